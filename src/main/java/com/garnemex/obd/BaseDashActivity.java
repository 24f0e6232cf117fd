/*
 * Base screen for dashboard activities: the window is always fullscreen with the action bar
 * hidden, and the app language is applied by the same version rule as BaseActivity, split between
 * attachBaseContext and the two lifecycle methods. Unlike BaseActivity there is no orientation or
 * UnitSettings choice and no keep-screen-on handling.
 */
package com.garnemex.obd;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.garnemex.bd310.tool.DeviceUtil;
import com.garnemex.bd310.tool.LanguageUtil;
import com.garnemex.bd310.tool.LocaleUtil;
import com.garnemex.bd310.tool.PreferenceUtil;

public class BaseDashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both branches set the same flag, so tablets and phones alike go fullscreen.
        if (DeviceUtil.isTablet(BaseDashActivity.this)) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getSupportActionBar().hide();

        // Up to Android 7.1 the app language is applied here; on 7.0/7.1 only if one was chosen explicitly
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1) {
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N ||
                    android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1) {
                // A value of -1 (unset) or 0 means no explicit choice; attachBaseContext has then
                // already wrapped the context with the stored locale, so setLanguage is skipped.
                int setLocale = (int) PreferenceUtil.get(BaseDashActivity.this, "languageint", -1);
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
        // API 26 and up: the locale is applied by wrapping the context. API 24 and 25: the context
        // is wrapped only when no explicit language is stored, otherwise onCreate applies it.
        // Below 24: the context is attached unchanged and onCreate applies the language.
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
        // Fullscreen is set again after every configuration change, such as a rotation.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Language is reapplied with the same version rule as onCreate.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1) {
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N ||
                    android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1) {

                int setLocale = (int) PreferenceUtil.get(BaseDashActivity.this, "languageint", -1);
                if (setLocale != -1 && setLocale != 0) {
                    LanguageUtil.setLanguage(this);
                }

            } else {
                LanguageUtil.setLanguage(this);
            }
        }
    }
}
