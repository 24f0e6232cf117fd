/*
 * Keeps one list, records, which is shared with PerformanceRecordAdapter and refilled in place by
 * loadRecords after every deletion. Edit mode lives in the ListView's choice mode, and setEditMode
 * switches that mode and the bottom bar together. The delete handlers read the checked positions
 * against records, then leave edit mode and reload, in that order.
 */
package telmeno.ui.performance;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnemex.bd310.R;

import java.util.ArrayList;
import java.util.List;

import telmeno.dal.PerformanceL;
import telmeno.dal.PerformanceTool;
import telmeno.logic.ConfirmCallback;
import telmeno.logic.VehicleConnectManager;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.PerformanceRecordAdapter;

/**
 * The stored performance test results of the current vehicle, newest first, in
 * PerformanceRecordAdapter rows. The edit icon switches the list to multiple choice; the bottom
 * bar then deletes the checked rows or all rows, each after a confirmation.
 */
public class PerformanceRecordsActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private View bottomPanel;
    private View emptyView;
    private List<PerformanceL> records = new ArrayList<>();
    private PerformanceRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_records);
        findViewById(R.id.performance_records_back).setOnClickListener(this);
        findViewById(R.id.performance_records_edit).setOnClickListener(this);
        findViewById(R.id.performance_records_delete).setOnClickListener(this);
        findViewById(R.id.performance_records_deleteall).setOnClickListener(this);
        bottomPanel = findViewById(R.id.performance_records_bottom);
        emptyView = findViewById(R.id.performance_records_empty);
        listView = (ListView) findViewById(R.id.performance_records_list);
        // The adapter receives the same records object that loadRecords later clears and refills,
        // and setRecords hands it over again after each load.
        adapter = new PerformanceRecordAdapter(this, records, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode the ListView has toggled the row's check; redraw its icon.
                adapter.notifyDataSetChanged();
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        records.clear();
        long vehicleId = VehicleConnectManager.getInstance().getVehicleId();
        List<PerformanceL> all = PerformanceTool.getOutInstance().querryAll();
        // querryAll's result is walked from the end, so records holds it in reverse order. Only
        // rows whose vehicle number equals the connected vehicle's id are kept.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getVehicleNum() == vehicleId) {
                records.add(all.get(i));
            }
        }
        adapter.setRecords(records);
        adapter.notifyDataSetChanged();
        // The empty text appears only when the current vehicle has no stored results.
        emptyView.setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void setEditMode(boolean edit) {
        // Choices are cleared first, so checks from an earlier edit session never carry into the
        // next one or into a reloaded list.
        listView.clearChoices();
        listView.setChoiceMode(edit ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        bottomPanel.setVisibility(edit ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.performance_records_back:
                finish();
                break;
            case R.id.performance_records_edit:
                // The edit icon toggles: multiple-choice mode means edit mode is on.
                setEditMode(listView.getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE);
                break;
            case R.id.performance_records_delete: {
                // getCheckedItemPositions returns null when the choice mode is none, hence the
                // null test while counting.
                final SparseBooleanArray checked = listView.getCheckedItemPositions();
                int count = 0;
                for (int i = 0; i < records.size(); i++) {
                    if (checked != null && checked.get(i)) {
                        count++;
                    }
                }
                // confirmDelete receives the total and the checked count. Only answer 0 from the
                // callback deletes anything.
                VehicleConnectManager.getInstance().confirmDelete(records.size(), count, this, new ConfirmCallback() {
                    @Override
                    public void onConfirm(int which) {
                        if (which == 0) {
                            // records is not changed while deleting, so position i still names the
                            // row that was checked. The list is replaced only by loadRecords
                            // afterwards.
                            for (int i = 0; i < records.size(); i++) {
                                if (checked.get(i)) {
                                    PerformanceTool.getOutInstance().deleteOne(records.get(i));
                                }
                            }
                            // Edit mode is left before reloading, so the old checked positions are
                            // cleared instead of applying to the rows of the new list.
                            setEditMode(false);
                            loadRecords();
                        }
                    }
                });
                break;
            }
            case R.id.performance_records_deleteall:
                VehicleConnectManager.getInstance().confirmDelete(records.size(), records.size(), this, new ConfirmCallback() {
                    @Override
                    public void onConfirm(int which) {
                        if (which == 0) {
                            // Only the rows in records are deleted, that is the current vehicle's
                            // results, not every stored result.
                            for (PerformanceL record : records) {
                                PerformanceTool.getOutInstance().deleteOne(record);
                            }
                            setEditMode(false);
                            loadRecords();
                        }
                    }
                });
                break;
        }
    }
}
