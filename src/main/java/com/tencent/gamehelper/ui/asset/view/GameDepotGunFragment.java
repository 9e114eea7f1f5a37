/*
 * Shows one depot tab for a role as two linked lists: a vertical tab list of groups and a
 * four-column content grid in which each group has a full-width header row followed by its items.
 * onCreate reads the role, tab and sort type from the arguments, and onViewCreated starts the
 * load. The observer then passes the same group list to both adapters. Tab clicks scroll the grid
 * to the chosen group, and grid scrolling moves the tab selection back, so both adapters must keep
 * the same group order. Callbacks from the shared ShowWindowManager only redraw the grid or switch
 * its edit mode.
 */
package com.tencent.gamehelper.ui.asset.view;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.asset.GameAssetUtil;
import com.tencent.gamehelper.ui.asset.IShowWindowManagerProvider;
import com.tencent.gamehelper.ui.asset.ShowWindowManager;
import com.tencent.gamehelper.ui.asset.listener.OnItemClickListener;
import com.tencent.gamehelper.ui.asset.model.WindowGroupBean;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.viewmodel.GameDepotViewModel;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.TLog;

/**
 * 装备仓库子 Fragment
 */
public class GameDepotGunFragment extends BaseContentFragment {

    private static final String TAG = "GameDepotGunFragment";
    /**
     * Number of grid columns. Header rows span all of them, and the item spacing is computed from
     * the same value.
     */
    private static final int SPAN_COUNT = 4;

    private long mRoleId = 0L;
    private int mTabId = 0;
    private int mSortType = 0;
    private GameDepotViewModel mViewModel;

    private ExceptionLayout mExceptionLayout;
    private RecyclerView mTabRecyclerView;
    private RecyclerView mContentRecyclerView;
    private GameDepotGunTabAdapter mTabAdapter;
    private GameDepotContentAdapter mContentAdapter;
    private ShowWindowManager mShowWindowManager;

    /**
     * Updates the ExceptionLayout from the load status: 10000 shows loading, 30000 shows the data
     * or the empty view, 40000 shows the error view, and 50000 shows the empty view. A null
     * resource or any other status leaves the screen unchanged.
     */
    private Observer<DataResource<WindowGroupBean>> mDataObserver = new Observer<DataResource<WindowGroupBean>>() {
        @Override
        public void onChanged(DataResource<WindowGroupBean> resource) {
            if (resource != null) {
                switch (resource.status) {
                    case 10000:
                        mExceptionLayout.showLoading();
                        break;
                    case 30000:
                        if (resource.data != null && resource.data.groupList != null) {
                            // 拉取成功并存在数据
                            mExceptionLayout.showResult();
                            // Both adapters get the same list, which keeps tab indices and content
                            // groups in step. The tab adapter's setData also expands its first
                            // group.
                            mContentAdapter.setParentGroupData(resource.data.groupList);
                            mTabAdapter.setData(resource.data.groupList);
                        } else {
                            // 拉取成功但无数据展示空布局
                            mExceptionLayout.showEmpty();
                        }
                        break;
                    case 40000:
                        // 拉取失败展示错误布局
                        mExceptionLayout.showError();
                        break;

                    case 50000:
                        // 展示空布局
                        mExceptionLayout.showEmpty();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Null checks cover callbacks that arrive before onCreateView has built the content adapter.
     */
    private ShowWindowManager.IActionListener mActionListener = new ShowWindowManager.IActionListener() {
        @Override
        public void onSelectItem(WindowItemBean bean) {
            if (mContentAdapter != null) {
                mContentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onUnSelectItem(WindowItemBean bean) {
            if (mContentAdapter != null) {
                mContentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onEditModeChange(boolean isEditMode) {
            if (mContentAdapter != null) {
                mContentAdapter.setEditMode(isEditMode);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle getters return 0 for missing keys, so an absent key loads role 0, tab 0 or sort
        // type 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoleId = bundle.getLong("roleId");
            mTabId = bundle.getInt("tabId");
            mSortType = bundle.getInt("sortType");
        }
        // The view model is scoped to this fragment, so each depot tab fragment gets its own
        // instance.
        mViewModel = ViewModelProviders.of(this).get(GameDepotViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the manager is known by the time the content
        // adapter is built. If the host does not provide one, no listener is registered and the
        // adapter receives null.
        if (context instanceof IShowWindowManagerProvider) {
            mShowWindowManager = ((IShowWindowManagerProvider) context).getShowWindowManager();
        }
        if (mShowWindowManager != null) {
            mShowWindowManager.addActionListener(mActionListener);
        } else {
            TLog.warn(TAG, "onAttach mShowWindowManager is null");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the reference is dropped here. The listener was already removed in onDestroy, which
        // runs before onDetach.
        mShowWindowManager = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.fragment_game_depot_item, null);
        mExceptionLayout = (ExceptionLayout) view.findViewById(ResourceIds.id.exception_layout);
        mExceptionLayout.setEmptyText(getResources().getString(ResourceIds.string.nothing_to_see_moment));
        // Retry calls loadData again, which fetches anew and attaches the same observer to the
        // returned LiveData.
        mExceptionLayout.setOnRetryListener(new ExceptionLayout.OnRetryListener() {
            @Override
            public void retryLoad() {
                // 异常情况可以重试
                loadData();
            }
        });
        mTabRecyclerView = (RecyclerView) view.findViewById(ResourceIds.id.tab_recycler);
        mTabAdapter = new GameDepotGunTabAdapter(getActivity());
        mTabRecyclerView.setAdapter(mTabAdapter);
        mTabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mContentRecyclerView = (RecyclerView) view.findViewById(ResourceIds.id.content_recycler);
        mContentAdapter = new GameDepotContentAdapter(getActivity(), mShowWindowManager);
        mContentAdapter.setSortType(mSortType);
        mContentRecyclerView.setAdapter(mContentAdapter);
        final GridLayoutManager contentLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // Header rows take the full width and other cells take one column. For example, a header
        // at 0 followed by six items gives rows of [0], [1-4] and [5-6].
        contentLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean isHeader = mContentAdapter.isHeader(position);
                return isHeader ? SPAN_COUNT : 1;
            }
        });
        mContentRecyclerView.setLayoutManager(contentLayoutManager);
        int itemSpace = GameAssetUtil.getGameDepotContentItemSpace(getActivity(), SPAN_COUNT);
        mContentRecyclerView.addItemDecoration(new GameDepotItemDecoration(itemSpace));

        // This must run after both lists have adapters and layout managers, because the linkage
        // reads the tab list's layout manager.
        bindLinkage(contentLayoutManager);
        return view;
    }

    /**
     * This can be called before the view exists; the value is kept and applied when onCreateView
     * builds the content adapter.
     */
    public void setSortType(int sortType) {
        this.mSortType = sortType;
        if (mContentAdapter != null) {
            mContentAdapter.setSortType(sortType);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mShowWindowManager != null) {
            mShowWindowManager.removeActionListener(mActionListener);
        }
    }

    private void loadData() {
        // The LiveData is observed with the fragment as lifecycle owner, so the observer is
        // dropped when the fragment is destroyed.
        mViewModel.getDepotDetailFromNet(mRoleId, mTabId).observe(this, mDataObserver);
    }

    private void bindLinkage(final GridLayoutManager contentLayoutManager) {
        // The flat tab position is split into a group index and a child index. The content adapter
        // switches to that group and maps the child to a grid position, which is scrolled to the
        // top. With tabs A, B, b0, b1, C, clicking b1 at flat position 3 gives group 1, child 1.
        mTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int groupPosition = mTabAdapter.getGroupPosition(position);
                int childPosition = mTabAdapter.getChildPositionInGroup(position);
                mContentAdapter.changeParentGroup(groupPosition);
                int sendPosition = mContentAdapter.getGroupPositionInList(childPosition);
                contentLayoutManager.scrollToPositionWithOffset(sendPosition, 0);
                TLog.debug(TAG, "onItemClick position: %d, groupPosition:%d, childPosition:%d", position,  groupPosition, childPosition);
            }
        });

        final LinearLayoutManager tabLayoutManager = (LinearLayoutManager) mTabRecyclerView.getLayoutManager();
        // The first visible grid item is mapped to a child index. The tab adapter then expands the
        // current parent group, highlights that child and scrolls its list so the group header is
        // at the top. updateSelectedPosition only redraws when the highlight actually changes.
        mContentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = contentLayoutManager.findFirstVisibleItemPosition();
                int groupPosition = mContentAdapter.getGroupPosition(position);
                int parentGroupPosition = mContentAdapter.getParentGroupPosition();
                // If the content adapter returns -1 for the parent group, the tab list is left
                // unchanged.
                if (parentGroupPosition != -1) {
                    mTabAdapter.updateSelectedPosition(parentGroupPosition, groupPosition);
                    tabLayoutManager.scrollToPositionWithOffset(parentGroupPosition, 0);
                }
                TLog.debug(TAG, "onScrolled position: %d, parentGroupPosition:%d, groupPosition:%d", position, parentGroupPosition, groupPosition);
            }
        });
    }

    @Override
    public void updateView() {

    }
}
