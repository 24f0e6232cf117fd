/*
 * Paints three horizontal bands that fade from transparent to light gray and back, placed in the
 * left part of the view. The origin is moved to the view's centre while drawing, so each band runs
 * from x = −W to x = −0.2·W. The middle band is centred vertically with a half-height of 0.07·H.
 * The other two are shifted up and down by half the width times the sine of angles near 20.5°.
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

public class RingViewHalfBackGray extends View {
    private Paint paint;
    private float bandHeightRatio = 0.07f;//横条高度占比
    private float bandWidthRatio = 0.2f;
    private Shader gradientShader;
    private float baseAngle = 20.5f;
    /**
     * firstAngle (21°) sets the upward shift and secondAngle (20.3°) the downward one; with W =
     * 400, the top band moves up by 200·sin 21°, about 72 px.
     */
    private float firstAngle = baseAngle + 0.5f, secondAngle = baseAngle - 0.2f;

    public RingViewHalfBackGray(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.parseColor("#e3e3e3"));
        paint.setStyle(Paint.Style.FILL);

    }

    public RingViewHalfBackGray(Context context) {
        this(context, null);
    }

    public RingViewHalfBackGray(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate((getWidth() / 2), getHeight() / 2);
        //绘制线性渐变矩形
        int[] colors = new int[]{Color.parseColor("#00000000")
                , Color.parseColor("#e3e3e3")
                , Color.parseColor("#00000000")};
        // The gradient runs from x = −W/2, the view's left edge in translated coordinates, to
        // −0.2·W. It is transparent at both ends and gray in the middle, and CLAMP keeps the end
        // colour past those points.
        gradientShader = new LinearGradient(getWidth() / -2, getHeight() / -2
                ,
                (getWidth() * (-1 * bandWidthRatio)),
                getHeight() / -2,
                colors,
                null,
                Shader.TileMode.CLAMP);
        paint.setShader(gradientShader);//设置给画笔
        //绘制三条渐变横条
        canvas.drawRect(getWidth() * -1
                , getHeight() * bandHeightRatio * -1
                , getWidth() * -1 * bandWidthRatio
                , getHeight() * bandHeightRatio
                , paint);
        canvas.drawRect(getWidth() * -1
                , (float) (getHeight() * bandHeightRatio * -1 - (double) getWidth() * 0.5 * Math.sin(firstAngle * Math.PI / 180.f))
                , getWidth() * -1 * bandWidthRatio
                , (float) (getHeight() * bandHeightRatio - (double) getWidth() * 0.5 * Math.sin(firstAngle * Math.PI / 180.f))
                , paint);
        canvas.drawRect(getWidth() * -1
                , (float) (getHeight() * bandHeightRatio * -1 + (double) getWidth() * 0.5 * Math.sin(secondAngle * Math.PI / 180.f))
                , getWidth() * -1 * bandWidthRatio
                , (float) (getHeight() * bandHeightRatio + (double) getWidth() * 0.5 * Math.sin(secondAngle * Math.PI / 180.f))
                , paint);
        // Undoes the translation so later drawing on this canvas uses normal coordinates.
        canvas.restore();

    }


}
