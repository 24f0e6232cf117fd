package telmeno.logic;

import android.content.Context;

/**
 * The unit questions PerformanceRecordAdapter asks under this name; the answers are
 * UnitConverter's, from the same settings.
 */
public class UnitHelper {

    /** The label of the unit quantity index is shown in (UnitConverter's quantity indexes). */
    public static String getUnit(Context context, int index) {
        return UnitConverter.getUnitLabel(context, index);
    }

    /** A metric value expressed in unit (a unit label). */
    public static float convertValue(Context context, float value, String unit) {
        return UnitConverter.convert(context, value, unit);
    }
}
