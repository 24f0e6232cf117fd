/*
 * Builds one entry as a horizontal LinearLayout of three children: an icon, a single-line label,
 * and a second icon placed over the first. The index passed to the constructor picks the drawables
 * and the label text, and getI returns it. Children are laid out by hand from their measured
 * sizes, and only once. At that point the overlay icon is shown or hidden from the vehicle
 * connection state. setConnectedVisible changes it afterwards.
 */
package telmeno.widget.ancelhome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telmeno.logic.VehicleConnectManager;
import telmeno.widget.util.DensityUtil;

import com.garnemex.bd310.R;

public class ModuleViewAncel extends LinearLayout {

	private ImageView discImage;
	private ImageView connectedImage;
	private TextView label;
	private Paint textPaint;
	private boolean selected = false;
	private int moduleIndex = 0;
	/**
	 * iconSize goes through DensityUtil.dpToPx to set both icons' width and height and the label's
	 * height.
	 */
	private float iconSize = 42f;

	private Context context;



	/**
	 * moduleIndex must be assigned before buildChildren, because buildChildren switches on it.
	 */
	public ModuleViewAncel(Context context, int index) {
		super(context);
		this.context=context;
		moduleIndex = index;

		textPaint = new Paint();
		textPaint.setColor(Color.parseColor("#000000"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setStyle(Paint.Style.FILL);

		buildChildren();
		this.setOrientation(LinearLayout.HORIZONTAL);

	}

	/**
	 * Once this is set, later layout passes leave the children where they were first placed, even
	 * if this view is resized.
	 */
	private boolean laidOut = false;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// super.onLayout is not called, so layoutChildren replaces LinearLayout's own placement.
		if(!laidOut) {
			layoutChildren();
			laidOut = true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		int count = this.getChildCount();
		// Each child is measured again against this view's specs, and layoutChildren reads those
		// measured sizes.
		for (int i = 0; i < count; i++) {
			View childView = this.getChildAt(i);
			this.measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			int w = childView.getMeasuredWidth();
		}
	}

	private void buildChildren() {

		discImage = new ImageView(getContext());
		label = new TextView(getContext());
		connectedImage = new ImageView(getContext());

		// Each of the indexes 0 to 10 picks a disconnected icon, a label string and a connected
		// icon. Any other index leaves the images and the label empty, but all three children are
		// still added.
		switch (moduleIndex) {
			case 0:
				//DTC lookup
				discImage.setImageResource(R.drawable.obddtc_disc);
				label.setText(getResources().getString(R.string.dtclookup));
				connectedImage.setImageResource(R.drawable.obddtc_con);

				break;
			case 1:
				//battery
				discImage.setImageResource(R.drawable.obdbattery_disc);
				label.setText(getResources().getString(R.string.battery));
				connectedImage.setImageResource(R.drawable.obdbattery_con);
				break;
			case 2:
				//trips
				discImage.setImageResource(R.drawable.obdlogs_disc);
				label.setText(getResources().getString(R.string.trips));
				connectedImage.setImageResource(R.drawable.obdlogs_con);
				break;
			case 3:
				//performance
				discImage.setImageResource(R.drawable.obdperformance_disc);
				label.setText(getResources().getString(R.string.performance));
				connectedImage.setImageResource(R.drawable.obdperformance_con);
				break;
			case 4:
				//monitors
				discImage.setImageResource(R.drawable.obdmonitor_disc);
				label.setText(getResources().getString(R.string.montiors));
				connectedImage.setImageResource(R.drawable.obdmonitor_con);
				break;
			case 5:
				//diagnostics
				discImage.setImageResource(R.drawable.obddiagnost_disc);
				label.setText(getResources().getString(R.string.diagnostics));
				connectedImage.setImageResource(R.drawable.obddiagnost_con);
				break;
			case 6:
				//Dashboards
				discImage.setImageResource(R.drawable.obddashboards_dis);
				label.setText(getResources().getString(R.string.automatic_screenshot_setting_Dashboard));
				connectedImage.setImageResource(R.drawable.obddashboards_con);
				break;
			case 7:
				//Flashlight
				discImage.setImageResource(R.drawable.obdlight_disc0);
				label.setText(getResources().getString(R.string.flashlight));
				connectedImage.setImageResource(R.drawable.obdlight_con0);
				break;
			case 8:
				//Settings
				discImage.setImageResource(R.drawable.obdsetting_disc);
				label.setText(getResources().getString(R.string.settings));
				connectedImage.setImageResource(R.drawable.obdsetting_con);
				break;
			case 9:
				//EVAP
				discImage.setImageResource(R.drawable.obdevap_disc);
				label.setText(getResources().getString(R.string.evap));
				connectedImage.setImageResource(R.drawable.obdevap_con);
				break;
			case 10:
				//TRANS
				discImage.setImageResource(R.drawable.obdtransm_disc);
				label.setText(getResources().getString(R.string.transmission));
				connectedImage.setImageResource(R.drawable.obdtransm_con);
				break;
			default:
				break;
		}
		// The same LayoutParams object is shared by both icons, so they get one square size.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DensityUtil.dpToPx(context,iconSize),
								DensityUtil.dpToPx(context,iconSize));
		discImage.setLayoutParams(lp);
		connectedImage.setLayoutParams(lp);

		this.addView(discImage);

		LayoutParams lp_texts = new LayoutParams(LayoutParams.MATCH_PARENT,
								DensityUtil.dpToPx(context,iconSize));

		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setSingleLine(true);
		label.setLayoutParams(lp_texts);

		this.addView(label);

		// Order matters: layoutChildren reads child 0 as the icon, child 1 as the label and child
		// 2 as the overlay icon.
		this.addView(connectedImage);

	}

	private void layoutChildren() {
		View dixkicon = this.getChildAt(0);
		int left = (int) (0);
		int top = (int) (0);
		int right = (dixkicon.getMeasuredWidth() + left);
		int bottom = (dixkicon.getMeasuredHeight() + top);
		dixkicon.layout(left, top, right, bottom);

		View textview = this.getChildAt(1);
		// The label starts 10 px right of the icon. With a 126 px icon, it begins at x 136.
		int left_text = (int) (left + 10 + dixkicon.getMeasuredWidth());
		int top_text = (int) (0);
		int right_text = (left_text + textview.getMeasuredWidth());
		int bottom_text = (top_text + textview.getMeasuredHeight());
		textview.layout(left_text, top_text, right_text, bottom_text);

		View conicon = this.getChildAt(2);
		int left_con = (int) (0);
		int top_con = (int) (0);
		// the connected icon takes the bounds of the first icon
		int right_con = (dixkicon.getMeasuredWidth() + left_con);
		int bottom_con = (dixkicon.getMeasuredHeight() + top_con);
		conicon.layout(left_con, top_con, right_con, bottom_con);

		// Only a getBtConnectState() result of 2 shows the overlay at first layout. Because
		// layoutChildren runs only once, later changes need setConnectedVisible.
		if(VehicleConnectManager.getInstance().getBtConnectState()== 2){
			conicon.setVisibility(VISIBLE);
		}else{
			conicon.setVisibility(GONE);
		}

	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Only the overlay changes. The first icon stays underneath, so hiding the overlay reveals it.
	 */
	public void setConnectedVisible(boolean con){
		if(con)
			connectedImage.setVisibility(VISIBLE);
		else connectedImage.setVisibility(GONE);
	}


	public int getI(){
		return moduleIndex;
	}


}
