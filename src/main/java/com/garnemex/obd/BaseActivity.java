/*
 * Base screen that sets up window chrome and app language for the activities that extend it. In
 * onCreate and onConfigurationChanged the window goes fullscreen or gets a colored status bar,
 * chosen by tablet detection, orientation and UnitSettings, and onCreate hides the action bar.
 * Language handling is split by Android version between attachBaseContext and the two lifecycle
 * methods, all reading the stored "languageint" preference, so that on each version the language
 * is applied through exactly one of the two paths.
 */
package com.garnemex.obd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.garnemex.bd310.settings.UnitSettings;
import com.garnemex.bd310.tool.DeviceUtil;
import com.garnemex.bd310.tool.LanguageUtil;
import com.garnemex.bd310.tool.LocaleUtil;
import com.garnemex.bd310.tool.PreferenceUtil;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets decide by current orientation: anything other than portrait goes fullscreen,
        // while portrait keeps the status bar and colors it.
        if (DeviceUtil.isTablet(BaseActivity.this)) {
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                applyStatusBarColor(BaseActivity.this);
            }
        } else {
            // On phones the window is set fullscreen when UnitSettings.isFullScreen returns false,
            // and the status bar is colored when it returns true.
            if (!UnitSettings.isFullScreen(BaseActivity.this)) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                applyStatusBarColor(BaseActivity.this);

            }
        }

        getSupportActionBar().hide();

        // The keep-screen-on flag is either set or cleared on every create, so the window matches
        // the current setting.
        if (UnitSettings.isKeepScreenOn(this)) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Up to Android 7.1 the app language is applied here; on 7.0/7.1 only if one was chosen explicitly
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1) {
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N ||
                    android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1) {
                // A stored value of -1 (the default when unset) or 0 counts as no explicit choice;
                // attachBaseContext has then already wrapped the context, so setLanguage is
                // skipped. Example: on API 25 with languageint 3, attachBaseContext attaches
                // newBase unchanged and this call applies the language.
                int setLocale = (int) PreferenceUtil.get(BaseActivity.this, "languageint", -1);
                if (setLocale != -1 && setLocale != 0) {
                    LanguageUtil.setLanguage(this);
                }
            } else {
                LanguageUtil.setLanguage(this);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From API 26 the locale is applied by wrapping the base context before it is attached;
        // below API 24 newBase is attached unchanged and onCreate calls LanguageUtil.setLanguage
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            Context context = LocaleUtil.updateContext(newBase, LocaleUtil.getLocale(newBase));
            super.attachBaseContext(context);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N ||
                android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1) {
            int setLocale = (int) PreferenceUtil.get(newBase, "languageint", -1);
            if (setLocale != -1 && setLocale != 0) {
                super.attachBaseContext(newBase);
            } else {
                Context context = LocaleUtil.updateContext(newBase, LocaleUtil.getLocale(newBase));
                super.attachBaseContext(context);
            }
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (DeviceUtil.isTablet(BaseActivity.this)) {
            // Tablets: fullscreen in landscape, colored status bar in portrait
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                // Fullscreen is cleared first because a landscape pass may have set it; coloring
                // the status bar alone would leave it hidden.
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                applyStatusBarColor(BaseActivity.this);
            }
        }

        // Language is reapplied after a configuration change with the same version rule as
        // onCreate.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1) {
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N ||
                    android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1) {

                int setLocale = (int) PreferenceUtil.get(BaseActivity.this, "languageint", -1);
                if (setLocale != -1 && setLocale != 0) {
                    LanguageUtil.setLanguage(this);
                }
            } else {
                LanguageUtil.setLanguage(this);
            }
        }
    }

    /**
     * The status bar color only shows when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
     * FLAG_TRANSLUCENT_STATUS is cleared, so both flags are adjusted before the color is set;
     * below Lollipop nothing happens.
     */
    public static void applyStatusBarColor(Activity activity) {
        // check OS >= Android Lollipop 5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorOBDbackground));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }
}
