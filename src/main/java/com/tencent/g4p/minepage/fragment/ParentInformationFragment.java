/*
 * Shows a two-column, paged list of information items for the user whose id arrives in the
 * arguments, leaving the channel and the item filter to subclasses. onCreate reads userId,
 * onCreateView builds the grid, adapter and header from it, and onViewCreated sets the empty-state
 * text and starts the first load through initData and refreshData. Every fetch, first or next
 * page, goes through fetchInfoData, and its results reach dataObserver. That observer replaces or
 * extends dataList, which the adapter and the InfoWrapper share, and switches the ExceptionLayout
 * between loading, result, empty and error views.
 */
package com.tencent.g4p.minepage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.g4p.infobundle.InfoAddToBundleDialogFragment;
import com.tencent.g4p.infobundle.util.InfoBundleReportUtil;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.eventbus.MineViewScrollEvent;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.adapter.InformationListAdapter;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.InformationData;
import com.tencent.gamehelper.ui.information.InformationItemDecoration;
import com.tencent.gamehelper.ui.information.InformationListViewModel;
import com.tencent.gamehelper.ui.information.tgl.TglCenterActivity;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class ParentInformationFragment extends PGBaseFragment {

    private RecyclerView recyclerView;
    private ExceptionLayout exceptionLayout;
    private InformationListViewModel infoListViewModel;
    private InformationListAdapter infoListAdapter;
    private Channel channel;
    /**
     * Shared by reference with the InfoWrapper and handed to the adapter by setNewData, so
     * clearing or refilling it in dataObserver changes what both of them hold.
     */
    private List<InformationBean> dataList = new ArrayList<>();
    /**
     * Taken from each response's isHasMore. onViewCreated uses it to choose between
     * loadMoreComplete and loadMoreEnd.
     */
    private boolean hasMore = true;
    /**
     * Page number sent with each request, starting at 1. refreshData resets it and
     * loadMoreListener raises it.
     */
    private int page = 1;
    /**
     * Read from the "userId" argument in onCreate. It is compared with the signed-in user's id to
     * decide on the creator header and the add-to-bundle action.
     */
    public long userId;
    private PGGridLayoutManager gridLayoutManager;

    private void loadData() {
        fetchInfoData();
    }

    /**
     * Returns true when GameAuthChecker.isDataAuthorized() holds, after putting the auth prompt in
     * as the empty tip. In that case initData skips loading altogether.
     */
    private boolean applyNothingTip() {
        if (GameAuthChecker.isDataAuthorized()) {
            exceptionLayout.setNothingTip(GameAuthChecker.buildAuthPrompt(getContext()));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Without a connection it shows a network error with a refresh button and requests nothing.
     * Otherwise it restarts from page 1. The refresh button comes back here through the IOperation
     * set in onCreateView.
     */
    private void refreshData() {
        if (!NetTools.getInstance().isConnected()) {
            exceptionLayout.setCustomNetErr(mContext.getString(R.string.error_net_tip), mContext.getString(R.string.button_refresh));
            return;
        }
        page = 1;
        loadData();
    }

    /**
     * Acts only on the signed-in user's own page, and only when the "type" argument is 0 or
     * absent. It then adds a header row with a creator-center button to the adapter, and also
     * reveals and wires the view with the same id in the fragment's layout; both open
     * TglCenterActivity. Without arguments, nothing is added.
     */
    private void addCreatorCenterHeader(View rootView) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        if (userId == AccountMgr.getInstance().getMyselfUserId() && bundle.getInt("type", 0) == 0) {
            View creatorCenterLayout = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_info_create_come_in, null);
            View creatorCenterBtn = creatorCenterLayout.findViewById(R.id.creator_center_btn);
            infoListAdapter.addHeaderView(creatorCenterLayout);
            creatorCenterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TglCenterActivity.Companion.launch(mContext);
                }
            });

            rootView.findViewById(R.id.creator_center_btn).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.creator_center_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TglCenterActivity.Companion.launch(mContext);
                }
            });
        }
    }

    /**
     * The loading view appears only while nothing is listed, so a next-page load keeps the current
     * items on screen. Without a view there is no view lifecycle owner to observe with, so the
     * request is skipped. channel.param must parse as an int, or parseInt throws.
     */
    private void fetchInfoData() {
        if (dataList.size() <= 0) {
            exceptionLayout.showLoading();
        }
        if (getView() == null) return;

        infoListViewModel.loadKOLInformationDataFromNet(page, 0, 0, userId,
                Integer.parseInt(channel.param), channel)
                .observe(getViewLifecycleOwner(), dataObserver);
    }

    /**
     * Runs from onViewCreated, once onCreateView has built the adapter. It hands the current
     * dataList to the adapter before the network load, then refreshData requests page 1.
     */
    protected void initData() {
        if (applyNothingTip()) {
            return;
        }
        infoListAdapter.setMinPreLoadNum(dataList.size());
        infoListViewModel.generalInfoId(dataList);
        infoListAdapter.setNewData(dataList);
        infoListAdapter.setPreloadPic(true);
        refreshData();
    }

    /**
     * Receives each state emitted by a request's LiveData and keys its handling on the numeric
     * status.
     */
    private final Observer<DataResource<InformationData>> dataObserver = new Observer<DataResource<InformationData>>() {
        @Override
        public void onChanged(@Nullable DataResource<InformationData> resource) {
            if (resource == null) return;
            switch (resource.status) {
                // Status 10000 shows loading, but only if the list is still empty.
                case 10000:
                    if (dataList.size() <= 0) {
                        exceptionLayout.showLoading();
                    }
                    break;
                // Status 20000 appends the filtered items to the adapter and updates the load-more
                // footer. Without data, nothing changes.
                case 20000:
                    if (resource.data == null) return;
                    //设置正常显示布局
                    exceptionLayout.showResult();
                    infoListAdapter.addData(filterInfos(resource.data.infoList));
                    hasMore = resource.isHasMore;
                    if (hasMore) {
                        infoListAdapter.loadMoreComplete();
                    } else {
                        infoListAdapter.loadMoreEnd();
                    }
                    TLog.log("voken", "mInfoList = " + dataList.size());
                    break;
                // Status 30000 replaces the whole list. The load-more listener is registered again
                // and the footer updated before the null-data check, so those steps run even when
                // no data arrives.
                case 30000:
                    infoListAdapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
                    hasMore = resource.isHasMore;
                    if (hasMore) {
                        infoListAdapter.loadMoreComplete();
                    } else {
                        infoListAdapter.loadMoreEnd();
                    }
                    if (resource.data == null) return;
                    // The shared list is cleared and refilled rather than replaced, which keeps
                    // the InfoWrapper's reference pointing at the displayed items.
                    dataList.clear();
                    if (resource.data.infoList != null) {
                        dataList.addAll(filterInfos(resource.data.infoList));
                    }
                    // An empty result after filtering, for example 5 received items of which none
                    // pass filterInfos, shows the empty view.
                    if (dataList.size() <= 0) {
                        exceptionLayout.showNothing();
                    } else {
                        infoListAdapter.setNewData(dataList);
                        exceptionLayout.showResult();
                    }
                    break;
                // Status 40000 shows the network error view.
                case 40000:
                    exceptionLayout.showNetError();
                    break;
                // Status 50000 shows the empty view when nothing is listed. Otherwise it stops
                // further load-more requests.
                case 50000:
                    if (dataList.size() <= 0) {
                        exceptionLayout.showNothing();
                    } else {
                        hasMore = false;
                        infoListAdapter.loadMoreEnd();
                    }
                    break;
            }
        }
    };

    /**
     * Called by the adapter near the end of the list, using the preload number of 15 set in
     * onCreateView. It asks for the next page, for example page 1 becomes 2, and turns picture
     * preloading off for it.
     */
    private final BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            page += 1;
            infoListAdapter.setPreloadPic(false);
            loadData();
        }
    };

    /**
     * These two Runnables are static, so every instance of the fragment posts and cancels the same
     * two objects. They post a MineViewScrollEvent with false and true respectively.
     */
    private static Runnable stopScrollTask = new Runnable() {
        @Override
        public void run() {
            TLog.d("voken", "send stop msg");
            EventBus.getDefault().post(new MineViewScrollEvent(false));
        }
    };

    private static Runnable startScrollTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MineViewScrollEvent(true));
        }
    };

    /**
     * Read once in onCreateView, after onCreate has set userId. Its param is parsed as an int for
     * every request.
     */
    abstract Channel getChannel();

    /**
     * Applied to every appended page and every replacing result before they reach the list.
     */
    abstract List<InformationBean> filterInfos(List<InformationBean> dataList);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            // getLong yields 0 when the key is missing.
            userId = arg.getLong("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_information_all, null);
        recyclerView = view.findViewById(R.id.content);
        exceptionLayout = view.findViewById(R.id.exception_layout);
        // The error view's refresh button reloads from page 1.
        exceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                refreshData();
            }
        });

        exceptionLayout.setCustomBgColor(R.color.Black_Bg);
        exceptionLayout.setCustomContentView(recyclerView);
        // Two columns. The span lookup below lets an item type take more than one.
        gridLayoutManager = new PGGridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new InformationItemDecoration(
                (int) requireContext().getResources().getDimension(R.dimen.info_item_decoration)));

        // Comes after onCreate, so a subclass can build the channel from userId.
        channel = getChannel();
        InfoWrapper wrapper = new InfoWrapper();
        wrapper.dataSource = dataList;
        wrapper.channel = channel;
        wrapper.sourceType = 8;
        wrapper.friendUserId = userId;
        // The add-to-bundle action exists only on the signed-in user's own page.
        if (wrapper.friendUserId == AccountMgr.getInstance().getMyselfUserId()) {
            wrapper.infoMoreCallback = bean -> {
                InfoAddToBundleDialogFragment fragment =
                        InfoAddToBundleDialogFragment.newInstance(bean);
                fragment.show(getChildFragmentManager(), "infoAddToBundle");
                InfoBundleReportUtil.reportInfoSourceClick(105001,5, bean);
            };
        }
        infoListViewModel = new ViewModelProvider(this).get(InformationListViewModel.class);
        infoListAdapter = new InformationListAdapter(wrapper, null, infoListViewModel,
                this, DataReportManager.getPageIdText(105001L));
        // Needs infoListAdapter, so it must run after the adapter is built.
        addCreatorCenterHeader(view);
        infoListAdapter.setLoadMoreView(new CustomLoadMoreView());
        infoListAdapter.setPreLoadNumber(15);
        // The span of each position comes from InfoItem.getSpanSize for its view type. It is 1 if
        // the adapter field is not yet assigned.
        infoListAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                TLog.log("ParentInformationFragment", "position = " + position);
                //设置某些特殊布局大小
                if (infoListAdapter != null) {
                    return InfoItem.getSpanSize(infoListAdapter.getDefItemViewType(position));
                }
                return 1;
            }
        });

        recyclerView.setAdapter(infoListAdapter);

        // Debounces scroll state. Any non-idle state cancels both pending tasks and posts the
        // start event after 50 ms. Becoming idle cancels both and posts the stop event after 200
        // ms. So a scroll that resumes within 200 ms of stopping never sends the stop event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ThreadPool.getUiHandler().removeCallbacks(stopScrollTask);
                    ThreadPool.getUiHandler().removeCallbacks(startScrollTask);
                    ThreadPool.runUITask(stopScrollTask, 200);
                }
                else {
                    ThreadPool.getUiHandler().removeCallbacks(startScrollTask);
                    ThreadPool.getUiHandler().removeCallbacks(stopScrollTask);
                    ThreadPool.runUITask(startScrollTask, 50);
                }
            }
        });

        infoListAdapter.setOnLoadMoreListener(loadMoreListener, recyclerView);

        return view;
    }

    @Override
    protected void onPGFragmentShow() {
        super.onFragmentShow();
        EventCenter.getInstance().postEvent(EventId.ON_FRAGMENT_SHOW, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if (arg != null) {
            // Missing keys fall back to empty strings.
            String emptyTip = arg.getString("emptyTip", "");
            String emptyUrl = arg.getString("emptyUrl", "");
            exceptionLayout.setCustomNothing(emptyTip, emptyUrl);
            exceptionLayout.setCustomNothingMarginTop(DeviceUtils.dp2px(mContext, 50f));
            // The auth prompt takes precedence. The unbind text is used only when that check fails
            // and checkRoleBoundQuietly() returns true.
            if (GameAuthChecker.isDataAuthorized()) {
                exceptionLayout.setNothingTip(GameAuthChecker.buildAuthPrompt(getContext()));
            } else if (GameAuthChecker.checkRoleBoundQuietly()) {
                exceptionLayout.setNothingTip(R.string.unbind_empty);
            }
        }
        initData();

        // Brings the load-more footer in line with hasMore. hasMore stays true until some response
        // reports otherwise.
        if (hasMore) {
            infoListAdapter.loadMoreComplete();
        } else {
            infoListAdapter.loadMoreEnd();
        }
    }
}
