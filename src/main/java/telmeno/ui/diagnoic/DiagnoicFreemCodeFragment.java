/*
 * Shows the saved freeze-frame records of the connected vehicle and lets the user open one, delete
 * a chosen set, or delete them all. onActivityCreated keeps only the records whose vehicle number
 * matches the current vehicle id and builds rows in reverse order, each holding the record time,
 * the size of its first code list and the record id. The unit string of each row serves as a mode
 * marker shared by every handler: 1 outside edit mode, 2 for an unchecked row and 3 for a checked
 * row while editing. One button toggles edit mode and the bottom bar.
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
import telmeno.dal.FreemCodeL;
import telmeno.dal.FreemCodeTool;
import telmeno.dal.SelectItem;
import telmeno.ui.adapter.FreemCodeAdapter;
import telmeno.widget.CommonDialog;

import com.garnemex.bd310.R;
import com.telmeno.util.LogUtils;
import com.telmeno.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DiagnoicFreemCodeFragment extends Fragment implements View.OnClickListener {
    private ListView listView;
    private FreemCodeAdapter adapter;
    /**
     * Rows shown by the list. The click, edit-toggle and delete handlers all read and modify this
     * same list.
     */
    private ArrayList<SelectItem> items;

    /**
     * Records of the current vehicle, in query order; the rows are built from them in reverse.
     */
    private List<FreemCodeL> records;

    private RelativeLayout emptyView;

    private ImageView finishButton;
    private ImageView otherButton;

    /**
     * 是否编辑状态
     */
    private boolean editMode;
    private RelativeLayout bottomBar;
    private RelativeLayout deleteLayout;
    private RelativeLayout deleteAllLayout;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_freemcoderecord, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the empty list are set up here, before onActivityCreated fills the rows and
        // attaches the adapter, which needs these fields to be ready.
        items = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.lvfreemcoderecord);
        adapter = new FreemCodeAdapter(getActivity());
        editMode = false;
        emptyView=(RelativeLayout)view.findViewById(R.id.remaintoastview);
        finishButton = (ImageView) view.findViewById(R.id.iv_codedetail_finish);
        otherButton = (ImageView) view.findViewById(R.id.iv_fidreportitem_other);
        finishButton.setOnClickListener((View.OnClickListener) this);
        otherButton.setOnClickListener((View.OnClickListener) this);
        bottomBar = (RelativeLayout) view.findViewById(R.id.re_diareportitem_bottom);
        deleteLayout = (RelativeLayout) view.findViewById(R.id.re_diareportitem_left);
        deleteAllLayout = (RelativeLayout) view.findViewById(R.id.re_diareportitem_right);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        records = new ArrayList<>();
        long vehicleId = VehicleConnectManager.getInstance().getVehicleId();
        // Filtering happens in memory: every record is fetched, and only those whose vehicle
        // number equals the connected vehicle id are kept.
        List<FreemCodeL> querryAll = FreemCodeTool.getOutInstance().querryAll();
        for (FreemCodeL freemCodeL : querryAll
                ) {
            if (freemCodeL.getVehicleNum() == vehicleId) {
                LogUtils.logDebug("遍历冻结帧数据库id:"+freemCodeL.getId());
                records.add(freemCodeL);
            }
        }
        if (records != null) {
            if (records.size() != 0) {
                // Walking backwards puts the last queried record first. Example: records [A, B, C]
                // give rows [C, B, A]. Each row starts with unit 1, the normal-mode marker.
                for (int index = records.size() - 1; index >= 0; index--) {
                    SelectItem item = new SelectItem();
                    item.setTitle(records.get(index).getTime() + "")
                            .setShow(records.get(index).getCodeOne().size() + "")
                            .setUnit("1")
                            .setId(records.get(index).getId());
                    items.add(item);
                }
            }else {
                // The empty view is only made visible here; when records exist it keeps whatever
                // visibility the layout gives it.
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        adapter.setItems(items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles the row between 2 (unchecked) and 3 (checked) and
                // redraws. Outside edit mode the tap opens the detail screen instead.
                if (editMode) {
                    if (items.get(position).getUnit().equals("2")) {
                        items.get(position).setUnit("3");
                        adapter.notifyDataSetChanged();
                    } else {
                        items.get(position).setUnit("2");
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Long recordIndex = items.get(position).getId();
                    // A row whose id is -1 opens nothing. The extra named position carries the
                    // record id, not the list position.
                    if (recordIndex != -1) {
                        Intent toRecord = new Intent(getActivity(), FreemcodeRecordDetailActivity.class);
                        toRecord.putExtra("position", recordIndex);
                        VehicleConnectManager.getInstance().startIntent(toRecord, getActivity());
                    }
                }
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the rows marked 3 and passes both the total and the checked count to
                // confirmDelete, with deleteListener as the callback for the outcome.
                int deleteNumber = 0;
                for (int index = items.size() - 1; index >= 0; index--) {
                    if (items.get(index).getUnit().equals("3")) {
                        deleteNumber++;
                    }
                }
                VehicleConnectManager.getInstance().confirmDelete(items.size(), deleteNumber, getActivity(), deleteListener);
            }
        });

        deleteAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows, a toast is shown instead of the confirmation dialog.
                if (items.size() == 0) {
                    ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.commonCueNoDataDelete), 0);
                } else {
                    final CommonDialog dialog = new CommonDialog(getActivity());
                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);

                    final Button okButton = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
                    final Button cancelButton = (Button) dialogView.findViewById(R.id.toast_dialog_btncancel);
                    final TextView tvTip = (TextView) dialogView.findViewById(R.id.toast_dialog_tvshow);
                    tvTip.setText(getResources().getString(R.string.areyousureyouwanttodeletealltherecords));
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View option) {
                            // Confirming delete-all removes each row's record by id. Any exception
                            // from the deletes is caught and ignored, so the list is still
                            // cleared, the bar hidden and edit mode left.
                            emptyView.setVisibility(View.VISIBLE);
                            try {
                                for (int index = 0; index < items.size(); index++) {
                                    FreemCodeTool.getOutInstance().deleteById(items.get(index).getId());
                                }
                            } catch (Exception e) {
                            }
                            dialog.dismiss();
                            items.clear();
                            adapter.notifyDataSetChanged();
                            bottomBar.setVisibility(View.GONE);
                            editMode=false;
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View cancel) {
                            dialog.dismiss();
                        }
                    });
                    VehicleConnectManager.getInstance().showCenterDialog(dialog, true, dialogView, true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_codedetail_finish:
                getActivity().finish();
                break;
            case R.id.iv_fidreportitem_other:
                // Entering edit mode marks every row 2 and shows the bottom bar. Leaving it resets
                // every row to 1 and hides the bar, which also discards any checks made while
                // editing.
                if (!editMode) {
                    bottomBar.setVisibility(View.VISIBLE);
                    editMode = true;

                    for (int index = 0; index < items.size(); index++) {
                        items.get(index).setUnit("2");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    bottomBar.setVisibility(View.GONE);
                    editMode = false;

                    for (int index = 0; index < items.size(); index++) {
                        items.get(index).setUnit("1");
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Acts only for status 0. The list is walked from the end so that removing a row doesn't shift
     * indexes still to be visited. Checked rows are deleted by their title, which holds the record
     * time. Example: units [3, 1, 3] remove index 2 and then index 0, leaving one row.
     */
    private ConfirmCallback deleteListener = new ConfirmCallback() {
        @Override
        public void onConfirm(int status) {
            if (status == 0) {
                for (int index = items.size() - 1; index >= 0; index--) {
                    if (items.get(index).getUnit().equals("3")) {
                        FreemCodeTool.getOutInstance().deletaByTime(items.get(index).getTitle());
                        items.remove(index);
                    }
                }

                // Remaining rows go back to unit 1, edit mode ends, and the empty view's
                // visibility follows whether any rows are left.
                for (int index = 0; index < items.size(); index++) {
                    items.get(index).setUnit("1");
                }
                adapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.GONE);
                editMode = false;
                if (items.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    };
}
