/*
 * Lays out eleven ModuleViewAncel children along a cubic Bezier curve and slides them along it as
 * the user drags vertically. The curve's shape comes from the screen width and the view height. A
 * drag in the dial region changes the shared curve parameter offset. updateItemPositions turns
 * that offset into child positions, and onDraw turns it into the rotation of a tick dial drawn
 * past the right edge. On release the drag is committed to accumulatedOffset, and a ScrollAnimator
 * reposted every 15 ms either eases a fling or glides to the nearest item slot. A tap that starts
 * and ends in the same one of three gradient bands reports the item recorded there at press time.
 */
package telmeno.widget.ancelhome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import telmeno.app.AppState;
import telmeno.dal.BeanViewPointYSpeed;
import telmeno.widget.util.DensityUtil;

import java.util.ArrayList;

public class ScrollSlideView extends LinearLayout {

    /**
     * Used only as a wrap threshold: updateItemPositions moves a child back one full cycle once
     * its curve position passes 1 + SPLIT = 1.375.
     */
    private static final float SPLIT = 0.375f;
    /**
     * Spacing on the curve parameter between neighbouring children, so one item step; phaseAngle
     * maps one step to 30 degrees of dial rotation.
     */
    private static final float SPLIT1 = 0.125f;

    /**
     * One full cycle, 11 children × 0.125 = 1.375; clampOffset, snapOffset and phaseAngle wrap
     * offsets into [0, SPLIT_HALF] with it.
     */
    private static final float SPLIT_HALF = 1.375f;

    private int baseWidth = 0;
    private int height = 0;

    /**
     * Cubic Bezier points, set in onLayout and read by bezierX and bezierY; they stay zero until
     * the first layout.
     */
    private int startX, startY, controlX1, controlY1, controlX2, controlY2, endX, endY;
    /**
     * Current shift of the curve parameter applied to every child; it drives both the child
     * positions and the dial rotation.
     */
    private float offset = 0.0f;
    /**
     * Offset committed at the last release or animation frame; a move sets offset to this plus the
     * drag since ACTION_DOWN divided by the view height.
     */
    private float accumulatedOffset = 0.0f;
    private float downX = 0.0f, downY = 0.0f;
    /**
     * ScrollAnimator.run stops reposting itself once this is false, and a press that arrives while
     * it is true is not treated as a tap.
     */
    private boolean isAnimating = false;
    private long downTime = 0, lastTime = 0;
    /**
     * Up to five of the most recent ACTION_MOVE y values; their first-to-last difference sets
     * fling direction and strength.
     */
    private ArrayList<Float> touchYHistory;

    /**
     * centerY is the vertical centre of the middle row and of the dial; itemMargin pads each band
     * above and below unless compactMode is set.
     */
    private int centerY = 0, itemHeight = 0, itemMargin = 40;
    private boolean showDial = true;

    private Paint accentPaint, darkPaint, trackPaint, dotPaint, tickPaint, thickTickPaint, thinArcPaint;
    private float smallRadius = 10, largeRadius = 25;
    /**
     * True when the latest move is at or above the press position; onDraw uses it to choose the
     * indicator layout.
     */
    private boolean scrollUp = false;
    private float lastTouchY = 0;
    private boolean showBackground = true;
    private Shader gradientShader;
    private float leftBound = 0;

    private ArrayList<ModuleViewAncel> items;

    private ScrollAnimator animator;
    /**
     * Set when an animation lands on its final slot; onDraw then draws the indicator dots with a
     * zero angle, and the next release or dial-region press clears it.
     */
    private boolean snapping = false;

    private float minY = 0, maxY = 0;
    // Scroll interval shared variables
    private boolean compactMode = false;
    private float gap = 0.0f;
    /**
     * Vertical bounds of the third band, derived in onLayout so it is spaced like the first two.
     */
    private float lowerTop = 0.0f, lowerBottom = 0.0f;

    //点击事件

    private float pressX = 0, pressY = 0;
    /**
     * Marks a press that began while no animation ran; ACTION_UP reports a click only when it is
     * set.
     */
    private boolean touchHeld = false;
    /**
     * Hold getI() of the children found near each row at press time, or -1 when none was close
     * enough.
     */
    private int topIndex = -1;
    private int midIndex = -1;
    private int bottomIndex = -1;

    private Context context;

    public ScrollSlideView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public ScrollSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public ScrollSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // Curve x coordinates come from the screen width, not this view's width.
        baseWidth = AppState.screenWidth;

        accentPaint = new Paint();
        accentPaint.setColor(Color.parseColor("#fbb303"));
        accentPaint.setStyle(Paint.Style.FILL);

        darkPaint = new Paint();
        darkPaint.setColor(Color.parseColor("#5b637b"));
        darkPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#e3e3e3"));
        trackPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor("#5CAFE0"));
        dotPaint.setStyle(Paint.Style.FILL);

        thinArcPaint = new Paint();
        thinArcPaint.setColor(Color.parseColor("#3d4f82"));
        thinArcPaint.setStyle(Paint.Style.STROKE);
        thinArcPaint.setAntiAlias(true);
        thinArcPaint.setStrokeWidth(1f);


        thickTickPaint = new Paint();
        thickTickPaint.setColor(Color.parseColor("#3d4f82"));
        thickTickPaint.setStyle(Paint.Style.STROKE);
        thickTickPaint.setAntiAlias(true);
        thickTickPaint.setStrokeWidth(5f);

        tickPaint = new Paint();
        tickPaint.setColor(Color.parseColor("#3d4f82"));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(2f);

        items = new ArrayList<ModuleViewAncel>();
        touchYHistory = new ArrayList<Float>();

        speedPoints = new ArrayList<BeanViewPointYSpeed>();

        // Children are created in the constructor, so items is filled before the first onLayout
        // reads items.get(0).
        addModuleViews();
    }

    private void addModuleViews() {
        for (int i = 0; i < 11; i++) {

            // The value passed on is 1 through 10 for the first ten views and 0 for the eleventh.
            int dexIndex = i + 1;
            if (i == 10) {
                dexIndex = 0;
            }
            ModuleViewAncel newView = new ModuleViewAncel(this.getContext(), dexIndex);
            newView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dpToPx(context, 180f), ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(newView);
            items.add(newView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The LinearLayout pass runs first so children are measured; layoutChildren then overrides
        // where they sit.
        super.onLayout(changed, l, t, r, b);
        height = getHeight();

        leftBound = this.getWidth() * 0.1f;

        // Curve runs from (screen width, 10% of height) to (55% of width, bottom), with control
        // points (20% of width, 15% of height) and (-200, 65% of height), so it bows left past the
        // view's edge.
        startX = baseWidth;
        startY = (int) (height * 0.1);
        endX = (int) (baseWidth * 0.55);
        endY = height;
        controlX1 = (int) (baseWidth * 0.20);
        controlY1 = (int) (height * 0.15);
        controlX2 = -200;
        controlY2 = (int) (height * 0.65);

        layoutChildren();

        // All rows and bands are sized from the first child's height.
        itemHeight = items.get(0).getHeight();
        // Vertical centre of the child at curve position 0.625, the middle row; the dial is
        // centred on it.
        centerY = (int) (itemHeight * 0.5f + bezierY(0.625f));

        minY = centerY - this.getWidth() * 0.8f;
        maxY = centerY + this.getWidth() * 0.8f;

        /* Set compact mode if the padded rows overlap */
        compactMode = false;
        // Views taller than 1800 px get padding 55; nothing here sets it back to 40.
        if (height > 1800) {
            itemMargin = 55;
        }
        // Compact when the padded first row (t = 0.5) reaches into the padded second row (t =
        // 0.625); bands and hit areas then drop the padding.
        if ((bezierY(0.5f) + itemHeight + itemMargin < bezierY(0.625f) - itemMargin) == false) {
            compactMode = true;
        }

        // Example: with bezierY(0.5) = 500, bezierY(0.625) = 700, itemHeight 100 and margin 40,
        // the padded rows span 460–640 and 660–840, so gap is 20 and lowerTop is 700 + 100 + 40 +
        // 20 = 860.
        gap = Math.abs((bezierY(0.5f) + itemHeight + itemMargin) - (bezierY(0.625f) - itemMargin));
        lowerTop = bezierY(0.625f) + itemHeight + itemMargin + gap;
        // lowerBottom mirrors lowerTop around the centre of the row at t = 0.75: if bezierY(0.75)
        // = 900 that centre is 950, so lowerBottom = 860 + 2 × 90 = 1040.
        lowerBottom = lowerTop + 2 * ((bezierY(0.75f) + itemHeight * 0.5f) - lowerTop);
    }

    private void layoutChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Initial placement ignores offset, so child i sits at curve position i × 0.125; later
            // moves go through setX and setY in updateItemPositions.
            float off = i * SPLIT1 + 0.0f;
            float x = bezierX(off);
            float y = bezierY(off);
            int left = (int) x;
            int top = (int) y;
            int right = left + child.getMeasuredWidth();
            int bottom = top + child.getMeasuredHeight();
            child.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int[] colors = new int[]{Color.parseColor("#00000000"), Color.parseColor("#e3e3e3"), Color.parseColor("#00000000")};
        // Transparent at 5% of the width, light grey in between, transparent again at 50% and
        // clamped beyond, so the bands fade at both ends; the gradient is rebuilt on every draw.
        gradientShader = new LinearGradient(this.getWidth() * 0.05f, 0, this.getWidth() * 0.50f, 0, colors, null, Shader.TileMode.CLAMP);
        trackPaint.setShader(gradientShader);

        // Bands use the same bounds as hitTest, so the filled areas are the tappable ones.
        if (compactMode == false) {

            canvas.drawRect(this.getWidth() * 0.05f, bezierY(0.5f) - itemMargin, this.getWidth() * 0.6f, bezierY(0.5f) + itemHeight + itemMargin, trackPaint);
            canvas.drawRect(this.getWidth() * 0.05f, bezierY(0.625f) - itemMargin, this.getWidth() * 0.6f, bezierY(0.625f) + itemHeight + itemMargin, trackPaint);
            canvas.drawRect(this.getWidth() * 0.05f, lowerTop, this.getWidth() * 0.6f, lowerBottom, trackPaint);
        } else {
            canvas.drawRect(this.getWidth() * 0.05f, bezierY(0.5f), this.getWidth() * 0.6f, bezierY(0.5f) + itemHeight, trackPaint);
            canvas.drawRect(this.getWidth() * 0.05f, bezierY(0.625f), this.getWidth() * 0.6f, bezierY(0.625f) + itemHeight, trackPaint);
            canvas.drawRect(this.getWidth() * 0.05f, bezierY(0.75f), this.getWidth() * 0.6f, bezierY(0.75f) + itemHeight, trackPaint);
        }

        canvas.save();
        // Dial centre is 5% of the width past the right edge, at the middle row's height, so only
        // its left part shows.
        canvas.translate(this.getWidth(), centerY);

        canvas.translate(this.getWidth() * 0.05f, 0);

        canvas.drawCircle(0, 0, this.getWidth() * 0.1f, dotPaint);
        RectF oval = new RectF();
        oval.left = this.getWidth() * -0.25f;
        oval.top = this.getWidth() * -0.25f;
        oval.right = this.getWidth() * 0.25f;
        oval.bottom = this.getWidth() * 0.25f;
        canvas.drawArc(oval, 0, 100, false, thinArcPaint);
        canvas.drawArc(oval, 120, 50, false, thinArcPaint);
        canvas.drawArc(oval, 200, 20, false, thinArcPaint);

        canvas.drawCircle(0, 0, (int) (this.getWidth() * 0.4f), thickTickPaint);
        // The tick ring turns against the phase angle, a 0–30 degree value that repeats every item
        // step.
        float angle = phaseAngle(offset);
        // 12 major ticks 30 degrees apart, each followed by 5 minor ticks 6 degrees apart, so they
        // fill the full circle.
        for (int i = 0; i < 12; i++) {
            canvas.save();
            canvas.rotate(30 * i - angle);
            canvas.drawLine(this.getWidth() * 0.4f, 0, this.getWidth() * 0.35f, 0, thickTickPaint);
            for (int j = 0; j < 5; j++) {
                canvas.save();
                canvas.rotate(6 * j);
                canvas.drawLine(this.getWidth() * 0.4f, 0, this.getWidth() * 0.37f, 0, tickPaint);
                canvas.restore();
            }
            canvas.restore();
        }

//        将表盘微调的缓冲状态
        if (snapping) {
            // Once a snap has finished, the indicator dots below are drawn at their rest angles.
            angle = 0;
        }

        canvas.save();
        // 19 dark dots 15 degrees apart, starting at -135 degrees, cover 270 degrees and turn at
        // half the tick ring's rate.
        canvas.rotate(-135);
        canvas.rotate(-angle / 2);

        for (int i = 0; i < 19; i++) {
            canvas.save();
            canvas.rotate(15 * i);
            canvas.drawCircle(this.getWidth() * 0.5f, 0, smallRadius, darkPaint);
            canvas.restore();
        }
        canvas.restore();

        // Highlight dots point left at 180 degrees, with neighbours 30 degrees to either side;
        // their arrangement depends on the drag direction.
        if (scrollUp) {
            canvas.save();
            canvas.rotate(180);

            if (angle != 0) {
                canvas.rotate(-angle + 30);
            }

            canvas.drawCircle(this.getWidth() * 0.5f, 0, largeRadius, accentPaint);

            canvas.save();
            canvas.rotate(-45);
            if (angle != 0) {
                canvas.rotate(angle / 2 - 15);
            }
            canvas.drawCircle(this.getWidth() * 0.5f, 0, smallRadius, darkPaint);
            canvas.restore();

            canvas.save();
            canvas.rotate(30);

            if (angle != 0) {
                canvas.rotate(angle / 2 - 15);
                // Neighbour grows with the phase: at angle 15 its radius is 25 - 10 + 5 = 20, and
                // at 30 it reaches 25, the full large radius.
                canvas.drawCircle(this.getWidth() * 0.5f, 0, largeRadius - 10 + angle / 3, accentPaint);
            } else {
                canvas.drawCircle(this.getWidth() * 0.5f, 0, largeRadius, accentPaint);
            }

            canvas.restore();

            canvas.save();
            canvas.rotate(-30);
            canvas.drawCircle(this.getWidth() * 0.5f, 0, largeRadius, accentPaint);
            canvas.restore();

            canvas.restore();
        } else {
            canvas.save();
            canvas.rotate(180);

            canvas.rotate(-angle);

            canvas.drawCircle(this.getWidth() * 0.5f, 0, largeRadius, accentPaint);

            canvas.save();
            canvas.rotate(+30);
            canvas.drawCircle(this.getWidth() * 0.5f, 0, largeRadius, accentPaint);
            canvas.restore();

            canvas.save();
            canvas.rotate(-30);
            canvas.rotate(angle / 2);
            // Shrinks as the phase grows: radius 25 at angle 0, 20 at 15 and 15 at 30.
            canvas.drawCircle(this.getWidth() * 0.5f, 0, largeRadius - angle / 3, accentPaint);
            canvas.restore();

            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * Cubic Bezier in t, truncated to int; a child whose curve position is above 1 lands beyond
     * the end point.
     */
    private int bezierX(float t) {
        return (int) ((1 - t) * (1 - t) * (1 - t) * startX + 3 * controlX1 * t * (1 - t) * (1 - t) + 3 * controlX2 * t * t * (1 - t) + endX * t * t * t);
    }

    private int bezierY(float t) {
        return (int) ((1 - t) * (1 - t) * (1 - t) * startY + 3 * controlY1 * t * (1 - t) * (1 - t) + 3 * controlY2 * t * t * (1 - t) + endY * t * t * t);
    }

    // Update Item Positions
    public void updateItemPositions(float offset) {
        // Child i sits at offset + i × 0.125, wrapped into [0, 1.375] so the eleven children form
        // a loop.
        for (int i = 0; i < items.size(); i++) {
            View child = items.get(i);
            float off = offset + i * SPLIT1;

            // Example: offset 0.5 puts child 10 at 1.75, above 1.375, so it moves back to 0.375.
            if (off > 1 + SPLIT) {
                off = off - items.size() * SPLIT1;
            }

            if (off < 0) {
                off = off + items.size() * SPLIT1;
            }

            float x = bezierX(off);// 获取此次偏移下的x坐标
            float y = bezierY(off);// 获取此次偏移下的y坐标
            child.setX(x);
            child.setY(y);
        }
        postInvalidate();
    }

    // Hit Test
    private int hitTest(float x, float y) {
        // Returns 1, 2 or 3 for the band containing the point and 0 otherwise; where bands
        // overlap, the earlier band wins.
        if (compactMode == false) {
            if ((x >= this.getWidth() * 0.05f) && (x <= this.getWidth() * 0.6f)) {
                if ((y >= bezierY(0.5f) - itemMargin) && (y <= bezierY(0.5f) + itemHeight + itemMargin))
                    return 1;
                else if ((y >= bezierY(0.625f) - itemMargin) && (y <= bezierY(0.625f) + itemHeight + itemMargin))
                    return 2;

                    // 在下面元素中
                else if ((y >= lowerTop) && (y <= lowerBottom))
                    return 3;
                else
                    return 0;
            }
        } else {
            if ((x >= this.getWidth() * 0.05f) && (x <= this.getWidth() * 0.6f)) {
                if ((y >= bezierY(0.5f)) && (y <= bezierY(0.5f) + itemHeight))
                    return 1;
                else if ((y >= bezierY(0.625f)) && (y <= bezierY(0.625f) + itemHeight))
                    return 2;

                    // 在下面元素中
                else if ((y >= bezierY(0.75f)) && (y <= bezierY(0.75f) + itemHeight))
                    return 3;
                else
                    return 0;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // This first switch runs before the dial-region check below, so presses and releases
        // anywhere in the view are handled here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isAnimating == false) {
                    touchHeld = true;
                    pressX = x;
                    pressY = y;

                    topIndex = -1;
                    midIndex = -1;
                    bottomIndex = -1;


                    // Records which child sits within 150 px of each row's top; if several
                    // qualify, the last one in items wins.
                    for (int i = 0; i < items.size(); i++) {
                        ModuleViewAncel child = (ModuleViewAncel) items.get(i);
                        if (Math.abs(child.getY() - bezierY(0.5f)) < 150)
                            topIndex = child.getI();
                        if (Math.abs(child.getY() - bezierY(0.625f)) < 150)
                            midIndex = child.getI();
                        if (Math.abs(child.getY() - bezierY(0.75f)) < 150)
                            bottomIndex = child.getI();
                    }
                    // When the middle row shows item 2, the top row reports item 1
                    if (midIndex == 2) {
                        topIndex = 1;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchHeld) {
                    touchHeld = false;
                    // A click needs press and release in the same non-zero band and a listener; it
                    // reports the value recorded at ACTION_DOWN, not where children are now.
                    int pressedRow = hitTest(pressX, pressY);
                    if (pressedRow != 0 && pressedRow == hitTest(x, y) && onItemClickListener != null) {
                        switch (pressedRow) {
                            case 1:
                                onItemClickListener.onItemClick(topIndex);
                                break;
                            case 2:
                                onItemClickListener.onItemClick(midIndex);
                                break;
                            case 3:
                                onItemClickListener.onItemClick(bottomIndex);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Commits the drag so the animator and the next gesture start from here;
                // clampOffset wraps offset and shifts accumulatedOffset by the same cycles.
                accumulatedOffset += (y - downY) / (this.getHeight() * 1.0f);
                clampOffset();
                // Set on every release, a tap included; the slow path then glides to the nearest
                // slot.
                isAnimating = true;
                boolean direction = false;
                // direction is true when the last recorded y is above the first, meaning the
                // finger moved up and the target lies at a lower offset.
                if (touchYHistory.size() > 1) {
                    if (touchYHistory.get(touchYHistory.size() - 1) - touchYHistory.get(0) < 0){
                        direction = true;
                    }
                }

                float target;
                boolean fastScroll = false;
                boolean slowScroll = false;

                float diff = 0;
                // With no recorded moves the get throws, diff stays 0, and the release takes the
                // slow path.
                try {
                    diff = Math.abs(touchYHistory.get(touchYHistory.size() - 1) - touchYHistory.get(0));// 这个是屏幕实际滑动坐标(跟表盘转几度没有任何关系！！！！)
                } catch (Exception e) {
                }

                // Fast scroll
                if (diff > 100) {
                    fastScroll = true;
                }

                // Example: an upward fling of 200 px gives target = accumulatedOffset - 0.5, four
                // item steps; above 250 px the animation runs 180 frames instead of 130.
                if (fastScroll) {
                    if (direction) {
                        target = accumulatedOffset - diff / 400.0f;
                    } else {
                        target = accumulatedOffset + diff / 400.0f;
                    }
                    if (diff > 250) {
                        slowScroll = true;
                    }
                }
                // Slow scroll
                else {
                    // Slow path: target is the nearest slot, a multiple of 0.125 within one cycle.
                    target = snapOffset(accumulatedOffset);
                }

                snapping = false;

                // New animation
                if (fastScroll) {
                    post(animator = new ScrollAnimator(target, direction, fastScroll, slowScroll, 0));
                    break;
                }

                post(animator = new ScrollAnimator(target, direction, fastScroll, false, 0));
                break;
        }

        // Touches farther from the dial centre than the middle row's left edge get the default
        // handling, so moves there do not scroll and presses there do not stop an animation.
        if (Math.pow(getWidth() * 1.05 - x, 2) + Math.pow(Math.abs(centerY - y), 2)
                > Math.pow(getWidth() * 1.05 - bezierX(0.625f), 2)) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                offset = (y - downY) / (this.getHeight() * 1.0f);
                offset += accumulatedOffset;
                clampOffset();

                updateItemPositions(offset);

                // Sliding window of five samples for the fling estimate on release.
                if (touchYHistory.size() == 5) {
                    touchYHistory.remove(0);
                }
                touchYHistory.add(y);

                // Compared with the press position, since lastTouchY is set only on ACTION_DOWN.
                if (y - lastTouchY > 0) {
                    scrollUp = false;
                } else {
                    scrollUp = true;
                }

                break;

            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;

                // Stops a running animation at its current offset; removing the callback keeps the
                // pending frame from firing.
                if(isAnimating) {
                    isAnimating = false;
                    removeCallbacks(animator);
                }

                touchYHistory.clear();

                lastTouchY = y;

                snapping = false;
                break;
        }

        return true;
    }


    // Snap offset to nearest interval
    private float snapOffset(float offset) {

        // Reduce offset to a value between 0 and SPLIT_HALF
        while (offset < 0) {
            offset += SPLIT_HALF;
        }
        while (offset > SPLIT_HALF) {
            offset -= SPLIT_HALF;
        }
        // Example: 0.43 gives n = 3; 0.375 is 0.055 away and 0.5 is 0.07 away, so the result is
        // 0.375.
        int n = (int) (offset / 0.125f);
        if (Math.abs(n * 0.125f - offset) > Math.abs((n + 1) * 0.125f - offset)) {
            n = n + 1;
        }
        offset = n * 0.125f;
        return offset;
    }

//    按照指定规则调整位移
    private void clampOffset() {

        // Vibrates once each time offset enters a different item step, measured before the wrap
        // below.
        if (lastStep != (int) (offset / SPLIT1)) {
            lastStep = (int) (offset / SPLIT1);
            vibrate2();
        }

        // Both values move by whole cycles together, so the drag delta between them survives while
        // offset stays within [0, 1.375].
        while (offset < 0) {
            offset += SPLIT_HALF;
            accumulatedOffset += SPLIT_HALF;
        }

        while (offset > SPLIT_HALF) {
            offset -= SPLIT_HALF;
            accumulatedOffset -= SPLIT_HALF;
        }
    }

    public void setIsConnect(boolean isConnect) {

        for (int i = 0; i < items.size(); i++) {
            ModuleViewAncel child = (ModuleViewAncel) items.get(i);
            child.setConnectedVisible(isConnect);
        }
        // Cancels any running animation and glides to the slot nearest accumulatedOffset; with the
        // fling flag false, the animator takes its 30-frame linear path.
        removeCallbacks(animator);
        isAnimating = true;
        float temp = accumulatedOffset;
        post(animator = new ScrollAnimator(snapOffset(temp), true, false, true, 0));
    }


    /**
     * Item step last seen by clampOffset; starts at 0.
     */
    private int lastStep = 0;

    private void vibrate2() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // 40 ms pulse; the system service is looked up on every call.
        vibrator.vibrate(40);
    }

    /**
     * One animation, reposted every 15 ms on this view: a fling eases over 130 or 180 frames,
     * other moves take 30 equal steps, and a final frame lands exactly on rB.
     */
    private class ScrollAnimator implements Runnable {
        private float step = 0.0f;
        private int outTime = 50;
        private float rB = 0;
        private boolean isNew;
        private int TIME;
        private ArrayList<Float> trace;

        /**
         * r is the target, costate marks an upward move, state selects the fling path and init its
         * longer 180-frame duration.
         */
        public ScrollAnimator(float r, boolean costate, boolean state, boolean init, float extra) {
            isNew = false;
            TIME = 130;
            isNew = state;
            trace = new ArrayList<Float>();
            if (state) {
                // Fling targets are cut to a multiple of 0.125 toward zero, e.g. 0.43 becomes
                // 0.375; rB keeps that value as the landing point.
                r = (r - r % SPLIT1);
                rB = r;
                if (init) {
                    outTime = 180;
                    TIME = 180;
                } else {
                    outTime = 130;
                    TIME = 130;
                }
                if (costate) {
                    // Lowers r by whole cycles until it is at or below offset, so an upward fling
                    // always moves offset down.
                    while (r > offset) { // 这部分是让本次移动到一个保证向前转的点
                        r -= SPLIT_HALF;
                    }
                }
                step = Math.abs(offset - r) / outTime;
                if (costate) {
                    step *= -1;
                }
                for (int i = 0; i < outTime; i++) {
                    // Steps fall linearly from 2 × step to near 0 and sum to step × (TIME + 1), so
                    // the fling decelerates and covers about |offset - r| plus one average step.
                    trace.add(-2 * step * i / TIME + 2 * step);
                }
            } else {
                rB = r;
                outTime = 30;
                // Linear glide: 30 equal steps whose sign points from offset toward r.
                step = Math.abs(r - (offset)) / outTime;
                if (offset - r > 0) {
                    step *= -1;
                }
            }
        }

        @Override
        public void run() {
            // A cancelled or finished animation stops here without reposting.
            if (isAnimating == false) {
                return;
            }
            if (outTime != 0) {
                if (!isNew) {
                    offset = offset + step;
                    accumulatedOffset = accumulatedOffset + step;
                } else {
                    // TIME - outTime counts 0, 1, … up to TIME - 1, walking through trace in
                    // order.
                    offset += trace.get(TIME - outTime);
                    accumulatedOffset += trace.get(TIME - outTime);
                }
                postDelayed(this, 15);
                clampOffset();
                updateItemPositions(offset);
                outTime--;
            } else {
                // Final frame: both offsets snap to rB and snapping is set for onDraw; the repost
                // that follows returns at once because isAnimating is now false.
                offset = rB;
                accumulatedOffset = rB;
                clampOffset();
                isAnimating = false;
                snapping = true;
                postDelayed(this, 15);
                updateItemPositions(offset);
            }
        }

    }

    public interface OnItemClickListener {

        void onItemClick(int index);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 获取转盘的指示角度
     */
    private float phaseAngle(float offsetIn) {
        float offset = offsetIn;
        float angle = 0;
        while (offset < 0) {
            offset += SPLIT_HALF;
        }
        while (offset > SPLIT_HALF) {
            offset -= SPLIT_HALF;
        }

        // Phase within one item step, scaled so 0.125 maps to 30 degrees; e.g. offset 0.1875
        // leaves 0.0625, giving 15 degrees.
        angle = (offset % SPLIT1) * 30 * 8;
        return angle;
    }

    private ArrayList<BeanViewPointYSpeed> speedPoints;
}
