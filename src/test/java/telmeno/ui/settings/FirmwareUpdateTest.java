/*
 * Checks the firmware update screen, reached through the settings hub and About, with a simulated
 * adapter that is paired but not linked. @Before creates the link and drops it, then uses
 * reflection to point the SDK session's context at this test's application. linkFromTheScreen
 * picks the adapter in the screen's device dialog and waits for the connecting dialog to close.
 * The tests then check the version comparison, and a full upgrade whose progress dialog runs to
 * the end and whose blocks the simulator counts; @After runs 203 on the SDK.
 */
package telmeno.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garnemex.bd310.R;
import com.myapplication.EcuSession;
import com.myapplication.ObdControllerImpl;
import com.telmeno.sdk.Telmeno;
import com.telmeno.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.AboutUsActivity;
import telmeno.ui.LinkedVehicle;
import telmeno.ui.SettingActivity;
import telmeno.ui.SettingUpdateActivity;

/**
 * Firmware update, behind the licence check, with the adapter not linked yet: the screen links
 * the picked adapter (202), reads its version (400) and compares it with 01.89.002.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class FirmwareUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LinkedVehicle car;

    @Before
    public void pairAdapter() throws Exception {
        car = new LinkedVehicle("/profiles/default.json");
        // Dropping the link makes the screen show the connect-first message and link the adapter
        // itself.
        car.disconnect();
        // LinkedVehicle keeps one controller per sandbox, made with the first test's application;
        // the upgrade reads the connection state from its session's context, so it is given this
        // test's application, as init with this application would have done.
        Field session = ObdControllerImpl.class.getDeclaredField("session");
        session.setAccessible(true);
        Field controller = Telmeno.class.getDeclaredField("controller");
        controller.setAccessible(true);
        Field context = EcuSession.class.getDeclaredField("context");
        context.setAccessible(true);
        // Reads the private controller from car.telmeno, then that controller's private session,
        // and sets the session's private context field.
        context.set(session.get(controller.get(car.telmeno)), app);
    }

    @After
    public void unlink() throws Exception {
        // Runs 203 on the SDK after each test, with no argument.
        car.telmeno.run(203, null);
    }

    /** Opens the update screen from About, taps the firmware row and picks the paired adapter. */
    private SettingUpdateActivity linkFromTheScreen() throws Exception {
        SettingActivity hub = SettingsScreens.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        AboutUsActivity about = SettingsScreens.tapAndOpen(hub, R.id.setting_main_aboutus, AboutUsActivity.class);
        final SettingUpdateActivity update = SettingsScreens.tapAndOpen(about, R.id.setting_aboutus_reupdata,
                SettingUpdateActivity.class);
        // Before linking, the status line asks the user to connect a device first.
        assertEquals(app.getString(R.string.pleaseconnectdevicefirstupdata), SettingsScreens.text(update, R.id.tvupdate_showtwo));
        update.findViewById(R.id.ll_update_firmware).performClick();
        LinkedVehicle.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.obd_bondedevicelv) != null);
        ViewGroup devices = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.obd_bondedevicelv);
        // Picks the first paired adapter; the connecting dialog that follows is waited out below.
        devices.getChildAt(0).performClick();
        final Dialog connecting = ShadowDialog.getLatestDialog();
        LinkedVehicle.until(() -> !connecting.isShowing());
        return update;
    }

    @Test
    public void versionIsReadFromTheAdapterAndCompared() throws Exception {
        SettingUpdateActivity update = linkFromTheScreen();
        // After linking, the prefs key updatafirmbanben holds V2.1.03, and the screen reports the
        // latest version with the upgrade button hidden.
        assertEquals("V2.1.03", PrefsUtils.getPref(app, "updatafirmbanben", ""));
        assertEquals(app.getString(R.string.currentlythelatestversion), SettingsScreens.text(update, R.id.tvupdate_showtwo));
        assertEquals(View.GONE, update.findViewById(R.id.tvupdate_showgradetwo).getVisibility());
    }

    @Test
    public void upgradeRunsWithProgressToTheEnd() throws Exception {
        // An adapter version below 01.89.002 makes the screen offer the upgrade.
        car.simulator.getProfile().adapter.firmwareVersion = "01.88.001";
        SettingUpdateActivity update = linkFromTheScreen();
        assertEquals(app.getString(R.string.settingUpdataCanUpdataToast), SettingsScreens.text(update, R.id.tvupdate_showtwo));
        update.findViewById(R.id.tvupdate_showgradetwo).performClick();
        // The upgrade button opens a dialog; pressing OK on it starts the upgrade, and the next
        // latest dialog is the progress one.
        LinkedVehicle.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        // Progress starts at 0%, read through the progress dialog's root view.
        assertEquals("0%", SettingsScreens.text(progress.findViewById(R.id.wait_settingupdate).getRootView(),
                R.id.tv_settingupdate_diatv));
        LinkedVehicle.until(() -> !progress.isShowing());

        assertEquals(app.getString(R.string.settingAboutUsFirmwareUpgradeSuccess), ShadowToast.getTextOfLatestToast());
        // The simulator received three blocks with no errors and saw the transfer end, and the
        // stored version is now 01.89.002.
        assertEquals(3, car.simulator.getFirmwareBlocks());
        assertEquals(0, car.simulator.getFirmwareErrors());
        assertTrue(car.simulator.isFirmwareEnded());
        assertEquals("01.89.002", PrefsUtils.getPref(app, "updatafirmbanben", ""));
    }
}
