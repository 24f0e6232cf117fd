package telmeno.ui.home;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.myapplication.ObdControllerImpl;
import com.telmeno.bluetooth.BluetoothConnector;
import com.telmeno.sdk.ObdController;
import com.telmeno.sdk.Telmeno;
import com.telmeno.sdk.Transport;
import com.telmeno.util.PrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.sim.ObdSimulator;
import telmeno.ui.HomeActivity;

/** Test-side steps of the home screen tests. */
final class HomeRig {
    /** One per test sandbox: its EcuSession threads never end. */
    private static ObdControllerImpl controller;

    private HomeRig() {
    }

    /**
     * Behind the licence check: the app's own Telmeno (refused by init) is set up the way a
     * successful init leaves it (Bluetooth transport, controller wired as initController does,
     * initialised flag). Nothing is connected: the screens do that themselves.
     */
    static Telmeno sdkUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (Class<?> manager : new Class<?>[]{DiagnosticManager.class, VehicleConnectManager.class, BluetoothConnector.class}) {
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Telmeno telmeno = VehicleConnectManager.getInstance().getTelmeno();
        String params = "{\"communication_mode\":1,\"token\":\"test\",\"language\":0,\"unitStandard\":0}";
        Method initTransport = Telmeno.class.getDeclaredMethod("initTransport", Context.class, String.class, int.class);
        initTransport.setAccessible(true);
        initTransport.invoke(telmeno, context, params, Telmeno.COMMUNICATION_MODE_SPP);
        if (controller == null) {
            controller = new ObdControllerImpl();
            controller.init(context, params);
        }
        controller.setResponseListener((ObdController.ResponseListener) field("controllerListener").get(telmeno));
        controller.setTransport((Transport) field("transport").get(telmeno));
        field("controller").set(telmeno, controller);
        field("initialized").set(telmeno, true);
        return telmeno;
    }

    /**
     * Links the adapter (202) before the app starts, as a previous session would have left it:
     * the manager's state is 1 ("adapter linked, no vehicle").
     */
    static void linkAdapter(Telmeno telmeno, ObdSimulator simulator) throws Exception {
        final String[] linked = {null};
        Telmeno.OnTelmenoListener recorder = (cmd, params) -> {
            if (cmd == Telmeno.CMD_CONNECT_DEVICE) {
                linked[0] = params;
            }
            return null;
        };
        telmeno.setOnTelmenoListener(recorder);
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", simulator.getProfile().address);
        device.addProperty("name", simulator.getProfile().deviceName);
        telmeno.run(Telmeno.CMD_CONNECT_DEVICE, device.toString());
        await("the adapter link", () -> linked[0] != null);
        telmeno.removeOnTelmenoListener(recorder);
        VehicleConnectManager.getInstance().setBtConnectState(1);
    }

    static boolean initialized(Telmeno telmeno) throws Exception {
        return (Boolean) field("initialized").get(telmeno);
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = Telmeno.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The state after the first start: privacy accepted, mask acknowledged. */
    static void pastFirstStart() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtils.putPref(context, "privateAndLicenseIAgree", true);
        PrefsUtils.putPref(context, "maskClickIgotIt", true);
        SaveL saveL = SaveTool.getOutInstance().getById(1L);
        saveL.setiIsWelcome(true);
        SaveTool.getOutInstance().upDateById(saveL);
    }

    /** Launches the manifest's launcher as Android does. */
    static HomeActivity launch() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the simulator answers on other threads). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** The newest showing dialog that holds a view with this id. */
    static Dialog dialogWith(int id) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        idle();
    }
}
