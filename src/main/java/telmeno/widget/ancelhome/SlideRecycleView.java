/*
 * Keeps each attached child of a RecyclerView on a cubic Bezier curve, moves it by a vertical drag
 * offset, and draws that curve in red over the list. Curve points come from the screen width and
 * the view height at the first layout. dispatchTouchEvent turns a drag into offset before passing
 * the event on to RecyclerView's own handling. onDraw reapplies positions, and each child's place
 * on the curve comes from its view holder's position field. For that to work, the adapter's
 * holders must be HomeSlideAdapter.SlideViewHolder and a layout manager must be set.
 */
package telmeno.widget.ancelhome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import telmeno.app.AppState;

import com.telmeno.util.LogUtils;

public class SlideRecycleView extends RecyclerView {

    private int startX, startY, controlX1, controlY1, controlX2, controlY2, endX, endY;
    private Paint paint;
    private boolean scrollIdle = true;
    private double scaleFactor =  0;
    private RecyclerView.LayoutManager layoutManager;
    private int baseWidth = 0;
    private int height = 0;
    private float offset = 0.0f;
    private float accumulatedOffset = 0.0f;
    private float downX = 0.0f, downY = 0.0f;

    private Context context;

    public SlideRecycleView(@NonNull Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public SlideRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public SlideRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        baseWidth = AppState.screenWidth;

        paint = new Paint();
        paint.setColor(Color.parseColor("#ff0000"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
        // Runs once: later layouts keep the first height, so the curve does not follow size
        // changes.
        if(height ==0){
            height = getHeight();
            LogUtils.logDebug("----高度:"+height);

            // Curve runs from the screen's right edge at the top to 45% of its width at the
            // bottom, bending through (0, 25% of height) and (-200, 80% of height).
            startX = baseWidth;
            startY = 0;
            endX = (int) (baseWidth*0.45);
            endY = height;
            controlX1 = (int) (baseWidth*0.0);
            controlY1 = (int) (height*0.25);
            controlX2 = -200;
            controlY2 = (int) (height*0.8);
        }

    }

    /**
     * Nothing here clears this flag, so every draw reapplies the curve positions.
     */
    private boolean positionsDirty = true;
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Re-layout children if needed
        if (positionsDirty) {
            updateChildPositions(offset);
        }

        // Draws the curve the children follow as a 5 px red stroke, built from the control points
        // directly.
        Path path = new Path();
        path.moveTo((float) startX, (float) startY);
        path.cubicTo((float) controlX1, (float) controlY1, (float) controlX2, (float) controlY2, (float) endX, (float) endY);
        canvas.drawPath(path, paint);
    }
    
    // 三阶贝塞尔曲线
    private int bezierX(float t) {
        return (int) ((1 - t) * (1 - t) * (1 - t) * startX + 3 * controlX1 * t * (1 - t) * (1 - t)
                + 3 * controlX2 * t * t * (1 - t) + endX * t * t * t);
    }

    private int bezierY(float t) {
        return (int) ((1 - t) * (1 - t) * (1 - t) * startY + 3 * controlY1 * t * (1 - t) * (1 - t)
                + 3 * controlY2 * t * t * (1 - t) + endY * t * t * t);
    }

    /**
     * Does nothing until a layout manager is set; each holder is cast to
     * HomeSlideAdapter.SlideViewHolder, so other holder types throw.
     */
    public void updateChildPositions(float offset) {
        if (layoutManager == null) {
            return;
        }
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            View child = layoutManager.getChildAt(i);
            HomeSlideAdapter.SlideViewHolder holder = (HomeSlideAdapter.SlideViewHolder) this.getChildViewHolder(child);

            // Children sit 1/9 of the curve apart by holder position, e.g. offset 0.2 and position
            // 3 give 0.533; values past 1 are not wrapped and extrapolate beyond the curve end.
            float off = offset + holder.position * 0.11111111f;

            float x = bezierX(off);// 获得x坐标
            float y = bezierY(off);// 获得y坐标
            child.setX(x);
            child.setY(y);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Vertical drag since ACTION_DOWN as a fraction of the view height, added to the
                // committed total.
                offset = (y - downY) / (this.getHeight() * 1.0f);
                offset += accumulatedOffset;

                updateChildPositions(offset);

                break;

            case MotionEvent.ACTION_DOWN:
                scrollIdle = false;
                downX = x;
                downY = y;

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel commit the drag, so the next gesture continues from here.
                accumulatedOffset += (y - downY) / (this.getHeight() * 1.0f);
                 scrollIdle = true;

                break;
        }
        // Every event still goes through RecyclerView's own dispatch.
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        // Kept so updateChildPositions can read the attached children.
        this.layoutManager = layout;
    }
    
    public void setLis(){
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    case SCROLL_STATE_IDLE:{
                        // The idle state clears scrollIdle only if a release had set it.
                        if (scrollIdle){
                            scrollIdle = false;
                        }
                        
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Velocities are multiplied by scaleFactor; at its initial 0, both become 0.
        return  super.fling((int) (velocityX * scaleFactor), (int) (velocityY * scaleFactor));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
    }
}
