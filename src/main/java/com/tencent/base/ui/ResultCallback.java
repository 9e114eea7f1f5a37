package com.tencent.base.ui;

/**
 * Result of an asynchronous call (upload, request, user choice), delivered to onCallback.
 */
public abstract class ResultCallback<T> implements Callback2<T> {

    @Override
    public abstract void onCallback(T result);
}
