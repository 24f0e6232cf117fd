/*
 * Exercises two home-screen paths under Robolectric: the flashlight tile switching the torch of a
 * shadow camera and counting its uses in preferences, and the help entry points that start the
 * help screens or show the FAQ web dialog. Both tests mark the first start as done through HomeRig
 * before launching HomeActivity. The help test also pairs the simulated adapter and brings the SDK
 * up before launch, so the reconnect button has an adapter list to open. Tiles are clicked by
 * position through a listener read by reflection from the slide view.
 */
package telmeno.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.telmeno.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.lang.reflect.Field;

import telmeno.sim.SimBluetoothDevice;
import telmeno.sim.SimPairing;
import telmeno.ui.HomeActivity;
import telmeno.widget.ancelhome.ScrollSlideView;

/** The flashlight tile (Robolectric's camera service as the torch) and the help pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class FlashlightHelpTest {

    @Test
    public void flashlightTileTogglesTheTorchAndCountsUses() throws Exception {
        HomeRig.pastFirstStart();
        HomeActivity home = HomeRig.launch();
        // The flash feature and camera "0" are registered only after launch, so the tile is
        // expected to look them up when it is clicked.
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager camera = (CameraManager) home.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        ScrollSlideView.OnItemClickListener tiles = tiles(home);
        // Position 7 is the flashlight tile: the first click turns torch mode on for camera "0"
        // and the second turns it off.
        tiles.onItemClick(7);
        assertTrue(shadowOf(camera).getTorchMode("0"));
        tiles.onItemClick(7);
        assertFalse(shadowOf(camera).getTorchMode("0"));
        // After one on click and one off click the counter reads 1, so only one of the two clicks
        // is counted; 0 is the default when the key was never written.
        assertEquals(1, (int) (Integer) PrefsUtils.getPref(home, "userinfo_moduleflashlight_times", 0));
    }

    @Test
    public void helpOpensTheHelpCentreAndThePages() throws Exception {
        // Pairing and the SDK setup come before launch so the reconnect button below opens a list
        // with a bonded adapter in it.
        SimPairing.pair("/profiles/default.json");
        HomeRig.pastFirstStart();
        HomeRig.sdkUp();
        HomeActivity home = HomeRig.launch();

        home.findViewById(R.id.obd_titleenter).performClick();
        // getNextStartedActivity removes the intent it returns, so this check consumes the
        // help-centre start before the feedback check below reads the next one.
        assertEquals("telmeno.ui.help.HelpActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // "Cannot find my adapter" in the adapter list opens the FAQ.
        home.findViewById(R.id.ancel_mainobd_reconnect).performClick();
        // The list appears only after asynchronous work, so await pumps the main looper until a
        // dialog holds the not-found entry or 30 seconds pass.
        HomeRig.await("the paired adapters", () -> HomeRig.dialogWith(R.id.obd_pop_re_connotfind) != null);
        HomeRig.click(HomeRig.dialogWith(R.id.obd_pop_re_connotfind), R.id.obd_pop_re_connotfind);
        Dialog faq = HomeRig.dialogWith(R.id.webtoast_webview);
        assertNotNull(faq);
        assertEquals(home.getString(R.string.helpfaqtitle), ((TextView) faq.findViewById(R.id.webtoasttvtitle)).getText().toString());
        // The FAQ page is a bundled asset, checked through the WebView shadow's last loaded URL
        // rather than by rendering it.
        assertEquals("file:///android_asset/HelpFAQEn.html",
                shadowOf((WebView) faq.findViewById(R.id.webtoast_webview)).getLastLoadedUrl());
        HomeRig.click(faq, R.id.webtoastbtnfeedback);
        assertEquals("telmeno.ui.help.HelpFeedBackActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The module prompt's help button (bus type 24, direction 2) opens the FAQ at problem 3.
        Intent help = new Intent("bluetooth---service---baseAllautophix");
        help.putExtra("type", 24);
        help.putExtra("direction", 2);
        // idle runs the broadcast receiver on the main looper; dialogWith searches from the newest
        // dialog, so the URL read is the one loaded for this broadcast.
        home.sendBroadcast(help);
        HomeRig.idle();
        assertEquals("file:///android_asset/HelpFAQEn.html#promble3",
                shadowOf((WebView) HomeRig.dialogWith(R.id.webtoast_webview).findViewById(R.id.webtoast_webview)).getLastLoadedUrl());
    }

    /**
     * Reads the slide view's private onItemClickListener so tiles can be clicked by position
     * without finding their views; the reflection throws if the field is renamed.
     */
    static ScrollSlideView.OnItemClickListener tiles(HomeActivity home) throws Exception {
        Field field = ScrollSlideView.class.getDeclaredField("onItemClickListener");
        field.setAccessible(true);
        return (ScrollSlideView.OnItemClickListener) field.get(home.findViewById(R.id.home_slide_linear));
    }
}
