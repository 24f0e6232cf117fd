/*
 * Covers the first start and the home screen shell without the Bluetooth simulator: privacy
 * dialog, mask, permission request and connection guide on a fresh install, refusing the terms,
 * the three tabs while the SDK stays uninitialised, and pressing back twice to exit. The
 * fresh-install and refusal tests launch on an empty sandbox; the others mark the first start as
 * done first, so no privacy dialog blocks the screen. Leaving the app is checked by a started home
 * intent and ShadowProcess's record that the process was killed.
 */
package telmeno.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.telmeno.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import telmeno.dal.SaveTool;
import telmeno.dal.VehicleTool;
import telmeno.logic.VehicleConnectManager;
import telmeno.ui.HomeActivity;
import telmeno.ui.MainMemberFragment;
import telmeno.ui.MainOBDFragment;
import telmeno.ui.MainVehicleFragment;

/** The start: privacy, mask, permissions, connection guide; the tabs; leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void freshInstallAcceptingLeadsToMaskPermissionsAndGuide() {
        // No first-start preferences are set, so this launch sees a fresh install.
        HomeActivity home = HomeRig.launch();
        // The default vehicle is made active on the first start.
        assertEquals(1, VehicleTool.getOutInstance().quellAll().size());
        // Record 1's vehicle number holds the active vehicle's id, 1 for the default vehicle.
        assertEquals(1L, (long) SaveTool.getOutInstance().getById(1L).getVehicleNum());

        Dialog privacy = HomeRig.dialogWith(R.id.btn_notagree);
        assertNotNull(privacy);
        assertTrue(((TextView) privacy.findViewById(R.id.tv_delete_clickone)).getText().toString().contains("Privacy Policy"));
        // Accepting stores the agreement before the mask dialog appears.
        HomeRig.click(privacy, R.id.btn_display_remove_ok);
        assertTrue((Boolean) PrefsUtils.getPref(home, "privateAndLicenseIAgree", false));

        Dialog mask = HomeRig.dialogWith(R.id.mainmaskcontentviewthree);
        assertNotNull(mask);
        // Tapping the mask content sets the welcome flag and starts the permission screen.
        HomeRig.click(mask, R.id.mainmaskcontentviewthree);
        assertTrue(SaveTool.getOutInstance().getById(1L).getIsWelcome());
        Intent permission = shadowOf(home).getNextStartedActivity();
        assertEquals("com.zwh.easy.permissions.PermissionActivity", permission.getComponent().getClassName());

        // The guide opens at the step2 anchor of the bundled home help page.
        Dialog guide = HomeRig.dialogWith(R.id.webtoast_webview);
        assertEquals(home.getString(R.string.deviceconnectioninstruction),
                ((TextView) guide.findViewById(R.id.webtoasttvtitle)).getText().toString());
        WebView page = (WebView) guide.findViewById(R.id.webtoast_webview);
        assertEquals("file:///android_asset/HelpHomePageEn.html#step2", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void refusingThePrivacyTermsLeavesTheApp() {
        HomeActivity home = HomeRig.launch();
        HomeRig.click(HomeRig.dialogWith(R.id.btn_notagree), R.id.btn_notagree);
        Intent started = shadowOf(home).getNextStartedActivity();
        // Refusing sends a home intent and kills the process, and the agreement preference stays
        // unset.
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse((Boolean) PrefsUtils.getPref(home, "privateAndLicenseIAgree", false));
    }

    @Test
    public void withTheSdkRefusedTheHomeScreenShowsAndTabsSwitch() throws Exception {
        HomeRig.pastFirstStart();
        HomeActivity home = HomeRig.launch();
        // Without HomeRig.sdkUp the SDK's init refuses, so its initialised flag stays false, yet
        // the home screen still shows with Connect.
        assertFalse(HomeRig.initialized(VehicleConnectManager.getInstance().getTelmeno()));
        assertNull(HomeRig.dialogWith(R.id.btn_notagree));
        assertEquals(home.getString(R.string.connect),
                ((TextView) home.findViewById(R.id.ancel_mainobd_tvbt)).getText().toString());

        // Tab switches run as fragment transactions, so idle lets the hide and show take effect
        // before isHidden is read.
        home.findViewById(R.id.main_jumptovehicle).performClick();
        HomeRig.idle();
        assertTrue(fragment(home, MainOBDFragment.class).isHidden());
        assertFalse(fragment(home, MainVehicleFragment.class).isHidden());
        assertEquals("Car1", ((TextView) home.findViewById(R.id.tv_vehicle_showmode_name)).getText().toString());

        home.findViewById(R.id.main_jumptomember).performClick();
        HomeRig.idle();
        assertTrue(fragment(home, MainVehicleFragment.class).isHidden());
        assertFalse(fragment(home, MainMemberFragment.class).isHidden());

        home.findViewById(R.id.main_jumptoobd).performClick();
        HomeRig.idle();
        assertFalse(fragment(home, MainOBDFragment.class).isHidden());
        assertTrue(fragment(home, MainMemberFragment.class).isHidden());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeRig.pastFirstStart();
        HomeActivity home = HomeRig.launch();
        // No time is advanced between the two presses, so the second falls within the two-second
        // window.
        home.onBackPressed();
        // The first press only shows the toast and does not kill the process.
        assertEquals(home.getString(R.string.clickagaintoexittheapp), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        home.onBackPressed();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Returns the first added fragment of the given class and fails with its simple name when the
     * tab was never added.
     */
    private static Fragment fragment(HomeActivity home, Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }
}
