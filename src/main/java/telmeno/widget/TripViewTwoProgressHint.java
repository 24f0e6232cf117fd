/*
 * Plain view that paints a #383838 block over the part of its width that progress has not reached.
 * The value is a percentage. setProgress stores it and schedules a redraw.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TripViewTwoProgressHint extends View{

    public TripViewTwoProgressHint(Context context) {
        super(context);
        initPaint();
    }

    private Paint paint;
    private int progress;

    private void initPaint() {

        paint=new Paint();
        paint.setColor(Color.parseColor("#383838"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0.0f);
    }

    public TripViewTwoProgressHint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TripViewTwoProgressHint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(progress<100||progress>0) {
            // The start of the block is computed with integer math. For example, width 250 and
            // progress 33 give 250*33/100 = 82, so x 82 to 250 is painted. Progress 0 paints the
            // whole view.
            canvas.drawRect(getWidth() * progress / 100, 0, getWidth(), getHeight(), paint);
        }else{
            if(progress>=100){
                canvas.drawRect(0,0,getWidth(),getHeight(),paint);
            }
        }

    }

    public void setProgress(int progress){

        this.progress=progress;
        // postInvalidate can be called off the UI thread, and the next onDraw reads the new
        // progress.
        postInvalidate();
    }
}
