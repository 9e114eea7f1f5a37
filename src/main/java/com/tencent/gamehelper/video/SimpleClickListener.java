/*
 * Empty OnShareListener, so callers override only the callbacks they need.
 */
package com.tencent.gamehelper.video;

public class SimpleClickListener implements OnShareListener {

    @Override
    public void onShare() {
    }

    @Override
    public void onCollection() {
    }
}
