/*
 * Shows the saved diagnostic reports for the vehicle id held by VehicleConnectManager and lets the
 * user open, select or delete them. Views are bound in onViewCreated, and onActivityCreated then
 * loads the rows and installs the list and delete-bar listeners, so that order of calls is
 * required. The records list is shared by the adapter, the row click handler, the delete callback
 * and the edit toggle. Each change to that list or to a row's flag is followed by
 * notifyDataSetChanged. Deletions are applied to DiagnoicReportTool as well as to the in-memory
 * list.
 */
package telmeno.ui;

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
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.DiagnoicReportL;
import telmeno.dal.DiagnoicReportTool;
import telmeno.ui.adapter.RecordAdapter;
import telmeno.ui.diagnoic.DiagnoicReportDetail;
import telmeno.widget.CommonDialog;

import com.garnemex.bd310.R;
import com.telmeno.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored diagnostic reports of the current vehicle, newest first. Each row's isTrue
 * flag is "1" outside edit mode, and "2" (unselected) or "3" (selected) while editing.
 */
public class DiagnoicMoreReportFragment extends Fragment implements View.OnClickListener{


    private ListView listView;
    private RecordAdapter recordAdapter;
    /**
     * Rows behind the adapter; their order matches list positions, so the position given to the
     * click handler indexes straight into this list.
     */
    private ArrayList<BeanMonitorsOTwo> records;
    /**
     * Reports of the current vehicle in query order; rebuilt on each loadRecords call and used
     * only to build the rows.
     */
    private List<DiagnoicReportL> reportList;
    private ImageView returnButton,otherButton;
    private TextView titleText;
    private RelativeLayout noDataLayout,selectBarLayout,deleteOneLayout,deleteAllLayout;
    /**
     * True while the selection bar is shown; decides whether a row click toggles selection or
     * opens the report.
     */
    private boolean editMode;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the root view are not resolved
        // against the container.
        View view=inflater.inflate(R.layout.fragment_coderecoding,null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binds views and creates the empty row list and adapter; rows are filled only later in
        // onActivityCreated, which relies on these fields already being set.
        super.onViewCreated(view, savedInstanceState);
        listView=view.findViewById(R.id.diagnoic_coderecord_lv);
        recordAdapter=new RecordAdapter(getActivity());
        records=new ArrayList<>();

        returnButton=view.findViewById(R.id.diagnoic_coderecord_return);
        returnButton.setOnClickListener(this);
        otherButton=view.findViewById(R.id.diagnoic_coderecord_other);
        otherButton.setOnClickListener(this);

        editMode=false;
        selectBarLayout=view.findViewById(R.id.diagnoic_coderecord_reother);
        deleteOneLayout=view.findViewById(R.id.diagnoic_coderecord_redeleteone);
        deleteAllLayout=view.findViewById(R.id.diagnoic_coderecord_redeleteall);

        titleText=view.findViewById(R.id.tvshowbase);
        titleText.setText(R.string.reportdetails);

        noDataLayout=view.findViewById(R.id.diagnoic_coderecord_renodata);
    }
    /**
     * Keeps only reports whose vehicle number equals the connected vehicle id, then builds rows
     * from them from last to first, so reports A, B, C become rows C, B, A. Each row carries the
     * report time and id with flag "1". The no-data panel is shown when no row results, but this
     * method never hides it.
     */
    private void loadRecords(){
        reportList=new ArrayList<>();
        long carId=VehicleConnectManager.getInstance().getVehicleId();
        List<DiagnoicReportL> reportLS=DiagnoicReportTool.getOutInstance().querryAll();
        for (DiagnoicReportL diagnoicReportL:reportLS){
            if (diagnoicReportL.getVehicleNum()==carId){
                reportList.add( diagnoicReportL);
            }
        }
        if (reportList!=null && reportList.size()!=0){
            for(int i=reportList.size() - 1;i>=0;i--){
                BeanMonitorsOTwo beanCodeRecoding=new BeanMonitorsOTwo();
                beanCodeRecoding.setMin(reportList.get(i).getTime()).setIsTrue("1").setId(reportList.get(i).getId());
                records.add(beanCodeRecoding);
            }
        }
        if (records.size()==0){
            noDataLayout.setVisibility(View.VISIBLE);
        }
        recordAdapter.setData(records);
        listView.setAdapter(recordAdapter);
    }
    private ConfirmCallback deleteCallback = new ConfirmCallback() {
        @Override
        public void onConfirm(int option) {//option 为 0 时确认删除,删除选中项后刷新列表
            if (option == 0) {
                // Walks backward so that removing index i does not shift rows still to be visited;
                // with two selected rows, a forward walk would skip the second. Stored reports are
                // deleted by their time value, not by id.
                for(int i=records.size() - 1;i>=0;i--){
                    if (records.get(i).getIsTrue().equals("3")){
                        DiagnoicReportTool.getOutInstance().deletaByTime(records.get(i).getMin());
                        records.remove(i);
                    }
                }
                // Remaining rows go back to flag "1" and edit mode ends, keeping the flags, the
                // bar and editMode in step.
                for (int i=0;i<records.size();i++)records.get(i).setIsTrue("1");
                recordAdapter.notifyDataSetChanged();
                selectBarLayout.setVisibility(View.GONE);
                editMode=false;
                if (records.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }else{
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        }
    };
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadRecords();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a click flips a row between "2" and "3"; any flag other than "2" is
                // treated as selected and becomes "2".
                if (editMode){
                    if (records.get(position).getIsTrue().equals("2")){
                        records.get(position).setIsTrue("3");
                        recordAdapter.notifyDataSetChanged();
                    }else{
                        records.get(position).setIsTrue("2");
                        recordAdapter.notifyDataSetChanged();
                    }
                }else{
                    // Outside edit mode the row's report id is passed under the "position" extra;
                    // a row whose id is -1 opens nothing.
                    Intent intent =new Intent(getActivity(),DiagnoicReportDetail.class);
                    Long iiddd=records.get(position).getId();
                    if (iiddd!=-1){
                        intent.putExtra("position", iiddd);
                        VehicleConnectManager.getInstance().startIntent(intent,getActivity());
                    }
                }
            }
        });


        deleteOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts rows flagged "3" and passes the total and selected counts to
                // confirmDelete, which reports the user's choice through deleteCallback.
                int selectNum=0;
                for(int i=records.size() - 1;i>=0;i--){
                    if (records.get(i).getIsTrue().equals("3")) selectNum++;
                }
                VehicleConnectManager.getInstance().confirmDelete(
                        records.size(), selectNum,getActivity(), deleteCallback);
            }
        });


        deleteAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows only a toast is shown; otherwise a confirmation dialog is built
                // from common_toast_dialog.
                if (records.size() == 0) {
                    ToastUtil.show(getActivity(),getActivity().getResources().getString(R.string.commonCueNoDataDelete),0);
                } else {
                    final CommonDialog dialog = new CommonDialog(getActivity());
                    View toastView = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                    TextView tvShow=(TextView)toastView.findViewById(R.id.toast_dialog_tvshow);
                    tvShow.setText(getResources().getString(R.string.areyousureyouwanttodeletealltherecords));

                    Button btnCanel=(Button)toastView.findViewById(R.id.toast_dialog_btncancel);
                    btnCanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button btnOk=(Button)toastView.findViewById(R.id.toast_dialog_btnok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes each stored report by id. An exception ends the loop early
                            // and is dropped, and either way the list is cleared, the bar hidden
                            // and edit mode ended.
                            noDataLayout.setVisibility(View.VISIBLE);
                            try {
                                for(int i=0;i<records.size();i++){
                                    DiagnoicReportTool.getOutInstance().deletaById(records.get(i).getId());
                                }
                            }catch (Exception e){
                            }
                            dialog.dismiss();

                            records.clear();
                            recordAdapter.notifyDataSetChanged();
                            selectBarLayout.setVisibility(View.GONE);
                            editMode=false;
                        }
                    });
                    VehicleConnectManager.getInstance().showFullDialog(dialog, true, toastView,true);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // The other button toggles edit mode, setting every row to "2" on entry and "1" on exit;
        // the return button finishes the host activity.
        switch (view.getId()){
            case R.id.diagnoic_coderecord_other:
                if (!editMode){
                    selectBarLayout.setVisibility(View.VISIBLE);
                    editMode=true;
                    for(int i=0;i<records.size();i++)records.get(i).setIsTrue("2");
                    recordAdapter.notifyDataSetChanged();
                }else{
                    selectBarLayout.setVisibility(View.GONE);
                    editMode=false;
                    for(int i=0;i<records.size();i++)records.get(i).setIsTrue("1");
                    recordAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.diagnoic_coderecord_return:
                getActivity().finish();
                break;
        }
    }
}
