/*
 * Fans player callbacks out to one registered listener per callback kind, so the adapter can hand
 * this one object to the player as every listener at once and swap the real listeners later. Every
 * slot starts as, and falls back to, a shared EmptyListener that only logs, so the forwarding
 * methods never need a null check. Each setter replaces a single slot, with null meaning back to
 * the logger, and reset returns all eleven slots to it at once.
 */
package com.tencent.thumbplayer.adapter;

import com.tencent.thumbplayer.adapter.player.PlayerListeners;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPSubtitleFrameBuffer;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.utils.PlayerLogger;

public class PlayerListenerHub implements PlayerListeners.OnAudioFrameListener,
        PlayerListeners.OnPreparedListener,
        PlayerListeners.OnInfoListener,
        PlayerListeners.OnEventListener,
        PlayerListeners.OnCompletionListener,
        PlayerListeners.OnSeekCompleteListener,
        PlayerListeners.OnVideoSizeChangedListener,
        PlayerListeners.OnSubtitleDataListener,
        PlayerListeners.OnSubtitleFrameListener,
        PlayerListeners.OnVideoFrameListener,
        PlayerListeners.OnPositionListener {

    /**
     * Static, so every constructor call overwrites the tag used by all instances, including every
     * EmptyListener log line.
     */
    private static String TAG = "TPPlayerListenerS";

    /**
     * One slot per callback kind, and each forwarding method calls only its own slot. The slot
     * names do not follow the interface types: infoListener holds an OnEventListener,
     * errorListener an OnInfoListener, videoSizeChangedListener an OnPositionListener, and
     * stateChangeListener an OnVideoSizeChangedListener.
     */
    private PlayerListeners.OnPreparedListener preparedListener;
    private PlayerListeners.OnCompletionListener completionListener;
    private PlayerListeners.OnEventListener infoListener;
    private PlayerListeners.OnInfoListener errorListener;
    private PlayerListeners.OnSeekCompleteListener seekCompleteListener;
    private PlayerListeners.OnPositionListener videoSizeChangedListener;
    private PlayerListeners.OnSubtitleDataListener subtitleDataListener;
    private PlayerListeners.OnSubtitleFrameListener subtitleFrameListener;
    private PlayerListeners.OnVideoFrameListener videoFrameListener;
    private PlayerListeners.OnAudioFrameListener audioFrameListener;
    private PlayerListeners.OnVideoSizeChangedListener stateChangeListener;

    /**
     * A single shared placeholder, created in the constructor and reused by every slot, every
     * setter and reset.
     */
    private EmptyListener emptyListener;

    /**
     * A null-object implementation of all eleven callback interfaces. Each method only writes a
     * log line and drops its arguments, so frames and subtitle data delivered while no real
     * listener is set are discarded.
     */
    private static class EmptyListener implements PlayerListeners.OnAudioFrameListener,
            PlayerListeners.OnPreparedListener,
            PlayerListeners.OnInfoListener,
            PlayerListeners.OnEventListener,
            PlayerListeners.OnCompletionListener,
            PlayerListeners.OnSeekCompleteListener,
            PlayerListeners.OnVideoSizeChangedListener,
            PlayerListeners.OnSubtitleDataListener,
            PlayerListeners.OnSubtitleFrameListener,
            PlayerListeners.OnVideoFrameListener,
            PlayerListeners.OnPositionListener {

        @Override
        public void onPrepared() {
            PlayerLogger.log(TAG, " empty base listener , notify , onPrepared");
        }

        @Override
        public void onCompletion() {
            PlayerLogger.log(TAG, " empty base listener , notify , onCompletion");
        }

        @Override
        public void onEvent(int infoType, long arg1, long arg2, Object extraData) {
            // The log text says onInfo, after the infoListener slot that holds this interface, not
            // after the method name.
            PlayerLogger.log(TAG, " empty base listener , notify , onInfo");
        }

        @Override
        public void onInfo(int errorType, int errorCode, long arg1, long arg2) {
            // Logged as onError, after the errorListener slot that holds this interface.
            PlayerLogger.log(TAG, " empty base listener , notify , onError");
        }

        @Override
        public void onSeekComplete() {
            PlayerLogger.log(TAG, " empty base listener , notify , onSeekComplete");
        }

        @Override
        public void onPositionUpdate(long width, long height) {
            // Logged as onVideoSizeChanged, although the call arrives through onPositionUpdate.
            PlayerLogger.log(TAG, " empty base listener , notify , onVideoSizeChanged");
        }

        @Override
        public void onSubtitleData(TPSubtitleData tpSubtitleData) {
            PlayerLogger.log(TAG, " empty base listener , notify , onSubtitleData");
        }

        @Override
        public void onSubtitleFrameOut(TPSubtitleFrameBuffer tpSubtitleFrameBuffer) {
            PlayerLogger.log(TAG, " empty base listener , notify , TPSubtitleFrameBuffer");
        }

        @Override
        public void onVideoFrameOut(TPVideoFrameBuffer videoFrameBuffer) {
            PlayerLogger.log(TAG, " empty base listener , notify , onVideoFrameOut");
        }

        @Override
        public void onAudioFrameOut(TPAudioFrameBuffer tpAudioFrameBuffer) {
            PlayerLogger.log(TAG, " empty base listener , notify , onAudioFrameOut");
        }

        @Override
        public void onVideoSizeChanged(int preState, int newState) {
            // Logged as onStateChange, after the stateChangeListener slot.
            PlayerLogger.log(TAG, " empty base listener , notify , onStateChange");
        }

    }

    /**
     * Installs the placeholder in every slot before any callback can arrive, so the hub can serve
     * as a listener right after construction. The given tag replaces the shared static TAG.
     */
    public PlayerListenerHub(String tag) {
        TAG = tag;
        emptyListener = new EmptyListener();
        preparedListener = emptyListener;
        completionListener = emptyListener;
        infoListener = emptyListener;
        errorListener = emptyListener;
        seekCompleteListener = emptyListener;
        videoSizeChangedListener = emptyListener;
        subtitleDataListener = emptyListener;
        videoFrameListener = emptyListener;
        audioFrameListener = emptyListener;
        subtitleFrameListener = emptyListener;
        stateChangeListener = emptyListener;
    }

    @Override
    public void onPrepared() {
        // Each forwarding method passes its arguments unchanged to exactly one slot and returns
        // nothing, so an exception thrown by a listener propagates to whoever delivered the
        // callback.
        preparedListener.onPrepared();
    }

    @Override
    public void onCompletion() {
        completionListener.onCompletion();
    }

    @Override
    public void onEvent(int infoType, long arg1, long arg2, Object extraData) {
        // onEvent goes to the slot filled by setInfoListener.
        infoListener.onEvent(infoType, arg1, arg2, extraData);
    }

    @Override
    public void onInfo(int errorType, int errorCode, long arg1, long arg2) {
        // onInfo goes to the slot filled by setErrorListener.
        errorListener.onInfo(errorType, errorCode, arg1, arg2);
    }

    @Override
    public void onSeekComplete() {
        seekCompleteListener.onSeekComplete();
    }

    @Override
    public void onPositionUpdate(long width, long height) {
        // onPositionUpdate goes to the slot filled by setVideoSizeChangedListener, with its two
        // long arguments forwarded as they are.
        videoSizeChangedListener.onPositionUpdate(width, height);
    }

    @Override
    public void onSubtitleData(TPSubtitleData tpSubtitleData) {
        subtitleDataListener.onSubtitleData(tpSubtitleData);
    }

    @Override
    public void onSubtitleFrameOut(TPSubtitleFrameBuffer tpSubtitleFrameBuffer) {
        subtitleFrameListener.onSubtitleFrameOut(tpSubtitleFrameBuffer);
    }

    @Override
    public void onVideoFrameOut(TPVideoFrameBuffer videoFrameBuffer) {
        videoFrameListener.onVideoFrameOut(videoFrameBuffer);
    }

    @Override
    public void onAudioFrameOut(TPAudioFrameBuffer tpAudioFrameBuffer) {
        audioFrameListener.onAudioFrameOut(tpAudioFrameBuffer);
    }

    @Override
    public void onVideoSizeChanged(int preState, int newState) {
        // onVideoSizeChanged goes to the slot filled by setStateChangeListener, with preState and
        // newState forwarded as they are.
        stateChangeListener.onVideoSizeChanged(preState, newState);
    }

    /**
     * Every setter maps null to the placeholder, so passing null unregisters one kind without
     * touching the others. Setting a second listener replaces the first, because each slot holds
     * exactly one.
     */
    public void setPreparedListener(PlayerListeners.OnPreparedListener listener) {
        this.preparedListener = listener != null ? listener : emptyListener;
    }

    public void setCompletionListener(PlayerListeners.OnCompletionListener listener) {
        this.completionListener = listener != null ? listener : emptyListener;
    }

    public void setInfoListener(PlayerListeners.OnEventListener listener) {
        this.infoListener = listener != null ? listener : emptyListener;
    }

    public void setErrorListener(PlayerListeners.OnInfoListener listener) {
        this.errorListener = listener != null ? listener : emptyListener;
    }

    public void setSeekCompleteListener(PlayerListeners.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener != null ? listener : emptyListener;
    }

    public void setVideoSizeChangedListener(PlayerListeners.OnPositionListener listener) {
        this.videoSizeChangedListener = listener != null ? listener : emptyListener;
    }

    public void setSubtitleDataListener(PlayerListeners.OnSubtitleDataListener listener) {
        this.subtitleDataListener = listener != null ? listener : emptyListener;
    }

    public void setSubtitleFrameListener(PlayerListeners.OnSubtitleFrameListener listener) {
        this.subtitleFrameListener = listener != null ? listener : emptyListener;
    }

    public void setVideoFrameListener(PlayerListeners.OnVideoFrameListener listener) {
        this.videoFrameListener = listener != null ? listener : emptyListener;
    }

    public void setAudioFrameListener(PlayerListeners.OnAudioFrameListener listener) {
        this.audioFrameListener = listener != null ? listener : emptyListener;
    }

    public void setStateChangeListener(PlayerListeners.OnVideoSizeChangedListener listener) {
        this.stateChangeListener = listener != null ? listener : emptyListener;
    }

    /**
     * Unregisters everything at once, leaving the hub as it was when freshly built, except that
     * the tag is not changed.
     */
    public void reset() {
        preparedListener = emptyListener;
        completionListener = emptyListener;
        infoListener = emptyListener;
        errorListener = emptyListener;
        seekCompleteListener = emptyListener;
        videoSizeChangedListener = emptyListener;
        subtitleDataListener = emptyListener;
        videoFrameListener = emptyListener;
        audioFrameListener = emptyListener;
        subtitleFrameListener = emptyListener;
        stateChangeListener = emptyListener;
    }

}
