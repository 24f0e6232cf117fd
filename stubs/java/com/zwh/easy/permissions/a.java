/*
 * Stand-in for the runtime-permission dialog library package com.zwh.easy.permissions (an outside
 * library that no package registry serves; the app calls an obfuscated copy of it). Only the
 * members the app calls are here, under the names it calls them by.
 * a: the request builder. a(ctx) = create, a(title), b(message), a(items) = permissions,
 * a(callback) = checkMutiPermission. The work is done with the Android runtime-permission API
 * (ContextCompat.checkSelfPermission, then ActivityCompat.requestPermissions in PermissionActivity).
 */
package com.zwh.easy.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class a {
    private final Context context;
    private String title;
    private String message;
    private List<PermissionItem> items = new ArrayList<>();

    private a(Context context) {
        this.context = context;
    }

    public static a a(Context context) {
        return new a(context);
    }

    public a a(String title) {
        this.title = title;
        return this;
    }

    public a b(String message) {
        this.message = message;
        return this;
    }

    public a a(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    /**
     * Asks for the permissions not granted yet (each one once, however often it is listed). When
     * all are granted already, only onFinish is called; otherwise PermissionActivity explains them
     * with the title and message, requests them and reports the outcome.
     */
    public void a(PermissionCallback callback) {
        ArrayList<PermissionItem> missing = new ArrayList<>();
        ArrayList<String> seen = new ArrayList<>();
        for (PermissionItem item : items) {
            if (!seen.contains(item.permission)
                    && ContextCompat.checkSelfPermission(context, item.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item);
            }
            seen.add(item.permission);
        }
        if (missing.isEmpty()) {
            callback.b();
            return;
        }
        PermissionActivity.start(context, title, message, missing, callback);
    }
}
