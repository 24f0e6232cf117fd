package com.telmeno.dal;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared Gson shape of the SDK requests and replies. As a request only the keys that were set are
 * written (the scalar fields are boxed, so unset ones stay null and Gson leaves them out), e.g.
 * {"loop":1}, {"type":0,"make":3}, {"pids":[{"pid":18}]}. As a reply it reads "status", "event",
 * "progress", "pids" (306/309/310), "sinceDTCsCleared"/"thisDrivingCycle" (311) and "codes"
 * (the {"codes":[..]} object EcuSession writes for one DTC group). min/max/pass only carry one
 * readiness entry inside EcuSession.
 */
public class CommonBean {
    private Integer status;
    private Integer type;
    private Integer make;
    private Integer loop;
    private Integer language;
    private Integer communication_mode;
    private Integer ecu;
    private Integer sleepTime;
    private String version;
    private String path;
    private Integer event;
    private Integer progress;
    private ArrayList<Pids> pids;
    private Codes codes;
    private SinceDTCsClearedBean sinceDTCsCleared;
    private ThisDrivingCycleBean thisDrivingCycle;
    private String min;
    private String max;
    private String pass;

    public int getStatus() {
        return status;
    }

    public CommonBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public CommonBean setType(int type) {
        this.type = type;
        return this;
    }

    public CommonBean setMake(int make) {
        this.make = make;
        return this;
    }

    public CommonBean setLoop(int loop) {
        this.loop = loop;
        return this;
    }

    public CommonBean setLanguage(int language) {
        this.language = language;
        return this;
    }

    public CommonBean setCommunication_mode(int communication_mode) {
        this.communication_mode = communication_mode;
        return this;
    }

    public CommonBean setEcu(int ecu) {
        this.ecu = ecu;
        return this;
    }

    public CommonBean setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
        return this;
    }

    public CommonBean setVersion(String version) {
        this.version = version;
        return this;
    }

    public CommonBean setPath(String path) {
        this.path = path;
        return this;
    }

    public int getEvent() {
        return event;
    }

    public int getProgress() {
        return progress;
    }

    public ArrayList<Pids> getPids() {
        return pids;
    }

    public CommonBean setPids(ArrayList<Pids> pids) {
        this.pids = pids;
        return this;
    }

    public Codes getCodes() {
        return codes;
    }

    public CommonBean setCodes(Codes codes) {
        this.codes = codes;
        return this;
    }

    public SinceDTCsClearedBean getSinceDTCsCleared() {
        return sinceDTCsCleared;
    }

    public ThisDrivingCycleBean getThisDrivingCycle() {
        return thisDrivingCycle;
    }

    public String getMin() {
        return min;
    }

    public CommonBean setMin(String min) {
        this.min = min;
        return this;
    }

    public String getMax() {
        return max;
    }

    public CommonBean setMax(String max) {
        this.max = max;
        return this;
    }

    public String getPass() {
        return pass;
    }

    public CommonBean setPass(String pass) {
        this.pass = pass;
        return this;
    }

    /**
     * One PID: only "pid" in requests; the replies add "name", "unit", "simpleName" and, for the
     * freeze frame, "value".
     */
    public static class Pids {
        private int pid;
        private String name;
        private String unit;
        private String simpleName;
        private String value;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getName() {
            return name;
        }

        public String getUnit() {
            return unit;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public String getValue() {
            return value;
        }
    }

    /** {"codes":[{"code","define"}]}: the DTCs of one group as EcuSession writes them. */
    public static class Codes {
        private ArrayList<Code> codes;

        public ArrayList<Code> getCodes() {
            return codes;
        }

        public void setCodes(ArrayList<Code> codes) {
            this.codes = codes;
        }
    }

    public static class Code {
        private String code;
        private String define;

        public String getCode() {
            return code;
        }

        public Code setCode(String code) {
            this.code = code;
            return this;
        }

        public String getDefine() {
            return define;
        }

        public Code setDefine(String define) {
            this.define = define;
            return this;
        }
    }

    /**
     * {"dtcCount","dtcName","milStatus","milName","data":[..]}. A bean made with the no-arg
     * constructor (the screens reset to one) holds an empty data list.
     */
    public static class SinceDTCsClearedBean {
        private int dtcCount;
        private String dtcName;
        private int milStatus;
        private String milName;
        private List<SinceDTCsData> data = new ArrayList<>();

        public int getDtcCount() {
            return dtcCount;
        }

        public String getDtcName() {
            return dtcName;
        }

        public int getMilStatus() {
            return milStatus;
        }

        public String getMilName() {
            return milName;
        }

        public List<SinceDTCsData> getData() {
            return data;
        }
    }

    /** {"data":[..]}: the monitors of this driving cycle. */
    public static class ThisDrivingCycleBean {
        private List<SinceDTCsData> data;

        public List<SinceDTCsData> getData() {
            return data;
        }
    }

    /** One readiness monitor: {"name","simpleName","status"}, status 1/2/3. */
    public static class SinceDTCsData {
        private String name;
        private String simpleName;
        private int status;

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }
    }
}
