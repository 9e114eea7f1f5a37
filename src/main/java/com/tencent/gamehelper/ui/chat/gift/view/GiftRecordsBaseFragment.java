/*
 * Base for the gift center record tabs. It inflates a shared layout holding a refresh layout, a
 * list and an exception layout, obtains the subclass's view model and starts the first page load.
 * User actions flow into the view model: pull to refresh, load more and retry on error. Three
 * LiveData values flow back. loading decides whether the exception layout or the list is shown,
 * records fill the adapter, and hasMore drives the load-more state and the end footer. Subclasses
 * supply the record type, view model class, empty text and row handling, and may override
 * onActionClick.
 */
package com.tencent.gamehelper.ui.chat.gift.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.gift.model.GiftRecordItem;
import com.tencent.gamehelper.ui.chat.gift.util.GiftConstant;
import com.tencent.gamehelper.ui.chat.gift.viewmodel.GiftRecordsBaseViewModel;
import com.tencent.gamehelper.ui.chat.gift.widget.GiftRecordsAdapter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物记录 Fragment 基类（MVVM 版本）
 */
public abstract class GiftRecordsBaseFragment extends BaseFragment {

    /**
     * Set in initView, which runs before initViewModel, so the observers can use them.
     */
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected ExceptionLayout mExceptionLayout;
    protected GiftRecordsAdapter mAdapter;
    protected GiftRecordsBaseViewModel mViewModel;

    protected abstract int getRecordType();

    protected abstract Class<? extends GiftRecordsBaseViewModel> getViewModelClass();

    protected abstract void onRowClick(int position, GiftRecordItem record);

    protected abstract String getEmptyText();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift_records, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before the observers that touch them are registered. The first load
        // comes last, so its loading states reach registered observers.
        initView(view);
        initViewModel();
        mViewModel.loadFirstPage();
    }

    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mExceptionLayout = view.findViewById(R.id.exception_layout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new GiftRecordsAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Row taps are passed to the subclass's onRowClick.
        mAdapter.setOnRowClickListener(new GiftRecordsAdapter.OnRowClickListener() {
            @Override
            public void onRowClick(int position, GiftRecordItem record) {
                GiftRecordsBaseFragment.this.onRowClick(position, record);
            }
        });
        // Action taps go to onActionClick, which does nothing unless a subclass overrides it.
        mAdapter.setOnActionClickListener(new GiftRecordsAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(int position, GiftRecordItem record) {
                GiftRecordsBaseFragment.this.onActionClick(position, record);
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mViewModel.refresh();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mViewModel.loadNextPage();
            }
        });

        // The retry action on the error page reloads the first page.
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                mViewModel.loadFirstPage();
            }
        });
    }

    private void initViewModel() {
        // The view model is scoped to the fragment, while the observers use the view lifecycle, so
        // they stop when the view is destroyed.
        mViewModel = new ViewModelProvider(this).get(getViewModelClass());
        mViewModel.loading.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer loadingState) {
                if (loadingState == null) {
                    return;
                }
                switch (loadingState) {
                    // The full-screen loader appears only when the list is empty. A reload over
                    // existing rows keeps them visible.
                    case 0: // 加载中
                        if (mAdapter.getItemCount() == 0) {
                            mExceptionLayout.setVisibility(View.VISIBLE);
                            mExceptionLayout.showLoading();
                            mRefreshLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 1: // 加载成功
                        mExceptionLayout.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        mRefreshLayout.finishRefresh();
                        break;
                    // With no rows, the error page with retry is shown. With rows, a toast appears
                    // and load-more ends as failed. In both cases the refresh ends as failed.
                    case 2: // 加载失败
                        if (mAdapter.getItemCount() == 0) {
                            mExceptionLayout.setVisibility(View.VISIBLE);
                            mExceptionLayout.showNetError();
                            mRefreshLayout.setVisibility(View.GONE);
                        } else {
                            TGTToast.showToast("加载失败");
                            mRefreshLayout.finishLoadMore(false);
                        }
                        mRefreshLayout.finishRefresh(false);
                        break;
                    // Shows the subclass's empty text in place of the list.
                    case 3: // 无数据
                        mExceptionLayout.setVisibility(View.VISIBLE);
                        mExceptionLayout.setNothingTip(getEmptyText());
                        mExceptionLayout.showNothingOnly();
                        mRefreshLayout.setVisibility(View.GONE);
                        mRefreshLayout.finishRefresh();
                        break;
                }
            }
        });
        // A null list is ignored. Each new list replaces the adapter's data.
        mViewModel.records.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<List<GiftRecordItem>>() {
            @Override
            public void onChanged(List<GiftRecordItem> records) {
                if (records == null) {
                    return;
                }
                mAdapter.setData(records);
                updateFooterVisibility();
            }
        });
        mViewModel.hasMore.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasMore) {
                if (hasMore == null) {
                    return;
                }
                // false puts the refresh layout in its no-more-data state. true just ends the
                // current load-more.
                if (!hasMore) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                updateFooterVisibility();
            }
        });
    }

    /**
     * The footer shows only when hasMore is false and rows exist. When hasMore is null, or true,
     * it stays hidden. Both observers call this because either value may arrive last.
     */
    private void updateFooterVisibility() {
        Boolean hasMore = mViewModel.hasMore.getValue();
        boolean shouldShow = hasMore != null && !hasMore && mAdapter.getData().size() > 0;
        mAdapter.setFooterVisible(shouldShow);
    }

    /**
     * type is recordType + 1, so recordType 2 reports "3". Status goes into ext1 only for
     * recordType 2 when the caller marks this as a request click. The other user's id goes into
     * ext6.
     */
    protected void reportRecordClick(GiftRecordItem item, boolean isRequestType) {
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(item.recordType + 1));
        if (item.recordType == 2 && isRequestType) {
            params.put("ext1", String.valueOf(item.status));
        }
        params.put("ext6", String.valueOf(item.otherUserId));
        DataReportManager.reportModuleLogData(
                GiftConstant.REPORT_PAGE_GIFT_CENTER,
                200651,
                2,
                6,
                33,
                params);
    }

    /**
     * A no-op by default.
     */
    protected void onActionClick(int position, GiftRecordItem record) {
    }
}
