/*
 * Binds diagnostic trouble codes to list rows that show the code, its definition and a level icon,
 * and offers a web search for codes that pass isSupportedCode. The constructor fills a fixed brand
 * list and reads the maker state from VehicleConnectManager once. getView then uses that snapshot
 * to choose, for each supported code, between a search button labelled with the maker name and a
 * prompt to set a maker. A tap on the search button builds a query from the code, a brand title
 * and the definition, and passes a WebActivity intent to VehicleConnectManager to start.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.VehicleConnectManager;
import telmeno.dal.SelectItem;
import telmeno.ui.WebActivity;
import telmeno.widget.util.LocalizedUrls;

import com.garnemex.bd310.R;

import java.util.ArrayList;

public class DiagnoseCodeAdapter extends BaseAdapter{
    /**
     * Read once in the constructor, so a maker set later only shows after a new adapter is built.
     */
    private boolean manufacturerEnabled = false;
    /**
     * selectItems holds the rows and stays null until setSelectItems is called. brandItems is
     * filled in the constructor and read by list position when the search query is built.
     */
    private ArrayList<SelectItem> selectItems,brandItems;
    private Context context;
    /**
     * Stays empty unless the constructor found a maker.
     */
    private String manufacturerName = "";

    public DiagnoseCodeAdapter(Context context){
        this.context = context;
        brandItems = new ArrayList<>();
        // Must run before any click handler reads brandItems, which is why it runs here in the
        // constructor.
        addBrands(this.context);
        manufacturerEnabled = VehicleConnectManager.getInstance().hasMaker();
        if(manufacturerEnabled){
            manufacturerName = VehicleConnectManager.getInstance().getMakeName(this.context);
        }
    }

    /**
     * Stores the list by reference and does not call notifyDataSetChanged, so an attached list
     * only shows the new rows on its next redraw. This must be called before getCount, which fails
     * on a null list.
     */
    public void setSelectItems(ArrayList<SelectItem> selectItems) {
        this.selectItems = selectItems;
    }


    @Override
    public int getCount() {
        return selectItems.size();
    }

    @Override
    public Object getItem(int location) {
        return selectItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder kept in the recycled row's tag, so findViewById only runs when a row
        // is first inflated.
        DiagnoseViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_diagnoic_mianshow, parent, false);
            holder = new DiagnoseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DiagnoseViewHolder) convertView.getTag();
        }
        holder.codeView.setText(selectItems.get(position).getTitle());
        holder.defineView.setText(selectItems.get(position).getShow());
        // Item 1, 2 or 3 sets the code's text color and the level icon. Other values set neither.
        switch (selectItems.get(position).getItem()){
            case 1:
                holder.codeView.setTextColor(Color.parseColor("#FF5D71"));
                holder.levelIcon.setImageResource(R.drawable.diagnoic_diagnoic_dialogone);
                break;
            case 2:
                holder.codeView.setTextColor(Color.parseColor("#F4D32A"));
                holder.levelIcon.setImageResource(R.drawable.diagnoic_diagnoic_dialogtwo);
                break;
            case 3:
                holder.codeView.setTextColor(Color.parseColor("#4F4F4F"));
                holder.levelIcon.setImageResource(R.drawable.diagnoic_diagnoic_dialogthree);
                break;
        }


        // Supported codes get either the search button (maker known) or a prompt to pick a maker.
        // All other codes clear the maker label and hide the button. Every branch sets the
        // button's visibility because rows are recycled.
        if(isSupportedCode(selectItems.get(position).getTitle())){
            if(manufacturerEnabled) {
                holder.makerView.setText(manufacturerName);
                holder.recheckLayout.setVisibility(View.VISIBLE);
                // The listener is replaced on every bind, so a recycled row always searches for
                // its current position.
                holder.recheckLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Query parts are joined with single spaces. Example: code "P1234", maker
                        // id 3, and a definition that is not the not-found text give "P1234 " +
                        // brandItems[3].title + " " + definition.
                        String query = selectItems.get(position).getTitle() + " ";
                        // The maker id is used directly as a list position in brandItems. An id of
                        // 0 adds no brand.
                        if (VehicleConnectManager.getInstance().getMakeId() != 0) {
                            query += brandItems.get(VehicleConnectManager.getInstance().getMakeId()).getTitle() + " ";
                        }

                        // Leaves out the placeholder definition so that the search runs on the
                        // code alone.
                        if (!selectItems.get(position).getShow().equals(DiagnoseCodeAdapter.this.context.getResources().getString(R.string.thefaultCodeisnotfoundinthedatabase))) {
                            query += selectItems.get(position).getShow();
                        }
                        Intent intNet = new Intent(DiagnoseCodeAdapter.this.context, WebActivity.class);
                        intNet.putExtra("Title", context.getString(R.string.search));
                        intNet.putExtra("statestate", 3);
                        // The query is appended unencoded after the localized search base URL.
                        intNet.putExtra("Url", LocalizedUrls.searchUrl(context) + query);
                        VehicleConnectManager.getInstance().startIntent(intNet,context);

                    }
                });
            }else {
                holder.recheckLayout.setVisibility(View.GONE);
                // The definition text set above is replaced with a hint, so a supported code shows
                // no definition when no maker is set.
                holder.makerView.setText(context.getResources().getString(R.string.nomanufacturerset));
                holder.defineView.setText(context.getResources().getString(R.string.pleasegotothevehiclemanagement));
            }
        }else{
            // Cleared because a recycled row may still hold a maker name from a supported code.
            holder.makerView.setText("");
            holder.recheckLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so binding does not repeat view lookups.
     */
    class DiagnoseViewHolder {
        private ImageView levelIcon;
        private TextView codeView,defineView,makerView;
        private RelativeLayout recheckLayout;
        public DiagnoseViewHolder(View view) {
            levelIcon = (ImageView) view.findViewById(R.id.item_diagnoic_ivshowleft);
            codeView = (TextView) view.findViewById(R.id.item_diagnoic_tvcode);
            defineView = (TextView) view.findViewById(R.id.item_diagnoic_tvdefine);
            recheckLayout = (RelativeLayout) view.findViewById(R.id.item_diagnoic_recheck);
            makerView = (TextView) view.findViewById(R.id.item_diagnoic_tvmaker);
        }
    }


    /**
     * Accepts a code by its first letter (either case) and then its second and third characters.
     * "P1…" and "P30…" to "P33…" pass, as do "B1", "B2", "C1", "C2", "U1" and "U2". Example:
     * "P0301" fails and "p3123" passes. The code needs at least two characters, or three when it
     * starts with P3, or substring throws.
     */
    private boolean isSupportedCode(String code){

        switch (code.substring(0, 1)) {

            case "P":
            case "p":
                switch ((code.substring(1,2))) {
                    case "1":
                        return true;
                    case "3":
                        // When the third character is not 0–3, control leaves the inner switches
                        // and reaches the break, so the method returns false.
                        switch ((code.substring(2,3))) {
                            case "0":
                            case "1":
                            case "2":
                            case "3":
                                return true;
                        }
                }
                break;
            case "B":
            case "b":
                switch ((code.substring(1,2))) {
                    case "1":
                    case "2":
                        return true;
                }
                break;
            case "C":
            case "c":
                switch ((code.substring(1,2))) {
                    case "1":
                    case "2":
                        return true;
                }
                break;
            case "U":
            case "u":
                switch ((code.substring(1,2))) {
                    case "1":
                    case "2":
                        return true;
                }
                break;
        }
        return false;
    }

    /**
     * Builds an unselected SelectItem with the given title and number, and appends it. Its
     * position in brandItems is its index in the add order.
     */
    private void addItem(String title, int item) {
        SelectItem selectItem = new SelectItem();
        selectItem.setTitle(title).setSelect(false).setItem(item);
        brandItems.add(selectItem);
    }

    /**
     * The add order fixes each brand's position, which is the index used when the search query is
     * built. Entry 0 is the default.
     */
    private void addBrands(Context context) {
        addItem(context.getResources().getString(R.string.defauth), 51);
        addItem(context.getResources().getString(R.string.ford), 18);
        addItem(context.getResources().getString(R.string.gm), 19);
        addItem(context.getResources().getString(R.string.chrysler), 10);
        addItem(context.getResources().getString(R.string.mercedesbenz), 5);
        addItem(context.getResources().getString(R.string.bmw), 6);
        addItem(context.getResources().getString(R.string.vm), 50);
        addItem(context.getResources().getString(R.string.porsche), 40);
        addItem(context.getResources().getString(R.string.jaguar), 23);
        addItem(context.getResources().getString(R.string.volvo), 49);
        addItem(context.getResources().getString(R.string.opel), 38);
        addItem(context.getResources().getString(R.string.saab), 43);
        addItem(context.getResources().getString(R.string.toyota), 48);
        addItem(context.getResources().getString(R.string.honda), 20);
        addItem(context.getResources().getString(R.string.nissan), 37);
        addItem(context.getResources().getString(R.string.mitsubishi), 36);
        addItem(context.getResources().getString(R.string.mazda), 33);
        addItem(context.getResources().getString(R.string.subaru), 46);
        addItem(context.getResources().getString(R.string.suzuki), 47);
        addItem(context.getResources().getString(R.string.isuzu), 22);
        addItem(context.getResources().getString(R.string.hyundai), 21);
        addItem(context.getResources().getString(R.string.kia), 25);
        addItem(context.getResources().getString(R.string.landrover), 27);
        addItem(context.getResources().getString(R.string.lexus), 28);
        addItem(context.getResources().getString(R.string.rollsroyce), 42);
        addItem(context.getResources().getString(R.string.citroen), 11);
        addItem(context.getResources().getString(R.string.daewoo), 13);
        addItem(context.getResources().getString(R.string.saihatsu), 14);
        addItem(context.getResources().getString(R.string.fiat), 17);
    }
}
