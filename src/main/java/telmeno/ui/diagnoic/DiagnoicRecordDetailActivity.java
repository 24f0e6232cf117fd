/*
 * Shows one saved diagnostic record: its time, its trouble codes in three lists (current, pending,
 * permanent), code counts, and the current vehicle's name and VIN. It also lets the user open a
 * code or share a screenshot of the report. onCreate first calls setupWindowFlags to bind views
 * and create the empty item lists, then fills those lists from the record chosen by the "position"
 * extra. On the first onResume the codes of all three lists are sent through DiagnosticManager on
 * a background task. The responseListener registered there fills each item's display text from the
 * returned definitions and attaches the adapters. Sharing runs through ShareManager's callback:
 * the scroll view is captured off the main thread, then handler message 509 saves it as a PNG and
 * opens a chooser.
 */
package telmeno.ui.diagnoic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.ShareManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.bll.listener.OnPickListener;
import telmeno.dal.DiaRecordL;
import telmeno.dal.DiaRecordTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.CodeListAdapter;
import telmeno.ui.dtc.DTCActivity;
import telmeno.widget.FullscreenDialog;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.ancelhome.anim.BackgroundCycler;

import com.garnemex.bd310.R;
import com.telmeno.util.ScreenUtil;
import com.telmeno.util.TaskExecutor;
import com.telmeno.dal.ReadCodeDetailBean;
import com.telmeno.sdk.Telmeno;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DiagnoicRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    private ListViewLinearLayout listOne;
    private ListViewLinearLayout listTwo;
    private ListViewLinearLayout listThree;
    private CodeListAdapter adapterOne;
    private CodeListAdapter adapterTwo;
    private CodeListAdapter adapterThree;
    /**
     * Backing lists for the three adapters; they are created in setupWindowFlags, filled in
     * onCreate, and later updated in place with definitions by responseListener.
     */
    private ArrayList<SelectItem> itemsOne;
    private ArrayList<SelectItem> itemsTwo;
    private ArrayList<SelectItem> itemsThree;
    private ImageView finishButton;
    private ImageView otherButton;
    private TextView timeView;
    /**
     * Counts of the items added to each list; countOne alone feeds the important-count view, and
     * all three together make the total.
     */
    private int countOne = 0;
    private int countTwo = 0;
    private int countThree = 0;
    private TextView totalCountView, importantCountView;
    private TextView carNameView, carVinView;
    private FullscreenDialog shareWaitDialog;
    private Bitmap screenshot;
    private DiagnosticManager diagnosticManager;
    private FullscreenDialog readWaitDialog;
    private ShareManager shareManager;
    private OnPickListener shareCallback;
    private BackgroundCycler loadingAnimator;
    private TextView totalView, importantView;
    private RelativeLayout noDataCurrent;
    private RelativeLayout noDataPending;
    private RelativeLayout noDataPermanent;
    private ScrollView scrollView;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * message 509 is posted by the share task once screenshot is set, and the wait dialog from
     * showShareWaitDialog is closed after shareBitmap returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 509:
                    shareBitmap(screenshot, getResources().getString(R.string.troublecodedetail));
                    if (shareWaitDialog != null) {
                        shareWaitDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnoic_record_detail);
        // Must run before the record is read: it binds timeView, the no-data layouts and the
        // lists, and creates itemsOne to itemsThree, which the code below uses.
        setupWindowFlags();
        // Without the extra the lookup uses id 0; a null record leaves all lists empty, both count
        // views at 0, and no no-data layout made visible.
        Long position = getIntent().getLongExtra("position", 0);
        DiaRecordL mDaignoicL = DiaRecordTool.getOutInstance().getById(position);
        if (mDaignoicL != null) {
            timeView.setText(mDaignoicL.getTime());
            List<String> codeOne = mDaignoicL.getCodeOne();
            List<String> detailOne = mDaignoicL.getDetailOne();
            List<String> codeTwo = mDaignoicL.getCodeTwo();
            List<String> detailTwo = mDaignoicL.getDetailTwo();
            List<String> codeThree = mDaignoicL.getCodeThree();
            List<String> detailThree = mDaignoicL.getDetailThree();
            // Current entries are taken as they are, with no empty-string check, and each code is
            // paired with the detail at the same index, so detailOne must be at least as long as
            // codeOne.
            if (codeOne != null && codeOne.size() != 0) {
                for (int i = 0; i < codeOne.size(); i++) {
                    countOne++;
                    itemsOne.add(new SelectItem(codeOne.get(i), detailOne.get(i), 1));
                }
            }
            if (itemsOne.size() == 0) {
                noDataCurrent.setVisibility(View.VISIBLE);
            }
            if (codeTwo != null && codeTwo.size() != 0) {
                for (int i = 0; i < codeTwo.size(); i++) {
                    // Pending entries are kept only when both code and detail are non-empty; e.g.
                    // codes [A, "", B] with details [x, y, ""] add only A, so countTwo ends at 1.
                    if (!codeTwo.get(i).equals("") && !detailTwo.get(i).equals("")) {
                        countTwo++;
                        itemsTwo.add(new SelectItem(codeTwo.get(i), detailTwo.get(i), 2));
                    }
                }
            }
            if (itemsTwo.size() == 0) {
                noDataPending.setVisibility(View.VISIBLE);
            }
            if (codeThree != null && codeThree.size() != 0) {
                for (int i = 0; i < codeThree.size(); i++) {
                    // Same filter for the permanent list; each list passes its own number, 1, 2 or
                    // 3, as the third SelectItem argument.
                    if (!codeThree.get(i).equals("") && !detailThree.get(i).equals("")) {
                        countThree++;
                        itemsThree.add(new SelectItem(codeThree.get(i), detailThree.get(i), 3));
                    }
                }
            }
            if (itemsThree.size() == 0) {
                noDataPermanent.setVisibility(View.VISIBLE);
            }
        }
        // The int sum is formed before + "" turns it into text, so 2 current, 1 pending and 0
        // permanent show "3" as total and "2" as important, not "210".
        totalCountView.setText(countOne + countTwo + countThree + "");
        importantCountView.setText(countOne + "");
        // Each list opens DTCActivity for the tapped code with state 2 and the item title under
        // "codecode"; position indexes the same items list that the adapter shows.
        listOne.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                Intent intent = new Intent(DiagnoicRecordDetailActivity.this, DTCActivity.class);
                intent.putExtra("state", 2);
                intent.putExtra("codecode", itemsOne.get(position).getTitle());
                VehicleConnectManager.getInstance().startIntent(intent, DiagnoicRecordDetailActivity.this);
            }
        });
        listTwo.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                Intent intent = new Intent(DiagnoicRecordDetailActivity.this, DTCActivity.class);
                intent.putExtra("state", 2);
                intent.putExtra("codecode", itemsTwo.get(position).getTitle());
                VehicleConnectManager.getInstance().startIntent(intent, DiagnoicRecordDetailActivity.this);
            }
        });
        listThree.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                Intent intent = new Intent(DiagnoicRecordDetailActivity.this, DTCActivity.class);
                intent.putExtra("state", 2);
                intent.putExtra("codecode", itemsThree.get(position).getTitle());
                VehicleConnectManager.getInstance().startIntent(intent, DiagnoicRecordDetailActivity.this);
            }
        });
    }

    /**
     * Binds views, creates the adapters and backing lists, shows the selected vehicle, and wires
     * the share callback into a new ShareManager.
     */
    private void setupWindowFlags() {
        diagnosticManager = DiagnosticManager.getInstance();
        listOne = (ListViewLinearLayout) findViewById(R.id.lv_diagnostic_record_one);
        listTwo = (ListViewLinearLayout) findViewById(R.id.lv_diagnostic_record_two);
        listThree = (ListViewLinearLayout) findViewById(R.id.lv_diagnostic_record_three);
        adapterOne = new CodeListAdapter(this);
        adapterTwo = new CodeListAdapter(this);
        adapterThree = new CodeListAdapter(this);
        itemsOne = new ArrayList<>();
        itemsTwo = new ArrayList<>();
        itemsThree = new ArrayList<>();
        finishButton = (ImageView) findViewById(R.id.iv_codedetail_finish);
        finishButton.setOnClickListener(this);
        otherButton = (ImageView) findViewById(R.id.iv_codedetail_other);
        otherButton.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.tv_diagnoci_detail_time);
        totalCountView = (TextView) findViewById(R.id.tv_coderecord_total);
        importantCountView = (TextView) findViewById(R.id.tv_coderecord_important);
        carNameView = (TextView) findViewById(R.id.tvcarname);
        carVinView = (TextView) findViewById(R.id.tvcarvin);
        // getVehicleNum is read straight from getById(1L), so SaveTool record 1 must exist when
        // this screen opens.
        Long last_vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();

        // the saved vehicle number is a 1-based position in the vehicle list
        VehicleL mVehicleL = null;
        // The loop picks the entry whose index equals the number minus one, e.g. number 3 selects
        // index 2; a number of 0 or past the list size matches nothing, and the name and VIN views
        // keep their layout text.
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == last_vehicleNum - 1) {
                mVehicleL = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (mVehicleL != null) {
            carNameView.setText(getResources().getString(R.string.cainamereport) + mVehicleL.getName());
            carVinView.setText(getResources().getString(R.string.carvinreport) + mVehicleL.getVin());
        }
        totalView = (TextView) findViewById(R.id.tv_diagnoic_total);
        importantView = (TextView) findViewById(R.id.tv_diagnoic_important);
        noDataCurrent = (RelativeLayout) findViewById(R.id.re_diagnoicnodata_current);
        noDataPending = (RelativeLayout) findViewById(R.id.re_diagnoicnodata_pending);
        noDataPermanent = (RelativeLayout) findViewById(R.id.re_diagnoicnodata_permanent);

        totalView.setText(getResources().getString(R.string.totaldia));
        importantView.setText(getResources().getString(R.string.importantdia));
        scrollView = (ScrollView) findViewById(R.id.scrollviewsharereport);
        // Only button 0 is handled: it shows the wait dialog, captures scrollView on a
        // TaskExecutor thread into screenshot, then posts message 509 so sharing continues on the
        // handler's thread. The callback returns null in every case.
        shareCallback = new OnPickListener() {
            @Override
            public String onPick(int btnId) {
                if (btnId == 0) {
                    showShareWaitDialog();
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            screenshot = ScreenUtil.captureView(scrollView);
                            Message message = new Message();
                            message.what = 509;
                            handler.sendMessage(message);
                        }
                    });
                }
                return null;
            }
        };
        // The callback is handed to ShareManager, whose share method onClick calls for the share
        // button.
        shareManager = new ShareManager();
        shareManager.setShareCallback(shareCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_codedetail_finish:
                finish();
                break;
            case R.id.iv_codedetail_other:
                shareManager.share(this);
                break;
        }
    }

    /**
     * Kept in shareWaitDialog so the 509 handler can dismiss it after sharing; loadingAnimator
     * cycles the car image through the ids from getFreezeCityIds, with the arguments 20 and true.
     */
    private void showShareWaitDialog() {
        shareWaitDialog = new FullscreenDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        ImageView cityCarView = (ImageView) contentView.findViewById(R.id.common_freezewait_citycar);
        loadingAnimator = new BackgroundCycler(cityCarView, VehicleConnectManager.getInstance().getFreezeCityIds(this), 20, true);
        VehicleConnectManager.getInstance().showFullDialog(shareWaitDialog, false, contentView, false);
    }

    /**
     * Saves the bitmap, then opens a chooser for an image send. The read-grant flag lets the
     * receiving app open a FileProvider content URI. If saving fails, no chooser is opened.
     */
    private void shareBitmap(Bitmap bitmap, String title) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // A millisecond timestamp keeps file names distinct, e.g. 12345 gives img12345, which
        // saveBitmap stores as img12345.png.
        String imgName = "img" + System.currentTimeMillis();
        Uri uri = saveBitmap(bitmap, imgName, this);
        if (uri == null) {
            return;
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        Intent intentShare = Intent.createChooser(intent, title);
        VehicleConnectManager.getInstance().startIntent(intentShare, this);
    }

    /**
     * Writes the bitmap as a PNG under an "OBD Dongle" folder in external storage and returns a
     * URI for it, or null if any IO step throws; PNG is lossless, so the quality value 90 has no
     * effect.
     */
    private static Uri saveBitmap(Bitmap bm, String picName, Context context) {
        Uri uri = null;
        try {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OBD Dongle/" + picName + ".png";
            File f = new File(dir);
            // Parent folders and the file are created only when missing; an existing file of the
            // same name is overwritten by the stream below.
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } finally {
                // The stream is closed even if compress or flush throws; the exception then
                // reaches a catch block and null is returned.
                out.close();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.garnemex.bd310.provider", f);
            } else {
                uri = Uri.fromFile(f);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Makes onResume load or request definitions only once per activity instance, while the
     * listener is still set on every resume.
     */
    private boolean dataLoaded = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Set before any request is sent below, so responseListener is in place when the reply
        // with code 315 comes back; onDestroy removes it again.
        diagnosticManager.getTelmeno().setOnTelmenoListener(responseListener);
        if (!dataLoaded) {
            // With no codes there is nothing to look up, so the empty adapters are attached at
            // once; otherwise the wait dialog stays up until responseListener handles the reply.
            if (itemsOne.size() == 0 && itemsTwo.size() == 0 && itemsThree.size() == 0) {
                adapterOne.setItems(itemsOne);
                adapterTwo.setItems(itemsTwo);
                adapterThree.setItems(itemsThree);
                listOne.setAdapter(adapterOne);
                listTwo.setAdapter(adapterTwo);
                listThree.setAdapter(adapterThree);
            } else {
                showReadWaitDialog();
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // All codes go in one request, trimmed, in the order current, pending,
                        // permanent; a code found in several lists is sent once for each time it
                        // appears.
                        ArrayList<ReadCodeDetailBean.Codes> listt = new ArrayList<>();
                        for (int i = 0; i < itemsOne.size(); i++) {
                            ReadCodeDetailBean.Codes codes = new ReadCodeDetailBean.Codes();
                            codes.setCode(itemsOne.get(i).getTitle().trim());
                            listt.add(codes);
                        }
                        for (int i = 0; i < itemsTwo.size(); i++) {
                            ReadCodeDetailBean.Codes codes = new ReadCodeDetailBean.Codes();
                            codes.setCode(itemsTwo.get(i).getTitle().trim());
                            listt.add(codes);
                        }
                        for (int i = 0; i < itemsThree.size(); i++) {
                            ReadCodeDetailBean.Codes codes = new ReadCodeDetailBean.Codes();
                            codes.setCode(itemsThree.get(i).getTitle().trim());
                            listt.add(codes);
                        }
                        diagnosticManager.sendReadCodes(listt);
                    }
                });
            }
            dataLoaded = true;
        }
    }

    /**
     * Only code 315 is handled; handleResponse turns the raw reply into a status string, and the
     * definitions are applied only when it is "okok".
     */
    private Telmeno.OnTelmenoListener responseListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int operationResponseCode, String originResponseContent) {
                                        switch (operationResponseCode) {
                case 315:
                    String readCodePerform = diagnosticManager.handleResponse(operationResponseCode, originResponseContent);
                    if (readCodePerform.equals("okok")) {
                        ArrayList<ReadCodeDetailBean.Data> dataList = diagnosticManager.getReadCodeResult().getData();
                        // For each returned entry, every item in the three lists whose trimmed
                        // title equals its code gets the entry's define text as display text, so
                        // one entry can fill the same code in several lists.
                        for (int i = 0; i < dataList.size(); i++) {
                            for (int j = 0; j < itemsOne.size(); j++) {
                                if (itemsOne.get(j).getTitle().trim().equals(dataList.get(i).getCode())) {
                                    itemsOne.get(j).setShow(dataList.get(i).getDefine());
                                }
                            }
                            for (int j = 0; j < itemsTwo.size(); j++) {
                                if (itemsTwo.get(j).getTitle().trim().equals(dataList.get(i).getCode())) {
                                    itemsTwo.get(j).setShow(dataList.get(i).getDefine());
                                }
                            }
                            for (int j = 0; j < itemsThree.size(); j++) {
                                if (itemsThree.get(j).getTitle().trim().equals(dataList.get(i).getCode())) {
                                    itemsThree.get(j).setShow(dataList.get(i).getDefine());
                                }
                            }
                            // The adapters are reset inside the outer loop, once per returned
                            // entry; when the data list is empty, they are not attached on this
                            // path.
                            adapterOne.setItems(itemsOne);
                            adapterTwo.setItems(itemsTwo);
                            adapterThree.setItems(itemsThree);
                            listOne.setAdapter(adapterOne);
                            listTwo.setAdapter(adapterTwo);
                            listThree.setAdapter(adapterThree);
                        }
                    }
                    // The read wait dialog is closed whatever the status, and the field is cleared
                    // so a later reply does not dismiss it again.
                    if (readWaitDialog != null) {
                        readWaitDialog.dismiss();
                        readWaitDialog = null;
                    }
                    break;
                    default:
                        break;
            }
            return null;
        }
      };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume, so the Telmeno instance held by
        // DiagnosticManager no longer has this activity's listener once it is destroyed.
        diagnosticManager.getTelmeno().removeOnTelmenoListener(responseListener);
    }

    /**
     * Same wait dialog as showShareWaitDialog, kept in readWaitDialog so responseListener can
     * close it.
     */
    private void showReadWaitDialog() {
        readWaitDialog = new FullscreenDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        ImageView cityCarView = (ImageView) contentView.findViewById(R.id.common_freezewait_citycar);
        loadingAnimator = new BackgroundCycler(cityCarView, VehicleConnectManager.getInstance().getFreezeCityIds(this), 20, true);
        VehicleConnectManager.getInstance().showFullDialog(readWaitDialog, false, contentView, false);
    }
}
