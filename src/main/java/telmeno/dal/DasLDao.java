/*
 * Maps DasL objects to rows of the DAS_L SQLite table for greenDAO. Writes go through the two
 * bindValues methods, which fill statement slots 1 to 15. Reads go through readKey and the two
 * readEntity methods, which take cursor columns offset+0 to offset+14 in the same order. After an
 * insert the new row id is copied back into the entity, and getKey and hasKey use that id to tell
 * stored objects from new ones. The schema, the Properties list, both binders and both readers
 * share one fixed column order and must change together.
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
 * DAO for table "DAS_L".
*/
public class DasLDao extends AbstractDao<DasL, Long> {

    public static final String TABLENAME = "DAS_L";

    /**
     * Properties of entity DasL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The first Property argument is the column position: property n is bound at statement
         * slot n + 1 and read at cursor offset + n. Only id is marked as the primary key, mapped
         * to the _id column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property pageId = new Property(1, Long.class, "pageId", false, "PAGE_ID");
        public final static Property pid = new Property(2, int.class, "pid", false, "PID");
        public final static Property style = new Property(3, int.class, "style", false, "STYLE");
        public final static Property valueMax = new Property(4, int.class, "valueMax", false, "VALUE_MAX");
        public final static Property valueMin = new Property(5, int.class, "valueMin", false, "VALUE_MIN");
        public final static Property mulThousand = new Property(6, int.class, "mulThousand", false, "MUL_THOUSAND");
        public final static Property floatNumaber = new Property(7, int.class, "floatNumaber", false, "FLOAT_NUMABER");
        public final static Property removeDisplay = new Property(8, boolean.class, "removeDisplay", false, "REMOVE_DISPLAY");
        public final static Property left = new Property(9, float.class, "left", false, "LEFT");
        public final static Property top = new Property(10, float.class, "top", false, "TOP");
        public final static Property width = new Property(11, int.class, "width", false, "WIDTH");
        public final static Property unitsSize = new Property(12, int.class, "unitsSize", false, "UNITS_SIZE");
        public final static Property unitsVer = new Property(13, int.class, "unitsVer", false, "UNITS_VER");
        public final static Property unitsHor = new Property(14, int.class, "unitsHor", false, "UNITS_HOR");
    }

    public DasLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement leaves an existing table alone; with false, running
        // it on a database that already has DAS_L fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so inserting a NULL id
        // makes SQLite pick a new row id. PAGE_ID is the only other column that accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DAS_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PAGE_ID\" INTEGER," + // 1: pageId
                "\"PID\" INTEGER NOT NULL," + // 2: pid
                "\"STYLE\" INTEGER NOT NULL," + // 3: style
                "\"VALUE_MAX\" INTEGER NOT NULL," + // 4: valueMax
                "\"VALUE_MIN\" INTEGER NOT NULL," + // 5: valueMin
                "\"MUL_THOUSAND\" INTEGER NOT NULL," + // 6: mulThousand
                "\"FLOAT_NUMABER\" INTEGER NOT NULL," + // 7: floatNumaber
                "\"REMOVE_DISPLAY\" INTEGER NOT NULL," + // 8: removeDisplay
                "\"LEFT\" REAL NOT NULL," + // 9: left
                "\"TOP\" REAL NOT NULL," + // 10: top
                "\"WIDTH\" INTEGER NOT NULL," + // 11: width
                "\"UNITS_SIZE\" INTEGER NOT NULL," + // 12: unitsSize
                "\"UNITS_VER\" INTEGER NOT NULL," + // 13: unitsVer
                "\"UNITS_HOR\" INTEGER NOT NULL);"); // 14: unitsHor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAS_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DasL entity) {
        // A statement can be reused for several entities, so earlier values are cleared first.
        // Otherwise an entity with a null id or pageId would be written with the previous entity's
        // value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so an insert gets a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindLong(2, pageId);
        }
        stmt.bindLong(3, entity.getPid());
        stmt.bindLong(4, entity.getStyle());
        stmt.bindLong(5, entity.getValueMax());
        stmt.bindLong(6, entity.getValueMin());
        stmt.bindLong(7, entity.getMulThousand());
        stmt.bindLong(8, entity.getFloatNumaber());
        // SQLite has no boolean type; true is stored as 1 and false as 0.
        stmt.bindLong(9, entity.getRemoveDisplay() ? 1L: 0L);
        // The float widens to double without loss, so reading it back with getFloat returns the
        // same value the entity held.
        stmt.bindDouble(10, entity.getLeft());
        stmt.bindDouble(11, entity.getTop());
        stmt.bindLong(12, entity.getWidth());
        stmt.bindLong(13, entity.getUnitsSize());
        stmt.bindLong(14, entity.getUnitsVer());
        stmt.bindLong(15, entity.getUnitsHor());
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform SQLiteStatement; the slot numbers
     * must stay identical in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DasL entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindLong(2, pageId);
        }
        stmt.bindLong(3, entity.getPid());
        stmt.bindLong(4, entity.getStyle());
        stmt.bindLong(5, entity.getValueMax());
        stmt.bindLong(6, entity.getValueMin());
        stmt.bindLong(7, entity.getMulThousand());
        stmt.bindLong(8, entity.getFloatNumaber());
        stmt.bindLong(9, entity.getRemoveDisplay() ? 1L: 0L);
        stmt.bindDouble(10, entity.getLeft());
        stmt.bindDouble(11, entity.getTop());
        stmt.bindLong(12, entity.getWidth());
        stmt.bindLong(13, entity.getUnitsSize());
        stmt.bindLong(14, entity.getUnitsVer());
        stmt.bindLong(15, entity.getUnitsHor());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Gives null rather than a number when the _id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DasL readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's _id column, so the reader also works when
        // the DAS_L columns do not start at index 0. The values go by position into the DasL
        // constructor, whose parameter order must match.
        DasL entity = new DasL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pageId
            cursor.getInt(offset + 2), // pid
            cursor.getInt(offset + 3), // style
            cursor.getInt(offset + 4), // valueMax
            cursor.getInt(offset + 5), // valueMin
            cursor.getInt(offset + 6), // mulThousand
            cursor.getInt(offset + 7), // floatNumaber
            cursor.getShort(offset + 8) != 0, // removeDisplay
            cursor.getFloat(offset + 9), // left
            cursor.getFloat(offset + 10), // top
            cursor.getInt(offset + 11), // width
            cursor.getInt(offset + 12), // unitsSize
            cursor.getInt(offset + 13), // unitsVer
            cursor.getInt(offset + 14) // unitsHor
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DasL entity, int offset) {
        // Refills an existing DasL in place instead of creating one; the offsets and null handling
        // match the reader above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPageId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPid(cursor.getInt(offset + 2));
        entity.setStyle(cursor.getInt(offset + 3));
        entity.setValueMax(cursor.getInt(offset + 4));
        entity.setValueMin(cursor.getInt(offset + 5));
        entity.setMulThousand(cursor.getInt(offset + 6));
        entity.setFloatNumaber(cursor.getInt(offset + 7));
        // Any non-zero stored value reads as true, not only the 1 that bindValues writes.
        entity.setRemoveDisplay(cursor.getShort(offset + 8) != 0);
        entity.setLeft(cursor.getFloat(offset + 9));
        entity.setTop(cursor.getFloat(offset + 10));
        entity.setWidth(cursor.getInt(offset + 11));
        entity.setUnitsSize(cursor.getInt(offset + 12));
        entity.setUnitsVer(cursor.getInt(offset + 13));
        entity.setUnitsHor(cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DasL entity, long rowId) {
        // Copies the generated row id into the entity so that a later update or hasKey call sees
        // it as stored.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DasL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DasL entity) {
        // Unlike getKey, this dereferences entity, so the argument must be non-null. An entity not
        // yet inserted has a null id and reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on DasL rows, which every DasTool upDate method depends
        // on.
        return true;
    }
    
}
