/*
 * Stand-in for the runtime-permission dialog library package com.zwh.easy.permissions (an outside
 * library that no package registry serves; the app calls an obfuscated copy of it). Only the
 * members the app calls are here, under the names it calls them by.
 * PermissionItem: one permission to ask for, with the name and icon shown to the user.
 */
package com.zwh.easy.permissions;

public class PermissionItem {
    final String permission;
    final String name;
    final int iconRes;

    public PermissionItem(String permission, String name, int iconRes) {
        this.permission = permission;
        this.name = name;
        this.iconRes = iconRes;
    }
}
