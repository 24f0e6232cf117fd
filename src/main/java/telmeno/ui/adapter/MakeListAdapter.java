/*
 * Backs a radio-style list of SelectItem rows, drawing each title beside a RadioButton whose
 * checked state and drawable follow the item's selected flag. setItems must supply the list before
 * binding. selectExclusive changes the selection so that the tapped row ends up as the only
 * selected one.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import telmeno.dal.SelectItem;

import com.garnemex.bd310.R;

import java.util.ArrayList;

public class MakeListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SelectItem> items;

    public MakeListAdapter(Context context) {
        this.context = context;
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

    /**
     * Acts only when the row is not yet selected: it selects that row and clears all others.
     * Tapping a row that is already selected changes no flag, so a selection can't be cleared this
     * way. Either way the list is redrawn. Example: rows [false, true, false] with position 0
     * become [true, false, false].
     */
    public void selectExclusive(int position) {
        if (!items.get(position).isSelect()) {
            items.get(position).setSelect(!items.get(position).isSelect());
            for (int index = 0; index < items.size(); index++) {
                if (index != position) {
                    items.get(index).setSelect(false);
                }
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
        PidViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pid_select, parent, false);
            holder = new PidViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PidViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getTitle());
        // Both the checked state and the drawable are reset on every bind, because convertView may
        // be recycled from a row in the opposite state.
        holder.checkBox.setChecked(items.get(position).isSelect());
        if (items.get(position).isSelect()) {
            holder.checkBox.setButtonDrawable(R.drawable.pidselect);
        } else {
            holder.checkBox.setButtonDrawable(R.drawable.pidnotselect);
        }
        return convertView;
    }

    class PidViewHolder {
        private TextView titleView;
        private RadioButton checkBox;
        public PidViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_pidselect_item);
            checkBox=(RadioButton) view.findViewById(R.id.radbtn_pidselect_item);
        }
    }
}
