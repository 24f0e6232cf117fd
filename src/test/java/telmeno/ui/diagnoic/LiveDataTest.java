/*
 * Picks PIDs 17 and 18 in DashboardsSelectActivity, opened from the data-stream tab's menu, and
 * checks that the DiagnoicPidTool table holds exactly those two. It then goes back to the
 * diagnostics screen and waits for both rows to report enough readings to compare their maximum,
 * minimum and mean. The ActivityController is kept so the screen can be paused while the picker
 * runs and resumed afterwards, the way a user leaves the screen and comes back.
 */
package telmeno.ui.diagnoic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.garnemex.bd310.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import telmeno.dal.DiagnoicPidTool;
import telmeno.dal.DiagnoicpidL;
import telmeno.dal.SelectItem;
import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.DashboardsSelectActivity;
import telmeno.ui.LinkedVehicle;

/** Live data: PIDs chosen in the picker stream in, each with its maximum, minimum and mean. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class LiveDataTest {
    private LinkedVehicle car;

    @After
    public void dropTheLink() throws Exception {
        car.close();
    }

    @Test
    public void chosenPidsStreamWithMaxMinAndMean() throws Exception {
        car = new LinkedVehicle("/profiles/default.json");
        // The controller, not only the activity, is kept because pause and resume are driven on it
        // later.
        ActivityController<DiagnosticsActivity> controller = Robolectric.buildActivity(DiagnosticsActivity.class).setup();
        DiagnosticsActivity screen = controller.get();
        final ListView troubleList = (ListView) screen.findViewById(R.id.diagnoic_trouble_lvshow);
        LinkedVehicle.until(() -> troubleList.getAdapter() != null);

        // The tab's menu opens the picker with type 3.
        screen.findViewById(R.id.diagnoic_main_rebottomdatastream).performClick();
        Intent pick = pickerIntent(screen);
        // Pausing before the picker is built, and resuming after done, mirrors leaving for another
        // activity and returning.
        controller.pause();
        DashboardsSelectActivity picker = Robolectric.buildActivity(DashboardsSelectActivity.class, pick).setup().get();
        ListView pids = (ListView) picker.findViewById(R.id.dashboard_pidselect_lv);
        // Rows are matched by item, not index, and each match is toggled by a click. The size
        // check below confirms that no other row was stored alongside them.
        for (int i = 0; i < pids.getAdapter().getCount(); i++) {
            int pid = ((SelectItem) pids.getAdapter().getItem(i)).getItem();
            if (pid == 17 || pid == 18) pids.performItemClick(null, i, i);
        }
        // Done writes the selection into DiagnoicPidTool, which is read right after.
        picker.findViewById(R.id.dashboard_pidselect_tvdone).performClick();
        List<Integer> chosen = new ArrayList<>();
        for (DiagnoicpidL row : DiagnoicPidTool.getOutInstance().querryAll()) chosen.add(row.getPid());
        assertEquals(2, chosen.size());
        assertTrue(chosen.contains(17) && chosen.contains(18));

        // Back on the screen, the tab rebuilds its rows from the choice and asks for the values.
        controller.resume();
        final ListView list = (ListView) screen.findViewById(R.id.mylv_complete);
        // The wait also needs getI to reach 3 on both rows before max, min and mean are compared.
        LinkedVehicle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && ((SelectItem) list.getAdapter().getItem(0)).getI() >= 3 && ((SelectItem) list.getAdapter().getItem(1)).getI() >= 3);
        for (int i = 0; i < 2; i++) {
            SelectItem row = (SelectItem) list.getAdapter().getItem(i);
            // On these rows, value holds the maximum, show the minimum and content the mean, as
            // the assert messages label them. All three must parse as floats.
            float max = Float.parseFloat(row.getValue());
            float min = Float.parseFloat(row.getShow());
            float mean = Float.parseFloat(row.getContent());
            // The check is strictly greater, so a signal that never changes over the readings
            // would fail it.
            assertTrue(row.getItem() + ": max " + max + " min " + min, max > min);
            assertTrue(row.getItem() + ": mean " + mean, mean >= min && mean <= max);
        }
    }

    /** The data-stream menu's first item, "choose live data", as the user taps it. */
    private static Intent pickerIntent(DiagnosticsActivity screen) {
        // The menu opens as a dialog, and its first item starts the picker.
        screen.findViewById(R.id.diagnoic_main_ivother).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.vehicle_other_one).performClick();
        // This pops the started Intent, so the caller gets the only reference to it.
        Intent pick = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(DashboardsSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("type", 0));
        return pick;
    }
}
