/*
 * Callback for one image load, giving the requested uri with either the decoded bitmap or an error
 * message.
 */
package com.tencent.gamehelper.imagesave;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onLoadComplete(String uri, Bitmap loadedImage);

    /**
     * @param uri
     * @param error 错误信息
     */
    void onLoadFailed(String uri, String error);
}
