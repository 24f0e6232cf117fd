/*
 * Shows an about screen with the app version, a per-install identifier and an update badge. It
 * also has rows that open the update screen, the license and privacy pages, and a share dialog.
 * onCreate sets the layout and then binds every view, so the layout must be inflated before any
 * findViewById runs. The identifier is read from preferences and generated only when absent, so
 * later visits show the same value. Every navigation goes through
 * VehicleConnectManager.startIntent rather than a direct startActivity call.
 */
package telmeno.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.VehicleConnectManager;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.LocalizedUrls;

import com.garnemex.bd310.R;
import com.telmeno.util.AppInfo;
import com.telmeno.util.PrefsUtils;

import java.util.UUID;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView bnt_return;
    private RelativeLayout rel_update;
    private RelativeLayout rel_license;
    private RelativeLayout rel_privacy_policy;
    private RelativeLayout rel_share_app;
    private TextView tv_app_id;
    private ImageView iv_update_red_point;
    private TextView tv_version;
    private TextView text_statement;
    private RelativeLayout rel_web;
    /**
     * Source of the locale-dependent license and privacy URLs handed to WebActivity.
     */
    private LocalizedUrls getUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must come after setContentView, because every findViewById in setupWindowFlags searches
        // that layout and finds nothing before it is set.
        setupWindowFlags();
    }

     /**
      * Being private, this does not override BaseActivity's method of the same name, and
      * BaseActivity's lifecycle calls still reach only its own version. Here it binds views and
      * listeners and fills in the version, the identifier and the badge.
      */
     private void setupWindowFlags() {
         getUrl = new LocalizedUrls();
        bnt_return = (ImageView) findViewById(R.id.setting_aboutus_return);
        bnt_return.setOnClickListener(this);
        tv_version = (TextView) findViewById(R.id.setting_aboutus_tvvername);
        // The version name gets a "V" prefix, so a version name of 2.1.0 shows as V2.1.0.
        tv_version.setText("V" + AppInfo.getVersionName(this));

        rel_update = (RelativeLayout) findViewById(R.id.setting_aboutus_reupdata);
        rel_update.setOnClickListener(this);
        rel_license = (RelativeLayout) findViewById(R.id.setting_aboutus_relicense);
        rel_license.setOnClickListener(this);
        rel_privacy_policy = (RelativeLayout) findViewById(R.id.setting_aboutus_reprivacy);
        rel_privacy_policy.setOnClickListener(this);
        rel_share_app = (RelativeLayout) findViewById(R.id.setting_aboutus_reshareapp);
        rel_share_app.setOnClickListener(this);
        tv_app_id = (TextView) findViewById(R.id.setting_aboutus_tvappid);
        // The "asd" default acts as a not-yet-stored marker. On the first visit it triggers a
        // random UUID, which is saved under the same key, so later reads return that value and no
        // new one is made.
        String uuidString = (String) PrefsUtils.getPref(this, "androiddeviceuuid", "asd");
        if (uuidString.equals("asd")) {
            uuidString = UUID.randomUUID().toString();
            PrefsUtils.putPref(this, "androiddeviceuuid", uuidString);
        }
        tv_app_id.setText("" + uuidString);
        iv_update_red_point = (ImageView) findViewById(R.id.setting_aboutus_ivupdataredpoint);
        // Badge visibility follows the stored flag, which this screen only reads and never
        // changes.
        if ((boolean) PrefsUtils.getPref(this, "homeObdSettingRedPointShow", false)) {
            iv_update_red_point.setVisibility(View.VISIBLE);
        } else {
            iv_update_red_point.setVisibility(View.GONE);
        }
        rel_web = (RelativeLayout) findViewById(R.id.setting_aboutus_recomweb);
        rel_web.setOnClickListener(this);
        text_statement = (TextView) findViewById(R.id.setting_aboutus_tvstatement);

        // The statement text, the website row and its divider line are hidden on every visit,
        // whatever the settings hold.
        text_statement.setVisibility(View.GONE);
        rel_web.setVisibility(View.GONE);
        findViewById(R.id.setting_aboutus_ivcomwebshowline).setVisibility(View.GONE);
    }

    @Override
     public void onClick(View v) {
        // Dispatches on the clicked view id; an id with no matching case reaches default and does
        // nothing.
        switch (v.getId()) {
            case R.id.setting_aboutus_return:
                finish();
                break;
            case R.id.setting_aboutus_reupdata:
                Intent intent = new Intent(AboutUsActivity.this, SettingUpdateActivity.class);
                VehicleConnectManager.getInstance().startIntent(intent, AboutUsActivity.this);
                break;
            case R.id.setting_aboutus_relicense:
                Intent licenseIntent = new Intent(this, WebActivity.class);
                licenseIntent.putExtra("Title", AboutUsActivity.this.getResources().getString(R.string.about_us_License));
                licenseIntent.putExtra("Url", getUrl.licenseUrl(this));
                // Both web-page rows send the same three extras and differ only in the title and
                // the URL.
                licenseIntent.putExtra("statestate", 1);
                VehicleConnectManager.getInstance().startIntent(licenseIntent, AboutUsActivity.this);
                break;
            case R.id.setting_aboutus_reprivacy:
                Intent statementIntent = new Intent(this, WebActivity.class);
                statementIntent.putExtra("Title", getString(R.string.about_us_PrivacyPolicy));
                statementIntent.putExtra("Url", getUrl.privacyPolicyUrl(this));
                statementIntent.putExtra("statestate", 1);
                VehicleConnectManager.getInstance().startIntent(statementIntent, AboutUsActivity.this);
                break;
            case R.id.setting_aboutus_recomweb:
                Uri uri = Uri.parse("http://www.vendor.example");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                VehicleConnectManager.getInstance().startIntent(it, AboutUsActivity.this);
                break;
            case R.id.setting_aboutus_reshareapp:
                // The share dialog inflates its own layout, and only the cancel button gets a
                // handler, which dismisses the dialog.
                final CommonDialog dialog = new CommonDialog(this);
                View view = LayoutInflater.from(this).inflate(
                        R.layout.setting_aboutus_sharedialog, null);
                ImageView iv_qrcode = (ImageView) view.findViewById(R.id.dialog_qrcode_QRCode);
                Button btn_cancel = (Button) view.findViewById(R.id.dialog_qrcode_NegativeButton);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The custom view is passed to VehicleConnectManager for display; the dialog is
                // declared final so the cancel listener can dismiss it.
                VehicleConnectManager.getInstance().showFullDialog((Dialog) dialog, true, view, true);
                break;
            default:
                break;
        }
    }

}
