/*
 * Shows monitor test results as a list, filled from DiagnosticManager when the service broadcasts
 * a 314 reply. onActivityCreated shows the not-connected state and registers the receiver. Each
 * reply whose oTwoAnd06 equals testType() goes through parse() and then showResult(), which reads
 * results() for the rows. testType, parse and results are the hooks a subclass overrides;
 * MonitorsModeSixFragment returns 1, parseMonitorsTwo and getMonitorsTwo, so both tabs share one
 * broadcast yet each takes only its own replies.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import telmeno.dal.BeanMonitorsOTwo;
import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.ui.adapter.MonitorListAdapter;

import com.garnemex.bd310.R;

/**
 * O2 sensor test tab. MontiorsActivity forwards the 314 replies as type-17 broadcasts; this tab
 * takes those with oTwoAnd06 0, and type 18 (link lost).
 */
public class MonitorsOTwoFragment extends Fragment {
    private ListView listView;
    private MonitorListAdapter adapter;
    private RelativeLayout toastLayout;
    private ImageView toastImage;
    private TextView toastText;
    private BroadcastReceiver statusReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_monitors_list, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.monitors_list_lv);
        adapter = new MonitorListAdapter(getActivity());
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
                        // A missing oTwoAnd06 reads as -1 and matches neither tab's testType.
                        if (intent.getIntExtra("cmd", -1) == 314 && intent.getIntExtra("oTwoAnd06", -1) == testType()) {
                            String data = intent.getStringExtra("data");
                            // An empty reply is treated like no link and redraws the connection
                            // message.
                            if (data.equals("")) {
                                showNotConnected();
                            } else {
                                showResult(parse(data));
                            }
                        }
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter("bluetooth---service---baseAllautophix");
        getActivity().registerReceiver(statusReceiver, filter);
    }

    /** The 314 type this tab shows: 0 O2 sensor tests, 1 mode-06 tests. */
    protected int testType() {
        return 0;
    }

    /**
     * Returns the status string that picks showResult's branch; the rows themselves come from
     * results().
     */
    protected String parse(String data) {
        return DiagnosticManager.getInstance().parseMonitorsOne(data);
    }

    protected ArrayList<BeanMonitorsOTwo> results() {
        return DiagnosticManager.getInstance().getMonitorsOne();
    }

    private void showResult(String result) {
        switch (result) {
            case "disconnectevap":
                showToast(R.drawable.les, R.string.monitorotwotoastone);
                break;
            case "NoSupport":
                showToast(R.drawable.les, R.string.commonCueNotHaveCommonCue);
                break;
            default:
                // A parsed reply with no results shows the sou icon and the no-data text rather
                // than an empty list.
                if (results().size() == 0) {
                    showToast(R.drawable.sou, R.string.commonCueNotHaveCommonCue);
                } else {
                    toastLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The adapter is given the list and reattached on each reply, so the rows
                    // match the latest reply.
                    adapter.setItems(results());
                    listView.setAdapter(adapter);
                }
                break;
        }
    }

    /** Hides the rows; below state 2 it says why (no device, or no vehicle). */
    private void showNotConnected() {
        listView.setVisibility(View.GONE);
        toastLayout.setVisibility(View.GONE);
        // At state 2 or above the list and the toast both stay hidden until a broadcast arrives.
        int state = VehicleConnectManager.getInstance().getBtConnectState();
        if (state < 2) {
            showToast(R.drawable.les, state == 0 ? R.string.monitorotwotoastone : R.string.helpViewTwoTopTextFive);
        }
    }

    private void showToast(int icon, int text) {
        listView.setVisibility(View.GONE);
        toastLayout.setVisibility(View.VISIBLE);
        toastImage.setImageResource(icon);
        toastText.setText(getResources().getString(text));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onActivityCreated.
        getActivity().unregisterReceiver(statusReceiver);
    }
}
