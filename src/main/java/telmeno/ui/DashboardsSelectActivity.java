/*
 * Lets the user pick PIDs either for the live data list or for a single gauge. onCreate builds the
 * preselected set, from the intent's "pid" for type 2 or from the stored live data rows otherwise,
 * and marks matching rows among supportedPids. Taps are single choice for type 2 and toggles
 * otherwise. Done writes the selection and closes the screen; return closes it without saving.
 */
package telmeno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import telmeno.MainApplication;
import telmeno.dal.DasTool;
import telmeno.dal.DiagnoicPidTool;
import telmeno.dal.DiagnoicpidL;
import telmeno.dal.PidTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.adapter.PidSelectAdapter2;

import com.garnemex.bd310.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PID picker. The rows are the PIDs the current vehicle supports (its allowed PIDs, or the
 * default PID list when it has none), as the PID list sent to the device is built.
 * Type 3 (the live data tab): several PIDs; Done stores them as the live data selection.
 * Type 2 (a gauge): one PID for the display "disId"; Done stores it on that display and tells
 * the dashboard with a type-11 broadcast carrying "disId" and "pid".
 */
public class DashboardsSelectActivity extends BaseActivity implements View.OnClickListener {
    private int type;
    private long displayId;
    private PidSelectAdapter2 adapter;
    private ArrayList<SelectItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboards_select);
        Intent intent = getIntent();
        // Any type other than 2, including a missing extra, follows the live data path.
        type = intent.getIntExtra("type", 3);
        displayId = intent.getLongExtra("disId", -1L);
        List<Integer> chosen = new ArrayList<>();
        if (type == 2) {
            // A missing "pid" gives -1, which matches no row, so nothing starts selected.
            chosen.add(intent.getIntExtra("pid", -1));
        } else {
            for (DiagnoicpidL diagnoicpidL : DiagnoicPidTool.getOutInstance().querryAll()) {
                chosen.add(diagnoicpidL.getPid());
            }
        }
        items = new ArrayList<>();
        for (Integer pid : supportedPids()) {
            // PIDs without a catalogue short name get no row. For type 3 they are therefore
            // dropped from the stored selection on Done, since that selection is rebuilt only from
            // rows.
            if (PidTool.getOutInstance().getShortNameByPid(pid) != null) {
                SelectItem item = new SelectItem();
                item.setTitle(PidTool.getOutInstance().getShortNameByPid(pid)).setShow(PidTool.getOutInstance().getLongNameByPid(pid))
                        .setItem(pid).setSelect(chosen.contains(pid));
                items.add(item);
            }
        }
        ListView listView = (ListView) findViewById(R.id.dashboard_pidselect_lv);
        adapter = new PidSelectAdapter2(this);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: every row is cleared and then only the tapped one is set. The
                // adapter is refreshed here because the items were changed directly.
                if (type == 2) {
                    for (SelectItem item : items) {
                        item.setSelect(false);
                    }
                    items.get(position).setSelect(true);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.toggleItem(position);
                }
            }
        });
        findViewById(R.id.dashboard_pidselect_tvdone).setOnClickListener(this);
        findViewById(R.id.dashboard_pidselect_ivreturn).setOnClickListener(this);
    }

    /** The current vehicle's allowed PIDs, or catalogue ids 1 to 12 when it has none. */
    private List<Integer> supportedPids() {
        // The stored vehicle number is a 1-based position in the vehicle list. A null or
        // out-of-range number, or a vehicle with no allowed PIDs, falls back to the defaults.
        Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        List<VehicleL> vehicles = VehicleTool.getOutInstance().quellAll();
        if (vehicleNum != null && vehicleNum >= 1 && vehicleNum <= vehicles.size()) {
            List<Integer> allowPids = vehicles.get((int) (vehicleNum - 1)).getAllowPids();
            if (allowPids != null && allowPids.size() > 0) {
                return allowPids;
            }
        }
        List<Integer> defaults = new ArrayList<>();
        // The defaults are the PIDs of catalogue ids 1 to 12, in that order.
        for (int i = 0; i < 12; i++) {
            defaults.add(PidTool.getOutInstance().getpPidById((long) (i + 1)));
        }
        return defaults;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dashboard_pidselect_tvdone:
                // With nothing selected, no display is updated and nothing is broadcast; the
                // screen just closes.
                if (type == 2) {
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            DasTool.getOutInstance().upDatePidById(displayId, item.getItem());
                            Intent intent = new Intent("bluetooth---service---baseAllautophix");
                            intent.putExtra("type", 11);
                            intent.putExtra("disId", displayId);
                            intent.putExtra("pid", item.getItem());
                            sendBroadcast(intent);
                        }
                    }
                } else {
                    // The stored live data selection is replaced wholesale, so choosing nothing
                    // leaves it empty.
                    MainApplication.getDaoSession().getDiagnoicpidLDao().deleteAll();
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            MainApplication.getDaoSession().getDiagnoicpidLDao().insert(new DiagnoicpidL(null, item.getItem()));
                        }
                    }
                }
                finish();
                break;
            case R.id.dashboard_pidselect_ivreturn:
                finish();
                break;
        }
    }
}
