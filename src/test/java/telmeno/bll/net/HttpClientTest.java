/*
 * Drives HttpClient's request and upload calls against a ServerStandIn that is started for each
 * test and stopped after it. Every Recorder appends its callback names to the shared events list
 * and its onSuccess beans to beans, so one list holds the order across all calls of a test.
 * Callbacks are delivered through the paused Robolectric main looper, so each test first calls
 * awaitFinishes and only then asserts. The tests cover a daily sign-in sent twice, a file upload
 * whose stored copy is found under the name the answer returns, and an unresolvable host and a
 * refused proxy connection reaching onNoNet and onNetError.
 */
package telmeno.bll.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telmeno.dal.BeanMemberAll;
import telmeno.library.APLibrary;
import telmeno.server.ServerStandIn;

/** HttpClient as the screens call it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * Set in setUp and stopped in tearDown, so members and uploads seen by a test come only from
     * that test's server.
     */
    private ServerStandIn server;
    private Context context;
    /**
     * Every Recorder of a test writes here in arrival order, so comparing events.toString() checks
     * the exact sequence across several requests.
     */
    private final List<String> events = new ArrayList<>();
    private final List<BeanMemberAll> beans = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records the callbacks it hears by name, and the beans of onSuccess. */
    private class Recorder extends ResponseCallback<BeanMemberAll> {
        /**
         * Only this callback fills beans, so beans.get(0) is the body of the first successful
         * call.
         */
        @Override
        public void onSuccess(BeanMemberAll bean) {
            events.add("success");
            beans.add(bean);
        }

        @Override
        public void onNoNet() {
            events.add("noNet");
        }

        @Override
        public void onNetError() {
            events.add("netError");
        }

        @Override
        public void onAlreadySignedIn() {
            events.add("alreadySignedIn");
        }

        /**
         * Recorded after each call's other callback, as the asserted orders show, so counting
         * "finish" counts completed calls.
         */
        @Override
        public void onFinish() {
            events.add("finish");
        }
    }

    /** Waits, driving the paused main looper, until {@code count} calls have finished. */
    private void awaitFinishes(int count) throws InterruptedException {
        // The 10-second deadline keeps a lost callback from hanging the test; the assertEquals
        // below then fails instead.
        long end = System.currentTimeMillis() + 10000;
        while (events.stream().filter("finish"::equals).count() < count && System.currentTimeMillis() < end) {
            // idle runs the callbacks posted to the main looper, and the short sleep gives the
            // request threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An exact count, so an extra finish from a call that answered twice fails as well.
        assertEquals(count, events.stream().filter("finish"::equals).count());
    }

    @Test
    public void dailySignInAddsPointsOnceADay() throws Exception {
        server.addMember("driver", "pw");
        // The same URL, for cmd 106 with encrypted account parameters, is sent twice below.
        String url = "http://tms.example:8080/app.do?v=2&cmd=106&params="
                + APLibrary.encryptV2("{\"account\":\"driver\"}");
        HttpClient.getInstance().request(context, url, null, BeanMemberAll.class, new Recorder());
        awaitFinishes(1);
        HttpClient.getInstance().request(context, url, null, BeanMemberAll.class, new Recorder());
        awaitFinishes(2);

        // The second sign-in for the same account gets onAlreadySignedIn rather than onSuccess, so
        // only the first adds a bean.
        assertEquals("[success, finish, alreadySignedIn, finish]", events.toString());
        assertEquals(ServerStandIn.SIGN_IN_POINTS, beans.get(0).getBonusPoints());
        // The member's total equals one award, not two, so the refused second sign-in credited
        // nothing.
        assertEquals(ServerStandIn.SIGN_IN_POINTS, server.getMember("driver").points);
    }

    @Test
    public void uploadIsStoredUnderTheNameItAnswers() throws Exception {
        File file = File.createTempFile("record", ".zip");
        // Includes a byte above 127, so the byte-by-byte comparison checks that binary content
        // arrives unaltered.
        byte[] content = {'P', 'K', 3, 4, 0, 1, 2, (byte) 0xFF};
        Files.write(file.toPath(), content);
        HashMap<String, Object> params = new HashMap<>();
        params.put("tag", "feedback");
        params.put("fileName", "20260101");
        params.put("fileSuffix", "zip");
        HashMap<String, Object> data = new HashMap<>();
        data.put("cmd", 203);
        data.put("phoneTag", "uuid-1");
        params.put("data", data);

        HttpClient.getInstance().upload(context, "http://feedback.example:8080/ocbs/upload.do", params,
                file.getPath(), BeanMemberAll.class, new Recorder());
        awaitFinishes(1);

        assertEquals("success", events.get(0));
        // Uploads are keyed by stored name, and the key is taken from the answer's bean, tying the
        // answer to what was stored.
        ServerStandIn.Upload upload = server.getUploads().get(beans.get(0).getName());
        assertArrayEquals(content, upload.data);
        assertEquals("feedback", upload.fields.get("tag"));
        JsonObject sent = JsonParser.parseString(upload.fields.get("data")).getAsJsonObject();
        assertEquals(203, sent.get("cmd").getAsInt());
        file.delete();
    }

    @Test
    public void failuresReachTheShortNames() throws Exception {
        // Read before stop so the proxy below points at a port where nothing listens any more.
        int deadPort = server.getPort();
        server.stop();
        String url = "http://feedback.example:8080/ocbs/app.do?v=2&cmd=201";
        // No proxy: the host does not resolve, which is how a missing network shows.
        HttpClient.getInstance().request(context, url, null, BeanMemberAll.class, new Recorder());
        awaitFinishes(1);
        // Through a proxy port where nothing listens: the connection is refused.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(deadPort));
        // The finally clears both properties, so later requests in the same JVM do not go through
        // the dead proxy even if the wait fails.
        try {
            HttpClient.getInstance().request(context, url, null, BeanMemberAll.class, new Recorder());
            awaitFinishes(2);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // Neither failure reaches onSuccess, and each still ends with onFinish.
        assertEquals("[noNet, finish, netError, finish]", events.toString());
        assertTrue(beans.isEmpty());
    }
}
