/*
 * Holds the parsed dashboards list reply; with no setters, nothing can change its values through
 * this class.
 */
package telmeno.dal;

import java.util.List;

/** Dashboards list of the member server (cmd 107): {"data":[{"id","name","price","dashboardType","owned"}]}. */
public class BeanMemberDisplay {
    private List<DataBean> data;

    /**
     * Returns the held list itself, not a copy, so changes made to it show in this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Primitive fields, so a value never filled reads as 0 or false.
         */
        private int id;
        private String name;
        private int price;
        private int dashboardType;
        private boolean owned;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public int getDashboardType() {
            return dashboardType;
        }

        public boolean isOwned() {
            return owned;
        }
    }
}
