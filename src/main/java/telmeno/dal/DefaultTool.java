package telmeno.dal;

import java.util.List;

import telmeno.MainApplication;

/**
 * The default gauge looks (one row per gauge and style).
 */
public class DefaultTool {
    private static final DefaultTool instance = new DefaultTool();

    public static DefaultTool getOutInstance() {
        return instance;
    }

    public List<DefaltL> queryAll() {
        DefaltLDao dao = MainApplication.getDaoSession().getDefaltLDao();
        return dao.queryBuilder().orderAsc(DefaltLDao.Properties.id).list();
    }

    /** Stores a look for a gauge and style that had none yet (styles 3 and 4 start without one). */
    public void insertBean(DefaltL defaltL) {
        MainApplication.getDaoSession().getDefaltLDao().insert(defaltL);
    }

    public void upDate(DefaltL defaltL) {
        MainApplication.getDaoSession().getDefaltLDao().update(defaltL);
    }
}
