/*
 * Checks the alarm settings activity reached from the settings hub: the default thresholds, edits
 * through the shared edit dialog, values kept when the screen is reopened, the on/off switch,
 * refusal of negative values, and a decimal-comma locale. Each test starts from freshManagers in
 * @Before, opens the screen, and reads back either the row labels or the values held by
 * UnitConverter.
 */
package telmeno.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static telmeno.ui.settings.SettingsScreens.text;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.garnemex.bd310.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import telmeno.logic.UnitConverter;
import telmeno.ui.AlarmSettingActivity;
import telmeno.ui.SettingActivity;

/** Alarm settings: speed, coolant and fatigue thresholds and the alarm switch. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void managers() throws Exception {
        SettingsScreens.freshManagers();
    }

    /**
     * Each call opens a new hub and a new alarm screen, so opening it again reads the stored
     * values afresh.
     */
    private AlarmSettingActivity open() {
        SettingActivity hub = SettingsScreens.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        return SettingsScreens.tapAndOpen(hub, R.id.setting_main_alarm, AlarmSettingActivity.class);
    }

    /** Taps a threshold row, types the value and presses OK; returns the edit dialog. */
    static Dialog edit(AlarmSettingActivity screen, int rowId, String value) {
        // The row click opens the edit dialog, taken as the latest dialog; if the dialog is gone
        // after OK, the value was accepted.
        screen.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.common_editdialog_et)).setText(value);
        dialog.findViewById(R.id.common_editdialog_btnok).performClick();
        return dialog;
    }

    @Test
    public void thresholdsAndTheSwitchAreKept() {
        AlarmSettingActivity alarms = open();
        // Defaults are 120 km/h speed, 110 ℃ coolant and 3 h fatigue.
        assertEquals("120 km/h", text(alarms, R.id.setting_alarm_tvspeed));
        assertEquals("110 ℃", text(alarms, R.id.setting_alarm_tvwater));
        assertEquals("3 h", text(alarms, R.id.setting_alarm_tvfatigue));

        // The alarm starts enabled, so one click turns it off.
        alarms.findViewById(R.id.setting_alarm_enable).performClick();
        assertFalse(UnitConverter.isAlarmEnabled(app));
        assertFalse(edit(alarms, R.id.setting_alarm_respeed, "100").isShowing());
        assertFalse(edit(alarms, R.id.setting_alarm_rewater, "95").isShowing());
        // A value of 2.5 shows that fatigue accepts fractions of an hour.
        assertFalse(edit(alarms, R.id.setting_alarm_refatigue, "2.5").isShowing());

        AlarmSettingActivity again = open();
        assertEquals("100 km/h", text(again, R.id.setting_alarm_tvspeed));
        assertEquals("95 ℃", text(again, R.id.setting_alarm_tvwater));
        assertEquals("2.5 h", text(again, R.id.setting_alarm_tvfatigue));
        // The switch state survives reopening the screen, and a second click turns it back on.
        assertFalse(UnitConverter.isAlarmEnabled(app));
        again.findViewById(R.id.setting_alarm_enable).performClick();
        assertTrue(UnitConverter.isAlarmEnabled(app));
    }

    /** A negative value is refused with a toast and the dialog stays; zero is taken. */
    @Test
    public void negativeValueIsRefused() {
        AlarmSettingActivity alarms = open();
        // A value of -5 fails the check: the dialog stays open, the toast shows the greater-than-0
        // message, and both the stored speed and the label keep 120.
        Dialog dialog = edit(alarms, R.id.setting_alarm_respeed, "-5");
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.unit_setting_cue_DataShouldGreaterThan0), ShadowToast.getTextOfLatestToast());
        assertEquals(120f, UnitConverter.getSpeedAlarm(app), 0f);
        assertEquals("120 km/h", text(alarms, R.id.setting_alarm_tvspeed));

        // Zero passes, so only values below zero are refused.
        assertFalse(edit(alarms, R.id.setting_alarm_respeed, "0").isShowing());
        assertEquals(0f, UnitConverter.getSpeedAlarm(app), 0f);
    }

    /** Where the locale writes a decimal comma, the prefilled value is still taken as it stands. */
    @Test
    public void prefilledValueIsTakenUnderADecimalCommaLocale() {
        // Stores 2.5 before the screen opens so the dialog is prefilled with it.
        UnitConverter.setFatigueAlarm(app, 2.5f);
        Locale before = Locale.getDefault();
        // The German locale formats 2.5 as "2,5"; the finally block restores the previous default
        // so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            AlarmSettingActivity alarms = open();
            assertEquals("2,5 h", text(alarms, R.id.setting_alarm_tvfatigue));
            alarms.findViewById(R.id.setting_alarm_refatigue).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // OK is pressed without editing, so the prefilled "2,5" must be accepted and read back
            // as 2.5.
            dialog.findViewById(R.id.common_editdialog_btnok).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(2.5f, UnitConverter.getFatigueAlarm(app), 0f);
        } finally {
            Locale.setDefault(before);
        }
    }
}
