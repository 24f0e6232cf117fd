package telmeno.dal;

/** One entry of the update information: its version name. */
public class BeanSettingUpdate {
    private String versionName;

    public String getVersionName() {
        return versionName;
    }
}
