// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
// A player that decodes and renders nothing: it takes a source, reports prepared through its
// listener and every state change (started, paused, stopped...) as EVENT_STATE_CHANGE, and keeps
// a play clock for the position.
package com.tencent.thumbplayer.adapter.player.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.Surface;

import com.tencent.thumbplayer.adapter.player.PlayerControl;
import com.tencent.thumbplayer.adapter.player.PlayerListeners;
import com.tencent.thumbplayer.api.TPCaptureCallBack;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPPlayerState;
import com.tencent.thumbplayer.api.TPProgramInfo;
import com.tencent.thumbplayer.api.TPTrackInfo;
import com.tencent.thumbplayer.api.composition.ITPMediaAsset;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ContextMediaPlayer implements PlayerControl {
    /** onEvent(EVENT_STATE_CHANGE, oldState, newState, null); states as in TPPlayerState. */
    public static final int EVENT_STATE_CHANGE = 1;
    public static final int CAPTURE_ERROR_UNSUPPORTED = -1;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TPPlayerState state = new TPPlayerState();
    private Object source;
    private boolean looping;
    private boolean mute;
    private float volume = 1f;
    private float speed = 1f;
    private long playedMs;
    private long startedAt = -1;

    private PlayerListeners.OnPreparedListener preparedListener;
    private PlayerListeners.OnInfoListener infoListener;
    private PlayerListeners.OnEventListener eventListener;
    private PlayerListeners.OnCompletionListener completionListener;
    private PlayerListeners.OnSeekCompleteListener seekCompleteListener;
    private PlayerListeners.OnPositionListener positionListener;

    public ContextMediaPlayer(Context context) {
        this.context = context;
    }

    private void moveTo(int newState) {
        int old = state.state();
        if (old == newState) {
            return;
        }
        state.changeState(newState);
        PlayerListeners.OnEventListener l = eventListener;
        if (l != null) {
            l.onEvent(EVENT_STATE_CHANGE, old, newState, null);
        }
    }

    private void requireState(int... allowed) {
        for (int s : allowed) {
            if (state.is(s)) {
                return;
            }
        }
        throw new IllegalStateException("not allowed in state " + state.state());
    }

    private void setSource(Object newSource) {
        requireState(TPPlayerState.IDLE);
        if (newSource == null) {
            throw new IllegalArgumentException("no source");
        }
        source = newSource;
        moveTo(TPPlayerState.INITIALIZED);
    }

    @Override
    public void setAudioFrameListener(PlayerListeners.OnAudioFrameListener listener) {
    }

    @Override
    public void setOnPreparedListener(PlayerListeners.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnInfoListener(PlayerListeners.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnEventListener(PlayerListeners.OnEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void setOnCompletionListener(PlayerListeners.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(PlayerListeners.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setSubtitleDataListener(PlayerListeners.OnSubtitleDataListener listener) {
    }

    @Override
    public void setSubtitleFrameListener(PlayerListeners.OnSubtitleFrameListener listener) {
    }

    @Override
    public void setVideoFrameListener(PlayerListeners.OnVideoFrameListener listener) {
    }

    @Override
    public void setPositionListener(PlayerListeners.OnPositionListener listener) {
        positionListener = listener;
    }

    @Override
    public void setDataSource(ParcelFileDescriptor afd) throws IOException {
        setSource(afd);
    }

    @Override
    public void setDataSource(String url, Map<String, String> header) throws IOException {
        setSource(url);
    }

    @Override
    public void setDataSourceWithOffset(String url, int startTimeMs, long endTimeMs) {
        setSource(url);
        playedMs = Math.max(0, startTimeMs);
    }

    @Override
    public void setMediaAsset(ITPMediaAsset mediaAsset) throws IOException {
        setSource(mediaAsset);
    }

    @Override
    public void setMediaAssetAt(ITPMediaAsset mediaAsset, int index, long timeMs) {
        source = mediaAsset;
    }

    @Override
    public void setOptionalParam(TPOptionalParam param) {
    }

    @Override
    public void selectTrack(int trackId) {
    }

    @Override
    public void setDecodeOption(int type, int value) {
    }

    @Override
    public void setPlayerConfig(String key, String value, String key2) {
    }

    @Override
    public void setPlayerOptions(String name, String key, List<TPOptionalParam> options) {
    }

    @Override
    public void prepare() throws IOException {
        requireState(TPPlayerState.INITIALIZED, TPPlayerState.STOPPED);
        moveTo(TPPlayerState.PREPARED);
        PlayerListeners.OnPreparedListener l = preparedListener;
        if (l != null) {
            l.onPrepared();
        }
    }

    @Override
    public void prepareAsync() throws IOException {
        requireState(TPPlayerState.INITIALIZED, TPPlayerState.STOPPED);
        moveTo(TPPlayerState.PREPARING);
        mainHandler.post(() -> {
            if (state.is(TPPlayerState.PREPARING)) {
                moveTo(TPPlayerState.PREPARED);
                PlayerListeners.OnPreparedListener l = preparedListener;
                if (l != null) {
                    l.onPrepared();
                }
            }
        });
    }

    @Override
    public void setLooping(boolean isLooping) {
        looping = isLooping;
    }

    @Override
    public void setMute(boolean isMute) {
        mute = isMute;
    }

    @Override
    public void setLoopRange(boolean loopOn, long startTimeMs, long endTimeMs) {
        if (loopOn && endTimeMs >= 0 && endTimeMs < startTimeMs) {
            throw new IllegalArgumentException("loop end before start");
        }
        looping = loopOn;
    }

    @Override
    public long getLongOption(int option) {
        return 0;
    }

    @Override
    public String getStringOption(int option) {
        return "";
    }

    @Override
    public void start() {
        requireState(TPPlayerState.PREPARED, TPPlayerState.STARTED, TPPlayerState.PAUSED, TPPlayerState.COMPLETE);
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
        moveTo(TPPlayerState.STARTED);
    }

    @Override
    public void pause() {
        requireState(TPPlayerState.STARTED, TPPlayerState.PAUSED);
        stopClock();
        moveTo(TPPlayerState.PAUSED);
    }

    @Override
    public void stop() {
        requireState(TPPlayerState.PREPARED, TPPlayerState.STARTED, TPPlayerState.PAUSED,
                TPPlayerState.COMPLETE, TPPlayerState.STOPPED);
        stopClock();
        moveTo(TPPlayerState.STOPPED);
    }

    @Override
    public void reset() {
        stopClock();
        playedMs = 0;
        source = null;
        mainHandler.removeCallbacksAndMessages(null);
        moveTo(TPPlayerState.IDLE);
    }

    @Override
    public void release() {
        stopClock();
        source = null;
        mainHandler.removeCallbacksAndMessages(null);
        moveTo(TPPlayerState.RELEASED);
        preparedListener = null;
        infoListener = null;
        eventListener = null;
        completionListener = null;
        seekCompleteListener = null;
        positionListener = null;
    }

    private void stopClock() {
        if (startedAt >= 0) {
            playedMs += (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
            startedAt = -1;
        }
    }

    @Override
    public void setTrackPosition(int trackType, long startTimeMs) {
    }

    @Override
    public long getCurrentPosition() {
        long pos = playedMs;
        if (startedAt >= 0) {
            pos += (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
        }
        return pos;
    }

    /** Nothing is decoded, so the length of the media is unknown. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public TPTrackInfo[] getTrackInfos() {
        return new TPTrackInfo[0];
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        stopClock();
        boolean playing = state.is(TPPlayerState.STARTED);
        this.speed = speed;
        if (playing) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void setTrackStartTime(int trackType, long timeMs) {
    }

    @Override
    public void setTrackEndTime(int trackType, long timeMs) {
    }

    @Override
    public void captureImageAsync(TPCaptureParams config, TPCaptureCallBack callback) {
        if (callback != null) {
            callback.onCaptureVideoFailed(CAPTURE_ERROR_UNSUPPORTED);
        }
    }

    @Override
    public TPProgramInfo[] getProgramInfos() {
        return new TPProgramInfo[0];
    }
}
