package telmeno.dal;

import java.util.List;

import telmeno.MainApplication;

/**
 * The user's vehicles. quellAll() keeps insertion order (id ascending): SaveL.vehicleNum is a
 * position in that list.
 */
public class VehicleTool {
    private static final VehicleTool instance = new VehicleTool();

    public static VehicleTool getOutInstance() {
        return instance;
    }

    private VehicleLDao dao() {
        return MainApplication.getDaoSession().getVehicleLDao();
    }

    public List<VehicleL> quellAll() {
        return dao().queryBuilder().orderAsc(VehicleLDao.Properties.id).list();
    }

    public void insert(VehicleL vehicleL) {
        dao().insert(vehicleL);
    }

    public void updata(VehicleL vehicleL) {
        dao().update(vehicleL);
    }

    public void deleteOne(VehicleL vehicleL) {
        dao().delete(vehicleL);
    }

    /** True when a vehicle with this name exists. */
    public boolean isSaveSameName(String name) {
        return dao().queryBuilder().where(VehicleLDao.Properties.name.eq(name)).count() > 0;
    }
}
