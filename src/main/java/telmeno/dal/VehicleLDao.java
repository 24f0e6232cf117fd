/*
 * Maps VehicleL objects to rows of the VEHICLE_L table for greenDAO. createTable and dropTable
 * manage the schema, the two bindValues methods write an object into a prepared statement, and the
 * readEntity methods rebuild it from a cursor. Properties fixes the column positions 0 to 15, and
 * these must agree with the CREATE TABLE text, the bind indexes (position plus one) and the cursor
 * offsets. The two integer lists pass through IntegerListConverter as TEXT, and the key is the
 * SQLite row id in _id, written back to the object after an insert.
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
 * DAO for table "VEHICLE_L".
*/
public class VehicleLDao extends AbstractDao<VehicleL, Long> {

    /**
     * The same name is also written literally inside the createTable and dropTable SQL, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "VEHICLE_L";

    /**
     * Properties of entity VehicleL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The first argument is the column position used for cursor offsets, and the boolean marks
         * the primary key. The last argument is the SQL column name, so id lives in _id, an
         * INTEGER PRIMARY KEY that SQLite fills in when it is inserted as NULL.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property vin = new Property(2, String.class, "vin", false, "VIN");
        public final static Property year = new Property(3, String.class, "year", false, "YEAR");
        public final static Property maker = new Property(4, String.class, "maker", false, "MAKER");
        public final static Property carType = new Property(5, String.class, "carType", false, "CAR_TYPE");
        public final static Property engineCapacity = new Property(6, String.class, "engineCapacity", false, "ENGINE_CAPACITY");
        public final static Property fuelType = new Property(7, String.class, "fuelType", false, "FUEL_TYPE");
        public final static Property weight = new Property(8, String.class, "weight", false, "WEIGHT");
        public final static Property pattem = new Property(9, String.class, "pattem", false, "PATTEM");
        public final static Property fastInit = new Property(10, String.class, "fastInit", false, "FAST_INIT");
        /**
         * Declared with boolean type even though the column is an INTEGER holding 0 or 1.
         */
        public final static Property show = new Property(11, boolean.class, "show", false, "SHOW");
        /**
         * This Property and allowFreeze are typed String because the column holds the converter's
         * text, not the List itself.
         */
        public final static Property allowPids = new Property(12, String.class, "allowPids", false, "ALLOW_PIDS");
        public final static Property allowFreeze = new Property(13, String.class, "allowFreeze", false, "ALLOW_FREEZE");
        public final static Property useInputMode = new Property(14, int.class, "useInputMode", false, "USE_INPUT_MODE");
        public final static Property makeInt = new Property(15, int.class, "makeInt", false, "MAKE_INT");
    }

    /**
     * There is one converter per list column. Writing and reading both go through it, so whatever
     * text format it uses only has to round-trip within IntegerListConverter.
     */
    private final IntegerListConverter allowPidsConverter = new IntegerListConverter();
    private final IntegerListConverter allowFreezeConverter = new IntegerListConverter();

    public VehicleLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match the Properties positions. Only the three primitive fields
        // (show, useInputMode, makeInt) are NOT NULL, and bindValues always binds those three.
        db.execSQL("CREATE TABLE " + constraint + "\"VEHICLE_L\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VIN\" TEXT," + // 2: vin
                "\"YEAR\" TEXT," + // 3: year
                "\"MAKER\" TEXT," + // 4: maker
                "\"CAR_TYPE\" TEXT," + // 5: carType
                "\"ENGINE_CAPACITY\" TEXT," + // 6: engineCapacity
                "\"FUEL_TYPE\" TEXT," + // 7: fuelType
                "\"WEIGHT\" TEXT," + // 8: weight
                "\"PATTEM\" TEXT," + // 9: pattem
                "\"FAST_INIT\" TEXT," + // 10: fastInit
                "\"SHOW\" INTEGER NOT NULL," + // 11: show
                "\"ALLOW_PIDS\" TEXT," + // 12: allowPids
                "\"ALLOW_FREEZE\" TEXT," + // 13: allowFreeze
                "\"USE_INPUT_MODE\" INTEGER NOT NULL," + // 14: useInputMode
                "\"MAKE_INT\" INTEGER NOT NULL);"); // 15: makeInt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error. Either way, all stored vehicles are
        // lost with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VEHICLE_L\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VehicleL entity) {
        // Bindings are cleared first because null fields are skipped rather than bound. Without
        // this, a reused statement would keep the previous vehicle's value at that index instead
        // of NULL.
        stmt.clearBindings();
 
        // Each bind index is the Properties position plus one. For example, id binds at 1 and
        // makeInt at 16. An insert with a null id leaves parameter 1 NULL, and SQLite then chooses
        // the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(3, vin);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(4, year);
        }
 
        String maker = entity.getMaker();
        if (maker != null) {
            stmt.bindString(5, maker);
        }
 
        String carType = entity.getCarType();
        if (carType != null) {
            stmt.bindString(6, carType);
        }
 
        String engineCapacity = entity.getEngineCapacity();
        if (engineCapacity != null) {
            stmt.bindString(7, engineCapacity);
        }
 
        String fuelType = entity.getFuelType();
        if (fuelType != null) {
            stmt.bindString(8, fuelType);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(9, weight);
        }
 
        String pattem = entity.getPattem();
        if (pattem != null) {
            stmt.bindString(10, pattem);
        }
 
        String fastInit = entity.getFastInit();
        if (fastInit != null) {
            stmt.bindString(11, fastInit);
        }
        // Always bound: true is written as 1 and false as 0, to fit the NOT NULL column.
        stmt.bindLong(12, entity.getShow() ? 1L: 0L);
 
        List<Integer> allowPids = entity.getAllowPids();
        if (allowPids != null) {
            // Only a non-null list is converted. A null list leaves index 13 NULL, which
            // readEntity turns back into null rather than an empty list.
            stmt.bindString(13, allowPidsConverter.convertToDatabaseValue(allowPids));
        }
 
        List<Integer> allowFreeze = entity.getAllowFreeze();
        if (allowFreeze != null) {
            stmt.bindString(14, allowFreezeConverter.convertToDatabaseValue(allowFreeze));
        }
        // Primitive ints are always bound, so the NOT NULL constraint cannot fail here.
        stmt.bindLong(15, entity.getUseInputMode());
        stmt.bindLong(16, entity.getMakeInt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VehicleL entity) {
        // Binds the same values at the same indexes as the DatabaseStatement version, but for the
        // platform SQLiteStatement. A change to one must be repeated in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(3, vin);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(4, year);
        }
 
        String maker = entity.getMaker();
        if (maker != null) {
            stmt.bindString(5, maker);
        }
 
        String carType = entity.getCarType();
        if (carType != null) {
            stmt.bindString(6, carType);
        }
 
        String engineCapacity = entity.getEngineCapacity();
        if (engineCapacity != null) {
            stmt.bindString(7, engineCapacity);
        }
 
        String fuelType = entity.getFuelType();
        if (fuelType != null) {
            stmt.bindString(8, fuelType);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(9, weight);
        }
 
        String pattem = entity.getPattem();
        if (pattem != null) {
            stmt.bindString(10, pattem);
        }
 
        String fastInit = entity.getFastInit();
        if (fastInit != null) {
            stmt.bindString(11, fastInit);
        }
        stmt.bindLong(12, entity.getShow() ? 1L: 0L);
 
        List<Integer> allowPids = entity.getAllowPids();
        if (allowPids != null) {
            stmt.bindString(13, allowPidsConverter.convertToDatabaseValue(allowPids));
        }
 
        List<Integer> allowFreeze = entity.getAllowFreeze();
        if (allowFreeze != null) {
            stmt.bindString(14, allowFreezeConverter.convertToDatabaseValue(allowFreeze));
        }
        stmt.bindLong(15, entity.getUseInputMode());
        stmt.bindLong(16, entity.getMakeInt());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so each column is read at
        // offset plus its Properties position. The key is at offset plus 0 and comes back null
        // when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VehicleL readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so a NULL comes back as null instead
        // of whatever the cursor's getter would return for it.
        VehicleL entity = new VehicleL(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vin
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // year
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // maker
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // carType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // engineCapacity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fuelType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // weight
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pattem
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fastInit
            cursor.getShort(offset + 11) != 0, // show
            cursor.isNull(offset + 12) ? null : allowPidsConverter.convertToEntityProperty(cursor.getString(offset + 12)), // allowPids
            cursor.isNull(offset + 13) ? null : allowFreezeConverter.convertToEntityProperty(cursor.getString(offset + 13)), // allowFreeze
            cursor.getInt(offset + 14), // useInputMode
            cursor.getInt(offset + 15) // makeInt
        );
        // Returns a new object on every call. Callers that want to reuse an existing instance use
        // the three-argument readEntity.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VehicleL entity, int offset) {
        // Refills an existing object in place from the same column positions, overwriting every
        // field, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYear(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaker(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCarType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEngineCapacity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFuelType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWeight(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPattem(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFastInit(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any non-zero stored value reads as true. For example, 1 or 2 both give true, and only 0
        // gives false.
        entity.setShow(cursor.getShort(offset + 11) != 0);
        // A NULL list column becomes a null list, not an empty one, so code using the list must
        // handle null.
        entity.setAllowPids(cursor.isNull(offset + 12) ? null : allowPidsConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setAllowFreeze(cursor.isNull(offset + 13) ? null : allowFreezeConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setUseInputMode(cursor.getInt(offset + 14));
        entity.setMakeInt(cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VehicleL entity, long rowId) {
        // Stores the row id that SQLite assigned on the object. For example, inserting a vehicle
        // with a null id into a table whose largest _id is 4 normally yields 5, after which hasKey
        // is true and update or delete can address the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VehicleL entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VehicleL entity) {
        // Unlike getKey, this reads entity without a null check, so it needs a non-null argument.
        // A vehicle counts as saved only once its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that the object may be changed after insert, which is what
        // allows updateKeyAfterInsert to write the new id back.
        return true;
    }
    
}
