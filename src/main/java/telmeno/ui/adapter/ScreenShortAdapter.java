/*
 * Shows saved screenshots as rows of screen_short_item: a downscaled picture decoded from its
 * file, three text fields and a choice mark. The choice lives in each bean's choose flag:
 * selectItem flips it and redraws, and getView reads it back to pick the mark image. setData
 * replaces the whole list and redraws.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnemex.bd310.R;

import java.util.ArrayList;

import telmeno.dal.BeanDashboardsScreenShort;

/**
 * Rows of the screenshot gallery: the picture (decoded from its file, scaled down), the rule
 * name (pid), the recorded value (date) and its time (riqi), and a mark for the chosen rows.
 * selectItem toggles a row's choice.
 */
public class ScreenShortAdapter extends BaseAdapter {

    private Context context;
    /**
     * Empty until setData, so the gallery starts with no rows.
     */
    private ArrayList<BeanDashboardsScreenShort> items = new ArrayList<>();

    public ScreenShortAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<BeanDashboardsScreenShort> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        BeanDashboardsScreenShort item = items.get(position);
        // Flips the flag on the caller's own bean, since setData keeps the list by reference.
        item.setChoose(!item.getChoose());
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.screen_short_item, parent, false);
        }
        BeanDashboardsScreenShort item = items.get(position);
        ImageView picture = (ImageView) convertView.findViewById(R.id.iv_screenshort_item_image);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 keeps every fourth pixel in each direction. For example, a 1080 ×
        // 1920 file becomes a 270 × 480 bitmap, a sixteenth of the pixels.
        options.inSampleSize = 4;
        // decodeFile returns null when the file is missing or cannot be decoded, and a null bitmap
        // leaves the picture empty instead of throwing. The file is decoded again on every bind.
        picture.setImageBitmap(BitmapFactory.decodeFile(item.getFilePath(), options));
        ((TextView) convertView.findViewById(R.id.tv_screenshort_item_title)).setText(item.getPid());
        ((TextView) convertView.findViewById(R.id.tv_screenshort_item_value)).setText(item.getDate());
        ((TextView) convertView.findViewById(R.id.tv_screenshort_item_time)).setText(item.getRiqi());
        ((ImageView) convertView.findViewById(R.id.iv_screenshort_item_choose))
                .setImageResource(item.getChoose() ? R.drawable.pidselect : R.drawable.pidnotselect);
        return convertView;
    }
}
