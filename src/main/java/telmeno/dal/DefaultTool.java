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
}
