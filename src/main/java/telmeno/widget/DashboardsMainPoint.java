package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One page-indicator dot: a filled circle, bright when selected and grey otherwise. The size
 * comes from the layout params the caller gives it.
 */
public class DashboardsMainPoint extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashboardsMainPoint(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(isSelected() ? 0xFF2A8CFF : 0xFFBBBBBB);
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
