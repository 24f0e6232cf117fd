/*
 * Drives the general-settings screen under Robolectric. Each screen is reached the way a user
 * reaches it: the settings hub is built and its general row tapped. Taps on switches, dialog rows
 * and list items are checked against the stored values read through UnitConverter, LanguageUtils
 * and PrefsUtils. Where a change needs a restart, the test also checks which activity the screen
 * started next. The hard-sleep tests split on whether a simulated adapter is linked: with one, the
 * command reaches the simulator and the choice is stored; without one, only a toast appears. The
 * screenshot-rule tests open the rule editor from the general screen and read the stored rule back
 * for PID 18 (the VSS row) and PID 17 (the RPM row).
 */
package telmeno.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.garnemex.bd310.R;
import com.telmeno.util.LanguageUtils;
import com.telmeno.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import telmeno.logic.UnitConverter;
import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.AutomaticScreenshotSettingActivity;
import telmeno.ui.GeneralSettingActivity;
import telmeno.ui.HomeActivity;
import telmeno.ui.LinkedVehicle;
import telmeno.ui.SettingActivity;

/** General settings: switches, language, adapter sleep and the automatic-screenshot rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class GeneralSettingTest {
    /**
     * The application is read when the test instance is built, so it is the same context the
     * screens built during this test use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void managers() throws Exception {
        // The singletons are cleared before each test so that they are rebuilt against this test's
        // application instead of an earlier test's.
        SettingsScreens.freshManagers();
    }

    private GeneralSettingActivity open() {
        // Going through the hub gives the general screen the same intent the hub itself sends.
        // tapAndOpen also fails the test if the tap starts a different screen.
        SettingActivity hub = SettingsScreens.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        return SettingsScreens.tapAndOpen(hub, R.id.setting_main_general, GeneralSettingActivity.class);
    }

    /**
     * Shared check for changes that restart the home screen. The "restartAty" preference must read
     * 10086, where 0 means it was never written, and the next activity the screen started must be
     * HomeActivity.
     */
    private static void assertRestartsHome(GeneralSettingActivity general) {
        assertEquals(10086, PrefsUtils.getPref(general, "restartAty", 0));
        Intent started = shadowOf(general).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void switchesAreKept() {
        GeneralSettingActivity general = open();
        // Each switch is tapped once from its default. The assertions show the defaults:
        // keep-screen-on and status bar off, guide tips on. Keep-screen-on must also set the
        // window flag at once, not just the preference.
        general.findViewById(R.id.general_setting_KeepScreenOn).performClick();
        assertTrue(UnitConverter.isKeepScreenOn(app));
        assertTrue((general.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        general.findViewById(R.id.general_setting_ShowTips).performClick();
        assertFalse(UnitConverter.isShowGuide(app));
        general.findViewById(R.id.general_setting_ShowStateBar).performClick();
        assertTrue(UnitConverter.isShowStatusBar(app));
        // The restart check runs once, after all three switches have been tapped.
        assertRestartsHome(general);
    }

    /** Rows follow LanguageUtils' numbering: 1 English, 2 Chinese, 0 (row three) the system. */
    @Test
    public void languageIsSetAndHomeRestarts() {
        GeneralSettingActivity general = open();
        general.findViewById(R.id.general_setting_languageContainer).performClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        // Before any choice is made, the check mark is on row three, the system entry numbered 0.
        assertEquals(View.VISIBLE, languages.findViewById(R.id.iv_language_three).getVisibility());
        // Row two selects language 2. Both the shown language and the stored "languageint" must
        // read 2; the -1 fallback would show that nothing was written.
        languages.findViewById(R.id.general_setting_two).performClick();
        assertEquals(2, LanguageUtils.getShownLanguage(app));
        assertEquals(2, PrefsUtils.getPref(app, "languageint", -1));
        // A language change finishes the general screen as well as restarting home.
        assertTrue(general.isFinishing());
        assertRestartsHome(general);

        // A second general screen, opened through a new hub, must show the stored choice: row two
        // marked and row three's mark gone.
        GeneralSettingActivity again = open();
        again.findViewById(R.id.general_setting_languageContainer).performClick();
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.iv_language_two).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.iv_language_three).getVisibility());
    }

    /** Picks "10 min" and presses done. */
    private static Dialog sendSleep(GeneralSettingActivity general) {
        general.findViewById(R.id.general_setting_hardsleepSetting).performClick();
        Dialog sleep = ShadowDialog.getLatestDialog();
        ListView list = (ListView) sleep.findViewById(R.id.lv_settinghardsleep);
        // Position 3 is the "10 min" entry; the same value is passed as the item id.
        list.performItemClick(null, 3, 3);
        // Done sends the selection. The sleep dialog is returned so callers can tell whether a
        // newer dialog has replaced it.
        sleep.findViewById(R.id.tv_settingharddone).performClick();
        return sleep;
    }

    /**
     * The sleep time goes through the SDK (104) to the adapter behind a wait dialog; the index is
     * kept once the adapter has taken it.
     */
    @Test
    public void hardSleepIsSentToTheAdapter() throws Exception {
        // The simulated adapter is closed in finally, so a failed assertion does not leave it
        // linked for the next test.
        LinkedVehicle car = new LinkedVehicle("/profiles/default.json");
        try {
            GeneralSettingActivity general = open();
            Dialog sleep = sendSleep(general);
            final Dialog wait = ShadowDialog.getLatestDialog();
            // The wait dialog must be a new dialog, not the sleep chooser, and must be showing
            // while the command is pending.
            assertTrue(wait != sleep && wait.isShowing());
            // Polls until the wait dialog closes, which marks that the adapter's reply has been
            // handled.
            LinkedVehicle.until(() -> !wait.isShowing());
            // The list index 3 is sent unchanged as the argument of "AT@SLEEP".
            assertTrue(car.simulator.getReceivedLines().contains("AT@SLEEP 3"));
            assertEquals(app.getString(R.string.setupsuccess), ShadowToast.getTextOfLatestToast());
            // The index is stored after the success toast and reads back as 3.
            assertEquals(3, UnitConverter.getHardSleepIndex(app));
        } finally {
            car.close();
        }
    }

    @Test
    public void hardSleepNeedsTheAdapter() {
        GeneralSettingActivity general = open();
        Dialog sleep = sendSleep(general);
        // With no adapter, no wait dialog opens: the latest dialog is still the sleep chooser, and
        // the connect-first toast shows.
        assertEquals(sleep, ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.pleaseconnectdevicefirst), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenshotRuleIsEditedAndKept() {
        GeneralSettingActivity general = open();
        general.findViewById(R.id.general_setting_AutomaticScreenshotContainer).performClick();
        // Tapping the container reveals the per-quantity rule rows.
        assertEquals(View.VISIBLE, general.findViewById(R.id.general_setting_AutomaticScreenshotSetting).getVisibility());
        AutomaticScreenshotSettingActivity rule = SettingsScreens.tapAndOpen(general,
                R.id.general_setting_VSSContainer, AutomaticScreenshotSettingActivity.class);
        // The VSS rule's threshold starts at "80".
        assertEquals("80", SettingsScreens.text(rule, R.id.automatic_screenshot_setting_PIDReference));

        // Three edits are made in turn: the less-than comparison, the dashboard module, and the
        // threshold through the edit dialog.
        rule.findViewById(R.id.automatic_screenshot_setting_LessThanContainer).performClick();
        rule.findViewById(R.id.automatic_screenshot_setting_DashboardContainer).performClick();
        rule.findViewById(R.id.automatic_screenshot_setting_PIDReferenceContainer).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.common_editdialog_et)).setText("100");
        edit.findViewById(R.id.common_editdialog_btnok).performClick();
        // OK closes the edit dialog once the typed value is accepted.
        assertFalse(edit.isShowing());

        // For PID 18 the stored mode is 1 after choosing less-than, the module list is exactly
        // {"Performance"}, and the limit is 100.
        assertEquals(1, UnitConverter.getRuleMode(app, 18));
        assertArrayEquals(new String[]{"Performance"}, UnitConverter.getRuleModules(app, 18));
        assertEquals(100f, UnitConverter.getRuleLimit(app, 18), 0f);
        // A freshly opened rule screen reads the stored limit, so it shows "100".
        AutomaticScreenshotSettingActivity again = SettingsScreens.tapAndOpen(general,
                R.id.general_setting_VSSContainer, AutomaticScreenshotSettingActivity.class);
        assertEquals("100", SettingsScreens.text(again, R.id.automatic_screenshot_setting_PIDReference));
    }

    /** The 5000 rpm default is shown as "5000", so confirming it unchanged keeps it. */
    @Test
    public void shownThresholdIsAcceptedUnchanged() {
        // Confirming the edit dialog without typing anything must keep the limit for PID 17 at
        // 5000.
        GeneralSettingActivity general = open();
        general.findViewById(R.id.general_setting_AutomaticScreenshotContainer).performClick();
        AutomaticScreenshotSettingActivity rule = SettingsScreens.tapAndOpen(general,
                R.id.general_setting_RPMContainer, AutomaticScreenshotSettingActivity.class);
        rule.findViewById(R.id.automatic_screenshot_setting_PIDReferenceContainer).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.common_editdialog_btnok).performClick();
        assertFalse(edit.isShowing());
        assertEquals(5000f, UnitConverter.getRuleLimit(app, 17), 0f);
    }
}
