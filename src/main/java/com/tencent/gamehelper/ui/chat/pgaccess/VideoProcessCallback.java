/*
 * A pair of results for video processing: onSuccess receives the resulting MediaUri, and onError
 * receives a message string.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.gamehelper.ui.selectimage.model.MediaUri;

public interface VideoProcessCallback {

    void onSuccess(MediaUri mediaUri);

    void onError(String error);
}
