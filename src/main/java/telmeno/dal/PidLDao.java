/*
 * Maps PidL catalogue entries to the seven-column PID_L table for greenDAO. createTable declares
 * the schema, bindValues fills statements at parameter index ordinal + 1, and readEntity rebuilds
 * entities from cursor columns at offset + ordinal. The three text columns are nullable on both
 * paths: a null string is left unbound and written as NULL, and a NULL column is read back as
 * null.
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
 * DAO for table "PID_L".
*/
public class PidLDao extends AbstractDao<PidL, Long> {

    public static final String TABLENAME = "PID_L";

    /**
     * Properties of entity PidL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Property pid (ordinal 1) is the column that queries such as pid.eq(...) compare against;
         * createTable gives it no index or unique constraint.
         */
        public final static Property pid = new Property(1, int.class, "pid", false, "PID");
        public final static Property shortName = new Property(2, String.class, "shortName", false, "SHORT_NAME");
        public final static Property longName = new Property(3, String.class, "longName", false, "LONG_NAME");
        public final static Property units = new Property(4, String.class, "units", false, "UNITS");
        public final static Property min = new Property(5, int.class, "min", false, "MIN");
        public final static Property max = new Property(6, int.class, "max", false, "MAX");
    }

    public PidLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SHORT_NAME, LONG_NAME and UNITS carry no NOT NULL, unlike PID, MIN and MAX, which mirror
        // the int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"PID_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PID\" INTEGER NOT NULL," + // 1: pid
                "\"SHORT_NAME\" TEXT," + // 2: shortName
                "\"LONG_NAME\" TEXT," + // 3: longName
                "\"UNITS\" TEXT," + // 4: units
                "\"MIN\" INTEGER NOT NULL," + // 5: min
                "\"MAX\" INTEGER NOT NULL);"); // 6: max
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PID_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PidL entity) {
        // This is needed because the statement is reused, and it would otherwise keep the previous
        // entry's strings wherever this entry's strings are null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());
 
        // Skipping null strings leaves parameters 3 to 5 as NULL; Android's bindString does not
        // accept a null value.
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(3, shortName);
        }
 
        String longName = entity.getLongName();
        if (longName != null) {
            stmt.bindString(4, longName);
        }
 
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(5, units);
        }
        // min and max are widened from int to long for binding, and readEntity narrows them back
        // with getInt.
        stmt.bindLong(6, entity.getMin());
        stmt.bindLong(7, entity.getMax());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PidL entity) {
        // This mirrors the DatabaseStatement version for the platform statement type, and both
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());
 
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(3, shortName);
        }
 
        String longName = entity.getLongName();
        if (longName != null) {
            stmt.bindString(4, longName);
        }
 
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(5, units);
        }
        stmt.bindLong(6, entity.getMin());
        stmt.bindLong(7, entity.getMax());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PidL readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull before reading, the same pattern as the id, so NULL
        // becomes a Java null.
        PidL entity = new PidL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shortName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // longName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // units
            cursor.getInt(offset + 5), // min
            cursor.getInt(offset + 6) // max
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PidL entity, int offset) {
        // Refills an existing entry in place, reading the columns in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.getInt(offset + 1));
        entity.setShortName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLongName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnits(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMin(cursor.getInt(offset + 5));
        entity.setMax(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PidL entity, long rowId) {
        // After an insert, the new row id is stored as the entry's catalogue id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PidL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PidL entity) {
        // An entry with a null id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO set fields on the entity, such as its id after an insert.
        return true;
    }
    
}
