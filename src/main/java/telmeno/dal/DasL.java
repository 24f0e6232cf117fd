/*
 * Holds the stored settings of one dashboard gauge as a plain mutable bean. DasLDao fills it from
 * the DAS_L table and writes it back, and DasTool loads it, changes one field and saves it.
 * Nothing here checks ranges or how fields relate, so any value a setter receives is kept and
 * later stored as is.
 */
package telmeno.dal;

/**
 * One gauge on a dashboard page (PageL): its PID, style, range and place (percent of the screen).
 * unitsSize/unitsVer/unitsHor also hold the HUD title/value/units colour indices.
 */
public class DasL {

    /**
     * Null until the row is inserted; DasLDao.updateKeyAfterInsert then sets it to the new row id,
     * and DasTool's update methods need it non-null to find the row.
     */
    private Long id;
    /**
     * The only nullable field besides id, since the PAGE_ID column allows NULL;
     * DasTool.queryByPageId selects gauges by comparing this value.
     */
    private Long pageId;
    private int pid;
    private int style;
    /**
     * valueMax and valueMin are independent ints and nothing keeps valueMin below valueMax, so a
     * caller that edits one of them through DasTool must keep the pair consistent.
     */
    private int valueMax;
    private int valueMin;
    private int mulThousand;
    private int floatNumaber;
    /**
     * Stored as 1 or 0 in REMOVE_DISPLAY; reading treats any non-zero stored value as true.
     */
    private boolean removeDisplay;
    private float left;
    private float top;
    private int width;
    private int unitsSize;
    private int unitsVer;
    private int unitsHor;

    public DasL() {
    }

    /**
     * The argument order is exactly the column order that DasLDao.readEntity passes by position.
     * Many neighbouring parameters share a type (int or float), so a reordered call still compiles
     * but mixes up fields.
     */
    public DasL(Long id, Long pageId, int pid, int style, int valueMax, int valueMin, int mulThousand,
            int floatNumaber, boolean removeDisplay, float left, float top, int width, int unitsSize,
            int unitsVer, int unitsHor) {
        this.id = id;
        this.pageId = pageId;
        this.pid = pid;
        this.style = style;
        this.valueMax = valueMax;
        this.valueMin = valueMin;
        this.mulThousand = mulThousand;
        this.floatNumaber = floatNumaber;
        this.removeDisplay = removeDisplay;
        this.left = left;
        this.top = top;
        this.width = width;
        this.unitsSize = unitsSize;
        this.unitsVer = unitsVer;
        this.unitsHor = unitsHor;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getValueMax() {
        return valueMax;
    }

    public void setValueMax(int valueMax) {
        this.valueMax = valueMax;
    }

    public int getValueMin() {
        return valueMin;
    }

    public void setValueMin(int valueMin) {
        this.valueMin = valueMin;
    }

    public int getMulThousand() {
        return mulThousand;
    }

    public void setMulThousand(int mulThousand) {
        this.mulThousand = mulThousand;
    }

    public int getFloatNumaber() {
        return floatNumaber;
    }

    public void setFloatNumaber(int floatNumaber) {
        this.floatNumaber = floatNumaber;
    }

    public boolean getRemoveDisplay() {
        return removeDisplay;
    }

    public void setRemoveDisplay(boolean removeDisplay) {
        this.removeDisplay = removeDisplay;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getUnitsSize() {
        return unitsSize;
    }

    public void setUnitsSize(int unitsSize) {
        this.unitsSize = unitsSize;
    }

    public int getUnitsVer() {
        return unitsVer;
    }

    public void setUnitsVer(int unitsVer) {
        this.unitsVer = unitsVer;
    }

    public int getUnitsHor() {
        return unitsHor;
    }

    public void setUnitsHor(int unitsHor) {
        this.unitsHor = unitsHor;
    }
}
