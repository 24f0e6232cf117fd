/*
 * Collects an account, a password typed twice and a verification code, and registers a new member
 * account with the server. A verification code is fetched when the screen is created, again when
 * the code text is tapped, and again through requestVerifyCode after several registration errors.
 * Each fetch writes the returned code into verifyCodeText. Tapping the enter button checks the
 * inputs locally, encodes the password, builds a JSON string, encrypts it and sends it as a query
 * parameter. On success the activity updates the dashboard record with id 1, returns the account
 * and password with result code 200, and finishes.
 */
package com.garnemex.bd310.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.library.APLibrary;

import com.garnemex.obd.BaseActivity;
import com.garnemex.obd.DashboardStatus;
import com.garnemex.obd.R;
import com.garnemex.bd310.member.network.MemberHttpClient;
import com.garnemex.bd310.member.network.MemberRequestCallback;
import com.garnemex.bd310.member.security.PasswordEncoder;
import com.garnemex.bd310.member.bean.BeanMemberAll;
import com.garnemex.bd310.tool.CarManager;
import com.garnemex.bd310.tool.LogUtil;
import com.garnemex.bd310.tool.ToastUtil;

/**
 * 用于会员账号的注册
 */
public class MemberRegisteredActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The input views are assigned only in initViews, so they stay null until onCreate has run it;
     * the registration callbacks read them and also clear them.
     */
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText passwordConfirmInput;
    private EditText verifyCodeInput;
    /**
     * Shows the code returned by the server and is also the tap target that fetches a new code.
     */
    private TextView verifyCodeText;
    /**
     * Starts local validation and, if it passes, the registration request.
     */
    private TextView enterButton;
    /**
     * Closes the screen without calling setResult.
     */
    private ImageView finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches this content
        // view.
        setContentView(R.layout.activity_member_registered);

        // Runs before the first code request, so verifyCodeText is assigned by the time the
        // success callback writes to it.
        initViews();
        //获取验证码,并显示在验证码视图中
        MemberHttpClient.getInstance().request(this, "http://m.vehicle-api.example:8080/service/app.do?v=2&cmd=100", null, BeanMemberAll.class,
                new MemberRequestCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll instanse) {
                        // A null response and a response with a null code both show four spaces,
                        // so the text never keeps an old code after an empty answer.
                        if (instanse == null) {
                            verifyCodeText.setText("    ");
                        } else if (instanse.getCode() == null) {
                            verifyCodeText.setText("    ");
                        } else {
                            // The code string is shown exactly as the server returned it; the user
                            // copies it into verifyCodeInput.
                            verifyCodeText.setText(instanse.getCode());
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onNoNetwork() {
                        // Of the failure callbacks for this request, only the no-network case
                        // tells the user anything; the others leave the code text as it was.
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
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
                    public void onAccountPasswordError() {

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
     * 用于初始化View
     */
    private void initViews() {
        // Wires the views in the order the layout defines them; each clickable view routes to
        // onClick, which tells them apart by id.
        verifyCodeText = (TextView) findViewById(R.id.tv_member_registered_verfyingcode);
        // Tapping the displayed code asks the server for a new one.
        verifyCodeText.setOnClickListener(this);
        usernameInput = (EditText) findViewById(R.id.member_registered_username);
        passwordInput = (EditText) findViewById(R.id.member_registered_password);
        passwordConfirmInput = (EditText) findViewById(R.id.member_registered_passwordtwo);
        // The verification code input gets no filter, so only trimming on submit removes its
        // surrounding whitespace.
        verifyCodeInput = (EditText) findViewById(R.id.member_registered_verfyingcode);
        enterButton = (TextView) findViewById(R.id.tv_member_registered_enter);
        enterButton.setOnClickListener(this);
        finishButton = (ImageView) findViewById(R.id.ivFinish_mainregisted);
        finishButton.setOnClickListener(this);
        //设置编辑框不能输入空格和换行
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // The whole inserted text is compared, so a single typed space or Enter is
                // replaced by an empty string and dropped, while a paste such as "a b" is kept.
                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                // Returning null tells the framework to accept the inserted text unchanged.
                return null;
            }
        };
        //限制用户名的最大长度为32个字符
        usernameInput.setFilters(new InputFilter[] {filter,new InputFilter.LengthFilter(32)});
        // The passwords get no length filter, so the 4 to 16 character limit is enforced only when
        // the enter button is tapped.
        passwordInput.setFilters(new InputFilter[] {filter});
        passwordConfirmInput.setFilters(new InputFilter[] {filter});
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids that match no case do nothing.
        switch (v.getId()) {
            case R.id.ivFinish_mainregisted:
                // No result is set, so the caller receives the default cancelled result instead of
                // 200.
                finish();
                break;
            //刷新验证码,重新请求更新验证码
            case R.id.tv_member_registered_verfyingcode:
                //获取验证码,并显示在验证码视图中
                MemberHttpClient.getInstance().request(this, "http://m.vehicle-api.example:8080/service/app.do?v=2&cmd=100", null, BeanMemberAll.class,
                        new MemberRequestCallback<BeanMemberAll>() {
                            // Same handling as the first code request: a null response or null
                            // code shows four spaces.
                            @Override
                            public void onSuccess(BeanMemberAll instanse) {
                                if (instanse == null) {
                                    verifyCodeText.setText("    ");
                                } else if (instanse.getCode() == null) {
                                    verifyCodeText.setText("    ");
                                } else {
                                    verifyCodeText.setText(instanse.getCode());
                                }
                            }

                            @Override
                            public void onRequestFailed() {

                            }

                            @Override
                            public void onNoNetwork() {
                                // Only the no-network failure is reported while refreshing the
                                // code.
                                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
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
                            public void onAccountPasswordError() {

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
                break;
            case R.id.tv_member_registered_enter://点击注册新用户
                // Trimming also strips whitespace that reached the field through a paste, since
                // the input filter only blocks a lone space or newline.
                final String account = usernameInput.getText().toString().trim();
                final String password = passwordInput.getText().toString().trim();
                String passwordTwo = passwordConfirmInput.getText().toString().trim();
                // Whitespace-only input trims to an empty string and is rejected by the emptiness
                // check below.
                String verFyingCode = verifyCodeInput.getText().toString().trim();

                // The account must be 2 to 32 characters after trimming; for example "a" (length
                // 1) fails here, and a 32-character name passes because the LengthFilter also caps
                // typing at 32.
                if (account.length() > 1 && account.length() <= 32) {
                    // Equality is checked before length, so "12" typed twice passes this step and
                    // is then rejected as the wrong length, while "1234" and "12345" report a
                    // mismatch.
                    if (password.equals(passwordTwo)) {
                        // Both bounds are inclusive: "abcd" (4) and a 16-character password pass,
                        // 3 or 17 characters fail.
                        if (password.length() <= 16 && password.length() >= 4) {
                            // Any non-empty code is sent; its correctness is decided only by the
                            // server through onVerifyCodeError.
                            if (!verFyingCode.equals("")) {
                                //密码加密
                                String passWord = PasswordEncoder.encode(password);
                                // The JSON is assembled by plain concatenation with the encoded
                                // password and the trimmed account and code, then encrypted as a
                                // whole on the next step.
                                String texts = "{\"account\":\"" +
                                        account + "\",\"password\":\"" +
                                        passWord + "\",\"code\":\"" +
                                        verFyingCode + "\"}";
                                //加密一下
                                String params = APLibrary.encryptV2(texts);
                                // The encrypted text is appended as the params query value of the
                                // registration URL.
                                String url = "http://m.vehicle-api.example:8080/service/app.do?v=2&cmd=101&params=" + params;
                                // Only the URL without the params part is written to the log.
                                LogUtil.getInstance().log("注册时的url:" + "http://m.vehicle-api.example:8080/service/app.do?v=2&cmd=101");

                                // Each outcome arrives in its own callback; every failure path
                                // below tells the user through a toast.
                                MemberHttpClient.getInstance().request(this, url, null, BeanMemberAll.class,
                                        new MemberRequestCallback<BeanMemberAll>() {
                                            @Override
                                            public void onSuccess(BeanMemberAll instanse) {
                                                // Success is logged and shown to the user before the
                                                // dashboard record is changed.
                                                LogUtil.getInstance().log("注册成功");
                                                ToastUtil.show(MemberRegisteredActivity.this,
                                                        getResources().getString(R.string.registrationsuccess), Toast.LENGTH_SHORT);
                                                // Loads the dashboard record with id 1, sets its
                                                // status to 1 and writes it back; update must come
                                                // after the change for the new status to be stored.
                                                DashboardStatus dashboardStatus=CarManager.getInstance().getById(Long.valueOf(1L));
                                                dashboardStatus.setStatus(1);
                                                CarManager.getInstance().update(dashboardStatus);
                                                //返回账号和密码给调用方
                                                Intent intent = new Intent();
                                                // The account and the plain trimmed password, not
                                                // the encoded one, go back to the caller.
                                                intent.putExtra("account", account);
                                                intent.putExtra("password", password);
                                                // The caller must test for 200 rather than RESULT_OK
                                                // to recognise a successful registration.
                                                setResult(200, intent);
                                                // Finishing right after setResult delivers the
                                                // intent to the activity that started this one.
                                                finish();
                                            }

                                            @Override
                                            public void onRequestFailed() {
                                                // All four inputs are cleared on a failed request,
                                                // so the user must type everything again; the
                                                // displayed code is not refreshed in this case.
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                passwordConfirmInput.setText("");
                                                verifyCodeInput.setText("");
                                                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onNoNetwork() {
                                                // The same clearing happens when there is no
                                                // network, followed by the no-network message.
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                passwordConfirmInput.setText("");
                                                verifyCodeInput.setText("");
                                                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onParamsError() {
                                                // Parameter and check errors clear the inputs the
                                                // same way and also keep the current code.
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                passwordConfirmInput.setText("");
                                                verifyCodeInput.setText("");
                                                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onCheckError() {
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                passwordConfirmInput.setText("");
                                                verifyCodeInput.setText("");
                                                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onVerifyCodeError() {
                                                // After a wrong code the inputs are cleared and a
                                                // new code is fetched before the message is shown,
                                                // so the next attempt uses a fresh code.
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                passwordConfirmInput.setText("");
                                                verifyCodeInput.setText("");
                                                requestVerifyCode();
                                                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onMemberExists() {
                                                // An existing member triggers the same
                                                // clear-and-refresh sequence with its own message.
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                passwordConfirmInput.setText("");
                                                verifyCodeInput.setText("");
                                                requestVerifyCode();
                                                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onAccountPasswordError() {
                                                // The account, user and password error cases below
                                                // all clear the inputs and fetch a new code before
                                                // showing their message.
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                passwordConfirmInput.setText("");
                                                verifyCodeInput.setText("");
                                                requestVerifyCode();
                                                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                                            }


                                            @Override
                                            public void onUserNotExists() {
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                passwordConfirmInput.setText("");
                                                verifyCodeInput.setText("");
                                                requestVerifyCode();
                                                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onPasswordError() {
                                                usernameInput.setText("");
                                                passwordInput.setText("");
                                                passwordConfirmInput.setText("");
                                                verifyCodeInput.setText("");
                                                requestVerifyCode();
                                                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                                            }

                                            @Override
                                            public void onAlreadySignedIn() {
                                                // Unlike the other failures, an already-signed-in
                                                // answer only shows a message and keeps the typed
                                                // inputs and the current code.
                                                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                                            }
                                        });
                            } else {
                                // Reached when every other check passed but the code field was
                                // empty after trimming.
                                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.pleaseenterverificationcode), Toast.LENGTH_SHORT);
                            }
                        } else {
                            // Reached when the two passwords match but their length is outside 4
                            // to 16.
                            ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.passwordaretoolength), Toast.LENGTH_SHORT);
                        }
                    } else {
                        // Reached when the account length is valid but the two passwords differ.
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.twopasswordsareinconsistent), Toast.LENGTH_SHORT);
                    }
                } else {
                    // Reached for an account shorter than 2 or longer than 32 characters after
                    // trimming.
                    ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.accountformatdoesnotmatch), Toast.LENGTH_SHORT);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 用于请求验证码
     */
    private void requestVerifyCode() {
        // Logs the code URL before each refresh; the request itself carries no parameters.
        LogUtil.getInstance().log("发送验证码网址:" + "http://m.vehicle-api.example:8080/service/app.do?v=2&cmd=100");
        // The same request as in onCreate and the code-text click, kept here so the registration
        // error callbacks can start a refresh.
        MemberHttpClient.getInstance().request(MemberRegisteredActivity.this, "http://m.vehicle-api.example:8080/service/app.do?v=2&cmd=100", null, BeanMemberAll.class,
                new MemberRequestCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll instanse) {
                        // A null response or null code shows four spaces instead of leaving the
                        // previous, now-replaced code visible.
                        if (instanse == null) {
                            verifyCodeText.setText("    ");
                        } else if (instanse.getCode() == null) {
                            verifyCodeText.setText("    ");
                        } else {
                            verifyCodeText.setText(instanse.getCode());
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onNoNetwork() {
                        // Only a missing network is reported here; the other callbacks of this
                        // refresh do nothing.
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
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
                    public void onAccountPasswordError() {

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
