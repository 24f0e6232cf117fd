/*
 * Checks the communication settings activity, both the connection method and the adapter pick. The
 * method test switches between auto (0) and manual (1) through the method dialog, and checks both
 * UnitConverter and the highlighted option after reopening the screen. The adapter test links a
 * simulated vehicle, opens the device list, picks its only entry, and checks that save record 1
 * holds the simulator profile's name and address.
 */
package telmeno.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.bd310.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.logic.UnitConverter;
import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.CommunicationSettingActivity;
import telmeno.ui.LinkedVehicle;
import telmeno.ui.SettingActivity;

/** Communication settings: the connection method and the adapter to connect to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class CommunicationSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private CommunicationSettingActivity open() {
        SettingActivity hub = SettingsScreens.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        return SettingsScreens.tapAndOpen(hub, R.id.setting_main_communications, CommunicationSettingActivity.class);
    }

    /**
     * Taps the connection method row and returns the dialog it opens.
     */
    private static Dialog methodDialog(CommunicationSettingActivity screen) {
        screen.findViewById(R.id.setting_communications_connectmethod).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void connectMethodIsKept() throws Exception {
        // After fresh managers, auto (0) is the starting mode.
        SettingsScreens.freshManagers();
        assertEquals(0, UnitConverter.getConnectMode(app));
        methodDialog(open()).findViewById(R.id.setting_comconnectmethod_manual).performClick();
        assertEquals(1, UnitConverter.getConnectMode(app));

        Dialog again = methodDialog(open());
        int chosen = app.getResources().getColor(R.color.changeOTAChooseBlue);
        // When the dialog reopens, the manual option's text is drawn in the chosen blue, showing
        // that the stored mode is applied.
        assertEquals(chosen, ((TextView) again.findViewById(R.id.setting_comconnectmethod_tvmanual)).getCurrentTextColor());
        again.findViewById(R.id.setting_comconnectmethod_auto).performClick();
        assertEquals(0, UnitConverter.getConnectMode(app));
    }

    /** The device row asks the SDK for the paired adapters (205, then 204); the pick is saved. */
    @Test
    public void adapterPickedFromThePairedListIsKept() throws Exception {
        LinkedVehicle car = new LinkedVehicle("/profiles/default.json");
        try {
            CommunicationSettingActivity screen = open();
            screen.findViewById(R.id.setting_communications_device).performClick();
            // The device list arrives asynchronously, so the wait ends once the latest dialog
            // contains the list view.
            LinkedVehicle.until(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.common_freeze_lv) != null);
            ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_freeze_lv);
            // The simulator offers exactly one paired adapter.
            assertEquals(1, list.getAdapter().getCount());
            list.performItemClick(null, 0, 0);

            // Save record id 1 holds the picked adapter's name and address.
            SaveL save = SaveTool.getOutInstance().getById(1L);
            assertEquals(car.simulator.getProfile().deviceName, save.getComConnectMethodName());
            assertEquals(car.simulator.getProfile().address, save.getComConnectMethodAddress());
            assertTrue(((SelectItem) list.getAdapter().getItem(0)).isSelect());
        } finally {
            // The link is closed even if an assertion fails.
            car.close();
        }
    }
}
