/*
 * Shows an anchor info header above a paged feed list for a live room and keeps both in step with
 * events from its own EventDispatcher. onCreateView reads the page type, registers this fragment
 * for live-room and feed events, and builds the header, list, adapter and refresh layout.
 * Pull-to-refresh stays off until anchor info with a positive uid arrives; that event also sets
 * the feed's user id and loads the first page. Later events update the header's contact and
 * interest state, or change, add and remove single feed items in the adapter, and onDestroy drops
 * every registration.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.chat.liveroom.dynamicinfo.FriendFeedAdapter;
import com.tencent.gamehelper.ui.chat.liveroom.dynamicinfo.DynamicInfoPageListView;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class NormalLiveDynamicInfoFragment extends MomentBaseFragment implements EventListener
{
    /**
     * Created in setupViews and set back to null in onDestroy once all registrations are dropped.
     */
    @Nullable
    protected EventDispatcher eventManager;

    private static final String TAG = NormalLiveDynamicInfoFragment.class.getSimpleName();
    //header
    private NormalLiveAnchorInfoView anchorInfoView;


    //adapter
    private FriendFeedAdapter dynamicAdapter;

    /**
     * Page type from the arguments, passed on to the header when a contact is bound.
     */
    private int pageType;

    private ContextWrapper contextWrapper;

    /**
     * Latest anchor info; the home-info handler ignores replies until it is set and compares their
     * uid with it.
     */
    private AnchorInfoInfoData anchorInfo;

    private DynamicInfoPageListView dynamicListView;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container.
        View view    = inflater.inflate(AppResources.LayoutRes.normal_live_room_dynamicinfo_fragment, null);
        // getInt returns 0 when KEY_PAGE_TYPE is missing; getArguments() must be non-null.
        pageType = getArguments().getInt(NormalLiveRoomViewPageFragment.KEY_PAGE_TYPE);
        // Setup runs here rather than in onViewCreated, so the event registrations exist as soon
        // as the view is created.
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (eventManager != null) {
            eventManager.unregisterAll();
            eventManager = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setupViews(View view)
    {
        eventManager = new EventDispatcher();
        eventManager.register(EventId.ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS, this);
        eventManager.register(EventId.ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS, this);
        eventManager.register(EventId.ON_NORMAL_LIVEROOM_ANCHOR_SET_INSTEREST, this);
        eventManager.register(EventId.ON_NORMAL_LIVEROOM_ANCHOR_SET_UNINSTEREST, this);
        eventManager.register(EventId.ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_DEL, this);
        eventManager.register(EventId.ON_NORMAL_LIVEROOM_DYNAMICINFO_LIST_STATE, this);
        eventManager.register(EventId.ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_MOD, this);
        eventManager.register(EventId.ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_ADD, this);

        eventManager.register(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventManager.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
        eventManager.register(EventId.ON_STG_FEED_COMMENT_DEL, this);

        contextWrapper = new ContextWrapper();
        contextWrapper.init(0, 0, 5);

        anchorInfoView = new NormalLiveAnchorInfoView(getContext());
        // The header stays hidden until anchor info is bound to it.
        anchorInfoView.setContentVisibility(View.GONE);

        //listview
        dynamicListView = (DynamicInfoPageListView) view.findViewById(AppResources.IdRes.moment_listview);
        dynamicListView.setActivity(getActivity());
        attachListView(dynamicListView);
        //refresh layout
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipe_container);
        // Disabled until eventProc receives anchor info with a positive uid; before then
        // friendUserId has not been set.
        swipeRefreshLayout.setEnabled(false);
        //bind adapter
        dynamicAdapter = new FriendFeedAdapter(getActivity(), dynamicListView, contextWrapper);

        dynamicListView.setRefreshLayout(swipeRefreshLayout);
        dynamicListView.bindAdapter(dynamicAdapter);

        dynamicListView.addHeaderView(anchorInfoView);
        contextWrapper.setListener(null, dynamicListView);
        //设置监听
        final int touchSlops = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        dynamicListView.setUserScrollListener(new AbsListView.OnScrollListener() {

            // Kept across onScroll calls: the previous first visible index, that row's top, and
            // the time of the last qualifying movement.
            private int lastFirstItem = 0;
            private int lastTop = 0;
            private long lastClickTime;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // There is no child while the list is empty or not yet laid out.
                if (view.getChildAt(0) == null) {
                    return;
                }
                int top = view.getChildAt(0).getTop();

                // When the first visible row changes, only the direction is logged and the
                // baseline resets to the new row's top, so tops of different rows are never
                // compared.
                if (firstVisibleItem != lastFirstItem) {
                    if (firstVisibleItem > lastFirstItem) {
                        //下滑
                        LogUtil.debug(TAG, "1下");
                    } else {
                        //上滑
                        LogUtil.debug(TAG, "1上");
                    }

                    lastTop = top;
                }
                else {
                    // Within the same first row, movement counts only past the slop; with a slop
                    // of 8, a top going from -10 to -20 gives a diff of 10 and counts, while -10
                    // to -15 does not.
                    int diff = Math.abs(top - lastTop);
                    if (diff > touchSlops) {
                        // A smaller top means the content moved up.
                        if (top <= lastTop) {
                            LogUtil.debug(TAG, "2下");
                            // report at most once per second
                            if(System.currentTimeMillis() - lastClickTime > 1000)
                            {
                                StatisticsReporter.reportEvent("600", "23402");
                                LogUtil.debug(TAG, "clickReport");
                            }
                            // Updated on every qualifying movement, not only when reporting, so
                            // steady movement with gaps under a second reports only the first
                            // time.
                            lastClickTime = System.currentTimeMillis();
                        }
                        // The baseline moves only once the slop is passed, so small moves add up
                        // until they cross it.
                        lastTop = top;
                    }
                }
                lastFirstItem = firstVisibleItem;
            }
        });
    }

    @Override
    public void eventProc(EventId eventId, Object data) {
        // Header updates and the refresh-layout change are posted with ThreadPool.runOnMainThread,
        // while setAnchorInfo, setInterested and the adapter updates run on whichever thread
        // delivers the event.
        switch (eventId)
        {
            case ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS:
            {
                if (data == null || !(data instanceof Bundle))
                {
                    break;
                }
                Bundle bundle = new Bundle((Bundle) data);
                anchorInfo = (AnchorInfoInfoData) bundle.get(NormalLiveActivity.ANCHOR_INFO_DATA_KEY);
                if(anchorInfo == null)
                {
                    break;
                }

                anchorInfoView.setAnchorInfo(anchorInfo);
                // A non-positive uid only refreshes the header; a positive uid instead enables
                // refresh, sets the feed's user id and loads the first page, so exactly one of the
                // two branches runs.
                if(anchorInfo.mUid <= 0)
                {
                    ThreadPool.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            anchorInfoView.updateAnchorInfo(anchorInfo);
                        }
                    });
                }

                //更新listview,并显示列表
                if(anchorInfo.mUid > 0)
                {
                    ThreadPool.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setEnabled(true);
                        }
                    });
                    // Set first so that the context wrapper already holds the anchor's uid when
                    // loadPage runs.
                    contextWrapper.friendUserId = anchorInfo.mUid;
                    dynamicListView.loadPage();
                }
            }
            break;
            case  ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS:
            {
                // Home info is ignored until anchor info exists, and also when its uid differs
                // from the anchor's, for example a reply for uid 42 while anchor 43 is shown.
                if (data == null || !(data instanceof JSONObject) || anchorInfo == null) {
                    break;
                }
                final AppContact contact = AppContact.initFromJson((JSONObject)data);
                int rUid = ((JSONObject) data).optInt("uid");
                if (contact == null || rUid != anchorInfo.mUid) {
                    break;
                }
                // Only an srIsFriend of 1 counts as a friend; any other or missing value gives
                // false.
                final boolean isFriend = ((JSONObject) data).optInt("srIsFriend") == 1;
                if(anchorInfo.mUid > 0)
                {
                    ThreadPool.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            anchorInfoView.bindContact(contact, isFriend, pageType);
                        }
                    });
                }

            }
            break;
            case ON_NORMAL_LIVEROOM_ANCHOR_SET_INSTEREST:
            {
                anchorInfoView.setInterested(true);
            }
            break;
            case ON_NORMAL_LIVEROOM_ANCHOR_SET_UNINSTEREST:
            {
                anchorInfoView.setInterested(false);
            }
            break;
            case  ON_STG_FEED_LIKE_MOD:
            {
                if(getActivity() == null || dynamicAdapter == null)
                {
                    break;
                }
                // Each event passes its own second argument to updateItem: 2 for likes, 3 for
                // comments, and 1 for added or modified items.
                dynamicAdapter.updateItem((FeedItem) data, 2);
            }
            break;
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
            {
                if(getActivity() == null || dynamicAdapter == null)
                {
                    break;
                }

                // Comment events carry a map whose "feed" entry holds the FeedItem; the unchecked
                // cast assumes that shape.
                HashMap<String, Object> hashMap = (HashMap<String, Object>) data;
                dynamicAdapter.updateItem((FeedItem) hashMap.get("feed"), 3);
            }
            break;
            case ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_ADD:
            case ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_MOD:
            {
                FeedItem feedItem = (FeedItem)data;
                if(getActivity() == null || dynamicAdapter == null)
                {
                    break;
                }
                dynamicAdapter.updateItem(feedItem, 1);
            }
            break;
            case ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_DEL:
            {
                if(getActivity() == null || dynamicAdapter == null)
                {
                    break;
                }
                // Delete events carry the feed's id as a Long.
                dynamicAdapter.removeItem((Long) data);
            }
            break;
            case ON_NORMAL_LIVEROOM_DYNAMICINFO_LIST_STATE:
            {
                if(data != null && !(data instanceof ContextWrapper))
                {
                    break;
                }
            }
            break;
            default:
            {

            }
            break;
        }
    }
}
