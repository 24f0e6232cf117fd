package com.telmeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.myapplication.ObdControllerImpl;
import com.telmeno.bluetooth.BluetoothConnector;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import telmeno.sim.ObdSimulator;
import telmeno.sim.SimPairing;

/**
 * Test-only set-up of a Telmeno as a successful init would leave it (the licence check refuses
 * the real init): its own initTransport for the Bluetooth serial link, a controller that has been
 * through init/setResponseListener/setTransport like initController does, the initialised flag.
 * From there the tests go through run(cmd, json) and the listener, with the adapter simulator
 * paired. The controller is made once per test sandbox, as its EcuSession threads never end.
 */
final class BehindTheCheck {
    private static final long TIMEOUT_MS = 60000;
    private static ObdControllerImpl controller;

    final Telmeno telmeno = new Telmeno();
    final ObdSimulator simulator;
    private final List<Object[]> replies = new ArrayList<>();

    BehindTheCheck() throws Exception {
        simulator = SimPairing.pair("/profiles/default.json");
        Context context = RuntimeEnvironment.getApplication();
        // The transport is a process-wide singleton; each test has its own application.
        Field instance = BluetoothConnector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        String params = "{\"communication_mode\":1,\"token\":\"test\",\"language\":0,\"unitStandard\":0}";
        Method initTransport = Telmeno.class.getDeclaredMethod("initTransport", Context.class, String.class, int.class);
        initTransport.setAccessible(true);
        assertEquals(0, initTransport.invoke(telmeno, context, params, Telmeno.COMMUNICATION_MODE_SPP));
        if (controller == null) {
            controller = new ObdControllerImpl();
            controller.init(context, params);
        }
        controller.setResponseListener((ObdController.ResponseListener) field("controllerListener").get(telmeno));
        controller.setTransport((Transport) field("transport").get(telmeno));
        field("controller").set(telmeno, controller);
        field("initialized").set(telmeno, true);
        telmeno.setOnTelmenoListener(new Telmeno.OnTelmenoListener() {
            @Override
            public String onResponse(int cmd, String params) {
                replies.add(new Object[]{cmd, params});
                return null;
            }
        });
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = Telmeno.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** run() as the managers call it; the call itself only dispatches. */
    void run(int cmd, String json) {
        assertEquals("{\"status\":0}", telmeno.run(cmd, json));
    }

    /** The next reply for cmd, letting the main looper run while EcuSession works. */
    JsonObject next(int cmd) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Iterator<Object[]> it = replies.iterator(); it.hasNext(); ) {
                Object[] reply = it.next();
                if ((Integer) reply[0] == cmd) {
                    it.remove();
                    return new JsonParser().parse((String) reply[1]).getAsJsonObject();
                }
            }
            Thread.sleep(10);
        }
        fail("no reply to " + cmd);
        return null;
    }

    /** Links the paired adapter (202) and connects the vehicle (300); returns the 300 reply. */
    JsonObject connect() throws InterruptedException {
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", simulator.getProfile().address);
        device.addProperty("name", simulator.getProfile().deviceName);
        run(Telmeno.CMD_CONNECT_DEVICE, device.toString());
        assertEquals(0, next(Telmeno.CMD_CONNECT_DEVICE).get("status").getAsInt());
        run(Telmeno.OBD_CONNECT_VEHICEL, null);
        return next(Telmeno.OBD_CONNECT_VEHICEL);
    }

    /**
     * Stops whatever runs (103), lets an exchange already under way finish over the link, then
     * drops the link (203), so the next test starts with an idle EcuSession.
     */
    void close() throws InterruptedException {
        run(Telmeno.GLOBAL_CANCEL_SENDING, null);
        next(Telmeno.GLOBAL_CANCEL_SENDING);
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        run(Telmeno.CMD_DISCONNECT_DEVICE, null);
        next(Telmeno.CMD_DISCONNECT_DEVICE);
    }
}
