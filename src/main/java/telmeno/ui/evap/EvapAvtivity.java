/*
 * Runs one diagnostic check on the connected vehicle and shows its outcome, keeping a portrait
 * view tree and a landscape view tree in the same layout and showing whichever matches the current
 * orientation. setState is the single place where the integer screen state changes, and every
 * state it handles writes both trees so that a rotation only has to swap visibility. Entering
 * state 2 or 7 sends command 317 through the shared DiagnosticManager, and the reply comes back
 * through responseListener, which fills in two status rows and moves to state 5 or 6. On the first
 * onResume an intro frame animation plays; when it ends, the code either shows a disconnect dialog
 * or starts a second animation whose end can move the screen to state 3 or 4 if a reply has
 * already arrived. onDestroy adds to a launch count and a total-seconds figure kept in
 * preferences, then removes the listener.
 */
package telmeno.ui.evap;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.ui.BaseActivity;
import telmeno.ui.WebActivity;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.ancelhome.anim.BackgroundCycler;
import telmeno.widget.util.LocalizedUrls;

import com.garnemex.bd310.R;
import com.telmeno.sdk.Telmeno;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.TaskExecutor;
import com.telmeno.util.ToastUtil;
import com.telmeno.util.WebViewHelper;

/**
 * Screen states used by setState: 0 = not connected, 1 = both content and message panes hidden, 2
 * and 7 = test running with the buttons greyed, 3 and 5 = result rows shown, 4 and 6 = no-result
 * message shown.
 */
public class EvapAvtivity extends BaseActivity implements View.OnClickListener {
    /** 屏幕形态 */
    private int orientation;
    /** 诊断服务 */
    private DiagnosticManager evapManager;
    /** 连接设备 */
    private VehicleConnectManager deviceStatus;
    /** 当前状态 */
    private int state = 0;
    /** 首次动效结束后是否仍待展示结果 */
    private boolean pending = true;
    /** onResume 次数 */
    private int resumeCount = 0;
    /** 是否已返回 */
    private boolean hasResponse = false;
    /** 返回结果是否为ok */
    private boolean responseOk = false;
    /** 模块开始使用时间 */
    private long startTime;
    /** 模块使用次数 */
    private int launchTimes;
    /**
     * Plain int field set to 1600 when the activity is created.
     */
    private int limit = 1600;

    /******************* 竖屏界面 **************************/
    /** 提供文字颜色的隐藏按钮 */
    private Button testGoneButton;
    /** 关闭按钮 */
    private ImageView finishIcon;
    /** 提示按钮 */
    private ImageView flashIcon;
    /**第一条监测状态*/
    private TextView oneText;
    /**第二条监测状态*/
    private TextView twoText;
    /** 动效框 */
    private ImageView portraitAnimView;
    /** 搜索布局 */
    private RelativeLayout searchLayout;
    /** 搜索文本 */
    private TextView searchText;
    /** 搜索图标 */
    private ImageView searchIcon;
    /** 开始测试按钮 */
    private Button startTestButton;
    /** 帮助弹窗 */
    private HelpChartDialog helpDialog;
    /**滚动布局*/
    private ScrollView portraitScroll;
    /**结果内容布局*/
    private LinearLayout contentLayout;
    /**未检测到或尚未连接设备、Dashboard界面*/
    private RelativeLayout notSupportLayout;
    /**提示文本框*/
    private TextView notSupportText;
    /**提示图标*/
    private ImageView notSupportIcon;
    /**第一条诊断单布局*/
    private RelativeLayout oneLayout;
    /**第二条诊断单布局*/
    private RelativeLayout twoLayout;

    /******************* 横屏界面 **************************/
    /**横屏动效框*/
    private ImageView landAnimView;
    /**横屏主页面*/
    private LinearLayout landMainLayout;
    /**横屏搜索布局*/
    private RelativeLayout searchLandLayout;
    /**横屏开始测试按钮*/
    private Button startTestLandButton;
    /**横屏搜索文本*/
    private TextView searchLandText;
    /**横屏搜索图标*/
    private ImageView searchLandIcon;
    /**横屏内容区*/
    private LinearLayout contentLandLayout;
    /**横屏提示布局*/
    private RelativeLayout notSupportLandLayout;
    /**横屏提示文本*/
    private TextView notSupportLandText;
    /**横屏提示图标*/
    private ImageView notSupportLandIcon;
    /**第一条诊断单布局(横屏)*/
    private RelativeLayout oneLandLayout;
    /**第二条诊断单布局(横屏)*/
    private RelativeLayout twoLandLayout;
    /**第一条监测状态文本(横屏)*/
    private TextView oneLandText;
    /**第二条监测状态文本(横屏)*/
    private TextView twoLandText;

    /** 后台响应器 */
    private Telmeno.OnTelmenoListener  responseListener= new Telmeno.OnTelmenoListener() {


        // Handles replies from the shared service for this screen and dispatches on serviceId; any
        // id other than 203 and 317 is ignored.
        @Override
        public String  onResponse(int serviceId, String parameters) {
            switch (serviceId) {
                case 203:
                    // A 203 reply takes the screen back to state 0, which rewrites both trees to
                    // the not-connected look.
                    setState(0);
                    break;
                case 317:
                    //数据返回刷新界面
                    String evapMonitor = evapManager.handleResponse(serviceId, parameters);
                    // Only an exact "ok" sets responseOk. It is never cleared here; only setState
                    // 2 or 7 clears it, just before the next request is sent.
                    if (evapMonitor.equals("ok")) {
                        responseOk = true;
                    }

                    // The manager has to parse the reply first, because these getters read values
                    // from that parse.
                    int value1 = evapManager.getEvapValue1();
                    int value2 = evapManager.getEvapValue2();

                    // -1 hides the first row. 0 shows it in the secondary colour with the
                    // notestconditions text, and 1 shows it in the primary colour with the
                    // detectedcondition text. Any other value leaves the row exactly as the last
                    // reply set it.
                    switch (value1) {
                        case -1:
                            oneLayout.setVisibility(View.GONE);
                            oneLandLayout.setVisibility(View.GONE);
                            break;
                        case 0:
                            oneLayout.setVisibility(View.VISIBLE);
                            oneText.setTextColor(getResources().getColor(R.color.cmSecondary));
                            oneText.setText(getResources().getString(R.string.notestconditions));

                            oneLandLayout.setVisibility(View.VISIBLE);
                            oneLandText.setTextColor(getResources().getColor(R.color.cmSecondary));
                            oneLandText.setText(getResources().getString(R.string.notestconditions));
                            break;
                        case 1:
                            oneLayout.setVisibility(View.VISIBLE);
                            oneText.setTextColor(getResources().getColor(R.color.cmPrimary));
                            oneText.setText(getResources().getString(R.string.detectedcondition));

                            oneLandLayout.setVisibility(View.VISIBLE);
                            oneLandText.setTextColor(getResources().getColor(R.color.cmPrimary));
                            oneLandText.setText(getResources().getString(R.string.detectedcondition));
                            break;
                    }

                    // Same mapping for the second row. For example, value1 = 1 and value2 = -1
                    // shows only the first row, marked as detected.
                    switch (value2) {
                        case -1:
                            twoLayout.setVisibility(View.GONE);
                            twoLandLayout.setVisibility(View.GONE);
                            break;
                        case 0:
                            twoLayout.setVisibility(View.VISIBLE);
                            twoText.setTextColor(getResources().getColor(R.color.cmSecondary));
                            twoText.setText(getResources().getString(R.string.notestconditions));

                            twoLandLayout.setVisibility(View.VISIBLE);
                            twoLandText.setTextColor(getResources().getColor(R.color.cmSecondary));
                            twoLandText.setText(getResources().getString(R.string.notestconditions));
                            break;
                        case 1:
                            twoLayout.setVisibility(View.VISIBLE);
                            twoText.setTextColor(getResources().getColor(R.color.cmPrimary));
                            twoText.setText(getResources().getString(R.string.detectedcondition));

                            twoLandLayout.setVisibility(View.VISIBLE);
                            twoLandText.setTextColor(getResources().getColor(R.color.cmPrimary));
                            twoLandText.setText(getResources().getString(R.string.detectedcondition));
                            break;
                    }

                    // The reply changes the state right away (5 or 6) without waiting for any
                    // animation. The looping animation path uses states 3 and 4 for the same two
                    // outcomes.
                    if (responseOk) {
                        // 诊断结果
                        setState(5);
                    } else {
                        // 诊断提示
                        setState(6);
                    }

                    // This is set after the rows and state are updated, so the looping animation's
                    // onFinish only acts once the screen already holds this reply.
                    hasResponse = true;
                    break;
                default:
                    break;

            }
            // The return value is always null for every serviceId.
            return null;
        }
    };

    /**
     * setContentView must run before setupWindowFlags, because every findViewById there needs this
     * layout to be in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evap_avtivity);
        setupWindowFlags();
    }

    @Override
    protected void onResume() {

        // The listener is registered again on every resume. onDestroy removes it, so replies that
        // arrive while the activity is paused but not destroyed still reach it.
        super.onResume();
        // 设置服务后台响应
        evapManager.getTelmeno().setOnTelmenoListener(responseListener);

        // Only the first resume plays the intro and picks the starting state. Later resumes just
        // register the listener again.
        if (this.resumeCount == 0) {
            ++this.resumeCount;
            // 第一次动效及未连接
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both the portrait and the landscape cyclers get the same frame list from
                        // loadPortraitAnimIds, so the two orientations show the same intro.
                        BackgroundCycler backgroundCycler1 =
                                new BackgroundCycler(portraitAnimView, loadPortraitAnimIds(), 30, false);
                        BackgroundCycler backgroundCycler1Land =
                                new BackgroundCycler(landAnimView, loadPortraitAnimIds(), 30, false);
                        // Only the portrait cycler has a listener, so its finish drives the next
                        // step for both orientations.
                        backgroundCycler1.setListener(new BackgroundCycler.CycleListener() {
                            @Override
                            public void onStart() {}

                            @Override
                            public void onRepeat() {}

                            @Override
                            public void onFinish() {
                                // Connection states below 2 count as not connected, and the
                                // manager shows its disconnect dialog. At 2 or above, the
                                // follow-up animation is built instead.
                                if (deviceStatus.getBtConnectState() < 2) {
                                    evapManager.showDisconnectDialog(EvapAvtivity.this, deviceStatus);
                                } else {

                                    // 第一遍动效完成，未开始测试
                                    final BackgroundCycler backgroundCycler2 = new BackgroundCycler(
                                            portraitAnimView, loadLandAnimIds(), 30, true);
                                    // The follow-up cyclers use the loadLandAnimIds frames and
                                    // pass true where the intro passed false.
                                    final BackgroundCycler backgroundCycler2Land = new BackgroundCycler(
                                            landAnimView, loadLandAnimIds(), 30, true);
                                    // Again only the portrait cycler reports its finish. The
                                    // result is applied only if a reply has arrived and pending
                                    // has not yet been cleared.
                                    backgroundCycler2.setListener(new BackgroundCycler.CycleListener() {
                                        @Override
                                        public void onStart() {}

                                        @Override
                                        public void onRepeat() {}

                                        @Override
                                        public void onFinish() {
                                            // 动效完成且已收到返回
                                            if (pending && hasResponse) {
                                                // Clearing pending on either branch means this path
                                                // applies a result at most once over the life of the
                                                // activity, even if more finishes follow.
                                                if (responseOk) {
                                                    pending = false;
                                                    // 诊断结果
                                                    setState(3);
                                                } else {
                                                    pending = false;
                                                    // 诊断提示
                                                    setState(4);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });

                    } catch (Exception e) {}
                }
            });

            // The starting state is set here, on the calling thread, while the intro is handed to
            // TaskExecutor. State 2 sends the first 317 request. A connection state above 2
            // matches neither branch, so the state field stays at its initial 0 and no view is
            // changed.
            if (deviceStatus.getBtConnectState() < 2) {
                // 未连接车辆
                setState(0);
            } else if (deviceStatus.getBtConnectState() == 2) {
                // Dashboard界面
                setState(2);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void setupWindowFlags() {
        // Both managers are fetched with getInstance. The same instances are reached later from
        // the listener, the animations and onClick.
        this.evapManager = DiagnosticManager.getInstance();
        this.deviceStatus = VehicleConnectManager.getInstance();
        // This button never has its own behaviour here. setState copies its text colour list onto
        // the enabled start-test and search views.
        this.testGoneButton = (Button) findViewById(R.id.btn_evap_testgone);
        this.finishIcon = (ImageView) findViewById(R.id.iv_evap_finish);
        this.finishIcon.setOnClickListener(this);
        this.flashIcon = (ImageView) findViewById(R.id.iv_evap_flash);
        this.flashIcon.setOnClickListener(this);

        this.oneText = (TextView) findViewById(R.id.tv_evap_one);
        this.twoText = (TextView) findViewById(R.id.tv_evap_two);

        this.oneLandText = (TextView) findViewById(R.id.tv_evap_one_land);
        this.twoLandText = (TextView) findViewById(R.id.tv_evap_two_land);


        // 记录当前时间
        this.startTime = System.currentTimeMillis();
        // startTime (set just above) and launchTimes are read once here and written back in
        // onDestroy. The stored value is cast to Integer, so the preference has to hold an
        // Integer.
        this.launchTimes = (Integer) PrefsUtils.getPref(EvapAvtivity.this,"userinfo_moduleevap_times", 0);

        // One animation view per orientation. The cyclers in onResume draw into both views.
        this.portraitAnimView = (ImageView) findViewById(R.id.iv_evap_anim_new);
        this.landAnimView = (ImageView) findViewById(R.id.iv_evap_anim_land_new);

        // The search layouts and the start-test buttons of both orientations share this activity's
        // onClick. That method tells them apart by view id.
        this.searchLayout = (RelativeLayout) findViewById(R.id.re_evap_search);
        this.searchLayout.setOnClickListener(this);
        this.searchLandLayout = (RelativeLayout) findViewById(R.id.re_evap_search_land);
        this.searchLandLayout.setOnClickListener(this);

        this.startTestButton = (Button) findViewById(R.id.btn_evap_starttest);
        this.startTestButton.setOnClickListener(this);
        this.startTestLandButton = (Button) findViewById(R.id.btn_evap_starttest_land);
        this.startTestLandButton.setOnClickListener(this);

        this.searchText = (TextView) findViewById(R.id.tv_evap_search);
        this.searchIcon = (ImageView) findViewById(R.id.iv_evap_search);
        this.searchLandText = (TextView) findViewById(R.id.tv_evap_search_land);
        this.searchLandIcon = (ImageView) findViewById(R.id.iv_evap_search_land);


        this.contentLayout = (LinearLayout) findViewById(R.id.lin_evap_content);
        this.notSupportLayout = (RelativeLayout) findViewById(R.id.re_evap_disconnotsupport);
        this.notSupportText = (TextView) findViewById(R.id.tv_evap_disconnotsupport);
        this.notSupportIcon = (ImageView) findViewById(R.id.iv_evap_disconnotsupport);

        this.contentLandLayout = (LinearLayout) findViewById(R.id.lin_evap_content_land);
        this.notSupportLandLayout = (RelativeLayout) findViewById(R.id.re_evap_disconnotsupport_land);
        this.notSupportLandText = (TextView) findViewById(R.id.tv_evap_disconnotsupport_land);
        this.notSupportLandIcon = (ImageView) findViewById(R.id.iv_evap_disconnotsupport_land);

        // These four row layouts are the ones the 317 reply shows or hides, one pair per
        // orientation.
        this.oneLayout = (RelativeLayout) findViewById(R.id.ll_evap_one);
        this.twoLayout = (RelativeLayout) findViewById(R.id.ll_evap_two);
        this.oneLandLayout = (RelativeLayout) findViewById(R.id.ll_evap_one_land);
        this.twoLandLayout = (RelativeLayout) findViewById(R.id.ll_evap_two_land);


        // The orientation at creation decides which tree is visible. onConfigurationChanged
        // repeats the same toggle later.
        this.orientation = getResources().getConfiguration().orientation;
        this.portraitScroll = (ScrollView)findViewById(R.id.evap_main_por);
        this.landMainLayout = (LinearLayout)findViewById(R.id.evap_main_land);

        // Both trees stay inflated. Hiding one with GONE leaves it in the layout, so setState can
        // keep updating it.
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitScroll.setVisibility(View.VISIBLE);
            landMainLayout.setVisibility(View.GONE);
        } else {
            portraitScroll.setVisibility(View.GONE);
            landMainLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Routes taps by view id. The start-test and search handlers depend on the current state.
     */
    @Override
    public void onClick(View v) {
        // Ids not listed here fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_evap_finish:
                finish();
                break;
            case R.id.btn_evap_starttest:
                // 开始测试
                if (deviceStatus.getBtConnectState() == 2) {
                    // When connected, states 1, 3, 4, 5 and 6 start a new test through
                    // setState(7). State 0 shows the connect toast. States 2 and 7 show the toast
                    // used while a test is running.
                    switch (state) {
                        case 0:
                            ToastUtil.show(EvapAvtivity.this, getResources()
                                    .getString(R.string.monitorotwotoastone), Toast.LENGTH_SHORT);
                            break;
                        case 1:
                            setState(7);
                            break;
                        case 2:
                            ToastUtil.show(EvapAvtivity.this, getResources()
                                    .getString(R.string.dashboardSelectPidsToast), Toast.LENGTH_SHORT);
                            break;
                        case 3:
                            setState(7);
                            break;
                        case 4:
                            setState(7);
                            break;
                        case 5:
                            setState(7);
                            break;
                        case 6:
                            setState(7);
                            break;
                        case 7:
                            ToastUtil.show(EvapAvtivity.this, getResources()
                                    .getString(R.string.dashboardSelectPidsToast), Toast.LENGTH_SHORT);
                            break;
                    }
                } else {
                    // When not connected, the start button shows the manager's disconnect dialog
                    // whatever the state is.
                    evapManager.showDisconnectDialog(EvapAvtivity.this, deviceStatus);
                }
                break;
            case R.id.btn_evap_starttest_land:
                // 开始测试，横屏
                if (deviceStatus.getBtConnectState() == 2) {
                    // Same mapping as the portrait button, except that state 7 does nothing here
                    // instead of showing a toast.
                    switch (state) {
                        case 0:
                            ToastUtil.show(EvapAvtivity.this, getResources()
                                    .getString(R.string.monitorotwotoastone), Toast.LENGTH_SHORT);
                            break;
                        case 1:
                            setState(7);
                            break;
                        case 2:
                            ToastUtil.show(EvapAvtivity.this, getResources()
                                    .getString(R.string.dashboardSelectPidsToast), Toast.LENGTH_SHORT);
                            break;
                        case 3:
                            setState(7);
                            break;
                        case 4:
                            setState(7);
                            break;
                        case 5:
                            setState(7);
                            break;
                        case 6:
                            setState(7);
                            break;
                        // While a test is already running, a landscape tap is ignored silently.
                        case 7:

                            break;
                    }
                } else {
                    // Same disconnect handling as the portrait button.
                    evapManager.showDisconnectDialog(EvapAvtivity.this, deviceStatus);
                }
                break;
            case R.id.re_evap_search:
                // 跳转搜索页面
                if (state != 2 && state != 7) {
                    // Search opens only outside states 2 and 7, the states in which setState greys
                    // the search layouts.
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("Title", getResources()
                            .getString(R.string.search));
                    // WebActivity receives a title, the int extra "statestate" set to 3, and a
                    // URL.
                    intent.putExtra("statestate", 3);
                    // The URL is the localized search base with this screen's search string
                    // resource appended to it.
                    intent.putExtra("Url", LocalizedUrls.searchUrl(EvapAvtivity.this) + getResources()
                            .getString(R.string.evapSearchSearchContent));
                    // The intent is started through the connection manager rather than by calling
                    // startActivity directly.
                    VehicleConnectManager.getInstance().startIntent(intent, this);
                }
                break;
            case R.id.re_evap_search_land:
                // 横屏跳转搜索页面
                if (state != 2 && state != 7) {
                    // Landscape twin of the portrait search handler, with the same state check and
                    // the same extras.
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("Title", getResources()
                            .getString(R.string.search));
                    intent.putExtra("statestate", 3);
                    intent.putExtra("Url", LocalizedUrls.searchUrl(EvapAvtivity.this) + getResources()
                            .getString(R.string.evapSearchSearchContent));
                    VehicleConnectManager.getInstance().startIntent(intent, this);
                }
                break;
            case R.id.iv_evap_flash:
                // 进入帮助介绍
                showHelpDialog();
                // Opens the help dialog. showHelpDialog does nothing while one is already open.
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {

        // The usage preferences are written before the listener is removed. The empty catch makes
        // sure a preference error cannot stop that removal.
        super.onDestroy();
        // 添加模块使用时间
        try {
            // The launch count read at creation is stored plus one, so the count rises by one per
            // destroyed instance.
            PrefsUtils.putPref(EvapAvtivity.this,"userinfo_moduleevap_times", launchTimes + 1);
            // Elapsed milliseconds are divided by 1000, which truncates, and added to the stored
            // total. For example, 95,400 ms with a stored 300 gives 95 + 300 = 395 seconds.
            PrefsUtils.putPref(EvapAvtivity.this,"userinfo_moduleevap_time", (int) ((System
                    .currentTimeMillis() - startTime) / 1000 + (Integer) PrefsUtils.getPref(EvapAvtivity.this,
                    "userinfo_moduleevap_time", 0)));
        } catch (Exception e) {
        }
        //清空关于动态数据的监听
        evapManager.getTelmeno().removeOnTelmenoListener(responseListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only when the activity handles the change itself instead of being
        // recreated. Because setState keeps both trees current, swapping their visibility is all
        // that is needed.
        super.onConfigurationChanged(newConfig);
        this.orientation = getResources().getConfiguration().orientation;
        // Any orientation other than portrait shows the landscape tree.
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitScroll.setVisibility(View.VISIBLE);
            landMainLayout.setVisibility(View.GONE);
        } else {
            portraitScroll.setVisibility(View.GONE);
            landMainLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 进入帮助信息
     */
    private void showHelpDialog() {
        // The null check stops a second dialog from stacking on the first. Each dismiss path sets
        // helpDialog back to null, so the next tap builds a fresh dialog.
        if (helpDialog == null) {
            // 模块展示页
            String showUrl = new LocalizedUrls().helpEvapUrl(EvapAvtivity.this);
            String showTitle = getResources().getString(R.string.evapEvapHelpTitle);

            // Compact layouts replace this instance with the single-argument constructor. Other
            // layouts keep the instance built with true.
            helpDialog = new HelpChartDialog(this, true);
            if (UnitConverter.isCompactLayout(this)) {
                helpDialog = new HelpChartDialog(this);
            }
            // The view is inflated without a parent and given to the dialog as a whole in
            // showFullDialog.
            View mView = LayoutInflater.from(this).inflate(R.layout.dialog_webtoasthtml, null);
            RelativeLayout mainAll = (RelativeLayout) mView.findViewById(R.id.webtoastmain);
            RelativeLayout noClickLay = (RelativeLayout) mView.findViewById(R.id.webtoastshow);
            // The title comes from a string resource. The body is the web page loaded from
            // showUrl.
            TextView titleLab = (TextView) mView.findViewById(R.id.webtoasttvtitle);
            titleLab.setText(showTitle);
            WebView showWeb = (WebView) mView.findViewById(R.id.webtoast_webview);
            Button completeButton = (Button) mView.findViewById(R.id.webtoastbtncomplete);
            // The int argument 1 is passed to WebViewHelper as given.
            WebViewHelper webViewHelper= new WebViewHelper(this, 1);
            // A text zoom of 100 keeps the page text at its own size, apart from the setTextSize
            // call below.
            showWeb.getSettings().setTextZoom(100);
            showWeb.getSettings().setBuiltInZoomControls(true);
            showWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
            showWeb.getSettings().setGeolocationEnabled(true);// 启用地理定位
            showWeb.getSettings().setDomStorageEnabled(true);//开启dom缓存
            showWeb.getSettings().setDatabaseEnabled(true);//开启database缓存
            showWeb.getSettings().setUseWideViewPort(true);//支持viewport
            showWeb.getSettings().setAllowFileAccess(true);//允许访问文件
            showWeb.getSettings().setSupportZoom(true);//支持缩放
            // The single-column layout, the wide viewport and overview mode together fit the page
            // to the dialog width.
            showWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            showWeb.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
            showWeb.getSettings().setPluginState(WebSettings.PluginState.ON);
            // LOAD_NO_CACHE makes each opening load the page from the network instead of the
            // cache.
            showWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            showWeb.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
            // 使用硬件加速
            showWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // The helper gets the view, the URL and the id of a progress view. The help page is
            // loaded through this call.
            webViewHelper.attach(showWeb, showUrl, R.id.web_progress);
            // JavaScript is turned on after the attach call.
            showWeb.getSettings().setJavaScriptEnabled(true);
            // A tap on the outer container closes the dialog and clears the field, so the next
            // help tap builds a new one.
            mainAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });
            // This empty listener makes the inner panel clickable, so its taps stop there and do
            // not reach the outer container, which would close the dialog.
            noClickLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                }
            });
            // The complete button closes the dialog the same way as a tap outside it.
            completeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });
            // 隐藏问题反馈按钮
            ((RelativeLayout) mView.findViewById(R.id.webtoastrefeedback)).setVisibility(View.GONE);
            ((ImageView) mView.findViewById(R.id.webtoastview_centerline)).setVisibility(View.GONE);
            // Any key event, down or up and for any key, closes the dialog. Returning false leaves
            // the event unconsumed.
            helpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    helpDialog.dismiss();
                    helpDialog = null;
                    return false;
                }
            });
            // The dialog is shown through the connection manager, with the inflated view as its
            // content.
            deviceStatus.showFullDialog(helpDialog, true, mView, true);

        }
    }
    /**
     * Sets the state field and the matching look of both trees. States 2 and 7 also send command
     * 317 and clear the reply flags. An unknown value changes nothing.
     */
    private void setState(int oper) {
        switch (oper) {
            case 0:
                // 未连接设备
                this.state = 0;

                // State 0 shows the message pane with the connect prompt and the icon, and gives
                // both the buttons and the search layouts the enabled style.
                notSupportLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                this.notSupportText.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                // A connection state of exactly 1 replaces the portrait prompt with a different
                // string.
                if (deviceStatus.getBtConnectState() == 1) {
                    this.notSupportText.setText(getResources()
                            .getString(R.string.helpViewTwoTopTextFive));
                }
                this.notSupportIcon.setVisibility(View.VISIBLE);
                this.startTestButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                // The enabled text colour is copied from the hidden button, so a theme change to
                // that button carries over here.
                this.startTestButton.setTextColor(this.testGoneButton.getTextColors());
                this.searchLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.searchText.setTextColor(this.testGoneButton.getTextColors());
                this.searchIcon.setImageResource(R.drawable.backicdtcsearch);

                // The landscape prompt always uses monitorotwotoastone. It does not check the
                // connection state the way the portrait text does.
                this.notSupportLandLayout.setVisibility(View.VISIBLE);
                this.contentLandLayout.setVisibility(View.GONE);
                this.notSupportLandText.setText(getResources()
                        .getString(R.string.monitorotwotoastone));
                this.notSupportLandIcon.setVisibility(View.VISIBLE);
                this.startTestLandButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.startTestLandButton.setTextColor(this.testGoneButton.getTextColors());
                this.searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.searchLandText.setTextColor(this.testGoneButton.getTextColors());
                this.searchLandIcon.setImageResource(R.drawable.backicdtcsearch);


                break;
            case 1:
                this.state = 1;

                // State 1 only hides both panes in both trees. It leaves button styles and texts
                // as the previous state set them.
                this.contentLayout.setVisibility(View.GONE);
                this.notSupportLayout.setVisibility(View.GONE);
                this.contentLandLayout.setVisibility(View.GONE);
                this.notSupportLandLayout.setVisibility(View.GONE);
                break;
            case 2:
                this.state = 2;

                // State 2 greys both buttons and the search layouts, matching the check in onClick
                // that blocks search.
                this.startTestButton.setBackground(getDrawable(R.drawable.btnstyle_pressgray));
                this.startTestButton.setTextColor(getResources().getColor(R.color.cmPressGray));
                this.searchLayout.setBackground(getDrawable(R.drawable.btnstyle_pressgray));
                this.searchText.setTextColor(getResources().getColor(R.color.cmPressGray));
                this.searchIcon.setImageResource(R.drawable.dtcsearch_press);

                this.contentLayout.setVisibility(View.GONE);
                this.notSupportLayout.setVisibility(View.VISIBLE);
                // The message pane shows the running text with no icon while the reply is awaited.
                this.notSupportText.setText(getResources().getString(R.string.dashboardSelectPidsToast));
                this.notSupportIcon.setVisibility(View.GONE);

                this.startTestLandButton.setBackground(getDrawable(R.drawable.btnstyle_pressgray));
                this.startTestLandButton.setTextColor(getResources().getColor(R.color.cmPressGray));
                this.searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_pressgray));
                this.searchLandText.setTextColor(getResources().getColor(R.color.cmPressGray));
                this.searchLandIcon.setImageResource(R.drawable.dtcsearch_press);

                this.contentLandLayout.setVisibility(View.GONE);
                this.notSupportLandLayout.setVisibility(View.VISIBLE);
                this.notSupportLandText.setText(getResources().getString(R.string.dashboardSelectPidsToast));
                this.notSupportLandIcon.setVisibility(View.GONE);


                // The request is sent first, and then both reply flags are cleared so the looping
                // animation waits for the reply to this request.
                this.evapManager.runCommand(317);
                this.hasResponse = false;
                this.responseOk = false;
                break;
            case 3:
                this.state = 3;

                // State 3 restores the enabled styles and shows the result rows. The row contents
                // are whatever the last 317 reply set.
                this.startTestButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.startTestButton.setTextColor(this.testGoneButton.getTextColors());
                this.searchLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.searchText.setTextColor(this.testGoneButton.getTextColors());
                this.searchIcon.setImageResource(R.drawable.backicdtcsearch);

                this.contentLayout.setVisibility(View.VISIBLE);
                this.notSupportLayout.setVisibility(View.GONE);

                this.startTestLandButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.startTestLandButton.setTextColor(this.testGoneButton.getTextColors());
                this.searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.searchLandText.setTextColor(this.testGoneButton.getTextColors());
                this.searchLandIcon.setImageResource(R.drawable.backicdtcsearch);

                this.contentLandLayout.setVisibility(View.VISIBLE);
                this.notSupportLandLayout.setVisibility(View.GONE);
                break;
            case 4:
                this.state = 4;

                // States 4 and 6 hide the result rows and show the no-result message with the
                // icon.
                this.contentLayout.setVisibility(View.GONE);
                this.notSupportLayout.setVisibility(View.VISIBLE);
                this.notSupportText.setText(getResources()
                        .getString(R.string.commonCueNotHaveCommonCue));
                this.notSupportIcon.setVisibility(View.VISIBLE);
                this.startTestButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.startTestButton.setTextColor(this.testGoneButton.getTextColors());
                this.searchLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.searchText.setTextColor(this.testGoneButton.getTextColors());
                this.searchIcon.setImageResource(R.drawable.backicdtcsearch);

                this.contentLandLayout.setVisibility(View.GONE);
                this.notSupportLandLayout.setVisibility(View.VISIBLE);
                this.notSupportLandText.setText(getResources()
                        .getString(R.string.commonCueNotHaveCommonCue));
                this.notSupportLandIcon.setVisibility(View.VISIBLE);
                this.startTestLandButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.startTestLandButton.setTextColor(this.testGoneButton.getTextColors());
                this.searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.searchLandText.setTextColor(this.testGoneButton.getTextColors());
                this.searchLandIcon.setImageResource(R.drawable.backicdtcsearch);
                break;
            case 5:
                this.state = 5;

                this.startTestButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.startTestButton.setTextColor(this.testGoneButton.getTextColors());
                this.searchLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.searchText.setTextColor(this.testGoneButton.getTextColors());
                this.searchIcon.setImageResource(R.drawable.backicdtcsearch);

                // State 5 shows the same layout as state 3. It is the state the reply listener
                // sets directly.
                this.contentLayout.setVisibility(View.VISIBLE);
                this.notSupportLayout.setVisibility(View.GONE);

                this.startTestLandButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.startTestLandButton.setTextColor(this.testGoneButton.getTextColors());
                this.searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.searchLandText.setTextColor(this.testGoneButton.getTextColors());
                this.searchLandIcon.setImageResource(R.drawable.backicdtcsearch);

                this.contentLandLayout.setVisibility(View.VISIBLE);
                this.notSupportLandLayout.setVisibility(View.GONE);

                break;
            case 6:
                this.state = 6;

                // State 6 mirrors state 4. It is the state the reply listener sets when the reply
                // is not "ok".
                this.contentLayout.setVisibility(View.GONE);
                this.notSupportLayout.setVisibility(View.VISIBLE);
                this.notSupportText.setText(getResources()
                        .getString(R.string.commonCueNotHaveCommonCue));
                this.notSupportIcon.setVisibility(View.VISIBLE);
                this.startTestButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.startTestButton.setTextColor(this.testGoneButton.getTextColors());
                this.searchLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.searchText.setTextColor(this.testGoneButton.getTextColors());
                this.searchIcon.setImageResource(R.drawable.backicdtcsearch);

                this.contentLandLayout.setVisibility(View.GONE);
                this.notSupportLandLayout.setVisibility(View.VISIBLE);
                this.notSupportLandText.setText(getResources()
                        .getString(R.string.commonCueNotHaveCommonCue));
                this.notSupportLandIcon.setVisibility(View.VISIBLE);
                this.startTestLandButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.startTestLandButton.setTextColor(this.testGoneButton.getTextColors());
                this.searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                this.searchLandText.setTextColor(this.testGoneButton.getTextColors());
                this.searchLandIcon.setImageResource(R.drawable.backicdtcsearch);

                break;
            case 7:
                // State 7 is entered from the start-test buttons. Its look matches state 2.
                this.state = 7;

                this.startTestButton.setBackground(getDrawable(R.drawable.btnstyle_pressgray));
                this.startTestButton.setTextColor(getResources().getColor(R.color.cmPressGray));
                this.searchLayout.setBackground(getDrawable(R.drawable.btnstyle_pressgray));
                this.searchText.setTextColor(getResources().getColor(R.color.cmPressGray));
                this.searchIcon.setImageResource(R.drawable.dtcsearch_press);

                this.contentLayout.setVisibility(View.GONE);
                this.notSupportLayout.setVisibility(View.VISIBLE);
                this.notSupportText.setText(getResources().getString(R.string.dashboardSelectPidsToast));
                this.notSupportIcon.setVisibility(View.GONE);

                this.startTestLandButton.setBackground(getDrawable(R.drawable.btnstyle_pressgray));
                this.startTestLandButton.setTextColor(getResources().getColor(R.color.cmPressGray));
                this.searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_pressgray));
                this.searchLandText.setTextColor(getResources().getColor(R.color.cmPressGray));
                this.searchLandIcon.setImageResource(R.drawable.dtcsearch_press);

                this.contentLandLayout.setVisibility(View.GONE);
                this.notSupportLandLayout.setVisibility(View.VISIBLE);
                this.notSupportLandText.setText(getResources().getString(R.string.dashboardSelectPidsToast));
                this.notSupportLandIcon.setVisibility(View.GONE);

                // Same request and flag reset as state 2.
                this.evapManager.runCommand(317);
                this.hasResponse = false;
                this.responseOk = false;
                // 开始测试，播放动效
                final BackgroundCycler backgroundCycler2 = new BackgroundCycler(portraitAnimView,
                        loadLandAnimIds(), 30, false);
                // The landscape cycler for this state, built with the follow-up frames.
                final BackgroundCycler backgroundCycler2Land = new BackgroundCycler(landAnimView,
                        loadLandAnimIds(), 30, false);

                break;
            default:
                break;
        }
    }

    /***************** 动画图片组id ***********************/

    /** 加载首段动画id组数据 */
    private int[] loadPortraitAnimIds() {
        // Reads each entry of the typed array as a resource id. Entries that are not resources
        // come back as -1.
        TypedArray ar = this.getResources().obtainTypedArray(R.array.c);
        int len = ar.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = ar.getResourceId(i, -1);
        }
        // A TypedArray has to be recycled after use. The ids are copied into resIds first, so the
        // array can be released here.
        ar.recycle();

        return resIds;
    }

    /** 加载后续动画id组数据 */
    private int[] loadLandAnimIds() {
        // Same loading steps over the second array. These frames are used for both orientations
        // despite the method name.
        TypedArray ar = this.getResources().obtainTypedArray(R.array.d);
        int len = ar.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = ar.getResourceId(i, -1);
        }
        // Recycled the same way as in loadPortraitAnimIds, after its ids have been copied.
        ar.recycle();

        return resIds;
    }
}
