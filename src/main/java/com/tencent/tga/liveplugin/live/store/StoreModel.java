/*
 * Wraps the shop proxy service calls for the store. Each method builds a JSON body holding one
 * integer id and returns an Observable that runs the request on the io scheduler. Results are
 * delivered on the Android main thread, so subscribers may set LiveData and touch views directly.
 */
package com.tencent.tga.liveplugin.live.store;

import android.util.Log;

import com.google.gson.JsonObject;
import com.tencent.tga.liveplugin.base.aac.BaseModel;
import com.tencent.tga.liveplugin.live.store.bean.ShopConfigBean;
import com.tencent.tga.liveplugin.live.store.bean.ShopItemConfigBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class StoreModel extends BaseModel {
    private static final String TAG = StoreModel.class.getSimpleName();

    /**
     * The body is {"tag_id": tagId}; the store view passes 1, giving {"tag_id": 1}.
     */
    public Observable<ShopConfigBean> getShopCfg(int tagId) {

        JsonObject param=new JsonObject();
        param.addProperty("tag_id",tagId);
        Log.i(TAG, "getShopCfg tag_id:"+tagId);
        return mRepository.mLiveHttpDataSource.shopProxyService.getShopCfg(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The body is {"goods_id": goodsId}, using the product id chosen in the grid.
     */
    public Observable<ShopItemConfigBean> getStoreProductDetail(int goodsId) {
        Log.i(TAG, "getStoreProductInfo categoryId:"+goodsId);
        JsonObject param = new JsonObject();
        param.addProperty("goods_id", goodsId);
        return mRepository.mLiveHttpDataSource.shopProxyService.getShopGoodsDetail(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
