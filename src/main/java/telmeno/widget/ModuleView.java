/*
 * Shows one dashboard module as an icon beside a label, with the module picked by an integer type
 * fixed at construction. initViews chooses the starting icon and label text for types 0 to 10 and
 * sizes both children in dp; other types get an empty icon and label. Positioning is done by hand.
 * onMeasure measures the children, and the first onLayout pass puts the icon at the origin and the
 * label 10 dp to its right, lowered by labelTopOffset. setConnected later swaps the icon between
 * connected and disconnected drawables, and setFlashlightState drives the four icon states of type
 * 10.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.telmeno.util.NumberParser;

public class ModuleView extends LinearLayout
{


    private boolean connected =  false;
    private int moduleType = 0;
    private ImageView iconView ;
    private	TextView labelView;
    private Paint paint;
    /**
     * These sizes are in dp and go through NumberParser.dpToPx whenever layout params or positions
     * are computed.
     */
    private float iconWidth =60;
    private float labelWidth =110;
    private float itemHeight =60;
    private float labelTopOffset =20;
    /**
     * moduleType has to be set before initViews, because it selects the icon and the label text.
     */
    public ModuleView(Context context,int type)
    {
        super(context);
        moduleType = type;
        paint =new Paint();
        paint.setColor(Color.parseColor("#000000"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        initViews();
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Keeps layoutChildren to the first layout pass; later passes leave the children where that
     * pass put them.
     */
    private boolean laidOut =false;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom)
    {
        if(!laidOut)
        {
            layoutChildren();
            laidOut =true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = this.getChildCount();
        // Each child is measured against this view's specs, so layoutChildren can read its
        // measured width and height.
        for (int i=0; i<count; i++)
        {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            view.getMeasuredWidth();


        }
    }
    /**
     * Creates the icon and label, then adds them as children 0 and 1. Type 10 starts in the first
     * flashlight icon state.
     */
    private void initViews()
    {
        iconView = new ImageView(getContext());
        labelView = new TextView(getContext());
        switch (moduleType)
        {
            case 0:
                iconView.setImageResource(R.drawable.obddashboards_dis);
                labelView.setText(getResources().getString(R.string.automatic_screenshot_setting_Dashboard));
                break;
            case 1:
                iconView.setImageResource(R.drawable.obddiagnost_disc);
                labelView.setText(getResources().getString(R.string.diagnostics));
                break;
            case 2:
                iconView.setImageResource(R.drawable.obdmonitor_disc);
                labelView.setText(getResources().getString(R.string.montiors));
                break;
            case 3:
                iconView.setImageResource(R.drawable.obdperformance_disc);
                labelView.setText(getResources().getString(R.string.performance));
                break;
            case 4:
                iconView.setImageResource(R.drawable.obdlogs_disc);
                labelView.setText(getResources().getString(R.string.trips));
                break;
            case 5:
                iconView.setImageResource(R.drawable.obdbattery_disc);
                labelView.setText(getResources().getString(R.string.battery));
                break;
            case 6:
                iconView.setImageResource(R.drawable.obddtc_disc);
                labelView.setText(getResources().getString(R.string.dtclookup));
                break;
            case 7:
                iconView.setImageResource(R.drawable.obdtransm_disc);
                labelView.setText(getResources().getString(R.string.transmission));
                break;
            case 8:
                iconView.setImageResource(R.drawable.obdevap_disc);
                labelView.setText(getResources().getString(R.string.evap));
                break;
            case 9:
                iconView.setImageResource(R.drawable.obdsetting_disc);
                labelView.setText(getResources().getString(R.string.settings));
                break;
            case 10:
                iconView.setImageResource(R.drawable.obdlight_disc0);
                labelView.setText(getResources().getString(R.string.flashlight));
                break;
            default:
                break;
        }
        // The icon is iconWidth × itemHeight dp, 60 × 60 dp by default; the label below gets
        // labelWidth × itemHeight, 110 × 60 dp.
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(NumberParser.dpToPx(getContext(),iconWidth), NumberParser.dpToPx(getContext(),itemHeight));



        iconView.setLayoutParams(layoutParams1);

        addView(iconView);

        LayoutParams layoutParams2= new LinearLayout.LayoutParams(NumberParser.dpToPx(getContext(),labelWidth), NumberParser.dpToPx(getContext(),itemHeight));
        labelView.setLayoutParams(layoutParams2);
        addView(labelView);

    }


    /**
     * Relies on child 0 being the icon and child 1 the label, the order initViews adds them in.
     * Coordinates are pixels relative to this view.
     */
    private void layoutChildren() {
        View child = this.getChildAt(0);
        int left = 0;
        int top  = 0;
        child.layout(
                left,
                top,
                left + child.getMeasuredWidth(),
                top + child.getMeasuredHeight());

        child = this.getChildAt(1);

        // The label's left edge is iconWidth + 10 dp, which is 70 dp with the defaults, so there
        // is a 10 dp gap after the icon; its top is lowered by 20 dp.
        left = NumberParser.dpToPx(getContext(),iconWidth+10);
        top = NumberParser.dpToPx(getContext(),labelTopOffset);
        child.layout(
                left,
                top,
                left + child.getMeasuredWidth(),
                top + child.getMeasuredHeight());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    /**
     * Types 0 to 9 switch between their _con and _disc drawables. Type 10 and unknown types keep
     * their current icon; the flashlight icon is handled by setFlashlightState.
     */
    public void setConnected(boolean isConnecting)
    {
        switch (moduleType)
        {
            case 0:
                if(isConnecting)
                    iconView.setImageResource(R.drawable.obddashboards_con);
                else
                    iconView.setImageResource(R.drawable.obddashboards_dis);
                break;
            case 1:
                if(isConnecting)
                    iconView.setImageResource(R.drawable.obddiagnost_con);
                else
                    iconView.setImageResource(R.drawable.obddiagnost_disc);
                break;
            case 2:
                if(isConnecting)
                    iconView.setImageResource(R.drawable.obdmonitor_con);
                else
                    iconView.setImageResource(R.drawable.obdmonitor_disc);
                break;
            case 3:
                if(isConnecting)
                    iconView.setImageResource(R.drawable.obdperformance_con);
                else
                    iconView.setImageResource(R.drawable.obdperformance_disc);
                break;
            case 4:
                if(isConnecting)
                    iconView.setImageResource(R.drawable.obdlogs_con);
                else
                    iconView.setImageResource(R.drawable.obdlogs_disc);
                break;
            case 5:
                if(isConnecting)
                    iconView.setImageResource(R.drawable.obdbattery_con);
                else
                    iconView.setImageResource(R.drawable.obdbattery_disc);
                break;
            case 6:
                if(isConnecting)
                    iconView.setImageResource(R.drawable.obddtc_con);
                else
                    iconView.setImageResource(R.drawable.obddtc_disc);
                break;
            case 7:
                if(isConnecting)
                    iconView.setImageResource(R.drawable.obdtransm_con);
                else
                    iconView.setImageResource(R.drawable.obdtransm_disc);
                break;
            case 8:
                if(isConnecting)
                    iconView.setImageResource(R.drawable.obdevap_con);
                else
                    iconView.setImageResource(R.drawable.obdevap_disc);
                break;
            case 9:
                if(isConnecting)
                    iconView.setImageResource(R.drawable.obdsetting_con);
                else
                    iconView.setImageResource(R.drawable.obdsetting_disc);
                break;
            default:
                break;
        }
    }

    /*
     * @param s 1、2:未连接状态图标 3、4:已连接状态图标
     * */
    public void setFlashlightState(int s)
    {
        // Does nothing unless this view was built with type 10; values outside 1 to 4 leave the
        // icon unchanged.
        if(moduleType == 10)
        {
            switch (s)
            {
                case 1:
                    iconView.setImageResource(R.drawable.obdlight_disc0);
                    break;
                case 2:
                    iconView.setImageResource(R.drawable.obdlight_disc1);
                    break;
                case 3:
                    iconView.setImageResource(R.drawable.obdlight_con0);
                    break;
                case 4:
                    iconView.setImageResource(R.drawable.obdlight_con1);
                    break;
            }
        }
    }
}
