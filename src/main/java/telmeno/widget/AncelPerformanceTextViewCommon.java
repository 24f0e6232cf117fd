/*
 * Shows a string as a row of fixed-size cells, one character per cell, centred horizontally in the
 * view. Each cell is filled with a vertical gradient, black bars separate the cells, and a black
 * frame surrounds the row. onDraw lays the cells out symmetrically from the centre and uses one
 * scheme for even lengths and another for odd lengths. setText only stores the string and queues a
 * redraw.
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

public class AncelPerformanceTextViewCommon extends View {

    private Paint textPaint;
    private Paint blackPaint;
    private Paint gradientPaint;
    private String text = "";
    private LinearGradient gradient;
    private int[] gradientColors;
    private float[] gradientPositions;
    /**
     * These sizes are raw pixels and do not scale with the view, so each character takes cellWidth
     * + separatorWidth = 60 px whatever its width.
     */
    private int separatorWidth = 10,cellWidth = 50;
    private float textBaseline = 0;

    public AncelPerformanceTextViewCommon(Context context) {
        super(context);
        initPaints();
    }

    public AncelPerformanceTextViewCommon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AncelPerformanceTextViewCommon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints(){
        blackPaint = new Paint();
        blackPaint.setStyle(Paint.Style.FILL);
        blackPaint.setColor(Color.parseColor("#000000"));
        blackPaint.setAntiAlias(true);

        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        gradientColors = new int[]{ Color.parseColor("#37312F"),
                Color.parseColor("#777777"),
                Color.parseColor("#37312F") };
        gradientPositions =  new float[]{ 0,
                0.5f,
                1};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty string draws nothing at all, not even the frame.
        if(text.length() > 0){
            boolean isOdd = text.length() % 2 == 1;
            // Text size and baseline are both 0.81 of the height, so the glyphs fill most of each
            // cell's height.
            textPaint.setTextSize(getHeight() * 0.81f);
            textBaseline = getHeight() * 0.81f;
            canvas.save();
            // After this translate, x = 0 is the view's centre, and the cells are placed at equal
            // offsets to its left and right.
            canvas.translate(getWidth() * 0.5f, 0);
            // The shader is rebuilt on every draw from the current height. It runs top to bottom,
            // with the first colour at both edges and the second in the middle.
            gradient = new LinearGradient(0,
                    0,
                    0,
                    getHeight(),
                    gradientColors,
                    gradientPositions, Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradient);

            if(!isOdd){//偶数个文字

                // With an even length, the centre falls on a separator between two cells. Each
                // loop pass draws the pair of cells at distance i from that centre. For "1234":
                // count = 2 and a = 60; pass 0 puts '2' at -30 and '3' at 30, and pass 1 puts '1'
                // at -90 and '4' at 90.
                int count = text.length()/2;
                float a = cellWidth + separatorWidth;
                for (int i = 0; i < count; i++) {
                    if(i == 0){
                        canvas.drawRect(-1 * a, 0, 0, getHeight(), gradientPaint);
                        canvas.drawRect(0, 0, a, getHeight(), gradientPaint);
                        canvas.drawText(text.substring(count-1,count),-0.5f * a,textBaseline,textPaint);
                        canvas.drawText(text.substring(count,count+1),0.5f * a,textBaseline,textPaint);
                        canvas.drawRect(-0.5f * separatorWidth, 0, 0.5f * separatorWidth, getHeight(), blackPaint);
                    }else {
                        canvas.drawRect(-1 * (i + 1)* a, 0, -i * a, getHeight(), gradientPaint);
                        canvas.drawRect(i* a, 0, (i+1)* a, getHeight(), gradientPaint);
                        // Characters are taken outward from the middle: index count-1-i on the
                        // left and count+i on the right.
                        canvas.drawText(text.substring(count-1-i,count-i),(-0.5f-i)*a,textBaseline,textPaint);
                        canvas.drawText(text.substring(count+i,count+1+i),(0.5f+i)*a,textBaseline,textPaint);
                        canvas.drawRect(-i * a - 0.5f * separatorWidth, 0, -i * a + 0.5f * separatorWidth, getHeight(), blackPaint);
                        canvas.drawRect( i * a - 0.5f * separatorWidth, 0, i * a + 0.5f * separatorWidth, getHeight(), blackPaint);
                        // On the last pass the outer vertical bars at ±(i+1)a and full-width top
                        // and bottom bars are added. With two characters only the i == 0 branch
                        // runs, so those frame bars are not drawn.
                        if(i == count - 1){//左右两边的竖线
                            canvas.drawRect(-(i+1)* a - 0.5f * separatorWidth, 0, -(i+1)* a + 0.5f * separatorWidth, getHeight(), blackPaint);
                            canvas.drawRect((i+1)* a - 0.5f * separatorWidth, 0, (i+1)* a + 0.5f * separatorWidth, getHeight(), blackPaint);
                            //上下两条线
                            canvas.drawRect(-(i+1)* a - 0.5f * separatorWidth, 0, (i+1)* a + 0.5f * separatorWidth, separatorWidth, blackPaint);
                            canvas.drawRect(-(i+1)* a - 0.5f * separatorWidth, getHeight() - separatorWidth, (i+1)* a + 0.5f * separatorWidth, getHeight(), blackPaint);
                        }
                    }
                }
            }else {//奇数个文字
                // With an odd length, the middle character sits centred at x = 0, and a is half a
                // cell pitch (30 px). For "12345": count = 3; '3' sits at 0 in [-30, 30], '2' and
                // '4' at ±60, and '1' and '5' at ±120, giving a row 300 px wide.
                int count = (text.length()+1) / 2;
                float a = (cellWidth + separatorWidth) * 0.5f;
                for (int i = 0; i < count; i++) {
                    if(i == 0){
                        canvas.drawRect(-1 * a, 0, a, getHeight(), gradientPaint);
                        canvas.drawText(text.substring(count-1,count),0,textBaseline,textPaint);
                        canvas.drawRect(-1 * a - 0.5f * separatorWidth, 0, -1 * a + 0.5f * separatorWidth, getHeight(), blackPaint);
                        canvas.drawRect( a - 0.5f * separatorWidth, 0, a + 0.5f * separatorWidth, getHeight(), blackPaint);
                    }else {
                        canvas.drawRect(-1 * ((i * 2) + 1)* a, 0, -1 * (((i - 1) * 2) + 1)* a, getHeight(), gradientPaint);
                        canvas.drawRect((((i - 1) * 2) + 1)* a, 0, ((i * 2) + 1)* a, getHeight(), gradientPaint);
                        canvas.drawText(text.substring(count-1-i,count-i),-1*(i * 2)* a,textBaseline,textPaint);
                        canvas.drawText(text.substring(count-1+i,count+i),(i * 2)* a,textBaseline,textPaint);
                        // The outer frame here is only half a separator thick and drawn inside the
                        // row's edge at ±(2i+1)a. The top and bottom bars are half a separator
                        // high.
                        if(i == count - 1){//左右两边的竖线
                            canvas.drawRect(-1 * ((i * 2) + 1)* a, 0, -1 * ((i * 2) + 1)* a + 0.5f * separatorWidth, getHeight(), blackPaint);
                            canvas.drawRect( ((i * 2) + 1)* a - 0.5f * separatorWidth, 0, ((i * 2) + 1)* a, getHeight(), blackPaint);
                            //水平的两条线
                            canvas.drawRect(-1 * ((i * 2) + 1)* a, 0, ((i * 2) + 1)* a, 0.5f * separatorWidth, blackPaint);
                            canvas.drawRect(-1 * ((i * 2) + 1)* a, getHeight() - 0.5f * separatorWidth, ((i * 2) + 1)* a, getHeight(), blackPaint);
                        }else {
                            canvas.drawRect(-1 * ((i * 2) + 1)* a - 0.5f * separatorWidth, 0, -1 * ((i * 2) + 1)* a + 0.5f * separatorWidth, getHeight(), blackPaint);
                            canvas.drawRect( ((i * 2) + 1)* a - 0.5f * separatorWidth, 0, ((i * 2) + 1)* a + 0.5f * separatorWidth, getHeight(), blackPaint);
                        }
                    }
                }
            }
            canvas.restore();
        }

    }

    public void setText(String text){
        this.text = text;
        postInvalidate();
    }
}
