/*
 * Checks that firmware info and the global settings reach the adapter and the session. Each test
 * connects a fresh BehindTheCheck, dispatches one command with run and waits for its reply with
 * next. It then checks the reply and, where a setting has an effect, EcuSession's state or the
 * lines the adapter simulator received.
 */
package com.telmeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.myapplication.EcuSession;

import telmeno.sim.SimBluetoothDevice;

/** Firmware information and the settings commands through Telmeno, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class AdapterSettingsTest {
    private BehindTheCheck sdk;

    /**
     * Before each test the adapter is linked and the vehicle connected, or the test fails here.
     */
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
    public void readsFirmwareVersion() throws Exception {
        sdk.run(Telmeno.EXT_GET_FIRMWARE_INFO, "{\"type\":0}");
        assertEquals("V2.1.03", sdk.next(Telmeno.EXT_GET_FIRMWARE_INFO).get("version").getAsString());
    }

    @Test
    public void setsLanguage() throws Exception {
        sdk.run(Telmeno.GLOBAL_SET_LAUNGUAGE, "{\"language\":16}");
        assertEquals(0, sdk.next(Telmeno.GLOBAL_SET_LAUNGUAGE).get("status").getAsInt());
        // The index is read back from EcuSession's static field.
        assertEquals(16, EcuSession.languageIndex);
    }

    @Test
    public void sleepTimeGoesToTheAdapter() throws Exception {
        sdk.run(Telmeno.GLOBAL_SET_SLEEP_TIME, "{\"communication_mode\":0,\"language\":0,\"ecu\":0,\"sleepTime\":10}");
        assertEquals(0, sdk.next(Telmeno.GLOBAL_SET_SLEEP_TIME).get("status").getAsInt());
        // The value 10 must show up in the AT line the simulator received.
        assertTrue(sdk.simulator.getReceivedLines().contains("AT@SLEEP 10"));
    }

    @Test
    public void selectsGearboxThenEngineEcu() throws Exception {
        sdk.run(Telmeno.GLOBAL_SET_ECU_TYPE, "{\"ecu\":1}");
        assertEquals(0, sdk.next(Telmeno.GLOBAL_SET_ECU_TYPE).get("status").getAsInt());
        sdk.run(Telmeno.GLOBAL_SET_ECU_TYPE, "{\"ecu\":0}");
        assertEquals(0, sdk.next(Telmeno.GLOBAL_SET_ECU_TYPE).get("status").getAsInt());
        // Received lines accumulate over the whole test, so this holds if either selection sent
        // the header line.
        assertTrue(sdk.simulator.getReceivedLines().contains("ATCRA 7E9"));
    }
}
