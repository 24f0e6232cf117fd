/*
 * Stand-in for com.github.mikephil.charting.components.Legend of MPAndroidChart (2.x API), an
 * outside library that no package registry here serves. Only the members the app calls are here,
 * under the names it calls them by: a(float) = size of the colour square in dp,
 * b(boolean) = whether the legend is drawn. The getters are what the chart stand-in reads.
 */
package com.github.mikephil.charting.components;

public class Legend {
    private float formSize = 8f;
    private boolean enabled = true;

    public void a(float size) {
        this.formSize = size;
    }

    public void b(boolean enabled) {
        this.enabled = enabled;
    }

    public float getFormSize() {
        return formSize;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
