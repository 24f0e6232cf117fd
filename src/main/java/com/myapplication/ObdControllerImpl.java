/*
 * Turns each SDK command into parameters and a numbered EcuSession mode, then turns the numbered
 * results that come back into SDK replies. Results reach handleResult through resultListener. Most
 * are forwarded unchanged, while the connect chain, the trouble-code groups and the readiness
 * parts are reshaped or chained from one mode to the next. The request methods and the handlers
 * share connectStep, codeCommand, codeGroups and readinessCommand, each set before its mode
 * starts. Replies that no session result answers go through post so they also arrive on the main
 * thread. init must run first, because it creates session and mainHandler.
 */
package com.myapplication;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telmeno.sdk.ObdController;
import com.telmeno.sdk.Telmeno;
import com.telmeno.sdk.Transport;

import java.util.ArrayList;

/**
 * The SDK's controller: turns each Telmeno command into EcuSession states and each EcuSession
 * result (message.what) back into a reply tagged with the Telmeno command code, in the JSON shape
 * the readers of that code expect. EcuSession is created in init, which Telmeno calls on the main
 * thread, so its results arrive on the main thread.
 */
public class ObdControllerImpl extends ObdController {
    /**
     * Created in init; every command method calls it, so none may run before init.
     */
    private EcuSession session;
    /**
     * May stay null; respond then drops every reply.
     */
    private ResponseListener responseListener;
    private Handler mainHandler;
    /**
     * Shared parser for params and the result handlers; the worker in readTroubleCodesInfo builds
     * its own.
     */
    private final JsonParser jsonParser = new JsonParser();

    /**
     * Connect-vehicle chain (300): the EcuSession result expected next (1, 2, 3, 5, 7), 0 when no
     * connect is running, and the fields gathered on the way.
     */
    private int connectStep = 0;
    /**
     * Cleared at each connectVehicle and filled by results 1, 2, 3 and 6, so a reply never carries
     * values from an earlier connect.
     */
    private String firmwareVersion = "";
    private String serialNumber = "";
    private String fastCode = "";
    private String ecu = "";

    /**
     * The command that trouble-code results 9–11 answer (302 or 303), and for 302 the three
     * groups read so far.
     */
    private int codeCommand = 0;
    /**
     * One array per group, in the order stored, pending, permanent; its size picks the next
     * accepted result (9 + size).
     */
    private JsonArray codeGroups;

    /**
     * The command that readiness result 8 answers (311, 312 or 313).
     */
    private int readinessCommand = Telmeno.OBD_READ_IM_READINESS_ALL;

    /**
     * Only onMessage is used; the raw bytes reported by onSend and onReceive are ignored.
     */
    private final EcuSession.ResultListener resultListener = new EcuSession.ResultListener() {
        @Override
        public void onMessage(int what, String json) {
            handleResult(what, json);
        }

        @Override
        public void onSend(byte[] input) {
        }

        @Override
        public void onReceive(byte[] output) {
        }
    };

    @Override
    public void init(Context context, String params) {
        // Bound to the main looper, so post delivers there whichever thread calls it.
        mainHandler = new Handler(Looper.getMainLooper());
        session = new EcuSession();
        session.initialize(context, params);
        // Set after initialize so every later result reaches handleResult.
        session.setListener(resultListener);
    }

    @Override
    public void setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
    }

    @Override
    public void setTransport(Transport transport) {
        // The session reaches the adapter through this transport.
        session.setConnection(transport);
    }

    @Override
    public void authenticate() {
        // Answers success at once without the session, through post so it arrives like every other
        // reply.
        post(Telmeno.GLOBAL_GET_SDK_VERSION, status(Telmeno.CODE_SUCESS));
    }

    @Override
    public void setLanguage(String param) {
        // handleResult maps result 30 to the language reply.
        session.setLanguage(params(param).get("language").getAsInt());
    }

    /**
     * EcuSession has no sleep-time function, so the time goes to the adapter as the core's own
     * line "AT@SLEEP <sleepTime>" (see MainActivity), off the main thread as the link may take
     * seconds: "OK" gives status 0, anything else CODE_NO_SUPPORT.
     */
    @Override
    public void setSleepTime(String param) {
        // A missing or null "sleepTime" sends 0.
        final int time = getInt(params(param), "sleepTime", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = MainActivity.direct("AT@SLEEP " + time);
                // Trimmed so a reply ending in a line break still counts; a null reply counts as
                // not supported.
                boolean ok = reply != null && reply.trim().equals("OK");
                post(Telmeno.GLOBAL_SET_SLEEP_TIME, status(ok ? Telmeno.CODE_SUCESS : Telmeno.CODE_NO_SUPPORT));
            }
        }, "sleep-time").start();
    }

    @Override
    public void cancelSending() {
        // With connectStep and codeCommand at 0, late connect or trouble-code results match
        // nothing and are ignored.
        connectStep = 0;
        codeCommand = 0;
        // Zeroing the repeat count and continue flag stops looping PID reads and battery readings.
        session.setRepeatCount(0);
        session.setContinueFlag(0);
        session.resetMode();
        post(Telmeno.GLOBAL_CANCEL_SENDING, status(Telmeno.CODE_SUCESS));
    }

    @Override
    public void setEcuType(String param) {
        // "ecu" 0 selects mode 25 and any other value mode 26; both results answer
        // GLOBAL_SET_ECU_TYPE.
        session.setMode(params(param).get("ecu").getAsInt() == 0 ? 25 : 26);
    }

    @Override
    public void getEcuType() {
        session.setMode(33);
    }

    /**
     * Firmware version (1), serial (2), fast-init key (3), vehicle (5), ECUs (6) and VIN (7), one
     * after the other; the reply goes out when the VIN arrives or the vehicle does not answer.
     */
    @Override
    public void connectVehicle() {
        firmwareVersion = "";
        serialNumber = "";
        fastCode = "";
        ecu = "";
        // Set before the mode so handleConnectStep accepts result 1 first.
        connectStep = 1;
        session.setMode(1);
    }

    @Override
    public void readAllTroubleCodes(String mode) {
        // Only the low 8 bits of "make" pass the byte cast, e.g. 300 (0x12C) becomes 44 (0x2C);
        // missing gives 0.
        session.setSequence((byte) getInt(params(mode), "make", 0));
        codeCommand = Telmeno.OBD_READ_ALL_TROUBLE_CODE;
        // Empty, so the first accepted result is 9; handleTroubleCodes then moves on to modes 10
        // and 11.
        codeGroups = new JsonArray();
        session.setMode(9);
    }

    @Override
    public void readTroubleCode(String code) {
        JsonObject request = params(code);
        int type = getInt(request, "type", 0);
        // Only types 1 to 3 reach the session; anything else, or a missing type (0), gets
        // CODE_PARAM_ERROR.
        if (type < 1 || type > 3) {
            post(Telmeno.OBD_READ_TROUBLE_CODE, status(Telmeno.CODE_PARAM_ERROR));
            return;
        }
        session.setSequence((byte) getInt(request, "make", 0));
        codeCommand = Telmeno.OBD_READ_TROUBLE_CODE;
        // Type 1 runs mode 9, 2 mode 10, 3 mode 11, the same results the all-codes chain uses;
        // codeCommand tells them apart.
        session.setMode(8 + type);
    }

    /**
     * Checks the code's form (five characters, P/C/B/U, four hex digits), then asks the core for
     * its definition and detail on a worker thread: the core may need the adapter link, whose
     * replies arrive through the main thread.
     */
    @Override
    public void readTroubleCodeDetail(String code) {
        JsonObject request = params(code);
        // A missing "code" becomes "" and fails the length check.
        final String text = request.has("code") ? request.get("code").getAsString() : "";
        final int make = getInt(request, "make", 0);
        int check = Telmeno.CODE_SUCESS;
        // Checked in order, so the first failure wins: "x0100" gives CODE_DTC_ONE, "P0A1G" gives
        // CODE_DTC_FOUR; lower-case letters pass both checks.
        if (text.length() != 5) {
            check = Telmeno.CODE_DTC_LENGTH;
        } else if ("PCBU".indexOf(Character.toUpperCase(text.charAt(0))) < 0) {
            check = Telmeno.CODE_DTC_ONE;
        } else if (!text.substring(1).matches("[0-9A-Fa-f]{4}")) {
            check = Telmeno.CODE_DTC_FOUR;
        }
        if (check != Telmeno.CODE_SUCESS) {
            post(Telmeno.OBD_READ_TROUBLE_CODE_DETAIL, status(check));
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // post hands the detail back to the main thread.
                post(Telmeno.OBD_READ_TROUBLE_CODE_DETAIL, readCodeDetail(make, text));
            }
        }.start();
    }

    @Override
    public void clearTroubleCodes() {
        session.setMode(17);
    }

    @Override
    public void readSupportPids() {
        session.setMode(16);
    }

    @Override
    public void readMultiplePidValues(String pids) {
        JsonObject request = params(pids);
        // A missing or non-array "pids" passes an empty list.
        session.setPidList(pidList(request));
        // "loop" 0 (or missing) asks for one pass.
        session.setRepeatCount(getInt(request, "loop", 0));
        session.setMode(15);
    }

    @Override
    public void readPidValue(String pid) {
        JsonObject request = params(pid);
        // A missing "pid" targets PID 0.
        session.setTargetPid(getInt(request, "pid", 0));
        session.setRepeatCount(getInt(request, "loop", 0));
        session.setMode(32);
    }

    @Override
    public void readPidInfo(String pid) {
        session.setPidList(pidList(params(pid)));
        session.setMode(31);
    }

    @Override
    public void readFreezeFrame() {
        session.setMode(12);
    }

    @Override
    public void readImReadinessAll() {
        // All three readiness commands run mode 8; readinessCommand, set first, tells
        // handleReadiness which reply to build.
        readinessCommand = Telmeno.OBD_READ_IM_READINESS_ALL;
        session.setMode(8);
    }

    @Override
    public void readReadinessSinceDtcsCleared() {
        readinessCommand = Telmeno.OBD_READ_READINESS_SINCE_DTCS_CLEARED;
        session.setMode(8);
    }

    @Override
    public void readReadinessThisDrivingCycle() {
        readinessCommand = Telmeno.OBD_READ_READINESS_THIS_DRIVING_CYCLE;
        session.setMode(8);
    }

    /**
     * Type 0 reads the O2-sensor tests, type 1 the on-board monitor (mode 06) tests.
     */
    @Override
    public void readMidAndTid(String mid) {
        // A missing "type" counts as 0 and runs mode 18.
        session.setMode(getInt(params(mid), "type", 0) == 0 ? 18 : 19);
    }

    /**
     * The definition of each listed code, as {"status":0,"data":[{"code","define"}]}, read on a
     * worker thread like the code detail.
     */
    @Override
    public void readTroubleCodesInfo(String codes) {
        final JsonObject request = params(codes);
        new Thread() {
            @Override
            public void run() {
                int make = getInt(request, "make", 0);
                JsonArray data = new JsonArray();
                // Without a "codes" array the reply is success with an empty data list.
                if (request.has("codes") && request.get("codes").isJsonArray()) {
                    for (JsonElement element : request.getAsJsonArray("codes")) {
                        // Each element must be an object holding "code".
                        String code = element.getAsJsonObject().get("code").getAsString();
                        // readCodeDetail returns JSON text; only its "define" is kept.
                        JsonObject detail = new JsonParser().parse(readCodeDetail(make, code)).getAsJsonObject();
                        JsonObject item = new JsonObject();
                        item.addProperty("code", code);
                        // Gson stores JsonNull when "define" is absent, so the item then reads
                        // "define":null.
                        item.add("define", detail.get("define"));
                        data.add(item);
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("status", Telmeno.CODE_SUCESS);
                reply.add("data", data);
                post(Telmeno.OBD_READ_TROUBLE_CODES_INFO, reply.toString());
            }
        }.start();
    }

    @Override
    public void testEvap() {
        session.setMode(21);
    }

    @Override
    public void readVehicleInfo() {
        session.setMode(20);
    }

    @Override
    public void getFirmwareInfo(String param) {
        // param is not read.
        session.setMode(29);
    }

    @Override
    public void upgradeFirmware(String param) {
        JsonObject request = params(param);
        // A missing "path" passes "".
        session.setFirmwareVariant(request.has("path") ? request.get("path").getAsString() : "");
        session.setMode(14);
    }

    @Override
    public void startFeedback() {
        session.setMode(27);
    }

    @Override
    public void stopFeedback() {
        session.setMode(28);
    }

    /**
     * A non-zero "loop" keeps the voltage readings coming until quitBattery or cancel.
     */
    @Override
    public void checkBattery(String param) {
        // "loop" 0 (or missing) asks for a single reading.
        session.setContinueFlag(getInt(params(param), "loop", 0));
        session.setMode(22);
    }

    @Override
    public void batteryChart() {
        session.setMode(23);
    }

    @Override
    public void quitBattery() {
        // The flag is cleared before mode 24 so the repeating readings end.
        session.setContinueFlag(0);
        session.setMode(24);
    }

    /**
     * Called on the main thread with each EcuSession result.
     */
    private void handleResult(int what, String json) {
        // Result numbers without a case, such as 4 and 13, are dropped.
        switch (what) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
                handleConnectStep(what, json);
                break;
            case 8:
                handleReadiness(json);
                break;
            case 9:
            case 10:
            case 11:
                handleTroubleCodes(what, json);
                break;
            case 12:
                // From here on, each result is forwarded unchanged under its command code.
                respond(Telmeno.OBD_READ_FREEZE_FRAME, json);
                break;
            case 14:
                respond(Telmeno.EXT_UPGRADE_FIRMWARE, json);
                break;
            case 15:
                respond(Telmeno.OBD_READ_MULTIPLE_PID_VALUE, json);
                break;
            case 16:
                respond(Telmeno.OBD_READ_SUPPORT_PIDS, json);
                break;
            case 17:
                respond(Telmeno.OBD_CLEAR_TROUBLE_CODE, json);
                break;
            case 18:
            case 19:
                respond(Telmeno.OBD_READ_MID_AND_TID, json);
                break;
            case 20:
                respond(Telmeno.OBD_READ_VEHICLE_INFO, json);
                break;
            case 21:
                respond(Telmeno.OBD_TEST_EVAP, json);
                break;
            case 22:
                respond(Telmeno.EXT_BAT_CHECK, json);
                break;
            case 23:
                respond(Telmeno.EXT_BAT_CHART, json);
                break;
            case 24:
                respond(Telmeno.EXT_BAT_QUIT, json);
                break;
            case 25:
            case 26:
                respond(Telmeno.GLOBAL_SET_ECU_TYPE, json);
                break;
            case 27:
                respond(Telmeno.EXT_FEEDBACK, json);
                break;
            case 28:
                respond(Telmeno.EXT_STOP_FEEDBACK, json);
                break;
            case 29:
                respond(Telmeno.EXT_GET_FIRMWARE_INFO, json);
                break;
            case 30:
                respond(Telmeno.GLOBAL_SET_LAUNGUAGE, json);
                break;
            case 31:
                respond(Telmeno.OBD_READ_PID_INFO, json);
                break;
            case 32:
                respond(Telmeno.OBD_READ_PID_VALUE, json);
                break;
            case 33:
                respond(Telmeno.GLOBAL_GET_ECU_TYPE, json);
                break;
            default:
                break;
        }
    }

    /**
     * States 1–3 run again until the next state is set, so a result that is not the one expected
     * next is a repeat and is ignored. The reply carries "ecu" as a JSON string, as its reader
     * parses it a second time.
     */
    private void handleConnectStep(int what, String json) {
        // Result 6 is let through while 7 is awaited, since setupEcu reports before readVin. E.g.
        // with connectStep 3, a repeated result 2 is ignored.
        if (what != connectStep && !(what == 6 && connectStep == 7)) {
            return;
        }
        // Parsed only after the filter, so ignored repeats are never parsed.
        JsonObject result = jsonParser.parse(json).getAsJsonObject();
        switch (what) {
            case 1:
                firmwareVersion = result.get("firmwareVersion").getAsString();
                // connectStep moves before the next mode starts, so that mode's result finds it.
                connectStep = 2;
                session.setMode(2);
                break;
            case 2:
                serialNumber = result.get("sn").getAsString();
                connectStep = 3;
                session.setMode(3);
                break;
            case 3:
                fastCode = result.get("fastCode").getAsString();
                connectStep = 5;
                session.setMode(5);
                break;
            case 5:
                // The vehicle answered.
                if (result.get("isConenctCar").getAsBoolean()) {
                    // setupEcu (6) runs next and goes on to readVin (7) by itself.
                    connectStep = 7;
                    session.setMode(6);
                } else {
                    // Ends the chain: any later result is ignored.
                    connectStep = 0;
                    int status = result.get("status").getAsInt();
                    JsonObject reply = new JsonObject();
                    // A result that reports success without a vehicle is turned into CODE_FAILED,
                    // so this reply never shows success. It carries only the firmware version and
                    // serial.
                    reply.addProperty("status", status != Telmeno.CODE_SUCESS ? status : Telmeno.CODE_FAILED);
                    reply.addProperty("firmwareVersion", firmwareVersion);
                    reply.addProperty("sn", serialNumber);
                    respond(Telmeno.OBD_CONNECT_VEHICEL, reply.toString());
                }
                break;
            case 6:
                JsonObject ecuObject = new JsonObject();
                ecuObject.add("engine", result.get("engine"));
                ecuObject.add("gearbox", result.get("gearbox"));
                // Kept as JSON text for the final reply; connectStep stays 7.
                ecu = ecuObject.toString();
                break;
            case 7:
                // Chain done; repeats of 7 are now ignored.
                connectStep = 0;
                JsonObject reply = new JsonObject();
                reply.add("status", result.get("status"));
                reply.addProperty("firmwareVersion", firmwareVersion);
                reply.addProperty("ecu", ecu);
                reply.add("vin", result.get("vin"));
                reply.addProperty("sn", serialNumber);
                reply.addProperty("fastCode", fastCode);
                respond(Telmeno.OBD_CONNECT_VEHICEL, reply.toString());
                break;
            default:
                break;
        }
    }

    /**
     * EcuSession sends {"status","codes":{"codes":[...]}} per kind. 303 gets the list itself;
     * 302 reads stored (9), pending (10) and permanent (11) in turn and gets the three lists.
     */
    private void handleTroubleCodes(int what, String json) {
        JsonObject result = jsonParser.parse(json).getAsJsonObject();
        JsonElement status = result.get("status");
        // The codes come nested as {"codes":{"codes":[..]}}.
        JsonArray codes = result.getAsJsonObject("codes").getAsJsonArray("codes");
        // The single-group command takes whichever of results 9 to 11 comes first.
        if (codeCommand == Telmeno.OBD_READ_TROUBLE_CODE) {
            codeCommand = 0;
            JsonObject reply = new JsonObject();
            reply.add("status", status);
            reply.add("codes", codes);
            respond(Telmeno.OBD_READ_TROUBLE_CODE, reply.toString());
        } else if (codeCommand == Telmeno.OBD_READ_ALL_TROUBLE_CODE && what == 9 + codeGroups.size()) {
            codeGroups.add(codes);
            // Moves on while groups remain and the last read succeeded; a failure ends the chain
            // early.
            if (what < 11 && status.getAsInt() == Telmeno.CODE_SUCESS) {
                session.setMode(what + 1);
                return;
            }
            codeCommand = 0;
            // Pads to three groups, e.g. a failed stored read gives [stored, [], []] with that
            // failing status.
            while (codeGroups.size() < 3) {
                codeGroups.add(new JsonArray());
            }
            JsonObject reply = new JsonObject();
            // The status is the one from the last group read.
            reply.add("status", status);
            reply.add("codes", codeGroups);
            respond(Telmeno.OBD_READ_ALL_TROUBLE_CODE, reply.toString());
        }
    }

    private void handleReadiness(String json) {
        // The full readiness result goes out as it came.
        if (readinessCommand == Telmeno.OBD_READ_IM_READINESS_ALL) {
            respond(Telmeno.OBD_READ_IM_READINESS_ALL, json);
            return;
        }
        JsonObject result = jsonParser.parse(json).getAsJsonObject();
        // 312 keeps "sinceDTCsCleared" and 313 "thisDrivingCycle"; the reply holds just status and
        // that part.
        String part = readinessCommand == Telmeno.OBD_READ_READINESS_SINCE_DTCS_CLEARED
                ? "sinceDTCsCleared" : "thisDrivingCycle";
        JsonObject reply = new JsonObject();
        reply.add("status", result.get("status"));
        reply.add(part, result.get(part));
        respond(readinessCommand, reply.toString());
    }

    private String readCodeDetail(int make, String code) {
        // Five zero bytes, then make split into high and low bytes, then make itself: make 0x0103
        // gives 1 and 3.
        return session.readCodeDetail((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
                (byte) (make >> 8 & 0xff), (byte) (make & 0xff), make, code);
    }

    private void respond(int cmd, String json) {
        if (responseListener != null) {
            responseListener.onResponse(cmd, json);
        }
    }

    /**
     * Replies that do not come from an EcuSession result are handed to the main thread too, where
     * the screens read them.
     */
    private void post(final int cmd, final String json) {
        // Queued on the main looper, so the reply reaches the listener after the caller returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                respond(cmd, json);
            }
        });
    }

    private static String status(int status) {
        // E.g. status(5) gives {"status":5}.
        return "{\"status\":" + status + "}";
    }

    private JsonObject params(String params) {
        // A null request becomes an empty object, so getInt falls back to its defaults.
        if (params == null) {
            return new JsonObject();
        }
        // Gson's getAsJsonObject throws when the text is not a JSON object.
        return jsonParser.parse(params).getAsJsonObject();
    }

    private static int getInt(JsonObject object, String key, int fallback) {
        // A missing key or a JSON null gives the fallback: {"loop":null} reads as 0.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : fallback;
    }

    private static ArrayList<Integer> pidList(JsonObject request) {
        // {"pids":[{"pid":12},{"pid":13}]} gives [12, 13]; each element must be an object with
        // "pid".
        ArrayList<Integer> pids = new ArrayList<>();
        if (request.has("pids") && request.get("pids").isJsonArray()) {
            for (JsonElement element : request.getAsJsonArray("pids")) {
                pids.add(element.getAsJsonObject().get("pid").getAsInt());
            }
        }
        return pids;
    }
}
