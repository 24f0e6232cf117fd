/*
 * Shows a multi-select list of PIDs as rows of item_pidselect2, each with a title, a longer text
 * and a mark. The selection lives in each SelectItem's select flag: toggleItem flips it and
 * redraws, and getView reads it back to colour the title and choose the mark image. Rows are
 * reused through a PidSelectHolder stored in the row's tag, so view lookups happen once per
 * inflated row.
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
 * Multi-select PID list of the gearbox live-data picker. Each row shows the item's title (short
 * name) and show text (long name), highlighted with a mark while the item is selected; a tap
 * flips the selection through toggleItem.
 */
public class PidSelectAdapter2 extends BaseAdapter {
    private Context context;
    private ArrayList<SelectItem> items = new ArrayList<>();

    public PidSelectAdapter2(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<SelectItem> items) {
        // The list is kept by reference, so toggleItem flips flags on the caller's own SelectItem
        // objects, and the caller reads the choices straight from its list.
        this.items = items;
        notifyDataSetChanged();
    }

    /** Flips the selection of the row at position and redraws the list. */
    public void toggleItem(int position) {
        // position must lie within the list, or get throws.
        SelectItem item = items.get(position);
        item.setSelect(!item.isSelect());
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
        PidSelectHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pidselect2, parent, false);
            holder = new PidSelectHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PidSelectHolder) convertView.getTag();
        }
        SelectItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.showView.setText(item.getShow());
        // Both branches set the colour and the image, so a recycled row never keeps the previous
        // item's selected look.
        if (item.isSelect()) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.changeOTAChooseBlue));
            holder.selectImage.setImageResource(R.drawable.pidselect);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.cmTextColor));
            holder.selectImage.setImageResource(R.drawable.pidnotselect);
        }
        return convertView;
    }

    /**
     * Built once per inflated row and stored as the row's tag; getView reads it back when the row
     * is recycled.
     */
    class PidSelectHolder {
        private TextView titleView;
        private TextView showView;
        private ImageView selectImage;

        PidSelectHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.pidselect2_item_title);
            showView = (TextView) view.findViewById(R.id.pidselect2_item_show);
            selectImage = (ImageView) view.findViewById(R.id.pidselect2_item_mark);
        }
    }
}
