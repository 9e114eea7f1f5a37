/*
 * Lists the info bundles belonging to the user whose id comes in the arguments, as a single page
 * with no real load-more. The view model's DataResource updates drive the exception layout and
 * adapter. A gate in applyEmptyTip, based on the game authorization and role checks, can replace
 * loading with an empty tip. For the signed-in user's own list it also wires a create entry, found
 * in an ancestor view, plus a clickable part of the empty text. Scrolling posts debounced
 * MineViewScrollEvent start and stop events on the EventBus. Add, delete and update events each
 * trigger a full refresh.
 */
package com.tencent.g4p.infobundle;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.g4p.infobundle.util.InfoBundleReportUtil;
import com.tencent.g4p.infobundle.ui.InfoBundleAdapter;
import com.tencent.g4p.infobundle.viewmodel.UserInfoBundleViewModel;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.eventbus.MineViewScrollEvent;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.view.NoLineClickableSpan;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class UserInfoBundleFragment extends PGBaseFragment implements IEventHandler {
    /**
     * The tasks are static so that removeCallbacks matches the very same instances across all
     * fragments of this class, cancelling any pending start or stop post.
     */
    private static final Runnable scrollStopTask = () -> {
        EventBus.getDefault().post(new MineViewScrollEvent(false));
    };
    private static final Runnable scrollStartTask = () -> {
        EventBus.getDefault().post(new MineViewScrollEvent(true));
    };

    private UserInfoBundleViewModel viewModel;
    private InfoBundleAdapter adapter;
    private ExceptionLayout<RecyclerView> exceptionLayout;
    private EventRegProxy eventRegProxy;
    private long userId;
    private String emptyUrl;
    private boolean isSelf;
    private View createEntryView;

    /**
     * When applyEmptyTip returns true, only the empty tip is set and no request is made.
     */
    public void refreshData() {
        if (applyEmptyTip()) return;
        viewModel.refreshData();
    }

    // Status codes: 10000 loading, 30000 loaded, 40000 error, 50000 no data
    private void handleListResource(DataResource<List<InfoBundle>> response) {
        // Only these four statuses are handled; this list has no pull-to-refresh and no appending
        // page.
        switch (response.status) {
            case 10000:
                exceptionLayout.showLoading();
                break;
            case 30000:
                exceptionLayout.showResult();
                adapter.setNewData(response.data);
                if (response.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            case 40000:
                exceptionLayout.showNetError();
                break;
            case 50000:
                exceptionLayout.showNothing();
                break;
        }
    }

    /**
     * The walk starts at the parent of the given view and climbs until it finds an ancestor with
     * the main_content id, then searches that subtree. It returns null if the root is reached
     * without a match.
     */
    private View findCreateEntry(View view) {
        while (view.getParent() != null) {
            view = (View) view.getParent();
            if (view.getId() == R.id.main_content) {
                return view.findViewById(R.id.info_bundle_create_entry);
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments userId stays 0, and isSelf is then true only if the signed-in id
            // is also 0.
            userId = arguments.getLong("userId");
            emptyUrl = arguments.getString("emptyUrl");
        }
        isSelf = userId == AccountMgr.getInstance().getMyselfUserId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_info_bundle_list, container, false);
    }

    private void initData() {
        // The user id is passed on before the gate so the view model knows whose list it holds
        // even when loading is skipped.
        viewModel.setFriendUserId(userId);
        if (applyEmptyTip()) return;
        viewModel.loadData();
    }

    private void initEvent() {
        if (eventRegProxy != null) {
            eventRegProxy.unRegAll();
        }
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_INFO_BUNDLE_ADD, this);
        eventRegProxy.reg(EventId.ON_INFO_BUNDLE_DEL, this);
        eventRegProxy.reg(EventId.ON_INFO_BUNDLE_UPDATE, this);
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.content);
        exceptionLayout = view.findViewById(R.id.exception_layout);
        exceptionLayout.setOperation(this::refreshData);
        exceptionLayout.setCustomBgColor(R.color.Black_Bg);
        exceptionLayout.setCustomContentView(recyclerView);
        // buildEmptyText reads isSelf, which onCreate has already set by the time initView runs.
        exceptionLayout.setCustomNothing(buildEmptyText(), emptyUrl);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new InfoBundleAdapter(getContext(), 105001);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The empty listener keeps the load-more footer working for loadMoreComplete and
        // loadMoreEnd, but it never requests another page.
        adapter.setOnLoadMoreListener(() -> {
            // load more does nothing in this list
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView's idle state. Each change cancels both pending tasks,
                // then posts the stop event after 200 ms or the start event after 50 ms, so quick
                // flings send one start and one stop.
                if (newState == 0) {
                    ThreadPool.getUiHandler().removeCallbacks(scrollStopTask);
                    ThreadPool.getUiHandler().removeCallbacks(scrollStartTask);
                    ThreadPool.runUITask(scrollStopTask, 200);
                } else {
                    ThreadPool.getUiHandler().removeCallbacks(scrollStartTask);
                    ThreadPool.getUiHandler().removeCallbacks(scrollStopTask);
                    ThreadPool.runUITask(scrollStartTask, 50);
                }
            }
        });
        createEntryView = findCreateEntry(view);
        if (createEntryView != null) {
            createEntryView.setOnClickListener(v -> onCreateClick());
        }
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(UserInfoBundleViewModel.class);
        viewModel.bundleListData.observe(getViewLifecycleOwner(), this::handleListResource);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        initView(view);
        initViewModel();
        initData();
        initEvent();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // The event parameter is ignored; each of the three bundle events reloads the whole list
        // on the UI thread.
        MainLooper.runOnUiThread(() -> {
            switch (id) {
                case ON_INFO_BUNDLE_ADD:
                case ON_INFO_BUNDLE_DEL:
                case ON_INFO_BUNDLE_UPDATE:
                    refreshData();
                    break;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventRegProxy != null) {
            eventRegProxy.unRegAll();
        }
    }

    /**
     * When either check returns true, the matching tip is put on the empty view and true is
     * returned so that the caller skips its load. When both return false, the caller goes on to
     * request data.
     */
    private boolean applyEmptyTip() {
        if (GameAuthChecker.isDataAuthorized()) {
            exceptionLayout.setNothingTip(GameAuthChecker.buildAuthPrompt(getContext()));
            return true;
        } else if (GameAuthChecker.checkRoleBoundQuietly()) {
            exceptionLayout.setNothingTip(R.string.unbind_empty);
            return true;
        }
        return false;
    }

    private CharSequence buildEmptyText() {
        if (isSelf) {
            NoLineClickableSpan span = new NoLineClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onCreateClick();
                }
            };
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The spans run from index 6 to the end, covering the last four characters of this
            // ten-character text; changing the text means changing that offset.
            String text = "暂无合集, 马上创建";
            builder.append(text);
            builder.setSpan(span, 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.CgBrand_600)), 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        } else {
            return "暂无合集";
        }
    }

    private void onCreateClick() {
        // If the view model reports more data, the list already holds a full page, so creation is
        // refused with a toast showing the page size as the limit.
        if (viewModel.isHasMore()) {
            TGTToast.showToast(String.format(Locale.getDefault(), "只能创建%d个合集哦", viewModel.getPageSize()));
            return;
        }
        InfoBundleEditActivity.launchCreate(getContext());
        InfoBundleReportUtil.reportInfoExpose(105001, null);
    }

    @Override
    protected void onPGFragmentHide() {
        super.onPGFragmentHide();
        if (createEntryView != null) {
            // The create entry lives outside this fragment's view, so it is hidden explicitly
            // whenever the fragment is hidden.
            createEntryView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPGFragmentShow() {
        super.onPGFragmentShow();
        // The entry reappears only on the user's own list and only when both checks are false, the
        // same case in which applyEmptyTip lets loading go ahead.
        if (isSelf && createEntryView != null && !GameAuthChecker.checkRoleBoundQuietly() && !GameAuthChecker.isDataAuthorized()) {
            createEntryView.setVisibility(View.VISIBLE);
        }
    }
}
