package com.telmeno.dal;

import java.util.List;

/**
 * Reply to 302 (read all DTCs): {"status","codes":[[stored],[pending],[permanent]]}, each group a
 * list of {"code","define"}. Readers take groups 0, 1 and 2.
 */
public class TroubleCodeAllBean {
    private int status;
    private List<List<Code>> codes;

    public int getStatus() {
        return status;
    }

    public List<List<Code>> getCodes() {
        return codes;
    }

    public static class Code {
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
