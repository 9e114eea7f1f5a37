/*
 * Shows the user's subscribed info bundles in a pull-to-refresh list that loads further pages as
 * the user scrolls. The view model is scoped to the activity and publishes DataResource updates
 * that handleStatus turns into loading, result, empty and error states, appending or replacing the
 * adapter's data. Pull-to-refresh and the error-view retry both call refreshData. When the
 * subscribe-change event arrives with a false flag, the matching bundle is removed from the
 * adapter in place. A true flag reloads the whole list instead.
 */
package com.tencent.g4p.infobundle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.g4p.infobundle.ui.InfoBundleAdapter;
import com.tencent.g4p.infobundle.viewmodel.SubscribeInfoBundleViewModel;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

public class SubscribeInfoBundleFragment extends PGBaseFragment implements IEventHandler {
    private SubscribeInfoBundleViewModel viewModel;
    private InfoBundleAdapter adapter;

    private ExceptionLayout<View> exceptionLayout;
    private SmartRefreshLayout refreshLayout;
    private EventRegProxy eventRegProxy;

    /**
     * Called by pull-to-refresh and by the exception layout's retry action; the result comes back
     * through handleStatus rather than being returned here.
     */
    public void refreshData() {
        viewModel.refreshData();
    }

    // Status codes: 10000 loading, 20000 more loaded, 30000 loaded, 40000 error,
    // 50000 no data, 110000 load more failed
    private void handleStatus(DataResource<List<InfoBundle>> response) {
        // Any status not listed here is ignored, so an unknown code leaves the list and footer as
        // they are.
        switch (response.status) {
            case 10000:
                exceptionLayout.showLoading();
                break;
            // A further page is appended; the load-more footer is still settled even when the page
            // carries no data.
            case 20000:
                if (response.data != null) {
                    adapter.addData(response.data);
                }
                if (response.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            // A first page replaces whatever the adapter held and ends any pull-to-refresh in
            // progress.
            case 30000:
                refreshLayout.finishRefresh();
                exceptionLayout.showResult();
                adapter.setNewData(response.data);
                if (response.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            case 110000:
                adapter.loadMoreFail();
                break;
            // A failed pull-to-refresh keeps the current list on screen and only shows a toast;
            // any other failure replaces the content with the network-error view.
            case 40000:
                if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh(false);
                    TGTToast.showToast(getString(R.string.refresh_fail));
                } else {
                    exceptionLayout.showNetError();
                }
                break;
            case 50000:
                refreshLayout.finishRefresh();
                exceptionLayout.showNothing();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscribe_info_bundle, container, false);
    }

    private void initData() {
        viewModel.loadFirstPage(false);
    }

    private void initEvent() {
        // onViewCreated can run again on the same instance when its view is rebuilt, while
        // onDestroy runs once, so the old proxy is cleared to avoid handling each event twice.
        if (eventRegProxy != null) {
            eventRegProxy.unRegAll();
        }
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_INFO_BUNDLE_SUBSCRIBE_CHANGE, this);
    }

    private void initView(View view) {
        exceptionLayout = view.findViewById(R.id.exception_layout);
        exceptionLayout.setNothingTip(getResources().getString(R.string.nothing_to_see_moment));
        exceptionLayout.setOperation(this::refreshData);
        refreshLayout = view.findViewById(R.id.content);
        refreshLayout.setOnRefreshListener(layout -> refreshData());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView();
        customLoadMoreView.setLoadEndText(getString(R.string.collection_load_end_text));

        adapter = new InfoBundleAdapter(getContext(), 105003);
        // With this setting the adapter starts loading the next page ten items before the end of
        // the list is reached.
        adapter.setPreLoadNumber(10);
        adapter.setLoadMoreView(customLoadMoreView);

        adapter.setOnLoadMoreListener(() -> viewModel.loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initViewModel() {
        // Scoping to the activity means fragments of that activity share one view model, and its
        // data outlives this fragment's view.
        viewModel = new ViewModelProvider(requireActivity()).get(SubscribeInfoBundleViewModel.class);
        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // so handleStatus never touches views that are gone.
        viewModel.bundleListData.observe(getViewLifecycleOwner(), this::handleStatus);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        initView(view);
        initViewModel();
        initData();
        initEvent();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        if (id == EventId.ON_INFO_BUNDLE_SUBSCRIBE_CHANGE) {
            // The parameter must be an Object array holding a boxed long id and a boxed boolean;
            // any other shape throws ClassCastException here, before anything is posted.
            Object[] params = (Object[]) param;
            long contentId = (long) params[0];
            boolean isDel = (boolean) params[1];
            MainLooper.getInstance().post(() -> {
                // The runnable may run after the fragment's view is gone, so it does nothing
                // unless the adapter exists and the fragment is still available.
                if (adapter == null || !isAvailable()) {
                    return;
                }
                if (isDel) {
                    refreshData();
                } else {
                    InfoBundle bundle = adapter.getBundleById(contentId);
                    if (bundle != null) {
                        // A section header returned for this bundle is removed along with it.
                        InfoBundle emptySectionBundle = adapter.findEmptySectionHeader(bundle);
                        if (emptySectionBundle != null) {
                            adapter.removeBundle(emptySectionBundle);
                        }
                        adapter.removeBundle(bundle);
                        // When the last bundle is removed, the empty state is shown without a
                        // reload.
                        if (adapter.getData().isEmpty()) {
                            exceptionLayout.showNothing();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventRegProxy != null) {
            eventRegProxy.unRegAll();
        }
    }
}
