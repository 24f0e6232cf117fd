/*
 * Runs the logged-out member tab, hosted in a FragmentActivity, against a fresh ServerStandIn:
 * fetching a verification code, registering, logging in and out, and the error messages of a
 * login. fetchCode waits until the server has issued a code different from the previous one and
 * the "get code" button shows it, so each login uses the code of that moment. Login state is read
 * back from the "obdmatelogin" and "obdmatelogin_caaount" preferences that the screens write.
 */
package telmeno.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telmeno.ui.member.Screens.await;
import static telmeno.ui.member.Screens.latestToast;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.telmeno.util.PasswordEncrypter;
import com.telmeno.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import telmeno.server.ServerStandIn;
import telmeno.ui.MainMemberFragment;
import telmeno.ui.MemberRegisteredActivity;
import telmeno.widget.ListViewLinearLayout;

/** Member tab, logged out: verification code, register, log in, log out; against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberAccountTest {

    private ServerStandIn server;
    private MainMemberFragment fragment;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
        fragment = new MainMemberFragment();
        // Attaches the fragment to a new host activity; every view lookup below goes through the
        // fragment's view.
        host = Screens.host(fragment);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private boolean memberPageShown() {
        // The member page counts as shown only when it is visible and the login panel is GONE at
        // the same time.
        return view(R.id.re_membermain).getVisibility() == View.VISIBLE
                && view(R.id.re_memberlogin).getVisibility() == View.GONE;
    }

    /** Taps "get code" and waits for the code the server issued to show on the button. */
    private String fetchCode() throws InterruptedException {
        // The code seen before the tap, so the wait below passes only for a newly issued one, not
        // one left from earlier.
        final String before = server.lastIssuedCode();
        view(R.id.tv_member_login_verfyingcode).performClick();
        final TextView button = (TextView) view(R.id.tv_member_login_verfyingcode);
        await("a new code on the button", () -> server.lastIssuedCode() != null
                && !server.lastIssuedCode().equals(before) && button.getText().toString().equals(server.lastIssuedCode()));
        return button.getText().toString();
    }

    @Test
    public void registeringFetchesACodeAndLogsTheNewAccountIn() throws Exception {
        view(R.id.tv_member_login_registered).performClick();
        // Tapping register starts MemberRegisteredActivity for a result; the intent is used to
        // build it and to return its result later.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MemberRegisteredActivity.class.getName(), started.intent.getComponent().getClassName());

        Activity register = Robolectric.buildActivity(MemberRegisteredActivity.class, started.intent).setup().get();
        final TextView code = (TextView) register.findViewById(R.id.tv_member_registered_verfyingcode);
        // The registration screen asks for a code on its own when it opens and shows it on its
        // code view.
        await("the verification code", () -> server.lastIssuedCode() != null
                && code.getText().toString().equals(server.lastIssuedCode()));
        ((EditText) register.findViewById(R.id.member_registered_username)).setText("driver");
        ((EditText) register.findViewById(R.id.member_registered_password)).setText("secret1");
        ((EditText) register.findViewById(R.id.member_registered_passwordtwo)).setText("secret1");
        ((EditText) register.findViewById(R.id.member_registered_verfyingcode)).setText(code.getText().toString());
        register.findViewById(R.id.tv_member_registered_enter).performClick();
        // The screen finishes itself once the server accepts the registration.
        await("registration", register::isFinishing);

        // The server stores the encrypted form of the password, not the plain text.
        assertEquals(PasswordEncrypter.encrypt("secret1"), server.getMember("driver").password);
        assertEquals(200, shadowOf(register).getResultCode());
        // Passes result code 200 back to the host as the system would, so the member tab logs the
        // new account in.
        shadowOf(host).receiveResult(started.intent, 200, shadowOf(register).getResultIntent());
        final ListViewLinearLayout owned = (ListViewLinearLayout) view(R.id.lv_membermain);
        // A new account shows one owned dashboard.
        await("the member page with the owned dashboard", () -> memberPageShown() && owned.getChildCount() == 1);
        assertEquals("Points: 0", ((TextView) view(R.id.tv_membermain_points)).getText().toString());
        assertEquals("driver", PrefsUtils.getPref(host, "obdmatelogin_caaount", ""));
    }

    @Test
    public void logInWithTheServersCodeThenLogOut() throws Exception {
        server.addMember("driver", PasswordEncrypter.encrypt("secret1"));
        type(R.id.member_login_username, "driver");
        type(R.id.member_login_password, "secret1");
        type(R.id.et_member_login_verfyingcode, fetchCode());
        view(R.id.tv_member_login_enter).performClick();
        await("the member page", this::memberPageShown);
        // Logging in sets the "obdmatelogin" preference to true.
        assertTrue((Boolean) PrefsUtils.getPref(host, "obdmatelogin", false));

        view(R.id.iv_membermain_other).performClick();
        // The third row of the top-right menu asks to log out; confirming brings back the login
        // panel and sets the preference to false.
        Screens.latestDialog().findViewById(R.id.vehicle_other_three).performClick();
        Screens.latestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        assertEquals(View.VISIBLE, view(R.id.re_memberlogin).getVisibility());
        assertFalse((Boolean) PrefsUtils.getPref(host, "obdmatelogin", true));
    }

    @Test
    public void wrongPasswordAndEmptyPasswordGetTheirOwnMessages() throws Exception {
        server.addMember("driver", PasswordEncrypter.encrypt("secret1"));
        type(R.id.member_login_username, "driver");
        String code = fetchCode();
        type(R.id.et_member_login_verfyingcode, code);
        view(R.id.tv_member_login_enter).performClick();
        // With no password typed, the message comes before any request, so it is checked right
        // away without waiting.
        assertEquals("The password must be at least 4 characters.", latestToast());

        type(R.id.member_login_password, "wrong12");
        view(R.id.tv_member_login_enter).performClick();
        // A wrong password is refused by the server, so its message arrives later and has to be
        // awaited.
        await("the refused login", () -> "Wrong account or password.".equals(latestToast()));
        // A refused login spends the code; the screen asks for a new one.
        final TextView button = (TextView) view(R.id.tv_member_login_verfyingcode);
        await("a fresh code", () -> !button.getText().toString().equals(code)
                && button.getText().toString().equals(server.lastIssuedCode()));
        assertFalse(memberPageShown());
        // The server has issued a new code, so the refused one cannot be used again.
        assertNotEquals(code, server.lastIssuedCode());
    }
}
