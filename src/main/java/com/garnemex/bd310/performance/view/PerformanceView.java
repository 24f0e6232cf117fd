/*
 * Draws a gauge panel: a full-size background bitmap, two fixed number strings, and two needle
 * bitmaps, each rotated about its own pivot by an angle set from outside. Every position and size
 * is a fraction of the view's current width and height, written as x/600 and y/216, so the layout
 * scales with the view. The angle setters store the value and call invalidate, so onDraw repeats
 * all five steps in order, each later layer painted over the background.
 */
package com.garnemex.bd310.performance.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garnemex.bd310.R;
import com.telmeno.util.AssetUtils;

public class PerformanceView extends View{
    /**
     * One Paint shared by every draw step; each step sets the align, typeface, size or color it
     * needs, so a new step must not rely on a value left by another.
     */
    private Paint paint = new Paint();
    private float angle = 0;
    private float angleSmall = 0;
    private Context context;

    public PerformanceView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PerformanceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PerformanceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the background is painted first and would cover anything drawn before it.
        drawBackground(canvas);
        drawPrimaryText(canvas);
        drawSecondaryText(canvas);
        drawBigGauge(canvas);
        drawSmallGauge(canvas);
    }

    private void drawSecondaryText(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(AssetUtils.loadFontTypeface(context));
        // Text size follows the width, e.g. a 1200 px wide view gives 1200*50/600 = 100 px.
        paint.setTextSize(getWidth()*50f/600f);
        paint.setColor(getResources().getColor(R.color.colorTextColorDemo));
        canvas.drawText("0937", (int)(getWidth()*450f/600f), (int)(getHeight()*185f/216f), paint);
        // Resets the typeface so later steps on the shared Paint don't inherit the loaded font.
        paint.setTypeface(null);
    }

    private void drawPrimaryText(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(AssetUtils.loadFontTypeface(context));
        paint.setTextSize(getWidth()*105f/600f);
        paint.setColor(getResources().getColor(R.color.colorTextColorDemo));
        canvas.drawText("018", (int)(getWidth()*210f/600f), (int)(getHeight()*180f/216f), paint);
        paint.setTypeface(null);
    }

    private void drawSmallGauge(Canvas canvas) {
        // save and restore keep this translate and rotate from reaching later drawing.
        canvas.save();
        canvas.translate((int)(getWidth()*454f/600f),(int)(getHeight()*101f/216f));
        // The pivot is given in the translated frame, so the needle turns around a point inside
        // its own rectangle rather than around the view origin.
        canvas.rotate(angleSmall,(int)(getWidth()*4f/600f),(int)(getHeight()*43f/216f));
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.performancesmall), null, new RectF(
                0, 0, (int)(getWidth()*8f/600f), (int)(getHeight()*52f/216f)), paint);
        canvas.restore();
    }

    private void drawBigGauge(Canvas canvas) {
        canvas.save();
        canvas.translate((int)(getWidth()*82f/600f),(int)(getHeight()*98f/216f));
        canvas.rotate(angle,(int)(getWidth()*132f/600f),(int)(getHeight()*10f/216f));
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.performancebig), null, new RectF(
                0, 0, (int)(getWidth()*162f/600f), (int)(getHeight()*51f/216f)), paint);
        canvas.restore();
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.performanceyb), null, new RectF(
                0, 0, getWidth(), getHeight()), paint);

    }

    /**
     * invalidate schedules a redraw, so the new angle appears on the next onDraw.
     */
    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    public float getAngle() {
        return angle;
    }

    public float getAngleSmall() {
        return angleSmall;
    }

    public void setAngleSmall(float angleSmall) {
        this.angleSmall = angleSmall;
        invalidate();
    }
}
