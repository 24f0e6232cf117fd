/*
 * Opens the monitors activity with a simulated vehicle linked, then walks its four tabs in turn:
 * for each one it clicks the tab's radio button, finds the newly added fragment's view, waits for
 * data to appear and checks one or two values from the default profile. The vehicle link is
 * created inside the test and closed by the @After method, so it lasts for the whole walk. Tab
 * switches are fragment transactions queued on the main looper, which is why the view helper idles
 * the looper before looking up fragments.
 */
package telmeno.ui.montiors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.bd310.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import telmeno.dal.BeanMonitorsOTwo;
import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.LinkedVehicle;
import telmeno.widget.ListViewLinearLayout;

/** The monitors screen, opened as the home screen opens it: readiness, O2 test, mode 6 and mode 9 tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class MonitorsTest {
    /**
     * Created at the start of the test, and dropTheLink closes it after each test, so every test
     * must assign it first.
     */
    private LinkedVehicle car;

    @After
    public void dropTheLink() throws Exception {
        car.close();
    }

    @Test
    public void showsReadinessO2ModeSixAndModeNine() throws Exception {
        // Linked before the activity is built, so the screen starts with a connected vehicle.
        car = new LinkedVehicle("/profiles/default.json");
        final MontiorsActivity screen = Robolectric.buildActivity(MontiorsActivity.class).setup().get();

        final View readiness = view(screen, MonitorsTestFragment.class);
        final ListViewLinearLayout monitors = (ListViewLinearLayout) readiness.findViewById(R.id.common_imread_lv);
        // The readiness list fills asynchronously, so the checks below wait for at least one row
        // before reading row 0.
        LinkedVehicle.until(() -> monitors.getChildCount() > 0);
        assertEquals(View.VISIBLE, readiness.findViewById(R.id.common_imread_main).getVisibility());
        assertEquals("Misfire monitoring", ((TextView) monitors.getChildAt(0).findViewById(R.id.common_imreaditem_title)).getText().toString());

        screen.findViewById(R.id.radbtn_monitors_otwo).performClick();
        final ListView oTwo = (ListView) view(screen, MonitorsOTwoFragment.class).findViewById(R.id.monitors_list_lv);
        // Waits until there are exactly three O2 rows; item 1 is the second row, and its content
        // is what gets checked.
        LinkedVehicle.until(() -> oTwo.getAdapter() != null && oTwo.getAdapter().getCount() == 3);
        assertEquals("Rich to lean sensor switch time", ((BeanMonitorsOTwo) oTwo.getAdapter().getItem(1)).getContent());

        screen.findViewById(R.id.radbtn_monitors_modesix).performClick();
        final ListView six = (ListView) view(screen, MonitorsModeSixFragment.class).findViewById(R.id.monitors_list_lv);
        LinkedVehicle.until(() -> six.getAdapter() != null && six.getAdapter().getCount() == 3);
        // Mode 6 rows are also BeanMonitorsOTwo beans; the second row must report a result of 1.
        assertEquals(1, ((BeanMonitorsOTwo) six.getAdapter().getItem(1)).getResult());

        screen.findViewById(R.id.radbtn_monitors_modenine).performClick();
        final View nine = view(screen, MonitorsModeNineFragment.class);
        final TextView vin = (TextView) nine.findViewById(R.id.tv_modenine_v);
        // The VIN text starts empty, so any text means mode 9 data has arrived; the two lists
        // below are counted only after that.
        LinkedVehicle.until(() -> vin.getText().length() > 0);
        assertEquals("1HGCM82633A004352", vin.getText().toString());
        assertEquals(2, ((ListViewLinearLayout) nine.findViewById(R.id.lv_monitors_modenine)).getChildCount());
        assertEquals(2, ((ListViewLinearLayout) nine.findViewById(R.id.lv_monitors_modenine_cvn)).getChildCount());
    }

    /** The tab fragment's view, once the tab switch (an async fragment transaction) has run. */
    private static View view(MontiorsActivity screen, Class<?> type) {
        // Runs pending main-looper work, including the transaction the radio button queued, so
        // getFragments holds the new tab; without this the lookup ends in "not added".
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }
}
