/*
 * Holds the cranking-chart reply for Gson; the outer setters return their bean, so a reply can be
 * built in one chained expression.
 */
package com.telmeno.dal;

import java.util.ArrayList;

/**
 * Cranking chart (405): {"status","chart":{"data":[{"voltage","time"}],"totalTime",
 * "flameoutVoltage","minVoltage","maxVoltage"}}; volts, times in ms.
 */
public class BatteryChartBean {
    private int status;
    /**
     * Null until set or read from a reply.
     */
    private Chart chart;

    public int getStatus() {
        return status;
    }

    public BatteryChartBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public Chart getChart() {
        return chart;
    }

    public BatteryChartBean setChart(Chart chart) {
        this.chart = chart;
        return this;
    }

    public static class Chart {
        private ArrayList<Data> data;
        /**
         * Boxed, so a reply without "totalTime" leaves it null rather than 0.
         */
        private Long totalTime;
        private double flameoutVoltage;
        private double minVoltage;
        private double maxVoltage;

        public ArrayList<Data> getData() {
            return data;
        }

        /**
         * Takes the list given rather than a copy, so later changes to that list show here.
         */
        public Chart setData(ArrayList<Data> data) {
            this.data = data;
            return this;
        }

        public Long getTotalTime() {
            return totalTime;
        }

        public Chart setTotalTime(Long totalTime) {
            this.totalTime = totalTime;
            return this;
        }

        public double getFlameoutVoltage() {
            return flameoutVoltage;
        }

        public Chart setFlameoutVoltage(double flameoutVoltage) {
            this.flameoutVoltage = flameoutVoltage;
            return this;
        }

        public double getMinVoltage() {
            return minVoltage;
        }

        public Chart setMinVoltage(double minVoltage) {
            this.minVoltage = minVoltage;
            return this;
        }

        public double getMaxVoltage() {
            return maxVoltage;
        }

        public Chart setMaxVoltage(double maxVoltage) {
            this.maxVoltage = maxVoltage;
            return this;
        }

        /**
         * One chart sample; its setters return nothing, unlike the outer ones, so samples are
         * filled statement by statement.
         */
        public static class Data {
            private double voltage;
            /**
             * Boxed like totalTime; getTime returns null when the sample has no "time".
             */
            private Long time;

            public double getVoltage() {
                return voltage;
            }

            public void setVoltage(double voltage) {
                this.voltage = voltage;
            }

            public Long getTime() {
                return time;
            }

            public void setTime(Long time) {
                this.time = time;
            }
        }
    }
}
