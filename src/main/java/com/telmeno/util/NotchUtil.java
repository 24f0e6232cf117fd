package com.telmeno.util;

import android.content.Context;

/**
 * Notch (screen cutout) checks for systems older than API 28, which have no cutout API: each maker
 * reports it its own way. BaseActivity and BaseHomeActivity call the same checks under different
 * names; each pair below shares one body. hasNotchScreen/isNotchScreen read back what the
 * detection stored.
 */
public class NotchUtil {

    /** The result stored by the base activities' detection (pref "isHasNotchScreen"). */
    public static boolean hasNotchScreen(Context context) {
        return (boolean) PrefsUtils.getPref(context, "isHasNotchScreen", false);
    }

    public static boolean isNotchScreen(Context context) {
        return hasNotchScreen(context);
    }

    /** An int system property (e.g. "ro.miui.notch", 1 on notched Xiaomi phones); 0 if unset. */
    public static int getSystemIntProperty(String key, Context context) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (Integer) properties.getMethod("getInt", String.class, int.class).invoke(null, key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getIntProperty(String key, Context context) {
        return getSystemIntProperty(key, context);
    }

    /** Huawei: HwNotchSizeUtil.hasNotchInScreen(). */
    public static boolean hasHuaweiNotch(Context context) {
        return invokeBoolean(context, "com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen");
    }

    public static boolean hasNotchInScreen(Context context) {
        return hasHuaweiNotch(context);
    }

    /** Huawei foldable screens: HwFoldScreenManagerEx.isFoldable(). */
    public static boolean isHuaweiFoldable(Context context) {
        return invokeBoolean(context, "com.huawei.android.fsm.HwFoldScreenManagerEx", "isFoldable");
    }

    public static boolean hasNotchOnDisplay(Context context) {
        return isHuaweiFoldable(context);
    }

    /** Oppo: the system feature "com.oppo.feature.screen.heteromorphism". */
    public static boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasDisplayCutout(Context context) {
        return hasOppoNotch(context);
    }

    /** Vivo: FtFeature.isFeatureSupport(0x20), the notch flag. */
    public static boolean hasVivoNotch(Context context) {
        try {
            Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
            return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(null, 0x20);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNotchDevice(Context context) {
        return hasVivoNotch(context);
    }

    /** Other makers: the system boolean resource "config_screen_has_notch". */
    public static boolean hasOtherNotch(Context context) {
        int resId = context.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
        return resId > 0 && context.getResources().getBoolean(resId);
    }

    public static boolean hasNotchFeature(Context context) {
        return hasOtherNotch(context);
    }

    private static boolean invokeBoolean(Context context, String className, String method) {
        try {
            Class<?> type = context.getClassLoader().loadClass(className);
            return (Boolean) type.getMethod(method).invoke(null);
        } catch (Exception e) {
            return false;
        }
    }
}
