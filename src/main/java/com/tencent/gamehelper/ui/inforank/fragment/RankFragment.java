/*
 * Holds the shared flow for one paged rank list. onCreateView builds the exception layout, view
 * model and adapter, and onViewCreated shows loading and starts page 1 through refreshData. After
 * that, the adapter's load-more callback asks for each next page. Subclasses supply the adapter
 * and the load call for a page number, and they read mViewModel, mAdapter, mExceptionLayout and
 * mPageIndex directly, so these fields are state shared with the subclass observers.
 */
package com.tencent.gamehelper.ui.inforank.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.inforank.adapter.RankAdapter;
import com.tencent.gamehelper.ui.inforank.model.RankViewModel;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.TLog;

public abstract class  RankFragment extends PGBaseFragment {
    private final static String TAG = "getHotRank";

    protected ExceptionLayout mExceptionLayout;
    protected RankAdapter mAdapter;
    protected RankViewModel mViewModel;
    protected RecyclerView mRecyclerView;
    protected boolean isHasMore = true;
    /**
     * Page last requested: set to 1 by refreshData and raised by one before each load-more
     * request.
     */
    protected int mPageIndex = 0;
    protected long mUserId = 0;
    /**
     * Called from onCreateView after mViewModel is set, so implementations can hand the view model
     * to their adapter.
     */
    public abstract RankAdapter getAdapter(RankViewModel viewModel);
    /**
     * Receives 1 on refresh and the incremented mPageIndex on load-more; the shown implementations
     * observe view model data here and update mAdapter and mExceptionLayout from it.
     */
    public abstract void loadRankData(int page);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_info_rank, null);
        mExceptionLayout = view.findViewById(R.id.exception_layout);
        // The exception layout's refresh action reruns refreshData, which repeats the network
        // check and starts again at page 1.
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                refreshData();
            }
        });
        mExceptionLayout.setTransparentMode();
        LottieAnimationView animationView = mExceptionLayout.findViewById(R.id.loading_lottie_view);
        animationView.setAnimation("loading_yellow.json");

        // The view model is scoped to this fragment and must exist before getAdapter below
        // receives it.
        mViewModel = new ViewModelProvider(this).get(RankViewModel.class);
        mRecyclerView = view.findViewById(R.id.content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdapter = getAdapter(mViewModel);
        CustomLoadMoreView loadMoreView = new CustomLoadMoreView(DarkModeUtils.isAppDarkMode(getContext()));
        loadMoreView.setLoadEndText("已经到最后，没有更多内容啦");
        mAdapter.setLoadMoreView(loadMoreView);
        mRecyclerView.setAdapter(mAdapter);
        // Registered after setAdapter and bound to the recycler view, so reaching the end of the
        // list calls loadMoreData.
        mAdapter.setOnLoadMoreListener(mRequestLoadMoreListener,mRecyclerView);
        return view;
    }

    @Override
    protected void onPGFragmentShow() {
        super.onPGFragmentShow();
        EventCenter.getInstance().postEvent(EventId.ON_FRAGMENT_SHOW,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading state stays until a subclass observer, or the network error in refreshData,
        // replaces it.
        mExceptionLayout.showLoading();
        refreshData();
    }

    private final BaseQuickAdapter.RequestLoadMoreListener mRequestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadMoreData();
        }
    };

    private void loadMoreData() {
        TLog.d(TAG,"loadMore page " + mPageIndex);
        // Pre-increment: with mPageIndex at 1 this requests page 2 and leaves the counter at 2,
        // which HotFragment lowers back to 1 if that load fails.
        loadRankData(++mPageIndex);
    }

    private void refreshData() {
        // When offline, only the network error with a refresh button is shown; mPageIndex and the
        // listed data are left unchanged.
        if (!NetTools.getInstance().isConnected()) {
            mExceptionLayout.setCustomNetErr(mContext.getString(R.string.error_net_tip), mContext.getString(R.string.button_refresh));
            return;
        }
        mUserId = AccountMgr.getInstance().getMyselfUserId();
        //第一页数据
        mPageIndex = 1;
        loadRankData(mPageIndex);
    }
}
