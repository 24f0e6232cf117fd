/*
 * Binds a list of member dashboards to rows of item_member_display. The caller hands in the list
 * with setItems, which also redraws. getView reuses inflated rows through a BeanViewHolder kept in
 * the row's tag, so the two TextView lookups run only once per inflated row. Each bind writes both
 * the name and the price line, so a recycled row never keeps text from the item it showed before.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telmeno.dal.BeanMemberDisplay;

import com.garnemex.bd310.R;

import java.util.ArrayList;

/**
 * Member dashboards (server cmd 107): each row shows the dashboard's name and either "owned" or
 * its price in points.
 */
public class BeanListAdapter extends BaseAdapter {
    private ArrayList<BeanMemberDisplay.DataBean> items;
    private Context context;

    public BeanListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must be set before the list is shown, because getCount reads it directly.
     */
    public void setItems(ArrayList<BeanMemberDisplay.DataBean> items) {
        // The list is kept by reference, not copied, so later changes to it show only after
        // another notifyDataSetChanged.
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
        BeanViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_display, parent, false);
            holder = new BeanViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BeanViewHolder) convertView.getTag();
        }
        BeanMemberDisplay.DataBean item = items.get(position);
        holder.nameView.setText(item.getName());
        // Owned takes precedence over price: an owned item shows the owned label whatever its
        // price holds.
        if (item.isOwned()) {
            holder.priceView.setText(context.getResources().getString(R.string.memberdisplayowned));
        } else {
            // The points label and the price are joined with no space. For example, a price of 50
            // shows as the label text followed directly by "50".
            holder.priceView.setText(context.getResources().getString(R.string.points) + item.getPrice());
        }
        return convertView;
    }

    /**
     * Holds the two row views found once at inflation. It is stored as the row's tag, which
     * getView reads back when the row is recycled.
     */
    class BeanViewHolder {
        private TextView nameView, priceView;

        public BeanViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_memberdisplay_name);
            priceView = (TextView) view.findViewById(R.id.tv_memberdisplay_price);
        }
    }
}
