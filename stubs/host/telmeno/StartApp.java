package telmeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import telmeno.server.ServerStandIn;
import telmeno.sim.SimBluetoothDevice;
import telmeno.sim.SimPairing;

/**
 * Stands for the phone (the host's part of starting the app, nothing more): the member/feedback
 * server stand-in listens, the adapter simulator is paired with the default vehicle profile, the
 * manifest's launcher activity is started the way the launcher starts it (its MAIN/LAUNCHER
 * intent), and each screen it shows is written as a PNG under target/screenshots/.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (named so that surefire's default includes do not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class, qualifiers = "w360dp-h780dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        try {
            SimPairing.pair(new File("src/test/resources/profiles/default.json").exists()
                    ? "src/test/resources/profiles/default.json" : "/profiles/default.json");
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            File dir = new File("target/screenshots");
            dir.mkdirs();
            View screen = activity.getWindow().getDecorView();
            write(draw(screen, null), new File(dir, launcher.getSimpleName() + ".png"));
            int n = 0;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    n++;
                    write(draw(screen, dialog.getWindow().getDecorView()),
                            new File(dir, launcher.getSimpleName() + "-dialog" + n + ".png"));
                }
            }
        } finally {
            server.stop();
        }
    }

    /** The activity's window, with a dialog's window laid over it when one is given. */
    private static Bitmap draw(View screen, View dialog) {
        int w = screen.getWidth();
        int h = screen.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            if (dialog.getWidth() == 0) {
                dialog.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                dialog.layout(0, 0, w, h);
            }
            canvas.save();
            canvas.translate((w - dialog.getWidth()) / 2f, (h - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
