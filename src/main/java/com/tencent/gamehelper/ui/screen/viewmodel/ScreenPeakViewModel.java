/*
 * Pages through the peak replay tab using a single UiState stream that carries the status, the
 * response and the page it answers. loadInitData resets to page 1, while loadMoreData advances
 * currentPage before calling the shared loadData, which undoes the advance if that page fails.
 * hasMore is updated only from successful responses and gates loadMoreData.
 */
package com.tencent.gamehelper.ui.screen.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.ui.screen.model.ScreenGetPeakReplayTab;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

/**
 * 「巅峰」Tab 的 ViewModel：负责分页加载数据。
 */
public class ScreenPeakViewModel extends ViewModel {

    public static final int LOADING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_ERROR = 2;

    /**
     * Every state names the page it belongs to, including errors, so a failed later page can be
     * told apart from a failed first page.
     */
    public static class UiState {
        public final int state;
        public final ScreenGetPeakReplayTab.Response data; // 成功时不为空
        public final int page; // 当前加载的页码

        public UiState(int state, ScreenGetPeakReplayTab.Response data, int page) {
            this.state = state;
            this.data = data;
            this.page = page;
        }
    }

    public MutableLiveData<UiState> uiState = new MutableLiveData<>();

    /**
     * Stays 0 until loadInitData runs; because hasMore starts true, a loadMoreData call made first
     * would request page 1 through the pre-increment.
     */
    private int currentPage = 0;
    private boolean hasMore = true;

    /**
     * 首次加载：page=1
     */
    public void loadInitData() {
        currentPage = 1;
        hasMore = true;
        loadData(currentPage);
    }

    /**
     * 加载更多：page++
     */
    public void loadMoreData() {
        if (!hasMore) return;
        // The page advances before the request and is rolled back if a later page fails.
        loadData(++currentPage);
    }

    private void loadData(int page) {
        // Only the first page posts LOADING; later pages go straight to LOAD_SUCCESS or
        // LOAD_ERROR.
        if (page == 1) {
            uiState.postValue(new UiState(LOADING, null, page));
        }

        AccountMgr.PlatformAccountInfo pfInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        ScreenGetPeakReplayTab.Request request = new ScreenGetPeakReplayTab.Request();
        request.userId = AccountMgr.getInstance().getMyselfUserId();
        request.token = pfInfo.token;
        request.versionCode = String.valueOf(
                TGTServer.getInstance().getVersionCode());
        request.system = 1;
        request.page = page;
        // Pages here hold 10 items.
        request.pageSize = 10;

        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .screenGetPeakReplayTab(request)
                .enqueue(new NetCallback<ScreenGetPeakReplayTab.Response>() {
                    @Override
                    public void onSuccessful(@NonNull Result<ScreenGetPeakReplayTab.Response> result) {
                        ScreenGetPeakReplayTab.Response data = result.getData();
                        if (data == null) {
                            // Rolls back only if no other call has moved currentPage since this
                            // request. Example: currentPage is 2, loadMoreData makes it 3, page 3
                            // fails and currentPage returns to 2, so the next call requests page 3
                            // again. Page 1 is never rolled back.
                            if (page > 1 && currentPage == page) currentPage--;
                            uiState.postValue(new UiState(LOAD_ERROR, null, page));
                            return;
                        }

                        // Failures leave hasMore unchanged, so loading more stays possible after
                        // an error.
                        hasMore = data.hasMore;
                        uiState.postValue(new UiState(LOAD_SUCCESS, data, page));
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        if (page > 1 && currentPage == page) currentPage--;
                        uiState.postValue(new UiState(LOAD_ERROR, null, page));
                    }

                    @Override
                    public void onFail(int code) {
                        if (page > 1 && currentPage == page) currentPage--;
                        uiState.postValue(new UiState(LOAD_ERROR, null, page));
                    }
        });
    }

    /**
     * During a load-more this already holds the requested page, before any response arrives.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
