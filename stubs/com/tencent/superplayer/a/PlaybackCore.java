// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// The shared state machine of the stand-in players: a source is "prepared" on the next main-loop
// turn, start/pause/stop/reset/release only change the state, and a clock stands in for the
// play position. Nothing is decoded, so the duration and video size stay 0.
package com.tencent.superplayer.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

final class PlaybackCore {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String tag;
    int state = a.STATE_IDLE;
    j_2 videoInfo;
    boolean mute;
    boolean loopback;
    private float speed = 1f;
    private long basePositionMs;
    private long startedAt = -1;

    PlaybackCore(String tag) {
        this.tag = tag;
    }

    void log(String msg) {
        h_2.log(tag, msg);
    }

    /** Opens the source; onPrepared runs on the main thread once it is "prepared". */
    void open(j_2 info, long startPositionMs, final Runnable onPrepared) {
        handler.removeCallbacksAndMessages(null);
        stopClock();
        videoInfo = info;
        basePositionMs = Math.max(0, startPositionMs);
        state = a.STATE_PREPARING;
        log("open " + info + " at " + startPositionMs);
        handler.post(() -> {
            if (state == a.STATE_PREPARING) {
                state = a.STATE_PREPARED;
                log("prepared");
                onPrepared.run();
            }
        });
    }

    void start() {
        if (state == a.STATE_PREPARED || state == a.STATE_PAUSED || state == a.STATE_COMPLETE
                || state == a.STATE_PLAYING) {
            if (startedAt < 0) {
                startedAt = SystemClock.elapsedRealtime();
            }
            state = a.STATE_PLAYING;
            log("start");
        } else {
            log("start ignored in state " + state);
        }
    }

    void pause() {
        if (state == a.STATE_PLAYING) {
            stopClock();
            state = a.STATE_PAUSED;
            log("pause");
        }
    }

    void stop() {
        handler.removeCallbacksAndMessages(null);
        stopClock();
        if (state != a.STATE_IDLE && state != a.STATE_RELEASED) {
            state = a.STATE_STOPPED;
        }
        log("stop");
    }

    void reset() {
        handler.removeCallbacksAndMessages(null);
        stopClock();
        basePositionMs = 0;
        videoInfo = null;
        state = a.STATE_IDLE;
    }

    void release() {
        reset();
        state = a.STATE_RELEASED;
        log("release");
    }

    void seekTo(long positionMs, Runnable onSeekComplete) {
        boolean playing = startedAt >= 0;
        stopClock();
        basePositionMs = Math.max(0, positionMs);
        if (playing) {
            startedAt = SystemClock.elapsedRealtime();
        }
        handler.post(onSeekComplete);
    }

    void switchDefinition(String definition) {
        if (videoInfo != null) {
            videoInfo.A(definition);
        }
        log("switch definition to " + definition);
    }

    void setSpeed(float ratio) {
        boolean playing = startedAt >= 0;
        stopClock();
        speed = ratio;
        if (playing) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    private void stopClock() {
        if (startedAt >= 0) {
            basePositionMs += (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
            startedAt = -1;
        }
    }

    long position() {
        long pos = basePositionMs;
        if (startedAt >= 0) {
            pos += (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
        }
        return pos;
    }
}
