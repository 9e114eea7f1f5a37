/*
 * Adapts an RxJava Observer to two callbacks. onNext sends a response with result 0 to onSuccess
 * and passes any other result to onError(result, msg). A transport-level error becomes
 * onError(-99, message). Subclasses implement only onSuccess and the two-argument onError;
 * subscription and completion are ignored.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit;

import android.util.Log;

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * 标准请求 Observer
 *
 */
public abstract class TGAHttpObserver<T extends BaseResp> implements Observer<T> {

    private static final String TAG = "TGAHttpObserver";
    private static final int NET_ERROR = -99;

    public TGAHttpObserver() {
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(T bean) {
        if (bean.result == 0) {
            Log.i(TAG, "onSuccess");
            onSuccess(bean);
        } else {
            //后台返回错误
            Log.e(TAG, "SERVER_ERROR:" + bean.msg);
            onError(bean.result, bean.msg);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        //网络错误
        Log.e(TAG, "NET_ERROR:" + throwable.getMessage());
        // The message may be null when the throwable carries none.
        onError(NET_ERROR, throwable.getMessage());
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T baseResp);

    public abstract void onError(int code, String errorMsg);

}
