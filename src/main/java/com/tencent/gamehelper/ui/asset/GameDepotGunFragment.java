/*
 * Shows one depot tab's gun items for a role as a grouped four-column grid beside a tab list, and
 * keeps the two lists in step. Role and tab ids come from the fragment arguments, and role changes
 * arrive over EventBus between onCreate and onDestroy. onCreateView builds the adapters and the
 * scroll linkage, then onViewCreated wires the view models and requests data. Item data flows from
 * DepotItemViewModel into both adapters, while the activity-scoped DepotSharedViewModel feeds
 * edit, window, quality-filter and sort changes. Each data or filter change ends in
 * checkFilteredDataEmpty, which chooses between the grid and an empty-state message.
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
import com.tencent.gamehelper.ui.asset.widget.GameDepotGunContentAdapter;
import com.tencent.gamehelper.ui.asset.widget.GameDepotGunTabAdapter;
import com.tencent.gamehelper.ui.asset.widget.GameDepotItemDecoration;
import com.tencent.gamehelper.ui.asset.widget.RoleChangeEvent;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.TLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameDepotGunFragment extends PGBaseFragment {
    private static final String TAG = "GameDepotGunFragment";
    /**
     * Column count of the content grid; headers span all columns, and item spacing is derived from
     * this count.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * These stay 0 when no arguments bundle is set; each RoleChangeEvent replaces roleId.
     */
    private long roleId = 0;
    private int tabId = 0;

    /**
     * Fragment-scoped; it loads and holds this tab's groups and a status value.
     */
    private DepotItemViewModel itemViewModel;
    /**
     * Activity-scoped, so its edit, window, filter and sort state is shared with anything else in
     * the activity that requests it.
     */
    private DepotSharedViewModel sharedViewModel;

    private RecyclerView tabRecyclerView;
    private GameDepotGunTabAdapter tabAdapter;

    private RecyclerView contentRecyclerView;
    private GameDepotGunContentAdapter contentAdapter;

    private ExceptionLayout exceptionLayout;
    private ExceptionLayout exceptionLayoutContent;

    /**
     * The grid area, handed to exceptionLayout as its custom content; it is hidden whenever an
     * empty message shows.
     */
    private FrameLayout frame;
    /**
     * Holds the empty-state message and is visible only in the empty states.
     */
    private NestedScrollView nestedScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Bundle returns 0 for absent keys, which matches the field defaults.
            roleId = bundle.getLong("roleId") ;
            tabId = bundle.getInt("tabId");
        }
        // The subscription lasts until onDestroy and can outlive the view, so onRoleChanged checks
        // isAdded before it reloads.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout params are not resolved against container.
        View view = inflater.inflate(R.layout.fragment_game_depot_item, null);

        tabRecyclerView = (RecyclerView) view.findViewById(R.id.tab_recycler);
        tabAdapter = new GameDepotGunTabAdapter(getActivity());
        tabRecyclerView.setAdapter(tabAdapter);
        // Keeps the tab list from passing its scroll to an enclosing scrolling parent.
        tabRecyclerView.setNestedScrollingEnabled(false);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        nestedScrollView = (NestedScrollView) view.findViewById(R.id.scrollview_exceptionLayout);

        contentRecyclerView = (RecyclerView) view.findViewById(R.id.content_recycler);
        contentAdapter = new GameDepotGunContentAdapter(getActivity());
        contentRecyclerView.setAdapter(contentAdapter);
        // bindLinkage casts this manager to GridLayoutManager, so it must stay one.
        contentRecyclerView.setLayoutManager(createLayoutManager());
        // Spacing is computed for SPAN_COUNT columns and applied as an item decoration.
        int spaces = AssetBaseUtil.getGameDepotContentItemSpace(getActivity(), SPAN_COUNT);
        contentRecyclerView.addItemDecoration(new GameDepotItemDecoration(spaces));

        exceptionLayout = (ExceptionLayout) view.findViewById(R.id.exception_layout);
        frame = (FrameLayout) view.findViewById(R.id.frameLayout_depot);

        // checkFilteredDataEmpty also sets frame's visibility directly, alongside this swap
        // target.
        exceptionLayout.setCustomContentView(frame);
        // Must come after both layout managers are set, because bindLinkage reads them back and
        // casts them.
        bindLinkage();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has created contentAdapter, which initViewModel calls into;
        // loadData then needs itemViewModel to exist.
        initViewModel();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoleChanged(RoleChangeEvent event) {
        if (isAdded()) {
            roleId = event.getRoleId();
            loadData();
        }
    }

    @Override
    public void updateView() {

    }

    private void bindLinkage() {
        // Tab taps scroll the grid, and user drags in the grid move the tab selection. Both
        // managers are captured once here.
        GridLayoutManager contentLayoutManager = (GridLayoutManager) contentRecyclerView.getLayoutManager();
        tabAdapter.setOnItemClickListener(position -> {
            // A tab position is split into a group and a child within it. The content adapter
            // turns that pair into a grid position, which is scrolled to the top with zero offset.
            int groupPosition = tabAdapter.getGroupPosition(position);
            int childPosition = tabAdapter.getChildPositionInGroup(position);
            int positionInList = contentAdapter.getGroupPositionInList(groupPosition, childPosition);
            contentLayoutManager.scrollToPositionWithOffset(positionInList, 0);
            TLog.d(TAG, "onItemClick position: %d, groupPosition:%d, childPosition:%d", position, groupPosition, childPosition);
        });

        LinearLayoutManager tabLayoutManager = (LinearLayoutManager) tabRecyclerView.getLayoutManager();
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True from a drag start until the next idle state. The settling fling after a drag
            // still updates the tabs, while scrolls from code, such as a tab tap, are ignored.
            private boolean userDrag = false;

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
                // The first visible grid item decides the selection: its parent group becomes the
                // tab row scrolled to the top, and its group within the tab refines the selection.
                int firstPosition = contentLayoutManager.findFirstVisibleItemPosition();
                int parentGroupPosition = contentAdapter.getParentGroupPosition(firstPosition);
                int groupPosition = contentAdapter.getGroupPositionInTab(firstPosition);
                tabAdapter.updateSelectedPosition(parentGroupPosition, groupPosition);
                tabLayoutManager.scrollToPositionWithOffset(parentGroupPosition, 0);
                TLog.d(TAG, "onScrolled position: %d, parentGroupPosition:%d, groupPosition:%d", firstPosition, parentGroupPosition, groupPosition);
            }
        });
    }

    private void updateItemPageStatus(int status) {

    }

    private void updateItemContent(WindowGroupBean data) {
        // Both adapters get the same group list so their positions can be mapped onto each other.
        // The empty check runs last so that its counts reflect the new data.
        contentAdapter.setParentGroupData(data.groupList);
        tabAdapter.setData(data.groupList);
        checkFilteredDataEmpty();
    }

    private void checkFilteredDataEmpty() {
        // Shows the plain no-content message, with the tabs and grid hidden, when the adapter or
        // shared model is missing or the item status equals 50000.
        if (null == contentAdapter || null == sharedViewModel ||
                itemViewModel.getStatusLiveData().getValue() == 50000) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionLayout.setNothingTip("还没有内容");
            exceptionLayout.showNothingOnly();
            nestedScrollView.setVisibility(View.VISIBLE);
            tabRecyclerView.setVisibility(View.GONE);
            contentRecyclerView.setVisibility(View.GONE);
            frame.setVisibility(View.GONE);
            return;
        }


        // Comparing the filtered count with the original count separates a filter that removed
        // every item from having no items at all.
        int totalCount = contentAdapter.getTotalFilteredCount();
        int originalCount = contentAdapter.getTotalOriginalCount();
        DepotSharedViewModel.QualityFilter filter = sharedViewModel.getQualityFilter();
        if (totalCount == 0) {
            // Example: 12 original items, 0 filtered and a non-empty quality filter give the
            // try-another-filter message and keep the tabs visible. 0 original items, or no active
            // filter, give the no-content message with the tabs hidden.
            if (filter != null && !filter.isEmpty() && originalCount > 0) {
                exceptionLayout.setNothingTip("暂时没有相应品质的物品哦\n换个筛选条件看看吧~");
                exceptionLayout.showNothingOnly();
                exceptionLayout.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.VISIBLE);
                tabRecyclerView.setVisibility(View.VISIBLE);
                contentRecyclerView.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
            } else {
                exceptionLayout.setNothingTip("还没有内容");
                exceptionLayout.showNothingOnly();
                exceptionLayout.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.VISIBLE);
                tabRecyclerView.setVisibility(View.GONE);
                contentRecyclerView.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
            }
        } else {
            // With items present, the message container is hidden and the tabs, grid and frame are
            // shown.
            nestedScrollView.setVisibility(View.GONE);
            tabRecyclerView.setVisibility(View.VISIBLE);
            contentRecyclerView.setVisibility(View.VISIBLE);
            exceptionLayout.setVisibility(View.GONE);
            frame.setVisibility(View.VISIBLE);
            // Posted like showNothingOnly, so an empty state posted before the data ran first and
            // cannot hide the grid afterwards.
            exceptionLayout.showResult();
        }

    }

    private PGGridLayoutManager createLayoutManager() {
        PGGridLayoutManager layoutManager = new PGGridLayoutManager(getContext(), SPAN_COUNT);
        // Header positions take all four spans, so each group header fills its own row and items
        // flow four per row beneath it. The lookup queries contentAdapter at layout time.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (contentAdapter.isHeader(position)) {
                    return SPAN_COUNT;
                }
                return 1;
            }
        });
        return layoutManager;
    }

    private void initViewModel() {
        itemViewModel = new ViewModelProvider(this).get(DepotItemViewModel.class);
        // Observers are tied to the view lifecycle, so they stop with the view and are added again
        // for each new view.
        itemViewModel.getStatusLiveData().observe(getViewLifecycleOwner(), status -> updateItemPageStatus(status));
        itemViewModel.getWindowGroupLiveData().observe(getViewLifecycleOwner(), data -> updateItemContent(data));

        // The shared model is handed to contentAdapter before any of its observers can deliver a
        // value.
        sharedViewModel = new ViewModelProvider(getActivity()).get(DepotSharedViewModel.class);
        contentAdapter.setViewModel(sharedViewModel);
        sharedViewModel.getEditLiveData().observe(getViewLifecycleOwner(), edit -> contentAdapter.setEdit(edit));
        // The emitted value is unused; a window change only redraws the grid and rechecks the
        // empty state.
        sharedViewModel.getShowWindowLiveData().observe(getViewLifecycleOwner(), data -> {
            contentAdapter.notifyDataSetChanged();
            checkFilteredDataEmpty();
        });

        // The shared model is handed to the adapter again before the redraw; the recheck then
        // shows the filter message if nothing matches.
        sharedViewModel.getQualityFilterLiveData().observe(getViewLifecycleOwner(), filter -> {
            contentAdapter.setViewModel(sharedViewModel);
            contentAdapter.notifyDataSetChanged();
            checkFilteredDataEmpty();
        });

        sharedViewModel.getSortTypeLiveData().observe(getViewLifecycleOwner(), sort -> {
            // Sorting goes through setSortType with no notifyDataSetChanged here, then the empty
            // state is rechecked.
            contentAdapter.setSortType(sort);
            checkFilteredDataEmpty();
        });
    }

    private void loadData() {
        // Nothing is returned here; results arrive through the window-group LiveData observed in
        // initViewModel.
        itemViewModel.getDepotDetailData(roleId, tabId);
    }

}
