/*
 * Lets the user view and edit three alarm thresholds (speed, water temperature and fatigue hours)
 * and an on/off switch. Speed is saved in km/h and water temperature in ℃; both are converted to
 * the chosen display unit for showing and converted back before saving. Setup reads the stored
 * values once to fill the labels, and each edit dialog rereads them so it starts from what was
 * last saved. The OK handler validates the typed text, updates the label and writes the store,
 * while the switch writes the enabled flag directly.
 */
package telmeno.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.widget.CommonDialog;

import ch.ielse.view.SwitchView;

import com.garnemex.bd310.R;
import com.telmeno.util.NumberUtil;
import com.telmeno.util.ToastUtil;

import java.text.NumberFormat;
import java.util.Locale;

public class AlarmSettingActivity extends BaseActivity implements View.OnClickListener {

    //声明控件
    private ImageView bnt_return;
    private SwitchView sw_alarm_enable;
    private RelativeLayout rel_speed;
    private RelativeLayout rel_water;
    private RelativeLayout rel_fatigue;
    private TextView tv_speed_value;
    private TextView tv_water_value;
    private TextView tv_fatigue_value;
    /**
     * Display formatter in the device locale, used only for the labels, so the separator and
     * grouping follow that locale.
     */
    private NumberFormat format = NumberFormat.getInstance();
    /**
     * Locale.US fixes the decimal mark to a dot. In a locale that uses commas, 1.5 would otherwise
     * be written 1,5, and Double.parseDouble would reject it.
     */
    private NumberFormat editFormat = NumberFormat.getInstance(Locale.US);
    /**
     * Threshold values in display units, overwritten from storage during setup and again at the
     * start of every edit dialog.
     */
    private float speedTemp;
    private float waterTemp;
    private float fatigueTemp;
    /**
     * Unit labels captured once in setup; the OK handler compares against them to decide whether
     * to convert back before saving.
     */
    private String speedUnit;
    private String waterUnit;
    private String fatigueUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        setupWindowFlags();
    }

    private void setupWindowFlags() {
        // At most two decimals are shown, e.g. 62.137 shows as 62.14. The edit field uses a
        // formatter with a dot separator and no grouping, so the value can be parsed back.
        format.setMaximumFractionDigits(2);
        editFormat.setMaximumFractionDigits(2);
        editFormat.setGroupingUsed(false);
        bnt_return = (ImageView) findViewById(R.id.setting_alarm_return);
        bnt_return.setOnClickListener(this);
        rel_speed = (RelativeLayout) findViewById(R.id.setting_alarm_respeed);
        rel_speed.setOnClickListener(this);
        tv_speed_value = (TextView) findViewById(R.id.setting_alarm_tvspeed);
        rel_water = (RelativeLayout) findViewById(R.id.setting_alarm_rewater);
        rel_water.setOnClickListener(this);
        tv_water_value = (TextView) findViewById(R.id.setting_alarm_tvwater);
        rel_fatigue = (RelativeLayout) findViewById(R.id.setting_alarm_refatigue);
        rel_fatigue.setOnClickListener(this);
        tv_fatigue_value = (TextView) findViewById(R.id.setting_alarm_tvfatigue);

        speedTemp = UnitConverter.getSpeedAlarm(this);
        waterTemp = UnitConverter.getWaterTempAlarm(this);
        fatigueTemp = UnitConverter.getFatigueAlarm(this);
        // Index 0 selects the speed unit name and index 3 the temperature unit name; fatigue has
        // no unit setting and is fixed to hours.
        speedUnit = UnitConverter.getUnitName(this, 0);
        waterUnit = UnitConverter.getUnitName(this, 3);
        fatigueUnit = "h";
        //根据单位转化单位，提供精度
        if (!UnitConverter.getUnitName(this, 0).equals("km/h")) {
            speedTemp = (float) NumberUtil.kmhToMph(speedTemp);
        }
        if (!UnitConverter.getUnitName(this, 3).equals("℃")) {
            waterTemp = (float) NumberUtil.celsiusToFahrenheit(waterTemp);
        }
        tv_speed_value.setText(format.format(speedTemp) + " " + speedUnit);
        tv_water_value.setText(format.format(waterTemp) + " " + waterUnit);
        tv_fatigue_value.setText(format.format(fatigueTemp) + " " + fatigueUnit);
        boolean ifEnable = UnitConverter.isAlarmEnabled(this);
        sw_alarm_enable = (SwitchView) findViewById(R.id.setting_alarm_enable);
        // The switch is only turned on here; when alarms are disabled, it keeps its layout's
        // default state.
        if (ifEnable) {
            sw_alarm_enable.setOpened(true);
        }
        // Callback a sets the switch open and stores enabled=true, and b does the reverse. Each
        // sets the view state explicitly, so what is shown matches what was saved.
        sw_alarm_enable.setOnStateChangedListener(new SwitchView.a() {
            @Override
            public void a(SwitchView view) {
                sw_alarm_enable.setOpened(true);
                UnitConverter.setAlarmEnabled(AlarmSettingActivity.this, true);
            }

            @Override
            public void b(SwitchView view) {
                sw_alarm_enable.setOpened(false);
                UnitConverter.setAlarmEnabled(AlarmSettingActivity.this, false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_alarm_return:
                finish();
                break;
            case R.id.setting_alarm_respeed:
                showEditDialog(1);
                break;
            case R.id.setting_alarm_rewater:
                showEditDialog(2);
                break;
            case R.id.setting_alarm_refatigue:
                showEditDialog(3);
                break;
            default:
                break;

        }

    }

    /**
     * type selects the field: 1 speed, 2 water temperature, 3 fatigue. Any other value leaves the
     * edit box empty, and OK then saves nothing but still dismisses after a valid number.
     */
    private void showEditDialog(final int type) {
        final CommonDialog dialog = new CommonDialog(AlarmSettingActivity.this);
        View view = LayoutInflater.from(AlarmSettingActivity.this).inflate(R.layout.common_editalarm_dialog, null);
        final EditText et = (EditText) view.findViewById(R.id.common_editdialog_et);
        // Rereads storage so that a second edit starts from the value saved by the first, not from
        // the numbers read at setup.
        speedTemp = UnitConverter.getSpeedAlarm(this);
        waterTemp = UnitConverter.getWaterTempAlarm(this);
        fatigueTemp = UnitConverter.getFatigueAlarm(this);
        //根据不同的单位提供不同的精度
        if (!UnitConverter.getUnitName(AlarmSettingActivity.this, 0).equals("km/h")) {
            speedTemp = (float) NumberUtil.kmhToMph(speedTemp);
        }
        if (!UnitConverter.getUnitName(AlarmSettingActivity.this, 3).equals("℃")) {
            waterTemp = (float) NumberUtil.celsiusToFahrenheit(waterTemp);
        }
        switch (type) {
            case 1:
                // Example: a stored 1234.5 is written as "1234.5" with no grouping, so pressing OK
                // unchanged parses back to the same number.
                et.setText("" + editFormat.format(speedTemp));
                break;
            case 2:
                et.setText("" + editFormat.format(waterTemp));
                break;
            case 3:
                et.setText("" + editFormat.format(fatigueTemp));
                break;
            default:
                break;
        }
        Button bt_cancel = (Button) view.findViewById(R.id.common_editdialog_btncancel);
        Button bt_ok = (Button) view.findViewById(R.id.common_editdialog_btnok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 0 until parsing succeeds; the catch path never uses it.
                double tempSet = 0;
                String input = et.getText().toString().trim();
                try {
                    // Empty or non-numeric text such as "" or "abc" throws NumberFormatException.
                    // The catch turns this into the data-wrong toast and leaves the dialog open.
                    tempSet = Double.parseDouble(input);
                    // Zero is accepted and only negatives are rejected; the early return keeps the
                    // dialog open for correction.
                    if (tempSet < 0) {
                        ToastUtil.showToast(AlarmSettingActivity.this, AlarmSettingActivity.this.getResources().getString(R.string.unit_setting_cue_DataShouldGreaterThan0), Toast.LENGTH_SHORT);
                        return;
                    }
                    switch (type) {
                        case 1:
                            // The label shows the typed value in the display unit. Storage is
                            // converted back to km/h when the display unit is not km/h.
                            tv_speed_value.setText(format.format(tempSet) + " " + speedUnit);
                            double speedValue = !speedUnit.equals("km/h")
                                    ? NumberUtil.mphToKmh(tempSet) : tempSet;
                            // Narrowed to float for storage, so input with many significant digits
                            // may lose its last ones.
                            UnitConverter.setSpeedAlarm(AlarmSettingActivity.this, (float) speedValue);
                            break;
                        case 2:
                            tv_water_value.setText(format.format(tempSet) + " " + waterUnit);
                            double waterValue = !waterUnit.equals("℃")
                                    ? NumberUtil.fahrenheitToCelsius(tempSet) : tempSet;
                            UnitConverter.setWaterTempAlarm(AlarmSettingActivity.this, (float) waterValue);
                            break;
                        case 3:
                            //疲劳驾驶告警直接保存为h为单位
                            tv_fatigue_value.setText(format.format(tempSet) + " " + fatigueUnit);
                            UnitConverter.setFatigueAlarm(AlarmSettingActivity.this, (float) tempSet);
                            break;
                        default:
                            break;
                    }
                    // Reached only after a successful parse and save; on an early return or an
                    // exception the dialog stays visible.
                    dialog.dismiss();
                } catch (Exception e) {
                    ToastUtil.showToast(AlarmSettingActivity.this, AlarmSettingActivity.this.getResources().getString(R.string.unit_setting_cue_DataWrong), Toast.LENGTH_LONG);
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hands the dialog and its inflated view to VehicleConnectManager to be shown centred.
        VehicleConnectManager.getInstance().showCenterDialog(dialog, true, view, true);
    }

}
