/*
 * Adds two vehicles with empty VINs, deletes the first listed one, and points save record 1 at
 * vehicle position 1. It then builds one report whose only mode 9 data is a single calibration id.
 * Opening that report in DiagnoicReportDetail must show the Blue car's name, the unknown string in
 * place of the empty VIN, and one mode 9 row.
 */
package telmeno.ui.diagnoic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.garnemex.bd310.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.logic.ConnectHelper;
import telmeno.widget.ListViewLinearLayout;
import com.telmeno.dal.CommonBean;

/** What the report screen shows of the stored vehicle and VIN. */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailRulesTest {

    @Test
    public void namesTheReportsOwnVehicleAndAnEmptyVinAsUnknown() {
        // After the first vehicle is deleted, the current one (position 1) has id 2.
        VehicleTool vehicles = VehicleTool.getOutInstance();
        vehicles.insert(new VehicleL().setName("Old car").setVin(""));
        vehicles.insert(new VehicleL().setName("Blue car").setVin(""));
        vehicles.deleteOne(vehicles.quellAll().get(0));
        SaveL save = SaveTool.getOutInstance().getById(1L);
        // The change counts only once it is written back with upDateById, before the report is
        // built.
        save.setVehicleNum(1L);
        SaveTool.getOutInstance().upDateById(save);

        ArrayList<SelectItem> none = new ArrayList<>();
        // Every list is empty except the one holding "CAL-1", and the VIN argument is the empty
        // string.
        ConnectHelper.buildReport(0, "DTC", "02", "MIL", new ArrayList<CommonBean.SinceDTCsData>(), new ArrayList<CommonBean.SinceDTCsData>(),
                none, none, none, none, new ArrayList<BeanMonitorsOTwo>(), new ArrayList<BeanMonitorsOTwo>(),
                "", new ArrayList<>(Arrays.asList("CAL-1")), new ArrayList<String>(), none, null, true, true, true, true, true);

        // The report id passed is 1, the first report stored in this run.
        DiagnoicReportDetail detail = Robolectric.buildActivity(DiagnoicReportDetail.class, new Intent().putExtra("position", 1L)).setup().get();
        assertEquals(detail.getString(R.string.cainamereport) + "Blue car", text(detail, R.id.tvdiareportname));
        // An empty VIN prints as the carvinreport prefix followed by the unknow string.
        assertEquals(detail.getString(R.string.carvinreport) + detail.getString(R.string.unknow), text(detail, R.id.tvdiareportvin));
        // Mode 9 lists the one calibration id and no empty VIN row.
        assertEquals(1, ((ListViewLinearLayout) detail.findViewById(R.id.lv_reportmode_modenine)).getChildCount());
    }

    /**
     * Reads a view's text. The id must resolve to a TextView, or the cast throws.
     */
    private static String text(DiagnoicReportDetail screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
