package com.telmeno.util;

public class ByteUtils {

    /** Same text as HexUtils.toHexString: callers count marker offsets in it as half bytes. */
    public static String toHexString(byte[] bytes) {
        return HexUtils.toHexString(bytes);
    }
}
