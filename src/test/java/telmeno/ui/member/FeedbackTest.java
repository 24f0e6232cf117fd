/*
 * Drives the help feedback screen and the help centre in Robolectric, with each test talking to a
 * fresh ServerStandIn that records submitted feedbacks, uploads and replies. Gallery is registered
 * as the media content provider so the image picker lists only the files a test writes with photo.
 * pickFromGallery then walks the "+" slot, the pick sheet and the picker, and hands the picker's
 * result back to the feedback screen. setUp clears the DiagnosticManager singleton and tearDown
 * resets Telmeno.isTelmenoProduct, because both are static and would otherwise carry one test's
 * state into the next. Log and recording tests set that flag to 1 first, so log files are written.
 */
package telmeno.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telmeno.ui.member.Screens.await;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.google.gson.JsonObject;
import com.telmeno.sdk.Telmeno;
import com.telmeno.util.LogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import telmeno.logic.DiagnosticManager;
import telmeno.server.ServerStandIn;
import telmeno.sim.SimBluetoothDevice;
import telmeno.ui.LinkedVehicle;
import telmeno.ui.MainOBDFragment;
import telmeno.ui.help.HelpActivity;
import telmeno.ui.help.HelpFeedBackActivity;

/** Feedback form and help centre, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {

    /** The device's picture collection the picker reads (MediaStore's images table). */
    public static class Gallery extends ContentProvider {
        /**
         * Shared static list of file paths the provider returns, in order; pickFromGallery clears
         * and refills it before each pick, so one test's photos do not show up in the next.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A cursor with only the DATA column, one row per path, whatever the uri, projection,
            // selection or order asked for; an empty list gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
        // DiagnosticManager is a process-wide singleton made from the application of the test that
        // first asked for it; each Robolectric test has its own application and files folder.
        Field instance = DiagnosticManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
        // Tests that enable logging set this static flag to 1, so it is put back to 0 after every
        // test.
        Telmeno.isTelmenoProduct = 0;
    }

    /**
     * Writes a blank width by height bitmap as a lossless PNG into the app cache and returns its
     * path. The picker and the upload then see real pixel sizes to scale.
     */
    private static String photo(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    private static void type(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        // Focus is taken before the text is set, so the field is edited the way typing would edit
        // it.
        edit.requestFocus();
        edit.setText(text);
    }

    private static void fillForm(Activity feedback) {
        type(feedback, R.id.et_helpfeedback_phone, "driver@example.com");
        type(feedback, R.id.et_helpfeedback_carmodel, "Ford Focus");
        type(feedback, R.id.et_helpfeedback_hardtype, "BT adapter");
        type(feedback, R.id.et_helpfeedback_feedcontent, "No \"live\" data");
    }

    @Test
    public void feedbackWithTwoPhotosIsUploadedAndSentEncrypted() throws Exception {
        Activity feedback = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        fillForm(feedback);
        ViewGroup types = (ViewGroup) feedback.findViewById(R.id.lvfeedbackchoose);
        // Taps the third row of the feedback type list; the server later has to receive 2 as the
        // type.
        types.getChildAt(2).performClick();

        // A 2160 x 1440 photo and a 640 x 480 one; the second delete icon is only visible once two
        // slots are filled.
        pickFromGallery(feedback, photo("wide.png", 2160, 1440), photo("small.png", 640, 480));
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.ivtwo_helpfeedback_deletephoto).getVisibility());

        feedback.findViewById(R.id.tvok_feedback_commit).performClick();
        await("the feedback submission", () -> server.getFeedbacks().size() == 1);

        JsonObject sent = server.getFeedbacks().get(0);
        assertEquals("No \"live\" data", sent.get("content").getAsString());
        assertEquals("driver@example.com", sent.get("contact").getAsString());
        assertEquals(2, sent.get("type").getAsInt());
        Map<String, ServerStandIn.Upload> uploads = server.getUploads();
        // The photos field holds the upload keys joined by "|"; each key looks up the stored bytes
        // in the uploads map.
        String[] photos = sent.get("photos").getAsString().split("\\|");
        assertEquals(2, photos.length);
        // Compressed into the 1080 x 1920 box the screen asks for, in the order picked.
        Bitmap first = BitmapFactory.decodeByteArray(uploads.get(photos[0]).data, 0, uploads.get(photos[0]).data.length);
        Bitmap second = BitmapFactory.decodeByteArray(uploads.get(photos[1]).data, 0, uploads.get(photos[1]).data.length);
        // 2160 x 1440 is larger than the box, so it is halved to 1080 x 720 and keeps its 3:2
        // ratio; 640 x 480 already fits and keeps its width of 640.
        assertEquals(1080, first.getWidth());
        assertEquals(720, first.getHeight());
        assertEquals(640, second.getWidth());
        assertEquals("png", uploads.get(photos[0]).fields.get("fileSuffix"));
        // A successful submission empties the form; the check polls because the clear comes after
        // the server's answer.
        await("the cleared form", () -> ((EditText) feedback.findViewById(R.id.et_helpfeedback_feedcontent)).getText().length() == 0);
    }

    /**
     * The gallery holds the given pictures; "+" slot, then the sheet's pick row, opens the picker,
     * and every one of them is chosen there.
     */
    private static void pickFromGallery(Activity feedback, String... paths) {
        // The list is cleared before it is filled again, so only the paths given here are offered
        // by the gallery.
        Gallery.paths.clear();
        Collections.addAll(Gallery.paths, paths);
        // "media" is MediaStore's authority, so MediaStore image queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Granted on the application before the picker activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        feedback.findViewById(R.id.ivone_helpfeedback_feedcontent).performClick();
        Screens.latestDialog().findViewById(R.id.tv_share_pick_one).performClick();
        // The screen starts the picker for a result, and the intent it used is read back here; its
        // limit of 5 photos is checked on the next line.
        ShadowActivity.IntentForResult started = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(5, started.intent.getIntExtra("max_select_count", 0));
        // The picker is built from the same intent, so it sees the extras the feedback screen put
        // in.
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, started.intent).setup().get();
        GridView grid = findGrid(picker);
        for (int i = 0; i < paths.length; i++) {
            // Grid positions follow the order of Gallery.paths, so the photos are selected in the
            // order they were passed.
            grid.performItemClick(null, i, i);
        }
        findDone(picker).performClick();
        // Hands the picker's result code and intent back to the feedback screen, as the system
        // would on return.
        shadowOf(feedback).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aRefusedSubmissionIsSentAgainWithItsPhotos() throws Exception {
        Activity feedback = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        fillForm(feedback);
        pickFromGallery(feedback, photo("small.png", 640, 480));

        // With refusal on, the first tap must fail and leave the picked photo in place for the
        // second tap.
        server.setFeedbackRefused(true);
        feedback.findViewById(R.id.tvok_feedback_commit).performClick();
        await("the refused submission", () -> feedback.getString(R.string.paramserror).equals(ShadowToast.getTextOfLatestToast()));
        server.setFeedbackRefused(false);
        feedback.findViewById(R.id.tvok_feedback_commit).performClick();
        await("the feedback submission", () -> server.getFeedbacks().size() == 1);
        String photos = server.getFeedbacks().get(0).get("photos").getAsString();
        // The resent feedback carries the one photo once, not a copy left over from the refused
        // attempt.
        assertEquals(1, photos.split("\\|").length);
        assertEquals(640, BitmapFactory.decodeByteArray(server.getUploads().get(photos).data, 0, server.getUploads().get(photos).data.length).getWidth());
    }

    private static GridView findGrid(Activity picker) {
        // Both lookups go by position in the picker's layout: child 0 of the content root is the
        // grid and child 1 the done button. A change to that layout breaks them.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        return (GridView) root.getChildAt(0);
    }

    private static View findDone(Activity picker) {
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(1);
    }

    @Test
    public void todaysLogTravelsWithTheFeedback() throws Exception {
        // Log files are written once the SDK is set up, as a successful init leaves it.
        Telmeno.isTelmenoProduct = 1;
        // Writes a line so that today's log file exists when the feedback is sent.
        LogUtils.writeLog("connect attempt\r\n");

        Activity feedback = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        fillForm(feedback);
        feedback.findViewById(R.id.tvok_feedback_commit).performClick();
        await("the feedback submission", () -> server.getFeedbacks().size() == 1);

        // feedbackFile names an upload that must be present and carry the "zip" suffix.
        String file = server.getFeedbacks().get(0).get("feedbackFile").getAsString();
        assertTrue(server.getUploads().containsKey(file));
        assertEquals("zip", server.getUploads().get(file).fields.get("fileSuffix"));
    }

    @Test
    @Config(shadows = SimBluetoothDevice.class)
    public void aRecordingStoppedOnSubmitIsUploadedWithTheFeedback() throws Exception {
        // Log files are written once the SDK is set up, as a successful init leaves it.
        Telmeno.isTelmenoProduct = 1;
        // Opens a simulated car from the default profile; it is closed after the submission.
        LinkedVehicle car = new LinkedVehicle("/profiles/default.json");
        Activity feedback = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        fillForm(feedback);
        feedback.findViewById(R.id.btnstartrecord).performClick();
        // Confirming the dialog starts the recording; the button then shows the
        // requireproblemtenfive text.
        Screens.latestDialog().findViewById(R.id.btn_display_remove_ok).performClick();
        await("the recording", () -> ((Button) feedback.findViewById(R.id.btnstartrecord)).getText().toString().equals(feedback.getString(R.string.requireproblemtenfive)));

        // Submit while recording asks to stop; the stop then sends the recording.
        feedback.findViewById(R.id.tvok_feedback_commit).performClick();
        // Confirming the stop prompt ends the recording, and the feedback is sent with it.
        Screens.latestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        await("the feedback submission", () -> server.getFeedbacks().size() == 1);
        car.close();

        String file = server.getFeedbacks().get(0).get("feedbackFile").getAsString();
        ZipInputStream archive = new ZipInputStream(new ByteArrayInputStream(server.getUploads().get(file).data));
        // Advances through the outer archive until an entry ends in "bt.zip"; if none does,
        // getNextEntry returns null and the test fails with a NullPointerException.
        while (!archive.getNextEntry().getName().endsWith("bt.zip")) {
        }
        // The nested recording zip is read straight from the outer stream, which sits at the start
        // of that entry.
        ZipInputStream recording = new ZipInputStream(archive);
        recording.getNextEntry();
        // The recording's first entry must equal the feedback data the simulator's profile gives
        // its adapter.
        assertEquals(car.simulator.getProfile().adapter.feedbackData, new String(recording.readAllBytes()));
    }

    @Test
    @Config(shadows = SimBluetoothDevice.class)
    public void aDeletedRecordingStaysDeletedWhenTheScreenOpensAgain() throws Exception {
        Telmeno.isTelmenoProduct = 1;
        LinkedVehicle car = new LinkedVehicle("/profiles/default.json");
        Activity feedback = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        Button record = (Button) feedback.findViewById(R.id.btnstartrecord);
        record.performClick();
        Screens.latestDialog().findViewById(R.id.btn_display_remove_ok).performClick();
        await("the recording", () -> record.getText().toString().equals(feedback.getString(R.string.requireproblemtenfive)));
        // A second tap stops the recording, after which the delete icon appears.
        record.performClick();
        await("the finished recording", () -> feedback.findViewById(R.id.ivfeedbackdel).getVisibility() == View.VISIBLE);

        feedback.findViewById(R.id.ivfeedbackdel).performClick();
        Screens.latestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        // A new instance of the screen must not show the deleted recording again: it shows the
        // requireproblemtenone text and the delete icon is GONE.
        Activity again = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        assertEquals(feedback.getString(R.string.requireproblemtenone), text(again.getWindow().getDecorView(), R.id.tvfeedbackshow));
        assertEquals(View.GONE, again.findViewById(R.id.ivfeedbackdel).getVisibility());
        car.close();
    }

    @Test
    public void helpCentreShowsTheFeedbackThreadAndItsChatWithSupport() throws Exception {
        Activity feedback = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        fillForm(feedback);
        feedback.findViewById(R.id.tvok_feedback_commit).performClick();
        await("the feedback submission", () -> server.getFeedbacks().size() == 1);
        // The reply is put on the server before the home screen is hosted, so its badge shows one
        // unread item.
        server.addReply(1, "Please check the fuse");
        FragmentActivity home = Screens.host(new MainOBDFragment());

        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = (ListView) help.findViewById(R.id.lv_help_message);
        // Both the thread list and the home badge load on their own, so one poll waits for both.
        await("the threads and the badge", () -> list.getAdapter() != null
                && home.findViewById(R.id.obd_titlerehelptoast).getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        View thread = list.getAdapter().getView(0, null, list);
        assertEquals("No \"live\" data", text(thread, R.id.help_message_itemtvone));
        // The unread marker shows on the thread row while the reply is still unread.
        assertEquals(View.VISIBLE, thread.findViewById(R.id.help_message_itemivone).getVisibility());
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.obd_titletvhelptoast));

        // Opening the thread turns the list into the chat: the user's message first, then the
        // support reply; reading it hides the home badge.
        list.performItemClick(null, 0, 0);
        await("the chat and the badge", () -> list.getAdapter().getCount() == 2
                && home.findViewById(R.id.obd_titlerehelptoast).getVisibility() == View.GONE);
        assertEquals("No \"live\" data", text(list.getAdapter().getView(0, null, list), R.id.helpmessagechartitemtvusecontent));
        assertEquals("Please check the fuse", text(list.getAdapter().getView(1, null, list), R.id.helpmessagechartitemtvsercontent));
        help.findViewById(R.id.iv_help_finish).performClick();
        // After the finish tap, row 0 comes back from the thread list again, and its unread marker
        // is gone.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.help_message_itemivone).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
