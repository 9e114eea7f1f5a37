/*
 * Provides a Java front end to a native background-music mixer. playBGM starts native playback
 * with the stored sample rate and channel count and keeps the returned handle. It also creates a
 * TXAudioPlayer once. Native code reports back through static methods that hold a WeakReference to
 * the mixer: decoded BGM bytes go to the player, mixed data goes to the MixListener, and status
 * codes go to the ITXBGMNotify. stopBGM discards the player, and finalize hands the stored handle
 * back to native code.
 */
package com.tencent.rtmp.audio;

import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.ugc.TXRecordCommon;

import java.lang.ref.WeakReference;

public class TXAudioMixer {
    public static final String TAG = "TXAudioMixer";
    private TXAudioPlayer mAudioPlayer;
    private TXRecordCommon.ITXBGMNotify mBGMNotify;
    MixListener mListener;
    /**
     * Zero means no native handle. playBGM reports success by comparing the handle against it.
     */
    private long mNativeContext = 0;
    /**
     * Defaults of 48000 Hz and one channel are used if init is never called.
     */
    private int mSampleRate = 48000;
    private int mChannel = 1;

    public interface MixListener {
        void onMixData(byte[] bArr);
    }

    private native void nativeAddPcm(byte[] bArr);

    private native void nativeFinalize(long j);

    private native int nativeGetMusicDuration(String str);

    private native boolean nativePauseBGM();

    /**
     * The weak reference lets the static callbacks below find the mixer while the native side
     * holds no strong reference to it.
     */
    private native long nativePlayBGM(WeakReference<TXAudioMixer> weakReference, String str, int i, int i2);

    private native boolean nativeResumeBGM();

    private native void nativeSetBGMVolume(float f);

    private native void nativeSetMicVolume(float f);

    private native boolean nativeStopBGM();

    public void init(int sampleRate, int channel) {
        this.mSampleRate = sampleRate;
        this.mChannel = channel;
        // init also clears the mix listener, so setMixListener must come after init or no mixed
        // data is delivered.
        this.mListener = null;
    }

    public boolean playBGM(String path) {
        TXRtmpApi.setBGMPlayState(true);
        this.mNativeContext = nativePlayBGM(new WeakReference<>(this), path, this.mSampleRate, this.mChannel);
        // The player is built only once and reused across playBGM calls until stopBGM sets it back
        // to null.
        if (this.mAudioPlayer == null) {
            this.mAudioPlayer = new TXAudioPlayer();
            this.mAudioPlayer.setAudioParam(this.mSampleRate, this.mChannel, 16);
            this.mAudioPlayer.start("");
        }
        // Success depends only on the native handle being nonzero, not on the player setup.
        return this.mNativeContext != 0;
    }

    public boolean stopBGM() {
        // The native stop result is saved first and returned after the player is torn down.
        // Nulling the player makes the next playBGM build a fresh one.
        boolean stopBGM = nativeStopBGM();
        TXRtmpApi.setBGMPlayState(false);
        if (this.mAudioPlayer != null) {
            this.mAudioPlayer.stop();
            this.mAudioPlayer = null;
        }
        return stopBGM;
    }

    public boolean pauseBGM() {
        return nativePauseBGM();
    }

    public boolean resumeBGM() {
        return nativeResumeBGM();
    }

    public void setMicVolume(float volume) {
        nativeSetMicVolume(volume);
    }

    public void setBGMVolume(float volume) {
        nativeSetBGMVolume(volume);
    }

    public int getMusicDuration(String path) {
        return nativeGetMusicDuration(path);
    }

    public void setBGMNofify(TXRecordCommon.ITXBGMNotify notify) {
        this.mBGMNotify = notify;
    }

    public void addPcm(byte[] pcmData) {
        nativeAddPcm(pcmData);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // This may pass 0 if playBGM never ran or its native call failed.
            nativeFinalize(this.mNativeContext);
        } finally {
            super.finalize();
        }
    }

    /**
     * The callback returns silently once the mixer has been collected. The catch keeps exceptions
     * thrown by the listener from reaching the native caller.
     */
    private static void mixNotifyFromNative(WeakReference<TXAudioMixer> weakThiz, byte[] data) {
        try {
            TXAudioMixer mixHook = weakThiz.get();
            if (mixHook == null) {
                return;
            }
            if (mixHook.mListener != null) {
                mixHook.mListener.onMixData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decoded BGM data is dropped if stopBGM has already cleared the player.
     */
    private static void bgmNotifyFromNative(WeakReference<TXAudioMixer> weakThiz, byte[] data) {
        try {
            TXAudioMixer mixHook = weakThiz.get();
            if (mixHook == null) {
                return;
            }
            if (mixHook.mAudioPlayer != null) {
                mixHook.mAudioPlayer.play(data, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // status: 0 = started, 1 = progress update, 2 = completed
    private static void progressNotifyFromNative(WeakReference<TXAudioMixer> weakThiz, int status, long progress, long duration) {
        try {
            TXAudioMixer player = weakThiz.get();
            if (player == null || player.mBGMNotify == null) {
                return;
            }
            switch (status) {
                case 0:
                    player.mBGMNotify.onBGMStart();
                    return;
                case 1:
                    player.mBGMNotify.onBGMProgress(progress, duration);
                    return;
                case 2:
                    // The long progress is narrowed to int for the completion callback. Status
                    // codes other than 0, 1 and 2 are ignored.
                    player.mBGMNotify.onBGMComplete((int) progress);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMixListener(MixListener listener) {
        this.mListener = listener;
    }

    /**
     * This instance method applies the same null-listener check as mixNotifyFromNative, but
     * without the weak-reference lookup.
     */
    private void onMixNotify(byte[] data) {
        if (this.mListener != null) {
            this.mListener.onMixData(data);
        }
    }
}
