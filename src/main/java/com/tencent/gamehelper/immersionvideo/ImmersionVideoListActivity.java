/*
 * Shows feed videos as a vertical pager with one fragment per FeedItem, starting from an item
 * handed over through a static field rather than the Intent. The launch methods put filter values
 * into the Intent, and onPgCreate or onNewIntent reads them back, seeds feedItems with the pending
 * item and starts loads before and after it. Loaded pages come back through requestCallback, which
 * adds them to the front or end of the shared feedItems list and clears that direction's loading
 * flag. Reaching either end of the pager loads more in that direction, and friend and comment
 * events edit items in place before live fragments are told to refresh.
 */
package com.tencent.gamehelper.immersionvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.SubscriptionGroup;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.pg.kingcard.KingCardSdk;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.g4p.report.ActionReporter;

import dualsim.common.OrderCheckResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ImmersionVideoListActivity extends BaseActivity {

    /**
     * Gestures on a video page that the page hands to its host.
     */
    public interface IEventListener {
        void onClick();

        void onDoubleClick();

        void onLongClick();

        void onDislike(FeedItem feedItem);
    }

    public static final String TAG = ImmersionVideoListActivity.class.getSimpleName();

    private VerticalViewPager viewPager;

    /**
     * Filter values taken from the Intent, defaulting to 0 or null, and passed unchanged to every
     * requestVideoList call.
     */
    private int bizType;
    private long tagId;
    private long friendUserId;
    private String topicId;
    private long labelId;
    private long cleId;

    /**
     * Item the list was opened on, or null when launched without one; a null here makes the first
     * request show the loading view.
     */
    private FeedItem feedItem;
    private long myUserId;
    /**
     * Game of the opening item, or the account's current game (0 if none) when there is no opening
     * item.
     */
    private int gameId;
    /**
     * Ordered top to bottom and shared by reference with pagerAdapter, so every change must be
     * followed by notifyDataSetChanged; loadMore takes its anchor from the first or last entry.
     */
    private List<FeedItem> feedItems = new ArrayList<>();
    private VideoPagerAdapter pagerAdapter;

    private ImmersionVideoFeedRequester feedListLoader;
    private View loadingView;
    private View emptyView;
    private TextView emptyContentText;
    private TextView emptyExtraText;
    /**
     * Keyed by direction (0 or 1), true while a request in that direction is outstanding; missing
     * keys read as false, so each direction starts free.
     */
    private SparseBooleanArray loadingFlags = new SparseBooleanArray();

    /**
     * Last selected page, compared in onPageSelected to tell an upward scroll from a downward one;
     * starts at 0.
     */
    private int currentPosition;

    /**
     * Main-looper handler; event callbacks post here so feedItems and fragments are only touched
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Builds one ImmersionVideoFragment per entry of the shared list and keeps the live ones in
     * fragments so the event handlers can refresh them.
     */
    private class VideoPagerAdapter extends PagerAdapterBase {
        private final List<FeedItem> feedItems;

        /**
         * Filled in getItem and emptied in destroyItem, so it holds only fragments the pager still
         * keeps.
         */
        Set<ImmersionVideoFragment> fragments = new HashSet<>();
        private FeedItem focusFeedItem;
        /**
         * Resume position for the opening item only; every other page starts from 0.
         */
        private long focusPlayPos;

        VideoPagerAdapter(FragmentManager fm, List<FeedItem> feedItems) {
            super(fm);
            this.feedItems = feedItems;
        }

        void setFocusFeedItem(FeedItem feedItem) {
            this.focusFeedItem = feedItem;
        }

        void setFocusPlayPos(long playPos) {
            focusPlayPos = playPos;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            FeedItem feedItem = feedItems.get(position);

            Log.d(TAG, "getItem position:" + position + ", feedId:" + feedItem.f_feedId);

            // Matches by f_feedId, not by reference, so any item with the opening item's id gets
            // the focus flag and focusPlayPos.
            boolean isFocused = focusFeedItem != null && feedItem.f_feedId == focusFeedItem.f_feedId;
            // The extras enableLabels, sourcePageId and subTagId are only put by show(), so after
            // launch() they read as 0.
            ImmersionVideoFragment fragment = ImmersionVideoFragment.instance(position, feedItem, isFocused, isFocused ? focusPlayPos : 0,
                    getIntent().getIntExtra("enableLabels", 0), tagId, getIntent().getIntExtra("sourcePageId", 0),
                    getIntent().getIntExtra("subTagId", 0));
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Besides dropping the fragment from the set, its player is force-released so pages
            // pushed out past the offscreen limit free their player.
            super.destroyItem(container, position, object);
            fragments.remove(object);
            if (object instanceof ImmersionVideoFragment) {
                ((ImmersionVideoFragment) object).forceReleasePlayerView();
            }
        }

        @Override
        public int getCount() {
            return feedItems.size();
        }

        /**
         * Looks the fragment's item up by identity, so after a batch is added at the front,
         * existing fragments move to their new index instead of being rebuilt; e.g. the opening
         * item at 0 with 10 items added before it returns 10.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object instanceof ImmersionVideoFragment) {
                FeedItem feedItem = ((ImmersionVideoFragment) object).getFeedItem();
                if (feedItem != null && feedItems != null) {
                    for (int i = 0; i < feedItems.size(); i++) {
                        if (feedItem == feedItems.get(i)) {
                            return i;
                        }
                    }
                }
            }
            // Fragments whose item is no longer in the list (for example after readIntentExtras
            // clears it) get POSITION_NONE and are removed by the pager.
            return PagerAdapter.POSITION_NONE;
        }
    }

    private EventCallback eventListener = new EventCallback() {
        @Override
        public void eventProc(final EventId id, final Object obj) {
            // Events may arrive on any thread, so handling is posted to the main-looper handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (id) {

                        case ON_ADD_FRIEND:
                        case ON_DEL_FRIEND:
                            TLog.d(TAG, "onAddFriend:" + obj);
                            // The payload must be a Long user id; ON_ADD_FRIEND maps to isFriend
                            // true and ON_DEL_FRIEND to false.
                            if (obj != null && obj instanceof Long) {
                                // 添加好友/删除好友
                                long userId = (long) obj;
                                updateFriendState(userId, id == EventId.ON_ADD_FRIEND);
                            }
                            break;
                        case ON_STG_FEED_COMMENT_ADD:
                            // Comment events carry a map whose "feed" entry is the FeedItem; only
                            // its f_feedId is used to find local items.
                            HashMap<String, Object> addMap = (HashMap<String, Object>) obj;
                            FeedItem addFeedItem = (FeedItem) addMap.get("feed");
                            updateCommentCount(addFeedItem.f_feedId, true);
                            break;
                        case ON_STG_FEED_COMMENT_DEL:
                            HashMap<String, Object> delMap = (HashMap<String, Object>) obj;
                            FeedItem delFeedItem = (FeedItem) delMap.get("feed");
                            updateCommentCount(delFeedItem.f_feedId, false);
                            break;
                    }
                }
            });
        }
    };
    private SubscriptionGroup eventCenter;

    /**
     * Each result is applied to the list first and the direction's flag cleared afterwards, so a
     * loadMore in the same direction made while the result is being applied is still ignored.
     */
    private ImmersionVideoFeedRequester.ListCallback requestCallback = new ImmersionVideoFeedRequester.ListCallback() {
        @Override
        public void onListLoaded(List<FeedItem> feedItems, int direction) {
            onFeedsLoaded(feedItems, direction);
            loadingFlags.put(direction, false);
        }

        @Override
        public void onListError(int errorCode, String errorMessage, int direction) {
            onLoadFailed(errorCode, errorMessage);
            loadingFlags.put(direction, false);
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            if (feedItems == null || feedItems.size() == 0) {
                return;
            }
            // At the first page earlier items are requested (direction 1), at the last page later
            // ones (direction 0); with a single item both run.
            if (position == 0) {
                // 预加载上一条数据
                loadMore(false, 1);
            }
            if (position == feedItems.size() - 1) {
                // 预加载下一条数据
                loadMore(false, 0);
            }
            // A smaller position means the user scrolled back up; the report uses the newly shown
            // item's user and feed ids.
            if (position < currentPosition) {
                //上滑上报
                if (feedItems.size() > currentPosition) {
                    try {
                        FeedItem item = feedItems.get(position);
                        if (item != null) {
                            JSONObject json = new JSONObject();
                            json.put("userId", item.f_userId);
                            json.put("momentId", item.f_feedId);
                            ActionReporter.getInstance().reportOnce(3, 7, 10307011, json.toString());
                            DataReportManager.reportEvent(103007, 10307010, 2, 3, 7, item.getReportExt());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (position > currentPosition) {
                //下滑
                if (feedItems.size() > currentPosition) {
                    try {
                        FeedItem item = feedItems.get(position);
                        if (item != null) {
                            JSONObject json = new JSONObject();
                            json.put("userId", item.f_userId);
                            json.put("momentId", item.f_feedId);
                            ActionReporter.getInstance().reportOnce(3, 7, 10307010, json.toString());
                        }
                        DataReportManager.reportEvent(103007, 10307011, 2, 3, 7, item.getReportExt());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Updated after reporting, so the next change compares against this page.
            currentPosition = position;
        }
    };

    /**
     * Static handoff of the FeedItem to the new activity: set by launch or show, read in
     * readIntentExtras, cleared in onDestroy; a later launch overwrites it.
     */
    private static FeedItem pendingFeedItem;

    private static FeedItem getPendingFeedItem() {
        return pendingFeedItem;
    }

    private static void setPendingFeedItem(FeedItem feedItem) {
        pendingFeedItem = feedItem;
    }

    /**
     * Launch parameters of show: the launch filters plus where the list was opened from.
     */
    public static class ExtralInfo implements java.io.Serializable {
        /**
         * Must be non-null, since show calls getTopicIdList on it without a check.
         */
        public FeedItem feedItem;
        public long playPos;
        public int bizType;
        public long tagId;
        public long friendUserId;
        public long labelId;
        public long cleId;
        public int location;
        public boolean canScroll = true;
        public int enableLabels;
        public String listFromIds;
        public int sourcePageId;
        public int subTagId;
    }

    /**
     * Like launch, with the extra fields of info also put into the intent.
     */
    public static void show(Context context, ExtralInfo info) {
        Intent intent = new Intent(context, ImmersionVideoListActivity.class);
        setPendingFeedItem(info.feedItem);
        intent.putExtra("playPos", info.playPos);
        intent.putExtra("bizType", info.bizType);
        intent.putExtra("tagId", info.tagId);
        intent.putExtra("friendUserId", info.friendUserId);
        intent.putExtra("topicId", info.feedItem.getTopicIdList());
        intent.putExtra("labelId", info.labelId);
        intent.putExtra("cleId", info.cleId);
        intent.putExtra("location", info.location);
        intent.putExtra("canScroll", info.canScroll);
        intent.putExtra("enableLabels", info.enableLabels);
        intent.putExtra("listFromIds", info.listFromIds);
        intent.putExtra("sourcePageId", info.sourcePageId);
        intent.putExtra("subTagId", info.subTagId);
        context.startActivity(intent);
    }

    /**
     * Every value goes into the Intent except feedItem, which is parked in pendingFeedItem for
     * readIntentExtras.
     */
    public static void launch(Context context,
                              FeedItem feedItem,
                              long playPos,
                              int bizType,
                              long tagId,
                              long friendUserId,
                              long labelId,
                              long cleId) {
        Intent intent = new Intent(context, ImmersionVideoListActivity.class);
        setPendingFeedItem(feedItem); // the feed item is handed over through a static field, not the intent
        intent.putExtra("playPos", playPos);
        intent.putExtra("bizType", bizType);
        intent.putExtra("tagId", tagId);
        intent.putExtra("friendUserId", friendUserId);
        // A null feedItem opens the list without a first item and without topics.
        if (feedItem != null) {
            intent.putExtra("topicId", feedItem.getTopicIdList());
        }
        intent.putExtra("labelId", labelId);
        intent.putExtra("cleId", cleId);
        context.startActivity(intent);
    }

    public static void launchAtStart(Context context, FeedItem feedItem, long playPos) {
        // Opens with all filter values 0.
        launch(context, feedItem, playPos, 0, 0, 0, 0, 0);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        // Read before initTopBar, which needs it to decide whether kingCardIcon is shown.
        orderCheckResult = KingCardSdk.getInstance().getCheckResult();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(AppResources.Layout.activity_immersionvideo_video_list);

        initTopBar();

        bindViews();

        feedListLoader = new ImmersionVideoFeedRequester();
        feedListLoader.setListCallback(requestCallback);

        // The adapter must exist before readIntentExtras, which calls its setters and
        // notifyDataSetChanged; feedListLoader must exist before loadInitialData.
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), feedItems);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive before destroyItem
        // releases them.
        viewPager.setOffscreenPageLimit(3);

        myUserId = AccountMgr.getInstance().getMyselfUserId();

        readIntentExtras();

        loadInitialData();

        registerEvents();

        EventBus.getDefault().register(this);
    }


    private static int getCurrentGameId() {
        GameItem currentGameItem = AccountMgr.getInstance().getCurrentGameInfo();
        return currentGameItem != null ? currentGameItem.f_gameId : 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new Intent replaces the old one so readIntentExtras and getItem read the new extras;
        // the list is then cleared and reseeded from the pending item.
        setIntent(intent);

        readIntentExtras();

        loadInitialData();
    }

    private ImageView kingCardIcon;
    private OrderCheckResult orderCheckResult;

    /**
     * Hides the back button while a video plays in full screen and shows it again afterwards.
     */
    public void showBackBtn(boolean show) {
        View backBtn = findViewById(AppResources.ViewIds.iv_back);
        if (backBtn != null) {
            backBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void initTopBar() {
        hideInternalActionBar();
        findViewById(AppResources.ViewIds.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        kingCardIcon = (ImageView) findViewById(AppResources.ViewIds.kingcard_kingicon);
        kingCardIcon.setVisibility(View.GONE);
        // The icon starts hidden and is shown only when the check result's a field equals 1 and
        // the network is connected.
        if (orderCheckResult.a == 1 && NetTools.getInstance().isConnected()) {
            kingCardIcon.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reporting started here on resume; onPause calls start() on the same ActionReporter.
        ActionReporter.getInstance().startReporting(3, 7,
                10307001, null);
        DataReportManager.addBatchedEvent(103007, 500043, 1, 3, 27, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActionReporter.getInstance().start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handoff so a finished activity's item is not picked up later, then
        // drops both event subscriptions.
        setPendingFeedItem(null);
        eventCenter.unregisterAll();
        EventBus.getDefault().unregister(this);
    }

    private void bindViews() {
        viewPager = (VerticalViewPager) findViewById(AppResources.ViewIds.vertical_view_pager);
        viewPager.addOnPageChangeListener(pageChangeListener);

        loadingView = findViewById(AppResources.ViewIds.loading);
        TextView loadingTextView = (TextView) loadingView.findViewById(AppResources.ViewIds.footer_search_text);
        loadingTextView.setTextColor(getResources().getColor(AppResources.Color.c1));

        emptyView = findViewById(AppResources.ViewIds.empty_view);
        emptyContentText = (TextView) emptyView.findViewById(AppResources.ViewIds.empty_content);
        emptyContentText.setTextColor(getResources().getColor(AppResources.Color.c1));
        emptyContentText.setVisibility(View.VISIBLE);

        emptyExtraText = (TextView) emptyView.findViewById(AppResources.ViewIds.empty_extra_text);
        emptyExtraText.setTextColor(getResources().getColor(AppResources.Color.c1));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        bizType             = intent.getIntExtra("bizType", 0);
        tagId               = intent.getLongExtra("tagId", 0);
        friendUserId        = intent.getLongExtra("friendUserId", 0);
        topicId             = intent.getStringExtra("topicId");
        labelId             = intent.getLongExtra("labelId", 0);
        cleId               = intent.getLongExtra("cleId", 0);

        // The list is emptied before reseeding, so a new Intent never mixes old pages with the new
        // opening item.
        feedItem = null;
        feedItems.clear();

        feedItem            = getPendingFeedItem();
        long playPos        = intent.getLongExtra("playPos", 0);

        // The current game is only the fallback; an opening item's own f_gameId wins.
        gameId = getCurrentGameId();
        if (feedItem != null) {
            gameId = feedItem.f_gameId;
            pagerAdapter.setFocusFeedItem(feedItem);
            pagerAdapter.setFocusPlayPos(playPos);
            feedItems.add(feedItem);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void loadInitialData() {
        // With an opening item, earlier items are also requested; the loading view is shown only
        // when the list starts empty.
        if (feedItem != null) {
            loadMore(false, 1);
        }

        loadMore(feedItem == null, 0);
    }

    // direction: 0 loads after the last item, 1 loads before the first item
    private void loadMore(boolean showLoadingView, int direction) {
        // A request is already outstanding in this direction, so this one is dropped instead of
        // queued.
        if (loadingFlags.get(direction)) {
            return; // 正在请求数据，忽略此次请求
        }

        if (showLoadingView) {
            showLoading();
        }

        loadingFlags.put(direction, true);

        // Anchor is the first item for direction 1 and the last for direction 0, both 0 when
        // empty; e.g. list [A, B, C] loading direction 0 sends C's f_feedId and f_time, asking for
        // 10 items.
        long feedId = 0L;
        long time   = 0L;
        if (feedItems.size() > 0) {
            FeedItem item;
            if (direction == 1) {
                item = feedItems.get(0);
            } else {
                item = feedItems.get(feedItems.size() - 1);
            }
            feedId = item.f_feedId;
            time   = item.f_time;
        }

        feedListLoader.requestVideoList(myUserId, feedId, gameId, 10, time, direction,
                bizType, tagId, friendUserId, topicId, labelId, cleId);
    }

    /**
     * A non-empty batch hides the empty view and goes at the end for direction 0 or at index 0, in
     * received order, for direction 1. An empty batch shows the empty view only if the list is
     * still empty, else a toast for direction 0 alone. The loading view is hidden in every case.
     */
    private void onFeedsLoaded(List<FeedItem> feedItems, int direction) {
        if (feedItems != null && feedItems.size() > 0) {
            hideEmptyView();
            if (direction == 0) {
                this.feedItems.addAll(feedItems);
                pagerAdapter.notifyDataSetChanged();
            } else { // 往上请求到数据要加载最顶端
                this.feedItems.addAll(0, feedItems);
                pagerAdapter.notifyDataSetChanged();
            }
        } else {
            if (this.feedItems.size() == 0) {
                showEmpty(null);
            } else {
                if (direction == 0) {
                    TGTToast.showToast("小视频已经被加载完了呢╭(╯3╰)╮");
                }
            }
        }

        hideLoading();
    }

    /**
     * Errors show the retry view only while the list is empty; with items already shown a failed
     * load is silent.
     */
    private void onLoadFailed(int errorCode, String errorMessage) {
        hideLoading();
        if (feedItems.size() == 0) {
            showNetworkError();
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Retry asks for later items (direction 0) and shows the loading view.
     */
    private void showNetworkError() {
        emptyView.setVisibility(View.VISIBLE);
        emptyContentText.setText("你的网络不给力\n换个姿势重试一次");
        emptyExtraText.setText("点击重试");
        emptyExtraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore(true, 0);
            }
        });
    }

    /**
     * Shows the fixed no-videos text and hides the retry text.
     */
    private void showEmpty(String hint) {
        emptyView.setVisibility(View.VISIBLE);
        emptyContentText.setText("没有小视频╭(╯3╰)╮");
        emptyExtraText.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }


    private void registerEvents() {
        // The group holds every subscription so onDestroy can drop them with one unregisterAll.
        eventCenter = new SubscriptionGroup();
        eventCenter.register(EventId.ON_STG_FEED_LIKE_MOD, eventListener);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_MOD, eventListener);
        eventCenter.register(EventId.ON_ADD_FRIEND, eventListener);
        eventCenter.register(EventId.ON_DEL_FRIEND, eventListener);
        eventCenter.register(EventId.ON_STG_FEED_COMMENT_ADD, eventListener);
        eventCenter.register(EventId.ON_STG_FEED_COMMENT_DEL, eventListener);
    }

    /**
     * f_commentTotal is a string: "12" becomes "13" on add, and a value that fails to parse counts
     * as 0, so it becomes "1". Every live fragment is then refreshed, not only the one showing the
     * matching item.
     */
    private void updateCommentCount(long feedId, boolean increase) {
        for (FeedItem item : feedItems) {
            if (item.f_feedId == feedId) {
                int total = 0;
                try {
                    total = Integer.parseInt(item.f_commentTotal);
                } catch (Exception e) {}

                if (increase) {
                    total ++;
                    item.f_commentTotal = String.valueOf(total);
                } else {
                    total --;
                    item.f_commentTotal = String.valueOf(total);
                }
            }
        }

        for (ImmersionVideoFragment fragment : pagerAdapter.fragments) {
            fragment.setupCommentCount();
        }
    }

    /**
     * Every item by that user is updated: f_canAdd 0 once a friend, 1 otherwise; then each live
     * fragment redraws its add-friend button.
     */
    private void updateFriendState(long userId, boolean isFriend) {
        for (FeedItem item : feedItems) {
            if (item.f_userId == userId) {
                item.f_canAdd = isFriend ? 0 : 1;
            }
        }

        for (ImmersionVideoFragment fragment : pagerAdapter.fragments) {
            fragment.setupAddFriendBtnState();
        }
    }

    /**
     * Sticky, so registering in onPgCreate delivers the last posted result at once on the main
     * thread, replacing the value read from KingCardSdk; the icon follows the same rule as in
     * initTopBar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void kingcardlisten(OrderCheckResult result) {
        orderCheckResult = result;

        if (kingCardIcon == null) {
            kingCardIcon = (ImageView) findViewById(AppResources.ViewIds.kingcard_kingicon);
        }
        if (orderCheckResult.a == 1 && NetTools.getInstance().isConnected()) {
            kingCardIcon.setVisibility(View.VISIBLE);
        } else {
            kingCardIcon.setVisibility(View.GONE);

        }
    }


}
