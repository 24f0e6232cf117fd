/*
 * Opens DashboardsSelectActivity with type 2, the gauge's PID and its display id, for the first
 * display on page 1. It checks that only the gauge's PID starts selected. Choosing the row with
 * item 6 and pressing done must rewrite that display's PID in DasTool and send a broadcast of type
 * 11 carrying the display id and the new PID.
 */
package telmeno.ui.diagnoic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.garnemex.bd310.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.SelectItem;
import telmeno.ui.DashboardsSelectActivity;

/** The picker as a gauge opens it (type 2, its pid and display id): one PID for that display. */
@RunWith(RobolectricTestRunner.class)
public class PidPickerTest {

    @Test
    public void givesTheGaugeTheOnePidChosen() {
        // Needs page 1 to hold at least one display in a fresh database, or get(0) throws.
        DasL gauge = DasTool.getOutInstance().queryByPageId(1).get(0);
        Intent intent = new Intent().putExtra("type", 2).putExtra("pid", gauge.getPid()).putExtra("disId", gauge.getId());
        DashboardsSelectActivity picker = Robolectric.buildActivity(DashboardsSelectActivity.class, intent).setup().get();
        ListView pids = (ListView) picker.findViewById(R.id.dashboard_pidselect_lv);
        int coolant = -1;
        for (int i = 0; i < pids.getAdapter().getCount(); i++) {
            SelectItem row = (SelectItem) pids.getAdapter().getItem(i);
            // Each row's selected flag must equal whether its item is the gauge's PID, so rows
            // with other PIDs all start unmarked.
            assertEquals(row.getItem() == gauge.getPid(), row.isSelect());
            if (row.getItem() == 6) coolant = i;
        }
        // If no row has item 6, coolant stays -1 and the click goes to position -1.
        pids.performItemClick(null, coolant, coolant);
        picker.findViewById(R.id.dashboard_pidselect_tvdone).performClick();

        assertEquals(6, DasTool.getOutInstance().getById(gauge.getId()).getPid());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is taken, since others sent during startup may sit earlier in the
        // list.
        Intent told = sent.get(sent.size() - 1);
        assertEquals(11, told.getIntExtra("type", 0));
        assertEquals(gauge.getId().longValue(), told.getLongExtra("disId", 0));
        assertEquals(6, told.getIntExtra("pid", 0));
    }
}
