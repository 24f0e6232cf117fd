package com.telmeno.dal;

/** Select the ECU (105): request {"ecu":0|1}, reply {"status"}. Only the keys set are written. */
public class SetEcuBean {
    private Integer status;
    private Integer ecu;

    public int getStatus() {
        return status;
    }

    public void setEcu(int ecu) {
        this.ecu = ecu;
    }
}
