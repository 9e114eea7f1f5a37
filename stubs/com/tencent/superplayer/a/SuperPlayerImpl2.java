// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// The player c_2.a() builds, for the a_2 API: one listener per kind.
package com.tencent.superplayer.a;

import android.content.Context;

final class SuperPlayerImpl2 implements a_2 {
    private final PlaybackCore core = new PlaybackCore("SuperPlayer");
    private j preparedListener;
    private e errorListener;
    private c_2 completionListener;
    private g seekListener;
    private h netInfoListener;
    private f_2 infoListener;

    @Override
    public void a(j listener) {
        preparedListener = listener;
    }

    @Override
    public void a(e listener) {
        errorListener = listener;
    }

    @Override
    public void a(c_2 listener) {
        completionListener = listener;
    }

    @Override
    public void a(g listener) {
        seekListener = listener;
    }

    @Override
    public void a(h listener) {
        netInfoListener = listener;
    }

    @Override
    public void a(f_2 listener) {
        infoListener = listener;
    }

    @Override
    public void a(Context context, com.tencent.superplayer.a.f_2 videoInfo, long startPositionMs) {
        if (videoInfo == null) {
            core.state = a.STATE_ERROR;
            e l = errorListener;
            if (l != null) {
                l.onError(this, 0, 0, -1, "no video info");
            }
            return;
        }
        core.open(videoInfo, startPositionMs, () -> {
            j l = preparedListener;
            if (l != null) {
                l.onVideoPrepared(this);
            }
        });
    }

    @Override
    public void a() {
        core.start();
    }

    @Override
    public void b() {
        core.pause();
    }

    @Override
    public void c() {
        core.stop();
    }

    @Override
    public void d() {
        core.release();
        preparedListener = null;
        errorListener = null;
        completionListener = null;
        seekListener = null;
        netInfoListener = null;
        infoListener = null;
    }

    @Override
    public void e() {
        core.reset();
    }

    @Override
    public void a(boolean mute) {
        core.mute = mute;
    }

    @Override
    public void b(boolean loopback) {
        core.loopback = loopback;
    }

    @Override
    public void a(int positionMs) {
        core.seekTo(positionMs, () -> {
            g l = seekListener;
            if (l != null) {
                l.a_(this);
            }
        });
    }

    @Override
    public void a(String definition) {
        core.switchDefinition(definition);
    }

    @Override
    public boolean f() {
        return core.state == a.STATE_COMPLETE;
    }

    @Override
    public long g() {
        return core.position();
    }

    @Override
    public long h() {
        return 0;
    }

    @Override
    public int i() {
        return 0;
    }

    @Override
    public int j() {
        return 0;
    }

    @Override
    public boolean k() {
        return core.state == a.STATE_PLAYING;
    }

    @Override
    public boolean l() {
        return core.state == a.STATE_PAUSED;
    }
}
