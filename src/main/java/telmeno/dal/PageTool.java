package telmeno.dal;

import java.util.List;

import telmeno.MainApplication;

/**
 * The dashboard pages, in page order (id ascending): screens address a page by its position.
 */
public class PageTool {
    private static final PageTool instance = new PageTool();

    public static PageTool getOutInstance() {
        return instance;
    }

    public List<PageL> queryAll() {
        PageLDao dao = MainApplication.getDaoSession().getPageLDao();
        return dao.queryBuilder().orderAsc(PageLDao.Properties.id).list();
    }
}
