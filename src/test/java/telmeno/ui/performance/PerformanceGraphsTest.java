/*
 * Checks that the graph tab of the performance activity shows only the PIDs left enabled in the
 * graph settings screen, and that recording stops when the user goes back to the performance tab.
 * Each test links a simulated vehicle on the drive profile and builds the activity in @Before, and
 * @After tears the activity down before closing the link. The settings activity is destroyed
 * before the tab switch, and DiagnosticManager is read back to confirm that the choice was stored.
 */
package telmeno.ui.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.bd310.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import telmeno.logic.DiagnosticManager;
import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.LinkedVehicle;

/** The graph tab draws the chosen PIDs; the settings screen changes which. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class PerformanceGraphsTest {
    private LinkedVehicle car;
    private ActivityController<PerformanceActivity> controller;
    private PerformanceActivity activity;

    @Before
    public void start() throws Exception {
        car = new LinkedVehicle("/profiles/drive.json");
        controller = Robolectric.buildActivity(PerformanceActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void finish() throws Exception {
        // The activity goes through pause, stop and destroy before the link is closed, so the
        // screen is gone before the vehicle drops.
        controller.pause().stop().destroy();
        car.close();
    }

    /**
     * Reads the name label of the graph row at index i in the container.
     */
    private String graphName(LinearLayout graphs, int i) {
        return ((TextView) graphs.getChildAt(i).findViewById(R.id.performance_graphs_item_name)).getText().toString();
    }

    @Test
    public void graphsShowTheChosenPids() throws Exception {
        // Leave only ECT and MAF on in the settings screen (RPM and VSS are rows 0 and 1).
        ActivityController<PerformanceGraphsSettingActivity> setting =
                Robolectric.buildActivity(PerformanceGraphsSettingActivity.class).setup();
        ListView list = (ListView) setting.get().findViewById(R.id.performance_graphs_setting_list);
        // The view argument is null; only the position and id, which are equal here, are given for
        // each row.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        setting.pause().stop().destroy();
        // Graph 0 reads back as disabled, confirming the clicks were stored before the graph tab
        // is opened.
        assertEquals(false, DiagnosticManager.getInstance().loadGraphs(activity).get(0).isEnable());

        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.performance_MenuBar)).getChildAt(0);
        // Child 1 of the first menu-bar row is the graph tab; the transaction it queues runs on
        // the idle below, after which the fragment can be found by tag "1".
        row.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final PerformanceGraphsFragment fragment =
                (PerformanceGraphsFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
        // Pressing start begins recording, so isTesting must be true straight after the click.
        activity.findViewById(R.id.performance_graphs_start).performClick();
        assertTrue(fragment.isTesting());

        final LinearLayout graphs = (LinearLayout) activity.findViewById(R.id.performance_graphs_container);
        // Only the two enabled PIDs get rows, ECT first and MAF second.
        assertEquals(2, graphs.getChildCount());
        assertEquals("ECT", graphName(graphs, 0));
        assertEquals("MAF", graphName(graphs, 1));
        // Waits for at least three samples on the ECT chart, whose line view is the first child of
        // the row's chart container.
        LinkedVehicle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PerformanceGraphsFragment.LineGraphView ect = (PerformanceGraphsFragment.LineGraphView)
                        ((ViewGroup) graphs.getChildAt(0).findViewById(R.id.performance_graphs_item_chart)).getChildAt(0);
                return ect.getSampleCount() >= 3;
            }
        });
        String ect = ((TextView) graphs.getChildAt(0).findViewById(R.id.performance_graphs_item_value)).getText().toString();
        // The current ECT value must parse as an integer from 80 to 105; the text itself is the
        // failure message.
        assertTrue(ect, Integer.parseInt(ect) >= 80 && Integer.parseInt(ect) <= 105);

        // Back on the performance tab the recording ends.
        row.getChildAt(0).performClick();
        // Checked on the same fragment instance found by tag earlier.
        assertEquals(false, fragment.isTesting());
    }
}
