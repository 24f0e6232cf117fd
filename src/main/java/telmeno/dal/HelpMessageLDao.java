/*
 * Maps HelpMessageL objects to the HELP_MESSAGE_L SQLite table for greenDAO. Properties gives each
 * field's ordinal and column name, createTable builds the matching schema, bindValues writes an
 * entity into an insert or update statement, and the readEntity methods rebuild an entity from a
 * cursor row. Column ordinals, statement parameter indices and cursor offsets must stay in step:
 * ordinal n is bound as parameter n + 1 and read at offset + n.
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
 * DAO for table "HELP_MESSAGE_L".
*/
public class HelpMessageLDao extends AbstractDao<HelpMessageL, Long> {

    public static final String TABLENAME = "HELP_MESSAGE_L";

    /**
     * Properties of entity HelpMessageL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The boolean is kept in an INTEGER column as 1 or 0, and read back as true for any
         * nonzero value.
         */
        public final static Property read = new Property(1, boolean.class, "read", false, "READ");
    }

    public HelpMessageLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing ifNotExists as true lets this run on a database that already has the table
        // without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HELP_MESSAGE_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"READ\" INTEGER NOT NULL);"); // 1: read
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HELP_MESSAGE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HelpMessageL entity) {
        // greenDAO reuses its statements, so clearing first makes a null id bind as NULL instead
        // of keeping the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so NULL goes into the INTEGER PRIMARY KEY column
        // and SQLite picks the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // true is stored as 1 and false as 0, which readEntity turns back into a boolean with
        // getShort(...) != 0.
        stmt.bindLong(2, entity.getRead() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HelpMessageL entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRead() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin, so the key is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HelpMessageL readEntity(Cursor cursor, int offset) {
        HelpMessageL entity = new HelpMessageL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0 // read
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HelpMessageL entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRead(cursor.getShort(offset + 1) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HelpMessageL entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so an entity inserted with a
        // null id carries its key afterwards, typically one more than the largest id already in
        // the table.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HelpMessageL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HelpMessageL entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks the entity as one greenDAO may modify, for example by setting its key after an
        // insert.
        return true;
    }
    
}
