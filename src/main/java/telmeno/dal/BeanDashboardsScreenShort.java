package telmeno.dal;

/**
 * Screenshot list row: filePath of the image, pid = the ScreenShortL title, date = the maximum
 * value shown, riqi = the time text, choose = selected.
 */
public class BeanDashboardsScreenShort {
    private String filePath;
    private String date;
    private String riqi;
    private String pid;
    private boolean choose;

    public String getFilePath() {
        return filePath;
    }

    public BeanDashboardsScreenShort setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public String getDate() {
        return date;
    }

    public BeanDashboardsScreenShort setDate(String date) {
        this.date = date;
        return this;
    }

    public String getRiqi() {
        return riqi;
    }

    public BeanDashboardsScreenShort setRiqi(String riqi) {
        this.riqi = riqi;
        return this;
    }

    public String getPid() {
        return pid;
    }

    public BeanDashboardsScreenShort setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public boolean getChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
