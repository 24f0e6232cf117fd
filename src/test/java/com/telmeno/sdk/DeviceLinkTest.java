/*
 * Tests the adapter link and the vehicle connect. There is no shared set-up, so each test builds
 * its own BehindTheCheck and can change the simulator profile first or send commands before any
 * link exists. Replies come back through next, except in the last test, which uses runSync.
 */
package com.telmeno.sdk;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import telmeno.sim.SimBluetoothDevice;

/** The adapter link and the vehicle connection, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class DeviceLinkTest {

    @Test
    public void connectReadsDeviceInfoAndVehicleThenDisconnects() throws Exception {
        BehindTheCheck sdk = new BehindTheCheck();
        // connect sends the link command, then the vehicle connect, and returns the vehicle reply.
        // That reply carries the adapter's firmware version and serial number as well as the VIN.
        JsonObject vehicle = sdk.connect();

        assertEquals(0, vehicle.get("status").getAsInt());
        assertEquals("1HGCM82633A004352", vehicle.get("vin").getAsString());
        assertEquals("V2.1.03", vehicle.get("firmwareVersion").getAsString());
        assertEquals("SIM2026000123", vehicle.get("sn").getAsString());
        assertEquals("0A1B2C3D", vehicle.get("fastCode").getAsString());
        // Two ECUs answer: the engine is selected and a gearbox reported; "ecu" is a JSON text.
        JsonObject ecu = new JsonParser().parse(vehicle.get("ecu").getAsString()).getAsJsonObject();
        assertEquals(1, ecu.get("engine").getAsInt());
        assertEquals(1, ecu.get("gearbox").getAsInt());

        // Disconnects directly, without close's cancel step, and the disconnect reply must report
        // status 0.
        sdk.run(Telmeno.CMD_DISCONNECT_DEVICE, null);
        assertEquals(0, sdk.next(Telmeno.CMD_DISCONNECT_DEVICE).get("status").getAsInt());
    }

    @Test
    public void silentVehicleFailsTheConnectButKeepsTheAdapterInfo() throws Exception {
        BehindTheCheck sdk = new BehindTheCheck();
        // Set before connect, so the vehicle side of the simulator stays silent through the whole
        // connect.
        sdk.simulator.getProfile().responding = false;
        JsonObject vehicle = sdk.connect();

        // The vehicle connect fails with this status, yet the adapter's serial number is still in
        // the reply.
        assertEquals(Telmeno.CODE_DEVICE_DISCONNECT_VEHICLE, vehicle.get("status").getAsInt());
        assertEquals("SIM2026000123", vehicle.get("sn").getAsString());
        // The vehicle is not marked connected.
        sdk.run(Telmeno.OBD_READ_FREEZE_FRAME, null);
        assertEquals(Telmeno.CODE_NO_COMMUNICATION_WITH_VEHICLE, sdk.next(Telmeno.OBD_READ_FREEZE_FRAME).get("status").getAsInt());
        sdk.close();
    }

    @Test
    public void vehicleCommandsWaitForTheirLink() throws Exception {
        BehindTheCheck sdk = new BehindTheCheck();
        // Without a link the command is refused with CODE_DEVICE_NOT_CONNECTED. After linking but
        // before any vehicle connect, the same command gets CODE_NO_COMMUNICATION_WITH_VEHICLE.
        sdk.run(Telmeno.OBD_READ_ALL_TROUBLE_CODE, null);
        assertEquals(Telmeno.CODE_DEVICE_NOT_CONNECTED, sdk.next(Telmeno.OBD_READ_ALL_TROUBLE_CODE).get("status").getAsInt());

        JsonObject device = new JsonObject();
        device.addProperty("deviceId", sdk.simulator.getProfile().address);
        device.addProperty("name", sdk.simulator.getProfile().deviceName);
        sdk.run(Telmeno.CMD_CONNECT_DEVICE, device.toString());
        assertEquals(0, sdk.next(Telmeno.CMD_CONNECT_DEVICE).get("status").getAsInt());
        sdk.run(Telmeno.OBD_READ_ALL_TROUBLE_CODE, null);
        assertEquals(Telmeno.CODE_NO_COMMUNICATION_WITH_VEHICLE, sdk.next(Telmeno.OBD_READ_ALL_TROUBLE_CODE).get("status").getAsInt());
        sdk.close();
    }

    @Test
    public void syncCallsReturnTheReplyOfEveryKindOfCommand() throws Exception {
        final BehindTheCheck sdk = new BehindTheCheck();
        // runSync is called on a worker thread so that a call that never returns fails the test
        // with a TimeoutException after 5 seconds instead of hanging it.
        ExecutorService caller = Executors.newSingleThreadExecutor();
        try {
            // All four are called before any link, with null parameters, and each must report
            // status 0.
            for (final int cmd : new int[]{Telmeno.CMD_CHECK_IF_READY, Telmeno.CMD_GET_DEVICE_STATUS,
                    Telmeno.CMD_STOP_SCAN_DEVICE, Telmeno.GLOBAL_SET_COMMUNICATION_MODE}) {
                String reply = caller.submit(new Callable<String>() {
                    @Override
                    public String call() {
                        return sdk.telmeno.runSync(cmd, null);
                    }
                }).get(5, TimeUnit.SECONDS);
                assertEquals(0, new JsonParser().parse(reply).getAsJsonObject().get("status").getAsInt());
            }
        } finally {
            // shutdownNow interrupts a call still blocked after a timeout.
            caller.shutdownNow();
        }
    }
}
