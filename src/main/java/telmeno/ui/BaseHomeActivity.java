/*
 * Base activity for the home screens: it hides the action bar, fits the window around display
 * cutouts, applies a stored locale on older API levels and switches keep-screen-on from connection
 * broadcasts. onCreate lays out the window once, sets keep-screen-on from the current Bluetooth
 * state and registers a receiver that later sets or clears that flag. onResume detects a cutout
 * only once per install, saves the result under the "isHasNotchUseSP" and "isHasNotchScreen"
 * preference keys, then lays out the window again. applyNotchLayout is the shared step that
 * onCreate, onResume and onConfigurationChanged all call. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package telmeno.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.widget.util.LocaleUtils;

import com.telmeno.util.LanguageUtils;
import com.telmeno.util.NotchUtil;
import com.telmeno.util.PrefsUtils;

/**
 * Subclasses get the window, locale and keep-screen-on handling by extending this class and
 * calling super in each lifecycle method it overrides.
 */
public class BaseHomeActivity extends AppCompatActivity {
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch this runs before any cutout detection has happened, so onResume calls
        // it again once detection has stored its result.
        applyNotchLayout();
        getSupportActionBar().hide();
        VehicleConnectManager sdkManager = VehicleConnectManager.getInstance();
        // Keep-screen-on is set here only when getBtConnectState() is positive and the user
        // preference is on; with state 0 the flag stays off until a state-3 broadcast arrives.
        if (sdkManager.getBtConnectState() > 0 && UnitConverter.isKeepScreenOn(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // At API 25 and below the locale is applied to this activity directly. On API 24 and 25
        // that happens only when "languageint" is neither -1 (the default when unset) nor 0. Lower
        // levels always apply it. Above 25, attachBaseContext handles the locale instead.
        if (Build.VERSION.SDK_INT <= 25) {
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1) {
                int languageint = (int) PrefsUtils.getPref(this, "languageint", -1);
                if (languageint != -1 && languageint != 0) {
                    LanguageUtils.applyLocale(this);
                }
            } else {
                LanguageUtils.applyLocale(this);
            }
        }
        // Only broadcasts with "type" 28 are handled. Their "state" extra 3 sets keep-screen-on,
        // still subject to the preference, and 4 clears it. Every other type or state is ignored.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    case 28:
                        int isOnline = intent.getIntExtra("state", 0);
                        switch (isOnline) {
                            case 3:
                                if (UnitConverter.isKeepScreenOn(BaseHomeActivity.this)) {
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
                                }
                                break;
                            case 4:
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    // 取消屏幕常亮
                                break;
                        }
                        break;
                }
            }
        };
        IntentFilter mFilter = new IntentFilter();//创建IntentFilter对象
        // DashHUDSettingFragment uses the same action string, so broadcasts sent there also reach
        // this receiver and are filtered by their "type" extra.
        mFilter.addAction("bluetooth---service---baseAllautophix");//添加Action
        registerReceiver(mReceiver, mFilter);//注册Receiver
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the single registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "isHasNotchUseSP" turns true on the first detection pass, so every later resume skips
        // detection and only reapplies the layout from the stored result.
        if (!(boolean) PrefsUtils.getPref(this, "isHasNotchUseSP", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28+ the cutout can be read only once the decor view has insets, so
                // detection is deferred into a one-time insets listener.
                getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        // The flag is written before the check, so detection never runs again even
                        // when no cutout is found.
                        PrefsUtils.putPref(BaseHomeActivity.this, "isHasNotchUseSP", true);
                        // 判断是否存在刘海屏
                        Window window = BaseHomeActivity.this.getWindow();
                        View decorView = window.getDecorView();
                        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            WindowInsets windowInsets = decorView.getRootWindowInsets();
                            if (windowInsets != null) {
                                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                                if (displayCutout != null) {
                                    // A cutout counts only when it has a non-empty list of
                                    // bounding rects. Only a positive result is written, so this
                                    // code never sets "isHasNotchScreen" back to false.
                                    if (displayCutout.getBoundingRects() != null && displayCutout.getBoundingRects().size() != 0) {
                                        PrefsUtils.putPref(BaseHomeActivity.this, "isHasNotchScreen", true);
                                    }
                                }
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            applyNotchLayout();
                            // The listener removes itself after its first call. It then hands the
                            // insets to the view's default handling so layout continues normally.
                            BaseHomeActivity.this.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
                            return v.onApplyWindowInsets(insets);
                        }
                        return null;
                    }
                });
            } else {
                // Below API 28, a series of NotchUtil probes runs in order. The first positive one
                // stores "isHasNotchScreen" true and stops the chain, and the layout is then
                // applied synchronously.
                PrefsUtils.putPref(this, "isHasNotchUseSP", true);
                if (NotchUtil.getIntProperty("ro.miui.notch", this) == 1) {
                    // 小米刘海屏
                    PrefsUtils.putPref(this, "isHasNotchScreen", true);
                } else {
                    if (NotchUtil.hasHuaweiNotch(this)) {
                        PrefsUtils.putPref(this, "isHasNotchScreen", true);
                    } else {
                        if (NotchUtil.isHuaweiFoldable(this)) {
                            PrefsUtils.putPref(this, "isHasNotchScreen", true);
                        } else {
                            if (NotchUtil.hasOppoNotch(this)) {
                                PrefsUtils.putPref(this, "isHasNotchScreen", true);
                            } else {
                                if (NotchUtil.hasVivoNotch(this)) {
                                    PrefsUtils.putPref(this, "isHasNotchScreen", true);
                                } else {
                                    if (NotchUtil.hasOtherNotch(this)) {
                                        PrefsUtils.putPref(this, "isHasNotchScreen", true);
                                    }
                                }
                            }
                        }
                    }
                }
                applyNotchLayout();
            }
        } else {
            applyNotchLayout();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Above API 25 the base context is wrapped with the LocaleUtils locale before super. At 25
        // and below every branch passes newBase unchanged, and the locale comes from LanguageUtils
        // in onCreate and onConfigurationChanged.
        if (Build.VERSION.SDK_INT>25){
            super.attachBaseContext(LocaleUtils.applyLocale(newBase, LocaleUtils.getLocale(newBase)));
        }else {
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1) {
                int languageint = (int) PrefsUtils.getPref(newBase, "languageint", -1);
                if (languageint != -1 && languageint != 0) {
                    super.attachBaseContext(newBase);
                }else {
                    super.attachBaseContext(newBase);
                }
            } else {
                super.attachBaseContext(newBase);
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs again here because applyNotchLayout chooses between hiding and showing the status
        // bar by orientation, which a rotation changes.
        applyNotchLayout();
        // Repeats the onCreate locale rule so the stored language still applies after each
        // configuration change.
        if (Build.VERSION.SDK_INT <= 25) {
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1) {
                int languageint = (int) PrefsUtils.getPref(this, "languageint", -1);
                if (languageint != -1 && languageint != 0) {
                    LanguageUtils.applyLocale(this);
                }
            } else {
                LanguageUtils.applyLocale(this);
            }
        }
    }


    /**
     * 给每个Activity的状态栏设置为 浅灰色
     */
    public void applyStatusBarColor(Activity activity) {
        // setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // translucent status is off, which is why both flags are changed first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.parseColor("#EAEAEA"));
        }
    }

    /**
     * 显示状态栏，支持全面屏
     */
    public void showStatusBar() {
        // Below API 30 visibility is controlled by window flags: FORCE_NOT_FULLSCREEN is added and
        // FULLSCREEN cleared. From 30 on it goes through the decor view's system UI visibility
        // instead.
        if (Build.VERSION.SDK_INT < 30) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * 隐藏状态栏，支持全面屏
     */
    public void hideStatusBar() {
        // Mirror of showStatusBar: it sets FULLSCREEN and clears FORCE_NOT_FULLSCREEN, so the two
        // methods can be toggled repeatedly without leftover flags.
        if (Build.VERSION.SDK_INT < 30) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * 适配刘海屏
     */
    private void applyNotchLayout() {
        // On cutout screens the status bar is colored, then hidden for any non-portrait
        // orientation (landscape or undefined) and shown in portrait. From API 28 content is also
        // kept out of the cutout area. Other screens go full screen unless the show-status-bar
        // preference is on.
        if (NotchUtil.isNotchScreen(this)) {
            applyStatusBarColor(this);
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                hideStatusBar();
            } else {
                showStatusBar();
            }
            // Any exception while updating the window attributes is swallowed, leaving the status
            // bar changes above in place.
            try {
                //内容不延伸到刘海区域
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Window window = getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                    window.setAttributes(lp);
                }
            }catch (Exception e){}

        } else {
            // This branch only ever adds FLAG_FULLSCREEN and never clears it, so turning the
            // preference on affects only the status bar color.
            if (!UnitConverter.isShowStatusBar(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                applyStatusBarColor(this);
            }
        }
    }


}
