/*
 * Lets the user pick metric, English or custom units, and in custom mode choose metric or English
 * for each quantity. On create, the screen builds the list for the stored unit mode and then
 * performs a click on the select row, which opens a full-screen mode chooser. Choosing metric or
 * English stores the mode, rebuilds the list and finishes the screen. Choosing custom stores mode
 * 2 and keeps the list open, where tapping a row opens a two-choice dialog for that quantity.
 * unitMode, items and adapter are shared by these handlers, and every change to items is shown by
 * handing the adapter to the list again.
 */
package telmeno.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.VehicleConnectManager;
import telmeno.logic.UnitConverter;
import telmeno.dal.SelectItem;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.ListViewLinearLayout;

import com.garnemex.bd310.R;

import java.util.ArrayList;

public class UnitSettingActivity extends BaseActivity implements
        View.OnClickListener {

    private UnitSettingAdapter adapter;
    private RelativeLayout selectLayout;
    private TextView selectTextView;
    private ListViewLinearLayout listView;
    private ImageView returnButton;
    /**
     * The chooser's click and key handlers reach the dialog through this field to dismiss it after
     * onClick has returned.
     */
    private HelpChartDialog unitDialog;
    /**
     * Current unit mode, loaded from UnitConverter in setupWindowFlags and changed by the chooser.
     * The switches below read 0 as metric, 1 as English and 2 as custom.
     */
    private int unitMode;
    /**
     * Holds one SelectItem per quantity, in the same order as the name tables. populateItems
     * clears and refills it, and the custom dialog edits single entries in place.
     */
    private ArrayList<SelectItem> items;
    /**
     * metricNames and englishNames are parallel arrays. Index i in both names the same quantity,
     * and that index is also the list position and the key passed to getCustomUnit and
     * setCustomUnit. Both hold 20 entries, which matches the fixed loop bound in populateItems.
     * UnitConverter labels and converts units with the same two tables.
     */
    public static final int[] metricNames = new int[]{R.string.unit_setting_metric_Speed,
            R.string.unit_setting_metric_Distance,
            R.string.unit_setting_metric_Acceleration,
            R.string.unit_setting_metric_Temperature,
            R.string.unit_setting_metric_Pressure,
            R.string.unit_setting_metric_VaporPressure,
            R.string.unit_setting_metric_FluidPressure,
            R.string.unit_setting_metric_Boost,
            R.string.unit_setting_metric_FluidVolume,
            R.string.unit_setting_metric_FuelEconmy,
            R.string.unit_setting_metric_FuelRate,
            R.string.unit_setting_metric_Airflow,
            R.string.unit_setting_metric_Mass,
            R.string.unit_setting_metric_ElectricPower,
            R.string.unit_setting_metric_Torque,
            R.string.unit_setting_metric_RevsDistance,
            R.string.unit_setting_metric_Power,
            R.string.unit_setting_metric_Altitude,
            R.string.unit_setting_metric_ShortDistance,
            R.string.unit_setting_metric_Weight};
    public static final int[] englishNames = new int[]{
            R.string.unit_setting_english_Speed,
            R.string.unit_setting_english_Distance,
            R.string.unit_setting_english_Acceleration,
            R.string.unit_setting_english_Temperature,
            R.string.unit_setting_english_Pressure,
            R.string.unit_setting_english_VaporPressure,
            R.string.unit_setting_english_FluidPressure,
            R.string.unit_setting_english_Boost,
            R.string.unit_setting_english_FluidVolume,
            R.string.unit_setting_english_FuelEconmy,
            R.string.unit_setting_english_FuelRate,
            R.string.unit_setting_english_Airflow,
            R.string.unit_setting_english_Mass,
            R.string.unit_setting_english_ElectricPower,
            R.string.unit_setting_english_Torque,
            R.string.unit_setting_english_RevsDistance,
            R.string.unit_setting_english_Power,
            R.string.unit_setting_english_Altitude,
            R.string.unit_setting_english_ShortDistance,
            R.string.unit_setting_english_Weight};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_setting);
        setupWindowFlags();
        // performClick runs onClick for the select row at once, so the mode chooser opens on
        // entry. setupWindowFlags must run first so that selectLayout is set and this screen is
        // its listener.
        selectLayout.performClick();
    }

    private void setupWindowFlags() {
        returnButton = (ImageView) findViewById(R.id.setting_unit_return);
        returnButton.setOnClickListener(this);
        selectLayout = (RelativeLayout) findViewById(R.id.setting_unit_select);
        selectLayout.setOnClickListener(this);
        selectTextView = (TextView) findViewById(R.id.setting_unit_tvselect);
        listView = (ListViewLinearLayout) findViewById(R.id.setting_unit_lvselect);
        adapter = new UnitSettingAdapter(this);
        items = new ArrayList<SelectItem>();
        // The mode is read before populateItems so the list starts out in the stored mode.
        unitMode = UnitConverter.getUnitMode(this);
        populateItems(unitMode);
        listView.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position,
                    Object item) {
                // Row taps open the per-quantity dialog only in custom mode. In metric or English
                // mode they are ignored.
                if (unitMode == 2) {
                    // position indexes both name tables and items, so the list has to hold its 20
                    // rows in table order.
                    showUnitSelectDialog(position);
                }
            }
        });
    }

    /**
     * index must be within 0..19. It reads metricNames, englishNames and items at that position
     * and also keys the stored custom unit.
     */
    private void showUnitSelectDialog(final int index) {
        @SuppressWarnings("static-access")
        final CommonDialog dialog = new CommonDialog(this);
        LayoutInflater inflaterDl = LayoutInflater.from(this);
        View dialogView = inflaterDl.inflate(
                R.layout.common_unitselect_dialog, null);
        final ArrayList<String> arrItem = new ArrayList<String>();
        arrItem.add(getString(metricNames[index]));
        arrItem.add(getString(englishNames[index]));
        // int01 picks the highlighted row: 0 for metric, 1 for English. It starts at 0, so a
        // stored value that matches neither label highlights metric. For example, a stored string
        // equal to the English label gives int01 = 1.
        int int01 = 0;
        // The stored value is compared with the current localized labels. A value saved while
        // another language was active matches neither label and falls back to metric.
        String valueString = UnitConverter.getCustomUnit(this, index);
        for (int i = 0; i < arrItem.size(); i++) {
            if (arrItem.get(i).equals(valueString)) {
                int01 = i;
                break;
            }
        }
        RelativeLayout matricLayout = (RelativeLayout) dialogView
                .findViewById(R.id.dialog_single_choice_Content);
        RelativeLayout englishLayout = (RelativeLayout) dialogView
                .findViewById(R.id.dialog_single_choice_ContentEnglish);
        TextView matricName = (TextView) dialogView
                .findViewById(R.id.dialog_single_choice_item_Text);
        TextView englishName = (TextView) dialogView
                .findViewById(R.id.dialog_single_choice_item_TextEnglish);
        ImageView matricImage = (ImageView) dialogView
                .findViewById(R.id.dialog_single_choice_item_Image);
        ImageView englishImage = (ImageView) dialogView
                .findViewById(R.id.dialog_single_choice_item_ImageEnglish);
        // The selected row gets cmPrimary text and the pidselect image, and the other row gets
        // cmTextColor and a transparent image.
        if (int01 == 0) {
            matricName.setTextColor(getResources().getColor(
                    R.color.cmPrimary));
            englishName.setTextColor(getResources().getColor(
                    R.color.cmTextColor));
            matricImage.setImageResource(R.drawable.pidselect);
            englishImage.setImageResource(R.color.cmTransparent);
        } else {
            matricName.setTextColor(getResources().getColor(
                    R.color.cmTextColor));
            englishName.setTextColor(getResources().getColor(
                    R.color.cmPrimary));
            matricImage.setImageResource(R.color.cmTransparent);
            englishImage.setImageResource(R.drawable.pidselect);
        }
        final Button btnClose = (Button) dialogView
                .findViewById(R.id.dialog_single_choice_Close);
        matricLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves the metric label text itself as the custom unit, so later comparisons
                // match on that text.
                UnitConverter.setCustomUnit(UnitSettingActivity.this,
                        index, arrItem.get(0));
                // Only this row's display text changes. Setting the adapter again is what makes
                // the list redraw with it.
                items.get(index).setShow(
                        getResources().getString(metricNames[index]));
                adapter.setItems(items);
                listView.setAdapter(adapter);
                dialog.dismiss();
            }
        });
        englishLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same steps as the metric branch, but with the English label at index 1.
                UnitConverter.setCustomUnit(UnitSettingActivity.this,
                        index, arrItem.get(1));
                items.get(index).setShow(
                        getResources().getString(englishNames[index]));
                adapter.setItems(items);
                listView.setAdapter(adapter);
                dialog.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close leaves the stored unit and the list unchanged.
                dialog.dismiss();
            }
        });
        VehicleConnectManager.getInstance().showCenterDialog(dialog, true, dialogView,
                true);
    }

    /**
     * Rebuilds items for the given mode. A mode other than 0, 1 or 2 leaves items and the list
     * unchanged. Each branch ends by setting the adapter again, which is how the list picks up the
     * new items.
     */
    private void populateItems(int mode) {
        switch (mode) {
            case 0:
                items.clear();
                // The bound 20 equals the length of both name tables. A larger bound would run
                // past them and throw.
                for (int i = 0; i < 20; i++) {
                    SelectItem item = new SelectItem();
                    item.setShow(
                            getResources().getString(metricNames[i]))
                            .setSelect(false);
                    items.add(item);
                }
                adapter.setItems(items);
                listView.setAdapter(adapter);
                break;
            case 1:
                items.clear();
                for (int i = 0; i < 20; i++) {
                    SelectItem item = new SelectItem();
                    item.setShow(
                            getResources().getString(englishNames[i]))
                            .setSelect(false);
                    items.add(item);
                }
                adapter.setItems(items);
                listView.setAdapter(adapter);
                break;
            case 2:
                items.clear();
                for (int i = 0; i < 20; i++) {
                    final ArrayList<String> arrItem = new ArrayList<String>();
                    arrItem.add(getString(metricNames[i]));
                    arrItem.add(getString(englishNames[i]));
                    // int01 starts at -1 so a stored unit matching neither label can be detected,
                    // and then it falls back to 0 (metric). For example, a stored value equal to
                    // englishNames[i]'s text gives 1, and the row shows the English label.
                    int int01 = -1;
                    String valueString = UnitConverter.getCustomUnit(this, i);
                    for (int j = 0; j < arrItem.size(); j++) {
                        if (arrItem.get(j).equals(valueString)) {
                            int01 = j;
                            break;
                        }
                    }
                    if (int01 == -1) {
                        int01 = 0;
                    }
                    SelectItem item = new SelectItem();
                    // In custom mode every row is marked selected, whichever label it shows.
                    if (int01 == 0) {
                        item.setShow(
                                getResources().getString(
                                        metricNames[i])).setSelect(true);
                    } else {
                        item.setShow(
                                getResources().getString(
                                        englishNames[i])).setSelect(true);
                    }
                    items.add(item);
                }
                adapter.setItems(items);
                listView.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_unit_return:
                finish();
                break;
            case R.id.setting_unit_select:
            {
                // In portrait the dialog is built with the extra true argument. When isLandscape
                // is true, it is replaced by the one-argument form.
                unitDialog = new HelpChartDialog(UnitSettingActivity.this,
                        true);
                if (UnitConverter.isLandscape(this)) {
                    unitDialog = new HelpChartDialog(UnitSettingActivity.this);
                }
                LayoutInflater inflater = LayoutInflater
                        .from(UnitSettingActivity.this);
                View unitView = inflater.inflate(
                        R.layout.setting_common_unitsetting, null);
                RelativeLayout matricLayout = (RelativeLayout) unitView
                        .findViewById(R.id.setting_comunit_rematric);
                RelativeLayout englishLayout = (RelativeLayout) unitView
                        .findViewById(R.id.setting_comunit_reenglish);
                RelativeLayout customLayout = (RelativeLayout) unitView
                        .findViewById(R.id.setting_comunit_recustom);
                TextView matricName = (TextView) unitView
                        .findViewById(R.id.setting_comunit_tvmatric);
                TextView englishName = (TextView) unitView
                        .findViewById(R.id.setting_comunit_tvenglish);
                TextView customName = (TextView) unitView
                        .findViewById(R.id.setting_comunit_tvcustom);
                ImageView matricImage = (ImageView) unitView
                        .findViewById(R.id.setting_comunit_ivmatric);
                ImageView englishImage = (ImageView) unitView
                        .findViewById(R.id.setting_comunit_ivenglish);
                ImageView customImage = (ImageView) unitView
                        .findViewById(R.id.setting_comunit_ivcustom);
                // Highlights the current mode's row with changeOTAChooseBlue and the select image.
                // The other two rows get cmTextColor and a transparent image. A mode outside 0..2
                // leaves all three rows as inflated.
                switch (unitMode) {
                    case 0: {
                        matricName
                                .setTextColor(getResources().getColor(
                                        R.color.changeOTAChooseBlue));
                        matricImage
                                .setImageResource(R.drawable.ancel_select_setting);
                        englishName
                                .setTextColor(getResources().getColor(
                                        R.color.cmTextColor));
                        englishImage
                                .setImageResource(R.color.cmTransparent);
                        customName
                                .setTextColor(getResources().getColor(
                                        R.color.cmTextColor));
                        customImage
                                .setImageResource(R.color.cmTransparent);
                        break;
                    }
                    case 1: {
                        matricName
                                .setTextColor(getResources().getColor(
                                        R.color.cmTextColor));
                        matricImage
                                .setImageResource(R.color.cmTransparent);
                        englishName
                                .setTextColor(getResources().getColor(
                                        R.color.changeOTAChooseBlue));
                        englishImage
                                .setImageResource(R.drawable.ancel_select_setting);
                        customName
                                .setTextColor(getResources().getColor(
                                        R.color.cmTextColor));
                        customImage
                                .setImageResource(R.color.cmTransparent);
                        break;
                    }
                    case 2: {
                        matricName
                                .setTextColor(getResources().getColor(
                                        R.color.cmTextColor));
                        matricImage
                                .setImageResource(R.color.cmTransparent);
                        englishName
                                .setTextColor(getResources().getColor(
                                        R.color.cmTextColor));
                        englishImage
                                .setImageResource(R.color.cmTransparent);
                        customName
                                .setTextColor(getResources().getColor(
                                        R.color.changeOTAChooseBlue));
                        customImage
                                .setImageResource(R.drawable.ancel_select_setting);
                        break;
                    }
                }

                matricLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Metric and English both store the mode, rebuild the list and then finish
                        // the screen at once.
                        unitMode = 0;
                        UnitConverter.setUnitMode(UnitSettingActivity.this, unitMode);
                        populateItems(unitMode);
                        unitDialog.dismiss();
                        finish();
                    }
                });
                englishLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        unitMode = 1;
                        UnitConverter.setUnitMode(UnitSettingActivity.this, unitMode);
                        populateItems(unitMode);
                        unitDialog.dismiss();
                        finish();
                    }
                });
                customLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Custom keeps the screen open on the rebuilt list, so each row can then
                        // be tapped to set its quantity.
                        unitMode = 2;
                        UnitConverter.setUnitMode(UnitSettingActivity.this, unitMode);
                        populateItems(unitMode);
                        unitDialog.dismiss();
                    }
                });
                ImageView returnImage = (ImageView) unitView
                        .findViewById(R.id.setting_communications_unitsetting_return);

                // The chooser's own return icon closes both the dialog and the screen without
                // changing the mode.
                returnImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        unitDialog.dismiss();
                        finish();
                    }
                });
                VehicleConnectManager.getInstance().showFullDialog(unitDialog, true, unitView, false);
                // Back in the chooser finishes the whole screen. Returning false leaves the key
                // event unconsumed, so the dialog's own back handling still runs.
                unitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // Acting only on ACTION_UP means one press, which delivers a down and
                            // an up event, calls finish once.
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                UnitSettingActivity.this.finish();
                            }
                        }
                        return false;
                    }
                });
                break;
            }
        }
    }
}
