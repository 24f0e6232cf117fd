/*
 * Shows mode-09 vehicle information for the connected vehicle, driven by a broadcast receiver on
 * the service's action. onActivityCreated first shows the not-connected state, then registers the
 * receiver. Each 318 reply is handed to DiagnosticManager.handleResponse, and its result string
 * picks either a message or the content, which is filled from the manager's VIN, id and number
 * lists. contentView and the toast layout are shown in turn: showToast hides the content and
 * showResult's default branch hides the toast, so at most one is visible.
 */
package telmeno.ui.montiors;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.ui.adapter.MonitorAdapter;
import telmeno.widget.ListViewLinearLayout;

import com.garnemex.bd310.R;

/**
 * Mode-09 (vehicle information) tab: the VIN, calibration ids and verification numbers of the
 * 318 reply that MontiorsActivity forwards as a type-17 broadcast; type 18 means link lost.
 */
public class MonitorsModeNineFragment extends Fragment {
    private View contentView;
    private TextView vinText;
    private ListViewLinearLayout cidList;
    private ListViewLinearLayout cvnList;
    private MonitorAdapter cidAdapter;
    private MonitorAdapter cvnAdapter;
    private RelativeLayout toastLayout;
    private ImageView toastImage;
    private TextView toastText;
    private BroadcastReceiver statusReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.commom_mode09_pagefour, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.common_mode09_retitle).setVisibility(View.GONE);
        contentView = view.findViewById(R.id.common_mode09_content);
        vinText = (TextView) view.findViewById(R.id.tv_modenine_v);
        cidList = (ListViewLinearLayout) view.findViewById(R.id.lv_monitors_modenine);
        cvnList = (ListViewLinearLayout) view.findViewById(R.id.lv_monitors_modenine_cvn);
        // The two adapters differ only in their second argument: 0 for the calibration id list, 1
        // for the verification number list.
        cidAdapter = new MonitorAdapter(getActivity(), 0);
        cvnAdapter = new MonitorAdapter(getActivity(), 1);
        toastLayout = (RelativeLayout) view.findViewById(R.id.remaintoastview);
        toastImage = (ImageView) view.findViewById(R.id.ivmaintoastview);
        toastText = (TextView) view.findViewById(R.id.tvmaintoastview);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showNotConnected();
        // Unregisters any receiver left from an earlier onActivityCreated, so only one stays
        // registered.
        if (statusReceiver != null) {
            getActivity().unregisterReceiver(statusReceiver);
        }
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getIntExtra("type", -1)) {
                    case 18:
                        showToast(R.drawable.les, R.string.monitorotwotoastone);
                        break;
                    case 17:
                        if (intent.getIntExtra("cmd", -1) == 318) {
                            String data = intent.getStringExtra("data");
                            // An empty reply is treated like no link and redraws the connection
                            // message.
                            if (data.equals("")) {
                                showNotConnected();
                            } else {
                                // showResult reads the VIN and both lists from the manager after
                                // this call; the returned string only chooses the branch.
                                showResult(DiagnosticManager.getInstance().handleResponse(318, data));
                            }
                        }
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter("bluetooth---service---baseAllautophix");
        getActivity().registerReceiver(statusReceiver, filter);
    }

    private void showResult(String result) {
        switch (result) {
            case "disconnectevap":
                showToast(R.drawable.les, R.string.monitorotwotoastone);
                break;
            case "NoSupport":
                showToast(R.drawable.les, R.string.notsupportmodenine);
                break;
            default:
                DiagnosticManager manager = DiagnosticManager.getInstance();
                toastLayout.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                // An empty VIN shows the not-supported text instead of a blank field.
                vinText.setText(manager.getVin2().equals("") ? getResources().getString(R.string.notsupportmodenine) : manager.getVin2());
                // Each list is given its data and its adapter is set again, so every reply redraws
                // both lists.
                cidAdapter.setItems(manager.getCids());
                cidList.setAdapter(cidAdapter);
                cvnAdapter.setItems(manager.getCvns());
                cvnList.setAdapter(cvnAdapter);
                break;
        }
    }

    /** Hides the results; below state 2 it says why (no device, or no vehicle). */
    private void showNotConnected() {
        contentView.setVisibility(View.GONE);
        toastLayout.setVisibility(View.GONE);
        // At state 2 or above both panes stay hidden until a reply or a link-lost broadcast
        // arrives.
        int state = VehicleConnectManager.getInstance().getBtConnectState();
        if (state < 2) {
            showToast(R.drawable.les, state == 0 ? R.string.monitorotwotoastone : R.string.helpViewTwoTopTextFive);
        }
    }

    private void showToast(int icon, int text) {
        contentView.setVisibility(View.GONE);
        toastLayout.setVisibility(View.VISIBLE);
        toastImage.setImageResource(icon);
        toastText.setText(getResources().getString(text));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onActivityCreated, so broadcasts are no longer delivered to
        // a destroyed fragment.
        getActivity().unregisterReceiver(statusReceiver);
    }
}
