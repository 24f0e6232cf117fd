package telmeno.dal;

/** Name/value row of a report: upData = name, bottomData = value, pid when the value has a PID. */
public class BeanDiagnosticFreezeFrame {
    private String upData;
    private String bottomData;
    private Integer pid;

    public String getUpData() {
        return upData;
    }

    public BeanDiagnosticFreezeFrame setUpData(String upData) {
        this.upData = upData;
        return this;
    }

    public String getBottomData() {
        return bottomData;
    }

    public BeanDiagnosticFreezeFrame setBottomData(String bottomData) {
        this.bottomData = bottomData;
        return this;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }
}
