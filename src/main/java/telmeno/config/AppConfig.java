package telmeno.config;

/**
 * Build-time switches read by the screens.
 */
public class AppConfig {
    /** While true, the firmware button does nothing. */
    public static boolean connectBlocked = false;
}
