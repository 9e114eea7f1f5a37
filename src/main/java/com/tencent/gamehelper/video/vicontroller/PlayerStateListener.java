/*
 * Callbacks that TvkVideoManager raises when playback finishes, fails, changes quality, completes
 * a seek or updates network info. EMPTY is a do-nothing instance for callers that need no
 * listener.
 */
package com.tencent.gamehelper.video.vicontroller;

public interface PlayerStateListener {

    PlayerStateListener EMPTY = new PlayerStateListener() {

        @Override
        public void onFinished() {

        }

        @Override
        public void onErrorState(int type) {

        }

        @Override
        public void onQualityChosen(String quality) {

        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onNetInfoUpdated() {

        }
    };

    void onFinished();

    /**
     * Every call TvkVideoManager makes passes 2 here.
     */
    void onErrorState(int type);

    void onQualityChosen(String quality);

    void onSeekComplete();

    void onNetInfoUpdated();

}
