/*
 * Generic single-method callback that hands one value of type T to its receiver.
 */
package com.tencent.gamehelper.utils.interfaces;

public interface ICallback<T> {
    void onCallback(T t);
}
