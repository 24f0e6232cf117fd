/*
 * Checks the O2-sensor and monitor test results, vehicle information and the EVAP test over a
 * connected BehindTheCheck. The expected values come from the default simulator profile, and item
 * picks the index-th object of a named list in a reply.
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

/** O2-sensor and monitor tests, vehicle information and EVAP through Telmeno, behind the check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class VehicleTestsTest {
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

    private static JsonObject item(JsonObject reply, String list, int index) {
        return reply.getAsJsonArray(list).get(index).getAsJsonObject();
    }

    @Test
    public void readsO2SensorTests() throws Exception {
        // type 0 asks for the O2-sensor tests; type 1 below asks for the monitor tests.
        sdk.run(Telmeno.OBD_READ_MID_AND_TID, "{\"type\":0}");
        JsonObject reply = sdk.next(Telmeno.OBD_READ_MID_AND_TID);

        assertEquals(0, reply.get("status").getAsInt());
        assertEquals(2, reply.getAsJsonArray("mids").size());
        JsonObject mid = item(reply, "mids", 0);
        assertEquals("O2 Sensor Bank 1 Sensor 1", mid.get("mid").getAsString());
        // This is the second test of the first sensor: value 0.072 in s, result 0.
        JsonObject switchTime = mid.getAsJsonArray("tids").get(1).getAsJsonObject();
        assertEquals("Rich to lean sensor switch time", switchTime.get("name").getAsString());
        assertEquals("0.072", switchTime.get("value").getAsString());
        assertEquals("s", switchTime.get("unit").getAsString());
        assertEquals(0, switchTime.get("result").getAsInt());
    }

    @Test
    public void readsMonitorTestsWithPassAndFail() throws Exception {
        sdk.run(Telmeno.OBD_READ_MID_AND_TID, "{\"type\":1}");
        JsonObject reply = sdk.next(Telmeno.OBD_READ_MID_AND_TID);

        assertEquals(0, reply.get("status").getAsInt());
        JsonArray tids = item(reply, "mids", 0).getAsJsonArray("tids");
        assertEquals("Sensor switch time lean to rich", tids.get(0).getAsJsonObject().get("name").getAsString());
        // 0.082 lies within 0.000..0.200, 0.260 does not.
        assertEquals(0, tids.get(0).getAsJsonObject().get("result").getAsInt());
        // With the range check above, result 0 means within limits and 1 means outside.
        assertEquals(1, tids.get(1).getAsJsonObject().get("result").getAsInt());
        assertEquals("Catalyst Monitor Bank 1", item(reply, "mids", 1).get("mid").getAsString());
    }

    @Test
    public void readsVehicleInformation() throws Exception {
        sdk.run(Telmeno.OBD_READ_VEHICLE_INFO, null);
        JsonObject reply = sdk.next(Telmeno.OBD_READ_VEHICLE_INFO);

        assertEquals(0, reply.get("status").getAsInt());
        // The VIN, CID and CVN lists each hold objects keyed by a field of the same name; two CIDs
        // and two CVNs are expected.
        assertEquals("1HGCM82633A004352", item(reply, "vins", 0).get("vin").getAsString());
        assertEquals("JMB*36761500", item(reply, "cids", 0).get("cid").getAsString());
        assertEquals("SIM-TCM-0042", item(reply, "cids", 1).get("cid").getAsString());
        assertEquals("1791BC82", item(reply, "cvns", 0).get("cvn").getAsString());
        assertEquals(2, reply.getAsJsonArray("cvns").size());
    }

    @Test
    public void runsTheEvapTests() throws Exception {
        // The EVAP run takes no parameters. The data list pairs each test's pid with its result, 1
        // for the first and 0 for the second.
        sdk.run(Telmeno.OBD_TEST_EVAP, null);
        JsonObject reply = sdk.next(Telmeno.OBD_TEST_EVAP);

        assertEquals(0, reply.get("status").getAsInt());
        assertEquals(1, item(reply, "data", 0).get("pid").getAsInt());
        assertEquals(1, item(reply, "data", 0).get("result").getAsInt());
        assertEquals(2, item(reply, "data", 1).get("pid").getAsInt());
        assertEquals(0, item(reply, "data", 1).get("result").getAsInt());
    }
}
