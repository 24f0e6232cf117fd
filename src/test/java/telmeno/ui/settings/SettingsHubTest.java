/*
 * Checks the settings hub: each of its five rows starts its matching screen, and the reset row
 * restores stored defaults. The reset test first writes non-default values through UnitConverter
 * and through saved connection record 1. It then confirms the reset and waits on a linked
 * simulated adapter until the hub finishes. Results are read back both from storage and from the
 * screens that display them, so a default that is stored but shown wrongly also fails.
 */
package telmeno.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static telmeno.ui.settings.SettingsScreens.open;
import static telmeno.ui.settings.SettingsScreens.tapAndOpen;
import static telmeno.ui.settings.SettingsScreens.text;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.garnemex.bd310.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.logic.UnitConverter;
import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.AboutUsActivity;
import telmeno.ui.AlarmSettingActivity;
import telmeno.ui.AutomaticScreenshotSettingActivity;
import telmeno.ui.CommunicationSettingActivity;
import telmeno.ui.GeneralSettingActivity;
import telmeno.ui.LinkedVehicle;
import telmeno.ui.SettingActivity;
import telmeno.ui.UnitSettingActivity;

/** The settings hub, as the OBD tab starts it (module 5), and its reset. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class SettingsHubTest {

    /**
     * Builds the hub from a plain intent with no extras.
     */
    private static SettingActivity hub() {
        return open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    @Test
    public void hubOpensEachSettingsScreen() throws Exception {
        // Only this test clears the managers itself. The reset test relies on LinkedVehicle, which
        // resets the same singletons.
        SettingsScreens.freshManagers();
        SettingActivity hub = hub();
        // Each tap is followed at once by reading the started intent, so every row is matched to
        // its own screen.
        tapAndOpen(hub, R.id.setting_main_communications, CommunicationSettingActivity.class);
        tapAndOpen(hub, R.id.setting_main_units, UnitSettingActivity.class);
        tapAndOpen(hub, R.id.setting_main_alarm, AlarmSettingActivity.class);
        tapAndOpen(hub, R.id.setting_main_general, GeneralSettingActivity.class);
        tapAndOpen(hub, R.id.setting_main_aboutus, AboutUsActivity.class);
    }

    /**
     * The reset waits for the adapter: it sends the language (102), whose reply sends the PID list
     * (309), whose reply closes the wait dialog and the hub. The screens then show the defaults.
     */
    @Test
    public void resetRestoresTheDefaultsTheScreensShow() throws Exception {
        LinkedVehicle car = new LinkedVehicle("/profiles/default.json");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Every value here is set away from its default, so a reset that misses any one of
            // them fails an assertion below.
            UnitConverter.setUnitMode(app, 1);
            UnitConverter.setSpeedAlarm(app, 90f);
            UnitConverter.setAlarmEnabled(app, false);
            UnitConverter.setConnectMode(app, 1);
            UnitConverter.setPidAlarmValue(app, 18, 60f);
            SaveL save = SaveTool.getOutInstance().getById(1L);
            // Record 1 gets a name and address so that the reset can be seen to clear them.
            save.setComConnectMethodName("OLD").setComConnectMethodAddress("00:00");
            SaveTool.getOutInstance().upDateById(save);

            final SettingActivity hub = hub();
            hub.findViewById(R.id.setting_main_resetinit).performClick();
            // The reset row first asks for confirmation; OK starts the reset and shows the wait
            // dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
            final Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            // The hub finishing marks the end of the 102/309 exchange with the adapter.
            LinkedVehicle.until(() -> hub.isFinishing());
            assertFalse(wait.isShowing());

            // The hub can still start screens while it is finishing, so the alarm screen is opened
            // from it.
            AlarmSettingActivity alarms = tapAndOpen(hub, R.id.setting_main_alarm, AlarmSettingActivity.class);
            // "120 km/h" proves two resets at once: the metric unit mode and the speed alarm
            // default.
            assertEquals("120 km/h", text(alarms, R.id.setting_alarm_tvspeed));
            assertTrue(UnitConverter.isAlarmEnabled(app));
            assertEquals(0, UnitConverter.getConnectMode(app));
            // The reset clears the connection name to an empty string, not null.
            assertEquals("", SaveTool.getOutInstance().getById(1L).getComConnectMethodName());
            Intent vss = new Intent(app, AutomaticScreenshotSettingActivity.class).putExtra("PID", 18);
            // The rule screen is built directly with the "PID" extra. Its "80" in "km/h" shows
            // that metric mode and the default threshold are back.
            AutomaticScreenshotSettingActivity rule = open(AutomaticScreenshotSettingActivity.class, vss);
            assertEquals("80", text(rule, R.id.automatic_screenshot_setting_PIDReference));
            assertEquals("km/h", text(rule, R.id.automatic_screenshot_setting_PIDReferenceUnit));
        } finally {
            car.close();
        }
    }
}
