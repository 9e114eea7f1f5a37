// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// The player (ISuperPlayer) and its listener interfaces. Inside this interface the simple names
// of the listeners shadow the top-level classes of this package, so those are written in full.
// The letters k, e_2, f_2, g_2 and i are the names an older API gives the same listeners.
package com.tencent.superplayer.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;

import java.util.ArrayList;

public interface a {
    /** Player states reported by k() and j(). */
    int STATE_IDLE = 0;
    int STATE_PREPARING = 3;
    int STATE_PREPARED = 4;
    int STATE_PLAYING = 5;
    int STATE_PAUSED = 6;
    int STATE_COMPLETE = 7;
    int STATE_STOPPED = 8;
    int STATE_ERROR = 9;
    int STATE_RELEASED = 10;

    interface a_2 {
        void onAudioFrameOutput(TPAudioFrameBuffer buffer);
    }

    interface b {
        void onCaptureImageFailed(a player, int id, int errorCode);

        void onCaptureImageSucceed(a player, int id, int width, int height, Bitmap bitmap);
    }

    interface c_2 {
        void onCompletion(a player);
    }

    interface d {
        void onDefinitionInfoUpdate(a player, String currentDefinition, ArrayList<String> definitions);
    }

    interface e {
        boolean onError(a player, int module, int errorType, int errorCode, String info);
    }

    interface f {
        boolean onInfo(a player, int what, long arg1, long arg2, Object extra);
    }

    interface g {
        void onSeekComplete(a player);
    }

    interface h_2 {
        void onSubtitleData(a player, TPSubtitleData data);
    }

    interface i_2 {
        void onTVideoNetInfoUpdate(a player, com.tencent.superplayer.a.k_2 netInfo);
    }

    interface j_2 {
        void onVideoFrameOutput(TPVideoFrameBuffer buffer);
    }

    interface k_2 {
        void onVideoPrepared(a player);
    }

    interface l {
        void onVideoSizeChanged(a player, int width, int height);
    }

    interface k extends k_2 {
    }

    interface e_2 extends e {
    }

    interface f_2 extends f {
    }

    interface g_2 extends g {
    }

    interface i {
        void onTVideoNetInfoUpdate(a player, com.tencent.superplayer.a.k netInfo);
    }

    /** Sets the view the video would be drawn on. */
    void b(com.tencent.superplayer.view.a view);

    /** Opens a source and starts preparing it; onVideoPrepared follows. */
    void J(Context context, com.tencent.superplayer.a.j_2 videoInfo, long startPositionMs);

    /** Same as J. */
    void G(Context context, com.tencent.superplayer.a.j_2 videoInfo, long startPositionMs);

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(int positionMs, int mode);

    void setLoopback(boolean loopback);

    void setOutputMute(boolean mute);

    void setPlaySpeedRatio(float ratio);

    /** Switches to another definition of the current source. */
    void R(String definition, int mode);

    /** Same as R. */
    void M(String definition, int mode);

    int getBufferPercent();

    long getCurrentPositionMs();

    long getDurationMs();

    int getVideoWidth();

    int getVideoHeight();

    /** The current state (STATE_*). */
    int k();

    /** Same as k(). */
    int j();

    /** Whether the output is muted. */
    boolean i();

    /** Same as i(). */
    boolean h();

    /** Same as isPausing(). */
    boolean H();

    boolean isPausing();

    boolean isPlaying();

    void T(k_2 listener);

    void O(k_2 listener);

    void r(e listener);

    void p(e listener);

    void o(f listener);

    void m(f listener);

    void y(c_2 listener);

    void v(c_2 listener);

    void f(g listener);

    void U(d listener);

    void E(i_2 listener);

    void B(i listener);

    void l(l listener);

    void M(j_2 listener);

    void h(h_2 listener);
}
