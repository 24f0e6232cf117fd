/*
 * Draws one red, tapered needle that turns with a numeric reading. setValue parses text into a
 * float and schedules a redraw, and onDraw turns that float into a rotation about a pivot near the
 * bottom centre. The needle's length, thickness and pivot all scale with the view's width and
 * height, so it fits any layout size.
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

public class AncelPerformanceDialViewOne extends View {

    private Paint paint;

    public AncelPerformanceDialViewOne(Context context) {
        super(context);
        initPaint();
    }

    public AncelPerformanceDialViewOne(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AncelPerformanceDialViewOne(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FF0000"));
        paint.setAntiAlias(true);

    }

    private float value;
    private float angle = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The reading is clamped to 0–110 and mapped linearly onto a 202.0425 degree sweep; for
        // example, 55 gives 101.02 degrees.
        if(value > 110){
            angle = 202.0425f;
        }else if(value < 0){
            angle = 0;
        }else {
            angle = value * 202.0425f / 110.0f;
        }
        canvas.save();
        canvas.translate(getWidth() * 0.5f, getHeight() * 0.8386f);
        // The needle is built along +x, so the 169 degree base rotation sets where a reading of 0
        // points; readings turn it further clockwise.
        canvas.rotate(169+angle);//基线偏移 169度
        // The wedge is 0.04 of the width thick at the pivot and narrows to 0.01 at its tip, 0.4713
        // of the width out.
        Path path = new Path();
        path.moveTo(0,getWidth() * -0.020f);
        path.lineTo(0,getWidth() * 0.020f);
        path.lineTo(getWidth() * 0.4713f,getWidth() * 0.005f);
        path.lineTo(getWidth() * 0.4713f,getWidth() * -0.005f);
        path.close();
        canvas.drawPath(path,paint);
        canvas.restore();
    }

    /**
     * Text that fails to parse, including null, falls back to 0. postInvalidate lets this be
     * called from off the UI thread.
     */
    public void setValue(String text){
        try {
            value = Float.parseFloat(text);
        }catch (Exception e){
            value = 0;
        }
        postInvalidate();
    }
}
