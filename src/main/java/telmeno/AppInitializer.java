package telmeno;

import android.content.Context;

import com.telmeno.sdk.Telmeno;
import com.telmeno.util.LanguageUtils;
import com.telmeno.util.LogUtils;
import com.telmeno.util.PrefsUtils;

/**
 * Holds the app's one Telmeno. The first getTelmeno() creates it and initialises it for the
 * Bluetooth serial link with the app's token, language and unit setting. The SDK's licence check
 * decides whether init succeeds; when it refuses, the Telmeno stays uninitialised and every
 * command answers CODE_INIT_FAILED.
 */
public class AppInitializer {
    private static final String TOKEN = "3B4B99E7277D8E7205216409056E3DE829C336EEFF76D95F9FA08D45C3E09FF6DD37ECC9C7BFB988164AAC6ABB79107CB33169CDBCE63F9D02FA3916855090855DC243572A9537DD07367CD44E62D97D2478BDB1C47579E07028C9484F5D41670C494029F4771CF3FD7D4D0F21E15FE08ECAF41A876ECB330081243238C58EFB";

    private final Context context;
    private Telmeno telmeno;

    public AppInitializer(Context context) {
        this.context = context;
    }

    /**
     * Called on the main thread (the managers create it from there), where the SDK's controller
     * must be created.
     */
    public Telmeno getTelmeno() {
        if (telmeno == null) {
            telmeno = new Telmeno();
            String params = "{\"communication_mode\":" + Telmeno.COMMUNICATION_MODE_SPP
                    + ",\"token\":\"" + TOKEN + "\""
                    + ",\"language\":" + LanguageUtils.getLanguageCode(context)
                    + ",\"unitStandard\":" + PrefsUtils.getPref(context, "unitMode", 0) + "}";
            LogUtils.logInfo("Telmeno init: " + telmeno.init(context, params));
        }
        return telmeno;
    }
}
