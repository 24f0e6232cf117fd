/*
 * Shows a list of SelectItem values as ListView rows, each with a title and a selected mark.
 * setItems swaps in the list and redraws the view. getView reuses inflated rows through a holder
 * kept in each row's tag. setItems must run before the adapter is attached, as getCount reads the
 * list directly.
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
 * Single-choice list (years, vehicle types, fuels): each row shows the item's title, with the
 * selected mark when isSelect() is true.
 */
public class SelectItemAdapter extends BaseAdapter {
    private ArrayList<SelectItem> items;
    private Context context;

    public SelectItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<SelectItem> items) {
        // The list is kept by reference, so later edits to it show only after another setItems or
        // notifyDataSetChanged.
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
        // The id is just the position, so it follows reordering rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectItemViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; parent still
            // supplies layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select, parent, false);
            holder = new SelectItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SelectItemViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getTitle());
        // Both branches set the mark, so a recycled row never keeps the previous row's state.
        if (items.get(position).isSelect()) {
            holder.selectIcon.setImageResource(R.drawable.pidselect);
        } else {
            holder.selectIcon.setImageResource(R.color.cmTransparent);
        }
        return convertView;
    }

    /**
     * Looks up both child views once per inflated row, so recycled rows skip findViewById.
     */
    class SelectItemViewHolder {
        private TextView titleView;
        private ImageView selectIcon;

        SelectItemViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.item_select_title);
            selectIcon = (ImageView) view.findViewById(R.id.item_select_mark);
        }
    }
}
