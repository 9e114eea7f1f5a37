/*
 * Shows one storage tab as a vertical list of group tabs linked to a four-column grid of grouped
 * items. onCreate reads the role, tab and sort order from the arguments and gets the ViewModel.
 * onAttach registers with the ShowWindowManager supplied by the host. onCreateView builds both
 * lists and links their scrolling, and onViewCreated starts the load. mDataObserver feeds the same
 * group list to both adapters, while manager events redraw the grid or switch its edit mode.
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

import com.tencent.gamehelper.R;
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
 * 仓库item Fragment
 */
public class GameDepotItemFragment extends BaseContentFragment {

    private static final String TAG = "GameDepotItemFragment";

    private ExceptionLayout mExceptionLayout;
    private RecyclerView mTabRecyclerView;
    private GameDepotItemTabAdapter mTabAdapter;
    private RecyclerView mContentRecyclerView;
    private GameDepotContentAdapter mContentAdapter;
    private GameDepotViewModel mViewModel;
    /**
     * The next three fields are read from the arguments in onCreate and stay 0 when no arguments
     * were set.
     */
    private long mRoleId = 0;
    private int mTabId = 0;
    private int mSortType = 0;
    /**
     * Number of grid columns. Header rows take all of them, and item cells take one each.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * Set in onAttach, which runs before onCreateView, so the content adapter receives it when it
     * is built. It stays null when the host does not provide one.
     */
    private ShowWindowManager mShowWindowManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoleId = bundle.getLong("roleId");
            mTabId = bundle.getInt("tabId");
            mSortType = bundle.getInt("sortType");
        }
        // Scoped to this fragment, so a recreated view reuses the same ViewModel.
        mViewModel = ViewModelProviders.of(this).get(GameDepotViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements IShowWindowManagerProvider supplies a manager. Any other
        // host leaves the field null, and that case is only logged.
        if ((context instanceof IShowWindowManagerProvider)) {
            mShowWindowManager = ((IShowWindowManagerProvider) context).getShowWindowManager();
        }
        if (mShowWindowManager != null) {
            // Registered here and removed in onDestroy.
            mShowWindowManager.addActionListener(mActionListener);
        } else {
            TLog.log(TAG, "onAttach mShowWindowManager is null");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onDestroy runs before onDetach, so the listener removal there still sees the manager.
        mShowWindowManager = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_depot_item, null);
        mExceptionLayout = view.findViewById(R.id.exception_layout);
        mExceptionLayout.setEmptyTip(getResources().getString(R.string.nothing_to_see_moment));
        // Retry repeats the same request with the same role and tab.
        mExceptionLayout.setRetryListener(new ExceptionLayout.OnRetryListener() {
            @Override
            public void retryLoad() {
                loadData();
            }
        });

        mTabRecyclerView = view.findViewById(R.id.tab_recycler);
        mTabAdapter = new GameDepotItemTabAdapter(getActivity());
        mTabRecyclerView.setAdapter(mTabAdapter);
        mTabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mContentRecyclerView = view.findViewById(R.id.content_recycler);

        // Passed as it is and may be null when the host supplied no manager.
        mContentAdapter = new GameDepotContentAdapter(getActivity(), mShowWindowManager);
        // Applies a sort order that setSortType may have stored before the view existed.
        mContentAdapter.setSortType(mSortType);
        mContentRecyclerView.setAdapter(mContentAdapter);
        final GridLayoutManager contentLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // Headers fill a whole row. For example, a header followed by 6 items lays out as a header
        // row, a row of 4 items and a row of 2.
        contentLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mContentAdapter.isHeader(position) ? SPAN_COUNT : 1;
            }
        });
        mContentRecyclerView.setLayoutManager(contentLayoutManager);
        int space = GameAssetUtil.getGameDepotContentItemSpace(getActivity(), SPAN_COUNT);
        mContentRecyclerView.addItemDecoration(new GameDepotItemDecoration(space));
        // Called last because it reads both layout managers and both adapters, which must already
        // be set.
        bindLinkage();
        return view;
    }

    /**
     * Can be called before the view exists. The value is kept and handed to the adapter when it is
     * created.
     */
    public void setSortType(int sortType) {
        mSortType = sortType;
        if (mContentAdapter != null) {
            mContentAdapter.setSortType(sortType);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Starts only once the view exists, because the observer writes to mExceptionLayout and
        // both adapters.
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
        // Observed with the fragment as lifecycle owner, so updates stop when it is destroyed.
        mViewModel.getDepotDetailFromNet(mRoleId, mTabId).observe(this, mDataObserver);
    }

    @Override
    public void updateView() {
    }

    /**
     * Maps the resource status to the exception layout. 10000 shows loading, 30000 shows the
     * result or shows empty when there is no group list, 50000 shows empty, 40000 shows a network
     * error, and other values or a null resource change nothing.
     */
    private Observer<DataResource<WindowGroupBean>> mDataObserver = new Observer<DataResource<WindowGroupBean>>() {
        @Override
        public void onChanged(DataResource<WindowGroupBean> dataResource) {
            if (dataResource != null) {
                switch (dataResource.status) {
                    case 10000:
                        mExceptionLayout.showLoading();
                        break;
                    case 30000:
                        if (dataResource.data != null && dataResource.data.groupList != null) {
                            mExceptionLayout.showResult();
                            // Both adapters get the same list, so tab index i and content group i
                            // refer to the same group, which bindLinkage relies on.
                            mContentAdapter.setData(dataResource.data.groupList);
                            mTabAdapter.setData(dataResource.data.groupList);
                        } else {
                            mExceptionLayout.showEmpty();
                        }
                        break;
                    case 50000:
                        mExceptionLayout.showEmpty();
                        break;
                    case 40000:
                        mExceptionLayout.showNetError();
                        break;
                    default:
                        break;
                }
            }
        }
    };


    /**
     * Links the two lists in both directions. A tab click scrolls the grid so that the group's
     * first row is at the top. A grid scroll selects the group of the first visible cell in the
     * tab list and scrolls the tab list to it. A tab click therefore also triggers onScrolled,
     * which reselects the tab from the grid position.
     */
    private void bindLinkage() {
        final GridLayoutManager contentLayoutManager = (GridLayoutManager) mContentRecyclerView.getLayoutManager();
        mTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int contentPosition = mContentAdapter.getGroupPositionInList(position);
                contentLayoutManager.scrollToPositionWithOffset(contentPosition, 0);
            }
        });
        final LinearLayoutManager tabLayoutManager = (LinearLayoutManager) mTabRecyclerView.getLayoutManager();
        mContentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstPosition = contentLayoutManager.findFirstVisibleItemPosition();
                int group = mContentAdapter.getGroupPosition(firstPosition);
                mTabAdapter.updateSelectedPosition(group);
                tabLayoutManager.scrollToPositionWithOffset(group, 0);
            }
        });
    }

    /**
     * Select and unselect events redraw the whole grid, since the shown selection state of any
     * cell may change. The null checks cover events that arrive after onAttach but before
     * onCreateView has built the adapter.
     */
    private ShowWindowManager.IActionListener mActionListener = new ShowWindowManager.IActionListener() {
        @Override
        public void onSelectItem(WindowItemBean windowItemBean) {
            if (mContentAdapter != null) {
                mContentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onUnSelectItem(WindowItemBean windowItemBean) {
            if (mContentAdapter != null) {
                mContentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onEditModeChange(boolean isEdit) {
            if (mContentAdapter != null) {
                mContentAdapter.setEditMode(isEdit);
            }
        }
    };
}
