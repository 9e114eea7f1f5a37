/*
 * Unwraps BaseResp<T> envelopes. When result is 0, only the inner data goes to onSuccess; any
 * other result, or an upstream failure, goes to onError.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.observer;

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp;

import io.reactivex.disposables.Disposable;

public abstract class DataObserver<T> extends BaseObserver<BaseResp<T>> {



    @Override
    public void doOnError(int errorCode, String msg) {
        onError(errorCode,msg);
    }

    @Override
    public void doOnNext(BaseResp<T> data) {
        int result = data.result;
        if(result != 0){
            // Unlike CommonObserver, the message is passed on as is, without replacing null.
            onError(result,data.msg);
        }else{
            onSuccess(data.data);
        }
    }

    @Override
    public void doOnCompleted() {

    }

    @Override
    public void doOnSubscribe(Disposable d) {

    }

    protected abstract void onSuccess(T data);
    protected abstract void onError(int errorCode, String errMsg);
}
