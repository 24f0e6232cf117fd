/*
 * Maps ScreenShortL entities to rows of SCREEN_SHORT_L for greenDAO. Properties fixes each field's
 * column ordinal, the bindValues pair writes an entity into a statement, and the readEntity pair
 * rebuilds it from a cursor row. A field at ordinal n is bound at parameter n+1 and read at cursor
 * position offset+n, so schema, bind and read code must change together. Only max is primitive and
 * NOT NULL; every other field may be null and is then stored as SQL NULL.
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
 * DAO for table "SCREEN_SHORT_L".
*/
public class ScreenShortLDao extends AbstractDao<ScreenShortL, Long> {

    public static final String TABLENAME = "SCREEN_SHORT_L";

    /**
     * Properties of entity ScreenShortL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * No unique constraint is declared on TIME, so several rows may share one time value.
         */
        public final static Property time = new Property(1, String.class, "time", false, "TIME");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property path = new Property(3, String.class, "path", false, "PATH");
        public final static Property max = new Property(4, int.class, "max", false, "MAX");
        public final static Property timeShow = new Property(5, String.class, "timeShow", false, "TIME_SHOW");
    }

    public ScreenShortLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of making the
        // statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCREEN_SHORT_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"TITLE\" TEXT," + // 2: title
                "\"PATH\" TEXT," + // 3: path
                "\"MAX\" INTEGER NOT NULL," + // 4: max
                "\"TIME_SHOW\" TEXT);"); // 5: timeShow
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCREEN_SHORT_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScreenShortL entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL instead of
        // keeping values bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        // max is always bound, matching its NOT NULL column; a max of 0 is stored as 0, not NULL.
        stmt.bindLong(5, entity.getMax());
 
        String timeShow = entity.getTimeShow();
        if (timeShow != null) {
            stmt.bindString(6, timeShow);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScreenShortL entity) {
        // Must keep the same indexes and null handling as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getMax());
 
        String timeShow = entity.getTimeShow();
        if (timeShow != null) {
            stmt.bindString(6, timeShow);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; the key sits at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ScreenShortL readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order id, time, title, path, max, timeShow, which
        // matches column ordinals 0 to 5.
        ScreenShortL entity = new ScreenShortL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.getInt(offset + 4), // max
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // timeShow
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScreenShortL entity, int offset) {
        // Same mapping as the constructor-based readEntity, applied to an existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMax(cursor.getInt(offset + 4));
        entity.setTimeShow(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScreenShortL entity, long rowId) {
        // "_id" is declared INTEGER PRIMARY KEY, so the rowid from the insert is the key and is
        // written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScreenShortL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScreenShortL entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
