/*
 * Stand-in for the outside toggle-view library ch.ielse.view.SwitchView (not served by a Maven
 * registry). Only the members the app calls, under the names it calls them by: setOpened(boolean),
 * setOnStateChangedListener(SwitchView.a) with a(view) = asked to turn on and b(view) = asked to
 * turn off, and the View's own setOnClickListener. It draws a rounded track with a knob: the
 * track is green with the knob on the right while opened, grey with the knob on the left while
 * closed.
 */
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {

    /** State listener: a is called when a tap asks to turn on, b when it asks to turn off. */
    public interface a {
        void a(SwitchView view);

        void b(SwitchView view);
    }

    private static final int COLOR_ON = Color.parseColor("#4cd964");
    private static final int COLOR_OFF = Color.parseColor("#bdbdbd");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private a listener;

    public SwitchView(Context context) {
        super(context);
        setClickable(true);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(a listener) {
        this.listener = listener;
    }

    /**
     * A tap asks the state listener to turn the switch the other way (the listener sets the state
     * it accepts); without one the switch turns itself. The click listener is told afterwards.
     */
    @Override
    public boolean performClick() {
        if (listener != null) {
            if (opened) {
                listener.b(this);
            } else {
                listener.a(this);
            }
        } else {
            setOpened(!opened);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (52 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float knobRadius = radius * 0.8f;
        float cx = opened ? w - radius : radius;
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
