/*
 * Sends commands to the diagnostic device through telmeno.run, parses the JSON replies in
 * handleResponse into fields and beans that callers read through getters, and keeps the current
 * vehicle selection in the local store. The connection state is kept in preferences and moves 0 →
 * 1 → 2. A successful connect reply sets 1 and at once issues command 300. The successful 300
 * reply sets 2, binds or creates a vehicle from the reported VIN, and stores the reported
 * fast-init code on it. Disconnect resets the state to 0 and sends command 103. The remaining
 * methods build and show dialogs: layout helpers, a trouble-code legend, a delete confirmation and
 * a vehicle editor whose pickers write into one shared VehicleL.
 */
package telmeno.logic;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.Html;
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

import telmeno.MainApplication;
import telmeno.app.AppState;
import telmeno.dal.Device;
import telmeno.dal.DiaRecordL;
import telmeno.dal.DiaRecordTool;
import telmeno.dal.DiagnoicPidTool;
import telmeno.dal.DiagnoicReportL;
import telmeno.dal.DiagnoicReportTool;
import telmeno.dal.DiagnoicpidL;
import telmeno.dal.FreemCodeL;
import telmeno.dal.FreemCodeTool;
import telmeno.dal.PerformanceL;
import telmeno.dal.PerformanceTool;
import telmeno.dal.PidTool;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.TripL;
import telmeno.dal.TripTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.adapter.VehicleMakeAdapter;
import telmeno.ui.adapter.SelectItemAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.util.LocalizedUrls;

import com.garnemex.bd310.R;
import com.telmeno.util.DateUtil;
import com.telmeno.util.LogUtils;
import com.telmeno.util.NumberUtil;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ScreenUtil;
import com.telmeno.util.ToastUtil;
import com.telmeno.dal.CommonBean;
import com.telmeno.dal.TroubleCodeAllBean;
import com.telmeno.sdk.Telmeno;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zwh.easy.permissions.PermissionCallback;
import com.zwh.easy.permissions.PermissionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Central manager for device commands sent through telmeno.run, for the JSON replies they
 * produce, for choosing the current vehicle, and for the app's shared dialogs. The current vehicle
 * is always found the same way: row 1 of SaveTool holds vehicleNum, a 1-based position in
 * VehicleTool.quellAll(). A value of 0, or one past the end of the list, selects no vehicle.
 */
public class VehicleConnectManager {
    /**
     * Taken from the application's initializer in the constructor. Every outgoing command goes
     * through its run(code, json); json is null for commands that carry no body.
     */
    private Telmeno telmeno;
    private Gson gson;
    /**
     * Used where a reply is read field by field instead of being mapped to a bean by Gson.
     */
    private JsonParser jsonParser;
    private Context context;
    /**
     * Lazily created by getInstance with the application context. It is volatile so the
     * double-checked lock never hands out a partly built object.
     */
    private static volatile VehicleConnectManager instance;
    /**
     * Set only from the 300 and 400 replies, or by setFirmwareVersion. The 400 reply clears it
     * before checking the status, so a failed 400 reply leaves it empty.
     */
    private String firmwareVersion = "";
    /**
     * Both values come from the nested "ecu" object of a successful 300 reply and keep their last
     * value across disconnects.
     */
    private int engineEcu = 0;
    private int gearbox = 0;
    /**
     * Set from a successful 300 reply. A VIN of any length other than 17 is replaced by the marker
     * "unknow", which getVin3 maps back to an empty string.
     */
    private String vin = "";
    private String sn = "";

    /**
     * Beans filled by handleResponse: commonBean from the 311 reply, troubleCodeBean from the 302
     * reply and pidBean from the 310 reply. Each stays null until its reply arrives.
     */
    private CommonBean commonBean;
    private TroubleCodeAllBean troubleCodeBean;
    private CommonBean pidBean;

    /**
     * Set to true only in matchFastInit, when a stored vehicle already carries the reported
     * fast-init code. It is cleared only in onDisconnected.
     */
    private boolean fastInitMatched = false;
    /**
     * Set by callers. onDisconnected also clears it, so it never survives a lost connection.
     */
    private boolean diagnosing = false;

    /**
     * Stays -1 until a 104 reply supplies a status.
     */
    private int connectStatus = -1;
    /**
     * Only ever set to true, in the 300 handling. The only way back to false is clearVinMatched,
     * and onDisconnected does not reset it.
     */
    private boolean vinMatched = false;

    /**
     * Firmware update progress taken from 401 replies. It is forced to 100 when the reply's event
     * is 1 and is left unchanged when the reply reports failure.
     */
    private int progress = 0;

    /**
     * Holds the status of the most recent failed 202 reply. Starts at 200 before any failure has
     * been seen.
     */
    private int lastStatus = 200;

    /**
     * Static, so it is shared by every instance. The constructor appends the location permission
     * item to it, and requestPermissions shows whatever it holds.
     */
    private static List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();

    /**
     * Every callback method either only logs or does nothing, so the outcome of a permission
     * request causes no state change here.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {

        @Override
        public void a() {
            LogUtils.logDebug("onClose");
        }

        @Override
        public void a(String permission, int requestCode) {
            LogUtils.logDebug("权限onDeny");
        }

        @Override
        public void b() {

        }

        @Override
        public void b(String permission, int requestCode) {
            LogUtils.logDebug("权限onGuarantee");

        }
    };

    /**
     * Make choices for the editor's make picker. showVehicleEditor rebuilds it through
     * initMakeMap, and the picker marks the entry matching the vehicle's makeInt.
     */
    private ArrayList<SelectItem> selectItems;

    /**
     * The dialogs are kept in fields so the click listeners created with them can dismiss the same
     * instance later.
     */
    private HelpChartDialog troubleDialog;
    private HelpChartDialog mainDialog;
    private HelpChartDialog yearDialog;
    private HelpChartDialog makeDialog;
    private HelpChartDialog typeDialog;
    private HelpChartDialog fuelDialog;
    /**
     * The vehicle being edited in showVehicleEditor. The year, make, type and fuel pickers write
     * straight into this object, and it is persisted only when the save button succeeds.
     */
    private VehicleL vehicle;
    /**
     * Position of the last tapped row in the make picker. It is reset to -1 each time the picker
     * opens.
     */
    private int selectedMakeIndex = -1;
    /**
     * Name the vehicle had when the editor opened or was last saved. The empty-name and
     * duplicate-name checks are skipped when the entered name still equals it.
     */
    private String lastVehicleName = "";

    public VehicleConnectManager(Context context) {
        this.context = context; // 保存Context引用
        this.gson = new Gson();
        this.jsonParser = new JsonParser();
        // The application object must be MainApplication, because it is cast to reach the
        // initializer that owns the Telmeno instance.
        this.telmeno = ((MainApplication) context.getApplicationContext()).getInitializer().getTelmeno();
        // Appends to the static list, so every construction adds one location item to it.
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, context.getResources().getString(R.string.position), R.drawable.pos));
    }

    /**
     * Double-checked locking means the instance is created at most once, even when several threads
     * call this at the same time. It is always built with the application context and never with
     * an activity.
     */
    public static VehicleConnectManager getInstance() {
        if (instance == null) {
            synchronized (VehicleConnectManager.class) {
                if (instance == null) {
                    instance = new VehicleConnectManager(MainApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    // 获取autophix实例（供外部调用）
    public Telmeno getTelmeno() {
        return telmeno;
    }

    // Getter方法
    public CommonBean getCommonBean() {
        return commonBean;
    }

    public TroubleCodeAllBean getTroubleCodeBean() {
        return troubleCodeBean;
    }

    public CommonBean getPidBean() {
        return pidBean;
    }

    public boolean isVinMatched() {
        return vinMatched;
    }

    public void clearVinMatched() {
        this.vinMatched = false;
    }

    public String getSn() {
        return sn;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Gives "0.0.0" while no version is known. For example, after a failed 400 reply the field is
     * "" and this returns "0.0.0".
     */
    public String getFirmwareVersionOrDefault() {
        return firmwareVersion.equals("") ? "0.0.0" : firmwareVersion;
    }

    public void setFirmwareVersion(String version) {
        this.firmwareVersion = version;
    }

    public int getConnectStatus() {
        return connectStatus;
    }


    public int getProgress() {
        return progress;
    }

    public void resetProgress() {
        this.progress = 0;
    }

    public void setDiagnosing(boolean diagnosing) {
        this.diagnosing = diagnosing;
    }

    public boolean isDiagnosing() {
        return diagnosing;
    }

    /**
     * Maps the "unknow" marker stored for a non-17-character VIN back to an empty string. For
     * example, a device that reported a 12-character VIN yields "".
     */
    public String getVin3() {
        if (vin.equals("unknow")) {
            return "";
        } else {
            return vin;
        }
    }

    /**
     * 处理JSON响应并返回UI需要的信息
     * @param comandid 命令ID
     * @param json 返回的JSON字符串
     * @return UI需要显示的信息，如果不需要更新UI则返回空字符串
     */
    public String handleResponse(int comandid, String json) {
        String message = "";
        // Each case handles the reply to one command code. Only the 401, 203, 202 and 205 cases
        // can produce a non-empty message; every other code returns "".
        switch (comandid) {
            case 300: {
                JsonObject reponseObject = jsonParser.parse(json).getAsJsonObject();
                int dwstatus = reponseObject.get("status").getAsInt();
                // On status 0 the steps run in this order: store the version in prefs, read the
                // ECU values, normalise the VIN, set the connection state to 2, work out
                // vinMatched, bind the vehicle by VIN, then record the fast-init code.
                if (dwstatus == 0) {
                    firmwareVersion = "";
                    firmwareVersion = reponseObject.get("firmwareVersion").getAsString();

                    LogUtils.logDebug("开始更新固件信息--------");
                    PrefsUtils.putPref(context, "updatafirmbanben", firmwareVersion);

                    // "ecu" holds a JSON object encoded as a string, so it is parsed a second time
                    // before engine and gearbox can be read.
                    String newInfolist = reponseObject.get("ecu").getAsString();
                    JsonObject json_info = jsonParser.parse(newInfolist).getAsJsonObject();
                    engineEcu = json_info.get("engine").getAsInt();
                    gearbox = json_info.get("gearbox").getAsInt();
                    vin = reponseObject.get("vin").getAsString();

                    sn = reponseObject.get("sn").getAsString();

                    String slowCode = reponseObject.get("fastCode").getAsString();
                    // Keeps only a full 17-character VIN. For example, an empty or 12-character
                    // value becomes "unknow", which bindVehicleByVin then treats as a vehicle
                    // without a read VIN.
                    if (vin.length() != 17) {
                        vin = "unknow";
                    }
                    LogUtils.logDebug("进入成功固件信息:" + firmwareVersion);
                    setBtConnectState(2);

                    // When the isGoToVehicleManage preference is true, vinMatched becomes true
                    // only if a stored vehicle has exactly this VIN. Otherwise it is set to true
                    // without checking.
                    if (!vin.equals("")) {
                        boolean strats = (boolean) PrefsUtils.getPref(MainApplication.getAppContext(), "isGoToVehicleManage", false);
                        if (strats) {
                            List<VehicleL> list = VehicleTool.getOutInstance().quellAll();
                            for (VehicleL l : list) {
                                if (l.getVin().equals(vin)) {
                                    vinMatched = true;
                                    break;
                                }
                            }
                        } else {
                            vinMatched = true;
                        }
                    } else {
                        vinMatched = true;
                    }

                    // Binding runs before matchFastInit because matchFastInit writes the code onto
                    // whichever vehicle vehicleNum selects, and bindVehicleByVin is what updates
                    // that selection.
                    bindVehicleByVin(vin);
                    matchFastInit(slowCode);
                } else {
                    // On a non-zero status the code still tries to record sn and the version. Any
                    // exception is swallowed. If "firmwareVersion" is absent, sn has already been
                    // updated and firmwareVersion is left as "".
                    try {
                        sn = reponseObject.get("sn").getAsString();
                        firmwareVersion = "";
                        firmwareVersion = reponseObject.get("firmwareVersion").getAsString();
                        PrefsUtils.putPref(context, "updatafirmbanben", firmwareVersion);
                    } catch (Exception ignored) {
                    }
                }
                break;
            }
            case 302: {
                // The whole reply is mapped to the bean. Callers read it through
                // getTroubleCodeBean.
                troubleCodeBean = gson.fromJson(json, TroubleCodeAllBean.class);
                break;
            }
            case 310: {
                pidBean = gson.fromJson(json, CommonBean.class);
                int dwstatus = pidBean.getStatus();
                // A status of 10 skips saving. Any other status sets the allow-PID preference flag
                // and passes the reply's PIDs to ConnectHelper.saveAllowPids.
                if (dwstatus != 10) {
                    PrefsUtils.putPref(context, "diagnoicPageThreeDBBaseReadAllowPid", true);
                    ConnectHelper.saveAllowPids(pidBean.getPids());
                }
                break;
            }
            case 311: {
                Gson gson = new Gson();
                commonBean = gson.fromJson(json, CommonBean.class);
                break;
            }
            // firmwareVersion is cleared before the status check. A non-zero status therefore
            // leaves it empty, and getFirmwareVersionOrDefault then returns "0.0.0".
            case 400: {
                JsonObject reponseObject = jsonParser.parse(json).getAsJsonObject();
                int dwstatus = reponseObject.get("status").getAsInt();
                firmwareVersion = "";
                if (dwstatus == 0) {
                    firmwareVersion = reponseObject.get("version").getAsString();
                    PrefsUtils.putPref(context, "updatafirmbanben", firmwareVersion);
                }
                break;
            }
            // Status 1 returns "updataFail" and keeps the previous progress. Otherwise an event of
            // 1 forces progress to 100, and any other event copies the reply's progress. For
            // example, event 0 with progress 42 gives 42.
            case 401: {
                CommonBean updataBean = gson.fromJson(json, CommonBean.class);
                if (updataBean.getStatus() == 1) {
                    message = "updataFail";
                } else {
                    if (updataBean.getEvent() != 1) {
                        progress = updataBean.getProgress();
                    } else {
                        progress = 100;
                    }
                }
                break;
            }
            // Status 0 runs onDisconnected, which itself sends command 103, and returns the
            // localized "disconnected" text. Any other status returns "".
            case 203: {
                JsonObject reponseObject = jsonParser.parse(json).getAsJsonObject();
                int dwstatus = reponseObject.get("status").getAsInt();
                if (dwstatus == 0) {
                    onDisconnected();
                    message = context.getString(R.string.disconnected);
                }
                break;
            }
            // On success the state becomes 1 and command 300 is sent at once; its reply later
            // moves the state to 2.
            case 202: {
                JsonObject reponseObject = jsonParser.parse(json).getAsJsonObject();
                int dwstatus = reponseObject.get("status").getAsInt();
                if (dwstatus == 0) {
                    message = context.getString(R.string.homeConnectSuccess);
                    setBtConnectState(1);
                    telmeno.run(300, null);
                    LogUtils.logDebug("连接成功后在HomeManager里面继续进入车辆");
                } else {
                    // The failure status is kept for getLastStatus. The message is the failure
                    // text followed by the reply's "message", when one is present.
                    lastStatus = dwstatus;
                    // A not-ready reply ({"status":201}) carries no message.
                    message = context.getString(R.string.homeConnectFailed) + (reponseObject.has("message") ? reponseObject.get("message").getAsString() : "");
                    // A failed connect is handled like a disconnect: the state goes to 0, the
                    // flags are cleared and command 103 is sent.
                    onDisconnected();
                }
                break;
            }
            // Only the status is kept, in connectStatus. The reply follows the 104 command that
            // sendSleepTime sends.
            case 104: {
                CommonBean commonBean = gson.fromJson(json, CommonBean.class);
                connectStatus = commonBean.getStatus();
                break;
            }
            // Status 0 sends command 204. Status 207 returns "notSupportBt", and any other
            // non-zero status returns "notOpenBt". The caller tells these two apart by the literal
            // strings.
            case 205: {
                JsonObject reponseObject = jsonParser.parse(json).getAsJsonObject();
                int dwstatus = reponseObject.get("status").getAsInt();
                if (dwstatus == 0) {
                    telmeno.run(204, null);
                } else {
                    if (dwstatus == 207) {
                        message = "notSupportBt";
                    } else {
                        message = "notOpenBt";
                    }
                }
                break;
            }
            // Unlike the 310 reply, this one always sets the allow-PID flag and saves its PIDs,
            // whatever its status.
            case 309: {
                PrefsUtils.putPref(context, "diagnoicPageThreeDBBaseReadAllowPid", true);
                CommonBean pidBean_top52 = gson.fromJson(json, CommonBean.class);
                ConnectHelper.saveAllowPids(pidBean_top52.getPids());
                break;
            }
            default:
                break;
        }

        return message;
    }



    /**
     * 解析设备列表JSON
     * @param json 包含设备列表的JSON字符串
     * @return 设备列表
     */
    public ArrayList<Device> parseDeviceList(String json) {
        ArrayList<Device> data = new ArrayList<>();
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(json).getAsJsonObject();
        int status = jsonObject.get("status").getAsInt();
        if (status == 0) {
            JsonArray jsonArray = jsonObject.getAsJsonArray("devices");
            if (jsonArray != null) {
                for (JsonElement jsonElement : jsonArray) {
                    Device device = gson.fromJson(jsonElement, Device.class);
                    if (device.getName().contains("ANCEL")) {
                        data.add(device);
                    }
                }
            }
        }
        return data;
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        Intent exitpps = new Intent(Intent.ACTION_MAIN);
        exitpps.addCategory(Intent.CATEGORY_HOME);
        exitpps.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(exitpps);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 请求权限
     * @param context 上下文
     */
    public void requestPermissions(Context context) throws RuntimeException {
        if (permissionItems != null && permissionItems.size() > 0) {
            com.zwh.easy.permissions.a.a(context)
                    .a(context.getResources().getString(R.string.commonPermissionTitle))
                    .b(context.getResources().getString(R.string.cmPermissiontoast))
                    .a(permissionItems)
                    .a(permissionCallback);
        }
    }

    /**
     * 显示Toast提示对话框
     * @param context 上下文
     * @param stringShow 显示的字符串
     */
    public void showToastDialog(Context context, String stringShow) {
        final CommonDialog dialog = new CommonDialog(context);
        View mainview = LayoutInflater.from(context).inflate(R.layout.common_toast_dialog, null);
        RelativeLayout coshow = (RelativeLayout) mainview.findViewById(R.id.toast_dialog_recancel);
        coshow.setVisibility(View.GONE);
        ImageView linemiddle = (ImageView) mainview.findViewById(R.id.toast_dialog_linemiddle);
        linemiddle.setVisibility(View.GONE);
        TextView tvshow = (TextView) mainview.findViewById(R.id.toast_dialog_tvshow);
        tvshow.setText(stringShow);
        Button btnok = (Button) mainview.findViewById(R.id.toast_dialog_btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        showCenterDialog(dialog, true, mainview, true);
    }

    /**
     * 显示中心对话框
     * @param dialog 对话框
     * @param iscancelable 是否可取消
     * @param mainview 主视图
     * @param outcanncel 点击外部是否取消
     */
    public void showCenterDialog(final CommonDialog dialog, boolean iscancelable, View mainview, boolean outcanncel) {
        dialog.setCancelable(iscancelable);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialog.setContentView(mainview);
        dialog.setCanceledOnTouchOutside(outcanncel);
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示全屏对话框
     * @param dialog 对话框
     * @param iscancelable 是否可取消
     * @param mainview 主视图
     * @param outcanncel 点击外部是否取消
     */
    public void showFullDialog(final Dialog dialog, boolean iscancelable, View mainview, boolean outcanncel) {
        dialog.setCancelable(iscancelable);
        dialog.setContentView(mainview);
        dialog.setCanceledOnTouchOutside(outcanncel);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 显示全屏对话框，不修改是否可取消
     * @param dialog 对话框
     * @param mainview 主视图
     * @param outcanncel 点击外部是否取消
     */
    public void showFullScreenDialog(Dialog dialog, View mainview, boolean outcanncel) {
        dialog.setCanceledOnTouchOutside(outcanncel);
        dialog.setContentView(mainview);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Places the dialog at the top right, pushed down by a fixed fraction of the screen height.
     * For example, a 1920-pixel screen gives 1920 × 0.060278 ≈ 115.7, truncated to 115 pixels.
     */
    public void showTopRightDialog(Dialog dialog, boolean iscancelable, View mainview, boolean outcanncel, Context context) {
        dialog.setCancelable(iscancelable);
        dialog.setContentView(mainview);
        dialog.setCanceledOnTouchOutside(outcanncel);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.y = (int) (ScreenUtil.getScreenHeight(context) * 0.060278);
        dialogWindow.setAttributes(lp);
    }

    // 连接设备
    public void connectDevice(Device device) {
        JsonObject object = new JsonObject();
        object.addProperty("deviceId", device.getDeviceId());
        object.addProperty("name", device.getName());
        telmeno.run(202, object.toString());
    }

    // 发送升级请求
    public void sendUpdateRequest(int type, String path) {
        Gson gson = new Gson();
        CommonBean commonBean = new CommonBean();
        commonBean.setType(type).setVersion("").setPath(path);
        String jsonstring = gson.toJson(commonBean);
        telmeno.run(401, jsonstring);
    }

    // 发送语言设置
    public void sendLanguage(int languageCode) {
        CommonBean commonBean = new CommonBean();
        commonBean.setLanguage(languageCode);
        String jsonstring4 = gson.toJson(commonBean);
        telmeno.run(102, jsonstring4);
    }

    // 发送睡眠时间
    public void sendSleepTime(int time) {
        CommonBean commonBean = new CommonBean();
        commonBean.setCommunication_mode(0).setLanguage(0).setEcu(0).setSleepTime(time);
        String jsonstring4 = gson.toJson(commonBean);
        telmeno.run(104, jsonstring4);
    }

    /**
     * Builds the PID list in three steps. First come the current vehicle's allowed PIDs; if that
     * list is null or empty, the PIDs stored under ids 1 to 12 in PidTool are used instead. Next,
     * every user diagnostic PID is appended. If the list is still empty, it becomes [18, 17]. The
     * list is then sent through sendPids.
     */
    public void sendPidList() {
        ArrayList<Integer> mArrayList = new ArrayList<>();
        Long mLong = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL l2 = null;
        // Matches the 0-based index against the 1-based vehicleNum. For example, vehicleNum 3
        // picks index 2, and 0 or a number past the end picks nothing, so no vehicle PIDs are
        // added.
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == mLong - 1) {
                l2 = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }

        if (l2 != null) {
            if (l2.getAllowPids() == null) {
                for (int i = 0; i < 12; i++) {
                    mArrayList.add(PidTool.getOutInstance().getpPidById((long) (i + 1)));
                }
            } else {
                if (l2.getAllowPids().size() == 0) {
                    for (int i = 0; i < 12; i++) {
                        mArrayList.add(PidTool.getOutInstance().getpPidById((long) (i + 1)));
                    }
                } else {
                    mArrayList = (ArrayList<Integer>) l2.getAllowPids();
                }
            }
        }
        if (DiagnoicPidTool.getOutInstance().querryAll() != null) {
            List<DiagnoicpidL> userAllDiagnoicpidLList = DiagnoicPidTool.getOutInstance().querryAll();
            for (DiagnoicpidL l : userAllDiagnoicpidLList) {
                mArrayList.add(l.getPid());
            }
        }
        // Reached only when no vehicle is selected and there are no user diagnostic PIDs, because
        // a selected vehicle always contributes PIDs.
        if (mArrayList.size() == 0) {
            mArrayList.add(18);
            mArrayList.add(17);
        }

        sendPids(mArrayList);
    }

    /**
     * Wraps each integer in a CommonBean.Pids, keeping list order, and sends command 309.
     * Duplicates are sent as they are.
     */
    public void sendPids(ArrayList<Integer> list) {
        ArrayList<CommonBean.Pids> pidsList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CommonBean.Pids pids = new CommonBean.Pids();
            pids.setPid(list.get(i));
            pidsList.add(pids);
        }

        Gson gson = new Gson();
        CommonBean commonBean = new CommonBean();
        commonBean.setPids(pidsList);
        String jsonstring = gson.toJson(commonBean);
        telmeno.run(309, jsonstring);
    }

    public int getLastStatus() {
        return lastStatus;
    }

    /**
     * Sets fastInitMatched when the first vehicle with an equal non-null fast-init code is found.
     * It then stores the code on the current vehicle whether or not a match was found, so a later
     * connection reporting the same code matches.
     */
    private void matchFastInit(String code) {
        List<VehicleL> list = VehicleTool.getOutInstance().quellAll();
        int matchindex = -1;
        boolean match = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFastInit() != null && list.get(i).getFastInit().equals(code)) {
                match = true;
                matchindex = i;
                break;
            }
        }

        // match and matchindex are always set together, so this condition holds exactly when the
        // loop found a vehicle.
        if (match && matchindex != -1) {
            fastInitMatched = true;
        }

        Long mLong = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        LogUtils.logDebug("现在的Num:" + mLong);
        VehicleL l2 = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == mLong - 1) {
                l2 = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        // With no vehicle selected, the code is not stored anywhere.
        if (l2 == null) {
        } else {
            l2.setFastInit(code);
            VehicleTool.getOutInstance().updata(l2);
        }
    }

    // 保存当前车辆信息
    public void saveCurrentVehicle(String vehicleName, String vin, boolean isDeviceRead, int makeId, String makeName) {
        if (vehicleName.length() == 0) {
            vehicleName = "Car1";
        }

        int inputmode;
        // A device-read vehicle gets input mode 0 and a manually entered one gets 1. Mode 1 is one
        // of the conditions bindVehicleByVin and getUnknownVehicles use to treat a vehicle as
        // unknown.
        if (isDeviceRead) {
            inputmode = 0;
        } else {
            inputmode = 1;
        }

        // 更新车辆信息
        Long mLong = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL findvehicle = null;
        int findPosition = -1;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == mLong - 1) {
                findvehicle = VehicleTool.getOutInstance().quellAll().get(i);
                findPosition = i;
            }
        }
        
        if (findvehicle != null) {
            findvehicle.setName(vehicleName)
                    .setUseInputMode(inputmode)
                    .setMaker(makeName)
                    .setMakeInt(makeId);

            VehicleTool.getOutInstance().updata(findvehicle);

            SaveL mSaveL = SaveTool.getOutInstance().getById(1L);
            // Writes back the same position that was read, so the selection itself does not
            // change.
            mSaveL.setVehicleNum((long) (findPosition + 1));
            SaveTool.getOutInstance().upDateById(mSaveL);
        } else {
            List<Integer> pids = new ArrayList<>();
            int vehicleNameNumberCount;
            // The counter defaults to 0 here and is incremented before use, so on first use the
            // new record is named "Car1".
            vehicleNameNumberCount = (int) PrefsUtils.getPref(context, "vehicleNameNumberCount", 0);
            vehicleNameNumberCount++;
            PrefsUtils.putPref(context, "vehicleNameNumberCount", vehicleNameNumberCount);
            VehicleL vehicleL = new VehicleL();
            vehicleL.setId(null).setName("Car" + vehicleNameNumberCount).setVin(vin).setYear("").setMaker(makeName).setCarType("").setEngineCapacity("").setFuelType("").setWeight("").setShow(true).setAllowPids(pids).setAllowFreeze(new ArrayList<>()).setUseInputMode(inputmode).setMakeInt(makeId);
            VehicleTool.getOutInstance().insert(vehicleL);

            SaveL mSaveL = SaveTool.getOutInstance().getById(1L);
            // Selects the last position of the list, that is, its size after the insert.
            mSaveL.setVehicleNum((long) VehicleTool.getOutInstance().quellAll().size());
            SaveTool.getOutInstance().upDateById(mSaveL);
        }
    }

    // 从VIN绑定车辆
    public void bindVehicleByVin(String vin) {
        List<Integer> pids = new ArrayList<>();
        List<Integer> freezes = new ArrayList<>();
        if (vin.length() != 17) {
            List<VehicleL> saveL = VehicleTool.getOutInstance().quellAll();
            // Stays 0 unless the loop finds a match, and the loop stops at the first vehicle that
            // has input mode 1 or the "unknow" VIN.
            int saveL_position = 0;
            boolean findvin = false;
            for (int i = 0; i < saveL.size(); i++) {
                if (saveL.get(i).getUseInputMode() == 1 || saveL.get(i).getVin().equals("unknow")) {
                    saveL_position = i;
                    findvin = true;
                    break;
                }
            }

            if (!findvin) {
                int vehicleNameNumberCount;
                // This path defaults the counter to 1, not 0. With no stored counter, the first
                // name tried is "Car2": the default 1 is incremented to 2.
                vehicleNameNumberCount = (int) PrefsUtils.getPref(context, "vehicleNameNumberCount", 1);
                vehicleNameNumberCount++;
                PrefsUtils.putPref(context, "vehicleNameNumberCount", vehicleNameNumberCount);
                VehicleL vehicleL = new VehicleL();
                vehicleL.setId(null).setName("Car" + vehicleNameNumberCount).setVin("unknow").setYear("").setMaker("").setCarType("").setEngineCapacity("").setFuelType("").setWeight("").setShow(true).setAllowPids(pids).setAllowFreeze(freezes).setUseInputMode(1);
                // Each retry re-reads the counter, increments it, saves it and renames the record.
                // For example, with Car2 and Car3 already stored and the counter at 1, it tries
                // Car2, then Car3, and settles on Car4.
                while (VehicleTool.getOutInstance().isSaveSameName("Car" + (vehicleNameNumberCount))) {
                    vehicleNameNumberCount = (int) PrefsUtils.getPref(context, "vehicleNameNumberCount", 0);
                    vehicleNameNumberCount++;
                    PrefsUtils.putPref(context, "vehicleNameNumberCount", vehicleNameNumberCount);
                    vehicleL.setName("Car" + vehicleNameNumberCount);
                }
                // The new record is inserted, then after a short pause it is selected as the last
                // position in the list.
                VehicleTool.getOutInstance().insert(vehicleL);

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                SaveL mSaveL = SaveTool.getOutInstance().getById(1L);
                mSaveL.setVehicleNum((long) VehicleTool.getOutInstance().quellAll().size());
                SaveTool.getOutInstance().upDateById(mSaveL);
            } else {
                // -1, the default, means no unknown vehicle has been chosen, so the first one
                // found is selected. Any other value is passed on as a 1-based ordinal to
                // selectUnknownVehicle.
                int unknowselect = (int) PrefsUtils.getPref(context, "unknowVinSelectCarNum", -1);
                if (unknowselect == -1) {
                    if (saveL_position != -1) {
                        SaveL mSaveL = SaveTool.getOutInstance().getById(1L);
                        mSaveL.setVehicleNum((long) (saveL_position + 1));
                        SaveTool.getOutInstance().upDateById(mSaveL);
                    }
                } else {
                    selectUnknownVehicle();
                }
            }
        } else {
            // The loop does not break, so when several vehicles share the VIN the last one in the
            // list is selected. For example, with matches at indexes 1 and 4, vehicleNum becomes
            // 5.
            List<VehicleL> saveL = VehicleTool.getOutInstance().quellAll();
            int saveL_position = -1;
            boolean findvin = false;
            for (int i = 0; i < saveL.size(); i++) {
                if (saveL.get(i).getVin().equals(vin)) {
                    saveL_position = i;
                    findvin = true;
                }
            }

            if (!findvin) {
                int vehicleNameNumberCount;
                // The counter defaults to 0 here, so on first use the name is "Car1". The
                // duplicate-name loop below works the same way as on the unknown-VIN path.
                vehicleNameNumberCount = (int) PrefsUtils.getPref(context, "vehicleNameNumberCount", 0);
                vehicleNameNumberCount++;
                PrefsUtils.putPref(context, "vehicleNameNumberCount", vehicleNameNumberCount);
                VehicleL vehicleL = new VehicleL();
                vehicleL.setId(null).setName("Car" + vehicleNameNumberCount).setVin(vin).setYear("").setMaker("").setCarType("").setEngineCapacity("").setFuelType("").setWeight("").setShow(true).setAllowPids(pids).setAllowFreeze(freezes);
                while (VehicleTool.getOutInstance().isSaveSameName("Car" + (vehicleNameNumberCount))) {
                    vehicleNameNumberCount = (int) PrefsUtils.getPref(context, "vehicleNameNumberCount", 0);
                    vehicleNameNumberCount++;
                    PrefsUtils.putPref(context, "vehicleNameNumberCount", vehicleNameNumberCount);
                    vehicleL.setName("Car" + vehicleNameNumberCount);
                }
                VehicleTool.getOutInstance().insert(vehicleL);

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                SaveL mSaveL = SaveTool.getOutInstance().getById(1L);
                mSaveL.setVehicleNum((long) VehicleTool.getOutInstance().quellAll().size());
                SaveTool.getOutInstance().upDateById(mSaveL);
            } else {
                // After selecting the match, its input mode is set to 0. This marks its VIN as
                // read from the device and locks the VIN field in the editor.
                if (saveL_position != -1) {
                    SaveL mSaveL = SaveTool.getOutInstance().getById(1L);
                    mSaveL.setVehicleNum((long) (saveL_position + 1));
                    SaveTool.getOutInstance().upDateById(mSaveL);

                    List<VehicleL> saveL2 = VehicleTool.getOutInstance().quellAll();
                    for (int i = 0; i < saveL2.size(); i++) {
                        if (i == saveL_position) {
                            VehicleL vehicleL = saveL2.get(i);
                            vehicleL.setUseInputMode(0);
                            VehicleTool.getOutInstance().updata(vehicleL);
                        }
                    }
                }
            }
        }
    }

    // 选择已记录的未知VIN车辆
    public void selectUnknownVehicle() {
        int s_vitm = (int) PrefsUtils.getPref(context, "unknowVinSelectCarNum", -1);
        int ss_item = 0;
        List<VehicleL> lallv1 = VehicleTool.getOutInstance().quellAll();
        int ssfind_item = 0;
        for (int i = 0; i < lallv1.size(); i++) {
            // Because the check uses normalizeVin, any VIN whose length is not 17, including an
            // empty one, counts as unknown here. The first search in bindVehicleByVin accepts only
            // the literal "unknow".
            if (lallv1.get(i).getUseInputMode() == 1 || normalizeVin(lallv1.get(i).getVin()).equals("unknow")) {
                ssfind_item++;
                if (ssfind_item == s_vitm) {
                    ss_item = i + 1;
                    break;
                }
            }
        }
        SaveL mSaveL = SaveTool.getOutInstance().getById(1L);
        mSaveL.setVehicleNum((long) ss_item);
        SaveTool.getOutInstance().upDateById(mSaveL);
    }

    // 获取未知车辆
    public List<VehicleL> getUnknownVehicles() {
        List<VehicleL> vehicleLList = VehicleTool.getOutInstance().quellAll();
        List<VehicleL> data = new ArrayList<>();
        for (int i = 0; i < vehicleLList.size(); i++) {
            if (vehicleLList.get(i).getUseInputMode() == 1 || normalizeVin(vehicleLList.get(i).getVin()).equals("unknow")) {
                data.add(vehicleLList.get(i));
            }
        }
        return data;
    }

    // 断开连接
    public void onDisconnected() {
        setBtConnectState(0);
        fastInitMatched = false;
        diagnosing = false;
        runCommand(103);
    }

    /**
     * Checks only the length. For example, "" or a 16-character string gives "unknow", and any
     * 17-character string is returned unchanged.
     */
    public String normalizeVin(String vine) {
        if (vine.length() == 17) {
            return vine;
        } else {
            return "unknow";
        }
    }


    // 检查当前车辆是否有品牌
    public boolean hasMaker() {
        Long nuber = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL nowVehicle = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == nuber - 1) {
                nowVehicle = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (nowVehicle != null) {
            if (nowVehicle.getMaker() != null) {
                if (!nowVehicle.getMaker().equals("")) {
                    return true;
                }
            }
        }
        return false;
    }

    // 获取品牌名称
    public String getMakeName(Context context) {
        Long nuber = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL nowVehicle = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == nuber - 1) {
                nowVehicle = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (nowVehicle != null) {
            String makename = nowVehicle.getMaker();
            if (makename != null) {
                return getMakeNameRes(context);
            }
        }
        return "";
    }

    // 获取品牌名称资源
    public String getMakeNameRes(Context context) {
        Long nuber = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL nowVehicle = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == nuber - 1) {
                nowVehicle = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (nowVehicle != null) {
            switch (nowVehicle.getMakeInt()) {
                case 18:
                    return context.getResources().getString(R.string.ford);
                case 19:
                    return context.getResources().getString(R.string.gm);
                case 10:
                    return context.getResources().getString(R.string.chrysler);
                case 5:
                    return context.getResources().getString(R.string.mercedesbenz);
                case 6:
                    return context.getResources().getString(R.string.bmw);
                case 50:
                    return context.getResources().getString(R.string.vm);
                case 40:
                    return context.getResources().getString(R.string.porsche);
                case 23:
                    return context.getResources().getString(R.string.jaguar);
                case 49:
                    return context.getResources().getString(R.string.volvo);
                case 38:
                    return context.getResources().getString(R.string.opel);
                case 43:
                    return context.getResources().getString(R.string.saab);
                case 48:
                    return context.getResources().getString(R.string.toyota);
                case 20:
                    return context.getResources().getString(R.string.honda);
                case 37:
                    return context.getResources().getString(R.string.nissan);
                case 36:
                    return context.getResources().getString(R.string.mitsubishi);
                case 33:
                    return context.getResources().getString(R.string.mazda);
                case 46:
                    return context.getResources().getString(R.string.subaru);
                case 47:
                    return context.getResources().getString(R.string.suzuki);
                case 22:
                    return context.getResources().getString(R.string.isuzu);
                case 21:
                    return context.getResources().getString(R.string.hyundai);
                case 25:
                    return context.getResources().getString(R.string.kia);
                case 27:
                    return context.getResources().getString(R.string.landrover);
                case 28:
                    return context.getResources().getString(R.string.lexus);
                case 42:
                    return context.getResources().getString(R.string.rollsroyce);
                case 11:
                    return context.getResources().getString(R.string.citroen);
                case 13:
                    return context.getResources().getString(R.string.daewoo);
                case 14:
                    return context.getResources().getString(R.string.saihatsu);
                case 17:
                    return context.getResources().getString(R.string.fiat);
                case 51:
                    return context.getResources().getString(R.string.defauth);
            }
        }
        return "";
    }

    // 添加品牌
    private void addMake(String title, int makeInt) {
        SelectItem item = new SelectItem();
        item.setTitle(title).setSelect(false).setItem(makeInt);
        selectItems.add(item);
    }

    // 初始化品牌映射
    private void initMakeMap(Context context) {
        addMake(context.getResources().getString(R.string.defauth), 51);
        addMake(context.getResources().getString(R.string.ford), 18);
        addMake(context.getResources().getString(R.string.gm), 19);
        addMake(context.getResources().getString(R.string.chrysler), 10);
        addMake(context.getResources().getString(R.string.mercedesbenz), 5);
        addMake(context.getResources().getString(R.string.bmw), 6);
        addMake(context.getResources().getString(R.string.vm), 50);
        addMake(context.getResources().getString(R.string.porsche), 40);
        addMake(context.getResources().getString(R.string.jaguar), 23);
        addMake(context.getResources().getString(R.string.volvo), 49);
        addMake(context.getResources().getString(R.string.opel), 38);
        addMake(context.getResources().getString(R.string.saab), 43);
        addMake(context.getResources().getString(R.string.toyota), 48);
        addMake(context.getResources().getString(R.string.honda), 20);
        addMake(context.getResources().getString(R.string.nissan), 37);
        addMake(context.getResources().getString(R.string.mitsubishi), 36);
        addMake(context.getResources().getString(R.string.mazda), 33);
        addMake(context.getResources().getString(R.string.subaru), 46);
        addMake(context.getResources().getString(R.string.suzuki), 47);
        addMake(context.getResources().getString(R.string.isuzu), 22);
        addMake(context.getResources().getString(R.string.hyundai), 21);
        addMake(context.getResources().getString(R.string.kia), 25);
        addMake(context.getResources().getString(R.string.landrover), 27);
        addMake(context.getResources().getString(R.string.lexus), 28);
        addMake(context.getResources().getString(R.string.rollsroyce), 42);
        addMake(context.getResources().getString(R.string.citroen), 11);
        addMake(context.getResources().getString(R.string.daewoo), 13);
        addMake(context.getResources().getString(R.string.saihatsu), 14);
        addMake(context.getResources().getString(R.string.fiat), 17);
    }

    // 显示错误码解释
    public void showTroubleExplain(Context context) {
        // Compact screens replace the dialog with one built by the one-argument constructor. The
        // three entries are headed in red, yellow and plain text.
        troubleDialog = new HelpChartDialog(context, true);
        if (UnitConverter.isCompactScreen(context)) {
            troubleDialog = new HelpChartDialog(context);
        }
        View mainview = LayoutInflater.from(context).inflate(R.layout.dialog_diagnoictrouble_explain, null);
        TextView tvone = (TextView) mainview.findViewById(R.id.dialogbacktvone);
        tvone.setText(Html.fromHtml("<font color='#FF5353'>" + context.getString(R.string.importantcode) + ":</font>" + context.getString(R.string.diagnoicTroubleCodeDialogContentOne)));
        TextView tvtwo = (TextView) mainview.findViewById(R.id.dialogbacktvtwo);
        tvtwo.setText(Html.fromHtml("<font color='#FCF48C'>" + context.getString(R.string.temporarycode) + ":</font>" + context.getString(R.string.diagnoicTroubleCodeDialogContentTwo)));
        TextView tvthere = (TextView) mainview.findViewById(R.id.dialogbacktvthree);
        tvthere.setText(context.getString(R.string.historcalcode) + ":" + context.getString(R.string.diagnoicTroubleCodeDialogContentThree));
        RelativeLayout reset = (RelativeLayout) mainview.findViewById(R.id.dialogbackmain);
        // Tapping the outer layout or the OK button dismisses the dialog.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                troubleDialog.dismiss();
            }
        });

        Button btnok = (Button) mainview.findViewById(R.id.dialogbackbtnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                troubleDialog.dismiss();
            }
        });

        LinearLayout reshow = (LinearLayout) mainview.findViewById(R.id.dialogbackreshow);
        // The empty listener makes this layout clickable, so taps on it are consumed and do
        // nothing.
        reshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        showFullDialog(troubleDialog, true, mainview, true);
    }





    public String getDummyKey() {
        return "asdasd";
    }

    // 获取重量单位名称
    public String getUnitName(Context context) {
        if (LocalizedUrls.language(context).equals("zh")) {
            if (UnitConverter.getWeightUnitIndex(context) == 0) {
                return "吨";
            } else {
                return "长吨";
            }
        } else {
            return UnitConverter.getUnitLabel(context, 19);
        }
    }

    public void startIntent(Intent mIntent, Context context) {
        context.startActivity(mIntent);
    }

    // 获取冻帧城市ID
    public int[] getFreezeCityIds(Context context) {
        TypedArray ta = context.getResources().obtainTypedArray(R.array.freezecitycar);
        int len = ta.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return resIds;
    }

    /**
     * Returns the selected vehicle's database id, or -1 when vehicleNum is 0 or points past the
     * end of the list.
     */
    public Long getVehicleId() {
        Long nuber = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL nowVehicle = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == nuber - 1) {
                nowVehicle = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (nowVehicle != null) {
            return nowVehicle.getId();
        } else {
            return -1L;
        }
    }

    /**
     * Deletes, in this order, diagnostic records, performance records, freeze codes, diagnostic
     * reports and trips whose vehicleNum equals the given id. Any exception ends the method, so
     * tables after the failing one keep their rows.
     */
    public void deleteVehicleRecords(long vehicleId) {
        try {
            List<DiaRecordL> mDiaRecordL = DiaRecordTool.getOutInstance().querryAll();
            for (DiaRecordL l : mDiaRecordL) {
                if (l.getVehicleNum() == vehicleId) {
                    DiaRecordTool.getOutInstance().deleteOne(l);
                }
            }

            List<PerformanceL> mpPerformanceL = PerformanceTool.getOutInstance().querryAll();
            for (PerformanceL l : mpPerformanceL) {
                if (l.getVehicleNum() == vehicleId) {
                    PerformanceTool.getOutInstance().deleteOne(l);
                }
            }

            List<FreemCodeL> mFreemCodeL = FreemCodeTool.getOutInstance().querryAll();
            for (FreemCodeL l : mFreemCodeL) {
                if (l.getVehicleNum() == vehicleId) {
                    FreemCodeTool.getOutInstance().deleteOne(l);
                }
            }

            List<DiagnoicReportL> mDiagnoicReportL = DiagnoicReportTool.getOutInstance().querryAll();
            for (DiagnoicReportL l : mDiagnoicReportL) {
                if (l.getVehicleNum() == vehicleId) {
                    DiagnoicReportTool.getOutInstance().deleteOne(l);
                }
            }

            List<TripL> mTripL = TripTool.getOutInstance().quarryAll();
            for (TripL l : mTripL) {
                if (l.getVehicleNum() == vehicleId) {
                    TripTool.getOutInstance().deleteOne(l);
                }
            }
        } catch (Exception ignored) {
            LogUtils.logDebug("删除报告出错了");
        }
    }





    /**
     * Kept in prefs rather than in a field, so every instance sees the same state. Defaults to
     * 0; MainApplication sets it back to 0 when a new process starts.
     */
    public int getBtConnectState() {
        return (int) PrefsUtils.getPref(context, "btDeviceConnectState", 0);
    }

    /**
     * Values written in this class: 0 on disconnect or failed connect, 1 after a successful
     * connect reply, 2 after a successful 300 reply.
     */
    public void setBtConnectState(int state) {
        PrefsUtils.putPref(context, "btDeviceConnectState", state);
    }

    public boolean isFastInitMatched() {
        return fastInitMatched;
    }

    public int getGearbox() {
        return gearbox;
    }

    /**
     * The default "asd" stands for no stored id. The first call saves a random UUID, and every
     * later call returns that saved value.
     */
    public String getDeviceUuid(Context context) {
        String uuid = (String) PrefsUtils.getPref(context, "androiddeviceuuid", "asd");
        if (uuid.equals("asd")) {
            uuid = UUID.randomUUID().toString();
            PrefsUtils.putPref(context, "androiddeviceuuid", uuid);
        }
        return uuid;
    }

    // 执行命令
    public void runCommand(int commandCode) {
        switch (commandCode) {
            case 203: // 断开连接
                telmeno.run(203, null);
                break;
            case 204:
                telmeno.run(204, null);
                break;
            case 302: // 故障码
                // Sends the device-side make number from getMakeId. It is 0 when no vehicle is
                // selected or its make is the default entry.
                CommonBean commonBean_9 = new CommonBean();
                commonBean_9.setMake(getMakeId());
                String jsonstring_9 = gson.toJson(commonBean_9);
                telmeno.run(302, jsonstring_9);
                break;
            case 400: // 查询版本信息
                CommonBean typeBean = new CommonBean();
                typeBean.setType(0);
                telmeno.run(400, gson.toJson(typeBean));
                break;
            case 310:
                telmeno.run(310, null);
                break;
            case 311:
                telmeno.run(311, null);
                break;
            case 205: // 查询蓝牙状态
                if (!AppState.isOnline) {
                    telmeno.run(205, null);
                }
                break;
            case 103:
                telmeno.run(103, null);
                break;
            default:
                telmeno.run(commandCode, null);
                break;
        }
    }

    /**
     * Translates the stored makeInt into the device's make number, which equals the entry's
     * position in initMakeMap, with the default entry (51) at position 0. For example, makeInt 6
     * is fifth after the default, so it gives 5. Unlisted codes and no selected vehicle give 0.
     */
    public static int getMakeId() {
        Long nuber = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL nowVehicle = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == nuber - 1) {
                nowVehicle = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        int makeid = 0;
        if (nowVehicle != null) {
            switch (nowVehicle.getMakeInt()) {
                case 18:
                    makeid = 1;
                    break;
                case 19:
                    makeid = 2;
                    break;
                case 10:
                    makeid = 3;
                    break;
                case 5:
                    makeid = 4;
                    break;
                case 6:
                    makeid = 5;
                    break;
                case 50:
                    makeid = 6;
                    break;
                case 40:
                    makeid = 7;
                    break;
                case 23:
                    makeid = 8;
                    break;
                case 49:
                    makeid = 9;
                    break;
                case 38:
                    makeid = 10;
                    break;
                case 43:
                    makeid = 11;
                    break;
                case 48:
                    makeid = 12;
                    break;
                case 20:
                    makeid = 13;
                    break;
                case 37:
                    makeid = 14;
                    break;
                case 36:
                    makeid = 15;
                    break;
                case 33:
                    makeid = 16;
                    break;
                case 46:
                    makeid = 17;
                    break;
                case 47:
                    makeid = 18;
                    break;
                case 22:
                    makeid = 19;
                    break;
                case 21:
                    makeid = 20;
                    break;
                case 25:
                    makeid = 21;
                    break;
                case 27:
                    makeid = 22;
                    break;
                case 28:
                    makeid = 23;
                    break;
                case 42:
                    makeid = 24;
                    break;
                case 11:
                    makeid = 25;
                    break;
                case 13:
                    makeid = 26;
                    break;
                case 14:
                    makeid = 27;
                    break;
                case 17:
                    makeid = 28;
                    break;
            }
        }
        return makeid;
    }

    /**
     * Shows a toast when there is nothing to delete (size 0) or nothing selected (selectcount 0).
     * Otherwise it shows a confirmation dialog. OK calls callback.onConfirm(0) and then dismisses;
     * cancel only dismisses.
     */
    public void confirmDelete(int size, int selectcount, Context context, ConfirmCallback callback) {
        if (size == 0) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.commonCueNoDataDelete), Toast.LENGTH_SHORT);
        } else {
            if (selectcount == 0) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.commonCueSelectWantToDelectItem), Toast.LENGTH_SHORT);
            } else {
                final CommonDialog dialog = new CommonDialog(context);
                View mainview = LayoutInflater.from(context).inflate(R.layout.common_toast_dialog, null);
                TextView tvshow = (TextView) mainview.findViewById(R.id.toast_dialog_tvshow);
                tvshow.setText(context.getResources().getString(R.string.requireproblemtenseven));
                Button btnok = (Button) mainview.findViewById(R.id.toast_dialog_btnok);
                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onConfirm(0);
                        dialog.dismiss();
                    }
                });
                Button btncancel = (Button) mainview.findViewById(R.id.toast_dialog_btncancel);
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                showCenterDialog(dialog, true, mainview, true);
            }
        }
    }

    /**
     * Loads the selected vehicle, creating one if needed, and fills the form from it. It wires the
     * year, make, type and fuel pickers, which write into the vehicle field at once. Save checks
     * the name and make, converts the weight and updates the record; close dismisses without
     * persisting. Compact screens use the one-argument dialog constructor.
     */
    public void showVehicleEditor(Context context) {
        mainDialog = new HelpChartDialog(context, true);
        if (UnitConverter.isCompactScreen(context)) {
            mainDialog = new HelpChartDialog(context);
        }
        View mainview = LayoutInflater.from(context).inflate(R.layout.main_vehicle_fragment, null);

        vehicle = null;
        Long nuber = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        // 0 means no vehicle has been chosen. A "Car1" vehicle is inserted and the name counter
        // reset to 1, so the next generated name is "Car2". The new vehicle is then selected by list size.
        if (nuber == 0) {
            LogUtils.logDebug("之前没有存过");
            int vehicleNameNumberCount;
            vehicleNameNumberCount = 1;
            PrefsUtils.putPref(context, "vehicleNameNumberCount", vehicleNameNumberCount);
            vehicle = new VehicleL();
            vehicle.setId(null).setName("Car1").setAllowPids(new ArrayList<Integer>()).setAllowFreeze(new ArrayList<Integer>()).setVin("").setYear("").setMaker("").setCarType("").setEngineCapacity("").setFuelType("").setWeight("").setShow(true).setUseInputMode(1);
            VehicleTool.getOutInstance().insert(vehicle);
            SaveL mSaveL = SaveTool.getOutInstance().getById(1L);
            mSaveL.setVehicleNum((long) VehicleTool.getOutInstance().quellAll().size());
            SaveTool.getOutInstance().upDateById(mSaveL);
        } else if (nuber > 0) {
            for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
                if (i == nuber - 1) {
                    vehicle = VehicleTool.getOutInstance().quellAll().get(i);
                }
            }
        }

        // Inserts a new "Car1" and resets the name counter to 1 like the branch above, but does
        // not update vehicleNum. The selection therefore still points where it did before.
        if (vehicle == null) {
            vehicle = new VehicleL();
            int vehicleNameNumberCount;
            vehicleNameNumberCount = 1;
            PrefsUtils.putPref(context, "vehicleNameNumberCount", vehicleNameNumberCount);
            vehicle.setId(null).setName("Car1").setAllowPids(new ArrayList<Integer>()).setAllowFreeze(new ArrayList<Integer>()).setVin("").setYear("").setMaker("").setCarType("").setEngineCapacity("").setFuelType("").setWeight("").setShow(true).setUseInputMode(1);
            VehicleTool.getOutInstance().insert(vehicle);
        }

        ImageView returnview = (ImageView) mainview.findViewById(R.id.vehicle_titlereturn);

        ImageView otherview = (ImageView) mainview.findViewById(R.id.vehicle_titleother);
        final EditText nameet = (EditText) mainview.findViewById(R.id.vehicle_name_et);

        final EditText vinet = (EditText) mainview.findViewById(R.id.vehicle_vin_et);
        final TextView vintv = (TextView) mainview.findViewById(R.id.vehicle_vin_tv);
        ImageView vinscan = (ImageView) mainview.findViewById(R.id.vehicle_vin_ivscan);

        RelativeLayout yearrl = (RelativeLayout) mainview.findViewById(R.id.vehicle_year_reselect);
        final TextView yeartv = (TextView) mainview.findViewById(R.id.vehicle_year_tvshow);
        RelativeLayout makerl = (RelativeLayout) mainview.findViewById(R.id.vehicle_make_reselect);
        final TextView maketv = (TextView) mainview.findViewById(R.id.vehicle_make_tv);
        final EditText contentmodelet = (EditText) mainview.findViewById(R.id.vehicle_model_et);
        RelativeLayout typerl = (RelativeLayout) mainview.findViewById(R.id.vehicle_type_reselect);
        final TextView typetv = (TextView) mainview.findViewById(R.id.vehicle_type_tvshow);
        final EditText enginecet = (EditText) mainview.findViewById(R.id.vehicle_enginecapacity_et);
        RelativeLayout fuelrl = (RelativeLayout) mainview.findViewById(R.id.vehicle_fueltype_re);
        final TextView fueltv = (TextView) mainview.findViewById(R.id.vehicle_fueltype_tvshow);
        final EditText weightet = (EditText) mainview.findViewById(R.id.vehicle_weight_et);
        final TextView weighttv = (TextView) mainview.findViewById(R.id.vehicle_weight_unit);
        // Rebuilt on every opening of the editor. Selection marks from the picker last only for
        // one editor session.
        selectItems = new ArrayList<>();
        initMakeMap(context);
        if (vehicle.getName() != null) {
            nameet.setText(vehicle.getName());
            lastVehicleName = vehicle.getName();
        }

        // Mode 0 (VIN read from the device) locks the VIN field. The code below unlocks it again
        // when the stored VIN is "unknow" or empty.
        if (vehicle.getUseInputMode() == 0) {
            vinet.setEnabled(false);
        } else {
            vinet.setEnabled(true);
        }

        // The read-only VIN text view is hidden on every path; the VIN is always shown in the edit
        // field. The scan icon is hidden only when a real VIN is stored.
        String vintest = vehicle.getVin();
        if (vintest == null) {
            vintv.setVisibility(View.GONE);
            vinet.setVisibility(View.VISIBLE);
            vinet.setText("");
        } else {
            if (vehicle.getVin().equals("unknow") || vehicle.getVin().equals("")) {
                vintv.setVisibility(View.GONE);
                vinet.setVisibility(View.VISIBLE);
                vinet.setText("");
                vinet.setEnabled(true);
            } else {
                vintv.setVisibility(View.GONE);
                vintv.setText(vehicle.getVin());
                vinscan.setVisibility(View.GONE);
                vinet.setText(vehicle.getVin());
            }
        }


        // Year, make, type and fuel all show a placeholder prompt when the stored value is null or
        // empty. The make label uses getMakeName, which reads the selected vehicle from the store,
        // not this field.
        if (vehicle.getYear() == null) {
            yeartv.setText(context.getResources().getString(R.string.pleaseselecttheyearofvehicle));
        } else if (vehicle.getYear().equals("")) {
            yeartv.setText(context.getResources().getString(R.string.pleaseselecttheyearofvehicle));
        } else {
            yeartv.setText(vehicle.getYear());
        }

        if (vehicle.getMaker() == null) {
            maketv.setText(context.getResources().getString(R.string.pleaseselectthemanufacturerofvehicle));
        } else if (vehicle.getMaker().equals("")) {
            maketv.setText(context.getResources().getString(R.string.pleaseselectthemanufacturerofvehicle));
        } else {
            maketv.setText(getMakeName(context));
        }

        contentmodelet.setText(vehicle.getPattem());

        if (vehicle.getCarType() == null) {
            typetv.setText(context.getResources().getString(R.string.pleaseselectthetypeofvehicle));
        } else if (vehicle.getCarType().equals("")) {
            typetv.setText(context.getResources().getString(R.string.pleaseselectthetypeofvehicle));
        } else {
            typetv.setText(vehicle.getCarType());
        }

        enginecet.setText(vehicle.getEngineCapacity());

        if (vehicle.getFuelType() == null) {
            fueltv.setText(context.getResources().getString(R.string.pleaseselectthefueltypeofvehicle));
        } else if (vehicle.getFuelType().equals("")) {
            fueltv.setText(context.getResources().getString(R.string.pleaseselectthefueltypeofvehicle));
        } else {
            fueltv.setText(vehicle.getFuelType() + "");
        }

        // The weight is stored in metric form and shown converted to the current unit. A null,
        // empty or unparsable weight leaves the field empty.
        if (vehicle.getWeight() == null) {
        } else if (vehicle.getWeight().equals("")) {
        } else {
            try {
                String weightnumnow = UnitConverter.convertWeight(context, Float.valueOf(vehicle.getWeight()), UnitConverter.getUnitLabel(context, 19) + "");
                weightet.setText(weightnumnow + "");
            } catch (Exception e) {
            }
        }

        weighttv.setText(getUnitName(context) + "");

        yearrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists years from the current year down to 1999, newest first, and marks the one
                // equal to the shown text. The placeholder text matches none. If the clock reports
                // 1998 or earlier, the fixed range in the else branch is used.
                yearDialog = new HelpChartDialog(context, true);
                if (UnitConverter.isCompactScreen(context)) {
                    yearDialog = new HelpChartDialog(context);
                }
                View mainview = LayoutInflater.from(context).inflate(R.layout.common_select_dialog, null);

                TextView tvshow = (TextView) mainview.findViewById(R.id.select_dialog_title);
                tvshow.setText(context.getResources().getString(R.string.year));
                ListView select_lv = (ListView) mainview.findViewById(R.id.select_dialog_lv);
                final ArrayList<SelectItem> list = new ArrayList<>();
                final SelectItemAdapter selectItemAdapter = new SelectItemAdapter(context);
                if (DateUtil.getCurrentYear() > 1998) {
                    for (int i = DateUtil.getCurrentYear(); i > 1998; i--) {
                        SelectItem item = new SelectItem();
                        if (("" + i).equals(yeartv.getText())) {
                            item.setTitle(i + "").setSelect(true);
                        } else {
                            item.setTitle(i + "").setSelect(false);
                        }
                        list.add(item);
                    }
                } else {
                    for (int i = 2018; i > 1998; i--) {
                        SelectItem item = new SelectItem();
                        if (("" + i).equals(yeartv.getText())) {
                            item.setTitle(i + "").setSelect(true);
                        } else {
                            item.setTitle(i + "").setSelect(false);
                        }
                        list.add(item);
                    }
                }
                selectItemAdapter.setItems(list);
                select_lv.setAdapter(selectItemAdapter);
                select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping a row updates the label and vehicle.year at once; nothing is
                        // persisted until save.
                        yeartv.setText(list.get(position).getTitle());
                        vehicle.setYear(list.get(position).getTitle());
                        yearDialog.dismiss();
                    }
                });
                ImageView finishiv = (ImageView) mainview.findViewById(R.id.select_dialog_ivfinish);
                finishiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yearDialog.dismiss();
                    }
                });

                showFullDialog(yearDialog, true, mainview, false);
            }
        });

        makerl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDialog = new HelpChartDialog(context, true);
                if (UnitConverter.isCompactScreen(context)) {
                    makeDialog = new HelpChartDialog(context);
                }
                View mainview = LayoutInflater.from(context).inflate(R.layout.common_select_dialog, null);
                TextView tvshow = (TextView) mainview.findViewById(R.id.select_dialog_title);
                tvshow.setText(context.getResources().getString(R.string.make));

                ListView select_lv = (ListView) mainview.findViewById(R.id.select_dialog_lv);

                final VehicleMakeAdapter vehicleMakeAdapter = new VehicleMakeAdapter(context);
                // Marks every entry whose make code equals the vehicle's makeInt. A makeInt of 0
                // marks none.
                selectedMakeIndex = -1;
                try {
                    if (vehicle.getMakeInt() != 0) {
                        for (int i = 0; i < selectItems.size(); i++) {
                            if (selectItems.get(i).getItem() == vehicle.getMakeInt()) {
                                selectItems.get(i).setSelect(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logDebug("取数据库有问题");
                }
                vehicleMakeAdapter.setItems(selectItems);
                select_lv.setAdapter(vehicleMakeAdapter);
                select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Shows the tapped title and copies the title and code of the first entry
                        // with that title into the vehicle. With distinct titles, that is the
                        // tapped entry itself.
                        vehicleMakeAdapter.selectItem(position);
                        selectedMakeIndex = position;

                        if (selectedMakeIndex != -1) {
                            maketv.setText(selectItems.get(selectedMakeIndex).getTitle());
                            for (int i = 0; i < selectItems.size(); i++) {
                                if (selectItems.get(selectedMakeIndex).getTitle().equals(selectItems.get(i).getTitle())) {
                                    vehicle.setMaker(selectItems.get(i).getTitle()).setMakeInt(selectItems.get(i).getItem());
                                    break;
                                }
                            }
                            makeDialog.dismiss();
                        } else {
                            ToastUtil.showToast(context, context.getResources().getString(R.string.pleaseseleteonefirst), Toast.LENGTH_SHORT);
                        }
                    }
                });
                ImageView finishiv = (ImageView) mainview.findViewById(R.id.select_dialog_ivfinish);
                finishiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeDialog.dismiss();
                    }
                });

                showFullDialog(makeDialog, true, mainview, false);
            }
        });

        typerl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers eight fixed body types, none preselected. The localized title text itself
                // is stored as carType.
                typeDialog = new HelpChartDialog(context, true);
                if (UnitConverter.isCompactScreen(context)) {
                    typeDialog = new HelpChartDialog(context);
                }
                View mainview = LayoutInflater.from(context).inflate(R.layout.common_select_dialog, null);
                TextView tvshow = (TextView) mainview.findViewById(R.id.select_dialog_title);
                tvshow.setText(context.getResources().getString(R.string.type));
                ListView select_lv = (ListView) mainview.findViewById(R.id.select_dialog_lv);
                final ArrayList<SelectItem> list = new ArrayList<>();
                final SelectItemAdapter selectItemAdapter = new SelectItemAdapter(context);
                SelectItem item = new SelectItem();
                item.setTitle(context.getResources().getString(R.string.car)).setSelect(false);
                list.add(item);
                SelectItem item2 = new SelectItem();
                item2.setTitle(context.getResources().getString(R.string.suv)).setSelect(false);
                list.add(item2);
                SelectItem item3 = new SelectItem();
                item3.setTitle(context.getResources().getString(R.string.mpv)).setSelect(false);
                list.add(item3);
                SelectItem item4 = new SelectItem();
                item4.setTitle(context.getResources().getString(R.string.sportscar)).setSelect(false);
                list.add(item4);
                SelectItem item5 = new SelectItem();
                item5.setTitle(context.getResources().getString(R.string.pickuptruck)).setSelect(false);
                list.add(item5);
                SelectItem item6 = new SelectItem();
                item6.setTitle(context.getResources().getString(R.string.minivan)).setSelect(false);
                list.add(item6);
                SelectItem item7 = new SelectItem();
                item7.setTitle(context.getResources().getString(R.string.truck)).setSelect(false);
                list.add(item7);
                SelectItem item8 = new SelectItem();
                item8.setTitle(context.getResources().getString(R.string.bus)).setSelect(false);
                list.add(item8);
                selectItemAdapter.setItems(list);
                select_lv.setAdapter(selectItemAdapter);
                select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        typetv.setText(list.get(position).getTitle());
                        vehicle.setCarType(list.get(position).getTitle());
                        typeDialog.dismiss();
                    }
                });
                ImageView finishiv = (ImageView) mainview.findViewById(R.id.select_dialog_ivfinish);
                finishiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        typeDialog.dismiss();
                    }
                });

                showFullDialog(typeDialog, true, mainview, false);
            }
        });

        fuelrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers two fixed fuel types. The localized title is stored, so the saved value
                // depends on the language active when it was picked.
                fuelDialog = new HelpChartDialog(context, true);
                if (UnitConverter.isCompactScreen(context)) {
                    fuelDialog = new HelpChartDialog(context);
                }
                View mainview = LayoutInflater.from(context).inflate(R.layout.common_select_dialog, null);

                TextView tvshow = (TextView) mainview.findViewById(R.id.select_dialog_title);
                tvshow.setText(context.getResources().getString(R.string.fueltype));
                ListView select_lv = (ListView) mainview.findViewById(R.id.select_dialog_lv);
                final ArrayList<SelectItem> list = new ArrayList<>();
                final SelectItemAdapter selectItemAdapter = new SelectItemAdapter(context);

                SelectItem item2 = new SelectItem();
                item2.setTitle(context.getResources().getString(R.string.diesel)).setSelect(false);
                list.add(item2);
                SelectItem item3 = new SelectItem();
                item3.setTitle(context.getResources().getString(R.string.petrol)).setSelect(false);
                list.add(item3);

                selectItemAdapter.setItems(list);
                select_lv.setAdapter(selectItemAdapter);
                select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        fueltv.setText(list.get(position).getTitle());
                        vehicle.setFuelType(list.get(position).getTitle());
                        fuelDialog.dismiss();
                    }
                });
                ImageView finishiv = (ImageView) mainview.findViewById(R.id.select_dialog_ivfinish);
                finishiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fuelDialog.dismiss();
                    }
                });

                showFullDialog(fuelDialog, true, mainview, false);
            }
        });

        returnview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saving. Changes made by the pickers remain in the in-memory
                // vehicle object.
                mainDialog.dismiss();
            }
        });
        otherview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save checks run in this order: name, duplicate name, make. For example, opening
                // "Car1" and saving it unchanged skips both name checks, while renaming it to ""
                // or to another stored name shows an error dialog.
                String name = nameet.getText().toString().trim();
                String vin = vinet.getText().toString().trim();

                String contentmodel = contentmodelet.getText().toString().trim();
                String enginecapacity = enginecet.getText().toString().trim();
                String weight = weightet.getText().toString().trim();

                boolean havemake = true;
                if (vehicle.getMaker() == null) {
                    havemake = false;
                } else if (vehicle.getMaker().equals("")) {
                    havemake = false;
                }

                if (!name.equals(lastVehicleName) && name.equals("")) {
                    showToastDialog(context, context.getResources().getString(R.string.vehicleCueNameEmpty));
                } else {
                    if (!name.equals(lastVehicleName) && VehicleTool.getOutInstance().isSaveSameName(name)) {
                        showToastDialog(context, context.getResources().getString(R.string.vehicleCueNameDuplicated));
                    } else {
                        if (havemake) {
                            try {
                                // Unit index 1 converts the entered value to metric before
                                // storing. A value that cannot be parsed is stored as "".
                                int saveindex = UnitConverter.getWeightUnitIndex(context);
                                if (saveindex == 1) {//长吨存吨
                                    weight = "" + NumberUtil.toMetricWeight(Double.valueOf(weight));
                                }
                            } catch (Exception e) {
                                weight = "";
                            }

                            // The VIN is saved exactly as typed and may be empty. After the
                            // update, a broadcast with type 2 is sent and the editor closes.
                            vehicle.setName(name).setPattem(contentmodel).setVin(vin).setEngineCapacity(enginecapacity).setWeight(weight);
                            VehicleTool.getOutInstance().updata(vehicle);
                            lastVehicleName = name;
                            ToastUtil.showToast(context, context.getResources().getString(R.string.setupsuccess), Toast.LENGTH_SHORT);
                            Intent intent = new Intent("bluetooth---service---baseAllautophix");
                            intent.putExtra("type", 2);
                            context.sendBroadcast(intent);
                            mainDialog.dismiss();
                        } else {
                            showToastDialog(context, context.getResources().getString(R.string.pleaseselectacarmanufacturer));
                        }
                    }
                }
            }
        });

        // The editor cannot be closed by an outside touch; only the close or save buttons dismiss
        // it.
        showFullDialog(mainDialog, true, mainview, false);
    }


}
