/*
 * Wraps the TripL DAO of the application's shared DaoSession behind one shared instance. Each
 * method looks the DAO up again through MainApplication and hands a single insert, delete or
 * id-ordered query straight to it, so the class keeps no state of its own.
 */
package telmeno.dal;

import java.util.List;

import telmeno.MainApplication;

/**
 * Finished trips, oldest first.
 */
public class TripTool {
    private static final TripTool instance = new TripTool();

    public static TripTool getOutInstance() {
        return instance;
    }

    private TripLDao dao() {
        return MainApplication.getDaoSession().getTripLDao();
    }

    public List<TripL> quarryAll() {
        return dao().queryBuilder().orderAsc(TripLDao.Properties.id).list();
    }

    public void insertBean(TripL tripL) {
        dao().insert(tripL);
    }

    public void deleteOne(TripL tripL) {
        dao().delete(tripL);
    }

    public void deleteById(Long id) {
        dao().deleteByKey(id);
    }

    public void deleteByStartTime(long startTime) {
        // Every row whose startTime equals the argument is removed in one transaction, whether
        // that is none, one or several rows with the same start time.
        dao().deleteInTx(dao().queryBuilder().where(TripLDao.Properties.startTime.eq(startTime)).list());
    }
}
