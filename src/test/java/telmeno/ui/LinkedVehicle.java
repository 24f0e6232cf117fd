package telmeno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.myapplication.ObdControllerImpl;
import com.telmeno.bluetooth.BluetoothConnector;
import com.telmeno.sdk.ObdController;
import com.telmeno.sdk.Telmeno;
import com.telmeno.sdk.Transport;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.sim.ObdSimulator;
import telmeno.sim.SimPairing;

/**
 * Test set-up for the screens' device jobs: the app's own Telmeno (the one DiagnosticManager
 * hands out, whose init the licence check refused) is set up the way a successful init would
 * leave it (its Bluetooth transport, a controller wired like initController does, the
 * initialised flag), the adapter simulator is paired with the given profile, the adapter is
 * linked (202) and the vehicle connected (300), and the connection state the screens check is
 * set to 2 ("vehicle connected"), as MainOBDFragment does on that reply.
 */
public final class LinkedVehicle {
    private static final long TIMEOUT_MS = 60000;
    /** One per test sandbox: its EcuSession threads never end. */
    private static ObdControllerImpl controller;

    public final ObdSimulator simulator;
    public final Telmeno telmeno;
    private final List<Object[]> replies = new ArrayList<>();
    private boolean closed;
    private final Telmeno.OnTelmenoListener recorder = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int cmd, String params) {
            synchronized (replies) {
                replies.add(new Object[]{cmd, params});
            }
            return null;
        }
    };

    public LinkedVehicle(String profile) throws Exception {
        simulator = SimPairing.pair(profile);
        Context context = RuntimeEnvironment.getApplication();
        // The managers are process-wide singletons; in a test process each test has its own
        // application, so they are made again for this one.
        for (Class<?> manager : new Class<?>[]{DiagnosticManager.class, VehicleConnectManager.class, BluetoothConnector.class}) {
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        telmeno = DiagnosticManager.getInstance().getTelmeno();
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

        telmeno.setOnTelmenoListener(recorder);
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", simulator.getProfile().address);
        device.addProperty("name", simulator.getProfile().deviceName);
        telmeno.run(Telmeno.CMD_CONNECT_DEVICE, device.toString());
        waitForReply(Telmeno.CMD_CONNECT_DEVICE);
        telmeno.run(Telmeno.OBD_CONNECT_VEHICEL, null);
        waitForReply(Telmeno.OBD_CONNECT_VEHICEL);
        telmeno.removeOnTelmenoListener(recorder);
        VehicleConnectManager.getInstance().setBtConnectState(2);
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = Telmeno.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private void waitForReply(final int cmd) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (replies) {
                    for (Object[] reply : replies) {
                        if ((Integer) reply[0] == cmd) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /** Lets the main looper run (the replies reach the screens there) until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", false);
    }

    /** Drops the link (203): the adapter goes away, as when the car is switched off. */
    public void disconnect() throws Exception {
        telmeno.setOnTelmenoListener(recorder);
        telmeno.run(Telmeno.CMD_DISCONNECT_DEVICE, null);
        waitForReply(Telmeno.CMD_DISCONNECT_DEVICE);
        telmeno.removeOnTelmenoListener(recorder);
        VehicleConnectManager.getInstance().setBtConnectState(0);
        closed = true;
    }

    /** Stops the loop (103) and drops the link (203), so the next test starts clean. */
    public void close() throws Exception {
        if (closed) {
            return;
        }
        telmeno.setOnTelmenoListener(recorder);
        telmeno.run(Telmeno.GLOBAL_CANCEL_SENDING, null);
        waitForReply(Telmeno.GLOBAL_CANCEL_SENDING);
        telmeno.run(Telmeno.CMD_DISCONNECT_DEVICE, null);
        waitForReply(Telmeno.CMD_DISCONNECT_DEVICE);
        telmeno.removeOnTelmenoListener(recorder);
        VehicleConnectManager.getInstance().setBtConnectState(0);
    }
}
