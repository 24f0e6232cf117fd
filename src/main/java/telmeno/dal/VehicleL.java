/*
 * Holds one vehicle row as plain fields that VehicleLDao copies to and from the VEHICLE_L table.
 * Each field has a getter and a setter, and most setters return the same object so calls can be
 * chained. setFastInit and setMakeInt return nothing, so they cannot sit inside such a chain.
 */
package telmeno.dal;

import java.util.List;

/**
 * A vehicle of the user; SaveL.vehicleNum is its 1-based position in VehicleTool.quellAll().
 */
public class VehicleL {

    /**
     * Stays null until the row is inserted. VehicleLDao.updateKeyAfterInsert then stores the new
     * row id here, and VehicleLDao.hasKey treats null as not yet saved.
     */
    private Long id;
    /**
     * The String fields may be null. VehicleLDao leaves a null field unbound, so its column stays
     * NULL, and it reads a NULL column back as null.
     */
    private String name;
    private String vin;
    private String year;
    private String maker;
    private String carType;
    private String engineCapacity;
    private String fuelType;
    private String weight;
    private String pattem;
    private String fastInit;
    /**
     * Saved as 1 or 0 in a NOT NULL column, and read back as true for any non-zero value.
     */
    private boolean show;
    /**
     * Saved in one TEXT column through IntegerListConverter, with null kept as null.
     * ConnectHelper.saveAllowPids replaces the whole list with the PID numbers of a device reply,
     * in reply order.
     */
    private List<Integer> allowPids;
    /**
     * Stored the same way as allowPids, through a separate converter instance in VehicleLDao.
     */
    private List<Integer> allowFreeze;
    /**
     * This field and makeInt map to NOT NULL columns and are always written, so a vehicle saved
     * without setting them stores 0.
     */
    private int useInputMode;
    private int makeInt;

    public VehicleL() {
    }

    /**
     * The arguments follow column positions 0 to 15 of VehicleLDao.Properties.
     * VehicleLDao.readEntity passes cursor columns in exactly this order, so reordering parameters
     * here silently swaps fields on load.
     */
    public VehicleL(Long id, String name, String vin, String year, String maker, String carType,
            String engineCapacity, String fuelType, String weight, String pattem, String fastInit,
            boolean show, List<Integer> allowPids, List<Integer> allowFreeze, int useInputMode, int makeInt) {
        this.id = id;
        this.name = name;
        this.vin = vin;
        this.year = year;
        this.maker = maker;
        this.carType = carType;
        this.engineCapacity = engineCapacity;
        this.fuelType = fuelType;
        this.weight = weight;
        this.pattem = pattem;
        this.fastInit = fastInit;
        this.show = show;
        this.allowPids = allowPids;
        this.allowFreeze = allowFreeze;
        this.useInputMode = useInputMode;
        this.makeInt = makeInt;
    }

    public Long getId() {
        return id;
    }

    public VehicleL setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public VehicleL setName(String name) {
        this.name = name;
        return this;
    }

    public String getVin() {
        return vin;
    }

    public VehicleL setVin(String vin) {
        this.vin = vin;
        return this;
    }

    public String getYear() {
        return year;
    }

    public VehicleL setYear(String year) {
        this.year = year;
        return this;
    }

    public String getMaker() {
        return maker;
    }

    public VehicleL setMaker(String maker) {
        this.maker = maker;
        return this;
    }

    public String getCarType() {
        return carType;
    }

    public VehicleL setCarType(String carType) {
        this.carType = carType;
        return this;
    }

    public String getEngineCapacity() {
        return engineCapacity;
    }

    public VehicleL setEngineCapacity(String engineCapacity) {
        this.engineCapacity = engineCapacity;
        return this;
    }

    public String getFuelType() {
        return fuelType;
    }

    public VehicleL setFuelType(String fuelType) {
        this.fuelType = fuelType;
        return this;
    }

    public String getWeight() {
        return weight;
    }

    public VehicleL setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    public String getPattem() {
        return pattem;
    }

    public VehicleL setPattem(String pattem) {
        this.pattem = pattem;
        return this;
    }

    public String getFastInit() {
        return fastInit;
    }

    public void setFastInit(String fastInit) {
        this.fastInit = fastInit;
    }

    public boolean getShow() {
        return show;
    }

    public VehicleL setShow(boolean show) {
        this.show = show;
        return this;
    }

    public List<Integer> getAllowPids() {
        return allowPids;
    }

    public VehicleL setAllowPids(List<Integer> allowPids) {
        this.allowPids = allowPids;
        return this;
    }

    public List<Integer> getAllowFreeze() {
        return allowFreeze;
    }

    public VehicleL setAllowFreeze(List<Integer> allowFreeze) {
        this.allowFreeze = allowFreeze;
        return this;
    }

    public int getUseInputMode() {
        return useInputMode;
    }

    public VehicleL setUseInputMode(int useInputMode) {
        this.useInputMode = useInputMode;
        return this;
    }

    public int getMakeInt() {
        return makeInt;
    }

    public void setMakeInt(int makeInt) {
        this.makeInt = makeInt;
    }
}
