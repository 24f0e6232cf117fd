/*
 * Holds the vehicle-information reply: a status plus three lists whose entries each wrap one
 * string, a vin, cid or cvn, which gives the array-of-objects shape in the class comment. The
 * outer setters return the bean for chaining, but the entry setters return void, so each entry is
 * created, set and then added to its list.
 */
package com.telmeno.dal;

import java.util.ArrayList;

/** Vehicle information (318): {"status","vins":[{"vin"}],"cids":[{"cid"}],"cvns":[{"cvn"}]}. */
public class Mode09Bean {
    private int status;
    /**
     * Null until setVins is called; the caller's list is stored by reference, so later changes to
     * it show here.
     */
    private ArrayList<Vins> vins;
    private ArrayList<Cids> cids;
    private ArrayList<Cvns> cvns;

    public int getStatus() {
        return status;
    }

    public Mode09Bean setStatus(int status) {
        this.status = status;
        return this;
    }

    public ArrayList<Vins> getVins() {
        return vins;
    }

    public Mode09Bean setVins(ArrayList<Vins> vins) {
        this.vins = vins;
        return this;
    }

    public ArrayList<Cids> getCids() {
        return cids;
    }

    public Mode09Bean setCids(ArrayList<Cids> cids) {
        this.cids = cids;
        return this;
    }

    public ArrayList<Cvns> getCvns() {
        return cvns;
    }

    public Mode09Bean setCvns(ArrayList<Cvns> cvns) {
        this.cvns = cvns;
        return this;
    }

    public static class Vins {
        private String vin;

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }
    }

    public static class Cids {
        private String cid;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }
    }

    public static class Cvns {
        private String cvn;

        public String getCvn() {
            return cvn;
        }

        public void setCvn(String cvn) {
            this.cvn = cvn;
        }
    }
}
