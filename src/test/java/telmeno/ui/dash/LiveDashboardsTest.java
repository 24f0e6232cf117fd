/*
 * Tests live simulator values on the dashboards and on the HUD. Each test connects a LinkedVehicle
 * with the default profile and starts DashboardActivity, which it reaches through GaugeEditTest's
 * helpers. A gauge's shown value is read by drawing the view onto a shadow canvas and taking the
 * recorded text. The tests poll until no gauge or row shows "N/A", then check that each value
 * belongs to the set the profile can produce. A reading is taken at an unknown moment of the
 * profile, so the checks use sets rather than single values. One test also checks the dashboard
 * capture rule and the gallery listing.
 */
package telmeno.ui.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telmeno.ui.dash.GaugeEditTest.gauge;
import static telmeno.ui.dash.GaugeEditTest.gaugeId;
import static telmeno.ui.dash.GaugeEditTest.idle;
import static telmeno.ui.dash.GaugeEditTest.startDashboards;
import static telmeno.ui.dash.HudColoursTest.hudText;
import static telmeno.ui.dash.HudColoursTest.startHud;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.garnemex.bd310.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import telmeno.dal.BeanDashboardsScreenShort;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.ScreenShortTool;
import telmeno.logic.UnitConverter;
import telmeno.ui.DashboardActivity;
import telmeno.ui.DashboardHUDActivity;
import telmeno.ui.DashboardsHUDFragment;
import telmeno.ui.LinkedVehicle;
import telmeno.ui.ScreenShortActivity;
import telmeno.sim.SimBluetoothDevice;
import telmeno.widget.DashboardsView;

/** Live values of the simulator's default profile on the dashboards and on the HUD. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class LiveDashboardsTest {
    /**
     * These lists are the values the profile can give for PIDs 17, 18 and 6 at any moment.
     */
    private static final List<String> RPM = Arrays.asList("780", "800", "1500", "2200", "3000");
    private static final List<String> SPEED = Arrays.asList("0", "10", "20", "30", "40", "50", "60");
    private static final List<String> COOLANT = Arrays.asList("60", "70", "80", "88", "90");
    private LinkedVehicle vehicle;

    /**
     * The value a dial gauge shows: dial styles draw the title, the value and the unit last, so
     * the value is the second text from the end.
     */
    static String shownValue(DashboardsView view) {
        // The bitmap is square, using the view's width for both sides. Its only job is to give
        // draw a target, because the shadow records the text calls.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getWidth(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = Shadow.extract(canvas);
        // If a style drew fewer than two texts, the index would be negative. The dial styles used
        // here draw at least the title, value and unit.
        return shadow.getDrawnTextEvent(shadow.getTextHistoryCount() - 2).text;
    }

    static void awaitShown(final DashboardsView... views) throws Exception {
        LinkedVehicle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (DashboardsView view : views) {
                    // "N/A" is the text drawn before the first value arrives.
                    if (shownValue(view).equals("N/A")) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @After
    public void close() throws Exception {
        vehicle.close();
    }

    @Test
    public void defaultPageShowsSpeedRpmAndCoolantThenTheNextPage() throws Exception {
        vehicle = new LinkedVehicle("/profiles/default.json");
        DashboardActivity activity = startDashboards().get();
        View root = activity.getWindow().getDecorView();
        DashboardsView rpm = gauge(root, gaugeId(17));
        DashboardsView speed = gauge(root, gaugeId(18));
        DashboardsView coolant = gauge(root, gaugeId(6));

        awaitShown(rpm, speed, coolant);
        assertTrue(shownValue(rpm), RPM.contains(shownValue(rpm)));
        assertTrue(shownValue(speed), SPEED.contains(shownValue(speed)));
        assertTrue(shownValue(coolant), COOLANT.contains(shownValue(coolant)));

        // Page 2 holds the intake air temperature, 25 °C all along in the profile.
        ((ViewPager) activity.findViewById(R.id.dashboard_vp)).setCurrentItem(1);
        // This stays 0 if page 2 has no PID 20 gauge. gauge() then finds nothing, and the wait
        // fails.
        long intakeAir = 0;
        for (DasL das : DasTool.getOutInstance().queryByPageId(2)) {
            if (das.getPid() == 20) {
                intakeAir = das.getId();
            }
        }
        DashboardsView intake = gauge(root, intakeAir);
        awaitShown(intake);
        assertEquals("25", shownValue(intake));
    }

    /** Speed above 50 on the Dashboard (the load rule off): the capture is listed by type 1. */
    @Test
    public void aDashboardRuleMetStoresACaptureTheGalleryLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This rule is set up like the performance one but is shown on the Dashboard page. PID 5
        // gets no pages, so its rule cannot add a second record, which would break the size check.
        UnitConverter.setPidShowPages(app, 18, new String[]{"Dashboard"});
        UnitConverter.setPidAlarmValue(app, 18, 50f);
        UnitConverter.setPidShowPages(app, 5, new String[0]);
        vehicle = new LinkedVehicle("/profiles/default.json");
        DashboardActivity activity = startDashboards().get();
        // The wait needs exactly one record: the day's single capture.
        LinkedVehicle.until(() -> ScreenShortTool.getOutInstance().querryAll().size() == 1);

        // The screenshot button opens the gallery; its intent carries the list type the gallery
        // uses.
        activity.findViewById(R.id.dashboard_ivscreenshot).performClick();
        ScreenShortActivity gallery = Robolectric.buildActivity(ScreenShortActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = (ListView) gallery.findViewById(R.id.lv_screenshort);
        assertEquals(1, list.getAdapter().getCount());
        BeanDashboardsScreenShort shot = (BeanDashboardsScreenShort) list.getAdapter().getItem(0);
        assertEquals("车速", shot.getPid());
        // As in the performance gallery, the date field carries the highest value recorded. Here
        // that is 60, the top of the profile's speed range.
        assertEquals("60", shot.getDate());
        assertTrue(new File(shot.getFilePath()).length() > 0);
    }

    private static void assertPagesScaledX(DashboardHUDActivity hud, float scaleX) {
        for (Fragment fragment : hud.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DashboardsHUDFragment) {
                // A delta of 0 requires an exact -1 or 1, which confirms the page view was
                // mirrored, not just scaled.
                assertEquals(scaleX, fragment.getView().getScaleX(), 0f);
            }
        }
    }

    @Test
    public void hudMirrorsAndShowsTheSameValues() throws Exception {
        vehicle = new LinkedVehicle("/profiles/default.json");
        final DashboardHUDActivity hud = startHud(startDashboards()).get();
        // Rows follow the page's gauges: RPM, speed, coolant, load.
        LinkedVehicle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the first three rows are waited on and checked; the fourth row is not.
                for (int row = 0; row < 3; row++) {
                    if (hudText(hud, 1, row, R.id.hud_item_tvvalue).getText().toString().equals("N/A")) {
                        return false;
                    }
                }
                return true;
            }
        });
        String rpm = hudText(hud, 1, 0, R.id.hud_item_tvvalue).getText().toString();
        assertTrue(rpm, RPM.contains(rpm));
        String speed = hudText(hud, 1, 1, R.id.hud_item_tvvalue).getText().toString();
        assertTrue(speed, SPEED.contains(speed));
        String coolant = hudText(hud, 1, 2, R.id.hud_item_tvvalue).getText().toString();
        assertTrue(coolant, COOLANT.contains(coolant));
        assertEquals("RPM", hudText(hud, 1, 0, R.id.hud_item_tvtitle).getText().toString());

        // The HUD button flips every HUD page horizontally, and a second press flips them back.
        hud.findViewById(R.id.dashboard_hud_ivhud).performClick();
        idle();
        assertPagesScaledX(hud, -1f);
        hud.findViewById(R.id.dashboard_hud_ivhud).performClick();
        idle();
        assertPagesScaledX(hud, 1f);
    }
}
