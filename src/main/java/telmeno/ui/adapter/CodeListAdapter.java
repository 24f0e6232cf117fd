/*
 * Shows trouble codes as rows of item_codelist, each with the code, its definition and a level
 * icon. setItems replaces the list and redraws. getView reuses inflated rows but finds the three
 * views again on every bind, since no holder is kept in the tag. The item number decides both the
 * code's text colour and the icon, so each case sets the two together.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.dal.SelectItem;

import com.garnemex.bd310.R;

import java.util.ArrayList;

/**
 * Trouble-code rows: title = code, show = definition, item = 1 current, 2 pending, 3 permanent,
 * which picks the colour and mark the same way DiagnoseCodeAdapter does.
 */
public class CodeListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount is 0 until setItems is called.
     */
    private ArrayList<SelectItem> items = new ArrayList<>();

    public CodeListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<SelectItem> items) {
        // The given list is kept as is and must not be null, since getCount calls size on it.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_codelist, parent, false);
        }
        SelectItem item = items.get(position);
        TextView codeView = (TextView) convertView.findViewById(R.id.item_codelist_tvcode);
        TextView defineView = (TextView) convertView.findViewById(R.id.item_codelist_tvdefine);
        ImageView levelIcon = (ImageView) convertView.findViewById(R.id.item_codelist_ivlevel);
        codeView.setText(item.getTitle());
        defineView.setText(item.getShow());
        // Cases 1, 2 and 3 each set both colour and icon. There is no default branch, so for any
        // other value both are left as they were: on a recycled row that means the previous row's
        // colour and icon, and on a new row the layout's own.
        switch (item.getItem()) {
            case 1:
                codeView.setTextColor(Color.parseColor("#FF5D71"));
                levelIcon.setImageResource(R.drawable.diagnoic_diagnoic_dialogone);
                break;
            case 2:
                codeView.setTextColor(Color.parseColor("#F4D32A"));
                levelIcon.setImageResource(R.drawable.diagnoic_diagnoic_dialogtwo);
                break;
            case 3:
                codeView.setTextColor(Color.parseColor("#4F4F4F"));
                levelIcon.setImageResource(R.drawable.diagnoic_diagnoic_dialogthree);
                break;
        }
        return convertView;
    }
}
