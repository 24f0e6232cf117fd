/*
 * Flattens two readiness lists into one list of rows, with a heading string before each non-empty
 * section. setData builds that mixed list, and getView tells headings from monitor entries by
 * their type. Entries show a name and a state, while headings show the heading text in the
 * diag_wait colour. getItem can therefore return either a String or a BeanDiagnosticFreezeFrame.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telmeno.dal.BeanDiagnosticFreezeFrame;

import com.garnemex.bd310.R;

import java.util.ArrayList;

/**
 * Readiness table of a saved report: first the monitors since the codes were cleared, then those
 * of this driving cycle, each under its heading (upData = monitor name, bottomData = state text).
 */
public class ReadyFrameAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Object> rows = new ArrayList<>();

    public ReadyFrameAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<BeanDiagnosticFreezeFrame> since, ArrayList<BeanDiagnosticFreezeFrame> cycle) {
        // A new list is built each time, so earlier rows never linger. Both arguments must be
        // non-null, since size is called on them.
        rows = new ArrayList<>();
        // An empty section adds no heading either. For example, three since-cleared monitors and
        // an empty cycle list give four rows: one heading and three entries.
        if (since.size() > 0) {
            rows.add(context.getString(R.string.diag_since_cleared));
            rows.addAll(since);
        }
        if (cycle.size() > 0) {
            rows.add(context.getString(R.string.diag_this_cycle));
            rows.addAll(cycle);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated anew on every call instead of reusing convertView. Heading rows change the name
        // colour and leave the state text untouched, so a reused heading row would carry both into
        // an entry row.
        View row = LayoutInflater.from(context).inflate(R.layout.item_name_value, parent, false);
        TextView nameView = (TextView) row.findViewById(R.id.item_namevalue_tvname);
        TextView stateView = (TextView) row.findViewById(R.id.item_namevalue_tvvalue);
        Object item = rows.get(position);
        if (item instanceof BeanDiagnosticFreezeFrame) {
            nameView.setText(((BeanDiagnosticFreezeFrame) item).getUpData());
            stateView.setText(((BeanDiagnosticFreezeFrame) item).getBottomData());
        } else {
            nameView.setText((String) item);
            nameView.setTextColor(context.getResources().getColor(R.color.diag_wait));
        }
        return row;
    }
}
