package com.telmeno.util;

/**
 * Unit conversions between the metric values the app stores and the imperial units it can show.
 */
public class NumberUtil {

    private static final double KM_PER_MILE = 1.609344;
    private static final double METERS_PER_FOOT = 0.3048;
    private static final double METRIC_TONS_PER_LONG_TON = 1.0160469088;

    public static double kmhToMph(double kmh) {
        return kmh / KM_PER_MILE;
    }

    public static double mphToKmh(double mph) {
        return mph * KM_PER_MILE;
    }

    /**
     * The trip screen turns km/h into m/s with the factor 0.28 (TripActivity) and shows its live
     * values as value / 0.28, so a saved trip is turned back with the same factor and shows the
     * speeds seen while driving: 100 km/h is stored as 28 m/s and shown again as 100.
     */
    public static double mpsToKmh(double mps) {
        return mps / 0.28;
    }

    public static double celsiusToFahrenheit(double celsius) {
        return celsius * 1.8 + 32;
    }

    public static double fahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32) / 1.8;
    }

    public static double feetToMeters(double feet) {
        return feet * METERS_PER_FOOT;
    }

    /** m/s² to ft/s², for imperial display. */
    public static double convertAcceleration(double metersPerSecondSquared) {
        return metersPerSecondSquared / METERS_PER_FOOT;
    }

    /** Long tons (the weight unit at index 1) to the metric tons a vehicle's weight is stored in. */
    public static double toMetricWeight(double longTons) {
        return longTons * METRIC_TONS_PER_LONG_TON;
    }
}
