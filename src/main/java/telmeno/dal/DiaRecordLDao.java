/*
 * Maps DiaRecordL entities to rows of the DIA_RECORD_L SQLite table for greenDAO's AbstractDao.
 * Writes go through bindValues, which fills statement parameters in column order, and after an
 * insert updateKeyAfterInsert copies the new row id back into the entity. Reads go through readKey
 * and the two readEntity methods, which take columns from a cursor offset in the same order. Each
 * of the six list fields is stored in one TEXT column through its own StringListConverter, in both
 * directions. The ordinals in Properties, the column order in createTable, the bind indexes and
 * the cursor offsets must all agree.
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
 * DAO for table "DIA_RECORD_L".
*/
public class DiaRecordLDao extends AbstractDao<DiaRecordL, Long> {

    /**
     * greenDAO mapping of DiaRecordL to DIA_RECORD_L with a Long key in _id; each code/detail list
     * is stored as one TEXT column.
     */
    public static final String TABLENAME = "DIA_RECORD_L";

    /**
     * Properties of entity DiaRecordL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal n is column n of the table: bindValues uses parameter n+1 and readEntity reads
         * cursor offset+n. Example: detailTwo has ordinal 6, so it binds to parameter 7 and is
         * read from offset+6; reordering any one of these breaks the mapping.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property time = new Property(1, String.class, "time", false, "TIME");
        public final static Property vehicleNum = new Property(2, Long.class, "vehicleNum", false, "VEHICLE_NUM");
        public final static Property codeOne = new Property(3, String.class, "codeOne", false, "CODE_ONE");
        public final static Property detailOne = new Property(4, String.class, "detailOne", false, "DETAIL_ONE");
        public final static Property codeTwo = new Property(5, String.class, "codeTwo", false, "CODE_TWO");
        public final static Property detailTwo = new Property(6, String.class, "detailTwo", false, "DETAIL_TWO");
        public final static Property codeThree = new Property(7, String.class, "codeThree", false, "CODE_THREE");
        public final static Property detailThree = new Property(8, String.class, "detailThree", false, "DETAIL_THREE");
    }

    /**
     * There is one converter per list column, used both when binding (convertToDatabaseValue) and
     * when reading (convertToEntityProperty).
     */
    private final StringListConverter codeOneConverter = new StringListConverter();
    private final StringListConverter detailOneConverter = new StringListConverter();
    private final StringListConverter codeTwoConverter = new StringListConverter();
    private final StringListConverter detailTwoConverter = new StringListConverter();
    private final StringListConverter codeThreeConverter = new StringListConverter();
    private final StringListConverter detailThreeConverter = new StringListConverter();

    public DiaRecordLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left as it is instead of the statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when
        // the id is bound as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DIA_RECORD_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"VEHICLE_NUM\" INTEGER," + // 2: vehicleNum
                "\"CODE_ONE\" TEXT," + // 3: codeOne
                "\"DETAIL_ONE\" TEXT," + // 4: detailOne
                "\"CODE_TWO\" TEXT," + // 5: codeTwo
                "\"DETAIL_TWO\" TEXT," + // 6: detailTwo
                "\"CODE_THREE\" TEXT," + // 7: codeThree
                "\"DETAIL_THREE\" TEXT);"); // 8: detailThree
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table does nothing instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIA_RECORD_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiaRecordL entity) {
        // The statement is reused across entities; clearing first means any field skipped below
        // because it is null is sent as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite generates the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
 
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(3, vehicleNum);
        }
 
        // A null list leaves the column NULL; any non-null list, including an empty one, is
        // converted and stored as text.
        List<String> codeOne = entity.getCodeOne();
        if (codeOne != null) {
            stmt.bindString(4, codeOneConverter.convertToDatabaseValue(codeOne));
        }
 
        List<String> detailOne = entity.getDetailOne();
        if (detailOne != null) {
            stmt.bindString(5, detailOneConverter.convertToDatabaseValue(detailOne));
        }
 
        List<String> codeTwo = entity.getCodeTwo();
        if (codeTwo != null) {
            stmt.bindString(6, codeTwoConverter.convertToDatabaseValue(codeTwo));
        }
 
        List<String> detailTwo = entity.getDetailTwo();
        if (detailTwo != null) {
            stmt.bindString(7, detailTwoConverter.convertToDatabaseValue(detailTwo));
        }
 
        List<String> codeThree = entity.getCodeThree();
        if (codeThree != null) {
            stmt.bindString(8, codeThreeConverter.convertToDatabaseValue(codeThree));
        }
 
        List<String> detailThree = entity.getDetailThree();
        if (detailThree != null) {
            stmt.bindString(9, detailThreeConverter.convertToDatabaseValue(detailThree));
        }
    }

    /**
     * This binds the same way as the DatabaseStatement overload, for the platform SQLiteStatement;
     * both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiaRecordL entity) {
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
            stmt.bindLong(3, vehicleNum);
        }
 
        List<String> codeOne = entity.getCodeOne();
        if (codeOne != null) {
            stmt.bindString(4, codeOneConverter.convertToDatabaseValue(codeOne));
        }
 
        List<String> detailOne = entity.getDetailOne();
        if (detailOne != null) {
            stmt.bindString(5, detailOneConverter.convertToDatabaseValue(detailOne));
        }
 
        List<String> codeTwo = entity.getCodeTwo();
        if (codeTwo != null) {
            stmt.bindString(6, codeTwoConverter.convertToDatabaseValue(codeTwo));
        }
 
        List<String> detailTwo = entity.getDetailTwo();
        if (detailTwo != null) {
            stmt.bindString(7, detailTwoConverter.convertToDatabaseValue(detailTwo));
        }
 
        List<String> codeThree = entity.getCodeThree();
        if (codeThree != null) {
            stmt.bindString(8, codeThreeConverter.convertToDatabaseValue(codeThree));
        }
 
        List<String> detailThree = entity.getDetailThree();
        if (detailThree != null) {
            stmt.bindString(9, detailThreeConverter.convertToDatabaseValue(detailThree));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL key comes back as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiaRecordL readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order; a NULL column gives a null field without
        // calling the converter, so null lists stay null through a save and reload.
        DiaRecordL entity = new DiaRecordL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vehicleNum
            cursor.isNull(offset + 3) ? null : codeOneConverter.convertToEntityProperty(cursor.getString(offset + 3)), // codeOne
            cursor.isNull(offset + 4) ? null : detailOneConverter.convertToEntityProperty(cursor.getString(offset + 4)), // detailOne
            cursor.isNull(offset + 5) ? null : codeTwoConverter.convertToEntityProperty(cursor.getString(offset + 5)), // codeTwo
            cursor.isNull(offset + 6) ? null : detailTwoConverter.convertToEntityProperty(cursor.getString(offset + 6)), // detailTwo
            cursor.isNull(offset + 7) ? null : codeThreeConverter.convertToEntityProperty(cursor.getString(offset + 7)), // codeThree
            cursor.isNull(offset + 8) ? null : detailThreeConverter.convertToEntityProperty(cursor.getString(offset + 8)) // detailThree
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiaRecordL entity, int offset) {
        // Fills an existing instance in place, overwriting every field, with the same offsets and
        // converters as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCodeOne(cursor.isNull(offset + 3) ? null : codeOneConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setDetailOne(cursor.isNull(offset + 4) ? null : detailOneConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setCodeTwo(cursor.isNull(offset + 5) ? null : codeTwoConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setDetailTwo(cursor.isNull(offset + 6) ? null : detailTwoConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setCodeThree(cursor.isNull(offset + 7) ? null : codeThreeConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setDetailThree(cursor.isNull(offset + 8) ? null : detailThreeConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DiaRecordL entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id; for example, an insert with a null
        // id that gets rowid 12 leaves getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiaRecordL entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiaRecordL entity) {
        // True once an id is present, whether the caller set it or updateKeyAfterInsert did.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows of this table can be updated after insert.
        return true;
    }
    
}
