/*
 * Draws a thermometer-style gauge made of an H label, a C label, short end bars, a curved tube, a
 * filled outline and three ticks. Every size is derived from a ninth of the smaller view
 * dimension. value is set only from a styled attribute in the two-argument constructor. It is
 * clamped to 0..110, and a dark rectangle covers the tube above that level.
 */
package telmeno.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garnemex.bd310.R;

public class WaterTemperatureView extends RelativeLayout {

    public WaterTemperatureView(Context context) {
        super(context);
        initPaints(context);

    }

    private float value = 0;
    private float minValue = 0;
    private float maxValue = 110;

    public WaterTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
        TypedArray attribs = context.obtainStyledAttributes(attrs, R.styleable.ALAttrs);
        try
        {
            // A missing or non-numeric attribute makes getString or parseFloat throw. That
            // exception is swallowed, which leaves value at 0.
            value = Float.parseFloat(attribs.getString(30));
        }
        catch (Exception e)
        {
        }
    }

    /**
     * primaryPaint draws H and then fills the outline, secondaryPaint draws C, accentPaint strokes
     * the bars, curve and ticks, and waterPaint fills the cover.
     */
    private Paint idlePaint, primaryPaint, accentPaint,secondaryPaint,waterPaint;
    private Path curvePath, outlinePath;

    private void initPaints(Context context) {
        // A RelativeLayout skips onDraw unless told otherwise; the gauge is drawn there.
        setWillNotDraw(false);

        Typeface gaugeStyle = Typeface.createFromAsset(getContext().getAssets(), "fonts/Bauer.ttf");


        idlePaint = new Paint();
        primaryPaint = new Paint();
        primaryPaint.setAntiAlias(true);
        primaryPaint.setTypeface(gaugeStyle);
        primaryPaint.setColor(0xff4de7fe);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setStrokeJoin(Paint.Join.ROUND);
        primaryPaint.setStrokeCap(Paint.Cap.ROUND);

        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setTypeface(gaugeStyle);
        accentPaint.setColor(0xff339aff);
        accentPaint.setStyle(Paint.Style.STROKE);
        accentPaint.setStrokeJoin(Paint.Join.ROUND);
        accentPaint.setStrokeCap(Paint.Cap.ROUND);


        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setTypeface(gaugeStyle);
        secondaryPaint.setColor(0xff339aff);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setStrokeJoin(Paint.Join.ROUND);
        secondaryPaint.setStrokeCap(Paint.Cap.ROUND);

        waterPaint=new Paint();
        waterPaint.setColor(Color.parseColor("#ff2e2e2e"));
        waterPaint.setStyle(Paint.Style.FILL);


        curvePath = new Path();
        outlinePath = new Path();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawGauge(canvas);


    }

    private void drawGauge(Canvas canvas) {


        final float w = getWidth();
        final float h = getHeight();
        final float s = w < h ? w : h; //Minimum size of the two dimensions.

        // As an example, a 180x180 view gives s = 180, scale = 20 and innerValuePadding = 9. The
        // notes below use these numbers.
        final float scale = s / 9;

        final float innerValuePadding = 0.05f * s;

        float hx;
        float hy;
        float cx;
        float cy;

        float lineHC_x;
        float lineHC_y;

        float lineHC_x1;
        float lineHC_y1;

        float lineCC_x;
        float lineCC_y;

        float lineCC_x1;
        float lineCC_y1;


        float lineMC_x;
        float lineMC_y;

        float lineMC_x1;


        //Name
        String name = "H";
        // The text size works out to scale, 20 px here, and H's baseline sits at (10, 20).
        primaryPaint.setTextSize(0.5f * scale * 2);
        hx = scale/2;
        hy = scale;
        canvas.drawText(name, hx, hy, primaryPaint);

        name = "C";
        secondaryPaint.setTextSize(0.5f * scale * 2);
        cx = w - scale * 1f;
        cy = h;
        canvas.drawText(name, cx, cy, secondaryPaint);

        //line
        lineHC_x = hx;
        // The hot-end bar runs from x 10 to 30 at y 30. The cold-end bar below runs from x 140 to
        // 160 at y 160.
        lineHC_y = scale * 1f + 0.5f * scale;

        lineHC_x1 = hx + scale;
        lineHC_y1 = scale * 1f + 0.5f * scale;

        accentPaint.setStrokeWidth(innerValuePadding);
        canvas.drawLine(lineHC_x, lineHC_y, lineHC_x1, lineHC_y1, accentPaint);

        lineCC_x = w - 2*scale;
        lineCC_y = h - 1*scale;
        lineCC_x1 = w - 1*scale;
        lineCC_y1 = h - 1*scale;

        canvas.drawLine(lineCC_x, lineCC_y, lineCC_x1, lineCC_y1, accentPaint);


        curvePath.reset();
        curvePath.moveTo(lineCC_x, lineCC_y);
        // The centreline goes from the cold bar's left end to the hot bar's left end. It bulges
        // toward the left edge through the control point (0, 0.8h).
        curvePath.quadTo(0, h*0.8f, lineHC_x, lineHC_y);

        //scale ticks
        float tmp_lineMinLenth=0.8f*scale;
        // Each tick is 0.8 scale long. The ticks sit at a quarter, a half and three quarters of
        // the height, here x 30..46 at y 45, 42..58 at y 90 and 86..102 at y 135.
        float tmp_ratio_m=1f/4f;
        float lineLC_x=lineHC_x1;
        float lineLC_y=tmp_ratio_m*h;
        float lineLC_x1=lineHC_x1+tmp_lineMinLenth;

        lineMC_x=lineHC_x1+0.6f*scale;
        lineMC_y=h*2f*tmp_ratio_m;
        lineMC_x1=lineMC_x+tmp_lineMinLenth;


        float tmp_ratio_t=3f/4f;
        float lineTC_x=lineMC_x+scale*2.2f;
        float lineTC_y=tmp_ratio_t*h;
        float lineTC_x1=lineTC_x+tmp_lineMinLenth;


        outlinePath.reset();
        // The outline follows the centreline inset by half a padding up to the hot end. It then
        // steps right by hx and comes back along a curve shifted by hx.
        outlinePath.moveTo(lineCC_x, lineCC_y-innerValuePadding/2);
        outlinePath.quadTo(0+innerValuePadding/2, h*0.8f-innerValuePadding/2, lineHC_x+innerValuePadding/2, lineHC_y+innerValuePadding/2);
        outlinePath.lineTo(lineHC_x+innerValuePadding/2+hx,lineHC_y+innerValuePadding/2);
        outlinePath.quadTo(0+innerValuePadding/2+hx,h*0.8f-innerValuePadding/2, cx+innerValuePadding/2, lineCC_y-innerValuePadding/2);
        outlinePath.close();

        // These cap and style settings stay on primaryPaint after this call.
        primaryPaint.setStrokeCap(Paint.Cap.SQUARE);
        primaryPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(outlinePath,primaryPaint);


        //water drawing

        float draw_value=0;
        // Clamping means 130 is drawn as 110 and -5 as 0.
        if(value>maxValue)
        {
            draw_value=maxValue;
        }
        else if(value<minValue){
            draw_value=minValue;
        }else{
            draw_value=value;
        }

        Rect mDst0;
        // The bottom edge runs from the tube's cold end (0, hiding the whole tube) up to its hot
        // end (110), so it scales with the gauge like the rest of it.
        mDst0 = new Rect((int) (lineHC_x+innerValuePadding/2), (int) (lineHC_y+innerValuePadding/2), (int) (cx+innerValuePadding/2), (int) (lineCC_y-innerValuePadding/2-(lineCC_y-lineHC_y-innerValuePadding)*draw_value/110));

        // In the example, the cover spans x 14..164 from y 34 down to y 155 at value 0 and y 95 at
        // value 55. At 110 it ends at y 34 and is empty.
        canvas.drawRect(mDst0,waterPaint);

        // The curve is stroked after the cover so that it stays visible, and it still uses the
        // full padding width.
        canvas.drawPath(curvePath, accentPaint);

        // Ticks use half the padding. The full width is set again before the end bars on the next
        // draw.
        accentPaint.setStrokeWidth(innerValuePadding/2);
        canvas.drawLine(lineLC_x, lineLC_y, lineLC_x1, lineLC_y, accentPaint);

        canvas.drawLine(lineMC_x, lineMC_y, lineMC_x1, lineMC_y, accentPaint);

        canvas.drawLine(lineTC_x, lineTC_y, lineTC_x1, lineTC_y, accentPaint);


    }




}
