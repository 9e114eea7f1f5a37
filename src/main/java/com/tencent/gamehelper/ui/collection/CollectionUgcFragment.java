/*
 * Shows the user's collected UGC items as a paged list with pull-to-refresh, date section rows and
 * cancelling of a collection. Each loadData call asks the view model for the page that starts at
 * mLastIndex and sends the status updates to mObserver. mObserver fills or appends to the adapter,
 * moves the paging cursor and picks the loading, result, empty or error screen. Cancel requests go
 * through mDelCollectionObserver, which removes the item and its date row. Popup events toggle a
 * flag that the layout manager reads to stop vertical scrolling.
 */
package com.tencent.gamehelper.ui.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.ui.collection.viewmodel.CollectionUgcViewModel;
import com.tencent.gamehelper.ui.ugc.UgcWorkListAdapter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionUgcFragment extends PGBaseFragment implements UgcWorkListAdapter.ActionCallback, IEventHandler {
    private static final String TAG = "CollectionUgcFragment";
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private UgcWorkListAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private ExceptionLayout mExceptionLayout;
    private CollectionUgcViewModel mViewModel;
    private List<UgcItemBean> mUgcList = new ArrayList<>();
    /**
     * Paging cursor passed to the view model: copied from each response's lastIndex, reset to 0 by
     * refreshData and lowered by one for each cancelled collection.
     */
    private int mLastIndex = 0;
    /**
     * Carried between pages so processData can continue the date sections from where the previous
     * page ended; refreshData resets it to 0 along with the cursor.
     */
    private long mLastCollectTime = 0;
    private static final int LIST_PRE_LOAD_NUMBER = 10;
	private EventRegProxy mEventRegProxy;

    /**
     * Updated from every page response; decides between loadMoreComplete and loadMoreEnd, and
     * whether an empty page triggers another fetch.
     */
    private boolean mHasMore = true;
    /**
     * Read by the overridden canScrollVertically in onCreateView, so changing it takes effect the
     * next time the RecyclerView checks whether it may scroll.
     */
    private boolean mCanScrollVertically = true;

    /**
     * Sets whether the RecyclerView may scroll vertically.
     * @param enable True to allow vertical scrolling.
     */
    private void allowVerticalScroll(boolean enable) {
        mCanScrollVertically = enable;
    }

    @Override
    public void eventProc(EventId event, Object param) {
		// Scrolling is locked while the delete-collection popup is showing and unlocked when it
		// closes; other events fall through with no effect.
		switch (event) {
            case ON_SHOW_DEL_COLLECT_POPUP:
                allowVerticalScroll(false);
                break;
            case ON_DISMISS_DEL_COLLECT_POPUP:
                allowVerticalScroll(true);
                break;
        }
	}

    @Override
    public void updateView() {

    }

    @Override
    public void onCollectionCancel(UgcItemBean ugcDataBean) {
        // A null bean is ignored; otherwise the result is observed with the view lifecycle, so
        // updates stop once the view is destroyed.
        if(ugcDataBean == null) return;
        mViewModel.userDelCollection(ugcDataBean).observe(getViewLifecycleOwner(), mDelCollectionObserver);
    }

    private void loadData() {
        // Each call observes a fresh LiveData from the view model, so every page request gets its
        // own stream of loading, result and error updates.
        mViewModel.loadCollectionUgcDataFromNet(mLastIndex).observe(getViewLifecycleOwner(), mObserver);
    }

    private List<UgcItemBean> processData(List<UgcItemBean> list) {
        // The value returned by insertDateSection becomes the reference time for the next page, so
        // sections chain across pages.
        mLastCollectTime = mViewModel.insertDateSection(list, mLastCollectTime);
        return list;
    }

    private BaseQuickAdapter.RequestLoadMoreListener mRequestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {

        @Override
        public void onLoadMoreRequested() {
            loadData();
        }
    };

    private Observer<DataResource<List<UgcItemBean>>> mObserver = new Observer<DataResource<List<UgcItemBean>>>() {
        @Override
        public void onChanged(DataResource<List<UgcItemBean>> resource) {
            if(resource == null) return;
            switch (resource.status) {
                case 10000: // loading
                    // The full-page loader appears only when nothing is listed yet, so a next-page
                    // load does not cover rows already on screen.
                    if(mUgcList.size()<=0) {
                        mExceptionLayout.showLoading();
                    }
                    break;
                case 30000: // first page loaded

                    if(mRefreshLayout != null && mRefreshLayout.getState() == RefreshState.Refreshing) {
                        mRefreshLayout.finishRefresh();
                    }
                    // A first page replaces everything, so old rows, including old date rows, are
                    // dropped before the new data is added.
                    mUgcList.clear();
                    if(resource.data != null && !resource.data.isEmpty()) {
                        mUgcList.addAll(processData(resource.data));
                    }
                    mLastIndex = resource.lastIndex;
                    mHasMore = resource.isHasMore;
                    // An empty first page with more data left fetches again at once. For example,
                    // lastIndex 10 with isHasMore true calls loadData(10) instead of showing the
                    // empty screen.
                    if(mUgcList.size() > 0) {
                        mAdapter.setNewData(mUgcList);
                        mExceptionLayout.showResult();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        if(!mHasMore) {
                            mExceptionLayout.showNothing();
                        } else {
                            loadData();
                        }
                    }
                    // Tells the adapter's footer whether further load-more requests may be fired.
                    if (mHasMore) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    break;
                case 20000: // next page loaded

                    // Only a non-empty page is appended; the cursor and hasMore below are still
                    // updated, so the next request moves on even when a page is empty.
                    if(resource.data != null && !resource.data.isEmpty()) {
                        com.tencent.tlog.b.a(TAG, "mUgcList = " + mUgcList.size());
                        mAdapter.addData(processData(resource.data));
                        if(mExceptionLayout.getShowState() != ExceptionLayout.ShowState.RESULT) {
                            mExceptionLayout.showResult();
                        }
                    }
                    mLastIndex = resource.lastIndex;
                    mHasMore = resource.isHasMore;
                    // Keeps fetching while the adapter holds no rows and more data exists, and
                    // shows the empty screen once the server reports no more.
                    if(mAdapter.getData().size() == 0) {
                        if(mHasMore) {
                            loadData();
                        } else {
                            mExceptionLayout.showNothing();
                        }

                    } else {
                        if (mHasMore){
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    }
                    break;
                case 40000: // error
                    // Checked in order: a failed pull-to-refresh only ends the refresh with a
                    // toast; with nothing loaded the network error page appears; otherwise a
                    // running load-more is marked failed.
                    if(mRefreshLayout != null && mRefreshLayout.getState() == RefreshState.Refreshing) {
                        mRefreshLayout.finishRefresh(false);
                        TGTToast.showToast(getString(R.string.refresh_fail));
                    } else if(mUgcList.isEmpty()) {
                        mExceptionLayout.showNetError();
                    } else if(mAdapter.isLoading()) {
                        mAdapter.loadMoreFail();
                    }
                    break;
            }
        }
    };

    private final Observer<DataResource<UgcItemBean>> mDelCollectionObserver = new Observer<DataResource<UgcItemBean>>() {
        @Override
        public void onChanged(DataResource<UgcItemBean> resource) {
            if(resource == null) return;
            switch (resource.status) {
                case 30000: // success
                    // The item's date row is looked up before the item itself is removed, and
                    // removed with it when found.
                    UgcItemBean dateItem = mAdapter.getDateBeanOfSingleUgcBean(resource.data);
                    if(dateItem != null) {
                        mAdapter.removeData(dateItem);
                    }
                    mAdapter.removeData(resource.data);
                    // Reads mUgcList, the list handed to the adapter through setNewData, to decide
                    // whether to show the empty screen.
                    if(mUgcList.size() <= 0) {
                        mExceptionLayout.showNothing();
                    }
                    // One fewer item remains before the cursor, so the next page request starts
                    // one earlier: a cursor of 20 becomes 19.
                    mLastIndex--;
                    TGTToast.showToast(mContext, getString(R.string.cancel_collection_success), Toast.LENGTH_SHORT);
                    break;
                case 40000: // error
                    TGTToast.showToast(mContext,  resource.message + "",
                            Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(CollectionUgcViewModel.class);
		mEventRegProxy = new EventRegProxy();
        // Both popup events are registered for the fragment's whole life, not just its view's, and
        // are released together in onDestroy.
        mEventRegProxy.reg(EventId.ON_SHOW_DEL_COLLECT_POPUP,this);
        mEventRegProxy.reg(EventId.ON_DISMISS_DEL_COLLECT_POPUP,this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_ugc, null);

        mExceptionLayout = view.findViewById(R.id.exception_layout);
        mExceptionLayout.setNothingTip(getResources().getString(R.string.nothing_to_see_moment));
        // The retry action on the exception layout and the pull gesture both go through
        // refreshData, so both get the network check.
        mExceptionLayout.setOperation(() -> refreshData());

        mRefreshLayout = view.findViewById(R.id.content);
        mRefreshLayout.setOnRefreshListener(refreshlayout -> refreshData());

        mRecyclerView = view.findViewById(R.id.recycler_view);

        mLinearLayoutManager =  new LinearLayoutManager(mContext) {

			@Override
			public boolean canScrollVertically() {
				// Both the normal scroll check and the popup flag must allow scrolling.
				return super.canScrollVertically() && mCanScrollVertically;
			}
		};
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        loadMoreView.setLoadEndText(getString(R.string.collection_load_end_text));

        mAdapter = new UgcWorkListAdapter(getActivity(),this,1);
        // Load-more fires once the list scrolls to within this many items of its end.
        mAdapter.setPreLoadNumber(LIST_PRE_LOAD_NUMBER);
        mAdapter.setLoadMoreView(loadMoreView);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    private void refreshData() {
        if(!NetTools.getInstance().isConnected()) {
            if(mRefreshLayout != null) {
                mRefreshLayout.finishRefresh(false);
            }
            TGTToast.showToast(getString(R.string.net_not_work));
            return;
        }
        // Resetting the cursor and section time makes the next response a fresh first page, which
        // clears and rebuilds the list.
        mLastIndex = 0;
        mLastCollectTime = 0;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		// Undoes the registrations made in onCreate.
		mEventRegProxy.unRegAll();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The load-more listener needs the RecyclerView, which exists only after onCreateView.
        mAdapter.setOnLoadMoreListener(mRequestLoadMoreListener, mRecyclerView);
        if (mHasMore) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
        // Rebinds the items the fragment already holds, so a recreated view shows them before the
        // new request returns.
        mAdapter.setNewData(mUgcList);
        // Requests from the current cursor, which is 0 the first time the view is created.
        loadData();
    }
}
