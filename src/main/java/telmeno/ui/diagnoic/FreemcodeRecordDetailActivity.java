/*
 * Shows one saved freeze-frame record with its time, entry count and list of entries, plus the
 * current vehicle's name and VIN, and lets the user share a screenshot of the report. onCreate
 * calls setupWindowFlags to bind views and create the item list and adapter, then fills the list
 * from the record chosen by the "position" extra. Sharing goes through ShareManager's callback:
 * the scroll view is captured on the callback's thread, then handler message 509 saves the image
 * as a PNG and opens a chooser.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import telmeno.logic.ShareManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.bll.listener.OnPickListener;
import telmeno.dal.FreemCodeL;
import telmeno.dal.FreemCodeTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.FreezeArrowAdapter;
import telmeno.widget.FullscreenDialog;
import telmeno.widget.ListViewLinearLayout;

import com.garnemex.bd310.R;
import com.telmeno.util.ScreenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FreemcodeRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView timeView;
    private TextView countView;
    private ListViewLinearLayout listView;
    private FreezeArrowAdapter adapter;
    private ArrayList<SelectItem> items;
    private TextView carNameView, carVinView;
    private ImageView finishButton;
    private ImageView otherButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freemcode_record_detail);
        setupWindowFlags();
        // A missing extra gives id 0; a null record leaves the views and list empty, with no
        // adapter attached.
        Long position = getIntent().getLongExtra("position", 0);
        FreemCodeL mFreemCodeL = FreemCodeTool.getOutInstance().getById(position);
        if (mFreemCodeL != null) {
            timeView.setText(mFreemCodeL.getTime() + "");
            // The count is the size of codeOne, so every entry is counted, including empty ones.
            countView.setText(mFreemCodeL.getCodeOne().size() + "");
            List<Integer> pids = mFreemCodeL.getPids();
            // Each title from codeOne pairs with the codeTwo value at the same index, and when
            // pids exist the pid at that index is added through setItem, so codeTwo and pids must
            // be at least as long as codeOne.
            if (pids == null) {
                for (int i = 0; i < mFreemCodeL.getCodeOne().size(); i++) {
                    SelectItem mSelectItem = new SelectItem();
                    mSelectItem.setTitle(mFreemCodeL.getCodeOne().get(i)).setShow(mFreemCodeL.getCodeTwo().get(i));
                    items.add(mSelectItem);
                }
            } else {
                for (int i = 0; i < mFreemCodeL.getCodeOne().size(); i++) {
                    SelectItem mSelectItem = new SelectItem();
                    mSelectItem.setTitle(mFreemCodeL.getCodeOne().get(i)).setShow(mFreemCodeL.getCodeTwo().get(i)).setItem(mFreemCodeL.getPids().get(i));
                    items.add(mSelectItem);
                }
            }
            adapter.setItems(items);
            listView.setAdapter(adapter);
        }
    }

    private void setupWindowFlags() {
        timeView = (TextView) findViewById(R.id.tvfreemdetailtime);
        countView = (TextView) findViewById(R.id.tvfreemcodedetailcount);
        listView = (ListViewLinearLayout) findViewById(R.id.lvfreemcodedetail);
        items = new ArrayList<>();
        adapter = new FreezeArrowAdapter(this);
        carNameView = (TextView) findViewById(R.id.tvcarname);
        carVinView = (TextView) findViewById(R.id.tvcarvin);
        // As in the diagnostic detail screen, SaveTool record 1 must exist, and a vehicle number
        // of 0 or past the list size leaves the name and VIN views unchanged.
        Long last_vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        // the saved vehicle number is a 1-based position in the vehicle list
        VehicleL mVehicleL = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == last_vehicleNum - 1) {
                mVehicleL = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (mVehicleL != null) {
            carNameView.setText(getResources().getString(R.string.cainamereport) + mVehicleL.getName());
            carVinView.setText(getResources().getString(R.string.carvinreport) + mVehicleL.getVin());
        }
        finishButton = (ImageView) findViewById(R.id.iv_codedetail_finish);
        finishButton.setOnClickListener(this);
        otherButton = (ImageView) findViewById(R.id.iv_codedetail_other);
        otherButton.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollviewsharereport);
        // Button 0 captures scrollView right in the callback and posts message 509 so sharing
        // happens on the handler's thread; other buttons do nothing, and null is returned in every
        // case.
        shareCallback = new OnPickListener() {
            @Override
            public String onPick(int btnId) {
                if (btnId == 0) {
                    screenshot = ScreenUtil.captureView(scrollView);
                    Message message = new Message();
                    message.what = 509;
                    handler.sendMessage(message);
                }
                return null;
            }
        };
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
     * Built during construction on the main thread; it saves and shares the screenshot set by the
     * callback, then dismisses waitDialog if one is set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 509:
                    shareBitmap(screenshot, getResources().getString(R.string.freezeframedetail));
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    break;
            }
        }
    };

    private FullscreenDialog waitDialog;
    private Bitmap screenshot;
    private ScrollView scrollView;
    private ShareManager shareManager;
    private OnPickListener shareCallback;

    private void shareBitmap(Bitmap bitmap, String title) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The current millisecond time keeps the name distinct, e.g. 12345 gives img12345.png.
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
     * Saves the bitmap as a PNG in an "OBD Dongle" folder on external storage and returns a
     * FileProvider content URI on Android 7.0 and later, or a file URI before that; any IO failure
     * is logged and null returned, which makes shareBitmap skip the chooser.
     */
    private static Uri saveBitmap(Bitmap bm, String picName, Context context) {
        Uri uri = null;
        try {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OBD Dongle/" + picName + ".png";
            File f = new File(dir);
            // Folders and the file are created only when missing; an existing file of that name is
            // overwritten by the stream below.
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } finally {
                // Closed in finally so the stream is released even when compress or flush throws.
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
}
