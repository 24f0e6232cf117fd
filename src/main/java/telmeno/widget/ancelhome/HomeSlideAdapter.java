/*
 * Feeds a RecyclerView an endless run of home-screen tiles. The item count is Integer.MAX_VALUE,
 * and each position maps to one of 11 icon-and-title pairs by position % 11, so the tiles repeat
 * without end. RecyclerView calls onCreateViewHolder, which inflates the item layout and caches
 * the parent's Context, and then onBindViewHolder, which sets the icon, the title and a click
 * handler. Binding reads the cached Context, so a holder must be created by this adapter before
 * any bind.
 */
package telmeno.widget.ancelhome;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.telmeno.util.LogUtils;

public class HomeSlideAdapter extends RecyclerView.Adapter {
    private SlideViewHolder viewHolder;
    /**
     * Set by createHolder from the parent view and read by bindHolder for string lookups. It stays
     * null until the first holder is created.
     */
    private Context context;

    public HomeSlideAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always returns a SlideViewHolder from createHolder, so this cast
        // holds for holders this adapter made.
        bindHolder((SlideViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public SlideViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false, so RecyclerView adds the view itself while the parent's layout
        // params still apply to it.
        View view = LayoutInflater.from(context).inflate(R.layout.home_slide_item, parent, false);
        viewHolder = new SlideViewHolder(view);
        return viewHolder;
    }

    public void bindHolder(@NonNull SlideViewHolder holder, final int position) {
        holder.position = position;
        // The remainder picks the tile, so the 11 cases repeat along the list. For example,
        // position 23 gives 23 % 11 = 1 and shows the R.string.diagnostics tile, as positions 1
        // and 12 do.
        switch (position % 11) {
            case 0:
                holder.icon.setImageResource(R.drawable.obddashboards_dis);
                // The title is the label alone.
                holder.title.setText(context.getResources().getString(R.string.automatic_screenshot_setting_Dashboard));
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.obddiagnost_disc);
                holder.title.setText(context.getResources().getString(R.string.diagnostics));
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.obdmonitor_disc);
                holder.title.setText(context.getResources().getString(R.string.montiors));
                break;
            case 3:
                holder.icon.setImageResource(R.drawable.obdperformance_disc);
                holder.title.setText(context.getResources().getString(R.string.performance));
                break;
            case 4:
                holder.icon.setImageResource(R.drawable.obdlogs_disc);
                holder.title.setText(context.getResources().getString(R.string.trips));
                break;
            case 5:
                holder.icon.setImageResource(R.drawable.obdbattery_disc);
                holder.title.setText(context.getResources().getString(R.string.battery));
                break;
            case 6:
                holder.icon.setImageResource(R.drawable.obddtc_disc);
                holder.title.setText(context.getResources().getString(R.string.dtclookup));
                break;
            case 7:
                holder.icon.setImageResource(R.drawable.obdtransm_disc);
                holder.title.setText(context.getResources().getString(R.string.transmission));
                break;
            case 8:
                holder.icon.setImageResource(R.drawable.obdevap_disc);
                holder.title.setText(context.getResources().getString(R.string.evap));
                break;
            case 9:
                holder.icon.setImageResource(R.drawable.obdsetting_disc);
                holder.title.setText(context.getResources().getString(R.string.settings));
                break;
            case 10:
                holder.icon.setImageResource(R.drawable.obdlight_disc0);
                holder.title.setText(context.getResources().getString(R.string.flashlight));
                break;
        }
        // A new listener replaces the old one on every bind, so the logged position is the one
        // from the latest bind.
        holder.remainPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logDebug("点击了:" + position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position index.
        return position;
    }

    /**
     * Holds the title, icon and clickable panel, looked up once from the inflated item, plus the
     * position it was last bound to.
     */
    public class SlideViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public TextView title;
        public ImageView icon;
        public RelativeLayout remainPanel;

        public SlideViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.home_slide_tv);
            icon = itemView.findViewById(R.id.home_slide_iv);
            remainPanel = itemView.findViewById(R.id.home_slide_remain);
        }


    }
}
