package telmeno.ui.transmission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.telmeno.sdk.Telmeno;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.time.Duration;

import telmeno.dal.SelectItem;
import telmeno.sim.ObdSimulator;
import telmeno.sim.SimBluetoothDevice;
import telmeno.logic.VehicleConnectManager;
import telmeno.ui.LinkedVehicle;

/** Transmission screen, started as the home screen starts it, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class TransmissionActivityTest {
    /** Commands of the replies the screen has had, in order (listed before the screen's listener). */
    private final List<Integer> replies = new ArrayList<>();
    private LinkedVehicle car;

    @After
    public void close() throws Exception {
        car.close();
    }

    /**
     * The vehicle connected, its 300 reply (with the ECU list) read by VehicleConnectManager as the
     * home screen does, then the screen started.
     */
    private TransmissionActivity open(String profile) throws Exception {
        car = new LinkedVehicle(profile);
        final List<String> connected = new ArrayList<>();
        car.telmeno.addOnTelmenoListener(new Telmeno.OnTelmenoListener() {
            @Override
            public String onResponse(int cmd, String json) {
                replies.add(cmd);
                if (cmd == Telmeno.OBD_CONNECT_VEHICEL) {
                    connected.add(json);
                }
                return null;
            }
        });
        car.telmeno.run(Telmeno.OBD_CONNECT_VEHICEL, null);
        LinkedVehicle.until(() -> !connected.isEmpty());
        VehicleConnectManager.getInstance().handleResponse(Telmeno.OBD_CONNECT_VEHICEL, connected.get(0));
        replies.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransmissionActivity.class);
        return Robolectric.buildActivity(TransmissionActivity.class, intent).setup().get();
    }

    /** Waits with the main looper's clock moving, so the report's frame animation plays. */
    private static void until(final Callable<Boolean> condition) throws Exception {
        LinkedVehicle.until(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.call();
        });
    }

    /** The default profile answers from two ECUs (7E8, 7E9), so it has a gearbox ECU. */
    @Test
    public void reportAndLiveDataRunInTheGearboxEcuWhichIsLeftOnExit() throws Exception {
        final TransmissionActivity screen = open("/profiles/default.json");
        until(() -> replies.contains(105));
        ObdSimulator sim = ObdSimulator.current();
        assertTrue(sim.getReceivedLines().contains("ATCRA 7E9"));

        screen.findViewById(R.id.iv_diareport_state_show).performClick();
        final TextView state = (TextView) screen.findViewById(R.id.tv_diareport_state);
        final String complete = screen.getString(R.string.diagnoiccomplete);
        until(() -> state.getText().toString().equals(complete));
        // 311, trouble codes, 310, 306, 314 (O2), 314 (mode 6), 318, then 103 ends the chain.
        assertTrue(replies.toString(), replies.containsAll(java.util.Arrays.asList(311, 302, 310, 306, 314, 318)));
        assertEquals(screen.getString(R.string.diagnoicpagefourtwoone) + 4, text(screen, R.id.tv_report_codedetail));
        assertEquals("100%", text(screen, R.id.tv_diareport_wait));

        // Live data: the first five supported PIDs (3, 5, 6, 17, 18) stream in.
        screen.findViewById(R.id.re_diareportmore_pid).performClick();
        Dialog pidDialog = ShadowDialog.getLatestDialog();
        final ListView rows = (ListView) pidDialog.findViewById(R.id.mylv_complete);
        assertEquals(5, rows.getAdapter().getCount());
        // PID 3 (fuel system) is a text value: it only replaces the title.
        until(() -> ((SelectItem) rows.getAdapter().getItem(1)).getI() >= 2);
        assertEquals("CL", ((SelectItem) rows.getAdapter().getItem(0)).getTitle());
        pidDialog.findViewById(R.id.iv_diagno_finish).performClick();

        // Leaving asks for the engine ECU again; its reply closes the screen.
        replies.clear();
        screen.findViewById(R.id.iv_transmission_finish).performClick();
        assertTrue(!screen.isFinishing());
        until(screen::isFinishing);
        assertTrue(replies.contains(105));
    }

    @Test
    public void vehicleWithoutGearboxEcuIsRefused() throws Exception {
        TransmissionActivity screen = open("/profiles/bet_no_gearbox.json");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.remaintoastview).getVisibility());
        assertEquals(screen.getString(R.string.commonCueNotHaveCommonCue), text(screen, R.id.tvmaintoastview));
        assertTrue(!ObdSimulator.current().getReceivedLines().toString().contains("ATCRA"));
    }

    /** The link drops before any report ran (no animation yet): the connect-first notice shows. */
    @Test
    public void lostLinkBeforeAnyReportShowsTheConnectNotice() throws Exception {
        TransmissionActivity screen = open("/profiles/default.json");
        until(() -> replies.contains(105));
        car.disconnect();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.remaintoastview).getVisibility());
        assertEquals(screen.getString(R.string.pleaseconnectdevicefirst), text(screen, R.id.tvmaintoastview));
    }

    private static String text(TransmissionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
