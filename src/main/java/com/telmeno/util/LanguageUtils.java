/*
 * Keeps the app language in preferences through PrefsUtils under two keys. "languageintShow" holds
 * the raw user choice, where 0 means system language. "languageint" holds a resolved index from 1
 * to 9. setLanguage writes both keys. applyLocale reads languageint and pushes the matching Locale
 * into the resources configuration, and getLanguageCode maps the same index to a separate
 * numbering in which English is 0 and Chinese is 16. Until setLanguage has run, languageint reads
 * as -1 and applyLocale leaves the locale alone. getLanguageFlag instead tests
 * EcuSession.languageIndex against that Chinese value 16.
 */
package com.telmeno.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.myapplication.EcuSession;

import java.util.Locale;

public class LanguageUtils {
	/**
	 * Get api show language
	 */
	public static int getShownLanguage(Context context) {
		// Returns the raw choice saved by setLanguage, including 0 for system language, or -1 if
		// nothing was saved. The Integer default makes getPref use getInt.
		int languageintShow = (Integer) PrefsUtils.getPref(context, "languageintShow", -1);
		return languageintShow;
	}
	
	/**
	 * 设置语言类型
	 * 
	 * @param language
	 *            0为系统语言（按系统语言换算索引），其他值直接保存为语言索引
	 */
	public static void setLanguage(Context context, int language) {
		// The raw value is saved first, so getShownLanguage can report 0 even though languageint
		// always receives a concrete index.
		PrefsUtils.putPref(context, "languageintShow", language);
		if (language != 0) { // 设置非系统语言
			// Any non-zero value is stored unchecked. A value such as 12 later falls into the
			// default branches and shows English.
			PrefsUtils.putPref(context, "languageint", language);
		} else {
			String languageNw = "";
			// Matching here is exact, so "zh" gives 2. "zh-CN" or the empty default falls through
			// to 1 (English). With this, setLanguage never writes 0 to languageint.
			languageNw = (String) PrefsUtils.getPref(context, "localeSystemLanguage", "");
			switch (languageNw) {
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
	
	/**
	 * Set app locale
	 */
	public static void applyLocale(Context context) {
		Configuration config = context.getResources().getConfiguration();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int languageint = (Integer) PrefsUtils.getPref(context, "languageint", -1);
		// API levels 24 and 25 take the second branch. That branch sets the chosen locale only for
		// the updateConfiguration call, restores config.locale afterwards, and never calls
		// Locale.setDefault. Every other level leaves the new locale on config.
		if (Build.VERSION.SDK_INT != 24 && Build.VERSION.SDK_INT != 25) {
			switch (languageint) {
			// -1 is the getPref default, so resources keep their current locale.
			case -1: // 跟随系统
				break;
			case 0: // 设置系统语言
				String languageNW = "";
				// Unlike setLanguage, this uses contains and tests in a fixed order (en, zh, de,
				// es, fi, fr, it, nl, pt). So "zh-CN" still picks Chinese, and an unmatched value
				// picks English.
				languageNW = (String) PrefsUtils.getPref(context, "localeSystemLanguage", "en");
				if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
					break;
				}
				if (languageNW.contains("en")) {
					Locale locale = new Locale("en", "");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
				} else if (languageNW.contains("zh")) {
					Locale locale = new Locale("zh", "");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
				} else if (languageNW.contains("de")) {
					Locale locale = new Locale("de", "");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
				} else if (languageNW.contains("es")) {
					Locale locale = new Locale("es", "ES");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
				} else if (languageNW.contains("fi")) {
					// Locale normalizes the country to upper case, so "Fi" becomes FI, like the
					// other mixed-case countries here.
					Locale locale = new Locale("fi", "Fi");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
				} else if (languageNW.contains("fr")) {
					Locale locale = new Locale("fr", "Fr");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
				} else if (languageNW.contains("it")) {
					Locale locale = new Locale("it", "It");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
				} else if (languageNW.contains("nl")) {
					Locale locale = new Locale("nl", "Nl");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
				} else if (languageNW.contains("pt")) {
					Locale locale = new Locale("pt", "Pt");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
				} else {
					Locale locale = new Locale("en", "");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
				}
				break;
			case 1: // 设置英文
				Locale locale1 = new Locale("en", "");
				// Cases 1 to 9 also change the JVM default locale, which getLanguageCode reads
				// when languageint is -1 or 0.
				Locale.setDefault(locale1);
				config.locale = locale1;
				context.getResources().updateConfiguration(config, dm);
				break;
			case 2:
				Locale locale2 = new Locale("zh", "");
				Locale.setDefault(locale2);
				config.locale = locale2;
				context.getResources().updateConfiguration(config, dm);
				break;
			case 3:
				Locale locale3 = new Locale("de", "");
				Locale.setDefault(locale3);
				config.locale = locale3;
				context.getResources().updateConfiguration(config, dm);
				break;
			case 4:
				Locale locale4 = new Locale("es", "ES");
				// From Spanish on, the default locale gets only the language, while the resources
				// get language plus country. For example, the default becomes "es" while config
				// becomes es_ES.
				Locale.setDefault(new Locale("es"));
				config.locale = locale4;
				context.getResources().updateConfiguration(config, dm);
				break;
			case 5:
				Locale locale5 = new Locale("fi", "Fi");
				Locale.setDefault(new Locale("fi"));
				config.locale = locale5;
				context.getResources().updateConfiguration(config, dm);
				break;
			case 6:
				Locale locale6 = new Locale("fr", "Fr");
				Locale.setDefault(new Locale("fr"));
				config.locale = locale6;
				context.getResources().updateConfiguration(config, dm);
				break;
			case 7:
				Locale locale7 = new Locale("it", "It");
				Locale.setDefault(new Locale("it"));
				config.locale = locale7;
				context.getResources().updateConfiguration(config, dm);
				break;
			case 8:
				Locale locale8 = new Locale("nl", "Nl");
				Locale.setDefault(new Locale("nl"));
				config.locale = locale8;
				context.getResources().updateConfiguration(config, dm);
				break;
			case 9:
				Locale locale9 = new Locale("pt", "Pt");
				Locale.setDefault(new Locale("pt"));
				config.locale = locale9;
				context.getResources().updateConfiguration(config, dm);
				break;
			// Covers any index outside -1 to 9. It shows English without touching the JVM default
			// locale.
			default: // 默认英文
				config.locale = Locale.ENGLISH;
				context.getResources().updateConfiguration(config, dm);
				break;
			}

		} else {
			switch (languageint) {
			case -1: // 跟随系统
				break;
			case 0: // 设置系统语言
				String languageNW = "";
				languageNW = (String) PrefsUtils.getPref(context, "localeSystemLanguage", "en");
				if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
					break;
				}
				if (languageNW.contains("en")) {
					// The previous locale is saved and restored after updateConfiguration. The
					// resources are updated with the chosen locale, while config keeps its old
					// value.
					Locale locale1 = config.locale;
					Locale locale = new Locale("en", "");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
					config.locale = locale1;
				} else if (languageNW.contains("zh")) {
					Locale locale1 = config.locale;
					Locale locale = new Locale("zh", "");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
					config.locale = locale1;
				} else if (languageNW.contains("de")) {
					Locale locale1 = config.locale;
					Locale locale = new Locale("de", "");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
					config.locale = locale1;
				} else if (languageNW.contains("es")) {
					Locale locale1 = config.locale;
					Locale locale = new Locale("es", "ES");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
					config.locale = locale1;
				} else if (languageNW.contains("fi")) {
					Locale locale1 = config.locale;
					Locale locale = new Locale("fi", "Fi");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
					config.locale = locale1;
				} else if (languageNW.contains("fr")) {
					Locale locale1 = config.locale;
					Locale locale = new Locale("fr", "Fr");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
					config.locale = locale1;
				} else if (languageNW.contains("it")) {
					Locale locale1 = config.locale;
					Locale locale = new Locale("it", "It");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
					config.locale = locale1;
				} else if (languageNW.contains("nl")) {
					Locale locale1 = config.locale;
					Locale locale = new Locale("nl", "Nl");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
					config.locale = locale1;
				} else if (languageNW.contains("pt")) {
					Locale locale1 = config.locale;
					Locale locale = new Locale("pt", "Pt");
					config.locale = locale;
					context.getResources().updateConfiguration(config, dm);
					config.locale = locale1;
				}
				break;
			case 1: // 设置英文
				Locale locale10 = config.locale;
				// Locale.ENGLISH, CHINESE and GERMAN are language-only, matching the en, zh and de
				// locales built in the first branch.
				config.locale = Locale.ENGLISH;
				context.getResources().updateConfiguration(config, dm);
				config.locale = locale10;
				break;
			case 2:
				Locale locale2 = config.locale;
				config.locale = Locale.CHINESE;
				context.getResources().updateConfiguration(config, dm);
				config.locale = locale2;
				break;
			case 3:
				Locale locale3 = config.locale;
				config.locale = Locale.GERMAN;
				context.getResources().updateConfiguration(config, dm);
				config.locale = locale3;
				break;
			case 4:
				Locale locale4 = config.locale;
				config.locale = new Locale("es", "ES");
				context.getResources().updateConfiguration(config, dm);
				config.locale = locale4;
				break;
			case 5:
				Locale locale5 = config.locale;
				config.locale = new Locale("fi", "Fi");
				context.getResources().updateConfiguration(config, dm);
				config.locale = locale5;
				break;
			case 6:
				Locale locale6 = config.locale;
				config.locale = new Locale("fr", "Fr");
				context.getResources().updateConfiguration(config, dm);
				config.locale = locale6;
				break;
			case 7:
				Locale locale7 = config.locale;
				config.locale = new Locale("it", "It");
				context.getResources().updateConfiguration(config, dm);
				config.locale = locale7;
				break;
			case 8:
				Locale locale8 = config.locale;
				config.locale = new Locale("nl", "Nl");
				context.getResources().updateConfiguration(config, dm);
				config.locale = locale8;
				break;
			case 9:
				Locale locale9 = config.locale;
				config.locale = new Locale("pt", "Pt");
				context.getResources().updateConfiguration(config, dm);
				config.locale = locale9;
				break;
			default: // 默认英文
				Locale locale11 = config.locale;
				config.locale = Locale.ENGLISH;
				context.getResources().updateConfiguration(config, dm);
				config.locale = locale11;
				break;
			}
		}
	}
	
	/**
	 * 通过app语言获取语言索引
	 */
	public static int getLanguageCode(Context context) {
		// Maps the 1 to 9 index to another numbering: English 0, French 2, Spanish 3, German 4,
		// Italian 6, Portuguese 7, Finnish 8, Dutch 9, Chinese 16. For example, languageint 4
		// (Spanish in setLanguage) returns 3. Any index outside -1 to 9 returns 0.
		int result = (Integer) PrefsUtils.getPref(context, "languageint", -1);
		switch (result) {
		case -1: // 跟随系统
		case 0: // -- 系统，通过系统判断
			// For -1 or 0 the JVM default locale decides, and applyLocale's Locale.setDefault can
			// change it. The text has the form language-country, such as "zh-CN". It is tested
			// with case-sensitive contains in the order below, and anything unmatched gives 0.
			Locale k = Locale.getDefault();
			String m1 = k.getLanguage() + "-" + k.getCountry();
			if (m1.contains("zh"))
				result = 16;
			else if (m1.contains("de"))
				result = 4;
			else if (m1.contains("es"))
				result = 3;
			else if (m1.contains("fi"))
				result = 8;
			else if (m1.contains("fr"))
				result = 2;
			else if (m1.contains("it"))
				result = 6;
			else if (m1.contains("nl"))
				result = 9;
			else if (m1.contains("pt"))
				result = 7;
			else if (m1.contains("en"))
				result = 0;
			else
				result = 0;// 默认英文
			break;
		case 1: // 英文
			result = 0;
			break;
		case 2: // 中文
			result = 16;
			break;
		case 3: // 其他定制
			result = 4;
			break;
		case 4: // 其他定制
			result = 3;
			break;
		case 6: // 其他定制
			result = 2;
			break;
		case 7: // 其他定制
			result = 6;
			break;
		case 5: // 其他定制
			result = 8;
			break;
		case 8: // 其他定制
			result = 9;
			break;
		case 9: // 其他定制
			result = 7;
			break;
		default: // 默认英文
			result = 0;
			break;
		}
		return result;
	}

    // 1 for Chinese, 0 for every other language
    public static int getLanguageFlag() {
        // 16 is the Chinese value from getLanguageCode. The result follows whatever
        // EcuSession.languageIndex currently holds, not the preferences.
        if (EcuSession.languageIndex != 16) {
            return 0;
        }
        return 1;
    }
}
