/*
 * Shows one user's UGC items in a paged RecyclerView, with an ExceptionLayout for the loading,
 * empty and error states. onCreate reads the userId argument and gets the view model. onCreateView
 * builds the list and its adapter, and onViewCreated wires load-more and starts a fetch. Each
 * fetch observes what the view model returns for the current page. One shared observer turns the
 * status codes into list changes and state views, and it advances page after each successful
 * response.
 */
package com.tencent.g4p.minepage.fragment;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.g4p.minepage.viewmodel.UserUgcViewModel;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.ugc.UgcListAdapter;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper.widget.LoadMoreEndView;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

public class UserUgcFragment extends BaseContentFragment {

    private RecyclerView recyclerView;
    private ExceptionLayout exceptionLayout;
    private UgcListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Items loaded so far. The adapter is given this same list, so every change here must be
     * followed by an adapter notification or setNewData.
     */
    private List<UgcItemBean> ugcList = new ArrayList<>();
    private UserUgcViewModel viewModel;
    /**
     * 1-based page to request next. Retry resets it to 1, and statuses 20000 and 30000 advance it.
     */
    private int page = 1;
    /**
     * Whether more pages may exist. onViewCreated reads it to restore the footer state when the
     * view is rebuilt.
     */
    private boolean hasMore = true;
    /**
     * Stays 0 if the fragment has no arguments.
     */
    private long userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(UserUgcViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.fragment_mine_ugc_list, null);
        recyclerView = view.findViewById(ResourceIds.id.content);
        exceptionLayout = view.findViewById(ResourceIds.id.exception_layout);
        // The error view's refresh action runs the same retry path as refresh().
        exceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                retryLoad2();
            }
        });
        exceptionLayout.setAllBgColor(ResourceIds.color.Black_Bg);
        exceptionLayout.setCustomContentView(recyclerView);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        LoadMoreEndView footerView = new LoadMoreEndView();
        footerView.setLoadEndText(getString(ResourceIds.string.collection_load_end_text));
        adapter = new UgcListAdapter(getActivity(), null, 9);
        // Load-more is requested once scrolling comes within 10 items of the end.
        adapter.setPreLoadNumber(10);
        adapter.setLoadMoreView(footerView);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String emptyTip = bundle.getString("emptyTip", "");
            String emptyUrl = bundle.getString("emptyUrl", "");
            // Tip and image for the empty state both default to an empty string when missing from
            // the arguments.
            exceptionLayout.setCustomNothing(emptyTip,emptyUrl);
            exceptionLayout.setCustomNothingMarginTop(DensityUtil.dp2px(mContext, 50.0F));
            //未绑定大区时显示对应的空态提示
            if (!RoleManager.getInstance().isGameBindRole()) {
                exceptionLayout.setNothingTip(ResourceIds.string.unbind_empty);
            }
        }
        // ugcList and hasMore outlive the view, so a rebuilt view gets the items already kept and
        // a footer that matches hasMore.
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.setNewData(ugcList);
        if (hasMore) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
        // Requests the current page. After a view rebuild that is the next unloaded page, so
        // earlier items are not fetched again.
        fetchUgcList();
    }

    private void retryLoad2() {
        // When offline, this shows the network error with a refresh button and leaves page
        // unchanged.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            exceptionLayout.setCustomNetErr(mContext.getString(ResourceIds.string.error_net_tip),mContext.getString(ResourceIds.string.button_refresh)); exceptionLayout.showNetError();
            return;
        }
        // Restarting at page 1 does not clear ugcList here; only a status 30000 response clears
        // it.
        page = 1;
        fetchUgcList();
    }

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            //加载更多
            fetchUgcList();
        }
    };

    private void fetchUgcList() {
        // The full-screen loading view appears only while nothing is listed; later pages use the
        // adapter footer instead.
        if (ugcList.size() <= 0) {
            exceptionLayout.showLoading();
        }
        // The observer is bound to the fragment's lifecycle, so results stop arriving once the
        // fragment is destroyed.
        viewModel.loadUserUgc(userId, page).observe(this, dataObserver);
    }

    private Observer<DataResource<List<UgcItemBean>>> dataObserver = new Observer<DataResource<List<UgcItemBean>>>() {
        @Override
        public void onChanged(DataResource<List<UgcItemBean>> dataResource) {
            handleDataResource(dataResource);
        }

        public void handleDataResource(DataResource<List<UgcItemBean>> data) {
            // A null result is ignored and changes no state.
            if (data == null) {
                return;
            }
            switch (data.status) {
                // 加载中
                case 10000:
                    if (ugcList.size() <= 0) {
                        exceptionLayout.showLoading();
                    }
                    break;
                // 追加一页数据
                case 20000:
                    if (data.data != null && !data.data.isEmpty()) {
                        TLog.i("UserUgcFragment", "mUgcList = " + ugcList.size());
                        ugcList.addAll(data.data);
                        // The insert starts at the first new item's index plus the header count.
                        // For example, with 20 items after adding 10 and 1 header, the start is 11
                        // and the count is 10.
                        adapter.notifyItemRangeInserted(ugcList.size() - data.data.size() + adapter.getHeaderLayoutCount(), data.data.size());
                    }
                    hasMore = data.isHasMore;
                    if (hasMore) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                    // page advances even when the response held no items, so the next request asks
                    // for the following page.
                    page++;
                    break;
                // 重新加载整个列表
                case 30000:
                    // Replaces the whole list rather than appending to it.
                    ugcList.clear();
                    if (data.data != null && !data.data.isEmpty()) {
                        ugcList.addAll(data.data);
                    }
                    if (ugcList.size() <= 0) {
                        exceptionLayout.showNothing();
                    } else {
                        // setNewData refreshes the adapter fully, because the list may have
                        // shrunk.
                        adapter.setNewData(ugcList);
                        exceptionLayout.showResult();
                    }
                    hasMore = data.isHasMore;
                    if (hasMore) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                    page++;
                    break;
                // 加载失败
                case 40000:
                    // The full error view appears only when nothing is listed. Otherwise the items
                    // stay on screen, and the footer shows failure only if a load-more was in
                    // progress.
                    if (ugcList.isEmpty()) {
                        exceptionLayout.showNetError();
                    } else {
                        if (adapter.isLoading()) {
                            adapter.loadMoreFail();
                        }
                    }
                    break;
                // 没有数据
                case 50000:
                    if (ugcList.size() <= 0) {
                        exceptionLayout.showNothing();
                    } else {
                        // With items already shown, "no data" is treated as the end of the list,
                        // so no further pages are requested.
                        hasMore = false;
                        adapter.loadMoreEnd();
                    }
                    break;
                // Any other status is ignored.
                default:
                    break;
            }
        }
    };

    @Override
    public void updateView() {

    }

    /**
     * Takes the same path as the error view's retry: a network check, then page 1.
     */
    public void refresh() {
        retryLoad2();
    }
}
