/*
 * Hosts the live room's dynamic info feed list. It builds a paged list backed by a
 * FriendFeedAdapter and keeps that adapter in step with feed and comment events from its own
 * EventDispatcher. The list stays hidden and unloaded until the anchor info event arrives with a
 * positive user id. That id then becomes momentContext.friendUserId and the first page is loaded.
 * Like, comment, add, modify and delete events update single adapter rows; when the count drops to
 * one or less, an empty state is reported through pageListener. onDestroyView posts the adapter's
 * last moment id and unregisters every event.
 */
package com.tencent.gamehelper.ui.chat.liveroom.dynamicinfo;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.AppGlobals;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.personcenter.BaseTabHomeView;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.chat.AnchorInfoInfoData;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.GalleryMainFragment;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.callback.MomentRefreshListener;
import com.tencent.gamehelper.utils.LogUtil;
import com.tencent.gamehelper.view.pagerlistview.PageLoadCallback;
import com.tencent.gamehelper.view.pagerlistview.PagerListListener;

import java.util.HashMap;

import org.json.JSONObject;

public class DynamicInfoMsgFragment extends MomentBaseFragment implements View.OnClickListener, EventListener, BaseTabHomeView.TabPage, MomentRefreshListener {

    private static final String LOG_TAG = DynamicInfoMsgFragment.class.getSimpleName();

    private EventDispatcher eventCenter;
    private DynamicInfoPageListView pageListView;
    private FriendFeedAdapter feedAdapter;

    private SwipeRefreshLayout refreshLayout;

    private boolean isListVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.anchor_dynamicinfo_msg_fragment, null);

        // A fresh dispatcher is created for each created view. onDestroyView undoes these
        // registrations with unregisterAll, so eventProc receives them only while the view exists.
        eventCenter = new EventDispatcher();
        eventCenter.register(EventId.ON_NORMAL_LIVEROOM_DYNAMICINFO_LIKE_MOD, this);
        eventCenter.register(EventId.ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_ADD, this);
        eventCenter.register(EventId.ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_MOD, this);
        eventCenter.register(EventId.ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_DEL, this);
        eventCenter.register(EventId.ON_NORMAL_LIVEROOM_DYNAMICINFO_COMMENT_ADD, this);
        eventCenter.register(EventId.ON_NORMAL_LIVEROOM_DYNAMICINFO_COMMENT_DEL, this);
        eventCenter.register(EventId.ON_NORMAL_LIVEROOM_DYNAMICINFO_LIST_STATE, this);
        eventCenter.register(EventId.ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS, this);
        eventCenter.register(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventCenter.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
        eventCenter.register(EventId.ON_STG_FEED_COMMENT_DEL, this);
        initViews(view, savedInstanceState);
        return view;
    }

    private void initViews(View view, Bundle savedInstanceState) {
        View containerView = view.findViewById(R.id.title_bar_bg_container);
        if (containerView != null) {
            containerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

        //listView setup
        pageListView = view.findViewById(R.id.moment_listview);
        pageListView.setActivity(getActivity());
        setListView(pageListView);
        refreshLayout = view.findViewById(R.id.swipe_container);
        // Stays hidden until ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS brings an anchor uid
        // above 0.
        refreshLayout.setVisibility(View.GONE);
        feedAdapter = new FriendFeedAdapter(getActivity(), pageListView, momentContext);
        pageListView.setRefreshLayout(refreshLayout);
        pageListView.setPagerListState(pageListener);
        pageListView.bindAdapter(feedAdapter);
        momentContext.setListener(DynamicInfoMsgFragment.this, pageListView);
        pageListView.setUserScrollListener(new AbsListView.OnScrollListener() {
            // State kept between onScroll calls: the previous first visible position and its top
            // offset, the touch slop in pixels used as the movement threshold, and the time of the
            // last qualifying move.
            private int lastFirstVisible = 0;
            private int lastTop = 0;
            private int touchSlop = ViewConfiguration.get(DynamicInfoMsgFragment.this.getActivity()).getScaledTouchSlop();
            private long lastClickTime;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                int top;

                // With no children there is nothing to measure, and the saved state is left
                // unchanged.
                if (view.getChildAt(0) == null) return;

                top = view.getChildAt(0).getTop();
                //顶部元素不同
                if (firstVisibleItem != lastFirstVisible)
                {
                    if (firstVisibleItem > lastFirstVisible)
                    {
                        //下滑
                        LogUtil.debug(LOG_TAG, "1下");
                    }
                    else
                    {
                        //上滑
                        LogUtil.debug(LOG_TAG, "1上");
                    }

                    lastTop = top;
                }
                else
                {
                    // Within the same first row, moves no larger than the touch slop are ignored
                    // and lastTop stays put, so small moves accumulate until they pass the slop.
                    if (Math.abs(top - lastTop) > touchSlop)
                    {
                        if (top > lastTop)
                        {
                            //上滑
                        }
                        else if (top < lastTop)
                        {
                            //下滑
                            LogUtil.debug(LOG_TAG, "2下");
                            // Reports only if more than 1000 ms passed since the previous
                            // qualifying move, and lastClickTime is updated on every such move, so
                            // steady scrolling keeps suppressing it. Example: moves at t, t+800
                            // and t+1600 report only at t, because each later gap is 800 ms. The
                            // first move always reports, since lastClickTime starts at 0.
                            if (System.currentTimeMillis() - lastClickTime > 1000)
                            {
                                StatisticsReporter.report("600", "23402");
                                LogUtil.debug(LOG_TAG, "clickReport");
                            }
                            lastClickTime = System.currentTimeMillis();
                        }

                        lastTop = top;
                    }
                }
                lastFirstVisible = firstVisibleItem;
            }

        });

        View emptyView = view.findViewById(R.id.empty_view);
        if (emptyView != null) {
            JSONObject jsonObject = null;

            // TAB_PARAM is parsed as JSON and its empty object is passed on. A missing, unparsable
            // or keyless value leaves jsonObject null, and an empty string then goes to
            // setupEmptyView.
            if (getArguments() != null) {
                String jsonStr = getArguments().getString("TAB_PARAM");

                try {
                    jsonObject = new JSONObject(jsonStr);
                    jsonObject = jsonObject.optJSONObject("empty");
                } catch (Exception e) {

                }
            }

            GalleryMainFragment.setupEmptyView(AppGlobals.getInstance().getContext().getString(R.string.nothing_to_see),
                    jsonObject != null ? jsonObject.toString() : "",
                    emptyView.findViewById(R.id.nothing));
        }
    }

    @Override
    public void refreshContent() {
        // Guarded so a call before onCreateView has built the list does nothing.
        if (pageListView != null) {
            pageListView.refreshList();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        pageListView.setTitleAlpha(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }



    @Override
    public void eventProc(EventId id, Object param)
    {
        // Adapter calls are guarded by getActivity() and a non-null adapter, so events arriving
        // after detach are dropped.
        switch (id)
        {
            case ON_STG_FEED_LIKE_MOD:
                //like
                if (getActivity() != null && feedAdapter != null)
                {
                    // Flag 2 is the value that DynamicInfoItemView.updateItem hands to the operate
                    // view's bindItemMode, where 2 refreshes only the like count, time and praised
                    // state.
                    feedAdapter.updateItem((FeedItem) param, 2);
                }
                break;
            case ON_STG_FEED_COMMENT_DEL:
            case ON_STG_FEED_COMMENT_ADD:
                //add or del comment
                if (getActivity() != null && feedAdapter != null)
                {
                    // Comment events carry a map whose feed key holds the updated feed; flag 3
                    // refreshes only the comment count in the operate view.
                    HashMap<String, Object> map = (HashMap<String, Object>) param;
                    FeedItem feedItem = (FeedItem) map.get("feed");
                    feedAdapter.updateItem(feedItem, 3);

                    // A count of one or less is treated as empty, and the callback is posted to
                    // the UI thread with runOnUiThread.
                    if(feedAdapter.getCount() <= 1){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pageListener.onEmptyStateChanged(true);
                            }
                        });
                    }
                }
                break;
            // No break: after marking the list non-empty, an added item falls through to the
            // modify case and goes to updateItem with flag 1, which refreshes both like and
            // comment info.
            case ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_ADD:
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageListener.onEmptyStateChanged(false);

                        }
                    });
                }
            case ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_MOD:
                //add or modify item
                FeedItem bFeed = (FeedItem)param;
                if (getActivity() != null && feedAdapter != null)
                {
                    feedAdapter.updateItem(bFeed, 1);
                }
                break;
            case ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_DEL:
                if (getActivity() != null && feedAdapter != null)
                {
                    // Delete events carry the feed id as a Long. The empty state is reported only
                    // if removeItem returns true and at most one row remains.
                    long feedId = (Long) param;

                    if(feedAdapter.removeItem(feedId) && feedAdapter.getCount() <= 1){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pageListener.onEmptyStateChanged(true);
                            }
                        });
                    }
                }
                break;
            case ON_NORMAL_LIVEROOM_DYNAMICINFO_LIST_STATE:
                if(param != null && param instanceof ContextWrapper){
                    ContextWrapper contextWrapper = (ContextWrapper)param;
                    if(getActivity() != null && contextWrapper.friendUserId == momentContext.friendUserId
                            && !contextWrapper.listScroll && isListVisible){
                    }
                }
                break;
            case ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS:
                if (param != null && param instanceof Bundle) {

                    // The bundle is copied before the anchor data is read under
                    // NormalLiveActivity.ANCHOR_INFO_DATA_KEY.
                    Bundle bundle = new Bundle((Bundle) param);
                    AnchorInfoInfoData anchorData = (AnchorInfoInfoData) bundle.get(NormalLiveActivity.ANCHOR_INFO_DATA_KEY);

                    // A uid of 0 or below leaves the list hidden and unloaded. Otherwise the
                    // refresh layout is shown on the main thread, and friendUserId is set before
                    // loadPage is called.
                    if (anchorData.mUid > 0) {


                        ThreadPool.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        });

                        momentContext.friendUserId = anchorData.mUid;
                        pageListView.loadPage();
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (getActivity() != null && feedAdapter != null) {
            // The adapter's last moment id is posted on the global EventCenter before the local
            // listeners are dropped.
            EventCenter.getInstance().post(EventId.ON_STG_FRIEND_MOMENT_LAST_MOMENTID, Long.valueOf(feedAdapter.getLastMomentId()));
        }
        if (eventCenter != null) {
            // Unregistering and clearing the dispatcher stops further events from reaching this
            // fragment once its views are gone.
            eventCenter.unregisterAll();
            eventCenter = null;
        }
        if(pageListView != null){
            pageListView.attachAdapter();
        }
    }

    @Override
    public View getContentView() {
        return pageListView;
    }

    /**
     * Stores the reported empty state only while the fragment has an activity and a view;
     * isListVisible receives isEmpty unchanged.
     */
    private PagerListListener pageListener = new PageLoadCallback() {
        @Override
        public void onEmptyStateChanged(boolean isEmpty) {
            View parent = DynamicInfoMsgFragment.this.getView();
            if(getActivity() != null && parent != null){
                isListVisible = isEmpty;
            }
        }

        @Override
        public void onLoadComplete() {

        }
    };

}
