/*
 * Plain entity for one TRIP_L row, filled by TripLDao through the thirteen-argument constructor
 * and written back through its getters.
 */
package telmeno.dal;

/**
 * A finished trip; endTime is the elapsed time in ms, vehicleNum the VehicleL id.
 */
public class TripL {

    private Long id;
    /**
     * startTime, endTime and ldelTime are primitive longs, so they default to 0 and map to NOT
     * NULL columns.
     */
    private long startTime;
    private long endTime;
    /**
     * The statistics from distance to maxRpm are Strings stored as TEXT, so any number formatting
     * is left to whoever sets them.
     */
    private String distance;
    private String maxSpeed;
    private String averageSpeed;
    private String overSpeedCount;
    private String breakCount;
    private String maxWater;
    private String minWater;
    private String maxRpm;
    private long ldelTime;
    /**
     * Boxed Long, so a trip may have no vehicle; the column then holds NULL.
     */
    private Long vehicleNum;

    public TripL() {
    }

    /**
     * Parameter order matches the TRIP_L column ordinals 0 to 12, which TripLDao.readEntity relies
     * on when it passes cursor values by position.
     */
    public TripL(Long id, long startTime, long endTime, String distance, String maxSpeed,
            String averageSpeed, String overSpeedCount, String breakCount, String maxWater, String minWater,
            String maxRpm, long ldelTime, Long vehicleNum) {
        // id may be null for a trip not yet inserted; TripLDao then sets it from the insert's
        // rowid.
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.distance = distance;
        this.maxSpeed = maxSpeed;
        this.averageSpeed = averageSpeed;
        this.overSpeedCount = overSpeedCount;
        this.breakCount = breakCount;
        this.maxWater = maxWater;
        this.minWater = minWater;
        this.maxRpm = maxRpm;
        this.ldelTime = ldelTime;
        this.vehicleNum = vehicleNum;
    }

    public Long getId() {
        return id;
    }

    /**
     * Setters here return nothing, unlike ScreenShortL's, so they cannot be chained.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getOverSpeedCount() {
        return overSpeedCount;
    }

    public void setOverSpeedCount(String overSpeedCount) {
        this.overSpeedCount = overSpeedCount;
    }

    public String getBreakCount() {
        return breakCount;
    }

    public void setBreakCount(String breakCount) {
        this.breakCount = breakCount;
    }

    public String getMaxWater() {
        return maxWater;
    }

    public void setMaxWater(String maxWater) {
        this.maxWater = maxWater;
    }

    public String getMinWater() {
        return minWater;
    }

    public void setMinWater(String minWater) {
        this.minWater = minWater;
    }

    public String getMaxRpm() {
        return maxRpm;
    }

    public void setMaxRpm(String maxRpm) {
        this.maxRpm = maxRpm;
    }

    public long getLdelTime() {
        return ldelTime;
    }

    public void setLdelTime(long ldelTime) {
        this.ldelTime = ldelTime;
    }

    public Long getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
    }
}
