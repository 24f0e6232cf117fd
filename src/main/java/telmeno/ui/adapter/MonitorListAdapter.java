package telmeno.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import telmeno.dal.BeanMonitorsOTwo;

import java.util.ArrayList;

/**
 * O2 sensor / mode-06 test rows as the manager parses them: detail = MID, content = test name,
 * min / minn / max = minimum / value / maximum, units, result 0 = pass.
 */
public class MonitorListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BeanMonitorsOTwo> items = new ArrayList<>();

    public MonitorListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<BeanMonitorsOTwo> items) {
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
        BeanMonitorsOTwo item = items.get(position);
        return MonitorAdapter.bindMonitorRow(context, convertView, parent, item, item.getResult() == 0);
    }
}
