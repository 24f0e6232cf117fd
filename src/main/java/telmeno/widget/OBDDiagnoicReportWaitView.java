/*
 * Draws a horizontal progress indicator: a row of thin bars on a dark track with rounded ends,
 * lighting bars from the left according to the value given to setJindu. Each onDraw paints the
 * track, then every bar in a dim colour, then repaints the leading bars up to the progress share
 * in light blue. All geometry comes from the view's current width and height. setJindu stores the
 * value and invalidates the view to trigger a redraw.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class OBDDiagnoicReportWaitView extends View {
    private Paint paint;
    /**
     * Each rounded end is an oval 0.16 of the width wide, centred on a track edge at 10% or 90% of
     * the width.
     */
    private float ovalRatio = 0.08f;//两端圆形占比
    private float barWidthRatio;//条宽度占比
    private int barCount = 100;//条数
    private int progress = 0;

    public OBDDiagnoicReportWaitView(Context context) {
        super(context);
        initPaint();

    }

    public OBDDiagnoicReportWaitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public OBDDiagnoicReportWaitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();


    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#424949"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both values are reset on every draw, so 50 bars of 0.005·W width decide the layout, not
        // the field defaults.
        barCount = 50;
        barWidthRatio = 0.005f;
        drawBackground(canvas);
        drawBars(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        // Lit bars use the same geometry as drawBars, so they cover the dim bars exactly.
        paint.setColor(Color.parseColor("#91bef0"));
        for (int i = 0; i < barCount; i++) {
            // Bar i is lit when i < barCount × progress / 100. Progress 50 lights bars 0 to 24,
            // 100 or more lights all 50, and 0 or below lights none.
            if (i < barCount * progress * 0.01 && progress != 0) {
                canvas.drawRect(
                        (float) ((getWidth()) * 0.1
                                +
                                getWidth() * i * 0.8 / (barCount - 1)
                        )
                        , (float) (getHeight() * 0.33)
                        , (float) ((getWidth()) * (0.1
                        +
                        barWidthRatio
                )
                        + getWidth() * i * 0.8 / (barCount - 1)
                )
                        , (float) (getHeight() * 0.66)
                        , paint);
            }

        }

    }

    /**
     * Bar i starts at 0.1·W + i·0.8·W/(barCount−1), so bar 0 starts at 10% and bar 49 at 90% of
     * the width. Each bar spans the middle third of the height; with W = 1000, bar 1 starts at
     * about 116.3.
     */
    private void drawBars(Canvas canvas) {
        paint.setColor(Color.parseColor("#596565"));
        for (int i = 0; i < barCount; i++) {
            canvas.drawRect(
                    (float) ((getWidth()) * 0.1
                            +
                            getWidth() * i * 0.8 / (barCount - 1)
                    )
                    , (float) (getHeight() * 0.33)
                    , (float) ((getWidth()) * (0.1
                    +
                    barWidthRatio
            )
                    + getWidth() * i * 0.8 / (barCount - 1)
            )
                    , (float) (getHeight() * 0.66)
                    , paint);

        }
    }

    private void drawBackground(Canvas canvas) {
        paint.setColor(Color.parseColor("#424949"));
        canvas.drawRect((float) (getWidth() * 0.1), 0, (float) (getWidth() * 0.9), getHeight(), paint);
        canvas.drawOval(new RectF((float) (getWidth() * (0.1 - ovalRatio)), 0, (float) (getWidth() * (ovalRatio + 0.1)), getHeight()), paint);
        canvas.drawOval(new RectF((float) (getWidth() * (0.9 - ovalRatio)), 0, (float) (getWidth() * (ovalRatio + 0.9)), getHeight()), paint);
    }


    public int getJindu() {
        return progress;
    }

    /**
     * Stores the value without clamping and schedules a redraw; invalidate has to be called on the
     * UI thread.
     */
    public void setJindu(int jindu) {
        this.progress = jindu;
        this.invalidate();
    }
}
