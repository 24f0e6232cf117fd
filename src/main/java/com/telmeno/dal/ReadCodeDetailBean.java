/*
 * Serves both sides of the DTC look-ups: it is filled through its chained setters as a 304 or 315
 * request and read through its getters as a reply. Status and make are boxed Integer, so they stay
 * null until set, which fits the rule that only set keys are written. Codes has only a setter and
 * Data only getters, matching the request and reply sides.
 */
package com.telmeno.dal;

import java.util.ArrayList;

/**
 * DTC look-ups. Requests (only the keys set are written): 304 {"code","make"}, 315
 * {"make","codes":[{"code"}]}. Replies: 304 {"status","make","code","define","detail","domain"},
 * 315 {"status","data":[{"code","define"}]}.
 */
public class ReadCodeDetailBean {
    private Integer status;
    private Integer make;
    private String code;
    private String define;
    private String detail;
    private String domain;
    private ArrayList<Codes> codes;
    private ArrayList<Data> data;

    /**
     * Unboxes status, so call it only on an object whose status was set or filled in; a null
     * status throws NullPointerException.
     */
    public int getStatus() {
        return status;
    }

    public ReadCodeDetailBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public ReadCodeDetailBean setMake(int make) {
        this.make = make;
        return this;
    }

    public String getCode() {
        return code;
    }

    public ReadCodeDetailBean setCode(String code) {
        this.code = code;
        return this;
    }

    public String getDefine() {
        return define;
    }

    public ReadCodeDetailBean setDefine(String define) {
        this.define = define;
        return this;
    }

    public String getDetail() {
        return detail;
    }

    public ReadCodeDetailBean setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public ReadCodeDetailBean setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public ReadCodeDetailBean setCodes(ArrayList<Codes> codes) {
        this.codes = codes;
        return this;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /** One code asked for in a 315 request. */
    public static class Codes {
        private String code;

        public void setCode(String code) {
            this.code = code;
        }
    }

    /** One answer of a 315 reply. */
    public static class Data {
        private String code;
        private String define;

        public String getCode() {
            return code;
        }

        public String getDefine() {
            return define;
        }
    }
}
