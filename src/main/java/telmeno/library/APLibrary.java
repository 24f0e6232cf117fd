/*
 * Loads the native library "telmeno" on class initialization and exposes three static
 * String-to-String native calls.
 */
package telmeno.library;

public class APLibrary {

    static {
        System.loadLibrary("telmeno");
    }

    public static native String check(String url);

    public static native String encryptV2(String plainTextString);

    public static native String decryptV2(String cipherText);
}
