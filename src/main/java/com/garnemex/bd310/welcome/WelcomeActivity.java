/*
 * Runs a four-page first-run setup flow: a welcome page, Bluetooth device selection and
 * connection, vehicle name and VIN entry, then member registration. onCreate marks status record 1
 * as first run, fills the pager, binds BluetoothService and registers four broadcast receivers,
 * all of which onDestroy releases. Most Bluetooth work goes through a binder that arrives later
 * through the ServiceConnection. Tapping a device row asks the binder to connect, and the service
 * answers with ACTION_MESSAGE broadcasts that fill the VIN and move the pager on. The vehicle page
 * writes a name and VIN into the selected Vehicle through CarListManager, and the registration
 * page sends an account request whose success finishes the activity.
 */
package com.garnemex.bd310.welcome;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.library.APLibrary;

import com.garnemex.obd.AppConstants;
import com.garnemex.obd.BaseActivity;
import com.garnemex.obd.DashboardStatus;
import com.garnemex.obd.MainActivity;
import com.garnemex.obd.R;
import com.garnemex.obd.Vehicle;
import com.garnemex.bd310.dashboards.BluetoothDeviceItem;
import com.garnemex.bd310.main.ScanAvtivity;
import com.garnemex.bd310.main.dialog.CenterDialog;
import com.garnemex.bd310.main.dialog.DeviceListAdapter;
import com.garnemex.bd310.main.servierbt.BluetoothService;
import com.garnemex.bd310.member.bean.BeanMemberAll;
import com.garnemex.bd310.member.http.MemberHttpClient;
import com.garnemex.bd310.member.http.MemberRequestCallback;
import com.garnemex.bd310.member.util.PasswordEncoder;
import com.garnemex.bd310.tool.BluetoothAdapterHelper;
import com.garnemex.bd310.tool.CarListManager;
import com.garnemex.bd310.tool.CarManager;
import com.garnemex.bd310.tool.LogUtil;
import com.garnemex.bd310.tool.PreferenceUtil;
import com.garnemex.bd310.tool.ToastUtil;
import com.garnemex.bd310.trip.adapter.AdapterPageOBDTripMain;
import com.google.zxing.b.a.b;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A single onClick switch keyed on view id serves every clickable view on all four pages, so a new
 * button needs both a listener in initViews and a case in onClick.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private BroadcastReceiver deviceFoundReceiver;
    private BroadcastReceiver messageReceiver;
    private ControlScrollViewPager viewPager;
    /**
     * Pager pages in index order are pageOne, pageFour, pageTwo, pageThree. So setCurrentItem(1)
     * shows the Bluetooth page, (2) the vehicle page and (3) the registration page, whatever the
     * field names suggest.
     */
    private ArrayList<View> pageViews;
    private AdapterPageOBDTripMain pageAdapter;
    /**
     * Null until onServiceConnected runs after bindService. onConfigurationChanged and the
     * settings button check it for null before use.
     */
    private BluetoothService.BluetoothBinder bluetoothBinder;
    private ServiceConnection serviceConnection;
    private View pageOne;
    private View pageFour;
    private View pageTwo;
    private View pageThree;
    private Button okButtonOne;
    private LinearLayout landLayout;
    private RelativeLayout portraitLayout;
    /**
     * Holds the last Configuration.orientation read. It only decides whether page one shows its
     * portrait or its landscape layout.
     */
    private int orientation;
    private BroadcastReceiver btStateReceiver;
    private boolean btEnabled;
    private ImageView btIcon;
    private TextView tipText;
    private Button skipButtonFour;
    private ListView deviceList;
    private DeviceListAdapter deviceAdapter;
    /**
     * The same list instance is handed to deviceAdapter and rebuilt in place, so row positions in
     * deviceList index straight into it for the click handler.
     */
    private ArrayList<BluetoothDeviceItem> devices;
    private BroadcastReceiver orientationReceiver;
    private Button scanButton;
    private Button okButtonFive;
    private Button skipButtonFive;
    private EditText nameEdit;
    private ImageView scanIcon;
    private EditText vinEdit;
    private Button skipButtonSix;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    private EditText verifyCodeEdit;
    private TextView codeText;
    private TextView enterText;
    private int currentStep = 1; // 当前第几步
    /**
     * VIN taken from the service's entry broadcast. In the connected path it is replaced by
     * "unknow" when it is not 17 characters long. It stays null if no entry broadcast arrived, and
     * the vehicle page's skip handler picks its branch from that.
     */
    private String vin;

    /**
     * Set only while a connect attempt is pending. Every branch that closes it stops loadingAnim
     * first and then nulls the field, so a later message cannot dismiss the same dialog twice.
     */
    private CenterDialog loadingDialog;
    private AnimationDrawable loadingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Status record 1 holds the dashboard state; the first-run flag is saved before any page
        // is shown.
        DashboardStatus status = CarManager.getInstance().getStatus(1l);
        status.setFirstRun(true);
        CarManager.getInstance().saveStatus(status);
        initViews();
        // The add order fixes the pager indexes used by every setCurrentItem call in this class.
        pageViews.add(pageOne);
        pageViews.add(pageFour);
        pageViews.add(pageTwo);
        pageViews.add(pageThree);
        pageAdapter = new AdapterPageOBDTripMain(pageViews);
        viewPager.setAdapter(pageAdapter);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The IBinder is cast to BluetoothService.BluetoothBinder. From here on the
                // activity reaches the device only through this reference.
                bluetoothBinder = (BluetoothService.BluetoothBinder) service;

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // The flags hold BIND_ABOVE_CLIENT without BIND_AUTO_CREATE, so the system does not create
        // the service for this binding; onServiceConnected fires once the service is running.
        bindService(new Intent(this, BluetoothService.class), serviceConnection, BIND_ABOVE_CLIENT);
        deviceFoundReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {


            }
        };
        //发现蓝牙设备 广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        // Registered here and unregistered in onDestroy, like the other three receivers.
        registerReceiver(deviceFoundReceiver, filter);
        // 设备列表 点击连接
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap builds a new connecting dialog. The dialog's lifetime ends in
                // messageReceiver, not here.
                loadingDialog = new CenterDialog(WelcomeActivity.this);
                View contentView = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.dialog_display_remove_display_connect, null);
                ImageView imageView = contentView.findViewById(R.id.iv_obdmain_wait);
                // The cast requires the image in the dialog layout to be an AnimationDrawable; the
                // animation runs until a message branch stops it.
                loadingAnim = (AnimationDrawable) imageView.getDrawable();
                loadingAnim.start();
                TextView textView = contentView.findViewById(R.id.tv_connect_title);
                textView.setText(getResources().getString(R.string.deviceisconnectingpleasewait));
                // Neither back nor an outside touch closes the dialog, so only the entry,
                // disconnect or failure message removes it.
                loadingDialog.setCancelable(false);
                centerDialog(loadingDialog);
                loadingDialog.setContentView(contentView);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
                // position indexes devices, which the adapter shows in the same order. The outcome
                // comes back later as an ACTION_MESSAGE broadcast, not as a return value.
                bluetoothBinder.connect(devices.get(position).getName(), devices.get(position).getAddress());
                LogUtil.getInstance().log("连接:" + devices.get(position).getName() + "   " + devices.get(position).getAddress());
            }
        });
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "msg" extra picks the branch. The first value does nothing, so the
                // connecting dialog stays open until the entry, disconnect or failure message.
                if (intent.getStringExtra("msg").equals("连接成功")) {

                } else if (intent.getStringExtra("msg").equals("进入成功")) {
                    // The entry message also carries the VIN, which is locked into the vehicle
                    // page's field so the user cannot overwrite it.
                    vin = intent.getStringExtra("vin");
                    vinEdit.setText("" + vin);
                    vinEdit.setEnabled(false);
                    ArrayList<Integer> pidList = bluetoothBinder.getPidList();
                    // An empty custom PID list is passed, so only the PIDs reported by the binder
                    // reach setupVehicle.
                    ArrayList<Integer> customPidList = new ArrayList<>();
                    // When connected and idle, the vehicle is set up and its protocol stored. When
                    // not connected, only setupVehicle runs and vin keeps its raw value.
                    if (bluetoothBinder.isConnected()) {
                        if (!bluetoothBinder.isBusy()) {
                            MainActivity.setupVehicle(vin, pidList, customPidList);
                            String protocol = bluetoothBinder.getProtocolType() + "";
                            // Example: an 11-character VIN becomes "unknow" here after
                            // setupVehicle has already received the original string. The loop
                            // below then matches only vehicles stored with VIN "unknow".
                            if (vin.length() != 17) {
                                vin = "unknow";
                            }
                            // Every stored vehicle whose VIN matches gets the protocol and is
                            // saved, not only the first.
                            List<Vehicle> vehicles = CarListManager.getInstance().getCars();
                            for (Vehicle vehicle : vehicles) {
                                if (vehicle.getVin().equals(vin)) {
                                    vehicle.setProtocol(protocol);
                                    CarListManager.getInstance().saveCar(vehicle);

                                }
                            }
                        }
                    } else {
                        MainActivity.setupVehicle(vin, pidList, customPidList);
                    }
                    // The same close sequence appears in the disconnect and failure branches; the
                    // null check makes a message with no pending dialog harmless.
                    if (loadingDialog != null) {
                        loadingAnim.stop();
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // Moves to the vehicle page. The scan icon is hidden because the VIN already
                    // came from the device and its field is disabled.
                    viewPager.setCurrentItem(2);
                    scanIcon.setVisibility(View.GONE);
                } else if (intent.getStringExtra("msg").equals("断开连接")) {
                    if (loadingDialog != null) {
                        loadingAnim.stop();
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                } else if (intent.getStringExtra("msg").equals("连接失败")) {
                    if (loadingDialog != null) {
                        loadingAnim.stop();
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            }
        };
        IntentFilter updateFilter = new IntentFilter();
        // Only broadcasts with AppConstants.ACTION_MESSAGE reach messageReceiver; the service must
        // use the same action.
        updateFilter.addAction(AppConstants.ACTION_MESSAGE);
        registerReceiver(messageReceiver, updateFilter);
        // 获取验证码
        String url = "http://m.members.example:8080/MemberTMS/app.do?v=2&cmd=100";
        // Fetches a verification code as soon as the flow opens, so the registration page already
        // shows one. Only onSuccess and onNoNetwork act; every other outcome leaves codeText
        // unchanged.
        MemberHttpClient.getInstance().request(WelcomeActivity.this, url, null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll result) {
                // A null result or null code shows four spaces instead of a code.
                if (result == null) {
                    codeText.setText("    ");
                } else if (result.getCode() == null) {
                    codeText.setText("    ");
                } else {
                    codeText.setText(result.getCode());
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onNoNetwork() {
                ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            @Override
            public void onParamsError() {

            }

            @Override
            public void onCheckError() {

            }

            @Override
            public void onVerifyCodeError() {

            }

            @Override
            public void onMemberExists() {

            }

            @Override
            public void onPasswordNameError() {

            }

            @Override
            public void onUserNotExists() {

            }

            @Override
            public void onPasswordError() {

            }

            @Override
            public void onAlreadySignedIn() {

            }
        });
        // 监听蓝牙状态改变的广播
        btStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only ACTION_STATE_CHANGED is registered, so the outer switch has a single case.
                switch (intent.getAction()) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // The default 0 matches none of the handled states, so a broadcast missing
                        // EXTRA_STATE is ignored.
                        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                            case BluetoothAdapter.STATE_OFF:
                                LogUtil.getInstance().log("asd:" + "STATE_OFF");
                                break;
                            case BluetoothAdapter.STATE_ON:
                                LogUtil.getInstance().log("蓝牙打开监听到了");
                                // When Bluetooth turns on, the Bluetooth page shows the on state
                                // and the device list is rebuilt. The rebuild is the same as in
                                // onConfigurationChanged, the first page's button and
                                // onActivityResult: clear, notify, add one unselected item per
                                // bonded device labelled "name  address", then set the adapter
                                // again.
                                btIcon.setImageResource(R.mipmap.welbtconnect);
                                tipText.setText(getResources().getString(R.string.bluetoothison));
                                    devices.clear();
                                    deviceAdapter.notifyDataSetChanged(); // 设备列表被重新绘制
                                    // Bonded devices come from the binder; this branch reads
                                    // bluetoothBinder without a null check.
                                    Set<BluetoothDevice> bonded = bluetoothBinder.getBondedDevices();
                                    for (BluetoothDevice bluetoothDevice : bonded) {
                                        LogUtil.getInstance().log("name:" + bluetoothDevice.getName() + "   address:" + bluetoothDevice.getAddress());
                                        BluetoothDeviceItem item = new BluetoothDeviceItem();
                                        item.setDisplayName(bluetoothDevice.getName() + "  " + bluetoothDevice.getAddress());
                                        item.setName(bluetoothDevice.getName());
                                        item.setAddress(bluetoothDevice.getAddress());
                                        item.setSelected(false);
                                        devices.add(item);
                                    }
                                    deviceAdapter.setDevices(devices);
                                    deviceList.setAdapter(deviceAdapter);
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                LogUtil.getInstance().log("asd:" + "STATE_TURNING_OFF");
                                break;
                        }
                        break;
                }
            }
        };
        IntentFilter btStateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(btStateReceiver, btStateFilter);
        // 方向改变的监听
        orientationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "key" extra defaults to 1, which means portrait. Values 1, 0, 8 and 9
                // equal ActivityInfo's SCREEN_ORIENTATION_PORTRAIT, LANDSCAPE, REVERSE_LANDSCAPE
                // and REVERSE_PORTRAIT. Any other value leaves the requested orientation
                // unchanged.
                int orientation = intent.getIntExtra("key", 1);
                if (orientation == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation == 8) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (orientation == 9) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            }
        };
        IntentFilter lockFilter = new IntentFilter();
        // The sender must broadcast exactly the action "OrientationEvent" for the lock to apply.
        lockFilter.addAction("OrientationEvent");
        registerReceiver(orientationReceiver, lockFilter);
    }

    /* 横竖屏显示不同布局 */
    @Override
    public void onConfigurationChanged(Configuration hasChanged_config) {

        super.onConfigurationChanged(hasChanged_config);

        // The orientation is re-read from resources rather than from the passed configuration;
        // both hold the new orientation after super returns.
        orientation = WelcomeActivity.this.getResources().getConfiguration().orientation;
        //判断屏幕方向是否为竖向
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        }
        // The device list is only rebuilt once the service is bound. Before that the list keeps
        // whatever rows it had.
        if (bluetoothBinder != null) {
            devices.clear();
            deviceAdapter.notifyDataSetChanged(); // 设备列表被重新绘制
            Set<BluetoothDevice> bonded = bluetoothBinder.getBondedDevices();
            for (BluetoothDevice device : bonded) {
                LogUtil.getInstance().log("name:" + device.getName() + "   address:" + device.getAddress());
                BluetoothDeviceItem item = new BluetoothDeviceItem();
                item.setDisplayName(device.getName() + "  " + device.getAddress());
                item.setName(device.getName());
                item.setAddress(device.getAddress());
                item.setSelected(false);
                devices.add(item);
            }
            deviceAdapter.setDevices(devices);
            deviceList.setAdapter(deviceAdapter);
        }

    }

    private void initViews() {
        // Bluetooth is asked to turn on before the pages exist. The resulting STATE_ON broadcast
        // is what later fills the device list.
        BluetoothAdapterHelper.getInstance().enable();
        viewPager = findViewById(R.id.welmainvp);
        pageViews = new ArrayList<>();
        // Each page is inflated without a parent; the pager adapter attaches them.
        pageOne = View.inflate(this, R.layout.welcome_viewone, null);
        okButtonOne = pageOne.findViewById(R.id.btnweloneok);
        portraitLayout = pageOne.findViewById(R.id.ll_welcome_viewonepro);
        landLayout = pageOne.findViewById(R.id.ll_welcome_viewoneland);
        // Page one starts with the layout for the current orientation. onConfigurationChanged
        // keeps it in step afterwards.
        orientation = WelcomeActivity.this.getResources().getConfiguration().orientation;
        //判断屏幕方向是否为竖向
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        }
        btEnabled = false;
        okButtonOne.setOnClickListener(this);
        pageFour = View.inflate(this, R.layout.welcome_viewfour, null);
        btIcon = pageFour.findViewById(R.id.ivwelcomefour_bt);
        tipText = pageFour.findViewById(R.id.tv_welcomefour_showtoast);
        skipButtonFour = pageFour.findViewById(R.id.btnwelfourskip);
        skipButtonFour.setOnClickListener(this);
        scanButton = pageFour.findViewById(R.id.btnwelfourscan);
        scanButton.setOnClickListener(this);
        deviceList = pageFour.findViewById(R.id.lvwelcomefour);
        // The adapter starts with an empty list; rows appear only after one of the four rebuild
        // paths runs.
        deviceAdapter = new DeviceListAdapter(this);
        devices = new ArrayList<>();
        deviceAdapter.setDevices(devices);
        deviceList.setAdapter(deviceAdapter);
        pageTwo = View.inflate(this, R.layout.welcome_viewtwo, null);
        nameEdit = pageTwo.findViewById(R.id.etwelfivename);
        vinEdit = pageTwo.findViewById(R.id.tvwelfivevin);
        scanIcon = pageTwo.findViewById(R.id.ivwelfivevin);
        scanIcon.setOnClickListener(this);
        okButtonFive = pageTwo.findViewById(R.id.btnwelfiveok);
        skipButtonFive = pageTwo.findViewById(R.id.btnwelfiveskip);
        okButtonFive.setOnClickListener(this);
        skipButtonFive.setOnClickListener(this);
        pageThree = View.inflate(this, R.layout.welcome_viewthree, null);
        codeText = pageThree.findViewById(R.id.tv_member_registered_verfyingcode);
        codeText.setOnClickListener(this);
        usernameEdit = pageThree.findViewById(R.id.member_registered_username);
        passwordEdit = pageThree.findViewById(R.id.member_registered_password);
        passwordConfirmEdit = pageThree.findViewById(R.id.member_registered_passwordtwo);
        verifyCodeEdit = pageThree.findViewById(R.id.member_registered_verfyingcode);
        enterText = pageThree.findViewById(R.id.tv_member_registered_enter);
        enterText.setOnClickListener(this);
        skipButtonSix = pageThree.findViewById(R.id.btnwelsixskip);
        skipButtonSix.setOnClickListener(this);
        // Drops an insertion only when it is exactly one space or one newline: returning ""
        // discards it, and null keeps the input. Typing "a b" key by key leaves "ab", but a pasted
        // "a b" is kept whole.
        InputFilter spaceInputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        };
        // The 32-character cap matches the upper bound checked on submit; the password and code
        // fields get no length filter.
        usernameEdit.setFilters(new InputFilter[]{spaceInputFilter, new InputFilter.LengthFilter(32)});
        passwordEdit.setFilters(new InputFilter[]{spaceInputFilter});
        passwordConfirmEdit.setFilters(new InputFilter[]{spaceInputFilter});
        verifyCodeEdit.setFilters(new InputFilter[]{spaceInputFilter});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnweloneok:
                // isGoToVehicleManage is false while the flow is open; onDestroy sets it back to
                // true.
                PreferenceUtil.putBoolean(this, "isGoToVehicleManage", false);
                viewPager.setCurrentItem(1);
                // The bonded list is rebuilt here only when isAvailable returns false. The icon
                // and tip below are set either way from isBluetoothEnabled.
                if (!bluetoothBinder.isAvailable(this)) {
                    devices.clear();
                    deviceAdapter.notifyDataSetChanged(); // 设备列表被重新绘制
                    Set<BluetoothDevice> bonded = bluetoothBinder.getBondedDevices();
                    for (BluetoothDevice device : bonded) {
                        LogUtil.getInstance().log("name:" + device.getName() + "   address:" + device.getAddress());
                        BluetoothDeviceItem item = new BluetoothDeviceItem();
                        item.setDisplayName(device.getName() + "  " + device.getAddress());
                        item.setName(device.getName());
                        item.setAddress(device.getAddress());
                        item.setSelected(false);
                        devices.add(item);
                    }
                    deviceAdapter.setDevices(devices);
                    deviceList.setAdapter(deviceAdapter);
                }
                btEnabled = bluetoothBinder.isBluetoothEnabled();
                if (btEnabled) {
                    btIcon.setImageResource(R.mipmap.welbtconnect);
                    tipText.setText(getResources().getString(R.string.bluetoothison));
                } else {
                    btIcon.setImageResource(R.mipmap.bt_buttom_ui);
                    tipText.setText(getResources().getString(R.string.pleaseturnonbluetoothtoconnectyourdevice));
                }
                // currentStep is written here and by the Bluetooth page's skip button.
                currentStep = 2;
                break;
            case R.id.btnwelfourskip:
                viewPager.setCurrentItem(2);
                currentStep = 3;
                break;
            case R.id.btnwelfourscan:
                if (bluetoothBinder != null) {
                    // Opens the system Bluetooth settings with request code 250. onActivityResult
                    // matches that code and reloads bonded devices, so devices paired there appear
                    // on return.
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivityForResult(intent, 250);
                }
                break;
            case R.id.btnwelfiveskip:
                // The selected car id is a 1-based list position. Id 2 picks index 1, and id 0 or
                // an id past the end leaves selectedVehicle null.
                Long selectedCarId = CarManager.getInstance().getStatus(1l).getSelectedCar();
                Vehicle selectedVehicle = null;
                for (int i = 0; i < CarListManager.getInstance().getCars().size(); i++) {
                    if (i == selectedCarId - 1) {
                        selectedVehicle = CarListManager.getInstance().getCars().get(i);
                    }

                }
                if (selectedVehicle != null) {
                    // A non-null vin means the entry broadcast arrived. Both inner branches save
                    // the same way: the trimmed name or "Car1", plus the disabled VIN field's
                    // text, then go to the registration page.
                    if (vin != null) {
                        if (vin.equals("unknow")) {
                            if (nameEdit.getText().toString().trim().length() != 0) {
                                selectedVehicle.setName(nameEdit.getText().toString().trim()).setVin(vinEdit.getText().toString().trim());
                            } else {
                                selectedVehicle.setName("Car1").setVin(vinEdit.getText().toString().trim());
                            }
                            CarListManager.getInstance().saveCar(selectedVehicle);
                            viewPager.setCurrentItem(3);
                        } else {
                            if (nameEdit.getText().toString().trim().length() != 0) {
                                selectedVehicle.setName(nameEdit.getText().toString().trim()).setVin(vinEdit.getText().toString().trim());
                            } else {
                                selectedVehicle.setName("Car1").setVin(vinEdit.getText().toString().trim());
                            }
                            CarListManager.getInstance().saveCar(selectedVehicle);
                            viewPager.setCurrentItem(3);
                        }
                    } else {
                        // With no device VIN, a typed VIN of exactly 17 characters or an empty
                        // field is accepted. Empty is stored as "unknow". Example: 17 characters
                        // are saved as typed.
                        if (vinEdit.getText().toString().trim().length() == 17 || vinEdit.getText().toString().trim().length() == 0) {
                            if (nameEdit.getText().toString().trim().length() != 0) {
                                if (vinEdit.getText().toString().trim().length() != 0) {
                                    selectedVehicle.setName(nameEdit.getText().toString().trim()).setVin(vinEdit.getText().toString().trim());
                                } else {
                                    selectedVehicle.setName(nameEdit.getText().toString().trim()).setVin("unknow");
                                }
                            } else {
                                if (vinEdit.getText().toString().trim().length() != 0) {
                                    selectedVehicle.setName("Car1").setVin(vinEdit.getText().toString().trim());
                                } else {
                                    selectedVehicle.setName("Car1").setVin("unknow");
                                }

                            }
                            CarListManager.getInstance().saveCar(selectedVehicle);
                            viewPager.setCurrentItem(3);
                        } else if (vinEdit.getText().toString().trim().length() != 17 && vinEdit.getText().toString().trim().length() != 0) {
                            LogUtil.getInstance().log("------输入不符合---");
                            // 用户输入的vin不合规则
                            if (nameEdit.getText().toString().trim().length() != 0) {
                                selectedVehicle.setName(nameEdit.getText().toString().trim());
                            } else {
                                selectedVehicle.setName("Car1");
                            }
                            CarListManager.getInstance().saveCar(selectedVehicle);
                            // The name is already saved. OK moves to the registration page, cancel
                            // clears the VIN field and stays, and an outside touch just closes the
                            // dialog and stays.
                            final CenterDialog centerDialog = new CenterDialog(WelcomeActivity.this);
                            View contentView = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
                            Button okButton = contentView.findViewById(R.id.btn_display_remove_ok);
                            Button cancelButton = contentView.findViewById(R.id.btn_display_remove_cancel);
                            TextView textView = contentView.findViewById(R.id.tv_delete_title);
                            textView.setText(getResources().getString(R.string.thevincodeyouentereddoesnotmeettherulesgotothenextpage));
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    centerDialog.dismiss();
                                    viewPager.setCurrentItem(3);
                                }
                            });
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    vinEdit.setText("");
                                    centerDialog.dismiss();
                                }
                            });
                            centerDialog(centerDialog);
                            centerDialog.setContentView(contentView);
                            centerDialog.setCanceledOnTouchOutside(true);
                            centerDialog.show();
                        }
                    }
                } else {
                    // No selected vehicle exists, so one is created through setupVehicle with VIN
                    // "unknow" and twelve fixed PID values, then looked up again.
                    LogUtil.getInstance().log("vehicle是空的");
                    ArrayList<Integer> pidList = new ArrayList<>();
                    pidList.add(0x12);
                    pidList.add(0x11);
                    pidList.add(0x15);
                    pidList.add(0x16);
                    pidList.add(0x13);
                    pidList.add(0x14);
                    pidList.add(0x45);
                    pidList.add(0x5A);
                    pidList.add(0x06);
                    pidList.add(0x05);
                    pidList.add(0x0F);
                    pidList.add(0x10);
                    MainActivity.setupVehicle("unknow", pidList, null);
                    // The lookup repeats the 1-based position match above against the refreshed
                    // car list.
                    Long selectedCarId1 = CarManager.getInstance().getStatus(1l).getSelectedCar();
                    Vehicle selectedVehicle1 = null;
                    for (int i = 0; i < CarListManager.getInstance().getCars().size(); i++) {
                        if (i == selectedCarId1 - 1) {
                            selectedVehicle1 = CarListManager.getInstance().getCars().get(i);
                        }

                    }
                    // If setupVehicle still left no matching vehicle, the flow skips to
                    // registration without saving a name or VIN.
                    if (selectedVehicle1 == null) {
                        viewPager.setCurrentItem(3);
                        break;
                    }
                    // The same VIN rules as the branch above: 17 characters or empty are accepted,
                    // empty becomes "unknow", any other length opens the confirm dialog.
                    if (vinEdit.getText().toString().trim().length() == 17 || vinEdit.getText().toString().trim().length() == 0) {
                        if (nameEdit.getText().toString().trim().length() != 0) {
                            if (vinEdit.getText().toString().trim().length() != 0) {
                                selectedVehicle1.setName(nameEdit.getText().toString().trim()).setVin(vinEdit.getText().toString().trim());
                            } else {
                                selectedVehicle1.setName(nameEdit.getText().toString().trim()).setVin("unknow");
                            }
                        } else {
                            if (vinEdit.getText().toString().trim().length() != 0) {
                                selectedVehicle1.setName("Car1").setVin(vinEdit.getText().toString().trim());
                            } else {
                                selectedVehicle1.setName("Car1").setVin("unknow");
                            }

                        }
                        CarListManager.getInstance().saveCar(selectedVehicle1);
                        viewPager.setCurrentItem(3);
                    } else if (vinEdit.getText().toString().trim().length() != 17 && vinEdit.getText().toString().trim().length() != 0) {
                        LogUtil.getInstance().log("------输入不符合---");
                        // 用户输入的vin不合规则
                        if (nameEdit.getText().toString().trim().length() != 0) {
                            selectedVehicle1.setName(nameEdit.getText().toString().trim());
                        } else {
                            selectedVehicle1.setName("Car1");
                        }
                        CarListManager.getInstance().saveCar(selectedVehicle1);
                        final CenterDialog centerDialog = new CenterDialog(WelcomeActivity.this);
                        View contentView = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
                        Button okButton = contentView.findViewById(R.id.btn_display_remove_ok);
                        Button cancelButton = contentView.findViewById(R.id.btn_display_remove_cancel);
                        TextView textView = contentView.findViewById(R.id.tv_delete_title);
                        textView.setText(getResources().getString(R.string.thevincodeyouentereddoesnotmeettherulesgotothenextpage));
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                centerDialog.dismiss();
                                viewPager.setCurrentItem(3);
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                vinEdit.setText("");
                                centerDialog.dismiss();
                            }
                        });
                        centerDialog(centerDialog);
                        centerDialog.setContentView(contentView);
                        centerDialog.setCanceledOnTouchOutside(true);
                        centerDialog.show();
                    }
                }
                break;
            case R.id.ivwelfivevin:
                // ScanAvtivity.class is handed to the com.google.zxing.b.a.a call chain;
                // onActivityResult writes any text it returns into the VIN field.
                new com.google.zxing.b.a.a(this).a(false).a(ScanAvtivity.class).c();
                break;
            case R.id.tv_member_registered_verfyingcode:
                // Tapping the code text repeats the opening request with the same handling,
                // replacing the shown code.
                MemberHttpClient.getInstance().request(WelcomeActivity.this, "http://m.members.example:8080/MemberTMS/app.do?v=2&cmd=100", null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll result) {
                        if (result == null) {
                            codeText.setText("    ");
                        } else if (result.getCode() == null) {
                            codeText.setText("    ");
                        } else {
                            codeText.setText(result.getCode());
                        }
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onParamsError() {

                    }

                    @Override
                    public void onCheckError() {

                    }

                    @Override
                    public void onVerifyCodeError() {

                    }

                    @Override
                    public void onMemberExists() {

                    }

                    @Override
                    public void onPasswordNameError() {

                    }

                    @Override
                    public void onUserNotExists() {

                    }

                    @Override
                    public void onPasswordError() {

                    }

                    @Override
                    public void onAlreadySignedIn() {

                    }
                });
                break;
            case R.id.tv_member_registered_enter:
                // All four inputs are trimmed, so the checks below see no leading or trailing
                // spaces.
                String username = usernameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                String passwodrdConfirm = passwordConfirmEdit.getText().toString().trim();
                String verifyCode = verifyCodeEdit.getText().toString().trim();
                // Accepts usernames of 2 to 32 characters: "a" fails and "ab" passes.
                if (username.length() <= 1 || username.length() > 32) {
                    ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.accountformatdoesnotmatch), Toast.LENGTH_SHORT);
                } else if (!password.equals(passwodrdConfirm)) {
                    ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.twopasswordsareinconsistent), Toast.LENGTH_SHORT);
                } else if (password.length() > 16 || password.length() < 4) {
                    ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.passwordaretoolength), Toast.LENGTH_SHORT);
                } else if (verifyCode.equals("")) {

                } else {
                    // The JSON is built by string concatenation. Account and code go through
                    // escapeJson; the password is inserted as PasswordEncoder.encode returns it.
                    String p = "{\"account\":\"" + escapeJson(username) + "\",\"password\":\"" + PasswordEncoder.encode(password) + "\",\"code\":\"" + escapeJson(verifyCode) + "\"}";
                    // The APLibrary.encryptV2 output is appended to the query string as the params
                    // value as is.
                    String param = APLibrary.encryptV2(p);
                    String url2 = "http://m.members.example:8080/MemberTMS/app.do?v=2&cmd=101&params=" + param;
                    // Each server outcome maps to its own toast, and only onSuccess changes state.
                    MemberHttpClient.getInstance().request(WelcomeActivity.this, url2, null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                        @Override
                        public void onSuccess(BeanMemberAll result) {
                            LogUtil.getInstance().log("注册成功");
                            ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.registrationsuccess), Toast.LENGTH_SHORT);
                            // On success status 1 keeps first run on and selects car 1, then
                            // finish runs onDestroy, which unbinds and unregisters.
                            DashboardStatus status = CarManager.getInstance().getStatus(1l);
                            status.setFirstRun(true);
                            CarManager.getInstance().saveStatus(status);
                            DashboardStatus mStatus = CarManager.getInstance().getStatus(1l);
                            mStatus.setSelectedCar(1);
                            CarManager.getInstance().saveStatus(mStatus);
                            finish();
                        }

                        @Override
                        public void onFailure() {
                            ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onNoNetwork() {
                            ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onParamsError() {
                            ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onCheckError() {
                            ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onVerifyCodeError() {
                            ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onMemberExists() {
                            ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onPasswordNameError() {
                            ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onUserNotExists() {
                            ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onPasswordError() {
                            ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onAlreadySignedIn() {
                            ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                        }
                    });
                }
                break;
            case R.id.btnwelsixskip:
                // Leaves the flow without registering; onDestroy still performs its cleanup.
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * 转义拼入JSON字符串的用户输入
     **/
    private static String escapeJson(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. Example: a"b\c becomes a\"b\\c. Only these two characters are
        // escaped.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases everything registered in onCreate. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so this list must match onCreate's.
        PreferenceUtil.putBoolean(this, "isGoToVehicleManage", true);
        unbindService(serviceConnection);
        unregisterReceiver(deviceFoundReceiver);
        unregisterReceiver(messageReceiver);
        unregisterReceiver(btStateReceiver);
        unregisterReceiver(orientationReceiver);
    }

    @Override
    public void onBackPressed() {
        // 欢迎流程中不响应返回键
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 250 is the request code the Bluetooth page's settings button uses; returning from
        // settings reloads the bonded devices.
        if (requestCode == 250) {
            LogUtil.getInstance().log("监听到返回了");
            devices.clear();
            deviceAdapter.notifyDataSetChanged(); // 设备列表被重新绘制
            Set<BluetoothDevice> bonded = bluetoothBinder.getBondedDevices();
            for (BluetoothDevice device : bonded) {
                LogUtil.getInstance().log("name:" + device.getName() + "   address:" + device.getAddress());
                BluetoothDeviceItem item = new BluetoothDeviceItem();
                item.setDisplayName(device.getName() + "  " + device.getAddress());
                item.setName(device.getName());
                item.setAddress(device.getAddress());
                item.setSelected(false);
                devices.add(item);
            }
            deviceAdapter.setDevices(devices);
            deviceList.setAdapter(deviceAdapter);
        }
        // Results for every request code are passed to com.google.zxing.b.a.a.a. A non-null result
        // whose a() text is non-null fills the VIN field.
        b result = com.google.zxing.b.a.a.a(requestCode, resultCode, data);
        if (result != null) {
            if (result.a() != null) {
                String content = result.a();
                vinEdit.setText(content);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 自定义dialog显示的位置
     **/
    private void centerDialog(CenterDialog dialog) {
        // Only the gravity changes; the window attributes are read and written back unchanged.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }
}
