/*
 * Fragment for the HUD color settings of one dashboard page. The page id comes from the
 * "hudsettingcolorvalue" preference. Each DasTool row for that page that is not marked removed
 * becomes two entries: one holding its stored colors in shownItems and one holding fixed defaults
 * in hiddenItems. SaveL record 1's getHudOneTitle chooses which list the adapter shows, and the
 * switch toggles and saves that choice. A type-16 broadcast rebuilds the stored-color list.
 * Leaving through the return button or the host's back callback broadcasts type 15 with key 2,
 * then finishes the activity.
 */
package telmeno.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import telmeno.dal.BeanHudSettingChange;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.ui.adapter.HudSettingAdapter;
import telmeno.ui.adapter.RefreshListener;
import telmeno.widget.ListViewNoDividingline;

import ch.ielse.view.SwitchView;

import com.garnemex.bd310.R;
import com.telmeno.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：仪表盘HUD设置页
 */

public class DashHUDSettingFragment extends Fragment implements View.OnClickListener, RefreshListener {
    private ImageView returnButton;
    private SwitchView hudSwitch;
    private SaveL saveConfig;
    /**
     * Read as a long preference with default 0L; the cast to Long requires the stored value to be
     * a long.
     */
    private Long pageId;
    private ArrayList<BeanHudSettingChange> shownItems;
    /**
     * Built only once in onActivityCreated; the type-16 refresh leaves it unchanged.
     */
    private ArrayList<BeanHudSettingChange> hiddenItems;
    private HudSettingAdapter hudAdapter;
    private ListViewNoDividingline hudListView;
    private BroadcastReceiver refreshReceiver;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_obdhudsetting, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        returnButton = view.findViewById(R.id.iv_return_hud_setting);
        returnButton.setOnClickListener(this);
        hudSwitch = view.findViewById(R.id.seitchdefault);
        hudSwitch.setOnClickListener(this);
        // Read in onViewCreated, which runs before onActivityCreated, where the switch state is
        // derived from this record.
        saveConfig = SaveTool.getOutInstance().getById(1L);
        shownItems = new ArrayList<>();
        hiddenItems = new ArrayList<>();
        hudListView = view.findViewById(R.id.mylv_hudsetting);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 0L is the default when the preference is unset, so page 0 is queried in that case.
        pageId = (Long) PrefsUtils.getPref(getActivity(), "hudsettingcolorvalue", 0L);
        List<DasL> hudList = DasTool.getOutInstance().queryByPageId(pageId.intValue());
        for (DasL hud : hudList) {
            // Removed rows are skipped for both lists at the same time, so shownItems and
            // hiddenItems stay aligned entry by entry.
            if (!hud.getRemoveDisplay()) {
                BeanHudSettingChange saveItem = new BeanHudSettingChange();
                saveItem.setMydisplayId(hud.getId()).setTitleColor(hud.getUnitsSize())
                        .setValueColor(hud.getUnitsVer()).setUnitsColor(hud.getUnitsHor());
                shownItems.add(saveItem);
                BeanHudSettingChange defaultItem = new BeanHudSettingChange();
                // Fixed default colors 3, 2 and 5 for title, value and units, used for every row.
                defaultItem.setMydisplayId(hud.getId()).setTitleColor(3)
                        .setValueColor(2).setUnitsColor(5);
                hiddenItems.add(defaultItem);
            }
        }
        hudAdapter = new HudSettingAdapter(getActivity(), pageId);
        // 0 opens the switch and shows the defaults with custom editing off. 1 closes it and shows
        // the stored colors with editing on. Any other value leaves both the switch and the
        // adapter items unset.
        switch (saveConfig.getHudOneTitle()) {
            case 0:
                hudSwitch.setOpened(true);
                hudAdapter.setCustomEnabled(false);
                hudAdapter.setItems(hiddenItems);
                break;
            case 1:
                hudSwitch.setOpened(false);
                hudAdapter.setCustomEnabled(true);
                hudAdapter.setItems(shownItems);
                break;
        }
        hudListView.setAdapter(hudAdapter);
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    case 16:
                        // 刷新HUD设置列表
                        shownItems.clear();
                        List<DasL> newHUDList = DasTool.getOutInstance().queryByPageId(pageId.intValue());
                        for (DasL hud : newHUDList) {
                            if (!hud.getRemoveDisplay()) {
                                BeanHudSettingChange saveItem = new BeanHudSettingChange();
                                saveItem.setMydisplayId(hud.getId()).setTitleColor(hud.getUnitsSize())
                                        .setValueColor(hud.getUnitsVer()).setUnitsColor(hud.getUnitsHor());
                                shownItems.add(saveItem);
                            }
                        }
                        hudAdapter.setItems(shownItems);
                        // The adapter is set again so the list view redraws with the refilled
                        // items.
                        hudListView.setAdapter(hudAdapter);
                        break;
                }
            }
        };
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("bluetooth---service---baseAllautophix");
        // Registered on the host activity and unregistered from it in onDestroy; the receiver
        // reacts only to "type" 16.
        getActivity().registerReceiver(refreshReceiver, mFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_hud_setting:
                Intent mHUDintent;
                // Sends type 15 with key 2 on the shared action before closing the host activity;
                // refresh() performs the same steps.
                mHUDintent = new Intent("bluetooth---service---baseAllautophix");
                mHUDintent.putExtra("type", 15);//int类型
                mHUDintent.putExtra("key", 2);
                getActivity().sendBroadcast(mHUDintent);
                getActivity().finish();
                break;
            case R.id.seitchdefault:
                // Toggles between 0 and 1. Each branch saves the record first, then updates the
                // switch, the adapter mode and the list to match.
                if (saveConfig.getHudOneTitle() == 0) {
                    saveConfig.setHudOneTitle(1);
                    SaveTool.getOutInstance().upDateById(saveConfig);
                    hudSwitch.setOpened(false);
                    hudAdapter.setCustomEnabled(true);
                    hudAdapter.setItems(shownItems);
                    hudListView.setAdapter(hudAdapter);
                } else {
                    saveConfig.setHudOneTitle(0);
                    SaveTool.getOutInstance().upDateById(saveConfig);
                    hudSwitch.setOpened(true);
                    hudAdapter.setCustomEnabled(false);
                    hudAdapter.setItems(hiddenItems);
                    hudListView.setAdapter(hudAdapter);
                }
                break;
        }
    }

    @Override
    public void refresh() {
        Intent mHUDintent;
        mHUDintent = new Intent("bluetooth---service---baseAllautophix");
        mHUDintent.putExtra("type", 15);//int类型
        mHUDintent.putExtra("key", 2);
        getActivity().sendBroadcast(mHUDintent);
        getActivity().finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only when hosted by MainFregmentReplaceActivity does the fragment register itself as the
        // back listener and turn on back interception. Other hosts keep their default back
        // handling.
        if (getActivity() instanceof MainFregmentReplaceActivity) {
            ((MainFregmentReplaceActivity) getActivity()).setBackListener(this);
            // 拦截系统的返回事件
            ((MainFregmentReplaceActivity) getActivity()).setBackIntercepted(true);
        }
    }
}
