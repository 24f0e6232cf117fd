/*
 * Shows selectable feedback options, one title per row, with a selected or unselected icon taken
 * from each SelectItem's select flag. setSelectItems replaces the list and refreshes the view, and
 * must be called before the list asks for its count.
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

public class FeedbackChooseAdapter extends BaseAdapter{
    private ArrayList<SelectItem> selectItems;
    private Context context;
    public FeedbackChooseAdapter(Context context){
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference. Changes made later to its items only show after
     * another refresh.
     */
    public void setSelectItems(ArrayList<SelectItem> selectItems) {
        this.selectItems = selectItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return selectItems.size();
    }

    @Override
    public Object getItem(int location) {
        return selectItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder kept in the view tag, so child lookups only run when a row is first
        // inflated.
        FeedbackChooseViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_feedbackchoose, parent, false);
            holder = new FeedbackChooseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedbackChooseViewHolder) convertView.getTag();
        }
        holder.titleView.setText(selectItems.get(position).getTitle());
        // Both branches set the icon, so a recycled row never keeps the previous row's state.
        if(selectItems.get(position).isSelect()){
            holder.selectIcon.setImageResource(R.drawable.pidselect);
        }else{
            holder.selectIcon.setImageResource(R.drawable.pidnotselect);
        }
        return convertView;
    }

    class FeedbackChooseViewHolder {
        private ImageView selectIcon;
        private TextView titleView;
        public FeedbackChooseViewHolder(View view) {
            selectIcon = (ImageView) view.findViewById(R.id.ivfeedbackchoose);
            titleView = (TextView) view.findViewById(R.id.tvfeedbackchoose);
        }
    }

}
