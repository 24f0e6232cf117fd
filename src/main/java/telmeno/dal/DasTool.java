/*
 * Gives the dashboard code access to DAS_L rows. It loads one gauge or all gauges of a page, and
 * it changes one field at a time by loading the row, setting the value and writing the whole row
 * back.
 */
package telmeno.dal;

import java.util.List;

import telmeno.MainApplication;

/**
 * The gauges of the dashboard pages. The single-value updates change the loaded (session-wide)
 * object and write it back, so a DasL a view keeps from getById shows the new value too.
 */
public class DasTool {
    /**
     * Created eagerly when the class loads; it holds no state of its own.
     */
    private static final DasTool instance = new DasTool();

    public static DasTool getOutInstance() {
        return instance;
    }

    /**
     * Fetched from MainApplication on every call, so the DaoSession must exist before any method
     * here runs.
     */
    private DasLDao dao() {
        return MainApplication.getDaoSession().getDasLDao();
    }

    public DasL getById(Long id) {
        // Returns null when no row has this id.
        return dao().load(id);
    }

    public List<DasL> queryByPageId(int pageId) {
        // The int page id is compared with the PAGE_ID column. Rows whose PAGE_ID is NULL never
        // match, and no match gives an empty list.
        return dao().queryBuilder().where(DasLDao.Properties.pageId.eq(pageId))
                .orderAsc(DasLDao.Properties.id).list();
    }

    public void upDate(DasL dasL) {
        dao().update(dasL);
    }

    public void upDateLeftById(Long id, float left) {
        // The id must name an existing row. Otherwise getById returns null and the setter throws
        // NullPointerException before anything is written; the same holds for each upDate method
        // below that takes an id.
        DasL dasL = getById(id);
        dasL.setLeft(left);
        upDate(dasL);
    }

    public void upDateTopById(Long id, float top) {
        DasL dasL = getById(id);
        dasL.setTop(top);
        upDate(dasL);
    }

    public void upDateWidthById(Long id, int width) {
        DasL dasL = getById(id);
        dasL.setWidth(width);
        upDate(dasL);
    }

    public void upDateMulById(Long id, int mulThousand) {
        DasL dasL = getById(id);
        dasL.setMulThousand(mulThousand);
        upDate(dasL);
    }

    /** Number of decimals shown. */
    public void upDateNumById(Long id, int floatNumaber) {
        DasL dasL = getById(id);
        dasL.setFloatNumaber(floatNumaber);
        upDate(dasL);
    }

    public void upDateMinByiD(Long id, int valueMin) {
        DasL dasL = getById(id);
        dasL.setValueMin(valueMin);
        upDate(dasL);
    }

    public void upDateMaxByiD(Long id, int valueMax) {
        DasL dasL = getById(id);
        dasL.setValueMax(valueMax);
        upDate(dasL);
    }

    public void upDateStyleById(Long id, int style) {
        DasL dasL = getById(id);
        dasL.setStyle(style);
        upDate(dasL);
    }

    public void upDateRemoveByiD(Long id, boolean removeDisplay) {
        DasL dasL = getById(id);
        dasL.setRemoveDisplay(removeDisplay);
        upDate(dasL);
    }

    public void upDatePidById(Long id, int pid) {
        DasL dasL = getById(id);
        dasL.setPid(pid);
        upDate(dasL);
    }
}
