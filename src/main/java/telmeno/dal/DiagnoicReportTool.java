/*
 * Single shared access point for saved diagnostic report rows: each method fetches
 * DiagnoicReportLDao from the application's DaoSession at call time and runs one greenDAO read or
 * delete through it, so no DAO reference is kept between calls.
 */
package telmeno.dal;

import java.util.List;

import telmeno.MainApplication;

/**
 * Saved full diagnostic reports, oldest first.
 */
public class DiagnoicReportTool {
    private static final DiagnoicReportTool instance = new DiagnoicReportTool();

    public static DiagnoicReportTool getOutInstance() {
        return instance;
    }

    private DiagnoicReportLDao dao() {
        return MainApplication.getDaoSession().getDiagnoicReportLDao();
    }

    public List<DiagnoicReportL> querryAll() {
        return dao().queryBuilder().orderAsc(DiagnoicReportLDao.Properties.id).list();
    }

    public DiagnoicReportL getById(Long id) {
        return dao().load(id);
    }

    public void deleteOne(DiagnoicReportL diagnoicReportL) {
        dao().delete(diagnoicReportL);
    }

    public void deletaByTime(String time) {
        // Loads every row whose time equals the argument, then deletes that list in one
        // transaction; if nothing matches, nothing is deleted.
        dao().deleteInTx(dao().queryBuilder().where(DiagnoicReportLDao.Properties.time.eq(time)).list());
    }

    public void deletaById(Long id) {
        dao().deleteByKey(id);
    }
}
