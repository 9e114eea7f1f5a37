/*
 * Shows one user's UgcItemBean items in a two-column grid that loads page by page. The userId
 * comes from the arguments, and each load asks UserUgcListViewModel.loadUgc for a LiveData that
 * dataObserver watches. The observer switches on the result's status to choose between full-screen
 * ExceptionLayout states (loading, nothing, net error, result) and the adapter's footer states.
 * When a load leaves the list empty, it also posts a MineOasisTabEvent(true) to the default
 * EventBus. onViewCreated sets up the empty state and loads the first page. Scrolling near the end
 * loads more, and the retry button and refresh() go through refreshData, which checks the network
 * first.
 */
package com.tencent.g4p.minepage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.g4p.minepage.viewmodel.UserUgcListViewModel;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.eventbus.MineOasisTabEvent;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.ui.ugc.UgcWorkListAdapter;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserUgcWorkFragment extends PGBaseFragment {

    private RecyclerView recyclerView;

    private ExceptionLayout exceptionLayout;

    private LinearLayoutManager layoutManager;

    private UgcWorkListAdapter adapter;

    /**
     * Given to the adapter through setNewData. New pages are appended here, and whether it is
     * empty decides if a state is shown full-screen or only in the footer.
     */
    private List<UgcItemBean> ugcList = new ArrayList<>();

    /**
     * Taken from the last response's isHasMore, and true at first. onViewCreated uses it to set
     * the footer before the first load.
     */
    private boolean hasMore = true;

    private UserUgcListViewModel viewModel;

    private long userId;

    /**
     * Requests the next page, so isRefresh is false.
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener
            = new BaseQuickAdapter.RequestLoadMoreListener() {

        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };

    /**
     * The full loading view appears only while nothing is listed. Observation is tied to the
     * view's lifecycle owner, so this must run while the view exists, because
     * getViewLifecycleOwner throws otherwise.
     */
    private void loadData(boolean isRefresh) {
        if (ugcList.size() <= 0) {
            exceptionLayout.showLoading();
        }

        viewModel.loadUgc(userId, isRefresh).observe(getViewLifecycleOwner(), dataObserver);
    }

    /**
     * A null result or a status not listed below is ignored.
     */
    private Observer dataObserver = new Observer<DataResource<List<UgcItemBean>>>() {
        @Override
        public void onChanged(DataResource<List<UgcItemBean>> listDataResource) {
            if (listDataResource == null) {
                return;
            }
            switch (listDataResource.status) {
                // Shows the full loading view only while the list is empty.
                case 10000:
                    if (ugcList.size() <= 0) {
                        exceptionLayout.showLoading();
                    }
                    break;
                // Appends the page to the list and notifies the adapter. isHasMore then picks
                // loadMoreComplete, which allows another request, or loadMoreEnd.
                case 20000:
                    if (listDataResource.data != null && !listDataResource.data.isEmpty()) {
                        TLog.d("UserUgcFragment", "mUgcList = " + ugcList.size());
                        ugcList.addAll(listDataResource.data);
                        adapter.notifyDataSetChanged();
                    }
                    hasMore = listDataResource.isHasMore;
                    if (hasMore) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                    break;
                case 30000:
                    // Replaces the list's contents with this result. When the result is non-empty,
                    // the list goes back to the adapter and the result view is shown.
                    ugcList.clear();
                    if (listDataResource.data != null && !listDataResource.data.isEmpty()) {
                        ugcList.addAll(listDataResource.data);
                    }
                    if (ugcList.size() <= 0) {
                        exceptionLayout.showNothing();
                        // When the list ends empty, a MineOasisTabEvent(true) is built and passed
                        // to EventBus.getDefault().j. Status 50000 does the same. The create list has no
                        // such step.
                        EventBus.getDefault().post(new MineOasisTabEvent(true));
                    } else {
                        adapter.setNewData(ugcList);
                        exceptionLayout.showResult();
                    }
                    hasMore = listDataResource.isHasMore;
                    if (hasMore) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                    break;
                // With no items, the full net-error view is shown. If items exist and the footer
                // is loading, loadMoreFail lets that page be retried; in any other case nothing
                // changes.
                case 40000:
                    if (ugcList.isEmpty()) {
                        exceptionLayout.showNetError();
                    } else if (adapter.isLoading()) {
                        adapter.loadMoreFail();
                    }
                    break;
                // An empty list gets the nothing view. Otherwise paging stops: hasMore becomes
                // false and the footer shows its end text.
                case 50000:
                    if (ugcList.size() <= 0) {
                        exceptionLayout.showNothing();
                        EventBus.getDefault().post(new MineOasisTabEvent(true));
                    } else {
                        hasMore = false;
                        adapter.loadMoreEnd();
                    }
                    break;
            }
        }
    };

    /**
     * When offline, it only sets the net-error text and button and makes no request. When online,
     * it always reloads from the first page.
     */
    private void refreshData(boolean isRefresh) {
        if (!NetTools.getInstance().isConnected()) {
            exceptionLayout.setCustomNetErr(mContext.getString(R.string.error_net_tip), mContext.getString(R.string.button_refresh));
            return;
        }
        loadData(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A view model scoped to this fragment outlives view recreation. A missing userId reads as
        // 0.
        viewModel = new ViewModelProvider(this).get(UserUgcListViewModel.class);
        Bundle args = getArguments();
        if(args != null) {
            userId = args.getLong("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine_ugc_list, null);

        recyclerView = root.findViewById(R.id.content);

        exceptionLayout = (ExceptionLayout) root.findViewById(R.id.exception_layout);
        exceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                refreshData(true);
            }
        });

        exceptionLayout.setCustomBgColor(R.color.Black_Bg);
        exceptionLayout.setCustomContentView(recyclerView);

        // Two columns. The field's LinearLayoutManager type holds it because GridLayoutManager
        // extends that class.
        layoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(layoutManager);

        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        loadMoreView.setLoadEndText(getString(R.string.collection_load_end_text));

        // The second constructor argument is passed as null. setPreLoadNumber(10) makes the
        // load-more request fire before the last item is reached.
        adapter = new UgcWorkListAdapter(getActivity(), null, 9);
        adapter.setPreLoadNumber(10);
        adapter.setLoadMoreView(loadMoreView);
        recyclerView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The empty state is only set up when arguments exist. The tip falls to the auth
            // prompt when data is authorized, to unbind_empty when the quiet role check passes,
            // and otherwise keeps its default.
            bundle.getString("emptyTip", "");
            String emptyUrl = bundle.getString("emptyUrl", "");
            exceptionLayout.setCustomNothing("暂无创作地图", emptyUrl);
            exceptionLayout.setCustomNothingMarginTop(DeviceUtils.dp2px(mContext, 50));

            boolean dataAuthorized = GameAuthChecker.isDataAuthorized();
            if (dataAuthorized) {
                exceptionLayout.setNothingTip(GameAuthChecker
                        .buildAuthPrompt(getContext()));
            } else if (GameAuthChecker.checkRoleBoundQuietly()){
                exceptionLayout.setNothingTip(R.string.unbind_empty);
            }
        }

        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);

        // Gives the adapter the items kept in the field, so a recreated view shows them at once.
        // The footer is then set from hasMore, and a fresh first page is loaded.
        adapter.setNewData(ugcList);

        if (hasMore) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
        loadData(true);
    }

    /**
     * Public entry point that also checks the network first.
     */
    public void refresh() {
        refreshData(true);
    }

    @Override
    public void updateView() {

    }
}
