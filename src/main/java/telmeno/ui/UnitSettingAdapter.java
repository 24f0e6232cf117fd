/*
 * Feeds a list of unit preference rows to a list view. A caller supplies SelectItem rows through
 * setItems. getView gives each position a fixed title string, then takes the unit text and the
 * selection mark from the item at that same position. Titles depend only on position (0 to 19), so
 * the supplied list must follow that fixed order of categories. Row views are recycled through a
 * holder kept in each view's tag.
 */
package telmeno.ui;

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

public class UnitSettingAdapter extends BaseAdapter {

	// 定义Context
	private Context context;
	/**
	 * Set only by setItems and null until then, so getCount, getItem and getView all need setItems
	 * to have run first.
	 */
	private ArrayList<SelectItem> items;

	/* 创建构造器 */
	public UnitSettingAdapter(Context mContext) {
		this.context = mContext;

	}

	/**
	 * Keeps the caller's list by reference rather than copying it, then asks attached views to
	 * redraw; later edits to that list appear on the next redraw.
	 */
	public void setItems(ArrayList<SelectItem> list) {
		items = list;
		this.notifyDataSetChanged();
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
		// The position doubles as the row id, so ids follow the list order rather than the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UnitViewHolder holder = null;
		// The first use of a row view inflates the layout and stores a holder with its child views
		// in the tag; a recycled view hands that holder back and skips the lookups.
		if (convertView == null) {// 如果不存在
			convertView = (View) LayoutInflater.from(context).inflate(
					R.layout.setting_units_item, parent, false);
			holder = new UnitViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (UnitViewHolder) convertView.getTag();
		}

		// The title comes from the position alone, whatever the item holds: position 3 always
		// shows the temperature label. Positions above 19 match no case and keep whatever title
		// the recycled view last showed.
		switch (position) {
		case 0:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_Speed));
			break;
		case 1:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_Distance));
			break;
		case 2:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_Acceleration));
			break;
		case 3:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_Temperature));
			break;
		case 4:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_Pressure));
			break;
		case 5:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_VaporPressure));
			break;
		case 6:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_FluidPressure));
			break;
		case 7:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_Boost));
			break;
		case 8:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_FluidVolume));
			break;
		case 9:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_FuelEconmy));
			break;
		case 10:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_FuelRate));
			break;
		case 11:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_Airflow));
			break;
		case 12:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_Mass));
			break;
		case 13:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_ElectricPower));
			break;
		case 14:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_Torque));
			break;
		case 15:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_RevsDistance));
			break;
		case 16:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_Power));
			break;
		case 17:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_Altitude));
			break;
		case 18:
			holder.titleView.setText(context.getResources().getString(
					R.string.unit_setting_name_ShortDistance));
			break;
		case 19:
			holder.titleView.setText(context.getResources().getString(
					R.string.weightUnit));
			break;
		}

		// A selected row appends six spaces to the unit text and shows the icon. An unselected row
		// shows the bare text and sets the icon to GONE, which also removes the icon's space from
		// the layout.
		if (items.get(position).isSelect()) {
			holder.unitView.setText(items.get(position).getShow() + "      ");

			holder.iconView.setVisibility(View.VISIBLE);

		} else {
			holder.unitView.setText(items.get(position).getShow());
			holder.iconView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the title, unit and icon views of one inflated row so getView can fill them without
	 * repeated findViewById calls.
	 */
	class UnitViewHolder {

		private TextView titleView;
		private TextView unitView;
		private ImageView iconView;

		public UnitViewHolder(View v) {

			titleView = (TextView) v.findViewById(R.id.setting_unititem_tvtitle);
			unitView = (TextView) v.findViewById(R.id.setting_unititem_tvunit);
			iconView = (ImageView) v.findViewById(R.id.setting_unititem_iv);
		}

	}
}
