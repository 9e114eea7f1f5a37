/*
 * Displays the results of one search type as a two-column grid, fetching pages through
 * SearchResultViewModel and sending page-event reports to DataReportManager. newInstance and the
 * arguments read in onCreate fix the search type. onKeyWordChanged sets the keyword and fetches
 * page one right away when isVisibleToUser is set; otherwise lazyInit fetches it. Each fetch's
 * LiveData feeds handleSearchResult, which switches on the resource status to show the exception
 * layout, replace the list with a first page, or append a later page. Other screens push like,
 * group-membership and game-tool changes through the update methods, which patch mDataList in
 * place and refresh single rows.
 */
package com.tencent.gamehelper.ui.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.live.LazyFragment;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment2.section.OperateSimpleView;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.OnlineStatusManager;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes the inherited hasLoaded, isVisibleToUser and mContext fields; initViews,
 * lazyInit and getLayoutId override methods declared higher up the hierarchy.
 */
public class SearchResultFragment extends LazyFragment {

    private static final String TAG = "SearchResultFragment";
    private static final String CHANNEL_TYPE_KEY = "channel_type";
    private static final String POSITION_KEY = "position";
    /**
     * Computed once, when the class is initialized, from the application context, so ContextHolder
     * must already hold a context by then; with mHalfSpace it sets the gutters of half-width
     * cards.
     */
    private static final int mSpace = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 8.0F);
    private static final int mHalfSpace = mSpace / 2;

    public static final int SORT_TYPE_ALL = 1; // 综合排序
    public static final int SORT_TYPE_HOT = 2; // 热度排序
    public static final int SORT_TYPE_TIME = 3; // 时间排序

    private int fragmentPos;
    /**
     * Filled by newInstance and again from the arguments in onCreate; most methods call equals on
     * it directly and so need it non-null.
     */
    private String searchType;
    private String keyword;
    /**
     * Backing list that the first page of results replaces; the update methods search it by index,
     * assuming index i matches adapter row i after the header rows.
     */
    private ArrayList<Object> mDataList = new ArrayList<>();
    /**
     * Mirrors the last result's isHasMore so that lazyInit can restore the end-of-list footer when
     * it reuses cached data.
     */
    private boolean isHasMore = true;
    private RecyclerView mRecyclerView;
    private SearchResultAdapter mSearchResultAdapter;
    private ExceptionLayout mExceptionLayout;
    /**
     * pageNo starts at 1 and goes up by one per load-more request. totalNum is reset to 0 for page
     * one and then holds the first page's totalNum, which is passed back on every later request.
     */
    private int pageNo = 1, totalNum;
    private int sortType = SORT_TYPE_ALL;
    private SearchResultViewModel mViewModel;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Feed ids seen so far for the current community search; it is cleared only when a first page
     * arrives, so it spans all appended pages.
     */
    private Set<Long> momentSet = new HashSet<>();
    public static final int SPAN_COUNT = 2;
    /**
     * Reporting source id; the value "3" makes the infos reports also carry mInfoExt2 as ext2.
     */
    private String sourceId = "2";
    /**
     * Set true at the end of onResume and false in onPause.
     */
    private boolean isReport = false;
    private String mInfoExt2 = "";

    /**
     * Does nothing unless searchType is "community"; when it runs, each FeedItem id in the list is
     * recorded in momentSet.
     */
    private void addMomentId(List<Object> feedList) {
        if (!searchType.equals("community")) {
            return;
        }
        for (Object item : feedList) {
            if (item instanceof FeedItem) {
                momentSet.add(((FeedItem) item).f_feedId);
            }
        }
    }

    /**
     * Only for "community". Drops each FeedItem whose id is already in momentSet and records new
     * ids. realPosition becomes the set size after that check. Example: with set {5} and incoming
     * ids [5, 7], the 5 item is removed and given realPosition 1, and the 7 item is kept and given
     * realPosition 2.
     */
    private void filterMomentData(List<Object> feedList) {
        if (!searchType.equals("community")) {
            return;
        }
        Iterator<Object> iterator = feedList.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof FeedItem) {
                if (momentSet.contains(((FeedItem) item).f_feedId)) {
                    iterator.remove();
                } else {
                    momentSet.add(((FeedItem) item).f_feedId);
                }
                //绑定真正的位置
                ((FeedItem) item).realPosition = momentSet.size();
            }
        }
    }

    /**
     * Maps each known search type to the page id given to the adapter; the same ids head the
     * reports in reportStartTime and onResume. An unknown or null type yields 0.
     */
    private int getPageId() {
        if ("comprehensive".equals(searchType)) {
            return 113003;
        } else if ("community".equals(searchType)) {
            return 113006;
        } else if ("infos".equals(searchType)) {
            return 113004;
        } else if ("user".equals(searchType)) {
            return 113005;
        } else if ("group".equals(searchType)) {
            return 113007;
        } else if ("ugc".equals(searchType)) {
            return 113008;
        }
        return 0;
    }

    private void handleSearchResult(DataResource<ArrayList<Object>> dataResource) {
        // A null tag is accepted, so only results tagged with a different search type are dropped.
        if (dataResource.tag != null && !dataResource.tag.equals(searchType)) {
            return;//忽略其他搜索类型的结果
        }
        Log.d(TAG, "handleSearchResult SUCCEED" + " searchType = " + searchType + " keyword = " + keyword);
        switch (dataResource.status) {
            // The exception layout's loading view is shown only when the adapter holds no rows, so
            // a load-more request in progress keeps the existing list visible.
            case 10000:
                List<Object> data = mSearchResultAdapter.getData();
                if (data == null || data.isEmpty()) {
                    mExceptionLayout.showLoading();
                }
                break;
            case 40000:
                if (mSearchResultAdapter.isLoading()) {
                    // Undoes the pageNo increment from the load-more listener, so the next
                    // load-more request asks for the same page again.
                    pageNo--;
                    mSearchResultAdapter.loadMoreFail();
                } else {
                    // Error code -30489 on a first-page request shows the sensitive-word tip as
                    // the empty state; any other error shows the network-error view.
                    if (dataResource.errorCode == -30489) {
                        mExceptionLayout.setNothingTip(R.string.search_sensitive_word_tip);
                        mExceptionLayout.showNothing();
                    } else {
                        mExceptionLayout.showNetError();
                    }
                }
                break;
            case 50000:
                if (mSearchResultAdapter.isLoading()) {
                    // While loading more, this status only closes the footer and stops further
                    // paging. On a first page, it shows a type-specific empty tip and reports the
                    // empty search with the keyword and session id.
                    mSearchResultAdapter.loadMoreEnd();
                    isHasMore = false;
                } else {
                    if (searchType.equals("group")) {
                        mExceptionLayout.setNothingTip(R.string.search_group_result_empty);
                    } else if (searchType.equals("ugc")) {
                        // The ugc empty tip depends on whether RoleManager reports a bound game
                        // role.
                        if (RoleManager.getInstance().isGameBindRole()) {
                            mExceptionLayout.setNothingTip("暂无搜索结果");
                        } else {
                            mExceptionLayout.setNothingTip("请前往游戏创建角色\n该功能仅支持包含游戏角色的账号使用");
                        }
                    } else {
                        mExceptionLayout.setNothingTip("暂无搜索结果");
                    }
                    mExceptionLayout.showNothing();
                    Map<String, String> map = new HashMap<>();
                    map.put("ext1", keyword);
                    map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
                    map.put("sessionid", getSessionId());
                    DataReportManager.reportModuleLogData(mSearchResultAdapter.getPageId(), 400062, 4, 13, 38, map);
                }
                break;
            case 20000:
                // Appended page: repeated community feeds are filtered out against momentSet
                // before the rows reach the adapter, and the footer state follows isHasMore.
                filterMomentData(dataResource.data);
                mSearchResultAdapter.addData(dataResource.data);
                if (!dataResource.isHasMore) {
                    mSearchResultAdapter.loadMoreEnd();
                } else {
                    mSearchResultAdapter.loadMoreComplete();
                }
                isHasMore = dataResource.isHasMore;
                syncOnlineStatus(dataResource.data);
                break;
            case 30000:
                // First page: momentSet is cleared before filtering, so only repeats within this
                // page are removed. mDataList is rebuilt and handed to the adapter, and totalNum
                // is stored for later page requests.
                mExceptionLayout.showResult();
                mDataList.clear();
                momentSet.clear();
                //过滤相同的动态
                filterMomentData(dataResource.data);
                mDataList.addAll(dataResource.data);
                addMomentId(dataResource.data);
                mSearchResultAdapter.setNewData(mDataList);
                totalNum = dataResource.totalNum;
                mSearchResultAdapter.notifyDataSetChanged();
                if (dataResource.isHasMore) {
                    mSearchResultAdapter.loadMoreComplete();
                } else {
                    mSearchResultAdapter.loadMoreEnd();
                }
                isHasMore = dataResource.isHasMore;
                syncOnlineStatus(dataResource.data);
                break;
        }
    }

    /**
     * The only place sortType is assigned, so every request is sent with SORT_TYPE_ALL.
     */
    private void initSortType() {
        sortType = SORT_TYPE_ALL;
    }

    /**
     * searchType is set directly on the instance and also saved in the arguments, so onCreate can
     * restore it when the fragment is recreated from its arguments.
     */
    public static SearchResultFragment newInstance(int position, String channelType) {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchType = channelType;
        Bundle args = new Bundle();
        args.putInt(POSITION_KEY, position);
        args.putString(CHANNEL_TYPE_KEY, channelType);
        searchResultFragment.setArguments(args);
        return searchResultFragment;
    }

    /**
     * Negative indexes are ignored. The refresh is posted through ThreadPool.runUITask with the
     * data index as given.
     */
    private void notifyItemChanged(int itemIndex) {
        if (itemIndex < 0) return;
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                mSearchResultAdapter.refreshNotifyItemChanged(itemIndex);
            }
        });
    }

    /**
     * Returns unless needReport is true and searchType is non-empty. It then starts a timed report
     * whose page id and event id depend on the search type, adding ext2 for infos when sourceId is
     * "3".
     */
    private void reportStartTime(boolean needReport) {
        if (TextUtils.isEmpty(searchType) || !needReport) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        map.put("source_id", sourceId);
        map.put("sessionid", getSessionId());
        if (searchType.equals("comprehensive")) {
            DataReportManager.startReportModuleLogData(113003, 100024, 1, 13, 27, map);
        } else if (searchType.equals("infos")) {
            if (sourceId.equals("3")) {
                map.put("ext2", mInfoExt2);
            }
            DataReportManager.startReportModuleLogData(113004, 100006, 1, 1, 27, map);
        } else if (searchType.equals("community")) {
            DataReportManager.startReportModuleLogData(113006, 100032, 1, 13, 27, map);
        } else if (searchType.equals("user")) {
            DataReportManager.startReportModuleLogData(113005, 100007, 1, 13, 27, map);
        } else if (searchType.equals("group")) {
            DataReportManager.startReportModuleLogData(113007, 100001, 1, 13, 27, map);
        } else if (searchType.equals("ugc")) {
            DataReportManager.startReportModuleLogData(113008, 100001, 1, 13, 27, map);
        }
    }

    public ArrayList<Object> getDataList() {
        return mDataList;
    }

    /**
     * Looks up a position in the grid layout manager, which returns null for a position that has
     * no laid-out view.
     */
    public View getItemView(int position) {
        return mGridLayoutManager.findViewByPosition(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_result_fragment;
    }

    /**
     * 获取需要上报的开始位置
     *
     * @param bigCardClass 起始大卡片类名
     * @param currentPos   列表位置
     * @return 开始位置
     */
    public int getReportStartLocation(Class<?> bigCardClass, int currentPos) {
        // Finds the first mDataList entry whose exact class is bigCardClass, at index i. Positions
        // before it are returned unchanged; others are counted from it, starting at 1. Example:
        // card at i = 2, currentPos 1 gives 1, currentPos 4 gives 4 - 2 + 1 = 3. Returns 0 when
        // the class is null or absent.
        if (bigCardClass == null) {
            return 0;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            Object data = mDataList.get(i);
            Class<?> aClass = data.getClass();
            if (aClass == bigCardClass) {
                if (currentPos < i) {
                    return currentPos;
                } else {
                    return currentPos - i + 1;
                }
            }
        }
        return 0;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getSessionId() {
        // mViewModel is created in onCreate, so before that an empty session id is returned.
        if (mViewModel != null) {
            return mViewModel.getSearchSessionId(searchType);
        }
        return "";
    }

    @Override
    public void initViews(View fragmentView, Bundle savedInstanceState) {
        b.a(TAG, "initViews searchType = " + searchType + " isHasMore = " + isHasMore);
        mRecyclerView = fragmentView.findViewById(R.id.content);
        // The adapter is built with the ViewModel from onCreate, so initViews must run after
        // onCreate.
        mSearchResultAdapter = new SearchResultAdapter(mViewModel, this, mContext, searchType, getPageId());
        mGridLayoutManager = new PGGridLayoutManager(mContext, SPAN_COUNT);
        mSearchResultAdapter.setSpanSizeLookup(new com.chad.library.a.a.b.m() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // View types 10000 and 160000 take one of the two spans, so two such cards sit
                // side by side; every other row takes the full width.
                if (mSearchResultAdapter == null) {
                    return SPAN_COUNT;
                }
                int viewType = mSearchResultAdapter.getViewType(position);
                // 这两种类型每行显示两列
                if (viewType == 10000 ||
                        viewType == 160000) {
                    return 1;
                }
                return SPAN_COUNT;
            }
        });
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        loadMoreView.setLoadEndText(mContext.getString(R.string.no_more_data_tip));
        mSearchResultAdapter.setLoadMoreView(loadMoreView);
        mSearchResultAdapter.setOnLoadMoreListener(new com.chad.library.a.a.b.l() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before fetching; a failed load-more lowers it again in
                // handleSearchResult.
                pageNo++;
                loadSearchResult();
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mSearchResultAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Only half-width cards get offsets. An index-0 span gets 8dp left and 4dp right,
                // and an index-1 span gets the reverse, so the middle gap (4 + 4) equals the outer
                // edges; each card also gets 8dp below.
                int viewType = mSearchResultAdapter.getViewType(childAdapterPosition - mSearchResultAdapter.getHeaderLayoutCount());
                if (viewType == 160000
                        || viewType == 10000) {
                    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        int leftRight = gridLayoutManager.getSpanSizeLookup().getSpanIndex(childAdapterPosition, gridLayoutManager.getSpanCount());
                        boolean isLeft = leftRight == 0;
                        if (isLeft) {
                            outRect.left = mSpace;
                            outRect.right = mHalfSpace;
                        } else {
                            outRect.left = mHalfSpace;
                            outRect.right = mSpace;
                        }
                        outRect.bottom = mSpace;
                    }
                }
            }
        });
        mExceptionLayout = fragmentView.findViewById(R.id.exception_layout);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                // The retry action on the exception layout restarts the search from page one.
                loadFirstPageData();
            }
        });
    }

    @Override
    public void lazyInit(View fragmentView, Bundle savedInstanceState) {
        Log.d(TAG, "lazyInit searchType = " + searchType + " keyword = " + keyword);
        // Nothing is fetched without a keyword. Cached rows are handed back to the adapter with
        // their end-of-list state; otherwise page one is requested.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (mDataList.size() > 0) {
            mSearchResultAdapter.setNewData(mDataList);
            if (!isHasMore) {
                mSearchResultAdapter.loadMoreEnd();
            }
        } else {
            loadFirstPageData();
        }
    }

    public void loadFirstPageData() {
        // Resets paging so the request is treated as a fresh search, then marks the inherited
        // hasLoaded flag.
        totalNum = 0;
        pageNo = 1;
        loadSearchResult();
        hasLoaded = true;
    }

    public void loadSearchResult() {
        Log.d(TAG, "searchDataFromNet searchType = " + searchType + " keyword = " + keyword + " pageNo = " + pageNo);
        // Each call observes the LiveData returned for this request with the view's lifecycle
        // owner. It therefore needs an existing view, and observation stops when the view is
        // destroyed.
        mViewModel.searchDataByKeyword(searchType, keyword, pageNo, sortType, totalNum).observe(getViewLifecycleOwner(), new Observer<DataResource<ArrayList<Object>>>() {
            @Override
            public void onChanged(@Nullable DataResource<ArrayList<Object>> dataResource) {
                handleSearchResult(dataResource);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take priority over the field set in newInstance, restoring searchType after
        // recreation.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentPos = bundle.getInt(POSITION_KEY);
            searchType = bundle.getString(CHANNEL_TYPE_KEY);
        }
        initSortType();
        // The ViewModel is scoped to this fragment, so each search-type tab keeps its own state.
        mViewModel = new ViewModelProvider(this).get(SearchResultViewModel.class);
        b.a(TAG, "onCreate searchType = " + searchType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        b.a(TAG, "onCreateView searchType = " + searchType);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onKeyWordChanged(@Nullable String keyword) {
        Log.d(TAG, "Keyword onChanged searchType = " + searchType + " keyword = " + keyword);
        // Repeating the current keyword, including null twice, changes nothing.
        if (TextUtils.equals(this.keyword, keyword)) {
            return;
        }
        this.keyword = keyword;
        // Clearing hasLoaded and mDataList means a later lazyInit call fetches page one instead of
        // reusing old rows; an immediate fetch happens only when the tab is visible.
        hasLoaded = false;
        initSortType();

        mDataList.clear();
        if (mSearchResultAdapter != null) {
            mSearchResultAdapter.notifyDataSetChanged();
        }

        if (isVisibleToUser) {
            mViewModel.isUnfoldTopic = false;
            loadFirstPageData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isReport = false;
        // Passing false makes reportStartTime return without reporting.
        reportStartTime(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportStartTime(true);

        // Besides the timed start report, sends an exposure report whose page id and event id
        // depend on the search type; ext2 is added for infos only when sourceId is "3".
        if (TextUtils.isEmpty(searchType)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        map.put("source_id", sourceId);
        map.put("sessionid", getSessionId());
        if (searchType.equals("comprehensive")) {
            DataReportManager.reportModuleLogData(113003, 500071, 5, 13, 27, map);
        } else if (searchType.equals("infos")) {
            if (sourceId.equals("3")) {
                map.put("ext2", mInfoExt2);
            }
            DataReportManager.reportModuleLogData(113004, 500028, 5, 13, 27, map);
        } else if (searchType.equals("community")) {
            DataReportManager.reportModuleLogData(113006, 500091, 5, 13, 27, map);
        } else if (searchType.equals("user")) {
            DataReportManager.reportModuleLogData(113005, 500029, 5, 13, 27, map);
        } else if (searchType.equals("group")) {
            DataReportManager.reportModuleLogData(113007, 500001, 5, 13, 27, map);
        } else if (searchType.equals("ugc")) {
            DataReportManager.reportModuleLogData(113008, 500001, 5, 13, 27, map);
        }
        isReport = true;
    }

    /**
     * 设置搜索资讯上报ext2的值
     */
    public void setInfoReportExt2(String ext2) {
        mInfoExt2 = ext2;
    }

    public void setSourceId(String type) {
        sourceId = type;
    }

    public void updateFeed(FeedItem feedItem, int likeState) {
        // Only comprehensive and community tabs hold feeds. The first FeedItem with a matching id
        // takes the new state via setAlter, and its operate view is updated in place at the row
        // offset by the header count.
        if (!"comprehensive".equals(searchType) && !"community".equals(searchType)) {
            return;
        }
        if (mDataList.size() <= 0) {
            return;
        }
        for (int index = 0; index < mDataList.size(); index++) {
            Object object = mDataList.get(index);
            if (!(object instanceof FeedItem)) {
                continue;
            }
            FeedItem innerItem = (FeedItem) object;
            if (innerItem.f_feedId == feedItem.f_feedId) {
                innerItem.setAlter(feedItem, likeState);
                if (mSearchResultAdapter != null) {
                    int realPosition = index + mSearchResultAdapter.getHeaderLayoutCount();
                    View childView = mSearchResultAdapter.getViewByPosition(realPosition, R.id.feed_operate);
                    if (childView instanceof OperateSimpleView) {
                        ((OperateSimpleView) childView).updateView(innerItem);
                    }
                }
                break;
            }
        }
    }

    public void updateGameToolStatus() {
        // Refreshes only the first game-tool card in the comprehensive tab.
        if (!searchType.equals("comprehensive") || mDataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            Object object = mDataList.get(i);
            if (object instanceof SearchResultViewModel.BigCardGameToolItem) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updateGroupStatus(SearchItemData.SearchGroupChangedBean changedBean) {
        if (!searchType.equals("comprehensive") && !searchType.equals("group")) {
            return;
        }
        if (mDataList.size() == 0) {
            return;
        }
        for (int index = 0; index < mDataList.size(); index++) {
            Object object = mDataList.get(index);
            if (!(object instanceof SearchItemData.SearchGroupChatBean)) {
                continue;
            }
            SearchItemData.SearchGroupChatBean tmpBean = (SearchItemData.SearchGroupChatBean) object;
            if (tmpBean.sessionId.equals(changedBean.sessionId)) {
                // Status 0 adds one member and marks the user as a member, and status 1 does the
                // reverse (10 becomes 11 or 9). Any other status leaves the counts as they are but
                // still refreshes the row.
                if (changedBean.status == 0) {
                    tmpBean.groupMemberCnt++;
                    tmpBean.isMember = true;
                } else if (changedBean.status == 1) {
                    tmpBean.groupMemberCnt--;
                    tmpBean.isMember = false;
                }
                notifyItemChanged(index);
                break;
            }
        }
    }

    private void syncOnlineStatus(final List<?> dataList) {
        // Online status is synced only for the community and comprehensive tabs, whose rows come
        // from feeds.
        if (searchType.equals("community") || searchType.equals("comprehensive")) {
            OnlineStatusManager.getInstance().update(dataList);
        }
    }
}
