package telmeno.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The wave behind BatteryWaveView: the same fill level for the same setEleV voltage, drawn
 * half-transparent, half a wave apart and travelling the other way, so the two layers look like
 * moving liquid.
 */
public class BatteryWaveBackView extends BatteryWaveView {

    public BatteryWaveBackView(Context context) {
        super(context);
        setBack();
    }

    public BatteryWaveBackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBack();
    }

    public BatteryWaveBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBack();
    }

    private void setBack() {
        fillAlpha = 110;
        phaseShift = (float) Math.PI;
        direction = -1f;
    }
}
