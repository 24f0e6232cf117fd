/*
 * Runs against the app's MainApplication as Robolectric starts it, without the Bluetooth shadow,
 * and checks the refused init. The refusal must be logged and run must answer at once with
 * CODE_INIT_FAILED. The screens' managers must still share the instance, and it must still accept
 * listeners.
 */
package com.telmeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import telmeno.MainApplication;
import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;

/** The app's own start of the SDK meets the licence check, which the native stand-in refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {

    @Test
    public void appTokenIsRefusedAndTheAppStaysUsable() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Telmeno telmeno = app.getInitializer().getTelmeno();

        boolean refusalLogged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The |= makes any one log message ending with the refusal text enough.
            refusalLogged |= item.msg.endsWith("Telmeno init: {\"status\":101}");
        }
        assertTrue(refusalLogged);
        // run returns the failure as its direct result; no listener reply is awaited.
        assertEquals("{\"status\":" + Telmeno.CODE_INIT_FAILED + "}", telmeno.run(Telmeno.OBD_CONNECT_VEHICEL, null));

        // The screens' managers take the same Telmeno and register listeners on it.
        assertTrue(telmeno == DiagnosticManager.getInstance().getTelmeno());
        assertNotNull(VehicleConnectManager.getInstance());
        Telmeno.OnTelmenoListener listener = new Telmeno.OnTelmenoListener() {
            @Override
            public String onResponse(int cmd, String params) {
                return null;
            }
        };
        // Adding and removing a listener on the refused instance must not throw.
        telmeno.setOnTelmenoListener(listener);
        telmeno.removeOnTelmenoListener(listener);
    }
}
