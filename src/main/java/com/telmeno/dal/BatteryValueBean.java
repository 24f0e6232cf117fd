/*
 * Gson shape of the battery voltage reply; setters return the bean for chaining, and minVoltage
 * can be set but has no getter.
 */
package com.telmeno.dal;

/** Battery voltage (404) and battery quit (406): {"status","voltage","minVoltage"} in volts. */
public class BatteryValueBean {
    private int status;
    private float voltage;
    private float minVoltage;

    public int getStatus() {
        return status;
    }

    public BatteryValueBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public float getVoltage() {
        return voltage;
    }

    public BatteryValueBean setVoltage(float voltage) {
        this.voltage = voltage;
        return this;
    }

    public BatteryValueBean setMinVoltage(float minVoltage) {
        this.minVoltage = minVoltage;
        return this;
    }
}
