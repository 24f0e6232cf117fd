package telmeno.sim;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Host-side test stand-in: a Robolectric shadow of BluetoothDevice that stands for the remote
 * OBD adapter. Every RFCOMM socket the app creates is handed to the current ObdSimulator: a
 * daemon thread reads what the app writes (the socket's output sink) and writes the simulator's
 * replies into the socket's input. Register it with @Config(shadows = SimBluetoothDevice.class).
 */
@Implements(BluetoothDevice.class)
public class SimBluetoothDevice extends ShadowBluetoothDevice {

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        // Robolectric's ShadowBluetoothDevice keeps one socket for every device and call; a real
        // device gives a new socket each time, so a link can be opened again after it was closed.
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
        BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
        final ObdSimulator simulator = ObdSimulator.current();
        if (simulator != null) {
            ShadowBluetoothSocket shadow = Shadow.extract(socket);
            final InputStream written = shadow.getOutputStreamSink();
            final OutputStream replies = shadow.getInputStreamFeeder();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int count;
                        try {
                            count = written.read(buffer);
                        } catch (IOException e) {
                            // "Write end dead": the app's last writing thread has ended; a later
                            // write from another thread revives the pipe. A closed pipe ends here.
                            if (String.valueOf(e.getMessage()).contains("closed")) {
                                return;
                            }
                            sleep();
                            continue;
                        }
                        if (count < 0) {
                            return;
                        }
                        byte[] reply = simulator.receive(buffer, count);
                        if (reply.length > 0) {
                            try {
                                replies.write(reply);
                                replies.flush();
                            } catch (IOException e) {
                                return;
                            }
                        }
                    }
                }
            }, "obd-simulator");
            thread.setDaemon(true);
            thread.start();
        }
        return socket;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
