/*
 * Contract a player exposes to its controls: read the position, seek, and zoom into a point. The
 * nested enum and event object describe playback state changes that are posted to listeners.
 */
package com.tencent.wegame.videoplayer.common;

public interface IVideoController {

    public enum VideoState {
        PLAY_START,
        PLAY_PAUSE,
        PLAY_IDLE,
        PLAY_END,
    }

    public class StateChange {
        public VideoState next;

        /**
         * Keeps only the new state; the previous state argument is not stored.
         */
        public StateChange(VideoState previous, VideoState next) {

            this.next = next;
        }
    }

    public long getPosition();

    public void seekTo(int pos);

    /**
     * 画面局部放大
     */
    public void zoomAt(int x, int y, float scale);
}
