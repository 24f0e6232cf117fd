package com.telmeno.util;

/**
 * Byte and hex conversions for the adapter frames. Multi-byte numbers are big-endian, as the
 * frame length fields and block headers are.
 */
public class HexUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    /**
     * Big-endian unsigned value of the bytes, e.g. {0x00, 0x0A} gives 10.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * Upper-case hex with no separators, two characters per byte ("0D3E"). Callers search this
     * text for markers and count offsets in it as half bytes.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /** Log text of the bytes: the same form as toHexString. */
    public static String toHex(byte[] bytes) {
        return toHexString(bytes);
    }

    /**
     * Index in toHexString text of the first 0D 3E byte pair (the adapter's prompt marker), or -1.
     * A "0D3E" that starts inside a byte is no marker.
     */
    public static int markerIndex(String hex) {
        for (int i = hex.indexOf("0D3E"); i >= 0; i = hex.indexOf("0D3E", i + 1)) {
            if (i % 2 == 0) return i;
        }
        return -1;
    }

    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /** "4154490D" gives {0x41, 0x54, 0x49, 0x0D}. */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Text carried in the bytes (firmware version, serial number). NUL padding is dropped.
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            if (b != 0) {
                text.append((char) (b & 0xFF));
            }
        }
        return text.toString().trim();
    }

    /** The low n bytes of the value, most significant first. */
    public static byte[] longToBytes(long value, int n) {
        byte[] bytes = new byte[n];
        for (int i = n - 1; i >= 0; i--) {
            bytes[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        return bytes;
    }

    public static byte intToByte(int value) {
        return (byte) value;
    }
}
