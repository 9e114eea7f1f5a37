/*
 * Drives the live tab's paged list. loadInitData fetches page 1 and publishes the whole response
 * through initData, with its status in loading; loadMoreData fetches the next page and publishes
 * only that page's items through moreData. Both paths share currentPage and hasMore, and
 * loadInitData resets them, so calling it starts paging over. Both requests come from buildRequest
 * with the same account fields and a page size of 20.
 */
package com.tencent.gamehelper.ui.screen.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.ui.screen.model.ScreenGetLiveTab;
import com.tencent.gamehelper.ui.screen.model.ScreenLiveItem;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.ArrayList;

/**
 * 「直播」Tab 的 ViewModel：负责首屏加载和翻页加载。
 */
public class ScreenLiveViewModel extends ViewModel {

    public static final int LOADING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_ERROR = 2;

    private static final int PAGE_SIZE = 20;

    // 整体 loading 状态
    public MutableLiveData<Integer> loading = new MutableLiveData<>();
    // 首屏加载到的完整数据
    public MutableLiveData<ScreenGetLiveTab.Response> initData = new MutableLiveData<>();
    // 翻页加载的列表数据（本次新增的直播卡片）
    public MutableLiveData<ArrayList<ScreenLiveItem>> moreData = new MutableLiveData<>();

    /**
     * Holds the page loaded most recently. It starts at 1 and counts successes, not requests,
     * so it stays put when a page fails.
     */
    private int currentPage = 1;
    private boolean hasMore = true;

    /**
     * Holds the server's last reported hasMore; it is true until a response says otherwise, and
     * loadInitData sets it back to true.
     */
    public boolean hasMore() {
        return hasMore;
    }

    /**
     * 首屏加载：page=1。
     */
    public void loadInitData() {
        // Resetting before the request means a loadMoreData issued while page 1 is still in flight
        // asks for page 2.
        currentPage = 1;
        hasMore = true;
        loading.postValue(LOADING);

        ScreenGetLiveTab.Request request = buildRequest(currentPage);
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .screenGetLiveTab(request)
                .enqueue(new NetCallback<ScreenGetLiveTab.Response>() {
                    @Override
                    public void onSuccessful(@NonNull Result<ScreenGetLiveTab.Response> result) {
                        ScreenGetLiveTab.Response data = result.getData();
                        // A null body here leaves hasMore at the true value set by the reset.
                        if (data == null) {
                            loading.postValue(LOAD_ERROR);
                            return;
                        }

                        hasMore = data.hasMore;
                        initData.postValue(data);
                        loading.postValue(LOAD_SUCCESS);
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        loading.postValue(LOAD_ERROR);
                    }

                    @Override
                    public void onFail(int code) {
                        loading.postValue(LOAD_ERROR);
                    }
                });
    }

    /**
     * 翻页加载：page++。
     */
    public void loadMoreData() {
        // Once a response has reported hasMore false, further calls do nothing until loadInitData
        // resets the flag.
        if (!hasMore) {
            return;
        }

        // Advanced only after a successful response, so a failed page is requested again.
        final int page = currentPage + 1;
        // Example: after page 1, currentPage is 1, so this requests page 2; on success currentPage
        // becomes 2 and the next call asks for page 3.
        ScreenGetLiveTab.Request request = buildRequest(page);

        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .screenGetLiveTab(request)
                .enqueue(new NetCallback<ScreenGetLiveTab.Response>() {
                    @Override
                    public void onSuccessful(@NonNull Result<ScreenGetLiveTab.Response> result) {
                        ScreenGetLiveTab.Response data = result.getData();
                        if (data == null) {
                            // Null data and failures post null, which the page offers to retry,
                            // and hasMore keeps its previous value.
                            moreData.postValue(null);
                            return;
                        }

                        currentPage = page;
                        hasMore = data.hasMore;
                        // A missing liveList becomes an empty list, so observers can tell "page
                        // loaded, nothing new" apart from the null that signals failure.
                        moreData.postValue(data.liveList != null ? data.liveList : new ArrayList<>());
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        moreData.postValue(null);
                    }

                    @Override
                    public void onFail(int code) {
                        moreData.postValue(null);
                    }
                });
    }

    /**
     * getPlatformAccountInfo's result is dereferenced directly, so it must be non-null when a load
     * starts. Account data is read afresh on each call, so every page request uses the account
     * that is current at that moment.
     */
    private ScreenGetLiveTab.Request buildRequest(int page) {
        AccountMgr.PlatformAccountInfo pfInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        ScreenGetLiveTab.Request request = new ScreenGetLiveTab.Request();
        request.userId = AccountMgr.getInstance().getMyselfUserId();
        request.token = pfInfo.token;
        request.versionCode = String.valueOf(

                TGTServer.getInstance().getVersionCode());
        request.system = 1;
        request.page = page;
        request.pageSize = PAGE_SIZE;
        return request;
    }
}
