/*
 * Stand-in for the outside image-compression library com.wgd.gdcp.gdcplibrary (not served by a
 * Maven registry), under the short names the app calls. Constructing this class runs one job
 * (class e) on a background thread: it decodes the source image, scales it down to fit the
 * width x height box when asked (keeping its proportions; images already inside the box keep
 * their size), writes it to the output file (PNG when the name ends in ".png", JPEG otherwise),
 * and reports the output path, or an error code and message, to the listener (interface c) on
 * the main thread. Error codes: 1 the source cannot be read as an image, 2 the output cannot be
 * written.
 */
package com.wgd.gdcp.gdcplibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class b {

    public b(Context context, final e job, final c listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                compress(job, listener);
            }
        }).start();
    }

    private static void compress(e job, c listener) {
        Bitmap source = job.source == null ? null : BitmapFactory.decodeFile(job.source);
        if (source == null) {
            fail(listener, 1, "cannot read image " + job.source);
            return;
        }
        Bitmap out = source;
        if (job.scale && job.width > 0 && job.height > 0) {
            float ratio = Math.min((float) job.width / source.getWidth(), (float) job.height / source.getHeight());
            if (ratio < 1f) {
                int w = Math.max(1, Math.round(source.getWidth() * ratio));
                int h = Math.max(1, Math.round(source.getHeight() * ratio));
                out = Bitmap.createScaledBitmap(source, w, h, true);
            }
        }
        File destination = new File(job.destination);
        File parent = destination.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        boolean png = job.destination.toLowerCase().endsWith(".png");
        try {
            OutputStream stream = new FileOutputStream(destination);
            try {
                out.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            fail(listener, 2, "cannot write " + job.destination);
            return;
        }
        final String path = destination.getAbsolutePath();
        final c l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.a(path);
            }
        });
    }

    private static void fail(final c listener, final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(code, message);
            }
        });
    }
}
