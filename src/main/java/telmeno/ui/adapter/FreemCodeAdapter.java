/*
 * Lists saved freeze frames as rows of item_record, the same layout RecordAdapter uses. getView
 * sets the time and the count line, then hands the unit string to RecordAdapter.bindState, which
 * chooses between the arrow and the check mark. The meaning of each unit value therefore lives in
 * that shared method.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telmeno.dal.SelectItem;

import com.garnemex.bd310.R;

import java.util.ArrayList;

/**
 * Saved freeze-frame rows: title = time, show = number of values; unit "1" shows the detail
 * arrow, "2" an unchecked and "3" a checked mark (edit mode).
 */
public class FreemCodeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Empty until setItems, so getCount starts at 0.
     */
    private ArrayList<SelectItem> items = new ArrayList<>();

    public FreemCodeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<SelectItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_record_tvtitle)).setText(items.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.item_record_tvshow)).setText(items.get(position).getShow() + " " + context.getString(R.string.diag_items));
        // The count line above is show, a space and the items label; for example, "12" is followed
        // by that label. bindState sets the visibility of both icons each time, so a recycled row
        // loses its old state.
        RecordAdapter.bindState(convertView, items.get(position).getUnit());
        return convertView;
    }
}
