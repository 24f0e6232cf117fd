/*
 * Stores three performance records, two for the current vehicle and one for another vehicle id,
 * then opens the records activity and checks that only the current vehicle's two are listed, the
 * later date first. It then enters edit mode, checks the first row, deletes it through the
 * confirmation dialog, and checks that both the store and the list lose that one record.
 */
package telmeno.ui.performance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.garnemex.bd310.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import telmeno.dal.PerformanceL;
import telmeno.dal.PerformanceTool;
import telmeno.logic.VehicleConnectManager;

/** The records screen lists the current vehicle's results, newest first, and deletes the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceRecordsTest {

    /**
     * Builds a record in which only the type, date and vehicle vary; the other fields are fixed
     * sample values.
     */
    private static PerformanceL record(int type, long date, Long vehicle) {
        return new PerformanceL(null, type, date, 5000, 100, 3.2, 4200, 80.5f, 0, 100, 100, vehicle);
    }

    @Test
    public void listsThisVehiclesRecordsAndDeletesTheCheckedOne() {
        Long vehicle = VehicleConnectManager.getInstance().getVehicleId();
        PerformanceTool.getOutInstance().insertBean(record(0, 1000L, vehicle));
        PerformanceTool.getOutInstance().insertBean(record(1, 2000L, vehicle));
        // Adding 7 gives a different vehicle id, so this record must not be listed.
        PerformanceTool.getOutInstance().insertBean(record(2, 3000L, vehicle + 7));

        ActivityController<PerformanceRecordsActivity> controller =
                Robolectric.buildActivity(PerformanceRecordsActivity.class).setup();
        PerformanceRecordsActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.performance_records_list);
        assertEquals(2, list.getAdapter().getCount());
        // Date 2000 is later than 1000, so the type 1 record comes first.
        assertEquals(1, ((PerformanceL) list.getAdapter().getItem(0)).getTestType());

        activity.findViewById(R.id.performance_records_edit).performClick();
        list.performItemClick(null, 0, 0);
        activity.findViewById(R.id.performance_records_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.toast_dialog_btnok).performClick();
        // Idles the main looper so that any work queued by the OK click has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        List<PerformanceL> left = PerformanceTool.getOutInstance().querryAll();
        // Three stored minus one deleted leaves two: the other vehicle's record and the type 0
        // record.
        assertEquals(2, left.size());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, ((PerformanceL) list.getAdapter().getItem(0)).getTestType());
        controller.pause().stop().destroy();
    }
}
