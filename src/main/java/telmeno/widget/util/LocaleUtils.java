/*
 * Applies a chosen Locale to a Context and maps a stored language index to a Locale, or a saved
 * system language code back to that index. getLocale reads the "languageint" preference that
 * syncLanguageIndex writes, and indexes 1 to 9 stand for the same languages in both.
 */
package telmeno.widget.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import com.telmeno.util.PrefsUtils;

import java.util.Locale;

public class LocaleUtils extends ContextWrapper {
    protected LocaleUtils() {
        super(null);
    }

    public static Context applyLocale(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        // From API 25 the locale also becomes the process-wide default list; on API 17 to 24 only
        // the configuration changes; below 17 the context comes back unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            // Callers must use the returned context, since the new configuration lives in the
            // context built here.
            context = context.createConfigurationContext(configuration);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

    public static Locale getLocale(Context context) {
        // The stored index only takes effect from API 25; older versions and the indexes -1, 0 or
        // any unknown value fall back to the default locale.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            int languageInt = (int) PrefsUtils.getPref(context, "languageint", -1);
            switch (languageInt) {
                case -1:
                    return Locale.getDefault();
                case 0:
                    return Locale.getDefault();
                case 1:
                    return Locale.ENGLISH;
                case 2:
                    return Locale.CHINESE;
                case 3:
                    return Locale.GERMAN;
                case 4:
                    // Indexes 4 to 9 build locales from language and country codes; Locale
                    // upper-cases the country, so "Fi" becomes FI.
                    return new Locale("es", "ES");
                case 5:
                    return new Locale("fi", "Fi");
                case 6:
                    return new Locale("fr", "Fr");
                case 7:
                    return new Locale("it", "It");
                case 8:
                    return new Locale("nl", "Nl");
                case 9:
                    return new Locale("pt", "Pt");
                default:
                    return Locale.getDefault();
            }
        } else {
            return Locale.getDefault();
        }
    }

    // Stores the language index that matches the saved system language (English when unknown).
    public static void syncLanguageIndex(Context context) {
        // Codes are matched exactly, so a saved value like "zh-CN" stores 1 through the default
        // rather than 2.
        String language = (String) PrefsUtils.getPref(context, "localeSystemLanguage", "");
        switch (language) {
            case "en":
                PrefsUtils.putPref(context, "languageint", 1);
                break;
            case "zh":
                PrefsUtils.putPref(context, "languageint", 2);
                break;
            case "de":
                PrefsUtils.putPref(context, "languageint", 3);
                break;
            case "es":
                PrefsUtils.putPref(context, "languageint", 4);
                break;
            case "fi":
                PrefsUtils.putPref(context, "languageint", 5);
                break;
            case "fr":
                PrefsUtils.putPref(context, "languageint", 6);
                break;
            case "it":
                PrefsUtils.putPref(context, "languageint", 7);
                break;
            case "nl":
                PrefsUtils.putPref(context, "languageint", 8);
                break;
            case "pt":
                PrefsUtils.putPref(context, "languageint", 9);
                break;
            default:
                PrefsUtils.putPref(context, "languageint", 1);
                break;
        }
    }


}
