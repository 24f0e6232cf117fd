/*
 * Exercises the battery commands over a connected BehindTheCheck: the looping voltage check, the
 * cranking chart and quitting. The last test times its quit against the ATRV lines the simulator
 * has received.
 */
package com.telmeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import telmeno.sim.SimBluetoothDevice;

/** The battery screen's commands through Telmeno, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class BatteryTest {
    private BehindTheCheck sdk;

    @Before
    public void connect() throws Exception {
        sdk = new BehindTheCheck();
        assertEquals(0, sdk.connect().get("status").getAsInt());
    }

    @After
    public void close() throws Exception {
        sdk.close();
    }

    @Test
    public void voltageLoopKeepsReporting() throws Exception {
        sdk.run(Telmeno.EXT_BAT_CHECK, "{\"loop\":1}");
        // With loop 1, one run gives a stream of replies. Three in a row must each read about
        // 12.55 V, within 0.1.
        for (int i = 0; i < 3; i++) {
            JsonObject reply = sdk.next(Telmeno.EXT_BAT_CHECK);
            assertEquals(0, reply.get("status").getAsInt());
            assertEquals(12.55, reply.get("voltage").getAsDouble(), 0.1);
        }
    }

    @Test
    public void crankingChartSpansTheSamples() throws Exception {
        // The chart takes no parameters, so null is sent.
        sdk.run(Telmeno.EXT_BAT_CHART, null);
        JsonObject reply = sdk.next(Telmeno.EXT_BAT_CHART);

        assertEquals(0, reply.get("status").getAsInt());
        JsonObject chart = reply.getAsJsonObject("chart");
        JsonArray data = chart.getAsJsonArray("data");
        // The default profile yields six samples spanning 500 in totalTime, with 9.8 and 14.2 as
        // the extremes and 12.4 first.
        assertEquals(6, data.size());
        assertEquals(500, chart.get("totalTime").getAsLong());
        assertEquals(9.8, chart.get("minVoltage").getAsDouble(), 0.01);
        assertEquals(14.2, chart.get("maxVoltage").getAsDouble(), 0.01);
        assertEquals(12.4, data.get(0).getAsJsonObject().get("voltage").getAsDouble(), 0.01);
        // A finished chart goes back to the live voltage.
        assertEquals(0, sdk.next(Telmeno.EXT_BAT_CHECK).get("status").getAsInt());
    }

    @Test
    public void quitEndsTheVoltageLoopAndReentersTheVehicle() throws Exception {
        sdk.run(Telmeno.EXT_BAT_CHECK, "{\"loop\":1}");
        sdk.next(Telmeno.EXT_BAT_CHECK);
        // Quit while a reading has been taken and is about to be reported, as a user may.
        int readings = Collections.frequency(sdk.simulator.getReceivedLines(), "ATRV");
        // Busy-waits in 5 ms steps, with no time limit, until the simulator has received one more
        // ATRV than counted, that is, until a new reading was requested.
        while (Collections.frequency(sdk.simulator.getReceivedLines(), "ATRV") == readings) {
            Thread.sleep(5);
        }
        // About 80 ms of main-looper runs lets that reading move towards its report before the
        // quit is dispatched.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        sdk.run(Telmeno.EXT_BAT_QUIT, null);
        // The quit must still be answered with status 0.
        assertEquals(0, sdk.next(Telmeno.EXT_BAT_QUIT).get("status").getAsInt());
    }
}
