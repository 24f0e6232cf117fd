package telmeno.sim;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;

/**
 * Host-side test helper (stands for the user pairing an OBD adapter in the phone's Bluetooth
 * settings): loads a vehicle profile into a new ObdSimulator, makes it the one new sockets are
 * handed to, enables the Bluetooth adapter and bonds one device with the profile's name and
 * address. Needs SimBluetoothDevice registered as a shadow.
 */
public class SimPairing {

    /** profile: a class-path resource such as "/profiles/default.json", or a file path. */
    public static ObdSimulator pair(String profile) throws IOException {
        ObdSimulator simulator = ObdSimulator.load(profile);
        ObdSimulator.setCurrent(simulator);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(simulator.getProfile().address);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(simulator.getProfile().deviceName);
        shadowAdapter.setBondedDevices(new HashSet<>(Collections.singleton(device)));
        return simulator;
    }
}
