/*
 * Two no-argument hooks, onStart and onStop, for implementers to fill in.
 */
package com.tencent.gamehelper.video.vicontroller;

public interface LifecycleCallback {
    void onStart();

    void onStop();
}
