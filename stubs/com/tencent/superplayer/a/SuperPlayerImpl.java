// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// The player e.a() builds. Every listener handed to a setter is kept in that setter's slot, and
// an event goes once to each distinct listener that implements the event's interface.
package com.tencent.superplayer.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SuperPlayerImpl implements a {
    private final PlaybackCore core = new PlaybackCore("SuperPlayer");
    private final Map<String, Object> listeners = new LinkedHashMap<>();
    private com.tencent.superplayer.view.a view;

    SuperPlayerImpl(com.tencent.superplayer.view.a view) {
        this.view = view;
    }

    private synchronized void setListener(String slot, Object listener) {
        if (listener == null) {
            listeners.remove(slot);
        } else {
            listeners.put(slot, listener);
        }
    }

    private synchronized <T> List<T> listenersOf(Class<T> type) {
        IdentityHashMap<Object, Boolean> seen = new IdentityHashMap<>();
        List<T> out = new ArrayList<>();
        for (Object l : listeners.values()) {
            if (type.isInstance(l) && seen.put(l, Boolean.TRUE) == null) {
                out.add(type.cast(l));
            }
        }
        return out;
    }

    @Override
    public void b(com.tencent.superplayer.view.a videoView) {
        view = videoView;
    }

    @Override
    public void J(Context context, com.tencent.superplayer.a.j_2 videoInfo, long startPositionMs) {
        if (videoInfo == null) {
            core.state = STATE_ERROR;
            for (e l : listenersOf(e.class)) {
                l.onError(this, 0, 0, -1, "no video info");
            }
            return;
        }
        core.open(videoInfo, startPositionMs, () -> {
            for (k_2 l : listenersOf(k_2.class)) {
                l.onVideoPrepared(this);
            }
        });
    }

    @Override
    public void G(Context context, com.tencent.superplayer.a.j_2 videoInfo, long startPositionMs) {
        J(context, videoInfo, startPositionMs);
    }

    @Override
    public void start() {
        core.start();
    }

    @Override
    public void pause() {
        core.pause();
    }

    @Override
    public void stop() {
        core.stop();
    }

    @Override
    public void reset() {
        core.reset();
    }

    @Override
    public void release() {
        core.release();
        synchronized (this) {
            listeners.clear();
        }
        view = null;
    }

    @Override
    public void seekTo(int positionMs, int mode) {
        core.seekTo(positionMs, () -> {
            for (g l : listenersOf(g.class)) {
                l.onSeekComplete(this);
            }
        });
    }

    @Override
    public void setLoopback(boolean loopback) {
        core.loopback = loopback;
    }

    @Override
    public void setOutputMute(boolean mute) {
        core.mute = mute;
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        core.setSpeed(ratio);
    }

    @Override
    public void R(String definition, int mode) {
        core.switchDefinition(definition);
    }

    @Override
    public void M(String definition, int mode) {
        R(definition, mode);
    }

    @Override
    public int getBufferPercent() {
        return 0;
    }

    @Override
    public long getCurrentPositionMs() {
        return core.position();
    }

    @Override
    public long getDurationMs() {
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
    public int k() {
        return core.state;
    }

    @Override
    public int j() {
        return core.state;
    }

    @Override
    public boolean i() {
        return core.mute;
    }

    @Override
    public boolean h() {
        return core.mute;
    }

    @Override
    public boolean H() {
        return isPausing();
    }

    @Override
    public boolean isPausing() {
        return core.state == STATE_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return core.state == STATE_PLAYING;
    }

    @Override
    public void T(k_2 listener) {
        setListener("T", listener);
    }

    @Override
    public void O(k_2 listener) {
        setListener("O", listener);
    }

    @Override
    public void r(e listener) {
        setListener("r", listener);
    }

    @Override
    public void p(e listener) {
        setListener("p", listener);
    }

    @Override
    public void o(f listener) {
        setListener("o", listener);
    }

    @Override
    public void m(f listener) {
        setListener("m", listener);
    }

    @Override
    public void y(c_2 listener) {
        setListener("y", listener);
    }

    @Override
    public void v(c_2 listener) {
        setListener("v", listener);
    }

    @Override
    public void f(g listener) {
        setListener("f", listener);
    }

    @Override
    public void U(d listener) {
        setListener("U", listener);
    }

    @Override
    public void E(i_2 listener) {
        setListener("E", listener);
    }

    @Override
    public void B(i listener) {
        setListener("B", listener);
    }

    @Override
    public void l(l listener) {
        setListener("l", listener);
    }

    @Override
    public void M(j_2 listener) {
        setListener("M", listener);
    }

    @Override
    public void h(h_2 listener) {
        setListener("h", listener);
    }
}
