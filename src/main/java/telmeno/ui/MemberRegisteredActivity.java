/*
 * Lets a user create a member account. On creation it fetches a verification code from the server
 * and shows it in a tappable text view. The form collects a username, a password typed twice and
 * that code. On submit, onClick checks the fields locally, builds a JSON body with the password
 * passed through PasswordEncrypter, encrypts the whole body with APLibrary.encryptV2 and sends it
 * in the query string. Most server rejections fetch a fresh code through setupWindowFlags before
 * showing a message. Success marks the saved record with id 1 and returns the account and password
 * to the caller as result 200.
 */
package telmeno.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.bll.net.ResponseCallback;
import telmeno.bll.net.HttpClient;
import telmeno.dal.BeanMemberAll;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.library.APLibrary;
import telmeno.widget.ancelhome.anim.BackgroundCycler;

import com.garnemex.bd310.R;
import com.telmeno.util.PasswordEncrypter;
import com.telmeno.util.ToastUtil;

/**
 * Implements View.OnClickListener itself, so a single onClick dispatches on view id for every
 * clickable view bound in initViews.
 */
public class MemberRegisteredActivity extends BaseActivity implements View.OnClickListener {
    private EditText verifyCodeInput;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText passwordTwoInput;
    private TextView loginButton;
    private TextView enterButton;
    /**
     * Created anew in every onResume and stopped in onPause, so frames cycle only while the screen
     * is in front.
     */
    private BackgroundCycler animator;
    private ImageView finishButton;
    /**
     * Shows the server's verification code, or four spaces when none came back; tapping it
     * requests a new one.
     */
    private TextView verifyCodeView;
    private ImageView animImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_registered);
        // initViews must run first: the request started next writes its result into
        // verifyCodeView, which initViews assigns.
        initViews();
        setupWindowFlags();
    }

    // Requests a new verification code from the server and shows it.
    private void setupWindowFlags() {
        // Only a missing network or a failed request is reported to the user; every other status
        // callback here is left empty, so the code view keeps whatever it showed before.
        ResponseCallback<BeanMemberAll> callback = new ResponseCallback<BeanMemberAll>() {
            @Override
            public void onRequestFailed() {
                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(BeanMemberAll result) {
                // A null result and a result without a code are handled alike: the view gets blank
                // text of four spaces.
                if (result != null) {
                    if (result.getCode() != null) {
                        verifyCodeView.setText(result.getCode());
                    } else {
                        verifyCodeView.setText("    ");
                    }
                } else {
                    verifyCodeView.setText("    ");
                }
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            @Override
            public void onParamsError() {

            }

            @Override
            public void onCheckError() {

            }

            @Override
            public void onOtherStatus() {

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

        };
        // Passes BeanMemberAll.class as the result type delivered to the callback above; the
        // submit request in onClick uses the same form.
        HttpClient.getInstance().request(MemberRegisteredActivity.this, "http://m.registry.example:8080/ServiceTMS/app.do?v=2&cmd=100", null, BeanMemberAll.class, callback);
    }


    private void initViews() {
        verifyCodeView = (TextView) findViewById(R.id.tv_member_registered_verfyingcode);
        verifyCodeView.setOnClickListener(this);
        usernameInput = (EditText) findViewById(R.id.member_registered_username);
        passwordInput = (EditText) findViewById(R.id.member_registered_password);
        passwordTwoInput = (EditText) findViewById(R.id.member_registered_passwordtwo);
        verifyCodeInput = (EditText) findViewById(R.id.member_registered_verfyingcode);
        enterButton = (TextView) findViewById(R.id.tv_member_registered_enter);
        enterButton.setOnClickListener(this);
        finishButton = (ImageView) findViewById(R.id.ivFinish_mainregisted);
        finishButton.setOnClickListener(this);
        // Returning an empty string discards the inserted text and returning null accepts it
        // unchanged, so only an insertion that is exactly one space or one newline is dropped; a
        // pasted "a b" keeps its space.
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        // Only the username gets a length filter, a 32-character cap matching the upper bound
        // onClick checks; the password's 16-character limit is enforced only on submit.
        usernameInput.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(32)});
        passwordInput.setFilters(new InputFilter[]{filter});
        passwordTwoInput.setFilters(new InputFilter[]{filter});
        verifyCodeInput.setFilters(new InputFilter[]{filter});
        loginButton = (TextView) this.findViewById(R.id.register_loginbtn);
        loginButton.setOnClickListener(this);
        animImage = (ImageView) findViewById(R.id.ivmemberregistanim);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built on every resume with the frames from getAnimFrames and the fixed arguments 35 and
        // false; onPause stops it.
        animator = new BackgroundCycler(animImage, getAnimFrames(), 35, false);
    }

    private int[] getAnimFrames() {
        // Each item of the array is read as a resource id, with -1 for an item that holds none,
        // and the TypedArray is recycled once all items are read.
        TypedArray array = getResources().obtainTypedArray(R.array.e);
        final int count = array.length();
        int[] animFrames = new int[count];
        for (int i = 0; i < count; i++) {
            animFrames[i] = array.getResourceId(i, -1);
        }
        array.recycle();
        return animFrames;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards against a pause before any cycler has been created.
        if (animator != null)
            animator.stop();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFinish_mainregisted:
                finish();
                break;
            case R.id.tv_member_registered_enter:
                // Every field is trimmed, so leading or trailing whitespace doesn't count toward
                // the length checks below.
                final String username = usernameInput.getText().toString().trim();
                final String password = passwordInput.getText().toString().trim();
                final String passwordTwo = passwordTwoInput.getText().toString().trim();
                final String verifyCode = verifyCodeInput.getText().toString().trim();

                // Checks run in this order, and the first failure shows its toast and breaks out
                // of the switch without sending anything. The username must be 2 to 32 characters:
                // "a" fails, "ab" passes.
                if(username.length() <= 1 || username.length() > 32) {
                    ToastUtil.show(this, getResources().getString(R.string.accountformatdoesnotmatch), Toast.LENGTH_SHORT);
                    break;
                }
                // Equality is tested before length, so a short pair that differs, such as "abc"
                // and "abd", reports the mismatch rather than the length.
                if (!password.equals(passwordTwo)) {
                    ToastUtil.show(this, getResources().getString(R.string.twopasswordsareinconsistent), Toast.LENGTH_SHORT);
                    break;
                }
                // Accepts 4 to 16 characters: "abc" is rejected, "abcd" passes.
                if (password.length() > 16 || password.length() < 4) {
                    ToastUtil.show(this, getResources().getString(R.string.passwordaretoolength), Toast.LENGTH_SHORT);
                    break;
                }
                if (verifyCode.equals("")) {
                    ToastUtil.show(this, getResources().getString(R.string.pleaseenterverificationcode), Toast.LENGTH_SHORT);
                    break;
                }
                // The fields are joined into JSON by string concatenation, and only the password
                // is run through PasswordEncrypter first.
                String jsonObject = "{\"account\":\"" + username + "\",\"password\":\"" + PasswordEncrypter.encrypt(password) + "\",\"code\":\"" + verifyCode + "\"}";
                // The whole JSON text is then encrypted and appended as the params value of the
                // register URL.
                String temp = APLibrary.encryptV2(jsonObject);
                String url = "http://m.registry.example:8080/ServiceTMS/app.do?v=2&cmd=101&params=" + temp;
                // Every failure branch except onOtherStatus and onAlreadySignedIn first requests a
                // new verification code, so the user retries against a fresh one.
                ResponseCallback<BeanMemberAll> callback = new ResponseCallback<BeanMemberAll>() {
                    @Override
                    public void onRequestFailed() {
                        setupWindowFlags();
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(BeanMemberAll result) {
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.registrationsuccess), Toast.LENGTH_SHORT);
                            // Sets memberBuy to 1 on the saved record with id 1 and writes it back
                            // through the same SaveTool instance.
                            SaveL l = SaveTool.getOutInstance().getById((long)1);
                            l.setMemberBuy(1);
                            SaveTool.getOutInstance().upDateById(l);
                        Intent intent = new Intent();
                        // The result intent carries the trimmed account and the password as typed,
                        // not its encrypted form, under result code 200.
                        intent.putExtra("account", username);
                        intent.putExtra("password", password);
                        setResult(200, intent);
                        finish();
                    }

                    @Override
                    public void onNoNetwork() {
                        setupWindowFlags();
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onParamsError() {
                        setupWindowFlags();
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCheckError() {
                        setupWindowFlags();
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);

                    }

                    // Left empty: the form stays as it is and the shown code is not refreshed.
                    @Override
                    public void onOtherStatus() {

                    }

                    @Override
                    public void onVerifyCodeError() {
                        setupWindowFlags();
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onMemberExists() {
                        setupWindowFlags();
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);


                    }

                    @Override
                    public void onPasswordNameError() {
                        setupWindowFlags();
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);


                    }

                    @Override
                    public void onUserNotExists() {
                        setupWindowFlags();
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);


                    }

                    @Override
                    public void onPasswordError() {
                        setupWindowFlags();
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);


                    }

                    // Unlike the other rejections, this one keeps the current code and only shows
                    // a message.
                    @Override
                    public void onAlreadySignedIn() {
                        ToastUtil.show(MemberRegisteredActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);

                    }

                };
                HttpClient.getInstance().request(MemberRegisteredActivity.this, url, null, BeanMemberAll.class, callback);
                break;
            // Tapping the code view fetches a new code without touching the form fields.
            case R.id.tv_member_registered_verfyingcode:
                setupWindowFlags();
                break;
            // Closes with no result set, the same as the finish button.
            case R.id.register_loginbtn:
                finish();

                break;
        }
    }
}
