package com.telmeno.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {

    /** The versionName of this app's manifest, "" if the package cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted version numbers part by part as numbers: -1 when a is older than b, 1 when
     * newer, 0 when equal. A missing part counts as 0 and leading zeros do not matter, so
     * "1.89.2" equals "01.89.002" and "1.2" is older than "1.10". Characters other than digits
     * inside a part (a "V" prefix) are ignored.
     */
    public static int compareVersion(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        int count = Math.max(partsA.length, partsB.length);
        for (int i = 0; i < count; i++) {
            long numA = i < partsA.length ? partNumber(partsA[i]) : 0;
            long numB = i < partsB.length ? partNumber(partsB[i]) : 0;
            if (numA < numB) {
                return -1;
            }
            if (numA > numB) {
                return 1;
            }
        }
        return 0;
    }

    private static long partNumber(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
