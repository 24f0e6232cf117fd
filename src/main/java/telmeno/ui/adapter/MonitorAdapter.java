/*
 * Serves two data sources from one adapter, kept apart by which list is non-null. setItems fills
 * the string list and drops the monitor list, and setData does the reverse. This keeps getCount,
 * getItem and getView agreeing on one source, with the monitor list checked first. Monitor rows
 * are drawn by the static bindMonitorRow, which MonitorListAdapter also calls with its own pass
 * rule.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telmeno.dal.BeanMonitorsOTwo;

import com.garnemex.bd310.R;

import java.util.ArrayList;

/**
 * Used in two ways. With a type (0 = calibration ids, 1 = calibration verification numbers) and
 * setItems, it shows the mode-09 strings under their label. With setData, it shows the O2 sensor /
 * mode-06 rows of a saved report, whose isTrue holds "true" for a passed test.
 */
public class MonitorAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stays 0 with the one-argument constructor, so those lists label their rows as calibration
     * ids. Any value other than 0 picks the verification-number label.
     */
    private int type;
    private ArrayList<String> items;
    private ArrayList<BeanMonitorsOTwo> monitors;

    public MonitorAdapter(Context context) {
        this.context = context;
    }

    public MonitorAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
        this.monitors = null;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<BeanMonitorsOTwo> monitors) {
        this.monitors = monitors;
        this.items = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (monitors != null) {
            return monitors.size();
        }
        // With neither list set, the count is 0 rather than an error.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (monitors != null) {
            return monitors.get(position);
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (monitors != null) {
            BeanMonitorsOTwo item = monitors.get(position);
            // Null is passed instead of convertView, so each monitor row is freshly inflated and a
            // recycled item_name_value row from the other mode is never bound as a monitor row. A
            // null isTrue counts as failed.
            return bindMonitorRow(context, null, parent, item, "true".equals(item.getIsTrue()));
        }
        // String rows are also inflated anew on every call. Each shows the label chosen by type
        // and the string at that position.
        View row = LayoutInflater.from(context).inflate(R.layout.item_name_value, parent, false);
        ((TextView) row.findViewById(R.id.item_namevalue_tvname)).setText(
                context.getString(type == 0 ? R.string.calibrationid : R.string.calibrationverficationnumber));
        ((TextView) row.findViewById(R.id.item_namevalue_tvvalue)).setText(items.get(position));
        return row;
    }

    /** One test row: name, MID, "min ≤ value ≤ max units" and the pass / fail mark. */
    static View bindMonitorRow(Context context, View convertView, ViewGroup parent, BeanMonitorsOTwo item, boolean passed) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_monitor_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_monitor_tvname)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.item_monitor_tvmid)).setText("MID " + item.getDetail());
        // Null units add nothing; otherwise one space and the units follow the maximum. For
        // example, min "0.1", minn "0.45", max "1.0" and units "V" give: the min label and "0.1",
        // two spaces, the value label and "0.45", two spaces, then the max label and "1.0 V".
        String units = item.getUnits() == null ? "" : " " + item.getUnits();
        ((TextView) convertView.findViewById(R.id.item_monitor_tvrange)).setText(
                context.getString(R.string.diag_min) + " " + item.getMin() + "  "
                        + context.getString(R.string.diag_value) + " " + item.getMinn() + "  "
                        + context.getString(R.string.diag_max) + " " + item.getMax() + units);
        TextView result = (TextView) convertView.findViewById(R.id.item_monitor_tvresult);
        // passed picks both the text and its colour, so a recycled row from MonitorListAdapter
        // switches cleanly between pass and fail.
        result.setText(context.getString(passed ? R.string.diag_pass : R.string.diag_fail));
        result.setTextColor(context.getResources().getColor(passed ? R.color.diag_pass : R.color.diag_fail));
        return convertView;
    }
}
