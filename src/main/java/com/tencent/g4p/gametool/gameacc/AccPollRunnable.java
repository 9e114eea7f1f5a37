/*
 * Watches whether the accelerator has come up after the loading ring has finished. Each run either
 * stops the attempt once elapsedSec reaches timeoutSec, plays the finish animation once the
 * accelerator is running, or adds intervalSec and posts itself again. All of its counters live on
 * the shared LoadingAnimListener, so state carries over between reposts.
 */
package com.tencent.g4p.gametool.gameacc;

import android.widget.Toast;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.view.TGTToast;

// Keeps polling for acc running state after progress ring animation has ended
class AccPollRunnable implements Runnable {
    final LoadingAnimListener listener;

    AccPollRunnable(LoadingAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The check uses the listener's counters (0 start, 5 s step, 60 s limit), so the
        // thirteenth run, about 65 s after the ring ends, sees elapsedSec 60. If the accelerator
        // is running by then, this branch does nothing and polling stops.
        if (this.listener.elapsedSec >= this.listener.timeoutSec) {  // Starting the acc timed out after 60s
            if (!GameAccManager.getInstance().isAccRunning() && !listener.activity.isFinishing() && !listener.activity.isDestroyed()) {
                TGTToast.showToast("加速器已中断，可在营地工具重新开启", Toast.LENGTH_SHORT);
                // The floating view is hidden and the accelerator stopped here, so the activity is
                // closed with finishWithoutHide rather than finish.
                GameAccFloatingView.getInstance().hide();
                GameAccManager.getInstance().stopAcc();
                this.listener.activity.finishWithoutHide();
                this.listener.activity.loadingActive = false;
            }
        } else if (!listener.activity.isFinishing() && !listener.activity.isDestroyed()) {
            if (GameAccManager.getInstance().isAccRunning()) {  // Acc started successfully within 60 seconds
                listener.activity.playFinishAnimation();
            } else {  // Keep polling
                // The counter is advanced before reposting, so the timeout check on the next run
                // sees the new value.
                this.listener.elapsedSec += this.listener.intervalSec;
                MainLooper.getInstance().postDelayed(this, this.listener.intervalSec * 1000);
            }
        }
    }
}
