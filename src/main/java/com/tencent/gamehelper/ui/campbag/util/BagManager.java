/*
 * Keeps the user's bag in memory as a singleton: a map from instance ID to item, plus the tab
 * tree. The data is filled by a full fetch and patched by pushed changes. updateBag fetches the
 * whole bag through BagUtil and replaces both collections. A push on command 5006 is parsed and
 * applied by updateBagChange, and a successful long-connection authorization triggers a refetch.
 * The getters that take a callback go through handleTask, which runs the query at once when the
 * bag is loaded and otherwise queues it until notifyBagReady runs after the fetch, on success or
 * failure. dataResource holds the load state shared by these paths.
 */
package com.tencent.gamehelper.ui.campbag.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.campbag.model.BagItemBean;
import com.tencent.gamehelper.ui.campbag.model.BagPageBean;
import com.tencent.gamehelper.ui.campbag.model.BagTabBean;
import com.tencent.gamehelper.ui.campbag.net.BagChangedNotifyMsg;
import com.tencent.gamehelper.ui.chat.emoji.EmojiCallback;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.utils.interfaces.ICallback;
import com.tencent.pgconnect.access.ChannelStateReceiver;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 背包业务管理类
 * - 背包相关内存数据维护
 * - 道具动态增减处理
 */
public class BagManager implements PGLongConnectionHelper.PGAccessInterface, ChannelStateReceiver {

    private static final String TAG = "BagManager";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile BagManager sInstance;
    // 道具instanceId -> 道具实体
    private final Map<String, BagItemBean> bagItemMap;
    // 背包tab
    private final List<BagTabBean> bagTabList;

    /**
     * Load state of the last full fetch. It is null until updateBag first runs. Its status is
     * compared with 10000 (loading), 30000 (loaded) and 40000 (failed).
     */
    private DataResource<Integer> dataResource;

    /**
     * Queries waiting for the current fetch. notifyBagReady runs them in insertion order and
     * empties the list.
     */
    private final List<Runnable> callbackTask;


    /**
     * Construction registers for pushes and connection state, so the first getInstance call starts
     * listening.
     */
    private BagManager() {
        bagItemMap = new HashMap<>();
        bagTabList = new ArrayList<>();
        callbackTask = new ArrayList<>();

        registerIMListener();
    }

    public static BagManager getInstance() {
        if (sInstance == null) {
            synchronized (BagManager.class) {
                if (sInstance == null) {
                    sInstance = new BagManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取道具
     *
     * @param instanceID 道具实例ID
     * @return 道具
     */
    @Nullable
    public BagItemBean getBagItem(String instanceID) {
        // Reads memory only and never triggers a fetch. Returns null before the bag is loaded or
        // for an unknown ID.
        return bagItemMap.get(instanceID);
    }

    /**
     * Deferred form. After a failed fetch the lookup still runs, against whatever the map held
     * before, which may be empty.
     */
    public void getBagItem(String instanceID, ICallback<BagItemBean> callback) {
        handleTask(() -> callback.onCallback(getBagItem(instanceID)));
    }

    /**
     * 获取道具列表
     *
     * @param typeID 道具类型
     * @return 道具列表
     */
    @NonNull
    public List<BagItemBean> getBagItems(int typeID) {
        // Linear scan over all instances in HashMap order, so the result order is not fixed.
        // Returns an empty list, never null, when nothing matches.
        List<BagItemBean> resultList = new ArrayList<>();
        for (BagItemBean item : bagItemMap.values()) {
            if (item.typeID == typeID) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    public void getBagItems(int typeID, ICallback<List<BagItemBean>> callback) {
        handleTask(() -> callback.onCallback(getBagItems(typeID)));
    }

    /**
     * 获取道具列表
     *
     * @param typeID    道具类型
     * @param subTypeID 道具子类型
     * @return 道具列表
     */
    @NonNull
    public List<BagItemBean> getBagItems(int typeID, int subTypeID) {
        List<BagItemBean> resultList = new ArrayList<>();
        for (BagItemBean item : bagItemMap.values()) {
            if (item.typeID == typeID && item.subTypeID == subTypeID) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    public void getBagItems(int typeID, int subTypeID, ICallback<List<BagItemBean>> callback) {
        handleTask(() -> callback.onCallback(getBagItems(typeID, subTypeID)));
    }

    /**
     * 获取道具列表
     *
     * @param itemID 道具ID
     * @return 道具列表
     */
    @NonNull
    public List<BagItemBean> getBagItems(String itemID) {
        List<BagItemBean> resultList = new ArrayList<>();
        for (BagItemBean item : bagItemMap.values()) {
            // TextUtils.equals treats two nulls as equal, so a null itemID matches instances whose
            // item ID is null.
            if (TextUtils.equals(item.itemID, itemID)) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    public void getBagItems(String itemID, ICallback<List<BagItemBean>> callback) {
        handleTask(() -> callback.onCallback(getBagItems(itemID)));
    }

    public void getBagPageBean(ICallback<BagPageBean> callback) {
        handleTask(() -> {
            BagPageBean bagPageBean = new BagPageBean();
            // 40000: 加载失败
            if (dataResource.status == 40000) {
                // A failed fetch reports the server's code and message, with the tab and item
                // lists left null.
                bagPageBean.retCode = dataResource.errorCode;
                bagPageBean.retMsg = dataResource.message;
            } else {
                bagPageBean.retCode = 0;
                // Copied, so later refetches, which clear bagTabList, don't change the list the
                // caller holds. The tab objects themselves are shared.
                bagPageBean.tabList = new ArrayList<>(bagTabList);
                // Only items with showInBag == 1 reach the page.
                bagPageBean.itemList = getCanShowInBagItems();
            }
            callback.onCallback(bagPageBean);
        });
    }


    @NonNull
    public List<BagItemBean> getCanShowInBagItems() {
        List<BagItemBean> resultList = new ArrayList<>();
        for (BagItemBean item : bagItemMap.values()) {
            if (item.showInBag == 1) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    /**
     * 注册im消息回调
     */
    private void registerIMListener() {
        // Subscribes to command 5006, handled in onReceivePGAccessMessage, and to connection state
        // changes.
        PGLongConnectionHelper.getInstance().registerPGAccessListener(5006, this);
        PGLongConnectionHelper.getInstance().registerStateReceiverListener(this);
    }

    @Override
    public void onReceivePGAccessMessage(int msgCmd, int seq, byte[] body) {

        // 5006: 背包变化推送
        if (msgCmd == 5006) {
            // The body is decoded with the platform default charset before JSON parsing.
            // updateBagChange returns early if the parse gives null.
            String responseString = new String(body);
            TLog.i(TAG, "onReceivePGAccessMessage: " + responseString);
            BagChangedNotifyMsg ntfInfo = JsonUtils.fromJson(responseString, BagChangedNotifyMsg.class);
            updateBagChange(ntfInfo);
        }
    }

    @Override
    public void onStateMessage(@NonNull ChannelStateReceiver.State state) {
        // 长连接鉴权成功后重新拉取背包
        if (state == ChannelStateReceiver.State.AuthorizeSuccess) {
            // Has no effect while a fetch is still loading, because updateBag returns early then.
            updateBag();
        }
    }

    /**
     * 背包变化数据的后台服务推送通知
     */
    private void updateBagChange(BagChangedNotifyMsg info) {
        if (info == null) {
            return;
        }

        // Removals run first, so an ID that is both removed and added in one push ends up present.
        if (info.removed != null && !info.removed.isEmpty()) {
            for (String instanceID : info.removed) {
                // An ID that is not in the map gives null, which handleRemovedItem ignores.
                BagItemBean oldItem = bagItemMap.remove(instanceID);
                handleRemovedItem(oldItem);
            }
        }

        if (info.added != null && !info.added.isEmpty()) {
            // Added and modified items are both stored whole by instance ID, so a modification
            // replaces the old object instead of merging fields.
            List<BagItemBean> addItems = BagUtil.toBagItemList(info.added);
            for (BagItemBean item : addItems) {
                bagItemMap.put(item.instanceID, item);
            }
        }

        if (info.modified != null && !info.modified.isEmpty()) {
            List<BagItemBean> modifyItems = BagUtil.toBagItemList(info.modified);
            for (BagItemBean item : modifyItems) {
                bagItemMap.put(item.instanceID, item);
            }
        }
        // Posted for any non-null push, even one whose three lists are all empty or null.
        EventCenter.getInstance().postEvent(EventId.ON_CAMP_BAG_CHANGED, null);
    }

    /**
     * Side effects for a removed item. Only subtype 1003 has any, and the init callback ignores
     * its result.
     */
    private void handleRemovedItem(BagItemBean item) {
        if (item == null) {
            return;
        }

        if (item.subTypeID == 1003) {
            // 删除表情后重新初始化
            EmojiGenerator.getInstance(GameTools.getInstance().getContext()).resetInit();
            EmojiGenerator.getInstance(GameTools.getInstance().getContext()).init(new EmojiCallback() {
                @Override
                public void initCallback(boolean success) {

                }
            });
        }
    }


    private void notifyBagReady() {
        // Runs each waiting task, then drops it through the iterator, so tasks run in queue order
        // and the list ends empty. If a task throws, that task and the later ones stay queued.
        Iterator<Runnable> iterator = callbackTask.iterator();
        while (iterator.hasNext()) {
            Runnable task = iterator.next();
            task.run();
            iterator.remove();
        }
    }

    private void handleTask(Runnable task) {
        // 未加载或加载失败(40000)时重新拉取
        if (dataResource == null || dataResource.status == 40000) {
            updateBag();
        }

        // 30000: 加载成功
        if (dataResource.status == 30000) {
            task.run();
        } else {
            // The task waits for notifyBagReady. A task queued while a fetch is loading does not
            // start another fetch.
            callbackTask.add(task);
        }
    }

    /**
     * Full refetch that replaces tabs and items. The response callback runs notifyBagReady whether
     * or not the fetch succeeded.
     */
    public void updateBag() {
        // 10000: 加载中
        if (dataResource != null && dataResource.status == 10000) {
            return;
        }
        BagUtil.getBagItemList(response -> {

            if (response.retCode == 0) {
                // On success both collections are cleared and refilled, so items missing from the
                // response disappear from memory.
                bagTabList.clear();
                bagTabList.addAll(addAllTab(response.tabList, false));
                bagItemMap.clear();
                List<BagItemBean> itemList = BagUtil.toBagItemList(response.itemList);
                for (BagItemBean item : itemList) {
                    bagItemMap.put(item.instanceID, item);
                }
                dataResource = DataResource.success(0);
            } else {
                // On failure the old tabs and items are kept; only the state and its error code
                // change.
                TLog.e(TAG, "updateBag fail, errorCode:%d, retMsg:%s", response.retCode, response.retMsg);
                dataResource = DataResource.error(response.retMsg, 0);
                dataResource.errorCode = response.retCode;
            }
            notifyBagReady();
        });
        // Marked as loading after the request is issued, so calls made while it is pending return
        // early at the top.
        dataResource = DataResource.loading(0);
    }

    /**
     * Puts a 全部 tab with type ID 0 at the front of the top-level list, and at the front of each
     * sub-tab list that has more than one entry, changing the given lists in place. Example: tab A
     * with sub-tabs [a1, a2] and tab B with [b1] become [全部, A[全部, a1, a2], B[b1]]. A null
     * top-level list yields a list holding only 全部, and a null sub-list is skipped.
     */
    private List<BagTabBean> addAllTab(List<BagTabBean> tabList, boolean isSub) {
        if(isSub) {
            if(tabList != null && tabList.size() > 1) {
                tabList.add(0, new BagTabBean(0, "全部"));
            }
        } else {
            if(tabList == null) {
                tabList = new ArrayList<>();
            }
            for(BagTabBean tab : tabList) {
                addAllTab(tab.subTabList, true);
            }
            // Inserted after the loop, so the loop never visits the new top tab.
            tabList.add(0, new BagTabBean(0, "全部"));
        }
        return tabList;
    }

}
