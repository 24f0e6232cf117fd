package telmeno.dal;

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

    /** Saves a thread the help centre lists, known or new (its id and read flag). */
    public void save(HelpMessageL message) {
        MainApplication.getDaoSession().getHelpMessageLDao().insertOrReplace(message);
    }

    /** Saves one message (its read flag). */
    public void updata(HelpMessageL message) {
        MainApplication.getDaoSession().getHelpMessageLDao().update(message);
    }
}
