/*
 * Draws a ring: each onDraw strokes the whole circle in the background colour, then the clamped
 * progress sweep over it, reusing one Paint and RectF across frames.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring of the quick auto-detection dialog. The progress is on a 0..360 scale (the sweep
 * in degrees, from the top, clockwise) over a ring in the background colour.
 */
public class WaitingBar extends View {
    private int progress = 0;
    private int backColor = Color.parseColor("#2a2a2a");
    private int progressColor = Color.parseColor("#1E88E5");
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public WaitingBar(Context context) {
        super(context);
    }

    public WaitingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // 400 becomes 360 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public void setBackColor(String color) {
        this.backColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 120 by 96 view gets an 8 pixel stroke.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The stroke straddles the outline, so a full-stroke inset keeps the ring inside the view.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(backColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // Angles run clockwise from three o'clock, so -90 starts the sweep at the top.
        canvas.drawArc(oval, -90, progress, false, paint);
    }
}
