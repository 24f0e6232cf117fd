/*
 * Draws one line of text centred horizontally with its baseline on the bottom edge. Depending on a
 * flag, the text is filled with a left-to-right gradient or in solid red. The text size is 0.1 of
 * the view width. setText stores the string and queues a redraw.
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

public class AncelTripTextViewCommon extends View {

    private Paint textPaint;
    private float textScale = 0.1f;
    private String text = "";
    private LinearGradient gradient;
    private Paint redPaint;
    private boolean red = false;

    public AncelTripTextViewCommon(Context context) {
        super(context);
        initPaints();
    }

    public AncelTripTextViewCommon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AncelTripTextViewCommon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints(){
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(0);
        textPaint.setTextAlign(Paint.Align.CENTER);

        redPaint = new Paint();
        redPaint.setStyle(Paint.Style.FILL);
        redPaint.setStrokeWidth(0);
        redPaint.setTextAlign(Paint.Align.CENTER);
        redPaint.setColor(Color.parseColor("#ff0000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The flag chooses between the two paints. The gradient shader is rebuilt on every draw so
        // it spans the current width.
        if(!red){

            textPaint.setTextSize(textScale * getWidth());
            gradient = new LinearGradient(0, 0, getWidth(), 0, Color.parseColor("#4EDB90"),
                    Color.parseColor("#56B8F1"), Shader.TileMode.CLAMP);
            textPaint.setShader(gradient);
            // The baseline is placed at getHeight(), so glyph descenders fall below the view's
            // bottom edge.
            canvas.drawText(text,getWidth() * 0.5f, getHeight(),textPaint);
        }else {
            redPaint.setTextSize(textScale * getWidth());
            canvas.drawText(text,getWidth() * 0.5f, getHeight(),redPaint);
        }

    }

    public void setText(String text){
        this.text = text;
        postInvalidate();
    }

    /**
     * Only stores the flag and does not redraw. The new colour appears at the next redraw, so
     * calling setRed before setText applies both together.
     */
    public void setRed(boolean red){
        this.red = red;
    }
}
