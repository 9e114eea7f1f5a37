/*
 * Passes a response to onAccept only when its result is 0; any other result is dropped without a
 * callback.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit;

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp;

import io.reactivex.functions.Consumer;

public abstract class TGAHttpConsumer<T extends BaseResp> implements Consumer<T> {


    @Override
    public void accept(T apiRspBean) throws Exception {
        if (apiRspBean.result == 0) {
            onAccept(apiRspBean);
        }
    }

    protected abstract void onAccept(T t);
}
