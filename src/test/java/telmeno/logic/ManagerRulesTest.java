/*
 * Checks rules of VehicleConnectManager, UnitConverter and DiagnosticManager against the app's
 * database and preferences in a Robolectric sandbox. One test feeds PID replies (309) and checks
 * that the allowed PIDs land in the vehicle the saved settings select; one changes the unitMode
 * and customUnit19 preferences and reads the weight index, label and formatted value back; one
 * sends not-ready replies and checks that the diagnostic results stay empty.
 */
package telmeno.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telmeno.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import telmeno.MainApplication;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;

@RunWith(RobolectricTestRunner.class)
public class ManagerRulesTest {

    /**
     * Inserts a vehicle with empty PID lists and returns the same object it inserted.
     */
    private static VehicleL vehicle(String name) {
        VehicleL v = new VehicleL();
        v.setId(null).setName(name).setVin("").setAllowPids(new ArrayList<Integer>())
                .setAllowFreeze(new ArrayList<Integer>());
        VehicleTool.getOutInstance().insert(v);
        return v;
    }

    @Test
    public void pidReplySavesAllowedPidsIntoCurrentVehicle() {
        vehicle("Car1");
        vehicle("Car2");
        SaveL save = SaveTool.getOutInstance().getById(1L);
        // Selects the second vehicle; the assertions read it at index 1 of quellAll.
        save.setVehicleNum(2L);
        SaveTool.getOutInstance().upDateById(save);

        VehicleConnectManager vcm = VehicleConnectManager.getInstance();
        // The pids are stored in reply order, 18, 17, 6, not sorted.
        vcm.handleResponse(309, "{\"status\":0,\"pids\":[{\"pid\":18},{\"pid\":17},{\"pid\":6}]}");
        // A not-ready reply carries no pids and must leave the saved list alone.
        vcm.handleResponse(309, "{\"status\":307}");

        assertEquals(Arrays.asList(18, 17, 6), VehicleTool.getOutInstance().quellAll().get(1).getAllowPids());
        // The other vehicle is untouched, so the reply went only to the selected one.
        assertTrue(VehicleTool.getOutInstance().quellAll().get(0).getAllowPids().isEmpty());
    }

    @Test
    public void weightUnitFollowsUnitMode() {
        Context ctx = MainApplication.getAppContext();
        // In the default unit mode the weight index is 0, quantity 19 is labelled "t" and 1.5
        // prints without trailing zeros.
        assertEquals(0, UnitConverter.getWeightUnitIndex(ctx));
        assertEquals("t", UnitConverter.getUnitLabel(ctx, 19));
        assertEquals("1.5", UnitConverter.convertWeight(ctx, 1.5f, UnitConverter.getUnitLabel(ctx, 19)));

        PrefsUtils.putPref(ctx, "unitMode", 1);
        assertEquals(1, UnitConverter.getWeightUnitIndex(ctx));
        assertEquals("LT", UnitConverter.getUnitLabel(ctx, 19));
        // A long ton is 1.0160469 t, so 2.0320938 t divided by 1.0160469 gives exactly 2, printed
        // as "2".
        assertEquals("2", UnitConverter.convertWeight(ctx, 2.0320938f, UnitConverter.getUnitLabel(ctx, 19)));

        // Custom mode: each quantity keeps the label chosen for it; an unset one is metric.
        PrefsUtils.putPref(ctx, "unitMode", 2);
        // Custom labels are stored per quantity index, so this key covers quantity 19 only.
        PrefsUtils.putPref(ctx, "customUnit19", "LT");
        assertEquals(1, UnitConverter.getWeightUnitIndex(ctx));
        // Quantity 0 has no custom label set, so it stays metric even in custom mode.
        assertEquals("km/h", UnitConverter.getUnitLabel(ctx, 0));
    }

    @Test
    public void notReadyRepliesLeaveDiagnosticResultsEmpty() {
        DiagnosticManager dm = DiagnosticManager.getInstance();
        String notReady = "{\"status\":307}";
        // Commands 302 and 310 give an empty result on a not-ready reply, while 318 still gives
        // "disconnectevap".
        assertEquals("", dm.handleResponse(302, notReady));
        assertEquals("", dm.handleResponse(310, notReady));
        assertEquals("disconnectevap", dm.handleResponse(318, notReady));
        assertEquals("", dm.parseMonitorsOne(notReady));
        // Parsing trouble codes for group 1 leaves both its code list and the freeze-frame items
        // empty.
        dm.parseTroubleCodes(notReady, 1);
        assertTrue(dm.getCodeList1().isEmpty());
        assertTrue(dm.getFrameItems().isEmpty());
    }
}
