/*
 * Tests the battery test screen against the adapter simulator. Each test calls open, which
 * connects a LinkedVehicle with a profile, starts BatteryActivity and waits for the first live
 * voltage reading. The After method closes that vehicle. Cranking tests press Start, confirm the
 * turn-off dialog and then wait for the minimum label, which is filled in when the run ends.
 * linePoints renders the chart off screen and counts the points of the drawn line.
 */
package telmeno.ui.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPath;

import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.LinkedVehicle;

/**
 * Battery test screen, started as the home screen starts it, with the adapter simulator's
 * default profile (voltage 12.5-12.6 V; cranking samples 12.4, 10.9, 9.8, 10.6, 13.8, 14.2 V over
 * 500 ms) behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class BatteryActivityTest {
    private static final String PROFILE = "/profiles/default.json";
    /**
     * Set by open and closed after each test. Every test here calls open, so close always finds a
     * vehicle.
     */
    private LinkedVehicle car;

    @After
    public void close() throws Exception {
        car.close();
    }

    /**
     * Uses the default profile; open(String) lets a test use a different profile.
     */
    private BatteryActivity open() throws Exception {
        return open(PROFILE);
    }

    private BatteryActivity open(String profile) throws Exception {
        car = new LinkedVehicle(profile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatteryActivity.class);
        final BatteryActivity screen = Robolectric.buildActivity(BatteryActivity.class, intent).setup().get();
        final TextView voltage = (TextView) screen.findViewById(R.id.tv_battery_mainshow);
        // The pattern matches a two-decimal reading in the 12 V or 14 V range whose last digit is
        // 0, such as "12.60 V" or "14.20 V". It waits until the label shows a real reading in
        // place of its initial text.
        LinkedVehicle.until(() -> voltage.getText().toString().matches("1[24]\\.\\d0 V"));
        return screen;
    }

    /** Start, then OK on "turn off the engine": with 12.6 V the cranking test (405) starts. */
    private static void startCrankingTest(BatteryActivity screen) {
        screen.findViewById(R.id.iv_battery_start).performClick();
        Dialog turnOff = ShadowDialog.getLatestDialog();
        turnOff.findViewById(R.id.btn_display_remove_ok).performClick();
    }

    @Test
    public void showsTheLiveVoltageOfTheLoop() throws Exception {
        BatteryActivity screen = open();
        String text = ((TextView) screen.findViewById(R.id.tv_battery_mainshow)).getText().toString();
        // The profile's voltage moves between 12.5 and 12.6 V, so either value may be the one on
        // screen when this is read.
        assertTrue(text, text.equals("12.60 V") || text.equals("12.50 V"));
        // The landscape label must show the same text as the portrait one.
        assertEquals(text, ((TextView) screen.findViewById(R.id.tv_battery_mainshow_land)).getText().toString());
    }

    @Test
    public void crankingTestDrawsTheSamplesWithFlameoutMaxAndMin() throws Exception {
        BatteryActivity screen = open();
        LineChart chart = (LineChart) screen.findViewById(R.id.battery_chart);
        // Before any test has run, no stroke is drawn in the line colour, so the count is 0.
        assertEquals(0, linePoints(chart));

        startCrankingTest(screen);
        final TextView min = (TextView) screen.findViewById(R.id.tv_battery_minvalue);
        // The minimum label stays empty until the cranking run has finished, so its first text
        // marks the end of the run.
        LinkedVehicle.until(() -> min.getText().length() > 0);

        assertEquals("Min: 9.80V", min.getText().toString());
        assertEquals("Max: 14.20V", text(screen, R.id.tv_battery_maxvalue));
        assertTrue(text(screen, R.id.tv_battery_totaltime).endsWith("500ms"));
        // The engine-off voltage is whatever live reading was current when the run began, 12.5x or
        // 12.6x V.
        assertTrue(text(screen, R.id.tv_battery_offvalue), text(screen, R.id.tv_battery_offvalue).matches("Engine-off voltage: 12\\.[56]\\dV"));
        // 500 ms of samples: (int) (500 * 0.09406 / 0.90594) = 51 padding entries, then the 6 samples.
        assertEquals(51 + 6, linePoints(chart));
    }

    @Test
    public void leavingMidTestSendsQuitAndClosesOnItsReply() throws Exception {
        BatteryActivity screen = open();
        startCrankingTest(screen);
        // Back pressed during a run does not finish the screen at once. The screen waits for the
        // adapter to reply to the quit request, and only then finishes.
        screen.onBackPressed();
        assertTrue(!screen.isFinishing());
        LinkedVehicle.until(screen::isFinishing);
    }

    @Test
    public void engineStillRunningIsWarnedBeforeTheTest() throws Exception {
        // This profile reports a voltage high enough that the screen warns before testing.
        // Confirming the warning still lets the run go ahead and finish.
        BatteryActivity screen = open("/profiles/bet_engine_running.json");
        startCrankingTest(screen);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.detectingtheenginevoltageishighpleasemakesurethattheenginewasturnedoff),
                ((TextView) warning.findViewById(R.id.tv_battery_toast)).getText().toString());
        warning.findViewById(R.id.btn_display_remove_ok).performClick();
        final TextView min = (TextView) screen.findViewById(R.id.tv_battery_minvalue);
        LinkedVehicle.until(() -> min.getText().length() > 0);
    }

    @Test
    public void solutionsShowSevenDifferentParagraphs() throws Exception {
        BatteryActivity screen = open();
        screen.findViewById(R.id.btn_battery_testsolution).performClick();
        Dialog solutions = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.tvbatterysolution_contentone, R.id.tvbatterysolution_contenttwo, R.id.tvbatterysolution_contentthree,
                R.id.tvbatterysolution_contentfour, R.id.tvbatterysolution_contentfive, R.id.tvbatterysolution_contentsix,
                R.id.tvbatterysolution_contentseven};
        // A set keeps only distinct texts, so a size of 7 proves that no two paragraphs are the
        // same.
        java.util.Set<String> paragraphs = new java.util.HashSet<>();
        for (int id : ids) {
            paragraphs.add(((TextView) solutions.findViewById(id)).getText().toString());
        }
        assertEquals(7, paragraphs.size());
    }

    private static String text(BatteryActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Points of the line the chart draws in the data set's line colour (cmPrimary): the padding
     * entries left of the samples plus one per sample, or 0 when it draws no line.
     */
    private static int linePoints(LineChart chart) {
        // The test has no window to size the chart, so it is measured and laid out at a fixed 600
        // by 300 before being drawn into a bitmap.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 300);
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // The shadow canvas keeps a history of each path and paint drawn. The first stroked path
        // in cmPrimary is taken to be the data line, and its point count is returned.
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        int line = chart.getResources().getColor(R.color.cmPrimary);
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) {
            Paint paint = drawn.getDrawnPathPaint(i);
            if (paint.getColor() == line && paint.getStyle() == Paint.Style.STROKE) {
                return ((ShadowPath) Shadow.extract(drawn.getDrawnPath(i))).getPoints().size();
            }
        }
        return 0;
    }
}
