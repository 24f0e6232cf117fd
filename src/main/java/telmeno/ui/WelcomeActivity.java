/*
 * Runs the first-launch guide: four pages are inflated from layouts, and the pager is given the
 * first and the account page. The pages let the user pick a paired Bluetooth device, enter vehicle
 * details and register an account. Device work goes through the shared VehicleConnectManager,
 * whose numeric commands are answered asynchronously in responseListener. Server calls go through
 * TelmenoServer and come back in netCallback. Progress is stored in the "welcomAtyPageNum"
 * preference and restored in onCreate. The guide ends only when registration succeeds or the user
 * skips: both mark record 1 through SaveTool as welcomed and call finish.
 */
package telmeno.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import android.widget.Toast;

import telmeno.app.AppState;
import telmeno.logic.TelmenoServer;
import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.dal.Device;
import telmeno.dal.NetBaseBean;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.bll.net.listener.NetCallback;
import telmeno.ui.adapter.WelcomeViewAdapter;
import telmeno.ui.adapter.VehicleMakeAdapter;
import telmeno.ui.adapter.BondedDeviceAdapter;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.widget.ListViewNoDividingline;
import telmeno.widget.NonSlipableViewPager;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.util.LocalizedUrls;

import com.garnemex.bd310.R;
import com.telmeno.util.LogUtils;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ToastUtil;
import com.telmeno.util.WebViewHelper;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

/**
 * A pager that cannot be swiped holds the pages, so moving between pages happens only through the
 * button handlers in onClick. The activity is the click listener for most buttons, and onClick
 * dispatches on the view id.
 */
public class WelcomeActivity extends BaseActivity implements OnClickListener {

    private int currentPage = 0;

    //第一个引导界面
    private View pageOne;
    private Button pageOneOkButton;
    private RelativeLayout portraitLayoutOne;
    private LinearLayout landscapeLayoutOne;

    //第二个界面
    private View pageTwo;
    private TextView stateText;
    private TextView hintText;
    private RelativeLayout connectLayout;
    private Button notOpenButton;
    /**
     * Selects the help page that a tap on hintText opens through showHelpDialog. The value 0 means
     * no step yet, and the tap does nothing. The value 1 is set when Bluetooth is off or no device
     * was listed, and opens the connection instructions. The value 2 is set when Bluetooth is
     * turning on or a connection drops, and opens the FAQ.
     */
    private int connectStep = 0;
    private ImageView deviceIcon;
    private TextView deviceText;
    private Button scanButton;
    private Button pageTwoNextButton;
    private RelativeLayout helpLayout;
    private ListViewNoDividingline deviceList;
    /**
     * Position of the last device row tapped; -1 means none yet. The click listener compares it
     * with the tapped position to choose between connecting to a new device and reusing the
     * current one.
     */
    private int selectedDevice = -1;
    /**
     * Index into makeItems. It starts at 0, which is the first entry fillMakeList adds, so a
     * vehicle saved before any make is chosen gets that default entry's title and code.
     */
    private int selectedMake = 0;
    /**
     * Passed unchanged into every saveCurrentVehicle call; no code in this class assigns it.
     */
    private boolean autoConnect = false;

    /**
     * Each step picture comes as a portrait and a landscape variant. The orientation code shows
     * exactly one of each pair and hides the other.
     */
    private ImageView portraitStepOne;
    private ImageView landscapeStepOne;
    private ImageView portraitStepTwo;
    private ImageView landscapeStepTwo;
    private ImageView portraitStepThree;
    private ImageView landscapeStepThree;

    //第三个界面
    private View pageThree;
    private EditText nameInput;
    private EditText makeInput;
    private EditText vinInput;
    private Button pageThreeNextButton;
    private ImageView scanIcon;
    private RelativeLayout makeLayout;
    /**
     * Filled once by fillMakeList in setupWindowFlags. The make dialog's adapter is given this
     * same list, so a row position from that dialog can index it directly.
     */
    private ArrayList<SelectItem> makeItems;
    private HelpChartDialog makeDialog;

    //第四个引导界面
    private View pageFour;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText passwordConfirmInput;
    private EditText verificationInput;
    private TextView verificationButton;
    private TextView completeButton;
    private Button skipButton;

    private NonSlipableViewPager pager;                    //禁止滑动的ViewPager
    private ArrayList<View> pageViews;                    //ViewPager中的View数组
    private WelcomeViewAdapter pagerAdapter;            //ViewPager的Adapter

    /**
     * Obtained from VehicleConnectManager.getInstance() in initData. All Bluetooth commands,
     * vehicle saving and dialog display go through it.
     */
    private VehicleConnectManager connector;                //全局下位机连接/响应状态管理类
    private HelpChartDialog helpDialog;                //帮助弹出对话框
    /**
     * False until a status reply or the adapter broadcast shows Bluetooth is on. While it is
     * false, tapping a device row only re-checks Bluetooth status and never connects.
     */
    private boolean bluetoothReady = false;                //蓝牙是否就绪
    private ArrayList<Device> devices;            //已配对蓝牙设备列表
    private BondedDeviceAdapter deviceAdapter;        //已配对蓝牙设备列表Adapter
    private BroadcastReceiver bluetoothStateReceiver;        //蓝牙状态改变广播接收器
    /**
     * Non-null only while the connection wait dialog is showing. Every close path nulls it, so the
     * 202 and 203 replies can tell whether there is a dialog to update or dismiss.
     */
    private CommonDialog waitDialog;                    //蓝牙连接等待对话框
    private ImageView waitLeftIcon;            //未连接上时，等待对话框中的图标
    private ImageView waitRightIcon;        //已连接上时，等待对话框中的图标
    private AnimationDrawable waitLeftAnim;    //未连接上时，等待对话框中图标的动画
    private AnimationDrawable waitRightAnim;
    /**
     * Last orientation read from the resources configuration; it picks between the portrait and
     * landscape views.
     */
    private int orientation;
    /**
     * Sends the verification-code and registration requests; every reply arrives in netCallback,
     * set in initData.
     */
    private TelmenoServer registerPresenter;
    /**
     * 注册和登陆回调
     */
    private NetCallback netCallback = new NetCallback() {
        @Override
        public String onResult(int status, int operation, NetBaseBean bean) {
            // The operation value 0 means success, and status then tells which request it was. The
            // values 1 to 4 are generic failures, and any other operation value is matched against
            // the server error codes 100 to 105. The return value is always null.
            switch (operation) {
                case 0:
                    switch (status) {
                        //验证码请求成功
                        case 100:
                            // The verification code from the reply is shown as the text of the
                            // button that requested it; concatenating with "" turns the number
                            // into a string.
                            verificationButton.setText(bean.getCode() + "");
                            break;
                        //注册成功
                        case 101:
                            ToastUtil.show(
                                    WelcomeActivity.this,
                                    getResources()
                                            .getString(R.string.memberToastRegistSuccess),
                                    Toast.LENGTH_SHORT);
                            // Registration done: record 1 is flagged as welcomed, and the trimmed
                            // account plus a logged-in flag go to preferences. Record 1 is then
                            // read again so the memberBuy change is applied on top of the saved
                            // welcomed flag.
                            SaveL saveL = SaveTool.getOutInstance().getById(1L);
                            saveL.setiIsWelcome(true);
                            SaveTool.getOutInstance().upDateById(saveL);
                            PrefsUtils.putPref(WelcomeActivity.this, "obdmatelogin_caaount",
                                    accountInput.getText().toString().trim());
                            PrefsUtils.putPref(WelcomeActivity.this,
                                    "obdmatelogin", true);
                            SaveL saveL1 = SaveTool.getOutInstance().getById(1L);
                            saveL1.setMemberBuy(1);
                            SaveTool.getOutInstance().upDateById(saveL1);
                            // Leaving through finish triggers onDestroy, which unregisters the
                            // Bluetooth receiver and the device listener.
                            finish();
                            break;
                    }
                    break;
                case 1:
                    //请求失败
                    LogUtils.logDebug("固定失败");
                    ToastUtil.show(WelcomeActivity.this,
                            getResources().getString(
                                    R.string.requestfailedpleasecheckifthenetworkisnormal),
                            Toast.LENGTH_SHORT);
                    break;
                case 2:
                    //超时
                    LogUtils.logDebug("超时");
                    ToastUtil.show(WelcomeActivity.this,
                            getResources().getString(R.string.onnonet),
                            Toast.LENGTH_SHORT);
                    break;
                case 3:
                    //参数错误
                    LogUtils.logDebug("参数错误");
                    break;
                case 4:
                  //校验出错
                    LogUtils.logDebug("校验出错");
                    break;
                default:
                    // This inner switch tests operation again, not status. For example, operation
                    // 101 shows the "member already exists" toast and then requests a fresh code.
                    // Cases 100, 101, 102 and 104 each call fetchServerInfo(100), so a new code
                    // arrives in the success branch and replaces the button text. Cases 103 and
                    // 105 only log.
                    switch (operation) {
                        case 100:
                            LogUtils.logDebug("验证码不匹配");
                            registerPresenter.fetchServerInfo(100);
                            ToastUtil.show(WelcomeActivity.this,
                                    getResources().getString(R.string.verfyingcodeerror),
                                    Toast.LENGTH_SHORT);
                            break;                                        //验证码不匹配
                        //用户已存在
                        case 101:
                            LogUtils.logDebug("用户已存在");
                            ToastUtil.show(
                                    WelcomeActivity.this,
                                    getResources().getString(
                                            R.string.memberalreadyexists),
                                    Toast.LENGTH_SHORT);
                            registerPresenter.fetchServerInfo(100);
                            break;
                        case 102:
                            LogUtils.logDebug("登录失败账号密码错误");
                            registerPresenter.fetchServerInfo(100);
                            break;
                        case 103:
                            LogUtils.logDebug("用户不存在");
                            break;                                        //用户不存在
                        case 104:
                            LogUtils.logDebug("密码错误");
                            registerPresenter.fetchServerInfo(100);
                            break;                                        //密码错误
                        case 105:
                            LogUtils.logDebug("用户已签到");
                            break;                                        //用户已签到

                    }
                    break;
            }
            return null;
        }
    };

    /**
     * 下位机响应接收回调
     */
    private Telmeno.OnTelmenoListener responseListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int command, String parameter) {
            // Device replies are told apart by command number. Replies 204 and 205 refresh the
            // list and the Bluetooth state, and replies 202 and 203 drive the wait dialog opened
            // by a device tap. The return value is always null.
            switch (command) {
                case 204:        //扫描得到的设备列表
                    // The parsed list replaces the field that the row-click listener indexes with
                    // get(position), so the rows and the data stay in step. Setting the adapter
                    // again redraws the list, and updateEmptyState switches to the "no device"
                    // hint when the list is empty.
                    devices = connector.parseDeviceList(parameter);
                    deviceAdapter.setItems(devices);
                    deviceList.setAdapter(deviceAdapter);
                    updateEmptyState();
                    break;
                case 205:    //蓝牙状态检测返回
                    // Only the exact string "notOpenBt" counts as Bluetooth off; any other string
                    // from handleResponse marks Bluetooth ready and shows the device area.
                    String states = connector.handleResponse(command, parameter);
                    if (states.equals("notOpenBt")) {
                        bluetoothReady = false;
                        try {
                            connectLayout.setVisibility(View.GONE);
                            notOpenButton.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                        stateText.setText(getResources().getString(R.string.helpViewTwoTopTextOne));
                        hintText.setText(getResources().getString(R.string.helpViewTwoBelowTextOne));
                        connectStep = 1;
                        // The system enable request uses request code 1. onActivityResult adds
                        // nothing to it, so the switch-on is detected by bluetoothStateReceiver
                        // when the adapter reports STATE_TURNING_ON.
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        try {
                            Thread.sleep(100);
                            startActivityForResult(intent, 1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        bluetoothReady = true;
                        try {
                            connectLayout.setVisibility(View.VISIBLE);
                            notOpenButton.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case 203:        //设备连接失败返回
                    // Connection failed: an open wait dialog is stopped and dismissed, and the
                    // device badge switches to its "off" picture and text.
                    if (waitDialog != null) {
                        waitRightAnim.stop();
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    deviceIcon.setImageResource(R.drawable.maintitledeviceoff);
                    deviceText.setText(getResources().getString(R.string.welcomePageFourDeviceOFF));
                    break;
                case 202:        //设备连接状态改变返回
                    // handleResponse must run first so that getBtConnectState reflects this reply.
                    // The value 0 is treated as disconnected, and any other value as connected.
                    connector.handleResponse(command, parameter);
                    if (connector.getBtConnectState() == 0) {
                        if (waitDialog != null) {
                            waitRightAnim.stop();
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        stateText.setText(getResources().getString(R.string.helpViewTwoTopTextFour));
                        hintText.setText(getResources().getString(R.string.helpViewTwoBelowTextFive));
                        // After a drop, the hint now leads to the FAQ, and that page is opened
                        // straight away.
                        connectStep = 2;
                        showHelpDialog(2);
                        ToastUtil.show(WelcomeActivity.this,
                                getResources().getString(R.string.helpViewTwoTopTextFour),
                                Toast.LENGTH_SHORT);
                    } else {
                        deviceIcon.setImageResource(R.drawable.maintitledeviceon);
                        deviceText.setText(getResources().getString(R.string.welcomePageFourDeviceON));
                        // On connect, the dialog is not dismissed. It swaps the left animation for
                        // the right one and stays open until the user cancels or a later 202 with
                        // state 0 or a 203 closes it.
                        if (waitDialog != null) {
                            waitLeftAnim.stop();
                            try {
                                waitLeftIcon.setVisibility(View.GONE);
                                waitRightIcon.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }
                            waitRightAnim.start();
                        }
                    }
                    break;
            }
            return null;
        }
    };

    /**
     * 已配对车辆列表点击监听事件
     */
    private ListViewNoDividingline.ItemClickListener deviceClickListener = new
            ListViewNoDividingline.ItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, int position, Object obj) {
            // There are three paths. A different row connects to that device. The same row while
            // disconnected connects again. The same row while connected runs command 300 instead.
            // In each of these cases a new wait dialog is built afterwards.
            if (bluetoothReady) {
                if (selectedDevice != position) {
                    //选择的是其他设备，点击之后去连接
                    connector.connectDevice(devices.get(position));
                } else {
					//选择的是当前选中的设备
                    if (connector.getBtConnectState() == 0) {
						//如果当前蓝牙没有连接上，则去连接
                        connector.connectDevice(devices.get(position));
                    } else {
						//当前蓝牙已连接
                        connector.runCommand(300);
                    }
                }
                // The position is stored before the dialog is built, so the next tap on the same
                // row takes the same-device branch.
                selectedDevice = position;
                // A new dialog is created on every tap, and the field then points to it. The 202
                // and 203 replies act on this newest dialog.
                waitDialog = new CommonDialog(WelcomeActivity.this);
                View view1 = LayoutInflater.from(WelcomeActivity.this).inflate(
                        R.layout.common_wait_dialog, null);
                waitLeftIcon = (ImageView) view1.findViewById(R.id.cmdialog_wait_ivanim);
                waitLeftAnim = (AnimationDrawable) waitLeftIcon.getDrawable();
                waitLeftAnim.start();
                waitRightIcon = (ImageView) view1.findViewById(R.id.iv_obdmain_waitright);
                waitRightAnim = (AnimationDrawable) waitRightIcon.getDrawable();
                // If a connection already exists (state 1 or more), the dialog opens on the
                // "connected" icon and animation instead of the waiting one.
                if (connector.getBtConnectState() >= 1) {
                    waitLeftAnim.stop();
                    try {
                        waitLeftIcon.setVisibility(View.GONE);
                        waitRightIcon.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                    waitRightAnim.start();
                }
                TextView tv = (TextView) view1.findViewById(R.id.cmdialog_wait_tvshow);
                tv.setText(getResources().getString(R.string.dialogConnecting));
                Button button = (Button) view1.findViewById(R.id.cmdialog_wait_btncancel);
                // Cancel turns off the "isAutoConnectDevice" preference, closes the dialog and
                // sends command 203. The null check makes a second tap harmless after the field
                // was cleared.
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (waitDialog != null) {
                            PrefsUtils.putPref(WelcomeActivity.this, "isAutoConnectDevice", false);
                            waitRightAnim.stop();
                            waitDialog.dismiss();
                            waitDialog = null;
                            connector.runCommand(203);
                        }
                    }
                });
                connector.showCenterDialog(waitDialog, false, view1,false);
            } else {//检查手机蓝牙是否打开
                // With Bluetooth not ready, a tap re-checks status with command 205 only when
                // AppState.isOnline is false; the reply is handled by the 205 case above.
                if(!AppState.isOnline){//判断是否处于离线状态
                    connector.runCommand(205);
                }
            }
        }
    };
    /**
     * Must run before the other setup steps. onCreate reads connector right after this call, and
     * setupPager needs pageViews, pagerAdapter and deviceAdapter created here. devices starts
     * empty and is shared with the adapter until a 204 reply replaces it.
     */
    private void initData(){
        connector = VehicleConnectManager.getInstance();
        registerPresenter= new TelmenoServer();
        registerPresenter.setListener(netCallback);
        pageViews = new ArrayList<>();
        pagerAdapter = new WelcomeViewAdapter();
        devices = new ArrayList<>();
        deviceAdapter = new BondedDeviceAdapter(WelcomeActivity.this, 2);
        deviceAdapter.setItems(devices);
        //==============================================================================================
        bluetoothStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        int states = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        switch (states) {
                            case BluetoothAdapter.STATE_OFF://蓝牙已关闭
                                LogUtils.logDebug("asd:STATE_OFF");
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON://正在打开蓝牙
                                LogUtils.logDebug("蓝牙打开监听到了");
                                // This mirrors the "Bluetooth ready" branch of reply 205. It sets
                                // new texts, makes connectStep 2 so the hint opens the FAQ, marks
                                // Bluetooth ready and swaps the "not open" button for the device
                                // area.
                                stateText.setText(getResources().getString(R.string.helpViewTwoTopTextTwo));
                                hintText.setText(getResources().getString(R.string.helpViewTwoBelowTextFive));
                                hintText.setTextColor(getResources().getColor(R.color.cmPrimary));
                                connectStep = 2;
                                bluetoothReady = true;
                                try {
                                    connectLayout.setVisibility(View.VISIBLE);
                                    notOpenButton.setVisibility(View.GONE);
                                } catch (Exception e) {
                                }
                                try {
                                    // Blocks the receiving thread for two seconds, then asks for
                                    // the device list with command 204; the list is filled when
                                    // the 204 reply arrives.
                                    Thread.sleep(2000);
                                    connector.runCommand(204);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF://正在关闭蓝牙
                                LogUtils.logDebug("asd:STATE_TURNING_OFF");
                                break;
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        // Registered here and unregistered in onDestroy; the two calls must stay paired for the
        // receiver's lifetime to match the activity's.
        IntentFilter intent = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, intent);

    }
    /**
     * The pager holds pageOne at index 0 and pageFour at index 1; the page-one OK button therefore
     * moves to the account page. The device list on pageTwo gets its adapter and the row listener
     * here.
     */
    private void setupPager() {
        pageViews.add(pageOne);
        pageViews.add(pageFour);
        pagerAdapter.setViews(pageViews);
        pager.setAdapter(pagerAdapter);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(deviceClickListener);
    }

    /**
     * Inflates the four page layouts, binds their views and points their buttons at this activity.
     * It also applies the orientation layout, fills the make list and fixes the input filters. It
     * must run after initData and before setupPager, which puts these views into the pager.
     */
    private void setupWindowFlags() {
        pager = (NonSlipableViewPager) findViewById(R.id.welcomemianvp);
        //----------------------------------------------------------------------------------
        pageOne = View.inflate(this, R.layout.welcomeone_view, null);
        pageOneOkButton = (Button) pageOne.findViewById(R.id.welcome_pageone_okbtn);
        pageOneOkButton.setOnClickListener(this);
        portraitLayoutOne = (RelativeLayout) pageOne.findViewById(R.id.welcomeviewone_repor);
        landscapeLayoutOne = (LinearLayout) pageOne.findViewById(R.id.welcomeviewone_reland);
        //----------------------------------------------------------------------------------
        pageTwo = View.inflate(this, R.layout.welcometwo_view, null);
        stateText = (TextView) pageTwo.findViewById(R.id.welcome_pagetwo_tvbtstate);
        hintText = (TextView) pageTwo.findViewById(R.id.welcome_tvbttoast);
        hintText.setOnClickListener(this);
        connectLayout = (RelativeLayout) pageTwo.findViewById(R.id.welcome_redeviceconnect);
        notOpenButton = (Button) pageTwo.findViewById(R.id.welcome_btnbtnotopen);
        notOpenButton.setOnClickListener(this);
        deviceIcon = (ImageView) pageTwo.findViewById(R.id.welcome_four_ivdevice);
        deviceText = (TextView) pageTwo.findViewById(R.id.welcome_four_tvdevice);
        helpLayout = (RelativeLayout) pageTwo.findViewById(R.id.welcome_viewtworehelp);
        helpLayout.setOnClickListener(this);
        scanButton = (Button) pageTwo.findViewById(R.id.btnwelfourscan);
        scanButton.setOnClickListener(this);
        pageTwoNextButton = (Button) pageTwo.findViewById(R.id.welcome_pagetwo_nextbtn);
        pageTwoNextButton.setOnClickListener(this);
        deviceList = (ListViewNoDividingline) pageTwo.findViewById(R.id.lvwelcomefour);
        portraitStepOne = (ImageView) pageTwo.findViewById(R.id.welcome_four_vigone_one);
        landscapeStepOne = (ImageView) pageTwo.findViewById(R.id.welcome_four_vigone_oneone);
        portraitStepTwo = (ImageView) pageTwo.findViewById(R.id.welcome_four_vigone_two);
        landscapeStepTwo = (ImageView) pageTwo.findViewById(R.id.welcome_four_vigone_twotwo);
        portraitStepThree = (ImageView) pageTwo.findViewById(R.id.welcome_four_vigone_three);
        landscapeStepThree = (ImageView) pageTwo.findViewById(R.id.welcome_four_vigone_threethree);
        orientation = getResources().getConfiguration().orientation;
        // Same visibility rules as onConfigurationChanged: portrait shows the portrait first-page
        // layout and the three portrait step pictures, and hides the landscape ones. Any other
        // orientation does the reverse.
        try {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                portraitLayoutOne.setVisibility(View.VISIBLE);
                landscapeLayoutOne.setVisibility(View.GONE);
                portraitStepOne.setVisibility(View.VISIBLE);
                landscapeStepOne.setVisibility(View.GONE);
                portraitStepTwo.setVisibility(View.VISIBLE);
                landscapeStepTwo.setVisibility(View.GONE);
                portraitStepThree.setVisibility(View.VISIBLE);
                landscapeStepThree.setVisibility(View.GONE);
            } else {
                portraitLayoutOne.setVisibility(View.GONE);
                landscapeLayoutOne.setVisibility(View.VISIBLE);
                portraitStepOne.setVisibility(View.GONE);
                landscapeStepOne.setVisibility(View.VISIBLE);
                portraitStepTwo.setVisibility(View.GONE);
                landscapeStepTwo.setVisibility(View.VISIBLE);
                portraitStepThree.setVisibility(View.GONE);
                landscapeStepThree.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        //-------------------------------------------------------------------------
        pageThree = View.inflate(this, R.layout.welcomethree_view, null);
        nameInput = (EditText) pageThree.findViewById(R.id.welcome_pagethree_etname);
        vinInput = (EditText) pageThree.findViewById(R.id.welcome_pagethree_etvin);
        pageThreeNextButton = (Button) pageThree.findViewById(R.id.welcome_pagethree_btnnext);
        pageThreeNextButton.setOnClickListener(this);
        scanIcon = (ImageView) pageThree.findViewById(R.id.welcome_pagethree_ivscan);
        scanIcon.setOnClickListener(this);
        makeInput = (EditText) pageThree.findViewById(R.id.welcome_pagethree_etmake);
        makeLayout = (RelativeLayout) pageThree.findViewById(R.id.welcome_pagethree_remake);
        makeLayout.setOnClickListener(this);
        // Filled here so that selectedMake 0 already indexes a valid entry when the first page's
        // OK button saves a vehicle.
        makeItems = new ArrayList<>();
        fillMakeList(makeItems);
        //---------------------------------------------------------------------------------
        pageFour = View.inflate(this, R.layout.welcomefour_view, null);
        accountInput = (EditText) pageFour.findViewById(R.id.welcome_pagefour_etname);
        passwordInput = (EditText) pageFour.findViewById(R.id.welcome_pagefour_etpassword);
        passwordConfirmInput = (EditText) pageFour.findViewById(R.id.welcome_pagefour_etpasstwo);
        verificationInput = (EditText) pageFour.findViewById(R.id.welcome_pagefour_etverification);
        verificationButton = (TextView) pageFour.findViewById(R.id.welcome_pagefour_tvverification);
        verificationButton.setOnClickListener(this);
        completeButton = (TextView) pageFour.findViewById(R.id.welcome_pagefour_btncomplete);
        completeButton.setOnClickListener(this);
        skipButton = (Button) pageFour.findViewById(R.id.welcome_pagefour_btnskip);
        skipButton.setOnClickListener(this);
        // Drops an insertion only when it is exactly one space or one newline, by returning the
        // empty string; returning null keeps the text unchanged. Typing "a", space, "b" key by key
        // yields "ab", but pasting "a b" at once keeps the space, because the source is then the
        // whole string.
        InputFilter filter = new InputFilter() {//不能输入空格和换行
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        };
        // The 32-character limit matches the upper bound the complete button checks. The password
        // and code fields get only the space and newline filter.
        accountInput.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(32)});
        passwordInput.setFilters(new InputFilter[]{filter});
        passwordConfirmInput.setFilters(new InputFilter[]{filter});
        verificationInput.setFilters(new InputFilter[]{filter});
    }

    /**
     * Order matters: initData creates the connector, the listener is attached, then the views are
     * built and put in the pager. The saved page value 1, 2 or 3 is passed to setCurrentItem. The
     * value 0, an absent value and any other value leave the pager on the first page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.welcome_activity);
        initData();
        // Replies 202-205 (pairing) reach responseListener; removed again in onDestroy.
        connector.getTelmeno().setOnTelmenoListener(responseListener);
        setupWindowFlags();//初始化各引导页
        setupPager();//设置分页
        switch ((Integer) PrefsUtils.getPref(this, "welcomAtyPageNum", 0)) {
            case 1:
                pager.setCurrentItem(1);
                break;
            case 2:
                pager.setCurrentItem(2);
                break;
            case 3:
                pager.setCurrentItem(3);
                break;
        }
    }

    /**
     * When Android delivers an orientation change here instead of recreating the activity, the
     * same portrait or landscape visibility as in setupWindowFlags is applied again to the
     * existing views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = getResources().getConfiguration().orientation;
        try {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖向
                portraitLayoutOne.setVisibility(View.VISIBLE);
                landscapeLayoutOne.setVisibility(View.GONE);
                portraitStepOne.setVisibility(View.VISIBLE);
                landscapeStepOne.setVisibility(View.GONE);
                portraitStepTwo.setVisibility(View.VISIBLE);
                landscapeStepTwo.setVisibility(View.GONE);
                portraitStepThree.setVisibility(View.VISIBLE);
                landscapeStepThree.setVisibility(View.GONE);
            } else {
                //横向
                portraitLayoutOne.setVisibility(View.GONE);
                landscapeLayoutOne.setVisibility(View.VISIBLE);
                portraitStepOne.setVisibility(View.GONE);
                landscapeStepOne.setVisibility(View.VISIBLE);
                portraitStepTwo.setVisibility(View.GONE);
                landscapeStepTwo.setVisibility(View.VISIBLE);
                portraitStepThree.setVisibility(View.GONE);
                landscapeStepThree.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Each button advances the guide, opens a dialog or sends a request. The navigation buttons
     * also write "welcomAtyPageNum", so a relaunch resumes at the page they moved to.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.welcome_pageone_okbtn://完成
                // Saves a vehicle with the trimmed name, VIN "unknow" and the chosen make's code
                // and title. It then requests a verification code, so one is ready on the account
                // page. Page 1 is stored before the pager moves there.
                connector.saveCurrentVehicle(nameInput.getText().toString().trim(), "unknow",
                        autoConnect, makeItems.get(selectedMake).getItem(),makeItems.get(selectedMake).getTitle());
                registerPresenter.fetchServerInfo(100);
                PrefsUtils.putPref(WelcomeActivity.this, "welcomAtyPageNum", 1);
                pager.setCurrentItem(1);
                currentPage = 3;
                break;
            case R.id.welcome_pagetwo_nextbtn://下一页
                PrefsUtils.putPref(WelcomeActivity.this, "welcomAtyPageNum", 2);
                pager.setCurrentItem(2);
                currentPage = 2;
                break;
            case R.id.welcome_viewtworehelp://连接帮助
                // Opens the connection instructions in WebActivity at the "#step2" anchor of the
                // localized help URL, with a title and a "statestate" extra of 1.
                LocalizedUrls urls=new LocalizedUrls();
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("Title",getString(R.string.deviceconnectioninstruction));
                intent.putExtra("Url",urls.helpHomeUrl(this)+"#step2");
                intent.putExtra("statestate",1);
                VehicleConnectManager.getInstance().startIntent(intent, this);
                break;
            case R.id.welcome_pagethree_remake:
                // The dialog built with true is replaced by the default dialog when
                // useDefaultDialog says so. Tapping a row stores its position in selectedMake and
                // shows its title; the dialog is closed by a row tap or the finish icon.
                makeDialog = new HelpChartDialog(this, true);
                if (UnitConverter.useDefaultDialog(WelcomeActivity.this)) {
                    makeDialog = new HelpChartDialog(WelcomeActivity.this);
                }
                View view = LayoutInflater.from(this).inflate(R.layout.common_select_dialog, null);
                TextView hint = (TextView) view.findViewById(R.id.select_dialog_title);
                hint.setText(getResources().getString(R.string.make));
                ListView lv = (ListView) view.findViewById(R.id.select_dialog_lv);
                VehicleMakeAdapter adapter = new VehicleMakeAdapter(WelcomeActivity.this);
                adapter.setItems(makeItems);
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                        selectedMake = position;
                        makeInput.setText(makeItems.get(position).getTitle());
                        makeDialog.dismiss();
                    }
                });
                ImageView finish = (ImageView) view.findViewById(R.id.select_dialog_ivfinish);
                finish.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeDialog.dismiss();
                    }
                });
                connector.showFullDialog(makeDialog, true, view, false);
                break;
            case R.id.welcome_pagethree_btnnext://下一页
                // A VIN of 17 characters, or an empty one, is saved as entered. For example, an
                // empty field saves "". Any other length, such as 10 characters, opens a confirm
                // dialog. Its OK button saves "unknow" instead of the typed VIN and continues to
                // page 3, and cancel stays on the page.
                int vinLength = vinInput.getText().toString().trim().length();
                if (vinLength != 17 && vinLength != 0) {
                    final CommonDialog dialog = new CommonDialog(this);
                    View dialogV = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog,
                            null);
                    TextView tv = (TextView) dialogV.findViewById(R.id.toast_dialog_tvshow);
                    tv.setText(getResources().getString(R.string.welcomeVinToast));
                    Button cancel = (Button) dialogV.findViewById(R.id.toast_dialog_btncancel);
                    cancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    Button ok = (Button) dialogV.findViewById(R.id.toast_dialog_btnok);
                    ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            connector.saveCurrentVehicle(nameInput.getText().toString().trim(),
                                    "unknow", autoConnect, makeItems.get(selectedMake).getItem(),
                                    makeItems.get(selectedMake).getTitle());
                            registerPresenter.fetchServerInfo(100);
                            PrefsUtils.putPref(WelcomeActivity.this, "welcomAtyPageNum", 3);
                            pager.setCurrentItem(3);
                            currentPage = 3;
                        }
                    });
                    connector.showCenterDialog(dialog, true, dialogV, true);
                } else {
                    connector.saveCurrentVehicle(nameInput.getText().toString().trim(),
                            vinInput.getText().toString().trim(), autoConnect,
                            makeItems.get(selectedMake).getItem(),makeItems.get(selectedMake).getTitle());
                    PrefsUtils.putPref(this, "welcomAtyPageNum", 3);
                    pager.setCurrentItem(3);
                    currentPage = 3;
                    registerPresenter.fetchServerInfo(100);
                }
                break;
            case R.id.welcome_pagefour_btncomplete://完成
                // Checks run in order, and the first failing check shows its toast. The account
                // must have 2 to 32 characters. Both passwords must match, and their length must
                // be 4 to 16. The code must not be empty. For example, "a" fails the account
                // check, and "abc" typed twice fails only the length check. The request result
                // arrives in netCallback.
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                String password2 = passwordConfirmInput.getText().toString().trim();
                String verification = verificationInput.getText().toString().trim();
                if (account.length() <= 1 || account.length() > 32) {
                    ToastUtil.show(this, getResources().getString(R.string.accountformatdoesnotmatch), Toast.LENGTH_SHORT);
                } else if (!password.equals(password2)) {
                    ToastUtil.show(this, getResources().getString(R.string.twopasswordsareinconsistent),
                            Toast.LENGTH_SHORT);
                } else if (password.length() > 16 || password.length() < 4) {
                    ToastUtil.show(this, getResources().getString(R.string.passwordaretoolength),
                            Toast.LENGTH_SHORT);
                } else {
                    if (!verification.equals("")) {
                        registerPresenter.login(101,
                                account, password, verification);
                    } else {
                        ToastUtil.show(this,
                                getResources().getString(R.string.pleaseenterverificationcode),
                                Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.welcome_pagefour_tvverification:
                // Requests a new code; the success branch of netCallback writes it onto this same
                // view.
                registerPresenter.fetchServerInfo(100);
                break;
            case R.id.welcome_pagefour_btnskip:
                // Skipping marks record 1 as welcomed without registering, then finishes.
                SaveL saveL = SaveTool.getOutInstance().getById(1L);
                saveL.setiIsWelcome(true);
                SaveTool.getOutInstance().upDateById(saveL);
                finish();
                break;
            case R.id.welcome_btnbtnotopen:
                if(!AppState.isOnline){
                    connector.runCommand(205);
                }
                break;
            case R.id.welcome_tvbttoast:
                // A value of 0 means no connection step has been reached yet, so there is no help
                // page to open.
                if (connectStep != 0) {
                    showHelpDialog(connectStep);
                }
                break;
        }
    }

    /**
     * Calls only super; Bluetooth being switched on after request code 1 is picked up by
     * bluetoothStateReceiver.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In this class, finish is called only after registration success or a skip, so with back
     * disabled these are the ways out of the guide.
     */
    @Override
    public void onBackPressed() {
        // 引导页不响应返回键
    }

    /**
     * Sets the "isGoToVehicleManage" preference, then undoes the two registrations from initData
     * and onCreate: the Bluetooth receiver and the device listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrefsUtils.putPref(WelcomeActivity.this, "isGoToVehicleManage", true);
        unregisterReceiver(bluetoothStateReceiver);
        connector.getTelmeno().removeOnTelmenoListener(responseListener);
    }

    /**
     * 更新帮助项
     */
    private void updateEmptyState() {
        // Runs after each device-list reply. An empty list sets the "no device" texts and
        // connectStep 1, so the hint then opens the connection instructions. A list with devices
        // leaves the texts as they are.
        if (devices.size() == 0) {
            LogUtils.logDebug("进入到设备位0个");
            stateText.setText(getResources().getString(R.string.helpViewTwoTopTextThree));
            hintText.setText(getResources().getString(R.string.helpViewTwoBelowTextOne));
            connectStep = 1;
        }
    }

    /**
     * The state value picks the page and the title. A value of 1 gives the connection instructions
     * at "#step2" under their own title. A value of 2 gives the FAQ, and 3 gives the FAQ at
     * "#promble3". Any other value, including 0, keeps the FAQ title and URL.
     */
    private void showHelpDialog(int state) {
        LocalizedUrls urls=new LocalizedUrls();
        String url=urls.helpFaqUrl(this);
        String title=getResources().getString(R.string.helpfaqtitle);
        switch (state) {
            case 1:
                title=getResources().getString(R.string.deviceconnectioninstruction);
                url=urls.helpHomeUrl(this)+"#step2";
                break;
            case 2:
                url=urls.helpFaqUrl(this);
                break;
            case 3:
                url=urls.helpFaqUrl(this)+"#promble3";
                break;
        }
        // The default dialog replaces the one built with true when useDefaultDialog says so. Every
        // close path sets helpDialog to null, and a dialog still open is closed before it is
        // replaced, as its handlers act on helpDialog.
        if (helpDialog != null) helpDialog.dismiss();
        helpDialog = new HelpChartDialog(this, true);
        if (UnitConverter.useDefaultDialog(this)) {
            helpDialog = new HelpChartDialog(this);
        }

        // The dialog layout has a backdrop, a content panel, a title, a web view, a close button
        // and a feedback row.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_webtoasthtml, null);

        RelativeLayout rtmain = (RelativeLayout) view.findViewById(R.id.webtoastmain);
        RelativeLayout shows = (RelativeLayout) view.findViewById(R.id.webtoastshow);

        TextView titles = (TextView) view.findViewById(R.id.webtoasttvtitle);//标题
        titles.setText(title);

        WebView webview = (WebView) view.findViewById(R.id.webtoast_webview);
        Button button = (Button) view.findViewById(R.id.webtoastbtncomplete);
        WebViewHelper helper=new WebViewHelper(this,1);

        // Text zoom is fixed at 100 percent, and the page is laid out to fit the screen width in
        // one column. Caching is off, so each opening reloads the help page.
        webview.getSettings().setTextZoom(100);
        webview.getSettings().setBuiltInZoomControls(true);//显示放大缩小 controler  
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  //允许js自动打开窗口  
        webview.getSettings().setGeolocationEnabled(true);//启用地理定位  
        webview.getSettings().setDomStorageEnabled(true);  //启用DOM存储  
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setUseWideViewPort(true);//支持viewport属性
        webview.getSettings().setAllowFileAccess(true);  //允许访问文件
        webview.getSettings().setSupportZoom(true);//设置可以支持缩放
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 单列显示
        webview.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不用缓存
        webview.getSettings().setTextSize(WebSettings.TextSize.LARGEST);//设置字号
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);//硬件加速
        helper.load(webview, url,R.id.web_progress);
        webview.getSettings().setJavaScriptEnabled(true);//启用JavaScript

        // Tapping the backdrop closes the dialog; the empty handler on the content panel stops
        // taps inside it from reaching the backdrop.
        rtmain.setOnClickListener(new OnClickListener() {//点击灰色区域隐藏页面
            @Override
            public void onClick(View v) {
                helpDialog.dismiss();
                helpDialog = null;

            }
        });


        shows.setOnClickListener(new OnClickListener() {//拦截内容区域的点击，避免关闭整个页面
            @Override
            public void onClick(View v) {
            }
        });


        button.setOnClickListener(new OnClickListener() {//关闭页面
            @Override
            public void onClick(View v) {
                helpDialog.dismiss();
                helpDialog = null;
            }
        });

        RelativeLayout refeedback= (RelativeLayout)view.findViewById(R.id.webtoastrefeedback);
        try{
            refeedback.setVisibility(View.VISIBLE);
        }catch (Exception e){

        }
        Button obtfeedback= (Button)view.findViewById(R.id.webtoastbtnfeedback);
        // Closes the dialog and opens HelpFeedBackActivity through the connector.
        obtfeedback.setOnClickListener(new OnClickListener() {//关闭页面并打开反馈页
            @Override
            public void onClick(View v){
                helpDialog.dismiss();
                helpDialog = null;
                Intent intent = new Intent(WelcomeActivity.this, HelpFeedBackActivity.class);
                VehicleConnectManager.getInstance().startIntent(intent, WelcomeActivity.this);

            }
        });

        // Any key event closes the dialog. Returning false leaves the event for the default
        // handling as well.
        helpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {//按键时关闭页面
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                helpDialog.dismiss();
                helpDialog = null;
                return false;
            }
        });

        connector.showFullDialog(helpDialog, true, view, true);
    }

    /**
     * Builds one unselected entry from a title and a make code with chained setters, then appends
     * it; a list's order is the order of its addMake calls.
     */
    private void addMake(String name, int make, ArrayList<SelectItem> list) {
        SelectItem item = new SelectItem();
        item.setTitle(name).setSelect(false).setItem(make);
        list.add(item);
    }

    /**
     * The order here fixes each make's position, which is what selectedMake stores. Position 0 is
     * the default entry. Each hexadecimal code is stored as the item and later passed unchanged to
     * saveCurrentVehicle through getItem.
     */
    private void fillMakeList(ArrayList<SelectItem> list) {
        addMake(getResources().getString(R.string.defauth), 0x33, list);
        addMake(getResources().getString(R.string.ford), 0x12, list);
        addMake(getResources().getString(R.string.gm), 0x13, list);
        addMake(getResources().getString(R.string.chrysler), 0x0A, list);
        addMake(getResources().getString(R.string.mercedesbenz), 0x05, list);
        addMake(getResources().getString(R.string.bmw), 0x06, list);
        addMake(getResources().getString(R.string.vm), 0x32, list);
        addMake(getResources().getString(R.string.porsche), 0x28, list);
        addMake(getResources().getString(R.string.jaguar), 0x17, list);
        addMake(getResources().getString(R.string.volvo), 0x31, list);
        addMake(getResources().getString(R.string.opel), 0x26, list);
        addMake(getResources().getString(R.string.saab), 0x2B, list);
        addMake(getResources().getString(R.string.toyota), 0x30, list);
        addMake(getResources().getString(R.string.honda), 0x14, list);
        addMake(getResources().getString(R.string.nissan), 0x25, list);
        addMake(getResources().getString(R.string.mitsubishi), 0x24, list);
        addMake(getResources().getString(R.string.mazda), 0x21, list);
        addMake(getResources().getString(R.string.subaru), 0x2E, list);
        addMake(getResources().getString(R.string.suzuki), 0x2F, list);
        addMake(getResources().getString(R.string.isuzu), 0x16, list);
        addMake(getResources().getString(R.string.hyundai), 0x15, list);
        addMake(getResources().getString(R.string.kia), 0x19, list);
        addMake(getResources().getString(R.string.landrover), 0x1B, list);
        addMake(getResources().getString(R.string.lexus), 0x1C, list);
        addMake(getResources().getString(R.string.rollsroyce), 0x2A, list);
        addMake(getResources().getString(R.string.citroen), 0x0B, list);
        addMake(getResources().getString(R.string.daewoo), 0x0D, list);
        addMake(getResources().getString(R.string.saihatsu), 0x0E, list);
        addMake(getResources().getString(R.string.fiat), 0x11, list);

    }
}
