/*
 * Generic single-argument callback that delivers a result without any error information.
 */
package com.tencent.base.ui;

/**
 * 不带出错信息的回调
 */
public interface Callback2<T> {
    void onCallback(T t);
}
