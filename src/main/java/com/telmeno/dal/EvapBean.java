/*
 * Holds the EVAP test reply: an overall status and a list with one Data entry per pid, each
 * carrying its result code. Every setter returns its own object for chaining, and each field has a
 * getter, so the bean can be both built and read.
 */
package com.telmeno.dal;

import java.util.ArrayList;

/** EVAP test (317): {"status","data":[{"pid":1|2,"result"}]}, result 0 = no test conditions, 1 = condition detected. */
public class EvapBean {
    private int status;
    private ArrayList<Data> data;

    public int getStatus() {
        return status;
    }

    public EvapBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public EvapBean setData(ArrayList<Data> data) {
        this.data = data;
        return this;
    }

    public static class Data {
        private int pid;
        private int result;

        public int getPid() {
            return pid;
        }

        public Data setPid(int pid) {
            this.pid = pid;
            return this;
        }

        public int getResult() {
            return result;
        }

        public Data setResult(int result) {
            this.result = result;
            return this;
        }
    }
}
