/*
 * Builds the I/M readiness reply in three layers: the top object holds status and two blocks, one
 * since DTCs were cleared and one for this driving cycle. Both blocks list monitors as
 * SinceDTCsData entries, so the same entry type is reused. Only the since-cleared block also
 * carries the DTC count and the MIL fields with their display names. All setters return void, so
 * each object is created and set step by step before it is attached.
 */
package com.telmeno.dal.detail;

import java.util.ArrayList;

/**
 * I/M readiness (311): {"status","sinceDTCsCleared":{"dtcCount","dtcName","milStatus","milName",
 * "data":[{"name","simpleName","status"}]},"thisDrivingCycle":{"data":[..]}}; a monitor's status
 * is 1, 2 or 3 and milStatus 1 means the MIL is on.
 */
public class ReadIMReadinessAll {
    private int status;
    private SinceDTCsClearedBean sinceDTCsCleared;
    private ThisDrivingCycleBean thisDrivingCycle;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSinceDTCsCleared(SinceDTCsClearedBean sinceDTCsCleared) {
        this.sinceDTCsCleared = sinceDTCsCleared;
    }

    public void setThisDrivingCycle(ThisDrivingCycleBean thisDrivingCycle) {
        this.thisDrivingCycle = thisDrivingCycle;
    }

    public static class SinceDTCsClearedBean {
        /**
         * dtcCount and milStatus are numbers, while dtcName and milName are text shown beside
         * them.
         */
        private int dtcCount;
        private String dtcName;
        private int milStatus;
        private String milName;
        private ArrayList<SinceDTCsData> data;

        public void setDtcCount(int dtcCount) {
            this.dtcCount = dtcCount;
        }

        public void setDtcName(String dtcName) {
            this.dtcName = dtcName;
        }

        public void setMilStatus(int milStatus) {
            this.milStatus = milStatus;
        }

        public void setMilName(String milName) {
            this.milName = milName;
        }

        public void setData(ArrayList<SinceDTCsData> data) {
            this.data = data;
        }
    }

    public static class ThisDrivingCycleBean {
        /**
         * Uses the same SinceDTCsData type as the other block, so a monitor entry has the same
         * shape in both.
         */
        private ArrayList<SinceDTCsData> data;

        public void setData(ArrayList<SinceDTCsData> data) {
            this.data = data;
        }
    }

    public static class SinceDTCsData {
        private String name;
        private String simpleName;
        private int status;

        public void setName(String name) {
            this.name = name;
        }

        public void setSimpleName(String simpleName) {
            this.simpleName = simpleName;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
