/*
 * Changes the unit system through the unit screen's chooser dialog. Results are checked where
 * values are converted for display: the alarm screen and the screenshot rule editor. A new hub is
 * built before each test, and every screen is reached by tapping it. Imperial and metric close the
 * unit screen at once, while custom keeps it open so units can be picked per quantity. Stored
 * values stay in metric either way.
 */
package telmeno.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static telmeno.ui.settings.SettingsScreens.text;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.garnemex.bd310.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import telmeno.logic.UnitConverter;
import telmeno.ui.AlarmSettingActivity;
import telmeno.ui.AutomaticScreenshotSettingActivity;
import telmeno.ui.SettingActivity;
import telmeno.ui.UnitSettingActivity;

/** Unit settings: metric, imperial or a choice per quantity, shown by the screens that convert. */
@RunWith(RobolectricTestRunner.class)
public class UnitSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by the helpers below and rebuilt for every test.
     */
    private SettingActivity hub;

    @Before
    public void openHub() throws Exception {
        // Managers are cleared before the hub is built, so the hub and every screen after it use
        // this test's application.
        SettingsScreens.freshManagers();
        hub = SettingsScreens.open(SettingActivity.class, new Intent(app, SettingActivity.class));
    }

    /** Opens the unit screen (its system chooser opens with it) and taps one of its rows. */
    private UnitSettingActivity choose(int rowId) {
        // The system chooser is already the latest dialog when the unit screen has been built, so
        // the row is tapped on it directly.
        UnitSettingActivity units = SettingsScreens.tapAndOpen(hub, R.id.setting_main_units, UnitSettingActivity.class);
        ShadowDialog.getLatestDialog().findViewById(rowId).performClick();
        return units;
    }

    private AlarmSettingActivity alarms() {
        return SettingsScreens.tapAndOpen(hub, R.id.setting_main_alarm, AlarmSettingActivity.class);
    }

    @Test
    public void imperialThenMetricAreShownByTheScreensThatConvert() {
        // Imperial finishes the unit screen and stores unit mode 1.
        assertTrue(choose(R.id.setting_comunit_reenglish).isFinishing());
        assertEquals(1, UnitConverter.getUnitMode(app));
        AlarmSettingActivity alarms = alarms();
        // The metric defaults are shown converted: 120 km/h × 0.621371 ≈ 74.56 mph, and 110 ℃ ×
        // 9/5 + 32 = 230 ℉.
        assertEquals("74.56 mph", text(alarms, R.id.setting_alarm_tvspeed));
        assertEquals("230 ℉", text(alarms, R.id.setting_alarm_tvwater));
        AutomaticScreenshotSettingActivity rule = SettingsScreens.open(AutomaticScreenshotSettingActivity.class,
                new Intent(app, AutomaticScreenshotSettingActivity.class).putExtra("PID", 18));
        // The rule's 80 km/h threshold is shown as 80 × 0.621371 ≈ 49.71, with the unit "mph".
        assertEquals("49.71", text(rule, R.id.automatic_screenshot_setting_PIDReference));
        assertEquals("mph", text(rule, R.id.automatic_screenshot_setting_PIDReferenceUnit));

        // Switching back to metric also finishes the screen, and the alarm shows "120 km/h" again.
        assertTrue(choose(R.id.setting_comunit_rematric).isFinishing());
        assertEquals("120 km/h", text(alarms(), R.id.setting_alarm_tvspeed));
    }

    /** Custom: speed in mph, temperature left metric; a speed typed in mph is kept in km/h. */
    @Test
    public void customUnitIsChosenPerQuantity() {
        // Custom keeps the unit screen open for the per-quantity list.
        UnitSettingActivity units = choose(R.id.setting_comunit_recustom);
        assertFalse(units.isFinishing());
        ViewGroup list = (ViewGroup) units.findViewById(R.id.setting_unit_lvselect);
        // The first row is the speed quantity. Its single-choice dialog stores "mph" as custom
        // unit 0 and updates that row's label.
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_single_choice_ContentEnglish).performClick();
        assertEquals("mph", UnitConverter.getCustomUnit(app, 0));
        assertEquals("mph", text(list.getChildAt(0), R.id.setting_unititem_tvunit).trim());
        // The fourth row, temperature, is untouched and stays "℃". Labels are trimmed because the
        // row text carries padding.
        assertEquals("℃", text(list.getChildAt(3), R.id.setting_unititem_tvunit).trim());

        AlarmSettingActivity alarms = alarms();
        assertEquals("74.56 mph", text(alarms, R.id.setting_alarm_tvspeed));
        // Speed converts to mph while coolant stays metric, at "110 ℃".
        assertEquals("110 ℃", text(alarms, R.id.setting_alarm_tvwater));
        Dialog edit = AlarmSettingTest.edit(alarms, R.id.setting_alarm_respeed, "50");
        assertFalse(edit.isShowing());
        // The 50 typed in mph is stored as km/h: 50 × 1.609344 ≈ 80.47.
        assertEquals(80.47f, UnitConverter.getSpeedAlarm(app), 0.01f);
    }
}
