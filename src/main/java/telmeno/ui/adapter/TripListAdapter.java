/*
 * Binds a list of trip beans to trip_list_item rows for a ListView. setData swaps in the caller's
 * list and redraws. getView then reads the bean at each position: it writes the start time, the
 * distance with an "m" suffix and the total time, and picks the state icon from isTrue.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnemex.bd310.R;

import java.util.ArrayList;

import telmeno.dal.BeanOBDTripViewThree;

/**
 * Rows of the trip history: start time, distance (metres as stored) and duration. The row icon
 * follows isTrue: "1" an arrow (tap opens the detail), "2" unchecked and "3" checked in edit mode.
 */
public class TripListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 before setData is first called. setData replaces it with
     * the caller's own list, so later changes to that list show after the next
     * notifyDataSetChanged.
     */
    private ArrayList<BeanOBDTripViewThree> items = new ArrayList<>();

    public TripListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<BeanOBDTripViewThree> items) {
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
        // The id is just the position, so a given trip's id changes when rows before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when there is no recycled view. Every field below is written on
        // each call, so a reused row never keeps old text or an old icon.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trip_list_item, parent, false);
        }
        BeanOBDTripViewThree item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_trip_item_starttime)).setText(item.getStartTime());
        ((TextView) convertView.findViewById(R.id.tv_trip_item_distance)).setText(item.getTotaldistance() + "m");
        ((TextView) convertView.findViewById(R.id.tv_trip_item_time)).setText(item.getTitalTime());
        ImageView state = (ImageView) convertView.findViewById(R.id.iv_trip_item_state);
        // Any isTrue other than "3" or "2", null included, falls through to the arrow; calling
        // equals on the literal avoids a null check.
        if ("3".equals(item.getIsTrue())) {
            state.setImageResource(R.drawable.pidselect);
        } else if ("2".equals(item.getIsTrue())) {
            state.setImageResource(R.drawable.pidnotselect);
        } else {
            state.setImageResource(R.drawable.performance_records_item_right_arrow);
        }
        return convertView;
    }
}
