/*
 * Declares the diagnostics controller's command surface. None of its methods returns a result, so
 * Telmeno expects replies to come back through ResponseListener.onResponse, tagged with the
 * command code. Telmeno builds an implementation in a fixed order: init with the same JSON params
 * string it received, then setResponseListener, then setTransport. After that it calls these
 * methods from its command dispatch, passing the caller's params string through unchanged.
 */
package com.telmeno.sdk;

import android.content.Context;

public abstract class ObdController {
    public interface ResponseListener {
        /**
         * Telmeno's listener fans the reply out to its own listeners. For OBD_CONNECT_VEHICEL it
         * also parses the reply as a JSON object and reads an integer status, so that reply must
         * be JSON with a status field.
         */
        void onResponse(int cmd, String response);
    }

    public abstract void init(Context context, String params);


    public abstract void authenticate();

    public abstract void setLanguage(String param);

    public abstract void setSleepTime(String param);

    public abstract void cancelSending();

    public abstract void setEcuType(String param);

    public abstract void getEcuType();


    public abstract void connectVehicle();

    public abstract void readAllTroubleCodes(String mode);

    public abstract void readTroubleCode(String code);

    public abstract void readTroubleCodeDetail(String code);

    public abstract void clearTroubleCodes();

    public abstract void readSupportPids();

    public abstract void readMultiplePidValues(String pids);

    public abstract void readPidValue(String pid);

    public abstract void readPidInfo(String pid);

    public abstract void readFreezeFrame();

    public abstract void readImReadinessAll();

    public abstract void readReadinessSinceDtcsCleared();

    public abstract void readReadinessThisDrivingCycle();

    public abstract void readMidAndTid(String mid);

    public abstract void readTroubleCodesInfo(String codes);

    public abstract void testEvap();

    public abstract void readVehicleInfo();

    public abstract void setResponseListener(ResponseListener listener);

    /**
     * Telmeno passes whatever transport initTransport left in place, which is either the one SPP
     * mode just created or one from an earlier init.
     */
    public abstract void setTransport(Transport transport);

    public abstract void getFirmwareInfo(String param);

    public abstract void upgradeFirmware(String param);

    public abstract void startFeedback();

    public abstract void stopFeedback();

    public abstract void checkBattery(String param);

    public abstract void batteryChart();

    public abstract void quitBattery();

}
