/*
 * Stand-in for the outside image-compression library com.wgd.gdcp.gdcplibrary (not served by a
 * Maven registry), under the short names the app calls. This is the result listener of one job
 * (class b): a(path) with the output file on success, a(code, message) on failure. Both are
 * called on the main thread.
 */
package com.wgd.gdcp.gdcplibrary;

public interface c {
    void a(String path);

    void a(int code, String message);
}
