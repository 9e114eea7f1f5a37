/*
 * Contract for capturing one image at an index with generator parameters, reported through a
 * callback, plus cancellation.
 */
package com.tencent.thumbplayer.adapter.player;

import com.tencent.thumbplayer.api.TPCaptureCallBack;
import com.tencent.thumbplayer.core.imagegenerator.TPImageGeneratorParams;

public interface ImageCapturer {

    void captureImage(long index, TPImageGeneratorParams params, TPCaptureCallBack callback);

    void cancel();
}
