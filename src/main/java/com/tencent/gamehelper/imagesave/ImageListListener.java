/*
 * Callback for a batch of images. The shared no-op instance lets callers pass a listener that
 * ignores both the batch result and per-image failures.
 */
package com.tencent.gamehelper.imagesave;

import android.graphics.Bitmap;

import java.util.List;

public interface ImageListListener {

    public static ImageListListener instance = new ImageListListener() {
        @Override
        public void onLoadingComplete(List<Bitmap> loadedImage) {

        }

        @Override
        public void onLoadFailed(String uri) {

        }
    };

    void onLoadingComplete(List<Bitmap> loadedImage);

    void onLoadFailed(String uri);
}
