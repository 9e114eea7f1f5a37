package com.tencent.gsdk.qos;

import android.util.Log;

import java.util.List;

/**
 * State and requests of the QoS (network quality guarantee) flow run by QosRequestTask. The
 * first response decides whether a guarantee applies (ensureFlag / ensureAdj); the second request
 * is sent only when the first carries secondReqData; reqQos then asks for the guarantee on the
 * targets. No QoS server is configured in this build, so req1 fails and the flow stops there.
 */
final class QosHelper {
    private static final String TAG = "QosHelper";

    /** Set while a QosRequestTask runs, so overlapping runs return at once. */
    static volatile boolean isDoingReqQos = false;
    /** Cached first response; null until req1 succeeds. */
    static QosRsp sQosRsp1;
    /** Delay adjustment in ms taken from the first response when ensureFlag is 1, else 0. */
    static int QosAdj = 0;
    /** 1 while a guarantee is active, 0 otherwise. */
    static int QosFlag = 0;
    /** Outcome of the last run: 1 worked, 0 not tried, negative values give the reason it did not. */
    static int QosWorked = 0;
    private QosHelper() {
    }

    /** First QoS response: whether a guarantee applies and the data for the second request. */
    static final class QosRsp {
        int ensureFlag;
        int ensureAdj;
        String secondReqData = "";
    }

    /** Sends the first request; stores the response in sQosRsp1 and returns true on success. */
    static boolean req1() {
        sendMsg(-1, "req1 failed: no QoS server configured");
        QosWorked = -1;
        return false;
    }

    /** Sends the second request with sQosRsp1.secondReqData. */
    static void req2() {
        if (sQosRsp1 == null) {
            return;
        }
        sendMsg(0, "req2 secondReqData:" + sQosRsp1.secondReqData);
    }

    /** Asks for the guarantee on the targets; the guarantee is on only when a server granted it. */
    static void reqQos(List targets) {
        int count = targets == null ? 0 : targets.size();
        if (sQosRsp1 == null) {
            QosFlag = 0;
            QosWorked = -1;
            sendMsg(-1, "reqQos without first response, targets:" + count);
            return;
        }
        QosFlag = 0;
        QosWorked = -3;
        sendMsg(0, "reqQos not granted, targets:" + count);
    }

    /** Reports a step of the flow; code 0 is informational, negative codes are failures. */
    static void sendMsg(int code, String msg) {
        if (code < 0) {
            Log.w(TAG, code + " " + msg);
        } else {
            Log.i(TAG, code + " " + msg);
        }
    }
}
