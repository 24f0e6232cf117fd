/*
 * View that fills itself with a vertical white gradient that is opaque at the top and bottom and
 * transparent in the middle. On its first layout with a nonzero height, it also derives several
 * geometry fields. These come from the screen width read at construction and from its own height.
 */
package telmeno.widget.ancelhome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import telmeno.app.AppState;

public class ScrollSlideBackView extends View {

    public ScrollSlideBackView(Context context) {
        super(context);
        initPaint();
    }
    private Shader shader;
    private   int  width=0;
    private   int  height=0;

    private Paint paint;

    public ScrollSlideBackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {


        paint=new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStyle(Paint.Style.FILL);

        // The width comes from AppState.screenWidth, not from this view's measured size.
        width= AppState.screenWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);



        int colors[] = new int[]{Color.parseColor("#ffffff"),Color.parseColor("#00ffffff"),Color.parseColor("#ffffff")};

        // With null positions the three colours are spread evenly, so the view is fully
        // transparent at half height. The shader is rebuilt on each draw so that it follows the
        // current height.
        shader = new LinearGradient(0, 0, 0,getHeight(), colors, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawRect(0,0,getWidth(),getHeight(),paint);

    }


    public ScrollSlideBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }



    private int firstX;
    private int offsetX;

    private int topOffset;
    private int secondX;
    private int thirdX;
    private int thirdY;
    private int bottomY;
    private int stepSize;




    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // This repeats until a layout sees a nonzero height. For example, width 1080 and height
        // 400 give topOffset 40, secondX 324, thirdX 594, thirdY 220 and stepSize 20.
        if(height==0) {
            height=getHeight();

            firstX=width;

            topOffset=(int)(height*0.1);

            thirdX=(int)(width*0.55);
            bottomY=height;

            secondX=(int)(width*0.3);


            stepSize=(int)(height*0.05);

            offsetX=-200;

            thirdY=(int)(height*0.55);
        }

    }
}
