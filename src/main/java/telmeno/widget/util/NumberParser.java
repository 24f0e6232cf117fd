/*
 * Parses strings to int or float, treating the empty string as 0; other non-numeric text throws
 * NumberFormatException.
 */
package telmeno.widget.util;


public class NumberParser {

    public static int parseInt(String letter) {
        int value = 0;
        if (!letter.equals("")) value = Integer.parseInt(letter);
        return value;
    }

    public static float parseFloat(String letter) {
        float value = 0;
        if (!letter.equals("")) value = Float.parseFloat(letter);
        return value;
    }

}
