/*
 * Seeds two records of each kind directly through ConnectHelper's build methods, with no linked
 * vehicle. checkHistory then runs the same sequence on each history list: open a row, delete one
 * marked row, delete all. The Count callback lets that shared routine read the size of whichever
 * table backs the list, so every step checks both the stored count and the adapter count.
 */
package telmeno.ui.diagnoic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.garnemex.bd310.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.DiaRecordTool;
import telmeno.dal.DiagnoicReportTool;
import telmeno.dal.FreemCodeTool;
import telmeno.dal.SelectItem;
import telmeno.logic.ConnectHelper;
import telmeno.ui.MainFregmentReplaceActivity;

/**
 * The three history lists that MainFregmentReplaceActivity hosts (intentKey 2 codes, 3 freeze
 * frames, 4 reports): a row opens its record, a marked row is deleted, then all are deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryListsTest {

    @Test
    public void historyListsOpenDeleteOneAndDeleteAll() {
        ArrayList<SelectItem> codes = new ArrayList<>(Arrays.asList(new SelectItem("P0301", "Cylinder 1 Misfire Detected", 1)));
        ArrayList<SelectItem> none = new ArrayList<>();
        // Two trouble-code records. The calls differ only in their third list.
        ConnectHelper.buildTroubleReport(codes, none, none);
        ConnectHelper.buildTroubleReport(codes, none, codes);
        checkHistory(2, R.id.diagnoic_coderecord_lv, R.id.diagnoic_coderecord_other, R.id.diagnoic_coderecord_redeleteone,
                R.id.diagnoic_coderecord_redeleteall, DiagnoicRecordDetailActivity.class, new Count() {
                    public int get() { return DiaRecordTool.getOutInstance().querryAll().size(); }
                });

        ArrayList<SelectItem> frames = new ArrayList<>(Arrays.asList(new SelectItem("Engine RPM", "2150", 17)));
        ConnectHelper.buildFreezeReport(frames);
        // Freeze frames and reports are deleted by their time text, so two must not share a second.
        sleep(1100);
        ConnectHelper.buildFreezeReport(frames);
        checkHistory(3, R.id.lvfreemcoderecord, R.id.iv_fidreportitem_other, R.id.re_diareportitem_left,
                R.id.re_diareportitem_right, FreemcodeRecordDetailActivity.class, new Count() {
                    public int get() { return FreemCodeTool.getOutInstance().querryAll().size(); }
                });

        // Two full reports, each followed by a pause of more than a second for the same reason as
        // the freeze frames.
        for (int i = 0; i < 2; i++) {
            ConnectHelper.buildReport(0, "DTC", "02", "MIL", new ArrayList<com.telmeno.dal.CommonBean.SinceDTCsData>(),
                    new ArrayList<com.telmeno.dal.CommonBean.SinceDTCsData>(), codes, none, none, frames,
                    new ArrayList<BeanMonitorsOTwo>(), new ArrayList<BeanMonitorsOTwo>(), "", new ArrayList<String>(),
                    new ArrayList<String>(), frames, null, true, true, true, true, true);
            sleep(1100);
        }
        checkHistory(4, R.id.diagnoic_coderecord_lv, R.id.diagnoic_coderecord_other, R.id.diagnoic_coderecord_redeleteone,
                R.id.diagnoic_coderecord_redeleteall, DiagnoicReportDetail.class, new Count() {
                    public int get() { return DiagnoicReportTool.getOutInstance().querryAll().size(); }
                });
    }

    interface Count {
        int get();
    }

    /**
     * Every block above stores two records, so each list must start with exactly two rows. Row 0
     * must send position 2, the id of the later record when ids start at 1, so the newest record
     * is listed first.
     */
    private void checkHistory(int key, int listId, int editId, int deleteOneId, int deleteAllId, Class<?> detail, Count count) {
        Activity host = Robolectric.buildActivity(MainFregmentReplaceActivity.class, new Intent().putExtra("intentKey", key)).setup().get();
        // Idling the main looper runs the posted work that fills the adapter before the first
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) host.findViewById(listId);
        assertEquals(2, list.getAdapter().getCount());

        // A plain click on row 0 opens the detail activity passed in.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(detail.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getLongExtra("position", 0));

        // The edit control puts the list into marking mode, so the click on row 1 marks that row
        // instead of opening it.
        host.findViewById(editId).performClick();
        list.performItemClick(null, 1, 1);
        host.findViewById(deleteOneId).performClick();
        // Deletes go through a confirmation dialog, and only its OK button commits them.
        clickOk(ShadowDialog.getLatestDialog());
        assertEquals(1, count.get());
        assertEquals(1, list.getAdapter().getCount());

        // Delete-all is pressed while still in marking mode. After OK, both the table and the
        // adapter must be empty.
        host.findViewById(deleteAllId).performClick();
        clickOk(ShadowDialog.getLatestDialog());
        assertEquals(0, count.get());
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Every list's confirmation uses the same OK button id.
     */
    private static void clickOk(Dialog dialog) {
        dialog.findViewById(R.id.toast_dialog_btnok).performClick();
    }

    /**
     * Wraps the checked InterruptedException, so the test method needs no throws clause.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
