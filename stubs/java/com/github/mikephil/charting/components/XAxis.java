/*
 * Stand-in for com.github.mikephil.charting.components.XAxis of MPAndroidChart (2.x API), an
 * outside library that no package registry here serves. Only the members the app calls are here,
 * under the names it calls them by:
 *   a(XAxisPosition) where the axis sits     a(boolean) draw vertical grid lines
 *   b(boolean) draw the axis line            c(boolean) draw the labels
 *   b(int) axis line colour                  c(int) label colour
 *   d(int) labels skipped between two drawn labels (space between labels)
 * The getters are what the chart stand-in reads.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis {
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private int axisLineColor = Color.GRAY;
    private int textColor = Color.BLACK;
    private int labelSkip = 4;

    public void a(XAxisPosition position) {
        this.position = position;
    }

    public void a(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void b(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void c(boolean enabled) {
        this.drawLabels = enabled;
    }

    public void b(int color) {
        this.axisLineColor = color;
    }

    public void c(int color) {
        this.textColor = color;
    }

    public void d(int skip) {
        this.labelSkip = skip;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getLabelSkip() {
        return labelSkip;
    }
}
