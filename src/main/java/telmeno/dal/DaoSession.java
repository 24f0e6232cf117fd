/*
 * Builds one DAO per stored entity on a single database connection and keeps them for the
 * session's lifetime. The constructor copies each config from the master's shared map, gives the
 * copy its own identity scope of the requested type, builds the DAO on it and registers it under
 * its entity class. Callers then reach a DAO through its getter or let the base session pick one
 * by entity class.
 */
package telmeno.dal;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One DAO per entity, all on the same database. With the Session identity scope a row loaded twice
 * is the same object, so a change made through one reference is seen through every other.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Fourteen configs, one per DAO; each is a copy made in the constructor, so the cache set on
     * it belongs to this session alone.
     */
    private final DaoConfig saveLDaoConfig;
    private final DaoConfig vehicleLDaoConfig;
    private final DaoConfig tripLDaoConfig;
    private final DaoConfig dasLDaoConfig;
    private final DaoConfig defaltLDaoConfig;
    private final DaoConfig pageLDaoConfig;
    private final DaoConfig performanceLDaoConfig;
    private final DaoConfig screenShortLDaoConfig;
    private final DaoConfig freemCodeLDaoConfig;
    private final DaoConfig diagnoicReportLDaoConfig;
    private final DaoConfig diagnoicpidLDaoConfig;
    private final DaoConfig diaRecordLDaoConfig;
    private final DaoConfig pidLDaoConfig;
    private final DaoConfig helpMessageLDaoConfig;

    /**
     * Fourteen DAOs, one per entity, fixed for the session's life; each receives this session when
     * built.
     */
    private final SaveLDao saveLDao;
    private final VehicleLDao vehicleLDao;
    private final TripLDao tripLDao;
    private final DasLDao dasLDao;
    private final DefaltLDao defaltLDao;
    private final PageLDao pageLDao;
    private final PerformanceLDao performanceLDao;
    private final ScreenShortLDao screenShortLDao;
    private final FreemCodeLDao freemCodeLDao;
    private final DiagnoicReportLDao diagnoicReportLDao;
    private final DiagnoicpidLDao diagnoicpidLDao;
    private final DiaRecordLDao diaRecordLDao;
    private final PidLDao pidLDao;
    private final HelpMessageLDao helpMessageLDao;

    /**
     * DaoMaster.newSession passes Session, under which a row loaded twice is one object; a DAO
     * class missing from the map makes get return null and clone throw, so the map must hold all
     * fourteen, as DaoMaster's constructor registers them.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clone before initIdentityScope, since setting the scope on the shared config would make
        // every session opened from the master share one cache.
        saveLDaoConfig = daoConfigMap.get(SaveLDao.class).clone();
        saveLDaoConfig.initIdentityScope(type);

        vehicleLDaoConfig = daoConfigMap.get(VehicleLDao.class).clone();
        vehicleLDaoConfig.initIdentityScope(type);

        tripLDaoConfig = daoConfigMap.get(TripLDao.class).clone();
        tripLDaoConfig.initIdentityScope(type);

        dasLDaoConfig = daoConfigMap.get(DasLDao.class).clone();
        dasLDaoConfig.initIdentityScope(type);

        defaltLDaoConfig = daoConfigMap.get(DefaltLDao.class).clone();
        defaltLDaoConfig.initIdentityScope(type);

        pageLDaoConfig = daoConfigMap.get(PageLDao.class).clone();
        pageLDaoConfig.initIdentityScope(type);

        performanceLDaoConfig = daoConfigMap.get(PerformanceLDao.class).clone();
        performanceLDaoConfig.initIdentityScope(type);

        screenShortLDaoConfig = daoConfigMap.get(ScreenShortLDao.class).clone();
        screenShortLDaoConfig.initIdentityScope(type);

        freemCodeLDaoConfig = daoConfigMap.get(FreemCodeLDao.class).clone();
        freemCodeLDaoConfig.initIdentityScope(type);

        diagnoicReportLDaoConfig = daoConfigMap.get(DiagnoicReportLDao.class).clone();
        diagnoicReportLDaoConfig.initIdentityScope(type);

        diagnoicpidLDaoConfig = daoConfigMap.get(DiagnoicpidLDao.class).clone();
        diagnoicpidLDaoConfig.initIdentityScope(type);

        diaRecordLDaoConfig = daoConfigMap.get(DiaRecordLDao.class).clone();
        diaRecordLDaoConfig.initIdentityScope(type);

        pidLDaoConfig = daoConfigMap.get(PidLDao.class).clone();
        pidLDaoConfig.initIdentityScope(type);

        helpMessageLDaoConfig = daoConfigMap.get(HelpMessageLDao.class).clone();
        helpMessageLDaoConfig.initIdentityScope(type);

        // Every config is complete before any DAO is built, because a DAO takes its identity scope
        // from its config when constructed.
        saveLDao = new SaveLDao(saveLDaoConfig, this);
        vehicleLDao = new VehicleLDao(vehicleLDaoConfig, this);
        tripLDao = new TripLDao(tripLDaoConfig, this);
        dasLDao = new DasLDao(dasLDaoConfig, this);
        defaltLDao = new DefaltLDao(defaltLDaoConfig, this);
        pageLDao = new PageLDao(pageLDaoConfig, this);
        performanceLDao = new PerformanceLDao(performanceLDaoConfig, this);
        screenShortLDao = new ScreenShortLDao(screenShortLDaoConfig, this);
        freemCodeLDao = new FreemCodeLDao(freemCodeLDaoConfig, this);
        diagnoicReportLDao = new DiagnoicReportLDao(diagnoicReportLDaoConfig, this);
        diagnoicpidLDao = new DiagnoicpidLDao(diagnoicpidLDaoConfig, this);
        diaRecordLDao = new DiaRecordLDao(diaRecordLDaoConfig, this);
        pidLDao = new PidLDao(pidLDaoConfig, this);
        helpMessageLDao = new HelpMessageLDao(helpMessageLDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic calls such as
        // insert(entity) find the right DAO; an entity left out would make those calls fail for
        // it.
        registerDao(SaveL.class, saveLDao);
        registerDao(VehicleL.class, vehicleLDao);
        registerDao(TripL.class, tripLDao);
        registerDao(DasL.class, dasLDao);
        registerDao(DefaltL.class, defaltLDao);
        registerDao(PageL.class, pageLDao);
        registerDao(PerformanceL.class, performanceLDao);
        registerDao(ScreenShortL.class, screenShortLDao);
        registerDao(FreemCodeL.class, freemCodeLDao);
        registerDao(DiagnoicReportL.class, diagnoicReportLDao);
        registerDao(DiagnoicpidL.class, diagnoicpidLDao);
        registerDao(DiaRecordL.class, diaRecordLDao);
        registerDao(PidL.class, pidLDao);
        registerDao(HelpMessageL.class, helpMessageLDao);
    }

    public SaveLDao getSaveLDao() {
        return saveLDao;
    }

    public VehicleLDao getVehicleLDao() {
        return vehicleLDao;
    }

    public TripLDao getTripLDao() {
        return tripLDao;
    }

    public DasLDao getDasLDao() {
        return dasLDao;
    }

    public DefaltLDao getDefaltLDao() {
        return defaltLDao;
    }

    public PageLDao getPageLDao() {
        return pageLDao;
    }

    public PerformanceLDao getPerformanceLDao() {
        return performanceLDao;
    }

    public ScreenShortLDao getScreenShortLDao() {
        return screenShortLDao;
    }

    public FreemCodeLDao getFreemCodeLDao() {
        return freemCodeLDao;
    }

    public DiagnoicReportLDao getDiagnoicReportLDao() {
        return diagnoicReportLDao;
    }

    public DiagnoicpidLDao getDiagnoicpidLDao() {
        return diagnoicpidLDao;
    }

    public DiaRecordLDao getDiaRecordLDao() {
        return diaRecordLDao;
    }

    /**
     * DaoMaster's seed inserts the PID catalogue through this DAO and then queries each gauge's
     * PID again in the same session.
     */
    public PidLDao getPidLDao() {
        return pidLDao;
    }

    /**
     * A new entity needs a config field, a DAO field, its clone and build steps, a registerDao
     * line and a getter here, plus its table and registration in DaoMaster.
     */
    public HelpMessageLDao getHelpMessageLDao() {
        return helpMessageLDao;
    }
}
