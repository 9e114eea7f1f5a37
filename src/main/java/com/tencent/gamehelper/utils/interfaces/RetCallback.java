/*
 * Callback that delivers a return code and a message along with a result of type T.
 */
package com.tencent.gamehelper.utils.interfaces;

public interface RetCallback<T> {
    void onCallback(int ret, String msg, T t);
}
