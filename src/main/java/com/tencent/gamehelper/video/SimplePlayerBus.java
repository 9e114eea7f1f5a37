/*
 * Carries results from the full-screen player back to one listener. setListener replaces the
 * listener, which is held weakly, and onStateHandle passes the code, return code and bundle to it
 * if it is still alive; otherwise the event is dropped.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;

import java.lang.ref.WeakReference;

public class SimplePlayerBus {

    public static int RESULT_CODE_FULLSCREEN_PLAY_FINISHED = 10000;

    public static int RESULT_CODE_FULLSCREEN_SHARE = 10001;

    private static volatile SimplePlayerBus sInstance;

    /**
     * Weak, so the bus never keeps a listener alive, and the caller must hold its own strong
     * reference or events are silently lost.
     */
    private WeakReference<OnSimplePlayerListener> mListenerRef;

    private SimplePlayerBus() {
    }

    public static SimplePlayerBus getInstance() {
        if (sInstance == null) {
            synchronized (SimplePlayerBus.class) {
                if (sInstance == null) {
                    sInstance = new SimplePlayerBus();
                }
            }
        }
        return sInstance;
    }

    public void onStateHandle(int code, int returnCode, Bundle bundle) {
        // Reads the field once, so a setListener running at the same time cannot swap the
        // reference between the null check and get.
        WeakReference<OnSimplePlayerListener> listenerRef = mListenerRef;
        if (listenerRef == null) {
            return;
        }
        OnSimplePlayerListener listener = listenerRef.get();
        if (listener == null) {
            return;
        }

        listener.onStateHandle(code, returnCode, bundle);
    }

    public void setListener(OnSimplePlayerListener listener) {
        mListenerRef = new WeakReference<>(listener);
    }
}
