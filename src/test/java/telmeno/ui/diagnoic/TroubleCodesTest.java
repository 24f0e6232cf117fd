/*
 * Opens the diagnostics screen against a LinkedVehicle from the default profile and uses its
 * ObdSimulator to see which lines arrive. It first tries to clear codes at once, while the first
 * read is still running, and expects no "04" line. It then checks the counts, a pending row and
 * the stored DiaRecordL. Finally it clears again and waits for both the "04" line and the success
 * toast, after which the profile's stored list is empty.
 */
package telmeno.ui.diagnoic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.bd310.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import telmeno.dal.DiaRecordL;
import telmeno.dal.DiaRecordTool;
import telmeno.dal.SelectItem;
import telmeno.sim.ObdSimulator;
import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.LinkedVehicle;

/** The trouble-code tab, opened as the home screen opens it (no extras), with the simulator's car. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class TroubleCodesTest {
    private LinkedVehicle car;

    @After
    public void dropTheLink() throws Exception {
        car.close();
    }

    @Test
    public void readsTheThreeKindsRecordsThemAndClearsOnlyAfterAFullRead() throws Exception {
        car = new LinkedVehicle("/profiles/default.json");
        // The simulator is kept so the test can read the lines received and the profile the clear
        // changes.
        final ObdSimulator sim = car.simulator;
        final DiagnosticsActivity screen = Robolectric.buildActivity(DiagnosticsActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.diagnoic_trouble_lvshow);

        // The read has only started: clearing is refused, nothing reaches the car.
        clearCodes(screen);
        // Four rows in total, the sum of the counts 2, 1 and 1 checked below.
        LinkedVehicle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // "04" is the line the later, accepted clear is shown to produce, so its absence here
        // means the early request never went out.
        assertFalse(sim.getReceivedLines().contains("04"));

        assertEquals("2", text(screen, R.id.diagnoic_trouble_tvimportantcode));
        assertEquals("1", text(screen, R.id.diagnoic_trouble_tvpendingcode));
        assertEquals("1", text(screen, R.id.diagnoic_trouble_tvpermanentcode));
        // Index 2 is the pending P0171 because the two stored codes come first, and its item value
        // is 2.
        SelectItem pending = (SelectItem) list.getAdapter().getItem(2);
        assertEquals("P0171", pending.getTitle());
        assertEquals("System Too Lean (Bank 1)", pending.getShow());
        assertEquals(2, pending.getItem());

        // The record keeps codes for the first and third lists but only the description for the
        // pending one.
        DiaRecordL record = DiaRecordTool.getOutInstance().querryAll().get(0);
        assertEquals(Arrays.asList("P0301", "P0420"), record.getCodeOne());
        assertEquals(Arrays.asList("System Too Lean (Bank 1)"), record.getDetailTwo());
        assertEquals(Arrays.asList("P0301"), record.getCodeThree());

        clearCodes(screen);
        // Both conditions are polled together because the request and the toast both happen
        // asynchronously.
        LinkedVehicle.until(() -> sim.getReceivedLines().contains("04")
                && screen.getString(R.string.clearcodesuccessfully).equals(ShadowToast.getTextOfLatestToast()));
        // The clear changes the profile object itself, so the stored list can be read back through
        // getProfile.
        assertTrue(sim.getProfile().dtcs.stored.isEmpty());
    }

    /** The clear button, then OK in its confirmation. */
    private static void clearCodes(DiagnosticsActivity screen) {
        screen.findViewById(R.id.diagnoic_trouble_recleancode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.diagnoic_cleancode_btnok).performClick();
    }

    /**
     * Reads a view's text. The id must resolve to a TextView, or the cast throws.
     */
    private static String text(DiagnosticsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
