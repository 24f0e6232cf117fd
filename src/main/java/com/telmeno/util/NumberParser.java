package com.telmeno.util;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Number and text helpers. Most members decode the result bytes the diagnostic core writes into
 * EcuSession's rxBuffer; the layouts are described at the top of com.myapplication.MainActivity
 * (the core stand-in). Texts in a reply are UTF-8 and end at the first 0 byte.
 */
public class NumberParser {
    private static final Charset TEXT = Charset.forName("UTF-8");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** Hex bytes separated by spaces, for the log. */
    public static String toLogString(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte value : bytes) {
            text.append(byteToHex(value)).append(' ');
        }
        return text.toString().trim();
    }

    /** Upper-case hex, no separators. */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte value : bytes) {
            text.append(byteToHex(value));
        }
        return text.toString();
    }

    public static String byteToHex(byte value) {
        return String.format(Locale.US, "%02X", value & 0xff);
    }

    /**
     * One-byte checksum of a firmware command: the low byte of the sum of all its bytes, as two
     * hex digits. The adapter simulator checks the commands the same way.
     */
    public static String checksum(String hex) {
        int sum = 0;
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return String.format(Locale.US, "%02X", sum & 0xff);
    }

    /** VIN of a vehicle-information reply (text from byte 5). */
    public static String parseVin(byte[] reply) {
        return textAt(reply, 5).trim();
    }

    /**
     * Text of the bytes behind a range of the reply's hex form (offset and length in hex
     * characters), without the 0 bytes: a CALID or CVN entry.
     */
    public static String hexRange(byte[] reply, int offset, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = offset / 2; i < (offset + length) / 2 && i < reply.length; i++) {
            if (reply[i] != 0) {
                text.append((char) (reply[i] & 0xff));
            }
        }
        return text.toString().trim();
    }

    /**
     * Text of a test-name reply (from byte 5) or of a test-results reply (after the test count in
     * byte 5 and that many test ids).
     */
    public static String decodeTestText(byte[] reply) {
        if (reply[5] == '[') {
            return textAt(reply, 5);
        }
        return textAt(reply, 6 + (reply[5] & 0xff));
    }

    /** Positions of the test ids in a test-results reply. */
    public static int[] tidOffsets(byte[] reply) {
        int[] offsets = new int[reply[5] & 0xff];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = 6 + i;
        }
        return offsets;
    }

    /** "Pass" when min <= value <= max (an empty limit does not bound), else "Fail". */
    public static String evaluateRange(String min, String value, String max) {
        try {
            double reading = Double.parseDouble(value.trim());
            if (min.trim().length() > 0 && reading < Double.parseDouble(min.trim())) {
                return "Fail";
            }
            if (max.trim().length() > 0 && reading > Double.parseDouble(max.trim())) {
                return "Fail";
            }
            return "Pass";
        } catch (NumberFormatException e) {
            return "Fail";
        }
    }

    /** Value type of a PID reply (byte 4): 0 number, other values text. */
    public static int parseValueType(byte[] reply) {
        return reply[4] & 0xff;
    }

    /** Display value of a PID reply (text from byte 5). */
    public static String parseValue(byte[] reply) {
        return textAt(reply, 5);
    }

    public static String parseFreezeValue(byte[] reply) {
        return textAt(reply, 5);
    }

    /** Definition or detail text of a trouble code, "" when there is none. */
    public static String parseDefinition(byte[] reply) {
        return textAt(reply, 5).trim();
    }

    public static String defaultDefinition() {
        return "No definition available for this code";
    }

    /** Trouble code from its 5 ASCII bytes, e.g. "P0301". */
    public static String parseDtcCode(byte[] code) {
        return new String(code, Charset.forName("ISO-8859-1")).trim();
    }

    /** Hex of a readiness reply's fields: from byte 5 up to the last "]". */
    public static String responseHex(byte[] reply) {
        int end = reply.length - 1;
        while (end >= 5 && reply[end] != ']') {
            end--;
        }
        if (end < 5) {
            return "";
        }
        byte[] fields = new byte[end - 4];
        System.arraycopy(reply, 5, fields, 0, fields.length);
        return bytesToHex(fields);
    }

    public static String hexToText(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, TEXT);
    }

    /** PID name text of a look-up reply: "long name][unit" or "short name]". */
    public static String parsePidText(byte[] reply) {
        return textAt(reply, 5);
    }

    /** The number in the text, or fallback when it is not a number. */
    public static float parseFloat(String text, float fallback) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String textAt(byte[] reply, int offset) {
        int end = offset;
        while (end < reply.length && reply[end] != 0) {
            end++;
        }
        return new String(reply, offset, end - offset, TEXT);
    }
}
