/*
 * Edits one automatic-screenshot rule for the PID passed in the intent extra "PID" (18 when
 * absent): a threshold value, whether it triggers above or below it, and which of the Dashboard
 * and Performance pages it applies to. onResume reads the rule through UnitConverter, converts
 * speed and temperature thresholds from stored km/h and ℃ to the chosen units, and marks the
 * current choices with the pidselect image or a transparent one. Each tap writes its change
 * straight back, so there is no save step; the page list is kept in selectedItems and rewritten
 * whole on every toggle.
 */
package telmeno.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.telmeno.util.ToastUtil;

import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.widget.CommonDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutomaticScreenshotSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView pidNameText;
    private TextView pidReferenceValue;

    private TextView pidReferenceUnit;

    private View moreThanContainer;
    private View lessThanContainer;

    private ImageView moreThanImage;
    private ImageView lessThanImage;

    private View dashboardContainer;
    private View performanceContainer;

    private ImageView dashboardImage;
    private ImageView performanceImage;

    /**
     * Fixed to the US locale so the decimal separator is '.', the form Float.parseFloat reads back
     * in showEditDialog; two decimals are set in onCreate.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

    /**
     * PID of the rule being edited; read in onResume and used by every save.
     */
    private int pid;

    /**
     * Page names chosen for this rule, mirrored from storage in onResume and written back whole on
     * each toggle.
     */
    private List<String> selectedItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automatic_screenshot_setting);

        numberFormat.setMaximumFractionDigits(2);
        // Without grouping, so the shown value (e.g. 5000 rpm) parses back when it is edited.
        numberFormat.setGroupingUsed(false);
        selectedItems = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.automatic_screenshot_setting_navi_Back).setOnClickListener(this);

        pidNameText = (TextView) findViewById(R.id.automatic_screenshot_setting_PIDName);
        findViewById(R.id.automatic_screenshot_setting_PIDReferenceContainer).setOnClickListener(this);
        pidReferenceValue = (TextView) findViewById(R.id.automatic_screenshot_setting_PIDReference);
        pidReferenceUnit = (TextView) findViewById(R.id.automatic_screenshot_setting_PIDReferenceUnit);

        pidReferenceValue = (TextView) findViewById(R.id.automatic_screenshot_setting_PIDReference);

        moreThanContainer = findViewById(R.id.automatic_screenshot_setting_MoreThanContainer);
        lessThanContainer = findViewById(R.id.automatic_screenshot_setting_LessThanContainer);

        moreThanImage = (ImageView) findViewById(R.id.automatic_screenshot_setting_MoreThanImage);
        lessThanImage = (ImageView) findViewById(R.id.automatic_screenshot_setting_LessThanImage);

        moreThanContainer.setOnClickListener(this);
        lessThanContainer.setOnClickListener(this);

        dashboardContainer = findViewById(R.id.automatic_screenshot_setting_DashboardContainer);
        performanceContainer = findViewById(R.id.automatic_screenshot_setting_PerformanceContainer);

        dashboardImage = (ImageView) findViewById(R.id.automatic_screenshot_setting_DashboardImage);
        performanceImage = (ImageView) findViewById(R.id.automatic_screenshot_setting_PerformanceImage);

        dashboardContainer.setOnClickListener(this);
        performanceContainer.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume together with the rule, so the fields are refreshed from storage
        // each time the screen returns.
        pid = getIntent().getIntExtra("PID", 18);
        float screenshotArgs = UnitConverter.getRuleLimit(this, pid);
        int screenshotStandard = UnitConverter.getRuleMode(this, pid);
        String[] screenedInterfaceArray = UnitConverter.getRuleModules(this, pid);

        String tempUnit = "";

        // Only PIDs 17, 18, 6 and 5 set a name and unit; any other PID keeps the layout's name
        // text and an empty unit, and its value is shown unconverted.
        switch (pid) {
            case 17:
                tempUnit = "rpm";
                pidNameText.setText(R.string.automatic_screenshot_setting_RPM);
                break;
            case 18:
                pidNameText.setText(R.string.automatic_screenshot_setting_VSS);
                tempUnit = UnitConverter.getUnit(this, 0);
                boolean isSpeedKm = UnitConverter.getUnit(this, 0) .equals("km/h");
                if (!isSpeedKm) {
                    // Stored speed is in km/h; when the unit text is anything other than km/h, the
                    // value goes through kmhToMph before display.
                    screenshotArgs = (float) UnitConverter.kmhToMph(screenshotArgs);
                }
                break;
            case 6:
                pidNameText.setText(R.string.automatic_screenshot_setting_ECT);
                tempUnit = UnitConverter.getUnit(this, 3);
                boolean isWaterKm = UnitConverter.getUnit(this, 3).equals("℃");
                if (!isWaterKm) {
                    screenshotArgs = (float) UnitConverter.celsiusToFahrenheit(screenshotArgs);
                }
                break;
            case 5:
                tempUnit = "%";
                pidNameText.setText(R.string.automatic_screenshot_setting_LOADPCT);
                break;


        }


        // E.g. a stored 3000 shows as 3000 and 3000.456 as 3000.46.
        pidReferenceValue.setText(numberFormat.format(screenshotArgs));
        pidReferenceUnit.setText(tempUnit);


        // Mode 0 marks more-than and 1 marks less-than; any other value leaves both images
        // unchanged.
        switch (screenshotStandard) {
            case 0:
                moreThanImage.setImageResource(R.drawable.pidselect);
                lessThanImage.setImageResource(R.color.cmTransparent);
                break;
            case 1:
                moreThanImage.setImageResource(R.color.cmTransparent);
                lessThanImage.setImageResource(R.drawable.pidselect);
                break;
        }


        // Cleared first so repeated onResume calls don't duplicate entries.
        selectedItems.clear();
        for (int i = 0; i < screenedInterfaceArray.length; i++) {
            selectedItems.add(screenedInterfaceArray[i]);
        }
        // Matching is by exact string, so the stored names must be Dashboard and Performance
        // spelled this way.
        if (selectedItems.contains("Dashboard")) {
            dashboardImage.setImageResource(R.drawable.pidselect);
        } else {
            dashboardImage.setImageResource(R.color.cmTransparent);
        }

        if (selectedItems.contains("Performance")) {
            performanceImage.setImageResource(R.drawable.pidselect);
        } else {
            performanceImage.setImageResource(R.color.cmTransparent);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.automatic_screenshot_setting_navi_Back:
                finish();
                break;
            case R.id.automatic_screenshot_setting_PIDReferenceContainer:
                showEditDialog(pidReferenceValue);
                break;
            case R.id.automatic_screenshot_setting_MoreThanContainer:
                moreThanImage.setImageResource(R.drawable.pidselect);
                lessThanImage.setImageResource(R.color.cmTransparent);

                // Mode is saved at once: 0 for more-than and 1 for less-than, matching how
                // onResume reads it.
                UnitConverter.setPidAlarmMode(this, pid, 0);

                break;
            case R.id.automatic_screenshot_setting_LessThanContainer:
                moreThanImage.setImageResource(R.color.cmTransparent);
                lessThanImage.setImageResource(R.drawable.pidselect);

                UnitConverter.setPidAlarmMode(this, pid, 1);

                break;
            case R.id.automatic_screenshot_setting_DashboardContainer:
                // Toggles list membership and the check image together so the UI and the list stay
                // in step.
                if (selectedItems.contains("Dashboard")) {
                    dashboardImage.setImageResource(R.color.cmTransparent);
                    selectedItems.remove("Dashboard");
                } else {
                    dashboardImage.setImageResource(R.drawable.pidselect);
                    selectedItems.add("Dashboard");
                }

                // Copies the whole list, not just this page, so saving keeps the other page's
                // choice; e.g. with Performance selected, adding Dashboard saves [Performance,
                // Dashboard].
                String[] dashboardScreened = new String[selectedItems.size()];
                for (int i = 0; i < selectedItems.size(); i++) {
                    dashboardScreened[i] = selectedItems.get(i);
                }
                UnitConverter.setPidShowPages(this, pid, dashboardScreened);
                break;
            case R.id.automatic_screenshot_setting_PerformanceContainer:
                if (selectedItems.contains("Performance")) {
                    performanceImage.setImageResource(R.color.cmTransparent);
                    selectedItems.remove("Performance");
                } else {
                    performanceImage.setImageResource(R.drawable.pidselect);
                    selectedItems.add("Performance");
                }

                // Same whole-list save as the Dashboard case, so the two toggles never overwrite
                // each other.
                String[] performanceScreened = new String[selectedItems.size()];
                for (int i = 0; i < selectedItems.size(); i++) {
                    performanceScreened[i] = selectedItems.get(i);
                }
                UnitConverter.setPidShowPages(this, pid, performanceScreened);
                break;
        }
    }


    private void showEditDialog(TextView textView) {
        // Prefilled with the shown text; no reverse parse is needed because the formatter here
        // writes plain digits and '.'.
        String textFromView = textView.getText().toString();
        final CommonDialog dialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_editalarm_dialog, null);
        final EditText editText = (EditText) view.findViewById(R.id.common_editdialog_et);
        editText.setText(textFromView);
        view.findViewById(R.id.common_editdialog_btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = editText.getText().toString();
                try {
                    // Any text Float.parseFloat rejects goes to the catch, which shows the
                    // data-wrong toast and leaves the dialog open; negative values are not
                    // rejected here.
                    float shuzhi = Float.parseFloat(inputStr);
                    // Shows the entry in the user's unit before conversion, so the saved value can
                    // differ from the shown one.
                    textView.setText(numberFormat.format(shuzhi));
                    // Speed and temperature are turned back to km/h and ℃ before saving, while 5
                    // and 17 are saved as typed; for any other PID nothing is saved, although the
                    // view text has already changed and the dialog still closes.
                    switch (pid) {
                        case 18:
                            boolean isSpeedKm = UnitConverter.getUnit(AutomaticScreenshotSettingActivity.this, 0).equals("km/h");
                            if (!isSpeedKm) {
                                shuzhi = (float) UnitConverter.mphToKmh(shuzhi);
                            }
                            UnitConverter.setPidAlarmValue(AutomaticScreenshotSettingActivity.this, pid, shuzhi);
                            break;
                        case 6:
                            boolean isWaterKm = UnitConverter.getUnit(AutomaticScreenshotSettingActivity.this, 3).equals("℃");
                            if (!isWaterKm) {
                                shuzhi = (float) UnitConverter.fahrenheitToCelsius(shuzhi);
                            }
                            UnitConverter.setPidAlarmValue(AutomaticScreenshotSettingActivity.this, pid, shuzhi);
                            break;
                        case 5:
                            UnitConverter.setPidAlarmValue(AutomaticScreenshotSettingActivity.this, pid, shuzhi);
                            break;
                        case 17:
                            UnitConverter.setPidAlarmValue(AutomaticScreenshotSettingActivity.this, pid, shuzhi);
                            break;
                    }

                    dialog.dismiss();
                } catch (Exception e) {
                    ToastUtil.show(AutomaticScreenshotSettingActivity.this, getResources().getString(R.string.unit_setting_cue_DataWrong), 1);
                }
            }
        });
        view.findViewById(R.id.common_editdialog_btncancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Decimal numeric keyboard without a sign flag; the cursor is moved to the end of the
        // prefilled text.
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setSelection(editText.getText().length());
        // The dialog is shown through the shared VehicleConnectManager instance with the inflated
        // view as its content.
        VehicleConnectManager.getInstance().showCenterDialog(dialog, true, view, true);
    }


}
