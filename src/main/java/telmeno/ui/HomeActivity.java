package telmeno.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.app.AppState;
import telmeno.logic.ConnectHelper;
import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.bll.net.HttpClient;
import telmeno.bll.net.ResponseCallback;
import telmeno.dal.BeanMemberAll;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.MaskDialog;
import telmeno.widget.util.LocalizedUrls;
import telmeno.widget.util.PrivacyDialog;

import com.garnemex.bd310.R;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ScreenUtil;
import com.telmeno.util.ToastUtil;
import com.telmeno.util.WebViewHelper;

/**
 * APP入口主页
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * press.
     */
    private long lastBackPressTime = 0;
    private RadioButton mainJumpToObd, mainJumpToVehicle, mainJumpToMember;
    /**
     * Fragment currently shown in main_replace; null until the first showFragment call.
     */
    private Fragment currentFragment;
    private Fragment obdFragment;
    private MainVehicleFragment vehicleFragment;
    private MainMemberFragment memberFragment;
    private TextView bottomObdTitle;
    private ImageView bottomVehicleTitle, bottomMemberTitle;

    private ConnectHelper connectHelper;
    private VehicleConnectManager appManager;
    private RelativeLayout mainView;
    /**
     * Starts at 0, which matches neither state, so the first global layout pass always sends a
     * broadcast.
     */
    private int orientationState = 0;//1 输入法弹起 2 输入法未弹起
    /**
     * Open help dialog; every dismiss path in showHelpDialog sets it back to null.
     */
    private HelpChartDialog helpChartDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver statusReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //只允许竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.home_activity);

        appManager = VehicleConnectManager.getInstance();

        connectHelper = new ConnectHelper();
        connectHelper.attach(this);

        //刘海屏处理
        if ((boolean)PrefsUtils.getPref(HomeActivity.this, "isHasNotchScreen", false)) {
            // A notch recorded in preferences or detected by UnitConverter removes the status bar
            // height from the stored screen height, e.g. 2340 minus 80 gives 2260; otherwise the
            // full height is stored.
            AppState.screenHeight = ScreenUtil.getScreenHeight(this) - ScreenUtil.getStatusBarHeight(this);
        } else {
            if (UnitConverter.hasNotchScreen(this)) {
                AppState.screenHeight = ScreenUtil.getScreenHeight(this) - ScreenUtil.getStatusBarHeight(this);
            } else {
                AppState.screenHeight = ScreenUtil.getScreenHeight(this);
            }
        }

        // Must run before performClick, since it binds the tab buttons and creates the fragments
        // that switchTab shows; performClick then goes through onClick to select the OBD tab.
        setupWindowFlags();
        mainJumpToObd.performClick();

        // Only type 1 opens the vehicle editor, so the type 2 and type 27 broadcasts this activity
        // sends on the same action are ignored by this receiver.
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("type", -1);
                if (type == 1) {
                    appManager.showVehicleEditor(HomeActivity.this);

                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bluetooth---service---baseAllautophix");
        registerReceiver(statusReceiver, intentFilter);

        if (!(boolean)PrefsUtils.getPref(this, "privateAndLicenseIAgree", false)) {
            PrivacyDialog privacyDialog = new PrivacyDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //我同意
                    showMaskDialog(HomeActivity.this);//版权蒙层

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拒绝
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    VehicleConnectManager.getInstance().startIntent(home, HomeActivity.this);
                    Process.killProcess(Process.myPid());

                }
            });
            privacyDialog.show(this);
        }

        SaveL saveL = SaveTool.getOutInstance().getById(1L);
        if (!saveL.getIsWelcome()) {
            appManager.saveCurrentVehicle("", "unknow", false, 51, "");
        }

        mainView = (RelativeLayout) findViewById(R.id.main_main_view);
        // onGlobalLayout runs on each layout pass of this view tree to track the soft keyboard.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
    }

    /**
     * Binds the tab buttons and bottom indicators and creates one instance of each tab fragment,
     * which switchTab reuses for the life of the activity.
     */
    private void setupWindowFlags() {
        //主页底部导航按钮
        mainJumpToObd = (RadioButton) findViewById(R.id.main_jumptoobd);
        mainJumpToObd.setOnClickListener(this);
        mainJumpToVehicle = (RadioButton) findViewById(R.id.main_jumptovehicle);
        mainJumpToVehicle.setOnClickListener(this);
        mainJumpToMember = (RadioButton) findViewById(R.id.main_jumptomember);
        mainJumpToMember.setOnClickListener(this);

        //主页底部导航样式
        bottomObdTitle = (TextView) findViewById(R.id.main_bottomshowobd);
        bottomVehicleTitle = (ImageView) findViewById(R.id.main_bottomshowvehicle);
        bottomMemberTitle = (ImageView) findViewById(R.id.main_bottomshowmember);

        //创建底部导航三个FRAGMENT
        obdFragment = new MainOBDFragment();
        vehicleFragment = new MainVehicleFragment();
        memberFragment = new MainMemberFragment();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_jumptoobd:
                switchTab(0);
                break;
            case R.id.main_jumptovehicle:
                // Before the vehicle tab is shown, type 2 is broadcast on the shared action for
                // other receivers.
                Intent intent = new Intent("bluetooth---service---baseAllautophix");
                intent.putExtra("type", 2);
                sendBroadcast(intent);

                switchTab(1);
                break;
            case R.id.main_jumptomember:
                switchTab(2);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the chosen tab's button unclickable so that a repeat tap does nothing, and re-enables
     * the other two. It then updates the indicator colour and images and shows that tab's
     * fragment. Choosing the member tab also starts the member info request.
     */
    private void switchTab(int i) {
        switch (i) {
            case 0:
                mainJumpToObd.setClickable(false);
                mainJumpToVehicle.setClickable(true);
                mainJumpToMember.setClickable(true);

                bottomObdTitle.setTextColor(getResources().getColor(R.color.changeOTAPriTvColor));
                bottomVehicleTitle.setImageResource(R.drawable.mainviche_discli);
                bottomMemberTitle.setImageResource(R.drawable.mainmember_discli);
                showFragment(obdFragment);
                break;
            case 1:
                mainJumpToObd.setClickable(true);
                mainJumpToVehicle.setClickable(false);
                mainJumpToMember.setClickable(true);

                bottomObdTitle.setTextColor(getResources().getColor(R.color.changeOTAGrayTvColor));
                bottomVehicleTitle.setImageResource(R.drawable.mainviche_cli);
                bottomMemberTitle.setImageResource(R.drawable.mainmember_discli);
                showFragment(vehicleFragment);
                break;
            case 2:
                //请求会员信息
                fetchMemberInfo();

                mainJumpToObd.setClickable(true);
                mainJumpToVehicle.setClickable(true);
                mainJumpToMember.setClickable(false);

                bottomObdTitle.setTextColor(getResources().getColor(R.color.changeOTAGrayTvColor));
                bottomVehicleTitle.setImageResource(R.drawable.mainviche_discli);
                bottomMemberTitle.setImageResource(R.drawable.mainmember_cli);
                showFragment(memberFragment);
                break;
            default:
                break;
        }
    }

    /**
     * On the first call the target is added and becomes current, so the next check finds them
     * equal and does nothing more. Later calls hide the current fragment and either add the
     * target, if it was never added, or show it, so fragments are kept rather than recreated.
     * commitAllowingStateLoss lets the switch go through even after state has been saved.
     */
    private void showFragment(Fragment targetFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment == null) {
            fragmentTransaction.add(R.id.main_replace, targetFragment).commitAllowingStateLoss();
            currentFragment = targetFragment;
        }
        if (currentFragment != targetFragment) {
            if (!targetFragment.isAdded()) {
                //隐藏当前FRAGMENT，添加下一个FRAGMENT
                fragmentTransaction.hide(currentFragment).add(R.id.main_replace, targetFragment).commitAllowingStateLoss();
            } else {
                //隐藏当前FRAGMENT，显示下一个FRAGMENT
                fragmentTransaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
            }
            currentFragment = targetFragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1 it waits one second on the calling thread, then runs command 204
        // through VehicleConnectManager only if a Bluetooth adapter exists and is enabled.
        if (requestCode == 1) {
            try {
                Thread.sleep(1000);
                final BluetoothAdapter adapter2 = BluetoothAdapter.getDefaultAdapter();
                if (adapter2 != null && adapter2.isEnabled()) {
                    appManager.runCommand(204);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last toast shows the toast and restarts the window;
        // a second press within it goes to the home screen and kills the process. Presses at 0 and
        // 1500 ms exit, while presses at 0 and 2500 ms show two toasts.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            String btn2String = getResources().getString(R.string.clickagaintoexittheapp);
            ToastUtil.show(this, btn2String, 0);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VehicleConnectManager.getInstance().startIntent(home, HomeActivity.this);
            Process.killProcess(Process.myPid());
        }
    }


    /**
     * Userinfo获取
     */

    private void fetchMemberInfo() {
        // Requests member info only while the "obdmatelogin" preference is false; otherwise the
        // member fragment's code text is left unchanged.
        if (!(boolean)PrefsUtils.getPref(this, "obdmatelogin", false)) {
            HttpClient.getInstance().request(this, "http://m.service.example:8080/TMS/app.do?v=2&cmd=100", null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
                @Override
                public void onSuccess(BeanMemberAll data) {
                    // A response that has a code sets it as the member fragment's verify code
                    // text; a null response or null code clears it.
                    if (data != null && data.getCode() != null) {
                        memberFragment.setVerifyCodeText(data.getCode());
                    } else {
                        memberFragment.setVerifyCodeText("");
                    }
                }

                // Every failure callback clears the code text; only the no-network case also shows
                // a toast.
                @Override
                public void onEmpty() {
                    memberFragment.setVerifyCodeText("");
                }

                @Override
                public void onNoNetwork() {
                    memberFragment.setVerifyCodeText("");
                    ToastUtil.show(HomeActivity.this, getResources().getString(R.string.onnonet), 0);
                }

                @Override
                public void onTimeout() {
                    memberFragment.setVerifyCodeText("");
                }

                @Override
                public void onServerError() {
                    memberFragment.setVerifyCodeText("");
                }

                @Override
                public void onParseError() {
                    memberFragment.setVerifyCodeText("");
                }

                @Override
                public void onRequestFailed() {
                    memberFragment.setVerifyCodeText("");
                }

                @Override
                public void onStatusError() {
                    memberFragment.setVerifyCodeText("");
                }

                @Override
                public void onDataError() {
                    memberFragment.setVerifyCodeText("");
                }

                @Override
                public void onConnectError() {
                    memberFragment.setVerifyCodeText("");
                }

                @Override
                public void onOtherError() {
                    memberFragment.setVerifyCodeText("");
                }

                @Override
                public void onFinish() {

                }

            });
        }
    }

    //第一次安装启动App弹出版权蒙层
    private void showMaskDialog(Context context) {
        // Runs only until the "maskClickIgotIt" preference is set, so later launches skip it. The
        // acknowledge button sets the welcome flag on saved-state record 1, requests permissions,
        // stores the preference and then opens the connection help dialog.
        if (!(boolean)PrefsUtils.getPref(context, "maskClickIgotIt", false)) {
            final MaskDialog mDialog = new MaskDialog(context);
            View toastDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_main_mask, null);
            RelativeLayout toastCancelBtn = (RelativeLayout) toastDialogView.findViewById(R.id.mainmaskcontentviewthree);
            toastCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaveL saveL = SaveTool.getOutInstance().getById(1L);
                    saveL.setiIsWelcome(true);
                    SaveTool.getOutInstance().upDateById(saveL);

                    appManager.requestPermissions(HomeActivity.this);

                    PrefsUtils.putPref(context, "maskClickIgotIt", true);
                    mDialog.dismiss();
                    //版权蒙版弹窗完成后再弹设备连接说明弹窗
                    showHelpDialog(1);
                }
            });
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        event.getAction();
                    }
                    // Returns false for every key, so key handling is left to the dialog's default
                    // behaviour.
                    return false;
                }
            });

            appManager.showFullDialog(mDialog, false, toastDialogView,false);

        }
    }


    //弹窗
    private void showHelpDialog(int option) {
        // The FAQ page and title are the defaults. Option 1 switches to the connection instruction
        // title and the help home page with a step anchor, option 3 appends an anchor to the FAQ
        // page, and option 2 or any other value keeps the FAQ page.
        LocalizedUrls localizedUrls = new LocalizedUrls();
        String url = localizedUrls.helpFaqUrl(HomeActivity.this);
        String title = getResources().getString(R.string.helpfaqtitle);

        switch (option) {
            case 1:
                title = getResources().getString(R.string.deviceconnectioninstruction);
                url = localizedUrls.helpHomeUrl(HomeActivity.this) + "#step2";
                break;
            case 2:
                url = localizedUrls.helpFaqUrl(HomeActivity.this);
                break;
            case 3:
                String url1 = localizedUrls.helpFaqUrl(HomeActivity.this);
                url = url1 + "#promble3";
                break;
        }

        helpChartDialog = new HelpChartDialog(HomeActivity.this, true);
        // On notched screens the dialog built with the boolean flag is replaced by one from the
        // single-argument constructor.
        if (UnitConverter.hasNotchScreen(HomeActivity.this)) {
            helpChartDialog = new HelpChartDialog(HomeActivity.this);
        }
        View toastDialogView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.dialog_webtoasthtml, null);
        //弹窗背景MAIN
        RelativeLayout mainDialog = (RelativeLayout) toastDialogView.findViewById(R.id.webtoastmain);
        RelativeLayout mainBase = (RelativeLayout) toastDialogView.findViewById(R.id.webtoastshow);
        //弹窗标题
        ((TextView) toastDialogView.findViewById(R.id.webtoasttvtitle)).setText(title);

        WebView showWebView = (WebView) toastDialogView.findViewById(R.id.webtoast_webview);
        Button closeBtn = (Button) toastDialogView.findViewById(R.id.webtoastbtncomplete);
        WebViewHelper webViewHelper = new WebViewHelper(HomeActivity.this, 1);
        showWebView.getSettings().setTextZoom(100);                                                         //防止字体缩放
        showWebView.getSettings().setBuiltInZoomControls(true);                                            //启用内置缩放控件
        showWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);                         //js打开新窗口
        showWebView.getSettings().setGeolocationEnabled(true);                                             //启用定位
        showWebView.getSettings().setDomStorageEnabled(true);                                              //DOM storage API功能 使用javascript缓存
        showWebView.getSettings().setDatabaseEnabled(true);                                              //启用数据库存储
        //支持viewport
        showWebView.getSettings().setUseWideViewPort(true);
        //是否允许访问文件
        showWebView.getSettings().setAllowFileAccess(true);
        //支持缩放
        showWebView.getSettings().setSupportZoom(true);
        showWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        showWebView.getSettings().setLoadWithOverviewMode(true);
        //插件支持
        showWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //缓存模式
        showWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //文字放大
        showWebView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        //硬件加速
        showWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // WebViewHelper starts the page load and is given the id of the progress view in the
        // dialog layout.
        webViewHelper.load(showWebView, url, R.id.web_progress);
        showWebView.getSettings().setJavaScriptEnabled(true);

        //弹窗消失实现
        mainDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpChartDialog.dismiss();
                helpChartDialog = null;
            }
        });
        // The empty listener makes the inner content clickable, so taps inside it are consumed
        // there and only taps on the outer background dismiss the dialog.
        mainBase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                helpChartDialog.dismiss();
                helpChartDialog = null;
            }
        });

        // The feedback row and its divider are hidden in this dialog; the feedback button below
        // still gets a listener that dismisses the dialog and opens HelpFeedBackActivity.
        RelativeLayout reFeedBack = (RelativeLayout) toastDialogView.findViewById(R.id.webtoastrefeedback);
        reFeedBack.setVisibility(View.GONE);
        ImageView viewLineH1 = (ImageView) toastDialogView.findViewById(R.id.webtoastview_centerline);
        viewLineH1.setVisibility(View.GONE);


        Button feedBack = (Button) toastDialogView.findViewById(R.id.webtoastbtnfeedback);
        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpChartDialog.dismiss();
                helpChartDialog = null;

                Intent intentFeedBack = new Intent(HomeActivity.this, HelpFeedBackActivity.class);
                VehicleConnectManager.getInstance().startIntent(intentFeedBack, HomeActivity.this);
            }
        });

        // Any key event dismisses the dialog and clears the field; returning false also leaves the
        // event to default handling.
        helpChartDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                helpChartDialog.dismiss();
                helpChartDialog = null;
                return false;
            }
        });
        appManager.showFullDialog(helpChartDialog, true, toastDialogView, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        int turnToAty = (int) PrefsUtils.getPref(HomeActivity.this, "restartAty", 0);
        // A stored value of 10086 restarts this activity with its own intent; the preference is
        // reset to 0 first so that the new instance does not restart again.
        if (turnToAty == 10086) {
            PrefsUtils.putPref(HomeActivity.this, "restartAty", 0);
            Intent intent = getIntent();
            finish();
            VehicleConnectManager.getInstance().startIntent(intent, HomeActivity.this);
        }
    }

    /**
     * 动态判断输入法是否弹起
     */
    @Override
    public void onGlobalLayout() {
        //获取当前屏幕的方向
        int currentOrientation = getResources().getConfiguration().orientation;
        int orientation = 0;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏的处理
            int Heightdiff = mainView.getRootView().getHeight() - mainView.getHeight();
            if (Heightdiff > 100) {
                orientation = 1;
            } else {
                orientation = 2;
            }

        } else {
            //横屏的处理
            int Widthdiff = mainView.getRootView().getWidth() - mainView.getWidth();
            if (Widthdiff > 100) {
                //横屏了且输入法弹起了
                orientation = 1;
            } else {
                //横屏了且输入法没弹起
                orientation = 2;
            }

        }
        // Broadcasts type 27 on the shared action only when the state changes, not on every layout
        // pass.
        if (orientationState != orientation) {
            orientationState = orientation;
            Intent intent = new Intent("bluetooth---service---baseAllautophix");
            intent.putExtra("type", 27);
            sendBroadcast(intent);
        }
    }
}
