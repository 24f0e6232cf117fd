/*
 * Stand-in for com.github.mikephil.charting.components.YAxis of MPAndroidChart (2.x API), an
 * outside library that no package registry here serves. Only the members the app calls are here,
 * under the names it calls them by:
 *   B() / z()  drop a fixed maximum / minimum (the range follows the data again; no fixed
 *              minimum can be set through the members the app calls, so z() has nothing to drop)
 *   d(float)   fixed maximum of the axis
 *   c(boolean) start the axis at zero (false: it starts just below the smallest value)
 *   a(YAxisLabelPosition) where the labels sit
 *   c(int) label colour        b(int) axis line colour     a(int) grid line colour
 *   a(float) grid line width   b(float) axis line width (dp; 0 draws no line)
 * AxisDependency names the axis a data set is drawn against. The getters are what the chart
 * stand-in reads.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis {
    public enum AxisDependency {
        LEFT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private boolean customMax = false;
    private float axisMax;
    private boolean startAtZero = true;
    private YAxisLabelPosition labelPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private int textColor = Color.BLACK;
    private int axisLineColor = Color.GRAY;
    private int gridColor = Color.GRAY;
    private float gridLineWidth = 1f;
    private float axisLineWidth = 1f;

    public void B() {
        customMax = false;
    }

    public void z() {
    }

    public void d(float max) {
        customMax = true;
        axisMax = max;
    }

    public void c(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void a(YAxisLabelPosition position) {
        this.labelPosition = position;
    }

    public void c(int color) {
        this.textColor = color;
    }

    public void b(int color) {
        this.axisLineColor = color;
    }

    public void a(int color) {
        this.gridColor = color;
    }

    public void a(float width) {
        this.gridLineWidth = width;
    }

    public void b(float width) {
        this.axisLineWidth = width;
    }

    public boolean hasCustomMax() {
        return customMax;
    }

    public float getAxisMax() {
        return axisMax;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }

    public YAxisLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }
}
