/*
 * Shows one stored diagnostic report and lets the user share a screenshot of it. onCreate loads
 * the report by the id from the intent and binds the views through setupWindowFlags. It then turns
 * each set of parallel lists in the report into adapter rows, or hides that section and shows its
 * empty text. On the first onResume the listed trouble codes go to DiagnosticManager from a worker
 * thread, and the reply listener writes each code's definition into its row and closes the wait
 * dialog. Sharing goes from the picker through a worker-thread capture and a broadcast back to the
 * receiver registered in onCreate.
 */
package telmeno.ui.diagnoic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.ShareManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.bll.listener.OnPickListener;
import telmeno.dal.BeanDiagnosticFreezeFrame;
import telmeno.dal.BeanMonitorOTwoFour;
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.DiagnoicReportL;
import telmeno.dal.DiagnoicReportTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.FreezeFrameAdapter;
import telmeno.ui.adapter.FrameListAdapter;
import telmeno.ui.adapter.MonitorAdapter;
import telmeno.ui.adapter.ReadyFrameAdapter;
import telmeno.ui.adapter.TroubleCodeAdapter;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullscreenDialog;
import telmeno.widget.ancelhome.anim.BackgroundCycler;

import com.garnemex.bd310.R;
import com.telmeno.util.ScreenUtil;
import com.telmeno.util.TaskExecutor;
import com.telmeno.util.ToastUtil;
import com.telmeno.dal.ReadCodeDetailBean;
import com.telmeno.sdk.Telmeno;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DiagnoicReportDetail extends BaseActivity implements View.OnClickListener {

    private ScrollView reportScroll;
    private TextView vinText;
    private TextView nameText;
    private TextView timeText;

    private TextView readyEmpty;
    private ListViewLinearLayout monitorsList;
    private FrameListAdapter readyAdapter;
    private ReadyFrameAdapter readyFrameAdapter;
    /**
     * Rows for the mode 01 readiness monitors, one per entry of the report's readydtcmin list;
     * handed to readyFrameAdapter together with drivingReadyFrames.
     */
    private ArrayList<BeanDiagnosticFreezeFrame> readyFrames;
    private LinearLayout readyLayout;

    private TextView readyTopText;
    private TextView readyBottomText;
    private TextView readyTopRightText;
    private TextView readyBottomRightText;

    private FreezeFrameAdapter pidAdapter;
    private ListViewLinearLayout pidList;
    private ArrayList<BeanDiagnosticFreezeFrame> pidFrames;
    private LinearLayout pidLayout;
    private TextView pidEmpty;

    private LinearLayout drivingReadyLayout;
    private ListViewLinearLayout drivingReadyList;
    private ArrayList<BeanDiagnosticFreezeFrame> drivingReadyFrames;
    private FrameListAdapter drivingReadyAdapter;
    private TextView drivingReadyText;
    private ImageView drivingReadyIcon;
    private TextView milText;
    private TextView confirmedCodeText;

    private LinearLayout troubleCodeLayout;
    private TextView troubleCodeEmpty;
    private ListViewLinearLayout troubleCodeList;
    /**
     * One row per stored trouble code: min holds the code, value the category label and max the
     * description, which the reply listener may replace with the definition returned for that
     * code. The worker in onResume reads it again to build the request.
     */
    private ArrayList<BeanMonitorOTwoFour> troubleCodes;
    private TroubleCodeAdapter troubleCodeAdapter;

    private LinearLayout freezeLayout;
    private TextView freezeEmpty;
    private ListViewLinearLayout freezeList;
    private ArrayList<BeanDiagnosticFreezeFrame> freezeFrames;
    private FreezeFrameAdapter freezeAdapter;

    private MonitorAdapter modeSixAdapter;
    private ArrayList<BeanMonitorsOTwo> modeSixItems;
    private ListViewLinearLayout modeSixList;
    private LinearLayout modeSixLayout;
    private TextView modeSixEmpty;

    private MonitorAdapter modeTwoAdapter;
    private ArrayList<BeanMonitorsOTwo> modeTwoItems;
    private ListViewLinearLayout modeTwoList;
    private LinearLayout modeTwoLayout;
    private TextView modeTwoEmpty;

    private LinearLayout modeNineLayout;
    private ListViewLinearLayout modeNineList;
    private ArrayList<BeanDiagnosticFreezeFrame> modeNineFrames;
    private FrameListAdapter modeNineAdapter;
    private TextView modeNineEmpty;

    private DiagnosticManager telmenoHelper;
    /**
     * Set by showWaitDialog and cleared by the reply listener after it dismisses it, so a reply
     * that arrives with no open dialog dismisses nothing.
     */
    private FullscreenDialog diagnosingDialog;
    /**
     * Makes the definition request run on the first onResume only; it is set to true even when
     * there were no codes to send.
     */
    private boolean codesQueried = false;
    /**
     * Registered in onResume and removed in onDestroy. Only reply id 315 is handled, and every
     * reply returns null.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int id, String result) {
            // 315: trouble code definitions response
            if (id == 315) {
                String str = telmenoHelper.handleResponse(id, result);
                // Definitions are merged only when handleResponse returns the string compared
                // here; the wait dialog below is closed in either case.
                if (str.equals("okok")) {
                    ArrayList<ReadCodeDetailBean.Data> data = telmenoHelper.getReadCodeResult().getData();
                    // Each returned entry is checked against every row by the trimmed stored code,
                    // so all rows with an equal code get the definition. A code with no returned
                    // entry keeps its stored description. For example, a row stored as "P0301 "
                    // still matches a returned "P0301".
                    for (int i = 0; i < data.size(); i++) {
                        for (int j = 0; j < troubleCodes.size(); j++) {
                            if ((troubleCodes.get(j).getMin().trim()).equals(data.get(i).getCode())) {
                                troubleCodes.get(j).setMax(data.get(i).getDefine());
                            }
                        }
                    }
                    troubleCodeAdapter.setData(troubleCodes);
                    troubleCodeList.setAdapter(troubleCodeAdapter);
                }
                if (diagnosingDialog != null) {
                    diagnosingDialog.dismiss();
                    diagnosingDialog = null;
                }
            }
            return null;
        }
    };
    private BackgroundCycler carAnimation;
    private ImageView finishButton;
    private ImageView flashButton;
    private DiagnoicReportL report;
    /**
     * Written by the capture task on a worker thread and read by the broadcast receiver; the
     * broadcast is sent only after the assignment.
     */
    private Bitmap screenshot;

    private BroadcastReceiver broadcastReceiver;
    private CommonDialog loadingDialog;
    /**
     * Wait dialog shown while the screenshot is taken; the receiver dismisses it once sharing
     * starts.
     */
    private FullscreenDialog screenshotDialog;
    private ShareManager shareController;
    private OnPickListener actionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnoic_report_detail);
        Intent intent = getIntent();
        // The "position" extra is used as the report's database id; without the extra the lookup
        // uses 0.
        Long id = intent.getLongExtra("position", 0);
        report = DiagnoicReportTool.getOutInstance().getById(id);
        // With no stored report for that id a toast is shown and the activity finishes before any
        // view is bound or the receiver registered, which onDestroy relies on.
        if (report == null) {
            ToastUtil.show(this, "数据库有问题", Toast.LENGTH_SHORT);
            this.finish();
            return;
        }

        // Binds every view and creates the lists and adapters that the rest of onCreate fills, so
        // it has to run before any of them is used.
        setupWindowFlags();

        // A null or empty VIN is shown as the unknown text after the label.
        if (report.getNineV() == null || report.getNineV().equals("")) {
            vinText.setText(getResources().getString(R.string.carvinreport) + getResources().getString(R.string.unknow));
        } else {
            vinText.setText(getResources().getString(R.string.carvinreport) + report.getNineV());
        }
        timeText.setText(getResources().getString(R.string.batterytotaltime) + report.getTime());
        try {
            Long vehicleNum = report.getVehicleNum();
            VehicleL vehicle = null;
            // vehicleNum is the id of the report's vehicle, as the report list filters by it.
            // With no match the name view keeps its layout text. A null vehicleNum fails in the
            // comparison and lands in the catch, which hides the name.
            for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
                if (vehicleNum.equals(VehicleTool.getOutInstance().quellAll().get(i).getId())) {
                    vehicle = VehicleTool.getOutInstance().quellAll().get(i);
                }
            }
            if (vehicle != null) {
                nameText.setText(getResources().getString(R.string.cainamereport) + vehicle.getName());
            }
        } catch (Exception e) {
            nameText.setVisibility(View.GONE);
        }

        // These four values are shown as stored; the MIL line below reads readyBottomRight again
        // and the confirmed code count reads readyTopRight.
        readyTopText.setText(report.getReadyTop());
        readyTopRightText.setText(report.getReadyTopRight());
        readyBottomText.setText(report.getReadyBottom());
        readyBottomRightText.setText(report.getReadyBottomRight());

        if (report.getReadydtcmin() != null) {//01模式准备好的内容
            List<String> dtcmin = report.getReadydtcmin();
            List<String> dtcmax = report.getReadydtcmax();

            // readydtcmax gives each row's title and must be at least as long as readydtcmin. The
            // status in readydtcmin picks the text under it: "01" gives state one, "02" state two,
            // and any other value, such as "00", state three.
            for (int i = 0; i < dtcmin.size(); i++) {
                BeanDiagnosticFreezeFrame freezeFrame = new BeanDiagnosticFreezeFrame();
                if (dtcmin.get(i).equals("01")) {
                    freezeFrame.setUpData(dtcmax.get(i)).setBottomData(getResources().getString(R.string.monitorimreadystateone));
                } else if (dtcmin.get(i).equals("02")) {
                    freezeFrame.setUpData(dtcmax.get(i)).setBottomData(getResources().getString(R.string.monitorimreadystatetwo));
                } else {
                    freezeFrame.setUpData(dtcmax.get(i)).setBottomData(getResources().getString(R.string.monitorimreadystatethree));
                }
                readyFrames.add(freezeFrame);
            }

        } else {
            // With no readiness list the section is hidden; readyFrames stays empty but is still
            // given to the adapter below.
            readyLayout.setVisibility(View.GONE);
            readyEmpty.setVisibility(View.VISIBLE);
            readyEmpty.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
        }

        if (report.getReadydrivingmin() != null) {
            // Driving-cycle monitors become rows the same way, with the same three status texts
            // and the same length rule for the two lists.
            List<String> dtcmin = report.getReadydrivingmin();
            List<String> dtcmax = report.getReadydrivingmax();
            for (int i = 0; i < dtcmin.size(); i++) {
                BeanDiagnosticFreezeFrame freezeFrame = new BeanDiagnosticFreezeFrame();
                if (dtcmin.get(i).equals("01")) {
                    freezeFrame.setUpData(dtcmax.get(i)).setBottomData(getResources().getString(R.string.monitorimreadystateone));
                } else if (dtcmin.get(i).equals("02")) {
                    freezeFrame.setUpData(dtcmax.get(i)).setBottomData(getResources().getString(R.string.monitorimreadystatetwo));
                } else {
                    freezeFrame.setUpData(dtcmax.get(i)).setBottomData(getResources().getString(R.string.monitorimreadystatethree));
                }
                drivingReadyFrames.add(freezeFrame);
            }
            // An empty driving-cycle list shows the icon in place of the text, as in the case with
            // no list at all.
            if (dtcmin.size() == 0) {
                drivingReadyText.setVisibility(View.GONE);
                drivingReadyIcon.setVisibility(View.VISIBLE);
            } else {
                drivingReadyText.setVisibility(View.VISIBLE);
                drivingReadyIcon.setVisibility(View.GONE);
            }
        } else {
            drivingReadyText.setVisibility(View.GONE);
            drivingReadyIcon.setVisibility(View.VISIBLE);
            drivingReadyLayout.setVisibility(View.GONE);
        }
        // Whatever the branches above set, this layout ends up hidden; the driving-cycle rows
        // still reach the screen through readyFrameAdapter.
        drivingReadyLayout.setVisibility(View.GONE);

        // Both readiness lists go to one adapter that fills monitorsList.
        readyFrameAdapter.setData(readyFrames, drivingReadyFrames);
        monitorsList.setAdapter(readyFrameAdapter);


        String confirmedCode = report.getReadyTopRight() + "";

        // readyBottomRight must be non-null here; only the exact text "ON" shows the MIL as on,
        // and any other value shows it as off.
        if (report.getReadyBottomRight().equals("ON")) {
            milText.setText(getResources().getString(R.string.mil) + ":" + getResources
                    ().getString(R.string.on));
        } else {
            milText.setText(getResources().getString(R.string.mil) + ":" + getResources()
                    .getString(R.string.offreport));
        }
        confirmedCodeText.setText(getResources().getString(R.string.numberofconfirmedcode) + confirmedCode);

        //01模式当前故障码
        if (report.getCodeOneOne() != null) {
            // Trouble codes come in three categories, each a pair of parallel lists of codes and
            // descriptions. Rows are appended category by category, important codes first, so the
            // list shows them in that order.
            List<String> coder1 = report.getCodeOneOne();
            List<String> coder2 = report.getCodeOneTwo();
            for (int i = 0; i < coder1.size(); i++) {
                BeanMonitorOTwoFour mo = new BeanMonitorOTwoFour();
                mo.setMin(coder1.get(i)).setValue(getResources().getString(R.string.importantcode)).setMax(coder2.get(i));
                troubleCodes.add(mo);
            }
        }
        if (report.getCodeTwoOne() != null) {//非重要故障码
            List<String> coder1 = report.getCodeTwoOne();
            List<String> coder2 = report.getCodeTwoTwo();
            // Codes of this category are added only when both lists have the same length; the
            // other two categories assume the description list is at least as long as the code
            // list.
            if (coder1.size() == coder2.size()) {
                for (int i = 0; i < coder1.size(); i++) {
                    BeanMonitorOTwoFour mo = new BeanMonitorOTwoFour();
                    mo.setMin(coder1.get(i)).setValue(getResources().getString(R.string.temporarycode)).setMax(coder2.get(i));
                    troubleCodes.add(mo);
                }
            }
        }
        if (report.getCodeThreeOne() != null) {//历史故障码
            List<String> coder1 = report.getCodeThreeOne();
            List<String> coder2 = report.getCodeThreeTwo();
            for (int i = 0; i < coder1.size(); i++) {
                BeanMonitorOTwoFour mo = new BeanMonitorOTwoFour();
                mo.setMin(coder1.get(i)).setValue(getResources().getString(R.string.historcalcode)).setMax(coder2.get(i));
                troubleCodes.add(mo);
            }
        }
        // With no code in any category the code section is hidden and its empty text shown; the
        // adapter still receives the empty list.
        if (troubleCodes.size() == 0) {
            troubleCodeLayout.setVisibility(View.GONE);
            troubleCodeEmpty.setVisibility(View.VISIBLE);
        }
        troubleCodeAdapter.setData(troubleCodes);
        troubleCodeList.setAdapter(troubleCodeAdapter);
        if (report.getFreezeName() != null) {

            // Freeze frame rows are built only when names and values have equal length; with
            // unequal lengths nothing is added, the adapter is not set and the section stays
            // visible. When the PID list exists each row also gets its PID, so that list must be
            // at least as long as the names.
            List<String> freezeName = report.getFreezeName();
            List<String> freezeData = report.getFreezeData();
            List<Integer> freezePids = report.getFreezePids();

            if (freezeName.size() == freezeData.size()) {
                if (freezePids != null) {
                    for (int i = 0; i < freezeName.size(); i++) {

                        BeanDiagnosticFreezeFrame frame = new BeanDiagnosticFreezeFrame();
                        frame.setUpData(freezeName.get(i)).setBottomData(freezeData.get(i)).setPid(freezePids.get(i));
                        freezeFrames.add(frame);

                    }
                } else {
                    for (int i = 0; i < freezeName.size(); i++) {

                        BeanDiagnosticFreezeFrame frame = new BeanDiagnosticFreezeFrame();
                        frame.setUpData(freezeName.get(i)).setBottomData(freezeData.get(i));
                        freezeFrames.add(frame);
                    }
                }
                freezeAdapter.setData(freezeFrames);
                freezeList.setAdapter(freezeAdapter);
            }

        } else {
            freezeLayout.setVisibility(View.GONE);
            freezeEmpty.setVisibility(View.VISIBLE);
            freezeEmpty.setText(getResources().getString(R.string.commonCueNotHaveFreeze));
        }

        // modetwo
        try {
            // Mode two rows come from seven parallel lists read at the same index; an empty or
            // missing content list hides the section.
            if (report.getoTwoContent() != null) {
                if (report.getoTwoContent().size() != 0) {
                    List<String> content = report.getoTwoContent();
                    List<String> detail = report.getoTwoDetail();
                    List<String> minn = report.getoTwoMinn();
                    List<String> min = report.getoTwoMin();
                    List<String> max = report.getoTwoMax();
                    List<String> units = report.getoTwoUnits();
                    List<String> isTrue = report.getoTwoIsture();
                    for (int i = 0; i < report.getoTwoContent().size(); i++) {
                        BeanMonitorsOTwo monitorsTwo = new BeanMonitorsOTwo();
                        monitorsTwo.setContent(content.get(i)).setDetail(detail.get(i)).setMinn(minn.get(i)).setMin(min.get(i)).setMax(max.get(i)).setUnits(units.get(i)).setIsTrue(isTrue.get(i));
                        modeTwoItems.add(monitorsTwo);
                    }
                    modeTwoAdapter.setData(modeTwoItems);
                    modeTwoList.setAdapter(modeTwoAdapter);
                } else {
                    modeTwoLayout.setVisibility(View.GONE);
                    modeTwoEmpty.setVisibility(View.VISIBLE);
                    modeTwoEmpty.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                }
            } else {
                modeTwoLayout.setVisibility(View.GONE);
                modeTwoEmpty.setVisibility(View.VISIBLE);
                modeTwoEmpty.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
            }
        } catch (Exception e) {
            // Any exception while building, for example from a shorter detail list, hides the
            // section; rows added before the failure stay in modeTwoItems.
            modeTwoLayout.setVisibility(View.GONE);
            modeTwoEmpty.setVisibility(View.VISIBLE);
            modeTwoEmpty.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
        }

        //modesix
        if (report.getSixContent() != null) {
            // Mode six uses the same seven parallel lists as mode two, but without the try block
            // or the empty-size check, so an empty content list leaves the section visible with no
            // rows.
            List<String> content = report.getSixContent();
            List<String> detail = report.getSixDetail();
            List<String> minn = report.getSixMinn();
            List<String> min = report.getSixMin();
            List<String> max = report.getSixMax();
            List<String> units = report.getSixUnits();
            List<String> isTrue = report.getSixIsture();
            for (int i = 0; i < report.getSixContent().size(); i++) {
                BeanMonitorsOTwo monitorsTwo = new BeanMonitorsOTwo();
                monitorsTwo.setContent(content.get(i)).setDetail(detail.get(i)).setMinn(minn.get(i)).setMin(min.get(i)).setMax(max.get(i)).setUnits(units.get(i)).setIsTrue(isTrue.get(i));
                modeSixItems.add(monitorsTwo);
            }
            modeSixAdapter.setData(modeSixItems);
            modeSixList.setAdapter(modeSixAdapter);
        } else {
            modeSixLayout.setVisibility(View.GONE);
            modeSixEmpty.setVisibility(View.VISIBLE);
            modeSixEmpty.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
        }
        if (report.getNineV() != null) {
            if (!report.getNineV().equals("")) {
                // Mode nine rows come in this order: the VIN when present and not empty, then one
                // row per calibration id, then one per verification number.
                BeanDiagnosticFreezeFrame nineV = new BeanDiagnosticFreezeFrame();
                nineV.setUpData(getResources().getString(R.string.vehicleidentificationnumber)).setBottomData(report.getNineV() + "");
                modeNineFrames.add(nineV);
            }
        }
        if (report.getNineCid() != null) {
            List<String> nineCid = report.getNineCid();
            for (int i = 0; i < nineCid.size(); i++) {
                BeanDiagnosticFreezeFrame nineCids = new BeanDiagnosticFreezeFrame();
                 nineCids.setUpData(getResources().getString(R.string.calibrationid)).setBottomData(nineCid.get(i) + "");
                modeNineFrames.add(nineCids);
            }
        }
        if (report.getNineCvn() != null) {
            List<String> cvn = report.getNineCvn();
            for (int i = 0; i < cvn.size(); i++) {
                BeanDiagnosticFreezeFrame nineCvns = new BeanDiagnosticFreezeFrame();
                nineCvns.setUpData(getResources().getString(R.string.calibrationverficationnumber)).setBottomData(cvn.get(i) + "");
                modeNineFrames.add(nineCvns);
            }
        }
        modeNineAdapter.setData(modeNineFrames);
        modeNineList.setAdapter(modeNineAdapter);
        // The mode nine section is hidden only when none of the three sources gave a row.
        if (modeNineFrames.size() == 0) {
            modeNineLayout.setVisibility(View.GONE);
            modeNineEmpty.setVisibility(View.VISIBLE);
            modeNineEmpty.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
        }
//pid输入
        if (report.getPidName() != null) {

            List<String> freezeName = report.getPidName();
            List<String> freezeData = report.getPidData();
            List<Integer> freezePids = report.getPidPids();

                // PID rows follow the freeze frame pattern without its length check, so the data
                // list, and the PID list when present, must be at least as long as the names.
                if (freezePids != null) {
                    for (int i = 0; i < freezeName.size(); i++) {

                        BeanDiagnosticFreezeFrame frame = new BeanDiagnosticFreezeFrame();
                        frame.setUpData(freezeName.get(i)).setBottomData(freezeData.get(i)).setPid(freezePids.get(i));
                        pidFrames.add(frame);

                    }
                } else {
                    for (int i = 0; i < freezeName.size(); i++) {

                        BeanDiagnosticFreezeFrame frame = new BeanDiagnosticFreezeFrame();
                        frame.setUpData(freezeName.get(i)).setBottomData(freezeData.get(i));
                        pidFrames.add(frame);
                    }
                }
                pidAdapter.setData(pidFrames);
                pidList.setAdapter(pidAdapter);


        } else {
            pidLayout.setVisibility(View.GONE);
            pidEmpty.setVisibility(View.VISIBLE);
        }

        // Second half of the share flow: the capture task broadcasts type 1 once the screenshot is
        // taken, and this receiver, running on the main thread, shares the bitmap and closes the
        // wait dialogs. Any other type, or a missing extra read as 0, does nothing.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int app_switch = intent.getIntExtra("type", 0);
                if (app_switch == 1) {
                    shareImage(screenshot, getResources().getString(R.string.report));
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (screenshotDialog != null) {
                        screenshotDialog.dismiss();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("diagnoicReportScreen");
        // Registered for this one action while the activity exists; onDestroy unregisters it.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null receiver means onCreate returned early for a missing report, so nothing was
        // registered and the DiagnosticManager field was never set, which is why the listener
        // removal sits after this check.
        if (broadcastReceiver == null) {
            return;
        }
        unregisterReceiver(broadcastReceiver);
        telmenoHelper.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    private void showWaitDialog() {
        // Kept in diagnosingDialog so the reply listener can close it when the definitions arrive.
        diagnosingDialog = new FullscreenDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.common_freezewait_citycar);
        // The animation cycles the dialog's image through the frame ids that VehicleConnectManager
        // supplies.
        carAnimation = new BackgroundCycler(imageView,
                VehicleConnectManager.getInstance().getFreezeCityIds(this), 20, true);
        VehicleConnectManager.getInstance().showFullDialog(diagnosingDialog, false, view, false);
    }

    private void setupWindowFlags() {

        // Takes the shared DiagnosticManager instance first; onResume and onDestroy use it as
        // well.
        telmenoHelper = DiagnosticManager.getInstance();
        reportScroll = (ScrollView) findViewById(R.id.disreportsv);
        finishButton = (ImageView) findViewById(R.id.iv_diagno_finish);
        flashButton = (ImageView) findViewById(R.id.iv_diagno_flash);
        finishButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);


        vinText = (TextView) findViewById(R.id.tvdiareportvin);
        nameText = (TextView) findViewById(R.id.tvdiareportname);
        timeText = (TextView) findViewById(R.id.tvdiareporttime);

        readyLayout = (LinearLayout) findViewById(R.id.ll_diareportdeatil_ready);
        readyEmpty = (TextView) findViewById(R.id.tv_diareportdeatil_ready);

        monitorsList = (ListViewLinearLayout) findViewById(R.id.lv_monitors_test);
        readyAdapter = new FrameListAdapter(this);
        readyFrames = new ArrayList<>();
        readyFrameAdapter = new ReadyFrameAdapter(this);

        readyTopText = (TextView) findViewById(R.id.tvreadyitemoneone);
        readyTopRightText = (TextView) findViewById(R.id.tvreadyitemonetwo);
        readyBottomText = (TextView) findViewById(R.id.tvreadyitemonethree);
        readyBottomRightText = (TextView) findViewById(R.id.tvreadyitemonefour);
        drivingReadyText = (TextView) findViewById(R.id.tvreadyitemtwothree);
        drivingReadyIcon = (ImageView) findViewById(R.id.ivreadyitemtwothree);

        pidList = (ListViewLinearLayout) findViewById(R.id.lv_more_informance);
        pidAdapter = new FreezeFrameAdapter(this);
        pidFrames = new ArrayList<>();
        pidLayout = (LinearLayout) findViewById(R.id.ll_diareportdeatil_pid);
        pidEmpty = (TextView) findViewById(R.id.tv_diareportdeatil_pid);

        drivingReadyLayout = (LinearLayout) findViewById(R.id.ll_diareportdeatil_readydriving);
        drivingReadyList = (ListViewLinearLayout) findViewById(R.id.lv_reportmode_readydriving);
        drivingReadyFrames = new ArrayList<>();
        drivingReadyAdapter = new FrameListAdapter(this);

        milText = (TextView) findViewById(R.id.tv_report_ready_bottom);
        confirmedCodeText = (TextView) findViewById(R.id.tv_report_ready_numcode);

        troubleCodeLayout = (LinearLayout) findViewById(R.id.ll_diareportdeatil_troublecodereport);
        troubleCodeEmpty = (TextView) findViewById(R.id.tv_diareportdeatil_troublecodereport);
        troubleCodeList = (ListViewLinearLayout) findViewById(R.id.lv_diareportdetail_troublecode);
        troubleCodes = new ArrayList<>();
        troubleCodeAdapter = new TroubleCodeAdapter(this);

        freezeLayout = (LinearLayout) findViewById(R.id.ll_diareportdeatil_freeze);
        freezeEmpty = (TextView) findViewById(R.id.tv_diareportdeatil_freeze);
        freezeList = (ListViewLinearLayout) findViewById(R.id.lv_reportmode_freeze);
        freezeFrames = new ArrayList<>();
        freezeAdapter = new FreezeFrameAdapter(this);

        modeSixAdapter = new MonitorAdapter(this);
        modeSixItems = new ArrayList<>();
        modeSixList = (ListViewLinearLayout) findViewById(R.id.lv_reportmode_modesix);
        modeSixLayout = (LinearLayout) findViewById(R.id.ll_diareportdeatil_modesix);
        modeSixEmpty = (TextView) findViewById(R.id.tv_diareportdeatil_modesix);

        modeTwoAdapter = new MonitorAdapter(this);
        modeTwoItems = new ArrayList<>();
        modeTwoList = (ListViewLinearLayout) findViewById(R.id.lv_reportmode_modeotwo);
        modeTwoLayout = (LinearLayout) findViewById(R.id.ll_diareportdeatil_modeotwo);
        modeTwoEmpty = (TextView) findViewById(R.id.tv_diareportdeatil_modeotwo);

        modeNineLayout = (LinearLayout) findViewById(R.id.ll_diareportdeatil_modenine);
        modeNineEmpty = (TextView) findViewById(R.id.tv_diareportdeatil_modenine);
        modeNineList = (ListViewLinearLayout) findViewById(R.id.lv_reportmode_modenine);
        modeNineFrames = new ArrayList<>();
        modeNineAdapter = new FrameListAdapter(this);

        // Stays null until the first capture finishes.
        screenshot = null;

        // Picker callback given to ShareManager; position 0 starts the screenshot share, and other
        // positions do nothing here.
        actionCallback = new OnPickListener() {


            @Override
            public String onPick(int position) {

                switch (position) {
                    case 0:
                        // Each capture creates a new wait dialog and replaces screenshotDialog;
                        // the receiver dismisses whichever one is current.
                        screenshotDialog = new FullscreenDialog(DiagnoicReportDetail.this);
                        View view = LayoutInflater.from(DiagnoicReportDetail.this)
                                .inflate(R.layout.common_freeze_waitdialog, null);
                        ImageView imageView = (ImageView) view.findViewById(R.id.common_freezewait_citycar);
                        carAnimation = new BackgroundCycler(imageView,
                                VehicleConnectManager.getInstance().getFreezeCityIds(DiagnoicReportDetail
                                        .this), 20, true);
                        VehicleConnectManager.getInstance().showFullDialog(screenshotDialog, false, view,
                                false);
                        // The capture runs on a worker thread, and its result comes back to the
                        // main thread through the broadcast rather than by a direct call.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                screenshot = ScreenUtil.captureView(reportScroll);
                                Intent intent = new Intent("diagnoicReportScreen");
                                intent.putExtra("type", 1);
                                sendBroadcast(intent);
                            }
                        });
                        break;
                }
                return null;
            }
        };
        shareController = new ShareManager();
        shareController.setOnPickListener(actionCallback);
    }

    @Override
    public void onClick(View view) {
        // The finish icon closes the report; the flash icon opens the share picker.
        switch (view.getId()) {
            case R.id.iv_diagno_finish:
                finish();
                break;
            case R.id.iv_diagno_flash:
                shareController.showPicker(this);
                break;
        }
    }

    /**
     * Saves the bitmap as a PNG named "img" plus the current time in milliseconds and sends it
     * with ACTION_SEND through a chooser titled by title. If saving fails the stream extra is
     * null.
     */
    private void shareImage(Bitmap screenshot, String title) {


        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");//”image/*"为分享图片
        intent.putExtra(Intent.EXTRA_STREAM, saveBitmap(screenshot, "img" + System
                .currentTimeMillis(), DiagnoicReportDetail.this));
        // Wraps the send intent in a chooser, which VehicleConnectManager starts from this
        // activity.
        intent = Intent.createChooser(intent, title);
        VehicleConnectManager.getInstance().startIntent(intent, DiagnoicReportDetail.this);

    }

    /**
     * Writes the bitmap into a fixed folder under the external storage root and returns a Uri that
     * other apps can read, or null after an IOException. For picName "img42" the file is img42.png
     * in that folder.
     */
    private static Uri saveBitmap(Bitmap bm, String picName, Context context) {
        try {

            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OBD" +
                    " " +
                    "Dongle/" + picName + ".png";
            File f = new File(path);
            // The parent folder is created first, since createNewFile fails when it is missing; an
            // existing file with the same name is overwritten by the stream below.
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            // The stream is closed in finally even when compress or flush throws; the IOException
            // then reaches the catch below.
            try {
                // The quality argument has no effect for PNG, which is lossless.
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } finally {
                out.close();
            }

            if (Build.VERSION.SDK_INT >= 24) {
                Uri imageUrl = FileProvider.getUriForFile(context.getApplicationContext(), "com.garnemex.bd310.provider", f);

                return imageUrl;
            } else {
                Uri imageUrl = Uri.fromFile(f);
                return imageUrl;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is set again on every resume, so replies are received again after the user
        // returns to this screen.
        telmenoHelper.getTelmeno().setOnTelmenoListener(telmenoListener);
        // Runs at most once per activity instance; with no trouble codes no request is sent and no
        // dialog shown.
        if (!codesQueried) {
            if (troubleCodes.size() != 0) {
                showWaitDialog();

                // The request is built and sent on a worker thread. The answer comes back through
                // telmenoListener as response 315, which dismisses the dialog opened just above.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Sends each row's trimmed code in list order, the same form the reply
                        // listener compares against.
                        ArrayList<ReadCodeDetailBean.Codes> codes = new ArrayList<ReadCodeDetailBean.Codes>();
                        for (int i = 0; i < troubleCodes.size(); i++) {
                            ReadCodeDetailBean.Codes code = new ReadCodeDetailBean.Codes();
                            code.setCode(troubleCodes.get(i).getMin().trim());
                            codes.add(code);
                        }
                        telmenoHelper.sendReadCodes(codes);
                    }
                });
            }
            codesQueried = true;
        }

    }


}
