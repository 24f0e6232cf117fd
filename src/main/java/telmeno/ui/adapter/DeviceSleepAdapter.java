/*
 * Backs a single-choice list of SelectItem rows, each drawn as its title with a marker image that
 * is shown only while the row is selected. Callers pass the list to setItems before the adapter is
 * bound, because the count, item and view lookups read it directly. After that, selectOnly moves
 * the selection and redraws.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.dal.SelectItem;

import com.garnemex.bd310.R;

import java.util.ArrayList;

public class DeviceSleepAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SelectItem> items;

    public DeviceSleepAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list by reference and redraws. Until this runs, items is null, so getCount would
     * throw a NullPointerException.
     */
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

    /**
     * Sets the row at position to selected and clears every other row, so at most one row stays
     * selected. A position outside 0..size-1 simply clears all rows. Example: with three rows and
     * position 1, rows 0 and 2 become unselected and row 1 becomes selected.
     */
    public void selectOnly(int position) {
        for (int index = 0; index < items.size(); index++) {
            if (index == position) {
                items.get(index).setSelect(true);
            } else {
                items.get(index).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceSleepViewHolder holder;
        // Only newly inflated rows create a holder. Recycled rows reuse the holder kept in their
        // tag, which avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_devicesleep_item, parent, false);
            holder = new DeviceSleepViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeviceSleepViewHolder) convertView.getTag();
        }
        holder.timeView.setText(items.get(position).getTitle());
        // Visibility is set in both branches because a recycled row may still show the marker left
        // by a previously bound selected item.
        if (items.get(position).isSelect()) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class DeviceSleepViewHolder {
        private TextView timeView;
        private ImageView imageView;

        public DeviceSleepViewHolder(View view) {
            timeView=(TextView)view.findViewById(R.id.setting_devicesleep_tvtime);
            imageView=(ImageView)view.findViewById(R.id.setting_devicesleep_iv);
        }
    }
}
