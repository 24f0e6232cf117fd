/*
 * Reads supported PIDs, streams PID values, and reads the freeze frame and the readiness monitors
 * over a connected BehindTheCheck. The expected names and values come from the paired default
 * profile, and reply lists are searched with find.
 */
package com.telmeno.sdk;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import telmeno.sim.SimBluetoothDevice;

/** PIDs, live values, the freeze frame and readiness through Telmeno, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class LiveDataTest {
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

    /**
     * Returns the first item whose integer field key equals value. Otherwise it fails with an
     * AssertionError naming the array, so a missing PID reads as a clear test failure.
     */
    private static JsonObject find(JsonArray items, String key, int value) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAsJsonObject().get(key).getAsInt() == value) {
                return items.get(i).getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + " " + value + " in " + items);
    }

    @Test
    public void listsSupportedPidsWithNames() throws Exception {
        sdk.run(Telmeno.OBD_READ_SUPPORT_PIDS, null);
        JsonObject reply = sdk.next(Telmeno.OBD_READ_SUPPORT_PIDS);

        assertEquals(0, reply.get("status").getAsInt());
        JsonArray pids = reply.getAsJsonArray("pids");
        // The default profile lists eight PIDs; RPM is found by number, not by position.
        assertEquals(8, pids.size());
        JsonObject rpm = find(pids, "pid", 17);
        assertEquals("Engine RPM", rpm.get("name").getAsString());
        assertEquals("RPM", rpm.get("simpleName").getAsString());
        // The unit is compared after trim, so padding around it does not matter.
        assertEquals("rpm", rpm.get("unit").getAsString().trim());
    }

    @Test
    public void streamsPidValuesPassAfterPass() throws Exception {
        // Two PIDs with loop 1: replies keep coming until close cancels the run.
        sdk.run(Telmeno.OBD_READ_MULTIPLE_PID_VALUE, "{\"type\":0,\"pids\":[{\"pid\":17},{\"pid\":18}],\"loop\":1}");

        JsonObject first = sdk.next(Telmeno.OBD_READ_MULTIPLE_PID_VALUE);
        // The first reply is a single-PID event 0 for PID 17, whose value object holds 780.
        assertEquals(0, first.get("event").getAsInt());
        assertEquals(17, first.get("pid").getAsInt());
        assertEquals("780", first.getAsJsonObject("value").get("value").getAsString());

        // There is one row per pass, PID 17 then PID 18: 780 and 0, then 800 and 10, then 1500 and
        // 20.
        String[][] expected = {{"780", "0"}, {"800", "10"}, {"1500", "20"}};
        for (String[] pass : expected) {
            JsonObject reply;
            // Skips single-PID replies until an event 1 reply, which carries the values of a whole
            // pass. Every reply on the way must have status 0.
            do {
                reply = sdk.next(Telmeno.OBD_READ_MULTIPLE_PID_VALUE);
                assertEquals(0, reply.get("status").getAsInt());
            } while (reply.get("event").getAsInt() != 1);
            JsonArray values = reply.getAsJsonArray("values");
            assertEquals(pass[0], find(values, "pid", 17).get("value").getAsString());
            assertEquals(pass[1], find(values, "pid", 18).get("value").getAsString());
        }
    }

    @Test
    public void readsTheFreezeFrame() throws Exception {
        sdk.run(Telmeno.OBD_READ_FREEZE_FRAME, null);
        JsonObject reply = sdk.next(Telmeno.OBD_READ_FREEZE_FRAME);

        assertEquals(0, reply.get("status").getAsInt());
        JsonArray pids = reply.getAsJsonArray("pids");
        // The frame holds four PIDs, and values come back as strings such as 45.1.
        assertEquals(4, pids.size());
        assertEquals("2150", find(pids, "pid", 17).get("value").getAsString());
        assertEquals("Engine RPM", find(pids, "pid", 17).get("name").getAsString());
        assertEquals("45.1", find(pids, "pid", 5).get("value").getAsString());
    }

    @Test
    public void readsReadinessSinceClearedAndThisCycle() throws Exception {
        sdk.run(Telmeno.OBD_READ_IM_READINESS_ALL, null);
        JsonObject reply = sdk.next(Telmeno.OBD_READ_IM_READINESS_ALL);

        assertEquals(0, reply.get("status").getAsInt());
        JsonObject since = reply.getAsJsonObject("sinceDTCsCleared");
        // Since the codes were cleared, two codes are counted and milStatus is 1.
        assertEquals(2, since.get("dtcCount").getAsInt());
        assertEquals(1, since.get("milStatus").getAsInt());
        JsonObject misfire = since.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Misfire monitoring", misfire.get("name").getAsString());
        assertEquals("MIS", misfire.get("simpleName").getAsString());
        // 1 not supported, 2 complete, 3 incomplete
        assertEquals(2, misfire.get("status").getAsInt());
        JsonArray thisCycle = reply.getAsJsonObject("thisDrivingCycle").getAsJsonArray("data");
        // In this driving cycle the second monitor is incomplete (3) and the fifth is not
        // supported (1).
        assertEquals(3, thisCycle.get(1).getAsJsonObject().get("status").getAsInt());
        assertEquals(1, thisCycle.get(4).getAsJsonObject().get("status").getAsInt());
    }
}
