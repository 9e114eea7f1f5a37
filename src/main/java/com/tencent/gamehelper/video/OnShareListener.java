package com.tencent.gamehelper.video;

/**
 * Callback for share and collection actions; instance is a default with both methods empty.
 */
public interface OnShareListener {
    OnShareListener instance = new OnShareListener() {
        @Override
        public void onCollection() {
        }

        @Override
        public void onShare() {
        }
    };

    void onShare();

    void onCollection();
}
