package telmeno;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.telmeno.util.PrefsUtils;

import java.util.Locale;

import telmeno.app.AppState;
import telmeno.dal.DaoMaster;
import telmeno.dal.DaoSession;

/**
 * Process start: keeps the application context, the screen size and the system language where
 * the screens read them, and opens the database. A new process has no Bluetooth link, so the
 * saved link state starts at 0.
 */
public class MainApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    private static DaoSession daoSession;

    /** The database session the telmeno.dal tools work through. */
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    private AppInitializer initializer;

    /** Holds the SDK objects; the SDK itself is set up on the first getTelmeno(). */
    public AppInitializer getInitializer() {
        if (initializer == null) {
            initializer = new AppInitializer(this);
        }
        return initializer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "telmeno.db").getWritableDb()).newSession();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AppState.screenWidth = metrics.widthPixels;
        AppState.screenHeight = metrics.heightPixels;
        PrefsUtils.putPref(this, "screenWidth", metrics.widthPixels);
        PrefsUtils.putPref(this, "screenHeight", metrics.heightPixels);
        PrefsUtils.putPref(this, "localeSystemLanguage", Locale.getDefault().getLanguage());
        PrefsUtils.putPref(this, "btDeviceConnectState", 0);
    }
}
