/*
 * Draws a speed readout as a fan of 45 tick marks on an arc, with the tick for the current speed
 * drawn longer, and the number with "/min" written above the centre. onLayout derives the tick
 * radii from the width, setSpeed parses integer text and schedules a redraw, and onDraw picks the
 * active tick and paints ticks and text. Ticks and text share one horizontal gradient running from
 * the left edge to the right edge.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class AncelTripDialViewOne extends View {
    private Paint arcPaint;
    private Paint textPaint;
    private LinearGradient gradient;
    /**
     * Index of the highlighted tick; onDraw keeps it within 0–44 so it always matches one of the
     * 45 drawn ticks.
     */
    private int activeTick = 0;//0 - 44
    private float angleStep;
    private float tickStartRadius;//0.36
    private float tickEndRadius;//0.43
    private float highlightEndRadius;//0.5

    public AncelTripDialViewOne(Context context) {
        super(context);
        initPaints();
    }

    public AncelTripDialViewOne(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AncelTripDialViewOne(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints(){

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(10);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(0);

        angleStep = 5f;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The radii are computed here, not in onDraw, so they hold values only after the first
        // layout. Ticks run from 0.36 to 0.43 of the width, and the active tick reaches out to
        // 0.5.
        tickStartRadius = (float)(getWidth() * 0.36);
        tickEndRadius= (float)(getWidth() * 0.43);
        highlightEndRadius= (float)(getWidth() * 0.5);
    }

    private int speed = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        textPaint.setTextSize(getWidth() * 0.08f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Speeds above 8000 pin to the last tick. Otherwise integer division by 181 picks the
        // tick: 3000 / 181 = 16, and 8000 / 181 = 44, so the range stays within 0–44.
        if(speed > 8000){
            activeTick = 44;
        }else if(speed < 0){
            activeTick = 0;
        }else{
            activeTick = speed/181;//一个刻度181/min
        }
        canvas.save();
        canvas.translate(getWidth() * 0.5f, getHeight() * 0.655f);
        gradient = new LinearGradient(getWidth() * -0.5f, 0, getWidth() * 0.5f, 0, Color.parseColor("#56B8F1"),
                Color.parseColor("#4EDB90"), Shader.TileMode.CLAMP);
        arcPaint.setShader(gradient);
        textPaint.setShader(gradient);
        canvas.drawText(speed + "/min",0, getHeight() * -0.3f,textPaint);

        // Tick i sits at 160 + 5i degrees, from 160 to 380. Because y grows downward, the fan runs
        // from lower left, over the top, to lower right.
        for (int i = 0; i < 45; i++) {
            if(i == activeTick){
                canvas.drawLine((float)(tickStartRadius*Math.cos((angleStep * i + 160)*Math.PI/180)), (float)(tickStartRadius*Math.sin((angleStep * i + 160)*Math.PI/180)), (float)(highlightEndRadius*Math.cos((angleStep * i + 160)*Math.PI/180)), (float)(highlightEndRadius*Math.sin((angleStep * i + 160)*Math.PI/180)), arcPaint);
            }else {
                canvas.drawLine((float)(tickStartRadius*Math.cos((angleStep * i +160)*Math.PI/180)), (float)(tickStartRadius*Math.sin((angleStep * i + 160)*Math.PI/180)), (float)(tickEndRadius*Math.cos((angleStep * i +160)*Math.PI/180)), (float)(tickEndRadius*Math.sin((angleStep * i + 160)*Math.PI/180)), arcPaint);
            }
        }
        canvas.restore();
    }

    /**
     * Integer.parseInt rejects decimals, so "12.5", like null or other bad text, shows as 0.
     */
    public void setSpeed(String text){
        try {
            speed = Integer.parseInt(text);
        }catch (Exception e){
            speed = 0;
        }
        postInvalidate();
    }
}
