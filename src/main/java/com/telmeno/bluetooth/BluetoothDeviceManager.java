package com.telmeno.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telmeno.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/**
 * Classic Bluetooth serial link to the OBD adapter, used by BluetoothConnector. It lists the
 * bonded devices, opens an RFCOMM socket on the serial-port service, writes the bytes it is given
 * and reports to the event handler: 3 connected, 4 connect failed (obj = message), 5 disconnected,
 * 7 data read (Bundle "read_msg" = a copy of each chunk, in arrival order).
 */
public class BluetoothDeviceManager {
    /**
     * The standard serial-port profile service that OBD adapters offer.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static BluetoothDeviceManager instance;

    private Handler eventHandler;
    private BluetoothSocket socket;
    private OutputStream outputStream;

    public static BluetoothDeviceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BluetoothDeviceManager.class) {
                if (instance == null) {
                    instance = new BluetoothDeviceManager();
                }
            }
        }
        return instance;
    }

    public void setEventHandler(Handler handler) {
        this.eventHandler = handler;
    }

    /**
     * The bonded (paired) devices; empty when the phone has no Bluetooth.
     */
    public Iterable<BluetoothDevice> getDeviceList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || adapter.getBondedDevices() == null) {
            return Collections.emptySet();
        }
        return adapter.getBondedDevices();
    }

    /**
     * Opens the link on a background thread, which then keeps reading until the link ends. An
     * earlier link is closed first.
     */
    public void connect(final BluetoothDevice device) {
        if (socket != null) {
            disconnect();
        }
        new Thread() {
            @Override
            public void run() {
                BluetoothSocket newSocket = null;
                try {
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    newSocket.connect();
                } catch (IOException e) {
                    LogUtils.logDebug("connect failed: " + e.getMessage());
                    if (newSocket != null) {
                        try {
                            newSocket.close();
                        } catch (IOException closeError) {
                            LogUtils.logDebug("close failed: " + closeError.getMessage());
                        }
                    }
                    post(4, e.getMessage());
                    return;
                }
                InputStream inputStream;
                try {
                    inputStream = newSocket.getInputStream();
                    synchronized (BluetoothDeviceManager.this) {
                        outputStream = newSocket.getOutputStream();
                        socket = newSocket;
                    }
                } catch (IOException e) {
                    post(4, e.getMessage());
                    return;
                }
                post(3, null);
                readLoop(newSocket, inputStream);
            }
        }.start();
    }

    private void readLoop(BluetoothSocket linkSocket, InputStream inputStream) {
        byte[] buffer = new byte[1024];
        while (true) {
            int count;
            try {
                count = inputStream.read(buffer);
            } catch (IOException e) {
                count = -1;
            }
            synchronized (this) {
                // A socket closed by disconnect() has already been reported.
                if (socket != linkSocket) {
                    return;
                }
                if (count < 0) {
                    closeLink();
                    post(5, null);
                    return;
                }
            }
            if (count > 0) {
                Message message = eventHandler.obtainMessage(7);
                Bundle bundle = new Bundle();
                bundle.putByteArray("read_msg", Arrays.copyOf(buffer, count));
                message.setData(bundle);
                eventHandler.sendMessage(message);
            }
        }
    }

    /** Answers 5 even when no link is open, so a caller waiting for the reply hears it. */
    public synchronized void disconnect() {
        if (socket != null) {
            closeLink();
        }
        post(5, null);
    }

    public synchronized void sendBytes(byte[] data) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException e) {
            LogUtils.logDebug("write failed: " + e.getMessage());
            closeLink();
            post(5, null);
        }
    }

    private void closeLink() {
        try {
            socket.close();
        } catch (IOException e) {
            LogUtils.logDebug("close failed: " + e.getMessage());
        }
        socket = null;
        outputStream = null;
    }

    private void post(int what, String text) {
        if (eventHandler != null) {
            eventHandler.obtainMessage(what, text).sendToTarget();
        }
    }
}
