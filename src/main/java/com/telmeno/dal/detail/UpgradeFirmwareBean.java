/*
 * Builds one firmware-upgrade progress reply; all five fields are ints set through chained
 * setters, and nothing here reads them back.
 */
package com.telmeno.dal.detail;

/**
 * Firmware upgrade progress (401): {"status","event","progress","upgradedSize","totalSize"};
 * event 0 while sending, 1 when done; status 1 = failed.
 */
public class UpgradeFirmwareBean {
    private int status;
    private int event;
    /**
     * Stored as given; the class does not derive progress from upgradedSize and totalSize, so the
     * caller must set all three consistently.
     */
    private int progress;
    private int upgradedSize;
    private int totalSize;

    public UpgradeFirmwareBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public UpgradeFirmwareBean setEvent(int event) {
        this.event = event;
        return this;
    }

    public UpgradeFirmwareBean setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public UpgradeFirmwareBean setUpgradedSize(int upgradedSize) {
        this.upgradedSize = upgradedSize;
        return this;
    }

    public UpgradeFirmwareBean setTotalSize(int totalSize) {
        this.totalSize = totalSize;
        return this;
    }
}
