/*
 * Adapts the RxJava Observer callbacks to the ISubscriber hooks, so subclasses handle a failure as
 * an integer code and a message instead of a Throwable. The other three callbacks are forwarded to
 * their hooks unchanged.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.observer;

import com.tencent.tga.liveplugin.networkutil.retrofit.ApiException;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public abstract class BaseObserver<T> implements Observer<T>,ISubscriber<T> {

    private void setError(int code, String msg){
        doOnError(code,msg);
    }

    @Override
    public void onComplete() {
        doOnCompleted();
    }

    @Override
    public void onError(Throwable throwable) {
        // ApiException.handleException turns any upstream Throwable into a code and a message
        // before doOnError sees it.
        ApiException exception = ApiException.handleException(throwable);
        setError(exception.getCode(),exception.getMessage());
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onSubscribe(Disposable d) {
        doOnSubscribe(d);
    }

    protected boolean isHideToast(){
        return false;
    }

    protected String setTag(){
        return null;
    }
}
