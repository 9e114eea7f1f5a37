/*
 * Declares the playback events that SuperPlayerVideoManager reports onward: completion, an error,
 * a finished seek, new stream info and a switch of definition.
 */
package com.tencent.gamehelper.video.vicontroller;

public interface PlayerEventListener {

    /**
     * Every method here has an empty body, so this listener can stand in when no callbacks are
     * needed.
     */
    PlayerEventListener EMPTY = new PlayerEventListener() {
        @Override
        public void onCompletion() {

        }

        @Override
        public void onError(int code) {

        }

        @Override
        public void OnSeekComplete() {

        }

        @Override
        public void onNetVideoInfo() {

        }

        @Override
        public void onSwitchDefinition(String definition) {

        }
    };

    void onCompletion();

    void onError(int code);

    void OnSeekComplete();

    void onNetVideoInfo();

    void onSwitchDefinition(String definition);
}
