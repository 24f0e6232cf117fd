/*
 * Lists readiness monitors. Each row shows a name and up to two status lines: one from the main
 * list and one from a second list read at the same position. For both lines, status 1 and status 2
 * each map to their own icon and string, and any other value maps to a third pair. The main list
 * sets the row count, so whenever the second list is non-empty it is read by the same index and
 * needs at least as many entries. An empty second list hides the second line.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.telmeno.dal.CommonBean;

import java.util.ArrayList;

public class ImreadAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CommonBean.SinceDTCsData> items;
    private ArrayList<CommonBean.SinceDTCsData> secondItems;

    public ImreadAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both lists are kept by reference and must be non-null before the first layout pass, because
     * getCount reads the main list's size and getView reads the second list's size.
     */
    public void setItems(ArrayList<CommonBean.SinceDTCsData> items, ArrayList<CommonBean.SinceDTCsData> secondItems) {
        this.items = items;
        this.secondItems = secondItems;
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
        ImreadViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_imread_item, parent, false);
            holder = new ImreadViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImreadViewHolder) convertView.getTag();
        }
        // The title always comes from the main list; the second list supplies only a status for
        // the lower line.
        holder.titleView.setText(items.get(position).getName());
        if (items.size() != 0) {
            // Status mapping: 1 shows the not-complete icon with the first string, 2 shows the
            // true-report icon with the second, and any other value, such as 0 or 3, shows the
            // wrong-report icon with the third.
            if (items.get(position).getStatus() == 1) {
                holder.dtcIcon.setImageResource(R.drawable.montiornotcomplete);
                holder.dtcText.setText(context.getResources().getString(R.string.monitorimreadystateone));
            } else if (items.get(position).getStatus() == 2) {
                holder.dtcIcon.setImageResource(R.drawable.diagnoicreporttrue);
                holder.dtcText.setText(context.getResources().getString(R.string.monitorimreadystatetwo));
            } else {
                holder.dtcIcon.setImageResource(R.drawable.diagnoicreportwrong);
                holder.dtcText.setText(context.getResources().getString(R.string.monitorimreadystatethree));
            }
        } else {
            holder.drivingLayout.setVisibility(View.GONE);
        }
        // The second line's visibility is set explicitly in both branches, so a recycled row that
        // had hidden it shows it again, and the reverse. Example: if the second list has four
        // entries, position 2 reads the status of its third entry.
        if (secondItems.size() != 0) {
            holder.drivingLayout.setVisibility(View.VISIBLE);
            // Uses the same three-way status mapping as the upper line, so the two lines always
            // pair icon and text the same way for equal status values.
            if (secondItems.get(position).getStatus() == 1) {
                holder.drivingIcon.setImageResource(R.drawable.montiornotcomplete);
                holder.drivingText.setText(context.getResources().getString(R.string.monitorimreadystateone));
            } else if (secondItems.get(position).getStatus() == 2) {
                holder.drivingIcon.setImageResource(R.drawable.diagnoicreporttrue);
                holder.drivingText.setText(context.getResources().getString(R.string.monitorimreadystatetwo));
            } else {
                holder.drivingIcon.setImageResource(R.drawable.diagnoicreportwrong);
                holder.drivingText.setText(context.getResources().getString(R.string.monitorimreadystatethree));
            }
        } else {
            holder.drivingLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ImreadViewHolder {
        private TextView titleView;
        private TextView dtcText;
        private TextView drivingText;
        private ImageView dtcIcon;
        private ImageView drivingIcon;
        private RelativeLayout dtcLayout;
        private RelativeLayout drivingLayout;

        public ImreadViewHolder(View view) {
            titleView=(TextView)view.findViewById(R.id.common_imreaditem_title);
            dtcText=(TextView)view.findViewById(R.id.common_imreaditem_tvdtc);
            drivingText=(TextView)view.findViewById(R.id.common_imreaditem_tvdriving);
            dtcIcon=(ImageView)view.findViewById(R.id.common_imreaditem_ivdtc);
            drivingIcon=(ImageView)view.findViewById(R.id.common_imreaditem_ivdriving);
            dtcLayout=(RelativeLayout)view.findViewById(R.id.common_imreaditem_redtc);
            drivingLayout=(RelativeLayout)view.findViewById(R.id.common_imreaditem_redriving);
        }
    }
}
