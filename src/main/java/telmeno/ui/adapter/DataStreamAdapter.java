/*
 * Shows live sensor values as rows of item_datastream: a name, the current value with its unit,
 * and max, min and mean lines. setItems swaps the list and redraws. Each bind looks the name up in
 * the PidTool catalogue by the row's PID and rewrites all six texts, so a recycled row keeps
 * nothing from its previous item.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telmeno.dal.PidTool;
import telmeno.dal.SelectItem;

import com.garnemex.bd310.R;

import java.util.ArrayList;

/**
 * Live data rows: item = PID (its name comes from the PID catalogue), title = current value,
 * value = maximum, show = minimum, content = mean, unit = the display unit.
 */
public class DataStreamAdapter extends BaseAdapter {
    private Context context;
    /**
     * Empty at start, so the list shows no rows before the first setItems.
     */
    private ArrayList<SelectItem> items = new ArrayList<>();

    public DataStreamAdapter(Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_datastream, parent, false);
        }
        // Every text view is found again on each bind, since no holder is kept in the tag. Each
        // statistic line is its label, one space and the value. For example, a maximum of "3200"
        // reads as the max label, a space, then 3200.
        SelectItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.item_datastream_tvname)).setText(PidTool.getOutInstance().getLongNameByPid(item.getItem()));
        ((TextView) convertView.findViewById(R.id.item_datastream_tvvalue)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.item_datastream_tvunit)).setText(item.getUnit());
        ((TextView) convertView.findViewById(R.id.item_datastream_tvmax)).setText(context.getString(R.string.diag_max) + " " + item.getValue());
        ((TextView) convertView.findViewById(R.id.item_datastream_tvmin)).setText(context.getString(R.string.diag_min) + " " + item.getShow());
        ((TextView) convertView.findViewById(R.id.item_datastream_tvmean)).setText(context.getString(R.string.diag_mean) + " " + item.getContent());
        return convertView;
    }
}
