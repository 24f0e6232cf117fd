/*
 * Builds the freeze-frame reply: a status plus a list of Pids, each holding a pid number with its
 * name, unit, simple name and value. The Pids setters chain, except setValue, which returns void
 * and so must come last or as its own statement. There are no getters, so the bean is only filled,
 * never read back here.
 */
package com.telmeno.dal.detail;

import java.util.ArrayList;

/** Freeze frame (310): {"status","pids":[{"pid","name","unit","simpleName","value"}]}. */
public class ReadFreezeBean {
    private int status;
    private ArrayList<Pids> pids;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPids(ArrayList<Pids> pids) {
        this.pids = pids;
    }

    public static class Pids {
        private int pid;
        private String name;
        private String unit;
        private String simpleName;
        private String value;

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

        public void setValue(String value) {
            this.value = value;
        }
    }
}
