package telmeno.dal;

/**
 * A dashboard page; its gauges are the DasL rows with its id as pageId.
 */
public class PageL {

    private Long id;

    public PageL() {
    }

    public PageL(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
