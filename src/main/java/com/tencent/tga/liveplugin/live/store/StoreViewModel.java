/*
 * Holds the store screen state: the product list and coin balance as LiveData filled by
 * fetchStoreData, plus the last requested category so refreshProduct can repeat it.
 * showProductDetail fetches one product's detail and, on success, raises the shared show-dialog
 * event, which the view turns into a purchase dialog. Failures become a toast.
 */
package com.tencent.tga.liveplugin.live.store;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.tencent.tga.liveplugin.base.aac.CommViewModel;
import com.tencent.tga.liveplugin.base.aac.data.TGARepository;
import com.tencent.tga.liveplugin.live.store.bean.ShopConfigBean;
import com.tencent.tga.liveplugin.live.store.bean.ShopItemConfigBean;
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver;

import java.util.List;

public class StoreViewModel extends CommViewModel<StoreModel> {
    private static final String TAG = "StoreViewModel";
    public MutableLiveData<Long> userGuessCoinCount = new MutableLiveData<>();
    public MutableLiveData<List<ShopConfigBean.Product>> mProductList= new MutableLiveData<>();
    private int mCurTabId;

    public StoreViewModel(Application application,  TGARepository repository) {
        super(application, repository);
    }

    /**
     * A null detail raises no event, so observers never receive null; postValue lets this run from
     * any thread.
     */
    private void ShowDialogEvent(ShopItemConfigBean item) {
        if (item!=null){
            getUC().getShowDialogEvent().postValue(item);
        }
    }

    public void fetchStoreData(int categoryId) {
        // Recorded before the request, so refreshProduct repeats this category even if the request
        // fails.
        mCurTabId = categoryId;
        mModel.getShopCfg(categoryId).subscribe(new CommonObserver<ShopConfigBean>() {
            @Override
            public void onError(int code, String message) {
                // A null list makes StoreView show its empty placeholder.
                mProductList.setValue(null);
            }

            @Override
            public void onSuccess(ShopConfigBean data) {
                if(data.shop_cfg != null){
                    mProductList.setValue(data.shop_cfg.item_list);
                }else {
                    mProductList.setValue(null);
                }
                // The balance is updated even when shop_cfg is null, so the coin count stays
                // current while the store is empty.
                userGuessCoinCount.setValue(data.guess_coin);
            }
        });
    }

    public void refreshProduct(){
        fetchStoreData(mCurTabId);
    }

    public void showProductDetail(ShopConfigBean.Product product){
        if(product != null){
            mModel.getStoreProductDetail(product.id).subscribe(new CommonObserver<ShopItemConfigBean>() {
                @Override
                public void onError(int code, String message) {
                    postToast(message);
                }

                @Override
                public void onSuccess(ShopItemConfigBean data) {
                    ShowDialogEvent(data);
                }
            });
        }
    }
}
