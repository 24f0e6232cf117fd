/*
 * Draws a black needle with a round hub and a white stripe near its tip, turned by up to 280
 * degrees. setValue parses integer text into value and queues a redraw. onDraw clamps the value,
 * rotates the canvas about a pivot a little below the centre, and paints the hub, the needle wedge
 * and then the stripe.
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

public class AncelTripDialViewTwo extends View {

    private Paint paint;
    private float value = 0;
    private int angle = 0;
    public AncelTripDialViewTwo(Context context) {
        super(context);
        initPaint();
    }

    public AncelTripDialViewTwo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AncelTripDialViewTwo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The reading is used directly as degrees after clamping to 0–280, so 140 gives a total
        // rotation of 270, pointing straight up.
        if(value < 0){
            angle = 0;
        }
        else if(value > 280){
            angle = 280;
        }
        else {
            angle = (int)value;
        }
        // The colour is reset to black on every draw because the stripe below leaves the shared
        // paint white.
        paint.setColor(Color.parseColor("#000000"));
        canvas.save();
        canvas.translate(getWidth() * 0.5f, getHeight() * 0.5657f);
        // With y pointing down, the 130 degree baseline aims the needle toward the lower left. The
        // full 280 degrees ends at 410, that is 50 degrees, toward the lower right.
        canvas.rotate(130 + angle);//基线偏移 130度
        canvas.drawCircle(0,0,getWidth() * 0.04f,paint);
        Path path = new Path();
        path.moveTo(0,getWidth() * -0.020f);
        path.lineTo(0,getWidth() * 0.020f);
        path.lineTo(getWidth() * 0.425f,getWidth() * 0.008f);
        path.lineTo(getWidth() * 0.425f,getWidth() * -0.008f);
        path.close();
        canvas.drawPath(path,paint);

        // The stripe spans 0.3 to 0.38 of the width along the needle and is drawn after the black
        // body so it lies on top.
        Path whitePath = new Path();
        whitePath.moveTo(getWidth() * 0.3f,getWidth() * -0.006f);
        whitePath.lineTo(getWidth() * 0.3f,getWidth() * 0.006f);
        whitePath.lineTo(getWidth() * 0.38f,getWidth() * 0.006f);
        whitePath.lineTo(getWidth() * 0.38f,getWidth() * -0.006f);
        whitePath.close();
        paint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawPath(whitePath,paint);
        canvas.restore();
    }

    /**
     * Decimal text such as "3.5" fails Integer.parseInt and gives 0.
     */
    public void setValue(String text){
        try {
            value = Integer.parseInt(text);
        }catch (Exception e){
            value = 0;
        }
        postInvalidate();
    }
}
