package com.tencent.tga.liveplugin.live.common.broadcast;

/**
 * current match api dispatch listener
 */

public interface CurrentMatchListener {
    /**
     * Called with the raw bytes of a current-match message; decoding is left to the implementer.
     */
    void onMsg(byte[] msg);
}
