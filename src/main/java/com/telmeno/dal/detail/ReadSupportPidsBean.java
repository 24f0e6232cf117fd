/*
 * Builds the supported-PID reply: a status and a list of Pids, each with a number, name, unit and
 * simple name but, unlike ReadFreezeBean's entries, no value. Every setter returns its own object,
 * so each entry can be built in one chained expression and then added to the list passed to
 * setPids.
 */
package com.telmeno.dal.detail;

import java.util.ArrayList;

/** Supported PIDs (306, and 309 from the PID list): {"status","pids":[{"pid","name","unit","simpleName"}]}. */
public class ReadSupportPidsBean {
    private int status;
    private ArrayList<Pids> pids;

    public ReadSupportPidsBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public ReadSupportPidsBean setPids(ArrayList<Pids> pids) {
        this.pids = pids;
        return this;
    }

    public static class Pids {
        private int pid;
        private String name;
        private String unit;
        private String simpleName;

        public Pids setPid(int pid) {
            this.pid = pid;
            return this;
        }

        public Pids setName(String name) {
            this.name = name;
            return this;
        }

        public Pids setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public Pids setSimpleName(String simpleName) {
            this.simpleName = simpleName;
            return this;
        }
    }
}
