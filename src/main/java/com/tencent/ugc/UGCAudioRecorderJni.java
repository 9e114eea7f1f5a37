/*
 * Connects an audio recording API to a native recorder. The constructor sets up the application
 * context and library initialization, then creates a native object that holds a reference to this
 * instance; its handle goes with every later native call. Results arrive through onRecordComplete
 * and onRecordProgress. These callbacks read the listener under the instance lock, which
 * startRecord, stopRecord and setAudioRecordListener also hold. Finalization stops recording,
 * destroys the native object and undoes the initialization.
 */
package com.tencent.ugc;

import android.content.Context;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.annotations.JNINamespace;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.util.SoLoader;

@JNINamespace("liteav::ugc")
public class UGCAudioRecorderJni extends TXUGCAudioRecorder {
    private static final String TAG = "UGCRecorderJni";
    /**
     * Handle from nativeCreate, passed to each native call and released only in finalize.
     */
    private final long                   mNativeUGCRecorderJni;
    private ITXAudioRecorderListener     mAudioRecordListener;

    static {
        // Loads the native libraries when the class is first used, so the native methods below can
        // be bound.
        SoLoader.loadAllLibraries();
    }

    protected UGCAudioRecorderJni(Context context) {
        ContextUtils.initApplicationContext(context.getApplicationContext());
        ContextUtils.setDataDirectorySuffix("liteav");
        UGCInitializer.initialize();
        // Created last, after the context and initializer are in place.
        mNativeUGCRecorderJni = nativeCreate(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Stops before destroying, because stopRecord still uses the handle.
        stopRecord();
        nativeDestroy(mNativeUGCRecorderJni);
        UGCInitializer.uninitialize();
    }

    public void onRecordComplete(int result, String description, final String videoPath) {
        ITXAudioRecorderListener listener;
        // The listener is copied under the lock and called outside it, so a slow listener does not
        // block other synchronized calls; with no listener the event is dropped.
        synchronized (this) {
            listener = mAudioRecordListener;
            if (null == listener) return;
        }

        TXRecordCommon.TXRecordResult ret = new TXRecordCommon.TXRecordResult();
        ret.retCode = result;
        ret.descMsg = description;
        ret.videoPath = videoPath;
        listener.onRecordComplete(ret);
    }

    public void onRecordProgress(long milliSecond) {
        ITXAudioRecorderListener listener;
        synchronized (this) {
            listener = mAudioRecordListener;
            if (null == listener) return;
        }

        listener.onRecordProgress(milliSecond);
    }

    @Override
    public void setAudioRecordListener(ITXAudioRecorderListener listener) {
        synchronized (this) {
            this.mAudioRecordListener = listener;
        }
    }

    @Override
    public int startRecord(String recordPath, TXRecordCommon.TXUGCAudioConfig config) {
        synchronized (this) {
            if (config == null) {
                // A null config falls back to default settings.
                config = new TXRecordCommon.TXUGCAudioConfig();
            }
            // AI denoise needs at least one of the two license checks to pass; otherwise the call
            // returns -5 without reaching native code.
            if (!UGCLicenseChecker.isStandardFunctionSupport() &&
                    !UGCLicenseChecker.isIMPluginFunctionSupport()) {
                if (config.enableAIDeNoise) {
                    LiteavLog.e(TAG, "You've enabled the ai denoise feature, but failed the permission verification.");
                    return -5;
                }
            }
            return nativeStartRecord(mNativeUGCRecorderJni, recordPath, config.bitrateBps, config.channel, config.sampleRate,
                    config.enableAIDeNoise, config.minDurationMs, config.maxDurationMs);
        }
    }

    @Override
    public void stopRecord() {
        synchronized (this) {
            nativeStopRecord(mNativeUGCRecorderJni);
        }
    }

    private native static long nativeCreate(UGCAudioRecorderJni recorder);
    private native static void nativeDestroy(long recorder);
    private native static int nativeStartRecord(long recorder, String recordPath, int bitrate, int channel, int sampleRate,
                                                boolean enableDenoise, int minDurationMs, int maxDurationMs);
    private native static void nativeStopRecord(long recorder);
}
