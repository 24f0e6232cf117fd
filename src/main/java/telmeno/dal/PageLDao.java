/*
 * Maps PageL objects to the one-column PAGE_L table for greenDAO; the table holds nothing but the
 * page id. bindValues fills insert or update statements, the readEntity methods build or refill a
 * PageL from a cursor row that starts at a given column offset, and updateKeyAfterInsert writes
 * the new row id back into the entity.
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
 * DAO for table "PAGE_L".
*/
public class PageLDao extends AbstractDao<PageL, Long> {

    public static final String TABLENAME = "PAGE_L";

    /**
     * Properties of entity PageL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
    }

    public PageLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With only an INTEGER PRIMARY KEY column, inserting a PageL whose id is null adds a row
        // whose id SQLite chooses.
        db.execSQL("CREATE TABLE " + constraint + "\"PAGE_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PageL entity) {
        // A reused statement may still hold the previous id, so clearing it makes a null id bind
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PageL entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PageL readEntity(Cursor cursor, int offset) {
        // The id is the only column and is read at offset + 0; isNull is checked first because
        // getLong cannot return null.
        PageL entity = new PageL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PageL entity, int offset) {
        // Refills an existing PageL in place from the row, instead of creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PageL entity, long rowId) {
        // After an insert, the id SQLite chose is written back, so the caller's PageL now has the
        // key that its gauges refer to.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PageL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PageL entity) {
        // A PageL with a null id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
