/*
 * Tests the HUD colour settings. startHud and hudText are also used by LiveDashboardsTest.
 * startHud presses the HUD button on the dashboards, checks the position extra, moves the
 * dashboards to the background and starts the HUD from the captured intent. hudText finds a row's
 * text view through the HUD fragment whose "key" argument is the page id. The test changes a title
 * colour in the settings screen, checks the running HUD, then restarts the chain to check that the
 * colour was stored.
 */
package telmeno.ui.dash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static telmeno.ui.dash.GaugeEditTest.idle;
import static telmeno.ui.dash.GaugeEditTest.startDashboards;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.GridLayout;
import android.widget.TextView;

import com.garnemex.bd310.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import telmeno.dal.SaveTool;
import telmeno.ui.DashboardActivity;
import telmeno.ui.DashboardHUDActivity;
import telmeno.ui.DashboardsHUDFragment;
import telmeno.ui.MainFregmentReplaceActivity;
import telmeno.widget.ListViewNoDividingline;

/** HUD colour settings, opened from the HUD as the app opens them; the choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class HudColoursTest {

    /** The HUD as the dashboards' HUD button opens it, the dashboards going to the background. */
    static ActivityController<DashboardHUDActivity> startHud(ActivityController<DashboardActivity> dashboards) {
        dashboards.get().findViewById(R.id.dashboard_ivhud).performClick();
        Intent intent = shadowOf(dashboards.get()).getNextStartedActivity();
        // The HUD is expected to open at position 0, the first page.
        assertEquals(0, intent.getIntExtra("hudposition", -1));
        // Pausing and stopping the dashboards, without destroying them, lets the test restart them
        // later, as the app would bring them back.
        dashboards.pause().stop();
        return Robolectric.buildActivity(DashboardHUDActivity.class, intent).setup();
    }

    /** The title, value or units text of row `row` of the HUD page with this PageL id. */
    static TextView hudText(DashboardHUDActivity hud, long pageId, int row, int id) {
        for (Fragment fragment : hud.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DashboardsHUDFragment && fragment.getArguments().getLong("key") == pageId) {
                // Each row is a child of the page's row container, in index order. The id then
                // picks the title, value or units view inside that row.
                return (TextView) ((android.view.ViewGroup) fragment.getView().findViewById(R.id.dashboard_hudpage_ll))
                        .getChildAt(row).findViewById(id);
            }
        }
        throw new AssertionError("no HUD page " + pageId);
    }

    @Test
    public void customColourIsShownAndKept() {
        ActivityController<DashboardActivity> dashboards = startDashboards();
        ActivityController<DashboardHUDActivity> hud = startHud(dashboards);
        String[] colors = hud.get().getResources().getStringArray(R.array.dash_colors);
        // The default colours: title 3, value 2.
        assertEquals(Color.parseColor('#' + colors[3]), hudText(hud.get(), 1, 0, R.id.hud_item_tvtitle).getCurrentTextColor());

        hud.get().findViewById(R.id.dashboards_hud_ivother).performClick();
        Intent intent = shadowOf(hud.get()).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("intentKey", 0));
        MainFregmentReplaceActivity settings = Robolectric.buildActivity(MainFregmentReplaceActivity.class, intent).setup().get();
        // Turning the default switch off stores 1 as the first title colour setting in save row 1.
        // Until then the rows cannot be changed.
        settings.findViewById(R.id.seitchdefault).performClick();
        idle();
        assertEquals(1, SaveTool.getOutInstance().getById(1L).getHudOneTitle());
        ListViewNoDividingline rows = (ListViewNoDividingline) settings.findViewById(R.id.mylv_hudsetting);
        rows.getChildAt(0).findViewById(R.id.hud_setting_tvtitle).performClick();
        idle();
        ((GridLayout) ShadowDialog.getLatestDialog().findViewById(R.id.dash_color_grid)).getChildAt(6).performClick();
        idle();
        // Returning from the settings applies the new colour to the HUD that is already running.
        // The value colour, entry 2, is left unchanged.
        settings.findViewById(R.id.iv_return_hud_setting).performClick();
        idle();

        int custom = Color.parseColor('#' + colors[6]);
        assertEquals(custom, hudText(hud.get(), 1, 0, R.id.hud_item_tvtitle).getCurrentTextColor());
        assertEquals(Color.parseColor('#' + colors[2]), hudText(hud.get(), 1, 0, R.id.hud_item_tvvalue).getCurrentTextColor());
        hud.pause().stop().destroy();
        // The dashboards are resumed, and a second HUD is started from them. Its title colour must
        // still be entry 6, which proves the choice was stored.
        dashboards.restart().resume();
        assertEquals(custom, hudText(startHud(dashboards).get(), 1, 0, R.id.hud_item_tvtitle).getCurrentTextColor());
    }
}
