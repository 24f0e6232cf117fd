/*
 * Paints white shapes around the edges of the view. It fills a band across the top, two triangles
 * that slope down from the band at each side, and the outside of a rounded corner at each bottom
 * corner. The area in between is left unpainted, so whatever lies underneath shows through as a
 * frame with rounded lower corners. Every size derives from the current width and height.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class BatteryBackView extends View {

    private Paint paint;

    public BatteryBackView(Context context) {
        super(context);
        initPaint();
    }

    public BatteryBackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BatteryBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(10);
        paint.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path p = new Path();
        // The corner oval's diameter is 0.2 of the width, so the corner radius is 0.1 of the
        // width; for a view 100 px wide that is 10 px.
        float x = getWidth() * 0.1f * 2;
        float x1 = 0;
        float y1 = getHeight() - (getWidth() * 0.1f);
        float x3 = 0,y3 = getHeight();
        p.reset();
        p.moveTo(x1, y1);
        // The path goes from angle 180 (left point) back to 90 (bottom point), tracing the
        // lower-left quarter of the oval. Closing it through (0, h) fills the bit of corner
        // outside the curve.
        p.arcTo(new RectF(0, getHeight() - x, x, getHeight()), 180, -90, false);
        p.lineTo(x3, y3);
        p.close();

        canvas.drawPath(p,paint);
        p.reset();
        x1 = getWidth();
        y1 = getHeight() - (getWidth() * 0.1f);
        float x2 = getWidth() - x;
        float x4 = getWidth();
        float y4 = getHeight();
        p.reset();
        p.moveTo(x1, y1);
        // This mirrors the left corner: from angle 0 (right point) to 90 (bottom point), closed
        // through the bottom-right corner.
        p.arcTo(new RectF(x2, getHeight() - x ,getWidth(), getHeight()), 0, 90, false);
        p.lineTo(x4, y4);
        p.close();
        canvas.drawPath(p,paint);
        p.reset();
        // The top band covers 0.19 of the height; in a 200 px tall view it is 38 px.
        canvas.drawRect(new Rect(0, 0, getWidth(), (int)(getHeight() * 0.19)), paint);

        float x5 = 0, y5 = 0;
        // The side triangle runs from the top corner down the edge to 0.25 of the height and back
        // to a point 0.1 of the width in, at the band's lower edge. The (int) casts round these y
        // values down to whole pixels.
        float x6 = 0, y6 = (int)(getHeight() * 0.25);
        float x7 = (float)(getWidth() * 0.1), y7 = (int)(getHeight() * 0.19);
        p.reset();
        p.moveTo(x5, y5);
        p.lineTo(x6, y6);
        p.lineTo(x7, y7);
        p.close();
        canvas.drawPath(p,paint);

        x5 = getWidth();
        y5 = 0;
        x6 = getWidth();
        y6 = (int)(getHeight() * 0.25);
        x7 = (float)(getWidth() * 0.9);
        y7 = (int)(getHeight() * 0.19);
        p.reset();
        p.moveTo(x5, y5);
        p.lineTo(x6, y6);
        p.lineTo(x7, y7);
        p.close();
        canvas.drawPath(p,paint);
    }

}
