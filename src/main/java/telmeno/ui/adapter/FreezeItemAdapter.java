/*
 * Renders SelectItem rows into the shared freeze-item layout as a title and a converted value. The
 * conversion is always looked up by the trimmed title, never by an item code. setItems must run
 * before the adapter is attached, since the count and item lookups dereference the list.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telmeno.logic.UnitConverter;
import telmeno.dal.PidTool;
import telmeno.dal.SelectItem;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;

import com.garnemex.bd310.R;

import java.util.ArrayList;

public class FreezeItemAdapter extends BaseAdapter {
    private Context context;
    private PidTool pidTool;
    private ArrayList<SelectItem> items;
    private DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao("0.00");

    public FreezeItemAdapter(Context context) {
        this.context = context;
        pidTool = PidTool.getOutInstance();
    }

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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FreezeItemHolder holder;
        // Creates a holder only for freshly inflated rows; recycled rows carry theirs in the view
        // tag, so lookups happen once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_freeze_item, parent, false);
            holder = new FreezeItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FreezeItemHolder) convertView.getTag();
        }
        // Trimming both strings keeps stray whitespace out of the displayed title and out of the
        // converter's key; a null value would throw here.
        String title = items.get(position).getTitle().trim();
        String show = items.get(position).getShow().trim();
        holder.titleView.setText(title);
        // UnitConverter gets the trimmed title as its key and the trimmed show value as the raw
        // value, and the returned text is displayed as is.
        holder.itemView.setText(UnitConverter.convertByTitle(context, title, show));
        return convertView;
    }

    class FreezeItemHolder {
        private TextView titleView;
        private TextView itemView;

        public FreezeItemHolder(View view) {
            titleView=(TextView)view.findViewById(R.id.common_freeze_item_tvtitle);
            itemView=(TextView)view.findViewById(R.id.common_freeze_item_tvitem);
        }
    }
}
