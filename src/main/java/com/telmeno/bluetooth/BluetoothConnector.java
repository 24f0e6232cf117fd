/*
 * Implements a Bluetooth Transport whose state is mostly static and is set up by open(): the
 * default adapter, a BluetoothDeviceManager and an ACTION_FOUND receiver. Scans report each new
 * device to the listener as JSON and send the whole collected list when the scan times out. After
 * a first connect failure, EventHandler starts discovery and the static handler keeps it going for
 * up to three 5-second rounds, connecting when the target reappears. Incoming chunks collect in
 * receivedChunks, which receiveFrames and sendFrames poll every 50 ms through a caller's handler
 * until it reports a complete reply.
 */
package com.telmeno.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telmeno.dal.detail.ScanEventOneBean;
import com.telmeno.dal.detail.ScanEventZeroBean;
import com.telmeno.sdk.Transport;
import com.telmeno.util.ByteUtils;
import com.telmeno.util.DateFormatter;
import com.telmeno.util.HexUtils;
import com.telmeno.util.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothConnector extends Transport {
    /**
     * True while a user-started scan runs; the receiver records devices, and the timeout tick
     * reports the list, only while it is set.
     */
    private static boolean scanning;
    /**
     * Set by the disconnect event so a running sendFrames wait ends at its next poll; cleared by
     * the connected event and after sendFrames gives up.
     */
    public static boolean cancelRequested;
    /**
     * 1 after the connected event, 0 after a disconnect or a final connect failure; getStatus
     * returns it as is.
     */
    public static int connectionState = 0;
    private static Gson gson = new Gson();
    /**
     * Devices seen in the current scan, cleared whenever a scan starts; used to skip repeat
     * addresses and sent whole in the timeout event.
     */
    private static ArrayList<ScanEventOneBean.device> scanDevices = new ArrayList<>();
    /**
     * Chunks read since the last sendBytes. open creates it as a synchronized list because
     * EventHandler appends while a frame loop reads, so open must run before any send or read.
     */
    private static List<byte[]> receivedChunks;

    /**
     * When set, it gets each outgoing buffer through onReceived and each incoming chunk through
     * onSent.
     */
    private static Transport.DataListener dataListener;
    public static boolean disconnected; // 断开连接

    /**
     * Static, so setListener on any instance changes the one callback target that EventHandler,
     * the static handler and the receiver all use.
     */
    private static Transport.TransportListener listener;
    /**
     * Connection type read from the open config; only 0 turns on the Bluetooth paths, and any
     * other value leaves scans, connect and sends doing nothing.
     */
    private int connectType = 0;
    /**
     * 1 after reset, 0 after cancel; while it is 1, a reader code of 1 ends receiveFrames with the
     * single byte 1.
     */
    private int paused = 0;

    /**
     * What codes for the static handler: a discovery retry tick, a scan event JSON to forward, and
     * the scan timeout.
     */
    private static final int SCAN_MSG_WHAT = 501;

    private static final int CONNECTION_MSG_WHAT = 502;

    private static final int TIMEOUT_MSG_WHAT = 503;

    /**
     * 0 while a direct connect is pending, 1 while discovery retries run after a first failure; a
     * retry tick does nothing while it is 0.
     */
    public static int scanPhase;

    /**
     * Tells the receiver to look for the connect target; connect clears it so found devices are
     * ignored until a failure turns it on.
     */
    public static boolean discovering = false;

    /**
     * Set when a device with the target name is seen during retries; once the rounds run out it
     * picks failure code 2 over 1.
     */
    public static boolean targetFound = false;

    private static BluetoothDeviceManager deviceManager;

    private static BluetoothAdapter bluetoothAdapter;

    private static BluetoothConnector instance;

    private EventHandler eventHandler;

    /**
     * Application context the receiver was registered on, kept so a later open can unregister it
     * before registering again.
     */
    private Context receiverContext;

    /**
     * Runs the device manager's events on the Looper of the thread that called open, because it is
     * built there with no Looper argument; code 3 reports a connection, 4 a failed attempt, 5 a
     * disconnect and 7 a read buffer.
     */
    private static class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: {
                    // Clearing scanPhase turns any pending retry tick into a no-op, and clearing
                    // cancelRequested lets the next sendFrames wait run its full timeout.
                    scanPhase = 0;
                    cancelRequested = false;
                    disconnected = false;
                    if (listener != null) {
                        connectionState = 1;
                        listener.onConnected();
                    }
                    break;
                }

                //连接失败
                case 4: {
                    // First failure: move to phase 1, schedule the first retry tick 5 s out and
                    // start discovery, so the receiver can connect if the target shows up.
                    if (scanPhase == 0) {
                        scanPhase = 1;
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Message msg = new Message();
                                msg.what = SCAN_MSG_WHAT;
                                handler.sendMessage(msg);
                            }
                        }, 5000);
                        // Set before discovery starts so the receiver acts on the very first
                        // ACTION_FOUND.
                        discovering = true;
                        bluetoothAdapter.startDiscovery();
                        LogUtils.logDebug("开始扫描第一次");
                    } else if (scanPhase == 1) {
                        // connecting failed again
                        scanPhase = 0;
                        // A failure during retries ends them with code 0; with scanPhase back at 0
                        // the ticks still queued do nothing.
                        targetFound = false;
                        scanRetryCount = 0;
                        if (listener != null) {
                            connectionState = 0;
                            discovering = false;
                            listener.onConnectFailed(0, (String) msg.obj);
                        }
                    }
                    break;
                }

                case 5: {
                    LogUtils.writeLog("蓝牙断开连接--------");
                    // A running sendFrames loop sees this at its next poll and returns null.
                    cancelRequested = true;
                    disconnected = true;
                    if (listener != null) {
                        connectionState = 0;
                        listener.onDisconnected();
                    }
                    break;
                }

                case 7:
                    Bundle bundle = msg.getData();

                    LogUtils.writeLog("接收时间:" + DateFormatter.formatDateTime(System.currentTimeMillis()) + "   蓝牙接收数据源:" + ByteUtils.toHexString(msg.getData().getByteArray("read_msg")) + "\r\n");

                    if (bundle != null) {
                        // Each read buffer is stored whole as one chunk; the frame loops later
                        // join the chunks in arrival order.
                        byte[] readBuf = bundle.getByteArray("read_msg");
                        if (readBuf != null) {
                            LogUtils.logInfo(HexUtils.toHex(readBuf));
                            receivedChunks.add(readBuf);

                            if (dataListener != null) dataListener.onSent(readBuf);
                        }
                    }

                    break;
            }
        }
    }


    @Override
    public void setListener(final Transport.TransportListener listener) {
        // Writes the static field, so the last listener set wins for every handler.
        BluetoothConnector.listener = listener;
    }


    /**
     * Creates the one shared instance lazily with double-checked locking on the
     * BluetoothDeviceManager class.
     */
    public static BluetoothConnector getInstance(Context context) {
        if (instance == null) {
            synchronized (BluetoothDeviceManager.class) {
                if (instance == null) {
                    instance = new BluetoothConnector();
                }
            }
        }
        return instance;
    }

    @Override
    public void open(Context context, String config) throws JSONException {
        // The config must be a JSON object with an int "type"; a missing key or bad JSON throws
        // JSONException before any field changes.
        connectType = new JSONObject(config).getInt("type");
        // A fresh list on each open drops chunks left from an earlier session.
        receivedChunks = Collections.synchronizedList(new ArrayList<byte[]>());
        if (connectType == 0) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            deviceManager = BluetoothDeviceManager.getInstance(context);
            eventHandler = new EventHandler();
            deviceManager.setEventHandler(eventHandler);
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            // Unregistering the previous receiver keeps a repeated open from handling each found
            // device twice.
            if (receiverContext != null) receiverContext.unregisterReceiver(scanReceiver);
            // Registered on the application context, so it does not depend on the lifetime of the
            // context passed in.
            receiverContext = context.getApplicationContext();
            receiverContext.registerReceiver(scanReceiver, filter);
        }
    }


    /**
     * Returns the known devices as a JSON array of name and deviceId, or null when there are none.
     */
    @Override
    public String getDeviceList() {
        // Each loop pass re-serializes the growing array, so the last pass holds every device; a
        // device whose put throws is left out of the array.
        String deviceList = null;
        if (connectType == 0) {
            JSONArray jarray = new JSONArray();

            for (BluetoothDevice device : deviceManager.getDeviceList()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("name", device.getName());
                    obj.put("deviceId", device.getAddress());
                    jarray.put(obj);
                    deviceList = jarray.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return deviceList;

    }

    @Override
    public void startScan() {
        if (connectType == 0) {
            // Only this 20 s timeout ends the scan with one list event, since any TIMEOUT message
            // still queued from an earlier startScan is removed first.
            scanning = true;
            scanDevices.clear();
            bluetoothAdapter.startDiscovery();
            handler.removeMessages(TIMEOUT_MSG_WHAT);
            handler.sendEmptyMessageDelayed(TIMEOUT_MSG_WHAT, 20000);
        }

    }

    @Override
    public void setTimeout(int sec) {
        if (connectType == 0) {
            scanning = true;
            scanDevices.clear();
            bluetoothAdapter.startDiscovery();
            // The caller sets the window here: 15 gives a 15000 ms timeout, and 0 schedules none,
            // leaving the scan running until stopScan.
            long backTime = sec * 1000;
            if (0 != sec) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Message msg = new Message();
                        msg.what = TIMEOUT_MSG_WHAT;
                        handler.sendMessage(msg);
                    }
                }, backTime);
            }

        }
    }

    @Override
    public void stopScan() {
        // Clearing scanning makes a later timeout tick send nothing; listener must already be set
        // or this call throws.
        scanning = false;
        if (connectType == 0) bluetoothAdapter.cancelDiscovery();
        listener.onScanStopped();
    }

    @Override
    public void connect(String address, String name) {
        // Resets all retry state so each attempt starts in phase 0 with discovery off.
        scanPhase = 0;
        if (connectType == 0) {
            targetName = name;
            targetAddress = address;
            targetFound = false; // reset flag before each connection attempt
            scanRetryCount = 0;

            discovering = false;

            // Only devices the manager already lists can be connected; with no address match
            // nothing happens and no callback follows.
            for (BluetoothDevice device : deviceManager.getDeviceList()) {
                if (device.getAddress().equals(address)) {
                    deviceManager.connect(device);
                    break;
                }
            }
        }
    }

    @Override
    public void disconnect() {
        // connectionState only changes when EventHandler later gets code 5.
        deviceManager.disconnect();
    }

    /**
     * 发送执行指令
     */
    public void sendBytes(byte[] data) {
        // Clearing first means the frame loops only see chunks that arrive after this send.
        receivedChunks.clear();

        if (dataListener != null) dataListener.onReceived(data); // send to listener

        if (connectType == 0) {

            deviceManager.sendBytes(data);
        }
    }

    /**
     * 重置
     */
    @Override
    public void reset() {
        paused = 1;
    }

    @Override
    public void cancel() {
        paused = 0;
    }


    /**
     * 发送执行指令
     */
    @Override
    public byte[] receiveFrames(long timeout, byte[] data, Transport.FrameReader handler, int param) {

        // Sends data, then polls every 50 ms and lets the reader's code decide: 0 and a second 4
        // return all chunks joined, 5 cuts after a marker, 6 returns null, 2 extends the wait, 1
        // may end on pause, and any other code keeps waiting until timeout ms pass since the last
        // restart.
        sendBytes(data);

        // sent guards the single resend allowed by code 4; findingStart records that a prefix was
        // reported, so its 13 bytes are dropped from whatever is returned.
        boolean sent = false;
        boolean findingStart = false;
        // Start of the current wait; code 2 moves it to the moment the prefix was seen.
        long timeoutTicks = System.currentTimeMillis();


        while (true) {

            if (handler != null) {
                // Holding the list's lock keeps EventHandler from appending while the reader and
                // the joins iterate it.
                synchronized (receivedChunks) {
                switch (handler.process(receivedChunks, param)) {
                    case 0: {
                        // Joins every chunk in arrival order, e.g. chunks of 3 and 5 bytes give an
                        // 8-byte frame.
                        int totalReceivedFrameSize = 0;
                        for (byte[] receivedChunk : receivedChunks) {
                            totalReceivedFrameSize += receivedChunk.length;
                        }

                        byte[] fullFrame = new byte[totalReceivedFrameSize];

                        int dstPos = 0;
                        for (byte[] receivedChunk : receivedChunks) {
                            System.arraycopy(receivedChunk, 0, fullFrame, dstPos, receivedChunk.length);
                            dstPos += receivedChunk.length;
                        }
                        // With a prefix seen, a 40-byte joined frame comes back as its last 27
                        // bytes.
                        if (findingStart) {
                            LogUtils.logDebug("到Searching了  把前13位删除");
                            totalReceivedFrameSize -= 13;
                            byte[] subFullFrame = new byte[totalReceivedFrameSize];
                            System.arraycopy(fullFrame, 13, subFullFrame, 0, totalReceivedFrameSize);
                            LogUtils.logDebug("接收:" + HexUtils.toHex(subFullFrame));
                            return subFullFrame;
                        } else {
                            LogUtils.logDebug("接收:" + HexUtils.toHex(fullFrame));
                            return fullFrame;
                        }

                    }

                    case 1: {
                        // Without a pause the loop just keeps polling.
                        if (paused == 1) return new byte[]{1};
                        break;
                    }

                    // a "Searching" prefix arrived: wait longer and drop its 13 bytes later
                    case 2: {
                        // The 60 s wait runs from now and replaces the caller's timeout for the
                        // rest of this call.
                        timeoutTicks = System.currentTimeMillis();
                        timeout = 60000L;
                        findingStart = true;
                        break;
                    }

                    case 4: {
                        // The first code 4 resends data, which also clears the chunks; a later
                        // code 4 returns what arrived since, joined and trimmed as for code 0.
                        if (!sent) {
                            sendBytes(data);
                            sent = true;
                            break;
                        }
                        int totalReceivedFrameSize = 0;
                        for (byte[] receivedChunk : receivedChunks) {
                            totalReceivedFrameSize += receivedChunk.length;
                        }
                        byte[] fullFrame = new byte[totalReceivedFrameSize];
                        int dstPos = 0;
                        for (byte[] receivedChunk : receivedChunks) {
                            System.arraycopy(receivedChunk, 0, fullFrame, dstPos, receivedChunk.length);
                            dstPos += receivedChunk.length;
                        }
                        if (findingStart) {
                            totalReceivedFrameSize -= 13;
                            byte[] subFullFrame = new byte[totalReceivedFrameSize];
                            System.arraycopy(fullFrame, 13, subFullFrame, 0, totalReceivedFrameSize);
                            return subFullFrame;
                        } else {
                            return fullFrame;
                        }

                    }
                    case 6: {
                        // Ends the call at once with null, without waiting out the timeout.
                        return null;
                    }

                    // cut the frame right after the 0D3E marker
                    case 5: {
                        // Joined as for code 0, then cut at the marker before the prefix is
                        // dropped, so the 13 bytes count against the kept length.
                        int totalReceivedFrameSize = 0;
                        for (byte[] receivedChunk : receivedChunks) {
                            totalReceivedFrameSize += receivedChunk.length;
                        }
                        byte[] fullFrame = new byte[totalReceivedFrameSize];
                        int dstPos = 0;
                        for (byte[] receivedChunk : receivedChunks) {
                            System.arraycopy(receivedChunk, 0, fullFrame, dstPos, receivedChunk.length);
                            dstPos += receivedChunk.length;
                        }
                        // index counts hex characters, two per byte, so (index + 4) / 2 is the
                        // byte count through the marker. A marker at bytes 5 and 6 gives index 10
                        // and keeps 7 bytes. If the marker is absent, the whole frame is kept.
                        int index = HexUtils.markerIndex(ByteUtils.toHexString(fullFrame));
                        int kept = index < 0 ? fullFrame.length : (index + 4) / 2;
                        byte[] fullFrame100 = new byte[kept];
                        System.arraycopy(fullFrame, 0, fullFrame100, 0, kept);
                        if (findingStart) {
                            LogUtils.logDebug("到Searching了  把前13位删除");
                            int subFrameSize = fullFrame100.length - 13;
                            byte[] subFullFrame = new byte[subFrameSize];
                            System.arraycopy(fullFrame100, 13, subFullFrame, 0, subFrameSize);
                            LogUtils.logDebug("接收:" + HexUtils.toHex(subFullFrame));
                            return subFullFrame;
                        } else {
                            LogUtils.logDebug("接收:" + HexUtils.toHex(fullFrame100));
                            return fullFrame100;
                        }

                    }
                }
                }
            }

            // Checked after each poll, also when no reader is given, in which case the call always
            // waits out the timeout and returns null.
            if (System.currentTimeMillis() - timeoutTicks > timeout) return null;

            try {
                // The sleep is outside the lock, giving EventHandler room to append between polls.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public byte[] sendFrames(long timeout, byte[] data, Transport.FrameWriter handler, int param) {
        // Polls the same way as receiveFrames with a FrameWriter, except that code 3 returns
        // whatever arrived after a short settle, code 1 has no case, and a disconnect also ends
        // the wait.
        sendBytes(data);
        // A timeout of exactly 2001 ms skips the send logging.
        if (timeout != 2001L) {
            LogUtils.logDebug("发送:" + HexUtils.toHex(data));
            LogUtils.writeLog("发送:" + HexUtils.toHex(data));
        }

        boolean sent = false;
        boolean findingStart = false;
        long timeoutTicks = System.currentTimeMillis();


        while (true) {

            if (handler != null) {
                synchronized (receivedChunks) {
                switch (handler.process(receivedChunks, param)) {
                    case 0: {
                        int totalReceivedFrameSize = 0;
                        for (byte[] receivedChunk : receivedChunks) {
                            totalReceivedFrameSize += receivedChunk.length;
                        }

                        byte[] fullFrame = new byte[totalReceivedFrameSize];

                        int dstPos = 0;
                        for (byte[] receivedChunk : receivedChunks) {
                            System.arraycopy(receivedChunk, 0, fullFrame, dstPos, receivedChunk.length);
                            dstPos += receivedChunk.length;
                        }
                        if (findingStart) {
                            LogUtils.logDebug("到Searching了  把前13位删除");
                            totalReceivedFrameSize -= 13;
                            byte[] subFullFrame = new byte[totalReceivedFrameSize];
                            System.arraycopy(fullFrame, 13, subFullFrame, 0, totalReceivedFrameSize);
                            LogUtils.logDebug("接收:" + HexUtils.toHex(subFullFrame));
                            return subFullFrame;
                        } else {
                            LogUtils.logDebug("接收:" + HexUtils.toHex(fullFrame));
                            return fullFrame;
                        }
                    }

                    // wait 25 ms more, then return whatever has arrived
                    case 3: {
                        // sent is shared with code 4, so once code 3 has fired, a later code 4
                        // returns the joined chunks without resending.
                        if (!sent) {
                            // The first code 3 restarts the timer with 25 ms; since each poll
                            // sleeps 50 ms, the next code 3 is already past it and returns the
                            // joined chunks, while a code with no case lets the check below end
                            // the call with null.
                            timeoutTicks = System.currentTimeMillis();
                            timeout = 25;
                            sent = true;
                            break;
                        }
                        if (System.currentTimeMillis() - timeoutTicks > timeout) {
                            int totalReceivedFrameSize = 0;
                            for (byte[] receivedChunk : receivedChunks) {
                                totalReceivedFrameSize += receivedChunk.length;
                            }

                            byte[] fullFrame = new byte[totalReceivedFrameSize];

                            int dstPos = 0;
                            for (byte[] receivedChunk : receivedChunks) {
                                System.arraycopy(receivedChunk, 0, fullFrame, dstPos, receivedChunk.length);
                                dstPos += receivedChunk.length;
                            }
                            return fullFrame;
                        }
                        break;
                    }


                    // a "Searching" prefix arrived: wait longer and drop its 13 bytes later
                    case 2: {
                        timeoutTicks = System.currentTimeMillis();
                        timeout = 60000L;
                        findingStart = true;
                        break;
                    }

                    case 4: {
                        if (!sent) {
                            sendBytes(data);
                            sent = true;
                            break;
                        }
                        int totalReceivedFrameSize = 0;
                        for (byte[] receivedChunk : receivedChunks) {
                            totalReceivedFrameSize += receivedChunk.length;
                        }
                        byte[] fullFrame = new byte[totalReceivedFrameSize];
                        int dstPos = 0;
                        for (byte[] receivedChunk : receivedChunks) {
                            System.arraycopy(receivedChunk, 0, fullFrame, dstPos, receivedChunk.length);
                            dstPos += receivedChunk.length;
                        }
                        if (findingStart) {
                            totalReceivedFrameSize -= 13;
                            byte[] subFullFrame = new byte[totalReceivedFrameSize];
                            System.arraycopy(fullFrame, 13, subFullFrame, 0, totalReceivedFrameSize);
                            return subFullFrame;
                        } else {
                            return fullFrame;
                        }
                    }
                    case 6: {
                        return null;
                    }

                    // cut the frame right after the 0D3E marker
                    case 5: {
                        int totalReceivedFrameSize = 0;
                        for (byte[] receivedChunk : receivedChunks) {
                            totalReceivedFrameSize += receivedChunk.length;
                        }
                        byte[] fullFrame = new byte[totalReceivedFrameSize];
                        int dstPos = 0;
                        for (byte[] receivedChunk : receivedChunks) {
                            System.arraycopy(receivedChunk, 0, fullFrame, dstPos, receivedChunk.length);
                            dstPos += receivedChunk.length;
                        }
                        // Same marker cut as in receiveFrames: keep the bytes through the marker,
                        // or all of them when it is absent.
                        int index = HexUtils.markerIndex(ByteUtils.toHexString(fullFrame));
                        int kept = index < 0 ? fullFrame.length : (index + 4) / 2;
                        byte[] fullFrame100 = new byte[kept];
                        System.arraycopy(fullFrame, 0, fullFrame100, 0, kept);
                        if (findingStart) {
                            LogUtils.logDebug("到Searching了  把前13位删除");
                            int subFrameSize = fullFrame100.length - 13;
                            byte[] subFullFrame = new byte[subFrameSize];
                            System.arraycopy(fullFrame100, 13, subFullFrame, 0, subFrameSize);
                            LogUtils.logDebug("接收:" + HexUtils.toHex(subFullFrame));
                            return subFullFrame;
                        } else {
                            LogUtils.logDebug("接收:" + HexUtils.toHex(fullFrame100));
                            return fullFrame100;
                        }
                    }
                }
                }
            }

            // A disconnect event sets cancelRequested, so the wait ends at the next poll instead
            // of running out.
            if (System.currentTimeMillis() - timeoutTicks > timeout || cancelRequested) break;

            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Cleared so the next sendFrames call is not ended at once by an old request.
        cancelRequested = false;
        return null;
    }

    @Override
    public int getStatus() {

        return connectionState;
    }

    @Override
    public boolean isConnected() {
        // Reports only that the adapter exists and is enabled; the link state is what getStatus
        // returns.
        if (bluetoothAdapter != null) {

            if (bluetoothAdapter.isEnabled()) {
                return true;
            }

            return false;
        }

        return false;
    }

    @Override
    public boolean isSupported() {

        // The adapter is only set by open with type 0, so this stays false until such an open.
        return bluetoothAdapter != null;
    }

    /**
     * Built when the class loads, so it is bound to that thread's Looper; its messages come from
     * the retry ticks, the scan receiver and the scan timeouts.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCAN_MSG_WHAT:
                    // Ticks arriving after a connect or a final failure see phase 0 and stop. Each
                    // tick closes one 5 s round: ticks 1 and 2 restart discovery and schedule the
                    // next, and tick 3 gives up about 15 s after the first failure.
                    if (scanPhase != 0) {
                        scanRetryCount++;
                        if (scanRetryCount == 3) {
                            scanRetryCount = 0;
                            scanPhase = 0;
                            // Code 2 if a device with the target name was seen during the rounds,
                            // code 1 if none was.
                            if (targetFound) {
                                if (listener != null) {
                                    discovering = false;
                                    listener.onConnectFailed(2, (String) msg.obj);
                                }
                            } else {
                                if (listener != null) {
                                    discovering = false;
                                    listener.onConnectFailed(1, (String) msg.obj);
                                }
                            }
                        } else {
                            LogUtils.logDebug("开始扫描");
                            bluetoothAdapter.startDiscovery();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = SCAN_MSG_WHAT;
                                    handler.sendMessage(msg);
                                }
                            }, 5000);

                        }
                    }
                    break;
                case CONNECTION_MSG_WHAT:
                    // The JSON built by the receiver reaches the listener unchanged; listener must
                    // be set before a scan finds anything.
                    String broad = (String) msg.obj;
                    listener.onData(broad);
                    break;
                case TIMEOUT_MSG_WHAT:
                    // A scan already ended by stopScan or an earlier timeout sends nothing;
                    // otherwise the listener gets event 1 with status 0 and every device
                    // collected.
                    if (scanning) {
                        scanning = false;
                        ScanEventOneBean scanEventOneBean = new ScanEventOneBean();
                        scanEventOneBean.setStatus(0).setEvent(1).setDevices(scanDevices);
                        String json = gson.toJson(scanEventOneBean);
                        listener.onData(json);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // During connect retries, any device whose name matches counts as found, but only the
            // exact target address is connected.
            if (discovering) {
                String action = intent.getAction();

                if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    // Nameless devices are skipped here and, through this early return, in the
                    // scan branch as well.
                    if (device == null || device.getName() == null) return;


                    String deviceName = device.getName();
                    String deviceAddress = device.getAddress();


                    if (deviceName.equals(targetName)) {
                        targetFound = true;
                        //判断是不是同一个设备
                        if (deviceAddress.equals(targetAddress)) {
                            deviceManager.connect(device);
                        }
                    }
                }
            }


            // Both branches can run for one broadcast when a user scan overlaps the connect
            // retries.
            if (scanning) {
                String action = intent.getAction();

                if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    if (device == null || device.getName() == null) return;

                    String deviceName = device.getName();

                    String address = device.getAddress();

                    // Addresses already in scanDevices are skipped, so each device is reported
                    // once per scan.
                    boolean isExist = false;
                    for (int i = 0; i < scanDevices.size(); i++) {
                        String address2 = scanDevices.get(i).getDeviceId();// 蓝牙设备地址
                        if (address2.equals(address)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        ScanEventZeroBean.device device2 = new ScanEventZeroBean.device();
                        device2.setName(deviceName).setDeviceId(address);
                        ScanEventZeroBean mScanEventBean = new ScanEventZeroBean();
                        mScanEventBean.setStatus(0).setEvent(0).setDevice(device2);
                        String json = gson.toJson(mScanEventBean);
                        // The event goes through the handler so the listener runs on its Looper;
                        // the device then joins the list used by the timeout event.
                        Message msg = new Message();
                        msg.what = CONNECTION_MSG_WHAT;
                        msg.obj = json;
                        handler.sendMessage(msg);
                        ScanEventOneBean.device device1 = new ScanEventOneBean.device();
                        device1.setName(deviceName);
                        device1.setDeviceId(address);
                        scanDevices.add(device1);
                    }
                }
            }
        }
    };

    /**
     * Set by connect and compared by the receiver during retries; the receiver connects only when
     * both name and address match.
     */
    private String targetName = "";
    private String targetAddress = "";
    /**
     * Counts retry rounds for the current failure; reset by connect and whenever the rounds end.
     */
    public static int scanRetryCount = 0;
}
