/*
 * Shows a paged list of users for one user id in one of three modes, with VisitHistoryViewModel
 * doing the loading and this fragment turning its LiveData into UI. onViewCreated runs a fixed
 * sequence: read the Intent extras, build the views and adapter, wire the observers, start the
 * first load, then subscribe to follow events. Loads come back as status-coded DataResource values
 * that switch the exception layout between loading, result, error and empty states, and either
 * replace or extend the list. A sort picker stores its choice under the config key
 * "MY_FOLLOW_SORT" and pushes the matching sort type to the ViewModel.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.FollowInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.personhomepage.adapter.VisitHistoryRecyclerAdapter;
import com.tencent.gamehelper.ui.personhomepage.viewmodel.VisitHistoryViewModel;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 访客记录
 */
public class VisitHistoryFragment extends PGBaseFragment implements IEventHandler {

    /**
     * These picker labels are matched with equals in showSortDialog and sortMyFollow, so they must
     * stay distinct from each other.
     */
    private static final String SORT_TIME = "按关注的时间倒序";
    private static final String SORT_TIMES = "按最常访问排序";

    /**
     * These are the extra keys that VisitHistoryActivity's launch helpers write.
     */
    public static final String FOLLOWED_OR_VISITED = "followed_or_visited";
    public static final String TIME_OR_USUALLY = "time_or_usually";
    public static final String USER_ID = "userId";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private VisitHistoryViewModel viewModel;
    private ExceptionLayout<SmartRefreshLayout> exceptionLayout;

    private EventRegProxy eventRegProxy;

    /**
     * Owner of the list being shown; it stays -1 when the extra is missing.
     */
    private long userId;
    /**
     * Logged-in user, compared with userId to decide whether special-attention events are handled.
     */
    private long myUserId;

    // 0：关注的  1：我的关注  2：最近访问的
    private int pageAttr = 0;
    // 1 时间倒序   2最常访问排序
    private int sortType = 1;
    /**
     * Created in initView, which must run before initViewModel dereferences it.
     */
    private VisitHistoryRecyclerAdapter adapter;
    /**
     * Inflated lazily on the first header update and then reused.
     */
    private View headerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.visit_history_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the adapter needs pageAttr and userId from the Intent, and initViewModel
        // calls adapter.setViewModel, so it must come after initView.
        parseIntent();
        initView(view);
        initViewModel();
        initData();
        registerEvent();
    }

    /**
     * Follow changes are always handled, while special-attention changes are handled only when the
     * viewer opens their own following tab.
     */
    private void registerEvent() {
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_INFO_FOLLOW_USER_CHANGE, this);
        // 我查看自己的“我的关注”时需要监听特别关心的改变
        if (pageAttr == 1 && userId == myUserId) {
            eventRegProxy.reg(EventId.ON_SPECIAL_ATTENTION_CHANGE, this);
        }
    }

    private void initData() {
        // initData passes the parsed mode, owner and sort type before the first page is requested.
        viewModel.initData(pageAttr, userId, sortType);
        viewModel.loadFirstPage(false);
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipe_container);
        // Pull-to-refresh only asks the ViewModel to reload, and the spinner is stopped later
        // through refreshLiveData.
        refreshLayout.setOnRefreshListener(refreshLayout -> viewModel.refreshData());
        // 空白容器
        exceptionLayout = view.findViewById(R.id.exception_layout);
        // The retry action of the error or empty view reloads the first page.
        exceptionLayout.setOperation(() -> {
            viewModel.loadFirstPage(false);
        });
        exceptionLayout.setCustomContentView(refreshLayout);
        // 关注列表
        recyclerView = view.findViewById(R.id.visit_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VisitHistoryRecyclerAdapter(getActivity(), pageAttr, getPageId(), userId);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more hands the ViewModel the ids the adapter already holds.
        adapter.setOnLoadMoreListener(() -> {
            viewModel.loadNextPage(adapter.getFromUserIds());
        }, recyclerView);
        adapter.setOnItemClickListener((quickAdapter, view1, position) -> {
            // When checkAuthAndRole returns true, the click is dropped without opening the profile
            // or reporting anything.
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }
            AppContact appContact = adapter.getItem(position);
            CommonHeaderItem commonHeaderItem = AppContact.createItem(appContact);
            ComAvatarViewGroup.clickAvatar(getActivity(), commonHeaderItem);
            // The report map describes the page owner, and ext6 carries the clicked user's id.
            HashMap<String, String> reportState = FriendReportHelper.buildUserStateMap(false, userId);
            reportState.put("ext6", String.valueOf(commonHeaderItem.userId));
            DataReportManager.reportModuleLogData(getPageId(), 200116, 2, 5, 33, reportState);
        });
        // The adapter can report that it has become empty, for example after deletions, and this
        // switches to the empty view.
        adapter.setEmptyListener(() -> {
            exceptionLayout.showNothing();
        });
        recyclerView.setAdapter(adapter);
    }

    private void initViewModel() {
        // The provider is scoped to this fragment, so the same ViewModel instance survives view
        // recreation.
        viewModel = new ViewModelProvider(this).get(VisitHistoryViewModel.class);
        // Observers are bound to the view lifecycle, so they stop delivering once onDestroyView
        // runs.
        viewModel.titleLiveData.observe(getViewLifecycleOwner(), this::setTitle);
        viewModel.rightButtonLiveData.observe(getViewLifecycleOwner(), res -> setRightButton(res));
        viewModel.delFollowerLiveData.observe(getViewLifecycleOwner(), res -> adapter.deleteItem(res));
        viewModel.refreshLiveData.observe(getViewLifecycleOwner(), this::updateRefreshState);
        viewModel.headerLiveData.observe(getViewLifecycleOwner(), this::updateHeader);
        viewModel.visitRetLiveData.observe(getViewLifecycleOwner(), this::updateSearchResult);
        adapter.setViewModel(viewModel);
    }

    /**
     * The defaults, user -1, mode 0 and sort 1, apply only to missing extras, and getActivity is
     * assumed non-null at this point.
     */
    private void parseIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            userId = intent.getLongExtra(USER_ID, -1);
            pageAttr = intent.getIntExtra(FOLLOWED_OR_VISITED, 0);
            sortType = intent.getIntExtra(TIME_OR_USUALLY, 1);
        }
        // Converts sort type to a picker row: 2 becomes 1 and anything else becomes 0. For
        // example, launching with sort type 2 stores 1, so the picker preselects the most-visited
        // option.
        int cacheFollowSort = sortType == 2 ? 1 : 0;
        ConfigManager.getInstance().putIntConfig("MY_FOLLOW_SORT", cacheFollowSort);
        myUserId = AccountMgr.getInstance().getMyselfUserId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // eventRegProxy is always created in onViewCreated, so it is set by the time the view is
        // destroyed.
        eventRegProxy.unRegAll();
    }

    @Override
    public void eventProc(EventId eventId, Object object) {
        if (eventId == EventId.ON_INFO_FOLLOW_USER_CHANGE) {
            if (!(object instanceof FollowInfo)) {
                return;
            }
            // Adapter updates are posted to the UI handler so that they run on the main thread
            // whatever thread raised the event.
            ThreadPool.getUiHandler().post(() -> {
                FollowInfo followInfo = (FollowInfo) object;
                adapter.updateFollow(followInfo.userId, followInfo.follow == 1);
            });
            // 只会在本人访问“我的关注”时注册
        } else if (eventId == EventId.ON_SPECIAL_ATTENTION_CHANGE) {
            // The payload is expected to be an Object array of source id, target id and flag, and
            // the casts throw if it has any other shape.
            Object[] array = (Object[]) object;
            long sourceUserId = (long) array[0];
            long targetUserId = (long) array[1];
            boolean showHeart = (boolean) array[2];
            // Only changes aimed at this page's owner are applied.
            if (userId != targetUserId) {
                return;
            }
            ThreadPool.getUiHandler().post(() -> {
                adapter.updateSpecialAttention(sourceUserId, showHeart);
            });
        }
    }

    private void setRightButton(int res) {
        FragmentActivity activity = getActivity();
        // The sort button is installed only when the host is a BaseActivity, and any other host
        // leaves it out.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setRightButton(res, view -> {
                showSortDialog();
            });
        }
    }

    private void showSortDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        WheelDataPickerView wheelDataPickerView = makeSortPickerView(context);
        BottomDialog dialog = DialogUtil.showBottomPopupWindow(context, wheelDataPickerView);
        wheelDataPickerView.setLeftTopBtnOnClickListener(v -> {
            dialog.dissmissDialog(true);
        });
        wheelDataPickerView.setRightTopBtnOnClickListener(v -> {
            // The picker has a single column, so index 0 holds the chosen label.
            String choose = wheelDataPickerView.getResultArray()[0];
            // Stores 0 for time order and 1 for most visited, the same row mapping that
            // parseIntent uses.
            if (choose.equals(SORT_TIME)) {
                ConfigManager.getInstance().putIntConfig("MY_FOLLOW_SORT", 0);
            } else {
                ConfigManager.getInstance().putIntConfig("MY_FOLLOW_SORT", 1);
            }
            sortMyFollow(choose);
            dialog.dissmissDialog(true);
        });
    }

    private WheelDataPickerView makeSortPickerView(Context context) {
        WheelDataPickerView wheelDataPickerView = new WheelDataPickerView(context);
        wheelDataPickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {
            @Override
            public ArrayList<String> getFirstColumnData(int position) {
                ArrayList<String> list = new ArrayList<>();
                list.add(SORT_TIME);
                list.add(SORT_TIMES);
                return list;
            }

            @Override
            public int getDefaultPos(int column, String firstParent) {
                // Reads the last stored choice, and Math.max clamps a negative stored value to the
                // first row.
                return Math.max(ConfigManager.getInstance().getIntConfig("MY_FOLLOW_SORT", 0), 0);
            }

            @Override
            public int getColumnCount() {
                return 1;
            }
        });
        wheelDataPickerView.setCenterTitle("排序");
        wheelDataPickerView.setLeftTopText(context.getString(R.string.cancel));
        wheelDataPickerView.setRightTopText(context.getString(R.string.ok));
        wheelDataPickerView.setContentMarginTop(96);
        return wheelDataPickerView;
    }

    private void sortMyFollow(String choose) {
        // Maps the time label to 1 and anything else to 2; this local variable shadows the field,
        // which keeps its launch value.
        int sortType = choose.equals(SORT_TIME) ? 1 : 2;
        viewModel.updateSortType(sortType);
    }

    private void setTitle(String res) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(res);
        }
    }

    /**
     * Removing the header before it is conditionally re-added keeps it from being attached twice.
     * For example, two true updates in a row remove it and then add it back once.
     */
    private void updateHeader(boolean isEmptyData) {
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.visit_history_header_quiet_focus_reminder, null);
        } else {
            adapter.removeHeaderView(headerView);
        }
        if (isEmptyData) {
            adapter.addHeaderView(headerView);
        }
    }

    private void updateRefreshState(boolean isRefresh) {
        // The boolean is passed straight to finishRefresh to end the pull-to-refresh state.
        refreshLayout.finishRefresh(isRefresh);
    }

    /**
     * Status 20000 appends a page and 30000 replaces the whole list. In both cases isHasMore
     * decides whether load-more stays armed or is ended.
     */
    private void updateSearchResult(DataResource<List<AppContact>> listDataResource) {
        switch (listDataResource.status) {
            case 10000:
                // 显示加载中
                exceptionLayout.showLoading();
                break;
            case 20000:
                // 加载数据
                if (listDataResource.data != null) {
                    adapter.addData(listDataResource.data);
                }
                if (listDataResource.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            case 30000:
                // 显示结果
                exceptionLayout.showResult();
                // 设置数据
                adapter.setNewData(listDataResource.data);
                if (listDataResource.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            case 40000:
                // 显示网络错误
                exceptionLayout.showNetError();
                break;
            case 50000:
                // 显示空列表
                exceptionLayout.showNothing();
                break;
            case 110000:
                // 显示加载更多失败
                adapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    /**
     * Mode 0 and mode 1 each map to their own page id, and any other mode, including 2, falls
     * through to 0.
     */
    private int getPageId() {
        if (pageAttr == 0) {
            return 105029;
        } else if (pageAttr == 1) {
            return 105028;
        }
        return 0;
    }

    private HashMap<String, String> getUserStateMap(long selfId) {
        return FriendReportHelper.buildUserStateMap(false, selfId);
    }

    @Override
    protected void onPGFragmentHide() {
        super.onPGFragmentHide();
        // Resets the report state that onPGFragmentShow started.
        DataReportManager.resetReport();
    }

    @Override
    protected void onPGFragmentShow() {
        super.onPGFragmentShow();
        final int pageId = getPageId();
        // Each time the page is shown, one report is logged at once and a second one is started,
        // both carrying the owner's state map.
        DataReportManager.reportModuleLogData(pageId, 500001, 5, 5, 27, getUserStateMap(userId));
        DataReportManager.startReportModuleLogData(pageId, 100001, 1, 5, 27, getUserStateMap(userId));
    }
}
