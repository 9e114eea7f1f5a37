/*
 * Declares the control surface of a media player adapter: callback registration through the
 * interfaces in PlayerListeners, several ways to supply media (file descriptor, URL with headers,
 * URL with a time window, composition assets), preparation and transport calls, option, track and
 * program queries, and image capture through a callback. Most methods declare
 * IllegalStateException, so implementations may reject a call when the player is not in a suitable
 * state. PlayerFactory returns instances of this type.
 */
package com.tencent.thumbplayer.adapter.player;

import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.tencent.thumbplayer.api.TPCaptureCallBack;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPProgramInfo;
import com.tencent.thumbplayer.api.TPTrackInfo;
import com.tencent.thumbplayer.api.composition.ITPMediaAsset;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface PlayerControl {

    void setAudioFrameListener(PlayerListeners.OnAudioFrameListener listener)
            throws IllegalStateException;

    void setOnPreparedListener(PlayerListeners.OnPreparedListener listener);

    void setOnInfoListener(PlayerListeners.OnInfoListener listener);

    void setOnEventListener(PlayerListeners.OnEventListener listener);

    void setOnCompletionListener(PlayerListeners.OnCompletionListener listener);

    void setOnSeekCompleteListener(PlayerListeners.OnSeekCompleteListener listener);

    void setSubtitleDataListener(PlayerListeners.OnSubtitleDataListener listener);

    void setSubtitleFrameListener(PlayerListeners.OnSubtitleFrameListener listener);

    void setVideoFrameListener(PlayerListeners.OnVideoFrameListener listener)
            throws IllegalStateException;

    void setPositionListener(PlayerListeners.OnPositionListener listener);


    /**
     * Two setDataSource overloads exist: this one takes an open file descriptor, the other a URL
     * plus request headers; both declare IOException, argument, security and state exceptions.
     */
    void setDataSource(ParcelFileDescriptor afd) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException;

    void setOptionalParam(TPOptionalParam param);

    void setMediaAsset(ITPMediaAsset mediaAsset) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException;

    /**
     * Places an asset at a position index with a time offset in milliseconds, unlike
     * setMediaAsset, which takes only the asset.
     */
    void setMediaAssetAt(ITPMediaAsset mediaAsset, int index, long timeMs) throws IllegalStateException;

    /**
     * The window start is an int but the end a long, both in milliseconds, so a caller holding a
     * long start must narrow it.
     */
    void setDataSourceWithOffset(String url, int startTimeMs, long endTimeMs)
            throws IllegalStateException;

    void selectTrack(int trackId) throws IllegalStateException;

    void setDecodeOption(int type, int value) throws IllegalStateException;

    void setPlayerConfig(String key, String value, String key2);

    void setPlayerOptions(String name, String key, List<TPOptionalParam> options);

    void prepare() throws IllegalStateException, IOException;

    void setLooping(boolean isLooping);

    void setMute(boolean isMute);

    /**
     * Turns looping of a time range on or off; besides state errors it also declares
     * IllegalArgumentException, so some argument combinations can be refused.
     */
    void setLoopRange(boolean loopOn, long startTimeMs, long endTimeMs)
            throws IllegalStateException, IllegalArgumentException;

    void setDataSource(String url, Map<String, String> header)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Option lookups come in long and string forms keyed by an int option id, and both may throw
     * IllegalStateException.
     */
    long getLongOption(int option) throws IllegalStateException;

    /**
     * Counterpart of prepare; both declare IOException and IllegalStateException.
     */
    void prepareAsync() throws IllegalStateException, IOException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset() throws IllegalStateException;

    /**
     * Unlike the transport calls above it, release declares no exception.
     */
    void release();

    /**
     * setTrackPosition, setTrackStartTime and setTrackEndTime all take an int track type and a
     * time in milliseconds.
     */
    void setTrackPosition(int trackType, long startTimeMs);

    long getCurrentPosition();

    long getDuration();

    long getBufferedPosition();

    int getVideoWidth();

    int getVideoHeight();

    TPTrackInfo[] getTrackInfos();

    void setSurface(Surface surface);

    void setVolume(float volume);

    void setPlaybackSpeed(float speed);

    void setTrackStartTime(int trackType, long timeMs);

    void setTrackEndTime(int trackType, long timeMs);

    String getStringOption(int option) throws IllegalStateException;

    /**
     * The method returns void, so capture results arrive only through the TPCaptureCallBack.
     */
    void captureImageAsync(TPCaptureParams config, TPCaptureCallBack callback);

    TPProgramInfo[] getProgramInfos();
}
