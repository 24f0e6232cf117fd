/*
 * Shows the app and device firmware update screen. On creation it reads the installed app version
 * and the firmware and module versions kept in preferences, then requests the vendor's software
 * list and compares each entry against them to set up the two rows. The app row goes through
 * IndexPresenter, which calls back into showUpdate, showProgress and showComplete to download,
 * check and install a new APK. The firmware row runs startUpgrade, which either opens a device
 * picker over the bound BluetoothService or downloads a firmware file and sends a command to the
 * device. Device progress arrives as ACTION_PROGRESS broadcasts and connection results as
 * ACTION_CONNECTION broadcasts, with upgradeMode, updateList and the dialog fields as the state
 * these callbacks share.
 */
package com.garnemex.bd310.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.library.APLibrary;

import com.garnemex.obd.AppConstants;
import com.garnemex.obd.BaseActivity;
import com.garnemex.obd.R;
import com.garnemex.bd310.dashboards.BluetoothDeviceItem;
import com.garnemex.bd310.diagnostics.troublecode.DiaTroubleWaitView;
import com.garnemex.bd310.main.servierbt.BluetoothService;
import com.garnemex.bd310.main.widget.CenterDialog;
import com.garnemex.bd310.main.widget.DeviceListAdapter;
import com.garnemex.bd310.member.MemberConfig;
import com.garnemex.bd310.member.bean.BeanMemberAll;
import com.garnemex.bd310.member.http.MemberHttpClient;
import com.garnemex.bd310.member.http.MemberRequestCallback;
import com.garnemex.bd310.settings.firmware.download.listener.DownloadListener;
import com.garnemex.bd310.settings.firmware.download.task.FirmwareDownloader;
import com.garnemex.bd310.settings.update.BeanSettingUpdate;
import com.garnemex.bd310.settings.update.IndexContract;
import com.garnemex.bd310.settings.update.IndexPresenter;
import com.garnemex.bd310.tool.LogUtil;
import com.garnemex.bd310.tool.PreferenceUtil;
import com.garnemex.bd310.tool.ScreenUtils;
import com.garnemex.bd310.tool.ToastUtil;
import com.garnemex.bd310.tool.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the presenter's view through IndexContract.View and as its own click listener, which is
 * registered only on the finish button.
 */
public class SettingUpdateActivity extends BaseActivity implements View.OnClickListener, IndexContract.View {
    private IndexPresenter presenter;
    /**
     * Built once in showUpdate and kept, so later calls while it exists do not build or show a
     * second dialog.
     */
    private Dialog updateDialog;
    /**
     * confirmDialog asks before a firmware download; downloadDialog shows both the download and
     * the device transfer progress and is closed by the progress receiver or on a download error.
     */
    private CenterDialog confirmDialog, downloadDialog;

    /**
     * Assigned when the user accepts the app update and then written by showProgress, so
     * showProgress depends on that accept button having run first.
     */
    private TextView progressText;
    private DiaTroubleWaitView updateWaitView;

    private ImageView finishButton;

    private TextView versionOne, versionTwo;
    private TextView contentOne;
    private TextView contentTwoOne, contentTwoTwo, contentTwoThree;
    private TextView tipOne, tipTwo;
    private TextView gradeOne, gradeTwo;
    private TextView titleOne, titleTwo;
    private String appVersion, firmwareVersion, moduleOneVersion, moduleTwoVersion;
    /**
     * Holds the server entries after the first one: index 0 is the app, 1 the firmware, 2 the
     * module; it is cleared and rebuilt on every successful loadUpdateInfo response.
     */
    private ArrayList<BeanSettingUpdate> updateList;
    /**
     * Installed versions in the same order as updateList (app, firmware, module), plus a fourth
     * fixed module value, filled in initViews.
     */
    private ArrayList<String> currentVersions;

    private LinearLayout appLayout, firmwareLayout;

    /**
     * Null until onServiceConnected runs; startUpgrade and the update-info callback check for null
     * before using it.
     */
    private BluetoothService.BluetoothBinder bluetoothService;
    private ServiceConnection serviceConnection;
    /**
     * Set when the user picks a device in this screen's picker; onDestroy then turns reconnection
     * off and disconnects, and leaves a connection made elsewhere untouched.
     */
    private boolean deviceSelected;
    private BroadcastReceiver progressReceiver, connectionReceiver;
    /**
     * 0 means no firmware work, 1 the firmware entry (updateList index 1), 2 the module entry
     * (index 2), 3 both with firmware first; chosen in loadUpdateInfo and lowered from 3 to 2 by
     * the progress receiver.
     */
    private int upgradeMode = 0;
    private CenterDialog updateProgressDialog;
    private int connectState = -1;
    /**
     * Resolved download addresses; a server path that does not already start with http gets the
     * vendor host prefixed.
     */
    private String firmwareUrl = "", appUrl = "";
    /**
     * Views inside the current downloadDialog, replaced each time a download starts; they stay
     * null until the first download dialog is built, which is why the progress receiver checks
     * them.
     */
    private TextView downloadProgressText;
    private DiaTroubleWaitView downloadWaitView;
    /**
     * Wait dialog shown after a device is picked; it cannot be cancelled and only the connection
     * receiver dismisses it.
     */
    private CenterDialog connectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_update);
        deviceSelected = false;

        appVersion = VersionUtil.getAppVersion(SettingUpdateActivity.this);
        // Firmware and module versions come from the preference keys the progress receiver writes
        // after a finished upgrade; until then the defaults 1.0.0 and 1.1.0 are used.
        firmwareVersion = (String) PreferenceUtil.get(SettingUpdateActivity.this, "updatafirmbanben", "1.0.0");
        moduleOneVersion = (String) PreferenceUtil.get(SettingUpdateActivity.this, "updatamodulebanben", "1.1.0");
        // Fixed value; it fills the fourth slot of currentVersions, which no comparison in this
        // class reads.
        moduleTwoVersion = "1.1.0";
        // Must run after the versions above are read, since it copies them into currentVersions,
        // and before loadUpdateInfo, whose callback clears updateList created here.
        initViews();


        // The presenter has to exist before the app row can be clicked, because that click handler
        // calls checkUpdate on it.
        presenter = new IndexPresenter(this);
        // Starts the network request; both rows stay hidden, as set in initViews, until the
        // success callback fills and shows them.
        loadUpdateInfo();

        // The binder is stored for the life of the screen; the disconnect callback does nothing,
        // so the field keeps the last binder.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bluetoothService = (BluetoothService.BluetoothBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        Intent bsi = new Intent(SettingUpdateActivity.this, BluetoothService.class);
        // BIND_AUTO_CREATE starts the service if needed; the matching unbindService call is in
        // onDestroy.
        bindService(bsi, serviceConnection, Context.BIND_AUTO_CREATE);

        // Handles device transfer progress; only broadcasts of type 17 are acted on and others
        // fall through the switch.
        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing type extra gives -1, which matches no case.
                int intentType = intent.getIntExtra("type", -1);
                switch (intentType) {
                    case 17:
                        // after the first part of a two-part upgrade, continue with the second part
                        if (upgradeMode == 3 && intent.getIntExtra("cn", -2) == 100) {
                            // Switching the mode first means the module part's own 100 later
                            // reaches the completion block below; the firmware part's 100 returns
                            // here, so no version is stored and no disconnect happens between the
                            // two parts.
                            upgradeMode = 2;
                            startUpgrade(2);
                            return;
                        }

                        if (upgradeMode == 1) {
                        }

                        // Read again for the general case: -2 means the extra is absent and the
                        // broadcast is ignored, while -1 closes the download dialog without
                        // storing anything.
                        int progress = intent.getIntExtra("cn", -2);
                        if (progress == -2) {
                            return;
                        }
                        if (progress == -1) {
                            if(downloadDialog!=null){
                                downloadDialog.dismiss();
                            }

                            return;
                        }
                        // These views are still null if no download dialog has been built yet on
                        // this screen.
                        if (downloadWaitView != null) {
                            downloadWaitView.setProgress(progress);
                        }
                        if (downloadProgressText != null) {
                            downloadProgressText.setText(progress + "%");
                        }

                        // Completion: the keys written here are the ones onCreate reads, so a
                        // reopened screen compares against the versions just installed.
                        if (progress == 100) {
                            if(downloadDialog!=null){
                                downloadDialog.dismiss();
                            }
                            try {
                                // The firmware version is written after every finished mode, mode
                                // 2 alone included; any exception here, such as from a short list,
                                // is caught and the UI update below still runs.
                                PreferenceUtil.put(SettingUpdateActivity.this, "updatafirmbanben", updateList.get(1).getVersionName());
                                // Mode 2 is the module upgrade, alone or as the second part of mode 3.
                                if (upgradeMode == 2) {
                                    PreferenceUtil.put(SettingUpdateActivity.this, "updatamodulebanben", updateList.get(2).getVersionName());
                                }
                            } catch (Exception e) {

                            }
                            ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.diagnoiccomplete), 0);
                            firmwareLayout.setEnabled(false);
                            tipTwo.setText(getResources().getString(R.string.currentlythelatestversion));
                            gradeTwo.setVisibility(View.GONE);
                            // Ends the device connection once the transfer reports 100.
                            bluetoothService.disconnect();
                        }
                        break;
                }
            }
        };
        IntentFilter progressFilter = new IntentFilter();
        progressFilter.addAction(AppConstants.ACTION_PROGRESS);
        // Registered here and unregistered in onDestroy, so these broadcasts reach the screen only
        // while it exists.
        registerReceiver(progressReceiver, progressFilter);

        connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The msg extra is matched against two fixed literals: the first is handled as a
                // successful connection, the second as a failure, and any other text is ignored.
                String statusMsg = intent.getStringExtra("msg");
                if (statusMsg.equals("连接成功")) {
                    if (connectDialog != null) {
                        connectDialog.dismiss();
                        ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.connectsuccessfully), 0);
                    }
                    // Reloading re-evaluates both rows; if the service now reports connected, the
                    // connect prompt set at the end of the success callback gives way to the real
                    // firmware state.
                    loadUpdateInfo();
                } else if (statusMsg.equals("连接失败")) {
                    // Failure only closes the wait dialog and shows a toast; the firmware row
                    // keeps its connect prompt so the user can try again.
                    if (connectDialog != null) {
                        connectDialog.dismiss();
                        ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.connectionfailed) + ":" + MemberConfig.CONNECTION_FAILED_DETAIL, Toast.LENGTH_SHORT);
                    }
                }
            }
        };

        IntentFilter connectionFilter = new IntentFilter();
        connectionFilter.addAction(AppConstants.ACTION_CONNECTION);
        registerReceiver(connectionReceiver, connectionFilter);

        appLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the version name from PackageManager at click time rather than the
                    // value cached in onCreate, then passes it to presenter.checkUpdate;
                    // showUpdate, showProgress and showComplete are the view methods it can call
                    // back.
                    String version = SettingUpdateActivity.this.getPackageManager().
                            getPackageInfo(SettingUpdateActivity.this.getPackageName(), 0).versionName;
                    presenter.checkUpdate(version);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        firmwareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.getInstance().log("升级固件");
                // Uses the mode chosen by loadUpdateInfo; while disconnected this opens the device
                // picker, and with a connection mode 0 does nothing.
                startUpgrade(upgradeMode);
            }
        });
    }

    /**
     * Builds the query URL from the product flavor and locale, requests the software list and maps
     * response entries 1 to 3 onto the app and firmware rows; it runs at start and again after
     * each successful connection.
     */
    private void loadUpdateInfo() {
        String urlstr = "";
        // The flavor decides the oemname field; the language field is zh when the language-country
        // tag contains zh and en otherwise, e.g. zh-CN gives zh and en-US gives en.
        if (AppConstants.FLAVOR_OBDMATE == AppConstants.FLAVOR_OBDMATE_ALT) {
            Locale locale = Locale.getDefault();

            if ((locale.getLanguage() + "-" + locale.getCountry()).contains("zh")) {
                // The JSON query is passed through APLibrary.encryptV2 and sent as the params
                // value.
                urlstr = "http://m.vendor.example:8080/VendorTMS/app.do?v=2&cmd=301&params=" + APLibrary.encryptV2("{" + "\"softwareName\":\"OBDMate\",\"softwareType\":0,\"oemname\":\"OBDMate\",\"language\":\"zh\"" + "}");
            } else {
                urlstr = "http://m.vendor.example:8080/VendorTMS/app.do?v=2&cmd=301&params=" + APLibrary.encryptV2("{" + "\"softwareName\":\"OBDMate\",\"softwareType\":0,\"oemname\":\"OBDMate\",\"language\":\"en\"" + "}");
            }

        } else if (AppConstants.FLAVOR_OBDMATE == AppConstants.FLAVOR_ANCEL) {
            Locale locale = Locale.getDefault();
            if ((locale.getLanguage() + "-" + locale.getCountry()).contains("zh")) {
                urlstr = "http://m.vendor.example:8080/VendorTMS/app.do?v=2&cmd=301&params=" + APLibrary.encryptV2("{" + "\"softwareName\":\"OBDMate\",\"softwareType\":0,\"oemname\":\"ANCEL\",\"language\":\"zh\"" + "}");
            } else {
                urlstr = "http://m.vendor.example:8080/VendorTMS/app.do?v=2&cmd=301&params=" + APLibrary.encryptV2("{" + "\"softwareName\":\"OBDMate\",\"softwareType\":0,\"oemname\":\"ANCEL\",\"language\":\"en\"" + "}");
            }
        }
        // No body is passed and the reply is parsed into BeanMemberAll; each failure callback
        // below only shows a toast, leaving the rows hidden on a first load and updateList
        // unchanged.
        MemberHttpClient.getInstance().request(SettingUpdateActivity.this, urlstr, null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll memberAll) {
                // Clearing first keeps indices 0 to 2 meaning app, firmware and module when the
                // list is rebuilt after a reconnect.
                updateList.clear();

                List<BeanMemberAll.SoftwareBean> softwareBeanList = memberAll.getSoftware();

                // Response entry 0 is skipped, so response entry 1 becomes index 0; the reads of
                // indices 0 to 2 below need at least four response entries.
                for (int i = 0; i < softwareBeanList.size(); i++) {
                    if (i == 0) {
                        continue;
                    }
                    BeanSettingUpdate beanSettingUpdate = new BeanSettingUpdate();
                    // Each field is built with + "", so a missing server value arrives as the
                    // four-letter text null, which the checks below test for alongside a real
                    // null.
                    beanSettingUpdate.setVersionName(softwareBeanList.get(i).getLatestVersion() + "")
                            .setDescription(softwareBeanList.get(i).getDescription() + "")
                            .setDowmloadurl(softwareBeanList.get(i).getDownloadUrl() + "")
                            .setCurrentVersion(softwareBeanList.get(i).getSoftwareId() + "");

                    updateList.add(beanSettingUpdate);
                }
                // App row: an absent version or one that is not newer disables the row and shows
                // the installed version; only a newer one enables it and shows the server version
                // and description.
                if (updateList.get(0).getVersionName() == null) {
                    appLayout.setEnabled(false);
                    tipOne.setText(getResources().getString(R.string.currentlythelatestversion));
                    gradeOne.setVisibility(View.GONE);
                    versionOne.setText("V" + currentVersions.get(0));
                    contentOne.setVisibility(View.GONE);
                } else {
                    if (updateList.get(0).getVersionName().equals("null")) {
                        appLayout.setEnabled(false);
                        tipOne.setText(getResources().getString(R.string.currentlythelatestversion));
                        gradeOne.setVisibility(View.GONE);
                        versionOne.setText("V" + currentVersions.get(0));
                        contentOne.setVisibility(View.GONE);
                    } else {
                        // A compareVersion result of -1 is the case handled as an update being
                        // available.
                        if (VersionUtil.compareVersion(currentVersions.get(0), updateList.get(0).getVersionName()) == -1) {
                            appLayout.setEnabled(true);
                            tipOne.setText(getResources().getString(R.string.foundthatthenewversioncanbeupdated));
                            gradeOne.setVisibility(View.VISIBLE);
                            versionOne.setText("V" + updateList.get(0).getVersionName());
                            // An empty or null description leaves contentOne's visibility as it
                            // was.
                            if (updateList.get(0).getDescription() == null || updateList.get(0).getDescription().equals("")) {

                            } else {
                                contentOne.setVisibility(View.VISIBLE);
                                contentOne.setText("" + updateList.get(0).getDescription());
                            }
                        } else {
                            appLayout.setEnabled(false);
                            tipOne.setText(getResources().getString(R.string.currentlythelatestversion));
                            gradeOne.setVisibility(View.GONE);
                            versionOne.setText("V" + currentVersions.get(0));
                            contentOne.setVisibility(View.GONE);
                        }
                    }
                }

                // forCompare01 and 02 are display texts, 03 and 04 are comparison values; a
                // missing version turns into an empty display text and 1.0.0 for comparison.
                String forCompare01 = updateList.get(1).getVersionName() + "";
                String forCompare02 = updateList.get(2).getVersionName() + "";

                String forCompare03 = updateList.get(1).getVersionName() + "";
                String forCompare04 = updateList.get(2).getVersionName() + "";
                if (updateList.get(1).getVersionName() == null) {
                    LogUtil.getInstance().log("1是空的");
                    forCompare01 = "";
                    forCompare03 = "1.0.0";
                }
                if (updateList.get(1).getVersionName().equals("null")) {
                    forCompare03 = "1.0.0";
                    forCompare01 = "";
                    LogUtil.getInstance().log("111是空的");
                }
                if (updateList.get(2).getVersionName() == null) {
                    LogUtil.getInstance().log("2是空的");
                    forCompare02 = "";
                    forCompare04 = "1.0.0";
                }
                if (updateList.get(2).getVersionName().equals("null")) {
                    forCompare04 = "1.0.0";
                    forCompare02 = "";
                    LogUtil.getInstance().log("222是空的");
                }
                LogUtil.getInstance().log("one:" + currentVersions.get(1) + "   two:" + currentVersions.get(2) + "   three:" + forCompare03 + "   four:" + forCompare04);
                // Branches are tried in order: both parts, firmware only, module only, none. For
                // example, server versions 1.2.0 and 1.3.0 with both comparisons returning -1 give
                // mode 3 and the text V1.2.0-1.3.0.
                if (VersionUtil.compareVersion(currentVersions.get(1), forCompare03) == -1 && VersionUtil.compareVersion(currentVersions.get(2), forCompare04) == -1) {
                    LogUtil.getInstance().log("进来两个都要升级");
                    upgradeMode = 3;
                    firmwareLayout.setEnabled(true);
                    tipTwo.setText(getResources().getString(R.string.foundthatthenewversioncanbeupdated));
                    gradeTwo.setVisibility(View.VISIBLE);
                    gradeTwo.setText(getResources().getString(R.string.update));


                    // Without a module version the hyphen is left out, so the row reads V followed
                    // only by the firmware version.
                    if (forCompare02.equals("")) {
                        versionTwo.setText("V" + forCompare01 + forCompare02);
                    } else {
                        versionTwo.setText("V" + forCompare01 + "-" + forCompare02);
                    }
                    contentTwoOne.setVisibility(View.VISIBLE);
                    contentTwoTwo.setVisibility(View.VISIBLE);
                    // Mode 3 shows both descriptions; modes 1 and 2 show only the description of
                    // the entry they will install.
                    contentTwoOne.setText("" + updateList.get(1).getDescription());
                    contentTwoTwo.setText("" + updateList.get(2).getDescription());
                } else if (VersionUtil.compareVersion(currentVersions.get(1), forCompare03) == -1) {
                    LogUtil.getInstance().log("进来升级100K");
                    upgradeMode = 1;
                    firmwareLayout.setEnabled(true);
                    tipTwo.setText(getResources().getString(R.string.foundthatthenewversioncanbeupdated));
                    gradeTwo.setVisibility(View.VISIBLE);
                    gradeTwo.setText(getResources().getString(R.string.update));
                    if (forCompare02.equals("")) {
                        versionTwo.setText("V" + forCompare01 + forCompare02);
                    } else {
                        versionTwo.setText("V" + forCompare01 + "-" + forCompare02);
                    }
                    contentTwoOne.setVisibility(View.VISIBLE);
                    contentTwoTwo.setVisibility(View.GONE);
                    contentTwoOne.setText("" + updateList.get(1).getDescription());
                } else if (VersionUtil.compareVersion(currentVersions.get(2), forCompare04) == -1) {
                    LogUtil.getInstance().log("进来升级9M");
                    upgradeMode = 2;
                    firmwareLayout.setEnabled(true);
                    tipTwo.setText(getResources().getString(R.string.foundthatthenewversioncanbeupdated));
                    gradeTwo.setVisibility(View.VISIBLE);
                    gradeTwo.setText(getResources().getString(R.string.update));
                    if (forCompare02.equals("")) {
                        versionTwo.setText("V" + forCompare01 + forCompare02);
                    } else {
                        versionTwo.setText("V" + forCompare01 + "-" + forCompare02);
                    }
                    contentTwoOne.setVisibility(View.VISIBLE);
                    contentTwoTwo.setVisibility(View.GONE);
                    // The module mode takes its description from index 2 but shows it in the first
                    // content line.
                    contentTwoOne.setText("" + updateList.get(2).getDescription());
                } else {
                    LogUtil.getInstance().log("都不升级");
                    // Neither part is newer, so the row is disabled and upgradeMode keeps its
                    // earlier value.
                    firmwareLayout.setEnabled(false);
                    tipTwo.setText(getResources().getString(R.string.currentlythelatestversion));
                    gradeTwo.setVisibility(View.GONE);
                    versionTwo.setText("V" + currentVersions.get(1) + currentVersions.get(2));
                    contentTwoOne.setVisibility(View.GONE);
                    contentTwoTwo.setVisibility(View.GONE);
                    contentTwoThree.setVisibility(View.GONE);
                }

                // The rows become visible only here, so they stay hidden until the first
                // successful response.
                appLayout.setVisibility(View.VISIBLE);
                firmwareLayout.setVisibility(View.VISIBLE);

                // If the service is bound but not connected, the firmware row is re-enabled as a
                // connect button whatever mode was chosen above, and clicking it reaches the
                // device picker in startUpgrade; if binding has not finished yet, this step is
                // skipped.
                if (bluetoothService != null) {
                    if (!bluetoothService.isConnected()) {
                        firmwareLayout.setEnabled(true);
                        tipTwo.setText(getResources().getString(R.string.pleaseconnectdevicefirstupdata));
                        gradeTwo.setVisibility(View.VISIBLE);
                        gradeTwo.setText(getResources().getString(R.string.connect));
                        versionTwo.setVisibility(View.GONE);
                        contentTwoOne.setVisibility(View.GONE);
                        findViewById(R.id.lineupdataone).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            @Override
            public void onParamsError() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCheckError() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onVerifyCodeError() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onMemberExists() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordNameError() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onUserNotExists() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordError() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onAlreadySignIn() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a connection started from this screen's picker is torn down, with reconnection
        // turned off first so the service does not reconnect after the disconnect.
        if (deviceSelected) {
            bluetoothService.setReconnectEnabled(false);
            bluetoothService.disconnect();
        }
        // These three calls match the bind and the two registrations made in onCreate.
        unbindService(serviceConnection);
        unregisterReceiver(progressReceiver);
        unregisterReceiver(connectionReceiver);
    }

    /**
     * Looks up the views, creates updateList and currentVersions, and hides both rows until update
     * info arrives.
     */
    private void initViews() {
        finishButton = findViewById(R.id.about_us_settingupdatefinish);
        finishButton.setOnClickListener(this);

        updateList = new ArrayList<>();
        currentVersions = new ArrayList<>();

        // The order matters: indices 0 to 2 line up with updateList's app, firmware and module
        // entries in the comparisons.
        currentVersions.add(appVersion);
        currentVersions.add(firmwareVersion);
        currentVersions.add(moduleOneVersion);
        currentVersions.add(moduleTwoVersion);


        titleOne = findViewById(R.id.tvupdate_titleone);
        titleOne.setText("APP");
        titleTwo = findViewById(R.id.tvupdate_titletwo);
        titleTwo.setText(getResources().getString(R.string.firmware));

        tipOne = findViewById(R.id.tvupdate_showone);
        tipTwo = findViewById(R.id.tvupdate_showtwo);
        gradeOne = findViewById(R.id.tvupdate_showgradeone);
        gradeTwo = findViewById(R.id.tvupdate_showgradetwo);
        versionOne = findViewById(R.id.tvupdate_versionone);
        versionTwo = findViewById(R.id.tvupdate_versiontwo);


        contentOne = findViewById(R.id.tvupdate_contentone);
        contentOne.setVisibility(View.GONE);
        contentTwoOne = findViewById(R.id.tvupdate_contenttwoone);
        contentTwoTwo = findViewById(R.id.tvupdate_contenttwotwo);
        contentTwoThree = findViewById(R.id.tvupdate_contenttwothree);


        appLayout = findViewById(R.id.ll_update_app);

        firmwareLayout = findViewById(R.id.ll_update_firmware);

        appLayout.setVisibility(View.GONE);
        firmwareLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Only the finish button uses this listener; both update rows have their own anonymous
        // listeners.
        switch (v.getId()) {
            case R.id.about_us_settingupdatefinish:
                finish();
                break;
        }
    }


    @Override
    public void showUpdate(final String version) {
        // Needs a loaded updateList; a path already starting with http is used as is, otherwise
        // the vendor host is prefixed, e.g. /files/app.apk becomes the host followed by
        // /files/app.apk, and an exception during the check keeps the prefixed form.
        appUrl = "http://m.vendor.example:8080" + updateList.get(0).getDowmloadurl();
        try {
            if (updateList.get(0).getDowmloadurl().startsWith("http")) {
                appUrl = updateList.get(0).getDowmloadurl();
            }
        } catch (Exception e) {

        }
        // The dialog is built and shown only while updateDialog is null, so after the first time
        // this method only refreshes appUrl.
        if (updateDialog == null) {
            updateDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.newversiondetected))
                    .setMessage(getResources().getString(R.string.currentversion) + version)
                    .setPositiveButton(getResources().getString(R.string.updateupdate), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog is built before the download starts because
                            // showProgress writes into updateWaitView and progressText, assigned
                            // here.
                            updateProgressDialog = new CenterDialog(SettingUpdateActivity.this);
                            View updataWaitView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.dialog_updatewait, null);
                            updateWaitView = updataWaitView.findViewById(R.id.wait_settingupdate);
                            progressText = updataWaitView.findViewById(R.id.tv_settingupdate_diatv);
                            updateWaitView.setProgress(0);
                            progressText.setText(0 + "%");
                            centerDialogWindow(updateProgressDialog);
                            updateProgressDialog.setContentView(updataWaitView);
                            updateProgressDialog.setCanceledOnTouchOutside(true);
                            updateProgressDialog.setCancelable(false);
                            updateProgressDialog.show();

                            presenter.downApk(SettingUpdateActivity.this, appUrl);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.ignore), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ignoring only hands the shown version to the presenter.
                            presenter.setIgnore(version);
                        }
                    })
                    .create();
            updateDialog.setCanceledOnTouchOutside(false);

            // Consumes the back key while the dialog is showing; together with outside touches
            // being disabled above, only the two buttons close it.
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && updateDialog != null && updateDialog.isShowing()) {
                        return true;
                    }
                    return false;
                }
            });
            updateDialog.show();
        }

    }

    @Override
    public void showProgress(int progress) {
        // The wait view takes the percentage times 3.6, so 50 becomes 180 and 100 becomes 360,
        // while the text shows the plain percentage, e.g. 42%.
        updateWaitView.setProgress((int) (progress * 3.6f));
        progressText.setText("" + String.format(Locale.CHINESE, "%d%%", progress));
    }

    @Override
    public void showFail(String msg) {
        ToastUtil.show(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showComplete(File apkFile) {
        // The downloaded file is installed only if it matches this app's package name and
        // signatures; otherwise the progress dialog closes with a download error.
        if (!isSignedLikeThisApp(apkFile)) {
            if (updateProgressDialog != null) {
                updateProgressDialog.dismiss();
            }
            ToastUtil.show(this, getResources().getString(R.string.downloaderror), 0);
            return;
        }
        try {
            LogUtil.getInstance().log("升级1");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogUtil.getInstance().log("升级2");
            LogUtil.getInstance().log("authoritycom.ancel.bd310.provider");
            LogUtil.getInstance().log("file" + apkFile);
            // Computed on every version but used only from Android N on, where a file Uri cannot
            // be handed to another app; older versions get a plain file Uri instead.
            Uri contentUri = FileProvider.getUriForFile(SettingUpdateActivity.this, "com.garnemex.bd310.provider", apkFile); // 在AndroidMainfest中的android:authorities值
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            LogUtil.getInstance().log("升级3");
            startActivity(intent);
            //自杀
            LogUtil.getInstance().log("升级4");
            // Ends this app's process right after handing the package to the installer; an
            // exception in any step above is only printed.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the archive's package name and signature array with the installed package; an
     * unparsable archive yields null info, any exception gives false, and Arrays.equals also
     * requires the signatures in the same order.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the gravity changes; the attributes are read and written back unchanged.
     */
    private void centerDialogWindow(CenterDialog centerDialog) {
        Window window = centerDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
    }

    /**
     * Does nothing until the service is bound. When connected it goes on to the download
     * confirmation; otherwise it lists the devices the service has already scanned and lets the
     * user connect to one.
     */
    private void startUpgrade(int method) {
        if (bluetoothService != null) {
            if (bluetoothService.isConnected()) {
                showDownloadDialog(method);
            } else {
                ToastUtil.show(this, getResources().getString(R.string.pleaseconnectdevicefirst), 0);
                bluetoothService.registerActivity(this);
                final CenterDialog deviceDialog = new CenterDialog(this);
                View pairView = LayoutInflater.from(this).inflate(R.layout.pop_obd_search_device, null);
                ListView deviceListView = (ListView) pairView.findViewById(R.id.obd_pop_ls_device);
                DeviceListAdapter adapter = new DeviceListAdapter(this);

                final ArrayList<BluetoothDeviceItem> deviceItems = new ArrayList<>();
                // Only devices already in the service's scan list appear, each shown as name and
                // address.
                for (BluetoothDevice device : bluetoothService.getScannedDevices()) {
                    BluetoothDeviceItem item = new BluetoothDeviceItem();
                    item.setDisplayName(device.getName() + "  " + device.getAddress());
                    item.setName(device.getName());
                    item.setAddress(device.getAddress());
                    item.setSelected(false);
                    deviceItems.add(item);
                }
                adapter.setItems(deviceItems);
                deviceListView.setAdapter(adapter);
                deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Marks the connection as made here so onDestroy undoes it; the wait
                        // dialog opened next stays up until the connection receiver sees a result.
                        deviceSelected = true;
                        bluetoothService.setReconnectEnabled(true);
                        bluetoothService.connect(deviceItems.get(position).getName(), deviceItems.get(position).getAddress());
                        deviceDialog.dismiss();

                        connectDialog = new CenterDialog(SettingUpdateActivity.this);
                        View layout = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.dialog_display_remove_display_connect, null);
                        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_connect_title);
                        tvTitle.setText(SettingUpdateActivity.this.getResources().getString(R.string.pleasewait));
                        connectDialog.setCancelable(false);
                        centerDialogWindow(connectDialog);
                        connectDialog.setContentView(layout);
                        connectDialog.setCanceledOnTouchOutside(false);
                        connectDialog.show();
                    }
                });

                Window window = deviceDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setGravity(Gravity.LEFT | Gravity.TOP);
                window.getDecorView().setPadding(0, 0, 0, 0);
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.x = 0;
                // The picker sits at the top edge at full width, pushed down by 6.8 percent of the
                // screen height, e.g. 130 pixels on a 1920-pixel screen.
                lp.y = (int) (ScreenUtils.getScreenHeight(this) * 0.068);
                window.setAttributes(lp);
                deviceDialog.setContentView(pairView);
                deviceDialog.setCanceledOnTouchOutside(true);
                deviceDialog.show();
            }
        }
    }

    /**
     * Mode 0 returns at once. Every other mode asks for confirmation, shows the progress dialog,
     * downloads, and on finish sends a command to the device, whose progress broadcasts then drive
     * the same dialog.
     */
    private void showDownloadDialog(final int method) {
        if (method == 0) {
            return;
        }

        if (method == 3) {
            final FirmwareDownloader downloader = new FirmwareDownloader();
            // Mode 3 starts with the firmware entry at index 1; the module part follows through
            // startUpgrade(2), called from the progress receiver.
            final String url = updateList.get(1).getDowmloadurl().startsWith("http") ? updateList.get(1).getDowmloadurl() : "http://m.vendor.example:8080" + updateList.get(1).getDowmloadurl();

            confirmDialog = new CenterDialog(SettingUpdateActivity.this);
            View layout = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_delete_title);
            // The prompt puts 30 between the two resource strings for the combined upgrade.
            tvTitle.setText(getResources().getString(R.string.updatetoastone) + " 30 " + getResources().getString(R.string.updatetoasttwo));
            Button btnOK = (Button) layout.findViewById(R.id.btn_display_remove_ok);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    downloadDialog = new CenterDialog(SettingUpdateActivity.this);
                    View updataWaitView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.dialog_updatewait, null);
                    downloadWaitView = updataWaitView.findViewById(R.id.wait_settingupdate);
                    downloadProgressText = updataWaitView.findViewById(R.id.tv_settingupdate_diatv);

                    downloadWaitView.setProgress(0);
                    downloadProgressText.setText(0 + "%");
                    centerDialogWindow(downloadDialog);
                    downloadDialog.setContentView(updataWaitView);
                    downloadDialog.setCanceledOnTouchOutside(true);
                    downloadDialog.setCancelable(false);
                    downloadDialog.show();
                    LogUtil.getInstance().log("下载的网址:" + url);
                    downloader.download(url, new DownloadListener() {
                        @Override
                        public void onStart() {
                            LogUtil.getInstance().log("开始下载");
                        }

                        @Override
                        public void onProgress(int progress) {
                            // The download writes to the same view as the device transfer, scaled
                            // to a third, so 90 shows as 30.
                            downloadWaitView.setProgress(progress / 3);
                            downloadProgressText.setText((progress / 3) + "%");
                        }

                        @Override
                        public void onFinish(String path) {
                            LogUtil.getFileInstance().log("下载完成");
                            // method is always 3 in this branch, so command 13 is sent.
                            if (method == 3) {
                                bluetoothService.sendCommand(13);
                            } else {
                                bluetoothService.sendCommand(17);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // A failed download closes the progress dialog and sends no command.
                            downloadDialog.dismiss();
                            ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.downloaderror), 0);
                            LogUtil.getFileInstance().log("下载错误");
                        }
                    });
                }
            });
            Button btnCancel = (Button) layout.findViewById(R.id.btn_display_remove_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            centerDialogWindow(confirmDialog);
            confirmDialog.setContentView(layout);
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setCancelable(false);
            confirmDialog.show();

            return;
        }


        final FirmwareDownloader downloader = new FirmwareDownloader();

        // method doubles as the list index: 1 picks the firmware entry and 2 the module entry.
        firmwareUrl = "http://m.vendor.example:8080" + updateList.get(method).getDowmloadurl();

        try {
            if (updateList.get(method).getDowmloadurl().startsWith("http")) {
                firmwareUrl = updateList.get(method).getDowmloadurl();
            }
        } catch (Exception e) {

        }
        confirmDialog = new CenterDialog(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_display_remove_display_new, null);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_delete_title);
        // upgradeMode, not method, chooses the number in the prompt: 1 for mode 1 and 30
        // otherwise, which includes mode 2 reached as the second part of mode 3.
        if (upgradeMode == 1) {
            tvTitle.setText(getResources().getString(R.string.updatetoastone) + " 1 " + getResources().getString(R.string.updatetoasttwo));
        } else {
            tvTitle.setText(getResources().getString(R.string.updatetoastone) + " 30 " + getResources().getString(R.string.updatetoasttwo));
        }
        Button btnOK = (Button) layout.findViewById(R.id.btn_display_remove_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                downloadDialog = new CenterDialog(SettingUpdateActivity.this);
                View updataWaitView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.dialog_updatewait, null);
                downloadWaitView = updataWaitView.findViewById(R.id.wait_settingupdate);
                downloadProgressText = updataWaitView.findViewById(R.id.tv_settingupdate_diatv);

                downloadWaitView.setProgress(0);
                downloadProgressText.setText(0 + "%");
                centerDialogWindow(downloadDialog);
                downloadDialog.setContentView(updataWaitView);
                downloadDialog.setCanceledOnTouchOutside(true);
                downloadDialog.setCancelable(false);
                downloadDialog.show();
                LogUtil.getInstance().log("下载的网址:" + firmwareUrl);
                downloader.download(firmwareUrl, new DownloadListener() {
                    @Override
                    public void onStart() {
                        LogUtil.getInstance().log("开始下载");
                    }

                    @Override
                    public void onProgress(int progress) {
                        downloadWaitView.setProgress(progress / 3);
                        downloadProgressText.setText((progress / 3) + "%");
                    }

                    @Override
                    public void onFinish(String path) {
                        LogUtil.getFileInstance().log("下载完成");
                        // Mode 1 sends command 13, as the first part of mode 3 does; mode 2 sends
                        // 17, and the progress receiver detects completion of either.
                        if (method == 1) {
                            bluetoothService.sendCommand(13);
                        } else {
                            bluetoothService.sendCommand(17);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A failed download closes the progress dialog and sends nothing to the
                        // device.
                        downloadDialog.dismiss();
                        ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.downloaderror), 0);
                        LogUtil.getFileInstance().log("下载错误");
                    }
                });
            }
        });
        Button btnCancel = (Button) layout.findViewById(R.id.btn_display_remove_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        centerDialogWindow(confirmDialog);
        confirmDialog.setContentView(layout);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }
}
