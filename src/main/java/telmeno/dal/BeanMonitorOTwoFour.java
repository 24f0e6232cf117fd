/*
 * Holds the three text cells of one trouble-code row; setMin and setValue return the object so
 * calls chain, and setMax returns nothing, so it must come last.
 */
package telmeno.dal;

/** Trouble-code row of a report: min = code, value = category text, max = definition. */
public class BeanMonitorOTwoFour {
    private String min;
    private String value;
    private String max;

    public String getMin() {
        return min;
    }

    public BeanMonitorOTwoFour setMin(String min) {
        this.min = min;
        return this;
    }

    public String getValue() {
        return value;
    }

    public BeanMonitorOTwoFour setValue(String value) {
        this.value = value;
        return this;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
