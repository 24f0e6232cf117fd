/*
 * Opens the EVAP screen with an explicit Intent against a LinkedVehicle from a chosen profile and
 * checks the result texts. With the default profile, the content block becomes visible with one
 * result per test, in both the portrait and _land views, and the unsupported notice stays hidden.
 * With a profile lacking EVAP tests, the content block stays hidden and both notice views hold the
 * no-data string. Each test builds its vehicle through open, and close drops it afterwards.
 */
package telmeno.ui.evap;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garnemex.bd310.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.LinkedVehicle;

/** EVAP test screen, started as the home screen starts it, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class EvapAvtivityTest {
    private LinkedVehicle car;

    @After
    public void close() throws Exception {
        car.close();
    }

    /**
     * The vehicle is created before the activity, so it already exists when setup runs the
     * activity's lifecycle.
     */
    private EvapAvtivity open(String profile) throws Exception {
        car = new LinkedVehicle(profile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvapAvtivity.class);
        return Robolectric.buildActivity(EvapAvtivity.class, intent).setup().get();
    }

    /** The default profile: test 1 found its condition, test 2 had no test conditions. */
    @Test
    public void testShowsTheResultOfEachTest() throws Exception {
        final EvapAvtivity screen = open("/profiles/default.json");
        final View content = screen.findViewById(R.id.lin_evap_content);
        // The content block turning visible is the signal that the results have arrived.
        LinkedVehicle.until(() -> content.getVisibility() == View.VISIBLE);

        assertEquals(screen.getString(R.string.detectedcondition), text(screen, R.id.tv_evap_one));
        assertEquals(screen.getString(R.string.notestconditions), text(screen, R.id.tv_evap_two));
        // The _land views are filled as well, not only those of the current layout.
        assertEquals(screen.getString(R.string.detectedcondition), text(screen, R.id.tv_evap_one_land));
        assertEquals(View.GONE, screen.findViewById(R.id.re_evap_disconnotsupport).getVisibility());
    }

    @Test
    public void vehicleWithoutEvapTestsGetsTheNoDataNotice() throws Exception {
        final EvapAvtivity screen = open("/profiles/bet_no_evap.json");
        final TextView notice = (TextView) screen.findViewById(R.id.tv_evap_disconnotsupport);
        final String noData = screen.getString(R.string.commonCueNotHaveCommonCue);
        // The wait is on the notice text rather than its visibility, since the text is what proves
        // the no-data branch ran.
        LinkedVehicle.until(() -> notice.getText().toString().equals(noData));

        // On this branch the content block must stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.lin_evap_content).getVisibility());
        assertEquals(noData, text(screen, R.id.tv_evap_disconnotsupport_land));
    }

    /**
     * Reads a view's text. The id must resolve to a TextView, or the cast throws.
     */
    private static String text(EvapAvtivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
