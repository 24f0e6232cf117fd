package telmeno.app;

/**
 * Process-wide state shared by the screens. Filled by MainApplication at start.
 */
public class AppState {
    /** When true, the Bluetooth checks are skipped. */
    public static boolean isOnline = false;
    public static boolean isFirstRun = true;
    public static int screenWidth;
    public static int screenHeight;
}
