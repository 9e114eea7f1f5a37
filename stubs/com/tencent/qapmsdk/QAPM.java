// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls. A scene begun
// with ModeLooper or ModeDropFrame is watched through main-thread frames: a frame is asked for every
// BEAT_MS, asked in the frame before: the time it comes later than asked is how long the main thread was
// held by a message.
package com.tencent.qapmsdk;

import android.view.Choreographer;

import com.tencent.qapmsdk.base.listener.BaseListeners;
import com.tencent.qapmsdk.base.listener.IDropFrameListener;
import com.tencent.qapmsdk.base.listener.ILooperListener;
import com.tencent.qapmsdk.base.meta.DropFrameResultMeta;
import com.tencent.qapmsdk.base.meta.LooperMeta;
import com.tencent.qapmsdk.common.frame.FrameManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Keeps the properties set on it (listeners 113 and 116 in BaseListeners) and watches begun scenes. */
public class QAPM {

    public static final int LevelOff = 0;
    public static final int LevelError = 1;
    public static final int LevelWarn = 2;
    public static final int LevelInfo = 3;
    public static final int LevelDebug = 4;

    public static final int ModeLooper = 1;
    public static final int ModeDropFrame = 2;

    /** A frame is asked for this often; a frame late by SLOW_MS or more is a slow main-thread message. */
    static final long BEAT_MS = 100;
    static final long SLOW_MS = 200;
    /** One frame at 60 Hz, in nanoseconds. */
    static final long FRAME_NS = 16_666_667L;

    private static final Map<Integer, Object> properties = new HashMap<>();
    private static final Map<String, Integer> scenes = new HashMap<>();
    private static Choreographer.FrameCallback watcher;

    public static synchronized boolean setProperty(int key, Object value) {
        properties.put(key, value);
        if (key == 113 && value instanceof IDropFrameListener) {
            BaseListeners.dropFrameListener = (IDropFrameListener) value;
        } else if (key == 116 && value instanceof ILooperListener) {
            BaseListeners.looperListener = (ILooperListener) value;
        }
        return true;
    }

    public static synchronized Object getProperty(int key) {
        return properties.get(key);
    }

    /** Called on the main thread: the frames asked for are the main looper's. */
    public static synchronized void beginScene(String scene, int mode) {
        scenes.put(scene, mode);
        if (watcher == null && (mode & (ModeLooper | ModeDropFrame)) != 0) {
            if (FrameManager.choreographer == null) {
                FrameManager.choreographer = Choreographer.getInstance();
            }
            watcher = new Choreographer.FrameCallback() {
                /** The previous watch frame's time; 0 before the first. */
                long lastFrame;

                @Override
                public void doFrame(long frameTimeNanos) {
                    long late = lastFrame == 0 ? 0 : frameTimeNanos - lastFrame - BEAT_MS * 1_000_000L;
                    lastFrame = frameTimeNanos;
                    if (late > 0) {
                        report(late);
                    }
                    FrameManager.choreographer.postFrameCallbackDelayed(this, BEAT_MS);
                }
            };
            FrameManager.choreographer.postFrameCallbackDelayed(watcher, BEAT_MS);
        }
    }

    public static synchronized void endScene(String scene, int mode) {
        scenes.remove(scene);
    }

    /** Hands a main thread held for lateNanos to the listeners of the scenes that watch it. */
    private static synchronized void report(long lateNanos) {
        long dropped = lateNanos / FRAME_NS;
        for (Map.Entry<String, Integer> scene : new HashMap<>(scenes).entrySet()) {
            ILooperListener looper = BaseListeners.looperListener;
            if ((scene.getValue() & ModeLooper) != 0 && looper != null && lateNanos >= SLOW_MS * 1_000_000L) {
                JSONObject params = new JSONObject();
                try {
                    params.put("scene", scene.getKey()).put("cost_time", lateNanos / 1_000_000L);
                } catch (JSONException e) {
                }
                looper.onBeforeReport(new LooperMeta(params));
            }
            IDropFrameListener frames = BaseListeners.dropFrameListener;
            if ((scene.getValue() & ModeDropFrame) != 0 && frames != null && dropped > 0) {
                DropFrameResultMeta meta = new DropFrameResultMeta();
                meta.scene = scene.getKey();
                // Buckets by frames dropped in a row: 1-2, 3-8, 9-23, 24 or more.
                meta.dropIntervals[dropped < 3 ? 0 : dropped < 9 ? 1 : dropped < 24 ? 2 : 3] = 1;
                meta.duration = lateNanos;
                frames.onRecordData(meta);
            }
        }
    }
}
