/*
 * Maps DiagnoicReportL to the SQLite table DIAGNOIC_REPORT_L for greenDAO: it creates and drops
 * the table, binds an entity's fields into insert and update statements, and rebuilds entities
 * from cursor rows. The table has forty columns with _id as the primary key. Each List field is
 * flattened into one TEXT column by its own converter on write and parsed back on read, while
 * scalar fields are bound as they are. Property ordinals, the CREATE TABLE column order, the
 * 1-based bind positions and the 0-based cursor offsets all follow one sequence, so adding or
 * moving a column means changing all four together.
 */
package telmeno.dal;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DIAGNOIC_REPORT_L".
*/
public class DiagnoicReportLDao extends AbstractDao<DiagnoicReportL, Long> {

    /**
     * Matches the quoted literal in createTable and dropTable. Those methods don't read this
     * constant, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "DIAGNOIC_REPORT_L";

    /**
     * Properties of entity DiagnoicReportL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0, the only property with the primary-key flag set, named by column _id. Its
         * ordinal matches cursor offset 0 and bind position 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each Property holds an ordinal, a Java type, a field name, a key flag and a column name.
         * The ordinal is kept equal to the column's index in createTable and to its cursor offset
         * in readEntity.
         */
        public final static Property time = new Property(1, String.class, "time", false, "TIME");
        /**
         * Long maps to an INTEGER column, bound with bindLong and read with getLong.
         */
        public final static Property vehicleNum = new Property(2, Long.class, "vehicleNum", false, "VEHICLE_NUM");
        /**
         * readyTop through readyBottomRight, ordinals 3 to 6, are the only strings stored without
         * a converter apart from time and nineV.
         */
        public final static Property readyTop = new Property(3, String.class, "readyTop", false, "READY_TOP");
        public final static Property readyTopRight = new Property(4, String.class, "readyTopRight", false, "READY_TOP_RIGHT");
        public final static Property readyBottom = new Property(5, String.class, "readyBottom", false, "READY_BOTTOM");
        public final static Property readyBottomRight = new Property(6, String.class, "readyBottomRight", false, "READY_BOTTOM_RIGHT");
        /**
         * Declared as String.class even though the entity field is a List<String>. The property
         * describes the stored column, which holds the converter's text, so a QueryBuilder
         * condition on it compares against that text, not against list elements.
         */
        public final static Property readydtcmin = new Property(7, String.class, "readydtcmin", false, "READYDTCMIN");
        public final static Property readydtcmax = new Property(8, String.class, "readydtcmax", false, "READYDTCMAX");
        public final static Property readydrivingmin = new Property(9, String.class, "readydrivingmin", false, "READYDRIVINGMIN");
        public final static Property readydrivingmax = new Property(10, String.class, "readydrivingmax", false, "READYDRIVINGMAX");
        /**
         * codeOneOne to codeThreeTwo, ordinals 11 to 16, are six list columns whose names are the
         * field names in upper snake case.
         */
        public final static Property codeOneOne = new Property(11, String.class, "codeOneOne", false, "CODE_ONE_ONE");
        public final static Property codeOneTwo = new Property(12, String.class, "codeOneTwo", false, "CODE_ONE_TWO");
        public final static Property codeTwoOne = new Property(13, String.class, "codeTwoOne", false, "CODE_TWO_ONE");
        public final static Property codeTwoTwo = new Property(14, String.class, "codeTwoTwo", false, "CODE_TWO_TWO");
        public final static Property codeThreeOne = new Property(15, String.class, "codeThreeOne", false, "CODE_THREE_ONE");
        public final static Property codeThreeTwo = new Property(16, String.class, "codeThreeTwo", false, "CODE_THREE_TWO");
        public final static Property freezeName = new Property(17, String.class, "freezeName", false, "FREEZE_NAME");
        public final static Property freezeData = new Property(18, String.class, "freezeData", false, "FREEZE_DATA");
        /**
         * Also String.class, for the same reason, even though the entity holds a List<Integer>.
         * The text in this column comes from IntegerListConverter.
         */
        public final static Property freezePids = new Property(19, String.class, "freezePids", false, "FREEZE_PIDS");
        /**
         * Ordinals 20 to 26 are the oTwo group and 27 to 33 the six group. The column names in
         * each group carry an O_TWO_ or SIX_ prefix.
         */
        public final static Property oTwoContent = new Property(20, String.class, "oTwoContent", false, "O_TWO_CONTENT");
        public final static Property oTwoDetail = new Property(21, String.class, "oTwoDetail", false, "O_TWO_DETAIL");
        public final static Property oTwoMinn = new Property(22, String.class, "oTwoMinn", false, "O_TWO_MINN");
        public final static Property oTwoMin = new Property(23, String.class, "oTwoMin", false, "O_TWO_MIN");
        public final static Property oTwoMax = new Property(24, String.class, "oTwoMax", false, "O_TWO_MAX");
        public final static Property oTwoUnits = new Property(25, String.class, "oTwoUnits", false, "O_TWO_UNITS");
        public final static Property oTwoIsture = new Property(26, String.class, "oTwoIsture", false, "O_TWO_ISTURE");
        public final static Property sixContent = new Property(27, String.class, "sixContent", false, "SIX_CONTENT");
        public final static Property sixDetail = new Property(28, String.class, "sixDetail", false, "SIX_DETAIL");
        public final static Property sixMinn = new Property(29, String.class, "sixMinn", false, "SIX_MINN");
        public final static Property sixMin = new Property(30, String.class, "sixMin", false, "SIX_MIN");
        public final static Property sixMax = new Property(31, String.class, "sixMax", false, "SIX_MAX");
        public final static Property sixUnits = new Property(32, String.class, "sixUnits", false, "SIX_UNITS");
        public final static Property sixIsture = new Property(33, String.class, "sixIsture", false, "SIX_ISTURE");
        /**
         * The only scalar property among ordinals 20 to 39. Its column holds the string exactly as
         * set.
         */
        public final static Property nineV = new Property(34, String.class, "nineV", false, "NINE_V");
        /**
         * nineCid and nineCvn, ordinals 35 and 36, are lists again, so their columns hold
         * converter text.
         */
        public final static Property nineCid = new Property(35, String.class, "nineCid", false, "NINE_CID");
        public final static Property nineCvn = new Property(36, String.class, "nineCvn", false, "NINE_CVN");
        /**
         * The pid group ends the table: names and data as string lists, and pidPids as an Integer
         * list.
         */
        public final static Property pidName = new Property(37, String.class, "pidName", false, "PID_NAME");
        public final static Property pidData = new Property(38, String.class, "pidData", false, "PID_DATA");
        /**
         * Ordinal 39 is the last. That makes forty properties in all, matching the forty
         * constructor arguments and the forty bind positions.
         */
        public final static Property pidPids = new Property(39, String.class, "pidPids", false, "PID_PIDS");
    }

    /**
     * One converter instance per List field, each used only for its own field in bindValues and
     * readEntity. They are created with the DAO and shared by every entity it handles.
     */
    private final StringListConverter readydtcminConverter = new StringListConverter();
    private final StringListConverter readydtcmaxConverter = new StringListConverter();
    private final StringListConverter readydrivingminConverter = new StringListConverter();
    private final StringListConverter readydrivingmaxConverter = new StringListConverter();
    private final StringListConverter codeOneOneConverter = new StringListConverter();
    private final StringListConverter codeOneTwoConverter = new StringListConverter();
    private final StringListConverter codeTwoOneConverter = new StringListConverter();
    private final StringListConverter codeTwoTwoConverter = new StringListConverter();
    private final StringListConverter codeThreeOneConverter = new StringListConverter();
    private final StringListConverter codeThreeTwoConverter = new StringListConverter();
    private final StringListConverter freezeNameConverter = new StringListConverter();
    private final StringListConverter freezeDataConverter = new StringListConverter();
    /**
     * freezePids and pidPids hold Integer lists and so use IntegerListConverter. Every other list
     * field uses StringListConverter.
     */
    private final IntegerListConverter freezePidsConverter = new IntegerListConverter();
    private final StringListConverter oTwoContentConverter = new StringListConverter();
    private final StringListConverter oTwoDetailConverter = new StringListConverter();
    private final StringListConverter oTwoMinnConverter = new StringListConverter();
    private final StringListConverter oTwoMinConverter = new StringListConverter();
    private final StringListConverter oTwoMaxConverter = new StringListConverter();
    private final StringListConverter oTwoUnitsConverter = new StringListConverter();
    private final StringListConverter oTwoIstureConverter = new StringListConverter();
    private final StringListConverter sixContentConverter = new StringListConverter();
    private final StringListConverter sixDetailConverter = new StringListConverter();
    private final StringListConverter sixMinnConverter = new StringListConverter();
    private final StringListConverter sixMinConverter = new StringListConverter();
    private final StringListConverter sixMaxConverter = new StringListConverter();
    private final StringListConverter sixUnitsConverter = new StringListConverter();
    private final StringListConverter sixIstureConverter = new StringListConverter();
    private final StringListConverter nineCidConverter = new StringListConverter();
    private final StringListConverter nineCvnConverter = new StringListConverter();
    private final StringListConverter pidNameConverter = new StringListConverter();
    private final StringListConverter pidDataConverter = new StringListConverter();
    /**
     * Last converter. There is none for time, vehicleNum, the four ready strings or nineV, which
     * are bound directly.
     */
    private final IntegerListConverter pidPidsConverter = new IntegerListConverter();

    /**
     * Passes the table configuration and the session to AbstractDao. The converters need nothing
     * beyond their field initializers.
     */
    public DiagnoicReportLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid after concatenation, giving CREATE TABLE IF NOT
        // EXISTS followed by the quoted name. When ifNotExists is false, the statement fails if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes that column SQLite's rowid alias, so inserting NULL there
        // produces a fresh row id. No column is NOT NULL, which is why every field may be null.
        // Columns appear in ordinal order from 0 to 39, and readEntity relies on that order when
        // it reads by position.
        db.execSQL("CREATE TABLE " + constraint + "\"DIAGNOIC_REPORT_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"VEHICLE_NUM\" INTEGER," + // 2: vehicleNum
                "\"READY_TOP\" TEXT," + // 3: readyTop
                "\"READY_TOP_RIGHT\" TEXT," + // 4: readyTopRight
                "\"READY_BOTTOM\" TEXT," + // 5: readyBottom
                "\"READY_BOTTOM_RIGHT\" TEXT," + // 6: readyBottomRight
                "\"READYDTCMIN\" TEXT," + // 7: readydtcmin
                "\"READYDTCMAX\" TEXT," + // 8: readydtcmax
                "\"READYDRIVINGMIN\" TEXT," + // 9: readydrivingmin
                "\"READYDRIVINGMAX\" TEXT," + // 10: readydrivingmax
                "\"CODE_ONE_ONE\" TEXT," + // 11: codeOneOne
                "\"CODE_ONE_TWO\" TEXT," + // 12: codeOneTwo
                "\"CODE_TWO_ONE\" TEXT," + // 13: codeTwoOne
                "\"CODE_TWO_TWO\" TEXT," + // 14: codeTwoTwo
                "\"CODE_THREE_ONE\" TEXT," + // 15: codeThreeOne
                "\"CODE_THREE_TWO\" TEXT," + // 16: codeThreeTwo
                "\"FREEZE_NAME\" TEXT," + // 17: freezeName
                "\"FREEZE_DATA\" TEXT," + // 18: freezeData
                "\"FREEZE_PIDS\" TEXT," + // 19: freezePids
                "\"O_TWO_CONTENT\" TEXT," + // 20: oTwoContent
                "\"O_TWO_DETAIL\" TEXT," + // 21: oTwoDetail
                "\"O_TWO_MINN\" TEXT," + // 22: oTwoMinn
                "\"O_TWO_MIN\" TEXT," + // 23: oTwoMin
                "\"O_TWO_MAX\" TEXT," + // 24: oTwoMax
                "\"O_TWO_UNITS\" TEXT," + // 25: oTwoUnits
                "\"O_TWO_ISTURE\" TEXT," + // 26: oTwoIsture
                "\"SIX_CONTENT\" TEXT," + // 27: sixContent
                "\"SIX_DETAIL\" TEXT," + // 28: sixDetail
                "\"SIX_MINN\" TEXT," + // 29: sixMinn
                "\"SIX_MIN\" TEXT," + // 30: sixMin
                "\"SIX_MAX\" TEXT," + // 31: sixMax
                "\"SIX_UNITS\" TEXT," + // 32: sixUnits
                "\"SIX_ISTURE\" TEXT," + // 33: sixIsture
                "\"NINE_V\" TEXT," + // 34: nineV
                "\"NINE_CID\" TEXT," + // 35: nineCid
                "\"NINE_CVN\" TEXT," + // 36: nineCvn
                "\"PID_NAME\" TEXT," + // 37: pidName
                "\"PID_DATA\" TEXT," + // 38: pidData
                "\"PID_PIDS\" TEXT);"); // 39: pidPids
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is not an error. With false, execSQL throws
        // in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIAGNOIC_REPORT_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiagnoicReportL entity) {
        // greenDAO reuses prepared statements, and the null fields below are skipped rather than
        // bound to NULL. Without clearing, a null field would keep the value bound for the
        // previous entity, so clearing first resets every position to NULL.
        stmt.clearBindings();
 
        // Bind positions are 1-based, one above the property ordinal: a field at ordinal k always
        // binds at k+1. For example, id at ordinal 0 binds at 1 and nineV at ordinal 34 binds at
        // 35.
        Long id = entity.getId();
        // A null id stays NULL, so on insert SQLite assigns the row id that updateKeyAfterInsert
        // then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // time is bound as given, so whatever format it has is stored untouched.
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
 
        // Every field follows the same skip-if-null pattern. A skipped position stays NULL because
        // of the clearBindings call above.
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(3, vehicleNum);
        }
 
        // The four ready strings, positions 4 to 7, are bound directly.
        String readyTop = entity.getReadyTop();
        if (readyTop != null) {
            stmt.bindString(4, readyTop);
        }
 
        String readyTopRight = entity.getReadyTopRight();
        if (readyTopRight != null) {
            stmt.bindString(5, readyTopRight);
        }
 
        String readyBottom = entity.getReadyBottom();
        if (readyBottom != null) {
            stmt.bindString(6, readyBottom);
        }
 
        String readyBottomRight = entity.getReadyBottomRight();
        if (readyBottomRight != null) {
            stmt.bindString(7, readyBottomRight);
        }
 
        // List fields go through their converter and are bound as one string. For example,
        // readydtcmin at ordinal 7 becomes the text at position 8.
        List<String> readydtcmin = entity.getReadydtcmin();
        if (readydtcmin != null) {
            stmt.bindString(8, readydtcminConverter.convertToDatabaseValue(readydtcmin));
        }
 
        List<String> readydtcmax = entity.getReadydtcmax();
        if (readydtcmax != null) {
            stmt.bindString(9, readydtcmaxConverter.convertToDatabaseValue(readydtcmax));
        }
 
        List<String> readydrivingmin = entity.getReadydrivingmin();
        if (readydrivingmin != null) {
            stmt.bindString(10, readydrivingminConverter.convertToDatabaseValue(readydrivingmin));
        }
 
        List<String> readydrivingmax = entity.getReadydrivingmax();
        if (readydrivingmax != null) {
            stmt.bindString(11, readydrivingmaxConverter.convertToDatabaseValue(readydrivingmax));
        }
 
        // The six code lists take positions 12 to 17.
        List<String> codeOneOne = entity.getCodeOneOne();
        if (codeOneOne != null) {
            stmt.bindString(12, codeOneOneConverter.convertToDatabaseValue(codeOneOne));
        }
 
        List<String> codeOneTwo = entity.getCodeOneTwo();
        if (codeOneTwo != null) {
            stmt.bindString(13, codeOneTwoConverter.convertToDatabaseValue(codeOneTwo));
        }
 
        List<String> codeTwoOne = entity.getCodeTwoOne();
        if (codeTwoOne != null) {
            stmt.bindString(14, codeTwoOneConverter.convertToDatabaseValue(codeTwoOne));
        }
 
        List<String> codeTwoTwo = entity.getCodeTwoTwo();
        if (codeTwoTwo != null) {
            stmt.bindString(15, codeTwoTwoConverter.convertToDatabaseValue(codeTwoTwo));
        }
 
        List<String> codeThreeOne = entity.getCodeThreeOne();
        if (codeThreeOne != null) {
            stmt.bindString(16, codeThreeOneConverter.convertToDatabaseValue(codeThreeOne));
        }
 
        List<String> codeThreeTwo = entity.getCodeThreeTwo();
        if (codeThreeTwo != null) {
            stmt.bindString(17, codeThreeTwoConverter.convertToDatabaseValue(codeThreeTwo));
        }
 
        // freezeName and freezeData bind at 18 and 19 through their own StringListConverter
        // instances.
        List<String> freezeName = entity.getFreezeName();
        if (freezeName != null) {
            stmt.bindString(18, freezeNameConverter.convertToDatabaseValue(freezeName));
        }
 
        List<String> freezeData = entity.getFreezeData();
        if (freezeData != null) {
            stmt.bindString(19, freezeDataConverter.convertToDatabaseValue(freezeData));
        }
 
        // An Integer list is still bound as a string, because its converter's result is passed to
        // bindString.
        List<Integer> freezePids = entity.getFreezePids();
        if (freezePids != null) {
            stmt.bindString(20, freezePidsConverter.convertToDatabaseValue(freezePids));
        }
 
        // The oTwo lists take positions 21 to 27 in field order.
        List<String> oTwoContent = entity.getoTwoContent();
        if (oTwoContent != null) {
            stmt.bindString(21, oTwoContentConverter.convertToDatabaseValue(oTwoContent));
        }
 
        List<String> oTwoDetail = entity.getoTwoDetail();
        if (oTwoDetail != null) {
            stmt.bindString(22, oTwoDetailConverter.convertToDatabaseValue(oTwoDetail));
        }
 
        List<String> oTwoMinn = entity.getoTwoMinn();
        if (oTwoMinn != null) {
            stmt.bindString(23, oTwoMinnConverter.convertToDatabaseValue(oTwoMinn));
        }
 
        List<String> oTwoMin = entity.getoTwoMin();
        if (oTwoMin != null) {
            stmt.bindString(24, oTwoMinConverter.convertToDatabaseValue(oTwoMin));
        }
 
        List<String> oTwoMax = entity.getoTwoMax();
        if (oTwoMax != null) {
            stmt.bindString(25, oTwoMaxConverter.convertToDatabaseValue(oTwoMax));
        }
 
        List<String> oTwoUnits = entity.getoTwoUnits();
        if (oTwoUnits != null) {
            stmt.bindString(26, oTwoUnitsConverter.convertToDatabaseValue(oTwoUnits));
        }
 
        List<String> oTwoIsture = entity.getoTwoIsture();
        if (oTwoIsture != null) {
            stmt.bindString(27, oTwoIstureConverter.convertToDatabaseValue(oTwoIsture));
        }
 
        // The six lists follow at positions 28 to 34.
        List<String> sixContent = entity.getSixContent();
        if (sixContent != null) {
            stmt.bindString(28, sixContentConverter.convertToDatabaseValue(sixContent));
        }
 
        List<String> sixDetail = entity.getSixDetail();
        if (sixDetail != null) {
            stmt.bindString(29, sixDetailConverter.convertToDatabaseValue(sixDetail));
        }
 
        List<String> sixMinn = entity.getSixMinn();
        if (sixMinn != null) {
            stmt.bindString(30, sixMinnConverter.convertToDatabaseValue(sixMinn));
        }
 
        List<String> sixMin = entity.getSixMin();
        if (sixMin != null) {
            stmt.bindString(31, sixMinConverter.convertToDatabaseValue(sixMin));
        }
 
        List<String> sixMax = entity.getSixMax();
        if (sixMax != null) {
            stmt.bindString(32, sixMaxConverter.convertToDatabaseValue(sixMax));
        }
 
        List<String> sixUnits = entity.getSixUnits();
        if (sixUnits != null) {
            stmt.bindString(33, sixUnitsConverter.convertToDatabaseValue(sixUnits));
        }
 
        List<String> sixIsture = entity.getSixIsture();
        if (sixIsture != null) {
            stmt.bindString(34, sixIstureConverter.convertToDatabaseValue(sixIsture));
        }
 
        // nineV is bound without a converter. It is the only plain string among positions 21 to
        // 40.
        String nineV = entity.getNineV();
        if (nineV != null) {
            stmt.bindString(35, nineV);
        }
 
        // nineCid and nineCvn, positions 36 and 37, are converted lists again.
        List<String> nineCid = entity.getNineCid();
        if (nineCid != null) {
            stmt.bindString(36, nineCidConverter.convertToDatabaseValue(nineCid));
        }
 
        List<String> nineCvn = entity.getNineCvn();
        if (nineCvn != null) {
            stmt.bindString(37, nineCvnConverter.convertToDatabaseValue(nineCvn));
        }
 
        // pidName and pidData bind at 38 and 39.
        List<String> pidName = entity.getPidName();
        if (pidName != null) {
            stmt.bindString(38, pidNameConverter.convertToDatabaseValue(pidName));
        }
 
        List<String> pidData = entity.getPidData();
        if (pidData != null) {
            stmt.bindString(39, pidDataConverter.convertToDatabaseValue(pidData));
        }
 
        // Position 40 is the last. A column added to the table needs a new position here and in
        // the SQLiteStatement overload.
        List<Integer> pidPids = entity.getPidPids();
        if (pidPids != null) {
            stmt.bindString(40, pidPidsConverter.convertToDatabaseValue(pidPids));
        }
    }

    /**
     * Mirrors the DatabaseStatement overload field for field, for when greenDAO works with
     * Android's SQLiteStatement directly. The two must stay identical, or a row's stored values
     * would depend on which one ran.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiagnoicReportL entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must not
        // inherit the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
 
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            // vehicleNum binds as a long only when present, so a report without one keeps
            // VEHICLE_NUM as NULL rather than 0.
            stmt.bindLong(3, vehicleNum);
        }
 
        String readyTop = entity.getReadyTop();
        if (readyTop != null) {
            stmt.bindString(4, readyTop);
        }
 
        String readyTopRight = entity.getReadyTopRight();
        if (readyTopRight != null) {
            stmt.bindString(5, readyTopRight);
        }
 
        String readyBottom = entity.getReadyBottom();
        if (readyBottom != null) {
            stmt.bindString(6, readyBottom);
        }
 
        String readyBottomRight = entity.getReadyBottomRight();
        if (readyBottomRight != null) {
            stmt.bindString(7, readyBottomRight);
        }
 
        // The conversion calls are identical to the other overload, so both produce the same text
        // for the same list.
        List<String> readydtcmin = entity.getReadydtcmin();
        if (readydtcmin != null) {
            stmt.bindString(8, readydtcminConverter.convertToDatabaseValue(readydtcmin));
        }
 
        List<String> readydtcmax = entity.getReadydtcmax();
        if (readydtcmax != null) {
            stmt.bindString(9, readydtcmaxConverter.convertToDatabaseValue(readydtcmax));
        }
 
        List<String> readydrivingmin = entity.getReadydrivingmin();
        if (readydrivingmin != null) {
            stmt.bindString(10, readydrivingminConverter.convertToDatabaseValue(readydrivingmin));
        }
 
        List<String> readydrivingmax = entity.getReadydrivingmax();
        if (readydrivingmax != null) {
            stmt.bindString(11, readydrivingmaxConverter.convertToDatabaseValue(readydrivingmax));
        }
 
        List<String> codeOneOne = entity.getCodeOneOne();
        if (codeOneOne != null) {
            stmt.bindString(12, codeOneOneConverter.convertToDatabaseValue(codeOneOne));
        }
 
        List<String> codeOneTwo = entity.getCodeOneTwo();
        if (codeOneTwo != null) {
            stmt.bindString(13, codeOneTwoConverter.convertToDatabaseValue(codeOneTwo));
        }
 
        List<String> codeTwoOne = entity.getCodeTwoOne();
        if (codeTwoOne != null) {
            stmt.bindString(14, codeTwoOneConverter.convertToDatabaseValue(codeTwoOne));
        }
 
        List<String> codeTwoTwo = entity.getCodeTwoTwo();
        if (codeTwoTwo != null) {
            stmt.bindString(15, codeTwoTwoConverter.convertToDatabaseValue(codeTwoTwo));
        }
 
        List<String> codeThreeOne = entity.getCodeThreeOne();
        if (codeThreeOne != null) {
            stmt.bindString(16, codeThreeOneConverter.convertToDatabaseValue(codeThreeOne));
        }
 
        List<String> codeThreeTwo = entity.getCodeThreeTwo();
        if (codeThreeTwo != null) {
            stmt.bindString(17, codeThreeTwoConverter.convertToDatabaseValue(codeThreeTwo));
        }
 
        List<String> freezeName = entity.getFreezeName();
        if (freezeName != null) {
            stmt.bindString(18, freezeNameConverter.convertToDatabaseValue(freezeName));
        }
 
        List<String> freezeData = entity.getFreezeData();
        if (freezeData != null) {
            stmt.bindString(19, freezeDataConverter.convertToDatabaseValue(freezeData));
        }
 
        // Position 20 for ordinal 19, with the same IntegerListConverter text as in the other
        // overload.
        List<Integer> freezePids = entity.getFreezePids();
        if (freezePids != null) {
            stmt.bindString(20, freezePidsConverter.convertToDatabaseValue(freezePids));
        }
 
        List<String> oTwoContent = entity.getoTwoContent();
        if (oTwoContent != null) {
            stmt.bindString(21, oTwoContentConverter.convertToDatabaseValue(oTwoContent));
        }
 
        List<String> oTwoDetail = entity.getoTwoDetail();
        if (oTwoDetail != null) {
            stmt.bindString(22, oTwoDetailConverter.convertToDatabaseValue(oTwoDetail));
        }
 
        List<String> oTwoMinn = entity.getoTwoMinn();
        if (oTwoMinn != null) {
            stmt.bindString(23, oTwoMinnConverter.convertToDatabaseValue(oTwoMinn));
        }
 
        List<String> oTwoMin = entity.getoTwoMin();
        if (oTwoMin != null) {
            stmt.bindString(24, oTwoMinConverter.convertToDatabaseValue(oTwoMin));
        }
 
        List<String> oTwoMax = entity.getoTwoMax();
        if (oTwoMax != null) {
            stmt.bindString(25, oTwoMaxConverter.convertToDatabaseValue(oTwoMax));
        }
 
        List<String> oTwoUnits = entity.getoTwoUnits();
        if (oTwoUnits != null) {
            stmt.bindString(26, oTwoUnitsConverter.convertToDatabaseValue(oTwoUnits));
        }
 
        List<String> oTwoIsture = entity.getoTwoIsture();
        if (oTwoIsture != null) {
            stmt.bindString(27, oTwoIstureConverter.convertToDatabaseValue(oTwoIsture));
        }
 
        List<String> sixContent = entity.getSixContent();
        if (sixContent != null) {
            stmt.bindString(28, sixContentConverter.convertToDatabaseValue(sixContent));
        }
 
        List<String> sixDetail = entity.getSixDetail();
        if (sixDetail != null) {
            stmt.bindString(29, sixDetailConverter.convertToDatabaseValue(sixDetail));
        }
 
        List<String> sixMinn = entity.getSixMinn();
        if (sixMinn != null) {
            stmt.bindString(30, sixMinnConverter.convertToDatabaseValue(sixMinn));
        }
 
        List<String> sixMin = entity.getSixMin();
        if (sixMin != null) {
            stmt.bindString(31, sixMinConverter.convertToDatabaseValue(sixMin));
        }
 
        List<String> sixMax = entity.getSixMax();
        if (sixMax != null) {
            stmt.bindString(32, sixMaxConverter.convertToDatabaseValue(sixMax));
        }
 
        List<String> sixUnits = entity.getSixUnits();
        if (sixUnits != null) {
            stmt.bindString(33, sixUnitsConverter.convertToDatabaseValue(sixUnits));
        }
 
        List<String> sixIsture = entity.getSixIsture();
        if (sixIsture != null) {
            stmt.bindString(34, sixIstureConverter.convertToDatabaseValue(sixIsture));
        }
 
        String nineV = entity.getNineV();
        if (nineV != null) {
            stmt.bindString(35, nineV);
        }
 
        List<String> nineCid = entity.getNineCid();
        if (nineCid != null) {
            stmt.bindString(36, nineCidConverter.convertToDatabaseValue(nineCid));
        }
 
        List<String> nineCvn = entity.getNineCvn();
        if (nineCvn != null) {
            stmt.bindString(37, nineCvnConverter.convertToDatabaseValue(nineCvn));
        }
 
        List<String> pidName = entity.getPidName();
        if (pidName != null) {
            stmt.bindString(38, pidNameConverter.convertToDatabaseValue(pidName));
        }
 
        List<String> pidData = entity.getPidData();
        if (pidData != null) {
            stmt.bindString(39, pidDataConverter.convertToDatabaseValue(pidData));
        }
 
        // Converted by the Integer-list converter and bound as text at position 40, the final
        // column.
        List<Integer> pidPids = entity.getPidPids();
        if (pidPids != null) {
            stmt.bindString(40, pidPidsConverter.convertToDatabaseValue(pidPids));
        }
    }

    /**
     * offset is where this entity's columns start in the cursor, and it is 0 for a plain query.
     * The key is the first of those columns. The isNull check turns a NULL into a null key instead
     * of whatever getLong would give for NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row at offset. Every column is null-checked first, so the
     * converters only ever receive non-null text, and a NULL column gives a null field.
     */
    @Override
    public DiagnoicReportL readEntity(Cursor cursor, int offset) {
        // Arguments reach the constructor by position, with column offset+n feeding ordinal n. For
        // example, with offset 0, freezePidsConverter parses column 19 into the freezePids
        // argument. Reordering these lines or the constructor's parameters would shift data into
        // the wrong fields.
        DiagnoicReportL entity = new DiagnoicReportL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vehicleNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // readyTop
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // readyTopRight
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // readyBottom
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // readyBottomRight
            cursor.isNull(offset + 7) ? null : readydtcminConverter.convertToEntityProperty(cursor.getString(offset + 7)), // readydtcmin
            cursor.isNull(offset + 8) ? null : readydtcmaxConverter.convertToEntityProperty(cursor.getString(offset + 8)), // readydtcmax
            cursor.isNull(offset + 9) ? null : readydrivingminConverter.convertToEntityProperty(cursor.getString(offset + 9)), // readydrivingmin
            cursor.isNull(offset + 10) ? null : readydrivingmaxConverter.convertToEntityProperty(cursor.getString(offset + 10)), // readydrivingmax
            cursor.isNull(offset + 11) ? null : codeOneOneConverter.convertToEntityProperty(cursor.getString(offset + 11)), // codeOneOne
            cursor.isNull(offset + 12) ? null : codeOneTwoConverter.convertToEntityProperty(cursor.getString(offset + 12)), // codeOneTwo
            cursor.isNull(offset + 13) ? null : codeTwoOneConverter.convertToEntityProperty(cursor.getString(offset + 13)), // codeTwoOne
            cursor.isNull(offset + 14) ? null : codeTwoTwoConverter.convertToEntityProperty(cursor.getString(offset + 14)), // codeTwoTwo
            cursor.isNull(offset + 15) ? null : codeThreeOneConverter.convertToEntityProperty(cursor.getString(offset + 15)), // codeThreeOne
            cursor.isNull(offset + 16) ? null : codeThreeTwoConverter.convertToEntityProperty(cursor.getString(offset + 16)), // codeThreeTwo
            cursor.isNull(offset + 17) ? null : freezeNameConverter.convertToEntityProperty(cursor.getString(offset + 17)), // freezeName
            cursor.isNull(offset + 18) ? null : freezeDataConverter.convertToEntityProperty(cursor.getString(offset + 18)), // freezeData
            cursor.isNull(offset + 19) ? null : freezePidsConverter.convertToEntityProperty(cursor.getString(offset + 19)), // freezePids
            cursor.isNull(offset + 20) ? null : oTwoContentConverter.convertToEntityProperty(cursor.getString(offset + 20)), // oTwoContent
            cursor.isNull(offset + 21) ? null : oTwoDetailConverter.convertToEntityProperty(cursor.getString(offset + 21)), // oTwoDetail
            cursor.isNull(offset + 22) ? null : oTwoMinnConverter.convertToEntityProperty(cursor.getString(offset + 22)), // oTwoMinn
            cursor.isNull(offset + 23) ? null : oTwoMinConverter.convertToEntityProperty(cursor.getString(offset + 23)), // oTwoMin
            cursor.isNull(offset + 24) ? null : oTwoMaxConverter.convertToEntityProperty(cursor.getString(offset + 24)), // oTwoMax
            cursor.isNull(offset + 25) ? null : oTwoUnitsConverter.convertToEntityProperty(cursor.getString(offset + 25)), // oTwoUnits
            cursor.isNull(offset + 26) ? null : oTwoIstureConverter.convertToEntityProperty(cursor.getString(offset + 26)), // oTwoIsture
            cursor.isNull(offset + 27) ? null : sixContentConverter.convertToEntityProperty(cursor.getString(offset + 27)), // sixContent
            cursor.isNull(offset + 28) ? null : sixDetailConverter.convertToEntityProperty(cursor.getString(offset + 28)), // sixDetail
            cursor.isNull(offset + 29) ? null : sixMinnConverter.convertToEntityProperty(cursor.getString(offset + 29)), // sixMinn
            cursor.isNull(offset + 30) ? null : sixMinConverter.convertToEntityProperty(cursor.getString(offset + 30)), // sixMin
            cursor.isNull(offset + 31) ? null : sixMaxConverter.convertToEntityProperty(cursor.getString(offset + 31)), // sixMax
            cursor.isNull(offset + 32) ? null : sixUnitsConverter.convertToEntityProperty(cursor.getString(offset + 32)), // sixUnits
            cursor.isNull(offset + 33) ? null : sixIstureConverter.convertToEntityProperty(cursor.getString(offset + 33)), // sixIsture
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // nineV
            cursor.isNull(offset + 35) ? null : nineCidConverter.convertToEntityProperty(cursor.getString(offset + 35)), // nineCid
            cursor.isNull(offset + 36) ? null : nineCvnConverter.convertToEntityProperty(cursor.getString(offset + 36)), // nineCvn
            cursor.isNull(offset + 37) ? null : pidNameConverter.convertToEntityProperty(cursor.getString(offset + 37)), // pidName
            cursor.isNull(offset + 38) ? null : pidDataConverter.convertToEntityProperty(cursor.getString(offset + 38)), // pidData
            cursor.isNull(offset + 39) ? null : pidPidsConverter.convertToEntityProperty(cursor.getString(offset + 39)) // pidPids
        );
        // Returns a fresh object; nothing in this method caches it.
        return entity;
    }
     
    /**
     * Overwrites all forty fields of an existing instance from the row, including id. A NULL
     * column sets its field to null rather than keeping the old value.
     */
    @Override
    public void readEntity(Cursor cursor, DiagnoicReportL entity, int offset) {
        // Offsets follow the same ordinal order as the constructor call above, so both methods
        // need the same change when a column moves.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // vehicleNum uses getLong only when the column is not NULL, so a missing vehicle stays
        // null instead of becoming a number.
        entity.setVehicleNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setReadyTop(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReadyTopRight(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReadyBottom(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReadyBottomRight(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Each list column is parsed by the same converter instance that wrote it in bindValues.
        entity.setReadydtcmin(cursor.isNull(offset + 7) ? null : readydtcminConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setReadydtcmax(cursor.isNull(offset + 8) ? null : readydtcmaxConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setReadydrivingmin(cursor.isNull(offset + 9) ? null : readydrivingminConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setReadydrivingmax(cursor.isNull(offset + 10) ? null : readydrivingmaxConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        // The code lists, columns 11 to 16, each use their own converter.
        entity.setCodeOneOne(cursor.isNull(offset + 11) ? null : codeOneOneConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setCodeOneTwo(cursor.isNull(offset + 12) ? null : codeOneTwoConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setCodeTwoOne(cursor.isNull(offset + 13) ? null : codeTwoOneConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setCodeTwoTwo(cursor.isNull(offset + 14) ? null : codeTwoTwoConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setCodeThreeOne(cursor.isNull(offset + 15) ? null : codeThreeOneConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setCodeThreeTwo(cursor.isNull(offset + 16) ? null : codeThreeTwoConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setFreezeName(cursor.isNull(offset + 17) ? null : freezeNameConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setFreezeData(cursor.isNull(offset + 18) ? null : freezeDataConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        // Column 19 goes through IntegerListConverter, giving a List<Integer>.
        entity.setFreezePids(cursor.isNull(offset + 19) ? null : freezePidsConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        // Columns 20 to 33 refill the oTwo and six groups.
        entity.setoTwoContent(cursor.isNull(offset + 20) ? null : oTwoContentConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setoTwoDetail(cursor.isNull(offset + 21) ? null : oTwoDetailConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setoTwoMinn(cursor.isNull(offset + 22) ? null : oTwoMinnConverter.convertToEntityProperty(cursor.getString(offset + 22)));
        entity.setoTwoMin(cursor.isNull(offset + 23) ? null : oTwoMinConverter.convertToEntityProperty(cursor.getString(offset + 23)));
        entity.setoTwoMax(cursor.isNull(offset + 24) ? null : oTwoMaxConverter.convertToEntityProperty(cursor.getString(offset + 24)));
        entity.setoTwoUnits(cursor.isNull(offset + 25) ? null : oTwoUnitsConverter.convertToEntityProperty(cursor.getString(offset + 25)));
        entity.setoTwoIsture(cursor.isNull(offset + 26) ? null : oTwoIstureConverter.convertToEntityProperty(cursor.getString(offset + 26)));
        entity.setSixContent(cursor.isNull(offset + 27) ? null : sixContentConverter.convertToEntityProperty(cursor.getString(offset + 27)));
        entity.setSixDetail(cursor.isNull(offset + 28) ? null : sixDetailConverter.convertToEntityProperty(cursor.getString(offset + 28)));
        entity.setSixMinn(cursor.isNull(offset + 29) ? null : sixMinnConverter.convertToEntityProperty(cursor.getString(offset + 29)));
        entity.setSixMin(cursor.isNull(offset + 30) ? null : sixMinConverter.convertToEntityProperty(cursor.getString(offset + 30)));
        entity.setSixMax(cursor.isNull(offset + 31) ? null : sixMaxConverter.convertToEntityProperty(cursor.getString(offset + 31)));
        entity.setSixUnits(cursor.isNull(offset + 32) ? null : sixUnitsConverter.convertToEntityProperty(cursor.getString(offset + 32)));
        entity.setSixIsture(cursor.isNull(offset + 33) ? null : sixIstureConverter.convertToEntityProperty(cursor.getString(offset + 33)));
        // Column 34 is read as a plain string, matching how bindValues wrote it at position 35.
        entity.setNineV(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        // Columns 35 to 38 are lists again.
        entity.setNineCid(cursor.isNull(offset + 35) ? null : nineCidConverter.convertToEntityProperty(cursor.getString(offset + 35)));
        entity.setNineCvn(cursor.isNull(offset + 36) ? null : nineCvnConverter.convertToEntityProperty(cursor.getString(offset + 36)));
        entity.setPidName(cursor.isNull(offset + 37) ? null : pidNameConverter.convertToEntityProperty(cursor.getString(offset + 37)));
        entity.setPidData(cursor.isNull(offset + 38) ? null : pidDataConverter.convertToEntityProperty(cursor.getString(offset + 38)));
        // Column 39, the last, restores pidPids with its Integer-list converter.
        entity.setPidPids(cursor.isNull(offset + 39) ? null : pidPidsConverter.convertToEntityProperty(cursor.getString(offset + 39)));
     }
    
    /**
     * Receives the SQLite row id after an insert. Storing it in the entity makes hasKey true and
     * lets later updates and deletes find the row. For example, a report inserted with a null id
     * into an empty table gets row id 1, and getId() then returns 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(DiagnoicReportL entity, long rowId) {
        // The primitive rowId is boxed into a Long, so the entity's id is non-null after this
        // call.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has not been saved yet.
     */
    @Override
    public Long getKey(DiagnoicReportL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls getId without a check, so a null entity throws
     * NullPointerException. A non-null entity has a key exactly when its id is non-null.
     */
    @Override
    public boolean hasKey(DiagnoicReportL entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO run updates on these entities instead of treating them as
     * read-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
