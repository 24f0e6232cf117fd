/*
 * Stand-in for com.github.mikephil.charting.data.Entry of MPAndroidChart (old 2.x API), an outside
 * library that no package registry here serves. Only what the app calls is here: the constructor
 * Entry(float value, int xIndex). The getters are what the chart stand-in reads back.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
