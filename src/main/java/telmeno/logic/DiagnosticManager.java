/*
 * Acts as the shared hub between the app's diagnostic screens and the Telmeno object: it builds
 * JSON request bodies with Gson and sends them through telmeno.run under numbered commands.
 * Replies are fed back into handleResponse or the parse* methods, keyed by the same number. Those
 * methods parse the JSON into beans, refill the cached lists and fields, and return short status
 * strings such as "ok", "okok", "NoSupport" or "disconnectevap". Callers therefore send a command
 * first, pass the reply to the matching handler, and only then read the getters. The class also
 * shows connection dialogs, records and zips feedback files under the app's files directory, and
 * keeps chart graph settings in preferences.
 */
package telmeno.logic;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.MainApplication;
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.Graph;
import telmeno.dal.PidTool;
import telmeno.dal.SelectItem;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.DateUtils;

import com.garnemex.bd310.R;
import com.telmeno.util.LogUtils;
import com.telmeno.util.PrefsUtils;
import com.telmeno.dal.BatteryChartBean;
import com.telmeno.dal.BatteryValueBean;
import com.telmeno.dal.CommonBean;
import com.telmeno.dal.DataStreamBean;
import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.dal.EvapBean;
import com.telmeno.dal.FeedBackBean;
import com.telmeno.dal.Mode09Bean;
import com.telmeno.dal.O2CommonBean;
import com.telmeno.dal.ReadCodeDetailBean;
import com.telmeno.dal.SetEcuBean;
import com.telmeno.dal.TroubleCodeAllBean;
import com.telmeno.dal.TroubleCodeItemBean;
import com.telmeno.sdk.Telmeno;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * One instance is normally reached through getInstance, but the constructor is public, so separate
 * instances with their own caches can also exist.
 */
public class DiagnosticManager {
    /**
     * Shared Gson used by most parse and request methods; a few methods build their own local Gson
     * instead.
     */
    private Gson gson = new Gson();
    private Context context;

    private Telmeno telmeno;
    private static DiagnosticManager instance;
    /**
     * The application context must be MainApplication, because the Telmeno object is taken from
     * its initializer. Every list except pids is created only here and is afterwards only cleared
     * and refilled, never replaced, so a reference a caller got earlier from a getter sees later
     * updates.
     */
    public DiagnosticManager(Context context) {
        this.context = context;
        this.telmeno = ((MainApplication) context.getApplicationContext()).getInitializer().getTelmeno();
        pids = new ArrayList<>();
        codeList1 = new ArrayList<>();
        codeList2 = new ArrayList<>();
        codeList3 = new ArrayList<>();
        frameItems = new ArrayList<>();
        monitorsOne = new ArrayList<>();
        monitorsTwo = new ArrayList<>();
        cids = new ArrayList<>();
        cvns = new ArrayList<>();
        dataStreamItems = new ArrayList<>();
    }

    /**
     * Lazily creates the shared instance with the application context, checking for null again
     * inside the lock so two threads racing here build only one instance.
     */
    public static DiagnosticManager getInstance() {
        if (instance == null) {
            synchronized (DiagnosticManager.class) {
                if (instance == null) {
                    instance = new DiagnosticManager(MainApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    public Telmeno getTelmeno() {
        return telmeno;
    }

    /**
     * Sends a command with no parameter body.
     */
    public void runCommand(int command) {
        telmeno.run(command, null);
    }

    /**
     * The request body is a CommonBean carrying the loop count, serialized to JSON.
     */
    public void runCommandWithLoop(int command, int loop) {
        Gson gson = new Gson();
        CommonBean commonBean = new CommonBean();
        commonBean.setLoop(loop);
        String jsonString = gson.toJson(commonBean);
        telmeno.run(command, jsonString);
    }

    /**
     * Command 303 also carries the current make id from VehicleConnectManager; every other command
     * sends only the type.
     */
    public void runCommandWithType(int command, int type) {
        CommonBean commonBean = new CommonBean();
        if (command == 303) {
            commonBean.setType(type).setMake(VehicleConnectManager.getMakeId());
        } else {
            commonBean.setType(type);
        }
        telmeno.run(command, gson.toJson(commonBean));
    }

    /**
     * Sends command 302 with the make id; the reply is parsed by case 302 of handleResponse into
     * the three code lists.
     */
    public void runMakeQuery() {
        CommonBean commonBean = new CommonBean();
        commonBean.setMake(VehicleConnectManager.getMakeId());
        telmeno.run(302, gson.toJson(commonBean));
    }

    /**
     * Each pid number becomes one Pids entry in the same order, sent under command 307 with type 0
     * and loop 1. For example, [17, 18] gives two entries, 17 then 18. The reply is handled by
     * case 307 of handleResponse.
     */
    public void runPids(ArrayList<Integer> pidSets) {
        ArrayList<CommonBean.Pids> pids = new ArrayList<>();
        for (int i = 0; i < pidSets.size(); i++) {
            CommonBean.Pids pidIttm = new CommonBean.Pids();
            pidIttm.setPid(pidSets.get(i));
            pids.add(pidIttm);
        }
        Gson gson = new Gson();
        CommonBean commonBean = new CommonBean();
        commonBean.setType(0).setPids(pids).setLoop(1);
        String jsonString = gson.toJson(commonBean);
        telmeno.run(307, jsonString);
    }

    /**
     * Returns the voltage only when status is 0; any other status gives 0, so a reading of 0
     * cannot be told apart from a failed reply.
     */
    public double parseBatteryVoltage(String batteryResult) {
        BatteryValueBean batteryResponse = gson.fromJson(batteryResult, BatteryValueBean.class);
        return batteryResponse.getStatus() == 0 ? batteryResponse.getVoltage() : 0;
    }

    /**
     * Last parsed 302 reply; the code lists are built from its three code groups.
     */
    private TroubleCodeAllBean troubleCodeAll;
    /**
     * Replaced wholesale by a successful 306 reply, so unlike the other lists it can change
     * identity or become whatever the reply carried.
     */
    private ArrayList<CommonBean.Pids> pids;
    private ArrayList<SelectItem> codeList1;
    private ArrayList<SelectItem> codeList2;
    private ArrayList<SelectItem> codeList3;
    private ArrayList<SelectItem> frameItems;
    /**
     * Set on every 311 reply, whatever its status.
     */
    private CommonBean commonBean;
    /**
     * Holds the 315 reply, while readCodeDetail below holds the 304 reply; both use the same bean
     * type.
     */
    private ReadCodeDetailBean readCodeResult;
    private DataStreamOneBean dataStreamOne;
    private String vin = "";
    private ArrayList<String> cids;
    private ArrayList<String> cvns;
    private ArrayList<SelectItem> dataStreamItems;
    /**
     * Start at 0, but every 317 reply resets both to -1 first, so after a reply -1 means that pid
     * was not reported.
     */
    private int evapValue1 = 0;
    private int evapValue2 = 0;
    private BatteryChartBean batteryChart;
    private ReadCodeDetailBean readCodeDetail;
    /**
     * Last index passed to setEcu, kept even when it was not sent to the device.
     */
    private int ecu = 0;
    private SetEcuBean setEcuBean;
    private String feedBackData = "";
    private FeedBackBean feedBack;
    private ArrayList<BeanMonitorsOTwo> monitorsOne;
    private ArrayList<BeanMonitorsOTwo> monitorsTwo;
    /**
     * Set by the 310 branch: false when no frame data came back, true otherwise.
     */
    private boolean parseOk = true;
    /**
     * Used to read status and event from raw JSON before choosing which bean to parse into.
     */
    private JsonParser jsonParser = new JsonParser();

    /**
     * Dispatches a reply by the command number it answers. The result string is "" by default;
     * unknown ids and the store-only cases 304, 405 and 105 return "". Some branches return early,
     * which skips the shared return at the end.
     */
    public String handleResponse(int request_id, String result) {
        String revertResult = "";
        switch (request_id) {
            case 302:
                troubleCodeAll = gson.fromJson(result, TroubleCodeAllBean.class);
                // The lists are cleared before the status check, so a status 3 response, or one
                // without codes (a not-ready reply such as {"status":307}), leaves all three empty
                // rather than stale.
                codeList1.clear();
                codeList2.clear();
                codeList3.clear();
                if (troubleCodeAll.getStatus() == 3 || troubleCodeAll.getCodes() == null) {
                    return "";
                } else {
                    // The codes field must hold at least three groups. Group 0 fills codeList1
                    // with item 1, group 1 fills codeList2 with item 2, and group 2 fills
                    // codeList3 with item 3. For example, groups [[A],[],[B,C]] give one, zero and
                    // two items.
                    for (int i = 0; i < troubleCodeAll.getCodes().get(0).size(); i++) {
                        SelectItem items = new SelectItem();
                        items.setTitle(troubleCodeAll.getCodes().get(0).get(i).getCode())
                                .setShow(troubleCodeAll.getCodes().get(0).get(i).getDefine())
                                .setItem(1);
                        codeList1.add(items);
                    }
                    for (int i = 0; i < troubleCodeAll.getCodes().get(1).size(); i++) {
                        SelectItem items = new SelectItem();
                        items.setTitle(troubleCodeAll.getCodes().get(1).get(i).getCode())
                                .setShow(troubleCodeAll.getCodes().get(1).get(i).getDefine())
                                .setItem(2);
                        codeList2.add(items);
                    }
                    for (int i = 0; i < troubleCodeAll.getCodes().get(2).size(); i++) {
                        SelectItem items = new SelectItem();
                        items.setTitle(troubleCodeAll.getCodes().get(2).get(i).getCode())
                                .setShow(troubleCodeAll.getCodes().get(2).get(i).getDefine())
                                .setItem(3);
                        codeList3.add(items);
                    }
                }
                break;
            case 305:
                // The status number is returned as text, e.g. status 0 gives "0".
                revertResult = "" + gson.fromJson(result, CommonBean.class).getStatus();
                break;
            case 304:
                readCodeDetail = gson.fromJson(result, ReadCodeDetailBean.class);
                break;
            case 315:
                readCodeResult = gson.fromJson(result, ReadCodeDetailBean.class);
                // "okok" only on status 0; any other status returns "", while the reply is still
                // stored.
                revertResult = readCodeResult.getStatus() == 0 ? "okok" : "";
                break;
            case 307:
                // The status and event are read from raw JSON first because the two event kinds
                // parse into different beans. A non-zero status returns "" and leaves
                // dataStreamOne and dataStreamItems unchanged.
                JsonObject jsiPid = jsonParser.parse(result).getAsJsonObject();
                int statusPid = jsiPid.get("status").getAsInt();
                if (statusPid == 0) {
                    int eventPid = jsiPid.get("event").getAsInt();
                    // Event 0 is a single reading, stored whole, giving "ok". Any other event is a
                    // list, giving "okok": each value becomes an item titled with PidTool's long
                    // name for its pid, showing the value and tagged with the pid number.
                    if (eventPid == 0) {
                        revertResult = "ok";
                        dataStreamOne = gson.fromJson(result, DataStreamOneBean.class);
                    } else {
                        revertResult = "okok";
                        dataStreamItems.clear();
                        DataStreamBean dataStream = gson.fromJson(result, DataStreamBean.class);
                        for (int i = 0; i < dataStream.getValues().size(); i++) {
                            SelectItem it2 = new SelectItem();
                            it2.setTitle(PidTool.getOutInstance().getLongNameByPid(dataStream.getValues().get(i).getPid()))
                                    .setShow(dataStream.getValues().get(i).getValue())
                                    .setItem(dataStream.getValues().get(i).getPid());
                            dataStreamItems.add(it2);
                        }
                    }
                }
                break;
            case 306:
                CommonBean extraSp = gson.fromJson(result, CommonBean.class);
                // On status 0, the preference flag is set and the pid list is replaced and saved
                // through ConnectHelper; success then falls through with "". Status 300 returns
                // "disconnectevap", and any other status returns "" with pids unchanged.
                if (extraSp.getStatus() == 0) {
                    PrefsUtils.putPref(context, "diagnoicPageThreeDBBaseReadAllowPid", true);
                    pids = extraSp.getPids();
                    ConnectHelper.saveAllowPids(pids);
                } else {
                    if (extraSp.getStatus() == 300) {
                        return "disconnectevap";
                    }
                    return "";
                }
                break;
            case 310:
                LogUtils.logDebug("开始解析冻结帧-----------");
                // Status 10, or a reply without pids (not ready), leaves frameItems empty. Every
                // other status is handled as success.
                frameItems.clear();
                CommonBean frameBean = gson.fromJson(result, CommonBean.class);
                if (frameBean.getStatus() == 10 || frameBean.getPids() == null) {
                    parseOk = false;
                    return "";
                } else {
                    PrefsUtils.putPref(context, "diagnoicPageThreeDBBaseReadAllowPid", true);
                    parseOk = true;
                    ConnectHelper.saveAllowPids(frameBean.getPids());
                    // Each frame pid becomes one item, with its name as title, its value shown and
                    // the pid number as item.
                    for (int j = 0; j < frameBean.getPids().size(); j++) {
                        SelectItem it1 = new SelectItem();
                        it1.setTitle(frameBean.getPids().get(j).getName())
                                .setShow(frameBean.getPids().get(j).getValue())
                                .setItem(frameBean.getPids().get(j).getPid());
                        frameItems.add(it1);
                    }
                }
                break;
            case 311:
                // The reply is parsed twice: once as a bean kept for getCommonBean, and once raw
                // to map the status. Status 0 gives "", 300 gives "disconnectevap" and 10 gives
                // "NoSupport"; any other status also leaves "".
                commonBean = new Gson().fromJson(result, CommonBean.class);
                JsonObject jsiAll = jsonParser.parse(result).getAsJsonObject();
                int statusAll = jsiAll.get("status").getAsInt();
                if (statusAll == 0) {
                    revertResult = "";
                } else if (statusAll == 300) {
                    revertResult = "disconnectevap";
                } else if (statusAll == 10) {
                    revertResult = "NoSupport";
                }
                break;
            case 317:
                // On status 0, each data entry with pid 1 or 2 sets the matching value; entries
                // with other pids are ignored, and with repeated pids the last one wins.
                EvapBean evap = gson.fromJson(result, EvapBean.class);
                evapValue1 = -1;
                evapValue2 = -1;
                revertResult = "";
                if (evap.getStatus() == 0) {
                    revertResult = "ok";
                    for (EvapBean.Data data : evap.getData()) {
                        if (data.getPid() == 1) evapValue1 = data.getResult();
                        if (data.getPid() == 2) evapValue2 = data.getResult();
                    }
                } else if (evap.getStatus() == 300) {
                    revertResult = "disconnectevap";
                }
                break;
            case 318:
                Mode09Bean mode09 = gson.fromJson(result, Mode09Bean.class);
                // The VIN and the lists are reset before the status check, so a "NoSupport" or
                // "disconnectevap" result leaves them empty. A reply without VINs (not ready, such
                // as {"status":307}) counts as "disconnectevap". Only the last VIN in the list is
                // kept: with two VINs, the second wins.
                vin = "";
                cids.clear(); //先清空
                cvns.clear(); //先清空
                if (mode09.getStatus() == 10) {
                    return "NoSupport";
                } else if (mode09.getStatus() == 300 || mode09.getVins() == null) {
                    return "disconnectevap";
                } else {
                    for (int i = 0; i < mode09.getVins().size(); i++) {
                        vin = mode09.getVins().get(i).getVin();
                    }
                    // CIDs and CVNs are added in reply order as two separate lists, so their sizes
                    // need not match; the log line below reports both.
                    for (int i = 0; i < mode09.getCids().size(); i++) {
                        cids.add(mode09.getCids().get(i).getCid());
                    }
                    for (int i = 0; i < mode09.getCvns().size(); i++) {
                        cvns.add(mode09.getCvns().get(i).getCvn());
                    }
                    LogUtils.logDebug("hoemManeger里面两个集合的大小:" + cids.size() + "   " + cvns.size());
                }
                break;
            case 402:
                // The feedBack bean is replaced on every 402 reply, even a failed one.
                feedBack = gson.fromJson(result, FeedBackBean.class);
                revertResult = "";
                if (feedBack.getStatus() == 0) {
                    revertResult = "ok";
                    // feedBackData changes only on status 0. A failed reply keeps the previous
                    // data. The recorded data goes into the day's file the feedback upload zips.
                    feedBackData = feedBack.getData();
                    appendToFile(feedBackData, getFilesDir() + "/OBDCheck/btsorecord/", DateUtils.formatDate(System.currentTimeMillis()) + ".txt");
                }
                break;
            case 403:
                // Command 403 only reports success as "ok"; no data is kept from it apart from the
                // replaced feedBack bean.
                feedBack = gson.fromJson(result, FeedBackBean.class);
                revertResult = "";
                if (feedBack.getStatus() == 0) {
                    revertResult = "ok";
                }
                break;
            case 405:
                // Stored as is for getBatteryChart, with no status check.
                batteryChart = gson.fromJson(result, BatteryChartBean.class);
                break;

            case 406:
                BatteryValueBean battValue = gson.fromJson(result, BatteryValueBean.class);
                // Status 0 gives "ok" and any other status gives "aaa"; the parsed value itself is
                // not kept.
                revertResult = battValue.getStatus() == 0 ? "ok" : "aaa";
                break;
            case 105:
                setEcuBean = gson.fromJson(result, SetEcuBean.class);
                break;
        }
        return revertResult;
    }

    /**
     * Flattens the reply into one row per tid, with its mid as detail plus name, min, value, max,
     * unit and result. For example, two mids with 3 and 1 tids give 4 rows. The rows are built
     * before the status is checked, so a status 10 reply that still carries mids fills the list
     * and also returns "NoSupport". Statuses other than 10 and 300 return "".
     */
    public String parseMonitorsOne(String result) {
        monitorsOne.clear();
        O2CommonBean o2CommonBean = gson.fromJson(result, O2CommonBean.class);
        ArrayList<O2CommonBean.Mids> mids1 = o2CommonBean.getMids();
        // A not-ready reply ({"status":307}) has no mids and leaves the list empty.
        for (int i = 0; mids1 != null && i < mids1.size(); i++) {
            ArrayList<O2CommonBean.Tids> tids = mids1.get(i).getTids();
            for (int j = 0; j < tids.size(); j++) {
                BeanMonitorsOTwo beans = new BeanMonitorsOTwo();
                beans.setDetail(mids1.get(i).getMid())
                        .setContent(tids.get(j).getName())
                        .setMin(tids.get(j).getMinValue())
                        .setMinn(tids.get(j).getValue())
                        .setMax(tids.get(j).getMaxValue())
                        .setUnits(tids.get(j).getUnit())
                        .setResult(tids.get(j).getResult());
                monitorsOne.add(beans);
            }
        }
        if (o2CommonBean.getStatus() == 10) {
            return "NoSupport";
        } else if (o2CommonBean.getStatus() == 300) {
            return "disconnectevap";
        }
        return "";
    }

    /**
     * Same flattening and status mapping as parseMonitorsOne, but into monitorsTwo, so the results
     * of the two requests are kept apart and do not overwrite each other.
     */
    public String parseMonitorsTwo(String result) {
        monitorsTwo.clear();
        O2CommonBean o2CommonBean = gson.fromJson(result, O2CommonBean.class);
        ArrayList<O2CommonBean.Mids> mids1 = o2CommonBean.getMids();
        // A not-ready reply ({"status":307}) has no mids and leaves the list empty.
        for (int i = 0; mids1 != null && i < mids1.size(); i++) {
            ArrayList<O2CommonBean.Tids> tids = mids1.get(i).getTids();
            for (int j = 0; j < tids.size(); j++) {
                BeanMonitorsOTwo beans = new BeanMonitorsOTwo();
                beans.setDetail(mids1.get(i).getMid())
                        .setContent(tids.get(j).getName())
                        .setMin(tids.get(j).getMinValue())
                        .setMinn(tids.get(j).getValue())
                        .setMax(tids.get(j).getMaxValue())
                        .setUnits(tids.get(j).getUnit())
                        .setResult(tids.get(j).getResult());
                monitorsTwo.add(beans);
            }
        }
        if (o2CommonBean.getStatus() == 10) {
            return "NoSupport";
        } else if (o2CommonBean.getStatus() == 300) {
            return "disconnectevap";
        }
        return "";
    }

    /**
     * Replaces only the list chosen by codeType, 1 to 3, tagging each item with that type. Any
     * other codeType parses the reply but changes no list.
     */
    public void parseTroubleCodes(String result, int codeType) {
        TroubleCodeItemBean codeResponse = gson.fromJson(result, TroubleCodeItemBean.class);
        ArrayList<TroubleCodeItemBean.Codes> codes = codeResponse.getCodes();
        // A not-ready reply ({"status":307}) has no codes and changes nothing.
        if (codes == null) return;
        switch (codeType) {
            case 1:
                codeList1.clear();
                for (int j = 0; j < codes.size(); j++) {
                    SelectItem it1 = new SelectItem();
                    it1.setTitle(codes.get(j).getCode()).setShow(codes.get(j).getDefine()).setItem(1);
                    codeList1.add(it1);
                }
                break;
            case 2:
                codeList2.clear();
                for (int j = 0; j < codes.size(); j++) {
                    SelectItem it1 = new SelectItem();
                    it1.setTitle(codes.get(j).getCode()).setShow(codes.get(j).getDefine()).setItem(2);
                    codeList2.add(it1);
                }
                break;
            case 3:
                codeList3.clear();
                for (int j = 0; j < codes.size(); j++) {
                    SelectItem it1 = new SelectItem();
                    it1.setTitle(codes.get(j).getCode()).setShow(codes.get(j).getDefine()).setItem(3);
                    codeList3.add(it1);
                }
                break;
        }
    }

    public DataStreamOneBean getDataStreamOne() {
        return dataStreamOne;
    }
    /**
     * The parameter hides the pids field. Null or empty counts as default. A 12-entry list counts
     * as default only when it starts 18, 17 and ends with 16; the middle entries are not checked.
     * For example, [18, 17, …, 16] of size 12 is true, while the same list starting 17, 18 or with
     * 11 entries is false.
     */
    public boolean isDefaultPidList(ArrayList<Integer> pids) {
        if (pids == null) return true;
        if (pids.size() == 0) return true;
        if (pids.size() == 12) {
            if (pids.get(0) == 18 && pids.get(1) == 17 && pids.get(pids.size() - 1) == 16) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<CommonBean.Pids> getPids() {
        return pids;
    }

    public ArrayList<SelectItem> getCodeList1() {
        return codeList1;
    }

    public ArrayList<SelectItem> getCodeList2() {
        return codeList2;
    }

    public ArrayList<SelectItem> getCodeList3() {
        return codeList3;
    }

    public ArrayList<SelectItem> getFrameItems() {
        return frameItems;
    }

    /**
     * Uses the context passed in, not the stored one, so the dialog attaches to the caller's
     * screen; the OK button only dismisses it.
     */
    public void showCleanFailDialog(Context context) {
        final CommonDialog dialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.diagnoic_cleandefail_dialog, null);
        TextView tvmsg = view.findViewById(R.id.diagnoic_cleanfail_tv);
        tvmsg.setText(context.getString(R.string.connectdefaulttoast));
        Button btnok = view.findViewById(R.id.diagnoic_cleanfail_btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        VehicleConnectManager vcm = VehicleConnectManager.getInstance();
        vcm.showCenterDialog(dialog, true, view, true);
    }

    /**
     * Shown only when UnitConverter.canShowDialog allows it. Connection state 0 picks the
     * connect-device text and image, and any other state picks the vehicle-disconnect text and
     * image.
     */
    public void showDisconnectDialog(Context context, VehicleConnectManager vcm) {
        if (UnitConverter.canShowDialog(context)) {
            final CommonDialog dialog = new CommonDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_disconnect_toast, null);
            Button btnok = view.findViewById(R.id.btn_display_remove_ok);
            TextView tvmsg = view.findViewById(R.id.tv_delete_title);
            ImageView imgshow = view.findViewById(R.id.iv_delete_title);
            if (vcm.getBtConnectState() == 0) {
                tvmsg.setText(context.getString(R.string.pleaseconnectdevicefirst));
                imgshow.setImageResource(R.drawable.obddisconnecttoastp);
            } else {
                tvmsg.setText(context.getResources().getString(R.string.helpViewTwoTopTextFive));
                imgshow.setImageResource(R.drawable.commondisconnectvehicle);
            }

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            vcm.showCenterDialog(dialog, true, view, true);
        }
    }

    /**
     * Same dialog as showDisconnectDialog but with caller-supplied text; the image is left as the
     * layout sets it.
     */
    public void showDisconnectDialogWithText(Context context, VehicleConnectManager vcm, String txt) {
        if (UnitConverter.canShowDialog(context)) {
            final CommonDialog dialog = new CommonDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_disconnect_toast, null);
            Button btnok = view.findViewById(R.id.btn_display_remove_ok);
            TextView tvmsg = view.findViewById(R.id.tv_delete_title);
            tvmsg.setText(txt);
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            vcm.showCenterDialog(dialog, true, view, true);
        }
    }

    public ArrayList<BeanMonitorsOTwo> getMonitorsOne() {
        return monitorsOne;
    }

    public ArrayList<BeanMonitorsOTwo> getMonitorsTwo() {
        return monitorsTwo;
    }

    public CommonBean getCommonBean() {
        return commonBean;
    }

    public ArrayList<String> getCids() {
        LogUtils.logDebug("返回cid的时候的集合大小:" + cids.size());
        return cids;
    }

    public ArrayList<String> getCvns() {
        LogUtils.logDebug("返回cvn的时候的集合大小:" + cvns.size());
        return cvns;
    }

    /**
     * Returns "" before any 318 reply and after a failed one, because the 318 branch resets the
     * VIN first.
     */
    public String getVin2() {
        return vin;
    }

    public ArrayList<SelectItem> getDataStreamItems() {
        return dataStreamItems;
    }

    public int getEvapValue1() {
        return evapValue1;
    }

    public int getEvapValue2() {
        return evapValue2;
    }

    public BatteryChartBean getBatteryChart() {
        return batteryChart;
    }

    /**
     * Sends command 304 with the code and make id; the reply is stored by handleResponse and read
     * through getReadCodeDetail.
     */
    public void requestCodeDetail(String code, int makeId) {
        ReadCodeDetailBean detailBean = new ReadCodeDetailBean();
        detailBean.setCode(code).setMake(makeId);
        String jsonString = gson.toJson(detailBean);
        telmeno.run(304, jsonString);
    }

    /**
     * The make id here comes from the VehicleConnectManager instance, not the static getter used
     * by runMakeQuery. The reply goes to case 315 and is read through getReadCodeResult.
     */
    public void sendReadCodes(ArrayList<ReadCodeDetailBean.Codes> list) {
        ReadCodeDetailBean rst = new ReadCodeDetailBean();
        rst.setMake(VehicleConnectManager.getInstance().getMakeId()).setCodes(list);
        String jString = gson.toJson(rst);
        LogUtils.logDebug("传进去的rst:" + jString);
        telmeno.run(315, jString);
    }

    public ReadCodeDetailBean getReadCodeDetail() {
        return readCodeDetail;
    }

    public ReadCodeDetailBean getReadCodeResult() {
        return readCodeResult;
    }
    /**
     * The index is stored before the state check, so getEcu returns it even when nothing was sent.
     * The device's reply, under command 105, is kept in setEcuBean.
     */
    public void setEcu(int ecuIndex) {
        this.ecu = ecuIndex;
        // only sent to the device in connection state 2
        if (VehicleConnectManager.getInstance().getBtConnectState() == 2) {
            SetEcuBean ecuBean = new SetEcuBean();
            ecuBean.setEcu(ecuIndex);
            String jsonString = gson.toJson(ecuBean);
            telmeno.run(105, jsonString);
        }
    }
    public int getEcu() { return ecu; }

    public SetEcuBean getSetEcuBean() {
        return setEcuBean;
    }

    public String getFeedBackData() {
        return feedBackData;
    }

    /**
     * Returns false when the path does not exist; otherwise it deletes a file directly or a
     * directory with everything inside it.
     */
    public boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        if (!file.exists()) {  //判断是否待删除目录是否存在
            System.out.println("删除文件失败:" + sPath + "不存在！");
            return false;
        }
        if (file.isFile()) {
            flag = deleteSingleFile(sPath);
        } else { //否则目录也要删除
            flag = deleteDirectory(sPath);
        }
        return flag;
    }
    /**
     * Contents are removed depth first before the directory itself, because File.delete fails on a
     * non-empty directory. The loop stops at the first failure, which leaves the remaining entries
     * in place and returns false.
     */
    public boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分割符结尾，自动添加文件分割符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + sPath + "不存在！");
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
//删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + sPath + "成功！");
            return true;
        } else {
            return false;
        }
    }
    /**
     * Returns false for a missing path, for a directory, or when the delete itself fails.
     */
    public boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * createFile runs first; the existence check below then also creates any missing parent
     * folders with mkdirs. Mode "rwd" writes the content synchronously to storage. Seeking to the
     * current length appends, so "abc" written to a 10-byte file lands at offset 10 and the file
     * becomes 13 bytes. The text is encoded with the platform default charset.
     */
    public void appendToFile(String msg, String filePath, String fName) {
        createFile(filePath, fName);
        String fileName = filePath + fName;
        try {
            File file2 = new File(fileName);
            if (!file2.exists()) {
                // 先判断文件是否存在
                file2.getParentFile().mkdirs();
                file2.createNewFile();
            }
            // 打开一个随机访问文件流，按读写方式
            RandomAccessFile randomFile = new RandomAccessFile(file2, "rwd");
            // 文件长度，字节数
            long fileLength = file2.length();
            // 将写文件指针移到文件尾。
            randomFile.seek(fileLength);
            randomFile.write(msg.getBytes());
            randomFile.close();
        } catch (Exception e) {
        }
    }
    /**
     * folderPath must end with a separator, because the name is simply appended to it. makeDirs
     * creates only the last folder level. The File is returned even when creating it threw, and
     * the exception is printed.
     */
    public File createFile(String folderPath, String fileName) {
        makeDirs(folderPath);
        File file = null;
        try {
            file = new File(folderPath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * Uses mkdir, so the folder is created only when its parent already exists; an exception is
     * logged rather than thrown.
     */
    public static void makeDirs(String filePath) {
        try {
            File folder = new File(filePath);
            if (!folder.exists()) {
                folder.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * Archives a file or directory to destPath, naming entries relative to the path's parent
     * folder. finish writes the archive's closing data, and close in finally releases the stream
     * even when adding entries fails.
     */
    public static void zipFile(String path, String destPath) throws Exception {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destPath));
        try {
            File file = new File(path);
            LogUtils.logDebug("压缩---->"+file.getParent()+"==="+file.getAbsolutePath());
            addToZip(file.getParent() + File.separator, file.getName(), zos);
            zos.finish();
        } finally {
            zos.close();
        }
    }

    /**
     * Returns at once when there is no stream. A file is copied in 4096-byte chunks under an entry
     * named by its own name only, so files from subdirectories land at the archive's top level. An
     * empty directory gets an entry of its name plus a separator, while a non-empty directory gets
     * no entry of its own, only entries for its contents.
     */
    private static void addToZip(String folderString, String fileString, ZipOutputStream zipOutputSteam) throws Exception {
        LogUtils.logDebug("folderString:"+folderString+"\nfileString:"+fileString+"\n==========================");
        if (zipOutputSteam == null)
            return;
        File file = new File(folderString + fileString);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputSteam.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
                zipOutputSteam.closeEntry();
            } finally {
                inputStream.close();
            }
        } else {
            String[] fileList = file.list();
            // 如果没有子文件, 则添加进去即可
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            // 如果有子文件, 遍历子文件
            for (int i = 0; i < fileList.length; i++) {
                addToZip(folderString + fileString + "/", fileList[i], zipOutputSteam);
            }
        }
    }
    /**
     * Clears the list in place, so references that callers already hold see it empty.
     */
    public void clearDataStreamItems() {
        dataStreamItems.clear();
    }
    /**
     * Requests pids 17 and 18 through runPids, which sends them under command 307.
     */
    public void requestDefaultPids() {
        ArrayList<Integer> pids = new ArrayList<>();
        pids.add(17); pids.add(18);
        runPids(pids);
    }

    /**
     * Stored as a JSON list under the preference key "Graphs", which loadGraphs reads back.
     */
    public void saveGraphs(Context context, List<Graph> graphs) {
        String graphsJson = new Gson().toJson(graphs);
        PrefsUtils.putPref(context, "Graphs", graphsJson);
    }

    /**
     * A missing or blank preference yields four default graphs: pids 17, 18, 6 and 21 at indexes 0
     * to 3, all enabled and smoothed, each with its own ARGB colour. These defaults are written
     * back, so the next load reads them from preferences.
     */
    public List<Graph> loadGraphs(Context context) {
        String graphsLast = PrefsUtils.getPref(context, "Graphs", "") == null ?
                "" : PrefsUtils.getPref(context, "Graphs", "").toString();
        List<Graph> showPids;
        Gson gson = new Gson();
        if (graphsLast != null && !graphsLast.trim().equals("")) {
            showPids = gson.fromJson(graphsLast, new TypeToken<List<Graph>>(){}.getType());
        } else {
            Graph graph = new Graph();
            graph.setIndex(0); graph.setPid(17); graph.setPidName("RPM");
            graph.setEnable(true); graph.setSmooth(true); graph.setColor(0xff64b4ff);
            Graph graph1 = new Graph();
            graph1.setIndex(1); graph1.setPid(18); graph1.setPidName("VSS");
            graph1.setEnable(true); graph1.setSmooth(true); graph1.setColor(0xffffc12d);
            Graph graph2 = new Graph();
            graph2.setIndex(2); graph2.setPid(6); graph2.setPidName("ECT");
            graph2.setEnable(true); graph2.setSmooth(true); graph2.setColor(0xffc281fd);
            Graph graph3 = new Graph();
            graph3.setIndex(3); graph3.setPid(21); graph3.setPidName("MAF");
            graph3.setEnable(true); graph3.setSmooth(true); graph3.setColor(0xff55e1fe);
            showPids = new ArrayList<>();
            showPids.add(graph); showPids.add(graph1); showPids.add(graph2); showPids.add(graph3);
            PrefsUtils.putPref(context, "Graphs", gson.toJson(showPids));
        }
        return showPids;
    }

    /**
     * Absolute path of the app's internal files folder from the stored context; the feedback
     * record path in case 402 is built on it.
     */
    public String getFilesDir() { return context.getFilesDir().getAbsolutePath(); }

}
