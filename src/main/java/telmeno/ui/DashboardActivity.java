package telmeno.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.PageL;
import telmeno.dal.PageTool;
import telmeno.dal.ScreenShortL;
import telmeno.dal.ScreenShortTool;
import telmeno.logic.DiagnosticManager;
import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.ui.adapter.DashboardsMainAdapter;
import telmeno.ui.performance.PerformanceActivity;
import telmeno.widget.DashboardViewPager;
import telmeno.widget.DashboardsMainPoint;
import telmeno.widget.DashboardsView;
import telmeno.widget.util.DateUtils;

import com.garnemex.bd310.R;
import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.sdk.Telmeno;
import com.telmeno.util.NumberParser;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ScreenUtil;
import com.telmeno.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dashboards: one page of gauges (DashboardsView) per stored PageL, swiped in a
 * DashboardViewPager. The PIDs of the page in front are polled while the vehicle is connected and
 * every live value goes to the gauges of its PID. The edit button turns on the edit mode the
 * gauges read ("isEditMode"); the HUD button opens DashboardHUDActivity on the same page; the
 * screenshot button opens the dashboard captures (ScreenShortActivity, type 1). The gauges tell
 * the screen what they changed through the shared broadcast (see onReceive).
 */
public class DashboardActivity extends BaseDashActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String ACTION = "bluetooth---service---baseAllautophix";
    /** The automatic-screenshot rules' PIDs (speed, RPM, load, coolant), their captures' titles. */
    private static final List<Integer> RULE_PIDS = Arrays.asList(18, 17, 5, 6);
    private static final String[] RULE_TITLES = {"车速", "转速", "点火", "水温"};

    private DiagnosticManager dataBll;
    private VehicleConnectManager settingBll;
    private DashboardViewPager viewPager;
    private View titleLayout;
    private ImageView editButton;
    private LinearLayout pointsLayout;
    private final ArrayList<PageFragment> fragments = new ArrayList<>();
    private final ArrayList<DashboardsMainPoint> points = new ArrayList<>();
    private final ArrayList<Integer> pids = new ArrayList<>();
    private int currentPage = 0;
    private BroadcastReceiver dashReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        dataBll = DiagnosticManager.getInstance();
        settingBll = VehicleConnectManager.getInstance();
        viewPager = (DashboardViewPager) findViewById(R.id.dashboard_vp);
        titleLayout = findViewById(R.id.dashboard_retitle);
        findViewById(R.id.dashboard_ivreturn).setOnClickListener(this);
        findViewById(R.id.dashboard_ivhud).setOnClickListener(this);
        findViewById(R.id.dashboard_ivscreenshot).setOnClickListener(this);
        editButton = (ImageView) findViewById(R.id.dashboard_ivedit);
        editButton.setOnClickListener(this);
        pointsLayout = (LinearLayout) findViewById(R.id.dashboard_points_ll);
        editButton.setSelected((boolean) PrefsUtils.getPref(this, "isEditMode", false));

        float density = getResources().getDisplayMetrics().density;
        for (PageL page : PageTool.getOutInstance().queryAll()) {
            PageFragment fragment = new PageFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("key", page.getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);
            DashboardsMainPoint point = new DashboardsMainPoint(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (10 * density), (int) (10 * density));
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            pointsLayout.addView(point, params);
            points.add(point);
        }
        viewPager.setAdapter(new DashboardsMainAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        // Every page stays alive, so values reach the pages that are not in front too.
        viewPager.setOffscreenPageLimit(fragments.size());
        selectPoint(0);

        dashReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getIntExtra("type", -1)) {
                    // a gauge was tapped outside edit mode: show or hide the title bar
                    case 4:
                        titleLayout.setVisibility(titleLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        break;
                    // a gauge starts ("scrool" false) or ends (true) being moved or resized; at
                    // the end its stored place and size are laid out
                    case 6:
                        boolean moveEnded = intent.getBooleanExtra("scrool", true);
                        viewPager.setScrollable(moveEnded);
                        if (moveEnded) {
                            currentFragment().loadDisplays();
                        }
                        break;
                    // "key" = a gauge to bring to the front; without it a gauge's size or
                    // position was typed in, so the page is laid out again
                    case 10:
                        if (intent.hasExtra("key")) {
                            currentFragment().bringToFront(intent.getLongExtra("key", 0L));
                        } else {
                            currentFragment().loadDisplays();
                        }
                        break;
                    // a PID was picked for a gauge (DashboardsSelectActivity, type 2)
                    case 11:
                        for (PageFragment fragment : fragments) {
                            fragment.bindPid(intent.getLongExtra("disId", 0L), intent.getIntExtra("pid", 0));
                        }
                        loadPids();
                        break;
                    // the look or range of a gauge of page "disId" changed
                    case 12:
                        long pageId = intent.getLongExtra("disId", 0L);
                        for (PageFragment fragment : fragments) {
                            if (fragment.getPageId() == pageId) {
                                fragment.loadDisplays();
                            }
                        }
                        break;
                    // a gauge was removed or its range changed: the polled PIDs may change
                    case 13:
                        loadPids();
                        break;
                    // the gauge menu was opened, which ends edit mode
                    case 25:
                        editButton.setSelected(false);
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        registerReceiver(dashReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(dashReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dataBll.getTelmeno().setOnTelmenoListener(telmenoListener);
        loadPids();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dataBll.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The stored places are read on the other axes in landscape.
        for (PageFragment fragment : fragments) {
            fragment.loadDisplays();
        }
    }

    @Override
    public void onBackPressed() {
        // Back while a gauge is being moved drops the move instead of leaving.
        if (currentFragment() != null && currentFragment().cancelDrag()) {
            viewPager.setScrollable(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dashboard_ivreturn:
                finish();
                break;
            case R.id.dashboard_ivedit:
                PrefsUtils.putPref(this, "isEditMode", true);
                editButton.setSelected(true);
                ToastUtil.showToast(this, getString(R.string.dashboardEditModeToast), 0);
                break;
            case R.id.dashboard_ivhud:
                Intent intent = new Intent(this, DashboardHUDActivity.class);
                intent.putExtra("hudposition", currentPage);
                settingBll.startIntent(intent, this);
                break;
            case R.id.dashboard_ivscreenshot:
                Intent screenshots = new Intent(this, ScreenShortActivity.class);
                screenshots.putExtra("type", 1);
                settingBll.startIntent(screenshots, this);
                break;
            default:
                break;
        }
    }

    private PageFragment currentFragment() {
        return fragments.isEmpty() ? null : fragments.get(currentPage);
    }

    private void selectPoint(int position) {
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setSelected(i == position);
        }
    }

    /** Polls the PIDs of the shown gauges of the page in front, while the vehicle is connected. */
    private void loadPids() {
        pids.clear();
        if (fragments.isEmpty()) {
            return;
        }
        for (DasL das : DasTool.getOutInstance().queryByPageId((int) fragments.get(currentPage).getPageId())) {
            if (!das.getRemoveDisplay()) {
                pids.add(das.getPid());
            }
        }
        if (pids.size() > 0 && settingBll.getBtConnectState() == 2) {
            dataBll.runPids(pids);
        }
    }

    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int type, String cmd) {
            if (type == 307 && dataBll.handleResponse(type, cmd).equals("ok")) {
                DataStreamOneBean od = dataBll.getDataStreamOne();
                for (PageFragment fragment : fragments) {
                    fragment.updateValue(od.getPid(), od.getValue().getValueType(), od.getValue().getValue());
                }
                handleRuleResult(od.getPid(), od.getValue().getValue());
            }
            return null;
        }
    };

    /**
     * The rules whose pages include "Dashboard", as PerformanceActivity.handleSpeedResult keeps
     * its own: one record a day per PID (key: date + 1 to 4) holding the reading furthest past the
     * limit (mode 0 above it, else below), and a capture of the screen at each new furthest one.
     */
    private void handleRuleResult(int pid, String value) {
        int rule = RULE_PIDS.indexOf(pid);
        if (rule < 0 || !Arrays.asList(UnitConverter.getRuleModules(this, pid)).contains("Dashboard")) {
            return;
        }
        float reading = NumberParser.parseFloat(value, 0.0F);
        int sign = UnitConverter.getRuleMode(this, pid) == 0 ? 1 : -1;
        if (sign * reading <= sign * UnitConverter.getRuleLimit(this, pid)) {
            return;
        }
        long now = System.currentTimeMillis();
        String key = DateUtils.formatDate(now) + (rule + 1);
        String timeShow = DateUtils.formatDateTime(now);
        ScreenShortL record = ScreenShortTool.getOutInstance().getLByTime(key);
        if (record == null) {
            record = new ScreenShortL().setTime(key).setTitle(RULE_TITLES[rule])
                    .setPath(dataBll.getFilesDir() + "/OBDCheck/" + key + ".png").setMax((int) reading);
            record.setTimeShow(timeShow);
            ScreenShortTool.getOutInstance().insertBean(record);
        } else if (sign * reading > sign * record.getMax()) {
            ScreenShortTool.getOutInstance().upDateMaxByTime((int) reading, key, timeShow);
        } else {
            return;
        }
        PerformanceActivity.saveScreenshot(this, key);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        currentPage = i;
        selectPoint(i);
        loadPids();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * One dashboard page (argument "key" = PageL id): a gauge for each of its DasL rows that is
     * not removed, placed and sized in percent of the screen as DashboardsView stores them (in
     * landscape the stored left and top swap axes, as DashboardsView reads them).
     */
    public static class PageFragment extends Fragment {
        private FrameLayout frame;
        private final ArrayList<DashboardsView> displays = new ArrayList<>();

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            frame = new FrameLayout(getActivity());
            loadDisplays();
            return frame;
        }

        long getPageId() {
            return getArguments().getLong("key");
        }

        void loadDisplays() {
            if (frame == null) {
                return;
            }
            frame.removeAllViews();
            displays.clear();
            int screenWidth = ScreenUtil.getScreenWidth(getActivity());
            int screenHeight = ScreenUtil.getScreenHeight(getActivity());
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            List<DasL> list = DasTool.getOutInstance().queryByPageId((int) getPageId());
            for (DasL das : list) {
                if (das.getRemoveDisplay()) {
                    continue;
                }
                DashboardsView view = new DashboardsView(getActivity(), das.getId());
                // Percent to screen fractions as DashboardsView makes them for its move layout.
                float size = (float) (0.01 * das.getWidth());
                float left = (float) (0.01 * (portrait ? das.getLeft() : das.getTop()));
                float top = (float) (0.01 * (portrait ? das.getTop() : das.getLeft()));
                int dimen = (int) (size * (portrait ? screenWidth : screenHeight));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dimen, dimen);
                params.leftMargin = (int) (left * screenWidth);
                params.topMargin = (int) (top * screenHeight);
                frame.addView(view, params);
                displays.add(view);
            }
        }

        /**
         * Value types 0 and 1 are numbers, converted to the gauge's unit (RPM in whole numbers);
         * any other type is shown as received.
         */
        void updateValue(int pid, int valueType, String value) {
            for (DashboardsView view : displays) {
                if (view.getPid() != pid) {
                    continue;
                }
                if (valueType == 0 || valueType == 1) {
                    float number = UnitConverter.convertValue(getActivity(), NumberParser.parseFloat(value, 0f), view.getUnit(), pid);
                    if (pid == 17) {
                        view.setRealValueRpm(number);
                    } else {
                        view.setRealValue(number);
                    }
                } else {
                    view.setStringValue(value);
                }
            }
        }

        void bindPid(long displayId, int pid) {
            for (DashboardsView view : displays) {
                if (view.getMyDisplayId() == displayId) {
                    view.bindPid(pid);
                }
            }
        }

        void bringToFront(long displayId) {
            for (DashboardsView view : displays) {
                if (view.getMyDisplayId() == displayId) {
                    view.bringToFront();
                }
            }
        }

        /** Ends a move in progress without storing it; false when no gauge is being moved. */
        boolean cancelDrag() {
            for (DashboardsView view : displays) {
                if (view.getDrawandMove()) {
                    view.cancelDrag();
                    // Laid out again from the stored place, which the move has not changed.
                    loadDisplays();
                    return true;
                }
            }
            return false;
        }
    }
}
