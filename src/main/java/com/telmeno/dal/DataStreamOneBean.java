/*
 * Carries a single live data-stream reading: status, event and pid say which reading it is, and
 * the nested Value holds its type and text. Every setter returns its own object, so the outer bean
 * and its Value are each built by chaining. The getters read event, pid and the Value back.
 */
package com.telmeno.dal;

/**
 * One live value (307, event 0): {"status","event","pid","value":{"valueType","value"}}.
 * Value types 0 and 1 are numbers, others are text.
 */
public class DataStreamOneBean {
    private int status;
    private int event;
    private int pid;
    private Value value;

    public DataStreamOneBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getEvent() {
        return event;
    }

    public DataStreamOneBean setEvent(int event) {
        this.event = event;
        return this;
    }

    public int getPid() {
        return pid;
    }

    public DataStreamOneBean setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public Value getValue() {
        return value;
    }

    public DataStreamOneBean setValue(Value value) {
        this.value = value;
        return this;
    }

    public static class Value {
        private int valueType;
        /**
         * The reading is kept as text whatever its valueType, so a numeric reading arrives here as
         * a string and must be parsed by whoever needs the number.
         */
        private String value;

        public int getValueType() {
            return valueType;
        }

        public Value setValueType(int valueType) {
            this.valueType = valueType;
            return this;
        }

        public String getValue() {
            return value;
        }

        public Value setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
