/*
 * request and upload each start a worker thread that opens an HttpURLConnection, sends a GET or a
 * multipart POST, and keeps the HTTP code plus, for a 200 answer, the body. failureOf turns an
 * IOException into a negative local code instead. deliver then reduces that pair to one outcome,
 * parsing the body with the shared Gson, and posts it to the main thread. There dispatch picks the
 * ResponseCallback method, and onFinish follows. getInstance makes one instance lazily and all
 * callers share it; calls carry no state from one to the next.
 */
package telmeno.bll.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's HTTP client for the member and feedback servers. Each call runs on its own background
 * thread; the answer is JSON carrying a numeric "status", parsed with Gson into the caller's bean
 * class, and the outcome is delivered to the {@link ResponseCallback} on the main thread.
 */
public class HttpClient {

    /**
     * Used for both the connect and the read phase, so each phase can wait up to 15 s; running out
     * ends in a SocketTimeoutException and so in TIMEOUT.
     */
    private static final int TIMEOUT_MS = 15000;

    // Outcomes of one exchange (server status codes are delivered as they are).
    private static final int NO_NETWORK = -1;
    /**
     * Local outcomes are negative: deliver passes any value below zero through unchanged, and
     * dispatch gives each one its own callback method.
     */
    private static final int TIMEOUT = -2;
    private static final int CONNECT_ERROR = -3;
    private static final int REQUEST_FAILED = -4;
    private static final int SERVER_ERROR = -5;
    private static final int EMPTY = -6;
    private static final int PARSE_ERROR = -7;
    private static final int DATA_ERROR = -8;

    /**
     * Created by the first getInstance call and shared afterwards; its only state is the Gson that
     * every request uses.
     */
    private static HttpClient instance;

    private final Gson gson = new Gson();

    private HttpClient() {
    }

    /**
     * synchronized, so two threads calling it first at the same moment still get the same
     * instance.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * GET {@code url}; {@code params}, when given, are added to its query string.
     */
    public <T> void request(Context context, final String url, final HashMap<String, Object> params,
                            final Class<T> beanClass, final ResponseCallback<T> callback) {
        // Each call gets a new thread, so this method returns at once and requests run side by
        // side; the result reaches the caller only through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                int outcome;
                String body = null;
                try {
                    // A malformed url throws MalformedURLException, which is an IOException, so it
                    // ends as REQUEST_FAILED.
                    connection = (HttpURLConnection) new URL(withQuery(url, params)).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("GET");
                    // Only a 200 answer has its body read; any other code leaves body null, and
                    // deliver reports it as SERVER_ERROR.
                    outcome = connection.getResponseCode();
                    if (outcome == HttpURLConnection.HTTP_OK) {
                        body = readAll(connection.getInputStream());
                    }
                } catch (IOException e) {
                    outcome = failureOf(e);
                } finally {
                    // Closed in finally so the connection is released after an exception too.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Reached both after a completed exchange and after a caught IOException, so the
                // callback hears about either one.
                deliver(outcome, body, beanClass, callback);
            }
        }).start();
    }

    /**
     * Multipart POST to {@code url}: one form field per entry of {@code params} (a map value is
     * sent as JSON) and the file at {@code filePath} as the part "file".
     */
    public <T> void upload(Context context, final String url, final HashMap<String, Object> params,
                           final String filePath, final Class<T> beanClass, final ResponseCallback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same boundary opens every part and, with a trailing "--", closes the body;
                // the Content-Type header carries it so the server can split the parts.
                String boundary = "----telmeno" + System.currentTimeMillis();
                HttpURLConnection connection = null;
                int outcome;
                String body = null;
                try {
                    File file = new File(filePath);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = connection.getOutputStream();
                    if (params != null) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            Object value = entry.getValue();
                            // A map value such as {a=1} is sent as its JSON {"a":1}; any other
                            // value is sent as String.valueOf gives it, so null becomes the text
                            // "null".
                            String text = value instanceof Map ? gson.toJson(value) : String.valueOf(value);
                            out.write(("--" + boundary + "\r\n"
                                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                                    + text + "\r\n").getBytes("UTF-8"));
                        }
                    }
                    // The file part comes after all form fields; its filename is the last path
                    // segment, e.g. "log.txt" for "/sdcard/x/log.txt".
                    out.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    // A missing or unreadable file throws FileNotFoundException, an IOException,
                    // so the upload ends as REQUEST_FAILED.
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    // The leading CRLF ends the file's bytes before the closing delimiter.
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    // The body must be complete before getResponseCode, which waits for the
                    // server's answer.
                    out.close();
                    outcome = connection.getResponseCode();
                    if (outcome == HttpURLConnection.HTTP_OK) {
                        body = readAll(connection.getInputStream());
                    }
                } catch (IOException e) {
                    outcome = failureOf(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                deliver(outcome, body, beanClass, callback);
            }
        }).start();
    }

    private static String withQuery(String url, HashMap<String, Object> params) throws IOException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            separator = '&';
        }
        return sb.toString();
    }

    /**
     * Reads to the end and decodes the bytes as UTF-8; the stream is closed even when reading
     * fails.
     */
    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Maps the exception type to a local outcome; any other IOException, such as a malformed url
     * or a missing upload file, becomes REQUEST_FAILED.
     */
    private static int failureOf(IOException e) {
        if (e instanceof UnknownHostException || e instanceof NoRouteToHostException) {
            return NO_NETWORK;
        }
        if (e instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (e instanceof ConnectException) {
            return CONNECT_ERROR;
        }
        return REQUEST_FAILED;
    }

    /**
     * Turns the exchange into an outcome (parsing on this thread) and hands it to the callback on
     * the main thread.
     */
    private <T> void deliver(int httpOutcome, String body, Class<T> beanClass, final ResponseCallback<T> callback) {
        int outcome;
        T bean = null;
        // A failure recorded on the worker thread is passed on as it is.
        if (httpOutcome < 0) {
            outcome = httpOutcome;
        } else if (httpOutcome != HttpURLConnection.HTTP_OK) {
            outcome = SERVER_ERROR;
        } else if (body == null || body.trim().isEmpty()) {
            outcome = EMPTY;
        } else {
            try {
                // Text that is not JSON throws a RuntimeException, which is caught below as
                // PARSE_ERROR; valid JSON that is an array or a plain value is also PARSE_ERROR.
                JsonElement element = JsonParser.parseString(body);
                if (!element.isJsonObject()) {
                    outcome = PARSE_ERROR;
                } else {
                    JsonObject json = element.getAsJsonObject();
                    JsonElement status = json.get("status");
                    // An object without "status", or with a null status, is DATA_ERROR.
                    if (status == null || status.isJsonNull()) {
                        outcome = DATA_ERROR;
                    } else {
                        // A status that is not a number, e.g. "ok" or an object, throws here and
                        // becomes PARSE_ERROR. Only status 0 fills the bean: {"status":104} yields
                        // outcome 104 with a null bean.
                        outcome = status.getAsInt();
                        if (outcome == 0) {
                            bean = gson.fromJson(json, beanClass);
                        }
                    }
                }
            } catch (RuntimeException e) {
                outcome = PARSE_ERROR;
            }
        }
        final int result = outcome;
        final T resultBean = bean;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no callback the outcome is dropped, though the request has still been made.
                if (callback == null) {
                    return;
                }
                // onFinish runs after the outcome method in every case, even when that method
                // throws.
                try {
                    dispatch(result, resultBean, callback);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    private static <T> void dispatch(int outcome, T bean, ResponseCallback<T> callback) {
        // Server statuses 0, 3, 4 and 100 to 105 and the local negative codes each have their own
        // method; any other value, e.g. status 7, goes to onStatusError.
        switch (outcome) {
            case 0:
                callback.onSuccess(bean);
                break;
            case 3:
                callback.onParamsError();
                break;
            case 4:
                callback.onCheckError();
                break;
            case 100:
                callback.onVerifyCodeError();
                break;
            case 101:
                callback.onMemberExists();
                break;
            case 102:
                callback.onPasswordNameError();
                break;
            case 103:
                callback.onUserNotExists();
                break;
            case 104:
                callback.onPasswordError();
                break;
            case 105:
                callback.onAlreadySignedIn();
                break;
            case NO_NETWORK:
                callback.onNoNetwork();
                break;
            case TIMEOUT:
                callback.onTimeout();
                break;
            case CONNECT_ERROR:
                callback.onConnectError();
                break;
            case REQUEST_FAILED:
                callback.onRequestFailed();
                break;
            case SERVER_ERROR:
                callback.onServerError();
                break;
            case EMPTY:
                callback.onEmpty();
                break;
            case PARSE_ERROR:
                callback.onParseError();
                break;
            case DATA_ERROR:
                callback.onDataError();
                break;
            default:
                callback.onStatusError();
                break;
        }
    }
}
