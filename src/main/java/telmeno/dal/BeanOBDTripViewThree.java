package telmeno.dal;

/**
 * Trip list row: start time, total distance and duration as shown; deleteStartTime is the TripL
 * start time the row deletes by; isTrue is the row state ("1" normal, "2"/"3" unchecked/checked).
 */
public class BeanOBDTripViewThree {
    private Long id;
    private String startTime;
    private String totaldistance;
    private String titalTime;
    private long deleteStartTime;
    private String isTrue;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTotaldistance() {
        return totaldistance;
    }

    public void setTotaldistance(String totaldistance) {
        this.totaldistance = totaldistance;
    }

    public String getTitalTime() {
        return titalTime;
    }

    public void setTitalTime(String titalTime) {
        this.titalTime = titalTime;
    }

    public long getDeleteStartTime() {
        return deleteStartTime;
    }

    public void setDeleteStartTime(long deleteStartTime) {
        this.deleteStartTime = deleteStartTime;
    }

    public String getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(String isTrue) {
        this.isTrue = isTrue;
    }
}
