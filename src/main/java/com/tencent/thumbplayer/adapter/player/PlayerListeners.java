/*
 * Groups the callback interfaces that PlayerControl's setters accept, each with a single abstract
 * method so a lambda or method reference can implement it. Frame callbacks hand over audio, video
 * or subtitle frame buffers, and subtitle data arrives as a TPSubtitleData. The info callback
 * carries two ints and two longs, the event callback an int id, two longs and an Object, and the
 * position callback two longs.
 */
package com.tencent.thumbplayer.adapter.player;

import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPSubtitleFrameBuffer;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;

public class PlayerListeners {

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    public interface OnSubtitleDataListener {
        void onSubtitleData(TPSubtitleData subtitle);
    }

    public interface OnEventListener {
        void onEvent(int eventId, long arg1, long arg2, Object obj);
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra, long arg1, long arg2);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnPositionListener {
        void onPositionUpdate(long position, long progress);
    }

    public interface OnAudioFrameListener {
        void onAudioFrameOut(TPAudioFrameBuffer frame);
    }

    public interface OnVideoFrameListener {
        void onVideoFrameOut(TPVideoFrameBuffer frame);
    }

    public interface OnSubtitleFrameListener {
        void onSubtitleFrameOut(TPSubtitleFrameBuffer frame);
    }

}
