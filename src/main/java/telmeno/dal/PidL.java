/*
 * Plain record for one PID_L row; PidLDao copies these fields to and from the columns in
 * constructor order.
 */
package telmeno.dal;

/**
 * One entry of the PID catalogue (the app's own PID numbers): names, unit and the default gauge range.
 */
public class PidL {

    /**
     * The catalogue row key, separate from the pid number; PidTool.getpPidById maps one to the
     * other.
     */
    private Long id;
    /**
     * The number that lookups filter on. The table does not make it unique, and PidTool takes a
     * single match.
     */
    private int pid;
    private String shortName;
    /**
     * shortName, longName and units may be null, because their TEXT columns allow NULL.
     */
    private String longName;
    private String units;
    /**
     * min and max are primitives stored in NOT NULL columns, so an entry always has some range, 0
     * to 0 if never set.
     */
    private int min;
    private int max;

    public PidL() {
    }

    public PidL(Long id, int pid, String shortName, String longName, String units, int min, int max) {
        this.id = id;
        this.pid = pid;
        this.shortName = shortName;
        this.longName = longName;
        this.units = units;
        this.min = min;
        this.max = max;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
