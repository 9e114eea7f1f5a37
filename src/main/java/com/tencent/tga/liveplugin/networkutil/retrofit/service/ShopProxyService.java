/*
 * Declares the shop's Retrofit POST endpoints, each returning an Observable that sends its request
 * only when subscribed.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.service;

import com.google.gson.JsonObject;
import com.tencent.tga.liveplugin.live.store.bean.PurchaseReq;
import com.tencent.tga.liveplugin.live.store.bean.ShopBuyInfoBean;
import com.tencent.tga.liveplugin.live.store.bean.ShopConfigBean;
import com.tencent.tga.liveplugin.live.store.bean.ShopItemConfigBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShopProxyService {
    @POST("getShopCfg")
    io.reactivex.Observable<ShopConfigBean> getShopCfg(@Body JsonObject json);

    @POST("getShopGoodsDetail")
    io.reactivex.Observable<ShopItemConfigBean> getShopGoodsDetail(@Body JsonObject json);

    /**
     * Takes a typed PurchaseReq instead of a JsonObject; the converter serializes it as the
     * request body.
     */
    @POST("buyShopGoods")
    io.reactivex.Observable<ShopBuyInfoBean> buyShopGoods(@Body PurchaseReq json);

}
