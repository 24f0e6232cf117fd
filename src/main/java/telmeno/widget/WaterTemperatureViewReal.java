/*
 * Plain view that shows a temperature by painting a dark block from the top down to the level,
 * leaving the space below it unpainted. setTemperature stores the reading and schedules a redraw.
 * onDraw clamps the reading to 0..110 before drawing.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class WaterTemperatureViewReal extends View {


    private float temperature = 0;
    private float minTemperature = 0;
    private float maxTemperature = 110;
    private float fillTop=0;

    public WaterTemperatureViewReal(Context context) {
        super(context);
        initPaints();
    }

    public WaterTemperatureViewReal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public WaterTemperatureViewReal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }



    private Paint fillPaint;
    private Paint emptyPaint;
    private void initPaints() {


        fillPaint=new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#ff2e2e2e"));

        emptyPaint=new Paint();
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(Color.parseColor("#00000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The clamp writes back into temperature, so after a draw the stored value itself is
        // limited.
        if(temperature>maxTemperature)
            temperature=maxTemperature;
        if(temperature<minTemperature)
            temperature=minTemperature;

        // At exactly the maximum, only a fully transparent rectangle is painted.
        if(temperature==maxTemperature){
            canvas.drawRect(0,0,getWidth(),getHeight(),emptyPaint);
        }else {
            // fillTop is the height times the unfilled fraction. For example, height 220 and
            // temperature 55 give 220*(1-0.5) = 110, so the top half is dark. Temperature 0 gives
            // 220, which darkens the whole view.
            fillTop = (float) (getHeight() * (1.0 - temperature / 110.0));
            canvas.drawRect(0, 0, getWidth(), fillTop, fillPaint);
        }
    }


    public void setTemperature(float temperature){

        this.temperature=temperature;
        postInvalidate();

    }
}
