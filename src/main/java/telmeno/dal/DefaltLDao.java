/*
 * Maps DefaltL objects to rows of the SQLite table DEFALT_L through greenDAO's AbstractDao, using
 * a Long id as the key. Properties, the CREATE TABLE text, both bindValues overloads and both
 * readEntity methods walk the same 124 columns in the same order. A column's Property ordinal is
 * therefore its cursor position after the offset, and one less than its statement bind index. On
 * write, the base class hands a prepared statement to bindValues and, after an insert, passes the
 * new row id to updateKeyAfterInsert. On read, it calls readKey and readEntity with a cursor and a
 * starting column offset. A column added, removed or moved has to change in all of these places
 * together.
 */
package telmeno.dal;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEFALT_L".
*/
public class DefaltLDao extends AbstractDao<DefaltL, Long> {

    /**
     * Table name for callers of this class. createTable and dropTable spell the same name as
     * string literals rather than reading this constant, so renaming the table means changing all
     * three.
     */
    public static final String TABLENAME = "DEFALT_L";

    /**
     * Properties of entity DefaltL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the entity field name, a primary-key flag
         * and the column name. The ordinal is the column's position in each row this DAO reads,
         * counted from the offset, and one less than its bind index, so id at ordinal 0 binds at
         * 1. id is the only property flagged as primary key and is stored in "_id". Its boxed Long
         * type lets a new entity exist with no key yet.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties of primitive int type, such as style, map to INTEGER NOT NULL columns.
         * bindValues always writes them and readEntity reads them with getInt without a null
         * check. style, at ordinal 1, binds at index 2 and is read from offset + 1.
         */
        public final static Property style = new Property(1, int.class, "style", false, "STYLE");
        /**
         * width is the one non-key property declared as long. bindValues passes getWidth() without
         * narrowing and both readEntity methods use getLong for it. Every other number is read
         * with getInt, which cannot carry values outside int range.
         */
        public final static Property width = new Property(2, long.class, "width", false, "WIDTH");
        /**
         * String properties map to TEXT columns without NOT NULL, so these and id are the only
         * columns that may hold NULL. backColorTwo, at ordinal 3, binds at index 4 and is read
         * from offset + 3 with a null check.
         */
        public final static Property backColorTwo = new Property(3, String.class, "backColorTwo", false, "BACK_COLOR_TWO");
        public final static Property backRadThree = new Property(4, int.class, "backRadThree", false, "BACK_RAD_THREE");
        public final static Property backRadTwo = new Property(5, int.class, "backRadTwo", false, "BACK_RAD_TWO");
        public final static Property bottomBorderWidth = new Property(6, int.class, "bottomBorderWidth", false, "BOTTOM_BORDER_WIDTH");
        public final static Property bottomBorderWidthTwo = new Property(7, int.class, "bottomBorderWidthTwo", false, "BOTTOM_BORDER_WIDTH_TWO");
        public final static Property bottomLeftColor = new Property(8, String.class, "bottomLeftColor", false, "BOTTOM_LEFT_COLOR");
        public final static Property bottomLeftColorTwo = new Property(9, String.class, "bottomLeftColorTwo", false, "BOTTOM_LEFT_COLOR_TWO");
        public final static Property bottomRightColor = new Property(10, String.class, "bottomRightColor", false, "BOTTOM_RIGHT_COLOR");
        public final static Property bottomRightColorTwo = new Property(11, String.class, "bottomRightColorTwo", false, "BOTTOM_RIGHT_COLOR_TWO");
        public final static Property centerBorderWidth = new Property(12, int.class, "centerBorderWidth", false, "CENTER_BORDER_WIDTH");
        public final static Property centerBorderWidthTwo = new Property(13, int.class, "centerBorderWidthTwo", false, "CENTER_BORDER_WIDTH_TWO");
        public final static Property centerColor = new Property(14, String.class, "centerColor", false, "CENTER_COLOR");
        public final static Property centerColorTwo = new Property(15, String.class, "centerColorTwo", false, "CENTER_COLOR_TWO");
        public final static Property centerTopColor = new Property(16, String.class, "centerTopColor", false, "CENTER_TOP_COLOR");
        public final static Property centerTopColorTwo = new Property(17, String.class, "centerTopColorTwo", false, "CENTER_TOP_COLOR_TWO");
        public final static Property centerWidthTwo = new Property(18, int.class, "centerWidthTwo", false, "CENTER_WIDTH_TWO");
        /**
         * end keeps the plain ordinal-to-position rule like every other entry: ordinal 19, bind
         * index 20, cursor column offset + 19. The column name END is quoted in the CREATE TABLE
         * text like all the others.
         */
        public final static Property end = new Property(19, int.class, "end", false, "END");
        public final static Property endAngleTwo = new Property(20, int.class, "endAngleTwo", false, "END_ANGLE_TWO");
        public final static Property frameColorThree = new Property(21, String.class, "frameColorThree", false, "FRAME_COLOR_THREE");
        public final static Property innerColor = new Property(22, String.class, "innerColor", false, "INNER_COLOR");
        public final static Property innerColorThree = new Property(23, String.class, "innerColorThree", false, "INNER_COLOR_THREE");
        public final static Property lableOffset = new Property(24, int.class, "lableOffset", false, "LABLE_OFFSET");
        public final static Property lableOffsetTwo = new Property(25, int.class, "lableOffsetTwo", false, "LABLE_OFFSET_TWO");
        /**
         * Properties of type boolean are stored in INTEGER NOT NULL columns. bindValues writes 1
         * for true and 0 for false, and readEntity treats any non-zero stored value as true.
         * lableRotate, at ordinal 26, binds at 27 and reads offset + 26.
         */
        public final static Property lableRotate = new Property(26, boolean.class, "lableRotate", false, "LABLE_ROTATE");
        public final static Property lableShow = new Property(27, boolean.class, "lableShow", false, "LABLE_SHOW");
        public final static Property lableSize = new Property(28, int.class, "lableSize", false, "LABLE_SIZE");
        public final static Property lableSizeTwo = new Property(29, int.class, "lableSizeTwo", false, "LABLE_SIZE_TWO");
        public final static Property lableTextRotateTwo = new Property(30, boolean.class, "lableTextRotateTwo", false, "LABLE_TEXT_ROTATE_TWO");
        public final static Property lableVer = new Property(31, int.class, "lableVer", false, "LABLE_VER");
        public final static Property lableVerTwo = new Property(32, int.class, "lableVerTwo", false, "LABLE_VER_TWO");
        /**
         * majorColor, at ordinal 33, is another nullable TEXT column. It binds at 34 only when
         * non-null and reads back as null when the column is NULL.
         */
        public final static Property majorColor = new Property(33, String.class, "majorColor", false, "MAJOR_COLOR");
        public final static Property majorColorTwo = new Property(34, String.class, "majorColorTwo", false, "MAJOR_COLOR_TWO");
        public final static Property majorHeight = new Property(35, int.class, "majorHeight", false, "MAJOR_HEIGHT");
        public final static Property majorHeightTwo = new Property(36, int.class, "majorHeightTwo", false, "MAJOR_HEIGHT_TWO");
        public final static Property majorWidth = new Property(37, int.class, "majorWidth", false, "MAJOR_WIDTH");
        public final static Property majorWidthTwo = new Property(38, int.class, "majorWidthTwo", false, "MAJOR_WIDTH_TWO");
        public final static Property minorColor = new Property(39, String.class, "minorColor", false, "MINOR_COLOR");
        public final static Property minorColorTwo = new Property(40, String.class, "minorColorTwo", false, "MINOR_COLOR_TWO");
        public final static Property minorHeight = new Property(41, int.class, "minorHeight", false, "MINOR_HEIGHT");
        public final static Property minorHeightTwo = new Property(42, int.class, "minorHeightTwo", false, "MINOR_HEIGHT_TWO");
        public final static Property minorWidth = new Property(43, int.class, "minorWidth", false, "MINOR_WIDTH");
        public final static Property minorWidthTwo = new Property(44, int.class, "minorWidthTwo", false, "MINOR_WIDTH_TWO");
        public final static Property outerColor = new Property(45, String.class, "outerColor", false, "OUTER_COLOR");
        public final static Property outerColorThree = new Property(46, String.class, "outerColorThree", false, "OUTER_COLOR_THREE");
        public final static Property pathIn = new Property(47, int.class, "pathIn", false, "PATH_IN");
        public final static Property pathInTwo = new Property(48, int.class, "pathInTwo", false, "PATH_IN_TWO");
        public final static Property pathOut = new Property(49, int.class, "pathOut", false, "PATH_OUT");
        public final static Property pathOutTwo = new Property(50, int.class, "pathOutTwo", false, "PATH_OUT_TWO");
        public final static Property pointLengthTwo = new Property(51, int.class, "pointLengthTwo", false, "POINT_LENGTH_TWO");
        /**
         * point_border keeps its underscores. Its column name is the upper-case POINT_BORDER and
         * the entity getter is getPoint_border, so the field name string given here, the column
         * name and the accessors must all stay as written for the mapping to line up.
         */
        public final static Property point_border = new Property(52, int.class, "point_border", false, "POINT_BORDER");
        public final static Property point_borderTwo = new Property(53, int.class, "point_borderTwo", false, "POINT_BORDER_TWO");
        public final static Property point_border_color = new Property(54, String.class, "point_border_color", false, "POINT_BORDER_COLOR");
        public final static Property point_border_colorTwo = new Property(55, String.class, "point_border_colorTwo", false, "POINT_BORDER_COLOR_TWO");
        public final static Property pointerColor = new Property(56, String.class, "pointerColor", false, "POINTER_COLOR");
        public final static Property pointerColorTwo = new Property(57, String.class, "pointerColorTwo", false, "POINTER_COLOR_TWO");
        public final static Property pointerLength = new Property(58, int.class, "pointerLength", false, "POINTER_LENGTH");
        /**
         * pointerRad, at ordinal 59, binds at 60 and is read from offset + 59. It sits between
         * pointerLength and the boolean pointerShow, so reordering these three would change both
         * the bind indexes and the cursor positions of each.
         */
        public final static Property pointerRad = new Property(59, int.class, "pointerRad", false, "POINTER_RAD");
        public final static Property pointerShow = new Property(60, boolean.class, "pointerShow", false, "POINTER_SHOW");
        public final static Property pointerWidth = new Property(61, int.class, "pointerWidth", false, "POINTER_WIDTH");
        public final static Property pointerWidthTwo = new Property(62, int.class, "pointerWidthTwo", false, "POINTER_WIDTH_TWO");
        public final static Property rangeBorderColor = new Property(63, String.class, "rangeBorderColor", false, "RANGE_BORDER_COLOR");
        public final static Property rangeBorderColorTwo = new Property(64, String.class, "rangeBorderColorTwo", false, "RANGE_BORDER_COLOR_TWO");
        public final static Property rangeBorderWidth = new Property(65, int.class, "rangeBorderWidth", false, "RANGE_BORDER_WIDTH");
        public final static Property rangeBorderWidthTwo = new Property(66, int.class, "rangeBorderWidthTwo", false, "RANGE_BORDER_WIDTH_TWO");
        public final static Property rangeBottonColor = new Property(67, String.class, "rangeBottonColor", false, "RANGE_BOTTON_COLOR");
        public final static Property rangeBottonColorTwo = new Property(68, String.class, "rangeBottonColorTwo", false, "RANGE_BOTTON_COLOR_TWO");
        public final static Property rangeColor = new Property(69, String.class, "rangeColor", false, "RANGE_COLOR");
        public final static Property rangeColorTwo = new Property(70, String.class, "rangeColorTwo", false, "RANGE_COLOR_TWO");
        public final static Property rangeEndAngle = new Property(71, int.class, "rangeEndAngle", false, "RANGE_END_ANGLE");
        public final static Property rangeEndAngleTwo = new Property(72, int.class, "rangeEndAngleTwo", false, "RANGE_END_ANGLE_TWO");
        public final static Property rangeStartAngle = new Property(73, int.class, "rangeStartAngle", false, "RANGE_START_ANGLE");
        public final static Property rangeStartAngleTwo = new Property(74, int.class, "rangeStartAngleTwo", false, "RANGE_START_ANGLE_TWO");
        /**
         * rangeVisible, at ordinal 75, is a boolean stored as 0 or 1 at bind index 76. It is
         * followed by scaleColorThree, a nullable String at 76, and the boolean scaleShowThree at
         * 77. Mixed types sit side by side here, so a wrong index shows up as a type mismatch only
         * at run time.
         */
        public final static Property rangeVisible = new Property(75, boolean.class, "rangeVisible", false, "RANGE_VISIBLE");
        public final static Property scaleColorThree = new Property(76, String.class, "scaleColorThree", false, "SCALE_COLOR_THREE");
        public final static Property scaleShowThree = new Property(77, boolean.class, "scaleShowThree", false, "SCALE_SHOW_THREE");
        /**
         * start, at ordinal 78, binds at 79. Both start and end are plain int columns that
         * readEntity reads with getInt.
         */
        public final static Property start = new Property(78, int.class, "start", false, "START");
        public final static Property startAngleTwo = new Property(79, int.class, "startAngleTwo", false, "START_ANGLE_TWO");
        /**
         * style_three_units_hor keeps its underscores in the field name, the column
         * STYLE_THREE_UNITS_HOR and the getter getStyle_three_units_hor. Its ordinal 80 gives bind
         * index 81.
         */
        public final static Property style_three_units_hor = new Property(80, int.class, "style_three_units_hor", false, "STYLE_THREE_UNITS_HOR");
        public final static Property titeSize = new Property(81, int.class, "titeSize", false, "TITE_SIZE");
        public final static Property titleColor = new Property(82, String.class, "titleColor", false, "TITLE_COLOR");
        public final static Property titleColorThree = new Property(83, String.class, "titleColorThree", false, "TITLE_COLOR_THREE");
        public final static Property titleColorTwo = new Property(84, String.class, "titleColorTwo", false, "TITLE_COLOR_TWO");
        /**
         * The three title position columns are ordinals 85, 86 and 87. They bind at 86, 87 and 88
         * in the order titlePosition, titlePositionThree, titlePositionTwo, which is the order
         * they are listed here, not numeric suffix order.
         */
        public final static Property titlePosition = new Property(85, int.class, "titlePosition", false, "TITLE_POSITION");
        public final static Property titlePositionThree = new Property(86, int.class, "titlePositionThree", false, "TITLE_POSITION_THREE");
        public final static Property titlePositionTwo = new Property(87, int.class, "titlePositionTwo", false, "TITLE_POSITION_TWO");
        public final static Property titleSizeThree = new Property(88, int.class, "titleSizeThree", false, "TITLE_SIZE_THREE");
        public final static Property titleSizeTwo = new Property(89, int.class, "titleSizeTwo", false, "TITLE_SIZE_TWO");
        public final static Property topBorderWidth = new Property(90, int.class, "topBorderWidth", false, "TOP_BORDER_WIDTH");
        public final static Property topBorderWidthTwo = new Property(91, int.class, "topBorderWidthTwo", false, "TOP_BORDER_WIDTH_TWO");
        public final static Property topBottomWidth = new Property(92, int.class, "topBottomWidth", false, "TOP_BOTTOM_WIDTH");
        public final static Property topFlantnessThree = new Property(93, int.class, "topFlantnessThree", false, "TOP_FLANTNESS_THREE");
        public final static Property topInnerColorThree = new Property(94, String.class, "topInnerColorThree", false, "TOP_INNER_COLOR_THREE");
        public final static Property topOuterColorThree = new Property(95, String.class, "topOuterColorThree", false, "TOP_OUTER_COLOR_THREE");
        public final static Property topOutterColorTwo = new Property(96, String.class, "topOutterColorTwo", false, "TOP_OUTTER_COLOR_TWO");
        public final static Property topWidthThree = new Property(97, int.class, "topWidthThree", false, "TOP_WIDTH_THREE");
        /**
         * unitsColor, unitsColorThree and unitsColorTwo, ordinals 98 to 100, are nullable TEXT
         * columns bound at 99 to 101 only when non-null.
         */
        public final static Property unitsColor = new Property(98, String.class, "unitsColor", false, "UNITS_COLOR");
        public final static Property unitsColorThree = new Property(99, String.class, "unitsColorThree", false, "UNITS_COLOR_THREE");
        public final static Property unitsColorTwo = new Property(100, String.class, "unitsColorTwo", false, "UNITS_COLOR_TWO");
        public final static Property unitsHor = new Property(101, int.class, "unitsHor", false, "UNITS_HOR");
        public final static Property unitsHorTwo = new Property(102, int.class, "unitsHorTwo", false, "UNITS_HOR_TWO");
        public final static Property unitsPositionThree = new Property(103, int.class, "unitsPositionThree", false, "UNITS_POSITION_THREE");
        public final static Property unitsPositionTwo = new Property(104, int.class, "unitsPositionTwo", false, "UNITS_POSITION_TWO");
        public final static Property unitsSize = new Property(105, int.class, "unitsSize", false, "UNITS_SIZE");
        public final static Property unitsSizeThree = new Property(106, int.class, "unitsSizeThree", false, "UNITS_SIZE_THREE");
        public final static Property unitsSizeTwo = new Property(107, int.class, "unitsSizeTwo", false, "UNITS_SIZE_TWO");
        public final static Property unitsVer = new Property(108, int.class, "unitsVer", false, "UNITS_VER");
        public final static Property valueColor = new Property(109, String.class, "valueColor", false, "VALUE_COLOR");
        public final static Property valueColorThree = new Property(110, String.class, "valueColorThree", false, "VALUE_COLOR_THREE");
        public final static Property valueColorTwo = new Property(111, String.class, "valueColorTwo", false, "VALUE_COLOR_TWO");
        public final static Property valuePosition = new Property(112, int.class, "valuePosition", false, "VALUE_POSITION");
        public final static Property valuePositionThree = new Property(113, int.class, "valuePositionThree", false, "VALUE_POSITION_THREE");
        public final static Property valuePositionTwo = new Property(114, int.class, "valuePositionTwo", false, "VALUE_POSITION_TWO");
        /**
         * valueShow, valueShowThree and valueShowTwo, ordinals 115 to 117, are booleans bound as 0
         * or 1 at indexes 116 to 118.
         */
        public final static Property valueShow = new Property(115, boolean.class, "valueShow", false, "VALUE_SHOW");
        public final static Property valueShowThree = new Property(116, boolean.class, "valueShowThree", false, "VALUE_SHOW_THREE");
        public final static Property valueShowTwo = new Property(117, boolean.class, "valueShowTwo", false, "VALUE_SHOW_TWO");
        public final static Property valueSize = new Property(118, int.class, "valueSize", false, "VALUE_SIZE");
        public final static Property valueSizeThree = new Property(119, int.class, "valueSizeThree", false, "VALUE_SIZE_THREE");
        public final static Property valueSizeTwo = new Property(120, int.class, "valueSizeTwo", false, "VALUE_SIZE_TWO");
        /**
         * Ordinals 121 to 123 come after the alphabetical run that ends with valueSizeTwo at 120.
         * Only the shared numbering matters, not name order. These three are read through
         * is-prefixed getters in bindValues, unlike the earlier booleans, which use get-prefixed
         * ones.
         */
        public final static Property lableTextShowTwo = new Property(121, boolean.class, "lableTextShowTwo", false, "LABLE_TEXT_SHOW_TWO");
        public final static Property pointShowTwo = new Property(122, boolean.class, "pointShowTwo", false, "POINT_SHOW_TWO");
        /**
         * rangeShowTwo, at ordinal 123, is the last column. Each row therefore spans 124 columns,
         * from offset to offset + 123, and the last bind index is 124.
         */
        public final static Property rangeShowTwo = new Property(123, boolean.class, "rangeShowTwo", false, "RANGE_SHOW_TWO");
    }

    /**
     * Passes the DaoConfig, which in greenDAO carries the table's column metadata and statement
     * cache, together with the DaoSession, straight to AbstractDao. This class keeps no fields of
     * its own.
     */
    public DefaltLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "DEFALT_L" (...),
        // and calling it against an existing table changes nothing. With false, an existing table
        // makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow the Property ordinals, so the schema lines up with the binding and
        // reading code. "_id" declared INTEGER PRIMARY KEY is SQLite's row id alias, so inserting
        // NULL there lets SQLite choose the id. Primitive and boolean fields get INTEGER NOT NULL
        // and String fields plain TEXT, which is why only strings and the key need null handling
        // elsewhere.
        db.execSQL("CREATE TABLE " + constraint + "\"DEFALT_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STYLE\" INTEGER NOT NULL," + // 1: style
                "\"WIDTH\" INTEGER NOT NULL," + // 2: width
                "\"BACK_COLOR_TWO\" TEXT," + // 3: backColorTwo
                "\"BACK_RAD_THREE\" INTEGER NOT NULL," + // 4: backRadThree
                "\"BACK_RAD_TWO\" INTEGER NOT NULL," + // 5: backRadTwo
                "\"BOTTOM_BORDER_WIDTH\" INTEGER NOT NULL," + // 6: bottomBorderWidth
                "\"BOTTOM_BORDER_WIDTH_TWO\" INTEGER NOT NULL," + // 7: bottomBorderWidthTwo
                "\"BOTTOM_LEFT_COLOR\" TEXT," + // 8: bottomLeftColor
                "\"BOTTOM_LEFT_COLOR_TWO\" TEXT," + // 9: bottomLeftColorTwo
                "\"BOTTOM_RIGHT_COLOR\" TEXT," + // 10: bottomRightColor
                "\"BOTTOM_RIGHT_COLOR_TWO\" TEXT," + // 11: bottomRightColorTwo
                "\"CENTER_BORDER_WIDTH\" INTEGER NOT NULL," + // 12: centerBorderWidth
                "\"CENTER_BORDER_WIDTH_TWO\" INTEGER NOT NULL," + // 13: centerBorderWidthTwo
                "\"CENTER_COLOR\" TEXT," + // 14: centerColor
                "\"CENTER_COLOR_TWO\" TEXT," + // 15: centerColorTwo
                "\"CENTER_TOP_COLOR\" TEXT," + // 16: centerTopColor
                "\"CENTER_TOP_COLOR_TWO\" TEXT," + // 17: centerTopColorTwo
                "\"CENTER_WIDTH_TWO\" INTEGER NOT NULL," + // 18: centerWidthTwo
                "\"END\" INTEGER NOT NULL," + // 19: end
                "\"END_ANGLE_TWO\" INTEGER NOT NULL," + // 20: endAngleTwo
                "\"FRAME_COLOR_THREE\" TEXT," + // 21: frameColorThree
                "\"INNER_COLOR\" TEXT," + // 22: innerColor
                "\"INNER_COLOR_THREE\" TEXT," + // 23: innerColorThree
                "\"LABLE_OFFSET\" INTEGER NOT NULL," + // 24: lableOffset
                "\"LABLE_OFFSET_TWO\" INTEGER NOT NULL," + // 25: lableOffsetTwo
                "\"LABLE_ROTATE\" INTEGER NOT NULL," + // 26: lableRotate
                "\"LABLE_SHOW\" INTEGER NOT NULL," + // 27: lableShow
                "\"LABLE_SIZE\" INTEGER NOT NULL," + // 28: lableSize
                "\"LABLE_SIZE_TWO\" INTEGER NOT NULL," + // 29: lableSizeTwo
                "\"LABLE_TEXT_ROTATE_TWO\" INTEGER NOT NULL," + // 30: lableTextRotateTwo
                "\"LABLE_VER\" INTEGER NOT NULL," + // 31: lableVer
                "\"LABLE_VER_TWO\" INTEGER NOT NULL," + // 32: lableVerTwo
                "\"MAJOR_COLOR\" TEXT," + // 33: majorColor
                "\"MAJOR_COLOR_TWO\" TEXT," + // 34: majorColorTwo
                "\"MAJOR_HEIGHT\" INTEGER NOT NULL," + // 35: majorHeight
                "\"MAJOR_HEIGHT_TWO\" INTEGER NOT NULL," + // 36: majorHeightTwo
                "\"MAJOR_WIDTH\" INTEGER NOT NULL," + // 37: majorWidth
                "\"MAJOR_WIDTH_TWO\" INTEGER NOT NULL," + // 38: majorWidthTwo
                "\"MINOR_COLOR\" TEXT," + // 39: minorColor
                "\"MINOR_COLOR_TWO\" TEXT," + // 40: minorColorTwo
                "\"MINOR_HEIGHT\" INTEGER NOT NULL," + // 41: minorHeight
                "\"MINOR_HEIGHT_TWO\" INTEGER NOT NULL," + // 42: minorHeightTwo
                "\"MINOR_WIDTH\" INTEGER NOT NULL," + // 43: minorWidth
                "\"MINOR_WIDTH_TWO\" INTEGER NOT NULL," + // 44: minorWidthTwo
                "\"OUTER_COLOR\" TEXT," + // 45: outerColor
                "\"OUTER_COLOR_THREE\" TEXT," + // 46: outerColorThree
                "\"PATH_IN\" INTEGER NOT NULL," + // 47: pathIn
                "\"PATH_IN_TWO\" INTEGER NOT NULL," + // 48: pathInTwo
                "\"PATH_OUT\" INTEGER NOT NULL," + // 49: pathOut
                "\"PATH_OUT_TWO\" INTEGER NOT NULL," + // 50: pathOutTwo
                "\"POINT_LENGTH_TWO\" INTEGER NOT NULL," + // 51: pointLengthTwo
                "\"POINT_BORDER\" INTEGER NOT NULL," + // 52: point_border
                "\"POINT_BORDER_TWO\" INTEGER NOT NULL," + // 53: point_borderTwo
                "\"POINT_BORDER_COLOR\" TEXT," + // 54: point_border_color
                "\"POINT_BORDER_COLOR_TWO\" TEXT," + // 55: point_border_colorTwo
                "\"POINTER_COLOR\" TEXT," + // 56: pointerColor
                "\"POINTER_COLOR_TWO\" TEXT," + // 57: pointerColorTwo
                "\"POINTER_LENGTH\" INTEGER NOT NULL," + // 58: pointerLength
                "\"POINTER_RAD\" INTEGER NOT NULL," + // 59: pointerRad
                "\"POINTER_SHOW\" INTEGER NOT NULL," + // 60: pointerShow
                "\"POINTER_WIDTH\" INTEGER NOT NULL," + // 61: pointerWidth
                "\"POINTER_WIDTH_TWO\" INTEGER NOT NULL," + // 62: pointerWidthTwo
                "\"RANGE_BORDER_COLOR\" TEXT," + // 63: rangeBorderColor
                "\"RANGE_BORDER_COLOR_TWO\" TEXT," + // 64: rangeBorderColorTwo
                "\"RANGE_BORDER_WIDTH\" INTEGER NOT NULL," + // 65: rangeBorderWidth
                "\"RANGE_BORDER_WIDTH_TWO\" INTEGER NOT NULL," + // 66: rangeBorderWidthTwo
                "\"RANGE_BOTTON_COLOR\" TEXT," + // 67: rangeBottonColor
                "\"RANGE_BOTTON_COLOR_TWO\" TEXT," + // 68: rangeBottonColorTwo
                "\"RANGE_COLOR\" TEXT," + // 69: rangeColor
                "\"RANGE_COLOR_TWO\" TEXT," + // 70: rangeColorTwo
                "\"RANGE_END_ANGLE\" INTEGER NOT NULL," + // 71: rangeEndAngle
                "\"RANGE_END_ANGLE_TWO\" INTEGER NOT NULL," + // 72: rangeEndAngleTwo
                "\"RANGE_START_ANGLE\" INTEGER NOT NULL," + // 73: rangeStartAngle
                "\"RANGE_START_ANGLE_TWO\" INTEGER NOT NULL," + // 74: rangeStartAngleTwo
                "\"RANGE_VISIBLE\" INTEGER NOT NULL," + // 75: rangeVisible
                "\"SCALE_COLOR_THREE\" TEXT," + // 76: scaleColorThree
                "\"SCALE_SHOW_THREE\" INTEGER NOT NULL," + // 77: scaleShowThree
                "\"START\" INTEGER NOT NULL," + // 78: start
                "\"START_ANGLE_TWO\" INTEGER NOT NULL," + // 79: startAngleTwo
                "\"STYLE_THREE_UNITS_HOR\" INTEGER NOT NULL," + // 80: style_three_units_hor
                "\"TITE_SIZE\" INTEGER NOT NULL," + // 81: titeSize
                "\"TITLE_COLOR\" TEXT," + // 82: titleColor
                "\"TITLE_COLOR_THREE\" TEXT," + // 83: titleColorThree
                "\"TITLE_COLOR_TWO\" TEXT," + // 84: titleColorTwo
                "\"TITLE_POSITION\" INTEGER NOT NULL," + // 85: titlePosition
                "\"TITLE_POSITION_THREE\" INTEGER NOT NULL," + // 86: titlePositionThree
                "\"TITLE_POSITION_TWO\" INTEGER NOT NULL," + // 87: titlePositionTwo
                "\"TITLE_SIZE_THREE\" INTEGER NOT NULL," + // 88: titleSizeThree
                "\"TITLE_SIZE_TWO\" INTEGER NOT NULL," + // 89: titleSizeTwo
                "\"TOP_BORDER_WIDTH\" INTEGER NOT NULL," + // 90: topBorderWidth
                "\"TOP_BORDER_WIDTH_TWO\" INTEGER NOT NULL," + // 91: topBorderWidthTwo
                "\"TOP_BOTTOM_WIDTH\" INTEGER NOT NULL," + // 92: topBottomWidth
                "\"TOP_FLANTNESS_THREE\" INTEGER NOT NULL," + // 93: topFlantnessThree
                "\"TOP_INNER_COLOR_THREE\" TEXT," + // 94: topInnerColorThree
                "\"TOP_OUTER_COLOR_THREE\" TEXT," + // 95: topOuterColorThree
                "\"TOP_OUTTER_COLOR_TWO\" TEXT," + // 96: topOutterColorTwo
                "\"TOP_WIDTH_THREE\" INTEGER NOT NULL," + // 97: topWidthThree
                "\"UNITS_COLOR\" TEXT," + // 98: unitsColor
                "\"UNITS_COLOR_THREE\" TEXT," + // 99: unitsColorThree
                "\"UNITS_COLOR_TWO\" TEXT," + // 100: unitsColorTwo
                "\"UNITS_HOR\" INTEGER NOT NULL," + // 101: unitsHor
                "\"UNITS_HOR_TWO\" INTEGER NOT NULL," + // 102: unitsHorTwo
                "\"UNITS_POSITION_THREE\" INTEGER NOT NULL," + // 103: unitsPositionThree
                "\"UNITS_POSITION_TWO\" INTEGER NOT NULL," + // 104: unitsPositionTwo
                "\"UNITS_SIZE\" INTEGER NOT NULL," + // 105: unitsSize
                "\"UNITS_SIZE_THREE\" INTEGER NOT NULL," + // 106: unitsSizeThree
                "\"UNITS_SIZE_TWO\" INTEGER NOT NULL," + // 107: unitsSizeTwo
                "\"UNITS_VER\" INTEGER NOT NULL," + // 108: unitsVer
                "\"VALUE_COLOR\" TEXT," + // 109: valueColor
                "\"VALUE_COLOR_THREE\" TEXT," + // 110: valueColorThree
                "\"VALUE_COLOR_TWO\" TEXT," + // 111: valueColorTwo
                "\"VALUE_POSITION\" INTEGER NOT NULL," + // 112: valuePosition
                "\"VALUE_POSITION_THREE\" INTEGER NOT NULL," + // 113: valuePositionThree
                "\"VALUE_POSITION_TWO\" INTEGER NOT NULL," + // 114: valuePositionTwo
                "\"VALUE_SHOW\" INTEGER NOT NULL," + // 115: valueShow
                "\"VALUE_SHOW_THREE\" INTEGER NOT NULL," + // 116: valueShowThree
                "\"VALUE_SHOW_TWO\" INTEGER NOT NULL," + // 117: valueShowTwo
                "\"VALUE_SIZE\" INTEGER NOT NULL," + // 118: valueSize
                "\"VALUE_SIZE_THREE\" INTEGER NOT NULL," + // 119: valueSizeThree
                "\"VALUE_SIZE_TWO\" INTEGER NOT NULL," + // 120: valueSizeTwo
                "\"LABLE_TEXT_SHOW_TWO\" INTEGER NOT NULL," + // 121: lableTextShowTwo
                "\"POINT_SHOW_TWO\" INTEGER NOT NULL," + // 122: pointShowTwo
                "\"RANGE_SHOW_TWO\" INTEGER NOT NULL);"); // 123: rangeShowTwo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there succeeds quietly. With false,
        // execSQL fails if the table is missing. Dropping discards every stored DefaltL row along
        // with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEFALT_L\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 124 of a statement prepared by the base class from one entity, in
     * Property ordinal order: the key at 1 and each later field at its ordinal plus one. It does
     * not execute the statement. Its body must match the SQLiteStatement overload below line for
     * line, because the base class may bind through either one and both must produce the same row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DefaltL entity) {
        // Resets every parameter to NULL first. Nullable values below are bound only when present,
        // so on a reused statement a null field would otherwise keep the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        // A null id is left unbound, so parameter 1 stays NULL and SQLite assigns the row id on
        // insert. A non-null id is written as given; an id of 7 is stored as _id 7.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters cannot return null, so these are bound without checks. style has
        // ordinal 1 and therefore index 2.
        stmt.bindLong(2, entity.getStyle());
        // getWidth() returns a long and goes into parameter 3 unchanged, matching the getLong read
        // at offset + 2.
        stmt.bindLong(3, entity.getWidth());
 
        // Each String field follows the same pattern: bind it when non-null, otherwise leave the
        // parameter NULL from clearBindings. backColorTwo has ordinal 3 and so index 4.
        String backColorTwo = entity.getBackColorTwo();
        if (backColorTwo != null) {
            stmt.bindString(4, backColorTwo);
        }
        // Indexes keep running at ordinal plus one: backRadThree, at ordinal 4, goes to 5, through
        // bottomBorderWidthTwo, at ordinal 7, at 8.
        stmt.bindLong(5, entity.getBackRadThree());
        stmt.bindLong(6, entity.getBackRadTwo());
        stmt.bindLong(7, entity.getBottomBorderWidth());
        stmt.bindLong(8, entity.getBottomBorderWidthTwo());
 
        // The four corner colour strings, ordinals 8 to 11, take indexes 9 to 12, each only when
        // its getter returns non-null.
        String bottomLeftColor = entity.getBottomLeftColor();
        if (bottomLeftColor != null) {
            stmt.bindString(9, bottomLeftColor);
        }
 
        String bottomLeftColorTwo = entity.getBottomLeftColorTwo();
        if (bottomLeftColorTwo != null) {
            stmt.bindString(10, bottomLeftColorTwo);
        }
 
        String bottomRightColor = entity.getBottomRightColor();
        if (bottomRightColor != null) {
            stmt.bindString(11, bottomRightColor);
        }
 
        String bottomRightColorTwo = entity.getBottomRightColorTwo();
        if (bottomRightColorTwo != null) {
            stmt.bindString(12, bottomRightColorTwo);
        }
        // Two int columns, ordinals 12 and 13, bind at 13 and 14 between the corner colours and
        // the centre colours.
        stmt.bindLong(13, entity.getCenterBorderWidth());
        stmt.bindLong(14, entity.getCenterBorderWidthTwo());
 
        String centerColor = entity.getCenterColor();
        if (centerColor != null) {
            stmt.bindString(15, centerColor);
        }
 
        String centerColorTwo = entity.getCenterColorTwo();
        if (centerColorTwo != null) {
            stmt.bindString(16, centerColorTwo);
        }
 
        String centerTopColor = entity.getCenterTopColor();
        if (centerTopColor != null) {
            stmt.bindString(17, centerTopColor);
        }
 
        String centerTopColorTwo = entity.getCenterTopColorTwo();
        if (centerTopColorTwo != null) {
            stmt.bindString(18, centerTopColorTwo);
        }
        // centerWidthTwo, end and endAngleTwo, ordinals 18 to 20, bind at 19 to 21 with no null
        // checks.
        stmt.bindLong(19, entity.getCenterWidthTwo());
        stmt.bindLong(20, entity.getEnd());
        stmt.bindLong(21, entity.getEndAngleTwo());
 
        String frameColorThree = entity.getFrameColorThree();
        if (frameColorThree != null) {
            stmt.bindString(22, frameColorThree);
        }
 
        String innerColor = entity.getInnerColor();
        if (innerColor != null) {
            stmt.bindString(23, innerColor);
        }
 
        String innerColorThree = entity.getInnerColorThree();
        if (innerColorThree != null) {
            stmt.bindString(24, innerColorThree);
        }
        stmt.bindLong(25, entity.getLableOffset());
        stmt.bindLong(26, entity.getLableOffsetTwo());
        // Booleans become 1L or 0L to fit the INTEGER NOT NULL columns: lableRotate, at ordinal
        // 26, goes to 27, and lableShow, at ordinal 27, goes to 28.
        stmt.bindLong(27, entity.getLableRotate() ? 1L: 0L);
        stmt.bindLong(28, entity.getLableShow() ? 1L: 0L);
        stmt.bindLong(29, entity.getLableSize());
        stmt.bindLong(30, entity.getLableSizeTwo());
        stmt.bindLong(31, entity.getLableTextRotateTwo() ? 1L: 0L);
        stmt.bindLong(32, entity.getLableVer());
        stmt.bindLong(33, entity.getLableVerTwo());
 
        // majorColor and majorColorTwo, ordinals 33 and 34, bind at 34 and 35 when present.
        String majorColor = entity.getMajorColor();
        if (majorColor != null) {
            stmt.bindString(34, majorColor);
        }
 
        String majorColorTwo = entity.getMajorColorTwo();
        if (majorColorTwo != null) {
            stmt.bindString(35, majorColorTwo);
        }
        // The four major height and width ints, ordinals 35 to 38, fill indexes 36 to 39.
        stmt.bindLong(36, entity.getMajorHeight());
        stmt.bindLong(37, entity.getMajorHeightTwo());
        stmt.bindLong(38, entity.getMajorWidth());
        stmt.bindLong(39, entity.getMajorWidthTwo());
 
        String minorColor = entity.getMinorColor();
        if (minorColor != null) {
            stmt.bindString(40, minorColor);
        }
 
        String minorColorTwo = entity.getMinorColorTwo();
        if (minorColorTwo != null) {
            stmt.bindString(41, minorColorTwo);
        }
        stmt.bindLong(42, entity.getMinorHeight());
        stmt.bindLong(43, entity.getMinorHeightTwo());
        stmt.bindLong(44, entity.getMinorWidth());
        stmt.bindLong(45, entity.getMinorWidthTwo());
 
        String outerColor = entity.getOuterColor();
        if (outerColor != null) {
            stmt.bindString(46, outerColor);
        }
 
        String outerColorThree = entity.getOuterColorThree();
        if (outerColorThree != null) {
            stmt.bindString(47, outerColorThree);
        }
        // The four path ints, ordinals 47 to 50, fill 48 to 51.
        stmt.bindLong(48, entity.getPathIn());
        stmt.bindLong(49, entity.getPathInTwo());
        stmt.bindLong(50, entity.getPathOut());
        stmt.bindLong(51, entity.getPathOutTwo());
        // pointLengthTwo, at ordinal 51, takes 52. The next two, point_border and point_borderTwo,
        // take 53 and 54.
        stmt.bindLong(52, entity.getPointLengthTwo());
        stmt.bindLong(53, entity.getPoint_border());
        stmt.bindLong(54, entity.getPoint_borderTwo());
 
        String point_border_color = entity.getPoint_border_color();
        if (point_border_color != null) {
            stmt.bindString(55, point_border_color);
        }
 
        String point_border_colorTwo = entity.getPoint_border_colorTwo();
        if (point_border_colorTwo != null) {
            stmt.bindString(56, point_border_colorTwo);
        }
 
        // pointerColor and pointerColorTwo, ordinals 56 and 57, bind at 57 and 58 only when
        // non-null.
        String pointerColor = entity.getPointerColor();
        if (pointerColor != null) {
            stmt.bindString(57, pointerColor);
        }
 
        String pointerColorTwo = entity.getPointerColorTwo();
        if (pointerColorTwo != null) {
            stmt.bindString(58, pointerColorTwo);
        }
        stmt.bindLong(59, entity.getPointerLength());
        stmt.bindLong(60, entity.getPointerRad());
        // pointerShow, at ordinal 60, is written as 1 or 0 at index 61, between two int columns.
        stmt.bindLong(61, entity.getPointerShow() ? 1L: 0L);
        stmt.bindLong(62, entity.getPointerWidth());
        stmt.bindLong(63, entity.getPointerWidthTwo());
 
        String rangeBorderColor = entity.getRangeBorderColor();
        if (rangeBorderColor != null) {
            stmt.bindString(64, rangeBorderColor);
        }
 
        String rangeBorderColorTwo = entity.getRangeBorderColorTwo();
        if (rangeBorderColorTwo != null) {
            stmt.bindString(65, rangeBorderColorTwo);
        }
        // rangeBorderWidth and rangeBorderWidthTwo, ordinals 65 and 66, go to 66 and 67.
        stmt.bindLong(66, entity.getRangeBorderWidth());
        stmt.bindLong(67, entity.getRangeBorderWidthTwo());
 
        String rangeBottonColor = entity.getRangeBottonColor();
        if (rangeBottonColor != null) {
            stmt.bindString(68, rangeBottonColor);
        }
 
        String rangeBottonColorTwo = entity.getRangeBottonColorTwo();
        if (rangeBottonColorTwo != null) {
            stmt.bindString(69, rangeBottonColorTwo);
        }
 
        String rangeColor = entity.getRangeColor();
        if (rangeColor != null) {
            stmt.bindString(70, rangeColor);
        }
 
        String rangeColorTwo = entity.getRangeColorTwo();
        if (rangeColorTwo != null) {
            stmt.bindString(71, rangeColorTwo);
        }
        // The four range angle ints, ordinals 71 to 74, fill 72 to 75.
        stmt.bindLong(72, entity.getRangeEndAngle());
        stmt.bindLong(73, entity.getRangeEndAngleTwo());
        stmt.bindLong(74, entity.getRangeStartAngle());
        stmt.bindLong(75, entity.getRangeStartAngleTwo());
        // rangeVisible, at ordinal 75, becomes 1 or 0 at index 76.
        stmt.bindLong(76, entity.getRangeVisible() ? 1L: 0L);
 
        String scaleColorThree = entity.getScaleColorThree();
        if (scaleColorThree != null) {
            stmt.bindString(77, scaleColorThree);
        }
        stmt.bindLong(78, entity.getScaleShowThree() ? 1L: 0L);
        stmt.bindLong(79, entity.getStart());
        stmt.bindLong(80, entity.getStartAngleTwo());
        // style_three_units_hor, at ordinal 80, goes to 81, followed by titeSize, at ordinal 81,
        // at 82.
        stmt.bindLong(81, entity.getStyle_three_units_hor());
        stmt.bindLong(82, entity.getTiteSize());
 
        String titleColor = entity.getTitleColor();
        if (titleColor != null) {
            stmt.bindString(83, titleColor);
        }
 
        String titleColorThree = entity.getTitleColorThree();
        if (titleColorThree != null) {
            stmt.bindString(84, titleColorThree);
        }
 
        String titleColorTwo = entity.getTitleColorTwo();
        if (titleColorTwo != null) {
            stmt.bindString(85, titleColorTwo);
        }
        // Five title ints, ordinals 85 to 89, fill 86 to 90 in listing order.
        stmt.bindLong(86, entity.getTitlePosition());
        stmt.bindLong(87, entity.getTitlePositionThree());
        stmt.bindLong(88, entity.getTitlePositionTwo());
        stmt.bindLong(89, entity.getTitleSizeThree());
        stmt.bindLong(90, entity.getTitleSizeTwo());
        stmt.bindLong(91, entity.getTopBorderWidth());
        stmt.bindLong(92, entity.getTopBorderWidthTwo());
        stmt.bindLong(93, entity.getTopBottomWidth());
        stmt.bindLong(94, entity.getTopFlantnessThree());
 
        String topInnerColorThree = entity.getTopInnerColorThree();
        if (topInnerColorThree != null) {
            stmt.bindString(95, topInnerColorThree);
        }
 
        String topOuterColorThree = entity.getTopOuterColorThree();
        if (topOuterColorThree != null) {
            stmt.bindString(96, topOuterColorThree);
        }
 
        String topOutterColorTwo = entity.getTopOutterColorTwo();
        if (topOutterColorTwo != null) {
            stmt.bindString(97, topOutterColorTwo);
        }
        // topWidthThree, at ordinal 97, binds at 98 between two groups of strings. Moving it would
        // shift the indexes of its neighbours on both sides.
        stmt.bindLong(98, entity.getTopWidthThree());
 
        String unitsColor = entity.getUnitsColor();
        if (unitsColor != null) {
            stmt.bindString(99, unitsColor);
        }
 
        String unitsColorThree = entity.getUnitsColorThree();
        if (unitsColorThree != null) {
            stmt.bindString(100, unitsColorThree);
        }
 
        String unitsColorTwo = entity.getUnitsColorTwo();
        if (unitsColorTwo != null) {
            stmt.bindString(101, unitsColorTwo);
        }
        // Eight units ints, ordinals 101 to 108, fill 102 to 109 without null checks.
        stmt.bindLong(102, entity.getUnitsHor());
        stmt.bindLong(103, entity.getUnitsHorTwo());
        stmt.bindLong(104, entity.getUnitsPositionThree());
        stmt.bindLong(105, entity.getUnitsPositionTwo());
        stmt.bindLong(106, entity.getUnitsSize());
        stmt.bindLong(107, entity.getUnitsSizeThree());
        stmt.bindLong(108, entity.getUnitsSizeTwo());
        stmt.bindLong(109, entity.getUnitsVer());
 
        String valueColor = entity.getValueColor();
        if (valueColor != null) {
            stmt.bindString(110, valueColor);
        }
 
        String valueColorThree = entity.getValueColorThree();
        if (valueColorThree != null) {
            stmt.bindString(111, valueColorThree);
        }
 
        String valueColorTwo = entity.getValueColorTwo();
        if (valueColorTwo != null) {
            stmt.bindString(112, valueColorTwo);
        }
        // valuePosition, valuePositionThree and valuePositionTwo, ordinals 112 to 114, bind at 113
        // to 115.
        stmt.bindLong(113, entity.getValuePosition());
        stmt.bindLong(114, entity.getValuePositionThree());
        stmt.bindLong(115, entity.getValuePositionTwo());
        // Three booleans, ordinals 115 to 117, become 1 or 0 at 116 to 118.
        stmt.bindLong(116, entity.getValueShow() ? 1L: 0L);
        stmt.bindLong(117, entity.getValueShowThree() ? 1L: 0L);
        stmt.bindLong(118, entity.getValueShowTwo() ? 1L: 0L);
        stmt.bindLong(119, entity.getValueSize());
        stmt.bindLong(120, entity.getValueSizeThree());
        stmt.bindLong(121, entity.getValueSizeTwo());
        // The last three fields are booleans read through is-prefixed getters. isRangeShowTwo, at
        // index 124, is the final parameter, matching ordinal 123 and the 124 columns.
        stmt.bindLong(122, entity.isLableTextShowTwo() ? 1L: 0L);
        stmt.bindLong(123, entity.isPointShowTwo() ? 1L: 0L);
        stmt.bindLong(124, entity.isRangeShowTwo() ? 1L: 0L);
    }

    /**
     * Applies the same mapping to Android's own SQLiteStatement. Every index and every null rule
     * here must match the DatabaseStatement overload above, or rows written through the two paths
     * would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DefaltL entity) {
        // As in the other overload, clearing first stops a reused statement from carrying over
        // string values of the previous entity when the current field is null.
        stmt.clearBindings();
 
        // The key again takes parameter 1 only when present. When it is absent, the NULL from
        // clearBindings lets SQLite pick the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Indexes from here mirror the other overload exactly: ordinal plus one, with primitives
        // always bound.
        stmt.bindLong(2, entity.getStyle());
        stmt.bindLong(3, entity.getWidth());
 
        // Same string rule: index 4 receives backColorTwo only when it is non-null.
        String backColorTwo = entity.getBackColorTwo();
        if (backColorTwo != null) {
            stmt.bindString(4, backColorTwo);
        }
        stmt.bindLong(5, entity.getBackRadThree());
        stmt.bindLong(6, entity.getBackRadTwo());
        stmt.bindLong(7, entity.getBottomBorderWidth());
        stmt.bindLong(8, entity.getBottomBorderWidthTwo());
 
        String bottomLeftColor = entity.getBottomLeftColor();
        if (bottomLeftColor != null) {
            stmt.bindString(9, bottomLeftColor);
        }
 
        String bottomLeftColorTwo = entity.getBottomLeftColorTwo();
        if (bottomLeftColorTwo != null) {
            stmt.bindString(10, bottomLeftColorTwo);
        }
 
        String bottomRightColor = entity.getBottomRightColor();
        if (bottomRightColor != null) {
            stmt.bindString(11, bottomRightColor);
        }
 
        String bottomRightColorTwo = entity.getBottomRightColorTwo();
        if (bottomRightColorTwo != null) {
            stmt.bindString(12, bottomRightColorTwo);
        }
        stmt.bindLong(13, entity.getCenterBorderWidth());
        stmt.bindLong(14, entity.getCenterBorderWidthTwo());
 
        String centerColor = entity.getCenterColor();
        if (centerColor != null) {
            stmt.bindString(15, centerColor);
        }
 
        String centerColorTwo = entity.getCenterColorTwo();
        if (centerColorTwo != null) {
            stmt.bindString(16, centerColorTwo);
        }
 
        String centerTopColor = entity.getCenterTopColor();
        if (centerTopColor != null) {
            stmt.bindString(17, centerTopColor);
        }
 
        String centerTopColorTwo = entity.getCenterTopColorTwo();
        if (centerTopColorTwo != null) {
            stmt.bindString(18, centerTopColorTwo);
        }
        stmt.bindLong(19, entity.getCenterWidthTwo());
        stmt.bindLong(20, entity.getEnd());
        stmt.bindLong(21, entity.getEndAngleTwo());
 
        String frameColorThree = entity.getFrameColorThree();
        if (frameColorThree != null) {
            stmt.bindString(22, frameColorThree);
        }
 
        String innerColor = entity.getInnerColor();
        if (innerColor != null) {
            stmt.bindString(23, innerColor);
        }
 
        String innerColorThree = entity.getInnerColorThree();
        if (innerColorThree != null) {
            stmt.bindString(24, innerColorThree);
        }
        stmt.bindLong(25, entity.getLableOffset());
        stmt.bindLong(26, entity.getLableOffsetTwo());
        // Booleans here are also written as 1L or 0L at 27 and 28.
        stmt.bindLong(27, entity.getLableRotate() ? 1L: 0L);
        stmt.bindLong(28, entity.getLableShow() ? 1L: 0L);
        stmt.bindLong(29, entity.getLableSize());
        stmt.bindLong(30, entity.getLableSizeTwo());
        stmt.bindLong(31, entity.getLableTextRotateTwo() ? 1L: 0L);
        stmt.bindLong(32, entity.getLableVer());
        stmt.bindLong(33, entity.getLableVerTwo());
 
        String majorColor = entity.getMajorColor();
        if (majorColor != null) {
            stmt.bindString(34, majorColor);
        }
 
        String majorColorTwo = entity.getMajorColorTwo();
        if (majorColorTwo != null) {
            stmt.bindString(35, majorColorTwo);
        }
        stmt.bindLong(36, entity.getMajorHeight());
        stmt.bindLong(37, entity.getMajorHeightTwo());
        stmt.bindLong(38, entity.getMajorWidth());
        stmt.bindLong(39, entity.getMajorWidthTwo());
 
        String minorColor = entity.getMinorColor();
        if (minorColor != null) {
            stmt.bindString(40, minorColor);
        }
 
        String minorColorTwo = entity.getMinorColorTwo();
        if (minorColorTwo != null) {
            stmt.bindString(41, minorColorTwo);
        }
        stmt.bindLong(42, entity.getMinorHeight());
        stmt.bindLong(43, entity.getMinorHeightTwo());
        stmt.bindLong(44, entity.getMinorWidth());
        stmt.bindLong(45, entity.getMinorWidthTwo());
 
        String outerColor = entity.getOuterColor();
        if (outerColor != null) {
            stmt.bindString(46, outerColor);
        }
 
        String outerColorThree = entity.getOuterColorThree();
        if (outerColorThree != null) {
            stmt.bindString(47, outerColorThree);
        }
        stmt.bindLong(48, entity.getPathIn());
        stmt.bindLong(49, entity.getPathInTwo());
        stmt.bindLong(50, entity.getPathOut());
        stmt.bindLong(51, entity.getPathOutTwo());
        // pointLengthTwo again at 52, point_border at 53 and point_borderTwo at 54.
        stmt.bindLong(52, entity.getPointLengthTwo());
        stmt.bindLong(53, entity.getPoint_border());
        stmt.bindLong(54, entity.getPoint_borderTwo());
 
        String point_border_color = entity.getPoint_border_color();
        if (point_border_color != null) {
            stmt.bindString(55, point_border_color);
        }
 
        String point_border_colorTwo = entity.getPoint_border_colorTwo();
        if (point_border_colorTwo != null) {
            stmt.bindString(56, point_border_colorTwo);
        }
 
        String pointerColor = entity.getPointerColor();
        if (pointerColor != null) {
            stmt.bindString(57, pointerColor);
        }
 
        String pointerColorTwo = entity.getPointerColorTwo();
        if (pointerColorTwo != null) {
            stmt.bindString(58, pointerColorTwo);
        }
        stmt.bindLong(59, entity.getPointerLength());
        stmt.bindLong(60, entity.getPointerRad());
        stmt.bindLong(61, entity.getPointerShow() ? 1L: 0L);
        stmt.bindLong(62, entity.getPointerWidth());
        stmt.bindLong(63, entity.getPointerWidthTwo());
 
        String rangeBorderColor = entity.getRangeBorderColor();
        if (rangeBorderColor != null) {
            stmt.bindString(64, rangeBorderColor);
        }
 
        String rangeBorderColorTwo = entity.getRangeBorderColorTwo();
        if (rangeBorderColorTwo != null) {
            stmt.bindString(65, rangeBorderColorTwo);
        }
        stmt.bindLong(66, entity.getRangeBorderWidth());
        stmt.bindLong(67, entity.getRangeBorderWidthTwo());
 
        String rangeBottonColor = entity.getRangeBottonColor();
        if (rangeBottonColor != null) {
            stmt.bindString(68, rangeBottonColor);
        }
 
        String rangeBottonColorTwo = entity.getRangeBottonColorTwo();
        if (rangeBottonColorTwo != null) {
            stmt.bindString(69, rangeBottonColorTwo);
        }
 
        String rangeColor = entity.getRangeColor();
        if (rangeColor != null) {
            stmt.bindString(70, rangeColor);
        }
 
        String rangeColorTwo = entity.getRangeColorTwo();
        if (rangeColorTwo != null) {
            stmt.bindString(71, rangeColorTwo);
        }
        stmt.bindLong(72, entity.getRangeEndAngle());
        stmt.bindLong(73, entity.getRangeEndAngleTwo());
        stmt.bindLong(74, entity.getRangeStartAngle());
        stmt.bindLong(75, entity.getRangeStartAngleTwo());
        // rangeVisible at 76 as 1 or 0, as in the other overload.
        stmt.bindLong(76, entity.getRangeVisible() ? 1L: 0L);
 
        String scaleColorThree = entity.getScaleColorThree();
        if (scaleColorThree != null) {
            stmt.bindString(77, scaleColorThree);
        }
        stmt.bindLong(78, entity.getScaleShowThree() ? 1L: 0L);
        stmt.bindLong(79, entity.getStart());
        stmt.bindLong(80, entity.getStartAngleTwo());
        stmt.bindLong(81, entity.getStyle_three_units_hor());
        stmt.bindLong(82, entity.getTiteSize());
 
        String titleColor = entity.getTitleColor();
        if (titleColor != null) {
            stmt.bindString(83, titleColor);
        }
 
        String titleColorThree = entity.getTitleColorThree();
        if (titleColorThree != null) {
            stmt.bindString(84, titleColorThree);
        }
 
        String titleColorTwo = entity.getTitleColorTwo();
        if (titleColorTwo != null) {
            stmt.bindString(85, titleColorTwo);
        }
        // Title ints at 86 to 90, in the same listing order as above.
        stmt.bindLong(86, entity.getTitlePosition());
        stmt.bindLong(87, entity.getTitlePositionThree());
        stmt.bindLong(88, entity.getTitlePositionTwo());
        stmt.bindLong(89, entity.getTitleSizeThree());
        stmt.bindLong(90, entity.getTitleSizeTwo());
        stmt.bindLong(91, entity.getTopBorderWidth());
        stmt.bindLong(92, entity.getTopBorderWidthTwo());
        stmt.bindLong(93, entity.getTopBottomWidth());
        stmt.bindLong(94, entity.getTopFlantnessThree());
 
        String topInnerColorThree = entity.getTopInnerColorThree();
        if (topInnerColorThree != null) {
            stmt.bindString(95, topInnerColorThree);
        }
 
        String topOuterColorThree = entity.getTopOuterColorThree();
        if (topOuterColorThree != null) {
            stmt.bindString(96, topOuterColorThree);
        }
 
        String topOutterColorTwo = entity.getTopOutterColorTwo();
        if (topOutterColorTwo != null) {
            stmt.bindString(97, topOutterColorTwo);
        }
        stmt.bindLong(98, entity.getTopWidthThree());
 
        String unitsColor = entity.getUnitsColor();
        if (unitsColor != null) {
            stmt.bindString(99, unitsColor);
        }
 
        String unitsColorThree = entity.getUnitsColorThree();
        if (unitsColorThree != null) {
            stmt.bindString(100, unitsColorThree);
        }
 
        String unitsColorTwo = entity.getUnitsColorTwo();
        if (unitsColorTwo != null) {
            stmt.bindString(101, unitsColorTwo);
        }
        // Units ints at 102 to 109, as in the DatabaseStatement version.
        stmt.bindLong(102, entity.getUnitsHor());
        stmt.bindLong(103, entity.getUnitsHorTwo());
        stmt.bindLong(104, entity.getUnitsPositionThree());
        stmt.bindLong(105, entity.getUnitsPositionTwo());
        stmt.bindLong(106, entity.getUnitsSize());
        stmt.bindLong(107, entity.getUnitsSizeThree());
        stmt.bindLong(108, entity.getUnitsSizeTwo());
        stmt.bindLong(109, entity.getUnitsVer());
 
        String valueColor = entity.getValueColor();
        if (valueColor != null) {
            stmt.bindString(110, valueColor);
        }
 
        String valueColorThree = entity.getValueColorThree();
        if (valueColorThree != null) {
            stmt.bindString(111, valueColorThree);
        }
 
        String valueColorTwo = entity.getValueColorTwo();
        if (valueColorTwo != null) {
            stmt.bindString(112, valueColorTwo);
        }
        stmt.bindLong(113, entity.getValuePosition());
        stmt.bindLong(114, entity.getValuePositionThree());
        stmt.bindLong(115, entity.getValuePositionTwo());
        stmt.bindLong(116, entity.getValueShow() ? 1L: 0L);
        stmt.bindLong(117, entity.getValueShowThree() ? 1L: 0L);
        stmt.bindLong(118, entity.getValueShowTwo() ? 1L: 0L);
        stmt.bindLong(119, entity.getValueSize());
        stmt.bindLong(120, entity.getValueSizeThree());
        stmt.bindLong(121, entity.getValueSizeTwo());
        stmt.bindLong(122, entity.isLableTextShowTwo() ? 1L: 0L);
        stmt.bindLong(123, entity.isPointShowTwo() ? 1L: 0L);
        // Final parameter 124, rangeShowTwo. Any statement with fewer or more columns would no
        // longer match these indexes.
        stmt.bindLong(124, entity.isRangeShowTwo() ? 1L: 0L);
    }

    /**
     * Returns the key from the first of this entity's columns, at offset, or null when that column
     * is NULL. With offset 0 it reads column 0; with offset 10 it reads column 10.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a fresh DefaltL from the 124 cursor columns starting at offset, where column offset +
     * n holds the property with ordinal n. A non-zero offset arises when this entity's columns
     * follow others in the same row; offset 5 puts id at column 5 and rangeShowTwo at column 128.
     */
    @Override
    public DefaltL readEntity(Cursor cursor, int offset) {
        // Arguments go to the DefaltL constructor strictly in ordinal order. Many neighbours share
        // a type, so swapping two of them would still compile but put each value in the other
        // field. Only id and the String columns are null-checked, since every other column is NOT
        // NULL.
        DefaltL entity = new DefaltL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // style
            cursor.getLong(offset + 2), // width
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // backColorTwo
            cursor.getInt(offset + 4), // backRadThree
            cursor.getInt(offset + 5), // backRadTwo
            cursor.getInt(offset + 6), // bottomBorderWidth
            cursor.getInt(offset + 7), // bottomBorderWidthTwo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bottomLeftColor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bottomLeftColorTwo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bottomRightColor
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bottomRightColorTwo
            cursor.getInt(offset + 12), // centerBorderWidth
            cursor.getInt(offset + 13), // centerBorderWidthTwo
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // centerColor
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // centerColorTwo
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // centerTopColor
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // centerTopColorTwo
            cursor.getInt(offset + 18), // centerWidthTwo
            cursor.getInt(offset + 19), // end
            cursor.getInt(offset + 20), // endAngleTwo
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // frameColorThree
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // innerColor
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // innerColorThree
            cursor.getInt(offset + 24), // lableOffset
            cursor.getInt(offset + 25), // lableOffsetTwo
            cursor.getShort(offset + 26) != 0, // lableRotate
            cursor.getShort(offset + 27) != 0, // lableShow
            cursor.getInt(offset + 28), // lableSize
            cursor.getInt(offset + 29), // lableSizeTwo
            cursor.getShort(offset + 30) != 0, // lableTextRotateTwo
            cursor.getInt(offset + 31), // lableVer
            cursor.getInt(offset + 32), // lableVerTwo
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // majorColor
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // majorColorTwo
            cursor.getInt(offset + 35), // majorHeight
            cursor.getInt(offset + 36), // majorHeightTwo
            cursor.getInt(offset + 37), // majorWidth
            cursor.getInt(offset + 38), // majorWidthTwo
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // minorColor
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // minorColorTwo
            cursor.getInt(offset + 41), // minorHeight
            cursor.getInt(offset + 42), // minorHeightTwo
            cursor.getInt(offset + 43), // minorWidth
            cursor.getInt(offset + 44), // minorWidthTwo
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // outerColor
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // outerColorThree
            cursor.getInt(offset + 47), // pathIn
            cursor.getInt(offset + 48), // pathInTwo
            cursor.getInt(offset + 49), // pathOut
            cursor.getInt(offset + 50), // pathOutTwo
            cursor.getInt(offset + 51), // pointLengthTwo
            cursor.getInt(offset + 52), // point_border
            cursor.getInt(offset + 53), // point_borderTwo
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // point_border_color
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // point_border_colorTwo
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // pointerColor
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // pointerColorTwo
            cursor.getInt(offset + 58), // pointerLength
            cursor.getInt(offset + 59), // pointerRad
            cursor.getShort(offset + 60) != 0, // pointerShow
            cursor.getInt(offset + 61), // pointerWidth
            cursor.getInt(offset + 62), // pointerWidthTwo
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // rangeBorderColor
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // rangeBorderColorTwo
            cursor.getInt(offset + 65), // rangeBorderWidth
            cursor.getInt(offset + 66), // rangeBorderWidthTwo
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // rangeBottonColor
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // rangeBottonColorTwo
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // rangeColor
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // rangeColorTwo
            cursor.getInt(offset + 71), // rangeEndAngle
            cursor.getInt(offset + 72), // rangeEndAngleTwo
            cursor.getInt(offset + 73), // rangeStartAngle
            cursor.getInt(offset + 74), // rangeStartAngleTwo
            cursor.getShort(offset + 75) != 0, // rangeVisible
            cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76), // scaleColorThree
            cursor.getShort(offset + 77) != 0, // scaleShowThree
            cursor.getInt(offset + 78), // start
            cursor.getInt(offset + 79), // startAngleTwo
            cursor.getInt(offset + 80), // style_three_units_hor
            cursor.getInt(offset + 81), // titeSize
            cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82), // titleColor
            cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83), // titleColorThree
            cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84), // titleColorTwo
            cursor.getInt(offset + 85), // titlePosition
            cursor.getInt(offset + 86), // titlePositionThree
            cursor.getInt(offset + 87), // titlePositionTwo
            cursor.getInt(offset + 88), // titleSizeThree
            cursor.getInt(offset + 89), // titleSizeTwo
            cursor.getInt(offset + 90), // topBorderWidth
            cursor.getInt(offset + 91), // topBorderWidthTwo
            cursor.getInt(offset + 92), // topBottomWidth
            cursor.getInt(offset + 93), // topFlantnessThree
            cursor.isNull(offset + 94) ? null : cursor.getString(offset + 94), // topInnerColorThree
            cursor.isNull(offset + 95) ? null : cursor.getString(offset + 95), // topOuterColorThree
            cursor.isNull(offset + 96) ? null : cursor.getString(offset + 96), // topOutterColorTwo
            cursor.getInt(offset + 97), // topWidthThree
            cursor.isNull(offset + 98) ? null : cursor.getString(offset + 98), // unitsColor
            cursor.isNull(offset + 99) ? null : cursor.getString(offset + 99), // unitsColorThree
            cursor.isNull(offset + 100) ? null : cursor.getString(offset + 100), // unitsColorTwo
            cursor.getInt(offset + 101), // unitsHor
            cursor.getInt(offset + 102), // unitsHorTwo
            cursor.getInt(offset + 103), // unitsPositionThree
            cursor.getInt(offset + 104), // unitsPositionTwo
            cursor.getInt(offset + 105), // unitsSize
            cursor.getInt(offset + 106), // unitsSizeThree
            cursor.getInt(offset + 107), // unitsSizeTwo
            cursor.getInt(offset + 108), // unitsVer
            cursor.isNull(offset + 109) ? null : cursor.getString(offset + 109), // valueColor
            cursor.isNull(offset + 110) ? null : cursor.getString(offset + 110), // valueColorThree
            cursor.isNull(offset + 111) ? null : cursor.getString(offset + 111), // valueColorTwo
            cursor.getInt(offset + 112), // valuePosition
            cursor.getInt(offset + 113), // valuePositionThree
            cursor.getInt(offset + 114), // valuePositionTwo
            cursor.getShort(offset + 115) != 0, // valueShow
            cursor.getShort(offset + 116) != 0, // valueShowThree
            cursor.getShort(offset + 117) != 0, // valueShowTwo
            cursor.getInt(offset + 118), // valueSize
            cursor.getInt(offset + 119), // valueSizeThree
            cursor.getInt(offset + 120), // valueSizeTwo
            cursor.getShort(offset + 121) != 0, // lableTextShowTwo
            cursor.getShort(offset + 122) != 0, // pointShowTwo
            cursor.getShort(offset + 123) != 0 // rangeShowTwo
        );
        // The entity is returned with every field set from the row, including an id that may be
        // null only if the stored key was NULL.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor instead of allocating a new
     * one. It uses the same positions and conversions as the constructor path above, so the two
     * methods must be changed together.
     */
    @Override
    public void readEntity(Cursor cursor, DefaltL entity, int offset) {
        // The id becomes null when the key column is NULL, otherwise the stored long.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStyle(cursor.getInt(offset + 1));
        // width is read with getLong, matching its long binding.
        entity.setWidth(cursor.getLong(offset + 2));
        // Strings keep NULL as null instead of turning it into text, so a field saved as null
        // reads back as null.
        entity.setBackColorTwo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBackRadThree(cursor.getInt(offset + 4));
        entity.setBackRadTwo(cursor.getInt(offset + 5));
        entity.setBottomBorderWidth(cursor.getInt(offset + 6));
        entity.setBottomBorderWidthTwo(cursor.getInt(offset + 7));
        entity.setBottomLeftColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBottomLeftColorTwo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBottomRightColor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBottomRightColorTwo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCenterBorderWidth(cursor.getInt(offset + 12));
        entity.setCenterBorderWidthTwo(cursor.getInt(offset + 13));
        entity.setCenterColor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCenterColorTwo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCenterTopColor(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCenterTopColorTwo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCenterWidthTwo(cursor.getInt(offset + 18));
        entity.setEnd(cursor.getInt(offset + 19));
        entity.setEndAngleTwo(cursor.getInt(offset + 20));
        entity.setFrameColorThree(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setInnerColor(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setInnerColorThree(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // int columns are read with getInt and no null check, relying on the NOT NULL constraint.
        entity.setLableOffset(cursor.getInt(offset + 24));
        entity.setLableOffsetTwo(cursor.getInt(offset + 25));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false. Any other non-zero
        // number would also read as true.
        entity.setLableRotate(cursor.getShort(offset + 26) != 0);
        entity.setLableShow(cursor.getShort(offset + 27) != 0);
        entity.setLableSize(cursor.getInt(offset + 28));
        entity.setLableSizeTwo(cursor.getInt(offset + 29));
        entity.setLableTextRotateTwo(cursor.getShort(offset + 30) != 0);
        entity.setLableVer(cursor.getInt(offset + 31));
        entity.setLableVerTwo(cursor.getInt(offset + 32));
        entity.setMajorColor(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setMajorColorTwo(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setMajorHeight(cursor.getInt(offset + 35));
        entity.setMajorHeightTwo(cursor.getInt(offset + 36));
        entity.setMajorWidth(cursor.getInt(offset + 37));
        entity.setMajorWidthTwo(cursor.getInt(offset + 38));
        entity.setMinorColor(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setMinorColorTwo(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setMinorHeight(cursor.getInt(offset + 41));
        entity.setMinorHeightTwo(cursor.getInt(offset + 42));
        entity.setMinorWidth(cursor.getInt(offset + 43));
        entity.setMinorWidthTwo(cursor.getInt(offset + 44));
        entity.setOuterColor(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setOuterColorThree(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        // The path ints come from offset + 47 through offset + 50, as in the constructor path.
        entity.setPathIn(cursor.getInt(offset + 47));
        entity.setPathInTwo(cursor.getInt(offset + 48));
        entity.setPathOut(cursor.getInt(offset + 49));
        entity.setPathOutTwo(cursor.getInt(offset + 50));
        entity.setPointLengthTwo(cursor.getInt(offset + 51));
        entity.setPoint_border(cursor.getInt(offset + 52));
        entity.setPoint_borderTwo(cursor.getInt(offset + 53));
        entity.setPoint_border_color(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setPoint_border_colorTwo(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setPointerColor(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setPointerColorTwo(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setPointerLength(cursor.getInt(offset + 58));
        entity.setPointerRad(cursor.getInt(offset + 59));
        entity.setPointerShow(cursor.getShort(offset + 60) != 0);
        entity.setPointerWidth(cursor.getInt(offset + 61));
        entity.setPointerWidthTwo(cursor.getInt(offset + 62));
        entity.setRangeBorderColor(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setRangeBorderColorTwo(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setRangeBorderWidth(cursor.getInt(offset + 65));
        entity.setRangeBorderWidthTwo(cursor.getInt(offset + 66));
        entity.setRangeBottonColor(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setRangeBottonColorTwo(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setRangeColor(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setRangeColorTwo(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setRangeEndAngle(cursor.getInt(offset + 71));
        entity.setRangeEndAngleTwo(cursor.getInt(offset + 72));
        entity.setRangeStartAngle(cursor.getInt(offset + 73));
        entity.setRangeStartAngleTwo(cursor.getInt(offset + 74));
        // rangeVisible is read from offset + 75 as a boolean.
        entity.setRangeVisible(cursor.getShort(offset + 75) != 0);
        entity.setScaleColorThree(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        entity.setScaleShowThree(cursor.getShort(offset + 77) != 0);
        entity.setStart(cursor.getInt(offset + 78));
        entity.setStartAngleTwo(cursor.getInt(offset + 79));
        entity.setStyle_three_units_hor(cursor.getInt(offset + 80));
        // titeSize comes from offset + 81, one past style_three_units_hor.
        entity.setTiteSize(cursor.getInt(offset + 81));
        entity.setTitleColor(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
        entity.setTitleColorThree(cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83));
        entity.setTitleColorTwo(cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84));
        entity.setTitlePosition(cursor.getInt(offset + 85));
        entity.setTitlePositionThree(cursor.getInt(offset + 86));
        entity.setTitlePositionTwo(cursor.getInt(offset + 87));
        entity.setTitleSizeThree(cursor.getInt(offset + 88));
        entity.setTitleSizeTwo(cursor.getInt(offset + 89));
        entity.setTopBorderWidth(cursor.getInt(offset + 90));
        entity.setTopBorderWidthTwo(cursor.getInt(offset + 91));
        entity.setTopBottomWidth(cursor.getInt(offset + 92));
        entity.setTopFlantnessThree(cursor.getInt(offset + 93));
        entity.setTopInnerColorThree(cursor.isNull(offset + 94) ? null : cursor.getString(offset + 94));
        entity.setTopOuterColorThree(cursor.isNull(offset + 95) ? null : cursor.getString(offset + 95));
        entity.setTopOutterColorTwo(cursor.isNull(offset + 96) ? null : cursor.getString(offset + 96));
        entity.setTopWidthThree(cursor.getInt(offset + 97));
        entity.setUnitsColor(cursor.isNull(offset + 98) ? null : cursor.getString(offset + 98));
        entity.setUnitsColorThree(cursor.isNull(offset + 99) ? null : cursor.getString(offset + 99));
        entity.setUnitsColorTwo(cursor.isNull(offset + 100) ? null : cursor.getString(offset + 100));
        entity.setUnitsHor(cursor.getInt(offset + 101));
        entity.setUnitsHorTwo(cursor.getInt(offset + 102));
        entity.setUnitsPositionThree(cursor.getInt(offset + 103));
        entity.setUnitsPositionTwo(cursor.getInt(offset + 104));
        entity.setUnitsSize(cursor.getInt(offset + 105));
        entity.setUnitsSizeThree(cursor.getInt(offset + 106));
        entity.setUnitsSizeTwo(cursor.getInt(offset + 107));
        entity.setUnitsVer(cursor.getInt(offset + 108));
        // The value colour strings come from offset + 109 to offset + 111.
        entity.setValueColor(cursor.isNull(offset + 109) ? null : cursor.getString(offset + 109));
        entity.setValueColorThree(cursor.isNull(offset + 110) ? null : cursor.getString(offset + 110));
        entity.setValueColorTwo(cursor.isNull(offset + 111) ? null : cursor.getString(offset + 111));
        entity.setValuePosition(cursor.getInt(offset + 112));
        entity.setValuePositionThree(cursor.getInt(offset + 113));
        entity.setValuePositionTwo(cursor.getInt(offset + 114));
        entity.setValueShow(cursor.getShort(offset + 115) != 0);
        entity.setValueShowThree(cursor.getShort(offset + 116) != 0);
        entity.setValueShowTwo(cursor.getShort(offset + 117) != 0);
        entity.setValueSize(cursor.getInt(offset + 118));
        entity.setValueSizeThree(cursor.getInt(offset + 119));
        entity.setValueSizeTwo(cursor.getInt(offset + 120));
        entity.setLableTextShowTwo(cursor.getShort(offset + 121) != 0);
        entity.setPointShowTwo(cursor.getShort(offset + 122) != 0);
        // The last column read is offset + 123, so a cursor needs at least offset + 124 columns.
        entity.setRangeShowTwo(cursor.getShort(offset + 123) != 0);
     }
    
    /**
     * Called after an insert with the row id SQLite returned. It writes that id into the entity so
     * later calls through this DAO refer to the same row, and returns it as the key. An entity
     * inserted with a null id into a table whose highest _id is 41 usually gets 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(DefaltL entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-safe: a null entity yields null; otherwise it returns the entity's id, which is itself
     * null before an insert.
     */
    @Override
    public Long getKey(DefaltL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, it calls getId on entity directly, so callers must pass a non-null entity. It
     * is true only once an id is set, either by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(DefaltL entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true without conditions, telling AbstractDao that stored DefaltL rows may be updated
     * in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
