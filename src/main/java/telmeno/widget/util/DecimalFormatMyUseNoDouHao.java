package telmeno.widget.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A DecimalFormat that writes '.' as the decimal separator and no grouping commas whatever the
 * device language, so its text can be read back with Float.parseFloat and joined into stored data.
 */
public class DecimalFormatMyUseNoDouHao extends DecimalFormat {

    public DecimalFormatMyUseNoDouHao(String pattern) {
        super(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        setGroupingUsed(false);
    }
}
