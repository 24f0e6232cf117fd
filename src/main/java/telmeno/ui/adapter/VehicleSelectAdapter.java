/*
 * Adapts SelectItem rows for the vehicle pickers, inflating item_vehicle_select with a view holder
 * cached in each row's tag. Selection lives in the items' own select flags. setSelectedIndex, or
 * its alias selectItem, rewrites every flag so that at most one row is marked, then redraws.
 * getView shows the checked or unchecked mark from each flag.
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

/**
 * Single-choice vehicle list of the vehicle pickers (home screen and vehicle tab): each row shows
 * the vehicle's name (title) and VIN (show), with the selected mark on the chosen row.
 */
public class VehicleSelectAdapter extends BaseAdapter {
    /**
     * Empty until setItems, so getCount is 0 before data arrives. setItems keeps the caller's
     * list, so setSelectedIndex changes the flags on those same SelectItem objects.
     */
    private ArrayList<SelectItem> items = new ArrayList<>();
    private Context context;

    public VehicleSelectAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<SelectItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Marks only the row at position as selected.
     */
    public void setSelectedIndex(int position) {
        // A position outside 0..size-1, such as -1, sets every flag to false and so leaves no row
        // marked.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelect(i == position);
        }
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        setSelectedIndex(position);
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
        ViewHolder holder;
        // The holder is built once per inflated row and found again through the tag, so
        // findViewById runs only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vehicle_select, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectItem item = items.get(position);
        holder.nameView.setText(item.getTitle());
        // A null show, or the literal "unknow", leaves the VIN line blank instead of showing that
        // text.
        holder.vinView.setText(item.getShow() == null || item.getShow().equals("unknow") ? "" : item.getShow());
        if (item.isSelect()) {
            holder.selectIcon.setImageResource(R.drawable.pidselect);
        } else {
            holder.selectIcon.setImageResource(R.drawable.pidnotselect);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView nameView;
        private TextView vinView;
        private ImageView selectIcon;

        ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.item_vehicle_select_name);
            vinView = (TextView) view.findViewById(R.id.item_vehicle_select_vin);
            selectIcon = (ImageView) view.findViewById(R.id.item_vehicle_select_mark);
        }
    }
}
