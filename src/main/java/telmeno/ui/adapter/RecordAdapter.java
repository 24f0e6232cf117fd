/*
 * Lists saved reports as rows of item_record, showing the report time and a state icon. getView
 * empties the second line and passes the isTrue string to bindState. FreemCodeAdapter calls the
 * same bindState with its own unit strings, so both lists share one icon rule.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.dal.BeanMonitorsOTwo;

import com.garnemex.bd310.R;

import java.util.ArrayList;

/**
 * Saved-report rows: min = report time; isTrue "1" shows the detail arrow, "2" an unchecked and
 * "3" a checked mark (edit mode).
 */
public class RecordAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BeanMonitorsOTwo> items = new ArrayList<>();

    public RecordAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<BeanMonitorsOTwo> items) {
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
        ((TextView) convertView.findViewById(R.id.item_record_tvtitle)).setText(items.get(position).getMin());
        ((TextView) convertView.findViewById(R.id.item_record_tvshow)).setText("");
        // The count line is set to empty on every bind, because reports have no count and
        // FreemCodeAdapter's use of the same layout fills it.
        bindState(convertView, items.get(position).getIsTrue());
        return convertView;
    }

    /** "1": arrow; "2": unchecked mark; "3": checked mark. */
    static void bindState(View row, String state) {
        ImageView enter = (ImageView) row.findViewById(R.id.item_record_iventer);
        ImageView check = (ImageView) row.findViewById(R.id.item_record_ivcheck);
        // Only "1" shows the arrow. Any other value, null included, shows the check image: checked
        // for "3" and unchecked otherwise, so "2" and "7" both give pidnotselect. Both
        // visibilities are set every time, so recycled rows switch cleanly.
        if ("1".equals(state)) {
            enter.setVisibility(View.VISIBLE);
            check.setVisibility(View.GONE);
        } else {
            enter.setVisibility(View.GONE);
            check.setVisibility(View.VISIBLE);
            check.setImageResource("3".equals(state) ? R.drawable.pidselect : R.drawable.pidnotselect);
        }
    }
}
