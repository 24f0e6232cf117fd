package com.telmeno.dal.detail;

/** A reply that carries only {"status"}. */
public class OnlyStatusBean {
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
