/*
 * Gson shape of the firmware-version reply with setters only, each returning the bean for
 * chaining.
 */
package com.telmeno.dal;

/** Adapter firmware version (400): {"status","version"}. */
public class BeanGetFirmwareInfo {
    private int status;
    private String version;

    public BeanGetFirmwareInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public BeanGetFirmwareInfo setVersion(String version) {
        this.version = version;
        return this;
    }
}
