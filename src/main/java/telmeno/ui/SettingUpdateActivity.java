/*
 * Drives the settings screen for checking and installing firmware updates on a connected vehicle
 * device. setupWindowFlags compares the reported firmware version with a fixed target, picks
 * updateType and fills the on-screen texts. Tapping the firmware row runs command 205, which can
 * lead to the Bluetooth enable prompt, then the bonded-device list and connect, and finally
 * startFirmwareUpdate. Results come back as numbered codes through telmenoListener, which closes
 * dialogs, draws progress and, for updateType 3, starts a second update pass once the first
 * reaches 100. uiHandler delays the update request by 25 seconds while firmwareWaitPending is set,
 * and onDestroy clears those queued messages and the matching preference.
 */
package telmeno.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.logic.ShareManager;
import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.bll.listener.OnPickListener;
import telmeno.config.AppConfig;
import telmeno.dal.BeanSettingUpdate;
import telmeno.dal.Device;
import telmeno.ui.adapter.BondedDeviceAdapter;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.widget.CommonDialog;
import telmeno.widget.DiaTroubleWaitView;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.ListViewNoDividingline;
import telmeno.widget.util.LocalizedUrls;

import com.garnemex.bd310.R;
import com.telmeno.sdk.Telmeno;
import com.telmeno.util.AppInfo;
import com.telmeno.util.LogUtils;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ScreenUtil;
import com.telmeno.util.ToastUtil;
import com.telmeno.util.WebViewHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;

/**
 * 相关设置  ——————》    （软件和固件）升级
 */
public class SettingUpdateActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Stays disabled after initViews, and onClick has no case for its id, so a tap on it has no
     * effect.
     */
    private RelativeLayout llUpdateApp;//app升级按钮的布局
    /**
     * setupWindowFlags enables this row only while the connect state is 0 and disables it in every
     * other state.
     */
    private RelativeLayout llUpdateFirmware;//固件升级按钮的布局
    private ArrayList<Device> deviceList;//存放设备信息的集合
    private ShareManager updater;//app安装
    private OnPickListener progressCallback;
    private HelpChartDialog helpDialog;
    private VehicleConnectManager telmenoManager;
    private ArrayList<BeanSettingUpdate> settingItems;
    private CommonDialog waitDialog;//正在连接设备时的dialog
    private AnimationDrawable waitAnimation;
    private ImageView backButton;//返回按钮
    private LinearLayout mainLayout;//主布局
    private DiaTroubleWaitView progressView;//进度条
    private TextView progressText;//显示进度条的字
    private CommonDialog appWaitDialog;//显示进度条的dialog
    private CommonDialog pairedDialog;//显示已配对设备信息的dialog
    private CommonDialog firmwareDialog;
    /**
     * Read only by onActivityResult for request code 10012, and only when it is non-null.
     */
    private File apkFile;
    private TextView titleOneText, gradeOneText, versionOneText, appDescriptionText, showTwoText, gradeTwoButton, versionTwoText, contentTwoText;
    /**
     * Set when a device is picked from the bonded list or when an update pass starts; onDestroy
     * then runs command 203 and onDisconnected.
     */
    private boolean updateStarted = false;//开始升级的标志符
    private String savedVersion = "", miniAppVersion = "";//版本号和app的最低版本号
    private boolean appUpgradeRequired = false;//app是否需要升级的
    private String pairingName = "";//配对设备的名字
    private String lastError = "";
    /**
     * 0 means nothing is pending and makes startFirmwareUpdate do nothing. 1 is set when the
     * firmware version is below latestVersion, and 2 when the third list entry is below "1.1.0". 3
     * is set when both are true and runs a pass with request mode 0, then a pass of type 2 with
     * mode 1.
     */
    private int updateType = 0;//更新的类型
    private boolean waitingForConnect = false;
    /**
     * When true, startFirmwareUpdate waits 25 seconds before it sends the update request. It is
     * set after code 400 reports an empty firmware version and on resume while the connect state
     * is 1.
     */
    private boolean firmwareWaitPending = false;
    /**
     * Handles the delayed update requests. 102 and 103 send the request with mode 0 or 1, and each
     * then queues 104 one second later, which clears only the stored wait preference and leaves
     * firmwareWaitPending as it is.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    telmenoManager.sendUpdateRequest(0, getDeviceFlag());
                    // The one-second gap means 104 runs only after the request above has been
                    // sent.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message m = new Message();
                            m.what = 104;
                            uiHandler.sendMessage(m);
                        }
                    }, 1000);
                    break;
                // Mode 1 is the type 2 request and is used for the second pass of updateType 3.
                case 103:
                    telmenoManager.sendUpdateRequest(1, getDeviceFlag());
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message m = new Message();
                            m.what = 104;
                            uiHandler.sendMessage(m);
                        }
                    }, 1000);
                    break;
                // Resets the same preference key that code 400 and onResume set to true.
                case 104:
                    PrefsUtils.putPref(SettingUpdateActivity.this, "updataFirmWaitTwoFiveS", false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Tested only against 0 in progressCallback, which then opens the download progress dialog for
     * item 0.
     */
    private int deviceState = 0;
    /**
     * getDeviceFlag reads this name; it comes from the picked bonded device or, if already
     * connected on create, from the "updataBtNameSave" preference.
     */
    private String deviceName = "";
    /**
     * setupWindowFlags sets this to the same target again; a successful updateType 1 pass stores
     * it as the device's firmware version.
     */
    private String latestVersion = "01.89.002";
    /**
     * Receives numbered result codes and always returns null. Each case clears the dialog that
     * belongs to its stage before it starts the next step or rebuilds the screen.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int code, String param) {
            switch (code) {
                case 202:
                    // With the wait flag set, a 202 result closes the connecting dialog and starts
                    // the update directly instead of reading a status.
                    if (waitingForConnect) {
                        if (waitDialog != null) {
                            waitAnimation.stop();
                            waitDialog.dismiss();
                            updateScreenOnFlag();
                            waitDialog = null;
                        }
                        startFirmwareUpdate();
                    } else {
                        // The param is parsed as a JSON object; a "status" of 0 marks the device
                        // as connected (state 1) and runs command 400, and any other value just
                        // closes the connecting dialog.
                        JsonObject json = new JsonParser().parse(param).getAsJsonObject();
                        int status = json.get("status").getAsInt();
                        if (status == 0) {
                            telmenoManager.setBtConnectState(1);
                            telmenoManager.runCommand(400);
                        } else {
                            // The null check keeps a dialog that the user already cancelled from
                            // being stopped twice; after closing it, the screen-on flag is
                            // recomputed for the new connection state.
                            if (waitDialog != null) {
                                waitAnimation.stop();
                                waitDialog.dismiss();
                                updateScreenOnFlag();
                                waitDialog = null;
                            }
                        }
                    }
                    break;
                // The log text marks this as the disconnect callback, so any update dialog is
                // closed and updateType is reset before the screen is rebuilt.
                case 203:
                    LogUtils.logDebug("断开连接回调");
                    if (firmwareDialog != null) {
                        firmwareDialog.dismiss();
                        firmwareDialog = null;
                    }
                    updateType = 0;
                    // Rebuilding here sets updateType again from the version checks, so the update
                    // button reflects the disconnected state.
                    setupWindowFlags();
                    break;
                case 204:
                    // With no connection, the bonded-device picker opens, and any exception while
                    // building it is logged and ignored. While a connection exists, a confirm
                    // dialog asks first, and its OK button starts the update.
                    if (telmenoManager.getBtConnectState() == 0) {
                        LogUtils.logDebug("进来显示已配对设备");
                        try {
                            showBondedDevices(param);
                        } catch (Exception ignored) {
                            LogUtils.logDebug("显示已配对列表出现问题");
                        }

                    } else {
                        // The text set just below overwrites the first one, so the second string
                        // is the one shown.
                        pairedDialog = new CommonDialog(SettingUpdateActivity.this);
                        View layout = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.common_toast_dialog_scroll, null);
                        Button mBtnCancel = (Button) layout.findViewById(R.id.toast_dialog_btncancel);
                        Button mBtnOk = (Button) layout.findViewById(R.id.toast_dialog_btnok);
                        TextView textview = (TextView) layout.findViewById(R.id.toast_dialog_tvshow);
                        textview.setText(getResources().getString(R.string.updatetoastone) + " " + 1 + " " + getResources().getString(R.string.updatetoasttwo));
                        textview.setText(getResources().getString(R.string.updatetoastnewshowbt));
                        mBtnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pairedDialog.dismiss();
                                startFirmwareUpdate();
                            }
                        });
                        mBtnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pairedDialog.dismiss();
                            }
                        });
                        telmenoManager.showCenterDialog(pairedDialog, true, layout, true);
                    }
                    break;
                case 205://未开启蓝牙的响应
                    // handleResponse turns the raw response into a string; only "notOpenBt" opens
                    // the system Bluetooth enable prompt, using request code 1 so onActivityResult
                    // can follow up.
                    String result = telmenoManager.handleResponse(code, param);
                    if (result.equals("notOpenBt")) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        try {

                            Thread.sleep(100);
                            startActivityForResult(enableBtIntent, 1);//REQUEST_ENABLE_BT=1;常量
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The response string is not used further; this step closes the connecting dialog
                // and records whether the firmware version is still unknown.
                case 400:
                    String error = telmenoManager.handleResponse(code, param);
                    if (waitDialog != null) {
                        waitAnimation.stop();
                        waitDialog.dismiss();
                        updateScreenOnFlag();
                        waitDialog = null;
                    }
                    // An empty version sets both the field and the preference, so the next
                    // startFirmwareUpdate waits 25 seconds; a known version clears the field so
                    // the request is sent at once.
                    if (telmenoManager.getFirmwareVersion().equals("")) {
                        firmwareWaitPending = true;
                        PrefsUtils.putPref(SettingUpdateActivity.this, "updataFirmWaitTwoFiveS", true);
                    } else {
                        firmwareWaitPending = false;
                    }
                    // Rebuilding after the version arrives lets the version comparison use the
                    // value just read.
                    setupWindowFlags();
                    break;
                case 401:
                    //进度条
                    String status = telmenoManager.handleResponse(code, param);
                    // On "updataFail" the progress is reset, the update dialog is closed and
                    // command 203 is run, with no retry.
                    if (status.equals("updataFail")) {
                        telmenoManager.resetProgress();
                        if (firmwareDialog != null) {
                            firmwareDialog.dismiss();
                            firmwareDialog = null;
                        }
                        telmenoManager.runCommand(203);
                    } else {
                        // A progress of 100 stores a flag preference, shows the success toast and
                        // closes the dialog, then the next step depends on updateType.
                        if (telmenoManager.getProgress() == 100) {
                            PrefsUtils.putPref(SettingUpdateActivity.this, "firmupdataToastDisconnect", true);
                            ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.settingAboutUsFirmwareUpgradeSuccess), Toast.LENGTH_SHORT);
                            telmenoManager.resetProgress();
                            if (firmwareDialog != null) {
                                firmwareDialog.dismiss();
                                firmwareDialog = null;
                            }
                            switch (updateType) {
                                // Only a type 1 pass stores savedVersion in preferences and sets
                                // latestVersion as the device firmware version before
                                // disconnecting.
                                case 1:
                                    PrefsUtils.putPref(SettingUpdateActivity.this, "updatafirmbanben", savedVersion);
                                    telmenoManager.setFirmwareVersion(latestVersion);
                                    setupWindowFlags();
                                    updateType = 0;
                                    telmenoManager.runCommand(203);
                                    break;
                                case 2:
                                    setupWindowFlags();
                                    updateType = 0;
                                    telmenoManager.runCommand(203);
                                    break;
                                // Type 3 finishes its first (mode 0) pass here and starts the
                                // second pass as type 2, which opens a new progress dialog; the
                                // disconnect waits until that pass reaches 100.
                                case 3:
                                    updateType = 2;
                                    startFirmwareUpdate();
                                    break;
                            }
                        } else {
                            // Scales the percentage to 0..360 for the progress view, e.g. 25
                            // becomes 90 and 50 becomes 180, while the label shows the raw
                            // percentage.
                            progressView.setProgress((int) (telmenoManager.getProgress() * 3.6f));
                            progressText.setText(telmenoManager.getProgress() + "%");
                        }
                    }
                    break;
                default:
                    break;
            }
            return null;
        }
    };
    private int retryCount = 0;

    /**
     * Builds the views and the manager reference first, restores the saved device name if a
     * connection already exists, then fills the update texts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_update);
        // initViews assigns telmenoManager, so it must run before anything below uses the
        // manager.
        initViews();
        // Restoring the saved name lets getDeviceFlag send the right flag for a device that was
        // connected before this screen opened.
        if (telmenoManager.getBtConnectState() > 0) {
            deviceName = (String) PrefsUtils.getPref(this, "updataBtNameSave", "");
        }
        setupWindowFlags();
    }

    /**
     * Sets updateType and the texts of the firmware section from four version entries: the app
     * version, the firmware version (or the manager's default), and two fixed "1.1.0" values. Only
     * entries 1 and 2 are compared. With a firmware version of "01.88.000", if compareVersion
     * returns -1 against "01.89.002", the second branch sets updateType 1 and shows the update
     * button. A connect state of 0 then replaces those texts with the connect prompt but leaves
     * updateType as set.
     */
    private void setupWindowFlags() {
        // The layout is hidden while the entries are built and shown again just after, before the
        // texts are filled in.
        mainLayout.setVisibility(View.GONE);
        settingItems = new ArrayList<>();
        ArrayList<String> versionList = new ArrayList<>();
        versionList.add(AppInfo.getVersionName(this));
        versionList.add(telmenoManager.getFirmwareVersionOrDefault());
        versionList.add("1.1.0");
        versionList.add("1.1.0");
        mainLayout.setVisibility(View.VISIBLE);
        latestVersion = "01.89.002";
        String appDescription = getResources().getString(R.string.fixedknownbugsEightNineZeroZeroTwo);
        savedVersion = latestVersion;
        miniAppVersion = "1.1.0";
        // The combined check must come first; otherwise the firmware-only branch would catch the
        // case where both checks give -1, and type 3 would never be chosen.
        if ((AppInfo.compareVersion(versionList.get(1), latestVersion) == -1) && (AppInfo.compareVersion(versionList.get(2), "1.1.0") == -1)) {
            updateType = 3;
            showTwoText.setText(getResources().getString(R.string.settingUpdataCanUpdataToast));
            gradeTwoButton.setVisibility(View.VISIBLE);
            gradeTwoButton.setText(getResources().getString(R.string.update));
            versionTwoText.setText("V" + latestVersion);
            versionTwoText.setTextColor(getResources().getColor(R.color.cmRed));
            contentTwoText.setVisibility(View.VISIBLE);
            contentTwoText.setText(appDescription + "\r\n");
        } else if (AppInfo.compareVersion(versionList.get(1), latestVersion) == -1) {
            updateType = 1;
            showTwoText.setText(getResources().getString(R.string.settingUpdataCanUpdataToast));
            gradeTwoButton.setVisibility(View.VISIBLE);
            gradeTwoButton.setText(getResources().getString(R.string.update));
            versionTwoText.setText("V" + latestVersion);
            versionTwoText.setTextColor(getResources().getColor(R.color.cmRed));
            contentTwoText.setVisibility(View.VISIBLE);
            contentTwoText.setText("" + appDescription);
        } else if (AppInfo.compareVersion(versionList.get(2), "1.1.0") == -1) {
            updateType = 2;
            showTwoText.setText(getResources().getString(R.string.settingUpdataCanUpdataToast));
            gradeTwoButton.setVisibility(View.VISIBLE);
            gradeTwoButton.setText(getResources().getString(R.string.update));
            versionTwoText.setText("V" + latestVersion);
            versionTwoText.setTextColor(getResources().getColor(R.color.cmRed));
            contentTwoText.setVisibility(View.VISIBLE);
            contentTwoText.setText("" + "");
        } else {
            showTwoText.setText(getResources().getString(R.string.currentlythelatestversion));
            gradeTwoButton.setVisibility(View.GONE);
            versionTwoText.setText("V" + latestVersion);
            versionTwoText.setTextColor(getResources().getColor(R.color.cmPrimary));
            contentTwoText.setVisibility(View.GONE);
        }
        // This runs after the version branches, so while disconnected its texts always override
        // theirs; the button ends up hidden because the second visibility call wins.
        if (telmenoManager.getBtConnectState() == 0) {
            llUpdateFirmware.setEnabled(true);
            showTwoText.setText(getResources().getString(R.string.pleaseconnectdevicefirstupdata));
            gradeTwoButton.setVisibility(View.VISIBLE);
            gradeTwoButton.setText(getResources().getString(R.string.connectdevice));
            versionTwoText.setText(getResources().getString(R.string.connectdevice));
            versionTwoText.setTextColor(getResources().getColor(R.color.cmPrimary));
            gradeTwoButton.setVisibility(View.GONE);
            contentTwoText.setVisibility(View.GONE);
        } else {
            llUpdateFirmware.setEnabled(false);
        }
    }

    /**
     * Registers the listener again on every resume, so results reach this screen after it returns
     * from the Bluetooth or settings screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        telmenoManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        // Only connect state 1 sets the wait flag and preference, which delays the next update
        // request by 25 seconds.
        if (telmenoManager.getBtConnectState() == 1) {
            firmwareWaitPending = true;
            PrefsUtils.putPref(this, "updataFirmWaitTwoFiveS", true);
        }
    }

    /**
     * Gets the manager singleton, binds the views and their click handlers, and gives the
     * ShareManager a callback that opens the download progress dialog.
     */
    private void initViews() {
        deviceList = new ArrayList<>();
        telmenoManager = VehicleConnectManager.getInstance();
        mainLayout = (LinearLayout) findViewById(R.id.setting_aboutusuodata_main);
        mainLayout.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.setting_aboutusupdata_return);
        backButton.setOnClickListener(this);
        titleOneText = (TextView) findViewById(R.id.tvupdate_showone);
        gradeOneText = (TextView) findViewById(R.id.tvupdate_showgradeone);
        gradeOneText.setOnClickListener(this);
        versionOneText = (TextView) findViewById(R.id.tvupdate_versionone);
        appDescriptionText = (TextView) findViewById(R.id.tvupdate_appdescription);
        showTwoText = (TextView) findViewById(R.id.tvupdate_showtwo);
        gradeTwoButton = (TextView) findViewById(R.id.tvupdate_showgradetwo);
        gradeTwoButton.setOnClickListener(this);
        versionTwoText = (TextView) findViewById(R.id.tvupdate_versiontwo);
        contentTwoText = (TextView) findViewById(R.id.tvupdate_contenttwoone);
        llUpdateApp = (RelativeLayout) findViewById(R.id.ll_update_app);
        llUpdateApp.setEnabled(false);
        llUpdateApp.setOnClickListener(this);
        llUpdateFirmware = (RelativeLayout) findViewById(R.id.ll_update_firmware);
        llUpdateFirmware.setOnClickListener(this);

        progressCallback = new OnPickListener() {
            @Override
            public String onPick(int item) {

                // Only the case where deviceState is 0 and item is 0 builds the dialog, and its
                // progress fields replace any that an earlier update dialog set. Its cancel button
                // closes the dialog and nulls the field.
                if (deviceState == 0 && item == 0) {
                    appWaitDialog = new CommonDialog(SettingUpdateActivity.this);
                    View layout = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.dialog_updatewait_newapp, null);
                    progressView = (DiaTroubleWaitView) layout.findViewById(R.id.wait_settingupdate);
                    progressText = (TextView) layout.findViewById(R.id.tv_settingupdate_diatv);
                    progressView.setProgress(0);
                    progressText.setText("0%");
                    Button mButton = (Button) layout.findViewById(R.id.uploadapk_cancelbtn);
                    mButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appWaitDialog.dismiss();
                            appWaitDialog = null;
                        }
                    });
                    telmenoManager.showCenterDialog(appWaitDialog, false, layout, false);
                }
                return null;
            }

        };
        // The updater calls progressCallback through the listener set on the next line.
        updater = new ShareManager();
        updater.setListener(progressCallback);
    }

    /**
     * 已连接设备且开启常亮设置时保持屏幕常亮
     */
    private void updateScreenOnFlag() {
        // Uses the singleton directly rather than the field, so it gives the same result wherever
        // it is called from.
        if (VehicleConnectManager.getInstance().getBtConnectState() > 0
                && UnitConverter.isKeepScreenOn(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 显示已配对设备信息
     *
     * @param param
     */
    public void showBondedDevices(String param) {
        // Builds the bonded-device picker from the SDK response text. Choosing an item connects to
        // that device and shows a cancellable wait dialog that the 202 and 400 results later
        // close.
        deviceList = new ArrayList<>();
        final CommonDialog dialog = new CommonDialog(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.obd_bondedevice, null);
        ListViewNoDividingline mListView = (ListViewNoDividingline) layout.findViewById(R.id.obd_bondedevicelv);
        BondedDeviceAdapter adapter = new BondedDeviceAdapter(this, 1);
        // deviceList is replaced by the parsed list, and the click handlers below read this newer
        // list by position.
        deviceList = telmenoManager.parseDeviceList(param);
        adapter.setItems(deviceList);
        mListView.setAdapter(adapter);
        // An empty list keeps the picker but swaps its header and footer texts for guidance
        // messages.
        if (deviceList.size() == 0) {//没有配对的设备的视图
            TextView topText = (TextView) layout.findViewById(R.id.obd_pop_tv_titletoast);
            TextView bottomText = (TextView) layout.findViewById(R.id.obd_pop_tv_connecttoast);
            topText.setText(getResources().getString(R.string.helpViewTwoTopTextThree));
            bottomText.setText(getResources().getString(R.string.helpViewTwoBelowTextOne));
        }
        mListView.setOnItemClickListener(new ListViewNoDividingline.ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, final int position, Object object) {
                // Marking the update as started before the connect call means onDestroy
                // disconnects even if the connect never finishes.
                updateStarted = true;
                deviceName = deviceList.get(position).getName();
                telmenoManager.connectDevice(deviceList.get(position));
                dialog.dismiss();
                waitDialog = new CommonDialog(SettingUpdateActivity.this);
                View layout = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.common_wait_dialog, null);
                Button mButton = (Button) layout.findViewById(R.id.cmdialog_wait_btncancel);
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling runs command 203 and clears waitDialog, so later results skip
                        // their dialog cleanup.
                        telmenoManager.runCommand(203);
                        waitAnimation.stop();
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                });
                TextView textview = (TextView) layout.findViewById(R.id.cmdialog_wait_tvshow);
                textview.setText(getResources().getString(R.string.dialogConnecting));
                ImageView imageView = (ImageView) layout.findViewById(R.id.cmdialog_wait_ivanim);
                waitAnimation = (AnimationDrawable) imageView.getDrawable();
                waitAnimation.start();
                telmenoManager.showCenterDialog(waitDialog, false, layout, false);
            }
        });
        Button mBluetoothSetting = (Button) layout.findViewById(R.id.obd_bondescan);
        mBluetoothSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Uses request code 1, so on return onActivityResult checks the adapter and runs
                // command 204 again.
                Intent intent_bluetoothSettings = new Intent("android.settings.BLUETOOTH_SETTINGS");
                try {
                    Thread.sleep(100);
                    startActivityForResult(intent_bluetoothSettings, 1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        RelativeLayout mRelativeLayout = (RelativeLayout) layout.findViewById(R.id.obd_pop_re_connotfind);
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The help page depends on the list: an empty list opens the connection
                // instructions (item 1) and any other list opens the FAQ (item 2).
                if (deviceList.size() == 0) {
                    showHelpDialog(1);
                } else {
                    showHelpDialog(2);
                }
            }
        });
        // 设置窗口的内容页面
        Window window = dialog.getWindow();
        // position窗口的位置，px单位:精确;dp,不能够用,需要转换
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the dialog to the top-left corner so that lp.x and lp.y act as offsets from that
        // corner.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        window.getDecorView().setPadding(0, 0, 0, 0);//必须设
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        // Puts the dialog 6.8% of the screen height down, e.g. 1920 px gives 130.56, which the int
        // cast cuts to 130.
        lp.y = (int) (ScreenUtil.getScreenHeight(this) * (68d / 1000));
        // 当Window的Attributes改变时系统会调用此函数,可以直接调用以应用上面对窗口参数的更改,也可以用setAttributes
        window.setAttributes(lp);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();//显示对话框
    }

    /**
     * 开始固件升级
     */
    private void startFirmwareUpdate() {
        // Starts an update pass for the current updateType and opens a progress dialog that the
        // 401 results fill in. With updateType 0 it does nothing.
        if (appUpgradeRequired) {
            ToastUtil.show(this, getResources().getString(R.string.settingAboutUsAppUpgradeFirstCue), Toast.LENGTH_SHORT);
        } else {
            if (updateType != 0) {
                updateStarted = true;
                firmwareDialog = new CommonDialog(this);
                View layout = LayoutInflater.from(this).inflate(R.layout.setting_updata_dialog, null);
                progressView = (DiaTroubleWaitView) layout.findViewById(R.id.wait_settingupdate);
                progressText = (TextView) layout.findViewById(R.id.tv_settingupdate_diatv);
                progressView.setProgress(0);
                progressText.setText("0%");
                telmenoManager.showCenterDialog(firmwareDialog, false, layout, false);
                // Types 1 and 3 use request mode 0 and type 2 uses mode 1. Each mode is sent at
                // once, or after 25 seconds through uiHandler message 102 or 103 when
                // firmwareWaitPending is set.
                if (updateType == 1 || updateType == 3) {
                    if (!firmwareWaitPending) {
                        telmenoManager.sendUpdateRequest(0, getDeviceFlag());
                    } else {
                        // The delay is tied to uiHandler, so onDestroy's
                        // removeCallbacksAndMessages drops it if the screen closes first.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message m = new Message();
                                m.what = 102;
                                m.obj = "";
                                uiHandler.sendMessage(m);
                            }
                        }, 25000);
                    }
                } else {
                    if (!firmwareWaitPending) {
                        telmenoManager.sendUpdateRequest(1, getDeviceFlag());
                    } else {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message m = new Message();
                                m.what = 103;
                                m.obj = "";
                                uiHandler.sendMessage(m);
                            }
                        }, 25000);
                    }
                }
            }
        }
    }

    /**
     * Request code 1 covers both the Bluetooth enable prompt and the Bluetooth settings screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            try {
                // Waits one second on return before checking the adapter; command 204 runs only
                // when an adapter exists and is enabled, so a refused prompt ends here.
                Thread.sleep(1000);
                final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    telmenoManager.runCommand(204);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 10012) {
            // Installs only when apkFile was set earlier; otherwise the result is ignored.
            if (apkFile != null) {
                installApk(apkFile);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The firmware row and the update button share one handler; the other views registered in
        // initViews have no case here.
        switch (v.getId()) {
            case R.id.setting_aboutusupdata_return:
                finish();
                break;
            case R.id.ll_update_firmware:
            case R.id.tvupdate_showgradetwo:
                requestFirmwareClick();
                break;
        }

    }

    /**
     * A required app upgrade blocks the firmware flow with a toast. Otherwise command 205 runs
     * unless AppConfig.connectBlocked is set.
     */
    private void requestFirmwareClick() {
        if (appUpgradeRequired) {
            ToastUtil.show(this, getResources().getString(R.string.settingAboutUsAppUpgradeFirstCue), Toast.LENGTH_SHORT);
        } else if (!AppConfig.connectBlocked) {
            telmenoManager.runCommand(205);
        }
    }

    /**
     * 安装APK在本地文件
     *
     * @param file
     */
    private void installApk(File file) {
        // Opens the system package installer for the file and then ends this app's process. Any
        // exception, including a failing URI lookup, is logged and the process keeps running.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The content URI is built on every version, but only API 24 and later use it with a
            // read grant; older versions use a plain file URI.
            Uri uri = FileProvider.getUriForFile(SettingUpdateActivity.this, "com.garnemex.bd310.provider", file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            VehicleConnectManager.getInstance().startIntent(intent, SettingUpdateActivity.this);
            // Killing the process right after the intent is sent leaves the installer in the
            // foreground with no app state behind it.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            LogUtils.logDebug("升级出错:" + e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Disconnects only when an update or connect was started from this screen.
        super.onDestroy();
        if (updateStarted) {
            telmenoManager.runCommand(203);
            telmenoManager.onDisconnected();
        }
        // Drops any pending 102, 103 or 104 messages, so a delayed update request can't fire after
        // the screen is gone.
        uiHandler.removeCallbacksAndMessages(null);
        // Clears the wait preference here because message 104, which would clear it, may have just
        // been dropped.
        PrefsUtils.putPref(this, "updataFirmWaitTwoFiveS", false);
        telmenoManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * Opens at most one help dialog at a time: it is built only while helpDialog is null, and each
     * close path sets it back to null so a later call can build it again.
     */
    private void showHelpDialog(int item) {
        if (helpDialog == null) {
            LocalizedUrls localizedUrls = new LocalizedUrls();
            String url = localizedUrls.helpFaqUrl(this);
            String showTitle = getResources().getString(R.string.helpfaqtitle);
            // Item 1 shows the connection instructions at the "#step2" anchor, item 3 adds an
            // anchor to the FAQ URL, and 2 or any other value keeps the FAQ page and title.
            switch (item) {
                case 1:
                    showTitle = getResources().getString(R.string.deviceconnectioninstruction);
                    url = localizedUrls.helpHomeUrl(this) + "#step2";
                    break;
                case 2:
                    url = localizedUrls.helpFaqUrl(this);
                    break;
                case 3:
                    url = localizedUrls.helpFaqUrl(this) + "#promble3";
                    break;
                default:
                    break;
            }
            // The dialog is first built with the true flag and then replaced by the one-argument
            // form when the default dialog style is selected.
            helpDialog = new HelpChartDialog(this, true);
            if (UnitConverter.isDefaultDialogStyle(this)) {
                helpDialog = new HelpChartDialog(this);
            }
            View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_webtoasthtml, null);
            RelativeLayout mainRel = (RelativeLayout) dialog.findViewById(R.id.webtoastmain);
            RelativeLayout showRel = (RelativeLayout) dialog.findViewById(R.id.webtoastshow);
            TextView mTextView = (TextView) dialog.findViewById(R.id.webtoasttvtitle);
            mTextView.setText(showTitle);
            WebView webView = (WebView) dialog.findViewById(R.id.webtoast_webview);
            Button mButton = (Button) dialog.findViewById(R.id.webtoastbtncomplete);
            WebViewHelper webViewHelper = new WebViewHelper(this, 1);
            webView.getSettings().setTextZoom(100);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setSupportZoom(true);//支持缩放
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//将单列渲染到宽的视图端口
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST); //将网页字体调至最大
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webViewHelper.loadUrl(webView, url, R.id.web_progress);
            webView.getSettings().setJavaScriptEnabled(true);
            mainRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });
            // A no-op click handler, so taps on the content area do nothing.
            showRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });
            RelativeLayout mRelativeLayout = (RelativeLayout) dialog.findViewById(R.id.webtoastrefeedback);
            mRelativeLayout.setVisibility(View.VISIBLE);
            Button mButton2 = (Button) dialog.findViewById(R.id.webtoastbtnfeedback);
            mButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpDialog.dismiss();
                    helpDialog = null;
                    Intent intent = new Intent(SettingUpdateActivity.this, HelpFeedBackActivity.class);
                    VehicleConnectManager.getInstance().startIntent(intent, SettingUpdateActivity.this);
                }
            });
            // Any key event closes the dialog and returns false, so the event is not marked as
            // consumed.
            helpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    helpDialog.dismiss();
                    helpDialog = null;
                    return false;
                }
            });
            telmenoManager.showFullDialog(helpDialog, true, dialog, true);
        }
    }

    /**
     * Returns "1" when deviceName contains the model tag tested here and "0" otherwise, including
     * for the empty default name, e.g. a name without the tag gives "0".
     */
    private String getDeviceFlag() {
        return deviceName.contains("BD310") ? "1" : "0";
    }
}
