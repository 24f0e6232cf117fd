/*
 * Feeds trouble-code rows to a list. Rows arrive either directly as SelectItems through setItems
 * or as BeanMonitorOTwoFour report entries through setData, which maps each entry into a
 * SelectItem and then calls setItems. getView fills four text fields from each item and uses its
 * value string to choose between an enter arrow and a check mark. Row views are recycled through a
 * holder kept in the view tag.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.dal.BeanMonitorOTwoFour;
import telmeno.dal.SelectItem;

import com.garnemex.bd310.R;

import java.util.ArrayList;

public class TroubleCodeAdapter extends BaseAdapter {

	// 定义Context
	private Context context;
	private ArrayList<SelectItem> items;

	/* 创建构造器 */
	public TroubleCodeAdapter(Context mContext) {
		this.context = mContext;

	}

	/**
	 * Keeps the list by reference and notifies attached views, so setData's rows take the same
	 * redraw path.
	 */
	public void setItems(ArrayList<SelectItem> list) {
		items = list;
		this.notifyDataSetChanged();
	}

	/** Report rows (min = code, value = category, max = definition), shown without arrow or mark. */
	public void setData(ArrayList<BeanMonitorOTwoFour> list) {
		ArrayList<SelectItem> rows = new ArrayList<>();
		for (BeanMonitorOTwoFour code : list) {
			// The value "0" matches none of getView's icon cases, and the empty unit leaves the
			// fourth text field blank.
			rows.add(new SelectItem().setContent(code.getValue()).setTitle(code.getMin()).setShow(code.getMax()).setUnit("").setValue("0"));
		}
		setItems(rows);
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

		TroubleCodeViewHolder holder = null;
		if (convertView == null) {// 如果不存在
			convertView = (View) LayoutInflater.from(context).inflate(
					R.layout.troublecoderecording, parent, false);
			holder = new TroubleCodeViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (TroubleCodeViewHolder) convertView.getTag();
		}
		// Content goes to the time view, title to the code view, show to the fixed view and unit
		// to the other view.
		holder.timeView.setText(items.get(position).getContent());
		holder.codeView.setText(items.get(position).getTitle());
		holder.fixedView.setText(items.get(position).getShow());
		holder.otherView.setText(items.get(position).getUnit());

		// "1" shows the enter arrow and hides the mark, "2" shows an unchecked mark and "3" a
		// checked one. Any other value leaves both icons unchanged, and a null value throws here
		// because equals is called on it.
		if (items.get(position).getValue().equals("1")) {

			holder.enterIcon.setVisibility(View.VISIBLE);
			holder.pidIcon.setVisibility(View.GONE);
		} else if (items.get(position).getValue().equals("2")) {

			holder.enterIcon.setVisibility(View.GONE);
			holder.pidIcon.setVisibility(View.VISIBLE);
			holder.pidIcon.setImageResource(R.drawable.pidnotselect);
		} else if (items.get(position).getValue().equals("3")) {

			holder.enterIcon.setVisibility(View.GONE);
			holder.pidIcon.setVisibility(View.VISIBLE);
			holder.pidIcon.setImageResource(R.drawable.pidselect);
		}

		return convertView;
	}

	/**
	 * Caches the four text views and two icons of a row so getView can fill them without lookups.
	 */
	class TroubleCodeViewHolder {

		private TextView timeView;
		private TextView codeView;
		private TextView fixedView;
		private TextView otherView;
		private ImageView pidIcon;
		private ImageView enterIcon;

		public TroubleCodeViewHolder(View v) {

			timeView = (TextView) v
					.findViewById(R.id.tv_item_coderecording_time);
			codeView = (TextView) v.findViewById(R.id.tvdiarecording_codee);
			fixedView = (TextView) v.findViewById(R.id.tvdiarecording_guding);
			otherView = (TextView) v.findViewById(R.id.tvdiarecording_other);
			pidIcon = (ImageView) v
					.findViewById(R.id.iv_item_coderecord_pid);
			enterIcon = (ImageView) v
					.findViewById(R.id.iv_item_coderecord_enter);
		}

	}
}
