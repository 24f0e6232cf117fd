/*
 * Stand-in for the native library libtelmeno (JNI side of telmeno.library.APLibrary).
 * The real library is not available; this small replacement lets the class load on any machine.
 *
 * check(token): the SDK licence check. This stand-in always refuses:
 *   {"status":101,"appId":""}
 *
 * encryptV2 / decryptV2: a reversible cipher whose output is URL-safe (upper-case hex), so it can
 * be appended unencoded after "params=" in a URL. For byte i (0-based) of the UTF-8 input:
 *   k_i = KEY[i % 16] ^ (i * 31 & 0xFF)
 *   c_i = p_i ^ k_i
 * and the output is the two hex digits of each c_i. KEY is the ASCII string "telmeno-params-2".
 * decryptV2 reverses it; the server stand-in (stubs/host) uses the same rule.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char KEY[] = "telmeno-params-2";

static unsigned char key_at(size_t i) {
    return (unsigned char) (KEY[i % 16] ^ ((i * 31) & 0xFF));
}

JNIEXPORT jstring JNICALL Java_telmeno_library_APLibrary_check(JNIEnv *env, jclass cls, jstring token) {
    (void) cls;
    (void) token;
    return (*env)->NewStringUTF(env, "{\"status\":101,\"appId\":\"\"}");
}

JNIEXPORT jstring JNICALL Java_telmeno_library_APLibrary_encryptV2(JNIEnv *env, jclass cls, jstring plain) {
    static const char HEX[] = "0123456789ABCDEF";
    (void) cls;
    if (plain == NULL) return NULL;
    const char *in = (*env)->GetStringUTFChars(env, plain, NULL);
    size_t n = strlen(in);
    char *out = malloc(n * 2 + 1);
    for (size_t i = 0; i < n; i++) {
        unsigned char c = (unsigned char) in[i] ^ key_at(i);
        out[2 * i] = HEX[c >> 4];
        out[2 * i + 1] = HEX[c & 15];
    }
    out[n * 2] = 0;
    (*env)->ReleaseStringUTFChars(env, plain, in);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

static int hex_value(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    return -1;
}

JNIEXPORT jstring JNICALL Java_telmeno_library_APLibrary_decryptV2(JNIEnv *env, jclass cls, jstring cipher) {
    (void) cls;
    if (cipher == NULL) return NULL;
    const char *in = (*env)->GetStringUTFChars(env, cipher, NULL);
    size_t n = strlen(in) / 2;
    char *out = malloc(n + 1);
    size_t len = 0;
    for (size_t i = 0; i < n; i++) {
        int hi = hex_value(in[2 * i]), lo = hex_value(in[2 * i + 1]);
        if (hi < 0 || lo < 0) break;
        out[len++] = (char) (((hi << 4) | lo) ^ key_at(i));
    }
    out[len] = 0;
    (*env)->ReleaseStringUTFChars(env, cipher, in);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}
