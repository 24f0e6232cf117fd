/*
 * Builds the current vehicle's trouble-code history from DiaRecordTool and lets the user open one
 * record, or delete the marked records or all of them. onViewCreated finds the views and makes the
 * adapter; onActivityCreated then loads the rows and wires the list and the delete bars, since
 * loadRecords needs those views. The items list is shared by the adapter, the click listeners and
 * deleteCallback. Each deletion removes the record from DiaRecordTool and its row from items, then
 * redraws. The other button toggles editMode, which decides whether a tap marks a row or opens
 * DiagnoicRecordDetailActivity.
 */
package telmeno.ui.diagnoic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.ConfirmCallback;
import telmeno.logic.VehicleConnectManager;
import telmeno.dal.DiaRecordL;
import telmeno.dal.DiaRecordTool;
import telmeno.dal.SelectItem;
import telmeno.ui.adapter.TroubleCodeAdapter;
import telmeno.widget.CommonDialog;

import com.garnemex.bd310.R;
import com.telmeno.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored trouble-code records of the current vehicle, newest first. A row's value is
 * "1" outside edit mode, and "2" (unmarked) or "3" (marked) while editing; content holds the
 * record time, title the number of codes and id the record id.
 */
public class TroubleCodeRecodingFragment extends Fragment implements View.OnClickListener {
    private ListView listView;
    private TroubleCodeAdapter adapter;
    /**
     * This is the same list handed to the adapter, so edits here appear after notifyDataSetChanged
     * without calling setItems again.
     */
    private ArrayList<SelectItem> items;
    private RelativeLayout noDataLayout, selectBarLayout, deleteOneLayout, deleteAllLayout;
    /**
     * While true, the select bar is shown and taps toggle marks instead of opening details. Every
     * path that hides the bar also sets this back to false.
     */
    private boolean editMode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coderecoding, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.diagnoic_coderecord_lv);
        adapter = new TroubleCodeAdapter(getActivity());
        items = new ArrayList<>();
        ImageView returnButton = view.findViewById(R.id.diagnoic_coderecord_return);
        returnButton.setOnClickListener(this);
        ImageView otherButton = view.findViewById(R.id.diagnoic_coderecord_other);
        otherButton.setOnClickListener(this);
        editMode = false;
        selectBarLayout = view.findViewById(R.id.diagnoic_coderecord_reother);
        deleteOneLayout = view.findViewById(R.id.diagnoic_coderecord_redeleteone);
        deleteAllLayout = view.findViewById(R.id.diagnoic_coderecord_redeleteall);
        TextView titleText = view.findViewById(R.id.tvshowbase);
        titleText.setText(R.string.diag_code_history);
        noDataLayout = view.findViewById(R.id.diagnoic_coderecord_renodata);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has set listView, adapter, items and noDataLayout, which
        // loadRecords uses.
        loadRecords();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode) {
                    // Toggles between unmarked "2" and marked "3", so a "3" row goes back to "2".
                    items.get(position).setValue(items.get(position).getValue().equals("2") ? "3" : "2");
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(getActivity(), DiagnoicRecordDetailActivity.class);
                    // The extra named "position" carries the record id, not the list position.
                    intent.putExtra("position", items.get(position).getId());
                    VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                }
            }
        });
        deleteOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the marked rows. confirmDelete is given both the total and this count,
                // along with deleteCallback.
                int selectNum = 0;
                for (SelectItem item : items) {
                    if (item.getValue().equals("3")) selectNum++;
                }
                VehicleConnectManager.getInstance().confirmDelete(items.size(), selectNum, getActivity(), deleteCallback);
            }
        });
        deleteAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows there is nothing to confirm, so only a toast is shown.
                if (items.size() == 0) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.commonCueNoDataDelete), 0);
                    return;
                }
                final CommonDialog dialog = new CommonDialog(getActivity());
                View toastView = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                ((TextView) toastView.findViewById(R.id.toast_dialog_tvshow)).setText(getResources().getString(R.string.areyousureyouwanttodeletealltherecords));
                ((Button) toastView.findViewById(R.id.toast_dialog_btncancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ((Button) toastView.findViewById(R.id.toast_dialog_btnok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes each listed record from DiaRecordTool by id before clearing the
                        // list, so only this vehicle's records are removed.
                        for (SelectItem item : items) {
                            deleteRecord(item.getId());
                        }
                        dialog.dismiss();
                        // Resets the screen to its empty state: the no-data view shows and edit
                        // mode ends, even if it was off.
                        items.clear();
                        adapter.notifyDataSetChanged();
                        noDataLayout.setVisibility(View.VISIBLE);
                        selectBarLayout.setVisibility(View.GONE);
                        editMode = false;
                    }
                });
                VehicleConnectManager.getInstance().showCenterDialog(dialog, true, toastView, true);
            }
        });
    }

    /** Rows of the records whose vehicle is the current one, in reverse of query order. */
    private void loadRecords() {
        // Only records whose vehicle number equals this id are kept.
        long vehicleId = VehicleConnectManager.getInstance().getVehicleId();
        List<DiaRecordL> records = new ArrayList<>();
        for (DiaRecordL record : DiaRecordTool.getOutInstance().querryAll()) {
            if (record.getVehicleNum() == vehicleId) {
                records.add(record);
            }
        }
        // Walks the kept records from last to first, so the last one queried becomes the first
        // row.
        for (int i = records.size() - 1; i >= 0; i--) {
            DiaRecordL record = records.get(i);
            // The title is the total of the three code lists. For example, lists of 2, 1 and 0
            // codes give title "3" and a unit ending in " 2", the size of the first list.
            int count = record.getCodeOne().size() + record.getCodeTwo().size() + record.getCodeThree().size();
            SelectItem item = new SelectItem().setContent(record.getTime()).setTitle("" + count)
                    .setShow(getResources().getString(R.string.diagnoicTroubleCodeCodeNum))
                    .setUnit(getResources().getString(R.string.importantdia) + " " + record.getCodeOne().size())
                    .setValue("1");
            // The id is set apart from the chained setters; detail and delete both use it to find
            // the record.
            item.setId(record.getId());
            items.add(item);
        }
        noDataLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.setItems(items);
        listView.setAdapter(adapter);
    }

    private void deleteRecord(Long id) {
        // A record already gone from the store is skipped, so deleting it again does nothing.
        DiaRecordL record = DiaRecordTool.getOutInstance().getById(id);
        if (record != null) {
            DiaRecordTool.getOutInstance().deleteOne(record);
        }
    }

    /** Option 0 deletes the marked rows and ends edit mode; any other option changes nothing. */
    private ConfirmCallback deleteCallback = new ConfirmCallback() {
        @Override
        public void onConfirm(int option) {
            if (option == 0) {
                // Walks backwards so that removing index i does not shift the rows not yet
                // checked. Going forwards, the row after a removed one would be skipped.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).getValue().equals("3")) {
                        deleteRecord(items.get(i).getId());
                        items.remove(i);
                    }
                }
                // The remaining rows return to the plain "1" state to match the closed edit mode.
                for (SelectItem item : items) item.setValue("1");
                adapter.notifyDataSetChanged();
                selectBarLayout.setVisibility(View.GONE);
                editMode = false;
                noDataLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.diagnoic_coderecord_other:
                editMode = !editMode;
                selectBarLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
                // Entering edit mode clears all marks to "2"; leaving it sets "1" and drops any
                // marks.
                for (SelectItem item : items) item.setValue(editMode ? "2" : "1");
                adapter.notifyDataSetChanged();
                break;
            case R.id.diagnoic_coderecord_return:
                getActivity().finish();
                break;
        }
    }
}
