package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garnemex.bd310.R;

/**
 * Battery fill level drawn as a moving wave. setEleV gives the measured voltage: the fill runs
 * from empty at 9 V to full at 15 V (12.6 V fills 60%), and is drawn in the warning colour below
 * 10 V, the same limit the battery screen uses for its voltage text. init() starts the wave.
 */
public class BatteryWaveView extends View {
    private static final float EMPTY_VOLTS = 9f;
    private static final float FULL_VOLTS = 15f;
    private static final float LOW_VOLTS = 10f;

    private Paint paint;
    private Path path;
    private float volts = 0f;
    private float phase = 0f;
    private boolean running = false;
    /** Alpha of the fill, shift of the wave (radians) and its direction of travel. */
    protected int fillAlpha = 255;
    protected float phaseShift = 0f;
    protected float direction = 1f;

    public BatteryWaveView(Context context) {
        super(context);
    }

    public BatteryWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
        running = true;
        invalidate();
    }

    public void setEleV(float volts) {
        this.volts = volts;
        invalidate();
    }

    /** Share of the height filled for the current voltage, 0 to 1. */
    private float level() {
        float level = (volts - EMPTY_VOLTS) / (FULL_VOLTS - EMPTY_VOLTS);
        return Math.max(0f, Math.min(1f, level));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float level = level();
        if (level > 0f && width > 0 && height > 0) {
            // The wave's height is 4% of the view; its crest line sits at the fill level.
            float amplitude = height * 0.04f;
            float surface = height - level * height;
            path.reset();
            path.moveTo(0, height);
            for (int x = 0; x <= width; x += 4) {
                double angle = 2 * Math.PI * x / width + phase + phaseShift;
                path.lineTo(x, surface + amplitude * (float) Math.sin(angle));
            }
            path.lineTo(width, height);
            path.close();
            int color = volts < LOW_VOLTS ? R.color.cmYellowEle : R.color.changeOTAChooseBlue;
            paint.setColor(getResources().getColor(color));
            paint.setAlpha(fillAlpha);
            canvas.drawPath(path, paint);
        }
        // One step of the wave per frame while the view is shown.
        phase += direction * 0.12f;
        postInvalidateDelayed(30);
    }
}
