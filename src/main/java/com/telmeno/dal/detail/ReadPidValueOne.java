/*
 * Builds the reply for one PID read once: status and pid at the top and a nested Value with its
 * type and text. It has the shape of DataStreamOneBean without the event field; every setter
 * chains and there are no getters.
 */
package com.telmeno.dal.detail;

/** One PID read once (308): {"status","pid","value":{"valueType","value"}}. */
public class ReadPidValueOne {
    private int status;
    private int pid;
    private Value value;

    public ReadPidValueOne setStatus(int status) {
        this.status = status;
        return this;
    }

    public ReadPidValueOne setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public ReadPidValueOne setValue(Value value) {
        this.value = value;
        return this;
    }

    public static class Value {
        private int valueType;
        private String value;

        public Value setValueType(int valueType) {
            this.valueType = valueType;
            return this;
        }

        public Value setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
