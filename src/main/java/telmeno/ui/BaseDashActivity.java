/*
 * Base for dashboard-style screens that repeats BaseActivity's locale, orientation and
 * keep-screen-on logic but forces full screen. Full screen is set in onCreate and again on every
 * configuration change, and on notched devices onResume and onConfigurationChanged then restyle
 * the status bar by orientation. Unlike BaseActivity, it runs no notch detection of its own and
 * only reads the stored notch result. The keep-screen-on receiver is registered in onCreate and
 * unregistered in onDestroy.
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
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.widget.util.LocaleUtils;

import com.telmeno.util.LanguageUtils;
import com.telmeno.util.NotchUtil;
import com.telmeno.util.PrefsUtils;

public class BaseDashActivity extends AppCompatActivity {

    private BroadcastReceiver screenFlagReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is the starting state for every subclass. On a notched device in portrait,
        // showStatusBar in onResume clears it again.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        // Same rule as BaseActivity: keep the screen on only when a connection state above 0 is
        // reported and the preference allows it.
        if (VehicleConnectManager.getInstance().getBtConnectState() > 0 && UnitConverter.isKeepScreenOn(BaseDashActivity.this)) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        int currentapiVersion = Build.VERSION.SDK_INT;
        // On API 24 and 25 LanguageUtils runs only when languageint is neither -1 nor 0.
        // attachBaseContext covers exactly those two values instead, so each case is handled once.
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
        // 0 follows the user setting, 1 locks portrait and 2 locks landscape; other values keep
        // the current request.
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

                // An intent without the type extra reads as -1 and is ignored; the state defaults
                // to 0, which matches neither case.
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
        filter.addAction("bluetooth---service---baseAllautophix");
        registerReceiver(screenFlagReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity and Android would report it as leaked.
        unregisterReceiver(screenFlagReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the stored notch result on each resume; devices without a notch keep the
        // full-screen flag from onCreate untouched.
        boolean hasNotch = NotchUtil.hasNotchScreen(this);
        if (hasNotch) {
            applyStatusBarStyle(this);
            // Example: a notched phone in landscape hides the status bar, and turned to portrait
            // it shows the bar again, which clears FLAG_FULLSCREEN below API 30.
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                hideStatusBar();
            } else showStatusBar();
            try {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // Keeps content out of the cutout on API 28 and up; any exception is swallowed
                    // so the screen still opens.
                    attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                    getWindow().setAttributes(attrs);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // API 26 and up always wrap with the saved locale. On 24 and 25 the wrap happens only for
        // languageint -1 or 0, and other values are left to LanguageUtils in onCreate.
        if(Build.VERSION.SDK_INT>25) {
            super.attachBaseContext(LocaleUtils.applyLocale(newBase, LocaleUtils.getLocale(newBase)));
        } else if (Build.VERSION.SDK_INT == 24||Build.VERSION.SDK_INT == 25) {
            int languageInt = (int) PrefsUtils.getPref(newBase, "languageint", -1);
            if(languageInt==-1||languageInt==0){
                super.attachBaseContext(LocaleUtils.applyLocale(newBase, LocaleUtils.getLocale(newBase)));
            }else{
                super.attachBaseContext(newBase);
            }
        }else super.attachBaseContext(newBase);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Full screen is forced again first, so the notch branch below starts from the same state
        // as in onCreate.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
        }
        // Locale rule repeated from onCreate, so older APIs keep the chosen language after the
        // configuration change.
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
     * Same as BaseActivity's version, except that the status bar is painted white.
     */
    public void applyStatusBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * API 30 and up use system UI visibility flags instead of window flags.
     */
    public void showStatusBar() {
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

}
