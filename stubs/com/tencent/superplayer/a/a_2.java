// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// The player as a second, older API names it, with its own listener interfaces. Inside this
// interface the simple names g and f_2 mean the listeners, so the top-level classes are written
// in full.
package com.tencent.superplayer.a;

import android.content.Context;

public interface a_2 {
    interface j {
        void onVideoPrepared(a_2 player);
    }

    interface e {
        boolean onError(a_2 player, int module, int errorType, int errorCode, String info);
    }

    /** Completion. */
    interface c_2 {
        void a(a_2 player);
    }

    /** Seek complete. */
    interface g {
        void a_(a_2 player);
    }

    interface h {
        void onTVideoNetInfoUpdate(a_2 player, com.tencent.superplayer.a.g netInfo);
    }

    interface f_2 {
        boolean onInfo(a_2 player, int what, long arg1, long arg2, Object extra);
    }

    void a(j listener);

    void a(e listener);

    void a(c_2 listener);

    void a(g listener);

    void a(h listener);

    void a(f_2 listener);

    /** Opens a source and starts preparing it. */
    void a(Context context, com.tencent.superplayer.a.f_2 videoInfo, long startPositionMs);

    /** start */
    void a();

    /** pause */
    void b();

    /** stop */
    void c();

    /** release */
    void d();

    /** reset */
    void e();

    /** setOutputMute */
    void a(boolean mute);

    /** setLoopback */
    void b(boolean loopback);

    /** seekTo */
    void a(int positionMs);

    /** switchDefinition */
    void a(String definition);

    /** isComplete */
    boolean f();

    /** current position, ms */
    long g();

    /** duration, ms */
    long h();

    /** video width */
    int i();

    /** video height */
    int j();

    /** isPlaying */
    boolean k();

    /** isPausing */
    boolean l();
}
