/*
 * Turns stored performance test records into list rows. Each row's test label and main value
 * depend on the record's test type, and the row also shows the elapsed time and the record's date.
 * Speeds are converted with UnitConverter and rounded whenever the speed unit setting (UnitHelper
 * unit 0) is not "km/h". That check runs in the constructor and again in setRecords. The ListView
 * passed in decides the trailing icon: in multiple-choice mode it shows each row's checked state,
 * and otherwise an arrow.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import telmeno.logic.UnitHelper;
import telmeno.dal.PerformanceL;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.TimeUtil;

import com.garnemex.bd310.R;
import telmeno.logic.UnitConverter;

import java.text.NumberFormat;
import java.util.List;

public class PerformanceRecordAdapter extends BaseAdapter {

	private Context context;
	private List<PerformanceL> records;
	private LayoutInflater inflater;
	private int columnMode = 1;
	private ListView listView;
	/**
	 * The constructor limits this format to zero fraction digits, so a converted speed of 62.1 is
	 * shown as "62".
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance();

	// true when the configured speed unit is not km/h
	private boolean metric = false;

	public PerformanceRecordAdapter(Context context, List<PerformanceL> paramList,
                                    ListView paramListView) {
		this.context = context;
		this.records = paramList;
		this.listView = paramListView;
		this.inflater = LayoutInflater.from(this.context);
		this.numberFormat.setMaximumFractionDigits(0);

		String speedUnit = UnitHelper.getUnit(context, 0);
		if (speedUnit.equals("km/h")) {
			metric = false;
		} else {
			metric = true;
		}

	}

	/**
	 * Replaces the list and rereads the speed unit, but does not call notifyDataSetChanged, so the
	 * caller has to trigger the redraw itself.
	 */
	public void setRecords(List<PerformanceL> list) {
		this.records = list;
		String speedUnit = UnitHelper.getUnit(context, 0);
		if (speedUnit.equals("km/h")) {
			metric = false;
		} else {
			metric = true;
		}

	}

	@Override
	public int getCount() {
		return this.records.size();
	}

	@Override
	public Object getItem(int position) {
		return this.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View paramView,
			ViewGroup paramViewGroup) {
		View convertView = paramView;

		// A fresh row is inflated without a parent and without a holder. Its child views are
		// looked up again on every call, and its tag holds the row position.
		if (paramView == null) {
			convertView = this.inflater.inflate(
					R.layout.performance_records_item, null);
		}
		convertView.setTag(Integer.valueOf(position));
		
		PerformanceL localActivityRecord = (PerformanceL) this.records
				.get(position);
		long activityRecordId = localActivityRecord.getId().longValue();
		int activityRecordType = localActivityRecord.getTestType();

		String activityRecordtestItem = "";
		
		String speedUnit = UnitHelper.getUnit(this.context, 0);

		TextView showView = (TextView) convertView
				.findViewById(R.id.performance_records_item_show);

		// Type 0 shows "begin-end" with the unit after the end speed, and both ends are converted
		// first when needed. Type 1 shows the braking speed. Type 2 shows the distance. Any other
		// type leaves the test item empty and the label as the view last had it.
		switch (activityRecordType) {
		case 0:
			String beginSpeed = "" + localActivityRecord.getBeginSpeed();
			String endSpeed = localActivityRecord.getEndSpeed() + speedUnit;

			activityRecordtestItem = beginSpeed + "-" + endSpeed;

			if (metric) {
				beginSpeed = this.numberFormat.format(UnitConverter
						.convertSpeed(localActivityRecord
								.getBeginSpeed()));
				endSpeed = this.numberFormat.format(UnitConverter.convertSpeed(localActivityRecord
						.getEndSpeed())) + speedUnit;
				activityRecordtestItem = beginSpeed + "-" + endSpeed;
			}

			showView.setText(context.getResources().getString(
					R.string.performance_records_item_cue_TestItemAccelerating));

			break;
		case 1:
			// Unconverted braking speed is cut to an int, so 100.7 shows as "100km/h". The
			// converted path rounds through numberFormat instead.
			String breakSpeed = (int) localActivityRecord.getBreakSpeed()
					+ "km/h";

			activityRecordtestItem = breakSpeed;

			if (metric) {
				breakSpeed = this.numberFormat.format(UnitConverter.convertSpeed(localActivityRecord
						.getBreakSpeed())) + speedUnit;
				activityRecordtestItem = breakSpeed;
			}

			showView.setText(context.getResources().getString(
					R.string.performance_records_item_cue_TestItemBreaking));

			break;
		case 2:

			// Distance uses unit setting 18: UnitHelper converts the value into that unit, it is
			// shown with exactly one decimal place, and the unit text is appended.
			DecimalFormatMyUseNoDouHao df = new DecimalFormatMyUseNoDouHao(
					"0.0");
			activityRecordtestItem = df.format((UnitHelper.convertValue(this.context,
					(float) localActivityRecord.getDistance(),
					UnitHelper.getUnit(this.context, 18))))
					+ UnitHelper.getUnit(this.context, 18);

			showView.setText(context.getResources().getString(
					R.string.performance_records_item_cue_TestItemDistance));
			break;
		}

		String activityRecordDateTime = TimeUtil.formatDate(
				"yyyy-MM-dd HH:mm:ss", localActivityRecord.getDate());
		String activityRecordElapsedTime = TimeUtil.formatDuration(localActivityRecord.getElapsedTime() / 1000L);

		convertView.findViewById(R.id.performance_records_Item);
		TextView vehicleBrand = (TextView) convertView
				.findViewById(R.id.performance_records_item_TestItem);
		TextView vehicleModel = (TextView) convertView
				.findViewById(R.id.performance_records_item_ElapsedTime);
		TextView vehicleCode = (TextView) convertView
				.findViewById(R.id.performance_records_item_BeginTime);
		ImageView iconView = (ImageView) convertView
				.findViewById(R.id.performance_records_item_Icon);
		vehicleBrand.setText(activityRecordtestItem);
		vehicleModel.setText(activityRecordElapsedTime);
		vehicleCode.setText(activityRecordDateTime);
		// In multiple-choice mode the icon reads the ListView's own checked state for this
		// position, so a changed check shows only after the row is redrawn.
		if (this.listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
			if (this.listView.isItemChecked(position)) {
				iconView.setImageResource(R.drawable.pidselect);
			} else {
				iconView.setImageResource(R.drawable.pidnotselect);
			}
		} else {
			iconView.setImageResource(R.drawable.performance_records_item_right_arrow);
		}

		return convertView;

	}
}
