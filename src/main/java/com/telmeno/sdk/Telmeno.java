/*
 * Turns integer command codes plus JSON parameter strings into calls on a Transport and an
 * ObdController, and reports results as JSON strings with a status field. init must succeed first:
 * it checks the token, builds the transport, wires the controller and sets initialized; until then
 * run and runSync return CODE_INIT_FAILED. Codes 200–299 go to handleTransportCommand and all
 * others to handleObdCommand. Replies reach registered OnTelmenoListener objects through
 * transportListener and controllerListener. runSync also waits for the reply by polling
 * lastResponse, which those callbacks fill when the command matches pendingCommand.
 */
package com.telmeno.sdk;

import android.content.Context;

import telmeno.library.APLibrary;

import com.telmeno.bluetooth.BluetoothConnector;
import com.telmeno.util.LogUtils;
import com.google.gson.JsonParser;
import com.myapplication.EcuSession;
import com.myapplication.ObdControllerImpl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Telmeno {
    /**
     * Used only to build the CODE_JSON_EXCEPTION reply; every other reply writes the status key
     * literally into a concatenated string.
     */
    public static final String KEY_STATUS = "status";
    //传输层
    public static final int CMD_SCAN_DEVICE = 200;
    public static final int CMD_STOP_SCAN_DEVICE = 201;
    public static final int CMD_CONNECT_DEVICE = 202;
    public static final int CMD_DISCONNECT_DEVICE = 203;
    public static final int CMD_GET_BONDE_DEVICES = 204;
    public static final int CMD_CHECK_IF_READY = 205;
    public static final int CMD_GET_DEVICE_STATUS = 206;
    /**
     * GLOBAL codes are below 200, so run and runSync send them to handleObdCommand together with
     * the OBD and EXT codes.
     */
    public static final int GLOBAL_GET_SDK_VERSION = 100;
    public static final int GLOBAL_SET_COMMUNICATION_MODE = 101;
    public static final int GLOBAL_SET_LAUNGUAGE = 102;
    public static final int GLOBAL_CANCEL_SENDING = 103;
    public static final int GLOBAL_SET_SLEEP_TIME = 104;
    public static final int GLOBAL_SET_ECU_TYPE = 105;
    public static final int GLOBAL_GET_ECU_TYPE = 106;

    //interface
    public static final int OBD_CONNECT_VEHICEL = 300;
    public static final int OBD_DISCONNECT_VEHICEL = 301;
    public static final int OBD_READ_ALL_TROUBLE_CODE = 302;
    public static final int OBD_READ_TROUBLE_CODE = 303;
    public static final int OBD_READ_TROUBLE_CODE_DETAIL = 304;
    public static final int OBD_CLEAR_TROUBLE_CODE = 305;
    public static final int OBD_READ_SUPPORT_PIDS = 306;
    public static final int OBD_READ_MULTIPLE_PID_VALUE = 307;
    public static final int OBD_READ_PID_VALUE = 308;
    public static final int OBD_READ_PID_INFO = 309;
    public static final int OBD_READ_FREEZE_FRAME = 310;
    public static final int OBD_READ_IM_READINESS_ALL = 311;
    public static final int OBD_READ_READINESS_SINCE_DTCS_CLEARED = 312;
    public static final int OBD_READ_READINESS_THIS_DRIVING_CYCLE = 313;
    public static final int OBD_READ_MID_AND_TID = 314;
    public static final int OBD_READ_TROUBLE_CODES_INFO = 315;
    /**
     * There is no 316. A code with no case in either handler falls through its switch without
     * doing anything, and run still returns status 0.
     */
    public static final int OBD_TEST_EVAP = 317;
    public static final int OBD_READ_VEHICLE_INFO = 318;


    public static final int EXT_GET_FIRMWARE_INFO = 400;
    public static final int EXT_UPGRADE_FIRMWARE = 401;
    public static final int EXT_FEEDBACK = 402;
    public static final int EXT_STOP_FEEDBACK = 403;
    public static final int EXT_BAT_CHECK = 404;
    public static final int EXT_BAT_CHART = 405;
    public static final int EXT_BAT_QUIT = 406;

    //interface返回码
    public static final int CODE_SUCESS = 0;
    public static final int CODE_FAILED = 1;
    public static final int CODE_VALIDATE_FAILED = 4;
    public static final int CODE_FILE_IS_NULL = 5;
    public static final int CODE_NOT_EXISTS = 6;
    public static final int CODE_JSON_EXCEPTION = 7;
    public static final int CODE_TYPE_EXCEPTION = 8;
    public static final int CODE_NO_SUPPORT = 10;
    public static final int CODE_TIMEOUT = 2;
    public static final int CODE_PARAM_ERROR = 3;
    public static final int CODE_AUTH_FAILED = 100;
    public static final int CODE_INIT_FAILED = 101;
    public static final int CODE_CONNECT_FAILED = 200;
    public static final int CODE_BLUETOOTH_NOT_READY = 201;
    public static final int CODE_SCAN_SAMEDEVICE = 205;
    public static final int CODE_CONNECT_SCAN = 204;
    public static final int CODE_DEVICE_NOT_CONNECTED = 206;
    public static final int CODE_BLUETOOTH_NOT_SUPPORT = 207;
    public static final int CODE_DEVICE_DISCONNECT_VEHICLE = 300;
    public static final int CODE_DTC_LENGTH = 304;
    public static final int CODE_DTC_ONE = 305;
    public static final int CODE_DTC_FOUR = 306;
    public static final int CODE_NO_COMMUNICATION_WITH_VEHICLE = 307;

    /**
     * Values for the communication_mode key in init's params. Only COMMUNICATION_MODE_SPP creates
     * a transport in initTransport.
     */
    public static final int COMMUNICATION_MODE_AUTO = 0;
    public static final int COMMUNICATION_MODE_SPP = 1;
    public static final int COMMUNICATION_MODE_BLE = 2;
    public static final int COMMUNICATION_MODE_WIFI = 3;
    /**
     * Overwritten from the unitStandard key on every init that parses its params. Being static, it
     * is shared by all Telmeno instances.
     */
    public static  int metricSystem = 0;
    /**
     * Set to 1 when init's token equals the built-in constant. Nothing in this class sets it back
     * to 0, so it stays 1 after one matching init.
     */
    public static int isTelmenoProduct=0;

    /**
     * Each callback gets the command code and the JSON reply. Every caller in this class ignores
     * the returned String.
     */
    public interface OnTelmenoListener {
        String onResponse(int cmd, String params);
    }

    /**
     * Stays null unless SPP mode ran. Handlers call it without null checks, which relies on
     * initialized being set only when initTransport found a transport.
     */
    private Transport transport;
    /**
     * Iterated by index from the callbacks and replaced by a new empty list at the end of each
     * successful init.
     */
    private ArrayList<OnTelmenoListener> listeners = new ArrayList<>();
    private ObdController controller;
    /**
     * 0 caps the list at three entries in setOnTelmenoListener. Nothing in this class changes it.
     */
    private int listenerLimitMode = 0;//0:最多三个
    /**
     * Device-link flag. onConnected sets it; onConnectFailed and onDisconnected clear it.
     */
    private boolean connected = false;
    private JsonParser jsonParser = new JsonParser();
    /**
     * Set only when an OBD_CONNECT_VEHICEL reply has status 0, and cleared only in onDisconnected.
     * A later failed vehicle connect therefore leaves it true.
     */
    private boolean vehicleConnected = false;
    private boolean initialized = false;

    //----------------------------syncCall---------------------------------------------
    private volatile String lastResponse = "";
    /**
     * pendingCommand is the code runSync waits for. lastResponse holds its reply, with empty
     * meaning not yet answered; volatile lets the polling thread see writes made by callbacks.
     * Callbacks fill lastResponse only while it is still empty, so the first matching reply wins.
     */
    private int pendingCommand = 0;

    /**
     * Turns transport events into command replies. Connection results become CMD_CONNECT_DEVICE
     * replies and scan data becomes CMD_SCAN_DEVICE replies, both sent straight to listeners.
     * Disconnect and scan stop go through controllerListener.
     */
    private Transport.TransportListener transportListener = new Transport.TransportListener() {
        @Override
        public void onConnected() {
            LogUtils.logDebug("\u8fde\u63a5\u6210\u529f\u56de\u8c03");
            connected = true;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onResponse(CMD_CONNECT_DEVICE, "{\"status\":" + CODE_SUCESS + ",\"message\":\"" + "" + "\"}");
            }
            //----------------------------syncCall---------------------------------------------
            if (lastResponse.equals("") && pendingCommand == CMD_CONNECT_DEVICE) {
                // onConnected bypasses controllerListener, so it repeats the runSync check here:
                // the reply is stored only if CMD_CONNECT_DEVICE is pending and nothing has been
                // stored yet.
                lastResponse = "{\"status\":" + CODE_SUCESS + ",\"message\":\"" + "" + "\"}";
            }
        }

        @Override
        public void onConnectFailed(int code, String message) {
            LogUtils.logDebug("\u8fde\u63a5\u5931\u8d25\u56de\u8c03message:" + message + "   code:" + code);
            connected = false;
            // Transport codes 0 and 2 become CODE_CONNECT_SCAN (204) and CODE_SCAN_SAMEDEVICE
            // (205). Any other code passes through unchanged, for example 1 stays 1.
            switch (code) {
                case 0:
                    code = CODE_CONNECT_SCAN;
                    break;
                case 2:
                    code = CODE_SCAN_SAMEDEVICE;
                    break;
            }
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onResponse(CMD_CONNECT_DEVICE, "{\"status\":" + code + ",\"message\":\"" + message + "\"}");
            }
            //----------------------------syncCall---------------------------------------------
            if (lastResponse.equals("") && pendingCommand == CMD_CONNECT_DEVICE) {
                lastResponse = "{\"status\":" + code + ",\"message\":\"" + message + "\"}";
            }
        }

        @Override
        public void onDisconnected() {
            LogUtils.logDebug("\u65ad\u5f00\u8fde\u63a5\u56de\u8c03---------");
            connected = false;
            // Losing the device link also clears the vehicle flag, so vehicle commands need a new
            // OBD_CONNECT_VEHICEL after reconnecting.
            vehicleConnected = false;
            // Through controllerListener, so a pending runSync for this command also completes.
            controllerListener.onResponse(CMD_DISCONNECT_DEVICE, "{\"status\":" + CODE_SUCESS + "}");
        }

        @Override
        public void onData(String object) {
            // Scan results go straight to listeners and never touch lastResponse, so they do not
            // complete a pending runSync.
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onResponse(CMD_SCAN_DEVICE, object);
            }
        }

        @Override
        public void onScanStopped() {
            // Through controllerListener, so a pending runSync for this command also completes.
            controllerListener.onResponse(CMD_STOP_SCAN_DEVICE, "{\"status\":" + CODE_SUCESS + "}");
        }
    };

    /**
     * Single funnel for controller replies and for the replies Telmeno makes up itself. It updates
     * vehicleConnected, calls every listener, logs, and completes a pending runSync.
     */
    private ObdController.ResponseListener controllerListener = new ObdController.ResponseListener() {
        @Override
        public void onResponse(int cmd, String object) {
            if (cmd == Telmeno.OBD_CONNECT_VEHICEL) {
                // Only this command's reply is parsed. Status 0 marks the vehicle connected; any
                // other status leaves the flag as it was.
                int status = jsonParser.parse(object).getAsJsonObject().get("status").getAsInt();
                if (status == CODE_SUCESS) {
                    vehicleConnected = true;
                }
            }
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onResponse(cmd, object);
            }
            // Replies to OBD_READ_MULTIPLE_PID_VALUE and EXT_BAT_CHECK are not logged. All others
            // are logged at both debug and info level.
            if(cmd != OBD_READ_MULTIPLE_PID_VALUE && cmd!= EXT_BAT_CHECK){
                LogUtils.logDebug("cmd:"+cmd+"response:"+object);
                LogUtils.logInfo("cmd:"+cmd+"response:"+object);
            }

            //----------------------------syncCall---------------------------------------------
            if (lastResponse.equals("") && pendingCommand == cmd) {
                // Later replies for the same command still reach the listeners, but they are not
                // stored until runSync clears lastResponse again.
                lastResponse = object;
            }

        }
    };

    /**
     * params must contain "communication_mode", "token", "language" and "unitStandard". A missing
     * or mistyped key returns CODE_PARAM_ERROR. After authentication passes, the transport and
     * controller are set up. Only a fully successful run sets initialized and starts a new listener
     * list.
     */
    public String init(Context context, String params) {
        // These defaults are overwritten by the parse below. If parsing throws, the method returns
        // before using them.
        int communicationMode = 0;
        String token = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            communicationMode = jsonObject.getInt("communication_mode");
            token = jsonObject.getString("token");
            // This comparison runs before authentication, so isTelmenoProduct is set even if
            // APLibrary later rejects the token.
            if (token.equals("3B4B99E7277D8E7205216409056E3DE829C336EEFF76D95F9FA08D45C3E09FF6DD37ECC9C7BFB988164AAC6ABB79107CB33169CDBCE63F9D02FA3916855090855DC243572A9537DD07367CD44E62D97D2478BDB1C47579E07028C9484F5D41670C494029F4771CF3FD7D4D0F21E15FE08ECAF41A876ECB330081243238C58EFB")){
                isTelmenoProduct=1;
            }
            // language and unitStandard are written to static fields before authentication, so a
            // rejected token still changes them.
            EcuSession.languageIndex = jsonObject.getInt("language");
            metricSystem=jsonObject.getInt("unitStandard");

        } catch (JSONException e) {
            LogUtils.logException("Parameters error:" + params, e);
            return "{\"status\":" + CODE_PARAM_ERROR + "}";
        }

        // getString either returns a string or throws, so only an empty or blank token reaches the
        // CODE_PARAM_ERROR branch.
        if (token != null && !token.trim().equals("")) {

            // APLibrary.check returns JSON. Status 0 with the expected appId continues to setup.
            // Status 0 with any other appId gives CODE_AUTH_FAILED. A non-zero status is returned
            // as the reply's status.
            String appResult = APLibrary.check(token);
            try {
                JSONObject jsonObject = new JSONObject(appResult);
                int status = jsonObject.getInt("status");
                if(status == 0){
                    String appId = jsonObject.getString("appId");
                    // A matching appId falls through this empty block to transport setup.
                    if(appId.equals("com.telmeno.obdmate")){
                    }else{
                        return "{\"status\":" + CODE_AUTH_FAILED + "}";
                    }
                }else{
                    return "{\"status\":" + status + "}";
                }

            } catch (JSONException e) {
                LogUtils.logException("Parameters error:" + params, e);
                return "{\"status\":" + CODE_PARAM_ERROR + "}";
            }

        } else {
            return "{\"status\":" + CODE_PARAM_ERROR + "}";
        }

        // initTransport must run before initController, because the controller is handed the
        // transport it produced.
        int transportResult = initTransport(context, params, communicationMode);
        if (transportResult != 0) {
            return "{\"status\":" + transportResult + "}";
        }
        initController(context, params, transport);
        // Set only after both setups succeed. A failed init returns early and leaves this flag as
        // an earlier call left it.
        initialized = true;
        // The list is replaced only here, after everything else succeeded, so calling init again
        // drops registered listeners.
        listeners = new ArrayList<>();
        return "{\"status\":" + CODE_SUCESS + "}";
    }

    /**
     * Returns 0 or a status code. Only SPP assigns transport. AUTO, BLE and WIFI leave transport
     * as it was and return success only when a transport already exists.
     */
    private int initTransport(Context context, String params, int communicationMode) {
        switch (communicationMode) {
            case COMMUNICATION_MODE_AUTO:

                break;
            case COMMUNICATION_MODE_SPP:
                try {
                    // transport is assigned before open runs. If open throws JSONException, the
                    // method returns CODE_PARAM_ERROR but transport still points at this
                    // connector.
                    transport = BluetoothConnector.getInstance(context);
                    transport.open(context, "{\"type\":0}");
                    transport.setListener(transportListener);
                } catch (JSONException e) {
                    LogUtils.logException("Parameters error:" + params, e);
                    return CODE_PARAM_ERROR;
                }
                break;
            case COMMUNICATION_MODE_BLE:

                break;
            case COMMUNICATION_MODE_WIFI:

                break;
        }
        // Example: AUTO on a first init leaves transport null and returns CODE_NO_SUPPORT (10). On
        // a later init after a successful SPP init, AUTO returns 0 and keeps the old transport.
        return transport == null ? CODE_NO_SUPPORT : CODE_SUCESS;
    }

    /**
     * Every init builds a new ObdControllerImpl with the same params JSON, then attaches
     * controllerListener and the transport. The previous controller is replaced.
     */
    private void initController(Context context, String params, Transport transport) {
        controller = new ObdControllerImpl();
        controller.init(context, params);
        controller.setResponseListener(controllerListener);
        controller.setTransport(transport);
    }

    /**
     * Handles codes 200–206. Results reach callers through controllerListener or
     * transportListener. Only CMD_GET_BONDE_DEVICES also returns its JSON, and run and runSync
     * ignore that value. A null params leaves jsonObject null, and only CMD_CONNECT_DEVICE checks
     * for that.
     */
    private String handleTransportCommand(int cmd, String params) throws JSONException {
        JSONObject jsonObject = null;
        if (params != null)
            jsonObject = new JSONObject(params);
        switch (cmd) {
            case CMD_SCAN_DEVICE:
                // Scanning requires transport.isConnected(). Otherwise getNotReadyStatus is sent
                // as the reply.
                if (transport.isConnected()) {
                    if (params != null) {
                        String key = "timeout";
                        // This is a substring test on the raw string. Any params containing
                        // "timeout" set the timeout and leave without starting a scan, so
                        // {"timeout":10} only calls setTimeout(10). If the text contains "timeout"
                        // but has no such key, getInt throws and the call reports
                        // CODE_JSON_EXCEPTION.
                        if (params.contains(key)) {
                            int timeout = jsonObject.getInt("timeout");
                            transport.setTimeout(timeout);
                            break;
                        }
                    }
                    transport.startScan();
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case CMD_STOP_SCAN_DEVICE:
                // No readiness check here; the reply arrives later through onScanStopped.
                transport.stopScan();
                break;
            case CMD_CONNECT_DEVICE:
                if (transport.isConnected()) {
                    // params must carry deviceId and name. A missing key throws, and run reports
                    // CODE_JSON_EXCEPTION (7).
                    if (jsonObject == null) throw new JSONException("params is null");
                    transport.connect(jsonObject.getString("deviceId"), jsonObject.getString("name"));
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case CMD_DISCONNECT_DEVICE:
                // The reply comes from onDisconnected, which clears both link flags.
                transport.disconnect();
                break;
            case CMD_GET_BONDE_DEVICES:
                if (transport.isConnected()) {
                    String deviceListresult= transport.getDeviceList();
                    JSONObject jsonObject1=new JSONObject();
                    jsonObject1.put("status",CODE_SUCESS);
                    // A non-null list string must be a JSON array; otherwise the JSONArray
                    // constructor throws and the command reports CODE_JSON_EXCEPTION.
                    if(deviceListresult!=null){
                        jsonObject1.put("devices",new JSONArray(deviceListresult));
                    }else {
                        jsonObject1.put("devices",null);
                    }
                    String result=jsonObject1.toString();
                    controllerListener.onResponse(CMD_GET_BONDE_DEVICES, result);
                    return result;
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case CMD_CHECK_IF_READY:
                // Three possible replies: 0 when supported and connected, CODE_BLUETOOTH_NOT_READY
                // (201) when supported but not connected, and CODE_BLUETOOTH_NOT_SUPPORT (207)
                // otherwise.
                if (transport.isSupported()) {
                    if (transport.isConnected()) {
                        controllerListener.onResponse(CMD_CHECK_IF_READY, "{\"status\":" + CODE_SUCESS + "}");
                    } else {
                        controllerListener.onResponse(CMD_CHECK_IF_READY, "{\"status\":" + CODE_BLUETOOTH_NOT_READY + "}");
                    }
                } else {
                    controllerListener.onResponse(CMD_CHECK_IF_READY, "{\"status\":" + CODE_BLUETOOTH_NOT_SUPPORT + "}");
                }
                break;
            case CMD_GET_DEVICE_STATUS:
                // deviceState is 0 without a device link, 1 with the device only, and 2 with the
                // vehicle as well. It is sent as a quoted string, while status is always 0.
                int status = CODE_SUCESS;
                if (connected) {
                    if (vehicleConnected) {
                        status = 2;//车辆已连接
                    } else {
                        status = 1;//设备已连接
                    }
                } else {
                    status = 0;//设备未连接
                }
                controllerListener.onResponse(CMD_GET_DEVICE_STATUS, "{\"status\":" + CODE_SUCESS + ",\"deviceState\":\"" + status + "\"}");
                break;
        }
        return null;
    }

    /**
     * Dispatches every code outside 200–299. Each branch either calls one controller method or,
     * when a readiness gate fails, sends getNotReadyStatus through controllerListener. Some codes
     * need only the device link and most need the vehicle link. GLOBAL_GET_SDK_VERSION,
     * GLOBAL_SET_LAUNGUAGE, GLOBAL_CANCEL_SENDING, OBD_READ_TROUBLE_CODE_DETAIL,
     * OBD_READ_PID_INFO, OBD_READ_TROUBLE_CODES_INFO and EXT_BAT_QUIT go straight to the
     * controller.
     */
    private String handleObdCommand(int cmd, String params) throws JSONException {
        // parsed only to reject malformed params
        JSONObject jsonObject = null;
        if (params != null)
            jsonObject = new JSONObject(params);
        switch (cmd) {
            case GLOBAL_GET_SDK_VERSION:
                // The version reply, if any, comes from the controller's authenticate call.
                controller.authenticate();
                break;
            case GLOBAL_SET_COMMUNICATION_MODE:
                // Nothing to set; the reply still releases a runSync waiting on this command.
                controllerListener.onResponse(cmd, "{\"status\":" + CODE_SUCESS + "}");
                break;
            case GLOBAL_SET_LAUNGUAGE:
                // Here and in the other controller calls, params is passed on as the raw JSON
                // string.
                controller.setLanguage(params);
                break;
            case GLOBAL_CANCEL_SENDING:
                controller.cancelSending();
                break;
            case GLOBAL_SET_SLEEP_TIME:
                // Setting the sleep time needs only the device link, not the vehicle link.
                if (isDeviceConnected()) {
                    controller.setSleepTime(params);
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case GLOBAL_SET_ECU_TYPE:
                if (isVehicleConnected()) {
                    controller.setEcuType(params);
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case GLOBAL_GET_ECU_TYPE:
                if (isVehicleConnected()) {
                    controller.getEcuType();
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            //--------------接口---------------------------------
            case OBD_CONNECT_VEHICEL:
                if (isDeviceConnected()) {
                    controller.connectVehicle();
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            // Nothing is called and no reply is sent, so a runSync on this code keeps polling.
            case OBD_DISCONNECT_VEHICEL:

                break;
            case OBD_READ_ALL_TROUBLE_CODE:
                if (isVehicleConnected()) {
                    controller.readAllTroubleCodes(params);
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;

            case OBD_READ_TROUBLE_CODE:
                if (isVehicleConnected()) {
                    controller.readTroubleCode(params);
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case OBD_READ_TROUBLE_CODE_DETAIL:
                // No readiness gate: the detail request goes to the controller even without a
                // vehicle link.
                controller.readTroubleCodeDetail(params);
                break;
            case OBD_CLEAR_TROUBLE_CODE:
                if (isVehicleConnected()) {
                    controller.clearTroubleCodes();
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case OBD_READ_SUPPORT_PIDS:
                if (isVehicleConnected()) {
                    controller.readSupportPids();
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case OBD_READ_MULTIPLE_PID_VALUE:
                if (isVehicleConnected()) {
                    controller.readMultiplePidValues(params);
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case OBD_READ_PID_VALUE:
                if (isVehicleConnected()) {
                    controller.readPidValue(params);
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case OBD_READ_PID_INFO:
                controller.readPidInfo(params);
                break;
            case OBD_READ_FREEZE_FRAME:
                if (isVehicleConnected()) {
                    controller.readFreezeFrame();
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case OBD_READ_IM_READINESS_ALL:
                if (isVehicleConnected()) {
                    controller.readImReadinessAll();
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case OBD_READ_READINESS_SINCE_DTCS_CLEARED:
                if (isVehicleConnected())
                    controller.readReadinessSinceDtcsCleared();
                else controllerListener.onResponse(cmd, getNotReadyStatus());
                break;
            case OBD_READ_READINESS_THIS_DRIVING_CYCLE:
                if (isVehicleConnected())
                    controller.readReadinessThisDrivingCycle();
                else controllerListener.onResponse(cmd, getNotReadyStatus());
                break;
            case OBD_READ_MID_AND_TID:
                if (isVehicleConnected()) {
                    controller.readMidAndTid(params);
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case OBD_READ_TROUBLE_CODES_INFO:
                controller.readTroubleCodesInfo(params);
                break;
            case OBD_TEST_EVAP:
                if (isVehicleConnected()) {
                    controller.testEvap();
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case OBD_READ_VEHICLE_INFO:
                if (isVehicleConnected()) {
                    controller.readVehicleInfo();
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case EXT_GET_FIRMWARE_INFO:
                if (isDeviceConnected()) {
                    controller.getFirmwareInfo(params);
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case EXT_UPGRADE_FIRMWARE:
                if (isDeviceConnected()) {
                    controller.upgradeFirmware(params);
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case EXT_FEEDBACK:
                if (isDeviceConnected()) {
                    controller.startFeedback();
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case EXT_STOP_FEEDBACK:
                if (isDeviceConnected()) {
                    controller.stopFeedback();
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case EXT_BAT_CHECK:
                if (isDeviceConnected()) {
                    controller.checkBattery(params);
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case EXT_BAT_CHART:
                if (isDeviceConnected()) {
                    controller.batteryChart();
                } else {
                    controllerListener.onResponse(cmd, getNotReadyStatus());
                }
                break;
            case EXT_BAT_QUIT:
                // Sent without any link check.
                controller.quitBattery();
                break;
        }
        return null;
    }

    /**
     * Dispatches by code range and returns at once. Status 0 means the command was dispatched, not
     * that it succeeded; the real outcome reaches the listeners. Only malformed params JSON is
     * reported directly, as CODE_JSON_EXCEPTION.
     */
    public String run(int cmd, String params) {
        if (initialized) {
            try {
                // Example: 204 goes to handleTransportCommand; 102 and 404 go to handleObdCommand.
                if (cmd >= 200 && cmd < 300) {
                    handleTransportCommand(cmd, params);
                } else {
                    handleObdCommand(cmd, params);
                }
            } catch (JSONException e) {
                LogUtils.logException("JSON exception", e);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(KEY_STATUS, CODE_JSON_EXCEPTION);
                    return jsonObject.toString();
                } catch (JSONException ex) {
                    LogUtils.logException("JSON exception", e);
                }
            }
            return "{\"status\":" + CODE_SUCESS + "}";
        } else {
            return "{\"status\":" + CODE_INIT_FAILED + "}";
        }
    }

    //----------------------------syncCall---------------------------------------------
    public String runSync(int cmd, String params, OnTelmenoListener listener) {
        // Blocks the calling thread until a reply for the same command arrives through a callback.
        // The listener is added once if not already registered and never removed here.
        if (initialized) {
            // Because registration persists, this listener also receives replies to every later
            // command, not only this one.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            // lastResponse is cleared and pendingCommand set before dispatch. A reply made up
            // during dispatch, such as a not-ready status, is therefore captured, and the loop
            // below returns at once.
            lastResponse = "";
            pendingCommand = cmd;
            try {
                if (cmd >= 200 && cmd < 300) {
                    handleTransportCommand(cmd, params);
                } else {
                    handleObdCommand(cmd, params);
                }
            } catch (JSONException e) {
                LogUtils.logException("JSON exception", e);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(KEY_STATUS, CODE_JSON_EXCEPTION);
                    // Malformed params returns here without waiting.
                    return jsonObject.toString();
                } catch (JSONException ex) {
                    LogUtils.logException("JSON exception", e);
                }
            }
            // Checks every 500 ms with no upper bound. An interrupt ends the wait with
            // CODE_FAILED and keeps the interrupt status.
            while (lastResponse.equals("")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return "{\"status\":" + CODE_FAILED + "}";
                }
            }
            // This is the first reply stored for this command, whether it came from the
            // controller, the transport callbacks or a not-ready status.
            return lastResponse;
        } else {
            return "{\"status\":" + CODE_INIT_FAILED + "}";
        }
    }

    /**
     * Same wait as the three-argument form, but no listener is registered. Only one runSync can be
     * pending at a time, because pendingCommand and lastResponse are single fields.
     */
    public String runSync(int cmd, String params) {
        if (initialized) {
            lastResponse = "";
            pendingCommand = cmd;
            try {
                if (cmd >= 200 && cmd < 300) {
                    handleTransportCommand(cmd, params);
                } else {
                    handleObdCommand(cmd, params);
                }
            } catch (JSONException e) {
                LogUtils.logException("JSON exception", e);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(KEY_STATUS, CODE_JSON_EXCEPTION);
                    return jsonObject.toString();
                } catch (JSONException ex) {
                    LogUtils.logException("JSON exception", e);
                }
            }
            // Polled in 500 ms steps, so a reply that arrives just after a check is seen up to 500
            // ms later.
            while (lastResponse.equals("")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return "{\"status\":" + CODE_FAILED + "}";
                }
            }
            return lastResponse;
        } else {
            return "{\"status\":" + CODE_INIT_FAILED + "}";
        }
    }

    //----------------------------------------------------------------------------------------

    public void setOnTelmenoListener(OnTelmenoListener listener) {
        // The list is first trimmed from the end to two entries, then the listener is added if
        // absent, leaving at most three. For example, with five listeners the last three are
        // dropped and the new one makes three; if the new one is among the first two, two remain.
        if (listenerLimitMode == 0) {
            while (listeners.size() > 2) {
                listeners.remove(listeners.size() - 1);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } else {
            listeners.add(listener);
        }
    }

    public void addOnTelmenoListener(OnTelmenoListener listener) {
        // Appends with no limit and no duplicate check, so a listener added twice is called twice
        // for each reply.
        listeners.add(listener);
    }

    public void removeOnTelmenoListener(OnTelmenoListener listener) {
        // Removes only the first matching entry.
        listeners.remove(listener);
    }

    /**
     * True only when the transport reports connected and both the device flag and the vehicle flag
     * are set. getNotReadyStatus walks the same chain to say which part failed.
     */
    private boolean isVehicleConnected() {
        if (transport.isConnected()) {
            if (connected) {
                if (vehicleConnected) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Requires the transport to report connected and the device flag to be set; vehicle state is
     * not checked.
     */
    private boolean isDeviceConnected() {
        if (transport.isConnected()) {
            if (connected) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Reports the first failing link: 201 when the transport is not connected, 206 without the
     * device link, and 307 without the vehicle link.
     */
    private String getNotReadyStatus() {
        if (transport.isConnected()) {
            if (connected) {
                if (vehicleConnected) {
                    return "{\"status\":" + CODE_SUCESS + "}";
                } else {
                    return "{\"status\":" + CODE_NO_COMMUNICATION_WITH_VEHICLE + "}";
                }
            } else {
                return "{\"status\":" + CODE_DEVICE_NOT_CONNECTED + "}";
            }
        } else {
            return "{\"status\":" + CODE_BLUETOOTH_NOT_READY + "}";
        }
    }
}
