/*
 * Runs a live driving-trip screen with three swipeable pages: gauges, running statistics, and a
 * list of saved trips for the connected vehicle. After the user starts a trip, speed, RPM and
 * water-temperature samples arrive through telmenoListener and feed updateSpeed, updateRpm and
 * updateWaterTemp. Those three methods share the statistic fields that resetStats clears and
 * saveTrip writes to TripTool. tripState (1 idle, 2 running) decides what the start, finish and
 * back actions do, and resultSaved keeps a started trip from being stored twice. Spoken notices
 * for tiredness, over-speed and water temperature all pass through claimNotice, so only one loads
 * at a time. A saved trip can be opened in a detail dialog, shared as an image, or deleted in edit
 * mode.
 */
package telmeno.ui.trip;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.app.AppState;
import telmeno.logic.ConfirmCallback;
import telmeno.logic.DiagnosticManager;
import telmeno.logic.ShareManager;
import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.bll.listener.OnPickListener;
import telmeno.dal.BeanOBDTripViewThree;
import telmeno.dal.SaveTool;
import telmeno.dal.TripL;
import telmeno.dal.TripTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.TripListAdapter;
import telmeno.ui.adapter.WelcomeViewAdapter;
import telmeno.widget.AncelTripDialViewOne;
import telmeno.widget.AncelTripDialViewTwo;
import telmeno.widget.AncelTripTextViewCommon;
import telmeno.widget.CommonDialog;
import telmeno.widget.DashboardsMainPoint;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.WaterTemperatureViewReal;
import telmeno.widget.ancelhome.anim.BackgroundCycler;
import telmeno.widget.util.DateUtils;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.LocalizedUrls;
import telmeno.widget.util.ScaleUtil;

import com.garnemex.bd310.R;
import com.telmeno.sdk.Telmeno;
import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.util.DataStream;
import com.telmeno.util.NumberUtil;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ScreenUtil;
import com.telmeno.util.TaskExecutor;
import com.telmeno.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Also acts as the page-change listener of the ViewPager, which redraws the indicator dots, and as
 * the click listener for the edit toggle and the two delete panels on the list page.
 */
public class TripActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
    private TextView startTimeText, distanceText, durationText;
    private TextView maxSpeedText, averageSpeedText, overSpeedText, breakCountText;
    private TextView maxWaterText, maxRpmText, minWaterText, travelTimeText;
    private TextView overSpeedLandText, breakCountLandText,maxSpeedLandText, averageSpeedLandText,maxRpmLandText;
    private TripListAdapter tripAdapter;
    private ListView tripListView;
    private ArrayList<BeanOBDTripViewThree> tripBeans;
    /**
     * startTime is the clock time the trip began. endTime is not a clock time but the milliseconds
     * elapsed since startTime, refreshed by updateRpm; that is why showTripDetail adds the two to
     * get the end. lastSampleTime marks the previous speed callback, and idleTime sums
     * milliseconds spent at zero speed.
     */
    private long startTime, endTime, lastSampleTime, brakeStartTime, idleTime;
    /**
     * Speeds and distance are held in metres per second and metres. updateSpeed multiplies the
     * incoming km/h by 0.28, and the labels divide by 0.28 again. For example, 100 km/h is stored
     * as 28 m/s, and one second at that speed adds 28 m of distance.
     */
    private float distance, maxRpm, minWater, maxWater, previousSpeed, maxSpeed, averageSpeed,overSpeedCount;
    /**
     * sampleCount counts every speed callback, including readings that failed to parse. It is also
     * what tells updateRpm and updateWaterTemp whether they are past their first two samples.
     */
    private int breakCount, sampleCount;
    /**
     * overSpeeding and braking are episode flags. They let updateSpeed count an over-speed or a
     * hard brake once per episode instead of once per sample.
     */
    private boolean overSpeeding, braking;
    private AncelTripDialViewOne rpmDial;
    private AncelTripDialViewTwo speedDial, avgSpeedDial;
    private ImageView otherImage,startButtonOne,startButtonTwo,startIconTwo,startIconOne
            ,waterWaveImage,thermometerImage,portraitLandImage;
    private ImageView finishButtonOne,finishButtonTwo,finishButtonThree,waterAnimImage;
    private AncelTripTextViewCommon timeView;
    private RelativeLayout bottomPanel,leftPanel,rightPanel,emptyToastView,portraitPanelOne;
    private LinearLayout portraitPanelTwo,landPanelTwo,landPanelOne;
    private AncelTripTextViewCommon speedValuePortrait, speedValueLand;
    private TextView waterTempText,distanceViewOne;

    /**
     * editMode switches list taps between opening the detail dialog and toggling selection.
     * mphUnits and fahrenheitUnits are refreshed in onResume from the configured unit labels.
     */
    private boolean editMode,mphUnits,fahrenheitUnits;
    /**
     * Holds the most recently built detail dialog layout, so the share callback can capture its
     * scroll content.
     */
    private View detailView,pageOne,pageTwo,pageThree;
    /**
     * resultSaved is 0 only while a started trip has not yet been written. The stop confirmation
     * and the 203 response both set it back to 1 before calling saveTrip, so each trip is stored
     * at most once.
     */
    private int resultSaved = 1;
    private LinearLayout pointsLayout;
    private int screenWidth,screenHeight;
    private WaterTemperatureViewReal waterTemperatureView;
    private ImageView lineOneImage,lineTwoImage;
    private int orientation;
    /**
     * waveFinished stays false while the fill animation plays, so updateWaterTemp leaves the
     * thermometer image alone. alertPending lets logAnomaly be reached at most once per activity
     * instance.
     */
    private boolean waveFinished = false, alertPending = true;
    private long activityStartTime;
    private DataStream notice;
    /**
     * The gate for spoken notices. claimNotice writes it under the instance lock, while onReady
     * listeners set it back to true without the lock; volatile makes each write visible to the
     * next check.
     */
    private volatile boolean noticeIdle = true;
    private OnPickListener shareCallback;
    private ShareManager shareHelper;
    private DiagnosticManager telmenoManager;
    private VehicleConnectManager connectManager;
    /**
     * The clock time after which promptIfDue plays the tiredness notice. It is computed from
     * intervalHours at 3.6E06 ms per hour.
     */
    private long nextPromptTime;
    private float intervalHours;
    /**
     * Shared by the counts, RPM and speed labels. setupWindowFlags limits it to zero fraction
     * digits, so every value it prints is rounded to a whole number.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    private Long cachedValueOne=0L,cachedValueTwo=0L,cachedValueThree=0L;
    private String speedUnit = "Km/h";
    /**
     * Set only when no positive prompt interval is configured; its sole effect is to make
     * promptIfDue return at once.
     */
    private boolean speedUnavailable = false;
    /**
     * Every button and back handler switches on this value. Only the start button moves it to 2,
     * while the stop confirmation and response 203 move it back to 1.
     */
    private int tripState = 1; // 1: 未开始, 2: 行程中
    /**
     * Keeps the dialog that was last shown, so the detail dialog's close button dismisses the
     * right instance.
     */
    private HelpChartDialog dialog;
    private DecimalFormatMyUseNoDouHao integerFormat = new DecimalFormatMyUseNoDouHao("0");
    private DecimalFormatMyUseNoDouHao oneDecimalFormat = new DecimalFormatMyUseNoDouHao("0.0");
    private boolean overWaterAlerted = false; // 水温是否已报警
    private ViewPager viewPager;// 定义ViewPager对象
    private ArrayList<View> pageViews;// 定义一个ArrayList来存放View
    private WelcomeViewAdapter pagerAdapter;// 定义ViewPager适配器
    /**
     * Read in setupWindowFlags and written back, increased by one, in onDestroy.
     */
    private int moduleTripTimes = 0;  //模块使用次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupWindowFlags must run after setContentView, because it looks up views in the
        // inflated layout.
        setContentView(R.layout.activity_trip);
        setupWindowFlags();
    }

    /**
     * Builds the whole screen in a fixed order: indicator dots, the three inflated pages and their
     * views, the saved-trip list, reset statistics, the prompt schedule, orientation panels and
     * the share callback. resetStats has to stay after the page-one and page-two view lookups,
     * because it writes into those views.
     */
    private void setupWindowFlags() {
        //格式化
        numberFormat.setMaximumFractionDigits(0);
        // Used in onDestroy to add this visit's length in seconds to the stored total.
        activityStartTime = System.currentTimeMillis();
        moduleTripTimes = (Integer) PrefsUtils.getPref(this,"userinfo_moduletrip_times",0);  //模块进入次数
        telmenoManager = DiagnosticManager.getInstance();
        connectManager = VehicleConnectManager.getInstance();
        pointsLayout = (LinearLayout) findViewById(R.id.dashboards_mian_bootom_ll);
        // Screen size comes from preferences, with 0 as the default. It sizes the indicator dots
        // here and again in onPageSelected.
        screenWidth = (Integer) PrefsUtils.getPref(this,"screenWidth",0);
        screenHeight = (Integer) PrefsUtils.getPref(this,"screenHeight",0);
        int length;
        // Three dots, one per page added to pageViews below. onPageSelected rebuilds the same
        // number, so this count must match the page count.
        length = 3;
        for (int i = 0; i < length; i++) {
            DashboardsMainPoint point = new DashboardsMainPoint(this);
            if (i == 0) {
                point.setSelected(true); // 默认第一个被选中
            } else {
                point.setSelected(false);
            }
            // 设置宽高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) ScaleUtil.scale(screenWidth,19.44f),
                    (int) ScaleUtil.scale(screenWidth,19.44f)
            );
            // 左边距为零
            params.leftMargin = 0;
            // 设置上边界 距离顶部的margin
            params.topMargin = (int) (screenHeight * 0.000f);
            pointsLayout.addView(point, params);
            pointsLayout.setBackgroundColor(getResources().getColor(R.color.cmTransparent));
        }
        viewPager = (ViewPager) findViewById(R.id.vp_obd_trip_main); // 通过findViewById获取ViewPager
        viewPager.addOnPageChangeListener(this); // 绑定一个改变监听器，当页面切换后调用监听事件
        pageViews = new ArrayList<View>(); // 实例化页面数组

        pageOne = View.inflate(this, R.layout.view_trip_one, null); // 实例化布局文件
        pageTwo = View.inflate(this, R.layout.view_trip_two, null); // 实例化布局文件
        pageThree = View.inflate(this, R.layout.view_trip_three, null); // 实例化布局文件


        pageViews.add(pageOne); // 加入页面数组
        pageViews.add(pageTwo); // 加入页面数组
        pageViews.add(pageThree); // 加入页面数组
        pagerAdapter = new WelcomeViewAdapter(); // 实例化ViewPager适配器
        pagerAdapter.setViews(pageViews);
        viewPager.setAdapter(pagerAdapter); // 设置ViewPager适配器

        // Pages one and two each have start and finish buttons that share the same two listeners,
        // so tripState alone decides what a press does.
        finishButtonOne = (ImageView) pageOne.findViewById(R.id.iv_tripviewone_finish);
        finishButtonOne.setOnClickListener(finishClickListener);
        startIconOne = (ImageView) pageOne.findViewById(R.id.iv_tripviewone_startshow);
        startButtonOne = (ImageView) pageOne.findViewById(R.id.iv_tripviewone_start);
        startButtonOne.setOnClickListener(startClickListener);
        timeView = (AncelTripTextViewCommon) pageOne.findViewById(R.id.tv_tripviewonetimeb);
        distanceViewOne = (TextView) pageOne.findViewById(R.id.tv_tripviewonedisb);
        speedDial = (AncelTripDialViewTwo) pageOne.findViewById(R.id.trip_Dial1);
        speedValuePortrait = (AncelTripTextViewCommon) pageOne.findViewById(R.id.tv_tripviewvsstvvaluepor);
        speedValueLand = (AncelTripTextViewCommon) pageOne.findViewById(R.id.tv_tripviewvsstvvalueland);
        waterWaveImage = (ImageView) pageOne.findViewById(R.id.iv_pageone_waterwave);
        // Attaches a BackgroundCycler to the wave image using the frames from loadResourceIds(0).
        // The instance is not kept in a field.
        new BackgroundCycler(waterWaveImage, loadResourceIds(0), 30, true);
        waterAnimImage = (ImageView) pageOne.findViewById(R.id.iv_tripone_wateranim);
        // Hidden until startClickListener shows it for the fill animation that plays when a trip
        // begins.
        waterAnimImage.setVisibility(View.GONE);
        thermometerImage = (ImageView) pageOne.findViewById(R.id.iv_tripone_watervalue);
        avgSpeedDial = (AncelTripDialViewTwo) pageOne.findViewById(R.id.trip_Dial3);
        rpmDial = (AncelTripDialViewOne) pageOne.findViewById(R.id.trip_Dial2);
        // numberFormat has no fraction digits, and the replace strips the grouping commas some
        // locales insert.
        rpmDial.setSpeed("" + numberFormat.format(0).replace(",", ""));
        waterTemperatureView = (WaterTemperatureViewReal) pageOne.findViewById(R.id.waterview_tripviewone);
        waterTempText = (TextView) pageOne.findViewById(R.id.tv_tripone_watervalue);
        landPanelOne = (LinearLayout) pageOne.findViewById(R.id.ll_tripviewone_land);
        portraitPanelOne = (RelativeLayout) pageOne.findViewById(R.id.re_tripone_por);
        portraitLandImage = (ImageView) pageOne.findViewById(R.id.anceltripviewporland);

        // Page two holds the trip statistics. Several of them have a portrait label and a _land
        // label, and the update methods write both together.
        startTimeText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_starttime);
        distanceText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_diatance);
        durationText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_durationtime);
        maxSpeedText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_maxspeed);
        maxSpeedLandText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_maxspeed_land);
        averageSpeedText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_averagespeed);
        averageSpeedLandText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_averagespeed_land);
        overSpeedText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_overspeed);
        overSpeedLandText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_overspeed_land);
        breakCountText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_breakcount);
        breakCountLandText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_breakcount_land);
        maxWaterText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_maxwater);
        maxRpmText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_maxrpm);
        maxRpmLandText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_maxrpm_land);
        minWaterText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_minwater);
        travelTimeText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_traveltime);
        portraitPanelTwo = (LinearLayout) pageTwo.findViewById(R.id.ll_triptwo_por);
        landPanelTwo = (LinearLayout) pageTwo.findViewById(R.id.ll_triptwo_land);
        startIconTwo = (ImageView) pageTwo.findViewById(R.id.iv_tripviewtwo_startshow);
        startButtonTwo = (ImageView) pageTwo.findViewById(R.id.iv_tripviewtwo_start);
        startButtonTwo.setOnClickListener(startClickListener);
        finishButtonTwo = (ImageView) pageTwo.findViewById(R.id.iv_tripviewtwo_finish);
        finishButtonTwo.setOnClickListener(finishClickListener);
        lineOneImage = (ImageView) pageTwo.findViewById(R.id.trippagetwoline_one);
        lineTwoImage = (ImageView) pageTwo.findViewById(R.id.trippagetwoline_two);

        // Page three has only a finish button, so a trip cannot be started or stopped from the
        // list page.
        finishButtonThree = (ImageView) pageThree.findViewById(R.id.iv_tripviewthree_finish);
        finishButtonThree.setOnClickListener(finishClickListener);
        tripListView = (ListView) pageThree.findViewById(R.id.lv_trip_viewthree);
        tripAdapter = new TripListAdapter(this);
        tripBeans = new ArrayList<>();
        // The list is built newest first by walking quarryAll from its end, keeping only trips
        // whose vehicle number equals the connected vehicle id. saveTrip and showTripDetail repeat
        // this order, so a list position points to the same trip in all three.
        if (TripTool.getOutInstance().quarryAll() != null) {
            List<TripL> dataBeen = TripTool.getOutInstance().quarryAll();
            long vehicleId = VehicleConnectManager.getInstance().getVehicleId();
            for (int i = TripTool.getOutInstance().quarryAll().size() - 1; i >= 0; i--) {
                TripL item = dataBeen.get(i);
                if(item.getVehicleNum() == vehicleId){
                    BeanOBDTripViewThree bean = new BeanOBDTripViewThree();
                    Date testDateOne = new Date(item.getStartTime());
                    SimpleDateFormat sdfOne = new SimpleDateFormat(
                            "yyyy-MM-dd  HH:mm:ss");
                    String startTime = sdfOne.format(testDateOne);
                    bean.setStartTime(startTime);
                    bean.setTotaldistance("" + item.getDistance());
                    // The stored end time is the elapsed duration in milliseconds, so it is
                    // formatted directly as the trip length.
                    bean.setTitalTime("" + DateUtils.formatDurationVerbose((item.getEndTime())));
                    bean.setDeleteStartTime(item.getStartTime());
                    // isTrue has three states: "1" is the normal view, "2" is edit mode but not
                    // selected, and "3" is selected for deletion.
                    bean.setIsTrue("1");
                    bean.setId(item.getId());
                    tripBeans.add(bean);
                }
            }

        }
        emptyToastView = (RelativeLayout) pageThree.findViewById(R.id.remaintoastview);
        // The empty hint is shown here only when no trip matches. saveTrip and the delete handlers
        // change it later.
        if (tripBeans.size() == 0) {
            emptyToastView.setVisibility(View.VISIBLE);
        }
        tripAdapter.setData(tripBeans);
        tripListView.setAdapter(tripAdapter);
        tripListView.setOnItemClickListener(itemClickListener);
        otherImage = (ImageView) pageThree.findViewById(R.id.iv_tripviewthree_other);
        bottomPanel = (RelativeLayout) pageThree.findViewById(R.id.re_diareportitem_bottom);
        leftPanel = (RelativeLayout) pageThree.findViewById(R.id.re_diareportitem_left);
        rightPanel = (RelativeLayout) pageThree.findViewById(R.id.re_diareportitem_right);
        otherImage.setOnClickListener(this);
        leftPanel.setOnClickListener(this);
        rightPanel.setOnClickListener(this);
        resetStats();
        // A non-positive interval disables the tiredness prompt through speedUnavailable. For
        // example, an interval of 2 hours schedules the first prompt 7,200,000 ms from now.
        intervalHours = UnitConverter.getIntervalHours(this);
        if (intervalHours > 0) {
            nextPromptTime = (long) (System.currentTimeMillis() + intervalHours * 3.6E06);
        } else {
            speedUnavailable = true;
        }
        // Portrait shows the portrait panels of pages one and two, the first divider and
        // portraitLandImage; landscape shows the other set. onConfigurationChanged repeats the
        // same switch.
        orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            landPanelOne.setVisibility(View.GONE);
            portraitPanelOne.setVisibility(View.VISIBLE);
            portraitPanelTwo.setVisibility(View.VISIBLE);
            landPanelTwo.setVisibility(View.GONE);
            lineOneImage.setVisibility(View.VISIBLE);
            lineTwoImage.setVisibility(View.GONE);
            portraitLandImage.setVisibility(View.VISIBLE);
        } else {
            landPanelOne.setVisibility(View.VISIBLE);
            portraitPanelOne.setVisibility(View.GONE);
            portraitPanelTwo.setVisibility(View.GONE);
            landPanelTwo.setVisibility(View.VISIBLE);
            lineOneImage.setVisibility(View.GONE);
            lineTwoImage.setVisibility(View.VISIBLE);
            portraitLandImage.setVisibility(View.GONE);
        }
        //检查是否连接OBD
        if (connectManager.getBtConnectState() < 2) {
            telmenoManager.showDisconnectDialog(this, connectManager);
        }

        // Share option 0 captures the open detail dialog. Any other option, or having no detail
        // dialog yet, does nothing, and the callback always returns null.
        shareCallback = new OnPickListener() {
            @Override
            public String onPick(int which) {
                if (which == 0 && detailView != null) {
                    final ScrollView mScrollView = (ScrollView) detailView.findViewById(R.id.scroll_tripthreedetail_mian);
                    // Measuring with an UNSPECIFIED height yields the full content height of the
                    // scroll view, not just its visible part, so the image contains every row of
                    // the detail.
                    mScrollView.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
                    final int h = mScrollView.getMeasuredHeight();
                    // The capture is posted so it runs after layout, when getWidth returns the
                    // real width. It uses the full height measured above instead of the on-screen
                    // height.
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = ScreenUtil.captureBitmap(mScrollView, mScrollView.getWidth(), h);
                            if (bitmap != null)
                                shareBitmap(bitmap, "TripShare");
                        }
                    });
                }
                return null;
            }
        };
        shareHelper = new ShareManager();
        shareHelper.setPickListener(shareCallback);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Removes all the dots and rebuilds them, marking only the one whose index equals the
        // selected page.
        pointsLayout.removeAllViews();
        int length;
        length = 3;
        for (int i = 0; i < length; i++) {
            DashboardsMainPoint point = new DashboardsMainPoint(this);
            if (i == arg0) {
                point.setSelected(true); // 当前页对应的点被选中
            } else {
                point.setSelected(false);
            }
            // 设置宽高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) ScaleUtil.scale(screenWidth,19.44f),
                    (int) ScaleUtil.scale(screenWidth,19.44f)
            );
            // 左边距为零
            params.leftMargin = 0;
            // 设置上边界 距离顶部的margin
            params.topMargin = (int) (screenHeight * 0.000f);
            pointsLayout.addView(point, params);
            pointsLayout.setBackgroundColor(getResources().getColor(R.color.cmTransparent));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册监听,使得ui可以获取到obd活动信息
        telmenoManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        // Any speed label other than exactly "km/h" is treated as miles, and any temperature label
        // other than "℃" as Fahrenheit.
        if (UnitConverter.unitLabel(this, 0).equals("km/h")) {
            mphUnits = false;
        } else {
            mphUnits = true;
        }
        if (UnitConverter.unitLabel(this, 3).equals("℃")) {
            fahrenheitUnits = false;
        } else {
            fahrenheitUnits = true;
        }
        UnitConverter.unitLabel(this, 0);
        if (mphUnits) {
            speedUnit = "MPH";
        } else {
            speedUnit = "Km/h";
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This callback runs only when the activity is not recreated for the change, so the
        // running trip's statistics are kept. Only the portrait and landscape panels are swapped,
        // as in setupWindowFlags.
        super.onConfigurationChanged(newConfig);
        orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            landPanelOne.setVisibility(View.GONE);
            portraitPanelOne.setVisibility(View.VISIBLE);
            portraitPanelTwo.setVisibility(View.VISIBLE);
            landPanelTwo.setVisibility(View.GONE);
            lineOneImage.setVisibility(View.VISIBLE);
            lineTwoImage.setVisibility(View.GONE);
            portraitLandImage.setVisibility(View.VISIBLE);
        } else {
            landPanelOne.setVisibility(View.VISIBLE);
            portraitPanelOne.setVisibility(View.GONE);
            portraitPanelTwo.setVisibility(View.GONE);
            landPanelTwo.setVisibility(View.VISIBLE);
            lineOneImage.setVisibility(View.GONE);
            lineTwoImage.setVisibility(View.VISIBLE);
            portraitLandImage.setVisibility(View.GONE);
        }
    }

    /**
     * Receives device responses. Response 307 carries one live value: handleResponse processes it
     * and, on "ok", the latest DataStreamOneBean is routed by its pid to the matching update
     * method. Response 203 returns the screen to the idle state and saves a trip that is still
     * pending.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int pid, String value) {
            switch (pid) {
                case 307:
                    // 返回当前实时数据
                    String result = telmenoManager.handleResponse(pid, value);
                    // Runs on every 307 response whatever its result, so the tiredness timer is
                    // checked at the rate samples arrive.
                    promptIfDue();
                    if (result.equals("ok")) {
                        DataStreamOneBean bean = telmenoManager.getDataStreamOne();
                        int type = bean.getPid();
                        float result1;
                        try {
                            // A value that does not parse becomes -100. updateSpeed treats -100 as
                            // no reading, while the other two update methods receive it like any
                            // other value.
                            result1 = Float.valueOf(bean.getValue().getValue());

                        } catch (Exception e) {
                            result1 = -100;
                        }
                        // Pid 17 goes to updateRpm, 18 to updateSpeed and 6 to updateWaterTemp,
                        // the same three pids requested when a trip starts. Any other pid is
                        // ignored.
                        switch (type) {
                            case 17:
                                updateRpm(result1);
                                break;
                            case 18:
                                updateSpeed(result1);
                                break;
                            case 6:
                                updateWaterTemp(result1);
                                break;
                        }
                    }
                    break;
                case 203:
                    startIconOne.setImageResource(R.drawable.performance_graphs_start);
                    startIconTwo.setImageResource(R.drawable.performance_graphs_start);
                    tripState = 1;
                    // Saves only if the trip started on this screen is still unsaved. A stop
                    // through the button followed by this response therefore adds no second
                    // record.
                    if (resultSaved == 0) {
                        resultSaved = 1;
                        saveTrip();
                    }
                    break;
                default:
                    break;
            }
            return null;
        }

    };
    private boolean fahrenheit = false;


    // 开始行程按键点击事件
    private View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In state 1 a connected device starts a new trip, and in state 2 the user must
            // confirm before stopping. With any other connect state, both paths show the
            // disconnect dialog instead.
            switch (tripState) {
                //行程重新开始
                case 1:
                    if (connectManager.getBtConnectState() == 2) {
                        // Marks the new trip as unsaved and restarts the tiredness timer.
                        // resetStats also zeroes startTime, so startTime has to be set after it,
                        // as here.
                        resultSaved = 0;
                        nextPromptTime = (long) (System.currentTimeMillis() + intervalHours * 3.6E06);
                        resetStats();
                        startTime = System.currentTimeMillis();
                        Date testDate = new Date(startTime);
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "HH:mm:ss");
                        String dateString = formatter.format(testDate);
                        startTimeText.setText("" + dateString);
                        startIconOne.setImageResource(R.drawable.performance_graphs_stop);
                        startIconTwo.setImageResource(R.drawable.performance_graphs_stop);
                        tripState = 2;
                        final ArrayList<Integer> mSelPid = new ArrayList<>();
                        mSelPid.add(18);
                        mSelPid.add(17);
                        mSelPid.add(6);
                        // Requests the three PIDs that telmenoListener dispatches.
                        telmenoManager.runPids(mSelPid);
                        // waveFinished stays false until the fill animation ends, which keeps
                        // updateWaterTemp from changing the thermometer while frames play.
                        // onFinish then swaps the animation image for the thermometer.
                        waveFinished = false;
                        waterAnimImage.setVisibility(View.VISIBLE);
                        thermometerImage.setVisibility(View.GONE);
                        BackgroundCycler cycle = new BackgroundCycler(waterAnimImage, loadResourceIds(1), 30, false);
                        cycle.setListener(new BackgroundCycler.CycleListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {
                                waveFinished = true;
                                waterAnimImage.setVisibility(View.GONE);
                                thermometerImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onRepeat() {

                            }
                        });
                    } else {
                        telmenoManager.showDisconnectDialog(TripActivity.this, connectManager);
                    }
                    break;
                //行程停止
                case 2:
                    if (connectManager.getBtConnectState() == 2) {
                        // The stop dialog's ok button returns to state 1, sends command 103, marks
                        // the trip saved and stores it. Setting resultSaved before saveTrip keeps
                        // a later 203 response from saving the trip again.
                        final CommonDialog dialog = new CommonDialog(TripActivity.this);
                        LayoutInflater inflater = LayoutInflater.from(TripActivity.this);
                        View logoutdialog = inflater.inflate(R.layout.common_toast_dialog, null);
                        Button btncancel = (Button) logoutdialog
                                .findViewById(R.id.toast_dialog_btncancel);
                        Button btnok = (Button) logoutdialog
                                .findViewById(R.id.toast_dialog_btnok);
                        TextView textView = (TextView) logoutdialog.findViewById(R.id.toast_dialog_tvshow);
                        textView.setText(getResources().getString(R.string.stopthistrip));
                        btncancel.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        btnok.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                startIconOne.setImageResource(R.drawable.performance_graphs_start);
                                startIconTwo.setImageResource(R.drawable.performance_graphs_start);
                                tripState = 1;
                                telmenoManager.runCommand(103);
                                resultSaved = 1;
                                saveTrip();
                                dialog.dismiss();
                            }
                        });
                        connectManager.showCenterDialog(dialog, true, logoutdialog, true);
                    } else {
                        telmenoManager.showDisconnectDialog(TripActivity.this, connectManager);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //列表点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // In edit mode a tap toggles "2" and "3", and any other state, such as "1", becomes
            // "2". Outside edit mode the tap opens the detail dialog for that position.
            if (editMode) {
                if (tripBeans.get(position).getIsTrue().equals("2")) {
                    tripBeans.get(position).setIsTrue("3");
                    tripAdapter.notifyDataSetChanged();
                } else {
                    tripBeans.get(position).setIsTrue("2");
                    tripAdapter.notifyDataSetChanged();
                }
            } else {
                // 进入详情
                showTripDetail(position);
            }
        }
    };

    //页面跳转关闭监听
    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no running trip the screen closes at once. A running trip asks for confirmation
            // first and then closes without calling saveTrip.
            switch (tripState) {

                case 1:
                    finish();
                    break;
                case 2:
                    final CommonDialog dialog = new CommonDialog(TripActivity.this);
                    LayoutInflater inflater = LayoutInflater.from(
                            TripActivity.this);
                    View logoutdialog = inflater.inflate(R.layout.common_toast_dialog,
                            null);
                    Button btncancel = (Button) logoutdialog
                            .findViewById(R.id.toast_dialog_btncancel);
                    Button btnok = (Button) logoutdialog
                            .findViewById(R.id.toast_dialog_btnok);
                    TextView textView = (TextView) logoutdialog
                            .findViewById(R.id.toast_dialog_tvshow);
                    textView.setText(getResources().getString(
                            R.string.areyousureyouwanttoquit));
                    btncancel.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    btnok.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    connectManager.showCenterDialog(dialog, true, logoutdialog, true);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onBackPressed() {
        // Follows the same rules as finishClickListener. A tripState other than 1 or 2 ignores the
        // back press.
        switch (tripState) {

            case 1:
                super.onBackPressed();
                break;
            case 2:
                final CommonDialog dialog = new CommonDialog(TripActivity.this);
                LayoutInflater inflater = LayoutInflater.from(TripActivity.this);
                View logoutdialog = inflater.inflate(R.layout.common_toast_dialog, null);
                Button btncancel = (Button) logoutdialog.findViewById(R.id.toast_dialog_btncancel);
                Button btnok = (Button) logoutdialog.findViewById(R.id.toast_dialog_btnok);
                TextView textView = (TextView) logoutdialog.findViewById(R.id.toast_dialog_tvshow);
                textView.setText(getResources().getString(R.string.areyousureyouwanttoquit));
                btncancel.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnok.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                connectManager.showCenterDialog(dialog, true, logoutdialog, true);
                break;
        }
    }

    /**
     * Writes the current statistics as a new TripL with a null id, then rebuilds tripBeans from
     * the store in the same newest-first, same-vehicle order as setupWindowFlags. Speeds are
     * written in m/s, distance as whole metres and endTime as elapsed milliseconds; showTripDetail
     * converts them back for display.
     */
    private void saveTrip() {

        DecimalFormatMyUseNoDouHao decimalFormat=new DecimalFormatMyUseNoDouHao("0");
        // maxRpm is rounded to a whole number. The other floats use Java's default string form, so
        // an overSpeedCount of 2 is stored as "2.0".
        String maxRpmStrint= decimalFormat.format(maxRpm);
        TripL tripL = new TripL();
        tripL.setId(null);
        tripL.setStartTime(startTime);
        tripL.setEndTime(endTime);
        tripL.setDistance("" + integerFormat.format(distance));
        tripL.setMaxSpeed("" + maxSpeed);
        tripL.setAverageSpeed("" + averageSpeed);
        tripL.setOverSpeedCount("" + overSpeedCount);
        tripL.setBreakCount("" + breakCount);
        tripL.setMaxWater("" + maxWater);
        tripL.setMaxRpm(maxRpmStrint);
        tripL.setMinWater("" + minWater);
        tripL.setLdelTime(idleTime);
        tripL.setVehicleNum(VehicleConnectManager.getInstance().getVehicleId());
        TripTool.getOutInstance().insertBean(tripL);
        tripBeans.clear();
        if (TripTool.getOutInstance().quarryAll() != null) {
            List<TripL> dataBeen = TripTool.getOutInstance().quarryAll();
            long vehicleId = VehicleConnectManager.getInstance().getVehicleId();
            for (int i = TripTool.getOutInstance().quarryAll().size() - 1; i >= 0; i--) {
                TripL item = dataBeen.get(i);
                if(item.getVehicleNum() == vehicleId){
                    BeanOBDTripViewThree bean = new BeanOBDTripViewThree();
                    Date testDateOne = new Date(item.getStartTime());
                    SimpleDateFormat sdfOne = new SimpleDateFormat(
                            "yyyy-MM-dd  HH:mm:ss");
                    String startTime = sdfOne.format(testDateOne);
                    bean.setStartTime(startTime);
                    bean.setTotaldistance("" + item.getDistance());
                    bean.setTitalTime("" + DateUtils.formatDurationVerbose((item.getEndTime())));
                    bean.setDeleteStartTime(item.getStartTime());
                    bean.setIsTrue("1");
                    bean.setId(item.getId());
                    tripBeans.add(bean);
                }
            }

        }
        // A trip for this vehicle has just been inserted, so the empty hint is hidden without
        // checking the list size.
        tripAdapter.notifyDataSetChanged();
        tripListView.setAdapter(tripAdapter);
        emptyToastView.setVisibility(View.GONE);
    }

    private void showTripDetail(int position) {
        // Rebuilds the filtered, newest-first list so the tapped position selects the same trip as
        // the row in tripBeans. If no index matches, mTripNowItem stays a new, empty TripL.
        ArrayList<TripL> mDatas = new ArrayList<>();
        List<TripL> dataBeen = TripTool.getOutInstance().quarryAll();
        long vehicleId = VehicleConnectManager.getInstance().getVehicleId();
        for(int i=TripTool.getOutInstance().quarryAll().size()-1;i>=0;i--){
            TripL item = dataBeen.get(i);
            if(item.getVehicleNum() == vehicleId){
                mDatas.add(item);
            }
        }
        TripL mTripNowItem = new TripL();
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (i == position) {
                    mTripNowItem = mDatas.get(i);
                }
            }
        }
        // On tablets the first dialog is replaced with the one-argument form. The field keeps the
        // one that is shown, so the close button below dismisses it.
        dialog = new HelpChartDialog(this, true);
        if (UnitConverter.isTablet(this)) {
            dialog = new HelpChartDialog(this);
        }
        detailView = LayoutInflater.from(TripActivity.this).inflate(
                R.layout.dialog_trip_threedetail, null);
        //车辆信息
        TextView tvcarname=(TextView)detailView.findViewById(R.id.tvcarname);
        TextView tvcarvin=(TextView)detailView.findViewById(R.id.tvcarvin);
        // The vehicle comes from the SaveTool record with id 1. Its vehicle number minus one is
        // used as an index into VehicleTool's list, and no match leaves the name and VIN labels
        // unchanged.
        Long car_id=SaveTool.getOutInstance().getById(1l).getVehicleNum();
        VehicleL  car_Bean=null;
        for(int i=0;i<VehicleTool.getOutInstance().quellAll().size();i++){
            if(i==car_id-1){
                car_Bean=(VehicleL) VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if(car_Bean!=null){
            tvcarname.setText(getResources().getString(R.string.cainamereport)+car_Bean.getName());
            tvcarvin.setText(getResources().getString(R.string.carvinreport)+car_Bean.getVin());
        }
        DecimalFormatMyUseNoDouHao formatMyUseNoDouHao = new DecimalFormatMyUseNoDouHao("0.00");
        //开始时间
        TextView tvstarttime = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_starttime);
        Date testDate = new Date(mTripNowItem.getStartTime());
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd  HH:mm:ss");
        tvstarttime.setText(""
                + formatter.format(testDate));
        //结束时间
        TextView tvendtime = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_endtime);
        // The stored end time is elapsed milliseconds, so start plus elapsed gives the end clock
        // time. For example, a start of 09:00:00 plus 5,400,000 ms shows 10:30:00.
        Date testDateOne = new Date(mTripNowItem.getStartTime() + mTripNowItem.getEndTime());
        SimpleDateFormat formatterOne = new SimpleDateFormat(
                "yyyy-MM-dd  HH:mm:ss");
        tvendtime.setText(""
                + formatterOne.format(testDateOne));
        //总时间
        TextView tvtotaltime = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_totaltime);
        tvtotaltime.setText("" + DateUtils.formatDurationVerbose((mTripNowItem
                .getEndTime())));
        //怠速时间
        TextView tvRemainingtime = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_ldletime);
        tvRemainingtime.setText("" + DateUtils.formatDurationVerbose((mTripNowItem.getLdelTime())));
        //最大转速
        TextView tvMaxrpm = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_maxrpm);
        tvMaxrpm.setText(mTripNowItem.getMaxRpm() + "/min");
        //最大车速
        double maxSpeed = 0;
        double averageSpeed = 0;
        TextView tvMaxspeed = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_maxspeed);
        TextView tvAveragespeed = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_averagespeed);
        // This m/s text is overwritten further down, once the stored speeds are parsed and
        // converted.
        tvAveragespeed.setText(mTripNowItem.getAverageSpeed() + "m/s");
        //行驶距离信息
        TextView tvDistance = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_diatance);
        TextView tvMaxWater = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_maxwater);
        tvMaxWater.setText(mTripNowItem.getMaxWater() + "℃");
        TextView tvMinWater = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_minwater);
        tvMinWater.setText(mTripNowItem.getMinWater() + "℃");
        TextView tvoverspeedtimes = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_overspeed);
        TextView tvbreaktimes = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_break);
        double maxOverSpeedCount=0;
        double breakCount=0;
        // Counts are stored as float strings such as "3.0", which numberFormat prints as "3". If
        // the first parse fails, both counts show 0.
        try {
             maxOverSpeedCount = Double.parseDouble(mTripNowItem.getOverSpeedCount());
             breakCount = Double.parseDouble(mTripNowItem.getBreakCount());
        }catch (Exception e){
            e.printStackTrace();
            breakCount=0;
        }
        tvoverspeedtimes.setText("" + numberFormat.format(maxOverSpeedCount));
        tvbreaktimes.setText("" + numberFormat.format(breakCount));
        // If the max speed fails to parse, both speeds stay 0; if only the average fails, the max
        // keeps its parsed value. The stored m/s are converted to km/h, then on to mph when
        // mphUnits is set.
        try {
            maxSpeed = Double.parseDouble(mTripNowItem.getMaxSpeed());
            averageSpeed = Double.parseDouble(mTripNowItem.getAverageSpeed());
        }catch (Exception e){
            e.printStackTrace();
            averageSpeed=0;
        }
        if (mphUnits) {
            maxSpeed = NumberUtil.kmhToMph(NumberUtil.mpsToKmh(maxSpeed));
            averageSpeed = NumberUtil.kmhToMph(NumberUtil.mpsToKmh(averageSpeed));
            tvMaxspeed.setText("" + numberFormat.format(maxSpeed) + "mph");
            tvAveragespeed.setText("" + numberFormat.format(averageSpeed) + "mph");
        } else {
            maxSpeed = NumberUtil.mpsToKmh(maxSpeed);
            averageSpeed = NumberUtil.mpsToKmh(averageSpeed);
            tvMaxspeed.setText("" + numberFormat.format(maxSpeed) + "km/h");
            tvAveragespeed.setText("" + numberFormat.format(averageSpeed) + "km/h");
        }
        double maxWater=0;
        double minWater=0;
        // Temperatures are stored in Celsius. The labels set above are overwritten with the
        // rounded value in the active unit.
        try {
            maxWater = Double.parseDouble(mTripNowItem.getMaxWater());
            minWater = Double.parseDouble(mTripNowItem.getMinWater());
        }catch (Exception e){
            e.printStackTrace();
            minWater=0;
        }
        if (fahrenheitUnits) {
            maxWater = NumberUtil.celsiusToFahrenheit(maxWater);
            minWater = NumberUtil.celsiusToFahrenheit(minWater);
            tvMaxWater.setText("" + numberFormat.format(maxWater) + "℉");
            tvMinWater.setText("" + numberFormat.format(minWater) + "℉");
        } else {
            tvMaxWater.setText("" + numberFormat.format(maxWater) + "℃");
            tvMinWater.setText("" + numberFormat.format(minWater) + "℃");
        }
        float distance_alone=0;
        try {
         distance_alone = Float.parseFloat(mTripNowItem.getDistance());
        }catch (Exception e){

        }
        // Distance is stored in metres. Under km, values below 1000 show as metres and larger ones
        // as kilometres with one decimal, so 2600 shows 2.6km. Other units convert the kilometre
        // value through UnitConverter.
        if (UnitConverter.unitLabel(this, 1).equals("km")) {
            if (distance_alone < 1000) {
                tvDistance.setText("" + formatMyUseNoDouHao.format(distance_alone) + "m");
            } else {
                tvDistance.setText("" + oneDecimalFormat.format(distance_alone / 1000) + "km");
            }
        } else {
            tvDistance.setText("" + oneDecimalFormat.format(UnitConverter.convertUnit(this, distance_alone / 1000,
                    UnitConverter.unitLabel(this, 1))) + UnitConverter
                    .unitLabel(this, 1));
        }
        ImageView iv_trip_threedetail_share = (ImageView) detailView.findViewById(R.id.iv_tripthree_share);
        iv_trip_threedetail_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share choices. Choosing option 0 reaches shareCallback, which captures
                // detailView.
                shareHelper.share(TripActivity.this);
            }
        });
        ImageView iv_trip_threedetail_finish = (ImageView) detailView.findViewById(R.id.iv_tripthreedetail_finish);
        iv_trip_threedetail_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        connectManager.showFullDialog(dialog, true, detailView, false);
    }

    /**
     * Zeroes every statistic and puts every label, dial and the temperature colour back to its
     * starting value. It runs once at setup and again at each trip start, before startTime is set.
     */
    private void resetStats() {

        startTime = 0;
        endTime = 0;
        lastSampleTime = 0;
        brakeStartTime = 0;
        distance = 0;
        maxSpeed = 0;
        averageSpeed = 0;
        overSpeedCount = 0;
        breakCount = 0;
        maxWater = 0;
        maxRpm = 0;
        minWater = 0;
        sampleCount = 0;
        previousSpeed = 0;
        overSpeeding = false;
        braking = false;
        idleTime = 0;
        startTimeText.setText("" + "0s");
        distanceText.setText("0" + UnitConverter.unitLabel(this, 1));
        durationText.setText("0s");
        travelTimeText.setText("0");
        maxSpeedText.setText("0");
        maxSpeedLandText.setText("0");
        averageSpeedText.setText("0");
        averageSpeedLandText.setText("0");
        overSpeedText.setText("0");
        overSpeedLandText.setText("0");
        breakCountText.setText("0");
        breakCountLandText.setText("0");
        maxWaterText.setText("0");
        maxRpmText.setText("0");
        maxRpmLandText.setText("0");
        minWaterText.setText("0");

        UnitConverter.unitLabel(this, 0);
        if (mphUnits) {
            speedUnit = "MPH";
        }
        speedDial.setValue("0");
        speedValuePortrait.setText("0" + speedUnit);
        avgSpeedDial.setValue("0");
        speedValueLand.setText("0" + speedUnit);
        rpmDial.setSpeed("0");
        waterTemperatureView.setTemperature(0);
        waterTempText.setText("0" + UnitConverter.unitLabel(this, 3));
        // #FFB300 is the normal temperature colour. updateWaterTemp switches the label to
        // hudoneancel above the alert threshold and back again below it.
        waterTempText.setTextColor(Color.parseColor("#FFB300"));
        timeView.setText("0s");
        distanceViewOne.setText("0" + UnitConverter.unitLabel(this, 1));
    }

    // 更新温度
    private void updateWaterTemp(float waterTempValue) {

        //记录日志
        if (alertPending) {
            // A reading below -10 or above 120 clears alertPending, so logAnomaly is reached at
            // most once per screen, and only when AppState.isFirstRun is set.
            if (waterTempValue < -10 || waterTempValue > 120) {
                alertPending = false;
                if (AppState.isFirstRun) {
                    logAnomaly(waterTempValue);
                }
            }
        }
        // Only runs after the fill animation. The reading divided by 4 selects one of 24
        // thermometer images, clamped to 0..23. For example, 90 gives 22, 100 gives 25 and is
        // clamped to 23, and -5 gives -1 and is clamped to 0.
        if (waveFinished) {
            int index = (int)((waterTempValue)/4);
            if (index < 0){
                index = 0;
            }
            if (index > 23){
                index = 23;
            }
            setThermometerLevel(index);
        }

        // The label colour follows the threshold on every sample. A reading exactly equal to the
        // threshold keeps the normal colour.
        if (waterTempValue > UnitConverter.getWaterAlertThreshold(this)) {
            waterTempText.setTextColor(getResources().getColor(R.color.hudoneancel));
        } else {
            waterTempText.setTextColor(Color.parseColor("#FFB300"));
        }
        // Works with hysteresis: the voice alert fires once when the reading goes above the
        // threshold, and it is rearmed only after a reading below it. Readings hovering at the
        // threshold therefore do not repeat the alert.
        if (UnitConverter.isAlertEnabled(this)) {
            if (overWaterAlerted && waterTempValue < UnitConverter.getWaterAlertThreshold(this)) {
                overWaterAlerted = false;
            }
            if (!overWaterAlerted && waterTempValue > UnitConverter.getWaterAlertThreshold(this)) {
                overWaterAlerted = true;
                // make WaterTemp Threshold Voice
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // noticeIdle is shared by the tiredness, overspeed and water notices. A
                        // notice is skipped, not queued, while another is still loading, and
                        // onReady reopens the gate.
                        if (claimNotice()) {
                            notice = LocalizedUrls.alarmEtcNotice(TripActivity.this);
                            notice.setReadyListener(new DataStream.ReadyListener() {
                                @Override
                                public void onReady() {
                                    noticeIdle = true;
                                }
                            });
                        }
                    }
                });
            }
        }
        // sampleCount only advances in updateSpeed. Until two speed samples have arrived, max and
        // min both follow the latest reading; after that they can only widen.
        if (sampleCount < 2) {
            maxWater = waterTempValue;
            minWater = waterTempValue;
        } else {
            if (waterTempValue > maxWater) {
                maxWater = waterTempValue;
            }
            if (waterTempValue < minWater) {
                minWater = waterTempValue;
            }
        }
        // The fields stay in Celsius, and conversion to Fahrenheit happens only for display.
        if (fahrenheitUnits) {
            maxWaterText.setText(integerFormat.format(NumberUtil.celsiusToFahrenheit(maxWater)) + "℉");
            minWaterText.setText(integerFormat.format(NumberUtil.celsiusToFahrenheit(minWater)) + "℉");
        } else {
            maxWaterText.setText(integerFormat.format(maxWater) + "℃");
            minWaterText.setText(integerFormat.format(minWater) + "℃");
        }

        // The gauge receives the raw reading, while the label shows it converted to the active
        // temperature unit with one decimal.
        waterTemperatureView.setTemperature(waterTempValue);
        waterTempText.setText("" + oneDecimalFormat.format(UnitConverter.convertUnit(this, waterTempValue,
                UnitConverter.unitLabel(this, 3))) + UnitConverter.unitLabel(this, 3));

    }

    // 更新发动机转速
    private void updateRpm(float rpmValue) {

        //记录日志
        if (alertPending) {
            // Any reading above 4000 clears alertPending, sharing the once-only guard with the
            // temperature check.
            if (rpmValue > 4000) {
                alertPending = false;
                if (AppState.isFirstRun) {
                    logAnomaly(rpmValue);
                }
            }
        }

        // As with temperature, maxRpm tracks the latest reading until sampleCount, which only
        // updateSpeed advances, reaches 2.
        if (sampleCount < 2) {
            maxRpm = rpmValue;
        } else {
            if (rpmValue > maxRpm) {
                maxRpm = rpmValue;
            }
        }
        maxRpmText.setText("" + numberFormat.format(maxRpm) + "/min");
        maxRpmLandText.setText("" + numberFormat.format(maxRpm) + "/min");
        rpmDial.setSpeed("" + Math.round(rpmValue));
        // Elapsed trip time is refreshed only here, so the page-one timer and the page-two
        // duration advance only when RPM samples arrive. saveTrip stores this value.
        endTime = System.currentTimeMillis() - startTime;
        // Past one hour, DateUtils.formatDuration is used. Otherwise the duration is formatted as
        // mm:ss of a UTC date, which avoids a shift by the local time-zone offset; for example,
        // 125,000 ms shows 02:05.
        if (endTime > 3600000) {
            timeView.setText("" + DateUtils.formatDuration((endTime)));
            durationText.setText("" + DateUtils.formatDuration((endTime)));
        } else {
            SimpleDateFormat elapsedFormat = new SimpleDateFormat("mm:ss");
            elapsedFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            timeView.setText("" + elapsedFormat.format(endTime));
            durationText.setText("" + elapsedFormat.format(endTime));
        }
        // Uses the same display rule as the page-two distance, from the metres accumulated in
        // updateSpeed.
        if (UnitConverter.unitLabel(this, 1).equals("km")) {
            if (distance < 1000) {
                distanceViewOne.setText("" + integerFormat.format(distance) + "m");
            } else {
                distanceViewOne.setText("" + oneDecimalFormat.format(distance / 1000) + "km");
            }
        } else {
            distanceViewOne.setText("" + oneDecimalFormat.format(UnitConverter.convertUnit(this, distance / 1000,
                    UnitConverter.unitLabel(this, 1))) + UnitConverter
                    .unitLabel(this, 1));
        }
    }

    // 更新车速
    private void updateSpeed(float speedValue) {
        // 收到的车速单位为KM/h
        synchronized (TripActivity.class) {
            // The whole update runs under a lock on TripActivity.class. It counts the sample,
            // converts it to m/s, updates average, distance, maximum, over-speed, brake and idle
            // statistics, and then refreshes the page-one and page-two labels.
            sampleCount += 1;
            // The first sample sets average, maximum and previous speed to the reading. It
            // estimates distance as that speed times the whole time since startTime; for example,
            // 36 km/h becomes 10.08 m/s, and 3 s after the start gives about 30 m.
            if (sampleCount == 1) {
                if (speedValue != -100) {
                    speedValue = speedValue * 0.28F;
                    averageSpeed = speedValue;
                    maxSpeed = averageSpeed;
                    previousSpeed = speedValue;
                    distance = averageSpeed * ((System.currentTimeMillis() - startTime) / (float) 1000.0);
                    // The limit is scaled by 0.28 too, so both sides are in m/s. This branch
                    // counts an over-speed but leaves the speed text colour unchanged.
                    if (speedValue > (UnitConverter.getSpeedLimit(this) * 0.28F)) {
                        overSpeedCount += 1;
                        overSpeeding = true;
                        if (UnitConverter.isAlertEnabled(this)) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (claimNotice()) {
                                        notice = LocalizedUrls.overspeedNotice(TripActivity.this);
                                        notice.setReadyListener(new DataStream.ReadyListener() {
                                            @Override
                                            public void onReady() {
                                                noticeIdle = true;
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                    // A first sample at rest counts the whole time since the start as idle time.
                    if (speedValue == 0) {
                        idleTime = (System.currentTimeMillis() - startTime);
                    }
                }
            } else {
                if (speedValue != -100) {
                    speedValue = speedValue * 0.28F;
                    // A running mean over sampleCount, which also counts -100 callbacks. For
                    // example, a mean of 10 after 3 samples plus a new 14 gives (10×3+14)/4 = 11.
                    averageSpeed = (averageSpeed * (sampleCount - 1) + speedValue) / sampleCount;
                    // Adds this speed times the seconds since the previous callback. For example,
                    // 20 m/s with 500 ms since the last callback adds 10 m.
                    distance += (System.currentTimeMillis() - lastSampleTime) / (float) 1000.0 * speedValue;
                    if (speedValue > maxSpeed) {
                        maxSpeed = speedValue;
                    }
                    // An over-speed is counted when the speed crosses above the limit; it turns
                    // both speed texts red and may start the spoken notice. It clears only once
                    // the speed drops below the limit, so one long over-speed counts once.
                    if (!overSpeeding) {
                        if (speedValue > (UnitConverter.getSpeedLimit(this) * 0.28F)) {
                            overSpeedCount += 1;
                            overSpeeding = true;
                            speedValuePortrait.setRed(true);
                            speedValueLand.setRed(true);
                            if (UnitConverter.isAlertEnabled(this)) {
                                TaskExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (claimNotice()) {
                                            notice = LocalizedUrls.overspeedNotice(TripActivity.this);
                                            notice.setReadyListener(new DataStream.ReadyListener() {
                                                @Override
                                                public void onReady() {
                                                    noticeIdle = true;
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        if (speedValue < (UnitConverter.getSpeedLimit(this) * 0.28F)) {
                            speedValuePortrait.setRed(false);
                            speedValueLand.setRed(false);
                            overSpeeding = false;
                        }
                    }
                    // Deceleration is the speed change divided by the seconds since the previous
                    // callback. A value below -2.78 m/s per second starts a braking episode; for
                    // example, going from 20 to 17 m/s in 1 s gives -3.
                    if (!braking) {
                        if ((speedValue - previousSpeed) /
                                ((System.currentTimeMillis() - lastSampleTime) / (float) 1000.0) < -2.78) {
                            braking = true;
                            brakeStartTime = System.currentTimeMillis();
                        }
                    } else {
                        // A brake is counted only if strong deceleration continues on later
                        // samples until more than 2000 ms have passed since it began. A weaker
                        // sample in between cancels the episode without counting. After a count,
                        // braking is cleared, so a long stop can be counted again.
                        if ((speedValue - previousSpeed) /
                                ((System.currentTimeMillis() - lastSampleTime) / (float) 1000.0) < -2.78) {
                            if ((System.currentTimeMillis() - brakeStartTime) > 2000) {
                                braking = false;
                                breakCount += 1;
                                brakeStartTime = 0;
                            }
                        } else {
                            braking = false;
                            brakeStartTime = 0;
                        }
                    }
                    // Adds the gap since the previous callback whenever the current sample is
                    // zero.
                    if (speedValue == 0) {
                        idleTime += (System.currentTimeMillis() - lastSampleTime);
                    }
                    previousSpeed = speedValue;
                }
            }
            // Set even for -100 callbacks, so the next distance and deceleration steps measure
            // from this callback.
            lastSampleTime = System.currentTimeMillis();
            if (UnitConverter.unitLabel(this, 1).equals("km")) {
                if (distance < 1000) {
                    distanceText.setText("" + integerFormat.format(distance) + "m");
                } else {
                    distanceText.setText("" + oneDecimalFormat.format(distance / 1000) + "km");
                }
            } else {
                distanceText.setText("" + oneDecimalFormat.format(UnitConverter.convertUnit(this, distance / 1000,
                        UnitConverter.unitLabel(this, 1))) + UnitConverter
                        .unitLabel(this, 1));
            }
            // travelTimeText shows the accumulated idle time, not the total duration.
            travelTimeText.setText("" + DateUtils.formatDuration((idleTime)));
            // Dividing by 0.28 turns the stored m/s back into km/h before formatting or converting
            // to mph. The current speed goes to both dials, including avgSpeedDial, and to both
            // speed texts.
            if (mphUnits) {
                maxSpeedText.setText("" + numberFormat.format(NumberUtil.kmhToMph(maxSpeed / 0.28)) + "mph");
                maxSpeedLandText.setText("" + numberFormat.format(NumberUtil.kmhToMph(maxSpeed / 0.28)) + "mph");
                averageSpeedText.setText("" + numberFormat.format(NumberUtil.kmhToMph(averageSpeed / 0.28)) + "mph");
                averageSpeedLandText.setText("" + numberFormat.format(NumberUtil.kmhToMph(averageSpeed / 0.28)) + "mph");
                speedDial.setValue("" + numberFormat.format(NumberUtil.kmhToMph(speedValue / 0.28F))
                );
                speedValuePortrait.setText("" + numberFormat.format(NumberUtil.kmhToMph(speedValue / 0.28F)) + this.speedUnit);
                avgSpeedDial.setValue("" + numberFormat.format(NumberUtil.kmhToMph(speedValue / 0.28F)));
                speedValueLand.setText("" + numberFormat.format(NumberUtil.kmhToMph(speedValue / 0.28F)) + this.speedUnit);
            } else {
                maxSpeedText.setText("" + numberFormat.format(maxSpeed / 0.28) + "km/h");
                maxSpeedLandText.setText("" + numberFormat.format(maxSpeed / 0.28) + "km/h");
                averageSpeedText.setText("" + numberFormat.format(averageSpeed / 0.28) + "km/h");
                averageSpeedLandText.setText("" + numberFormat.format(averageSpeed / 0.28) + "km/h");
                speedDial.setValue("" + numberFormat.format(speedValue / 0.28F));
                speedValuePortrait.setText("" + numberFormat.format(speedValue / 0.28F) + this.speedUnit);
                avgSpeedDial.setValue("" + numberFormat.format(speedValue / 0.28F));
                speedValueLand.setText("" + numberFormat.format(speedValue / 0.28F) + this.speedUnit);
            }
            // The counts are floats, and numberFormat prints them without decimals.
            overSpeedText.setText("" + numberFormat.format(overSpeedCount));
            overSpeedLandText.setText("" + numberFormat.format(overSpeedCount));
            breakCountText.setText("" + numberFormat.format(breakCount));
            breakCountLandText.setText("" + numberFormat.format(breakCount));
        }
    }

    //定时提醒事件
    private void promptIfDue() {
        // With no interval configured, this never prompts.
        if (speedUnavailable) {
            return;
        }
        // The due check and claimNotice run together, so while another notice holds the gate the
        // prompt is retried on later samples. The next time is set only in onReady: the interval
        // plus 1.2E06 ms (20 minutes) after the notice is ready.
        if (System.currentTimeMillis() > nextPromptTime && claimNotice()) {
            notice = LocalizedUrls.tiredNotice(this);
            notice.setReadyListener(
                    new DataStream.ReadyListener() {
                        @Override
                        public void onReady() {
                            noticeIdle = true;
                            nextPromptTime = (long) (System.currentTimeMillis() + intervalHours * 3.6E06F + 1.2E06F);
                        }
                    }
            );
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the list-page controls. The toggle enters or leaves edit mode and marks every
        // row "2" or back to "1". The right panel deletes all shown trips after confirmation. The
        // left panel counts selected rows and hands both totals to confirmDelete, which reports
        // back through deleteCallback.
        switch (v.getId()) {
            case R.id.iv_tripviewthree_other:
                if (!editMode) {
                    bottomPanel.setVisibility(View.VISIBLE);
                    editMode = true;
                    for (int i = 0; i < tripBeans.size(); i++) {
                        tripBeans.get(i).setIsTrue("2");
                    }
                    tripAdapter.notifyDataSetChanged();
                } else {
                    bottomPanel.setVisibility(View.GONE);
                    editMode = false;
                    for (int i = 0; i < tripBeans.size(); i++) {
                        tripBeans.get(i).setIsTrue("1");
                    }
                    tripAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.re_diareportitem_right:

                // An empty list only shows a toast; no dialog opens.
                if (tripBeans.size() == 0) {
                    ToastUtil.show(this, getResources().getString(R.string.commonCueNoDataDelete), Toast.LENGTH_SHORT);
                } else {
                    final CommonDialog dialog = new CommonDialog(TripActivity.this);
                    LayoutInflater inflater = LayoutInflater.from(TripActivity.this);
                    View logoutdialog = inflater.inflate(R.layout.common_toast_dialog, null);
                    Button btncancel = (Button) logoutdialog.findViewById(R.id.toast_dialog_btncancel);
                    Button btnok = (Button) logoutdialog.findViewById(R.id.toast_dialog_btnok);
                    TextView textView = (TextView) logoutdialog.findViewById(R.id.toast_dialog_tvshow);
                    textView.setText(getResources().getString(R.string.areyousureyouwanttodeletealltherecords));
                    btnok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Each shown trip is deleted by id. An exception from any delete is
                            // caught, and the screen is still cleared and edit mode left.
                            emptyToastView.setVisibility(View.VISIBLE);
                            try {
                                for (int i = 0; i < tripBeans.size(); i++) {
                                    TripTool.getOutInstance().deleteById(tripBeans.get(i).getId());
                                }
                            } catch (Exception e) {
                            }
                            dialog.dismiss();
                            //清空集合
                            tripBeans.clear();
                            tripAdapter.notifyDataSetChanged();
                            bottomPanel.setVisibility(View.GONE);
                            editMode = false;
                        }
                    });
                    btncancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    connectManager.showCenterDialog(dialog, true, logoutdialog, true);
                }
                break;
            case R.id.re_diareportitem_left:
                // checkNum counts rows marked "3". Both the total and the selected count are
                // passed to confirmDelete as they are.
                int checkNum = 0;
                for (int i = tripBeans.size() - 1; i >= 0; i--) {
                    if (tripBeans.get(i).getIsTrue().equals("3")) {
                        checkNum += 1;
                    }
                }
                connectManager.confirmDelete(tripBeans.size(), checkNum, this, deleteCallback);
                break;
        }
    }

    /**
     * Choice 0 deletes the selected rows, by start time from the store and by index from
     * tripBeans. It walks backwards so removals do not shift rows not yet visited. Remaining rows
     * then return to "1" and edit mode ends; any other choice changes nothing.
     */
    private ConfirmCallback deleteCallback = new ConfirmCallback() {

        @Override
        public void onConfirm(int which) {
            if (which == 0) {

                for (int i = tripBeans.size() - 1; i >= 0; i--) {
                    if (tripBeans.get(i).getIsTrue().equals("3")) {
                        TripTool.getOutInstance().deleteByStartTime(tripBeans.get(i).getDeleteStartTime());
                        tripBeans.remove(i);

                    }
                }
                for (int i = 0; i < tripBeans.size(); i++) {
                    tripBeans.get(i).setIsTrue("1");

                }
                tripAdapter.notifyDataSetChanged();
                bottomPanel.setVisibility(View.GONE);
                editMode = false;
                if(tripBeans.size() == 0){
                    emptyToastView.setVisibility(View.VISIBLE);
                }else{
                    emptyToastView.setVisibility(View.GONE);
                }
            }
        }
    };

    private void logAnomaly(float waterTempValue) {
    }

    /**
     * A test-and-set under the instance lock: only one caller can turn noticeIdle from true to
     * false and get true back. The winner must later set it to true, which every caller here does
     * in its onReady listener.
     */
    private synchronized boolean claimNotice() {
        if (!noticeIdle) {
            return false;
        }
        noticeIdle = false;
        return true;
    }

    //分享转BitMap
    private void shareBitmap(Bitmap bitmap, String supplyOrder) {
        // Saves the bitmap as a PNG named "img" plus the current milliseconds, and wraps its URI
        // in an ACTION_SEND chooser with read permission granted. The chooser is started through
        // VehicleConnectManager, and supplyOrder is the chooser title.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri uri = saveBitmapForShare(bitmap, "img" + System.currentTimeMillis(), this);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        Intent intentResult = Intent.createChooser(intent, supplyOrder);
        VehicleConnectManager.getInstance().startIntent(intentResult, this);
    }

    private static Uri saveBitmapForShare(Bitmap bm, String picName, Context context) {
        try {
            // The file goes under a fixed folder in external storage, and the folder is created if
            // it is missing.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OBD Dongle/" + picName + ".png";
            File f = new File(path);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.garnemex.bd310.provider", f);
            } else {
                uri = Uri.fromFile(f);
            }
            return uri;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any I/O failure returns null, and shareBitmap puts that null into the intent as it is.
        return null;
    }

    @Override
    protected void onDestroy() {
        // Sends command 103 on leaving, as the stop confirmation does. It then stores the visit
        // count plus one and adds this visit's seconds to the stored total; for example, 90 s on
        // screen with 300 stored becomes 390. Preference errors are ignored.
        super.onDestroy();
        telmenoManager.runCommand(103);
        try {
            PrefsUtils.putPref(this,"userinfo_moduletrip_times",moduleTripTimes+1);
            PrefsUtils.putPref(this,"userinfo_moduletrip_time",
                    (int)((System.currentTimeMillis() - activityStartTime)/1000 + (Integer)PrefsUtils.getPref(this,"userinfo_moduletrip_time",0)));
        }catch (Exception e){
        }
        // The listener is removed last, after command 103 has been sent.
        telmenoManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    //水温动画
    private int[] loadResourceIds(int type) {
        // Reads resource ids from the tripwaterwave array (type 0) or the tripwatertem array; a
        // missing entry becomes -1. The TypedArray is recycled before the ids are returned.
        TypedArray array;
        if (type == 0) {
            array = this.getResources().obtainTypedArray(R.array.tripwaterwave);
        } else {
            array = this.getResources().obtainTypedArray(R.array.tripwatertem);
        }
        int ids[] = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, -1);
        }
        array.recycle();
        return ids;
    }

    //温度计变化
    private void setThermometerLevel(int level) {
        // Maps levels 0 to 23 to the matching thermometer drawable, and any other level leaves the
        // image unchanged. updateWaterTemp clamps to this range before calling.
        switch (level) {
            case 0:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer0);
                break;
            case 1:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer1);
                break;
            case 2:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer2);
                break;
            case 3:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer3);
                break;
            case 4:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer4);
                break;
            case 5:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer5);
                break;
            case 6:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer6);
                break;
            case 7:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer7);
                break;
            case 8:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer8);
                break;
            case 9:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer9);
                break;
            case 10:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer10);
                break;
            case 11:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer11);
                break;
            case 12:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer12);
                break;
            case 13:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer13);
                break;
            case 14:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer14);
                break;
            case 15:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer15);
                break;
            case 16:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer16);
                break;
            case 17:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer17);
                break;
            case 18:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer18);
                break;
            case 19:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer19);
                break;
            case 20:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer20);
                break;
            case 21:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer21);
                break;
            case 22:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer22);
                break;
            case 23:
                thermometerImage.setImageResource(R.drawable.anceltripthermometer23);
                break;
        }
    }
}
