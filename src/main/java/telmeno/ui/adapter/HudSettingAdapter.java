/*
 * Lists the gauges of one HUD page with three colour swatches each: title, value and units.
 * getView resolves each row's gauge through DasTool to get its PID and short name. bindColor then
 * paints each swatch from R.array.dash_colors and, only when custom colours are on, wires a tap
 * that opens OBDStyleActivity's colour dialog. The picked index is written back into the gauge's
 * DasL through DasTool before the broadcast goes out.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telmeno.dal.BeanHudSettingChange;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.PidTool;
import telmeno.ui.OBDStyleActivity;

import com.garnemex.bd310.R;

import java.util.ArrayList;

/**
 * HUD colour rows of one page: the gauge's name and its title / value / units colours (indices
 * of R.array.dash_colors). While custom colours are enabled a tap on a colour lets the user pick
 * another; the choice is stored in the gauge's DasL (unitsSize = title, unitsVer = value,
 * unitsHor = units) and broadcast type 16 makes the settings screen reload its rows.
 */
public class HudSettingAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BeanHudSettingChange> items = new ArrayList<>();
    /**
     * Read by bindColor at bind time. setCustomEnabled does not redraw, so a change shows only on
     * rows bound after it, for example after setItems.
     */
    private boolean customEnabled;

    public HudSettingAdapter(Context context, Long pageId) {
        this.context = context;
    }

    public void setCustomEnabled(boolean customEnabled) {
        this.customEnabled = customEnabled;
    }

    public void setItems(ArrayList<BeanHudSettingChange> items) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hud_setting, parent, false);
        }
        BeanHudSettingChange item = items.get(position);
        // The gauge is looked up by its id on every bind, and its PID then picks the short name
        // shown.
        int pid = DasTool.getOutInstance().getById(item.getMydisplayId()).getPid();
        ((TextView) convertView.findViewById(R.id.hud_setting_tvname)).setText(PidTool.getOutInstance().getShortNameByPid(pid));
        bindColor((TextView) convertView.findViewById(R.id.hud_setting_tvtitle), item.getMydisplayId(), 0, item.getTitleColor());
        bindColor((TextView) convertView.findViewById(R.id.hud_setting_tvvalue), item.getMydisplayId(), 1, item.getValueColor());
        bindColor((TextView) convertView.findViewById(R.id.hud_setting_tvunits), item.getMydisplayId(), 2, item.getUnitsColor());
        return convertView;
    }

    /** part: 0 title, 1 value, 2 units. */
    private void bindColor(TextView swatch, final Long displayId, final int part, int colorIndex) {
        // colorIndex must be a valid index into R.array.dash_colors, or the array lookup throws.
        // The entries are stored without the leading '#', which is added here before parsing.
        int color = Color.parseColor('#' + context.getResources().getStringArray(R.array.dash_colors)[colorIndex]);
        // Channel sums run from 0 to 765. For example, components 200, 200, 200 sum to 600, above
        // 384, giving black text, while 100, 50, 50 sum to 200, giving white.
        swatch.setBackgroundColor(color);
        // The label stays readable on light and dark colours.
        swatch.setTextColor(Color.red(color) + Color.green(color) + Color.blue(color) > 384 ? Color.BLACK : Color.WHITE);
        // Disabled swatches are dimmed to half opacity.
        swatch.setAlpha(customEnabled ? 1f : 0.5f);
        // Rows are recycled, so a disabled bind must strip any listener left over from an earlier
        // enabled bind. setClickable(false) comes after setOnClickListener because setting a
        // listener, even a null one, marks the view clickable again.
        if (!customEnabled) {
            swatch.setOnClickListener(null);
            swatch.setClickable(false);
            return;
        }
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OBDStyleActivity.showColorDialog(context, new OBDStyleActivity.ColorPicked() {
                    @Override
                    public void onPicked(int index) {
                        // displayId and part are captured at bind time, but the DasL is fetched
                        // fresh when the pick arrives, so only the one chosen field changes on the
                        // current record.
                        DasL das = DasTool.getOutInstance().getById(displayId);
                        // Part 0 writes unitsSize, part 1 writes unitsVer, and any other value
                        // writes unitsHor.
                        if (part == 0) {
                            das.setUnitsSize(index);
                        } else if (part == 1) {
                            das.setUnitsVer(index);
                        } else {
                            das.setUnitsHor(index);
                        }
                        // The update runs before the broadcast, so a screen that reloads on
                        // receiving it reads the new index.
                        DasTool.getOutInstance().upDate(das);
                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                        intent.putExtra("type", 16);
                        context.sendBroadcast(intent);
                    }
                });
            }
        });
    }
}
