/*
 * Shows SelectItem rows as title/value pairs and turns each trimmed show value into display text
 * through UnitConverter. The conversion key depends on the row: a non-zero item code goes to
 * convertByItem, and otherwise the trimmed title goes to convertByTitle. The list comes from
 * setItems and must be set before the adapter is bound, since getCount reads it directly.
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
import com.telmeno.util.LogUtils;

import java.util.ArrayList;

public class FreezeArrowAdapter extends BaseAdapter {
    private Context context;
    private PidTool pidTool;
    private ArrayList<SelectItem> items;
    private DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao("0.00");

    public FreezeArrowAdapter(Context context) {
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
        FreezeArrowHolder holder;
        // Inflates and tags a holder only for new rows. Recycled rows take theirs back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_freeze_item, parent, false);
            holder = new FreezeArrowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FreezeArrowHolder) convertView.getTag();
        }
        // Both strings are trimmed before use, so surrounding whitespace never reaches the title
        // view or the converter. A null title or show value would throw here.
        String title = items.get(position).getTitle().trim();
        String show = items.get(position).getShow().trim();
        holder.titleView.setText(title);
        // A non-zero item code selects conversion by code, and 0 falls back to conversion keyed by
        // the trimmed title. Each branch writes its own debug log line, which shows in the log
        // which path a row took.
        if (items.get(position).getItem() != 0) {
            LogUtils.logDebug("走上");
            holder.itemView.setText(UnitConverter.convertByItem(context, items.get(position).getItem(), show));
        } else {
            LogUtils.logDebug("走下");
            holder.itemView.setText(UnitConverter.convertByTitle(context, title, show));
        }
        return convertView;
    }

    class FreezeArrowHolder {
        private TextView titleView;
        private TextView itemView;

        public FreezeArrowHolder(View view) {
            titleView=(TextView)view.findViewById(R.id.common_freeze_item_tvtitle);
            itemView=(TextView)view.findViewById(R.id.common_freeze_item_tvitem);
        }
    }
}
