/*
 * Shows selectable rows as the title and shown value joined by a space, taken from a list given
 * through setItems. Selected rows get a highlight colour and a mark image. A holder kept in each
 * row's tag spares repeated view lookups.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telmeno.dal.SelectItem;

import com.garnemex.bd310.R;

import java.util.ArrayList;

public class PidSelectAdapter extends BaseAdapter {

	// 定义Context
	private Context context;
	private ArrayList<SelectItem> items;
	private int type = 0;

	/* 创建构造器 */
	public PidSelectAdapter(Context mContext, int type) {
		this.context = mContext;
		this.type = type;

	}

	/**
	 * Keeps the caller's list by reference and asks attached views to redraw.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PidSelectViewHolder holder = null;
		if (convertView == null) {// 如果不存在
			convertView = (View) LayoutInflater.from(context).inflate(
					R.layout.common_pidselect_item, parent, false);
			holder = new PidSelectViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (PidSelectViewHolder) convertView.getTag();
		}
		holder.titleView
				.setText(items.get(position).getTitle()+" "+items.get(position).getShow());

		// Both branches set the text colour and the image, so a recycled row never keeps the
		// previous row's selection look.
		if (items.get(position).isSelect()) {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.changeOTAChooseBlue));
			holder.selectImage.setImageResource(R.drawable.ancel_select_setting);
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.cmTextColor));
			// Unselected rows get a transparent colour resource in place of the mark, so the image
			// view keeps its slot but shows nothing.
			holder.selectImage.setImageResource(R.color.cmTransparent);

		}

		return convertView;
	}

	/**
	 * Caches the row's title view, mark image and background layout, found once when the row is
	 * inflated.
	 */
	class PidSelectViewHolder {

		private TextView titleView;
		private ImageView selectImage;
		private LinearLayout selectBack;
		public PidSelectViewHolder(View v) {

			titleView = (TextView) v
					.findViewById(R.id.device_setting_item_DeviceName);
			selectImage = (ImageView) v
					.findViewById(R.id.device_setting_item_Image);

			selectBack = (LinearLayout) v
					.findViewById(R.id.device_setting_item_back);
		}

	}
}
