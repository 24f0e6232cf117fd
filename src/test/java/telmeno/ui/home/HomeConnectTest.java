/*
 * Drives the OBD tab against a paired simulator: connecting from the adapter list, the
 * auto-detection dialog that follows, the module tiles, disconnecting, the vehicle picker shown
 * for an empty VIN, and the silent connect to a saved adapter at start. setUp pairs the simulator
 * from the default profile, marks the first start done and brings the SDK up, so every launch
 * finds exactly one bonded device. Progress is read from VehicleConnectManager's connect state, 2
 * once the vehicle is connected and 0 after a disconnect. Waits go through HomeRig.await because
 * the simulator answers on other threads.
 */
package telmeno.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.telmeno.sdk.Telmeno;
import com.telmeno.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.logic.VehicleConnectManager;
import telmeno.sim.ObdSimulator;
import telmeno.sim.SimBluetoothDevice;
import telmeno.sim.SimPairing;
import telmeno.ui.CommunicationSettingActivity;
import telmeno.ui.HomeActivity;
import telmeno.widget.ancelhome.ScrollSlideView;

/**
 * Behind the licence check: connect to the paired simulator from the OBD tab, quick
 * auto-detection, the module tiles, disconnect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class HomeConnectTest {
    /**
     * Profile fields such as the VIN, address and device name are edited by tests before launch
     * and read back in assertions.
     */
    private ObdSimulator simulator;
    /**
     * Kept so tearDown can send its commands to the same SDK object the test used.
     */
    private Telmeno telmeno;

    @Before
    public void setUp() throws Exception {
        simulator = SimPairing.pair("/profiles/default.json");
        HomeRig.pastFirstStart();
        telmeno = HomeRig.sdkUp();
    }

    @After
    public void tearDown() {
        // @After runs even when an assertion fails, so these commands reach the SDK object
        // whatever state the test left it in.
        telmeno.run(103, null);
        telmeno.run(203, null);
    }

    @Test
    public void connectDetectOpenModulesAndDisconnect() throws Exception {
        final HomeActivity home = HomeRig.launch();
        final VehicleConnectManager manager = VehicleConnectManager.getInstance();

        home.findViewById(R.id.ancel_mainobd_reconnect).performClick();
        HomeRig.await("the paired adapters", () -> HomeRig.dialogWith(R.id.obd_bondedevicelv) != null);
        ViewGroup list = (ViewGroup) HomeRig.dialogWith(R.id.obd_bondedevicelv).findViewById(R.id.obd_bondedevicelv);
        // Exactly one row is expected because setUp paired a single device.
        assertEquals(1, list.getChildCount());
        // Clicking the row connects to the simulator's address, which is then found saved on
        // record 1.
        list.getChildAt(0).performClick();

        // The VIN counts as matched (no vehicle management), so the connected action runs: the
        // quick auto-detection, readiness then codes then freeze frame.
        HomeRig.await("the vehicle", () -> manager.getBtConnectState() == 2);
        // The VIN comes from the simulator's default profile.
        assertEquals("1HGCM82633A004352", manager.getVin3());
        assertEquals(simulator.getProfile().address, SaveTool.getOutInstance().getById(1L).getComConnectMethodAddress());
        HomeRig.await("auto-detection", () -> HomeRig.dialogWith(R.id.obd_mainauto_waitbar) != null);
        final Dialog detection = HomeRig.dialogWith(R.id.obd_mainauto_waitbar);
        // The wait ends when the progress text reaches "100%", after readiness, codes and freeze
        // frame have all run; each of the three counters then reads 4 for the default profile.
        HomeRig.await("the freeze frame", () -> "100%".equals(text(detection, R.id.obd_mainauto_waitprogress)));
        assertEquals("4", text(detection, R.id.obd_mainauto_tvcode));
        assertEquals("4", text(detection, R.id.obd_mainauto_tvfreem));
        assertEquals("4", text(detection, R.id.obd_mainauto_tvimready));
        // While connected, the OBD tab's button offers Disconnect instead of Connect.
        assertEquals(home.getString(R.string.disconnect), text(home, R.id.ancel_mainobd_tvbt));
        // The detection dialog is closed before any tile is clicked.
        HomeRig.click(detection, R.id.obd_mainauto_btn);

        // Each tile opens its screen (slide position -> module, MainOBDFragment.positionToModule).
        ScrollSlideView slide = (ScrollSlideView) home.findViewById(R.id.home_slide_linear);
        Field field = ScrollSlideView.class.getDeclaredField("onItemClickListener");
        field.setAccessible(true);
        ScrollSlideView.OnItemClickListener tiles = (ScrollSlideView.OnItemClickListener) field.get(slide);
        // The array index is the slide position; position 7 is null because the flashlight tile
        // starts no activity, so the loop skips it.
        String[] screens = {"telmeno.ui.dtc.DTCActivity", "telmeno.ui.battery.BatteryActivity",
                "telmeno.ui.trip.TripActivity", "telmeno.ui.performance.PerformanceActivity",
                "telmeno.ui.montiors.MontiorsActivity", "telmeno.ui.diagnoic.DiagnosticsActivity",
                "telmeno.ui.DashboardActivity", null, "telmeno.ui.SettingActivity",
                "telmeno.ui.evap.EvapAvtivity", "telmeno.ui.transmission.TransmissionActivity"};
        for (int position = 0; position < screens.length; position++) {
            if (screens[position] == null) {
                continue;
            }
            tiles.onItemClick(position);
            // Each read removes the intent it returns, so an iteration sees only the start caused
            // by its own click; a null fails with the expected screen's name as the message.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull(screens[position], started);
            assertEquals(screens[position], started.getComponent().getClassName());
        }

        // When connected, the same button asks to confirm a disconnect instead of listing
        // adapters.
        home.findViewById(R.id.ancel_mainobd_reconnect).performClick();
        Dialog confirm = HomeRig.dialogWith(R.id.toast_dialog_btnok);
        assertEquals(home.getString(R.string.areyousuretodisconnectdivice), text(confirm, R.id.toast_dialog_tvshow));
        HomeRig.click(confirm, R.id.toast_dialog_btnok);
        // The disconnect completes on another thread, so the wait watches the button text return
        // to Connect before state 0 is checked.
        HomeRig.await("the disconnect", () -> home.getString(R.string.connect).equals(text(home, R.id.ancel_mainobd_tvbt)));
        assertEquals(0, manager.getBtConnectState());
    }

    @Test
    public void anUnknownVinAsksForTheVehicle() throws Exception {
        // An empty VIN cannot be matched, so instead of detection the app shows the vehicle
        // picker, which holds only the default vehicle.
        simulator.getProfile().vin = "";
        final HomeActivity home = HomeRig.launch();
        home.findViewById(R.id.ancel_mainobd_reconnect).performClick();
        HomeRig.await("the paired adapters", () -> HomeRig.dialogWith(R.id.obd_bondedevicelv) != null);
        ((ViewGroup) HomeRig.dialogWith(R.id.obd_bondedevicelv).findViewById(R.id.obd_bondedevicelv)).getChildAt(0).performClick();
        HomeRig.await("the vehicle picker", () -> HomeRig.dialogWith(R.id.common_selectadd_btnselectok) != null);
        Dialog picker = HomeRig.dialogWith(R.id.common_selectadd_btnselectok);
        assertEquals(1, ((android.widget.ListView) picker.findViewById(R.id.common_selectadd_lvmain)).getCount());
        HomeRig.click(picker, R.id.common_selectadd_btnselectok);
        // Picking goes on to the connected action.
        HomeRig.await("auto-detection", () -> HomeRig.dialogWith(R.id.obd_mainauto_waitbar) != null);
        // Confirming the listed vehicle leads to the same connected state 2 as a matched VIN.
        assertTrue(VehicleConnectManager.getInstance().getBtConnectState() == 2);
    }

    /** The connect method of the communication settings: "Manual" skips it, "Automatic" does it. */
    @Test
    public void theSavedAdapterIsConnectedSilentlyAtStartWhenTheMethodIsAutomatic() throws Exception {
        // The saved adapter on record 1 gives the start something to connect to without showing
        // the device list.
        saveTheAdapter();
        chooseConnectMethod(R.id.setting_comconnectmethod_manual);
        // Built directly rather than through HomeRig.launch so this instance can be destroyed
        // before the automatic case launches another.
        ActivityController<HomeActivity> manual = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeRig.idle();
        // The connect would have shown its wait dialog during the start.
        assertNull(HomeRig.dialogWith(R.id.cmdialog_wait_tvshow));
        // Taking the manual instance through pause, stop and destroy leaves only one HomeActivity
        // live while the automatic connect is awaited.
        manual.pause().stop().destroy();

        chooseConnectMethod(R.id.setting_comconnectmethod_auto);
        awaitTheSavedAdapterLinked();
    }

    /** A connected session that ended with its process leaves no link behind. */
    @Test
    public void theSavedAdapterIsConnectedSilentlyAtANewStart() throws Exception {
        saveTheAdapter();
        // State 2 saved and no link open, as a connected session that ended with its process
        // leaves them: the OBD tab offers Disconnect, which still answers.
        VehicleConnectManager.getInstance().setBtConnectState(2);
        // This earlier instance starts from the stale state 2, which is why its button offers
        // Disconnect.
        ActivityController<HomeActivity> earlier = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity stale = earlier.get();
        stale.findViewById(R.id.ancel_mainobd_reconnect).performClick();
        HomeRig.click(HomeRig.dialogWith(R.id.toast_dialog_btnok), R.id.toast_dialog_btnok);
        HomeRig.await("the disconnect", () -> stale.getString(R.string.connect).equals(text(stale, R.id.ancel_mainobd_tvbt)));
        earlier.pause().stop().destroy();

        // The process start of the next session sets the saved state back to unlinked.
        VehicleConnectManager.getInstance().setBtConnectState(2);
        // Re-running onCreate on the existing application object plays a new process start; the
        // launch that follows must then reach state 2 despite the stale saved state.
        RuntimeEnvironment.getApplication().onCreate();
        awaitTheSavedAdapterLinked();
    }

    private void saveTheAdapter() {
        // Name and address are copied from the simulator profile so the name reported by the link
        // can be compared later.
        SaveL saveL = SaveTool.getOutInstance().getById(1L);
        saveL.setComConnectMethodName(simulator.getProfile().deviceName).setComConnectMethodAddress(simulator.getProfile().address);
        SaveTool.getOutInstance().upDateById(saveL);
    }

    private void awaitTheSavedAdapterLinked() throws Exception {
        final HomeActivity home = HomeRig.launch();
        // No device list was shown: the link reply names the saved adapter.
        HomeRig.await("the vehicle", () -> VehicleConnectManager.getInstance().getBtConnectState() == 2);
        // The preference read back holds the linked device's name; matching the profile name shows
        // the saved adapter was linked.
        assertEquals(simulator.getProfile().deviceName, PrefsUtils.getPref(home, "updataBtNameSave", ""));
        HomeRig.await("auto-detection", () -> HomeRig.dialogWith(R.id.obd_mainauto_waitbar) != null);
    }

    private static void chooseConnectMethod(int method) {
        // Opens the connect-method chooser on the communication settings screen; the latest dialog
        // is that chooser, and the clicked option is what the next HomeActivity start reads.
        Robolectric.buildActivity(CommunicationSettingActivity.class).setup().get()
                .findViewById(R.id.setting_communications_connectmethod).performClick();
        ShadowDialog.getLatestDialog().findViewById(method).performClick();
    }

    /**
     * Throws if the view is absent or is not a TextView.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
