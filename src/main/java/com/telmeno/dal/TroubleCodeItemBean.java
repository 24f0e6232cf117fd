/*
 * Reads the reply for one DTC group: getCodes gives the list of Codes, each exposing its code and
 * define. There are no setters, so the fields stay at their defaults unless filled from outside.
 */
package com.telmeno.dal;

import java.util.ArrayList;

/** Reply to 303 (one DTC group): {"status","codes":[{"code","define"}]}. */
public class TroubleCodeItemBean {
    private ArrayList<Codes> codes;

    public ArrayList<Codes> getCodes() {
        return codes;
    }

    public static class Codes {
        private String code;
        private String define;

        public String getCode() {
            return code;
        }

        public String getDefine() {
            return define;
        }
    }
}
