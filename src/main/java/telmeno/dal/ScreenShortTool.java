/*
 * Single shared helper for ScreenShortL rows that finds them by time, updates max and timeShow for
 * a time, inserts, lists in id order and deletes, using the ScreenShortLDao from the application's
 * DAO session.
 */
package telmeno.dal;

import java.util.List;

import telmeno.MainApplication;

/**
 * Saved screenshots; a record is found by its time key.
 */
public class ScreenShortTool {
    private static final ScreenShortTool instance = new ScreenShortTool();

    public static ScreenShortTool getOutInstance() {
        return instance;
    }

    private ScreenShortLDao dao() {
        return MainApplication.getDaoSession().getScreenShortLDao();
    }

    /** True when a record with this time key exists. */
    public boolean saveTime(String time) {
        return dao().queryBuilder().where(ScreenShortLDao.Properties.time.eq(time)).count() > 0;
    }

    public ScreenShortL getLByTime(String time) {
        // limit(1) keeps unique() from failing when several rows share the time; with no match the
        // result is null.
        return dao().queryBuilder().where(ScreenShortLDao.Properties.time.eq(time)).limit(1).unique();
    }

    public void upDateMaxByTime(int max, String time, String timeShow) {
        // Every row with that time is updated; with no match nothing happens.
        for (ScreenShortL l : dao().queryBuilder().where(ScreenShortLDao.Properties.time.eq(time)).list()) {
            l.setMax(max);
            l.setTimeShow(timeShow);
            dao().update(l);
        }
    }

    public void insertBean(ScreenShortL screenShortL) {
        dao().insert(screenShortL);
    }

    public List<ScreenShortL> querryAll() {
        return dao().queryBuilder().orderAsc(ScreenShortLDao.Properties.id).list();
    }

    public void delete(ScreenShortL screenShortL) {
        dao().delete(screenShortL);
    }
}
