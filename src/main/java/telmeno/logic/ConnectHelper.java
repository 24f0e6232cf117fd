package telmeno.logic;

import android.content.Context;

import com.telmeno.dal.CommonBean;
import com.telmeno.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import telmeno.MainApplication;
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.DiaRecordL;
import telmeno.dal.DiagnoicReportL;
import telmeno.dal.FreemCodeL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;

/**
 * Glue between device replies and the stored vehicle.
 */
public class ConnectHelper {

    private Context context;

    /**
     * Binds this helper to the screen that created it (the home screen).
     */
    public void attach(Context context) {
        this.context = context;
    }

    /**
     * Replaces the current vehicle's allowed PIDs with the PID numbers of a reply, in reply order.
     * The current vehicle is found as everywhere else: row 1 of SaveTool holds vehicleNum, a
     * 1-based position in VehicleTool.quellAll(). Nothing is saved when no vehicle is selected or
     * the reply carried no PID list (a not-ready reply such as {"status":307}).
     */
    public static void saveAllowPids(List<CommonBean.Pids> pids) {
        if (pids == null) {
            return;
        }
        Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        List<VehicleL> vehicles = VehicleTool.getOutInstance().quellAll();
        if (vehicleNum < 1 || vehicleNum > vehicles.size()) {
            return;
        }
        List<Integer> allowPids = new ArrayList<>();
        for (CommonBean.Pids pid : pids) {
            allowPids.add(pid.getPid());
        }
        VehicleL vehicle = vehicles.get((int) (vehicleNum - 1));
        vehicle.setAllowPids(allowPids);
        VehicleTool.getOutInstance().updata(vehicle);
    }

    /**
     * Stores a full read of the trouble codes (current, pending, permanent: title = code, show =
     * definition) as a record of the current vehicle, for the code history.
     */
    public static void buildTroubleReport(ArrayList<SelectItem> current, ArrayList<SelectItem> pending, ArrayList<SelectItem> permanent) {
        DiaRecordL record = new DiaRecordL(null, now(), VehicleConnectManager.getInstance().getVehicleId(),
                titles(current), shows(current), titles(pending), shows(pending), titles(permanent), shows(permanent));
        MainApplication.getDaoSession().getDiaRecordLDao().insert(record);
    }

    /**
     * Stores a freeze frame (title = name, show = value, item = PID) as a record of the current
     * vehicle, for the freeze-frame history.
     */
    public static void buildFreezeReport(ArrayList<SelectItem> frames) {
        FreemCodeL record = new FreemCodeL(null, now(), VehicleConnectManager.getInstance().getVehicleId(),
                titles(frames), shows(frames), items(frames));
        MainApplication.getDaoSession().getFreemCodeLDao().insert(record);
    }

    /**
     * Stores a full diagnostic report of the current vehicle. A section whose step gave no data
     * (its flag false, or nothing found) is stored as null, which the report screen shows as "no
     * data". Readiness states are stored as "01" not supported, "02" complete, "03" not complete;
     * a monitor test as "true" when it passed.
     *
     * @param milCode     "01" when the MIL is on
     * @param mode9Ok     whether mode 9 is supported
     * @param oTwoOk      whether the O2 sensor test gave results
     */
    public static void buildReport(int dtcCount, String dtcName, String milCode, String milName,
                                   ArrayList<CommonBean.SinceDTCsData> since, ArrayList<CommonBean.SinceDTCsData> cycle,
                                   ArrayList<SelectItem> current, ArrayList<SelectItem> pending, ArrayList<SelectItem> permanent,
                                   ArrayList<SelectItem> freeze, ArrayList<BeanMonitorsOTwo> oTwo, ArrayList<BeanMonitorsOTwo> modeSix,
                                   String vin, ArrayList<String> cids, ArrayList<String> cvns, ArrayList<SelectItem> pids,
                                   Context context, boolean readinessOk, boolean freezeOk, boolean modeSixOk,
                                   boolean mode9Ok, boolean oTwoOk) {
        DiagnoicReportL report = new DiagnoicReportL();
        report.setTime(now());
        report.setVehicleNum(VehicleConnectManager.getInstance().getVehicleId());
        report.setReadyTop(dtcName);
        report.setReadyTopRight("" + dtcCount);
        report.setReadyBottom(milName);
        report.setReadyBottomRight(milCode.equals("01") ? "ON" : "OFF");
        if (readinessOk) {
            report.setReadydtcmin(states(since));
            report.setReadydtcmax(names(since));
            report.setReadydrivingmin(states(cycle));
            report.setReadydrivingmax(names(cycle));
        }
        report.setCodeOneOne(titles(current));
        report.setCodeOneTwo(shows(current));
        report.setCodeTwoOne(titles(pending));
        report.setCodeTwoTwo(shows(pending));
        report.setCodeThreeOne(titles(permanent));
        report.setCodeThreeTwo(shows(permanent));
        if (freezeOk && freeze.size() > 0) {
            report.setFreezeName(titles(freeze));
            report.setFreezeData(shows(freeze));
            report.setFreezePids(items(freeze));
        }
        if (oTwoOk && oTwo.size() > 0) {
            report.setoTwoContent(new ArrayList<String>());
            report.setoTwoDetail(new ArrayList<String>());
            report.setoTwoMinn(new ArrayList<String>());
            report.setoTwoMin(new ArrayList<String>());
            report.setoTwoMax(new ArrayList<String>());
            report.setoTwoUnits(new ArrayList<String>());
            report.setoTwoIsture(new ArrayList<String>());
            for (BeanMonitorsOTwo test : oTwo) {
                report.getoTwoContent().add(test.getContent());
                report.getoTwoDetail().add(test.getDetail());
                report.getoTwoMinn().add(test.getMinn());
                report.getoTwoMin().add(test.getMin());
                report.getoTwoMax().add(test.getMax());
                report.getoTwoUnits().add(test.getUnits());
                report.getoTwoIsture().add("" + (test.getResult() == 0));
            }
        }
        if (modeSixOk && modeSix.size() > 0) {
            report.setSixContent(new ArrayList<String>());
            report.setSixDetail(new ArrayList<String>());
            report.setSixMinn(new ArrayList<String>());
            report.setSixMin(new ArrayList<String>());
            report.setSixMax(new ArrayList<String>());
            report.setSixUnits(new ArrayList<String>());
            report.setSixIsture(new ArrayList<String>());
            for (BeanMonitorsOTwo test : modeSix) {
                report.getSixContent().add(test.getContent());
                report.getSixDetail().add(test.getDetail());
                report.getSixMinn().add(test.getMinn());
                report.getSixMin().add(test.getMin());
                report.getSixMax().add(test.getMax());
                report.getSixUnits().add(test.getUnits());
                report.getSixIsture().add("" + (test.getResult() == 0));
            }
        }
        if (mode9Ok) {
            report.setNineV(vin);
            report.setNineCid(new ArrayList<>(cids));
            report.setNineCvn(new ArrayList<>(cvns));
        }
        if (pids.size() > 0) {
            report.setPidName(titles(pids));
            report.setPidData(shows(pids));
            report.setPidPids(items(pids));
        }
        MainApplication.getDaoSession().getDiagnoicReportLDao().insert(report);
    }

    private static String now() {
        return DateFormatter.formatDateTime(System.currentTimeMillis());
    }

    private static List<String> titles(List<SelectItem> items) {
        List<String> list = new ArrayList<>();
        for (SelectItem item : items) {
            list.add(item.getTitle());
        }
        return list;
    }

    private static List<String> shows(List<SelectItem> items) {
        List<String> list = new ArrayList<>();
        for (SelectItem item : items) {
            list.add(item.getShow());
        }
        return list;
    }

    private static List<Integer> items(List<SelectItem> items) {
        List<Integer> list = new ArrayList<>();
        for (SelectItem item : items) {
            list.add(item.getItem());
        }
        return list;
    }

    private static List<String> names(List<CommonBean.SinceDTCsData> data) {
        List<String> list = new ArrayList<>();
        for (CommonBean.SinceDTCsData monitor : data) {
            list.add(monitor.getName());
        }
        return list;
    }

    private static List<String> states(List<CommonBean.SinceDTCsData> data) {
        List<String> list = new ArrayList<>();
        for (CommonBean.SinceDTCsData monitor : data) {
            list.add(monitor.getStatus() == 1 ? "01" : monitor.getStatus() == 2 ? "02" : "03");
        }
        return list;
    }
}
