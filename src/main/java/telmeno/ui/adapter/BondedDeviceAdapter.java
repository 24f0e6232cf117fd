/*
 * Lists bonded devices as rows of name followed by device id, from a list given through setItems.
 * Row views are recycled through a holder kept in each view's tag, and the type passed to the
 * constructor changes how the divider line looks.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.dal.Device;

import com.garnemex.bd310.R;

import java.util.ArrayList;

public class BondedDeviceAdapter extends BaseAdapter {

	// 定义Context
	private Context context;
	/**
	 * Style switch from the constructor; getView acts only on the value 2.
	 */
	private int type;
	private ArrayList<Device> items;

	/* 创建构造器 */
	public BondedDeviceAdapter(Context mContext,int type) {
		this.context = mContext;
		this.type = type;

	}

	public void setItems(ArrayList<Device> list) {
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

		BondedDeviceViewHolder holder = null;
		if (convertView == null) {// 如果不存在
			convertView = (View) LayoutInflater.from(context).inflate(
					R.layout.obd_bondedevice_item, parent, false);
			holder = new BondedDeviceViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (BondedDeviceViewHolder) convertView.getTag();
		}
		// Name and device id are joined by a single space.
		holder.nameView.setText(items.get(position).getName()+" " +items.get(position).getDeviceId());
		// Type 2 fills the divider image with a colour resource. Other types never set it, so the
		// divider shows what the layout, or a recycled row, already had.
		if(type==2){
			holder.lineImage.setImageResource(R.color.cmTextColor);
		}
		return convertView;
	}

	class BondedDeviceViewHolder {

		private TextView nameView;
		private ImageView lineImage;

		public BondedDeviceViewHolder(View v) {

			nameView = (TextView) v
					.findViewById(R.id.obd_boundelvitem_tvshow);
			lineImage = (ImageView) v
					.findViewById(R.id.obd_boundelvitem_ivline);
		}

	}
}
