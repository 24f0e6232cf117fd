/*
 * Plain settings holder for one graph curve: which PID it plots, its PID name, whether it is
 * enabled, whether smoothing applies, its color as an int and its position index; index and smooth
 * can be set but have no getter in this class.
 */
package telmeno.dal;

/** One PID curve of the performance graphs, kept as JSON in the "Graphs" pref. */
public class Graph {
    private int index;
    private int pid;
    private String pidName;
    private boolean enable;
    private boolean smooth;
    private int color;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPidName(String pidName) {
        this.pidName = pidName;
    }

    public String getPidName() {
        return pidName;
    }

    public int getColor() {
        return color;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
