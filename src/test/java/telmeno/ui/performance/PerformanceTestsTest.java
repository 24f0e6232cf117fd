/*
 * Runs each kind of performance test against the simulator's speed ramp and checks the single
 * record it stores. Each test links the drive profile and builds the performance activity in
 * @Before, types its inputs into the edit fields, presses start, and waits until the record store
 * holds exactly one record. Two further tests cover a cancelled switch to the graph tab, after
 * which the acceleration test still finishes, and a dropped link, after which the test state
 * returns to idle and nothing is stored.
 */
package telmeno.ui.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garnemex.bd310.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import telmeno.dal.PerformanceL;
import telmeno.dal.PerformanceTool;
import telmeno.logic.VehicleConnectManager;
import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.LinkedVehicle;

/**
 * The three performance tests on the simulator's speed ramp (profiles/drive.json: 0, 0, 20 ... 120,
 * 100, 60, 20, 0 km/h, over and over), started from the performance screen as the home screen
 * starts it, behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class PerformanceTestsTest {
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
        controller.pause().stop().destroy();
        car.close();
    }

    /**
     * Fills an edit field by id; it is called before the start click so the values are in place
     * when the test starts.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the store holds exactly one record and returns it; if a second record were
     * stored, the size would pass 1 and the wait would not end.
     */
    private PerformanceL waitForRecord() throws Exception {
        LinkedVehicle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PerformanceTool.getOutInstance().querryAll().size() == 1;
            }
        });
        return PerformanceTool.getOutInstance().querryAll().get(0);
    }

    @Test
    public void accelerationFromStandstillTo100() throws Exception {
        type(R.id.et_speedtest_start, "0");
        type(R.id.et_speedtest_end, "100");
        // The ramp passes from 0 through 100 km/h, so this test can finish within one cycle.
        activity.findViewById(R.id.btn_performance_start).performClick();

        PerformanceL record = waitForRecord();
        assertEquals(0, record.getTestType());
        assertEquals(0, record.getBeginSpeed());
        assertEquals(100, record.getEndSpeed());
        // The maximum speed recorded equals the end speed of 100.
        assertEquals(100, record.getMaxSpeed());
        assertTrue(record.getElapsedTime() > 0);
        assertTrue(record.getDistance() > 0);
        // The record is tied to the vehicle id that VehicleConnectManager reports.
        assertEquals(VehicleConnectManager.getInstance().getVehicleId(), record.getVehicleNum());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.performance_record_llreport).getVisibility());
    }

    @Test
    public void brakingFrom100ToStandstill() throws Exception {
        // Selects the braking test; its speed field is et_braketest, and it stores type 1.
        activity.findViewById(R.id.performance_menu_Breaking).performClick();
        type(R.id.et_braketest, "100");
        activity.findViewById(R.id.btn_performance_start).performClick();

        PerformanceL record = waitForRecord();
        assertEquals(1, record.getTestType());
        // The typed braking speed is stored as the break speed.
        assertEquals(100, record.getBreakSpeed());
        assertTrue(record.getElapsedTime() > 0);
        assertTrue(record.getDistance() > 0);
    }

    @Test
    public void distanceFromStandstill() throws Exception {
        activity.findViewById(R.id.performance_menu_Distance).performClick();
        type(R.id.et_distance, "5");
        activity.findViewById(R.id.btn_performance_start).performClick();

        PerformanceL record = waitForRecord();
        assertEquals(2, record.getTestType());
        // The stored distance equals the typed target of 5, within 0.001.
        assertEquals(5.0, record.getDistance(), 0.001);
        assertTrue(record.getElapsedTime() > 0);
    }

    /** Cancelling the switch to the graphs tab leaves the readings with the running test. */
    @Test
    public void cancelledTabSwitchKeepsTheTestRunning() throws Exception {
        type(R.id.et_speedtest_start, "0");
        type(R.id.et_speedtest_end, "60");
        activity.findViewById(R.id.btn_performance_start).performClick();
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.performance_MenuBar)).getChildAt(0);
        // Child 1 of the first menu-bar row is the graph tab; tapping it while a test runs shows a
        // dialog, which is cancelled here.
        row.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btncancel).performClick();

        // The running 0 to 60 acceleration test still finishes and stores a type 0 record.
        assertEquals(0, waitForRecord().getTestType());
    }

    /** Losing the link (203) stops a running test; nothing is stored. */
    @Test
    public void linkLostStopsTheTest() throws Exception {
        // Starts with whatever values the fields already hold; state 1 means a test is running.
        activity.findViewById(R.id.btn_performance_start).performClick();
        PerformanceFragment fragment = (PerformanceFragment) activity.getSupportFragmentManager().findFragmentByTag("0");
        assertEquals(1, fragment.getTestState());

        car.disconnect();

        // No wait is used here, so the state must already be 0 and the start field enabled again
        // by the time disconnect returns.
        assertEquals(0, fragment.getTestState());
        assertTrue(activity.findViewById(R.id.et_speedtest_start).isEnabled());
        List<PerformanceL> records = PerformanceTool.getOutInstance().querryAll();
        // No partial record is stored.
        assertEquals(0, records.size());
    }
}
