package com.telmeno.dal;

/** Feedback recording (402/403): {"status","data"}, data = hex text of the frame after the marker. */
public class FeedBackBean {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public FeedBackBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getData() {
        return data;
    }

    public FeedBackBean setData(String data) {
        this.data = data;
        return this;
    }
}
