package com.telmeno.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows the text for the given Toast duration. Called from a worker thread (network and
     * device callbacks), the toast is posted to the main thread.
     */
    public static void show(final Context context, final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }
}
