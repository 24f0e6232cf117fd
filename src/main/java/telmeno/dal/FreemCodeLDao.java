/*
 * greenDAO mapping between FreemCodeL and the six-column FREEM_CODE_L table. Scalar fields go
 * straight to INTEGER or TEXT columns, while codeOne and codeTwo pass through StringListConverter
 * and pids through IntegerListConverter, each turning a list into one TEXT value on write and back
 * into a list on read. Every method uses the same column order, 0 through 5, so the bind indexes
 * (ordinal plus one), cursor offsets and Properties ordinals must change together if a column is
 * added or moved.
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
 * DAO for table "FREEM_CODE_L".
*/
public class FreemCodeLDao extends AbstractDao<FreemCodeL, Long> {

    public static final String TABLENAME = "FREEM_CODE_L";

    /**
     * Properties of entity FreemCodeL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property time = new Property(1, String.class, "time", false, "TIME");
        public final static Property vehicleNum = new Property(2, Long.class, "vehicleNum", false, "VEHICLE_NUM");
        /**
         * The list properties are declared as String because that is what the column holds; a
         * query condition on them compares against the converted text, not against list elements.
         */
        public final static Property codeOne = new Property(3, String.class, "codeOne", false, "CODE_ONE");
        public final static Property codeTwo = new Property(4, String.class, "codeTwo", false, "CODE_TWO");
        public final static Property pids = new Property(5, String.class, "pids", false, "PIDS");
    }

    /**
     * One converter per list column; conversion runs only for non-null values, in bindValues and
     * readEntity.
     */
    private final StringListConverter codeOneConverter = new StringListConverter();
    private final StringListConverter codeTwoConverter = new StringListConverter();
    private final IntegerListConverter pidsConverter = new IntegerListConverter();

    public FreemCodeLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has a NOT NULL constraint, so every field other than the key may be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FREEM_CODE_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"VEHICLE_NUM\" INTEGER," + // 2: vehicleNum
                "\"CODE_ONE\" TEXT," + // 3: codeOne
                "\"CODE_TWO\" TEXT," + // 4: codeTwo
                "\"PIDS\" TEXT);"); // 5: pids
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FREEM_CODE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FreemCodeL entity) {
        // Clears earlier bindings so a null field is written as NULL rather than keeping a value
        // left on this reused statement from the previous entity.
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
 
        // A null list leaves parameter 4 unbound, so the column becomes NULL and the converter is
        // never called with null; an empty list is still converted and stored.
        List<String> codeOne = entity.getCodeOne();
        if (codeOne != null) {
            stmt.bindString(4, codeOneConverter.convertToDatabaseValue(codeOne));
        }
 
        List<String> codeTwo = entity.getCodeTwo();
        if (codeTwo != null) {
            stmt.bindString(5, codeTwoConverter.convertToDatabaseValue(codeTwo));
        }
 
        List<Integer> pids = entity.getPids();
        if (pids != null) {
            stmt.bindString(6, pidsConverter.convertToDatabaseValue(pids));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FreemCodeL entity) {
        // Same binding as the DatabaseStatement version above, for the raw Android statement type;
        // both must keep identical indexes.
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
 
        List<String> codeTwo = entity.getCodeTwo();
        if (codeTwo != null) {
            stmt.bindString(5, codeTwoConverter.convertToDatabaseValue(codeTwo));
        }
 
        List<Integer> pids = entity.getPids();
        if (pids != null) {
            stmt.bindString(6, pidsConverter.convertToDatabaseValue(pids));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FreemCodeL readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row starting at offset; each NULL column becomes a null
        // field, so a stored list comes back null rather than empty, and non-null list text is
        // rebuilt by the matching converter.
        FreemCodeL entity = new FreemCodeL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vehicleNum
            cursor.isNull(offset + 3) ? null : codeOneConverter.convertToEntityProperty(cursor.getString(offset + 3)), // codeOne
            cursor.isNull(offset + 4) ? null : codeTwoConverter.convertToEntityProperty(cursor.getString(offset + 4)), // codeTwo
            cursor.isNull(offset + 5) ? null : pidsConverter.convertToEntityProperty(cursor.getString(offset + 5)) // pids
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FreemCodeL entity, int offset) {
        // Refills an existing object in place from the row, overwriting every field, including
        // setting a list to null where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCodeOne(cursor.isNull(offset + 3) ? null : codeOneConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setCodeTwo(cursor.isNull(offset + 4) ? null : codeTwoConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setPids(cursor.isNull(offset + 5) ? null : pidsConverter.convertToEntityProperty(cursor.getString(offset + 5)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FreemCodeL entity, long rowId) {
        // Writes the rowid SQLite assigned back to the entity so later updates and deletes by key
        // find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FreemCodeL entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FreemCodeL entity) {
        // A null id means no key has been assigned to this object yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
