package com.tencent.gamehelper.video;

/**
 * Callback for a share action; EMPTY_LISTENER ignores every call.
 */
public interface ShareListener {
    void onShare();

    ShareListener EMPTY_LISTENER = new ShareListener() {
        @Override
        public void onShare() {
        }
    };
}
