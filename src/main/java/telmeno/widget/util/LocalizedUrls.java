/*
 * Picks a language-specific asset path, web address, raw resource stream or language code, using
 * the same rule in every method. The stored preference "languageint" is read first. Values -1 and
 * 0 follow the device locale: the Chinese variant is chosen when the "language-COUNTRY" string
 * contains "zh", and the English one otherwise. Value 2 always chooses Chinese. Every other value,
 * including 1 and 3 to 6, falls through to the English default after the switch. The help and
 * video methods are instance methods, while all the others are static.
 */
package telmeno.widget.util;

import android.content.Context;

import com.garnemex.bd310.R;
import com.telmeno.util.DataStream;
import com.telmeno.util.PrefsUtils;

import java.util.Locale;

public class LocalizedUrls {
    /**
     * Returns the bundled privacy policy page, which PrivacyDialog passes to WebActivity as its
     * Url extra. For example, pref 0 on a zh_CN device forms "zh-CN" and gets the Chinese page,
     * while pref 0 on en_US gets the English one.
     */
    public static String privacyPolicyUrl(Context context) {

        //获取系统的语言，国家信息

        Locale locale = Locale.getDefault();
        // getLanguage gives the lower-case ISO code, such as "zh" or "en".
        String systemLanguage = locale.getLanguage();
        // The country can be empty for a language-only locale, giving "zh-"; the zh test below
        // still matches that.
        String systemCountry = locale.getCountry();

        // Locale keeps the country in upper case, so the lower-case "zh" test matches on the
        // language part, as in "zh-CN" or "zh-TW".
        String systemCountryLanguage = systemLanguage + "-" + systemCountry;


        // The third argument 0 is the fallback passed to the preference read, and it lands in the
        // device-locale case.
        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            // -1 and 0 have identical branches, so either value means "follow the device locale".
            case -1:
                if(systemCountryLanguage.contains("zh")){
                 return   "file:///android_asset/privacy_policy_zh.html";
                }else{
                    return  "file:///android_asset/privacy_policy_en.html";
                }
            case 0:
                if(systemCountryLanguage.contains("zh")){
                    return   "file:///android_asset/privacy_policy_zh.html";
                }else{
                    return  "file:///android_asset/privacy_policy_en.html";
                }
            // break leaves the switch for the English return below. Cases 3 to 6 do the same, and
            // so does any value without a case, such as 7.
            case 1:
                break;
            // 2 forces Chinese whatever the device locale, even on an en_US device.
            case 2:
                return "file:///android_asset/privacy_policy_zh.html";
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
        // Reached for 1, for 3 to 6 and for any unlisted value, so English is the fallback.
        return "file:///android_asset/privacy_policy_en.html";

    }



    /**
     * Uses the same selection as privacyPolicyUrl but returns the bundled license page, which
     * PrivacyDialog's second link opens. For example, pref 1 on a zh_TW device still returns
     * English, because 1 only breaks out of the switch.
     */
    public static String licenseUrl(Context context) {

        //获取系统的语言，国家信息

        Locale locale = Locale.getDefault();
        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;



        // The preference is read afresh on each call, so a changed language setting applies at the
        // next call.
        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if(systemCountryLanguage.contains("zh")){
                    return  "file:///android_asset/license_zh.html";
                }else{
                    return "file:///android_asset/license_en.html";
                }
            case 0:
                if(systemCountryLanguage.contains("zh")){
                    return  "file:///android_asset/license_zh.html";
                }else{
                    return "file:///android_asset/license_en.html";
                }
            case 1:
                break;
            case 2:
                return   "file:///android_asset/license_zh.html";
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
        return "file:///android_asset/license_en.html";


    }


    /**
     * An instance method, unlike the two above, so the caller needs a LocalizedUrls object. It
     * picks the help home page; pref 2 gives the Chinese page on any device.
     */
    public String helpHomeUrl(Context context) {
        //获取系统的语言，国家信息

        Locale locale = Locale.getDefault();


        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;


        // Cases 1 and 3 to 6 only break, so they behave exactly like a value that has no case.
        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if(systemCountryLanguage.contains("zh")){
                    return   "file:///android_asset/HelpHomePageZh.html";
                }else{
                    return "file:///android_asset/HelpHomePageEn.html";
                }
            case 0:
                if(systemCountryLanguage.contains("zh")){
                    return   "file:///android_asset/HelpHomePageZh.html";
                }else{
                    return "file:///android_asset/HelpHomePageEn.html";
                }
            case 1:
                break;
            case 2:
                return "file:///android_asset/HelpHomePageZh.html";
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
        return "file:///android_asset/HelpHomePageEn.html";

    }

    /**
     * Returns the help start page by the same rule. Pref -1 on a de_DE device forms "de-DE", which
     * lacks "zh", so English is returned.
     */
    public String helpStartUrl(Context context) {
        //获取系统的语言，国家信息

        Locale locale = Locale.getDefault();


        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;


        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if(systemCountryLanguage.contains("zh")){
                    return   "file:///android_asset/HelpStartPageZh.html";
                }else{
                    return "file:///android_asset/HelpStartPageEn.html";
                }
            case 0:
                if(systemCountryLanguage.contains("zh")){
                    return   "file:///android_asset/HelpStartPageZh.html";
                }else{
                    return "file:///android_asset/HelpStartPageEn.html";
                }

            case 1:
                break;
            case 2:
                return "file:///android_asset/HelpStartPageZh.html";
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
        return "file:///android_asset/HelpStartPageEn.html";

    }

    /**
     * Returns the FAQ page by the same rule. Any stored value other than -1, 0 and 2 gives
     * English.
     */
    public String helpFaqUrl(Context context) {
        //获取系统的语言，国家信息

        Locale locale = Locale.getDefault();


        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;


        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if(systemCountryLanguage.contains("zh")){
                    return   "file:///android_asset/HelpFAQZh.html";
                }else{
                    return "file:///android_asset/HelpFAQEn.html";
                }
            case 0:
                if(systemCountryLanguage.contains("zh")){
                    return   "file:///android_asset/HelpFAQZh.html";
                }else{
                    return "file:///android_asset/HelpFAQEn.html";
                }
            case 1:
                break;
            case 2:
                return "file:///android_asset/HelpFAQZh.html";
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
        return "file:///android_asset/HelpFAQEn.html";

    }

    /**
     * Returns the HelpBATCheck asset. Unlike the pages above, these paths end in .htm, so an edit
     * here must keep that suffix to match the asset names.
     */
    public String helpBatCheckUrl(Context context) {
        //获取系统的语言，国家信息

        Locale locale = Locale.getDefault();


        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;


        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if(systemCountryLanguage.contains("zh")){
                    return   "file:///android_asset/HelpBATCheckZh.htm";
                }else{
                    return "file:///android_asset/HelpBATCheckEn.htm";
                }
            case 0:
                if(systemCountryLanguage.contains("zh")){
                    return   "file:///android_asset/HelpBATCheckZh.htm";
                }else{
                    return "file:///android_asset/HelpBATCheckEn.htm";
                }

            case 1:
                break;
            case 2:
                return "file:///android_asset/HelpBATCheckZh.htm";
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
        return "file:///android_asset/HelpBATCheckEn.htm";

    }

    /**
     * Returns the HelpEVAP asset, also with the .htm suffix, chosen by the same rule.
     */
    public String helpEvapUrl(Context context) {
        //获取系统的语言，国家信息

        Locale locale = Locale.getDefault();


        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;


        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if(systemCountryLanguage.contains("zh")){
                    return   "file:///android_asset/HelpEVAPZh.htm";
                }else{
                    return "file:///android_asset/HelpEVAPEn.htm";
                }
            case 0:
                if(systemCountryLanguage.contains("zh")){
                    return   "file:///android_asset/HelpEVAPZh.htm";
                }else{
                    return "file:///android_asset/HelpEVAPEn.htm";
                }

            case 1:
                break;
            case 2:
                return "file:///android_asset/HelpEVAPZh.htm";
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
        return "file:///android_asset/HelpEVAPEn.htm";

    }

    /**
     * Returns a remote https address instead of an asset: one address for the Chinese cases and
     * another for the rest. Loading the result needs network access.
     */
    public String videoUrl(Context context) {
        Locale locale = Locale.getDefault();
        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;


        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if(systemCountryLanguage.contains("zh")){
                    // Chinese device-locale case. Pref 2 returns the same address, and every other
                    // case gets the second address.
                    return   "https://v.youku.com/v_show/id_XNDQwOTA5NTI3Mg==.html?spm=a2h3j.8428770.3416059.1";
                }else{
                    return "https://youtu.be/bBxcdOxz_Vw";
                }
            case 0:
                if(systemCountryLanguage.contains("zh")){
                    return   "https://v.youku.com/v_show/id_XNDQwOTA5NTI3Mg==.html?spm=a2h3j.8428770.3416059.1";
                }else{
                    return "https://youtu.be/bBxcdOxz_Vw";
                }

            case 1:
                break;
            case 2:
                return "https://v.youku.com/v_show/id_XNDQwOTA5NTI3Mg==.html?spm=a2h3j.8428770.3416059.1";
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
        // The default for 1, for 3 to 6 and for any unlisted value.
        return "https://youtu.be/bBxcdOxz_Vw";
    }


    /**
     * Builds a new DataStream over the chosen raw resource on every call, so each caller gets its
     * own object. The Chinese or English end notice is picked by the same rule.
     */
    public static DataStream performanceEndNotice(Context context) {
        //获取系统的语言，国家信息
        Locale locale = Locale.getDefault();

        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;
        //语言选择
        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if (systemCountryLanguage.contains("zh")) {// 汉语
                    return  new  DataStream(context, R.raw.performance_end_notice_zh);
                } else {
                    return  new  DataStream(context, R.raw.performance_end_notice_en);
                }
            case 0:
                if (systemCountryLanguage.contains("zh")) {// 汉语
                    return  new  DataStream(context, R.raw.performance_end_notice_zh);
                } else {
                    return  new  DataStream(context, R.raw.performance_end_notice_en);
                }

            case 1:
                break;
            case 2:// 汉语
                // 2 selects the Chinese stream regardless of the device locale.
                return  new  DataStream(context, R.raw.performance_end_notice_zh);
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
        // 英文
        return  new  DataStream(context, R.raw.performance_end_notice_en);

    }

    /**
     * The begin-notice counterpart of performanceEndNotice, with the same choice and a new
     * DataStream on each call.
     */
    public static DataStream performanceBeginNotice(Context context) {
        //获取系统的语言，国家信息
        Locale locale = Locale.getDefault();

        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;
        //语言选择
        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if (systemCountryLanguage.contains("zh")) {// 汉语
                    return  new  DataStream(context, R.raw.performance_begin_notice_zh);
                } else {
                    return  new  DataStream(context, R.raw.performance_begin_notice_en);
                }
            case 0:
                if (systemCountryLanguage.contains("zh")) {// 汉语
                    return  new  DataStream(context, R.raw.performance_begin_notice_zh);
                } else {
                    return  new  DataStream(context, R.raw.performance_begin_notice_en);
                }

            case 1:
                break;
            case 2:// 汉语
                return  new  DataStream(context, R.raw.performance_begin_notice_zh);
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
        // 英文
        return  new  DataStream(context, R.raw.performance_begin_notice_en);

    }


    /**
     * Chooses between the tiredchina and tiredenglish raw resources. For example, pref 0 on a
     * zh_HK device forms "zh-HK" and picks tiredchina.
     */
    public static DataStream tiredNotice(Context context) {
        //获取系统的语言，国家信息
        Locale locale = Locale.getDefault();

        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;
        //语言选择
        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if (systemCountryLanguage.contains("zh")) {// 汉语
                    return  new  DataStream(context, R.raw.tiredchina);
                } else {
                    return  new  DataStream(context, R.raw.tiredenglish);
                }
            case 0:
                if (systemCountryLanguage.contains("zh")) {// 汉语
                    return  new  DataStream(context, R.raw.tiredchina);
                } else {
                    return  new  DataStream(context, R.raw.tiredenglish);
                }

            case 1:
                break;
            case 2:// 汉语
                return  new  DataStream(context, R.raw.tiredchina);
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
        // 英文
        return  new  DataStream(context, R.raw.tiredenglish);

    }


    /**
     * Chooses overspeedchina or overspeedenglish the same way. Pref 2 picks the Chinese one even
     * on an English device.
     */
    public static DataStream overspeedNotice(Context context) {
        //获取系统的语言，国家信息
        Locale locale = Locale.getDefault();

        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;
        //语言选择
        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if (systemCountryLanguage.contains("zh")) {// 汉语
                    return  new  DataStream(context, R.raw.overspeedchina);
                } else {
                    return  new  DataStream(context, R.raw.overspeedenglish);
                }
            case 0:
                if (systemCountryLanguage.contains("zh")) {// 汉语
                    return  new  DataStream(context, R.raw.overspeedchina);
                } else {
                    return  new  DataStream(context, R.raw.overspeedenglish);
                }

            case 1:
                break;
            case 2:// 汉语
                return  new  DataStream(context, R.raw.overspeedchina);
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
        // 英文
        return  new  DataStream(context, R.raw.overspeedenglish);

    }


    /**
     * Chooses alarm_etc_zh or alarm_etc_en by the same rule and returns a fresh DataStream.
     */
    public static DataStream alarmEtcNotice(Context context) {
        //获取系统的语言，国家信息
        Locale locale = Locale.getDefault();

        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;
        //语言选择
        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if (systemCountryLanguage.contains("zh")) {// 汉语
                    return  new  DataStream(context, R.raw.alarm_etc_zh);
                } else {
                    return  new  DataStream(context, R.raw.alarm_etc_en);
                }
            case 0:
                if (systemCountryLanguage.contains("zh")) {// 汉语
                    return  new  DataStream(context, R.raw.alarm_etc_zh);
                } else {
                    return  new  DataStream(context, R.raw.alarm_etc_en);
                }

            case 1:
                break;
            case 2:// 汉语
                return  new  DataStream(context, R.raw.alarm_etc_zh);
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
        // 英文
        return  new  DataStream(context, R.raw.alarm_etc_en);

    }

    // 按语言返回搜索地址
    public static String searchUrl(Context context){
        //获取系统的语言，国家信息
        Locale locale = Locale.getDefault();

        // Both returned prefixes end in an empty query parameter, ready for a search term to be
        // appended. The Chinese cases get one search service's prefix, and all other cases get the
        // other.
        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;


        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if (systemCountryLanguage.contains("zh")) {// 汉语
                    return  "https://www.baidu.com/s?wd=";
                } else {
                    return  "https://www.google.com/search?q=";
                }
            case 0:
                if (systemCountryLanguage.contains("zh")) {// 汉语
                    return  "https://www.baidu.com/s?wd=";
                } else {
                    return  "https://www.google.com/search?q=";
                }

            case 1:
                break;
            case 2:// 汉语
                return  "https://www.baidu.com/s?wd=";
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:

                break;
        }
        // 英文
        return  "https://www.google.com/search?q=";
    }

    /**
     * Reduces the same rule to a plain code. PrivacyDialog compares the result with "zh" to choose
     * its highlight offsets.
     */
    public static String language(Context context){
        //获取系统的语言，国家信息

        Locale locale = Locale.getDefault();
        String systemLanguage = locale.getLanguage();
        String systemCountry = locale.getCountry();

        String systemCountryLanguage = systemLanguage + "-" + systemCountry;


        // For example, pref 0 on a ja_JP device forms "ja-JP", which lacks "zh", so "en" is
        // returned.
        switch ((int) PrefsUtils.getPref(context, "languageint", 0)) {
            case -1:
                if(systemCountryLanguage.contains("zh")){
                    return "zh";
                }else{
                    return  "en";
                }
            case 0:
                if(systemCountryLanguage.contains("zh")){
                    return  "zh";
                }else{
                    return  "en";
                }

            case 1:
                break;
            case 2:
                return "zh";
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:

                break;
        }
       // Every path other than the Chinese ones ends here, so only "zh" or "en" is ever returned.
       return "en";
    }
}
