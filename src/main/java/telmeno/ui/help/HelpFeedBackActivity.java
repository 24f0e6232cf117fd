/*
 * Runs a feedback form whose text fields, issue type, vehicle year, country and up to five photo
 * paths are written to preferences as they change, so a reopened screen restores the draft. Commit
 * takes one of two upload paths chosen by the recording step. With no recording it zips the day's
 * log file, uploads it, and then sends the form as a JSON string through APLibrary.encryptV2. With
 * a stopping or finished recording it first zips the recording text together with the log. Chosen
 * photos are first given new png paths on a worker thread and uploaded one at a time, and the
 * handler messages 502 or 503 then start the matching path. Recording is started and stopped with
 * commands 402 and 403 through DiagnosticManager, and telmenoListener receives the responses and
 * moves step between 1, 2 and 3.
 */
package telmeno.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import telmeno.logic.DiagnosticManager;
import telmeno.logic.ShareManager;
import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.bll.listener.OnPickListener;
import telmeno.bll.net.HttpClient;
import telmeno.bll.net.ResponseCallback;
import telmeno.dal.BeanMemberAll;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.library.APLibrary;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.SelectItemAdapter;
import telmeno.ui.adapter.FeedbackChooseAdapter;
import telmeno.widget.ListViewNoDividingline;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.util.DateUtils;

import com.garnemex.bd310.R;
import com.telmeno.util.DateUtil;
import com.telmeno.util.LanguageUtils;
import com.telmeno.util.LogUtils;
import com.telmeno.util.NumberParser;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.TaskExecutor;
import com.telmeno.util.ToastUtil;
import com.telmeno.sdk.Telmeno;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class HelpFeedBackActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Recording phase that decides what commit does: 1 with no recording kept, 2 while a recording
     * runs, 3 once a finished recording is kept. onClick switches on it, and telmenoListener,
     * onCreate, the delete confirm and onFeedbackSuccess set it; updateRecordView only redraws and
     * never writes it.
     */
    private int step = 1;

    private ImageView finishImage;

    private EditText contentEdit;

    private EditText phoneEdit;

    private EditText carModelEdit;

    private EditText hardwareEdit;

    private EditText carYearEdit;

    private TextView wordCountText;

    private TextView commitText;

    /**
     * Index of the chosen issue row, 0 to 3, restored from the feedbackcontentone pref. Every
     * submit path sends it as the type field, with index 3 turned into 10, e.g. the fourth row is
     * sent as type 10 and the second row as type 1.
     */
    private int selectedOption = 0;

    private ListViewNoDividingline optionList;

    /**
     * The four issue rows built during setup; after a tap exactly one is flagged selected, and the
     * same list is handed to the adapter again so it redraws.
     */
    private ArrayList<SelectItem> selectItems;

    private FeedbackChooseAdapter optionAdapter;

    private DiagnosticManager fileManager;

    private VehicleConnectManager deviceManager;

    private CommonDialog loadingDialog;

    private ImageView loadingImage;

    private Animation rotateAnimation;


    private RelativeLayout yearLayout;
    private TextView yearText;

    private RelativeLayout countryLayout;
    private TextView countryText;


    /**
     * Display names of every ISO country, sorted on newer systems; a position in this list is what
     * the feedbackcontentseven pref stores and what the country dialog and getCountryName read
     * back, so the order must not change between storing and reading.
     */
    private List<String> countryNames = new ArrayList<String>();

    private List<Locale> countries;

    private Locale locale;

    /**
     * Vehicle year kept as text, from the pref, the stored vehicle or the year dialog; each submit
     * path parses it with Integer.valueOf and sends 0 when it is empty or not a number, so an
     * empty year is sent as vehicleYear 0.
     */
    private String year;

    private HelpChartDialog yearDialog;

    private HelpChartDialog countryDialog;


    /**
     * Server names of uploaded photos joined by a vertical bar with no trailing bar, e.g. three
     * uploads returning a, b and c give a|b|c. It is sent as the photos field, and it is cleared
     * when the selection changes, when a run starts and whenever a photo step fails.
     */
    private String photoParams = "";

    private ShareManager photoPicker;

    private LinearLayout photoLayout;

    private ImageView photoOne;

    private ImageView photoTwo;

    private ImageView photoThree;

    private ImageView photoFour;

    private ImageView photoFive;

    private ImageView deleteOne;

    private ImageView deleteTwo;

    private ImageView deleteThree;

    private ImageView deleteFour;

    private ImageView deleteFive;

    private LinearLayout photoTwoLineLayout;


    /**
     * Local paths of chosen photos in slot order, at most five; refreshPhotoViews mirrors it to
     * the feedbackcontenteight count and slot prefs after every change.
     */
    private List<String> photoPaths = new ArrayList<>();

    /**
     * Photos still to upload in the current run; refreshPhotoViews and compressPhotos set it to
     * the photo count, each upload success lowers it by one, and every failure path puts it back
     * to the count.
     */
    private int uploadCount = 0;

    /**
     * Paths reported by the image callback, in the order the callbacks arrive rather than slot
     * order; compressPhotos replaces it at the start of each run, and it stays paired by index
     * with compressedNames.
     */
    private ArrayList<String> compressedPaths = new ArrayList<String>();

    /**
     * Names of the form compact timestamp plus loop index, so the last character is the photo's
     * slot 0 to 4; uploadPhotos searches for that suffix so the upload order follows slot order
     * even when callbacks arrive out of order.
     */
    private ArrayList<String> compressedNames = new ArrayList<String>();


    private Button recordButton;

    private LinearLayout recordLayout;

    private TextView recordText;

    private ImageView deleteRecordImage;

    //是否正在录制操作记录
    private boolean recordSent;

    //结束录制后是否继续上传反馈
    private boolean pendingUpload = false;

    /**
     * Binds every view, restores the saved draft from preferences, and builds the issue list,
     * country names, photo slots and picker listener. onCreate calls it right after setContentView
     * and before reading the recording state, because updateRecordView there uses recordText and
     * recordButton, which are bound here.
     */
    private void setupWindowFlags() {
        fileManager = DiagnosticManager.getInstance();
        deviceManager = VehicleConnectManager.getInstance();
        year = "";

        finishImage = (ImageView) findViewById(R.id.iv_feedback_finish);
        commitText = (TextView) findViewById(R.id.tvok_feedback_commit);
        finishImage.setOnClickListener(this);
        commitText.setOnClickListener(this);

        wordCountText = (TextView) findViewById(R.id.tv_helpfeedback_feedshow);
        wordCountText.setText("0/1000");

        phoneEdit = (EditText) findViewById(R.id.et_helpfeedback_phone);
        // One TextWatcher serves the four edits, and onTextChanged tells them apart by which one
        // has focus; the car year edit has no branch there, so its text is never saved.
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

        // Each draft value comes back from its own key, feedbackcontentone to feedbackcontenteight
        // plus the slot keys; the keys are written as the user edits and reset by
        // onFeedbackSuccess.
        String cacheContentTwo = (String) PrefsUtils.getPref(HelpFeedBackActivity.this, "feedbackcontenttwo", "");
        if (!cacheContentTwo.equals("")) {
            phoneEdit.setText(cacheContentTwo);
        }

        // The settings record with id 1 holds a 1-based number for the current vehicle, and the
        // loop takes the list entry at that number minus one, e.g. number 2 picks index 1; a
        // number of 0, or one past the end of the list, leaves t null.
        Long vehicleN = SaveTool.getOutInstance().getById((long) 1).getVehicleNum();
        VehicleL t = null;
        if (vehicleN != 0 && vehicleN > 0) {
            for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
                if (i == (vehicleN - 1)) {
                    t = (VehicleL) VehicleTool.getOutInstance().quellAll().get(i);
                }
            }
        }

        // With no cached model the text is built as maker, a space and pattern, with a null
        // pattern made empty, e.g. maker X and a null pattern give "X ". When t is null the call
        // throws, the catch swallows it and the field is set empty.
        String cacheContentThree = (String) PrefsUtils.getPref(HelpFeedBackActivity.this, "feedbackcontentthree", "");
        if (cacheContentThree.equals("")) {
            try {
                String model = t.getPattem();
                if (model == null) {
                    model = "";
                }
                String make = t.getMaker();
                cacheContentThree = make + " " + model;
            } catch (Exception e) {
            }
        }
        carModelEdit.setText("" + cacheContentThree);

        yearText = (TextView) findViewById(R.id.tvfeedbackyear);
        countryText = (TextView) findViewById(R.id.tvfeedbackcountry);

        // A cached year takes priority over the vehicle's year; when neither is available, year
        // stays empty and the year text keeps its layout default.
        String cacheContentFour = (String) PrefsUtils.getPref(HelpFeedBackActivity.this, "feedbackcontentfour", "");
        if (cacheContentFour.equals("")) {
            try {
                String tyear = "" + t.getYear();
                if (!tyear.equals("")) {
                    yearText.setText("" + tyear);
                    year = tyear;
                }
            } catch (Exception e) {

            }
        } else {
            year = cacheContentFour;
            yearText.setText("" + cacheContentFour);
        }

        // Hardware and content drafts are restored as stored; setting them fires onTextChanged,
        // which saves only for the edit that has focus.
        String cacheContentFive = (String) PrefsUtils.getPref(HelpFeedBackActivity.this, "feedbackcontentfive", "");
        hardwareEdit.setText("" + cacheContentFive);

        String cacheContentSix = (String) PrefsUtils.getPref(HelpFeedBackActivity.this, "feedbackcontentsix", "");
        contentEdit.setText(cacheContentSix);
        // The counter starts from the trimmed length of the cached content, which was stored
        // trimmed, e.g. a saved draft of 12 characters shows 12/1000.
        wordCountText.setText(cacheContentSix.trim().length() + "/1000");

        recordButton = (Button) findViewById(R.id.btnstartrecord);
        recordButton.setOnClickListener(this);

        yearLayout = (RelativeLayout) findViewById(R.id.refeedbackyear);
        yearLayout.setOnClickListener(this);

        countryLayout = (RelativeLayout) findViewById(R.id.refeedbackcountry);
        countryLayout.setOnClickListener(this);

        optionList = (ListViewNoDividingline) findViewById(R.id.lvfeedbackchoose);
        selectItems = new ArrayList<>();
        optionAdapter = new FeedbackChooseAdapter(this);

        // The saved option index decides which of the four rows starts selected; with nothing
        // saved the default 0 selects the first row, and a value outside 0 to 3 leaves all rows
        // unselected while selectedOption stays 0.
        int cacheContentOne = (int) PrefsUtils.getPref(HelpFeedBackActivity.this, "feedbackcontentone", 0);

        SelectItem sItem = new SelectItem();
        if (cacheContentOne == 0) {
            selectedOption = 0;
            sItem.setTitle(getResources().getString(R.string.connectionfailedphoneone)).setSelect(true);
        } else {
            sItem.setTitle(getResources().getString(R.string.connectionfailedphoneone)).setSelect(false);
        }
        selectItems.add(sItem);

        SelectItem sItemTwo = new SelectItem();
        if (cacheContentOne == 1) {
            selectedOption = 1;
            sItemTwo.setTitle(getResources().getString(R.string.connectionfailedphonetwo)).setSelect(true);
        } else {
            sItemTwo.setTitle(getResources().getString(R.string.connectionfailedphonetwo)).setSelect(false);
        }
        selectItems.add(sItemTwo);

        SelectItem sItemThree = new SelectItem();
        if (cacheContentOne == 2) {
            selectedOption = 2;
            sItemThree.setTitle(getResources().getString(R.string.connectionfailedphonethree)).setSelect(true);
        } else {
            sItemThree.setTitle(getResources().getString(R.string.connectionfailedphonethree)).setSelect(false);
        }
        selectItems.add(sItemThree);

        SelectItem sItemFour = new SelectItem();
        if (cacheContentOne == 3) {
            selectedOption = 3;
            sItemFour.setTitle(getResources().getString(R.string.connectionfailedphonefour)).setSelect(true);
        } else {
            sItemFour.setTitle(getResources().getString(R.string.connectionfailedphonefour)).setSelect(false);
        }
        selectItems.add(sItemFour);

        optionAdapter.setSelectItems(selectItems);
        optionList.setAdapter(optionAdapter);

        // A tap saves the position at once, so the choice survives leaving the screen, and then
        // marks only that row as selected.
        optionList.setOnItemClickListener(new ListViewNoDividingline.ItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {

                //存储选择
                PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentone", position);
                selectedOption = position;
                for (int i = 0; i < selectItems.size(); i++) {
                    if (i == position) {
                        selectItems.get(i).setSelect(true);
                    } else {
                        selectItems.get(i).setSelect(false);
                    }
                }

                // The adapter is set again on the list so the new selection is drawn.
                optionAdapter.setSelectItems(selectItems);
                optionList.setAdapter(optionAdapter);
            }
        });


        // Restores whether a recording is running, so the record button on a reopened screen sends
        // the stop command 403 rather than 402.
        recordSent = (Boolean) PrefsUtils.getPref(HelpFeedBackActivity.this, "feedbackrecord", false);
        recordLayout = (LinearLayout) findViewById(R.id.linfeedbackrecord);

        recordText = (TextView) findViewById(R.id.tvfeedbackshow);
        deleteRecordImage = (ImageView) findViewById(R.id.ivfeedbackdel);
        deleteRecordImage.setOnClickListener(this);





        countries = getIsoCountries();
        locale = null;

        int language = (int) PrefsUtils.getPref(HelpFeedBackActivity.this, "languageint", -1);

        // 根据设置的语言设置当前语言
        switch (language) {
            case -1:
                locale = Locale.getDefault();
            case 0:
                locale = Locale.getDefault();
            case 1:// 英语
                locale = Locale.ENGLISH;
            case 2:// 中文
                locale = Locale.CHINESE;
            case 3:
                locale = Locale.GERMAN;
            case 4:
                locale = new Locale("es", "ES");
            case 5:
                locale = new Locale("fi", "Fi");
            case 6:
                locale = new Locale("fr", "Fr");
            case 7:
                locale = new Locale("it", "It");
            case 8:
                locale = new Locale("nl", "Nl");
            case 9:
                locale = new Locale("pt", "Pt");
                break;

        }

        locale = Locale.getDefault();

        // Each name uses the locale held at this point, which the line just above sets to the
        // device default; the list is built in ISO order and sorted below.
        for (int i = 0; i < countries.size(); i++) {
            countryNames.add(countries.get(i).getDisplayCountry(locale));
        }

        //对国家名称进行排序
        if (Build.VERSION.SDK_INT >= 24) {


            // List.sort is only available from API 24, which is why the enclosing check exists;
            // language flag 1 sorts with the China collator and any other flag with the English
            // one.
            int languageA = LanguageUtils.getLanguageFlag();
            if (languageA == 1) {
                countryNames.sort(Collator.getInstance(Locale.CHINA));
            } else {
                countryNames.sort(Collator.getInstance(Locale.ENGLISH));
            }

        }


        // The stored country is a position in the sorted list, so the name shown is whatever now
        // sits at that position; -1 means no country was chosen, and the prompt string is shown
        // instead.
        int feedbackcontentseven = (int) PrefsUtils.getPref(this, "feedbackcontentseven", -1);

        if (feedbackcontentseven != -1) {
            countryText.setText(countryNames.get(feedbackcontentseven));
        } else {
            countryText.setText(getResources().getString(R.string.helpFeedbackCountry));
        }





        photoLayout = (LinearLayout) findViewById(R.id.linpic_helpfeedback_feedcontent);
        photoLayout.setOnClickListener(this);

        photoOne = (ImageView) findViewById(R.id.ivone_helpfeedback_feedcontent);
        photoTwo = (ImageView) findViewById(R.id.ivtwo_helpfeedback_feedcontent);
        photoThree = (ImageView) findViewById(R.id.ivthree_helpfeedback_feedcontent);
        photoFour = (ImageView) findViewById(R.id.ivfour_helpfeedback_feedcontent);
        photoFive = (ImageView) findViewById(R.id.ivfive_helpfeedback_feedcontent);

        photoOne.setOnClickListener(this);
        photoTwo.setOnClickListener(this);
        photoThree.setOnClickListener(this);
        photoFour.setOnClickListener(this);
        photoFive.setOnClickListener(this);

        deleteOne = (ImageView) findViewById(R.id.ivone_helpfeedback_deletephoto);
        deleteTwo = (ImageView) findViewById(R.id.ivtwo_helpfeedback_deletephoto);
        deleteThree = (ImageView) findViewById(R.id.ivthree_helpfeedback_deletephoto);
        deleteFour = (ImageView) findViewById(R.id.ivfour_helpfeedback_deletephoto);
        deleteFive = (ImageView) findViewById(R.id.ivfive_helpfeedback_deletephoto);

        deleteOne.setOnClickListener(this);
        deleteTwo.setOnClickListener(this);
        deleteThree.setOnClickListener(this);
        deleteFour.setOnClickListener(this);
        deleteFive.setOnClickListener(this);

        photoTwoLineLayout = (LinearLayout) findViewById(R.id.linpic_helpfeedback_twoline);

        // The count pref decides how many slot keys are read, so a slot key left over after a
        // delete is ignored, e.g. a count of 2 reads only feedbackcontenteightone and
        // feedbackcontenteighttwo.
        int uploadCount_Size = (int) PrefsUtils.getPref(this, "feedbackcontenteight", 0);

        uploadCount = uploadCount_Size;
        photoPaths.clear();

        for (int i = 0; i < uploadCount_Size; i++) {
            switch (i) {
                case 0:
                    String photoOne = (String) PrefsUtils.getPref(this, "feedbackcontenteightone", "");
                    photoPaths.add(photoOne);
                    break;
                case 1:
                    String photoTwo = (String) PrefsUtils.getPref(this, "feedbackcontenteighttwo", "");
                    photoPaths.add(photoTwo);
                    break;
                case 2:
                    String photoThree = (String) PrefsUtils.getPref(this, "feedbackcontenteightthree", "");
                    photoPaths.add(photoThree);
                    break;
                case 3:
                    String photoFour = (String) PrefsUtils.getPref(this, "feedbackcontenteightfour", "");
                    photoPaths.add(photoFour);
                    break;
                case 4:
                    String photoFive = (String) PrefsUtils.getPref(this, "feedbackcontenteightfive", "");
                    photoPaths.add(photoFive);
                    break;


            }
        }

        // Draws the restored photos and writes the count and slot keys back; this also sets
        // uploadCount to the photo count again.
        refreshPhotoViews();

        //加载图片的监听
        pickListener = new OnPickListener() {

            @Override
            public String onPick(int position) {

                // Only position 0 is handled; pickMode, which the slot taps set, then chooses
                // between opening the image selector and sending the start command 402 with the
                // loading dialog.
                switch (position) {

                    case 0:

                        switch (pickMode) {
                            case 1:
                                //相册
                                Intent intent = new Intent(HelpFeedBackActivity.this, MultiImageSelectorActivity.class);
                                // whether show camera
                                intent.putExtra("show_camera", false);

                                // max select image amount
                                switch (photoPaths.size()) {

                                    // The selector may return only as many images as there are
                                    // free slots, five minus those already chosen, e.g. two chosen
                                    // allows three more; the slot taps open the picker only while
                                    // fewer than five are chosen.
                                    case 0:
                                        intent.putExtra("max_select_count", 5);
                                        break;
                                    case 1:
                                        intent.putExtra("max_select_count", 4);
                                        break;
                                    case 2:
                                        intent.putExtra("max_select_count", 3);
                                        break;
                                    case 3:
                                        intent.putExtra("max_select_count", 2);
                                        break;
                                    case 4:
                                        intent.putExtra("max_select_count", 1);
                                        break;
                                }

                                // select mode
                                intent.putExtra("select_count_mode", 1);

                                // The selector starts after a 100 ms sleep on the calling thread,
                                // with request code 50, which onActivityResult checks for; an
                                // interrupt skips the start and only prints the trace.
                                try {
                                    Thread.sleep(100);//请求休眠0.1秒
                                    startActivityForResult(intent, 50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                break;
                            case 2:
                                //开始录制
                                fileManager.runCommand(402);
                                showLoadingDialog();
                                break;
                        }

                        break;
                }


                return null;
            }
        };
        // The ShareManager reports the user's choice through pickListener; its show is called from
        // the photo slot taps in onClick.
        photoPicker = new ShareManager();
        photoPicker.setOnPickListener(pickListener);


    }

    /**
     * Turns every code from Locale.getISOCountries into a Locale with an empty language and that
     * country, so getDisplayCountry yields only the country name, e.g. code DE shown in an English
     * locale gives Germany.
     */
    private static List<Locale> getIsoCountries() {
        List<Locale> myLocales = new ArrayList<Locale>();
        String[] countries = Locale.getISOCountries();
        for (String country : countries) {
            Locale loc = new Locale("", country);
            myLocales.add(loc);
        }

        return myLocales;
    }

    /**
     * Receives responses from the Telmeno instance for the two recording commands, 402 after a
     * start request and 403 after a stop. Both branches first close the loading dialog and then
     * pass the data to DiagnosticManager.handleResponse, and only the text ok counts as success;
     * other flags do nothing. The method always returns null.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int flag, String data) {
            switch (flag) {
                //启动录制
                case 402:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    // A start response is handled only when no recording is marked yet, so a
                    // repeated response does not rewrite the flag or the view. The flag is written
                    // to prefs as well, so onCreate can restore the recording state after the
                    // screen is reopened. Responses while recording carry the recorded data,
                    // which the manager writes to the recording file.
                    if (!recordSent) {
                        // handleResponse decides success: only ok switches to recording, and any
                        // other result leaves step and both flags unchanged, although the loading
                        // dialog is already closed.
                        String resultFlag = fileManager.handleResponse(flag, data);
                        if (resultFlag.equals("ok")) {
                            //成功录制的操作记录文件了就把标志位设置为true，如果成功上传了操作记录文件的时候，设置为false
                            PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackrecord", true);
                            recordSent = true;

                            step = 2;
                            updateRecordView(2);
                        }
                    } else {
                        fileManager.handleResponse(flag, data);
                    }

                    break;
                case 403:
                    //结束并上传
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    // A stop counts only when the result is ok: the running flag is cleared in
                    // memory and in prefs, the delete icon appears, step becomes 3, and the
                    // finished state and its time text are stored for onCreate and
                    // updateRecordView.
                    String resultFlag = fileManager.handleResponse(flag, data);
                    if (resultFlag.equals("ok")) {
                        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackrecord", false);
                        recordSent = false;

                        deleteRecordImage.setVisibility(View.VISIBLE);

                        step = 3;
                        updateRecordView(3);

                        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackrecord", false);

                        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentninestate", true);
                        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentninestring", "" + DateUtils.formatDateTime(System.currentTimeMillis()));

                    }

                    // This block runs whatever the stop result was. It repeats the step-3 branch
                    // of onClick, so a stop started from the commit dialog ends by submitting the
                    // feedback with the recording.
                    if (pendingUpload) {

                        //复位
                        pendingUpload = false;


                        // With photos, the email is checked before any photo goes up, commit is
                        // disabled and the dialog opened; compressPhotos(2) ends in message 503,
                        // which calls uploadFeedbackFiles. Without photos uploadFeedbackFiles
                        // checks the email itself.
                        if (photoPaths != null) {
                            //用户选择了图片了
                            if (photoPaths.size() > 0) {

                                //先进行邮箱的验证
                                if (NumberParser.isEmail(phoneEdit.getText().toString().trim())) {
                                    updateCommitButton(1);
                                    showLoadingDialog();
                                    //先压缩图片，然后上传图片。接着上传反馈的文字
                                    compressPhotos(2);
                                } else {
                                    //提示邮箱不正确
                                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
                                }
                            } else {
                                LogUtils.logDebug("选择图片个数是0个");
                                uploadFeedbackFiles();
                            }
                        } else {
                            LogUtils.logDebug("没点击添加图片");
                            uploadFeedbackFiles();
                        }

                    }

                    break;
            }
            //无需回调
            return null;
        }
    };

    /**
     * After setup, the recording row is shown only when the connection state is 2 and getDummyKey
     * is not empty; otherwise the row keeps its layout visibility and step stays 1. Inside, the
     * running pref and then the finished-state pref choose step 2, step 3 or step 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feed_back);
        setupWindowFlags();

        //判断是否有蓝牙连接，有的话判断是数据可以帮助排查，如果没有设置不显示
        if (deviceManager.getBtConnectState() == 2) {
            if (!deviceManager.getDummyKey().equals("")) {
                recordLayout.setVisibility(View.VISIBLE);
                //判断是否在录制状态
                boolean record = (boolean) PrefsUtils.getPref(HelpFeedBackActivity.this, "feedbackrecord", false);
                if (record) {
                    //录制的状态
                    step = 2;
                    updateRecordView(2);

                } else {
                    //分为2中，一种是有记录，一种是无记录
                    boolean recordFinish = (boolean) PrefsUtils.getPref(HelpFeedBackActivity.this, "feedbackcontentninestate", false);
                    // A kept finished recording puts the screen in step 3, so commit sends it
                    // through uploadFeedbackFiles and the delete icon lets the user drop it.
                    if (recordFinish) {
                        //有记录
                        recordSent = false;
                        deleteRecordImage.setVisibility(View.VISIBLE);

                        step = 3;
                        updateRecordView(3);

                        // Writing the running flag as false keeps the prefs consistent with step 3
                        // for the next visit.
                        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackrecord", false);
                    } else {
                        //无记录
                        updateRecordView(1);
                    }

                }
            }

        }


    }

    /**
     * The listener is set on each resume and removed only in onDestroy, so recording responses
     * still reach this screen while another screen covers it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fileManager.getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fileManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * Routes every click on the screen by view id: commit depends on step, the record button on
     * the connection state and recordSent, and each photo or delete slot acts on its own index.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_feedback_finish:
                finish();
                break;

            case R.id.tvok_feedback_commit:
                // Step 1 sends log-based feedback, step 2 asks to stop the running recording and
                // then submit, and step 3 sends feedback with the kept recording.
                switch (step) {
                    case 1:

                        // With photos, the email is checked before any work, commit is disabled
                        // and the dialog opened; compressPhotos(1) ends in message 502, which
                        // calls uploadLogFeedback. Without photos uploadLogFeedback does its own
                        // email check.
                        if (photoPaths != null) {
                            //用户选择了图片了
                            if (photoPaths.size() > 0) {

                                //先进行邮箱的验证
                                if (NumberParser.isEmail(phoneEdit.getText().toString().trim())) {
                                    updateCommitButton(1);
                                    showLoadingDialog();
                                    //先压缩图片，然后上传图片。接着上传反馈的文字
                                    compressPhotos(1);
                                } else {
                                    //提示邮箱不正确
                                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
                                }

                            } else {
                                LogUtils.logDebug("选择图片个数是0个");

                                uploadLogFeedback();

                            }
                        } else {
                            LogUtils.logDebug("没点击添加图片");
                            uploadLogFeedback();
                        }

                        break;
                    case 2:

                        // Confirmation for stopping during step 2; only confirm sends 403, and
                        // telmenoListener then goes on to submit because pendingUpload is set.
                        // Cancel only closes the dialog, and recording continues.
                        final CommonDialog dialog = new CommonDialog(HelpFeedBackActivity.this);
                        View viewDialog = LayoutInflater.from(HelpFeedBackActivity.this).inflate(R.layout.common_toast_dialog, null);
                        final Button btnCancel = (Button) viewDialog.findViewById(R.id.toast_dialog_btncancel);
                        final Button btnConfirm = (Button) viewDialog.findViewById(R.id.toast_dialog_btnok);
                        TextView oneText = (TextView) viewDialog.findViewById(R.id.toast_dialog_tvshow);
                        oneText.setText(getResources().getString(R.string.requireproblemteneight));

                        btnConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Marks that the stop response handled in telmenoListener must go
                                // on to submit the feedback. Stopping through the record button
                                // leaves this false and only stops.
                                pendingUpload = true;

                                fileManager.runCommand(403);
                                dialog.dismiss();


                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        deviceManager.showCenterDialog(dialog, true, viewDialog, true);


                        break;
                    // The photo branch leads through compressPhotos(2) and message 503 to
                    // uploadFeedbackFiles, while the branch without photos calls it directly;
                    // telmenoListener does the same after a confirmed stop.
                    case 3:

                        if (photoPaths != null) {
                            //用户选择了图片了
                            if (photoPaths.size() > 0) {

                                //先进行邮箱的验证
                                if (NumberParser.isEmail(phoneEdit.getText().toString().trim())) {
                                    updateCommitButton(1);
                                    showLoadingDialog();
                                    //先压缩图片，然后上传图片。接着上传反馈的文字
                                    compressPhotos(2);
                                } else {
                                    //提示邮箱不正确
                                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
                                }

                            } else {
                                LogUtils.logDebug("选择图片个数是0个");

                                uploadFeedbackFiles();

                            }
                        } else {
                            LogUtils.logDebug("没点击添加图片");
                            uploadFeedbackFiles();
                        }


                        break;
                }

                break;
            case R.id.btnstartrecord:

                // Start and stop need connection state 2; any other state shows only the
                // connect-first toast and sends nothing.
                if (deviceManager.getBtConnectState() == 2) {
                    // recordSent picks the command: when nothing is running it sends 402, and when
                    // a recording is running it sends 403 without setting pendingUpload, so that
                    // stop is not followed by a submit.
                    if (!recordSent) {

                        // UnitConverter.shouldConfirmRecord decides whether a confirm dialog comes
                        // first; both branches end by sending 402 and opening the loading dialog,
                        // which the 402 response closes.
                        if (UnitConverter.shouldConfirmRecord(HelpFeedBackActivity.this)) {

                            final CommonDialog dialog = new CommonDialog(this);
                            View viewDialog = LayoutInflater.from(HelpFeedBackActivity.this).inflate(R.layout.dialog_feedbackstart, null);
                            Button okBtn = (Button) viewDialog.findViewById(R.id.btn_display_remove_ok);
                            Button canelBtn = (Button) viewDialog.findViewById(R.id.btn_display_remove_cancel);

                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    //开始录制
                                    fileManager.runCommand(402);
                                    showLoadingDialog();
                                }
                            });

                            canelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            deviceManager.showCenterDialog(dialog, true, viewDialog, true);
                        } else {

                            //开始录制
                            fileManager.runCommand(402);
                            showLoadingDialog();

                        }


                    } else {

                        //结束并上传
                        fileManager.runCommand(403);
                        // The loading dialog opened here is closed by the 403 branch of
                        // telmenoListener.
                        showLoadingDialog();

                    }
                } else {
                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.commonCueConnectVehicleFirst), Toast.LENGTH_SHORT);
                }


                break;
            case R.id.refeedbackyear:
                // The year dialog is rebuilt on each tap; when useDefaultDialog is true, the
                // one-argument dialog replaces the two-argument one made first.
                yearDialog = new HelpChartDialog(HelpFeedBackActivity.this, true);
                if (UnitConverter.useDefaultDialog(this)) {
                    yearDialog = new HelpChartDialog(HelpFeedBackActivity.this);
                }

                View view = LayoutInflater.from(HelpFeedBackActivity.this).inflate(R.layout.common_select_dialog, null);
                TextView title = (TextView) view.findViewById(R.id.select_dialog_title);
                title.setText(getResources().getString(R.string.year));
                ListView lv = (ListView) view.findViewById(R.id.select_dialog_lv);

                final ArrayList<SelectItem> items = new ArrayList<SelectItem>();

                SelectItemAdapter hAdapter = new SelectItemAdapter(HelpFeedBackActivity.this);
                // Years run downward from the current year, newest first, and stop above the lower
                // bound, so the bound itself is not listed; the entry that equals the shown year
                // text is marked selected. When the current year is not above the bound, a fixed
                // range is listed instead.
                if (DateUtil.getCurrentYear() > 1998) {
                    for (int i = DateUtil.getCurrentYear(); i > 1998; i--) {
                        SelectItem value = new SelectItem();
                        if (("" + i).equals(yearText.getText())) {
                            value.setTitle("" + i).setSelect(true);
                        } else {
                            value.setTitle("" + i).setSelect(false);
                        }
                        items.add(value);
                    }
                } else {
                    for (int i = 2018; i > 1998; i--) {
                        SelectItem value = new SelectItem();
                        if (("" + i).equals(yearText.getText())) {
                            value.setTitle("" + i).setSelect(true);
                        } else {
                            value.setTitle("" + i).setSelect(false);
                        }
                        items.add(value);
                    }
                }


                hAdapter.setItems(items);
                lv.setAdapter(hAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // A choice updates the year field used for vehicleYear, the text on screen
                        // and the feedbackcontentfour pref, so the choice outlasts the screen.
                        year = "" + items.get(position).getTitle();
                        yearText.setText("" + year);

                        //存储到本地
                        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentfour", "" + year);

                        yearDialog.dismiss();
                    }
                });
                ImageView finishIv = (ImageView) view.findViewById(R.id.select_dialog_ivfinish);
                finishIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yearDialog.dismiss();
                    }
                });

                deviceManager.showFullDialog(yearDialog, true, view, false);


                break;
            case R.id.refeedbackcountry:
                // The country dialog is rebuilt on each tap with the same dialog choice as the
                // year dialog.
                countryDialog = new HelpChartDialog(HelpFeedBackActivity.this, true);
                if (UnitConverter.useDefaultDialog(this)) {
                    countryDialog = new HelpChartDialog(HelpFeedBackActivity.this);
                }

                View view2 = LayoutInflater.from(HelpFeedBackActivity.this).inflate(R.layout.common_select_dialog, null);
                TextView title2 = (TextView) view2.findViewById(R.id.select_dialog_title);
                title2.setText(getResources().getString(R.string.helpFeedbackCountry));
                ListView lv2 = (ListView) view2.findViewById(R.id.select_dialog_lv);

                final ArrayList<SelectItem> items2 = new ArrayList<SelectItem>();

                SelectItemAdapter hAdapter2 = new SelectItemAdapter(HelpFeedBackActivity.this);
                for (int i = 0; i < countryNames.size(); i++) {

                    SelectItem value = new SelectItem();

                    // The row at the stored position is marked selected; the pref is read again
                    // for each row, and -1 marks none.
                    if (i == (int) PrefsUtils.getPref(this, "feedbackcontentseven", -1)) {
                        value.setTitle(countryNames.get(i)).setSelect(true);
                    } else {
                        value.setTitle(countryNames.get(i)).setSelect(false);
                    }
                    items2.add(value);
                }


                hAdapter2.setItems(items2);
                lv2.setAdapter(hAdapter2);
                lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The position saved here indexes countryNames, which getCountryName reads
                        // when the form is submitted.
                        countryText.setText(items2.get(position).getTitle());

                        //存储到本地
                        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentseven", position);

                        countryDialog.dismiss();
                    }
                });
                ImageView finishIv2 = (ImageView) view2.findViewById(R.id.select_dialog_ivfinish);
                finishIv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countryDialog.dismiss();
                    }
                });

                deviceManager.showFullDialog(countryDialog, true, view2, false);


                break;

            case R.id.ivfeedbackdel:

                // Asks before deleting the kept recording; cancel only closes the dialog and
                // leaves step and files as they were.
                final CommonDialog dialog = new CommonDialog(HelpFeedBackActivity.this);
                View viewDialog = LayoutInflater.from(HelpFeedBackActivity.this).inflate(R.layout.common_toast_dialog, null);
                final Button btnCancel = (Button) viewDialog.findViewById(R.id.toast_dialog_btncancel);
                final Button btnConfirm = (Button) viewDialog.findViewById(R.id.toast_dialog_btnok);
                TextView oneText = (TextView) viewDialog.findViewById(R.id.toast_dialog_tvshow);
                oneText.setText(getResources().getString(R.string.requireproblemtenseven));

                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteRecordImage.setVisibility(View.GONE);

                        // Deletes the recording folder and its finished state, and returns the view
                        // and step to 1. After this the commit button takes the log-based path.
                        fileManager.deleteFile(fileManager.getFilesDir() + "/OBDCheck/btsorecord");

                        updateRecordView(1);
                        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentninestate", false);

                        recordSent = false;
                        step = 1;

                        dialog.dismiss();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                deviceManager.showCenterDialog(dialog, true, viewDialog, true);

                break;

            case R.id.ivone_helpfeedback_feedcontent:

                // Each slot opens the picker only when it is the first empty one, e.g. with one
                // photo chosen only the second slot responds; taps on filled slots do nothing.
                if (photoPaths.size() == 0) {
                    //选择图片
                    pickMode = 1;
                    photoPicker.show(HelpFeedBackActivity.this);
                }

                break;
            case R.id.ivtwo_helpfeedback_feedcontent:

                if (photoPaths.size() == 1) {
                    //选择图片
                    pickMode = 1;
                    photoPicker.show(HelpFeedBackActivity.this);
                }

                break;
            case R.id.ivthree_helpfeedback_feedcontent:

                if (photoPaths.size() == 2) {
                    //选择图片
                    pickMode = 1;
                    photoPicker.show(HelpFeedBackActivity.this);
                }
                break;
            case R.id.ivfour_helpfeedback_feedcontent:

                if (photoPaths.size() == 3) {
                    //选择图片
                    pickMode = 1;
                    photoPicker.show(HelpFeedBackActivity.this);
                }

                break;
            case R.id.ivfive_helpfeedback_feedcontent:

                if (photoPaths.size() == 4) {
                    //选择图片
                    pickMode = 1;
                    photoPicker.show(HelpFeedBackActivity.this);
                }


                break;
            case R.id.ivone_helpfeedback_deletephoto:
                // Removing by index shifts later photos down one slot, and refreshPhotoViews then
                // redraws and rewrites the count and slot prefs, e.g. deleting the first of a, b
                // and c leaves b and c with count 2.
                photoPaths.remove(0);
                refreshPhotoViews();
                break;
            case R.id.ivtwo_helpfeedback_deletephoto:
                photoPaths.remove(1);
                refreshPhotoViews();
                break;
            case R.id.ivthree_helpfeedback_deletephoto:
                photoPaths.remove(2);
                refreshPhotoViews();
                break;
            case R.id.ivfour_helpfeedback_deletephoto:
                photoPaths.remove(3);
                refreshPhotoViews();
                break;
            case R.id.ivfive_helpfeedback_deletephoto:
                photoPaths.remove(4);
                refreshPhotoViews();
                break;
        }
    }

    /**
     * Type 1 greys out and disables the commit text while a submit runs, and type 2 restores its
     * color and enables it; the failure handlers and the loading dialog's close and back actions
     * call type 2, so commit returns after a failure or cancel.
     */
    private void updateCommitButton(int type) {
        switch (type) {
            case 1:
                commitText.setTextColor(getResources().getColor(R.color.newtextcolor));
                commitText.setEnabled(false);
                break;
            case 2:
                commitText.setTextColor(getResources().getColor(R.color.cmPrimary));
                commitText.setEnabled(true);
                break;
        }
    }

    /**
     * Creates a fresh loading dialog with a rotating image and stores it in loadingDialog, which
     * other code checks for null to see whether one is open; each call replaces the field. The
     * close icon and the back key release both dismiss it, null the field and enable commit again.
     */
    private void showLoadingDialog() {
        loadingDialog = new CommonDialog(HelpFeedBackActivity.this);
        View view = LayoutInflater.from(HelpFeedBackActivity.this).inflate(R.layout.dialog_helpfeedback_notv, null);
        loadingImage = (ImageView) view.findViewById(R.id.iv_obdmain_wait);
        rotateAnimation = AnimationUtils.loadAnimation(HelpFeedBackActivity.this, R.anim.anim_rotate);
        loadingImage.startAnimation(rotateAnimation);

        ImageView dis = (ImageView) view.findViewById(R.id.iv_netdialogdis);
        dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                loadingDialog = null;

                updateCommitButton(2);
            }
        });

        loadingDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    loadingDialog.dismiss();
                    loadingDialog = null;

                    updateCommitButton(2);
                }
                // Returning false does not consume the key, so the dialog's own handling of it
                // still runs after the dismiss.
                return false;
            }
        });


        deviceManager.showFullDialog(loadingDialog, false, view, false);


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Saves the changed text under its own pref key, finding the edit by focus because one
     * listener is shared. The counter uses the untrimmed length while the pref stores the trimmed
     * text, e.g. " hi " shows 4/1000 and saves hi.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (contentEdit.hasFocus()) {
            wordCountText.setText(contentEdit.getText().toString().length() + "/1000");
            //存储编辑
            PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentsix", contentEdit.getText().toString().trim());
        } else if (phoneEdit.hasFocus()) {
            PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontenttwo", phoneEdit.getText().toString().trim());
        } else if (carModelEdit.hasFocus()) {
            PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentthree", carModelEdit.getText().toString().trim());
        } else if (hardwareEdit.hasFocus()) {
            PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentfive", hardwareEdit.getText().toString().trim());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns versionName from the package info that getPackageInfo3 looks up for the context's
     * own package; it is sent as appVersion.
     */
    public String getAppVersion(Context context) {
        return getPackageInfo3(context).versionName;
    }

    /**
     * Looks up this package with GET_CONFIGURATIONS; a lookup exception is printed and null is
     * returned.
     */
    private PackageInfo getPackageInfo3(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 1：点击开始录制文字换成开始录制
     * 2：点击结束并上传文字换成结束并上传
     * 3：点击开始录制文字换成上次录制保存的数据存储时间
     */
    private void updateRecordView(int step) {
        // The parameter hides the step field, so this only redraws and callers set the field
        // themselves; steps 1 and 3 share the same button label and on background, and step 2 uses
        // the stop label and off background.
        switch (step) {
            case 1:
                recordText.setText(getResources().getString(R.string.requireproblemtenone));

                recordButton.setText(getResources().getString(R.string.requireproblemtenfour));
                recordButton.setTextColor(getResources().getColor(R.color.cmPrimary));
                // View.setBackground exists only from API 16, so older systems keep the current
                // background.
                if (Build.VERSION.SDK_INT >= 16) {
                    recordButton.setBackground(getResources().getDrawable(R.drawable.backfeedbackon));
                }


                break;
            case 2:

                recordText.setText(getResources().getString(R.string.requireproblemtensix));

                recordButton.setText(getResources().getString(R.string.requireproblemtenfive));
                recordButton.setTextColor(getResources().getColor(R.color.hudoneancel));
                if (Build.VERSION.SDK_INT >= 16) {
                    recordButton.setBackground(getResources().getDrawable(R.drawable.backfeedbackoff));
                }


                break;

            case 3:


                // The time text starts as the current time; when the finished-state pref is set,
                // the saved time text replaces it.
                recordText.setText(getResources().getString(R.string.requireproblemtenthree) + DateUtils.formatDateTime(System.currentTimeMillis()));
                //判断有没有自己本地存储的值

                boolean ninestate = (boolean) PrefsUtils.getPref(this, "feedbackcontentninestate", false);

                if (ninestate) {

                    String string = (String) PrefsUtils.getPref(this, "feedbackcontentninestring", "");

                    recordText.setText(getResources().getString(R.string.requireproblemtenthree) + string);

                }


                recordButton.setText(getResources().getString(R.string.requireproblemtenfour));
                recordButton.setTextColor(getResources().getColor(R.color.cmPrimary));
                if (Build.VERSION.SDK_INT >= 16) {
                    recordButton.setBackground(getResources().getDrawable(R.drawable.backfeedbackon));
                }

                break;


        }
    }


    /**
     * 选择图片的返回结果，请求码为50
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // select image result
        if (requestCode == 50) {
            if (resultCode == RESULT_OK) {

                // Paths from select_result are appended after the existing ones, and photoParams
                // is cleared so no names from an earlier upload are carried over; the slots and
                // prefs are then redrawn.
                List<String> imagePaths = data.getStringArrayListExtra("select_result");
                for (int i = 0; i < imagePaths.size(); i++) {

                    photoPaths.add(imagePaths.get(i));

                }

                try {
                    photoParams = "";
                } catch (Exception e) {
                }


                refreshPhotoViews();

            }
        }
    }


    /**
     * 压缩录制记录并上传，再提交文字反馈内容
     */
    private void uploadFeedbackFiles() {
        // Checks the email, then zips the recording with the log, uploads the zip and, on success,
        // sends the form with the returned file name; steps 2 and 3 use it, and so does message
        // 503 after the photos.
        String mail = phoneEdit.getText().toString().trim();

        // An invalid email stops here with a toast, and neither the dialog nor the upload starts.
        if ((!NumberParser.isEmail(mail))) {
            //邮箱格式不一致
            if ((!NumberParser.isEmail(mail))) {
                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
            }


        } else {


            //加载框未打开时打开
            if (loadingDialog == null) {
                // After photos the dialog is already open and commit disabled, so a new one is
                // made only when this is called directly.
                updateCommitButton(1);
                showLoadingDialog();
            }


            LogUtils.logDebug("开始压缩-------------");
            // A line is appended to a dated text file in tempSave, so that folder holds this file
            // next to the two zips made below.
            fileManager.appendToFile("开始录制反馈", fileManager.getFilesDir() + "/OBDCheck/btsorecord/tempSave/",
                    DateUtils.formatDate(System.currentTimeMillis()) + ".txt");


            try {

                // Three zips run in order: the day's recording text into tempSave as the bt zip,
                // the day's log text into tempSave as the log zip, then the whole tempSave folder
                // into btsorecord as the dated zip that is uploaded. An exception in any of them
                // skips the rest and is only logged, and the upload is still tried.
                DiagnosticManager.zipFile(fileManager.getFilesDir() + "/OBDCheck/btsorecord/" + DateUtils.formatDate(System.currentTimeMillis()) + ".txt",
                        fileManager.getFilesDir() + "/OBDCheck/btsorecord/tempSave/" + DateUtils.formatDate(System.currentTimeMillis()) + "bt.zip"
                );


                DiagnosticManager.zipFile(fileManager.getFilesDir() + "/OBDCheck/logsrecord/" + DateUtils.formatDate(System.currentTimeMillis()) + ".txt",
                        fileManager.getFilesDir() + "/OBDCheck/btsorecord/tempSave/" + DateUtils.formatDate(System.currentTimeMillis()) + "log.zip"
                );

                DiagnosticManager.zipFile(fileManager.getFilesDir() + "/OBDCheck/btsorecord/tempSave", fileManager.getFilesDir() + "/OBDCheck/btsorecord/" + DateUtils.formatDate(System.currentTimeMillis()) + ".zip");

            } catch (Exception e) {
                LogUtils.logDebug("--------------------" + "压缩走到catch:" + e);
            }


            // The device uuid is read here for phoneTag; the form reads it again later for appId.
            String uuidValue = deviceManager.getDeviceUuid(HelpFeedBackActivity.this);


            // This path has to match the last zip target above, since both are built from the
            // formatted date.
            String filePath = fileManager.getFilesDir() + "/OBDCheck/btsorecord/" + DateUtils.formatDate(System.currentTimeMillis()) + ".zip";

            // The upload names the file by date with suffix zip, and nests command 203 and the
            // device uuid as phoneTag under data.
            HashMap<String, Object> params = new HashMap<>();
            params.put("tag", "feedback");
            params.put("fileName", "" + DateUtils.formatDate(System.currentTimeMillis()));
            params.put("fileSuffix", "zip");

            HashMap<String, Object> data = new HashMap<>();
            data.put("cmd", 203);
            data.put("phoneTag", "" + uuidValue);

            params.put("data", data);


            HttpClient.getInstance().upload(this, "http://feedback.example:8080/ocbs/upload.do", params, filePath, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
                @Override
                public void onSuccess(BeanMemberAll bean) {
                    //上传成功
                    try {
                        // After the upload succeeds, the uploaded zip and the tempSave folder are
                        // deleted so the next run starts without them; a delete error is ignored.
                        fileManager.deleteFile(fileManager.getFilesDir() + "/OBDCheck/btsorecord/" + DateUtils.formatDate(System.currentTimeMillis()) + ".zip");
                        fileManager.deleteFile(fileManager.getFilesDir() + "/OBDCheck/btsorecord/tempSave");

                    } catch (Exception e) {

                    }


                    // The server's name for the stored file becomes the feedbackFile field of the
                    // form.
                    String feedbackFileName = bean.getName();

                    String contact = phoneEdit.getText().toString().trim();
                    String vehicle = carModelEdit.getText().toString().trim();
                    String country = hardwareEdit.getText().toString().trim();


                    int year = 0;

                    try {
                        year = Integer.valueOf(HelpFeedBackActivity.this.year);
                    } catch (Exception e){
                        year = 0;
                    }






                    String values2 = deviceManager.getSn();
                    String values3 = Build.MODEL;
                    String values4 = Build.VERSION.RELEASE;
                    String values5 = getAppVersion(HelpFeedBackActivity.this);

                    // Same current-vehicle lookup as during setup, here only for the VIN.
                    Long vehicleNum = SaveTool.getOutInstance().getById((long) 1).getVehicleNum();
                    VehicleL vehicleL = null;
                    if (vehicleNum != 0 && vehicleNum > 0) {
                        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
                            if (i == (vehicleNum - 1)) {
                                vehicleL = (VehicleL) VehicleTool.getOutInstance().quellAll().get(i);
                            }
                        }
                    }

                    // The VIN defaults to unknow; with no vehicle, getVin throws and the default
                    // is kept.
                    String values6 = "unknow";
                    try {
                        values6 = vehicleL.getVin();
                    } catch (Exception e) {
                    }

                    String values8 = deviceManager.getDeviceUuid(HelpFeedBackActivity.this);

                    String countryEn = getCountryName();

                    // language joins the default locale's language and country with an underscore,
                    // e.g. en and US give en_US.
                    Locale locale = Locale.getDefault();

                    String language = locale.getLanguage() + "_" + locale.getCountry();

                    String appname = getResources().getString(R.string.app_name);


                    String contentEn = "";
                    contentEn = contentEdit.getText().toString().trim();


                    // Issue index 3 is sent as type 10, and indexes 0 to 2 are sent unchanged.
                    int typeEN = HelpFeedBackActivity.this.selectedOption;


                    if(typeEN == 3) {
                        typeEN = 10;
                    }

                    int errorCode = 0;

                    // errorCode is 0 when the statementAuthoritySuccess pref is true and 1
                    // otherwise.
                    boolean statementAuthoritySuccess = (boolean) PrefsUtils.getPref(HelpFeedBackActivity.this, "statementAuthoritySuccess", false);
                    if (statementAuthoritySuccess) {

                        errorCode = 0;
                    } else {

                        errorCode = 1;
                    }



                    // The form values here are read after the upload finishes, so an edit made
                    // while it ran is included and the email is checked again; an invalid one
                    // stops with a toast.
                    if(!NumberParser.isEmail(contact)){

                        if ((!NumberParser.isEmail(contact))) {

                            ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
                        }



                    } else {
                        //提交反馈信息
                        String paramsEn = "{\"content\":\"" + escapeJson(contentEn) + "\",\"errorCode\":" + errorCode + ",\"ecuType\":0,\"testItem\":10,\"contact\":\"" + escapeJson(contact) + "\","
                                + "\"type\":" + typeEN + ",\"sn\":\"" + values2 + "\",\"hardwareModel\":\"" + escapeJson(country) + "\",\"phoneModel\":\"" + values3 + "\",\"appType\":0,"
                                + "\"systemVersion\":\"" + values4 + "\",\"appVersion\":\"" + values5 + "\",\"vin\":\"" + values6
                                + "\",\"vehicleYear\":" + year + ",\"vehicleModel\":\"" + escapeJson(vehicle)
                                + "\",\"feedbackFile\":\"" + feedbackFileName + "\",\"owner\":3,\"appId\":\"" + values8 + "\",\"photos\":\"" + photoParams
                                + "\",\"country\":\"" + countryEn + "\",\"language\":\"" + language + "\",\"appName\":\"" + appname + "\"}";


                        // The JSON is built by joining strings, with the four free-text fields
                        // passed through escapeJson first; the string returned by encryptV2 is
                        // appended as the params value of the cmd 201 request.
                        String encryptV2 = telmeno.library.APLibrary.encryptV2(paramsEn);

                        String values = "";
                        values = "http://feedback.example:8080/ocbs/app.do?v=2&cmd=201&params=" + encryptV2;

                        // Success clears the draft through onFeedbackSuccess; each error handler
                        // except onOtherError closes the dialog and enables commit, and the two
                        // network handlers also show a toast.
                        HttpClient.getInstance().request(HelpFeedBackActivity.this, values, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
                            @Override
                            public void onSuccess(BeanMemberAll bean) {
                                //上传成功
                                onFeedbackSuccess();
                            }

                            @Override
                            public void onNetError() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                    updateCommitButton(2);
                                }

                                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);


                            }

                            @Override
                            public void onNoNet() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                    updateCommitButton(2);
                                }

                                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);


                            }

                            @Override
                            public void onParamsError() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                    updateCommitButton(2);
                                }

                            }

                            @Override
                            public void onCheckError() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                    updateCommitButton(2);
                                }

                            }

                            @Override
                            public void onOtherError() {

                            }

                            @Override
                            public void onVerifyCodeError() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                    updateCommitButton(2);
                                }

                            }

                            @Override
                            public void onMemberExists() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                    updateCommitButton(2);
                                }

                            }

                            @Override
                            public void onPasswordNameError() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                    updateCommitButton(2);
                                }

                            }

                            @Override
                            public void onUserNotExists() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                    updateCommitButton(2);
                                }

                            }

                            @Override
                            public void onPasswordError() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                    updateCommitButton(2);
                                }

                            }

                            @Override
                            public void onAlreadySignedIn() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                    updateCommitButton(2);
                                }

                            }
                        });


                    }






                }

                // Upload failures close the dialog and enable commit, and the two network handlers
                // also show a toast; onOtherError does nothing, and the form is not sent.
                @Override
                public void onNetError() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);
                }

                @Override
                public void onNoNet() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                }

                @Override
                public void onParamsError() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onCheckError() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }
                }

                @Override
                public void onOtherError() {

                }

                @Override
                public void onVerifyCodeError() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onMemberExists() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onPasswordNameError() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onUserNotExists() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onPasswordError() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onAlreadySignedIn() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }
            });

        }
    }


    /**
     * 压缩日志文件并上传，再提交文字反馈内容
     */
    private void uploadLogFeedback() {
        // Reads the form and device values, checks the email, zips the day's log file and uploads
        // it; on success it sends the form with the returned file name, and on a network error of
        // the upload it falls back to submitTextFeedback. Commit in step 1 and message 502 use it.
        String content = contentEdit.getText().toString().trim();
        String contact = phoneEdit.getText().toString().trim();
        String vehicle = carModelEdit.getText().toString().trim();
        String hardware = hardwareEdit.getText().toString().trim();


        String values2 = deviceManager.getSn();
        String values3 = Build.MODEL;
        String values4 = Build.VERSION.RELEASE;
        String values5 = getAppVersion(HelpFeedBackActivity.this);
        String values8 = deviceManager.getDeviceUuid(HelpFeedBackActivity.this);

        // All form values are read before the email check and the upload, so the form sent later
        // holds the fields as they were at commit.
        String countryEn = getCountryName();

        Locale locale = Locale.getDefault();

        String language = locale.getLanguage() + "_" + locale.getCountry();

        String appname = getResources().getString(R.string.appName);


        //邮箱格式不一致
        if (!NumberParser.isEmail(contact)) {
            if (!NumberParser.isEmail(contact)) {
                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.manualFeedbackEmailToast), Toast.LENGTH_SHORT);
            }
        } else {

            //加载框未打开时打开
            if (loadingDialog == null) {
                updateCommitButton(1);
                showLoadingDialog();
            }

            // Only logs the photo names that will be sent with the form.
            if (!photoParams.equals("")) {
                LogUtils.logDebug("上传的图片参数:" + photoParams);
            }


            // The day's log text is zipped next to itself under the date name; a failure is
            // ignored, and the upload still runs with the zip path.
            try {
                //写入文件压缩
                String filePath = fileManager.getFilesDir() + "/OBDCheck/logsrecord/" + DateUtils.formatDate(System.currentTimeMillis()) + ".txt";
                DiagnosticManager.zipFile(filePath, fileManager.getFilesDir() + "/OBDCheck/logsrecord/" + DateUtils.formatDate(System.currentTimeMillis()) + ".zip");
            } catch (Exception e) {
            }


            final String path = fileManager.getFilesDir() + "/OBDCheck/logsrecord/" + DateUtils.formatDate(System.currentTimeMillis()) + ".zip";

            HashMap<String, Object> params = new HashMap<>();
            params.put("tag", "feedback");
            // The upload name uses the compact timestamp, while the zip on disk is named by date.
            params.put("fileName", "" + DateUtils.formatCompactTimestamp(System.currentTimeMillis()));
            params.put("fileSuffix", "zip");

            HashMap<String, Object> data = new HashMap<>();
            data.put("cmd", 203);
            data.put("phoneTag", "" + VehicleConnectManager.getInstance().getDeviceUuid(HelpFeedBackActivity.this));

            params.put("data", data);

            HttpClient.getInstance().upload(this, "http://feedback.example:8080/ocbs/upload.do", params, path, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
                @Override
                public void onSuccess(BeanMemberAll bean) {
                    //上传成功
                    LogUtils.logDebug("上传成功");

                    try {
                        // On success the zip is deleted and a line is written through
                        // LogUtils.writeLog; errors here are ignored, and the form is still sent.
                        fileManager.deleteFile(fileManager.getFilesDir() + "/OBDCheck/logsrecord/" + DateUtils.formatDate(System.currentTimeMillis()) + ".zip");
                        LogUtils.writeLog("上次手动反馈成功后添加的" + "\r\n");
                    } catch (Exception e) {

                    }

                    // Issue index 3 becomes type 10 here as in the other submit paths.
                    int type = 0;

                    type = selectedOption;
                    if (type == 3) {
                        type = 10;
                    }

                    Long vehicleNum = SaveTool.getOutInstance().getById((long) 1).getVehicleNum();
                    VehicleL vehicleL = null;
                    if (vehicleNum != 0 && vehicleNum > 0) {
                        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
                            if (i == (vehicleNum - 1)) {
                                vehicleL = (VehicleL) VehicleTool.getOutInstance().quellAll().get(i);
                            }
                        }
                    }

                    String values6 = "unknow";
                    try {
                        values6 = vehicleL.getVin();
                    } catch (Exception e) {
                    }


                    int year = 0;

                    try {
                        year = Integer.valueOf(HelpFeedBackActivity.this.year);
                    } catch (Exception e){
                        year = 0;
                    }


                    int errorCode = 0;
                    boolean statementAuthoritySuccess = (boolean) PrefsUtils.getPref(HelpFeedBackActivity.this, "statementAuthoritySuccess", false);
                    if (statementAuthoritySuccess) {

                        errorCode = 0;
                    } else {

                        errorCode = 1;
                    }

                    // The server's name for the uploaded log becomes feedbackFile.
                    String fileName = bean.getName();

                    //提交反馈信息
                    String paramsEn = "{\"content\":\"" + escapeJson(content) + "\",\"errorCode\":" + errorCode + ",\"ecuType\":0,\"testItem\":10,\"contact\":\"" + escapeJson(contact) + "\","
                            + "\"type\":" + type + ",\"sn\":\"" + values2 + "\",\"hardwareModel\":\"" + escapeJson(hardware) + "\",\"phoneModel\":\"" + values3 + "\",\"appType\":0,"
                            + "\"systemVersion\":\"" + values4 + "\",\"appVersion\":\"" + values5 + "\",\"vin\":\"" + values6
                            + "\",\"vehicleYear\":" + year + ",\"vehicleModel\":\"" + escapeJson(vehicle)
                            + "\",\"feedbackFile\":\"" + fileName + "\",\"owner\":3,\"appId\":\"" + values8 + "\",\"photos\":\"" + photoParams
                            + "\",\"country\":\"" + countryEn + "\",\"language\":\"" + language + "\",\"appName\":\"" + appname + "\"}";

                    // Same JSON layout and request as in uploadFeedbackFiles, filled with the
                    // values read before the upload.
                    String encryptV2 = telmeno.library.APLibrary.encryptV2(paramsEn);

                    String values = "";
                    values = "http://feedback.example:8080/ocbs/app.do?v=2&cmd=201&params=" + encryptV2;

                    // Each handler except onOtherError shows a toast, stops the spinner and closes
                    // the dialog; stopping the animation is wrapped in try because loadingImage is
                    // set only once a loading dialog has been shown.
                    HttpClient.getInstance().request(HelpFeedBackActivity.this, values, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
                        @Override
                        public void onSuccess(BeanMemberAll bean) {
                            //上传成功
                            onFeedbackSuccess();
                        }

                        @Override
                        public void onNetError() {
                            try {
                                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);
                            } catch (Exception e) {
                            }

                            try {
                                loadingImage.clearAnimation();
                            } catch (Exception e) {
                            }

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                updateCommitButton(2);
                            }

                        }

                        @Override
                        public void onNoNet() {
                            ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);


                            try {
                                loadingImage.clearAnimation();
                            } catch (Exception e) {
                            }

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                updateCommitButton(2);
                            }

                        }

                        @Override
                        public void onParamsError() {
                            ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);


                            try {
                                loadingImage.clearAnimation();
                            } catch (Exception e) {
                            }

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                updateCommitButton(2);
                            }

                        }

                        @Override
                        public void onCheckError() {
                            ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);


                            try {
                                loadingImage.clearAnimation();
                            } catch (Exception e) {
                            }

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                updateCommitButton(2);
                            }

                        }

                        @Override
                        public void onOtherError() {

                        }

                        @Override
                        public void onVerifyCodeError() {
                            ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);


                            try {
                                loadingImage.clearAnimation();
                            } catch (Exception e) {
                            }

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                updateCommitButton(2);
                            }

                        }

                        @Override
                        public void onMemberExists() {
                            ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);


                            try {
                                loadingImage.clearAnimation();
                            } catch (Exception e) {
                            }

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                updateCommitButton(2);
                            }

                        }

                        @Override
                        public void onPasswordNameError() {
                            ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);


                            try {
                                loadingImage.clearAnimation();
                            } catch (Exception e) {
                            }

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();

                                loadingDialog = null;

                                updateCommitButton(2);
                            }

                        }

                        @Override
                        public void onUserNotExists() {
                            ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);


                            try {
                                loadingImage.clearAnimation();
                            } catch (Exception e) {
                            }

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                updateCommitButton(2);
                            }

                        }

                        @Override
                        public void onPasswordError() {
                            ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);


                            try {
                                loadingImage.clearAnimation();
                            } catch (Exception e) {
                            }

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                updateCommitButton(2);
                            }

                        }

                        @Override
                        public void onAlreadySignedIn() {
                            ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);


                            try {
                                loadingImage.clearAnimation();
                            } catch (Exception e) {
                            }

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                updateCommitButton(2);
                            }

                        }
                    });

                }

                // Only a network error of the log upload still sends the text feedback without a
                // file, then shows a toast and closes the dialog.
                @Override
                public void onNetError() {
                    //文件上传失败时只提交文字反馈
                    submitTextFeedback();


                    try {
                        ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);
                        loadingImage.clearAnimation();
                    } catch (Exception e) {
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                // The remaining upload failures show a toast, stop the spinner and close the
                // dialog without sending the form; onOtherError does nothing.
                @Override
                public void onNoNet() {
                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);


                    try {
                        loadingImage.clearAnimation();
                    } catch (Exception e) {
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onParamsError() {
                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);


                    try {
                        loadingImage.clearAnimation();
                    } catch (Exception e) {
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onCheckError() {
                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);


                    try {
                        loadingImage.clearAnimation();
                    } catch (Exception e) {
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onOtherError() {

                }

                @Override
                public void onVerifyCodeError() {
                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);


                    try {
                        loadingImage.clearAnimation();
                    } catch (Exception e) {
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onMemberExists() {
                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);


                    try {
                        loadingImage.clearAnimation();
                    } catch (Exception e) {
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onPasswordNameError() {
                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);


                    try {
                        loadingImage.clearAnimation();
                    } catch (Exception e) {
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onUserNotExists() {
                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);


                    try {
                        loadingImage.clearAnimation();
                    } catch (Exception e) {
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onPasswordError() {
                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);


                    try {
                        loadingImage.clearAnimation();
                    } catch (Exception e) {
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }

                @Override
                public void onAlreadySignedIn() {
                    ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);


                    try {
                        loadingImage.clearAnimation();
                    } catch (Exception e) {
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                        updateCommitButton(2);
                    }

                }
            });


        }
    }

    /**
     * Returns the name at the stored country position, or an empty string when the pref is -1; the
     * name is in the display locale used to build countryNames.
     */
    private String getCountryName() {
        String name = "";
        int feedbackcontentseven = (int) PrefsUtils.getPref(this, "feedbackcontentseven", -1);
        if (feedbackcontentseven != -1) {

            return countryNames.get(feedbackcontentseven);
        }

        return name;
    }

    // 转义JSON字符串中的特殊字符
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (char ch : value.toCharArray()) {
            switch (ch) {
                case '"':
                    builder.append("\\\"");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                default:
                    if (ch < 0x20) {
                        builder.append(String.format("\\u%04x", (int) ch));
                    } else {
                        builder.append(ch);
                    }
                    break;
            }
        }
        return builder.toString();
    }


    /**
     * Tells onPick what position 0 does: 1 opens the image selector and 2 sends the start command;
     * the slot taps set 1.
     */
    private int pickMode = 0;

    //选择图片
    private OnPickListener pickListener;


    /**
     * Uploads one photo and, from its success, calls itself until uploadCount reaches 0, so
     * uploads run one at a time; the lookup reads the fields through this. The next photo is the
     * one whose name ends in photo count minus uploadCount, e.g. with three photos and uploadCount
     * 3 it looks for 0, and after one success for 1.
     */
    private void uploadPhotos(ArrayList<String> compressedNames, String phoneN, ArrayList<String> compressedPaths,
                              int uploadCount, String uploadPhotoUrl, int typeFlag) {

        // 按名称末位的序号找到下一张要上传的图片
        int index = this.photoPaths.size() - this.uploadCount;
        // Only the last character is compared, which is enough because the index runs from 0 to 4;
        // when no name matches, the target number itself is used as the list position.
        for (int i = 0; i < this.compressedNames.size(); i++) {

            String nameWei = this.compressedNames.get(i);
            String value = nameWei.substring(nameWei.length() - 1, nameWei.length());

            int size3 = this.photoPaths.size() - this.uploadCount;
            if (value.equals("" + size3)) {
                index = i;
                break;
            }
        }


        // Each photo goes up as a png named by its compressed name, with the same command 203 and
        // phoneTag used for the zips.
        HashMap<String, Object> params = new HashMap<>();
        params.put("tag", "feedback");
        params.put("fileName", this.compressedNames.get(index));
        params.put("fileSuffix", "png");

        HashMap<String, Object> data = new HashMap<>();
        data.put("cmd", 203);
        data.put("phoneTag", "" + phoneN);

        params.put("data", data);

        HttpClient.getInstance().upload(this, uploadPhotoUrl, params, this.compressedPaths.get(index), BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll bean) {
                // Each success lowers the count. The last success adds its name without a bar and
                // posts 502 for typeFlag 1 or 503 otherwise, so the form step runs through the
                // handler. Earlier successes add the name and a bar and start the next upload.
                HelpFeedBackActivity.this.uploadCount--;
                if (HelpFeedBackActivity.this.uploadCount == 0) {
                    photoParams += bean.getName();

                    if (typeFlag == 1) {
                        sendResultMessage(502);
                    } else {
                        sendResultMessage(503);
                    }

                } else {

                    photoParams += bean.getName() + "|";

                    uploadPhotos(compressedNames, phoneN, compressedPaths,
                            uploadCount, uploadPhotoUrl, typeFlag);
                }
            }

            @Override
            public void onNetError() {
                LogUtils.logDebug("图片上传失败");
                // Any failure restores the count, clears the collected names, shows a toast and
                // posts 501 so the dialog closes and commit is enabled again; a new commit must
                // start the whole run over.
                HelpFeedBackActivity.this.uploadCount = photoPaths.size();

                try {
                    photoParams = "";
                } catch (Exception e) {
                }

                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);

                sendUploadFailedMessage();

            }

            @Override
            public void onNoNet() {
                HelpFeedBackActivity.this.uploadCount = photoPaths.size();

                try {
                    photoParams = "";
                } catch (Exception e) {
                }

                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);


                sendUploadFailedMessage();
            }

            @Override
            public void onParamsError() {
                HelpFeedBackActivity.this.uploadCount = photoPaths.size();

                try {
                    photoParams = "";
                } catch (Exception e) {
                }

                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);


                sendUploadFailedMessage();

            }

            @Override
            public void onCheckError() {
                HelpFeedBackActivity.this.uploadCount = photoPaths.size();

                try {
                    photoParams = "";
                } catch (Exception e) {
                }

                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);


                sendUploadFailedMessage();

            }

            @Override
            public void onOtherError() {
                HelpFeedBackActivity.this.uploadCount = photoPaths.size();

                try {
                    photoParams = "";
                } catch (Exception e) {
                }

                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);


                sendUploadFailedMessage();

            }

            @Override
            public void onVerifyCodeError() {
                HelpFeedBackActivity.this.uploadCount = photoPaths.size();

                try {
                    photoParams = "";
                } catch (Exception e) {
                }

                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);


                sendUploadFailedMessage();

            }


            @Override
            public void onMemberExists() {
                HelpFeedBackActivity.this.uploadCount = photoPaths.size();

                try {
                    photoParams = "";
                } catch (Exception e) {
                }

                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);

                sendUploadFailedMessage();

            }

            @Override
            public void onPasswordNameError() {
                HelpFeedBackActivity.this.uploadCount = photoPaths.size();

                try {
                    photoParams = "";
                } catch (Exception e) {
                }

                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);

                sendUploadFailedMessage();

            }

            @Override
            public void onUserNotExists() {
                HelpFeedBackActivity.this.uploadCount = photoPaths.size();

                try {
                    photoParams = "";
                } catch (Exception e) {
                }
                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);
                sendUploadFailedMessage();

            }

            @Override
            public void onPasswordError() {
                HelpFeedBackActivity.this.uploadCount = photoPaths.size();

                try {
                    photoParams = "";
                } catch (Exception e) {
                }
                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);
                sendUploadFailedMessage();

            }

            @Override
            public void onAlreadySignedIn() {
                HelpFeedBackActivity.this.uploadCount = photoPaths.size();

                try {
                    photoParams = "";
                } catch (Exception e) {
                }
                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);
                sendUploadFailedMessage();

            }
        });

    }


    /**
     * 1：图片上传后提交日志反馈
     * 2：图片上传后提交录制记录反馈
     *
     * @param typeFlag
     */
    private void compressPhotos(final int typeFlag) {
        // Every commit uploads all photos again, also after photos went up and a later step failed.
        uploadCount = photoPaths.size();
        // Starting each run with empty photoParams keeps names from a failed run out of the list.
        photoParams = "";

        // The work runs on TaskExecutor: for each photo, after a 100 ms sleep, it reads the device
        // uuid, makes a name from the compact timestamp and the index, and sets an output path of
        // change plus that name plus .png under OBDCheck.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Fresh lists for each run, made on the worker; the callbacks add to them as they
                // arrive.
                compressedPaths = new ArrayList<String>();
                compressedNames = new ArrayList<String>();

                for (int i = 0; i < photoPaths.size(); i++) {
                    try {
                        Thread.sleep(100);//请求休眠0.1秒

                        // The uuid read for each photo is passed on to uploadPhotos as phoneTag.
                        final String phoneN = deviceManager.getDeviceUuid(HelpFeedBackActivity.this);
                        String compressStart = photoPaths.get(i);
                        // Appending the index makes the last character the slot number 0 to 4,
                        // which uploadPhotos looks for.
                        final String compressedName = DateUtils.formatCompactTimestamp(System.currentTimeMillis()) + i;
                        final String desFile = fileManager.getFilesDir() + "/OBDCheck/change" + compressedName + ".png";


                        //压缩图片
                        new com.wgd.gdcp.gdcplibrary.b(HelpFeedBackActivity.this,
                                new com.wgd.gdcp.gdcplibrary.e().a(compressStart).b(desFile).
                                a(true).
                                a(1080).b(1920),
                                new com.wgd.gdcp.gdcplibrary.c() {
                            @Override
                            public void a(String path) {
                                LogUtils.logDebug("压缩图片成功一次:" + path);

                                // Name and path are added together so the two lists stay paired by
                                // index; when their size reaches the photo count, every photo has
                                // reported and the sequential upload starts.
                                compressedNames.add(compressedName);
                                compressedPaths.add(path);

                                if (compressedPaths.size() == photoPaths.size()) {
                                    uploadPhotos(compressedNames, phoneN, compressedPaths,
                                            uploadCount, "http://feedback.example:8080/ocbs/upload.do", typeFlag);
                                }


                            }

                            @Override
                            public void a(int code, String msg) {
                                // A failed photo resets the run in the same way as a failed upload
                                // and posts 501; callbacks for the other photos may still arrive.
                                LogUtils.logDebug("图片压缩失败");
                                uploadCount = photoPaths.size();

                                try {
                                    photoParams = "";
                                } catch (Exception e) {
                                }
                                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);

                                sendUploadFailedMessage();

                            }
                        });


                    } catch (Exception e) {
                        // An exception while starting one photo does the same reset and post, and
                        // the loop then goes on to the next photo.
                        e.printStackTrace();

                        uploadCount = photoPaths.size();

                        try {
                            photoParams = "";
                        } catch (Exception ex) {
                        }

                        ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.helpCuePictureUploadFailed), Toast.LENGTH_SHORT);

                        sendUploadFailedMessage();


                    }
                }

            }
        });
    }


    /**
     * Posts a flag so the next submit step runs on the handler's thread; 502 leads to
     * uploadLogFeedback and 503 to uploadFeedbackFiles.
     */
    private void sendResultMessage(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    /**
     * Posts 501, which closes the loading dialog and enables commit when a dialog is open.
     */
    private void sendUploadFailedMessage() {
        Message msg = new Message();
        msg.what = 501;
        handler.sendMessage(msg);
    }

    /**
     * Created with the activity and without a looper argument, so it runs messages on the looper
     * of the thread that created the activity; results from the worker and from network callbacks
     * continue from here. Other flags go only to the superclass.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 501:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;

                        updateCommitButton(2);
                    }

                    break;
                case 503:
                    uploadFeedbackFiles();
                    break;
                case 502:
                    uploadLogFeedback();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Mirrors photoPaths into prefs and slots. It writes the count and one key per chosen photo,
     * shows the add image in the first empty slot with later slots transparent, shows delete icons
     * for filled slots, shows the second line only above two photos, and loads each file into its
     * slot.
     */
    private void refreshPhotoViews() {

        // Keeping uploadCount equal to the photo count means the next run starts with every photo
        // still to send.
        uploadCount = photoPaths.size();
        PrefsUtils.putPref(this, "feedbackcontenteight", uploadCount);

        // Only keys below the count are written; higher keys keep old values, which the count
        // leaves unread.
        for (int i = 0; i < photoPaths.size(); i++) {
            switch (i) {
                case 0:
                    PrefsUtils.putPref(this, "feedbackcontenteightone", photoPaths.get(i));
                    break;
                case 1:
                    PrefsUtils.putPref(this, "feedbackcontenteighttwo", photoPaths.get(i));
                    break;
                case 2:
                    PrefsUtils.putPref(this, "feedbackcontenteightthree", photoPaths.get(i));
                    break;
                case 3:
                    PrefsUtils.putPref(this, "feedbackcontenteightfour", photoPaths.get(i));
                    break;
                case 4:
                    PrefsUtils.putPref(this, "feedbackcontenteightfive", photoPaths.get(i));
                    break;


            }
        }

        // The slot at the index equal to the count gets the add image, e.g. two photos put it in
        // the third slot; with five photos no slot gets it.
        switch (photoPaths.size()) {
            case 0:
                //第1个设置+号，其它4个图片是透明的
                Glide.with(HelpFeedBackActivity.this).load(R.drawable.helpfeedbackphotoadd).into(photoOne);
                Glide.with(HelpFeedBackActivity.this).load(R.color.cmTransparent).into(photoTwo);
                Glide.with(HelpFeedBackActivity.this).load(R.color.cmTransparent).into(photoThree);
                Glide.with(HelpFeedBackActivity.this).load(R.color.cmTransparent).into(photoFour);
                Glide.with(HelpFeedBackActivity.this).load(R.color.cmTransparent).into(photoFive);

                deleteOne.setVisibility(View.GONE);
                deleteTwo.setVisibility(View.GONE);
                deleteThree.setVisibility(View.GONE);
                deleteFour.setVisibility(View.GONE);
                deleteFive.setVisibility(View.GONE);

                break;
            case 1:
                //第2个设置+号，其它的透明
                Glide.with(HelpFeedBackActivity.this).load(R.drawable.helpfeedbackphotoadd).into(photoTwo);
                Glide.with(HelpFeedBackActivity.this).load(R.color.cmTransparent).into(photoThree);
                Glide.with(HelpFeedBackActivity.this).load(R.color.cmTransparent).into(photoFour);
                Glide.with(HelpFeedBackActivity.this).load(R.color.cmTransparent).into(photoFive);

                deleteOne.setVisibility(View.VISIBLE);
                deleteTwo.setVisibility(View.GONE);
                deleteThree.setVisibility(View.GONE);
                deleteFour.setVisibility(View.GONE);
                deleteFive.setVisibility(View.GONE);


                break;
            case 2:
                //第3个设置+号，其它的透明
                Glide.with(HelpFeedBackActivity.this).load(R.drawable.helpfeedbackphotoadd).into(photoThree);
                Glide.with(HelpFeedBackActivity.this).load(R.color.cmTransparent).into(photoFour);
                Glide.with(HelpFeedBackActivity.this).load(R.color.cmTransparent).into(photoFive);

                deleteOne.setVisibility(View.VISIBLE);
                deleteTwo.setVisibility(View.VISIBLE);
                deleteThree.setVisibility(View.GONE);
                deleteFour.setVisibility(View.GONE);
                deleteFive.setVisibility(View.GONE);


                break;
            case 3:
                //第4个设置+号，其它的透明
                Glide.with(HelpFeedBackActivity.this).load(R.drawable.helpfeedbackphotoadd).into(photoFour);
                Glide.with(HelpFeedBackActivity.this).load(R.color.cmTransparent).into(photoFive);

                deleteOne.setVisibility(View.VISIBLE);
                deleteTwo.setVisibility(View.VISIBLE);
                deleteThree.setVisibility(View.VISIBLE);
                deleteFour.setVisibility(View.GONE);
                deleteFive.setVisibility(View.GONE);

                break;
            case 4:
                //第5个设置+号
                Glide.with(HelpFeedBackActivity.this).load(R.drawable.helpfeedbackphotoadd).into(photoFive);


                deleteOne.setVisibility(View.VISIBLE);
                deleteTwo.setVisibility(View.VISIBLE);
                deleteThree.setVisibility(View.VISIBLE);
                deleteFour.setVisibility(View.VISIBLE);
                deleteFive.setVisibility(View.GONE);
                break;
            case 5:

                //这样不用+号了
                deleteOne.setVisibility(View.VISIBLE);
                deleteTwo.setVisibility(View.VISIBLE);
                deleteThree.setVisibility(View.VISIBLE);
                deleteFour.setVisibility(View.VISIBLE);
                deleteFive.setVisibility(View.VISIBLE);

                break;
        }

        //判断是否隐藏多余的2行图片
        if (photoPaths.size() > 2) {
            // Visible from three photos on; with two, the add image in the third slot is set but
            // its line stays hidden.
            photoTwoLineLayout.setVisibility(View.VISIBLE);
        } else {
            photoTwoLineLayout.setVisibility(View.GONE);
        }


        //按顺序显示已选的图片
        for (int i = 0; i < photoPaths.size(); i++) {


            // Filled slots are loaded last, over the add or transparent image set above.
            switch (i) {
                case 0:
                    //填充
                    Glide.with(HelpFeedBackActivity.this).load(new File(photoPaths.get(i))).into(photoOne);
                    break;
                case 1:
                    //填充
                    Glide.with(HelpFeedBackActivity.this).load(new File(photoPaths.get(i))).into(photoTwo);
                    break;
                case 2:
                    //填充
                    Glide.with(HelpFeedBackActivity.this).load(new File(photoPaths.get(i))).into(photoThree);
                    break;
                case 3:
                    //填充
                    Glide.with(HelpFeedBackActivity.this).load(new File(photoPaths.get(i))).into(photoFour);
                    break;
                case 4:
                    //填充
                    Glide.with(HelpFeedBackActivity.this).load(new File(photoPaths.get(i))).into(photoFive);
                    break;

            }
        }

    }


    /**
     * 反馈提交成功后，清空编辑框内容和存储的本地数据
     */
    private void onFeedbackSuccess() {
        // Sets feedbackIsFirst, then shows the success toast and clears the draft on screen and in
        // prefs.
        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackIsFirst", true);

        //弹吐司一个成功
        ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.feedbacksuccess), Toast.LENGTH_SHORT);

        // Clearing the edits fires onTextChanged only for the focused edit; the pref writes below
        // reset every draft key either way.
        phoneEdit.setText("");
        carModelEdit.setText("");
        carYearEdit.setText("");
        hardwareEdit.setText("");
        contentEdit.setText("");

        step = 1;
        updateRecordView(1);

        deleteRecordImage.setVisibility(View.GONE);

        // Draft keys go back to their defaults: option 0, empty texts and year, country -1, and no
        // finished recording.
        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentone", 0);
        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontenttwo", "");
        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentthree", "");
        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentfour", "");
        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentfive", "");
        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentsix", "");
        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentseven", -1);

        PrefsUtils.putPref(HelpFeedBackActivity.this, "feedbackcontentninestate", false);

        // Photo state is reset, and refreshPhotoViews writes a count of 0, so no slot keys are
        // read on the next visit.
        uploadCount = 0;
        photoPaths.clear();
        photoParams = "";
        refreshPhotoViews();


        // The spinner stop is wrapped in try because loadingImage is unset when no dialog was
        // shown.
        try {
            loadingImage.clearAnimation();
        } catch (Exception e) {
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            updateCommitButton(2);
        }
    }


    /**
     * Sends the form on its own with an empty feedbackFile, built like the other submits from the
     * current fields; uploadLogFeedback calls it on a network error of the log upload and closes
     * the loading dialog itself right after the call.
     */
    private void submitTextFeedback() {
        String content = "";
        content = contentEdit.getText().toString().trim();
        int type = 0;
        type = selectedOption;
        if (type == 3) {
            type = 10;
        }

        String sn = deviceManager.getSn();
        String contact = phoneEdit.getText().toString().trim();
        String hardware = hardwareEdit.getText().toString().trim();
        String model = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;
        String appVersion = getAppVersion(HelpFeedBackActivity.this);
        Long vehicleNum = SaveTool.getOutInstance().getById((long) 1).getVehicleNum();
        VehicleL vehicleL = null;
        if (vehicleNum != 0 && vehicleNum > 0) {
            for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
                if (i == (vehicleNum - 1)) {
                    vehicleL = (VehicleL) VehicleTool.getOutInstance().quellAll().get(i);
                }
            }
        }

        String vin = "unknow";
        try {
            vin = vehicleL.getVin();
        } catch (Exception e) {
        }


        int year = 0;

        try {
            year = Integer.valueOf(HelpFeedBackActivity.this.year);
        } catch (Exception e){
            year = 0;
        }

        String vehicleModel = carModelEdit.getText().toString().trim();

        String appId = deviceManager.getDeviceUuid(HelpFeedBackActivity.this);

        String countryEn = getCountryName();

        Locale locale = Locale.getDefault();

        String language = locale.getLanguage() + "_" + locale.getCountry();

        String appname = getResources().getString(R.string.appName);


        int errorCode = 0;

        boolean statementAuthoritySuccess = (boolean) PrefsUtils.getPref(this, "statementAuthoritySuccess", false);
        if (statementAuthoritySuccess) {

            errorCode = 0;
        } else {

            errorCode = 1;
        }


        //提交反馈信息
        String params = "{\"content\":\"" + escapeJson(content) + "\",\"errorCode\":" + errorCode + ",\"ecuType\":0,\"testItem\":10,\"contact\":\"" + escapeJson(contact) + "\","
                + "\"type\":" + type + ",\"sn\":\"" + sn + "\",\"hardwareModel\":\"" + escapeJson(hardware) + "\",\"phoneModel\":\"" + model + "\",\"appType\":0,"
                + "\"systemVersion\":\"" + systemVersion + "\",\"appVersion\":\"" + appVersion + "\",\"vin\":\"" + vin
                + "\",\"vehicleYear\":" + year + ",\"vehicleModel\":\"" + escapeJson(vehicleModel)
                + "\",\"feedbackFile\":\"" + "" + "\",\"owner\":3,\"appId\":\"" + appId + "\",\"photos\":\"" + photoParams
                + "\",\"country\":\"" + countryEn + "\",\"language\":\"" + language + "\",\"appName\":\"" + appname + "\"}";

        String encryptV2 = telmeno.library.APLibrary.encryptV2(params);

        String values = "";
        values = "http://feedback.example:8080/ocbs/app.do?v=2&cmd=201&params=" + encryptV2;

        // Success clears the draft; the network, no-net, params and check handlers show a toast,
        // and the other handlers do nothing.
        HttpClient.getInstance().request(HelpFeedBackActivity.this, values, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll bean) {
                //上传成功
                onFeedbackSuccess();
            }

            @Override
            public void onNetError() {
                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);

            }

            @Override
            public void onNoNet() {
                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            @Override
            public void onParamsError() {
                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);

            }

            @Override
            public void onCheckError() {
                ToastUtil.show(HelpFeedBackActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);

            }

            @Override
            public void onOtherError() {

            }

            @Override
            public void onVerifyCodeError() {

            }

            @Override
            public void onMemberExists() {

            }

            @Override
            public void onPasswordNameError() {

            }

            @Override
            public void onUserNotExists() {

            }

            @Override
            public void onPasswordError() {

            }

            @Override
            public void onAlreadySignedIn() {

            }
        });
    }


}
