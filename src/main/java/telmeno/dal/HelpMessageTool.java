package telmeno.dal;

import java.util.List;

import telmeno.MainApplication;

/**
 * Help messages; the home screen shows how many are unread.
 */
public class HelpMessageTool {
    private static final HelpMessageTool instance = new HelpMessageTool();

    public static HelpMessageTool getOutInstance() {
        return instance;
    }

    public int querryUnReadNum() {
        HelpMessageLDao dao = MainApplication.getDaoSession().getHelpMessageLDao();
        return (int) dao.queryBuilder().where(HelpMessageLDao.Properties.read.eq(false)).count();
    }

    /** Every message, newest (highest id) first; the help centre lists them. */
    public List<HelpMessageL> quellAll() {
        HelpMessageLDao dao = MainApplication.getDaoSession().getHelpMessageLDao();
        return dao.queryBuilder().orderDesc(HelpMessageLDao.Properties.id).list();
    }

    /** Saves one message (its read flag). */
    public void updata(HelpMessageL message) {
        MainApplication.getDaoSession().getHelpMessageLDao().update(message);
    }
}
