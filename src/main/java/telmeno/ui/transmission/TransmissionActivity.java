/*
 * Drives an ECU diagnostic report screen. A report runs as a chain: each SDK response handled in
 * telmenoListener fills one section's status icon, colors and detail text, then sends the request
 * for the next section while a report is still running. Parsed results stay in the activity's
 * fields, and the section click handlers later read them to build full-screen detail dialogs,
 * including a live PID stream with running minimum, maximum and average. Background tasks
 * broadcast back to a receiver registered in onCreate to restore button clickability after short
 * delays. initViews must run before the click setup and resetReportState, because both use the
 * views and lists it creates.
 */
package telmeno.ui.transmission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.logic.UnitConverter;
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.PidTool;
import telmeno.dal.SelectItem;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.PidSelectAdapter2;
import telmeno.ui.adapter.CodeListAdapter;
import telmeno.ui.adapter.MonitorAdapter;
import telmeno.ui.adapter.MonitorListAdapter;
import telmeno.ui.adapter.DataStreamAdapter;
import telmeno.ui.adapter.FreezeItemAdapter;
import telmeno.ui.adapter.ImreadAdapter;
import telmeno.ui.dtc.DTCActivity;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.OBDDiagnoicReportWaitView;
import telmeno.widget.ancelhome.anim.BackgroundCycler;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;

import com.garnemex.bd310.R;
import com.telmeno.util.NumberParser;
import com.telmeno.util.LogUtils;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.TaskExecutor;
import com.telmeno.util.ToastUtil;
import com.telmeno.dal.CommonBean;
import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.sdk.Telmeno;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

/**
 * 变速箱
 */
public class TransmissionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Chooses how the 314 branch parses a reply. The branch increments it from 0 to 1 before
     * sending the second 314 request, so the second reply takes the step 1 path. resetReportState
     * puts it back to 0 for the next report.
     */
    private int reportStep = 0;//监视器请求的步骤：0为O2传感器，1为模式六
    /**
     * True whenever no report is running. Every step of the response chain checks it before
     * sending its next request. Setting it true (stop button, 203 response or completion)
     * therefore ends the chain after the response already in flight.
     */
    private boolean reportIdle = true;
    private long reportStartTime = 0L;//本次诊断开始时间
    private ImageView stateShowButton, stateButton;
    private BroadcastReceiver commandReceiver;
    private HelpChartDialog reportDialog;
    private ImageView finishButton, troubleCodeArrow, readyArrow, freezeArrow, modeSixArrow, modeNineArrow, pidArrow, otwoArrow, readyStatusIcon,
            troubleCodeStatusIcon, freezeStatusIcon, modeSixStatusIcon, modeNineStatusIcon, pidStatusIcon, otwoStatusIcon;
    private TextView stateText, progressPipeText, progressPercentText, readyTitle, readyDetail, troubleCodeTitle, troubleCodeDetail,
            freezeTitle, freezeDetail, modeSixTitle, modeSixDetail, modeNineTitle, modeNineDetail, pidTitle, pidDetail, otwoTitle, otwoDetail;
    private OBDDiagnoicReportWaitView reportWaitView;
    private BackgroundCycler progressAnimation;
    private LinearLayout readyLayout, troubleCodeLayout, freezeLayout, modeSixLayout, modeNineLayout, otwoLayout, pidLayout;
    private HelpChartDialog troubleCodeDialog, readinessDialog, freezeDialog, modeSixDialog, modeNineDialog, pidDialog, otwoDialog, pidSelectDialog;
    private int dtcCount, launchCount;//故障码个数、本页面启动次数
    private String dtcName, milStatusCode, milName, modeNineCvn = "", modeNineStatus = "";//DTC名、MIL状态码、MIL名、模式九显示值、模式九应答状态
    /**
     * showProgressNumbers turns true only in the start animation's onFinish, so step numbers are
     * written only after that animation. diagnosticReady is set by a successful 105 reply with a
     * nonzero ECU and cleared by a 203 response; toggleDiagnosis starts a report only while it is
     * true.
     */
    private boolean showProgressNumbers, diagnosticReady, readinessSupported, freezeSupported, modeSixSupported, otwoSupported;//是否显示进度数值、是否已进入变速箱，是否支持就绪、冻结帧、模式六、O2传感器
    private CommonBean.SinceDTCsClearedBean sinceDtcsCleared;
    private ArrayList<CommonBean.SinceDTCsData> clearedDtcs, drivingCycleDtcs;//自故障码清除以来的监测数据、本驾驶循环的监测数据
    private ArrayList<SelectItem> currentDtcs, pendingDtcs, permanentDtcs;//故障码，未决码，永久故障码
    private ArrayList<SelectItem> freezeFrames;//冻结帧
    /**
     * availablePids is rebuilt from the manager on every 306 response. selectedPids is kept
     * index-aligned with selectedPidItems: row i of the stream dialog shows the PID at
     * selectedPids index i, so every add or remove must touch both lists at the same position.
     */
    private ArrayList<Integer> availablePids, selectedPids;//所有可用PID，已选择的PID
    private ArrayList<BeanMonitorsOTwo> otwoSensors, modeSixMonitors;//O2传感器监视器，模式六监视器
    private ArrayList<String> cvnItems, modeNineItems;//模式九CVN列表，模式九数据列表
    /**
     * Counts failed 105 replies and is never reset here. With the check placed before the
     * increment, failures one to three pass silently (0→1, 1→2, 2→3), and the fourth and every
     * later failure opens the exit-failed dialog.
     */
    private int retryCount = 0;
    /**
     * Shared two-decimal formatter for live PID readings, so 12.5 becomes "12.50" and 7 becomes
     * "7.00".
     */
    private DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao("0.00");
    private ArrayList<SelectItem> selectedPidItems;
    /**
     * Taken when the views are set up. onDestroy reads it to add this session's whole seconds to
     * the stored usage total.
     */
    private long sessionStartMillis;
    private RelativeLayout remainToastView;
    private TextView remainToastText;
    private Animation rotateAnimation;
    private VehicleConnectManager connectionManager;
    private DiagnosticManager diagnosticManager;
    private DataStreamAdapter pidAdapter;
    private ListView pidListView;
    /**
     * Registered with the SDK in onResume and removed in onDestroy. It branches on the response
     * type, and returns null for every type.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int type, String data) {
            // A report moves through the types in this order: 311, 302, 310, 306, 314 (step 0),
            // 314 (step 1), 318. Progress shows 10, 20, 40, 60, 70, 80 and 100 percent. Each step
            // clears the rotating animation on the icon it just finished and starts it on the next
            // section's icon.
            switch (type) {
                // Connection-loss branch. It shows the connect prompt and clears diagnosticReady,
                // so a later start has to set the ECU again. If a report was running, it is marked
                // stopped and idle so that any later response does not send another request.
                case 203:
                    remainToastView.setVisibility(View.VISIBLE);
                    remainToastText.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                    diagnosticReady = false;
                    if (progressAnimation != null) progressAnimation.stop();
                    stateButton.setVisibility(View.GONE);
                    stateShowButton.setVisibility(View.VISIBLE);
                    progressPipeText.setText("");
                    if (!reportIdle) {
                        stateText.setText(getResources().getString(R.string.stop));
                        reportIdle = true;
                    }
                    break;
                // Reply to setEcu. Status 0 with getEcu() equal to 0 means the exit worked, so the
                // activity finishes here rather than in the exit button handler. Status 0 with any
                // other ECU marks the screen ready to run reports. A nonzero status counts toward
                // retryCount.
                case 105://设置ECU的应答：进入或退出变速箱
                    diagnosticManager.handleResponse(type, data);
                    if (diagnosticManager.getSetEcuBean().getStatus() == 0) {
                        if (diagnosticManager.getEcu() == 0) {
                            LogUtils.logDebug("走到退出成功了-----------");
                            TransmissionActivity.this.finish();
                        } else {
                            diagnosticReady = true;
                        }
                    } else {
                        if (retryCount > 2) showExitFailedDialog();
                        retryCount++;
                    }
                    break;
                // Fills availablePids from the parsed PID list in the manager's order. A nonempty
                // list makes the PID entry show its count in the passing color. An empty list
                // greys the entry and swaps its arrow.
                case 306:
                    diagnosticManager.handleResponse(type, data);
                    ArrayList<CommonBean.Pids> pids = diagnosticManager.getPids();
                    availablePids.clear();
                    for (int i = 0; i < pids.size(); i++) {
                        availablePids.add(pids.get(i).getPid());
                    }
                    otwoStatusIcon.setImageResource(R.drawable.diagnoicreportwait);
                    pidStatusIcon.clearAnimation();
                    otwoStatusIcon.startAnimation(rotateAnimation);
                    if (availablePids.size() != 0) {
                        pidTitle.setTextColor(Color.parseColor("#7DF3F1"));
                        pidDetail.setTextColor(Color.parseColor("#7DF3F1"));
                        pidDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + availablePids.size() + " " + getResources().getString
                                (R.string.diagnoicpagefourthreetwo));
                        pidStatusIcon.setImageResource(R.drawable.diagnoicreporttrue);
                    } else {
                        pidTitle.setTextColor(Color.parseColor("#61848487"));
                        pidDetail.setTextColor(Color.parseColor("#61848487"));
                        pidArrow.setImageResource(R.drawable.enterb);
                        pidStatusIcon.setImageResource(R.drawable.diagnoicreportwrong);
                    }
                    progressPercentText.setText("60%");
                    reportWaitView.setJindu(60);
                    if (showProgressNumbers) progressPipeText.setText("60");
                    // reportStep is still 0 here after resetReportState, so this first 314 request
                    // is parsed by the step 0 path.
                    if (!reportIdle) diagnosticManager.runCommandWithType(314, reportStep);
                    break;
                // Live stream sample. It is handled only when handleResponse returns "ok" and the
                // bean's event is 0. The sample's PID is looked up in selectedPids, and the
                // matching index is used in selectedPidItems. A PID that is not currently selected
                // changes nothing.
                case 307:
                    if (diagnosticManager.handleResponse(type, data).equals("ok")) {
                        DataStreamOneBean bean = diagnosticManager.getDataStreamOne();
                        int pid = bean.getPid();
                        int valueType = bean.getValue().getValueType();
                        String tempValue = bean.getValue().getValue();
                        if (bean.getEvent() == 0) {
                            try {
                                for (int i = 0; i < selectedPids.size(); i++) {
                                    if (selectedPids.get(i) == pid) {
                                        // Value types other than 0 and 1 are shown as the raw
                                        // string in the title only; their maximum, minimum and
                                        // average are not touched.
                                        if (valueType != 0 && valueType != 1) {
                                            selectedPidItems.get(i).setTitle(tempValue);
                                        } else {
                                            // The reading is parsed with 0f passed as the
                                            // fallback, then converted through UnitConverter using
                                            // the row's unit and PID, so stored statistics are in
                                            // the unit shown on that row.
                                            float floatValue = NumberParser.parseFloat(tempValue, 0f);
                                            float value = UnitConverter.convertValue(TransmissionActivity.this, floatValue, selectedPidItems.get(i).getUnit(),
                                                    selectedPidItems.get(i).getItem());
                                            //这些PID按整数显示
                                            if (pid == 6 || pid == 17 || pid == 18) {
                                                updatePidValue(value, i);
                                            } else {
                                                selectedPidItems.get(i).setTitle(value + "");
                                                if (selectedPidItems.get(i).getI() == 0) {
                                                    selectedPidItems.get(i).setValue("" + decimalFormat.format(value));
                                                    selectedPidItems.get(i).setShow("" + decimalFormat.format(value));
                                                }
                                                // Raises the stored maximum when the new reading
                                                // exceeds it. The minimum check below lowers show
                                                // the same way.
                                                if (value > Float.valueOf(selectedPidItems.get(i).getValueNA())) {
                                                    selectedPidItems.get(i).setValue("" + decimalFormat.format(value));
                                                }
                                                if (value < Float.valueOf(selectedPidItems.get(i).getShowNA())) {
                                                    selectedPidItems.get(i).setShow("" + decimalFormat.format(value));
                                                }
                                                selectedPidItems.get(i).setContent("" + decimalFormat.format((Float.valueOf(selectedPidItems.get(i).getContentNA())
                                                        * selectedPidItems.get(i).getI() + value) / (selectedPidItems.get(i).getI() + 1)));
                                                selectedPidItems.get(i).setI(selectedPidItems.get(i).getI() + 1);
                                            }
                                        }
                                        // The break stops at the first matching PID, so each
                                        // sample updates at most one row.
                                        pidAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                // First report step. The manager's readiness data is copied into fields and the
                // readiness section by updateReadinessSection, which also sets 10 percent.
                case 311:
                    diagnosticManager.handleResponse(type, data);
                    troubleCodeStatusIcon.setImageResource(R.drawable.diagnoicreportwait);
                    readyStatusIcon.clearAnimation();
                    troubleCodeStatusIcon.startAnimation(rotateAnimation);
                    updateReadinessSection();
                    if (showProgressNumbers) progressPipeText.setText("10");
                    // runMakeQuery is the request that continues the chain after readiness. It is
                    // sent only while the report is still running.
                    if (!reportIdle) diagnosticManager.runMakeQuery();
                    break;
                // Stores the three code lists from the manager. Any code in any list makes the
                // section use the failing color and show the combined count; no codes gives the
                // passing icon.
                case 302:
                    diagnosticManager.handleResponse(type, data);
                    freezeStatusIcon.setImageResource(R.drawable.diagnoicreportwait);
                    troubleCodeStatusIcon.clearAnimation();
                    freezeStatusIcon.startAnimation(rotateAnimation);
                    currentDtcs = diagnosticManager.getCodeList1();
                    pendingDtcs = diagnosticManager.getCodeList2();
                    permanentDtcs = diagnosticManager.getCodeList3();
                    if (currentDtcs.size() + pendingDtcs.size() + permanentDtcs.size() > 0) {
                        troubleCodeDetail.setText(getResources().getString(R.string.diagnoicpagefourtwoone) + (currentDtcs.size() + pendingDtcs.size() + permanentDtcs
                                .size()));
                        troubleCodeStatusIcon.setImageResource(R.drawable.diagnoicreportwrong);
                        troubleCodeTitle.setTextColor(Color.parseColor("#FF5D71"));
                        troubleCodeDetail.setTextColor(Color.parseColor("#FF5D71"));
                    } else {
                        troubleCodeStatusIcon.setImageResource(R.drawable.diagnoicreporttrue);
                        troubleCodeTitle.setTextColor(Color.parseColor("#7DF3F1"));
                        troubleCodeDetail.setTextColor(Color.parseColor("#7DF3F1"));
                    }
                    progressPercentText.setText("20%");
                    reportWaitView.setJindu(20);
                    if (showProgressNumbers) progressPipeText.setText("20");
                    if (!reportIdle) diagnosticManager.runCommand(310);
                    break;
                // Freeze frame step. The raw data string is passed on because updateFreezeSection
                // reads the response status from it, not from the manager.
                case 310:
                    diagnosticManager.handleResponse(type, data);
                    pidStatusIcon.setImageResource(R.drawable.diagnoicreportwait);
                    freezeStatusIcon.clearAnimation();
                    pidStatusIcon.startAnimation(rotateAnimation);
                    updateFreezeSection(data);
                    if (showProgressNumbers) progressPipeText.setText("40");
                    if (!reportIdle) diagnosticManager.runCommand(306);
                    break;
                // Type 314 is answered twice per report. reportStep tells the replies apart: step
                // 0 fills otwoSensors and step 1 fills modeSixMonitors.
                case 314:
                    switch (reportStep) {
                        case 0:
                            // Incrementing before the parse means the request sent at the end of
                            // this branch carries step 1.
                            reportStep++;
                            diagnosticManager.parseMonitorsOne(data);
                            modeSixStatusIcon.setImageResource(R.drawable.diagnoicreportwait);
                            otwoStatusIcon.clearAnimation();
                            modeSixStatusIcon.startAnimation(rotateAnimation);
                            otwoSensors = diagnosticManager.getMonitorsOne();
                            // The status comes from parsing the raw JSON with Gson. A nonzero
                            // status and an empty monitor list both grey the section and clear
                            // otwoSupported. Only a zero status with entries shows a count.
                            if ((new Gson().fromJson(data, CommonBean.class)).getStatus() == 0) {
                                if (otwoSensors.size() == 0) {
                                    otwoTitle.setTextColor(Color.parseColor("#61848487"));
                                    otwoDetail.setTextColor(Color.parseColor("#61848487"));
                                    otwoArrow.setImageResource(R.drawable.enterb);
                                    otwoStatusIcon.setImageResource(R.drawable.montiornotcomplete);
                                    otwoSupported = false;
                                } else {
                                    otwoTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                    otwoDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                    otwoDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + otwoSensors.size() + " " +
                                            getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    otwoStatusIcon.setImageResource(R.drawable.diagnoicreporttrue);
                                    boolean isRed = false;
                                    // Any monitor whose result is not 0 turns the whole O2 section
                                    // to the failing color and icon, even if the others passed.
                                    for (int i = 0; i < otwoSensors.size(); i++) {
                                        if (otwoSensors.get(i).getResult() != 0) {
                                            isRed = true;
                                        }
                                    }
                                    if (isRed) {
                                        otwoTitle.setTextColor(Color.parseColor("#FF5D71"));
                                        otwoDetail.setTextColor(Color.parseColor("#FF5D71"));
                                        otwoStatusIcon.setImageResource(R.drawable.diagnoicreportwrong);
                                    }
                                }
                            } else {
                                otwoTitle.setTextColor(Color.parseColor("#61848487"));
                                otwoDetail.setTextColor(Color.parseColor("#61848487"));
                                otwoArrow.setImageResource(R.drawable.enterb);
                                otwoStatusIcon.setImageResource(R.drawable.montiornotcomplete);
                                otwoSupported = false;
                            }
                            progressPercentText.setText("70%");
                            reportWaitView.setJindu(70);
                            if (showProgressNumbers) progressPipeText.setText("70");
                            if (!reportIdle) diagnosticManager.runCommandWithType(314, reportStep);
                            break;
                        case 1:
                            diagnosticManager.parseMonitorsTwo(data);
                            modeNineStatusIcon.setImageResource(R.drawable.diagnoicreportwait);
                            modeSixStatusIcon.clearAnimation();
                            modeNineStatusIcon.startAnimation(rotateAnimation);
                            modeSixMonitors = diagnosticManager.getMonitorsTwo();
                            // Same rule as the first monitor step: a nonzero status or an empty
                            // list greys the section and clears modeSixSupported. Otherwise the
                            // count is shown, and any nonzero result turns it to the failing
                            // color.
                            if ((new Gson().fromJson(data, CommonBean.class)).getStatus() == 0) {
                                if (modeSixMonitors.size() == 0) {
                                    modeSixTitle.setTextColor(Color.parseColor("#61848487"));
                                    modeSixDetail.setTextColor(Color.parseColor("#61848487"));
                                    modeSixArrow.setImageResource(R.drawable.enterb);
                                    modeSixStatusIcon.setImageResource(R.drawable.montiornotcomplete);
                                    modeSixSupported = false;
                                } else {
                                    modeSixTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                    modeSixDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                    modeSixDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + modeSixMonitors.size() + " " +
                                            getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    modeSixStatusIcon.setImageResource(R.drawable.diagnoicreporttrue);
                                    boolean isRed = false;
                                    for (int i = 0; i < modeSixMonitors.size(); i++) {
                                        if (modeSixMonitors.get(i).getResult() != 0) {
                                            isRed = true;
                                            break;
                                        }
                                    }
                                    if (isRed) {
                                        modeSixTitle.setTextColor(Color.parseColor("#FF5D71"));
                                        modeSixDetail.setTextColor(Color.parseColor("#FF5D71"));
                                        modeSixStatusIcon.setImageResource(R.drawable.diagnoicreportwrong);
                                    }
                                }
                            } else {
                                modeSixTitle.setTextColor(Color.parseColor("#61848487"));
                                modeSixDetail.setTextColor(Color.parseColor("#61848487"));
                                modeSixArrow.setImageResource(R.drawable.enterb);
                                modeSixStatusIcon.setImageResource(R.drawable.montiornotcomplete);
                                modeSixSupported = false;
                            }
                            progressPercentText.setText("80%");
                            reportWaitView.setJindu(80);
                            if (showProgressNumbers) progressPipeText.setText("80");
                            if (!reportIdle) diagnosticManager.runCommand(318);
                            break;
                    }
                    break;
                // Final step. The status string from handleResponse is kept for the mode nine
                // dialog, which checks it for "NoSupport". The section is greyed only when the CVN
                // string and both lists are all empty.
                case 318:
                    modeNineStatus = diagnosticManager.handleResponse(type, data);
                    modeNineStatusIcon.clearAnimation();
                    modeNineItems = diagnosticManager.getCids();
                    cvnItems = diagnosticManager.getCvns();
                    modeNineCvn = diagnosticManager.getVin2();
                    if (modeNineCvn.equals("") && modeNineItems.size() == 0 && cvnItems.size() == 0) {
                        modeNineTitle.setTextColor(Color.parseColor("#61848487"));
                        modeNineDetail.setTextColor(Color.parseColor("#61848487"));
                        modeNineArrow.setImageResource(R.drawable.enterb);
                        modeNineStatusIcon.setImageResource(R.drawable.montiornotcomplete);
                    } else {
                        modeNineTitle.setTextColor(Color.parseColor("#7DF3F1"));
                        modeNineDetail.setTextColor(Color.parseColor("#7DF3F1"));
                        // The count adds one for a nonempty modeNineCvn. For example, 2 items, 3
                        // CVN entries and a nonempty modeNineCvn give 2 + 1 + 3 = 6.
                        if (!modeNineCvn.equals("")) {
                            modeNineDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + (modeNineItems.size() + 1 + cvnItems.size()) +
                                    " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                        } else {
                            modeNineDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + (modeNineItems.size() + 0 + cvnItems.size()) +
                                    " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                        }
                        modeNineStatusIcon.setImageResource(R.drawable.diagnoicreporttrue);
                    }
                    // Completion: the progress animation stops, the start button shows again, and
                    // command 103 is sent if the report was still running.
                    progressPercentText.setText("100%");
                    reportWaitView.setJindu(100);
                    progressAnimation.stop();
                    stateButton.setVisibility(View.GONE);
                    stateShowButton.setVisibility(View.VISIBLE);
                    progressPipeText.setText("");
                    if (!reportIdle) diagnosticManager.runCommand(103);
                    /********************************************启用各项详情入口********************************************/
                    troubleCodeLayout.setEnabled(true);
                    readyLayout.setEnabled(true);
                    freezeLayout.setEnabled(true);
                    modeSixLayout.setEnabled(true);
                    modeNineLayout.setEnabled(true);
                    otwoLayout.setEnabled(true);
                    pidLayout.setEnabled(true);
                    /********************************************更改状态**********************************************/
                    stateText.setText(getResources().getString(R.string.diagnoiccomplete));
                    reportIdle = true;
                    break;
                default:
                    break;
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transmission);
        /***********************************************初始化View**************************************************/
        initViews();
        setupWindowFlags();
        resetReportState();
        if (connectionManager.getBtConnectState() == 2) {
            if (connectionManager.getGearbox() == 1) {
                diagnosticManager.setEcu(1);
            } else {
                // Connected, but getGearbox() did not return 1: no ECU request is sent, so
                // diagnosticReady stays false and a start tap tries setEcu(1) itself.
                remainToastView.setVisibility(View.VISIBLE);
                remainToastText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
            }
        } else {
            remainToastView.setVisibility(View.VISIBLE);
            if (connectionManager.getBtConnectState() == 0) {
                remainToastText.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
            } else {
                remainToastText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
            }
        }
        /*****************************************************注册广播*******************************************************/
        commandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    case 20://停止诊断后恢复开始按钮可点击
                        stateButton.setClickable(true);
                        stateShowButton.setClickable(true);
                        break;
                    case 29://恢复各项详情入口可点击
                        troubleCodeLayout.setClickable(true);
                        readyLayout.setClickable(true);
                        freezeLayout.setClickable(true);
                        modeSixLayout.setClickable(true);
                        modeNineLayout.setClickable(true);
                        pidLayout.setClickable(true);
                        otwoLayout.setClickable(true);
                        break;
                }
            }
        };
        // The action string must match the one used in scheduleClickRestore and the stop branch of
        // toggleDiagnosis, or their broadcasts are never delivered here. The receiver is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bluetooth---service---baseAllautophix");
        registerReceiver(commandReceiver, intentFilter);
    }

    /*********************************************************显示空数据************************************************/
    private void showEmptyDataDialog(String title, String style) {
        // The two-argument dialog is built first and replaced by the one-argument form on tablets.
        // The other detail dialogs repeat this pattern.
        reportDialog = new HelpChartDialog(TransmissionActivity.this, true);
        if (UnitConverter.isTablet(TransmissionActivity.this)) reportDialog = new HelpChartDialog(TransmissionActivity.this);
        View toastView = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.common_reportnodata, null);
        TextView tvTitle = (TextView) toastView.findViewById(R.id.tv_diagnoic_titlemain);
        tvTitle.setText(title);
        ImageView finishImage = (ImageView) toastView.findViewById(R.id.iv_diagno_finish);
        finishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportDialog.dismiss();
            }
        });
        ImageView image = (ImageView) toastView.findViewById(R.id.ivmaintoastview);
        TextView text = (TextView) toastView.findViewById(R.id.tvmaintoastview);
        switch (style) {
            case "0":
                image.setImageResource(R.drawable.sou);
                text.setText(getResources().getString(R.string.commonCueNotHaveTroubleCode));
                break;
            case "1":
                image.setImageResource(R.drawable.sou);
                text.setText(getResources().getString(R.string.commonCueNotHaveFreeze));
                break;
            default:
                image.setImageResource(R.drawable.les);
                text.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                break;
        }
        connectionManager.showFullDialog(reportDialog, true, toastView, false);
    }

    /*******************************************************按钮点击监听************************************************/
    private void setupWindowFlags() {
        troubleCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                troubleCodeLayout.setClickable(false);
                scheduleClickRestore();
                // With all three code lists empty, the generic empty card is shown instead of the
                // code dialog.
                if (currentDtcs.size() == 0 && pendingDtcs.size() == 0 && permanentDtcs.size() == 0) {
                    showEmptyDataDialog(getResources().getString(R.string.diagnoictitleone), "0");
                } else {
                    troubleCodeDialog = new HelpChartDialog(TransmissionActivity.this, true);
                    if (UnitConverter.isTablet(TransmissionActivity.this)) troubleCodeDialog = new HelpChartDialog(TransmissionActivity.this);
                    View view2 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.commom_trouble_code, null);
                    ImageView image = (ImageView) view2.findViewById(R.id.common_code_return);
                    TextView tvTotal = (TextView) view2.findViewById(R.id.common_code_tvtotalcount);
                    TextView tvImport = (TextView) view2.findViewById(R.id.common_code_tvimportantcount);
                    RelativeLayout re1 = (RelativeLayout) view2.findViewById(R.id.common_code_reCurrent);
                    RelativeLayout re2 = (RelativeLayout) view2.findViewById(R.id.common_code_rePending);
                    RelativeLayout re3 = (RelativeLayout) view2.findViewById(R.id.common_code_rePermanent);
                    ListViewLinearLayout lv1 = (ListViewLinearLayout) view2.findViewById(R.id.common_code_lvCurrent);
                    ListViewLinearLayout lv2 = (ListViewLinearLayout) view2.findViewById(R.id.common_code_lvPending);
                    ListViewLinearLayout lv3 = (ListViewLinearLayout) view2.findViewById(R.id.common_code_lvPermanent);
                    // The total counts codes in all three lists, and the second figure counts only
                    // currentDtcs. For example, 2 current, 1 pending and 0 permanent show 3 and 2.
                    tvTotal.setText((currentDtcs.size() + pendingDtcs.size() + permanentDtcs.size()) + "");
                    tvImport.setText(currentDtcs.size() + "");
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            troubleCodeDialog.dismiss();
                        }
                    });
                    // Each empty list gets its own "none" label, so the dialog can show some
                    // groups filled and others empty.
                    if (currentDtcs.size() == 0) {
                        TextView tvno1 = (TextView) view2.findViewById(R.id.trouble_nodata_toastone);
                        tvno1.setVisibility(View.VISIBLE);
                    }
                    if (pendingDtcs.size() == 0) {
                        TextView tvno2 = (TextView) view2.findViewById(R.id.trouble_nodata_toasttwo);
                        tvno2.setVisibility(View.VISIBLE);
                    }
                    if (permanentDtcs.size() == 0) {
                        TextView tvno3 = (TextView) view2.findViewById(R.id.trouble_nodata_toastthree);
                        tvno3.setVisibility(View.VISIBLE);
                    }
                    CodeListAdapter adapter1 = new CodeListAdapter(TransmissionActivity.this);
                    CodeListAdapter adapter2 = new CodeListAdapter(TransmissionActivity.this);
                    CodeListAdapter adapter3 = new CodeListAdapter(TransmissionActivity.this);
                    adapter1.setItems(currentDtcs);
                    adapter2.setItems(pendingDtcs);
                    adapter3.setItems(permanentDtcs);
                    lv1.setAdapter(adapter1);
                    lv2.setAdapter(adapter2);
                    lv3.setAdapter(adapter3);
                    // The tapped position indexes the same list that feeds this view's adapter.
                    // The code title is passed to DTCActivity as "codecode" with state 2.
                    lv1.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                            Intent intent = new Intent(TransmissionActivity.this, DTCActivity.class);
                            intent.putExtra("state", 2);
                            intent.putExtra("codecode", currentDtcs.get(position).getTitle());
                            VehicleConnectManager.getInstance().startIntent(intent, TransmissionActivity.this);
                        }
                    });
                    lv2.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                            Intent intent = new Intent(TransmissionActivity.this, DTCActivity.class);
                            intent.putExtra("state", 2);
                            intent.putExtra("codecode", pendingDtcs.get(position).getTitle());
                            VehicleConnectManager.getInstance().startIntent(intent, TransmissionActivity.this);
                        }
                    });
                    lv3.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                            Intent intent = new Intent(TransmissionActivity.this, DTCActivity.class);
                            intent.putExtra("state", 2);
                            intent.putExtra("codecode", permanentDtcs.get(position).getTitle());
                            VehicleConnectManager.getInstance().startIntent(intent, TransmissionActivity.this);
                        }
                    });
                    connectionManager.showFullDialog(troubleCodeDialog, true, view2, false);
                }
            }
        });
        readyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readyLayout.setClickable(false);
                scheduleClickRestore();
                // sinceDTCsDatas comes from the bean stored at the readiness step, while the
                // driving-cycle list is read again from the manager when tapped.
                ArrayList<CommonBean.SinceDTCsData> sinceDTCsDatas = (ArrayList<CommonBean.SinceDTCsData>) sinceDtcsCleared.getData();
                ArrayList<CommonBean.SinceDTCsData> cycleDatas = (ArrayList<CommonBean.SinceDTCsData>) diagnosticManager.getCommonBean().getThisDrivingCycle().getData();
                if (sinceDTCsDatas.size() == 0 && cycleDatas.size() == 0) {
                    showEmptyDataDialog(getResources().getString(R.string.monitortests), "2");
                } else {
                    readinessDialog = new HelpChartDialog(TransmissionActivity.this, true);
                    if (UnitConverter.isTablet(TransmissionActivity.this)) readinessDialog = new HelpChartDialog(TransmissionActivity.this);
                    View view2 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.commom_im_readiness, null);
                    ImageView image = (ImageView) view2.findViewById(R.id.common_imread_return);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            readinessDialog.dismiss();
                        }
                    });
                    RelativeLayout re1 = (RelativeLayout) view2.findViewById(R.id.common_imread_recar);
                    ImageView imgCar = (ImageView) view2.findViewById(R.id.common_imread_ivcar);
                    ImageView imgWrong = (ImageView) view2.findViewById(R.id.common_imread_ivtoastwrong);
                    ImageView imgTrue = (ImageView) view2.findViewById(R.id.common_imread_ivtoasttrue);
                    TextView tvTop = (TextView) view2.findViewById(R.id.common_imread_tvtop);
                    TextView tvBottom = (TextView) view2.findViewById(R.id.common_imread_tvbottom);
                    ImageView imgLine = (ImageView) view2.findViewById(R.id.common_imread_ivline);
                    LinearLayout lin2 = (LinearLayout) view2.findViewById(R.id.common_imread_lintop);
                    TextView tvTitle = (TextView) view2.findViewById(R.id.common_imread_tvtitledriving);
                    ListViewLinearLayout lv = (ListViewLinearLayout) view2.findViewById(R.id.common_imread_lv);
                    ImreadAdapter adapter = new ImreadAdapter(TransmissionActivity.this);
                    if (sinceDTCsDatas.size() != 0) {
                        re1.setVisibility(View.VISIBLE);
                        boolean isWrong = false;
                        // A status of 3 in either list marks the car image, divider and text with
                        // the failing color, even if the code count is zero.
                        for (int i = 0; i < sinceDTCsDatas.size(); i++) {
                            if (sinceDTCsDatas.get(i).getStatus() == 3) isWrong = true;
                        }
                        for (int i = 0; i < cycleDatas.size(); i++) {
                            if (cycleDatas.get(i).getStatus() == 3) isWrong = true;
                        }
                        if (sinceDtcsCleared.getMilStatus() == 1) {
                            tvBottom.setText(sinceDtcsCleared.getMilName() + ":" + getResources().getString(R.string.on));
                        } else {
                            tvBottom.setText(sinceDtcsCleared.getMilName() + ":" + getResources().getString(R.string.offreport));
                        }
                        // The car shows the passing color only when the code count is zero or less
                        // and no entry has status 3. Both branches show the same name:count text;
                        // only the colors and image differ.
                        if (sinceDtcsCleared.getDtcCount() <= 0 && !isWrong) {
                            imgCar.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
                            imgTrue.setVisibility(View.GONE);
                            imgWrong.setVisibility(View.GONE);
                            imgLine.setBackgroundColor(Color.parseColor("#7DF3F1"));
                            tvTop.setTextColor(Color.parseColor("#7DF3F1"));
                            tvBottom.setTextColor(Color.parseColor("#7DF3F1"));
                            tvTop.setText(sinceDtcsCleared.getDtcName() + ":" + sinceDtcsCleared.getDtcCount());
                        } else {
                            imgCar.setImageResource(R.drawable.diagnoic_waitcarnewred);
                            imgTrue.setVisibility(View.GONE);
                            imgWrong.setVisibility(View.GONE);
                            imgLine.setBackgroundColor(Color.parseColor("#FF5D71"));
                            tvTop.setTextColor(Color.parseColor("#FF5D71"));
                            tvBottom.setTextColor(Color.parseColor("#FF5D71"));
                            tvTop.setText(sinceDtcsCleared.getDtcName() + ":" + sinceDtcsCleared.getDtcCount());
                        }
                    } else {
                        // With no since-clear data, both the car summary and the top block are
                        // hidden, and only the driving-cycle list is shown.
                        re1.setVisibility(View.GONE);
                        lin2.setVisibility(View.GONE);
                    }
                    if (cycleDatas.size() == 0) {
                        tvTitle.setVisibility(View.GONE);
                    }
                    adapter.setItems(sinceDTCsDatas, cycleDatas);
                    lv.setAdapter(adapter);
                    connectionManager.showFullDialog(readinessDialog, true, view2, false);
                }
            }
        });
        freezeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                freezeLayout.setClickable(false);
                scheduleClickRestore();
                // freezeFrames is the list replaced at the 310 step. If it is empty, the
                // freeze-specific empty card is shown.
                if (freezeFrames.size() == 0) {
                    showEmptyDataDialog(getResources().getString(R.string.diagnoictitletwo), "1");
                } else {
                    freezeDialog = new HelpChartDialog(TransmissionActivity.this, true);
                    if (UnitConverter.isTablet(TransmissionActivity.this)) freezeDialog = new HelpChartDialog(TransmissionActivity.this);
                    View view2 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.commom_freeze_frame, null);
                    ImageView image = (ImageView) view2.findViewById(R.id.common_freeze_return);
                    ListView lv = (ListView) view2.findViewById(R.id.common_freeze_lv);
                    FreezeItemAdapter adapter = new FreezeItemAdapter(TransmissionActivity.this);
                    adapter.setItems(freezeFrames);
                    lv.setAdapter(adapter);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            freezeDialog.dismiss();
                        }
                    });
                    connectionManager.showFullDialog(freezeDialog, true, view2, false);
                }
            }
        });
        // Reuses the freeze frame layout with a new title. Its list adapter shows modeSixMonitors,
        // which the 314 step 1 branch filled.
        modeSixLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeSixLayout.setClickable(false);
                scheduleClickRestore();
                if (modeSixMonitors.size() == 0) {
                    showEmptyDataDialog(getResources().getString(R.string.monitorMode06Title), "2");
                } else {
                    modeSixDialog = new HelpChartDialog(TransmissionActivity.this, true);
                    if (UnitConverter.isTablet(TransmissionActivity.this)) modeSixDialog = new HelpChartDialog(TransmissionActivity.this);
                    View view2 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.commom_freeze_frame, null);
                    TextView title = (TextView) view2.findViewById(R.id.common_freeze_tvtitle);
                    title.setText(getResources().getString(R.string.monitorMode06Title));
                    ImageView image = (ImageView) view2.findViewById(R.id.common_freeze_return);
                    ListView lv = (ListView) view2.findViewById(R.id.common_freeze_lv);
                    MonitorListAdapter adapter = new MonitorListAdapter(TransmissionActivity.this);
                    adapter.setItems(modeSixMonitors);
                    lv.setAdapter(adapter);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            modeSixDialog.dismiss();
                        }
                    });
                    connectionManager.showFullDialog(modeSixDialog, true, view2, false);
                }
            }
        });
        // Unlike the other entries, this one has no empty check and always opens the dialog. Empty
        // lists are shown as one "not supported" row each, and an empty modeNineCvn shows red "not
        // supported" header text.
        modeNineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeNineLayout.setClickable(false);
                scheduleClickRestore();
                modeNineDialog = new HelpChartDialog(TransmissionActivity.this, true);
                if (UnitConverter.isTablet(TransmissionActivity.this)) modeNineDialog = new HelpChartDialog(TransmissionActivity.this);
                View view2 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.commom_mode09_pagefour, null);
                ImageView image = (ImageView) view2.findViewById(R.id.common_mode09_ivreturn);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        modeNineDialog.dismiss();
                    }
                });
                RelativeLayout lin = (RelativeLayout) view2.findViewById(R.id.common_mode09_retitle);
                lin.setVisibility(View.VISIBLE);
                TextView tvMode = (TextView) view2.findViewById(R.id.tv_modenine_v);
                ListViewLinearLayout lv1 = (ListViewLinearLayout) view2.findViewById(R.id.lv_monitors_modenine);
                ListViewLinearLayout lv2 = (ListViewLinearLayout) view2.findViewById(R.id.lv_monitors_modenine_cvn);
                MonitorAdapter adapter1 = new MonitorAdapter(TransmissionActivity.this, 0);
                MonitorAdapter adapter2 = new MonitorAdapter(TransmissionActivity.this, 1);
                tvMode.setText(modeNineCvn);
                if (modeNineCvn.equals("")) {
                    tvMode.setText(getResources().getString(R.string.notsupportmodenine));
                    tvMode.setTextColor(getResources().getColor(R.color.cmRed));
                }
                if (modeNineItems.size() == 0) modeNineItems.add(getResources().getString(R.string.notsupportmodenine));
                if (cvnItems.size() == 0) cvnItems.add(getResources().getString(R.string.notsupportmodenine));
                adapter1.setItems(modeNineItems);
                lv1.setAdapter(adapter1);
                adapter2.setItems(cvnItems);
                lv2.setAdapter(adapter2);
                // When the 318 reply status was "NoSupport", both lists are cleared and refilled
                // with one placeholder each after the adapters were set, and the header switches
                // to the red text.
                if (modeNineStatus.equals("NoSupport")) {
                    modeNineItems.clear();
                    cvnItems.clear();
                    tvMode.setText(getResources().getString(R.string.notsupportmodenine));
                    tvMode.setTextColor(getResources().getColor(R.color.cmRed));
                    modeNineItems.add(getResources().getString(R.string.notsupportmodenine));
                    cvnItems.add(getResources().getString(R.string.notsupportmodenine));
                }
                connectionManager.showFullDialog(modeNineDialog, true, view2, false);
            }
        });
        // The PID entry opens the live stream dialog only if the 306 step found at least one PID.
        pidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pidLayout.setClickable(false);
                scheduleClickRestore();
                if (availablePids.size() == 0) {
                    showEmptyDataDialog(getResources().getString(R.string.diagnoictitlethree), "2");
                } else {
                    showPidSelectDialog();
                }
            }
        });
        otwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otwoLayout.setClickable(false);
                scheduleClickRestore();
                if (otwoSensors.size() == 0) {
                    showEmptyDataDialog(getResources().getString(R.string.otwosensor), "2");
                } else {
                    otwoDialog = new HelpChartDialog(TransmissionActivity.this, true);
                    if (UnitConverter.isTablet(TransmissionActivity.this)) otwoDialog = new HelpChartDialog(TransmissionActivity.this);
                    View view2 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.commom_freeze_frame, null);
                    TextView title = (TextView) view2.findViewById(R.id.common_freeze_tvtitle);
                    title.setText(getResources().getString(R.string.otwosensor));
                    ImageView image = (ImageView) view2.findViewById(R.id.common_freeze_return);
                    ListView lv = (ListView) view2.findViewById(R.id.common_freeze_lv);
                    MonitorListAdapter adapter = new MonitorListAdapter(TransmissionActivity.this);
                    adapter.setItems(otwoSensors);
                    lv.setAdapter(adapter);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            otwoDialog.dismiss();
                        }
                    });
                    connectionManager.showFullDialog(otwoDialog, true, view2, false);
                }
            }
        });
    }

    //500毫秒后广播恢复各项详情入口可点击
    private void scheduleClickRestore() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 29);
                    sendBroadcast(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**********************************************初始化View***************************************************/
    private void initViews() {
        // Both managers are singletons shared with the rest of the app. The listener and several
        // handlers reach them through these fields, so this must run first in onCreate.
        diagnosticManager = DiagnosticManager.getInstance();
        connectionManager = VehicleConnectManager.getInstance();
        finishButton = (ImageView) this.findViewById(R.id.iv_transmission_finish);
        finishButton.setOnClickListener(this);
        stateText = (TextView) this.findViewById(R.id.tv_diareport_state);
        stateButton = (ImageView) this.findViewById(R.id.iv_diareport_state);
        stateButton.setOnClickListener(this);
        stateShowButton = (ImageView) this.findViewById(R.id.iv_diareport_state_show);
        stateShowButton.setOnClickListener(this);
        progressPipeText = (TextView) this.findViewById(R.id.tv_diareport_state_pipe);
        progressPercentText = (TextView) this.findViewById(R.id.tv_diareport_wait);
        reportWaitView = (OBDDiagnoicReportWaitView) this.findViewById(R.id.view_reportwait);
        troubleCodeLayout = (LinearLayout) this.findViewById(R.id.re_diareportmore_troublecode);
        readyLayout = (LinearLayout) this.findViewById(R.id.re_diareportmore_ready);
        freezeLayout = (LinearLayout) this.findViewById(R.id.re_diareportmore_freeze);
        modeSixLayout = (LinearLayout) this.findViewById(R.id.re_diareportmore_modesix);
        modeNineLayout = (LinearLayout) this.findViewById(R.id.re_diareportmore_modenine);
        pidLayout = (LinearLayout) this.findViewById(R.id.re_diareportmore_pid);
        otwoLayout = (LinearLayout) this.findViewById(R.id.re_diareportmore_otwo);
        readyArrow = (ImageView) this.findViewById(R.id.iv_report_moreone);
        troubleCodeArrow = (ImageView) this.findViewById(R.id.iv_report_moretwo);
        freezeArrow = (ImageView) this.findViewById(R.id.iv_report_morethree);
        modeSixArrow = (ImageView) this.findViewById(R.id.iv_report_morefour);
        modeNineArrow = (ImageView) this.findViewById(R.id.iv_report_morefive);
        pidArrow = (ImageView) this.findViewById(R.id.iv_report_moresix);
        otwoArrow = (ImageView) this.findViewById(R.id.iv_report_moreseven);
        readyStatusIcon = (ImageView) this.findViewById(R.id.iv_report_showone);
        troubleCodeStatusIcon = (ImageView) this.findViewById(R.id.iv_report_showtwo);
        freezeStatusIcon = (ImageView) this.findViewById(R.id.iv_report_showthree);
        modeSixStatusIcon = (ImageView) this.findViewById(R.id.iv_report_showfour);
        modeNineStatusIcon = (ImageView) this.findViewById(R.id.iv_report_showfive);
        pidStatusIcon = (ImageView) this.findViewById(R.id.iv_report_showsix);
        otwoStatusIcon = (ImageView) this.findViewById(R.id.iv_report_showseven);
        readyTitle = (TextView) this.findViewById(R.id.tv_report_readytitle);
        readyDetail = (TextView) this.findViewById(R.id.tv_report_readydetail);
        troubleCodeTitle = (TextView) this.findViewById(R.id.tv_report_codetitle);
        troubleCodeDetail = (TextView) this.findViewById(R.id.tv_report_codedetail);
        freezeTitle = (TextView) this.findViewById(R.id.tv_report_freezetitle);
        freezeDetail = (TextView) this.findViewById(R.id.tv_report_freezedetail);
        modeSixTitle = (TextView) this.findViewById(R.id.tv_report_modesixtitle);
        modeSixDetail = (TextView) this.findViewById(R.id.tv_report_modesixdetail);
        modeNineTitle = (TextView) this.findViewById(R.id.tv_report_modeninetitle);
        modeNineDetail = (TextView) this.findViewById(R.id.tv_report_modeninedetail);
        pidTitle = (TextView) this.findViewById(R.id.tv_report_pidtitle);
        pidDetail = (TextView) this.findViewById(R.id.tv_report_piddetail);
        otwoTitle = (TextView) this.findViewById(R.id.tv_report_otwotitle);
        otwoDetail = (TextView) this.findViewById(R.id.tv_report_otwodetail);
        // Every list is allocated here. resetReportState and the click handlers call size() or
        // clear() on them without null checks.
        dtcCount = 0;
        dtcName = "";
        milStatusCode = "";
        milName = "";
        clearedDtcs = new ArrayList<>();
        drivingCycleDtcs = new ArrayList<>();
        otwoSensors = new ArrayList<>();
        modeSixMonitors = new ArrayList<>();
        modeNineItems = new ArrayList<>();
        cvnItems = new ArrayList<>();
        currentDtcs = new ArrayList<>();
        pendingDtcs = new ArrayList<>();
        permanentDtcs = new ArrayList<>();
        freezeFrames = new ArrayList<>();
        // All sections start as supported. Report steps clear these flags when a section's reply
        // has a nonzero status or comes back empty.
        readinessSupported = true;
        freezeSupported = true;
        modeSixSupported = true;
        otwoSupported = true;
        availablePids = new ArrayList<>();
        sinceDtcsCleared = new CommonBean.SinceDTCsClearedBean();
        sessionStartMillis = System.currentTimeMillis();
        // Launch counter read from preferences with 0 as the default. onDestroy writes it back
        // incremented by one.
        launchCount = (Integer) PrefsUtils.getPref(this, "userinfo_moduletransmission_times", 0);
        remainToastView = (RelativeLayout) this.findViewById(R.id.remaintoastview);
        remainToastText = (TextView) this.findViewById(R.id.tvmaintoastview);
        // A single rotate animation is shared by all status icons. Each report step clears it from
        // the finished icon before starting it on the next one.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_transmission_finish:
                if (connectionManager.getBtConnectState() == 2) {
                    diagnosticManager.setEcu(0);
                    ToastUtil.showToast(this, getResources().getString(R.string.transmissionquittoast), 0);
                } else {
                    finish();
                }
                break;
            // Both start buttons lead to toggleDiagnosis. Only one of them is visible at a time:
            // the shown one while idle, the animated one while running.
            case R.id.iv_diareport_state://诊断按钮点击
                toggleDiagnosis();
                break;
            case R.id.iv_diareport_state_show://诊断按钮点击
                toggleDiagnosis();
                break;
        }
    }

    //更新就绪部分
    private void updateReadinessSection() {
        sinceDtcsCleared = diagnosticManager.getCommonBean().getSinceDTCsCleared();
        clearedDtcs = (ArrayList<CommonBean.SinceDTCsData>) sinceDtcsCleared.getData();
        drivingCycleDtcs = (ArrayList<CommonBean.SinceDTCsData>) diagnosticManager.getCommonBean().getThisDrivingCycle().getData();
        dtcName = sinceDtcsCleared.getDtcName();
        dtcCount = sinceDtcsCleared.getDtcCount();
        milName = sinceDtcsCleared.getMilName();
        // A MIL status of 1 stores "01"; any other value stores "02".
        if (sinceDtcsCleared.getMilStatus() == 1) {
            milStatusCode = "01";
        } else {
            milStatusCode = "02";
        }
        int status = diagnosticManager.getCommonBean().getStatus();
        if (status == 0) {
            if (clearedDtcs.size() == 0 && drivingCycleDtcs.size() == 0) {
                readyTitle.setTextColor(Color.parseColor("#7DF3F1"));
                readyDetail.setTextColor(Color.parseColor("#7DF3F1"));
                readyDetail.setText(getResources().getString(R.string.diagnoicpagefouroneone) + " 0 " + getResources().getString(R.string.diagnoicpagefouronetwo) + "0");
                readyStatusIcon.setImageResource(R.drawable.diagnoicreporttrue);
            } else {
                // Entries with status 2 and status 3 are counted across both lists. For example,
                // since-clear statuses [2, 3, 2] and cycle statuses [2] give 3 and 1; the nonzero
                // status 3 count turns the section to the failing color.
                int currenSize = 0;
                for (int i = 0; i < clearedDtcs.size(); i++) {
                    if (clearedDtcs.get(i).getStatus() == 2) currenSize++;
                }
                for (int i = 0; i < drivingCycleDtcs.size(); i++) {
                    if (drivingCycleDtcs.get(i).getStatus() == 2) currenSize++;
                }
                int isOn = 0;
                for (int i = 0; i < clearedDtcs.size(); i++) {
                    if (clearedDtcs.get(i).getStatus() == 3) isOn++;
                }
                for (int i = 0; i < drivingCycleDtcs.size(); i++) {
                    if (drivingCycleDtcs.get(i).getStatus() == 3) isOn++;
                }
                // The passing color needs both no status 3 entries and a code count of zero or
                // less; either condition alone switches to the failing color.
                if (isOn == 0 && sinceDtcsCleared.getDtcCount() <= 0) {
                    readyTitle.setTextColor(Color.parseColor("#7DF3F1"));
                    readyDetail.setTextColor(Color.parseColor("#7DF3F1"));
                    readyStatusIcon.setImageResource(R.drawable.diagnoicreporttrue);
                } else {
                    readyTitle.setTextColor(Color.parseColor("#FF5D71"));
                    readyDetail.setTextColor(Color.parseColor("#FF5D71"));
                    readyStatusIcon.setImageResource(R.drawable.diagnoicreportwrong);
                }
                readyDetail.setText(getResources().getString(R.string.diagnoicpagefouroneone) + " " + currenSize + " " + getResources().getString(R.string.diagnoicpagefouronetwo) + isOn);
            }
        } else {
            readyTitle.setTextColor(Color.parseColor("#61848487"));
            readyDetail.setTextColor(Color.parseColor("#61848487"));
            readyArrow.setImageResource(R.drawable.enterb);
            readyStatusIcon.setImageResource(R.drawable.montiornotcomplete);
            readinessSupported = false;
        }
        progressPercentText.setText("10%");
        reportWaitView.setJindu(10);
    }

    //更新冻结帧部分
    private void updateFreezeSection(String data) {
        freezeFrames = diagnosticManager.getFrameItems();
        if ((new Gson().fromJson(data, CommonBean.class)).getStatus() == 0) {
            if (freezeFrames.size() > 0) {
                freezeTitle.setTextColor(Color.parseColor("#FF5D71"));
                freezeDetail.setTextColor(Color.parseColor("#FF5D71"));
                freezeDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + freezeFrames.size() + " " + getResources().getString(R
                        .string.diagnoicpagefourthreetwo));
                freezeStatusIcon.setImageResource(R.drawable.diagnoicreportwrong);
            } else {
                freezeTitle.setTextColor(Color.parseColor("#7DF3F1"));
                freezeDetail.setTextColor(Color.parseColor("#7DF3F1"));
                freezeStatusIcon.setImageResource(R.drawable.diagnoicreporttrue);
            }
        } else {
            freezeTitle.setTextColor(Color.parseColor("#7DF3F1"));
            freezeDetail.setTextColor(Color.parseColor("#7DF3F1"));
            freezeStatusIcon.setImageResource(R.drawable.diagnoicreporttrue);
            freezeSupported = false;
        }
        progressPercentText.setText("40%");
        reportWaitView.setJindu(40);
    }

    @Override
    protected void onResume() {
        super.onResume();
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    //退出失败对话框
    private void showExitFailedDialog() {
        final CommonDialog commonDialog = new CommonDialog(TransmissionActivity.this);
        View viewRemark = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.dialog_display_remove_display_battery, null);
        Button btnorder = (Button) viewRemark.findViewById(R.id.btn_display_remove_ok);
        Button btnReset = (Button) viewRemark.findViewById(R.id.btn_display_remove_cancel);
        TextView textView = (TextView) (viewRemark.findViewById(R.id.tv_delete_title));
        textView.setText(getResources().getString(R.string.transmissionExitFaileCueRetry));
        btnorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diagnosticManager.setEcu(0);
                commonDialog.dismiss();
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        Button btnDisconnect = (Button) viewRemark.findViewById(R.id.btn_display_remove_disconnect);
        btnDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diagnosticManager.runCommand(203);
                connectionManager.onDisconnected();
                commonDialog.dismiss();
                TransmissionActivity.this.finish();
            }
        });
        connectionManager.showFullDialog(commonDialog, true, viewRemark, true);
    }

    //重置报表状态
    private void resetReportState() {
        reportStep = 0;
        dtcCount = 0;
        dtcName = "";
        milStatusCode = "";
        milName = "";
        sinceDtcsCleared = new CommonBean.SinceDTCsClearedBean();
        // The lists are cleared in place, not replaced. Report steps that assign new lists from
        // the manager replace these references later.
        clearedDtcs.clear();
        drivingCycleDtcs.clear();
        otwoSensors.clear();
        modeSixMonitors.clear();
        modeNineItems.clear();
        cvnItems.clear();
        modeNineCvn = "";
        currentDtcs.clear();
        pendingDtcs.clear();
        permanentDtcs.clear();
        freezeFrames.clear();
        reportIdle = true;
        progressPercentText.setText("0%");
        reportWaitView.setJindu(0);
        readyTitle.setTextColor(Color.parseColor("#4f4f4f"));
        readyDetail.setTextColor(Color.parseColor("#4f4f4f"));
        troubleCodeTitle.setTextColor(Color.parseColor("#4f4f4f"));
        troubleCodeDetail.setTextColor(Color.parseColor("#4f4f4f"));
        freezeTitle.setTextColor(Color.parseColor("#4f4f4f"));
        freezeDetail.setTextColor(Color.parseColor("#4f4f4f"));
        modeSixTitle.setTextColor(Color.parseColor("#4f4f4f"));
        modeSixDetail.setTextColor(Color.parseColor("#4f4f4f"));
        modeNineTitle.setTextColor(Color.parseColor("#4f4f4f"));
        modeNineDetail.setTextColor(Color.parseColor("#4f4f4f"));
        pidTitle.setTextColor(Color.parseColor("#4f4f4f"));
        pidDetail.setTextColor(Color.parseColor("#4f4f4f"));
        otwoTitle.setTextColor(Color.parseColor("#4f4f4f"));
        otwoDetail.setTextColor(Color.parseColor("#4f4f4f"));
        readyDetail.setText(getResources().getString(R.string.diagnoicpagefourtoastdisone));
        troubleCodeDetail.setText(getResources().getString(R.string.diagnoicpagefourtoastdistwo));
        freezeDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        modeSixDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        modeNineDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        pidDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        otwoDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        readyArrow.setImageResource(R.drawable.enter);
        troubleCodeArrow.setImageResource(R.drawable.enter);
        freezeArrow.setImageResource(R.drawable.enter);
        modeSixArrow.setImageResource(R.drawable.enter);
        modeNineArrow.setImageResource(R.drawable.enter);
        pidArrow.setImageResource(R.drawable.enter);
        otwoArrow.setImageResource(R.drawable.enter);
        readinessSupported = true;
        freezeSupported = true;
        modeSixSupported = true;
        otwoSupported = true;
        troubleCodeStatusIcon.setImageResource(R.drawable.montiornotcomplete);
        freezeStatusIcon.setImageResource(R.drawable.montiornotcomplete);
        modeSixStatusIcon.setImageResource(R.drawable.montiornotcomplete);
        modeNineStatusIcon.setImageResource(R.drawable.montiornotcomplete);
        pidStatusIcon.setImageResource(R.drawable.montiornotcomplete);
        otwoStatusIcon.setImageResource(R.drawable.montiornotcomplete);
        readyStatusIcon.setImageResource(R.drawable.montiornotcomplete);
        /********************************************禁用各项详情入口********************************************/
        pidLayout.setEnabled(false);
        troubleCodeLayout.setEnabled(false);
        freezeLayout.setEnabled(false);
        modeSixLayout.setEnabled(false);
        modeNineLayout.setEnabled(false);
        otwoLayout.setEnabled(false);
        readyLayout.setEnabled(false);
        // progressAnimation is null until the first report starts, which is why this call, unlike
        // the one in the stop branch, is guarded.
        if (progressAnimation != null) progressAnimation.stop();
        stateButton.setVisibility(View.GONE);
        stateShowButton.setVisibility(View.VISIBLE);
        stateText.setText("");
        showProgressNumbers = false;
        progressPipeText.setText("");
    }

    @Override
    public void onBackPressed() {
        // Back press follows the exit button: connected means ask the ECU to switch back and wait
        // for the 105 reply; otherwise leave at once.
        if (connectionManager.getBtConnectState() == 2) {
            diagnosticManager.setEcu(0);
            ToastUtil.showToast(this, getResources().getString(R.string.transmissionquittoast), 0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            PrefsUtils.putPref(this, "userinfo_moduletransmission_times", launchCount + 1);
            long usageTime = (System.currentTimeMillis() - sessionStartMillis) / 1000;
            long totalTime = usageTime + (Integer) PrefsUtils.getPref(this, "userinfo_moduletransmission_time", 0);
            PrefsUtils.putPref(this, "userinfo_moduletransmission_time", (int) totalTime);
        } catch (Exception e) {
        }
        diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
        unregisterReceiver(commandReceiver);
    }

    //数据流
    private void showPidSelectDialog() {
        pidDialog = new HelpChartDialog(TransmissionActivity.this, true);
        if (UnitConverter.isTablet(TransmissionActivity.this)) pidDialog = new HelpChartDialog(TransmissionActivity.this);
        View view = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.dialogtranmissionpid, null);
        ImageView finishImage = (ImageView) view.findViewById(R.id.iv_diagno_finish);
        finishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diagnosticManager.runCommand(103);
                pidDialog.dismiss();
            }
        });
        pidListView = (ListView) view.findViewById(R.id.mylv_complete);
        pidAdapter = new DataStreamAdapter(TransmissionActivity.this);
        selectedPids = new ArrayList<>();
        selectedPidItems = new ArrayList<>();
        for (int i = 0; i < availablePids.size(); i++) {
            // Only indices 0 to 4 are seeded. With eight available PIDs, the first five in
            // availablePids order are streamed.
            if (i < 5) {
                String pidUnit = PidTool.getOutInstance().getUnitsByPid(availablePids.get(i));
                Map<String, Object> resultMap = UnitConverter.resolveUnit(this, pidUnit);
                boolean IsEnglishUnit = (boolean) resultMap.get("IsEnglishUnit");
                int UnitIndex = (int) resultMap.get("UnitIndex");
                // The raw unit from PidTool is kept unless resolveUnit reports an English unit
                // with a valid index; in that case the localized unit name replaces it.
                if (!IsEnglishUnit || UnitIndex == -1) {
                } else {
                    pidUnit = getString(UnitConverter.unitNames[UnitIndex]);
                    // Under English units, PIDs 16, 69 and 188 to 191 always display "inHg",
                    // whatever unitNames holds.
                    if (availablePids.get(i) == 16 || availablePids.get(i) == 69 ||
                            availablePids.get(i) == 188 || availablePids.get(i) == 189 ||
                            availablePids.get(i) == 190 || availablePids.get(i) == 191) {
                        pidUnit = "inHg";
                    }
                }
                SelectItem item = new SelectItem();
                // Rows start with "N/A" text and I = 0, so the first numeric sample seeds the
                // maximum and minimum before any comparison.
                item.setItem(availablePids.get(i)).setTitle("N/A").setContent("N/A").setValue("N/A").setShow("N/A").setI(0).setUnit(pidUnit);
                selectedPidItems.add(item);
                selectedPids.add(availablePids.get(i));
            }
        }
        pidAdapter.setItems(selectedPidItems);
        pidListView.setAdapter(pidAdapter);
        pidListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, View view, final int position, long l) {
                final CommonDialog dialog = new CommonDialog(TransmissionActivity.this);
                View view2 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.common_toast_dialog, null);
                Button btnCancel = (Button) view2.findViewById(R.id.toast_dialog_btncancel);
                Button btnOk = (Button) view2.findViewById(R.id.toast_dialog_btnok);
                TextView textView = (TextView) view2.findViewById(R.id.toast_dialog_tvshow);
                textView.setText(getResources().getString(R.string.areyousureyouwantwangttoremovethispid));
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing the same position from both lists keeps row index and PID index
                        // aligned for the 307 lookup.
                        selectedPidItems.remove(position);
                        selectedPids.remove(position);
                        pidAdapter.notifyDataSetChanged();
                        // The shortened selection is re-sent only when connected and something is
                        // left. Removing the last row leaves the previous request as it was.
                        if (connectionManager.getBtConnectState() == 2 && selectedPids.size() > 0) {
                            diagnosticManager.runPids(selectedPids);
                        }
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                connectionManager.showFullDialog(dialog, true, view2, true);
                return false;
            }
        });
        // Streaming starts as soon as the dialog is built. The 307 branch then fills rows by
        // matching each sample's PID against selectedPids.
        diagnosticManager.runPids(selectedPids);
        ((ImageView) view.findViewById(R.id.iv_diagno_flash)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommonDialog dialog = new CommonDialog(TransmissionActivity.this);
                final View view2 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.vehicle_other_dialog, null);
                TextView tvSelect = (TextView) view2.findViewById(R.id.vehicle_other_one);
                TextView tvReset = (TextView) view2.findViewById(R.id.vehicle_other_two);
                tvSelect.setText(getResources().getString(R.string.selectdatastream));
                tvReset.setText(getResources().getString(R.string.resetmaxmin));
                tvSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        pidSelectDialog = new HelpChartDialog(TransmissionActivity.this, true);
                        if (UnitConverter.isTablet(TransmissionActivity.this)) pidSelectDialog = new HelpChartDialog(TransmissionActivity.this);
                        View view3 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.activity_dashboards_select, null);
                        ListView lv = (ListView) view3.findViewById(R.id.dashboard_pidselect_lv);
                        final PidSelectAdapter2 adapter = new PidSelectAdapter2(TransmissionActivity.this);
                        // The choice list mirrors availablePids one-for-one and in order, with
                        // current selections pre-checked.
                        final ArrayList<SelectItem> list = new ArrayList<>();
                        for (int i = 0; i < availablePids.size(); i++) {
                            SelectItem item = new SelectItem();
                            item.setTitle(PidTool.getOutInstance().getShortNameByPid(availablePids.get(i))).setShow(PidTool.getOutInstance().getLongNameByPid
                                    (availablePids.get(i))).setItem(availablePids.get(i));
                            if (selectedPids.contains(availablePids.get(i))) {
                                item.setSelect(true);
                            } else {
                                item.setSelect(false);
                            }
                            list.add(item);
                        }
                        adapter.setItems(list);
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                adapter.toggleItem(i);
                            }
                        });
                        TextView tvDone = (TextView) view3.findViewById(R.id.dashboard_pidselect_tvdone);
                        tvDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Rebuilds both parallel lists from the checked items in
                                // availablePids order. Index j can index availablePids directly
                                // because the choice list was built one-for-one from it. There is
                                // no five-item cap here, and every rebuilt row starts again at
                                // "N/A" with I = 0.
                                selectedPidItems.clear();
                                selectedPids.clear();
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).isSelect()) {
                                        String pidUnit = PidTool.getOutInstance().getUnitsByPid(list.get(j).getItem());
                                        Map<String, Object> resultMap = UnitConverter.resolveUnit(TransmissionActivity.this, pidUnit);
                                        boolean IsEnglishUnit = (boolean) resultMap.get("IsEnglishUnit");
                                        int UnitIndex = (int) resultMap.get("UnitIndex");
                                        if (!IsEnglishUnit || UnitIndex == -1) {
                                        } else {
                                            pidUnit = getString(UnitConverter.unitNames[UnitIndex]);
                                            if (list.get(j).getItem() == 16 || list.get(j).getItem() == 69 ||
                                                    list.get(j).getItem() == 188 || list.get(j).getItem() == 189 ||
                                                    list.get(j).getItem() == 190 || list.get(j).getItem() == 191) {
                                                pidUnit = "inHg";
                                            }
                                        }
                                        SelectItem item3 = new SelectItem();
                                        item3.setItem(availablePids.get(j)).setTitle("N/A").setContent("N/A").setValue("N/A").setShow("N/A").setI(0).setUnit
                                                (pidUnit);
                                        selectedPidItems.add(item3);
                                        selectedPids.add(availablePids.get(j));
                                    }
                                }
                                pidAdapter.notifyDataSetChanged();
                                diagnosticManager.runPids(selectedPids);
                                pidSelectDialog.dismiss();
                            }
                        });
                        ImageView image = (ImageView) view3.findViewById(R.id.dashboard_pidselect_ivreturn);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pidSelectDialog.dismiss();
                            }
                        });
                        connectionManager.showFullDialog(pidSelectDialog, true, view3, true);
                    }
                });//选择数据流
                tvReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        final CommonDialog dialog1 = new CommonDialog(TransmissionActivity.this);
                        View view3 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.common_toast_dialog, null);
                        Button btnCancel = (Button) view3.findViewById(R.id.toast_dialog_btncancel);
                        Button btnOk = (Button) view3.findViewById(R.id.toast_dialog_btnok);
                        TextView textView = (TextView) view3.findViewById(R.id.toast_dialog_tvshow);
                        textView.setText(getResources().getString(R.string.areyousureyouwanttoresetmaxandmin));
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog1.dismiss();
                            }
                        });
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                for (int i = 0; i < selectedPidItems.size(); i++) {
                                    selectedPidItems.get(i).setValue("0").setShow("0").setContent("0").setI(0);
                                }
                                pidAdapter.notifyDataSetChanged();
                                dialog1.dismiss();
                            }
                        });
                        connectionManager.showFullDialog(dialog1, true, view3, true);
                    }
                });//重置max与min值
                connectionManager.showTopRightDialog(dialog, true, view2, true, TransmissionActivity.this);
            }
        });
        // Acts only on ACTION_UP, so one back press sends command 103 and dismisses once, not once
        // for the down event and again for the up event. It returns false, so the dialog's own key
        // handling also runs.
        pidDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        diagnosticManager.runCommand(103);
                        dialogInterface.dismiss();
                    }
                }
                return false;
            }
        });
        connectionManager.showFullScreenDialog(pidDialog, view, false);
    }

    //取出帧动画的资源id
    private int[] getAnimationFrames(int i) {
        TypedArray anima;
        if (i == 0) {
            anima = getResources().obtainTypedArray(R.array.doagnoic_start);
        } else {
            anima = getResources().obtainTypedArray(R.array.doagnoic_toten);
        }
        final int len = anima.length();
        int[] animDrawable = new int[len];
        // An entry that is not a resource reference is stored as -1.
        for (int i1 = 0; i1 < len; i1++) animDrawable[i1] = anima.getResourceId(i1, -1);
        anima.recycle();
        return animDrawable;
    }

    //点击开始、停止
    private void toggleDiagnosis() {
        if (connectionManager.getBtConnectState() == 2) {
            if (diagnosticReady) {
                if (reportIdle) {
                    // resetReportState sets reportIdle to true, so reportIdle must be set to false
                    // after the reset, or the first response would not continue the chain.
                    resetReportState();
                    reportIdle = false;
                    stateText.setText(getResources().getString(R.string.beingonthelinereport));
                    stateText.setVisibility(View.VISIBLE);
                    stateButton.setVisibility(View.VISIBLE);
                    stateShowButton.setVisibility(View.GONE);
                    progressAnimation = new BackgroundCycler(stateButton, getAnimationFrames(0), 30, false);
                    progressAnimation.setListener(new BackgroundCycler.CycleListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onRepeat() {
                        }

                        @Override
                        public void onFinish() {
                            // When the start animation ends, step numbers are turned on, the
                            // looping animation replaces it, and the first request, 311, goes out
                            // if still connected.
                            showProgressNumbers = true;
                            progressAnimation = new BackgroundCycler(stateButton, getAnimationFrames(1), 30, true);
                            if (connectionManager.getBtConnectState() == 2)
                                diagnosticManager.runCommand(311);
                        }
                    });
                    reportStartTime = System.currentTimeMillis();
                    troubleCodeStatusIcon.clearAnimation();
                    freezeStatusIcon.clearAnimation();
                    modeSixStatusIcon.clearAnimation();
                    modeNineStatusIcon.clearAnimation();
                    pidStatusIcon.clearAnimation();
                    otwoStatusIcon.clearAnimation();
                    readyStatusIcon.clearAnimation();
                    readyStatusIcon.setImageResource(R.drawable.diagnoicreportwait);
                    troubleCodeStatusIcon.setImageResource(R.drawable.pidnotselect);
                    freezeStatusIcon.setImageResource(R.drawable.pidnotselect);
                    modeSixStatusIcon.setImageResource(R.drawable.pidnotselect);
                    modeNineStatusIcon.setImageResource(R.drawable.pidnotselect);
                    pidStatusIcon.setImageResource(R.drawable.pidnotselect);
                    otwoStatusIcon.setImageResource(R.drawable.pidnotselect);
                    readyStatusIcon.startAnimation(rotateAnimation);
                } else {
                    // Both start buttons are made unclickable until the type 20 broadcast one
                    // second later. Marking the report idle stops the chain even if a reply is
                    // still on its way.
                    stateButton.setClickable(false);
                    stateShowButton.setClickable(false);
                    readyStatusIcon.clearAnimation();
                    troubleCodeStatusIcon.clearAnimation();
                    freezeStatusIcon.clearAnimation();
                    modeSixStatusIcon.clearAnimation();
                    modeNineStatusIcon.clearAnimation();
                    pidStatusIcon.clearAnimation();
                    otwoStatusIcon.clearAnimation();
                    reportIdle = true;
                    stateText.setText(getResources().getString(R.string.stop));
                    diagnosticManager.runCommand(103);
                    progressAnimation.stop();
                    stateButton.setVisibility(View.GONE);
                    stateShowButton.setVisibility(View.VISIBLE);
                    progressPipeText.setText("");
                    // The one-second wait runs on a TaskExecutor thread. The broadcast reaches
                    // commandReceiver, which re-enables the start buttons.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                Intent intent = new Intent("bluetooth---service---baseAllautophix");
                                intent.putExtra("type", 20);
                                sendBroadcast(intent);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                // A start tap before the ECU is confirmed only requests it. The user must tap
                // again after the 105 reply sets diagnosticReady.
                diagnosticManager.setEcu(1);
                ToastUtil.showToast(this, getResources().getString(R.string.transmissionentertoast), 0);
            }
        } else {
            diagnosticManager.showDisconnectDialog(this, connectionManager);
        }
    }

    /**
     * The second argument is a row index into selectedPidItems, not a PID number. The reading is
     * truncated toward zero first, so 12.7 is stored as 12 and formatted as "12.00"; the maximum,
     * minimum and average then update as in the float path.
     */
    private void updatePidValue(float f, int pid) {
        int value = (int) f;
        selectedPidItems.get(pid).setTitle(value + "");
        if (selectedPidItems.get(pid).getI() == 0) {
            selectedPidItems.get(pid).setValue("" + decimalFormat.format(value));
            selectedPidItems.get(pid).setShow("" + decimalFormat.format(value));
        }
        if (value > Float.valueOf(selectedPidItems.get(pid).getValueNA())) {
            selectedPidItems.get(pid).setValue("" + decimalFormat.format(value));
        }
        if (value < Float.valueOf(selectedPidItems.get(pid).getShowNA())) {
            selectedPidItems.get(pid).setShow("" + decimalFormat.format(value));
        }
        selectedPidItems.get(pid).setContent("" + decimalFormat.format((Float.valueOf(selectedPidItems.get(pid).getContentNA()) *
                selectedPidItems.get(pid).getI() + value) / (selectedPidItems.get(pid).getI() + 1)));
        selectedPidItems.get(pid).setI(selectedPidItems.get(pid).getI() + 1);
    }
}
