/*
 * Shows a full-screen, swipeable set of dashboard pages, one fragment per stored page, with
 * brightness forced high. Page swipes, resume and the initial load each rebuild the list of PIDs
 * for the visible page and ask the diagnostic manager to poll them, but only when the Bluetooth
 * connect state is 2. Each response of type 307 is pushed to every fragment. A broadcast receiver
 * on the "bluetooth---service---baseAllautophix" action slides a title bar in and out. The HUD
 * button sends a rotation toggle on that same action. onCreate must call setupWindowFlags before
 * building pages, because that method creates the lists and finds the views.
 */
package telmeno.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.PageL;
import telmeno.dal.PageTool;
import telmeno.ui.adapter.DashboardsHudAdapter;
import telmeno.widget.DashboardViewPager;
import telmeno.widget.util.ScaleUtil;

import com.garnemex.bd310.R;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.TaskExecutor;
import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DashboardHUDActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private VehicleConnectManager settingBll;
    private DiagnosticManager dataBll;

    private DashboardsHudAdapter pagerAdapter;
    private RelativeLayout retitleLayout;
    private ImageView returnButton;
    /**
     * 默认为0
     */
    private int currentPage = 0;
    /**
     * One fragment per row returned by PageTool queryAll, in the same order, so a pager position
     * doubles as an index into that query result.
     */
    private ArrayList<DashboardsHUDFragment> fragments;
    /**
     * PIDs of the visible page whose DasL row is not flagged removeDisplay; it is cleared and
     * refilled on every page change and resume.
     */
    private ArrayList<Integer> pids;

    private ImageView otherButton;
    /**
     * HUD
     */
    private ImageView hudButton;
    /**
     * Starts true in setupWindowFlags and flips on each HUD button tap; the new value is what gets
     * broadcast, so the first tap sends false.
     */
    private boolean rotated;

    private DashboardViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_hud);
        try {
            // Mode 0 is the manual brightness mode in Settings.System, so the fixed window
            // brightness below is not overridden by auto-brightness; failures are ignored so the
            // screen still opens.
            setBrightnessMode(0);
            setWindowBrightness(255);
        } catch (Exception e) {

        }
        // Lets the caller open a specific page; the pager jumps there at the end of onCreate, once
        // the adapter is set.
        currentPage = getIntent().getIntExtra("hudposition", 0);


        // Must run first: it creates the fragments and pids lists and finds the pager, which the
        // loop and adapter below dereference.
        setupWindowFlags();
        List<PageL> pageResults = PageTool.getOutInstance().queryAll();

        Iterator pageIterator = pageResults.iterator();

        while (pageIterator.hasNext()) {
            PageL result = (PageL) pageIterator.next();
            DashboardsHUDFragment fragment = new DashboardsHUDFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its page id under "key" so it can load that page's own gauges.
            bundle.putLong("key", result.getId());
            fragment.setArguments(bundle);
            this.fragments.add(fragment);

        }

        pagerAdapter = new DashboardsHudAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps every page alive off-screen, so updateValue calls in telmenoListener reach all
        // fragments and not only the visible ones.
        viewPager.setOffscreenPageLimit(fragments.size());

        loadPids();
        hudReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    // HUD connection events
                    case 14:
                        int key = intent.getIntExtra("key", 0);
                        switch (key) {
                            // Key 1 slides the title bar in and schedules its own dismissal: after
                            // 3000 ms the task sends type 14, key 2 on the same action, which this
                            // receiver catches to run hideRetitle.
                            case 1:
                                showRetitle(retitleLayout);
                                retitleLayout.setVisibility(View.VISIBLE);
                                // hide the title bar again after 3 seconds
                                TaskExecutor.getInstance().execute(new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(3000);
                                            Intent intentSend = new Intent("bluetooth---service---baseAllautophix");
                                            intentSend.putExtra("type", 14);
                                            intentSend.putExtra("key", 2);
                                            sendBroadcast(intentSend);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }));

                                break;
                            case 2:
                                hideRetitle(retitleLayout);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("bluetooth---service---baseAllautophix");
        registerReceiver(hudReceiver, filter);

        viewPager.setCurrentItem(currentPage);
    }

    private BroadcastReceiver hudReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the receiver lives for the whole activity
        // lifetime.
        unregisterReceiver(hudReceiver);
    }

    private void setupWindowFlags() {
        dataBll = DiagnosticManager.getInstance();
        settingBll = VehicleConnectManager.getInstance();
        retitleLayout = (RelativeLayout) this.findViewById(R.id.dashboard_hud_retitle);
        retitleLayout.setVisibility(View.GONE);
        returnButton = (ImageView) findViewById(R.id.dashboard_hud_ivreturn);
        returnButton.setOnClickListener(this);

        otherButton = (ImageView) findViewById(R.id.dashboards_hud_ivother);
        otherButton.setOnClickListener(this);
        hudButton = (ImageView) findViewById(R.id.dashboard_hud_ivhud);
        hudButton.setOnClickListener(this);


        viewPager = (DashboardViewPager) findViewById(R.id.dashboard_hud_vp);

        fragments = new ArrayList<DashboardsHUDFragment>();
        pids = new ArrayList<Integer>();
        rotated = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so responses update fragments only
        // while the screen is in front; loadPids then restarts polling for the current page.
        dataBll.getTelmeno().setOnTelmenoListener(telmenoListener);
        loadPids();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dataBll.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dashboards_hud_ivother:
                // Stays 0 when currentPage is not an index of the page list, so a 0 id is stored
                // in that case.
                Long id = 0l;
                for (int i = 0; i < PageTool.getOutInstance().queryAll().size(); i++) {
                    if (i == currentPage) {
                        id = PageTool.getOutInstance().queryAll().get(i).getId();
                    }
                }
                PrefsUtils.putPref(this, "hudsettingcolorvalue", id);
                Intent intent = new Intent(this, MainFregmentReplaceActivity.class);
                intent.putExtra("intentKey", 1);
                // Launch goes through VehicleConnectManager with intentKey 1 after the page id is
                // saved under "hudsettingcolorvalue".
                VehicleConnectManager.getInstance().startIntent(intent, this);
                break;
            case R.id.dashboard_hud_ivreturn:
                finish();
                break;
            case R.id.dashboard_hud_ivhud:
                // Both branches send type 15, key 1 with the toggled value under "retate"; only
                // the flag flip differs.
                if (rotated) {
                    rotated = false;
                    Intent intentSend = new Intent("bluetooth---service---baseAllautophix");
                    intentSend.putExtra("type", 15);
                    intentSend.putExtra("key", 1);
                    intentSend.putExtra("retate", rotated);
                    sendBroadcast(intentSend);
                } else {
                    rotated = true;
                    Intent intentSend = new Intent("bluetooth---service---baseAllautophix");
                    intentSend.putExtra("type", 15);
                    intentSend.putExtra("key", 1);
                    intentSend.putExtra("retate", rotated);
                    sendBroadcast(intentSend);
                }
                break;

        }
    }

    private void hideRetitle(View mViewToMove) {
        AnimatorSet mSet = new AnimatorSet();
        // Moves the bar from its place up by the scaled height over 500 ms; screenWidth defaults
        // to 0 if the pref was never stored.
        mSet.play(ObjectAnimator.ofFloat(mViewToMove, "translationY", 0, -ScaleUtil.scale((int) PrefsUtils.getPref(this, "screenWidth", 0), 45)));
        mSet.setDuration(500).start();
    }

    private void showRetitle(View mViewToMove) {
        AnimatorSet mSet = new AnimatorSet();
        // Reverse of hideRetitle: starts above the screen at the same scaled offset and slides
        // down to translationY 0.
        mSet.play(ObjectAnimator.ofFloat(mViewToMove, "translationY", -ScaleUtil.scale((int) PrefsUtils.getPref(this, "screenWidth", 0), 45), 0));
        mSet.setDuration(500).start();
    }

    /**
     * Writes the system screen brightness mode.
     */
    private void setBrightnessMode(int mode) {

        try {
            Settings.System.putInt(getContentResolver(), "screen_brightness_mode", mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Maps 0..255 to the 0..1 range LayoutParams expects, e.g. 255 gives 1.0 and 128 gives
        // about 0.502.
        float f = brightness / 255.0F;
        layoutParams.screenBrightness = f;
        window.setAttributes(layoutParams);
    }

    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int type, String cmd) {
            // Only type 307 is handled, and only when handleResponse returns "ok". The decoded
            // pid, value type and value then go to every fragment, which presumably ignore PIDs
            // they do not show. Returning null sends no reply.
            if (type == 307) {
                if (dataBll.handleResponse(type, cmd).equals("ok")) {
                    DataStreamOneBean od = dataBll.getDataStreamOne();
                    int pid = od.getPid();

                    int valueType = od.getValue().getValueType();
                    String value = od.getValue().getValue();

                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).updateValue(pid, valueType, value);
                    }
                }
            }
            return null;
        }
    };

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

        pids.clear();
        // The page id is narrowed from long to int for the DasL lookup; position i indexes the
        // same queryAll order used to build the fragments.
        int aid = new Long(PageTool.getOutInstance().queryAll().get(i).getId()).intValue();
        List<DasL> dbAsList = DasTool.getOutInstance().queryByPageId(aid);
        for (int n = 0, size = dbAsList.size(); n < size; n++) {
            DasL das = dbAsList.get(n);
            if (!das.getRemoveDisplay())
                pids.add(das.getPid());
        }
        // Polling starts only when there is something to poll and the connect state is 2;
        // otherwise the old list is cleared without a new run.
        if (pids.size() > 0 && settingBll.getBtConnectState() == 2) {
            dataBll.runPids(pids);
        }
        // Updated after polling so onClick and loadPids later use the page now shown.
        currentPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Same rebuild as onPageSelected but for currentPage. Any exception is swallowed, such as the
     * index error when no pages exist, leaving pids empty and nothing polled.
     */
    private void loadPids() {
        pids.clear();
        try {
            int aid = new Long(PageTool.getOutInstance().queryAll().get(currentPage).getId()).intValue();
            List<DasL> dbAsList = DasTool.getOutInstance().queryByPageId(aid);

            for (int n = 0, size = dbAsList.size(); n < size; n++) {
                DasL das = dbAsList.get(n);
                if (!das.getRemoveDisplay())
                    pids.add(das.getPid());
            }
            if (pids.size() > 0 && settingBll.getBtConnectState() == 2) {
                dataBll.runPids(pids);
            }
        } catch (Exception e) {

        }
    }
}
