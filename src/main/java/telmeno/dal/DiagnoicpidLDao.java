/*
 * greenDAO mapping between DiagnoicpidL objects and the two-column DIAGNOICPID_L table:
 * createTable and dropTable manage the schema, bindValues writes an object's fields into an insert
 * or update statement, and readKey and readEntity turn a cursor row back into a key or an object.
 * Every one of these uses the same column order, with position 0 the _id key and position 1 the
 * PID, matching the ordinals in Properties, so they must change together.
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
 * DAO for table "DIAGNOICPID_L".
*/
public class DiagnoicpidLDao extends AbstractDao<DiagnoicpidL, Long> {

    public static final String TABLENAME = "DIAGNOICPID_L";

    /**
     * Properties of entity DiagnoicpidL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 means bind index 1 and cursor column offset + 0; the true flag marks id as the
         * primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property pid = new Property(1, int.class, "pid", false, "PID");
    }

    public DiagnoicpidLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns one when an
        // insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"DIAGNOICPID_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PID\" INTEGER NOT NULL);"); // 1: pid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIAGNOICPID_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiagnoicpidL entity) {
        // Clears values left from an earlier use of the same statement; without this, a null id
        // would reuse the previous row's id instead of getting a new one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // PID is an int and its column is NOT NULL, so it is always bound; a PID that was never
        // set is stored as 0.
        stmt.bindLong(2, entity.getPid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiagnoicpidL entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so rows from wider queries
        // can be read too; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiagnoicpidL readEntity(Cursor cursor, int offset) {
        DiagnoicpidL entity = new DiagnoicpidL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1) // pid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiagnoicpidL entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.getInt(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DiagnoicpidL entity, long rowId) {
        // Copies the SQLite-assigned rowid into the object so it can later be updated or deleted
        // by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiagnoicpidL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiagnoicpidL entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
