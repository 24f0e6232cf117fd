/*
 * Relays requests between an OCK core, reached through MainActivity and CUseJava, and a Transport
 * link, then reports the results as JSON. initialize shares two 1024-byte direct buffers with the
 * core. It then starts one thread running OCKMain and a dispatcher thread that runs the handler
 * named by the state field. A handler writes a request into txBuffer and calls sendAndWait; while
 * rxBuffer byte 2 reads 1, it sends the bytes the core supplied through connection.sendFrames and
 * appends the raw reply to a follow-up request. Results go through uiHandler to
 * ResultListener.onMessage, with message.what equal to the handler's state number.
 */
package com.myapplication;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.telmeno.bluetooth.BluetoothConnector;
import com.telmeno.sdk.Transport;
import com.telmeno.util.AssetUtils;
import com.telmeno.util.DateFormatter;
import com.telmeno.util.HexUtils;
import com.telmeno.util.LogUtils;
import com.telmeno.util.NumberParser;
import com.telmeno.util.PrefsUtils;
import com.telmeno.dal.BatteryChartBean;
import com.telmeno.dal.BatteryValueBean;
import com.telmeno.dal.BeanGetFirmwareInfo;
import com.telmeno.dal.CommonBean;
import com.telmeno.dal.DataStreamBean;
import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.dal.EvapBean;
import com.telmeno.dal.FeedBackBean;
import com.telmeno.dal.Mode09Bean;
import com.telmeno.dal.O2CommonBean;
import com.telmeno.dal.ReadCodeDetailBean;
import com.telmeno.dal.detail.GetEcuCountBean;
import com.telmeno.dal.detail.OnlyStatusBean;
import com.telmeno.dal.detail.ReadFreezeBean;
import com.telmeno.dal.detail.ReadIMReadinessAll;
import com.telmeno.dal.detail.ReadPidValueOne;
import com.telmeno.dal.detail.ReadSupportPidsBean;
import com.telmeno.dal.detail.UpgradeFirmwareBean;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handlers and sendAndWait all read and write the static txBuffer and rxBuffer, and the dispatcher
 * thread runs the handlers one after another. readCodeDetail and the other public methods run on
 * whatever thread calls them and use the same buffers and fields.
 */
public class EcuSession {
    /**
     * Request area read by the core. initialize marks position 0, so every reset() rewinds to the
     * start before a handler puts a new request. Requests begin with a group byte (1, 2 or 3) and
     * a 0. An opening request puts 1 as the third byte; a follow-up that carries an adapter reply
     * puts 2, and so do the lookup requests whose fourth byte is -125.
     */
    public static ByteBuffer txBuffer;
    /**
     * Reply area written by the core. Byte 2 is the status the handler loops switch on. With
     * status 1, bytes 3 and 4 hold a length and the adapter request follows from byte 5. That is
     * why the handlers copy 1021 bytes from position 3 and take the request from index 2 of that
     * copy.
     */
    public static ByteBuffer rxBuffer;
    /**
     * Set true by startFeedback, and false by stopFeedback and queryCarStatus, when the core
     * answers with status 3; setConnected can also write it directly. responseCallback reads it:
     * while it is true and the state is not 24, a complete marked reply is posted once as feedback
     * and the callback returns 5 rather than 0.
     */
    public static boolean connected;
    /**
     * Language index read by sendLanguageCode when the dispatcher thread starts. setLanguage
     * writes it together with pendingLanguage. Because it is static, the value also applies to the
     * startup request of any later instance.
     */
    public static int languageIndex;
    /**
     * Holds -1.0 until readVoltage stores a converted reading. It is static, so callers can read
     * it without an instance, and it keeps its value across instances.
     */
    public static float batteryVoltage = -1.0f;
    /**
     * 33554432 bytes (32 MiB) of direct memory that initialize hands to the core, along with the
     * characters read from the ExtFlashDat.bin asset.
     */
    private static ByteBuffer libBuffer;
    private MainActivity mainActivity;
    /**
     * Set through setListener. uiHandler calls onMessage on its own thread. sendAndWait calls
     * onSend and onReceive on the thread running the exchange, and only outside states 0 and 15.
     */
    private ResultListener listener;
    /**
     * Must be set with setConnection before the dispatcher reaches a handler that forwards frames.
     * It must also be set before 20 s pass in state 0, because the keep-alive check then calls
     * getStatus on it. pauseConnection and resumeConnection use it as well.
     */
    private Transport connection;
    /**
     * PIDs polled by readDataStream and described by readEcuStatusSupported. setPidList swaps the
     * reference, and readDataStream copies the entries at the start of each round, so a new list
     * takes effect on the next round.
     */
    private ArrayList<Integer> pidList;
    private Context context;
    private String logMessage;
    private Gson gson = new Gson();
    private boolean ready = false;
    /**
     * Set to true by queryFirmwareVersion once the version bytes are read; nothing in this class
     * sets it back to false. applyEcuSetting sends its protocol request only while it is true.
     */
    private boolean isSpecialCar = false;
    /**
     * Mode number the dispatcher switches on; 0 means idle with the keep-alive. setMode and the
     * other public setters write it on caller threads, and handlers write it on the dispatcher
     * thread. Many handlers compare it with their own number between steps, so they notice when a
     * new mode has been chosen.
     */
    private int state = 0;
    /**
     * Protocol number for applyEcuSetting; it stays 30 until applyProtocol changes it.
     */
    private int protocolId = 30;
    /**
     * Language chosen by setLanguage; sendLanguage maps it to a code byte.
     */
    private int pendingLanguage = 0;
    /**
     * "1" makes upgradeFirmware load the McuCode100 asset. Any other value, including this initial
     * empty string, loads McuCode.
     */
    private String firmwareVariant = "";
    /**
     * A non-zero value keeps readDataStream and readSinglePid repeating. With 0 they stop after
     * one pass and return the state to 0.
     */
    private int repeatCount = 0;
    /**
     * Set through setContinueFlag; readVoltageDrop is the only method that reads it.
     */
    private int continueFlag = 0;
    /**
     * PID read by readSinglePid and sent as a high byte followed by a low byte; set through
     * setTargetPid.
     */
    private int targetPid = 0;
    /**
     * Set through setAbortRequested. readDataStream clears it before each PID; if it reads true
     * after a reply, the current round ends early.
     */
    private boolean abortRequested = false;
    private long lastTime = 0L;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the session.
     * Results posted from the dispatcher thread therefore reach the listener on that thread, in
     * the order they were posted.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            try {
                // message.obj is cast to String. Any exception is swallowed and that result is
                // lost; this includes the NullPointerException thrown when no listener has been
                // set.
                EcuSession.this.listener.onMessage(message.what, (String) message.obj);
            } catch (Exception e) {
            }
        }
    };
    /**
     * Sequence byte that sendKeyFrame inserts before each five-byte code; set with setSequence.
     */
    private byte sequence = 0;
    // Decides when a long (battery chart) reply has been fully received
    private Transport.FrameReader longCallback = new Transport.FrameReader() {
        @Override
        public int process(List<byte[]> frameList, int event) {
            // Only event 1 reassembles frames here. Any other event ends in the final return of 1,
            // and so does a first byte of 128 or below.
            if (event == 1) {
                // The shared disconnect flag is consumed here: the first call after a disconnect
                // clears it and returns 6.
                if (BluetoothConnector.disconnected) {
                    BluetoothConnector.disconnected = false;
                    return 6;
                }
                if (frameList != null && frameList.size() > 0 && frameList.get(0) != null) {
                    int first = HexUtils.toUnsigned(frameList.get(0)[0]);
                    // A first byte above 128, other than 192 or 170, is rejected with 4 straight
                    // away, without waiting for more frames.
                    if (first != 192 && first != 170 && first > 128) {
                        return 4;
                    }
                    if (first == 192 || first == 170) {
                        // Fewer than 3 bytes cannot hold the header byte and the two length bytes,
                        // so the reader keeps returning 1 until more arrive.
                        int total = 0;
                        for (byte[] part : frameList) {
                            total += part.length;
                        }
                        if (total < 3) {
                            return 1;
                        }
                        byte[] data = new byte[total];
                        int offset = 0;
                        for (byte[] part : frameList) {
                            System.arraycopy(part, 0, data, offset, part.length);
                            offset += part.length;
                        }
                        // The reply is complete once the bytes after the three-byte header cover
                        // the length held in bytes 1 and 2. Example: if those two bytes decode to
                        // 5, eight received bytes give 8 - 3 = 5 >= 5 and return 0. Seven bytes
                        // give 4 and return 1.
                        if (total - 3 >= HexUtils.bytesToInt(new byte[]{data[1], data[2]})) {
                            return 0;
                        }
                        return 1;
                    }
                }
            }
            return 1;
        }
    };
    /**
     * Set to true before each adapter request a handler forwards, and cleared by responseCallback
     * once it has posted a feedback message. Each forwarded request therefore posts at most one
     * feedback result, however many marked frames arrive.
     */
    private boolean isFeedback = true;
    // Decides when a reply from the adapter is complete and forwards live feedback data
    private Transport.FrameWriter responseCallback = new Transport.FrameWriter() {
        @Override
        public int process(List<byte[]> frameList, int event) {
            // Event 1 reassembles the received frames. Event 2, used by the firmware upgrade
            // sends, returns 3 as soon as one frame is present. Any other event returns 1.
            switch (event) {
                case 1:
                    if (BluetoothConnector.disconnected) {
                        BluetoothConnector.disconnected = false;
                        return 6;
                    }
                    if (frameList != null && frameList.size() > 0 && frameList.get(0) != null) {
                        int first = HexUtils.toUnsigned(frameList.get(0)[0]);
                        if (first != 192 && first != 170 && first > 128) {
                            return 4;
                        }
                        // A reply starting with a byte of 128 or below is handled as text. The
                        // frames are joined and checked for the 13-byte reply below, and for the
                        // marker that HexUtils.markerIndex finds.
                        if (first != 192 && first != 170) {
                            int total = 0;
                            for (byte[] part : frameList) {
                                total += part.length;
                            }
                            byte[] data = new byte[total];
                            int offset = 0;
                            for (byte[] part : frameList) {
                                // If a part does not fit the array sized in the first pass, the
                                // copy throws. The catch then logs both lengths and returns 0.
                                try {
                                    System.arraycopy(part, 0, data, offset, part.length);
                                    offset += part.length;
                                } catch (Exception e) {
                                    LogUtils.logDebug("出现数组越界的情况了len:" + total + "  当前这个的长度bytes:" + part.length);
                                    LogUtils.writeLog("出现数组越界的情况了len:" + total + "  当前这个的长度bytes:" + part.length);
                                    return 0;
                                }
                            }
                            // "SEARCHING...\r"
                            if (total == 13 && data[total - 1] == 13 && data[total - 2] == 46 && data[total - 3] == 46
                                    && data[total - 4] == 46 && data[total - 5] == 71 && data[total - 6] == 78
                                    && data[total - 7] == 73 && data[total - 8] == 72 && data[total - 9] == 67
                                    && data[total - 10] == 82 && data[total - 11] == 65 && data[total - 12] == 69
                                    && data[total - 13] == 83) {
                                // Only a reply of exactly 13 bytes gets 2. A longer reply that
                                // ends the same way fails the total == 13 test and goes on to the
                                // marker checks.
                                return 2;
                            }
                            // While connected is false, or in state 24, a marker anywhere in the
                            // reply returns 0. Otherwise the part after the marker must also be
                            // complete before anything other than 1 is returned.
                            if (EcuSession.connected) {
                                if (EcuSession.this.state != 24) {
                                    String hex = HexUtils.toHexString(data);
                                    int marker = HexUtils.markerIndex(hex);
                                    // The four hex characters at marker + 8 give a length. It is
                                    // compared with the number of hex characters after marker +
                                    // 12. Example: if hexToInt gives 16 for them and 20 characters
                                    // follow, 20 >= 16 and the reply counts as complete. With 12
                                    // characters it does not, and the switch falls through to
                                    // return 1.
                                    if (marker >= 0 && marker + 12 <= total * 2
                                            && hex.substring(marker + 12).length()
                                            >= HexUtils.hexToInt(hex.substring(marker + 8, marker + 12))) {
                                        // Only the first complete marked reply for a request is
                                        // posted, as message 27 carrying the hex text after marker
                                        // + 12. Later ones still return 5 but post nothing.
                                        if (EcuSession.this.isFeedback) {
                                            EcuSession.this.isFeedback = false;
                                            FeedBackBean feedBackBean = new FeedBackBean();
                                            feedBackBean.setStatus(0).setData(hex.substring(marker + 12));
                                            String json = EcuSession.this.gson.toJson(feedBackBean);
                                            Message message = new Message();
                                            message.what = 27;
                                            message.obj = json;
                                            EcuSession.this.uiHandler.sendMessage(message);
                                        }
                                        return 5;
                                    }
                                    break;
                                }
                                // In state 24 a marker alone ends the reply with 0, and nothing is
                                // posted as feedback.
                                if (HexUtils.markerIndex(HexUtils.toHexString(data)) >= 0) {
                                    return 0;
                                }
                                break;
                            }
                            if (HexUtils.markerIndex(HexUtils.toHexString(data)) >= 0) {
                                return 0;
                            }
                            break;
                        }
                        // Replies starting with 192 or 170 use the same length-prefix rule as
                        // longCallback: wait for at least 3 bytes, then for the declared length.
                        int total = 0;
                        for (byte[] part : frameList) {
                            total += part.length;
                        }
                        if (total < 3) {
                            return 1;
                        }
                        byte[] data = new byte[total];
                        int offset = 0;
                        for (byte[] part : frameList) {
                            System.arraycopy(part, 0, data, offset, part.length);
                            offset += part.length;
                        }
                        if (total - 3 >= HexUtils.bytesToInt(new byte[]{data[1], data[2]})) {
                            return 0;
                        }
                        return 1;
                    }
                    break;
                case 2:
                    // On event 2, any non-null first frame returns 3; the frame's content is not
                    // examined.
                    if (frameList != null && frameList.size() > 0 && frameList.get(0) != null) {
                        return 3;
                    }
                    break;
                default:
                    break;
            }
            return 1;
        }
    };

    /**
     * Must run before any other method. It creates the exchange buffers and the marks that every
     * reset() relies on. It then starts both threads, so the dispatcher's first language request
     * goes out about 20 ms later.
     */
    public void initialize(Context context, String extra) {
        this.context = context;
        this.pidList = new ArrayList<>();
        // These direct buffers are given to the core below, which reads requests from txBuffer and
        // leaves replies in rxBuffer.
        libBuffer = ByteBuffer.allocateDirect(33554432);
        txBuffer = ByteBuffer.allocateDirect(1024);
        rxBuffer = ByteBuffer.allocateDirect(1024);
        txBuffer.clear();
        rxBuffer.clear();
        // Marking position 0 here is what makes each later reset() rewind to the start.
        // ByteBuffer.reset throws InvalidMarkException when no mark is set. Moving the position
        // forward, as the handlers do with position(3) and position(5), keeps a mark at 0.
        txBuffer.position(0);
        rxBuffer.position(0);
        txBuffer.mark();
        rxBuffer.mark();
        // 33554432 chars take about 64 MiB of heap, filled from the asset by loadLibraryData
        // before the core receives them.
        char[] libraryData = new char[33554432];
        loadLibraryData(context, libraryData);
        this.mainActivity = new MainActivity();
        // The library buffer and the asset characters reach the core before the exchange buffers
        // are registered and before OCKMain starts.
        this.mainActivity.LoadPublicLib2JNI(libBuffer, libraryData);
        this.mainActivity.OCKLoadPublicBuf(txBuffer, rxBuffer);
        System.gc();
        this.logMessage = "最开始打开App\r\n";
        LogUtils.writeLog(this.logMessage);
        this.logMessage = "";
        // OckThread starts before DispatchThread, and the dispatcher also waits 20 ms before its
        // first request. OCKMain is therefore already running when sendAndWait first signals the
        // core.
        new OckThread().start();
        new DispatchThread().start();
    }

    /**
     * Must be called before the dispatcher reaches a handler that forwards frames, and before 20 s
     * pass in state 0.
     */
    public void setConnection(Transport transport) {
        this.connection = transport;
    }

    /**
     * Calls OCKMain once on its own thread; sendAndWait hands work to the core while it runs.
     */
    private class OckThread extends Thread {
        @Override
        public void run() {
            super.run();
            EcuSession.this.mainActivity.OCKMain();
        }
    }

    /**
     * Loops forever, running the handler that matches state. A handler that returns without
     * changing the state is called again on the next pass. A state without a case loops again
     * without sleeping.
     */
    private class DispatchThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                sleep(20L);
            } catch (Exception e) {
            }
            // The keep-alive timer starts now, so the first keep-alive frame can go out only after
            // more than 20 s in state 0.
            long lastKeepAlive = System.currentTimeMillis();
            // Sends the language taken from languageIndex before any mode is handled. Because the
            // state is still 0, this exchange is not logged.
            EcuSession.this.sendLanguageCode();
            while (true) {
                switch (EcuSession.this.state) {
                    case 0:
                        try {
                            sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Checked about once per second. A frame goes out only when more than 20 s
                        // have passed since the last one, getStatus returns 1, and the
                        // updataFirmWaitTwoFiveS preference is false or absent. Example: with the
                        // last frame at t = 0, the checks near 20 s fail and the one near 21 s
                        // sends.
                        if (System.currentTimeMillis() - lastKeepAlive > 20000L && EcuSession.this.connection.getStatus() == 1
                                && !(Boolean) PrefsUtils.getPref(EcuSession.this.context, "updataFirmWaitTwoFiveS", false)) {
                            // The fixed four-byte frame goes through responseCallback with 1 as
                            // the last argument. Its result is not examined, and lastKeepAlive is
                            // updated after the call returns.
                            EcuSession.this.connection.sendFrames(6000L, HexUtils.hexToBytes("4154490D"), EcuSession.this.responseCallback, 1);
                            lastKeepAlive = System.currentTimeMillis();
                        }
                        continue;
                    case 1:
                        EcuSession.this.queryFirmwareVersion();
                        continue;
                    case 2:
                        EcuSession.this.querySerialNumber();
                        continue;
                    case 3:
                        EcuSession.this.queryFastKey();
                        continue;
                    case 4:
                        EcuSession.this.closeFeedback();
                        continue;
                    case 5:
                        EcuSession.this.connectCar();
                        continue;
                    case 6:
                        EcuSession.this.setupEcu();
                        continue;
                    case 7:
                        EcuSession.this.readVin();
                        continue;
                    case 8:
                        EcuSession.this.readReadinessStatus();
                        continue;
                    case 9:
                        EcuSession.this.readDtcCodes(1);
                        continue;
                    case 10:
                        EcuSession.this.readDtcCodes(2);
                        continue;
                    case 11:
                        EcuSession.this.readDtcCodes(3);
                        continue;
                    case 12:
                        EcuSession.this.readFreezeFrame();
                        continue;
                    case 13:
                        EcuSession.this.applyEcuSetting();
                        continue;
                    case 14:
                        EcuSession.this.upgradeFirmware();
                        continue;
                    case 15:
                        EcuSession.this.readDataStream();
                        continue;
                    case 16:
                        EcuSession.this.readSupportedPids();
                        continue;
                    case 17:
                        EcuSession.this.readStatusOnly();
                        continue;
                    case 18:
                        EcuSession.this.readO2SensorTests();
                        continue;
                    case 19:
                        EcuSession.this.readO2MonitorTests();
                        continue;
                    case 20:
                        EcuSession.this.readVehicleInfo();
                        continue;
                    case 21:
                        EcuSession.this.readEvapStatus();
                        continue;
                    case 22:
                        EcuSession.this.readVoltageDrop();
                        continue;
                    case 23:
                        EcuSession.this.readBatteryChart();
                        continue;
                    case 24:
                        EcuSession.this.readBatteryValue();
                        continue;
                    case 25:
                        EcuSession.this.readFeedStatus(0);
                        continue;
                    case 26:
                        EcuSession.this.readFeedStatus(1);
                        continue;
                    case 27:
                        EcuSession.this.startFeedback();
                        continue;
                    case 28:
                        EcuSession.this.queryCarStatus();
                        continue;
                    case 29:
                        EcuSession.this.readFirmwareInfo();
                        continue;
                    case 30:
                        // State 30 is reset here rather than inside sendLanguage, and only if no
                        // new mode arrived while it ran.
                        EcuSession.this.sendLanguage();
                        if (EcuSession.this.state == 30) {
                            EcuSession.this.state = 0;
                        }
                        continue;
                    case 31:
                        EcuSession.this.readEcuStatusSupported();
                        continue;
                    case 32:
                        EcuSession.this.readSinglePid();
                        continue;
                    case 33:
                        EcuSession.this.readEcuCount();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Splits a reply into header, payload and terminator. Example: C0 00 02 AA BB 0D, with length
     * bytes decoding to 2, has three bytes after the header; the payload is AA BB and the extra
     * byte 0D is the terminator. Null input, or three bytes or fewer, leaves only the raw bytes
     * set.
     */
    private ResponseFrame parseResponse(byte[] data) {
        ResponseFrame responseFrame = new ResponseFrame();
        responseFrame.setRaw(data);
        if (data != null && data.length > 3) {
            int header = HexUtils.toUnsigned(data[0]);
            // A first byte above 128, other than 192 or 170, marks the frame invalid. The raw
            // bytes are kept either way, and the handlers append getRaw() to their follow-up
            // whatever the validity.
            if (header != 192 && header != 170 && header > 128) {
                responseFrame.setValid(false);
            } else {
                responseFrame.setHeader(header);
                // Only a 192 header is split further. A 170 header, or a first byte of 128 or
                // below, keeps just the header and the raw data.
                if (header == 192) {
                    int length = data.length;
                    int payloadLength = HexUtils.bytesToInt(new byte[]{data[1], data[2]});
                    int available = length - 3;
                    // A declared payload longer than the received data marks the frame invalid
                    // instead of reading past the end of the array.
                    if (available >= payloadLength) {
                        responseFrame.setLength(length);
                        byte[] payload = new byte[payloadLength];
                        System.arraycopy(data, 3, payload, 0, payloadLength);
                        responseFrame.setPayload(payload);
                        if (available > payloadLength) {
                            responseFrame.setTerminator(data[payloadLength + 3]);
                        }
                    } else {
                        responseFrame.setValid(false);
                    }
                }
            }
        }
        return responseFrame;
    }

    public void setListener(ResultListener resultListener) {
        this.listener = resultListener;
    }

    /**
     * The dispatcher starts the new mode on its next pass. A handler already running sees the
     * change at its next state check, if it has one, and many then return without posting.
     */
    public void setMode(int mode) {
        this.state = mode;
    }

    public int getMode() {
        return this.state;
    }

    /**
     * Stores the protocol and switches to state 13, so applyEcuSetting runs on the next dispatcher
     * pass.
     */
    public void applyProtocol(int protocolId) {
        this.protocolId = protocolId;
        this.state = 13;
    }

    /**
     * Sets both language fields and switches to state 30. The static languageIndex also decides
     * what sendLanguageCode sends when a dispatcher thread starts.
     */
    public void setLanguage(int language) {
        this.pendingLanguage = language;
        languageIndex = this.pendingLanguage;
        this.state = 30;
    }

    /**
     * onMessage runs on uiHandler's thread. onSend and onReceive run on the thread calling
     * sendAndWait and receive the first 100 bytes of txBuffer and rxBuffer.
     */
    public interface ResultListener {
        void onMessage(int what, String json);

        void onSend(byte[] input);

        void onReceive(byte[] output);
    }

    /**
     * ISO-8859-1 maps each byte 0 to 255 to the char with the same value, so the chars carry the
     * asset bytes unchanged. It returns the count from one read of up to 33554432 chars, or 0
     * after an IOException.
     */
    private int loadLibraryData(Context context, char[] buffer) {
        AssetManager assets = context.getResources().getAssets();
        try {
            InputStream inputStream = assets.open("ExtFlashDat.bin");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "ISO-8859-1");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            int read = bufferedReader.read(buffer, 0, 33554432);
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            return read;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // A copy of a whole exchange buffer for the logs (a direct buffer on a host JVM has no array())
    private static byte[] bytesOf(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.capacity()];
        // Absolute get(i) reads without moving the position or the mark, so logging leaves the
        // exchange state as it was.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = buffer.get(i);
        }
        return bytes;
    }

    // Hands the request in txBuffer to the native core and waits until it has written its reply to rxBuffer
    private void sendAndWait(int maxPolls) {
        String log = "";
        // Logging is skipped in states 15 and 0. Data-stream polling, the startup language request
        // and readCodeDetail, which clears the state first, therefore never reach onSend,
        // onReceive or the log file.
        if (this.state != 15 && this.state != 0) {
            // reset() rewinds to position 0 before the 100-byte bulk get, which leaves the
            // position at 100. The resets at the end rewind both buffers again.
            txBuffer.reset();
            byte[] input = new byte[100];
            txBuffer.get(input, 0, 100);
            if (this.listener != null) {
                this.listener.onSend(input);
            }
            log = "时间:" + DateFormatter.formatTime(System.currentTimeMillis()) + " 调之前的input:" + NumberParser.toLogString(input) + "\r\n";
        }
        // Hands the request to the core, then waits until CUseJava.messageC reads 1, checking
        // every 50 ms.
        CUseJava.OCK_SendMessage(2);
        // With a positive maxPolls the wait gives up after that many checks and goes on with
        // whatever rxBuffer holds. Example: 20 gives up after about 1 s. Every call in this class
        // passes 0, which waits without limit.
        if (maxPolls > 0) {
            while (CUseJava.messageC != 1 && maxPolls > 0) {
                maxPolls--;
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            while (CUseJava.messageC != 1) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (this.state != 15 && this.state != 0) {
            rxBuffer.reset();
            byte[] output = new byte[100];
            rxBuffer.get(output, 0, 100);
            if (this.listener != null) {
                this.listener.onReceive(output);
            }
            LogUtils.writeLog(log + "时间:" + DateFormatter.formatTime(System.currentTimeMillis()) + " 调之后的output:" + NumberParser.toLogString(output) + "\r\n");
        }
        // Both buffers end at position 0 with the mark still set. The callers rely on this when
        // they put the next request or read rxBuffer from the start.
        rxBuffer.reset();
        txBuffer.reset();
    }

    /**
     * stopFeedback runs first, so connected can change to false before the version request is
     * built.
     */
    private void queryFirmwareVersion() {
        stopFeedback();
        txBuffer.reset();
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        ResponseFrame response = null;
        String version = "";
        boolean running = true;
        while (running) {
            // Status 1 forwards an adapter request and goes round again. Status 2 reads the
            // version. Status 4, or any unlisted value, ends the loop after logging.
            switch (rxBuffer.get(2)) {
                case 1: {
                    if (this.state != 1) {
                        return;
                    }
                    // Example: if rxBuffer bytes 3 and 4 give a length of 6, frame[0..1] hold that
                    // length. The six request bytes are copied from frame index 2, which is
                    // rxBuffer byte 5.
                    byte[] frame = new byte[1024];
                    rxBuffer.reset();
                    rxBuffer.position(3);
                    rxBuffer.get(frame, 0, 1021);
                    int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                    byte[] request = new byte[requestLength];
                    System.arraycopy(frame, 2, request, 0, requestLength);
                    // Re-armed before each send, so responseCallback may post one feedback message
                    // for this request.
                    this.isFeedback = true;
                    // parseResponse accepts a null result from sendFrames. In that case there is
                    // no raw reply, and the follow-up below carries no reply bytes.
                    response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                    // The follow-up repeats the command bytes with 2 in place of 1, and adds the
                    // raw adapter reply before the closing 0. The core's answer to it decides the
                    // next pass of the loop.
                    txBuffer.reset();
                    txBuffer.put((byte) 3);
                    txBuffer.put((byte) 0);
                    txBuffer.put((byte) 2);
                    txBuffer.put((byte) 1);
                    txBuffer.put((byte) 1);
                    if (response.getRaw() != null) {
                        txBuffer.put(response.getRaw());
                    }
                    txBuffer.put((byte) 0);
                    sendAndWait(0);
                    continue;
                }
                case 2: {
                    if (this.state != 1) {
                        return;
                    }
                    byte[] reply = new byte[1024];
                    rxBuffer.reset();
                    rxBuffer.get(reply, 0, reply.length);
                    // The version is taken only when the last adapter reply's payload is longer
                    // than 5 bytes. Having no adapter reply at all counts as length 0.
                    if ((response == null ? 0 : response.getPayload().length) - 5 > 0) {
                        byte[] versionBytes = new byte[9];
                        // Nine bytes from reply offset 5 become the version string, and the flag
                        // for applyEcuSetting is set. readVoltage then runs its own exchange on
                        // the shared buffers and overwrites rxBuffer. The loop ends right after,
                        // so the old reply is not read again.
                        System.arraycopy(reply, 5, versionBytes, 0, 9);
                        version = HexUtils.bytesToString(versionBytes);
                        this.isSpecialCar = true;
                        LogUtils.logDebug("固件版本信息:" + version);
                        readVoltage();
                    }
                    break;
                }
                case 4:
                    LogUtils.logDebug("0x04");
                    break;
                case 5:
                    LogUtils.logDebug("0x05");
                    continue;
                default:
                    LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                    break;
            }
            running = false;
        }
        // If the mode changed during the exchange, no result message is posted.
        if (this.state != 1) {
            return;
        }
        // The JSON carries status 0, the version (empty when none was read) and the special flag
        // under the keys shown.
        JSONObject jsonObject = new JSONObject();
        String json;
        try {
            jsonObject.put("status", 0);
            jsonObject.put("firmwareVersion", version);
            jsonObject.put("isSpeaialCar", this.isSpecialCar);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = "";
        }
        Message message = new Message();
        message.what = 1;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Same exchange pattern as queryFirmwareVersion with command byte 2. It does not call
     * stopFeedback first, and it tests for status 4 before the switch.
     */
    private void querySerialNumber() {
        txBuffer.reset();
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        ResponseFrame response = null;
        String serialNumber = "";
        boolean running = true;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        if (this.state != 2) {
                            return;
                        }
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 3);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 1);
                        txBuffer.put((byte) 2);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        if (this.state != 2) {
                            return;
                        }
                        byte[] reply = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.get(reply, 0, reply.length);
                        int length;
                        if (response == null) {
                            length = 0;
                        } else {
                            length = response.getPayload().length;
                        }
                        // The serial length is the last adapter payload length minus 6. Example: a
                        // 16-byte payload gives 10 bytes copied from reply offset 5. Six or fewer
                        // payload bytes, or no adapter reply, leave the serial empty.
                        length -= 6;
                        if (length > 0) {
                            byte[] serialBytes = new byte[length];
                            System.arraycopy(reply, 5, serialBytes, 0, length);
                            serialNumber = HexUtils.bytesToString(serialBytes);
                            LogUtils.logDebug("序列号:" + serialNumber);
                        }
                        break;
                    }
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        break;
                }
            } else {
                LogUtils.logDebug("0x04");
            }
            running = false;
        }
        if (this.state != 2) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String json;
        try {
            jsonObject.put("status", 0);
            jsonObject.put("sn", serialNumber);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = "";
        }
        Message message = new Message();
        message.what = 2;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Same exchange pattern with command byte 3; its result is reported as a hex string rather
     * than as text.
     */
    private void queryFastKey() {
        txBuffer.reset();
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        ResponseFrame response = null;
        String fastKey = "";
        boolean running = true;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        if (this.state != 3) {
                            return;
                        }
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 3);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 1);
                        txBuffer.put((byte) 3);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        if (this.state != 3) {
                            return;
                        }
                        byte[] reply = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.get(reply, 0, reply.length);
                        int length;
                        if (response == null) {
                            length = 0;
                        } else {
                            // Here the length comes from the whole raw reply, header included, not
                            // from the payload. Example: a 14-byte raw reply gives 14 - 6 = 8
                            // bytes from reply offset 5, which become 16 hex characters.
                            length = response.getRaw().length;
                        }
                        length -= 6;
                        if (length > 0) {
                            byte[] keyBytes = new byte[length];
                            System.arraycopy(reply, 5, keyBytes, 0, length);
                            fastKey = HexUtils.toHexString(keyBytes);
                        }
                        break;
                    }
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        break;
                }
            } else {
                LogUtils.logDebug("0x04");
            }
            running = false;
        }
        if (this.state != 3) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String json;
        try {
            jsonObject.put("status", 0);
            jsonObject.put("fastCode", fastKey);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = "";
        }
        Message message = new Message();
        message.what = 3;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Sends the same request bytes as stopFeedback but leaves connected unchanged. Status 1
     * forwards; any other value ends the loop.
     */
    private void closeFeedback() {
        txBuffer.reset();
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 9);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        boolean running = true;
        while (running) {
            byte result = rxBuffer.get(2);
            // Statuses 3 and 4 end the loop like any other value and differ only in what is
            // logged. The message reports status 0 in each case.
            if (result != 1) {
                switch (result) {
                    case 3:
                        break;
                    case 4:
                        LogUtils.logDebug("0x04");
                        break;
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        break;
                }
                running = false;
                continue;
            }
            if (this.state != 4) {
                return;
            }
            byte[] frame = new byte[1024];
            rxBuffer.reset();
            rxBuffer.position(3);
            rxBuffer.get(frame, 0, 1021);
            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
            byte[] request = new byte[requestLength];
            System.arraycopy(frame, 2, request, 0, requestLength);
            this.isFeedback = true;
            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
            txBuffer.reset();
            txBuffer.put((byte) 3);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 9);
            txBuffer.put((byte) 2);
            if (response.getRaw() != null) {
                txBuffer.put(response.getRaw());
            }
            txBuffer.put((byte) 0);
            sendAndWait(0);
        }
        if (this.state != 4) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String json;
        try {
            jsonObject.put("status", 0);
            jsonObject.put("isclosefeed", false);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = "";
        }
        Message message = new Message();
        message.what = 4;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Opening request with command byte -127. The core drives any adapter traffic through status 1
     * before it answers with another status.
     */
    private void connectCar() {
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) -127);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        boolean running = true;
        boolean carConnected = false;
        int status = 0;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 1) {
                switch (result) {
                    // Status 3 marks success. Status 4 reports 300. Any other status reports 0
                    // with the connect flag false.
                    case 3:
                        carConnected = true;
                        break;
                    case 4:
                        LogUtils.logDebug("0x04");
                        status = 300;
                        break;
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        break;
                }
                running = false;
                continue;
            }
            if (this.state != 5) {
                return;
            }
            byte[] frame = new byte[1024];
            rxBuffer.reset();
            rxBuffer.position(3);
            rxBuffer.get(frame, 0, 1021);
            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
            byte[] request = new byte[requestLength];
            System.arraycopy(frame, 2, request, 0, requestLength);
            this.isFeedback = true;
            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 2);
            txBuffer.put((byte) -127);
            if (response.getRaw() != null) {
                txBuffer.put(response.getRaw());
            }
            txBuffer.put((byte) 0);
            sendAndWait(0);
        }
        if (this.state != 5) {
            return;
        }
        // The state is cleared before posting, so a mode the listener sets when it receives the
        // message is not overwritten afterwards.
        this.state = 0;
        if (carConnected) {
            LogUtils.writeLog("进入成功------\r\n");
            LogUtils.logDebug("进入成功");
        } else {
            LogUtils.writeLog("进入失败------\r\n");
            LogUtils.logDebug("进入失败");
        }
        JSONObject jsonObject = new JSONObject();
        String json;
        try {
            jsonObject.put("status", status);
            jsonObject.put("isConenctCar", carConnected);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = "";
        }
        Message message = new Message();
        message.what = 5;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Asks for the ECU list and selects the first ECU when there are several. It then posts the
     * engine and gearbox flags and moves the state to 7, so readVin runs next.
     */
    private void setupEcu() {
        LogUtils.logDebug("开始设置ECU");
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) -125);
        txBuffer.put((byte) 7);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        // rxBuffer byte 5 holds the ECU count, and the IDs follow from byte 6.
        int ecuCount = HexUtils.toUnsigned(rxBuffer.get(5));
        int engine = 1;
        int gearbox;
        if (ecuCount == 1) {
            gearbox = 0;
        } else if (ecuCount > 1) {
            // The copy starts at byte 5, so ecus[0] is the count and ecus[1] is the first ID.
            // Example: a count of 2 copies bytes 5, 6 and 7, and byte 6 is sent in the selection
            // request.
            int ecuLength = ecuCount + 1;
            byte[] ecus = new byte[ecuLength];
            rxBuffer.reset();
            rxBuffer.position(5);
            rxBuffer.get(ecus, 0, ecuLength);
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 1);
            txBuffer.put((byte) 33);
            txBuffer.put(ecus[1]);
            txBuffer.put((byte) 0);
            sendAndWait(0);
            boolean running = true;
            while (running) {
                byte result = rxBuffer.get(2);
                if (result != 4) {
                    switch (result) {
                        case 1: {
                            if (this.state != 6) {
                                return;
                            }
                            byte[] frame = new byte[1024];
                            rxBuffer.reset();
                            rxBuffer.position(3);
                            rxBuffer.get(frame, 0, 1021);
                            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                            byte[] request = new byte[requestLength];
                            System.arraycopy(frame, 2, request, 0, requestLength);
                            this.isFeedback = true;
                            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                            txBuffer.reset();
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 0);
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 33);
                            txBuffer.put(ecus[1]);
                            if (response.getRaw() != null) {
                                txBuffer.put(response.getRaw());
                            }
                            txBuffer.put((byte) 0);
                            // bytesOf logs the full 1024-byte buffers around this exchange, in
                            // addition to the 100-byte snapshots sendAndWait writes.
                            LogUtils.logDebug("设置ECU前的Input:" + NumberParser.bytesToHex(bytesOf(txBuffer)));
                            sendAndWait(0);
                            LogUtils.logDebug("设置ECU后的output:" + NumberParser.bytesToHex(bytesOf(rxBuffer)));
                            continue;
                        }
                        case 2: {
                            if (this.state != 6) {
                                return;
                            }
                            // A non-zero byte 4 is only logged; the state moves to 7 whatever its
                            // value.
                            rxBuffer.reset();
                            if (HexUtils.toUnsigned(rxBuffer.get(4)) != 0) {
                                LogUtils.logDebug("双ecu设置成第一个ecu成功");
                            }
                            this.state = 7;
                            rxBuffer.reset();
                            break;
                        }
                        default:
                            LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                            break;
                    }
                } else {
                    LogUtils.logDebug("0x04");
                }
                running = false;
            }
            // gearbox is 1 whenever the count exceeds 1, whether or not the selection exchange
            // reached status 2. A count of 0 reports both flags as 0.
            gearbox = 1;
        } else {
            gearbox = 0;
            engine = 0;
        }
        JSONObject jsonObject = new JSONObject();
        String json;
        try {
            jsonObject.put("status", 0);
            jsonObject.put("engine", engine);
            jsonObject.put("gearbox", gearbox);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = "";
        }
        Message message = new Message();
        message.what = 6;
        message.obj = json;
        this.uiHandler.sendMessage(message);
        // Also set after posting, so a count of 0 or 1 still leads into the VIN read. An early
        // return above leaves the newer mode in place.
        this.state = 7;
    }

    /**
     * Calls reset on the Transport; setConnection must have run first.
     */
    public void pauseConnection() {
        this.connection.reset();
    }

    /**
     * Calls cancel on the Transport; setConnection must have run first.
     */
    public void resumeConnection() {
        this.connection.cancel();
    }

    /**
     * Runs the same opening request as connectCar, then the ECU list request. With more than one
     * ECU it runs the same first-ECU selection as setupEcu. It never checks the state between
     * steps, and it always posts message 24 and clears the state.
     */
    private void readBatteryValue() {
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) -127);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        boolean running = true;
        int status = 1;
        while (running) {
            byte result = rxBuffer.get(2);
            // Status 3 sets status 0. Any status other than 1 ends the forwarding loop.
            if (result != 1) {
                switch (result) {
                    case 3:
                        status = 0;
                        break;
                    case 4:
                        LogUtils.logDebug("0x04");
                        break;
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        break;
                }
                running = false;
                continue;
            }
            byte[] frame = new byte[1024];
            rxBuffer.reset();
            rxBuffer.position(3);
            rxBuffer.get(frame, 0, 1021);
            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
            byte[] request = new byte[requestLength];
            System.arraycopy(frame, 2, request, 0, requestLength);
            this.isFeedback = true;
            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 2);
            txBuffer.put((byte) -127);
            if (response.getRaw() != null) {
                txBuffer.put(response.getRaw());
            }
            txBuffer.put((byte) 0);
            sendAndWait(0);
        }
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) -125);
        txBuffer.put((byte) 7);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        // As in setupEcu, byte 5 is the ECU count; a count of 1 or less skips the selection
        // exchange.
        int ecuCount = HexUtils.toUnsigned(rxBuffer.get(5));
        if (ecuCount != 1 && ecuCount > 1) {
            int ecuLength = ecuCount + 1;
            byte[] ecus = new byte[ecuLength];
            rxBuffer.reset();
            rxBuffer.position(5);
            rxBuffer.get(ecus, 0, ecuLength);
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 1);
            txBuffer.put((byte) 33);
            txBuffer.put(ecus[1]);
            txBuffer.put((byte) 0);
            sendAndWait(0);
            boolean waiting = true;
            while (waiting) {
                byte result = rxBuffer.get(2);
                if (result != 4) {
                    switch (result) {
                        case 1: {
                            byte[] frame = new byte[1024];
                            rxBuffer.reset();
                            rxBuffer.position(3);
                            rxBuffer.get(frame, 0, 1021);
                            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                            byte[] request = new byte[requestLength];
                            System.arraycopy(frame, 2, request, 0, requestLength);
                            this.isFeedback = true;
                            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                            txBuffer.reset();
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 0);
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 33);
                            txBuffer.put(ecus[1]);
                            if (response.getRaw() != null) {
                                txBuffer.put(response.getRaw());
                            }
                            txBuffer.put((byte) 0);
                            sendAndWait(0);
                            continue;
                        }
                        case 2: {
                            rxBuffer.reset();
                            if (HexUtils.toUnsigned(rxBuffer.get(4)) != 0) {
                                LogUtils.logDebug("双ecu设置成第一个ecu成功");
                            }
                            waiting = false;
                            continue;
                        }
                        default:
                            LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                            break;
                    }
                } else {
                    LogUtils.logDebug("0x04");
                }
                waiting = false;
                status = 1;
            }
        }
        BatteryValueBean batteryValueBean = new BatteryValueBean();
        batteryValueBean.setStatus(status);
        String json = this.gson.toJson(batteryValueBean);
        Message message = new Message();
        message.what = 24;
        message.obj = json;
        this.uiHandler.sendMessage(message);
        this.state = 0;
    }

    /**
     * Reads two raw values and sends them back with a second command. It then collects the chart
     * points through a long receive and, once they arrive, hands over to readVoltageDrop through
     * state 22.
     */
    private void readBatteryChart() {
        Long.valueOf(0L);
        ArrayList<BatteryChartBean.Chart.Data> points = new ArrayList<>();
        txBuffer.reset();
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        boolean running = true;
        int currentRaw = 0;
        int flameoutRaw = 0;
        int status = 1;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 3);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 1);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        rxBuffer.reset();
                        // Two big-endian 16-bit values: bytes 5 and 6 give currentRaw, and bytes 7
                        // and 8 give flameoutRaw. Example: bytes 0x0A 0x00 give (10 << 8) + 0 =
                        // 2560.
                        int high = HexUtils.toUnsigned(rxBuffer.get(5)) << 8;
                        rxBuffer.reset();
                        currentRaw = high + HexUtils.toUnsigned(rxBuffer.get(6));
                        rxBuffer.reset();
                        int flameoutHigh = HexUtils.toUnsigned(rxBuffer.get(7)) << 8;
                        rxBuffer.reset();
                        flameoutRaw = flameoutHigh + HexUtils.toUnsigned(rxBuffer.get(8));
                        break;
                    }
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        // Any unexpected status sets status 10 and ends the loop. The chart
                        // request below is still sent, with 0 for any value that was not read.
                        running = false;
                        status = 10;
                        continue;
                }
            } else {
                LogUtils.logDebug("0x04");
            }
            running = false;
        }
        txBuffer.reset();
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 2);
        // Both values are sent back big-endian after the command bytes; for example, 2560 goes out
        // as 0x0A, 0x00.
        txBuffer.put((byte) (currentRaw >> 8 & 0xff));
        txBuffer.put((byte) (currentRaw & 0xff));
        txBuffer.put((byte) (flameoutRaw >> 8 & 0xff));
        txBuffer.put((byte) (flameoutRaw & 0xff));
        sendAndWait(0);
        boolean reading = true;
        while (reading) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        // This exchange uses receiveFrames with 60000 and longCallback, instead of
                        // the 6000 and responseCallback used elsewhere. longCallback returns 0
                        // only for a complete length-prefixed frame.
                        ResponseFrame response = parseResponse(this.connection.receiveFrames(60000L, request, this.longCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 3);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 2);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        byte[] reply = new byte[1024];
                        rxBuffer.reset();
                        // The point data starts at rxBuffer byte 5. The first four hex characters
                        // give the point count, e.g. "0002" gives 2. The 1019 copied bytes hold
                        // 2038 hex characters, enough for at most 169 twelve-character points
                        // after the count.
                        rxBuffer.position(5);
                        rxBuffer.get(reply, 0, 1019);
                        String hex = NumberParser.bytesToHex(reply);
                        int count = Integer.valueOf(hex.substring(0, 4), 16);
                        String rest = hex.substring(4);
                        // Each point: 2 bytes raw voltage, 4 bytes time
                        for (int index = 0; index < count; index++) {
                            BatteryChartBean.Chart.Data data = new BatteryChartBean.Chart.Data();
                            // Example: the twelve characters "0A0000000064" give voltage 2560 *
                            // 18.81 / 4095 ≈ 11.76 and time 100. The next point starts twelve
                            // characters later.
                            data.setVoltage(Integer.valueOf(rest.substring(0, 4), 16).intValue() * 18.81 / 4095.0);
                            data.setTime(Long.valueOf(rest.substring(4, 12), 16));
                            rest = rest.substring(12);
                            points.add(data);
                        }
                        // On success the state becomes 22, so the dispatcher runs readVoltageDrop
                        // next. Otherwise the state is left as it was, and the check below clears
                        // it only if it still holds 23.
                        this.state = 22;
                        reading = false;
                        status = 0;
                        continue;
                    }
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        reading = false;
                        status = 10;
                        continue;
                }
            }
            LogUtils.logDebug("0x04");
            reading = false;
        }
        if (this.state == 23) {
            this.state = 0;
        }
        BatteryChartBean batteryChartBean = new BatteryChartBean();
        if (status == 0) {
            // Statistics are computed only on success. The total time is the last point's time
            // minus the first's, e.g. times 100 and 400 give 300. Min and max come from one pass
            // over the voltages, starting from the first point.
            Long totalTime = points.get(points.size() - 1).getTime() - points.get(0).getTime();
            // flameoutRaw uses the same conversion as the points; 2560 gives about 11.76.
            double flameoutVoltage = flameoutRaw * 18.81 / 4095.0;
            double minVoltage = points.get(0).getVoltage();
            double maxVoltage = points.get(0).getVoltage();
            for (int index = 0; index < points.size(); index++) {
                if (points.get(index).getVoltage() > maxVoltage) {
                    maxVoltage = points.get(index).getVoltage();
                }
                if (points.get(index).getVoltage() < minVoltage) {
                    minVoltage = points.get(index).getVoltage();
                }
            }
            BatteryChartBean.Chart chart = new BatteryChartBean.Chart();
            chart.setData(points).setTotalTime(totalTime).setFlameoutVoltage(flameoutVoltage).setMinVoltage(minVoltage).setMaxVoltage(maxVoltage);
            batteryChartBean.setStatus(status).setChart(chart);
        } else {
            batteryChartBean.setStatus(status);
        }
        String json = this.gson.toJson(batteryChartBean);
        Message message = new Message();
        message.what = 23;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Stores a converted reading in the static batteryVoltage. Its only caller is
     * queryFirmwareVersion, so it runs on the dispatcher thread while the state is still 1. It
     * checks no state and posts nothing.
     */
    private void readVoltage() {
        txBuffer.reset();
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        boolean running = true;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 3);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 1);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        rxBuffer.reset();
                        // The reading is bytes 7 and 8 of the reply, big-endian. Example: 0x0A
                        // 0x00 gives 2560 * 18.81 / 4095 ≈ 11.76.
                        int high = HexUtils.toUnsigned(rxBuffer.get(7)) << 8;
                        rxBuffer.reset();
                        batteryVoltage = (float) ((high + HexUtils.toUnsigned(rxBuffer.get(8))) * 18.81 / 4095.0);
                        LogUtils.logDebug("电压值:" + batteryVoltage);
                        LogUtils.writeLog("电压值:" + batteryVoltage);
                        try {
                            Thread.sleep(50L);
                            break;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    default:
                        LogUtils.logDebug("赌一次电压值  default:" + (int) rxBuffer.get(2));
                        break;
                }
            } else {
                LogUtils.logDebug("0x04");
            }
            running = false;
        }
    }

    /**
     * Reads the same two-byte value as readVoltage and posts it as message 22. It stops forwarding
     * after status 2 or any other status, and returns without posting if the state leaves 22
     * during the exchange.
     */
    private void readVoltageDrop() {
        txBuffer.reset();
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        boolean running = true;
        int status = 1;
        float voltage = 0.0f;
        float minVoltage = 0.0f;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        if (this.state != 22) {
                            return;
                        }
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 3);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 1);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        if (this.state != 22) {
                            return;
                        }
                        rxBuffer.reset();
                        int high = HexUtils.toUnsigned(rxBuffer.get(7)) << 8;
                        rxBuffer.reset();
                        // Same conversion as readVoltage. Status 0 marks a reading, 10 an
                        // unexpected status, and 1 the status 4 case.
                        voltage = (float) ((high + HexUtils.toUnsigned(rxBuffer.get(8))) * 18.81 / 4095.0);
                        minVoltage = (float) (0 * 18.81 / 4095.0);
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        running = false;
                        status = 0;
                        continue;
                    }
                    default:
                        status = 10;
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        break;
                }
            } else {
                LogUtils.logDebug("0x04");
            }
            running = false;
        }
        BatteryValueBean batteryValueBean = new BatteryValueBean();
        batteryValueBean.setStatus(status).setVoltage(voltage).setMinVoltage(minVoltage);
        String json = this.gson.toJson(batteryValueBean);
        Message message = new Message();
        message.what = 22;
        message.obj = json;
        this.uiHandler.sendMessage(message);
        // A non-zero continueFlag leaves state at 22, so the dispatcher calls this method again
        // right away and posts a new voltage each time. A mode set meanwhile (quit) is kept.
        if (this.continueFlag == 0 && this.state == 22) {
            this.state = 0;
        }
    }

    /**
     * Lists the supported test IDs and runs one exchange per ID. It reports one result for ID 1
     * and one, under pid 2, for every other ID.
     */
    private void readEvapStatus() {
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 8);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        int[] testIds = null;
        boolean running = true;
        int testCount = 0;
        int status = 1;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        if (this.state != 21) {
                            return;
                        }
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 8);
                        txBuffer.put((byte) 0);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        rxBuffer.reset();
                        // Byte 5 is the count, and the IDs follow from byte 6. A count of 0
                        // reports status 10, and the per-ID loop below does not run.
                        testCount = HexUtils.toUnsigned(rxBuffer.get(5));
                        testIds = new int[testCount];
                        for (int index = 0; index < testCount; index++) {
                            rxBuffer.reset();
                            testIds[index] = HexUtils.toUnsigned(rxBuffer.get(index + 6));
                        }
                        status = testCount == 0 ? 10 : 0;
                        running = false;
                        continue;
                    }
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        running = false;
                        status = 10;
                        continue;
                }
            }
            // Status 4 from the listing ends it with status 300 and no IDs.
            LogUtils.logDebug("0x04");
            running = false;
            status = 300;
        }
        // -1 means the ID was not tested and keeps its entry out of the report. Testing sets 0,
        // and a reply byte of 01 sets 1.
        int result2 = -1;
        int result1 = -1;
        // Each ID gets its own request, with the ID as the fifth byte. When there are several IDs
        // other than 1, they all write the same result2, and the last one decides it.
        for (int index = 0; index < testCount; index++) {
            if (testIds[index] == 1) {
                result1 = 0;
            } else {
                result2 = 0;
            }
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 1);
            txBuffer.put((byte) 8);
            txBuffer.put((byte) testIds[index]);
            txBuffer.put((byte) 0);
            sendAndWait(0);
            boolean waiting = true;
            while (waiting) {
                byte result = rxBuffer.get(2);
                if (result != 4) {
                    switch (result) {
                        case 1: {
                            byte[] frame = new byte[1024];
                            rxBuffer.reset();
                            rxBuffer.position(3);
                            rxBuffer.get(frame, 0, 1021);
                            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                            byte[] request = new byte[requestLength];
                            System.arraycopy(frame, 2, request, 0, requestLength);
                            this.isFeedback = true;
                            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                            txBuffer.reset();
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 0);
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 8);
                            txBuffer.put((byte) testIds[index]);
                            if (response.getRaw() != null) {
                                txBuffer.put(response.getRaw());
                            }
                            txBuffer.put((byte) 0);
                            sendAndWait(0);
                            continue;
                        }
                        case 2: {
                            rxBuffer.reset();
                            // Byte 5 of the reply, as two hex digits, decides the result: "01"
                            // sets 1, and anything else keeps the 0 set before the request.
                            String value = NumberParser.byteToHex(rxBuffer.get(5));
                            LogUtils.logDebug("Evap:" + NumberParser.bytesToHex(bytesOf(rxBuffer)));
                            if (testIds[index] == 1) {
                                if (value.equals("01")) {
                                    result1 = 1;
                                }
                            } else if (value.equals("01")) {
                                result2 = 1;
                            }
                            waiting = false;
                            continue;
                        }
                        default:
                            LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                            waiting = false;
                            status = 10;
                            continue;
                    }
                }
                // Status 4 sets index to testCount - 1, so the for loop's increment ends the
                // remaining tests, and status 300 is reported.
                index = testCount - 1;
                LogUtils.logDebug("0x04");
                waiting = false;
                status = 300;
            }
        }
        // Cleared only if no other mode was chosen during the tests.
        if (this.state == 21) {
            this.state = 0;
        }
        EvapBean.Data data = new EvapBean.Data();
        data.setPid(1).setResult(result1);
        EvapBean.Data data2 = new EvapBean.Data();
        data2.setPid(2).setResult(result2);
        ArrayList<EvapBean.Data> dataList = new ArrayList<>();
        // Example: IDs [1, 2] where ID 1 replies 01 and ID 2 replies 00 report pid 1 with result 1
        // and pid 2 with result 0.
        if (result1 != -1) {
            dataList.add(data);
        }
        if (result2 != -1) {
            dataList.add(data2);
        }
        EvapBean evapBean = new EvapBean();
        evapBean.setStatus(status).setData(dataList);
        String json = this.gson.toJson(evapBean);
        Message message = new Message();
        message.what = 21;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Lists the supported info types, then fetches each type and sorts the replies into the VIN,
     * CID and CVN lists. It does not check the state between steps.
     */
    private void readVehicleInfo() {
        ArrayList<Mode09Bean.Vins> vinList = new ArrayList<>();
        ArrayList<Mode09Bean.Cids> cidList = new ArrayList<>();
        ArrayList<Mode09Bean.Cvns> cvnList = new ArrayList<>();
        int[] infoTypes = new int[1];
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 9);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        boolean running = true;
        int typeCount = 0;
        int status = 1;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 9);
                        txBuffer.put((byte) 0);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        rxBuffer.reset();
                        // Byte 5 is the type count, and the types follow from byte 6; a count of 0
                        // reports status 10. Absolute gets do not move the position, so no reset
                        // is needed between them.
                        typeCount = HexUtils.toUnsigned(rxBuffer.get(5));
                        status = typeCount == 0 ? 10 : 0;
                        infoTypes = new int[typeCount];
                        for (int index = 0; index < typeCount; index++) {
                            infoTypes[index] = HexUtils.toUnsigned(rxBuffer.get(index + 6));
                        }
                        running = false;
                        continue;
                    }
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        running = false;
                        status = 10;
                        continue;
                }
            }
            LogUtils.logDebug("0x04");
            running = false;
            status = 300;
        }
        for (int index = 0; index < typeCount; index++) {
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 1);
            txBuffer.put((byte) 9);
            txBuffer.put((byte) infoTypes[index]);
            txBuffer.put((byte) 0);
            sendAndWait(0);
            boolean waiting = true;
            while (waiting) {
                byte result = rxBuffer.get(2);
                if (result != 4) {
                    switch (result) {
                        case 1: {
                            byte[] frame = new byte[1024];
                            rxBuffer.reset();
                            rxBuffer.position(3);
                            rxBuffer.get(frame, 0, 1021);
                            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                            byte[] request = new byte[requestLength];
                            System.arraycopy(frame, 2, request, 0, requestLength);
                            this.isFeedback = true;
                            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                            txBuffer.reset();
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 0);
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 9);
                            txBuffer.put((byte) infoTypes[index]);
                            if (response.getRaw() != null) {
                                txBuffer.put(response.getRaw());
                            }
                            txBuffer.put((byte) 0);
                            sendAndWait(0);
                            continue;
                        }
                        case 2:
                            // Type 1 is parsed as a VIN, type 2 as CID entries, and any other type
                            // as CVN entries.
                            if (infoTypes[index] == 1) {
                                Mode09Bean.Vins vins = new Mode09Bean.Vins();
                                byte[] reply = new byte[1024];
                                rxBuffer.reset();
                                rxBuffer.get(reply, 0, reply.length);
                                vins.setVin(NumberParser.parseVin(reply));
                                vinList.add(vins);
                            } else if (infoTypes[index] == 2) {
                                byte[] reply = new byte[1024];
                                rxBuffer.reset();
                                rxBuffer.get(reply, 0, reply.length);
                                rxBuffer.reset();
                                // The hex round trip of reply[5] yields its unsigned value, 0 to
                                // 255, which is the number of entries.
                                int count = Integer.parseInt(NumberParser.byteToHex(reply[5]), 16);
                                if (count != 0) {
                                    for (int item = 0; item < count; item++) {
                                        Mode09Bean.Cids cids = new Mode09Bean.Cids();
                                        // Entries sit at a stride of 34 starting at reply offset
                                        // 12, with 32 passed to hexRange as the length. Entry 0
                                        // starts at 12 and entry 1 at 46.
                                        cids.setCid(NumberParser.hexRange(reply, item * 34 + 12, 32));
                                        cidList.add(cids);
                                    }
                                }
                            } else {
                                byte[] reply = new byte[1024];
                                rxBuffer.reset();
                                rxBuffer.get(reply, 0, reply.length);
                                rxBuffer.reset();
                                int count = Integer.parseInt(NumberParser.byteToHex(reply[5]), 16);
                                if (count != 0) {
                                    for (int item = 0; item < count; item++) {
                                        Mode09Bean.Cvns cvns = new Mode09Bean.Cvns();
                                        // CVN entries use a stride of 18 from offset 12, with 16
                                        // passed as the length: 12, 30 and 48 for the first three.
                                        cvns.setCvn(NumberParser.hexRange(reply, item * 18 + 12, 16));
                                        cvnList.add(cvns);
                                    }
                                }
                            }
                            waiting = false;
                            continue;
                        default:
                            LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                            waiting = false;
                            continue;
                    }
                }
                // Status 4 ends the type loop early and reports 300. Types already read stay in
                // their lists.
                index = typeCount - 1;
                LogUtils.logDebug("0x04");
                waiting = false;
                status = 300;
            }
        }
        // Cleared only if the state still holds 20.
        if (this.state == 20) {
            this.state = 0;
        }
        Mode09Bean mode09Bean = new Mode09Bean();
        mode09Bean.setStatus(status).setVins(vinList).setCids(cidList).setCvns(cvnList);
        String json = this.gson.toJson(mode09Bean);
        Message message = new Message();
        message.what = 20;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Lists MIDs with command byte 7. For each MID whose reply has data, it looks up the MID name
     * and one name per test, then parses the values. It returns without posting once the state
     * leaves 19.
     */
    private void readO2MonitorTests() {
        ArrayList<O2CommonBean.Mids> midList = new ArrayList<>();
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 7);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        int[] midIds = null;
        boolean running = true;
        int midCount = 0;
        int status = 1;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        if (this.state != 19) {
                            return;
                        }
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 7);
                        txBuffer.put((byte) 0);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        if (this.state != 19) {
                            return;
                        }
                        rxBuffer.reset();
                        midCount = HexUtils.toUnsigned(rxBuffer.get(5));
                        status = midCount == 0 ? 10 : 0;
                        midIds = new int[midCount];
                        for (int index = 0; index < midCount; index++) {
                            rxBuffer.reset();
                            midIds[index] = HexUtils.toUnsigned(rxBuffer.get(index + 6));
                        }
                        running = false;
                        continue;
                    }
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        running = false;
                        status = 10;
                        continue;
                }
            }
            LogUtils.logDebug("0x04");
            running = false;
            status = 300;
        }
        LogUtils.logDebug("mid个数：" + midCount);
        for (int index = 0; index < midCount; index++) {
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 1);
            txBuffer.put((byte) 7);
            txBuffer.put((byte) midIds[index]);
            txBuffer.put((byte) 0);
            sendAndWait(0);
            boolean waiting = true;
            while (waiting) {
                byte result = rxBuffer.get(2);
                if (result != 4) {
                    switch (result) {
                        case 1: {
                            if (this.state != 19) {
                                return;
                            }
                            byte[] frame = new byte[1024];
                            rxBuffer.reset();
                            rxBuffer.position(3);
                            rxBuffer.get(frame, 0, 1021);
                            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                            byte[] request = new byte[requestLength];
                            System.arraycopy(frame, 2, request, 0, requestLength);
                            this.isFeedback = true;
                            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                            txBuffer.reset();
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 0);
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 7);
                            txBuffer.put((byte) midIds[index]);
                            if (response.getRaw() != null) {
                                txBuffer.put(response.getRaw());
                            }
                            txBuffer.put((byte) 0);
                            sendAndWait(0);
                            continue;
                        }
                        case 2: {
                            if (this.state != 19) {
                                return;
                            }
                            rxBuffer.reset();
                            // A zero at byte 5 means this MID has no test data, and it is left out
                            // of the report.
                            if (rxBuffer.get(5) != 0) {
                                O2CommonBean.Mids mids = new O2CommonBean.Mids();
                                ArrayList<O2CommonBean.Tids> nameList = new ArrayList<>();
                                ArrayList<O2CommonBean.Tids> valueList = new ArrayList<>();
                                rxBuffer.reset();
                                // The reply is saved because every sendAndWait below overwrites
                                // rxBuffer. It is put back before each later read from it.
                                byte[] saved = new byte[1024];
                                rxBuffer.get(saved, 0, saved.length);
                                txBuffer.reset();
                                txBuffer.put((byte) 2);
                                txBuffer.put((byte) 0);
                                txBuffer.put((byte) 2);
                                txBuffer.put((byte) -125);
                                txBuffer.put((byte) 6);
                                rxBuffer.reset();
                                // Byte 4 of the current reply is copied into the lookup request,
                                // followed by -1 and the closing 0.
                                txBuffer.put(rxBuffer.get(4));
                                txBuffer.put((byte) -1);
                                txBuffer.put((byte) 0);
                                sendAndWait(0);
                                byte[] midReply = new byte[1024];
                                rxBuffer.reset();
                                rxBuffer.get(midReply, 0, midReply.length);
                                // The name joins the first bracketed field and the last one.
                                // Example: "[AB][CD]" gives "AB" + "CD" = "ABCD". Text without "]"
                                // leaves the MID name unset.
                                String midText = NumberParser.decodeTestText(midReply);
                                if (midText.contains("]")) {
                                    mids.setMid(midText.substring(1, midText.indexOf("]"))
                                            + midText.substring(midText.lastIndexOf("[") + 1, midText.lastIndexOf("]")));
                                }
                                // reset() before put writes from position 0, and reset() after
                                // rewinds again, restoring the full 1024-byte reply.
                                rxBuffer.reset();
                                rxBuffer.put(saved, 0, saved.length);
                                byte[] testReply = new byte[1024];
                                rxBuffer.reset();
                                rxBuffer.get(testReply, 0, testReply.length);
                                rxBuffer.reset();
                                // NumberParser.tidOffsets gives positions in the saved reply. The
                                // byte at each position is sent in one name lookup, so there is
                                // one name per offset.
                                int[] tidOffsets = NumberParser.tidOffsets(testReply);
                                for (int tid = 0; tid < tidOffsets.length; tid++) {
                                    txBuffer.reset();
                                    txBuffer.put((byte) 2);
                                    txBuffer.put((byte) 0);
                                    txBuffer.put((byte) 2);
                                    txBuffer.put((byte) -125);
                                    txBuffer.put((byte) 6);
                                    txBuffer.put(testReply[4]);
                                    txBuffer.put(testReply[tidOffsets[tid]]);
                                    txBuffer.put((byte) 0);
                                    sendAndWait(0);
                                    txBuffer.reset();
                                    rxBuffer.reset();
                                    byte[] nameReply = new byte[1024];
                                    rxBuffer.reset();
                                    rxBuffer.get(nameReply, 0, nameReply.length);
                                    String nameText = NumberParser.decodeTestText(nameReply);
                                    O2CommonBean.Tids tids = new O2CommonBean.Tids();
                                    // Uses the same first-plus-last field rule as the MID name.
                                    tids.setName(nameText.substring(1, nameText.indexOf("]"))
                                            + nameText.substring(nameText.lastIndexOf("[") + 1, nameText.lastIndexOf("]")));
                                    nameList.add(tids);
                                }
                                rxBuffer.reset();
                                rxBuffer.put(saved, 0, saved.length);
                                byte[] valueReply = new byte[1024];
                                rxBuffer.reset();
                                rxBuffer.get(valueReply, 0, valueReply.length);
                                String text = NumberParser.decodeTestText(valueReply);
                                // The number of "]" characters divided by 5 gives the number of
                                // tests. Example: "[1.0][2.5][3.0][V][P]" has five and yields one
                                // test; any leftover brackets beyond a multiple of five are
                                // ignored.
                                int bracketCount = text.length() - text.replace("]", "").length();
                                // Each test is five bracketed fields: min, value, max, unit, result
                                for (int item = 0; item < bracketCount / 5; item++) {
                                    O2CommonBean.Tids tids = new O2CommonBean.Tids();
                                    // Trace for that example: after the first "[", minPart is
                                    // "1.0][2.5][3.0][V][P]", so the minimum is "1.0". Each later
                                    // step cuts after the next "[", giving value "2.5", maximum
                                    // "3.0" and unit "V". text is then left as "P]" for the result
                                    // field.
                                    String minPart = text.substring(text.indexOf("[") + 1);
                                    // A field that opens straight onto "]" is empty and stored as
                                    // an empty string; the same rule holds for the value, maximum
                                    // and unit below.
                                    if (!minPart.startsWith("]")) {
                                        // A minimum that begins with another "[", as in "[[1.0]",
                                        // has that extra character skipped.
                                        if (minPart.startsWith("[")) {
                                            tids.setMinValue(minPart.substring(1, minPart.indexOf("]")));
                                        } else {
                                            tids.setMinValue(minPart.substring(0, minPart.indexOf("]")));
                                        }
                                    } else {
                                        tids.setMinValue("");
                                    }
                                    String valuePart = minPart.substring(minPart.indexOf("[") + 1);
                                    if (!valuePart.startsWith("]")) {
                                        tids.setValue(valuePart.substring(0, valuePart.indexOf("]")));
                                    } else {
                                        tids.setValue("");
                                    }
                                    String maxPart = valuePart.substring(valuePart.indexOf("[") + 1);
                                    if (!maxPart.startsWith("]")) {
                                        tids.setMaxValue(maxPart.substring(0, maxPart.indexOf("]")));
                                    } else {
                                        tids.setMaxValue("");
                                    }
                                    String unitPart = maxPart.substring(maxPart.indexOf("[") + 1);
                                    if (!unitPart.startsWith("]")) {
                                        tids.setUnit(unitPart.substring(0, unitPart.indexOf("]")));
                                    } else {
                                        tids.setUnit("");
                                    }
                                    // text keeps everything from the fifth field on, so the next
                                    // iteration's indexOf("[") finds the following test's first
                                    // bracket.
                                    text = unitPart.substring(unitPart.indexOf("[") + 1);
                                    // An empty fifth field counts as a failure (1). Otherwise the
                                    // result is 0 only when NumberParser.evaluateRange on the
                                    // minimum, value and maximum returns "Pass".
                                    if (!text.startsWith("]")) {
                                        if (NumberParser.evaluateRange("" + tids.getMinValue(), "" + tids.getValue(),
                                                "" + tids.getMaxValue()).equals("Pass")) {
                                            tids.setResult(0);
                                        } else {
                                            tids.setResult(1);
                                        }
                                    } else {
                                        tids.setResult(1);
                                    }
                                    valueList.add(tids);
                                }
                                ArrayList<O2CommonBean.Tids> tidList = new ArrayList<>();
                                // Names and values are paired by position: the i-th name lookup
                                // goes with the i-th parsed test.
                                for (int item = 0; item < nameList.size(); item++) {
                                    O2CommonBean.Tids tids = new O2CommonBean.Tids();
                                    tids.setName(nameList.get(item).getName())
                                            .setMinValue(valueList.get(item).getMinValue())
                                            .setValue(valueList.get(item).getValue())
                                            .setMaxValue(valueList.get(item).getMaxValue())
                                            .setUnit(valueList.get(item).getUnit())
                                            .setResult(valueList.get(item).getResult());
                                    tidList.add(tids);
                                }
                                mids.setTids(tidList);
                                midList.add(mids);
                                // Restored so that rxBuffer again holds this MID's reply when the
                                // inner loop ends.
                                rxBuffer.reset();
                                rxBuffer.put(saved, 0, saved.length);
                            }
                            waiting = false;
                            continue;
                        }
                        default:
                            LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                            waiting = false;
                            continue;
                    }
                }
                // Status 4 ends the MID loop and reports 300 with the MIDs already read.
                index = midCount - 1;
                LogUtils.logDebug("0x04");
                waiting = false;
                status = 300;
            }
        }
        // Cleared only if no other mode was chosen meanwhile.
        if (this.state == 19) {
            this.state = 0;
        }
        O2CommonBean o2CommonBean = new O2CommonBean();
        o2CommonBean.setStatus(status).setMids(midList);
        String json = this.gson.toJson(o2CommonBean);
        Message message = new Message();
        message.what = 19;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Same flow as readO2MonitorTests, using command byte 6 and lookup code 5. The MID lookup
     * sends only byte 4 of the reply, and the MID name keeps just the first bracketed field.
     */
    private void readO2SensorTests() {
        ArrayList<O2CommonBean.Mids> midList = new ArrayList<>();
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 6);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        int[] midIds = null;
        boolean running = true;
        int midCount = 0;
        int status = 1;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        if (this.state != 18) {
                            return;
                        }
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 6);
                        txBuffer.put((byte) 0);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        if (this.state != 18) {
                            return;
                        }
                        rxBuffer.reset();
                        midCount = HexUtils.toUnsigned(rxBuffer.get(5));
                        // Byte 5 is the MID count. A count of 0 reports status 10, and the per-MID
                        // requests are skipped.
                        if (midCount == 0) {
                            status = 10;
                        } else {
                            status = 0;
                        }
                        midIds = new int[midCount];
                        for (int index = 0; index < midCount; index++) {
                            rxBuffer.reset();
                            midIds[index] = HexUtils.toUnsigned(rxBuffer.get(index + 6));
                        }
                        running = false;
                        continue;
                    }
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        running = false;
                        status = 10;
                        continue;
                }
            }
            LogUtils.logDebug("0x04");
            running = false;
            status = 300;
        }
        LogUtils.logDebug("mid个数：" + midCount);
        for (int index = 0; index < midCount; index++) {
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 1);
            txBuffer.put((byte) 6);
            txBuffer.put((byte) midIds[index]);
            sendAndWait(0);
            boolean waiting = true;
            while (waiting) {
                byte result = rxBuffer.get(2);
                if (result != 4) {
                    switch (result) {
                        case 1: {
                            if (this.state != 18) {
                                return;
                            }
                            byte[] frame = new byte[1024];
                            rxBuffer.reset();
                            rxBuffer.position(3);
                            rxBuffer.get(frame, 0, 1021);
                            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                            byte[] request = new byte[requestLength];
                            System.arraycopy(frame, 2, request, 0, requestLength);
                            this.isFeedback = true;
                            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                            txBuffer.reset();
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 0);
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 6);
                            txBuffer.put((byte) midIds[index]);
                            if (response.getRaw() != null) {
                                txBuffer.put(response.getRaw());
                            }
                            txBuffer.put((byte) 0);
                            sendAndWait(0);
                            continue;
                        }
                        case 2: {
                            if (this.state != 18) {
                                return;
                            }
                            rxBuffer.reset();
                            if (rxBuffer.get(5) != 0) {
                                O2CommonBean.Mids mids = new O2CommonBean.Mids();
                                ArrayList<O2CommonBean.Tids> nameList = new ArrayList<>();
                                ArrayList<O2CommonBean.Tids> valueList = new ArrayList<>();
                                rxBuffer.reset();
                                byte[] saved = new byte[1024];
                                rxBuffer.get(saved, 0, saved.length);
                                txBuffer.reset();
                                txBuffer.put((byte) 2);
                                txBuffer.put((byte) 0);
                                txBuffer.put((byte) 2);
                                txBuffer.put((byte) -125);
                                txBuffer.put((byte) 5);
                                rxBuffer.reset();
                                txBuffer.put(rxBuffer.get(4));
                                txBuffer.put((byte) 0);
                                sendAndWait(0);
                                byte[] midReply = new byte[1024];
                                rxBuffer.reset();
                                rxBuffer.get(midReply, 0, midReply.length);
                                String midText = NumberParser.decodeTestText(midReply);
                                if (midText.contains("]")) {
                                    // Only the first field is used here: "[AB][CD]" gives "AB".
                                    mids.setMid(midText.substring(1, midText.indexOf("]")));
                                }
                                rxBuffer.reset();
                                rxBuffer.put(saved, 0, saved.length);
                                byte[] testReply = new byte[1024];
                                rxBuffer.reset();
                                rxBuffer.get(testReply, 0, testReply.length);
                                rxBuffer.reset();
                                int[] tidOffsets = NumberParser.tidOffsets(testReply);
                                for (int tid = 0; tid < tidOffsets.length; tid++) {
                                    txBuffer.reset();
                                    txBuffer.put((byte) 2);
                                    txBuffer.put((byte) 0);
                                    txBuffer.put((byte) 2);
                                    txBuffer.put((byte) -125);
                                    txBuffer.put((byte) 5);
                                    txBuffer.put(testReply[4]);
                                    txBuffer.put(testReply[tidOffsets[tid]]);
                                    txBuffer.put((byte) 0);
                                    sendAndWait(0);
                                    txBuffer.reset();
                                    rxBuffer.reset();
                                    byte[] nameReply = new byte[1024];
                                    rxBuffer.reset();
                                    rxBuffer.get(nameReply, 0, nameReply.length);
                                    String nameText = NumberParser.decodeTestText(nameReply);
                                    O2CommonBean.Tids tids = new O2CommonBean.Tids();
                                    tids.setName(nameText.substring(1, nameText.indexOf("]"))
                                            + nameText.substring(nameText.lastIndexOf("[") + 1, nameText.lastIndexOf("]")));
                                    nameList.add(tids);
                                }
                                rxBuffer.reset();
                                rxBuffer.put(saved, 0, saved.length);
                                byte[] valueReply = new byte[1024];
                                rxBuffer.reset();
                                rxBuffer.get(valueReply, 0, valueReply.length);
                                String text = NumberParser.decodeTestText(valueReply);
                                int bracketCount = text.length() - text.replace("]", "").length();
                                // Each test is five bracketed fields: min, value, max, unit, result
                                for (int item = 0; item < bracketCount / 5; item++) {
                                    O2CommonBean.Tids tids = new O2CommonBean.Tids();
                                    String minPart = text.substring(text.indexOf("[") + 1);
                                    if (!minPart.startsWith("]")) {
                                        if (minPart.startsWith("[")) {
                                            tids.setMinValue(minPart.substring(1, minPart.indexOf("]")));
                                        } else {
                                            tids.setMinValue(minPart.substring(0, minPart.indexOf("]")));
                                        }
                                    } else {
                                        tids.setMinValue("");
                                    }
                                    String valuePart = minPart.substring(minPart.indexOf("[") + 1);
                                    if (!valuePart.startsWith("]")) {
                                        tids.setValue(valuePart.substring(0, valuePart.indexOf("]")));
                                    } else {
                                        tids.setValue("");
                                    }
                                    String maxPart = valuePart.substring(valuePart.indexOf("[") + 1);
                                    if (!maxPart.startsWith("]")) {
                                        tids.setMaxValue(maxPart.substring(0, maxPart.indexOf("]")));
                                    } else {
                                        tids.setMaxValue("");
                                    }
                                    String unitPart = maxPart.substring(maxPart.indexOf("[") + 1);
                                    if (!unitPart.startsWith("]")) {
                                        tids.setUnit(unitPart.substring(0, unitPart.indexOf("]")));
                                    } else {
                                        tids.setUnit("");
                                    }
                                    text = unitPart.substring(unitPart.indexOf("[") + 1);
                                    if (!text.startsWith("]")) {
                                        if (NumberParser.evaluateRange("" + tids.getMinValue(), "" + tids.getValue(),
                                                "" + tids.getMaxValue()).equals("Pass")) {
                                            tids.setResult(0);
                                        } else {
                                            tids.setResult(1);
                                        }
                                    } else {
                                        tids.setResult(1);
                                    }
                                    valueList.add(tids);
                                }
                                ArrayList<O2CommonBean.Tids> tidList = new ArrayList<>();
                                for (int item = 0; item < nameList.size(); item++) {
                                    O2CommonBean.Tids tids = new O2CommonBean.Tids();
                                    tids.setName(nameList.get(item).getName())
                                            .setMinValue(valueList.get(item).getMinValue())
                                            .setValue(valueList.get(item).getValue())
                                            .setMaxValue(valueList.get(item).getMaxValue())
                                            .setUnit(valueList.get(item).getUnit())
                                            .setResult(valueList.get(item).getResult());
                                    tidList.add(tids);
                                }
                                mids.setTids(tidList);
                                midList.add(mids);
                                rxBuffer.reset();
                                rxBuffer.put(saved, 0, saved.length);
                            }
                            waiting = false;
                            continue;
                        }
                        default:
                            LogUtils.logDebug("氧传感器  default:" + (int) rxBuffer.get(2));
                            waiting = false;
                            continue;
                    }
                }
                index = midCount - 1;
                LogUtils.logDebug("0x04");
                waiting = false;
                status = 300;
            }
        }
        if (this.state == 18) {
            this.state = 0;
        }
        O2CommonBean o2CommonBean = new O2CommonBean();
        o2CommonBean.setStatus(status).setMids(midList);
        String json = this.gson.toJson(o2CommonBean);
        Message message = new Message();
        message.what = 18;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Opening request with command byte 2. Status 3 reports 0, status 4 reports 300, and any other
     * status keeps 1.
     */
    private void readStatusOnly() {
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 2);
        sendAndWait(0);
        boolean running = true;
        int status = 1;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 1) {
                switch (result) {
                    case 3:
                        running = false;
                        status = 0;
                        continue;
                    case 4:
                        status = 300;
                        LogUtils.logDebug("0x04");
                        break;
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        break;
                }
                running = false;
                continue;
            }
            if (this.state != 17) {
                return;
            }
            byte[] frame = new byte[1024];
            rxBuffer.reset();
            rxBuffer.position(3);
            rxBuffer.get(frame, 0, 1021);
            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
            byte[] request = new byte[requestLength];
            System.arraycopy(frame, 2, request, 0, requestLength);
            this.isFeedback = true;
            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 2);
            if (response.getRaw() != null) {
                txBuffer.put(response.getRaw());
            }
            txBuffer.put((byte) 0);
            sendAndWait(0);
        }
        // Cleared only if the state still holds 17.
        if (this.state == 17) {
            this.state = 0;
        }
        OnlyStatusBean onlyStatusBean = new OnlyStatusBean();
        onlyStatusBean.setStatus(status);
        String json = this.gson.toJson(onlyStatusBean);
        Message message = new Message();
        message.what = 17;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Asks for the supported PIDs, then looks up the name, unit and short name of each. It returns
     * without posting if the state leaves 16 during the listing exchange.
     */
    private void readSupportedPids() {
        ArrayList<ReadSupportPidsBean.Pids> pidInfos = new ArrayList<>();
        ArrayList<Integer> supportedPids = new ArrayList<>();
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        boolean running = true;
        int pidCount = 0;
        int status = 0;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        if (this.state != 16) {
                            return;
                        }
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 3);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 0);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        if (this.state != 16) {
                            return;
                        }
                        rxBuffer.reset();
                        // Bytes 6 and 7 give a big-endian PID count, and each PID takes two bytes
                        // from byte 8. Example: a count of 2 reads PIDs from bytes 8-9 and 10-11,
                        // so 0x01 0x0C becomes 268.
                        int high = HexUtils.toUnsigned(rxBuffer.get(6)) << 8;
                        pidCount = HexUtils.toUnsigned(rxBuffer.get(7)) + high;
                        for (int index = 0; index < pidCount; index++) {
                            rxBuffer.reset();
                            int offset = index * 2;
                            supportedPids.add((HexUtils.toUnsigned(rxBuffer.get(offset + 8)) << 8) + HexUtils.toUnsigned(rxBuffer.get(offset + 9)));
                        }
                        LogUtils.logDebug("允许数据流:" + pidCount);
                        break;
                    }
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        break;
                }
            } else {
                // Status 4 reports 300 and leaves the list empty.
                status = 300;
                LogUtils.logDebug("0x04");
            }
            running = false;
        }
        if (pidCount != 0) {
            for (int index = 0; index < pidCount; index++) {
                // Each PID costs two more core exchanges in readPidInfo, which overwrite rxBuffer.
                // The PIDs were already copied into supportedPids, so the lookups do not disturb
                // them.
                pidInfos.add(readPidInfo(supportedPids.get(index)));
            }
        }
        // Cleared unconditionally, even if a new mode was chosen during the lookups.
        this.state = 0;
        ReadSupportPidsBean readSupportPidsBean = new ReadSupportPidsBean();
        readSupportPidsBean.setStatus(status).setPids(pidInfos);
        String json = this.gson.toJson(readSupportPidsBean);
        Message message = new Message();
        message.what = 16;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Polls every PID in pidList, posting each value as it arrives (event 0) and the whole set
     * after the last PID (event 1). It repeats while repeatCount is non-zero, and returns at its
     * next state check once the state leaves 15.
     */
    private void readDataStream() {
        ArrayList<Integer> pids = new ArrayList<>();
        for (int i = 0; i < this.pidList.size(); i++) {
            pids.add(this.pidList.get(i));
        }
        do {
            // With an empty list it waits 300 ms and retries while the state stays 15. With
            // repeatCount 0 that round reads nothing, and the method ends with state 0.
            if (pids.size() == 0) {
                LogUtils.logDebug("没内容");
                if (this.state != 15) {
                    return;
                }
                try {
                    Thread.sleep(300L);
                    pids.clear();
                    for (int i = 0; i < this.pidList.size(); i++) {
                        pids.add(this.pidList.get(i));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The list is copied again at the start of every round, so setPidList changes apply
            // from the next round on.
            pids.clear();
            for (int i = 0; i < this.pidList.size(); i++) {
                pids.add(this.pidList.get(i));
            }
            ArrayList<Integer> readPids = new ArrayList<>();
            ArrayList<Integer> valueTypes = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            for (int index = 0; index < pids.size(); index++) {
                // Cleared before every PID, so an abort counts only when it is set during that
                // PID's exchange.
                this.abortRequested = false;
                txBuffer.reset();
                txBuffer.put((byte) 2);
                txBuffer.put((byte) 0);
                txBuffer.put((byte) 1);
                txBuffer.put((byte) 3);
                // The PID goes out as two bytes, high byte first; 268 is sent as 0x01, 0x0C.
                txBuffer.put((byte) (pids.get(index) >> 8 & 0xff));
                txBuffer.put((byte) (pids.get(index) & 0xff));
                txBuffer.put((byte) 0);
                sendAndWait(0);
                boolean running = true;
                while (running) {
                    byte result = rxBuffer.get(2);
                    if (result != 4) {
                        switch (result) {
                            case 1: {
                                if (this.state != 15) {
                                    return;
                                }
                                byte[] frame = new byte[1024];
                                rxBuffer.reset();
                                rxBuffer.position(3);
                                rxBuffer.get(frame, 0, 1021);
                                int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                                byte[] request = new byte[requestLength];
                                System.arraycopy(frame, 2, request, 0, requestLength);
                                this.isFeedback = true;
                                // The long argument here is 2001, instead of the 6000 used by the
                                // other handlers.
                                ResponseFrame response = parseResponse(this.connection.sendFrames(2001L, request, this.responseCallback, 1));
                                txBuffer.reset();
                                txBuffer.put((byte) 2);
                                txBuffer.put((byte) 0);
                                txBuffer.put((byte) 2);
                                txBuffer.put((byte) 3);
                                txBuffer.put((byte) (pids.get(index) >> 8 & 0xff));
                                txBuffer.put((byte) (pids.get(index) & 0xff));
                                if (response.getRaw() != null) {
                                    txBuffer.put(response.getRaw());
                                }
                                txBuffer.put((byte) 0);
                                sendAndWait(0);
                                continue;
                            }
                            case 2: {
                                if (this.state != 15) {
                                    return;
                                }
                                byte[] reply = new byte[1024];
                                rxBuffer.reset();
                                rxBuffer.get(reply, 0, reply.length);
                                try {
                                    // The PID is recorded before its value is parsed. A parse
                                    // failure therefore leaves readPids longer than the other
                                    // lists; the exception is swallowed, and no event 0 message
                                    // goes out for that PID.
                                    readPids.add(pids.get(index));
                                    valueTypes.add(NumberParser.parseValueType(reply));
                                    values.add(NumberParser.parseValue(reply));
                                    DataStreamOneBean.Value value = new DataStreamOneBean.Value();
                                    value.setValueType(NumberParser.parseValueType(reply)).setValue(NumberParser.parseValue(reply));
                                    DataStreamOneBean dataStreamOneBean = new DataStreamOneBean();
                                    dataStreamOneBean.setStatus(0).setEvent(0).setPid(pids.get(index)).setValue(value);
                                    String json = this.gson.toJson(dataStreamOneBean);
                                    Message message = new Message();
                                    message.what = 15;
                                    message.obj = json;
                                    this.uiHandler.sendMessage(message);
                                } catch (Exception e) {
                                }
                                // An abort sets index past the end, so this round stops without
                                // the event 1 summary. The next round starts if repeatCount is
                                // non-zero.
                                if (this.abortRequested) {
                                    index = pids.size();
                                    this.abortRequested = false;
                                }
                                try {
                                    // A 10 ms pause follows each value.
                                    Thread.sleep(10L);
                                    break;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            default:
                                LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                                break;
                        }
                    } else {
                        // Status 4 clears the state and posts status 300 as a stream message.
                        // Later PIDs of the round return as soon as they reach a state check.
                        this.state = 0;
                        DataStreamOneBean dataStreamOneBean = new DataStreamOneBean();
                        dataStreamOneBean.setStatus(300);
                        String json = this.gson.toJson(dataStreamOneBean);
                        Message message = new Message();
                        message.what = 15;
                        message.obj = json;
                        this.uiHandler.sendMessage(message);
                        LogUtils.logDebug("0x04");
                    }
                    running = false;
                }
                if (index == pids.size() - 1) {
                    ArrayList<DataStreamBean.Values> valuesList = new ArrayList<>();
                    // The summary is posted only when no parse failed partway; the three equal
                    // sizes confirm this.
                    if (readPids.size() == valueTypes.size() && readPids.size() == values.size()) {
                        for (int item = 0; item < readPids.size(); item++) {
                            DataStreamBean.Values streamValues = new DataStreamBean.Values();
                            streamValues.setPid(readPids.get(item)).setValueType(valueTypes.get(item)).setValue(values.get(item));
                            valuesList.add(streamValues);
                        }
                        DataStreamBean dataStreamBean = new DataStreamBean();
                        dataStreamBean.setStatus(0).setEvent(1).setValues(valuesList);
                        String json = this.gson.toJson(dataStreamBean);
                        Message message = new Message();
                        message.what = 15;
                        message.obj = json;
                        this.uiHandler.sendMessage(message);
                    }
                    // With repeatCount 0 the method ends after the first complete round.
                    if (this.repeatCount == 0) {
                        this.state = 0;
                        return;
                    }
                }
            }
        } while (this.repeatCount != 0);
        this.state = 0;
    }

    /**
     * Reads targetPid over and over while repeatCount is non-zero, posting each value as message
     * 32. It returns at a state check once the state leaves 32.
     */
    private void readSinglePid() {
        do {
            ArrayList<Integer> readPids = new ArrayList<>();
            ArrayList<Integer> valueTypes = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 1);
            txBuffer.put((byte) 3);
            txBuffer.put((byte) (this.targetPid >> 8 & 0xff));
            txBuffer.put((byte) (this.targetPid & 0xff));
            txBuffer.put((byte) 0);
            sendAndWait(0);
            boolean running = true;
            while (running) {
                byte result = rxBuffer.get(2);
                if (result != 4) {
                    switch (result) {
                        case 1: {
                            if (this.state != 32) {
                                return;
                            }
                            byte[] frame = new byte[1024];
                            rxBuffer.reset();
                            rxBuffer.position(3);
                            rxBuffer.get(frame, 0, 1021);
                            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                            byte[] request = new byte[requestLength];
                            System.arraycopy(frame, 2, request, 0, requestLength);
                            this.isFeedback = true;
                            ResponseFrame response = parseResponse(this.connection.sendFrames(2001L, request, this.responseCallback, 1));
                            txBuffer.reset();
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 0);
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 3);
                            txBuffer.put((byte) (this.targetPid >> 8 & 0xff));
                            txBuffer.put((byte) (this.targetPid & 0xff));
                            if (response.getRaw() != null) {
                                txBuffer.put(response.getRaw());
                            }
                            txBuffer.put((byte) 0);
                            sendAndWait(0);
                            continue;
                        }
                        case 2: {
                            if (this.state != 32) {
                                return;
                            }
                            byte[] reply = new byte[1024];
                            rxBuffer.reset();
                            rxBuffer.get(reply, 0, reply.length);
                            // A parse failure is swallowed and that reading is skipped; the 10 ms
                            // pause still follows.
                            try {
                                readPids.add(this.targetPid);
                                valueTypes.add(NumberParser.parseValueType(reply));
                                values.add(NumberParser.parseValue(reply));
                                ReadPidValueOne.Value value = new ReadPidValueOne.Value();
                                value.setValueType(NumberParser.parseValueType(reply)).setValue(NumberParser.parseValue(reply));
                                ReadPidValueOne readPidValueOne = new ReadPidValueOne();
                                readPidValueOne.setStatus(0).setPid(this.targetPid).setValue(value);
                                String json = this.gson.toJson(readPidValueOne);
                                Message message = new Message();
                                message.what = 32;
                                message.obj = json;
                                this.uiHandler.sendMessage(message);
                            } catch (Exception e) {
                            }
                            try {
                                Thread.sleep(10L);
                                break;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        default:
                            LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                            break;
                    }
                } else {
                    // Status 4 clears the state and posts status 300. With repeatCount non-zero,
                    // the next round returns once it reaches a state check.
                    this.state = 0;
                    OnlyStatusBean onlyStatusBean = new OnlyStatusBean();
                    onlyStatusBean.setStatus(300);
                    String json = this.gson.toJson(onlyStatusBean);
                    Message message = new Message();
                    message.what = 32;
                    message.obj = json;
                    this.uiHandler.sendMessage(message);
                    LogUtils.logDebug("0x04");
                }
                running = false;
            }
        } while (this.repeatCount != 0);
        this.state = 0;
    }

    /**
     * Takes effect only while readDataStream is inside a PID exchange, because the flag is cleared
     * before each PID.
     */
    public void setAbortRequested(boolean abortRequested) {
        this.abortRequested = abortRequested;
    }

    /**
     * Replaces the list reference; readDataStream picks it up at the start of its next round.
     */
    public void setPidList(ArrayList<Integer> pidList) {
        this.pidList = pidList;
    }

    /**
     * Handshakes with the device, loads the firmware asset, sends it with sendFirmwareBlocks, and
     * sends a finishing command if the device still counts as connected. It talks to the
     * connection directly, not through the core.
     */
    private void upgradeFirmware() {
        System.currentTimeMillis();
        // Commands are 16 bytes: 85 and -86 first, a type at byte 2 (7 for this handshake), and a
        // checksum that fillChecksum writes into byte 15.
        byte[] command = new byte[16];
        command[0] = 85;
        command[1] = -86;
        command[2] = 1;
        byte[] reply = new byte[16];
        command[2] = 7;
        byte[] answer = sendAndReceive(command, reply, 200L);
        if ((answer != null && answer.length != 0 && answer.length == 16 ? 1 : 0) == 0
                || answer != null && answer[2] != command[2] + 128) {
            LogUtils.logDebug("下位机第一次会错");
            // Up to 25 more attempts follow, and the first 16-byte answer is accepted. If the 25th
            // also fails, it posts status 1 and clears the state.
            for (int attempt = 0; attempt < 25; attempt++) {
                byte[] retryAnswer = sendAndReceive(command, reply, 200L);
                if (retryAnswer != null && retryAnswer.length != 0 && retryAnswer.length == 16) {
                    LogUtils.logDebug("下位机回复正确");
                    break;
                }
                if (attempt == 24) {
                    LogUtils.logDebug("超过次数   验证失败");
                    this.state = 0;
                    Gson failGson = new Gson();
                    UpgradeFirmwareBean upgradeFirmwareBean = new UpgradeFirmwareBean();
                    upgradeFirmwareBean.setStatus(1);
                    String json = failGson.toJson(upgradeFirmwareBean);
                    Message message = new Message();
                    message.what = 14;
                    message.obj = json;
                    this.uiHandler.sendMessage(message);
                    return;
                }
            }
        } else {
            LogUtils.logDebug("下位机回复正确");
        }
        // A state cleared elsewhere during the handshake stops the upgrade without a message.
        if (this.state == 0) {
            return;
        }
        byte[] firmware = null;
        try {
            LogUtils.logDebug("开始读取");
            // firmwareVariant "1" selects McuCode100; any other value selects McuCode.
            firmware = this.firmwareVariant.equals("1") ? AssetUtils.readAssetBytes("McuCode100", this.context) : AssetUtils.readAssetBytes("McuCode", this.context);
            LogUtils.logDebug("读取成功");
            LogUtils.logDebug("buf:" + NumberParser.bytesToHex(firmware));
        } catch (IOException e) {
            LogUtils.logDebug("读取失败");
            e.printStackTrace();
        }
        // The whole image is sent as type 3 blocks, starting from 0 bytes sent.
        sendFirmwareBlocks((byte) 3, firmware, firmware.length, 0, firmware.length);
        // The finishing command is sent only when the btDeviceConnectState preference is non-zero.
        // It goes as type 2 with no data, so sendFirmwareBlocks sends just its header; only after
        // that is 100 % progress posted.
        if (((Integer) PrefsUtils.getPref(this.context, "btDeviceConnectState", Integer.valueOf(0))).intValue() != 0) {
            sendFirmwareBlocks((byte) 2, command, 0, 0, 0);
            LogUtils.logDebug("升级完成");
            Gson doneGson = new Gson();
            UpgradeFirmwareBean upgradeFirmwareBean = new UpgradeFirmwareBean();
            upgradeFirmwareBean.setStatus(0).setEvent(1).setTotalSize(firmware.length).setProgress(100).setUpgradedSize(firmware.length);
            String json = doneGson.toJson(upgradeFirmwareBean);
            Message message = new Message();
            message.what = 14;
            message.obj = json;
            this.uiHandler.sendMessage(message);
        }
        // Cleared on every path that reaches here.
        this.state = 0;
    }

    // Sends the firmware in 4096-byte blocks, each followed by a 4-byte sum checksum
    private int sendFirmwareBlocks(byte type, byte[] data, int remaining, int sent, int total) {
        byte[] header = new byte[16];
        byte[] scratch = new byte[4096];
        // The block count is rounded up. Example: 10000 bytes give 10000 / 4096 = 2 with a
        // remainder, so 3 blocks, the last carrying 1808 bytes. A length of 0 gives 0 blocks, and
        // only the header goes out.
        int blockCount;
        if (remaining % 4096 == 0) {
            blockCount = remaining / 4096;
        } else {
            blockCount = remaining / 4096 + 1;
        }
        // The header carries the block count big-endian in bytes 3 and 4; 3 becomes 0x00, 0x03.
        header[0] = 85;
        header[1] = -86;
        header[2] = (byte) (type & 0xff);
        header[3] = (byte) (blockCount >> 8 & 0xff);
        header[4] = (byte) (blockCount & 0xff);
        sendCommand(header, 16, scratch, 16);
        int block = 0;
        int offset = 0;
        while (block < blockCount) {
            // Progress is posted before every block after the first, as block * 100 / blockCount.
            // Example: block 1 of 3 reports 33 with 4096 bytes sent.
            if (block > 0) {
                // The btDeviceConnectState preference is read before each later block. A value of
                // 0 clears the state and returns 0 without posting a message.
                if (((Integer) PrefsUtils.getPref(this.context, "btDeviceConnectState", Integer.valueOf(0))).intValue() == 0) {
                    this.state = 0;
                    return 0;
                }
                UpgradeFirmwareBean upgradeFirmwareBean = new UpgradeFirmwareBean();
                upgradeFirmwareBean.setStatus(0).setEvent(0).setProgress((int) (block * 100.0f / blockCount)).setUpgradedSize(block * 4096)
                        .setTotalSize(remaining);
                String json = this.gson.toJson(upgradeFirmwareBean);
                Message message = new Message();
                message.what = 14;
                message.obj = json;
                this.uiHandler.sendMessage(message);
            }
            if (remaining > 4096) {
                byte[] blockHeader = new byte[16];
                blockHeader[0] = 85;
                blockHeader[1] = -86;
                blockHeader[2] = 1;
                // Bytes 3 and 4 hold the block length big-endian (16, 0 is 0x1000, i.e. 4096), and
                // bytes 5 and 6 hold the block number.
                blockHeader[3] = 16;
                blockHeader[4] = 0;
                blockHeader[5] = (byte) (block >> 8 & 0xff);
                blockHeader[6] = (byte) (block & 0xff);
                sendCommand(blockHeader, 16, scratch, 16);
                // Packet layout: 85, -86, 85, -86, then 4096 data bytes and a four-byte sum, 4104
                // bytes in all.
                byte[] packet = new byte[4104];
                packet[0] = 85;
                packet[1] = -86;
                packet[2] = 85;
                packet[3] = -86;
                System.arraycopy(data, offset, packet, 4, 4096);
                // The sum adds the four prefix bytes and the data as unsigned values;
                // HexUtils.longToBytes splits it into four bytes. Example: the prefix alone adds
                // 85 + 170 + 85 + 170 = 510.
                long sum = 0L;
                for (int index = 0; index < 4100; index++) {
                    sum += (long) HexUtils.toUnsigned(packet[index]);
                }
                byte[] sumBytes = HexUtils.longToBytes(sum, 4);
                packet[4100] = sumBytes[0];
                packet[4101] = sumBytes[1];
                packet[4102] = sumBytes[2];
                packet[4103] = sumBytes[3];
                sendFrame(packet, 4104, 30000);
                remaining -= 4096;
                offset += 4096;
                block++;
                sent += 4096;
                continue;
            }
            // The last block's header carries the real remaining length; 1808 becomes 0x07, 0x10.
            LogUtils.logDebug("进入准备发送最后一包");
            byte[] blockHeader = new byte[16];
            blockHeader[0] = 85;
            blockHeader[1] = -86;
            blockHeader[2] = 1;
            blockHeader[3] = (byte) (remaining >> 8 & 0xff);
            blockHeader[4] = (byte) (remaining & 0xff);
            blockHeader[5] = (byte) (block >> 8 & 0xff);
            blockHeader[6] = (byte) (block & 0xff);
            sendCommand(blockHeader, 16, scratch, 16);
            // A type 2 run stops after this header and sends no data packet.
            if (type == 2) {
                LogUtils.logDebug("升级完成指令有声音");
                return 0;
            }
            LogUtils.logDebug("没有因为type退出");
            byte[] packet = new byte[4104];
            packet[0] = 85;
            packet[1] = -86;
            packet[2] = 85;
            packet[3] = -86;
            // Only the remaining bytes are copied. The rest of the packet stays 0, and the sum
            // still covers all 4100 bytes.
            System.arraycopy(data, offset, packet, 4, remaining);
            long sum = 0L;
            for (int index = 0; index < 4100; index++) {
                sum += (long) HexUtils.toUnsigned(packet[index]);
            }
            byte[] sumBytes = HexUtils.longToBytes(sum, 4);
            packet[4100] = sumBytes[0];
            packet[4101] = sumBytes[1];
            packet[4102] = sumBytes[2];
            packet[4103] = sumBytes[3];
            sendFrame(packet, 4104, 30000);
            LogUtils.logDebug("接受完成了");
            // The last block also adds a full 4096, so the return value is the block count times
            // 4096.
            sent += 4096;
            break;
        }
        return sent;
    }

    private void sendFrame(byte[] data, int length, int timeout) {
        sendRaw(timeout, length, data);
    }

    /**
     * Copies the first length bytes into a new array before handing them on.
     */
    private void sendRaw(long timeout, int length, byte[] data) {
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        sendWithTimeout(timeout, copy);
    }

    /**
     * Sends with 30000 as the long argument and 2 as the last, so responseCallback returns 3 as
     * soon as any frame comes back.
     */
    private void sendWithTimeout(long timeout, byte[] data) {
        this.connection.sendFrames(30000L, data, this.responseCallback, 2);
    }

    /**
     * The checksum is written into the last of the length bytes before the command goes out.
     */
    private void sendCommand(byte[] command, int length, byte[] reply, int replyLength) {
        fillChecksum(command, length);
        this.connection.sendFrames(30000L, command, this.responseCallback, 2);
    }

    /**
     * Returns whatever sendFrames returns; the handshake checks this result for a 16-byte answer.
     */
    private byte[] sendAndReceive(byte[] command, byte[] reply, long timeout) {
        fillChecksum(command, 16);
        return this.connection.sendFrames(6000L, command, this.responseCallback, 2);
    }

    /**
     * The last byte is zeroed first, so an older checksum does not feed into the new one.
     * NumberParser.checksum works on the hex text of the whole command; its hex result is parsed
     * and cast to a byte, so 200 becomes -56.
     */
    private void fillChecksum(byte[] command, int length) {
        int last = length - 1;
        command[last] = 0;
        command[last] = (byte) Integer.parseInt(NumberParser.checksum(NumberParser.bytesToHex(command)), 16);
    }

    public void setFirmwareVariant(String firmwareVariant) {
        this.firmwareVariant = firmwareVariant;
    }

    /**
     * Sends the stored protocol only while isSpecialCar is true. Otherwise it posts status 1
     * without any exchange.
     */
    private void applyEcuSetting() {
        byte protocolCode;
        if (this.protocolId != 0) {
            // Non-zero protocol numbers go through HexUtils.intToByte; 0 is sent as it is.
            protocolCode = HexUtils.intToByte(this.protocolId);
        } else {
            protocolCode = 0;
        }
        boolean specialCar = this.isSpecialCar;
        int status = 1;
        if (specialCar) {
            txBuffer.reset();
            txBuffer.put((byte) 3);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 1);
            txBuffer.put((byte) 8);
            txBuffer.put(protocolCode);
            txBuffer.put((byte) 0);
            sendAndWait(0);
            sendAndWait(0);
            boolean running = true;
            status = 1;
            while (running) {
                switch (rxBuffer.get(2)) {
                    case 1: {
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 3);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 8);
                        txBuffer.put(protocolCode);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2:
                        break;
                    // Status 3 reports 0. Status 2, status 4 and any other value end the loop with
                    // status 1.
                    case 3:
                        LogUtils.logDebug("设置成功");
                        running = false;
                        status = 0;
                        continue;
                    case 4:
                        LogUtils.logDebug("0x04");
                        break;
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        break;
                }
                running = false;
            }
        }
        // Cleared unconditionally before message 13 is posted.
        this.state = 0;
        OnlyStatusBean onlyStatusBean = new OnlyStatusBean();
        onlyStatusBean.setStatus(status);
        String json = this.gson.toJson(onlyStatusBean);
        Message message = new Message();
        message.what = 13;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Lists the PIDs that have stored values, then reads each value and looks up the PID's name
     * and unit. It returns without posting once the state leaves 12.
     */
    private void readFreezeFrame() {
        ArrayList<ReadFreezeBean.Pids> pidList = new ArrayList<>();
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 4);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        int[] pids = null;
        boolean running = true;
        int pidCount = 0;
        int status = 1;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        if (this.state != 12) {
                            return;
                        }
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 4);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 0);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        if (this.state != 12) {
                            return;
                        }
                        rxBuffer.reset();
                        // Bytes 6 and 7 give a big-endian count, and each PID takes two bytes from
                        // byte 8, as in readSupportedPids. A count of 0 reports status 10.
                        pidCount = (HexUtils.toUnsigned(rxBuffer.get(6)) << 8) + HexUtils.toUnsigned(rxBuffer.get(7));
                        status = pidCount == 0 ? 10 : 0;
                        pids = new int[pidCount];
                        for (int index = 0; index < pidCount; index++) {
                            rxBuffer.reset();
                            int offset = index * 2;
                            pids[index] = (HexUtils.toUnsigned(rxBuffer.get(offset + 8)) << 8) + HexUtils.toUnsigned(rxBuffer.get(offset + 9));
                        }
                        running = false;
                        continue;
                    }
                    default:
                        LogUtils.logDebug("02 支持的允许pid = 0 不支持");
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        running = false;
                        status = 10;
                        continue;
                }
            }
            LogUtils.logDebug("0x04");
            running = false;
            status = 300;
        }
        for (int index = 0; index < pidCount; index++) {
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 1);
            txBuffer.put((byte) 4);
            txBuffer.put((byte) (pids[index] >> 8 & 0xff));
            txBuffer.put((byte) (pids[index] & 0xff));
            txBuffer.put((byte) 0);
            sendAndWait(0);
            boolean waiting = true;
            while (waiting) {
                byte result = rxBuffer.get(2);
                if (result != 4) {
                    switch (result) {
                        case 1: {
                            if (this.state != 12) {
                                return;
                            }
                            byte[] frame = new byte[1024];
                            rxBuffer.reset();
                            rxBuffer.position(3);
                            rxBuffer.get(frame, 0, 1021);
                            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                            byte[] request = new byte[requestLength];
                            System.arraycopy(frame, 2, request, 0, requestLength);
                            this.isFeedback = true;
                            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                            txBuffer.reset();
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 0);
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 4);
                            txBuffer.put((byte) (pids[index] >> 8 & 0xff));
                            txBuffer.put((byte) (pids[index] & 0xff));
                            if (response.getRaw() != null) {
                                txBuffer.put(response.getRaw());
                            }
                            txBuffer.put((byte) 0);
                            sendAndWait(0);
                            continue;
                        }
                        case 2: {
                            if (this.state != 12) {
                                return;
                            }
                            rxBuffer.reset();
                            // The reply is copied before readFreezeInfo runs its own exchanges,
                            // which overwrite rxBuffer. Reversing the order would parse a lookup
                            // reply as the value.
                            byte[] reply = new byte[1024];
                            rxBuffer.get(reply, 0, reply.length);
                            ReadFreezeBean.Pids freezePid = readFreezeInfo(pids[index]);
                            freezePid.setValue(NumberParser.parseFreezeValue(reply));
                            pidList.add(freezePid);
                            waiting = false;
                            continue;
                        }
                        default:
                            LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                            waiting = false;
                            continue;
                    }
                }
                // Status 4 stops the remaining PIDs and reports 300.
                index = pidCount - 1;
                LogUtils.logDebug("0x04");
                waiting = false;
                status = 300;
            }
        }
        // Cleared unconditionally before posting.
        this.state = 0;
        ReadFreezeBean readFreezeBean = new ReadFreezeBean();
        readFreezeBean.setStatus(status);
        readFreezeBean.setPids(pidList);
        String json = this.gson.toJson(readFreezeBean);
        Message message = new Message();
        message.what = 12;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Reads codes of the given type (1 to 3) and looks up a definition for each code. The list is
     * posted as message 9, 10 or 11.
     */
    private void readDtcCodes(int codeType) {
        ArrayList<CommonBean.Code> codeList = new ArrayList<>();
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 1);
        // The type byte goes only into the opening request; the follow-ups carry the command byte
        // and the adapter reply without it.
        switch (codeType) {
            case 1:
                txBuffer.put((byte) 1);
                break;
            case 2:
                txBuffer.put((byte) 2);
                break;
            case 3:
                txBuffer.put((byte) 3);
                break;
            default:
                break;
        }
        sendAndWait(0);
        boolean running = true;
        int status = 0;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        if (this.state != 9 && this.state != 10 && this.state != 11) {
                            return;
                        }
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 1);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        if (this.state != 9 && this.state != 10 && this.state != 11) {
                            return;
                        }
                        rxBuffer.reset();
                        // Byte 4 holds the code count, and each code takes five bytes from byte 5.
                        // Example: a count of 2 reads bytes 5-9 and 10-14.
                        if (rxBuffer.get(4) != 0) {
                            int codeCount = HexUtils.toUnsigned(rxBuffer.get(4)) & 0xff;
                            byte[] code = new byte[5];
                            for (int index = 0; index < codeCount; index++) {
                                rxBuffer.reset();
                                // Saved because sendKeyFrame overwrites rxBuffer. It is restored
                                // after each code, so the next code is read from the original
                                // reply.
                                byte[] saved = new byte[1024];
                                rxBuffer.get(saved, 0, saved.length);
                                rxBuffer.reset();
                                rxBuffer.position(index * 5 + 5);
                                rxBuffer.get(code, 0, 5);
                                sendKeyFrame(code);
                                byte[] reply = new byte[1024];
                                rxBuffer.reset();
                                rxBuffer.get(reply, 0, reply.length);
                                String define;
                                // Literal backslash-n pairs in the definition text become real
                                // newlines.
                                for (define = NumberParser.parseDefinition(reply); define.contains("\\n"); define = define.replace("\\n", "\n")) {
                                }
                                // Definitions shorter than three characters are replaced by
                                // NumberParser.defaultDefinition().
                                if (define.length() < 3) {
                                    define = NumberParser.defaultDefinition();
                                }
                                CommonBean.Code dtc = new CommonBean.Code();
                                dtc.setCode(NumberParser.parseDtcCode(code)).setDefine(define);
                                codeList.add(dtc);
                                rxBuffer.reset();
                                rxBuffer.put(saved, 0, saved.length);
                            }
                        }
                        break;
                    }
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        break;
                }
            } else {
                // Status 4 reports 300 with an empty list.
                status = 300;
                LogUtils.logDebug("0x04");
            }
            running = false;
        }
        // Cleared only if the state still holds one of the three code-reading modes.
        if (this.state == 9 || this.state == 10 || this.state == 11) {
            this.state = 0;
        }
        CommonBean commonBean = new CommonBean();
        commonBean.setStatus(status);
        CommonBean.Codes codes = new CommonBean.Codes();
        codes.setCodes(codeList);
        commonBean.setCodes(codes);
        String json = this.gson.toJson(commonBean);
        Message message = new Message();
        // codeType 1, 2 and 3 map to what 9, 10 and 11, the dispatcher states that call this
        // method.
        switch (codeType) {
            case 1:
                message.what = 9;
                break;
            case 2:
                message.what = 10;
                break;
            case 3:
                message.what = 11;
                break;
            default:
                break;
        }
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Lists monitor IDs and fetches each one. Replies with byte 4 = 1 go into the since-cleared
     * section, and replies with byte 4 = 2 into the driving-cycle section; both are posted as
     * message 8.
     */
    private void readReadinessStatus() {
        int[] monitorIds = new int[1];
        ArrayList<CommonBean> sinceClearedList = new ArrayList<>();
        ArrayList<CommonBean> drivingCycleList = new ArrayList<>();
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 5);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        boolean running = true;
        int status = 1;
        int monitorCount = 0;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        if (this.state != 8) {
                            return;
                        }
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 5);
                        txBuffer.put((byte) 0);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        if (this.state != 8) {
                            return;
                        }
                        rxBuffer.reset();
                        // Byte 5 is the monitor count, and the IDs follow from byte 6; a count of
                        // 0 reports status 10.
                        monitorCount = HexUtils.toUnsigned(rxBuffer.get(5));
                        status = monitorCount == 0 ? 10 : 0;
                        monitorIds = new int[monitorCount];
                        for (int index = 0; index < monitorCount; index++) {
                            monitorIds[index] = HexUtils.toUnsigned(rxBuffer.get(index + 6));
                        }
                        running = false;
                        continue;
                    }
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        running = false;
                        status = 10;
                        continue;
                }
            }
            LogUtils.logDebug("0x04");
            running = false;
            status = 300;
        }
        String milName = "";
        int dtcCount = 0;
        String milCode = "";
        String dtcName = "";
        for (int index = 0; index < monitorCount; index++) {
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 1);
            txBuffer.put((byte) 5);
            txBuffer.put((byte) monitorIds[index]);
            txBuffer.put((byte) 0);
            sendAndWait(0);
            boolean waiting = true;
            while (waiting) {
                byte result = rxBuffer.get(2);
                if (result != 4) {
                    switch (result) {
                        case 1: {
                            if (this.state != 8) {
                                return;
                            }
                            byte[] frame = new byte[1024];
                            rxBuffer.reset();
                            rxBuffer.position(3);
                            rxBuffer.get(frame, 0, 1021);
                            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                            byte[] request = new byte[requestLength];
                            System.arraycopy(frame, 2, request, 0, requestLength);
                            this.isFeedback = true;
                            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                            txBuffer.reset();
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 0);
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 5);
                            txBuffer.put((byte) monitorIds[index]);
                            if (response.getRaw() != null) {
                                txBuffer.put(response.getRaw());
                            }
                            txBuffer.put((byte) 0);
                            sendAndWait(0);
                            continue;
                        }
                        case 2: {
                            if (this.state != 8) {
                                return;
                            }
                            rxBuffer.reset();
                            // Byte 4 of the reply selects the section; 0 or any other value adds
                            // nothing.
                            if (rxBuffer.get(4) != 0) {
                                rxBuffer.reset();
                                if (rxBuffer.get(4) == 1) {
                                    byte[] reply = new byte[1024];
                                    rxBuffer.reset();
                                    rxBuffer.get(reply, 0, reply.length);
                                    String hex = NumberParser.responseHex(reply);
                                    // Fields are hex-encoded and wrapped in "[" (5B) and "]" (5D)
                                    if (hex.length() > 2 && hex.contains("5B") && hex.contains("5D")) {
                                        // The first field gives the count from its two leading hex
                                        // characters, e.g. "03" gives 3. The name is hexToText of
                                        // the characters between the first 5B and 5D.
                                        dtcCount = Integer.parseInt(hex.substring(0, 2), 16);
                                        dtcName = NumberParser.hexToText(hex.substring(hex.indexOf("5B") + 2, hex.indexOf("5D")));
                                        hex = hex.substring(hex.indexOf("5D") + 2);
                                    }
                                    if (hex.length() > 2 && hex.contains("5B") && hex.contains("5D")) {
                                        // The second field gives a two-character code, compared
                                        // with "01" below, and a name cut at the first "(".
                                        milCode = hex.substring(0, 2);
                                        milName = NumberParser.hexToText(hex.substring(hex.indexOf("5B") + 2, hex.indexOf("5D")));
                                        if (milName.contains("(")) {
                                            milName = milName.substring(0, milName.indexOf("("));
                                        }
                                        hex = hex.substring(hex.indexOf("5D") + 2);
                                    }
                                    String simpleName = "";
                                    while (hex.length() > 2 && hex.contains("5B") && hex.contains("5D")) {
                                        // A 5B or 5D found at an odd index straddles two bytes, as
                                        // in "15B0". It is masked with YY or ZZ and the search
                                        // repeats, so only matches at even indexes start a field.
                                        if (hex.indexOf("5B") % 2 != 1 && hex.indexOf("5D") % 2 != 1) {
                                            CommonBean commonBean = new CommonBean();
                                            String name = NumberParser.hexToText(hex.substring(hex.indexOf("5B") + 2, hex.indexOf("5D")));
                                            // A name with parentheses splits into a short name
                                            // before "(" and a full name taken from inside the
                                            // parentheses.
                                            if (name.contains("(") && name.contains(")")) {
                                                simpleName = name.substring(0, name.indexOf("("));
                                                name = name.substring(name.indexOf("(") + 1, name.lastIndexOf(")"));
                                            }
                                            // CommonBean is used as a holder here: min carries the
                                            // two-character status code, max the name and pass the
                                            // short name.
                                            commonBean.setMin(hex.substring(0, 2)).setMax(name).setPass(simpleName);
                                            hex = hex.substring(hex.indexOf("5D") + 2);
                                            sinceClearedList.add(commonBean);
                                        } else if (hex.indexOf("5B") % 2 == 1) {
                                            hex = hex.replaceFirst("5B", "YY");
                                        } else {
                                            hex = hex.replaceFirst("5D", "ZZ");
                                        }
                                    }
                                } else if (rxBuffer.get(4) == 2) {
                                    LogUtils.logDebug("走到02  存Driving");
                                    byte[] reply = new byte[1024];
                                    rxBuffer.reset();
                                    rxBuffer.get(reply, 0, reply.length);
                                    String hex = NumberParser.responseHex(reply);
                                    String simpleName = "";
                                    while (hex.length() > 2 && hex.contains("5B") && hex.contains("5D")) {
                                        if (hex.indexOf("5B") % 2 != 1 && hex.indexOf("5D") % 2 != 1) {
                                            CommonBean commonBean = new CommonBean();
                                            String name = NumberParser.hexToText(hex.substring(hex.indexOf("5B") + 2, hex.indexOf("5D")));
                                            if (name.contains("(") && name.contains(")")) {
                                                simpleName = name.substring(0, name.indexOf("("));
                                                name = name.substring(name.indexOf("(") + 1, name.lastIndexOf(")"));
                                            }
                                            commonBean.setMin(hex.substring(0, 2)).setMax(name).setPass(simpleName);
                                            hex = hex.substring(hex.indexOf("5D") + 2);
                                            drivingCycleList.add(commonBean);
                                        } else if (hex.indexOf("5B") % 2 == 1) {
                                            hex = hex.replaceFirst("5B", "YY");
                                        } else {
                                            hex = hex.replaceFirst("5D", "ZZ");
                                        }
                                    }
                                }
                            }
                            waiting = false;
                            continue;
                        }
                        default:
                            LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                            waiting = false;
                            continue;
                    }
                }
                index = monitorCount - 1;
                LogUtils.logDebug("0x04");
                waiting = false;
                status = 300;
            }
        }
        int drivingIndex = 0;
        // Cleared unconditionally before the result is built.
        this.state = 0;
        ReadIMReadinessAll readIMReadinessAll = new ReadIMReadinessAll();
        readIMReadinessAll.setStatus(status);
        ArrayList<ReadIMReadinessAll.SinceDTCsData> sinceClearedData = new ArrayList<>();
        for (int index = 0; index < sinceClearedList.size(); index++) {
            ReadIMReadinessAll.SinceDTCsData sinceDTCsData = new ReadIMReadinessAll.SinceDTCsData();
            sinceDTCsData.setName(sinceClearedList.get(index).getMax());
            sinceDTCsData.setSimpleName(sinceClearedList.get(index).getPass());
            // Status codes map "01" to 1 and "02" to 2; anything else maps to 3.
            sinceDTCsData.setStatus(sinceClearedList.get(index).getMin().equals("01") ? 1
                    : sinceClearedList.get(index).getMin().equals("02") ? 2 : 3);
            sinceClearedData.add(sinceDTCsData);
        }
        // The MIL flag is 1 only for code "01"; when no code was read it is 0.
        int milStatus = milCode.equals("01") ? 1 : 0;
        ReadIMReadinessAll.SinceDTCsClearedBean sinceDTCsClearedBean = new ReadIMReadinessAll.SinceDTCsClearedBean();
        sinceDTCsClearedBean.setDtcCount(dtcCount);
        sinceDTCsClearedBean.setDtcName(dtcName);
        sinceDTCsClearedBean.setMilStatus(milStatus);
        sinceDTCsClearedBean.setMilName(milName);
        sinceDTCsClearedBean.setData(sinceClearedData);
        readIMReadinessAll.setSinceDTCsCleared(sinceDTCsClearedBean);
        ArrayList<ReadIMReadinessAll.SinceDTCsData> drivingCycleData = new ArrayList<>();
        for (; drivingIndex < drivingCycleList.size(); drivingIndex++) {
            ReadIMReadinessAll.SinceDTCsData sinceDTCsData = new ReadIMReadinessAll.SinceDTCsData();
            sinceDTCsData.setName(drivingCycleList.get(drivingIndex).getMax());
            sinceDTCsData.setSimpleName(drivingCycleList.get(drivingIndex).getPass());
            sinceDTCsData.setStatus(drivingCycleList.get(drivingIndex).getMin().equals("01") ? 1
                    : drivingCycleList.get(drivingIndex).getMin().equals("02") ? 2 : 3);
            drivingCycleData.add(sinceDTCsData);
        }
        ReadIMReadinessAll.ThisDrivingCycleBean thisDrivingCycleBean = new ReadIMReadinessAll.ThisDrivingCycleBean();
        thisDrivingCycleBean.setData(drivingCycleData);
        readIMReadinessAll.setThisDrivingCycle(thisDrivingCycleBean);
        String json = this.gson.toJson(readIMReadinessAll);
        Message message = new Message();
        message.what = 8;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Lists the info types and, when type 1 is among them, fetches it and parses the VIN. It posts
     * message 7 and clears the state, or returns silently if the state left 7.
     */
    private void readVin() {
        String vin = "";
        int[] infoTypes = new int[1];
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 9);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        boolean running = true;
        int typeCount = 0;
        int status = 0;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 4) {
                switch (result) {
                    case 1: {
                        if (this.state != 7) {
                            return;
                        }
                        byte[] frame = new byte[1024];
                        rxBuffer.reset();
                        rxBuffer.position(3);
                        rxBuffer.get(frame, 0, 1021);
                        int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                        byte[] request = new byte[requestLength];
                        System.arraycopy(frame, 2, request, 0, requestLength);
                        this.isFeedback = true;
                        ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                        txBuffer.reset();
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 0);
                        txBuffer.put((byte) 2);
                        txBuffer.put((byte) 9);
                        txBuffer.put((byte) 0);
                        if (response.getRaw() != null) {
                            txBuffer.put(response.getRaw());
                        }
                        txBuffer.put((byte) 0);
                        sendAndWait(0);
                        continue;
                    }
                    case 2: {
                        if (this.state != 7) {
                            return;
                        }
                        rxBuffer.reset();
                        typeCount = HexUtils.toUnsigned(rxBuffer.get(5));
                        infoTypes = new int[typeCount];
                        for (int index = 0; index < typeCount; index++) {
                            infoTypes[index] = HexUtils.toUnsigned(rxBuffer.get(index + 6));
                        }
                        break;
                    }
                    default:
                        LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                        break;
                }
                running = false;
                continue;
            }
            LogUtils.logDebug("0x04");
            running = false;
            status = 300;
        }
        // Checked again after the listing, so a mode changed while the final status arrived
        // suppresses the message.
        if (this.state != 7) {
            return;
        }
        boolean hasVin = false;
        // Type 1 anywhere in the list triggers the VIN request. Without it, the VIN is reported
        // empty together with the status read so far.
        for (int index = 0; index < typeCount; index++) {
            if (infoTypes[index] == 1) {
                hasVin = true;
            }
        }
        if (hasVin) {
            int[] vinType = {1};
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 1);
            txBuffer.put((byte) 9);
            txBuffer.put((byte) vinType[0]);
            txBuffer.put((byte) 0);
            sendAndWait(0);
            vin = "";
            boolean waiting = true;
            while (waiting) {
                byte result = rxBuffer.get(2);
                if (result != 4) {
                    switch (result) {
                        case 1: {
                            if (this.state != 7) {
                                return;
                            }
                            byte[] frame = new byte[1024];
                            rxBuffer.reset();
                            rxBuffer.position(3);
                            rxBuffer.get(frame, 0, 1021);
                            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                            byte[] request = new byte[requestLength];
                            System.arraycopy(frame, 2, request, 0, requestLength);
                            this.isFeedback = true;
                            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                            txBuffer.reset();
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 0);
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 9);
                            txBuffer.put((byte) vinType[0]);
                            if (response.getRaw() != null) {
                                txBuffer.put(response.getRaw());
                            }
                            txBuffer.put((byte) 0);
                            sendAndWait(0);
                            continue;
                        }
                        case 2: {
                            if (this.state != 7) {
                                return;
                            }
                            byte[] reply = new byte[1024];
                            rxBuffer.reset();
                            rxBuffer.get(reply, 0, reply.length);
                            // NumberParser.parseVin works on the full 1024-byte copy of the reply.
                            vin = NumberParser.parseVin(reply);
                            break;
                        }
                        default:
                            LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                            break;
                    }
                    waiting = false;
                    continue;
                }
                LogUtils.logDebug("0x04");
                waiting = false;
                status = 300;
            }
        }
        if (this.state != 7) {
            return;
        }
        // Cleared before posting, as in connectCar, so a mode set by the listener is kept.
        this.state = 0;
        JSONObject jsonObject = new JSONObject();
        String json;
        try {
            jsonObject.put("status", status);
            jsonObject.put("vin", vin);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = "";
        }
        Message message = new Message();
        message.what = 7;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Builds a code lookup: lookup code 1, a 0, the sequence byte, the five code bytes and a
     * closing 0. The answer stays in rxBuffer for the caller to read.
     */
    private void sendKeyFrame(byte[] code) {
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) -125);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 0);
        txBuffer.put(this.sequence);
        txBuffer.put(code[0]);
        txBuffer.put(code[1]);
        txBuffer.put(code[2]);
        txBuffer.put(code[3]);
        txBuffer.put(code[4]);
        txBuffer.put((byte) 0);
        sendAndWait(0);
    }

    /**
     * Returns the dispatcher to the idle keep-alive. Handlers with state checks stop at their next
     * one.
     */
    public void resetMode() {
        this.state = 0;
    }

    /**
     * Runs on the caller's thread and returns its JSON instead of posting it. Clearing the state
     * first sends the dispatcher back to idle, and a running handler stops at its next state
     * check. The two lookups use the same shared buffers.
     */
    public String readCodeDetail(byte reserved1, byte reserved2, byte reserved3, byte reserved4, byte reserved5, byte keyHigh, byte keyLow, int make, String code) {
        // The code text is upper-cased, and its bytes follow the two key bytes in both lookups.
        byte[] codeBytes = code.toUpperCase().getBytes();
        String define = "";
        String detail = "";
        this.state = 0;
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) -125);
        txBuffer.put((byte) 1);
        txBuffer.put(keyHigh);
        txBuffer.put(keyLow);
        txBuffer.put(codeBytes);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        byte[] defineReply = new byte[1024];
        rxBuffer.reset();
        rxBuffer.get(defineReply, 0, defineReply.length);
        // Lookup 1 gives the definition. An empty parse leaves it empty, and the length rule below
        // then turns it into the default.
        if (!NumberParser.parseDefinition(defineReply).equals("")) {
            define = NumberParser.parseDefinition(defineReply);
        }
        for (; define.contains("\\n"); define = define.replace("\\n", "\n")) {
        }
        if (define.length() < 3) {
            define = NumberParser.defaultDefinition();
        }
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) -125);
        txBuffer.put((byte) 2);
        txBuffer.put(keyHigh);
        txBuffer.put(keyLow);
        txBuffer.put(codeBytes);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        byte[] detailReply = new byte[1024];
        rxBuffer.reset();
        rxBuffer.get(detailReply, 0, detailReply.length);
        // Lookup 2 gives the detail, which stays empty when nothing parses; its backslash-n pairs
        // also become newlines.
        if (!NumberParser.parseDefinition(detailReply).equals("")) {
            detail = NumberParser.parseDefinition(detailReply);
            if (define.length() < 3) {
                define = NumberParser.defaultDefinition();
            }
            for (; detail.contains("\\n"); detail = detail.replace("\\n", "\n")) {
            }
        }
        String cleanDefine = define.contains("\\\\n") ? define.replaceAll("\\\\n", "\n") : define;
        ReadCodeDetailBean readCodeDetailBean = new ReadCodeDetailBean();
        readCodeDetailBean.setStatus(0).setMake(make).setCode(code).setDefine(cleanDefine).setDetail(detail).setDomain("");
        return this.gson.toJson(readCodeDetailBean);
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setContinueFlag(int continueFlag) {
        this.continueFlag = continueFlag;
    }

    /**
     * Describes the PIDs already in pidList without asking which are supported. It runs two
     * lookups per PID, posts message 31 and clears the state.
     */
    public void readEcuStatusSupported() {
        ArrayList<ReadSupportPidsBean.Pids> pidInfos = new ArrayList<>();
        for (int i = 0; i < this.pidList.size(); i++) {
            pidInfos.add(readPidInfo(this.pidList.get(i).intValue()));
        }
        ReadSupportPidsBean readSupportPidsBean = new ReadSupportPidsBean();
        readSupportPidsBean.setStatus(0).setPids(pidInfos);
        String json = this.gson.toJson(readSupportPidsBean);
        Message message = new Message();
        message.what = 31;
        message.obj = json;
        this.uiHandler.sendMessage(message);
        this.state = 0;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public EcuSession setTargetPid(int targetPid) {
        this.targetPid = targetPid;
        return this;
    }

    /**
     * Maps pendingLanguage to a code byte: 2 to 4, 3 to 5, 4 to 6, 16 to 1, and everything else,
     * including 0 and 1, to 3. Only rxBuffer byte 2 is logged, and the message reports status 0
     * whatever it holds.
     */
    public void sendLanguage() {
        txBuffer.reset();
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        switch (this.pendingLanguage) {
            case 0:
                txBuffer.put((byte) 3);
                break;
            case 1:
                txBuffer.put((byte) 3);
                break;
            case 2:
                txBuffer.put((byte) 4);
                break;
            case 3:
                txBuffer.put((byte) 5);
                break;
            case 4:
                txBuffer.put((byte) 6);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                txBuffer.put((byte) 3);
                break;
            case 16:
                txBuffer.put((byte) 1);
                break;
            default:
                txBuffer.put((byte) 3);
                break;
        }
        txBuffer.put((byte) 0);
        // A single exchange: no status-1 forwarding loop follows the language request.
        sendAndWait(0);
        rxBuffer.reset();
        LogUtils.logDebug("设置语言的第二位:" + (int) rxBuffer.get(2));
        OnlyStatusBean onlyStatusBean = new OnlyStatusBean();
        onlyStatusBean.setStatus(0);
        String json = this.gson.toJson(onlyStatusBean);
        Message message = new Message();
        message.what = 30;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Same exchange as queryFirmwareVersion, for state 29. It skips stopFeedback, the special flag
     * and the voltage read, and clears the state after posting.
     */
    public void readFirmwareInfo() {
        txBuffer.reset();
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        ResponseFrame response = null;
        String version = "";
        boolean running = true;
        while (running) {
            switch (rxBuffer.get(2)) {
                case 1: {
                    if (this.state != 29) {
                        return;
                    }
                    byte[] frame = new byte[1024];
                    rxBuffer.reset();
                    rxBuffer.position(3);
                    rxBuffer.get(frame, 0, 1021);
                    int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                    byte[] request = new byte[requestLength];
                    System.arraycopy(frame, 2, request, 0, requestLength);
                    this.isFeedback = true;
                    response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                    txBuffer.reset();
                    txBuffer.put((byte) 3);
                    txBuffer.put((byte) 0);
                    txBuffer.put((byte) 2);
                    txBuffer.put((byte) 1);
                    txBuffer.put((byte) 1);
                    if (response.getRaw() != null) {
                        txBuffer.put(response.getRaw());
                    }
                    txBuffer.put((byte) 0);
                    sendAndWait(0);
                    continue;
                }
                case 2: {
                    if (this.state != 29) {
                        return;
                    }
                    byte[] reply = new byte[1024];
                    rxBuffer.reset();
                    rxBuffer.get(reply, 0, reply.length);
                    if ((response == null ? 0 : response.getPayload().length) - 5 > 0) {
                        byte[] versionBytes = new byte[9];
                        System.arraycopy(reply, 5, versionBytes, 0, 9);
                        version = HexUtils.bytesToString(versionBytes);
                    }
                    break;
                }
                case 4:
                    LogUtils.logDebug("0x04");
                    break;
                case 5:
                    LogUtils.logDebug("0x05");
                    continue;
                default:
                    LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                    break;
            }
            running = false;
        }
        if (this.state != 29) {
            return;
        }
        BeanGetFirmwareInfo beanGetFirmwareInfo = new BeanGetFirmwareInfo();
        beanGetFirmwareInfo.setStatus(0).setVersion(version);
        String json = this.gson.toJson(beanGetFirmwareInfo);
        Message message = new Message();
        message.what = 29;
        message.obj = json;
        this.uiHandler.sendMessage(message);
        this.state = 0;
    }

    /**
     * Uses the same request as closeFeedback and forwards adapter requests while the status is 1.
     * Status 3 sets connected false. It has no state check and posts nothing.
     */
    public void stopFeedback() {
        txBuffer.reset();
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 9);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        boolean running = true;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 1) {
                switch (result) {
                    case 3:
                        connected = false;
                        break;
                    default:
                        break;
                }
                running = false;
                continue;
            }
            byte[] frame = new byte[1024];
            rxBuffer.reset();
            rxBuffer.position(3);
            rxBuffer.get(frame, 0, 1021);
            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
            byte[] request = new byte[requestLength];
            System.arraycopy(frame, 2, request, 0, requestLength);
            this.isFeedback = true;
            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
            txBuffer.reset();
            txBuffer.put((byte) 3);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 9);
            txBuffer.put((byte) 2);
            if (response.getRaw() != null) {
                txBuffer.put(response.getRaw());
            }
            txBuffer.put((byte) 0);
            sendAndWait(0);
        }
    }

    /**
     * Same request as stopFeedback, but it reports 0 on status 3 (also clearing connected) and 10
     * on any other status.
     */
    public void queryCarStatus() {
        txBuffer.reset();
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 9);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        boolean running = true;
        int status = 1;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 1) {
                switch (result) {
                    case 3:
                        connected = false;
                        running = false;
                        status = 0;
                        continue;
                    default:
                        running = false;
                        status = 10;
                        continue;
                }
            }
            byte[] frame = new byte[1024];
            rxBuffer.reset();
            rxBuffer.position(3);
            rxBuffer.get(frame, 0, 1021);
            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
            byte[] request = new byte[requestLength];
            System.arraycopy(frame, 2, request, 0, requestLength);
            this.isFeedback = true;
            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
            txBuffer.reset();
            txBuffer.put((byte) 3);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 9);
            txBuffer.put((byte) 2);
            if (response.getRaw() != null) {
                txBuffer.put(response.getRaw());
            }
            txBuffer.put((byte) 0);
            sendAndWait(0);
        }
        // Cleared only if the state still holds 28.
        if (this.state == 28) {
            this.state = 0;
        }
        OnlyStatusBean onlyStatusBean = new OnlyStatusBean();
        onlyStatusBean.setStatus(status);
        String json = this.gson.toJson(onlyStatusBean);
        Message message = new Message();
        message.what = 28;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Counterpart of stopFeedback, with 1 in place of 2 as the fifth byte. Status 3 sets connected
     * true, so responseCallback starts posting marked replies as feedback. It reports 0 or 10 as
     * message 27.
     */
    public void startFeedback() {
        txBuffer.reset();
        txBuffer.put((byte) 3);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 9);
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        boolean running = true;
        int status = 1;
        while (running) {
            byte result = rxBuffer.get(2);
            if (result != 1) {
                switch (result) {
                    case 3:
                        connected = true;
                        running = false;
                        status = 0;
                        continue;
                    default:
                        running = false;
                        status = 10;
                        continue;
                }
            }
            byte[] frame = new byte[1024];
            rxBuffer.reset();
            rxBuffer.position(3);
            rxBuffer.get(frame, 0, 1021);
            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
            byte[] request = new byte[requestLength];
            System.arraycopy(frame, 2, request, 0, requestLength);
            this.isFeedback = true;
            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
            txBuffer.reset();
            txBuffer.put((byte) 3);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 9);
            txBuffer.put((byte) 1);
            if (response.getRaw() != null) {
                txBuffer.put(response.getRaw());
            }
            txBuffer.put((byte) 0);
            sendAndWait(0);
        }
        // Cleared only if the state still holds 27. The message carries an empty data field,
        // unlike the feedback messages responseCallback posts under the same number.
        if (this.state == 27) {
            this.state = 0;
        }
        FeedBackBean feedBackBean = new FeedBackBean();
        feedBackBean.setStatus(status).setData("");
        String json = this.gson.toJson(feedBackBean);
        Message message = new Message();
        message.what = 27;
        message.obj = json;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Selects the first ECU (index 0) or the second (index 1) from the ECU list, and reports
     * whether that worked as message 25 or 26.
     */
    public void readFeedStatus(int ecuIndex) {
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) -125);
        txBuffer.put((byte) 7);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        // Same ECU list request as setupEcu; the count at byte 5 decides which branch runs.
        int ecuCount = HexUtils.toUnsigned(rxBuffer.get(5));
        int status;
        if (ecuCount > 1) {
            int ecuLength = ecuCount + 1;
            byte[] ecus = new byte[ecuLength];
            rxBuffer.reset();
            rxBuffer.position(5);
            rxBuffer.get(ecus, 0, ecuLength);
            txBuffer.reset();
            txBuffer.put((byte) 2);
            txBuffer.put((byte) 0);
            txBuffer.put((byte) 1);
            txBuffer.put((byte) 33);
            // ecus[0] is the count, so index 0 sends ecus[1] and index 1 sends ecus[2]. With a
            // count of 2 these are rxBuffer bytes 6 and 7.
            if (ecuIndex == 0) {
                txBuffer.put(ecus[1]);
            } else {
                txBuffer.put(ecus[2]);
            }
            txBuffer.put((byte) 0);
            sendAndWait(0);
            boolean running = true;
            status = 1;
            while (running) {
                byte result = rxBuffer.get(2);
                if (result != 4) {
                    switch (result) {
                        case 1: {
                            byte[] frame = new byte[1024];
                            rxBuffer.reset();
                            rxBuffer.position(3);
                            rxBuffer.get(frame, 0, 1021);
                            int requestLength = HexUtils.bytesToInt(new byte[]{frame[0], frame[1]});
                            byte[] request = new byte[requestLength];
                            System.arraycopy(frame, 2, request, 0, requestLength);
                            this.isFeedback = true;
                            ResponseFrame response = parseResponse(this.connection.sendFrames(6000L, request, this.responseCallback, 1));
                            txBuffer.reset();
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 0);
                            txBuffer.put((byte) 2);
                            txBuffer.put((byte) 33);
                            if (ecuIndex == 0) {
                                txBuffer.put(ecus[1]);
                            } else {
                                txBuffer.put(ecus[2]);
                            }
                            if (response.getRaw() != null) {
                                txBuffer.put(response.getRaw());
                            }
                            txBuffer.put((byte) 0);
                            sendAndWait(0);
                            continue;
                        }
                        case 2: {
                            rxBuffer.reset();
                            // A non-zero byte 4 in the status 2 reply reports 0; otherwise the
                            // status stays 1.
                            if (HexUtils.toUnsigned(rxBuffer.get(4)) != 0) {
                                status = 0;
                            }
                            break;
                        }
                        default:
                            status = 10;
                            LogUtils.logDebug("default:" + (int) rxBuffer.get(2));
                            break;
                    }
                } else {
                    status = 300;
                    LogUtils.logDebug("0x04");
                }
                running = false;
            }
        } else {
            status = 1;
        }
        if (this.state == 25 || this.state == 26) {
            this.state = 0;
        }
        // Outcomes by count: 0 reports 1 for either index. A count of 1 reports 0 for the first
        // ECU and 1 for the second. More than 1 reports the selection status: 0, 1, 10 for an
        // unexpected status, or 300 for status 4.
        if (ecuCount == 0) {
            OnlyStatusBean onlyStatusBean = new OnlyStatusBean();
            onlyStatusBean.setStatus(1);
            String json = this.gson.toJson(onlyStatusBean);
            Message message = new Message();
            if (ecuIndex == 0) {
                message.what = 25;
            } else {
                message.what = 26;
            }
            message.obj = json;
            this.uiHandler.sendMessage(message);
        }
        if (ecuCount == 1) {
            Message message = new Message();
            OnlyStatusBean onlyStatusBean = new OnlyStatusBean();
            if (ecuIndex == 0) {
                onlyStatusBean.setStatus(0);
                message.what = 25;
            } else {
                onlyStatusBean.setStatus(1);
                message.what = 26;
            }
            message.obj = this.gson.toJson(onlyStatusBean);
            this.uiHandler.sendMessage(message);
        }
        if (ecuCount > 1) {
            OnlyStatusBean onlyStatusBean = new OnlyStatusBean();
            onlyStatusBean.setStatus(status);
            String json = this.gson.toJson(onlyStatusBean);
            Message message = new Message();
            if (ecuIndex == 0) {
                message.what = 25;
            } else {
                message.what = 26;
            }
            message.obj = json;
            this.uiHandler.sendMessage(message);
        }
    }

    /**
     * Reads the ECU count from byte 5 of the list reply and posts one entry per ECU. When the
     * count is 0, no entry list is set.
     */
    public void readEcuCount() {
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) -125);
        txBuffer.put((byte) 7);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        int ecuCount = HexUtils.toUnsigned(rxBuffer.get(5));
        // Cleared only if the state still holds 33, before either message is posted.
        if (this.state == 33) {
            this.state = 0;
        }
        GetEcuCountBean getEcuCountBean = new GetEcuCountBean();
        getEcuCountBean.setStatus(0);
        if (ecuCount == 0) {
            String json = this.gson.toJson(getEcuCountBean);
            Message message = new Message();
            message.what = 33;
            message.obj = json;
            this.uiHandler.sendMessage(message);
        } else {
            ArrayList<GetEcuCountBean.Ecus> ecuList = new ArrayList<>();
            // The first entry is ECU 0 and every later entry is ECU 1. Example: a count of 3 gives
            // 0, 1, 1.
            for (int index = 0; index < ecuCount; index++) {
                GetEcuCountBean.Ecus ecus = new GetEcuCountBean.Ecus();
                if (index == 0) {
                    ecus.setEcu(0);
                } else {
                    ecus.setEcu(1);
                }
                ecuList.add(ecus);
            }
            getEcuCountBean.setEcus(ecuList);
            String json = this.gson.toJson(getEcuCountBean);
            Message message = new Message();
            message.what = 33;
            message.obj = json;
            this.uiHandler.sendMessage(message);
        }
    }

    /**
     * Writes the static flag that responseCallback reads to decide whether marked replies are
     * posted as feedback.
     */
    public void setConnected(boolean connected) {
        EcuSession.connected = connected;
    }

    /**
     * Same mapping as sendLanguage, but read from languageIndex. It posts nothing, and the
     * dispatcher calls it once at startup in state 0, so its exchange is not logged.
     */
    private void sendLanguageCode() {
        txBuffer.reset();
        txBuffer.put((byte) 1);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 1);
        switch (languageIndex) {
            case 0:
                txBuffer.put((byte) 3);
                break;
            case 1:
                txBuffer.put((byte) 3);
                break;
            case 2:
                txBuffer.put((byte) 4);
                break;
            case 3:
                txBuffer.put((byte) 5);
                break;
            case 4:
                txBuffer.put((byte) 6);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                txBuffer.put((byte) 3);
                break;
            case 16:
                txBuffer.put((byte) 1);
                break;
            default:
                txBuffer.put((byte) 3);
                break;
        }
        txBuffer.put((byte) 0);
        sendAndWait(0);
    }

    /**
     * Two lookups per PID: code 3 returns the text holding the name and unit, and code 4 the short
     * name. Both replies are read with NumberParser.parsePidText.
     */
    private ReadSupportPidsBean.Pids readPidInfo(int pid) {
        ReadSupportPidsBean.Pids pids = new ReadSupportPidsBean.Pids();
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) -125);
        txBuffer.put((byte) 3);
        byte pidHigh = (byte) (pid >> 8 & 0xff);
        txBuffer.put(pidHigh);
        byte pidLow = (byte) (pid & 0xff);
        txBuffer.put(pidLow);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        rxBuffer.reset();
        byte[] nameReply = new byte[1024];
        rxBuffer.get(nameReply, 0, nameReply.length);
        String nameText = NumberParser.parsePidText(nameReply);
        String name;
        // The name is the text before the first "]", with commas turned into spaces. Example:
        // "Speed,avg][km/h" gives "Speed avg". Text without "]" makes substring throw.
        for (name = nameText.substring(0, nameText.indexOf("]")); name.contains(","); name = name.replace(",", " ")) {
        }
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) -125);
        txBuffer.put((byte) 4);
        txBuffer.put(pidHigh);
        txBuffer.put(pidLow);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        rxBuffer.reset();
        byte[] simpleReply = new byte[1024];
        rxBuffer.get(simpleReply, 0, simpleReply.length);
        String simpleText = NumberParser.parsePidText(simpleReply);
        // The unit is everything after the first "[" plus a trailing space, so the example gives
        // "km/h ". The short name is the second reply's text before its "]".
        pids.setPid(pid).setName(name).setUnit(nameText.substring(nameText.indexOf("[") + 1, nameText.length()) + " ")
                .setSimpleName(simpleText.substring(0, simpleText.indexOf("]")));
        return pids;
    }

    /**
     * Same two lookups and parsing as readPidInfo, returning the bean readFreezeFrame collects.
     * readFreezeFrame calls it only after copying the value reply.
     */
    private ReadFreezeBean.Pids readFreezeInfo(int pid) {
        ReadFreezeBean.Pids pids = new ReadFreezeBean.Pids();
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) -125);
        txBuffer.put((byte) 3);
        byte pidHigh = (byte) (pid >> 8 & 0xff);
        txBuffer.put(pidHigh);
        byte pidLow = (byte) (pid & 0xff);
        txBuffer.put(pidLow);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        rxBuffer.reset();
        byte[] nameReply = new byte[1024];
        rxBuffer.get(nameReply, 0, nameReply.length);
        String nameText = NumberParser.parsePidText(nameReply);
        String name;
        for (name = nameText.substring(0, nameText.indexOf("]")); name.contains(","); name = name.replace(",", " ")) {
        }
        txBuffer.reset();
        txBuffer.put((byte) 2);
        txBuffer.put((byte) 0);
        txBuffer.put((byte) 2);
        txBuffer.put((byte) -125);
        txBuffer.put((byte) 4);
        txBuffer.put(pidHigh);
        txBuffer.put(pidLow);
        txBuffer.put((byte) 0);
        sendAndWait(0);
        rxBuffer.reset();
        byte[] simpleReply = new byte[1024];
        rxBuffer.get(simpleReply, 0, simpleReply.length);
        String simpleText = NumberParser.parsePidText(simpleReply);
        pids.setPid(pid).setName(name).setUnit(nameText.substring(nameText.indexOf("[") + 1, nameText.length()) + " ")
                .setSimpleName(simpleText.substring(0, simpleText.indexOf("]")));
        return pids;
    }

    /**
     * Sets the byte that sendKeyFrame places before each five-byte code.
     */
    public void setSequence(byte sequence) {
        this.sequence = sequence;
    }
}
