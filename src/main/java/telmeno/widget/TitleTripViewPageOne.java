/*
 * Draws a trapezoid title frame: a cyan outline from the top corners down to a narrower bottom
 * edge, then a dark filled trapezoid inset within it. Every point is a fraction of the current
 * width and height, so the shape scales with the view.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TitleTripViewPageOne extends View {
    private Paint paint;

    private void initPaint() {
        paint = new Paint();
    }

    public TitleTripViewPageOne(Context context) {
        super(context);
        initPaint();
    }

    public TitleTripViewPageOne(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TitleTripViewPageOne(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#7DF3F1"));
        // The stroke is 1% of the view width. The outer path stays open along the top, while the
        // inner path is closed before filling.
        paint.setStrokeWidth(getWidth()*0.01f);
        paint.setStyle(Paint.Style.STROKE);
        Path outerPath = new Path();
        outerPath.moveTo(getWidth()*0.05f,0);
        outerPath.lineTo((float) (getWidth()*0.115),getHeight());
        outerPath.lineTo((float) (getWidth()*0.885),getHeight());
        outerPath.lineTo((float) (getWidth()*0.95f),0);
        canvas.drawPath(outerPath,paint);
        paint.setColor(Color.parseColor("#2e2e2e"));
        paint.setStyle(Paint.Style.FILL);

        Path innerPath = new Path();
        // The fill is inset 2% of the width at the top and ends at 96% of the height, which leaves
        // the outline's bottom edge showing below it.
        innerPath.moveTo(getWidth()*0.07f,0);
        innerPath.lineTo((float) (getWidth()*0.135),(float) (getHeight()*0.96));
        innerPath.lineTo((float) (getWidth()*0.865),(float) (getHeight()*0.96));
        innerPath.lineTo((float) (getWidth()*0.93f),0);
        innerPath.close();
        canvas.drawPath(innerPath,paint);
    }
}
