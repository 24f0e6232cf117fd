/*
 * Exercises HomeActivity's vehicle tab: the default vehicle Car1, renaming it in the editor,
 * adding a second vehicle with a diagnosis record, selecting it so the PID list goes to the
 * adapter, deleting it with its records, and creating the default vehicle when none is chosen. The
 * first test links the simulated adapter through HomeRig before launch with the simulator not
 * responding, leaving connect state 1. The menu helper opens the tab's title menu and clicks one
 * option; shown reads a TextView's text.
 */
package telmeno.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.bd310.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import telmeno.MainApplication;
import telmeno.dal.DiaRecordL;
import telmeno.dal.DiaRecordTool;
import telmeno.dal.SaveTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import com.telmeno.sdk.Telmeno;

import telmeno.sim.ObdSimulator;
import telmeno.sim.SimBluetoothDevice;
import telmeno.sim.SimPairing;
import telmeno.ui.HomeActivity;

/** The vehicle tab: the default vehicle, the editor, selecting (PID list sent), deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class VehicleTabTest {

    @Test
    public void defaultVehicleIsEditedSelectedAndDeleted() throws Exception {
        // The adapter is plugged in and linked, the ignition is off (a vehicle cannot be
        // changed while one is connected).
        ObdSimulator simulator = SimPairing.pair("/profiles/default.json");
        simulator.getProfile().responding = false;
        HomeRig.pastFirstStart();
        Telmeno telmeno = HomeRig.sdkUp();
        // linkAdapter waits for the connect-device callback and then sets connect state 1.
        HomeRig.linkAdapter(telmeno, simulator);
        HomeActivity home = HomeRig.launch();
        home.findViewById(R.id.main_jumptovehicle).performClick();
        HomeRig.idle();
        assertEquals("Car1", shown(home, R.id.tv_vehicle_showmode_name));

        // Edit through the vehicle editor: a name and a make are needed.
        menu(home, R.id.vehicle_other_three);
        Dialog editor = HomeRig.dialogWith(R.id.vehicle_name_et);
        ((EditText) editor.findViewById(R.id.vehicle_name_et)).setText("Family car");
        HomeRig.click(editor, R.id.vehicle_make_reselect);
        ListView makes = (ListView) HomeRig.dialogWith(R.id.select_dialog_lv).findViewById(R.id.select_dialog_lv);
        // Position 1 of the make list is picked, since the editor needs a make as well as a name.
        makes.performItemClick(null, 1, 1);
        HomeRig.idle();
        // The title button saves the editor, after which the tab shows the new name.
        HomeRig.click(editor, R.id.vehicle_titleother);
        assertEquals("Family car", shown(home, R.id.tv_vehicle_showmode_name));

        VehicleL van = new VehicleL();
        // A null id lets the DAO assign one; the other columns get empty strings and empty lists.
        van.setId(null).setName("Van").setVin("WVWZZZ1JZXW000001").setYear("").setMaker("").setCarType("")
                .setEngineCapacity("").setFuelType("").setWeight("").setShow(true)
                .setAllowPids(new ArrayList<Integer>()).setAllowFreeze(new ArrayList<Integer>()).setUseInputMode(0);
        VehicleTool.getOutInstance().insert(van);
        // Index 1 is the second vehicle in quellAll's order, the van, whose id is needed for the
        // record.
        long vanId = VehicleTool.getOutInstance().quellAll().get(1).getId();
        // A diagnosis record tied to the van, so the delete below can be checked to remove it as
        // well.
        MainApplication.getDaoSession().getDiaRecordLDao().insert(new DiaRecordL(null, "2026-01-01 10:00:00", vanId,
                Arrays.asList("P0301"), Arrays.asList("Misfire"), new ArrayList<String>(), new ArrayList<String>(),
                new ArrayList<String>(), new ArrayList<String>()));

        // Select the van: the PID list goes to the adapter behind a wait dialog, closed by the reply.
        menu(home, R.id.vehicle_other_one);
        Dialog picker = HomeRig.dialogWith(R.id.common_selectadd_lvmain);
        ListView vehicles = (ListView) picker.findViewById(R.id.common_selectadd_lvmain);
        assertEquals(2, vehicles.getCount());
        // Position 1 is the van; the default vehicle is at position 0.
        vehicles.performItemClick(null, 1, 1);
        HomeRig.click(picker, R.id.common_selectadd_btnselectok);
        assertEquals(2L, (long) SaveTool.getOutInstance().getById(1L).getVehicleNum());
        assertEquals("Van", shown(home, R.id.tv_vehicle_showmode_name));
        // The wait dialog shows right after selection and is awaited closed, since the reply
        // arrives on another thread.
        assertNotNull(HomeRig.dialogWith(R.id.common_freezewait_citycar));
        HomeRig.await("the PID list reply", () -> HomeRig.dialogWith(R.id.common_freezewait_citycar) == null);

        // Delete the van with its records.
        menu(home, R.id.vehicle_other_two);
        Dialog confirm = HomeRig.dialogWith(R.id.toast_dialog_btnok);
        // Confirming removes the van and its record and points record 1 back at vehicle 1.
        HomeRig.click(confirm, R.id.toast_dialog_btnok);
        assertEquals(1, VehicleTool.getOutInstance().quellAll().size());
        assertTrue(DiaRecordTool.getOutInstance().querryAll().isEmpty());
        assertEquals(1L, (long) SaveTool.getOutInstance().getById(1L).getVehicleNum());
        assertEquals("Family car", shown(home, R.id.tv_vehicle_showmode_name));
    }

    @Test
    public void withNoVehicleChosenTheTabMakesOneDefaultVehicle() {
        // The wizard already ran (no default vehicle saved at start) and nothing is chosen.
        HomeRig.pastFirstStart();
        HomeActivity home = HomeRig.launch();
        // Visiting the vehicle tab three times checks that repeated visits still leave only one
        // default vehicle.
        for (int i = 0; i < 3; i++) {
            home.findViewById(R.id.main_jumptovehicle).performClick();
            HomeRig.idle();
            home.findViewById(R.id.main_jumptoobd).performClick();
            HomeRig.idle();
        }
        assertEquals(1, VehicleTool.getOutInstance().quellAll().size());
        assertEquals(1L, (long) SaveTool.getOutInstance().getById(1L).getVehicleNum());
        assertEquals("Car1", shown(home, R.id.tv_vehicle_showmode_name));
    }

    /**
     * The menu dialog is found by the option's own id, then that option is clicked and the looper
     * idled.
     */
    private static void menu(HomeActivity home, int option) {
        home.findViewById(R.id.vehicle_titleother).performClick();
        HomeRig.idle();
        HomeRig.click(HomeRig.dialogWith(option), option);
    }

    private static String shown(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
