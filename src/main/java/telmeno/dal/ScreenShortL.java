/*
 * Plain entity for one screenshot record, filled by ScreenShortLDao from SCREEN_SHORT_L through
 * the six-argument constructor and written back through its getters.
 */
package telmeno.dal;

/**
 * A saved screenshot: time is its key, path the PNG file, max the value it shows.
 */
public class ScreenShortL {

    private Long id;
    private String time;
    private String title;
    private String path;
    /**
     * Primitive int, so a new object starts at 0 and the MAX column is NOT NULL.
     */
    private int max;
    private String timeShow;

    public ScreenShortL() {
    }

    public ScreenShortL(Long id, String time, String title, String path, int max, String timeShow) {
        this.id = id;
        this.time = time;
        this.title = title;
        this.path = path;
        this.max = max;
        this.timeShow = timeShow;
    }

    public Long getId() {
        return id;
    }

    /**
     * Most setters return this so calls can be chained, as in new
     * ScreenShortL().setTime(t).setPath(p); setTimeShow returns nothing, so it can only end such a
     * chain.
     */
    public ScreenShortL setId(Long id) {
        this.id = id;
        return this;
    }

    public String getTime() {
        return time;
    }

    public ScreenShortL setTime(String time) {
        this.time = time;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ScreenShortL setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPath() {
        return path;
    }

    public ScreenShortL setPath(String path) {
        this.path = path;
        return this;
    }

    public int getMax() {
        return max;
    }

    public ScreenShortL setMax(int max) {
        this.max = max;
        return this;
    }

    public String getTimeShow() {
        return timeShow;
    }

    public void setTimeShow(String timeShow) {
        this.timeShow = timeShow;
    }
}
