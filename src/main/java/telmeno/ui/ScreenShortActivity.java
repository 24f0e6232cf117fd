/*
 * Lists saved screenshots of one kind, chosen by the "type" extra, and lets the user tick entries
 * and then share or delete them. onCreate reads the records from ScreenShortTool, keeps those
 * whose title belongs to that type's set, and wraps each as a BeanDashboardsScreenShort in the
 * screenShots list behind the adapter. The overflow button opens a menu dialog. Its share entry
 * opens ShareManager, whose pick callback sends the ticked files through shareFiles. Its delete
 * entries confirm in a second dialog before removing files and their records. screenShots is the
 * shared state: share and single delete read its choose flags, and both deletions rewrite it in
 * place.
 */
package telmeno.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.bll.listener.OnPickListener;
import telmeno.logic.DiagnosticManager;
import telmeno.logic.ShareManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.dal.BeanDashboardsScreenShort;
import telmeno.dal.ScreenShortL;
import telmeno.dal.ScreenShortTool;
import telmeno.ui.adapter.ScreenShortAdapter;
import telmeno.widget.CommonDialog;

import com.garnemex.bd310.R;
import com.telmeno.util.LogUtils;
import com.telmeno.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles the finish button and the overflow button; the dialog entries get their own
 * anonymous listeners.
 */
public class ScreenShortActivity extends BaseActivity implements
        OnClickListener {
    private ImageView finishButton;
    private ListView listView;
    /**
     * Created once in setupWindowFlags and never replaced; the deletions clear and refill this
     * same object before calling notifyDataSetChanged.
     */
    private ArrayList<BeanDashboardsScreenShort> screenShots;
    private ScreenShortAdapter adapter;
    /**
     * Read from the "type" extra with a default of 0; 1 and 2 each select a set of titles, and any
     * other value leaves the list empty.
     */
    private int type;
    private ImageView otherButton;
    private OnPickListener shareListener;
    private ShareManager shareManager;
    private RelativeLayout emptyView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_short);
        type = getIntent().getIntExtra("type", 0);
        // setupWindowFlags must run before the switch: it assigns screenShots, adapter and
        // titleView, which the cases and the lines after them use.
        setupWindowFlags();
        switch (type) {
            //1是仪表截屏的标志位
            case 1:
                // querryAll is called once for the size check and again for the loop. Only records
                // whose title equals one of four fixed titles are kept. getMax becomes the date
                // text and getTimeShow the riqi text, both by string concatenation, and every
                // entry starts unchosen.
                if (ScreenShortTool.getOutInstance().querryAll().size() != 0) {
                    List<ScreenShortL> shortLs = ScreenShortTool.getOutInstance().querryAll();
                    for (ScreenShortL shortL : shortLs) {
                        if(shortL.getTitle().equals("车速")||shortL.getTitle().equals("转速")||shortL.getTitle().equals("点火")||shortL.getTitle().equals("水温")){
                            BeanDashboardsScreenShort screenShort = new BeanDashboardsScreenShort();
                            screenShort.setFilePath(shortL.getPath()).setDate(shortL.getMax() + "").setRiqi(shortL.getTimeShow() + "").setPid(shortL.getTitle()).setChoose(false);
                            screenShots.add(screenShort);
                        }
                    }
                }
                break;
            //2:是性能截屏的标志位
            case 2:
                if (ScreenShortTool.getOutInstance().querryAll().size() != 0) {
                    List<ScreenShortL> shortLs = ScreenShortTool.getOutInstance().querryAll();
                    for (ScreenShortL shortL : shortLs) {
                        // Same as case 1 but with two other titles; only this case also replaces
                        // the screen title text.
                        if(shortL.getTitle().equals("性能车速")||shortL.getTitle().equals("性能转速")){
                            BeanDashboardsScreenShort screenShort = new BeanDashboardsScreenShort();
                            screenShort.setFilePath(shortL.getPath()).setRiqi(shortL.getTimeShow() + "").setDate(shortL.getMax() + "").setPid(shortL.getTitle()).setChoose(false);
                            screenShots.add(screenShort);
                        }
                    }
                }
                titleView.setText(getResources().getString(R.string.porforscreenshots));
                break;

            default:
                break;
        }

        adapter.setData(screenShots);
        listView.setAdapter(adapter);

        // The empty placeholder is only ever made visible, here and after deletions; nothing in
        // this class hides it again.
        if (screenShots.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only forwards its position to adapter.selectItem; the activity itself
                // never sets a choose flag to true.
                adapter.selectItem(position);

            }
        });
    }

    // Binds the views and prepares the share listener.
    private void setupWindowFlags() {
        finishButton = (ImageView) this.findViewById(R.id.iv_screenshort_finish);
        finishButton.setOnClickListener(this);
        listView = (ListView) this.findViewById(R.id.lv_screenshort);
        adapter = new ScreenShortAdapter(this);
        screenShots = new ArrayList<>();
        otherButton = (ImageView) this.findViewById(R.id.iv_screen_other);
        otherButton.setOnClickListener(this);
        emptyView = (RelativeLayout) this.findViewById(R.id.remaintoastview);
        titleView = (TextView) findViewById(R.id.tvTitlescreen);

        //分享功能监听实例化完成
        shareListener = new OnPickListener() {
            @Override
            public String onPick(int position) {
                // Only pick position 0 leads to sharing; other positions do nothing, and the
                // method always returns null. The ticked entries' paths become File objects, and
                // any exception from shareFiles is only logged.
                if (position == 0) {
                    ArrayList<File> files = new ArrayList<>();
                    for (int i = 0; i < screenShots.size(); i++) {
                        if (screenShots.get(i).getChoose()) {
                            File file = new File(screenShots.get(i).getFilePath());
                            files.add(file);
                        }
                    }
                    try {
                        shareFiles(ScreenShortActivity.this, files);
                    } catch (Exception e) {
                        LogUtils.logDebug("分享图片走到catch");
                    }

                }
                return null;
            }
        };
        // The pick listener is attached here, before any menu can call shareManager.show.
        shareManager = new ShareManager();
        shareManager.setOnPickListener(shareListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_screenshort_finish:
                finish();
                break;
            case R.id.iv_screen_other:
                final CommonDialog dialog = new CommonDialog(this);
                //将删除的界面加载
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_screen_other, null);
                TextView screenShareText = (TextView) view.findViewById(R.id.tv_screen_share);
                TextView screenDeleteText = (TextView) view.findViewById(R.id.tv_screen_delete);
                TextView screenDeleteAllText = (TextView) view.findViewById(R.id.tv_screen_deleteall);
                screenShareText.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the share picker only when at least one entry is ticked; the menu
                        // dialog is dismissed either way.
                        boolean check = false;
                        for (int i = 0; i < screenShots.size(); i++) {
                            if (screenShots.get(i).getChoose()) {
                                check = true;
                                break;
                            }
                        }
                        if (check) {
                            shareManager.show(ScreenShortActivity.this);
                        } else {
                            ToastUtil.show(ScreenShortActivity.this, getResources().getString(R.string.pleasechooseonepicture), Toast.LENGTH_SHORT);
                        }
                        dialog.dismiss();
                    }
                });
                screenDeleteText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu closes first, and a second, centred confirmation dialog decides
                        // the delete.
                        dialog.dismiss();
                        final CommonDialog dialogTwo = new CommonDialog(ScreenShortActivity.this);
                        View viewtoast = LayoutInflater.from(ScreenShortActivity.this).inflate(R.layout.common_toast_dialog, null);
                        Button btnCancel = (Button) viewtoast.findViewById(R.id.toast_dialog_btncancel);
                        Button btnOk = (Button) viewtoast.findViewById(R.id.toast_dialog_btnok);
                        TextView textView = (TextView) viewtoast.findViewById(R.id.toast_dialog_tvshow);
                        textView.setText(getResources().getString(R.string.requireproblemtenseven));
                        btnCancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogTwo.dismiss();
                            }
                        });
                        btnOk.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With nothing ticked, only a toast is shown. Otherwise entries
                                // are split into those to delete and those to keep. A file whose
                                // deletion throws is moved to the kept list and its record stays,
                                // so the list and the stored records still match.
                                boolean check = false;
                                for (int i = 0; i < screenShots.size(); i++) {
                                    if (screenShots.get(i).getChoose()) {
                                        check = true;
                                        break;
                                    }
                                }
                                if (check) {
                                    List<BeanDashboardsScreenShort> delete = new ArrayList<>();
                                    List<BeanDashboardsScreenShort> presever = new ArrayList<>();
                                    for (int i = 0; i < screenShots.size(); i++) {
                                        if (screenShots.get(i).getChoose()) {
                                            delete.add(screenShots.get(i));
                                        } else {
                                            presever.add(screenShots.get(i));
                                        }
                                    }
                                    for (int i = 0; i < delete.size(); i++) {
                                        // The records are re-read for each deleted entry, and
                                        // every record whose path equals the entry's file path is
                                        // removed, so duplicates of one path all go.
                                        List<ScreenShortL> shortLs = ScreenShortTool.getOutInstance().querryAll();
                                        try {
                                            DiagnosticManager.getInstance().deleteFile(delete.get(i).getFilePath());
                                        } catch (Exception e) {
                                            LogUtils.logDebug("删除图片文件失败: " + delete.get(i).getFilePath());
                                            presever.add(delete.get(i));
                                            continue;
                                        }
                                        for (int j = 0; j < shortLs.size(); j++) {
                                            if (shortLs.get(j).getPath().equals(delete.get(i).getFilePath())) {
                                                ScreenShortTool.getOutInstance().delete(shortLs.get(j));
                                            }
                                        }

                                    }
                                    // The list is emptied and refilled from the kept entries,
                                    // keeping the same object that setData received.
                                    screenShots.clear();

                                    for (int i = 0; i < presever.size(); i++) {
                                        screenShots.add(presever.get(i));
                                    }
                                    adapter.notifyDataSetChanged();
                                    dialogTwo.dismiss();
                                } else {
                                    ToastUtil.show(ScreenShortActivity.this, getResources().getString(R.string.pleasechooseonepicture), Toast.LENGTH_SHORT);
                                    dialogTwo.dismiss();
                                }
                                // Runs on both paths, but it can only newly apply after a delete
                                // that kept nothing.
                                if (screenShots.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                        VehicleConnectManager.getInstance().showCenterDialog(dialogTwo, true, viewtoast, true);
                    }
                });
                screenDeleteAllText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        final CommonDialog dialogTwo = new CommonDialog(ScreenShortActivity.this);
                        View viewtoast = LayoutInflater.from(ScreenShortActivity.this).inflate(R.layout.common_toast_dialog, null);
                        Button btnCancel = (Button) viewtoast.findViewById(R.id.toast_dialog_btncancel);
                        Button btnOk = (Button) viewtoast.findViewById(R.id.toast_dialog_btnok);
                        TextView textView = (TextView) viewtoast.findViewById(R.id.toast_dialog_tvshow);
                        textView.setText(getResources().getString(R.string.doyouwangtotodeleteallpictures));
                        btnCancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogTwo.dismiss();

                            }
                        });
                        btnOk.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Delete all ignores the choose flags. File deletion errors are
                                // swallowed, and the second loop removes matching records for
                                // every entry whether or not its file was deleted.
                                for (int i = 0; i < screenShots.size(); i++) {
                                    try {
                                        DiagnosticManager.getInstance().deleteFile(screenShots.get(i).getFilePath());
                                    } catch (Exception e) {

                                    }
                                }
                                for (int i = 0; i < screenShots.size(); i++) {
                                    List<ScreenShortL> shortLs = ScreenShortTool.getOutInstance().querryAll();
                                    for (int j = 0; j < shortLs.size(); j++) {
                                        if (shortLs.get(j).getPath().equals(screenShots.get(i).getFilePath())) {
                                            ScreenShortTool.getOutInstance().delete(shortLs.get(j));
                                        }
                                    }
                                }
                                // The list always ends empty here, so the placeholder is shown
                                // without checking its size.
                                screenShots.clear();
                                adapter.notifyDataSetChanged();
                                dialogTwo.dismiss();
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        });
                        VehicleConnectManager.getInstance().showCenterDialog(dialogTwo, true, viewtoast, true);
                    }
                });
                // The menu dialog is shown anchored top-right, only after all three entries have
                // their listeners.
                VehicleConnectManager.getInstance().showTopRightDialog(dialog, true, view, true, this);
                break;
        }
    }


    /**
     * Builds one ACTION_SEND_MULTIPLE intent for all files, typed image/png, and opens a chooser
     * from the given context. The read and write URI grant flags let the chosen app open the
     * content URIs produced on API 24 and above; below that, plain file URIs are used.
     */
    public static void shareFiles(Context context, ArrayList<File> files) {
        Intent intent = new Intent();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // API 24 is the first level that refuses file URIs passed to other apps, hence the split.
        if (Build.VERSION.SDK_INT >= 24) {
            for (File file : files) {
                // A MediaStore row with a DATA path may not be inserted on API 29+, so the
                // pictures are shared through the app's FileProvider, as the other screens do.
                uris.add(FileProvider.getUriForFile(context, "com.garnemex.bd310.provider", file));
            }
        } else {
            for (File file : files) {
                uris.add(Uri.fromFile(file));
            }
        }
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/png");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }
    /**
     * Returns a MediaStore content URI for the file. If a row's DATA column equals the file's
     * absolute path, the URI is built from that row's _ID. Otherwise it is a newly inserted row
     * for a file that exists, or null for a missing file. The cursor is closed on both branches
     * before returning.
     */
    public static Uri getImageUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            // If several rows match, the first one's id is used.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                // insert returns the new row's URI, which may itself be null.
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
