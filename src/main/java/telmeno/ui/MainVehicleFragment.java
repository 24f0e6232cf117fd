/*
 * Shows the active vehicle's details and lets the user switch, delete or edit vehicles from a
 * top-right menu. The active vehicle is a 1-based index stored as vehicleNum in the SaveL record
 * with id 1 and applied to the list returned by VehicleTool.quellAll(). refreshVehicle turns that
 * index into currentVehicle, and updateVehicleViews copies the vehicle's fields into both the edit
 * widgets and the show-mode texts. A broadcast receiver, registered in onActivityCreated and
 * unregistered in onDestroy, either closes the wait dialog shown after a switch or reloads the
 * vehicle. The title return icon needs two taps within two seconds to go home and end the process.
 */
package telmeno.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.adapter.VehicleSelectAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullscreenDialog;
import telmeno.widget.ancelhome.anim.BackgroundCycler;

import com.garnemex.bd310.R;
import com.telmeno.util.LogUtils;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainVehicleFragment extends BaseFragment implements View.OnClickListener {

    private ImageView vehicleReturn, vehicleOther;// 上方view控件
    private EditText vehicleNameEt, vehicleVinEt, vehicleModelEt, vehicleEngineEt, vehicleWeightEt;// 输入框EditText
    private TextView vehicleVinTv, vehicleYearForShow, vehicleMakeForShow, vehicleTypeForShow, vehicleFuelForShow, showNameText,
            showModelText, showWeightText, showEngineText, showVinText, vehicleWeightUnit;// 车辆其它信息TextView
    private RelativeLayout vehicleYearRelative, vehicleMakeRelative, vehicleTypeRelative,
            vehicleFuelRelative;// 需要相对布局控件
    private ImageView vinCodeShowIfkown;// 扫描图片
    private Button vehicleOkBtn;// Ok按钮

    /**
     * Filled by loadMakeList with one SelectItem per make, in display order.
     */
    private ArrayList<SelectItem> makeItems;
    /**
     * Animates the car image inside the wait dialog; showWaitDialog creates a new one each time.
     */
    private BackgroundCycler cycler;
    /**
     * Non-null only while a wait dialog from showWaitDialog is up. The receiver's type 26 case
     * dismisses it and sets it back to null, so a repeated broadcast does nothing.
     */
    private FullscreenDialog mWaitDialog;

    private BroadcastReceiver mBroadcastReceiver;

    private boolean isUnknowVinCode = false;// 判定是否为unknowvin码

    /**
     * Name of the vehicle last loaded by updateVehicleViews.
     */
    private String vehicleOldName = "";

    /**
     * 0-based list position in the select-vehicle dialog. It is seeded with the active vehicle's
     * row, changed by row taps and read when OK is pressed.
     */
    private int typeDialogDefaultSelect = 0;

    private VehicleConnectManager vehicleConnectManager;

    private int lastTime = -1;

    /**
     * Time in ms of the last return-icon tap that showed the exit toast. Starting at 0 means the
     * first tap always shows the toast.
     */
    private long cliTime = 0;

    /**
     * Vehicle shown in the views. updateVehicleViews reads it without a null check, so it must be
     * set before that call.
     */
    private VehicleL currentVehicle;
    /**
     * updateVehicleViews compares this with 1 to choose prompt text or blank text for empty
     * fields, and to decide whether the VIN field is made visible.
     */
    private int inputMode = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The watch-mode layout holds both the edit widgets and the show-mode texts. attachToRoot
        // is false because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.main_vehicle_fragment_watchmode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding happens here, before onActivityCreated fills the views through refreshVehicle;
        // any view missing from the layout would fail at the setOnClickListener calls.
        vehicleReturn = (ImageView) view.findViewById(R.id.vehicle_titlereturn);
        vehicleReturn.setOnClickListener(this);
        vehicleOther = (ImageView) view.findViewById(R.id.vehicle_titleother);
        vehicleOther.setOnClickListener(this);

        vehicleNameEt = (EditText) view.findViewById(R.id.vehicle_name_et);
        vehicleVinEt = (EditText) view.findViewById(R.id.vehicle_vin_et);
        vehicleVinTv = (TextView) view.findViewById(R.id.vehicle_vin_tv);
        vinCodeShowIfkown = (ImageView) view.findViewById(R.id.vehicle_vin_ivscan);
        vinCodeShowIfkown.setOnClickListener(this);
        vehicleYearRelative = (RelativeLayout) view.findViewById(R.id.vehicle_year_reselect);
        vehicleYearRelative.setOnClickListener(this);
        vehicleYearForShow = (TextView) view.findViewById(R.id.vehicle_year_tvshow);
        vehicleMakeRelative = (RelativeLayout) view.findViewById(R.id.vehicle_make_reselect);
        vehicleMakeRelative.setOnClickListener(this);
        vehicleMakeForShow = (TextView) view.findViewById(R.id.vehicle_make_tv);
        vehicleModelEt = (EditText) view.findViewById(R.id.vehicle_model_et);
        vehicleTypeRelative = (RelativeLayout) view.findViewById(R.id.vehicle_type_reselect);
        vehicleTypeRelative.setOnClickListener(this);
        vehicleTypeForShow = (TextView) view.findViewById(R.id.vehicle_type_tvshow);
        vehicleEngineEt = (EditText) view.findViewById(R.id.vehicle_enginecapacity_et);
        vehicleFuelRelative = (RelativeLayout) view.findViewById(R.id.vehicle_fueltype_re);
        vehicleFuelRelative.setOnClickListener(this);
        vehicleFuelForShow = (TextView) view.findViewById(R.id.vehicle_fueltype_tvshow);
        vehicleWeightEt = (EditText) view.findViewById(R.id.vehicle_weight_et);
        vehicleWeightUnit = (TextView) view.findViewById(R.id.vehicle_weight_unit);

        vehicleOkBtn = (Button) view.findViewById(R.id.vehicle_ok_btn);
        vehicleOkBtn.setOnClickListener(this);

        // The list is created before onActivityCreated calls loadMakeList, which adds to it.
        makeItems = new ArrayList<>();

        showNameText = (TextView) view.findViewById(R.id.tv_vehicle_showmode_name);
        showVinText = (TextView) view.findViewById(R.id.tv_vehicle_showmode_vin);
        showModelText = (TextView) view.findViewById(R.id.tv_vehicle_showmode_model);
        showEngineText = (TextView) view.findViewById(R.id.tv_vehicle_showmode_enginecapacity);
        showWeightText = (TextView) view.findViewById(R.id.tv_vehicle_showmode_weight);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetches the shared manager used for connection state, dialogs, unit names and PID
        // sending.
        vehicleConnectManager = VehicleConnectManager.getInstance();

        // Clearing the field first means refreshVehicle falls back to the default vehicle, rather
        // than keeping a stale one, when vehicleNum does not match a list entry.
        currentVehicle = null;
        refreshVehicle();

        // Must follow onViewCreated, which creates makeItems.
        loadMakeList();

        // 注册广播
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra gives -1, which reaches the default case and is ignored.
                int intExtra = intent.getIntExtra("type", -1);

                // 26：关闭等待对话框；2：重新加载车辆信息
                switch (intExtra) {

                    case 26:
                        if (mWaitDialog != null) {
                            mWaitDialog.dismiss();
                            mWaitDialog = null;
                        }
                        break;
                    case 2:
                        LogUtils.logDebug("收到广播222");
                        // Re-reads vehicleNum and the vehicle list, so a change made elsewhere
                        // shows up here.
                        refreshVehicle();
                        break;
                    default:
                        break;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver; the "type" extra then picks the
        // case.
        intentFilter.addAction("bluetooth---service---baseAllautophix");
        // Registered on the activity, so it must be unregistered on that same activity in
        // onDestroy.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens a menu with three options: select a vehicle, delete the active one, and open
            // the vehicle editor.
            case R.id.vehicle_titleother:

                final CommonDialog mDiagnorDialog = new CommonDialog(getActivity());

                View diagnorOtherStyleThree = LayoutInflater.from(getActivity())
                        .inflate(R.layout.vehicle_otherthreeselect_dialog, null);
                TextView diagnorOtherOne = (TextView) diagnorOtherStyleThree.findViewById(R.id.vehicle_other_one);

                TextView diagnorOtherTwo = (TextView) diagnorOtherStyleThree.findViewById(R.id.vehicle_other_two);
                diagnorOtherOne.setText(getResources().getString(R.string.selectvehicle));
                diagnorOtherTwo.setText(getResources().getString(R.string.delectvehicle));

                final TextView diagnorOtherThree = (TextView) diagnorOtherStyleThree
                        .findViewById(R.id.vehicle_other_three);

                diagnorOtherTwo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // The pref is reset to -1 before any check, so it changes even when
                        // deletion is then refused.
                        PrefsUtils.putPref(getActivity(), "unknowVinSelectCarNum",
                                -1);


                        mDiagnorDialog.dismiss();
                        // While getBtConnectState() returns 2, deletion is refused with a toast
                        // and no confirmation dialog opens.
                        if (vehicleConnectManager.getBtConnectState() == 2) {
                            ToastUtil.showToast(getActivity(),
                                    getResources().getString(R.string.vehicleOtherConnectToast), 0);
                        } else {
                            final CommonDialog comDeleteDialog = new CommonDialog(getActivity());

                            View comDeleteView = LayoutInflater.from(getActivity())
                                    .inflate(R.layout.common_toast_dialog, null);

                            Button delteDialogCancle = (Button) comDeleteView.findViewById(R.id.toast_dialog_btncancel);

                            Button delteDialogOk = (Button) comDeleteView.findViewById(R.id.toast_dialog_btnok);

                            TextView showText = (TextView) comDeleteView.findViewById(R.id.toast_dialog_tvshow);

                            showText.setText(getResources().getString(R.string.areyousureyouwantdelete));
                            delteDialogCancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comDeleteDialog.dismiss();
                                }
                            });
                            delteDialogOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletion needs at least two vehicles; with only one, the
                                    // vehicleOtherFinalVehicle toast shows instead.
                                    if (VehicleTool.getOutInstance().quellAll().size() > 1) {
                                        // vehicleNum is 1-based, so the loop deletes the entry at
                                        // vehicleNum - 1. For example, vehicleNum 3 deletes the
                                        // third vehicle, removing its records through
                                        // deleteVehicleRecords before the row itself.
                                        Long chooseVehicleId = SaveTool.getOutInstance().getById(1L).getVehicleNum();
                                        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {

                                            if (i == chooseVehicleId - 1) {
                                                long vehicleId = VehicleTool.getOutInstance().quellAll().get(i).getId();
                                                VehicleConnectManager.getInstance().deleteVehicleRecords(vehicleId);
                                                VehicleTool.getOutInstance()
                                                        .deleteOne(VehicleTool.getOutInstance().quellAll().get(i));

                                            }
                                        }

                                        // After a deletion the first remaining vehicle becomes
                                        // active, and vehicleNum is reset to 1 to point at it.
                                        currentVehicle = VehicleTool.getOutInstance().quellAll().get(0);
                                        SaveL saveIntent = SaveTool.getOutInstance().getById(1L);
                                        saveIntent.setVehicleNum(1l);
                                        SaveTool.getOutInstance().upDateById(saveIntent);

                                        // The views are refreshed from currentVehicle directly
                                        // rather than through refreshVehicle, because SaveL has
                                        // already been updated to match.
                                        updateVehicleViews();

                                        comDeleteDialog.dismiss();

                                    } else {
                                        ToastUtil.showToast(getActivity(),
                                                getResources().getString(R.string.vehicleOtherFinalVehicle), 0);
                                        comDeleteDialog.dismiss();
                                    }

                                }
                            });
                            vehicleConnectManager.showCenterDialog(comDeleteDialog, true,
                                    comDeleteView, true);
                        }

                    }
                });

                diagnorOtherOne.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mDiagnorDialog.dismiss();
                        // The active vehicle cannot be switched while getBtConnectState() returns
                        // 2.
                        if (vehicleConnectManager.getBtConnectState() == 2) {
                            ToastUtil.showToast(getActivity(),
                                    getResources().getString(R.string.cannotchangetheactivevehivlewhileconnected), 0);
                        } else {
                            final FullscreenDialog selectAddVehicleDialog = new FullscreenDialog(getActivity());

                            View allSelectDialog = LayoutInflater.from(getActivity())
                                    .inflate(R.layout.common_selectandaddvehicle_dialog, null);
                            RelativeLayout relativeAdd = (RelativeLayout) allSelectDialog
                                    .findViewById(R.id.common_selectadd_readdvehivle);

                            // The add-vehicle row is hidden, so this dialog only selects among
                            // existing vehicles.
                            relativeAdd.setVisibility(View.GONE);


                            ListView selectListView = (ListView) allSelectDialog
                                    .findViewById(R.id.common_selectadd_lvmain);

                            final ArrayList<SelectItem> vehicleSelect = new ArrayList<SelectItem>();

                            final VehicleSelectAdapter vehicleSelectAdapter = new VehicleSelectAdapter(getActivity());

                            List<VehicleL> vehicles = VehicleTool.getOutInstance().quellAll();

                            // Builds one row per vehicle and marks the row at vehicleNum - 1 as
                            // selected, also seeding typeDialogDefaultSelect with it. For example,
                            // vehicleNum 2 preselects row 1.
                            for (int i = 0; i < vehicles.size(); i++) {
                                SelectItem selectItem = new SelectItem();
                                selectItem.setTitle(vehicles.get(i).getName()).setShow(vehicles.get(i).getVin()).setSelect(false);
                                if (i == SaveTool.getOutInstance().getById(1L).getVehicleNum() - 1) {
                                    selectItem.setSelect(true);
                                    typeDialogDefaultSelect = i;
                                }

                                vehicleSelect.add(selectItem);
                            }

                            vehicleSelectAdapter.setItems(vehicleSelect);

                            selectListView.setAdapter(vehicleSelectAdapter);

                            Button selectok = (Button) allSelectDialog.findViewById(R.id.common_selectadd_btnselectok);
                            RelativeLayout nextTimeRe = (RelativeLayout) allSelectDialog
                                    .findViewById(R.id.common_selectadd_reselectnextime);
                            nextTimeRe.setVisibility(View.GONE);

                            selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {

                                    // Only records the choice; nothing is saved until OK is
                                    // pressed.
                                    typeDialogDefaultSelect = position;

                                    vehicleSelectAdapter.setSelectedIndex(position);
                                }
                            });


                            selectok.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {


                                    // Stores position + 1 because vehicleNum is 1-based. For
                                    // example, row 0 saves 1, and refreshVehicle then reloads that
                                    // same vehicle and redraws the views.
                                    currentVehicle = VehicleTool.getOutInstance().quellAll().get(typeDialogDefaultSelect);

                                    SaveL saveL = SaveTool.getOutInstance().getById(1L);
                                    saveL.setVehicleNum((long) (typeDialogDefaultSelect + 1));
                                    SaveTool.getOutInstance().upDateById(saveL);
                                    refreshVehicle();

                                    selectAddVehicleDialog.dismiss();

                                    // The wait dialog stays up until the receiver gets a broadcast
                                    // with type 26. sendPidList is called after it is shown.
                                    showWaitDialog();

                                    vehicleConnectManager.sendPidList();


                                }
                            });

                            RelativeLayout relaLayoutRemain = (RelativeLayout) allSelectDialog
                                    .findViewById(R.id.common_selectadd_remain);
                            // Tapping the surrounding area closes the dialog without saving a
                            // choice.
                            relaLayoutRemain.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    selectAddVehicleDialog.dismiss();

                                }
                            });

                            LinearLayout selectLine = (LinearLayout) allSelectDialog
                                    .findViewById(R.id.common_selectadd_linselect);

                            selectLine.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {

                                }
                            });
                            final LinearLayout addLine = (LinearLayout) allSelectDialog
                                    .findViewById(R.id.common_selectadd_linadd);
                            addLine.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                }
                            });


                            vehicleConnectManager.showFullDialog(selectAddVehicleDialog, true,
                                    allSelectDialog, true);
                        }

                    }
                });

                // The edit option hands off entirely to showVehicleEditor.
                diagnorOtherThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDiagnorDialog.dismiss();
                        vehicleConnectManager.showVehicleEditor(getActivity());
                    }
                });
                vehicleConnectManager.showTopRightDialog(mDiagnorDialog, true,
                        diagnorOtherStyleThree, true, getActivity());
                break;

            case R.id.vehicle_titlereturn:
                // A tap more than 2000 ms after the last recorded tap only shows the toast and
                // records its time. A second tap within 2000 ms exits. For example, taps at 10000
                // and 11500 ms exit, while taps at 10000 and 12500 ms show the toast twice.
                if (System.currentTimeMillis() - cliTime > 2000) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), 0);
                    cliTime = System.currentTimeMillis();
                } else {

                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The home screen is brought forward before killProcess ends the app's own
                    // process.
                    VehicleConnectManager.getInstance().startIntent(homeIntent, getActivity());

                    // 退出所有
                    Process.killProcess(Process.myPid());

                    break;

                }
                break;
        }
    }

    /**
     * Loads the vehicle at vehicleNum - 1. vehicleNum 0 inserts a default "Car1", makes it the
     * active vehicle and resets the name counter pref to 1. An index past the list leaves
     * currentVehicle as it was; if it was null, the same default is inserted and made active.
     */
    private void refreshVehicle() {
        // 初始化需要显示的车辆信息
        Long savePost = SaveTool.getOutInstance().getById(1L).getVehicleNum();

        // A negative vehicleNum skips both branches and falls to the null check below.
        if (savePost == 0) {

            PrefsUtils.putPref(getActivity(), "vehicleNameNumberCount", 1);
            currentVehicle = new VehicleL();
            currentVehicle.setId(null).setName("Car1").setAllowPids(new ArrayList<>()).setAllowFreeze(new ArrayList<>()).setVin("").setYear("").setMaker("").setCarType("").setEngineCapacity("").setFuelType("").setWeight("").setShow(true).setUseInputMode(1);
            VehicleTool.getOutInstance().insert(currentVehicle);
            selectInsertedVehicle();

        } else if (savePost > 0) {

            // Re-queries the list on each pass and keeps only the entry at savePost - 1. For
            // example, savePost 2 with three vehicles takes index 1.
            for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {

                if (i == savePost - 1) {

                    currentVehicle = VehicleTool.getOutInstance().quellAll().get(i);
                }

            }

        }

        // Besides the out-of-range case, this also catches a negative vehicleNum when no vehicle
        // was loaded before.
        if (currentVehicle == null) {
            currentVehicle = new VehicleL();
            PrefsUtils.putPref(getActivity(), "vehicleNameNumberCount", 1);
            currentVehicle.setId(null).setName("Car1").setAllowPids(new ArrayList<>()).setAllowFreeze(new ArrayList<>()).setVin("").setYear("").setMaker("").setCarType("").setEngineCapacity("").setFuelType("").setWeight("").setShow(true).setUseInputMode(1);
            VehicleTool.getOutInstance().insert(currentVehicle);
            selectInsertedVehicle();
        }


        // currentVehicle is non-null on every path that reaches here, which updateVehicleViews
        // requires.
        updateVehicleViews();
    }

    /**
     * Makes the default vehicle just inserted the active one, so the next refresh loads it
     * instead of inserting another "Car1".
     */
    private void selectInsertedVehicle() {
        SaveL saveL = SaveTool.getOutInstance().getById(1L);
        // Uses the list size as the 1-based position, which points at the new row when quellAll()
        // returns it last. For example, one existing vehicle plus the default gives 2.
        saveL.setVehicleNum((long) VehicleTool.getOutInstance().quellAll().size());
        SaveTool.getOutInstance().upDateById(saveL);
    }

    /**
     * For each chooser field (year, maker, type, fuel), a null or empty value shows the prompt
     * string when inputMode is 1 and a blank otherwise.
     */
    private void updateVehicleViews() {

        // 名称

        if (currentVehicle.getName() != null) {
            vehicleNameEt.setText(currentVehicle.getName());
            vehicleOldName = currentVehicle.getName();

            showNameText.setText(currentVehicle.getName() + "");
        }

        // useInputMode 0 locks the VIN field, but an empty or "unknow" VIN re-enables it in the
        // branch below.
        if (currentVehicle.getUseInputMode() == 0) {
            vehicleVinEt.setEnabled(false);

        } else {
            vehicleVinEt.setEnabled(true);
        }
        // VIN码
        if (currentVehicle.getVin() == null) {
            vehicleVinTv.setVisibility(View.GONE);
            if (inputMode == 1) {
                vehicleVinEt.setVisibility(View.VISIBLE);
            }
            isUnknowVinCode = true;
            vehicleVinEt.setText("");
            showVinText.setText("");

        } else if (currentVehicle.getVin().equals("unknow")
                || currentVehicle.getVin().equals("")) {
            vehicleVinTv.setVisibility(View.GONE);
            if (inputMode == 1) {
                vehicleVinEt.setVisibility(View.VISIBLE);
            }
            isUnknowVinCode = true;
            vehicleVinEt.setText("");
            vehicleVinEt.setEnabled(true);
            showVinText.setText("");

        } else {
            // A real VIN fills both VIN texts, hides the scan icon and clears isUnknowVinCode.
            vehicleVinTv.setVisibility(View.GONE);
            vehicleVinTv.setText(currentVehicle.getVin());
            vinCodeShowIfkown.setVisibility(View.GONE);
            isUnknowVinCode = false;
            vehicleVinEt.setText(currentVehicle.getVin());
            showVinText.setText(currentVehicle.getVin());
        }

        // 年款
        if (currentVehicle.getYear() == null) {
            if (inputMode == 1) {
                vehicleYearForShow.setText(
                        getResources().getString(R.string.pleaseselecttheyearofvehicle));
            } else {
                vehicleYearForShow.setText("");
            }

        } else if (currentVehicle.getYear().equals("")) {
            if (inputMode == 1) {
                vehicleYearForShow.setText(
                        getResources().getString(R.string.pleaseselecttheyearofvehicle));
            } else {
                vehicleYearForShow.setText("");
            }

        } else {
            vehicleYearForShow.setText(currentVehicle.getYear() + "");

        }

        // 品牌
        if (currentVehicle.getMaker() == null) {
            if (inputMode == 1) {
                vehicleMakeForShow.setText(
                        getResources().getString(R.string.pleaseselectthemanufacturerofvehicle));
            } else {
                vehicleMakeForShow.setText("");
            }
        } else if (currentVehicle.getMaker().equals("")) {
            if (inputMode == 1) {
                vehicleMakeForShow.setText(
                        getResources().getString(R.string.pleaseselectthemanufacturerofvehicle));
            } else {
                vehicleMakeForShow.setText("");
            }
        } else {
            // A set maker displays the name from getMakeName rather than the stored maker string.
            vehicleMakeForShow.setText(vehicleConnectManager.getMakeName(getActivity()));

        }
        // 车型
        vehicleModelEt.setText(currentVehicle.getPattem());

        showModelText.setText(currentVehicle.getPattem());

        if (currentVehicle.getCarType() == null) {
            if (inputMode == 1) {
                vehicleTypeForShow.setText(
                        getResources().getString(R.string.pleaseselectthetypeofvehicle));
            } else {
                vehicleTypeForShow.setText("");
            }
        } else if (currentVehicle.getCarType().equals("")) {
            if (inputMode == 1) {
                vehicleTypeForShow.setText(
                        getResources().getString(R.string.pleaseselectthetypeofvehicle));
            } else {
                vehicleTypeForShow.setText("");
            }
        } else {
            vehicleTypeForShow.setText(currentVehicle.getCarType() + "");
        }
        // 动缸容量
        vehicleEngineEt.setText(currentVehicle.getEngineCapacity());

        showEngineText.setText(currentVehicle.getEngineCapacity());

        if (currentVehicle.getFuelType() == null) {
            if (inputMode == 1) {
                vehicleFuelForShow.setText(
                        getResources().getString(R.string.pleaseselectthefueltypeofvehicle));
            } else {
                vehicleFuelForShow.setText("");
            }
        } else if (currentVehicle.getFuelType().equals("")) {
            if (inputMode == 1) {
                vehicleFuelForShow.setText(
                        getResources().getString(R.string.pleaseselectthefueltypeofvehicle));
            } else {
                vehicleFuelForShow.setText("");
            }

        } else {
            vehicleFuelForShow.setText(currentVehicle.getFuelType() + "");

        }

        // 设置车辆重量（需要进行单位转换）
        if (currentVehicle.getWeight() != null && !currentVehicle.getWeight().equals("")) {
            try {
                float weight = Float.valueOf(currentVehicle.getWeight());
                vehicleWeightEt.setText(UnitConverter.convert(getActivity(), weight,
                        UnitConverter.getUnitFormat(getActivity(), 19) + "") + "");

                showWeightText.setText(UnitConverter.convert(getActivity(), weight,
                        UnitConverter.getUnitFormat(getActivity(), 19) + "") + VehicleConnectManager.getInstance().getUnitName(getActivity()));
            } catch (Exception e) {
            }
        }
        // The unit label is set even when the weight is empty, so the unit stays visible next to a
        // blank field.
        vehicleWeightUnit.setText(VehicleConnectManager.getInstance().getUnitName(getActivity()) + "");
    }

    /**
     * Each make pairs a localized title with a fixed numeric ID stored through setItem. The order
     * of these calls is the order of the list.
     */
    private void loadMakeList() {
        addMakeItem(getResources().getString(R.string.defauth), 51);
        addMakeItem(getResources().getString(R.string.ford), 18);
        addMakeItem(getResources().getString(R.string.gm), 19);
        addMakeItem(getResources().getString(R.string.chrysler), 10);
        addMakeItem(getResources().getString(R.string.mercedesbenz), 5);
        addMakeItem(getResources().getString(R.string.bmw), 6);
        addMakeItem(getResources().getString(R.string.vm), 50);
        addMakeItem(getResources().getString(R.string.porsche), 40);
        addMakeItem(getResources().getString(R.string.jaguar), 23);
        addMakeItem(getResources().getString(R.string.volvo), 49);
        addMakeItem(getResources().getString(R.string.opel), 38);
        addMakeItem(getResources().getString(R.string.saab), 43);
        addMakeItem(getResources().getString(R.string.toyota), 48);
        addMakeItem(getResources().getString(R.string.honda), 20);
        addMakeItem(getResources().getString(R.string.nissan), 37);
        addMakeItem(getResources().getString(R.string.mitsubishi), 36);
        addMakeItem(getResources().getString(R.string.mazda), 33);
        addMakeItem(getResources().getString(R.string.subaru), 46);
        addMakeItem(getResources().getString(R.string.suzuki), 47);
        addMakeItem(getResources().getString(R.string.isuzu), 22);
        addMakeItem(getResources().getString(R.string.hyundai), 21);
        addMakeItem(getResources().getString(R.string.kia), 25);

        addMakeItem(getResources().getString(R.string.landrover), 27);
        addMakeItem(getResources().getString(R.string.lexus), 28);

        addMakeItem(getResources().getString(R.string.rollsroyce), 42);
        addMakeItem(getResources().getString(R.string.citroen), 11);
        addMakeItem(getResources().getString(R.string.daewoo), 13);
        addMakeItem(getResources().getString(R.string.saihatsu), 14);
        addMakeItem(getResources().getString(R.string.fiat), 17);


    }

    /**
     * Every item starts unselected.
     */
    private void addMakeItem(String title, int itemID) {
        SelectItem selectItem = new SelectItem();
        selectItem.setTitle(title).setSelect(false).setItem(itemID);
        makeItems.add(selectItem);
    }

    private void showWaitDialog() {
        // Replaces any earlier mWaitDialog reference; the receiver's type 26 case dismisses
        // whichever dialog is current.
        mWaitDialog = new FullscreenDialog(getActivity());
        View waitView = LayoutInflater.from(getActivity())
                .inflate(R.layout.common_freeze_waitdialog, null);
        ImageView cityCarView = (ImageView) waitView
                .findViewById(R.id.common_freezewait_citycar);
        // Cycles the car image through the frames from getFreezeCityIds while the dialog is shown.
        cycler = new BackgroundCycler(cityCarView,
                vehicleConnectManager.getFreezeCityIds(getActivity()), 20, true);

        vehicleConnectManager.showFullDialog(mWaitDialog, false,
                waitView, false);

    }
}
