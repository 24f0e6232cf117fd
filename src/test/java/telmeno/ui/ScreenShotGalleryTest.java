/*
 * Tests the automatic screenshot flow from end to end, as a single Robolectric test. The speed
 * rule is set up through UnitConverter, and a simulated drive is played through LinkedVehicle
 * while the performance screen is open. The test waits until ScreenShortTool holds one record,
 * then closes the screen and the car before checking that record and its PNG. It then walks the
 * gallery's share menu and delete menu, and checks the database, the file and the list after each
 * step.
 */
package telmeno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;

import com.garnemex.bd310.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.List;
import java.util.concurrent.Callable;

import telmeno.dal.BeanDashboardsScreenShort;
import telmeno.dal.ScreenShortL;
import telmeno.dal.ScreenShortTool;
import telmeno.logic.UnitConverter;
import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.performance.PerformanceActivity;

/**
 * Automatic screenshots: the speed rule (above 50 km/h on the performance screen) stores one
 * record a day with the highest speed seen and its PNG; the gallery lists, shares and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenShotGalleryTest {

    @Test
    public void shotsTakenByTheRulesAreListedSharedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots of the first application it served; each test here has
        // a new one with its own files directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a static field, which is why the map is read with a null owner and emptied
        // in place.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The PID 18 rule is shown on the Performance page, uses alarm mode 0 and fires above 50.
        // PID 17 gets no pages, so PID 18 is the only rule configured here, which the
        // single-record wait below depends on.
        UnitConverter.setPidShowPages(app, 18, new String[]{"Performance"});
        UnitConverter.setPidAlarmMode(app, 18, 0);
        UnitConverter.setPidAlarmValue(app, 18, 50f);
        UnitConverter.setPidShowPages(app, 17, new String[0]);

        LinkedVehicle car = new LinkedVehicle("/profiles/drive.json");
        ActivityController<PerformanceActivity> performance = Robolectric.buildActivity(PerformanceActivity.class).setup();
        // The wait ends only when the one record for the day has been updated to a maximum of 120.
        // This shows that later, faster samples rewrite the existing record rather than adding
        // another.
        LinkedVehicle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ScreenShortL> shots = ScreenShortTool.getOutInstance().querryAll();
                return shots.size() == 1 && shots.get(0).getMax() == 120;
            }
        });
        // The screen and the simulated car are shut down before the record is read, so that no
        // late sample can change it during the asserts.
        performance.pause().stop().destroy();
        car.close();
        ScreenShortL shot = ScreenShortTool.getOutInstance().querryAll().get(0);
        assertEquals("性能车速", shot.getTitle());
        assertTrue(shot.getTime().endsWith("5"));
        File png = new File(shot.getPath());
        assertTrue(png.length() > 0);

        // The extra "type" 2 selects the performance captures; the dashboard test opens the
        // gallery's type 1 list.
        ScreenShortActivity gallery = Robolectric.buildActivity(ScreenShortActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        ListView list = (ListView) gallery.findViewById(R.id.lv_screenshort);
        assertEquals(1, list.getAdapter().getCount());
        // The gallery bean's date field carries the recorded maximum, 120, as text.
        assertEquals("120", ((BeanDashboardsScreenShort) list.getAdapter().getItem(0)).getDate());

        // Selecting row 0 first gives the share and delete actions an item to work on.
        list.performItemClick(null, 0, 0);
        gallery.findViewById(R.id.iv_screen_other).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_screen_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_pick_one).performClick();
        // The share action starts a chooser, and the real intent is wrapped in its EXTRA_INTENT.
        // That intent is SEND_MULTIPLE with one stream, the URI of the single PNG.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Deleting goes through the same menu and then a confirm dialog. After OK, the record, the
        // PNG on disk and the list row are all gone.
        gallery.findViewById(R.id.iv_screen_other).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_screen_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        assertEquals(0, ScreenShortTool.getOutInstance().querryAll().size());
        assertFalse(png.exists());
        assertEquals(0, list.getAdapter().getCount());
        // With the list empty, the gallery shows its empty-state view instead.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.remaintoastview).getVisibility());
    }
}
