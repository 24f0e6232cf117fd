/*
 * Runs the member screen, showing a login panel or a member panel according to a stored login
 * flag. Every action is an HttpClient request whose JSON parameters pass through
 * APLibrary.encryptV2 and travel in the params query value beside a cmd number. Manual login,
 * autoLogin after registration and a stored login all end in fetchMemberInfo, which sets the flag,
 * shows the member panel and loads profile, points and the panel's list. From there the user signs
 * in for points, buys items through nested requests, edits the profile, changes the password or
 * logs out; fields such as account and points carry state between callbacks.
 */
package telmeno.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.logic.UnitConverter;
import telmeno.logic.VehicleConnectManager;
import telmeno.bll.net.HttpClient;
import telmeno.bll.net.ResponseCallback;
import telmeno.dal.BeanMemberAll;
import telmeno.dal.BeanMemberDisplay;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.library.APLibrary;
import telmeno.ui.adapter.BeanListAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpChartDialog;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.ancelhome.anim.BackgroundCycler;
import telmeno.widget.util.LocalizedUrls;

import com.garnemex.bd310.R;
import com.telmeno.util.PasswordEncrypter;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements View.OnClickListener so a single onClick routes clicks from both panels by view id,
 * while dialog buttons and list items use their own anonymous listeners.
 */
public class MainMemberFragment extends BaseFragment implements View.OnClickListener {
    private ListViewLinearLayout displayListView;
    private BeanListAdapter memberAdapter;
    private TextView displayMoreText;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText verifyCodeInput;
    private TextView loginButton;
    private TextView registerButton;
    private TextView verifyCodeButton;
    private ImageView finishLoginButton;
    private RelativeLayout loginLayout, memberLayout;
    private ImageView signInImage;
    private ImageView finishButton, otherButton;
    /**
     * Time in ms of the last hint-producing tap on either exit button. Both exit cases share it,
     * so a tap on one button followed by a tap on the other within 2000 ms also exits. It starts
     * at 0, so the first tap always shows the hint, because the current time minus 0 far exceeds
     * 2000.
     */
    private long lastBackPressTime = 0;
    /**
     * account keys every request after login and is set from the stored preference in
     * onActivityCreated, from login() or from autoLogin(). memberName and memberAddress are filled
     * in fetchMemberInfo and after an accepted profile edit. They may hold the text "null" when
     * the server value was null.
     */
    private String account, memberName, memberAddress;
    /**
     * loggedIn is assigned only in onActivityCreated, from the stored flag. Login, autoLogin and
     * logout change the stored flag but not this field, so onResume keeps deciding by the value
     * read at creation. signedInToday lives only in memory and starts false for each instance. It
     * turns true after a sign-in success or an already-signed-in reply.
     */
    private boolean loggedIn = false, signedInToday = false;
    /**
     * sex uses 0 and 1 for the two choices and 2 for none, matching the switch in
     * showModifyInfoDialog; it starts at 2 in onViewCreated and is replaced by the server value.
     * points is the balance shown in pointsText and compared with an item's price before a
     * purchase.
     */
    private int sex, points;
    private TextView signInText, pointsText;
    private RelativeLayout signInLayout;
    /**
     * Kept as fields because their close and commit listeners read the field when clicked. They
     * therefore dismiss the instance built last, including the replacement made on small screens.
     */
    private HelpChartDialog changePasswordDialog, personalInfoDialog, displayDialog;
    /**
     * Shared controller from VehicleConnectManager.getInstance(), used to present every dialog on
     * this screen and to start the home intent on exit.
     */
    private VehicleConnectManager appController;
    /**
     * Items shown on the member panel. The field is reassigned to each response's list rather than
     * refilled, and its size is written to the SaveL record with id 1.
     */
    private ArrayList<BeanMemberDisplay.DataBean> memberDisplayList;
    private ImageView loginAnimView;
    /**
     * Created in onResume only while loggedIn is false, and stopped in onPause whenever it has
     * been set.
     */
    private BackgroundCycler loginAnimator;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout here; every view lookup and listener setup happens in
        // onViewCreated, once the view exists.
        View mainView = inflater.inflate(R.layout.main_member_fragment, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appController = VehicleConnectManager.getInstance();
        usernameInput = (EditText) view.findViewById(R.id.member_login_username);
        passwordInput = (EditText) view.findViewById(R.id.member_login_password);
        loginButton = (TextView) view.findViewById(R.id.tv_member_login_enter);
        registerButton = (TextView) view.findViewById(R.id.tv_member_login_registered);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        verifyCodeButton = (TextView) view.findViewById(R.id.tv_member_login_verfyingcode);
        verifyCodeButton.setOnClickListener(this);
        verifyCodeInput = (EditText) view.findViewById(R.id.et_member_login_verfyingcode);
        finishLoginButton = (ImageView) view.findViewById(R.id.ivFinish_mainlogin);
        finishLoginButton.setOnClickListener(this);
        // Drops an inserted chunk equal to a single space or a newline by returning an empty
        // replacement; returning null keeps the input as typed. A longer chunk, such as pasted
        // text containing spaces, passes through, and login() trims each field before checking
        // lengths.
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        // The username also gets a 32-character cap, matching the upper bound login() checks. The
        // password and code fields get only the space filter.
        usernameInput.setFilters(new InputFilter[]{spaceFilter, new InputFilter.LengthFilter(32)});
        passwordInput.setFilters(new InputFilter[]{spaceFilter});
        verifyCodeInput.setFilters(new InputFilter[]{spaceFilter});
        // Both panels are looked up here; onActivityCreated, fetchMemberInfo and the logout dialog
        // switch between them purely by setting one VISIBLE and the other GONE.
        loginLayout = (RelativeLayout) view.findViewById(R.id.re_memberlogin);
        memberLayout = (RelativeLayout) view.findViewById(R.id.re_membermain);
        finishButton = (ImageView) view.findViewById(R.id.iv_menbermain_finish);
        otherButton = (ImageView) view.findViewById(R.id.iv_membermain_other);
        finishButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        signInLayout = (RelativeLayout) view.findViewById(R.id.re_membermain_signin);
        signInLayout.setOnClickListener(this);
        signInImage = (ImageView) view.findViewById(R.id.iv_membermain_signin);
        pointsText = (TextView) view.findViewById(R.id.tv_membermain_points);
        signInText = (TextView) view.findViewById(R.id.tv_membermain_signin);
        displayListView = (ListViewLinearLayout) view.findViewById(R.id.lv_membermain);
        // The adapter is created empty here. It is attached to displayListView only once list data
        // arrives, either in fetchMemberInfo or at the end of a purchase.
        memberAdapter = new BeanListAdapter(getActivity());
        memberDisplayList = new ArrayList<>();
        displayMoreText = (TextView) view.findViewById(R.id.tv_membermian_displaymore);
        displayMoreText.setOnClickListener(this);
        // 2 is the no-selection value, so the profile dialog shows neither choice until the server
        // supplies one through fetchMemberInfo.
        sex = 2;
        loginAnimView = (ImageView) view.findViewById(R.id.ivmemberloginanim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stored flag decides the first panel. When it is false, the login panel is shown and
        // the member panel hidden. When it is true, the saved account is read and fetchMemberInfo
        // swaps the panels itself and loads the data.
        loggedIn = (boolean) PrefsUtils.getPref(getActivity(), "obdmatelogin", false);
        if (loggedIn == false) {
            loginLayout.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(View.GONE);
        } else {
            account = (String) PrefsUtils.getPref(getActivity(), "obdmatelogin_caaount", "");
            // Runs from onActivityCreated, so getActivity() is available for the preference writes
            // and requests that fetchMemberInfo starts at once.
            fetchMemberInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the field read in onActivityCreated, which runs before onResume, so a user
        // already logged in at creation gets no login animation.
        if (!loggedIn) {
            // Builds a new cycler on every resume over the ids from loadAnimFrameIds, passing 35
            // and false to BackgroundCycler as given.
            loginAnimator = new BackgroundCycler(loginAnimView, loadAnimFrameIds(), (int) 35, false);
        }
    }

    /**
     * Reads the typed-array resource entry by entry, storing each entry's resource id in an array
     * of the same length. An entry with no resource id is stored as -1. recycle() runs after the
     * loop and before returning, since a TypedArray must not be read once recycled.
     */
    private int[] loadAnimFrameIds() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.e);
        int count = typedArray.length();
        int[] ids = new int[count];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return ids;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers the logged-in case, in which onResume never created a cycler.
        if (loginAnimator != null) {
            loginAnimator.stop();
        }
    }

    /**
     * Common end point of a manual login, autoLogin and a stored login. It shows the member panel
     * before any reply arrives, then requests the profile (cmd=103). Only inside that success does
     * it request the panel's list (cmd=107, condition 1, with a language value). If the first
     * request fails, the panel stays visible with the values it already held, and the list request
     * is never sent.
     */
    private void fetchMemberInfo() {
        // Writing the flag here means every path reaching this method leaves it true, so
        // onActivityCreated skips the login panel on the next start.
        PrefsUtils.putPref(getActivity(), "obdmatelogin", true);
        loginLayout.setVisibility(View.GONE);
        memberLayout.setVisibility(View.VISIBLE);
        // Like every request in this class, the JSON is built by string concatenation, passed
        // through APLibrary.encryptV2 and appended as the params query value.
        String param = "{\"account\":\"" + account + "\"}";
        String encodedParam = APLibrary.encryptV2(param);
        String url = "http://tms.example:8080/app.do?v=2&cmd=103&params="
                + encodedParam;
        HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll beanMemberAll) {
                // Concatenating with "" turns a null name or address into the text "null", which
                // showModifyInfoDialog later maps back to an empty field.
                String nickname = "" + beanMemberAll.getName();
                memberName = nickname;
                sex = beanMemberAll.getSex();
                String address = "" + beanMemberAll.getAddress();
                memberAddress = address;
                // points is set here, so a later purchase compares item prices with this balance.
                // The label shows the points string followed by the number; for a balance of 120
                // it ends with 120.
                points = beanMemberAll.getPoints();
                pointsText.setText(getResources().getString(R.string.points) + points);
                // This list request takes its language value from LocalizedUrls.language, whereas
                // the purchase chain derives it from the default Locale.
                String secondParam = "{\"account\":\"" + account + "\",\"condition\":1"
                        + ",\"language\":\"" + LocalizedUrls.language(getActivity()) + "\"}";
                String encodedSecondParam = APLibrary.encryptV2(secondParam);
                String secondUrl = "http://tms.example:8080/app.do?v=2&cmd=107&params="
                        + encodedSecondParam;
                HttpClient.getInstance().request(getActivity(), secondUrl, null, BeanMemberDisplay.class, new ResponseCallback<BeanMemberDisplay>() {
                    @Override
                    public void onSuccess(BeanMemberDisplay beanMemberDisplay) {
                        // The cast requires getData() to return an ArrayList at runtime. The
                        // result replaces memberDisplayList by assignment and is handed to the
                        // adapter before the adapter is attached.
                        ArrayList<BeanMemberDisplay.DataBean> list = (ArrayList<BeanMemberDisplay.DataBean>) beanMemberDisplay.getData();
                        memberDisplayList = list;
                        memberAdapter.setItems(memberDisplayList);
                        displayListView.setAdapter(memberAdapter);
                        // The SaveL record with id 1 is read, given the item count as its
                        // memberBuy value and written back as a whole object through SaveTool.
                        SaveL saveL = SaveTool.getOutInstance().getById(1L);
                        saveL.setMemberBuy(memberDisplayList.size());
                        SaveTool.getOutInstance().upDateById(saveL);
                    }

                    @Override
                    public void onRequestFailed() {
                    }

                    @Override
                    public void onNoNetwork() {
                        // Of the nested list request's callbacks, only no-network is reported;
                        // every other failure leaves the panel's list as it was.
                        ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onParamsError() {
                    }

                    @Override
                    public void onCheckError() {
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
                    public void onEmpty() {
                    }

                    @Override
                    public void onAlreadySignedIn() {
                    }
                });
            }

            @Override
            public void onRequestFailed() {
                // The toast is wrapped so that the exception getResources() throws, once the
                // fragment has been detached before the reply arrives, is swallowed.
                try {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                } catch (Exception e) {
                }
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            @Override
            public void onParamsError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCheckError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onVerifyCodeError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onMemberExists() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordNameError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onUserNotExists() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onAlreadySignedIn() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; an id not listed falls through with no action.
        switch (view.getId()) {
            case R.id.tv_member_login_enter:
                login();
                break;
            case R.id.tv_member_login_registered:
                // The registration screen is started for result with request code 100;
                // onActivityResult acts only on that code with result code 200. The 100 ms sleep
                // first blocks the calling thread, and an interrupt skips the launch because both
                // calls share the try.
                Intent intentToRegistered = new Intent(getActivity(), MemberRegisteredActivity.class);
                try {
                    Thread.sleep(100);
                    startActivityForResult(intentToRegistered, 100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_member_login_verfyingcode:
                fetchVerifyCode();
                break;
            case R.id.re_membermain_signin:
                signIn();
                break;
            case R.id.tv_membermian_displaymore:
                showMemberDashboards();
                break;
            case R.id.iv_membermain_other:
                showOtherMenu();
                break;
            case R.id.iv_menbermain_finish:
                // Two-tap exit: a tap more than 2000 ms after the last recorded one shows a hint
                // and records the time. A tap within that window sends the home intent through the
                // controller and kills the process. Example: taps at 10 000 and 11 500 ms differ
                // by 1 500, so the second exits. A gap of exactly 2 000 also exits, since the test
                // is strictly greater.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                    // killProcess runs right after startIntent returns and ends the app process.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            case R.id.ivFinish_mainlogin:
                // Same two-tap exit for the login panel's close button, sharing lastBackPressTime
                // with the member panel's button.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    VehicleConnectManager.getInstance().startIntent(intent, getActivity());
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
        }
    }

    /**
     * Checks the trimmed inputs in a fixed order: username 2 to 32 characters, then password at
     * least 4, then code exactly 4. A request is sent only when all three pass. Example: "ab",
     * "1234", "12345" passes the first two checks and stops at the code-length toast, while "a"
     * stops at the first. On success the inputs are cleared, the account is saved and
     * fetchMemberInfo takes over.
     */
    private void login() {
        final String username = usernameInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        final String verificationCode = verifyCodeInput.getText().toString().trim();
        if (username.length() <= 1 || username.length() > 32) {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
        } else if (password.length() < 4) {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.passwordlengthdoesnotmatch), Toast.LENGTH_SHORT);
        } else if (verificationCode.length() == 4) {
            // Only the value returned by PasswordEncrypter.encrypt goes into the request
            // parameters; the trimmed password itself is not placed in them.
            String encryptedPassword = PasswordEncrypter.encrypt(password);
            String param = "{\"account\":\"" + username + "\",\"password\":\"" + encryptedPassword
                    + "\",\"code\":\"" + verificationCode + "\"}";
            String encodedParam = APLibrary.encryptV2(param);
            String url = "http://tms.example:8080/app.do?v=2&cmd=102&params="
                    + encodedParam;
            HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
                @Override
                public void onSuccess(BeanMemberAll beanMemberAll) {
                    // Two preference keys receive the same username: "userinfo_account", and the
                    // key onActivityCreated reads back on the next start.
                    PrefsUtils.putPref(getActivity(), "userinfo_account", username);
                    usernameInput.setText("");
                    passwordInput.setText("");
                    verifyCodeInput.setText("");
                    PrefsUtils.putPref(getActivity(), "obdmatelogin_caaount", username);
                    account = username;
                    fetchMemberInfo();
                }

                @Override
                public void onRequestFailed() {
                    // Each failure handler in this callback checks getActivity() first, since the
                    // reply can arrive after the fragment is detached.
                    if (getActivity() != null) {
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onNoNetwork() {
                    if (getActivity() != null) {
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onParamsError() {
                    if (getActivity() != null) {
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                    }

                }

                @Override
                public void onCheckError() {
                    if (getActivity() != null) {
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                    }
                }

                // Rejections about the code or the credentials call fetchVerifyCode before the
                // toast, so the next attempt can use a fresh code shown on verifyCodeButton.
                // Request, params and check errors do not request a new code.
                @Override
                public void onVerifyCodeError() {
                    if (getActivity() != null) {
                        fetchVerifyCode();
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onMemberExists() {
                    if (getActivity() != null) {
                        fetchVerifyCode();
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onPasswordNameError() {
                    if (getActivity() != null) {
                        fetchVerifyCode();
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onUserNotExists() {
                    if (getActivity() != null) {
                        fetchVerifyCode();
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onPasswordError() {
                    if (getActivity() != null) {
                        fetchVerifyCode();
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onEmpty() {
                }

                @Override
                public void onAlreadySignedIn() {
                    if (getActivity() != null) {
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                    }
                }
            });
        } else {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.verificationcodelengthdoesnotmatch), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows a confirmation whose OK button only dismisses it. The local dialog can be used inside
     * the listener because it is never reassigned.
     */
    private void showSignInSuccessDialog() {
        CommonDialog dialog = new CommonDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_membersignsuccess, null);
        Button okButton = (Button) view.findViewById(R.id.btn_memberdia_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        appController.showCenterDialog(dialog, true, view, true);
    }

    /**
     * The in-memory signedInToday flag blocks a repeat request locally. Otherwise the cmd=106
     * request is sent, and either a success or an already-signed-in reply sets the flag and the
     * checked image.
     */
    private void signIn() {
        if (signedInToday) {
            ToastUtil.show(getActivity(), getResources().getString(R.string.youhavealreadycheckedin), Toast.LENGTH_SHORT);
        } else {
            String param = "{\"account\":\"" + account + "\"}";
            String encodedParam = APLibrary.encryptV2(param);
            String url = "http://tms.example:8080/app.do?v=2&cmd=106&params="
                    + encodedParam;
            HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
                @Override
                public void onSuccess(BeanMemberAll beanMemberAll) {
                    // After sign-in, both the label and the points field take getBonusPoints()
                    // rather than getPoints(), so the next purchase check compares prices with
                    // that value.
                    pointsText.setText(getResources().getString(R.string.points) + beanMemberAll.getBonusPoints());
                    points = beanMemberAll.getBonusPoints();
                    signInImage.setImageResource(R.drawable.membermainsigntrue);
                    signedInToday = true;
                    showSignInSuccessDialog();
                }

                @Override
                public void onRequestFailed() {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                }

                @Override
                public void onNoNetwork() {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                }

                @Override
                public void onParamsError() {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onCheckError() {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onVerifyCodeError() {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onMemberExists() {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                }

                @Override
                public void onPasswordNameError() {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onUserNotExists() {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                }

                @Override
                public void onPasswordError() {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onEmpty() {

                }

                // The server's already-signed-in reply is handled like a success for the flag and
                // the image, but shows no success dialog and leaves points unchanged.
                @Override
                public void onAlreadySignedIn() {
                    signInImage.setImageResource(R.drawable.membermainsigntrue);
                    signedInToday = true;
                    ToastUtil.show(getActivity(), getResources().getString(R.string.youhavealreadycheckedin), Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Opens a full-screen list of items from a cmd=107 request with condition 0 and no language
     * value. The list and adapter are locals shared by the response handler, the item click
     * handler and the purchase chain, so a purchase refills this same list object. The dialog's
     * close button reads the displayDialog field when clicked.
     */
    private void showMemberDashboards() {
        // Built with the two-argument constructor, then replaced by the one-argument form when
        // UnitConverter reports a small screen; the field holds whichever was built last.
        displayDialog = new HelpChartDialog(getActivity(), true);
        if (UnitConverter.isSmallScreen(getActivity())) {
            displayDialog = new HelpChartDialog(getActivity());
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dia_membermiandialv, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_membermiandislv);
        final BeanListAdapter adapter = new BeanListAdapter(getActivity());
        final ArrayList<BeanMemberDisplay.DataBean> list = new ArrayList<>();
        ImageView finishDialog = (ImageView) view.findViewById(R.id.iv_membermiandislv_finish);
        finishDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDialog.dismiss();
            }
        });
        String param = "{\"account\":\"" + account + "\",\"condition\":0}";
        String encodedParam = APLibrary.encryptV2(param);
        String url = "http://tms.example:8080/app.do?v=2&cmd=107&params="
                + encodedParam;
        HttpClient.getInstance().request(getActivity(), url, null, BeanMemberDisplay.class, new ResponseCallback<BeanMemberDisplay>() {
            @Override
            public void onSuccess(BeanMemberDisplay beanMemberDisplay) {
                // Items are copied one by one into the local list instead of keeping the response
                // list, so the purchase chain can later clear and refill this same object.
                ArrayList<BeanMemberDisplay.DataBean> responseList = (ArrayList<BeanMemberDisplay.DataBean>) beanMemberDisplay.getData();
                for (int i = 0; i < responseList.size(); i++) {
                    list.add(responseList.get(i));
                }
                adapter.setItems(list);
                listView.setAdapter(adapter);
            }

            @Override
            public void onRequestFailed() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            @Override
            public void onParamsError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCheckError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onVerifyCodeError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onMemberExists() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordNameError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onUserNotExists() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordError() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onAlreadySignedIn() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
            }
        });
        // Tapping an owned item does nothing. For any other item, the price is compared with the
        // points field. A higher price shows the not-enough toast; an equal or lower price opens a
        // confirmation. Example: with 250 points, a price of 300 is refused, and a price of 250 is
        // allowed because the test is strictly greater.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                if (!list.get(position).isOwned()) {
                    if (list.get(position).getPrice() > points) {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.yourcurrentpointsarenotenough), Toast.LENGTH_SHORT);
                    } else {
                        // The confirmation stays open through the whole purchase chain. Every
                        // failure handler except onEmpty dismisses it, and no-network failures
                        // also show a toast.
                        final CommonDialog dialog = new CommonDialog(getActivity());
                        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                        Button cancelbtn = (Button) view1.findViewById(R.id.toast_dialog_btncancel);
                        Button okbtn = (Button) view1.findViewById(R.id.toast_dialog_btnok);
                        TextView showText = (TextView) view1.findViewById(R.id.toast_dialog_tvshow);
                        showText.setText(getResources().getString(R.string.areyousureyouwanttobuythisdashboard));
                        cancelbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        okbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Order request (cmd=109) for one unit of the tapped item, with
                                // totalPrice set to the single item's price. goodsId and goodsType
                                // are written without quotes and goodsName inside quotes.
                                String param = "{\"account\":\"" + account + "\",\"goodsId\":"
                                        + list.get(position).getId() + ",\"goodsName\":\""
                                        + list.get(position).getName() + "\",\"goodsType\":"
                                        + list.get(position).getDashboardType() + ",\"quantity\":1"
                                        + ",\"totalPrice\":"
                                        + list.get(position).getPrice() + "}";
                                String encodedParam = APLibrary.encryptV2(param);
                                String url = "http://tms.example:8080/app.do?v=2&cmd=109&params="
                                        + encodedParam;
                                HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
                                    @Override
                                    public void onSuccess(BeanMemberAll beanMemberAll) {
                                        // The order id from this reply is the only link to the
                                        // next request (cmd=111, buyingMode 1). A failure before
                                        // this point stops the chain before any stored value
                                        // changes.
                                        int orderId = beanMemberAll.getOrderId();
                                        String param = "{\"account\":\"" + account + "\",\"id\":" + orderId + ",\"buyingMode\":1}";
                                        String encodedParam = APLibrary.encryptV2(param);
                                        String url = "http://tms.example:8080/app.do?v=2&cmd=111&params="
                                                + encodedParam;
                                        HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
                                            @Override
                                            public void onSuccess(BeanMemberAll beanMemberAll) {
                                                // Once this request succeeds, the SaveL record with
                                                // id 1 is set to 2. A successful final step later
                                                // overwrites it with the new list size.
                                                SaveL saveLClearAll = SaveTool.getOutInstance().getById(1L);
                                                saveLClearAll.setMemberBuy(2);
                                                SaveTool.getOutInstance().upDateById(saveLClearAll);
                                                String param = "{\"account\":\"" + account + "\",\"condition\":0}";
                                                String encodedParam = APLibrary.encryptV2(param);
                                                String url = "http://tms.example:8080/app.do?v=2&cmd=107&params="
                                                        + encodedParam;
                                                // Refreshes the dialog's list (cmd=107, condition 0)
                                                // by clearing and refilling the same local list and
                                                // calling notifyDataSetChanged, rather than setting
                                                // a new adapter.
                                                HttpClient.getInstance().request(getActivity(), url, null, BeanMemberDisplay.class, new ResponseCallback<BeanMemberDisplay>() {
                                                    @Override
                                                    public void onSuccess(BeanMemberDisplay beanMemberDisplay) {
                                                        list.clear();
                                                        ArrayList<BeanMemberDisplay.DataBean> responseList = (ArrayList<BeanMemberDisplay.DataBean>) beanMemberDisplay.getData();
                                                        for (int i = 0; i < responseList.size(); i++) {
                                                            list.add(responseList.get(i));
                                                        }
                                                        adapter.notifyDataSetChanged();
                                                        String param = "{\"account\":\"" + account + "\"}";
                                                        String encodedParam = APLibrary.encryptV2(param);
                                                        String url = "http://tms.example:8080/app.do?v=2&cmd=103&params="
                                                                + encodedParam;
                                                        // Re-reads the profile (cmd=103) only to update the
                                                        // points field and its label after the purchase.
                                                        HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
                                                            @Override
                                                            public void onSuccess(BeanMemberAll beanMemberAll) {
                                                                points = beanMemberAll.getPoints();
                                                                pointsText.setText(getResources().getString(R.string.points) + points);
                                                                // The language is built from the default Locale as
                                                                // language-country. For example, "zh-CN" contains
                                                                // "zh" and sends zh, while "en-US" and "fr-FR" both
                                                                // send en. An empty country gives a string like
                                                                // "zh-", which still matches.
                                                                Locale l = Locale.getDefault();
                                                                String language = l.getLanguage() + "-" + l.getCountry();
                                                                String param, encodedParam;
                                                                if (language.contains("zh")) {
                                                                    param = "{\"account\":\"" + account + "\",\"condition\":1,\"language\":\"zh\"}";
                                                                } else {
                                                                    param = "{\"account\":\"" + account + "\",\"condition\":1,\"language\":\"en\"}";
                                                                }
                                                                encodedParam = APLibrary.encryptV2(param);
                                                                String url = "http://tms.example:8080/app.do?v=2&cmd=107&params="
                                                                        + encodedParam;
                                                                // The final step reloads the member panel's list
                                                                // (cmd=107, condition 1), shows the success toast
                                                                // and stores the new list size in the SaveL record.
                                                                // Only after that does it dismiss the confirmation.
                                                                HttpClient.getInstance().request(getActivity(), url, null, BeanMemberDisplay.class, new ResponseCallback<BeanMemberDisplay>() {
                                                                    @Override
                                                                    public void onSuccess(BeanMemberDisplay beanMemberDisplay) {
                                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.memberDownloadSuccessfulCue), Toast.LENGTH_SHORT);
                                                                        ArrayList<BeanMemberDisplay.DataBean> list = (ArrayList<BeanMemberDisplay.DataBean>) beanMemberDisplay.getData();
                                                                        memberDisplayList = list;
                                                                        memberAdapter.setItems(memberDisplayList);
                                                                        displayListView.setAdapter(memberAdapter);
                                                                        SaveL saveL = SaveTool.getOutInstance().getById(1L);
                                                                        saveL.setMemberBuy(memberDisplayList.size());
                                                                        SaveTool.getOutInstance().upDateById(saveL);
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onRequestFailed() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onNoNetwork() {
                                                                        dialog.dismiss();
                                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                                                    }

                                                                    @Override
                                                                    public void onParamsError() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onCheckError() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onVerifyCodeError() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onMemberExists() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onPasswordNameError() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onUserNotExists() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onPasswordError() {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onEmpty() {
                                                                    }

                                                                    @Override
                                                                    public void onAlreadySignedIn() {
                                                                        dialog.dismiss();
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onRequestFailed() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onNoNetwork() {
                                                                dialog.dismiss();
                                                                ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                                            }

                                                            @Override
                                                            public void onParamsError() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onCheckError() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onVerifyCodeError() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onMemberExists() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onPasswordNameError() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onUserNotExists() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onPasswordError() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onEmpty() {
                                                            }

                                                            @Override
                                                            public void onAlreadySignedIn() {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onRequestFailed() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onNoNetwork() {
                                                        dialog.dismiss();
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onParamsError() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onCheckError() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onVerifyCodeError() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onMemberExists() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onPasswordNameError() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onUserNotExists() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onPasswordError() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onEmpty() {
                                                    }

                                                    @Override
                                                    public void onAlreadySignedIn() {
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onRequestFailed() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onNoNetwork() {
                                                dialog.dismiss();
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onParamsError() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onCheckError() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onVerifyCodeError() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onMemberExists() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onPasswordNameError() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onUserNotExists() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onPasswordError() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onEmpty() {
                                            }

                                            @Override
                                            public void onAlreadySignedIn() {
                                                dialog.dismiss();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onRequestFailed() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNoNetwork() {
                                        dialog.dismiss();
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onParamsError() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCheckError() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onVerifyCodeError() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onMemberExists() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onPasswordNameError() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onUserNotExists() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onPasswordError() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onEmpty() {
                                    }

                                    @Override
                                    public void onAlreadySignedIn() {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                        // The confirmation is shown over the list dialog; its OK listener starts
                        // the purchase chain only when tapped.
                        appController.showCenterDialog(dialog, true, view1, true);
                    }
                }

            }
        });
        // The list dialog is presented after its request has been issued and its click listener
        // attached; the onSuccess handler fills the list view.
        appController.showFullDialog(displayDialog, true, view, true);
    }

    /**
     * Logout confirmation. Confirming clears only the stored login flag and switches back to the
     * login panel. account, points and the lists keep their values, and a new verification code is
     * requested for the next login.
     */
    private void showLogoutDialog() {
        final CommonDialog dialog = new CommonDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
        Button cancelbtn = (Button) view.findViewById(R.id.toast_dialog_btncancel);
        Button okbtn = (Button) view.findViewById(R.id.toast_dialog_btnok);
        TextView showText = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
        showText.setText(getResources().getString(R.string.areyousureyouwanttosignoutofthisaccount));
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PrefsUtils.putPref(getActivity(), "obdmatelogin", false);
                loginLayout.setVisibility(View.VISIBLE);
                memberLayout.setVisibility(View.GONE);
                fetchVerifyCode();
            }
        });
        appController.showCenterDialog(dialog, true, view, true);
    }

    /**
     * Change-password dialog, sized as in showMemberDashboards. Only the two new-password fields
     * get the space filter; the old-password field is trimmed and sent without any local check.
     */
    private void showChangePasswordDialog() {
        changePasswordDialog = new HelpChartDialog(getActivity(), true);
        if (UnitConverter.isSmallScreen(getActivity())) {
            changePasswordDialog = new HelpChartDialog(getActivity());
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dia_memberchangepassword, null);
        final EditText oldpwd = (EditText) view.findViewById(R.id.member_modifychangepassword_old);
        final EditText newpwd = (EditText) view.findViewById(R.id.member_modifychangepassword_new);
        final EditText newtpwd = (EditText) view.findViewById(R.id.member_modifychangepassword_newtwo);
        TextView commitButton = (TextView) view.findViewById(R.id.tv_menberchangepassword_commit);
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        newpwd.setFilters(new InputFilter[]{spaceFilter});
        newtpwd.setFilters(new InputFilter[]{spaceFilter});
        ImageView finish = (ImageView) view.findViewById(R.id.iv_menberchangepassword_finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePasswordDialog.dismiss();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPwdString = oldpwd.getText().toString().trim();
                String newPwdString = newpwd.getText().toString().trim();
                String newTPwdString = newtpwd.getText().toString().trim();
                String eOldPwdString = PasswordEncrypter.encrypt(oldPwdString);
                String eNewPwdString = PasswordEncrypter.encrypt(newPwdString);
                PasswordEncrypter.encrypt(newTPwdString);
                // The new password must be 4 to 16 characters after trimming and must equal the
                // confirmation, with the length test run first. Example: "abc" fails on length
                // even when both fields match; "abcde" against "abcdf" fails the match test.
                if (newpwd.getText().toString().trim().length() > 16 || newpwd.getText().toString().trim().length() < 4) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.passwordaretoolength), Toast.LENGTH_SHORT);
                } else if (!newpwd.getText().toString().trim().equals(newtpwd.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.twopasswordsareinconsistent), Toast.LENGTH_SHORT);
                } else {
                    // Sends the account and the old and new passwords, each as returned by
                    // PasswordEncrypter.encrypt (cmd=105). The dialog closes only on success, so
                    // after an error the entered values remain for another try.
                    String param = "{\"account\":\"" + account + "\",\"password\":\""
                            + eOldPwdString
                            + "\",\"newPassword\":\""
                            + eNewPwdString + "\"}";
                    String encodedParam = APLibrary.encryptV2(param);
                    String url = "http://tms.example:8080/app.do?v=2&cmd=105&params="
                            + encodedParam;
                    HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
                        @Override
                        public void onSuccess(BeanMemberAll beanMemberAll) {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.commonCueModifySuccess), Toast.LENGTH_SHORT);
                            changePasswordDialog.dismiss();
                        }

                        @Override
                        public void onRequestFailed() {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onNoNetwork() {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onParamsError() {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onCheckError() {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onVerifyCodeError() {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onMemberExists() {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onPasswordNameError() {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onUserNotExists() {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onPasswordError() {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onEmpty() {
                        }

                        @Override
                        public void onAlreadySignedIn() {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
        appController.showFullDialog(changePasswordDialog, true, view, true);
    }

    /**
     * Profile edit dialog, pre-filled from memberName, memberAddress and sex. Both null and the
     * literal text "null", which fetchMemberInfo produces from a null server value, are shown as
     * empty fields.
     */
    private void showModifyInfoDialog() {
        personalInfoDialog = new HelpChartDialog(getActivity(), true);
        if (UnitConverter.isSmallScreen(getActivity())) {
            personalInfoDialog = new HelpChartDialog(getActivity());
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dia_membermianmodifypersonalinformation, null);
        final EditText nickname = (EditText) view.findViewById(R.id.member_modifypersonal_name);
        if (memberName == null) {
            memberName = "";
        }
        if (memberAddress == null) {
            memberAddress = "";
        }
        if (memberName.equals("null")) {
            memberName = "";
        }
        if (memberAddress.equals("null")) {
            memberAddress = "";
        }
        nickname.setText("" + memberName);
        final EditText address = (EditText) view.findViewById(R.id.member_modifypersonal_address);
        address.setText("" + memberAddress);
        final ImageView man = (ImageView) view.findViewById(R.id.iv_member_modifypersonal_man);
        final ImageView woman = (ImageView) view.findViewById(R.id.iv_member_modifypersonal_woman);
        // 0 marks the first image and 1 the second, while 2 marks neither. Any other value leaves
        // both images as inflated from the layout.
        switch (sex) {
            case 0:
                man.setImageResource(R.drawable.pidselect);
                woman.setImageResource(R.drawable.pidnotselect);
                break;
            case 1:
                man.setImageResource(R.drawable.pidnotselect);
                woman.setImageResource(R.drawable.pidselect);
                break;
            case 2:
                man.setImageResource(R.drawable.pidnotselect);
                woman.setImageResource(R.drawable.pidnotselect);
                break;
        }
        // Taps write the sex field at once, before commit. The choice stays in the field even if
        // the dialog is closed without committing, and the next opening shows it.
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = 0;
                man.setImageResource(R.drawable.pidselect);
                woman.setImageResource(R.drawable.pidnotselect);
            }
        });
        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = 1;
                man.setImageResource(R.drawable.pidnotselect);
                woman.setImageResource(R.drawable.pidselect);
            }
        });
        final ImageView finish = (ImageView) view.findViewById(R.id.iv_menbermodifypersonal_finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personalInfoDialog.dismiss();
            }
        });
        final TextView commit = (TextView) view.findViewById(R.id.tv_menbermodifypersonal_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name and address are read untrimmed, unlike the login and password fields.
                final String nicknamestr = nickname.getText().toString();
                final String addressstr = address.getText().toString();
                // free-text fields are quoted as JSON strings so quotes or backslashes keep the JSON valid
                String param = "{\"account\":\"" + account + "\",\"name\":" + JSONObject.quote(nicknamestr) + ",\"sex\":"
                        + sex + ",\"address\":" + JSONObject.quote(addressstr) + "}";
                String encodedParam = APLibrary.encryptV2(param);
                String url = "http://tms.example:8080/app.do?v=2&cmd=104&params="
                        + encodedParam;
                HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll beanMemberAll) {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.commonCueModifySuccess), Toast.LENGTH_SHORT);
                        // The cached name and address change only after the server accepts the
                        // edit, while sex was already changed by the taps.
                        memberName = nicknamestr;
                        memberAddress = addressstr;
                        personalInfoDialog.dismiss();
                    }

                    @Override
                    public void onRequestFailed() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onParamsError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCheckError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onVerifyCodeError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onMemberExists() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordNameError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onUserNotExists() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onEmpty() {
                    }

                    @Override
                    public void onAlreadySignedIn() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        appController.showFullDialog(personalInfoDialog, true, view, true);
    }

    /**
     * Small menu anchored at the top right. Each entry dismisses the menu before opening its
     * chosen dialog.
     */
    private void showOtherMenu() {
        final CommonDialog dialog = new CommonDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_membermain_other, null);
        TextView one = (TextView) view.findViewById(R.id.vehicle_other_one);
        TextView two = (TextView) view.findViewById(R.id.vehicle_other_two);
        TextView three = (TextView) view.findViewById(R.id.vehicle_other_three);
        one.setText(getResources().getString(R.string.modifypersonalinformation));
        two.setText(getResources().getString(R.string.changepassword));
        three.setText(getResources().getString(R.string.logout));
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showModifyInfoDialog();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showChangePasswordDialog();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLogoutDialog();
            }
        });
        appController.showTopRightDialog(dialog, true, view, true, getActivity());
    }

    /**
     * Public setter for the verification-code button label. An empty string restores the default
     * label, and any other text is shown as given. A null argument throws NullPointerException at
     * the equals call.
     */
    public void setVerifyCodeText(String string) {
        // getResources() sits inside a try, so a call made while detached leaves the label
        // unchanged instead of throwing.
        if (string.equals("")) {
            try {
                verifyCodeButton.setText(getResources().getString(R.string.getverificationcode));
            } catch (Exception e) {
            }
        } else {
            verifyCodeButton.setText(string);
        }
    }

    /**
     * Handles only the registration result, request code 100 with result code 200. It reads the
     * "account" and "password" extras and hands them to autoLogin, so the user is logged in
     * without typing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 200) {
            String account = data.getStringExtra("account");
            String password = data.getStringExtra("password");
            autoLogin(account, password);
        }
    }

    /**
     * Requests a new code with cmd=100 and no params and writes it on verifyCodeButton, where the
     * user reads it for login(). A missing reply or code writes four spaces instead of leaving the
     * previous value. It is called by the verify button, by credential and code rejections in
     * login(), and by logout.
     */
    private void fetchVerifyCode() {
        final String url = "http://tms.example:8080/app.do?v=2&cmd=100";
        HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll beanMemberAll) {
                if (beanMemberAll != null && beanMemberAll.getCode() != null) {
                    verifyCodeButton.setText(beanMemberAll.getCode());
                } else {
                    verifyCodeButton.setText("    ");
                }
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            // Failures other than no-network are silent here and leave the previous label.
            @Override
            public void onRequestFailed() {

            }

            @Override
            public void onParamsError() {

            }

            @Override
            public void onCheckError() {

            }

            @Override
            public void onEmpty() {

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

    /**
     * Logs in without user input after registration. It first fetches a code (cmd=100), then sends
     * it straight back with the trimmed account and password in the same request shape as login()
     * (cmd=102). No length checks are made on this path. On success the account is stored and
     * fetchMemberInfo continues as after a manual login.
     */
    private void autoLogin(final String account, final String password) {
        final String url = "http://tms.example:8080/app.do?v=2&cmd=100";
        HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll beanMemberAll) {
                String accountFinal = account.trim();
                String passwordFinal = password.trim();
                String codeFinal = beanMemberAll.getCode().trim();
                String responseParam, encodedResponseParam;
                String url2;
                String encryptedPassword = PasswordEncrypter.encrypt(passwordFinal);
                responseParam = "{\"account\":\"" + accountFinal + "\",\"password\":\"" + encryptedPassword
                        + "\",\"code\":\"" + codeFinal + "\"}";
                encodedResponseParam = APLibrary.encryptV2(responseParam);
                url2 = "http://tms.example:8080/app.do?v=2&cmd=102&params="
                        + encodedResponseParam;
                HttpClient.getInstance().request(getActivity(), url2, null, BeanMemberAll.class, new ResponseCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll beanMemberAll) {
                        // "userinfo_account" gets the account as passed in, while the login key
                        // and the field get the trimmed copy; with no surrounding spaces the two
                        // are the same.
                        PrefsUtils.putPref(getActivity(), "userinfo_account", account);
                        PrefsUtils.putPref(getActivity(), "obdmatelogin_caaount", accountFinal);
                        // The parameter named account shadows the field, so the field is reached
                        // through MainMemberFragment.this.
                        MainMemberFragment.this.account = accountFinal;
                        fetchMemberInfo();
                    }

                    @Override
                    public void onRequestFailed() {
                        try {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onParamsError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCheckError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onVerifyCodeError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onMemberExists() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordNameError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onUserNotExists() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onEmpty() {

                    }

                    @Override
                    public void onAlreadySignedIn() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                    }
                });
            }

            // In the code-fetch step only no-network is reported; any other failure ends autoLogin
            // silently, leaving the login panel in place.
            @Override
            public void onNoNetwork() {
                ToastUtil.show(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            @Override
            public void onRequestFailed() {

            }

            @Override
            public void onParamsError() {

            }

            @Override
            public void onCheckError() {

            }

            @Override
            public void onEmpty() {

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
