package telmeno.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;

/** Test-side steps shared by the settings tests. */
final class SettingsScreens {
    private SettingsScreens() {
    }

    /**
     * The managers are process-wide singletons holding the application they were made with; each
     * test has its own application, so they are made again for it (LinkedVehicle does the same).
     */
    static void freshManagers() throws Exception {
        for (Class<?> manager : new Class<?>[]{DiagnosticManager.class, VehicleConnectManager.class}) {
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Builds a screen the way the app's own startActivity call would have it started. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps {@code viewId} on {@code from} and opens the screen that tap started. */
    static <T extends Activity> T tapAndOpen(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return open(expected, started);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
