/*
 * Stand-in for com.github.mikephil.charting.charts.LineChart of MPAndroidChart (2.x API), an
 * outside library that no package registry here serves. Only the members the app calls are here,
 * under the names it calls them by (getLegend, setData, setDescription, setGridBackgroundColor,
 * setDrawBorders, getXAxis, getAxisLeft, getAxisRight, h() = notifyDataSetChanged; the View's own
 * setBackgroundColor and invalidate). It is a View whose onDraw really draws the chart: the grid
 * background, the left axis labels, line and horizontal grid lines, the x axis line and labels,
 * each data set's line (with optional fill, circles and values), the legend and the description.
 * The right axis takes the left axis's scale and is drawn with its own colours and widths.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.data.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LineChart extends View {
    /** Number of y labels the axis aims for. */
    private static final int Y_LABEL_COUNT = 6;

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private l data;
    private String description = "Description";
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders = false;
    /** Value range of the y axes and the last x index, computed by h(). */
    private float yBottom = 0f;
    private float yTop = 1f;
    private int xMax = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(l data) {
        this.data = data;
        h();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    /**
     * notifyDataSetChanged: takes the data's current range (as last computed by its d()) and the
     * axis settings into the scale used for drawing. The top is the fixed maximum if one is set,
     * else the largest value plus 10% of the range; the bottom is 0 when the axis starts at zero,
     * else the smallest value less 10% of the range.
     */
    public void h() {
        float min = 0f;
        float max = 1f;
        if (data != null && data.getEntryCount() > 0) {
            min = data.getYMin();
            max = data.getYMax();
        }
        float range = max - min;
        if (range == 0f) {
            range = Math.abs(max) > 0f ? Math.abs(max) : 1f;
        }
        yTop = axisLeft.hasCustomMax() ? axisLeft.getAxisMax() : max + range * 0.1f;
        yBottom = axisLeft.isStartAtZero() ? Math.min(0f, min) : min - range * 0.1f;
        if (yTop <= yBottom) {
            yTop = yBottom + range;
        }
        xMax = data == null ? 1 : Math.max(data.getXMax(), 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        float textSize = 10f * dp;
        paint.setTextSize(textSize);

        float step = niceStep((yTop - yBottom) / (Y_LABEL_COUNT - 1));
        List<Float> yValues = new ArrayList<>();
        for (float v = (float) Math.ceil(yBottom / step) * step; v <= yTop + step * 1e-3f; v += step) {
            yValues.add(v);
        }
        int decimals = Math.max(0, (int) -Math.floor(Math.log10(step)));
        float labelWidth = 0f;
        for (float v : yValues) {
            labelWidth = Math.max(labelWidth, paint.measureText(format(v, decimals)));
        }

        // The content area leaves room for the y labels on both sides and for the x labels and
        // the legend below.
        float left = 4f * dp + labelWidth + 4f * dp;
        float right = getWidth() - (4f * dp + labelWidth + 4f * dp);
        float top = 8f * dp;
        float bottom = getHeight() - 4f * dp;
        boolean drawLegend = legend.isEnabled() && data != null && hasLabel(data.getDataSets());
        if (drawLegend) {
            bottom -= Math.max(legend.getFormSize() * dp, textSize) + 4f * dp;
        }
        if (xAxis.isDrawLabelsEnabled()) {
            bottom -= textSize + 4f * dp;
        }
        if (right <= left || bottom <= top) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(gridBackgroundColor);
        canvas.drawRect(left, top, right, bottom, paint);

        // y axes: grid lines and labels at each step.
        for (float v : yValues) {
            float y = toY(v, top, bottom);
            if (axisLeft.getGridLineWidth() > 0f) {
                strokePaint(axisLeft.getGridColor(), axisLeft.getGridLineWidth() * dp);
                canvas.drawLine(left, y, right, y, paint);
            }
            if (axisRight.getGridLineWidth() > 0f) {
                strokePaint(axisRight.getGridColor(), axisRight.getGridLineWidth() * dp);
                canvas.drawLine(left, y, right, y, paint);
            }
            String text = format(v, decimals);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axisLeft.getTextColor());
            canvas.drawText(text, left - 4f * dp - paint.measureText(text), y + textSize / 3f, paint);
            paint.setColor(axisRight.getTextColor());
            canvas.drawText(text, right + 4f * dp, y + textSize / 3f, paint);
        }

        // x axis: labels (every (skip + 1)th, and never closer than their width), grid lines.
        List<String> xVals = data == null ? new ArrayList<String>() : data.getXVals();
        float perIndex = (right - left) / xMax;
        float widest = 0f;
        for (String s : xVals) {
            widest = Math.max(widest, paint.measureText(s));
        }
        int every = Math.max(xAxis.getLabelSkip() + 1, (int) Math.ceil((widest + 4f * dp) / perIndex));
        for (int i = 0; i < xVals.size(); i += every) {
            float x = left + i * perIndex;
            if (xAxis.isDrawGridLinesEnabled()) {
                strokePaint(Color.LTGRAY, dp);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled() && xVals.get(i).length() > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                String s = xVals.get(i);
                canvas.drawText(s, x - paint.measureText(s) / 2f, bottom + 4f * dp + textSize, paint);
            }
        }

        // Axis lines and borders.
        if (xAxis.isDrawAxisLineEnabled()) {
            strokePaint(xAxis.getAxisLineColor(), dp);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        if (axisLeft.getAxisLineWidth() > 0f) {
            strokePaint(axisLeft.getAxisLineColor(), axisLeft.getAxisLineWidth() * dp);
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (axisRight.getAxisLineWidth() > 0f) {
            strokePaint(axisRight.getAxisLineColor(), axisRight.getAxisLineWidth() * dp);
            canvas.drawLine(right, top, right, bottom, paint);
        }
        if (drawBorders) {
            strokePaint(Color.BLACK, dp);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // The data sets, clipped to the content area.
        if (data != null) {
            canvas.save();
            canvas.clipRect(left, top, right, bottom);
            for (m set : data.getDataSets()) {
                drawSet(canvas, set, left, top, bottom, perIndex, dp, textSize);
            }
            canvas.restore();
        }

        // Legend: one colour square and label per set, below the x labels.
        if (drawLegend) {
            float x = left;
            float y = getHeight() - 4f * dp;
            float form = legend.getFormSize() * dp;
            for (m set : data.getDataSets()) {
                if (set.getLabel() == null || set.getLabel().length() == 0) {
                    continue;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - form, x + form, y, paint);
                x += form + 4f * dp;
                paint.setColor(Color.BLACK);
                canvas.drawText(set.getLabel(), x, y, paint);
                x += paint.measureText(set.getLabel()) + 8f * dp;
            }
        }

        if (description != null && description.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            canvas.drawText(description, right - paint.measureText(description), bottom - 4f * dp, paint);
        }
    }

    private void drawSet(Canvas canvas, m set, float left, float top, float bottom, float perIndex,
                         float dp, float textSize) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        path.reset();
        for (int i = 0; i < entries.size(); i++) {
            float x = left + entries.get(i).getXIndex() * perIndex;
            float y = toY(entries.get(i).getVal(), top, bottom);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(left + entries.get(entries.size() - 1).getXIndex() * perIndex, bottom);
            fill.lineTo(left + entries.get(0).getXIndex() * perIndex, bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
        }
        strokePaint(set.getColor(), set.getLineWidth() * dp);
        canvas.drawPath(path, paint);
        for (Entry entry : entries) {
            float x = left + entry.getXIndex() * perIndex;
            float y = toY(entry.getVal(), top, bottom);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, 4f * dp, paint);
            }
            if (data.isDrawValuesEnabled()) {
                String text = format(entry.getVal(), 1);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawText(text, x - paint.measureText(text) / 2f, y - 6f * dp, paint);
            }
        }
    }

    private float toY(float value, float top, float bottom) {
        return bottom - (value - yBottom) / (yTop - yBottom) * (bottom - top);
    }

    private void strokePaint(int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    private static boolean hasLabel(List<m> sets) {
        for (m set : sets) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Rounds a raw label step to 1, 2 or 5 times a power of ten. */
    private static float niceStep(float raw) {
        if (raw <= 0f) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        double nice = n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    private static String format(float value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
