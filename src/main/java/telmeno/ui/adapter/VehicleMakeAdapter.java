/*
 * Shows vehicle makes as single-choice rows. selectItem marks one item and clears the others, and
 * getView draws a check only on selected items. Row views reuse a holder kept in their tag.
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

public class VehicleMakeAdapter extends BaseAdapter {

	// 定义Context
	private Context context;
	private ArrayList<SelectItem> items;

	/* 创建构造器 */
	public VehicleMakeAdapter(Context mContext) {
		this.context = mContext;

	}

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
		return position;
	}

	/**
	 * Selecting an unselected row sets it and clears every other row. For example, with row 2
	 * selected, selectItem(4) leaves only row 4 selected. Selecting a row that is already selected
	 * changes no flags but still triggers a redraw.
	 */
	public void selectItem(int position) {
		if (!items.get(position).isSelect()) {
			items.get(position).setSelect(true);
			for (int i = 0; i < items.size(); i++) {

				if (i != position) {
					items.get(i).setSelect(false);
				}
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		VehicleMakeViewHolder holder = null;
		if (convertView == null) {// 如果不存在
			convertView = (View) LayoutInflater.from(context).inflate(
					R.layout.vehicle_make_item, parent, false);
			holder = new VehicleMakeViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (VehicleMakeViewHolder) convertView.getTag();
		}
		holder.nameView.setText(items.get(position).getTitle());

		// Both branches set the image, so a recycled row drops any check left over from the row it
		// showed before.
		if (items.get(position).isSelect()) {
			holder.selectIcon.setImageResource(R.drawable.pidselect);
		} else {
			holder.selectIcon.setImageResource(R.color.cmTransparent);
		}

		return convertView;
	}

	/**
	 * Looks up the car image, name and check views once, when the row is inflated.
	 */
	class VehicleMakeViewHolder {

		private ImageView carImage;
		private TextView nameView;
		private ImageView selectIcon;

		public VehicleMakeViewHolder(View v) {

			carImage = (ImageView) v
					.findViewById(R.id.vehicle_makeselect_carview);
			nameView = (TextView) v
					.findViewById(R.id.vehicle_makeselect_makename);
			selectIcon = (ImageView) v
					.findViewById(R.id.vehicle_makeselect_makeselect);
		}

	}
}
