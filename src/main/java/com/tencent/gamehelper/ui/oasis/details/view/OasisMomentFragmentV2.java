/*
 * Shows a module's discussion feed as a vertical list that loads further pages as the user scrolls
 * near its end. onCreateView gets two activity-scoped view models, copies the fragment arguments
 * into the moment view model, builds the shared ContextWrapper and the adapter, then asks for the
 * first page. Results arrive through the moment-list LiveData in updateData, which appends,
 * replaces, or shows the error or empty state depending on the status code. Feed events from the
 * event proxy patch single items, remove posts, or switch between latest and hot sorting and
 * reload. The scroll listener sets isLoading and every result clears it, so no second load-more
 * request starts until a result arrives.
 */
package com.tencent.gamehelper.ui.oasis.details.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.eventbus.OasisMomentDeleteResultEvent;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.ui.oasis.details.adapter.OasisMomentAdapter;
import com.tencent.gamehelper.ui.oasis.details.viewmodel.OasisDetailsModelViewModel;
import com.tencent.gamehelper.ui.oasis.details.viewmodel.OasisMomentViewModel;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

//社区详情页讨论
public class OasisMomentFragmentV2 extends MomentBaseFragment implements IEventHandler, View.OnClickListener {

    protected RecyclerView mRecyclerView;
    protected OasisMomentAdapter mAdapter;
    protected EventRegProxy mEventRegProxy;

    private ExceptionLayout mExceptionLayout;
    private SmartRefreshLayout refreshLayout;
    private OasisDetailsModelViewModel mainViewModel;
    protected String mOasisModId;
    protected int mOasisTagType;  //1:最新, 2:热门
    /**
     * Page id passed to both the adapter and the wrapper's reportPageId.
     */
    private int mPageId = 0;
    private OasisMomentViewModel momentViewModel;
    /**
     * Stays true until the first replacing (30000) result arrives, and the network-error page is
     * shown only while it is true.
     */
    private boolean isFirstLoad = true;
    protected View mRootView = null;
    private String mTopicName = "";
    private boolean mIsShowIp = true;

    private boolean isLoading = false;
    /**
     * Number of trailing items left before a load-more request starts; see the scroll listener.
     */
    private int visibleThreshold = 5;

    /**
     * Must run after momentViewModel is assigned, because it writes the mod id and sort type into
     * it. Missing keys fall back to sort type 2 and an empty topic name.
     */
    private void getBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mOasisModId = arguments.getString("oasisModId");
            mOasisTagType = arguments.getInt("oasisTagType", 2);
            mPageId = arguments.getInt("pageId");
            mTopicName = arguments.getString("topicName", "");
            mIsShowIp = arguments.getBoolean("isShowIp", true);
        }

        // Runs even without arguments; the mod id then stays null and the sort type 0.
        momentViewModel.setModId(mOasisModId);
        momentViewModel.setSortType(mOasisTagType);
    }

    /**
     * Each id registered here is delivered to eventProc. onDestroyView releases them all, and a
     * new proxy is made on each onCreateView.
     */
    private void initEventProxy() {
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_VOTE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
        mEventRegProxy.reg(EventId.ON_MOMENT_LIST_STATE, this);
        mEventRegProxy.reg(EventId.ON_SUBMIT_PAGE_BACK, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_NOINTRESTING, this);
        mEventRegProxy.reg(EventId.ON_STG_OASIS_MOMENT_TAG_NEW, this);
        mEventRegProxy.reg(EventId.ON_STG_OASIS_MOMENT_TAG_HOT, this);
    }

    private void initViewModel() {
        // The observer is bound to the view lifecycle, so results stop reaching updateData once
        // the view is destroyed.
        LiveData<DataResource<List<Object>>> momentList = momentViewModel.getMomentList();
        momentList.observe(getViewLifecycleOwner(), oasisDataResource -> {
            updateData(oasisDataResource);
        });
    }

    /**
     * refresh=true asks the view model to start again from the first page.
     */
    private void loadData(boolean refresh) {
        if (momentViewModel != null) {
            momentViewModel.loadMomentData(refresh);
        }
    }

    /**
     * The result path for the view model: 20000 appends a page, 30000 replaces the list, 40000 is
     * a failed load, 50000 means no data. isLoading is cleared first so scrolling can request
     * again.
     */
    private void updateData(DataResource<List<Object>> oasisDataResource) {
        isLoading = false;
        switch (oasisDataResource.status) {
            case 20000:
                if (mExceptionLayout != null) {
                    mExceptionLayout.showResult();
                }
                // Boxed so that a missing adapter gives null and the comparison below still works.
                Integer lastSize = mAdapter != null ? mAdapter.getItemCount() : null;
                if (mAdapter != null) {
                    mAdapter.addBeans(oasisDataResource.data, true);
                    mAdapter.notifyDataSetChanged();
                }
                if (refreshLayout != null) {
                    // Example: 10 items before and 20 after addBeans gives isLoadMore true, so a
                    // page with more to come only ends the loading footer. If the count did not
                    // grow, the footer is switched to no-more-data even when isHasMore is set.
                    boolean isLoadMore = !Objects.equals(lastSize, mAdapter != null ? mAdapter.getItemCount() : null);
                    if (oasisDataResource.isHasMore && isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            // Replacing result. The footer state follows isHasMore alone, since the list size
            // before and after tells nothing here.
            case 30000:
                isFirstLoad = false;
                if (mExceptionLayout != null) {
                    mExceptionLayout.showResult();
                }
                if (mAdapter != null) {
                    mAdapter.refreshBeans(oasisDataResource.data);
                }
                if (refreshLayout != null) {
                    if (oasisDataResource.isHasMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                break;
            case 40000:
                isLoading = false;
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
                // After the first successful refresh, failures only end the footer and keep the
                // list on screen.
                if (isFirstLoad && mExceptionLayout != null) {
                    mExceptionLayout.showNetError();
                }
                break;
            case 50000:
                isLoading = false;
                // With items already shown, an empty page just means the end of the list. With
                // none, the shared model is told the list is empty and the empty-state tip is set
                // and shown.
                if (mAdapter != null && mAdapter.getItemCount() != 0) {

                    if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mainViewModel.getMomentDataIsEmpty().postValue(true);
                    mExceptionLayout.setNothingTip("\u6682\u65e0\u8ba8\u8bba");
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore();//finishLoadMore执行才能显示，否则会一直在加载中
                    }
                    if (mExceptionLayout != null) mExceptionLayout.showNothing();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnOasisMomentDeleteNum(OasisMomentDeleteResultEvent event) {
        if (mAdapter.getItemCount() == 0) {
            if (mExceptionLayout != null) mExceptionLayout.showNothing();
        }
    }

    @Override
    public void eventProc(final EventId eventId, final Object obj) {
        // Events may arrive on any thread, so every case runs on the UI thread. Each case checks
        // getActivity() so a detached fragment ignores the event.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (eventId) {
                    case ON_STG_FEED_LIKE_MOD:
                        // Like, forward and vote events carry the FeedItem itself. Each kind
                        // passes its own code to updateView.
                        if (getActivity() != null && mAdapter != null) mAdapter.updateView((FeedItem) obj, 2, mRecyclerView);
                        break;
                    case ON_STG_FEED_FORWARD_MOD:
                        if (getActivity() != null && mAdapter != null) mAdapter.updateView((FeedItem) obj, 4, mRecyclerView);
                        break;
                    case ON_STG_FEED_VOTE_MOD:
                        if (getActivity() != null && mAdapter != null) mAdapter.updateView((FeedItem) obj, 5, mRecyclerView);
                        break;
                    case ON_STG_FEED_COMMENT_ADD:
                    case ON_STG_FEED_COMMENT_DEL:
                        // Comment events carry a map, and the feed is stored under the "feed" key.
                        if (getActivity() != null && mAdapter != null) mAdapter.updateView((FeedItem) (((HashMap<String, Object>) obj).get("feed")), 3, mRecyclerView);
                        break;
                    case ON_STG_FEED_ITEM_PRIVACY_UPDATE:
                        // Skips any payload that is not a FeedVisibleBean before casting.
                        if (getActivity() == null || mAdapter == null || !(obj instanceof VisibleRangeDialog.FeedVisibleBean)) break;
                        VisibleRangeDialog.FeedVisibleBean feedVisibleBean = (VisibleRangeDialog.FeedVisibleBean) obj;
                        mAdapter.updateSecretType(feedVisibleBean.getFeedId(), feedVisibleBean.getSecretType(), mRecyclerView);
                        break;
                    case ON_STG_FEED_ITEM_DEL:
                    case ON_STG_FEED_NOINTRESTING:
                        if (getActivity() != null && mAdapter != null) {
                            // The payload is the feed id as a Long. Deleting a post and marking it
                            // not interesting both remove it and recount the total.
                            mAdapter.deleteFeed((Long) obj);
                            mainViewModel.updateMomentTotalNum(mOasisModId);
                        }
                        break;
                    case ON_SUBMIT_PAGE_BACK:
                        if (getActivity() == null) break;
                        // The null check on mRecyclerView skips the reload when initView has not
                        // run.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null == mRecyclerView) {
                                    return;
                                }
                                mainViewModel.updateMomentTotalNum(mOasisModId);
                                loadData(true);
                            }
                        });
                        break;
                    case ON_STG_OASIS_MOMENT_TAG_NEW:
                        if (getActivity() != null && null != mRecyclerView) {
                            // Switching to latest (1) updates the view model, and also the wrapper
                            // the adapter reads, before recounting and reloading from the first
                            // page. The hot case below does the same with 2.
                            mOasisTagType = 1;
                            momentViewModel.setSortType(mOasisTagType);
                            mWrapper.oasisTagType = mOasisTagType;
                            mainViewModel.updateMomentTotalNum(mOasisModId);
                            loadData(true);
                        }
                        break;
                    case ON_STG_OASIS_MOMENT_TAG_HOT:
                        if (getActivity() != null && null != mRecyclerView) {
                            mOasisTagType = 2;
                            momentViewModel.setSortType(mOasisTagType);
                            mWrapper.oasisTagType = mOasisTagType;
                            mainViewModel.updateMomentTotalNum(mOasisModId);
                            loadData(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * mWrapper is inherited and handed to the adapter, so this must run before initView.
     * sourceType 20 is set only when a non-empty mod id was passed.
     */
    protected void initData() {
        mWrapper = new ContextWrapper();
        mWrapper.init(0L, 0, 5);
        mWrapper.oasisModId = mOasisModId;
        mWrapper.oasisTagType = mOasisTagType;
        mWrapper.reportPageId = mPageId;
        mWrapper.topicName = mTopicName;
        if (mOasisModId != null && !mOasisModId.isEmpty()) {
            mWrapper.sourceType = 20;
        }
    }

    /**
     * Requires mWrapper and momentViewModel to be ready. It also wires the retry action of the
     * exception layout to a full reload.
     */
    public void initView(View v) {
        mRecyclerView = v.findViewById(R.id.moment_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new OasisMomentAdapter(getActivity(), mWrapper,mPageId);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager == null) return;

                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Example: 20 items and last visible position 15 gives 15 >= 20 - 5, so the next
                // page is requested. isLoading blocks repeats until updateData runs.
                if (!isLoading && lastVisibleItem >= totalItemCount - visibleThreshold) {
                    isLoading = true;
                    if (mAdapter != null) {
                        // Copies the adapter's paging cursors into the view model so the next page
                        // continues after the items already shown.
                        momentViewModel.setFromId(mAdapter.getFromId());
                        momentViewModel.setFromIds(mAdapter.getFromIds());
                        momentViewModel.setFromTime(mAdapter.getFromTime());
                    }
                    momentViewModel.loadMoreMomentData();
                }
            }
        });
        refreshLayout = v.findViewById(R.id.swipe_container);
        refreshLayout.setEnableRefresh(false);  //讨论页禁用刷新
        refreshLayout.setEnableOverScrollDrag(false);  //讨论页禁用拖拽

        mExceptionLayout = v.findViewById(R.id.empty_view);
        // The small loading indicator stays up until updateData shows a result, error or empty
        // state.
        mExceptionLayout.showLoading(ExceptionLayout.LoadingType.TYPE_SMALL);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                loadData(true);
            }
        });

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both models are scoped to the activity, so other fragments of the same activity share
        // their state. They are fetched first because getBundle and initViewModel use them.
        mainViewModel = new ViewModelProvider(getActivity()).get(OasisDetailsModelViewModel.class);
        momentViewModel = new ViewModelProvider(getActivity()).get(OasisMomentViewModel.class);
        mRootView = inflater.inflate(R.layout.fragment_oasis_moment_new, null);
        initEventProxy();
        getBundle();
        initData();
        initViewModel();
        initView(mRootView);
        loadData(true);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances initEventProxy so a destroyed view no longer receives feed events.
        mEventRegProxy.unRegAll();
    }
}
