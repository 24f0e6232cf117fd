package telmeno.dal;

/** A Bluetooth adapter, as in the device lists: {"deviceId","name"}; deviceId is the address. */
public class Device {
    private String deviceId;
    private String name;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
