/*
 * Runs a vehicle diagnostics screen with four tabs: trouble codes, freeze frames, a live PID data
 * stream and a report built in several steps. All of it sits on the shared DiagnosticManager and
 * VehicleConnectManager singletons. Taps call manager methods such as runCommand,
 * runCommandWithType and runPids, and every result comes back through one listener's onResponse.
 * That method switches on the response code and on currentTab, reportStep and troubleReadStep to
 * decide which views to update and which request to send next. During a report each handler sets a
 * percentage, colours its row, and sends the following request while reportIdle is false; the last
 * handler passes every collected list and flag to ConnectHelper.buildReport once. Requests started
 * from taps first check that getBtConnectState() returns 2, and a broadcast receiver re-enables
 * buttons a short delay after a tap has disabled them.
 */
package telmeno.ui.diagnoic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.ConnectHelper;
import telmeno.logic.DiagnosticManager;
import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.DiagnoicPidTool;
import telmeno.dal.DiagnoicpidL;
import telmeno.dal.PidTool;
import telmeno.dal.SelectItem;
import telmeno.ui.BaseActivity;
import telmeno.ui.DashboardsSelectActivity;
import telmeno.ui.MainFregmentReplaceActivity;
import telmeno.ui.adapter.CodeListAdapter;
import telmeno.ui.adapter.DataStreamAdapter;
import telmeno.ui.adapter.DiagnoseCodeAdapter;
import telmeno.ui.adapter.FreezeItemAdapter;
import telmeno.ui.adapter.ImreadAdapter;
import telmeno.ui.adapter.MonitorAdapter;
import telmeno.ui.adapter.MonitorListAdapter;
import telmeno.ui.dtc.DTCActivity;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullscreenDialog;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.OBDDiagnoicReportWaitView;
import telmeno.widget.ancelhome.anim.BackgroundCycler;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;

import com.garnemex.bd310.R;
import com.telmeno.util.NumberParser;
import com.telmeno.util.TaskExecutor;
import com.telmeno.util.ToastUtil;
import com.telmeno.dal.CommonBean;
import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.sdk.Telmeno;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds every view reference and every cached diagnostic result for the four tabs. The listener
 * field mutates this state from onResponse, and the click handlers and the detail dialogs read it.
 * Four fields steer how an incoming response is used: currentTab picks which screen consumes it,
 * reportIdle says whether a report chain may continue, and reportStep and troubleReadStep tell
 * apart the responses that share one code.
 */
public class DiagnosticsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared singleton set in initMainViews. It sends requests, parses responses through
     * handleResponse and the parse methods, and exposes the parsed results through getters that
     * the handlers call right after parsing.
     */
    private DiagnosticManager manager;
    /**
     * Shared singleton used for the connection state, for presenting dialogs and for starting
     * other activities. A state of 2 is the one in which the tab actions send requests; states
     * below 2 lead to disconnect dialogs or placeholders.
     */
    private VehicleConnectManager connectManager;
    /**
     * Selected tab: 1 trouble codes, 2 freeze frames, 3 data stream, 4 report, and 0 before any
     * tab is chosen. switchTab ignores a request for the tab already showing, which is why the 203
     * handler sets 0 before calling switchTab(1) to force a new read.
     */
    private int currentTab = 0;
    /**
     * Type sent with request 314 during a report: 0 for the first monitor read, then 1 for the
     * second. The 314 handler raises it before sending the second request, so the response to that
     * request takes the second branch. resetReport sets it back to 0.
     */
    private int reportStep = 0;
    /**
     * Progress of the trouble code read, which has three parts: 0 is idle, and 1 to 3 name the
     * part whose 303 response is awaited. It stays at 3 after the read completes, and
     * clearTroubleCodes sends the clear request only in that state.
     */
    private int troubleReadStep = 0;
    private long reportStartTime = 0L;
    /**
     * True while no report is running. Each report handler checks it before sending the next
     * request, so setting it to true stops the chain after whichever response is already in
     * flight.
     */
    private boolean reportIdle = true;
    /**
     * Set when the report's intro animation finishes. Before that, handlers update the percentage
     * text and the wait view but leave reportProgressNumber empty.
     */
    private boolean reportProgressShown = false;
    /**
     * Guards ConnectHelper.buildReport so that it runs once per report. The 318 handler clears it
     * before building, and resetReport sets it again.
     */
    private boolean reportFinalPending = true;
    /**
     * These four values are copied from the readiness bean in the 311 handler and passed to
     * buildReport. milStatusCode is "01" when getMilStatus() returns 1 and "02" for any other
     * value.
     */
    private int dtcCount = 0;
    private String dtcName = "";
    private String milStatusCode = "";
    private String milName = "";
    /**
     * Readiness bean from the last 311 response; the readiness detail dialog reads its list, DTC
     * count and MIL fields. resetReport replaces it with an empty bean, so a new report does not
     * start with the previous values.
     */
    private CommonBean.SinceDTCsClearedBean sinceDtcsCleared;
    /**
     * The two readiness lists, since-cleared and this driving cycle. The 311 handler counts their
     * entries with status 2 and with status 3.
     */
    private ArrayList<CommonBean.SinceDTCsData> sinceDtcsData;
    private ArrayList<CommonBean.SinceDTCsData> thisCycleData;
    /**
     * Trouble codes in three groups as returned by getCodeList1, getCodeList2 and getCodeList3.
     * Both the trouble tab (303) and the report (302) replace them, and the code detail dialog and
     * buildReport read them.
     */
    private ArrayList<SelectItem> currentCodes;
    private ArrayList<SelectItem> pendingCodes;
    private ArrayList<SelectItem> permanentCodes;
    /**
     * Freeze frame items. Each 310 response replaces the list with getFrameItems(), and
     * readFreezeFrames and resetReport clear it. An empty list selects the placeholder on the
     * freeze tab and the no-data dialog in the report.
     */
    private ArrayList<SelectItem> freezeFrames;
    /**
     * Results of the first 314 read (reportStep 0). Any entry whose getResult() is not 0 turns
     * that report row red.
     */
    private ArrayList<BeanMonitorsOTwo> otwoMonitors;
    /**
     * Results of the second 314 read (reportStep 1), judged by the same rule on getResult().
     */
    private ArrayList<BeanMonitorsOTwo> modeSixMonitors;
    /**
     * Filled from getCids() and getCvns() in the 318 handler. The mode nine dialog adds a
     * not-supported placeholder to these lists when they are empty.
     */
    private ArrayList<String> modeNineList;
    private ArrayList<String> modeNineCvnList;
    /**
     * getVin2() value from the 318 handler. When it is empty, it is left out of the row count and
     * the dialog shows the not-supported text instead.
     */
    private String modeNineSupport = "";
    /**
     * Return value of handleResponse for 318. The text NoSupport greys out the row and is passed
     * to buildReport as false.
     */
    private String modeNineResult = "";
    /**
     * PID readings gathered for the report by handlePidValuesReport; their count appears in the
     * PID row.
     */
    private ArrayList<SelectItem> pidValues;
    /**
     * Current, pending and permanent codes joined in that order; it backs both trouble list views,
     * and list click positions index into it.
     */
    private ArrayList<SelectItem> troubleCodeItems;
    /**
     * One SelectItem per stored PID, built by loadDataStream and updated by 307 samples. The title
     * holds the latest reading, value the maximum, show the minimum, content the running mean, and
     * getI() the number of samples so far.
     */
    private ArrayList<SelectItem> dataStreamItems;
    /**
     * The trouble adapter is shared by the portrait and landscape trouble lists.
     */
    private DiagnoseCodeAdapter troubleListAdapter;
    private FreezeItemAdapter freezeAdapter;
    private DataStreamAdapter dataStreamAdapter;
    /**
     * PID numbers parallel to dataStreamItems: index i of one list belongs to index i of the
     * other. Any removal must therefore remove the same position from both lists.
     */
    private ArrayList<Integer> dataStreamPids;
    /**
     * Frame animation on reportStateIcon: first a one-shot intro, then a second cycler built from
     * the other frame array once onFinish fires. It stays null until the first report starts,
     * which is why resetReport checks it before stopping.
     */
    private BackgroundCycler reportAnimation;
    /**
     * Section flags passed to buildReport. All four start true, and resetReport restores them. A
     * failing 311 status clears readinessOk, a failing freeze status clears freezeOk, and a
     * failing or empty second monitor read clears modeSixOk. A failing or empty first monitor read
     * clears modeNineOk, which buildReport receives as its last argument.
     */
    private boolean readinessOk = true;
    private boolean freezeOk = true;
    private boolean modeSixOk = true;
    private boolean modeNineOk = true;

    /**
     * Receives the delayed broadcasts that make the report buttons clickable again. It is
     * registered in initMainViews and unregistered in onDestroy.
     */
    private BroadcastReceiver connectionReceiver;

    /**
     * Header views: returnIcon finishes the activity, and otherIcon opens the per-tab menu in
     * showOtherMenu. The two show icons swap visibility by tab.
     */
    private ImageView returnIcon;
    private ImageView otherIcon;
    private ImageView otherShowIcon;
    private ImageView otherShowIconPageOne;
    private TextView titleText;

    /**
     * Navigation exists twice, as a portrait bottom bar and a landscape side bar. switchTab styles
     * both sets every time, so the set that becomes visible after a rotation already marks the
     * selected tab.
     */
    private LinearLayout portraitBottomPanel;
    private RelativeLayout landBottomPanel;
    private RelativeLayout troubleTab;
    private RelativeLayout freezeTab;
    private RelativeLayout dataStreamTab;
    private RelativeLayout reportTab;
    private RelativeLayout troubleTabLand;
    private RelativeLayout freezeTabLand;
    private RelativeLayout dataStreamTabLand;
    private RelativeLayout reportTabLand;
    private ImageView troubleTabIcon;
    private ImageView freezeTabIcon;
    private ImageView dataStreamTabIcon;
    private ImageView reportTabIcon;
    private TextView troubleTabText;
    private TextView freezeTabText;
    private TextView dataStreamTabText;
    private TextView reportTabText;
    private ImageView troubleTabIconLand;
    private ImageView freezeTabIconLand;
    private ImageView dataStreamTabIconLand;
    private ImageView reportTabIconLand;
    private ImageView portraitBottomLine;
    private ImageView landLeftLine;
    private TextView troubleTabTextLand;
    private TextView freezeTabTextLand;
    private TextView dataStreamTabTextLand;
    private TextView reportTabTextLand;

    /**
     * Content panels for tabs 1 to 4; switchTab leaves exactly one of them visible.
     */
    private RelativeLayout troublePanel;
    private LinearLayout freezePanel;
    private LinearLayout dataStreamPanel;
    private LinearLayout reportPanel;

    /**
     * Trouble code counters, duplicated for the portrait and landscape layouts and always written
     * in pairs.
     */
    private TextView troubleTotalText;
    private TextView troubleTotalTextLand;
    private TextView importantCodeCount;
    private TextView pendingCodeCount;
    private TextView permanentCodeCount;
    private TextView importantCodeCountLand;
    private TextView pendingCodeCountLand;
    private TextView permanentCodeCountLand;

    /**
     * Portrait clear and re-read buttons; the landscape copies further down run the same code in
     * onClick.
     */
    private RelativeLayout cleanCodeButton;
    private RelativeLayout recordButton;
    private ImageView troubleProblemIcon;
    private ImageView troubleProblemIconLand;
    /**
     * Both trouble lists share troubleListAdapter and the same click behaviour.
     */
    private ListView troubleListView;
    private ListView troubleListViewLand;

    /**
     * Placeholder shown instead of the trouble list when no codes were found or there is no
     * connection. Its icon and text tell the two cases apart.
     */
    private RelativeLayout noCodeLayout;
    private RelativeLayout noCodeLayoutLand;
    private ImageView noCodeIcon;
    private ImageView noCodeIconLand;
    private TextView noCodeText;
    private TextView noCodeTextLand;
    /**
     * Roots of the portrait and landscape trouble layouts; only the one matching the orientation
     * is visible.
     */
    private RelativeLayout troubleMainPortrait;
    private RelativeLayout troubleMainLand;

    private ListView freezeListView;

    private ListView dataStreamListView;

    /**
     * Report header: state text in two orientation variants, an animated icon shown while a report
     * runs, a static icon shown otherwise, and the progress number that appears after the intro
     * animation.
     */
    private TextView reportStateText;
    private TextView reportStateTextLand;
    private ImageView reportStateIcon;
    private ImageView reportStateIconShow;
    private TextView reportProgressNumber;

    /**
     * Detail dialogs for the report rows. They are recreated on every open and kept in fields so
     * the close buttons can dismiss them.
     */
    private HelpChartDialog readyDialog;
    private HelpChartDialog codeDialog;
    private HelpChartDialog freezeDialog;
    private HelpChartDialog otwoDialog;
    private HelpChartDialog modeSixDialog;
    private HelpChartDialog modeNineDialog;
    private HelpChartDialog pidDialog;
    private HelpChartDialog noDataDialog;

    /**
     * Report progress as text and as the custom wait view; every handler sets both to the same
     * percentage.
     */
    private TextView reportPercentText;
    private OBDDiagnoicReportWaitView reportWaitView;
    /**
     * Clickable report rows that open the detail dialogs. resetReport disables them, and the 318
     * handler enables them when the report completes.
     */
    private LinearLayout troubleCodeMore;
    private LinearLayout readinessMore;
    private LinearLayout freezeMore;
    private LinearLayout modeSixMore;
    private LinearLayout modeNineMore;
    private LinearLayout pidMore;
    private LinearLayout otwoMore;

    /**
     * Arrow icons of the report rows. A section that returns nothing or is not supported switches
     * its arrow to the enterb drawable, and resetReport restores enter.
     */
    private ImageView moreIcon1;
    private ImageView moreIcon2;
    private ImageView moreIcon3;
    private ImageView moreIcon4;
    private ImageView moreIcon5;
    private ImageView moreIcon6;
    private ImageView moreIcon7;

    /**
     * Status icons of the report rows. The active step's icon spins, then shows a true, wrong or
     * not-complete drawable. Steps run in this icon order: 1 readiness, 2 trouble codes, 3 freeze,
     * 6 PID values, 7 first monitor read, 4 second monitor read, 5 mode nine.
     */
    private ImageView showIcon1;
    private ImageView showIcon2;
    private ImageView showIcon3;
    private ImageView showIcon4;
    private ImageView showIcon5;
    private ImageView showIcon6;
    private ImageView showIcon7;

    /**
     * Title and detail text per report row. Their colour marks the result: red for problems, blue
     * for a good result, translucent grey for unsupported or failed, dark grey after a reset.
     */
    private TextView readyTitle;
    private TextView readyDetail;
    private TextView codeTitle;
    private TextView codeDetail;
    private TextView freezeTitle;
    private TextView freezeDetail;
    private TextView modeSixTitle;
    private TextView modeSixDetail;
    private TextView modeNineTitle;
    private TextView modeNineDetail;
    private TextView pidTitle;
    private TextView pidDetail;
    private TextView otwoTitle;
    private TextView otwoDetail;

    /**
     * Landscape copies of the clear and re-read buttons.
     */
    private RelativeLayout landCleanButton;
    private RelativeLayout landRecordButton;

    /**
     * Full-screen wait dialog shown while trouble codes or freeze frames load. Handlers dismiss it
     * and set the field to null, so the null checks in other handlers skip a dialog that is
     * already closed.
     */
    private FullscreenDialog waitDialog;
    private BackgroundCycler waitAnimation;
    /**
     * Cached Configuration orientation: 1 is portrait, and any other value is handled as
     * landscape.
     */
    private int orientation;
    /**
     * One Animation shared by all status icons. Starting it on the next icon and clearing it on
     * the previous one moves the spinner down the rows.
     */
    private Animation rotateAnimation;

    /**
     * Placeholder in the freeze tab for an empty result or a missing connection.
     */
    private RelativeLayout freezeToastLayout;
    private ImageView freezeToastIcon;
    private TextView freezeToastText;
    /**
     * Formatter built with the pattern 0.00, used for every maximum, minimum and mean string in
     * the data stream.
     */
    private DecimalFormatMyUseNoDouHao valueFormat = new DecimalFormatMyUseNoDouHao("0.00");
    private DecimalFormatMyUseNoDouHao backupFormat = new DecimalFormatMyUseNoDouHao("0.00");
    // Each report step handles its response and, while the report is running, requests the next one
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        // Called for every response delivered through the SDK object returned by
        // manager.getTelmeno(). code selects the request type and msg is the raw JSON text;
        // handlers first pass both to the manager and then read the parsed results through its
        // getters. The codes 303, 307 and 310 serve more than one screen, so their handlers also
        // look at currentTab or a step field.
        @Override
        public String onResponse(int code, String msg) {
            switch (code) {
                // Trouble codes for the report, at 20%. The three groups are summed; a non-zero
                // total turns the row red and is appended to the detail text, e.g. 2 current + 1
                // pending + 0 permanent gives 3. The spinner moves on to icon 3.
                case 302:
                    DiagnosticsActivity.this.manager.handleResponse(code, msg);
                    DiagnosticsActivity.this.showIcon3.setImageResource(R.drawable.diagnoicreportwait);
                    DiagnosticsActivity.this.showIcon2.clearAnimation();
                    DiagnosticsActivity.this.showIcon3.startAnimation(DiagnosticsActivity.this.rotateAnimation);
                    DiagnosticsActivity.this.currentCodes = DiagnosticsActivity.this.manager.getCodeList1();
                    DiagnosticsActivity.this.pendingCodes = DiagnosticsActivity.this.manager.getCodeList2();
                    DiagnosticsActivity.this.permanentCodes = DiagnosticsActivity.this.manager.getCodeList3();
                    if (DiagnosticsActivity.this.currentCodes.size() + DiagnosticsActivity.this.pendingCodes.size() + DiagnosticsActivity.this.permanentCodes.size() > 0) {
                        DiagnosticsActivity.this.codeDetail.setText(DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefourtwoone) + (DiagnosticsActivity.this.currentCodes.size() + DiagnosticsActivity.this.pendingCodes.size() + DiagnosticsActivity.this.permanentCodes.size()));
                        DiagnosticsActivity.this.showIcon2.setImageResource(R.drawable.diagnoicreportwrong);
                        DiagnosticsActivity.this.codeTitle.setTextColor(Color.parseColor("#FF5D71"));
                        DiagnosticsActivity.this.codeDetail.setTextColor(Color.parseColor("#FF5D71"));
                    } else {
                        DiagnosticsActivity.this.showIcon2.setImageResource(R.drawable.diagnoicreporttrue);
                        DiagnosticsActivity.this.codeTitle.setTextColor(Color.parseColor("#57AAFF"));
                        DiagnosticsActivity.this.codeDetail.setTextColor(Color.parseColor("#57AAFF"));
                    }

                    DiagnosticsActivity.this.reportPercentText.setText("20%");
                    DiagnosticsActivity.this.reportWaitView.setJindu(20);
                    // The number next to the state icon appears only once the intro animation has
                    // finished.
                    if (DiagnosticsActivity.this.reportProgressShown) {
                        DiagnosticsActivity.this.reportProgressNumber.setText("20");
                    }
                    // Continue with the freeze frames only if the report is still running; a stop
                    // ends the chain here.
                    if (!DiagnosticsActivity.this.reportIdle) {
                        DiagnosticsActivity.this.manager.runCommand(310);
                    }
                    break;
                // Result of a clear request. handleResponse returns "0" on success. Any other
                // result is reported only while the trouble tab is showing: with the manager's
                // failure dialog when isConnectReady is true, otherwise with a toast.
                case 305:
                    String clearSingle = DiagnosticsActivity.this.manager.handleResponse(code, msg);
                    if (clearSingle.equals("0")) {
                        ToastUtil.show(DiagnosticsActivity.this, DiagnosticsActivity.this.getResources().getString(R.string.clearcodesuccessfully), 0);
                    } else if (DiagnosticsActivity.this.currentTab == 1) {
                        if (UnitConverter.isConnectReady(DiagnosticsActivity.this)) {
                            DiagnosticsActivity.this.manager.showCleanFailDialog(DiagnosticsActivity.this);
                        } else {
                            ToastUtil.show(DiagnosticsActivity.this, DiagnosticsActivity.this.getResources().getString(R.string.clearcodefailed), 0);
                        }
                    }
                    break;
                // Supported PID list for the report, at 50%. The PID numbers are copied out of the
                // bean objects into a plain list for runPids.
                case 306:
                    DiagnosticsActivity.this.manager.handleResponse(code, msg);
                    ArrayList<CommonBean.Pids> pidses = DiagnosticsActivity.this.manager.getPids();
                    ArrayList<Integer> pidsGet = new ArrayList<>();

                    int percentNum;
                    for (percentNum = 0; percentNum < pidses.size(); ++percentNum) {
                        pidsGet.add(((CommonBean.Pids) pidses.get(percentNum)).getPid());
                    }

                    DiagnosticsActivity.this.reportPercentText.setText("50%");
                    DiagnosticsActivity.this.reportWaitView.setJindu(50);
                    if (DiagnosticsActivity.this.reportProgressShown) {
                        DiagnosticsActivity.this.reportProgressNumber.setText("50");
                    }
                    if (!DiagnosticsActivity.this.reportIdle) {
                        // With PIDs, runPids is sent and its 307 "okok" response continues the
                        // chain. Without any, the manager's item list is cleared and the PID step
                        // runs at once, so the report still reaches the monitor reads.
                        if (pidsGet.size() > 0) {
                            DiagnosticsActivity.this.manager.runPids(pidsGet);
                        } else {
                            DiagnosticsActivity.this.manager.clearDataStreamItems();
                            DiagnosticsActivity.this.handlePidValuesReport();
                        }
                    }
                    break;
                // Freeze frames, which serve both the freeze tab and the report. On other tabs
                // only the cached list and the report spinner change. The spinner moves from icon
                // 3 to icon 6 on every tab.
                case 310:
                    DiagnosticsActivity.this.manager.handleResponse(code, msg);
                    DiagnosticsActivity.this.showIcon6.setImageResource(R.drawable.diagnoicreportwait);
                    DiagnosticsActivity.this.showIcon3.clearAnimation();
                    DiagnosticsActivity.this.showIcon6.startAnimation(DiagnosticsActivity.this.rotateAnimation);
                    DiagnosticsActivity.this.freezeFrames = DiagnosticsActivity.this.manager.getFrameItems();
                    switch (DiagnosticsActivity.this.currentTab) {
                        // Freeze tab: show the frames, or the empty placeholder when there are
                        // none, and hand non-empty results to ConnectHelper.buildFreezeReport. It
                        // then closes the wait dialog that readFreezeFrames opened.
                        case 2:
                            DiagnosticsActivity.this.freezeAdapter.setItems(DiagnosticsActivity.this.freezeFrames);
                            DiagnosticsActivity.this.freezeListView.setAdapter(DiagnosticsActivity.this.freezeAdapter);
                            if (DiagnosticsActivity.this.freezeFrames.size() == 0) {
                                DiagnosticsActivity.this.freezeToastLayout.setVisibility(View.VISIBLE);
                                DiagnosticsActivity.this.freezeToastIcon.setImageResource(R.drawable.sou);
                                DiagnosticsActivity.this.freezeToastText.setText(DiagnosticsActivity.this.getResources().getString(R.string.commonCueNotHaveFreeze));
                            } else {
                                ConnectHelper.buildFreezeReport(DiagnosticsActivity.this.freezeFrames);
                            }

                            if (DiagnosticsActivity.this.waitDialog != null) {
                                DiagnosticsActivity.this.waitDialog.dismiss();
                                DiagnosticsActivity.this.waitDialog = null;
                            }
                            break;
                        // Report, at 40%. The message is parsed again with Gson to read its
                        // status. Status 0 with frames makes the row red with the count; status 0
                        // without frames makes it blue; any other status makes it blue and clears
                        // freezeOk. Request 306 follows while the report runs.
                        case 4:
                            CommonBean commonBeanTwo = new Gson().fromJson(msg, CommonBean.class);
                            if (commonBeanTwo.getStatus() == 0) {
                                if (DiagnosticsActivity.this.freezeFrames.size() > 0) {
                                    DiagnosticsActivity.this.freezeTitle.setTextColor(Color.parseColor("#FF5D71"));
                                    DiagnosticsActivity.this.freezeDetail.setTextColor(Color.parseColor("#FF5D71"));
                                    DiagnosticsActivity.this.freezeDetail.setText(DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefourthreeone) + " " + DiagnosticsActivity.this.freezeFrames.size() + " " + DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    DiagnosticsActivity.this.showIcon3.setImageResource(R.drawable.diagnoicreportwrong);
                                } else {
                                    DiagnosticsActivity.this.freezeTitle.setTextColor(Color.parseColor("#57AAFF"));
                                    DiagnosticsActivity.this.freezeDetail.setTextColor(Color.parseColor("#57AAFF"));
                                    DiagnosticsActivity.this.showIcon3.setImageResource(R.drawable.diagnoicreporttrue);
                                }
                            } else {
                                DiagnosticsActivity.this.freezeTitle.setTextColor(Color.parseColor("#57AAFF"));
                                DiagnosticsActivity.this.freezeDetail.setTextColor(Color.parseColor("#57AAFF"));
                                DiagnosticsActivity.this.showIcon3.setImageResource(R.drawable.diagnoicreporttrue);
                                DiagnosticsActivity.this.freezeOk = false;
                            }

                            DiagnosticsActivity.this.reportPercentText.setText("40%");
                            DiagnosticsActivity.this.reportWaitView.setJindu(40);
                            if (DiagnosticsActivity.this.reportProgressShown) {
                                DiagnosticsActivity.this.reportProgressNumber.setText("40");
                            }
                            if (!DiagnosticsActivity.this.reportIdle) {
                                DiagnosticsActivity.this.manager.runCommand(306);
                            }
                            break;
                    }

                    break;
                // Readiness for the report, at 10%; it is the first step, and its request is sent
                // from the intro animation's onFinish. The cached bean, lists, DTC fields and MIL
                // code are filled here for the readiness dialog and buildReport.
                case 311:
                    DiagnosticsActivity.this.manager.handleResponse(code, msg);
                    DiagnosticsActivity.this.showIcon2.setImageResource(R.drawable.diagnoicreportwait);
                    DiagnosticsActivity.this.showIcon1.clearAnimation();
                    DiagnosticsActivity.this.showIcon2.startAnimation(DiagnosticsActivity.this.rotateAnimation);
                    DiagnosticsActivity.this.sinceDtcsCleared = DiagnosticsActivity.this.manager.getCommonBean().getSinceDTCsCleared();
                    DiagnosticsActivity.this.sinceDtcsData = (ArrayList) DiagnosticsActivity.this.sinceDtcsCleared.getData();
                    DiagnosticsActivity.this.thisCycleData = (ArrayList) DiagnosticsActivity.this.manager.getCommonBean().getThisDrivingCycle().getData();
                    DiagnosticsActivity.this.dtcName = DiagnosticsActivity.this.sinceDtcsCleared.getDtcName();
                    DiagnosticsActivity.this.dtcCount = DiagnosticsActivity.this.sinceDtcsCleared.getDtcCount();
                    DiagnosticsActivity.this.milName = DiagnosticsActivity.this.sinceDtcsCleared.getMilName();
                    if (DiagnosticsActivity.this.sinceDtcsCleared.getMilStatus() == 1) {
                        DiagnosticsActivity.this.milStatusCode = "01";
                    } else {
                        DiagnosticsActivity.this.milStatusCode = "02";
                    }

                    // Status 0 means the lists are usable. Any other status greys the row,
                    // switches its arrow icon and clears readinessOk.
                    if (DiagnosticsActivity.this.manager.getCommonBean().getStatus() == 0) {
                        // Both lists empty gives a blue row with zero in both counts.
                        if (DiagnosticsActivity.this.sinceDtcsData.size() == 0 && DiagnosticsActivity.this.thisCycleData.size() == 0) {
                            DiagnosticsActivity.this.readyTitle.setTextColor(Color.parseColor("#57AAFF"));
                            DiagnosticsActivity.this.readyDetail.setTextColor(Color.parseColor("#57AAFF"));
                            DiagnosticsActivity.this.readyDetail.setText(DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefouroneone) + " 0 " + DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefouronetwo) + "0");
                            DiagnosticsActivity.this.showIcon1.setImageResource(R.drawable.diagnoicreporttrue);
                        } else {
                            // Counts entries with status 2 and with status 3 across both lists.
                            // Example: since-cleared statuses 2, 3, 2 and this-cycle status 2 give
                            // 3 and 1, so the row turns red and the detail text carries 3 and 1.
                            int percentNum2 = 0;

                            int readyIndex;
                            for (readyIndex = 0; readyIndex < DiagnosticsActivity.this.sinceDtcsData.size(); ++readyIndex) {
                                if (((CommonBean.SinceDTCsData) DiagnosticsActivity.this.sinceDtcsData.get(readyIndex)).getStatus() == 2) {
                                    ++percentNum2;
                                }
                            }

                            for (readyIndex = 0; readyIndex < DiagnosticsActivity.this.thisCycleData.size(); ++readyIndex) {
                                if (((CommonBean.SinceDTCsData) DiagnosticsActivity.this.thisCycleData.get(readyIndex)).getStatus() == 2) {
                                    ++percentNum2;
                                }
                            }

                            int percentNum3 = 0;

                            for (readyIndex = 0; readyIndex < DiagnosticsActivity.this.sinceDtcsData.size(); ++readyIndex) {
                                if (((CommonBean.SinceDTCsData) DiagnosticsActivity.this.sinceDtcsData.get(readyIndex)).getStatus() == 3) {
                                    ++percentNum3;
                                }
                            }

                            for (readyIndex = 0; readyIndex < DiagnosticsActivity.this.thisCycleData.size(); ++readyIndex) {
                                if (((CommonBean.SinceDTCsData) DiagnosticsActivity.this.thisCycleData.get(readyIndex)).getStatus() == 3) {
                                    ++percentNum3;
                                }
                            }

                            // Red when any entry has status 3 or the DTC count is above 0; blue
                            // otherwise.
                            if (percentNum3 != 0 || DiagnosticsActivity.this.sinceDtcsCleared.getDtcCount() > 0) {
                                DiagnosticsActivity.this.readyTitle.setTextColor(Color.parseColor("#FF5D71"));
                                DiagnosticsActivity.this.readyDetail.setTextColor(Color.parseColor("#FF5D71"));
                                DiagnosticsActivity.this.showIcon1.setImageResource(R.drawable.diagnoicreportwrong);
                            } else {
                                DiagnosticsActivity.this.readyTitle.setTextColor(Color.parseColor("#57AAFF"));
                                DiagnosticsActivity.this.readyDetail.setTextColor(Color.parseColor("#57AAFF"));
                                DiagnosticsActivity.this.showIcon1.setImageResource(R.drawable.diagnoicreporttrue);
                            }

                            DiagnosticsActivity.this.readyDetail.setText(DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefouroneone) + " " + percentNum2 + " " + DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefouronetwo) + percentNum3);
                        }
                    } else {
                        DiagnosticsActivity.this.readyTitle.setTextColor(Color.parseColor("#61848487"));
                        DiagnosticsActivity.this.readyDetail.setTextColor(Color.parseColor("#61848487"));
                        DiagnosticsActivity.this.moreIcon1.setImageResource(R.drawable.enterb);
                        DiagnosticsActivity.this.showIcon1.setImageResource(R.drawable.montiornotcomplete);
                        DiagnosticsActivity.this.readinessOk = false;
                    }

                    DiagnosticsActivity.this.reportPercentText.setText("10%");
                    DiagnosticsActivity.this.reportWaitView.setJindu(10);
                    if (DiagnosticsActivity.this.reportProgressShown) {
                        DiagnosticsActivity.this.reportProgressNumber.setText("10");
                    }
                    // While the report runs, the chain continues through runMakeQuery. The next
                    // percentage this listener sets, 20%, comes from the 302 handler.
                    if (!DiagnosticsActivity.this.reportIdle) {
                        DiagnosticsActivity.this.manager.runMakeQuery();
                    }
                    break;
                // Both monitor reads arrive as 314 and are told apart by reportStep, the type sent
                // with each request.
                case 314:
                    CommonBean fourBean;
                    switch (DiagnosticsActivity.this.reportStep) {
                        // First monitor read, at 70%. reportStep is raised to 1 before the
                        // follow-up request, so that request and its response take the second
                        // branch.
                        case 0:
                            ++DiagnosticsActivity.this.reportStep;
                            DiagnosticsActivity.this.manager.parseMonitorsOne(msg);
                            DiagnosticsActivity.this.showIcon4.setImageResource(R.drawable.diagnoicreportwait);
                            DiagnosticsActivity.this.showIcon7.clearAnimation();
                            DiagnosticsActivity.this.showIcon4.startAnimation(DiagnosticsActivity.this.rotateAnimation);
                            DiagnosticsActivity.this.otwoMonitors = DiagnosticsActivity.this.manager.getMonitorsOne();
                            fourBean = new Gson().fromJson(msg, CommonBean.class);
                            // Status 0 with entries gives a blue row unless any result is
                            // non-zero, which makes it red. An empty list or a non-zero status
                            // greys the row and clears modeNineOk.
                            if (fourBean.getStatus() == 0) {
                                if (DiagnosticsActivity.this.otwoMonitors.size() != 0) {
                                    DiagnosticsActivity.this.otwoTitle.setTextColor(Color.parseColor("#57AAFF"));
                                    DiagnosticsActivity.this.otwoDetail.setTextColor(Color.parseColor("#57AAFF"));
                                    DiagnosticsActivity.this.otwoDetail.setText(DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefourthreeone) + " " + DiagnosticsActivity.this.otwoMonitors.size() + " " + DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    DiagnosticsActivity.this.showIcon7.setImageResource(R.drawable.diagnoicreporttrue);
                                    // Every entry is visited; one non-zero result is enough for
                                    // red.
                                    boolean isNot = false;
                                    for (int i = 0; i < DiagnosticsActivity.this.otwoMonitors.size(); i++) {
                                        if (((BeanMonitorsOTwo) DiagnosticsActivity.this.otwoMonitors.get(i)).getResult() != 0) {
                                            isNot = true;
                                        }
                                    }
                                    if (isNot) {
                                        DiagnosticsActivity.this.otwoTitle.setTextColor(Color.parseColor("#FF5D71"));
                                        DiagnosticsActivity.this.otwoDetail.setTextColor(Color.parseColor("#FF5D71"));
                                        DiagnosticsActivity.this.showIcon7.setImageResource(R.drawable.diagnoicreportwrong);
                                    }
                                } else {
                                    DiagnosticsActivity.this.otwoTitle.setTextColor(Color.parseColor("#61848487"));
                                    DiagnosticsActivity.this.otwoDetail.setTextColor(Color.parseColor("#61848487"));
                                    DiagnosticsActivity.this.moreIcon7.setImageResource(R.drawable.enterb);
                                    DiagnosticsActivity.this.showIcon7.setImageResource(R.drawable.montiornotcomplete);
                                    DiagnosticsActivity.this.modeNineOk = false;
                                }
                            } else {
                                DiagnosticsActivity.this.otwoTitle.setTextColor(Color.parseColor("#61848487"));
                                DiagnosticsActivity.this.otwoDetail.setTextColor(Color.parseColor("#61848487"));
                                DiagnosticsActivity.this.moreIcon7.setImageResource(R.drawable.enterb);
                                DiagnosticsActivity.this.showIcon7.setImageResource(R.drawable.montiornotcomplete);
                                DiagnosticsActivity.this.modeNineOk = false;
                            }

                            DiagnosticsActivity.this.reportPercentText.setText("70%");
                            DiagnosticsActivity.this.reportWaitView.setJindu(70);
                            if (DiagnosticsActivity.this.reportProgressShown) {
                                DiagnosticsActivity.this.reportProgressNumber.setText("70");
                            }
                            if (!DiagnosticsActivity.this.reportIdle) {
                                DiagnosticsActivity.this.manager.runCommandWithType(314, DiagnosticsActivity.this.reportStep);
                            }
                            break;
                        // Second monitor read, at 80%. It uses the same rules as the first, with
                        // modeSixOk as its flag and icon 4 for its result, and it stops scanning
                        // at the first non-zero result. Request 318 follows while the report runs.
                        case 1:
                            DiagnosticsActivity.this.manager.parseMonitorsTwo(msg);
                            DiagnosticsActivity.this.showIcon5.setImageResource(R.drawable.diagnoicreportwait);
                            DiagnosticsActivity.this.showIcon4.clearAnimation();
                            DiagnosticsActivity.this.showIcon5.startAnimation(DiagnosticsActivity.this.rotateAnimation);
                            DiagnosticsActivity.this.modeSixMonitors = DiagnosticsActivity.this.manager.getMonitorsTwo();
                            fourBean = new Gson().fromJson(msg, CommonBean.class);
                            if (fourBean.getStatus() == 0) {
                                if (DiagnosticsActivity.this.modeSixMonitors.size() != 0) {
                                    DiagnosticsActivity.this.modeSixTitle.setTextColor(Color.parseColor("#57AAFF"));
                                    DiagnosticsActivity.this.modeSixDetail.setTextColor(Color.parseColor("#57AAFF"));
                                    DiagnosticsActivity.this.modeSixDetail.setText(DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefourthreeone) + " " + DiagnosticsActivity.this.modeSixMonitors.size() + " " + DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    DiagnosticsActivity.this.showIcon4.setImageResource(R.drawable.diagnoicreporttrue);
                                    boolean isNot = false;

                                    for (int i = 0; i < DiagnosticsActivity.this.modeSixMonitors.size(); i++) {
                                        if (((BeanMonitorsOTwo) DiagnosticsActivity.this.modeSixMonitors.get(i)).getResult() != 0) {
                                            isNot = true;
                                            break;
                                        }
                                    }

                                    if (isNot) {
                                        DiagnosticsActivity.this.modeSixTitle.setTextColor(Color.parseColor("#FF5D71"));
                                        DiagnosticsActivity.this.modeSixDetail.setTextColor(Color.parseColor("#FF5D71"));
                                        DiagnosticsActivity.this.showIcon4.setImageResource(R.drawable.diagnoicreportwrong);
                                    }
                                } else {
                                    DiagnosticsActivity.this.modeSixTitle.setTextColor(Color.parseColor("#61848487"));
                                    DiagnosticsActivity.this.modeSixDetail.setTextColor(Color.parseColor("#61848487"));
                                    DiagnosticsActivity.this.moreIcon4.setImageResource(R.drawable.enterb);
                                    DiagnosticsActivity.this.showIcon4.setImageResource(R.drawable.montiornotcomplete);
                                    DiagnosticsActivity.this.modeSixOk = false;
                                }
                            } else {
                                DiagnosticsActivity.this.modeSixTitle.setTextColor(Color.parseColor("#61848487"));
                                DiagnosticsActivity.this.modeSixDetail.setTextColor(Color.parseColor("#61848487"));
                                DiagnosticsActivity.this.moreIcon4.setImageResource(R.drawable.enterb);
                                DiagnosticsActivity.this.showIcon4.setImageResource(R.drawable.montiornotcomplete);
                                DiagnosticsActivity.this.modeSixOk = false;
                            }

                            DiagnosticsActivity.this.reportPercentText.setText("80%");
                            DiagnosticsActivity.this.reportWaitView.setJindu(80);
                            if (DiagnosticsActivity.this.reportProgressShown) {
                                DiagnosticsActivity.this.reportProgressNumber.setText("80");
                            }
                            if (!DiagnosticsActivity.this.reportIdle) {
                                DiagnosticsActivity.this.manager.runCommand(318);
                            }
                            break;
                    }
                    break;

                // Mode nine, the last step. The count adds one when getVin2() is not empty: e.g. 2
                // CIDs, 1 CVN and a non-empty value give 4, and 3 without the value.
                case 318:
                    DiagnosticsActivity.this.modeNineResult = DiagnosticsActivity.this.manager.handleResponse(code, msg);
                    DiagnosticsActivity.this.showIcon5.clearAnimation();
                    DiagnosticsActivity.this.modeNineList = DiagnosticsActivity.this.manager.getCids();
                    DiagnosticsActivity.this.modeNineCvnList = DiagnosticsActivity.this.manager.getCvns();
                    DiagnosticsActivity.this.modeNineSupport = DiagnosticsActivity.this.manager.getVin2();
                    if (DiagnosticsActivity.this.modeNineResult.equals("NoSupport")) {
                        DiagnosticsActivity.this.modeNineTitle.setTextColor(Color.parseColor("#61848487"));
                        DiagnosticsActivity.this.modeNineDetail.setTextColor(Color.parseColor("#61848487"));
                        DiagnosticsActivity.this.moreIcon5.setImageResource(R.drawable.enterb);
                        DiagnosticsActivity.this.showIcon5.setImageResource(R.drawable.montiornotcomplete);
                    } else {
                        DiagnosticsActivity.this.modeNineTitle.setTextColor(Color.parseColor("#57AAFF"));
                        DiagnosticsActivity.this.modeNineDetail.setTextColor(Color.parseColor("#57AAFF"));
                        if (!DiagnosticsActivity.this.modeNineSupport.equals("")) {
                            DiagnosticsActivity.this.modeNineDetail.setText(DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefourthreeone) + " " + (DiagnosticsActivity.this.modeNineList.size() + 1 + DiagnosticsActivity.this.modeNineCvnList.size()) + " " + DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefourthreetwo));
                        } else {
                            DiagnosticsActivity.this.modeNineDetail.setText(DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefourthreeone) + " " + (DiagnosticsActivity.this.modeNineList.size() + 0 + DiagnosticsActivity.this.modeNineCvnList.size()) + " " + DiagnosticsActivity.this.getResources().getString(R.string.diagnoicpagefourthreetwo));
                        }

                        DiagnosticsActivity.this.showIcon5.setImageResource(R.drawable.diagnoicreporttrue);
                    }

                    DiagnosticsActivity.this.reportPercentText.setText("90%");
                    DiagnosticsActivity.this.reportWaitView.setJindu(90);
                    if (DiagnosticsActivity.this.reportProgressShown) {
                        DiagnosticsActivity.this.reportProgressNumber.setText("90");
                    }

                    // buildReport runs once per report. Its mode nine argument is false when the
                    // result was NoSupport; the other flags are the ones the earlier steps left.
                    if (DiagnosticsActivity.this.reportFinalPending) {
                        DiagnosticsActivity.this.reportFinalPending = false;
                        boolean modeNineSupportFlag = !DiagnosticsActivity.this.modeNineResult.equals("NoSupport");
                        ConnectHelper.buildReport(DiagnosticsActivity.this.dtcCount, DiagnosticsActivity.this.dtcName, DiagnosticsActivity.this.milStatusCode, DiagnosticsActivity.this.milName, DiagnosticsActivity.this.sinceDtcsData, DiagnosticsActivity.this.thisCycleData, DiagnosticsActivity.this.currentCodes, DiagnosticsActivity.this.pendingCodes, DiagnosticsActivity.this.permanentCodes, DiagnosticsActivity.this.freezeFrames, DiagnosticsActivity.this.otwoMonitors, DiagnosticsActivity.this.modeSixMonitors, DiagnosticsActivity.this.modeNineSupport, DiagnosticsActivity.this.modeNineList, DiagnosticsActivity.this.modeNineCvnList, DiagnosticsActivity.this.pidValues, DiagnosticsActivity.this, DiagnosticsActivity.this.readinessOk, DiagnosticsActivity.this.freezeOk, DiagnosticsActivity.this.modeSixOk, modeNineSupportFlag, DiagnosticsActivity.this.modeNineOk);
                    }

                    // Completion runs whatever reportIdle says. A report stopped while 318 was in
                    // flight still ends here as complete: rows are enabled, reportIdle is set to
                    // true, and 103 is sent, the same request sent when the user stops a report.
                    DiagnosticsActivity.this.reportPercentText.setText("100%");
                    DiagnosticsActivity.this.reportWaitView.setJindu(100);
                    DiagnosticsActivity.this.reportAnimation.stop();
                    DiagnosticsActivity.this.reportStateIcon.setVisibility(View.GONE);
                    DiagnosticsActivity.this.reportStateIconShow.setVisibility(View.VISIBLE);
                    DiagnosticsActivity.this.reportProgressNumber.setText("");
                    DiagnosticsActivity.this.reportIdle = true;
                    DiagnosticsActivity.this.reportStateText.setText(DiagnosticsActivity.this.getResources().getString(R.string.diagnoiccomplete));
                    DiagnosticsActivity.this.reportStateTextLand.setText(DiagnosticsActivity.this.getResources().getString(R.string.diagnoiccomplete));
                    DiagnosticsActivity.this.troubleCodeMore.setEnabled(true);
                    DiagnosticsActivity.this.readinessMore.setEnabled(true);
                    DiagnosticsActivity.this.freezeMore.setEnabled(true);
                    DiagnosticsActivity.this.otwoMore.setEnabled(true);
                    DiagnosticsActivity.this.modeSixMore.setEnabled(true);
                    DiagnosticsActivity.this.modeNineMore.setEnabled(true);
                    DiagnosticsActivity.this.pidMore.setEnabled(true);
                    DiagnosticsActivity.this.manager.runCommand(103);
                    break;
                // Handled per tab, then the wait dialog is closed. The trouble tab is read again,
                // the data stream list is rebuilt with any exception ignored, and the report shows
                // the stopped state with every spinner cleared.
                case 203:
                    switch (DiagnosticsActivity.this.currentTab) {
                        // Setting 0 first is required because switchTab(1) does nothing while
                        // currentTab is already 1.
                        case 1:
                            DiagnosticsActivity.this.currentTab = 0;
                            DiagnosticsActivity.this.switchTab(1);
                            break;
                        case 3:
                            try {
                                DiagnosticsActivity.this.loadDataStream();
                            } catch (Exception ignored) {
                            }
                            break;
                        case 4:
                            DiagnosticsActivity.this.reportStateText.setText(DiagnosticsActivity.this.getResources().getString(R.string.stop));
                            DiagnosticsActivity.this.reportStateTextLand.setText(DiagnosticsActivity.this.getResources().getString(R.string.stop));
                            DiagnosticsActivity.this.reportAnimation.stop();
                            DiagnosticsActivity.this.reportStateIcon.setVisibility(View.GONE);
                            DiagnosticsActivity.this.reportStateIconShow.setVisibility(View.VISIBLE);
                            DiagnosticsActivity.this.reportProgressNumber.setText("");
                            DiagnosticsActivity.this.showIcon1.clearAnimation();
                            DiagnosticsActivity.this.showIcon2.clearAnimation();
                            DiagnosticsActivity.this.showIcon3.clearAnimation();
                            DiagnosticsActivity.this.showIcon4.clearAnimation();
                            DiagnosticsActivity.this.showIcon5.clearAnimation();
                            DiagnosticsActivity.this.showIcon6.clearAnimation();
                            DiagnosticsActivity.this.showIcon7.clearAnimation();
                            break;
                    }

                    if (DiagnosticsActivity.this.waitDialog != null) {
                        DiagnosticsActivity.this.waitDialog.dismiss();
                        DiagnosticsActivity.this.waitDialog = null;
                    }
                    break;
                // Data stream sample. handleResponse returns "ok" for a single reading, and "okok"
                // hands over to the report's PID step; other return values are ignored.
                case 307:
                    String dataStream = DiagnosticsActivity.this.manager.handleResponse(code, msg);
                    if (dataStream.equals("ok")) {
                        // Samples apply only on the data stream tab and only when getEvent() is 0.
                        if (DiagnosticsActivity.this.currentTab == 3) {
                            DataStreamOneBean dataStreamOneBean = DiagnosticsActivity.this.manager.getDataStreamOne();
                            int pid = dataStreamOneBean.getPid();
                            int valueType = dataStreamOneBean.getValue().getValueType();
                            String showValue = dataStreamOneBean.getValue().getValue();
                            if (dataStreamOneBean.getEvent() == 0) {
                                // Any exception in the update, such as Float.valueOf failing on a
                                // non-numeric string, is swallowed; that sample is then dropped
                                // without notifying the adapter.
                                try {
                                    for (int i = 0; i < DiagnosticsActivity.this.dataStreamPids.size(); ++i) {
                                        // The first item with the same PID gets the sample, and
                                        // the loop breaks after it. Value types other than 0 and 1
                                        // only replace the title text and keep no statistics.
                                        if ((Integer) DiagnosticsActivity.this.dataStreamPids.get(i) == pid) {
                                            if (valueType != 0 && valueType != 1) {
                                                ((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).setTitle(showValue);
                                            } else {
                                                // Numeric readings are parsed by NumberParser with
                                                // 0.0 given as the default, then converted by
                                                // UnitConverter.convertValue with the item's unit
                                                // and PID.
                                                float thisValue = UnitConverter.convertValue(DiagnosticsActivity.this, NumberParser.parseFloat(showValue, 0.0F), ((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).getUnit(), ((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).getItem());
                                                // PIDs 6, 17 and 18 go to updateDataStreamValue,
                                                // which works on the truncated integer; all other
                                                // PIDs keep the float.
                                                if (pid != 6 && pid != 17 && pid != 18) {
                                                    ((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).setTitle("" + thisValue);
                                                    // The first sample (count 0) seeds both the maximum
                                                    // and the minimum with the reading.
                                                    if (((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).getI() == 0) {
                                                        ((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).setValue("" + DiagnosticsActivity.this.valueFormat.format((double) thisValue));
                                                        ((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).setShow("" + DiagnosticsActivity.this.valueFormat.format((double) thisValue));
                                                    }

                                                    // The maximum is kept in value and the minimum in
                                                    // show.
                                                    if (thisValue > Float.valueOf(((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).getValueNA())) {
                                                        ((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).setValue("" + DiagnosticsActivity.this.valueFormat.format((double) thisValue));
                                                    }

                                                    // After this check the mean becomes (old mean ×
                                                    // count + reading) / (count + 1) and the count goes
                                                    // up by one. Example: mean 10 over 2 samples plus a
                                                    // reading of 16 gives 12 over 3.
                                                    if (thisValue < Float.valueOf(((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).getShowNA())) {
                                                        ((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).setShow("" + DiagnosticsActivity.this.valueFormat.format((double) thisValue));
                                                    }

                                                    ((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).setContent("" + DiagnosticsActivity.this.valueFormat.format((double) ((Float.valueOf(((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).getContentNA()) * (float) ((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).getI() + thisValue) / (float) (((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).getI() + 1))));
                                                    ((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).setI(((SelectItem) DiagnosticsActivity.this.dataStreamItems.get(i)).getI() + 1);
                                                } else {
                                                    DiagnosticsActivity.this.updateDataStreamValue(thisValue, i);
                                                }
                                            }
                                            DiagnosticsActivity.this.dataStreamAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } else if (dataStream.equals("okok")) {
                        // The report's PID read is finished, so the report continues with the
                        // collected values.
                        DiagnosticsActivity.this.handlePidValuesReport();
                    }
                    break;
                // Trouble code read in three parts, driven by troubleReadStep. Each response is
                // parsed for its part, that part's count is shown, and the next part is requested
                // with the raised step.
                case 303:
                    switch (DiagnosticsActivity.this.troubleReadStep) {
                        case 1:
                            DiagnosticsActivity.this.manager.parseTroubleCodes(msg, DiagnosticsActivity.this.troubleReadStep);
                            DiagnosticsActivity.this.currentCodes = DiagnosticsActivity.this.manager.getCodeList1();
                            DiagnosticsActivity.this.importantCodeCount.setText("" + DiagnosticsActivity.this.currentCodes.size());
                            DiagnosticsActivity.this.importantCodeCountLand.setText("" + DiagnosticsActivity.this.currentCodes.size());
                            DiagnosticsActivity.this.troubleReadStep = 2;
                            DiagnosticsActivity.this.manager.runCommandWithType(303, DiagnosticsActivity.this.troubleReadStep);
                            break;
                        case 2:
                            DiagnosticsActivity.this.manager.parseTroubleCodes(msg, DiagnosticsActivity.this.troubleReadStep);
                            DiagnosticsActivity.this.pendingCodes = DiagnosticsActivity.this.manager.getCodeList2();
                            DiagnosticsActivity.this.pendingCodeCount.setText("" + DiagnosticsActivity.this.pendingCodes.size());
                            DiagnosticsActivity.this.pendingCodeCountLand.setText("" + DiagnosticsActivity.this.pendingCodes.size());
                            DiagnosticsActivity.this.troubleReadStep = 3;
                            DiagnosticsActivity.this.manager.runCommandWithType(303, DiagnosticsActivity.this.troubleReadStep);
                            break;
                        // Last part: the groups are joined into troubleCodeItems, the total is
                        // shown, ConnectHelper.buildTroubleReport is called, and the wait dialog
                        // is closed. troubleReadStep stays 3, which allows clearing.
                        case 3:
                            DiagnosticsActivity.this.manager.parseTroubleCodes(msg, DiagnosticsActivity.this.troubleReadStep);
                            DiagnosticsActivity.this.permanentCodes = DiagnosticsActivity.this.manager.getCodeList3();
                            DiagnosticsActivity.this.permanentCodeCount.setText("" + DiagnosticsActivity.this.permanentCodes.size());
                            DiagnosticsActivity.this.permanentCodeCountLand.setText("" + DiagnosticsActivity.this.permanentCodes.size());
                            ConnectHelper.buildTroubleReport(DiagnosticsActivity.this.currentCodes, DiagnosticsActivity.this.pendingCodes, DiagnosticsActivity.this.permanentCodes);
                            DiagnosticsActivity.this.troubleTotalText.setText(DiagnosticsActivity.this.getResources().getString(R.string.diagnoicTroubleCodeFindout) + " " + (DiagnosticsActivity.this.currentCodes.size() + DiagnosticsActivity.this.pendingCodes.size() + DiagnosticsActivity.this.permanentCodes.size()) + " " + DiagnosticsActivity.this.getResources().getString(R.string.diagnoicTroubleCodeCodeNum));
                            DiagnosticsActivity.this.troubleTotalTextLand.setText(DiagnosticsActivity.this.getResources().getString(R.string.diagnoicTroubleCodeFindout) + " " + (DiagnosticsActivity.this.currentCodes.size() + DiagnosticsActivity.this.pendingCodes.size() + DiagnosticsActivity.this.permanentCodes.size()) + " " + DiagnosticsActivity.this.getResources().getString(R.string.diagnoicTroubleCodeCodeNum));
                            // The list object bound to the adapter is cleared and refilled rather
                            // than replaced.
                            DiagnosticsActivity.this.troubleCodeItems.clear();

                            int percentNumxx;
                            for (percentNumxx = 0; percentNumxx < DiagnosticsActivity.this.currentCodes.size(); ++percentNumxx) {
                                DiagnosticsActivity.this.troubleCodeItems.add(DiagnosticsActivity.this.currentCodes.get(percentNumxx));
                            }

                            for (percentNumxx = 0; percentNumxx < DiagnosticsActivity.this.pendingCodes.size(); ++percentNumxx) {
                                DiagnosticsActivity.this.troubleCodeItems.add(DiagnosticsActivity.this.pendingCodes.get(percentNumxx));
                            }

                            for (percentNumxx = 0; percentNumxx < DiagnosticsActivity.this.permanentCodes.size(); ++percentNumxx) {
                                DiagnosticsActivity.this.troubleCodeItems.add(DiagnosticsActivity.this.permanentCodes.get(percentNumxx));
                            }

                            // No codes at all shows the placeholder with the no-trouble-code text;
                            // otherwise the placeholder is hidden.
                            if (DiagnosticsActivity.this.troubleCodeItems.size() == 0) {
                                DiagnosticsActivity.this.noCodeLayout.setVisibility(View.VISIBLE);
                                DiagnosticsActivity.this.noCodeLayoutLand.setVisibility(View.VISIBLE);
                                DiagnosticsActivity.this.noCodeIcon.setImageResource(R.drawable.sou);
                                DiagnosticsActivity.this.noCodeIconLand.setImageResource(R.drawable.sou);
                                DiagnosticsActivity.this.noCodeText.setText(DiagnosticsActivity.this.getResources().getString(R.string.commonCueNotHaveTroubleCode));
                                DiagnosticsActivity.this.noCodeTextLand.setText(DiagnosticsActivity.this.getResources().getString(R.string.commonCueNotHaveTroubleCode));
                            } else {
                                DiagnosticsActivity.this.noCodeLayout.setVisibility(View.GONE);
                                DiagnosticsActivity.this.noCodeLayoutLand.setVisibility(View.GONE);
                            }

                            DiagnosticsActivity.this.troubleListAdapter.setSelectItems(DiagnosticsActivity.this.troubleCodeItems);
                            DiagnosticsActivity.this.troubleListView.setAdapter(DiagnosticsActivity.this.troubleListAdapter);
                            DiagnosticsActivity.this.troubleListViewLand.setAdapter(DiagnosticsActivity.this.troubleListAdapter);
                            if (DiagnosticsActivity.this.waitDialog != null) {
                                DiagnosticsActivity.this.waitDialog.dismiss();
                                DiagnosticsActivity.this.waitDialog = null;
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }

            // Every branch ends here; the listener gives no reply text for any code.
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds all views, then selects the trouble tab through the navigation set that is
        // visible. performClick goes through onClick to switchTab(1), which starts a code read
        // when connected. The click must come after every init call, because that path uses
        // trouble views, the manager and connectManager.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_diagnostics);
        this.initMainViews();
        this.initTroubleViews();
        this.initFreezeViews();
        this.initDataStreamViews();
        this.initReportViews();
        // Orientation 1 is portrait, so the portrait bottom bar holds the visible tabs.
        if (this.getResources().getConfiguration().orientation == 1) {
            this.troubleTab.performClick();
        } else {
            this.troubleTabLand.performClick();
        }

        // Any state below 2 shows the disconnect dialog at once.
        if (this.connectManager.getBtConnectState() < 2) {
            this.manager.showDisconnectDialog(this, this.connectManager);
        }
    }

    private void initMainViews() {
        // Gets the singletons, sets the response listener, binds the header and both navigation
        // sets to onClick, registers the receiver and loads the shared rotate animation.
        this.orientation = this.getResources().getConfiguration().orientation;
        this.manager = DiagnosticManager.getInstance();
        this.manager.getTelmeno().setOnTelmenoListener(this.telmenoListener);
        this.connectManager = VehicleConnectManager.getInstance();
        this.returnIcon = (ImageView) this.findViewById(R.id.diagnoic_main_ivreturn);
        this.otherIcon = (ImageView) this.findViewById(R.id.diagnoic_main_ivother);
        this.otherIcon.setOnClickListener(this);
        this.otherShowIcon = (ImageView) this.findViewById(R.id.diagnoic_main_ivothershow);
        this.otherShowIconPageOne = (ImageView) this.findViewById(R.id.diagnoic_main_ivothershowpageone);
        this.returnIcon.setOnClickListener(this);
        this.titleText = (TextView) this.findViewById(R.id.diagnoic_main_tvtitle);
        this.portraitBottomPanel = (LinearLayout) this.findViewById(R.id.diamainbottomorleft_por);
        this.landBottomPanel = (RelativeLayout) this.findViewById(R.id.diamainbottomorleft_land);
        this.portraitBottomLine = (ImageView) this.findViewById(R.id.diagonic_bottomline);
        this.landLeftLine = (ImageView) this.findViewById(R.id.diagonic_leftline);
        this.troubleTab = (RelativeLayout) this.findViewById(R.id.diagnoic_main_rebottomtrouble);
        this.troubleTab.setOnClickListener(this);
        this.freezeTab = (RelativeLayout) this.findViewById(R.id.diagnoic_main_rebottomfreeze);
        this.freezeTab.setOnClickListener(this);
        this.dataStreamTab = (RelativeLayout) this.findViewById(R.id.diagnoic_main_rebottomdatastream);
        this.dataStreamTab.setOnClickListener(this);
        this.reportTab = (RelativeLayout) this.findViewById(R.id.diagnoic_main_rebottomreport);
        this.reportTab.setOnClickListener(this);
        this.troubleTabLand = (RelativeLayout) this.findViewById(R.id.diagnoic_main_rebottomtrouble_land);
        this.troubleTabLand.setOnClickListener(this);
        this.freezeTabLand = (RelativeLayout) this.findViewById(R.id.diagnoic_main_rebottomfreeze_land);
        this.freezeTabLand.setOnClickListener(this);
        this.dataStreamTabLand = (RelativeLayout) this.findViewById(R.id.diagnoic_main_rebottomdatastream_land);
        this.dataStreamTabLand.setOnClickListener(this);
        this.reportTabLand = (RelativeLayout) this.findViewById(R.id.diagnoic_main_rebottomreport_land);
        this.reportTabLand.setOnClickListener(this);
        this.troubleTabIcon = (ImageView) this.findViewById(R.id.diagnoic_main_ivbottomtrouble);
        this.freezeTabIcon = (ImageView) this.findViewById(R.id.diagnoic_main_ivbottomfreeze);
        this.dataStreamTabIcon = (ImageView) this.findViewById(R.id.diagnoic_main_ivbottomdatastream);
        this.reportTabIcon = (ImageView) this.findViewById(R.id.diagnoic_main_ivbottomreport);
        this.troubleTabText = (TextView) this.findViewById(R.id.diagnoic_main_tvbottomtrouble);
        this.freezeTabText = (TextView) this.findViewById(R.id.diagnoic_main_tvbottomfreeze);
        this.dataStreamTabText = (TextView) this.findViewById(R.id.diagnoic_main_tvbottomdatastream);
        this.reportTabText = (TextView) this.findViewById(R.id.diagnoic_main_tvbottomreport);
        this.troubleTabIconLand = (ImageView) this.findViewById(R.id.diagnoic_main_ivbottomtrouble_land);
        this.freezeTabIconLand = (ImageView) this.findViewById(R.id.diagnoic_main_ivbottomfreeze_land);
        this.dataStreamTabIconLand = (ImageView) this.findViewById(R.id.diagnoic_main_ivbottomdatastream_land);
        this.reportTabIconLand = (ImageView) this.findViewById(R.id.diagnoic_main_ivbottomreport_land);
        this.troubleTabTextLand = (TextView) this.findViewById(R.id.diagnoic_main_tvbottomtrouble_land);
        this.freezeTabTextLand = (TextView) this.findViewById(R.id.diagnoic_main_tvbottomfreeze_land);
        this.dataStreamTabTextLand = (TextView) this.findViewById(R.id.diagnoic_main_tvbottomdatastream_land);
        this.reportTabTextLand = (TextView) this.findViewById(R.id.diagnoic_main_tvbottomreport_land);
        this.troublePanel = (RelativeLayout) this.findViewById(R.id.diagnoic_main_lltrouble);
        this.freezePanel = (LinearLayout) this.findViewById(R.id.diagnoic_main_llfreeze);
        this.dataStreamPanel = (LinearLayout) this.findViewById(R.id.diagnoic_main_lldatastream);
        this.reportPanel = (LinearLayout) this.findViewById(R.id.diagnoic_main_llreport);
        // Type 21 re-enables the two report state icons that toggleReport disables when stopping.
        // Type 29 re-enables all seven report rows after the delay in restoreMoreClickableLater.
        // Other types are ignored.
        this.connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int action = intent.getIntExtra("type", -1);
                switch (action) {
                    case 21:
                        DiagnosticsActivity.this.reportStateIcon.setClickable(true);
                        DiagnosticsActivity.this.reportStateIconShow.setClickable(true);
                        break;
                    case 29:
                        DiagnosticsActivity.this.troubleCodeMore.setClickable(true);
                        DiagnosticsActivity.this.readinessMore.setClickable(true);
                        DiagnosticsActivity.this.freezeMore.setClickable(true);
                        DiagnosticsActivity.this.modeSixMore.setClickable(true);
                        DiagnosticsActivity.this.modeNineMore.setClickable(true);
                        DiagnosticsActivity.this.pidMore.setClickable(true);
                        DiagnosticsActivity.this.otwoMore.setClickable(true);
                        break;
                }

            }
        };
        // Listens on the same action string that both delayed broadcasts use.
        IntentFilter filter = new IntentFilter();
        filter.addAction("bluetooth---service---baseAllautophix");
        this.registerReceiver(this.connectionReceiver, filter);
        this.rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
    }

    private void initTroubleViews() {
        // Sets up trouble tab views, the shared adapter and empty code lists, then shows the
        // portrait or landscape variants for the current orientation.
        this.troubleReadStep = 0;
        this.cleanCodeButton = (RelativeLayout) this.findViewById(R.id.diagnoic_trouble_recleancode);
        this.recordButton = (RelativeLayout) this.findViewById(R.id.diagnoic_trouble_rerecord);
        this.cleanCodeButton.setOnClickListener(this);
        this.recordButton.setOnClickListener(this);
        this.troubleProblemIcon = (ImageView) this.findViewById(R.id.diagnoic_trouble_ivproblem);
        this.troubleProblemIconLand = (ImageView) this.findViewById(R.id.diagnoic_trouble_ivproblem_land);
        this.troubleProblemIcon.setOnClickListener(this);
        this.troubleProblemIconLand.setOnClickListener(this);
        this.troubleTotalText = (TextView) this.findViewById(R.id.diagnoic_trouble_tvtotal);
        this.troubleTotalTextLand = (TextView) this.findViewById(R.id.diagnoic_trouble_tvtotal_land);
        this.importantCodeCount = (TextView) this.findViewById(R.id.diagnoic_trouble_tvimportantcode);
        this.pendingCodeCount = (TextView) this.findViewById(R.id.diagnoic_trouble_tvpendingcode);
        this.permanentCodeCount = (TextView) this.findViewById(R.id.diagnoic_trouble_tvpermanentcode);
        this.importantCodeCountLand = (TextView) this.findViewById(R.id.tv_diagnotouble_showone_land);
        this.pendingCodeCountLand = (TextView) this.findViewById(R.id.tv_diagnotouble_showtwo_land);
        this.permanentCodeCountLand = (TextView) this.findViewById(R.id.tv_diagnotouble_showthree_land);
        this.troubleListView = (ListView) this.findViewById(R.id.diagnoic_trouble_lvshow);
        this.troubleListViewLand = (ListView) this.findViewById(R.id.diagnoic_trouble_lvshow_land);
        this.troubleListAdapter = new DiagnoseCodeAdapter(this);
        this.troubleCodeItems = new ArrayList<>();
        this.noCodeLayout = (RelativeLayout) this.findViewById(R.id.diagnoic_trouble_renocode);
        this.noCodeLayoutLand = (RelativeLayout) this.findViewById(R.id.diagnoic_trouble_renocode_land);
        this.noCodeIcon = (ImageView) this.findViewById(R.id.diagnoic_trouble_ivnocode);
        this.noCodeIconLand = (ImageView) this.findViewById(R.id.diagnoic_trouble_ivnocode_land);
        this.noCodeText = (TextView) this.findViewById(R.id.diagnoic_trouble_tvnocode);
        this.noCodeTextLand = (TextView) this.findViewById(R.id.diagnoic_trouble_tvnocode_land);
        // Opens DTCActivity with state 2 and the tapped code's title. The position indexes
        // troubleCodeItems, which is the list the shared adapter was given.
        this.troubleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(DiagnosticsActivity.this, DTCActivity.class);
                intent.putExtra("state", 2);
                intent.putExtra("codecode", ((SelectItem) DiagnosticsActivity.this.troubleCodeItems.get(i)).getTitle());
                VehicleConnectManager.getInstance().startIntent(intent, DiagnosticsActivity.this);
            }
        });
        this.troubleListViewLand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(DiagnosticsActivity.this, DTCActivity.class);
                intent.putExtra("state", 2);
                intent.putExtra("codecode", ((SelectItem) DiagnosticsActivity.this.troubleCodeItems.get(i)).getTitle());
                VehicleConnectManager.getInstance().startIntent(intent, DiagnosticsActivity.this);
            }
        });
        this.landCleanButton = (RelativeLayout) this.findViewById(R.id.re_diagnostic_troubleclean_land);
        this.landRecordButton = (RelativeLayout) this.findViewById(R.id.re_diagnostic_recording_land);
        this.landCleanButton.setOnClickListener(this);
        this.landRecordButton.setOnClickListener(this);
        this.troubleMainPortrait = (RelativeLayout) this.findViewById(R.id.diagnoic_trouble_mainpor);
        this.troubleMainLand = (RelativeLayout) this.findViewById(R.id.diagnoic_trouble_mainland);
        // The groups start empty so their sizes can be read before the first response arrives.
        this.currentCodes = new ArrayList<>();
        this.pendingCodes = new ArrayList<>();
        this.permanentCodes = new ArrayList<>();
        if (this.getResources().getConfiguration().orientation == 1) {
            this.portraitBottomPanel.setVisibility(View.VISIBLE);
            this.landBottomPanel.setVisibility(View.GONE);
            this.troubleMainPortrait.setVisibility(View.VISIBLE);
            this.troubleMainLand.setVisibility(View.GONE);
            this.portraitBottomLine.setVisibility(View.VISIBLE);
            this.landLeftLine.setVisibility(View.GONE);
        } else {
            this.portraitBottomPanel.setVisibility(View.GONE);
            this.landBottomPanel.setVisibility(View.VISIBLE);
            this.troubleMainPortrait.setVisibility(View.GONE);
            this.troubleMainLand.setVisibility(View.VISIBLE);
            this.portraitBottomLine.setVisibility(View.GONE);
            this.landLeftLine.setVisibility(View.VISIBLE);
        }

    }

    private void initFreezeViews() {
        // Freeze tab list, its adapter and the placeholder; freezeFrames starts empty.
        this.freezeListView = (ListView) this.findViewById(R.id.lv_diagnostic_freeze_frame);
        this.freezeAdapter = new FreezeItemAdapter(this);
        this.freezeFrames = new ArrayList<>();
        this.freezeToastLayout = (RelativeLayout) this.findViewById(R.id.remaintoastview);
        this.freezeToastIcon = (ImageView) this.findViewById(R.id.ivmaintoastview);
        this.freezeToastText = (TextView) this.findViewById(R.id.tvmaintoastview);
    }

    private void initDataStreamViews() {
        // Data stream list and adapter, plus the two parallel lists that loadDataStream fills.
        this.dataStreamListView = (ListView) this.findViewById(R.id.mylv_complete);
        this.dataStreamAdapter = new DataStreamAdapter(this);
        this.dataStreamItems = new ArrayList<>();
        this.dataStreamPids = new ArrayList<>();
    }

    // Makes the report detail entries clickable again shortly after one was opened
    private void restoreMoreClickableLater() {
        // Re-enables all seven rows, not only the tapped one, once the type 29 broadcast reaches
        // connectionReceiver.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500L);
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 29);
                    DiagnosticsActivity.this.sendBroadcast(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initReportViews() {
        // Binds the report views and sets the collected report data and all flags to their start
        // values. It then attaches one click handler per report row. Each handler disables its
        // row, schedules re-enabling, and shows a no-data dialog when the matching data is empty.
        this.reportStateText = (TextView) this.findViewById(R.id.tv_diareport_state);
        this.reportStateTextLand = (TextView) this.findViewById(R.id.tv_diareport_state_land);
        this.reportStateIcon = (ImageView) this.findViewById(R.id.iv_diareport_state);
        this.reportStateIcon.setOnClickListener(this);
        this.reportStateIconShow = (ImageView) this.findViewById(R.id.iv_diareport_state_show);
        this.reportStateIconShow.setOnClickListener(this);
        this.reportProgressNumber = (TextView) this.findViewById(R.id.tv_diareport_state_pipe);
        this.reportPercentText = (TextView) this.findViewById(R.id.tv_diareport_wait);
        this.reportWaitView = (OBDDiagnoicReportWaitView) this.findViewById(R.id.view_reportwait);
        // Only the state text matching the orientation is visible.
        if (this.orientation == 1) {
            this.reportStateText.setVisibility(View.VISIBLE);
            this.reportStateTextLand.setVisibility(View.GONE);
        } else {
            this.reportStateText.setVisibility(View.GONE);
            this.reportStateTextLand.setVisibility(View.VISIBLE);
        }

        this.troubleCodeMore = (LinearLayout) this.findViewById(R.id.re_diareportmore_troublecode);
        this.readinessMore = (LinearLayout) this.findViewById(R.id.re_diareportmore_ready);
        this.freezeMore = (LinearLayout) this.findViewById(R.id.re_diareportmore_freeze);
        this.modeSixMore = (LinearLayout) this.findViewById(R.id.re_diareportmore_modesix);
        this.modeNineMore = (LinearLayout) this.findViewById(R.id.re_diareportmore_modenine);
        this.pidMore = (LinearLayout) this.findViewById(R.id.re_diareportmore_pid);
        this.otwoMore = (LinearLayout) this.findViewById(R.id.re_diareportmore_otwo);
        this.moreIcon1 = (ImageView) this.findViewById(R.id.iv_report_moreone);
        this.moreIcon2 = (ImageView) this.findViewById(R.id.iv_report_moretwo);
        this.moreIcon3 = (ImageView) this.findViewById(R.id.iv_report_morethree);
        this.moreIcon4 = (ImageView) this.findViewById(R.id.iv_report_morefour);
        this.moreIcon5 = (ImageView) this.findViewById(R.id.iv_report_morefive);
        this.moreIcon6 = (ImageView) this.findViewById(R.id.iv_report_moresix);
        this.moreIcon7 = (ImageView) this.findViewById(R.id.iv_report_moreseven);
        this.showIcon1 = (ImageView) this.findViewById(R.id.iv_report_showone);
        this.showIcon2 = (ImageView) this.findViewById(R.id.iv_report_showtwo);
        this.showIcon3 = (ImageView) this.findViewById(R.id.iv_report_showthree);
        this.showIcon4 = (ImageView) this.findViewById(R.id.iv_report_showfour);
        this.showIcon5 = (ImageView) this.findViewById(R.id.iv_report_showfive);
        this.showIcon6 = (ImageView) this.findViewById(R.id.iv_report_showsix);
        this.showIcon7 = (ImageView) this.findViewById(R.id.iv_report_showseven);
        this.readyTitle = (TextView) this.findViewById(R.id.tv_report_readytitle);
        this.readyDetail = (TextView) this.findViewById(R.id.tv_report_readydetail);
        this.codeTitle = (TextView) this.findViewById(R.id.tv_report_codetitle);
        this.codeDetail = (TextView) this.findViewById(R.id.tv_report_codedetail);
        this.freezeTitle = (TextView) this.findViewById(R.id.tv_report_freezetitle);
        this.freezeDetail = (TextView) this.findViewById(R.id.tv_report_freezedetail);
        this.modeSixTitle = (TextView) this.findViewById(R.id.tv_report_modesixtitle);
        this.modeSixDetail = (TextView) this.findViewById(R.id.tv_report_modesixdetail);
        this.modeNineTitle = (TextView) this.findViewById(R.id.tv_report_modeninetitle);
        this.modeNineDetail = (TextView) this.findViewById(R.id.tv_report_modeninedetail);
        this.pidTitle = (TextView) this.findViewById(R.id.tv_report_pidtitle);
        this.pidDetail = (TextView) this.findViewById(R.id.tv_report_piddetail);
        this.otwoTitle = (TextView) this.findViewById(R.id.tv_report_otwotitle);
        this.otwoDetail = (TextView) this.findViewById(R.id.tv_report_otwodetail);
        // These start values match the ones resetReport sets, so the detail handlers can read
        // sizes before any report has run.
        this.dtcCount = 0;
        this.dtcName = "";
        this.milStatusCode = "";
        this.milName = "";
        this.sinceDtcsData = new ArrayList<>();
        this.thisCycleData = new ArrayList<>();
        this.otwoMonitors = new ArrayList<>();
        this.modeSixMonitors = new ArrayList<>();
        this.modeNineList = new ArrayList<>();
        this.modeNineCvnList = new ArrayList<>();
        this.readinessOk = true;
        this.freezeOk = true;
        this.modeSixOk = true;
        this.modeNineOk = true;
        this.pidValues = new ArrayList<>();
        this.sinceDtcsCleared = new CommonBean.SinceDTCsClearedBean();
        // Reads the since-cleared list from the cached bean but the this-cycle list straight from
        // the manager's current bean. When both are empty the no-data dialog opens; otherwise a
        // readiness dialog shows the MIL and DTC lines and both lists through ImreadAdapter.
        this.readinessMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosticsActivity.this.readinessMore.setClickable(false);
                DiagnosticsActivity.this.restoreMoreClickableLater();
                ArrayList<CommonBean.SinceDTCsData> thisSinceData = (ArrayList) DiagnosticsActivity.this.sinceDtcsCleared.getData();
                ArrayList<CommonBean.SinceDTCsData> thisCycleData = (ArrayList) DiagnosticsActivity.this.manager.getCommonBean().getThisDrivingCycle().getData();
                if (thisSinceData.size() == 0 && thisCycleData.size() == 0) {
                    DiagnosticsActivity.this.showNoDataDialog(DiagnosticsActivity.this.getResources().getString(R.string.monitortests), "2");
                } else {
                    // The two-argument dialog is replaced by the one-argument form on compact
                    // layouts. Every detail dialog follows this pattern.
                    DiagnosticsActivity.this.readyDialog = new HelpChartDialog(DiagnosticsActivity.this, true);
                    if (UnitConverter.isCompactLayout(DiagnosticsActivity.this)) {
                        DiagnosticsActivity.this.readyDialog = new HelpChartDialog(DiagnosticsActivity.this);
                    }

                    View view1 = LayoutInflater.from(DiagnosticsActivity.this).inflate(R.layout.commom_im_readiness, (ViewGroup) null);
                    ImageView returnIcon = (ImageView) view1.findViewById(R.id.common_imread_return);
                    returnIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DiagnosticsActivity.this.readyDialog.dismiss();
                        }
                    });
                    RelativeLayout trueOrWrong = (RelativeLayout) view1.findViewById(R.id.common_imread_recar);
                    ImageView trueOrWrongIcon = (ImageView) view1.findViewById(R.id.common_imread_ivcar);
                    ImageView toastWrong = (ImageView) view1.findViewById(R.id.common_imread_ivtoastwrong);
                    ImageView toastTrue = (ImageView) view1.findViewById(R.id.common_imread_ivtoasttrue);
                    TextView readinessTextOne = (TextView) view1.findViewById(R.id.common_imread_tvtop);
                    TextView readinessTextTwo = (TextView) view1.findViewById(R.id.common_imread_tvbottom);
                    ImageView readinessViewLine = (ImageView) view1.findViewById(R.id.common_imread_ivline);
                    LinearLayout readinessRLTOP = (LinearLayout) view1.findViewById(R.id.common_imread_lintop);
                    TextView drivingCycleText = (TextView) view1.findViewById(R.id.common_imread_tvtitledriving);
                    ListViewLinearLayout readinessList = (ListViewLinearLayout) view1.findViewById(R.id.common_imread_lv);
                    ImreadAdapter readinessAdapter = new ImreadAdapter(DiagnosticsActivity.this);
                    boolean isRed;
                    int percentNum;
                    // The MIL and DTC header appears only when the since-cleared list has entries.
                    // With only this-cycle entries, the header block and the top line are hidden.
                    if (thisSinceData.size() != 0) {
                        trueOrWrong.setVisibility(View.VISIBLE);
                        isRed = false;

                        // Any entry with status 3 in either list marks the header red.
                        for (percentNum = 0; percentNum < thisSinceData.size(); ++percentNum) {
                            if (thisSinceData.get(percentNum).getStatus() == 3) {
                                isRed = true;
                            }
                        }

                        for (percentNum = 0; percentNum < thisCycleData.size(); ++percentNum) {
                            if (thisCycleData.get(percentNum).getStatus() == 3) {
                                isRed = true;
                            }
                        }

                        // getMilStatus() of 1 shows the on text; any other value shows the off
                        // text.
                        if (DiagnosticsActivity.this.sinceDtcsCleared.getMilStatus() == 1) {
                            readinessTextTwo.setText(DiagnosticsActivity.this.sinceDtcsCleared.getMilName() + ":" + DiagnosticsActivity.this.getResources().getString(R.string.on));
                        } else {
                            readinessTextTwo.setText(DiagnosticsActivity.this.sinceDtcsCleared.getMilName() + ":" + DiagnosticsActivity.this.getResources().getString(R.string.offreport));
                        }

                        // A DTC count above 0 also makes the header red. In both colour branches
                        // the two toast icons stay hidden.
                        if (DiagnosticsActivity.this.sinceDtcsCleared.getDtcCount() > 0 || isRed) {
                            trueOrWrongIcon.setImageResource(R.drawable.diagnoic_waitcarnewred);
                            toastTrue.setVisibility(View.GONE);
                            toastWrong.setVisibility(View.GONE);
                            readinessViewLine.setBackgroundColor(Color.parseColor("#FF5D71"));
                            readinessTextOne.setTextColor(Color.parseColor("#FF5D71"));
                            readinessTextTwo.setTextColor(Color.parseColor("#FF5D71"));
                            readinessTextOne.setText(DiagnosticsActivity.this.sinceDtcsCleared.getDtcName() + ":" + DiagnosticsActivity.this.sinceDtcsCleared.getDtcCount());
                        } else {
                            trueOrWrongIcon.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
                            toastTrue.setVisibility(View.GONE);
                            toastWrong.setVisibility(View.GONE);
                            readinessViewLine.setBackgroundColor(Color.parseColor("#57AAFF"));
                            readinessTextOne.setTextColor(Color.parseColor("#57AAFF"));
                            readinessTextTwo.setTextColor(Color.parseColor("#57AAFF"));
                            readinessTextOne.setText(DiagnosticsActivity.this.sinceDtcsCleared.getDtcName() + ":" + DiagnosticsActivity.this.sinceDtcsCleared.getDtcCount());
                        }
                    } else {
                        trueOrWrong.setVisibility(View.GONE);
                        readinessRLTOP.setVisibility(View.GONE);
                    }

                    // The driving-cycle heading is hidden when that list is empty.
                    if (thisCycleData.size() == 0) {
                        drivingCycleText.setVisibility(View.GONE);
                    }

                    readinessAdapter.setItems(thisSinceData, thisCycleData);
                    readinessList.setAdapter(readinessAdapter);
                    DiagnosticsActivity.this.connectManager.showFullDialog(DiagnosticsActivity.this.readyDialog, true, view1, false);
                }
            }
        });
        // When all three groups are empty, the no-data dialog opens with type "0". Otherwise the
        // dialog lists each group with its own adapter, shows a per-group empty text, and lets
        // each entry open DTCActivity.
        this.troubleCodeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosticsActivity.this.troubleCodeMore.setClickable(false);
                DiagnosticsActivity.this.restoreMoreClickableLater();
                if (DiagnosticsActivity.this.currentCodes.size() == 0 && DiagnosticsActivity.this.pendingCodes.size() == 0 && DiagnosticsActivity.this.permanentCodes.size() == 0) {
                    DiagnosticsActivity.this.showNoDataDialog(DiagnosticsActivity.this.getResources().getString(R.string.diagnoictitleone), "0");
                } else {
                    DiagnosticsActivity.this.codeDialog = new HelpChartDialog(DiagnosticsActivity.this, true);
                    if (UnitConverter.isCompactLayout(DiagnosticsActivity.this)) {
                        DiagnosticsActivity.this.codeDialog = new HelpChartDialog(DiagnosticsActivity.this);
                    }

                    View view1 = LayoutInflater.from(DiagnosticsActivity.this).inflate(R.layout.commom_trouble_code, (ViewGroup) null);
                    ImageView returnIcon = (ImageView) view1.findViewById(R.id.common_code_return);
                    TextView totalCodeNum = (TextView) view1.findViewById(R.id.common_code_tvtotalcount);
                    TextView importantCodeNum = (TextView) view1.findViewById(R.id.common_code_tvimportantcount);
                    RelativeLayout currentRE = (RelativeLayout) view1.findViewById(R.id.common_code_reCurrent);
                    RelativeLayout pendingRE = (RelativeLayout) view1.findViewById(R.id.common_code_rePending);
                    RelativeLayout permanentRE = (RelativeLayout) view1.findViewById(R.id.common_code_rePermanent);
                    ListViewLinearLayout currentLV = (ListViewLinearLayout) view1.findViewById(R.id.common_code_lvCurrent);
                    ListViewLinearLayout pendingLV = (ListViewLinearLayout) view1.findViewById(R.id.common_code_lvPending);
                    ListViewLinearLayout permanentLV = (ListViewLinearLayout) view1.findViewById(R.id.common_code_lvPermanent);
                    // The total is the sum of the three sizes, e.g. 2 + 1 + 0 shows 3, and the
                    // important count shows the current group alone.
                    totalCodeNum.setText("" + (DiagnosticsActivity.this.currentCodes.size() + DiagnosticsActivity.this.pendingCodes.size() + DiagnosticsActivity.this.permanentCodes.size()));
                    importantCodeNum.setText("" + DiagnosticsActivity.this.currentCodes.size());
                    returnIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DiagnosticsActivity.this.codeDialog.dismiss();
                        }
                    });
                    if (DiagnosticsActivity.this.currentCodes.size() == 0) {
                        TextView nullCurrent = (TextView) view1.findViewById(R.id.trouble_nodata_toastone);
                        nullCurrent.setVisibility(View.VISIBLE);
                    }

                    if (DiagnosticsActivity.this.pendingCodes.size() == 0) {
                        TextView nullPending = (TextView) view1.findViewById(R.id.trouble_nodata_toasttwo);
                        nullPending.setVisibility(View.VISIBLE);
                    }

                    if (DiagnosticsActivity.this.permanentCodes.size() == 0) {
                        TextView nullPermanent = (TextView) view1.findViewById(R.id.trouble_nodata_toastthree);
                        nullPermanent.setVisibility(View.VISIBLE);
                    }

                    CodeListAdapter currentAdapter = new CodeListAdapter(DiagnosticsActivity.this);
                    CodeListAdapter pendingAdapter = new CodeListAdapter(DiagnosticsActivity.this);
                    CodeListAdapter permanentAdapter = new CodeListAdapter(DiagnosticsActivity.this);
                    currentAdapter.setItems(DiagnosticsActivity.this.currentCodes);
                    pendingAdapter.setItems(DiagnosticsActivity.this.pendingCodes);
                    permanentAdapter.setItems(DiagnosticsActivity.this.permanentCodes);
                    currentLV.setAdapter(currentAdapter);
                    pendingLV.setAdapter(pendingAdapter);
                    permanentLV.setAdapter(permanentAdapter);
                    // Positions index the group's own list, not troubleCodeItems.
                    currentLV.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, int pos, Object obj) {
                            Intent intent = new Intent(DiagnosticsActivity.this, DTCActivity.class);
                            intent.putExtra("state", 2);
                            intent.putExtra("codecode", ((SelectItem) DiagnosticsActivity.this.currentCodes.get(pos)).getTitle());
                            VehicleConnectManager.getInstance().startIntent(intent, DiagnosticsActivity.this);
                        }
                    });
                    pendingLV.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, int pos, Object obj) {
                            Intent intent = new Intent(DiagnosticsActivity.this, DTCActivity.class);
                            intent.putExtra("state", 2);
                            intent.putExtra("codecode", ((SelectItem) DiagnosticsActivity.this.pendingCodes.get(pos)).getTitle());
                            VehicleConnectManager.getInstance().startIntent(intent, DiagnosticsActivity.this);
                        }
                    });
                    permanentLV.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, int pos, Object obj) {
                            Intent intent = new Intent(DiagnosticsActivity.this, DTCActivity.class);
                            intent.putExtra("state", 2);
                            intent.putExtra("codecode", ((SelectItem) DiagnosticsActivity.this.permanentCodes.get(pos)).getTitle());
                            VehicleConnectManager.getInstance().startIntent(intent, DiagnosticsActivity.this);
                        }
                    });
                    DiagnosticsActivity.this.connectManager.showFullDialog(DiagnosticsActivity.this.codeDialog, true, view1, false);
                }
            }
        });
        // Shows the cached freeze frames in a new FreezeItemAdapter; type "1" selects the
        // freeze-specific no-data text.
        this.freezeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosticsActivity.this.freezeMore.setClickable(false);
                DiagnosticsActivity.this.restoreMoreClickableLater();
                if (DiagnosticsActivity.this.freezeFrames.size() == 0) {
                    DiagnosticsActivity.this.showNoDataDialog(DiagnosticsActivity.this.getResources().getString(R.string.diagnoictitletwo), "1");
                } else {
                    DiagnosticsActivity.this.freezeDialog = new HelpChartDialog(DiagnosticsActivity.this, true);
                    if (UnitConverter.isCompactLayout(DiagnosticsActivity.this)) {
                        DiagnosticsActivity.this.freezeDialog = new HelpChartDialog(DiagnosticsActivity.this);
                    }

                    View view1 = LayoutInflater.from(DiagnosticsActivity.this).inflate(R.layout.commom_freeze_frame, (ViewGroup) null);
                    ImageView returnIcon = (ImageView) view1.findViewById(R.id.common_freeze_return);
                    ListView freezeListView = (ListView) view1.findViewById(R.id.common_freeze_lv);
                    FreezeItemAdapter freezeAdapterMore = new FreezeItemAdapter(DiagnosticsActivity.this);
                    freezeAdapterMore.setItems(DiagnosticsActivity.this.freezeFrames);
                    freezeListView.setAdapter(freezeAdapterMore);
                    returnIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DiagnosticsActivity.this.freezeDialog.dismiss();
                        }
                    });
                    DiagnosticsActivity.this.connectManager.showFullDialog(DiagnosticsActivity.this.freezeDialog, true, view1, false);
                }
            }
        });
        // Reuses the freeze frame layout with its own title and a MonitorListAdapter over the
        // first monitor read.
        this.otwoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosticsActivity.this.otwoMore.setClickable(false);
                DiagnosticsActivity.this.restoreMoreClickableLater();
                if (DiagnosticsActivity.this.otwoMonitors.size() == 0) {
                    DiagnosticsActivity.this.showNoDataDialog(DiagnosticsActivity.this.getResources().getString(R.string.otwosensor), "2");
                } else {
                    DiagnosticsActivity.this.otwoDialog = new HelpChartDialog(DiagnosticsActivity.this, true);
                    if (UnitConverter.isCompactLayout(DiagnosticsActivity.this)) {
                        DiagnosticsActivity.this.otwoDialog = new HelpChartDialog(DiagnosticsActivity.this);
                    }

                    View view1 = LayoutInflater.from(DiagnosticsActivity.this).inflate(R.layout.commom_freeze_frame, (ViewGroup) null);
                    TextView titleMore = (TextView) view1.findViewById(R.id.common_freeze_tvtitle);
                    titleMore.setText(DiagnosticsActivity.this.getResources().getString(R.string.otwosensor));
                    ImageView returnIcon = (ImageView) view1.findViewById(R.id.common_freeze_return);
                    ListView otwoListView = (ListView) view1.findViewById(R.id.common_freeze_lv);
                    MonitorListAdapter otwoAdapterMore = new MonitorListAdapter(DiagnosticsActivity.this);
                    otwoAdapterMore.setItems(DiagnosticsActivity.this.otwoMonitors);
                    otwoListView.setAdapter(otwoAdapterMore);
                    returnIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DiagnosticsActivity.this.otwoDialog.dismiss();
                        }
                    });
                    DiagnosticsActivity.this.connectManager.showFullDialog(DiagnosticsActivity.this.otwoDialog, true, view1, false);
                }
            }
        });
        // Same layout and adapter type, filled with the second monitor read.
        this.modeSixMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosticsActivity.this.modeSixMore.setClickable(false);
                DiagnosticsActivity.this.restoreMoreClickableLater();
                if (DiagnosticsActivity.this.modeSixMonitors.size() == 0) {
                    DiagnosticsActivity.this.showNoDataDialog(DiagnosticsActivity.this.getResources().getString(R.string.monitorMode06Title), "2");
                } else {
                    DiagnosticsActivity.this.modeSixDialog = new HelpChartDialog(DiagnosticsActivity.this, true);
                    if (UnitConverter.isCompactLayout(DiagnosticsActivity.this)) {
                        DiagnosticsActivity.this.modeSixDialog = new HelpChartDialog(DiagnosticsActivity.this);
                    }

                    View view1 = LayoutInflater.from(DiagnosticsActivity.this).inflate(R.layout.commom_freeze_frame, (ViewGroup) null);
                    TextView titleMore = (TextView) view1.findViewById(R.id.common_freeze_tvtitle);
                    titleMore.setText(DiagnosticsActivity.this.getResources().getString(R.string.monitorMode06Title));
                    ImageView returnIcon = (ImageView) view1.findViewById(R.id.common_freeze_return);
                    ListView modeSixListView = (ListView) view1.findViewById(R.id.common_freeze_lv);
                    MonitorListAdapter modeSixAdapterMore = new MonitorListAdapter(DiagnosticsActivity.this);
                    modeSixAdapterMore.setItems(DiagnosticsActivity.this.modeSixMonitors);
                    modeSixListView.setAdapter(modeSixAdapterMore);
                    returnIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DiagnosticsActivity.this.modeSixDialog.dismiss();
                        }
                    });
                    DiagnosticsActivity.this.connectManager.showFullDialog(DiagnosticsActivity.this.modeSixDialog, true, view1, false);
                }
            }
        });
        // Opens even without data. An empty getVin2() value, an empty CID or CVN list, or a
        // NoSupport result each show the not-supported text.
        this.modeNineMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosticsActivity.this.modeNineMore.setClickable(false);
                DiagnosticsActivity.this.restoreMoreClickableLater();
                DiagnosticsActivity.this.modeNineDialog = new HelpChartDialog(DiagnosticsActivity.this, true);
                if (UnitConverter.isCompactLayout(DiagnosticsActivity.this)) {
                    DiagnosticsActivity.this.modeNineDialog = new HelpChartDialog(DiagnosticsActivity.this);
                }

                View view1 = LayoutInflater.from(DiagnosticsActivity.this).inflate(R.layout.commom_mode09_pagefour, (ViewGroup) null);
                ImageView returnIcon = (ImageView) view1.findViewById(R.id.common_mode09_ivreturn);
                returnIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DiagnosticsActivity.this.modeNineDialog.dismiss();
                    }
                });
                RelativeLayout reTitle = (RelativeLayout) view1.findViewById(R.id.common_mode09_retitle);
                reTitle.setVisibility(View.VISIBLE);
                TextView supportContent = (TextView) view1.findViewById(R.id.tv_modenine_v);
                ListViewLinearLayout modeNineLV = (ListViewLinearLayout) view1.findViewById(R.id.lv_monitors_modenine);
                ListViewLinearLayout cvnLV = (ListViewLinearLayout) view1.findViewById(R.id.lv_monitors_modenine_cvn);
                MonitorAdapter modeNineAdapterMore = new MonitorAdapter(DiagnosticsActivity.this, 0);
                MonitorAdapter cvnAdapterMore = new MonitorAdapter(DiagnosticsActivity.this, 1);
                supportContent.setText(DiagnosticsActivity.this.modeNineSupport);
                if (DiagnosticsActivity.this.modeNineSupport.equals("")) {
                    supportContent.setText(DiagnosticsActivity.this.getResources().getString(R.string.notsupportmodenine));
                    supportContent.setTextColor(DiagnosticsActivity.this.getResources().getColor(R.color.cmRed));
                }

                // The placeholder goes into the activity's own lists, so they keep that entry
                // until resetReport clears them.
                if (DiagnosticsActivity.this.modeNineList.size() == 0) {
                    DiagnosticsActivity.this.modeNineList.add(DiagnosticsActivity.this.getResources().getString(R.string.notsupportmodenine));
                }

                if (DiagnosticsActivity.this.modeNineCvnList.size() == 0) {
                    DiagnosticsActivity.this.modeNineCvnList.add(DiagnosticsActivity.this.getResources().getString(R.string.notsupportmodenine));
                }

                modeNineAdapterMore.setItems(DiagnosticsActivity.this.modeNineList);
                modeNineLV.setAdapter(modeNineAdapterMore);
                cvnAdapterMore.setItems(DiagnosticsActivity.this.modeNineCvnList);
                cvnLV.setAdapter(cvnAdapterMore);
                // NoSupport leaves each list with only the placeholder, after the lists were
                // already handed to the adapters.
                if (DiagnosticsActivity.this.modeNineResult.equals("NoSupport")) {
                    DiagnosticsActivity.this.modeNineList.clear();
                    DiagnosticsActivity.this.modeNineCvnList.clear();
                    supportContent.setText(DiagnosticsActivity.this.getResources().getString(R.string.notsupportmodenine));
                    supportContent.setTextColor(DiagnosticsActivity.this.getResources().getColor(R.color.cmRed));
                    DiagnosticsActivity.this.modeNineList.add(DiagnosticsActivity.this.getResources().getString(R.string.notsupportmodenine));
                    DiagnosticsActivity.this.modeNineCvnList.add(DiagnosticsActivity.this.getResources().getString(R.string.notsupportmodenine));
                }

                DiagnosticsActivity.this.connectManager.showFullDialog(DiagnosticsActivity.this.modeNineDialog, true, view1, false);
            }
        });
        // Shows the PID values the report collected through a FreezeItemAdapter in the shared
        // detail layout.
        this.pidMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosticsActivity.this.pidMore.setClickable(false);
                DiagnosticsActivity.this.restoreMoreClickableLater();
                if (DiagnosticsActivity.this.pidValues.size() == 0) {
                    DiagnosticsActivity.this.showNoDataDialog(DiagnosticsActivity.this.getResources().getString(R.string.diagnoictitlethree), "2");
                } else {
                    DiagnosticsActivity.this.pidDialog = new HelpChartDialog(DiagnosticsActivity.this, true);
                    if (UnitConverter.isCompactLayout(DiagnosticsActivity.this)) {
                        DiagnosticsActivity.this.pidDialog = new HelpChartDialog(DiagnosticsActivity.this);
                    }

                    View view1 = LayoutInflater.from(DiagnosticsActivity.this).inflate(R.layout.commom_freeze_frame, (ViewGroup) null);
                    TextView titleMore = (TextView) view1.findViewById(R.id.common_freeze_tvtitle);
                    titleMore.setText(DiagnosticsActivity.this.getResources().getString(R.string.pidvalues));
                    ImageView returnIcon = (ImageView) view1.findViewById(R.id.common_freeze_return);
                    ListView pidsValueList = (ListView) view1.findViewById(R.id.common_freeze_lv);
                    FreezeItemAdapter pidsAdapterMore = new FreezeItemAdapter(DiagnosticsActivity.this);
                    pidsAdapterMore.setItems(DiagnosticsActivity.this.pidValues);
                    pidsValueList.setAdapter(pidsAdapterMore);
                    returnIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DiagnosticsActivity.this.pidDialog.dismiss();
                        }
                    });
                    DiagnosticsActivity.this.connectManager.showFullDialog(DiagnosticsActivity.this.pidDialog, true, view1, false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.manager.getTelmeno().setOnTelmenoListener(this.telmenoListener);
        if (this.currentTab == 3) {
            this.loadDataStream();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diagnoic_main_ivreturn:
                this.finish();
                break;
            case R.id.diagnoic_main_ivother:
                this.showOtherMenu();
                break;
            case R.id.diagnoic_main_rebottomtrouble:
                this.switchTab(1);
                break;
            case R.id.diagnoic_main_rebottomfreeze:
                this.switchTab(2);
                break;
            case R.id.diagnoic_main_rebottomdatastream:
                this.switchTab(3);
                break;
            case R.id.diagnoic_main_rebottomreport:
                this.switchTab(4);
                break;
            case R.id.diagnoic_main_rebottomtrouble_land:
                this.switchTab(1);
                break;
            case R.id.diagnoic_main_rebottomfreeze_land:
                this.switchTab(2);
                break;
            case R.id.diagnoic_main_rebottomdatastream_land:
                this.switchTab(3);
                break;
            case R.id.diagnoic_main_rebottomreport_land:
                this.switchTab(4);
                break;
            // Not connected: disconnect dialog. When isConnectReady is true, a confirmation dialog
            // runs clearTroubleCodes on OK; otherwise clearTroubleCodes runs directly.
            case R.id.diagnoic_trouble_recleancode:
                if (this.connectManager.getBtConnectState() < 2) {
                    this.manager.showDisconnectDialog(this, this.connectManager);
                } else {
                    if (UnitConverter.isConnectReady(this)) {
                        final CommonDialog cleanDialog = new CommonDialog(this);
                        View cleanView = LayoutInflater.from(this).inflate(R.layout.diagnoic_cleancode_dialog, (ViewGroup) null);
                        Button okClean = (Button) cleanView.findViewById(R.id.diagnoic_cleancode_btnok);
                        Button cancelClean = (Button) cleanView.findViewById(R.id.diagnoic_cleancode_btncancel);
                        okClean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cleanDialog.dismiss();
                                DiagnosticsActivity.this.clearTroubleCodes();
                            }
                        });
                        cancelClean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cleanDialog.dismiss();
                            }
                        });
                        this.connectManager.showCenterDialog(cleanDialog, true, cleanView, true);
                    } else {
                        this.clearTroubleCodes();
                    }
                }
                break;
            case R.id.diagnoic_trouble_rerecord:
                // Reading again resets the counters and restarts the read from part 1.
                this.readTroubleCodes();
                break;
            case R.id.diagnoic_trouble_ivproblem:
                this.connectManager.showTroubleExplain(this);
                break;
            case R.id.diagnoic_trouble_ivproblem_land:
                this.connectManager.showTroubleExplain(this);
                break;
            // The animated and the static state icon both toggle, since only one of them is
            // visible at a time.
            case R.id.iv_diareport_state:
                this.toggleReport();
                break;
            case R.id.iv_diareport_state_show:
                this.toggleReport();
                break;
            case R.id.re_diagnostic_recording_land:
                this.readTroubleCodes();
                break;
            // Same flow as the portrait clear button.
            case R.id.re_diagnostic_troubleclean_land:
                if (this.connectManager.getBtConnectState() < 2) {
                    this.manager.showDisconnectDialog(this, this.connectManager);
                } else {
                    if (UnitConverter.isConnectReady(this)) {
                        final CommonDialog cleanDialog = new CommonDialog(this);
                        View cleanView = LayoutInflater.from(this).inflate(R.layout.diagnoic_cleancode_dialog, (ViewGroup) null);
                        Button okClean = (Button) cleanView.findViewById(R.id.diagnoic_cleancode_btnok);
                        Button cancelClean = (Button) cleanView.findViewById(R.id.diagnoic_cleancode_btncancel);
                        okClean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cleanDialog.dismiss();
                                DiagnosticsActivity.this.clearTroubleCodes();
                            }
                        });
                        cancelClean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cleanDialog.dismiss();
                            }
                        });
                        this.connectManager.showCenterDialog(cleanDialog, true, cleanView, true);
                    } else {
                        this.clearTroubleCodes();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Each case shows its panel, marks its icon and text in both navigation sets, and starts that
     * tab's load. Choosing the tab already showing does nothing.
     */
    private void switchTab(int type) {
        switch (type) {
            case 1:
                // Entering the trouble tab resets troubleReadStep to 0 and starts a new read.
                if (this.currentTab != 1) {
                    this.troubleReadStep = 0;
                    this.currentTab = 1;
                    this.titleText.setText(this.getResources().getString(R.string.trouble_code));
                    this.otherShowIcon.setVisibility(View.GONE);
                    this.otherShowIconPageOne.setVisibility(View.VISIBLE);
                    this.troublePanel.setVisibility(View.VISIBLE);
                    this.freezePanel.setVisibility(View.GONE);
                    this.dataStreamPanel.setVisibility(View.GONE);
                    this.reportPanel.setVisibility(View.GONE);
                    this.troubleTabIcon.setImageResource(R.drawable.guzhang_y);
                    this.freezeTabIcon.setImageResource(R.drawable.freeze_b);
                    this.dataStreamTabIcon.setImageResource(R.drawable.readiness_b);
                    this.reportTabIcon.setImageResource(R.drawable.report_balck);
                    this.troubleTabText.setTextColor(this.getResources().getColor(R.color.changeOTAChooseBlue));
                    this.freezeTabText.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.dataStreamTabText.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.reportTabText.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.troubleTabIconLand.setImageResource(R.drawable.guzhang_y);
                    this.freezeTabIconLand.setImageResource(R.drawable.freeze_b);
                    this.dataStreamTabIconLand.setImageResource(R.drawable.readiness_b);
                    this.reportTabIconLand.setImageResource(R.drawable.report_balck);
                    this.troubleTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTAChooseBlue));
                    this.freezeTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.dataStreamTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.reportTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.readTroubleCodes();
                }
                break;
            case 2:
                // Entering the freeze tab requests fresh frames.
                if (this.currentTab != 2) {
                    this.currentTab = 2;
                    this.titleText.setText(this.getResources().getString(R.string.diagnoictitletwo));
                    this.otherShowIcon.setVisibility(View.VISIBLE);
                    this.otherShowIconPageOne.setVisibility(View.GONE);
                    this.troublePanel.setVisibility(View.GONE);
                    this.freezePanel.setVisibility(View.VISIBLE);
                    this.dataStreamPanel.setVisibility(View.GONE);
                    this.reportPanel.setVisibility(View.GONE);
                    this.troubleTabIcon.setImageResource(R.drawable.guzhang_b);
                    this.freezeTabIcon.setImageResource(R.drawable.freeze_y);
                    this.dataStreamTabIcon.setImageResource(R.drawable.readiness_b);
                    this.reportTabIcon.setImageResource(R.drawable.report_balck);
                    this.troubleTabText.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.freezeTabText.setTextColor(this.getResources().getColor(R.color.changeOTAChooseBlue));
                    this.dataStreamTabText.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.reportTabText.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.troubleTabIconLand.setImageResource(R.drawable.guzhang_b);
                    this.freezeTabIconLand.setImageResource(R.drawable.freeze_y);
                    this.dataStreamTabIconLand.setImageResource(R.drawable.readiness_b);
                    this.reportTabIconLand.setImageResource(R.drawable.report_balck);
                    this.troubleTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.freezeTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTAChooseBlue));
                    this.dataStreamTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.reportTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.readFreezeFrames();
                }
                break;
            case 3:
                // Entering installs the long-press removal handler and reloads the list from
                // storage.
                if (this.currentTab != 3) {
                    this.currentTab = 3;
                    this.titleText.setText(this.getResources().getString(R.string.datastream));
                    this.otherShowIcon.setVisibility(View.VISIBLE);
                    this.otherShowIconPageOne.setVisibility(View.GONE);
                    this.troublePanel.setVisibility(View.GONE);
                    this.freezePanel.setVisibility(View.GONE);
                    this.dataStreamPanel.setVisibility(View.VISIBLE);
                    this.reportPanel.setVisibility(View.GONE);
                    this.troubleTabIcon.setImageResource(R.drawable.guzhang_b);
                    this.freezeTabIcon.setImageResource(R.drawable.freeze_b);
                    this.dataStreamTabIcon.setImageResource(R.drawable.readiness_y);
                    this.reportTabIcon.setImageResource(R.drawable.report_balck);
                    this.troubleTabText.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.freezeTabText.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.dataStreamTabText.setTextColor(this.getResources().getColor(R.color.changeOTAChooseBlue));
                    this.reportTabText.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.troubleTabIconLand.setImageResource(R.drawable.guzhang_b);
                    this.freezeTabIconLand.setImageResource(R.drawable.freeze_b);
                    this.dataStreamTabIconLand.setImageResource(R.drawable.readiness_y);
                    this.reportTabIconLand.setImageResource(R.drawable.report_balck);
                    this.troubleTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.freezeTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.dataStreamTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTAChooseBlue));
                    this.reportTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    // A long press asks for confirmation, then removes the item and its PID at the
                    // same index. It also deletes the stored row at that position in querryAll()
                    // order, the order loadDataStream used. Returning false leaves the long press
                    // unconsumed.
                    this.dataStreamListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                            final CommonDialog dialog1 = new CommonDialog(DiagnosticsActivity.this);
                            View roundView = LayoutInflater.from(DiagnosticsActivity.this).inflate(R.layout.common_toast_dialog, (ViewGroup) null);
                            Button cancelRound = (Button) roundView.findViewById(R.id.toast_dialog_btncancel);
                            Button okRound = (Button) roundView.findViewById(R.id.toast_dialog_btnok);
                            TextView tvShow = (TextView) roundView.findViewById(R.id.toast_dialog_tvshow);
                            tvShow.setText(DiagnosticsActivity.this.getResources().getString(R.string.areyousureyouwantwangttoremovethispid));
                            okRound.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DiagnosticsActivity.this.dataStreamItems.remove(position);
                                    DiagnosticsActivity.this.dataStreamPids.remove(position);
                                    DiagnosticsActivity.this.dataStreamAdapter.notifyDataSetChanged();
                                    // Only the row whose index equals position is deleted;
                                    // querryAll() is called again on each pass.
                                    for (int i = 0; i < DiagnoicPidTool.getOutInstance().querryAll().size(); ++i) {
                                        if (i == position) {
                                            DiagnoicPidTool.getOutInstance().deleteById(((DiagnoicpidL) DiagnoicPidTool.getOutInstance().querryAll().get(i)).getId());
                                        }
                                    }

                                    // Polling restarts with the remaining PIDs only when connected
                                    // and at least one is left.
                                    if (DiagnosticsActivity.this.connectManager.getBtConnectState() == 2 && DiagnosticsActivity.this.dataStreamPids.size() > 0) {
                                        DiagnosticsActivity.this.manager.runPids(DiagnosticsActivity.this.dataStreamPids);
                                    }

                                    dialog1.dismiss();
                                }
                            });
                            cancelRound.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog1.dismiss();
                                }
                            });
                            DiagnosticsActivity.this.connectManager.showCenterDialog(dialog1, true, roundView, true);
                            return false;
                        }
                    });
                    this.loadDataStream();
                }
                break;
            case 4:
                // Entering clears the previous report and stops every spinner; the report starts
                // only when the user taps the state icon.
                if (this.currentTab != 4) {
                    this.currentTab = 4;
                    this.titleText.setText(this.getResources().getString(R.string.reportdetails));
                    this.otherShowIcon.setVisibility(View.GONE);
                    this.otherShowIconPageOne.setVisibility(View.VISIBLE);
                    this.troublePanel.setVisibility(View.GONE);
                    this.freezePanel.setVisibility(View.GONE);
                    this.dataStreamPanel.setVisibility(View.GONE);
                    this.reportPanel.setVisibility(View.VISIBLE);
                    this.troubleTabIcon.setImageResource(R.drawable.guzhang_b);
                    this.freezeTabIcon.setImageResource(R.drawable.freeze_b);
                    this.dataStreamTabIcon.setImageResource(R.drawable.readiness_b);
                    this.reportTabIcon.setImageResource(R.drawable.report_y);
                    this.troubleTabText.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.freezeTabText.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.dataStreamTabText.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.reportTabText.setTextColor(this.getResources().getColor(R.color.changeOTAChooseBlue));
                    this.troubleTabIconLand.setImageResource(R.drawable.guzhang_b);
                    this.freezeTabIconLand.setImageResource(R.drawable.freeze_b);
                    this.dataStreamTabIconLand.setImageResource(R.drawable.readiness_b);
                    this.reportTabIconLand.setImageResource(R.drawable.report_y);
                    this.troubleTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.freezeTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.dataStreamTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTADisConnectGrayNew));
                    this.reportTabTextLand.setTextColor(this.getResources().getColor(R.color.changeOTAChooseBlue));
                    this.resetReport();
                    this.showIcon1.clearAnimation();
                    this.showIcon2.clearAnimation();
                    this.showIcon3.clearAnimation();
                    this.showIcon4.clearAnimation();
                    this.showIcon5.clearAnimation();
                    this.showIcon6.clearAnimation();
                    this.showIcon7.clearAnimation();
                }
                break;
            default:
                break;
        }

    }

    private void showOtherMenu() {
        // The menu action depends on the tab. Tabs 1 and 4 open MainFregmentReplaceActivity with
        // intentKey 2 or 4. Tab 2 offers intentKey 3 or a refresh, and tab 3 offers PID selection
        // or a reset of the maximum and minimum.
        switch (this.currentTab) {
            case 1:
                Intent intent = new Intent(this, MainFregmentReplaceActivity.class);
                intent.putExtra("intentKey", 2);
                VehicleConnectManager.getInstance().startIntent(intent, this);
                break;
            case 2:
                final CommonDialog diagnoicFreezePopDialog = new CommonDialog(this);
                View diagnoicFreezePop = LayoutInflater.from(this).inflate(R.layout.vehicle_other_dialog, (ViewGroup) null);
                TextView diagnoicFreezePopOne = (TextView) diagnoicFreezePop.findViewById(R.id.vehicle_other_one);
                TextView diagnoicFreezePopTwo = (TextView) diagnoicFreezePop.findViewById(R.id.vehicle_other_two);
                diagnoicFreezePopOne.setText(this.getResources().getString(R.string.historicaldata));
                diagnoicFreezePopTwo.setText(this.getResources().getString(R.string.refresh));
                diagnoicFreezePopOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diagnoicFreezePopDialog.dismiss();
                        Intent intent = new Intent(DiagnosticsActivity.this, MainFregmentReplaceActivity.class);
                        intent.putExtra("intentKey", 3);
                        VehicleConnectManager.getInstance().startIntent(intent, DiagnosticsActivity.this);
                    }
                });
                // Refresh goes through readFreezeFrames, so the connection check and the wait
                // dialog apply.
                diagnoicFreezePopTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DiagnosticsActivity.this.readFreezeFrames();
                        diagnoicFreezePopDialog.dismiss();
                    }
                });
                this.connectManager.showTopRightDialog(diagnoicFreezePopDialog, true, diagnoicFreezePop, true, this);
                break;
            case 3:
                final CommonDialog diagnoicDataStreamPopDialog = new CommonDialog(this);
                View diagnoicDataStreamPop = LayoutInflater.from(this).inflate(R.layout.vehicle_other_dialog, (ViewGroup) null);
                TextView diagnoicDataStreamPopOne = (TextView) diagnoicDataStreamPop.findViewById(R.id.vehicle_other_one);
                TextView diagnoicDataStreamPopTwo = (TextView) diagnoicDataStreamPop.findViewById(R.id.vehicle_other_two);
                diagnoicDataStreamPopOne.setText(this.getResources().getString(R.string.selectdatastream));
                diagnoicDataStreamPopTwo.setText(this.getResources().getString(R.string.resetmaxmin));
                // Opens DashboardsSelectActivity with type 3; onResume rebuilds the list when this
                // screen returns.
                diagnoicDataStreamPopOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diagnoicDataStreamPopDialog.dismiss();
                        Intent intent = new Intent(DiagnosticsActivity.this, DashboardsSelectActivity.class);
                        intent.putExtra("type", 3);
                        VehicleConnectManager.getInstance().startIntent(intent, DiagnosticsActivity.this);
                    }
                });
                diagnoicDataStreamPopTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diagnoicDataStreamPopDialog.dismiss();
                        final CommonDialog resetMaxDialog = new CommonDialog(DiagnosticsActivity.this);
                        View maxMinView = LayoutInflater.from(DiagnosticsActivity.this).inflate(R.layout.common_toast_dialog, (ViewGroup) null);
                        Button cancelReset = (Button) maxMinView.findViewById(R.id.toast_dialog_btncancel);
                        Button okReset = (Button) maxMinView.findViewById(R.id.toast_dialog_btnok);
                        TextView textReset = (TextView) maxMinView.findViewById(R.id.toast_dialog_tvshow);
                        textReset.setText(DiagnosticsActivity.this.getResources().getString(R.string.areyousureyouwanttoresetmaxandmin));
                        cancelReset.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resetMaxDialog.dismiss();
                            }
                        });
                        okReset.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sets the maximum, minimum and mean to "0" and the count to 0.
                                // Because the count is 0, the next sample overwrites the maximum
                                // and minimum again.
                                for (int i = 0; i < DiagnosticsActivity.this.dataStreamItems.size(); ++i) {
                                    (DiagnosticsActivity.this.dataStreamItems.get(i)).setValue("0").setShow("0").setContent("0").setI(0);
                                }
                                DiagnosticsActivity.this.dataStreamAdapter.notifyDataSetChanged();
                                resetMaxDialog.dismiss();
                            }
                        });
                        DiagnosticsActivity.this.connectManager.showCenterDialog(resetMaxDialog, true, maxMinView, true);
                    }
                });
                this.connectManager.showTopRightDialog(diagnoicDataStreamPopDialog, true, diagnoicDataStreamPop, true, this);
                break;
            case 4:
                Intent mainIntent = new Intent(this, MainFregmentReplaceActivity.class);
                mainIntent.putExtra("intentKey", 4);
                VehicleConnectManager.getInstance().startIntent(mainIntent, this);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.connectManager.getBtConnectState() == 2) {
            this.manager.runCommand(103);
        }

        this.troubleReadStep = 0;
        this.manager.getTelmeno().removeOnTelmenoListener(this.telmenoListener);
        this.unregisterReceiver(this.connectionReceiver);
    }

    private void readTroubleCodes() {
        // Zeroes the counters and the total text first, so old numbers do not stay visible while
        // the read runs.
        this.importantCodeCount.setText("0");
        this.pendingCodeCount.setText("0");
        this.permanentCodeCount.setText("0");
        this.importantCodeCountLand.setText("0");
        this.pendingCodeCountLand.setText("0");
        this.permanentCodeCountLand.setText("0");
        this.troubleTotalText.setText(this.getResources().getString(R.string.diagnoicTroubleCodeFindout) + " 0 " + this.getResources().getString(R.string.diagnoicTroubleCodeCodeNum));
        this.troubleTotalTextLand.setText(this.getResources().getString(R.string.diagnoicTroubleCodeFindout) + " 0 " + this.getResources().getString(R.string.diagnoicTroubleCodeCodeNum));
        // Connected: part 1 is requested and the wait dialog shown, and the 303 handler continues
        // from there.
        if (this.connectManager.getBtConnectState() == 2) {
            this.troubleReadStep = 1;
            this.manager.runCommandWithType(303, this.troubleReadStep);
            this.showWaitDialog();
        }

        this.troubleListView.setVisibility(View.VISIBLE);
        this.troubleListViewLand.setVisibility(View.VISIBLE);
        // Not connected: the placeholder replaces both lists.
        if (this.connectManager.getBtConnectState() < 2) {
            this.noCodeLayout.setVisibility(View.VISIBLE);
            this.noCodeLayoutLand.setVisibility(View.VISIBLE);
            this.noCodeIcon.setImageResource(R.drawable.les);
            this.noCodeIconLand.setImageResource(R.drawable.les);
            this.troubleListView.setVisibility(View.GONE);
            this.troubleListViewLand.setVisibility(View.GONE);
            // State 0 gets one text; any other state below 2 gets the other.
            if (this.connectManager.getBtConnectState() == 0) {
                this.noCodeText.setText(this.getResources().getString(R.string.monitorotwotoastone));
                this.noCodeTextLand.setText(this.getResources().getString(R.string.monitorotwotoastone));
            } else {
                this.noCodeText.setText(this.getResources().getString(R.string.helpViewTwoTopTextFive));
                this.noCodeTextLand.setText(this.getResources().getString(R.string.helpViewTwoTopTextFive));
            }
        } else {
            this.noCodeLayout.setVisibility(View.GONE);
            this.noCodeLayoutLand.setVisibility(View.GONE);
        }

    }

    private void readFreezeFrames() {
        // Clears the list and gives it to the adapter again. Connected sends 310 and shows the
        // wait dialog, which the 310 handler closes on the freeze tab; otherwise the placeholder
        // names the connection state.
        this.freezeFrames.clear();
        this.freezeAdapter.setItems(this.freezeFrames);
        if (this.connectManager.getBtConnectState() == 2) {
            this.freezeToastLayout.setVisibility(View.GONE);
            this.showWaitDialog();
            this.manager.runCommand(310);
        } else {
            this.freezeToastLayout.setVisibility(View.VISIBLE);
            this.freezeToastIcon.setImageResource(R.drawable.les);
            if (this.connectManager.getBtConnectState() == 0) {
                this.freezeToastText.setText(this.getResources().getString(R.string.pleaseconnectdevicefirst));
            } else {
                this.freezeToastText.setText(this.getResources().getString(R.string.helpViewTwoTopTextFive));
            }
        }

    }

    private void loadDataStream() {
        // Rebuilds dataStreamItems and dataStreamPids in querryAll() order. Each item starts with
        // "N/A" in every text and a count of 0.
        this.dataStreamItems.clear();
        this.dataStreamPids.clear();
        if (DiagnoicPidTool.getOutInstance().querryAll() != null) {
            for (DiagnoicpidL diagnoicPidGet : DiagnoicPidTool.getOutInstance().querryAll()) {
                // The unit comes from PidTool; it is replaced by the English unit name when
                // parseUnitInfo reports an English unit with a valid index.
                String pidStringGetOne = PidTool.getOutInstance().getUnitsByPid(diagnoicPidGet.getPid());
                Map<String, Object> pidMap = UnitConverter.parseUnitInfo(this, pidStringGetOne);
                // A missing key in the map would make these casts throw NullPointerException on
                // unboxing.
                boolean IsEnglishUnit = (Boolean) pidMap.get("IsEnglishUnit");
                int UnitIndex = (Integer) pidMap.get("UnitIndex");
                if (IsEnglishUnit && UnitIndex != -1) {
                    pidStringGetOne = this.getString(UnitConverter.unitNames[UnitIndex]);
                    // PIDs 16, 69 and 188 to 191 use the fixed unit inHg instead of the table
                    // name.
                    if (diagnoicPidGet.getPid() == 16 || diagnoicPidGet.getPid() == 69 || diagnoicPidGet.getPid() == 188 || diagnoicPidGet.getPid() == 189 || diagnoicPidGet.getPid() == 190 || diagnoicPidGet.getPid() == 191) {
                        pidStringGetOne = "inHg";
                    }
                }

                SelectItem selectItem = new SelectItem();
                selectItem.setItem(diagnoicPidGet.getPid()).setTitle("N/A").setContent("N/A").setValue("N/A").setShow("N/A").setI(0).setUnit(pidStringGetOne);
                this.dataStreamItems.add(selectItem);
                this.dataStreamPids.add(diagnoicPidGet.getPid());
            }
        }

        this.dataStreamAdapter.setItems(this.dataStreamItems);
        this.dataStreamListView.setAdapter(this.dataStreamAdapter);
        // Polling starts only when connected and at least one PID is stored.
        if (this.connectManager.getBtConnectState() == 2 && this.dataStreamPids.size() > 0) {
            this.manager.runPids(this.dataStreamPids);
        }

    }

    private void resetReport() {
        // Returns every report cache, flag, row colour, text and icon to its start state, disables
        // the detail rows and shows the static state icon. It also sets reportIdle to true, so a
        // caller that starts a report must clear it afterwards, as toggleReport does.
        this.reportStep = 0;
        this.dtcCount = 0;
        this.dtcName = "";
        this.milStatusCode = "";
        this.milName = "";
        this.sinceDtcsCleared = new CommonBean.SinceDTCsClearedBean();
        this.sinceDtcsData.clear();
        this.thisCycleData.clear();
        this.otwoMonitors.clear();
        this.modeSixMonitors.clear();
        this.modeNineList.clear();
        this.modeNineCvnList.clear();
        this.modeNineSupport = "";
        this.pidValues.clear();
        this.freezeFrames.clear();
        this.reportIdle = true;
        this.reportPercentText.setText("0%");
        this.reportWaitView.setJindu(0);
        this.reportFinalPending = true;
        this.readyTitle.setTextColor(Color.parseColor("#4f4f4f"));
        this.readyDetail.setTextColor(Color.parseColor("#4f4f4f"));
        this.codeTitle.setTextColor(Color.parseColor("#4f4f4f"));
        this.codeDetail.setTextColor(Color.parseColor("#4f4f4f"));
        this.freezeTitle.setTextColor(Color.parseColor("#4f4f4f"));
        this.freezeDetail.setTextColor(Color.parseColor("#4f4f4f"));
        this.modeSixTitle.setTextColor(Color.parseColor("#4f4f4f"));
        this.modeSixDetail.setTextColor(Color.parseColor("#4f4f4f"));
        this.modeNineTitle.setTextColor(Color.parseColor("#4f4f4f"));
        this.modeNineDetail.setTextColor(Color.parseColor("#4f4f4f"));
        this.pidTitle.setTextColor(Color.parseColor("#4f4f4f"));
        this.pidDetail.setTextColor(Color.parseColor("#4f4f4f"));
        this.otwoTitle.setTextColor(Color.parseColor("#4f4f4f"));
        this.otwoDetail.setTextColor(Color.parseColor("#4f4f4f"));
        // Detail texts go back to their placeholder strings until each step writes its result.
        this.readyDetail.setText(this.getResources().getString(R.string.diagnoicpagefourtoastdisone));
        this.codeDetail.setText(this.getResources().getString(R.string.diagnoicpagefourtoastdistwo));
        this.freezeDetail.setText(this.getResources().getString(R.string.findzerodataseedetails));
        this.modeSixDetail.setText(this.getResources().getString(R.string.findzerodataseedetails));
        this.modeNineDetail.setText(this.getResources().getString(R.string.findzerodataseedetails));
        this.pidDetail.setText(this.getResources().getString(R.string.findzerodataseedetails));
        this.otwoDetail.setText(this.getResources().getString(R.string.findzerodataseedetails));
        this.moreIcon1.setImageResource(R.drawable.enter);
        this.moreIcon2.setImageResource(R.drawable.enter);
        this.moreIcon3.setImageResource(R.drawable.enter);
        this.moreIcon4.setImageResource(R.drawable.enter);
        this.moreIcon5.setImageResource(R.drawable.enter);
        this.moreIcon6.setImageResource(R.drawable.enter);
        this.moreIcon7.setImageResource(R.drawable.enter);
        this.readinessOk = true;
        this.freezeOk = true;
        this.modeSixOk = true;
        this.modeNineOk = true;
        this.showIcon1.setImageResource(R.drawable.montiornotcomplete);
        this.showIcon2.setImageResource(R.drawable.montiornotcomplete);
        this.showIcon3.setImageResource(R.drawable.montiornotcomplete);
        this.showIcon4.setImageResource(R.drawable.montiornotcomplete);
        this.showIcon5.setImageResource(R.drawable.montiornotcomplete);
        this.showIcon6.setImageResource(R.drawable.montiornotcomplete);
        this.showIcon7.setImageResource(R.drawable.montiornotcomplete);
        this.readinessMore.setEnabled(false);
        this.troubleCodeMore.setEnabled(false);
        this.freezeMore.setEnabled(false);
        this.modeSixMore.setEnabled(false);
        this.modeNineMore.setEnabled(false);
        this.pidMore.setEnabled(false);
        this.otwoMore.setEnabled(false);
        // reportAnimation stays null until the first report starts.
        if (this.reportAnimation != null) {
            this.reportAnimation.stop();
        }

        this.reportStateIcon.setVisibility(View.GONE);
        this.reportStateIconShow.setVisibility(View.VISIBLE);
        this.reportStateText.setText("");
        this.reportStateTextLand.setText("");
        // The progress number stays hidden again until the next intro animation finishes.
        this.reportProgressShown = false;
        this.reportProgressNumber.setText("");
    }

    private void showWaitDialog() {
        // Creates a new dialog and animation on each call, with the city frames from
        // getFreezeCityIds. Handlers close the dialog through the waitDialog field.
        this.waitDialog = new FullscreenDialog(this);
        View cityVIew = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, (ViewGroup) null);
        ImageView backPic = (ImageView) cityVIew.findViewById(R.id.common_freezewait_citycar);
        this.waitAnimation = new BackgroundCycler(backPic, this.connectManager.getFreezeCityIds(this), 20, true);
        // On compact layouts the dialog is sized to full screen and shown here; otherwise
        // showFullDialog presents it.
        if (UnitConverter.isCompactLayout(this)) {
            this.setFullScreen(this.waitDialog);
            this.waitDialog.setContentView(cityVIew);
            this.waitDialog.setCanceledOnTouchOutside(false);
            this.waitDialog.show();
        } else {
            this.connectManager.showFullDialog(this.waitDialog, false, cityVIew, false);
        }

    }

    private void setFullScreen(FullscreenDialog dialog) {
        // Both -1 values are WindowManager.LayoutParams.MATCH_PARENT.
        this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = -1;
        params.height = -1;
        dialog.getWindow().setAttributes(params);
    }

    private void clearTroubleCodes() {
        // Needs a connection and a completed read, meaning troubleReadStep is 3. While the read is
        // still running the request is skipped without notice; the 305 handler reports the result.
        if (this.connectManager.getBtConnectState() == 2) {
            if (this.troubleReadStep == 3) {
                this.manager.runCommand(305);
            }
        } else {
            ToastUtil.show(this, this.getResources().getString(R.string.pleaseconnectdevicefirst), 0);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called when the activity handles the rotation itself, so views and caches stay. Only the
        // visibility of the portrait and landscape variants changes, including the report state
        // text.
        super.onConfigurationChanged(newConfig);
        this.orientation = this.getResources().getConfiguration().orientation;
        if (this.orientation == 1) {
            this.portraitBottomPanel.setVisibility(View.VISIBLE);
            this.landBottomPanel.setVisibility(View.GONE);
            this.troubleMainPortrait.setVisibility(View.VISIBLE);
            this.troubleMainLand.setVisibility(View.GONE);
            this.reportStateText.setVisibility(View.VISIBLE);
            this.reportStateTextLand.setVisibility(View.GONE);
            this.portraitBottomLine.setVisibility(View.VISIBLE);
            this.landLeftLine.setVisibility(View.GONE);
        } else {
            this.portraitBottomPanel.setVisibility(View.GONE);
            this.landBottomPanel.setVisibility(View.VISIBLE);
            this.troubleMainPortrait.setVisibility(View.GONE);
            this.troubleMainLand.setVisibility(View.VISIBLE);
            this.reportStateText.setVisibility(View.GONE);
            this.reportStateTextLand.setVisibility(View.VISIBLE);
            this.portraitBottomLine.setVisibility(View.GONE);
            this.landLeftLine.setVisibility(View.VISIBLE);
        }

    }

    private void showNoDataDialog(String toastTitle, String type) {
        // type "0" selects the trouble code text and "1" the freeze text, both with the sou icon.
        // Any other value shows the generic text with the les icon.
        this.noDataDialog = new HelpChartDialog(this, true);
        if (UnitConverter.isCompactLayout(this)) {
            this.noDataDialog = new HelpChartDialog(this);
        }

        View toastView = LayoutInflater.from(this).inflate(R.layout.common_reportnodata, (ViewGroup) null);
        TextView titleMainToast = (TextView) toastView.findViewById(R.id.tv_diagnoic_titlemain);
        titleMainToast.setText(toastTitle);
        ((ImageView) toastView.findViewById(R.id.iv_diagno_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosticsActivity.this.noDataDialog.dismiss();
            }
        });
        ImageView noDataIcon = (ImageView) toastView.findViewById(R.id.ivmaintoastview);
        TextView noDataText = (TextView) toastView.findViewById(R.id.tvmaintoastview);
        switch (type) {
            case "0":
                noDataIcon.setImageResource(R.drawable.sou);
                noDataText.setText(this.getResources().getString(R.string.commonCueNotHaveTroubleCode));
                break;
            case "1":
                noDataIcon.setImageResource(R.drawable.sou);
                noDataText.setText(this.getResources().getString(R.string.commonCueNotHaveFreeze));
                break;
            default:
                noDataIcon.setImageResource(R.drawable.les);
                noDataText.setText(this.getResources().getString(R.string.commonCueNotHaveCommonCue));
                break;
        }

        this.connectManager.showFullDialog(this.noDataDialog, true, toastView, false);
    }

    // Report step after the PID values were read; continues with the first monitor request
    private void handlePidValuesReport() {
        // Runs only on the report tab with a report running; otherwise the chain ends here. It
        // sets 60%, colours the PID row by the number of values, moves the spinner to icon 7, and
        // requests the first monitor read with reportStep, which resetReport left at 0.
        if (this.currentTab == 4 && !this.reportIdle) {
            this.pidValues = this.manager.getDataStreamItems();
            this.showIcon7.setImageResource(R.drawable.diagnoicreportwait);
            this.showIcon6.clearAnimation();
            this.showIcon7.startAnimation(this.rotateAnimation);
            if (this.pidValues.size() != 0) {
                this.pidTitle.setTextColor(Color.parseColor("#57AAFF"));
                this.pidDetail.setTextColor(Color.parseColor("#57AAFF"));
                this.pidDetail.setText(this.getResources().getString(R.string.diagnoicpagefourthreeone) + " " + this.pidValues.size() + " " + this.getResources().getString(R.string.diagnoicpagefourthreetwo));
                this.showIcon6.setImageResource(R.drawable.diagnoicreporttrue);
            } else {
                this.pidTitle.setTextColor(Color.parseColor("#61848487"));
                this.pidDetail.setTextColor(Color.parseColor("#61848487"));
                this.moreIcon6.setImageResource(R.drawable.enterb);
                this.showIcon6.setImageResource(R.drawable.montiornotcomplete);
            }

            this.reportPercentText.setText("60%");
            this.reportWaitView.setJindu(60);
            if (this.reportProgressShown) {
                this.reportProgressNumber.setText("60");
            }

            this.manager.runCommandWithType(314, this.reportStep);
        }

    }

    private int[] getAnimationFrames(int type) {
        // Reads drawable ids from one of two array resources: 0 selects the intro frames and any
        // other value the other array. Missing entries come back as -1, and recycle releases the
        // TypedArray.
        TypedArray ta;
        if (type == 0) {
            ta = this.getResources().obtainTypedArray(R.array.doagnoic_start);
        } else {
            ta = this.getResources().obtainTypedArray(R.array.doagnoic_toten);
        }

        int len = ta.length();
        int[] resIds = new int[len];

        for (int i = 0; i < len; ++i) {
            resIds[i] = ta.getResourceId(i, -1);
        }

        ta.recycle();
        return resIds;
    }

    private void toggleReport() {
        // Starts or stops the report depending on reportIdle; when not connected it only shows the
        // disconnect dialog.
        if (this.connectManager.getBtConnectState() == 2) {
            if (this.reportIdle) {
                // resetReport sets reportIdle to true, so false has to be assigned after it.
                this.resetReport();
                this.reportIdle = false;
                this.reportStateText.setText(this.getResources().getString(R.string.beingonthelinereport));
                this.reportStateTextLand.setText(this.getResources().getString(R.string.beingonthelinereport));
                this.reportStateIcon.setVisibility(View.VISIBLE);
                this.reportStateIconShow.setVisibility(View.GONE);
                this.reportAnimation = new BackgroundCycler(this.reportStateIcon, this.getAnimationFrames(0), 30, false);
                // When the intro ends, the number display is enabled and the second animation
                // created. The first request, 311, is sent then, and only if the device is still
                // connected.
                this.reportAnimation.setListener(new BackgroundCycler.CycleListener() {
                    @Override
                    public void onFinish() {
                        DiagnosticsActivity.this.reportProgressShown = true;
                        DiagnosticsActivity.this.reportAnimation = new BackgroundCycler(DiagnosticsActivity.this.reportStateIcon, DiagnosticsActivity.this.getAnimationFrames(1), 30, true);
                        if (DiagnosticsActivity.this.connectManager.getBtConnectState() == 2) {
                            DiagnosticsActivity.this.manager.runCommand(311);
                        }

                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onRepeat() {
                    }
                });
                this.reportStartTime = System.currentTimeMillis();
                this.showIcon1.clearAnimation();
                this.showIcon2.clearAnimation();
                this.showIcon3.clearAnimation();
                this.showIcon4.clearAnimation();
                this.showIcon5.clearAnimation();
                this.showIcon6.clearAnimation();
                this.showIcon7.clearAnimation();
                // Row 1 waits and spins; the other rows show the not-selected drawable until their
                // step begins.
                this.showIcon1.setImageResource(R.drawable.diagnoicreportwait);
                this.showIcon2.setImageResource(R.drawable.pidnotselect);
                this.showIcon3.setImageResource(R.drawable.pidnotselect);
                this.showIcon4.setImageResource(R.drawable.pidnotselect);
                this.showIcon5.setImageResource(R.drawable.pidnotselect);
                this.showIcon6.setImageResource(R.drawable.pidnotselect);
                this.showIcon7.setImageResource(R.drawable.pidnotselect);
                this.showIcon1.startAnimation(this.rotateAnimation);
            } else {
                // Stops all spinners, disables both state icons, sends 103 and marks the report
                // idle, so responses already in flight do not continue the chain.
                this.showIcon1.clearAnimation();
                this.showIcon2.clearAnimation();
                this.showIcon3.clearAnimation();
                this.showIcon4.clearAnimation();
                this.showIcon5.clearAnimation();
                this.showIcon6.clearAnimation();
                this.showIcon7.clearAnimation();
                this.reportStateIcon.setClickable(false);
                this.reportStateIconShow.setClickable(false);
                this.manager.runCommand(103);
                this.reportIdle = true;
                this.reportStateText.setText(this.getResources().getString(R.string.stop));
                this.reportStateTextLand.setText(this.getResources().getString(R.string.stop));
                this.reportAnimation.stop();
                this.reportStateIcon.setVisibility(View.GONE);
                this.reportStateIconShow.setVisibility(View.VISIBLE);
                this.reportProgressNumber.setText("");
                // After one second a type 21 broadcast makes the state icons clickable again.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000L);
                            Intent intent = new Intent("bluetooth---service---baseAllautophix");
                            intent.putExtra("type", 21);
                            DiagnosticsActivity.this.sendBroadcast(intent);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } else {
            this.manager.showDisconnectDialog(this, this.connectManager);
        }

    }

    // Integer-valued PIDs keep their statistics on the truncated value
    private void updateDataStreamValue(float getValue, int i) {
        // The cast truncates toward zero, e.g. 2.9 becomes 2 and -2.9 becomes -2. Count 0 seeds
        // the maximum and minimum, and the mean uses the same formula as the float path: mean 3
        // over 1 sample plus 5 gives 4 over 2.
        int value = (int) getValue;
        ((SelectItem) this.dataStreamItems.get(i)).setTitle("" + value);
        if (((SelectItem) this.dataStreamItems.get(i)).getI() == 0) {
            ((SelectItem) this.dataStreamItems.get(i)).setValue("" + this.valueFormat.format((long) value));
            ((SelectItem) this.dataStreamItems.get(i)).setShow("" + this.valueFormat.format((long) value));
        }

        if ((float) value > Float.valueOf(((SelectItem) this.dataStreamItems.get(i)).getValueNA())) {
            ((SelectItem) this.dataStreamItems.get(i)).setValue("" + this.valueFormat.format((long) value));
        }

        if ((float) value < Float.valueOf(((SelectItem) this.dataStreamItems.get(i)).getShowNA())) {
            ((SelectItem) this.dataStreamItems.get(i)).setShow("" + this.valueFormat.format((long) value));
        }

        ((SelectItem) this.dataStreamItems.get(i)).setContent("" + this.valueFormat.format((double) ((Float.valueOf(((SelectItem) this.dataStreamItems.get(i)).getContentNA()) * (float) ((SelectItem) this.dataStreamItems.get(i)).getI() + (float) value) / (float) (((SelectItem) this.dataStreamItems.get(i)).getI() + 1))));
        ((SelectItem) this.dataStreamItems.get(i)).setI(((SelectItem) this.dataStreamItems.get(i)).getI() + 1);
    }

}
