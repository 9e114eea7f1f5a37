/*
 * A base class for screens that pick sessions from a list. It inflates the list layout, wires a
 * RecyclerView to a SessionListAdapter and a bottom selection bar, then calls the subclass hooks
 * initViewModel and loadData, in that order. Subclasses pass DataResource values to
 * handleResource, which maps status codes to loading, error, empty and result views and to paging
 * state. Selection changes update the counts on the bar, the bar is visible only in select mode,
 * and the bar's action passes the selected sessions to onSessionsLoaded.
 */
package com.tencent.g4p.chathistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.chathistory.model.SessionBean;
import com.tencent.g4p.chathistory.widget.BottomSelectView;
import com.tencent.g4p.chathistory.widget.SessionListAdapter;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

public abstract class ChatHistoryBaseListFragment extends PGBaseFragment {
    protected ExceptionLayout<View> exceptionLayout;
    protected SessionListAdapter sessionAdapter;
    protected BottomSelectView bottomSelectView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_history_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The order matters: initView creates the adapter and views that the observers set up in
        // initViewModel will touch, and loadData runs last so its results have somewhere to go.
        initView(view);
        initViewModel();
        loadData();
    }

    /**
     * 初始化viewModel
     */
    public abstract void initViewModel();

    /**
     * 加载会话列表
     */
    public abstract void loadData();

    protected void initView(View rootView) {
        exceptionLayout = rootView.findViewById(R.id.exception_layout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sessionAdapter = new SessionListAdapter(getContext());
        sessionAdapter.setOnSelectChangedListener(this::updateSelectCount);
        sessionAdapter.setOnSelectStateListener(this::updateSelectViewVisibility);
        // Scrolling near the end of this RecyclerView makes the adapter call loadMoreData.
        sessionAdapter.setOnLoadMoreListener(this::loadMoreData, recyclerView);
        recyclerView.setAdapter(sessionAdapter);
        bottomSelectView = rootView.findViewById(R.id.bottom_select_view);
        bottomSelectView.setActionListener(selectActionListener);
        // The bar starts at 0 selected out of 0 until data arrives.
        bottomSelectView.setSelectCount(0, 0);
    }

    /**
     * As a field initializer, this runs when the fragment is constructed, well before
     * onViewCreated, so the listener already exists when initView hands it to the bar.
     */
    private final BottomSelectView.ActionListener selectActionListener = new BottomSelectView.ActionListener() {
        @Override
        public void onSelectAll() {
            sessionAdapter.selectAll();
        }

        @Override
        public void onAction() {
            onSessionsLoaded(sessionAdapter.getSelectedSessions());
        }

        @Override
        public void onUnselectAll() {
            sessionAdapter.unselectAll();
        }
    };

    /**
     * The total counts every loaded item in the adapter; for example, 12 loaded and 3 selected
     * gives setSelectCount(12, 3).
     */
    private void updateSelectCount(List<SessionBean> selectedSessions) {
        int total = sessionAdapter.getData().size();
        int count = selectedSessions.size();
        bottomSelectView.setSelectCount(total, count);
    }

    private void updateSelectViewVisibility(boolean isAllSelect, boolean isSelectMode) {
        // The bar shows only in select mode.
        if (!isSelectMode) {
            bottomSelectView.setVisibility(View.GONE);
        } else {
            bottomSelectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载更多会话
     */
    public abstract void loadMoreData();

    /**
     * 会话选择完成
     */
    public abstract void onSessionsLoaded(List<SessionBean> sessions);

    /**
     * The status codes mean: 10000 loading, 40000 network error, 50000 empty, 30000 a first page
     * that replaces the data, 20000 an extra page that is appended, and 110000 a failed load-more.
     * Any other code is ignored.
     */
    protected void handleResource(DataResource<List<SessionBean>> resource) {
        switch (resource.status) {
            case 10000:
                exceptionLayout.showLoading();
                break;
            case 40000:
                exceptionLayout.showNetError();
                break;
            case 50000:
                exceptionLayout.showNothing();
                break;
            case 30000:
                exceptionLayout.showResult();
                sessionAdapter.setNewData(resource.data);
                // The selection is counted again after the data is replaced, so the bar's numbers
                // match the new list.
                updateSelectCount(sessionAdapter.getSelectedSessions());
                // isHasMore decides whether the adapter keeps offering load-more or marks the list
                // as ended.
                if (resource.isHasMore) {
                    sessionAdapter.loadMoreComplete();
                } else {
                    sessionAdapter.loadMoreEnd(true);
                }
                break;
            case 20000:
                // When a page has null data, nothing is appended, but the paging state below is
                // still updated.
                if (resource.data != null) {
                    sessionAdapter.addData(resource.data);
                }
                if (resource.isHasMore) {
                    sessionAdapter.loadMoreComplete();
                } else {
                    sessionAdapter.loadMoreEnd(true);
                }
                break;
            case 110000:
                sessionAdapter.loadMoreFail();
                break;
        }
    }
}
