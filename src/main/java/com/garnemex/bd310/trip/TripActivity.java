/*
 * Runs a three-page trip recorder: a live gauge page, a statistics page, and a history list of
 * saved trips for the current vehicle. Binding to BluetoothService yields a binder that selects
 * which readings are polled. A broadcast receiver turns every speed, rpm and water-temperature
 * sample into running trip statistics, voice prompts and view updates. Starting a trip resets the
 * statistics and switches the binder to trip polling; stopping one stores a TripRecord and
 * rebuilds the history list. onCreate sets up the receivers, service binding and usage counters,
 * and onDestroy releases them.
 */
package com.garnemex.bd310.trip;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnemex.obd.AppConstants;
import com.garnemex.obd.BaseActivity;
import com.garnemex.obd.R;
import com.garnemex.obd.TripRecord;
import com.garnemex.obd.Vehicle;
import com.garnemex.bd310.dashboards.dashboardsview.DashboardsMainPoint;
import com.garnemex.bd310.main.dialog.CenterDialog;
import com.garnemex.bd310.main.dialog.FullScreenDialog;
import com.garnemex.bd310.main.servierbt.BluetoothService;
import com.garnemex.bd310.performance.view.DialView;
import com.garnemex.bd310.settings.UnitSettings;
import com.garnemex.bd310.tool.CarListManager;
import com.garnemex.bd310.tool.CarManager;
import com.garnemex.bd310.tool.BackgroundExecutor;
import com.garnemex.bd310.tool.DensityUtils;
import com.garnemex.bd310.tool.LogUtil;
import com.garnemex.bd310.tool.PreferenceUtil;
import com.garnemex.bd310.tool.ScreenUtils;
import com.garnemex.bd310.tool.TimeFormatter;
import com.garnemex.bd310.tool.ToastUtil;
import com.garnemex.bd310.tool.TripRecordStore;
import com.garnemex.bd310.tool.UnitConverter;
import com.garnemex.bd310.tool.VoicePlayer;
import com.garnemex.bd310.trip.model.TripItem;
import com.garnemex.bd310.trip.adapter.AdapterPageOBDTripMain;
import com.garnemex.bd310.trip.adapter.TripListAdapter;
import com.garnemex.bd310.trip.view.TripViewTwoProgressHint;
import com.garnemex.bd310.trip.view.WaterTemperatureView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TripActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private int tripState = 1;//1停止状态,2行程中状态

    /**
     * Wall-clock time at which this screen was created. onDestroy adds the seconds since then to
     * the stored total under "userinfo_moduletrip_time".
     */
    private long openTimeMillis;
    /**
     * Open count read from preferences in onCreate. onDestroy writes this value plus one back, so
     * each creation of the screen adds one to the stored count.
     */
    private int tripCount;

    /**
     * onCreate limits this formatter to zero fraction digits, so speeds, counts and rpm print as
     * whole numbers. Grouping separators stay on unless stripped; the rpm dial removes them with
     * replace(",", "").
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Re-read in onResume from the speed unit setting. Any unit other than "km/h" makes the stats
     * page, the dials and the detail dialog convert speeds to mph.
     */
    private boolean useMph = false;
    private boolean warningShown = false;
    /**
     * Re-read in onResume. When true, max/min water temperatures on page two and in the detail
     * dialog are converted to Fahrenheit with an "F" suffix; otherwise "℃" is used.
     */
    private boolean useFahrenheit = false;
    private String distanceUnit = "";
    private String temperatureUnit = "";
    /**
     * The pattern "0" rounds to a whole number, for example a distance of 850.4 prints as "850".
     * It also rounds the distance stored in each TripRecord.
     */
    private DecimalFormat integerFormat = new DecimalFormat("0");
    /**
     * The pattern "0.0" keeps one decimal, for example 2360 / 1000 = 2.36 prints as "2.4" on the
     * distance views.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Hours of driving before the fatigue prompt plays, loaded in initViews. A value of zero or
     * less sets fatigueDisabled instead of scheduling the prompt.
     */
    private float fatigueHours;
    /**
     * Earliest wall-clock millisecond at which the fatigue prompt may play. It is set to now plus
     * fatigueHours hours at trip start; after playback it becomes completion time plus
     * fatigueHours hours plus 20 minutes.
     */
    private long nextVoiceMillis;
    /**
     * Gate shared by the fatigue, overspeed and water-temperature prompts. It is cleared before a
     * prompt starts and set again in the completion callback. A prompt requested while another
     * plays is dropped, not queued.
     */
    private boolean voiceEnabled = true;

    /**
     * Despite its name, this receiver handles every "bluetoothBT---data" broadcast, not only voice
     * events. It updates the dials and statistics for each reading.
     */
    private BroadcastReceiver voiceReceiver;
    /**
     * Replaced with a new player for every prompt. The field always refers to the most recently
     * started clip.
     */
    private VoicePlayer voicePlayer;
    /**
     * Latch for the water-temperature alarm. It is set when a reading rises above the alarm
     * threshold and cleared when one falls below it, so the voice alarm fires once per crossing
     * rather than on every hot sample.
     */
    private boolean waterOverheat = false;
    /**
     * Set in initViews when fatigueHours is not positive. When true, the receiver skips the
     * fatigue check entirely.
     */
    private boolean fatigueDisabled = false;
    /**
     * Pager holding the three pages. This activity listens to it so onPageSelected can redraw the
     * indicator dots.
     */
    private ViewPager viewPager;
    //pages
    private ArrayList<View> pageViews;
    //第1个界面
    private View pageOne;
    //第2个界面
    private View pageTwo;
    //第3个界面
    private View pageThree;


    /**
     * Adapter built over pageViews in initViews. Page order is live gauges, statistics, history.
     */
    private AdapterPageOBDTripMain pagerAdapter;
    //第一个界面
    private RelativeLayout backgroundOne;
    //三个界面指示点
    private LinearLayout dotsLayout;
    /**
     * Screen width is read from preferences with default 0 and used only to size the indicator
     * dots through DensityUtils.scale.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Landscape and portrait variants of page one. onCreate and onConfigurationChanged make
     * exactly one of them visible according to orientation.
     */
    private LinearLayout landLayoutOne;
    private RelativeLayout portraitLayoutOne;

    //文件夹
    private static final String BASE_FOLDER_NAME = "OBD Dongle";

    private ImageView finishOneButton;
    private TextView startTimeView;
    private TextView timeOneView;
    private TextView distanceOneView;
    /**
     * startOneButton on page one and startTwoButton on page two run the same start/stop logic. The
     * startShow icons on both pages are switched together, so both pages reflect tripState.
     */
    private ImageView startOneButton;
    private ImageView startShowOne;

    /**
     * Null until onServiceConnected runs. The start/stop buttons check for null and show a wait
     * message instead of acting.
     */
    private BluetoothService.BluetoothBinder bluetoothBinder;
    private ServiceConnection serviceConnection;

    /**
     * True while a candidate hard deceleration is being timed from brakeStartMillis. The brake
     * counter only increases when such a run lasts longer than 2000 ms.
     */
    private boolean braking;
    /**
     * Latch that makes one continuous stretch above the speed limit count as a single overspeed
     * event. It is cleared when speed drops below the limit.
     */
    private boolean overSpeeding;
    /**
     * Previous valid speed in the scaled unit. It is compared with the next sample to estimate
     * deceleration.
     */
    private float lastSpeed;
    /**
     * Speed broadcasts since the last reset. It is incremented even for unparsable values. The
     * water and rpm cases also read it: below 2 they reseed their max/min rather than compare.
     */
    private int sampleCount;
    private LinearLayout portraitLayoutTwo;
    private LinearLayout landLayoutTwo;
    private ImageView finishTwoButton;
    private TextView startTimeView2;
    private TextView distanceView;
    private TextView durationView;
    private TextView maxSpeedView;
    private TextView averageSpeedView;
    private TextView overSpeedView;
    private TextView breakCountView;
    private TextView maxWaterView;
    private TextView maxRpmView;
    private TextView minWaterView;
    private TextView travelTimeView;

    private ImageView startShowTwo;
    private ImageView startTwoButton;
    /**
     * Set when a trip starts. resetTripData zeroes it first, so it is 0 until the start button
     * assigns the current time.
     */
    private long startTimeMillis;
    /**
     * Time from trip start to the latest speed sample. It is saved as the record's duration and
     * drives page one's clock.
     */
    private long durationMillis;
    private long lastSampleMillis;
    private long brakeStartMillis;
    /**
     * Accumulated as scaled speed times seconds between samples. It is saved rounded to a whole
     * number, and displays treat it as metres: below 1000 it shows with "m", above that it is
     * divided by 1000.
     */
    private float distance;
    private float maxSpeed;
    private float averageSpeed;
    /**
     * Kept as a float, so the saved record holds strings such as "2.0". The detail dialog parses
     * that string back with Double.parseDouble.
     */
    private float overSpeedCount;
    private int brakeCount;
    private float maxWaterTemp;
    private float minWaterTemp;
    private float maxRpm;

    /**
     * Milliseconds during which speed samples read zero, accumulated per sample gap. It is saved
     * as the record's idle time.
     */
    private long idleTimeMillis;
    private TextView overSpeedLandView;
    private TextView breakCountLandView;
    private TextView maxWaterLandView;
    private TextView minWaterLandView;
    /**
     * Progress bars for the highest speed and highest rpm in this trip. They are reset to 0 at
     * each trip start.
     */
    private TripViewTwoProgressHint speedProgressView;
    private TripViewTwoProgressHint rpmProgressView;

    /**
     * dialOne and dialThree both show the current speed and switch display mode together on
     * overspeed. dialTwo shows the current rpm.
     */
    private DialView dialOne;
    private DialView dialTwo;
    private DialView dialThree;

    private WaterTemperatureView waterTemperatureView;
    private TextView waterOneView;

    /**
     * Backs the history list on page three, newest trip first. Item state "1" is normal display.
     * Entering edit mode sets every item to "2", taps toggle between "2" and "3", and only "3"
     * items are deleted by the delete-selected button.
     */
    private TripListAdapter tripAdapter;
    private ArrayList<TripItem> tripItems;

    private ListView tripListView;

    private RelativeLayout emptyTipLayout;

    private ImageView moreButton;
    /**
     * True while the history list shows selection state and the delete bar is visible. It changes
     * how list taps are handled.
     */
    private boolean editMode;
    private RelativeLayout deleteAllButton;
    private RelativeLayout deleteSelectedButton;
    private RelativeLayout deleteBarLayout;
    private ImageView finishThreeButton;
    private LinearLayout backgroundTwo;
    private RelativeLayout backgroundThree;
    private BroadcastReceiver dataReceiver;
    /**
     * Last orientation read from the configuration. It chooses which of the two layouts of pages
     * one and two is visible.
     */
    private int orientation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip);
        // Zero fraction digits here is what makes every numberFormat output in this class a whole
        // number, e.g. 110.4 -> "110".
        numberFormat.setMaximumFractionDigits(0);
        //取得行程次数参数
        openTimeMillis = System.currentTimeMillis();
        // The cast assumes PreferenceUtil returns an Integer for this key. The default 0 covers a
        // first launch.
        tripCount = ((Integer) PreferenceUtil.get(this, "userinfo_moduletrip_times", 0)).intValue();

        // initViews must run before anything below, because the receivers and orientation handling
        // use view fields it assigns.
        initViews();
        // When the service connects, the binder is stored. If the device is not connected and the
        // connect reminder setting is on, a one-button dialog asks the user to connect first.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bluetoothBinder = (BluetoothService.BluetoothBinder) service;
                if (!bluetoothBinder.isConnected()) {
                    //未进行蓝牙连接
                    if(UnitSettings.isConnectReminderEnabled(TripActivity.this)) {
                        //显示提示
                        final CenterDialog dialog = new CenterDialog(TripActivity.this);
                        View v = LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_disconnect_toast, null);
                        Button dissdel = (Button) v.findViewById(R.id.btn_display_remove_ok);
                        RelativeLayout back=(RelativeLayout)v.findViewById(R.id.backremain);
                        // The alternate backgrounds and white button text apply only when the app
                        // flavor is not the base flavor and equals brandFlavor.
                        if(AppConstants.appFlavor!=AppConstants.baseFlavor) {
                            if(AppConstants.appFlavor==AppConstants.brandFlavor){
                                back.setBackground(getResources().getDrawable(R.drawable.backdisconnectbackancel));
                                dissdel.setBackground(getResources().getDrawable(R.drawable.btnnewwithe));
                                dissdel.setTextColor(getResources().getColor(R.color.colorWhite));
                            }
                        }
                        TextView dissTv = (TextView) v.findViewById(R.id.tv_delete_title);
                        dissTv.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                        dissdel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // Gravity is applied to the dialog window before the content is set and
                        // the dialog is shown.
                        centerDialog(dialog);
                        dialog.setContentView(v);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
            }

            // Left empty, so a dropped service connection leaves the last binder in the field.
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        //取得一个用于和蓝牙交互的服务
        bindService(new Intent(this, BluetoothService.class), serviceConnection, BIND_AUTO_CREATE);

        // Runs for every reading broadcast. First it checks whether a fatigue prompt is due, then
        // it routes the value by "pid" to the speed, water-temperature or rpm handling.
        voiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!fatigueDisabled) {
                    // The fatigue check runs on every broadcast of any pid, whether or not a trip
                    // is running. For example, with fatigueHours 2 and a trip started at T, the
                    // first broadcast after T + 7,200,000 ms plays the prompt, provided no other
                    // prompt is playing.
                    if (System.currentTimeMillis() > nextVoiceMillis && voiceEnabled) {
                        voiceEnabled = false;
                        Locale curLocale = Locale.getDefault();
                        String languageAndRegion = curLocale.getLanguage() + "-" + curLocale.getCountry();
                        // Clip language: a stored "languageint" of 0 or -1 follows the device
                        // locale, giving the Chinese clip when the language-region string contains
                        // "zh" and the English clip otherwise. A value of 1 gives English, 2 gives
                        // Chinese, and any other value gives English. The overspeed and water
                        // alarms use the same selection.
                        if((Integer)PreferenceUtil.get(TripActivity.this,"languageint",0)==0||(Integer)PreferenceUtil.get(TripActivity.this,"languageint",0)==-1){
                            if(languageAndRegion.contains("zh")){
                                voicePlayer=new VoicePlayer(TripActivity.this, R.raw.tiredchina);
                            }else {
                                voicePlayer=new VoicePlayer(TripActivity.this, R.raw.tiredenglish);
                            }
                        }else {
                            if ((Integer) PreferenceUtil.get(TripActivity.this, "languageint", 0) == 1) {
                                voicePlayer = new VoicePlayer(TripActivity.this, R.raw.tiredenglish);
                            } else if ((Integer) PreferenceUtil.get(TripActivity.this, "languageint", 0) == 2) {
                                voicePlayer = new VoicePlayer(TripActivity.this, R.raw.tiredchina);
                            } else {
                                voicePlayer = new VoicePlayer(TripActivity.this, R.raw.tiredenglish);
                            }
                        }
                        voicePlayer.play(new VoicePlayer.PlayCompleteListener() {
                            @Override
                            public void onComplete() {
                                //播放结束
                                voiceEnabled = true;
                                // After playback the next fatigue prompt is due fatigueHours later
                                // plus another 20 minutes. With fatigueHours 2 that is 2 ×
                                // 3,600,000 + 1,200,000 = 8,400,000 ms after completion.
                                nextVoiceMillis = (long) (System.currentTimeMillis() + fatigueHours * 60 * 60 * 1000 + 20 * 60 * 1000);
                            }
                        });
                    }
                }
                // The reading arrives as a string in the "date" extra. A missing "pid" extra
                // becomes 0 and falls through to the default case.
                int pid = intent.getIntExtra("pid", 0);
                String value = intent.getStringExtra("date");
                float floatValue;
                try {
                    floatValue = Float.valueOf(value).floatValue();
                } catch (Exception e) {
                    // A missing or unparsable value becomes the sentinel -100. The speed case uses
                    // that sentinel to skip statistic updates; the water and rpm cases use -100 as
                    // an ordinary reading.
                    floatValue = -100f;
                }

                switch (pid) {
                    case 18://速度
                        // The dials first get the raw reading. They are overwritten with the
                        // formatted, unit-converted value after the statistics are updated below.
                        dialOne.setValue("" + floatValue);
                        dialThree.setValue("" + floatValue);
                        // All speed-derived statistics are updated and displayed inside one lock
                        // on the TripActivity class object.
                        synchronized (TripActivity.class) {
                            sampleCount++;
                            // The first sample after a reset seeds the average, maximum and last
                            // speed. Distance is estimated as the current speed times seconds
                            // since the start. For example, a reading of 36 becomes 36 × 0.28 =
                            // 10.08, and 3 s after start the distance is 30.24.
                            if (sampleCount == 1) {
                                if (floatValue != -100) {
                                    // Speeds are multiplied by 0.28 before storage and divided by
                                    // 0.28 for display. The detail dialog treats the stored values
                                    // as metres per second via msToKmh.
                                    floatValue = floatValue * 0.28F;
                                    averageSpeed=floatValue;
                                    maxSpeed = floatValue;
                                    // The bar is full at a scaled maximum of 55.54. For example,
                                    // maxSpeed 27.77 gives 2777 / 55.54 = 50 percent.
                                    speedProgressView.setProgress((int) ((maxSpeed * 100) / 55.54));
                                    lastSpeed = floatValue;
                                    distance = averageSpeed * ((System.currentTimeMillis() - startTimeMillis) / 1000.0F);
                                    // The limit from UnitSettings is scaled by the same 0.28
                                    // factor. For example, a limit of 100 becomes 28.0, so a
                                    // reading of 110 (30.8) counts as overspeed. This first-sample
                                    // path does not switch the dials to mode 2.
                                    if (floatValue > (UnitSettings.getSpeedLimit(TripActivity.this) * 0.28F)) {
                                        //记录超速一次
                                        overSpeedCount++;
                                        overSpeeding = true;
                                        if (UnitSettings.isVoiceEnabled(TripActivity.this)) {
                                            //打开了语音开关
                                            BackgroundExecutor.getInstance().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (voiceEnabled) {
                                                        voiceEnabled = false;
                                                        Locale curLocale = Locale.getDefault();
                                                        String languageAndRegion = curLocale.getLanguage() + "-" + curLocale.getCountry();
                                                        if((Integer)PreferenceUtil.get(TripActivity.this,"languageint",0)==0||(Integer)PreferenceUtil.get(TripActivity.this,"languageint",0)==-1){
                                                            if(languageAndRegion.contains("zh")){
                                                                voicePlayer=new VoicePlayer(TripActivity.this, R.raw.overspeedchina);
                                                            }else {
                                                                voicePlayer=new VoicePlayer(TripActivity.this, R.raw.overspeedenglish);
                                                            }
                                                        }else {
                                                            if ((Integer) PreferenceUtil.get(TripActivity.this, "languageint",0) == 1) {
                                                                voicePlayer = new VoicePlayer(TripActivity.this, R.raw.overspeedenglish);
                                                            } else if ((Integer) PreferenceUtil.get(TripActivity.this, "languageint",0) == 2) {
                                                                voicePlayer = new VoicePlayer(TripActivity.this, R.raw.overspeedchina);
                                                            } else {
                                                                voicePlayer = new VoicePlayer(TripActivity.this, R.raw.overspeedenglish);
                                                            }
                                                        }
                                                        voicePlayer.play(new VoicePlayer.PlayCompleteListener() {
                                                            @Override
                                                            public void onComplete() {
                                                                voiceEnabled = true;
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    // A trip whose first sample reads zero counts its whole time
                                    // since the start as idle.
                                    if (floatValue == 0) {
                                        idleTimeMillis = System.currentTimeMillis() - startTimeMillis;
                                    }
                                }
                            } else {
                                if (floatValue != -100) {
                                    floatValue = floatValue * 0.28F;
                                    // This is an incremental mean. For example, an average of 10
                                    // after three samples and a new value of 14 at sampleCount 4
                                    // give (10 × 3 + 14) / 4 = 11.
                                    averageSpeed = ((averageSpeed * (sampleCount - 1) + floatValue) / sampleCount);
                                    // The gap since the previous speed broadcast is multiplied by
                                    // the current speed. For example, 0.5 s at 20 adds 10 to
                                    // distance.
                                    distance += (System.currentTimeMillis() - lastSampleMillis) / 1000.0F * floatValue;

                                    //记录最大速度
                                    if (floatValue > maxSpeed ) {
                                        maxSpeed = floatValue;
                                        speedProgressView.setProgress((int) ((maxSpeed * 100) / 55.54));
                                    }

                                    //记录刹车次数
                                    if (!braking) {
                                        // Deceleration is the speed change divided by seconds
                                        // since the previous broadcast. For example, 20 to 18 over
                                        // 0.5 s gives -4, which is below -2.78 and starts a
                                        // candidate brake.
                                        if ((floatValue - lastSpeed) / ((System.currentTimeMillis() - lastSampleMillis) / 1000.0F) < -2.78) {
                                            braking = true;
                                            brakeStartMillis = System.currentTimeMillis();
                                        }
                                    } else {
                                        // While braking, a brake is counted only when the
                                        // deceleration is still steeper than -2.78 and more than
                                        // 2000 ms have passed since the candidate began. Any
                                        // gentler sample cancels the candidate without counting
                                        // it.
                                        if ((floatValue - lastSpeed) / ((System.currentTimeMillis() - lastSampleMillis) / 1000.0F) < -2.78) {
                                            //刹车中，判断刹车是否结束
                                            if (System.currentTimeMillis() - brakeStartMillis > 2000) {
                                                //实际刹车了
                                                braking = false;
                                                brakeCount++;
                                                brakeStartMillis = 0;
                                            }
                                        } else {
                                            //中间走脚了
                                            braking = false;
                                            brakeStartMillis = 0;
                                        }
                                    }

                                    //开始记录超速次数
                                    if (!overSpeeding) {
                                        if (floatValue > (UnitSettings.getSpeedLimit(TripActivity.this) * 0.28F)) {
                                            //记录超速一次
                                            overSpeedCount++;
                                            overSpeeding = true;
                                            dialOne.setMode(2);
                                            dialThree.setMode(2);
                                            if (UnitSettings.isVoiceEnabled(TripActivity.this)) {
                                                //打开了语音开关
                                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (voiceEnabled) {
                                                            voiceEnabled = false;
                                                            Locale curLocale = Locale.getDefault();
                                                            String languageAndRegion = curLocale.getLanguage() + "-" + curLocale.getCountry();
                                                            if((Integer)PreferenceUtil.get(TripActivity.this,"languageint",0)==0||(Integer)PreferenceUtil.get(TripActivity.this,"languageint",0)==-1){
                                                                if(languageAndRegion.contains("zh")){
                                                                    voicePlayer=new VoicePlayer(TripActivity.this, R.raw.overspeedchina);
                                                                }else {
                                                                    voicePlayer=new VoicePlayer(TripActivity.this, R.raw.overspeedenglish);
                                                                }
                                                            }else {
                                                                if ((Integer) PreferenceUtil.get(TripActivity.this, "languageint",0) == 1) {
                                                                    voicePlayer = new VoicePlayer(TripActivity.this, R.raw.overspeedenglish);
                                                                } else if ((Integer) PreferenceUtil.get(TripActivity.this, "languageint",0) == 2) {
                                                                    voicePlayer = new VoicePlayer(TripActivity.this, R.raw.overspeedchina);
                                                                } else {
                                                                    voicePlayer = new VoicePlayer(TripActivity.this, R.raw.overspeedenglish);
                                                                }
                                                            }
                                                            voicePlayer.play(new VoicePlayer.PlayCompleteListener() {
                                                                @Override
                                                                public void onComplete() {
                                                                    voiceEnabled = true;
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        if (floatValue < (UnitSettings.getSpeedLimit(TripActivity.this) * 0.28F)) {
                                            //更新仪表盘显示
                                            dialOne.setMode(1);
                                            dialThree.setMode(1);
                                            overSpeeding = false;
                                        }
                                    }

                                    if (floatValue == 0) {
                                        //统计怠速时间
                                        idleTimeMillis += System.currentTimeMillis() - lastSampleMillis;
                                    }

                                    // lastSpeed is only updated from valid samples, so a -100
                                    // broadcast leaves the deceleration baseline unchanged.
                                    lastSpeed = floatValue;
                                }
                            }
                            // Updated for every speed broadcast, including unparsable ones. The
                            // next distance and deceleration gap is therefore measured from this
                            // broadcast.
                            lastSampleMillis = System.currentTimeMillis();
                            durationMillis = lastSampleMillis - startTimeMillis;
                            // When the distance unit is "km", values under 1000 show in metres
                            // with no decimals, e.g. "850m"; larger values show in km with one
                            // decimal, e.g. 2360 -> "2.4km". Other units pass the km value through
                            // UnitSettings.convert and append the unit name.
                            if (UnitSettings.getUnit(TripActivity.this, 1).equals("km")) {
                                if (distance < 1000) {
                                    distanceView.setText(integerFormat.format(distance) + "m");
                                } else {
                                    distanceView.setText(decimalFormat.format(distance / 1000) + "km");
                                }
                            } else {
                                distanceView.setText(decimalFormat.format(UnitSettings.convert(TripActivity.this, distance / 1000, UnitSettings.getUnit(TripActivity.this, 1))) + UnitSettings.getUnit(TripActivity.this, 1));
                            }
                            durationView.setText(TimeFormatter.formatElapsed(durationMillis));
                            travelTimeView.setText(TimeFormatter.formatElapsed(System.currentTimeMillis() - startTimeMillis));
                            if (useMph) {
                                // Dividing by 0.28 undoes the storage scaling before conversion.
                                // For example, a stored 30.8 is 110 km/h, which is then passed
                                // through kmhToMph.
                                maxSpeedView.setText(numberFormat.format(UnitConverter.kmhToMph(maxSpeed / 0.28)) + "mph");
                                averageSpeedView.setText(numberFormat.format(UnitConverter.kmhToMph(averageSpeed / 0.28)) + "mph");
                                dialOne.setValue("" + numberFormat.format(UnitConverter.kmhToMph(floatValue / 0.28F)));
                                dialThree.setValue("" + numberFormat.format(UnitConverter.kmhToMph(floatValue / 0.28F)));
                            } else {
                                maxSpeedView.setText(numberFormat.format(maxSpeed / 0.28) + "km/h");
                                averageSpeedView.setText(numberFormat.format(averageSpeed / 0.28));
                                dialOne.setValue("" + numberFormat.format(floatValue / 0.28F));
                                dialThree.setValue("" + numberFormat.format(floatValue / 0.28F));
                            }
                            // Both the portrait and landscape variants of the counters are
                            // written, whichever one is visible.
                            overSpeedView.setText(numberFormat.format(overSpeedCount));
                            overSpeedLandView.setText(numberFormat.format(overSpeedCount));
                            breakCountView.setText(numberFormat.format(brakeCount));
                            breakCountLandView.setText(numberFormat.format(brakeCount));
                        }
                        break;
                    case 0x06://水温
                        //记录最大水温
                        if(UnitSettings.isVoiceEnabled(TripActivity.this)) {
                            // Hysteresis around the alarm threshold: above it sets waterOverheat,
                            // colours the reading and starts one voice alarm; below it restores
                            // white and clears the latch. A reading exactly at the threshold
                            // changes neither.
                            if (waterOverheat && (floatValue < UnitSettings.getWaterTempAlarm(TripActivity.this))) {
                                //已报警后降到安全温度
                                waterOneView.setTextColor(getResources().getColor(R.color.colorWhite));
                                waterOverheat = false;
                            }
                            if (!waterOverheat && floatValue > UnitSettings.getWaterTempAlarm(TripActivity.this)) {
                                waterOverheat = true;
                                waterOneView.setTextColor(getResources().getColor(R.color.hudoneancel));
                                //发出高水温报警
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (voiceEnabled) {
                                            voiceEnabled = false;
                                            Locale curLocale = Locale.getDefault();
                                            String languageAndRegion = curLocale.getLanguage() + "-" + curLocale.getCountry();
                                            if((Integer)PreferenceUtil.get(TripActivity.this,"languageint",0)==0||(Integer)PreferenceUtil.get(TripActivity.this,"languageint",0)==-1){
                                                if(languageAndRegion.contains("zh")){
                                                    voicePlayer=new VoicePlayer(TripActivity.this, R.raw.alarm_etc_zh);
                                                }else {
                                                    voicePlayer=new VoicePlayer(TripActivity.this, R.raw.alarm_etc_en);
                                                }
                                            }else {
                                                if ((Integer) PreferenceUtil.get(TripActivity.this, "languageint",0) == 1) {
                                                    voicePlayer = new VoicePlayer(TripActivity.this, R.raw.alarm_etc_en);
                                                } else if ((Integer) PreferenceUtil.get(TripActivity.this, "languageint",0) == 2) {
                                                    voicePlayer = new VoicePlayer(TripActivity.this, R.raw.alarm_etc_zh);
                                                } else {
                                                    voicePlayer = new VoicePlayer(TripActivity.this, R.raw.alarm_etc_en);
                                                }
                                            }
                                            voicePlayer.play(new VoicePlayer.PlayCompleteListener() {
                                                @Override
                                                public void onComplete() {
                                                    voiceEnabled = true;
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                        // Seeding depends on the speed sample count. Until the second speed
                        // broadcast of a trip, max and min water temperature simply follow the
                        // current reading.
                        if (sampleCount < 2) {
                            maxWaterTemp = floatValue;
                            minWaterTemp = floatValue;
                        } else {
                            if (floatValue > maxWaterTemp) {
                                maxWaterTemp = floatValue;
                            }
                            if (floatValue < minWaterTemp) {
                                minWaterTemp = floatValue;
                            }
                        }
                        // Only page two's summaries are converted here with celsiusToFahrenheit.
                        // Page one's live reading below goes through UnitSettings.convert with
                        // unit index 3.
                        if (useFahrenheit) {
                            maxWaterView.setText((integerFormat.format(UnitConverter.celsiusToFahrenheit(maxWaterTemp)) + "F"));
                            minWaterView.setText((integerFormat.format(UnitConverter.celsiusToFahrenheit(minWaterTemp)) + "F"));
                            maxWaterLandView.setText((integerFormat.format(UnitConverter.celsiusToFahrenheit(maxWaterTemp)) + "F"));
                            minWaterLandView.setText((integerFormat.format(UnitConverter.celsiusToFahrenheit(minWaterTemp)) + "F"));
                        } else {
                            maxWaterView.setText((integerFormat.format(maxWaterTemp) + "℃"));
                            minWaterView.setText((integerFormat.format(minWaterTemp) + "℃"));
                            maxWaterLandView.setText((integerFormat.format(maxWaterTemp) + "℃"));
                            minWaterLandView.setText((integerFormat.format(minWaterTemp) + "℃"));
                        }
                        waterTemperatureView.setTemperature(floatValue);
                        waterOneView.setText(decimalFormat.format(UnitSettings.convert(TripActivity.this, floatValue, UnitSettings.getUnit(TripActivity.this, 3))) + UnitSettings.getUnit(TripActivity.this, 3));
                        break;
                    case 0x11://转速
                        // Like the water case, maxRpm is reseeded with the current reading until
                        // sampleCount reaches 2, then only grows.
                        if (sampleCount < 2) {
                            maxRpm = floatValue;
                        } else {
                            if (floatValue > maxRpm) {
                                maxRpm = floatValue;
                            }
                        }
                        // The bar is full at 6500 rpm. For example, a maxRpm of 3250 gives 50
                        // percent.
                        rpmProgressView.setProgress((int) ((maxRpm * 100) / 6500));
                        maxRpmView.setText(numberFormat.format(maxRpm) + "/min");
                        // Grouping separators are removed so the dial receives digits only, e.g.
                        // 3,250 -> "3250".
                        dialTwo.setValue("" + numberFormat.format(floatValue).replace(",", ""));
                        // Page one's elapsed clock and distance refresh only on rpm broadcasts.
                        // They use durationMillis and distance computed by the speed case;
                        // HH:mm:ss is used once the duration exceeds one hour, otherwise mm:ss.
                        if (durationMillis > (60 * 60 * 1000)) {
                            timeOneView.setText(new SimpleDateFormat("HH:mm:ss").format(new Date(durationMillis)));
                        } else {
                            timeOneView.setText(new SimpleDateFormat("mm:ss").format(new Date(durationMillis)));
                        }
                        if (UnitSettings.getUnit(TripActivity.this, 1).equals("km")) {
                            if (distance < 1000) {
                                distanceOneView.setText(integerFormat.format(distance)+"m");
                            } else {
                                distanceOneView.setText(decimalFormat.format(distance / 1000) + "km");
                            }
                        } else {
                            distanceOneView.setText(decimalFormat.format(UnitSettings.convert(TripActivity.this, distance / 1000, UnitSettings.getUnit(TripActivity.this, 1))) + UnitSettings.getUnit(TripActivity.this, 1));
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        IntentFilter filterV = new IntentFilter();
        filterV.addAction("bluetoothBT---data");
        // Registered for the activity's lifetime and unregistered in onDestroy.
        registerReceiver(voiceReceiver, filterV);

        orientation = getResources().getConfiguration().orientation;
        // One landscape and one portrait layout exist per page. onConfigurationChanged repeats
        // this same switch so pages one and two always show matching variants.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖拍
            landLayoutOne.setVisibility(View.GONE);
            portraitLayoutOne.setVisibility(View.VISIBLE);
            portraitLayoutTwo.setVisibility(View.VISIBLE);
            landLayoutTwo.setVisibility(View.GONE);
        }else {
            //横拍
            landLayoutOne.setVisibility(View.VISIBLE);
            portraitLayoutOne.setVisibility(View.GONE);
            portraitLayoutTwo.setVisibility(View.GONE);
            landLayoutTwo.setVisibility(View.VISIBLE);
        }

        // Listens on AppConstants.broadcastAction. For type 35 during a trip, it sets the binder's
        // read mode to 6 again, the same mode the start button sets. Other types are ignored.
        dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("type", -1);
                switch (type){
                    case 35:
                        if (tripState == 2) {
                            LogUtil.getInstance().log("发送");
                            //仅当行程中才去获取参数
                            bluetoothBinder.setReadMode(6);
                        }
                        break;
                }
            }
        };
        IntentFilter filterD = new IntentFilter();
        filterD.addAction(AppConstants.broadcastAction);
        registerReceiver(dataReceiver, filterD);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖拍
            landLayoutOne.setVisibility(View.GONE);
            portraitLayoutOne.setVisibility(View.VISIBLE);
            portraitLayoutTwo.setVisibility(View.VISIBLE);
            landLayoutTwo.setVisibility(View.GONE);
        }else {
            //横拍
            landLayoutOne.setVisibility(View.VISIBLE);
            portraitLayoutOne.setVisibility(View.GONE);
            portraitLayoutTwo.setVisibility(View.GONE);
            landLayoutTwo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置显示单位
        if (UnitSettings.getUnit(TripActivity.this,0).equals("km/h")) {
            //公里
            useMph = false;
        } else {
            //英里
            useMph = true;
        }
        if (UnitSettings.getUnit(TripActivity.this,3).equals("℃")) {
            //摄氏度
            useFahrenheit = false;
        } else {
            //华氏度
            useFahrenheit = true;
        }
        String speedUnit = UnitSettings.getUnit(TripActivity.this,0);
        distanceUnit = UnitSettings.getUnit(TripActivity.this,1);
        temperatureUnit = UnitSettings.getUnit(TripActivity.this,3);
        if (useMph) {
            dialOne.unit = speedUnit;
            dialThree.unit = speedUnit;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 停止数据读取
        bluetoothBinder.setReadMode(0);
        bluetoothBinder.setDefaultPolling(true);

        unregisterReceiver(voiceReceiver);
        unbindService(serviceConnection);
        unregisterReceiver(dataReceiver);

        try {
            PreferenceUtil.put(this, "userinfo_moduletrip_times", tripCount + 1);
            long tripTime = (System.currentTimeMillis() - openTimeMillis) / 1000;
            // Adds this visit's seconds to the stored total. For example, a screen open for 95 s
            // with 300 stored writes 395. Any failure in this bookkeeping is swallowed.
            int seconds = ((Integer) PreferenceUtil.get(this, "userinfo_moduletrip_time", 0)) + (int) tripTime;
            PreferenceUtil.put(this, "userinfo_moduletrip_time", seconds);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 重置行程内容
     */
    private void resetTripData() {

        startTimeMillis = 0;
        durationMillis = 0;
        lastSampleMillis = 0;
        brakeStartMillis = 0;
        distance = 0;
        maxSpeed = 0;
        averageSpeed = 0;
        overSpeedCount = 0;
        brakeCount = 0;
        maxWaterTemp = 0;
        maxRpm = 0;
        minWaterTemp = 0;

        sampleCount = 0;
        lastSpeed = 0;
        overSpeeding = false;
        braking = false;
        idleTimeMillis = 0;

        startTimeView.setText("0s");
        distanceView.setText("0" + UnitSettings.getUnit(this,1));
        durationView.setText("0s");
        travelTimeView.setText("0");
        maxSpeedView.setText("0");
        averageSpeedView.setText("0");
        overSpeedView.setText("0");
        overSpeedLandView.setText("0");
        breakCountView.setText("0");
        breakCountLandView.setText("0");
        maxWaterView.setText("0");
        maxWaterLandView.setText("0");
        maxRpmView.setText("0");
        minWaterView.setText("0");
        minWaterLandView.setText("0");

        dialOne.setValue("0");
        dialThree.setValue("0");
        dialTwo.setValue("0");

        waterTemperatureView.setTemperature(0);
        waterOneView.setText("0"+UnitSettings.getUnit(this,3));
        timeOneView.setText("0s");
        distanceOneView.setText("0"+UnitSettings.getUnit(this,1));
    }

    /**
     * 控件初始化
     */
    private void initViews() {

        dotsLayout = (LinearLayout) findViewById(R.id.dashboards_mian_bootom_ll);
        screenWidth = ((Integer) PreferenceUtil.get(TripActivity.this, "screenWidth", 0)).intValue();
        screenHeight = ((Integer) PreferenceUtil.get(TripActivity.this, "screenHeight", 0)).intValue();
        //创建底部的三个小圆点
        for (int i = 0; i <3; i++) {
            DashboardsMainPoint point = new DashboardsMainPoint(TripActivity.this);
            if (i == 0) {
                point.setSelected(true);
            } else {
                point.setSelected(false);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DensityUtils.scale(screenWidth, 19.44f), (int) DensityUtils.scale(screenWidth, 19.44f));
            params.leftMargin = 0;
            params.topMargin = (int) ((screenHeight * 0.000000f));
            dotsLayout.addView(point, params);
            dotsLayout.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        }

        viewPager = (ViewPager) findViewById(R.id.vp_obd_trip_main);
        viewPager.addOnPageChangeListener(this);
        pageViews = new ArrayList<View>();
        pageOne = View.inflate(this, R.layout.view_trip_one, null);
        pageTwo = View.inflate(this, R.layout.view_trip_two, null);
        pageThree = View.inflate(this, R.layout.view_trip_three, null);
        //注意三个页面的背景，包括对其的设置
        backgroundOne = (RelativeLayout) pageOne.findViewById(R.id.mainoneback);
        backgroundTwo = (LinearLayout) pageTwo.findViewById(R.id.maintwoback);
        backgroundThree = (RelativeLayout) pageThree.findViewById(R.id.mainthreeback);
        // Non-base flavors paint all three page backgrounds with the OBD background colour.
        if(AppConstants.appFlavor!=AppConstants.baseFlavor) {
            backgroundOne.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
            backgroundTwo.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
            backgroundThree.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
        }
        pageViews.add(pageOne);
        pageViews.add(pageTwo);
        pageViews.add(pageThree);
        pagerAdapter = new AdapterPageOBDTripMain(pageViews);
        viewPager.setAdapter(pagerAdapter);

        //第一个页面
        landLayoutOne=(LinearLayout)pageOne.findViewById(R.id.ll_tripviewone_land);
        portraitLayoutOne=(RelativeLayout)pageOne.findViewById(R.id.re_tripone_por);
        //左上角完成按钮
        finishOneButton = (ImageView) pageOne.findViewById(R.id.iv_tripviewone_finish);
        // When stopped, the activity closes immediately. During a trip, a confirmation dialog is
        // shown; confirming closes the activity without storing the running trip as a TripRecord.
        finishOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tripState == 1) {
                    finish();
                } else {
                    final CenterDialog dialog = new CenterDialog(TripActivity.this);
                    View v = LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
                    Button dissdel = (Button) v.findViewById(R.id.btn_display_remove_ok);
                    Button disscan = (Button) v.findViewById(R.id.btn_display_remove_cancel);
                    TextView dissTv = (TextView) v.findViewById(R.id.tv_delete_title);
                    dissTv.setText(getResources().getString(R.string.areyousureyouwanttoquit));
                    dissdel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    disscan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    centerDialog(dialog);
                    dialog.setContentView(v);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }
        });
        startShowOne= (ImageView) pageOne.findViewById(R.id.iv_tripviewone_startshow);
        startOneButton = (ImageView) pageOne.findViewById(R.id.iv_tripviewone_start);
        // The activity starts in the stopped state, so the first tap on a start button begins a
        // trip.
        tripState = 1;
        // In the stopped state, a tap starts a trip only if the binder exists and the device is
        // connected. During a trip, a tap asks for confirmation before stopping and saving. A null
        // binder gives a wait message in both states.
        startOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tripState == 1) {
                    if(bluetoothBinder!=null) {
                        //停止状态下才可以启动行程
                        if (bluetoothBinder.isConnected()) {
                            // The fatigue deadline restarts with each trip. For example,
                            // fatigueHours 1.5 gives now + 5,400,000 ms.
                            nextVoiceMillis = (long) (System.currentTimeMillis() + fatigueHours * 3.6E06);
                            // The reset must come before the start time is assigned, because
                            // resetTripData zeroes startTimeMillis.
                            resetTripData();
                            startTimeMillis = System.currentTimeMillis();
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            String startTimeMillisS=formatter.format(new Date(startTimeMillis));
                            startTimeView.setText(""+startTimeMillisS);
                            startShowOne.setImageResource(R.mipmap.diagnoicreportstopred);
                            startShowTwo.setImageResource(R.mipmap.diagnoicreportstopred);
                            tripState = 2;
                            //设置发送队列并启动读取线程
                            ArrayList<Integer> requiredPids = new ArrayList<Integer>();
                            requiredPids.add(18);
                            requiredPids.add(0x11);
                            requiredPids.add(0x06);
                            bluetoothBinder.setPidList(requiredPids);
                            bluetoothBinder.setReadMode(6);
                            bluetoothBinder.setDefaultPolling(false);
                            speedProgressView.setProgress(0);
                            rpmProgressView.setProgress(0);
                        } else {
                            //未进行蓝牙连接
                            ToastUtil.show(TripActivity.this, getResources().getString(R.string.pleaseconnectdevicefirst), Toast.LENGTH_SHORT);
                        }
                    }else {
                        ToastUtil.show(TripActivity.this,"Please Wait or Restart app",Toast.LENGTH_SHORT);
                    }
                } else {
                    if(bluetoothBinder!=null) {
                        // When the binder exists but the device is no longer connected, the tap
                        // does nothing and the trip keeps running.
                        if (bluetoothBinder.isConnected()) {
                            //行程中状态下停止行程就需要显示会话框了
                            final CenterDialog dialog = new CenterDialog(TripActivity.this);
                            View v = LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
                            Button dissdel = (Button) v.findViewById(R.id.btn_display_remove_ok);
                            Button disscan = (Button) v.findViewById(R.id.btn_display_remove_cancel);
                            TextView dissTv = (TextView) v.findViewById(R.id.tv_delete_title);
                            dissTv.setText(getResources().getString(R.string.stopthistrip));
                            dissdel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startShowOne.setImageResource(R.mipmap.diagnoicreportstart);
                                    startShowTwo.setImageResource(R.mipmap.diagnoicreportstart);
                                    tripState = 1;
                                    //停止读取线程
                                    bluetoothBinder.setReadMode(0);
                                    //保存记录并刷新列表
                                    TripRecord tripRecord = new TripRecord();
                                    DecimalFormat rpmFormat=new DecimalFormat("0");
                                    String maxRpmText=rpmFormat.format(maxRpm);
                                    // The record stores start and duration as numbers. Distance is
                                    // rounded to a whole number. Speeds and counts are stored as
                                    // float strings such as "10.08" or "2.0", and maxRpm is
                                    // rounded. The vehicle id comes from CarManager.load(1L).
                                    tripRecord.setId(null).setStartTime(startTimeMillis).setDuration(durationMillis).setDistance(""+integerFormat.format(distance))
                                            .setMaxSpeed(""+maxSpeed).setAverageSpeed(""+averageSpeed).setOverSpeedCount(""+overSpeedCount).setBrakeCount(""+brakeCount).setMaxWater(""+maxWaterTemp)
                                            .setMaxRpm(maxRpmText).setMinWater(""+minWaterTemp).setIdleTime(idleTimeMillis).setVehicleId(CarManager.getInstance().load(1L).getVehicleId());
                                    TripRecordStore.getInstance().insert(tripRecord);
                                    // The list is rebuilt from the store after the insert.
                                    // Iterating from the end makes the newest trips come first,
                                    // and only records of the current vehicle are kept. Each item
                                    // starts in state "1".
                                    tripItems.clear();
                                    if (TripRecordStore.getInstance().getAll() != null) {
                                        List<TripRecord> tripRecords = TripRecordStore.getInstance().getAll();
                                        for (int i = TripRecordStore.getInstance().getAll().size() - 1; i >= 0; i--) {
                                            TripRecord tripRecord1 = tripRecords.get(i);
                                            if (tripRecord1.getVehicleId() == CarManager.getInstance().load(1L).getVehicleId()) {
                                                TripItem tripItem = new TripItem();
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                                                tripItem.setDate(simpleDateFormat.format(new Date(tripRecord1.getStartTime()))).setDistance(tripRecord1.getDistance() + "").setDuration(TimeFormatter.formatDuration(tripRecord1.getDuration()) + "").setStartTime(tripRecord1.getStartTime()).setState("1");
                                                tripItems.add(tripItem);
                                                LogUtil.getInstance().log("进来添加了");
                                            }
                                        }
                                    }
                                    // After a save the list has at least the new item, so the
                                    // empty-state tip is hidden.
                                    tripAdapter.notifyDataSetChanged();
                                    tripListView.setAdapter(tripAdapter);
                                    emptyTipLayout.setVisibility(View.GONE);

                                    dialog.dismiss();
                                }
                            });
                            disscan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            centerDialog(dialog);
                            dialog.setContentView(v);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                    }else {
                        ToastUtil.show(TripActivity.this,"Please Wait or Restart app",Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        timeOneView=(TextView)pageOne.findViewById(R.id.tv_tripviewonetimeb);
        distanceOneView=(TextView)pageOne.findViewById(R.id.tv_tripviewonedisb);
        dialOne=(DialView)pageOne.findViewById(R.id.trip_Dial1);
        dialThree=(DialView)pageOne.findViewById(R.id.trip_Dial3);
        dialTwo=(DialView)pageOne.findViewById(R.id.trip_Dial2);
        //初始化为0
        dialTwo.setValue(""+numberFormat.format(0).replace(",", ""));

        waterTemperatureView=(WaterTemperatureView)pageOne.findViewById(R.id.waterview_tripviewone);
        waterOneView=(TextView)pageOne.findViewById(R.id.tv_tripone_watervalue);

        //第二个页面
        startTimeView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_starttime);
        distanceView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_diatance);
        durationView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_durationtime);
        maxSpeedView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_maxspeed);
        averageSpeedView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_averagespeed);
        overSpeedView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_overspeed);
        overSpeedLandView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_overspeed_land);
        breakCountView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_breakcount);
        breakCountLandView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_breakcount_land);
        maxWaterView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_maxwater);
        maxWaterLandView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_maxwater_land);
        maxRpmView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_maxrpm);
        minWaterView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_minwater);
        minWaterLandView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_minwater_land);
        travelTimeView=(TextView)pageTwo.findViewById(R.id.tv_tripviewtwo_traveltime);
        speedProgressView=(TripViewTwoProgressHint)pageTwo.findViewById(R.id.tripviewtwo_progressviewone);
        rpmProgressView=(TripViewTwoProgressHint)pageTwo.findViewById(R.id.tripviewtwo_progressviewtwo);
        //初始化时为0
        speedProgressView.setProgress(0);
        rpmProgressView.setProgress(0);
        portraitLayoutTwo=(LinearLayout) pageTwo.findViewById(R.id.ll_triptwo_por);
        landLayoutTwo=(LinearLayout)pageTwo.findViewById(R.id.ll_triptwo_land);
        startShowTwo=(ImageView)pageTwo.findViewById(R.id.iv_tripviewtwo_startshow);
        startTwoButton=(ImageView)pageTwo.findViewById(R.id.iv_tripviewtwo_start);
        // Same start/stop behaviour as startOneButton. Both handlers update both pages' start
        // icons and the shared tripState.
        startTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tripState == 1) {
                    if(bluetoothBinder!=null) {
                        //停止状态下才可以启动行程
                        if (bluetoothBinder.isConnected()) {
                            nextVoiceMillis = (long) (System.currentTimeMillis() + fatigueHours * 3.6E06);
                            resetTripData();
                            startTimeMillis = System.currentTimeMillis();
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            String startTimeMillisS=formatter.format(new Date(startTimeMillis));
                            startTimeView.setText(""+startTimeMillisS);
                            startShowTwo.setImageResource(R.mipmap.diagnoicreportstopred);
                            startShowOne.setImageResource(R.mipmap.diagnoicreportstopred);
                            tripState = 2;
                            //设置发送队列并启动读取线程
                            ArrayList<Integer> requiredPids = new ArrayList<Integer>();
                            requiredPids.add(18);
                            requiredPids.add(0x11);
                            requiredPids.add(0x06);

                            bluetoothBinder.setPidList(requiredPids);
                            bluetoothBinder.setReadMode(6);
                            bluetoothBinder.setDefaultPolling(false);
                            speedProgressView.setProgress(0);
                            rpmProgressView.setProgress(0);
                        } else {
                            //未进行蓝牙连接
                            ToastUtil.show(TripActivity.this, getResources().getString(R.string.pleaseconnectdevicefirst), Toast.LENGTH_SHORT);
                        }
                    }else {
                        ToastUtil.show(TripActivity.this,"Please Wait or Restart app",Toast.LENGTH_SHORT);
                    }
                } else {
                    if(bluetoothBinder!=null) {
                        if (bluetoothBinder.isConnected()) {
                            //行程中状态下停止行程就需要显示会话框了
                            final CenterDialog dialog = new CenterDialog(TripActivity.this);
                            View v = LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
                            Button dissdel = (Button) v.findViewById(R.id.btn_display_remove_ok);
                            Button disscan = (Button) v.findViewById(R.id.btn_display_remove_cancel);
                            TextView dissTv = (TextView) v.findViewById(R.id.tv_delete_title);
                            dissTv.setText(getResources().getString(R.string.stopthistrip));
                            dissdel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startShowOne.setImageResource(R.mipmap.diagnoicreportstart);
                                    startShowTwo.setImageResource(R.mipmap.diagnoicreportstart);
                                    tripState = 1;
                                    //停止读取线程
                                    bluetoothBinder.setReadMode(0);
                                    //保存记录并刷新列表
                                    TripRecord tripRecord = new TripRecord();
                                    DecimalFormat rpmFormat=new DecimalFormat("0");
                                    String maxRpmText=rpmFormat.format(maxRpm);
                                    tripRecord.setId(null).setStartTime(startTimeMillis).setDuration(durationMillis).setDistance(""+integerFormat.format(distance))
                                            .setMaxSpeed(""+maxSpeed).setAverageSpeed(""+averageSpeed).setOverSpeedCount(""+overSpeedCount).setBrakeCount(""+brakeCount).setMaxWater(""+maxWaterTemp)
                                            .setMaxRpm(maxRpmText).setMinWater(""+minWaterTemp).setIdleTime(idleTimeMillis).setVehicleId(CarManager.getInstance().load(1L).getVehicleId());
                                    TripRecordStore.getInstance().insert(tripRecord);
                                    tripItems.clear();
                                    if (TripRecordStore.getInstance().getAll() != null) {
                                        List<TripRecord> tripRecords = TripRecordStore.getInstance().getAll();
                                        for (int i = TripRecordStore.getInstance().getAll().size() - 1; i >= 0; i--) {
                                            TripRecord tripRecord1 = tripRecords.get(i);
                                            if (tripRecord1.getVehicleId() == CarManager.getInstance().load(1L).getVehicleId()) {
                                                TripItem tripItem = new TripItem();
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                                                tripItem.setDate(simpleDateFormat.format(new Date(tripRecord1.getStartTime()))).setDistance(tripRecord1.getDistance() + "").setDuration(TimeFormatter.formatDuration(tripRecord1.getDuration()) + "").setStartTime(tripRecord1.getStartTime()).setState("1");
                                                tripItems.add(tripItem);
                                            }
                                        }
                                    }
                                    tripAdapter.notifyDataSetChanged();
                                    tripListView.setAdapter(tripAdapter);
                                    emptyTipLayout.setVisibility(View.GONE);

                                    dialog.dismiss();
                                }
                            });
                            disscan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            centerDialog(dialog);
                            dialog.setContentView(v);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                    }else {
                        ToastUtil.show(TripActivity.this,"Please Wait or Restart app",Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        finishTwoButton=(ImageView)pageTwo.findViewById(R.id.iv_tripviewtwo_finish);
        // Same close behaviour as finishOneButton: immediate when stopped, confirmation during a
        // trip.
        finishTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tripState == 1) {
                    finish();
                } else {
                    final CenterDialog dialog = new CenterDialog(TripActivity.this);
                    View v = LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
                    Button dissdel = (Button) v.findViewById(R.id.btn_display_remove_ok);
                    Button disscan = (Button) v.findViewById(R.id.btn_display_remove_cancel);
                    TextView dissTv = (TextView) v.findViewById(R.id.tv_delete_title);
                    dissTv.setText(getResources().getString(R.string.areyousureyouwanttoquit));
                    dissdel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    disscan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    centerDialog(dialog);
                    dialog.setContentView(v);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }
        });

        //第三个页面
        finishThreeButton=(ImageView)pageThree.findViewById(R.id.iv_tripviewthree_finish);
        // Same close behaviour on page three.
        finishThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tripState == 1) {
                    finish();
                } else {
                    final CenterDialog dialog = new CenterDialog(TripActivity.this);
                    View v = LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
                    Button dissdel = (Button) v.findViewById(R.id.btn_display_remove_ok);
                    Button disscan = (Button) v.findViewById(R.id.btn_display_remove_cancel);
                    TextView dissTv = (TextView) v.findViewById(R.id.tv_delete_title);
                    dissTv.setText(getResources().getString(R.string.areyousureyouwanttoquit));
                    dissdel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    disscan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    centerDialog(dialog);
                    dialog.setContentView(v);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }
        });
        tripListView=(ListView)pageThree.findViewById(R.id.lv_trip_viewthree);
        tripAdapter=new TripListAdapter(this);
        tripItems=new ArrayList<TripItem>();
        //获取集合中的列表项
        if (TripRecordStore.getInstance().getAll() != null) {
            List<TripRecord> tripRecords = TripRecordStore.getInstance().getAll();
            for (int i = TripRecordStore.getInstance().getAll().size() - 1; i >= 0; i--) {
                TripRecord tripRecord = tripRecords.get(i);
                if (tripRecord.getVehicleId() == CarManager.getInstance().load(1L).getVehicleId()) {
                    TripItem tripItem = new TripItem();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                    tripItem.setDate(simpleDateFormat.format(new Date(tripRecord.getStartTime()))).setDistance(tripRecord.getDistance() + "").setDuration(TimeFormatter.formatDuration(tripRecord.getDuration()) + "").setStartTime(tripRecord.getStartTime()).setState("1");
                    tripItems.add(tripItem);
                }
            }
        }
        emptyTipLayout=(RelativeLayout) pageThree.findViewById(R.id.remaintoastview);
        // The tip is made visible only when the list is empty.
        if(tripItems.size()==0){
            //当前无数据
            emptyTipLayout.setVisibility(View.VISIBLE);
        }
        tripAdapter.setData(tripItems);
        tripListView.setAdapter(tripAdapter);
        // In edit mode a tap toggles the item between "2" and "3". Otherwise the tap opens a
        // full-screen detail dialog for the trip at that position.
        tripListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode) {
                    if(tripItems.get(position).getState().equals("2")){
                        tripItems.get(position).setState("3");
                        tripAdapter.notifyDataSetChanged();
                    }else {
                        tripItems.get(position).setState("2");
                        tripAdapter.notifyDataSetChanged();
                    }
                } else {
                    //点击进入对应的行程详情
                    ArrayList<TripRecord> list = new ArrayList<TripRecord>();
                    List<TripRecord> tripRecords = TripRecordStore.getInstance().getAll();
                    for (int i = TripRecordStore.getInstance().getAll().size() - 1; i >= 0; i--) {
                        TripRecord tripRecord1 = tripRecords.get(i);
                        if (tripRecord1.getVehicleId() == CarManager.getInstance().load(1L).getVehicleId()) {
                            list.add(tripRecord1);
                        }
                    }
                    TripRecord record = new TripRecord();
                    // Picks the record at the tapped position. If no index matches, record stays a
                    // new empty TripRecord.
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i == position) {
                                record = list.get(i);
                            }
                        }
                    }
                    final FullScreenDialog detailDialog = new FullScreenDialog(TripActivity.this);
                    final View v = LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_trip_threedetail, null);
                    TextView carName = (TextView) v.findViewById(R.id.tvcarname);
                    TextView carVin = (TextView) v.findViewById(R.id.tvcarvin);
                    Long vehicleId = CarManager.getInstance().load(1L).getVehicleId();
                    Vehicle vh = null;
                    // The vehicle is looked up by list index vehicleId - 1. For example, id 3
                    // reads index 2. If nothing matches, the name and VIN labels keep their layout
                    // text.
                    for (int i = 0; i < CarListManager.getInstance().getVehicles().size(); i++) {
                        if (i == vehicleId - 1) {
                            vh = CarListManager.getInstance().getVehicles().get(i);
                        }
                    }
                    if (vh != null) {
                        carName.setText(getResources().getString(R.string.cainamereport) + vh.getName());
                        carVin.setText(getResources().getString(R.string.carvinreport) + vh.getVin());
                    }
                    // Two decimals are used only for detail distances under 1000. For example, a
                    // stored "850" shows as "850.00m".
                    DecimalFormat df = new DecimalFormat("0.00");
                    TextView startTime =(TextView) v.findViewById(R.id.tv_tripthreedetail_starttime);
                    startTime.setText(""+new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(record.getStartTime())));
                    TextView endTime =(TextView) v.findViewById(R.id.tv_tripthreedetail_endtime);
                    // The end time is derived as start plus stored duration rather than being
                    // stored separately.
                    endTime.setText(""+new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date((record.getStartTime()+record.getDuration()))));
                    TextView totalTime=(TextView)v.findViewById(R.id.tv_tripthreedetail_totaltime);
                    totalTime.setText(""+TimeFormatter.formatDuration(record.getDuration()));
                    TextView ldleTime=(TextView)v.findViewById(R.id.tv_tripthreedetail_ldletime);
                    ldleTime.setText(""+TimeFormatter.formatDuration(record.getIdleTime()));
                    TextView maxRpm=(TextView)v.findViewById(R.id.tv_tripthreedetail_maxrpm);
                    maxRpm.setText(""+record.getMaxRpm()+"r/min");
                    TextView maxSpeed=(TextView)v.findViewById(R.id.tv_tripthreedetail_maxspeed);
                    TextView averageSpeed=(TextView)v.findViewById(R.id.tv_tripthreedetail_averagespeed);
                    // This text is overwritten below once the stored speeds are converted for
                    // display.
                    averageSpeed.setText(""+record.getAverageSpeed()+"m/s");
                    TextView distance=(TextView)v.findViewById(R.id.tv_tripthreedetail_diatance);
                    TextView maxwater=(TextView)v.findViewById(R.id.tv_tripthreedetail_maxwater);
                    maxwater.setText(""+record.getMaxWater()+"℃");
                    TextView minwater=(TextView)v.findViewById(R.id.tv_tripthreedetail_minwater);
                    minwater.setText(""+record.getMinWater()+"℃");
                    TextView overspeed=(TextView)v.findViewById(R.id.tv_tripthreedetail_overspeed);
                    TextView breakcount=(TextView)v.findViewById(R.id.tv_tripthreedetail_break);
                    // A parse failure leaves both counts at 0. Stored values such as "2.0" parse
                    // to 2 and print as "2".
                    double overSpeedCount=0;
                    double brakeCount=0;
                    try {
                        overSpeedCount=Double.parseDouble(record.getOverSpeedCount());
                        brakeCount=Double.parseDouble(record.getBrakeCount());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    overspeed.setText(""+numberFormat.format(overSpeedCount));
                    breakcount.setText(""+numberFormat.format(brakeCount));

                    // avrage is parsed from the record's max speed and is shown in the maxSpeed
                    // view. max is parsed from the average speed and is shown in the averageSpeed
                    // view. Both go through msToKmh, and through kmhToMph when useMph is set.
                    double avrage=0;
                    double max=0;
                    try {
                        avrage=Double.parseDouble(record.getMaxSpeed());
                        max=Double.parseDouble(record.getAverageSpeed());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if (useMph) {
                        double aveave=0;
                        double maxstart=0;
                        aveave = UnitConverter.kmhToMph(UnitConverter.msToKmh(avrage));
                        maxstart = UnitConverter.kmhToMph(UnitConverter.msToKmh(max));
                        maxSpeed.setText(""+numberFormat.format(aveave)+"mph");
                        averageSpeed.setText(""+numberFormat.format(maxstart)+"mph");
                    } else {
                        double aveave=0;
                        double maxstart=0;
                        aveave  =UnitConverter.msToKmh (avrage);
                        maxstart = UnitConverter.msToKmh(max);
                        maxSpeed.setText(""+numberFormat.format(aveave)+"km/h");
                        averageSpeed.setText(""+numberFormat.format(maxstart)+"km/h");
                    }

                    // Stored Celsius strings are parsed, converted to Fahrenheit if set, and
                    // printed as whole numbers. A parse failure prints 0.
                    double maxwave=0;
                    double minwave=0;
                    try {
                        maxwave=Double.parseDouble(record.getMaxWater());
                        minwave=Double.parseDouble(record.getMinWater());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (useFahrenheit) {
                        maxwave = UnitConverter.celsiusToFahrenheit(maxwave);
                        minwave = UnitConverter.celsiusToFahrenheit(minwave);
                        maxwater.setText("" + numberFormat.format(maxwave) + "F");
                        minwater.setText("" + numberFormat.format(minwave) + "F");
                    } else {
                        maxwater.setText("" + numberFormat.format(maxwave) + "℃");
                        minwater.setText("" + numberFormat.format(minwave) + "℃");
                    }

                    // The stored distance is parsed as a float. A parse failure leaves 0, which
                    // displays as "0.00m" in km mode.
                    float dis=0;
                    try {
                        dis=Float.parseFloat(record.getDistance());
                    }catch (Exception e){

                    }
                    if (UnitSettings.getUnit(TripActivity.this,1).equals("km")) {
                        if (dis < 1000) {
                            distance.setText(df.format(dis) + "m");
                        } else {
                            distance.setText(decimalFormat.format(dis / 1000) + "km");
                        }
                    } else {
                        distance.setText(decimalFormat.format(UnitSettings.convert(TripActivity.this, dis / 1000, UnitSettings.getUnit(TripActivity.this,1))) + UnitSettings.getUnit(TripActivity.this,1));
                    }
                    //长图分享
                    ImageView shareN=(ImageView) v.findViewById(R.id.iv_tripthree_share);
                    shareN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final CenterDialog shareDialog = new CenterDialog(TripActivity.this);
                            View shareView = LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_diagnoic_other, null);
                            TextView screenShare = (TextView) shareView.findViewById(R.id.tv_screen_share);
                            TextView screenDelet = (TextView) shareView.findViewById(R.id.tv_screen_delete);
                            screenShare.setText(getResources().getString(R.string.share));
                            screenDelet.setVisibility(View.GONE);
                            screenDelet.setText(R.string.share);
                            screenShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 获取ScrollView高度
                                    final ScrollView scrollView= (ScrollView) v.findViewById(R.id.scroll_tripthreedetail_mian);
                                    // Measuring with UNSPECIFIED specs gives the full content
                                    // height rather than the visible height. The capture is posted
                                    // so it runs after pending layout, using the current width and
                                    // that full height.
                                    scrollView.measure(View.MeasureSpec.makeMeasureSpec( 0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec( 0,View.MeasureSpec.UNSPECIFIED));
                                    final int h =  scrollView.getMeasuredHeight();
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap bitmap = ScreenUtils.captureView(scrollView,scrollView.getWidth(),h);
                                            shareDialog.dismiss();
                                            if (bitmap != null) {
                                                // Sharing is skipped when the capture returns null.
                                                shareBitmap(bitmap, "TripShare");
                                            }
                                        }
                                    });
                                }
                            });
                            topRightDialog(shareDialog);
                            shareDialog.setContentView(shareView);
                            shareDialog.setCanceledOnTouchOutside(true);
                            shareDialog.show();
                        }
                    });
                    //完成按钮
                    ImageView finishN=(ImageView)v.findViewById(R.id.iv_tripthreedetail_finish);
                    finishN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            detailDialog.dismiss();
                        }
                    });
                    // Any key event dismisses the detail dialog. Returning false leaves the event
                    // unconsumed.
                    detailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            detailDialog.dismiss();
                            return false;
                        }
                    });
                    // The window size is set to MATCH_PARENT after show().
                    detailDialog.setCanceledOnTouchOutside(false);
                    detailDialog.setContentView(v);
                    detailDialog.show();
                    fullScreenDialog(detailDialog);
                }
            }
        });
        moreButton=(ImageView)pageThree.findViewById(R.id.iv_tripviewthree_other);
        deleteBarLayout=(RelativeLayout) pageThree.findViewById(R.id.re_diareportitem_bottom);
        deleteSelectedButton=(RelativeLayout)pageThree.findViewById(R.id.re_diareportitem_left);
        deleteAllButton=(RelativeLayout)pageThree.findViewById(R.id.re_diareportitem_right);
        // Toggles edit mode. Entering it shows the delete bar and sets every item to "2"; leaving
        // it hides the bar and resets every item to "1".
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示选择框
                if(!editMode){
                    deleteBarLayout.setVisibility(View.VISIBLE);
                    editMode=true;
                    for(int i=0;i<tripItems.size();i++){
                        tripItems.get(i).setState("2");
                    }
                    tripAdapter.notifyDataSetChanged();
                }else {
                    //隐藏选择框
                    deleteBarLayout.setVisibility(View.GONE);
                    editMode=false;
                    for(int i=0;i<tripItems.size();i++){
                        tripItems.get(i).setState("1");
                    }
                    tripAdapter.notifyDataSetChanged();
                }
            }
        });
        // Deletes items in state "3" from the store by their start time and from the list. The
        // loop runs backwards so removals do not shift indices not yet visited. Remaining items
        // return to "1", edit mode ends, and the empty tip follows the list size.
        deleteSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除选中的项目
                for(int i=tripItems.size()-1;i>=0;i--){
                    if(tripItems.get(i).getState().equals("3")){
                        TripRecordStore.getInstance().deleteById(tripItems.get(i).getStartTime());
                        tripItems.remove(i);
                    }
                }
                for(int i=0;i<tripItems.size();i++){
                    tripItems.get(i).setState("1");
                }
                tripAdapter.notifyDataSetChanged();
                deleteBarLayout.setVisibility(View.GONE);
                editMode=false;
                if(tripItems.size()==0){
                    emptyTipLayout.setVisibility(View.VISIBLE);
                }else {
                    emptyTipLayout.setVisibility(View.GONE);
                }
            }
        });
        // Asks for confirmation. Confirming clears the list and the store, shows the empty tip,
        // hides the delete bar and leaves edit mode.
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除全部项目
                final CenterDialog dialog = new CenterDialog(TripActivity.this);
                View v = LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
                Button dissdel = (Button) v.findViewById(R.id.btn_display_remove_ok);
                Button disscan = (Button) v.findViewById(R.id.btn_display_remove_cancel);
                TextView dissTv = (TextView) v.findViewById(R.id.tv_delete_title);
                dissTv.setText(getResources().getString(R.string.areyousureyouwanttodeleteallrecords));
                dissdel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        emptyTipLayout.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                        tripItems.clear();
                        tripAdapter.notifyDataSetChanged();
                        TripRecordStore.getInstance().deleteAll();
                        deleteBarLayout.setVisibility(View.GONE);
                        editMode=false;
                    }
                });
                disscan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                centerDialog(dialog);
                dialog.setContentView(v);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        // Runs after every view field has been found, because resetTripData writes to all of them.
        resetTripData();

        //设置疲劳提醒
        fatigueHours = UnitSettings.getFatigueHours(this);
        LogUtil.getInstance().log("疲劳时间:"+fatigueHours);
        // A positive fatigue setting schedules the first prompt from creation time. Starting a
        // trip reschedules it.
        if (fatigueHours > 0) {
            nextVoiceMillis = (long) (System.currentTimeMillis() + fatigueHours * 3.6E06);
        } else {
            fatigueDisabled = true;
        }
    }

    //居中显示的dialog
    private void centerDialog(CenterDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    //一个全屏的dialog
    private void fullScreenDialog(FullScreenDialog dialog) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    //一个从右上角弹出的Dialog
    private void topRightDialog(CenterDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.RIGHT|Gravity.TOP);
        lp.y=(int)(ScreenUtils.getScreenHeight(this)*0.060278);
        dialogWindow.setAttributes(lp);
    }

    //重写返回键的方法
    @Override
    public void onBackPressed() {
        if (tripState == 2) {
            final CenterDialog dialog = new CenterDialog(TripActivity.this);
            View v = LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
            Button dissdel = (Button) v.findViewById(R.id.btn_display_remove_ok);
            Button disscan = (Button) v.findViewById(R.id.btn_display_remove_cancel);
            TextView dissTv = (TextView) v.findViewById(R.id.tv_delete_title);
            dissTv.setText(getResources().getString(R.string.areyousureyouwanttoquit));
            dissdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
            disscan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            centerDialog(dialog);
            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    //分享位图对应的图片
    private void shareBitmap(Bitmap bitmap, String title) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.setType("image/*");//设置分享内容的类型
        share_intent.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(bitmap, "img" + System.currentTimeMillis(), this));//附带图片分享
        //创建分享的Dialog
        share_intent = Intent.createChooser(share_intent, title);
        startActivity(share_intent);
    }

    /**
     * Writes the bitmap to <external storage>/OBD Dongle/<title>.jpg, creating parent folders as
     * needed. The data is PNG, for which the quality value 90 has no effect. It returns a
     * shareable Uri, or null if writing fails.
     */
    private static Uri saveBitmapToUri(Bitmap bitmap, String title, Context context) {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + BASE_FOLDER_NAME + "/" + title + ".jpg";
            File file = new File(path);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            //判断版本是否在7.0以上
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FileProvider.getUriForFile(context.getApplicationContext(), "com.garnemex.bd310.provider", file);
            }else {
                return Uri.fromFile(file);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        dotsLayout.removeAllViews();  //将底部三个点的数据清0，
        for (int i = 0; i < 3; i++) {
            DashboardsMainPoint point = new DashboardsMainPoint(TripActivity.this);
            if (i == position) {
                point.setSelected(true);
            } else {
                point.setSelected(false);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DensityUtils.scale(screenWidth, 19.44f), (int) DensityUtils.scale(screenWidth, 19.44f));
            params.leftMargin = 0;
            params.topMargin = (int) ((screenHeight * 0.000000f));
            dotsLayout.addView(point, params);
            dotsLayout.setBackgroundColor(getResources().getColor(R.color.colorTransparent));

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
