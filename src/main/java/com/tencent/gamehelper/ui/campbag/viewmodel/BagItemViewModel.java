/*
 * Applies one bag item through BagUtil.useBagItem and reports the result to the user. The
 * installed version code is checked against the item's minAndroidVersion before any request is
 * sent. A successful chest use publishes the rewards through rewardGotLiveData, a successful use
 * of any other item shows a toast, and a failure shows the server message.
 */
package com.tencent.gamehelper.ui.campbag.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.ui.campbag.R;
import com.tencent.gamehelper.ui.campbag.model.BagItemBean;
import com.tencent.gamehelper.ui.campbag.model.RewardGotBean;
import com.tencent.gamehelper.ui.campbag.util.BagUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

public class BagItemViewModel extends AndroidViewModel {

    /**
     * Public so a dialog can observe it. It only receives a value when a chest use succeeds and
     * returns at least one reward; other outcomes are reported by toasts.
     */
    public MutableLiveData<RewardGotBean> rewardGotLiveData = new MutableLiveData<>();

    public BagItemViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Chest selection always uses a count of 1 and sends the chosen reward IDs as the list.
     */
    public void selectChestItems(BagItemBean itemBean, List<String> list) {
        useBagItem(itemBean, 1, list);
    }

    public void useBagItem(BagItemBean itemBean, int count) {
        useBagItem(itemBean, count, null);
    }

    public void useBagItem(BagItemBean itemBean, int count, List<String> list) {
        // An item that needs a newer app version never reaches the request; the user only sees the
        // low-version tip.
        if (itemBean.minAndroidVersion > TGTServer.getInstance().getVersionCode()) {
            TGTToast.showToast(R.string.bag_use_version_low_tips);
            return;
        }
        // A retCode of 0 means success; any other code sends retMsg to the toast.
        BagUtil.useBagItem(itemBean.itemID, itemBean.instanceID, count, list, useItemRsp -> {
            if (useItemRsp.retCode == 0) {
                if (BagUtil.isChest(itemBean)) {
                    // A chest that returns a null or empty reward list posts nothing, so no reward
                    // dialog opens and no success toast is shown.
                    if (useItemRsp.rewards != null && !useItemRsp.rewards.isEmpty()) {
                        RewardGotBean rewardGotBean = new RewardGotBean();
                        rewardGotBean.rewardList = useItemRsp.rewards;
                        rewardGotBean.tips = useItemRsp.tips;
                        rewardGotLiveData.postValue(rewardGotBean);
                    }
                } else {
                    TGTToast.showToast(getApplication().getString(R.string.bag_use_success));
                }
            } else {
                TGTToast.showToast(useItemRsp.retMsg);
            }
        });
    }

}
