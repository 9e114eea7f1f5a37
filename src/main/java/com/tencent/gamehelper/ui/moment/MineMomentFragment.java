/*
 * Shows a feed list in a refreshable recycler view with an empty/loading layout, and keeps it
 * current through app-wide feed events. onViewCreated registers for those events before building
 * the views, so eventProc guards every adapter use against a null adapter or a detached activity.
 * Refresh and submit-entry settings may arrive before the view exists; they are stored and applied
 * in initView. onDestroyView unregisters all events and saves the recycler's state.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment2.bean.FeedTransferBean;
import com.tencent.gamehelper.ui.moment2.recycler.FeedRecyclerView;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.HashMap;

import org.json.JSONObject;

public class MineMomentFragment extends MomentBaseFragment implements IEventHandler, BaseContentFragment.HomeSubtabInterface {

    private FeedRecyclerView mRecyclerView;
    private MineMomentRecyclerAdapter mAdapter;
    private EventRegProxy mEventRegProxy;
    private ExceptionLayout mExceptionLayout;
    /**
     * Stored so a value set before initView still reaches the recycler and the refresh layout.
     */
    private boolean isListViewRefreshEnable = true;
    private View mMomentEntryView;
    /**
     * Remembered so the submit entry is hidden even if hideSummitEntryView runs before the view is
     * found.
     */
    private boolean isHideSummitEntry = false;

    public MineMomentFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_moment_mine, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEvent();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops events from reaching a fragment whose views are gone; mEventRegProxy
        // is set in onViewCreated, which runs before this.
        mEventRegProxy.unRegAll();
        if (mRecyclerView != null) {
            mRecyclerView.saveState();
        }
    }

    /**
     * Reads the "empty" object out of the TAB_PARAM JSON argument; any exception while parsing,
     * including a missing argument, leaves it null.
     */
    private String getEmptyTips() {
        JSONObject object = null;
        if (getArguments() != null) {
            String param = getArguments().getString("TAB_PARAM");
            try {
                object = new JSONObject(param).optJSONObject("empty");
            } catch (Exception e) {

            }
        }

        // The tips are handed on as the JSON text of the "empty" object, not as a single field.
        return object != null ? object.toString() : "";
    }

    private void initView() {
        mRecyclerView = (FeedRecyclerView) findViewById(R.id.moment_recyclerview);
        mRecyclerView.setActivity(getActivity());
        mRecyclerView.setRefreshEnable(isListViewRefreshEnable);
        // Uses the wrapper the host passed through setParams when there is one, otherwise builds
        // it from the fragment arguments.
        if (mWrapper == null) {
            mWrapper = createContextWrapper();
        }

        mAdapter = new MineMomentRecyclerAdapter(getActivity(), mRecyclerView, mWrapper);
        mRecyclerView.setAdapter(mAdapter);

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setEnabled(isListViewRefreshEnable);
        mRecyclerView.setRefreshLayout(refreshLayout);
        // Switches between the empty view and the result when the list reports whether it has
        // data. mExceptionLayout is read when the callback runs, not when it is created.
        mRecyclerView.setRefreshListener(new OnSimpleRefreshListener() {
            @Override
            public void onEmpty(boolean isEmpty) {
                if (isEmpty) {
                    mExceptionLayout.showNothing();
                } else {
                    mExceptionLayout.showResult();
                }
            }
        });

        mExceptionLayout = (ExceptionLayout) findViewById(R.id.empty_view);
        GalleryMainFragment.initEmptyView(GameTools.getInstance().getContext().getString(R.string.nothing_to_see), getEmptyTips(), mExceptionLayout);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mExceptionLayout.getLayoutParams();
        // Moves the empty view up by the floating header height so it is not offset by that
        // header.
        lp.topMargin -= mFloatHeight;
        mExceptionLayout.setLayoutParams(lp);
        // The loading state shows until the first onEmpty callback switches it to nothing or the
        // result.
        mExceptionLayout.showLoading(ExceptionLayout.LoadingType.TYPE_SMALL);
        // The empty view's action reloads the list.
        mExceptionLayout.setOperation(() -> mRecyclerView.refresh());

        mMomentEntryView = findViewById(R.id.float_moment_submit_entry);
        if (isHideSummitEntry) {
            mMomentEntryView.setVisibility(View.GONE);
        }
    }

    /**
     * Each event registered here is handled in eventProc; all are removed together in
     * onDestroyView.
     */
    private void registerEvent() {
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_VOTE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
        mEventRegProxy.reg(EventId.ON_FEED_REFRESH_VISIBLE_PAGE, this);
    }

    @Override
    public void eventProc(EventId id, Object event) {
        // Each event kind passes its own dataSrc value to updateView. Every update is skipped when
        // the activity is gone or the adapter is not yet built.
        switch (id) {
            case ON_STG_FEED_LIKE_MOD:
                if (getActivity() != null && mAdapter != null) {
                    mAdapter.updateView((FeedItem) event, 2);
                }
                break;
            case ON_STG_FEED_FORWARD_MOD:
                if (getActivity() != null && mAdapter != null) {
                    mAdapter.updateView((FeedItem) event, 4);
                }
                break;
            case ON_STG_FEED_VOTE_MOD:
                if (getActivity() != null && mAdapter != null) {
                    mAdapter.updateView((FeedItem) event, 5);
                }
                break;
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
                if (getActivity() != null && mAdapter != null) {
                    // Comment events carry a map whose "feed" entry is the changed FeedItem.
                    HashMap<String, Object> param = (HashMap<String, Object>) event;
                    FeedItem feedItem = (FeedItem) param.get("feed");
                    mAdapter.updateView(feedItem, 3);
                }
                break;
            case ON_STG_FEED_ITEM_ADD:
            case ON_STG_FEED_ITEM_MOD:
                FeedItem feed = (FeedItem) event;
                // Added or changed feeds whose author is not the wrapper's friendUserId are
                // ignored.
                if (feed.f_userId != mWrapper.friendUserId) {
                    return;
                }

                if (getActivity() != null && mAdapter != null) {
                    mAdapter.updateView(feed, 1);
                }
                break;
            case ON_STG_FEED_ITEM_DEL:
                if (getActivity() != null && mAdapter != null) {
                    // Delete events carry the feed id as a Long.
                    mAdapter.deleteView((Long) event);
                }
                break;
            case ON_STG_FEED_ITEM_PRIVACY_UPDATE:
                if (getActivity() != null && mAdapter != null) {
                    // Events with any other payload type are dropped.
                    if (!(event instanceof VisibleRangeDialog.FeedVisibleBean)) {
                        return;
                    }
                    VisibleRangeDialog.FeedVisibleBean feedVisibleBean = (VisibleRangeDialog.FeedVisibleBean) event;
                    mAdapter.updateSecretType(feedVisibleBean.getFeedId(), feedVisibleBean.getSecretType());
                }
                break;
            case ON_FEED_REFRESH_VISIBLE_PAGE:
                if (getActivity() == null || mRecyclerView == null) {
                    return;
                }
                if (mWrapper == null) {
                    return;
                }
                if (!(event instanceof FeedTransferBean)) {
                    return;
                }
                FeedTransferBean refreshBean = (FeedTransferBean) event;
                //当前界面为可见界面时才刷新页面
                if (isVisible() && refreshBean.getPageId() == mWrapper.reportPageId) {
                    mRecyclerView.refresh();
                }
                break;
        }
    }

    @Override
    public void refreshMoment() {
        if (mRecyclerView != null) {
            mRecyclerView.refresh();
        }
    }

    /**
     * Updates the stored flag, and the recycler too if it exists yet; the refresh layout's enabled
     * state is only set in initView.
     */
    public void setListViewRefreshEnable(boolean listViewRefreshEnable) {
        isListViewRefreshEnable = listViewRefreshEnable;
        if (mRecyclerView != null) {
            mRecyclerView.setRefreshEnable(isListViewRefreshEnable);
        }
    }

    @Override
    public void hideSummitEntryView() {
        // Set before the view check so initView hides the entry if the view is not built yet.
        isHideSummitEntry = true;
        if (mMomentEntryView != null) {
            mMomentEntryView.setVisibility(View.GONE);
        }
    }

    @Override
    public View findScrollableView() {
        return mRecyclerView;
    }
}
