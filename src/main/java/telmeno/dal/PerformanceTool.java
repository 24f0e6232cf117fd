/*
 * Thin wrapper over PerformanceLDao: each call gets the DAO from the application's DaoSession,
 * then lists all results by ascending id, inserts one, or deletes one.
 */
package telmeno.dal;

import java.util.List;

import telmeno.MainApplication;

/**
 * Performance test results, oldest first.
 */
public class PerformanceTool {
    private static final PerformanceTool instance = new PerformanceTool();

    public static PerformanceTool getOutInstance() {
        return instance;
    }

    private PerformanceLDao dao() {
        return MainApplication.getDaoSession().getPerformanceLDao();
    }

    public List<PerformanceL> querryAll() {
        return dao().queryBuilder().orderAsc(PerformanceLDao.Properties.id).list();
    }

    public void insertBean(PerformanceL performanceL) {
        // insert always adds a row; a record whose id already exists fails on the primary key.
        dao().insert(performanceL);
    }

    public void deleteOne(PerformanceL performanceL) {
        dao().delete(performanceL);
    }
}
