package telmeno.dal;

/**
 * A PID the user added to the live data list.
 */
public class DiagnoicpidL {

    private Long id;
    private int pid;

    public DiagnoicpidL() {
    }

    public DiagnoicpidL(Long id, int pid) {
        this.id = id;
        this.pid = pid;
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
}
