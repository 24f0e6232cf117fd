/*
 * Mutable record of one saved freeze frame, read and written column by column by FreemCodeLDao:
 * id, time and vehicleNum map straight to columns, while the three lists are turned into single
 * strings by converters when stored and rebuilt when loaded.
 */
package telmeno.dal;

import java.util.List;

/**
 * A saved freeze frame: names (codeOne), values (codeTwo) and PIDs, for the VehicleL id vehicleNum.
 */
public class FreemCodeL {

    /**
     * Null until the row is inserted; the DAO then writes the assigned rowid back here.
     */
    private Long id;
    private String time;
    private Long vehicleNum;
    /**
     * A list read from a NULL column comes back as null, not as an empty list, so callers must
     * check before iterating.
     */
    private List<String> codeOne;
    private List<String> codeTwo;
    private List<Integer> pids;

    public FreemCodeL() {
    }

    public FreemCodeL(Long id, String time, Long vehicleNum, List<String> codeOne, List<String> codeTwo,
            List<Integer> pids) {
        this.id = id;
        this.time = time;
        this.vehicleNum = vehicleNum;
        this.codeOne = codeOne;
        this.codeTwo = codeTwo;
        this.pids = pids;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Long getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public List<String> getCodeOne() {
        return codeOne;
    }

    public void setCodeOne(List<String> codeOne) {
        this.codeOne = codeOne;
    }

    public List<String> getCodeTwo() {
        return codeTwo;
    }

    public void setCodeTwo(List<String> codeTwo) {
        this.codeTwo = codeTwo;
    }

    public List<Integer> getPids() {
        return pids;
    }

    public void setPids(List<Integer> pids) {
        this.pids = pids;
    }
}
