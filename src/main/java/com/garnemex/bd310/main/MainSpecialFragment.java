/*
 * Runs the member area of the main screen: a login form and, after login, a member panel with
 * points, a daily check-in button, a list of owned dashboards and a store dialog. The preference
 * flag "obdmatelogin" decides which of loginLayout and mainLayout is shown when the activity is
 * created. loadUserInfo sets that flag and swaps the layouts on login, and the logout confirmation
 * clears it and swaps them back. Every server exchange goes through MemberHttpClient with a
 * MemberRequestCallback, and most payloads are JSON strings built by concatenation and passed
 * through APLibrary.encryptV2. Fields such as account, points, sex, userName and userAddress are
 * shared by the callbacks and dialogs, so each dialog works from whatever the last successful
 * response stored.
 */
package com.garnemex.bd310.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.library.APLibrary;

import com.garnemex.obd.AppConstants;
import com.garnemex.obd.DashboardStatus;
import com.garnemex.obd.R;
import com.garnemex.bd310.main.dialog.CenterDialog;
import com.garnemex.bd310.main.dialog.FullScreenDialog;
import com.garnemex.bd310.member.MemberRegisteredActivity;
import com.garnemex.bd310.member.http.MemberHttpClient;
import com.garnemex.bd310.member.http.MemberRequestCallback;
import com.garnemex.bd310.member.util.PasswordEncoder;
import com.garnemex.bd310.member.bean.AdapterMemberMain;
import com.garnemex.bd310.member.bean.BeanMemberAll;
import com.garnemex.bd310.member.bean.BeanMemberDisplay;
import com.garnemex.bd310.tool.CarManager;
import com.garnemex.bd310.tool.LogUtil;
import com.garnemex.bd310.tool.MyListViewLinearLayout;
import com.garnemex.bd310.tool.PreferenceUtil;
import com.garnemex.bd310.tool.ScreenUtils;
import com.garnemex.bd310.tool.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The fragment is the click listener for its own top-level views, and onClick dispatches on the
 * view id. Any view given setOnClickListener(this) needs a matching case in that switch; otherwise
 * it falls through to default and nothing happens. Dialog views are not routed here: each gets its
 * own anonymous listener, created when the dialog is built.
 */
public class MainSpecialFragment extends Fragment implements View.OnClickListener{
    /**
     * 登陆的注册界面
     */
    private EditText usernameInput, passwordInput, codeInput;
    /**
     * verifyCodeText is both the control that asks for a new verification code and the label that
     * shows the code. The broadcast receiver, the code-fetch callbacks, the logout path and
     * requestVerifyCode all rewrite its text. Its failure handlers put back the prompt string.
     */
    private TextView loginButton, registerButton, verifyCodeText;
    /**
     * Close image on the login layout. It shares the two-second double-press exit logic and the
     * lastBackPressTime stamp with the close image on the member panel.
     */
    private ImageView closeLoginImage;
    /**
     * Created and registered with the hosting activity in onActivityCreated, and unregistered from
     * that activity in onDestroy. The two calls must stay paired on the same activity.
     */
    private BroadcastReceiver loginStateReceiver;
    /**
     * loginLayout and mainLayout are switched as a pair: every place that makes one VISIBLE sets
     * the other to GONE in the next statement, so exactly one of them shows after any of those
     * updates.
     */
    private RelativeLayout loginLayout;
    /**
     * 成功登陆后的界面
     */
    private RelativeLayout mainLayout;
    /**
     * 关闭主界面
     */
    private ImageView closeMainImage;
    /**
     * 更多设置信息
     */
    private ImageView otherImage;

    /**
     * Tapping this layout sends the check-in request. The signedInToday flag is checked first, so
     * a check-in already confirmed in this fragment instance is refused locally with a toast.
     */
    private RelativeLayout signinLayout;//签到
    private ImageView signinImage;//签到图片

    /**
     * 用户信息
     */
    private TextView pointsText;//积分数
    /**
     * Recoloured together with pointsText and signinImage when a check-in succeeds or the server
     * answers that one was already made. Nothing shown here resets the colour, so it stays until
     * the view is recreated.
     */
    private TextView signinText;//签到字体

    /**
     * Last point balance received from the server. It starts at 0 and is written by the profile
     * response in loadUserInfo, by the check-in response (from getBonusPoints) and by the profile
     * reload after a purchase. The store dialog compares it with an item's price before offering
     * the purchase.
     */
    private int points;
    /**
     * 我的仪表盘信息
     */
    private ArrayList<BeanMemberDisplay.DataBean> dashboards;
    /**
     * Shows the owned dashboards on the member panel. It is filled only by the second request
     * inside loadUserInfo, which replaces the adapter's data and sets the adapter again.
     */
    private MyListViewLinearLayout dashboardList;//仪表盘
    /**
     * Built once in onViewCreated. The store dialog uses a separate AdapterMemberMain instance, so
     * filling one list does not change the other.
     */
    private AdapterMemberMain dashboardAdapter;
    /**
     * Opens the full-screen store dialog. That dialog asks the server for its own list each time
     * it is opened instead of reusing the dashboards field.
     */
    private TextView displayMoreText;//look more

    /**
     * Copied from the profile response with + "", so a null from the bean becomes the four-letter
     * text "null". The modify-profile dialog turns both a real null and that text back into an
     * empty string before filling its inputs.
     */
    private String userName, userAddress;
    /**
     * Holds 0 or 1 for the two selectable images and 2 for neither. onViewCreated starts it at 2,
     * loadUserInfo overwrites it with the server's value, and the modify dialog's image taps
     * change it at once, before any commit. A value outside 0 to 2 matches no switch case, so both
     * images keep their layout default.
     */
    private int sex;
    /**
     * 上次按下时间
     */
    private long lastBackPressTime = 0;
    /**
     * 当前登陆账号
     */
    private String account;
    /**
     * Assigned only once, from preferences, in onActivityCreated. Later logins and logouts update
     * the preference and the layouts but do not write this field.
     */
    private boolean loggedIn = false;//是否已经登陆
    /**
     * Starts false on each creation of the fragment. The only place that sets it true is the
     * onAlreadySignIn callback of the check-in request. A successful check-in response leaves it
     * false, so another tap sends the request again and relies on the server's answer.
     */
    private boolean signedInToday=false;//是否已经签到

    /**
     * Inflates with attachToRoot false, because the fragment manager itself adds the returned view
     * to container. Attaching here as well would add it twice.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_special,container,false);
    }
    /**
     * Looks up every view, installs the click handling and input filters, and creates the
     * owned-dashboard adapter. It runs before onActivityCreated, which needs loginLayout,
     * mainLayout and verifyCodeText to be set by then.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The super call comes first; after it, the view lookups below all search inside the
        // inflated layout passed in as view.
        super.onViewCreated(view, savedInstanceState);
        usernameInput = (EditText) view.findViewById(R.id.member_login_username);
        passwordInput = (EditText) view.findViewById(R.id.member_login_password);
        loginButton = (TextView) view.findViewById(R.id.tv_member_login_enter);
        registerButton = (TextView) view.findViewById(R.id.tv_member_login_registered);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        verifyCodeText = (TextView) view.findViewById(R.id.tv_member_login_verfyingcode);
        verifyCodeText.setOnClickListener(this);
        codeInput = (EditText) view.findViewById(R.id.et_member_login_verfyingcode);
        closeLoginImage = (ImageView) view.findViewById(R.id.ivFinish_mainlogin);
        closeLoginImage.setOnClickListener(this);
        // Rejects an insertion whose text is a lone space or a lone newline by returning an empty
        // replacement; returning null keeps the edit as typed. The space test uses
        // CharSequence.equals against the String " ", so it depends on the source object's equals.
        // The newline test compares string content. A paste such as "a b" is longer than one
        // character, so it passes whole.
        InputFilter noSpaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        // Filters run in array order, so blank input is dropped before the 32-character cap
        // applies. The cap matches the upper bound checked on login. Example: a 40-character paste
        // is cut to its first 32 characters.
        usernameInput.setFilters(new InputFilter[]{noSpaceFilter, new InputFilter.LengthFilter(32)});
        // The password gets only the blank filter and no length cap here; login checks only its
        // minimum of 4 characters after trimming.
        passwordInput.setFilters(new InputFilter[]{noSpaceFilter});

        /**
         * 登陆成功后
         */
        //成功登陆后
        loginLayout = (RelativeLayout) view.findViewById(R.id.re_memberlogin);
        // Member-panel views. Their listeners are installed whether or not the user is logged in,
        // because visibility alone decides which panel can be tapped.
        mainLayout = (RelativeLayout) view.findViewById(R.id.re_membermain);
        closeMainImage = (ImageView) view.findViewById(R.id.iv_menbermain_finish);
        otherImage = (ImageView) view.findViewById(R.id.iv_membermain_other);
        closeMainImage.setOnClickListener(this);
        otherImage.setOnClickListener(this);

        // The whole check-in row is clickable. signinImage and signinText inside it only change
        // appearance in the check-in callbacks.
        signinLayout = (RelativeLayout) view.findViewById(R.id.re_membermain_signin);
        signinLayout.setOnClickListener(this);
        signinImage = (ImageView) view.findViewById(R.id.iv_membermain_signin);
        pointsText = (TextView) view.findViewById(R.id.tv_membermain_points);
        signinText = (TextView) view.findViewById(R.id.tv_membermain_signin);

        // MyListViewLinearLayout is used through setAdapter like a list. Its data arrives only
        // after both profile requests in loadUserInfo have succeeded.
        dashboardList = (MyListViewLinearLayout) view.findViewById(R.id.lv_membermain);
        dashboardAdapter = new AdapterMemberMain(getActivity());
        // The list starts empty. loadUserInfo later replaces the whole reference with the list
        // returned by the server instead of adding to this one.
        dashboards = new ArrayList<>();

        // Registered with this fragment as listener, so taps land in the tv_membermian_displaymore
        // case of onClick.
        displayMoreText = (TextView) view.findViewById(R.id.tv_membermian_displaymore);
        displayMoreText.setOnClickListener(this);

        // 2 selects neither image, so the modify dialog shows no choice until the profile response
        // supplies the stored value.
        sex=2;
    }
    /**
     * Chooses the visible layout from the stored login flag and registers the broadcast receiver.
     * When the flag is set, it reads the stored account and calls loadUserInfo, which writes the
     * flag again and repeats the layout switch.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // PreferenceUtil.get returns an Object that is unboxed through the cast. The default false
        // means a first launch, with no stored flag, shows the login form.
        loggedIn = (boolean) PreferenceUtil.get(getActivity(), "obdmatelogin", false);
        if (!loggedIn) {
            loginLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            // Reads the account saved by a successful login. If the flag is set but the key is
            // missing, account becomes "" and loadUserInfo sends that empty account to the server.
            account = (String) PreferenceUtil.get(getActivity(), "obdmatelogin_caaount", "");
            loadUserInfo();//加载所有user的信息，
        }

        // Reacts only to broadcasts whose int extra "type" is 36; any other type, or a missing one
        // read as -1, is ignored. With cn equal to 0 the label goes back to the request prompt.
        // Any other cn, including a missing one read as -1, shows the "cna" string, and a null
        // string shows as "null" through the concatenation.
        loginStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getIntExtra("type", -1)) {
                    //验证码按钮文字更新
                    case 36:
                        int cn = intent.getIntExtra("cn", -1);
                        if (cn == 0) {
                            verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                        } else {
                            String msg = intent.getStringExtra("cna");
                            verifyCodeText.setText("" + msg);
                        }
                        break;
                }
            }
        };
        // The filter matches only the action AppConstants.LIVE_STATE_FILTER, so senders must use
        // that action as well as the type extra of 36.
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction(AppConstants.LIVE_STATE_FILTER);
        // Registered with the hosting activity rather than the application context, so its
        // lifetime follows that activity. onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(loginStateReceiver, inFilter);
    }
    /**
     * Unregistering here pairs with the registration in onActivityCreated. Without it the activity
     * would keep a receiver whose handler writes to this fragment's views after they are gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(loginStateReceiver);
    }

    /**
     * Handles every view that was given setOnClickListener(this). Each case builds its own request
     * or dialog on the spot, so no state is kept between taps apart from the shared fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //登陆成功后
            //关闭主界面
            case R.id.iv_menbermain_finish:
                // Double-press exit. A press more than 2000 ms after the stored stamp shows a
                // toast and stores the time; a press within 2000 ms exits. Example: presses at
                // 10000 and 11500 differ by 1500, so the second one exits. Presses at 10000 and
                // 12500 differ by 2500, so the second only shows the toast again and restamps.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.show(getActivity(),getResources().getString(R.string.clickagaintoexittheapp),
                            Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                }
                else {
                    //退出app
                    Intent intent=new Intent(Intent.ACTION_MAIN);
                    // Launching the home screen with FLAG_ACTIVITY_NEW_TASK brings the launcher to
                    // the front before killProcess ends this process. The user lands on the
                    // launcher and not on another screen of the app.
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            //桶取更多设置
            case R.id.iv_membermain_other:
                // Declared final so that all three option handlers below can dismiss it before
                // opening their own dialogs.
                final CenterDialog menuDialog = new CenterDialog(getActivity());
                View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_membermain_other,null);
                TextView shareText = (TextView) menuView.findViewById(R.id.tv_screen_share);
                TextView deleteText = (TextView) menuView.findViewById(R.id.tv_screen_delete);
                // The menu layout's share and delete text views are given the modify-profile and
                // change-password labels; their click handlers below open those two dialogs.
                shareText.setText(R.string.modifypersonalinformation);
                deleteText.setText(R.string.changepassword);
                TextView logoutText = (TextView) menuView.findViewById(R.id.tv_screen_logout);
                logoutText.setText(getResources().getString(R.string.logout));
                // Logout opens a second confirmation dialog on top of the menu instead of logging
                // out at once.
                logoutText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reuses the remove-display confirmation layout and replaces only its
                        // title, so its ok and cancel buttons keep their ids.
                        final CenterDialog centerDialog=new CenterDialog(getActivity());
                        View view=LayoutInflater.from(getActivity())
                                .inflate(R.layout.dialog_display_remove_display_new,null);
                        Button okButton = (Button) view.findViewById(R.id.btn_display_remove_ok);
                        Button cancleButton = (Button) view.findViewById(R.id.btn_display_remove_cancel);
                        TextView titleText = (TextView) view.findViewById(R.id.tv_delete_title);
                        titleText.setText(getResources().getString(R.string.areyousureyouwanttosignoutofthisaccount));
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both dialogs close before the state changes. The preference is
                                // set false so a later creation of the fragment starts on the
                                // login form. The stored account key is not touched here.
                                menuDialog.dismiss();
                                centerDialog.dismiss();
                                //退出后的操作

                                PreferenceUtil.put(getActivity(), "obdmatelogin", false);
                                // Swapping the layouts straight away shows the login form without
                                // waiting for the server request below.
                                loginLayout.setVisibility(View.VISIBLE);
                                mainLayout.setVisibility(View.GONE);
                                // After logout a fresh verification code is fetched and written
                                // into verifyCodeText, so the login form shows a code right away.
                                // This request carries no params value and therefore no account.
                                String urls = "http://members.example:8080/tms/app.do?v=2&cmd=100";
                                LogUtil.getInstance().log("发送验证码网址:" + urls);
                                MemberHttpClient.getInstance().request(getActivity(),
                                        urls,
                                        null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                                            @Override
                                            public void onSuccess(BeanMemberAll beanMemberAll) {
                                                // A null bean or a null code both leave four spaces
                                                // in the label, so it keeps some width instead of
                                                // collapsing to empty.
                                                if (beanMemberAll == null) {
                                                    LogUtil.getInstance().log("空");
                                                    verifyCodeText.setText("    ");
                                                } else {
                                                    if (beanMemberAll.getCode() == null){
                                                        LogUtil.getInstance().log("Code空");
                                                        verifyCodeText.setText("    ");
                                                    } else {
                                                        LogUtil.getInstance().log("没空");
                                                        verifyCodeText.setText(beanMemberAll.getCode());
                                                    }
                                                }
                                            }
                                            @Override
                                            public void onError() {
                                                // A callback can arrive after the fragment has left
                                                // its activity, so each failure handler here checks
                                                // getActivity before reading resources. Every one of
                                                // them puts back the prompt text and then shows its
                                                // own toast.
                                                if (getActivity() != null) {
                                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                                                }
                                            }
                                            @Override
                                            public void onNoNet() {
                                                if (getActivity() != null) {
                                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                                }
                                            }
                                            @Override
                                            public void onParamsError() {
                                                if (getActivity() != null) {
                                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                                                }
                                            }
                                            @Override
                                            public void onCheckError() {
                                                if (getActivity() != null) {
                                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                                }
                                            }
                                            @Override
                                            public void onVerifyingCodeError() {
                                                if (getActivity() != null) {
                                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                                }
                                            }
                                            @Override
                                            public void onMemberAlreadyExists() {
                                                if (getActivity() != null) {
                                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                                }
                                            }
                                            @Override
                                            public void onPasswordNameError() {
                                                if (getActivity() != null) {
                                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                                                }
                                            }
                                            @Override
                                            public void onUserNotExists() {
                                                if (getActivity() != null) {
                                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                                                }
                                            }
                                            @Override
                                            public void onPasswordError() {
                                                if (getActivity() != null) {
                                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                                                }
                                            }
                                            @Override
                                            public void onAlreadySignIn() {
                                                if (getActivity() != null) {
                                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                                }
                                            }
                                        });
                            }
                        });
                        cancleButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                centerDialog.dismiss();
                            }
                        });
                        // Calls the private centerDialog method, not the local dialog variable of
                        // the same name. It centres the window before the content is set and the
                        // dialog shown.
                        centerDialog(centerDialog);
                        centerDialog.setContentView(view);
                        // Tapping outside cancels only this confirmation; the menu below stays
                        // open until ok dismisses both.
                        centerDialog.setCanceledOnTouchOutside(true);
                        centerDialog.show();
                    }
                });

                //修改个人信息
                shareText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu closes first, so only the full-screen modify dialog stays on
                        // top.
                        menuDialog.dismiss();
                        final FullScreenDialog modifyDialog = new FullScreenDialog(getActivity());
                        View modifyView = LayoutInflater.from(getActivity()).inflate(R.layout.dia_membermianmodifypersonalinformation, null);

                        final EditText nameInput = (EditText) modifyView.findViewById(R.id.member_modifypersonal_name);
                        // Normalises the cached values before filling the inputs. Example: a
                        // profile response with a null name gives userName "null" through the + ""
                        // in loadUserInfo, and the equals check below turns it into "". A field
                        // that has never been loaded is null and becomes "".
                        if (userName == null) {
                            LogUtil.getInstance().log("name空的");
                            userName = "";
                        } else {
                            LogUtil.getInstance().log("name:" + userName);
                        }
                        if (userAddress == null) {
                            userAddress = "";
                        }
                        // Only the exact lowercase text "null" is cleared. A name such as "Null"
                        // or "nullable" is shown unchanged.
                        if (userName.equals("null")) {
                            LogUtil.getInstance().log("进来name初始化了");
                            userName = "";
                        }
                        if (userAddress.equals("null")) {
                            userAddress = "";
                        }
                        nameInput.setText(userName + "");
                        final EditText addressInput = (EditText) modifyView.findViewById(R.id.member_modifypersonal_address);
                        addressInput.setText(userAddress + "");
                        //性别选择
                        final ImageView manImage = (ImageView) modifyView.findViewById(R.id.iv_member_modifypersonal_man);
                        final ImageView womanImage = (ImageView) modifyView.findViewById(R.id.iv_member_modifypersonal_woman);
                        // Shows the current sex value: case 2 selects neither image, 0 selects
                        // manImage and 1 selects womanImage.
                        switch (sex) {
                            //性别未知
                            case 2:
                                manImage.setImageResource(R.mipmap.pidnotselect);
                                womanImage.setImageResource(R.mipmap.pidnotselect);
                                break;
                            //male
                            case 0:
                                manImage.setImageResource(R.mipmap.pidselect);
                                womanImage.setImageResource(R.mipmap.pidnotselect);

                                break;
                            //female
                            case 1:
                                manImage.setImageResource(R.mipmap.pidnotselect);
                                womanImage.setImageResource(R.mipmap.pidselect);

                                break;
                        }
                        // Each tap writes the shared sex field at once, before Commit. Closing the
                        // dialog without committing keeps the new choice, and the next dialog
                        // opening shows it.
                        manImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sex = 0;
                                manImage.setImageResource(R.mipmap.pidselect);
                                womanImage.setImageResource(R.mipmap.pidnotselect);
                            }
                        });
                        womanImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sex = 1;
                                manImage.setImageResource(R.mipmap.pidnotselect);
                                womanImage.setImageResource(R.mipmap.pidselect);
                            }
                        });
                        TextView modifyText = (TextView) modifyView.findViewById(R.id.tv_menbermodifypersonal_commit);
                        modifyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Read when Commit is tapped, not when the dialog opened, so edits
                                // made up to that moment are sent.
                                final String name = nameInput.getText().toString();
                                final String address = addressInput.getText().toString();
                                // name and address go through JSONObject.quote, which adds the
                                // surrounding quotes and escapes characters such as quotes and
                                // backslashes. Example: He said "hi" becomes "He said \"hi\"".
                                // account is inserted between literal quotes without escaping, and
                                // sex as a bare number.
                                String verfyingcodeString = "{\"account\":\"" + account + "\",\"name\":" + JSONObject.quote(name) + ",\"sex\":" + sex + ",\"address\":" + JSONObject.quote(address) + "}";
                                // The JSON is encrypted with APLibrary.encryptV2, and its result
                                // is appended directly after params= as the only request
                                // parameter.
                                String urlString = "http://members.example:8080/tms/app.do?v=2&cmd=104&params=" +
                                        APLibrary.encryptV2(verfyingcodeString);

                                MemberHttpClient.getInstance().request(getActivity(),
                                        urlString,
                                        null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                                            @Override
                                            public void onSuccess(BeanMemberAll beanMemberAll) {
                                                // The cache is updated only after the server accepts
                                                // the change, so the next opening of the dialog
                                                // shows the saved values. The member panel shows no
                                                // name or address, so nothing on screen changes
                                                // apart from the dialog closing.
                                                userName = name;
                                                userAddress = address;
                                                modifyDialog.dismiss();
                                            }

                                            // Each failure only shows a toast and leaves the
                                            // dialog open, so the user can correct the input and
                                            // commit again.
                                            @Override
                                            public void onError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onNoNet() {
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
                                            public void onVerifyingCodeError() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onMemberAlreadyExists() {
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
                                            public void onAlreadySignIn() {
                                                ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                            }
                                        });
                            }
                        });
                        // onKey is called for both the down and the up event of the back key, so
                        // dismiss can run twice for one press. Returning false lets the dialog's
                        // default back handling run as well.
                        modifyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    modifyDialog.dismiss();
                                }
                                return false;
                            }
                        });
                        ImageView closeImage = (ImageView) modifyView.findViewById(R.id.iv_menbermodifypersonal_finish);
                        closeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                modifyDialog.dismiss();
                            }
                        });
                        // Outside taps are ignored, so the form closes only through back, the
                        // close image or a successful commit.
                        modifyDialog.setCanceledOnTouchOutside(false);
                        modifyDialog.setContentView(modifyView);
                        modifyDialog.show();
                        // Runs after show, resizing the window of the already shown dialog to
                        // match its parent in both directions.
                        setFullScreen(modifyDialog);
                    }
                });
                //修改密码
                deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the menu before the full-screen change-password dialog opens.
                        menuDialog.dismiss();
                        //change password
                        final FullScreenDialog passwordDialog = new FullScreenDialog(getActivity());
                        View passwordView = LayoutInflater.from(getActivity()).inflate(R.layout.dia_memberchangepassword, null);

                        final EditText oldPasswordInput = (EditText) passwordView.findViewById(R.id.member_modifychangepassword_old);
                        final EditText newPasswordInput = (EditText) passwordView.findViewById(R.id.member_modifychangepassword_new);
                        final EditText confirmPasswordInput = (EditText) passwordView.findViewById(R.id.member_modifychangepassword_newtwo);
                        TextView changeText = (TextView) passwordView.findViewById(R.id.tv_menberchangepassword_commit);


                        // Same rule as the login filter. It is applied to the new and confirmation
                        // fields only; the old-password field keeps whatever it was given.
                        InputFilter noSpaceFilter = new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                                    return "";
                                } else {
                                    return null;
                                }
                            }
                        };
                        newPasswordInput.setFilters(new InputFilter[]{noSpaceFilter});
                        confirmPasswordInput.setFilters(new InputFilter[]{noSpaceFilter});
                        changeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // All three inputs are trimmed and encoded before any check. The
                                // old password leaves the device only in encoded form, and the new
                                // password is compared in plain trimmed form below.
                                String oldpasswordnum = oldPasswordInput.getText().toString().trim();
                                String newpasswordnum = newPasswordInput.getText().toString().trim();
                                String newtopasswordnum = confirmPasswordInput.getText().toString().trim();
                                String oldpwd = PasswordEncoder.encode(oldpasswordnum);
                                String newpwd = PasswordEncoder.encode(newpasswordnum);
                                String twopwd = PasswordEncoder.encode(newtopasswordnum);

                                // The new password must be 4 to 16 characters after trimming, both
                                // ends included. Example: "abc" (3) fails, "abcd" (4) and a
                                // 16-character value pass, and 17 characters fail. Both failures
                                // show the same toast.
                                if (newPasswordInput.getText().toString().trim().length() <= 16 &&
                                        newPasswordInput.getText().toString().trim().length() >= 4) {
                                    // The match is checked on the trimmed plain text, so "pass1 "
                                    // and "pass1" count as equal.
                                    if (newPasswordInput.getText().toString().trim().equals(
                                            confirmPasswordInput.getText().toString().trim())) {
                                        // The old and new passwords go in encoded, and the account
                                        // is placed between quotes without escaping. The
                                        // confirmation value is not sent.
                                        String verfyingcodeString = "{\"account\":\"" + account + "\",\"password\":\"" + oldpwd + "\",\"newPassword\":\"" + newpwd + "\"}";
                                        String urlString = "http://members.example:8080/tms/app.do?v=2&cmd=105&params=" +
                                                APLibrary.encryptV2(verfyingcodeString);
                                        MemberHttpClient.getInstance().request(getActivity(),
                                                urlString,
                                                null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                                                    @Override
                                                    public void onSuccess(BeanMemberAll beanMemberAll) {
                                                        // The dialog closes only on success. The failure
                                                        // handlers below show a toast and keep the filled-in
                                                        // form.
                                                        passwordDialog.dismiss();
                                                        LogUtil.getInstance().log("修改成功");
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onNoNet() {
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
                                                    public void onVerifyingCodeError() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onMemberAlreadyExists() {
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
                                                    public void onAlreadySignIn() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                                    }
                                                });
                                    } else {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.twopasswordsareinconsistent), Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    ToastUtil.show(getActivity(), getResources().getString(R.string.passwordaretoolength), Toast.LENGTH_SHORT);
                                }
                            }
                        });
                        passwordDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    passwordDialog.dismiss();
                                }
                                return false;
                            }
                        });
                        ImageView closeImage = (ImageView) passwordView.findViewById(R.id.iv_menberchangepassword_finish);
                        closeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                passwordDialog.dismiss();
                            }
                        });
                        passwordDialog.setCanceledOnTouchOutside(false);
                        passwordDialog.setContentView(passwordView);
                        passwordDialog.show();
                        setFullScreen(passwordDialog);
                    }
                });
                // Moves the menu window to the top-right corner before its content is set and it
                // is shown.
                positionTopRight(menuDialog);
                menuDialog.setContentView(menuView);
                menuDialog.setCanceledOnTouchOutside(true);
                menuDialog.show();
                break;

            //签到
            case R.id.re_membermain_signin:
                // signedInToday is true only after the server has answered that today's check-in
                // already exists. Until then every tap sends the request.
                if (signedInToday){
                    ToastUtil.show(getActivity(), getResources().getString(R.string.youhavealreadycheckedin), Toast.LENGTH_SHORT);
                } else {
                    // The variable first holds the JSON with the account and is then replaced by
                    // the full request string built from its encrypted form.
                    String urls = "{\"account\":\"" + account + "\"}";
                    urls = "http://members.example:8080/tms/app.do?v=2&cmd=106&params=" +
                            APLibrary.encryptV2(urls);
                    LogUtil.getInstance().log(urls);
                    MemberHttpClient.getInstance().request(getActivity(),
                            urls,
                            null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                                @Override
                                public void onSuccess(BeanMemberAll beanMemberAll) {
                                    // The balance shown after a check-in comes from
                                    // getBonusPoints, while the profile request reads getPoints.
                                    // Both end up in the same points field.
                                    LogUtil.getInstance().log("签到成功");
                                    pointsText.setText(getResources().getString(R.string.points) + beanMemberAll.getBonusPoints());
                                    points = beanMemberAll.getBonusPoints();
                                    // Recolours both labels and swaps the image to the checked-in
                                    // picture. The same three changes are made in onAlreadySignIn,
                                    // so both outcomes look alike.
                                    pointsText.setTextColor(Color.parseColor("#7DF3F1"));
                                    signinText.setTextColor(Color.parseColor("#7DF3F1"));
                                    signinImage.setImageResource(R.mipmap.membermainsigntrue);
                                    // A confirmation dialog with a single ok button opens only on
                                    // success. Its ok button and an outside tap both close it.
                                    final CenterDialog centerDialog = new CenterDialog(getActivity());
                                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_membersignsuccess, null);
                                    Button okButton = (Button) view.findViewById(R.id.btn_memberdia_ok);
                                    okButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            centerDialog.dismiss();
                                        }
                                    });
                                    centerDialog(centerDialog);
                                    centerDialog.setContentView(view);
                                    centerDialog.setCanceledOnTouchOutside(true);
                                    centerDialog.show();
                                }

                                @Override
                                public void onError() {
                                    ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onNoNet() {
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
                                public void onVerifyingCodeError() {
                                    ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onMemberAlreadyExists() {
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
                                public void onAlreadySignIn() {
                                    //已经签过到了
                                    pointsText.setTextColor(Color.parseColor("#7DF3F1"));
                                    // Together with the line above, repeats the checked-in styling
                                    // for the case where the server reports an earlier check-in.
                                    signinText.setTextColor(Color.parseColor("#7DF3F1"));
                                    signinImage.setImageResource(R.mipmap.membermainsigntrue);
                                    // Setting the flag here makes later taps in this fragment
                                    // instance stop locally with a toast instead of sending
                                    // another request.
                                    signedInToday = true;
                                    ToastUtil.show(getActivity(), getResources().getString(R.string.youhavealreadycheckedin), Toast.LENGTH_SHORT);
                                }
                            });
                }
                break;

            // Builds a fresh store dialog, adapter and list on every tap. Nothing from an earlier
            // opening is reused.
            case R.id.tv_membermian_displaymore:
                //查看更多仪表盘
                final FullScreenDialog displayDialog = new FullScreenDialog(getActivity());
                // The content view is inflated first so the list and close image can be found
                // before the dialog is shown.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dia_membermiandialv, null);
                final ListView displayListView = (ListView) view.findViewById(R.id.lv_membermiandislv);
                final AdapterMemberMain adapter = new AdapterMemberMain(getActivity());
                // Local and final because the load callback, the item click handler and the
                // post-purchase refresh all share this one list. The adapter was handed this same
                // list through setData, so the refresh can clear and refill it and then call
                // notifyDataSetChanged.
                final ArrayList<BeanMemberDisplay.DataBean> displayList = new ArrayList<>();
                //获取服务器上的仪表盘数据
                String addcomment2 = "{\"account\":\"" + account + "\",\"condition\":" + 0 + "}";
                // Unlike the owned-dashboard request in loadUserInfo, this request sends condition
                // 0 and no language field.
                String urlString2 = "http://members.example:8080/tms/app.do?v=2&cmd=107&params=" +
                        APLibrary.encryptV2(addcomment2);
                LogUtil.getInstance().log("url:" + urlString2);
                MemberHttpClient.getInstance().request(getActivity(),
                        urlString2,
                        null, BeanMemberDisplay.class, new MemberRequestCallback<BeanMemberDisplay>() {
                            @Override
                            public void onSuccess(BeanMemberDisplay beanMemberDisplay) {

                                // The cast only succeeds when getData returns an ArrayList
                                // instance; any other List type throws ClassCastException. Items
                                // are copied into displayList one by one rather than replacing the
                                // reference the item handler captured.
                                ArrayList<BeanMemberDisplay.DataBean> mList = (ArrayList<BeanMemberDisplay.DataBean>) beanMemberDisplay.getData();
                                for (int i = 0; i < mList.size(); i++) {
                                    displayList.add(mList.get(i));
                                }
                                // The adapter is attached only after data has arrived. Until then
                                // the list has no adapter and shows nothing.
                                adapter.setData(displayList);
                                displayListView.setAdapter(adapter);
                                LogUtil.getInstance().log("接收列表success");
                            }

                            @Override
                            public void onError() {
                                LogUtil.getInstance().log("接收列表onError");
                                ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onNoNet() {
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
                            public void onVerifyingCodeError() {
                                ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onMemberAlreadyExists() {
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
                            public void onAlreadySignIn() {
                                ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                            }
                        });

                // A tap on an owned item does nothing. For an unowned item, the price is compared
                // with the cached points before the purchase confirmation opens.
                displayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // position indexes displayList directly, so the tapped row and the list
                        // element must stay in the same order, which holds because both come from
                        // the same adapter data.
                        if (!displayList.get(position).isOwned()){
                            // Only a price greater than the balance is refused. Example: price 50
                            // with 30 points shows the not-enough toast, and price 30 with 30
                            // points opens the confirmation. The server decides on the purchase
                            // itself.
                            if (displayList.get(position).getPrice() > points) {
                                ToastUtil.show(getActivity(), getResources().getString(R.string.yourcurrentpointsarenotenough), Toast.LENGTH_SHORT);
                            } else {
                                //对话框
                                final CenterDialog centerDialog = new CenterDialog(getActivity());
                                // Reuses the confirmation layout of the logout flow and replaces
                                // only its text with the purchase question.
                                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_display_remove_display_new, null);
                                Button okButton = (Button) dialogView.findViewById(R.id.btn_display_remove_ok);
                                Button cancleButton = (Button) dialogView.findViewById(R.id.btn_display_remove_cancel);
                                TextView contentText = (TextView) dialogView.findViewById(R.id.tv_delete_title);
                                contentText.setText(getResources().getString(R.string.areyousureyouwanttobuythisdashboard));
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //购买
                                        String urls = "{\"account\":\"" + account + "\",\"goodsId\":" + displayList.get(position).getId() + ",\"goodsName\":\"" + displayList.get(position).getName() + "\",\"goodsType\":" + displayList.get(position).getDashboardType() + ",\"quantity\":1,\"totalPrice\":" + displayList.get(position).getPrice() + "}";
                                        // The order carries the item id, type and price, a fixed
                                        // quantity of 1 and a total equal to the price. goodsName
                                        // is placed between literal quotes without escaping.
                                        urls = "http://members.example:8080/tms/app.do?v=2&cmd=109&params=" +
                                                APLibrary.encryptV2(urls);
                                        LogUtil.getInstance().log("urlBuy:" + urls);
                                        MemberHttpClient.getInstance().request(getActivity(),
                                                urls,
                                                null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                                                    @Override
                                                    public void onSuccess(BeanMemberAll beanMemberAll) {
                                                        //服务器返回成功后，再去支付
                                                        LogUtil.getInstance().log("成功:订单号:" + beanMemberAll.getOrderId());
                                                        // The order id from this response becomes the id of
                                                        // the payment request below, so payment starts only
                                                        // after an order has been created.
                                                        int orderId = beanMemberAll.getOrderId();
                                                        // Payment sends the account, the order id and
                                                        // buyingMode 1, encrypted the same way as the other
                                                        // requests.
                                                        String payUrl = "{\"account\":\"" + account + "\",\"id\":" + orderId + ",\"buyingMode\":" + 1 + "}";
                                                        payUrl = "http://members.example:8080/tms/app.do?v=2&cmd=111&params=" +
                                                                APLibrary.encryptV2(payUrl);
                                                        MemberHttpClient.getInstance().request(getActivity(),
                                                                payUrl,
                                                                null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                                                                    @Override
                                                                    public void onSuccess(BeanMemberAll beanMemberAll) {
                                                                        //成功返回后，
                                                                        DashboardStatus dashboardStatus = CarManager.getInstance().getById(1L);
                                                                        // After payment, the dashboard count of the status
                                                                        // record with id 1 is set to the fixed value 2.
                                                                        // loadUserInfo writes the actual size of the owned
                                                                        // list into the same record.
                                                                        dashboardStatus.setDashboardCount(2);
                                                                        CarManager.getInstance().update(dashboardStatus);
                                                                        LogUtil.getInstance().log("支付返回成功:" + beanMemberAll.getPayStatus());
                                                                        //刷新仪表盘列表
                                                                        String addcomment2 = "{\"account\":\"" + account + "\",\"condition\":" + 0 + "}";
                                                                        // Reloads the store list with the same condition 0
                                                                        // request used when the dialog opened, so the new
                                                                        // ownership state shows up.
                                                                        String urlString2 = "http://members.example:8080/tms/app.do?v=2&cmd=107&params=" +
                                                                                APLibrary.encryptV2(addcomment2);
                                                                        LogUtil.getInstance().log("url:" + urlString2);
                                                                        MemberHttpClient.getInstance().request(getActivity(),
                                                                                urlString2,
                                                                                null, BeanMemberDisplay.class, new MemberRequestCallback<BeanMemberDisplay>() {
                                                                                    @Override
                                                                                    public void onSuccess(BeanMemberDisplay beanMemberDisplay) {
                                                                                        // Clearing first keeps the refill from appending a
                                                                                        // second copy of every item.
                                                                                        displayList.clear();
                                                                                        ArrayList<BeanMemberDisplay.DataBean> mList = (ArrayList<BeanMemberDisplay.DataBean>) beanMemberDisplay.getData();
                                                                                        for (int i = 0; i < mList.size(); i++) {
                                                                                            displayList.add(mList.get(i));
                                                                                        }
                                                                                        //重新设置listview的内容
                                                                                        adapter.notifyDataSetChanged();
                                                                                        //刷新积分
                                                                                        String infourl = "{\"account\":\"" + account + "\"}";
                                                                                        // A profile request is used here only to read the
                                                                                        // new point balance after the purchase.
                                                                                        infourl = "http://members.example:8080/tms/app.do?v=2&cmd=103&params=" +
                                                                                                APLibrary.encryptV2(infourl);
                                                                                        LogUtil.getInstance().log("查看个人信息url:" + infourl);
                                                                                        MemberHttpClient.getInstance().request(getActivity(),
                                                                                                infourl,
                                                                                                null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                                                                                                    @Override
                                                                                                    public void onSuccess(BeanMemberAll beanMemberAll) {
                                                                                                        // Only points and its label change. The cached name,
                                                                                                        // sex and address from this response are ignored.
                                                                                                        points = beanMemberAll.getPoints();
                                                                                                        pointsText.setText(getResources().getString(R.string.points) + points);
                                                                                                    }

                                                                                                    // Every failure handler of this reload is empty, so
                                                                                                    // a failed reload leaves the old balance on screen
                                                                                                    // with no message.
                                                                                                    @Override
                                                                                                    public void onError() {
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onNoNet() {
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onParamsError() {
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onCheckError() {
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onVerifyingCodeError() {
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onMemberAlreadyExists() {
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
                                                                                                    public void onAlreadySignIn() {
                                                                                                    }
                                                                                                });
                                                                                    }

                                                                                    @Override
                                                                                    public void onError() {
                                                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                                                                                    }

                                                                                    @Override
                                                                                    public void onNoNet() {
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
                                                                                    public void onVerifyingCodeError() {
                                                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                                                                    }

                                                                                    @Override
                                                                                    public void onMemberAlreadyExists() {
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
                                                                                    public void onAlreadySignIn() {
                                                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                                                                    }
                                                                                });
                                                                    }

                                                                    @Override
                                                                    public void onError() {
                                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                                                                    }

                                                                    @Override
                                                                    public void onNoNet() {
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
                                                                    public void onVerifyingCodeError() {
                                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                                                    }

                                                                    @Override
                                                                    public void onMemberAlreadyExists() {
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
                                                                    public void onAlreadySignIn() {
                                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onNoNet() {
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
                                                    public void onVerifyingCodeError() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                                    }

                                                    @Override
                                                    public void onMemberAlreadyExists() {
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
                                                    public void onAlreadySignIn() {
                                                        ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                                    }
                                                });
                                        // The confirmation closes right after the purchase request
                                        // is issued. The outcome shows only through toasts, the
                                        // list refresh and the new balance.
                                        centerDialog.dismiss();
                                    }
                                });
                                cancleButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        centerDialog.dismiss();
                                    }
                                });
                                centerDialog(centerDialog);
                                centerDialog.setContentView(dialogView);
                                centerDialog.setCanceledOnTouchOutside(true);
                                centerDialog.show();
                            }
                        }
                    }
                });

                // As in the other full-screen dialogs, back dismisses on both key events and
                // returns false so default handling also runs.
                displayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            displayDialog.dismiss();
                        }
                        return false;
                    }
                });
                ImageView displayDialogCloseImage = (ImageView) view.findViewById(R.id.iv_membermiandislv_finish);
                displayDialogCloseImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayDialog.dismiss();
                    }
                });
                // Outside taps are ignored, so the store closes only through back or its close
                // image. Dialogs opened from it sit on top of it.
                displayDialog.setCanceledOnTouchOutside(false);
                displayDialog.setContentView(view);
                displayDialog.show();
                // Resizing happens after show, on the dialog's live window, as in the other
                // full-screen dialogs.
                setFullScreen(displayDialog);
                break;

            // Same two-second double-press exit as the member panel's close image, using the
            // shared stamp in lastBackPressTime.
            case R.id.ivFinish_mainlogin:
                //登陆注册界面关闭按钮
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    // First press: show the toast and store the time of this press.
                    ToastUtil.show(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    //退出app
                    Intent intent=new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            //获取验证码
            case R.id.tv_member_login_verfyingcode:
                //从服务器上取验证码
                String urls = "http://members.example:8080/tms/app.do?v=2&cmd=100";
                // Requests a code and shows it in the label. The user then types it into
                // codeInput, which the login click checks for exactly four characters.
                MemberHttpClient.getInstance().request(getActivity(),
                        urls,
                        null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                            @Override
                            public void onSuccess(BeanMemberAll beanMemberAll) {
                                // Success with a null bean or a null code leaves four spaces;
                                // otherwise the label shows the code from the response.
                                if (beanMemberAll == null) {
                                    LogUtil.getInstance().log("空");
                                    verifyCodeText.setText("    ");
                                } else {
                                    if (beanMemberAll.getCode() == null){
                                        LogUtil.getInstance().log("Code空");
                                        verifyCodeText.setText("    ");
                                    } else {
                                        LogUtil.getInstance().log("没空");
                                        verifyCodeText.setText(beanMemberAll.getCode());
                                    }
                                }
                            }
                            @Override
                            public void onError() {
                                if (getActivity() != null){
                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                                }
                            }
                            @Override
                            public void onNoNet() {
                                if (getActivity() != null){
                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                }
                            }
                            @Override
                            public void onParamsError() {
                                if (getActivity() != null){
                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                                }
                            }
                            @Override
                            public void onCheckError() {
                                if (getActivity() != null){
                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                }
                            }
                            @Override
                            public void onVerifyingCodeError() {
                                if (getActivity() != null){
                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                }
                            }
                            @Override
                            public void onMemberAlreadyExists() {
                                if (getActivity() != null){
                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                }
                            }
                            @Override
                            public void onPasswordNameError() {
                                if (getActivity() != null){
                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                                }
                            }
                            @Override
                            public void onUserNotExists() {
                                if (getActivity() != null){
                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                                }
                            }
                            @Override
                            public void onPasswordError() {
                                if (getActivity() != null){
                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                                }
                            }
                            @Override
                            public void onAlreadySignIn() {
                                if (getActivity() != null){
                                    verifyCodeText.setText(getActivity().getResources().getString(R.string.getverificationcode));
                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                }
                            }
                        });
                break;
            //登陆按钮
            case R.id.tv_member_login_enter:
                //用户点击登陆
                final String username = usernameInput.getText().toString().trim();
                // Password and code are trimmed like the username, so leading or trailing blanks
                // never count toward the length checks.
                String password = passwordInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                // Usernames must be 2 to 32 characters after trimming. Example: "a" fails and "ab"
                // passes. The input filter already caps typed text at 32, so the upper bound
                // matters only if the field holds longer text some other way.
                if (!(username.length() > 1 && username.length() <= 32)) {
                    //输入的用户名不符合要求
                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.usernamelengthdoesnotmatch), Toast.LENGTH_SHORT);
                } else {
                    // The password must be at least 4 characters and the code exactly 4. Example:
                    // code "12345" shows the code-length toast and sends no request.
                    if (password.length() >= 4) {
                        if (code.length() == 4) {
                            // The password is sent encoded, while the username and code are placed
                            // between quotes without escaping.
                            String urlString = "{\"account\":\"" + username + "\",\"password\":\"" + PasswordEncoder.encode(password) + "\",\"code\":\"" + code + "\"}";
                            urlString = "http://members.example:8080/tms/app.do?v=2&cmd=102&params=" +
                                    APLibrary.encryptV2(urlString);
                            //请求登陆
                            MemberHttpClient.getInstance().request(getActivity(),
                                    urlString,
                                    null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                                        @Override
                                        public void onSuccess(BeanMemberAll beanMemberAll) {
                                            // On success the account is saved under
                                            // "userinfo_account" and "obdmatelogin_caaount". The
                                            // inputs are cleared and account is set before
                                            // loadUserInfo, because loadUserInfo reads that field
                                            // to build its requests.
                                            LogUtil.getInstance().log("登陆成功");
                                            //登陆成功,保存账户名
                                            PreferenceUtil.put(getActivity(), "userinfo_account", username);
                                            usernameInput.setText("");
                                            passwordInput.setText("");
                                            codeInput.setText("");
                                            // This is the key that onActivityCreated reads back
                                            // when the stored flag is set.
                                            PreferenceUtil.put(getActivity(), "obdmatelogin_caaount", username);
                                            account = username;
                                            // loadUserInfo, not this callback, writes the login
                                            // flag and swaps to the member panel.
                                            loadUserInfo();
                                        }

                                        @Override
                                        public void onError() {
                                            LogUtil.getInstance().log("登陆失败onError");
                                            if (getActivity() != null){
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                                            }
                                        }
                                        @Override
                                        public void onNoNet() {
                                            LogUtil.getInstance().log("登陆失败onNoNet");
                                            if (getActivity() != null) {
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                            }
                                        }
                                        @Override
                                        public void onParamsError() {
                                            // A params error during login shows the
                                            // wrong-name-or-password message instead of the
                                            // general params message.
                                            LogUtil.getInstance().log("登陆失败paramsError");
                                            if (getActivity() != null){
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                                            }                                        }
                                        @Override
                                        public void onCheckError() {
                                            LogUtil.getInstance().log("登陆失败checkError");
                                            if (getActivity() != null){
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                            }                                        }
                                        @Override
                                        public void onVerifyingCodeError() {
                                            // After a verification-code error the form is cleared
                                            // and a fresh code is fetched. The same
                                            // clear-and-refetch runs for the member-exists, name,
                                            // unknown-user and password errors that follow.
                                            LogUtil.getInstance().log("登陆失败verfyingCodeError");
                                            if (getActivity() != null){
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                codeInput.setText("");
                                                // requestVerifyCode shows a new code on success and
                                                // stays silent on failure, so the toast below is the
                                                // only feedback.
                                                requestVerifyCode();
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                            }
                                        }
                                        @Override
                                        public void onMemberAlreadyExists() {
                                            LogUtil.getInstance().log("登陆失败membe" +
                                                    " rAlreadyExists");
                                            if (getActivity() != null){
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                codeInput.setText("");
                                                requestVerifyCode();
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                            }
                                        }
                                        @Override
                                        public void onPasswordNameError() {
                                            LogUtil.getInstance().log("登陆失败passwordNameError");
                                            if (getActivity() != null){
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                codeInput.setText("");
                                                requestVerifyCode();
                                                //密码或者账号错误等
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                                            }
                                        }
                                        @Override
                                        public void onUserNotExists() {
                                            LogUtil.getInstance().log("登陆失败userNoeExists");
                                            if (getActivity() != null){
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                codeInput.setText("");
                                                requestVerifyCode();
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                                            }
                                        }
                                        @Override
                                        public void onPasswordError() {
                                            LogUtil.getInstance().log("登陆失败passwordError");
                                            if (getActivity() != null) {
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                codeInput.setText("");
                                                requestVerifyCode();
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                                            }
                                        }
                                        @Override
                                        public void onAlreadySignIn() {
                                            // This case alone leaves the inputs and the shown code
                                            // in place.
                                            LogUtil.getInstance().log("登陆失败alreadySignIn");
                                            if (getActivity() != null) {
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                            }
                                        }
                                    });

                        } else {
                            //验证码长度不符合要求
                            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.verificationcodelengthdoesnotmatch), Toast.LENGTH_SHORT);
                        }
                    } else {
                        //密码长度不符合要求
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.passwordlengthdoesnotmatch), Toast.LENGTH_SHORT);
                    }
                }
                break;
            //注册按钮
            case R.id.tv_member_login_registered:
                //注册
                startActivityForResult(new Intent(getActivity(), MemberRegisteredActivity.class), 100);
                break;
            default:
                break;
        }
    }
    /**
     * Handles the result of the registration screen started with request code 100. Only result
     * code 200 counts as a finished registration; any other pair is ignored. The account and
     * password from the result extras are used to log in without user input.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. A cancelled registration returns a different result code, and
        // then nothing happens.
        if (requestCode == 100 && resultCode == 200) {
            final String accoutString = data.getStringExtra("account");
            final String passwordString = data.getStringExtra("password");
            //成功注册后：并且登陆
            //从服务器上取验证码
            String urls = "http://members.example:8080/tms/app.do?v=2&cmd=100";
            // Fetches a verification code first, because the login request below must include one.
            LogUtil.getInstance().log("发送验证码网址:" + urls);
            MemberHttpClient.getInstance().request(getActivity(),
                    urls,
                    null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                        @Override
                        public void onSuccess(final BeanMemberAll beanMemberAll) {
                            // The returned code is used directly in the login request instead of
                            // being shown for the user to type in.
                            final String name = accoutString.trim();
                            final String password = passwordString.trim();
                            // The code from the response is trimmed before use, like typed values
                            // on the manual login path.
                            String code = beanMemberAll.getCode().trim();
                            // Same login payload as the manual path: the password is encoded, and
                            // the name and code go in as text.
                            String urlString = "{\"account\":\"" + name + "\",\"password\":\"" + PasswordEncoder.encode(password) + "\",\"code\":\"" + code + "\"}";
                            urlString = "http://members.example:8080/tms/app.do?v=2&cmd=102&params=" +
                                    APLibrary.encryptV2(urlString);
                            //请求登陆
                            MemberHttpClient.getInstance().request(getActivity(),
                                    urlString,
                                    null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                                        @Override
                                        public void onSuccess(BeanMemberAll beanMemberAll) {
                                            //用户点击注册成功后，登陆
                                            //登陆成功,保存账户名
                                            PreferenceUtil.put(getActivity(), "userinfo_account", accoutString);
                                            // The account from the result extras is saved
                                            // untrimmed under "userinfo_account", while the
                                            // trimmed name goes under this key and into account.
                                            // Example: " bob" is saved as " bob" and as "bob".
                                            PreferenceUtil.put(getActivity(), "obdmatelogin_caaount", name);
                                            // account must be set before loadUserInfo, whose
                                            // requests are built from it.
                                            account = name;
                                            loadUserInfo();
                                        }

                                        @Override
                                        public void onError() {
                                            LogUtil.getInstance().log("登陆失败onError");
                                            if (getActivity() != null) {
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                                            }
                                        }

                                        @Override
                                        public void onNoNet() {
                                            LogUtil.getInstance().log("登陆失败onNoNet");
                                            if (getActivity() != null) {
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                            }
                                        }

                                        @Override
                                        public void onParamsError() {
                                            LogUtil.getInstance().log("登陆失败paramsError");
                                            if (getActivity() != null) {
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                                            }
                                        }

                                        @Override
                                        public void onCheckError() {
                                            LogUtil.getInstance().log("登陆失败checkError");
                                            if (getActivity() != null) {
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                            }
                                        }

                                        @Override
                                        public void onVerifyingCodeError() {
                                            // These error handlers clear the login form and fetch
                                            // a new code, as the manual login does, so the user
                                            // can retry by hand.
                                            LogUtil.getInstance().log("登陆失败verfyingCodeError");
                                            if (getActivity() != null) {
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                codeInput.setText("");
                                                requestVerifyCode();
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                            }
                                        }

                                        @Override
                                        public void onMemberAlreadyExists() {
                                            LogUtil.getInstance().log("登陆失败mem" +
                                                    " berAlreadyExists");
                                            if (getActivity() != null) {
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                codeInput.setText("");
                                                requestVerifyCode();
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                            }
                                        }

                                        @Override
                                        public void onPasswordNameError() {
                                            LogUtil.getInstance().log("登陆失败passwordNameError");
                                            if (getActivity() != null) {
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                codeInput.setText("");
                                                requestVerifyCode();
                                                //密码或者账号错误等
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                                            }
                                        }

                                        @Override
                                        public void onUserNotExists() {
                                            LogUtil.getInstance().log("登陆失败userNoeExists");
                                            if (getActivity() != null) {
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                codeInput.setText("");
                                                requestVerifyCode();
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                                            }
                                        }

                                        @Override
                                        public void onPasswordError() {
                                            LogUtil.getInstance().log("登陆失败passwordError");
                                            if (getActivity() != null) {
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                codeInput.setText("");
                                                requestVerifyCode();
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.loginpasswordnameworry), Toast.LENGTH_SHORT);
                                            }
                                        }

                                        @Override
                                        public void onAlreadySignIn() {
                                            LogUtil.getInstance().log("登陆失败alreadySignIn");
                                            if (getActivity() != null) {
                                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                            }
                                        }
                                    });
                        }

                        // Failures of the initial code fetch only show a toast; no login is
                        // attempted and the login form stays as it was.
                        @Override
                        public void onError() {
                            if (getActivity() != null) {
                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onNoNet() {
                            if (getActivity() != null) {
                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onParamsError() {
                            if (getActivity() != null) {
                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onCheckError() {
                            if (getActivity() != null) {
                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onVerifyingCodeError() {
                            if (getActivity() != null) {
                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onMemberAlreadyExists() {
                            if (getActivity() != null) {
                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onPasswordNameError() {
                            if (getActivity() != null) {

                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onUserNotExists() {
                            if (getActivity() != null) {

                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onPasswordError() {
                            if (getActivity() != null) {
                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onAlreadySignIn() {
                            if (getActivity() != null) {
                                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                            }
                        }
                    });
        }
    }
    /**
     * Stretches the dialog window to match its parent in width and height. It reads the current
     * attributes first, so only these two values change.
     */
    private void setFullScreen(FullScreenDialog fullScreenDialog) {
        Window dialogWindow = fullScreenDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT on both axes makes the dialog fill its parent window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }
    /**
     * Pins the menu to the top-right corner and shifts it down by a fraction of the screen height.
     * With TOP gravity, lp.y is measured from the top edge.
     */
    private void positionTopRight(CenterDialog centerDialog) {
        Window dialogWindow = centerDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        // The cast truncates the product. Example: a 1920-pixel-high screen gives 1920 × 0.060278
        // = 115.73, so y is 115.
        lp.y = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.060278);
        dialogWindow.setAttributes(lp);
    }
    /**
     * Only the gravity changes. The attributes are read and written back without other edits, so
     * size and offsets stay as the dialog set them.
     */
    private void centerDialog(CenterDialog centerDialog) {
        Window dialogWindow = centerDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // setGravity changes the window's layout parameters directly. Writing lp back afterwards
        // applies it together with the unchanged size values.
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setAttributes(lp);
    }
    /**
     * Switches to the logged-in state and loads the member data in two chained requests. The
     * profile request fills the cached name, sex, address and points. Only after it succeeds does
     * the owned-dashboard request run, which fills the panel list and writes the owned count into
     * the status record with id 1. It reads the account field, so callers set that first.
     */
    private void loadUserInfo() {
        //登陆成功，跳属进个人设置
        PreferenceUtil.put(getActivity(), "obdmatelogin", true);

        // The layouts swap before any request returns, so the member panel shows at once with
        // whatever points text it held before.
        loginLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        //查看所有的个人信息
        String addcomment = "{\"account\":\"" + account + "\"}";
        // Profile request. Its response supplies the cached fields that the modify dialog and the
        // store dialog later read.
        String urlString = "http://members.example:8080/tms/app.do?v=2&cmd=103&params=" +
                APLibrary.encryptV2(addcomment);
        LogUtil.getInstance().log("查看个人信息url:" + urlString);

        MemberHttpClient.getInstance().request(getActivity(),
                urlString,
                null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll beanMemberAll) {
                        // + "" turns a null name or address into "null"; the modify dialog maps
                        // that text back to empty.
                        userName = beanMemberAll.getName() + "";
                        sex = beanMemberAll.getSex();
                        userAddress = beanMemberAll.getAddress() + "";
                        //显示个人用户信息
                        points = beanMemberAll.getPoints();
                        // Points are shown as the localized prefix followed by the number.
                        // Example: 120 points shows as that prefix plus 120.
                        pointsText.setText(getResources().getString(R.string.points) + points);
                        //我拥有的仪表盘个数
                        String urlString = "http://members.example:8080/tms/app.do?v=2&cmd=107&params={\"account\":\"" + account + "\",\"condition\":" + 1 + ",\"language\":\"en\"}";
                        // The first, unencrypted form is only logged. Both branches below
                        // overwrite urlString with an encrypted request before it is sent.
                        LogUtil.getInstance().log("获取当前用户信息url:" + urlString);
                        // The language tag is built as language-country. Example: zh-CN or zh-TW
                        // contain "zh" and ask for zh, and en-US or fr-FR ask for en. Country
                        // codes are upper case, so only the lower-case language part can match
                        // "zh".
                        Locale locale = Locale.getDefault();
                        String lang = locale.getLanguage() + "-" + locale.getCountry();
                        if (lang.contains("zh")) {
                            urlString = "{\"account\":\"" + account + "\",\"condition\":" + 1 + ",\"language\":\"zh\"}";
                            urlString = "http://members.example:8080/tms/app.do?v=2&cmd=107&params=" +
                                    APLibrary.encryptV2(urlString);
                        } else {
                            urlString = "{\"account\":\"" + account + "\",\"condition\":" + 1 + ",\"language\":\"en\"}";
                            urlString = "http://members.example:8080/tms/app.do?v=2&cmd=107&params=" +
                                    APLibrary.encryptV2(urlString);
                        }
                        // Requests condition 1 with a language field. This list fills the member
                        // panel, unlike the condition 0 list of the store dialog.
                        MemberHttpClient.getInstance().request(getActivity(),
                                urlString,
                                null, BeanMemberDisplay.class, new MemberRequestCallback<BeanMemberDisplay>() {
                                    @Override
                                    public void onSuccess(BeanMemberDisplay beanMemberDisplay) {
                                        LogUtil.getInstance().log("接收列表成功");
                                        // Replaces the dashboards reference with the server's list
                                        // and gives it to the adapter, then sets the adapter again
                                        // so the list view rebuilds its rows.
                                        dashboards = (ArrayList<BeanMemberDisplay.DataBean>) beanMemberDisplay.getData();
                                        dashboardAdapter.setData(dashboards);
                                        dashboardList.setAdapter(dashboardAdapter);
                                        LogUtil.getInstance().log("登陆成功更新用户的仪表盘个数:" + dashboards.size());
                                        // Writes the number of owned dashboards into the status
                                        // record with id 1. Example: three items in the list set
                                        // the count to 3.
                                        DashboardStatus dashboardStatus = CarManager.getInstance().getById(1L);
                                        dashboardStatus.setDashboardCount(dashboards.size());
                                        CarManager.getInstance().update(dashboardStatus);
                                    }

                                    @Override
                                    public void onError() {
                                        // This one handler wraps its toast in a try that discards
                                        // any exception, for example from getResources after the
                                        // fragment has left its activity. The other handlers here
                                        // have no such guard.
                                        try {
                                            ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onNoNet() {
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
                                    public void onVerifyingCodeError() {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onMemberAlreadyExists() {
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
                                    public void onAlreadySignIn() {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                    }
                                });
                    }

                    @Override
                    public void onError() {
                        // The profile request's failure handlers only show toasts. The dashboard
                        // request is not sent, so the panel keeps its earlier list and points.
                        ToastUtil.show(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNoNet() {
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
                    public void onVerifyingCodeError() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onMemberAlreadyExists() {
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
                    public void onAlreadySignIn() {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Fetches a fresh verification code after a failed login. It updates the label on success and
     * does nothing on any failure, so the label keeps its previous text.
     */
    private void requestVerifyCode(){
        //从服务器上取验证码
        String urls = "http://members.example:8080/tms/app.do?v=2&cmd=100";
        LogUtil.getInstance().log("发送验证码网址:" + urls);
        MemberHttpClient.getInstance().request(getActivity(),
                urls,
                null, BeanMemberAll.class, new MemberRequestCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll beanMemberAll) {
                        // Like the click handler, a null bean or a null code leaves four spaces in
                        // the label.
                        if (beanMemberAll == null) {
                            verifyCodeText.setText("    ");
                        } else {
                            if (beanMemberAll.getCode() == null){
                                verifyCodeText.setText("    ");
                            } else {
                                verifyCodeText.setText(beanMemberAll.getCode());
                            }
                        }
                    }
                    // Every failure callback here is empty; the caller shows the only message, a
                    // toast about the login error.
                    @Override
                    public void onError() {

                    }
                    @Override
                    public void onNoNet() {

                    }
                    @Override
                    public void onParamsError() {

                    }
                    @Override
                    public void onCheckError() {

                    }
                    @Override
                    public void onVerifyingCodeError() {

                    }
                    @Override
                    public void onMemberAlreadyExists() {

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
                    public void onAlreadySignIn() {

                    }
                });
    }
}
