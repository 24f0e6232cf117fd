package telmeno.dal;

/**
 * A help message; read tells whether the user has seen it.
 */
public class HelpMessageL {

    private Long id;
    private boolean read;

    public HelpMessageL() {
    }

    public HelpMessageL(Long id, boolean read) {
        this.id = id;
        this.read = read;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
