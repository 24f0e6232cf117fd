package telmeno.dal;

/**
 * A feedback thread of the help centre (id: the feedback server's); read tells whether the user
 * has seen support's replies.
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
