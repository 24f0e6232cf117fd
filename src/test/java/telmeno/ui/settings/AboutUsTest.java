/*
 * Goes from the settings hub to About, checks the version label, and then, for the licence row and
 * the privacy row, opens the web activity and checks its title and the asset URL it loaded.
 * SettingsScreens.freshManagers is called first, before any screen opens.
 */
package telmeno.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.garnemex.bd310.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telmeno.ui.AboutUsActivity;
import telmeno.ui.SettingActivity;
import telmeno.ui.WebActivity;

/** About: the version, and the licence and privacy pages in the web screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void versionShownAndPagesOpenInTheWebScreen() throws Exception {
        SettingsScreens.freshManagers();
        SettingActivity hub = SettingsScreens.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        AboutUsActivity about = SettingsScreens.tapAndOpen(hub, R.id.setting_main_aboutus, AboutUsActivity.class);
        assertEquals("V1.0", SettingsScreens.text(about, R.id.setting_aboutus_tvvername));

        assertPage(about, R.id.setting_aboutus_relicense, R.string.about_us_License, "license_en.html");
        assertPage(about, R.id.setting_aboutus_reprivacy, R.string.about_us_PrivacyPolicy, "privacy_policy_en.html");
    }

    private void assertPage(AboutUsActivity about, int rowId, int titleId, String asset) throws Exception {
        WebActivity web = SettingsScreens.tapAndOpen(about, rowId, WebActivity.class);
        assertEquals(app.getString(titleId), SettingsScreens.text(web, R.id.web_Title));
        String url = shadowOf((WebView) web.findViewById(R.id.web_webVi)).getLastLoadedUrl();
        assertEquals("file:///android_asset/" + asset, url);
        // Opening the asset throws an IOException and fails the test if the asset is not packaged;
        // the stream is closed at once.
        app.getAssets().open(asset).close();
    }
}
