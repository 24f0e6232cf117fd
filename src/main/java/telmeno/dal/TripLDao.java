/*
 * Maps TripL entities to rows of TRIP_L for greenDAO. Properties fixes the ordinal of each of the
 * thirteen columns, createTable and dropTable manage the schema, the bindValues pair writes an
 * entity into a prepared statement, and readKey and the readEntity pair rebuild it from a cursor
 * row. A field at ordinal n is bound at parameter n+1 and read at cursor position offset+n, so
 * schema, bind and read code must change together. The three time values are NOT NULL integers,
 * the statistics are nullable TEXT and vehicleNum is a nullable integer.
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
 * DAO for table "TRIP_L".
*/
public class TripLDao extends AbstractDao<TripL, Long> {

    public static final String TABLENAME = "TRIP_L";

    /**
     * Properties of entity TripL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The first Property argument is the column ordinal; true marks id as the primary key,
         * kept in the "_id" column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class marks a primitive field, so its column is NOT NULL and it is bound without a
         * null check.
         */
        public final static Property startTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(2, long.class, "endTime", false, "END_TIME");
        /**
         * The statistics are declared as String, so queries on them compare text, not numbers.
         */
        public final static Property distance = new Property(3, String.class, "distance", false, "DISTANCE");
        public final static Property maxSpeed = new Property(4, String.class, "maxSpeed", false, "MAX_SPEED");
        public final static Property averageSpeed = new Property(5, String.class, "averageSpeed", false, "AVERAGE_SPEED");
        public final static Property overSpeedCount = new Property(6, String.class, "overSpeedCount", false, "OVER_SPEED_COUNT");
        public final static Property breakCount = new Property(7, String.class, "breakCount", false, "BREAK_COUNT");
        public final static Property maxWater = new Property(8, String.class, "maxWater", false, "MAX_WATER");
        public final static Property minWater = new Property(9, String.class, "minWater", false, "MIN_WATER");
        public final static Property maxRpm = new Property(10, String.class, "maxRpm", false, "MAX_RPM");
        public final static Property ldelTime = new Property(11, long.class, "ldelTime", false, "LDEL_TIME");
        /**
         * Boxed Long, so the column may be NULL; no foreign key constraint ties it to another
         * table.
         */
        public final static Property vehicleNum = new Property(12, Long.class, "vehicleNum", false, "VEHICLE_NUM");
    }

    public TripLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of making the
        // statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals; "_id INTEGER PRIMARY KEY" makes
        // the id the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"TRIP_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"START_TIME\" INTEGER NOT NULL," + // 1: startTime
                "\"END_TIME\" INTEGER NOT NULL," + // 2: endTime
                "\"DISTANCE\" TEXT," + // 3: distance
                "\"MAX_SPEED\" TEXT," + // 4: maxSpeed
                "\"AVERAGE_SPEED\" TEXT," + // 5: averageSpeed
                "\"OVER_SPEED_COUNT\" TEXT," + // 6: overSpeedCount
                "\"BREAK_COUNT\" TEXT," + // 7: breakCount
                "\"MAX_WATER\" TEXT," + // 8: maxWater
                "\"MIN_WATER\" TEXT," + // 9: minWater
                "\"MAX_RPM\" TEXT," + // 10: maxRpm
                "\"LDEL_TIME\" INTEGER NOT NULL," + // 11: ldelTime
                "\"VEHICLE_NUM\" INTEGER);"); // 12: vehicleNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRIP_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TripL entity) {
        // Null fields are skipped rather than bound, so clearing first resets them to NULL instead
        // of keeping values bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive times are always bound; a trip whose startTime was never set stores 0.
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
 
        String distance = entity.getDistance();
        // Each statistic is bound only when set; a null one stays NULL after clearBindings.
        if (distance != null) {
            stmt.bindString(4, distance);
        }
 
        String maxSpeed = entity.getMaxSpeed();
        if (maxSpeed != null) {
            stmt.bindString(5, maxSpeed);
        }
 
        String averageSpeed = entity.getAverageSpeed();
        if (averageSpeed != null) {
            stmt.bindString(6, averageSpeed);
        }
 
        String overSpeedCount = entity.getOverSpeedCount();
        if (overSpeedCount != null) {
            stmt.bindString(7, overSpeedCount);
        }
 
        String breakCount = entity.getBreakCount();
        if (breakCount != null) {
            stmt.bindString(8, breakCount);
        }
 
        String maxWater = entity.getMaxWater();
        if (maxWater != null) {
            stmt.bindString(9, maxWater);
        }
 
        String minWater = entity.getMinWater();
        if (minWater != null) {
            stmt.bindString(10, minWater);
        }
 
        String maxRpm = entity.getMaxRpm();
        if (maxRpm != null) {
            stmt.bindString(11, maxRpm);
        }
        // Parameter 12 carries ordinal 11, because parameters count from 1 and ordinals from 0.
        stmt.bindLong(12, entity.getLdelTime());
 
        Long vehicleNum = entity.getVehicleNum();
        // A trip without a vehicle leaves parameter 13 NULL, which reads back as null.
        if (vehicleNum != null) {
            stmt.bindLong(13, vehicleNum);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TripL entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both
        // must keep identical indexes and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(4, distance);
        }
 
        String maxSpeed = entity.getMaxSpeed();
        if (maxSpeed != null) {
            stmt.bindString(5, maxSpeed);
        }
 
        String averageSpeed = entity.getAverageSpeed();
        if (averageSpeed != null) {
            stmt.bindString(6, averageSpeed);
        }
 
        String overSpeedCount = entity.getOverSpeedCount();
        if (overSpeedCount != null) {
            stmt.bindString(7, overSpeedCount);
        }
 
        String breakCount = entity.getBreakCount();
        if (breakCount != null) {
            stmt.bindString(8, breakCount);
        }
 
        String maxWater = entity.getMaxWater();
        if (maxWater != null) {
            stmt.bindString(9, maxWater);
        }
 
        String minWater = entity.getMinWater();
        if (minWater != null) {
            stmt.bindString(10, minWater);
        }
 
        String maxRpm = entity.getMaxRpm();
        if (maxRpm != null) {
            stmt.bindString(11, maxRpm);
        }
        stmt.bindLong(12, entity.getLdelTime());
 
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(13, vehicleNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so offset 4 reads the id from
        // column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TripL readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position in constructor order; for example vehicleNum, ordinal
        // 12, is read at offset+12 and was bound at parameter 13.
        TripL entity = new TripL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // startTime
            cursor.getLong(offset + 2), // endTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // distance
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // maxSpeed
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // averageSpeed
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // overSpeedCount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // breakCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // maxWater
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // minWater
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // maxRpm
            cursor.getLong(offset + 11), // ldelTime
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // vehicleNum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TripL entity, int offset) {
        // Refills an existing entity with the same column-to-field mapping as the
        // constructor-based readEntity; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setEndTime(cursor.getLong(offset + 2));
        entity.setDistance(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaxSpeed(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAverageSpeed(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOverSpeedCount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBreakCount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMaxWater(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMinWater(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMaxRpm(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLdelTime(cursor.getLong(offset + 11));
        entity.setVehicleNum(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TripL entity, long rowId) {
        // The rowid that SQLite returns is the "_id" value, so a returned rowId of 7 leaves the
        // trip with getId() equal to 7 without a reload.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TripL entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TripL entity) {
        // True once the trip has an id, as it does after an insert through updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
