/*
 * Runs the member tab of a logged-in user against a fresh ServerStandIn: editing personal details,
 * changing the password, the daily sign-in and buying dashboards with points. setUp adds the
 * account on the server and writes the login preferences before any fragment exists, so every tab
 * opened later starts logged in as "driver". openMemberTab hosts a new MainMemberFragment each
 * time and waits until the owned dashboards and the points match the server's Member. Checks then
 * read the Member's fields straight from the server.
 */
package telmeno.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static telmeno.ui.member.Screens.await;
import static telmeno.ui.member.Screens.latestDialog;
import static telmeno.ui.member.Screens.latestToast;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.telmeno.util.PasswordEncrypter;
import com.telmeno.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telmeno.dal.SaveTool;
import telmeno.server.ServerStandIn;
import telmeno.ui.MainMemberFragment;
import telmeno.widget.ListViewLinearLayout;

/** Member tab, logged in: info, edit info, password, daily sign-in, dashboards; against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberAreaTest {

    private ServerStandIn server;
    private ServerStandIn.Member member;
    private MainMemberFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
        member = server.addMember("driver", PasswordEncrypter.encrypt("secret1"));
        // The two preferences the tab reads at start to treat "driver" as logged in.
        PrefsUtils.putPref(RuntimeEnvironment.getApplication(), "obdmatelogin", true);
        PrefsUtils.putPref(RuntimeEnvironment.getApplication(), "obdmatelogin_caaount", "driver");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the member tab of a logged-in user and waits for the info and the owned dashboards. */
    private void openMemberTab() throws InterruptedException {
        // A new fragment each call, so opening the tab again loads everything from the server once
        // more.
        fragment = new MainMemberFragment();
        Screens.host(fragment);
        final ListViewLinearLayout owned = (ListViewLinearLayout) view(R.id.lv_membermain);
        // Waits for both loads, because the owned list and the points can arrive in either order.
        await("member info and dashboards", () -> owned.getChildCount() == member.owned.size()
                && points().equals("Points: " + member.points));
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private String points() {
        return ((TextView) view(R.id.tv_membermain_points)).getText().toString();
    }

    /** Opens row {@code row} of the member page's top-right menu and returns the page it shows. */
    private Dialog menu(int row) {
        // latestDialog is first the menu, whose row opens a page; the second latestDialog call
        // returns that page.
        view(R.id.iv_membermain_other).performClick();
        latestDialog().findViewById(row).performClick();
        return latestDialog();
    }

    @Test
    public void editPersonalInformation() throws Exception {
        openMemberTab();
        Dialog page = menu(R.id.vehicle_other_one);
        ((EditText) page.findViewById(R.id.member_modifypersonal_name)).setText("Ann \"A\" Lee");
        ((EditText) page.findViewById(R.id.member_modifypersonal_address)).setText("1 Road");
        // Choosing the woman icon is stored as sex 1 on the server.
        page.findViewById(R.id.iv_member_modifypersonal_woman).performClick();
        page.findViewById(R.id.tv_menbermodifypersonal_commit).performClick();
        await("the saved info", () -> "Changes saved.".equals(latestToast()));

        assertEquals("Ann \"A\" Lee", member.name);
        assertEquals(1, member.sex);
        assertEquals("1 Road", member.address);
    }

    @Test
    public void changePasswordNeedsTheNewOneTwice() throws Exception {
        openMemberTab();
        Dialog page = menu(R.id.vehicle_other_two);
        ((EditText) page.findViewById(R.id.member_modifychangepassword_old)).setText("secret1");
        ((EditText) page.findViewById(R.id.member_modifychangepassword_new)).setText("newpass");
        ((EditText) page.findViewById(R.id.member_modifychangepassword_newtwo)).setText("newpasz");
        page.findViewById(R.id.tv_menberchangepassword_commit).performClick();
        // Mismatched new passwords are refused on screen before any request, so the message is
        // there at once.
        assertEquals("The two passwords do not match.", latestToast());

        ((EditText) page.findViewById(R.id.member_modifychangepassword_newtwo)).setText("newpass");
        page.findViewById(R.id.tv_menberchangepassword_commit).performClick();
        await("the changed password", () -> "Changes saved.".equals(latestToast()));
        // The stored password changes only after the two new ones match.
        assertEquals(PasswordEncrypter.encrypt("newpass"), member.password);
    }

    @Test
    public void dailySignInCountsOnceADay() throws Exception {
        openMemberTab();
        view(R.id.re_membermain_signin).performClick();
        await("the sign-in points", () -> points().equals("Points: " + ServerStandIn.SIGN_IN_POINTS));
        // Closes the sign-in dialog before the tab is opened again.
        latestDialog().findViewById(R.id.btn_memberdia_ok).performClick();

        // Opened again the same day, the screen learns from the server that today is done.
        openMemberTab();
        view(R.id.re_membermain_signin).performClick();
        // On the second tap the same day, the server's refusal comes back as a message.
        await("the server's answer", () -> "You have already signed in today.".equals(latestToast()));
        // Points stay at one sign-in's worth, both on the server and on screen.
        assertEquals(ServerStandIn.SIGN_IN_POINTS, member.points);
        assertEquals("Points: " + ServerStandIn.SIGN_IN_POINTS, points());
    }

    @Test
    public void buyingADashboardWithPointsStaysUnpaid() throws Exception {
        member.points = 60;
        openMemberTab();
        // Dashboard 1 is already marked as bought in the local store before the purchase.
        assertEquals(1, (int) SaveTool.getOutInstance().getById(1L).getMemberBuy());
        view(R.id.tv_membermian_displaymore).performClick();
        final ListView store = (ListView) latestDialog().findViewById(R.id.lv_membermiandislv);
        // The store holds two dashboards; row 1 is the one bought below.
        await("the dashboard store", () -> store.getAdapter() != null && store.getAdapter().getCount() == 2);

        store.performItemClick(null, 1, 1);
        latestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        // The order is placed, the payment is refused, and the dialog closes.
        await("the order and the refused payment", () -> server.getOrders().size() == 1 && !latestDialog().isShowing());

        // The order stays unpaid, so the 60 points, the one owned dashboard and the local bought
        // mark are all unchanged.
        assertFalse(server.getOrders().get(0).paid);
        assertEquals(60, member.points);
        assertEquals(1, member.owned.size());
        assertEquals(1, (int) SaveTool.getOutInstance().getById(1L).getMemberBuy());
    }

    @Test
    public void aDashboardDearerThanThePointsIsNotOrdered() throws Exception {
        // 30 points are too few for row 1, where 60 were enough to place an order.
        member.points = 30;
        openMemberTab();
        view(R.id.tv_membermian_displaymore).performClick();
        final ListView store = (ListView) latestDialog().findViewById(R.id.lv_membermiandislv);
        await("the dashboard store", () -> store.getAdapter() != null && store.getAdapter().getCount() == 2);

        store.performItemClick(null, 1, 1);
        // The shortfall is found on screen, so no order reaches the server.
        assertEquals("You do not have enough points.", latestToast());
        assertEquals(0, server.getOrders().size());
    }
}
