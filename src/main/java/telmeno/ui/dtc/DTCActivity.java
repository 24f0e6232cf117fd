/*
 * Lets the user look up the meaning of a vehicle fault code, either typed in with a make picked
 * from a list or passed in by an intent with state 2. A lookup goes out through
 * DiagnosticManager.requestCodeDetail. The answer comes back to responseListener, which reads the
 * parsed ReadCodeDetailBean and either opens a full-screen detail dialog or shows a toast.
 * setupWindowFlags must run first in onCreate, because it binds the views, builds the make list
 * and registers the listener that the intent branch relies on. The dialog offers a web search
 * built from the code, make and definition, and onDestroy adds this visit to stored usage
 * counters.
 */
package telmeno.ui.dtc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.logic.UnitConverter;
import telmeno.dal.SelectItem;
import telmeno.ui.BaseActivity;
import telmeno.ui.WebActivity;
import telmeno.ui.adapter.MakeListAdapter;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.util.LocalizedUrls;

import com.garnemex.bd310.R;
import com.telmeno.util.LanguageUtils;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ToastUtil;
import com.telmeno.dal.ReadCodeDetailBean;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

public class DTCActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared DiagnosticManager instance that sends lookups and holds the last parsed detail, which
     * getReadCodeDetail returns.
     */
    private DiagnosticManager manager;
    private VehicleConnectManager settings;
    private MakeListAdapter makeAdapter;
    /**
     * Make entries in display order. An entry's position is the make index sent with a lookup and
     * is also how VehicleConnectManager.getMakeId is read back, so the order of the add calls in
     * setupWindowFlags defines that mapping.
     */
    private ArrayList<SelectItem> makeItems;
    /**
     * Position of the selected make in makeItems. Position 0 is the default entry, which the
     * search text leaves out.
     */
    private int selectedMakeIndex = 0;
    private ListView codeListView;
    private RelativeLayout selectMakeLayout;
    /**
     * Mirrors whether codeListView is shown, so each click on the select-make row flips it.
     */
    private boolean makeListVisible;
    private TextView searchButton;
    private EditText codeEdit;
    private ImageView finishButton;
    /**
     * Query for the web search row. It is rebuilt whenever a dialog is built and read when the row
     * is clicked.
     */
    private String searchText = "";
    private RelativeLayout googleLayout;
    /**
     * Stays -1 unless the intent carries state 2. In that case closing the dialog or pressing back
     * finishes the whole activity.
     */
    private int fromState = -1;

    private HelpChartDialog detailDialog;

    /**
     * Message 809 makes the search button clickable again. onClick posts it with a 500 ms delay
     * after disabling the button.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 809:
                    //避免快速点击
                    searchButton.setClickable(true);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Visit start in milliseconds. onDestroy turns the elapsed time into whole seconds and adds it
     * to a stored total.
     */
    private long openTime;
    /**
     * Stored visit count read during setup. onDestroy saves it plus one.
     */
    private int openCount;

    /**
     * True only when the screen opens with state 2 and no maker is configured. The detail dialog
     * then shows the no-manufacturer text instead of a make title.
     */
    private boolean manualMode = false;

    /**
     * Registered on the shared Telmeno object in setupWindowFlags and onResume, and removed in
     * onDestroy. Only response type 304 is acted on.
     */
    private Telmeno.OnTelmenoListener responseListener = new Telmeno.OnTelmenoListener() {

        @Override
        public String onResponse(final int type, String data) {
            //故障码详情返回
            if (type == 304) {
                // The raw data must pass through handleResponse first, because the bean read next
                // comes from the manager's state and not from data directly.
                manager.handleResponse(type, data);
                ReadCodeDetailBean bean = manager.getReadCodeDetail();
                // From here only status 0 reaches showDetailDialog. Statuses 304 to 306 are
                // toasted below, and any other non-zero status shows nothing.
                if (bean.getStatus() == 0) {
                    showDetailDialog(bean);
                } else {

                    switch (bean.getStatus()) {
                        //不符合长度要求
                        case 304:
                            ToastUtil.show(DTCActivity.this, getResources().getString(R.string.lengthdoesnotmeettherequirements), Toast.LENGTH_SHORT);
                            break;
                        //首字母不符合要求
                        case 305:
                            ToastUtil.show(DTCActivity.this, getResources().getString(R.string.thefirstonedoesnotmeettherequirements), Toast.LENGTH_SHORT);
                            break;
                        //后四位不符合要求
                        case 306:
                            ToastUtil.show(DTCActivity.this, getResources().getString(R.string.pleasefillinthenumbersforthelastfourdigits), Toast.LENGTH_SHORT);
                            break;
                        default:
                            break;
                    }

                }
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc);
        // Must come before the intent branch, which uses codeEdit and manager, both assigned
        // inside setupWindowFlags.
        setupWindowFlags();
        //如果是说明页面跳入
        Intent intent = getIntent();
        if (intent.getIntExtra("state", 0) == 2) {
            fromState = 2;
            // Concatenating with an empty string turns a missing extra into the text NULL, so key
            // is never null. It is then upper-cased and trimmed the same way as a typed code.
            String key = ("" + intent.getStringExtra("codecode")).toUpperCase().trim();
            codeEdit.setText(key);
            if (!VehicleConnectManager.getInstance().hasMaker()) {
                manualMode = true;
            }
            // isSupportedCode runs first and reads at least one character, so key must not be
            // empty here. A supported code with no maker gets the fixed vehicle-management message
            // and no request is sent. Every other case requests the detail with the stored make
            // id, and the result comes back through responseListener.
            if (isSupportedCode(key) && !VehicleConnectManager.getInstance().hasMaker()) {
                showCodeDialog(key);
            } else {
                // Keeping the stored id in selectedMakeIndex makes the dialog's make title and
                // search text match it. It must be a valid position in makeItems, because
                // showDetailDialog indexes the list with it.
                selectedMakeIndex = VehicleConnectManager.getInstance().getMakeId();
                manager.requestCodeDetail(key, selectedMakeIndex);
            }
        }
    }

    /**
     * Builds the same full-screen layout as showDetailDialog, but only from fixed resources: the
     * definition and background both show the vehicle-management prompt, and the make shows the
     * no-manufacturer text. No lookup result is needed.
     */
    private void showCodeDialog(String key) {
        String define = getResources().getString(R.string.pleasegotothevehiclemanagement);
        String detail = getResources().getString(R.string.pleasegotothevehiclemanagement);
        // The two-argument dialog is the default. It is replaced by the one-argument form when
        // UnitConverter.useAlternateDialog returns true.
        detailDialog = new HelpChartDialog(DTCActivity.this, true);
        if (UnitConverter.useAlternateDialog(DTCActivity.this)) {
            detailDialog = new HelpChartDialog(DTCActivity.this);
        }
        View detailView = LayoutInflater.from(DTCActivity.this).inflate(R.layout.dialog_dtc_detail, null);
        TextView faultCodeTv = (TextView) detailView.findViewById(R.id.tv_dtcdetail_faultcode);
        TextView makeTv = (TextView) detailView.findViewById(R.id.tv_dtcdetail_make);
        TextView defineCodeTv = (TextView) detailView.findViewById(R.id.tv_dtcdetail_define);
        TextView backgroundTv = (TextView) detailView.findViewById(R.id.tv_dtcdetail_background);
        faultCodeTv.setText(key);
        makeTv.setText("" + getResources().getString(R.string.nomanufacturerset));
        // An empty definition is swapped for the not-found message. The next line then turns each
        // literal backslash followed by n into a real line break, so the stored text A\nB shows as
        // two lines.
        define = define.equals("") ? getResources().getString(R.string.thefaultCodeisnotfoundinthedatabase) : define;
        define = define.replaceAll("\\\\n", "\n");
        defineCodeTv.setText("" + define);
        backgroundTv.setText("" + detail);
        ImageView dismissIv = (ImageView) detailView.findViewById(R.id.iv_dtcdetail_finish);
        // The listeners read the detailDialog field when triggered, so they act on the dialog most
        // recently assigned to it. With state 2 they also finish the activity, so closing the
        // dialog leaves the screen too.
        dismissIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fromState == 2) {
                    finish();
                }
                detailDialog.dismiss();
            }
        });
        detailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles one back press once rather than on both key
                // events. Returning false leaves the event unconsumed for the dialog's own key
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (fromState == 2) {
                        finish();
                    }
                    detailDialog.dismiss();
                }
                return false;
            }
        });

        // Here the search text is only the typed code, since neither a make nor a definition is
        // known.
        searchText = codeEdit.getText().toString();
        googleLayout = (RelativeLayout) detailView.findViewById(R.id.researchgoogle);
        googleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DTCActivity.this, WebActivity.class);
                intent.putExtra("Title", getResources().getString(R.string.search));
                intent.putExtra("statestate", 3);
                // searchText is appended to the localized search URL when the row is clicked, so
                // the field's latest value is used.
                intent.putExtra("Url", LocalizedUrls.searchUrl(DTCActivity.this) + searchText);
                VehicleConnectManager.getInstance().startIntent(intent, DTCActivity.this);
            }
        });

        int languageType = LanguageUtils.getLanguageFlag();
        //中文环境下隐藏
        if (languageType == 1) {
            final TextView chinese_language_intro_one = (TextView) detailView.findViewById(R.id.chinese_language_gone_one);
            final LinearLayout chinese_language_intro_two = (LinearLayout) detailView.findViewById(R.id.chinese_language_gone_two);
            chinese_language_intro_one.setVisibility(View.GONE);
            chinese_language_intro_two.setVisibility(View.GONE);
        }
        // Touches outside are ignored, so only the close icon or the back key ends the dialog, and
        // both run the state 2 finish logic.
        detailDialog.setCanceledOnTouchOutside(false);
        detailDialog.setContentView(detailView);
        // show is skipped while the activity is finishing, but the window below is still sized to
        // fill the screen in both directions.
        if (!DTCActivity.this.isFinishing()) {
            detailDialog.show();
        }
        WindowManager.LayoutParams p = detailDialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        detailDialog.getWindow().setAttributes(p);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on every resume keeps responseListener in place whenever the screen comes
        // back to the front, not only at creation.
        manager.getTelmeno().setOnTelmenoListener(responseListener);
    }

    /**
     * Binds the views, registers responseListener, builds the make list and records the visit
     * start. onCreate depends on all of this before it reads the intent.
     */
    private void setupWindowFlags() {
        manager = DiagnosticManager.getInstance();
        manager.getTelmeno().setOnTelmenoListener(responseListener);
        settings = VehicleConnectManager.getInstance();

        finishButton = (ImageView) findViewById(R.id.iv_dtc_finish);
        finishButton.setOnClickListener(this);
        codeListView = (ListView) findViewById(R.id.lv_dtc);
        makeAdapter = new MakeListAdapter(this);
        // Twenty-nine entries are added, with position 0 the default entry. Only the order of the
        // add calls matters, because each position is used as a make index.
        makeItems = new ArrayList<SelectItem>();
        SelectItem defauthMakeItem = new SelectItem();
        defauthMakeItem.setTitle(getResources().getString(R.string.defauth)).setSelect(false);
        makeItems.add(defauthMakeItem);
        SelectItem fordMakeItem = new SelectItem();
        fordMakeItem.setTitle(getResources().getString(R.string.ford)).setSelect(false);
        makeItems.add(fordMakeItem);
        SelectItem gmMakeItem = new SelectItem();
        gmMakeItem.setTitle(getResources().getString(R.string.gm)).setSelect(false);
        makeItems.add(gmMakeItem);
        SelectItem chryslerMakeItem = new SelectItem();
        chryslerMakeItem.setTitle(getResources().getString(R.string.chrysler)).setSelect(false);
        makeItems.add(chryslerMakeItem);
        SelectItem boschMakeItem = new SelectItem();
        boschMakeItem.setTitle(getResources().getString(R.string.mercedesbenz)).setSelect(false);
        makeItems.add(boschMakeItem);
        SelectItem volkswagenMakeItem = new SelectItem();
        volkswagenMakeItem.setTitle(getResources().getString(R.string.bmw)).setSelect(false);
        makeItems.add(volkswagenMakeItem);
        SelectItem audiOrVWMakeItem = new SelectItem();
        audiOrVWMakeItem.setTitle(getResources().getString(R.string.vm)).setSelect(false);
        makeItems.add(audiOrVWMakeItem);
        SelectItem porscheMakeItem = new SelectItem();
        porscheMakeItem.setTitle(getResources().getString(R.string.porsche)).setSelect(false);
        makeItems.add(porscheMakeItem);
        SelectItem jaguarItem = new SelectItem();
        jaguarItem.setTitle(getResources().getString(R.string.jaguar)).setSelect(false);
        makeItems.add(jaguarItem);
        SelectItem volvoMakeItem = new SelectItem();
        volvoMakeItem.setTitle(getResources().getString(R.string.volvo)).setSelect(false);
        makeItems.add(volvoMakeItem);
        SelectItem opelItem = new SelectItem();
        opelItem.setTitle(getResources().getString(R.string.opel)).setSelect(false);
        makeItems.add(opelItem);
        SelectItem saabItem = new SelectItem();
        saabItem.setTitle(getResources().getString(R.string.saab)).setSelect(false);
        makeItems.add(saabItem);
        SelectItem toyotaMakeItem = new SelectItem();
        toyotaMakeItem.setTitle(getResources().getString(R.string.toyota)).setSelect(false);
        makeItems.add(toyotaMakeItem);
        SelectItem hondaMakeItem = new SelectItem();
        hondaMakeItem.setTitle(getResources().getString(R.string.honda)).setSelect(false);
        makeItems.add(hondaMakeItem);
        SelectItem nissanMakeItem = new SelectItem();
        nissanMakeItem.setTitle(getResources().getString(R.string.nissan)).setSelect(false);
        makeItems.add(nissanMakeItem);
        SelectItem mitsubishiMakeItem = new SelectItem();
        mitsubishiMakeItem.setTitle(getResources().getString(R.string.mitsubishi)).setSelect(false);
        makeItems.add(mitsubishiMakeItem);
        SelectItem mazdaMakeItem = new SelectItem();
        mazdaMakeItem.setTitle(getResources().getString(R.string.mazda)).setSelect(false);
        makeItems.add(mazdaMakeItem);
        SelectItem subaruItem = new SelectItem();
        subaruItem.setTitle(getResources().getString(R.string.subaru)).setSelect(false);
        makeItems.add(subaruItem);
        SelectItem suzukiMakeItem = new SelectItem();
        suzukiMakeItem.setTitle(getResources().getString(R.string.suzuki)).setSelect(false);
        makeItems.add(suzukiMakeItem);
        SelectItem isuzuItem = new SelectItem();
        isuzuItem.setTitle(getResources().getString(R.string.isuzu)).setSelect(false);
        makeItems.add(isuzuItem);
        SelectItem hyundaiMakeItem = new SelectItem();
        hyundaiMakeItem.setTitle(getResources().getString(R.string.hyundai)).setSelect(false);
        makeItems.add(hyundaiMakeItem);
        SelectItem kiaMakeItem = new SelectItem();
        kiaMakeItem.setTitle(getResources().getString(R.string.kia)).setSelect(false);
        makeItems.add(kiaMakeItem);
        SelectItem landroverMakeItem = new SelectItem();
        landroverMakeItem.setTitle(getResources().getString(R.string.landrover)).setSelect(false);
        makeItems.add(landroverMakeItem);
        SelectItem lexusMakeItem = new SelectItem();
        lexusMakeItem.setTitle(getResources().getString(R.string.lexus)).setSelect(false);
        makeItems.add(lexusMakeItem);
        SelectItem rollsroyceItem = new SelectItem();
        rollsroyceItem.setTitle(getResources().getString(R.string.rollsroyce)).setSelect(false);
        makeItems.add(rollsroyceItem);
        SelectItem citroenItem = new SelectItem();
        citroenItem.setTitle(getResources().getString(R.string.citroen)).setSelect(false);
        makeItems.add(citroenItem);
        SelectItem daewooItem = new SelectItem();
        daewooItem.setTitle(getResources().getString(R.string.daewoo)).setSelect(false);
        makeItems.add(daewooItem);
        SelectItem saihatsuItem = new SelectItem();
        saihatsuItem.setTitle(getResources().getString(R.string.saihatsu)).setSelect(false);
        makeItems.add(saihatsuItem);
        SelectItem fiatItem = new SelectItem();
        fiatItem.setTitle(getResources().getString(R.string.fiat)).setSelect(false);
        makeItems.add(fiatItem);
        // The stored make id picks the highlighted row, so it must lie between 0 and 28.
        // selectExclusive runs after setItems so that the row exists.
        selectedMakeIndex = VehicleConnectManager.getInstance().getMakeId();
        makeAdapter.setItems(makeItems);
        codeListView.setAdapter(makeAdapter);
        makeAdapter.selectExclusive(selectedMakeIndex);


        selectMakeLayout = (RelativeLayout) findViewById(R.id.re_dtc_selectmake);
        selectMakeLayout.setOnClickListener(this);
        makeListVisible = false;

        searchButton = (TextView) findViewById(R.id.tv_dtc_search);
        searchButton.setOnClickListener(this);

        codeEdit = (EditText) findViewById(R.id.et_etc_edit);
        //记录当前的时间
        openTime = System.currentTimeMillis();
        //记录进入的次数
        openCount = (int) PrefsUtils.getPref(this, "userinfo_moduledtc_times", 0);
        // Tapping a row only changes the selection. No lookup is sent until the search button is
        // pressed.
        codeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedMakeIndex = position;
                makeAdapter.selectExclusive(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dtc_finish:
                finish();
                break;
            case R.id.re_dtc_selectmake:
                if (!makeListVisible) {
                    codeListView.setVisibility(View.VISIBLE);
                    makeListVisible = true;
                    // The layout animation is set again each time the list opens, so its rows
                    // animate in on every opening.
                    LayoutAnimationController listAnime = AnimationUtils.loadLayoutAnimation(this, R.anim.list_anim_layout);
                    codeListView.setLayoutAnimation(listAnime);
                } else {
                    codeListView.setVisibility(View.GONE);
                    makeListVisible = false;
                }
                break;
            case R.id.tv_dtc_search:
                //避免快速点击
                searchButton.setClickable(false);
                uiHandler.sendEmptyMessageDelayed(809, 500);
                // Upper-casing and trimming turn a typed p0300 with spaces around it into P0300.
                // It is sent with the current selectedMakeIndex, and the answer arrives through
                // responseListener.
                String codeString = "" + codeEdit.getText().toString().toUpperCase().trim();
                manager.requestCodeDetail(codeString, selectedMakeIndex);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops responses from reaching this destroyed activity.
        manager.getTelmeno().removeOnTelmenoListener(responseListener);
        try {
            // Counters are best-effort: any exception, including a stored value of another type
            // failing the int cast, is swallowed. Example: 90,500 ms since openTime adds 90 s, so
            // a stored total of 100 becomes 190.
            PrefsUtils.putPref(DTCActivity.this, "userinfo_moduledtc_times", openCount + 1);
            int moduleTime = (int) ((System.currentTimeMillis() - openTime) / 1000) + (int) PrefsUtils.getPref(DTCActivity.this, "userinfo_moduledtc_time", 0);
            PrefsUtils.putPref(DTCActivity.this, "userinfo_moduledtc_time", moduleTime);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // With state 2 the activity finishes directly and skips BaseActivity's back handling.
        if (fromState == 2) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Turns a ReadCodeDetailBean into UI. Status 0 builds the full-screen detail dialog from the
     * bean's code, definition and detail; statuses 1 and 304 to 306 show a toast; any other status
     * shows nothing.
     */
    private void showDetailDialog(ReadCodeDetailBean bean) {
        String define;
        String detail;
        switch (bean.getStatus()) {
            case 0:
                define = bean.getDefine();
                detail = bean.getDetail();

                detailDialog = new HelpChartDialog(DTCActivity.this, true);
                if (UnitConverter.useAlternateDialog(DTCActivity.this)) {
                    detailDialog = new HelpChartDialog(DTCActivity.this);
                }
                View detailView = LayoutInflater.from(DTCActivity.this).inflate(R.layout.dialog_dtc_detail, null);
                TextView faultCodeTv = (TextView) detailView.findViewById(R.id.tv_dtcdetail_faultcode);
                TextView makeTv = (TextView) detailView.findViewById(R.id.tv_dtcdetail_make);
                TextView defineCodeTv = (TextView) detailView.findViewById(R.id.tv_dtcdetail_define);
                TextView backgroundTv = (TextView) detailView.findViewById(R.id.tv_dtcdetail_background);
                faultCodeTv.setText(bean.getCode());
                // In manual mode the make line shows the no-manufacturer text. Otherwise it shows
                // the title at selectedMakeIndex, which must be a valid position in makeItems.
                if (manualMode) {
                    makeTv.setText("" + getResources().getString(R.string.nomanufacturerset));
                } else {
                    makeTv.setText("" + makeItems.get(selectedMakeIndex).getTitle());
                }
                define = define.equals("") ? getResources().getString(R.string.thefaultCodeisnotfoundinthedatabase) : define;
                define = define.replaceAll("\\\\n", "\n");
                defineCodeTv.setText("" + define);
                backgroundTv.setText("" + detail);
                ImageView dismissIv = (ImageView) detailView.findViewById(R.id.iv_dtcdetail_finish);
                dismissIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (fromState == 2) {
                            finish();
                        }
                        detailDialog.dismiss();
                    }
                });
                detailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            if (fromState == 2) {
                                finish();
                            }
                            detailDialog.dismiss();
                        }
                        return false;
                    }
                });

                // The code part comes from the edit box, not from bean.getCode(). Example: code
                // P0300, the make at position 2 and definition Misfire give "P0300 <title of entry
                // 2> Misfire". The default entry adds no make, and the not-found definition adds
                // nothing after the trailing space.
                searchText = codeEdit.getText().toString() + " ";
                if (selectedMakeIndex != 0) {
                    searchText += makeItems.get(selectedMakeIndex).getTitle() + " ";
                }
                // The check runs after the not-found substitution, so it recognises exactly the
                // message put in above.
                if (!define.equals(getResources().getString(R.string.thefaultCodeisnotfoundinthedatabase))) {
                    searchText += define;
                }
                googleLayout = (RelativeLayout) detailView.findViewById(R.id.researchgoogle);
                googleLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DTCActivity.this, WebActivity.class);
                        intent.putExtra("Title", getResources().getString(R.string.search));
                        intent.putExtra("statestate", 3);
                        intent.putExtra("Url", LocalizedUrls.searchUrl(DTCActivity.this) + searchText);
                        VehicleConnectManager.getInstance().startIntent(intent, DTCActivity.this);
                    }
                });

                int languageType = LanguageUtils.getLanguageFlag();
                //中文环境下隐藏
                if (languageType == 1) {
                    final TextView chinese_language_intro_one = (TextView) detailView.findViewById(R.id.chinese_language_gone_one);
                    final LinearLayout chinese_language_intro_two = (LinearLayout) detailView.findViewById(R.id.chinese_language_gone_two);
                    chinese_language_intro_one.setVisibility(View.GONE);
                    chinese_language_intro_two.setVisibility(View.GONE);
                }
                detailDialog.setCanceledOnTouchOutside(false);
                detailDialog.setContentView(detailView);
                if (!DTCActivity.this.isFinishing()) {
                    detailDialog.show();
                }
                WindowManager.LayoutParams p = detailDialog.getWindow().getAttributes();
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
                p.height = WindowManager.LayoutParams.MATCH_PARENT;
                detailDialog.getWindow().setAttributes(p);
                break;
            // Status 1 only shows the data-error toast.
            case 1:
                // 传输错误
                ToastUtil.show(this, getResources().getString(R.string.performance_cue_DataWrong), Toast.LENGTH_SHORT);
                break;
            case 304:
                //不符合长度要求
                ToastUtil.show(DTCActivity.this, getResources().getString(R.string.lengthdoesnotmeettherequirements), Toast.LENGTH_SHORT);
                break;
            case 305:
                //首字母不符合要求
                ToastUtil.show(DTCActivity.this, getResources().getString(R.string.thefirstonedoesnotmeettherequirements), Toast.LENGTH_SHORT);
                break;
            case 306:
                //后四位不符合要求
                ToastUtil.show(DTCActivity.this, getResources().getString(R.string.pleasefillinthenumbersforthelastfourdigits), Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }


    /**
     * 检测故障码是否为该系列标准的故障码
     *
     * @param key 故障码
     * @return {@code false}不是标准故障码
     * {@code true}是标准故障码
     */
    private boolean isSupportedCode(String key) {
        // Accepts the prefixes P1, P30 to P33, C1, C2, B1, B2, U1 and U2, with the letter in
        // either case, and reads no more than the first three characters. P1234 and p3101 give
        // true, P0300 fails at the second character and X123 fails at the first. The key needs at
        // least two characters, three when it starts with P3, because substring is called without
        // length checks.
        boolean isStandardCode;
        switch (key.substring(0, 1)) {
            case "p":
            case "P":
                switch (key.substring(1, 2)) {
                    case "1":
                        isStandardCode = true;
                        break;
                    case "3":
                        switch (key.substring(2, 3)) {
                            case "0":
                            case "1":
                            case "2":
                            case "3":
                                isStandardCode = true;
                                break;
                            default:
                                isStandardCode = false;
                                break;
                        }
                        break;
                    default:
                        isStandardCode = false;
                        break;
                }
                break;
            case "c":
            case "C":
                switch (key.substring(1, 2)) {
                    case "1":
                    case "2":
                        isStandardCode = true;
                        break;
                    default:
                        isStandardCode = false;
                        break;
                }
                break;
            case "b":
            case "B":
                switch (key.substring(1, 2)) {
                    case "1":
                    case "2":
                        isStandardCode = true;
                        break;
                    default:
                        isStandardCode = false;
                        break;
                }
                break;
            case "u":
            case "U":
                switch (key.substring(1, 2)) {
                    case "1":
                    case "2":
                        isStandardCode = true;
                        break;
                    default:
                        isStandardCode = false;
                        break;
                }
                break;
            default:
                isStandardCode = false;
                break;
        }
        return isStandardCode;
    }
}
