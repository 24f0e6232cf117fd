package telmeno.dal;

/**
 * Generic list row. title/show/item carry the row text and a number (PID, severity or brand);
 * for live data value/show/content hold max/min/mean and i the sample count.
 * The ...NA getters give the same text, with the "N/A" a row starts with read as "0", so it can go
 * through Float.valueOf.
 */
public class SelectItem {
    private static final String NOT_AVAILABLE = "N/A";

    private Long id;
    private String title;
    private String show;
    private String content;
    private String value;
    private String unit;
    private int item;
    private int i;
    private boolean select;

    public SelectItem() {
    }

    public SelectItem(String title, String show, int item) {
        this.title = title;
        this.show = show;
        this.item = item;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public SelectItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getShow() {
        return show;
    }

    public String getShowNA() {
        return numeric(show);
    }

    public SelectItem setShow(String show) {
        this.show = show;
        return this;
    }

    public String getContent() {
        return content;
    }

    public String getContentNA() {
        return numeric(content);
    }

    public SelectItem setContent(String content) {
        this.content = content;
        return this;
    }

    public String getValue() {
        return value;
    }

    public String getValueNA() {
        return numeric(value);
    }

    public SelectItem setValue(String value) {
        this.value = value;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    public SelectItem setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public int getItem() {
        return item;
    }

    public SelectItem setItem(int item) {
        this.item = item;
        return this;
    }

    public int getI() {
        return i;
    }

    public SelectItem setI(int i) {
        this.i = i;
        return this;
    }

    public boolean isSelect() {
        return select;
    }

    public SelectItem setSelect(boolean select) {
        this.select = select;
        return this;
    }

    private static String numeric(String text) {
        return NOT_AVAILABLE.equals(text) ? "0" : text;
    }
}
