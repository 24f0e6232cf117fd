/*
 * Holds one performance test record as plain fields with getters and setters. PerformanceLDao
 * copies each field to and from its PERFORMANCE_L column, and its readEntity calls the all-fields
 * constructor with the arguments in column order.
 */
package telmeno.dal;

/**
 * A performance test result (testType 0 acceleration, 1 braking, 2 distance); speeds in km/h.
 */
public class PerformanceL {

    /**
     * The id stays null until the record is inserted; after that the DAO sets it to the row id
     * SQLite assigned.
     */
    private Long id;
    private int testType;
    private long date;
    private long elapsedTime;
    private int maxSpeed;
    /**
     * maxAcceleration, maxEngineRPM and distance are doubles stored as REAL, while the speed
     * fields are whole numbers stored as INTEGER.
     */
    private double maxAcceleration;
    private double maxEngineRPM;
    private double distance;
    private int beginSpeed;
    private int endSpeed;
    private int breakSpeed;
    /**
     * Besides id, this is the only field that can be null: a null is written as NULL in
     * VEHICLE_NUM, while every primitive field maps to a NOT NULL column.
     */
    private Long vehicleNum;

    /**
     * Leaves id and vehicleNum null and every number at 0 until the setters are called.
     */
    public PerformanceL() {
    }

    /**
     * The argument order matches column ordinals 0 to 11, so swapping two parameters of the same
     * type, such as beginSpeed and endSpeed, compiles but stores the values in each other's
     * columns.
     */
    public PerformanceL(Long id, int testType, long date, long elapsedTime, int maxSpeed,
            double maxAcceleration, double maxEngineRPM, double distance, int beginSpeed, int endSpeed,
            int breakSpeed, Long vehicleNum) {
        this.id = id;
        this.testType = testType;
        this.date = date;
        this.elapsedTime = elapsedTime;
        this.maxSpeed = maxSpeed;
        this.maxAcceleration = maxAcceleration;
        this.maxEngineRPM = maxEngineRPM;
        this.distance = distance;
        this.beginSpeed = beginSpeed;
        this.endSpeed = endSpeed;
        this.breakSpeed = breakSpeed;
        this.vehicleNum = vehicleNum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public double getMaxAcceleration() {
        return maxAcceleration;
    }

    public void setMaxAcceleration(double maxAcceleration) {
        this.maxAcceleration = maxAcceleration;
    }

    public double getMaxEngineRPM() {
        return maxEngineRPM;
    }

    public void setMaxEngineRPM(double maxEngineRPM) {
        this.maxEngineRPM = maxEngineRPM;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getBeginSpeed() {
        return beginSpeed;
    }

    public void setBeginSpeed(int beginSpeed) {
        this.beginSpeed = beginSpeed;
    }

    public int getEndSpeed() {
        return endSpeed;
    }

    public void setEndSpeed(int endSpeed) {
        this.endSpeed = endSpeed;
    }

    public int getBreakSpeed() {
        return breakSpeed;
    }

    public void setBreakSpeed(int breakSpeed) {
        this.breakSpeed = breakSpeed;
    }

    public Long getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
    }
}
