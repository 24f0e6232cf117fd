/*
 * Plain holder for the settings row. It mixes fields that can be null (vehicleNum, the two connect
 * method strings, obdItemSort) with primitives that default to false or 0. Setters change only
 * this object; nothing here writes to the database.
 */
package telmeno.dal;

import java.util.List;

/**
 * Settings row of the app; row 1 is the only one and is created with the database.
 */
public class SaveL {

    private Long id;
    private Long vehicleNum;
    /**
     * This field is read with getIsWelcome but set with setiIsWelcome, so search for both names
     * when tracing it.
     */
    private boolean isWelcome;
    private boolean classOrCus;
    private String comConnectMethodName;
    private String comConnectMethodAddress;
    private int hudOneTitle;
    private int memberBuy;
    /**
     * obdItemSort is null until it is set, unlike the primitive fields.
     */
    private List<Integer> obdItemSort;
    private int obdMainItemSort;

    public SaveL() {
    }

    /**
     * Parameters follow the field order, so the two adjacent Strings or the adjacent ints can be
     * swapped without a compile error.
     */
    public SaveL(Long id, Long vehicleNum, boolean isWelcome, boolean classOrCus,
            String comConnectMethodName, String comConnectMethodAddress, int hudOneTitle, int memberBuy,
            List<Integer> obdItemSort, int obdMainItemSort) {
        this.id = id;
        this.vehicleNum = vehicleNum;
        this.isWelcome = isWelcome;
        this.classOrCus = classOrCus;
        this.comConnectMethodName = comConnectMethodName;
        this.comConnectMethodAddress = comConnectMethodAddress;
        this.hudOneTitle = hudOneTitle;
        this.memberBuy = memberBuy;
        // The list is kept by reference, so later changes to the caller's list show up in this
        // object.
        this.obdItemSort = obdItemSort;
        this.obdMainItemSort = obdMainItemSort;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public boolean getIsWelcome() {
        return isWelcome;
    }

    public void setiIsWelcome(boolean isWelcome) {
        this.isWelcome = isWelcome;
    }

    public boolean getClassOrCus() {
        return classOrCus;
    }

    public void setClassOrCus(boolean classOrCus) {
        this.classOrCus = classOrCus;
    }

    public String getComConnectMethodName() {
        return comConnectMethodName;
    }

    /**
     * Unlike the other setters, this one returns the object itself, so calls can be chained, for
     * example setComConnectMethodName(name).setComConnectMethodAddress(address).
     */
    public SaveL setComConnectMethodName(String comConnectMethodName) {
        this.comConnectMethodName = comConnectMethodName;
        return this;
    }

    public String getComConnectMethodAddress() {
        return comConnectMethodAddress;
    }

    public void setComConnectMethodAddress(String comConnectMethodAddress) {
        this.comConnectMethodAddress = comConnectMethodAddress;
    }

    public int getHudOneTitle() {
        return hudOneTitle;
    }

    public void setHudOneTitle(int hudOneTitle) {
        this.hudOneTitle = hudOneTitle;
    }

    public int getMemberBuy() {
        return memberBuy;
    }

    public void setMemberBuy(int memberBuy) {
        this.memberBuy = memberBuy;
    }

    public List<Integer> getObdItemSort() {
        // Returns the stored list itself, not a copy, so changing it changes this settings object.
        return obdItemSort;
    }

    public void setObdItemSort(List<Integer> obdItemSort) {
        this.obdItemSort = obdItemSort;
    }

    public int getObdMainItemSort() {
        return obdMainItemSort;
    }

    public void setObdMainItemSort(int obdMainItemSort) {
        this.obdMainItemSort = obdMainItemSort;
    }
}
