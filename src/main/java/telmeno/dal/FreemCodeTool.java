/*
 * Single shared entry point for saved freeze frame rows: each method obtains FreemCodeLDao from
 * the application's DaoSession at call time and performs one load, list or delete through it.
 */
package telmeno.dal;

import java.util.List;

import telmeno.MainApplication;

/**
 * Saved freeze frames, oldest first.
 */
public class FreemCodeTool {
    private static final FreemCodeTool instance = new FreemCodeTool();

    public static FreemCodeTool getOutInstance() {
        return instance;
    }

    private FreemCodeLDao dao() {
        return MainApplication.getDaoSession().getFreemCodeLDao();
    }

    public List<FreemCodeL> querryAll() {
        return dao().queryBuilder().orderAsc(FreemCodeLDao.Properties.id).list();
    }

    public FreemCodeL getById(Long id) {
        return dao().load(id);
    }

    public void deleteOne(FreemCodeL freemCodeL) {
        dao().delete(freemCodeL);
    }

    public void deleteById(Long id) {
        dao().deleteByKey(id);
    }

    public void deletaByTime(String time) {
        // Selects all rows with an equal time string and removes them together in one transaction.
        dao().deleteInTx(dao().queryBuilder().where(FreemCodeLDao.Properties.time.eq(time)).list());
    }
}
