package telmeno.logic;

import android.app.Activity;
import android.content.Context;

import com.garnemex.bd310.R;
import com.telmeno.util.NotchUtil;
import com.telmeno.util.NumberUtil;
import com.telmeno.util.PrefsUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import telmeno.MainApplication;
import telmeno.dal.PidL;
import telmeno.dal.PidLDao;
import telmeno.dal.PidTool;
import telmeno.ui.UnitSettingActivity;

/**
 * Unit, alarm, screenshot-rule, connection and display settings, kept in prefs through PrefsUtils
 * under the keys below. Each setting has one key; where the screens ask the same question under
 * several names, the other names call one body. The getters' defaults are the values
 * SettingActivity's reset writes.
 * <p>
 * Units: KEY_UNIT_MODE is 0 metric, 1 English, 2 custom (the modes of UnitSettingActivity). In
 * custom mode, KEY_CUSTOM_UNIT + index holds the label chosen for quantity index (the displayed
 * text of unit_setting_metric_X or unit_setting_english_X, as UnitSettingActivity stores it). The
 * quantity indexes are those of UnitSettingActivity: 0 speed, 1 distance, 2 acceleration,
 * 3 temperature ... 18 short distance, 19 weight. Values are stored in metric and converted for
 * display; a unit is named by its label, and the English label of a quantity names its conversion.
 */
public class UnitConverter {

    private static final String KEY_UNIT_MODE = "unitMode";
    private static final String KEY_CUSTOM_UNIT = "customUnit"; // + quantity index
    private static final String KEY_ALARM_ENABLED = "alarmEnabled";
    private static final String KEY_SPEED_ALARM = "speedAlarm"; // km/h
    private static final String KEY_WATER_TEMP_ALARM = "waterTempAlarm"; // ℃
    private static final String KEY_FATIGUE_ALARM = "fatigueAlarm"; // hours of driving
    private static final String KEY_PID_ALARM_VALUE = "pidAlarmValue"; // + pid
    private static final String KEY_PID_ALARM_MODE = "pidAlarmMode"; // + pid
    private static final String KEY_PID_SHOW_PAGES = "pidShowPages"; // + pid
    private static final String KEY_AUTO_CONNECT_MODE = "autoConnectMode";
    private static final String KEY_CONNECTED_ACTION = "connectedAction";
    private static final String KEY_AUTO_DETECTION = "autoDetection";
    private static final String KEY_SKIP_VEHICLE_SELECT = "skipVehicleSelect";
    private static final String KEY_KEEP_SCREEN_ON = "keepScreenOn";
    private static final String KEY_SHOW_STATUS_BAR = "showStatusBar";
    private static final String KEY_SCREEN_ORIENTATION = "screenOrientation";
    private static final String KEY_SHOW_GUIDE = "showGuide";
    private static final String KEY_HARD_SLEEP_INDEX = "hardSleepIndex";
    private static final String KEY_THEME_INDEX = "themeIndex";
    private static final String KEY_SOUND_ENABLED = "soundEnabled";
    private static final String KEY_FIRST_START = "firstStart";
    private static final String KEY_HOME_LAYOUT = "homeLayout";

    private static final int[] METRIC_UNITS = UnitSettingActivity.metricNames;
    private static final int[] ENGLISH_UNITS = UnitSettingActivity.englishNames;

    /**
     * The English label of each quantity index, shown in place of the metric unit when getUnitInfo
     * says the quantity is shown in English. The three names are used by different screens.
     */
    public static final int[] unitNames = ENGLISH_UNITS;
    public static final int[] unitLabelRes = ENGLISH_UNITS;
    public static final int[] unitNameRes = ENGLISH_UNITS;

    /** The unit the pressure PIDs 16, 69 and 188 to 191 are shown in under English units. */
    private static final String INCHES_OF_MERCURY = "inHg";
    private static final double INHG_PER_KPA = 0.2952998751;

    private static final double KM_PER_MILE = 1.609344;
    private static final double METERS_PER_FOOT = 0.3048;
    private static final double PSI_PER_KPA = 0.1450377377;
    private static final double PA_PER_INH2O = 249.08891;
    private static final double LITERS_PER_GALLON = 3.785411784;
    /** L/100km times MPG (US gallons). */
    private static final double MPG_TIMES_L_PER_100KM = 235.214583;
    /** g/s to lb/min: 60 s / 453.59237 g. */
    private static final double LB_PER_MIN_PER_G_PER_S = 60 / 453.59237;
    private static final double KG_PER_LB = 0.45359237;
    private static final double KW_PER_HP = 0.745699872;
    private static final double LBFT_PER_NM = 0.7375621493;
    /** Tonnes in one long ton (1016.0469088 kg). */
    private static final double TONNES_PER_LONG_TON = 1.0160469088;

    private static final int WEIGHT = 19;

    /** Default screenshot pages of a rule, as SettingActivity's reset writes them. */
    private static final String[] DEFAULT_SHOW_PAGES = new String[]{"Performance", "Dashboard"};
    private static final String PAGE_SEPARATOR = ",";

    // ----- units -----

    /** 0 metric, 1 English, 2 custom. */
    public static int getUnitMode(Context context) {
        return (int) PrefsUtils.getPref(context, KEY_UNIT_MODE, 0);
    }

    public static void setUnitMode(Context context, int mode) {
        PrefsUtils.putPref(context, KEY_UNIT_MODE, mode);
    }

    /** The label chosen for quantity index in custom mode, "" when none was chosen (metric). */
    public static String getCustomUnit(Context context, int index) {
        return (String) PrefsUtils.getPref(context, KEY_CUSTOM_UNIT + index, "");
    }

    public static void setCustomUnit(Context context, int index, String unit) {
        PrefsUtils.putPref(context, KEY_CUSTOM_UNIT + index, unit);
    }

    /** True when quantity index is shown in its English unit under the current unit mode. */
    private static boolean isEnglishUnit(Context context, int index) {
        int mode = getUnitMode(context);
        if (mode == 2) {
            return getCustomUnit(context, index).equals(context.getString(ENGLISH_UNITS[index]));
        }
        return mode == 1;
    }

    /** The label of the unit quantity index is shown in, e.g. "km/h" or "mph" for 0. */
    public static String getUnitLabel(Context context, int index) {
        return context.getString(isEnglishUnit(context, index) ? ENGLISH_UNITS[index] : METRIC_UNITS[index]);
    }

    public static String getUnit(Context context, int index) {
        return getUnitLabel(context, index);
    }

    public static String unitLabel(Context context, int index) {
        return getUnitLabel(context, index);
    }

    public static String getUnitName(Context context, int index) {
        return getUnitLabel(context, index);
    }

    public static String getUnitFormat(Context context, int index) {
        return getUnitLabel(context, index);
    }

    /** 0 when weights are shown in tonnes, 1 when in long tons. */
    public static int getWeightUnitIndex(Context context) {
        return isEnglishUnit(context, WEIGHT) ? 1 : 0;
    }

    /**
     * The quantity index of a unit label (metric or English, e.g. "km/h" or "mph" give 0), and
     * whether that quantity is shown in English under the current settings: {"UnitIndex": int,
     * -1 for a unit that is no quantity's label (also null); "IsEnglishUnit": boolean, false for
     * index -1}.
     */
    public static Map<String, Object> getUnitInfo(Context context, String unit) {
        int index = indexOfUnit(context, unit);
        Map<String, Object> info = new HashMap<>();
        info.put("IsEnglishUnit", index != -1 && isEnglishUnit(context, index));
        info.put("UnitIndex", index);
        return info;
    }

    public static Map<String, Object> parseUnitInfo(Context context, String unit) {
        return getUnitInfo(context, unit);
    }

    public static Map<String, Object> resolveUnit(Context context, String unit) {
        return getUnitInfo(context, unit);
    }

    private static int indexOfUnit(Context context, String unit) {
        for (int i = 0; i < METRIC_UNITS.length; i++) {
            if (context.getString(METRIC_UNITS[i]).equals(unit)) {
                return i;
            }
        }
        for (int i = 0; i < ENGLISH_UNITS.length; i++) {
            if (context.getString(ENGLISH_UNITS[i]).equals(unit)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A metric value expressed in unit: converted when unit is an English label (or "inHg", from
     * kPa), unchanged when it is a metric label or no quantity's label (rpm, %, ...).
     */
    public static float convert(Context context, float value, String unit) {
        if (INCHES_OF_MERCURY.equals(unit)) {
            return (float) (value * INHG_PER_KPA);
        }
        for (int i = 0; i < ENGLISH_UNITS.length; i++) {
            if (context.getString(ENGLISH_UNITS[i]).equals(unit)) {
                return (float) toEnglish(i, value);
            }
        }
        return value;
    }

    public static float convertUnit(Context context, float value, String unit) {
        return convert(context, value, unit);
    }

    /**
     * A metric value of PID pid in its display unit. The unit already names the display unit
     * (inHg for the PIDs shown in inHg), so it alone decides the conversion.
     */
    public static float convertValue(Context context, float value, String unit, int pid) {
        return convert(context, value, unit);
    }

    public static float convertToDisplay(Context context, float value, String unit, int pid) {
        return convert(context, value, unit);
    }

    /** The reverse of convert: a value shown in unit, back in metric. */
    public static float convertFromDisplay(Context context, float value, String unit) {
        if (INCHES_OF_MERCURY.equals(unit)) {
            return (float) (value / INHG_PER_KPA);
        }
        for (int i = 0; i < ENGLISH_UNITS.length; i++) {
            if (context.getString(ENGLISH_UNITS[i]).equals(unit)) {
                return (float) toMetric(i, value);
            }
        }
        return value;
    }

    /** km/h to mph. */
    public static double convertSpeed(double kmh) {
        return kmhToMph(kmh);
    }

    public static double kmhToMph(double kmh) {
        return NumberUtil.kmhToMph(kmh);
    }

    public static double mphToKmh(double mph) {
        return NumberUtil.mphToKmh(mph);
    }

    public static double celsiusToFahrenheit(double celsius) {
        return NumberUtil.celsiusToFahrenheit(celsius);
    }

    public static double fahrenheitToCelsius(double fahrenheit) {
        return NumberUtil.fahrenheitToCelsius(fahrenheit);
    }

    /**
     * A weight stored in tonnes as text for the unit given by its label: long tons when unit is
     * the English weight label, tonnes otherwise. At most two decimals, with a '.' in every
     * locale, so the text parses back with Double.valueOf.
     */
    public static String convertWeight(Context context, Float tonnes, String unit) {
        double value = tonnes;
        if (unit.equals(context.getString(ENGLISH_UNITS[WEIGHT]))) {
            value = toEnglish(WEIGHT, tonnes);
        }
        return twoDecimals(value);
    }

    /** At most two decimals, with a '.' in every locale. */
    private static String twoDecimals(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * A freeze-frame value of PID pid (metric text, as the device sends it) in the chosen unit,
     * followed by that unit. A PID without a known unit, or a value that is not a number when
     * it has to be converted, is returned as it is.
     */
    public static CharSequence convertByItem(Context context, int pid, String show) {
        String unit = PidTool.getOutInstance().getUnitsByPid(pid);
        if (unit == null || unit.isEmpty()) {
            return show;
        }
        String shownUnit = unit;
        int index = indexOfUnit(context, unit);
        if (index != -1 && isEnglishUnit(context, index)) {
            shownUnit = isInchesOfMercuryPid(pid) ? INCHES_OF_MERCURY : context.getString(ENGLISH_UNITS[index]);
            try {
                float value = convertValue(context, Float.parseFloat(show), shownUnit, pid);
                show = twoDecimals(value);
            } catch (NumberFormatException e) {
                return show;
            }
        }
        return show + " " + shownUnit;
    }

    /**
     * As convertByItem, for a row named only by its title: the PID whose catalogue long or short
     * name is title. A title that names no PID leaves the value as it is.
     */
    public static CharSequence convertByTitle(Context context, String title, String show) {
        PidLDao dao = MainApplication.getDaoSession().getPidLDao();
        PidL pid = dao.queryBuilder()
                .whereOr(PidLDao.Properties.longName.eq(title), PidLDao.Properties.shortName.eq(title))
                .limit(1).unique();
        if (pid == null) {
            return show;
        }
        return convertByItem(context, pid.getPid(), show);
    }

    /** The pressure PIDs shown in inHg rather than psi (as DiagnosticsActivity and DashboardsView show them). */
    private static boolean isInchesOfMercuryPid(int pid) {
        return pid == 16 || pid == 69 || (pid >= 188 && pid <= 191);
    }

    /** A metric value of quantity index in its English unit. */
    private static double toEnglish(int index, double value) {
        switch (index) {
            case 0:
            case 1:
                return value / KM_PER_MILE;
            case 2:
            case 17:
            case 18:
                return value / METERS_PER_FOOT;
            case 3:
                return value * 1.8 + 32;
            case 4:
            case 6:
            case 7:
                return value * PSI_PER_KPA;
            case 5:
                return value / PA_PER_INH2O;
            case 8:
            case 10:
                return value / LITERS_PER_GALLON;
            case 9:
                return value == 0 ? 0 : MPG_TIMES_L_PER_100KM / value;
            case 11:
                return value * LB_PER_MIN_PER_G_PER_S;
            case 12:
                return value / KG_PER_LB;
            case 13:
            case 16:
                return value / KW_PER_HP;
            case 14:
                return value * LBFT_PER_NM;
            case 15:
                return value * KM_PER_MILE;
            case 19:
                return value / TONNES_PER_LONG_TON;
            default:
                return value;
        }
    }

    /** The reverse of toEnglish. */
    private static double toMetric(int index, double value) {
        switch (index) {
            case 0:
            case 1:
                return value * KM_PER_MILE;
            case 2:
            case 17:
            case 18:
                return value * METERS_PER_FOOT;
            case 3:
                return (value - 32) / 1.8;
            case 4:
            case 6:
            case 7:
                return value / PSI_PER_KPA;
            case 5:
                return value * PA_PER_INH2O;
            case 8:
            case 10:
                return value * LITERS_PER_GALLON;
            case 9:
                return value == 0 ? 0 : MPG_TIMES_L_PER_100KM / value;
            case 11:
                return value / LB_PER_MIN_PER_G_PER_S;
            case 12:
                return value * KG_PER_LB;
            case 13:
            case 16:
                return value * KW_PER_HP;
            case 14:
                return value / LBFT_PER_NM;
            case 15:
                return value / KM_PER_MILE;
            case 19:
                return value * TONNES_PER_LONG_TON;
            default:
                return value;
        }
    }

    // ----- alarms (AlarmSettingActivity, TripActivity) -----

    public static boolean isAlarmEnabled(Context context) {
        return (boolean) PrefsUtils.getPref(context, KEY_ALARM_ENABLED, true);
    }

    public static boolean isAlertEnabled(Context context) {
        return isAlarmEnabled(context);
    }

    public static void setAlarmEnabled(Context context, boolean enabled) {
        PrefsUtils.putPref(context, KEY_ALARM_ENABLED, enabled);
    }

    /** Over-speed alarm in km/h. */
    public static float getSpeedAlarm(Context context) {
        return (float) PrefsUtils.getPref(context, KEY_SPEED_ALARM, 120.0F);
    }

    public static float getSpeedLimit(Context context) {
        return getSpeedAlarm(context);
    }

    public static void setSpeedAlarm(Context context, float kmh) {
        PrefsUtils.putPref(context, KEY_SPEED_ALARM, kmh);
    }

    /** Coolant temperature alarm in ℃. */
    public static float getWaterTempAlarm(Context context) {
        return (float) PrefsUtils.getPref(context, KEY_WATER_TEMP_ALARM, 110.0F);
    }

    public static float getWaterAlertThreshold(Context context) {
        return getWaterTempAlarm(context);
    }

    public static void setWaterTempAlarm(Context context, float celsius) {
        PrefsUtils.putPref(context, KEY_WATER_TEMP_ALARM, celsius);
    }

    /** Fatigue alarm: hours of driving between reminders. */
    public static float getFatigueAlarm(Context context) {
        return (float) PrefsUtils.getPref(context, KEY_FATIGUE_ALARM, 3.0F);
    }

    public static float getIntervalHours(Context context) {
        return getFatigueAlarm(context);
    }

    public static void setFatigueAlarm(Context context, float hours) {
        PrefsUtils.putPref(context, KEY_FATIGUE_ALARM, hours);
    }

    // ----- automatic screenshot rules, per PID (18 VSS, 17 RPM, 5 load, 6 ECT) -----

    /** The pages ("Performance", "Dashboard") on which PID pid's rule takes screenshots. */
    public static String[] getRuleModules(Context context, int pid) {
        String pages = (String) PrefsUtils.getPref(context, KEY_PID_SHOW_PAGES + pid, join(DEFAULT_SHOW_PAGES));
        return pages.isEmpty() ? new String[0] : pages.split(PAGE_SEPARATOR);
    }

    public static void setPidShowPages(Context context, int pid, String[] pages) {
        PrefsUtils.putPref(context, KEY_PID_SHOW_PAGES + pid, join(pages));
    }

    /** 0: a screenshot when the value goes above the limit; 1: below it. */
    public static int getRuleMode(Context context, int pid) {
        return (int) PrefsUtils.getPref(context, KEY_PID_ALARM_MODE + pid, 0);
    }

    public static void setPidAlarmMode(Context context, int pid, int mode) {
        PrefsUtils.putPref(context, KEY_PID_ALARM_MODE + pid, mode);
    }

    /** The limit of PID pid's rule, in metric (km/h, rpm, %, ℃). */
    public static float getRuleLimit(Context context, int pid) {
        return (float) PrefsUtils.getPref(context, KEY_PID_ALARM_VALUE + pid, defaultRuleLimit(pid));
    }

    public static void setPidAlarmValue(Context context, int pid, float limit) {
        PrefsUtils.putPref(context, KEY_PID_ALARM_VALUE + pid, limit);
    }

    private static float defaultRuleLimit(int pid) {
        switch (pid) {
            case 18:
                return 80.0F;
            case 17:
                return 5000.0F;
            case 5:
                return 40.0F;
            case 6:
                return 110.0F;
            default:
                return 0.0F;
        }
    }

    private static String join(String[] pages) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < pages.length; i++) {
            if (i > 0) {
                joined.append(PAGE_SEPARATOR);
            }
            joined.append(pages[i]);
        }
        return joined.toString();
    }

    // ----- connection -----

    /**
     * 0: connect to the saved device automatically; 1: not (manual). One setting: the home
     * adapter list's checkbox and CommunicationSettingActivity (as the connect mode) show and set it.
     */
    public static int getAutoConnectMode(Context context) {
        return (int) PrefsUtils.getPref(context, KEY_AUTO_CONNECT_MODE, 0);
    }

    public static void setAutoConnectMode(Context context, int mode) {
        PrefsUtils.putPref(context, KEY_AUTO_CONNECT_MODE, mode);
    }

    public static int getConnectMode(Context context) {
        return getAutoConnectMode(context);
    }

    public static void setConnectMode(Context context, int mode) {
        setAutoConnectMode(context, mode);
    }

    public static void setConnectType(Context context, int mode) {
        setConnectMode(context, mode);
    }

    // ----- after a vehicle connects (MainOBDFragment) -----

    /** 0 auto-detection, 1 open the dashboard, 2 open the trip. */
    public static int getConnectedAction(Context context) {
        return (int) PrefsUtils.getPref(context, KEY_CONNECTED_ACTION, 0);
    }

    public static boolean isAutoDetection(Context context) {
        return (boolean) PrefsUtils.getPref(context, KEY_AUTO_DETECTION, true);
    }

    public static void setAutoDetection(Context context, boolean on) {
        PrefsUtils.putPref(context, KEY_AUTO_DETECTION, on);
    }

    /** True: the unknown-vehicle selection dialog is not shown again. */
    public static boolean isSkipVehicleSelect(Context context) {
        return (boolean) PrefsUtils.getPref(context, KEY_SKIP_VEHICLE_SELECT, false);
    }

    public static void setSkipVehicleSelect(Context context, boolean skip) {
        PrefsUtils.putPref(context, KEY_SKIP_VEHICLE_SELECT, skip);
    }

    // ----- display -----

    public static boolean isKeepScreenOn(Context context) {
        return (boolean) PrefsUtils.getPref(context, KEY_KEEP_SCREEN_ON, false);
    }

    public static void setKeepScreenOn(Context context, boolean on) {
        PrefsUtils.putPref(context, KEY_KEEP_SCREEN_ON, on);
    }

    /**
     * True when the screens show the status bar: on a notched screen (recorded by the base
     * activities) or when the user chose to show it. The window is then not fullscreen, so the
     * screens pick the dialog that does not go fullscreen (HelpChartDialog's one-argument form)
     * and count the status bar out of the screen height. The other names below ask the same.
     */
    public static boolean isShowStatusBar(Context context) {
        return NotchUtil.hasNotchScreen(context)
                || (boolean) PrefsUtils.getPref(context, KEY_SHOW_STATUS_BAR, false);
    }

    public static void setShowStatusBar(Context context, boolean show) {
        PrefsUtils.putPref(context, KEY_SHOW_STATUS_BAR, show);
    }

    public static boolean hasNotchScreen(Context context) {
        return isShowStatusBar(context);
    }

    public static boolean useDefaultDialog(Context context) {
        return isShowStatusBar(context);
    }

    public static boolean isDialogFullscreen(Context context) {
        return isShowStatusBar(context);
    }

    public static boolean isSmallScreen(Context context) {
        return isShowStatusBar(context);
    }

    public static boolean isDefaultDialogStyle(Context context) {
        return isShowStatusBar(context);
    }

    public static boolean isLandscape(Context context) {
        return isShowStatusBar(context);
    }

    public static boolean isCompactScreen(Context context) {
        return isShowStatusBar(context);
    }

    public static boolean isCompactLayout(Context context) {
        return isShowStatusBar(context);
    }

    public static boolean isTablet(Context context) {
        return isShowStatusBar(context);
    }

    public static boolean useAlternateDialog(Context context) {
        return isShowStatusBar(context);
    }

    /**
     * A dialog needs a live activity window: false for a non-activity context or an activity that
     * is finishing.
     */
    public static boolean canShowDialog(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    /** 0 follows the user's rotation, 1 portrait, 2 landscape. */
    public static int getScreenOrientation(Context context) {
        return (int) PrefsUtils.getPref(context, KEY_SCREEN_ORIENTATION, 0);
    }

    public static void setDisplayMode(Context context, int orientation) {
        PrefsUtils.putPref(context, KEY_SCREEN_ORIENTATION, orientation);
    }

    // ----- tips: the confirmations before clearing codes or recording, the failure dialog -----

    public static boolean isShowGuide(Context context) {
        return (boolean) PrefsUtils.getPref(context, KEY_SHOW_GUIDE, true);
    }

    public static boolean isConnectReady(Context context) {
        return isShowGuide(context);
    }

    public static boolean shouldConfirmRecord(Context context) {
        return isShowGuide(context);
    }

    public static void setShowGuide(Context context, boolean show) {
        PrefsUtils.putPref(context, KEY_SHOW_GUIDE, show);
    }

    // ----- device hard sleep (GeneralSettingActivity) -----

    /** Row of the hard-sleep list: 0..4 = 1, 2, 5, 10, 30 minutes, 5 = no sleep; -1 none chosen. */
    public static int getHardSleepIndex(Context context) {
        return (int) PrefsUtils.getPref(context, KEY_HARD_SLEEP_INDEX, -1);
    }

    public static void setHardSleepIndex(Context context, int index) {
        PrefsUtils.putPref(context, KEY_HARD_SLEEP_INDEX, index);
    }

    // ----- written by SettingActivity's reset only -----

    public static void setThemeIndex(Context context, int index) {
        PrefsUtils.putPref(context, KEY_THEME_INDEX, index);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        PrefsUtils.putPref(context, KEY_SOUND_ENABLED, enabled);
    }

    public static void setFirstStart(Context context, boolean first) {
        PrefsUtils.putPref(context, KEY_FIRST_START, first);
    }

    public static void setHomeLayout(Context context, int layout) {
        PrefsUtils.putPref(context, KEY_HOME_LAYOUT, layout);
    }
}
