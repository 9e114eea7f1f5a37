/*
 * Single-method listener called when compression finishes, receiving a tag object.
 */
package com.tencent.gamehelper.base.foundationutil;

public interface CompressCallback {
    void onCompressFinished(Object tag);
}
