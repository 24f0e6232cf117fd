/*
 * Shows the about screen: wires six tappable rows to one click handler, fills in a per-install ID
 * and the version name, and sets visibility and background by build variant. The ID is read from
 * preferences under "androiddeviceuuid"; when only the default comes back, a random UUID is made
 * and stored, so later visits show the same value. Clicks close the screen, open the update
 * screen, open WebActivity with a title and URL from ToolHelper, or show the share dialog.
 */
package com.garnemex.bd310.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnemex.obd.AppConstants;
import com.garnemex.obd.BaseActivity;
import com.garnemex.obd.R;
import com.garnemex.bd310.dialog.builder.SimpleDialogBuilder;
import com.garnemex.bd310.tool.LogUtil;
import com.garnemex.bd310.tool.PreferenceUtil;
import com.garnemex.bd310.tool.ToolHelper;
import com.garnemex.bd310.tool.VersionUtil;

import java.util.UUID;

/**
 * 关于软件
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView devInfoText;
    /**
     * 用于显示app的id
     */
    private TextView deviceIdText;

    private TextView versionText;

    private RelativeLayout rootLayout;

    private String version;

    /**
     * Supplies the license and privacy policy URLs passed to WebActivity.
     */
    private ToolHelper urlProvider;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_setting);

        // Set before initViews registers the listeners, since the license and privacy cases read
        // it.
        urlProvider = new ToolHelper();

        initViews();
    }

    private void initViews() {
        // 设置点击监听
        findViewById(R.id.about_us_setting_navi_Back).setOnClickListener(this);
        findViewById(R.id.about_us_License).setOnClickListener(this);
        findViewById(R.id.about_us_PrivacyPolicy).setOnClickListener(this);
        findViewById(R.id.about_us_ShareApp).setOnClickListener(this);
        findViewById(R.id.about_us_softwareupdate).setOnClickListener(this);
        findViewById(R.id.about_us_appid).setOnClickListener(this);
        //获取仅在特定版本下显示的textview
        devInfoText = (TextView) findViewById(R.id.ancelgone);
        //特定版本下显示该textview
        if (AppConstants.appVariant == AppConstants.brandedVariant) {
            devInfoText.setVisibility(View.VISIBLE);
        }

        //获取用于显示app的id的textview
        deviceIdText = (TextView) findViewById(R.id.tvappiddetail);

        //从磁盘中获取app的id
        String deviceId = (String) PreferenceUtil.get(this, "androiddeviceuuid", "asd");


        //如果获取不到，则是第一次运行程序，则生成AppId存到磁盘中
        if (deviceId.equals("asd")) {
            // Any stored value equal to the default is treated as absent and replaced with a fresh
            // UUID.
            deviceId = UUID.randomUUID().toString();
            PreferenceUtil.put(this, "androiddeviceuuid", deviceId);
            LogUtil.getInstance().log("第一次");
        } else {
            LogUtil.getInstance().log("第二次");
        }
        deviceIdText.setText(deviceId + "");

        //获取显示app版本的textview
        versionText = (TextView) findViewById(R.id.about_us_AppVersion);
        version = VersionUtil.getVersionName(this);
        // Shown with a V prefix, e.g. a version name 1.2.0 displays as V1.2.0.
        versionText.setText("V" + version);

        //获取页面主背景并设置颜色
        rootLayout = (RelativeLayout) findViewById(R.id.mainback);
        // The opposite test to the one above: the branded variant shows the extra text and keeps
        // the layout's own background, while every other variant gets the OBD background color.
        if (AppConstants.appVariant != AppConstants.brandedVariant) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the five ids below are handled; a click on any other registered view does nothing.
        switch (v.getId()) {
            case R.id.about_us_setting_navi_Back:
                finish();
                break;
            case R.id.about_us_softwareupdate:
                startActivity(new Intent(AboutUsActivity.this, SettingUpdateActivity.class));
                break;
            case R.id.about_us_License:
                //点击开源许可
                Intent licenseJumpIntent = new Intent(this, WebActivity.class);
                licenseJumpIntent.putExtra("Title", getResources().getString(R.string.about_us_License));
                licenseJumpIntent.putExtra("Url", urlProvider.getLicenseUrl());
                // Both web cases pass the same three keys, Title, Url and statestate set to 1; the
                // keys must match what WebActivity looks up.
                licenseJumpIntent.putExtra("statestate", 1);
                startActivity(licenseJumpIntent);
                break;
            case R.id.about_us_PrivacyPolicy:
                //隐私权限
                Intent PrivacyPolicyJumpIntent = new Intent(this, WebActivity.class);
                PrivacyPolicyJumpIntent.putExtra("Title", getString(R.string.about_us_PrivacyPolicy));
                PrivacyPolicyJumpIntent.putExtra("Url", urlProvider.getPrivacyPolicyUrl());
                PrivacyPolicyJumpIntent.putExtra("statestate", 1);
                startActivity(PrivacyPolicyJumpIntent);
                break;
            case R.id.about_us_ShareApp:
                //点击分享app
                showShareDialog();

                break;
        }
    }

    /**
     * 分享app的弹窗
     */
    private void showShareDialog() {
        // Builds a dialog with only a cancel button, which just dismisses it.
        SimpleDialogBuilder dialogBuilder = new SimpleDialogBuilder(this);
        dialogBuilder.setNegativeButton(R.string.obddialog_alert_Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialogBuilder.create().show();
    }
}
