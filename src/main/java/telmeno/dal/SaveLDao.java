/*
 * Maps SaveL entities to rows of the SAVE_L table for greenDAO. The Properties constants fix each
 * field's column ordinal, createTable and dropTable manage the schema, the bindValues pair writes
 * an entity into a prepared statement, and readKey and the readEntity pair read a cursor row back.
 * A field at ordinal n is bound at statement parameter n+1 and read at cursor position offset+n,
 * so schema, bind and read code must change together. The obdItemSort list passes through an
 * IntegerListConverter on both paths, and the two booleans are stored as 0 or 1 integers.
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
 * DAO for table "SAVE_L".
*/
public class SaveLDao extends AbstractDao<SaveL, Long> {

    public static final String TABLENAME = "SAVE_L";

    /**
     * Properties of entity SaveL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The first Property argument is the column ordinal the bind and read methods use; true
         * marks id as the primary key, kept in the "_id" column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property vehicleNum = new Property(1, Long.class, "vehicleNum", false, "VEHICLE_NUM");
        /**
         * Primitive booleans make the column NOT NULL, and every bind writes 1 or 0 for them.
         */
        public final static Property isWelcome = new Property(2, boolean.class, "isWelcome", false, "IS_WELCOME");
        public final static Property classOrCus = new Property(3, boolean.class, "classOrCus", false, "CLASS_OR_CUS");
        public final static Property comConnectMethodName = new Property(4, String.class, "comConnectMethodName", false, "COM_CONNECT_METHOD_NAME");
        public final static Property comConnectMethodAddress = new Property(5, String.class, "comConnectMethodAddress", false, "COM_CONNECT_METHOD_ADDRESS");
        public final static Property hudOneTitle = new Property(6, int.class, "hudOneTitle", false, "HUD_ONE_TITLE");
        public final static Property memberBuy = new Property(7, int.class, "memberBuy", false, "MEMBER_BUY");
        public final static Property obdItemSort = new Property(8, String.class, "obdItemSort", false, "OBD_ITEM_SORT");
        public final static Property obdMainItemSort = new Property(9, int.class, "obdMainItemSort", false, "OBD_MAIN_ITEM_SORT");
    }

    /**
     * One converter serves both writes (convertToDatabaseValue) and reads
     * (convertToEntityProperty), and it is only called for a non-null value.
     */
    private final IntegerListConverter obdItemSortConverter = new IntegerListConverter();

    public SaveLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table leaves it
        // as it is instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals; "_id INTEGER PRIMARY KEY" makes
        // the id the SQLite rowid, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"SAVE_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VEHICLE_NUM\" INTEGER," + // 1: vehicleNum
                "\"IS_WELCOME\" INTEGER NOT NULL," + // 2: isWelcome
                "\"CLASS_OR_CUS\" INTEGER NOT NULL," + // 3: classOrCus
                "\"COM_CONNECT_METHOD_NAME\" TEXT," + // 4: comConnectMethodName
                "\"COM_CONNECT_METHOD_ADDRESS\" TEXT," + // 5: comConnectMethodAddress
                "\"HUD_ONE_TITLE\" INTEGER NOT NULL," + // 6: hudOneTitle
                "\"MEMBER_BUY\" INTEGER NOT NULL," + // 7: memberBuy
                "\"OBD_ITEM_SORT\" TEXT," + // 8: obdItemSort
                "\"OBD_MAIN_ITEM_SORT\" INTEGER NOT NULL);"); // 9: obdMainItemSort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAVE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SaveL entity) {
        // Null fields are skipped rather than bound, so clearing first resets every parameter to
        // NULL and no value from an earlier entity stays bound to a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(2, vehicleNum);
        }
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(3, entity.getIsWelcome() ? 1L: 0L);
        stmt.bindLong(4, entity.getClassOrCus() ? 1L: 0L);
 
        String comConnectMethodName = entity.getComConnectMethodName();
        if (comConnectMethodName != null) {
            stmt.bindString(5, comConnectMethodName);
        }
 
        String comConnectMethodAddress = entity.getComConnectMethodAddress();
        if (comConnectMethodAddress != null) {
            stmt.bindString(6, comConnectMethodAddress);
        }
        stmt.bindLong(7, entity.getHudOneTitle());
        stmt.bindLong(8, entity.getMemberBuy());
 
        List<Integer> obdItemSort = entity.getObdItemSort();
        // A null list is written as SQL NULL and reads back as null, not as an empty list.
        if (obdItemSort != null) {
            stmt.bindString(9, obdItemSortConverter.convertToDatabaseValue(obdItemSort));
        }
        // Parameter 10 carries ordinal 9, because statement parameters count from 1 and ordinals
        // from 0.
        stmt.bindLong(10, entity.getObdMainItemSort());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SaveL entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both
        // must keep identical indexes and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long vehicleNum = entity.getVehicleNum();
        if (vehicleNum != null) {
            stmt.bindLong(2, vehicleNum);
        }
        stmt.bindLong(3, entity.getIsWelcome() ? 1L: 0L);
        stmt.bindLong(4, entity.getClassOrCus() ? 1L: 0L);
 
        String comConnectMethodName = entity.getComConnectMethodName();
        if (comConnectMethodName != null) {
            stmt.bindString(5, comConnectMethodName);
        }
 
        String comConnectMethodAddress = entity.getComConnectMethodAddress();
        if (comConnectMethodAddress != null) {
            stmt.bindString(6, comConnectMethodAddress);
        }
        stmt.bindLong(7, entity.getHudOneTitle());
        stmt.bindLong(8, entity.getMemberBuy());
 
        List<Integer> obdItemSort = entity.getObdItemSort();
        if (obdItemSort != null) {
            stmt.bindString(9, obdItemSortConverter.convertToDatabaseValue(obdItemSort));
        }
        stmt.bindLong(10, entity.getObdMainItemSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so offset 4 reads the id from
        // column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SaveL readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Each nullable column is checked with isNull first, so
        // NULL in a Long column becomes null rather than a number.
        SaveL entity = new SaveL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // vehicleNum
            cursor.getShort(offset + 2) != 0, // isWelcome
            cursor.getShort(offset + 3) != 0, // classOrCus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // comConnectMethodName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // comConnectMethodAddress
            cursor.getInt(offset + 6), // hudOneTitle
            cursor.getInt(offset + 7), // memberBuy
            cursor.isNull(offset + 8) ? null : obdItemSortConverter.convertToEntityProperty(cursor.getString(offset + 8)), // obdItemSort
            cursor.getInt(offset + 9) // obdMainItemSort
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SaveL entity, int offset) {
        // Refills an existing entity with the same column-to-field mapping as the
        // constructor-based readEntity; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleNum(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setiIsWelcome(cursor.getShort(offset + 2) != 0);
        entity.setClassOrCus(cursor.getShort(offset + 3) != 0);
        entity.setComConnectMethodName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setComConnectMethodAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHudOneTitle(cursor.getInt(offset + 6));
        entity.setMemberBuy(cursor.getInt(offset + 7));
        entity.setObdItemSort(cursor.isNull(offset + 8) ? null : obdItemSortConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setObdMainItemSort(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SaveL entity, long rowId) {
        // The rowid that SQLite returns is the "_id" value, so a returned rowId of 7 leaves the
        // entity with getId() equal to 7 without a reload.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SaveL entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SaveL entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
