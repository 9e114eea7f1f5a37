/*
 * Keeps a server-clock estimate fed by cmd 6 pushes once init has registered this instance. Each
 * accepted push stores the server time minus elapsedRealtime, and getCurrentTime adds that offset
 * back to elapsedRealtime. Until the first push arrives, getCurrentTime uses the device wall
 * clock.
 */
package com.tencent.connect;

import android.os.SystemClock;

import com.tencent.pgconnect.log.PGLog;

import org.json.JSONObject;

public class PGTimeUtil implements PGLongConnectionHelper.PGAccessInterface {

    private static PGTimeUtil instance;
    private final String TAG = "PGTimeUtil";
    private long mTimeDifference;
    private long mMinResponseTime;
    private boolean mIsServerTime = false;

    public static PGTimeUtil getInstance() {
        if (instance == null) {
            synchronized (PGTimeUtil.class) {
                if (instance == null) {
                    instance = new PGTimeUtil();
                }
            }
        }

        return instance;
    }

    public long getCurrentTime() {
        if (!mIsServerTime) {
            return System.currentTimeMillis();
        }

        // Example: a timestamp of 1000 s read when elapsedRealtime is 400000 ms gives an offset of
        // 600000, so at elapsedRealtime 410000 this returns 1010000.
        return (SystemClock.elapsedRealtime() + mTimeDifference);
    }

    // 6: 服务器时间推送
    public void init() {
        PGLongConnectionHelper.getInstance().registerPGAccessListener(6, this);
    }

    @Override
    public void onReceivePGAccessMessage(int cmd, int identifier, byte[] data) {
        if (cmd != 6) {
            return;
        }

        if (data == null) {
            return;
        }

        try {
            JSONObject recvMsg = new JSONObject(new String(data));
            long timestamp = recvMsg.optLong("timestamp");
            int sendTime = recvMsg.optInt("sendTime");
            // A push is accepted when no sendTime is stored yet or its sendTime is not larger than
            // the stored one. A stored 0 counts as none, so after a push with sendTime 0, every
            // later push is accepted.
            if (mMinResponseTime == 0 || sendTime <= mMinResponseTime) {
                long currentTime = timestamp * 1000;
                mTimeDifference = currentTime - SystemClock.elapsedRealtime();
                mMinResponseTime = sendTime;
                mIsServerTime = true;
                PGLog.info(TAG, "update serverTime, serverTime = " + currentTime
                        + "; time difference = " + mTimeDifference
                        + "; min response time = " + mMinResponseTime + " current local time = " + System.currentTimeMillis());
            }
        } catch (Exception e) {
            PGLog.error(TAG, "calculateTime exception : " + e.getMessage());
        }
    }
}
