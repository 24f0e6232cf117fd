/*
 * Lists help-message entries with two title lines and a marker whose look comes from each item's
 * point-show state. State 0 hides both markers, 1 shows the top marker, and 2 or 3 show the bottom
 * marker as unselected or selected. resetPointStates switches every item to state 2 and refreshes.
 * setItems must be called before the list asks for its count.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.dal.BeanHelpMessageMainShow;

import com.garnemex.bd310.R;

import java.util.ArrayList;

public class HelpMessageMainAdapter extends BaseAdapter{
    private ArrayList<BeanHelpMessageMainShow> items;
    private Context context;


    public HelpMessageMainAdapter(Context context){
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, so resetPointStates changes the caller's items too.
     */
    public void setItems(ArrayList<BeanHelpMessageMainShow> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets every item to state 2, the unselected bottom marker. On an empty list the loop does not
     * run and no refresh happens.
     */
    public void resetPointStates(){
        for(int i = 0;i < items.size();i ++) {
            items.get(i).setPointShowState(2);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_helpmessage_mainshow, parent, false);
            holder = new MainViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MainViewHolder) convertView.getTag();
        }
        holder.titleTopView.setText(items.get(position).getTitleTop());
        holder.titleBottomView.setText(items.get(position).getTitleBottom());
        // States outside 0–3 leave both markers as the recycled row had them.
        switch (items.get(position).getPointShowState()){
            case 0:
                holder.topPointView.setVisibility(View.GONE);
                holder.bottomPointView.setVisibility(View.GONE);
                break;
            case 1:
                holder.topPointView.setVisibility(View.VISIBLE);
                holder.bottomPointView.setVisibility(View.GONE);
                break;
            case 2:
                holder.topPointView.setVisibility(View.GONE);
                holder.bottomPointView.setVisibility(View.VISIBLE);
                // States 2 and 3 share one view and differ only in the drawable, so each case sets
                // its own image.
                holder.bottomPointView.setImageResource(R.drawable.pidnotselect);
                break;
            case 3:
                holder.topPointView.setVisibility(View.GONE);
                holder.bottomPointView.setVisibility(View.VISIBLE);
                holder.bottomPointView.setImageResource(R.drawable.pidselect);
                break;
        }
        return convertView;
    }

    class MainViewHolder {
        private TextView titleTopView,titleBottomView;
        private ImageView topPointView,bottomPointView;
        public MainViewHolder(View view) {
            titleTopView  = (TextView) view.findViewById(R.id.help_message_itemtvone);
            titleBottomView  = (TextView) view.findViewById(R.id.help_message_itemtvtwo);
            topPointView  = (ImageView) view.findViewById(R.id.help_message_itemivone);
            bottomPointView  = (ImageView) view.findViewById(R.id.help_message_itemivtwo);
        }
    }
}
