package com.telmeno.util;

public class NumericUtil {

    /**
     * True for a whole number typed as digits, with an optional leading minus sign ("60", "-5");
     * false for "", "6.5" or "abc". Callers then parse it with Integer.parseInt and check its range.
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("-?[0-9]+");
    }
}
