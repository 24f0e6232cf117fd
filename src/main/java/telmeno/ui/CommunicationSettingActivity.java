/*
 * Communication settings screen where the user picks an automatic or manual connection mode and
 * chooses a Bluetooth device. Tapping the device row while offline sends command 205 through
 * VehicleConnectManager. Responses arrive in telmenoListener: a 205 answer of "notOpenBt" asks the
 * system to enable Bluetooth, and a 204 answer fills a device dialog. In that dialog the saved
 * device from SaveL record 1 is preselected, and a tap saves the new choice. Returning from the
 * system screen with request code 1 triggers command 204. The listener is attached in onResume and
 * removed in onPause, so responses are handled only while this screen is resumed.
 */
package telmeno.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.app.AppState;
import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.dal.Device;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.ui.adapter.PidSelectAdapter;
import telmeno.widget.HelpChartDialog;

import com.garnemex.bd310.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

/**
 * Description :设置-->通信设置页面
 */
public class CommunicationSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initUi during onCreate, which runs before onResume attaches telmenoListener; the
     * listener dereferences this field.
     */
    private VehicleConnectManager sdkManager;

    private RelativeLayout deviceLayout;//连接设备布局
    private RelativeLayout connectMethodLayout;//连接方式布局
    private ImageView returnButton;//返回
    /**
     * Recreated on every tap of the connection-method row. The back button's handler dismisses
     * whichever dialog this field holds at that moment.
     */
    private HelpChartDialog connectMethodDialog;
    /**
     * Rebuilt on each 204 response. The item click handler indexes it by list position, which
     * matches the order the loop adds devices.
     */
    private ArrayList<SelectItem> selectItems;
    private PidSelectAdapter selectAdapter;
    /*
        蓝牙弹框
     */
    private HelpChartDialog deviceDialog;


    /*
    蓝牙接口回调
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        // Handles only commands 205 and 204; every call returns null.
        @Override
        public String onResponse(int cmd, String data) {
            String resultCmd = "";
            switch (cmd) {
                case 205:
                    // Only the "notOpenBt" result launches the system enable-Bluetooth request. It
                    // uses request code 1, so onActivityResult follows up when the user returns.
                    resultCmd = sdkManager.handleResponse(cmd, data);
                    if (resultCmd.equals("notOpenBt")) {
                        String str = BluetoothAdapter.ACTION_REQUEST_ENABLE;
                        Intent mIntent = new Intent(str);
                        // The calling thread pauses 100 ms before launching. If it is interrupted,
                        // the launch is skipped and only the stack trace is printed.
                        try {
                            Thread.sleep(100);
                            startActivityForResult(mIntent, 1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 204:
                    // The two-argument constructor is used first, then replaced by the
                    // one-argument form when the show-status-bar preference is on; the boolean
                    // variant is therefore kept only while the status bar is hidden.
                    deviceDialog = new HelpChartDialog(CommunicationSettingActivity.this,true);
                    if (UnitConverter.isShowStatusBar(CommunicationSettingActivity.this)) {
                        deviceDialog = new HelpChartDialog(CommunicationSettingActivity.this);
                    }
                    //初始化布局
                    final View BTView = LayoutInflater.from(CommunicationSettingActivity.this).inflate(R.layout.commom_freeze_frame, null);
                    Button mBtn = (Button) BTView.findViewById(R.id.common_freeze_btn);
                    mBtn.setTextColor(getResources().getColor(
                            R.color.changeOTAChooseBlue));
                    mBtn.setVisibility(View.VISIBLE);
                    mBtn.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            deviceDialog.dismiss();
                            Intent mIntent = null;
                                // Opens the system Bluetooth settings with the same request code
                                // 1, so coming back also reaches the 204 rescan in
                                // onActivityResult.
                                mIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            try {
                                Thread.sleep(100);
                                startActivityForResult(mIntent, 1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    TextView title = (TextView) BTView
                            .findViewById(R.id.common_freeze_tvtitle);
                    ImageView clsbt = (ImageView) BTView
                            .findViewById(R.id.common_freeze_return);
                    title.setText(getResources().getString(R.string.communication_setting_Device));
                    clsbt.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            deviceDialog.dismiss();
                        }
                    });
                    // The saved device is identified by "name address". For example, a saved name
                    // "OBD" with address "AA:BB" gives "OBD AA:BB", and a listed device matches
                    // only if its name and deviceId produce exactly that string.
                    SaveL saveL = SaveTool.getOutInstance().getById(1L);
                    //已保存的设备以 名称+地址 与列表中的设备比对
                    String name = saveL.getComConnectMethodName() + " " + saveL.getComConnectMethodAddress();
                    ListView lv_pid_addClick = ((ListView) BTView.findViewById(R.id.common_freeze_lv));
                    selectAdapter = new PidSelectAdapter(CommunicationSettingActivity.this, 1);
                    selectItems = new ArrayList<>();
                    // Each parsed device becomes one row titled with its name and showing its
                    // deviceId. If the same name/id pair appears twice, both rows are marked
                    // selected.
                    ArrayList<Device> devices = sdkManager.parseDeviceList(data);
                    for (int i = 0; i < devices.size(); i++) {
                        SelectItem item = new SelectItem();
                        String nowName = devices.get(i).getName() + " " + devices.get(i).getDeviceId();
                        if (nowName.equals(name)) {
                            item.setTitle(devices.get(i).getName()).setShow(devices.get(i).getDeviceId()).setSelect(true);
                        } else {
                            item.setTitle(devices.get(i).getName()).setShow(devices.get(i).getDeviceId()).setSelect(false);
                        }
                        selectItems.add(item);
                    }
                    selectAdapter.setItems(selectItems);
                    lv_pid_addClick.setAdapter(selectAdapter);
                    //点击事件
                    lv_pid_addClick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //点击后更新数据库，更新显示
                            saveL.setComConnectMethodName(selectItems.get(position).getTitle()).setComConnectMethodAddress(selectItems.get(position).getShow());
                            SaveTool.getOutInstance().upDateById(saveL);
                            for (int i = 0; i < selectItems.size(); i++) {
                                if (i != position) {
                                    selectItems.get(i).setSelect(false);
                                } else {
                                    selectItems.get(i).setSelect(true);
                                }
                            }
                            selectAdapter.notifyDataSetChanged();
                        }
                    });
                    sdkManager.showFullDialog(deviceDialog, true, BTView, false);

                    break;
            }

            return null;
        }
    };


    /**
     * Loaded once in initUi. 0 highlights the automatic row and any other value highlights the
     * manual row. The two click handlers keep this field in sync with the value saved through
     * setConnectMode.
     */
    private int connectMode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_setting);
        initUi();
    }

    private void initUi() {
        sdkManager = VehicleConnectManager.getInstance();
        deviceLayout = findViewById(R.id.setting_communications_device);
        connectMethodLayout = findViewById(R.id.setting_communications_connectmethod);
        deviceLayout.setOnClickListener(this);
        connectMethodLayout.setOnClickListener(this);
        returnButton = findViewById(R.id.setting_communications_return);
        returnButton.setOnClickListener(this);
        selectItems = new ArrayList<>();
        connectMode = UnitConverter.getConnectMode(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_communications_return:
                finish();
                break;
            case R.id.setting_communications_connectmethod:
                connectMethodDialog = new HelpChartDialog(this,true);
                if (UnitConverter.isShowStatusBar(this)) {
                    connectMethodDialog = new HelpChartDialog(this);
                }
                View view = LayoutInflater.from(this).inflate(R.layout.setting_common_connectmethod, null);
                RelativeLayout autoLayout = view.findViewById(R.id.setting_comconnectmethod_auto);
                RelativeLayout manualLayout = view.findViewById(R.id.setting_comconnectmethod_manual);
                TextView autoText = view.findViewById(R.id.setting_comconnectmethod_tvauto);
                TextView manualtext = view.findViewById(R.id.setting_comconnectmethod_tvmanual);
                ImageView autoImage = view.findViewById(R.id.setting_comconnectmethod_ivauto);
                ImageView manualImage = view.findViewById(R.id.setting_comconnectmethod_ivmanual);
                // Any nonzero stored mode is shown as manual.
                if (connectMode == 0) {
                    autoText.setTextColor(getResources().getColor(R.color.changeOTAChooseBlue));
                    manualtext.setTextColor(getResources().getColor(R.color.cmTextColor));
                    autoImage.setImageResource(R.drawable.ancel_select_setting);
                    manualImage.setImageResource(R.color.cmTransparent);
                } else {
                    autoText.setTextColor(getResources().getColor(R.color.cmTextColor));
                    manualtext.setTextColor(getResources().getColor(R.color.changeOTAChooseBlue));
                    autoImage.setImageResource(R.color.cmTransparent);
                    manualImage.setImageResource(R.drawable.ancel_select_setting);
                }
                /**
                 * 自动点击
                 */
                autoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row already selected does nothing. For example, the manual
                        // handler saves 1 only when the current mode is 0, so repeated taps never
                        // rewrite the preference.
                        if (connectMode != 0) {
                            UnitConverter.setConnectMode(CommunicationSettingActivity.this, 0);
                            connectMode = 0;
                            autoText.setTextColor(getResources().getColor(R.color.changeOTAChooseBlue));
                            manualtext.setTextColor(getResources().getColor(R.color.cmTextColor));
                            autoImage.setImageResource(R.drawable.ancel_select_setting);
                            manualImage.setImageResource(R.color.cmTransparent);
                        }
                    }
                });
                /**
                 * 手动点击
                 */
                manualLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (connectMode == 0) {
                            UnitConverter.setConnectMode(CommunicationSettingActivity.this, 1);
                            connectMode = 1;
                            autoText.setTextColor(getResources().getColor(R.color.cmTextColor));
                            manualtext.setTextColor(getResources().getColor(R.color.changeOTAChooseBlue));
                            autoImage.setImageResource(R.color.cmTransparent);
                            manualImage.setImageResource(R.drawable.ancel_select_setting);
                        }
                    }
                });
                ImageView backImage = view.findViewById(R.id.setting_communications_connectmethod_return);
                backImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        connectMethodDialog.dismiss();
                    }
                });
                sdkManager.showFullDialog(connectMethodDialog, true, view, false);
                break;
            case R.id.setting_communications_device:
                // The scan is requested only while AppState.isOnline is false; while online,
                // tapping this row has no effect.
                if (!AppState.isOnline) {
                    sdkManager.runCommand(205);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached on every resume and removed in onPause, so only this screen's listener is
        // attached while it is in front.
        sdkManager.getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * 从蓝牙设置或开启蓝牙页面返回后回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 covers both the enable-Bluetooth prompt and the Bluetooth settings
        // screen. resultCode is ignored, so after a 1000 ms pause command 204 is sent even when
        // the user cancelled.
        if (requestCode == 1) {
            try {
                Thread.sleep(1000);
                sdkManager.runCommand(204);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
