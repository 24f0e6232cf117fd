package com.telmeno.dal.detail;

import java.util.ArrayList;

/** ECU list (106): {"status","ecus":[{"ecu"}]}; "ecus" is left out when no ECU answered. */
public class GetEcuCountBean {
    private int status;
    private ArrayList<Ecus> ecus;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEcus(ArrayList<Ecus> ecus) {
        this.ecus = ecus;
    }

    public static class Ecus {
        private int ecu;

        public void setEcu(int ecu) {
            this.ecu = ecu;
        }
    }
}
