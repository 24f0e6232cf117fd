/*
 * Draws a single dot that fills the smaller side of the view, and redraws itself whenever its
 * selected state changes.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dot of the home screen: a filled circle, blue when selected (setSelected), grey otherwise.
 */
public class GuidelinePoint extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuidelinePoint(Context context) {
        super(context);
    }

    public GuidelinePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // onDraw reads isSelected, so without invalidate the colour would change only on the next
        // unrelated redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(isSelected() ? Color.parseColor("#1E88E5") : Color.parseColor("#C8C8C8"));
        // The radius is half the smaller side, so the dot touches the narrower edges: a 20 by 12
        // view gets radius 6.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
