/*
 * Checks UnitConverter's preference-backed settings as the screens use them. Unit mode 0, 1 or 2
 * selects metric, English or per-quantity custom labels, and values are converted to and from the
 * display unit; freeze-frame values are converted by title or by PID; alarm thresholds and per-PID
 * screenshot rules are written and read back. Each test starts with fresh preferences, so its
 * first assertions show the defaults.
 */
package telmeno.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import telmeno.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class UnitConverterTest {

    /**
     * Taken from MainApplication for each test instance and used for every preference read and
     * write below.
     */
    private final Context ctx = MainApplication.getAppContext();

    @Test
    public void valuesConvertBothWaysForTheChosenUnits() {
        assertEquals("km/h", UnitConverter.getUnit(ctx, 0));
        // In metric mode quantity 0 is km/h and values pass through unchanged.
        assertEquals(100f, UnitConverter.convert(ctx, 100f, UnitConverter.getUnit(ctx, 0)), 0.001f);

        UnitConverter.setUnitMode(ctx, 1);
        String mph = UnitConverter.getUnit(ctx, 0);
        assertEquals("mph", mph);
        // 100 km/h divided by 1.609344 gives 62.137 mph, and convertFromDisplay reverses it to
        // 100.
        assertEquals(62.137f, UnitConverter.convert(ctx, 100f, mph), 0.001f);
        assertEquals(100f, UnitConverter.convertFromDisplay(ctx, 62.137f, mph), 0.001f);

        // Custom: only the quantity given its English label changes.
        UnitConverter.setUnitMode(ctx, 2);
        // Only quantity 3 gets a custom English label; quantity 0 keeps km/h.
        UnitConverter.setCustomUnit(ctx, 3, "℉");
        assertEquals("km/h", UnitConverter.unitLabel(ctx, 0));
        assertEquals("℉", UnitConverter.getUnitName(ctx, 3));
        // 100 °C times 9/5 plus 32 gives 212 °F, and convertFromDisplay takes 212 back to 100.
        assertEquals(212f, UnitConverter.convertUnit(ctx, 100f, "℉"), 0.001f);
        assertEquals(100f, UnitConverter.convertFromDisplay(ctx, 212f, "℉"), 0.001f);
        Map<String, Object> speed = UnitConverter.getUnitInfo(ctx, "km/h");
        Map<String, Object> temperature = UnitConverter.resolveUnit(ctx, "℃");
        assertEquals(false, speed.get("IsEnglishUnit"));
        assertEquals(true, temperature.get("IsEnglishUnit"));
        // Given the metric "℃", resolveUnit still reports quantity 3's custom choice: English,
        // index 3.
        assertEquals(3, temperature.get("UnitIndex"));
    }

    @Test
    public void freezeValuesAreConvertedByPid() {
        // In metric mode the speed keeps its value and gets the km/h label.
        assertEquals("64 km/h", UnitConverter.convertByTitle(ctx, "Vehicle speed", "64").toString());

        UnitConverter.setUnitMode(ctx, 1);
        // 64 divided by 1.609344 is 39.768, shown rounded to two decimals.
        assertEquals("39.77 mph", UnitConverter.convertByTitle(ctx, "Vehicle speed", "64").toString());
        // MAP (16) is shown in inHg, not psi.
        assertEquals("29.53 inHg", UnitConverter.convertByItem(ctx, 16, "100").toString());
        assertEquals("2150 rpm", UnitConverter.convertByItem(ctx, 17, "2150").toString());
        // Engine speed keeps its value and rpm label, and a text value such as "CL" passes through
        // unchanged.
        assertEquals("CL", UnitConverter.convertByTitle(ctx, "Fuel system status", "CL").toString());
    }

    @Test
    public void alarmSettingsAreReadUnderTheTripScreensNames() {
        // With nothing saved the speed limit defaults to 120.
        assertEquals(120f, UnitConverter.getSpeedLimit(ctx), 0f);

        UnitConverter.setSpeedAlarm(ctx, 130f);
        UnitConverter.setWaterTempAlarm(ctx, 105f);
        UnitConverter.setFatigueAlarm(ctx, 2f);
        UnitConverter.setConnectType(ctx, 0);

        // Each setter is read back through a getter with a different name, checking that both use
        // the same key.
        assertEquals(130f, UnitConverter.getSpeedLimit(ctx), 0f);
        assertEquals(105f, UnitConverter.getWaterAlertThreshold(ctx), 0f);
        assertEquals(2f, UnitConverter.getIntervalHours(ctx), 0f);
        assertEquals(0, UnitConverter.getConnectMode(ctx));
    }

    @Test
    public void screenshotRulesRoundTrip() {
        // Defaults: PID 18 shows on Performance and Dashboard with mode 0, and PID 17 has a limit
        // of 5000.
        assertArrayEquals(new String[]{"Performance", "Dashboard"}, UnitConverter.getRuleModules(ctx, 18));
        assertEquals(0, UnitConverter.getRuleMode(ctx, 18));
        assertEquals(5000f, UnitConverter.getRuleLimit(ctx, 17), 0f);

        UnitConverter.setPidShowPages(ctx, 18, new String[]{"Dashboard"});
        // An empty array is stored as empty and read back with length 0, not replaced by the
        // defaults.
        UnitConverter.setPidShowPages(ctx, 17, new String[0]);
        UnitConverter.setPidAlarmMode(ctx, 18, 1);
        UnitConverter.setPidAlarmValue(ctx, 18, 95f);

        assertArrayEquals(new String[]{"Dashboard"}, UnitConverter.getRuleModules(ctx, 18));
        assertEquals(0, UnitConverter.getRuleModules(ctx, 17).length);
        assertEquals(1, UnitConverter.getRuleMode(ctx, 18));
        assertEquals(95f, UnitConverter.getRuleLimit(ctx, 18), 0f);
    }
}
