package telmeno.ui.diagnoic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.myapplication.ObdControllerImpl;
import com.telmeno.sdk.ObdController;
import com.telmeno.sdk.Telmeno;
import com.telmeno.sdk.Transport;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import telmeno.MainApplication;
import telmeno.dal.Device;
import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.sim.ObdSimulator;
import telmeno.sim.SimPairing;

/**
 * Test-side start of the diagnostic screens' device jobs. The licence check refuses the app's
 * Telmeno.init, so this sets up the app's own Telmeno (the one MainApplication's initializer
 * holds) the way a successful init would: its Bluetooth serial transport, a controller that went
 * through init / setResponseListener / setTransport, the initialised flag. Then it links the
 * paired adapter simulator and the vehicle through VehicleConnectManager as the home screen does
 * (202, then 300), which leaves connect state 2. Needs SimBluetoothDevice as a shadow.
 */
public final class DiagDevice {
    private static final long TIMEOUT_MS = 60000;
    private static ObdControllerImpl controller;
    private static Telmeno current;

    public static ObdSimulator connect(String profile) throws Exception {
        resetSingleton(DiagnosticManager.class);
        resetSingleton(VehicleConnectManager.class);
        ObdSimulator simulator = SimPairing.pair(profile);
        Context context = RuntimeEnvironment.getApplication();
        Telmeno telmeno = ((MainApplication) context).getInitializer().getTelmeno();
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

        final List<Object[]> replies = new ArrayList<>();
        Telmeno.OnTelmenoListener recorder = new Telmeno.OnTelmenoListener() {
            @Override
            public String onResponse(int cmd, String json) {
                replies.add(new Object[]{cmd, json});
                return null;
            }
        };
        telmeno.addOnTelmenoListener(recorder);
        VehicleConnectManager manager = VehicleConnectManager.getInstance();
        Device device = new Device();
        device.setDeviceId(simulator.getProfile().address);
        device.setName(simulator.getProfile().deviceName);
        manager.connectDevice(device);
        manager.handleResponse(202, next(replies, 202));
        manager.handleResponse(300, next(replies, 300));
        telmeno.removeOnTelmenoListener(recorder);
        assertEquals(2, manager.getBtConnectState());
        current = telmeno;
        return simulator;
    }

    /**
     * Stops whatever the screens left running (103) and drops the link (203), so the next test
     * starts clean with the same controller.
     */
    public static void close() throws InterruptedException {
        final List<Object[]> replies = new ArrayList<>();
        Telmeno.OnTelmenoListener recorder = new Telmeno.OnTelmenoListener() {
            @Override
            public String onResponse(int cmd, String json) {
                replies.add(new Object[]{cmd, json});
                return null;
            }
        };
        current.addOnTelmenoListener(recorder);
        // As the home screen does on a disconnect: state 0 first, so no screen asks again.
        VehicleConnectManager.getInstance().setBtConnectState(0);
        current.run(Telmeno.GLOBAL_CANCEL_SENDING, null);
        next(replies, Telmeno.GLOBAL_CANCEL_SENDING);
        current.run(Telmeno.CMD_DISCONNECT_DEVICE, null);
        next(replies, Telmeno.CMD_DISCONNECT_DEVICE);
        current.removeOnTelmenoListener(recorder);
    }

    /**
     * Lets the main looper run (the replies arrive through it), its clock moving 10 ms a turn for
     * the screens' timed posts, until the condition holds.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    private static String next(final List<Object[]> replies, final int cmd) throws InterruptedException {
        final String[] found = new String[1];
        await("reply " + cmd, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                for (Iterator<Object[]> it = replies.iterator(); it.hasNext(); ) {
                    Object[] reply = it.next();
                    if ((Integer) reply[0] == cmd) {
                        it.remove();
                        found[0] = (String) reply[1];
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The managers are process-wide singletons made from the application of the first test. */
    private static void resetSingleton(Class<?> type) throws Exception {
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = Telmeno.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
