package com.tencent.base.ui;

/**
 * Receives a bitmap made asynchronously (e.g. a captured share image); null when it failed.
 */
public interface BitmapCallback<T> {
    void onResult(T bitmap);
}
