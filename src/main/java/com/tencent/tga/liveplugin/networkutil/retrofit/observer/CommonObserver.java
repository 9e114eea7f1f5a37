/*
 * Splits responses whose type extends BaseResp into two paths: result 0 goes to onSuccess, and any
 * other result goes to onError. Server-side error codes and upstream failures both end in the same
 * onError.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.observer;

import android.util.Log;

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp;

import io.reactivex.disposables.Disposable;

public abstract class CommonObserver<T extends BaseResp> extends BaseObserver<T> {
    private static final String TAG = CommonObserver.class.getSimpleName();
    @Override
    public void doOnCompleted() {

    }

    @Override
    public void doOnError(int errorCode, String msg) {
        // A null message becomes empty, so a response with result 5 and msg null reaches
        // onError(5, "").
        onError(errorCode,msg == null ? "" : msg);
    }

    @Override
    public void doOnNext(T data) {
        if(data.result == 0){
            Log.i(TAG,"onSuccess");
            onSuccess(data);
        }else{
            Log.e(TAG,"SERVER_ERROR:" + data.msg);
            doOnError(data.result,data.msg);
        }

    }

    @Override
    public void doOnSubscribe(Disposable d) {

    }

    protected abstract void onSuccess(T data);
    protected abstract void onError(int errorCode, String errMsg);
}
