/*
 * Collects a feedback form (contact, vehicle model, year, hardware model, free text and one of
 * four problem options) and saves each field to preferences as it is typed, so a draft survives
 * leaving the screen. The form is sent as a JSON string that goes through APLibrary.encryptV2 and
 * is appended to a request that MemberHttpClient sends. The activity also binds to
 * BluetoothService, and a recording panel appears only when the binder reports a connected,
 * supported device; the int state field (1, 2, 3) and setRecordState keep that panel in step.
 * Recording is started by a command sent over the binder, and an upload by startUpload. Results
 * come back as ACTION_BLUETOOTH_DATA broadcasts: type 41 changes the recording state, and type 40
 * sends the form with the broadcast's "cna" extra as feedbackFile. onCreate builds the views
 * before the binder or receiver can touch them, and onDestroy releases both.
 */
package com.garnemex.bd310.help;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.library.APLibrary;

import com.garnemex.obd.AppConstants;
import com.garnemex.obd.BaseActivity;
import com.garnemex.obd.R;
import com.garnemex.obd.Vehicle;
import com.garnemex.bd310.dashboards.ChoiceItem;
import com.garnemex.bd310.help.adapter.OptionAdapter;
import com.garnemex.bd310.main.dialog.CenterDialog;
import com.garnemex.bd310.main.dialog.FullScreenDialog;
import com.garnemex.bd310.main.personal.YearAdapter;
import com.garnemex.bd310.main.personal.YearItem;
import com.garnemex.bd310.main.servierbt.BluetoothService;
import com.garnemex.bd310.member.bean.BeanMemberAll;
import com.garnemex.bd310.member.http.MemberHttpClient;
import com.garnemex.bd310.member.http.MemberRequestCallback;
import com.garnemex.bd310.tool.MyListViewLinearLayout;
import com.garnemex.bd310.tool.MyListViewLinearNoDi;
import com.garnemex.bd310.tool.PreferenceUtil;
import com.garnemex.bd310.tool.CarManager;
import com.garnemex.bd310.tool.TimeFormatter;
import com.garnemex.bd310.tool.ToastUtil;
import com.garnemex.bd310.tool.CarListManager;
import com.garnemex.bd310.tool.LogUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One TextWatcher instance is shared by five edit fields, so onTextChanged cannot use its
 * arguments to tell them apart and checks which field has focus instead. One OnClickListener
 * serves every button, and onClick dispatches on the view id.
 */
public class OBDHelpFeedBackActivity extends BaseActivity implements TextWatcher, View.OnClickListener{

    /**
     * Kept in a field so that onDestroy unbinds with the same connection object that onCreate
     * bound.
     */
    private ServiceConnection serviceConnection;
    /**
     * Stays null until onServiceConnected runs, which happens only after onCreate returns. The two
     * submission paths check it for null when they read the serial number and fall back to a fixed
     * value.
     */
    private BluetoothService.BluetoothBinder bluetoothBinder;

    private ImageView finishButton;
    private TextView commitButton,wordCountView;
    /**
     * carYearEdit is cleared after a successful send, but the year that is sent comes from
     * selectedYear and yearText, which the year picker fills.
     */
    private EditText phoneEdit,carModelEdit,carYearEdit,hardwareEdit,contentEdit;
    private RelativeLayout yearLayout;
    /**
     * Starts as an empty string and is sent as vehicleYear. It is filled from the saved draft,
     * from the current vehicle, or from the year picker, and it is kept equal to the text shown in
     * yearText.
     */
    private String selectedYear;
    private TextView yearText;
    /**
     * The single waiting dialog shared by the start-recording, upload and submit paths. Every
     * place that closes it also sets it to null, so a null check tells whether one is showing and
     * each new wait gets a fresh dialog.
     */
    private CenterDialog loadingDialog;
    private Animation waitAnimation;
    private ImageView waitImage;

    private Button startRecordButton, stopRecordButton;
    private LinearLayout recordLayout;
    private TextView recordStatusText;
    /**
     * Decides what the start button does. When false, the button opens the start confirmation.
     * When true, the same button stops recording locally and moves to state 3. It is restored from
     * the "feedbackrecord" preference in initViews.
     */
    private boolean isRecording;
    private ImageView deleteImage;
    private ArrayList<ChoiceItem> options;
    private OptionAdapter optionAdapter;
    /**
     * onClick reads this to decide what the commit button does: 1 sends the form at once, 2 asks
     * for confirmation and then uploads the recording, and 3 uploads without asking.
     * setRecordState only redraws the panel, so every caller has to update this field as well.
     */
    private int state=1;//当前状态 1为未录制 2为现正在录制3为录完了回放界面
    /**
     * The index (0 to 3) of the checked problem option. It is sent as the numeric JSON "type" and
     * saved under "feedbackcontentone".
     */
    private int selectedOption=0;

    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so it is live for the whole
     * life of the activity.
     */
    private BroadcastReceiver feedbackReceiver;

    private MyListViewLinearNoDi optionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById call there depends
        // on it.
        setContentView(R.layout.activity_obdhelp_feed_back);

        // Must run before bindService and registerReceiver. Both callbacks use recordLayout, the
        // buttons and the edit fields that initViews looks up.
        initViews();

        // Decides once per connection whether the recording panel is shown, and which state it
        // opens in.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bluetoothBinder = (BluetoothService.BluetoothBinder) service;
                // A device that is connected but reports itself unsupported is treated like no
                // device: the panel is hidden, so recording cannot be started or deleted from this
                // screen.
                if(bluetoothBinder.isConnected() && bluetoothBinder.isSupported()){
                    recordLayout.setVisibility(View.VISIBLE);
                    // A true "feedbackrecord" value reopens the panel in the recording state.
                    // Within this class the key is only ever written as false, when recording is
                    // stopped from the start button.
                    if((boolean)PreferenceUtil.get(OBDHelpFeedBackActivity.this,"feedbackrecord",false)){
                        // The field is set as well as the view because the commit button reads
                        // state, not the panel text.
                        state=2;
                        setRecordState(2);
                    }
                    else{
                        setRecordState(1);
                    }
                }
                else{
                    recordLayout.setVisibility(View.GONE);
                }
            }

            // Left empty, so bluetoothBinder keeps its last reference after the service drops.
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE starts the service if it is not already running. The connection arrives
        // later, so code that runs before then sees bluetoothBinder as null.
        Intent service = new Intent(this, BluetoothService.class);
        bindService(service, serviceConnection, BIND_AUTO_CREATE);

        feedbackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default of -1 matches no case, so broadcasts on this action without a "type"
                // extra are ignored.
                int id = intent.getIntExtra("type", -1);
                switch (id) {
                    // Sends the same payload as submitFeedback, except that feedbackFile carries
                    // the broadcast's file name. The waiting dialog that uploadRecording opened
                    // stays on screen until one of the request callbacks below dismisses it.
                    case 40:
                        // Joining with an empty string turns a missing "cna" extra into the
                        // four-letter text "null" rather than a null reference, so escapeJson
                        // always receives a string.
                        String feedbackFile=""+intent.getStringExtra("cna");
                        String content = contentEdit.getText().toString().trim();
                        String contact = phoneEdit.getText().toString().trim();
                        String vehicleModel = carModelEdit.getText().toString().trim();
                        String vehicleYear = selectedYear;
                        String hardwareModel = hardwareEdit.getText().toString().trim();
                        // Uses the serial number the binder reports, or the fixed text "123"
                        // before the service has connected.
                        String sn = bluetoothBinder!=null?bluetoothBinder.getSerialNumber():"123";
                        String phoneModel = Build.MODEL;
                        String systemVersion = Build.VERSION.RELEASE;
                        String versionName = getAppVersionName(OBDHelpFeedBackActivity.this);
                        Vehicle currentvehicle = null;
                        // Takes the car id of the record with id 1 and uses it as a 1-based
                        // position in CarListManager's list. For example, a car id of 3 picks
                        // index 2. A value of 0 or less, or one larger than the list size, leaves
                        // currentvehicle null.
                        Long currentcar = CarManager.getInstance().getCarById((long) 1).getCarId();
                        if(currentcar!=0){
                            if(currentcar>0){
                                for(int i=0;i<CarListManager.getInstance().getCarList().size();i++){
                                    if(i==(currentcar-1)){
                                        currentvehicle = (Vehicle) CarListManager.getInstance().getCarList().get(i);
                                    }
                                }
                            }
                        }
                        // When currentvehicle is null, the NullPointerException from getVin is
                        // caught and the default text is sent instead.
                        String vin = "unknow";
                        try{
                            vin = currentvehicle.getVin();
                        }
                        catch (Exception e){

                        }
                        // Content and contact are the only required fields. Every value is
                        // gathered first, but nothing is sent when either field is blank after
                        // trimming.
                        if(content.length()<1 || contact.length()<1){
                            ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.pleasefillinthenecessarycontent),Toast.LENGTH_SHORT);
                            return;
                        }
                        // The JSON is built by joining strings. Only user-typed text (content,
                        // contact, hardware and vehicle model, file name) goes through escapeJson;
                        // the serial, device model, system version, app version, VIN and year are
                        // inserted as they are. "type" is written as a bare number. The whole
                        // string then passes through encryptV2 before it is appended as the params
                        // value.
                        String feedbackurl = "http://m.feedback.example:8080/FeedbackTMS/app.do?v=2&cmd=201&params="
                                + APLibrary.encryptV2("{\"content\":\"" + escapeJson(content) + "\"," +
                                "\"errorCode\":0," +
                                "\"ecuType\":0," +
                                "\"testItem\":10," +
                                "\"contact\":\"" + escapeJson(contact) + "\",\"type\":" + selectedOption + ",\"sn\":\"" + sn + "\"," +
                                "\"hardwareModel\":\"" + escapeJson(hardwareModel) + "\",\"phoneModel\":\"" + phoneModel + "\"," +
                                "\"appType\":0," +
                                "\"systemVersion\":\"" + systemVersion + "\"," +
                                "\"appVersion\":\"" + versionName + "\"," +
                                "\"vin\":\"" + vin + "\"," +
                                "\"vehicleYear\":\"" + vehicleYear + "\"," +
                                "\"vehicleModel\":\"" + escapeJson(vehicleModel) + "\"," +
                                "\"feedbackFile\":\"" + escapeJson(feedbackFile) + "\"}");
                        // The third argument is null, and the response is parsed into
                        // BeanMemberAll. Each callback below is a separate outcome that
                        // MemberHttpClient reports.
                        MemberHttpClient.getInstance().send(OBDHelpFeedBackActivity.this, feedbackurl, null, BeanMemberAll.class,
                                new MemberRequestCallback<BeanMemberAll>() {


                                    @Override
                                    public void onSuccess(BeanMemberAll bean) {
                                        // On success the form, the recording state and all six
                                        // draft preferences are reset, so reopening the screen
                                        // starts blank with the first option checked.
                                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.feedbacksuccess),Toast.LENGTH_SHORT);
                                        phoneEdit.setText("");
                                        carModelEdit.setText("");
                                        carYearEdit.setText("");
                                        hardwareEdit.setText("");
                                        contentEdit.setText("");

                                        // Goes back to state 1, so the next commit sends the form
                                        // without asking about a recording.
                                        state=1;
                                        setRecordState(1);
                                        deleteImage.setVisibility(View.GONE);

                                        // The six keys hold, in order, the option index, contact,
                                        // vehicle model, year, hardware model and content. The
                                        // index is reset to 0, not to an empty string, because
                                        // initViews reads it back as an int.
                                        PreferenceUtil.put(OBDHelpFeedBackActivity.this, "feedbackcontentone", 0);
                                        PreferenceUtil.put(OBDHelpFeedBackActivity.this, "feedbackcontenttwo", "");
                                        PreferenceUtil.put(OBDHelpFeedBackActivity.this, "feedbackcontentthree", "");
                                        PreferenceUtil.put(OBDHelpFeedBackActivity.this, "feedbackcontentfour", "");
                                        PreferenceUtil.put(OBDHelpFeedBackActivity.this, "feedbackcontentfive", "");
                                        PreferenceUtil.put(OBDHelpFeedBackActivity.this, "feedbackcontentsix", "");

                                        // The catch covers the case where waitImage has never been
                                        // assigned because no waiting dialog was built on this
                                        // screen.
                                        try {
                                            waitImage.clearAnimation();
                                        } catch (Exception e) {
                                        }
                                        // The null check lets any callback run safely whether or
                                        // not a dialog is open. Setting the field to null stops a
                                        // later path from dismissing a dialog that is already
                                        // gone.
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            loadingDialog = null;
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        try {
                                            ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal),Toast.LENGTH_SHORT);
                                        } catch (Exception e) {
                                        }
                                        try {
                                            waitImage.clearAnimation();
                                        } catch (Exception e) {
                                        }
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            loadingDialog = null;
                                        }
                                    }

                                    // This and the callbacks after it follow the same pattern as
                                    // onFailure: show one message string, stop the animation and
                                    // close the waiting dialog.
                                    @Override
                                    public void onNoNetwork() {
                                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.onnonet),Toast.LENGTH_SHORT);
                                        try {
                                            waitImage.clearAnimation();
                                        } catch (Exception e) {
                                        }
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            loadingDialog = null;
                                        }
                                    }

                                    @Override
                                    public void onParamsError() {
                                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.paramserror),Toast.LENGTH_SHORT);
                                        try {
                                            waitImage.clearAnimation();
                                        } catch (Exception e) {
                                        }
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            loadingDialog = null;
                                        }
                                    }

                                    @Override
                                    public void onCheckError() {
                                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.checkerror),Toast.LENGTH_SHORT);
                                        try {
                                            waitImage.clearAnimation();
                                        } catch (Exception e) {
                                        }
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            loadingDialog = null;
                                        }
                                    }

                                    @Override
                                    public void onVerifyCodeError() {
                                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.verfyingcodeerror),Toast.LENGTH_SHORT);
                                        try {
                                            waitImage.clearAnimation();
                                        } catch (Exception e) {
                                        }
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            loadingDialog = null;
                                        }
                                    }

                                    @Override
                                    public void onMemberExists() {
                                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.memberalreadyexists),Toast.LENGTH_SHORT);
                                        try {
                                            waitImage.clearAnimation();
                                        } catch (Exception e) {
                                        }
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            loadingDialog = null;
                                        }
                                    }

                                    @Override
                                    public void onPasswordNameError() {
                                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.passwordnameerror),Toast.LENGTH_SHORT);
                                        try {
                                            waitImage.clearAnimation();
                                        } catch (Exception e) {
                                        }
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            loadingDialog = null;
                                        }
                                    }

                                    @Override
                                    public void onUserNotExists() {
                                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.usernoeexists),Toast.LENGTH_SHORT);
                                        try {
                                            waitImage.clearAnimation();
                                        } catch (Exception e) {
                                        }
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            loadingDialog = null;
                                        }
                                    }

                                    @Override
                                    public void onPasswordError() {
                                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.passworderror),Toast.LENGTH_SHORT);
                                        try {
                                            waitImage.clearAnimation();
                                        } catch (Exception e) {
                                        }
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            loadingDialog = null;
                                        }
                                    }

                                    @Override
                                    public void onAlreadySignedIn() {
                                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.alreadysignin),Toast.LENGTH_SHORT);
                                        try {
                                            waitImage.clearAnimation();
                                        } catch (Exception e) {
                                        }
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            loadingDialog = null;
                                        }
                                    }

                                });
                        break;
                    // The waiting dialog opened after the start command is closed whatever the
                    // result code, so a failed start also gives control back to the user.
                    case 41:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // The default of 1 means a broadcast without "cn" is not taken as success.
                        // Only 0 moves the panel into recording. Any other value just closes the
                        // dialog and leaves the state unchanged.
                        int commandcode = intent.getIntExtra("cn",1);
                        switch (commandcode) {
                            case 0:
                                // With isRecording true, the next press of the start button takes
                                // the stop branch instead of opening the start confirmation again.
                                isRecording = true;
                                setRecordState(2);
                                state=2;
                                break;
                        }
                        break;
                }
            }
        };
        // Only ACTION_BLUETOOTH_DATA is received. Types 40 and 41 inside that action are told
        // apart by the "type" extra, not by separate actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.ACTION_BLUETOOTH_DATA);
        registerReceiver(feedbackReceiver, filter);

    }



    /**
     * Looks up the views, wires the listeners and refills the form from the draft preferences.
     * When no draft exists, it falls back to the saved account and the current vehicle's model and
     * year. It also builds the four-item option list.
     */
    private void initViews() {
        // Cleared before the restore so that, if neither a draft nor a vehicle year exists, an
        // empty year is sent, never null.
        selectedYear = "";

        finishButton = (ImageView) findViewById(R.id.iv_feedback_finish);
        finishButton.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.tvok_feedback_commit);
        commitButton.setOnClickListener(this);
        wordCountView = (TextView) findViewById(R.id.tv_helpfeedback_feedshow);
        // The counter uses the format "length/1000". It is overwritten below once the saved
        // content has been read.
        wordCountView.setText("0/1000");
        phoneEdit = (EditText) findViewById(R.id.et_helpfeedback_phone);
        // All five edit fields share this activity as their watcher. Which preference key gets
        // written depends on focus, not on which field fired.
        phoneEdit.addTextChangedListener(this);
        carModelEdit = (EditText) findViewById(R.id.et_helpfeedback_carmodel);
        carYearEdit = (EditText) findViewById(R.id.et_helpfeedback_caryear);
        hardwareEdit = (EditText) findViewById(R.id.et_helpfeedback_hardtype);
        contentEdit = (EditText) findViewById(R.id.et_helpfeedback_feedcontent);
        contentEdit.addTextChangedListener(this);

        carModelEdit.addTextChangedListener(this);
        carYearEdit.addTextChangedListener(this);
        hardwareEdit.addTextChangedListener(this);
        phoneEdit.requestFocus();

        // A saved draft contact wins. When the draft is empty, the field falls back to the stored
        // "userinfo_account" value.
        String phonetext = (String) PreferenceUtil.get(this,"feedbackcontenttwo","");
        if(phonetext.equals("")){
            String accounttxt = (String)PreferenceUtil.get(this,"userinfo_account","");
            phoneEdit.setText(accounttxt);
        }
        else phoneEdit.setText(phonetext);

        Vehicle beancurrentvehicle = null;
        // This is the same car-id-to-list-position lookup the send paths use, here with explicit
        // null branches for 0 and for negative ids.
        Long currentcar = CarManager.getInstance().getCarById((long) 1).getCarId();
        if(currentcar==0){
            beancurrentvehicle = null;
        } else if(currentcar>0){
            for(int i=0;i<CarListManager.getInstance().getCarList().size();i++){
                if(i==(currentcar-1)){
                    beancurrentvehicle = (Vehicle) CarListManager.getInstance().getCarList().get(i);
                }
            }
        }
        else{
            beancurrentvehicle = null;
        }
        // An empty draft falls back to the vehicle's model. A null vehicle throws inside the try
        // and leaves the empty string. A vehicle whose model is null yields the text "null",
        // because of the string join.
        String carmodel = (String) PreferenceUtil.get(this,"feedbackcontentthree","");
        if(carmodel.equals("")){
            try{
                carmodel = ""+beancurrentvehicle.getModel();
            }
            catch (Exception e){

            }
        }
        carModelEdit.setText(""+carmodel);
        yearText = (TextView)findViewById(R.id.tvfeedbackyear);
        // A draft year takes priority. Otherwise the vehicle's year is used, and it is applied to
        // both yearText and selectedYear only when it is not empty. A null year on a present
        // vehicle becomes "null" and is shown.
        String yeartxt = (String)PreferenceUtil.get(this,"feedbackcontentfour","");
        if(yeartxt.equals("")){
            try{
                yeartxt = ""+beancurrentvehicle.getYear();
                if(!yeartxt.equals("")){
                    yearText.setText(""+yeartxt);
                    selectedYear = yeartxt;
                }
            }
            catch (Exception e){

            }
        }
        else{
            yearText.setText(""+yeartxt);
            selectedYear = yeartxt;
        }

        // The hardware model has no vehicle fallback; it comes only from the draft.
        String hardtext = (String) PreferenceUtil.get(this,"feedbackcontentfive","");
        hardwareEdit.setText(""+hardtext);

        String contenttext = (String) PreferenceUtil.get(this,"feedbackcontentsix","");
        contentEdit.setText(contenttext);


        // Drafts are saved trimmed in onTextChanged, so a saved 12-character text shows "12/1000"
        // here.
        wordCountView.setText(contenttext.trim().length()+"/1000");

        startRecordButton = (Button) findViewById(R.id.btnstartrecord);
        startRecordButton.setOnClickListener(this);
        stopRecordButton = (Button) findViewById(R.id.btnstoprecord);
        stopRecordButton.setOnClickListener(this);

        yearLayout = (RelativeLayout)findViewById(R.id.refeedbackyear);
        yearLayout.setOnClickListener(this);
        optionList = (MyListViewLinearNoDi) findViewById(R.id.lvfeedbackchoose);
        options = new ArrayList<ChoiceItem>();
        // One adapter instance is reused. Later changes mutate the options list and hand it back
        // to the same adapter.
        optionAdapter = new OptionAdapter(OBDHelpFeedBackActivity.this);

        // A saved index from 0 to 3 checks exactly one of the four items. Any other value checks
        // none, yet it is still sent as "type".
        int chooseitemnumber = (int)PreferenceUtil.get(OBDHelpFeedBackActivity.this,"feedbackcontentone",0);
        selectedOption = chooseitemnumber;

        // The four items are added in a fixed order, so a list position is the same number sent as
        // "type" and saved in "feedbackcontentone".
        ChoiceItem beanone = new ChoiceItem();
        if(chooseitemnumber==0){
            beanone.setTitle(getResources().getString(R.string.connectionfailedphoneone)).setChecked(true);
        }
        else beanone.setTitle(getResources().getString(R.string.connectionfailedphoneone)).setChecked(false);
        options.add(beanone);

        ChoiceItem beantwo = new ChoiceItem();
        if(chooseitemnumber==1){
            beantwo.setTitle(getResources().getString(R.string.connectionfailedphonetwo)).setChecked(true);
        }
        else beantwo.setTitle(getResources().getString(R.string.connectionfailedphonetwo)).setChecked(false);
        options.add(beantwo);

        ChoiceItem beanthree = new ChoiceItem();
        if(chooseitemnumber==2){
            beanthree.setTitle(getResources().getString(R.string.connectionfailedphonethree)).setChecked(true);
        }
        else beanthree.setTitle(getResources().getString(R.string.connectionfailedphonethree)).setChecked(false);
        options.add(beanthree);

        ChoiceItem beanfour = new ChoiceItem();
        if(chooseitemnumber==3){
            beanfour.setTitle(getResources().getString(R.string.connectionfailedphonefour)).setChecked(true);
        }
        else beanfour.setTitle(getResources().getString(R.string.connectionfailedphonefour)).setChecked(false);
        options.add(beanfour);
        optionAdapter.setData(options);
        optionList.setAdapter(optionAdapter);
        // A click saves the position, updates selectedOption and moves the check mark, so exactly
        // one item stays checked.
        optionList.setOnItemClickListener(new MyListViewLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object bean) {
                PreferenceUtil.put(OBDHelpFeedBackActivity.this,"feedbackcontentone",position);
                selectedOption = position;

                for(int i=0;i<options.size();i++){
                    if(i==position){
                        options.get(i).setChecked(true);
                    }
                    else{
                        options.get(i).setChecked(false);
                    }
                }
                // Handing the list back and setting the adapter again makes the list redraw with
                // the new check states.
                optionAdapter.setData(options);
                optionList.setAdapter(optionAdapter);
            }
        });
        // The saved recording flag is read here. The panel itself is only shown or hidden later,
        // when the service connection callback runs.
        isRecording = (boolean)PreferenceUtil.get(OBDHelpFeedBackActivity.this,"feedbackrecord",false);
        recordLayout = (LinearLayout)findViewById(R.id.linfeedbackrecord);
        recordStatusText = (TextView)findViewById(R.id.tvfeedbackshow);
        deleteImage = (ImageView)findViewById(R.id.ivfeedbackdel);
        deleteImage.setOnClickListener(this);
    }

    /**
     * Dispatches on view id: close, commit, year picker, delete recording, and the start/stop
     * button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_feedback_finish:
                finish();
                break;
            case R.id.tvok_feedback_commit:
                // What commit does depends on the recording state; see the state field.
                switch (state){
                    case 1:
                        submitFeedback();
                        break;
                    case 2:
                        // While recording is still running, the user must confirm before the
                        // upload starts. Cancel leaves recording and state untouched.
                        final CenterDialog dialog = new CenterDialog(this);
                        View remove = LayoutInflater.from(this).inflate(R.layout.dialog_display_remove_display_new, null);
                        Button mButtonOK = (Button) remove.findViewById(R.id.btn_display_remove_ok);
                        Button mButtonCancel = (Button) remove.findViewById(R.id.btn_display_remove_cancel);
                        TextView title = (TextView) remove.findViewById(R.id.tv_delete_title);
                        title.setText(getResources().getString(R.string.requireproblemteneight));
                        mButtonOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // uploadRecording runs before this dialog closes. It checks the
                                // required fields and opens its own waiting dialog.
                                uploadRecording();
                                dialog.dismiss();
                            }
                        });
                        mButtonCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // The window gravity is set before the content view and show, so the
                        // dialog first appears centred.
                        setCenterWindow(dialog);
                        dialog.setContentView(remove);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();//显示对话框
                        break;
                    // In the finished state the upload starts at once, with no confirmation.
                    case 3:
                        uploadRecording();
                        break;
                }
                break;
            case R.id.refeedbackyear:
                final FullScreenDialog fullScreenDialog = new FullScreenDialog(this);
                View personalYear = LayoutInflater.from(this).inflate(R.layout.dialog_personal_year, null);
                ListView yearList = (ListView) personalYear.findViewById(R.id.mylv_personal_year);

                YearAdapter yearAdapter = new YearAdapter(OBDHelpFeedBackActivity.this);
                final ArrayList<YearItem> years = new ArrayList<YearItem>();
                // Builds 20 entries, from 2018 down to 1999, newest first. Position 0 is 2018 and
                // position 19 is 1999.
                for (int i = 2018; i > 1998; i--) {
                    YearItem yearItem = new YearItem();
                    yearItem.setYear(i + "").setSelected(false);
                    years.add(yearItem);
                }
                yearAdapter.setData(years);
                yearList.setAdapter(yearAdapter);

                yearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen year goes to selectedYear, the label and the
                        // "feedbackcontentfour" draft. carYearEdit is not changed.
                        selectedYear = years.get(position).getYear() + "";
                        yearText.setText(""+selectedYear);
                        PreferenceUtil.put(OBDHelpFeedBackActivity.this,"feedbackcontentfour",""+selectedYear);
                        fullScreenDialog.dismiss();
                    }
                });
                ImageView otherreturn = (ImageView) personalYear.findViewById(R.id.iv_personal_otherreturn);
                otherreturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fullScreenDialog.dismiss();
                    }
                });
                // Any key event closes the picker. Returning false lets the dialog's own key
                // handling go on as well.
                fullScreenDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        fullScreenDialog.dismiss();
                        return false;
                    }
                });
                fullScreenDialog.setCanceledOnTouchOutside(false);
                fullScreenDialog.setContentView(personalYear);
                fullScreenDialog.show();
                // Called after show(), so the match-parent size is applied to a window that is
                // already showing.
                setFullScreenWindow(fullScreenDialog);
                break;
            case R.id.ivfeedbackdel:
                // Confirmation before a recording is deleted. Cancel leaves the recording and the
                // delete icon as they were.
                final CenterDialog dialogdelete = new CenterDialog(this);
                View removedelete = LayoutInflater.from(this).inflate(R.layout.dialog_display_remove_display_new, null);
                Button mButtonOKdelete = (Button) removedelete.findViewById(R.id.btn_display_remove_ok);
                Button mButtonCanceldelete = (Button) removedelete.findViewById(R.id.btn_display_remove_cancel);
                TextView title = (TextView) removedelete.findViewById(R.id.tv_delete_title);
                title.setText(getResources().getString(R.string.requireproblemtenseven));
                mButtonOKdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteImage.setVisibility(View.GONE);
                        // Asks the service to drop the recording. The panel, isRecording and state
                        // then all go back to the not-recording values together.
                        bluetoothBinder.deleteRecord();
                        setRecordState(1);
                        isRecording = false;
                        state=1;
                        dialogdelete.dismiss();
                    }
                });
                mButtonCanceldelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogdelete.dismiss();
                    }
                });
                setCenterWindow(dialogdelete);
                dialogdelete.setContentView(removedelete);
                dialogdelete.setCanceledOnTouchOutside(true);
                dialogdelete.show();//显示对话框
                break;
            case R.id.btnstartrecord:
                // When not recording, the start confirmation opens. The recording state changes
                // only when the type 41 broadcast reports success, not when OK is pressed.
                if(!isRecording){
                    final CenterDialog dialogstart = new CenterDialog(this);
                    View removestart = LayoutInflater.from(this).inflate(R.layout.dialog_feedbackstart, null);
                    Button mButtonOKstart = (Button) removestart.findViewById(R.id.btn_display_remove_ok);
                    Button mButtonCancelstart = (Button) removestart.findViewById(R.id.btn_display_remove_cancel);
                    mButtonOKstart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The start command is sent only to a connected device. Otherwise the
                            // confirmation just closes: no waiting dialog opens and the state
                            // stays the same.
                            if(bluetoothBinder.isConnected()){
                                bluetoothBinder.sendCommand(0x19);
                            }
                            else{
                                dialogstart.dismiss();
                                return;
                            }
                            dialogstart.dismiss();
                            // A non-cancelable waiting dialog blocks the screen until the type 41
                            // broadcast closes it. Because the field is replaced here, the
                            // receiver always closes the latest one.
                            loadingDialog = new CenterDialog(OBDHelpFeedBackActivity.this);
                            View waitview = LayoutInflater.from(OBDHelpFeedBackActivity.this).inflate(R.layout.dialog_helpfeedback_notv, null);
                            waitImage = (ImageView) waitview.findViewById(R.id.iv_obdmain_wait);

                            waitAnimation = AnimationUtils.loadAnimation(OBDHelpFeedBackActivity.this, R.anim.obdtransmissionwaitview);

                            waitImage.startAnimation(waitAnimation);
                            loadingDialog.setCancelable(false);
                            setCenterWindow(loadingDialog);
                            loadingDialog.setContentView(waitview);
                            loadingDialog.setCanceledOnTouchOutside(false);
                            loadingDialog.show();
                        }
                    });
                    mButtonCancelstart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogstart.dismiss();
                        }
                    });
                    setCenterWindow(dialogstart);
                    dialogstart.setContentView(removestart);
                    dialogstart.setCanceledOnTouchOutside(true);
                    dialogstart.show();//显示对话框

                }
                else{
                    // Stopping is handled only on this screen; this branch sends no command to the
                    // binder. The panel moves to state 3, the delete icon appears, and the saved
                    // recording flag is cleared.
                    isRecording = false;
                    deleteImage.setVisibility(View.VISIBLE);
                    state = 3;
                    setRecordState(3);
                    PreferenceUtil.put(OBDHelpFeedBackActivity.this,"feedbackrecord",false);
                }
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus decides which draft key is written. carYearEdit has no branch, so typing in it is
        // never saved.
        if(contentEdit.hasFocus()){
            // The counter counts untrimmed characters, while the draft is saved trimmed. For
            // example, "hi " shows 3/1000 and is saved as "hi".
            wordCountView.setText(contentEdit.getText().toString().length()+"/1000");
            PreferenceUtil.put(OBDHelpFeedBackActivity.this,"feedbackcontentsix",contentEdit.getText().toString().trim());
        }
        else if(phoneEdit.hasFocus()){
            PreferenceUtil.put(OBDHelpFeedBackActivity.this,"feedbackcontenttwo",phoneEdit.getText().toString().trim());
        }
        else if(carModelEdit.hasFocus()){
            PreferenceUtil.put(OBDHelpFeedBackActivity.this,"feedbackcontentthree",carModelEdit.getText().toString().trim());
        }
        else if(hardwareEdit.hasFocus()){
            PreferenceUtil.put(OBDHelpFeedBackActivity.this,"feedbackcontentfive",hardwareEdit.getText().toString().trim());
        }
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * Reads versionName from getPackageInfo2, which returns null when the package lookup throws.
     */
    public String getAppVersionName(Context context) {
        return getPackageInfo2(context).versionName;
    }

    private PackageInfo getPackageInfo2(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // Looks up this app's own package. The exception is only printed, and null is
            // returned.
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }


    /**
     * Centres a dialog. The layout parameters are read and written back without change; only the
     * gravity is new.
     */
    private void setCenterWindow(CenterDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        // Releases the binding and the receiver that onCreate set up, so no broadcast reaches this
        // activity once it is destroyed.
        super.onDestroy();
        unbindService(serviceConnection);
        unregisterReceiver(feedbackReceiver);
    }

    /**
     * Called from the commit button in states 2 and 3. It checks the required fields, shows the
     * waiting dialog and asks the service to upload. The request that follows is sent from the
     * type 40 branch of the receiver, whose callbacks close this dialog.
     */
    private void uploadRecording() {
        LogUtil.getInstance().log("进来录制文件");
        String content = contentEdit.getText().toString().trim();
        String contact = phoneEdit.getText().toString().trim();
        // A blank content or contact stops the upload before the dialog opens, so the user is
        // never left behind a waiting dialog with nothing sent.
        if(content.length()<1 || contact.length()<1){
            ToastUtil.show(this,getResources().getString(R.string.pleasefillinthenecessarycontent),Toast.LENGTH_SHORT);
            return;
        }
        loadingDialog = new CenterDialog(this);
        View waitview = LayoutInflater.from(OBDHelpFeedBackActivity.this).inflate(R.layout.dialog_helpfeedback_notv, null);
        waitImage = (ImageView) waitview.findViewById(R.id.iv_obdmain_wait);

        waitAnimation = AnimationUtils.loadAnimation(OBDHelpFeedBackActivity.this, R.anim.obdtransmissionwaitview);

        waitImage.startAnimation(waitAnimation);
        loadingDialog.setCancelable(false);
        setCenterWindow(loadingDialog);
        loadingDialog.setContentView(waitview);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        // Called last, so the waiting dialog is already showing before the service can answer.
        bluetoothBinder.startUpload();
    }

    /**
     * Sends the form without a recording: the same fields and checks as the type 40 path, but with
     * an empty feedbackFile.
     */
    private void submitFeedback() {

        String content = contentEdit.getText().toString().trim();
        String contact = phoneEdit.getText().toString().trim();
        String vehicleModel = carModelEdit.getText().toString().trim();
        String vehicleYear = selectedYear;
        String hardwareModel = hardwareEdit.getText().toString().trim();
        String sn = bluetoothBinder!=null?bluetoothBinder.getSerialNumber():"123";
        String phoneModel = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;
        String versionName = getAppVersionName(OBDHelpFeedBackActivity.this);
        Vehicle currentvehicle = null;
        Long currentcar = CarManager.getInstance().getCarById((long) 1).getCarId();
        if(currentcar!=0){
            if(currentcar>0){
                for(int i=0;i<CarListManager.getInstance().getCarList().size();i++){
                    if(i==(currentcar-1)){
                        currentvehicle = (Vehicle) CarListManager.getInstance().getCarList().get(i);
                    }
                }
            }
        }
        String vin = "unknow";
        try{
            vin = currentvehicle.getVin();
        }
        catch (Exception e){

        }
        // The fields are checked before the waiting dialog is built, so a failed check shows only
        // a toast.
        if(content.length()<1 || contact.length()<1){
            ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.pleasefillinthenecessarycontent),Toast.LENGTH_SHORT);
            return;
        }
        loadingDialog = new CenterDialog(this);
        View waitview = LayoutInflater.from(OBDHelpFeedBackActivity.this).inflate(R.layout.dialog_helpfeedback_notv, null);
        waitImage = (ImageView) waitview.findViewById(R.id.iv_obdmain_wait);

        waitAnimation = AnimationUtils.loadAnimation(OBDHelpFeedBackActivity.this, R.anim.obdtransmissionwaitview);

        waitImage.startAnimation(waitAnimation);
        loadingDialog.setCancelable(false);
        setCenterWindow(loadingDialog);
        loadingDialog.setContentView(waitview);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // The JSON has the same layout as in the receiver, except that the feedbackFile value is a
        // fixed empty string.
        String feedbackurl = "http://m.feedback.example:8080/FeedbackTMS/app.do?v=2&cmd=201&params="
                + APLibrary.encryptV2("{\"content\":\"" + escapeJson(content) + "\"," +
                "\"errorCode\":0," +
                "\"ecuType\":0," +
                "\"testItem\":10," +
                "\"contact\":\"" + escapeJson(contact) + "\",\"type\":" + selectedOption + ",\"sn\":\"" + sn + "\"," +
                "\"hardwareModel\":\"" + escapeJson(hardwareModel) + "\",\"phoneModel\":\"" + phoneModel + "\"," +
                "\"appType\":0," +
                "\"systemVersion\":\"" + systemVersion + "\"," +
                "\"appVersion\":\"" + versionName + "\"," +
                "\"vin\":\"" + vin + "\"," +
                "\"vehicleYear\":\"" + vehicleYear + "\"," +
                "\"vehicleModel\":\"" + escapeJson(vehicleModel) + "\"," +
                "\"feedbackFile\":\"\"}");
        MemberHttpClient.getInstance().send(this, feedbackurl, null, BeanMemberAll.class,
                new MemberRequestCallback<BeanMemberAll>() {


                    @Override
                    public void onSuccess(BeanMemberAll bean) {
                        // Same reset as in the receiver: clear the fields, return to state 1, hide
                        // the delete icon, wipe the six drafts and close the waiting dialog.
                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.feedbacksuccess),Toast.LENGTH_SHORT);
                        phoneEdit.setText("");
                        carModelEdit.setText("");
                        carYearEdit.setText("");
                        hardwareEdit.setText("");
                        contentEdit.setText("");

                        state=1;
                        setRecordState(1);
                        deleteImage.setVisibility(View.GONE);

                        PreferenceUtil.put(OBDHelpFeedBackActivity.this, "feedbackcontentone", 0);
                        PreferenceUtil.put(OBDHelpFeedBackActivity.this, "feedbackcontenttwo", "");
                        PreferenceUtil.put(OBDHelpFeedBackActivity.this, "feedbackcontentthree", "");
                        PreferenceUtil.put(OBDHelpFeedBackActivity.this, "feedbackcontentfour", "");
                        PreferenceUtil.put(OBDHelpFeedBackActivity.this, "feedbackcontentfive", "");
                        PreferenceUtil.put(OBDHelpFeedBackActivity.this, "feedbackcontentsix", "");

                        try {
                            waitImage.clearAnimation();
                        } catch (Exception e) {
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }

                    @Override
                    public void onFailure() {
                        // As in the receiver, a failed request keeps the form and drafts so the
                        // user can send again.
                        try {
                            ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal),Toast.LENGTH_SHORT);
                        } catch (Exception e) {
                        }
                        try {
                            waitImage.clearAnimation();
                        } catch (Exception e) {
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.onnonet),Toast.LENGTH_SHORT);
                        try {
                            waitImage.clearAnimation();
                        } catch (Exception e) {
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }

                    @Override
                    public void onParamsError() {
                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.paramserror),Toast.LENGTH_SHORT);
                        try {
                            waitImage.clearAnimation();
                        } catch (Exception e) {
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }

                    @Override
                    public void onCheckError() {
                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.checkerror),Toast.LENGTH_SHORT);
                        try {
                            waitImage.clearAnimation();
                        } catch (Exception e) {
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }

                    @Override
                    public void onVerifyCodeError() {
                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.verfyingcodeerror),Toast.LENGTH_SHORT);
                        try {
                            waitImage.clearAnimation();
                        } catch (Exception e) {
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }

                    @Override
                    public void onMemberExists() {
                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.memberalreadyexists),Toast.LENGTH_SHORT);
                        try {
                            waitImage.clearAnimation();
                        } catch (Exception e) {
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }

                    @Override
                    public void onPasswordNameError() {
                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.passwordnameerror),Toast.LENGTH_SHORT);
                        try {
                            waitImage.clearAnimation();
                        } catch (Exception e) {
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }

                    @Override
                    public void onUserNotExists() {
                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.usernoeexists),Toast.LENGTH_SHORT);
                        try {
                            waitImage.clearAnimation();
                        } catch (Exception e) {
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }

                    @Override
                    public void onPasswordError() {
                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.passworderror),Toast.LENGTH_SHORT);
                        try {
                            waitImage.clearAnimation();
                        } catch (Exception e) {
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }

                    @Override
                    public void onAlreadySignedIn() {
                        ToastUtil.show(OBDHelpFeedBackActivity.this,getResources().getString(R.string.alreadysignin),Toast.LENGTH_SHORT);
                        try {
                            waitImage.clearAnimation();
                        } catch (Exception e) {
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }

                });
    }

    // Escapes text typed by the user so it stays inside its JSON string value
    private static String escapeJson(String value) {
        // JSONObject.quote escapes quotes, backslashes and control characters and wraps the result
        // in double quotes. For example, a"b becomes "a\"b". String.valueOf turns null into the
        // text "null" first.
        String quoted = JSONObject.quote(String.valueOf(value));
        // Removes only the outer quotes that quote added, leaving the escaped body, for example
        // a\"b, ready to insert between the quotes already in the template.
        return quoted.substring(1, quoted.length() - 1);
    }

    /*
     * 设置录制状态
     * state 要设置成的状态
     * 1：未录制
     * 2：正在录制
     * 3：重新录制
     * */
    private void setRecordState(int state){
        // Changes only the status text and the look of the start button. The panel's visibility,
        // the delete icon, the state field and isRecording are left to the callers. A value
        // outside 1 to 3 changes nothing.
        switch (state){
            case 1:
                recordStatusText.setText(getResources().getString(R.string.requireproblemtenone));
                startRecordButton.setText(getResources().getString(R.string.requireproblemtenfour));
                startRecordButton.setTextColor(getResources().getColor(R.color.hudcolorone));
                startRecordButton.setBackground(getResources().getDrawable(R.drawable.backfeedbackon));
                break;
            case 2:
                recordStatusText.setText(getResources().getString(R.string.requireproblemtensix));
                startRecordButton.setText(getResources().getString(R.string.requireproblemtenfive));
                startRecordButton.setTextColor(getResources().getColor(R.color.hudoneancel));
                startRecordButton.setBackground(getResources().getDrawable(R.drawable.backfeedbackoff));
                break;
            case 3:
                // The status line gets the current time, formatted by TimeFormatter when this is
                // called, which for the stop branch is the moment recording stopped.
                recordStatusText.setText(getResources().getString(R.string.requireproblemtenthree)+TimeFormatter.format(System.currentTimeMillis()));
                startRecordButton.setText(getResources().getString(R.string.requireproblemtenfour));
                startRecordButton.setTextColor(getResources().getColor(R.color.hudcolorone));
                startRecordButton.setBackground(getResources().getDrawable(R.drawable.backfeedbackon));
                break;
        }
    }

    /**
     * Stretches the dialog window to match its parent in both width and height.
     */
    private void setFullScreenWindow(FullScreenDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }


}
