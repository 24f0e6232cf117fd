/*
 * Hosts four monitor tabs (1 test, 2 O2, 3 mode six, 4 mode nine), each shown by its own fragment
 * in one container. selectTab swaps the fragment and restyles both the portrait and the landscape
 * bottom bars, so whichever bar is visible is already up to date. It then broadcasts a request
 * with an empty data payload. When the connect state reads 2, it also shows a wait dialog and runs
 * the tab's command on a TaskExecutor thread after 700 ms. Replies come back through
 * telmenoListener, which rebroadcasts them with their data and dismisses the wait dialog; the
 * other icon re-sends the current tab's command at once.
 */
package telmeno.ui.montiors;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.ui.BaseActivity;
import telmeno.widget.FullscreenDialog;
import telmeno.widget.ancelhome.anim.BackgroundCycler;

import com.garnemex.bd310.R;
import com.telmeno.sdk.Telmeno;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.TaskExecutor;

/**
 * 功能模块. 模块入口
 */
public class MontiorsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Selected tab number, 1 to 4. It starts at 0 so the first selectTab call is never skipped by
     * the "already selected" guard in each case.
     */
    private int currentTab = 0;
    /**
     * Set only by selectTab, to 0 for tab 2 and 1 for tab 3. telmenoListener reads it when it
     * forwards a 314 reply, because both tabs use command 314 and receivers need this extra to
     * tell the two replies apart.
     */
    private int oTwoAnd06Mode = 0;//0-o2,1-06
    /**
     * Set by showWaitDialog and cleared to null by telmenoListener once a reply for 203, 311, 314
     * or 318 arrives. The null check in the listener keeps a second reply from dismissing an
     * already dismissed dialog.
     */
    private FullscreenDialog waitDialog;
    private VehicleConnectManager deviceManager;
    private RelativeLayout portraitBottomBar;
    private RelativeLayout landscapeBottomBar;
    private ImageView returnButton;
    private ImageView otherIcon;
    private TextView titleText;
    /**
     * These four fragments are created once in setupWindowFlags and then reused. switchFragment
     * only hides and shows them, so each keeps its state across tab switches.
     */
    private Fragment testFragment;
    private Fragment oTwoFragment;
    private Fragment modeSixFragment;
    private Fragment modeNineFragment;
    private RadioButton radioTest;
    private RadioButton radioOTwo;
    private RadioButton radioModeSix;
    private RadioButton radioModeNine;
    private ImageView bottomIconTest;
    private TextView bottomTextTest;
    private ImageView bottomIconOTwo;
    private TextView bottomTextOTwo;
    private ImageView bottomIconModeSix;
    private TextView bottomTextModeSix;
    private ImageView bottomIconModeNine;
    private TextView bottomTextModeNine;
    private RelativeLayout landTestButton;
    private RelativeLayout landOTwoButton;
    private RelativeLayout landModeSixButton;
    private RelativeLayout landModeNineButton;
    private ImageView landIconTest;
    private TextView landTextTest;
    private ImageView landIconOTwo;
    private TextView landTextOTwo;
    private ImageView landIconModeSix;
    private TextView landTextModeSix;
    private ImageView landIconModeNine;
    private TextView landTextModeNine;
    /**
     * Fragment now visible in the container; null until the first switchFragment call adds one.
     */
    private Fragment currentFragment;
    private long startTime;
    private int openTimes;
    /**
     * Built afresh on each showWaitDialog call, so it points at the wait view of the newest
     * dialog.
     */
    private BackgroundCycler cityCarAnimator;
    private DiagnosticManager telmenoController;

    /**
     * Receives command replies from the shared Telmeno object and turns each into a broadcast on
     * the same action string that selectTab uses, so the fragments receive requests and replies
     * the same way.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int command, String resp) {
            // Only these four commands are handled. Any other command falls to the default branch
            // and leaves the wait dialog open.
            switch (command) {
                // Reply 203 is forwarded as type 18 with no cmd or data extras, unlike the type 17
                // replies below.
                case 203:
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 18);
                    sendBroadcast(intent);
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;
                // Forwards the test reply with cmd 311 and the raw response string as data,
                // matching the empty-data request that selectTab(1) sends.
                case 311://test
                    Intent intent0 = new Intent("bluetooth---service---baseAllautophix");
                    intent0.putExtra("type", 17);
                    intent0.putExtra("cmd", command);
                    intent0.putExtra("data", resp);
                    sendBroadcast(intent0);
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;
                // Adds oTwoAnd06 from the current oTwoAnd06Mode. Example: after selectTab(3) the
                // mode is 1, so a 314 reply goes out tagged 1 for the mode six fragment rather
                // than the O2 one.
                case 314://O2
                    Intent intent1 = new Intent("bluetooth---service---baseAllautophix");
                    intent1.putExtra("type", 17);
                    intent1.putExtra("cmd", command);
                    intent1.putExtra("oTwoAnd06", oTwoAnd06Mode);
                    intent1.putExtra("data", resp);
                    sendBroadcast(intent1);
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;
                // Forwarded like 311 but with cmd 318, the command that tab 4 sends.
                case 318://09
                    Intent intent2 = new Intent("bluetooth---service---baseAllautophix");
                    intent2.putExtra("type", 17);
                    intent2.putExtra("cmd", command);
                    intent2.putExtra("data", resp);
                    sendBroadcast(intent2);
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;
                // Replies for other commands produce no broadcast and do not touch waitDialog.
                default:
                    break;
            }
            // Every branch returns null; no reply string is handed back to the Telmeno object.
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_montiors);

        // setupWindowFlags also assigns deviceManager and telmenoController, so the connect check
        // below has to run after it.
        setupWindowFlags();
        // Any connect state below 2 shows the disconnect dialog. The tab chosen inside
        // setupWindowFlags has already been selected, but it only sent its command if the state
        // was exactly 2.
        if (deviceManager.getBtConnectState() < 2) {
            telmenoController.showDisconnectDialog(this, deviceManager);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume, so responses come back here even if another
        // screen set its own listener on the same Telmeno object meanwhile.
        telmenoController.getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Taken off the shared Telmeno object, so later replies do not reach a finished screen.
        telmenoController.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * Binds every view, registers this activity as click handler, creates the four fragments and
     * gets both singletons. It ends by clicking the test tab of the visible bar, so each screen
     * opens on tab 1.
     */
    private void setupWindowFlags() {
        portraitBottomBar = (RelativeLayout) this.findViewById(R.id.monitior_main_bottom);
        landscapeBottomBar = (RelativeLayout) this.findViewById(R.id.monitior_main_bottom_land);
        landTestButton = (RelativeLayout) this.findViewById(R.id.radbtn_monitors_test_land);
        landOTwoButton = (RelativeLayout) this.findViewById(R.id.radbtn_monitors_otwo_land);
        landModeSixButton = (RelativeLayout) this.findViewById(R.id.radbtn_monitors_modesix_land);
        landModeNineButton = (RelativeLayout) this.findViewById(R.id.radbtn_monitors_modenine_land);
        // Both bars route through onClick, where a portrait id and its landscape id map to the
        // same tab number.
        landTestButton.setOnClickListener(this);
        landOTwoButton.setOnClickListener(this);
        landModeSixButton.setOnClickListener(this);
        landModeNineButton.setOnClickListener(this);
        landIconTest = (ImageView) this.findViewById(R.id.iv_monitors_test_bottom_land);
        landTextTest = (TextView) this.findViewById(R.id.tv_monitors_test_bottom_land);
        landIconOTwo = (ImageView) this.findViewById(R.id.iv_monitors_o_bottom_land);
        landTextOTwo = (TextView) this.findViewById(R.id.tv_monitors_o_bottom_land);
        landIconModeSix = (ImageView) this.findViewById(R.id.iv_monitors_modesix_bottom_land);
        landTextModeSix = (TextView) this.findViewById(R.id.tv_monitors_modesix_bottom_land);
        landIconModeNine = (ImageView) this.findViewById(R.id.iv_monitors_modenine_bottom_land);
        landTextModeNine = (TextView) this.findViewById(R.id.tv_monitors_modenine_bottom_land);
        // Created before the performClick at the end, because selectTab hands them to
        // switchFragment.
        testFragment = new MonitorsTestFragment();
        oTwoFragment = new MonitorsOTwoFragment();
        modeSixFragment = new MonitorsModeSixFragment();
        modeNineFragment = new MonitorsModeNineFragment();
        // Both managers must be assigned before the performClick below, because selectTab reads
        // deviceManager and telmenoController.
        telmenoController = DiagnosticManager.getInstance();
        telmenoController.getTelmeno().setOnTelmenoListener(telmenoListener);
        deviceManager = VehicleConnectManager.getInstance();
        radioTest = (RadioButton) this.findViewById(R.id.radbtn_monitors_test);
        radioOTwo = (RadioButton) this.findViewById(R.id.radbtn_monitors_otwo);
        radioModeSix = (RadioButton) this.findViewById(R.id.radbtn_monitors_modesix);
        radioModeNine = (RadioButton) this.findViewById(R.id.radbtn_monitors_modenine);
        radioTest.setOnClickListener(this);
        radioOTwo.setOnClickListener(this);
        radioModeSix.setOnClickListener(this);
        radioModeNine.setOnClickListener(this);
        bottomIconTest = (ImageView) this.findViewById(R.id.iv_monitors_test_bottom);
        bottomTextTest = (TextView) this.findViewById(R.id.tv_monitors_test_bottom);
        bottomIconOTwo = (ImageView) this.findViewById(R.id.iv_monitors_o_bottom);
        bottomTextOTwo = (TextView) this.findViewById(R.id.tv_monitors_o_bottom);
        bottomIconModeSix = (ImageView) this.findViewById(R.id.iv_monitors_modesix_bottom);
        bottomTextModeSix = (TextView) this.findViewById(R.id.tv_monitors_modesix_bottom);
        bottomIconModeNine = (ImageView) this.findViewById(R.id.iv_monitors_modenine_bottom);
        bottomTextModeNine = (TextView) this.findViewById(R.id.tv_monitors_modenine_bottom);

        // The other icon re-runs the current tab's command through stopCurrentMode; the return
        // icon closes the screen.
        otherIcon = (ImageView) this.findViewById(R.id.montior_main_ivother);
        otherIcon.setOnClickListener(this);
        returnButton = (ImageView) this.findViewById(R.id.montior_main_return);
        returnButton.setOnClickListener(this);
        titleText = (TextView) this.findViewById(R.id.montior_main_tvtitle);
        // Notes when the screen opened and reads the stored open count from preferences, with 0
        // when none is stored.
        startTime = System.currentTimeMillis();
        openTimes = (Integer) PrefsUtils.getPref(this, "userinfo_modulemonitors_times", 0);

        // The orientation read at creation decides which bar is shown and which tab control gets
        // clicked.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitBottomBar.setVisibility(View.VISIBLE);
            landscapeBottomBar.setVisibility(View.GONE);
            // performClick goes through onClick to selectTab(1). Because currentTab is still 0,
            // the guard passes, and the tab 1 fragment is added and its command is queued.
            radioTest.performClick();
        } else {
            portraitBottomBar.setVisibility(View.GONE);
            landscapeBottomBar.setVisibility(View.VISIBLE);
            landTestButton.performClick();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitBottomBar.setVisibility(View.VISIBLE);
            landscapeBottomBar.setVisibility(View.GONE);
        } else {
            portraitBottomBar.setVisibility(View.GONE);
            landscapeBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each case follows one pattern: swap the fragment, mark its icon and text as selected (the
     * "...two" drawable and #7DF3F1 text) and the others as unselected (#AAAAAA), set the title,
     * broadcast the request, and if connected, queue the command.
     */
    private void selectTab(int _index) {
        switch (_index) {
            case 1:
                // Re-selecting the tab already shown does nothing: no broadcast and no command.
                // The other icon is the way to re-send it.
                if (currentTab != 1) {
                    currentTab = 1;
                    switchFragment(testFragment);
                    bottomIconTest.setImageResource(R.drawable.monitorbottomonetwo);
                    bottomIconOTwo.setImageResource(R.drawable.monitorbottomtwoone);
                    bottomIconModeSix.setImageResource(R.drawable.monitorbottomthreeone);
                    bottomIconModeNine.setImageResource(R.drawable.monitorbottomfourone);
                    bottomTextTest.setTextColor(Color.parseColor("#7DF3F1"));
                    bottomTextOTwo.setTextColor(Color.parseColor("#AAAAAA"));
                    bottomTextModeSix.setTextColor(Color.parseColor("#AAAAAA"));
                    bottomTextModeNine.setTextColor(Color.parseColor("#AAAAAA"));
                    landIconTest.setImageResource(R.drawable.monitorbottomonetwo);
                    landIconOTwo.setImageResource(R.drawable.monitorbottomtwoone);
                    landIconModeSix.setImageResource(R.drawable.monitorbottomthreeone);
                    landIconModeNine.setImageResource(R.drawable.monitorbottomfourone);
                    landTextTest.setTextColor(Color.parseColor("#7DF3F1"));
                    landTextOTwo.setTextColor(Color.parseColor("#AAAAAA"));
                    landTextModeSix.setTextColor(Color.parseColor("#AAAAAA"));
                    landTextModeNine.setTextColor(Color.parseColor("#AAAAAA"));
                    titleText.setText(this.getResources().getString(R.string.monitortests));
                    // This empty-data request is broadcast whatever the connect state, before the
                    // connect check below.
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 311);
                    intent.putExtra("data", "");
                    this.sendBroadcast(intent);
                    // The wait dialog and the command run only when the state is exactly 2.
                    // Otherwise the fragment is shown without any request to the device.
                    if (deviceManager.getBtConnectState() == 2) {
                        showWaitDialog();
                        TaskExecutor.getInstance().execute(new Runnable() {
                            public void run() {
                                // The command waits 700 ms on the executor thread, not the UI
                                // thread. If that thread is interrupted during the sleep, the
                                // command is skipped and only a stack trace is printed, so the
                                // wait dialog stays open until some other handled reply arrives.
                                try {
                                    Thread.sleep(700);
                                    telmenoController.runCommand(311);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                break;
            case 2:
                if (currentTab != 2) {
                    currentTab = 2;
                    switchFragment(oTwoFragment);
                    // Set before the command is queued, so a 314 reply to this request is tagged 0
                    // by the listener.
                    oTwoAnd06Mode = 0;
                    bottomIconTest.setImageResource(R.drawable.monitorbottomoneone);
                    bottomIconOTwo.setImageResource(R.drawable.monitorbottomtwotwo);
                    bottomIconModeSix.setImageResource(R.drawable.monitorbottomthreeone);
                    bottomIconModeNine.setImageResource(R.drawable.monitorbottomfourone);
                    bottomTextTest.setTextColor(Color.parseColor("#AAAAAA"));
                    bottomTextOTwo.setTextColor(Color.parseColor("#7DF3F1"));
                    bottomTextModeSix.setTextColor(Color.parseColor("#AAAAAA"));
                    bottomTextModeNine.setTextColor(Color.parseColor("#AAAAAA"));
                    landIconTest.setImageResource(R.drawable.monitorbottomoneone);
                    landIconOTwo.setImageResource(R.drawable.monitorbottomtwotwo);
                    landIconModeSix.setImageResource(R.drawable.monitorbottomthreeone);
                    landIconModeNine.setImageResource(R.drawable.monitorbottomfourone);
                    landTextTest.setTextColor(Color.parseColor("#AAAAAA"));
                    landTextOTwo.setTextColor(Color.parseColor("#7DF3F1"));
                    landTextModeSix.setTextColor(Color.parseColor("#AAAAAA"));
                    landTextModeNine.setTextColor(Color.parseColor("#AAAAAA"));
                    titleText.setText(this.getResources().getString(R.string.otwosensor));
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 314);
                    intent.putExtra("oTwoAnd06", 0);
                    intent.putExtra("data", "");
                    this.sendBroadcast(intent);
                    if (deviceManager.getBtConnectState() == 2) {
                        showWaitDialog();
                        TaskExecutor.getInstance().execute(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(700);
                                    // O2 uses command 314 with type 0; tab 3 sends the same
                                    // command with type 1.
                                    telmenoController.runCommandWithType(314, 0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                break;
            case 3:
                if (currentTab != 3) {
                    currentTab = 3;
                    switchFragment(modeSixFragment);
                    // Example: tab 2 to tab 3 changes the mode from 0 to 1 here, and
                    // runCommandWithType(314, 1) below requests the mode six data.
                    oTwoAnd06Mode = 1;
                    bottomIconTest.setImageResource(R.drawable.monitorbottomoneone);
                    bottomIconOTwo.setImageResource(R.drawable.monitorbottomtwoone);
                    bottomIconModeSix.setImageResource(R.drawable.monitorbottomthreetwo);
                    bottomIconModeNine.setImageResource(R.drawable.monitorbottomfourone);
                    bottomTextTest.setTextColor(Color.parseColor("#AAAAAA"));
                    bottomTextOTwo.setTextColor(Color.parseColor("#AAAAAA"));
                    bottomTextModeSix.setTextColor(Color.parseColor("#7DF3F1"));
                    bottomTextModeNine.setTextColor(Color.parseColor("#AAAAAA"));
                    landIconTest.setImageResource(R.drawable.monitorbottomoneone);
                    landIconOTwo.setImageResource(R.drawable.monitorbottomtwoone);
                    landIconModeSix.setImageResource(R.drawable.monitorbottomthreetwo);
                    landIconModeNine.setImageResource(R.drawable.monitorbottomfourone);
                    landTextTest.setTextColor(Color.parseColor("#AAAAAA"));
                    landTextOTwo.setTextColor(Color.parseColor("#AAAAAA"));
                    landTextModeSix.setTextColor(Color.parseColor("#7DF3F1"));
                    landTextModeNine.setTextColor(Color.parseColor("#AAAAAA"));
                    titleText.setText(this.getResources().getString(R.string.monitorMode06Title));
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 314);
                    intent.putExtra("oTwoAnd06", 1);
                    intent.putExtra("data", "");
                    this.sendBroadcast(intent);
                    if (deviceManager.getBtConnectState() == 2) {
                        showWaitDialog();
                        TaskExecutor.getInstance().execute(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(700);
                                    // The type argument matches oTwoAnd06Mode, which keeps request
                                    // and reply tagging in step.
                                    telmenoController.runCommandWithType(314, 1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                break;
            case 4:
                if (currentTab != 4) {
                    currentTab = 4;
                    switchFragment(modeNineFragment);
                    bottomIconTest.setImageResource(R.drawable.monitorbottomoneone);
                    bottomIconOTwo.setImageResource(R.drawable.monitorbottomtwoone);
                    bottomIconModeSix.setImageResource(R.drawable.monitorbottomthreeone);
                    bottomIconModeNine.setImageResource(R.drawable.monitorbottomfourtwo);
                    bottomTextTest.setTextColor(Color.parseColor("#AAAAAA"));
                    bottomTextOTwo.setTextColor(Color.parseColor("#AAAAAA"));
                    bottomTextModeSix.setTextColor(Color.parseColor("#AAAAAA"));
                    bottomTextModeNine.setTextColor(Color.parseColor("#7DF3F1"));
                    landIconTest.setImageResource(R.drawable.monitorbottomoneone);
                    landIconOTwo.setImageResource(R.drawable.monitorbottomtwoone);
                    landIconModeSix.setImageResource(R.drawable.monitorbottomthreeone);
                    landIconModeNine.setImageResource(R.drawable.monitorbottomfourtwo);
                    landTextTest.setTextColor(Color.parseColor("#AAAAAA"));
                    landTextOTwo.setTextColor(Color.parseColor("#AAAAAA"));
                    landTextModeSix.setTextColor(Color.parseColor("#AAAAAA"));
                    landTextModeNine.setTextColor(Color.parseColor("#7DF3F1"));
                    titleText.setText(this.getResources().getString(R.string.monitorMode09Title));
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 318);
                    intent.putExtra("data", "");
                    this.sendBroadcast(intent);
                    // Tab 4 uses plain runCommand with 318, like tab 1 uses it with 311.
                    if (deviceManager.getBtConnectState() == 2) {
                        showWaitDialog();
                        TaskExecutor.getInstance().execute(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(700);
                                    telmenoController.runCommand(318);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View _view) {
        // Each portrait control and its landscape twin lead to the same selectTab number, so the
        // guard in selectTab treats them as one tab.
        switch (_view.getId()) {
            case R.id.radbtn_monitors_test://测试
                selectTab(1);
                break;
            case R.id.radbtn_monitors_test_land://测试
                selectTab(1);
                break;
            case R.id.radbtn_monitors_otwo://O2
                selectTab(2);
                break;
            case R.id.radbtn_monitors_otwo_land://O2
                selectTab(2);
                break;
            case R.id.radbtn_monitors_modesix://06
                selectTab(3);
                break;
            case R.id.radbtn_monitors_modesix_land://06
                selectTab(3);
                break;
            case R.id.radbtn_monitors_modenine://09
                selectTab(4);
                break;
            case R.id.radbtn_monitors_modenine_land://09
                selectTab(4);
                break;
            // Ends this screen; onDestroy then takes the listener off the shared Telmeno object.
            case R.id.montior_main_return:
                this.finish();
                break;
            // Re-sends the request for the tab already selected, which selectTab itself would
            // skip.
            case R.id.montior_main_ivother:
                stopCurrentMode();
                break;
        }
    }

    /**
     * 重新发送当前模式的命令
     */
    private void stopCurrentMode() {
        // With currentTab still 0 no case matches, so nothing is sent. Unlike selectTab, the
        // broadcast here goes out only when the connect state is 2.
        switch (currentTab) {
            case 1:
                if (deviceManager.getBtConnectState() == 2) {
                    showWaitDialog();
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 311);
                    intent.putExtra("data", "");
                    this.sendBroadcast(intent);

                    // Runs at once on the calling thread, with no 700 ms delay and no executor,
                    // just after the wait dialog is shown.
                    telmenoController.runCommand(311);
                }
                break;
            case 2:
                if (deviceManager.getBtConnectState() == 2) {
                    showWaitDialog();
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 314);
                    intent.putExtra("oTwoAnd06", 0);
                    intent.putExtra("data", "");
                    this.sendBroadcast(intent);

                    // Uses fixed type 0 for tab 2, which matches the oTwoAnd06Mode that
                    // selectTab(2) left in place, so the reply is tagged correctly.
                    telmenoController.runCommandWithType(314, 0);
                }
                break;
            case 3:
                if (deviceManager.getBtConnectState() == 2) {
                    showWaitDialog();
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 314);
                    intent.putExtra("oTwoAnd06", 1);
                    intent.putExtra("data", "");
                    this.sendBroadcast(intent);

                    telmenoController.runCommandWithType(314, 1);
                }
                break;
            case 4:
                if (deviceManager.getBtConnectState() == 2) {
                    showWaitDialog();
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 318);
                    intent.putExtra("data", "");
                    this.sendBroadcast(intent);

                    telmenoController.runCommand(318);
                }
                break;
        }
    }

    /**
     * 进行替换
     *
     * @param _fragment
     */
    private void switchFragment(Fragment _fragment) {

        // One transaction per call. Only one of the two branches below commits it, because the
        // first branch sets currentFragment equal to the argument.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // First call only: the fragment is added, not hidden or shown, and currentFragment is set
        // so the next check is false.
        if (null == currentFragment) {//第一次进来时， 正常替换
            transaction.add(R.id.montior_main_replace, _fragment).commitAllowingStateLoss();
            currentFragment = _fragment;
        }
        // Passing the fragment already shown does nothing.
        if (currentFragment != _fragment) {
            // A fragment is added the first time it is needed and only shown after that. Hiding,
            // not removing, the old one keeps it attached. commitAllowingStateLoss lets the commit
            // go through even after the activity state has been saved.
            if (!_fragment.isAdded()) { //需要进行判断，是否添加过，如果添加过，就直接显示出来
                transaction.hide(currentFragment).add(R.id.montior_main_replace, _fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(_fragment).commitAllowingStateLoss();
            }
            // Recorded after the commit so the next call hides the right fragment.
            currentFragment = _fragment;
        }
    }

    private void showWaitDialog() {
        // A new dialog replaces the reference each time; telmenoListener dismisses whichever one
        // this field holds when a reply arrives.
        this.waitDialog = new FullscreenDialog(this);
        View freezeWaitView = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        ImageView ivCityCar = (ImageView) freezeWaitView.findViewById(R.id.common_freezewait_citycar);
        // Animates the car image of the wait view, cycling through the drawable ids supplied by
        // deviceManager.
        cityCarAnimator = new BackgroundCycler(ivCityCar, deviceManager.getFreezeCityIds(this), 20, true);
        // The device manager shows the dialog with the inflated wait view as its content.
        deviceManager.showFullDialog(waitDialog, false, freezeWaitView, false);
    }
}
