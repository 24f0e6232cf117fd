/*
 * Arranges ModuleView children on a circle around this view's center, draws a tick ring with
 * highlight dots, and turns the whole group with touch drags and flings. dispatchTouchEvent turns
 * each move into an angle step that adds to rotationAngle. getCheck then rotates this view by that
 * angle and counter-rotates each child so the icons stay upright, while onDraw turns its canvas
 * back and shows motion through arcOffset. On release a FlingTask reposts itself every 15 ms: it
 * first coasts and slows, then steps to a snap angle chosen by getSnapTarget or
 * getNearestSnapAngle. rotationAngle, flinging, settled and rotatingForward are shared by the
 * touch path, the task and the drawing code, and the first onLayout must run before any touch,
 * since it fixes the child positions and viewSize.
 */
package telmeno.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garnemex.bd310.R;
import com.telmeno.util.LogUtils;
import com.telmeno.util.NumberParser;
import com.telmeno.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Children are added once in the constructor and positioned once on the first layout; after that
 * only their rotation, alpha and LayoutParams change.
 */
public class RingViewHalf extends ViewGroup {
    /**
     * Phase values for FlingTask: free coasting, snapping to the nearest icon angle, and snapping
     * to the next icon angle in the direction of motion; the switch in run tests the same numbers
     * as the literals 0, 1 and 2.
     */
    private final int TYPE_LAZYFLING = 0;
    private final int TYPE_BESTMATCH = 1;
    private final int TYPE_MATCH = 2;
    //图标完全显示的角度范围
    private static final int MARGIN_ANGLE = 50;

    /**
     * True while a FlingTask is stepping; a press during that time removes the task and stops the
     * event there, and a release while it is true posts no new task.
     */
    private boolean flinging = false;
    /**
     * Last touch point; each move replaces it, so angleOf compares only consecutive points and
     * every move adds just its own angle step.
     */
    private float downX;
    private float downY;
    private Context context;
    /**
     * Degrees added to every child's angle in layoutIcons, read from styled attribute index 1.
     */
    private int startOffset;
    private int iconCount;
    /**
     * Time of the last press, used at release to turn dragDelta into degrees per second.
     */
    private long downTime;
    private boolean laidOut = false;// 防止多次layout
    /**
     * One entry per child: populateIcons adds one ModuleView for each id, and layoutIcons spaces
     * the children by 360 divided by this size.
     */
    private List<Integer> iconResIds = new ArrayList<Integer>();
    /**
     * The same ModuleView objects as the children, in the order they were added, so setIsConnect
     * can index them by position.
     */
    private ArrayList<ModuleView> moduleViews = new ArrayList<ModuleView>();
    private int centerIconIndex;//记录滑动过程中图标的状态
    private float radiusRatio = 0.2f;//绘制四点的半径和viewsize的比例
    private float highlightRadius = 20f;//高亮部分半径(后边会用比例来跟高亮部分半径做比较)
    private float dotRadius = 10f;//四点的半径
    private float dotRadiusCurrent = 10f;//正在变小的点半径
    private int arcOffset = 0;//绘制的圆心角
    private Paint accentPaint;//主体颜色
    private Paint dotPaint;//四点颜色
    private Paint grayPaint;//灰色圆心角颜色
    private Paint ringPaint;//外围圆环颜色
    private Paint tickPaint;//外围圆环刻度线颜色
    private Paint arcPaint;//内部圆弧颜色

    private int rotationAngle = 0;//默认滑动角度
    private boolean autoRotate;
    private boolean snapEnabled = true;
    /**
     * Set from getWidth on the first layout only; angleOf and quadrantOf take viewSize / 2 as the
     * center on both axes, so before that layout they measure from the top-left corner.
     */
    private int viewSize;//水平方向的size

    /**
     * Positions recorded by layoutIcons for children 0, 1 and 10; icon0Bottom holds child 0's
     * vertical center.
     */
    private float icon0Bottom = 0f;
    private float icon1X = 0f;
    private float icon1Y = 0f;
    private float lastIconX = 0f;

    private float icon10Gap = 0f;
    private float icon10X = 0f;
    private float icon10Y = 0f;
    private float icon0X = 0f;
    private float icon0Y = 0f;
    private float icon1LayoutX = 0f;
    private float icon1LayoutY = 0f;

    /**
     * Degrees per second that the release speed must exceed for a free fling; attribute index 5,
     * default 0, so with the default any nonzero drag speed flings.
     */
    private int flingMinVelocity;

    /**
     * Signed sum of the angle steps since the last press, in degrees; its sign sets
     * rotatingForward, and divided by the press time it gives the release velocity.
     */
    private float dragDelta;
    /**
     * The most recently posted task, held so that a press can remove its pending callback.
     */
    private FlingTask flingTask;
    /**
     * Set in layoutIcons to the first child's measured width plus the dp margin; half of it is
     * taken off the layout radius and also serves as the horizontal center of selectRect.
     */
    private int centerOffset;
    /**
     * Margin in dp added into centerOffset; attribute index 2, default 40.
     */
    private int iconMargin;

    /**
     * Screen rectangle of one icon cell, filled lazily on the first refreshIcons call; a rectangle
     * whose left and top are both 0 counts as not yet computed and is built again on each call.
     */
    private Rect selectRect = new Rect();
    /**
     * Icon cell size in dp, converted with NumberParser.dpToPx for every child's LayoutParams and
     * for selectRect.
     */
    private float iconWidth = 180;
    private float iconHeight = 60;
    private float tickLengthRatio = 0.07f;
    private float labelRatio = 0.2f;
    private float labelSize = 20.5f;
    private OnIconSelectedListener iconSelectedListener;
    private OnItemClickListener itemClickListener;
    private boolean clickEnabled = true;
    private boolean rotatingForward = false;//是否是正转
    private boolean settled = false;//是否已对齐停止
    /**
     * Read together with the argument of setIsConnect to choose one of four flashlight states for
     * child 10; this class never assigns it.
     */
    private boolean connected = false;

    /**
     * Builds the paints, reads the styled attributes, collects the icon ids and adds one child per
     * id, so the children exist before any measure or layout.
     */
    public RingViewHalf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // A ViewGroup skips onDraw unless told otherwise; the ring is drawn there.
        setWillNotDraw(false);
        accentPaint = new Paint();
        accentPaint.setColor(Color.parseColor("#fbb303"));
        accentPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor("#5b637b"));
        dotPaint.setStyle(Paint.Style.FILL);

        grayPaint = new Paint();
        grayPaint.setColor(Color.parseColor("#e3e3e3"));
        grayPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setColor(Color.parseColor("#3d4f82"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(5f);

        tickPaint = new Paint();
        tickPaint.setColor(Color.parseColor("#3d4f82"));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(2f);

        arcPaint = new Paint();
        arcPaint.setColor(Color.parseColor("#3d4f82"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(1f);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ringview_half, 0, 0);

        // Attributes are read by raw position in R.styleable.ringview_half: 0 autoRotate, 1
        // startOffset, 2 iconMargin, 3 snapEnabled, 4 icon array, 5 flingMinVelocity, 6 iconCount,
        // so each number must match the order of that array.
        flingMinVelocity = a.getInteger(5, 0);
        iconCount = a.getInteger(6, 3);
        startOffset = a.getInteger(1, 0);
        iconMargin = a.getInteger(2, 40);
        autoRotate = a.getBoolean(0, true);
        snapEnabled = a.getBoolean(3, true);
        int arrayId = a.getResourceId(4, 0);
        // Without an icon array (id 0) there is nothing to obtain, and the fallback below applies.
        TypedArray ar = arrayId != 0 ? context.getResources().obtainTypedArray(arrayId) : null;
        int len = ar != null ? ar.length() : 0;
        // An empty or absent array falls back to three launcher icons, which gives three children
        // spaced 120 degrees apart.
        if (len > 0) {
            for (int i = 0; i < len; i++)
                iconResIds.add(ar.getResourceId(i, 0));
        } else {
            iconResIds.add(R.mipmap.ic_launcher);
            iconResIds.add(R.mipmap.ic_launcher);
            iconResIds.add(R.mipmap.ic_launcher);
        }
        if (ar != null) ar.recycle();
        a.recycle();

        // 初始化坐标
        int[] location = new int[2];
        getLocationInWindow(location);

        // Needs iconResIds filled first, since it creates exactly one child per entry.
        populateIcons();//填充图标
    }

    public RingViewHalf(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public RingViewHalf(Context context) {
        this(context, null, 0);
        this.context = context;
    }

    /**
     * Children are positioned only on the first pass; later layouts, even after a size change,
     * keep the first positions and the first viewSize.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (!laidOut) {
            layoutIcons();
            viewSize = getWidth();
            laidOut = true;
        }
    }

    /**
     * The children are measured here so that layoutIcons can read child 0's measured width when it
     * computes centerOffset.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            child.getMeasuredWidth();
        }
    }

    /**
     * Places each child's center on a circle around (side / 2, side / 2), where side is the
     * smaller of width and height. The radius is half the side minus half of centerOffset: with
     * side 1080, a first child 540 wide and a margin that converts to 330 px, centerOffset is 870
     * and the radius is 540 - 435 = 105.
     */
    private void layoutIcons() {
        int cellWidth;
        float cellAngle;
        float dampRatio;
        int realWidth = getWidth();
        int realHeight = getHeight();

        // Squares the area on the smaller side so the circle fits; 1080 by 800 becomes 800 by 800.
        if (realWidth != realHeight)
            realWidth = realHeight = Math.min(realWidth, realHeight);

        // Screens up to 720 wide add 55 dp on top of the icon margin, wider screens add 70 dp.
        if (ScreenUtil.getScreenWidth(getContext()) <= 720) {
            dampRatio = 55;
        } else {
            dampRatio = 70;
        }
        cellWidth = (realWidth / 2);

        centerOffset = getChildAt(0).getMeasuredWidth() + NumberParser.dpToPx(getContext(), (dampRatio + iconMargin));
        int radius = cellWidth - centerOffset / 2;
        // The x,y position for the center of this view
        final int xCenter = cellWidth;
        final int yCenter = realHeight / 2;

        // Loop through and layout the cells
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits at 360 / count * (i + 1) + startOffset degrees, with 0 pointing right
            // and angles growing clockwise because screen y points down; three children with
            // offset 0 land at 120, 240 and 360.
            cellAngle = (float) (360.0 / iconResIds.size() * (i + 1) + startOffset);
            float childLeftPos = (float) (xCenter + Math.cos(cellAngle * Math.PI / 180) * radius) - child.getMeasuredWidth() / 2;
            float childTopPos = (float) (yCenter + radius * Math.sin(cellAngle * Math.PI / 180)) - child.getMeasuredHeight() / 2;

            if (i == 0) {
                icon0Bottom = childTopPos + child.getMeasuredHeight() / 2;
                icon0X = childLeftPos;
                icon0Y = childTopPos;
            } else if (i == 1) {
                icon1X = childLeftPos;
                // Mirrors child 1's top across child 0's center line: with a center of 500, a top
                // of 600 and a height of 60 this gives 1000 - 600 - 60 = 340.
                icon1Y = icon0Bottom * 2 - childTopPos - child.getMeasuredHeight();
                icon1LayoutX = childLeftPos;
                icon1LayoutY = childTopPos;
            }
            // Reached only with at least eleven children; icon10Gap is the vertical distance from
            // the mirrored top of child 1 to the top of child 10.
            if (i == 10) {
                icon10X = childLeftPos;
                icon10Y = childTopPos;
                icon10Gap = icon10Y - icon1Y;
            }
            // Positions are truncated to whole pixels, while the measured size is kept as it is.
            int left = (int) childLeftPos;
            int top = (int) childTopPos;

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            child.layout(left, top, left + width, top + height);
        }
    }

    /**
     * Creates the children in id order, passing each ModuleView its index. Children 0, 1 and 10
     * start opaque and the rest at 0.25 alpha, which matches what refreshIcons gives at rotation 0
     * with eleven children.
     */
    private void populateIcons() {
        LayoutParams iconParams;
        for (int i = 1; i < iconResIds.size() + 1; i++) {
            // A final copy of the loop index for the listener, which reports j - 1, the child's
            // own index.
            final int j = i;
            final ModuleView tmpModuleView = new ModuleView(getContext(), i - 1);

            if (i == 1 || i == 2 || i == 11) {
                tmpModuleView.setAlpha(1.0f);
                iconParams = new LayoutParams(NumberParser.dpToPx(getContext(), iconWidth), NumberParser.dpToPx(getContext(), iconHeight));
            } else {
                tmpModuleView.setAlpha(0.25f);
                iconParams = new LayoutParams(NumberParser.dpToPx(getContext(), iconWidth), NumberParser.dpToPx(getContext(), iconHeight));
            }
            tmpModuleView.setLayoutParams(iconParams);
            tmpModuleView.setOnClickListener(new OnClickListener() {
                public void onClick(View v1) {
                    // An item click reaches the listener only when clickEnabled is set and a
                    // listener is registered.
                    if (clickEnabled && itemClickListener != null)
                        itemClickListener.onItemClick(v1, j - 1);
                }
            });

            addView(tmpModuleView);
            moduleViews.add(tmpModuleView);
        }

        // Registering a listener also marks this view itself as clickable.
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                boolean enabled = clickEnabled;
            }
        });
    }

    /**
     * Sees every event before the children and still passes it on at the end, so a drag turns the
     * ring while a tap can reach an icon; the two early returns stop dispatch for that single
     * event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                downTime = System.currentTimeMillis();
                dragDelta = 0;
                // A press during a fling only stops it and goes no further; because flinging is
                // now false, the next release posts a snap.
                if (flinging) {
                    removeCallbacks(flingTask);
                    flinging = false;
                    return true;
                }
                // Clearing settled lets onDraw show the partial tick shift again, and the stored
                // center index becomes the baseline for vibrateOnIconChange.
                settled = false;
                centerIconIndex = getCenterIconByStartAngle();
                break;

            case MotionEvent.ACTION_UP:
                // Degrees per second over the whole press: a 30 degree drag in 200 ms gives 150.
                float velocity = dragDelta * 1000.0f / (System.currentTimeMillis() - downTime);
                // A fast release starts a slowing fling and is not passed to the children, so it
                // cannot also click an icon.
                if (Math.abs(velocity) > flingMinVelocity && !flinging) {
                    flingTask = new FlingTask(velocity);
                    post(flingTask);
                    return true;
                }
                // A slow release still snaps: a velocity of 1 is below 60, so FlingTask starts
                // directly in the nearest-angle phase.
                if (!flinging) {
                    flingTask = new FlingTask(1f);
                    post(flingTask);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // angleOf gives only -90 to 90 degrees from the vertical offset, so quadrantOf
                // decides the sign. On the right half the angle grows as the finger moves down, a
                // clockwise turn; on the left half moving down turns counterclockwise, so the
                // difference is reversed. Either way a clockwise drag increases rotationAngle, and
                // a move from (100, 0) to (100, 100) relative to the center adds 45.
                float moveDownAngle = angleOf(downX, downY);
                float moveNewAngle = angleOf(x, y);
                //根据坐标点位置，判断顺时针(负数)和逆时针(正数)
                if (quadrantOf(x, y) == 1 || quadrantOf(x, y) == 4) {
                    // rotationAngle is truncated to whole degrees at each step while dragDelta
                    // keeps the fraction, so many sub-degree moves can add to dragDelta and leave
                    // rotationAngle unchanged.
                    rotationAngle = (int) (rotationAngle + (moveNewAngle - moveDownAngle));
                    dragDelta = dragDelta + (moveNewAngle - moveDownAngle);
                } else {
                    rotationAngle = (int) (rotationAngle + (moveDownAngle - moveNewAngle));
                    dragDelta = dragDelta + (moveDownAngle - moveNewAngle);
                }
                // The direction comes from the total since the press, not from this step, and it
                // selects which highlight animation drawDots plays.
                if (dragDelta > 0) {
                    rotatingForward = true;
                } else {
                    rotatingForward = false;
                }
                // The next move turns the wheel only by its own step.
                downX = x;
                downY = y;
                // Applies the new angle to this view and its children, then buzzes if the drag has
                // crossed into another icon's range.
                getCheck();
                vibrateOnIconChange();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Angle whose sine is the vertical offset divided by the distance from (viewSize / 2, viewSize
     * / 2), in degrees from -90 to 90: a point 50 right and 50 below gives a sine of about 0.707
     * and so 45. Mirror points left and right of center give the same value, and at the exact
     * center the distance is 0 and the result is NaN.
     */
    private float angleOf(float x, float y) {
        double x0 = x - viewSize / 2.0;
        double y0 = y - viewSize / 2.0;
        double r = Math.hypot(x0, y0);
        double sin = y0 / r;
        return (float) (Math.asin(sin) * 180.0 / Math.PI);
    }

    /**
     * Screen quadrant of a point: 1 upper right, 2 upper left, 3 lower left, 4 lower right; a
     * point on the vertical center line counts as right and one on the horizontal line counts as
     * lower.
     */
    private int quadrantOf(float x, float y) {
        int x0 = (int) (x - viewSize / 2);
        int y0 = (int) (y - viewSize / 2);
        if (x0 >= 0) {
            return y0 >= 0 ? 4 : 1;
        } else {
            return y0 >= 0 ? 3 : 2;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * An icon-sized box in screen coordinates, centered at half of centerOffset from the view's
     * left edge and at half of the view's height.
     */
    private void getSelectIconReft() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        selectRect.left = location[0] + centerOffset / 2 - NumberParser.dpToPx(getContext(), iconWidth) / 2;
        selectRect.top = location[1] + getHeight() / 2 - NumberParser.dpToPx(getContext(), iconHeight) / 2;
        selectRect.right = location[0] + centerOffset / 2 + NumberParser.dpToPx(getContext(), iconWidth) / 2;
        selectRect.bottom = location[1] + getHeight() / 2 + NumberParser.dpToPx(getContext(), iconHeight) / 2;
    }

    /**
     * The listener receives the clicked child and its index.
     */
    public void setOnItemClick(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnIconSelectedListener(OnIconSelectedListener listener) {
        iconSelectedListener = listener;
    }

    /**
     * Draws on a canvas whose origin is the view center; the -1 factors negate each point so that
     * 0 degrees points left. Major ticks from 0.15 to 0.12 of the width sit at arcOffset and at
     * arcOffset plus or minus 32, 64 and 96, and each is followed by four minor ticks every 6.4
     * degrees, which split the 32 degree gap into five. With arcOffset 10 the major ticks fall at
     * 10, 42, 74, 106, -22, -54 and -86.
     */
    private void drawRing(Canvas paramCanvas) {

        paramCanvas.drawCircle(0, 0, (int) (getWidth() * 0.15), ringPaint);

        //画刻度条
        for (int i = 0; i < 4; i++) {
            // The center tick is drawn once; each of the other three steps draws a mirrored pair
            // on both sides of it.
            if (i == 0) {
                paramCanvas.drawLine((float) (getWidth() * 0.15f * -1 * Math.cos(arcOffset * Math.PI / 180)),
                        (float) (getWidth() * 0.15f * -1 * Math.sin(arcOffset * Math.PI / 180)),
                        (float) (getWidth() * 0.12f * -1 * Math.cos(arcOffset * Math.PI / 180)),
                        (float) (getWidth() * 0.12f * -1 * Math.sin(arcOffset * Math.PI / 180)),
                        ringPaint);
                for (int j = 1; j < 5; j++) {

                    paramCanvas.drawLine((float) (getWidth() * 0.15f * -1
                                    * Math.cos((arcOffset + j * 6.4) * Math.PI / 180)),
                            (float) (getWidth() * 0.15f * -1
                                    * Math.sin((arcOffset + j * 6.4) * Math.PI / 180)),
                            (float) (getWidth() * 0.135f * -1
                                    * Math.cos((arcOffset + j * 6.4) * Math.PI / 180)),
                            (float) (getWidth() * 0.135f * -1
                                    * Math
                                    .sin((arcOffset + j * 6.4) * Math.PI / 180)),
                            tickPaint);
                }
            } else {
                paramCanvas.drawLine((float) (getWidth() * 0.15f * -1
                                * Math.cos((arcOffset + i * 32) * Math.PI / 180)),
                        (float) (getWidth() * 0.15f * -1
                                * Math
                                .sin((arcOffset + i * 32) * Math.PI / 180)),
                        (float) (getWidth() * 0.12f * -1
                                * Math.cos((arcOffset + i * 32) * Math.PI / 180)),
                        (float) (getWidth() * 0.12f * -1
                                * Math
                                .sin((arcOffset + i * 32) * Math.PI / 180)),
                        ringPaint);
                paramCanvas.drawLine((float) (getWidth() * 0.15f * -1
                                * Math.cos((arcOffset - i * 32) * Math.PI / 180)),
                        (float) (getWidth() * 0.15f * -1
                                * Math
                                .sin((arcOffset - i * 32) * Math.PI / 180)),
                        (float) (getWidth() * 0.12f * -1
                                * Math.cos((arcOffset - i * 32) * Math.PI / 180)),
                        (float) (getWidth() * 0.12f * -1
                                * Math
                                .sin((arcOffset - i * 32) * Math.PI / 180)),
                        ringPaint);
                for (int j = 1; j < 5; j++) {
                    paramCanvas.drawLine((float) (getWidth() * 0.15f * -1
                                    * Math
                                    .cos((arcOffset + i * 32 + j * 6.4) * Math.PI / 180)),
                            (float) (getWidth() * 0.15f * -1
                                    * Math
                                    .sin((arcOffset + i * 32 + j * 6.4) * Math.PI / 180)),
                            (float) (getWidth() * 0.135f * -1
                                    * Math
                                    .cos((arcOffset + i * 32 + j * 6.4) * Math.PI / 180)),
                            (float) (getWidth() * 0.135f * -1
                                    * Math
                                    .sin((arcOffset + i * 32 + j * 6.4) * Math.PI / 180)), tickPaint);

                    paramCanvas.drawLine((float) (getWidth() * 0.15f * -1
                                    * Math
                                    .cos((arcOffset - i * 32 + j * 6.4) * Math.PI / 180)),
                            (float) (getWidth() * 0.15f * -1
                                    * Math
                                    .sin((arcOffset - i * 32 + j * 6.4) * Math.PI / 180)),
                            (float) (getWidth() * 0.135f * -1
                                    * Math
                                    .cos((arcOffset - i * 32 + j * 6.4) * Math.PI / 180)),
                            (float) (getWidth() * 0.135f * -1
                                    * Math
                                    .sin((arcOffset - i * 32 + j * 6.4) * Math.PI / 180)), tickPaint);
                }
            }
        }
    }

    /**
     * The three arcs, with gaps from 100 to 130 and from 190 to 270 degrees, are drawn before the
     * canvas rotation, so they turn with the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);

        // 外层扇形
        canvas.drawArc(getWidth() * -0.09f, getWidth() * -0.09f, getWidth() * 0.09f, getWidth() * 0.09f, 0, 100,
                false, arcPaint);
        canvas.drawArc(getWidth() * -0.09f, getWidth() * -0.09f, getWidth() * 0.09f, getWidth() * 0.09f, 130, 60,
                false, arcPaint);
        canvas.drawArc(getWidth() * -0.09f, getWidth() * -0.09f, getWidth() * 0.09f, getWidth() * 0.09f, 270, 90,
                false, arcPaint);

        // getCheck rotates this whole view by rotationAngle; turning the canvas back by the same
        // amount keeps the ring and dots in screen orientation, so only arcOffset moves them.
        canvas.rotate(360 - rotationAngle);// 旋转角度，画布跟着旋转
        // arcOffset is the rotation within one 32 degree tick gap, in (-32, 32) with the sign of
        // rotationAngle because Java's remainder keeps the sign: 75 gives 11 and -75 gives -11.
        // Taking the remainder by 360 first matters because 360 is not a multiple of 32: 400 gives
        // 8, not 16.
        arcOffset = rotationAngle;
        arcOffset = arcOffset % 360;
        arcOffset = arcOffset % 32;

        // After a snap the ticks and dots go back to their rest positions, whatever the remainder
        // of the snap angle.
        if (settled == true) {
            arcOffset = 0;
        }
        drawRing(canvas);
        drawDots(canvas);
        canvas.restore();
    }

    /**
     * Dots lie on a circle of radiusRatio times the width, with 0 degrees pointing left as in
     * drawRing. At rest three accent dots sit at 0 and plus or minus 32 degrees, and four gray
     * dots at plus or minus 64 and 96. While turning, two accent dots move with arcOffset 32
     * degrees apart, and the fixed accent dot they leave shrinks with the remaining gap: going
     * forward with arcOffset 8, the dot at 32 has radius 20 * 24 / 32 = 15.
     */
    private void drawDots(Canvas paramCanvas) {
        if (arcOffset != 0) {
            if (rotatingForward) {

                float radius = highlightRadius * Math.abs(32 - Math.abs(arcOffset)) / 32f;
                if (radius < 1) {
                    radius = 1f;
                }
                //高亮逻辑
                paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos(32 * Math.PI / 180)),
                        (float) (getWidth() * radiusRatio * -1 * Math.sin(32 * Math.PI / 180)), radius, accentPaint);
                paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos((arcOffset - 32) * Math.PI / 180)),
                        (float) (getWidth() * radiusRatio * -1 * Math.sin((arcOffset - 32) * Math.PI / 180)), highlightRadius, accentPaint);
                paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos(arcOffset * Math.PI / 180)),
                        (float) (getWidth() * radiusRatio * -1 * Math.sin(arcOffset * Math.PI / 180)), highlightRadius, accentPaint);

            } else {
                // Backward motion uses an offset in (-32, 0], so 10 becomes -22; the change is
                // written to the field, and onDraw computes it again before each frame.
                if (arcOffset > 0) {
                    arcOffset = arcOffset - 32;
                }
                paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos((arcOffset + 32) * Math.PI / 180)),
                        (float) (getWidth() * radiusRatio * -1 * Math.sin((arcOffset + 32) * Math.PI / 180)), highlightRadius, accentPaint);

                float radius = highlightRadius * Math.abs(32 - Math.abs(arcOffset)) / 32f;
                if (radius < 1) {
                    radius = 1f;
                }
                //高亮逻辑
                paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos(-32 * Math.PI / 180)),
                        (float) (getWidth() * radiusRatio * -1 * Math.sin(-32 * Math.PI / 180)), radius, accentPaint);
                paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos(arcOffset * Math.PI / 180)),
                        (float) (getWidth() * radiusRatio * -1 * Math.sin(arcOffset * Math.PI / 180)), highlightRadius, accentPaint);
            }

            //获取新点
            dotRadiusCurrent = dotRadius - Math.abs(arcOffset) / 3;
            // dotRadiusCurrent uses integer division of the offset by 3, so -14 gives 10 - 4 = 6;
            // only the gray dot at +64 degrees uses it, while the other three keep dotRadius.
            if (dotRadiusCurrent < 0) {
                dotRadiusCurrent = 1f;
            }
            //绘制点
            paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos((arcOffset + 64) * Math.PI / 180)),
                    (float) (getWidth() * radiusRatio * -1 * Math.sin((arcOffset + 64) * Math.PI / 180)), dotRadiusCurrent, dotPaint);

            paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos((arcOffset - 64) * Math.PI / 180)),
                    (float) (getWidth() * radiusRatio * -1 * Math.sin((arcOffset - 64) * Math.PI / 180)), dotRadius, dotPaint);

            paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos((arcOffset + 96) * Math.PI / 180)),
                    (float) (getWidth() * radiusRatio * -1 * Math.sin((arcOffset + 96) * Math.PI / 180)), dotRadius, dotPaint);

            paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos((arcOffset - 96) * Math.PI / 180)),
                    (float) (getWidth() * radiusRatio * -1 * Math.sin((arcOffset - 96) * Math.PI / 180)), dotRadius, dotPaint);
        } else {
            //高亮逻辑
            paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos(0)),
                    (float) (getWidth() * radiusRatio * -1 * Math.sin(0)), highlightRadius, accentPaint);
            paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos(32 * Math.PI / 180)),
                    (float) (getWidth() * radiusRatio * -1 * Math.sin(32 * Math.PI / 180)), highlightRadius, accentPaint);
            paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos(-32 * Math.PI / 180)),
                    (float) (getWidth() * radiusRatio * -1 * Math.sin(-32 * Math.PI / 180)), highlightRadius, accentPaint);
            //绘制点逻辑
            paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos((arcOffset + 64) * Math.PI / 180)),
                    (float) (getWidth() * radiusRatio * -1 * Math.sin((arcOffset + 64) * Math.PI / 180)), dotRadius, dotPaint);
            paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos((arcOffset - 64) * Math.PI / 180)),
                    (float) (getWidth() * radiusRatio * -1 * Math.sin((arcOffset - 64) * Math.PI / 180)), dotRadius, dotPaint);
            paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos((arcOffset - 96) * Math.PI / 180)),
                    (float) (getWidth() * radiusRatio * -1 * Math.sin((arcOffset - 96) * Math.PI / 180)), dotRadius, dotPaint);
            paramCanvas.drawCircle((float) (getWidth() * radiusRatio * -1 * Math.cos((arcOffset + 96) * Math.PI / 180)),
                    (float) (getWidth() * radiusRatio * -1 * Math.sin((arcOffset + 96) * Math.PI / 180)), dotRadius, dotPaint);
        }
    }

    /**
     * Keeps rotationAngle within (-360, 360) by remainder, turns this view about its pivot, then
     * updates the children; every drag step and every fling frame goes through here.
     */
    private void getCheck() {
        rotationAngle %= 360; //选择角度

        setRotation(rotationAngle);
        refreshIcons();
    }

    /**
     * An icon is opaque when its offset, which is rotationAngle plus its share of 360 by integer
     * division, lies within MARGIN_ANGLE of 0 or of 360, and it is set to 0.25 otherwise. With
     * eleven children the share is 32, so at rotation 0 child 1 (32) and child 10 (320, which is
     * -40 from 360) stay opaque while child 2 (64) fades.
     */
    private void refreshIcons() {
        if (selectRect.left == 0 && selectRect.top == 0) {
            getSelectIconReft();
        }
        for (int i = 0; i < getChildCount(); i++) {
            int off = rotationAngle + (360 / getChildCount() * i);
            if (Math.abs(off) > MARGIN_ANGLE) {
                int offA = off - 360;
                if (Math.abs(offA) > MARGIN_ANGLE) {
                    if (Math.abs(off) > 82 && Math.abs(offA) > 82) {
                        getChildAt(i).setAlpha(0.25f);
                    } else {
                        getChildAt(i).setAlpha(0.25f);
                    }
                } else {
                    getChildAt(i).setAlpha(1f);
                }
            } else {
                getChildAt(i).setAlpha(1f);
            }
            // Setting LayoutParams requests a new layout, but onLayout positions the children only
            // once, so this does not move them.
            LayoutParams iconParams = new LayoutParams(NumberParser.dpToPx(getContext(), iconWidth), NumberParser.dpToPx(getContext(), iconHeight));
            getChildAt(i).setLayoutParams(iconParams);
            // Counter-rotating each child by the view's own rotation keeps the icons upright on
            // screen.
            getChildAt(i).setRotation(360 - rotationAngle);
            getChildAt(i).invalidate();
        }
    }

    /**
     * Next icon angle in the given direction, in [0, 360]. The rotation is brought into [0, 360)
     * and matched to the range (k * step, (k + 1) * step]; going forward returns the upper bound
     * and going back the lower one. With eleven children a rotation of 50 lies in (32.7, 65.5],
     * giving 65 forward and 32 back. A rotation of exactly 0, or one past eleven steps, falls to
     * the last branch: one step forward or 0.
     */
    private int getSnapTarget(boolean forward) {
        int offset = rotationAngle % 360;
        if (offset < 0) offset += 360;
        float iconAngle = 360f / getChildCount();
        if (offset > 0 && offset <= iconAngle) {
            return forward ? (int) iconAngle : 0;
        } else if (iconAngle < offset && offset <= iconAngle * 2) {
            return forward ? (int) (iconAngle * 2) : (int) iconAngle;
        } else if (iconAngle * 2 < offset && offset <= iconAngle * 3) {
            return forward ? (int) (iconAngle * 3) : (int) (iconAngle * 2);
        } else if (iconAngle * 3 < offset && offset <= iconAngle * 4) {
            return forward ? (int) (iconAngle * 4) : (int) (iconAngle * 3);
        } else if (iconAngle * 4 < offset && offset <= iconAngle * 5) {
            return forward ? (int) (iconAngle * 5) : (int) (iconAngle * 4);
        } else if (iconAngle * 5 < offset && offset <= iconAngle * 6) {
            return forward ? (int) (iconAngle * 6) : (int) (iconAngle * 5);
        } else if (iconAngle * 6 < offset && offset <= iconAngle * 7) {
            return forward ? (int) (iconAngle * 7) : (int) (iconAngle * 6);
        } else if (iconAngle * 7 < offset && offset <= iconAngle * 8) {
            return forward ? (int) (iconAngle * 8) : (int) (iconAngle * 7);
        } else if (iconAngle * 8 < offset && offset <= iconAngle * 9) {
            return forward ? (int) (iconAngle * 9) : (int) (iconAngle * 8);
        } else if (iconAngle * 9 < offset && offset <= iconAngle * 10) {
            return forward ? (int) (iconAngle * 10) : (int) (iconAngle * 9);
        } else if (iconAngle * 10 < offset && offset <= iconAngle * 11) {
            return forward ? (int) (iconAngle * 11) : (int) (iconAngle * 10);
        } else {
            return forward ? (int) iconAngle : 0;
        }
    }

    /**
     * Rounds rotationAngle to the nearest multiple of the icon step and keeps its sign, with an
     * exact halfway value going to the lower end: with eleven children, 20 gives 32 and -20 gives
     * -32. Results are truncated to int, and the ranges cover 23 half steps each way, about 376
     * degrees for eleven children; a value outside them is logged and gives 0.
     */
    private int getNearestSnapAngle() {
        float diff = 360f / getChildCount();
        float px = diff / 2;
        if (-px < rotationAngle && rotationAngle <= px) {
            return 0;
        } else if (px < rotationAngle && rotationAngle <= px * 3) {
            return (int) (diff);
        } else if (px * 3 < rotationAngle && rotationAngle <= px * 5) {
            return (int) (diff * 2);
        } else if (px * 5 < rotationAngle && rotationAngle <= px * 7) {
            return (int) (diff * 3);
        } else if (px * 7 < rotationAngle && rotationAngle <= px * 9) {
            return (int) (diff * 4);
        } else if (px * 9 < rotationAngle && rotationAngle <= px * 11) {
            return (int) (diff * 5);
        } else if (px * 11 < rotationAngle && rotationAngle <= px * 13) {
            return (int) (diff * 6);
        } else if (px * 13 < rotationAngle && rotationAngle <= px * 15) {
            return (int) (diff * 7);
        } else if (px * 15 < rotationAngle && rotationAngle <= px * 17) {
            return (int) (diff * 8);
        } else if (px * 17 < rotationAngle && rotationAngle <= px * 19) {
            return (int) (diff * 9);
        } else if (px * 19 < rotationAngle && rotationAngle <= px * 21) {
            return (int) (diff * 10);
        } else if (px * 21 < rotationAngle && rotationAngle <= px * 23) {
            return (int) (diff * 11);
        } else if (-px * 3 < rotationAngle && rotationAngle <= -px) {
            return (int) (diff * -1);
        } else if (-px * 5 < rotationAngle && rotationAngle <= -px * 3) {
            return (int) (diff * -2);
        } else if (-px * 7 < rotationAngle && rotationAngle <= -px * 5) {
            return (int) (diff * -3);
        } else if (-px * 9 < rotationAngle && rotationAngle <= -px * 7) {
            return (int) (diff * -4);
        } else if (-px * 11 < rotationAngle && rotationAngle <= -px * 9) {
            return (int) (diff * -5);
        } else if (-px * 13 < rotationAngle && rotationAngle <= -px * 11) {
            return (int) (diff * -6);
        } else if (-px * 15 < rotationAngle && rotationAngle <= -px * 13) {
            return (int) (diff * -7);
        } else if (-px * 17 < rotationAngle && rotationAngle <= -px * 15) {
            return (int) (diff * -8);
        } else if (-px * 19 < rotationAngle && rotationAngle <= -px * 17) {
            return (int) (diff * -9);
        } else if (-px * 21 < rotationAngle && rotationAngle <= -px * 19) {
            return (int) (diff * -10);
        } else if (-px * 23 < rotationAngle && rotationAngle <= -px * 21) {
            return (int) (diff * -11);
        } else {
            LogUtils.logDebug("出现异常   不会走到这里的:" + rotationAngle);
            return 0;
        }
    }

    /**
     * Uses the same half-step ranges as getNearestSnapAngle but returns a child index: k steps
     * forward gives 11 - k and k steps back gives k, and eleven steps either way wrap to 0. With
     * eleven children a rotation of 40 lies one step forward and gives 10, while -40 gives 1; any
     * value outside every range gives 0.
     */
    public int getCenterIconByStartAngle() {
        float diff = 360f / getChildCount() / 2;
        int newRotationAngle = rotationAngle % 360;

        if (-diff < rotationAngle && rotationAngle <= diff) {
            return 0;
        } else if (diff < rotationAngle && rotationAngle <= diff * 3) {
            return 10;
        } else if (diff * 3 < rotationAngle && rotationAngle <= diff * 5) {
            return 9;
        } else if (diff * 5 < rotationAngle && rotationAngle <= diff * 7) {
            return 8;
        } else if (diff * 7 < rotationAngle && rotationAngle <= diff * 9) {
            return 7;
        } else if (diff * 9 < rotationAngle && rotationAngle <= diff * 11) {
            return 6;
        } else if (diff * 11 < rotationAngle && rotationAngle <= diff * 13) {
            return 5;
        } else if (diff * 13 < rotationAngle && rotationAngle <= diff * 15) {
            return 4;
        } else if (diff * 15 < rotationAngle && rotationAngle <= diff * 17) {
            return 3;
        } else if (diff * 17 < rotationAngle && rotationAngle <= diff * 19) {
            return 2;
        } else if (diff * 19 < rotationAngle && rotationAngle <= diff * 21) {
            return 1;
        } else if (diff * 21 < rotationAngle && rotationAngle <= diff * 23) {
            return 0;
        } else if (-diff * 3 < rotationAngle && rotationAngle <= -diff) {
            return 1;
        } else if (-diff * 5 < rotationAngle && rotationAngle <= -diff * 3) {
            return 2;
        } else if (-diff * 7 < rotationAngle && rotationAngle <= -diff * 5) {
            return 3;
        } else if (-diff * 9 < rotationAngle && rotationAngle <= -diff * 7) {
            return 4;
        } else if (-diff * 11 < rotationAngle && rotationAngle <= -diff * 9) {
            return 5;
        } else if (-diff * 13 < rotationAngle && rotationAngle <= -diff * 11) {
            return 6;
        } else if (-diff * 15 < rotationAngle && rotationAngle <= -diff * 13) {
            return 7;
        } else if (-diff * 17 < rotationAngle && rotationAngle <= -diff * 15) {
            return 8;
        } else if (-diff * 19 < rotationAngle && rotationAngle <= -diff * 17) {
            return 9;
        } else if (-diff * 21 < rotationAngle && rotationAngle <= -diff * 19) {
            return 10;
        } else if (-diff * 23 < rotationAngle && rotationAngle <= -diff * 21) {
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Every child except index 10 gets the plain connected flag. Child 10 gets a flashlight state
     * built from the argument and the connected field: 4 when both are true, 3 when only the
     * argument is true, 2 when only the field is true, and 1 when neither is. With fewer than
     * eleven children no child receives a flashlight state.
     */
    public void setIsConnect(boolean isConnect) {
        for (int i = 0; i < moduleViews.size(); i++) {
            if (i != 10) {
                moduleViews.get(i).setConnected(isConnect);
            } else {
                if (isConnect) {
                    if (connected) {
                        moduleViews.get(10).setFlashlightState(4);
                    } else {
                        moduleViews.get(10).setFlashlightState(3);
                    }
                } else {
                    if (connected) {
                        moduleViews.get(10).setFlashlightState(2);
                    } else {
                        moduleViews.get(10).setFlashlightState(1);
                    }
                }
            }
        }
    }


    /**
     * An animation step that runs on the UI thread and reposts itself every 15 ms through
     * postDelayed. It ends when a run finds velocity at 0, which each snap phase sets on arrival,
     * so one more run follows a settle unless a press removes it first.
     */
    private class FlingTask implements Runnable {
        private int phase = 0;
        /**
         * Coasting switches to the directional snap once the speed drops to this many degrees per
         * second.
         */
        private float threshold = 20.0F;
        private float velocity;
        /**
         * Snap speed: the directional snap moves 15 / 30 = 0.5 degrees per run, and the
         * nearest-angle snap moves (15 - 5) / 30, about 0.33 degrees.
         */
        private float slowStep = 15;
        private int targetAngle = 0;
        /**
         * A float twin of rotationAngle that lets sub-degree steps add up; it is never wrapped,
         * only the int angle taken from it is.
         */
        private float position = 0.0F;

        /**
         * The sign of velocity sets rotatingForward, with 0 counting as backward. Below 60 degrees
         * per second the task skips coasting and snaps to the nearest icon, and above 220 the
         * speed is capped, so a release at 500 coasts at 220.
         */
        public FlingTask(float velocity) {
            this.velocity = velocity;

            if (velocity > 0f) {
                rotatingForward = true;
            } else {
                rotatingForward = false;
            }

            phase = 0;
            position = rotationAngle;

            if ((int) Math.abs(this.velocity) < 60) {
                phase = 1;
            }
            if ((int) Math.abs(this.velocity) > 220) {
                if (this.velocity > 0) {
                    this.velocity = 220f;
                } else {
                    this.velocity = -220f;
                }
            }
        }

        public void run() {
            // The speed is truncated to whole degrees per second, so 20.9 already counts as
            // reaching the threshold.
            int floatDiff = (int) Math.abs(this.velocity);
            boolean scrollingUp;
            // Entered at most once, because the phase changes here: the target is the next icon
            // angle in the direction of motion and stays fixed for the rest of the task.
            if ((floatDiff <= this.threshold) && (phase == TYPE_LAZYFLING)) {
                phase = TYPE_MATCH;
                scrollingUp = velocity < 0.0F;
                targetAngle = getSnapTarget(!scrollingUp);
            }
            // The nearest target is recomputed on every run from the current angle.
            if (phase == TYPE_BESTMATCH) {
                targetAngle = getNearestSnapAngle();
            }

            // A zero speed ends the task without reposting; this is how both a settle and a fully
            // stopped coast finish.
            if (velocity == 0) {
                flinging = false;
                return;
            }

            switch (phase) {
                case 0:
                    // Only coasting buzzes from the task, once for each icon range it crosses.
                    vibrateOnIconChange();
                    flinging = true;
                    // Coasting adds velocity / 50 degrees per run and divides the speed by 1.0266,
                    // so a speed of 220 first moves 4.4 degrees and falls to 20 after about 91
                    // runs.
                    position += velocity / 50f;
                    rotationAngle = (int) position;
                    velocity = velocity / 1.0266F;

                    postDelayed(this, 15);
                    getCheck();
                    break;
                case 1:
                    // A snap is a fling too: a touch stops it and a release starts no second task.
                    flinging = true;
                    // Each run resets the speed to 10 toward the target, so this snap moves at a
                    // steady rate and does not ease in.
                    if (rotationAngle >= targetAngle) {
                        velocity = slowStep * -1 + 5;
                    } else {
                        velocity = slowStep - 5;
                    }

                    position += velocity / 30f;
                    rotationAngle = (int) position;

                    // The int angle is kept in [0, 360] but position is not: a task started at -20
                    // shows 340 and keeps stepping from -20, and the next nearest target is then
                    // found from 340.
                    if (rotationAngle < 0) {
                        rotationAngle += 360;
                    }
                    if (rotationAngle > 360) {
                        rotationAngle -= 360;
                    }
                    // Arriving within 1 degree pins the angle to the target and marks it settled,
                    // so onDraw draws the rest layout.
                    if (Math.abs(rotationAngle - targetAngle) <= 1) {
                        rotationAngle = targetAngle;
                        velocity = 0;
                        settled = true;
                    }

                    postDelayed(this, 15);
                    getCheck();
                    break;
                case 2:
                    flinging = true;
                    // The sign of velocity keeps the coasting direction, because each run replaces
                    // the speed with 15 of the same sign.
                    scrollingUp = velocity < 0.0F;
                    boolean scrollingDown = !scrollingUp;
                    if (scrollingDown) {
                        velocity = slowStep;
                    } else {
                        velocity = slowStep * -1;
                    }

                    position += velocity / 30f;
                    rotationAngle = (int) position;
                    if (rotationAngle < 0) {
                        rotationAngle += 360;
                    }
                    if (rotationAngle > 360) {
                        rotationAngle -= 360;
                    }
                    // Settles within 2 degrees, or as soon as the angle reaches or passes the
                    // target in its direction of travel.
                    if (Math.abs(rotationAngle - targetAngle) <= 2) {
                        rotationAngle = targetAngle;
                        velocity = 0;
                        settled = true;
                    }

                    if (scrollingDown && (rotationAngle >= targetAngle)) {
                        rotationAngle = targetAngle;
                        velocity = 0;
                        settled = true;
                    } else if (!scrollingDown && (rotationAngle <= targetAngle)) {
                        rotationAngle = targetAngle;
                        velocity = 0;
                        settled = true;
                    }
                    postDelayed(this, 15);
                    getCheck();
                    break;
            }
        }
    }

    /**
     * 点击图标后回调
     */
    public static interface OnItemClickListener {
        /**
         * position is the clicked child's index, counted from 0 in icon id order.
         */
        public void onItemClick(View ModuleView, int position);
    }

    public static interface OnIconSelectedListener {
    }

    /**
     * Buzzes for 25 ms each time the icon range from getCenterIconByStartAngle changes, measured
     * against the value stored at the last press or buzz; Vibrator.vibrate needs the VIBRATE
     * permission in the app manifest.
     */
    private void vibrateOnIconChange() {
        if (centerIconIndex != getCenterIconByStartAngle()) {
            centerIconIndex = getCenterIconByStartAngle();
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(25);
        }
    }
}
