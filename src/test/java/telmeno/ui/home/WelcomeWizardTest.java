/*
 * Starts WelcomeActivity directly and checks its two pages, registration, skipping, and the help
 * dialog shown when the adapter link fails. A local server is started before each test and stopped
 * after it, and registration waits for the code it issues to appear on the code button. The saved
 * page number in preferences decides which page the wizard opens on, and finishing by either path
 * sets the welcome flag on record 1.
 */
package telmeno.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.telmeno.sdk.Telmeno;
import com.telmeno.sdk.Transport;
import com.telmeno.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import telmeno.dal.SaveTool;
import telmeno.logic.VehicleConnectManager;
import telmeno.server.ServerStandIn;
import telmeno.ui.WelcomeActivity;
import telmeno.widget.NonSlipableViewPager;

/** The first-run wizard, started by intent: the start page, then register or skip. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeWizardTest {
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fromTheStartPageToRegister() throws Exception {
        final WelcomeActivity wizard = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final NonSlipableViewPager pager = (NonSlipableViewPager) wizard.findViewById(R.id.welcomemianvp);
        // The wizard has exactly two pages: the start page and the register page.
        assertEquals(2, pager.getAdapter().getCount());

        // OK on the start page moves to page 1 and stores that index, which a later start reads as
        // the skip test shows.
        wizard.findViewById(R.id.welcome_pageone_okbtn).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, (int) (Integer) PrefsUtils.getPref(wizard, "welcomAtyPageNum", 0));

        final TextView codeButton = (TextView) wizard.findViewById(R.id.welcome_pagefour_tvverification);
        // The code button shows the code only after the server's reply is handled, so the wait
        // compares it with the code the server last issued.
        HomeRig.await("the verification code", () -> server.lastIssuedCode() != null
                && codeButton.getText().toString().equals(server.lastIssuedCode()));
        ((EditText) wizard.findViewById(R.id.welcome_pagefour_etname)).setText("driver1");
        ((EditText) wizard.findViewById(R.id.welcome_pagefour_etpassword)).setText("secret1");
        ((EditText) wizard.findViewById(R.id.welcome_pagefour_etpasstwo)).setText("secret1");
        ((EditText) wizard.findViewById(R.id.welcome_pagefour_etverification)).setText(server.lastIssuedCode());
        wizard.findViewById(R.id.welcome_pagefour_btncomplete).performClick();
        // Registration finishes the wizard asynchronously; then the member exists on the server,
        // record 1 holds 1 as its member value and the login preference is true.
        HomeRig.await("the registration", wizard::isFinishing);
        assertTrue(server.getMember("driver1") != null);
        assertTrue(SaveTool.getOutInstance().getById(1L).getIsWelcome());
        assertEquals(1, SaveTool.getOutInstance().getById(1L).getMemberBuy());
        assertTrue((Boolean) PrefsUtils.getPref(wizard, "obdmatelogin", false));
    }

    @Test
    public void skippingOnTheLastPageEndsTheWizard() {
        // Saving page 1 before the start makes the wizard open on its last page.
        PrefsUtils.putPref(RuntimeEnvironment.getApplication(), "welcomAtyPageNum", 1);
        WelcomeActivity wizard = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(1, ((NonSlipableViewPager) wizard.findViewById(R.id.welcomemianvp)).getCurrentItem());
        wizard.findViewById(R.id.welcome_pagefour_btnskip).performClick();
        // Skipping finishes the wizard at once, with no server round trip.
        assertTrue(wizard.isFinishing());
        assertTrue(SaveTool.getOutInstance().getById(1L).getIsWelcome());
    }

    @Test
    public void aSecondFailedLinkLeavesOneHelpDialogThatCloses() throws Exception {
        WelcomeActivity wizard = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The transport reports the adapter link failing twice while the first help is open.
        Field field = Telmeno.class.getDeclaredField("transportListener");
        field.setAccessible(true);
        // The transport listener is read by reflection from the SDK object so link failures can be
        // reported without any real transport.
        Transport.TransportListener transport = (Transport.TransportListener) field.get(VehicleConnectManager.getInstance().getTelmeno());
        transport.onConnectFailed(1, "");
        Dialog first = ShadowDialog.getLatestDialog();
        transport.onConnectFailed(1, "");
        Dialog second = ShadowDialog.getLatestDialog();

        // The second failure closes the first help dialog, so only one stays open, and its
        // complete button closes it.
        assertFalse(first.isShowing());
        second.findViewById(R.id.webtoastbtncomplete).performClick();
        assertFalse(second.isShowing());
    }
}
