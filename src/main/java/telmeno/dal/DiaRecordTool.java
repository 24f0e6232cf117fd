/*
 * Gives one shared, eagerly created access point to the DiaRecordL table. Each call fetches the
 * DiaRecordLDao from the application's DaoSession, then either lists all rows by ascending id,
 * loads one row by primary key, or deletes one entity.
 */
package telmeno.dal;

import java.util.List;

import telmeno.MainApplication;

/**
 * Saved trouble-code records, oldest first.
 */
public class DiaRecordTool {
    private static final DiaRecordTool instance = new DiaRecordTool();

    public static DiaRecordTool getOutInstance() {
        return instance;
    }

    private DiaRecordLDao dao() {
        return MainApplication.getDaoSession().getDiaRecordLDao();
    }

    public List<DiaRecordL> querryAll() {
        return dao().queryBuilder().orderAsc(DiaRecordLDao.Properties.id).list();
    }

    public DiaRecordL getById(Long id) {
        return dao().load(id);
    }

    public void deleteOne(DiaRecordL diaRecordL) {
        dao().delete(diaRecordL);
    }
}
