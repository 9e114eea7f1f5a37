/*
 * Holds the bag page's item list and exposes page state through LiveData for the view layer.
 * initData reads the sort flag, subscribes to ON_CAMP_BAG_CHANGED, starts loadData and reports the
 * bag as opened. loadData replaces the list from BagManager's page response, while refreshData
 * rebuilds it from BagManager's showable items whenever a bag-changed event arrives. Both paths
 * sort with the same comparator. onDestroy reports the close, unsubscribes and clears the new
 * badges.
 */
package com.tencent.gamehelper.ui.campbag.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.campbag.model.BagItemBean;
import com.tencent.gamehelper.ui.campbag.model.BagTabBean;
import com.tencent.gamehelper.ui.campbag.util.BagManager;
import com.tencent.gamehelper.ui.campbag.util.BagUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 背包主界面view model
 */
public class BagViewModel extends AndroidViewModel implements IEventHandler {

    private final MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> toastLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<BagTabBean>> tabLiveData = new MutableLiveData<>();
    private final MutableLiveData<BagItemBean> selectItemLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshLiveData = new MutableLiveData<>();
    /**
     * Every filter and lookup reads this list. It is cleared and refilled on each load or refresh,
     * so bean references taken earlier can become stale (see refreshSelect).
     */
    private final List<BagItemBean> bagItemBeanList = new ArrayList<>();
    private final EventRegProxy eventRegProxy = new EventRegProxy();
    /**
     * With the expire-soon flag set, the item that expires first goes first; for example,
     * expireTime 100 sorts before 200. When the flag is off or the expire times are equal, the
     * more recently obtained item goes first, because the obtainTime comparison is reversed.
     */
    private final Comparator<BagItemBean> comparator = new Comparator<BagItemBean>() {
        @Override
        public int compare(BagItemBean o1, BagItemBean o2) {
            if (isStickExpireSoon) {
                long expire1 = o1.validDate.expireTime;
                long expire2 = o2.validDate.expireTime;
                if (expire1 != expire2) {
                    return Long.compare(expire1, expire2);
                }
            }
            return Long.compare(o2.validDate.obtainTime, o1.validDate.obtainTime);
        }
    };
    private long myUserId;
    /**
     * Read inside the comparator at sort time, so it must be set before the first sort; initData
     * sets it before calling loadData.
     */
    private boolean isStickExpireSoon;

    public BagViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 页面销毁时清除新物品标识
     */
    private void clearNewBadge() {
        for (BagItemBean bagItemBean : bagItemBeanList) {
            if (bagItemBean.badge == 1) {
                bagItemBean.badge = 0;
                // Each cleared badge is recorded through BagUtil.addIconShow under its instanceID,
                // so the new-item state does not depend only on this in-memory bean.
                BagUtil.addIconShow(bagItemBean.instanceID);
            }
        }
    }

    @Nullable
    private BagItemBean getBagItem(String instanceID) {
        for (BagItemBean bagItemBean : bagItemBeanList) {
            // Matches by instanceID rather than by object, so the item can still be found after
            // the list has been refilled with new bean instances.
            if (TextUtils.equals(bagItemBean.instanceID, instanceID)) {
                return bagItemBean;
            }
        }
        return null;
    }

    private void registerEvent() {
        eventRegProxy.reg(EventId.ON_CAMP_BAG_CHANGED, this);
    }

    @Override
    public void eventProc(EventId eventId, Object extra) {
        if (eventId == EventId.ON_CAMP_BAG_CHANGED) {
            // Posting to the UI handler runs refreshData on the main thread, whatever thread sends
            // the event.
            ThreadPool.getUiHandler().post(this::refreshData);
        }
    }

    /**
     * 获取指定类型的物品
     * 父类型为0，代表不做父类型区分
     * 子类型为0，代表不做子类型区分
     *
     * @param typeID    父类型
     * @param subTypeID 子类型
     * @return 筛选出来的列表
     */
    public List<BagItemBean> getBagItemList(int typeID, int subTypeID) {
        List<BagItemBean> resultList = new ArrayList<>();
        for (BagItemBean bagItemBean : bagItemBeanList) {
            // Worked example: (3, 0) keeps every item of type 3 whatever its subtype, and (0, 0)
            // returns a copy of the whole list.
            if ((bagItemBean.typeID == typeID || typeID == 0)
                    && (bagItemBean.subTypeID == subTypeID || subTypeID == 0)) {
                resultList.add(bagItemBean);
            }
        }
        return resultList;
    }

    public MutableLiveData<Boolean> getRefreshLiveData() {
        return refreshLiveData;
    }

    public MutableLiveData<BagItemBean> getSelectItemLiveData() {
        return selectItemLiveData;
    }

    public MutableLiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    public MutableLiveData<List<BagTabBean>> getTabLiveData() {
        return tabLiveData;
    }

    public MutableLiveData<String> getToastLiveData() {
        return toastLiveData;
    }

    /**
     * 初始化数据
     *
     * @param intent Activity的intent
     */
    public void initData(Intent intent) {
        // The flag comes from the launching intent and is false when the extra is missing.
        isStickExpireSoon = intent.getBooleanExtra("stick_expire_soon", false);
        // The bag-changed subscription starts before the first load; an event that arrives during
        // loading just triggers a refreshData.
        registerEvent();
        loadData();
        myUserId = AccountMgr.getInstance().getMyselfUserId();
        BagUtil.openBagReport(myUserId, true, null);
    }

    /**
     * 加载背包数据
     */
    public void loadData() {
        // The page observes statusLiveData. It receives 10000 here, then 30000 on success or 40000
        // on failure.
        statusLiveData.postValue(10000);
        BagManager.getInstance().getBagPageBean(bagPageBean -> {
            if (bagPageBean.retCode == 0) {
                // Sorts the response's own list in place before copying it in, so bagItemBeanList
                // never holds an unsorted order.
                Collections.sort(bagPageBean.itemList, comparator);
                bagItemBeanList.clear();
                bagItemBeanList.addAll(bagPageBean.itemList);
                tabLiveData.postValue(bagPageBean.tabList);
                statusLiveData.postValue(30000);
            } else {
                toastLiveData.postValue(bagPageBean.retMsg);
                statusLiveData.postValue(40000);
            }
        });
    }

    public void onDestroy() {
        // The close event is posted only after the close report's callback runs, not when
        // onDestroy returns.
        BagUtil.openBagReport(myUserId, false, rsp -> EventCenter.getInstance().postEvent(EventId.ON_CAMP_BAG_CLOSED, null));
        // Unsubscribing first means no bag-changed event can refill the list while the badges are
        // being cleared.
        eventRegProxy.unRegAll();
        clearNewBadge();
    }

    /**
     * 仅重新加载可展示背包数据
     */
    public void refreshData() {
        // Unlike loadData, this makes no page request, and it leaves statusLiveData and
        // tabLiveData unchanged.
        List<BagItemBean> dataList = BagManager.getInstance().getCanShowInBagItems();
        if (!dataList.isEmpty()) {
            Collections.sort(dataList, comparator);
        }
        bagItemBeanList.clear();
        // An empty result still replaces the list, so the page is emptied rather than kept.
        bagItemBeanList.addAll(dataList);
        // 通知页面刷新数据
        refreshLiveData.postValue(true);
    }

    /**
     * 刷新选中的物品，使其与列表中的物品保持一致
     */
    public void refreshSelect() {
        BagItemBean bagItemBean = selectItemLiveData.getValue();
        if (bagItemBean != null) {
            // Re-selects the bean with the same instanceID from the refreshed list. If the item is
            // no longer present, getBagItem returns null and the selection is cleared.
            setSelectItem(getBagItem(bagItemBean.instanceID));
        }
    }

    /**
     * 选中某个物品
     *
     * @param item 物品
     */
    public void setSelectItem(BagItemBean item) {
        // postValue delivers on the main thread later, so a getValue call right after this can
        // still return the previous selection.
        selectItemLiveData.postValue(item);
    }
}
