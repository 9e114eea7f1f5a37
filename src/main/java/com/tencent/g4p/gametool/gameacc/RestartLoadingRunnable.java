package com.tencent.g4p.gametool.gameacc;

// Plays the finish part of the progress ring animation
class RestartLoadingRunnable implements Runnable {
    final LoadingAnimListener listener;

    RestartLoadingRunnable(LoadingAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.loadingActive = false;
        this.listener.activity.playFinishAnimation();
    }
}
