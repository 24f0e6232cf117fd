/*
 * Tests editing a single dashboard gauge through its edit menu. The static helpers, which the
 * other dash tests reuse, start DashboardActivity with no extras, find the seeded gauges of page 1
 * by PID, and walk the view tree to reach a gauge's view. Each edit opens the menu, presses a
 * button and idles the main looper so the next dialog exists. Most tests then check what was
 * stored, through DasTool or DefaultTool, or how a fresh DashboardActivity lays the gauge out from
 * stored percentages.
 */
package telmeno.ui.dash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ListView;

import com.garnemex.bd310.R;
import com.telmeno.util.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import telmeno.MainApplication;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.DefaltL;
import telmeno.dal.DefaultTool;
import telmeno.dal.SelectItem;
import telmeno.ui.DashboardActivity;
import telmeno.ui.DashboardsSelectActivity;
import telmeno.ui.OBDStyleActivity;
import telmeno.widget.DashboardsView;

/** Editing a gauge of the dashboards through its own menu; the change outlives the screen. */
@RunWith(RobolectricTestRunner.class)
public class GaugeEditTest {

    /**
     * Runs the tasks queued on the main looper, so dialogs and activity results posted by a click
     * have taken effect before the next step reads them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dashboards as MainOBDFragment opens them: no extras. */
    static ActivityController<DashboardActivity> startDashboards() {
        return Robolectric.buildActivity(DashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)).setup();
    }

    /** The seeded gauge of page 1 showing the given PID. */
    static long gaugeId(int pid) {
        // Reads the seeded rows from the database, so this works before any screen has been
        // started. A missing PID fails the test instead of returning a default id.
        for (DasL das : DasTool.getOutInstance().queryByPageId(1)) {
            if (das.getPid() == pid) {
                return das.getId();
            }
        }
        throw new AssertionError("no gauge for pid " + pid);
    }

    /**
     * A depth-first search on getMyDisplayId, returning the first match or null when no view in
     * the subtree has that id.
     */
    static DashboardsView gauge(View root, long displayId) {
        if (root instanceof DashboardsView && ((DashboardsView) root).getMyDisplayId() == displayId) {
            return (DashboardsView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                DashboardsView found = gauge(((ViewGroup) root).getChildAt(i), displayId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Edit mode on, then a tap on the gauge: its menu opens. */
    static Dialog openMenu(Activity activity, long displayId) {
        // This turns on edit mode and then taps the gauge. The tap opens the gauge's menu, not the
        // normal gauge action.
        activity.findViewById(R.id.dashboard_ivedit).performClick();
        gauge(activity.getWindow().getDecorView(), displayId).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns whatever dialog is latest after the click. That may be a new one the button opened,
     * or still the same one.
     */
    static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void changedGaugeIsStoredAndShownOnTheNextStart() {
        long speed = gaugeId(18);
        ActivityController<DashboardActivity> first = startDashboards();
        DashboardActivity activity = first.get();

        // Sizes are entered as percentages of the screen, and the asserts below check width 30,
        // left 20 and top 50.
        Dialog size = click(openMenu(activity, speed), R.id.display_edit_one_sal);
        ((EditText) size.findViewById(R.id.display_sal_width_et)).setText("30");
        ((EditText) size.findViewById(R.id.display_sal_left_et)).setText("20");
        ((EditText) size.findViewById(R.id.display_sal_top_et)).setText("50");
        click(size, R.id.display_sal_ok_btn);

        Dialog style = click(openMenu(activity, speed), R.id.display_edit_one_dashboard_style);
        // The second style option is stored as style 1.
        style.findViewById(R.id.dashboard_styleset_retwo).performClick();
        click(style, R.id.dashboard_styleset_btnok);

        Dialog pid = click(openMenu(activity, speed), R.id.display_edit_one_dc);
        // The PID picker is an activity, not a dialog. Its intent carries type 2 and the id of the
        // gauge being edited, as "disId".
        click(pid, R.id.dashboard_pidset_repid);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardsSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("type", 0));
        assertEquals(speed, picker.getLongExtra("disId", 0L));
        // The picker: MAF.
        DashboardsSelectActivity select = Robolectric.buildActivity(DashboardsSelectActivity.class, picker).setup().get();
        ListView pids = (ListView) select.findViewById(R.id.dashboard_pidselect_lv);
        // Selects the adapter row whose item is PID 21. The loop scans every row and does not stop
        // at the match.
        for (int i = 0; i < pids.getAdapter().getCount(); i++) {
            if (((SelectItem) pids.getAdapter().getItem(i)).getItem() == 21) {
                shadowOf(pids).performItemClick(i);
            }
        }
        // Done hands the choice back to the still-open PID dialog, and its OK stores it.
        select.findViewById(R.id.dashboard_pidselect_tvdone).performClick();
        idle();
        click(pid, R.id.dashboard_pidset_btnok);
        // Destroying the first screen and starting a new one proves the values come from storage,
        // not from views that are still alive.
        first.pause().stop().destroy();

        DashboardActivity again = startDashboards().get();
        DashboardsView shown = gauge(again.getWindow().getDecorView(), speed);
        assertEquals(21, shown.getPid());
        assertEquals(1, shown.getStyle());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shown.getLayoutParams();
        int width = ScreenUtil.getScreenWidth(again);
        // Stored percentages are turned into pixels as (int)(percent/100 × screen size). For
        // example, on a 480 px wide screen the width is (int)(0.3f × 480) = 144.
        assertEquals((int) (0.3f * width), params.width);
        assertEquals((int) (0.2f * width), params.leftMargin);
        assertEquals((int) (0.5f * ScreenUtil.getScreenHeight(again)), params.topMargin);
    }

    /** A range end that is not a whole number is refused like a minimum above the maximum. */
    @Test
    public void rangeThatIsNotANumberIsRefused() {
        DashboardActivity activity = startDashboards().get();
        Dialog pid = click(openMenu(activity, gaugeId(18)), R.id.display_edit_one_dc);
        ((EditText) pid.findViewById(R.id.dashboard_pidset_etrangestart)).setText("-");
        // Parsing "-" as a range start fails, and that failure shows the same toast as a minimum
        // greater than the maximum.
        click(pid, R.id.dashboard_pidset_btnok);
        assertEquals(activity.getString(R.string.dashboardMinMoreThanMaxToast), ShadowToast.getTextOfLatestToast());
    }

    /** Move mode: a drag moves the gauge by the dragged share of the screen, kept on release. */
    @Test
    public void draggedGaugeIsStoredWhereItWasDropped() {
        long speed = gaugeId(18);
        // The stored left value is read before the screen starts, to serve as the baseline for the
        // drag.
        float left = DasTool.getOutInstance().getById(speed).getLeft();
        DashboardActivity activity = startDashboards().get();
        click(openMenu(activity, speed), R.id.re_draw_and_move);

        DashboardsView view = gauge(activity.getWindow().getDecorView(), speed);
        // The gauge is touched at x 10 and moved to x 42, a 32 px shift, then released back at x
        // 10. The assert shows that the shift made during the move is kept, even though the
        // release point is back at the start.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 42, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();

        int width = ScreenUtil.getScreenWidth(activity);
        // The 32 px shift is stored as a percentage of the screen width. For example, with width
        // 480 the new left is left + 3200/480 ≈ left + 6.667.
        float dropped = left + 32 * 100f / width;
        assertEquals(dropped, DasTool.getOutInstance().getById(speed).getLeft(), 0.001f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gauge(activity.getWindow().getDecorView(), speed).getLayoutParams();
        // The layout margin is computed again from the stored percentage, using the same float
        // conversion the screen uses.
        assertEquals((int) ((float) (0.01 * dropped) * width), params.leftMargin);
    }

    /** The style settings store the gauge's look on Save and not on back. */
    @Test
    public void styleSettingsAreStoredOnSaveOnly() {
        long speed = gaugeId(18);
        DashboardActivity activity = startDashboards().get();
        click(openMenu(activity, speed), R.id.display_edit_one_s);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OBDStyleActivity.class.getName(), intent.getComponent().getClassName());

        // Back out of the style settings without saving: the stored face colour keeps its seeded
        // value.
        pickFaceColour(intent, 6).findViewById(R.id.obd_style_ivreturn).performClick();
        assertEquals("0a0a0a", storedLook(speed).getInnerColor());

        // A new style screen is opened from the same intent, and this time the pick is saved, so
        // the stored colour becomes entry 6 of dash_colors.
        pickFaceColour(intent, 6).findViewById(R.id.obd_style_tvsave).performClick();
        assertEquals(activity.getResources().getStringArray(R.array.dash_colors)[6], storedLook(speed).getInnerColor());
    }

    /** Opens the style settings and picks colour `index` for the first row, the face. */
    private static OBDStyleActivity pickFaceColour(Intent intent, int index) {
        OBDStyleActivity style = Robolectric.buildActivity(OBDStyleActivity.class, intent).setup().get();
        // Row 0 is the face row; tapping it opens the colour grid dialog.
        shadowOf((ListView) style.findViewById(R.id.obd_style_lv)).performItemClick(0);
        idle();
        ((GridLayout) ShadowDialog.getLatestDialog().findViewById(R.id.dash_color_grid)).getChildAt(index).performClick();
        return style;
    }

    /** The style-0 look of a gauge as stored in the database. */
    private static DefaltL storedLook(long displayId) {
        // Clears greenDAO's identity scope for this DAO, so queryAll builds entities from the
        // stored rows instead of returning objects cached earlier.
        MainApplication.getDaoSession().getDefaltLDao().detachAll();
        for (DefaltL look : DefaultTool.getOutInstance().queryAll()) {
            // A look row is linked to its gauge through its width field equalling the display id,
            // and only style-0 rows count.
            if (look.getStyle() == 0 && look.getWidth() == displayId) {
                return look;
            }
        }
        throw new AssertionError("no look for " + displayId);
    }

    /** In landscape the stored left and top trade axes, as DashboardsView stores a drag there. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeReadsTheStoredPlaceOnTheOtherAxes() {
        // The expected landscape layout is built from the stored values: top × width gives the
        // left margin, left × height gives the top margin, and width × height gives the size.
        long speed = gaugeId(18);
        DasL das = DasTool.getOutInstance().getById(speed);
        DashboardActivity activity = startDashboards().get();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gauge(activity.getWindow().getDecorView(), speed).getLayoutParams();
        assertEquals((int) ((float) (0.01 * das.getTop()) * ScreenUtil.getScreenWidth(activity)), params.leftMargin);
        assertEquals((int) ((float) (0.01 * das.getLeft()) * ScreenUtil.getScreenHeight(activity)), params.topMargin);
        assertEquals((int) ((float) (0.01 * das.getWidth()) * ScreenUtil.getScreenHeight(activity)), params.width);
    }
}
