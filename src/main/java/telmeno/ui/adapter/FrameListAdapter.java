/*
 * Shows stored report entries as plain name / value rows of item_name_value. setData replaces the
 * list and redraws. getView fills both texts on every bind, reusing an inflated row when one is
 * passed in. FreezeFrameAdapter uses the same layout, but nothing is trimmed or converted here.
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

/** Name / value rows of a saved report: upData = name, bottomData = value, shown as stored. */
public class FrameListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Empty until setData, so the list starts with no rows.
     */
    private ArrayList<BeanDiagnosticFreezeFrame> items = new ArrayList<>();

    public FrameListAdapter(Context context) {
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
            // Inflated only when no recycled row is given. Both texts are always overwritten
            // below, so nothing carries over from a reused row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_name_value, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_namevalue_tvname)).setText(items.get(position).getUpData());
        ((TextView) convertView.findViewById(R.id.item_namevalue_tvvalue)).setText(items.get(position).getBottomData());
        return convertView;
    }
}
