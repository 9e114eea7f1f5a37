package com.tencent.gamehelper.imagesave;

/**
 * Result of loading a batch of images: all bitmaps in request order, or the uri that failed.
 */
public interface ImageLoadCallback extends ImageListListener {
}
