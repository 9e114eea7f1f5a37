/*
 * Shows the user's subscribed columns as a paged list with pull-to-refresh and load-more. loadData
 * asks the view model for the page after lastColumnId and sends the status updates to one
 * observer. That observer replaces or extends the adapter's data, stores the next cursor and
 * hasMore flag, and switches the exception layout between loading, result, empty and network-error
 * screens. refreshData resets the cursor after a connectivity check, so the next response rebuilds
 * the list from the first page.
 */
package com.tencent.gamehelper.ui.collection;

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
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.collection.adapter.ColumnAdapter;
import com.tencent.gamehelper.ui.collection.viewmodel.SubscribeColumnViewModel;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

public class SubscribeColumnFragment extends PGBaseFragment {
    private static final String TAG = "SubscribeColumnFragment";
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ColumnAdapter columnAdapter;
    private SmartRefreshLayout refreshLayout;
    private ExceptionLayout exceptionLayout;
    private SubscribeColumnViewModel viewModel;
    private List<ColumnInfo> columnList = new ArrayList<>();
    /**
     * Cursor for the next page request: taken from each response's lastIndex and reset to 0 by
     * refreshData.
     */
    private long lastColumnId = 0;
    private static final int LIST_PRE_LOAD_NUMBER = 10;

    /**
     * Set from each response; controls the load-more footer and whether an empty page triggers
     * another request.
     */
    private boolean hasMore = true;

    @Override
    public void updateView() {

    }

    private void loadData() {
        // Observed with the view lifecycle, so updates arriving after the view is destroyed are
        // not delivered.
        viewModel.getSubscribedColumnList(lastColumnId).observe(getViewLifecycleOwner(), observer);
    }

    private Observer<DataResource<List<ColumnInfo>>> observer = new Observer<DataResource<List<ColumnInfo>>>() {
        @Override
        public void onChanged(DataResource<List<ColumnInfo>> resource) {
            if(resource == null) return;
            switch (resource.status) {
                case 10000: // loading
                    // The full-page loader is used only when nothing is listed yet, leaving
                    // existing rows visible during a next-page load.
                    if(columnList.size()<=0) {
                        exceptionLayout.showLoading();
                    }
                    break;
                case 30000: // first page loaded

                    if(refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
                        refreshLayout.finishRefresh();
                    }
                    // A first page replaces the whole list.
                    columnList.clear();
                    if(resource.data != null && !resource.data.isEmpty()) {
                        columnList.addAll(resource.data);
                    }
                    lastColumnId = resource.lastIndex;
                    hasMore = resource.isHasMore;
                    // An empty first page with hasMore true requests the next page straight away,
                    // for example loadData(5) when the response's lastIndex is 5, instead of
                    // showing the empty screen.
                    if(columnList.size() > 0) {
                        columnAdapter.setNewData(columnList);
                        exceptionLayout.showResult();
                    } else {
                        columnAdapter.notifyDataSetChanged();
                        if(!hasMore) {
                            exceptionLayout.showNothing();
                        } else {
                            loadData();
                        }
                    }
                    if (hasMore) {
                        columnAdapter.loadMoreComplete();
                    } else {
                        columnAdapter.loadMoreEnd();
                    }
                    break;
                case 20000: // next page loaded

                    // Only non-empty pages are appended, but the cursor below moves forward either
                    // way.
                    if(resource.data != null && !resource.data.isEmpty()) {
                        b.a(TAG, "mUgcList = " + columnList.size());
                        columnAdapter.addData(resource.data);
                        if(exceptionLayout.getShowState() != ExceptionLayout.ShowState.RESULT) {
                            exceptionLayout.showResult();
                        }
                    }
                    lastColumnId = resource.lastIndex;
                    hasMore = resource.isHasMore;
                    // An empty adapter after a next page means keep fetching while more exists;
                    // otherwise the empty screen is shown.
                    if(columnAdapter.getData().size() == 0) {
                        if(hasMore) {
                            loadData();
                        } else {
                            exceptionLayout.showNothing();
                        }

                    } else {
                        if (hasMore){
                            columnAdapter.loadMoreComplete();
                        } else {
                            columnAdapter.loadMoreEnd();
                        }
                    }
                    break;
                case 40000: // error
                    // In order: a pull-to-refresh failure ends the refresh with a toast; with no
                    // columns loaded the network error page appears; otherwise a running load-more
                    // is marked failed.
                    if(refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
                        refreshLayout.finishRefresh(false);
                        TGTToast.showToast(getString(R.string.refresh_fail));
                    } else if(columnList.isEmpty()) {
                        exceptionLayout.showNetError();
                    } else if(columnAdapter.isLoading()) {
                        columnAdapter.loadMoreFail();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(SubscribeColumnViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe_column, null);

        exceptionLayout = view.findViewById(R.id.exception_layout);
        exceptionLayout.setNothingTip(getResources().getString(R.string.nothing_to_see_moment));
        // The retry action and the pull gesture share refreshData and its connectivity check.
        exceptionLayout.setOperation(() -> refreshData());

        refreshLayout = view.findViewById(R.id.content);
        refreshLayout.setOnRefreshListener(refreshlayout -> refreshData());

        recyclerView = view.findViewById(R.id.recycler_view);

        linearLayoutManager =  new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        loadMoreView.setLoadEndText(getString(R.string.collection_load_end_text));

        columnAdapter = new ColumnAdapter(getActivity());
        // Load-more fires once the list scrolls to within this many items of its end.
        columnAdapter.setPreLoadNumber(LIST_PRE_LOAD_NUMBER);
        columnAdapter.setLoadMoreView(loadMoreView);
        recyclerView.setAdapter(columnAdapter);

        return view;
    }

    private void refreshData() {
        // When offline, the refresh indicator is stopped as failed and the cursor is left
        // unchanged.
        if(!NetTools.getInstance().isConnected()) {
            if(refreshLayout != null) {
                refreshLayout.finishRefresh(false);
            }
            TGTToast.showToast(getString(R.string.net_not_work));
            return;
        }
        lastColumnId = 0;
        loadData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registered here because it needs the RecyclerView created in onCreateView.
        columnAdapter.setOnLoadMoreListener(() -> loadData(), recyclerView);
        if (hasMore) {
            columnAdapter.loadMoreComplete();
        } else {
            columnAdapter.loadMoreEnd();
        }
        // Rebinds the columns already held, so a recreated view shows them before the new request
        // completes.
        columnAdapter.setNewData(columnList);
        loadData();
    }
}
