/*
 * Runs the report tab end to end against a LinkedVehicle from the default profile. The run is
 * started from the state icon, and the test waits for the completed text, then checks the single
 * stored DiagnoicReportL field by field. It then follows the tab's menu into
 * MainFregmentReplaceActivity with intentKey 4, opens the report from its history row in
 * DiagnoicReportDetail, and shares it as an image. Each hop feeds the Intent that Robolectric
 * recorded as started into the next buildActivity, so the test chains the screens by hand.
 */
package telmeno.ui.diagnoic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.bd310.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Arrays;

import telmeno.dal.DiagnoicReportL;
import telmeno.dal.DiagnoicReportTool;
import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.LinkedVehicle;
import telmeno.ui.MainFregmentReplaceActivity;
import telmeno.widget.ListViewLinearLayout;

/**
 * The report tab runs readiness, codes, freeze frame, PIDs, O2, mode 6 and mode 9 in turn, stores
 * the report, which then opens from the report history and shares as an image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class FullReportTest {
    private LinkedVehicle car;

    @After
    public void dropTheLink() throws Exception {
        car.close();
    }

    @Test
    public void runsStoresOpensAndSharesTheReport() throws Exception {
        car = new LinkedVehicle("/profiles/default.json");
        final DiagnosticsActivity screen = Robolectric.buildActivity(DiagnosticsActivity.class).setup().get();
        final ListView troubleList = (ListView) screen.findViewById(R.id.diagnoic_trouble_lvshow);
        // The trouble-code adapter appearing marks the screen's first read as finished before
        // another tab is chosen.
        LinkedVehicle.until(() -> troubleList.getAdapter() != null);

        screen.findViewById(R.id.diagnoic_main_rebottomreport).performClick();
        // Tapping the state icon starts the run. The state text turning into the completed string
        // is the only completion signal the test waits on.
        screen.findViewById(R.id.iv_diareport_state_show).performClick();
        final TextView state = (TextView) screen.findViewById(R.id.tv_diareport_state);
        LinkedVehicle.until(() -> screen.getString(R.string.diagnoiccomplete).equals(state.getText().toString()));

        // Exactly one row must be stored, so a single run writes one report.
        assertEquals(1, DiagnoicReportTool.getOutInstance().querryAll().size());
        DiagnoicReportL report = DiagnoicReportTool.getOutInstance().querryAll().get(0);
        assertEquals("ON", report.getReadyBottomRight());
        assertTrue(report.getReadydtcmin().size() > 0);
        assertEquals(Arrays.asList("P0301", "P0420"), report.getCodeOneOne());
        assertEquals(Arrays.asList(5, 6, 17, 18), report.getFreezePids());
        assertTrue(report.getPidPids().size() > 0);
        // Three O2 entries and the three mode 6 flags "true", "false", "true" are what this
        // profile yields.
        assertEquals(3, report.getoTwoContent().size());
        assertEquals(Arrays.asList("true", "false", "true"), report.getSixIsture());
        assertEquals("1HGCM82633A004352", report.getNineV());
        assertEquals(Arrays.asList("JMB*36761500", "SIM-TCM-0042"), report.getNineCid());
        assertEquals(Arrays.asList("1791BC82", "0A0B0C0D"), report.getNineCvn());

        // The tab's menu opens the report history; its row opens the report.
        screen.findViewById(R.id.diagnoic_main_ivother).performClick();
        // getNextStartedActivity removes the Intent it returns, so this call consumes the history
        // launch. Key 4 selects the report list.
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(4, history.getIntExtra("intentKey", 0));
        MainFregmentReplaceActivity host = Robolectric.buildActivity(MainFregmentReplaceActivity.class, history).setup().get();
        // The list view is polled for because it may be added only after setup.
        LinkedVehicle.until(() -> host.findViewById(R.id.diagnoic_coderecord_lv) != null);
        ListView rows = (ListView) host.findViewById(R.id.diagnoic_coderecord_lv);
        assertEquals(1, rows.getAdapter().getCount());
        // The started Intent carries the report's database id under "position", not the row index.
        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(report.getId().longValue(), open.getLongExtra("position", 0));

        final DiagnoicReportDetail detail = Robolectric.buildActivity(DiagnoicReportDetail.class, open).setup().get();
        // The VIN text is the carvinreport prefix followed directly by the VIN.
        assertEquals(screen.getString(R.string.carvinreport) + "1HGCM82633A004352", text(detail, R.id.tvdiareportvin));
        assertEquals(4, ((ListViewLinearLayout) detail.findViewById(R.id.lv_diareportdetail_troublecode)).getChildCount());
        // Five mode 9 rows match one VIN plus the two CIDs and two CVNs asserted above. Four
        // trouble-code rows match the two stored, one pending and one permanent code that this
        // profile gives.
        assertEquals(5, ((ListViewLinearLayout) detail.findViewById(R.id.lv_reportmode_modenine)).getChildCount());

        // FileProvider keeps the roots of the first application it served; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so setAccessible is needed; it is static, so get(null) reads it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        detail.findViewById(R.id.iv_diagno_flash).performClick();
        // Picks the share dialog's first option. The image is written and the chooser started
        // asynchronously, hence the poll that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_pick_one).performClick();
        final Intent[] chooser = new Intent[1];
        // The one-element array lets the lambda keep the Intent it popped, since a lambda may
        // capture only effectively final locals and each call removes what it returns.
        LinkedVehicle.until(() -> (chooser[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.garnemex.bd310.provider", image.getAuthority());
        // The PNG is looked up in the "OBD Dongle" folder of external storage by the URI's last
        // path segment. A zero length means the share produced no image there.
        File png = new File(Environment.getExternalStorageDirectory(), "OBD Dongle/" + image.getLastPathSegment());
        assertTrue(png.getPath(), png.length() > 0);
    }

    /**
     * Reads a view's text. The id must resolve to a TextView, or the cast throws.
     */
    private static String text(DiagnoicReportDetail screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
