/*
 * Edits three alarm limits (maximum speed, water temperature, tired driving) and an on/off switch,
 * all held by UnitSettings. Limits are kept in km/h and ℃; refreshValues, run on every onResume,
 * converts them to the user's chosen speed and temperature units for display and formats them with
 * the locale's number format. Tapping a row opens an input dialog whose confirmed value is parsed,
 * shown back, converted back to the stored units and saved, so storage stays metric whatever unit
 * is picked.
 */
package com.garnemex.bd310.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.garnemex.obd.AppConstants;
import com.garnemex.obd.BaseActivity;
import com.garnemex.obd.R;
import com.garnemex.bd310.dialog.InputDialog;
import com.garnemex.bd310.dialog.InputDialog.InputDialogBuilder;
import com.garnemex.bd310.tool.PidConfig;
import com.garnemex.bd310.tool.ToastUtil;
import com.garnemex.bd310.tool.UnitConverter;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Map;

public class AlarmSettingActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rootLayout;
    private SwitchView enableSwitch;
    private TextView maxSpeedValue;
    private TextView waterTempValue;
    private TextView tiredDrivingValue;

    private TextView maxSpeedUnit;
    private TextView waterTempUnit;
    private TextView tiredDrivingUnit;


    /**
     * Default-locale formatter used both to show limits and to parse them back before editing, so
     * display and parsing agree; capped at two decimals in onCreate.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);

        // Two decimals, e.g. 80.4672 shows as 80.47.
        numberFormat.setMaximumFractionDigits(2);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.alarm_setting_navi_Back).setOnClickListener(this);
        findViewById(R.id.alarm_setting_maxspeed_Container).setOnClickListener(this);
        findViewById(R.id.alarm_setting_watertemperature_Container).setOnClickListener(this);
        findViewById(R.id.alarm_setting_tireddriving_Container).setOnClickListener(this);
        //报警音开关
        enableSwitch = (SwitchView) findViewById(R.id.alarm_setting_EnableAlarm);
        enableSwitch.setOnStateChangedListener(switchListener);

        maxSpeedValue = (TextView) findViewById(R.id.alarm_setting_maxspeed_Value);
        waterTempValue = (TextView) findViewById(R.id.alarm_setting_watertemperature_Value);
        tiredDrivingValue = (TextView) findViewById(R.id.alarm_setting_tireddriving_Value);
        maxSpeedUnit = (TextView) findViewById(R.id.alarm_setting_maxspeed_Unit);
        waterTempUnit = (TextView) findViewById(R.id.alarm_setting_watertemperature_Unit);
        tiredDrivingUnit = (TextView) findViewById(R.id.alarm_setting_tireddriving_Unit);
        rootLayout = (RelativeLayout) findViewById(R.id.mianback);
        if (AppConstants.appVariant != AppConstants.brandedVariant) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on each resume, so values changed elsewhere, including the chosen units, show
        // when returning here.
        refreshValues();
    }


    private void refreshValues() {

        boolean enableSwitchState = UnitSettings.isAlarmEnabled(this);
        float maxSpeedLimit = UnitSettings.getMaxSpeedAlarm(this);
        float waterTempLimit = UnitSettings.getWaterTemperatureAlarm(this);
        float tiredDrivingLimit = UnitSettings.getTiredDrivingAlarm(this);
        // Unit index 0 holds the speed unit and 3 the temperature unit here; a limit is converted
        // only when the unit text differs from km/h or ℃.
        boolean isSpeedKm = UnitSettings.getUnit(this, 0) .equals("km/h");
        boolean isWaterKm = UnitSettings.getUnit(this, 3).equals("℃");
        //单位换算
        float maxSpeedTemp = isSpeedKm ?  maxSpeedLimit: (float) UnitConverter.kmhToMph(maxSpeedLimit);
        float waterTemperatureTemp = isWaterKm ? waterTempLimit:(float) UnitConverter.celsiusToFahrenheit(waterTempLimit);



        // Sets the switch to match the stored flag so the UI reflects settings saved earlier.
        if (enableSwitchState == true) {
            enableSwitch.setOpened(true);
        } else {
            enableSwitch.setOpened(false);
        }
        maxSpeedValue.setText("" + (numberFormat.format(maxSpeedTemp)));
        waterTempValue.setText("" + (numberFormat.format(waterTemperatureTemp)));
        tiredDrivingValue.setText("" + (numberFormat.format(tiredDrivingLimit)));

        String maxSpeedUnitStr = UnitSettings.getUnit(this, 0);
        maxSpeedUnit.setText("" + (maxSpeedUnitStr));

        Map<String, Object> resultMap = UnitSettings.getUnitInfo(this, PidConfig.getInstance().getPid(18));

        // The casts unbox the map values, so a missing key would make these lines throw.
        boolean isEnglishUnit = (boolean) resultMap.get("IsEnglishUnit");
        int unitIndex = (int) resultMap.get("UnitIndex");

        // 结果未被使用
        if (isEnglishUnit && unitIndex != -1) {
            getResources().getString(UnitSettings.unitNameIds[unitIndex]);
        }

        String waterTemperatureTempStr = UnitSettings.getUnit(this, 3);
        waterTempUnit.setText("" + waterTemperatureTempStr);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_setting_navi_Back:
                finish();
                break;
            case R.id.alarm_setting_maxspeed_Container:
                showEditDialog(maxSpeedValue);
                break;
            case R.id.alarm_setting_watertemperature_Container:
                showEditDialog(waterTempValue);
                break;
            case R.id.alarm_setting_tireddriving_Container:
                showEditDialog(tiredDrivingValue);
                break;

        }
    }

    private void showEditDialog(TextView textView) {  //  对话框
        String textFromView = textView.getText().toString();
        try {
            // The view shows the locale format; the field takes the plain form.
            textFromView = numberFormat.parse(textFromView).toString();
        } catch (ParseException e) {
            // Keeps the text as shown.
        }
        InputDialogBuilder inputDialogBuilder = new InputDialogBuilder(this);
        // Prefills the field with the plain number, e.g. 1,234.5 shown in an English locale
        // becomes 1234.5, because parse returns a Number whose toString has no grouping.
        inputDialogBuilder.setInputText(textFromView);
        inputDialogBuilder.setPositiveButton(R.string.obddialog_alert_OK, new InputDialogBuilder.InputListener() {
            @Override
            public void onConfirm(DialogInterface dialog, int which, String inputStr) {
                try {
                    // Double.parseDouble reads '.' as the decimal point regardless of locale; text
                    // it cannot read lands in the catch below, which shows the data-wrong toast
                    // and leaves the dialog open.
                    double shuzhi = Double.parseDouble(inputStr);
                    // Negative values are refused with a toast and the dialog stays open; zero is
                    // accepted.
                    if (shuzhi < 0) {
                        ToastUtil.show(AlarmSettingActivity.this, getResources().getString(R.string.unit_setting_cue_DataShouldGreaterThan0), 1);
                    } else {
                        // The view gets the entered value in the user's unit before any
                        // conversion, so it stays in that unit while the saved value is metric.
                        textView.setText(numberFormat.format(shuzhi));
                        // The target view's id picks which limit to store.
                        switch (textView.getId()) {
                            case R.id.alarm_setting_maxspeed_Value:
                                boolean isSpeedKm = UnitSettings.getUnit(AlarmSettingActivity.this, 0) .equals("km/h");
                                if (!isSpeedKm) {
                                    // Reverses the display conversion in refreshValues, so the
                                    // stored speed stays in km/h.
                                    shuzhi = (float) UnitConverter.mphToKmh(shuzhi);
                                }
                                UnitSettings.setMaxSpeedAlarm(AlarmSettingActivity.this, (float) shuzhi);
                                break;
                            case R.id.alarm_setting_watertemperature_Value:
                                boolean isWaterKm = UnitSettings.getUnit(AlarmSettingActivity.this, 3).equals("℃");
                                if (!isWaterKm) {
                                    shuzhi = (float) UnitConverter.fahrenheitToCelsius(shuzhi);
                                }
                                UnitSettings.setWaterTemperatureAlarm(AlarmSettingActivity.this, (float) shuzhi);
                                break;
                            case R.id.alarm_setting_tireddriving_Value:
                                // No unit conversion applies to this limit.
                                UnitSettings.setTiredDrivingAlarm(AlarmSettingActivity.this, (float) shuzhi);
                                break;
                        }
                        // Dismissed only after a successful save; errors keep the dialog open for
                        // another try.
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    ToastUtil.show(AlarmSettingActivity.this, getResources().getString(R.string.unit_setting_cue_DataWrong), 1);
                }
            }
        });
        inputDialogBuilder.setNegativeButton(R.string.obddialog_alert_Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        InputDialog inputDialog = inputDialogBuilder.create();
        // Numeric keyboard with a decimal point but no sign flag; the cursor is then moved to the
        // end of the prefilled text.
        inputDialogBuilder.getEditText().setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        inputDialogBuilder.getEditText().setSelection(inputDialogBuilder.getEditText().getText().length());
        inputDialog.show();
    }
    /**
     * 报警音开关的监听事件
     */
    private SwitchView.a switchListener = new SwitchView.a() {
        // Callback a marks the switch opened and saves the alarm as enabled; b does the opposite.
        // Both set the view state themselves so it matches what is stored.
        @Override
        public void a(SwitchView view) {
            enableSwitch.setOpened(true);
            //设置为true，报警音开关处于开的状态
            UnitSettings.setAlarmEnabled(AlarmSettingActivity.this, true);
        }

        @Override
        public void b(SwitchView view) {
            enableSwitch.setOpened(false);
            //设置为false，报警音开关处于关的状态
            UnitSettings.setAlarmEnabled(AlarmSettingActivity.this, false);
        }
    };
}
