/*
 * Runs TelmenoServer's fetchServerInfo and login against a ServerStandIn started for each test,
 * with a NetCallback that records each result's status and operation and its bean. Results are
 * delivered through the paused main looper, so nextResult idles it until exactly one more result
 * arrives. The status echoes the number the caller passed (100 or 101), and the operation is 0 on
 * success or the server's refusal code, so one test gets a code and registers, the other checks
 * refusals for an unknown code and an existing member.
 */
package telmeno.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telmeno.util.PasswordEncrypter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import telmeno.bll.net.listener.NetCallback;
import telmeno.dal.NetBaseBean;
import telmeno.server.ServerStandIn;

/** The first-run wizard's requests (verification code, registration) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TelmenoServerTest {

    private ServerStandIn server;
    private TelmenoServer presenter;
    /**
     * Each entry is {status, operation}, in arrival order; beans holds the matching body at the
     * same index.
     */
    private final List<int[]> results = new ArrayList<>();
    private final List<NetBaseBean> beans = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
        presenter = new TelmenoServer();
        presenter.setListener(new NetCallback() {
            @Override
            public String onResult(int status, int operation, NetBaseBean bean) {
                results.add(new int[]{status, operation});
                beans.add(bean);
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits (driving the paused main looper) for the next result and returns {status, operation}. */
    private int[] nextResult() throws InterruptedException {
        // One more than already recorded, so each call consumes one new result.
        int expected = results.size() + 1;
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < expected && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails with a message when nothing arrives within 10 seconds.
        assertEquals("no answer in time", expected, results.size());
        return results.get(expected - 1);
    }

    @Test
    public void getsCodeAndRegisters() throws Exception {
        presenter.fetchServerInfo(100);
        int[] result = nextResult();
        assertEquals(100, result[0]);
        assertEquals(0, result[1]);
        String code = beans.get(0).getCode();
        // The code the client received is the one the server issued last, and it is used for the
        // login below.
        assertEquals(server.lastIssuedCode(), code);

        presenter.login(101, "driver", "secret", code);
        result = nextResult();
        assertEquals(101, result[0]);
        assertEquals(0, result[1]);
        assertNotNull(server.getMember("driver"));
        // The server stores the password as PasswordEncrypter.encrypt of the plain text, not the
        // plain text itself.
        assertEquals(PasswordEncrypter.encrypt("secret"), server.getMember("driver").password);
    }

    @Test
    public void serverRefusalsArriveAsTheirCodes() throws Exception {
        // A code the server never issued is refused with operation 100, and no member is created.
        presenter.login(101, "driver", "secret", "abcd");
        assertEquals(100, nextResult()[1]);
        assertTrue(server.getMember("driver") == null);

        // The member exists with another password; a fresh code is fetched, and its bean is at
        // index 1 because the refused login above added index 0.
        server.addMember("driver", PasswordEncrypter.encrypt("other"));
        presenter.fetchServerInfo(100);
        nextResult();
        presenter.login(101, "driver", "secret", beans.get(1).getCode());
        // This refusal arrives as operation 101.
        assertEquals(101, nextResult()[1]);
    }
}
