/*
 * Shows a user's moments feed in a FlatRecyclerView backed by HomeFeedAdapter, with an
 * ExceptionLayout overlay for the no-network, auth-prompt and empty states. onViewCreated calls
 * updateView, which runs initData only while the host activity is alive. initData reads userId and
 * the empty-state text from the arguments, registers for feed events, and wires up the adapter and
 * listeners. eventProc then patches single items in the adapter as likes, votes, forwards,
 * comments, deletions, pinning and privacy changes arrive, and onDestroyView unregisters those
 * events. Scroll state changes are debounced into MineViewScrollEvent posts on the EventBus.
 */
package com.tencent.g4p.minepage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.g4p.minepage.adapter.HomeFeedAdapter;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.eventbus.MineViewScrollEvent;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.common.FeedHomeTopManager;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.bean.FeedTransferBean;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.view.pagerlistview.OnRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.b;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AllMomentsFragment extends PGBaseFragment implements IEventHandler {
    private FlatRecyclerView momentRecyclerView;
    private View emptyView;
    private ExceptionLayout exceptionLayout;
    private HomeFeedAdapter adapter;

    /**
     * Created only in initData, so it stays null when initData returns early; onDestroyView checks
     * for that.
     */
    protected EventRegProxy eventRegProxy;
    /**
     * Read from the "userId" argument and handed to the adapter as the friend user id; it stays 0
     * when there are no arguments.
     */
    private long userId;
    /**
     * Used by onEmpty as the empty-list text, with a string resource as the fallback when it is
     * empty.
     */
    private String emptyTip;
    private String emptyUrl;

    /**
     * Being static, one Runnable is shared by every instance of this fragment, so a
     * removeCallbacks from any of them cancels a pending post by another. It posts the "not
     * scrolling" event.
     */
    private static Runnable scrollIdleTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MineViewScrollEvent(false));
        }
    };

    /**
     * The counterpart of scrollIdleTask; it posts the "scrolling" event and is shared across
     * instances in the same way.
     */
    private static Runnable scrollActiveTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MineViewScrollEvent(true));
        }
    };

    /**
     * When GameAuthChecker.isDataAuthorized() is true, it shows the prompt built by
     * GameAuthChecker with an empty refresh-button label and returns true. initData then stops
     * before any arguments, events or adapter are set up. Otherwise it returns false and leaves
     * the views untouched.
     */
    private boolean showEmptyTip() {
        if (GameAuthChecker.isDataAuthorized()) {
            emptyView.setVisibility(View.VISIBLE);
            exceptionLayout.showNothing();
            exceptionLayout.setNothingTip(GameAuthChecker.buildAuthPrompt(getContext()));
            exceptionLayout.setNothingRefreshBtnText("");
            return true;
        }
        return false;
    }

    /**
     * Each case first returns if the host activity is missing, finishing or destroyed. It then
     * casts param to what that event carries: a FeedItem, a HashMap holding a "feed" entry, a feed
     * id as Long, or a bean checked with instanceof. Each kind of item change passes its own int
     * code to adapter.updateView.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_FEED_VOTE_MOD:
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                    return;
                }
                if (getActivity() != null && adapter != null) {
                    adapter.updateView((FeedItem) param, 5);
                }
                break;
            case ON_STG_FEED_COMMENT_VOTE_MOD:
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                    return;
                }
                if (!(param instanceof VoteUtil.FeedVoteInto)) {
                    return;
                }
                final VoteUtil.FeedVoteInto voteInto = (VoteUtil.FeedVoteInto) param;
                // runOnUiThread runs at once when already on the UI thread and posts otherwise, so
                // the adapter is only touched on the UI thread.
                getActivity().runOnUiThread(() -> {
                    adapter.updateView(voteInto.feedId, voteInto.voteInfo);
                });
                break;
            case ON_STG_FEED_FORWARD_MOD:
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                    return;
                }
                if (getActivity() != null && adapter != null) {
                    adapter.updateView((FeedItem) param, 4);
                }
                break;
            case ON_STG_FEED_LIKE_MOD:
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                    return;
                }
                if (getActivity() != null && adapter != null) {
                    adapter.updateView((FeedItem) param, 2);
                }
                break;
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                    return;
                }
                if (getActivity() != null && adapter != null) {
                    // Comment add and delete share one path, and both take the FeedItem from the
                    // map's "feed" key.
                    adapter.updateView((FeedItem) ((HashMap) param).get("feed"), 3);
                }
                break;
            case ON_STG_FEED_ITEM_DEL:
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                    return;
                }
                if (getActivity() != null && adapter != null) {
                    adapter.deleteView((Long) param);
                }
                // The pinned-feed manager is told about the deletion even when no adapter exists
                // yet.
                FeedHomeTopManager.INSTANCE.onDelFeed((Long) param);
                break;
            case ON_SUBMIT_PAGE_BACK:
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                    return;
                }
                // Reloads the whole list through the recycler view rather than patching one item.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (momentRecyclerView != null) {
                            momentRecyclerView.refreshPageData();
                        }
                    }
                });
                break;
            case ON_HOME_MOMENT_SETTOP:
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                    return;
                }
                if (adapter != null) {
                    getActivity().runOnUiThread(() -> {
                        adapter.moveFeedToTop((Long) param);
                    });
                }
                break;
            case ON_STG_FEED_ITEM_PRIVACY_UPDATE:
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                    return;
                }
                if (!(param instanceof VisibleRangeDialog.FeedVisibleBean)) {
                    return;
                }
                VisibleRangeDialog.FeedVisibleBean feedVisibleBean = (VisibleRangeDialog.FeedVisibleBean) param;
                // Updates the visibility type of the single feed with that id.
                adapter.updateSecretType(feedVisibleBean.getFeedId(), feedVisibleBean.getSecretType());
                break;
            case ON_FEED_REFRESH_VISIBLE_PAGE:
                // Unlike the other cases, this one only needs an activity and the list view, not a
                // live activity.
                if (getActivity() == null || momentRecyclerView == null) {
                    return;
                }

                if (!(param instanceof FeedTransferBean)) {
                    return;
                }

                FeedTransferBean feedTransferBean = (FeedTransferBean) param;
                // It only refreshes when this fragment is visible and the event names page 105001,
                // the same id that initData puts in contextWrapper.reportPageId.
                if (isVisible() && feedTransferBean.getPageId() == 105001) {
                    momentRecyclerView.refresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Precondition: onCreateView has run, because this method uses emptyView, exceptionLayout and
     * momentRecyclerView directly. Each full run creates a new EventRegProxy and adapter and
     * reassigns both fields.
     */
    public void initData() {
        if (getActivity() == null) {
            return;
        }
        // Without a network it shows the custom network-error state and returns before events,
        // adapter or listeners exist.
        if (!NetTools.getInstance().isConnected()) {
            emptyView.setVisibility(View.VISIBLE);
            exceptionLayout.setCustomNetErr(mContext.getString(R.string.error_net_tip), mContext.getString(R.string.button_refresh));
            return;
        }
        if (showEmptyTip()) {
            return;
        }
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong yields 0 and the two getString calls yield "" when a key is absent.
            userId = bundle.getLong("userId");
            emptyTip = bundle.getString("emptyTip", "");
            emptyUrl = bundle.getString("emptyUrl", "");

            exceptionLayout.setCustomNothing(emptyTip, emptyUrl);
            exceptionLayout.setCustomContentView(momentRecyclerView);
            exceptionLayout.setCustomNothingMarginTop(DeviceUtils.dp2px(mContext, 50));
        }

        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this);
        eventRegProxy.reg(EventId.ON_SUBMIT_PAGE_BACK, this);
        eventRegProxy.reg(EventId.ON_STG_FEED_VOTE_MOD, this);
        eventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
        eventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
        eventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
        eventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_VOTE_MOD, this);
        eventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);
        eventRegProxy.reg(EventId.ON_HOME_MOMENT_SETTOP, this);
        eventRegProxy.reg(EventId.ON_FEED_REFRESH_VISIBLE_PAGE, this);

        // reportPageId matches the page id that ON_FEED_REFRESH_VISIBLE_PAGE checks, and
        // friendUserId scopes the adapter to this user.
        final ContextWrapper contextWrapper = new ContextWrapper();
        contextWrapper.friendUserId = userId;
        contextWrapper.sourceType = 8;
        contextWrapper.reportPageId = 105001;
        momentRecyclerView.setActivity(getActivity());
        adapter = new HomeFeedAdapter(getActivity(), momentRecyclerView, contextWrapper);
        momentRecyclerView.setAdapter(adapter);
        momentRecyclerView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEmpty(boolean show) {
                if (show) {
                    if (GameAuthChecker.checkRoleBoundQuietly()) {
                        exceptionLayout.setNothingTip(R.string.unbind_empty);
                    } else {
                        exceptionLayout.setNothingTip(!TextUtils.isEmpty(emptyTip) ? emptyTip : mContext.getString(R.string.nothing_to_see_moment));
                    }
                    exceptionLayout.showNothing();
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    exceptionLayout.showResult();
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
            }
        });
        momentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                b.d("voken", "list state = " + newState);
                //滑动停止，200ms后发送停止滚动事件
                if (newState == 0) {
                    // Both pending tasks are cancelled before one is rescheduled, so only the
                    // latest state gets posted; newState 0 is RecyclerView.SCROLL_STATE_IDLE.
                    ThreadPool.getUiHandler().removeCallbacks(scrollIdleTask);
                    ThreadPool.getUiHandler().removeCallbacks(scrollActiveTask);
                    ThreadPool.runUITask(scrollIdleTask, 200);
                } else {
                    // For example, a scroll that starts and stops within 30 ms cancels the pending
                    // 50 ms "active" post, so only the idle event is sent, 200 ms after the stop.
                    ThreadPool.getUiHandler().removeCallbacks(scrollIdleTask);
                    ThreadPool.getUiHandler().removeCallbacks(scrollActiveTask);
                    ThreadPool.runUITask(scrollActiveTask, 50);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to the container, as Fragment.onCreateView
        // requires.
        View view = inflater.inflate(R.layout.fragment_mine_moment_all, container, false);
        momentRecyclerView = view.findViewById(R.id.moment_recyclerview);
        momentRecyclerView.setUserRefresh(true);

        emptyView = view.findViewById(R.id.empty_view);
        exceptionLayout = view.findViewById(R.id.exception_layout);
        exceptionLayout.setVisibility(View.VISIBLE);
        // The exception layout's refresh action reloads the list through
        // momentRecyclerView.refresh().
        exceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                momentRecyclerView.refresh();
            }
        });
        exceptionLayout.setCustomBgColor(R.color.Black_Bg);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (eventRegProxy != null) {
            eventRegProxy.unRegAll();
        }
    }

    @Override
    protected void onPGFragmentHide() {
        super.onFragmentHide();
    }

    @Override
    protected void onPGFragmentShow() {
        super.onFragmentShow();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateView();
    }

    @Override
    public void updateView() {
        if (getActivity() == null || getActivity().isFinishing()
                || getActivity().isDestroyed()) {
            return;
        }
        initData();
    }

}
