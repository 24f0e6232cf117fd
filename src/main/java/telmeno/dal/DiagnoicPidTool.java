package telmeno.dal;

import java.util.List;

import telmeno.MainApplication;

/**
 * The PIDs the user added to the live data list, in the order they were added.
 */
public class DiagnoicPidTool {
    private static final DiagnoicPidTool instance = new DiagnoicPidTool();

    public static DiagnoicPidTool getOutInstance() {
        return instance;
    }

    private DiagnoicpidLDao dao() {
        return MainApplication.getDaoSession().getDiagnoicpidLDao();
    }

    public List<DiagnoicpidL> querryAll() {
        return dao().queryBuilder().orderAsc(DiagnoicpidLDao.Properties.id).list();
    }

    public void deleteById(Long id) {
        dao().deleteByKey(id);
    }
}
