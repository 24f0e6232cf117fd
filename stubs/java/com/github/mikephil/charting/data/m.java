/*
 * Stand-in for MPAndroidChart's LineDataSet (2.x API), which the app calls under its shortened
 * name com.github.mikephil.charting.data.m. An outside library that no package registry here
 * serves; only the members the app calls are here, under the names it calls them by:
 *   m(List<Entry>, String label)  the entries (kept as the same list, so later changes show up)
 *   e(int)     line colour                     i(int)     circle colour
 *   b(boolean) draw a circle on each entry     c(boolean) fill the area under the line
 *   d(float)   line width in dp                a(AxisDependency) axis the set is drawn against
 *   j()        recompute min/max after the entry list changed (notifyDataSetChanged)
 * The getters are what the chart stand-in reads.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class m {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private boolean drawCircles = true;
    private boolean drawFilled = false;
    private float lineWidth = 1f;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private float yMin;
    private float yMax;
    private int xMax;

    public m(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
        j();
    }

    public void e(int color) {
        this.color = color;
    }

    public void i(int color) {
        this.circleColor = color;
    }

    public void b(boolean enabled) {
        this.drawCircles = enabled;
    }

    public void c(boolean enabled) {
        this.drawFilled = enabled;
    }

    public void d(float width) {
        this.lineWidth = width;
    }

    public void a(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }

    /** Recomputes the value range and the last x index from the entry list. */
    public void j() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        xMax = 0;
        for (Entry entry : entries) {
            yMin = Math.min(yMin, entry.getVal());
            yMax = Math.max(yMax, entry.getVal());
            xMax = Math.max(xMax, entry.getXIndex());
        }
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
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
