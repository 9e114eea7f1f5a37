// Stand-in for the LiteAV SDK's BasePlayer (base of its stream players), which the served LiteAV
// AAR lacks: the state TXFFPlayer reads and writes (play url and type, playing flag, output
// surface, hardware decoding, video renderer, reconnect limits) and the calls it overrides.
package com.tencent.rtmp.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;

public abstract class BasePlayer {
    /** Receives the displayed video size. */
    public interface VideoRenderer {
        void onSizeChanged(int width, int height);
    }

    protected Context mAppContext;
    protected boolean mEnableAudioHW;
    protected volatile boolean mIsPlaying;
    protected String mPlayUrl = "";
    /** The kind of stream; 0 until a caller sets it. */
    protected int mPlayType;
    protected Surface mSurface;
    protected boolean mEnableHWDec;
    protected VideoRenderer mVideoRender;
    /** Reconnect attempts after a network error, and the wait between them in seconds. */
    protected int mConnectRetryCount = 3;
    protected int mConnectRetryLeftCount = 3;
    protected int mConnectRetryInterval = 3;

    public BasePlayer(Context context, boolean enableAudioHW) {
        mAppContext = context != null ? context.getApplicationContext() : null;
        mEnableAudioHW = enableAudioHW;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public void setHWDec(boolean enable) {
        mEnableHWDec = enable;
    }

    public abstract int start(String url, boolean enableAutoPlay);

    public void stop() {
        mIsPlaying = false;
    }

    public abstract void pause();

    public abstract void resume();

    public abstract void seek(long seekTime);

    public abstract boolean isPlaying();

    public abstract void setMute(boolean mute);

    /** The SDK's event dispatch to its listeners is absent: events end here. */
    public void onPlayEvent(int event, Bundle param) {
    }

    public abstract void onSurfaceTextureReady(SurfaceTexture surfaceTexture, int width, int height);
}
