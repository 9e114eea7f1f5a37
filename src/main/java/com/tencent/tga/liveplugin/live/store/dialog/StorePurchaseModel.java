package com.tencent.tga.liveplugin.live.store.dialog;

import com.tencent.tga.liveplugin.base.aac.BaseModel;
import com.tencent.tga.liveplugin.live.store.bean.PurchaseReq;
import com.tencent.tga.liveplugin.live.store.bean.ShopBuyInfoBean;

import io.reactivex.m;
import io.reactivex.w.b.a;

public class StorePurchaseModel extends BaseModel {

    /**
     * Sends one buy request and returns the server result as a stream.
     * StorePurchaseViewModel.purchase subscribes to it.
     */
    public m<ShopBuyInfoBean> purchase(PurchaseReq purchaseReq) {
        return mRepository.mLiveHttpDataSource.shopProxyService.buyShopGoods(purchaseReq)
                .I(io.reactivex.c0.a.b()).y(a.a());
    }


}
