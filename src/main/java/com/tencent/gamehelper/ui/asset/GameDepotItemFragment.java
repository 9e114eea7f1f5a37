/*
 * Shows one depot tab as a linear tab list plus a four-column grid of grouped items, and swaps in
 * an empty-state panel when nothing can be shown. Role and tab ids come from the fragment
 * arguments, and a RoleChangeEvent from EventBus replaces the role id and reloads. The item view
 * model's live data feeds the same group list to both adapters. Edit mode, sort type, visible
 * windows and quality filter come from an activity-scoped shared view model and are pushed into
 * the content adapter, and each change re-runs the empty check. Tapping a tab scrolls the grid to
 * that group, and dragging the grid moves the tab selection.
 */
package com.tencent.gamehelper.ui.asset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.WindowGroupBean;
import com.tencent.gamehelper.ui.asset.util.AssetBaseUtil;
import com.tencent.gamehelper.ui.asset.viewmodel.DepotItemViewModel;
import com.tencent.gamehelper.ui.asset.viewmodel.DepotSharedViewModel;
import com.tencent.gamehelper.ui.asset.widget.GameDepotContentAdapter;
import com.tencent.gamehelper.ui.asset.widget.GameDepotItemDecoration;
import com.tencent.gamehelper.ui.asset.widget.GameDepotItemTabAdapter;
import com.tencent.gamehelper.ui.asset.widget.RoleChangeEvent;
import com.tencent.gamehelper.widget.ExceptionLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameDepotItemFragment extends PGBaseFragment {
    
    /**
     * Column count of the content grid; header rows span all of them, and the item spacing is
     * computed from this count too.
     */
    private static final int SPAN_COUNT = 4;

    private ExceptionLayout exceptionLayout;
    private FrameLayout frame;
    private RecyclerView tabRecyclerView;
    private GameDepotItemTabAdapter tabAdapter;
    private RecyclerView contentRecyclerView;
    private GameDepotContentAdapter contentAdapter;
    private NestedScrollView nestedScrollView;

    private DepotItemViewModel itemViewModel;
    private DepotSharedViewModel sharedViewModel;

    /**
     * Stays 0 when no arguments are set; later overwritten by each RoleChangeEvent.
     */
    private long roleId = 0;
    private int tabId = 0;
    

    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle getters return 0 for absent keys, so a missing roleId or tabId keeps the defaults
        // above.
        Bundle bundle = getArguments();
        if (bundle != null) {
            roleId = bundle.getLong("roleId");
            tabId = bundle.getInt("tabId");
        }

        // Registration spans onCreate to onDestroy, so the subscription outlives each view
        // instance; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_game_depot_item, null);

        // tab 列表
        tabRecyclerView = contentView.findViewById(R.id.tab_recycler);
        tabAdapter = new GameDepotItemTabAdapter(getActivity());
        tabRecyclerView.setAdapter(tabAdapter);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tabRecyclerView.setNestedScrollingEnabled(false);

        // 内容列表
        contentRecyclerView = contentView.findViewById(R.id.content_recycler);
        contentAdapter = new GameDepotContentAdapter(getActivity());
        contentRecyclerView.setAdapter(contentAdapter);
        // The span lookup built here reads contentAdapter on every layout pass, so the adapter
        // must be assigned first.
        contentRecyclerView.setLayoutManager(createLayoutManager());

        // Spacing is derived from SPAN_COUNT, so changing the column count also changes the gaps.
        final int itemSpace = AssetBaseUtil.getGameDepotContentItemSpace(getActivity(), SPAN_COUNT);
        contentRecyclerView.addItemDecoration(new GameDepotItemDecoration(itemSpace));

        // 三种页面状态布局
        nestedScrollView = contentView.findViewById(R.id.scrollview_exceptionLayout);
        nestedScrollView.setVisibility(View.GONE);

        frame = contentView.findViewById(R.id.frameLayout_depot);

        exceptionLayout = contentView.findViewById(R.id.exception_layout);
        exceptionLayout.setCustomContentView(frame);

        // bindLinkage casts both layout managers, so it must run after both setLayoutManager calls
        // above.
        bindLinkage();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoleChanged(final RoleChangeEvent event) {
        // Events that arrive while the fragment is detached are dropped; otherwise the new role
        // replaces the argument value and the same tab is fetched again.
        if (!isAdded()) {
            return;
        }
        roleId = event.getRoleId();
        loadData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViewModel assigns itemViewModel, which loadData dereferences, so this order is
        // required.
        initViewModel();
        loadData();
    }

    @Override
    public void updateView() {
    }

    private void initViewModel() {
        // Fragment scope gives each tab fragment its own loaded data, while the activity-scoped
        // shared model below gives all tabs one edit, sort and filter state.
        itemViewModel = new ViewModelProvider(this).get(DepotItemViewModel.class);
        // Observers are bound to the view lifecycle, so they are dropped when the view is
        // destroyed and added again when it is recreated.
        itemViewModel.getStatusLiveData().observe(getViewLifecycleOwner(), this::updateItemPageStatus);
        itemViewModel.getWindowGroupLiveData().observe(getViewLifecycleOwner(), this::updateItemContent);

        sharedViewModel = new ViewModelProvider(getActivity()).get(DepotSharedViewModel.class);
        contentAdapter.setViewModel(sharedViewModel);
        sharedViewModel.getEditLiveData().observe(getViewLifecycleOwner(), contentAdapter::setEdit);
        sharedViewModel.getSortTypeLiveData().observe(getViewLifecycleOwner(), sortType -> {
            contentAdapter.setSortType(sortType);
            checkFilteredDataEmpty();
        });
        // The emitted list itself is not read; the adapter redraws, and the visible count may
        // change.
        sharedViewModel.getShowWindowLiveData().observe(getViewLifecycleOwner(), list -> {
            contentAdapter.notifyDataSetChanged();
            checkFilteredDataEmpty();
        });
        sharedViewModel.getQualityFilterLiveData().observe(getViewLifecycleOwner(), filter -> {
            contentAdapter.updateQualityFilter(filter);
            checkFilteredDataEmpty();
        });
    }

    private void loadData() {
        itemViewModel.getDepotDetailData(roleId, tabId);
    }

    private void updateItemPageStatus(int status) {
    }

    /**
     * Both adapters get the same groupList, so tab index N and group N line up, which the click
     * and scroll linkage relies on.
     */
    private void updateItemContent(WindowGroupBean group) {
        contentAdapter.setData(group.groupList);
        tabAdapter.setData(group.groupList);
        checkFilteredDataEmpty();
    }

    private PGGridLayoutManager createLayoutManager() {
        PGGridLayoutManager manager = new PGGridLayoutManager(getContext(), SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes the whole row, so each group starts on a new line; a header
                // followed by 6 items lays out as rows of 4 and 2 items.
                return contentAdapter.isHeader(position) ? SPAN_COUNT : 1;
            }
        });
        return manager;
    }

    private void bindLinkage() {
        final GridLayoutManager contentLayoutManager = (GridLayoutManager) contentRecyclerView.getLayoutManager();
        tabAdapter.setOnItemClickListener(position -> {
            // Maps the tapped tab index to an adapter position in the grid; offset 0 puts that row
            // at the top.
            int targetPosition = contentAdapter.getGroupPositionInList(position);
            contentLayoutManager.scrollToPositionWithOffset(targetPosition, 0);
        });

        final LinearLayoutManager tabLayoutManager = (LinearLayoutManager) tabRecyclerView.getLayoutManager();
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            
            // True from a drag start until the next idle state, so scrolls started by a tab tap
            // never change the tab selection, while a fling after a drag still does.
            private boolean userDrag;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userDrag = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userDrag = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!userDrag) {
                    return;
                }
                // The group holding the first visible row becomes the selected tab, and the tab
                // list scrolls it to the top.
                int firstVisiblePos = contentLayoutManager.findFirstVisibleItemPosition();
                int groupPosition = contentAdapter.getGroupPosition(firstVisiblePos);
                tabAdapter.updateSelectedPosition(groupPosition);
                tabLayoutManager.scrollToPositionWithOffset(groupPosition, 0);
            }
        });
    }

    /**
     * Chooses one of three layouts: generic empty state with tabs hidden, filter-empty state with
     * tabs kept, or the normal grid.
     */
    private void checkFilteredDataEmpty() {
        if (contentAdapter == null || sharedViewModel == null || itemViewModel.getStatusLiveData().getValue() == 50000) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionLayout.setNothingTip("还没有内容");
            exceptionLayout.showNothingOnly();
            nestedScrollView.setVisibility(View.VISIBLE);
            tabRecyclerView.setVisibility(View.GONE);
            contentRecyclerView.setVisibility(View.GONE);
            frame.setVisibility(View.GONE);
            return;
        }

        final int currentRecordCount = contentAdapter.getTotalFilteredCount();
        final int originalRecordCount = contentAdapter.getTotalOriginalCount();
        final DepotSharedViewModel.QualityFilter qualityFilter = sharedViewModel.getQualityFilter();
        // A filter with no matches keeps the tab list visible; e.g. 12 original items with 0 left
        // after filtering give the filter tip.
        if (currentRecordCount == 0) {
            // An empty or null filter, or zero original items, falls to the generic empty state
            // instead.
            if (qualityFilter != null && !qualityFilter.isEmpty() && originalRecordCount > 0) {
                exceptionLayout.setNothingTip("暂时没有相应品质的物品哦\n换个筛选条件看看吧~");
                exceptionLayout.showNothingOnly();
                nestedScrollView.setVisibility(View.VISIBLE);
                tabRecyclerView.setVisibility(View.VISIBLE);
                contentRecyclerView.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
            } else {
                exceptionLayout.setNothingTip("还没有内容");
                exceptionLayout.showNothingOnly();
                nestedScrollView.setVisibility(View.VISIBLE);
                tabRecyclerView.setVisibility(View.GONE);
                contentRecyclerView.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
            }
        } else {
            nestedScrollView.setVisibility(View.GONE);
            tabRecyclerView.setVisibility(View.VISIBLE);
            contentRecyclerView.setVisibility(View.VISIBLE);
            frame.setVisibility(View.VISIBLE);
            // Posted like showNothingOnly, so an empty state posted before the data ran first and
            // cannot hide the grid afterwards.
            exceptionLayout.showResult();
        }
    }
}
