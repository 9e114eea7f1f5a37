/*
 * Turns press-and-hold on an image button into a voice recording. A press checks the team state,
 * the label switch and the audio permission, opens a status dialog and waits up to 5 seconds for
 * the voice listener to report microphone input before it starts a countdown. Handler messages
 * carry each step from touch and listener callbacks onto the handler. A CountDownTimer built from
 * maxRecordTime drives the dialog's progress and level, and sends the recording itself when it
 * runs out. Release sends or cancels the recording depending on elapsed ticks, network type and
 * whether the finger slid out to the cancel state.
 */
package com.tencent.g4p.chat.record;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;

import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.voice.VoiceRecordDialog;
import com.tencent.gvoice.GvoiceHelper;
import com.tencent.tlog.TLog;

public class ChatRecordImageView extends AppCompatImageButton {

    private RecordCallback audioFinishListener;
    private GvoiceHelper.ResultCallback uploadVoiceHandler;
    /**
     * 1 shows the normal state, 2 the recording state and 3 the cancel hint; only setRecordState
     * changes it.
     */
    private int recordState = 1;
    private boolean pressed = false;
    /**
     * Seconds counted by the timer's ticks in 0.5 steps; release treats values below 1 as too
     * short.
     */
    private float elapsedTime = 0;
    /**
     * Set when the countdown or the microphone timeout has already ended the recording, so a later
     * move does not switch back to the recording state.
     */
    private boolean recordFinished = false;
    /**
     * Countdown length in milliseconds; the timer copies it when built, so setMaxRecordTime
     * rebuilds the timer as well.
     */
    private int maxRecordTime = 20000;
    /**
     * Cleared on each accepted press and restored 700 ms later by message 2.
     */
    private boolean canRecord = true;
    private Float recordSeconds = 0f;

    /**
     * Runs the recording steps posted by onTouchEvent, the timer and the voice listener; each what
     * code selects one step below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    //长按说话
                    if (statusView != null)
                        statusView.showCheckingMicState();
                    pressed = true;
                    break;

                case 2:
                    //允许再次录音
                    setCanRecord(true);
                    break;

                case 4:
                    //倒计时结束，停止录音并上传
                    recordFinished = true;
                    if (statusView != null)
                        statusView.dismissDialog();
                    // Keeps the length returned by sendRecord for getRecordSeconds.
                    recordSeconds = recorder.sendRecord(null, uploadVoiceHandler);
                    if (audioFinishListener != null)
                        audioFinishListener.onFinished();
                    resetRecordState();
                    break;

                case 5:
                    //开始计时
                    if (pressed) {
                        if (statusView != null)
                            statusView.setMicState(true);
                        countDownTimer.start();
                    }
                    break;

                case 6:
                    //麦克风检测超时，取消录音
                    recordFinished = true;
                    if (statusView != null)
                        statusView.dismissDialog();
                    recorder.cancelRecord();
                    // Clearing the listener keeps a late microphone detection from posting message
                    // 5 after the cancel.
                    GvoiceHelper.getInstance().setVoiceDetectListener(null);
                    if (audioFinishListener != null)
                        audioFinishListener.onFinished();
                    resetRecordState();
                    TGTToast.showToast("麦克风检测超时");
                    break;
            }
        }
    };

    private VoiceRecordDialog statusView = new VoiceRecordDialog(getContext());
    private AudioRecordManager recorder = AudioRecordManager.getInstance();
    /**
     * Built with the initial 20000 ms because maxRecordTime is declared and initialised before
     * this field.
     */
    private CountDownTimer countDownTimer = createCountDownTimer(maxRecordTime);
    /**
     * True only for a press that passed the canRecord gate; a release without it discards the
     * recording.
     */
    private boolean recordStarted;

    public ChatRecordImageView(Context context) {
        this(context, null);
    }

    public ChatRecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface RecordCallback {
        void onNormal();

        void onRecord();

        void onFinished();

        void onPermissionRequest();
    }

    /**
     * Notifies the callback and updates the dialog only when the state actually changes, so
     * repeated MOVE events for the same state do nothing.
     */
    private void setRecordState(int newRecordState) {
        if (recordState != newRecordState) {
            recordState = newRecordState;
            switch (recordState) {
                case 1:
                    if (audioFinishListener != null)
                        audioFinishListener.onNormal();
                    break;
                case 2:
                    if (audioFinishListener != null)
                        audioFinishListener.onRecord();
                    if (pressed)
                        statusView.showRecordState();
                    break;
                case 3:
                    if (statusView != null)
                        statusView.showCancelState();
                    break;
            }
        }
    }

    /**
     * Ticks every 500 ms, showing whole seconds left (19500 ms left shows 19) and a level that
     * cycles as elapsedTime goes 0, 0.5, 1, 1.5, 2, 2.5 giving 1, 2, 3, 4, 5, 1.
     */
    private CountDownTimer createCountDownTimer(int time) {
        return new CountDownTimer(time, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                statusView.updateProgress((long) Math.floor(millisUntilFinished / 1000));
                statusView.updateVoiceLevel((int) (1 + (elapsedTime * 2) % 5));
                elapsedTime += 0.5;
            }

            @Override
            public void onFinish() {
                TLog.log("ChatRecordButton", "onFinish");
                // Posts message 4, whose case dismisses the dialog, sends the recording and resets
                // the state.
                handler.sendEmptyMessage(4);
            }
        };
    }

    /**
     * Returns all per-press flags to idle and reports onNormal through setRecordState(1) if the
     * state was not already 1; it does not stop the timer or recorder, so callers do that
     * themselves.
     */
    private void resetRecordState() {
        pressed = false;
        setRecordState(1);
        recordStarted = false;
        elapsedTime = 0;
        recordFinished = false;
    }

    /**
     * The touch must stay within the view's width, but may go 300 px above or below it; with
     * height 100, y = -250 is still inside and y = -301 is out.
     */
    private boolean isOutOfBounds(int x, int y) {
        return x < 0 || x > getWidth() || y < -300 || y > getHeight() + 300;
    }

    public Float getRecordSeconds() {
        return recordSeconds;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                TLog.debug("ChatRecordButton", "ACTION_DOWN");
                // Each refusal below shows a toast or asks for permission and then breaks to
                // return true, consuming the gesture without recording.
                if (GangUpManager.getInstance().isInTeam()) {
                    TGTToast.showToast("已在开黑房间内，无法发送语音消息");
                    break;
                }

                if (!GangUpManager.getInstance().isLabelSwitchOn()) {
                    TGTToast.showToast("功能无法正常使用");
                    break;
                }

                if (audioFinishListener != null && !permissions.dispatcher.PermissionUtils.hasSelfPermissions(getContext(), "android.permission.RECORD_AUDIO")) {
                    audioFinishListener.onPermissionRequest();
                    break;
                }

                pressed = true;
                if (recordState == 2 && recordFinished) {
                    return super.onTouchEvent(event);
                }
                // A press within 700 ms of the previous accepted press skips this block and leaves
                // recordStarted false, so its release discards whatever was recorded.
                if (isCanRecord()) {
                    setCanRecord(false);
                    recordStarted = true;
                    handler.sendEmptyMessageDelayed(2, 700);
                }
                if (!GvoiceHelper.getInstance().isInitialized())
                    recorder.initEngine(MainApplication.gCurrentActivity);
                if (!recorder.canStartRecord()) {
                    //开启录音失败，恢复默认状态
                    resetRecordState();
                    return true;
                }
                handler.sendEmptyMessage(1);
                setRecordState(2);
                // Message 6 abandons the attempt if no microphone input arrives within 5 seconds;
                // the listener below removes it once input is detected.
                handler.sendEmptyMessageDelayed(6, 5 * 1000);
                GvoiceHelper.getInstance().setVoiceDetectListener(() -> {
                    handler.removeMessages(6);
                    handler.sendEmptyMessage(5);// 检测到麦克风声音后开始计时
                });

                break;
            // ACTION_UP has no break and falls through, so release and cancel share the finishing
            // steps below.
            case MotionEvent.ACTION_UP:
                TLog.debug("ChatRecordButton", "ACTION_UP");
            case MotionEvent.ACTION_CANCEL:
                TLog.debug("ChatRecordButton", "ACTION_CANCEL");
                if (statusView != null)
                    statusView.dismissDialog();
                // Drops pending dialog-open and timeout messages so neither fires after the finger
                // is up.
                handler.removeMessages(1);
                handler.removeMessages(6);
                GvoiceHelper.getInstance().setVoiceDetectListener(null);
                if (!recordStarted) {
                    resetRecordState();
                    recorder.cancelRecord();
                    countDownTimer.cancel();
                    return super.onTouchEvent(event);
                }
                // Fewer than two timer ticks counts as too short. This includes a release before
                // the microphone was detected, when the countdown never started.
                if (!pressed || elapsedTime < 1) {
                    Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    recorder.cancelRecord();
                    countDownTimer.cancel();
                    resetRecordState();
                    break;
                }

                // When getCurrentNetWorkType returns 0, the recording is discarded with a network
                // error toast instead of being sent.
                if (NetTools.getInstance().getCurrentNetWorkType() == 0) {
                    TGTToast.showToast(getContext(), "网络异常，请检查后重试", Toast.LENGTH_SHORT);
                    recorder.cancelRecord();
                    countDownTimer.cancel();
                } else if (recordState == 2) {
                    if (audioFinishListener != null)
                        audioFinishListener.onFinished();
                    // If the countdown already sent the recording, only the listener is told.
                    if (recordFinished)
                        return super.onTouchEvent(event);
                    countDownTimer.cancel();
                    recordSeconds = recorder.sendRecord(null, uploadVoiceHandler);
                } else if (recordState == 3) {
                    //取消
                    recorder.cancelRecord();
                    countDownTimer.cancel();
                }
                resetRecordState();
                break;
            case MotionEvent.ACTION_MOVE:
                TLog.debug("ChatRecordButton", "ACTION_MOVE");
                // Sliding outside the bounds shows the cancel hint, and sliding back restores
                // recording unless it already finished; release then sends or cancels according to
                // this state.
                if (pressed) {
                    if (isOutOfBounds(x, y)) {
                        setRecordState(3);
                    } else if (!recordFinished) {
                        setRecordState(2);
                    }
                }
                break;
        }
        return true;
    }

    public boolean isCanRecord() {
        return canRecord;
    }

    public void setAudioFinishRecorderListener(RecordCallback audioFinishListener) {
        this.audioFinishListener = audioFinishListener;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        // Caps the length, e.g. 70000 becomes 59500, then replaces the timer because an existing
        // CountDownTimer keeps the length it was created with.
        if (maxRecordTime > 59500) {
            maxRecordTime = 59500;
        }
        this.maxRecordTime = maxRecordTime;
        countDownTimer = createCountDownTimer(maxRecordTime);
    }

    public void setUploadVoiceHandler(GvoiceHelper.ResultCallback uploadVoiceHandler) {
        this.uploadVoiceHandler = uploadVoiceHandler;
    }
}
