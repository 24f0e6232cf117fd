/*
 * Serves two row kinds with one set of fields, so which fields matter depends on the list that
 * fills it; every setter except setId returns the object for chaining.
 */
package telmeno.dal;

/**
 * Row of a mode-02/06 test (detail = MID, content = test name, min/minn/max = minimum/value/maximum,
 * units, result 0 = pass) or of the report list (min = report time, isTrue = row state "1"/"2"/"3").
 */
public class BeanMonitorsOTwo {
    /**
     * Boxed Long, so it stays null until setId is called; setId returns nothing and cannot sit
     * inside a chain.
     */
    private Long id;
    private String content;
    private String detail;
    /**
     * In a test row minn holds the value and min the minimum, while in a report row min holds the
     * report time instead.
     */
    private String minn;
    private String min;
    private String max;
    private String units;
    private String isTrue;
    /**
     * Starts at 0, which counts as a pass, so a test row never given a result shows as passed.
     */
    private int result;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public BeanMonitorsOTwo setContent(String content) {
        this.content = content;
        return this;
    }

    public String getDetail() {
        return detail;
    }

    public BeanMonitorsOTwo setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public String getMinn() {
        return minn;
    }

    public BeanMonitorsOTwo setMinn(String minn) {
        this.minn = minn;
        return this;
    }

    public String getMin() {
        return min;
    }

    public BeanMonitorsOTwo setMin(String min) {
        this.min = min;
        return this;
    }

    public String getMax() {
        return max;
    }

    public BeanMonitorsOTwo setMax(String max) {
        this.max = max;
        return this;
    }

    public String getUnits() {
        return units;
    }

    public BeanMonitorsOTwo setUnits(String units) {
        this.units = units;
        return this;
    }

    public String getIsTrue() {
        return isTrue;
    }

    public BeanMonitorsOTwo setIsTrue(String isTrue) {
        this.isTrue = isTrue;
        return this;
    }

    public int getResult() {
        return result;
    }

    public BeanMonitorsOTwo setResult(int result) {
        this.result = result;
        return this;
    }
}
