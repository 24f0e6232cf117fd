/*
 * Runs a vehicle performance screen with three test modes: acceleration up to an end speed,
 * braking down to standstill, and a run over a target distance. Every control exists in a portrait
 * and a landscape copy, both updated together, and rotation only swaps which container is visible.
 * Menu and start clicks reach the select methods and toggleTest, which validate the typed
 * parameters, flip the mode flag and lock or unlock the inputs. Speed samples in onDataReceived
 * pass a start handshake, are integrated into distance and peaks, and end the test through
 * toggleTest and saveResult, which stores a PerformanceL record.
 */
package telmeno.ui.performance;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.logic.UnitConverter;
import telmeno.dal.PerformanceL;
import telmeno.dal.PerformanceTool;
import telmeno.dal.SaveTool;
import telmeno.ui.ScreenShortActivity;
import telmeno.widget.AncelPerformanceDialViewOne;
import telmeno.widget.AncelPerformanceDialViewTwo;
import telmeno.widget.AncelPerformanceTextViewCommon;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.LocalizedUrls;
import telmeno.widget.util.TimeUtil;

import com.garnemex.bd310.R;
import com.telmeno.util.DataStream;
import com.telmeno.util.KeyboardUtil;
import com.telmeno.util.LogUtils;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ToastUtil;
import com.telmeno.util.NumberUtil;
import com.telmeno.util.NumericUtil;

import java.text.NumberFormat;
import java.util.Date;

/**
 * Keeps the whole test state in instance fields. onCreateView, onViewCreated and onActivityCreated
 * must run in that order: initViews needs rootView, and the orientation switch needs both layout
 * containers found by initViews.
 */
public class PerformanceFragment extends Fragment implements View.OnClickListener {


    // 竖屏和横屏布局容器
    private RelativeLayout portraitLayout;
    private RelativeLayout landLayout;
    /**
     * Each landscape field here mirrors a portrait field further down; the methods in this class
     * write both copies, so whichever container is visible after a rotation already shows current
     * values.
     */
    private TextView accelerateMenuLand;
    private TextView brakeMenuLand;
    private TextView distanceMenuLand;
    private Chronometer chronometerLand;
    private AncelPerformanceDialViewOne speedDialLand;
    private AncelPerformanceDialViewTwo rpmDialLand;
    private Button startButtonLand;
    private Button reportButtonLand;
    private View accelItemLand;
    private View brakeItemLand;
    private View distanceItemLand;
    // 输入框
    private EditText speedStartInputLand;  // 起始速度
    private EditText speedEndInputLand;    // 结束速度
    private EditText brakeInputLand;       // 刹车速度
    private EditText distanceInputLand;    // 目标距离

    // 单位标签
    private TextView accelUnitLand;
    private TextView brakeUnitLand;
    private TextView distanceUnitLand;
    private TextView cueTextLand;

    // 风格设置控件
    private View styleContainerLand;
    private View style1Land;
    private View style2Land;
    private TextView style1TextLand;
    private TextView style2TextLand;
    private ImageView style1ImageLand;
    private ImageView style2ImageLand;

    // 滚动视图、测试状态提示和结果区域
    private ScrollView scrollPortrait;
    private ScrollView scrollLand;
    private TextView recordStateText;
    private TextView recordStateTextLand;
    private LinearLayout recordReportLayout;
    private LinearLayout recordReportLayoutLand;

    // 横屏测试记录明细
    private TextView recordTitleContentLand;
    private TextView recordTitleTimeLand;
    private TextView recordTestTypeLand;
    private TextView recordTestContentLand;
    private TextView recordDateLand;
    private TextView recordElapsedTimeLand;
    private TextView recordMaxSpeedLand;
    private TextView recordMaxAccelerationLand;
    private TextView recordMaxRpmLand;


    // 竖屏测试记录明细
    private TextView recordTitleContent;  // 标题
    private TextView recordTitleTime;     // 标题时间
    private TextView recordTestType;      // 测试类型
    private TextView recordTestContent;   // 测试内容
    private TextView recordDate;          // 日期
    private TextView recordElapsedTime;   // 耗时
    private TextView recordMaxSpeed;      // 最大车速
    private TextView recordMaxAcceleration; // 最大加速度
    private TextView recordMaxRpm;        // 最大引擎转速
    private int orientation;  // 横竖屏状态

    // 状态控制
    private int testState = 0;      // 测试状态：0 空闲，1 测试中

    /**
     * Set in onResume: any speed unit string other than "km/h" turns it on. When on, typed speeds
     * are converted to km/h in validateInputs and incoming samples are converted for display only,
     * so the comparisons in onDataReceived stay in km/h.
     */
    private boolean useImperial = false; // 是否使用英制单位

    // 数值显示
    private AncelPerformanceTextViewCommon vssValue;
    private AncelPerformanceTextViewCommon rpmValue;
    private AncelPerformanceTextViewCommon vssValueLand;
    private AncelPerformanceTextViewCommon rpmValueLand;
    private TextView vssUnitsLand;
    private TextView vssUnits;
    private String rpmUnit = "/min";   // 转速单位
    /**
     * Filled by validateInputs in the distance mode with the typed value, first converted to
     * metres when the distance unit is "ft"; for distance tests saveResult stores this requested
     * value, not the measured distance.
     */
    private int distanceValue = 0;  // 距离测试的输入值（已换算单位）
    // 测试数据
    private double maxAcceleration = 0; // 最大加速度
    /**
     * Holds a magnitude only: onDataReceived makes it non-negative and keeps the sign in
     * isAccelPositive; maxAcceleration and isMaxAccelPositive follow the same split until
     * saveResult negates the maximum for a deceleration.
     */
    private double currentAcceleration = 0; // 当前加速度
    private boolean isAccelPositive=true; // 当前加速度是否为正
    private boolean isMaxAccelPositive=true; // 最大加速度是否为正
    private double maxRpm = 0;   // 最大转速
    /**
     * isConnecting, isSensorReady and isRunning form a start handshake: connectSensor sets
     * isConnecting, the begin notice's ready callback sets isSensorReady, and onDataReceived then
     * sets isRunning and calls startTest on the next speed past the mode's threshold. Samples are
     * recorded only while isRunning and isSensorReady are both true; toggleTest, stopTest and the
     * menu confirm dialogs clear all three.
     */
    private boolean isRunning = false; // 是否已开始计时
    private boolean isSensorReady = false; // 开始通知是否已就绪
    private boolean isConnecting = false; // 是否正在准备开始通知
    // 控件
    private Chronometer chronometer;              // 计时器
    private AncelPerformanceDialViewOne speedDial; // 速度仪表盘
    private AncelPerformanceDialViewTwo rpmDial;   // 转速仪表盘
    private Button startButton;
    private Button reportButton;
    // 菜单
    private TextView accelerateMenu;
    private TextView brakeMenu;
    private TextView distanceMenu;
    // 菜单内容区域
    private View accelItem;
    private View brakeItem;
    private View distanceItem;
    private TextView cueText;
    private TextView accelUnit;
    private TextView brakeUnit;
    private TextView distanceUnit;
    private EditText speedStartInput;
    private EditText speedEndInput;
    private EditText brakeInput;
    private EditText distanceInput;

    private View rootView;
    private View styleContainer;
    private View style1;
    private View style2;
    private View styleTopContainer;
    private View choose1;
    private View choose2;
    private View styleTopContainerLand;
    private View choose1Land;
    private View choose2Land;
    private TextView style1Text;
    private TextView style2Text;
    private ImageView style1Image;
    private ImageView style2Image;
    // 测试开始和结束时的通知
    private DataStream beginNotice;
    /**
     * beginNotice is replaced by each connectSensor call and endNotice by each saveResult call;
     * the stop paths call stop on both inside a catch-all, which also absorbs the case where
     * either is still null.
     */
    private DataStream endNotice;
    /**
     * Shared formatter for speeds and accelerations; onViewCreated limits it to zero fraction
     * digits, and it follows the default locale, including its grouping separators.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Speed of the previous recorded sample in km/h, reset to 0 when a test starts; after each
     * recorded sample it becomes that sample's speed, and the acceleration and braking end checks
     * read it rather than the raw value.
     */
    private int lastSpeed; // 上次采样的速度，用于计算加速度
    // 计时相关
    private long startTime;
    /**
     * Wall-clock milliseconds: startTime is set by startTest, lastTime is the previous sample's
     * time, currentTime the latest, and intervalMs their gap. saveResult reports currentTime minus
     * startTime, so the elapsed time ends at the last recorded sample.
     */
    private long currentTime;
    private long lastTime;
    private long intervalMs;
    // 测试参数与统计数据
    private int startSpeed; // 开始速度
    /**
     * startSpeed, endSpeed and brakeSpeed are kept in km/h whatever the display unit, because
     * validateInputs converts mph entries before storing them.
     */
    private int endSpeed; // 结束速度
    private int brakeSpeed; // 刹车速度
    /**
     * Compared in onDataReceived with distanceTraveled, which is integrated in metres;
     * validateInputs stores it in metres after any feet conversion, replacing the initial value
     * that initViews computed in the display unit.
     */
    private int targetDistance; // 目标距离
    private float elapsedDistanceA;
    private float distanceTraveled = 0; // 累计行驶距离
    private float pendingDistance = 0;
    private float elapsedSeconds;             // 累计加速时间（秒）
    private float brakeElapsedMs;             // 累计刹车时间（毫秒）
    /**
     * Copied from distanceTraveled on every recorded sample of the braking and distance modes and
     * reset to 0 when a test starts.
     */
    private float lastDistance;          // 刹车和距离测试中记录的行驶距离

    private int sampleCount;

    private int maxSpeed; // 最大速度

    // 当前测试类型：0=加速，1=刹车，2=距离
    private int testType = 0;
    /**
     * True between startTest and the end of a test (saveResult or a stop path); while false, RPM
     * samples still move the dials but do not raise maxRpm.
     */
    private boolean isTesting = false;
    // 标记是否处于加速测试中，用于控制输入框是否可编辑
    private boolean isAccelerating;
    // 标记是否处于刹车测试中
    private boolean isBraking;
    // 标记是否处于距离测试中
    private boolean isDistanceTest;

    /**
     * 监听器：防止用户在测试进行中编辑输入框，若已开始测试则弹出提示
     */
    private OnClickListener doNotEditListener = new OnClickListener() {
        // Only shows a warning and changes nothing; the inputs themselves are disabled by
        // toggleTest while a test runs, and this listener sits on the surrounding item views.
        public void onClick(View view) {
            // 判断是否正在测试中（加速、刹车、距离任一测试进行时）
            if ((isAccelerating) || (isBraking) || (isDistanceTest)) {
                // 弹出短时提示：当前测试进行中，禁止编辑
                ToastUtil.show(getActivity(), getResources()
                        .getString(R.string.performanceCueDoNotEditDuringTheTest), 0);
            }
        }
    };

    /**
     * Inflates without a parent, so layout parameters on the layout's root are not resolved
     * against the container; the stored rootView is what initViews searches later.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载 Fragment 布局文件
        rootView=inflater.inflate(R.layout.fragment_obdperformance,null);

        return rootView;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // rootView must already be set by onCreateView here, and numberFormat is configured before
        // any sample can be formatted.
        super.onViewCreated(view, savedInstanceState);

        // 数值显示不保留小数
        numberFormat.setMaximumFractionDigits(0);

        // 拿到竖屏和横屏的布局容器
        portraitLayout = (RelativeLayout)view.findViewById(R.id.re_performanceone_por);
       landLayout = (RelativeLayout)view.findViewById(R.id.re_performanceone_land);
        // initViews wires the controls and sets the defaults; it runs before onActivityCreated
        // chooses which of the two layout containers is visible.
        initViews();

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Shows exactly one container for the current orientation; onConfigurationChanged repeats
        // the same choice on rotation. Any value other than portrait, including an undefined
        // orientation, selects the landscape container.
        super.onActivityCreated(savedInstanceState);
        // 获取当前屏幕方向
        orientation = getResources().getConfiguration().orientation;

        // 根据当前屏幕方向显示对应布局
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
           portraitLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
           landLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化视图：获取布局控件引用，设置点击事件和初始值
     */
    private void initViews() {
        // 风格设置
        styleContainer =rootView.findViewById(R.id.performance_style_Container);
        styleContainerLand = rootView.findViewById(R.id.performance_style_Container_land);
        styleTopContainer = rootView.findViewById(R.id.performance_style_ContainerTop);
        choose1 = rootView.findViewById(R.id.performance_style_choose1);
        choose2 =rootView. findViewById(R.id.performance_style_choose2);
        // The choose, style, start, report and menu controls all use this fragment as listener, so
        // onClick tells them apart by view id, with the portrait and landscape ids sharing each
        // case.
        choose1.setOnClickListener(this);
        choose2.setOnClickListener(this);

        styleTopContainerLand = rootView.findViewById(R.id.performance_style_ContainerTop_land);
        choose1Land =rootView. findViewById(R.id.performance_style_choose1_land);
        choose2Land =rootView. findViewById(R.id.performance_style_choose2_land);
        choose1Land.setOnClickListener(this);
        choose2Land.setOnClickListener(this);

        style1 =rootView. findViewById(R.id.performance_style_Style1);
        style1Land = rootView.findViewById(R.id.performance_style_Style1_land);
        style1.setOnClickListener(this);
        style1Land.setOnClickListener(this);

        style2 =rootView. findViewById(R.id.performance_style_Style2);
        style2.setOnClickListener(this);
        style2Land = rootView.findViewById(R.id.performance_style_Style2_land);
        style2Land.setOnClickListener(this);

        style1Image = (ImageView) rootView.findViewById(R.id.performance_style_Style1Image);
        style2Image = (ImageView) rootView.findViewById(R.id.performance_style_Style2Image);
        style1ImageLand = (ImageView) rootView.findViewById(R.id.performance_style_Style1Image_land);
        style2ImageLand = (ImageView) rootView.findViewById(R.id.performance_style_Style2Image_land);

        style1Text = (TextView) rootView.findViewById(R.id.performance_style_Style1Text);
        style2Text = (TextView) rootView.findViewById(R.id.performance_style_Style2Text);
        style1TextLand = (TextView) rootView.findViewById(R.id.performance_style_Style1Text_land);
        style2TextLand = (TextView) rootView.findViewById(R.id.performance_style_Style2Text_land);

        // 测试开始按钮
        startButton = (Button) rootView.findViewById(R.id.btn_performance_start);
        startButton.setOnClickListener(this);
        startButtonLand =(Button)  rootView.findViewById(R.id.btn_performance_start_land);
        startButtonLand.setOnClickListener(this);

        // 查看记录按钮
        reportButton = (Button)  rootView.findViewById(R.id.btn_performance_report);
        reportButton.setOnClickListener(this);
        reportButtonLand = (Button)  rootView.findViewById(R.id.btn_performance_report_land);
        reportButtonLand.setOnClickListener(this);

        // 计时器
        chronometer =(Chronometer)  rootView.findViewById(R.id.performance_chronometer);
        chronometerLand = (Chronometer)  rootView.findViewById(R.id.performance_chronometer_land);
        // 每次刷新时按 "时:分:秒" 显示自开始以来的时间
        chronometer.setOnChronometerTickListener(new OnChronometerTickListener() {
            // The text is computed from startTime with the wall clock rather than from the
            // chronometer base, so it matches the elapsed time saveResult stores; the chronometers
            // are only started in startTest, after startTime is set, and toggleTest writes
            // 00:00:00 directly.
            public void onChronometerTick(Chronometer ch) {
                ch.setText(formatElapsedTime((System.currentTimeMillis() - startTime) / 1000));
            }
        });
        chronometerLand.setOnChronometerTickListener(new OnChronometerTickListener() {
            public void onChronometerTick(Chronometer ch) {
                ch.setText(formatElapsedTime((System.currentTimeMillis() - startTime) / 1000));
            }
        });
        // 车速仪表
        speedDial = (AncelPerformanceDialViewOne)  rootView.findViewById(R.id.performance_VSSView);
        speedDialLand = (AncelPerformanceDialViewOne)  rootView.findViewById(R.id.performance_VSSView_land);

        // 引擎转速仪表
        rpmDial = (AncelPerformanceDialViewTwo)  rootView.findViewById(R.id.performance_RPMView);
        rpmDialLand = (AncelPerformanceDialViewTwo)  rootView.findViewById(R.id.performance_RPMView_land);

        // 菜单项：加速、刹车、距离
        accelerateMenu = (TextView)  rootView.findViewById(R.id.performance_menu_Accelerating);
        accelerateMenuLand = (TextView)  rootView.findViewById(R.id.performance_menu_Accelerating_land);
        accelerateMenu.setOnClickListener(this);
        accelerateMenuLand.setOnClickListener(this);

        brakeMenu = (TextView)  rootView.findViewById(R.id.performance_menu_Breaking);
        brakeMenuLand = (TextView)  rootView.findViewById(R.id.performance_menu_Breaking_land);
        brakeMenu.setOnClickListener(this);
        brakeMenuLand.setOnClickListener(this);

        distanceMenu = (TextView)  rootView.findViewById(R.id.performance_menu_Distance);
        distanceMenuLand = (TextView)  rootView.findViewById(R.id.performance_menu_Distance_land);
        distanceMenu.setOnClickListener(this);
        distanceMenuLand.setOnClickListener(this);

        // 菜单项对应的内容区域
        accelItem = getActivity().findViewById(R.id.performance_item_Accelerating);
        // These item views, like the cue texts below, are looked up through getActivity() rather
        // than rootView, so they are found only if they are already part of the activity's view
        // hierarchy at this point.
        accelItemLand = getActivity().findViewById(R.id.performance_item_Accelerating_land);
        brakeItem = getActivity().findViewById(R.id.performance_item_Breaking);
        brakeItemLand = getActivity().findViewById(R.id.performance_item_Breaking_land);
        distanceItem = getActivity().findViewById(R.id.performance_item_Distance);
        distanceItemLand = getActivity().findViewById(R.id.performance_item_Distance_land);

        // 为输入框区域添加监听器，防止测试进行时编辑
        accelItem.setOnClickListener(doNotEditListener);
        // Clicks on the item containers reach doNotEditListener, which warns only while one of the
        // three mode flags is set.
        accelItemLand.setOnClickListener(doNotEditListener);
        brakeItem.setOnClickListener(doNotEditListener);
        brakeItemLand.setOnClickListener(doNotEditListener);
        distanceItem.setOnClickListener(doNotEditListener);
        distanceItemLand.setOnClickListener(doNotEditListener);

        // 提示文本和单位标签
        cueText = (TextView) getActivity().findViewById(R.id.performance_Cue);
        cueTextLand = (TextView)getActivity().findViewById(R.id.performance_Cue_land);
        accelUnit = (TextView)  rootView.findViewById(R.id.performance_accelerating_Unit);
        accelUnitLand = (TextView)  rootView.findViewById(R.id.performance_accelerating_Unit_land);

        brakeUnit = (TextView)  rootView.findViewById(R.id.performance_breaking_Unit);
        brakeUnitLand = (TextView)  rootView.findViewById(R.id.performance_breaking_Unit_land);

        distanceUnit = (TextView)  rootView.findViewById(R.id.performance_distance_Unit);
        distanceUnitLand = (TextView)  rootView.findViewById(R.id.performance_distance_Unit_land);

        // 输入框
        speedStartInput = (EditText)  rootView.findViewById(R.id.et_speedtest_start);
        speedStartInputLand = (EditText)  rootView.findViewById(R.id.et_speedtest_start_land);
        speedEndInput = (EditText)  rootView.findViewById(R.id.et_speedtest_end);
        speedEndInputLand = (EditText)  rootView.findViewById(R.id.et_speedtest_end_land);
        brakeInput = (EditText)  rootView.findViewById(R.id.et_braketest);
        brakeInputLand = (EditText)  rootView.findViewById(R.id.et_braketest_land);
        distanceInput = (EditText)  rootView.findViewById(R.id.et_distance);
        distanceInputLand = (EditText)  rootView.findViewById(R.id.et_distance_land);
        // 滚动容器
        scrollPortrait = (ScrollView)  rootView.findViewById(R.id.scroll_performance_mainpor);
        scrollLand = (ScrollView)  rootView.findViewById(R.id.scroll_performance_mainland);
        // 测试状态和结果区域
        recordStateText = (TextView)  rootView.findViewById(R.id.performance_record_tvstate);
        recordReportLayout = (LinearLayout)  rootView.findViewById(R.id.performance_record_llreport);
        recordStateTextLand = (TextView) rootView.findViewById(R.id.performance_record_tvstate_land);
        recordReportLayoutLand = (LinearLayout) rootView.findViewById(R.id.performance_record_llreport_land);

        recordTitleContent = (TextView)  rootView.findViewById(R.id.performance_record_TitleTestContent);
        recordTitleTime = (TextView)  rootView.findViewById(R.id.performance_record_TitleTime);
        recordTestType = (TextView)  rootView.findViewById(R.id.performance_record_TestType);
        recordTestContent = (TextView)  rootView.findViewById(R.id.performance_record_TestContent);
        recordDate = (TextView)  rootView.findViewById(R.id.performance_record_Date);
        recordElapsedTime = (TextView)  rootView.findViewById(R.id.performance_record_ElapsedTime);
        recordMaxSpeed = (TextView)  rootView.findViewById(R.id.performance_record_MaxSpeed);
        recordMaxAcceleration = (TextView)  rootView.findViewById(R.id.performance_record_MaxAcceleration);
        recordMaxRpm = (TextView)  rootView.findViewById(R.id.performance_record_MaxEngineRPM);

        recordTitleContentLand = (TextView)  rootView.findViewById(R.id.performance_record_TitleTestContent_land);
        recordTitleTimeLand = (TextView)  rootView.findViewById(R.id.performance_record_TitleTime_land);
        recordTestTypeLand = (TextView)  rootView.findViewById(R.id.performance_record_TestType_land);
        recordTestContentLand = (TextView)  rootView.findViewById(R.id.performance_record_TestContent_land);
        recordDateLand = (TextView)  rootView.findViewById(R.id.performance_record_Date_land);
        recordElapsedTimeLand = (TextView)  rootView.findViewById(R.id.performance_record_ElapsedTime_land);
        recordMaxSpeedLand = (TextView)  rootView.findViewById(R.id.performance_record_MaxSpeed_land);
        recordMaxAccelerationLand = (TextView)  rootView.findViewById(R.id.performance_record_MaxAcceleration_land);
        recordMaxRpmLand = (TextView)  rootView.findViewById(R.id.performance_record_MaxEngineRPM_land);

        vssUnits = (TextView)  rootView.findViewById(R.id.performance_VSSTxUnits);
        vssValue = (AncelPerformanceTextViewCommon)  rootView.findViewById(R.id.performance_VSSTxValue);
        rpmValue = (AncelPerformanceTextViewCommon)  rootView.findViewById(R.id.performance_RPMTxValue);
        // Both RPM and speed readouts start at zero with their unit appended, the same string
        // layout onDataReceived uses for live values.
        rpmValue.setText("0" + rpmUnit);

        rpmValueLand = (AncelPerformanceTextViewCommon)  rootView.findViewById(R.id.performance_RPMTxValue_land);
        rpmValueLand.setText("0" + rpmUnit);
        vssUnitsLand  = (TextView)rootView.findViewById(R.id.performance_VSSTxUnits_land);
        vssValueLand  = (AncelPerformanceTextViewCommon)rootView.findViewById(R.id.performance_VSSTxValue_land);

        // speedUnit starts as "km/h" and becomes "MPH" here when the configured speed unit
        // differs; it is read once, whereas onResume re-reads the unit every time for useImperial
        // and the labels.
        if(!UnitConverter.getUnit(getActivity(), 0).equals("km/h")){
            speedUnit="MPH";
        }
        vssValue.setText("0" + speedUnit);
        vssValueLand.setText("0" + speedUnit);

        // 默认目标距离 100 米，按当前距离单位换算
        distanceInput.setText(((int) UnitConverter.convert(getActivity(), 100, UnitConverter.getUnit(getActivity(), 18))) + "");
        // The default target is 100 converted to the configured distance unit and cast to int, so
        // both inputs show a whole number.
        distanceInputLand.setText(((int) UnitConverter.convert(getActivity(), 100, UnitConverter.getUnit(getActivity(), 18))) + "");

        // 参数初始化
        lastDistance = 0;
        elapsedDistanceA = 0;
        elapsedSeconds = 0;
        isBraking = false;
        isDistanceTest = false;
        isAccelerating = false;
        startSpeed = 0;
        // toggleTest validates before starting, but validateInputs overwrites only the fields of
        // the current mode, so a saved record carries the other modes' speeds at their last
        // validated or default values.
        endSpeed = 100;
        brakeSpeed = 100;
        targetDistance = ((int) UnitConverter.convert(getActivity(), 100, UnitConverter.getUnit(getActivity(), 18))); // 目标距离
        brakeElapsedMs = 0;
        maxSpeed = 0;
    }

    /**
     * Every click first hides the keyboard and moves focus to the visible cue text, so an input
     * loses focus before the click's action runs.
     */
    @Override
    public void onClick(View view) {
        // 收起软键盘并让提示文本获取焦点
        KeyboardUtil.hideKeyboard(speedStartInput, getActivity());
        KeyboardUtil.hideKeyboard(speedStartInputLand, getActivity());
        requestCueFocus();
        int id = view.getId();

        switch (id) {
            case R.id.performance_style_choose1:
            case R.id.performance_style_choose1_land:{
                // 8 is View.GONE; both copies of the top style container are hidden.
                styleTopContainer.setVisibility(8);
                styleTopContainerLand.setVisibility(8);
                break;}
            case R.id.performance_style_choose2:
            case R.id.performance_style_choose2_land: {
                styleTopContainer.setVisibility(8);
                styleTopContainerLand.setVisibility(8);
                styleContainer.setVisibility(8);
                styleContainerLand.setVisibility(8);
                // Opens ScreenShortActivity with the extra "type" set to 2 through
                // VehicleConnectManager.startIntent, after both style containers have been hidden.
                Intent intentSkin = new Intent(this.getActivity(), ScreenShortActivity.class);
                intentSkin.putExtra("type", 2);
                VehicleConnectManager.getInstance().startIntent(intentSkin, this.getActivity());
                break;}
            case R.id.performance_style_Style1:
            case R.id.performance_style_Style1_land: {
                // 选中风格 1
                style1Image.setImageResource(R.drawable.pidselect);
                style2Image.setImageResource(R.color.cmTransparent);
                style1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                style2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                style1ImageLand.setImageResource(R.drawable.pidselect);
                style2ImageLand.setImageResource(R.color.cmTransparent);
                style1TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                style2TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                // The chosen style index is saved under "Style", which onResume reads back with a
                // default of 0 before calling applyStyle.
                PrefsUtils.putPref(getActivity(),"Style",0);
                 applyStyle(0);
                styleContainer.setVisibility(8);
                styleContainerLand.setVisibility(8);
                break;}
            case R.id.btn_performance_start:
            case R.id.btn_performance_start_land: {
                // 已连接设备时开始或停止测试，否则提示连接
                if (VehicleConnectManager.getInstance().getBtConnectState() == 2) {
                    // The connection state is checked here and again inside toggleTest; only the
                    // value 2 lets a test start or stop, any other value opens the disconnect
                    // dialog.
                    toggleTest();
                } else {
                    DiagnosticManager.getInstance().showDisconnectDialog(getActivity(), VehicleConnectManager.getInstance());
                }
                break;}

            case R.id.performance_menu_Accelerating:
            case R.id.performance_menu_Accelerating_land: {
                selectAccelTest();

                break;}
            case R.id.performance_style_Style2:
            case R.id.performance_style_Style2_land: {
                // 选中风格 2
                style1Image.setImageResource(R.color.cmTransparent);
                style2Image.setImageResource(R.drawable.pidselect);
                style1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                style2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                style1ImageLand.setImageResource(R.color.cmTransparent);
                style2ImageLand.setImageResource(R.drawable.pidselect);
                style1TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                style2TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                PrefsUtils.putPref(getActivity(),"Style",1);
                applyStyle(1);
                styleContainer.setVisibility(8);
                styleContainerLand.setVisibility(8);
                break;}
            case R.id.btn_performance_report:
            case R.id.btn_performance_report_land: {
                // Opens the stored records screen; this does not depend on whether a test is
                // running.
                Intent intent = new Intent(getActivity(), PerformanceRecordsActivity.class);
                VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                break;}

            case R.id.performance_menu_Breaking:
            case R.id.performance_menu_Breaking_land: {

                selectBrakeTest();

                break;}
            case R.id.performance_menu_Distance:
            case R.id.performance_menu_Distance_land: {

                selectDistanceTest();

                break;}
        }
    }

    /**
     * 切换到距离测试：根据当前状态弹出确认对话框，或直接切换 UI 并重置测试状态
     */
    private void selectDistanceTest() {
        // Nothing happens while isDistanceTest is set, so clicking this menu during a distance
        // test is ignored. Otherwise, with no test started (testState not 1) the UI switches at
        // once; with another mode's test started, a confirm dialog decides.
        if (!isDistanceTest) {
            if ((isDistanceTest) || (testState != 1)) {
                startButton.setText(R.string.start);
                startButtonLand.setText(R.string.start);
                testState = 0;
                startButton.setBackgroundResource(R.drawable.performance_button);
                startButtonLand.setBackgroundResource(R.drawable.performance_button);
                startButton.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
                startButtonLand.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));

                // 刷新菜单状态（变色）和内容区域
                accelerateMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                accelerateMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                brakeMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                brakeMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                distanceMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                distanceMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                accelItem.setVisibility(View.GONE);
                accelItemLand.setVisibility(View.GONE);
                brakeItem.setVisibility(View.GONE);
                brakeItemLand.setVisibility(View.GONE);
                distanceItem.setVisibility(View.VISIBLE);
                distanceItemLand.setVisibility(View.VISIBLE);
                // testType selects the branch that toggleTest, validateInputs and stopTest take
                // next; 2 is the distance mode in all three.
                testType = 2;

                // 隐藏测试状态和结果区域
                recordStateText.setVisibility(View.GONE);
                recordStateTextLand.setVisibility(View.GONE);
                recordReportLayout.setVisibility(View.GONE);
                recordReportLayoutLand.setVisibility(View.GONE);
            } else {
                // 当前有测试进行中，弹出确认对话框询问是否结束当前测试并切换到距离测试
                final CommonDialog tipDialog = new CommonDialog(getActivity());
                // The dialog body comes from common_toast_dialog; cancel only dismisses it and
                // leaves the running test untouched.
                View contentView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.common_toast_dialog, null);
                TextView tvTitle = (TextView) contentView.findViewById(R.id.toast_dialog_tvshow);
                tvTitle.setText(getResources().getString(R.string.istestinginprogressisitover));
                Button cancelBtn = (Button) contentView.findViewById(R.id.toast_dialog_btncancel);
                cancelBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        tipDialog.dismiss();
                    }
                });

                Button confirmBtn = (Button) contentView.findViewById(R.id.toast_dialog_btnok);
                confirmBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // 结束当前测试
                        toggleTest();
                        // toggleTest ends the interrupted mode only if validateInputs passes and
                        // the connection state is still 2; the assignments here clear the
                        // handshake flags and stop both chronometers in either case, but do not
                        // touch the mode flags.
                        isRunning = false;
                        isSensorReady = false;
                        isConnecting = false;
                        chronometer.stop();
                        chronometerLand.stop();
                        isTesting = false;

                        startButton.setText(R.string.start);
                        startButtonLand.setText(R.string.start);
                        testState = 0;
                        startButton.setBackgroundResource(R.drawable.performance_button);
                        startButtonLand.setBackgroundResource(R.drawable.performance_button);
                        startButton.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
                        startButtonLand.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
                        // 切换菜单样式
                        accelerateMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        accelerateMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        brakeMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        brakeMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        distanceMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                        distanceMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                        accelItem.setVisibility(View.GONE);
                        accelItemLand.setVisibility(View.GONE);
                        brakeItem.setVisibility(View.GONE);
                        brakeItemLand.setVisibility(View.GONE);
                        distanceItem.setVisibility(View.VISIBLE);
                        distanceItemLand.setVisibility(View.VISIBLE);
                        testType = 2;

                        recordStateText.setVisibility(View.GONE);
                        recordStateTextLand.setVisibility(View.GONE);
                        recordReportLayout.setVisibility(View.GONE);
                        recordReportLayoutLand.setVisibility(View.GONE);
                        tipDialog.dismiss();
                    }
                });

                // showCenterDialog displays the prepared dialog with the inflated content; the
                // switch to the distance mode happens only when the user confirms.
                VehicleConnectManager.getInstance().showCenterDialog(tipDialog, true, contentView, true);
            }
        }
    }

    /**
     * 切换到刹车测试：根据当前状态弹出确认对话框，或直接切换 UI 并重置测试状态
     */
    private void selectBrakeTest() {
        // Same flow as selectDistanceTest with testType 1 and the braking item shown; a click
        // while isBraking is set does nothing.
        if (!isBraking) {
            if ((isBraking) || (testState != 1)) {
                startButton.setText(R.string.start);
                startButtonLand.setText(R.string.start);
                testState = 0;
                startButton.setBackgroundResource(R.drawable.performance_button);
                startButtonLand.setBackgroundResource(R.drawable.performance_button);
                startButton.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
                startButtonLand.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
                accelerateMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                accelerateMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                brakeMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                brakeMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                distanceMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                distanceMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                accelItem.setVisibility(View.GONE);
                accelItemLand.setVisibility(View.GONE);
                brakeItem.setVisibility(View.VISIBLE);
                brakeItemLand.setVisibility(View.VISIBLE);
                distanceItem.setVisibility(View.GONE);
                distanceItemLand.setVisibility(View.GONE);
                // 1 is the braking mode for toggleTest, validateInputs, stopTest and the stored
                // test type.
                testType = 1;
                recordStateText.setVisibility(View.GONE);
                recordStateTextLand.setVisibility(View.GONE);
                recordReportLayout.setVisibility(View.GONE);
                recordReportLayoutLand.setVisibility(View.GONE);
            } else {
                final CommonDialog tipDialog = new CommonDialog(getActivity());
                View contentView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.common_toast_dialog, null);
                TextView tvTitle = (TextView) contentView.findViewById(R.id.toast_dialog_tvshow);
                tvTitle.setText(getResources().getString(R.string.istestinginprogressisitover));
                Button cancelBtn = (Button) contentView.findViewById(R.id.toast_dialog_btncancel);
                cancelBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        tipDialog.dismiss();
                    }
                });

                Button confirmBtn = (Button) contentView.findViewById(R.id.toast_dialog_btnok);
                confirmBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Runs while testType still names the interrupted mode, so toggleTest
                        // flips that mode's flag off before testType becomes 1 below; reversing
                        // the order would toggle braking on instead.
                        toggleTest();
                        isRunning = false;
                        isSensorReady = false;
                        isConnecting = false;
                        chronometer.stop();
                        chronometerLand.stop();
                        isTesting = false;

                        startButton.setText(R.string.start);
                        startButtonLand.setText(R.string.start);
                        testState = 0;
                        startButton.setBackgroundResource(R.drawable.performance_button);
                        startButtonLand.setBackgroundResource(R.drawable.performance_button);
                        startButton.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
                        startButtonLand.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
                        accelerateMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        accelerateMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        brakeMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                        brakeMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                        distanceMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        distanceMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        accelItem.setVisibility(View.GONE);
                        accelItemLand.setVisibility(View.GONE);
                        brakeItem.setVisibility(View.VISIBLE);
                        brakeItemLand.setVisibility(View.VISIBLE);
                        distanceItem.setVisibility(View.GONE);
                        distanceItemLand.setVisibility(View.GONE);
                        testType = 1;

                        recordStateText.setVisibility(View.GONE);
                        recordStateTextLand.setVisibility(View.GONE);
                        recordReportLayout.setVisibility(View.GONE);
                        recordReportLayoutLand.setVisibility(View.GONE);
                        tipDialog.dismiss();
                    }
                });
                VehicleConnectManager.getInstance().showCenterDialog(tipDialog, true, contentView, true);
            }
        }
    }

    /**
     * 切换到加速测试：根据当前状态弹出确认对话框，或直接切换 UI 并重置测试状态
     */
    private void selectAccelTest() {
        // Same structure as the other two select methods, for testType 0; reselecting acceleration
        // while isAccelerating is set is ignored.
        if (!isAccelerating) {
            if ((isAccelerating) || (testState != 1)) {
                startButton.setText(R.string.start);
                startButtonLand.setText(R.string.start);
                testState = 0;
                startButton.setBackgroundResource(R.drawable.performance_button);
                startButtonLand.setBackgroundResource(R.drawable.performance_button);
                startButton.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
                startButtonLand.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
                accelerateMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                accelerateMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                brakeMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                brakeMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                distanceMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                distanceMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                accelItem.setVisibility(View.VISIBLE);
                accelItemLand.setVisibility(View.VISIBLE);
                brakeItem.setVisibility(View.GONE);
                brakeItemLand.setVisibility(View.GONE);
                distanceItem.setVisibility(View.GONE);
                distanceItemLand.setVisibility(View.GONE);
                testType = 0;

                // 隐藏测试状态和结果区域
                recordStateText.setVisibility(View.GONE);
                recordStateTextLand.setVisibility(View.GONE);
                recordReportLayout.setVisibility(View.GONE);
                recordReportLayoutLand.setVisibility(View.GONE);
            } else {
                // 当前有测试进行中，弹出确认对话框
                final CommonDialog tipDialog = new CommonDialog(getActivity());
                View contentView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.common_toast_dialog, null);
                TextView tvTitle = (TextView) contentView.findViewById(R.id.toast_dialog_tvshow);
                tvTitle.setText(getResources().getString(R.string.istestinginprogressisitover));
                Button cancelBtn = (Button) contentView.findViewById(R.id.toast_dialog_btncancel);
                cancelBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        tipDialog.dismiss();
                    }
                });

                Button confirmBtn = (Button) contentView.findViewById(R.id.toast_dialog_btnok);
                confirmBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // 结束当前测试
                        toggleTest();
                        // As in the other dialogs, toggleTest has already run with the old
                        // testType, so it ended the interrupted mode instead of starting an
                        // acceleration test.
                        isRunning = false;
                        isSensorReady = false;
                        isConnecting = false;
                        chronometer.stop();
                        chronometerLand.stop();
                        isTesting = false;
                        startButton.setText(R.string.start);
                        startButtonLand.setText(R.string.start);
                        testState = 0;
                        startButton.setBackgroundResource(R.drawable.performance_button);
                        startButtonLand.setBackgroundResource(R.drawable.performance_button);
                        startButton.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
                        startButtonLand.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
                        accelerateMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                        accelerateMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                        brakeMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        brakeMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        distanceMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        distanceMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        accelItem.setVisibility(View.VISIBLE);
                        accelItemLand.setVisibility(View.VISIBLE);
                        brakeItem.setVisibility(View.GONE);
                        brakeItemLand.setVisibility(View.GONE);
                        distanceItem.setVisibility(View.GONE);
                        distanceItemLand.setVisibility(View.GONE);
                        testType = 0;

                        recordStateText.setVisibility(View.GONE);
                        recordStateTextLand.setVisibility(View.GONE);
                        recordReportLayout.setVisibility(View.GONE);
                        recordReportLayoutLand.setVisibility(View.GONE);
                        tipDialog.dismiss();
                    }
                });
                VehicleConnectManager.getInstance().showCenterDialog(tipDialog, true, contentView, true);
            }
        }
    }

    // 车速单位
    private String speedUnit = "km/h";

    private static int sequence = 0;


    /**
     * 将秒数转换为 "时:分:秒" 格式
     *
     * @param elapsedSeconds 经过的时间（秒）
     * @return 格式化后的时间字符串（如 "01:23:45"）
     */
    public static String formatElapsedTime(long elapsedSeconds) {
        // Integer division does the work; Math.round only turns the long into an int. Example:
        // 3725 seconds gives hours 3725/3600 = 1, minutes 125/60 = 2 and seconds 3725%60 = 5, so
        // "01:02:05". Hours are not capped, so 100 hours or more print three digits.
        int hours, minutes, seconds;

        // 计算小时
        hours = Math.round(elapsedSeconds / 3600);
        // Values below 10 get one leading zero.
        String hourStr = (hours < 10) ? "0" + hours : "" + hours;

        // 计算分钟（去除小时部分后的分钟数）
        minutes = Math.round((elapsedSeconds % 3600) / 60);
        String minuteStr = (minutes < 10) ? "0" + minutes : "" + minutes;

        // 计算秒
        seconds = Math.round(elapsedSeconds % 60);
        String secondStr = (seconds < 10) ? "0" + seconds : "" + seconds;

        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * 请求提示文本（cue）取得焦点，防止输入框抢占焦点
     */
    public void requestCueFocus() {
        // Re-reads the orientation on each call so focus goes to the cue text that is on screen; a
        // missing cue view is skipped.
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (cueText != null) {
                cueText.setFocusable(true);
                cueText.setFocusableInTouchMode(true);
                cueText.requestFocus();
            }
        } else {
            if (cueTextLand != null) {
                cueTextLand.setFocusable(true);
                cueTextLand.setFocusableInTouchMode(true);
                cueTextLand.requestFocus();
            }
        }
    }

    /**
     * 配置变化监听：适配横竖屏布局切换
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The fragment keeps its fields through this callback, so a running test and its counters
        // carry on; only the visible container changes.
        super.onConfigurationChanged(newConfig);

        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Same flag flip and idle reset as the stop branch of toggleTest, but without validation or
     * the connection check. If no test is running, the flip turns the current mode's flag on and
     * the rest is skipped, leaving the inputs and button as they were.
     */
    public void stopTest() {
        switch (testType) {
            case 0: {
                isDistanceTest = false;
                isBraking = false;
                isAccelerating = !isAccelerating;
                break;
            }
            case 1: {
                isDistanceTest = false;
                isBraking = !isBraking;
                isAccelerating = false;
                break;
            }
            case 2: {
                isDistanceTest = !isDistanceTest;
                isBraking = false;
                isAccelerating = false;
                break;
            }
        }

        // The idle reset runs only when all three flags are false after the flip.
        if (!isAccelerating && !isBraking && !isDistanceTest) {
            // 启用所有输入框，允许用户修改参数
            speedStartInput.setEnabled(true);
            speedEndInput.setEnabled(true);
            brakeInput.setEnabled(true);
            distanceInput.setEnabled(true);
            speedStartInputLand.setEnabled(true);
            speedEndInputLand.setEnabled(true);
            brakeInputLand.setEnabled(true);
            distanceInputLand.setEnabled(true);

            isRunning = false;
            isSensorReady = false;
            isConnecting = false;
            chronometer.stop();
            chronometerLand.stop();
            isTesting = false;
            // Either notice can be null if no test has reached connectSensor or saveResult; the
            // empty catch absorbs that and any failure to stop, and the UI reset below still runs.
            try {
                beginNotice.stop();
                endNotice.stop();
            } catch (Exception e) {
            }

            startButton.setText(R.string.start);
            startButtonLand.setText(R.string.start);
            testState = 0;
            startButton.setBackgroundResource(R.drawable.performance_button);
            startButtonLand.setBackgroundResource(R.drawable.performance_button);
            startButton.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
            startButtonLand.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
            recordStateText.setText(getResources().getString(R.string.performanceCueStopTest));
            recordStateTextLand.setText(getResources().getString(R.string.performanceCueStopTest));
        }
    }


    /**
     * Start/stop toggle shared by the start button, the end conditions in onDataReceived and the
     * menu confirm dialogs. After validation it flips the current mode's flag; if all flags end
     * false it restores the idle UI, otherwise it locks the inputs, shows the stop button and
     * resets the counters so onDataReceived can begin the handshake.
     */
    public void toggleTest() {

        // Validation runs on every press, including the one that stops a test. Each run rewrites
        // the stored speed or distance parameter; distanceTraveled is reset on start only. Inputs are
        // disabled while a test runs, so the parsed values match the ones used at start. When
        // validation fails nothing else changes, and a running test keeps going.
        if (!validateInputs()) {
            return;
        }

        // Needed because the end conditions in onDataReceived call this method directly; when the
        // state is not 2 only a toast is shown and the mode flag stays as it was.
        if (VehicleConnectManager.getInstance().getBtConnectState() == 2) {
            // 切换当前测试类型的运行状态
            switch (testType) {
                case 0: {
                    isDistanceTest = false;
                    isBraking = false;
                    isAccelerating = !isAccelerating;
                    break;
                }

                case 1: {
                    isDistanceTest = false;
                    isBraking = !isBraking;
                    isAccelerating = false;
                    break;
                }

                case 2: {
                    isDistanceTest = !isDistanceTest;
                    isBraking = false;
                    isAccelerating = false;
                    break;
                }
            }

            LogUtils.logDebug(isAccelerating + "    " + isBraking + "     " + isDistanceTest);
            // All three flags false means this press stopped a test; any flag set means it started
            // one.
            if (!isAccelerating && !isBraking && !isDistanceTest) {
                speedStartInput.setEnabled(true);
                speedEndInput.setEnabled(true);
                brakeInput.setEnabled(true);
                distanceInput.setEnabled(true);
                speedStartInputLand.setEnabled(true);
                speedEndInputLand.setEnabled(true);
                brakeInputLand.setEnabled(true);
                distanceInputLand.setEnabled(true);
                isRunning = false;
                isSensorReady = false;
                isConnecting = false;
                chronometer.stop();
                chronometerLand.stop();
                isTesting = false;
                try {
                    beginNotice.stop();
                    endNotice.stop();
                } catch (Exception e) {
                }

                startButton.setText(R.string.start);
                startButtonLand.setText(R.string.start);
                testState = 0;
                startButton.setBackgroundResource(R.drawable.performance_button);
                startButtonLand.setBackgroundResource(R.drawable.performance_button);
                startButton.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
                startButtonLand.setTextColor(getActivity().getResources().getColor(R.color.changeOTAChooseBlue));
                recordStateText.setText(getResources().getString(R.string.performanceCueStopTest));
                recordStateTextLand.setText(getResources().getString(R.string.performanceCueStopTest));
            } else {
                // Inputs are locked so the values validated on this press remain the ones shown
                // until the stop press validates again.
                speedStartInput.setEnabled(false);
                speedEndInput.setEnabled(false);
                brakeInput.setEnabled(false);
                distanceInput.setEnabled(false);
                speedStartInputLand.setEnabled(false);
                speedEndInputLand.setEnabled(false);
                brakeInputLand.setEnabled(false);
                distanceInputLand.setEnabled(false);
                startButton.setText(R.string.stop);
                startButtonLand.setText(R.string.stop);
                startButton.setBackgroundResource(R.drawable.performance_button_stop);
                startButtonLand.setBackgroundResource(R.drawable.performance_button_stop);
                startButton.setTextColor(getActivity().getResources().getColor(R.color.cmPrimary));
                startButtonLand.setTextColor(getActivity().getResources().getColor(R.color.cmPrimary));
                testState = 1;

                recordStateText.setVisibility(View.VISIBLE);
                recordStateTextLand.setVisibility(View.VISIBLE);
                recordReportLayout.setVisibility(View.GONE);
                recordReportLayoutLand.setVisibility(View.GONE);
                // The start cue echoes the start or braking input of the visible orientation,
                // followed by the configured speed unit, in both cue views.
                orientation = getResources().getConfiguration().orientation;

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                    switch (testType) {
                        // 按测试类型显示开始提示

                        case 0:
                            recordStateText.setText(
                                    getResources().getString(R.string.performanceCueStartTest) + " " + speedStartInput.getText().toString() + " " + UnitConverter.getUnit(getActivity(), 0));
                            recordStateTextLand.setText(
                                    getResources().getString(R.string.performanceCueStartTest) + " " + speedStartInput.getText().toString() + " " + UnitConverter.getUnit(getActivity(), 0));
                            break;
                        case 1:
                            recordStateText.setText(
                                    getResources().getString(R.string.performanceCueStartTest) + " " + brakeInput.getText().toString() + " " + UnitConverter.getUnit(getActivity(), 0));
                            recordStateTextLand.setText(
                                    getResources().getString(R.string.performanceCueStartTest) + " " + brakeInput.getText().toString() + " " + UnitConverter.getUnit(getActivity(), 0));
                            break;
                        case 2:
                            // The distance mode prepares at a standstill, so its cue shows 0
                            // instead of an input value.
                            recordStateText.setText(
                                    getResources().getString(R.string.performanceCueStartTest) + " " + 0 + " " + UnitConverter.getUnit(getActivity(), 0));
                            recordStateTextLand.setText(
                                    getResources().getString(R.string.performanceCueStartTest) + " " + 0 + " " + UnitConverter.getUnit(getActivity(), 0));
                            break;
                    }
                } else {
                    switch (testType) {
                        case 0:
                            recordStateText.setText(
                                    getResources().getString(R.string.performanceCueStartTest) + " " + speedStartInputLand.getText().toString() + " " + UnitConverter.getUnit(getActivity(), 0));
                            recordStateTextLand.setText(
                                    getResources().getString(R.string.performanceCueStartTest) + " " + speedStartInputLand.getText().toString() + " " + UnitConverter.getUnit(getActivity(), 0));

                            break;
                        case 1:
                            recordStateText.setText(
                                    getResources().getString(R.string.performanceCueStartTest) + " " + brakeInputLand.getText().toString() + " " + UnitConverter.getUnit(getActivity(), 0));
                            recordStateTextLand.setText(
                                    getResources().getString(R.string.performanceCueStartTest) + " " + brakeInputLand.getText().toString() + " " + UnitConverter.getUnit(getActivity(), 0));
                            break;
                        case 2:
                            recordStateText.setText(
                                    getResources().getString(R.string.performanceCueStartTest) + " " + 0 + " " + UnitConverter.getUnit(getActivity(), 0));
                            recordStateTextLand.setText(
                                    getResources().getString(R.string.performanceCueStartTest) + " " + 0 + " " + UnitConverter.getUnit(getActivity(), 0));
                            break;
                    }

                }
                chronometer.setText(formatElapsedTime(0));
                chronometerLand.setText(formatElapsedTime(0));
                PrefsUtils.putPref(getActivity(), "test",14);

                // 重置统计数据
                distanceTraveled = 0;
                // Counters are cleared on start only; stopping leaves them, so the saveResult that
                // follows a stop in onDataReceived still sees the finished test's values.
                sampleCount = 0;
                elapsedDistanceA = 0;
                lastDistance = 0;
                elapsedSeconds = 0;
                brakeElapsedMs = 0;
                maxSpeed = 0;
                lastSpeed = 0;
                maxAcceleration = 0;
                currentAcceleration = 0;
                isAccelPositive=true;
                isMaxAccelPositive=true;
                maxRpm = 0;
                // With the handshake flags cleared, nothing is recorded until a speed meets the
                // mode's threshold and the begin notice reports ready.
                isRunning = false;
                isSensorReady = false;
                isConnecting = false;
            }
        } else {
            // 未连接设备
            ToastUtil.show(getActivity(), getResources().getString(R.string.pleaseconnectdevicefirst), 0);
        }
    }

    /**
     * Reads the inputs of the current orientation and, for the current testType only, stores the
     * parsed value in km/h or metres. On the first failed check it shows a toast and returns
     * false, leaving that mode's fields unchanged except distanceValue, which is assigned before
     * its range check.
     */
    private boolean validateInputs() {
        switch (testType) {
            case 0: {
                String startStr;
                String endStr;
                // Only the visible orientation's inputs are read; nothing here copies typed text
                // between the portrait and landscape fields.
                orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    startStr = speedStartInput.getText().toString().trim();
                    endStr = speedEndInput.getText().toString().trim();
                } else {
                    startStr = speedStartInputLand.getText().toString().trim();
                    endStr = speedEndInputLand.getText().toString().trim();
                }
                // NumericUtil.isNumeric screens the text first; any parse failure that still gets
                // through lands in the catch and shows the data-wrong toast.
                if (!NumericUtil.isNumeric(startStr) || !NumericUtil.isNumeric(endStr)) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_OnlyNumeric), 0);
                    return false;
                }
                try {

                    int start = Integer.parseInt(startStr);
                    int end = Integer.parseInt(endStr);


                    // The order check comes before the sign check. Example: start 0 and end 100
                    // pass both; start 100 and end 100 fail here.
                    if (start >= end) {

                        ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_StartSpeedLessThanEnd), 1);
                        return false;
                    }



                    // Because start is already below end, this toast can only be reached by a
                    // negative start; a start speed of 0 is allowed.
                    if (start < 0 || end < 0) {

                        ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_SpeedShouldGreaterThan0), 1);
                        return false;
                    }

                    startSpeed = start;
                    endSpeed = end;
                    if (useImperial) {
                        // The entries are converted with NumberUtil.mphToKmh; the nested
                        // Math.round turns the double into a long and then, through float, into an
                        // int.
                        startSpeed = Math.round(Math.round(NumberUtil.mphToKmh(startSpeed)));
                        endSpeed = Math.round(Math.round(NumberUtil.mphToKmh(endSpeed)));
                    }
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_DataWrong), 1);
                    return false;
                }
                break;
            }

            case 1: {
                String brakeStr;
                orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    brakeStr = brakeInput.getText().toString().trim();
                } else {
                    brakeStr = brakeInputLand.getText().toString().trim();
                }
                if (!NumericUtil.isNumeric(brakeStr)) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_OnlyNumeric), 0);
                    return false;
                }
                try {
                    int brake = Integer.parseInt(brakeStr);
                    // A braking speed of 0 is rejected, while the acceleration start speed may be
                    // 0.
                    if (brake <= 0) {

                        ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_SpeedShouldGreaterThan0), 1);
                        return false;
                    }
                    brakeSpeed = brake;
                    if (useImperial) {
                        brakeSpeed = Math.round(Math.round(NumberUtil.mphToKmh(brakeSpeed)));
                    }
                } catch (Exception e) {

                    ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_DataWrong), 1);
                    return false;
                }
                break;
            }

            case 2: {
                String distanceStr;
                orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    distanceStr = distanceInput.getText().toString().trim();
                } else {
                    distanceStr = distanceInputLand.getText().toString().trim();
                }
                if (!NumericUtil.isNumeric(distanceStr)) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_OnlyNumeric), 0);
                    return false;
                }
                try {
                    int distance = Integer.parseInt(distanceStr);

                    // Feet are converted to metres and cast to int, dropping any fraction; other
                    // distance units are stored as typed.
                    if (UnitConverter.getUnit(getActivity(), 18).equals("ft")) {
                        distance = (int) NumberUtil.feetToMeters(distance);
                        distanceValue = distance;
                    } else {
                        distanceValue = distance;
                    }
                    // The range check follows the assignment to distanceValue, so a rejected entry
                    // of 0 or less still changes distanceValue while targetDistance keeps its
                    // previous value.
                    if (distance <= 0) {

                        ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_DistanceShouldGreaterThan0), 1);
                        return false;
                    }

                    targetDistance = distance;
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_DataWrong), 1);
                    return false;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Runs on every return to the screen: refreshes the unit labels, recomputes useImperial and
     * reapplies the saved style. In imperial mode it also rewrites the end-speed and braking
     * inputs with 60 passed through kmhToMph, replacing whatever was typed before the pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        accelUnit.setText(UnitConverter.getUnit(getActivity(), 0));
        accelUnitLand.setText(UnitConverter.getUnit(getActivity(), 0));
        brakeUnit.setText(UnitConverter.getUnit(getActivity(), 0));
        brakeUnitLand.setText(UnitConverter.getUnit(getActivity(), 0));
        distanceUnit.setText(UnitConverter.getUnit(getActivity(), 18));
        distanceUnitLand.setText(UnitConverter.getUnit(getActivity(), 18));
        // Any speed unit string other than "km/h" counts as imperial.
        if (UnitConverter.getUnit(getActivity(), 0).equals("km/h")) {
            useImperial = false;
        } else {
            useImperial = true;
        }
        // The stored "Style" value is cast to Integer, which matches the int that onClick saves.
        applyStyle((Integer)PrefsUtils.getPref(getActivity(),"Style",0));
        if (useImperial) {
            vssUnits.setText("MPH");
            vssUnitsLand.setText("MPH");
            speedEndInput.setText("" + numberFormat.format(NumberUtil.kmhToMph(60.0)));
            speedEndInputLand.setText("" + numberFormat.format(NumberUtil.kmhToMph(60.0)));
            brakeInput.setText("" + numberFormat.format(NumberUtil.kmhToMph(60.0)));
            brakeInputLand.setText("" + numberFormat.format(NumberUtil.kmhToMph(60.0)));
        }
        requestCueFocus();
    }

    /**
     * 启动计时器并记录开始时间
     */
    private void startTest() {
        // Called from onDataReceived once the handshake completes; lastTime equals startTime, so
        // the first recorded sample in that same callback sees an interval near zero and adds
        // almost no distance.
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        // The chronometer bases are set, but the shown text comes from the tick listeners, which
        // use startTime.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometerLand.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        chronometerLand.start();
        isTesting = true;

        recordStateText.setText(getResources().getString(R.string.performanceCueTesting));
        recordStateTextLand.setText(getResources().getString(R.string.performanceCueTesting));
    }

    /**
     * 准备测试开始通知，就绪后才开始正式测试
     */
    private void connectSensor() {
        // Begins the handshake for onDataReceived. isConnecting blocks repeated calls until a test
        // starts or is stopped; if creating the notice or attaching the listener throws, the
        // exception is logged or ignored and isSensorReady stays false, so the test does not begin
        // until the user stops and restarts it.
        isConnecting = true;
        isSensorReady = false;
        try {
            beginNotice = LocalizedUrls.performanceBeginNotice(getActivity());
        } catch (Exception e) {
            LogUtils.logDebug("这里出现报错了------" + e);
        }

        try {
            beginNotice.setReadyListener(new DataStream.ReadyListener() {
                @Override
                public void onReady() {
                    // Only sets the flag; the test starts on the next speed sample that
                    // onDataReceived checks, not inside this callback.
                    isSensorReady = true;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 处理传入的数据回调（车速、转速等）
     * 根据当前测试类型控制测试的开始和结束
     */
    public void onDataReceived(int dataType, String valueString) {
        // dataType 17 drives only the RPM display and peak; 18 drives the speed display, the start
        // handshake, recording and the end checks; any other type is ignored.
        int tempInt;

        // 解析数值，解析失败时按 0 处理
        try {
            // Text that does not parse as an integer, including decimals and null, becomes 0,
            // which can meet the distance mode's standstill condition or the braking end
            // condition.
            tempInt = Integer.parseInt(valueString);
        } catch (Exception e) {
            tempInt = 0;
        }

        switch (dataType) {
            case 17: { // 引擎转速（RPM）
                rpmDial.setValue(tempInt + "");
                rpmDialLand.setValue(tempInt + "");
                rpmValue.setText(tempInt + rpmUnit);
                rpmValueLand.setText(tempInt + rpmUnit);
                // The peak counts only while isTesting, so RPM samples before timing begins are
                // left out.
                if (isTesting && tempInt > maxRpm) {
                    maxRpm = tempInt;
                }
                break;
            }

            case 18: { // 车速（VSS）
                // Only the display is converted; tempInt stays in km/h for the thresholds,
                // distance and acceleration below.
                if (useImperial) {
                    // 转换为英制
                    double numDouble = NumberUtil.kmhToMph(tempInt);
                    speedDial.setValue("" + numberFormat.format(numDouble));
                    speedDialLand.setValue("" + numberFormat.format(numDouble));
                    vssValue.setText("" + numberFormat.format(numDouble) + speedUnit);
                    vssValueLand.setText("" + numberFormat.format(numDouble) + speedUnit);
                } else {
                    speedDial.setValue(tempInt + "");
                    speedDialLand.setValue(tempInt + "");
                    vssValue.setText("" + tempInt + speedUnit);
                    vssValueLand.setText("" + tempInt + speedUnit);
                }

                // 根据当前测试类型判断是否准备或开始测试
                if (isAccelerating) {
                    // 加速测试：速度不高于起始值时准备开始通知
                    if (tempInt <= startSpeed && !isConnecting && !isRunning) {
                        // isConnecting keeps this from preparing a new notice on every sample at
                        // or below the start speed.
                        connectSensor();
                    }
                    // 当速度高于起始值且通知就绪后，开始正式测试
                    if (tempInt > startSpeed && isSensorReady && !isRunning) {
                        // Example with startSpeed 0: a sample of 0 prepares the notice, and once
                        // it is ready the first sample above 0 starts the timer.
                        isConnecting = false;
                        isRunning = true;
                        startTest();
                    }
                }else if (isBraking) {
                    // Braking runs the other way: a sample at or above brakeSpeed prepares the
                    // notice, and the first ready sample at or below it starts timing. Example
                    // with brakeSpeed 60: 75 prepares, then 58 after the ready callback starts the
                    // test; a sample of exactly 60 meets both conditions.
                    if (tempInt >= brakeSpeed && !isConnecting && !isRunning) {
                        connectSensor();
                    }
                    if (tempInt <= brakeSpeed && isSensorReady && !isRunning) {
                        isConnecting = false;
                        isRunning = true;
                        startTest();
                    }
                } else if (isDistanceTest) {
                    // The distance mode needs a sample of exactly 0 to prepare and any positive
                    // speed once ready to start.
                    if (tempInt == 0 && !isConnecting && !isRunning) {
                        connectSensor();
                    }
                    if (tempInt > 0 && isSensorReady && !isRunning) {
                        isConnecting = false;
                        isRunning = true;
                        startTest();
                    }
                }

                // 正在运行且通知就绪后，记录数据
                if (isRunning && isSensorReady) {
                    // 1. 更新当前时间
                    currentTime = System.currentTimeMillis();
                    // 2. 计算本次采样间隔时间
                    intervalMs = currentTime - lastTime;
                    // 3. 根据速度和时间累计行驶距离（速度单位转换：km/h → m/s 乘以 0.2777778）
                    distanceTraveled += (intervalMs / 1000.0f) * tempInt * 0.2777778f;
                    // 4. 更新上次时间为当前时间，用于下次计算
                    lastTime = currentTime;

                    // 5. 记录最大速度
                    if (tempInt > maxSpeed) {
                        // distanceTraveled above adds interval seconds times km/h times 0.2777778,
                        // giving metres; example: 36 km/h for 500 ms adds 0.5 × 36 × 0.2777778 =
                        // 5.0 m. maxSpeed stays in km/h and is converted for display only in
                        // saveResult.
                        maxSpeed = tempInt;
                    }

                    // 6. 计算加速度 a = (v2 - v1) / t（单位：m/s²），间隔过短时不计算
                    if (intervalMs > 100) {
                        // The km/h difference divided by 3.6 is in m/s, and dividing by
                        // intervalMs/1000 gives m/s². Example: 50 to 68 km/h over 1000 ms gives 18
                        // / 3.6 = 5.0 m/s². For gaps of 100 ms or less the previous value is kept,
                        // while lastSpeed still moves to the new sample.
                        currentAcceleration = (tempInt - lastSpeed) / ((intervalMs * 3.6) / 1000);
                    }
                    // 7. 取加速度绝对值并记录正负
                    if (currentAcceleration < 0) {
                        // When the previous value is reused for a short gap it is already
                        // non-negative, so that sample sets isAccelPositive to true.
                        currentAcceleration = -1 * currentAcceleration;
                        isAccelPositive = false;
                    } else {
                        isAccelPositive = true;
                    }

                    // 8. 更新最大加速度
                    if (currentAcceleration > maxAcceleration) {
                        // The sign is captured together with the new maximum, so the peak keeps
                        // the direction of the sample that set it.
                        maxAcceleration = currentAcceleration;
                        isMaxAccelPositive = isAccelPositive;
                    }

                    // 9. 记录本次速度，用于下次计算加速度
                    lastSpeed = tempInt;
                }

                // 根据不同测试类型判断是否停止当前测试
                if (isAccelerating) { // 加速测试
                    // The end checks run on the same sample after recording, using this sample's
                    // intervalMs; they are skipped until the handshake has started timing.
                    if (isRunning && isSensorReady) {
                        // 1. 累计加速时间（单位：秒）
                        elapsedSeconds += intervalMs / 1000.0f;
                        // 2. 当速度达到结束速度时停止测试
                        if (lastSpeed >= endSpeed) {
                            // toggleTest runs first so the mode flag and UI return to idle, then
                            // saveResult reads the counters toggleTest leaves in place. Example
                            // with endSpeed 100: a sample of 101 sets lastSpeed to 101 and ends
                            // the test on that sample. If toggleTest stops early at validation or
                            // the connection check, the result is still saved and the mode flag
                            // stays set.
                            toggleTest();      // 切换测试状态
                            saveResult(0);     // 保存加速测试结果（测试类型编号：0）
                        }
                    }
                } else if (isBraking) { // 刹车测试
                    // The braking test ends on the first recorded sample whose speed is 0 or
                    // below, which includes samples whose text did not parse.
                    if (isRunning && isSensorReady) {
                        // 1. 记录累计行驶距离
                        lastDistance = distanceTraveled;
                        // 2. 累计刹车时间（毫秒）
                        brakeElapsedMs += intervalMs;
                        // 3. 当速度降为0时停止测试
                        if (lastSpeed <= 0) {
                            toggleTest();      // 切换测试状态
                            saveResult(1);     // 保存刹车测试结果（测试类型编号：1）
                        }
                    }
                } else if (isDistanceTest) { // 距离测试
                    // Both distanceTraveled and targetDistance are in metres, so the test ends on
                    // the first sample that brings the total to the target or past it.
                    if (isRunning && isSensorReady) {
                        // 1. 记录累计行驶距离
                        lastDistance = distanceTraveled;
                        // 2. 当累计距离达到目标距离时停止测试
                        if (distanceTraveled >= targetDistance) {
                            toggleTest();      // 切换测试状态
                            saveResult(2);     // 保存距离测试结果（测试类型编号：2）
                        }
                    }
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * Builds and stores a PerformanceL from the counters of the finished test, then fills both
     * result panels. At each call in onDataReceived, endResult is the same number as testType and
     * becomes the stored test type.
     */
    private void saveResult(int endResult) {
        // endNotice is replaced on each save. The stop paths call stop on whichever stream was
        // assigned last.
        endNotice = telmeno.widget.util.LocalizedUrls.performanceEndNotice(getActivity());
        // The end notice is created and started anew for each saved result.
        endNotice.start();
        Date dateN = new Date();
        long date = dateN.getTime(); // 测试时间
        // Milliseconds from startTest to the last recorded sample; the displays below divide by
        // 1000 with integer division, so 12850 ms shows as 12s.
        long elapsedTime = (currentTime - startTime); // 测试耗时
        int topSpeed = this.maxSpeed;
        SaveTool.getOutInstance().getById(1L).getVehicleNum();
        // 最大加速度为减速时记为负值
        if (!isMaxAccelPositive) {
            // The field is negated in place; the next start resets it to 0, so the sign change
            // does not carry into a later test.
            maxAcceleration = maxAcceleration * -1;
        }
        PerformanceL performance;
        // Distance tests store distanceValue, the requested distance in metres; the other modes
        // store the integrated distanceTraveled. The speed parameters of all three modes go into
        // every record.
        if (testType == 2) {
            performance = new PerformanceL(
                    null,
                    endResult,
                    date,
                    elapsedTime,
                    topSpeed,
                    maxAcceleration,
                    maxRpm,
                    distanceValue,
                    startSpeed,
                    endSpeed,
                    brakeSpeed,
                    VehicleConnectManager.getInstance().getVehicleId()
            );
            PerformanceTool.getOutInstance().insertBean(performance);
        } else {
            performance = new PerformanceL(
                    null,
                    endResult,
                    date,
                    elapsedTime,
                    topSpeed,
                    maxAcceleration,
                    maxRpm,
                    distanceTraveled,
                    startSpeed,
                    endSpeed,
                    brakeSpeed,
                    VehicleConnectManager.getInstance().getVehicleId()
            );
            PerformanceTool.getOutInstance().insertBean(performance);
        }
        // 状态管理
        isTesting = false;
        // Only the state line is hidden; the result panel shown below stays until a menu switch or
        // the next start hides it.
        recordStateText.setVisibility(View.GONE);
        recordStateTextLand.setVisibility(View.GONE);

        if (performance != null) {
            // s is the configured speed unit, used as the suffix in imperial mode; the metric
            // texts use a literal "km/h".
            String s = UnitConverter.getUnit(getActivity(), 0);
            String testTypeStr = "";
            String valueStr = "";

            // 根据测试类型设置标题和内容
            switch (performance.getTestType()) {
                case 0: // 加速测试
                    testTypeStr = getString(R.string.performance_menu_Accelerating);
                    // Stored speeds are in km/h, so the metric text rounds them directly; example:
                    // begin 0 and end 100 give "0-100km/h".
                    valueStr = Math.round(performance.getBeginSpeed()) + "-" + Math.round(performance.getEndSpeed()) + "km/h";
                    if (useImperial) {
                        // In imperial mode the stored km/h values are converted with kmhToMph and
                        // formatted without decimals.
                        valueStr = numberFormat.format(NumberUtil.kmhToMph(performance.getBeginSpeed())) + "-" + numberFormat.format(NumberUtil.kmhToMph(performance.getEndSpeed())) + s;
                    }
                    break;
                case 1: // 刹车测试
                    testTypeStr = getString(R.string.performance_menu_Breaking);
                    valueStr = Math.round(performance.getBreakSpeed()) + "km/h";
                    if (useImperial) {
                        valueStr = numberFormat.format(NumberUtil.kmhToMph(performance.getBreakSpeed())) + s;
                    }
                    break;
                case 2: // 距离测试
                    testTypeStr = getString(R.string.performance_menu_Distance);
                    // The stored metres are converted to the configured distance unit and shown
                    // with one decimal, followed by that unit.
                    valueStr = new DecimalFormatMyUseNoDouHao("0.0").format(UnitConverter.convert(getActivity(),(float) performance.getDistance(),UnitConverter.getUnit(getActivity(),
                            18)))  +UnitConverter.getUnit(getActivity(), 18);
                    break;
            }

            // 按单位换算最大车速和最大加速度
            double maxAcceleration = performance.getMaxAcceleration();
            // These locals shadow the fields of the same names, so converting them for display
            // leaves the record and the fields unchanged.
            double maxSpeed = performance.getMaxSpeed();
            if (useImperial) {
                maxAcceleration = NumberUtil.convertAcceleration(maxAcceleration);
                maxSpeed = NumberUtil.kmhToMph(performance.getMaxSpeed());
            }

            // 显示测试记录
            recordTitleContent.setText(valueStr);
            // The title shows whole seconds, while the elapsed-time row passes the same second
            // count through TimeUtil.formatDuration.
            recordTitleTime.setText(performance.getElapsedTime() / 1000 + "s");
            recordTestType.setText("" + testTypeStr);
            recordTestContent.setText(valueStr);
            recordDate.setText(TimeUtil.formatDate("yyyy-MM-dd", performance.getDate()));
            recordElapsedTime.setText(TimeUtil.formatDuration(performance.getElapsedTime() / 1000));
            recordMaxSpeed.setText(numberFormat.format(maxSpeed) + s);
            recordMaxAcceleration.setText(numberFormat.format(maxAcceleration) + UnitConverter.getUnit(getActivity(), 2));
             // RPM is rounded and shown with a fixed "/min" suffix, the same text as rpmUnit.
             recordMaxRpm.setText(Math.round(performance.getMaxEngineRPM()) + "/min");



            // The landscape panel gets the same texts, so rotating after a test shows the same
            // result.
            recordTitleContentLand.setText(valueStr);
            recordTitleTimeLand.setText(performance.getElapsedTime() / 1000 + "s");
            recordTestTypeLand.setText("" + testTypeStr);
            recordTestContentLand.setText(valueStr);
            recordDateLand.setText(TimeUtil.formatDate("yyyy-MM-dd", performance.getDate()));
            recordElapsedTimeLand.setText(TimeUtil.formatDuration(performance.getElapsedTime() / 1000));
            recordMaxSpeedLand.setText(numberFormat.format(maxSpeed) + s);
            recordMaxAccelerationLand.setText(numberFormat.format(maxAcceleration) + UnitConverter.getUnit(getActivity(), 2));
            recordMaxRpmLand.setText(Math.round(performance.getMaxEngineRPM()) + "/min");


            // 显示记录条目
            recordReportLayout.setVisibility(View.VISIBLE);
            // Both panels become visible; the orientation containers decide which one is on
            // screen.
            recordReportLayoutLand.setVisibility(View.VISIBLE);
        }
    }


    // 获取当前测试状态
    public int getTestState() {
        // 0 when idle, 1 from a start press until a stop; the menu switches and stop paths set it
        // back to 0.
        return testState;
    }

    private void applyStyle(int style) {
    }


}
