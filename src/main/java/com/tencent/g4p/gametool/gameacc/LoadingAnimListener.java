/*
 * Attached to the progress ring by playLoadingAnimation. It mirrors the ring's start and cancel
 * into the activity's loadingActive flag. When the ring ends, it hands off to
 * RestartLoadingRunnable after 100 ms if the accelerator is running, or to AccPollRunnable after
 * intervalSec seconds otherwise. Its elapsedSec, timeoutSec and intervalSec fields are the polling
 * state that AccPollRunnable reads and updates.
 */
package com.tencent.g4p.gametool.gameacc;

import android.animation.Animator;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

// Plays the finish animation if the acc is running, otherwise polls every 5 seconds
class LoadingAnimListener implements Animator.AnimatorListener {
    final GameStartActivity activity;
    int elapsedSec;
    int timeoutSec;
    int intervalSec;

    LoadingAnimListener(GameStartActivity context) {
        this.activity = context;
        this.elapsedSec = 0;
        // The defaults give a 60 s limit checked every 5 s. Because each playLoadingAnimation call
        // creates a new listener, the count restarts with every ring.
        this.timeoutSec = 60;
        this.intervalSec = 5;
    }

    public void onAnimationCancel(Animator arg0) {
        this.activity.loadingActive = false;
    }

    public void onAnimationEnd(Animator arg0) {
        if (GameAccManager.getInstance().isAccRunning()) {
            MainLooper.getInstance().postDelayed(new RestartLoadingRunnable(this), 100L);
        } else {
            MainLooper.getInstance().postDelayed(new AccPollRunnable(this), this.intervalSec * 1000);
        }
    }

    public void onAnimationRepeat(Animator arg0) {
    }

    public void onAnimationStart(Animator arg0) {
        this.activity.loadingActive = true;
    }
}
