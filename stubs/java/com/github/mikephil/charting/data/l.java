/*
 * Stand-in for MPAndroidChart's LineData (2.x API), which the app calls under its shortened name
 * com.github.mikephil.charting.data.l. An outside library that no package registry here serves;
 * only the members the app calls are here, under the names it calls them by:
 *   l(List<String> xVals, List<m> dataSets)  x-axis labels (one per x index) and the line sets,
 *                                            both kept as the same lists
 *   a(boolean)  draw each entry's value above it
 *   d()         recompute the ranges after the lists changed (notifyDataChanged)
 * The getters are what the chart stand-in reads.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class l {
    private final List<String> xVals;
    private final List<m> dataSets;
    private boolean drawValues = true;
    private float yMin;
    private float yMax;
    private int entryCount;
    private int xMax;

    public l(List<String> xVals, List<m> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
        d();
    }

    public void a(boolean enabled) {
        this.drawValues = enabled;
    }

    /** Recomputes the value range, the entry count and the last x index over all sets. */
    public void d() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        entryCount = 0;
        xMax = Math.max(xVals.size() - 1, 0);
        for (m set : dataSets) {
            if (set.getEntries().isEmpty()) {
                continue;
            }
            entryCount += set.getEntries().size();
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
            xMax = Math.max(xMax, set.getXMax());
        }
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<m> getDataSets() {
        return dataSets;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public int getXMax() {
        return xMax;
    }
}
