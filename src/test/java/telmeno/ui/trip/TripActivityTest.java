/*
 * Exercises trip recording and the trip history, with a simulated adapter playing the drive
 * profile. The recording test starts a trip and polls the live page until the drive's peak speed,
 * rpm and coolant values appear and at least one MediaPlayer has been created. It then stops the
 * trip and checks the single stored TripL. The history test inserts trips directly through
 * TripTool, then checks the vehicle filter, the detail dialog's conversions, sharing and deletion.
 * The controller and the saved time zone are shared with the teardown, which destroys the activity
 * and restores the zone after every test.
 */
package telmeno.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.bd310.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import telmeno.dal.TripL;
import telmeno.dal.TripTool;
import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.LinkedVehicle;

/**
 * Trip recording on the simulator's drive (profiles/drive.json: speed 0 ... 120 ... 0 km/h, rpm up
 * to 4200, coolant 80 ... 105 ℃), behind the licence check; and the trip history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class TripActivityTest {
    /**
     * Every test must assign this, because finish() tears it down unconditionally.
     */
    private ActivityController<TripActivity> controller;
    /**
     * Saved before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void finish() {
        // Runs the activity through the rest of its lifecycle, so each test ends with it
        // destroyed.
        controller.pause().stop().destroy();
        TimeZone.setDefault(zone);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aTripIsRecordedOnceWithItsOverspeedAlert() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 110 km/h alarm with alarms on means the drive's 120 km/h peak crosses it at least
        // once.
        UnitConverter.setSpeedAlarm(app, 110f);
        UnitConverter.setAlarmEnabled(app, true);
        // A zone half an hour off the hour: the trip time is a duration, not a clock time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        final AtomicInteger prompts = new AtomicInteger();
        // Every MediaPlayer the app creates is counted, and the wait below needs at least one.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                prompts.incrementAndGet();
            }
        });
        LinkedVehicle car = new LinkedVehicle("/profiles/drive.json");
        controller = Robolectric.buildActivity(TripActivity.class).setup();
        final TripActivity activity = controller.get();

        activity.findViewById(R.id.iv_tripviewone_start).performClick();
        LinkedVehicle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The live page must show all three peaks; the rpm is formatted with a grouping
                // separator, as "4,200/min".
                return text(activity.getWindow().getDecorView(), R.id.tv_tripviewtwo_maxspeed).equals("120km/h")
                        && text(activity.getWindow().getDecorView(), R.id.tv_tripviewtwo_maxrpm).equals("4,200/min")
                        && text(activity.getWindow().getDecorView(), R.id.tv_tripviewtwo_maxwater).equals("105℃")
                        && prompts.get() > 0;
            }
        });
        assertTrue(Integer.parseInt(text(activity.getWindow().getDecorView(), R.id.tv_tripviewtwo_overspeed)) >= 1);
        String duration = text(activity.getWindow().getDecorView(), R.id.tv_tripviewtwo_durationtime);
        // Under a zone half an hour off, formatting the elapsed time as a clock time would move
        // its minutes. The short drive must read as a duration with hours 00 to 02.
        assertTrue(duration, duration.matches("0[0-2]:\\d\\d"));

        // Stop, confirmed: one trip is stored; the disconnect that follows adds none.
        activity.findViewById(R.id.iv_tripviewone_start).performClick();
        // Stop asks for confirmation, and OK stores the trip. The disconnect right after must not
        // store a second one.
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        car.disconnect();

        List<TripL> trips = TripTool.getOutInstance().quarryAll();
        assertEquals(1, trips.size());
        TripL trip = trips.get(0);
        // The max speed is stored scaled: dividing the stored value by 0.28 must give 120, so the
        // stored value is about 33.6.
        assertEquals(120, Float.parseFloat(trip.getMaxSpeed()) / 0.28f, 0.01);
        assertTrue(Float.parseFloat(trip.getAverageSpeed()) > 0);
        assertTrue(Float.parseFloat(trip.getDistance()) > 0);
        assertTrue(Float.parseFloat(trip.getOverSpeedCount()) >= 1);
        assertEquals("105.0", trip.getMaxWater());
        // The peaks are stored as strings: coolant as "105.0" and rpm as "4200".
        assertEquals("4200", trip.getMaxRpm());
        assertTrue(trip.getEndTime() > 0);
        // The trip is tagged with the current vehicle id, which the history list filters on.
        assertEquals(VehicleConnectManager.getInstance().getVehicleId(), trip.getVehicleNum());
        ((ViewPager) activity.findViewById(R.id.vp_obd_trip_main)).setCurrentItem(2);
        // Idling the main looper lets the pager's pending work run before the history list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView history = (ListView) activity.findViewById(R.id.lv_trip_viewthree);
        assertEquals(1, history.getAdapter().getCount());
    }

    /** A disconnect before any trip was started stores nothing. */
    @Test
    public void aDisconnectWithoutATripStoresNothing() throws Exception {
        LinkedVehicle car = new LinkedVehicle("/profiles/drive.json");
        controller = Robolectric.buildActivity(TripActivity.class).setup();
        // Disconnecting with no trip started must leave the trip store empty.
        car.disconnect();
        assertEquals(0, TripTool.getOutInstance().quarryAll().size());
    }

    /**
     * Fixed values that the detail dialog converts: distance 12500 shows as "12.5km" and max speed
     * "33.6" as "120km/h". The caller picks the start time and the vehicle.
     */
    private static TripL trip(long start, Long vehicle) {
        TripL trip = new TripL();
        trip.setStartTime(start);
        trip.setEndTime(600000);
        trip.setDistance("12500");
        trip.setMaxSpeed("33.6");
        trip.setAverageSpeed("14.0");
        trip.setOverSpeedCount("2.0");
        trip.setBreakCount("1");
        trip.setMaxWater("95.0");
        trip.setMaxRpm("3800");
        trip.setMinWater("60.0");
        trip.setLdelTime(60000);
        trip.setVehicleNum(vehicle);
        return trip;
    }

    @Test
    public void historyListsSharesAndDeletesTrips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots of the first application it served; each test here has
        // a new one with its own directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The FileProvider cache is cleared so that sharing resolves against this test's
        // application directories.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Long vehicle = VehicleConnectManager.getInstance().getVehicleId();
        // One trip for the current vehicle and one for id + 3. Only the first may be listed.
        TripTool.getOutInstance().insertBean(trip(1000000L, vehicle));
        TripTool.getOutInstance().insertBean(trip(2000000L, vehicle + 3));
        controller = Robolectric.buildActivity(TripActivity.class).setup();
        TripActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.vp_obd_trip_main)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView history = (ListView) activity.findViewById(R.id.lv_trip_viewthree);
        assertEquals(1, history.getAdapter().getCount());

        // Tapping the only row opens the detail dialog.
        history.performItemClick(null, 0, 0);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("12.5km", text(detail.getWindow().getDecorView(), R.id.tv_tripthreedetail_diatance));
        assertEquals("120km/h", text(detail.getWindow().getDecorView(), R.id.tv_tripthreedetail_maxspeed));
        detail.findViewById(R.id.iv_tripthree_share).performClick();
        // Picking the first share option and idling the looper starts a chooser. The chooser wraps
        // an ACTION_SEND intent with a stream attached.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_pick_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        detail.findViewById(R.id.iv_tripthreedetail_finish).performClick();

        // The other button, the row, the left button and a confirmed dialog together delete the
        // listed trip.
        activity.findViewById(R.id.iv_tripviewthree_other).performClick();
        history.performItemClick(null, 0, 0);
        activity.findViewById(R.id.re_diareportitem_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        // Only the other vehicle's trip is left in the store. The list is empty, and the empty
        // notice shows.
        assertEquals(1, TripTool.getOutInstance().quarryAll().size());
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remaintoastview).getVisibility());
    }
}
