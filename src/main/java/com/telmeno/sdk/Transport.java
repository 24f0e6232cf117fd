/*
 * Abstract link to the diagnostic adapter, covering availability, scanning, device connection and
 * raw frame exchange. Telmeno's SPP mode gets a BluetoothConnector, calls open and then
 * setListener, and later gates commands on isConnected. Connection and scan events come back
 * through TransportListener.
 */
package com.telmeno.sdk;

import android.content.Context;

import java.util.List;

import org.json.JSONException;

/**
 * 通讯协议：蓝牙、wifi
 */
public abstract class Transport {
    /**
     * A JSONException thrown here becomes CODE_PARAM_ERROR in Telmeno's initTransport.
     */
    public abstract void open(Context context, String params) throws JSONException;

    public abstract boolean isSupported();

    public abstract void setTimeout(int time);


    public abstract void startScan();

    public abstract void stopScan();

    public abstract void connect(String deviceId,String deviceName);

    public abstract void disconnect();

    public abstract String getDeviceList();

    public abstract void setListener(TransportListener listener);

    /**
     * These events drive Telmeno's device-link flag and its CMD_CONNECT_DEVICE and scan replies.
     */
    public interface TransportListener {
        void onConnected();

        void onConnectFailed(int code, String message);

        void onDisconnected();

        void onData(String result);

        void onScanStopped();
    }

    /**
     * When this is false, Telmeno replies CODE_BLUETOOTH_NOT_READY, checking it before its own
     * device and vehicle flags.
     */
    public abstract boolean isConnected();

    public interface FrameWriter {
        int process(List<byte[]> dataList, int length);
    }

    public interface FrameReader {
        int process(List<byte[]> dataList, int err);
    }

    public interface DataListener {
        void onSent(byte[] input);

        void onReceived(byte[] output);
    }

    public abstract byte[] sendFrames(long elapsedMillis, byte[] sourceData,
                                      FrameWriter frameWriter, int length);

    public abstract byte[] receiveFrames(long elapsedMillis, byte[] destData,
                                         FrameReader frameReader, int length);

    public abstract void reset();

    public abstract void cancel();


    /**
     * 获取设备状态
     */
    public abstract int getStatus();
}
