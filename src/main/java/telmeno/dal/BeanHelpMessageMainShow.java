/*
 * Holds one row of the help thread list; the constructor sets both title lines once, and only the
 * dot state can change afterwards.
 */
package telmeno.dal;

/** Help thread row: two title lines and the dot state (0..3). */
public class BeanHelpMessageMainShow {
    private String titleTop;
    private String titleBottom;
    private int pointShowState;

    public BeanHelpMessageMainShow(String titleTop, String titleBottom, int pointShowState) {
        this.titleTop = titleTop;
        this.titleBottom = titleBottom;
        this.pointShowState = pointShowState;
    }

    public String getTitleTop() {
        return titleTop;
    }

    public String getTitleBottom() {
        return titleBottom;
    }

    public int getPointShowState() {
        return pointShowState;
    }

    /**
     * The only setter, so a row already shown can have its dot updated in place.
     */
    public void setPointShowState(int pointShowState) {
        this.pointShowState = pointShowState;
    }
}
