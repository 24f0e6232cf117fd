/*
 * Holds one saved trouble-code record as a plain bean: an id, a time string, the owning vehicle
 * id, and three pairs of lists that each hold codes and their texts. The full constructor and the
 * setters store the given lists themselves, and the getters return those same lists, so a caller
 * that edits a returned list changes the record.
 */
package telmeno.dal;

import java.util.List;

/**
 * A saved trouble-code record: current, pending and permanent codes with their texts, for the
 * VehicleL id vehicleNum.
 */
public class DiaRecordL {

    /**
     * The id is a Long object, so it can be null, as it is after the no-argument constructor until
     * setId runs.
     */
    private Long id;
    /**
     * The time is kept as a String; nothing here parses it or checks its form.
     */
    private String time;
    private Long vehicleNum;
    /**
     * Nothing here checks that each code list and its detail list have the same size.
     */
    private List<String> codeOne;
    private List<String> detailOne;
    private List<String> codeTwo;
    private List<String> detailTwo;
    private List<String> codeThree;
    private List<String> detailThree;

    /**
     * Leaves every field null, including all six lists, so they must be set before their entries
     * are read.
     */
    public DiaRecordL() {
    }

    /**
     * Assigns each argument as given, so a null list stays null.
     */
    public DiaRecordL(Long id, String time, Long vehicleNum, List<String> codeOne, List<String> detailOne,
            List<String> codeTwo, List<String> detailTwo, List<String> codeThree, List<String> detailThree) {
        this.id = id;
        this.time = time;
        this.vehicleNum = vehicleNum;
        this.codeOne = codeOne;
        this.detailOne = detailOne;
        this.codeTwo = codeTwo;
        this.detailTwo = detailTwo;
        this.codeThree = codeThree;
        this.detailThree = detailThree;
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

    public List<String> getDetailOne() {
        return detailOne;
    }

    public void setDetailOne(List<String> detailOne) {
        this.detailOne = detailOne;
    }

    public List<String> getCodeTwo() {
        return codeTwo;
    }

    public void setCodeTwo(List<String> codeTwo) {
        this.codeTwo = codeTwo;
    }

    public List<String> getDetailTwo() {
        return detailTwo;
    }

    public void setDetailTwo(List<String> detailTwo) {
        this.detailTwo = detailTwo;
    }

    public List<String> getCodeThree() {
        return codeThree;
    }

    public void setCodeThree(List<String> codeThree) {
        this.codeThree = codeThree;
    }

    public List<String> getDetailThree() {
        return detailThree;
    }

    public void setDetailThree(List<String> detailThree) {
        this.detailThree = detailThree;
    }
}
