/*
 * Sends a buy request through the repository's shop proxy service, running the call on the IO
 * scheduler and delivering results on the Android main thread so callers can set LiveData values
 * directly.
 */
package com.tencent.tga.liveplugin.live.store.dialog;

import com.tencent.tga.liveplugin.base.aac.BaseModel;
import com.tencent.tga.liveplugin.live.store.bean.PurchaseReq;
import com.tencent.tga.liveplugin.live.store.bean.ShopBuyInfoBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class StorePurchaseModel extends BaseModel {

    public Observable<ShopBuyInfoBean> purchase(PurchaseReq purchaseReq) {
        return mRepository.mLiveHttpDataSource.shopProxyService.buyShopGoods(purchaseReq)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
