/*
 * Carries the full set of default drawing settings for one gauge style as a plain mutable bean,
 * with one field per setting and a getter and setter for each. Settings come in parallel groups: a
 * base name, often a copy ending in Two, and for some a copy ending in Three; most copies start at
 * the base value. Every field except id, style and width has an initializer, which only the
 * no-argument constructor keeps, while the all-argument constructor replaces each one with the
 * caller's value. Colours are hex strings of six or eight digits, and sizes, positions and angles
 * are plain ints whose units the class does not fix.
 */
package telmeno.dal;

/**
 * Default look of one gauge for one style. DashboardsView picks the row whose style matches and whose
 * width holds the gauge's DasL id. Colours are stored without '#'. A new row starts with the look
 * DashboardsView itself falls back to.
 */
public class DefaltL {

    /**
     * Null for a row not yet stored; it has no default.
     */
    private Long id;
    /**
     * Has no initializer, so a new DefaltL starts with style 0 until the caller sets the style the
     * row belongs to.
     */
    private int style;
    /**
     * Declared long, matching the Long type of a DasL id rather than the int of DasL's own width.
     * It starts at 0 with no initializer.
     */
    private long width;
    /**
     * Colour defaults mix six-digit values such as this one with eight-digit values such as
     * majorColor's, so anything that parses these strings has to accept both lengths.
     */
    private String backColorTwo = "0a0a0a";
    /**
     * backRadThree starts at 100 and backRadTwo at 87, so the two variants differ by default;
     * topBottomWidth also starts at 87.
     */
    private int backRadThree = 100;
    private int backRadTwo = 87;
    /**
     * The bottom border widths and their Two copies all start at 100. Each field is stored on its
     * own, so changing one never changes its pair.
     */
    private int bottomBorderWidth = 100;
    private int bottomBorderWidthTwo = 100;
    /**
     * bottomLeftColor and bottomRightColor start with different values, and each Two copy starts
     * equal to its base colour.
     */
    private String bottomLeftColor = "767676";
    private String bottomLeftColorTwo = "767676";
    private String bottomRightColor = "9c9c9c";
    private String bottomRightColorTwo = "9c9c9c";
    /**
     * centerBorderWidth and its Two copy start at 50, while centerWidthTwo, which has no base
     * field of that name, starts at 100.
     */
    private int centerBorderWidth = 50;
    private int centerBorderWidthTwo = 50;
    /**
     * centerColor starts equal to pointerColor and point_border_color, so these three begin as one
     * colour but are stored and changed independently.
     */
    private String centerColor = "e60012";
    private String centerColorTwo = "e60012";
    /**
     * centerTopColor and centerTopColorTwo start equal to frameColorThree.
     */
    private String centerTopColor = "000000";
    private String centerTopColorTwo = "000000";
    private int centerWidthTwo = 100;
    /**
     * start and end default to 45 and 315, a span of 315 - 45 = 270; startAngleTwo and endAngleTwo
     * repeat those values. Nothing keeps start below end after a setter runs.
     */
    private int end = 315;
    private int endAngleTwo = 315;
    private String frameColorThree = "000000";
    /**
     * innerColor starts equal to backColorTwo and topOuterColorThree, while innerColorThree starts
     * equal to bottomRightColor.
     */
    private String innerColor = "0a0a0a";
    private String innerColorThree = "9c9c9c";
    /**
     * The label offset, size and vertical values each have a Two copy with the same default: 100,
     * 10 and 50.
     */
    private int lableOffset = 100;
    private int lableOffsetTwo = 100;
    /**
     * lableRotate starts false and lableShow true. lableTextRotateTwo starts false, while
     * lableTextShowTwo, which also starts true, is declared with the last three fields rather than
     * here.
     */
    private boolean lableRotate = false;
    private boolean lableShow = true;
    private int lableSize = 10;
    private int lableSizeTwo = 10;
    private boolean lableTextRotateTwo = false;
    private int lableVer = 50;
    private int lableVerTwo = 50;
    /**
     * The major mark colours start as eight-digit strings, unlike six-digit colours such as
     * titleColor.
     */
    private String majorColor = "ffffffff";
    private String majorColorTwo = "ffffffff";
    /**
     * Major marks default to height 40 and width 20 and minor marks to 30 and 14, and each Two
     * copy repeats its base value.
     */
    private int majorHeight = 40;
    private int majorHeightTwo = 40;
    private int majorWidth = 20;
    private int majorWidthTwo = 20;
    /**
     * Minor mark colours start as the same string as the major ones, so both sets begin identical
     * in colour and differ only in size.
     */
    private String minorColor = "ffffffff";
    private String minorColorTwo = "ffffffff";
    private int minorHeight = 30;
    private int minorHeightTwo = 30;
    private int minorWidth = 14;
    private int minorWidthTwo = 14;
    /**
     * outerColor starts equal to topInnerColorThree and topOutterColorTwo, and outerColorThree
     * starts equal to bottomLeftColor.
     */
    private String outerColor = "383737";
    private String outerColorThree = "767676";
    /**
     * pathIn starts at 89 and pathOut at 98, so pathIn is below pathOut by default; nothing here
     * keeps that order once a setter is called.
     */
    private int pathIn = 89;
    private int pathInTwo = 89;
    private int pathOut = 98;
    private int pathOutTwo = 98;
    /**
     * pointLengthTwo and pointerLength both start at 66, and pointerWidth and pointerWidthTwo both
     * start at 20.
     */
    private int pointLengthTwo = 66;
    /**
     * point_border and point_borderTwo start at 0, the only initialized ints at zero apart from
     * the two range start values.
     */
    private int point_border = 0;
    private int point_borderTwo = 0;
    /**
     * point_border_color and its Two copy start equal to pointerColor. The underscore names carry
     * through to the accessors, such as getPoint_border_color.
     */
    private String point_border_color = "e60012";
    private String point_border_colorTwo = "e60012";
    private String pointerColor = "e60012";
    private String pointerColorTwo = "e60012";
    private int pointerLength = 66;
    /**
     * pointerRad starts at 100, the same as backRadThree, and pointerShow starts true.
     */
    private int pointerRad = 100;
    private boolean pointerShow = true;
    private int pointerWidth = 20;
    private int pointerWidthTwo = 20;
    /**
     * Range border colours start as eight-digit strings, and range border widths start at 50 in
     * both variants.
     */
    private String rangeBorderColor = "ffffffff";
    private String rangeBorderColorTwo = "ffffffff";
    private int rangeBorderWidth = 50;
    private int rangeBorderWidthTwo = 50;
    /**
     * rangeBottonColor and rangeColor start with different colours, and each Two copy starts equal
     * to its base.
     */
    private String rangeBottonColor = "000DFF";
    private String rangeBottonColorTwo = "000DFF";
    private String rangeColor = "2482d2";
    private String rangeColorTwo = "2482d2";
    /**
     * The range runs by default from 0 to 180 in both variants, a span of 180, unlike the 45 to
     * 315 defaults of start and end.
     */
    private int rangeEndAngle = 180;
    private int rangeEndAngleTwo = 180;
    private int rangeStartAngle = 0;
    private int rangeStartAngleTwo = 0;
    /**
     * rangeVisible starts true, as rangeShowTwo does; rangeShowTwo is declared among the last
     * three fields.
     */
    private boolean rangeVisible = true;
    /**
     * scaleColorThree and scaleShowThree have no base or Two field of the same name in this class.
     */
    private String scaleColorThree = "ffffffff";
    private boolean scaleShowThree = true;
    private int start = 45;
    private int startAngleTwo = 45;
    /**
     * style_three_units_hor starts at 50, while unitsHor and unitsHorTwo start at 52.
     */
    private int style_three_units_hor = 50;
    /**
     * titeSize and titleSizeTwo both start at 20 and titleSizeThree at 9; the getter and setter
     * keep the titeSize spelling.
     */
    private int titeSize = 20;
    /**
     * titleColor and titleColorTwo start equal, while titleColorThree starts equal to
     * valueColorThree as an eight-digit string.
     */
    private String titleColor = "ffffff";
    private String titleColorThree = "ff0af5f9";
    private String titleColorTwo = "ffffff";
    /**
     * The title position defaults to 32 for the base and Two fields and to 28 for Three.
     */
    private int titlePosition = 32;
    private int titlePositionThree = 28;
    private int titlePositionTwo = 32;
    private int titleSizeThree = 9;
    private int titleSizeTwo = 20;
    /**
     * topBorderWidth and topBorderWidthTwo start at 100, as topFlantnessThree does; topWidthThree
     * starts at 92.
     */
    private int topBorderWidth = 100;
    private int topBorderWidthTwo = 100;
    private int topBottomWidth = 87;
    private int topFlantnessThree = 100;
    private String topInnerColorThree = "383737";
    private String topOuterColorThree = "0a0a0a";
    private String topOutterColorTwo = "383737";
    private int topWidthThree = 92;
    /**
     * The base and Two units colours start equal as six-digit strings; the Three colour is eight
     * digits.
     */
    private String unitsColor = "ffffff";
    private String unitsColorThree = "ffffffff";
    private String unitsColorTwo = "ffffff";
    /**
     * DasL has its own unitsHor, unitsVer and unitsSize fields; the defaults here live only in
     * this class and are separate from them.
     */
    private int unitsHor = 52;
    private int unitsHorTwo = 52;
    /**
     * unitsPositionThree starts at 78 and unitsPositionTwo at 50, and there is no base
     * unitsPosition field.
     */
    private int unitsPositionThree = 78;
    private int unitsPositionTwo = 50;
    /**
     * unitsSize and unitsSizeTwo start at 9 and unitsSizeThree at 8.
     */
    private int unitsSize = 9;
    private int unitsSizeThree = 8;
    private int unitsSizeTwo = 9;
    /**
     * unitsVer starts at 50 and has no Two or Three copy here.
     */
    private int unitsVer = 50;
    /**
     * Value colours follow the same pattern as title colours: base and Two equal, Three an
     * eight-digit string.
     */
    private String valueColor = "ffffff";
    private String valueColorThree = "ff0af5f9";
    private String valueColorTwo = "ffffff";
    /**
     * valuePosition and valuePositionTwo start at 81 and valuePositionThree at 58; valueSize and
     * valueSizeTwo start at 26 and valueSizeThree at 30.
     */
    private int valuePosition = 81;
    private int valuePositionThree = 58;
    private int valuePositionTwo = 81;
    /**
     * All three value-show flags start true.
     */
    private boolean valueShow = true;
    private boolean valueShowThree = true;
    private boolean valueShowTwo = true;
    private int valueSize = 26;
    private int valueSizeThree = 30;
    private int valueSizeTwo = 26;
    /**
     * These three flags have getters with an is prefix, while every other boolean here uses a get
     * prefix, so callers must use names such as isLableTextShowTwo.
     */
    private boolean lableTextShowTwo = true;
    private boolean pointShowTwo = true;
    private boolean rangeShowTwo = true;

    /**
     * Keeps every field initializer above, so a new DefaltL carries the default look. id, style
     * and width stay null, 0 and 0 until the caller sets them.
     */
    public DefaltL() {
    }

    /**
     * Takes every field in declaration order and keeps none of the initializer defaults. Most
     * neighbouring parameters share a type, int or String, so two swapped arguments compile and
     * silently exchange settings. The last three booleans follow valueSizeTwo rather than sitting
     * with the other flags.
     */
    public DefaltL(Long id, int style, long width, String backColorTwo, int backRadThree, int backRadTwo,
            int bottomBorderWidth, int bottomBorderWidthTwo, String bottomLeftColor,
            String bottomLeftColorTwo, String bottomRightColor, String bottomRightColorTwo,
            int centerBorderWidth, int centerBorderWidthTwo, String centerColor, String centerColorTwo,
            String centerTopColor, String centerTopColorTwo, int centerWidthTwo, int end, int endAngleTwo,
            String frameColorThree, String innerColor, String innerColorThree, int lableOffset,
            int lableOffsetTwo, boolean lableRotate, boolean lableShow, int lableSize, int lableSizeTwo,
            boolean lableTextRotateTwo, int lableVer, int lableVerTwo, String majorColor,
            String majorColorTwo, int majorHeight, int majorHeightTwo, int majorWidth, int majorWidthTwo,
            String minorColor, String minorColorTwo, int minorHeight, int minorHeightTwo, int minorWidth,
            int minorWidthTwo, String outerColor, String outerColorThree, int pathIn, int pathInTwo,
            int pathOut, int pathOutTwo, int pointLengthTwo, int point_border, int point_borderTwo,
            String point_border_color, String point_border_colorTwo, String pointerColor,
            String pointerColorTwo, int pointerLength, int pointerRad, boolean pointerShow, int pointerWidth,
            int pointerWidthTwo, String rangeBorderColor, String rangeBorderColorTwo, int rangeBorderWidth,
            int rangeBorderWidthTwo, String rangeBottonColor, String rangeBottonColorTwo, String rangeColor,
            String rangeColorTwo, int rangeEndAngle, int rangeEndAngleTwo, int rangeStartAngle,
            int rangeStartAngleTwo, boolean rangeVisible, String scaleColorThree, boolean scaleShowThree,
            int start, int startAngleTwo, int style_three_units_hor, int titeSize, String titleColor,
            String titleColorThree, String titleColorTwo, int titlePosition, int titlePositionThree,
            int titlePositionTwo, int titleSizeThree, int titleSizeTwo, int topBorderWidth,
            int topBorderWidthTwo, int topBottomWidth, int topFlantnessThree, String topInnerColorThree,
            String topOuterColorThree, String topOutterColorTwo, int topWidthThree, String unitsColor,
            String unitsColorThree, String unitsColorTwo, int unitsHor, int unitsHorTwo,
            int unitsPositionThree, int unitsPositionTwo, int unitsSize, int unitsSizeThree,
            int unitsSizeTwo, int unitsVer, String valueColor, String valueColorThree, String valueColorTwo,
            int valuePosition, int valuePositionThree, int valuePositionTwo, boolean valueShow,
            boolean valueShowThree, boolean valueShowTwo, int valueSize, int valueSizeThree,
            int valueSizeTwo, boolean lableTextShowTwo, boolean pointShowTwo, boolean rangeShowTwo) {
        // Plain field copies with no checks: null colour strings, negative sizes and any angle
        // values are stored as given.
        this.id = id;
        this.style = style;
        this.width = width;
        this.backColorTwo = backColorTwo;
        this.backRadThree = backRadThree;
        this.backRadTwo = backRadTwo;
        this.bottomBorderWidth = bottomBorderWidth;
        this.bottomBorderWidthTwo = bottomBorderWidthTwo;
        this.bottomLeftColor = bottomLeftColor;
        this.bottomLeftColorTwo = bottomLeftColorTwo;
        this.bottomRightColor = bottomRightColor;
        this.bottomRightColorTwo = bottomRightColorTwo;
        this.centerBorderWidth = centerBorderWidth;
        this.centerBorderWidthTwo = centerBorderWidthTwo;
        this.centerColor = centerColor;
        this.centerColorTwo = centerColorTwo;
        this.centerTopColor = centerTopColor;
        this.centerTopColorTwo = centerTopColorTwo;
        this.centerWidthTwo = centerWidthTwo;
        this.end = end;
        this.endAngleTwo = endAngleTwo;
        this.frameColorThree = frameColorThree;
        this.innerColor = innerColor;
        this.innerColorThree = innerColorThree;
        this.lableOffset = lableOffset;
        this.lableOffsetTwo = lableOffsetTwo;
        this.lableRotate = lableRotate;
        this.lableShow = lableShow;
        this.lableSize = lableSize;
        this.lableSizeTwo = lableSizeTwo;
        this.lableTextRotateTwo = lableTextRotateTwo;
        this.lableVer = lableVer;
        this.lableVerTwo = lableVerTwo;
        this.majorColor = majorColor;
        this.majorColorTwo = majorColorTwo;
        this.majorHeight = majorHeight;
        this.majorHeightTwo = majorHeightTwo;
        this.majorWidth = majorWidth;
        this.majorWidthTwo = majorWidthTwo;
        this.minorColor = minorColor;
        this.minorColorTwo = minorColorTwo;
        this.minorHeight = minorHeight;
        this.minorHeightTwo = minorHeightTwo;
        this.minorWidth = minorWidth;
        this.minorWidthTwo = minorWidthTwo;
        this.outerColor = outerColor;
        this.outerColorThree = outerColorThree;
        this.pathIn = pathIn;
        this.pathInTwo = pathInTwo;
        this.pathOut = pathOut;
        this.pathOutTwo = pathOutTwo;
        this.pointLengthTwo = pointLengthTwo;
        this.point_border = point_border;
        this.point_borderTwo = point_borderTwo;
        this.point_border_color = point_border_color;
        this.point_border_colorTwo = point_border_colorTwo;
        this.pointerColor = pointerColor;
        this.pointerColorTwo = pointerColorTwo;
        this.pointerLength = pointerLength;
        this.pointerRad = pointerRad;
        this.pointerShow = pointerShow;
        this.pointerWidth = pointerWidth;
        this.pointerWidthTwo = pointerWidthTwo;
        this.rangeBorderColor = rangeBorderColor;
        this.rangeBorderColorTwo = rangeBorderColorTwo;
        this.rangeBorderWidth = rangeBorderWidth;
        this.rangeBorderWidthTwo = rangeBorderWidthTwo;
        this.rangeBottonColor = rangeBottonColor;
        this.rangeBottonColorTwo = rangeBottonColorTwo;
        this.rangeColor = rangeColor;
        this.rangeColorTwo = rangeColorTwo;
        this.rangeEndAngle = rangeEndAngle;
        this.rangeEndAngleTwo = rangeEndAngleTwo;
        this.rangeStartAngle = rangeStartAngle;
        this.rangeStartAngleTwo = rangeStartAngleTwo;
        this.rangeVisible = rangeVisible;
        this.scaleColorThree = scaleColorThree;
        this.scaleShowThree = scaleShowThree;
        this.start = start;
        this.startAngleTwo = startAngleTwo;
        this.style_three_units_hor = style_three_units_hor;
        this.titeSize = titeSize;
        this.titleColor = titleColor;
        this.titleColorThree = titleColorThree;
        this.titleColorTwo = titleColorTwo;
        this.titlePosition = titlePosition;
        this.titlePositionThree = titlePositionThree;
        this.titlePositionTwo = titlePositionTwo;
        this.titleSizeThree = titleSizeThree;
        this.titleSizeTwo = titleSizeTwo;
        this.topBorderWidth = topBorderWidth;
        this.topBorderWidthTwo = topBorderWidthTwo;
        this.topBottomWidth = topBottomWidth;
        this.topFlantnessThree = topFlantnessThree;
        this.topInnerColorThree = topInnerColorThree;
        this.topOuterColorThree = topOuterColorThree;
        this.topOutterColorTwo = topOutterColorTwo;
        this.topWidthThree = topWidthThree;
        this.unitsColor = unitsColor;
        this.unitsColorThree = unitsColorThree;
        this.unitsColorTwo = unitsColorTwo;
        this.unitsHor = unitsHor;
        this.unitsHorTwo = unitsHorTwo;
        this.unitsPositionThree = unitsPositionThree;
        this.unitsPositionTwo = unitsPositionTwo;
        this.unitsSize = unitsSize;
        this.unitsSizeThree = unitsSizeThree;
        this.unitsSizeTwo = unitsSizeTwo;
        this.unitsVer = unitsVer;
        this.valueColor = valueColor;
        this.valueColorThree = valueColorThree;
        this.valueColorTwo = valueColorTwo;
        this.valuePosition = valuePosition;
        this.valuePositionThree = valuePositionThree;
        this.valuePositionTwo = valuePositionTwo;
        this.valueShow = valueShow;
        this.valueShowThree = valueShowThree;
        this.valueShowTwo = valueShowTwo;
        this.valueSize = valueSize;
        this.valueSizeThree = valueSizeThree;
        this.valueSizeTwo = valueSizeTwo;
        this.lableTextShowTwo = lableTextShowTwo;
        this.pointShowTwo = pointShowTwo;
        this.rangeShowTwo = rangeShowTwo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public long getWidth() {
        return width;
    }

    /**
     * Takes a primitive long, so passing a DasL's Long id unboxes it, and a null id throws
     * NullPointerException here.
     */
    public void setWidth(long width) {
        this.width = width;
    }

    public String getBackColorTwo() {
        return backColorTwo;
    }

    /**
     * Like every String setter here, accepts null or any text without checking that it is a hex
     * colour; the default is lost once it is overwritten.
     */
    public void setBackColorTwo(String backColorTwo) {
        this.backColorTwo = backColorTwo;
    }

    public int getBackRadThree() {
        return backRadThree;
    }

    public void setBackRadThree(int backRadThree) {
        this.backRadThree = backRadThree;
    }

    public int getBackRadTwo() {
        return backRadTwo;
    }

    public void setBackRadTwo(int backRadTwo) {
        this.backRadTwo = backRadTwo;
    }

    public int getBottomBorderWidth() {
        return bottomBorderWidth;
    }

    public void setBottomBorderWidth(int bottomBorderWidth) {
        this.bottomBorderWidth = bottomBorderWidth;
    }

    public int getBottomBorderWidthTwo() {
        return bottomBorderWidthTwo;
    }

    public void setBottomBorderWidthTwo(int bottomBorderWidthTwo) {
        this.bottomBorderWidthTwo = bottomBorderWidthTwo;
    }

    public String getBottomLeftColor() {
        return bottomLeftColor;
    }

    public void setBottomLeftColor(String bottomLeftColor) {
        this.bottomLeftColor = bottomLeftColor;
    }

    public String getBottomLeftColorTwo() {
        return bottomLeftColorTwo;
    }

    public void setBottomLeftColorTwo(String bottomLeftColorTwo) {
        this.bottomLeftColorTwo = bottomLeftColorTwo;
    }

    public String getBottomRightColor() {
        return bottomRightColor;
    }

    public void setBottomRightColor(String bottomRightColor) {
        this.bottomRightColor = bottomRightColor;
    }

    public String getBottomRightColorTwo() {
        return bottomRightColorTwo;
    }

    public void setBottomRightColorTwo(String bottomRightColorTwo) {
        this.bottomRightColorTwo = bottomRightColorTwo;
    }

    public int getCenterBorderWidth() {
        return centerBorderWidth;
    }

    public void setCenterBorderWidth(int centerBorderWidth) {
        this.centerBorderWidth = centerBorderWidth;
    }

    public int getCenterBorderWidthTwo() {
        return centerBorderWidthTwo;
    }

    public void setCenterBorderWidthTwo(int centerBorderWidthTwo) {
        this.centerBorderWidthTwo = centerBorderWidthTwo;
    }

    public String getCenterColor() {
        return centerColor;
    }

    public void setCenterColor(String centerColor) {
        this.centerColor = centerColor;
    }

    public String getCenterColorTwo() {
        return centerColorTwo;
    }

    public void setCenterColorTwo(String centerColorTwo) {
        this.centerColorTwo = centerColorTwo;
    }

    public String getCenterTopColor() {
        return centerTopColor;
    }

    public void setCenterTopColor(String centerTopColor) {
        this.centerTopColor = centerTopColor;
    }

    public String getCenterTopColorTwo() {
        return centerTopColorTwo;
    }

    public void setCenterTopColorTwo(String centerTopColorTwo) {
        this.centerTopColorTwo = centerTopColorTwo;
    }

    public int getCenterWidthTwo() {
        return centerWidthTwo;
    }

    public void setCenterWidthTwo(int centerWidthTwo) {
        this.centerWidthTwo = centerWidthTwo;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getEndAngleTwo() {
        return endAngleTwo;
    }

    public void setEndAngleTwo(int endAngleTwo) {
        this.endAngleTwo = endAngleTwo;
    }

    public String getFrameColorThree() {
        return frameColorThree;
    }

    public void setFrameColorThree(String frameColorThree) {
        this.frameColorThree = frameColorThree;
    }

    public String getInnerColor() {
        return innerColor;
    }

    public void setInnerColor(String innerColor) {
        this.innerColor = innerColor;
    }

    public String getInnerColorThree() {
        return innerColorThree;
    }

    public void setInnerColorThree(String innerColorThree) {
        this.innerColorThree = innerColorThree;
    }

    public int getLableOffset() {
        return lableOffset;
    }

    public void setLableOffset(int lableOffset) {
        this.lableOffset = lableOffset;
    }

    public int getLableOffsetTwo() {
        return lableOffsetTwo;
    }

    public void setLableOffsetTwo(int lableOffsetTwo) {
        this.lableOffsetTwo = lableOffsetTwo;
    }

    public boolean getLableRotate() {
        return lableRotate;
    }

    public void setLableRotate(boolean lableRotate) {
        this.lableRotate = lableRotate;
    }

    public boolean getLableShow() {
        return lableShow;
    }

    public void setLableShow(boolean lableShow) {
        this.lableShow = lableShow;
    }

    public int getLableSize() {
        return lableSize;
    }

    public void setLableSize(int lableSize) {
        this.lableSize = lableSize;
    }

    public int getLableSizeTwo() {
        return lableSizeTwo;
    }

    public void setLableSizeTwo(int lableSizeTwo) {
        this.lableSizeTwo = lableSizeTwo;
    }

    public boolean getLableTextRotateTwo() {
        return lableTextRotateTwo;
    }

    public void setLableTextRotateTwo(boolean lableTextRotateTwo) {
        this.lableTextRotateTwo = lableTextRotateTwo;
    }

    public int getLableVer() {
        return lableVer;
    }

    public void setLableVer(int lableVer) {
        this.lableVer = lableVer;
    }

    public int getLableVerTwo() {
        return lableVerTwo;
    }

    public void setLableVerTwo(int lableVerTwo) {
        this.lableVerTwo = lableVerTwo;
    }

    public String getMajorColor() {
        return majorColor;
    }

    public void setMajorColor(String majorColor) {
        this.majorColor = majorColor;
    }

    public String getMajorColorTwo() {
        return majorColorTwo;
    }

    public void setMajorColorTwo(String majorColorTwo) {
        this.majorColorTwo = majorColorTwo;
    }

    public int getMajorHeight() {
        return majorHeight;
    }

    public void setMajorHeight(int majorHeight) {
        this.majorHeight = majorHeight;
    }

    public int getMajorHeightTwo() {
        return majorHeightTwo;
    }

    public void setMajorHeightTwo(int majorHeightTwo) {
        this.majorHeightTwo = majorHeightTwo;
    }

    public int getMajorWidth() {
        return majorWidth;
    }

    public void setMajorWidth(int majorWidth) {
        this.majorWidth = majorWidth;
    }

    public int getMajorWidthTwo() {
        return majorWidthTwo;
    }

    public void setMajorWidthTwo(int majorWidthTwo) {
        this.majorWidthTwo = majorWidthTwo;
    }

    public String getMinorColor() {
        return minorColor;
    }

    public void setMinorColor(String minorColor) {
        this.minorColor = minorColor;
    }

    public String getMinorColorTwo() {
        return minorColorTwo;
    }

    public void setMinorColorTwo(String minorColorTwo) {
        this.minorColorTwo = minorColorTwo;
    }

    public int getMinorHeight() {
        return minorHeight;
    }

    public void setMinorHeight(int minorHeight) {
        this.minorHeight = minorHeight;
    }

    public int getMinorHeightTwo() {
        return minorHeightTwo;
    }

    public void setMinorHeightTwo(int minorHeightTwo) {
        this.minorHeightTwo = minorHeightTwo;
    }

    public int getMinorWidth() {
        return minorWidth;
    }

    public void setMinorWidth(int minorWidth) {
        this.minorWidth = minorWidth;
    }

    public int getMinorWidthTwo() {
        return minorWidthTwo;
    }

    public void setMinorWidthTwo(int minorWidthTwo) {
        this.minorWidthTwo = minorWidthTwo;
    }

    public String getOuterColor() {
        return outerColor;
    }

    public void setOuterColor(String outerColor) {
        this.outerColor = outerColor;
    }

    public String getOuterColorThree() {
        return outerColorThree;
    }

    public void setOuterColorThree(String outerColorThree) {
        this.outerColorThree = outerColorThree;
    }

    public int getPathIn() {
        return pathIn;
    }

    public void setPathIn(int pathIn) {
        this.pathIn = pathIn;
    }

    public int getPathInTwo() {
        return pathInTwo;
    }

    public void setPathInTwo(int pathInTwo) {
        this.pathInTwo = pathInTwo;
    }

    public int getPathOut() {
        return pathOut;
    }

    public void setPathOut(int pathOut) {
        this.pathOut = pathOut;
    }

    public int getPathOutTwo() {
        return pathOutTwo;
    }

    public void setPathOutTwo(int pathOutTwo) {
        this.pathOutTwo = pathOutTwo;
    }

    public int getPointLengthTwo() {
        return pointLengthTwo;
    }

    public void setPointLengthTwo(int pointLengthTwo) {
        this.pointLengthTwo = pointLengthTwo;
    }

    public int getPoint_border() {
        return point_border;
    }

    public void setPoint_border(int point_border) {
        this.point_border = point_border;
    }

    public int getPoint_borderTwo() {
        return point_borderTwo;
    }

    public void setPoint_borderTwo(int point_borderTwo) {
        this.point_borderTwo = point_borderTwo;
    }

    public String getPoint_border_color() {
        return point_border_color;
    }

    public void setPoint_border_color(String point_border_color) {
        this.point_border_color = point_border_color;
    }

    public String getPoint_border_colorTwo() {
        return point_border_colorTwo;
    }

    public void setPoint_border_colorTwo(String point_border_colorTwo) {
        this.point_border_colorTwo = point_border_colorTwo;
    }

    public String getPointerColor() {
        return pointerColor;
    }

    public void setPointerColor(String pointerColor) {
        this.pointerColor = pointerColor;
    }

    public String getPointerColorTwo() {
        return pointerColorTwo;
    }

    public void setPointerColorTwo(String pointerColorTwo) {
        this.pointerColorTwo = pointerColorTwo;
    }

    public int getPointerLength() {
        return pointerLength;
    }

    public void setPointerLength(int pointerLength) {
        this.pointerLength = pointerLength;
    }

    public int getPointerRad() {
        return pointerRad;
    }

    public void setPointerRad(int pointerRad) {
        this.pointerRad = pointerRad;
    }

    public boolean getPointerShow() {
        return pointerShow;
    }

    public void setPointerShow(boolean pointerShow) {
        this.pointerShow = pointerShow;
    }

    public int getPointerWidth() {
        return pointerWidth;
    }

    public void setPointerWidth(int pointerWidth) {
        this.pointerWidth = pointerWidth;
    }

    public int getPointerWidthTwo() {
        return pointerWidthTwo;
    }

    public void setPointerWidthTwo(int pointerWidthTwo) {
        this.pointerWidthTwo = pointerWidthTwo;
    }

    public String getRangeBorderColor() {
        return rangeBorderColor;
    }

    public void setRangeBorderColor(String rangeBorderColor) {
        this.rangeBorderColor = rangeBorderColor;
    }

    public String getRangeBorderColorTwo() {
        return rangeBorderColorTwo;
    }

    public void setRangeBorderColorTwo(String rangeBorderColorTwo) {
        this.rangeBorderColorTwo = rangeBorderColorTwo;
    }

    public int getRangeBorderWidth() {
        return rangeBorderWidth;
    }

    public void setRangeBorderWidth(int rangeBorderWidth) {
        this.rangeBorderWidth = rangeBorderWidth;
    }

    public int getRangeBorderWidthTwo() {
        return rangeBorderWidthTwo;
    }

    public void setRangeBorderWidthTwo(int rangeBorderWidthTwo) {
        this.rangeBorderWidthTwo = rangeBorderWidthTwo;
    }

    public String getRangeBottonColor() {
        return rangeBottonColor;
    }

    public void setRangeBottonColor(String rangeBottonColor) {
        this.rangeBottonColor = rangeBottonColor;
    }

    public String getRangeBottonColorTwo() {
        return rangeBottonColorTwo;
    }

    public void setRangeBottonColorTwo(String rangeBottonColorTwo) {
        this.rangeBottonColorTwo = rangeBottonColorTwo;
    }

    public String getRangeColor() {
        return rangeColor;
    }

    public void setRangeColor(String rangeColor) {
        this.rangeColor = rangeColor;
    }

    public String getRangeColorTwo() {
        return rangeColorTwo;
    }

    public void setRangeColorTwo(String rangeColorTwo) {
        this.rangeColorTwo = rangeColorTwo;
    }

    public int getRangeEndAngle() {
        return rangeEndAngle;
    }

    public void setRangeEndAngle(int rangeEndAngle) {
        this.rangeEndAngle = rangeEndAngle;
    }

    public int getRangeEndAngleTwo() {
        return rangeEndAngleTwo;
    }

    public void setRangeEndAngleTwo(int rangeEndAngleTwo) {
        this.rangeEndAngleTwo = rangeEndAngleTwo;
    }

    public int getRangeStartAngle() {
        return rangeStartAngle;
    }

    public void setRangeStartAngle(int rangeStartAngle) {
        this.rangeStartAngle = rangeStartAngle;
    }

    public int getRangeStartAngleTwo() {
        return rangeStartAngleTwo;
    }

    public void setRangeStartAngleTwo(int rangeStartAngleTwo) {
        this.rangeStartAngleTwo = rangeStartAngleTwo;
    }

    public boolean getRangeVisible() {
        return rangeVisible;
    }

    public void setRangeVisible(boolean rangeVisible) {
        this.rangeVisible = rangeVisible;
    }

    public String getScaleColorThree() {
        return scaleColorThree;
    }

    public void setScaleColorThree(String scaleColorThree) {
        this.scaleColorThree = scaleColorThree;
    }

    public boolean getScaleShowThree() {
        return scaleShowThree;
    }

    public void setScaleShowThree(boolean scaleShowThree) {
        this.scaleShowThree = scaleShowThree;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStartAngleTwo() {
        return startAngleTwo;
    }

    public void setStartAngleTwo(int startAngleTwo) {
        this.startAngleTwo = startAngleTwo;
    }

    public int getStyle_three_units_hor() {
        return style_three_units_hor;
    }

    public void setStyle_three_units_hor(int style_three_units_hor) {
        this.style_three_units_hor = style_three_units_hor;
    }

    public int getTiteSize() {
        return titeSize;
    }

    public void setTiteSize(int titeSize) {
        this.titeSize = titeSize;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleColorThree() {
        return titleColorThree;
    }

    public void setTitleColorThree(String titleColorThree) {
        this.titleColorThree = titleColorThree;
    }

    public String getTitleColorTwo() {
        return titleColorTwo;
    }

    public void setTitleColorTwo(String titleColorTwo) {
        this.titleColorTwo = titleColorTwo;
    }

    public int getTitlePosition() {
        return titlePosition;
    }

    public void setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
    }

    public int getTitlePositionThree() {
        return titlePositionThree;
    }

    public void setTitlePositionThree(int titlePositionThree) {
        this.titlePositionThree = titlePositionThree;
    }

    public int getTitlePositionTwo() {
        return titlePositionTwo;
    }

    public void setTitlePositionTwo(int titlePositionTwo) {
        this.titlePositionTwo = titlePositionTwo;
    }

    public int getTitleSizeThree() {
        return titleSizeThree;
    }

    public void setTitleSizeThree(int titleSizeThree) {
        this.titleSizeThree = titleSizeThree;
    }

    public int getTitleSizeTwo() {
        return titleSizeTwo;
    }

    public void setTitleSizeTwo(int titleSizeTwo) {
        this.titleSizeTwo = titleSizeTwo;
    }

    public int getTopBorderWidth() {
        return topBorderWidth;
    }

    public void setTopBorderWidth(int topBorderWidth) {
        this.topBorderWidth = topBorderWidth;
    }

    public int getTopBorderWidthTwo() {
        return topBorderWidthTwo;
    }

    public void setTopBorderWidthTwo(int topBorderWidthTwo) {
        this.topBorderWidthTwo = topBorderWidthTwo;
    }

    public int getTopBottomWidth() {
        return topBottomWidth;
    }

    public void setTopBottomWidth(int topBottomWidth) {
        this.topBottomWidth = topBottomWidth;
    }

    public int getTopFlantnessThree() {
        return topFlantnessThree;
    }

    public void setTopFlantnessThree(int topFlantnessThree) {
        this.topFlantnessThree = topFlantnessThree;
    }

    public String getTopInnerColorThree() {
        return topInnerColorThree;
    }

    public void setTopInnerColorThree(String topInnerColorThree) {
        this.topInnerColorThree = topInnerColorThree;
    }

    public String getTopOuterColorThree() {
        return topOuterColorThree;
    }

    public void setTopOuterColorThree(String topOuterColorThree) {
        this.topOuterColorThree = topOuterColorThree;
    }

    public String getTopOutterColorTwo() {
        return topOutterColorTwo;
    }

    public void setTopOutterColorTwo(String topOutterColorTwo) {
        this.topOutterColorTwo = topOutterColorTwo;
    }

    public int getTopWidthThree() {
        return topWidthThree;
    }

    public void setTopWidthThree(int topWidthThree) {
        this.topWidthThree = topWidthThree;
    }

    public String getUnitsColor() {
        return unitsColor;
    }

    public void setUnitsColor(String unitsColor) {
        this.unitsColor = unitsColor;
    }

    public String getUnitsColorThree() {
        return unitsColorThree;
    }

    public void setUnitsColorThree(String unitsColorThree) {
        this.unitsColorThree = unitsColorThree;
    }

    public String getUnitsColorTwo() {
        return unitsColorTwo;
    }

    public void setUnitsColorTwo(String unitsColorTwo) {
        this.unitsColorTwo = unitsColorTwo;
    }

    public int getUnitsHor() {
        return unitsHor;
    }

    public void setUnitsHor(int unitsHor) {
        this.unitsHor = unitsHor;
    }

    public int getUnitsHorTwo() {
        return unitsHorTwo;
    }

    public void setUnitsHorTwo(int unitsHorTwo) {
        this.unitsHorTwo = unitsHorTwo;
    }

    public int getUnitsPositionThree() {
        return unitsPositionThree;
    }

    public void setUnitsPositionThree(int unitsPositionThree) {
        this.unitsPositionThree = unitsPositionThree;
    }

    public int getUnitsPositionTwo() {
        return unitsPositionTwo;
    }

    public void setUnitsPositionTwo(int unitsPositionTwo) {
        this.unitsPositionTwo = unitsPositionTwo;
    }

    public int getUnitsSize() {
        return unitsSize;
    }

    public void setUnitsSize(int unitsSize) {
        this.unitsSize = unitsSize;
    }

    public int getUnitsSizeThree() {
        return unitsSizeThree;
    }

    public void setUnitsSizeThree(int unitsSizeThree) {
        this.unitsSizeThree = unitsSizeThree;
    }

    public int getUnitsSizeTwo() {
        return unitsSizeTwo;
    }

    public void setUnitsSizeTwo(int unitsSizeTwo) {
        this.unitsSizeTwo = unitsSizeTwo;
    }

    public int getUnitsVer() {
        return unitsVer;
    }

    public void setUnitsVer(int unitsVer) {
        this.unitsVer = unitsVer;
    }

    public String getValueColor() {
        return valueColor;
    }

    public void setValueColor(String valueColor) {
        this.valueColor = valueColor;
    }

    public String getValueColorThree() {
        return valueColorThree;
    }

    public void setValueColorThree(String valueColorThree) {
        this.valueColorThree = valueColorThree;
    }

    public String getValueColorTwo() {
        return valueColorTwo;
    }

    public void setValueColorTwo(String valueColorTwo) {
        this.valueColorTwo = valueColorTwo;
    }

    public int getValuePosition() {
        return valuePosition;
    }

    public void setValuePosition(int valuePosition) {
        this.valuePosition = valuePosition;
    }

    public int getValuePositionThree() {
        return valuePositionThree;
    }

    public void setValuePositionThree(int valuePositionThree) {
        this.valuePositionThree = valuePositionThree;
    }

    public int getValuePositionTwo() {
        return valuePositionTwo;
    }

    public void setValuePositionTwo(int valuePositionTwo) {
        this.valuePositionTwo = valuePositionTwo;
    }

    public boolean getValueShow() {
        return valueShow;
    }

    public void setValueShow(boolean valueShow) {
        this.valueShow = valueShow;
    }

    public boolean getValueShowThree() {
        return valueShowThree;
    }

    public void setValueShowThree(boolean valueShowThree) {
        this.valueShowThree = valueShowThree;
    }

    public boolean getValueShowTwo() {
        return valueShowTwo;
    }

    public void setValueShowTwo(boolean valueShowTwo) {
        this.valueShowTwo = valueShowTwo;
    }

    public int getValueSize() {
        return valueSize;
    }

    public void setValueSize(int valueSize) {
        this.valueSize = valueSize;
    }

    public int getValueSizeThree() {
        return valueSizeThree;
    }

    public void setValueSizeThree(int valueSizeThree) {
        this.valueSizeThree = valueSizeThree;
    }

    public int getValueSizeTwo() {
        return valueSizeTwo;
    }

    public void setValueSizeTwo(int valueSizeTwo) {
        this.valueSizeTwo = valueSizeTwo;
    }

    public boolean isLableTextShowTwo() {
        return lableTextShowTwo;
    }

    public void setLableTextShowTwo(boolean lableTextShowTwo) {
        this.lableTextShowTwo = lableTextShowTwo;
    }

    public boolean isPointShowTwo() {
        return pointShowTwo;
    }

    public void setPointShowTwo(boolean pointShowTwo) {
        this.pointShowTwo = pointShowTwo;
    }

    public boolean isRangeShowTwo() {
        return rangeShowTwo;
    }

    public void setRangeShowTwo(boolean rangeShowTwo) {
        this.rangeShowTwo = rangeShowTwo;
    }
}
