package telmeno.dal;

import telmeno.MainApplication;

/**
 * The PID catalogue: by catalogue id (ids 1 to 12 are the default PID list) or by PID number.
 * A PID that is not in the catalogue gives null names and units and a gauge range of 0 to 0.
 */
public class PidTool {
    private static final PidTool instance = new PidTool();

    public static PidTool getOutInstance() {
        return instance;
    }

    private PidLDao dao() {
        return MainApplication.getDaoSession().getPidLDao();
    }

    private PidL byPid(int pid) {
        return dao().queryBuilder().where(PidLDao.Properties.pid.eq(pid)).limit(1).unique();
    }

    public Integer getpPidById(long id) {
        return dao().load(id).getPid();
    }

    public String getShortNameByPid(int pid) {
        PidL pidL = byPid(pid);
        return pidL == null ? null : pidL.getShortName();
    }

    public String getLongNameByPid(int pid) {
        PidL pidL = byPid(pid);
        return pidL == null ? null : pidL.getLongName();
    }

    public String getUnitsByPid(int pid) {
        PidL pidL = byPid(pid);
        return pidL == null ? null : pidL.getUnits();
    }

    /** Default lower end of a gauge for this PID. */
    public int getMinByPid(int pid) {
        PidL pidL = byPid(pid);
        return pidL == null ? 0 : pidL.getMin();
    }

    /** Default upper end of a gauge for this PID. */
    public int getMaxByPid(int pid) {
        PidL pidL = byPid(pid);
        return pidL == null ? 0 : pidL.getMax();
    }
}
