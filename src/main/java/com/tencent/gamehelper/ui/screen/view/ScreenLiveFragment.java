/*
 * Shows a two-column grid of live streams with paged loading and pushes the first page's banner
 * items to listeners. Setup runs in a fixed order: views and adapter first, then the ViewModel
 * observers, then the first-page request. Results come back through three observers. `loading`
 * switches the `ExceptionLayout` state. `initData` delivers banners and the first list page.
 * `moreData` appends later pages and sets the load-more footer to complete, end or fail. A tap on
 * a list item or a banner carousel item ends in `jumpToLiveRoom`, which reports the click and then
 * opens the live room.
 */
package com.tencent.gamehelper.ui.screen.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.screen.ScreenController;
import com.tencent.gamehelper.ui.screen.ScreenDataReport;
import com.tencent.gamehelper.ui.screen.model.ScreenLiveItem;
import com.tencent.gamehelper.ui.screen.viewmodel.ScreenLiveViewModel;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 大屏直播列表页，加载直播 Banner 数据并支持上拉加载更多。
 */
public class ScreenLiveFragment extends BaseFragment {

    private static final String TAG = "ScreenLiveFragment";

    /**
     * Banner 数据回调接口
     */
    public interface OnBannerDataListener {
        void onBannerDataReady(ArrayList<ScreenLiveItem> liveList);
    }

    /**
     * Obtained through ViewModelProvider(this), so it is scoped to this fragment and outlives view
     * recreation. The load-more and refresh callbacks read it lazily, which is why they may be
     * created before it is assigned.
     */
    private ScreenLiveViewModel mViewModel;

    // Banner 数据回调
    private OnBannerDataListener mBannerDataListener;

    // 单一内容布局，所有状态由 ExceptionLayout 托管
    private ExceptionLayout mExceptionLayout;
    private RecyclerView mRecyclerView;
    private ScreenLiveAdapter mAdapter;

    // ==================== 生命周期 ====================

    public static ScreenLiveFragment newInstance() {
        return new ScreenLiveFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_live, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters because the observers in initViewModel touch mExceptionLayout and
        // mAdapter, and loadData needs mViewModel, so swapping these calls would hit null fields.
        initView(view);
        initViewModel();
        loadData();
    }

    // ==================== 初始化 ====================

    private void initView(View view) {
        // 异常页托管布局：内容布局由 ExceptionLayout 管理
        mExceptionLayout = view.findViewById(R.id.exception_layout);
        // The content view is handed to ExceptionLayout, which then swaps between it and the
        // loading, error and empty states driven by the `loading` observer.
        mExceptionLayout.setCustomContentView(view.findViewById(R.id.layout_content));
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                // A retry from the error or empty page restarts from the first page rather than
                // requesting the next one.
                loadData();
            }
        });

        // ① 初始化 RecyclerView（两列网格）
        mRecyclerView = view.findViewById(R.id.recycler_live);
        // No span size lookup is set here, so every item takes one of the two columns. The shared
        // item decoration then gives each card a bottom gap and a half gap toward the other
        // column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);

        // ② 初始化 Adapter
        mAdapter = new ScreenLiveAdapter();
        // 使用自定义 LoadMoreView，文案改为「已经没有更多的内容了哦」
        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        loadMoreView.setLoadEndText("已经没有更多的内容了哦");
        mAdapter.setLoadMoreView(loadMoreView);
        // The footer's retry after loadMoreFail calls the load-more listener again.
        mAdapter.setEnableLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);

        // 添加卡片间距
        mRecyclerView.addItemDecoration(new ScreenLobbyCardItemDecoration(mContext));

        // ④ 上拉加载更多事件
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The adapter calls this when the footer scrolls into view. The page arrives later
                // through the moreData observer, which must settle the footer state, or no further
                // load is triggered.
                mViewModel.loadMoreData();
            }
        }, mRecyclerView);

        // ⑤ Item 点击事件（进入直播间）
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps arriving too soon after a previous one are dropped, so a double tap does
                // not open the room twice.
                if (ThrottledClickListener.Companion.isFastClick()) return;
                // The cast relies on this adapter holding only ScreenLiveItem rows. A null item is
                // ignored without reporting.
                ScreenLiveItem item = (ScreenLiveItem) adapter.getItem(position);
                if (item != null) {
                    // jumpToLiveRoom sends its own click-detail report, so one tap produces two
                    // reports: click detail first, then switch-play content.
                    jumpToLiveRoom(item);
                    // 点击直播列表内容
                    ScreenDataReport.reportSwitchPlayContent(
                            String.valueOf(position), "3", "4", null, null,
                            String.valueOf(item.liveId), item.anchorId, item.livePlatId);
                }
            }
        });
    }

    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(ScreenLiveViewModel.class);

        // ① 加载状态：0 加载中，1 显示结果，2 网络错误
        mViewModel.loading.observe(getViewLifecycleOwner(), loadingState -> {
            // Values other than 0, 1 and 2 are ignored and leave the layout in its current state.
            if (loadingState == 0) {
                mExceptionLayout.showLoading();
            } else if (loadingState == 1) {
                mExceptionLayout.showResult();
            } else if (loadingState == 2) {
                mExceptionLayout.showNetError();
            }
        });

        // ② 首页数据就绪 → 展示 Banner + 填充列表初始数据
        mViewModel.initData.observe(getViewLifecycleOwner(), result -> {
            // A null result changes nothing, so the previous list and state stay on screen.
            if (result == null) return;

            // 填充 Banner 轮播图
            if (result.bannerList != null && !result.bannerList.isEmpty()) {
                // Banners are forwarded even when the live list turns out empty, so the carousel
                // can fill while the list shows the empty state.
                notifyBannerData(result.bannerList);
            }

            // 填充列表初始数据
            if (result.liveList == null || result.liveList.isEmpty()) {
                // The old rows are cleared before the empty page is shown. The return skips the
                // footer update because there is nothing to page.
                mAdapter.setNewData(new ArrayList<>());
                // 空数据：显示空提示
                mExceptionLayout.showNothing();
                return;
            }
            mAdapter.setNewData(result.liveList);

            // 判断是否还有更多数据
            if (mViewModel.hasMore()) {
                // hasMore is read after the page is set, so it reflects the page just delivered.
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
        });

        // ③ 更多数据就绪 → 追加到列表
        mViewModel.moreData.observe(getViewLifecycleOwner(), resultList -> {
            if (resultList == null) {
                // A failed page: the footer offers a retry, which asks for the same page again.
                mAdapter.loadMoreFail();
                return;
            }
            if (resultList.isEmpty()) {
                // An empty page ends paging, so the footer shows the end state.
                mAdapter.loadMoreEnd();
                return;
            }

            // 追加数据到 Adapter 末尾
            mAdapter.addData(resultList);

            // 判断是否还有更多
            if (mViewModel.hasMore()) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
        });
    }

    // ==================== 私有方法 ====================

    /**
     * 加载首页数据
     */
    private void loadData() {
        // Only the first page is requested. The loading, initData and moreData observers
        // registered earlier do the rest.
        mViewModel.loadInitData();
    }

    /**
     * 将 Banner 数据通过回调传递给监听者，并整理为轮播项列表通知 ScreenFragment
     */
    private void notifyBannerData(ArrayList<ScreenLiveItem> bannerList) {
        // 通知 Banner 数据监听者
        if (mBannerDataListener != null) {
            mBannerDataListener.onBannerDataReady(bannerList);
        }

        // 通知 ScreenFragment 更新轮播图（仅在嵌套于 ScreenFragment 模式下）
        if (!(getParentFragment() instanceof ScreenFragment)) {
            // The banner listener has already been notified at this point. Only the carousel
            // update depends on being nested in ScreenFragment.
            return;
        }
        // Null banner entries are skipped. Each carousel item gets its own lambda holding its own
        // item, so tapping it opens that room.
        List carouselItems = new ArrayList<>();
        for (ScreenLiveItem item : bannerList) {
            if (item == null) continue;
            carouselItems.add(ScreenController.buildLiveCarouselItem(item, () -> jumpToLiveRoom(item)));
        }
        ((ScreenFragment) getParentFragment()).updateCarousel(3, carouselItems);
    }

    /**
     * 上报点击并跳转直播间
     */
    private void jumpToLiveRoom(ScreenLiveItem item) {
        // Banner lambdas and list taps both route here, so the null guard covers either source.
        if (item == null) return;
        // 点击直播内容详情
        ScreenDataReport.reportClickDetail(null,
                "3", "4", null, null,
                String.valueOf(item.liveId), String.valueOf(item.campUserId), item.livePlatId);
        // The report is sent before navigation starts.
        ScreenController.navigateToLiveRoom(getContext(), item);
    }

    /**
     * 设置 Banner 数据回调
     */
    public void setOnBannerDataListener(OnBannerDataListener listener) {
        // A later call replaces the previous listener, and null stops notifications. It is read
        // only when banner data arrives, so it must be set before the first page loads to receive
        // that page's banners.
        mBannerDataListener = listener;
    }
}
