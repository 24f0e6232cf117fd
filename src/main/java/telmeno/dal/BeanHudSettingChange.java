/*
 * Carries the three colour indices of one display, keyed by its id; every setter returns the
 * object for chaining except setUnitsColor, which returns nothing and so must end a chain.
 */
package telmeno.dal;

/** HUD colour row of one display: colour indices of its title, value and units. */
public class BeanHudSettingChange {
    /**
     * A boxed Long, so a row never given a display id holds null; the three colour ints read 0
     * until set.
     */
    private Long mydisplayId;
    private int titleColor;
    private int valueColor;
    private int unitsColor;

    public Long getMydisplayId() {
        return mydisplayId;
    }

    public BeanHudSettingChange setMydisplayId(Long mydisplayId) {
        this.mydisplayId = mydisplayId;
        return this;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public BeanHudSettingChange setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public int getValueColor() {
        return valueColor;
    }

    public BeanHudSettingChange setValueColor(int valueColor) {
        this.valueColor = valueColor;
        return this;
    }

    public int getUnitsColor() {
        return unitsColor;
    }

    public void setUnitsColor(int unitsColor) {
        this.unitsColor = unitsColor;
    }
}
