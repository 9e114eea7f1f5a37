/*
 * Drives a recording session on top of the GVoice helper. startRecord checks the permission and a
 * 700 ms debounce; after that, the helper's callbacks move the session through start, mic ready
 * and finish. Between start and mic ready, a 5 s timeout cancels the recording. After mic ready, a
 * countdown reports progress every 500 ms and stops the recording when the limit runs out. All
 * timing runs through one main-looper Handler, and every finishing callback clears the timer,
 * pending timeouts and session fields before telling the listener. Stops by the user and by the
 * limit both go through stopRecordAndUpload, which cancels instead when the recording is too short
 * or the device is offline.
 */
package com.tencent.gamehelper.voice;

import android.Manifest;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gvoice.VoiceHelper;
import com.tencent.tlog.TLog;

import permissions.dispatcher.PermissionUtils;

/**
 * 基于GVoice录音的封装，增加录音最大时长限制、上传录音文件以及录音前检测麦克风状态的功能
 */
public class VoiceRecordManager implements VoiceHelper.RecordListener {

    /**
     * Passed to cancelRecordWithCode when a recording is discarded: too short, mic never ready, or
     * no network.
     */
    public static final int ERROR_RECORD_TOO_SHORT = 1;
    public static final int ERROR_MIC_TIMEOUT = 2;
    public static final int ERROR_NETWORK = 3;

    private final static String TAG = "VoiceRecordManager";
    /**
     * Upper bound for the countdown, and setMaxRecordTime clamps to it. Progress is reported
     * against the current limit, rounded up to whole seconds.
     */
    private final static int MAX_RECORD_MILLIS = 59500;
    private final static int MAX_RECORD_SECONDS = 60;
    /**
     * Delay between onRecordStart and the mic timeout message; the message is removed as soon as
     * the mic is ready or the session ends.
     */
    private final static int MIC_OPEN_WAIT_TIME = 5000;
    private final static int MSG_CHANGE_CAN_RECORD = 0x1;

    private static final int MSG_MIC_OVER_TIME = 0x2;
    private static final int MSG_VOICE_OVER_TIME = 0x3;

    /**
     * 最短时间距离，短于这个时间会取消当前录制并提示太短
     */
    private final static float MIN_RECORD_SECONDS = 2f;

    private final Context context;
    private final VoiceHelper gvoiceHelper;
    private RecordStateListener recordStateListener;

    private CountDownTimer countDownTimer;
    private int maxRecordTime;

    /**
     * Debounce flag: cleared by startRecord and set back by MSG_CHANGE_CAN_RECORD 700 ms later.
     */
    private boolean canRecord = true;
    private boolean isMicOpen = false;
    private boolean isRecording = false;
    /**
     * Wall-clock time of mic ready; 0 means unset, which makes onTick fall back to adding half a
     * second per tick.
     */
    private long recordStartTime = 0;
    /**
     * Seconds recorded since mic ready, refreshed only on timer ticks; stopRecordAndUpload
     * compares it with the 2 s minimum.
     */
    private float recordTime = 0f;

    /**
     * Bound to the main looper, so the debounce, the mic timeout and the auto-stop all run on the
     * main thread.
     */
    private final Handler stateHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                // 开始录音0.7s后才允许再次录音
                case MSG_CHANGE_CAN_RECORD:
                    canRecord = true;
                    break;
                case MSG_MIC_OVER_TIME:
                    TGTToast.showToast("麦克风检测超时");
                    // This only asks the helper to cancel; the session fields are cleared only
                    // once a finishing callback reaches handleRecordFinished.
                    gvoiceHelper.cancelRecordWithCode(ERROR_MIC_TIMEOUT);
                    break;
                case MSG_VOICE_OVER_TIME:
                    // Takes the same path as a user stop, so a limit reached with under 2 s
                    // recorded, or with no network, is cancelled rather than uploaded.
                    stopRecordAndUpload();
                    break;
                default:
                    break;
            }
        }
    };

    public VoiceRecordManager(Context context) {
        this.context = context;
        gvoiceHelper = VoiceHelper.getInstance();
        maxRecordTime = MAX_RECORD_MILLIS;
        countDownTimer = createTimer(maxRecordTime);
    }

    private CountDownTimer createTimer(final int millis) {
        // Ticks every 500 ms; the limit passed to the listener is the duration rounded up, e.g.
        // the default 59500 ms gives ceil(59.5) = 60.
        return new CountDownTimer(millis, 500) {
            @Override public void onFinish() {
                TLog.info(TAG, "录音计时结束，自动停止");
                stateHandler.sendEmptyMessage(MSG_VOICE_OVER_TIME);
            }

            @Override public void onTick(long millisUntilFinished) {
                if (recordStartTime > 0) {
                    long now = System.currentTimeMillis();
                    // Recomputing from the start time instead of summing ticks keeps the count
                    // right even when ticks arrive late; e.g. 12.3 s elapsed reports 12 seconds.
                    recordTime = (now - recordStartTime) / 1000f;
                } else {
                    recordTime += 0.5f;
                }
                int currentRecordSeconds = (int) Math.floor(recordTime);
                if (recordStateListener != null) {
                    recordStateListener.onRecordProgress(currentRecordSeconds,
                            (int) Math.ceil(millis / 1000f));
                }
            }
        };
    }

    private void handleRecordFinished() {
        // Runs for every finishing callback, so no stale countdown or timeout can fire into the
        // next session.
        countDownTimer.cancel();
        stateHandler.removeMessages(MSG_MIC_OVER_TIME);
        // MSG_CHANGE_CAN_RECORD is left queued so the debounce still ends.
        stateHandler.removeMessages(MSG_VOICE_OVER_TIME);
        reset();
        EventCenter.getInstance().postEvent(EventId.ON_VOICE_RECORD_STOP, new Object());
    }

    private void reset() {
        isRecording = false;
        isMicOpen = false;
        recordTime = 0f;
        recordStartTime = 0;
    }

    public void cancelRecord() {
        // Ignored until onRecordStart has set isRecording; session state is cleared later by the
        // finishing callback, not here.
        if (!isRecording) {
            return;
        }
        TLog.info(TAG, "取消录音");
        gvoiceHelper.cancelRecord();
    }

    public boolean isRecording() {
        return isRecording;
    }

    @Override public void onRecordCancel(int reason) {
        handleRecordFinished();
        if (recordStateListener != null) {
            recordStateListener.onRecordCancel(reason);
        }
    }

    @Override public void onRecordError(int errorCode, String errorMsg) {
        handleRecordFinished();
        if (recordStateListener != null) {
            recordStateListener.onRecordError(errorCode, errorMsg);
        }
    }

    @Override public void onRecordMicReady() {
        // Removed first, so the timeout cannot fire even when this callback is ignored below.
        stateHandler.removeMessages(MSG_MIC_OVER_TIME);
        // Accepts mic ready only once per session and only after onRecordStart, so duplicates do
        // not restart the countdown.
        if (isRecording && !isMicOpen) {
            isMicOpen = true;
            // Set before the timer starts, so the first tick already measures from mic ready.
            recordStartTime = System.currentTimeMillis();
            countDownTimer.start();
            if (recordStateListener != null) {
                recordStateListener.onRecordMicReady();
            }
        }
    }

    @Override public void onRecordStart() {
        TLog.info(TAG, "录音开始");
        isRecording = true;
        isMicOpen = false;
        recordTime = 0f;
        recordStartTime = 0;
        // 注意：麦克风开放超时时间
        stateHandler.sendEmptyMessageDelayed(MSG_MIC_OVER_TIME, MIC_OPEN_WAIT_TIME);
        if (recordStateListener != null) {
            recordStateListener.onRecordStart();
        }
        EventCenter.getInstance().postEvent(EventId.ON_VOICE_RECORD_START, new Object());
    }

    @Override public void onRecordStop(float duration) {
        handleRecordFinished();
        if (recordStateListener != null) {
            recordStateListener.onRecordStop(duration);
        }
    }

    /**
     * Does not touch session state; the result is only forwarded.
     */
    @Override public void onRecordUpload(boolean success, float duration, String localUrl,
            String remoteUrl) {
        if (recordStateListener != null) {
            recordStateListener.onRecordUpload(success, duration, localUrl, remoteUrl);
        }
    }

    /**
     * 取消录音，清除handler所有消息以及回调
     */
    public void release() {
        // The cancel is requested first; removeCallbacksAndMessages(null) then drops the timeouts
        // and the debounce message, and clearing the listener stops later helper callbacks from
        // being forwarded.
        if (isRecording) {
            cancelRecord();
        }
        stateHandler.removeCallbacksAndMessages(null);
        countDownTimer.cancel();
        recordStateListener = null;
    }

    /**
     * 设置最大录音时长
     *
     * @param maxRecordTime 最大录音时长（毫秒）
     */
    public void setMaxRecordTime(int maxRecordTime) {
        // Only the upper bound is enforced; shorter values are used as given.
        if (maxRecordTime > MAX_RECORD_MILLIS) {
            maxRecordTime = MAX_RECORD_MILLIS;
        }
        this.maxRecordTime = maxRecordTime;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // CountDownTimer fixes its duration when built, so a new timer is made. If this is called
        // mid-recording, the old countdown is cancelled and the new one does not start until the
        // next mic ready.
        countDownTimer = createTimer(maxRecordTime);
    }

    public void setRecordStateListener(RecordStateListener recordStateListener) {
        this.recordStateListener = recordStateListener;
    }

    /**
     * 开始录音
     */
    public boolean startRecord() {
        // Without the permission, the caller is told through onPermissionRequired and nothing else
        // happens, so the debounce is not consumed.
        if (!PermissionUtils.hasSelfPermissions(context, Manifest.permission.RECORD_AUDIO)) {
            TLog.debug(TAG, "no record audio permission");
            if (recordStateListener != null) {
                recordStateListener.onPermissionRequired();
            }
            return false;
        }

        // 防止频繁录音
        if (!canRecord) {
            TLog.debug(TAG, "canRecord false");
            return false;
        }
        // The debounce is consumed before the helper call, so even a failed start blocks another
        // attempt for 700 ms.
        canRecord = false;
        stateHandler.sendEmptyMessageDelayed(MSG_CHANGE_CAN_RECORD, 700);

        // A true result only means the helper accepted the request; isRecording becomes true
        // later, in onRecordStart.
        if (!gvoiceHelper.startRecord(this)) {
            TLog.error(TAG, "GVoice startRecord 失败");
            return false;
        }
        return true;
    }

    /**
     * 停止录音并上传
     */
    public void stopRecordAndUpload() {
        if (!isRecording) return;
        // recordTime stays 0 until the first tick after mic ready, so stopping during the mic
        // check always counts as too short; e.g. a stop 1.5 s after mic ready is cancelled with
        // ERROR_RECORD_TOO_SHORT.
        if (recordTime < MIN_RECORD_SECONDS) {
            TGTToast.showToast("录音时间太短");
            gvoiceHelper.cancelRecordWithCode(ERROR_RECORD_TOO_SHORT);
            return;
        }
        if (!NetTools.getInstance().isConnected()) {
            TGTToast.showToast("网络异常，请检查后重试");
            gvoiceHelper.cancelRecordWithCode(ERROR_NETWORK);
            return;
        }
        // Only when both checks pass does the helper get a real stop.
        gvoiceHelper.stopRecord();
    }
}
