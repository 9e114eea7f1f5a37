/*
 * Runs the store purchase for the dialog: it checks the balance, builds a one-unit request and
 * reports progress through the UC events and refreshProductEvent. Loading is turned on and the
 * button off before the call, and the error and completion callbacks turn them back. On success it
 * refreshes the store, dismisses the dialog and asks for the first bought item to be shown.
 * setValue is used throughout, so purchase has to be called on the main thread, as the dialog's
 * click handler does.
 */
package com.tencent.tga.liveplugin.live.store.dialog;

import android.app.Application;

import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.tga.liveplugin.base.aac.CommViewModel;
import com.tencent.tga.liveplugin.base.aac.SingleLiveEvent;
import com.tencent.tga.liveplugin.base.aac.data.TGARepository;
import com.tencent.tga.liveplugin.base.util.EmptyChecker;
import com.tencent.tga.liveplugin.live.store.StoreTrackUtil;
import com.tencent.tga.liveplugin.live.store.bean.PurchaseReq;
import com.tencent.tga.liveplugin.live.store.bean.ShopBuyInfoBean;
import com.tencent.tga.liveplugin.live.store.bean.ShopItemConfigBean;
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver;

public class StorePurchaseViewModel extends CommViewModel<StorePurchaseModel> {

    //前端通过此方法刷新产品ui数据
    public SingleLiveEvent<ShopBuyInfoBean> refreshProductEvent = new SingleLiveEvent<>();

    public StorePurchaseViewModel(Application application, TGARepository repository) {
        super(application, repository);
    }

    public void purchase(ShopItemConfigBean product, long guessCoinCount) {
        // The click is tracked before the balance check, so taps stopped by a low balance are
        // still recorded.
        StoreTrackUtil.trackStoreClickEvent(product.data.id,2);
        // A balance of 80 against a price of 100 gives -20, so a toast is shown and no request is
        // sent; an equal balance is allowed.
        if (guessCoinCount - product.data.price < 0) {
            postToast("抱歉，您的赛事币余额不足，请多参与活动获取吧");
            return;
        }
        PurchaseReq purchaseReq = new PurchaseReq();
        purchaseReq.id = product.data.id;
        // The quantity is fixed at one, so the price sent is the unit price.
        purchaseReq.count = 1;
        purchaseReq.price = product.data.price;
        purchaseReq.openkey = HttpBaseUrlWithParameterProxy.PAY_TOKEN;
        getUC().getOnLoadingEvent().setValue(true);
        getUC().getOnEnableEvent().setValue(false);
        mModel.purchase(purchaseReq).subscribe(new CommonObserver<ShopBuyInfoBean>() {
            @Override
            public void onSuccess(ShopBuyInfoBean shopBuyInfoBean) {
                //刷新商城商品
                refreshProductEvent.setValue(shopBuyInfoBean);
                //关闭当前弹窗
                getUC().getDismissDialogEvent().setValue(null);
                //跳转购买成功弹窗
                if (EmptyChecker.isNotEmpty(shopBuyInfoBean.item_list)) {
                    // Only the first bought item reaches the show event, even when item_list holds
                    // several.
                    getUC().getShowDialogEvent().setValue(shopBuyInfoBean.item_list.get(0));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Known server codes get specific toasts; any other code falls back to a general
                // failure message.
                switch (errorCode){
                    case 10401:
                        postToast("已达到购买上限");
                        break;
                    case 10402:
                        postToast("商品已售罄，抱歉");
                        break;
                    case 10403:
                        postToast("请重新登录");
                        break;
                    case 10404:
                        postToast("余额不足");
                        break;
                    default:
                        postToast("购买失败");
                }
                // The error path restores the loading view and the button itself, so the user can
                // try again.
                getUC().getOnLoadingEvent().setValue(false);
                getUC().getOnEnableEvent().setValue(true);
            }

            @Override
            public void onComplete() {
                // After a success the dialog has already been asked to dismiss, but loading and
                // the button are still reset here.
                super.onComplete();
                getUC().getOnLoadingEvent().setValue(false);
                getUC().getOnEnableEvent().setValue(true);
            }
        });

    }
}
