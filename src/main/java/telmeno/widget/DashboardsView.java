/*
 * Draws one configurable circular gauge for a stored display record and lets the user edit, move,
 * resize or remove it. The id constructor reads the record through DasTool and the styling row
 * through DefaultTool, copying both into the many fields below. onDraw then picks one of five
 * layer sequences by style (0 to 4) and calls draw helpers that share a single Paint and the
 * radius field, which onDraw sets first. Live readings come in through the setRealValue methods,
 * which turn a value into sweepValue degrees between startAngle and endAngle. A long press or an
 * edit-mode click opens dialogs that write changes back through DasTool and send broadcasts; drag
 * mode, handled in onTouchEvent, moves or pinch-resizes the view and stores the new percentages on
 * ACTION_UP.
 */
package telmeno.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.DefaltL;
import telmeno.dal.DefaultTool;
import telmeno.dal.PidTool;
import telmeno.dal.SaveTool;
import telmeno.ui.DashboardsSelectActivity;
import telmeno.ui.OBDOtherStyleActivity;
import telmeno.ui.OBDStyleActivity;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.NumberParser;

import com.garnemex.bd310.R;
import com.telmeno.util.AssetUtils;
import com.telmeno.util.LogUtils;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ScreenUtil;
import com.telmeno.util.ToastUtil;

import java.util.Map;

/*
 * 类名：DashboardsView.java
 * 功能：仪表盘
 */
public class DashboardsView extends View implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Single Paint shared by every draw helper. Each helper sets the style, colour, shader, stroke
     * and text settings it needs, and most finish with initPaint, so the next helper starts from a
     * thin white anti-aliased stroke. A new helper must set every paint property it depends on
     * rather than trust what the previous helper left behind.
     */
    private Paint paint = new Paint();
    /**
     * Pending choice in the style picker dialog. It is loaded from the stored record when the
     * dialog opens, changed by the row clicks, and copied to style and the database only when that
     * dialog's OK button is pressed.
     */
    private int styleSelect;

    /**
     * Returns the unit label as loadDisplayConfig left it, which may be the converted label
     * instead of the one stored for the PID.
     */
    public String getUnit() {
        return unitText;
    }

    /**
     * These four views are assigned only when the PID settings dialog in showEditMenu is built.
     * bindPid writes into them, so it relies on that dialog having been opened at least once.
     */
    private EditText etRangeStart, etRangeEnd;//编辑页面使用
    private TextView tvPidShort;
    private TextView tvPidName;

    /**
     * Centres the dialog's window: it reads the current layout attributes, sets centre gravity on
     * the window and writes the same attributes back.
     */
    private void setWin(CommonDialog dialog) {
        android.view.Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setAttributes(params);
    }
    /**
     * Same centring steps as setWin, applied to a prompt dialog.
     */
    private void setPromptWin(CommonDialog dialog) {
        android.view.Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setAttributes(params);
    }
    private int textStyle = 0;
    /**
     * Selects the drawing path in onDraw (0 to 4) and changes several helpers' geometry. Any other
     * value draws no gauge, only the drag overlay when drag mode is on.
     */
    private int style = 0;
    /**
     * Upper end of the value range mapped onto the arc. loadDisplayConfig may convert it to
     * display units, and the scale labels divide max - min evenly into numScale steps.
     */
    private int max = 360;
    private int min = 0;
    /**
     * Pointer deflection in degrees, measured from startAngle. drawPointer caps the pointer at
     * endAngle, and in style 4 drawRangeArc also uses it as the length of the filled band.
     */
    private int sweepValue = 0;
    /**
     * Start and end are canvas rotations in degrees, clockwise, where 0 points straight down
     * because pointers and ticks are drawn along +y. With the defaults 45 and 315 the gauge runs
     * from lower-left over the top to lower-right, 270 degrees in all.
     */
    private int startAngle = 45;
    private int endAngle = 315;
    private String bottomLeftColor = "#767676";
    private String bottomRightColor = "#9c9c9c";
    /**
     * Percentage of the gap between radius and half the view width that drawBorderGradient fills
     * with its gradient disc; 0 skips that disc.
     */
    private int bottomBorderWidth = 100;
    private String topInnerColor = "#0a0a0a";
    private String topOuterColor = "#383737";
    /**
     * Scales the base radius in onDraw: radius = (width / 4 in integer division) * (1 +
     * topBottomWidth / 100). With width 344 and the default 87 this gives 86 * 1.87 = 160.82.
     */
    private int topBottomWidth = 87;
    /**
     * Recomputed at the start of each onDraw branch and read by nearly every helper, so helpers
     * are only valid after that assignment. Styles 3 and 4 shrink it again partway through
     * drawing.
     */
    float radius = 0;
    /**
     * Percentage of radius covered by the inner face gradient. Styles 3 and 4 also scale radius
     * itself by it before the face and everything after it are drawn.
     */
    private int topBorderWidth = 100;

    private String titleColor = "#ffffff";
    /**
     * Title text size in units of width / 172 (width / 250 for PIDs 19 and 5). titlePosition is
     * the baseline as a percentage of the view width from the top.
     */
    private int titleSize = 20;
    private int titlePosition = 32;

    private boolean valueShow = true;
    private String valueColor = "#ffffff";
    /**
     * Value text size in units of width / 172; valuePosition is the baseline as a percentage of
     * the width from the top.
     */
    private int valueSize = 26;
    private int valuePosition = 81;

    private String unitsColor = "#ffffff";
    /**
     * Units text size in units of width / 172. drawUnitLabel uses unitsVer as the x percentage and
     * unitsHor as the y percentage of the width.
     */
    private int unitsSize = 9;
    private int unitsVer = 50;
    private int unitsHor = 52;


    /**
     * Major tick stroke is width * 0.0581395 * majorWidth / 100 and tick length is width *
     * 0.11627907 * majorHeight / 100. At width 344 the defaults give a 4 px stroke and a 16 px
     * tick.
     */
    private int majorWidth = 20;
    private int majorHeight = 40;
    private String majorColor = "#ffffffff";

    /**
     * Minor ticks use the same formulas as the major ticks; at width 344 the defaults give a 2.8
     * px stroke and a 12 px tick.
     */
    private int minorWidth = 14;
    private int minorHeight = 30;
    private String minorColor = "#ffffffff";

    private boolean labelTextShow = true;
    /**
     * When false, each scale label is counter-rotated to stay upright; when true, it is turned 180
     * degrees after being placed along its tick.
     */
    private boolean labelTextRotate = false;
    private int labelSize = 10;
    /**
     * labelOffset scales the label ring as a percentage (divided by 80 instead of 100 in style 4).
     * labelVer shifts the ring up by labelVer / 172 of the width after a fixed shift down of 50 /
     * 172, so the default 50 cancels out.
     */
    private int labelOffset = 100;
    private int labelVer = 50;

    /**
     * Outer and inner radii of the range band, each as a percentage of radius.
     */
    private int pathOut = 98;
    private int pathIn = 89;

    private boolean rangeShow = true;
    /**
     * Rotation applied before the band is drawn, and the band's sweep in degrees. The arcs start
     * at 180 degrees in arc coordinates, the canvas's left side, after that rotation.
     */
    private int rangeStartAngle = 0;
    private int rangeEndAngle = 180;
    private String rangeTopColor = "#2482d2";
    private String rangeBottomColor = "#000DFF";
    private String rangeBorderColor = "#ffffffff";
    /**
     * Outline stroke for the range band is 2 * rangeBorderWidth / 100 / 172 of the width; 50 at
     * width 344 gives 2 px.
     */
    private int rangeBorderWidth = 50;


    private boolean pointShow = true;
    private int pointWidth = 20;
    private int pointLength = 66;
    private String pointColor = "#e60012";
    private int pointBorder = 0;//指针边框宽度
    private String pointBorderColor = "#e60012";//指针边框颜色
    /**
     * Hub size as a percentage of width * 5 / 40. At width 344 the default 100 gives a 43 px hub
     * radius in styles 0 to 2.
     */
    private int centerWidth = 100;
    private String centerColor = "#e60012";
    private String centerTopColor = "#000000";//中心顶部圆颜色
    /**
     * In styles 0 to 2 this shrinks the top hub circle by 0.57 * centerBorderWidth percent; in
     * styles 3 and 4 it is the radius, as a percentage of the width, of an extra filled circle
     * under the hub.
     */
    private int centerBorderWidth = 50;//中心顶部圆宽度

    //-----------样式3-----------------
    private String threeInnerColor = "#9c9c9c";
    /**
     * The three* fields are read only by the style 2 helpers: drawBackGradient,
     * drawThreeFaceCircle, drawUnitText, drawThreeStringValue and drawCrossMarks.
     */
    private String threeOuterColor = "#767676";
    /**
     * Side of the second, colour-swapped rounded square as a percentage of the view width; 0 skips
     * it.
     */
    private int threeBackRad = 100;

    private String threeTopInnerColor = "#383737";
    private String threeTopOuterColor = "#0a0a0a";
    /**
     * threeTopWidth sets the style 2 radius to width * threeTopWidth / 200, so 92 at width 344
     * gives 158.24. threeTopFlatness is the radial gradient circle's radius as a percentage of
     * that radius.
     */
    private int threeTopWidth = 92;
    private int threeTopFlatness = 100;

    private String threeScaleColor = "#ffffffff";
    private boolean threeScaleShow = true;

    private String threeTitleColor = "#ff0af5f9";
    private int threeTitleSize = 9;
    private int threeTitlePosition = 28;

    private boolean threeValueShow = true;
    private String threeValueColor = "#ff0af5f9";
    private int threeValueSize = 30;
    private int threeValuePosition = 58;

    private String threeUnitsColor = "#ffffffff";
    private int threeUnitsSize = 8;
    private int threeUnitsPosition = 78;
    /**
     * Horizontal centre of the style 2 unit text as a percentage of the view width; 50 centres it.
     */
    private int threeUnitsHor = 50;

    private String threeFrameColor = "#000000";

    private boolean removeDisplay = false;//是否为删除状态
    private boolean drawAndMove = false;//重绘并移动仪表
    /**
     * Set by any two-finger move in drag mode and cleared on ACTION_UP after the scaled width has
     * been saved.
     */
    private boolean scaleChanged = false;
    /**
     * Finger distance at the first two-pointer move; 0 means it has not been captured yet.
     * scaleRatio is the current distance divided by it.
     */
    private float startScale = 0;
    private float scaleRatio = 0;
    /**
     * Fractions (0 to 1) taken from the stored percentages when drag mode starts.
     * buildLayoutParams multiplies them by screen size while pinching.
     */
    private float startWidth = 0;
    private float startLeft = 0;
    private float startTop = 0;


    /**
     * Text drawn as the reading. It is "N/A" until a value arrives and again after clearValue.
     */
    private String stringValue = "N/A";
    /**
     * Defaults shown until loadDisplayConfig looks up the real short name and units for the stored
     * PID.
     */
    private String shortName = "VSS";
    private String unitText = "KM/H";
    /**
     * Key of this gauge's record in DasTool. loadDisplayConfig also matches it against
     * DefaltL.getWidth to find the styling row.
     */
    private Long displayId;
    /**
     * downX and downY hold the touch-down point in view coordinates. dragDx and dragDy add up the
     * pixel offsets applied during one drag, and ACTION_UP turns them into stored percentages.
     */
    private int downX, downY;
    private int dragDx = 0, dragDy = 0;
    private int pid = 0;
    private boolean enabledFlag = true;
    private Context context;
    /**
     * Label divisor selector: 0, 1, 2 and 3 divide scale labels by 1, 10, 100 and 1000. Other
     * values draw no labels.
     */
    private int mulIndex = 0;
    /**
     * Record cached at the end of loadDisplayConfig. It stays null when the view comes from an XML
     * constructor or when the flag checked in loadDisplayConfig is true, and setRealValue reads
     * the decimal count from it.
     */
    private DasL displayInfo;

    /**
     * True when UnitConverter reports an imperial unit for unitText. In that case min and max are
     * held in display units, and the range dialog converts them back before saving.
     */
    private boolean englishUnit = false;

    /**
     * Registers this view as its own click and long-click listener, then loads its styling.
     * displayId must be assigned before loadDisplayConfig because every lookup there is keyed by
     * it.
     */
    public DashboardsView(Context context, Long displayId) {
        super(context);
        setOnClickListener(this);
        setOnLongClickListener(this);
        this.context = context;
        this.displayId = displayId;
        initPaint();
        loadDisplayConfig();
    }



    /**
     * Layout-inflation constructor: no display id and no stored config, so the gauge draws from
     * field defaults. setMyDisplayId must be called before any action that reads the database.
     */
    public DashboardsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        setOnClickListener(this);
        setOnLongClickListener(this);
        this.context = context;
    }

    /**
     * Same as the two-argument constructor, with a default style attribute passed to View.
     */
    public DashboardsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        setOnClickListener(this);
        setOnLongClickListener(this);
        this.context = context;
    }

    /**
     * Screen orientation cached from the configuration. It is refreshed on ACTION_UP and in the
     * dialogs, and it chooses the axis mapping in buildLayoutParams and the position code.
     */
    private int orientation;

    /**
     * Resets the shared paint to a white, anti-aliased, zero-width stroke with the default
     * typeface. It also re-reads orientation each time, so every helper that ends with this call
     * refreshes that field as well.
     */
    private void initPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setAntiAlias(true);
        paint.setTypeface(null);
        orientation = getResources().getConfiguration().orientation;
    }

    /**
     * Fills the drawing fields from storage: first the record (style, range, PID, multiplier),
     * then the unit conversion, then the styling row that matches both style and displayId.
     * Nothing is loaded when the flag on SaveTool record 1 is true, and removed displays load only
     * the removal flag and the cached record.
     */
    private void loadDisplayConfig() {
        // The removal flag is read before anything else, so a removed display skips all styling
        // and onDraw draws nothing for it.
        removeDisplay = DasTool.getOutInstance().getById(displayId).getRemoveDisplay();
        boolean isMem = SaveTool.getOutInstance().getById(1L).getClassOrCus();
        if (!isMem) {
            if (!removeDisplay) {
                DasL display = DasTool.getOutInstance().getById(displayId);
                style = display.getStyle();
                max = display.getValueMax();
                min = display.getValueMin();
                pid = display.getPid();
                // mulIndex keeps 0 when the getter throws; the catch deliberately swallows the
                // exception.
                mulIndex = 0;
                try {
                    mulIndex = display.getMulThousand();
                } catch (Exception e) {
                }
                // Short name and units come from the PID table, not from the display record, so
                // changing pid later needs a reload for the title to follow.
                shortName = PidTool.getOutInstance().getShortNameByPid(pid);
                unitText = PidTool.getOutInstance().getUnitsByPid(pid);

                // UnitConverter returns a map with the keys "IsEnglishUnit" and "UnitIndex"; an
                // index of -1 means no localized label exists and the label stays unchanged.
                Map<String, Object> unitInfo = UnitConverter.getUnitInfo(getContext(), unitText);
                englishUnit = (boolean) unitInfo.get("IsEnglishUnit");
                int unitIndex = (int) unitInfo.get("UnitIndex");
                if (englishUnit) {
                    if (unitIndex != -1) {
                        String unitTxt = getContext().getString(UnitConverter.unitLabelRes[unitIndex]);
                        unitText = unitTxt;
                        // For this fixed set of PIDs the label is forced to "inHg" whatever the
                        // looked-up label was.
                        if (pid == 0x10 || pid == 0x45|| pid == 0xbc || pid == 0xbd || pid == 0xbe || pid == 0xbf) {
                            unitText = "inHg";
                        }
                    }
                    // Range ends are converted to display units and rounded to whole numbers, so a
                    // stored range of 0 to 255 may become any nearby integers. The range dialog
                    // later rounds them again when converting back.
                    max = Math.round(UnitConverter.convertToDisplay(getContext(), max, unitText, pid));
                    min = Math.round(UnitConverter.convertToDisplay(getContext(), min, unitText, pid));
                }

                if (style == 0) {
                    DefaltL defaltL = null;
                    for (DefaltL item : DefaultTool.getOutInstance().queryAll()) {
                        if (item.getStyle() == 0 && item.getWidth() == displayId) {
                            defaltL = item;
                            break;
                        }
                    }
                    // A DefaltL row holds one display's styling; it matches when its style equals
                    // the current style and its getWidth value equals displayId. Colours are
                    // stored without the leading '#', which is prefixed here so Color.parseColor
                    // can read them.
                    startAngle = defaltL.getStart();
                    endAngle = defaltL.getEnd();
                    topInnerColor = '#' + defaltL.getInnerColor();
                    topOuterColor = '#' + defaltL.getOuterColor();
                    titleColor = '#' + defaltL.getTitleColor();
                    titleSize = defaltL.getTiteSize();
                    titlePosition = defaltL.getTitlePosition();
                    valueShow = defaltL.getValueShow();
                    valueColor = '#' + defaltL.getValueColor();
                    valueSize = defaltL.getValueSize();
                    valuePosition = defaltL.getValuePosition();
                    unitsColor = '#' + defaltL.getUnitsColor();
                    unitsSize = defaltL.getUnitsSize();
                    unitsVer = defaltL.getUnitsVer();
                    unitsHor = defaltL.getUnitsHor();
                    majorColor = '#' + defaltL.getMajorColor();
                    majorWidth = defaltL.getMajorWidth();
                    majorHeight = defaltL.getMajorHeight();
                    minorColor = '#' + defaltL.getMinorColor();
                    minorWidth = defaltL.getMinorWidth();
                    minorHeight = defaltL.getMinorHeight();
                    labelTextShow = defaltL.getLableShow();
                    labelTextRotate = defaltL.getLableRotate();
                    labelSize = defaltL.getLableSize();
                    labelOffset = defaltL.getLableOffset();
                    pointShow = defaltL.getPointerShow();
                    pointWidth = defaltL.getPointerWidth();
                    pointLength = defaltL.getPointerLength();
                    pointColor = '#' + defaltL.getPointerColor();
                    centerWidth = defaltL.getPointerRad();
                    centerColor = '#' + defaltL.getCenterColor();
                    rangeShow = defaltL.getRangeVisible();
                    rangeStartAngle = defaltL.getRangeStartAngle();
                    rangeEndAngle = defaltL.getRangeEndAngle();
                    rangeTopColor = '#' + defaltL.getRangeColor();
                    bottomLeftColor = '#' + defaltL.getBottomLeftColor();
                    bottomRightColor = '#' + defaltL.getBottomRightColor();
                    bottomBorderWidth = defaltL.getBottomBorderWidth();
                    topBottomWidth = defaltL.getTopBottomWidth();
                    topBorderWidth = defaltL.getTopBorderWidth();
                    labelVer = defaltL.getLableVer();
                    pathOut = defaltL.getPathOut();
                    pathIn = defaltL.getPathIn();
                    rangeBottomColor = '#' + defaltL.getRangeBottonColor();
                    rangeBorderColor = '#' + defaltL.getRangeBorderColor();
                    rangeBorderWidth = defaltL.getRangeBorderWidth();
                    pointBorder = defaltL.getPoint_border();
                    pointBorderColor = '#' + defaltL.getPoint_border_color();
                    centerTopColor = '#' + defaltL.getCenterTopColor();//中心顶部圆颜色
                    centerBorderWidth = defaltL.getCenterBorderWidth();//中心顶部圆宽度
                } else if (style == 1) {
                    DefaltL defaltL = null;
                    for (DefaltL item : DefaultTool.getOutInstance().queryAll()) {
                        if (item.getStyle() == 1 && item.getWidth() == displayId) {
                            defaltL = item;
                            break;
                        }
                    }
                    // Style 1 reads the same fields from its own set of getters. Here
                    // topBottomWidth comes from getBackRadTwo, and the units vertical position
                    // comes from getUnitsPositionTwo.
                    startAngle = defaltL.getStartAngleTwo();
                    endAngle = defaltL.getEndAngleTwo();
                    topInnerColor = '#' + defaltL.getBackColorTwo();
                    topOuterColor = '#' + defaltL.getTopOutterColorTwo();
                    titleColor = '#' + defaltL.getTitleColorTwo();
                    titleSize = defaltL.getTitleSizeTwo();
                    titlePosition = defaltL.getTitlePositionTwo();
                    valueShow = defaltL.getValueShowTwo();
                    valueColor = '#' + defaltL.getValueColorTwo();
                    valueSize = defaltL.getValueSizeTwo();
                    valuePosition = defaltL.getValuePositionTwo();
                    unitsColor = '#' + defaltL.getUnitsColorTwo();
                    unitsSize = defaltL.getUnitsSizeTwo();
                    unitsVer = defaltL.getUnitsPositionTwo();
                    unitsHor = defaltL.getUnitsHorTwo();
                    majorColor = '#' + defaltL.getMajorColorTwo();
                    majorWidth = defaltL.getMajorWidthTwo();
                    majorHeight = defaltL.getMajorHeightTwo();
                    minorColor = '#' + defaltL.getMinorColorTwo();
                    minorWidth = defaltL.getMinorWidthTwo();
                    minorHeight = defaltL.getMinorHeightTwo();
                    labelTextShow = defaltL.isLableTextShowTwo();
                    labelTextRotate = defaltL.getLableTextRotateTwo();
                    labelSize = defaltL.getLableSizeTwo();
                    labelOffset = defaltL.getLableOffsetTwo();
                    pointShow = defaltL.isPointShowTwo();
                    pointWidth = defaltL.getPointerWidthTwo();
                    pointLength = defaltL.getPointLengthTwo();
                    pointColor = '#' + defaltL.getPointerColorTwo();
                    centerWidth = defaltL.getCenterWidthTwo();
                    centerColor = '#' + defaltL.getCenterColorTwo();
                    rangeShow = defaltL.isRangeShowTwo();
                    rangeStartAngle = defaltL.getRangeStartAngleTwo();
                    rangeEndAngle = defaltL.getRangeEndAngleTwo();
                    rangeTopColor = '#' + defaltL.getRangeColorTwo();
                    bottomLeftColor = '#' + defaltL.getBottomLeftColorTwo();
                    bottomRightColor = '#' + defaltL.getBottomRightColorTwo();
                    bottomBorderWidth = defaltL.getBottomBorderWidthTwo();
                    topBottomWidth = defaltL.getBackRadTwo();
                    topBorderWidth = defaltL.getTopBorderWidthTwo();
                    labelVer = defaltL.getLableVerTwo();
                    pathOut = defaltL.getPathOutTwo();
                    pathIn = defaltL.getPathInTwo();
                    rangeBottomColor = '#' + defaltL.getRangeBottonColorTwo();
                    rangeBorderColor = '#' + defaltL.getRangeBorderColorTwo();
                    rangeBorderWidth = defaltL.getRangeBorderWidthTwo();
                    pointBorder = defaltL.getPoint_borderTwo();//指针边框宽度
                    pointBorderColor = '#' + defaltL.getPoint_border_colorTwo();//指针边框颜色
                    centerTopColor = '#' + defaltL.getCenterTopColorTwo();//中心顶部圆颜色
                    centerBorderWidth = defaltL.getCenterBorderWidthTwo();//中心顶部圆宽度
                } else if (style == 2) {
                    DefaltL defaltL = null;
                    for (DefaltL item : DefaultTool.getOutInstance().queryAll()) {
                        if (item.getStyle() == 2 && item.getWidth() == displayId) {
                            defaltL = item;
                            break;
                        }
                    }
                    // Style 2 fills only the three* fields; the shared angle, range, tick and
                    // pointer fields keep whatever values they already had.
                    threeInnerColor = '#' + defaltL.getInnerColorThree();
                    threeOuterColor = '#' + defaltL.getOuterColorThree();
                    threeBackRad = defaltL.getBackRadThree();

                    threeTitleColor = '#' + defaltL.getTitleColorThree();
                    threeTitleSize = defaltL.getTitleSizeThree();
                    threeTitlePosition = defaltL.getTitlePositionThree();

                    threeValueShow = defaltL.getValueShowThree();
                    threeValueColor = '#' + defaltL.getValueColorThree();
                    threeValueSize = defaltL.getValueSizeThree();
                    threeValuePosition = defaltL.getValuePositionThree();

                    threeUnitsColor = '#' + defaltL.getUnitsColorThree();
                    threeUnitsSize = defaltL.getUnitsSizeThree();
                    threeUnitsPosition = defaltL.getUnitsPositionThree();

                    threeFrameColor = '#' + defaltL.getFrameColorThree();

                    threeTopInnerColor = '#' + defaltL.getTopInnerColorThree();
                    threeTopOuterColor = '#' + defaltL.getTopOuterColorThree();
                    threeTopWidth = defaltL.getTopWidthThree();
                    threeTopFlatness = defaltL.getTopFlantnessThree();
                    threeScaleColor = '#' + defaltL.getScaleColorThree();
                    threeScaleShow = defaltL.getScaleShowThree();
                    threeUnitsHor = defaltL.getStyle_three_units_hor();
                } else if (style == 3) {
                    DefaltL defaltL = null;
                    for (DefaltL item : DefaultTool.getOutInstance().queryAll()) {
                        if (item.getStyle() == 3 && item.getWidth() == displayId) {
                            defaltL = item;
                            break;
                        }
                    }
                    // Styles 3 and 4 use the same getters as style 0, but when no matching row
                    // exists the field defaults stay in place.
                    if (defaltL != null) {
                        startAngle = defaltL.getStart();
                        endAngle = defaltL.getEnd();
                        topInnerColor = '#' + defaltL.getInnerColor();
                        topOuterColor = '#' + defaltL.getOuterColor();
                        titleColor = '#' + defaltL.getTitleColor();
                        titleSize = defaltL.getTiteSize();
                        titlePosition = defaltL.getTitlePosition();
                        valueShow = defaltL.getValueShow();
                        valueColor = '#' + defaltL.getValueColor();
                        valueSize = defaltL.getValueSize();
                        valuePosition = defaltL.getValuePosition();
                        unitsColor = '#' + defaltL.getUnitsColor();
                        unitsSize = defaltL.getUnitsSize();
                        unitsVer = defaltL.getUnitsVer();
                        unitsHor = defaltL.getUnitsHor();
                        majorColor = '#' + defaltL.getMajorColor();
                        majorWidth = defaltL.getMajorWidth();
                        majorHeight = defaltL.getMajorHeight();
                        minorColor = '#' + defaltL.getMinorColor();
                        minorWidth = defaltL.getMinorWidth();
                        minorHeight = defaltL.getMinorHeight();
                        labelTextShow = defaltL.getLableShow();
                        labelTextRotate = defaltL.getLableRotate();
                        labelSize = defaltL.getLableSize();
                        labelOffset = defaltL.getLableOffset();
                        pointShow = defaltL.getPointerShow();
                        pointWidth = defaltL.getPointerWidth();
                        pointLength = defaltL.getPointerLength();
                        pointColor = '#' + defaltL.getPointerColor();
                        centerWidth = defaltL.getPointerRad();
                        centerColor = '#' + defaltL.getCenterColor();
                        rangeShow = defaltL.getRangeVisible();
                        rangeStartAngle = defaltL.getRangeStartAngle();
                        rangeEndAngle = defaltL.getRangeEndAngle();
                        rangeTopColor = '#' + defaltL.getRangeColor();
                        bottomLeftColor = '#' + defaltL.getBottomLeftColor();
                        bottomRightColor = '#' + defaltL.getBottomRightColor();
                        bottomBorderWidth = defaltL.getBottomBorderWidth();
                        topBottomWidth = defaltL.getTopBottomWidth();
                        topBorderWidth = defaltL.getTopBorderWidth();
                        labelVer = defaltL.getLableVer();
                        pathOut = defaltL.getPathOut();
                        pathIn = defaltL.getPathIn();
                        rangeBottomColor = '#' + defaltL.getRangeBottonColor();
                        rangeBorderColor = '#' + defaltL.getRangeBorderColor();
                        rangeBorderWidth = defaltL.getRangeBorderWidth();
                        pointBorder = defaltL.getPoint_border();
                        pointBorderColor = '#' + defaltL.getPoint_border_color();
                        centerTopColor = '#' + defaltL.getCenterTopColor();//中心顶部圆颜色
                        centerBorderWidth = defaltL.getCenterBorderWidth();//中心顶部圆宽度
                    }
                } else if (style == 4) {
                    DefaltL defaltL = null;
                    for (DefaltL item : DefaultTool.getOutInstance().queryAll()) {
                        if (item.getStyle() == 4 && item.getWidth() == displayId) {
                            defaltL = item;
                            break;
                        }
                    }
                    if (defaltL != null) {
                        startAngle = defaltL.getStart();
                        endAngle = defaltL.getEnd();
                        topInnerColor = '#' + defaltL.getInnerColor();
                        topOuterColor = '#' + defaltL.getOuterColor();
                        titleColor = '#' + defaltL.getTitleColor();
                        titleSize = defaltL.getTiteSize();
                        titlePosition = defaltL.getTitlePosition();
                        valueShow = defaltL.getValueShow();
                        valueColor = '#' + defaltL.getValueColor();
                        valueSize = defaltL.getValueSize();
                        valuePosition = defaltL.getValuePosition();
                        unitsColor = '#' + defaltL.getUnitsColor();
                        unitsSize = defaltL.getUnitsSize();
                        unitsVer = defaltL.getUnitsVer();
                        unitsHor = defaltL.getUnitsHor();
                        majorColor = '#' + defaltL.getMajorColor();
                        majorWidth = defaltL.getMajorWidth();
                        majorHeight = defaltL.getMajorHeight();
                        minorColor = '#' + defaltL.getMinorColor();
                        minorWidth = defaltL.getMinorWidth();
                        minorHeight = defaltL.getMinorHeight();
                        labelTextShow = defaltL.getLableShow();
                        labelTextRotate = defaltL.getLableRotate();
                        labelSize = defaltL.getLableSize();
                        labelOffset = defaltL.getLableOffset();
                        pointShow = defaltL.getPointerShow();
                        pointWidth = defaltL.getPointerWidth();
                        pointLength = defaltL.getPointerLength();
                        pointColor = '#' + defaltL.getPointerColor();
                        centerWidth = defaltL.getPointerRad();
                        centerColor = '#' + defaltL.getCenterColor();
                        rangeShow = defaltL.getRangeVisible();
                        rangeStartAngle = defaltL.getRangeStartAngle();
                        rangeEndAngle = defaltL.getRangeEndAngle();
                        rangeTopColor = '#' + defaltL.getRangeColor();
                        bottomLeftColor = '#' + defaltL.getBottomLeftColor();
                        bottomRightColor = '#' + defaltL.getBottomRightColor();
                        bottomBorderWidth = defaltL.getBottomBorderWidth();
                        topBottomWidth = defaltL.getTopBottomWidth();
                        topBorderWidth = defaltL.getTopBorderWidth();
                        labelVer = defaltL.getLableVer();
                        pathOut = defaltL.getPathOut();
                        pathIn = defaltL.getPathIn();
                        rangeBottomColor = '#' + defaltL.getRangeBottonColor();
                        rangeBorderColor = '#' + defaltL.getRangeBorderColor();
                        rangeBorderWidth = defaltL.getRangeBorderWidth();
                        pointBorder = defaltL.getPoint_border();
                        pointBorderColor = '#' + defaltL.getPoint_border_color();
                        centerTopColor = '#' + defaltL.getCenterTopColor();//中心顶部圆颜色
                        centerBorderWidth = defaltL.getCenterBorderWidth();//中心顶部圆宽度
                    }
                }
            }
            // The record is cached whenever the flag is false, including for removed displays, so
            // setRealValue and the PID dialog can read the decimal count.
            displayInfo = DasTool.getOutInstance().getById(displayId);
        }
    }

    /**
     * Paints the gauge in layers, back to front, so each later call covers part of an earlier one.
     * Reordering the calls changes what is visible: the scale must follow the face, and the
     * pointer must follow the scale.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!removeDisplay) {
            if (style == 0) {
                // Base radius for styles 0, 1, 3 and 4. getWidth() / 4 is integer division, so
                // width 345 uses 86 just like 344.
                radius = (float) (getWidth() / 4 * (Float.valueOf(topBottomWidth) * 0.01 + 1));
                drawOuterRing(canvas);
                drawBorderGradient(canvas);
                drawBlackDisc(canvas);
                drawInnerFace(canvas);
                if (rangeShow) {
                    drawRangeArc(canvas);
                }
                drawScale(canvas);
                if (pointShow) {
                    drawPointer(canvas);
                    drawCenterCircle(canvas);
                }
                drawTitle(canvas);
                if (valueShow) {
                    drawValueText(canvas);
                }
                drawUnitLabel(canvas);
            } else if (style == 1) {
                radius = (float) (getWidth() / 4 * (Float.valueOf(topBottomWidth) * 0.01 + 1));
                drawOuterRing(canvas);
                drawBorderGradient(canvas);
                drawBlackDisc(canvas);
                drawInnerFace(canvas);
                if (rangeShow) {
                    drawRangeArc(canvas);
                }
                drawScale(canvas);
                if (pointShow) {
                    // Style 1 draws the hub before the pointer, so the pointer lies on top of the
                    // hub; the other styles draw the hub last so it covers the pointer's base.
                    drawCenterCircle(canvas);
                    drawPointer(canvas);
                }
                drawTitle(canvas);
                if (valueShow) {
                    drawValueText(canvas);
                }
                drawUnitLabel(canvas);
            } else if (style == 2) {
                // Style 2 draws a square face: rounded backgrounds, the face circle, title and
                // units, the value, and optional cross ticks. Its radius depends only on
                // threeTopWidth.
                radius = (float) (getWidth() * Float.valueOf(threeTopWidth) * 0.01 / 2);
                drawBackGradient(canvas);
                drawThreeFaceCircle(canvas);
                drawUnitText(canvas);
                drawThreeStringValue(canvas);
                if (threeScaleShow) {
                    drawCrossMarks(canvas);
                }
            } else if (style == 3) {
                radius = (float) (getWidth() / 4 * (Float.valueOf(topBottomWidth) * 0.01 + 1));
                drawOuterRing(canvas);
                drawBorderGradient(canvas);
                drawBlackDisc(canvas);
                // After the black disc, radius is scaled by topBorderWidth percent, so the face,
                // range, ticks, marks and pointer of style 3 all use the smaller radius. For
                // example 160.82 with 80 gives 128.66, which leaves a black ring between the two
                // radii.
                if(style==3){
                    radius=(float) (radius*(Float.valueOf(topBorderWidth)*0.01));
                }
                drawInnerFace(canvas);
                if (rangeShow) {
                    drawRangeArc(canvas);
                }
                drawScale(canvas);
                // The twelve outer marks are drawn only in style 3, after the scale, so they sit
                // on top of the tick lines.
                drawOuterMarks(canvas);
                if (pointShow) {
                    drawPointer(canvas);
                    drawCenterCircle(canvas);
                }
                drawTitle(canvas);
                if (valueShow) {
                    drawValueText(canvas);
                }
                drawUnitLabel(canvas);
            }else if (style == 4) {
                radius = (float) (getWidth() / 4 * (Float.valueOf(topBottomWidth) * 0.01 + 1));
                drawOuterRing(canvas);
                drawBorderGradient(canvas);
                drawBlackDisc(canvas);
                // Style 4 shrinks radius the same way as style 3, then draws the scale before the
                // range so the band and its black ticks cover the scale ring.
                if(style==4){
                    radius=(float) (radius*(Float.valueOf(topBorderWidth)*0.01));
                }
                drawInnerFace(canvas);
                drawScale(canvas);
                if (rangeShow) {
                    drawRangeArc(canvas);
                }
                if (pointShow) {
                    drawPointer(canvas);
                    drawCenterCircle(canvas);
                }
                drawTitle(canvas);
                if (valueShow) {
                    drawValueText(canvas);
                }
                drawUnitLabel(canvas);
            }
        }
        // The translucent overlay is drawn last and even for removed displays, so drag mode is
        // visible in every state. Its height uses getWidth because the gauge is treated as square.
        if (drawAndMove) {//绘制显示半透明图层，并响应移动事件
            int color = getResources().getColor(R.color.colorDrawMove);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            canvas.drawRect(0, 0, getWidth(), getWidth(), paint);
        }
    }

    /**
     * Draws twelve small open brackets 30 degrees apart around the centre, each just inside the
     * longer of the two tick lengths. At width 344, radius 128.66 and height 40, distance = 128.66
     * - 16 - 5.16 = 107.5, the bracket is about 8.1 px wide and rises 7.05 px.
     */
    private void drawOuterMarks(Canvas canvas) {//外圈十二个标记
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        int f = 3;
        paint.setStrokeWidth(f);
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        for (int i = 0; i < 12; i++) {
            canvas.save();
            canvas.rotate(30 * i);
            Path path = new Path();
            int height;
            // The larger tick length is used so the marks clear both major and minor ticks.
            height = (majorHeight > minorHeight) ? majorHeight : minorHeight;
            float distance = (float) (radius - getWidth() * 0.11627907f * height * 0.01 - getWidth() * 0.015);
            float x = (float) (getWidth() * -0.01175);
            path.moveTo(x, distance);
            path.lineTo(x, (float) (distance - getWidth() * 0.0205));
            x = (float) (getWidth() * 0.01175);
            path.lineTo(x, (float) (distance - getWidth() * 0.0205));
            path.lineTo(x, distance);
            float b = -distance;
            RectF rectF = new RectF(b, b, distance, distance);
            // With forceMoveTo false, arcTo first adds a line from the last point to the arc's
            // start, then adds 24 degrees counter-clockwise from 86.2 degrees on the circle of
            // radius distance.
            path.arcTo(rectF, 86.2f, -24, false);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * Fills the whole view with a rounded square shaded horizontally from threeInnerColor to
     * threeOuterColor, then adds a smaller centred rounded square with the colours swapped. The
     * corner radius is width * 35 / 510, so 23.6 px at width 344.
     */
    private void drawBackGradient(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        // getWidth() * -1 / 2 uses integer division, so for an odd width the left edge is rounded
        // toward zero (width 345 gives -172).
        LinearGradient linearGradient = new LinearGradient(getWidth() * -1 / 2, 0, getWidth() / 2, 0,
                Color.parseColor(threeInnerColor), Color.parseColor(threeOuterColor), Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        RectF r = new RectF(getWidth() * -1 / 2, getWidth() * -1 / 2, getWidth() / 2, getWidth() / 2);
        canvas.drawRoundRect(r, getWidth() * 35 / 510.0f, getWidth() * 35 / 510.0f, paint);
        //还要加上一个中间色的背景
        if (threeBackRad != 0) {
            // The inner square's half-side is width * threeBackRad / 200, and its gradient runs
            // across that same span so the colours reach their ends at its edges.
            LinearGradient lin2 = new LinearGradient((float) (getWidth() * -1 * Float.valueOf(threeBackRad) * 0.01 / 2), 0,
                    (float) (getWidth() * Float.valueOf(threeBackRad) * 0.01 / 2), 0,
                    Color.parseColor(threeOuterColor), Color.parseColor(threeInnerColor), Shader.TileMode.CLAMP);
            paint.setShader(lin2);
            RectF r2 = new RectF((float) (getWidth() * -1 * Float.valueOf(threeBackRad) * 0.01 / 2),
                    (float) (getWidth() * -1 * Float.valueOf(threeBackRad) * 0.01 / 2),
                    (float) (getWidth() * Float.valueOf(threeBackRad) * 0.01 / 2),
                    (float) (getWidth() * Float.valueOf(threeBackRad) * 0.01 / 2));
            canvas.drawRoundRect(r2, getWidth() * 35 / 510.0f, getWidth() * 35 / 510.0f, paint);
        }
        // The shader is cleared because the paint is shared; otherwise later solid-colour draws
        // would pick up the gradient.
        paint.setShader(null);
        canvas.restore();
    }


    /**
     * Draws a black rounded square of half-side radius, then a radial gradient circle of radius *
     * threeTopFlatness / 100 on top. Unlike most helpers it only clears the shader at the end and
     * does not call initPaint.
     */
    private void drawThreeFaceCircle(Canvas canvas) {
        //颜色绘制大的
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.BLACK);
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        RectF r = new RectF(radius * -1, radius * -1, radius, radius);
        canvas.drawRoundRect(r, getWidth() * 35 / 510.0f, getWidth() * 35 / 510.0f, paint);
        RadialGradient radialGradient;
        // RadialGradient rejects a radius that is not positive, so the circle is skipped when
        // either factor is zero.
        if (radius != 0 && threeTopFlatness != 0) {
            radialGradient = new RadialGradient(0, 0, (float) (radius * Float.valueOf(threeTopFlatness) * 0.01), Color.parseColor(threeTopInnerColor),
                    Color.parseColor(threeTopOuterColor), Shader.TileMode.CLAMP);
            paint.setShader(radialGradient);
            canvas.drawCircle(0, 0, (float) (radius * Float.valueOf(threeTopFlatness) * 0.01), paint);
        }
        paint.setShader(null);
        canvas.restore();
    }

    /**
     * Draws the short PID name and the units for style 2. Sizes are percentages of the width, for
     * example 9 percent of 344 = 30.96 px.
     */
    private void drawUnitText(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((float) (Float.valueOf(threeTitleSize) / 100 * getWidth()));
        paint.setColor(Color.parseColor(threeTitleColor));
        paint.setTypeface(null);
        canvas.drawText(shortName, getWidth() / 2,
                (float) (Float.valueOf(threeTitlePosition) / 100 * getWidth()), paint);

        paint.setTextSize((float) (Float.valueOf(threeUnitsSize) / 100 * getWidth()));
        paint.setColor(Color.parseColor(threeUnitsColor));
        canvas.save();
        // The two translations move the text centre from width / 2 to width * threeUnitsHor / 100.
        // At 50 the net shift is zero and the units stay centred.
        canvas.translate(-getWidth() / 2, 0);
        //单位的横向位置
        canvas.translate((float) (getWidth() * Float.valueOf(threeUnitsHor) * 0.01), 0);
        canvas.drawText(unitText, getWidth() / 2,
                (float) (Float.valueOf(threeUnitsPosition) / 100 * getWidth()), paint);
        canvas.restore();
    }

    /**
     * Uses the asset font from AssetUtils for the reading and restores the default typeface
     * afterwards, even when the value is hidden, so later text is unaffected.
     */
    private void drawThreeStringValue(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((float) (Float.valueOf(threeValueSize) / 100 * getWidth()));
        paint.setColor(Color.parseColor(threeValueColor));
        paint.setTypeface(AssetUtils.loadFontTypeface(context));
        if (threeValueShow) {
            canvas.drawText(stringValue, getWidth() / 2,
                    (float) (Float.valueOf(threeValuePosition) / 100 * getWidth()), paint);
        }
        paint.setTypeface(null);
    }

    /**
     * Draws four short ticks at the top, bottom, right and left of the face, each running from 3 /
     * 204 to 13 / 204 of the width inside radius. They appear only when radius exceeds 13 / 204 of
     * the width; at width 204 each tick spans radius - 3 to radius - 13 and needs radius above 13.
     */
    private void drawCrossMarks(Canvas canvas) {//上下左右四个刻度
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getWidth() * 1 / 204.0f);
        paint.setColor(Color.parseColor(threeScaleColor));
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        if (radius > getWidth() * 13 / 204.0f) {//当半径比较大的情况下 画四个
            canvas.drawLine(0, radius * -1 + getWidth() * 3 / 204.0f, 0, radius * -1 + getWidth() * 13 / 204.0f, paint);
            canvas.drawLine(0, radius - getWidth() * 3 / 204.0f, 0, radius - getWidth() * 13 / 204.0f, paint);
            canvas.drawLine(radius - getWidth() * 3 / 204.0f, 0, radius - getWidth() * 13 / 204.0f, 0, paint);
            canvas.drawLine(radius * -1 + getWidth() * 3 / 204.0f, 0, radius * -1 + getWidth() * 13 / 204.0f, 0, paint);
        }
        canvas.restore();
        initPaint();
    }



    /**
     * Draws the unit text centred on its anchor. At width 344 the default size 9 gives 18 px text,
     * placed at x = 50 percent and y = 52 percent of the width.
     */
    private void drawUnitLabel(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor(unitsColor));
        paint.setTextSize(unitsSize / 172.0f * getWidth());
        canvas.drawText(unitText, (float) (unitsVer * 0.01 * getWidth()), (float) (unitsHor * 0.01 * getWidth()), paint);
    }



    /**
     * Fill style is set explicitly because initPaint leaves the paint as a stroke, which would
     * draw hollow glyphs. At width 344 the defaults give 52 px text with its baseline at 278.64
     * px.
     */
    private void drawValueText(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor(valueColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTypeface(AssetUtils.loadFontTypeface(context));
        paint.setTextSize(valueSize / 172.0f * getWidth());
        canvas.drawText(stringValue, getWidth() / 2, (float) (valuePosition * getWidth() / 100.0), paint);
        paint.setTypeface(null);
    }



    /**
     * Draws the short PID name centred horizontally. Its y is -width / 2 + width * titlePosition /
     * 100 relative to the centre, i.e. titlePosition percent of the width from the top.
     */
    private void drawTitle(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(titleColor));
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);
        // PIDs 19 and 5 use the larger divisor, so their title is about 31 percent smaller: size
        // 20 at width 344 gives 27.5 px instead of 40 px.
        if (pid == 19 || pid == 5) {
            paint.setTextSize((titleSize / 250.0f) * getWidth());
        } else {
            paint.setTextSize((titleSize / 172.0f) * getWidth());
        }
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        canvas.drawText(shortName, 0,
                (float) (getWidth() * -0.5 + getWidth() * titlePosition * 0.01), paint);
        canvas.restore();
    }

    /**
     * Draws the hub in up to three layers: an optional glow or extra circle, a solid disc of width
     * * 5 / 40 * centerWidth percent, and a top circle in centerTopColor. At width 344 with
     * centerWidth 100 and centerBorderWidth 50, styles 0 to 2 give a 64.5 px glow, a 43 px disc
     * and a 30.75 px top circle.
     */
    private void drawCenterCircle(Canvas canvas) {
        paint.setColor(Color.parseColor(centerColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        if (centerWidth != 0) {
            RadialGradient radialGradient;
            // Styles 3 and 4 draw a plain filled circle whose radius is centerBorderWidth percent
            // of the width instead of the radial glow.
            if (style == 3 || style == 4) {
                if (centerBorderWidth != 0) {
                    canvas.drawCircle(0, 0, (float) (getWidth() * Float.valueOf(centerBorderWidth) * 0.01), paint);
                }
            } else {
                // The glow fades from centerColor to transparent over 1.5 times the hub radius.
                // Any exception while building it, such as one for a radius that is not positive,
                // is swallowed and the glow is skipped.
                try {
                    radialGradient = new RadialGradient(0, 0, (float) (getWidth() *  (5d/40d)
                            * ((15 * centerWidth / 10d) * 0.01)), Color.parseColor(centerColor),
                            Color.parseColor("#00000000"), Shader.TileMode.CLAMP);
                    paint.setShader(radialGradient);
                    canvas.drawCircle(0, 0, (float) (getWidth() *  (5d/40d)
                            * ((15 * centerWidth / 10d) * 0.01)), paint);
                    paint.setShader(null);
                } catch (Exception e) {
                }
            }
        }

        canvas.drawCircle(0, 0, (float) (getWidth() *  (5d/40d)
                * (centerWidth * 0.01)), paint);
        paint.setColor(Color.parseColor(centerTopColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // In styles 3 and 4 the top circle's radius is centerWidth percent of the full width, not
        // of the hub base used by the other styles.
        if (style != 3&&style!=4) {
            canvas.drawCircle(0, 0, (float) (getWidth() *  (5d/40d)
                    * (centerWidth * 0.01) * (1 - 0.57 * centerBorderWidth * 0.01)), paint);
        } else {
            canvas.drawCircle(0, 0, (float) (getWidth() * centerWidth * 0.01), paint);
        }
        canvas.restore();
        initPaint();
    }

    /**
     * Rotates the canvas to the pointer angle and draws a triangle whose base half-width is radius
     * / 4 * pointWidth percent and whose tip is at radius * pointLength percent. At radius 160.82
     * the defaults give an 8.04 px half-base and a tip at 106.14 px.
     */
    private void drawPointer(Canvas canvas) {
        canvas.save();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.translate(getWidth() / 2, getWidth() / 2);
        //旋转画布到指针角度
        if (sweepValue < endAngle - startAngle) {
            canvas.rotate(startAngle + sweepValue);
        } else {
            canvas.rotate(endAngle);
        }
        paint.setColor(Color.parseColor(pointBorderColor));
        // The border is a slightly larger triangle in pointBorderColor drawn first, so the pointer
        // colour covers all but its edge. Each side grows by pointBorder * 0.1 / 344 of the width;
        // pointBorder 10 at width 344 adds 1 px.
        if (pointBorder != 0) {
            if (style != 1) {//边框三角形
                Path path = new Path();
                path.moveTo((float) ((radius / 4 * pointWidth * -0.01) - pointBorder * 0.1 / 344.0 * getWidth()), 0);
                path.lineTo((float) ((radius / 4 * pointWidth * 0.01) + pointBorder * 0.1 / 344.0 * getWidth()), 0);
                path.lineTo(0, (float) ((radius * pointLength * 0.01) + pointBorder * 0.1 / 344.0 * getWidth()));
                path.close();
                canvas.drawPath(path, paint);
            } else {//边框三角形，底边移到中心另一侧
                Path path = new Path();
                path.moveTo((float) ((radius / 4 * pointWidth * -0.01) - pointBorder * 0.1 / 344.0 * getWidth()),
                        (float) (getWidth() * -0.17156863F - pointBorder * 0.1 / 344.0 * getWidth()));
                path.lineTo((float) ((radius / 4 * pointWidth * 0.01) + pointBorder * 0.1 / 344.0 * getWidth()),
                        (float) (getWidth() * -0.17156863F - pointBorder * 0.1 / 344.0 * getWidth()));
                path.lineTo(0, (float) ((radius * pointLength * 0.01) + pointBorder * 0.1 / 344.0 * getWidth()));
                path.close();
                canvas.drawPath(path, paint);

            }
        }//边框添加
        paint.setColor(Color.parseColor(pointColor));
        Path path = new Path();
        if (style != 1) {//三角形
            path.moveTo((float) ((radius / 4 * pointWidth * -0.01)), 0);
            path.lineTo((float) ((radius / 4 * pointWidth * 0.01)), 0);
            path.lineTo(0, (float) ((radius * pointLength * 0.01)));
            path.close();
        } else {//三角形，底边移到中心另一侧
            path.moveTo((float) ((radius / 4 * pointWidth * -0.01)), getWidth() * -0.17156863F);
            path.lineTo((float) ((radius / 4 * pointWidth * 0.01)), getWidth() * -0.17156863F);
            path.lineTo(0, (float) ((radius * pointLength * 0.01)));
            path.close();

        }
        canvas.drawPath(path, paint);
        canvas.restore();
        initPaint();
    }

    /**
     * 绘制刻度线和刻度数值
     */

    private void drawScale(Canvas canvas) {
        // Draws the minor ticks, the major ticks and then the numeric labels, all measured from
        // startAngle toward endAngle. Tick counts come from the PID, except that style 3 always
        // uses 10 majors with 5 steps each.
        paint.setStyle(Paint.Style.FILL);
        //小刻度线的宽度
        paint.setStrokeWidth((float) (getWidth() * 0.05813953488372093 * minorWidth * 0.01));
        //小刻度的颜色
        paint.setColor(Color.parseColor(minorColor));

        //大刻度数量根据PID设定
        float numScale = 10;
        // These PIDs get their own number of major divisions; every other PID keeps 10. The count
        // also sets the label step (max - min) / numScale.
        switch (pid) {
            case 6:
            case 69:
                numScale = 11;
                break;
            case 15:
            case 17:
            case 20:
                numScale = 8;
                break;
            case 19:
                numScale = 14;
                break;
            case 21:
                numScale = 7;
                break;
            case 90:
                numScale = 4;
                break;
            default:
                break;
        }
        float numSmallScale;
        if (style == 3) {
            numScale = 10;
            numSmallScale = 5;
        } else {
            numSmallScale = 4;
        }
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);//移动画布到正中心
        canvas.rotate(startAngle);
        // Minor positions that coincide with a major tick (i divisible by numSmallScale) are
        // skipped so those angles are not drawn twice. With 10 majors and 4 steps there are 40
        // positions, 30 minor ticks, and the step is (315 - 45) / 10 / 4 = 6.75 degrees.
        for (int i = 0; i < numScale * numSmallScale; i++) {
            if (i % numSmallScale != 0) {
                canvas.save();
                canvas.rotate((endAngle - startAngle) / numScale / numSmallScale * i);
                // Styles other than 4 draw ticks inward from just inside radius (4 px at width
                // 344) toward the centre. Style 4 draws from a fixed 0.365 of the width to
                // minorHeight percent of the width.
                if (style != 4) {
                    canvas.drawLine(0, radius - getWidth() * 0.011627907f,
                            0, (float) (radius - getWidth() * 0.11627907f * minorHeight * 0.01), paint);
                } else if (minorHeight != 31.5) {
                    canvas.drawLine(0, (float) (getWidth() * 0.365),
                            0, (float) (getWidth() * minorHeight * 0.01), paint);
                }
                canvas.restore();
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth((float) (getWidth() * 0.05813953488372093 * majorWidth * 0.01));
        paint.setColor(Color.parseColor(majorColor));
        // numScale + 1 major ticks are drawn so both ends of the range get one; 10 divisions over
        // 270 degrees gives 11 ticks 27 degrees apart.
        for (int i = 0; i < numScale + 1; i++) {
            //大刻度
            canvas.save();
            canvas.rotate((endAngle - startAngle) / numScale * i);
            if (style != 4) {
                canvas.drawLine(0, radius - getWidth() * 0.011627907f,
                        0, (float) (radius - getWidth() * 0.11627907f * majorHeight * 0.01), paint);
            } else if (majorHeight != 31.5) {
                canvas.drawLine(0, (float) (getWidth() * 0.365),
                        0, (float) (getWidth() * majorHeight * 0.01), paint);
            }
            canvas.restore();
        }
        canvas.restore();

        // Style 4 adds a 2 px white ring of radius 0.365 of the width, sweeping 300 degrees from
        // 90 in arc coordinates after the startAngle rotation.
        if (style == 4) {
            canvas.save();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            canvas.translate(getWidth() / 2, getWidth() / 2);//移动画布到正中心
            canvas.rotate(startAngle);
            RectF rectf = new RectF((float) (getWidth() * -0.365), (float) (getWidth() * -0.365),
                    (float) (getWidth() * 0.365), (float) (getWidth() * 0.365));
            canvas.drawArc(rectf, 90, 300, false, paint);
            canvas.restore();
        }


        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(labelSize / 172.0f * getWidth());
        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        //获得格式化后的刻度数值
        DecimalFormatMyUseNoDouHao df = new DecimalFormatMyUseNoDouHao("0");
        float angle = (endAngle - startAngle) / numScale;
        float value = (max - min) / numScale;
        // The label ring's centre is shifted vertically before scaling, so that shift is in
        // unscaled pixels. The scale (radius * 2 / width + 0.1) * labelOffset / 100 then enlarges
        // both the ring and the text; at width 344 and radius 160.82 with offset 100 it is 1.035.
        canvas.translate(0, 50f / 172f * getWidth());
        canvas.translate(0, -labelVer / 172.0f * getWidth());
        if (style != 4) {
            canvas.scale((float) (radius * 2f / getWidth() + 0.1), (float) (radius * 2f / getWidth() + 0.1));
            canvas.scale((float) (labelOffset / 100.0), (float) (labelOffset / 100.0));
        } else {
            canvas.scale((float) (labelOffset / 80.0), (float) (labelOffset / 80.0));
        }
        for (int i = 0; i < numScale + 1; i++) {
            canvas.save();
            canvas.rotate(angle * i + startAngle);
            // Each label sits 0.3667 of the width along its tick direction before scaling: 126.1
            // px at width 344, or about 130.5 px after the 1.035 scale.
            canvas.translate(0, (float) (getWidth() * 0.36666666666666664));
            //keep the text on the fixed place which is fixed by two canvas.rotate
            if (!labelTextRotate) {
                canvas.rotate(-i * angle - startAngle);
            } else {
                canvas.rotate(180);
            }
            if (labelTextShow) {
                // mulIndex divides each label by a power of ten before formatting, so a value of
                // 3000 with mulIndex 3 is shown as 3.
                switch (mulIndex) {
                    case 1:
                        canvas.drawText(df.format((min + value * i) / 10), 0, 0, paint);
                        break;
                    case 2:
                        canvas.drawText(df.format((min + value * i) / 100), 0, 0, paint);
                        break;
                    case 3:
                        canvas.drawText(df.format((min + value * i) / 1000), 0, 0, paint);
                        break;
                    case 0:
                        canvas.drawText(df.format((min + value * i)), 0, 0, paint);
                        break;
                    default:
                        break;
                }

            }
            canvas.restore();
        }
        canvas.restore();
        initPaint();
    }

    /**
     * Draws the coloured range band as a closed path between two arcs, filled with a gradient by
     * the shared paint, and then outlines it with a separate stroke paint. Style 0 uses a vertical
     * gradient across the diameter; the other styles use a horizontal one.
     */
    private void drawRangeArc(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        Paint paintWidth = new Paint();
        paintWidth.setStyle(Paint.Style.STROKE);
        paintWidth.setColor(Color.parseColor(rangeBorderColor));
        paintWidth.setStrokeWidth((float) (Float.valueOf(2 * rangeBorderWidth) * 0.01 / 172 * getWidth()));

        canvas.save();
        canvas.translate(getWidth() / 2, getWidth() / 2);
        try {
            if (style == 0) {
                LinearGradient linearGradient = new LinearGradient(0, radius * -1, 0,
                        radius, Color.parseColor(rangeTopColor),
                        Color.parseColor(rangeBottomColor), Shader.TileMode.CLAMP);
                paint.setShader(linearGradient);
            } else {
                LinearGradient linearGradient = new LinearGradient(radius * -1, 0, radius,
                        0, Color.parseColor(rangeTopColor),
                        Color.parseColor(rangeBottomColor), Shader.TileMode.CLAMP);
                paint.setShader(linearGradient);
            }
        } catch (Exception e) {
        }
        Path path = new Path();
        // The band starts on the canvas's left side (180 degrees in arc coordinates) after
        // rotating by rangeStartAngle, and sweeps rangeEndAngle degrees clockwise.
        canvas.rotate(rangeStartAngle);
        // In style 4 the band length follows the live reading and overwrites the stored field on
        // every draw: with 45 to 315 and sweepValue 300, the band is cut to 270 degrees.
        if (style == 4) {
            rangeEndAngle = sweepValue;
            if (startAngle + sweepValue > endAngle) {
                rangeEndAngle = endAngle - startAngle;
            }
        }
        // A sweep of exactly 360 is reduced to 359, so the band's end edge is drawn one degree
        // short of its start edge instead of on top of it.
        if (rangeEndAngle == 360) {
            rangeEndAngle = 359;
        }
        // The path runs along the outer arc, then a straight edge to the inner radius at the end
        // angle, then back along the inner arc reversed, and closes. The end point (-r cos a, -r
        // sin a) is the point at 180 + a degrees on each circle.
        path.moveTo((float) (radius * -1 * pathOut * 0.01), 0);
        path.arcTo(new RectF((float) (radius * -1 * pathOut * 0.01), (float) (radius * -1 * pathOut * 0.01), (float) (radius * pathOut * 0.01), (float) (radius * pathOut * 0.01)),
                180, rangeEndAngle, false);
        canvas.drawArc(new RectF((float) (radius * -1 * pathOut * 0.01), (float) (radius * -1 * pathOut * 0.01), (float) (radius * pathOut * 0.01), (float) (radius * pathOut * 0.01)),
                180, rangeEndAngle, false, paintWidth);
        canvas.drawArc(new RectF((float) (radius * -1 * pathIn * 0.01), (float) (radius * -1 * pathIn * 0.01), (float) (radius * pathIn * 0.01), (float) (radius * pathIn * 0.01)),
                180, rangeEndAngle, false, paintWidth);
        // The outline draws both arcs plus the two radial end caps, one at the start angle and one
        // at rangeEndAngle.
        canvas.drawLine((float) (radius * -1 * pathOut * 0.01), 0,
                (float) (radius * -1 * pathIn * 0.01), 0, paintWidth);
        canvas.drawLine((float) ((radius * pathOut * 0.01) * Math.cos(rangeEndAngle * Math.PI / 180) * -1),
                (float) ((radius * pathOut * 0.01) * Math.sin(rangeEndAngle * Math.PI / 180) * -1),
                (float) ((radius * pathIn * 0.01) * Math.cos(rangeEndAngle * Math.PI / 180) * -1),
                (float) ((radius * pathIn * 0.01) * Math.sin(rangeEndAngle * Math.PI / 180) * -1)
                , paintWidth);
        //draw closepath
        path.lineTo((float) ((radius * pathIn * 0.01) * Math.cos(rangeEndAngle * Math.PI / 180) * -1),
                (float) ((radius * pathIn * 0.01) * Math.sin(rangeEndAngle * Math.PI / 180) * -1));

        path.arcTo(new RectF((float) (radius * -1 * pathIn * 0.01), (float) (radius * -1 * pathIn * 0.01), (float) (radius * pathIn * 0.01), (float) (radius * pathIn * 0.01)),
                180 + rangeEndAngle, rangeEndAngle * -1, false);
        path.close();
        // Any exception from drawPath is swallowed, so the fill is simply missing for that frame.
        try {
            canvas.drawPath(path, paint);
        } catch (Exception e) {

        }

        paint.setShader(null);
        canvas.restore();
        // Style 4 lays up to 100 short black ticks between 0.28 and 0.325 of the width, stopping
        // once the accumulated angle passes sweepValue. The step is integer division, so a
        // 270-degree range steps 2 degrees, and a sweep of 30 draws 16 ticks at 0, 2, ..., 30.
        if (style == 4) {
            paint.setStrokeWidth(2);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            canvas.save();
            canvas.translate(getWidth() / 2, getWidth() / 2);//移动画布到正中心
            canvas.rotate(startAngle);
            float sweep47 = (endAngle - startAngle) / 100;
            float tempAngle = 0;
            for (int i = 0; i < 100; i++) {
                canvas.drawLine(0, (float) (getWidth() * 0.28), 0, (float) (getWidth() * 0.325), paint);
                canvas.rotate(sweep47);
                tempAngle = tempAngle + sweep47;
                if (tempAngle > sweepValue) {
                    break;
                }
            }
            canvas.restore();
        }
    }

    /**
     * Fills the face with a radial gradient from topInnerColor at the centre to topOuterColor.
     * Style 3 keeps the inner colour out to 90 percent of radius and blends only in the last 10
     * percent; the other styles blend over radius * topBorderWidth percent.
     */
    private void drawInnerFace(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        if (topBorderWidth != 0) {
            RadialGradient radialGradient;
            // Style 3 uses radius directly because onDraw has already scaled it by topBorderWidth;
            // style 4 is scaled in onDraw and again here.
            if (style == 3) {
                if (radius != 0) {
                    int colorsSecS[] = {Color.parseColor(topInnerColor), Color.parseColor(topInnerColor),
                            Color.parseColor(topOuterColor)};
                    float positionsSec[] = {0.0f, 0.9f, 1f};
                    radialGradient = new RadialGradient(getWidth() / 2, getWidth() / 2, radius, colorsSecS,
                            positionsSec, Shader.TileMode.CLAMP);
                    paint.setShader(radialGradient);
                    canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
                    paint.setShader(null);
                }
            } else {
                // The zero checks exist because RadialGradient rejects a radius that is not
                // positive.
                if (radius * Float.valueOf(topBorderWidth) * 0.01 != 0) {
                    radialGradient = new RadialGradient(getWidth() / 2, getWidth() / 2, (float) (radius * Float.valueOf(topBorderWidth) * 0.01),
                            Color.parseColor(topInnerColor), Color.parseColor(topOuterColor), Shader.TileMode.CLAMP);
                    paint.setShader(radialGradient);
                    canvas.drawCircle(getWidth() / 2, getWidth() / 2, (float) (radius * Float.valueOf(topBorderWidth) * 0.01), paint);
                    paint.setShader(null);
                }
            }
        }
        initPaint();
    }

    /**
     * Solid black disc at the current radius. It lies under the face and shows as a ring wherever
     * the face radius is smaller.
     */
    private void drawBlackDisc(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.parseColor("#000000"));
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
        initPaint();
    }

    /**
     * Draws a disc slightly larger than radius with a left-to-right gradient. Its radius is r +
     * (width / 2 - r) * b / 100; at width 344, r 160.82 and b 100 that is 172, so it reaches the
     * view edge, with the gradient running from x 11.18 to x 344.
     */
    private void drawBorderGradient(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        //要实现起始点在圆形左边界，末尾点在圆形在圆形不规则正方形边界上
        if (bottomBorderWidth != 0) {
            LinearGradient linearGradient = new LinearGradient((float) ((getWidth() / 2 - radius) * Float.valueOf(bottomBorderWidth) * 0.01), getWidth() / 2,
                    (float) (getWidth() / 2 + radius + Float.valueOf(bottomBorderWidth) * 0.01 * (getWidth() - radius * 2 - (getWidth() / 2 - radius) * Float.valueOf(bottomBorderWidth) * 0.01)), getWidth() / 2,
                    Color.parseColor(bottomLeftColor), Color.parseColor(bottomRightColor), Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, (float) (radius + (getWidth() / 2 - radius) * Float.valueOf(bottomBorderWidth) * 0.01), paint);
        }
        paint.setShader(null);
        initPaint();
    }

    /**
     * Fills the whole view circle with a horizontal gradient in the opposite colour order to
     * drawBorderGradient: bottomRightColor on the left and bottomLeftColor on the right. Any
     * exception, such as a bad colour string, is swallowed and only the paint is reset.
     */
    private void drawOuterRing(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        //颜色绘制大的
        try {
            LinearGradient linearGradient = new LinearGradient(0, getWidth() / 2,
                    getWidth(), getWidth() / 2, Color.parseColor(bottomRightColor),
                    Color.parseColor(bottomLeftColor), Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, paint);
        } catch (Exception e) {
        }
        initPaint();
    }

    /**
     * In drag mode every touch event is consumed here, so clicks and long clicks are suppressed;
     * otherwise events go to View, which fires the click handlers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawAndMove) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                // Stores the touch-down point in view coordinates and clears the accumulated drag
                // for the new gesture.
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    dragDx = 0;
                    dragDy = 0;
                    break;
                // Adds the accumulated drag to the stored position as percentages of the screen
                // size saved in preferences. For example, dragDx 54 on a 1080 px wide screen adds
                // 5 to the stored left.
                case MotionEvent.ACTION_UP:
                    orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        //--------------------------变量定义--------------------------
                        float dx, dy, left, top;
                        //-----------------------计算距离左边距和上边距----------------------------
                        dx = DasTool.getOutInstance().getById(displayId).getLeft();
                        left = dx + dragDx * 100f / ((int) PrefsUtils.getPref(context, "screenWidth", 0) + 0f);
                        DasTool.getOutInstance().upDateLeftById(displayId, left);
                        dy = DasTool.getOutInstance().getById(displayId).getTop();
                        top = dy + dragDy * 100f / ((int) PrefsUtils.getPref(context, "screenHeight", 0) + 0f);
                        DasTool.getOutInstance().upDateTopById(displayId, top);
                    } else {
                        //--------------------------变量定义--------------------------
                        float dx, dy, left, top;
                        //-----------------------计算距离左边距和上边距----------------------------
                        dx = DasTool.getOutInstance().getById(displayId).getLeft();
                        top = dx + dragDy * 100f / ((int) PrefsUtils.getPref(context, "screenWidth", 0) + 0f);
                        DasTool.getOutInstance().upDateLeftById(displayId, top);
                        dy = DasTool.getOutInstance().getById(displayId).getTop();
                        left = dy + dragDx * 100f / ((int) PrefsUtils.getPref(context, "screenHeight", 0) + 0f);
                        DasTool.getOutInstance().upDateTopById(displayId, left);
                    }
                    // The new width is the stored percentage times the last pinch ratio, truncated
                    // to an int: 40 with a ratio of 1.25 becomes 50. The pinch state is then
                    // cleared for the next session.
                    if (scaleChanged) {//重新布局的更新
                        int nowWidth = (int) (scaleRatio * (DasTool.getOutInstance().getById(displayId).getWidth()));
                        DasL displayItem = DasTool.getOutInstance().getById(displayId);
                        displayItem.setWidth(nowWidth);
                        DasTool.getOutInstance().upDate(displayItem);
                        scaleChanged = false;
                        startScale = 0;
                        scaleRatio = 0;
                        startWidth = 0;
                        startLeft = 0;
                        startTop = 0;
                    }
                    invalidate();
                    //结束移动显示.........................恢复可点击状态.....................
                    LogUtils.logDebug("重新绘制仪表盘:" + displayId);
                    // Leaving drag mode here, before the broadcast, makes the next touch go back
                    // through normal click handling.
                    drawAndMove = false;
                    Intent intentDraw = new Intent("bluetooth---service---baseAllautophix");
                    intentDraw.putExtra("type", 6);
                    intentDraw.putExtra("scrool", true);
                    context.sendBroadcast(intentDraw);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // getX is relative to this view, and the view is shifted by the same delta
                    // each move, so after each offset the finger is back near downX. Each dx is
                    // therefore an increment, and dragDx adds the increments up.
                    if (MotionEventCompat.getPointerCount(event) == 1) {
                        int dx = x - downX;
                        int dy = y - downY;
                        dragDx += dx;
                        dragDy += dy;
                        offsetLeftAndRight(dx);
                        offsetTopAndBottom(dy);
                    } else if (MotionEventCompat.getPointerCount(event) == 2) {
                        scaleChanged = true;
                        float offsetX = (event.getX(0)) - (event.getX(1));
                        float offsetY = (event.getY(0)) - (event.getY(1));
                        float distance = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                        if (startScale == 0) {
                            startScale = distance;
                        } else {
                            float ratio = distance / startScale;
                            scaleRatio = ratio;
                        }
                        //--------------------------计算比例------------------------------
                        if (scaleRatio != 0) {
                            setLayoutParams(buildLayoutParams(startWidth * scaleRatio, startLeft, startTop));
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
    /**
     * Turns fractions into pixel layout params: the square side uses the screen width in portrait
     * and the screen height in landscape, and the margins always use width for left and height for
     * top. On a 1080 px wide portrait screen, size 0.4 gives 432 px and xPercent 0.1 gives a 108
     * px left margin.
     */
    private FrameLayout.LayoutParams buildLayoutParams(float size, float xPercent, float yPercent) {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int screenHeight = ScreenUtil.getScreenHeight(context);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            int dimen = (int) (size * screenWidth);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimen, dimen);
            layoutParams.leftMargin = (int) (xPercent * screenWidth);
            layoutParams.topMargin = (int) (yPercent * screenHeight);
            return layoutParams;
        } else {
            int dimen = (int) (size * screenHeight);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimen, dimen);
            layoutParams.leftMargin = (int) (xPercent * screenWidth);
            layoutParams.topMargin = (int) (yPercent * screenHeight);
            return layoutParams;
        }
    }

    public void setStartAngle(int newVoilue) {
        startAngle = newVoilue;
        invalidate();
    }

    public void setTextStyle(int style) {
        textStyle = style;
        invalidate();
    }

    public int getStyle() {
        return style;
    }

    public int getMyDisplayWidth() {
        return getWidth();
    }

    public void setMyDisplayId(Long id) {
        displayId = id;
    }

    /**
     * Changes only the drawing branch. Unlike most setters it neither reloads the style-specific
     * fields nor calls invalidate, so the caller must redraw.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int newVoilue) {
        max = newVoilue;
        invalidate();
    }

    public int getMin() {
        return min;
    }

    /**
     * Does not call invalidate; the next redraw, such as one triggered by a new value, picks up
     * the new minimum.
     */
    public void setMin(int newVoilue) {
        min = newVoilue;
    }

    /**
     * Sets the pointer deflection directly in degrees from startAngle, with no mapping from min
     * and max.
     */
    public void setValue(int newVoilue) {
        sweepValue = newVoilue;
        invalidate();
    }

    public void setStringValue(String newVoilue) {
        stringValue = newVoilue;
        invalidate();
    }

    /**
     * Maps the value linearly onto the arc: (value - min) / (max - min) * (endAngle - startAngle),
     * truncated. With 0 to 240 over 270 degrees, 60 gives 67, and values at or below min give 0.
     * The value is shown with no decimals in the given colour.
     */
    public void setRealValueAndColor(float newVoilue, String newColor) {
        valueColor = newColor;
        if (newVoilue > min) {
            sweepValue = (int) (((newVoilue - min) / (max - min)) * (endAngle - startAngle));
        } else {
            sweepValue = 0;
        }
        DecimalFormatMyUseNoDouHao df = new DecimalFormatMyUseNoDouHao("0");
        stringValue = df.format(newVoilue);
        invalidate();
    }

    /**
     * Uses postInvalidate instead of invalidate, so it can be called from a thread other than the
     * UI thread.
     */
    public void clearValue() {
        stringValue = "N/A";
        postInvalidate();
    }

    /**
     * Same angle mapping as setRealValueAndColor. The shown decimals come from the cached record
     * (1 gives "0.0", 2 gives "0.00", anything else none), but PID 17 is always shown as a whole
     * number. displayInfo must have been loaded for other PIDs.
     */
    public void setRealValue(float newVoilue) {
        if (newVoilue > min) {
            sweepValue = (int) (((newVoilue - min) / (max - min)) * (endAngle - startAngle));
        } else {
            sweepValue = 0;
        }
        DecimalFormatMyUseNoDouHao df5 = new DecimalFormatMyUseNoDouHao("0");
        if (pid != 17) {
            switch (displayInfo.getFloatNumaber()) {
                case 1:
                    df5 = new DecimalFormatMyUseNoDouHao("0.0");
                    break;
                case 2:
                    df5 = new DecimalFormatMyUseNoDouHao("0.00");
                    break;
                default:
                    break;
            }
        }
        stringValue = df5.format(newVoilue);
        invalidate();
    }

    /**
     * Same angle mapping, but the reading is always shown as a whole number, whatever the stored
     * decimal count.
     */
    public void setRealValueRpm(float newVoilue) {
        if (newVoilue > min) {
            sweepValue = (int) (((newVoilue - min) / (max - min)) * (endAngle - startAngle));
        } else {
            sweepValue = 0;
        }
        DecimalFormatMyUseNoDouHao df6 = new DecimalFormatMyUseNoDouHao("0");
        stringValue = df6.format(newVoilue);
        invalidate();
    }

    public void setEndAngle(int newValue) {
        endAngle = newValue;
        invalidate();
    }

    public void setTopInnerColor(String newColor) {
        topInnerColor = newColor;
        invalidate();
    }

    public void setTopOutterColor(String newColor) {
        topOuterColor = newColor;
        invalidate();
    }

    public void setTitleColor(String newColor) {
        titleColor = newColor;
        invalidate();
    }

    public void setTitleSize(int newsize) {
        titleSize = newsize;
        invalidate();
    }

    public void setTitlePosition(int newvalue) {
        titlePosition = newvalue;
        invalidate();
    }

    public void setValueColor(String newColor) {
        valueColor = newColor;
        invalidate();
    }

    public void setValueShow(boolean newvalue) {
        valueShow = newvalue;
        invalidate();
    }

    public void setValueSize(int newsize) {
        valueSize = newsize;
        invalidate();
    }

    public void setValuePosition(int newvalue) {
        valuePosition = newvalue;
        invalidate();
    }

    public void setUnitsColor(String newColor) {
        unitsColor = newColor;
        invalidate();
    }

    public void setUnitsSize(int newsize) {
        unitsSize = newsize;
        invalidate();
    }

    public void setMajorWidth(int newsize) {
        majorWidth = newsize;
        invalidate();
    }

    public void setUnitsVer(int newsize) {
        unitsVer = newsize;
        invalidate();
    }

    public void setUnitsHor(int newsize) {
        unitsHor = newsize;
        invalidate();
    }

    public void setMajorHeight(int newsize) {
        majorHeight = newsize;
        invalidate();
    }

    public void setMajorColor(String newColor) {
        majorColor = newColor;
        invalidate();
    }

    public void setMinorWidth(int newsize) {
        minorWidth = newsize;
        invalidate();
    }

    public void setMinorHeight(int newsize) {
        minorHeight = newsize;
        invalidate();
    }

    public void setMinorColor(String newColor) {
        minorColor = newColor;
        invalidate();
    }

    public void setLableTextShow(boolean lableTextShow) {
        labelTextShow = lableTextShow;
        invalidate();
    }

    public void setLableTextRotate(boolean rotate) {
        labelTextRotate = rotate;
        invalidate();
    }

    public void setLableSize(int value) {
        labelSize = value;
        invalidate();
    }

    public void setLableOffset(int value) {
        labelOffset = value;
        invalidate();
    }

    public void setPointShow(boolean cc) {
        pointShow = cc;
        invalidate();
    }

    public void setPointWidth(int cc) {
        pointWidth = cc;
        invalidate();
    }

    public void setPointLength(int cc) {
        pointLength = cc;
        invalidate();
    }

    public void setPointColor(String cc) {
        pointColor = cc;
        invalidate();
    }

    public void setCenterWidth(int cc) {
        centerWidth = cc;
        invalidate();
    }

    public void setCenterColor(String cc) {
        centerColor = cc;
        invalidate();
    }

    public void setRangeShow(boolean cc) {
        rangeShow = cc;
        invalidate();
    }

    public void setRangeStartAngle(int cc) {
        rangeStartAngle = cc;
        invalidate();
    }

    /**
     * In style 4 drawRangeArc replaces this value on each draw with the clamped sweepValue.
     */
    public void setRangeEndAngle(int cc) {
        rangeEndAngle = cc;
        invalidate();
    }

    public void setRangeTopColor(String cc) {
        rangeTopColor = cc;
        invalidate();
    }

    public void setStyle_three_inner_color(String cc) {
        threeInnerColor = cc;
        invalidate();
    }

    public void setStyle_three_outer_color(String cc) {
        threeOuterColor = cc;
        invalidate();
    }

    public void setStyle_three_back_rad(int cc) {
        threeBackRad = cc;
        invalidate();
    }

    public void setStyle_three_title_color(String cc) {
        threeTitleColor = cc;
        invalidate();
    }

    public void setStyle_three_title_size(int cc) {
        threeTitleSize = cc;
        invalidate();
    }

    public void setStyle_three_title_position(int cc) {
        threeTitlePosition = cc;
        invalidate();
    }

    public void setStyle_three_value_show(boolean cc) {
        threeValueShow = cc;
        invalidate();
    }

    public void setStyle_three_value_color(String cc) {
        threeValueColor = cc;
        invalidate();
    }

    public void setStyle_three_value_size(int cc) {
        threeValueSize = cc;
        invalidate();
    }

    public void setStyle_three_value_position(int cc) {
        threeValuePosition = cc;
        invalidate();
    }

    public void setStyle_three_units_color(String cc) {
        threeUnitsColor = cc;
        invalidate();
    }

    public void setStyle_three_units_size(int cc) {
        threeUnitsSize = cc;
        invalidate();
    }

    public void setStyle_three_units_position(int cc) {
        threeUnitsPosition = cc;
        invalidate();
    }

    public void setStyle_three_frame_color(String cc) {
        threeFrameColor = cc;
        invalidate();
    }

    public Long getMyDisplayId() {
        return displayId;
    }

    /**
     * A removed display draws nothing in onDraw except the drag overlay.
     */
    public void setRemoveDisplay(boolean value) {
        removeDisplay = value;
        invalidate();
    }

    public boolean getIsRrmoveDisplay() {
        return removeDisplay;
    }

    public void setBottomLeftColor(String color) {
        bottomLeftColor = color;
        invalidate();
    }

    public void setBottomRightColor(String color) {
        bottomRightColor = color;
        invalidate();
    }

    public void setBottomBorderWidth(int max) {
        bottomBorderWidth = max;
        invalidate();
    }

    public void setTopBottomWidth(int max) {
        topBottomWidth = max;
        invalidate();
    }

    public void setTopBorderWidth(int max) {
        topBorderWidth = max;
        invalidate();
    }

    public void setLableVer(int lableVer) {
        labelVer = lableVer;
        invalidate();
    }

    public void setPathOut(int out) {
        pathOut = out;
        invalidate();
    }

    public void setPathIn(int in) {
        pathIn = in;
        invalidate();
    }

    public void setRangeBottonColor(String color) {
        rangeBottomColor = color;
        invalidate();
    }

    public void setRangeBorderColor(String color) {
        rangeBorderColor = color;
        invalidate();
    }

    public void setRangeBorderWidth(int width) {
        rangeBorderWidth = width;
        invalidate();
    }

    public void setPoint_border(int border) {
        pointBorder = border;
        invalidate();
    }

    public void setPoint_border_color(String color) {
        pointBorderColor = color;
        invalidate();
    }

    public void setCenterTopColor(String color) {
        centerTopColor = color;
        invalidate();
    }

    public void setCenterBorderWidth(int width) {
        centerBorderWidth = width;
        invalidate();
    }

    public void setTopInnerColorThree(String cc) {
        threeTopInnerColor = cc;
        invalidate();
    }

    public void setTopOuterColorThree(String cc) {
        threeTopOuterColor = cc;
        invalidate();
    }

    public void setTopWidthThree(int cc) {
        threeTopWidth = cc;
        invalidate();
    }

    public void setTopFlantnessThree(int cc) {
        threeTopFlatness = cc;
        invalidate();
    }

    public void setScaleColorThree(String cc) {
        threeScaleColor = cc;
        invalidate();
    }

    public void setScaleShowThree(boolean cc) {
        threeScaleShow = cc;
        invalidate();
    }

    public void setStyle_three_units_hor(int cc) {
        threeUnitsHor = cc;
        invalidate();
    }

    public int getPid() {
        return pid;
    }

    /**
     * Changes only the PID used for tick counts, title sizing and value formatting; the short name
     * and units keep the values loaded earlier.
     */
    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Opens the edit menu on every long press. If the shared edit-mode preference was on, it is
     * first switched off and a type 25 broadcast is sent. Returning true consumes the event so no
     * click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        //------------显示编辑界面---------------------
        boolean editMode = (boolean) PrefsUtils.getPref(context, "isEditMode", false);
        if (editMode) {
            PrefsUtils.putPref(context, "isEditMode", false);
            Intent intent = new Intent("bluetooth---service---baseAllautophix");
            intent.putExtra("type", 25);
            context.sendBroadcast(intent);
        }
        showEditMenu();
        return true;
    }


    /**
     * Builds the per-gauge action menu: size and position, PID settings, style settings, style
     * picker, remove, redraw and move, and the bold action. Each action dismisses this menu before
     * acting, and any exception while building it is swallowed, so the menu simply does not
     * appear.
     */
    private void showEditMenu() {
        //------------------------显示编辑界面 定义---------------------------------
        try {
            final CommonDialog dialog = new CommonDialog(context);
            View popView = LayoutInflater.from(context).inflate(com.garnemex.bd310.R.layout.dashboard_editdisplay_dialog, null);
            ImageView moveSizeImg = (ImageView) popView.findViewById(com.garnemex.bd310.R.id.display_edit_one_sal);
            ImageView editPidImg = (ImageView) popView.findViewById(com.garnemex.bd310.R.id.display_edit_one_dc);
            ImageView removePidImg = (ImageView) popView.findViewById(R.id.display_edit_one_s);
            ImageView removeImg = (ImageView) popView.findViewById(com.garnemex.bd310.R.id.display_edit_one_rd);
            ImageView boldImg = (ImageView) popView.findViewById(R.id.display_edit_one_btf);
            ImageView styleImg = (ImageView) popView.findViewById(R.id.display_edit_one_dashboard_style);

            moveSizeImg.setOnClickListener(new View.OnClickListener() {//---------------设置宽度左边距顶部距离---------------------
                @Override
                public void onClick(View v) {
                    // Opens a dialog pre-filled with the stored width, left and top. In landscape
                    // the left field shows the stored top and the top field the stored left,
                    // matching the axis swap used in dragging.
                    orientation = getResources().getConfiguration().orientation;
                    dialog.dismiss();
                    final CommonDialog dialog = new CommonDialog(context);
                    final View popView = LayoutInflater.from(context).inflate(com.garnemex.bd310.R.layout.dashboard_sizelocation_dialog, null);
                    final EditText widthET = (EditText) popView.findViewById(com.garnemex.bd310.R.id.display_sal_width_et);
                    final EditText leftET = (EditText) popView.findViewById(com.garnemex.bd310.R.id.display_sal_left_et);
                    final EditText topET = (EditText) popView.findViewById(com.garnemex.bd310.R.id.display_sal_top_et);
                    Button okBtn = (Button) popView.findViewById(com.garnemex.bd310.R.id.display_sal_ok_btn);
                    final DecimalFormatMyUseNoDouHao myNum = new DecimalFormatMyUseNoDouHao("0.00");
                    widthET.setText("" + DasTool.getOutInstance().getById(displayId).getWidth());
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        leftET.setText("" + myNum.format(DasTool.getOutInstance().getById(displayId).getLeft()));
                        topET.setText("" + myNum.format(DasTool.getOutInstance().getById(displayId).getTop()));
                    } else {
                        leftET.setText("" + myNum.format(DasTool.getOutInstance().getById(displayId).getTop()));
                        topET.setText("" + myNum.format(DasTool.getOutInstance().getById(displayId).getLeft()));
                    }

                    okBtn.setOnClickListener(new View.OnClickListener() {//---------------点击按钮确认----------------------------------------
                        @Override
                        public void onClick(View v) {
                            // Accepts a width from 10 to 100 and positions from 0 to 100. Only
                            // after that check are empty fields set to "0" for the plain parse
                            // calls below; out-of-range input shows a toast and keeps the dialog
                            // open.
                            if (NumberParser.parseInt(widthET.getText().toString()) >= 10 &&
                                    NumberParser.parseInt(widthET.getText().toString()) <= 100 &&
                                    NumberParser.parseFloat(leftET.getText().toString()) >= 0 &&
                                    NumberParser.parseFloat(leftET.getText().toString()) <= 100 &&
                                    NumberParser.parseFloat(topET.getText().toString()) >= 0 &&
                                    NumberParser.parseFloat(topET.getText().toString()) <= 100) {
                                dialog.dismiss();
                                if (widthET.getText().length() == 0) {
                                    widthET.setText("0");
                                }
                                if (leftET.getText().length() == 0) {
                                    leftET.setText("0");
                                }
                                if (topET.getText().length() == 0) {
                                    topET.setText("0");
                                }
                                // Saves the width, then the positions with the same landscape swap
                                // as the pre-fill, and broadcasts type 10 so the holder can lay
                                // the gauges out again.
                                DasTool.getOutInstance().upDateWidthById(displayId, Integer.parseInt(widthET.getText().toString()));
                                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    DasTool.getOutInstance().upDateLeftById(displayId, Float.parseFloat(leftET.getText().toString()));
                                    DasTool.getOutInstance().upDateTopById(displayId, Float.parseFloat(topET.getText().toString()));
                                } else {
                                    DasTool.getOutInstance().upDateTopById(displayId, Float.parseFloat(leftET.getText().toString()));
                                    DasTool.getOutInstance().upDateLeftById(displayId, Float.parseFloat(topET.getText().toString()));
                                }
                                Intent intent = new Intent("bluetooth---service---baseAllautophix");
                                intent.putExtra("type", 10);
                                context.sendBroadcast(intent);
                            } else {
                                ToastUtil.showToast(context, getResources().getString(R.string.dashboardDisplaySizeInputToast), 0);
                            }
                        }
                    });
                    VehicleConnectManager.getInstance().showCenterDialog(dialog,true,popView,true);

                }
            });
            //----------------------------修改pid-----------------------------------
            editPidImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //-------------------------------修改pid------------------------------
                    dialog.dismiss();
                    // PID settings dialog: PID choice, label multiplier, decimal count and range.
                    // The views it creates are stored in fields so bindPid can update them later.
                    final CommonDialog dialog = new CommonDialog(context);
                    final View popView = LayoutInflater.from(context).inflate(com.garnemex.bd310.R.layout.dashboard_pid_setting, null);
                    RelativeLayout rePid = (RelativeLayout) popView.findViewById(com.garnemex.bd310.R.id.dashboard_pidset_repid);
                    tvPidName = (TextView) popView.findViewById(com.garnemex.bd310.R.id.dashboard_pidset_tvshow);
                    tvPidName.setText(PidTool.getOutInstance().getLongNameByPid(pid));
                    RelativeLayout reMul = (RelativeLayout) popView.findViewById(com.garnemex.bd310.R.id.dashboard_pidset_remul);
                    RelativeLayout reRange = (RelativeLayout) popView.findViewById(com.garnemex.bd310.R.id.dashboard_pidset_rerange);
                    ImageView ivRangeLine = (ImageView) popView.findViewById(com.garnemex.bd310.R.id.dashboard_pidleset_ivrangeline);
                    ImageView ivMulLine = (ImageView) popView.findViewById(com.garnemex.bd310.R.id.dashboard_pidleset_ivMulline);
                    // Style 2 draws no scale labels, so its range and multiplier rows are hidden.
                    if (style == 2) {//样式2时隐藏不需要的设置项
                        reRange.setVisibility(View.GONE);
                        ivRangeLine.setVisibility(View.GONE);
                        reMul.setVisibility(View.GONE);
                        ivMulLine.setVisibility(View.GONE);
                    }
                    RelativeLayout reNum = (RelativeLayout) popView.findViewById(com.garnemex.bd310.R.id.dashboard_pidset_renumber);
                    final TextView tvNum = (TextView) popView.findViewById(com.garnemex.bd310.R.id.dashboard_pidset_tvnumber);
                    tvPidShort = (TextView) popView.findViewById(com.garnemex.bd310.R.id.dashboard_pidset_tvpidshow);
                    etRangeStart = (EditText) popView.findViewById(com.garnemex.bd310.R.id.dashboard_pidset_etrangestart);
                    etRangeEnd = (EditText) popView.findViewById(com.garnemex.bd310.R.id.dashboard_pidset_etrangeend);
                    Button btnOk = (Button) popView.findViewById(com.garnemex.bd310.R.id.dashboard_pidset_btnok);
                    tvPidShort.setText(PidTool.getOutInstance().getShortNameByPid(pid));
                    rePid.setOnClickListener(new View.OnClickListener() {//---------------选择pid---------------------------
                        @Override
                        public void onClick(View v) {//为selectActivity传递一个disid数值

                            // Opens the selection activity with type 2, the current PID and this
                            // display's id as extras.
                            Intent intent = new Intent(context, DashboardsSelectActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("pid", pid);
                            intent.putExtra("disId", displayId);
                            VehicleConnectManager.getInstance().startIntent(intent,context);
                        }
                    });
                    final TextView tvMul = (TextView) popView.findViewById(com.garnemex.bd310.R.id.dashboard_pidset_tvmul);
                    switch (mulIndex) {
                        case 0:
                            tvMul.setText("X1");
                            break;
                        case 1:
                            tvMul.setText("X10");
                            break;
                        case 2:
                            tvMul.setText("X100");
                            break;
                        case 3:
                            tvMul.setText("X1000");
                            break;
                        default:
                            break;
                    }
                    // Multiplier picker: the rows map to X1 as 0, X10 as 1, X100 as 2 and X1000 as
                    // 3. Each choice saves the index, updates mulIndex and redraws the labels at
                    // once. The row names do not follow that order.
                    reMul.setOnClickListener(new View.OnClickListener() {//----------------------选择倍数-----------------------------------
                        @Override
                        public void onClick(View v) {
                            final CommonDialog mulDialog = new CommonDialog(context);
                            View mulView = LayoutInflater.from(context).inflate(com.garnemex.bd310.R.layout.dashboard_pid_mulsetting, null);
                            TextView tvMulOne = (TextView) mulView.findViewById(com.garnemex.bd310.R.id.dashboard_mul_tvone);
                            TextView tvMulFour = (TextView) mulView.findViewById(com.garnemex.bd310.R.id.dashboard_mul_tvfour);
                            TextView tvMulTwo = (TextView) mulView.findViewById(com.garnemex.bd310.R.id.dashboard_mul_tvtwo);
                            TextView tvMulThree = (TextView) mulView.findViewById(com.garnemex.bd310.R.id.dashboard_mul_tvthree);

                            tvMulOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvMul.setText("X1");
                                    mulDialog.dismiss();
                                    DasTool.getOutInstance().upDateMulById(displayId, 0);
                                    mulIndex = 0;
                                    invalidate();
                                }
                            });
                            tvMulFour.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvMul.setText("X1000");
                                    mulDialog.dismiss();
                                    DasTool.getOutInstance().upDateMulById(displayId, 3);
                                    mulIndex = 3;
                                    invalidate();
                                }
                            });
                            tvMulTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvMul.setText("X10");
                                    mulDialog.dismiss();
                                    DasTool.getOutInstance().upDateMulById(displayId, 1);
                                    mulIndex = 1;
                                    invalidate();
                                }
                            });
                            tvMulThree.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvMul.setText("X100");
                                    mulDialog.dismiss();
                                    DasTool.getOutInstance().upDateMulById(displayId, 2);
                                    mulIndex = 2;
                                    invalidate();
                                }
                            });
                            VehicleConnectManager.getInstance().showCenterDialog(mulDialog,true,mulView,true);
                        }
                    });

                    // Shows the stored decimal count; when displayInfo is missing the exception is
                    // swallowed and the field keeps its layout text.
                    try {
                        tvNum.setText("" + displayInfo.getFloatNumaber());
                    } catch (Exception e) {
                    }

                    // Decimal picker: saves 0, 1 or 2 decimals for this display through DasTool
                    // and redraws.
                    reNum.setOnClickListener(new View.OnClickListener() {//----------------------选择小数位数-----------------------------------
                        @Override
                        public void onClick(View v) {
                            final CommonDialog numDialog = new CommonDialog(context);
                            View numView = LayoutInflater.from(context).inflate(com.garnemex.bd310.R.layout.dashboard_pid_numbersetting, null);
                            TextView tvNumOne = (TextView) numView.findViewById(com.garnemex.bd310.R.id.dashboard_numset_tvone);
                            TextView tvNumTwo = (TextView) numView.findViewById(com.garnemex.bd310.R.id.dashboard_numset_tvtwo);
                            TextView tvNumThree = (TextView) numView.findViewById(com.garnemex.bd310.R.id.dashboard_numset_tvthree);

                            tvNumOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvNum.setText("0");
                                    numDialog.dismiss();
                                    DasTool.getOutInstance().upDateNumById(displayId, 0);
                                    invalidate();
                                }
                            });
                            tvNumTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvNum.setText("1");
                                    numDialog.dismiss();
                                    DasTool.getOutInstance().upDateNumById(displayId, 1);
                                    invalidate();
                                }
                            });
                            tvNumThree.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvNum.setText("2");
                                    numDialog.dismiss();
                                    DasTool.getOutInstance().upDateNumById(displayId, 2);
                                    invalidate();
                                }
                            });
                            VehicleConnectManager.getInstance().showCenterDialog(numDialog,true,numView,true);
                        }
                    });
                    // The range fields start with min and max in the units drawn on the gauge,
                    // converted ones included, and the OK handler converts them back before
                    // saving.
                    etRangeStart.setText("" + min);
                    etRangeEnd.setText("" + max);
                    btnOk.setOnClickListener(new View.OnClickListener() {//---------------点击按钮确认---------------------------------
                        @Override
                        public void onClick(View v) {
                            if (etRangeStart.getText().length() == 0) {
                                etRangeStart.setText("0");
                            }
                            if (etRangeEnd.getText().length() == 0) {
                                etRangeEnd.setText("0");
                            }
                            // An empty field counts as 0, and min must be strictly below max.
                            // Text that is not a whole number is rejected with the same toast.
                            int minValue, maxValue;
                            try {
                                minValue = Integer.parseInt(etRangeStart.getText().toString());
                                maxValue = Integer.parseInt(etRangeEnd.getText().toString());
                            } catch (NumberFormatException e) {
                                ToastUtil.showToast(context, getResources().getString(R.string.dashboardMinMoreThanMaxToast), 0);
                                return;
                            }
                            if (minValue >= maxValue) {
                                ToastUtil.showToast(context, getResources().getString(R.string.dashboardMinMoreThanMaxToast), 0);
                            } else {
                                // For imperial units the entered ends are converted back to stored
                                // units using the unit-name resource, not the label resource used
                                // on load, and are rounded to whole numbers.
                                if (englishUnit) {
                                    Map<String, Object> unitInfo = UnitConverter.getUnitInfo(getContext(), unitText);
                                    int unitIndex = (int) unitInfo.get("UnitIndex");
                                    if (unitIndex != -1) {
                                        String unitTxt = getContext().getString(UnitConverter.unitNameRes[unitIndex]);
                                        minValue = Math.round(UnitConverter.convertFromDisplay(context, minValue, unitTxt));
                                        maxValue = Math.round(UnitConverter.convertFromDisplay(context, maxValue, unitTxt));
                                    }
                                }

                                // Saves the range, then sends a type 12 broadcast with the
                                // record's page id and a type 13 broadcast. This view's own min
                                // and max fields are not changed here, and the dialog closes only
                                // on valid input.
                                DasTool.getOutInstance().upDateMinByiD(displayId, minValue);
                                DasTool.getOutInstance().upDateMaxByiD(displayId, maxValue);
                                Intent changeBarThreadIntent = new Intent("bluetooth---service---baseAllautophix");
                                changeBarThreadIntent.putExtra("type", 12);
                                changeBarThreadIntent.putExtra("disId", DasTool.getOutInstance().getById(displayId).getPageId());
                                context.sendBroadcast(changeBarThreadIntent);
                                changeBarThreadIntent = new Intent("bluetooth---service---baseAllautophix");
                                changeBarThreadIntent.putExtra("type", 13);
                                context.sendBroadcast(changeBarThreadIntent);
                                dialog.dismiss();
                            }
                        }
                    });
                    VehicleConnectManager.getInstance().showCenterDialog(dialog,true,popView,true);
                }
            });
            //样式设置
            removePidImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Styles 0, 1, 3 and 4 open one settings activity with the extras "DisplayId",
                    // "style" and "pidpid"; style 2 opens the other activity and sends the style
                    // as "DisplayStyle" instead.
                    if (style == 0 || style == 1 || style == 3 || style == 4) {
                        Intent intent = new Intent(context, OBDStyleActivity.class);
                        intent.putExtra("DisplayId", displayId);
                        intent.putExtra("style", style);
                        intent.putExtra("pidpid", pid);
                        VehicleConnectManager.getInstance().startIntent(intent,context);
                    } else {
                        Intent intent = new Intent(context, OBDOtherStyleActivity.class);
                        intent.putExtra("DisplayId", displayId);
                        intent.putExtra("DisplayStyle", style);
                        intent.putExtra("pidpid", pid);
                        VehicleConnectManager.getInstance().startIntent(intent,context);
                    }
                }
            });
            //仪表盘样式选择
            styleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    final CommonDialog dialog = new CommonDialog(context);
                    final View popView = LayoutInflater.from(context).inflate(R.layout.dashboard_style_setting, null);
                    RelativeLayout reStyleOne = (RelativeLayout) popView.findViewById(R.id.dashboard_styleset_reone);
                    RelativeLayout reStyleTwo = (RelativeLayout) popView.findViewById(R.id.dashboard_styleset_retwo);
                    RelativeLayout reStyleThree = (RelativeLayout) popView.findViewById(R.id.dashboard_styleset_rethree);
                    RelativeLayout reStyleFour = (RelativeLayout) popView.findViewById(R.id.dashboard_styleset_refour);
                    RelativeLayout reStyleFive = (RelativeLayout) popView.findViewById(R.id.dashboard_styleset_refive);
                    final ImageView ivStyleSelectOne = (ImageView) popView.findViewById(R.id.dashboard_styleset_ivone);
                    final ImageView ivStyleSelectTwo = (ImageView) popView.findViewById(R.id.dashboard_styleset_ivtwo);
                    final ImageView ivStyleSelectThree = (ImageView) popView.findViewById(R.id.dashboard_styleset_ivthree);
                    final ImageView ivStyleSelectFour = (ImageView) popView.findViewById(R.id.dashboard_styleset_ivfour);
                    final ImageView ivStyleSelectFive = (ImageView) popView.findViewById(R.id.dashboard_styleset_ivfive);
                    Button btnStyleOk = (Button) popView.findViewById(R.id.dashboard_styleset_btnok);
                    //根据会员来控制可不可以选择这种样式
                    int memberState = SaveTool.getOutInstance().getById(1L).getMemberBuy();
                    switch (memberState) {
                        case 0:
                            reStyleFour.setVisibility(View.GONE);
                            reStyleFive.setVisibility(View.GONE);
                            break;
                        case 1:
                            reStyleFive.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }

                    //根据存储数据判断
                    styleSelect = DasTool.getOutInstance().getById(displayId).getStyle();
                    // Marks the stored style with a check image and hides the other four checks.
                    if (styleSelect == 0) {
                        ivStyleSelectOne.setVisibility(View.VISIBLE);
                        ivStyleSelectTwo.setVisibility(View.GONE);
                        ivStyleSelectThree.setVisibility(View.GONE);
                        ivStyleSelectFour.setVisibility(View.GONE);
                        ivStyleSelectFive.setVisibility(View.GONE);
                    } else if (styleSelect == 1) {
                        ivStyleSelectOne.setVisibility(View.GONE);
                        ivStyleSelectTwo.setVisibility(View.VISIBLE);
                        ivStyleSelectThree.setVisibility(View.GONE);
                        ivStyleSelectFour.setVisibility(View.GONE);
                        ivStyleSelectFive.setVisibility(View.GONE);
                    } else if (styleSelect == 2) {
                        ivStyleSelectOne.setVisibility(View.GONE);
                        ivStyleSelectTwo.setVisibility(View.GONE);
                        ivStyleSelectThree.setVisibility(View.VISIBLE);
                        ivStyleSelectFour.setVisibility(View.GONE);
                        ivStyleSelectFive.setVisibility(View.GONE);
                    }else if(styleSelect==3){
                        ivStyleSelectOne.setVisibility(View.GONE);
                        ivStyleSelectTwo.setVisibility(View.GONE);
                        ivStyleSelectThree.setVisibility(View.GONE);
                        ivStyleSelectFour.setVisibility(View.VISIBLE);
                        ivStyleSelectFive.setVisibility(View.GONE);
                    } else if (styleSelect == 4) {
                        ivStyleSelectOne.setVisibility(View.GONE);
                        ivStyleSelectTwo.setVisibility(View.GONE);
                        ivStyleSelectThree.setVisibility(View.GONE);
                        ivStyleSelectFour.setVisibility(View.GONE);
                        ivStyleSelectFive.setVisibility(View.VISIBLE);
                    }
                    // Row clicks only move the check mark and styleSelect; nothing is saved until
                    // OK.
                    reStyleOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击的时候设置当前选择的是第一个样式
                            styleSelect = 0;
                            ivStyleSelectOne.setVisibility(View.VISIBLE);
                            ivStyleSelectTwo.setVisibility(View.GONE);
                            ivStyleSelectThree.setVisibility(View.GONE);
                            ivStyleSelectFour.setVisibility(View.GONE);
                            ivStyleSelectFive.setVisibility(View.GONE);
                        }
                    });
                    reStyleTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            styleSelect = 1;
                            ivStyleSelectOne.setVisibility(View.GONE);
                            ivStyleSelectTwo.setVisibility(View.VISIBLE);
                            ivStyleSelectThree.setVisibility(View.GONE);
                            ivStyleSelectFour.setVisibility(View.GONE);
                            ivStyleSelectFive.setVisibility(View.GONE);
                        }
                    });
                    reStyleThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            styleSelect = 2;
                            ivStyleSelectOne.setVisibility(View.GONE);
                            ivStyleSelectTwo.setVisibility(View.GONE);
                            ivStyleSelectThree.setVisibility(View.VISIBLE);
                            ivStyleSelectFour.setVisibility(View.GONE);
                            ivStyleSelectFive.setVisibility(View.GONE);
                        }
                    });
                    reStyleFour.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            styleSelect = 3;
                            ivStyleSelectOne.setVisibility(View.GONE);
                            ivStyleSelectTwo.setVisibility(View.GONE);
                            ivStyleSelectThree.setVisibility(View.GONE);
                            ivStyleSelectFour.setVisibility(View.VISIBLE);
                            ivStyleSelectFive.setVisibility(View.GONE);
                        }
                    });
                    reStyleFive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            styleSelect = 4;
                            ivStyleSelectOne.setVisibility(View.GONE);
                            ivStyleSelectTwo.setVisibility(View.GONE);
                            ivStyleSelectThree.setVisibility(View.GONE);
                            ivStyleSelectFour.setVisibility(View.GONE);
                            ivStyleSelectFive.setVisibility(View.VISIBLE);
                        }
                    });
                    //点击确定时进行判断
                    btnStyleOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any selection other than 0 to 3 is saved as style 4. Only the style
                            // changes here, so the redraw uses whatever style-specific fields were
                            // loaded before; a type 12 broadcast with the page id follows.
                            if (styleSelect == 0) {
                                DasTool.getOutInstance().upDateStyleById(displayId, 0);
                                style = 0;
                            } else if (styleSelect == 1) {
                                DasTool.getOutInstance().upDateStyleById(displayId, 1);
                                style = 1;
                            } else if (styleSelect == 2) {
                                DasTool.getOutInstance().upDateStyleById(displayId, 2);
                                style = 2;
                            }else if(styleSelect==3){
                                DasTool.getOutInstance().upDateStyleById(displayId, 3);
                                style = 3;
                            }else  {
                                DasTool.getOutInstance().upDateStyleById(displayId, 4);
                                style = 4;
                            }
                            invalidate();
                            dialog.dismiss();
                            Intent styleChangeIntent = new Intent("bluetooth---service---baseAllautophix");
                            styleChangeIntent.putExtra("type", 12);
                            styleChangeIntent.putExtra("disId", DasTool.getOutInstance().getById(displayId).getPageId());
                            context.sendBroadcast(styleChangeIntent);
                        }
                    });
                    VehicleConnectManager.getInstance().showCenterDialog(dialog,true,popView,true);
                }
            });
            //---------------------移除显示------------------------------------------
            removeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Asks for confirmation. On OK it sends a type 13 broadcast with the PID under
                    // "cn", turns off click and long-click, saves the removal flag and hides the
                    // gauge.
                    final CommonDialog dialog = new CommonDialog(context);
                    View popView = LayoutInflater.from(context).inflate(com.garnemex.bd310.R.layout.common_toast_dialog, null);
                    Button btnOk = (Button) popView.findViewById(com.garnemex.bd310.R.id.toast_dialog_btnok);
                    Button btnCancel = (Button) popView.findViewById(com.garnemex.bd310.R.id.toast_dialog_btncancel);
                    TextView tv = (TextView) popView.findViewById(com.garnemex.bd310.R.id.toast_dialog_tvshow);
                    tv.setText(getResources().getString(R.string.dashboardDisplayDeleteToast));
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent deleteIntent = new Intent("bluetooth---service---baseAllautophix");
                            deleteIntent.putExtra("type", 13);
                            deleteIntent.putExtra("cn", pid);//带上pid删除对应的
                            context.sendBroadcast(deleteIntent);
                            setLongClickable(false);
                            dialog.dismiss();
                            DasTool.getOutInstance().upDateRemoveByiD(displayId, true);
                            removeDisplay = true;
                            invalidate();
                            setClickable(false);
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    VehicleConnectManager.getInstance().showCenterDialog(dialog,true,popView,true);

                }
            });

            //--------------------重绘并移动---------------
            RelativeLayout redraw = (RelativeLayout) popView.findViewById(R.id.re_draw_and_move);
            // Enters drag mode and captures the start fractions for pinch resizing. In landscape
            // startTop works out to the stored left: with width 40 and left 20, 1 - ((1 - 0.6) +
            // 0.4) = 0.2. A type 6 broadcast with "scrool" false follows.
            redraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawAndMove = true;
                    orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        startWidth = (float) (1F * 0.01 * DasTool.getOutInstance().getById(displayId).getWidth());
                        startLeft = (float) (1F * 0.01 * DasTool.getOutInstance().getById(displayId).getLeft());
                        startTop = (float) (1F * 0.01 * DasTool.getOutInstance().getById(displayId).getTop());
                    } else {
                        startWidth = (float) (1F * 0.01 * DasTool.getOutInstance().getById(displayId).getWidth());
                        startLeft = (float) (1F * 0.01 * DasTool.getOutInstance().getById(displayId).getTop());
                        startTop = (float) (1.0 - (DasTool.getOutInstance().getById(displayId).getWidth() * 1F * 0.01 + DasTool.getOutInstance().getById(displayId).getLeft() * 1F * 0.01)) + startWidth;
                        startTop = 1F - startTop;
                    }
                    invalidate();
                    dialog.dismiss();
                    Intent drawMoveIntent = new Intent("bluetooth---service---baseAllautophix");
                    drawMoveIntent.putExtra("type", 6);
                    drawMoveIntent.putExtra("scrool", false);//进入重新绘制刷新的状态
                    context.sendBroadcast(drawMoveIntent);
                }
            });
            //-------------------------------
            boldImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent boldIntent = new Intent("bluetooth---service---baseAllautophix");
                    boldIntent.putExtra("type", 10);
                    boldIntent.putExtra("key", displayId);
                    context.sendBroadcast(boldIntent);
                    dialog.dismiss();
                }
            });
            VehicleConnectManager.getInstance().showCenterDialog(dialog,true,popView,true);
        } catch (Exception e) {
        }
    }

    /**
     * In edit mode a click switches the mode off, sends a type 25 broadcast and opens this gauge's
     * menu; otherwise it sends a type 4 broadcast.
     */
    @Override
    public void onClick(View v) {
        boolean editMode = (boolean) PrefsUtils.getPref(context, "isEditMode", false);
        if (editMode) {
            PrefsUtils.putPref(context, "isEditMode", false);
            Intent intent = new Intent("bluetooth---service---baseAllautophix");
            intent.putExtra("type", 25);
            context.sendBroadcast(intent);
            showEditMenu();
        } else {
            //所有instance的单击
            Intent intent = new Intent("bluetooth---service---baseAllautophix");
            intent.putExtra("type", 4);
            context.sendBroadcast(intent);
        }
    }
    /**
     * Updates pid, fills the open PID dialog with the new names and that PID's default range, and
     * saves the PID. The drawn title and units are not reloaded, and the dialog's views must
     * already exist.
     */
    public void bindPid(int dragCurrentPid) {
        pid = dragCurrentPid;
        tvPidShort.setText(PidTool.getOutInstance().getShortNameByPid(dragCurrentPid));
        tvPidName.setText(PidTool.getOutInstance().getLongNameByPid(dragCurrentPid));
        etRangeStart.setText("" + PidTool.getOutInstance().getMinByPid(dragCurrentPid));
        etRangeEnd.setText("" + PidTool.getOutInstance().getMaxByPid(dragCurrentPid));
        DasTool.getOutInstance().upDatePidById(displayId, pid);
    }

    public boolean getDrawandMove() {
        return drawAndMove;
    }

    /**
     * Leaves drag mode and redraws without saving the accumulated drag or pinch, which are stored
     * only on ACTION_UP.
     */
    public void cancelDrag() {
        drawAndMove = false;
        invalidate();
    }
}
