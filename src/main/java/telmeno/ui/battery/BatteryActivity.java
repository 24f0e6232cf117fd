/*
 * Shows a live battery voltage reading and, on request, records a voltage curve while the engine
 * is started, then draws it on a line chart. After the device link and key checks in onCreate,
 * onResume registers one response listener and starts the repeating command 404. Each 404 reply
 * updates the wave views, the voltage texts and any open dialog. The start flow runs
 * onStartClicked, then an optional engine warning, then showChartWaitDialog, which sends 405; the
 * 405 reply fills the chart and the result texts. While a test has run, leaving first sends 406
 * and waits for its reply before finishing. Portrait and landscape widgets sit in one content
 * view, are updated in pairs, and are switched by visibility.
 */
package telmeno.ui.battery;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.logic.UnitConverter;
import telmeno.ui.BaseActivity;
import telmeno.widget.BatteryWaveBackView;
import telmeno.widget.BatteryWaveView;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.LocalizedUrls;

import com.garnemex.bd310.R;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ToastUtil;
import com.telmeno.util.WebViewHelper;
import com.telmeno.dal.BatteryChartBean;
import com.telmeno.sdk.Telmeno;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.data.m;

import java.util.ArrayList;

/**
 * 电池工作电压检测
 */
public class BatteryActivity extends BaseActivity implements View.OnClickListener { // 类声明，继承BaseActivity并实现OnClickListener接口
    // 声明各UI组件成员变量，用于后续界面元素操作
    private RelativeLayout portraitLayout; // 竖屏相对布局
    /**
     * Both layouts come from the single activity_battery content view, so every value is written
     * to a portrait widget and to its landscape twin, and rotation only flips which of the two
     * layouts is visible.
     */
    private LinearLayout landscapeLayout; // 横屏线性布局
    private Button startButtonLand; // 横屏开始按钮
    private TextView minTextLand; // 横屏最小电压文本
    private TextView maxTextLand; // 横屏最大电压文本
    private TextView flameoutTextLand; // 横屏熄火电压文本
    private TextView totalTimeTextLand; // 横屏总时间文本
    /**
     * Shares one data object with portraitChart; see setupChart.
     */
    private LineChart landChart; // 横屏电压变化折线图
    private TextView voltageTextLand; // 横屏电压显示文本
    private TextView engineVoltageText; // 引擎电压显示文本
    // 核心数据变量
    private int sampleCount = 0;
    /**
     * These member lists are created empty in setupWindowFlags and handed to setupChart, and no
     * shown code adds to them. The 405 handler builds local lists of the same names, which shadow
     * these inside that block.
     */
    private ArrayList<Long> timeList; // 电压数据时间戳列表（X轴/毫秒级）
    private ArrayList<Float> voltageList; // 电压值列表（Y轴/单位：V）
    /**
     * Overwritten from each valid 405 reply. The flameout value also sets the left Y-axis value in
     * that handler, but only when it is non-zero.
     */
    private double flameoutVoltage = 0.0; // 熄火电压
    private double maxVoltage = 0.0; // 检测期间最大电压
    private double minVoltage = 0.0; // 检测期间最小电压
    /**
     * Set to true in showChartWaitDialog just before command 405 is sent. From then on, the close
     * button and back press go through showExitWait while the link state is 2, instead of
     * finishing at once.
     */
    private boolean testRunning = false; // 检测是否已启动
    /**
     * Set in onResume only when the link state is non-zero and the key is non-empty.
     * onStartClicked shows a toast instead of the start dialog while this is false.
     */
    private boolean readyToTest = false; // 检测权限是否就绪（关联密钥校验）
    /**
     * Updated by every 404 reply. onStartClicked's OK handler compares it with 13 to decide
     * whether the engine warning comes first.
     */
    private double currentVoltage = 0.0; // 实时电压值
    /**
     * Refreshed in onConfigurationChanged, and read right after each refresh to choose which
     * layout is visible.
     */
    private int orientation; // 屏幕方向（竖屏=Configuration.ORIENTATION_PORTRAIT，横屏=ORIENTATION_LANDSCAPE）

    private Button startButton; // 开始按钮
    private TextView voltageText; // 电压显示文本
    private ImageView finishButton; // 完成按钮
    private ImageView helpButton; // 帮助按钮

    /**
     * setupWindowFlags must run before the connection check because it assigns deviceService and
     * batteryService. A state below 2 shows the plain disconnect dialog. A state of 2 or more with
     * an empty key shows the same dialog with the fixed text. Otherwise onCreate shows nothing
     * extra, and onResume starts reading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        setupWindowFlags();

        //初始化连接弹窗
        if (deviceService.getBtConnectState() < 2) {   //判断是否连接
            batteryService.showDisconnectDialog(this, deviceService);
        } else {
            // An empty key is treated as using the feature without the product, even when the
            // device is linked.
            if (deviceService.getDummyKey().equals("")) {
                String showTextCheck = "This feature is a proprietary feature, please use it with the product.";
                batteryService.showDisconnectDialogWithText(this, deviceService, showTextCheck);
            }
        }
    }

    /**
     * Runs after onCreate and again on each return to the foreground. It re-registers the listener
     * that onPause removes, so replies reach this activity only while it is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //初始化命令回发逻辑
        batteryService.getTelmeno().setOnTelmenoListener(telmenoListener);

        //已连接且有密钥时开始循环读取电压
        if (deviceService.getBtConnectState() != 0){
            // The loop starts only when both checks pass, and readyToTest is set in the same
            // branch, so the start button works only after a reading loop has been requested here.
            if (!deviceService.getDummyKey().equals("")){
                readyToTest = true;
                // Replies to this loop come back through telmenoListener as command 404, and each
                // one carries one voltage reading.
                batteryService.runCommandWithLoop(404, 1);
            }
        }
    }

    /**
     * Removes the listener from the same Telmeno object that onResume added it to. Replies that
     * arrive while paused therefore do not touch this activity's views.
     */
    @Override
    protected void onPause() {
        super.onPause();
        batteryService.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * 方法定义：初始化窗口以及界面UI组件（抽离核心初始化逻辑，与setContentView分离）
     */
    private void setupWindowFlags() {
        // 初始化服务实例（单例）
        batteryService = DiagnosticManager.getInstance();
        // Both services are singletons. The listener added in onResume is removed on the same
        // Telmeno object only if both managers return the same one.
        deviceService = VehicleConnectManager.getInstance();

        // 绑定竖屏完成按钮，设置点击监听器（当前Activity）
        finishButton = (ImageView) findViewById(R.id.iv_battery_finish);
        // The service fields assigned just above are read by onCreate right after this method
        // returns, so they must be set before any other step here.
        finishButton.setOnClickListener(this);
        // 绑定竖屏帮助按钮，设置点击监听器
        helpButton = (ImageView) findViewById(R.id.iv_battery_other);
        helpButton.setOnClickListener(this);
        // 绑定竖屏开始按钮，设置点击监听器
        startButton = (Button) findViewById(R.id.iv_battery_start);
        startButton.setOnClickListener(this);
        // 绑定横屏开始按钮，设置点击监听器
        startButtonLand = (Button) findViewById(R.id.iv_battery_start_land);
        // Both start buttons, and the two solution buttons below, route to the same handler in
        // onClick, so the two orientations behave alike.
        startButtonLand.setOnClickListener(this);
        // 绑定竖屏电压主显示文本
        voltageText = (TextView) findViewById(R.id.tv_battery_mainshow);
        // 绑定横屏电压主显示文本
        voltageTextLand = (TextView) findViewById(R.id.tv_battery_mainshow_land);
        // 绑定竖屏总时间文本
        totalTimeText = (TextView) findViewById(R.id.tv_battery_totaltime);
        // 绑定横屏总时间文本
        totalTimeTextLand = (TextView) findViewById(R.id.tv_battery_totaltime_land);
        // 绑定竖屏最小电压文本
        minText = (TextView) findViewById(R.id.tv_battery_minvalue);
        // 绑定竖屏最大电压文本
        maxText = (TextView) findViewById(R.id.tv_battery_maxvalue);
        // 绑定竖屏熄火电压文本
        flameoutText = (TextView) findViewById(R.id.tv_battery_offvalue);
        // 绑定横屏最小电压文本
        minTextLand = (TextView) findViewById(R.id.tv_battery_minvalue_land);
        // 绑定横屏最大电压文本
        maxTextLand = (TextView) findViewById(R.id.tv_battery_maxvalue_land);
        // 绑定横屏熄火电压文本
        flameoutTextLand = (TextView) findViewById(R.id.tv_battery_offvalue_land);
        // 绑定竖屏解决方案按钮，设置点击监听器（当前Activity）
        solutionButton = (Button) findViewById(R.id.btn_battery_testsolution);
        solutionButton.setOnClickListener(this);
        // 绑定横屏解决方案按钮，设置点击监听器
        solutionButtonLand = (Button) findViewById(R.id.btn_battery_testsolution_land);
        solutionButtonLand.setOnClickListener(this);
        // 绑定竖屏电压折线图
        portraitChart = (LineChart) findViewById(R.id.battery_chart);
        // 绑定横屏电压折线图
        landChart = (LineChart) findViewById(R.id.battery_chart_land);
        // 获取当前屏幕方向（初始值）
        orientation = getResources().getConfiguration().orientation;
        // 绑定竖屏相对布局
        portraitLayout = (RelativeLayout) findViewById(R.id.re_battertymain);
        // 绑定横屏线性布局
        landscapeLayout = (LinearLayout) findViewById(R.id.re_battertymain_land);
        // 根据初始屏幕方向显示对应布局（竖屏显示portraitLayout，横屏显示landscapeLayout）
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Picks the visible layout from the orientation at creation time.
            // onConfigurationChanged applies the same rule on every later change.
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }

        // 记录当前系统时间戳（毫秒）
        startTimeMillis = System.currentTimeMillis();
        // 从本地存储获取模块使用次数（默认0）
        testTimes = (Integer) PrefsUtils.getPref(this, "userinfo_modulebattery_times", 0);
        // 初始化等待模式为0（默认未显示等待提示）
        waitMode = 0;
        // 初始化电压数据列表（存储时间戳和电压值）
        timeList = new ArrayList<Long>();
        // The lists must exist before setupChart, which iterates over them. Because they are empty
        // here, the charts start with no points.
        voltageList = new ArrayList<Float>();
        // 调用图表初始化方法，配置竖屏/横屏折线图
        setupChart(timeList, voltageList);
        // Each of the four wave views is initialised here, before onResume registers the listener.
        // That ordering means the first 404 reply's setEleV call finds views that are already set
        // up.
        waveView = (BatteryWaveView) findViewById(R.id.battery_wave);
        waveBackView = (BatteryWaveBackView) findViewById(R.id.battery_waveback);
        waveViewLand = (BatteryWaveView) findViewById(R.id.battery_wave_land);
        waveBackViewLand = (BatteryWaveBackView) findViewById(R.id.battery_waveback_land);
        waveView.init();
        waveBackView.init();
        waveViewLand.init();
        waveBackViewLand.init();

    }

    /**
     * Created once in setupChart and reused for the whole activity. The 405 handler refills the
     * entries list this set was built from, rather than building a new set.
     */
    private m voltageDataSet;// 电压数据集（MPAndroidChart格式）
    /**
     * Built from xLabels and dataSets, and bound to both charts. The 405 handler refreshes this
     * object after refilling those lists.
     */
    private l lineData;// 折线图数据载体




    /**
     * 函数定义：配置折线图核心样式（MPAndroidChart定制化配置）
     * @param timeList  时间戳列表（X轴坐标）
     * @param voltageList 电压值列表（Y轴坐标）
     */
    private void setupChart(ArrayList<Long> timeList, ArrayList<Float> voltageList) {
        // 初始化Entry列表：存储折线图数据点（Y值=电压，X值=时间）
        entries = new ArrayList<Entry>();
        // 初始化X轴标签列表
        xLabels = new ArrayList<String>();
        // 初始化折线数据集合（单数据集）
        dataSets = new ArrayList<m>();

        // 遍历时间/电压列表，构造折线图数据点和X轴标签
        for (int i = 0; i < timeList.size(); i++) {
            // 添加Entry：Y值=电压值，X值=时间戳
            entries.add(new Entry(voltageList.get(i).floatValue(), timeList.get(i).intValue()));
            // 初始化X轴标签（空字符串）
            xLabels.add("");
        }

        // 配置电压数据集：使用当前entries集合，设置数据集名称为空，颜色从资源文件获取
        voltageDataSet = new m(entries, "");
        // setupChart builds one data set from the entries list, and one data object from xLabels
        // and that data set. It then binds that same data object to both charts, so a single
        // refill-and-refresh in the 405 handler serves both orientations. Each point's X index is
        // the timestamp cut to int. Called with the empty lists from setupWindowFlags, the loop
        // adds nothing.
        voltageDataSet.e(getResources().getColor(R.color.cmPrimary)); // 颜色设为cmPrimary

        // 配置折线图图例
        Legend legendPortrait = portraitChart.getLegend(); // 获取竖屏折线图图例
        // Both legends get identical calls, as does every axis setting below. A style change has
        // to be made to both charts, or the orientations will look different.
        legendPortrait.a(0F);
        legendPortrait.b(false);

        Legend legendLand = landChart.getLegend(); // 获取横屏折线图图例
        legendLand.a(0F);
        legendLand.b(false);

        // 电压数据集样式配置
        voltageDataSet.b(false);
        // Ties the voltage line to the left axis, which receives the visible blue styling here and
        // the value computed from the flameout voltage in the 405 handler.
        voltageDataSet.a(YAxis.AxisDependency.LEFT); // 数据集依赖左侧Y轴
        voltageDataSet.i(getResources().getColor(R.color.changeOTAChooseBlue)); // 颜色设为主题蓝
        voltageDataSet.d(2F);
        voltageDataSet.c(false);

        // 将配置好的数据集添加到折线数据集合中
        dataSets.add(voltageDataSet);

        // 生成折线图最终数据对象：X轴标签+数据集
        lineData = new l(xLabels, dataSets);
        lineData.a(false);

        // 为竖屏/横屏折线图绑定数据
        portraitChart.setData(lineData);
        landChart.setData(lineData);

        // 折线图通用样式：无描述文字、透明背景（适配界面配色）、透明网格背景
        portraitChart.setDescription(""); // 隐藏描述文字
        landChart.setDescription(""); // 隐藏描述文字

        // Transparent backgrounds let the layout behind each chart show through.
        portraitChart.setBackgroundColor(getResources().getColor(R.color.cmTransparent)); // 竖屏图表背景透明
        portraitChart.setGridBackgroundColor(getResources().getColor(R.color.cmTransparent)); // 竖屏网格背景透明

        landChart.setBackgroundColor(getResources().getColor(R.color.cmTransparent)); // 横屏图表背景透明
        landChart.setGridBackgroundColor(getResources().getColor(R.color.cmTransparent)); // 横屏网格背景透明

        // 不绘制图表边框（简化UI）
        portraitChart.setDrawBorders(false);
        landChart.setDrawBorders(false);

        // X轴样式配置
        XAxis xAxisPortrait = portraitChart.getXAxis();
        XAxis xAxisLand = landChart.getXAxis();

        // Each X-axis call is made on the portrait axis first and then on the landscape axis, with
        // the same argument.
        xAxisPortrait.a(XAxis.XAxisPosition.BOTTOM); // X轴位置：底部
        xAxisLand.a(XAxis.XAxisPosition.BOTTOM);

        xAxisPortrait.a(false);
        xAxisLand.a(false);

        xAxisPortrait.c(getResources().getColor(R.color.changeOTAChooseBlue)); // 主题蓝
        xAxisLand.c(getResources().getColor(R.color.changeOTAChooseBlue));

        xAxisPortrait.c(true);
        xAxisLand.c(true);

        xAxisPortrait.b(true);
        xAxisLand.b(true);

        xAxisPortrait.d(1);
        xAxisLand.d(1);

        xAxisPortrait.b(getResources().getColor(R.color.changeOTAChooseBlue)); // 主题蓝
        xAxisLand.b(getResources().getColor(R.color.changeOTAChooseBlue));

        // Y轴样式配置：获取左Y轴（电压）、右Y轴
        YAxis yAxisPortraitLeft = portraitChart.getAxisLeft();
        YAxis yAxisPortraitRight = portraitChart.getAxisRight();
        YAxis yAxisLandLeft = landChart.getAxisLeft();
        YAxis yAxisLandRight = landChart.getAxisRight();

        // The left axes of both charts receive the same sequence of calls, in the same order, as
        // each other.
        yAxisPortraitLeft.B();
        yAxisPortraitLeft.z();
        yAxisLandLeft.B();
        yAxisLandLeft.z();

        yAxisPortraitLeft.c(false);
        yAxisLandLeft.c(false);

        yAxisPortraitLeft.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART); // Y轴标签在图表外部
        yAxisLandLeft.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        yAxisPortraitLeft.c(getResources().getColor(R.color.changeOTAChooseBlue)); // 左Y轴使用主题蓝
        // Only the left axes get the theme blue. Every colour call on the right axes uses the
        // transparent resource, and their width-style calls use 0, while the left axes use 1.
        yAxisPortraitRight.c(getResources().getColor(R.color.cmTransparent)); // 右Y轴使用透明色
        yAxisLandLeft.c(getResources().getColor(R.color.changeOTAChooseBlue));
        yAxisLandRight.c(getResources().getColor(R.color.cmTransparent));

        yAxisPortraitLeft.b(getResources().getColor(R.color.changeOTAChooseBlue));
        yAxisPortraitLeft.a(1F);
        yAxisPortraitRight.b(getResources().getColor(R.color.cmTransparent));
        yAxisPortraitRight.a(0F);
        yAxisLandLeft.b(getResources().getColor(R.color.changeOTAChooseBlue));
        yAxisLandLeft.a(1F);
        yAxisLandRight.b(getResources().getColor(R.color.cmTransparent));
        yAxisLandRight.a(0F);

        yAxisPortraitLeft.b(1F);

        // The grey given as "#AAAAAA" is parsed by Color.parseColor, and it is the final left-axis
        // call for each chart.
        yAxisPortraitLeft.a(Color.parseColor("#AAAAAA"));

        yAxisLandLeft.b(1F);

        yAxisLandLeft.a(Color.parseColor("#AAAAAA"));
    }


    //一些基础属性：包括引擎电压、时长、检测次数、检测时间、等待模式、波形检测变量
    private CommonDialog chartWaitDialog;
    private int testTimes;
    private ImageView chartWaitIcon;
    /**
     * Shared by showExitWait and showExitDialog, so it holds whichever of the two was opened last.
     * The 406 and 203 reply handlers dismiss it and set it to null.
     */
    private CommonDialog exitDialog;
    private ImageView exitSpinner;
    private Animation rotateAnimation;
    private long startTimeMillis;
    /**
     * 1 from the moment the pre-start dialog is shown until its OK button is pressed; 0 otherwise.
     * The 404 handler uses it to pick which dialog text receives the live voltage.
     */
    private int waitMode;
    private BatteryWaveView waveView;
    private BatteryWaveBackView waveBackView;
    private BatteryWaveView waveViewLand;
    private BatteryWaveBackView waveBackViewLand;


    //服务对象
    private DiagnosticManager batteryService;
    private VehicleConnectManager deviceService;


    /**
     * Removes the listener through deviceService's Telmeno, whereas onPause uses batteryService's.
     * When no test was started and the link state is 2, it also sends command 103.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deviceService.getTelmeno().removeOnTelmenoListener(telmenoListener);
        if (!testRunning) {
            if (deviceService.getBtConnectState() == 2) {
                deviceService.runCommand(103);
            }
        }
    }


    //按键事件
    @Override
    public void onClick(View v) {
        // Dispatches by view id. The portrait and landscape solution buttons share one handler,
        // and so do the two start buttons.
        int getButtonId = v.getId();
        switch (getButtonId) {
            case R.id.btn_battery_testsolution://方案栏
                showSolutionDialog();
                break;
            case R.id.btn_battery_testsolution_land://横屏方案栏
                showSolutionDialog();
                break;
            case R.id.iv_battery_finish://顶部关闭按钮
                // Mirrors onBackPressed. After a test has started, a link state of 2 sends the
                // exit command and waits for its reply before finishing. Any other state, or no
                // test yet, finishes at once.
                if (testRunning) {  //检测已启动则先退出检测
                    if (deviceService.getBtConnectState() == 2) {
                        showExitWait();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.iv_battery_other://帮助按钮
                showHelpDialog();
                break;
            case R.id.iv_battery_start://开始检测
                onStartClicked();
                break;
            case R.id.iv_battery_start_land://开始检测
                onStartClicked();
                break;
            default:
                break;
        }
    }

    //解决方案
    private HelpChartDialog solutionDialog;
    /**
     * Builds the dialog only when the field is null, so repeated taps while it is open do nothing.
     * Every close path sets the field back to null, so the next tap builds a fresh dialog. On
     * tablets, the two-argument instance is replaced by one made with the one-argument
     * constructor.
     */
    private void showSolutionDialog() {
        if (solutionDialog == null) {   //如果方案窗口为空则创建
            solutionDialog = new HelpChartDialog(this, true);
            //判断是否平板
            if (UnitConverter.isTablet(this)) {
                solutionDialog = new HelpChartDialog(this);
            }
            View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_batterysolution, null);
            //文字绑定
            TextView contentOne = (TextView) viewDialog.findViewById(R.id.tvbatterysolution_contentone);
            // Each paragraph string is prefixed with eight spaces, which acts as a first-line
            // indent in the text view.
            contentOne.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentOne));

            TextView contentTwo = (TextView) viewDialog.findViewById(R.id.tvbatterysolution_contenttwo);
            contentTwo.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentTwo));

            TextView contentThree = (TextView) viewDialog.findViewById(R.id.tvbatterysolution_contentthree);
            contentThree.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentThree));

            TextView contentFour = (TextView) viewDialog.findViewById(R.id.tvbatterysolution_contentfour);
            contentFour.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentFour));

            TextView contentFive = (TextView) viewDialog.findViewById(R.id.tvbatterysolution_contentfive);
            contentFive.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentFive));

            TextView contentSix = (TextView) viewDialog.findViewById(R.id.tvbatterysolution_contentsix);
            contentSix.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentSix));

            TextView contentSeven = (TextView) viewDialog.findViewById(R.id.tvbatterysolution_contentseven);
            contentSeven.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentSeven));

            Button btnOk = (Button) viewDialog.findViewById(R.id.btn_battery_solution_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the field after dismissing lets showSolutionDialog build the dialog
                    // again on the next tap.
                    solutionDialog.dismiss();
                    solutionDialog = null;
                }
            });

            RelativeLayout webtoastmain = (RelativeLayout) viewDialog.findViewById(R.id.batterysolutionhelpmain);
            RelativeLayout webtoastshow = (RelativeLayout) viewDialog.findViewById(R.id.batterysolutionhelpshow);
            // A tap on the outer area closes the dialog.
            webtoastmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    solutionDialog.dismiss();
                    solutionDialog = null;
                }
            });
            // The empty listener makes the inner panel clickable, so it consumes taps inside the
            // content. Otherwise those taps would fall through to the outer area and close the
            // dialog.
            webtoastshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // The dialog is shown through deviceService, with the inflated view as its content.
            deviceService.showFullDialog(solutionDialog, true, viewDialog, true);
        }
    }

    //顶部帮助
    private HelpChartDialog helpDialog;
    /**
     * Uses the same lazy create-once, null-on-close pattern as showSolutionDialog. The page URL
     * comes from LocalizedUrls, and the title comes from a string resource.
     */
    private void showHelpDialog() {     //显示帮助弹窗
        if (helpDialog == null) {
            String webHelp = new LocalizedUrls().helpBatCheckUrl(this);
            String title = getResources().getString(R.string.batcheckBatteryHelpTitle);
            helpDialog = new HelpChartDialog(this, true);
            //判断是否平板
            if (UnitConverter.isTablet(this)) {
                helpDialog = new HelpChartDialog(this);
            }
            View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_webtoasthtml, null);
            RelativeLayout webtoastmain = (RelativeLayout) viewDialog.findViewById(R.id.webtoastmain);
            RelativeLayout webtoastshow = (RelativeLayout) viewDialog.findViewById
                    (R.id.webtoastshow);
            TextView dialogTitle = (TextView) viewDialog.findViewById(R.id.webtoasttvtitle);
            dialogTitle.setText(title);

            WebView webView = (WebView) viewDialog.findViewById
                    (R.id.webtoast_webview);
            Button webtoastbtncomplete = (Button) viewDialog.findViewById
                    (R.id.webtoastbtncomplete);
            WebViewHelper webViewHelper = new WebViewHelper(
                    this, 1
            );

            // Fixes the text zoom at 100 and enables zoom, wide viewport and overview mode, so the
            // help page is scaled to fit the dialog width. LOAD_NO_CACHE fetches the page from the
            // network each time the dialog is built.
            webView.getSettings().setTextZoom(100);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);  //打开硬件加速
            // The helper is given the id of the progress view to use during loading.
            webViewHelper.load(webView, webHelp, R.id.web_progress);
            webView.getSettings().setJavaScriptEnabled(true); //支持js
            webtoastmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });
            webtoastshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            webtoastbtncomplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });

            //隐藏反馈区域
            RelativeLayout webtoastfeedback = (RelativeLayout) viewDialog.findViewById
                    (R.id.webtoastrefeedback);
            // The feedback area and the centre line are hidden, so only the page and the complete
            // button remain in the layout.
            webtoastfeedback.setVisibility(View.GONE);
            ImageView webtoastviewcenterline = (ImageView) viewDialog.findViewById
                    (R.id.webtoastview_centerline);
            webtoastviewcenterline.setVisibility(View.GONE);

            //监听接口
            helpDialog.setOnKeyListener(
                    new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            helpDialog.dismiss();
                            helpDialog = null;
                            return false;
                        }
                    }
            );
            deviceService.showFullDialog(helpDialog, true, viewDialog, true);

        }
    }


    /**
     * Assigned each time the pre-start dialog is built. While waitMode is 1, every 404 reply
     * writes the formatted voltage into it.
     */
    private TextView dialogVoltageText;//引擎弹窗显示电压

    // 开始检测：先提示关闭发动机
    private void onStartClicked() {
        // Only link state 2 gets past this check, and only with readyToTest set does the
        // confirmation dialog appear. Not ready shows a toast; any other state shows the
        // disconnect dialog. On OK, a reading of 13.8 V goes through showEngineWarning first,
        // while 12.4 V goes straight to showChartWaitDialog.
        if (deviceService.getBtConnectState() == 2) {
            if (readyToTest) {
                final CommonDialog commonDialog = new CommonDialog(this);
                View commonView = LayoutInflater.from(this).inflate(R.layout.dialog_battery_waitone, null);
                Button okBtn = (Button) commonView.findViewById(R.id.btn_display_remove_ok);
                Button canBtn = (Button) commonView.findViewById(R.id.btn_display_remove_cancel);
                TextView toastText = (TextView) commonView.findViewById(R.id.tv_battery_toast);
                toastText.setText(getResources().getString(R.string.turnoffenergy));
                dialogVoltageText = (TextView) commonView.findViewById(R.id.tv_battery_ele);
                canBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                });
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waitMode = 0;
                        commonDialog.dismiss();

                        //判断引擎电压是否在范围内
                        if (currentVoltage > 13) {
                            showEngineWarning();
                        } else {    //直接显示弹窗
                            showChartWaitDialog();
                        }
                    }
                });
                // Set before the dialog is shown, so the first 404 reply after this point already
                // targets dialogVoltageText.
                waitMode = 1;
                deviceService.showCenterDialog(commonDialog, true, commonView, true);
            } else {
                String contentText = "This feature is a proprietary feature, please use it with the product.";
                ToastUtil.showToast(this, contentText, Toast.LENGTH_SHORT);
            }
        } else {
            batteryService.showDisconnectDialog(this, deviceService);
        }
    }

    /**
     * Uses the same layout as the pre-start dialog, but with a warning text and a visible voltage
     * line. OK has already reset waitMode to 0, so 404 replies now update engineVoltageText. OK
     * here continues to showChartWaitDialog; cancel only closes the dialog.
     */
    private void showEngineWarning() {
        final CommonDialog commonDialog = new CommonDialog(this);
        View commonView = LayoutInflater.from(this).inflate(R.layout.dialog_battery_waitone, null);
        Button okBtn = (Button) commonView.findViewById(R.id.btn_display_remove_ok);
        Button canBtn = (Button) commonView.findViewById(R.id.btn_display_remove_cancel);
        TextView toastText = (TextView) commonView.findViewById(R.id.tv_battery_toast);
        toastText.setText(getResources().getString(R.string.detectingtheenginevoltageishighpleasemakesurethattheenginewasturnedoff));
        engineVoltageText = (TextView) commonView.findViewById(R.id.tv_battery_ele);
        engineVoltageText.setVisibility(View.VISIBLE);
        canBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                showChartWaitDialog();
            }
        });
        deviceService.showCenterDialog(commonDialog, true, commonView, true);
    }

    //波形等待弹窗
    private void showChartWaitDialog() {
        // The wait dialog is created before command 405 is sent. The 405 reply stops its animation
        // and dismisses it, whether or not the chart data in that reply is valid.
        chartWaitDialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_batterychart_wait, null);
        chartWaitIcon = (ImageView) view.findViewById(R.id.iv_obdmain_wait);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        chartWaitIcon.startAnimation(rotation);
        TextView connectTitle = (TextView) view.findViewById(R.id.tv_connect_title);
        connectTitle.setTextColor(getResources().getColor(R.color.cmTextColor));
        connectTitle.setText(getResources().getString(R.string.startenergy));
        //点击关闭
        Button btnCancel = (Button) view.findViewById(R.id.btn_battery_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 103 to stop waiting. When the 103 reply arrives, the listener restarts the
                // 404 reading loop.
                batteryService.runCommand(103);
                // Any exception from stopping the animation is swallowed, so the dialog is still
                // closed.
                try {
                    chartWaitIcon.clearAnimation();
                } catch (Exception ignored) {
                }
                if (chartWaitDialog != null) {
                    chartWaitDialog.dismiss();
                    chartWaitDialog = null;
                    waitMode = 0;
                }
            }
        });
        // Set before 405 is sent, so leaving at any point from here on takes the exit-command path
        // while linked.
        testRunning = true;

        deviceService.showCenterDialog(chartWaitDialog, false, view, false);
        //启动运行
        batteryService.runCommand(405);  //开始获取波形
    }

    //退出处理----------------------------------------------

    @Override
    public void onBackPressed() {
        // A test that has been started and a link state of 2 route through showExitWait. Every
        // other case falls back to the default back handling.
        if (testRunning) {
            if (deviceService.getBtConnectState() == 2) {
                showExitWait();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    //显示退出等待弹窗
    private void showExitWait() {
        // Command 406 is sent before the wait dialog is built. The 406 reply then closes that
        // dialog and either finishes the activity or opens showExitDialog.
        batteryService.runCommand(406);  //退出检测
        exitDialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_helpfeedback_wait, null);
        exitSpinner = (ImageView) view.findViewById(R.id.iv_obdmain_wait);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        exitSpinner.startAnimation(rotateAnimation);

        TextView tv = (TextView) view.findViewById(R.id.tv_connect_title);
        tv.setText(getResources().getString(R.string.transmissionquittoastqwe));
        deviceService.showCenterDialog(exitDialog, false, view, false);
    }

    //关闭弹窗
    private void showExitDialog() {
        // Shown when a 406 reply is anything other than "ok". OK retries the exit while the link
        // state is above 0, and otherwise finishes. Disconnect sends 203, calls onDisconnected and
        // finishes without waiting for a reply.
        exitDialog = new CommonDialog(this);
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_display_remove_display_battery, null);
        Button okBtn = (Button) viewDialog.findViewById(R.id.btn_display_remove_ok);
        Button candBtn = (Button) viewDialog.findViewById(R.id.btn_display_remove_cancel);
        TextView tvTitle = (TextView) viewDialog.findViewById(R.id.tv_delete_title);
        tvTitle.setText(getResources().getString(R.string.pleaseturnthecarkeytotheonpositionandclicktheokbuttontoexitthemodule));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                // This check accepts any state above 0, while the other exit paths require exactly
                // 2.
                if (deviceService.getBtConnectState() > 0) {
                    showExitWait();
                } else {
                    finish();
                }
            }
        });
        candBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        Button discntBtn = (Button) viewDialog.findViewById(R.id.btn_display_remove_disconnect);
        discntBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                batteryService.runCommand(203);
                deviceService.onDisconnected();
                exitDialog.dismiss();
                finish();
            }
        });
        deviceService.showCenterDialog(exitDialog, true, viewDialog, true);
    }

    //检测结果显示控件及图表数据
    private TextView totalTimeText;
    private TextView minText;
    private TextView maxText;
    private TextView flameoutText;

    private Button solutionButton;
    private Button solutionButtonLand;
    private LineChart portraitChart;
    /**
     * Created in setupChart and bound to the chart data. The 405 handler clears and refills
     * entries and xLabels in place; dataSets keeps its single data set.
     */
    private ArrayList<Entry> entries;
    private ArrayList<String> xLabels;
    private ArrayList<m> dataSets;


    /**
     * 设备回发监听（接收命令回发，驱动UI更新）
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        // 核心回发方法：根据命令处理回发数据
        @Override
        public String onResponse(int cmdPriority, String responseData) {
            switch (cmdPriority) {  // 根据命令分发逻辑
                case 404: { // 电压读取循环命令（实时电压显示）
                    // The voltage is stored even when the link state is not 2, so the dialogs and
                    // the 13 V check still use the latest reading.
                    currentVoltage = batteryService.parseBatteryVoltage(responseData); // 解析实时电压
                    DecimalFormatMyUseNoDouHao df = new DecimalFormatMyUseNoDouHao("0.00"); // 电压格式化（2位小数）
                    // Only state 2 updates the wave views and the main voltage texts, in both
                    // orientations.
                    if (deviceService.getBtConnectState() == 2) { // 已连接：更新所有电压显示
                        waveView.setEleV((float) currentVoltage);
                        waveBackView.setEleV((float) currentVoltage);
                        waveViewLand.setEleV((float) currentVoltage);
                        waveBackViewLand.setEleV((float) currentVoltage);

                        voltageText.setText(df.format(currentVoltage) + " V");
                        voltageTextLand.setText(df.format(currentVoltage) + " V");
                        // For example, 12.60 V is shown in white and 9.80 V in the warning yellow.
                        // Exactly 10 V counts as normal.
                        if (currentVoltage >= 10) { // 电压≥10V：正常白色显示
                            voltageText.setTextColor(Color.parseColor("#FFFFFF"));
                            voltageTextLand.setTextColor(Color.parseColor("#FFFFFF"));
                        } else { // 电压<10V：黄色警告显示
                            voltageText.setTextColor(getResources().getColor(R.color.cmYellowEle));
                            voltageTextLand.setTextColor(getResources().getColor(R.color.cmYellowEle));
                        }
                    }
                    // The two waitMode checks are exclusive. Mode 1 feeds the pre-start dialog,
                    // and mode 0 feeds the engine warning text once it exists.
                    if (waitMode == 1) { // 引擎预检阶段：更新弹窗电压
                        dialogVoltageText.setText(df.format(currentVoltage) + " V");
                    }
                    if (waitMode == 0) { // 检测阶段：更新引擎电压显示

                            // engineVoltageText stays null until showEngineWarning has run once.
                            // Any exception while setting its text is swallowed.
                            if (engineVoltageText != null) {
                                try {
                                    engineVoltageText.setText(df.format(currentVoltage) + " V");
                                } catch (Exception ignored) {}
                            }
                        }
                    break; // 跳出当前case
                }
                case 405: { // 波形图命令回发（检测数据汇总）
                    // The reply is parsed first, then the chart bean is read back. A null bean or
                    // a non-zero status skips all chart and text updates, so the previous curve
                    // stays on screen.
                    batteryService.handleResponse(cmdPriority, responseData); // 初步处理响应数据
                    BatteryChartBean batteryChartBean = batteryService.getBatteryChart(); // 获取波形图Bean
                    if (batteryChartBean != null && batteryChartBean.getStatus() == 0) { // 数据有效：解析并绘制
                        ArrayList<Long> timeList = new ArrayList<>(); // 临时时间戳列表
                        ArrayList<Float> voltageList = new ArrayList<>(); // 临时电压列表
                        // getChart().getData() is called again on every pass. The two local lists
                        // end up the same length, index for index.
                        for (int i = 0; i < batteryChartBean.getChart().getData().size(); i++) { // 遍历波形数据
                            timeList.add(batteryChartBean.getChart().getData().get(i).getTime()); // 存入时间
                            voltageList.add((float) batteryChartBean.getChart().getData().get(i).getVoltage()); // 存入电压
                        }
                        flameoutVoltage = batteryChartBean.getChart().getFlameoutVoltage(); // 更新熄火电压
                        Long totalTime = batteryChartBean.getChart().getTotalTime(); // 总检测时长
                        maxVoltage = batteryChartBean.getChart().getMaxVoltage(); // 最大电压
                        minVoltage = batteryChartBean.getChart().getMinVoltage(); // 最小电压
                        // 更新各时长/电压显示（国际化文本+时长单位ms）
                        totalTimeText.setText(getResources().getString(R.string.batterytotaltime)+totalTime + "ms");
                        totalTimeTextLand.setText(getResources().getString(R.string.batterytotaltime)+totalTime + "ms");
                        DecimalFormatMyUseNoDouHao minOrMaxDf = new DecimalFormatMyUseNoDouHao("0.00"); // 2位小数格式化
                        minText.setText(getResources().getString(R.string.batterymin)+minOrMaxDf.format(minVoltage) + "V");
                        minTextLand.setText(getResources().getString(R.string.batterymin)+minOrMaxDf.format(minVoltage) + "V");
                        maxText.setText(getResources().getString(R.string.batterymax)+minOrMaxDf.format(maxVoltage) + "V");
                        maxTextLand.setText(getResources().getString(R.string.batterymax)+minOrMaxDf.format(maxVoltage) + "V");
                        flameoutText.setText(getResources().getString(R.string.batteryflameoutvo)+minOrMaxDf.format(flameoutVoltage) + "V");
                        flameoutTextLand.setText(getResources().getString(R.string.batteryflameoutvo)+minOrMaxDf.format(flameoutVoltage) + "V");

                        // 熄火电压非0时，左Y轴取其2倍
                        YAxis leftAxis = portraitChart.getAxisLeft(); // 竖屏图表
                        YAxis leftAxisLand = landChart.getAxisLeft(); // 横屏图表
                        // A flameout voltage of 0 leaves the axes as they were. For example, 11.5
                        // passes 23.0 to d on both left axes.
                        if (flameoutVoltage != 0) {
                            leftAxis.d((float) (flameoutVoltage * 2));
                            leftAxisLand.d((float) (flameoutVoltage * 2));
                        }

                        // 折线图数据配置：清空原有数据，构造新数据
                        entries.clear(); // 清空Entry列表
                        // The span is the last timestamp minus the first, or 0 when there are
                        // no samples. Each Long is cut to int before subtracting. Because of
                        // Java's wrapping arithmetic, the difference is still correct while the
                        // real span stays under 2^31 ms, even for large absolute timestamps.
                        int totalTimeInt = timeList.isEmpty() ? 0 : timeList.get(timeList.size() - 1).intValue() - timeList.get(0).intValue(); // 计算相对时长
                        // For example, a 1000 ms span gives (int)(1000 × 0.09406 / 0.90594) = 103
                        // filler points. The curve then covers X indexes 103 to 1103, about 90.6 %
                        // of the axis. A span of 0 gives 0 filler points.
                        int offset = (int) (totalTimeInt * 0.09406 / 0.90594); // 左侧填充点数，使波形约占X轴的90.6%
                        for(int i = 0; i < offset; i ++) { // 添加偏置点（填充左侧空白）
                            // Filler points at a constant 12.3 are placed at X indexes 0 to
                            // offset-1.
                            entries.add(new Entry(12.3F, i)); // Y值12.3（占位）
                        }
                        xLabels.clear(); // 清空X轴标签
                        for (int i = 0; i < voltageList.size(); i++) { // 构造数据点
                            // Each X index is the sample time minus the first sample time, plus
                            // offset. For example, times 5000, 5020 and 6000 with offset 103 map
                            // to 103, 123 and 1103.
                            entries.add(new Entry(voltageList.get(i), (timeList.get(i).intValue() - timeList.get(0).intValue() + offset))); // Y=电压，X=相对时间+偏置
                        }
                        // Adds totalTimeInt + offset + 1 empty labels, so the highest X index used
                        // above (1103 in the example) has a label. With no samples, exactly one
                        // label is added.
                        for (int i = 0; i <= totalTimeInt + offset; i++) { // 填充X标签（无标签，仅占位）
                            xLabels.add("");
                        }

                        // 刷新图表并重绘
                        voltageDataSet.j();
                        lineData.d();

                        portraitChart.h();
                        portraitChart.invalidate(); // 竖屏图表重绘

                        landChart.h();
                        landChart.invalidate(); // 横屏图表重绘
                    }
                    // The animation stop and the dismissal run after every 405 reply, valid or
                    // not, so the wait dialog always closes.
                    try {
                        chartWaitIcon.clearAnimation(); // 清除波形等待弹窗动画
                    }catch (Exception e){};
                    if (chartWaitDialog != null) { // 波形等待弹窗非空：关闭弹窗
                        chartWaitDialog.dismiss();
                    }
                    break; // 跳出当前case
                }
                case 406: { // 退出检测命令回发（关闭等待/结束检测）
                    // The dialog is closed before the mode is acted on. "ok" finishes the
                    // activity; any other value opens showExitDialog, where the user can retry or
                    // disconnect.
                    String responseMode = batteryService.handleResponse(cmdPriority, responseData); // 解析响应模式
                    if (exitDialog != null) { // 退出等待弹窗非空：关闭弹窗
                        try {
                            exitSpinner.clearAnimation(); // 清除退出动画
                        }catch (Exception e){};
                        exitDialog.dismiss();
                        exitDialog = null;
                    }
                    if (responseMode.equals("ok")) { // 响应模式ok：正常退出，关闭当前Activity
                        finish();
                    } else { // 其他模式：显示退出提示弹窗
                        showExitDialog();
                    }
                    break; // 跳出当前case
                }
                // The displays are reset to 0 V and "N/A" in yellow. The exit dialog, if one is
                // open, is closed. testRunning is left unchanged.
                case 203: { // 设备断开连接命令回发
                    if (exitDialog != null) { // 退出等待弹窗非空：关闭弹窗
                        try {
                            exitSpinner.clearAnimation(); // 清除退出动画
                        }catch (Exception e){};
                        exitDialog.dismiss();
                        exitDialog = null;
                    }
                    // 重置实时电压/波形控件+恢复初始显示
                    waveView.setEleV(0);
                    waveBackView.setEleV(0);
                    waveViewLand.setEleV(0);
                    waveBackViewLand.setEleV(0);
                    voltageText.setText("N/A" + " V");
                    voltageTextLand.setText("N/A" + " V");
                    voltageText.setTextColor(getResources().getColor(R.color.cmYellowEle));
                    voltageTextLand.setTextColor(getResources().getColor(R.color.cmYellowEle));
                    break; // 跳出当前case
                }
                default: // 默认case：不处理
                    break;
            }

            // 103 has no case in the switch; this check after it is what restarts the voltage
            // loop, both after the wait dialog's cancel and after onDestroy's command.
            if (cmdPriority == 103){
                batteryService.runCommandWithLoop(404, 1);
            }

            // Every reply returns null, whatever the command.
            return null; // 返回null
        }
    };

    //屏幕方向切换适配
    @Override
    public void onConfigurationChanged(Configuration newConfig) { // 重写配置变化方法（屏幕方向变化时回调）
        // Android calls this, instead of recreating the activity, only for changes the activity
        // declares it handles. When it does, the charts and texts keep their content, and only the
        // visible layout is switched.
        super.onConfigurationChanged(newConfig);
        // 更新当前屏幕方向
        orientation = getResources().getConfiguration().orientation;
        // 根据新屏幕方向显示对应布局
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 切换为竖屏：显示portraitLayout，隐藏landscapeLayout
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        } else { // 切换为横屏：隐藏portraitLayout，显示landscapeLayout
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }
    }
}
