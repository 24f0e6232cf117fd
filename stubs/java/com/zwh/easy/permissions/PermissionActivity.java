/*
 * Stand-in for the runtime-permission dialog library package com.zwh.easy.permissions (an outside
 * library that no package registry serves; the app calls an obfuscated copy of it).
 * PermissionActivity: a see-through host activity that shows the explanation, requests the
 * permissions with ActivityCompat.requestPermissions and receives the result for the callback.
 * The manifest declares it with a translucent theme.
 */
package com.zwh.easy.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.List;

public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 0x5051;

    // One request at a time, handed over from a.a(PermissionCallback) as the library does.
    private static String pendingTitle;
    private static String pendingMessage;
    private static List<PermissionItem> pendingItems;
    private static PermissionCallback pendingCallback;

    static void start(Context context, String title, String message, List<PermissionItem> items,
                      PermissionCallback callback) {
        pendingTitle = title;
        pendingMessage = message;
        pendingItems = items;
        pendingCallback = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // recreated while the system request is showing: its result still comes here
        }
        StringBuilder text = new StringBuilder(pendingMessage == null ? "" : pendingMessage);
        for (PermissionItem item : pendingItems) {
            text.append("\n\u2022 ").append(item.name);
        }
        new AlertDialog.Builder(this)
                .setTitle(pendingTitle)
                .setMessage(text.toString())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] permissions = new String[pendingItems.size()];
                        for (int i = 0; i < permissions.length; i++) {
                            permissions[i] = pendingItems.get(i).permission;
                        }
                        ActivityCompat.requestPermissions(PermissionActivity.this, permissions, REQUEST_CODE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        close();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        close();
                    }
                })
                .show();
    }

    private void close() {
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        finish();
        if (callback != null) {
            callback.a();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        finish();
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        boolean allGranted = grantResults.length == permissions.length;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                callback.b(permissions[i], i);
            } else {
                allGranted = false;
                callback.a(permissions[i], i);
            }
        }
        if (allGranted) {
            callback.b();
        } else {
            callback.a();
        }
    }
}
