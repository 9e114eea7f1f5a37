/*
 * Shows the column list screen: a custom action bar that fades in as the header collapses, a
 * banner header whose background zooms on pull-down, three sort tabs and a paged list inside a
 * pull-to-refresh container. The activity only renders and forwards input. ColumnListViewModel
 * owns all loading, and initViewModel ties each of its LiveData streams to one view update.
 * onPgCreate must run initView before initViewModel, because the observers touch views and the
 * adapter. initData runs last: it sets the default subscribe sort and starts the first full load.
 * Clicks, refresh, retry and load-more all call back into the view model rather than changing
 * views directly.
 */
package com.tencent.gamehelper.ui.column;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.g;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.ui.column.adapter.ColumnListAdapter;
import com.tencent.gamehelper.ui.column.view.ColumnBannerView;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TagTextUtil;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.CustomRefreshHeader;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

public class ColumnListActivity extends BaseActivity implements View.OnClickListener {
    private ExceptionLayout exceptionLayout;
    private SmartRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    // ActionBar
    private ViewGroup actionBarContainer;
    private ImageView backView;
    private TextView titleView;
    // 头部
    private ViewGroup bannerContainer;
    private ImageView bgImage;
    private ColumnBannerView bannerView;
    private View actionbarAnchor;
    // 排序的Tab
    private TextView tabSubscribed;
    private TextView tabNew;
    private TextView tabUpdate;
    // 专栏列表
    private ExceptionLayout listExceptionLayout;
    private RecyclerView recyclerView;
    private ColumnListAdapter columnListAdapter;
    private ColumnListViewModel viewModel;
    /**
     * Measured height of bgImage, cached by scaleBg on the first non-zero measurement; 0 means the
     * image has not been measured yet.
     */
    private int bgHeight;
    /**
     * Sort keys sent to the view model and to the click reports; updateSortTab compares against
     * these same strings to choose the highlighted tab.
     */
    public static final String SORT_TYPE_SUBSCRIBE = "subTotal";
    public static final String SORT_TYPE_NEW = "createTime";
    public static final String SORT_TYPE_UPDATE = "lastUpdate";

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        hideInternalActionBar();
        StatusBarUtil.setStatusBarMode(this, true);
        setContentView(R.layout.activity_column_list);
        initView();
        initViewModel();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both reports fire on every resume, not only the first, and onPause calls resetReport
        // each time the page leaves the foreground.
        ColumnReportUtil.reportColumnListPageVisit();
        ColumnReportUtil.reportColumnListPageStay();
    }

    @Override
    public void onPause() {
        super.onPause();
        ColumnReportUtil.resetReport();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // ActionBar
        actionBarContainer = findViewById(R.id.action_bar_container);
        StatusBarUtil.adjustTopBar(actionBarContainer, FrameLayout.LayoutParams.class);
        backView = findViewById(R.id.action_bar_back);
        backView.setOnClickListener(this);
        titleView = findViewById(R.id.action_bar_title);
        titleView.setText(R.string.column_title);
        // ExceptionLayout
        exceptionLayout = findViewById(R.id.exception_layout);
        // Retry on the whole-page error view repeats the non-refresh load, which puts the page
        // status back to loading (10000) until both requests answer.
        exceptionLayout.setOperation(() -> loadPageData(false));
        // SmartRefreshLayout
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new CustomRefreshHeader(this, true));
        refreshLayout.setOnRefreshListener(refreshLayout -> loadPageData(true));
        // Header drag offsets are forwarded to scaleBg, so the banner background stretches while
        // the user pulls down.
        refreshLayout.setOnMultiPurposeListener(new g() {
            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.a.g header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                scaleBg(offset);
            }
        });
        // 设置SmartRefreshLayout的顶部外边距, topMargin=ActionBar的高度
        actionBarContainer.post(() -> {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
            layoutParams.topMargin = actionBarContainer.getHeight();
            refreshLayout.setLayoutParams(layoutParams);
        });
        // AppBarLayout
        appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Alpha is how far the app bar has scrolled relative to the action bar height. For
            // example, an offset of -60 with a 120px bar gives 0.5; scrolling past one bar height
            // gives values above 1, which updateActionBar clamps.
            float alpha = Math.abs(verticalOffset) / (actionBarContainer.getHeight() * 1.0f);
            updateActionBar(alpha);
        });
        // 头部
        bannerContainer = findViewById(R.id.banner_container);
        bgImage = findViewById(R.id.bg_image);
        bannerView = findViewById(R.id.banner_view);
        actionbarAnchor = findViewById(R.id.actionbar_anchor);
        // Page changes swap the header background and report banner exposure; see
        // bannerScrollListener.
        bannerView.addOnPageChangeListener(bannerScrollListener);
        // 排序的Tab
        tabSubscribed = findViewById(R.id.tab_subscribed);
        tabSubscribed.setOnClickListener(this);
        tabNew = findViewById(R.id.tab_new);
        tabNew.setOnClickListener(this);
        tabUpdate = findViewById(R.id.tab_update);
        tabUpdate.setOnClickListener(this);
        // ExceptionLayout
        listExceptionLayout = findViewById(R.id.list_exception_layout);
        // Retry on the list error view loads from the stored lastColumnId, which is still 0 after
        // a failed first page or a sort change, so the first page is requested again.
        listExceptionLayout.setOperation(this::loadColumnData);
        ViewCompat.setNestedScrollingEnabled(listExceptionLayout, true);
        // 专栏列表
        recyclerView = findViewById(R.id.content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        columnListAdapter = new ColumnListAdapter();
        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        loadMoreView.setLoadEndText(getString(R.string.collection_load_end_text));
        columnListAdapter.setLoadMoreView(loadMoreView);
        // Load-more asks the view model for the page after lastColumnId; the outcome comes back
        // through updateLoadMoreStatus.
        columnListAdapter.setOnLoadMoreListener(this::loadColumnData, recyclerView);
        recyclerView.setAdapter(columnListAdapter);
    }

    /**
     * 初始化viewModel
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ColumnListViewModel.class);
        // There are two status streams: page status drives the full-screen exceptionLayout, and
        // list status drives only the list area below the tabs.
        viewModel.getPageStatusLiveData().observe(this, status -> updateContentStatus(exceptionLayout, status));
        viewModel.getListStatusLiveData().observe(this, status -> updateContentStatus(listExceptionLayout, status));
        viewModel.getLoadMoreStatusLiveData().observe(this, this::updateLoadMoreStatus);
        // First-page results replace the adapter data and later pages append to it, so a sort
        // change or a refresh resets the list.
        viewModel.getColumnListLiveData().observe(this, columnList -> columnListAdapter.setNewData(columnList));
        viewModel.getMoreColumnListLiveData().observe(this, moreColumnList -> columnListAdapter.addData(moreColumnList));
        viewModel.getFinishRefreshLiveData().observe(this, ret -> finishRefresh());
        viewModel.getListExceptionLiveData().observe(this, this::updateListExceptionLayout);
        viewModel.getSortLiveData().observe(this, this::updateSortTab);
        viewModel.getBannerLiveData().observe(this, this::updateBanner);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The sort must be set before the first load, because the list request sends the view
        // model's current sortType.
        viewModel.setSortType(SORT_TYPE_SUBSCRIBE);
        viewModel.loadPageData(false);
    }

    /**
     * 结束下拉刷新
     */
    private void finishRefresh() {
        // Ends the header animation only while a pull-down refresh is actually in progress.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.action_bar_back == view.getId()) {
            finish();
        } else if (id == R.id.tab_subscribed) {
            // updateSortType ignores a tap on the sort that is already selected, but the click is
            // reported either way.
            viewModel.updateSortType(SORT_TYPE_SUBSCRIBE);
            ColumnReportUtil.reportSortClick(SORT_TYPE_SUBSCRIBE);
        } else if (id == R.id.tab_new) {
            viewModel.updateSortType(SORT_TYPE_NEW);
            ColumnReportUtil.reportSortClick(SORT_TYPE_NEW);
        } else if (id == R.id.tab_update) {
            viewModel.updateSortType(SORT_TYPE_UPDATE);
            ColumnReportUtil.reportSortClick(SORT_TYPE_UPDATE);
        }
    }

    /**
     * 上拉加载更多
     */
    private void loadColumnData() {
        viewModel.loadColumnData();
    }

    private void loadPageData(boolean isRefresh) {
        viewModel.loadPageData(isRefresh);
    }

    /**
     * 更新内容状态
     */
    private void updateContentStatus(ExceptionLayout container, int status) {
        // 10000: 加载中, 30000: 有数据, 40000: 失败, 50000: 无数据
        switch (status) {
            // Any status other than these four leaves the container as it is.
            case 10000:
                container.showLoading();
                break;
            case 30000:
                container.showResult();
                break;
            case 50000:
                container.showNothing();
                break;
            case 40000:
                container.showNetError();
                break;
        }
    }

    /**
     * Expands the app bar fully by setting its behavior offset back to 0, so an empty or failed
     * list appears under the whole header. It does nothing when the behavior is not an
     * AppBarLayout.Behavior or the bar is already expanded.
     */
    private void scrollToTop() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
                if (Build.VERSION.SDK_INT >= 21) {
                    appBarLayout.stopNestedScroll();
                }
            }
        }
    }

    // 更新头部背景
    private ViewPager.OnPageChangeListener bannerScrollListener = new ViewPager.SimpleOnPageChangeListener() {
        // Set while the user drags the pager and cleared when it settles, so onPageSelected can
        // tell swipes apart from other page changes.
        private boolean manualDrag = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    manualDrag = false;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    manualDrag = true;
                    break;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Each selected page loads that banner's background image and reports its columnId
            // exposure; optLong yields 0 when the param has no columnId.
            HomePageFunction bannerFunction = bannerView.getData(position);
            GlideUtil.with(ColumnListActivity.this)
                    .load(bannerFunction.backgroundIcon)
                    .into(bgImage);
            long columnId = bannerFunction.param.optLong("columnId");
            ColumnReportUtil.reportBannerExpose(columnId);
            if (manualDrag) {
                ColumnReportUtil.reportBannerScroll();
            }
        }
    };

    /**
     * Builds an #AARRGGBB colour string by scaling alpha from 0..1 to 0..255 as hex. For example,
     * 0.5 gives (int)127.5 = 127 = "7f", producing #7fF7FAFC; 0.02 gives 5 = "5", padded to "05".
     */
    private String getAlphaString(float alpha) {
        String hexString = Integer.toHexString((int) (alpha * 255));
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        return "#" + hexString + "F7FAFC";
    }

    // 更新Sort的Tab状态
    private void updateSortTab(String sortType) {
        // Highlights exactly one tab; a sort value that matches none of the three constants leaves
        // the tabs unchanged.
        if (SORT_TYPE_SUBSCRIBE.equals(sortType)) {
            TagTextUtil.setTagTextStyle(tabSubscribed, true);
            TagTextUtil.setTagTextStyle(tabNew, false);
            TagTextUtil.setTagTextStyle(tabUpdate, false);
        } else if (SORT_TYPE_NEW.equals(sortType)) {
            TagTextUtil.setTagTextStyle(tabSubscribed, false);
            TagTextUtil.setTagTextStyle(tabNew, true);
            TagTextUtil.setTagTextStyle(tabUpdate, false);
        } else if (SORT_TYPE_UPDATE.equals(sortType)) {
            TagTextUtil.setTagTextStyle(tabSubscribed, false);
            TagTextUtil.setTagTextStyle(tabNew, false);
            TagTextUtil.setTagTextStyle(tabUpdate, true);
        }
    }

    /**
     * 更新头部状态
     */
    private void updateBanner(List<HomePageFunction> data) {
        // An empty banner list hides the header and shows actionbarAnchor in its place. Otherwise
        // the background starts as the first banner's image until the pager reports a page
        // selection.
        if (data.isEmpty()) {
            bannerContainer.setVisibility(View.GONE);
            actionbarAnchor.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            actionbarAnchor.setVisibility(View.GONE);
            bannerView.updateBanner(data);
            String bg = data.get(0).backgroundIcon;
            GlideUtil.with(this).load(bg).into(bgImage);
        }
    }

    /**
     * 更新加载更多列表状态
     */
    private void updateLoadMoreStatus(int status) {
        // 1: 加载完成, 3: 加载失败, 4: 没有更多
        switch (status) {
            // Maps the view model's load-more codes onto adapter calls; any other value is
            // ignored.
            case 1:
                columnListAdapter.loadMoreComplete();
                break;
            case 3:
                columnListAdapter.loadMoreFail();
                break;
            case 4:
                columnListAdapter.loadMoreEnd();
                break;
            default:
                break;
        }
    }

    /**
     * 更新列表错误视图状态
     */
    private void updateListExceptionLayout(boolean hasData) {
        // With no list data, the app bar is expanded first. The list error view is then sized to
        // the space left under the app bar: a 1600px refresh layout with a 500px app bar gives
        // 1100px. With data, the height returns to MATCH_PARENT.
        if (!hasData) {
            scrollToTop();
        }
        // Posted so the measured heights are read after the layout changes that are already
        // queued.
        GameTools.getInstance().getHandler().post(() -> {
            int height;
            if (!hasData) {
                height = refreshLayout.getMeasuredHeight() - appBarLayout.getMeasuredHeight();
            } else {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            ViewGroup.LayoutParams layoutParams = listExceptionLayout.getLayoutParams();
            // Layout params are reassigned only when the height actually changes, which avoids an
            // extra layout request.
            if (layoutParams.height != height) {
                layoutParams.height = height;
                listExceptionLayout.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Zooms the background from its top edge by 1 + pull distance / image height, never below 1.
     * For example, a 300px image pulled 150px scales to 1.5 on both axes, and offsets of 0 or less
     * keep a scale of 1. Nothing happens until the image has been measured.
     */
    public void scaleBg(int distance) {
        if (bgHeight == 0) {
            bgHeight = bgImage.getMeasuredHeight();
        }
        if (bgHeight == 0) {
            return;
        }
        bgImage.post(() -> {
            float scaleY = Math.max(1.0f, (float) distance / bgHeight + 1);
            bgImage.setPivotY(0);
            bgImage.setScaleX(scaleY);
            bgImage.setScaleY(scaleY);
        });
    }

    private void updateActionBar(float alpha) {
        // Clamps alpha to 0..1, so getAlphaString always produces a non-negative alpha of at most
        // ff (two hex digits).
        if (alpha <= 0) {
            alpha = 0;
        }
        if (alpha >= 1) {
            alpha = 1;
        }
        actionBarContainer.setBackgroundColor(Color.parseColor(getAlphaString(alpha)));
    }
}
