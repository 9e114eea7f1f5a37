package com.tencent.mna.tmgasdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mna.tmgasdk.core.AccSpeedListener;
import com.tencent.mna.tmgasdk.core.SpeedTestListener;
import com.tencent.mna.tmgasdk.core.TMGASDK;

/**
 * Public entry of the accelerator SDK for the app; forwards to TMGASDK.
 */
public class TMGASDKApi {

    /** True when the SDK is (now) initialised. */
    public static boolean init(Context context, boolean isDebug) {
        return TMGASDK.INSTANCE.initCore(context, isDebug, false);
    }

    /**
     * Accelerates the host game. vipCheckInterval (seconds) polls the VIP state; 0 turns the
     * polling off. The speed test is started separately with startSpeedTest.
     */
    public static void startAcc(Activity activity, int vipCheckInterval, AccSpeedListener listener) {
        TMGASDK.INSTANCE.startAcc(activity, vipCheckInterval, 0, listener);
    }

    public static void stopAcc() {
        TMGASDK.INSTANCE.stopAcc();
    }

    public static void startSpeedTest(int speedTestIntervalMs, SpeedTestListener listener) {
        TMGASDK.INSTANCE.startSpeedTest(speedTestIntervalMs, listener);
    }

    public static void stopSpeedTest() {
        TMGASDK.INSTANCE.stopSpeedTest();
    }

    /** Passes the result of the VPN consent dialog (request code 100) to the SDK. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        TMGASDK.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }
}
