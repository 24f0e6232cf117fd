/*
 * Draws a red needle on a half-circle scale. setValue parses text into a float and requests a
 * redraw, and onDraw rotates a tapered wedge about a pivot near the bottom edge. The rotation
 * starts from a leftward baseline and turns clockwise over the top toward the right, and every
 * size scales with the view.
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

public class AncelPerformanceDialViewTwo extends View {

    private Paint paint;

    public AncelPerformanceDialViewTwo(Context context) {
        super(context);
        initPaint();
    }

    public AncelPerformanceDialViewTwo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AncelPerformanceDialViewTwo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Readings are clamped to 0–9000 and spread linearly over 180 degrees; for example, 4500
        // gives 90, which on top of the 180 degree base points the needle straight up.
        if(value > 9000){
            angle = 180;
        }else if(value < 0){
            angle = 0;
        }else {
            angle = value * 180f /9000f;
        }
        canvas.save();
        canvas.translate(getWidth() * 0.5f, getHeight() * 0.9639f);
        canvas.rotate(180+angle);//基线偏移 180度
        // The wedge lies along +x from the pivot, so rotation alone aims it. It is 0.04 of the
        // width thick at the base and 0.01 at the tip.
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
     * Text that fails to parse, including null, reads as 0; postInvalidate queues a redraw from
     * any thread.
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
