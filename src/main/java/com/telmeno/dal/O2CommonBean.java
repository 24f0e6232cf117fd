/*
 * Holds the O2-sensor and mode-06 reply as a two-level tree: each Mids entry names one mid and
 * owns a list of Tids, and each Tids entry is one test with its limits, measured value, unit and
 * result. Limits and value are kept as text, so they appear exactly as given. The Tids setters
 * chain, while the Mids setters return void and must be called one by one.
 */
package com.telmeno.dal;

import java.util.ArrayList;

/**
 * O2-sensor and mode-06 tests (314): {"status","mids":[{"mid","tids":[{"name","minValue","value",
 * "maxValue","unit","result"}]}]}, result 0 = pass, 1 = fail.
 */
public class O2CommonBean {
    private int status;
    /**
     * Null until setMids; the list is held by reference, so entries added after the call are still
     * part of the reply.
     */
    private ArrayList<Mids> mids;

    public int getStatus() {
        return status;
    }

    public O2CommonBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public ArrayList<Mids> getMids() {
        return mids;
    }

    public O2CommonBean setMids(ArrayList<Mids> mids) {
        this.mids = mids;
        return this;
    }

    public static class Mids {
        private String mid;
        private ArrayList<Tids> tids;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public ArrayList<Tids> getTids() {
            return tids;
        }

        public void setTids(ArrayList<Tids> tids) {
            this.tids = tids;
        }
    }

    public static class Tids {
        private String name;
        /**
         * The limits and the value are plain strings and the class compares nothing; result alone
         * records the outcome.
         */
        private String minValue;
        private String value;
        private String maxValue;
        private String unit;
        /**
         * Defaults to 0, which reads as pass, so a Tids built without setResult reports a pass.
         */
        private int result;

        public String getName() {
            return name;
        }

        public Tids setName(String name) {
            this.name = name;
            return this;
        }

        public String getMinValue() {
            return minValue;
        }

        public Tids setMinValue(String minValue) {
            this.minValue = minValue;
            return this;
        }

        public String getValue() {
            return value;
        }

        public Tids setValue(String value) {
            this.value = value;
            return this;
        }

        public String getMaxValue() {
            return maxValue;
        }

        public Tids setMaxValue(String maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public String getUnit() {
            return unit;
        }

        public Tids setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public int getResult() {
            return result;
        }

        public Tids setResult(int result) {
            this.result = result;
            return this;
        }
    }
}
