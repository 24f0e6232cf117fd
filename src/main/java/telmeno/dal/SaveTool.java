/*
 * Single shared accessor that loads a SaveL by primary key and writes a changed one back, fetching
 * SaveLDao from the application's DAO session on each call.
 */
package telmeno.dal;

import telmeno.MainApplication;

/**
 * The settings row (always id 1).
 */
public class SaveTool {
    private static final SaveTool instance = new SaveTool();

    public static SaveTool getOutInstance() {
        return instance;
    }

    private SaveLDao dao() {
        return MainApplication.getDaoSession().getSaveLDao();
    }

    public SaveL getById(Long id) {
        return dao().load(id);
    }

    public void upDateById(SaveL saveL) {
        dao().update(saveL);
    }
}
