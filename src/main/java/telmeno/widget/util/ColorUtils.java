/*
 * Splits a packed ARGB int into its four 0–255 channels by masking and shifting, e.g. 0x80FF4000
 * gives alpha 128, red 255, green 64, blue 0.
 */
package telmeno.widget.util;

public class ColorUtils {

    public static int extractAlpha(int color) {
        return ((color & 0xFF000000) >>> 24);
    }

    public static int extractRed(int color) {
        return (color & 0x00FF0000) >> 16;
    }

    public static int extractGreen(int color) {
        return (color & 0x0000FF00) >> 8;
    }

    public static int extractBlue(int color) {
        return (color & 0x000000FF);
    }

}
