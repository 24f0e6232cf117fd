/*
 * Builds the reply for a single device found during a scan: status, event and one nested device.
 * Unlike ScanEventOneBean's device class, this device's setters chain, and nothing here has a
 * getter, so the bean is only filled.
 */
package com.telmeno.dal.detail;

/** A device found while scanning (200, event 0): {"status","event","device":{"name","deviceId"}}. */
public class ScanEventZeroBean {
    private int status;
    private int event;
    private device device;

    public ScanEventZeroBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public ScanEventZeroBean setEvent(int event) {
        this.event = event;
        return this;
    }

    public ScanEventZeroBean setDevice(device device) {
        this.device = device;
        return this;
    }

    public static class device {
        private String name;
        private String deviceId;

        public device setName(String name) {
            this.name = name;
            return this;
        }

        public device setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }
    }
}
