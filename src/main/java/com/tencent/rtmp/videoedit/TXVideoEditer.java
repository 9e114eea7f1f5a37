/*
 * Wraps one composer object (mMediaComposer) for video preview and video generation, passing the
 * caller's settings and start and stop requests on to it. The editor implements b_2.a_2 and
 * registers itself with the composer in generateVideo, so generation progress and results come
 * back through onProgress and onComplete. Those callbacks are posted to a main-looper Handler
 * before they reach the weakly held generate listener. Two volatile flags record whether a preview
 * or a generation is running. Starting either one while it is already running first stops or
 * cancels the current run.
 */
package com.tencent.rtmp.videoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.data_report.TXDRApi;
import com.tencent.liteav.data_report.TXDRDef;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 视频编辑类，用该类实现视频的编辑等功能。
 */
public class TXVideoEditer implements b_2.a_2 {

    private static final String TAG = TXVideoEditer.class.getSimpleName();
    private b_2 mMediaComposer;
    private Context mContext;
    /**
     * Held through a WeakReference, so the editor does not by itself keep the listener reachable.
     * Once the listener is collected, get() returns null and onProgress and onComplete drop their
     * events.
     */
    WeakReference<TXVideoGenerateListener> mVideoGenerateListener;
    WeakReference<TXVideoPreviewListener> mTXVideoPreviewListener;
    /**
     * Bound to the main looper in the constructor. Callbacks are posted here, and cancel clears
     * any posts that are still pending.
     */
    Handler mHandler;
    /**
     * Both flags are volatile, so a write on one thread is visible to the callback path that reads
     * them on another thread.
     */
    volatile boolean mIsGenerationStart;
    volatile boolean mIsPreviewStart;
    private TXVideoInfoReader mVideoInfoReader;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public TXVideoEditer(Context context) {
        mContext = context;
        mMediaComposer = new b_2(context);
        // This is the shared singleton reader, and setVideoPath asks it for existing info first.
        mVideoInfoReader = TXVideoInfoReader.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 播放状态回调接口
     *
     * @param listener 回调接口
     */
    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        // Each call replaces the previously held listener reference.
        mTXVideoPreviewListener = new WeakReference<>(listener);
        mMediaComposer.a(new m(this));
    }

    /**
     * 初始化编辑参数
     *
     * @param param 预览参数
     */
    public void initWithPreview(final TXVideoEditConstants.TXPreviewParam param) {
        mMediaComposer.a(param);

        // 上报DAU统计，附带SDK版本号
        int[] arrApiVer = TXRtmpApi.getSDKVersion();
        String v = "";
        if (arrApiVer != null && arrApiVer.length >= 4) {
            v = String.format("%d.%d.%d.%d", arrApiVer[0], arrApiVer[1], arrApiVer[2], arrApiVer[3]);
        }
        TXDRApi.txReportDAU(mContext, TXDRDef.DR_DAU_EVENT_ID_UGC_CUT, 0, "", TXDRDef.DR_SDK_ID_RTMPSDK, v);
    }

    /**
     * 开始播放
     *
     * @param startTime 播放开始时间
     * @param endTime   播放结束时间
     */
    public void startPlayFromTime(int startTime, int endTime) {
        // Restarting stops the current preview first, so the flag describes a single preview at a
        // time.
        if (mIsPreviewStart) {
            stopPlay();
        }
        // The flag is set before the composer calls, so pause, resume and stop act on this run.
        mIsPreviewStart = true;
        TXLog.d("state", "startPlayFromTime");
        mMediaComposer.b(0);
        mMediaComposer.d();
        mMediaComposer.a(startTime, endTime);
    }

    /**
     * 设置播放起止时间
     *
     * @param cutFromTime 起始时间
     * @param cutEndTime  结束时间
     */
    public void setCutFromTime(int cutFromTime, int cutEndTime) {
        mMediaComposer.a(cutFromTime, cutEndTime);
        // The length is derived as end minus start. For example, 2000 and 5000 give 3000. A
        // reversed range gives a negative value, which is passed on unchanged.
        int du = cutEndTime - cutFromTime;
        mMediaComposer.a((long) du);
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        // Pausing and resuming do nothing unless a preview has been started and not yet stopped.
        if (mIsPreviewStart) {
            mMediaComposer.h();
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlay() {
        if (mIsPreviewStart) {
            mMediaComposer.i();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (mIsPreviewStart) {
            TXLog.d("state", "TXVideoEditer stopPlay");
            mMediaComposer.g();
            mIsPreviewStart = false;
        }
    }

    /**
     * 设置待编辑的视频
     *
     * @param videoPath 视频路径
     */
    public void setVideoPath(String videoPath) {
        try {
            // The reader's existing info is used first. The file itself is read only when no info
            // exists.
            TXVideoEditConstants.TXVideoInfo videoInfo = mVideoInfoReader.getExistVideoInfo();
            if (videoInfo == null){
                TXLog.d("start", "videoInfo isnull");
                videoInfo = mVideoInfoReader.getVideoFileInfo(videoPath);
            }
            // If neither source gives info, the path is not passed on and the composer's state is
            // left unchanged.
            if (videoInfo == null) {
                return;
            }
            mMediaComposer.a(0, (int) videoInfo.duration);
            mMediaComposer.a(videoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置视频生成的回调
     *
     * @param listener 生成回调接口
     */
    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        mVideoGenerateListener = new WeakReference<>(listener);
    }

    /**
     * 生成视频
     *
     * @param frameRate 视频生成参数
     * @param videoPath 视频生成路径
     */
    public void generateVideo(int frameRate, String videoPath) {

        // A running generation is cancelled before the new one starts.
        if (mIsGenerationStart) {
            cancel();
        }
        mIsGenerationStart = true;
        TXLog.d(TAG, "================generateVideo========================" + videoPath);

        mMediaComposer.b(2);
        mMediaComposer.c(videoPath);
        mMediaComposer.a(true);
        mMediaComposer.a(frameRate);
        // Registers this editor as the receiver, which routes callbacks into onProgress and
        // onComplete.
        mMediaComposer.a(this);
        mMediaComposer.f();
    }

    /**
     * 取消视频生成
     */
    public void cancel() {
        if (mIsGenerationStart) {
            TXLog.d("tmx", "TXVideoEditer cancel");

            if (mMediaComposer != null) {
                mMediaComposer.g();
            }

            if (mHandler != null) {
                // Passing null removes every pending post on the handler. Queued progress or
                // completion events from the cancelled run therefore never reach the listener.
                mHandler.removeCallbacksAndMessages(null);
            }
            // Once the flag is cleared, later callbacks from the composer fail the flag check and
            // are ignored.
            mIsGenerationStart = false;
        }
    }

    /**
     * 设置滤镜效果的图片
     *
     * @param filter 待设置的滤镜效果的图片
     */
    public void setFilter(Bitmap filter) {
        mMediaComposer.a(filter);
    }

    /**
     * 设置水印
     *
     * @param watermark 待设置的水印
     * @param position  水印的位置
     */
    public void setWaterMark(Bitmap watermark, TXVideoEditConstants.TXRect position) {
        mMediaComposer.a(watermark, position);
    }

    @Override
    public void onProgress(final float i) {

        // Progress is forwarded only while a live listener exists and a generation is marked as
        // running.
        if (mVideoGenerateListener != null && mVideoGenerateListener.get() != null) {
            if (mIsGenerationStart) {
                mHandler.post(new p(this, i));
            }
        }
    }

    @Override
    public void onComplete(int retCode, final String descMsg) {
        if (mVideoGenerateListener != null && mVideoGenerateListener.get() != null) {
            if (mIsGenerationStart) {
                int r;
                // A retCode of 0 maps to OK, and any other value, such as -1, maps to FAILED.
                // descMsg is copied into the result as it is.
                if (retCode == 0) {
                    r = TXVideoEditConstants.GENERATE_RESULT_OK;
                } else {
                    r = TXVideoEditConstants.GENERATE_RESULT_FAILED;
                }
                final TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                result.retCode = r;
                result.descMsg = descMsg;
                // The flag is not cleared on completion, so mIsGenerationStart stays true until
                // cancel is called or the next generateVideo starts.
                mHandler.post(new q(this, result));
            }
        }

    }

    /**
     * 视频生成接口
     */
    public interface TXVideoGenerateListener {
        /**
         * 主线程回调，报告视频生成的进度。
         *
         * @param progress 生成进度
         */
        void onGenerateProgress(final float progress);

        /**
         * 主线程回调，视频生成完成；retCode表示成功或失败，descMsg为描述信息。
         */
        void onGenerateComplete(final TXVideoEditConstants.TXGenerateResult result);
    }

    /**
     * 视频预览回调接口
     */
    public interface TXVideoPreviewListener {
        /**
         * 视频预览的进度。
         *
         * @param i 预览进度
         */
        void onPreviewProgress(int i);

        /**
         * 视频预览结束。
         */
        void onPreviewFinished();
    }
}
