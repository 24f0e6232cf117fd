/*
 * Maps PerformanceL records to the twelve-column PERFORMANCE_L table for greenDAO. Properties
 * lists ordinals 0 to 11 with their column names for query building, and createTable declares the
 * same columns. bindValues writes ordinal n into statement parameter n + 1, and readEntity reads
 * ordinal n from cursor column offset + n. Adding or reordering a field means changing all of
 * these together, or values land in the wrong columns.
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
 * DAO for table "PERFORMANCE_L".
*/
public class PerformanceLDao extends AbstractDao<PerformanceL, Long> {

    public static final String TABLENAME = "PERFORMANCE_L";

    /**
     * Properties of entity PerformanceL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The ordinal fixes both the cursor position and the bind index: testType has ordinal 1,
         * so it is bound as parameter 2 and read at offset + 1.
         */
        public final static Property testType = new Property(1, int.class, "testType", false, "TEST_TYPE");
        public final static Property date = new Property(2, long.class, "date", false, "DATE");
        public final static Property elapsedTime = new Property(3, long.class, "elapsedTime", false, "ELAPSED_TIME");
        public final static Property maxSpeed = new Property(4, int.class, "maxSpeed", false, "MAX_SPEED");
        public final static Property maxAcceleration = new Property(5, double.class, "maxAcceleration", false, "MAX_ACCELERATION");
        public final static Property maxEngineRPM = new Property(6, double.class, "maxEngineRPM", false, "MAX_ENGINE_RPM");
        public final static Property distance = new Property(7, double.class, "distance", false, "DISTANCE");
        public final static Property beginSpeed = new Property(8, int.class, "beginSpeed", false, "BEGIN_SPEED");
        public final static Property endSpeed = new Property(9, int.class, "endSpeed", false, "END_SPEED");
        public final static Property breakSpeed = new Property(10, int.class, "breakSpeed", false, "BREAK_SPEED");
        /**
         * vehicleNum is declared as Long so that it can be null, unlike the primitive properties
         * above it.
         */
        public final static Property vehicleNum = new Property(11, Long.class, "vehicleNum", false, "VEHICLE_NUM");
    }

    public PerformanceLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each primitive field gets NOT NULL; only _id and VEHICLE_NUM accept NULL, matching the
        // two Long fields of PerformanceL.
        db.execSQL("CREATE TABLE " + constraint + "\"PERFORMANCE_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEST_TYPE\" INTEGER NOT NULL," + // 1: testType
                "\"DATE\" INTEGER NOT NULL," + // 2: date
                "\"ELAPSED_TIME\" INTEGER NOT NULL," + // 3: elapsedTime
                "\"MAX_SPEED\" INTEGER NOT NULL," + // 4: maxSpeed
                "\"MAX_ACCELERATION\" REAL NOT NULL," + // 5: maxAcceleration
                "\"MAX_ENGINE_RPM\" REAL NOT NULL," + // 6: maxEngineRPM
                "\"DISTANCE\" REAL NOT NULL," + // 7: distance
                "\"BEGIN_SPEED\" INTEGER NOT NULL," + // 8: beginSpeed
                "\"END_SPEED\" INTEGER NOT NULL," + // 9: endSpeed
                "\"BREAK_SPEED\" INTEGER NOT NULL," + // 10: breakSpeed
                "\"VEHICLE_NUM\" INTEGER);"); // 11: vehicleNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERFORMANCE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PerformanceL entity) {
        // greenDAO reuses statements, so bindings are cleared first; a parameter left unbound then
        // means NULL rather than the previous record's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL and SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTestType());
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getElapsedTime());
        stmt.bindLong(5, entity.getMaxSpeed());
        // The three double fields use bindDouble to match their REAL columns; the int and long
        // fields go through bindLong.
        stmt.bindDouble(6, entity.getMaxAcceleration());
        stmt.bindDouble(7, entity.getMaxEngineRPM());
        stmt.bindDouble(8, entity.getDistance());
        stmt.bindLong(9, entity.getBeginSpeed());
        stmt.bindLong(10, entity.getEndSpeed());
        stmt.bindLong(11, entity.getBreakSpeed());
 
        // A null vehicleNum leaves parameter 12 unbound, so the column is written as NULL.
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(12, vehicleNum);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PerformanceL entity) {
        // This is the same binding as the DatabaseStatement version, written for the platform
        // SQLiteStatement, and the two must be kept identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTestType());
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getElapsedTime());
        stmt.bindLong(5, entity.getMaxSpeed());
        stmt.bindDouble(6, entity.getMaxAcceleration());
        stmt.bindDouble(7, entity.getMaxEngineRPM());
        stmt.bindDouble(8, entity.getDistance());
        stmt.bindLong(9, entity.getBeginSpeed());
        stmt.bindLong(10, entity.getEndSpeed());
        stmt.bindLong(11, entity.getBreakSpeed());
 
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(12, vehicleNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PerformanceL readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's order, which is also the column order. id and
        // vehicleNum check isNull first because getLong cannot return null.
        PerformanceL entity = new PerformanceL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // testType
            cursor.getLong(offset + 2), // date
            cursor.getLong(offset + 3), // elapsedTime
            cursor.getInt(offset + 4), // maxSpeed
            cursor.getDouble(offset + 5), // maxAcceleration
            cursor.getDouble(offset + 6), // maxEngineRPM
            cursor.getDouble(offset + 7), // distance
            cursor.getInt(offset + 8), // beginSpeed
            cursor.getInt(offset + 9), // endSpeed
            cursor.getInt(offset + 10), // breakSpeed
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // vehicleNum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PerformanceL entity, int offset) {
        // Overwrites every field of an existing entity from the row, in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTestType(cursor.getInt(offset + 1));
        entity.setDate(cursor.getLong(offset + 2));
        entity.setElapsedTime(cursor.getLong(offset + 3));
        entity.setMaxSpeed(cursor.getInt(offset + 4));
        entity.setMaxAcceleration(cursor.getDouble(offset + 5));
        entity.setMaxEngineRPM(cursor.getDouble(offset + 6));
        entity.setDistance(cursor.getDouble(offset + 7));
        entity.setBeginSpeed(cursor.getInt(offset + 8));
        entity.setEndSpeed(cursor.getInt(offset + 9));
        entity.setBreakSpeed(cursor.getInt(offset + 10));
        entity.setVehicleNum(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PerformanceL entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity after an insert, so a later
        // update or delete can find the row by its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PerformanceL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PerformanceL entity) {
        // A record with a null id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO set fields on the entity, such as its id after an insert.
        return true;
    }
    
}
