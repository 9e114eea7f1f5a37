/*
 * Adapts GalleryFragment for a page inside a pager: it supplies its own adapter, layout and top
 * margin, turns pull-to-refresh off and reports the list's scroll state over EventBus as
 * MineViewScrollEvent. initData, refreshData and setAdapter all pass through
 * showNetworkErrorIfOffline, which, when isDataAuthorized returns true, replaces the list with an
 * authorization prompt.
 */
package com.tencent.g4p.minepage.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.g4p.minepage.adapter.GalleryPicAdapter;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.eventbus.MineViewScrollEvent;
import com.tencent.gamehelper.ui.moment.GalleryDynamicPicAdapter;
import com.tencent.gamehelper.ui.moment.GalleryFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态—图集tab
 */
public class MomentGalleryFragment extends GalleryFragment {

    public MomentGalleryFragment(){
        // The inherited flag is switched off at construction, before any lifecycle method runs.
        this.canRefreshPage = false;
    }

    @Override
    public GalleryDynamicPicAdapter getAdapter() {

        GalleryPicAdapter adapter = new GalleryPicAdapter(getActivity(), mListView, mWrapper, showTips);
        adapter.mItemCount = 20;
        return adapter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mine_moment_gallery;
    }

    @Override
    public int getMarinTopPx() {
        // 50 dp converted to pixels for this device.
        return DeviceUtils.dp2px(mContext, 50);
    }

    @Override
    protected void initView(View view) {
        // super runs first so the inherited views exist before the listener is added; onDestroy
        // removes it.
        super.initView(view);
        mListView.addFeedListOnScrollListener(scrollListener);
        mEmptyView.setVisibility(View.VISIBLE);
        mRefreshLayout.setEnableRefresh(false);
        mListView.setBackgroundColor(getResources().getColor(R.color.Black_Bg));
    }

    /**
     * Static, so every instance shares these runnables, and a cancel in one instance also drops a
     * post made by another.
     */
    private static Runnable scrollIdleTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MineViewScrollEvent(false));
        }
    };
    private static Runnable scrollActiveTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MineViewScrollEvent(true));
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 0 is AbsListView's idle state. Both pending posts are cancelled before each new one,
            // so only the latest state is sent: if scrolling starts and stops 30 ms later, active
            // is dropped and only idle is posted 200 ms after the stop.
            if(scrollState == 0) {
                ThreadPool.getUiHandler().removeCallbacks(scrollIdleTask);
                ThreadPool.getUiHandler().removeCallbacks(scrollActiveTask);
                ThreadPool.runUITask(scrollIdleTask, 200);
            }else{
                ThreadPool.getUiHandler().removeCallbacks(scrollActiveTask);
                ThreadPool.getUiHandler().removeCallbacks(scrollIdleTask);
                ThreadPool.runUITask(scrollActiveTask, 50);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };


    @Override
    public void onDestroy() {
        if(mListView != null) {
            mListView.removeFeedListOnScrollListener(scrollListener);
        }
        super.onDestroy();
    }

    /**
     * Returns false and changes nothing when isDataAuthorized returns false. Otherwise it shows
     * the nothing state with the authorization prompt and empty button text, hides the list and
     * returns true, so callers skip loading.
     */
    private boolean showNetworkErrorIfOffline() {
        if (!GameAuthChecker.isDataAuthorized()) {
            return false;
        }
        mExceptionLayout.showNothing();
        mExceptionLayout.setNothingTip(GameAuthChecker.buildAuthPrompt(getContext()));
        mExceptionLayout.setNothingRefreshBtnText("");
        mListView.setVisibility(View.GONE);
        return true;
    }

    public void refreshData() {
        if (showNetworkErrorIfOffline()) {
            return;
        }
        // Calls GalleryFragment's initData, bypassing this class's override, so the check runs
        // only once.
        super.initData();
    }

    @Override
    public void initData() {
        // Loads first, then applies the check only if mExceptionLayout exists; loading is not
        // skipped here.
        super.initData();
        if (mExceptionLayout != null) {
            showNetworkErrorIfOffline();
        }
    }

    @Override
    public void setAdapter() {
        if (showNetworkErrorIfOffline()) {
            return;
        }
        super.setAdapter();
    }
}
