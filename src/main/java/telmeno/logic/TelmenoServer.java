package telmeno.logic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telmeno.util.PasswordEncrypter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import telmeno.MainApplication;
import telmeno.bll.net.HttpClient;
import telmeno.bll.net.ResponseCallback;
import telmeno.bll.net.listener.NetCallback;
import telmeno.dal.BeanHelpMessageInfoGetFeedback;
import telmeno.dal.BeanHelpMessageThreads;
import telmeno.dal.NetBaseBean;
import telmeno.library.APLibrary;

/**
 * Member server requests for the first-run wizard (verification code, registration), reported to
 * a {@link NetCallback} as (command, result, bean); plus two fire-and-forget reports sent after a
 * connection attempt, and the help centre's feedback threads and chats.
 */
public class TelmenoServer {

    private static final String MEMBER_URL = "http://m.service.example:8080/TMS/app.do?v=2&cmd=";
    private static final String FEEDBACK_URL = "http://feedback.example:8080/ocbs/app.do?v=2&cmd=";

    /** Member API command that records the adapter a phone connected to. */
    private static final int CMD_DEVICE_INFO = 112;
    /** Feedback API command: submit a feedback. */
    private static final int CMD_FEEDBACK = 201;
    /** Feedback API commands: the threads sent with this phone's tag, and one thread's chat. */
    private static final int CMD_FEEDBACK_THREADS = 202;
    private static final int CMD_FEEDBACK_CHAT = 203;

    private NetCallback listener;

    public void setListener(NetCallback listener) {
        this.listener = listener;
    }

    /** Sends command {@code cmd} without parameters (100: get a verification code). */
    public void fetchServerInfo(int cmd) {
        send(cmd, MEMBER_URL + cmd);
    }

    /** Sends an account command (101: register) with the account, password and verification code. */
    public void login(int cmd, String account, String password, String code) {
        String params = "{\"account\":\"" + account + "\",\"password\":\"" + PasswordEncrypter.encrypt(password)
                + "\",\"code\":\"" + code + "\"}";
        send(cmd, MEMBER_URL + cmd + "&params=" + APLibrary.encryptV2(params));
    }

    private void send(final int cmd, String url) {
        HttpClient.getInstance().request(MainApplication.getAppContext(), url, null, NetBaseBean.class,
                new ResponseCallback<NetBaseBean>() {
                    @Override
                    public void onSuccess(NetBaseBean bean) {
                        report(cmd, 0, bean);
                    }

                    @Override
                    public void onRequestFailed() {
                        report(cmd, 1, null);
                    }

                    @Override
                    public void onNoNetwork() {
                        report(cmd, 1, null);
                    }

                    @Override
                    public void onOtherError() {
                        report(cmd, 1, null);
                    }

                    @Override
                    public void onTimeout() {
                        report(cmd, 2, null);
                    }

                    @Override
                    public void onParamsError() {
                        report(cmd, 3, null);
                    }

                    @Override
                    public void onCheckError() {
                        report(cmd, 4, null);
                    }

                    @Override
                    public void onVerifyCodeError() {
                        report(cmd, 100, null);
                    }

                    @Override
                    public void onMemberExists() {
                        report(cmd, 101, null);
                    }

                    @Override
                    public void onPasswordNameError() {
                        report(cmd, 102, null);
                    }

                    @Override
                    public void onUserNotExists() {
                        report(cmd, 103, null);
                    }

                    @Override
                    public void onPasswordError() {
                        report(cmd, 104, null);
                    }

                    @Override
                    public void onAlreadySignedIn() {
                        report(cmd, 105, null);
                    }
                });
    }

    private void report(int cmd, int result, NetBaseBean bean) {
        if (listener != null) {
            listener.onResult(cmd, result, bean);
        }
    }

    /**
     * Automatic feedback after the first connection attempt to the adapter {@code deviceName}
     * failed: a feedback submission of type 0 (connection failed).
     */
    public static void reserved(Context context, String deviceName) {
        JSONObject params = new JSONObject();
        try {
            params.put("content", "Automatic feedback: connection to " + deviceName + " failed")
                    .put("errorCode", 1)
                    .put("ecuType", 0)
                    .put("testItem", 10)
                    .put("contact", "")
                    .put("type", 0)
                    .put("phoneModel", Build.MODEL)
                    .put("appType", 0)
                    .put("systemVersion", Build.VERSION.RELEASE)
                    .put("appVersion", appVersion(context))
                    .put("owner", 3)
                    .put("language", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        } catch (JSONException e) {
            return;
        }
        HttpClient.getInstance().request(context, FEEDBACK_URL + CMD_FEEDBACK + "&params="
                + APLibrary.encryptV2(params.toString()), null, NetBaseBean.class, new ResponseCallback<NetBaseBean>() {
        });
    }

    /** Reports the adapter connected to: serial number, name, address, firmware and the car's VIN. */
    public static void uploadUserInfo(Context context, String sn, String devName, String devMac,
                                      String firmware, String vin) {
        JSONObject params = new JSONObject();
        try {
            params.put("sn", sn)
                    .put("deviceName", devName)
                    .put("deviceMac", devMac)
                    .put("firmware", firmware)
                    .put("vin", vin);
        } catch (JSONException e) {
            return;
        }
        HttpClient.getInstance().request(context, MEMBER_URL + CMD_DEVICE_INFO + "&params="
                + APLibrary.encryptV2(params.toString()), null, NetBaseBean.class, new ResponseCallback<NetBaseBean>() {
        });
    }

    /** The feedback threads sent with this phone's tag (the feedback's appId), newest first. */
    public static void fetchFeedbackThreads(Context context, ResponseCallback<BeanHelpMessageThreads> callback) {
        String params = "{\"appId\":\"" + VehicleConnectManager.getInstance().getDeviceUuid(context) + "\"}";
        HttpClient.getInstance().request(context, FEEDBACK_URL + CMD_FEEDBACK_THREADS + "&params="
                + APLibrary.encryptV2(params), null, BeanHelpMessageThreads.class, callback);
    }

    /** The chat of thread {@code id}; from then on the server counts its replies read. */
    public static void fetchFeedbackChat(Context context, long id, ResponseCallback<BeanHelpMessageInfoGetFeedback> callback) {
        String params = "{\"appId\":\"" + VehicleConnectManager.getInstance().getDeviceUuid(context) + "\",\"id\":" + id + "}";
        HttpClient.getInstance().request(context, FEEDBACK_URL + CMD_FEEDBACK_CHAT + "&params="
                + APLibrary.encryptV2(params), null, BeanHelpMessageInfoGetFeedback.class, callback);
    }

    private static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
