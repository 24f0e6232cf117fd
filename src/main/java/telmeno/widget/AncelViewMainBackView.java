/*
 * Fills an arched band across the top of the view in a colour taken from the app's resources. The
 * colour is read once in initPaint through the stored context. onDraw then closes a curved path
 * against the top edge and fills it.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garnemex.bd310.R;

public class AncelViewMainBackView extends View {

    private Paint paint;
    private Context context;

    public AncelViewMainBackView(Context context) {
        super(context);
        // The context must be stored before initPaint, which reads resources through it.
        this.context = context;
        initPaint();
    }

    public AncelViewMainBackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public AncelViewMainBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.changeOTABlackTGrat));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path p = new Path();
        p.moveTo(0,getHeight() * 0.32f);
        // The curve ends at twice the width, so only the left half of a symmetric arch is visible.
        // At x = width the curve's y is 0.25·0.32h + 0.25·0.32h = 0.16 of the height.
        p.quadTo(getWidth(),0,getWidth() * 2,getHeight() * 0.32f);
        p.lineTo(getWidth(), 0);
        p.lineTo(0, 0);
        p.close();
        canvas.drawPath(p,paint);
    }


}
