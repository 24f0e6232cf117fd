/*
 * Looks up trouble codes on DTCActivity in two passes. The first picks row 12 of the make list,
 * enters a lower-case code and waits for the detail dialog, whose code, make, definition and
 * background texts are then checked. The second enters a code with a wrong first character and
 * waits for the toast that rejects it. Before that, the main looper clock must be advanced so the
 * search button becomes clickable again.
 */
package telmeno.ui.dtc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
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

import java.time.Duration;

import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.LinkedVehicle;

/** Code lookup, opened as the home screen opens it (no extras): by code and make, and a malformed code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class CodeLookupTest {
    private LinkedVehicle car;

    @After
    public void dropTheLink() throws Exception {
        car.close();
    }

    @Test
    public void looksUpACodeForAMakeAndNamesWhatIsWrongWithAMalformedOne() throws Exception {
        car = new LinkedVehicle("/profiles/default.json");
        final DTCActivity screen = Robolectric.buildActivity(DTCActivity.class).setup().get();

        // Opens the make list inside the screen.
        screen.findViewById(R.id.re_dtc_selectmake).performClick();
        ListView makes = (ListView) screen.findViewById(R.id.lv_dtc);
        // Row 12 is expected to be the make whose string resource is checked below.
        makes.performItemClick(null, 12, 12);
        ((EditText) screen.findViewById(R.id.et_etc_edit)).setText("p0301");
        screen.findViewById(R.id.tv_dtc_search).performClick();
        // The dialog may exist before its content is set, so the wait also checks for the
        // definition view.
        LinkedVehicle.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dtcdetail_define) != null);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("P0301", text(detail, R.id.tv_dtcdetail_faultcode));
        assertEquals(screen.getString(R.string.toyota), text(detail, R.id.tv_dtcdetail_make));
        assertEquals("Cylinder 1 Misfire Detected", text(detail, R.id.tv_dtcdetail_define));
        assertEquals("The engine control module has detected misfiring in cylinder 1. Check the spark plug, ignition coil and injector of cylinder 1.",
                text(detail, R.id.tv_dtcdetail_background));

        ((EditText) screen.findViewById(R.id.et_etc_edit)).setText("X0301");
        // The button comes back 500 ms after the tap (message 809); until() leaves the clock still.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The clock advance alone may not finish the re-enable, so clickability is still polled.
        LinkedVehicle.until(() -> screen.findViewById(R.id.tv_dtc_search).isClickable());
        screen.findViewById(R.id.tv_dtc_search).performClick();
        // The toast names the first character as the failed rule.
        LinkedVehicle.until(
                () -> screen.getString(R.string.thefirstonedoesnotmeettherequirements).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads a TextView in the dialog. The id must resolve to a TextView, or the cast throws.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
