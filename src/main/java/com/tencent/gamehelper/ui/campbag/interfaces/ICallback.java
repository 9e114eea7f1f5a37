/*
 * Generic one-method callback that hands a result of type T back to the caller.
 */
package com.tencent.gamehelper.ui.campbag.interfaces;

/**
 * 结果回调
 */
public interface ICallback<T> {
    void onCallback(T data);
}
