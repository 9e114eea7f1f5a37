/*
 * Single no-argument callback, invoked to signal that loading has finished.
 */
package com.tencent.gamehelper.ui.asset.interfaces;

public interface OnAllImagesLoadedListener {
 void onAllImagesLoaded();
}
