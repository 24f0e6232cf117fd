/*
 * Holds one multi-value data-stream reply: status and event at the top, then one Values entry per
 * PID read in that pass. Every setter returns its own object, so a reply and each entry can be
 * filled by chaining. Only getValues, getPid and getValue read the data back.
 */
package com.telmeno.dal;

import java.util.ArrayList;

/** All values of one pass (307, event 1): {"status","event","values":[{"pid","valueType","value"}]}. */
public class DataStreamBean {
    private int status;
    private int event;
    /**
     * Null until setValues is called; the caller's list is stored by reference, so entries added
     * to it later still belong to the reply.
     */
    private ArrayList<Values> values;

    public DataStreamBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public DataStreamBean setEvent(int event) {
        this.event = event;
        return this;
    }

    public ArrayList<Values> getValues() {
        return values;
    }

    public DataStreamBean setValues(ArrayList<Values> values) {
        this.values = values;
        return this;
    }

    public static class Values {
        private int pid;
        private int valueType;
        private String value;

        public int getPid() {
            return pid;
        }

        public Values setPid(int pid) {
            this.pid = pid;
            return this;
        }

        public Values setValueType(int valueType) {
            this.valueType = valueType;
            return this;
        }

        public String getValue() {
            return value;
        }

        public Values setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
