/*
 * Stand-in for the runtime-permission dialog library package com.zwh.easy.permissions (an outside
 * library that no package registry serves; the app calls an obfuscated copy of it). Only the
 * members the app calls are here, under the names it calls them by.
 * PermissionCallback: the outcome of a request, under the library's obfuscated method names.
 */
package com.zwh.easy.permissions;

public interface PermissionCallback {
    /** onClose: the user closed the request, or not every permission was granted. */
    void a();

    /** onDeny: one permission was refused; position is its index in the requested list. */
    void a(String permission, int position);

    /** onFinish: every permission is granted. */
    void b();

    /** onGuarantee: one permission was granted; position is its index in the requested list. */
    void b(String permission, int position);
}
