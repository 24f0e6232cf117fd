/*
 * Shows freeze-frame and PID entries as name / value rows of item_name_value, passing each value
 * through UnitConverter before display. getView trims both stored strings, shows the trimmed name,
 * and picks the converter by whether the row carries a non-zero PID. setData replaces the list and
 * redraws.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telmeno.dal.BeanDiagnosticFreezeFrame;
import telmeno.logic.UnitConverter;

import com.garnemex.bd310.R;

import java.util.ArrayList;

/**
 * Freeze-frame and PID rows of a saved report: upData = name, bottomData = value. The value is
 * converted to the chosen units the way FreezeArrowAdapter does it: by the PID when the row has
 * one, else by the name.
 */
public class FreezeFrameAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BeanDiagnosticFreezeFrame> items = new ArrayList<>();

    public FreezeFrameAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<BeanDiagnosticFreezeFrame> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_name_value, parent, false);
        }
        BeanDiagnosticFreezeFrame frame = items.get(position);
        // The trimmed copies are used both for display and for conversion. Both getters must
        // return non-null, or trim throws.
        String name = frame.getUpData().trim();
        String value = frame.getBottomData().trim();
        ((TextView) convertView.findViewById(R.id.item_namevalue_tvname)).setText(name);
        TextView valueView = (TextView) convertView.findViewById(R.id.item_namevalue_tvvalue);
        // getPid returns an object (it is compared with null), so the null test must come first;
        // comparing a null boxed value with 0 would throw on unboxing. A PID of 0 counts as no
        // PID. For example, a row with pid 0 and the name "Engine RPM" is converted by that name.
        if (frame.getPid() != null && frame.getPid() != 0) {
            valueView.setText(UnitConverter.convertByItem(context, frame.getPid(), value));
        } else {
            valueView.setText(UnitConverter.convertByTitle(context, name, value));
        }
        return convertView;
    }
}
