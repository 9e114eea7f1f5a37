/*
 * Callback with no arguments, used once every image has finished loading.
 */
package com.tencent.gamehelper.utils.interfaces;

public interface OnAllImagesLoadedListener {
    void onAllImagesLoaded();
}
