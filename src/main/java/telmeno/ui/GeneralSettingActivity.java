/*
 * Runs the general settings screen: three switches whose values are stored through UnitConverter,
 * an in-place panel of automatic-screenshot choices, a hard-sleep dialog, a language dialog, and
 * four rows that open AutomaticScreenshotSettingActivity. Switch changes write their preference at
 * once, and the status-bar switch also writes a restart flag and starts HomeActivity. The
 * hard-sleep dialog sends the chosen index to the device and shows a wait dialog. The Telmeno
 * listener installed in onResume closes that dialog and saves the index when a type-104 reply
 * arrives. The fields selectedSleepIndex and waitDialog are the state shared between those click
 * handlers and the reply listener.
 */
package telmeno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import com.garnemex.bd310.R;
import com.telmeno.sdk.Telmeno;
import com.telmeno.util.LanguageUtils;
import com.telmeno.util.LogUtils;
import com.telmeno.util.NotchUtil;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ToastUtil;

import telmeno.dal.SelectItem;
import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.ui.adapter.DeviceSleepAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullscreenDialog;

import java.util.ArrayList;

/**
 * Every clickable row is registered with this activity as its click listener, so all row taps
 * arrive in onClick and are told apart by view id.
 */
public class GeneralSettingActivity extends BaseActivity implements View.OnClickListener{
    private SwitchView keepScreenOnSwitch;
    private SwitchView showTipsSwitch;

    private TableRow languageRow;//语言设置
    /**
     * Its visibility is the only state behind the two-level back behaviour: visible means back
     * closes this panel, hidden means back finishes the activity.
     */
    private View automaticScreenshotSetting;//自动截屏设置列表
    private TextView titleView;//标题
    private SwitchView showStateBarSwitch;
    private TableRow hardSleepRow;

    /**
     * Created each time a hard-sleep value is sent while connected, and set back to null by the
     * type-104 handler, so it is null before the first send and after each reply.
     */
    private CommonDialog waitDialog;  //等待
    /**
     * Position in the six-item hard-sleep list, from 0 (1 minute) to 5 (not sleeping). The dialog
     * loads it from storage, a row tap overwrites it, and the type-104 handler saves it on
     * success.
     */
    private int selectedSleepIndex;

    /**
     * Installed on the shared Telmeno instance in onResume and removed in onDestroy. Type 104 is
     * the device's reply to the hard-sleep command (VehicleConnectManager.sendSleepTime); its
     * status 0 means the device took the setting.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        // Only reply type 104 is handled. Every call returns null, whatever the type.
        @Override
        public String onResponse(int type, String data) {
                switch (type){
                    case 104://设置硬件休眠时间
                        // The raw reply is handed to VehicleConnectManager first and the status is
                        // read back from it afterwards, so these two calls must stay in this order
                        // for datai to describe this reply.
                        VehicleConnectManager.getInstance().handleResponse(type, data);
                        int datai = VehicleConnectManager.getInstance().getConnectStatus();

                        // If no wait dialog was created, for example a 104 reply arriving without
                        // a send from this screen, dismiss throws on the null field and the catch
                        // swallows it, so the toast below still shows.
                        try {
                            waitDialog.dismiss();
                        }catch (java.lang.Exception e){
                        }
                        // Clearing the field means the next confirmed send builds a new dialog;
                        // the two log lines only record whether a dialog existed at this point.
                        if (waitDialog!=null){
                            LogUtils.logDebug("没空");
                            waitDialog = null;
                        }else {
                            LogUtils.logDebug("空了");
                        }

                        // Only status 0 counts as success. Any other value, such as 1 or -1, shows
                        // the failure toast and leaves the stored index as it was.
                        switch (datai){
                            case 0: //设置成功
                                // The chosen sleep index is saved only after the device answers
                                // with status 0. A failed reply leaves the stored index unchanged,
                                // even though the device was already sent the new value.
                                UnitConverter.setHardSleepIndex(GeneralSettingActivity.this, selectedSleepIndex);
                                ToastUtil.show(GeneralSettingActivity.this,  getResources().getString(R.string.setupsuccess),Toast.LENGTH_SHORT);
                                break;
                            default: //设置失败
                                ToastUtil.show(GeneralSettingActivity.this,  getResources().getString(R.string.setupfailed),Toast.LENGTH_SHORT);
                                break;
                        }

                        break;
                    default:break;
                }
            return null;
        }
    };

    /**
     * onCreate only builds and wires the views. Switch states and the Telmeno listener are set in
     * onResume, so they are refreshed each time the screen returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);

        initViews();
    }

    /**
     * Every lookup uses the layout set just before in onCreate, so this must run after
     * setContentView. The four PID containers, the screenshot container, the language row, the
     * hard-sleep row and the back arrow all send their clicks to onClick.
     */
    private void initViews() {
        findViewById(R.id.general_setting_navi_Back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.general_setting_navi_Title);
        keepScreenOnSwitch = (SwitchView) findViewById(R.id.general_setting_KeepScreenOn);
        showTipsSwitch = (SwitchView) findViewById(R.id.general_setting_ShowTips);
        showStateBarSwitch = (SwitchView) findViewById(R.id.general_setting_ShowStateBar);
        keepScreenOnSwitch.setOnStateChangedListener(stateChangedListener);
        showTipsSwitch.setOnStateChangedListener(stateChangedListener);
        showStateBarSwitch.setOnStateChangedListener(stateChangedListener);
        // This container does not start another screen. onClick makes the
        // automaticScreenshotSetting panel visible in place and changes the title.
        findViewById(R.id.general_setting_AutomaticScreenshotContainer).setOnClickListener(this);
        /**
         * 设置硬件休眠
         */
        hardSleepRow = (TableRow) findViewById(R.id.general_setting_hardsleepSetting);
        hardSleepRow.setOnClickListener(this);
        languageRow = (TableRow) findViewById(R.id.general_setting_languageContainer);
        languageRow.setOnClickListener(this);
        automaticScreenshotSetting = findViewById(R.id.general_setting_AutomaticScreenshotSetting);
        findViewById(R.id.general_setting_VSSContainer).setOnClickListener(this);
        findViewById(R.id.general_setting_RPMContainer).setOnClickListener(this);
        findViewById(R.id.general_setting_LOADPCTContainer).setOnClickListener(this);
        findViewById(R.id.general_setting_ECTContainer).setOnClickListener(this);
        /**
         * 满足条件时隐藏状态栏设置项
         */
        TableRow showstatbar = (TableRow)findViewById(R.id.general_setting_ShowStateBarContainer);
        // On a notch screen the status-bar row is removed from the layout, so that switch cannot
        // be reached here, though onResume still sets its state.
        if (NotchUtil.hasNotchScreen(this)) showstatbar.setVisibility(View.GONE);

    }

    /**
     * One listener serves all three switches and tells them apart by view id. Method a turns the
     * matching setting on and b turns it off, each also setting the switch's own opened state.
     */
    private SwitchView.a stateChangedListener = new SwitchView.a() {
        @Override
        public void a(SwitchView switchView) {
            switch (switchView.getId()) {
                case R.id.general_setting_KeepScreenOn:
                    // The switch is set explicitly alongside the stored value, so the visible
                    // state and the preference agree.
                    keepScreenOnSwitch.setOpened(true);
                    UnitConverter.setKeepScreenOn(GeneralSettingActivity.this, true);
                    // The window flag takes effect on this screen at once. The stored value is
                    // what onResume reads back into the switch later.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case R.id.general_setting_ShowTips:
                    showTipsSwitch.setOpened(true);
                    UnitConverter.setShowGuide(GeneralSettingActivity.this, true);
                    break;
                case R.id.general_setting_ShowStateBar:
                    showStateBarSwitch.setOpened(true);
                    // The restart flag is written before the setting changes and HomeActivity is
                    // relaunched, the same sequence sendRestartCommand uses.
                    PrefsUtils.putPref(GeneralSettingActivity.this, "restartAty", 10086);
                    UnitConverter.setShowStatusBar(GeneralSettingActivity.this, true);
                    // HomeActivity is started only after both the restart flag and the status-bar
                    // setting are stored, so both are in place when it starts.
                    Intent intent = new Intent(GeneralSettingActivity.this,HomeActivity.class);
                    startActivity(intent);

                    break;
            }
        }

        // Mirror of a: each branch clears the switch, stores false and undoes the window effect
        // where there is one.
        @Override
        public void b(SwitchView switchView) {
            switch (switchView.getId()) {
                case R.id.general_setting_KeepScreenOn:
                    keepScreenOnSwitch.setOpened(false);
                    UnitConverter.setKeepScreenOn(GeneralSettingActivity.this, false);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case R.id.general_setting_ShowTips:
                    showTipsSwitch.setOpened(false);
                    UnitConverter.setShowGuide(GeneralSettingActivity.this, false);
                    break;
                case R.id.general_setting_ShowStateBar:
                    showStateBarSwitch.setOpened(false);
                    PrefsUtils.putPref(GeneralSettingActivity.this, "restartAty", 10086);
                    // Unlike a, the off branch also makes this window fullscreen at once, before
                    // the new setting is stored and HomeActivity is started.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    UnitConverter.setShowStatusBar(GeneralSettingActivity.this, false);

                    Intent intent = new Intent(GeneralSettingActivity.this,HomeActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Each resume reloads all three switches from UnitConverter, so changes made elsewhere show
     * here. It also re-registers the same listener object on the shared Telmeno instance, so
     * type-104 replies reach this screen while it is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        keepScreenOnSwitch.setOpened(UnitConverter.isKeepScreenOn(this));
        showTipsSwitch.setOpened(UnitConverter.isShowGuide(this));
        showStateBarSwitch.setOpened(UnitConverter.isShowStatusBar(this));
        VehicleConnectManager.getInstance().getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener set in onResume.
        VehicleConnectManager.getInstance().getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * Back is sent to handleBackPress instead of super.onKeyDown, so the default back handling
     * never runs here. Every other key keeps the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Two-level back, shared by the hardware key and the navigation arrow. An open screenshot
     * panel is hidden and the main title restored first; only when the panel is already hidden
     * does back finish the activity.
     */
    private void handleBackPress() {
        if (automaticScreenshotSetting.getVisibility() == View.VISIBLE) {
            automaticScreenshotSetting.setVisibility(View.GONE);
            titleView.setText(R.string.general_setting_Title);
        } else {
            finish();
        }
    }

    /**
     * Dispatches on the id of the tapped view. Each dialog case builds a new FullscreenDialog with
     * freshly inflated content on every tap, and ids not listed fall through to the empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.general_setting_navi_Back:
                handleBackPress();
                break;
            // This case and handleBackPress are the only code that changes the panel's visibility,
            // and both set the title to match it.
            case R.id.general_setting_AutomaticScreenshotContainer:
                automaticScreenshotSetting.setVisibility(View.VISIBLE);
                titleView.setText(R.string.general_setting_AutomaticScreenshot);
                break;
            case R.id.general_setting_hardsleepSetting: //硬件休眠设置
                // Everything below is rebuilt on each tap. A row chosen but not confirmed in an
                // earlier dialog is lost, because selectedSleepIndex is reloaded from storage a
                // few lines down.
                FullscreenDialog fsd2 = new FullscreenDialog(this);
                View view2 = LayoutInflater.from(this).inflate(R.layout.dialog_setthardsleep, null);
                final DeviceSleepAdapter hardSleepAdapter = new DeviceSleepAdapter(this);
                ListView listView = (ListView) view2.findViewById(R.id.lv_settinghardsleep);
                ArrayList<SelectItem> settingsilp = new ArrayList<SelectItem>();
                // The -1 lasts only until the next line, so the field ends holding the stored
                // index; the done button treats -1 as nothing chosen.
                selectedSleepIndex = -1;
                selectedSleepIndex = UnitConverter.getHardSleepIndex(this);
                // Six choices in fixed order. The list position doubles as the value sent to the
                // device and stored, so position 3 is the 10-minute row and position 5 is the
                // not-sleeping row.
                SelectItem sitem1 = new SelectItem();
                sitem1.setSelect(false).setTitle("1" + getResources().getString(R.string.minaftersleep));
                settingsilp.add(sitem1);
                SelectItem sitem2 = new SelectItem();
                sitem2.setSelect(false).setTitle("2" + getResources().getString(R.string.minaftersleep));
                settingsilp.add(sitem2);
                SelectItem sitem3 = new SelectItem();
                sitem3.setSelect(false).setTitle("5" + getResources().getString(R.string.minaftersleep));
                settingsilp.add(sitem3);
                SelectItem sitem4 = new SelectItem();
                sitem4.setSelect(false).setTitle("10" + getResources().getString(R.string.minaftersleep));
                settingsilp.add(sitem4);
                SelectItem sitem5 = new SelectItem();
                sitem5.setSelect(false).setTitle("30" + getResources().getString(R.string.minaftersleep));
                settingsilp.add(sitem5);
                SelectItem sitem6 = new SelectItem();
                sitem6.setSelect(false).setTitle(getResources().getString(R.string.notsleeping));
                settingsilp.add(sitem6);
                // Marks the row whose position equals the stored index and stops at the first
                // match. An index outside 0..5, such as -1, marks no row.
                for (int i = 0; i < settingsilp.size(); i++) {
                    if (i == selectedSleepIndex) {
                        settingsilp.get(i).setSelect(true);
                        break;
                    }
                }
                // The items must be set before the adapter is attached so the list shows the
                // stored selection from the start.
                hardSleepAdapter.setItems(settingsilp);
                listView.setAdapter(hardSleepAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // A tap only moves the mark in the adapter and updates the field. Nothing is
                    // sent or stored until the done button is pressed.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        hardSleepAdapter.selectOnly(position);
                        selectedSleepIndex = position;
                    }
                });


                TextView tv1 = (TextView) view2.findViewById(R.id.tv_settingharddone);
                tv1.setOnClickListener(new View.OnClickListener() {      //设置
                    @Override
                    public void onClick(View v) {
                        // Nothing happens until an item has been chosen.
                        if (selectedSleepIndex != -1) {
                            // The send goes ahead only when getBtConnectState returns 2. Any other
                            // state shows the connect-first toast and creates no wait dialog.
                            if (VehicleConnectManager.getInstance().getBtConnectState() == 2) {
                                // The index is sent as the sleep time. The outcome comes back
                                // later as a Telmeno reply of type 104.
                                VehicleConnectManager.getInstance().sendSleepTime(selectedSleepIndex);
                                // Stored in the field rather than a local so the type-104 handler
                                // can dismiss it when the reply comes back.
                                waitDialog = new CommonDialog(GeneralSettingActivity.this);
                                View contentView = LayoutInflater.from(GeneralSettingActivity.this).inflate(R.layout.dialog_main_waitcar, null);
                                TextView deao = (TextView) contentView.findViewById(R.id.tvwaie);  //提示
                                deao.setText(getResources().getString(R.string.inthesettingspleasewaitamoment));
                                ImageView main = (ImageView) contentView.findViewById(R.id.iv_diagnoic_waitcar);
                                ImageView linea = (ImageView) contentView.findViewById(R.id.iv_diagnoic_waitcar_line);
                                Animation wigetanimation = AnimationUtils.loadAnimation(GeneralSettingActivity.this, R.anim.obdmaincar);
                                Animation wigetanimationline = AnimationUtils.loadAnimation(GeneralSettingActivity.this, R.anim.obdmaincarline);
                                main.startAnimation(wigetanimation);
                                linea.startAnimation(wigetanimationline);
                                // The wait dialog ignores outside touches; back or the
                                // type-104 reply handler closes it.
                                waitDialog.setCancelable(true);//响应返回按钮

                                // The window style is applied before the content view is set and
                                // before show, so the dialog first appears already full-size and
                                // bottom-aligned.
                                setWaitDialogStyle(waitDialog);
                                waitDialog.setContentView(contentView);
                                waitDialog.setCanceledOnTouchOutside(false); // 点击屏幕时,是否消失,默认为true
                                waitDialog.show();
                            } else {
                                ToastUtil.show(GeneralSettingActivity.this, getResources().getString(R.string.pleaseconnectdevicefirst),Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });

                // Closing the dialog with this image leaves selectedSleepIndex as it is, but the
                // next opening reloads it from storage anyway.
                ImageView backim = (ImageView) view2.findViewById(R.id.iv_tripthreedetail_finish);
                backim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fsd2.dismiss();
                    }
                });
                fsd2.setCanceledOnTouchOutside(true); // 点击屏幕时,是否消失,默认为ture
                fsd2.setContentView(view2);
                fsd2.show();
                // The full-size window attributes are applied after show here, and again after
                // show in the language case.
                setFullScreenDialog(fsd2);
                break;

            case R.id.general_setting_languageContainer://语言设置
                // Built afresh on each tap, with every tick image starting from its layout
                // visibility, so only the one chosen by the switch below is made visible.
                FullscreenDialog fsd = new FullscreenDialog(this);
                View view=LayoutInflater.from(this).inflate(R.layout.dialog_languagesetting,null);

                TableRow english = (TableRow)view.findViewById(R.id.general_setting_one);
                TableRow chinese = (TableRow)view.findViewById(R.id.general_setting_two);
                TableRow portuguese = (TableRow)view.findViewById(R.id.general_setting_three);

                TableRow german = (TableRow)view.findViewById(R.id.general_setting_de);
                TableRow espanol = (TableRow)view.findViewById(R.id.general_setting_es);
                TableRow finland = (TableRow)view.findViewById(R.id.general_setting_fi);
                TableRow french = (TableRow)view.findViewById(R.id.general_setting_fr);
                TableRow italian = (TableRow)view.findViewById(R.id.general_setting_it);
                TableRow swedish = (TableRow)view.findViewById(R.id.general_setting_nl);
                TableRow russian = (TableRow)view.findViewById(R.id.general_setting_pt);

                // The current language number is used only to show one tick. The row listeners
                // below do not read it.
                int checendi = LanguageUtils.getShownLanguage(GeneralSettingActivity.this);
                ImageView iv1 = (ImageView)view.findViewById(R.id.iv_language_one);
                ImageView iv2 = (ImageView)view.findViewById(R.id.iv_language_two);
                ImageView iv3 = (ImageView)view.findViewById(R.id.iv_language_three);

                ImageView deia = (ImageView)view.findViewById(R.id.iv_language_de);
                ImageView spain = (ImageView)view.findViewById(R.id.iv_language_es);
                ImageView finlandia = (ImageView)view.findViewById(R.id.iv_language_fi);
                ImageView frnchia = (ImageView)view.findViewById(R.id.iv_language_fr);
                ImageView italiaia = (ImageView)view.findViewById(R.id.iv_language_it);
                ImageView sweden = (ImageView)view.findViewById(R.id.iv_language_nl);
                ImageView russia = (ImageView)view.findViewById(R.id.iv_language_pt);

                // Each case shows at most one tick, and case 0 and case -1 both show iv3, the tick
                // of the third row.
                switch (checendi){
                    // LanguageUtils numbering: 0 follows the system, 1 English, 2 Chinese, 3-9 as
                    // below. -1 (nothing stored yet) also follows the system. Any value outside
                    // -1..9 ticks nothing.
                    case -1:  //跟随系统
                        iv3.setVisibility(View.VISIBLE);
                        break;
                    case 1:  //英语
                        iv1.setVisibility(View.VISIBLE);
                        break;
                    case 2:  //中文
                        iv2.setVisibility(View.VISIBLE);
                        break;
                    case 0:  //跟随系统
                        iv3.setVisibility(View.VISIBLE);
                        break;
                    case 3: //德语
                        deia.setVisibility(View.VISIBLE);
                        break;
                    case 4: //西班牙
                        spain.setVisibility(View.VISIBLE);
                        break;
                    case 5: //芬兰
                        finlandia.setVisibility(View.VISIBLE);
                        break;
                    case 6: //法语
                        frnchia.setVisibility(View.VISIBLE);
                        break;
                    case 7: //意大利
                        italiaia.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        sweden.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        russia.setVisibility(View.VISIBLE);
                        break;
                }

                english.setOnClickListener(new View.OnClickListener() {  //英语
                    @Override
                    public void onClick(View v) {
                        // The restart flag is written before the activity closes.
                        sendRestartCommand();
                        // finish() only schedules the close, so the lines below still run. The
                        // language is stored before HomeActivity is started and can read it.
                        finish();
                        /**设置语言**/
                        LanguageUtils.setLanguage(GeneralSettingActivity.this,1);
                        Intent intent = new Intent(GeneralSettingActivity.this,HomeActivity.class);
                        startActivity(intent);
                    }
                });

                // Same sequence as the English row: write the restart flag, finish, store the
                // language, start HomeActivity. It stores 2.
                chinese.setOnClickListener(new View.OnClickListener() {  //中文
                    @Override
                    public void onClick(View v) {
                        sendRestartCommand();
                        finish();
                        /**设置语言**/
                        LanguageUtils.setLanguage(GeneralSettingActivity.this,2);
                        Intent intent = new Intent(GeneralSettingActivity.this,HomeActivity.class);
                        startActivity(intent);
                    }
                });

                // This row stores 0, the number whose case above shows iv3, this row's own tick.
                portuguese.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRestartCommand();
                        finish();
                        /**设置语言**/
                        LanguageUtils.setLanguage(GeneralSettingActivity.this,0);
                        Intent intent = new Intent(GeneralSettingActivity.this,HomeActivity.class);
                        startActivity(intent);
                    }

                });

                // The rows from here on store 3 to 9 in the same order as cases 3 to 9 of the tick
                // switch, so each row's number and tick image line up.
                german.setOnClickListener(new View.OnClickListener() {  //德语
                    @Override
                    public void onClick(View v) {
                        sendRestartCommand();
                        finish();
                        /**设置语言**/
                        LanguageUtils.setLanguage(GeneralSettingActivity.this,3);
                        Intent intent = new Intent(GeneralSettingActivity.this,HomeActivity.class);
                        startActivity(intent);
                    }

                });

                espanol.setOnClickListener(new View.OnClickListener() {  //西班牙
                    @Override
                    public void onClick(View v) {
                        sendRestartCommand();
                        finish();
                        /**设置语言**/
                        LanguageUtils.setLanguage(GeneralSettingActivity.this,4);
                        Intent intent = new Intent(GeneralSettingActivity.this,HomeActivity.class);
                        startActivity(intent);
                    }

                });

                finland.setOnClickListener(new View.OnClickListener() {  //芬兰
                    @Override
                    public void onClick(View v) {
                        sendRestartCommand();
                        finish();
                        /**设置语言**/
                        LanguageUtils.setLanguage(GeneralSettingActivity.this,5);
                        Intent intent = new Intent(GeneralSettingActivity.this,HomeActivity.class);
                        startActivity(intent);
                    }

                });

                french.setOnClickListener(new View.OnClickListener() {  //法语
                    @Override
                    public void onClick(View v) {
                        sendRestartCommand();
                        finish();
                        /**设置语言**/
                        LanguageUtils.setLanguage(GeneralSettingActivity.this,6);
                        Intent intent = new Intent(GeneralSettingActivity.this,HomeActivity.class);
                        startActivity(intent);
                    }

                });

                italian.setOnClickListener(new View.OnClickListener() {  //意大利
                    @Override
                    public void onClick(View v) {
                        sendRestartCommand();
                        finish();
                        /**设置语言**/
                        LanguageUtils.setLanguage(GeneralSettingActivity.this,7);
                        Intent intent = new Intent(GeneralSettingActivity.this,HomeActivity.class);
                        startActivity(intent);
                    }

                });

                // Stores 8, whose tick in the switch above is the sweden image.
                swedish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRestartCommand();
                        finish();
                        /**设置语言**/
                        LanguageUtils.setLanguage(GeneralSettingActivity.this,8);
                        Intent intent = new Intent(GeneralSettingActivity.this,HomeActivity.class);
                        startActivity(intent);
                    }

                });
                // Stores 9, whose tick in the switch above is the russia image.
                russian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRestartCommand();
                        finish();
                        /**设置语言**/
                        LanguageUtils.setLanguage(GeneralSettingActivity.this,9);
                        Intent intent = new Intent(GeneralSettingActivity.this,HomeActivity.class);
                        startActivity(intent);
                    }

                });

                // This back image lives inside the dialog layout, so it closes only the dialog and
                // not the activity.
                ImageView backlg=(ImageView)view.findViewById(R.id.general_setting_navi_Back);
                backlg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        fsd.dismiss();
                    }
                });
                // Content is set before show and the size is set after show, the same order as the
                // hard-sleep dialog.
                fsd.setContentView(view);
                fsd.setCanceledOnTouchOutside(true); // 点击屏幕时,是否消失,默认为ture
                fsd.show();
                setFullScreenDialog(fsd);
                break;
            // All four rows open AutomaticScreenshotSettingActivity and differ only in the PID
            // extra: 18 here, 17 for RPM, 5 for LOADPCT and 6 for ECT.
            case R.id.general_setting_VSSContainer:
                Intent buy = new Intent(GeneralSettingActivity.this,AutomaticScreenshotSettingActivity.class);
                buy.putExtra("PID",18);
                startActivity(buy);
                break;

            case R.id.general_setting_RPMContainer:
                Intent motor = new Intent(GeneralSettingActivity.this,AutomaticScreenshotSettingActivity.class);
                motor.putExtra("PID",17);
                startActivity(motor);
                break;

            case R.id.general_setting_LOADPCTContainer:
                Intent loadpct = new Intent(GeneralSettingActivity.this,AutomaticScreenshotSettingActivity.class);
                loadpct.putExtra("PID",5);
                startActivity(loadpct);
                break;

            case R.id.general_setting_ECTContainer:
                Intent ct = new Intent(GeneralSettingActivity.this,AutomaticScreenshotSettingActivity.class);
                ct.putExtra("PID",6);
                startActivity(ct);
                break;

            default:
                break;
        }
    }

    /**
     * 设置全屏样式
     * @param fsd
     */
    private void setFullScreenDialog(FullscreenDialog fsd) {
        // Reads the dialog window's attributes, sets width and height to MATCH_PARENT and writes
        // them back, so the dialog fills the screen both ways. Both callers run it after show.
        WindowManager.LayoutParams lp = fsd.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        fsd.getWindow().setAttributes(lp);

    }
    /**
     * Besides styling the wait dialog, this hides the activity's own support action bar.
     */
    private void setWaitDialogStyle(CommonDialog waitDialog) {
        getSupportActionBar().hide();
        Window window = waitDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog window is made fullscreen, pinned to the bottom, and stripped of decor
        // padding before its size is set to fill the screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = waitDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        waitDialog.getWindow().setAttributes(lp);

        window.setAttributes(params);
    }

    /**
     * 重启Aty
     */
    private void sendRestartCommand(){
        // HomeActivity relaunches itself when it finds this flag on resume.
        PrefsUtils.putPref(GeneralSettingActivity.this, "restartAty", 10086);
    }


}
