/*
 * Wraps a TXUGCRecord instance for camera preview, video recording and snapshots, and forwards its
 * record callbacks to an OnVideoRecordListener. The class keeps its own record state in
 * mCurrentState, which decides what startRecord, pauseRecord and stopRecord actually send to the
 * SDK. initSDK must run first; until then every SDK call is skipped by the null checks. Audio
 * focus is requested when recording starts and abandoned on pause, stop and release, and losing
 * focus stops the recording. releaseRecord drops the SDK instance, so initSDK must be called again
 * before reuse.
 */
package com.tencent.gamehelper.ui.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tlog.b;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

public class VideoRecorder implements TXRecordCommon.ITXVideoRecordListener {
    private static final String TAG = "VideoRecorder";
    /**
     * These states are plain static ints compared by value; the class sets STATE_RESUME only
     * inside resumeRecord.
     */
    public static int STATE_START = 1;      // 开始录制
    public static int STATE_STOP = 2;       // 停止录制
    public static int STATE_RESUME = 3;     // 恢复录制
    public static int STATE_PAUSE = 4;      // 暂停录制

    private int mCurrentState = STATE_STOP; // 当前录制状态
    private OnVideoRecordListener mOnVideoRecordListener;
    private TXUGCRecord mTXRecord;
    private AudioManager mAudioManager;

    private boolean mFront = false; // 是否是前置摄像头
    private int mMaxSeconds; // 视频录制的最大时长，单位：秒
    private int mMinSeconds; // 视频录制的最小时长，单位：秒
    /**
     * This flag guards startCameraPreview against starting twice; pause, stop and release clear
     * it.
     */
    private boolean mPreviewFlag; // 是否已开启录制预览

    // 失去音频焦点时停止录制
    private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only full or transient loss stops recording; a transient loss that allows ducking is
            // ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                stopRecord();
            }
        }
    };

    private void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
        }
    }

    private void requestAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(mOnAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * 初始化SDK实例
     *
     * @param context 上下文
     */
    public void initSDK(Context context) {
        if (mTXRecord == null) {
            // The instance is created and configured only once; later calls just reset the state
            // and refresh the audio manager.
            mTXRecord = TXUGCRecord.getInstance(context.getApplicationContext());
            mTXRecord.setVideoRenderMode(0);
            mTXRecord.setVideoRecordListener(this);
        }

        mCurrentState = STATE_STOP;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult txRecordResult) {
        b.a(TAG, "onRecordComplete txRecordResult:" + txRecordResult.descMsg + " code = " + txRecordResult.retCode);
        // The state is set to STOP before pauseRecord runs, so that call skips the SDK pause and
        // only clears the preview flag and gives up audio focus.
        mCurrentState = STATE_STOP;
        pauseRecord();

        if (mOnVideoRecordListener != null) {
            mOnVideoRecordListener.onRecordComplete(txRecordResult);
        }
    }

    @Override
    public void onRecordEvent(int event, Bundle param) {
        b.a(TAG, "onRecordEvent event:" + event);
        if (mOnVideoRecordListener != null) {
            mOnVideoRecordListener.onRecordEvent(event);
        }
    }

    @Override
    public void onRecordProgress(long progress) {
        if (mOnVideoRecordListener != null) {
            mOnVideoRecordListener.onRecordProgress(progress);
        }
    }

    /**
     * 暂停录制
     */
    public void pauseRecord() {
        b.a(TAG, "pauseRecord");

        // Pausing from STOP or PAUSE leaves the state unchanged, but the preview flag and audio
        // focus are still released below.
        if (mCurrentState == STATE_START || mCurrentState == STATE_RESUME) {
            if (mTXRecord != null) {
                mTXRecord.pauseRecord();
            }
            mCurrentState = STATE_PAUSE;
        }

        mPreviewFlag = false;
        abandonAudioFocus();
    }

    /**
     * 释放录制
     */
    public void releaseRecord() {
        b.a(TAG, "releaseRecord");
        abandonAudioFocus();

        if (mTXRecord != null) {
            mTXRecord.stopBGM();
            mTXRecord.stopCameraPreview();
            mTXRecord.setVideoRecordListener(null);
            // Recorded parts are deleted before release, so anything not already delivered through
            // onRecordComplete is discarded.
            mTXRecord.getPartsManager().deleteAllParts(); // 删除所有的视频片段
            mTXRecord.release();
            mTXRecord = null;
            mPreviewFlag = false;
        }
    }

    /**
     * 恢复录制
     */
    public void resumeRecord() {
        b.a(TAG, "resumeRecord");

        if (mTXRecord != null) {
            mTXRecord.resumeRecord();
        }
        // startRecord immediately overwrites this with STATE_START when it calls resumeRecord.
        mCurrentState = STATE_RESUME;
    }

    /**
     * 设置视频录制最大最小时长
     *
     * @param minSecond 视频录制的最小时长，单位：秒
     * @param maxSecond 视频录制的最大时长，单位：秒
     */
    public void setDurationRange(int minSecond, int maxSecond) {
        mMinSeconds = minSecond;
        mMaxSeconds = maxSecond;
    }

    /**
     * 设置录制回调
     *
     * @param onVideoRecordListener 监听器
     */
    public void setVideoRecordListener(OnVideoRecordListener onVideoRecordListener) {
        this.mOnVideoRecordListener = onVideoRecordListener;
    }

    /**
     * 开启录制预览
     *
     * @param video 预览视图
     */
    public void startCameraPreview(TXCloudVideoView video) {
        if (mPreviewFlag) {
            return;
        }
        // The flag is set even without an SDK instance, so a later call does nothing until
        // stopCameraPreview or pauseRecord clears it.
        mPreviewFlag = true;

        TXRecordCommon.TXUGCSimpleConfig params = new TXRecordCommon.TXUGCSimpleConfig();
        params.videoQuality = 2; // 视频质量
        params.isFront = mFront;    // 是否是前置摄像头
        // Seconds are converted to milliseconds, so setDurationRange(3, 15) gives 3000 and 15000.
        params.minDuration = mMinSeconds * 1000; // 视频最小时长
        params.maxDuration = mMaxSeconds * 1000; // 视频最大时长

        if (mTXRecord != null) {
            mTXRecord.startCameraSimplePreview(params, video);
        }
    }

    /**
     * 开始录制
     * 如果处于暂停状态，则恢复录制。
     */
    public boolean startRecord() {
        b.a(TAG, "startRecord mCurrentState" + mCurrentState);

        if (mCurrentState == STATE_STOP) {
            // retCode stays −1 when no SDK instance exists, so the toast below also reports
            // failure in that case.
            int retCode = -1;
            if (mTXRecord != null) {
                // Parts from an earlier take are cleared, so each fresh start records a new clip.
                mTXRecord.getPartsManager().deleteAllParts();
                retCode = mTXRecord.startRecord(); //开始录制
            }

            b.a(TAG, "startRecord retCode:" + retCode);
            if (retCode != 0) {
                TGTToast.showToast("录制失败，错误码：" + retCode);
                return false;
            }
        } else if (mCurrentState == STATE_PAUSE) {
            // From PAUSE the clip is resumed instead of restarted. From START or RESUME neither
            // branch runs, and only the state and audio focus are refreshed.
            resumeRecord();
        }

        mCurrentState = STATE_START;
        requestAudioFocus();
        return true;
    }

    /**
     * 停止录制预览
     */
    public void stopCameraPreview() {
        if (mTXRecord != null) {
            mTXRecord.stopCameraPreview();
        }
        mPreviewFlag = false;
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        b.a(TAG, "stopRecord");

        // Stopping from STOP is a no-op, which also keeps audio-focus loss from stopping twice.
        if (mCurrentState == STATE_STOP) {
            return;
        }

        if (mTXRecord != null) {
            mTXRecord.stopBGM();
            mTXRecord.stopRecord();
        }

        abandonAudioFocus();
        mCurrentState = STATE_STOP;
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // mFront is toggled even without an SDK instance, so the next startCameraPreview uses the
        // new side.
        mFront = !mFront;
        if (mTXRecord != null) {
            mTXRecord.switchCamera(mFront);
        }
    }

    /**
     * 拍照
     *
     * @param listener 拍照监听器
     */
    public void takePhoto(final OnSnapListener listener) {
        // Without an SDK instance the listener is never called. Otherwise the bitmap is delivered
        // on the UI thread through MainLooper.
        if (mTXRecord != null) {
            // 获取当前的帧画面
            mTXRecord.snapshot(bitmap -> MainLooper.runOnUiThread(() -> {
                if (listener != null) {
                    listener.onSnap(bitmap);
                }
            }));
        }
    }

    public interface OnVideoRecordListener {
        void onRecordProgress(long progress);               // 录制进度

        void onRecordEvent(int event);                      // 录制事件

        void onRecordComplete(TXRecordCommon.TXRecordResult txRecordResult);             // 录制完成
    }

    public interface OnSnapListener {
        void onSnap(Bitmap bitmap);                         // 拍照回调
    }
}
