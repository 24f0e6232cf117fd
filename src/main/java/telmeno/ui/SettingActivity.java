/*
 * Shows the top-level settings menu. Each row opens a sub-screen through
 * VehicleConnectManager.startIntent, the return icon closes the screen, and the reset row asks for
 * confirmation before restoring defaults. On confirm, two preference flags are written, then
 * resetSettings shows a full-screen wait dialog, rewrites the stored settings and the car record,
 * and sends the language to the device. The screen's Telmeno listener is installed on each resume
 * and removed on destroy, and it handles the device's replies. waitDialog is shared between
 * showWaitDialog and that listener, so the dialog exists before any reply that would close it.
 */
package telmeno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.VehicleConnectManager;
import telmeno.logic.UnitConverter;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullscreenDialog;
import telmeno.widget.ancelhome.anim.BackgroundCycler;

import com.garnemex.bd310.R;
import com.telmeno.util.LanguageUtils;
import com.telmeno.util.PrefsUtils;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

/**
 * Views are looked up once in setupWindowFlags. Every click on them goes to the single onClick
 * below, which chooses its branch by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared manager instance, fetched in setupWindowFlags. onResume, onDestroy, the listener and
     * resetSettings all call through it, so it must be set before any of them runs.
     */
    private VehicleConnectManager controller;
    private RelativeLayout communicationsLayout;
    private RelativeLayout unitsLayout;
    private RelativeLayout alarmLayout;
    private RelativeLayout generalLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout resetInitLayout;
    private ImageView returnButton;
    /**
     * Badge on the About Us row. It is visible only while the stored flag
     * homeObdSettingRedPointShow is true, and it is checked once when the screen is created.
     */
    private ImageView aboutUsRedPoint ;
    /**
     * Installed on the shared Telmeno instance in onResume. Type 102 makes the controller send
     * the PID list. Type 309 is forwarded to the controller, closes the reset wait dialog if one
     * is open, and finishes this screen. Every type returns null.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int type, String data) {
            switch (type) {
                case 102:
                    controller.sendPidList();
                    return null;
                case 309:
                    controller.handleResponse(type, data);
                    // The null check covers a 309 reply that arrives while no reset is waiting.
                    // Clearing the field afterwards means a second 309 does not dismiss the same
                    // dialog again.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    finish();
                    return null;
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // setupWindowFlags binds views and listeners, so it has to run after setContentView.
        // Before that, findViewById has no layout to search and returns null.
        setupWindowFlags();
    }

    private void setupWindowFlags() {
        controller = VehicleConnectManager.getInstance();
        communicationsLayout = (RelativeLayout) findViewById(R.id.setting_main_communications);
        unitsLayout = (RelativeLayout) findViewById(R.id.setting_main_units);
        alarmLayout = (RelativeLayout) findViewById(R.id.setting_main_alarm);
        generalLayout = (RelativeLayout) findViewById(R.id.setting_main_general);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.setting_main_aboutus);
        communicationsLayout.setOnClickListener(this);
        unitsLayout.setOnClickListener(this);
        alarmLayout.setOnClickListener(this);
        generalLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);

        resetInitLayout = (RelativeLayout) findViewById(R.id.setting_main_resetinit);
        resetInitLayout.setOnClickListener(this);
        returnButton = (ImageView) findViewById(R.id.setting_main_return);
        returnButton.setOnClickListener(this);
        aboutUsRedPoint = (ImageView) findViewById(R.id.ivred_setting_main_aboutus);
        // getPref returns an Object, so the cast expects a Boolean under this key. false is the
        // default when the key is absent, and that default hides the badge.
        Boolean show = (Boolean) PrefsUtils.getPref(this,
                "homeObdSettingRedPointShow", false);
        if (show) {
            aboutUsRedPoint.setVisibility(View.VISIBLE);
        }else {
            aboutUsRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each navigation branch starts its screen through the manager's startIntent. An id not
        // listed here falls through and does nothing.
        switch (v.getId()) {
            case R.id.setting_main_communications:
                intent = new Intent(this, CommunicationSettingActivity.class);
                VehicleConnectManager.getInstance().startIntent(intent, this);
                break;
            case R.id.setting_main_units:
                intent = new Intent(this, UnitSettingActivity.class);
                VehicleConnectManager.getInstance().startIntent(intent, this);
                break;
            case R.id.setting_main_alarm:
                intent = new Intent(this, AlarmSettingActivity.class);
                VehicleConnectManager.getInstance().startIntent(intent, this);
                break;
            case R.id.setting_main_general:
                intent = new Intent(this, GeneralSettingActivity.class);
                VehicleConnectManager.getInstance().startIntent(intent, this);

                break;
            case R.id.setting_main_aboutus:
                intent = new Intent(this, AboutUsActivity.class);
                VehicleConnectManager.getInstance().startIntent(intent, this);

                break;
            case R.id.setting_main_resetinit:
            {
                @SuppressWarnings("static-access")
                final CommonDialog dialog = new CommonDialog(this);
                LayoutInflater inflaterDl = LayoutInflater.from(this);
                View dialogView = inflaterDl.inflate(
                        R.layout.common_toast_dialog, null);
                final Button btnOk = (Button) dialogView
                        .findViewById(R.id.toast_dialog_btnok);
                final Button btnCancel = (Button) dialogView
                        .findViewById(R.id.toast_dialog_btncancel);
                final TextView tvShow = (TextView) dialogView
                        .findViewById(R.id.toast_dialog_tvshow);
                tvShow.setText(getResources().getString(
                        R.string.settingRestoreInitialSettingsCue));
                // Confirm stores settingLanguageNotAutoConnect and the restartAty marker before
                // resetSettings runs. The marker is therefore already saved when this screen next
                // resumes.
                btnOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        PrefsUtils.putPref(SettingActivity.this,
                                "settingLanguageNotAutoConnect", true);
                        // This is the same value that onResume tests before finishing the screen.
                        PrefsUtils.putPref(SettingActivity.this, "restartAty",
                                10086);
                        dialog.dismiss();
                        // The confirm dialog is dismissed first, so the wait dialog shown by
                        // resetSettings is the only one left on screen.
                        resetSettings();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                VehicleConnectManager.getInstance().showCenterDialog(dialog, true, dialogView,
                        true);
                break;
            }
            case R.id.setting_main_return:
                finish();
                break;
        }
    }

    private BackgroundCycler backgroundCycler;
    private FullscreenDialog waitDialog;

    private void showWaitDialog() {
        waitDialog = new FullscreenDialog(this);
        LayoutInflater inflaterDl = LayoutInflater.from(this);
        View dialogView = inflaterDl.inflate(
                R.layout.common_freeze_waitdialog, null);
        ImageView waitImage = (ImageView)
                dialogView.findViewById(R.id.common_freezewait_citycar);
        // The cycler is given the wait dialog's image view and the id list from getFreezeCityIds.
        // The arguments 20 and true are passed through as written.
        backgroundCycler = new BackgroundCycler(waitImage, controller.getFreezeCityIds(this), 20, true);
        // Within this screen, only the listener's type 309 branch calls dismiss on this dialog.
        VehicleConnectManager.getInstance().showFullDialog(waitDialog, false, dialogView, false);
    }

    /**
     * Restores defaults in one pass. It shows the wait dialog first, then rewrites the stored
     * preferences and the car record, then sends the language (command 102). Only a type 309
     * response in telmenoListener closes the wait dialog, and that response also finishes the
     * screen.
     */
    private void resetSettings() {
        showWaitDialog();
        // Record id 1 is read, changed in memory, and written back by upDateById further down.
        // Setter calls on carL take effect in storage only through that write.
        SaveL carL = SaveTool.getOutInstance().getById(1L);
        // These chained setters clear the stored connection method name and address, so the record
        // no longer names a saved connection.
        carL.setComConnectMethodName("").setComConnectMethodAddress("");
        UnitConverter.setConnectType(this, 1);
        UnitConverter.setUnitMode(this, 0);
        UnitConverter.setAlarmEnabled(this, true);
        UnitConverter.setSpeedAlarm(this, 120.0F);
        UnitConverter.setWaterTempAlarm(this, 110.0F);
        UnitConverter.setFatigueAlarm(this, 3.0F);
        LanguageUtils.setLanguage(this, 0);
        UnitConverter.setAutoConnectMode(this, 0);
        UnitConverter.setKeepScreenOn(this, false);
        UnitConverter.setThemeIndex(this, 0);
        UnitConverter.setSoundEnabled(this, true);
        UnitConverter.setDisplayMode(this, 0);
        UnitConverter.setFirstStart(this, false);
        UnitConverter.setShowGuide(this, true);
        // Default display order of the OBD items, stored on the car record exactly as listed.
        ArrayList<Integer> obdItemSort = new ArrayList<Integer>();
        obdItemSort.add(3);
        obdItemSort.add(1);
        obdItemSort.add(7);
        obdItemSort.add(0);
        obdItemSort.add(2);
        obdItemSort.add(5);
        obdItemSort.add(4);
        obdItemSort.add(10);
        obdItemSort.add(8);
        obdItemSort.add(6);
        obdItemSort.add(9);
        carL.setObdItemSort(obdItemSort);
        carL.setObdMainItemSort(1);
        // Writes the cleared connection fields and both sort settings in one update.
        SaveTool.getOutInstance().upDateById(carL);
        // A single array shared by the four PID entries below. Each entry gets its own alarm
        // value, alarm mode 0 and these two page names.
        String show[] = new String[]{"Performance", "Dashboard"};
        UnitConverter.setPidAlarmValue(this, 18, 80.0F);
        UnitConverter.setPidAlarmMode(this, 18, 0);
        UnitConverter.setPidShowPages(this, 18, show);
        UnitConverter.setPidAlarmValue(this, 17, 5000.0F);
        UnitConverter.setPidAlarmMode(this, 17, 0);
        UnitConverter.setPidShowPages(this, 17, show);
        UnitConverter.setPidAlarmValue(this, 5, 40.0F);
        UnitConverter.setPidAlarmMode(this, 5, 0);
        UnitConverter.setPidShowPages(this, 5, show);
        UnitConverter.setPidAlarmValue(this, 6, 110.0F);
        UnitConverter.setPidAlarmMode(this, 6, 0);
        UnitConverter.setPidShowPages(this, 6, show);
        UnitConverter.setHomeLayout(this, 2);
        // Sent last, after every default is stored. The code read back from LanguageUtils reflects
        // the setLanguage(this, 0) call above.
        controller.sendLanguage(LanguageUtils.getLanguageCode(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so this screen's listener is the one installed on the shared
        // Telmeno instance whenever the screen is in front.
        controller.getTelmeno().setOnTelmenoListener(telmenoListener);
        // 10086 marks a pending restart after the settings were reset
        int refreshInt = (Integer) PrefsUtils.getPref(this, "restartAty", 0);
        // restartAty is not cleared here. Once a reset stores 10086, the screen finishes on every
        // resume while that value remains.
        if (refreshInt == 10086) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance that onResume installed, so replies stop reaching
        // this destroyed screen.
        controller.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }
}
