package com.myapplication;

/**
 * One adapter reply as EcuSession.parseResponse splits it: the raw bytes, and for a 0xC0 frame
 * the header, the declared length, the payload and the byte after it. Text and 0xAA replies, and
 * a timeout, leave the payload empty, so callers that read its length see 0.
 */
public class ResponseFrame {
    private byte[] raw;
    private boolean valid = true;
    private int header;
    private int length;
    private byte[] payload = new byte[0];
    private byte terminator;

    public void setRaw(byte[] raw) {
        this.raw = raw;
    }

    public byte[] getRaw() {
        return raw;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setTerminator(byte terminator) {
        this.terminator = terminator;
    }
}
