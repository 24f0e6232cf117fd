/*
 * Builds the end-of-scan reply with a devices array of the devices found. The outer setters chain,
 * but the inner device class has void setters and a single getter, getDeviceId, so entries are
 * filled step by step and their ids can be read back.
 */
package com.telmeno.dal.detail;

import java.util.ArrayList;

/** End of a scan (200, event 1): {"status","event","devices":[{"name","deviceId"}]}. */
public class ScanEventOneBean {
    private int status;
    private int event;
    private ArrayList<device> devices;

    public ScanEventOneBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public ScanEventOneBean setEvent(int event) {
        this.event = event;
        return this;
    }

    public ScanEventOneBean setDevices(ArrayList<device> devices) {
        this.devices = devices;
        return this;
    }

    public static class device {
        private String name;
        private String deviceId;

        public void setName(String name) {
            this.name = name;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
