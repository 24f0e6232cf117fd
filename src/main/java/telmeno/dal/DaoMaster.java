package telmeno.dal;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates the tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SaveLDao.createTable(db, ifNotExists);
        VehicleLDao.createTable(db, ifNotExists);
        TripLDao.createTable(db, ifNotExists);
        DasLDao.createTable(db, ifNotExists);
        DefaltLDao.createTable(db, ifNotExists);
        PageLDao.createTable(db, ifNotExists);
        PerformanceLDao.createTable(db, ifNotExists);
        ScreenShortLDao.createTable(db, ifNotExists);
        FreemCodeLDao.createTable(db, ifNotExists);
        DiagnoicReportLDao.createTable(db, ifNotExists);
        DiagnoicpidLDao.createTable(db, ifNotExists);
        DiaRecordLDao.createTable(db, ifNotExists);
        PidLDao.createTable(db, ifNotExists);
        HelpMessageLDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SaveLDao.class);
        registerDaoClass(VehicleLDao.class);
        registerDaoClass(TripLDao.class);
        registerDaoClass(DasLDao.class);
        registerDaoClass(DefaltLDao.class);
        registerDaoClass(PageLDao.class);
        registerDaoClass(PerformanceLDao.class);
        registerDaoClass(ScreenShortLDao.class);
        registerDaoClass(FreemCodeLDao.class);
        registerDaoClass(DiagnoicReportLDao.class);
        registerDaoClass(DiagnoicpidLDao.class);
        registerDaoClass(DiaRecordLDao.class);
        registerDaoClass(PidLDao.class);
        registerDaoClass(HelpMessageLDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database; on first creation it makes the tables and writes the rows the screens
     * read without checking: settings row 1, the PID catalogue and the default dashboards.
     */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
            seed(new DaoMaster(db).newSession());
        }
    }

    /**
     * The PID catalogue in the app's own PID numbers (17 RPM, 18 VSS, 6 ECT, 21 MAF, as the graph
     * and trip code use them): each is one SAE J1979 mode 01 value, named with its J1979 acronym,
     * with its unit and a default gauge range. Catalogue ids 1 to 12 are the PIDs asked for when a
     * vehicle has no list of its own (VehicleConnectManager.sendPidList), so the most used come
     * first.
     */
    private static final Object[][] PIDS = {
            {17, "RPM", "Engine RPM", "rpm", 0, 8000},
            {18, "VSS", "Vehicle speed", "km/h", 0, 255},
            {6, "ECT", "Engine coolant temperature", "℃", -40, 215},
            {21, "MAF", "Air flow rate from mass air flow sensor", "g/s", 0, 655},
            {5, "LOAD_PCT", "Calculated load value", "%", 0, 100},
            {20, "IAT", "Intake air temperature", "℃", -40, 215},
            {22, "TP", "Absolute throttle position", "%", 0, 100},
            {19, "SPARKADV", "Ignition timing advance for #1 cylinder", "°", -64, 64},
            {16, "MAP", "Intake manifold absolute pressure", "kPa", 0, 255},
            {15, "FP", "Fuel pressure (gauge)", "kPa", 0, 765},
            {7, "SHRTFT1", "Short term fuel trim - Bank 1", "%", -100, 100},
            {9, "LONGFT1", "Long term fuel trim - Bank 1", "%", -100, 100},
            {8, "SHRTFT3", "Short term fuel trim - Bank 3", "%", -100, 100},
            {10, "LONGFT3", "Long term fuel trim - Bank 3", "%", -100, 100},
            {11, "SHRTFT2", "Short term fuel trim - Bank 2", "%", -100, 100},
            {13, "LONGFT2", "Long term fuel trim - Bank 2", "%", -100, 100},
            {12, "SHRTFT4", "Short term fuel trim - Bank 4", "%", -100, 100},
            {14, "LONGFT4", "Long term fuel trim - Bank 4", "%", -100, 100},
            {3, "FUELSYS", "Fuel system status", "", 0, 0},
    };

    /** Default dashboards: two pages of four gauges, as {page, pid, style, multiplier index}. */
    private static final int[][] GAUGES = {
            {1, 17, 0, 3}, {1, 18, 0, 0}, {1, 6, 0, 0}, {1, 5, 0, 0},
            {2, 21, 1, 0}, {2, 20, 1, 0}, {2, 22, 1, 0}, {2, 19, 1, 0},
    };

    /** Left, top and width (percent of the screen) of the four gauges of a page: a 2 x 2 grid. */
    private static final float[][] PLACES = {{3, 10, 45}, {52, 10, 45}, {3, 40, 45}, {52, 40, 45}};

    private static void seed(DaoSession session) {
        session.getSaveLDao().insert(new SaveL(1L, 0L, false, false, "", "", 0, 0,
                new ArrayList<>(Arrays.asList(3, 1, 7, 0, 2, 5, 4, 10, 8, 6, 9)), 1));

        for (int i = 0; i < PIDS.length; i++) {
            Object[] p = PIDS[i];
            session.getPidLDao().insert(new PidL((long) (i + 1), (Integer) p[0], (String) p[1],
                    (String) p[2], (String) p[3], (Integer) p[4], (Integer) p[5]));
        }

        session.getPageLDao().insert(new PageL(1L));
        session.getPageLDao().insert(new PageL(2L));
        for (int i = 0; i < GAUGES.length; i++) {
            int[] g = GAUGES[i];
            float[] place = PLACES[i % PLACES.length];
            PidL pid = session.getPidLDao().queryBuilder().where(PidLDao.Properties.pid.eq(g[1])).unique();
            // unitsSize/unitsVer/unitsHor 3/2/5 are the HUD default colours (DashHUDSettingFragment).
            DasL das = new DasL(null, (long) g[0], g[1], g[2], pid.getMax(), pid.getMin(), g[3], 0, false,
                    place[0], place[1], (int) place[2], 3, 2, 5);
            long dasId = session.getDasLDao().insert(das);
            // DashboardsView reads styles 0 to 2 without a null check; 3 and 4 fall back by themselves.
            for (int style = 0; style <= 2; style++) {
                DefaltL look = new DefaltL();
                look.setStyle(style);
                look.setWidth(dasId);
                session.getDefaltLDao().insert(look);
            }
        }
    }
}
