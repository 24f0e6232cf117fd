/*
 * Shared base for the app's screens that applies the saved locale, orientation, keep-screen-on and
 * status bar or notch rules to every subclass. On API 26 and up the locale comes from
 * attachBaseContext; on older APIs it comes from LanguageUtils in onCreate and
 * onConfigurationChanged. A broadcast receiver, registered in onCreate and released in onDestroy,
 * lets another component switch the keep-screen-on flag while the screen is open. onResume runs
 * notch detection once and caches the result in preferences, and setupWindowFlags then chooses
 * between notch handling and the full-screen preference.
 */
package telmeno.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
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

public class BaseActivity extends AppCompatActivity {

    /**
     * Created and registered in onCreate and unregistered in onDestroy. The two must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private BroadcastReceiver screenFlagReceiver;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // First pass of the private status-bar setup; onResume calls it again after notch
        // detection may have changed the stored result.
        setupWindowFlags();
        getSupportActionBar().hide();
        // Keep-screen-on is set at creation only when a connection state above 0 is reported and
        // the user preference allows it; the receiver can change it later.
        if (VehicleConnectManager.getInstance().getBtConnectState() > 0 && UnitConverter.isKeepScreenOn(BaseActivity.this)) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Locale rule for older APIs: 23 and below always apply LanguageUtils, while 24 and 25
        // apply it only when languageint holds a value other than -1 or 0. API 26 and up skip it
        // because attachBaseContext has already wrapped the context.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion <= 25) {
            if (currentapiVersion == 24 || currentapiVersion == 25) {
                int languageInt = (int) PrefsUtils.getPref(this, "languageint", -1);
                if (languageInt != -1 && languageInt != 0) {
                    LanguageUtils.applyLocale(this);
                }
            } else {
                LanguageUtils.applyLocale(this);
            }
        }
        // A stored orientation of 0 follows the user setting, 1 locks portrait and 2 locks
        // landscape; any other value leaves the requested orientation unchanged.
        switch (UnitConverter.getScreenOrientation(this)) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
        screenFlagReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Missing extras read as type -1 and state 0, which match no case, so such
                // broadcasts change nothing.
                int type = intent.getIntExtra("type", -1);
                // type 28 switches the keep-screen-on flag: state 3 sets it, state 4 clears it
                if (type == 28) {
                    int state = intent.getIntExtra("state", 0);
                    switch (state) {
                        case 3:
                            getWindow().setFlags(
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            break;
                        case 4:
                            getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        // Only this exact action string reaches the receiver.
        filter.addAction("bluetooth---service---baseAllautophix");
        registerReceiver(screenFlagReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenFlagReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set to true once detection has run, so the checks below happen only on the first resume
        // across launches; after that only setupWindowFlags runs.
        boolean isHasNotchUseSP = (boolean) PrefsUtils.getPref(this, "isHasNotchUseSP", false);
        if (!isHasNotchUseSP) {
            if (Build.VERSION.SDK_INT >= 28) {
                // On API 28 and up the cutout is known only after insets are dispatched, so
                // detection waits for the first insets callback on the decor view.
                getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                    PrefsUtils.putPref(BaseActivity.this, "isHasNotchUseSP", true);
                    // getDisplayCutout 需要 API 28
                    View decorView = getWindow().getDecorView();
                    if (decorView != null && Build.VERSION.SDK_INT >= 28) {
                        WindowInsets windowInsets = decorView.getRootWindowInsets();
                        if (windowInsets != null) {
                            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                            if (displayCutout != null) {
                                // A cutout with at least one bounding rectangle marks the device
                                // as notched; this code only ever sets the flag to true, never
                                // back to false.
                                if (displayCutout.getBoundingRects() != null && displayCutout.getBoundingRects().size() != 0) {
                                    PrefsUtils.putPref(BaseActivity.this, "isHasNotchScreen", true);
                                }
                            }
                        }
                    }
                    if (Build.VERSION.SDK_INT >= 28) {
                        setupWindowFlags();
                        // Removing the listener makes detection run once, and returning the view's
                        // own handling keeps normal inset processing.
                        getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
                        return v.onApplyWindowInsets(insets);
                    }
                    return null;
                });
            } else {
                PrefsUtils.putPref(this, "isHasNotchUseSP", true);
                // Below API 28 several vendor-specific checks are combined, and any one that
                // reports a notch sets isHasNotchScreen; for example, a property value of 1 is
                // enough on its own.
                int notchSize = NotchUtil.getSystemIntProperty("ro.miui.notch", BaseActivity.this);
                if (notchSize == 1
                        || NotchUtil.hasNotchInScreen(BaseActivity.this) || NotchUtil.hasNotchOnDisplay(BaseActivity.this) || NotchUtil.hasDisplayCutout(BaseActivity.this)) {
                    PrefsUtils.putPref(this, "isHasNotchScreen", true);
                }
                // All three branches end in setupWindowFlags; they differ only in whether the
                // notch flag is also stored.
                if (!NotchUtil.isNotchDevice(BaseActivity.this)) {
                    if (!NotchUtil.hasNotchFeature(BaseActivity.this)) {
                        setupWindowFlags();
                    } else {
                        PrefsUtils.putPref(this, "isHasNotchScreen", true);
                        setupWindowFlags();
                    }
                } else {
                    PrefsUtils.putPref(this, "isHasNotchScreen", true);
                    setupWindowFlags();
                }
            }
        } else {
            setupWindowFlags();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // API 26 and up wrap the base context with the saved locale. Every older API passes
        // newBase unchanged, including both branches for 24 and 25, and relies on LanguageUtils
        // later.
        if(Build.VERSION.SDK_INT>25) {
            super.attachBaseContext(LocaleUtils.applyLocale(newBase, LocaleUtils.getLocale(newBase)));
        } else if (Build.VERSION.SDK_INT == 24||Build.VERSION.SDK_INT == 25) {
            int languageInt = (int) PrefsUtils.getPref(newBase, "languageint", -1);
            if(languageInt==-1||languageInt==0){
                super.attachBaseContext(newBase);
            }else{
                super.attachBaseContext(newBase);
            }
        }else super.attachBaseContext(newBase);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplied because the status bar choice depends on orientation: a notched device hides
        // the bar in landscape and shows it in portrait.
        setupWindowFlags();
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion <= 25) {
            if (currentapiVersion == 24 || currentapiVersion == 25) {
                int languageInt = (int) PrefsUtils.getPref(this, "languageint", -1);
                if (languageInt != -1 && languageInt != 0) {
                    LanguageUtils.applyLocale(this);
                }
            } else {
                LanguageUtils.applyLocale(this);
            }
        }
    }

    /**
     * Opaque status bar in a fixed light grey. Translucency is cleared, and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
     */
    public void applyStatusBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#EAEAEA"));
        }
    }

    public void showStatusBar() {
        // Below API 30 window flags control the status bar; from API 30 the decor view's system UI
        // visibility is used instead.
        if (Build.VERSION.SDK_INT < 30) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public void hideStatusBar() {
        if (Build.VERSION.SDK_INT < 30) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * On notched screens the status bar is shown in portrait and hidden otherwise, and on API 28
     * and up content is kept out of the cutout area, with any failure ignored. Other screens go
     * full screen unless the user enabled the status bar, in which case they get the grey style.
     */
    private void setupWindowFlags() {
        boolean hasNotch = NotchUtil.hasNotchScreen(this);
        if (hasNotch) {
            applyStatusBarStyle(this);
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                hideStatusBar();
            } else showStatusBar();
            try {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                    getWindow().setAttributes(attrs);
                }
            } catch (Exception ignored) {
            }
        } else {
            if (!UnitConverter.isShowStatusBar(BaseActivity.this)) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                applyStatusBarStyle(this);
            }
        }
    }
}
