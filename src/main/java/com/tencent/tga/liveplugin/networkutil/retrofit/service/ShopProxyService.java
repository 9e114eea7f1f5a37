package com.tencent.tga.liveplugin.networkutil.retrofit.service;

import com.google.gson.JsonObject;
import com.tencent.tga.liveplugin.live.store.bean.PurchaseReq;
import com.tencent.tga.liveplugin.live.store.bean.ShopBuyInfoBean;
import com.tencent.tga.liveplugin.live.store.bean.ShopConfigBean;
import com.tencent.tga.liveplugin.live.store.bean.ShopItemConfigBean;

import retrofit2.q.a;
import retrofit2.q.m;

/**
 * buyShopGoods sends a typed PurchaseReq body; the other two calls send a free-form JsonObject.
 */
public interface ShopProxyService {
    @m("getShopCfg")
    io.reactivex.m<ShopConfigBean> getShopCfg(@a JsonObject json);

    @m("getShopGoodsDetail")
    io.reactivex.m<ShopItemConfigBean> getShopGoodsDetail(@a JsonObject json);

    @m("buyShopGoods")
    io.reactivex.m<ShopBuyInfoBean> buyShopGoods(@a PurchaseReq json);

}
