/*
 * Drives the home OBD screen around the VehicleConnectManager singleton, whose link state is 0
 * (device off), 1 (device linked, vehicle not) or 2 (vehicle linked). Responses arrive in
 * telmenoListener, which usually passes them to obdManager.handleResponse first and then redraws
 * the title icons, connect button, dialogs and slide items from the new state. Delayed or
 * timer-driven work returns to the UI thread through stateHandler: 500 ticks the scan clock, 502
 * retries command 300, and 507 runs the step after connecting. The fragment also sends broadcasts
 * to itself on the action obdReceiver hears, such as type 24 from the module dialog, type 23 for
 * the blinking title and type 29 to re-enable scan rows. A successful connection runs through the
 * 300 response, handleConnected, the vehicle choice and 507, then the scan chain 311, 302 and 310.
 */
package telmeno.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.app.AppState;
import telmeno.logic.TelmenoServer;
import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.dal.BeanSettingUpdate;
import telmeno.dal.Device;
import telmeno.dal.HelpMessageTool;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.adapter.BondedDeviceAdapter;
import telmeno.ui.adapter.CodeListAdapter;
import telmeno.ui.adapter.FreezeItemAdapter;
import telmeno.ui.adapter.ImreadAdapter;
import telmeno.ui.adapter.VehicleMakeAdapter;
import telmeno.ui.adapter.VehicleSelectAdapter;
import telmeno.ui.battery.BatteryActivity;
import telmeno.ui.diagnoic.DiagnosticsActivity;
import telmeno.ui.dtc.DTCActivity;
import telmeno.ui.evap.EvapAvtivity;
import telmeno.ui.help.HelpActivity;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.ui.montiors.MontiorsActivity;
import telmeno.ui.performance.PerformanceActivity;
import telmeno.ui.transmission.TransmissionActivity;
import telmeno.ui.trip.TripActivity;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullscreenDialog;
import telmeno.widget.GuidelinePoint;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.ListViewNoDividingline;
import telmeno.widget.WaitingBar;
import telmeno.widget.ancelhome.ScrollSlideView;
import telmeno.widget.util.LocalizedUrls;

import com.garnemex.bd310.R;
import com.telmeno.util.AppInfo;
import com.telmeno.util.DateUtil;
import com.telmeno.util.LogUtils;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ScreenUtil;
import com.telmeno.util.TaskExecutor;
import com.telmeno.util.ToastUtil;
import com.telmeno.util.WebViewHelper;
import com.telmeno.dal.CommonBean;
import com.telmeno.dal.TroubleCodeAllBean;
import com.telmeno.sdk.Telmeno;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home OBD screen. It shows device and vehicle link state, runs auto-connect with retries and the
 * auto-detection scan, and opens feature modules or toggles the flashlight. It reacts to Telmeno
 * responses only while resumed, and to "bluetooth---service---baseAllautophix" broadcasts from
 * onActivityCreated until onDestroy.
 */
public class MainOBDFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Views of the auto-detection dialog. Message 507 binds them again each time it builds a new
     * scan dialog, so they are null until the first scan. The 302, 310 and 311 handlers touch them
     * only while autoDetectDialog is non-null.
     */
    private ImageView imgAutoReadiness;
    private ImageView imgAutoCode;
    private ImageView imgAutoFreeze;
    private Button btnAutoAction;
    /**
     * One rotation animation is shared by the three status icons. Each stage clears it from the
     * finished icon and starts it on the next one, so only one icon spins at a time.
     */
    private Animation rotateAnim;
    private TextView tvReadinessCount;
    private TextView tvCodeCount;
    private TextView tvFreezeCount;
    /**
     * Result rows of the scan dialog. They stay disabled while scanning and the 310 response
     * enables them. A click makes its row unclickable until the type 29 broadcast from
     * sendDelayedRefresh restores it about 500 ms later, so a quick double tap cannot open two
     * dialogs.
     */
    private RelativeLayout layoutReadiness;
    private RelativeLayout layoutCode;
    private RelativeLayout layoutFreeze;
    /** 帮助网页弹窗 */
    private HelpChartDialog webHelpDialog;
    /**
     * Report dialogs are built again on each row click and kept here so their return icon can
     * dismiss the current one.
     */
    private HelpChartDialog readinessDialog;
    private HelpChartDialog codeListDialog;
    private HelpChartDialog freezeDialog;
    /** 制造商选择弹窗 */
    private HelpChartDialog makerDialog;
    /** 车辆连接管理单例 */
    private VehicleConnectManager obdManager;
    /** 连接状态文字 */
    private TextView tvConnectState;
    /**
     * Module launcher. setIsConnect(true) is called only when the link state is 2. Disconnect,
     * cancel and any other state seen in onResume set it back to false.
     */
    private ScrollSlideView slideView;
    /** 报告弹窗 */
    private HelpChartDialog reportDialog;
    /** CameraManager 用于闪光灯 API 23+ */
    private CameraManager cameraManager;
    /** 闪光灯打开次数（持久化统计用） */
    private int flashTimes;
    /** 闪光灯打开起始时间戳（用于计算使用时长） */
    private long flashStartTime;
    /** 自动检测计时定时器 */
    private Timer autoDetectTimer;
    /**
     * Page indicator dots. updateTabSelection marks one of them, and the only call passes index 0.
     */
    private GuidelinePoint leftPoint;
    private GuidelinePoint rightPoint;
    /** 设备列表 */
    private ArrayList<Device> devices;
    /**
     * Version entries read at indices 1 and 2 by the firmware check in the 300 response, only
     * while hasFirmwareUpdate is true. A null version name or the literal text "null" there counts
     * as "1.0.0".
     */
    private ArrayList<BeanSettingUpdate> settingUpdates;
    /**
     * Built and registered in onActivityCreated and unregistered in onDestroy. Because it listens
     * on the same action this fragment sends on, it also receives the fragment's own type 23, 24,
     * 26, 28 and 29 broadcasts.
     */
    private BroadcastReceiver obdReceiver;
    private RelativeLayout helpToastLayout;
    private TextView helpToastText;
    /**
     * APK passed to installApk when onActivityResult gets request code 10012. While it is null,
     * that result is ignored.
     */
    private File apkFile;
    /** 完善车辆信息弹窗 */
    private CommonDialog completeVehicleDialog;
    /**
     * The connect button's text and background change together: "connect" with the plain
     * background for state 0, and "disconnect" with the yellow background for states 1 and 2.
     */
    private RelativeLayout connectLayout;
    private ImageView btIcon;
    private ImageView btIconBack;
    private TextView titleText;
    private ImageView deviceStateIcon;
    private ImageView titleArrowIcon;
    private ImageView vehicleStateIcon;
    private ImageView returnIcon;
    private ImageView enterIcon;
    private ImageView connectIcon;
    /** 连接中弹窗 */
    private CommonDialog connectingDialog;
    /**
     * Two stages of the connecting dialog. The first animation runs while the device links; then
     * it is hidden, and the second animation with the connect-vehicle tip runs until the vehicle
     * link settles. These fields always point at the most recently built dialog.
     */
    private ImageView waitAnimIcon;
    private ImageView waitRightIcon;
    private AnimationDrawable waitAnimDrawable;
    private AnimationDrawable rightAnimDrawable;
    private TextView waitTip;
    /** 自动检测弹窗 */
    private CommonDialog autoDetectDialog;
    /**
     * Scan progress moves 0, 120, 240, 360 with text 33%, 66% and 100%, one step for each of the
     * responses 311, 302 and 310.
     */
    private WaitingBar progressBar;
    private TextView progressText;
    private TextView timeText;
    private TextView stateText;
    /**
     * Orientation read each time the bonded device dialog is placed. It chooses that dialog's
     * vertical offset.
     */
    private int orientation = 0;
    /**
     * Decides what the next 204 response does. At 0 it tries the silent auto-connect to the saved
     * device. Any other value shows the bonded device list and sets the mode back to 0. Only the
     * connect button sets it to 1.
     */
    private int reconnectMode = 0;
    /**
     * Set to 1 by the first 204 response handled in mode 0, whether or not the other auto-connect
     * conditions held. So the silent auto-connect is tried at most once per fragment instance.
     */
    private int autoConnectTried = 0;
    /**
     * True from onResume to onPause. It gates the 502 retry, the type 23 title blink and the final
     * failure toast.
     */
    private boolean resumed = false;
    /** UI 线程 Handler（延迟任务用） */
    private Handler uiHandler = new Handler();
    /**
     * Time of the last type 23 re-broadcast. A new one is scheduled only when more than 499 ms
     * have passed, so a duplicate type 23 broadcast cannot start a second blink loop beside the
     * first.
     */
    private Long lastFlashClickTime = 0L;
    /**
     * Back icon double press: a second press within 2000 ms of the toast exits the app. A later
     * press shows the toast again and starts a new window.
     */
    private long lastBackPressTime = 0L;
    /** 检测启动时间 */
    private long detectStartTime = 0L;
    /**
     * Readiness entries from the last 311 response, split into since-cleared and
     * this-driving-cycle lists. The readiness row reads both again when it is clicked.
     */
    private ArrayList<CommonBean.SinceDTCsData> sinceDtcs = new ArrayList<>();
    private ArrayList<CommonBean.SinceDTCsData> drivingCycleDtcs = new ArrayList<>();
    /** 当前码 */
    private ArrayList<SelectItem> currentCodes = new ArrayList<>();
    /** 待定码 */
    private ArrayList<SelectItem> pendingCodes = new ArrayList<>();
    /** 永久码 */
    private ArrayList<SelectItem> permanentCodes = new ArrayList<>();
    /** 冻结帧数据项 */
    private ArrayList<SelectItem> freezeItems = new ArrayList<>();
    /**
     * 1 means nothing is pending. 2 is set after a device is picked from the list, so a failed
     * link ends at the help page. 3 is set by the type 24 retry, so message 507, or final failure
     * after retries, opens targetPage after first dropping the value to 2.
     */
    private int pendingAction = 1;
    /** 待跳转菜单项 */
    private int targetPage = -1;
    /** 选择的制造商 */
    private int selectedMakeIndex = 0;
    /** 连接重试次数 */
    private int connectRetryCount = 0;
    /** 用户是否主动取消连接等待 */
    private boolean userCancelled = false;
    private boolean cancelFlag = false;

    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds the
     * fragment. The scan timer and the retry delay use it to get back to that thread before
     * touching views.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    if (timeText != null) {
                        // Message 500 arrives once a second from autoDetectTimer. The label shows
                        // the time since detectStartTime, which the 507 step sets just before it
                        // starts the timer.
                        timeText.setText(getResources().getString(R.string.batterytotaltime) + DateUtil.millisecondTohms(System.currentTimeMillis() - detectStartTime));
                    }
                    break;
                case 502:
                    // 延迟后重试连接
                    if (!userCancelled && resumed) {
                        obdManager.runCommand(300);
                    }
                    break;
                // Sent by handleConnected, by the complete-vehicle dialog and by the vehicle
                // select dialog once a vehicle is settled. With a type 24 retry pending
                // (pendingAction 3), the requested module opens in place of the configured action.
                case 507:
                    if(pendingAction==3){
                        pendingAction=2;
                        openFunctionByType();
                    }else{
                        // Configured action after connecting: 0 runs the auto-detection scan only
                        // while that setting is on, 1 opens the dashboard, 2 opens trip, and any
                        // other value does nothing.
                        switch (UnitConverter.getConnectedAction(getActivity())) {
                            case 0:
                                if (UnitConverter.isAutoDetection(getActivity())) {
                                    // A fresh dialog and fresh view bindings replace those of any
                                    // earlier scan. The result lists are replaced only as each
                                    // stage response arrives.
                                    autoDetectDialog = new CommonDialog(getActivity());
                                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.auto_detection_dialog, null);
                                    progressBar = (WaitingBar) v.findViewById(R.id.obd_mainauto_waitbar);
                                    progressBar.setProgress(0);
                                    progressBar.setBackColor("#2a2a2a");
                                    progressText = (TextView) v.findViewById(R.id.obd_mainauto_waitprogress);
                                    timeText = (TextView) v.findViewById(R.id.obd_mainauto_timetv);
                                    stateText = (TextView) v.findViewById(R.id.obd_mainauto_state);
                                    stateText.setText(getResources().getString(R.string.obdmainAutoDetectioning));
                                    imgAutoReadiness = (ImageView) v.findViewById(R.id.obd_mainauto_ivimready);
                                    imgAutoCode = (ImageView) v.findViewById(R.id.obd_mainauto_ivcode);
                                    imgAutoFreeze = (ImageView) v.findViewById(R.id.obd_mainauto_ivfreem);
                                    tvReadinessCount = (TextView) v.findViewById(R.id.obd_mainauto_tvimready);
                                    tvCodeCount = (TextView) v.findViewById(R.id.obd_mainauto_tvcode);
                                    tvFreezeCount = (TextView) v.findViewById(R.id.obd_mainauto_tvfreem);
                                    layoutReadiness = (RelativeLayout) v.findViewById(R.id.obd_mainauto_reimready);
                                    layoutCode = (RelativeLayout) v.findViewById(R.id.obd_mainauto_recode);
                                    layoutFreeze = (RelativeLayout) v.findViewById(R.id.obd_mainauto_refreem);
                                    // Rows stay disabled until the 310 response, so results cannot
                                    // be opened in the middle of a scan.
                                    layoutReadiness.setEnabled(false);
                                    layoutCode.setEnabled(false);
                                    layoutFreeze.setEnabled(false);
                                    // Start time for the elapsed-time label that message 500
                                    // updates.
                                    detectStartTime = System.currentTimeMillis();
                                    // First stage: readiness shows the wait image and spins, while
                                    // code and freeze show the not-selected image until their own
                                    // stage begins.
                                    imgAutoReadiness.setImageResource(R.drawable.diagnoicreportwait);
                                    imgAutoCode.setImageResource(R.drawable.pidnotselect);
                                    imgAutoFreeze.setImageResource(R.drawable.pidnotselect);
                                    rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
                                    imgAutoReadiness.startAnimation(rotateAnim);
                                    btnAutoAction = (Button) v.findViewById(R.id.obd_mainauto_btn);
                                    btnAutoAction.setText(getResources().getString(R.string.cancel));
                                    // The same button cancels a running scan and, once 310
                                    // relabels it OK, closes a finished one. Both cases stop the
                                    // clock and send command 103, whose response dismisses this
                                    // dialog and sets autoDetectDialog to null.
                                    btnAutoAction.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            obdManager.runCommand(103);
                                            autoDetectTimer.cancel();
                                            autoDetectTimer.purge();
                                        }
                                    });
                                    // Toggles the auto-detection setting. Turning it off shows the
                                    // selected image, so a checked box means the scan will not run
                                    // after the next connection.
                                    LinearLayout cancelAuto = (LinearLayout) v.findViewById(R.id.obd_mainauto_cancelauto);
                                    final ImageView ivSet = (ImageView) v.findViewById(R.id.obd_mainauto_ivset);
                                    cancelAuto.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (UnitConverter.isAutoDetection(getActivity())) {
                                                ivSet.setImageResource(R.drawable.autodetection_select);
                                                UnitConverter.setAutoDetection(getActivity(), false);
                                            } else {
                                                ivSet.setImageResource(R.drawable.autodetection_unselect);
                                                UnitConverter.setAutoDetection(getActivity(), true);
                                            }
                                        }
                                    });
                                    // A cancelled java.util.Timer cannot schedule new tasks, so
                                    // the old timer is cancelled and replaced. This also stops the
                                    // clock of any earlier scan.
                                    autoDetectTimer.cancel();
                                    autoDetectTimer = new Timer();
                                    // TimerTask.run executes on the timer's own thread, so it only
                                    // sends message 500 and leaves the view change to
                                    // stateHandler. The first tick comes after 1000 ms, then one
                                    // every 1000 ms.
                                    autoDetectTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 500;
                                            stateHandler.sendMessage(message);
                                        }
                                    }, 1000, 1000);
                                    obdManager.showFullDialog((Dialog) autoDetectDialog, false, v, false);
                                    // Command 311 starts the chain. The handler for its response
                                    // sends 302, and the handler for 302 sends 310.
                                    obdManager.runCommand(311);
                                }
                                break;
                            case 1:
                                // Actions 1 and 2 skip the scan and open one screen through the
                                // manager.
                                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                                VehicleConnectManager.getInstance().startIntent(intent,getActivity());
                                break;
                            case 2:
                                Intent intent1 = new Intent(getActivity(), TripActivity.class);
                                VehicleConnectManager.getInstance().startIntent(intent1,getActivity());
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private boolean updateChecked = false;
    /** 已连接设备的名称（用于上传） */
    private String connectedDeviceName = "";
    /** 已连接设备的MAC地址（用于上传） */
    private String connectedDeviceAddress = "";
    private int selectedDeviceIndex = 0;
    private boolean firmwareChecked = false;
    private int firmwareUpdateType = 0;
    private boolean hasFirmwareUpdate = false;
    private String vinCache = "";
    private String makerCache = "";

    /**
     * A slide click passes the item position, which openModule turns into a module code through
     * positionToModule.
     */
    private ScrollSlideView.OnItemClickListener slideItemListener = new ScrollSlideView.OnItemClickListener() {
        @Override
        public void onItemClick(int title) {
            openModule(title);
        }
    };

    /**
     * Counts onResume calls, except that the connect button forces it to 3. The 205 check runs on
     * the first resume only while not online. A "notOpenBt" result opens the system prompt unless
     * the count is 1, so the first automatic check shows at most a toast, while a tap on connect
     * does prompt.
     */
    private int openCount = 0;
    /**
     * Limits the permission request in onResume to the first resume that finds the welcome flag
     * set.
     */
    private int welcomeShown = 0;

    /** OBD 响应回调 */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int type, String json) {
            switch (type) {
                // 103 closes whichever dialog is open. If a connecting dialog was still up, it
                // also sends command 203 to drop the half-made link.
                case 103:
                    if (connectingDialog != null) {
                        // The second-stage animation stops before the dismiss, and refreshScreenOn
                        // runs after it, so the keep-screen-on flag matches the state left behind.
                        rightAnimDrawable.stop();
                        connectingDialog.dismiss();
                        refreshScreenOn();
                        connectingDialog = null;
                        obdManager.runCommand(203);
                    }
                    if (autoDetectDialog != null) {
                        autoDetectDialog.dismiss();
                        autoDetectDialog = null;
                    }
                    break;
                case 202:
                    LogUtils.logDebug("obdfragment连接");
                    // The chosen device name is stored before the response updates the manager
                    // state. The silent auto-connect fills no device list; its device is the
                    // saved one.
                    String linkedName = devices.size() != 0 ? devices.get(selectedDeviceIndex).getName()
                            : SaveTool.getOutInstance().getById(1L).getComConnectMethodName();
                    PrefsUtils.putPref(getActivity(),"updataBtNameSave",linkedName);
                    obdManager.handleResponse(type, json);
                    // State 0 after handleResponse means the device link did not come up. The
                    // connecting dialog closes, and if a device had been picked or a retry was
                    // pending, the connection help page opens with pendingAction back at 1.
                    if (obdManager.getBtConnectState()==0) {
                        int lastConnectStatus = obdManager.getLastStatus();
                        if(connectingDialog!=null) {
                            waitAnimDrawable.stop();
                            connectingDialog.dismiss();
                            refreshScreenOn();
                            connectingDialog = null;
                        }
                        if (pendingAction != 1) {
                            if(webHelpDialog==null){
                                pendingAction=1;
                                showWebHelpDialog(2);
                            }
                        }
                        // The first-run report runs only when the previous status was 204. Any
                        // exception it throws is swallowed, so the toasts below still run.
                        try {
                            if(lastConnectStatus==204) {
                                if (AppState.isFirstRun) {
                                    LogUtils.logDebug("进入到连接自动反馈");
                                    TelmenoServer.reserved(getActivity(), linkedName);
                                }
                            }
                        }catch (Exception e){
                        }
                        // These toasts appear only when auto-connect mode is not 0. A last status
                        // of 205 chooses the same-name-device message, and any other status
                        // chooses the general one.
                        if(UnitConverter.getAutoConnectMode(getActivity())!=0) {
                            if(lastConnectStatus==205){
                                ToastUtil.show(getActivity(), getResources().getString(R.string.homeCueScanSameNameDevice), 0);
                            }else {
                                ToastUtil.show(getActivity(), getResources().getString(R.string.helpViewTwoTopTextFour), 0);
                            }
                        }
                    }else{
                        // The device is linked, so the button turns to "disconnect" with the
                        // device-on icon. An open connecting dialog moves to its second stage
                        // while the vehicle link is made.
                        tvConnectState.setText(getResources().getString(R.string.disconnect));
                        connectLayout.setBackground(getResources().getDrawable(R.drawable.ancelobdmainconnectleftbackyellow));
                        deviceStateIcon.setImageResource(R.drawable.maintitledeviceon);
                        if(connectingDialog!=null) {
                            waitAnimDrawable.stop();
                            waitAnimIcon.setVisibility(View.GONE);
                            waitRightIcon.setVisibility(View.VISIBLE);
                            waitTip.setText(getResources().getString(R.string.commonCueConnectVehicleCue));
                            rightAnimDrawable.start();
                        }
                        // With keep-screen-on set, a type 28 broadcast with state 3 is sent. This
                        // fragment's own receiver acts only on states 1 and 2 of type 28.
                        if(UnitConverter.isKeepScreenOn(getActivity())) {
                            Intent files = new Intent("bluetooth---service---baseAllautophix");
                            files.putExtra("type",28);
                            files.putExtra("state",3);
                            getActivity().sendBroadcast(files);
                        }
                    }
                    break;
                // Disconnected: the manager's state goes back to 0, closes the connecting and
                // complete-vehicle dialogs, resets the title icons and button, and disables the
                // slide items.
                case 203:
                    obdManager.handleResponse(type, json);
                    if(connectingDialog!=null) {
                        rightAnimDrawable.stop();
                        connectingDialog.dismiss();
                        refreshScreenOn();
                        connectingDialog = null;
                    }
                    if (completeVehicleDialog != null) {
                        completeVehicleDialog.dismiss();
                        completeVehicleDialog = null;
                    }
                    deviceStateIcon.setImageResource(R.drawable.maintitledeviceoff);
                    vehicleStateIcon.setImageResource(R.drawable.maintitlevehicleoff);
                    tvConnectState.setText(getResources().getString(R.string.connect));
                    connectLayout.setBackground(getResources().getDrawable(R.drawable.ancelobdmainconnectleftback));
                    slideView.setIsConnect(false);
                    ToastUtil.show(getActivity(), getResources().getString(R.string.disconnected), 0);
                    break;
                case 204:
                    // In mode 0 the silent connect needs all of these: a state below 2, no earlier
                    // try, a saved address that is not empty, auto-connect mode 0, the
                    // "settingLanguageNotAutoConnect" flag clear and the licence accepted.
                    switch (reconnectMode){
                        case 0:
                            if (obdManager.getBtConnectState()<2) {
                                if(autoConnectTried==0){
                                    autoConnectTried=1;
                                    if(!SaveTool.getOutInstance().getById(1L).getComConnectMethodAddress().equals("")) {
                                        if (UnitConverter.getAutoConnectMode(getActivity()) == 0) {
                                            // When the flag is set, this one auto-connect is
                                            // skipped and the flag is cleared, so the next
                                            // fragment instance will connect again.
                                            if(!(Boolean)PrefsUtils.getPref(getActivity(),"settingLanguageNotAutoConnect", false)) {
                                                if ((Boolean) PrefsUtils.getPref(getActivity(), "privateAndLicenseIAgree", false)) {
                                                    showConnectingDialog();
                                                    // The device is rebuilt from saved record 1. devices
                                                    // stays empty, so the 202 handler falls back to the
                                                    // saved name and the 300 handler leaves the record
                                                    // unchanged.
                                                    Device device = new Device();
                                                    device.setDeviceId(SaveTool.getOutInstance().getById(1L).getComConnectMethodAddress());
                                                    device.setName(SaveTool.getOutInstance().getById(1L).getComConnectMethodName());
                                                    obdManager.connectDevice(device);
                                                    // A fresh retry budget of 3 for this attempt.
                                                    connectRetryCount = 0;
                                                }
                                            }else{
                                                PrefsUtils.putPref(getActivity(), "settingLanguageNotAutoConnect", false);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            // Any other mode clears the auto-connect flag, resets the mode to 0
                            // and shows the list parsed from this response's json. Only another
                            // tap on connect shows the list again.
                            PrefsUtils.putPref(getActivity(), "isAutoConnectDevice", false);
                            reconnectMode=0;
                            showBondedDevices(json);
                            break;
                    }
                    break;
                case 205:
                    // handleResponse returns a status string here. Only "notOpenBt" leads to any
                    // action; "notSupportBt" does nothing.
                    String postion = obdManager.handleResponse(type, json);
                    if (postion.equals("notOpenBt")) {
                        if(openCount!=1){
                            // The prompt is started through the activity with request code 1,
                            // after a 100 ms sleep on the current thread. See openCount for when
                            // it is skipped.
                            Intent openBt = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            try {
                                Thread.sleep(100);
                                getActivity().startActivityForResult(openBt, 1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (postion.equals("notSupportBt")) {
                    }
                    break;
                case 300:
                    // State 2 after this response means the vehicle connect succeeded. Any other
                    // state counts as a failed attempt and goes to the retry logic below.
                    obdManager.handleResponse(300, json);
                    if (obdManager.getBtConnectState()==2) {
                        if(devices.size()!=0) {
                            // A device picked from the list becomes the saved device in record 1.
                            // After a silent auto-connect the list is empty, and the record, which
                            // was its source, stays as it is.
                            SaveL saveL = SaveTool.getOutInstance().getById(1L);
                            saveL.setComConnectMethodName(devices.get(selectedDeviceIndex).getName())
                                    .setComConnectMethodAddress(devices.get(selectedDeviceIndex).getDeviceId());
                            SaveTool.getOutInstance().upDateById(saveL);
                        }
                        if(connectingDialog!=null) {
                            rightAnimDrawable.stop();
                            connectingDialog.dismiss();
                            refreshScreenOn();
                            connectingDialog = null;
                        }
                        firmwareChecked=false;
                        if(firmwareChecked==false){
                            // With an update flagged, firmwareUpdateType is worked out before
                            // handleConnected runs. Without one, handleConnected runs at once.
                            if(hasFirmwareUpdate){
                                // The list holds the app version, the saved firmware version
                                // (default "5.0.0") and "1.1.0" twice. Only indices 1 and 2 are
                                // compared.
                                ArrayList<String> firmVersion = new ArrayList<>();
                                firmVersion.add(AppInfo.getVersionName(getActivity()));
                                firmVersion.add((String) PrefsUtils.getPref(getActivity(), "updatafirmbanben", "5.0.0"));
                                firmVersion.add("1.1.0");
                                firmVersion.add("1.1.0");

                                String m_MinVersion1="" + settingUpdates.get(1).getVersionName();
                                String m_MinVersion2=""+ settingUpdates.get(2).getVersionName();
                                if (settingUpdates.get(1).getVersionName() == null) {
                                    m_MinVersion1 = "1.0.0";
                                }
                                if (settingUpdates.get(1).getVersionName().equals("null")) {
                                    m_MinVersion1 = "1.0.0";
                                }
                                if (settingUpdates.get(2).getVersionName() == null) {
                                    m_MinVersion2 = "1.0.0";
                                }
                                if (settingUpdates.get(2).getVersionName().equals("null")) {
                                    m_MinVersion2 = "1.0.0";
                                }

                                // Type 3 when both compareVersion calls return -1, 1 when only the
                                // first does, and 2 when only the second does. When neither
                                // returns -1, the field keeps its earlier value.
                                if (AppInfo.compareVersion(firmVersion.get(1), m_MinVersion1) == -1 &&
                                        AppInfo.compareVersion(firmVersion.get(2), m_MinVersion2) == -1) {
                                    firmwareUpdateType = 3;
                                } else if (AppInfo.compareVersion(firmVersion.get(1), m_MinVersion1) == -1) {
                                    firmwareUpdateType = 1;
                                } else if (AppInfo.compareVersion(firmVersion.get(2), m_MinVersion2) == -1) {
                                    firmwareUpdateType = 2;
                                }
                                handleConnected();
                            }else{
                                handleConnected();
                            }
                        }
                    }
                    // A failed attempt with fewer than 3 retries used and no cancel sends command
                    // 300 again 1000 ms later through message 502. The count goes 0, 1, 2, 3, so
                    // an attempt that fails with the count already at 3 is the fourth and last.
                    if (obdManager.getBtConnectState()!=2) {
                        if (connectRetryCount < 3) {
                            if (userCancelled == false) {
                                connectRetryCount++;
                                // The delayed runnable only sends message 502. The message handler
                                // checks cancel and resumed again when it runs, so a cancel during
                                // the delay still stops the retry.
                                stateHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = 502;
                                        stateHandler.sendMessage(message);
                                    }
                                }, 1000);
                            }
                        } else {
                            // Final failure: close the dialog, then open the requested module when
                            // pendingAction is 3, or show the help page of type 3 when it is 2.
                            // Either way pendingAction falls back toward 1.
                            if (connectingDialog != null) {
                                rightAnimDrawable.stop();
                                connectingDialog.dismiss();
                                refreshScreenOn();
                                connectingDialog = null;
                            }
                            if (pendingAction != 1) {
                                if (pendingAction == 3){
                                    pendingAction = 2;
                                    openFunctionByType();
                                }else {
                                    if(webHelpDialog==null){
                                        pendingAction=1;
                                        showWebHelpDialog(3);
                                    }
                                }
                            }
                            // The failure toast appears only while resumed and when auto-connect
                            // mode is not 0.
                            if (resumed) {
                                if(UnitConverter.getAutoConnectMode(getActivity())!=0) {
                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.helpViewTwoTopTextFive), 0);
                                }
                            }
                        }
                    }
                    // VehicleConnectManager.getInstance() is the singleton that obdManager was
                    // taken from, so this success toast goes with the state 2 branch above.
                    if(VehicleConnectManager.getInstance().getBtConnectState()==2){
                        ToastUtil.show(getActivity(), getResources().getString(R.string.commonCueConnectSuccessfullyToast), 0);
                    }
                    break;
                case 302://故障码
                    // Code stage of the scan. Without an open scan dialog the response is ignored,
                    // so the unbound views are never touched.
                    if(autoDetectDialog!=null) {
                        obdManager.handleResponse(type, json);
                        progressBar.setProgress(240);
                        progressText.setText("66%");
                        // Fresh lists replace the codes of any earlier scan before they are filled
                        // again.
                        currentCodes = new ArrayList<>();
                        pendingCodes = new ArrayList<>();
                        permanentCodes = new ArrayList<>();

                        // getCodes() indexes 0, 1 and 2 fill the current, pending and permanent
                        // lists, tagged with item 1, 2 and 3.
                        for (int i = 0; i < obdManager.getTroubleCodeBean().getCodes().get(0).size(); i++) {
                            SelectItem selectItem = new SelectItem();
                            selectItem.setTitle(obdManager.getTroubleCodeBean().getCodes().get(0).get(i).getCode())
                                    .setShow(obdManager.getTroubleCodeBean().getCodes().get(0).get(i).getDefine()).setItem(1);
                            currentCodes.add(selectItem);
                        }
                        for (int i = 0; i < obdManager.getTroubleCodeBean().getCodes().get(1).size(); i++) {
                            SelectItem selectItem = new SelectItem();
                            selectItem.setTitle(obdManager.getTroubleCodeBean().getCodes().get(1).get(i).getCode())
                                    .setShow(obdManager.getTroubleCodeBean().getCodes().get(1).get(i).getDefine()).setItem(2);
                            pendingCodes.add(selectItem);
                        }
                        for (int i = 0; i < obdManager.getTroubleCodeBean().getCodes().get(2).size(); i++) {
                            SelectItem selectItem = new SelectItem();
                            selectItem.setTitle(obdManager.getTroubleCodeBean().getCodes().get(2).get(i).getCode())
                                    .setShow(obdManager.getTroubleCodeBean().getCodes().get(2).get(i).getDefine()).setItem(3);
                            permanentCodes.add(selectItem);
                        }
                        // The count is the sum of the three lists, and any code marks the row
                        // wrong. Example: 2 current, 1 pending and 0 permanent show "3" with the
                        // wrong icon.
                        tvCodeCount.setText("" + (currentCodes.size() + pendingCodes.size() + permanentCodes.size()));
                        if (currentCodes.size() + pendingCodes.size() + permanentCodes.size() > 0) {//失败
                            imgAutoCode.setImageResource(R.drawable.diagnoicreportwrong);
                        } else {
                            imgAutoCode.setImageResource(R.drawable.diagnoicreporttrue);
                        }
                        imgAutoFreeze.setImageResource(R.drawable.diagnoicreportwait);
                        imgAutoCode.clearAnimation();
                        imgAutoFreeze.startAnimation(rotateAnim);
                        // The click reads the lists as they are at click time. With all three
                        // empty it shows the no-data report of type "0" instead of the code
                        // dialog.
                        layoutCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row becomes unclickable, and sendDelayedRefresh makes it
                                // clickable again through a type 29 broadcast 500 ms later.
                                layoutCode.setClickable(false);
                                sendDelayedRefresh();
                                if (currentCodes.size() == 0 && pendingCodes.size() == 0 && permanentCodes.size() == 0) {
                                    showNoDataDialog(getResources().getString(R.string.diagnoictitleone), "0");
                                } else {
                                    // Built with the two-argument constructor, then replaced by
                                    // the one-argument one when the fullscreen setting is on.
                                    // Every report dialog in this fragment follows this pattern.
                                    codeListDialog = new HelpChartDialog(getActivity(), true);
                                    if (UnitConverter.isDialogFullscreen(getActivity())) {
                                        codeListDialog = new HelpChartDialog(getActivity());
                                    }
                                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.commom_trouble_code, null);
                                    ImageView iv_code_rturn = (ImageView) dialogView.findViewById(R.id.common_code_return);
                                    TextView tv_total = (TextView) dialogView.findViewById(R.id.common_code_tvtotalcount);
                                    TextView tv_important = (TextView) dialogView.findViewById(R.id.common_code_tvimportantcount);
                                    RelativeLayout re_cur = (RelativeLayout) dialogView.findViewById(R.id.common_code_reCurrent);
                                    RelativeLayout re_pend = (RelativeLayout) dialogView.findViewById(R.id.common_code_rePending);
                                    RelativeLayout re_perm = (RelativeLayout) dialogView.findViewById(R.id.common_code_rePermanent);
                                    ListViewLinearLayout slciflictlv = (ListViewLinearLayout) dialogView.findViewById(R.id.common_code_lvCurrent);
                                    ListViewLinearLayout slciflictlv1 = (ListViewLinearLayout) dialogView.findViewById(R.id.common_code_lvPending);
                                    ListViewLinearLayout slciflictlv2 = (ListViewLinearLayout) dialogView.findViewById(R.id.common_code_lvPermanent);
                                    tv_total.setText("" + (currentCodes.size() + pendingCodes.size() + permanentCodes.size()));
                                    // The important count is the current codes alone. With 2
                                    // current codes out of 3 total it shows "2".
                                    tv_important.setText("" + currentCodes.size());
                                    iv_code_rturn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            codeListDialog.dismiss();
                                        }
                                    });
                                    // Each empty section shows its own no-data text in place of an
                                    // empty list.
                                    if (currentCodes.size() == 0) {
                                        ((TextView) dialogView.findViewById(R.id.trouble_nodata_toastone)).setVisibility(View.VISIBLE);
                                    }
                                    if (pendingCodes.size() == 0) {
                                        ((TextView) dialogView.findViewById(R.id.trouble_nodata_toasttwo)).setVisibility(View.VISIBLE);
                                    }
                                    if (permanentCodes.size() == 0) {
                                        ((TextView) dialogView.findViewById(R.id.trouble_nodata_toastthree)).setVisibility(View.VISIBLE);
                                    }
                                    CodeListAdapter adapter = new CodeListAdapter(getActivity());
                                    CodeListAdapter adapter1 = new CodeListAdapter(getActivity());
                                    CodeListAdapter adapter2 = new CodeListAdapter(getActivity());
                                    adapter.setItems(currentCodes);
                                    adapter1.setItems(pendingCodes);
                                    adapter2.setItems(permanentCodes);
                                    slciflictlv.setAdapter(adapter);
                                    slciflictlv1.setAdapter(adapter1);
                                    slciflictlv2.setAdapter(adapter2);
                                    // Each code opens DTCActivity with state 2 and the code text.
                                    // The position indexes the same list the adapter shows.
                                    slciflictlv.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(ViewGroup parent, View view, int position, Object obj) {
                                            Intent intent = new Intent(getActivity(), DTCActivity.class);
                                            intent.putExtra("state", 2);
                                            intent.putExtra("codecode", currentCodes.get(position).getTitle());
                                            VehicleConnectManager.getInstance().startIntent(intent,getActivity());
                                        }
                                    });
                                    slciflictlv1.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(ViewGroup parent, View view, int position, Object obj) {
                                            Intent intent = new Intent(getActivity(), DTCActivity.class);
                                            intent.putExtra("state", 2);
                                            intent.putExtra("codecode", pendingCodes.get(position).getTitle());
                                            VehicleConnectManager.getInstance().startIntent(intent,getActivity());
                                        }
                                    });
                                    slciflictlv2.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(ViewGroup parent, View view, int position, Object obj) {
                                            Intent intent = new Intent(getActivity(), DTCActivity.class);
                                            intent.putExtra("state", 2);
                                            intent.putExtra("codecode", permanentCodes.get(position).getTitle());
                                            VehicleConnectManager.getInstance().startIntent(intent,getActivity());
                                        }
                                    });
                                    obdManager.showFullDialog(codeListDialog, true, dialogView, false);
                                }
                            }
                        });
                        // Next stage: ask for the freeze frame data.
                        obdManager.runCommand(310);
                    }
                    break;
                case 309:
                    // The 309 response is passed to the manager and then re-broadcast as type 26.
                    // This fragment's receiver has no branch for type 26.
                    obdManager.handleResponse(type, json);
                    Intent autoStatusError = new Intent("bluetooth---service---baseAllautophix");
                    autoStatusError.putExtra("type",26);
                    getActivity().sendBroadcast(autoStatusError);
                    break;
                case 310://冻结帧
                    // Last stage: the rows are enabled, progress reaches 360 and 100%, the button
                    // reads OK and the clock stops.
                    if(autoDetectDialog!=null) {
                        obdManager.handleResponse(type, json);
                        stateText.setText(getResources().getString(R.string.obdmainAutoDetectionFinish));
                        layoutReadiness.setEnabled(true);
                        layoutCode.setEnabled(true);
                        layoutFreeze.setEnabled(true);
                        progressBar.setProgress(360);
                        progressText.setText("100%");
                        btnAutoAction.setText(getResources().getString(R.string.ok));
                        autoDetectTimer.cancel();
                        autoDetectTimer.purge();
                        freezeItems = new ArrayList<>();
                        // Each pid becomes a name and value item. Any item marks the freeze row
                        // wrong; an empty list marks it true.
                        for (int i = 0; i < obdManager.getPidBean().getPids().size(); i++) {
                            SelectItem selectItem = new SelectItem();
                            selectItem.setTitle(obdManager.getPidBean().getPids().get(i).getName())
                                    .setShow(obdManager.getPidBean().getPids().get(i).getValue());
                            freezeItems.add(selectItem);
                        }
                        tvFreezeCount.setText("" + freezeItems.size());
                        if (freezeItems.size() > 0) {
                            imgAutoFreeze.setImageResource(R.drawable.diagnoicreportwrong);
                        } else {
                            imgAutoFreeze.setImageResource(R.drawable.diagnoicreporttrue);
                        }
                        imgAutoFreeze.clearAnimation();
                        // Same click pattern as the code row. An empty list shows the no-data
                        // report of type "1".
                        layoutFreeze.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                layoutFreeze.setClickable(false);
                                sendDelayedRefresh();
                                if (freezeItems.size() == 0) {
                                    showNoDataDialog(getResources().getString(R.string.diagnoictitletwo), "1");
                                } else {
                                    freezeDialog = new HelpChartDialog(getActivity(), true);
                                    if (UnitConverter.isDialogFullscreen(getActivity())) {
                                        freezeDialog = new HelpChartDialog(getActivity());
                                    }
                                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.commom_freeze_frame, null);
                                    ImageView iv_freeze_return = (ImageView) dialogView.findViewById(R.id.common_freeze_return);
                                    ListView lv_freeze = (ListView) dialogView.findViewById(R.id.common_freeze_lv);
                                    FreezeItemAdapter adapter = new FreezeItemAdapter(getActivity());
                                    adapter.setItems(freezeItems);
                                    lv_freeze.setAdapter(adapter);
                                    iv_freeze_return.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            freezeDialog.dismiss();
                                        }
                                    });
                                    obdManager.showFullDialog(freezeDialog, true, dialogView, false);
                                }
                            }
                        });
                    }
                    break;
                case 311://就绪状态
                    // First stage of the three: progress 120 and 33%.
                    if(autoDetectDialog!=null) {
                        obdManager.handleResponse(type, json);
                        progressBar.setProgress(120);
                        progressText.setText("33%");
                        // beanSince is final so the row click below can read its DTC and MIL
                        // fields after this response has been handled.
                        final CommonBean.SinceDTCsClearedBean beanSince = obdManager.getCommonBean().getSinceDTCsCleared();
                        sinceDtcs = (ArrayList<CommonBean.SinceDTCsData>) beanSince.getData();
                        drivingCycleDtcs = (ArrayList<CommonBean.SinceDTCsData>) obdManager.getCommonBean().getThisDrivingCycle().getData();

                        // Counts entries with status 3 in both lists. Since-cleared statuses 3, 1,
                        // 3 and this-cycle status 3 give 3.
                        int trueTest = 0;
                        for (int l = 0; l < sinceDtcs.size(); l++) {
                            if (sinceDtcs.get(l).getStatus() == 3) {
                                trueTest += 1;
                            }
                        }
                        for (int l = 0; l < drivingCycleDtcs.size(); l++) {
                            if (drivingCycleDtcs.get(l).getStatus() == 3) {
                                trueTest += 1;
                            }
                        }
                        tvReadinessCount.setText("" + trueTest);
                        // A non-zero common status shows the not-complete icon. Otherwise a count
                        // above 0, or a DTC count above 0, shows the wrong icon, and only zero for
                        // both shows the true icon.
                        if(obdManager.getCommonBean().getStatus()==0) {
                            if (trueTest <= 0) {
                                if ((beanSince.getDtcCount() > 0)) {//失败
                                    imgAutoReadiness.setImageResource(R.drawable.diagnoicreportwrong);
                                } else {
                                    imgAutoReadiness.setImageResource(R.drawable.diagnoicreporttrue);
                                }
                            } else {
                                imgAutoReadiness.setImageResource(R.drawable.diagnoicreportwrong);
                            }
                        }else{
                            imgAutoReadiness.setImageResource(R.drawable.montiornotcomplete);
                        }
                        imgAutoCode.setImageResource(R.drawable.diagnoicreportwait);
                        imgAutoReadiness.clearAnimation();
                        imgAutoCode.startAnimation(rotateAnim);

                        // The click opens the readiness dialog, or the no-data report of type "2"
                        // when both lists are empty.
                        layoutReadiness.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                layoutReadiness.setClickable(false);
                                sendDelayedRefresh();
                                if (sinceDtcs.size() == 0 && drivingCycleDtcs.size() == 0) {
                                    showNoDataDialog(getResources().getString(R.string.monitortests), "2");
                                } else {
                                    readinessDialog = new HelpChartDialog(getActivity(), true);
                                    if (UnitConverter.isDialogFullscreen(getActivity())) {
                                        readinessDialog = new HelpChartDialog(getActivity());
                                    }
                                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.commom_im_readiness, null);
                                    ImageView iv_imread_rturn = (ImageView) dialogView.findViewById(R.id.common_imread_return);
                                    iv_imread_rturn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            readinessDialog.dismiss();
                                        }
                                    });
                                    RelativeLayout reVehicle = (RelativeLayout) dialogView.findViewById(R.id.common_imread_recar);
                                    ImageView iv_car = (ImageView) dialogView.findViewById(R.id.common_imread_ivcar);
                                    ImageView iv_toastwrong = (ImageView) dialogView.findViewById(R.id.common_imread_ivtoastwrong);
                                    ImageView iv_toasttrue = (ImageView) dialogView.findViewById(R.id.common_imread_ivtoasttrue);
                                    TextView tv_top = (TextView) dialogView.findViewById(R.id.common_imread_tvtop);
                                    TextView tv_bottom = (TextView) dialogView.findViewById(R.id.common_imread_tvbottom);
                                    ImageView iv_line = (ImageView) dialogView.findViewById(R.id.common_imread_ivline);
                                    LinearLayout linear_top = (LinearLayout) dialogView.findViewById(R.id.common_imread_lintop);
                                    TextView tv_topcurrent = (TextView) dialogView.findViewById(R.id.common_imread_tvtitledriving);
                                    ListViewLinearLayout slciflictlv = (ListViewLinearLayout) dialogView.findViewById(R.id.common_imread_lv);
                                    ImreadAdapter adapter = new ImreadAdapter(getActivity());
                                    // The vehicle summary appears only when since-cleared data
                                    // exists. Its top line shows the DTC name and count, and the
                                    // bottom line shows the MIL name with on when getMilStatus()
                                    // is 1, off otherwise.
                                    if (sinceDtcs.size() != 0) {
                                        reVehicle.setVisibility(View.VISIBLE);
                                        boolean currentExist = false;
                                        for (int i = 0; i < sinceDtcs.size(); i++) {
                                            if (sinceDtcs.get(i).getStatus() == 3) {
                                                currentExist = true;
                                            }
                                        }
                                        for (int i = 0; i < drivingCycleDtcs.size(); i++) {
                                            if (drivingCycleDtcs.get(i).getStatus() == 3) {
                                                currentExist = true;
                                            }
                                        }
                                        if(beanSince.getMilStatus()==1){
                                            tv_bottom.setText(beanSince.getMilName() + ":" + getResources().getString(R.string.on));
                                        }else{
                                            tv_bottom.setText(beanSince.getMilName() + ":" + getResources().getString(R.string.offreport));
                                        }
                                        LogUtils.logDebug("beanSince.getMilName()：" + beanSince.getMilName());
                                        // The diagnoic_waitcarnewgreen image with colour #7DF3F1
                                        // is used only when the DTC count is at most 0 and no
                                        // entry in either list has status 3. Otherwise the
                                        // diagnoic_waitcarnewred image with #FF5D71 is used. Both
                                        // branches hide the two toast icons.
                                        if (beanSince.getDtcCount() <= 0 && currentExist == false) {
                                            iv_car.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
                                            iv_toasttrue.setVisibility(View.GONE);
                                            iv_toastwrong.setVisibility(View.GONE);
                                            iv_line.setBackgroundColor(Color.parseColor("#7DF3F1"));
                                            tv_top.setTextColor(Color.parseColor("#7DF3F1"));
                                            tv_bottom.setTextColor(Color.parseColor("#7DF3F1"));
                                            tv_top.setText(beanSince.getDtcName() + ":" + beanSince.getDtcCount());
                                        } else {
                                            iv_car.setImageResource(R.drawable.diagnoic_waitcarnewred);
                                            iv_toasttrue.setVisibility(View.GONE);
                                            iv_toastwrong.setVisibility(View.GONE);
                                            iv_line.setBackgroundColor(Color.parseColor("#FF5D71"));
                                            tv_top.setTextColor(Color.parseColor("#FF5D71"));
                                            tv_bottom.setTextColor(Color.parseColor("#FF5D71"));
                                            tv_top.setText(beanSince.getDtcName() + ":" + beanSince.getDtcCount());
                                        }
                                    } else {
                                        reVehicle.setVisibility(View.GONE);
                                    }
                                    // The driving-cycle heading hides when that list is empty. The
                                    // adapter still gets both lists.
                                    if (drivingCycleDtcs.size() == 0) {
                                        tv_topcurrent.setVisibility(View.GONE);
                                    }
                                    adapter.setItems(sinceDtcs, drivingCycleDtcs);
                                    slciflictlv.setAdapter(adapter);
                                    obdManager.showFullDialog(readinessDialog, true, dialogView, false);
                                }
                            }
                        });
                        // Next stage: ask for the trouble codes.
                        obdManager.runCommand(302);
                    }
                    break;
                default:
                    break;
            }
            return null;
        }
    };

    /**
     * Camera held open for the torch below API 23. It is null while the light is off and is
     * released when it is turned off.
     */
    private Camera camera = null;
    /** 闪光灯当前状态 */
    private boolean flashOn = false;
    /**
     * Set false when the device reports no flash or the torch fails to turn on. While it is false,
     * flashOn does not change.
     */
    private boolean hasFlash = true;
    /** 待打开的功能项 */
    private int menuRequestCode = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_obd_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onActivityCreated, which registers the receiver, and onResume, which sets the listener,
        // both run after this method, so the views they touch are already bound.
        obdManager = VehicleConnectManager.getInstance();
        titleText = (TextView) view.findViewById(R.id.obd_title);
        deviceStateIcon = (ImageView) view.findViewById(R.id.obd_titleivshow);
        vehicleStateIcon = (ImageView) view.findViewById(R.id.iv_connect_right);
        titleArrowIcon = (ImageView) view.findViewById(R.id.obd_titleconnect);
        returnIcon = (ImageView) view.findViewById(R.id.obd_titlereturn);
        returnIcon.setOnClickListener(this);
        enterIcon = (ImageView) view.findViewById(R.id.obd_titleenter);
        enterIcon.setOnClickListener(this);
        connectIcon = (ImageView) view.findViewById(R.id.obd_connect);
        connectIcon.setOnClickListener(this);
        // Stays empty until a 204 response shows the bonded list. The 202 and 300 handlers test
        // its size to tell a picked device from the saved one.
        devices = new ArrayList<>();
        leftPoint = (GuidelinePoint)  view.findViewById(R.id.obd_mainleftpoint);
        rightPoint = (GuidelinePoint)  view.findViewById(R.id.obd_mainrightpoint);
        updateTabSelection(0);
        // Created here so the first 507 scan and onDestroy can cancel it without a null check.
        autoDetectTimer = new Timer();
        settingUpdates = new ArrayList<>();
        helpToastLayout = (RelativeLayout) view.findViewById(R.id.obd_titlerehelptoast);
        helpToastText = (TextView) view.findViewById(R.id.obd_titletvhelptoast);
        connectLayout = (RelativeLayout) view.findViewById(R.id.ancel_mainobd_reconnect);
        connectLayout.setOnClickListener(this);
        btIcon = (ImageView) view.findViewById(R.id.ancel_mainobd_ivbt);
        tvConnectState = (TextView) view.findViewById(R.id.ancel_mainobd_tvbt);
        btIconBack = (ImageView) view.findViewById(R.id.ancel_mainobd_ivbt);
        slideView = (ScrollSlideView) view.findViewById(R.id.home_slide_linear);
        slideView.setOnItemClick(slideItemListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onDataChanged();
        refreshHelpBadge();
        obdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // Every branch keys on the "type" extra. An intent without it gives -1 and matches
                // no branch.
                int type = intent.getIntExtra("type",-1);
                switch (type){
                    case 3:
                        onDataChanged();
                        break;
                    case 19:
                        // 消息通知接收
                        refreshHelpBadge();
                        break;
                    // Makes the title blink while nothing is linked. rst 1 turns the title blue
                    // and schedules rst 2; rst 2 turns it white and schedules rst 1. So it
                    // alternates every 500 ms until the state leaves 0, and then stays blue. Other
                    // rst values are sent again unchanged without recolouring.
                    case 23:
                        if(resumed) {
                            int rst=intent.getIntExtra("rst",1);
                            int state = 1;
                            switch (rst){
                                case 1:
                                    state=2;
                                    titleText.setTextColor(getActivity().getResources().getColor(R.color.cmPrimary));
                                    titleArrowIcon.setImageResource(R.drawable.maintitlearrowblue);
                                    break;
                                case 2:
                                    titleText.setTextColor(getActivity().getResources().getColor(R.color.cmTextColor));
                                    titleArrowIcon.setImageResource(R.drawable.maintitlearrowwhite);
                                    break;
                                default:
                                    state=rst;
                                    break;
                            }
                            // Only state 0 keeps the loop going. The 499 ms gate drops a duplicate
                            // broadcast, so two loops cannot run at once.
                            if(obdManager.getBtConnectState()==0){
                                if((System.currentTimeMillis()-lastFlashClickTime)>499){
                                    lastFlashClickTime=System.currentTimeMillis();
                                    scheduleStateBroadcast(state);
                                }
                            }else{
                                titleText.setTextColor(getActivity().getResources().getColor(R.color.cmPrimary));
                                titleArrowIcon.setImageResource(R.drawable.maintitlearrowblue);
                            }
                        }
                        break;
                    // Type 24 carries the choice made in the not-connected module dialog in
                    // "direction", with the module code in "rst".
                    case 24:
                        switch (intent.getIntExtra("direction",-1)){
                            case 0://重新连接
                                // Retry: a fresh retry budget, no cancel, and pendingAction 3, so
                                // success through 507 or final failure opens targetPage. Then
                                // command 300 is sent.
                                userCancelled = false;
                                connectRetryCount = 0;
                                pendingAction=3;
                                targetPage = intent.getIntExtra("rst", -1);
                                showConnectingDialog();
                                obdManager.runCommand(300);
                                break;
                            case 1://断开并进入功能
                                // Quit: disconnect and open the module at once without a vehicle
                                // link. In openFunctionByType, targetPage values 5, 6 and 9 open
                                // nothing.
                                obdManager.runCommand(203);
                                targetPage = intent.getIntExtra("rst", -1);
                                openFunctionByType();
                                break;
                            case 2:
                                showWebHelpDialog(3);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 27:
                        onScreenChanged();
                        break;
                    case 28:
                        // State 1 shows the success toast. State 2 shows the disconnected toast,
                        // except when "firmupdataToastDisconnect" is set; that flag is cleared and
                        // suppresses just that one toast.
                        switch(intent.getIntExtra("state",0)) {
                            case 1:
                                ToastUtil.show(getActivity(), getResources().getString(R.string.connectsuccessfully), 0);
                                break;
                            case 2:
                                if ((Boolean) PrefsUtils.getPref(getActivity(), "firmupdataToastDisconnect", false)) {
                                    PrefsUtils.putPref(getActivity(),"firmupdataToastDisconnect",false);
                                }else{
                                    ToastUtil.show(getActivity(), getResources().getString(R.string.disconnected), 0);
                                }
                                break;
                        }
                        break;
                    case 29:
                        // Sent by sendDelayedRefresh. Before the first scan dialog the rows are
                        // null, and the try swallows the resulting exception.
                        try {
                            layoutReadiness.setClickable(true);
                            layoutCode.setClickable(true);
                            layoutFreeze.setClickable(true);
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("bluetooth---service---baseAllautophix");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so it receives
        // broadcasts from this app only. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(obdReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(obdReceiver, filter);
        }
        PrefsUtils.putPref(getActivity(),"homeObdSettingRedPointShow",false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the scan clock and drops queued ticks. Queued 502 retries stay queued but are
        // dropped by the resumed check. The unregister pairs with the registration in
        // onActivityCreated.
        autoDetectTimer.cancel();
        stateHandler.removeMessages(500);
        getActivity().unregisterReceiver(obdReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // After this, Telmeno responses are no longer handled by this fragment. With resumed
        // false, pending 502 retries are dropped.
        obdManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
        PrefsUtils.putPref(getActivity(),    "MainOBDFeagmentOnResumeState", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set on every resume and removed in onPause, so responses reach only the
        // screen that is in front.
        resumed = true;
        obdManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        // First resume while not online runs the 205 check. With the welcome flag set, a disabled
        // adapter gets a toast here rather than the system prompt, because openCount is then 1.
        // Later resumes only count.
        if (!AppState.isOnline && openCount == 0) {
            openCount = openCount + 1;
            obdManager.runCommand(205);
            if (SaveTool.getOutInstance().getById(1L).getIsWelcome()) {
                BluetoothAdapter myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (myBluetoothAdapter != null) {
                    if (!myBluetoothAdapter.isEnabled()) {//isEnable获取设备蓝牙开启状态——true为已开启
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.helpViewTwoTopTextOne), 0);
                    }
                }
            }
        } else {
            openCount = openCount + 1;
        }

        // Permissions are requested once per fragment, only when the welcome flag is set. Any
        // exception is ignored.
        if (SaveTool.getOutInstance().getById(1L).getIsWelcome() && welcomeShown == 0) {
            welcomeShown += 1;
            try {
                obdManager.requestPermissions(getActivity());
            } catch (Exception e) {
            }
        }
        // Redraws from the manager state, which may have changed while another screen was in
        // front. 2 enables the slide items with the vehicle on, 1 shows "disconnect" with the
        // vehicle off, and 0 sets everything to off.
        if(obdManager.getBtConnectState()>=1) {
            if(obdManager.getBtConnectState()==2){
                slideView.setIsConnect(true);
                vehicleStateIcon.setImageResource(R.drawable.maintitlevehicleon);
                tvConnectState.setText(getResources().getString(R.string.disconnect));
                connectLayout.setBackground(getResources().getDrawable(R.drawable.ancelobdmainconnectleftbackyellow));
            }else{
                slideView.setIsConnect(false);
                vehicleStateIcon.setImageResource(R.drawable.maintitlevehicleoff);
                tvConnectState.setText(getResources().getString(R.string.disconnect));
                connectLayout.setBackground(getResources().getDrawable(R.drawable.ancelobdmainconnectleftbackyellow));
            }
        }else{
            tvConnectState.setText(getResources().getString(R.string.connect));
            connectLayout.setBackground(getResources().getDrawable(R.drawable.ancelobdmainconnectleftback));
            deviceStateIcon.setImageResource(R.drawable.maintitledeviceoff);
            vehicleStateIcon.setImageResource(R.drawable.maintitlevehicleoff);
            slideView.setIsConnect(false);
        }
        PrefsUtils.putPref(getActivity(),    "MainOBDFeagmentOnResumeState", true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onScreenChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.obd_titlereturn:
                // A press more than 2000 ms after the previous one shows the exit hint and starts
                // the window. A press inside it exits.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), 0);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    obdManager.exitApp();
                }
                break;
            case R.id.obd_titleenter:
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                VehicleConnectManager.getInstance().startIntent(intent,getActivity());
                break;
            case R.id.obd_connect:
                break;
            case R.id.ancel_mainobd_reconnect:
                // When linked (state 1 or 2), ask before disconnecting. When not linked and not
                // online, set reconnectMode 1 so the next 204 shows the bonded list, and openCount
                // 3 so a "notOpenBt" result prompts to turn Bluetooth on. When online, nothing
                // happens.
                if(obdManager.getBtConnectState()>=1) {//Disconnect
                    showDisconnectConfirm();
                }else if(!AppState.isOnline) {//Connect
                    reconnectMode = 1;
                    openCount = 3;
                    obdManager.runCommand(205);
                }
                break;
        }
    }

    /**
     * Only indexes 0 and 1 change the dots; any other value leaves them as they are.
     */
    private void updateTabSelection(int index) {
        switch (index) {
            case 0:
                leftPoint.setSelected(true);
                rightPoint.setSelected(false);
                break;
            case 1:
                leftPoint.setSelected(false);
                rightPoint.setSelected(true);
                break;
        }
    }

    /** 保持屏幕常亮 */
    private void keepScreenOn() {
        // Sets the flag unconditionally for the length of a connect attempt. refreshScreenOn puts
        // back the setting-driven value afterwards.
        Window window = getActivity().getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** 刷新屏幕常亮状态 */
    private void refreshScreenOn() {
        // Keeps the screen on only while the state is above 0 and the keep-screen-on setting is
        // on; otherwise clears the flag. It runs after every connecting dialog dismiss.
        if (VehicleConnectManager.getInstance().getBtConnectState() > 0 && UnitConverter.isKeepScreenOn(getActivity())) {
            Window window = getActivity().getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** 连接中弹窗 */
    private void showConnectingDialog() {
        // Each call builds a new dialog and stores it in connectingDialog, replacing the field's
        // earlier value.
        connectingDialog = new CommonDialog(getActivity());
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.common_wait_dialog, null);
        keepScreenOn();
        waitTip = (TextView) customView.findViewById(R.id.cmdialog_wait_tvshow);
        waitTip.setText(getResources().getString(R.string.dialogConnecting));
        waitAnimIcon = (ImageView) customView.findViewById(R.id.cmdialog_wait_ivanim);
        waitAnimDrawable = (AnimationDrawable) waitAnimIcon.getDrawable();
        waitAnimDrawable.start();
        waitRightIcon = (ImageView) customView.findViewById(R.id.iv_obdmain_waitright);
        rightAnimDrawable = (AnimationDrawable) waitRightIcon.getDrawable();
        // A device that is already linked starts the dialog at its second stage.
        if(obdManager.getBtConnectState()>=1){
            waitAnimDrawable.stop();
            waitAnimIcon.setVisibility(View.GONE);
            waitRightIcon.setVisibility(View.VISIBLE);
            waitTip.setText(getResources().getString(R.string.commonCueConnectVehicleCue));
            rightAnimDrawable.start();
        }
        Button cancel = (Button) customView.findViewById(R.id.cmdialog_wait_btncancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel blocks further retries through userCancelled, drops any pending action,
                // clears the auto-connect flag, resets the button and slide items to the unlinked
                // look and sends command 203.
                if (connectingDialog != null) {
                    userCancelled = true;
                    cancelFlag = true;
                    pendingAction = 1;
                    PrefsUtils.putPref(getActivity(), "isAutoConnectDevice", false);
                    rightAnimDrawable.stop();
                    connectingDialog.dismiss();
                    refreshScreenOn();
                    connectingDialog = null;
                    tvConnectState.setText(getResources().getString(R.string.connect));
                    connectLayout.setBackground(getResources().getDrawable(R.drawable.ancelobdmainconnectleftback));
                    slideView.setIsConnect(false);
                    obdManager.runCommand(203);
                }
            }
        });
        obdManager.showFullDialog(connectingDialog, false, customView, false);
    }

    /** 设备连接弹窗 */
    public void showBondedDevices(String json) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.obd_bondedevice, null);
        ListViewNoDividingline listView = (ListViewNoDividingline) dialogView.findViewById(R.id.obd_bondedevicelv);
        BondedDeviceAdapter adapter = new BondedDeviceAdapter(getActivity(),1);
        // devices is replaced by the list parsed from the 204 json. The adapter shows the same
        // list, so a tapped position indexes both.
        devices = obdManager.parseDeviceList(json);
        adapter.setItems(devices);
        listView.setAdapter(adapter);
        // With no devices, the title and hint texts switch to the no-device messages.
        if (devices.size() == 0) {
            TextView tvTip = (TextView) dialogView.findViewById(R.id.obd_pop_tv_titletoast);
            TextView tvTip1 = (TextView) dialogView.findViewById(R.id.obd_pop_tv_connecttoast);
            tvTip.setText(getResources().getString(R.string.helpViewTwoTopTextThree));
            tvTip1.setText(getResources().getString(R.string.helpViewTwoBelowTextOne));
        }
        listView.setOnItemClickListener(new ListViewNoDividingline.ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object obj) {
                // A tap acts only while "bluestatechanged" is true (default true). The dialog
                // closes either way.
                if ((Boolean) PrefsUtils.getPref(getActivity(), "bluestatechanged", true) ) {
                    PrefsUtils.putPref(getActivity(), "isAutoConnectDevice", true);
                    userCancelled = false;
                    cancelFlag = false;
                    connectRetryCount = 0;
                    // The index is stored before connectDevice so the 202 and 300 handlers read
                    // the tapped device. pendingAction 2 makes a link failure end at the help
                    // page. Name and address are kept for the upload in handleConnected.
                    selectedDeviceIndex=position;
                    obdManager.connectDevice(devices.get(position));
                    pendingAction=2;
                    showConnectingDialog();
                    connectedDeviceName = devices.get(position).getName();
                    connectedDeviceAddress = devices.get(position).getDeviceId();
                }
                dialog.dismiss();
            }
        });
        Button scan = (Button) dialogView.findViewById(R.id.obd_bondescan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scan closes the list and opens the system Bluetooth settings through the
                // activity with request code 1.
                dialog.dismiss();
                Intent openBt = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                try {
                    Thread.sleep(100);
                    getActivity().startActivityForResult(openBt, 1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        RelativeLayout bondAuto = (RelativeLayout) dialogView.findViewById(R.id.obd_pop_re_autoconnectchose);
        final ImageView connectChose = (ImageView) dialogView.findViewById(R.id.obd_pop_iv_autoconnectchose);
        // Mode 0 shows the selected image, and a tap switches the mode between 0 and 1 with the
        // matching image.
        if (UnitConverter.getAutoConnectMode(getActivity()) == 0) {
            connectChose.setImageResource(R.drawable.autodetection_select);
        } else {
            connectChose.setImageResource(R.drawable.autodetection_unselect);
        }
        bondAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnitConverter.getAutoConnectMode(getActivity()) == 0) {
                    connectChose.setImageResource(R.drawable.autodetection_unselect);
                    UnitConverter.setAutoConnectMode(getActivity(), 1);
                } else {
                    connectChose.setImageResource(R.drawable.autodetection_select);
                    UnitConverter.setAutoConnectMode(getActivity(), 0);
                }
            }
        });
        RelativeLayout connectNoDevice = (RelativeLayout) dialogView.findViewById(R.id.obd_pop_re_connotfind);
        connectNoDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The not-found link opens help page 1 when no device was listed, and page 2
                // otherwise.
                if (devices.size() == 0) {
                    showWebHelpDialog(1);
                } else {
                    showWebHelpDialog(2);
                }
            }
        });
        // The dialog is pinned top-left at full width. The y offset is 18% of screen height in
        // portrait and 10.2% otherwise: a 2000 px portrait screen gives 360, and a 1080 px
        // landscape screen gives 110 after the int cast.
        orientation = getResources().getConfiguration().orientation;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.y = (int) (ScreenUtil.getScreenHeight(getActivity()) * 0.18);
        } else {
            lp.y = (int) (ScreenUtil.getScreenHeight(getActivity()) * 0.102);
        }
        window.setAttributes(lp);
        dialog.setContentView(dialogView);
        // Touching outside closes the list without connecting.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** 断开连接确认弹窗 */
    private void showDisconnectConfirm() {
        final CommonDialog dialog = new CommonDialog(getActivity());
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
        TextView textView = (TextView) customView.findViewById(R.id.toast_dialog_tvshow);
        textView.setText(getResources().getString(R.string.areyousuretodisconnectdivice));
        Button ok = (Button) customView.findViewById(R.id.toast_dialog_btnok);
        Button cancel = (Button) customView.findViewById(R.id.toast_dialog_btncancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm clears the auto-connect flag and sends command 203. The 203 response
                // then resets the title icons and button.
                PrefsUtils.putPref(getActivity(), "isAutoConnectDevice", false);
                obdManager.runCommand(203);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        obdManager.showFullDialog(dialog, true, customView, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10012 with a file set starts an install.
        if (requestCode == 10012 && apkFile != null) {
            installApk(apkFile);
        }
    }

    /**
     * 安装 APK（FileProvider 包装）
     * @param file APK file
     */
    private void installApk(File file) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(getActivity(), "com.garnemex.bd310.provider", file);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(i);
            // The app kills its own process right after the installer starts. Any exception before
            // that is printed, and the app keeps running.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshHelpBadge() {
        // Shows the badge with the unread help message count, and hides it when the count is 0.
        int unreadCount = HelpMessageTool.getOutInstance().querryUnReadNum();
        if (unreadCount != 0) { helpToastLayout.setVisibility(View.VISIBLE); helpToastText.setText("" + unreadCount); } else helpToastLayout.setVisibility(View.GONE);
    }

    /**
     * 连接成功后处理：上传设备信息、检查车辆识别
     */
    private void handleConnected() {
        // Acts only in state 2; any other state leaves the UI untouched.
        if (obdManager.getBtConnectState()==2) {
            slideView.setIsConnect(true);
            vehicleStateIcon.setImageResource(R.drawable.maintitlevehicleon);
            tvConnectState.setText(getResources().getString(R.string.disconnect));
            connectLayout.setBackground(getResources().getDrawable(R.drawable.ancelobdmainconnectleftbackyellow));
            // The match flag is read and then cleared, so the next connection starts unmatched.
            boolean vinMatched = obdManager.isVinMatched();
            obdManager.clearVinMatched();
            // Name and address come from the last list pick in this fragment. After a silent
            // auto-connect they are still "" unless an earlier pick set them.
            TelmenoServer.uploadUserInfo(getActivity(),
                    obdManager.getSn(),
                    connectedDeviceName,
                    connectedDeviceAddress,
                    obdManager.getFirmwareVersion(),
                    obdManager.getVin3()
            );
            // For an empty or "unknow" VIN, with the skip setting on and a saved choice (pref not
            // -1), go straight to message 507. Otherwise show the vehicle select dialog.
            if(obdManager.getVin3().equals("")||obdManager.getVin3().equals("unknow")){//未知vin码
                if(UnitConverter.isSkipVehicleSelect(getActivity())){//不再显示未知车辆选择弹窗
                    if(((Integer)PrefsUtils.getPref(getActivity(),"unknowVinSelectCarNum", -1))==-1){
                        showVehicleSelectDialog();
                    }else{
                        Message message = new Message();
                        message.what = 507;
                        stateHandler.sendMessage(message);
                    }
                }else {//显示未知车辆选择弹窗
                    showVehicleSelectDialog();
                }
            }else{//已知vin码
                // For a known VIN with no match, ask to complete the vehicle info. The view with
                // id toast_dialog_btncancel continues to 507, and the view with id
                // toast_dialog_btnok broadcasts type 1, which this fragment's receiver does not
                // handle. A known, matched VIN goes straight to 507.
                if(vinMatched==false){
                    completeVehicleDialog = new CommonDialog(getActivity());
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                    TextView textTips = (TextView) v.findViewById(R.id.toast_dialog_tvshow);
                    textTips.setText(getResources().getString(R.string.dialogCompleteVehicle));
                    Button btnOk = (Button) v.findViewById(R.id.toast_dialog_btncancel);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            completeVehicleDialog.dismiss();
                            completeVehicleDialog = null;
                            Message message = new Message();
                            message.what = 507;
                            stateHandler.sendMessage(message);
                        }
                    });
                    Button btnCancel = (Button) v.findViewById(R.id.toast_dialog_btnok);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            completeVehicleDialog.dismiss();
                            completeVehicleDialog = null;
                            Intent it1 = new Intent("bluetooth---service---baseAllautophix");
                            it1.putExtra("type",1);
                            getActivity().sendBroadcast(it1);
                        }
                    });
                    obdManager.showFullDialog(completeVehicleDialog, true, v, true);
                }else{
                    Message message = new Message();
                    message.what = 507;
                    stateHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * 延迟 500ms 发送车灯状态广播
     */
    private void scheduleStateBroadcast(final int rst) {
        // Schedules only while resumed. The runnable checks getActivity because the fragment may
        // detach during the 500 ms.
        if (resumed) {
            try {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                        intent.putExtra("type",23);
                        intent.putExtra("rst",rst);
                        if (getActivity()!=null) {
                            getActivity().sendBroadcast(intent);
                        }
                    }
                }, 500);
            } catch (Exception e) {
            }
        }
    }

    /** 服务网页弹窗 */
    private void showWebHelpDialog(int type) {
        // A non-null webHelpDialog makes the call do nothing, so only one help page is open at a
        // time. Every close path sets it back to null.
        if (webHelpDialog == null) {
            LocalizedUrls localizedUrls = new LocalizedUrls();
            String url = localizedUrls.helpFaqUrl(getActivity());
            String title = getResources().getString(R.string.helpfaqtitle);
            // Type 1 shows the connection guide at the home URL with "#step2", type 2 the FAQ,
            // type 3 the FAQ with "#promble3". Any other type keeps the FAQ URL and title.
            switch (type) {
                case 1:
                    title = getResources().getString(R.string.deviceconnectioninstruction);
                    url = localizedUrls.helpHomeUrl(getActivity()) + "#step2";
                    break;
                case 2:
                    url = localizedUrls.helpFaqUrl(getActivity());
                    break;
                case 3:
                    url = localizedUrls.helpFaqUrl(getActivity()) + "#promble3";
                    break;
            }
            webHelpDialog = new HelpChartDialog(getActivity(), true);
            if (UnitConverter.isDialogFullscreen(getActivity())) {
                webHelpDialog = new HelpChartDialog(getActivity());
            }
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_webtoasthtml, null);
            RelativeLayout hide = (RelativeLayout) dialogView.findViewById(R.id.webtoastmain);
            RelativeLayout show = (RelativeLayout) dialogView.findViewById(R.id.webtoastshow);
            TextView textDialog = (TextView) dialogView.findViewById(R.id.webtoasttvtitle);
            textDialog.setText(title);
            WebView webView = (WebView) dialogView.findViewById(R.id.webtoast_webview);
            Button ok = (Button) dialogView.findViewById(R.id.webtoastbtncomplete);
            WebViewHelper webViewHelper = new WebViewHelper(getActivity(), 1);
            webView.getSettings().setTextZoom(100);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webViewHelper.loadUrl(webView, url, R.id.web_progress);
            webView.getSettings().setJavaScriptEnabled(true);
            hide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webHelpDialog.dismiss();
                    webHelpDialog = null;
                }
            });
            // The empty listener makes the inner layout consume its taps, so tapping there does
            // not close the dialog.
            show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webHelpDialog.dismiss();
                    webHelpDialog = null;
                }
            });
            RelativeLayout reFeedback = (RelativeLayout) dialogView.findViewById(R.id.webtoastrefeedback);
            reFeedback.setVisibility(View.VISIBLE);
            Button feedback = (Button) dialogView.findViewById(R.id.webtoastbtnfeedback);
            feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webHelpDialog.dismiss();
                    webHelpDialog = null;
                    Intent mt = new Intent(getActivity(), HelpFeedBackActivity.class);
                    VehicleConnectManager.getInstance().startIntent(mt,getActivity());
                }
            });
            // Any key event, down or up, closes and forgets the dialog. Returning false still lets
            // the dialog handle the key.
            webHelpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    webHelpDialog.dismiss();
                    webHelpDialog = null;
                    return false;
                }
            });
            obdManager.showFullDialog(webHelpDialog, true, dialogView, true);
        }
    }

    /** 打开OBD功能 */
    private void openFunctionByType() {
        // targetPage uses the same codes as openModule for 0 to 4, 7, 8 and 10. The values 5, 6
        // and 9 and the initial -1 open nothing.
        switch (targetPage){
            case 0:
                Intent dash = new Intent(getActivity(), DashboardActivity.class);
                VehicleConnectManager.getInstance().startIntent(dash,getActivity());
                break;
            case 1:
                Intent monitor = new Intent(getActivity(), MontiorsActivity.class);
                VehicleConnectManager.getInstance().startIntent(monitor,getActivity());
                break;
            case 2:
                Intent perform = new Intent(getActivity(), PerformanceActivity.class);
                VehicleConnectManager.getInstance().startIntent(perform,getActivity());
                break;
            case 3:
                Intent diagnostic = new Intent(getActivity(), DiagnosticsActivity.class);
                VehicleConnectManager.getInstance().startIntent(diagnostic,getActivity());
                break;
            case 4:
                Intent trip = new Intent(getActivity(), TripActivity.class);
                VehicleConnectManager.getInstance().startIntent(trip,getActivity());
                break;
            case 7:
                Intent bt = new Intent(getActivity(), BatteryActivity.class);
                VehicleConnectManager.getInstance().startIntent(bt,getActivity());
                break;
            case 8:
                Intent transmission = new Intent(getActivity(), TransmissionActivity.class);
                VehicleConnectManager.getInstance().startIntent(transmission,getActivity());
                break;
            case 10:
                Intent evap = new Intent(getActivity(), EvapAvtivity.class);
                VehicleConnectManager.getInstance().startIntent(evap,getActivity());
                break;
            default:
                break;
        }
    }

    /** 无数据弹窗 */
    private void showNoDataDialog(String top, String type) {
        // The dialog is rebuilt on each call and kept in reportDialog so its finish icon can
        // dismiss it.
        reportDialog = new HelpChartDialog(getActivity(), true);
        if (UnitConverter.isDialogFullscreen(getActivity())) {
            reportDialog = new HelpChartDialog(getActivity());
        }
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.common_reportnodata, null);
        TextView textTopTitle = (TextView) v.findViewById(R.id.tv_diagnoic_titlemain);
        textTopTitle.setText(top);
        ImageView iv_finish = (ImageView) v.findViewById(R.id.iv_diagno_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDialog.dismiss();
            }
        });
        final ImageView ivMainClear = (ImageView) v.findViewById(R.id.ivmaintoastview);
        final TextView tvMainClear = (TextView) v.findViewById(R.id.tvmaintoastview);
        // Type "0" shows the no-trouble-code text, "1" the no-freeze text, and any other type the
        // general text with a different image.
        switch (type) {
            case "0":
                ivMainClear.setImageResource(R.drawable.sou);
                tvMainClear.setText(getResources().getString(R.string.commonCueNotHaveTroubleCode));
                break;
            case "1":
                ivMainClear.setImageResource(R.drawable.sou);
                tvMainClear.setText(getResources().getString(R.string.commonCueNotHaveFreeze));
                break;
            default:
                ivMainClear.setImageResource(R.drawable.les);
                tvMainClear.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                break;
        }
        obdManager.showFullDialog(reportDialog, true, v, false);
    }

    /** 车辆选择弹窗 */
    private void showVehicleSelectDialog() {
        // Lists vehicles for an unknown VIN, lets the user pick one or add one, and ends with
        // message 507 when the vehicle is still linked.
        final FullscreenDialog vehicleDialog = new FullscreenDialog(getActivity());
        View dv = LayoutInflater.from(getActivity()).inflate(R.layout.common_selectandaddvehicle_dialog, null);
        final LinearLayout allCarLayout = (LinearLayout) dv.findViewById(R.id.common_selectadd_linselect);
        final LinearLayout addCarLayout = (LinearLayout) dv.findViewById(R.id.common_selectadd_linadd);
        RelativeLayout addVehicleBtn = (RelativeLayout) dv.findViewById(R.id.common_selectadd_readdvehivle);
        RelativeLayout selectVehicleBtn = (RelativeLayout) dv.findViewById(R.id.common_selectadd_reselectvehivle);
        ListView vehicleListView = (ListView) dv.findViewById(R.id.common_selectadd_lvmain);
        final ArrayList<SelectItem> selectedItems = new ArrayList<>();
        final VehicleSelectAdapter selectAdapter = new VehicleSelectAdapter(getActivity());
        Button okBtn = (Button) dv.findViewById(R.id.common_selectadd_btnselectok);
        RelativeLayout noAddAgain = (RelativeLayout) dv.findViewById(R.id.common_selectadd_reselectnextime);
        final ImageView ivNoaddagain = (ImageView) dv.findViewById(R.id.common_selectadd_ivnecttime);
        // The checkbox mirrors the skip-vehicle-select setting, and a tap on its row toggles both.
        if (UnitConverter.isSkipVehicleSelect(getActivity())) {
            ivNoaddagain.setImageResource(R.drawable.autodetection_select);
        } else {
            ivNoaddagain.setImageResource(R.drawable.autodetection_unselect);
        }
        List<VehicleL> vehicleList = VehicleTool.getOutInstance().quellAll();
        int selectedCarNumber = (SaveTool.getOutInstance().getById((long) 1)).getVehicleNum().intValue();
        int position = 0;
        int hasSelected = 0;
        // Only vehicles entered by hand (input mode 1) or with an unknown VIN are listed, numbered
        // by their listed position. Example: with vehicles A (known), B (by hand) and C (unknown),
        // record vehicleNum 3 matches C at i 2, listed position 1, so the pref gets 2.
        for (int i = 0; i < vehicleList.size(); i++) {
            if (vehicleList.get(i).getUseInputMode()==1 || obdManager.normalizeVin(vehicleList.get(i).getVin()).equals("unknow")) {
                SelectItem vehicle = new SelectItem();
                vehicle.setItem(position).setTitle(vehicleList.get(i).getName()).setShow(vehicleList.get(i).getVin()).setSelect(false);
                if (selectedCarNumber == i + 1) {
                    vehicle.setSelect(true);
                    PrefsUtils.putPref(getActivity(), "unknowVinSelectCarNum", position + 1);
                    hasSelected = 1;
                }
                selectedItems.add(vehicle);
                position++;
            }
        }
        // When nothing matched, the first listed vehicle is selected and the pref gets 1. With an
        // empty list, nothing is selected and the pref is left as it was.
        if (hasSelected == 0 && !selectedItems.isEmpty()) {
            selectedItems.get(0).setSelect(true);
            PrefsUtils.putPref(getActivity(), "unknowVinSelectCarNum", 1);
        }
        selectAdapter.setItems(selectedItems);
        vehicleListView.setAdapter(selectAdapter);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK hands the choice to the manager, then continues to 507 only if the vehicle is
                // still linked.
                obdManager.selectUnknownVehicle();
                if(obdManager.getBtConnectState()==2){
                    Message message = new Message();
                    message.what = 507;
                    stateHandler.sendMessage(message);
                }
                vehicleDialog.dismiss();
            }
        });
        vehicleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // The pref stores the tapped position plus 1, using the same 1-based numbering as
                // the preselection above.
                PrefsUtils.putPref(getActivity(), "unknowVinSelectCarNum", position + 1);
                selectAdapter.selectItem(position);
            }
        });
        noAddAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnitConverter.isSkipVehicleSelect(getActivity())) {
                    ivNoaddagain.setImageResource(R.drawable.autodetection_unselect);
                    UnitConverter.setSkipVehicleSelect(getActivity(), false);
                } else {
                    ivNoaddagain.setImageResource(R.drawable.autodetection_select);
                    UnitConverter.setSkipVehicleSelect(getActivity(), true);
                }
            }
        });
        addVehicleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allCarLayout.setVisibility(View.GONE);
                addCarLayout.setVisibility(View.VISIBLE);
            }
        });
        selectVehicleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allCarLayout.setVisibility(View.VISIBLE);
                addCarLayout.setVisibility(View.GONE);
            }
        });
        final EditText nameEdt = (EditText) dv.findViewById(R.id.common_selectadd_etname);
        final EditText vinEdt = (EditText) dv.findViewById(R.id.common_selectadd_etvin);
        final EditText makerEdt = (EditText) dv.findViewById(R.id.common_selectadd_etmaker);
        final ImageView maker = (ImageView) dv.findViewById(R.id.common_selectadd_remaker);
        // -1 means no maker has been chosen. It is reset every time this dialog opens, so a maker
        // from an earlier dialog does not carry over.
        selectedMakeIndex = -1;
        final ArrayList<SelectItem> makers = new ArrayList<>();
        fillMakerList(makers);
        nameEdt.setText("");
        maker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makerDialog = new HelpChartDialog(getActivity(), true);
                if (UnitConverter.isDialogFullscreen(getActivity())) {
                    makerDialog = new HelpChartDialog(getActivity());
                }
                View v1 = LayoutInflater.from(getActivity()).inflate(R.layout.common_select_dialog, null);
                TextView tvTitle = (TextView) v1.findViewById(R.id.select_dialog_title);
                tvTitle.setText(getResources().getString(R.string.make));
                ListView lvData = (ListView) v1.findViewById(R.id.select_dialog_lv);
                VehicleMakeAdapter adapter = new VehicleMakeAdapter(getActivity());
                adapter.setItems(makers);
                lvData.setAdapter(adapter);
                lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedMakeIndex = position;
                        makerEdt.setText(makers.get(position).getTitle());
                        makerDialog.dismiss();
                    }
                });
                ImageView ok = (ImageView) v1.findViewById(R.id.select_dialog_ivfinish);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makerDialog.dismiss();
                    }
                });
                obdManager.showFullDialog(makerDialog, true, v1, false);
            }
        });
        Button addSure = (Button) dv.findViewById(R.id.common_selectadd_btnaddok);
        addSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs a non-empty trimmed name that no saved vehicle already uses, and a
                // chosen maker. Each failed check shows its own toast dialog and keeps this dialog
                // open.
                String name = nameEdt.getText().toString().trim();
                String vin = vinEdt.getText().toString().trim();
                if (!name.equals("")) {
                    if (!VehicleTool.getOutInstance().isSaveSameName(name)) {
                        if (selectedMakeIndex != -1) {
                            List<VehicleL> unknownVehicles = obdManager.getUnknownVehicles();
                            // The new vehicle will come after the current unknown vehicles, so its
                            // 1-based number is their count plus 1.
                            PrefsUtils.putPref(getActivity(), "unknowVinSelectCarNum", unknownVehicles.size() + 1);
                            ArrayList<Integer> qgB = new ArrayList<>();
                            ArrayList<Integer> frB = new ArrayList<>();
                            VehicleL vehicle = new VehicleL();
                            vehicle.setId(null).setName(name)
                                    .setVin(vin)
                                    .setYear("")
                                    .setCarType("")
                                    .setEngineCapacity("")
                                    .setFuelType("")
                                    .setWeight("")
                                    .setShow(true)
                                    .setAllowPids(qgB)
                                    .setAllowFreeze(frB)
                                    .setMaker(makers.get(selectedMakeIndex).getTitle())
                                    .setUseInputMode(1)
                                    .setMakeInt(makers.get(selectedMakeIndex).getItem());
                            VehicleTool.getOutInstance().insert(vehicle);
                            try {
                                // A 10 ms pause separates the insert from the queries that follow.
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            SaveL saveBean = SaveTool.getOutInstance().getById((long) 1);
                            // vehicleNum becomes the total vehicle count, which makes the new
                            // vehicle, as the last one, the selected one.
                            saveBean.setVehicleNum((long) VehicleTool.getOutInstance().quellAll().size());
                            SaveTool.getOutInstance().upDateById(saveBean);
                            if(obdManager.getBtConnectState()==2){
                                Message message = new Message();
                                message.what = 507;
                                stateHandler.sendMessage(message);
                            }
                            vehicleDialog.dismiss();
                        } else {
                            obdManager.showToastDialog(getActivity(),getResources().getString(R.string.pleaseselectacarmanufacturer));
                        }
                    } else {
                        obdManager.showToastDialog(getActivity(),getResources().getString(R.string.vehicleCueNameDuplicated));
                    }
                } else {
                    obdManager.showToastDialog(getActivity(),getResources().getString(R.string.vehicleCueNameEmpty));
                }
            }
        });
        obdManager.showFullDialog(vehicleDialog, false, dv, false);
    }

    /** 添加制造商（列表一项） */
    private void addMakerItem(String tit, int carType, ArrayList<SelectItem> makers) {
        // Each entry pairs a display string with the integer that setMakeInt later receives for
        // the chosen maker.
        SelectItem vehicleTypeBean = new SelectItem();
        vehicleTypeBean.setTitle(tit).setSelect(false).setItem(carType);
        makers.add(vehicleTypeBean);
    }

    /** 填充制造商列表 */
    private void fillMakerList(ArrayList<SelectItem> makers) {
        // List order is display order, and the tapped position becomes selectedMakeIndex.
        addMakerItem(getResources().getString(R.string.defauth), 51, makers);
        addMakerItem(getResources().getString(R.string.ford), 18, makers);
        addMakerItem(getResources().getString(R.string.gm), 19, makers);
        addMakerItem(getResources().getString(R.string.chrysler), 10, makers);
        addMakerItem(getResources().getString(R.string.mercedesbenz), 5, makers);
        addMakerItem(getResources().getString(R.string.bmw), 6, makers);
        addMakerItem(getResources().getString(R.string.vm), 50, makers);
        addMakerItem(getResources().getString(R.string.porsche), 40, makers);
        addMakerItem(getResources().getString(R.string.jaguar), 23, makers);
        addMakerItem(getResources().getString(R.string.volvo), 49, makers);
        addMakerItem(getResources().getString(R.string.opel), 38, makers);
        addMakerItem(getResources().getString(R.string.saab), 43, makers);
        addMakerItem(getResources().getString(R.string.toyota), 48, makers);
        addMakerItem(getResources().getString(R.string.honda), 20, makers);
        addMakerItem(getResources().getString(R.string.nissan), 37, makers);
        addMakerItem(getResources().getString(R.string.mitsubishi), 36, makers);
        addMakerItem(getResources().getString(R.string.mazda), 33, makers);
        addMakerItem(getResources().getString(R.string.subaru), 46, makers);
        addMakerItem(getResources().getString(R.string.suzuki), 47, makers);
        addMakerItem(getResources().getString(R.string.isuzu), 22, makers);
        addMakerItem(getResources().getString(R.string.hyundai), 21, makers);
        addMakerItem(getResources().getString(R.string.kia), 25, makers);
        addMakerItem(getResources().getString(R.string.landrover), 27, makers);
        addMakerItem(getResources().getString(R.string.lexus), 28, makers);
        addMakerItem(getResources().getString(R.string.rollsroyce), 42, makers);
        addMakerItem(getResources().getString(R.string.citroen), 11, makers);
        addMakerItem(getResources().getString(R.string.daewoo), 13, makers);
        addMakerItem(getResources().getString(R.string.saihatsu), 14, makers);
        addMakerItem(getResources().getString(R.string.fiat), 17, makers);
    }

    /** 首页功能入口点击 */
    private void openModule(int position) {
        // The module code is kept in menuRequestCode because the not-connected dialog's buttons
        // read it only when tapped. State 1 (device linked, vehicle not) gets special handling;
        // states 0 and 2 open modules directly.
        this.menuRequestCode = positionToModule(position);
        if (VehicleConnectManager.getInstance().getBtConnectState() == 1) {
            // In state 1 the flashlight (9) toggles at once, settings (5) and DTC (6) open at
            // once, and every other module goes through the retry, help or quit dialog.
            if (menuRequestCode != 9) {
                switch (menuRequestCode) {
                    case 5: {
                        Intent intent = new Intent(getActivity(), SettingActivity.class);
                        VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                        break;
                    }
                    case 6: {
                        Intent intent = new Intent(getActivity(), DTCActivity.class);
                        VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                        break;
                    }
                    default: {
                        // 设备已连接但未连上车辆时的提示框
                        final CommonDialog dialog = new CommonDialog(getActivity());
                        // The dialog's three buttons are relabelled retry, help and quit, with a
                        // prompt explaining that the vehicle is not linked.
                        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_display_remove_display_battery, null);
                        Button btnOk = (Button) v.findViewById(R.id.btn_display_remove_ok);
                        Button btnCancel = (Button) v.findViewById(R.id.btn_display_remove_cancel);
                        Button btnDisconnect = (Button) v.findViewById(R.id.btn_display_remove_disconnect);
                        TextView tip = (TextView) v.findViewById(R.id.tv_delete_title);
                        btnOk.setText(getActivity().getString(R.string.retry));
                        btnCancel.setText(getActivity().getString(R.string.help));
                        btnDisconnect.setText(getActivity().getString(R.string.homeCueClickModeQuit));
                        tip.setText(getActivity().getString(R.string.homeCueClickModePrompt));
                        // Retry broadcasts type 24 with direction 0 and the module code in "rst".
                        // The receiver then resets the retry budget, sets pendingAction 3 and
                        // sends command 300, so the module opens once connected or after the last
                        // failure.
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it1 = new Intent("bluetooth---service---baseAllautophix");
                                it1.putExtra("type",24);
                                it1.putExtra("direction", 0);
                                switch (menuRequestCode){
                                    case 0:
                                        it1.putExtra("rst",0);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 1:
                                        it1.putExtra("rst",1);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 2:
                                        it1.putExtra("rst",2);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 3:
                                        it1.putExtra("rst",3);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 4:
                                        it1.putExtra("rst",4);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 5: {
                                        Intent jump = new Intent(getActivity(), SettingActivity.class);
                                        VehicleConnectManager.getInstance().startIntent(jump, getActivity());
                                        break;
                                    }
                                    case 6: {
                                        Intent jump = new Intent(getActivity(), DTCActivity.class);
                                        VehicleConnectManager.getInstance().startIntent(jump, getActivity());
                                        break;
                                    }
                                    case 7:
                                        it1.putExtra("rst",7);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 8:
                                        it1.putExtra("rst",8);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 9:
                                        if (flashOn) {
                                            fLlight(true);
                                            if (hasFlash) {
                                                flashOn = false;
                                                try {
                                                    PrefsUtils.putPref(getActivity(), "userinfo_moduleflashlight_times", flashTimes + 1);
                                                    int totalTime = (int) ((System.currentTimeMillis() - flashStartTime) / 1000L
                                                            + (Integer) PrefsUtils.getPref(getActivity(), "userinfo_moduleflashlight_time", 0));
                                                    PrefsUtils.putPref(getActivity(), "userinfo_moduleflashlight_time", totalTime);
                                                } catch (Exception e) {
                                                }
                                            }
                                            break;
                                        }
                                        fLlight(false);
                                        if (hasFlash) {
                                            flashOn = true;
                                            flashStartTime = System.currentTimeMillis();
                                            flashTimes = (Integer) PrefsUtils.getPref(getActivity(), "userinfo_moduleflashlight_times", 0);
                                        }
                                        break;
                                    case 10:
                                        it1.putExtra("rst",10);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        });
                        // Quit broadcasts type 24 with direction 1, so the receiver disconnects
                        // and opens the module without a vehicle link.
                        btnDisconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it1 = new Intent("bluetooth---service---baseAllautophix");
                                it1.putExtra("type",24);
                                it1.putExtra("direction", 1);
                                switch (menuRequestCode){
                                    case 0:
                                        it1.putExtra("rst",0);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 1:
                                        it1.putExtra("rst",1);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 2:
                                        it1.putExtra("rst",2);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 3:
                                        it1.putExtra("rst",3);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 4:
                                        it1.putExtra("rst",4);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 5: {
                                        Intent jump = new Intent(getActivity(), SettingActivity.class);
                                        VehicleConnectManager.getInstance().startIntent(jump, getActivity());
                                        break;
                                    }
                                    case 6: {
                                        Intent jump = new Intent(getActivity(), DTCActivity.class);
                                        VehicleConnectManager.getInstance().startIntent(jump, getActivity());
                                        break;
                                    }
                                    case 7:
                                        it1.putExtra("rst",7);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 8:
                                        it1.putExtra("rst",8);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    case 9:
                                        if (flashOn) {
                                            fLlight(true);
                                            if (hasFlash) {
                                                flashOn = false;
                                                try {
                                                    PrefsUtils.putPref(getActivity(), "userinfo_moduleflashlight_times", flashTimes + 1);
                                                    int totalTime = (int) ((System.currentTimeMillis() - flashStartTime) / 1000L
                                                            + (Integer) PrefsUtils.getPref(getActivity(), "userinfo_moduleflashlight_time", 0));
                                                    PrefsUtils.putPref(getActivity(), "userinfo_moduleflashlight_time", totalTime);
                                                } catch (Exception e) {
                                                }
                                            }
                                            break;
                                        }
                                        fLlight(false);
                                        if (hasFlash) {
                                            flashOn = true;
                                            flashStartTime = System.currentTimeMillis();
                                            flashTimes = (Integer) PrefsUtils.getPref(getActivity(), "userinfo_moduleflashlight_times", 0);
                                        }
                                        break;
                                    case 10:
                                        it1.putExtra("rst",10);
                                        getActivity().sendBroadcast(it1);
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        });
                        // Help broadcasts type 24 with direction 2, so the receiver opens the FAQ
                        // page of type 3.
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it1 = new Intent("bluetooth---service---baseAllautophix");
                                it1.putExtra("type",24);
                                it1.putExtra("direction", 2);
                                getActivity().sendBroadcast(it1);
                                dialog.dismiss();
                            }
                        });
                        VehicleConnectManager.getInstance().showFullDialog(dialog, true, v, true);
                        break;
                    }
                }
            } else if (flashOn) {
                // Turning off adds the session to the saved totals. If the light went on 90 s ago
                // and the stored total is 30, the total becomes 120 s, and the times counter
                // becomes the value read at switch-on plus 1.
                fLlight(true);
                if (hasFlash) {
                    flashOn = false;
                    try {
                        PrefsUtils.putPref(getActivity(), "userinfo_moduleflashlight_times", flashTimes + 1);
                        int totalTime = (int) ((System.currentTimeMillis() - flashStartTime) / 1000L
                                + (Integer) PrefsUtils.getPref(getActivity(), "userinfo_moduleflashlight_time", 0));
                        PrefsUtils.putPref(getActivity(), "userinfo_moduleflashlight_time", totalTime);
                    } catch (Exception e) {
                    }
                }
            } else {
                // Turning on records the start time and reads the saved times counter. If fLlight
                // cleared hasFlash, flashOn stays false.
                fLlight(false);
                if (hasFlash) {
                    flashOn = true;
                    flashStartTime = System.currentTimeMillis();
                    flashTimes = (Integer) PrefsUtils.getPref(getActivity(), "userinfo_moduleflashlight_times", 0);
                }
            }
        } else {
            // States 0 and 2 open modules directly, without the not-connected dialog.
            switch (menuRequestCode) {
                case 0: {
                    Intent intent = new Intent(getActivity(), DashboardActivity.class);
                    VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                    break;
                }
                case 1: {
                    Intent intent = new Intent(getActivity(), MontiorsActivity.class);
                    VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                    break;
                }
                case 2: {
                    Intent intent = new Intent(getActivity(), PerformanceActivity.class);
                    VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                    break;
                }
                case 3: {
                    Intent intent = new Intent(getActivity(), DiagnosticsActivity.class);
                    VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                    break;
                }
                case 4: {
                    Intent intent = new Intent(getActivity(), TripActivity.class);
                    VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                    break;
                }
                case 5: {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                    break;
                }
                case 6: {
                    Intent intent = new Intent(getActivity(), DTCActivity.class);
                    VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                    break;
                }
                case 7: {
                    // Battery (7) and transmission (8) are blocked with a toast dialog while
                    // "feedbackrecord" is true.
                    if ((Boolean) PrefsUtils.getPref(getActivity(), "feedbackrecord", false)) {
                        VehicleConnectManager.getInstance().showToastDialog(getActivity(),
                                getActivity().getResources().getString(R.string.homeCueCanNotEnter));
                        break;
                    }
                    Intent intent = new Intent(getActivity(), BatteryActivity.class);
                    VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                    break;
                }
                case 8: {
                    if ((Boolean) PrefsUtils.getPref(getActivity(), "feedbackrecord", false)) {
                        VehicleConnectManager.getInstance().showToastDialog(getActivity(),
                                getActivity().getResources().getString(R.string.homeCueCanNotEnter));
                        break;
                    }
                    Intent intent = new Intent(getActivity(), TransmissionActivity.class);
                    VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                    break;
                }
                case 9:
                    if (flashOn) {
                        fLlight(true);
                        if (hasFlash) {
                            flashOn = false;
                            try {
                                PrefsUtils.putPref(getActivity(), "userinfo_moduleflashlight_times", flashTimes + 1);
                                int totalTime = (int) ((System.currentTimeMillis() - flashStartTime) / 1000L
                                        + (Integer) PrefsUtils.getPref(getActivity(), "userinfo_moduleflashlight_time", 0));
                                PrefsUtils.putPref(getActivity(), "userinfo_moduleflashlight_time", totalTime);
                            } catch (Exception e) {
                            }
                        }
                        break;
                    }
                    fLlight(false);
                    if (hasFlash) {
                        flashOn = true;
                        flashStartTime = System.currentTimeMillis();
                        flashTimes = (Integer) PrefsUtils.getPref(getActivity(), "userinfo_moduleflashlight_times", 0);
                    }
                    break;
                case 10: {
                    Intent intent = new Intent(getActivity(), EvapAvtivity.class);
                    VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** 开关闪光灯：true 为关闭，false 为打开 */
    private void fLlight(boolean isFlashLightOpen) {
        // Without a flash feature, hasFlash is cleared and a toast is shown, so callers leave
        // flashOn unchanged. Otherwise the phone vibrates for 70 ms and the torch is switched.
        boolean isSupportfLlight = hasFlashlight();
        if (!isSupportfLlight) {
            hasFlash=false;
            ToastUtil.show(getActivity(), getResources().getString(R.string.homeCueNotSupportFlashLight), 0);
        } else {
            hasFlash = true;
            Vibrator vv = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vv.vibrate(70);
            if (isFlashLightOpen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //turn off torch
                    try {
                        cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
                        // From API 23 the torch goes through CameraManager.setTorchMode on camera
                        // id "0". A failure while turning off is only printed and changes no flag.
                        cameraManager.setTorchMode("0", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Below API 23 turning off stops the preview and releases the camera held in
                    // the camera field.
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //turn on torch
                    try {
                        cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
                        // A failure while turning on clears hasFlash, so the caller does not
                        // record the light as on.
                        cameraManager.setTorchMode("0", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        hasFlash = false;
                    }
                } else {
                    // Below API 23 the system feature list is scanned for the flash feature, and
                    // the camera is opened in torch mode only while none is held. Any failure
                    // clears hasFlash.
                    FeatureInfo[] features = getActivity().getPackageManager().getSystemAvailableFeatures();
                    for (FeatureInfo f : features) {
                        if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name) && camera == null) { //check flash light
                            try {
                                camera = Camera.open();
                                Camera.Parameters parameters = camera.getParameters();
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                camera.setParameters(parameters);
                                camera.startPreview();
                            } catch (Exception e) {
                                hasFlash = false;
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean hasFlashlight() {
        // Checks PackageManager.FEATURE_CAMERA_FLASH, the same feature the pre-23 branch of
        // fLlight looks for.
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** 延迟 500ms 后通知恢复检测项可点击 */
    private void sendDelayedRefresh() {
        // Runs on the TaskExecutor thread, so the 500 ms sleep does not block the UI. The type 29
        // broadcast then makes the scan rows clickable again.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 29);
                    getActivity().sendBroadcast(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onScreenChanged() { }

    private void onDataChanged() { }

    /** 首页滑动项位置转换为功能编号 */
    private int positionToModule(int position) {
        // Maps slide positions to module codes: 0 dashboard, 1 monitors, 2 performance, 3
        // diagnostics, 4 trip, 5 settings, 6 DTC, 7 battery, 8 transmission, 9 flashlight, 10
        // evap. For example, position 7 gives 9 (flashlight), and any unknown position gives 0.
        switch (position) {
            case 0:
                return 6;
            case 1:
                return 7;
            case 2:
                return 4;
            case 3:
                return 2;
            case 4:
                return 1;
            case 5:
                return 3;
            case 6:
                return 0;
            case 7:
                return 9;
            case 8:
                return 5;
            case 9:
                return 10;
            case 10:
                return 8;
            default:
                return 0;
        }
    }
}
