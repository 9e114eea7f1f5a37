/*
 * Shows the user's collected (bookmarked) information items in a two-column paged list, with
 * pull-to-refresh, load-more and removal of items. Every fetch goes through loadData, which passes
 * the paging cursor mLastIndex to the view model; mObserver then either replaces the list (first
 * page) or appends to it (next page), and updates mLastIndex and mHasMore for the next call.
 * Removals come from two paths: the adapter's cancel callback, whose result arrives in
 * mDelCollectionObserver, and ON_INFO_COLLECT_CHANGE events. Both drop the item and its date
 * header from the adapter. Events are registered in onCreate and unregistered in onDestroy, and
 * the adapter is built in onCreateView, before onViewCreated starts the first load.
 */
package com.tencent.gamehelper.ui.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.b;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.adapter.InformationListAdapter;
import com.tencent.gamehelper.ui.information.InfoActionCallback;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.InformationData;
import com.tencent.gamehelper.ui.information.InformationItemDecoration;
import com.tencent.gamehelper.ui.information.InformationListViewModel;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionInfoFragment extends PGBaseFragment implements InfoActionCallback, IEventHandler {

    private static final String TAG = "CollectionInfoFragment";
    /**
     * Passed to the adapter's setPreLoadNumber in onCreateView to set when a load-more request is
     * triggered.
     */
    private static final int LIST_PRE_LOAD_NUMBER = 10;

    // 消息id/mod id
    private int mModId;
    /**
     * Both ids come from the "modId" and "eventId" arguments and stay 0 when no arguments are
     * given; they are only forwarded to the adapter through InfoWrapper.
     */
    private int mEventId;

    // viewModel数据
    private InformationListViewModel mInformationListViewModel;
    // recycleView adapter
    private InformationListAdapter mAdapter;

    // 收藏频道
    private Channel mChannel;

    // recycleView 数据
    private List<InformationBean> mInfoList = new ArrayList<>();
    /**
     * Paging cursor: loadData sends it, each successful response overwrites it with the server's
     * lastIndex, and refreshData resets it to 0 to start from the first page.
     */
    private int mLastIndex = 0;
    /**
     * Carried from page to page through processData so each date-section pass continues from the
     * previous page's value; refreshData sets it back to 0.
     */
    private long mLastCollectTime = 0;
    /**
     * Decides after each response whether the adapter shows "load more" or the end text, and
     * whether an empty page triggers another fetch.
     */
    private boolean mHasMore = true;

    // RecyclerView
    private RecyclerView mRecyclerView;
    // 布局管理器
    private GridLayoutManager mGridLayoutManager;
    /**
     * Saved each time scrolling stops, as the first visible position and the top pixel offset of
     * the first child.
     */
    private int mLastPosition = 0;
    private int mLastOffset = 0;

    // 刷新控件
    private SmartRefreshLayout mRefreshLayout;
    // 异常布局
    private ExceptionLayout mExceptionLayout;

    /**
     * Owns the three event registrations made in onCreate, so onDestroy can drop them all with one
     * unRegAll call.
     */
    private EventRegProxy mEventRegProxy;

    // 是否允许垂直滑动
    private boolean mCanScrollVertically = true;

    /**
     * Read by the layout manager's canScrollVertically override; eventProc turns it off while the
     * delete-collection popup is shown.
     */
    private void allowVerticalScroll(boolean allow) {
        mCanScrollVertically = allow;
    }

    /**
     * Builds a local channel instead of a fetched one; its channelId of -1 is also what the
     * scroll-idle event reports.
     */
    private Channel getChannel() {
        Channel channel = new Channel();
        channel.channelName = getString(R.string.collection_title);
        channel.channelId = -1;
        channel.type = "text";
        channel.cache = true;
        channel.buttonType = 1;
        channel.autoPlay = false;
        return channel;
    }

    /**
     * Each call observes a new request bound to the view lifecycle, so results arriving after the
     * view is destroyed are not delivered to mObserver.
     */
    private void loadData() {
        mInformationListViewModel.loadCollectionInformationDataFromNet(mLastIndex, mChannel).observe(getViewLifecycleOwner(), mObserver);
    }

    /**
     * Handles every fetch result; the status value selects first-page replacement, appending a
     * page, or failure handling.
     */
    private Observer<DataResource<InformationData>> mObserver = new Observer<DataResource<InformationData>>() {
        @Override
        public void onChanged(DataResource<InformationData> dataResource) {
            if (dataResource == null) return;
            switch (dataResource.status) {
                // 开始加载
                case 10000:
                    // The full-screen loader appears only when nothing is shown yet, so existing
                    // items stay visible while a refresh or a further page loads.
                    if (mInfoList.size() <= 0) {
                        mExceptionLayout.showLoading();
                    }
                    break;
                // 首页数据加载成功
                case 30000:
                    // Ends the pull-to-refresh animation only if this result answers a pull
                    // gesture.
                    if (mRefreshLayout != null && mRefreshLayout.getState() == RefreshState.Refreshing) {
                        mRefreshLayout.finishRefresh();
                    }
                    mInfoList.clear();
                    if (dataResource.data != null && dataResource.data.infoList != null && !dataResource.data.infoList.isEmpty()){
                        mInfoList.addAll(processData(dataResource.data.infoList));
                    }
                    mLastIndex = dataResource.lastIndex;
                    mHasMore = dataResource.isHasMore;
                    // If the page held no items but the server reports more, the next page is
                    // requested at once, so an empty screen is not shown while data may still
                    // exist.
                    if (mInfoList.size() > 0) {
                        mAdapter.setNewData(mInfoList);
                        mExceptionLayout.showResult();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        if (!mHasMore) {
                            mExceptionLayout.showNothing();
                        } else {
                            loadData();
                        }
                    }
                    // Re-arms load-more for the next page, or shows the end text once the server
                    // reports no more.
                    if (mHasMore) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    break;
                // 加载更多成功
                case 20000:
                    // An empty next page leaves the shown items unchanged and only advances the
                    // cursor below.
                    if (dataResource.data != null && dataResource.data.infoList != null && !dataResource.data.infoList.isEmpty()) {
                        com.tencent.tlog.b.a(TAG, "mInfoList = " + mInfoList.size());
                        mAdapter.addData(processData(dataResource.data.infoList));
                        if (mExceptionLayout.getShowState() != ExceptionLayout.ShowState.RESULT) {
                            mExceptionLayout.showResult();
                        }
                    }
                    mLastIndex = dataResource.lastIndex;
                    mHasMore = dataResource.isHasMore;
                    // When the adapter still holds no items, loading keeps chaining page after
                    // page until items arrive or mHasMore turns false, which shows the empty
                    // state.
                    if (mAdapter.getData().size() == 0) {
                        if (mHasMore) {
                            loadData();
                        } else {
                            mExceptionLayout.showNothing();
                        }
                    } else {
                        if (mHasMore) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    }
                    break;

                // 加载失败
                case 40000:
                    // A failed refresh keeps the current items and shows a toast; otherwise an
                    // empty list gets the network-error page, whose retry runs refreshData, and a
                    // failed page load is reported to the adapter's load-more footer.
                    if (mRefreshLayout != null && mRefreshLayout.getState() == RefreshState.Refreshing) {
                        mRefreshLayout.finishRefresh(false);
                        TGTToast.showToast(getString(R.string.refresh_fail));
                    } else {
                        if (mInfoList.isEmpty()) {
                            mExceptionLayout.showNetError();
                        } else {
                            if (mAdapter.isLoading()) {
                                mAdapter.loadMoreFail();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns the same list after the view model has inserted date sections into it, and keeps the
     * returned time for the next page.
     */
    private List<InformationBean> processData(List<InformationBean> dataList) {
        mLastCollectTime = mInformationListViewModel.insertDateSection(dataList, mLastCollectTime);
        return dataList;
    }

    /**
     * 加载更多
     */
    private b.l mRequestLoadMoreListener = new b.l() {
        @Override
        public void onLoadMoreRequested() {
            // Image preloading is turned off for page loads; onViewCreated turns it on for the
            // first load.
            mAdapter.setPreloadPic(false);
            loadData();
        }
    };

    // recyclerView滚动监听
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            com.tencent.tlog.b.a(TAG, "newState = " + newState);
            mScrollState = newState;
            // 滑动停止后
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Records the visible range, then reports it under the channel id for whoever
                // handles scroll-idle events.
                mLastPosition = mGridLayoutManager.findFirstVisibleItemPosition();
                View topView = mGridLayoutManager.getChildAt(0);
                if (topView != null) {
                    mLastOffset = topView.getTop();
                }
                int infoHeaderCount = mAdapter.getHeaderLayoutCount();
                int start = mLastPosition;
                int end = mGridLayoutManager.findLastVisibleItemPosition();
                // Header rows come before the items, so positions are shifted to item indices and
                // clamped at 0; with one header and positions 0 to 5, the event carries 0 and 4.
                if (infoHeaderCount > 0) {
                    // 防止infoLayout在顶部，处理itemIndex
                    start = Math.max(start - infoHeaderCount, 0);
                    end = Math.max(end - infoHeaderCount, 0);
                }
                Object[] params = new Object[]{mChannel.channelId, start, end};
                EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_SCROLL_IDLE, params);
                com.tencent.tlog.b.a(TAG, "lastPosition = " + mLastPosition + " lastOffset = " + mLastOffset);
            }
        }

        // Updated by onScrollStateChanged, so onScrolled posts the touch-scroll event only while
        // the list is being dragged or is settling, not during idle layout changes.
        private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_TOUCH_SCROLL, null);
            }
        }
    };

    /**
     * Runs after onCreateView, so mAdapter and mRecyclerView already exist here; the load-more
     * listener is attached before its state is set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 配置 load more
        mAdapter.setOnLoadMoreListener(mRequestLoadMoreListener, mRecyclerView);

        if (mHasMore) {
            // 还有更多数据
            mAdapter.loadMoreComplete();
        } else {
            // 没有更多数据
            mAdapter.loadMoreEnd();
        }

        // Uses the current list size, which is 0 on first creation but keeps earlier items if the
        // view is rebuilt while the fragment survives.
        mAdapter.setMinPreLoadNum(mInfoList.size());

        // 生成 infoId
        mInformationListViewModel.generalInfoId(mInfoList);
        // 配置数据
        mAdapter.setNewData(mInfoList);
        // 配置预加载图片
        mAdapter.setPreloadPic(true);
        // 初始化加载最新的内容
        loadData();
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mModId = bundle.getInt("modId");
            mEventId = bundle.getInt("eventId");
        }
        mChannel = getChannel();
        // The view model is scoped to this fragment, so it outlives view recreation along with
        // mInfoList and the paging fields.
        mInformationListViewModel = new ViewModelProvider(this).get(InformationListViewModel.class);
        mInformationListViewModel.setReportPageId(DataReportManager.getPageIdText(105003L));
        mEventRegProxy = new EventRegProxy();
        // The popup events toggle vertical scrolling; the collect-change event removes one item or
        // reloads, see eventProc.
        mEventRegProxy.reg(EventId.ON_SHOW_DEL_COLLECT_POPUP, this);
        mEventRegProxy.reg(EventId.ON_DISMISS_DEL_COLLECT_POPUP, this);
        // 收藏状态变化监听
        mEventRegProxy.reg(EventId.ON_INFO_COLLECT_CHANGE, this);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        CollectionInfoFragment fragment = this;
        // Inflated without a parent, so the root layout's own layout parameters are not applied
        // against a container.
        View rootView = inflater.inflate(R.layout.fragment_collection_info, null);
        mExceptionLayout = rootView.findViewById(R.id.exception_layout);
        mExceptionLayout.setNothingTip(getResources().getString(R.string.nothing_to_see_moment));
        // The exception layout's retry action and the pull gesture both restart loading from the
        // first page.
        mExceptionLayout.setOperation(() -> fragment.refreshData());
        mRefreshLayout = rootView.findViewById(R.id.content);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> fragment.refreshData());
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        // Two columns; the span lookup set on the adapter below decides how many columns each item
        // takes.
        mGridLayoutManager = new PGGridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                // 删除收藏弹窗显示时禁止垂直滑动
                return super.canScrollVertically() && mCanScrollVertically;
            }

            // An IndexOutOfBoundsException during layout is caught and printed, so that layout
            // pass ends without crashing the screen.
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        int itemDecorationMargin = (int) requireContext().getResources().getDimension(R.dimen.info_item_decoration);
        mRecyclerView.addItemDecoration(new InformationItemDecoration(itemDecorationMargin));
        // Hands the same mInfoList object, the channel and the ids to the adapter; this fragment
        // receives item actions such as onCollectionCancel.
        InfoWrapper infoWrapper = new InfoWrapper();
        infoWrapper.dataSource = mInfoList;
        infoWrapper.channel = mChannel;
        infoWrapper.sourceType = 12;
        infoWrapper.eventId = mEventId;
        infoWrapper.modId = mModId;
        infoWrapper.infoActionCallback = fragment;
        infoWrapper.collectionType = "2";
        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        loadMoreView.setLoadEndText(getString(R.string.collection_load_end_text));
        mAdapter = new InformationListAdapter(infoWrapper, null, mInformationListViewModel, this, DataReportManager.getPageIdText(105003L));
        mAdapter.setLoadMoreView(loadMoreView);
        mAdapter.setPreLoadNumber(LIST_PRE_LOAD_NUMBER);
        mAdapter.setNeedReOrder(false);
        // Span size comes from the item's view type through InfoItem.getSpanSize; 1 is the
        // fallback while mAdapter is unset.
        mAdapter.setSpanSizeLookup(new b.m() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (mAdapter != null) {
                    return InfoItem.getSpanSize(mAdapter.getDefItemViewType(position));
                }
                return 1;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }

    /**
     * Unregistering here pairs with the registration in onCreate, so events stop reaching this
     * fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mEventRegProxy.unRegAll();
    }

    @Override
    public void eventProc(EventId eventId, Object data) {
        switch (eventId) {
            case ON_SHOW_DEL_COLLECT_POPUP:
                allowVerticalScroll(false);
                break;
            case ON_DISMISS_DEL_COLLECT_POPUP:
                allowVerticalScroll(true);
                break;
            // Payloads that are not a Long are ignored; the handling is posted to the main looper
            // and skipped if the adapter is gone or isAvailable() is false.
            case ON_INFO_COLLECT_CHANGE:
                if (!(data instanceof Long))
                    return;
                long infoId = (long) data;
                MainLooper.getInstance().post(() -> {
                    if (mAdapter == null || !isAvailable())
                        return;
                    // 负数表示取消收藏，正数表示新增收藏
                    if (infoId < 0) {
                        InformationBean removeData = mAdapter.getInfo(Math.abs(infoId));
                        if (removeData != null) {
                            InformationBean dateBean = mAdapter.getDateBeanOfSingleInfoBean(removeData);
                            if (dateBean != null) {
                                mAdapter.removeData(dateBean);
                            }
                            mAdapter.removeData(removeData);
                            // Shows the empty state once the last item is gone.
                            if (mInfoList.size() <= 0) {
                                mExceptionLayout.showNothing();
                            }
                        }
                    } else {
                        refreshData();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapter when the user cancels a collection; a null item is ignored, and the
     * server result goes to mDelCollectionObserver.
     */
    @Override
    public void onCollectionCancel(InformationBean infoBean) {
        if (infoBean == null) return;
        mInformationListViewModel.userDelCollection(infoBean).observe(getViewLifecycleOwner(), mDelCollectionObserver);
    }

    // 删除收藏的响应
    private final Observer<DataResource<InformationBean>> mDelCollectionObserver = new Observer<DataResource<InformationBean>>() {
        @Override
        public void onChanged(DataResource<InformationBean> infoBeanResource) {
            if (infoBeanResource == null) return;
            switch (infoBeanResource.status) {
                // On success, the date header tied to the item is looked up while the item is
                // still in the adapter, removed, and then the item itself is removed.
                case 30000:
                    InformationBean dateBean = mAdapter.getDateBeanOfSingleInfoBean(infoBeanResource.data);
                    if (dateBean != null) {
                        mAdapter.removeData(dateBean);
                    }
                    mAdapter.removeData(infoBeanResource.data);
                    if (mInfoList.size() <= 0) {
                        mExceptionLayout.showNothing();
                    }
                    TGTToast.showToast(mContext, getString(R.string.cancel_collection_success), Toast.LENGTH_SHORT);
                    break;
                // On failure, the item stays in the list and the returned message is shown as a
                // toast.
                case 40000:
                    TGTToast.showToast(mContext, infoBeanResource.message + "", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Offline, the refresh gesture is ended as failed and a toast is shown, with no request;
     * online, the list is not cleared here, because the first-page branch of mObserver replaces it
     * when the response arrives.
     */
    private void refreshData() {
        if (!NetTools.getInstance().isConnected()) {
            if (mRefreshLayout != null)
                mRefreshLayout.finishRefresh(false);
            TGTToast.showToast(getString(R.string.net_not_work));
            return;
        }
        // 从头重新加载
        mLastIndex = 0;
        mLastCollectTime = 0;
        loadData();
    }
}
