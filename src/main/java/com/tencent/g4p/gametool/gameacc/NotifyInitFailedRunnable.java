/*
 * Runs on the main looper after SDK init fails and tells every non-null listener of the manager
 * that the view is not visible, which makes the floating view hide.
 */
package com.tencent.g4p.gametool.gameacc;

class NotifyInitFailedRunnable implements Runnable {
    GameAccInitCallback callback;
    NotifyInitFailedRunnable(GameAccInitCallback cbk) {
        callback = cbk;
    }

    @Override
    public void run() {
        for (GameAccManager.GameAccListener listener : callback.manager.listeners) {
            if (listener == null) {
                continue;
            }
            listener.onAccVisibilityChanged(false);
        }
    }
}
