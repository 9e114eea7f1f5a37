/*
 * Drives a gift-picking panel. It loads the tab metadata, then pages each tab's gift list and
 * caches the pages by tab id, so switching back to a loaded tab reposts its cached items without a
 * request. Only the tab last passed to switchTab publishes page results to giftList, hasMore,
 * total and loadingState; responses for other tabs only fill the cache. loadMore pages the current
 * tab and uses loadingMoreTabs to block a second request while one is in flight. setReceiverInfo
 * and selectGift supply the state that buildSelection packs, with a parsed price, into a
 * GiftPanelSelection.
 */
package com.tencent.gamehelper.ui.chat.gift.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.gamehelper.model.shop.CurrencyWay;
import com.tencent.gamehelper.model.shop.SIObtainWay;
import com.tencent.gamehelper.model.shop.ShopItemConfig;
import com.tencent.gamehelper.ui.chat.gift.model.GiftItem;
import com.tencent.gamehelper.ui.chat.gift.model.GiftItem4Camp;
import com.tencent.gamehelper.ui.chat.gift.model.GiftNetModels;
import com.tencent.gamehelper.ui.chat.gift.model.GiftPanelSelection;
import com.tencent.gamehelper.ui.chat.gift.model.GiftTabMeta;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GiftPanelViewModel extends ViewModel {

    /**
     * Values posted to loadingState. A tab-list load posts LOAD_SUCCESS only when the list is
     * empty.
     */
    public static final int LOADING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_ERROR = 2;

    /**
     * Sent as the page size of every gift list request.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Holds the tabs from the last successful loadTabs, or an empty list when the response or its
     * tabs field is null.
     */
    public MutableLiveData<List<GiftTabMeta>> tabs = new MutableLiveData<>();

    /** 当前 Tab 的礼物列表（全量追加） */
    public MutableLiveData<List<GiftItem>> giftList = new MutableLiveData<>();

    /** 当前选中礼物（null=未选中），统一类型 GiftItem */
    public MutableLiveData<GiftItem> selectedGift = new MutableLiveData<>();

    /** 加载状态：0=加载中, 1=成功, 2=失败 */
    public MutableLiveData<Integer> loadingState = new MutableLiveData<>();

    /** 当前 Tab 是否还有更多数据 */
    public MutableLiveData<Boolean> hasMore = new MutableLiveData<>();

    /** 当前 Tab 总数 */
    public MutableLiveData<Integer> total = new MutableLiveData<>();

    /**
     * Per-tab caches keyed by tab id: the accumulated items, the last page number loaded and the
     * last hasMore flag. Each arriving page fills them, whether or not its tab is visible.
     */
    private final Map<Integer, List<GiftItem>> giftPagesByTab = new HashMap<>();
    private final Map<Integer, Integer> currentPageByTab = new HashMap<>();
    private final Map<Integer, Boolean> hasMoreByTab = new HashMap<>();
    /**
     * Holds tab ids with a loadMore request in flight. Only loadMore adds an id, but any
     * loadGiftPage callback removes it, including callbacks of first-page loads.
     */
    private final Set<Integer> loadingMoreTabs = new HashSet<>();
    /**
     * -1 means no tab is chosen yet, and loadMore does nothing until switchTab sets a tab.
     */
    private int currentTabId = -1;

    /**
     * Set by setReceiverInfo and copied into every selection built by buildSelection.
     */
    private long senderUserId;
    private long senderRoleId;
    private long receiverUserId;
    private long receiverRoleId;
    private String receiverNickname;

    /** 加载 Tab 列表 */
    public void loadTabs() {
        loadingState.postValue(LOADING);
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .getGiftTabs(new GiftNetModels.EmptyRequest())
                .enqueue(new NetCallback<GiftNetModels.GetGiftTabsResponse>() {
                    @Override
                    public void onSuccessful(Result<GiftNetModels.GetGiftTabsResponse> result) {
                        GiftNetModels.GetGiftTabsResponse response = result.getData();
                        // A null response or null list is treated as no tabs.
                        List<GiftTabMeta> tabList = (response != null && response.tabs != null)
                                ? response.tabs : Collections.emptyList();
                        tabs.postValue(tabList);
                        // loadingState 保持 LOADING，由 loadGiftPage 成功后设为 SUCCESS
                        if (tabList.isEmpty()) {
                            // An empty list leaves no tab page load to post success, so success is
                            // posted here to end the loading state.
                            loadingState.postValue(LOAD_SUCCESS);
                        }
                    }

                    @Override
                    public void onFail(int errCode) {
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        loadingState.postValue(LOAD_ERROR);
                    }
                });
    }

    /** 加载指定 Tab 的礼物列表 */
    public void loadGiftPage(int tabId, int pageNum) {
        // Only page 1 posts LOADING; later pages load without changing the state, so the current
        // list stays on screen.
        if (pageNum == 1) {
            loadingState.postValue(LOADING);
        }
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .getGiftListByTab(new GiftNetModels.GetGiftListByTabRequest(tabId, pageNum, PAGE_SIZE))
                .enqueue(new NetCallback<GiftNetModels.GetGiftListByTabResponse>() {
                    @Override
                    public void onSuccessful(Result<GiftNetModels.GetGiftListByTabResponse> result) {
                        // Cleared before the page is processed, so loadMore can ask for the next
                        // page as soon as any response arrives.
                        loadingMoreTabs.remove(tabId);
                        GiftNetModels.GetGiftListByTabResponse response = result.getData();
                        List<GiftItem> pageItems = (response != null && response.giftItems != null)
                                ? response.giftItems : Collections.emptyList();
                        // A null response counts as total 0 and no more pages.
                        int totalCount = response != null ? response.total : 0;
                        boolean hasMoreData = response != null && response.hasMore;

                        List<GiftItem> existing = giftPagesByTab.get(tabId);
                        // Page 1 starts a fresh list and drops the cached items; later pages
                        // append to the cached list in place. Example: 20 cached items plus page 2
                        // with 20 gives the same list holding 40, and page 1 again gives a new
                        // list of 20.
                        List<GiftItem> merged = (existing == null) || (pageNum == 1) ? new ArrayList<>() : existing;
                        merged.addAll(pageItems);

                        giftPagesByTab.put(tabId, merged);
                        // The stored page number is what loadMore increments for the next request.
                        currentPageByTab.put(tabId, pageNum);
                        hasMoreByTab.put(tabId, hasMoreData);

                        if (tabId == currentTabId) {
                            giftList.postValue(merged);
                            hasMore.postValue(hasMoreData);
                            total.postValue(totalCount);
                            // Posted only for the visible tab.
                            loadingState.postValue(LOAD_SUCCESS);
                        }
                    }

                    @Override
                    public void onFail(int errCode) {
                        loadingMoreTabs.remove(tabId);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        loadingMoreTabs.remove(tabId);
                        // LOAD_ERROR is posted whichever tab is visible, while success is posted
                        // only for the current tab.
                        loadingState.postValue(LOAD_ERROR);
                    }
                });
    }

    /** 加载当前 Tab 的下一页 */
    public void loadMore() {
        if (currentTabId == -1) return;
        Boolean more = hasMoreByTab.get(currentTabId);
        // A tab proceeds only when hasMore is known to be true. Before its first page returns the
        // flag is null, so the tab is skipped.
        if (more != null && more && !loadingMoreTabs.contains(currentTabId)) {
            loadingMoreTabs.add(currentTabId);
            Integer current = currentPageByTab.get(currentTabId);
            // A missing page count counts as 0, so page 1 is requested. Example: after page 2 is
            // cached, page 3 is requested.
            int currentPage = current != null ? current : 0;
            loadGiftPage(currentTabId, currentPage + 1);
        }
    }

    /** 切换 Tab */
    public void switchTab(int tabId) {
        currentTabId = tabId;
        // The selection is cleared on every switch, including a switch to the tab already shown.
        selectedGift.postValue(null);  // 清除选中，统一持 null

        // A cached tab reposts its list and hasMore flag and reports success without a request.
        if (giftPagesByTab.containsKey(tabId)) {
            List<GiftItem> items = giftPagesByTab.get(tabId);
            giftList.postValue(items);
            Boolean more = hasMoreByTab.get(tabId);
            hasMore.postValue(more);
            loadingState.postValue(LOAD_SUCCESS);
        } else {
            // A first visit loads page 1, which posts LOADING and publishes its result because
            // currentTabId already points at this tab.
            loadGiftPage(tabId, 1);
        }
    }

    /** 选中礼物，统一持 GiftItem 对象 */
    public void selectGift(GiftItem item) {
        // The value is posted, so selectedGift.getValue, and so buildSelection, sees it only after
        // the main thread applies the post.
        selectedGift.postValue(item);
    }

    /** 将 ViewModel 中当前选中的礼物和配置打包为 GiftPanelSelection */
    public GiftPanelSelection buildSelection() {
        GiftItem giftItem = selectedGift.getValue();
        // Returns null when nothing is selected, so callers must check the result before using it.
        if (giftItem == null) return null;

        GiftPanelSelection selection = new GiftPanelSelection();
        selection.senderUserId = this.senderUserId;
        selection.senderRoleId = this.senderRoleId;
        selection.receiverUserId = this.receiverUserId;
        selection.receiverNickname = this.receiverNickname;
        selection.receiverRoleId = this.receiverRoleId;
        selection.selectedGift = giftItem;

        // Currency type and price are filled only when every link of the chain is non-null;
        // otherwise they keep the selection's defaults.
        if (giftItem.giftItem4Camp != null
                && giftItem.giftItem4Camp.shopItem != null
                && giftItem.giftItem4Camp.shopItem.obtainWay != null
                && giftItem.giftItem4Camp.shopItem.obtainWay.currencyWay != null) {
            CurrencyWay cw = giftItem.giftItem4Camp.shopItem.obtainWay.currencyWay;
            selection.currencyType = cw.type;
            try {
                // The price arrives as a string. Non-numeric text falls back to 0, so "60" gives
                // 60 and "abc" gives 0.
                selection.price = Long.parseLong(cw.price);
            } catch (NumberFormatException e) {
                selection.price = 0;
            }
        }

        // These fields are fixed for every panel selection: quantity 1, report page id 106012 and
        // fromRequestRecordId 0.
        selection.quantity = 1;
        selection.reportPageId = 106012;
        selection.fromRequestRecordId = 0;

        return selection;
    }

    /** 设置发送方和接收方标识 */
    public void setReceiverInfo(long senderUserId, long senderRoleId,
                                 long receiverUserId, long receiverRoleId,
                                 String receiverNickname) {
        this.senderUserId = senderUserId;
        this.senderRoleId = senderRoleId;
        this.receiverUserId = receiverUserId;
        this.receiverRoleId = receiverRoleId;
        this.receiverNickname = receiverNickname;
    }

    public int getCurrentTabId() {
        return currentTabId;
    }
}
