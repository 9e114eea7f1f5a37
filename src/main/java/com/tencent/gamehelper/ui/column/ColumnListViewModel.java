/*
 * Loads and holds the state of the column list screen. It sends a banner request and paged column
 * list requests; their answers are parsed on a worker thread and then published on the UI thread
 * through LiveData that the activity observes. The whole-page status leaves loading (10000) only
 * once both the banner and the first list page have answered, which updatePageStatus works out.
 * Paging uses lastColumnId as a cursor: 0 requests the first page, and each successful page stores
 * the server's next id. The cursor, the sort and listRequestVersion are changed only on the UI
 * thread, so answers for an older sort are compared and dropped there.
 */
package com.tencent.gamehelper.ui.column;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.RecommendColumnBannerScene;
import com.tencent.gamehelper.netscene.RecommendColumnListScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnListViewModel extends AndroidViewModel {
    private static final String TAG = "ColumnListViewModel";
    /**
     * Whole-page status codes: 10000 loading, 30000 data, 40000 failed, 50000 empty.
     * listStatusLiveData uses the same codes for the list area.
     */
    private MutableLiveData<Integer> pageStatusLiveData;
    private MutableLiveData<Integer> listStatusLiveData;
    /**
     * Load-more codes: 1 complete, 3 failed, 4 no more.
     */
    private MutableLiveData<Integer> loadMoreStatusLiveData;
    /**
     * The value carries no meaning; each emission tells the activity to end the pull-down refresh.
     */
    private MutableLiveData<Boolean> finishRefreshLiveData;
    /**
     * true when the list has data; on false the activity expands the header and fits the list
     * error view below it.
     */
    private MutableLiveData<Boolean> listExceptionLiveData;
    private MutableLiveData<String> sortLiveData;
    private MutableLiveData<List<ColumnInfo>> columnListLiveData;
    private MutableLiveData<List<ColumnInfo>> moreColumnListLiveData;
    private MutableLiveData<List<HomePageFunction>> bannerLiveData;
    /**
     * Current sort key, null until setSortType is first called and sent with every list request.
     */
    private String sortType;
    /**
     * Cursor for the next list page; 0 requests the first page and also marks the answer as
     * first-page data.
     */
    private long lastColumnId;
    /**
     * Bumped when the sort changes, so list responses sent for an earlier sort are dropped.
     */
    private int listRequestVersion;
    /**
     * Whether the banner and the first list page have answered since the page started loading.
     */
    private boolean bannerLoaded;
    private boolean firstPageLoaded;

    public ColumnListViewModel(Application application) {
        super(application);
        pageStatusLiveData = new MutableLiveData<>();
        listStatusLiveData = new MutableLiveData<>();
        loadMoreStatusLiveData = new MutableLiveData<>();
        finishRefreshLiveData = new MutableLiveData<>();
        listExceptionLiveData = new MutableLiveData<>();
        sortLiveData = new MutableLiveData<>();
        columnListLiveData = new MutableLiveData<>();
        moreColumnListLiveData = new MutableLiveData<>();
        bannerLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<Integer> getPageStatusLiveData() {
        return pageStatusLiveData;
    }

    public MutableLiveData<Integer> getListStatusLiveData() {
        return listStatusLiveData;
    }

    public MutableLiveData<Integer> getLoadMoreStatusLiveData() {
        return loadMoreStatusLiveData;
    }

    public MutableLiveData<Boolean> getFinishRefreshLiveData() {
        return finishRefreshLiveData;
    }

    public MutableLiveData<Boolean> getListExceptionLiveData() {
        return listExceptionLiveData;
    }

    public MutableLiveData<String> getSortLiveData() {
        return sortLiveData;
    }

    public MutableLiveData<List<ColumnInfo>> getColumnListLiveData() {
        return columnListLiveData;
    }

    public MutableLiveData<List<ColumnInfo>> getMoreColumnListLiveData() {
        return moreColumnListLiveData;
    }

    public MutableLiveData<List<HomePageFunction>> getBannerLiveData() {
        return bannerLiveData;
    }

    /**
     * 更新SortType
     */
    public void updateSortType(String sortType) {
        // An equal sort key does nothing, so tapping the selected tab sends no request; the
        // argument must not be null.
        if (!sortType.equals(this.sortType)) {
            setSortType(sortType);
            reloadColumnListData(sortType);
        }
    }

    /**
     * 加载第一页数据
     */
    public void loadPageData(boolean isRefresh) {
        // 首次加载数据才设置页面状态为loading
        if (!isRefresh) {
            // A non-refresh load resets both completion flags and shows the page loader, so
            // updatePageStatus waits for new banner and first-page answers. A refresh leaves the
            // page status alone, and the current content stays visible.
            bannerLoaded = false;
            firstPageLoaded = false;
            pageStatusLiveData.setValue(10000);
        }
        // 首次加载的专栏id为0
        lastColumnId = 0;
        // Both requests are sent together, and their answers can arrive in either order.
        loadColumnListData(lastColumnId, sortType, isRefresh);
        loadColumnBannerData(isRefresh);
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
        sortLiveData.setValue(sortType);
    }

    /**
     * 加载更多数据
     */
    public void loadColumnData() {
        // Continues from the stored cursor, or requests the first page again while the cursor is
        // still 0.
        loadColumnListData(lastColumnId, sortType, false);
    }

    private void reloadColumnListData(String sortType) {
        // Bumping the version before sending causes any answer still in flight for the old sort to
        // be dropped; only the list area shows loading, and the page status is untouched.
        listRequestVersion++;
        lastColumnId = 0L;
        listExceptionLiveData.setValue(false);
        listStatusLiveData.setValue(10000);
        loadColumnListData(lastColumnId, sortType, false);
    }

    /**
     * 加载专栏Banner数据
     */
    private void loadColumnBannerData(boolean isRefresh) {
        BaseNetScene baseNetScene = new RecommendColumnBannerScene();
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int errCode, String errMsg, JSONObject json, Object object) {
                // Parsing runs on a worker thread; LiveData and flags are touched only after
                // switching back with runUITask.
                ThreadPool.runOnNonUIThread(() -> {
                    List<HomePageFunction> bannerList;
                    if (result == 0 && errCode == 0) {
                        JSONObject data = json != null ? json.optJSONObject("data"): null;
                        bannerList = parseColumnBannerList(data);
                    } else {
                        b.f(TAG, "loadColumnBannerData fail: result:%s, returnCode:%d, returnMsg:%s", result, errCode, errMsg);
                        // A failed banner request counts as an empty banner, so the page can still
                        // leave loading based on the list result alone.
                        bannerList = Collections.emptyList();
                    }
                    List<HomePageFunction> finalBannerList = bannerList;
                    ThreadPool.runUITask(() -> {
                        bannerLoaded = true;
                        bannerLiveData.setValue(finalBannerList);
                        if (isRefresh) {
                            // On refresh, the list error view sizing is worked out again: true
                            // only when the list currently shows data (30000).
                            boolean resetExceptionLayout = listStatusLiveData.getValue() != null && listStatusLiveData.getValue() == 30000;
                            listExceptionLiveData.setValue(resetExceptionLayout);
                        }
                        updatePageStatus();
                    });
                });
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    /**
     * 加载专栏列表数据
     */
    private void loadColumnListData(long lastColumnId, String sortType, boolean isRefresh) {
        // Captured when the request is sent, so the answer is routed by the cursor it was
        // requested with and checked against the sort version of that moment.
        boolean isFirstPageData = lastColumnId == 0L;
        int requestVersion = listRequestVersion;
        BaseNetScene baseRequestScene = new RecommendColumnListScene(lastColumnId, sortType);
        baseRequestScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int errCode, String errMsg, JSONObject json, Object object) {
                ThreadPool.runOnNonUIThread(() -> {
                    if (result == 0 && errCode == 0) {
                        b.b(TAG, "loadColumnListData success: data:%s", json);
                        JSONObject data = json != null ? json.optJSONObject("data"): null;
                        List<ColumnInfo> columnList = parseColumnList(data);
                        // hasMore is 1 when more pages exist; a missing data object counts as no
                        // more pages and an empty list.
                        boolean hasMore = data != null && data.optInt("hasMore") == 1;
                        long lastColumnId = data != null ? data.optLong("lastColumnId"): 0;
                        handleGetColumnListData(requestVersion, true, hasMore, lastColumnId, isFirstPageData, isRefresh, columnList);
                    } else {
                        b.f(TAG, "loadColumnListData fail: result:%d, returnCode:%d, returnMsg:%s", result, errCode, errMsg);
                        // A failed request passes null data; only the success branches of the
                        // handlers read it.
                        handleGetColumnListData(requestVersion, false, false, lastColumnId, isFirstPageData, isRefresh, null);
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(baseRequestScene);
    }

    private void handleGetColumnListData(int requestVersion, boolean isSuccess, boolean hasMore, long lastColumnId, boolean isFirstPageData, boolean isRefresh, List<ColumnInfo> data) {
        ThreadPool.runUITask(() -> {
            // A response sent before the sort changed is dropped, apart from ending a refresh.
            if (requestVersion != listRequestVersion) {
                if (isRefresh) {
                    finishRefreshLiveData.setValue(true);
                }
                return;
            }
            if (isFirstPageData) {
                handleFirstColumnListData(isSuccess, hasMore, lastColumnId, isRefresh, data);
            } else {
                handleMoreColumnListData(isSuccess, hasMore, lastColumnId, data);
            }
        });
    }

    private void handleFirstColumnListData(boolean isSuccess, boolean hasMore, long lastColumnId, boolean isRefresh, List<ColumnInfo> data) {
        // The first page is marked as answered even on failure, so the page can leave loading with
        // the list's failure code.
        firstPageLoaded = true;
        if (isSuccess) {
            this.lastColumnId = lastColumnId;
            columnListLiveData.setValue(data);
            // 1: 加载完成, 4: 没有更多
            loadMoreStatusLiveData.setValue(hasMore ? 1 : 4);
            // On success data is never null, because parseColumnList returns an empty list
            // instead.
            if (data.isEmpty()) {
                listExceptionLiveData.setValue(false);
                listStatusLiveData.setValue(50000);
            } else {
                listExceptionLiveData.setValue(true);
                listStatusLiveData.setValue(30000);
            }
        } else {
            listExceptionLiveData.setValue(false);
            listStatusLiveData.setValue(40000);
        }
        // A refresh only ends the pull-down, while a first load tries to settle the page status.
        if (isRefresh) {
            finishRefreshLiveData.setValue(true);
        } else {
            updatePageStatus();
        }
    }

    private void handleMoreColumnListData(boolean isSuccess, boolean hasMore, long lastColumnId, List<ColumnInfo> data) {
        if (isSuccess) {
            this.lastColumnId = lastColumnId;
            moreColumnListLiveData.setValue(data);
            loadMoreStatusLiveData.setValue(hasMore ? 1 : 4);
        } else {
            // 3: 加载失败
            loadMoreStatusLiveData.setValue(3);
        }
    }

    /**
     * Settles the page status once, only while it is still 10000 and after both answers are in.
     * With a non-empty banner the page shows content even if the list failed or is empty, and the
     * list area shows that state instead. With no banner the page takes the list status; for
     * example, a failed list gives a 40000 full-page error.
     */
    private void updatePageStatus() {
        if (pageStatusLiveData.getValue() != 10000) {
            return;
        }
        if (!bannerLoaded || !firstPageLoaded || bannerLiveData.getValue() == null || listStatusLiveData.getValue() == null) {
            return;
        }
        if (bannerLiveData.getValue().isEmpty()) {
            pageStatusLiveData.setValue(listStatusLiveData.getValue());
        } else {
            pageStatusLiveData.setValue(30000);
        }
    }

    /**
     * Entries that ColumnInfo.parseColumnInfo returns as null are skipped, so the result can be
     * shorter than the array; each entry is passed its array index.
     */
    private List<ColumnInfo> parseColumnList(JSONObject data) {
        if (data == null) {
            return Collections.emptyList();
        }
        JSONArray jsonArray = data.optJSONArray("list");
        if (jsonArray == null) {
            return Collections.emptyList();
        }
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        List<ColumnInfo> ret = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            ColumnInfo columnInfo = ColumnInfo.parseColumnInfo(json, gameId, true, i);
            if (columnInfo != null) {
                ret.add(columnInfo);
            }
        }
        return ret;
    }

    private List<HomePageFunction> parseColumnBannerList(JSONObject data) {
        if (data == null) {
            return Collections.emptyList();
        }
        JSONArray jsonArray = data.optJSONArray("banner");
        if (jsonArray == null) {
            return Collections.emptyList();
        }
        List<HomePageFunction> ret = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            ret.add(new HomePageFunction(json));
        }
        // When the server returns exactly two banners, only the first is kept; any other count is
        // returned unchanged.
        if (ret.size() == 2) {
            ret.remove(1);
        }
        return ret;
    }
}
