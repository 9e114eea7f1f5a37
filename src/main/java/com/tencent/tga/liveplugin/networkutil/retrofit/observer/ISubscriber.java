/*
 * Hooks that BaseObserver forwards each Observer callback to, with errors reduced to a code and a
 * message.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.observer;

import io.reactivex.disposables.Disposable;

public interface ISubscriber<T> {
    void doOnCompleted();
    void doOnError(int errorCode, String msg);
    void doOnNext(T t);
    void doOnSubscribe(Disposable d);
}
