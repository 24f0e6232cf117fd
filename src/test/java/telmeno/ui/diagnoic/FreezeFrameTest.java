/*
 * Drives the diagnostics screen against a LinkedVehicle built from the default profile. It
 * switches to the freeze-frame tab and checks both the list it shows and the freeze-frame record
 * it stores. The trouble-code list is waited on first, so the screen's opening read is done before
 * the tab is changed.
 */
package telmeno.ui.diagnoic;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.garnemex.bd310.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import telmeno.dal.FreemCodeL;
import telmeno.dal.FreemCodeTool;
import telmeno.dal.SelectItem;
import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.LinkedVehicle;

/** The freeze-frame tab shows the frame the car stored and saves it in the freeze-frame history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class FreezeFrameTest {
    /**
     * Set inside the test and closed by dropTheLink after each run.
     */
    private LinkedVehicle car;

    @After
    public void dropTheLink() throws Exception {
        car.close();
    }

    @Test
    public void showsTheStoredFrameAndRecordsIt() throws Exception {
        car = new LinkedVehicle("/profiles/default.json");
        DiagnosticsActivity screen = Robolectric.buildActivity(DiagnosticsActivity.class).setup().get();
        final ListView troubleList = (ListView) screen.findViewById(R.id.diagnoic_trouble_lvshow);
        // The freeze-frame tab is clicked only once the trouble-code list has an adapter, which is
        // when the screen's first read has filled it.
        LinkedVehicle.until(() -> troubleList.getAdapter() != null);

        screen.findViewById(R.id.diagnoic_main_rebottomfreeze).performClick();
        final ListView list = (ListView) screen.findViewById(R.id.lv_diagnostic_freeze_frame);
        // Four rows are awaited, the same count as the PIDs 5, 6, 17 and 18 checked in the stored
        // record below.
        LinkedVehicle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        SelectItem rpm = null;
        // Rows are found by item rather than by position, so the adapter's order does not matter.
        // If no row has item 17, rpm stays null and the parse below throws.
        for (int i = 0; i < 4; i++) {
            SelectItem row = (SelectItem) list.getAdapter().getItem(i);
            if (row.getItem() == 17) rpm = row;
        }
        assertEquals(2150f, Float.parseFloat(rpm.getShow()), 0.01f);

        // The first stored freeze-frame record. Its values in getCodeTwo are checked by index:
        // index 0 and index 3 against the list 5, 6, 17, 18.
        FreemCodeL record = FreemCodeTool.getOutInstance().querryAll().get(0);
        assertEquals(Arrays.asList(5, 6, 17, 18), record.getPids());
        assertEquals(45.1f, Float.parseFloat(record.getCodeTwo().get(0)), 0.01f);
        assertEquals(64f, Float.parseFloat(record.getCodeTwo().get(3)), 0.01f);
    }
}
