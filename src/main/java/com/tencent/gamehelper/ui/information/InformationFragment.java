/*
 * Shows a paged, two-column list of information items for one Channel, with a stack of header
 * views above it (banner, optional column info, ad image, recommended users, op-ads, and a week
 * battle record view on the recommendation channel). loadData picks one of five network scenes
 * from mChannel.buttonType. Each scene's callback posts to mHandler and ends in handleResultData,
 * which either parses the JSON into InformationBean items, appends them to mInfos and caches them
 * in the background, or retries while the list is still empty. The scroll listener, refreshData
 * and the result handlers share the paging flags (mPage, mLastIndex, isLastPage,
 * isLoadingNextPage, isRefreshData, hasReceiveData), and exposure reporting uses the display-time
 * fields in onPause, onResume, onStop and tab-visibility events. The channel and its positions are
 * kept in the arguments bundle, and restoreInstanceData must run before initViews because
 * initViews reads mChannel straight away.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meetme.android.horizontallistview.InsideHorizontalListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.base.ui.ListAdapterEx;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.SubInfoColumnScene;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameGetInfosFromTagScene;
import com.tencent.gamehelper.netscene.GameInfoColumnDetailScene;
import com.tencent.gamehelper.netscene.InformationListSceneV2;
import com.tencent.gamehelper.netscene.KOLInformationListScene;
import com.tencent.gamehelper.netscene.ListInfoOfColumnScene;
import com.tencent.gamehelper.netscene.UserGetCollectionsScene;
import com.tencent.gamehelper.storage.ColumnInfoStorage;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.adapter.InformationListAdapter;
import com.tencent.gamehelper.ui.information.adapter.RecommendUserListAdapter;
import com.tencent.gamehelper.ui.information.model.BannerColumn;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;
import com.tencent.gamehelper.ui.information.model.WeekBattleRecordDataMgr;
import com.tencent.gamehelper.ui.information.view.InfoOpAdsColumnView;
import com.tencent.gamehelper.ui.information.view.weekbattlerecord.WeekBattleRecordContainerView;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.moment2.MomentUtils;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.UrlUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.STRecyclerView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCache;
import com.tencent.gamehelper_foundation.netscene.SceneCacheStorage;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives app events through eventProc, which is registered in onViewCreated and unregistered in
 * onDestroyView, and receives pull-to-refresh and home-tab reminders through onRefresh and
 * onRemindedUpdateView. Both of those end in refreshData.
 */
public class InformationFragment extends PGBaseFragment implements IEventHandler, View.OnClickListener, BaseContentFragment.HomeSubtabInterface, FragmentRefreshListener {
    public static final float BANNER_SCROLL_DURATION = 3.0f;
    public static final int BANNER_INTERVAL = 5000;
    private final static String TAG = InformationFragment.class.getSimpleName();
    /**
     * Page size, passed only to ListInfoOfColumnScene for sub-column channels. The other scenes
     * get no explicit size here.
     */
    private final static int DEFAULT_LOADED_AMOUNT = 10;
    /**
     * Bounds for the f_id primary keys that cacheInfos gives to cached rows. A largest id above
     * this value makes cacheInfos delete the top band of ids before it assigns new ones.
     */
    private final static long DEFAULT_CACHE_MAX_PRIMARY_ID = 20000000L;
    /**
     * A smallest cached id below this value makes cacheInfos prune the low ids, or wipe the cache
     * and restart numbering from DEFAULT_PRIMARY_ID_START_VALUE.
     */
    private final static long DEFAULT_CACHE_MIN_PRIMARY_ID = 100000L;
    private final static long DEFAULT_PRIMARY_ID_START_VALUE = 10000000L;
    /**
     * Number of automatic reloads handleInformationFailedResult makes while mInfos is empty, so
     * one initial request can grow to at most three before the error page appears.
     */
    private final static int REQUEST_FAILED_RETRY_TIMES = 2;

    /**
     * Copied from mChannel.additionchan on the first load. Once a response has carried an
     * "additional" array, loadInformationDataFromNet asks for this id instead of the channel id.
     */
    private long mAdditionalChan;
    private boolean isViewInited;
    /**
     * Set just before a page request and cleared first thing in handleResultData. While it is set,
     * scroll-triggered loads are skipped and refreshData ends the spinner without reloading, so
     * two requests for the same page can't overlap.
     */
    private volatile boolean isLoadingNextPage = false;

    private Handler mHandler;
    private GridLayoutManager mGridLayoutManager;
    private STRecyclerView mRecyclerView;
    /**
     * Data rows handed to the adapter and its InfoWrapper. It is only ever cleared or appended in
     * place and then followed by notifyDataSetChanged; it is never reassigned once the adapter
     * exists.
     */
    private List<InformationBean> mInfos;
    private List<InformationBean> mAddtionalInfos;
    /**
     * infoIds already taken into the list, checked by getDataFromJsonArray to drop repeats across
     * pages. It is cleared together with mInfos when a reload brings a non-empty list.
     */
    private List<Long> mInfoIds;
    private List<View> mBannerViews;
    private boolean isLastPage;
    private boolean isRefreshData;
    /**
     * False until the first response has been handled. Together with isRefreshData it decides
     * whether a success replaces the list (reInit) or appends to it.
     */
    private boolean hasReceiveData;
    /**
     * Starts at -1, is overwritten from the response's "iTopCnt" and is sent back on the next
     * InformationListSceneV2 request.
     */
    private int mITopCnt;

    /**
     * Starts true. While it is true and the channel has caching on, reaching the bottom of the
     * list reads the next 10 cached rows instead of going to the network. A refresh or a
     * successful reload clears it, and a failure before any response sets it again.
     */
    private boolean shouldLoadFromDb;                // 是否从DB中加载资讯数据

    private View mColumnInfoView;                         // 栏目信息
    private SmartRefreshLayout mRefreshLayout;
    /**
     * One-based page number for the paged scenes. It resets to 1 on refresh and after a success
     * becomes currPage + 1 unless the response was the last page.
     */
    private int mPage;
    private ColumnInfo mColumnInfo;

    private String mChannelType;
    private boolean isDataInited;
    /**
     * Counts consecutive failures while the list is empty and caps the retries at
     * REQUEST_FAILED_RETRY_TIMES. Only a successful response resets it.
     */
    private int mInformationFailedTimes;
    private BgPageView mBgPageView;
    /**
     * Cursor for the collections scene, taken from the response's "lastIndex". A value of 0 marks
     * the last page, and refreshData or the error page's retry resets it to 0.
     */
    private int mLastIndex;
    /**
     * Filled by getDataFromJsonArray under each item's "iCmtAticleId" string and cleared together
     * with mInfos.
     */
    private Map<String, InformationBean> mInfoMap;

    private View mNoInformationView;
    private InformationListAdapter mInfoAdapter;
    private InformationListViewModel mInformationListViewModel;
    private CustomLoadMoreView mCustomLoadMoreView;
    private EventRegProxy mEventRegProxy;

    /**
     * Visible milliseconds added up while the fragment is shown. onStop reports the visible items
     * once this passes 3000 and the list was never scrolled.
     */
    private long mDisplayTime;                                      //展示时长
    /**
     * Time when the current visible stretch began, or 0 while not visible. onPause and hidden-tab
     * events add the elapsed time to mDisplayTime and zero this.
     */
    private long mVisibleTime;                                      //上一次展示的时机
    /**
     * Set on the first scroll that settles to idle, because idle scrolls already report what is on
     * screen. onStop adds its own time-based report only while this is false.
     */
    private volatile boolean hasScrolled;                                       //滚动了
    private ViewGroup mRecommendContainerView;
    private InsideHorizontalListView mRecommendHeader;

    /**
     * Game id used by every scene, storage query and cache key in this class.
     */
    private int gameId = 20004;
    private View.OnClickListener mSelectClick = null;

    /**
     * Drives paging and exposure. Near the bottom it loads the next page from the database or the
     * network. When a scroll settles it marks the visible items for reporting and posts exposure
     * events. Any other state posts a touch-scroll event.
     */
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        // Called for real scroll changes and also once with SCROLL_STATE_DRAGGING by
        // handleInformationSuccessResult, so a first page too short to scroll still pulls in the
        // next one.
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Paging starts when the last visible adapter position is within nine of
            // getItemCount(). For example, with 30 adapter items it fires once position 21 or
            // later is visible.
            int lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
            boolean isNeedLoad = false;
            // RecyclerView已经显示在最底部了，则可以去拿数据填充
            // 分页开始加载的条件：剩下不到10个数据的时候，开始加载下一页数据
            if (lastVisibleItem >= (mInfoAdapter.getItemCount() - 9)) {
                // The last-page stop applies only when something is already listed. With an empty
                // list a load can still be attempted even though isLastPage is set.
                if (mInfos.size() > 0 && isLastPage) {
                    isNeedLoad = false;
                } else if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    isNeedLoad = false;
                } else if (isLoadingNextPage) {
                    isNeedLoad = false;
                } else {
                    isNeedLoad = true;
                }

                // 再从DB中加载资讯列表
                if (shouldLoadFromDb && mChannel.cache) {
                    loadDbInfoData();
                    isNeedLoad = false;
                }

                if (isNeedLoad && !NetTools.getInstance().isConnected()) {
                    showToast("网络不可用，请检查网络");
                    isNeedLoad = false;
                }

                // The flag is raised before loadData so that later scroll callbacks in the same
                // gesture don't start a second request for the same page.
                if (isNeedLoad) {
                    isLoadingNextPage = true;
                    loadData();
                }
            }

            // Work after the scroll settles runs on a ThreadPool worker: reading visible items,
            // storage updates and posting events.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                hasScrolled = true;

                // 开启工作线程来处理
                ThreadPool.runOnNonUIThread(new Runnable() {
                    @Override
                    public void run() {
                        //过滤一下还没上报的
                        if (mInfos != null && mInfos.size() > 0) {
                            // getDisplayItems marks the unreported visible items with f_reported =
                            // -1, and writing them here stores that mark so onStop can later
                            // collect them from storage.
                            List<InformationBean> filterList = getDisplayItems(mRecyclerView, mInfos);
                            if (filterList != null && filterList.size() > 0) {
                                InfoCacheStorage.getInstance().updateList(filterList, false);
                            }
                        }
                        // Turns layout positions into indexes into mInfos by subtracting the
                        // header count and clamping at 0. For example, with 5 headers and
                        // completely visible positions 3 to 8, the range becomes 0 to 3.
                        int startIndex = 0;
                        int endIndex = 0;
                        int headerCount = mInfoAdapter.getHeaderLayoutCount();
                        startIndex = mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
                        endIndex = mGridLayoutManager.findLastCompletelyVisibleItemPosition();

                        if (headerCount > 0) {
                            startIndex -= headerCount;
                            if (startIndex < 0) {
                                startIndex = 0;
                            }
                            endIndex -= headerCount;
                            if (endIndex <= 0) {
                                endIndex = 0;
                            }
                        }

                        // Payload is {channelId, startIndex, endIndex}, using the header-adjusted
                        // indexes worked out above.
                        EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_SCROLL_IDLE, new Object[]{mChannel.channelId, startIndex, endIndex});

                        if (mInfoAdapter != null) {
                            // Calls onItemExpose once for each index in the inclusive range,
                            // together with the view the layout manager holds at that same
                            // position.
                            for (;startIndex <= endIndex;startIndex++) {
                                mInfoAdapter.onItemExpose(startIndex, mGridLayoutManager.findViewByPosition(startIndex));
                            }
                        }
                    }
                });
            }

            // Any state other than idle (dragging or settling) posts ON_INFORMATION_TOUCH_SCROLL
            // with no payload.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_TOUCH_SCROLL, null);
            }
        }
    };

    private void insertPreExtraItem() {

    }
    /**
     * Sets the paging state to a first load: page 1, no top count (-1), database reading enabled,
     * no display time. mHandler is the shared GameTools handler that every network callback posts
     * back to.
     */
    public InformationFragment() {
        Logger.info("InfoFragment", "InformationFragment create....");
        mHandler = GameTools.getInstance().getHandler();
        mInfos = new ArrayList<>();
        mAddtionalInfos = new ArrayList<>();

        mInfoIds = new ArrayList<>();
        mBannerViews = new ArrayList<>();
        isLastPage = false;
        mPage = 1;
        isDataInited = false;
        mInformationFailedTimes = 0;
        shouldLoadFromDb = true;
        mITopCnt = -1;
        mLastIndex = 0;
        mInfoMap = new HashMap<>();
        mDisplayTime = 0;
        mVisibleTime = 0;
        hasScrolled = false;
    }

    /**
     * The ViewModel is scoped to this fragment, and the load-more view and its end text are
     * created here so initViews can attach them to the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("InfoFragment", "InfoFragment onCreateView....");
        mInformationListViewModel = new ViewModelProvider(this).get(InformationListViewModel.class);
        mCustomLoadMoreView = new CustomLoadMoreView();
        mCustomLoadMoreView.setLoadEndText(ContextHolder.getApplicationContext().getString(R.string.follow_recom_end));
        return inflater.inflate(R.layout.fragment_information_list, container, false);
    }

    /**
     * restoreInstanceData must come before initViews, because initViews reads mChannel at once.
     * Events are registered only after the views exist, since several handlers touch mInfoAdapter,
     * and onDestroyView unregisters them all.
     */
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        restoreInstanceData();
        initViews(view);

        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_CLOSE_INFORMATION_TAGS, this);
        mEventRegProxy.reg(EventId.ON_COLUMNINFO_CHANGE, this);
        mEventRegProxy.reg(EventId.ON_INFO_TAB_VISIBLE_CHANGE, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_VOTE_MOD, this);
        //信息流 修改/删除动态
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_MOD, this);
        //增加/删除feed评论
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
        //单视频替换
        mEventRegProxy.reg(EventId.ON_INFO_SINGLEVIDEO_REPLACE, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);
    }

    /**
     * Scrolls to the top and refreshes only when the view was built and neither the fragment nor
     * its activity is being torn down. Otherwise it does nothing.
     */
    @Override
    public void onRemindedUpdateView(){
        if(mRecyclerView == null){
            return;
        }
        if(!isDestroyed_() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing() && isViewInited){
            mRecyclerView.scrollToPosition(0);
            refreshData();
        }
    }

    /**
     * Stops the banner auto-scroll and writes the channel state into the arguments before the view
     * goes, so a recreated view can restore it.
     */
    @Override
    public void onDestroyView() {
        mEventRegProxy.unRegAll();

        if (mInformationHeaderView != null) {
            mInformationHeaderView.stopAutoScroll();
        }

        saveInstanceData();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveInstanceData();
        super.onSaveInstanceState(outState);
    }

    /**
     * Writes into the fragment's own arguments Bundle rather than outState, so the values come
     * back through getArguments when the view is rebuilt. It does nothing when there is no channel
     * or there are no arguments.
     */
    private void saveInstanceData() {
        if (mChannel != null) {
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }
            bundle.putInt("modId", modId);
            bundle.putInt("eventId", eventId);
            bundle.putSerializable("channel", mChannel);
            bundle.putInt("pos1", mPos1);
            bundle.putInt("pos2", mPos2);
            bundle.putLong("roleId", mRoleId);
            bundle.putSerializable("columninfo", mColumnInfo);
        }
    }

    /**
     * The column info is always taken from the bundle. The channel and its ids are taken only
     * while mChannel is null, so a channel already given through updateView stays in place. The
     * report source id is always re-read.
     */
    private void restoreInstanceData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Channel temp = (Channel) bundle.get("channel");
            ColumnInfo columnInfo = (ColumnInfo) bundle.get("columninfo");
            mColumnInfo = columnInfo;
            // Cast from the bundle's "channel" entry. A null entry leaves modId, eventId,
            // positions and roleId at their current values.
            if (temp != null && mChannel == null) {
                mChannel = temp;
                modId = bundle.getInt("modId");
                eventId = bundle.getInt("eventId");
                mPos1 = bundle.getInt("pos1");
                mPos2 = bundle.getInt("pos2");
                mRoleId = bundle.getLong("roleId");
            }
            mReportSourceId = bundle.getString("sourceId");
        }
    }

    /**
     * Stored click handler for the type-select bar. initViews wires the bar to forward clicks
     * here, and it does nothing while this is null.
     */
    public void setSelectClick(View.OnClickListener selectClick) {
        mSelectClick = selectClick;
    }

    /**
     * Looks the view up on each call and does nothing when it isn't found.
     */
    public void setSelectVisible(boolean visible) {
        View view =  findViewById(R.id.type_select);
        if (null == view) {
            return;
        }

        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSelectText(String text) {
        TextView view = (TextView) findViewById(R.id.filter);
        if (null == view) {
            return;
        }

        view.setText(text);
    }

    /**
     * Builds the list screen in a fixed order: comment config, refresh layout, RecyclerView,
     * adapter (created once and reused when the view is rebuilt), header views, adapter
     * attachment, empty and error views, and then the first load or a database read when this is a
     * fresh start.
     */
    @SuppressLint({"InflateParams","ClickableViewAccessibility"})
    private void initViews(View view) {
        // Comment source and domain come from saved config first. When either is missing,
        // initDomainAndSource parses them from the game item's parameters and saves them back.
        mSource = ConfigManager.getInstance().getIntConfig("comment_source_value");
        mDomain = ConfigManager.getInstance().getStringConfig("comment_read_domain");
        if (mSource == 0 || TextUtils.isEmpty(mDomain)) {
            initDomainAndSource();
        }
        BaseActivity baseActivity = (BaseActivity) getActivity();
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh goes to refreshData and is enabled only when the channel allows it.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refreshData());
        mRefreshLayout.setEnabled(mChannel.enableRefresh);
        View typeSelectView = findViewById(R.id.type_select);
        typeSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectClick != null)
                mSelectClick.onClick(v);
            }
        });
        mRecyclerView = (STRecyclerView) view.findViewById(R.id.refreshListView);
        mGridLayoutManager = new PGGridLayoutManager(mContext, 2);
        // Returning true while refreshing swallows every touch on the list, so it can't be
        // scrolled or tapped until the refresh finishes.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mRefreshLayout.getState() == RefreshState.Refreshing;
            }
        });
        mRecyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.info_item_normal_bg));

        // Only the first view creation builds the adapter. On a rebuild the existing adapter keeps
        // its data, and the header views are added to it again below.
        if (mInfoAdapter == null) {
            if (null == mInfos) {
                mInfos = new ArrayList<>();
            }
            // Carries the data list, channel, ids and positions into the adapter.
            InfoWrapper wrapper = new InfoWrapper();
            wrapper.dataSource = mInfos;
            wrapper.channel = mChannel;
            wrapper.eventId = eventId;
            wrapper.modId = modId;
            wrapper.channelPos = mPos1;
            wrapper.subChannelPos = mPos2;
            InfoWrapper head = new InfoWrapper();
            head.dataSource = mAddtionalInfos;
            Channel channel = new Channel();
            channel.type = "live2";
            head.channel = channel;
            head.eventId = eventId;
            head.modId = modId;
            mInfoAdapter = new InformationListAdapter(wrapper, mInfos, mInformationListViewModel, this, mReportSourceId);
        }
        // Replaces the adapter's load-more footer with the one built in onCreateView.
        mInfoAdapter.setLoadMoreView(mCustomLoadMoreView);

        // The column header goes in before the banner and other headers, so it sits at the top.
        // getHeaderLayoutCount, which the scroll code subtracts, counts every header added here.
        initColumnInfoView();
        initHeaderViewV2();

        mRecyclerView.setAdapter(mInfoAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);

        // When the fragment's root is laid out below the top of the window, its y offset is used
        // as bottom padding for the tips frame and the no-item view. For example, a root at y =
        // 200 gets 200 px of bottom padding on both.
        View tgt_information_content = view.findViewById(R.id.tgt_information_content);
        int[] location = new int[2];
        getView().getLocationInWindow(location);

        if (location[1] > 0) {
            View linearLayout = view.findViewById(R.id.tips_frame);
            linearLayout.setPadding(0, 0, 0, location[1]);

            View relativeLayout = view.findViewById(R.id.information_no_item_view);
            relativeLayout.setPadding(0, 0, 0, location[1]);
        }

        mBgPageView = new BgPageView(baseActivity, (LinearLayout)view.findViewById(R.id.tips_frame), tgt_information_content);
        mNoInformationView = view.findViewById(R.id.information_no_item_view);

        // Only on a rebuilt view whose data had already loaded empty. The no-item view is pushed
        // below the banner (by a fixed dimension) or below the column header (by its height).
        if (isDataInited && isViewInited) {
            if (mInfos.size() == 0) {
                RelativeLayout.LayoutParams noItemViewLayoutParams = (RelativeLayout.LayoutParams) mNoInformationView.getLayoutParams();
                int topMargin = 0;
                if (mBannerViews.size() > 0) {
                    topMargin = (int) GameTools.getInstance().getContext().getResources().getDimension(R.dimen.information_empty_margin_top);
                } else if (null != mColumnInfo && mColumnInfoView != null) {
                    topMargin = mColumnInfoView.getHeight();
                }
                noItemViewLayoutParams.setMargins(0, topMargin, 0, 0);
                showNoInformationView(noItemViewLayoutParams);
            }
        }

        // Set before the first load so that onResume, which checks isViewInited, and
        // handleInformationSuccessResult both see a ready view.
        isViewInited = true;

        // 当未加载完所有数据之前，检查本地是否配置了缓存
        if (mChannel != null && mChannel.cache && !isDataInited) {
            loadDbInfoData();
        }

        if (mInfos.size() == 0 && !isDataInited) {
            mBgPageView.showLoading();
        }

        // Button types 7 and 8 show the type-select bar, labelled with the channel name. All other
        // types hide it.
        if (mChannel.buttonType == 7 || mChannel.buttonType == 8) {
            setSelectVisible(true);
            setSelectText(mChannel.channelName);
        }else{
            setSelectVisible(false);
        }

        // When the view is rebuilt while already resumed, onResume won't run again, so the first
        // load starts here. isDataInited makes sure only one of these two places starts it.
        if (isResumed() && !isDataInited) {
            isDataInited = true;
            mChannelType = mChannel.type;
            mAdditionalChan = mChannel.additionchan;
            loadData();
        }

        // Banners saved for this channel id after the last reload are shown right away. A later
        // reInit success overwrites them from the response.
        if (mChannel != null) {
            mChannel.banners = ConfigManager.getInstance().getStringConfig("KEY_INFO_CHANNEL_BANNER" + mChannel.channelId);
        }
        handleBannerDataV2();
        showColumnInfo();
    }

    /**
     * The column header exists only when a ColumnInfo came in through the arguments. Otherwise
     * mColumnInfoView stays null and showColumnInfo does nothing.
     */
    private void initColumnInfoView() {
        if (null == mColumnInfo) {
            return;
        }

        mColumnInfoView = LayoutInflater.from(getContext()).inflate(R.layout.information_column_frame, null);
        mInfoAdapter.addHeaderView(mColumnInfoView);
    }

    /**
     * Button type 3 holds a column id in channelId, so it maps to channel 0. For example,
     * buttonType 3 with id 42 gives channel 0, and any other type with id 42 gives channel 42.
     */
    private long getChannelId(Channel channel) {
        if (channel == null) {
            return 0;
        }
        if (channel.buttonType == 3) {
            return 0;
        }
        return channel.channelId;
    }

    /**
     * The counterpart of getChannelId. It returns the id only for button type 3, so every storage
     * key has exactly one of the two set.
     */
    private long getColumnId(Channel channel) {
        if (channel == null) {
            return 0;
        }
        return channel.buttonType == 3 ? channel.channelId : 0;
    }

    /**
     * Gives each newly received item an f_id and writes it to InfoCacheStorage. Newer items get
     * smaller ids, so reading by "f_id ASC" lists them first. Ids are reused for items that match
     * cached rows and appended past the largest id for the rest. It runs on a worker thread and
     * shares the instance monitor with handleInformationSuccessResult.
     */
    private synchronized void cacheInfos(List<InformationBean> infoList, boolean addRef) {
        if (infoList == null || infoList.size() == 0) {
            return;
        }
        // 过滤infoId为0或-1的资讯
        List<InformationBean> removeList = new ArrayList<InformationBean>();
        for (InformationBean info: infoList) {
            if (info.f_infoId != 0 && info.f_infoId != -1) {
                removeList.add(info);
            }
        }

        infoList = removeList;

        if (infoList.size() == 0) {
            return;
        }

        // getOldestItem gives the largest f_id and getNewestItem gives the smallest, in line with
        // the rule that newer items get smaller ids.
        InfoCacheStorage storage = InfoCacheStorage.getInstance();
        InformationBean maxIdItem = storage.getOldestItem();
        InformationBean minIdItem = storage.getNewestItem();

        int loadingCount = infoList.size();
        boolean fromCache = storage.hasCache(gameId, getChannelId(mChannel), getColumnId(mChannel));
        // The page is already appended to mInfos when this runs, so it occupies the last
        // loadingCount rows. For example, with 30 items after appending 10, the matching cached
        // window is offsets 20 to 29.
        int startIndex = mInfos.size() - loadingCount;
        if (startIndex < 0) {
            startIndex = 0;
        }

        // 先拿已经缓存的资讯信息
        List<InformationBean> cachedInfos = storage.getNewestInfosByGame(gameId, getChannelId(mChannel), getColumnId(mChannel), startIndex, loadingCount);
        int cachedCount = 0;
        if (cachedInfos != null) {
            cachedCount = cachedInfos.size();
        }

        // An empty cache gives 0 for both, which is below DEFAULT_CACHE_MIN_PRIMARY_ID and so
        // always goes through the reset branch below.
        long maxFId = maxIdItem == null ? 0 : maxIdItem.f_id;
        long minFId = minIdItem == null ? 0 : minIdItem.f_id;

        // 是否触发重新读取数据库的开关
        boolean reloadFromCache = false;
        // 最小id小于100000时，删除过小id的缓存并重设起始id
        if (minFId < DEFAULT_CACHE_MIN_PRIMARY_ID) {
            long deleteRes = storage.deleteCache(minFId, 200000L);
            if (deleteRes > 0 && maxFId >= DEFAULT_PRIMARY_ID_START_VALUE) {
                minFId = 200000L;
            } else {
                storage.delAll();
                maxFId = DEFAULT_PRIMARY_ID_START_VALUE;
                minFId = DEFAULT_PRIMARY_ID_START_VALUE;
            }
            reloadFromCache = true;
        }

        // 最大id大于20000000时，删除最大id段的缓存
        if (maxFId > DEFAULT_CACHE_MAX_PRIMARY_ID) {
            long deleteRes = storage.deleteCache(19900000L, DEFAULT_CACHE_MAX_PRIMARY_ID);
            if (deleteRes > 0) {
                maxFId = 19900000L;
            }
            reloadFromCache = true;
        }

        // 如果触发了清空数据库或者删除了缓存，重新读取
        if (reloadFromCache) {
            fromCache = storage.hasCache(gameId, getChannelId(mChannel), getColumnId(mChannel));
            cachedInfos = storage.getNewestInfosByGame(gameId, getChannelId(mChannel), getColumnId(mChannel), mInfos.size() - loadingCount, loadingCount);
            cachedCount = 0;
            if (cachedInfos != null) {
                cachedCount = cachedInfos.size();
            }
        }

        // Nothing is cached for this game, channel and column, so the new rows go just below the
        // smallest id. For example, minFId 10,000,000 and 10 items give 9,999,990 to 9,999,999.
        if (!fromCache) {
            for (int i = 0; i < loadingCount; i++) {
                InformationBean item = infoList.get(i);
                item.f_id = minFId - loadingCount + i;
            }

            storage.addList(infoList);
        } else { // 加载本地已加载的缓存，实现和缓存信息的匹配
            // Not a next-page load (a refresh or first load): find where the first cached row
            // reappears in the new list and line the ids up from there.
            if (!addRef) {
                // 如果非更多加载，则先更新，刷新资讯列表
                int n = 0;
                // startId stays 0 when nothing is cached or the first cached infoId is missing
                // from the new list. Then the whole list is numbered below minFId, the same as
                // with an empty cache.
                long startId = 0;
                InformationBean sameInfo = null;
                if (cachedInfos != null && cachedInfos.size() > 0) {
                    sameInfo = cachedInfos.get(0);
                }

                // 获取infoId的缓存id
                if (sameInfo != null) {
                    // n becomes the index in the new list of the first cached item. Items before n
                    // are new and go in front of it.
                    long infoId = sameInfo.f_infoId;
                    for (int i = 0; i < loadingCount; i++) {
                        long itemId = infoList.get(i).f_infoId;
                        if (infoId == itemId) {
                            startId = sameInfo.f_id;
                            n = i;
                            break;
                        }
                    }
                }

                // 不存在缓存
                if (startId == 0) {
                    // 直接更新，重新定义起始值
                    for (int i = 0; i < loadingCount; i++) {
                        InformationBean item = infoList.get(i);
                        item.f_id = minFId - loadingCount + i;
                    }
                    storage.addOrUpdateList(infoList);
                } else {
                    // The cache covers everything from n on. For example, with n = 2, 10 items and
                    // 10 cached rows, items 0 and 1 get minFId-2 and minFId-1, and items 2 to 9
                    // take cached ids 0 to 7.
                    if (cachedCount >= (loadingCount - n)) {
                        int cacheIndex = 0;
                        for (int i = 0; i < loadingCount; i++) {
                            InformationBean info = infoList.get(i);
                            if (i < n) {
                                // 之前的id重新更新id, 否则记录缓存id
                                info.f_id = minFId - n + i;
                            } else {
                                // id重新定义
                                info.f_id = cachedInfos.get(cacheIndex).f_id;
                                cacheIndex++;
                            }
                        }

                        storage.addOrUpdateList(infoList);
                    } else {
                        // 更新最新的缓存
                        int i = 0;
                        // Too few cached rows. For example, with n = 1, 4 cached rows, 10 items
                        // and maxFId 500, items 1 to 4 take the cached ids, item 0 gets minFId-1,
                        // and items 5 to 9 get 501 to 505.
                        for (i = 0; i < cachedCount; i++) {
                            InformationBean info = infoList.get(n + i);
                            info.f_id = cachedInfos.get(i).f_id;
                        }

                        // 重新定义之前的id
                        for (int j = 0; j < n; j++) {
                            InformationBean newInfo = infoList.get(j);
                            newInfo.f_id = minFId - n + j;
                        }

                        // 其余的重新刷
                        for (int m = n + cachedCount; m < loadingCount; m++) {
                            InformationBean newInfoNo2 = infoList.get(m);
                            newInfoNo2.f_id = maxFId + m - n - cachedCount + 1;
                        }

                        // 更新list
                        storage.addOrUpdateList(infoList);
                    }
                }
            } else {
                // 是更多加载
                if (cachedCount >= loadingCount) {

                    // Next-page load: the cached window already lines up by position, so ids are
                    // copied one to one. Both bounds are checked even though cachedCount is at
                    // least loadingCount here.
                    for (int i = 0; i < loadingCount && i < cachedCount; i++) {
                        InformationBean item = infoList.get(i);
                        item.f_id = cachedInfos.get(i).f_id;
                    }
                } else {
                    // Fewer cached rows than items. For example, with 3 cached rows, 10 items and
                    // maxFId 500, items 0 to 2 reuse ids and items 3 to 9 get 501 to 507, after
                    // the current largest.
                    for (int i = 0; i < cachedCount; i++) {
                        InformationBean item = infoList.get(i);
                        item.f_id = cachedInfos.get(i).f_id;
                    }

                    for (int m = cachedCount; m < loadingCount; m++) {
                        InformationBean newInfo = infoList.get(m);
                        newInfo.f_id = maxFId + m - cachedCount + 1;
                    }
                }

                // One add-or-update covers both the reused and the new ids.
                storage.addOrUpdateList(infoList);
            }
        }
    }

	/**
	 * Only stores the value. No method shown here reads it.
	 */
	public void setFloatHeight(int height) {
        mFloatHeight = height;
    }

	/**
	 * 刷新数据 准备重新获取数据
	 */
	private void refreshData() {
        // Refuses to start with no network (the spinner fails and a toast shows) or while a page
        // request is still running (the spinner just ends). Otherwise it resets every paging and
        // display-time field before loadData.
        if (!NetTools.getInstance().isConnected()) {
            mRefreshLayout.finishRefresh(false);
            TGTToast.showToast("网络不可用，请检查网络");
            return;
        }
        if (isLoadingNextPage) {
            Logger.warn(TAG, "refreshData isLoadingNextPage");
            mRefreshLayout.finishRefresh();
            return;
        }
        // isRefreshData makes the next success replace the list. Clearing isHasAdditionalChan
        // makes the refresh ask for the main channel again instead of the additional one.
        isRefreshData = true;
        isLoadingNextPage = true;
        isLastPage = false;
        hasReceiveData = false;
        shouldLoadFromDb = false;
        mPage = 1;
        mLastIndex = 0;
        mVisibleTime = System.currentTimeMillis();
        mDisplayTime = 0;
        hasScrolled = false;
        isHasAdditionalChan = false;
        loadData();
    }

    /**
     * 加载列表数据
     */
    private void loadData() {
        // Picks the scene by button type: 1 collections, 4 tag list, 7 KOL list, 3 and 8
        // sub-column, anything else the general list. Every path ends in handleResultData on
        // mHandler.
        Logger.debug("InformationFragment", "mChannel.buttonType = " + mChannel.buttonType);
        switch (mChannel.buttonType) {
            // 收藏
            case 1:
                loadCollectionDataFromNet();
                break;
            // 此tag的资讯列表
            case 4:
                loadInfoTagsData();
                break;
            case 7:
                loadKolInfoData();
                break;
            // 子栏目
            case 3:
            case 8:
                loadSubColumnInfoData();
                break;
            default:
                loadInformationDataFromNet();
                break;
        }
    }

    /**
     * Set once a response carries "additional". After that, the general list scene asks for
     * mAdditionalChan, parsed items go to mAddtionalInfos, and initInformationItem gives them type
     * 9.
     */
    private boolean isHasAdditionalChan = false;
    /**
     * Report source passed to the scenes. restoreInstanceData overwrites it with the arguments'
     * "sourceId" value.
     */
    private String mReportSourceId = "";
    private Toast mColumnToast;
    private void loadInformationDataFromNet() {
        long channelId = mChannel.channelId;
        long realChannelId = channelId;
        // For example, channel 5 with additionchan 9 asks for 5 until an "additional" array has
        // been received, and asks for 9 on the loads after that.
        if (isHasAdditionalChan) {
            realChannelId = mAdditionalChan;
        }
        // Sends the current page, the channel positions, the event id, the channel type,
        // mAdditionalChan and the top count that the last response returned.
        BaseNetScene scene = new InformationListSceneV2(gameId, realChannelId, mPage, mPos1, mPos2, eventId, mChannelType, mAdditionalChan, mITopCnt, "", 0, "");
        ((InformationListSceneV2)scene).setReportExtParam(mReportSourceId, "");
        ((InformationListSceneV2)scene).setImageWidth(InfoUtil.initImgWidthParams());

        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int errType, final int errCode, String page, final JSONObject jsonResult, Object request) {
                // Network callbacks come back off the handler's thread, so the handling is posted
                // there before touching the list, the adapter or the flags.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResultData(errType, errCode, jsonResult, page);
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void loadSubColumnInfoData() {
        // Sub-column paging uses the column id from channelId, the current page and a fixed size
        // of 10.
        BaseNetScene scene = new ListInfoOfColumnScene(mChannel.channelId, mPage, DEFAULT_LOADED_AMOUNT);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int errType, final int errCode, String page, final JSONObject jsonResult, Object request) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResultData(errType, errCode, jsonResult, page);
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void loadKolInfoData() {
        // mChannel.param must be a decimal integer string here. Integer.parseInt throws otherwise,
        // and nothing in this method catches it.
        BaseNetScene scene = new KOLInformationListScene(mPage, mPos1, mPos2, mChannel.channelId, Integer.parseInt(mChannel.param));
        ((KOLInformationListScene)scene).setReportExtParam(mReportSourceId, "");
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int errType, final int errCode, String page, final JSONObject jsonResult, Object request) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResultData(errType, errCode, jsonResult, page);
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 加载此tag的资讯列表
     */
    private void loadInfoTagsData() {
        // The tag id and info id are parsed from the channel's JSON param only while mTagId is
        // empty, so later pages reuse the same values.
        initDomainAndSource();
        try {
            if (TextUtils.isEmpty(mTagId)) {
                JSONObject object = new JSONObject(mChannel.param);
                mTagId = object.optString("tagId");
                mInfoId = DataUtil.accurateOptLong(object, "iInfoId");
            }

            BaseNetScene scene = new GameGetInfosFromTagScene(mInfoId, mTagId, mPage);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(final int errType, final int errCode, String page, final JSONObject jsonResult, Object request) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleResultData(errType, errCode, jsonResult, page);
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(scene);
        } catch (Exception e) {
            // A malformed param or any other exception is only printed, and no request is sent.
            e.printStackTrace();
        }
    }

	/**
	 * Banner auto-scroll is stopped only when there is more than one banner view. The time since
	 * mVisibleTime is added to mDisplayTime and the timestamp is zeroed, so the same stretch isn't
	 * counted twice.
	 */
	@Override
	public void onPause() {
        super.onPause();
        if (mBannerViews != null && mBannerViews.size() > 1) {
            if (mInformationHeaderView != null) {
                mInformationHeaderView.stopAutoScroll();
            }
        }
        if (mVisibleTime > 0) {
            mDisplayTime += (System.currentTimeMillis() - mVisibleTime);
            mVisibleTime = 0;
        }
    }

	/**
	 * Restarts the banner scroll and the visibility clock. The first load runs here when the view
	 * is ready and no load has started. Otherwise the current state is shown again.
	 */
	@SuppressLint("InflateParams")
	@Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "mBannerViews = " + mBannerViews.size());
        if (mBannerViews != null && mBannerViews.size() > 1) {
            if (null != mInformationHeaderView) {
                mInformationHeaderView.startAutoScroll();
            }
        }
        mVisibleTime = System.currentTimeMillis();
        if (!isDataInited && isViewInited) {
            isDataInited = true;
            mChannelType = mChannel.type;
            mAdditionalChan = mChannel.additionchan;

            // Cached rows were already shown by initViews, so the loading page is swapped for the
            // content while the network request runs.
            if (mInfos.size() > 0){
                mBgPageView.showContent();
            }

            loadData();
        } else if (isDataInited && isViewInited) {
            showInformationData();
        }
    }

    /**
     * Collects exposure data on a worker thread: rows storage already holds as unreported, plus
     * the visible unreported items if the list was never scrolled and was shown for more than 3 s.
     * It then marks them reported and stores them.
     */
    @Override
    public void onStop() {
        super.onStop();
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                InfoCacheStorage storage = InfoCacheStorage.getInstance();
                List<InformationBean> reportList = storage.getReportingData(gameId, getChannelId(mChannel), getColumnId(mChannel));
                //列表未滚动，计算列表曝光时长
                if (!hasScrolled) {
                    // For example, with mDisplayTime 2500 and mVisibleTime 1000 ms ago while still
                    // resumed, the total is 3500, which passes the 3000 limit and adds the visible
                    // items.
                    if (isResumed() && mVisibleTime > 0) {
                        mDisplayTime += (System.currentTimeMillis() - mVisibleTime);
                    }

                    //页面曝光时长大于3S的列表作为上报
                    if (mDisplayTime > 3 * 1000) {
                        //过滤一下还没上报的
                        List<InformationBean> filterList = getDisplayItems(mRecyclerView, mInfos);

                        if (filterList != null && filterList.size() > 0) {

                            if (reportList == null) {
                                reportList = filterList;
                            } else {
                                reportList.addAll(filterList);
                            }
                        }
                        mDisplayTime = 0;
                        mVisibleTime = 0;
                    }
                }

                // Each item gets a JSON object with its ids, title, type, recommendation ids, page
                // type, task id, channel id and one shared timestamp. f_reported becomes 1 only
                // when all the puts succeed.
                if (reportList != null && reportList.size() > 0) {
                    JSONArray array = new JSONArray();
                    long current = System.currentTimeMillis();
                    // 遍历未上报的列表，标记为已上报，更新到数据库
                    for (InformationBean info : reportList) {
                        JSONObject item = new JSONObject();
                        try {
                            item.put("iInfoId", info.f_infoId);
                            item.put("iTitle", info.f_title);
                            item.put("type", info.f_isVideo);
                            item.put("iRecommendedID", info.f_recommendedId);
                            item.put("iRecommendedAlgID", info.f_recommendedAlgId);
                            item.put("docid", info.f_docid);
                            item.put("channelId", (mChannel != null ? mChannel.channelId : 0L));
                            item.put("pageType", info.f_pageType);
                            item.put("taskId", info.f_taskId);
                            item.put("eventOverTime", current);
                            array.put(item);

                            info.f_reported = 1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    // The whole list is written back only when at least one item was built, which
                    // stores the f_reported = 1 marks.
                    if (array.length() > 0) {
                        InfoCacheStorage.getInstance().updateList(reportList, false);
                    }
                }
            }
        });
    }

    /**
     * Reads the next 10 cached rows at offset mInfos.size(), ordered by ascending f_id, so newest
     * first. Type 1 filters by channel with channelType "1", type 3 by column with "3", and any
     * other type by channel with "0".
     */
    private void loadDbInfoData() {
        List<InformationBean> cachedInfos = new ArrayList<InformationBean>();; // 缓存的列表信息
        switch (mChannel.buttonType) {
            case 1:
                cachedInfos = InfoCacheStorage.getInstance().getInfos("f_gameId = ? AND f_channelId = ? AND f_channelType = ? ",
                        new String[]{gameId + "", mChannel.channelId + "", "1"}, mInfos.size(), 10, "f_id ASC");
                break;
            case 3:
                cachedInfos = InfoCacheStorage.getInstance().getInfos("f_gameId = ? AND f_belongToColumnId = ? AND f_channelType = ? ",
                        new String[]{gameId + "", mChannel.channelId + "", "3"}, mInfos.size(), 10, "f_id ASC");
                break;
            default:
                cachedInfos = InfoCacheStorage.getInstance().getInfos("f_gameId = ? AND f_channelId = ? AND f_channelType = ? ",
                        new String[]{gameId + "", mChannel.channelId + "", "0"}, mInfos.size(), 10, "f_id ASC");
                break;
        }

        // An empty read marks the last page and leaves the list and the recommended-user header
        // unchanged.
        if (cachedInfos == null || cachedInfos.size() == 0) {
            isLastPage = true;
            return;
        }

        //推荐的header缓存数据
        JSONArray cacheArray = getRecommendUserList();
        // Recommended users saved under getKOLScenceKey by an earlier success are shown with the
        // cached rows.
        handleRecommendUser(cacheArray);

        // Appends the rows and notifies the adapter but leaves the loading or empty page as it is.
        mInfos.addAll(cachedInfos);
        mInfoAdapter.notifyDataSetChanged();
    }

    /**
     * An empty or null array hides the op-ads header. A non-empty one is saved in mOpAdsArray so
     * initOpAdsView can show it again after the view is rebuilt.
     */
    private void updateOpAdsView(JSONArray array) {
        if (mOpAdsHeaderView == null) {
            return;
        }
        if (array == null || array.length() == 0) {
            mOpAdsHeaderView.showView(View.GONE);
            return;
        }

        mOpAdsHeaderView.showView(View.VISIBLE);
        mOpAdsArray = array;

        // Each element is turned into a BannerColumn through BannerColumn.get, and the whole list
        // is handed to the view at once.
        List<BannerColumn> recommendList = new ArrayList<>();
        for (int j = 0; j < array.length(); j++) {
            JSONObject BannerArray = array.optJSONObject(j);
            BannerColumn opAds = BannerColumn.get(BannerArray);
            recommendList.add(opAds);
        }
        mOpAdsHeaderView.updateView(recommendList);
    }

    /**
     * Collections page by cursor rather than page number. mLastIndex from the last response is
     * sent, and a returned lastIndex of 0 sets isLastPage before the shared handling runs.
     */
    private void loadCollectionDataFromNet() {
        initDomainAndSource();
        UserGetCollectionsScene scene = new UserGetCollectionsScene(mLastIndex);
        scene.setReportExtParam(mReportSourceId, "");
        scene.setCallback(new INetSceneCallback() {

            @Override
            public void onNetEnd(final int errType, final int errCode, String page, final JSONObject jsonResult, Object arg0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errType == 0 && errCode == 0) {
                            try {
                                if (jsonResult != null) {
                                    JSONObject data = jsonResult.optJSONObject("data");
                                    // A response without "data" throws inside the try. The
                                    // exception is printed and mLastIndex and isLastPage keep
                                    // their values.
                                    mLastIndex = data.optInt("lastIndex");
                                    isLastPage = mLastIndex == 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        handleResultData(errType, errCode, jsonResult, page);
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Does anything only when the domain or source is missing. A JSONException from the game
     * item's param leaves both fields as they were and saves nothing.
     */
    private void initDomainAndSource() {
        if (TextUtils.isEmpty(mDomain) || mSource == 0) {
            try {
                JSONObject param = new JSONObject(GameItemManager.getGameItem().f_param);
                int source = param.optInt("commentSource");
                mSource = source;
                mDomain = param.optString("commentDomain");
                mDomain = UrlUtil.getNormalHttpUrl(mDomain);
                // Saving both values lets initViews read them from config next time without
                // parsing again.
                ConfigManager.getInstance().putIntConfig("comment_source_value", source);
                ConfigManager.getInstance().putStringConfig("comment_read_domain", mDomain);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs initRecommendUserHeader to have built both views. A null or empty array hides the
     * container and the list, and any element that fails to parse is skipped.
     */
    @SuppressLint("InflateParams")
	private void handleRecommendUser(JSONArray array) {
	    if(array == null || array.length() == 0){
	        mRecommendContainerView.setVisibility(View.GONE);
            mRecommendHeader.setVisibility(View.GONE);
            return;
        }
        mRecommendContainerView.setVisibility(View.VISIBLE);
        mRecommendHeader.setVisibility(View.VISIBLE);

        List<CommonHeaderItem> data = new ArrayList<>();

        for(int i=0;i<array.length();i++){
            try {
                CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(array.getJSONObject(i));
                data.add(commonHeaderItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter is the RecommendUserListAdapter set in initRecommendUserHeader, used through
        // its ListAdapterEx type to swap in the whole list.
        ListAdapterEx listAdapterEx = (ListAdapterEx) mRecommendHeader.getAdapter();
        listAdapterEx.setList(data);
    }


    /**
     * Runs on mHandler. It hides the progress indicator and clears isLoadingNextPage first, so a
     * retry started from the failure handler can raise the flag again.
     */
    private void handleResultData(int errType, int errCode, JSONObject jsonResult, String page) {
        hideProgress();
        isLoadingNextPage = false;
        if (errType == 0 && errCode == 0) {
            handleInformationSuccessResult(jsonResult);
        } else {
            handleInformationFailedResult(errCode, page);
        }

        // Both result handlers set hasReceiveData, except a success with a null JSON body, so the
        // 500 ms delayed finish only applies there.
        if (!hasReceiveData) {
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.finishRefresh();
                }
            }, 500);
        } else {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Merges one successful response into the list. It replaces the list on a refresh or first
     * response (reInit) and appends on a next page. It also updates paging, banners, quick
     * entries, recommended users, ads and op-ads, then caches the new items off the UI thread.
     */
    private synchronized void handleInformationSuccessResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // True only for a next-page load, when data was already received and this is not a
        // refresh. It becomes cacheInfos' addRef argument. reInit is its exact opposite.
        boolean isFirstLoad = hasReceiveData && !isRefreshData; // 非刷新的更多加载
        boolean reInit = !isRefreshData && hasReceiveData ? false : true; // true.重新加载（刷新）, flase: 更多加载
        List<InformationBean> normalInfos = new ArrayList<>();
        hasReceiveData = true;
        mInformationFailedTimes = 0;
        JSONObject data = jsonObject.optJSONObject("data");
        Logger.debug(TAG, "object = " + data);
        if (data != null) {

            // Collections page by cursor, so only other types read page fields. For example,
            // currPage 2 of totalPages 5 sets mPage to 3. When both fields are missing, -1 >= -1
            // marks the last page.
            if (mChannel.buttonType != 1) {
                // 解析分页数据的更多设置
                int totalPages = data.optInt("totalPages", -1);
                int currPage = data.optInt("currPage", -1);
                isLastPage = currPage >= totalPages;
                if (!isLastPage) {
                    mPage = currPage + 1;
                }
            }
            // Banners are replaced only on reInit. They are copied into mChannel.banners as a JSON
            // string, or an empty string when none came, which makes handleBannerDataV2 hide the
            // banner.
            if (reInit) {
                JSONArray bannerDataList = data.optJSONArray("banners");
                if (bannerDataList != null && bannerDataList.length() > 0) {
                    JSONArray bannersArray = new JSONArray();
                    int size = bannerDataList.length();
                    for (int index = 0; index < size; index++) {
                        bannersArray.put(bannerDataList.optJSONObject(index));
                    }
                    mChannel.banners = bannersArray.toString();
                } else {
                    mChannel.banners = "";
                }


                handleBannerDataV2();
            }

            // When present, the "quickEntry" array is handed to WeekBattleRecordDataMgr.
            JSONArray quickEntryArray = data.optJSONArray("quickEntry");
            if (quickEntryArray != null) {
                WeekBattleRecordDataMgr.getInstance().init(quickEntryArray);
            }


            // 推荐达人
            JSONArray recommendUserArray = data.optJSONArray("kols");
            // The "kols" array is saved as UTF-8 under the game's KOL key, where loadDbInfoData
            // and getRecommendUserList read it back.
            if(recommendUserArray != null) {
                try {
                    saveCache(getKOLScenceKey(), recommendUserArray.toString().getBytes("UTF-8"), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Called even when "kols" is missing, so a response without it hides the
            // recommended-user header.
            handleRecommendUser(recommendUserArray);
            //数组
            JSONArray infoArray = data.optJSONArray("list");
            JSONObject recommendInfoArrays = data.optJSONObject("personalReco");

            // 个性化推荐数据，key为插入位置
            Map<Integer, JSONObject> recommendInfoMaps = new HashMap<Integer, JSONObject>();
            // Keys of "personalReco" are insert positions. Keys that aren't integers, negative
            // keys and values that aren't objects are dropped.
            List<Integer> recommendInfoPos = new ArrayList<Integer>();
            int intVal = -1;
            if (recommendInfoArrays != null) {
                Iterator<String> keys = recommendInfoArrays.keys();
                while(keys.hasNext()) {
                    String key = keys.next();
                    JSONObject obj = recommendInfoArrays.optJSONObject(key);
                    intVal = -1;
                    try {
                        intVal = Integer.valueOf(key);
                    } catch (Exception e){
                    }
                    if (intVal >= 0 && obj != null) {
                        recommendInfoPos.add(intVal);
                        recommendInfoMaps.put(intVal, obj);
                    }
                }
            }
            // 资讯列表按照pos从小到大插入
            Collections.sort(recommendInfoPos);
            // Positions are handled in ascending order, and each one is shifted by the number
            // already inserted, so every position refers to the original list. For example, keys 2
            // and 5 insert at 2 and then at 6, just before the original fifth element.
            int insetRecommendCount = 0;
            for (Integer pos: recommendInfoPos) {
                JSONObject json = recommendInfoMaps.get(pos);
                if (json != null) {
                    infoArray = InfoUtil.insertJSONArray(pos + insetRecommendCount, json, infoArray);;
                    insetRecommendCount += 1;
                }
            }
            mITopCnt = data.optInt("iTopCnt", -1);
            if (null != infoArray && infoArray.length() > 0) {
                Logger.debug(TAG, "infoArray.length = " + infoArray.length());

                // Old items are cleared only when the new list is non-empty. A reload that returns
                // an empty list keeps what is shown.
                if (reInit) {
                    mInfos.clear();
                    mInfoMap.clear();
                    mInfoIds.clear();
                    mAddtionalInfos.clear();
                }

                // While the additional channel is active, the main "list" items go to
                // mAddtionalInfos instead of this page's normal items.
                if (!isHasAdditionalChan) {
                    normalInfos.addAll(getDataFromJsonArray(infoArray));
                } else {
                    mAddtionalInfos.addAll(getDataFromJsonArray(infoArray));
                }

                // A reload that brought items ends the refresh and stops database reading for
                // later scrolls.
                if (reInit) {
                    isRefreshData = false;
                    shouldLoadFromDb = false;
                }
            }

            // Any "additional" array switches later loads to mAdditionalChan, and on reInit it
            // replaces the previous additional items.
            JSONArray additionalArray = data.optJSONArray("additional");
            if (additionalArray != null) {
                if (reInit) {
                    mAddtionalInfos.clear();
                }

                isHasAdditionalChan = true;
                List<InformationBean> informationBeans =  getDataFromJsonArray(additionalArray);
                if (informationBeans != null && informationBeans.size() > 0) {
                    // When the channel names its additional section, the first additional item
                    // shows only that name as its title, acting as a section header.
                    if (!TextUtils.isEmpty(mChannel.additionChanName)) {
                        informationBeans.get(0).isShowTitleOnly = true;
                        informationBeans.get(0).f_title = mChannel.additionChanName;
                    }
                    mAddtionalInfos.addAll(informationBeans);
                }

                if (reInit) {
                    isRefreshData = false;
                    shouldLoadFromDb = false;
                }
            }

            // Promotions go only into this page's items. insertPos is one-based, so insertPos 3
            // goes to index 2, and with 10 items positions 1 to 11 are accepted while the rest are
            // ignored.
            JSONArray promotesArray = data.optJSONArray("promotes");
            if (promotesArray != null && promotesArray.length() > 0) {
                for (int i = 0; i < promotesArray.length(); i++) {
                    JSONObject promotesObj = promotesArray.optJSONObject(i);
                    InfoPromotion infoPromotion = InfoPromotion.parse(promotesObj);

                    InformationBean promotionInfo = new InformationBean();
                    promotionInfo.f_type = InfoItem.getPromotionInfoType(infoPromotion.type);
                    promotionInfo.f_title = infoPromotion.title;
                    promotionInfo.infoPromotion = infoPromotion;

                    // 检查要插入的位置是否合法
                    int insertIndex = infoPromotion.insertPos - 1;
                    // Promotions are inserted in array order, so an earlier insertion shifts the
                    // indexes that later ones land on.
                    if (0 <= insertIndex && insertIndex <= normalInfos.size()) { // 插入的位置合法
                        normalInfos.add(insertIndex, promotionInfo);
                    }
                }
            }

            // Only this page's normal items and promotions reach mInfos. Additional items stay in
            // mAddtionalInfos.
            mInfos.addAll(normalInfos);
            mInfoAdapter.notifyDataSetChanged();

            if (reInit) {
                // 加载广告
                initAdViews(data.optJSONArray("ads"));
                insertPreExtraItem();
                updateOpAdsView(data.optJSONArray("opAds"));
                // 条目不满一屏时，主动触发加载
                if (!isLastPage) {
                    // Posted to the main looper so the adapter has laid out the new rows before
                    // the scroll listener measures them. This is what loads a second page when the
                    // first doesn't fill the screen.
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollListener.onScrollStateChanged(mRecyclerView, RecyclerView.SCROLL_STATE_DRAGGING);
                        }
                    });
                }
            }
            // Effectively final copies for the worker Runnable.
            boolean finalReInit = reInit;
            boolean finalIsFirstLoad = isFirstLoad;
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    // On reInit, the banner string is saved for this channel and every cached row
                    // for this game, channel and column is deleted before the first page is cached
                    // again.
                    if (finalReInit) {
                        // 资讯列表缓存轮播图
                        ConfigManager.getInstance().putStringConfig("KEY_INFO_CHANNEL_BANNER" + mChannel.channelId, mChannel.banners);
                        InfoCacheStorage.getInstance().deleteAll(gameId, getChannelId(mChannel), getColumnId(mChannel));
                    }

                    // Only channels with caching on store items, and only this page's normal
                    // items, promotions included.
                    if (mChannel.cache && normalInfos.size() > 0) {
                        InformationFragment.this.cacheInfos(normalInfos, finalIsFirstLoad);
                    }
                }
            });
        }
        // Runs even when "data" was missing, so the empty-state logic still runs after a bare
        // success.
        showInformationData();
    }

	/**
	 * Before any response, a failure turns database reading back on. A failed refresh shows a
	 * toast. Then, while the list is empty, it retries or shows the error page.
	 */
	private synchronized void handleInformationFailedResult(int errCode, String page) {

        if (!hasReceiveData) {
            shouldLoadFromDb = true;
        }
        if (isRefreshData) {
            TGTToast.showToast("刷新失败，请稍候重试");
            isRefreshData = false;
        }
        hasReceiveData = true;

        // For example, starting from 0 failures, the first two failures each reload at once, and
        // the third shows the error page. A success resets the count.
        if (mInformationFailedTimes < REQUEST_FAILED_RETRY_TIMES && mInfos.size() == 0) {
            mInformationFailedTimes++;
            loadData();
            return;
        }

        // The error page's retry restarts paging from page 1 and cursor 0. A list that already has
        // items just keeps showing them.
        if (mInfos.size() == 0) {
            mBgPageView.showLoadException(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPage = 1;
                    mLastIndex = 0;
                    loadData();
                    mBgPageView.showLoading();
                }
            });
        } else {
            mBgPageView.showContent();
        }
    }

	/**
	 * Cache key for the recommended-user list, one per game id.
	 */
	private String getKOLScenceKey() {
        return "info_scene_kol_" + gameId;
    }

    /**
     * With items, the content is shown and the no-item view is hidden. With none, the order is: a
     * custom "empty" tip from the TAB_PARAM argument, then the no-item view under the headers,
     * then a full-size no-item view. The last two happen only after a response.
     */
    private void showInformationData() {
        if (mInfos.size() > 0) {
            mBgPageView.showContent();
            mNoInformationView.setVisibility(View.GONE);
        } else {
            // TAB_PARAM must be a JSON object string. A parse failure is printed and treated as
            // having no custom tip.
            JSONObject tip = null;
            if (getArguments() != null) {
                String param = getArguments().getString("TAB_PARAM");
                if (!TextUtils.isEmpty(param)) {
                    try {
                        tip = new JSONObject(param).optJSONObject("empty");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The custom tip shows even before any response arrives, unlike the two fallbacks
            // below.
            if (tip != null) {
                mBgPageView.showCommonNoContentTip(tip, false);
            } else if (((mBannerViews != null && mBannerViews.size() > 0) || (mColumnInfo != null && mColumnInfoView != null)) && hasReceiveData) {
                int topMargin = 0;
                if (mBannerViews != null && mBannerViews.size() > 0) {
                    topMargin = (int) GameTools.getInstance().getContext().getResources().getDimension(R.dimen.information_empty_margin_top);
                } else if (null != mColumnInfo && mColumnInfoView != null) {
                    topMargin = mColumnInfoView.getHeight();
                }

                // Wraps its content and is pushed below the banner by a fixed dimension, or below
                // the column header by its height. Margins are reset only when they differ.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNoInformationView.getLayoutParams();
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                if (layoutParams.topMargin != topMargin) {
                    layoutParams.setMargins(0, topMargin, 0, 0);
                }


                showNoInformationView(layoutParams);
                mBgPageView.showContent();
            } else if (hasReceiveData){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNoInformationView.getLayoutParams();
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                if (layoutParams.topMargin != 0) {
                    layoutParams.setMargins(0, 0, 0, 0);
                }

                showNoInformationView(layoutParams);
                mBgPageView.showContent();
            }
        }
    }

    /**
     * Banner header created in initHeaderViewV2. The pause, resume and destroy paths check it for
     * null, but handleBannerDataV2 does not.
     */
    private BannerView mInformationHeaderView;

	/**
	 * Adds the headers in display order: an empty ImageView at index 1, the banner, the week
	 * battle record (recommendation channel only), the ad image, recommended users and op-ads.
	 * Nothing is built when there is no context.
	 */
	@SuppressLint({"InflateParams","ClickableViewAccessibility"})
	private void initHeaderViewV2() {
        Context context = getContext();
        if (null != context) {
            View header = LayoutInflater.from(context).inflate(R.layout.list_item_information_header_view, null);
            mInformationHeaderView = header.findViewById(R.id.header_view);
            mInfoAdapter.addHeaderView(new ImageView(getContext()),1,LinearLayout.VERTICAL);
            mInformationHeaderView.init(this.getChildFragmentManager(), mChannel.channelId,
                    mChannel.bannerType, eventId, modId, mPos1, mPos2, mRefreshLayout, null);
            mInfoAdapter.addHeaderView(header);

            if (mChannel != null && TextUtils.equals(mChannel.channelName, "推荐")) {
                WeekBattleRecordContainerView container = new WeekBattleRecordContainerView(getActivity());
                mInfoAdapter.addHeaderView(container);
            }

            mAdHeaderView = LayoutInflater.from(context).inflate(R.layout.information_ad_header_view, null);
            mAdHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad header's tag holds the first ad's JSON, set by initAdViews. A click
                    // wraps it in HomePageFunction and runs it through ButtonHandler. Before any
                    // ad arrives the tag is null and the click does nothing.
                    Object data = v.getTag(R.id.ad_enter_tag);
                    if (data != null) {
                        HomePageFunction buttonEntry = new HomePageFunction(data);
                        ButtonHandler.handleButtonClick(getActivity(), buttonEntry);
                    }
                }
            });
            mAdImgDivLayout = mAdHeaderView.findViewById(R.id.img_div_layout);
            mAdImageView = mAdHeaderView.findViewById(R.id.ad_img_view);
            mAdHeaderDivider = mAdHeaderView.findViewById(R.id.ad_divider);
            mAdHeaderDivider.setVisibility(View.GONE);
            mAdShadowView = mAdHeaderView.findViewById(R.id.ad_shadow);
            // An ad array kept from before a view rebuild is applied to the new header views right
            // away.
            if (mAdJsonArray != null) {
                initAdViews(mAdJsonArray);
            }

            mInfoAdapter.addHeaderView(mAdHeaderView);

            // The recommended-user and op-ads headers come last, after the ad header.
            initRecommendUserHeader();
            initOpAdsView();
        }
    }

    /**
     * Needs an attached activity and view. It shows the banners parsed from mChannel.banners and
     * hides the banner on an empty string or a JSON parse error.
     */
    private void handleBannerDataV2() {

	    if (getActivity() == null || getView() == null) {
	        return;
        }
        if (!TextUtils.isEmpty(mChannel.banners)) {
            try {
                JSONArray array = new JSONArray(mChannel.banners);
                mInformationHeaderView.setBannerData(initBannerViewsV2(array));
            } catch (JSONException e) {
                mInformationHeaderView.hide();

            }
        } else {
            mInformationHeaderView.hide();
        }

    }

    /**
     * Op-ads header and the last non-empty array given to it, which initOpAdsView shows again.
     */
    private InfoOpAdsColumnView mOpAdsHeaderView;
    private JSONArray mOpAdsArray;

    /**
     * The header starts hidden and then shows any op-ads saved from before a view rebuild.
     */
    private void initOpAdsView() {
        Context context = getContext();
        if (null != context) {
            mOpAdsHeaderView = new InfoOpAdsColumnView(context);
            mOpAdsHeaderView.initView();
            mOpAdsHeaderView.showView(View.GONE);
            mInfoAdapter.addHeaderView(mOpAdsHeaderView);

            updateOpAdsView(mOpAdsArray);
        }
    }

    /**
     * Builds the horizontal recommended-user list inside the list header and gives it the
     * enclosing ViewPager. Tapping an item opens that user through ComAvatarViewGroup.
     */
    @SuppressLint("InflateParams")
	private void initRecommendUserHeader(){
        Context context = getContext();
        if (null != context) {
            mRecommendContainerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.info_header_recommend, null);
            mRecommendHeader = (InsideHorizontalListView) mRecommendContainerView.findViewById(R.id.horizontal_listview);
            RecommendUserListAdapter adapter = new RecommendUserListAdapter(getActivity());
            mRecommendHeader.setAdapter(adapter);

            mInfoAdapter.addHeaderView(mRecommendContainerView);

            // Looked up in this fragment's own view, so it depends on getView() being set. That
            // holds because initViews runs from onViewCreated.
            ParentViewPager viewPager = getView().findViewById(R.id.tgt_information_viewpager);
            mRecommendHeader.setParentViewPager(Arrays.asList(viewPager));
            mRecommendHeader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final CommonHeaderItem commonHeaderItem = (CommonHeaderItem)parent.getAdapter().getItem(position);
                    ComAvatarViewGroup.clickAvatar(getActivity(),commonHeaderItem);
                }
            });
        }
    }

    /**
     * Returns the first cached row under the game's KOL key decoded as UTF-8 JSON. It returns null
     * when there is no row or the text doesn't parse.
     */
    public JSONArray getRecommendUserList(){
        List<SceneCache> sceneCaches = SceneCacheStorage.getInstance().getSelectItemList("f_key = ?", new String[]{getKOLScenceKey()});
        if (sceneCaches != null && sceneCaches.size() != 0) {
            SceneCache cache = sceneCaches.get(0);
            JSONArray cacheArray = null;
            try {
                cacheArray = new JSONArray(new String(cache.f_sceneCache, "UTF-8"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return cacheArray;
        } else {
            return null;
        }
    }

    /**
     * Stores the bytes under the key with the given zip flag, adding the row or updating it. This
     * class always passes 0.
     */
    private void saveCache(String key, byte[] b, int bodyFlag){
        SceneCache cache = new SceneCache();           //数据库对象
        cache.f_key =  key;
        cache.f_sceneCache = b;
        cache.f_zipBody = bodyFlag;
        SceneCacheStorage.getInstance().addOrUpdate(cache);//存入SceneCache表中
    }

    /**
     * Copies the array into a list in order. Elements that aren't JSON objects become null
     * entries, as optJSONObject returns null for them.
     */
    private List<JSONObject> initBannerViewsV2(JSONArray bannerDataList) {
        List<JSONObject> bannerDataList1 = new ArrayList<>();
        if (null == bannerDataList || bannerDataList.length() <= 0) {
            return bannerDataList1;
        }
        for (int index = 0, size = bannerDataList.length(); index < size; index++) {
            bannerDataList1.add(bannerDataList.optJSONObject(index));
        }
        return bannerDataList1;
    }

    private View mAdHeaderView, mAdHeaderDivider, mAdShadowView, mAdImgDivLayout;
    private ImageView mAdImageView;
    private JSONArray mAdJsonArray;

    /**
     * Needs the ad header views from initHeaderViewV2. Only the first ad is shown. An empty array,
     * or a first element that isn't an object, hides all four ad views.
     */
    private void initAdViews(JSONArray adsDataList) {
        if (mAdHeaderView == null || mAdHeaderDivider == null || mAdShadowView == null || mAdImgDivLayout == null) {
            return;
        }
        if (adsDataList == null || adsDataList.length() <= 0) {
            mAdHeaderView.setVisibility(View.GONE);
            mAdHeaderDivider.setVisibility(View.GONE);
            mAdShadowView.setVisibility(View.GONE);
            mAdImgDivLayout.setVisibility(View.GONE);
            return;
        }

        //先取第一个
        JSONObject imgObject = adsDataList.optJSONObject(0);
        if (imgObject == null) {
            mAdHeaderView.setVisibility(View.GONE);
            mAdHeaderDivider.setVisibility(View.GONE);
            mAdShadowView.setVisibility(View.GONE);
            mAdImgDivLayout.setVisibility(View.GONE);
            return;
        }

        // Kept only when usable, so a rebuilt view can show it again from initHeaderViewV2.
        mAdJsonArray = adsDataList;

        mAdHeaderView.setVisibility(View.VISIBLE);
        mAdImgDivLayout.setVisibility(View.VISIBLE);
        mAdShadowView.setVisibility(View.VISIBLE);

        String adBgUrl = imgObject.optString("icon");

        // The image URL is also stored as a tag so CustomBitmapTarget can tell whether a finished
        // load still matches the current ad.
        mAdHeaderView.setTag(R.id.ad_enter_tag, imgObject);
        mAdHeaderView.setTag(R.id.ad_bg_url, adBgUrl);
        mAdImageView.setTag(R.id.ad_enter_tag, imgObject);
        mAdImageView.setTag(R.id.ad_bg_url, adBgUrl);

        // The divider is made visible only once the bitmap has loaded, in CustomBitmapTarget.
        GlideUtil.with(this).asBitmap().load(adBgUrl).apply(OptionsUtil.sInfoHeaderAdOptions).into(new CustomBitmapTarget(mAdImageView, adBgUrl));

    }

    /**
     * Glide target that resizes the ad image to the full screen width, keeping the bitmap's aspect
     * ratio.
     */
    class CustomBitmapTarget extends BitmapImageViewTarget {

        /**
         * URL this load was started for, compared with the image view's tag when the bitmap
         * arrives.
         */
        private String url = "";

        public CustomBitmapTarget(ImageView view, String url) {
            super(view);
            this.url = url;
        }

        /**
         * Does nothing more after the base call when the URL is empty, the tag no longer matches
         * because a newer ad replaced it, or the bitmap is null.
         */
        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
            super.onResourceReady(bitmap, glideAnimation);

            Object tag = mAdImageView.getTag(R.id.ad_bg_url);
            if (TextUtils.isEmpty(url) || tag == null || !(tag instanceof String)
                    || !TextUtils.equals(url, (String) tag) || bitmap == null) {
                return;
            }

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            ViewGroup.LayoutParams layoutParams = mAdImageView.getLayoutParams();
            if (layoutParams == null) {
                return;
            }

            // Height follows the bitmap's ratio. For example, a 750×200 bitmap on a 1080 px wide
            // screen gets 1080 × 200 / 750 = 288 px.
            int screenWidth = DeviceUtils.getScreenWidth(GameTools.getInstance().getContext());
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * bitmapHeight / bitmapWidth;

            mAdImageView.setLayoutParams(layoutParams);
            mAdImageView.setImageBitmap(bitmap);
            mAdHeaderDivider.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds mColumnInfo to the column header and sets the subscribe or unsubscribe handler for its
     * current state. It calls itself again after a change. When shouldUpdate is set it also
     * fetches fresh details once and shows them.
     */
    private void showColumnInfo() {
        if (null == getView() || null == mColumnInfo || null == mColumnInfoView) {
            return;
        }

        CircleImageView icon = mColumnInfoView.findViewById(R.id.icon);
        // The avatar opens the column owner's profile only when f_userId is positive.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mColumnInfo.f_userId > 0) {
                    MomentUtils.jumpToActivity(getActivity(), AppContactManager.getInstance().getMySelfContact().f_userId, mColumnInfo.f_userId);
                }
            }
        });
        TextView name = mColumnInfoView.findViewById(R.id.name);
        TextView author = mColumnInfoView.findViewById(R.id.author);
        TextView subscription = mColumnInfoView.findViewById(R.id.subscription);
        TextView tag = mColumnInfoView.findViewById(R.id.tag);
        TextView introduction = mColumnInfoView.findViewById(R.id.introduction);

        // The tag label is hidden when the column has no tag text.
        if (TextUtils.isEmpty(mColumnInfo.f_tag)) {
            tag.setVisibility(View.GONE);
        } else {
            tag.setVisibility(View.VISIBLE);
            tag.setText(mColumnInfo.f_tag);
        }
        introduction.setText(mColumnInfo.f_desc);
        GlideUtil.with(this).load(mColumnInfo.f_icon).apply(OptionsUtil.sAvatarOptions).into(icon);

        name.setText(mColumnInfo.f_name + "");
        author.setText("已订阅" + mColumnInfo.f_subTotal);

        // The second SubInfoColumnScene argument is 0 in the subscribed branch (unsubscribe) and 1
        // in the other branch (subscribe).
        if (mColumnInfo.f_isSubscribed) {
            subscription.setText("取消订阅");
            subscription.setSelected(true);
            subscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseNetScene scene = new SubInfoColumnScene(mColumnInfo, 0);
                    scene.setCallback(new INetSceneCallback() {
                        @Override
                        public void onNetEnd(final int errType, final int errCode, String page, final JSONObject jsonResult, Object root) {
                            hideProgress();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (errType == 0 && errCode == 0) {
                                        // The toast is built on first use. Its icon is shown on
                                        // success and hidden on failure.
                                        if (mColumnToast == null) {
                                            initColumnToast();
                                        }
                                        View v = mColumnToast.getView();
                                        ((TextView)v.findViewById(R.id.text)).setText("取消订阅成功!");
                                        ((ImageView)v.findViewById(R.id.icon)).setVisibility(View.VISIBLE);
                                        mColumnToast.show();

                                        // Only a success flips the local flag and rebinds, which
                                        // swaps the button text and its handler.
                                        if (null != mColumnInfo) {
                                            mColumnInfo.f_isSubscribed = false;
                                            showColumnInfo();
                                        }
                                    } else {
                                        if (mColumnToast == null) {
                                            initColumnToast();
                                        }
                                        View v = mColumnToast.getView();
                                        ((TextView)v.findViewById(R.id.text)).setText("取消订阅失败，请重新取消");
                                        ((ImageView)v.findViewById(R.id.icon)).setVisibility(View.GONE);
                                        mColumnToast.show();
                                    }
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().doScene(scene);
                }
            });
        } else {
            subscription.setText("订阅");
            subscription.setSelected(false);
            subscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Same flow as unsubscribe with argument 1, plus a success icon set on the
                        // toast.
                        BaseNetScene scene = new SubInfoColumnScene(mColumnInfo, 1);
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(final int errType, final int errCode, String page, final JSONObject jsonResult, Object root) {
                                hideProgress();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (errType == 0 && errCode == 0) {
                                            if (mColumnToast == null) {
                                                initColumnToast();
                                            }
                                            View v = mColumnToast.getView();
                                            ((TextView)v.findViewById(R.id.text)).setText("订阅成功!");
                                            ((ImageView)v.findViewById(R.id.icon)).setVisibility(View.VISIBLE);
                                            ((ImageView)v.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_success));
                                            mColumnToast.show();

                                            if (null != mColumnInfo) {
                                                mColumnInfo.f_isSubscribed = true;
                                                showColumnInfo();
                                            }
                                        } else {
                                            if (mColumnToast == null) {
                                                initColumnToast();
                                            }
                                            View v = mColumnToast.getView();
                                            ((TextView)v.findViewById(R.id.text)).setText("订阅失败，请重新订阅");
                                            ((ImageView)v.findViewById(R.id.icon)).setVisibility(View.GONE);
                                            mColumnToast.show();
                                        }
                                    }
                                });
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);

                }
            });
        }

        // 更新栏目
        if (mColumnInfo.shouldUpdate) {
            // The refreshed ColumnInfo has shouldUpdate cleared, so the rebind it posts doesn't
            // request it again. The new data also becomes the activity title and is written to
            // ColumnInfoStorage.
            BaseNetScene scene = new GameInfoColumnDetailScene(mColumnInfo.f_columnId);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(final int errType, final int errCode, String page, final JSONObject jsonResult, Object root) {
                    if (errType == 0 && errCode == 0 && jsonResult != null) {
                        JSONObject object = jsonResult.optJSONObject("data");
                        if (object != null) {
                            mColumnInfo = ColumnInfo.parseColumnInfo(object, gameId, false, 0);
                            mColumnInfo.shouldUpdate = false;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showColumnInfo();
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.setTitle(mColumnInfo.f_name);
                                    }
                                }
                            });

                            // 更新数据库
                            ColumnInfoStorage.getInstance().addOrUpdate(mColumnInfo);
                        }
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * One reusable centred short toast with a custom layout, which the subscription callbacks fill
     * in.
     */
    private void initColumnToast() {
        mColumnToast = new Toast(getContext());
        mColumnToast.setDuration(Toast.LENGTH_SHORT);
        mColumnToast.setGravity(Gravity.CENTER, 0, 0);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.column_toast_layout, null);
        mColumnToast.setView(v);
    }

    /**
     * Applies the layout params and shows the no-item view. It does nothing if the view or the
     * params are missing.
     */
    private void showNoInformationView(RelativeLayout.LayoutParams params) {
        if (null == mNoInformationView || null == params) {
            return;
        }

        mNoInformationView.setLayoutParams(params);
        mNoInformationView.setVisibility(View.VISIBLE);
    }

    /**
     * Channel positions, sent to the scenes and saved with the channel in saveInstanceData.
     */
    private int mPos1;
    private int mPos2;
    private int modId;
    private int eventId;
    /**
     * Comment source and domain, filled by initViews or initDomainAndSource.
     */
    private int mSource;
    private String mDomain;
    private long mRoleId;
    /**
     * Tag list parameters, parsed from mChannel.param on the first tag load.
     */
    private String mTagId;
    private long mInfoId;
    /**
     * The channel drives every load. It comes from updateView or the arguments and must be set
     * before onViewCreated.
     */
    private Channel mChannel;
    private int mFloatHeight;

    public Channel getChannel() {
        return mChannel;
    }

    /**
     * Returns the list view once the fragment has a view, and null before.
     */
    @Override
    public View findScrollableView() {
        View view = getView();
        if (null == view) {
            return null;
        }

        return view.findViewById(R.id.refreshListView);
    }

    /**
     * A channel set here takes precedence over the one in the arguments, because
     * restoreInstanceData adopts the bundled channel only when mChannel is null.
     */
    @SuppressLint("InflateParams")
    public void updateView(Channel channel) {
        mChannel = channel;
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Handles the events registered in onViewCreated. Most of them forward feed changes to the
     * adapter, and each does nothing once the activity is gone or the adapter is missing.
     */
    @Override
    public void eventProc(EventId id, final Object returnObj) {
        switch (id) {
        // Finishes the host activity only when it is not MainActivity and this fragment shows a
        // tag list (button type 4).
        case ON_CLOSE_INFORMATION_TAGS:
            Activity activity = getActivity();
            if (null != activity && !(activity instanceof MainActivity)) {
                if (mChannel.buttonType == 4) {
                    activity.finish();
                }
            }
            break;
            // Posts to the handler and updates the subscription flag only when the event's column
            // id matches this fragment's column.
            case ON_COLUMNINFO_CHANGE: // 栏目订阅状态改变时发送信号
            if (null != returnObj && returnObj instanceof ColumnInfo) {
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ColumnInfo columnInfo = (ColumnInfo)returnObj;
                        if (null == getView() || null == getActivity() || null == mColumnInfo) {
                            return ;
                        }

                        if (mColumnInfo.f_columnId == columnInfo.f_columnId) {
                            mColumnInfo.f_isSubscribed = columnInfo.f_isSubscribed;
                        } else {
                            return ;
                        }
                        showColumnInfo();
                    }
                });

            }
            break;
            // Ignored unless this fragment is resumed. Hiding adds the time since mVisibleTime to
            // the display total, and showing restarts the clock.
            case ON_INFO_TAB_VISIBLE_CHANGE:
                if (returnObj instanceof Boolean) {
                    boolean visiable = ((Boolean)returnObj).booleanValue();
                    if (!isResumed()) { //该listview没在当前tab上,不想管
                        return;
                    }
                    if (!visiable) {
                        mDisplayTime += (System.currentTimeMillis() - mVisibleTime);
                        mVisibleTime = 0;
                    } else {
                        mVisibleTime = System.currentTimeMillis();
                    }
                }
            break;
            // The second updateView argument differs per event: 2 like, 4 forward, 5 vote, 1 item
            // change, 3 comment add or delete.
            case ON_STG_FEED_LIKE_MOD:
                if(getActivity()!=null && mInfoAdapter != null){
                    FeedItem item = (FeedItem)returnObj;
                    mInfoAdapter.updateView(item, 2);
                }
                break;
            case ON_STG_FEED_FORWARD_MOD:
                if(getActivity()!=null && mInfoAdapter != null){
                    FeedItem item = (FeedItem)returnObj;
                    mInfoAdapter.updateView(item, 4);
                }
                break;
            case ON_STG_FEED_VOTE_MOD:
                if(getActivity()!=null && mInfoAdapter != null){
                    FeedItem item = (FeedItem)returnObj;
                    mInfoAdapter.updateView(item, 5);
                }
                break;
            case ON_STG_FEED_ITEM_MOD:
                FeedItem feedItem = (FeedItem)returnObj;
                if(getActivity()!=null && mInfoAdapter != null){
                    mInfoAdapter.updateView(feedItem, 1);
                }
                break;
            //回传的HashMap中，key=feed,value=feedItem
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
                if(getActivity()!=null && mInfoAdapter != null){
                    HashMap map = (HashMap) returnObj;
                    FeedItem item = (FeedItem)map.get("feed");
                    mInfoAdapter.updateView(item, 3);
                }
                break;
                // The payload must be a three-element list: the old bean, the new JSON and a
                // Boolean. The Boolean is type-checked only.
                case ON_INFO_SINGLEVIDEO_REPLACE:
                //单视频修改后，替换当前列表的item
                if(returnObj instanceof List && ((List) returnObj).size() == 3
                        && ((List) returnObj).get(0) instanceof InformationBean
                        && ((List) returnObj).get(1) instanceof JSONObject
                        && ((List) returnObj).get(2) instanceof Boolean
                        && mInfoAdapter != null){
                    InformationBean preInfoBean = (InformationBean)((List) returnObj).get(0);
                    JSONObject json = (JSONObject)((List) returnObj).get(1);
                    // Nothing is replaced unless the adapter holds the old bean. The new bean is
                    // built with this fragment's current channel settings.
                    if (!mInfoAdapter.containData(preInfoBean)) {
                        return;
                    }
                    long infoId = DataUtil.accurateOptLong(json, "iInfoId", -1);
                    InformationBean informationBean = initInformationItem(infoId, json);
                    if(informationBean != null){
                        mInfoAdapter.replaceItem(preInfoBean,informationBean);
                    }
                }
                break;
            // Payloads that aren't a FeedVisibleBean are ignored. Otherwise the feed's visibility
            // type is updated in place.
            case ON_STG_FEED_ITEM_PRIVACY_UPDATE:
                if(getActivity()!=null && mInfoAdapter != null){
                    if (!(returnObj instanceof VisibleRangeDialog.FeedVisibleBean)) {
                        return;
                    }
                    VisibleRangeDialog.FeedVisibleBean visibleBean = (VisibleRangeDialog.FeedVisibleBean) returnObj;
        
                    mInfoAdapter.updateSecretType(visibleBean.getFeedId(), visibleBean.getSecretType());
                }
                break;
        default:
            break;
        }
    }

    /**
     * Collects the partly or fully visible items that were shown (f_showed 1) but not yet
     * reported, and whose stored copy is missing or also unreported. Each is marked -1 so a later
     * call skips it. It returns null on missing input.
     */
    private List<InformationBean> getDisplayItems(RecyclerView recyclerView, List<InformationBean> informationList) {
        if (recyclerView == null || informationList == null || informationList.size() == 0) {
            return null;
        }
        List<InformationBean> filterList = new ArrayList<>();

        // Works on a copy so appends on the UI thread can't disturb the loop.
        List<InformationBean> infoList = new ArrayList<>();
        infoList.addAll(informationList);

        int firstPos = mGridLayoutManager.findFirstVisibleItemPosition();
        int lastPos = mGridLayoutManager.findLastVisibleItemPosition();

        int headerCount = mInfoAdapter.getHeaderLayoutCount();
        int adapterCount = infoList.size();

        // Positions are shifted by the header count and clamped at 0. For example, with 5 headers
        // and visible positions 2 to 9, the data indexes are 0 to 4.
        if (headerCount > 0) {
            firstPos -= headerCount;
            if (firstPos < 0) {
                firstPos = 0;
            }
            lastPos -= headerCount;
            if (lastPos <= 0) {
                lastPos = 0;
            }
        }

        // The loop also stops at the list size, in case the visible range reaches the footer or
        // past the data.
        for (; firstPos <= lastPos && firstPos < adapterCount; firstPos++) {
            InformationBean info = infoList.get(firstPos);
            if (info.f_showed == 1 && info.f_reported == 0) {
                InformationBean dbInfo = InfoCacheStorage.getInstance().getItem(info.f_infoId, info.f_gameId, info.f_channelId, info.f_belongToColumnId);
                if (dbInfo == null || dbInfo.f_reported == 0) {
                    info.f_reported = -1;
                    filterList.add(info);
                }
            }
        }

        return filterList;
    }

    /**
     * Parses one response array into beans in order. Items whose infoId was already taken are
     * skipped, and each new id is recorded in mInfoIds.
     */
    private  List<InformationBean> getDataFromJsonArray(JSONArray infoArray) {
        List<InformationBean> itemList = new ArrayList<>();
        if (infoArray == null) {
            return itemList;
        }

        int len2 = infoArray.length();
        for (int j = 0; j < len2; j++) {
            JSONObject information = infoArray.optJSONObject(j);
            long informationId = DataUtil.accurateOptLong(information, "iInfoId", -1);
            // Ids -1 and 0 are never deduplicated, and neither is anything on the recommendation
            // channel, so repeats pass through there.
            if (mInfoIds.contains(informationId) && informationId != -1 && informationId != 0 && !TextUtils.equals(mChannel.channelName + "", "推荐")) { // 重复的id丢弃（无效id和推荐频道除外）
                continue;
            }
            String key = information.optString("iCmtAticleId");
            int type = information.optInt("iCmtType");
            InformationBean informationBean = initInformationItem(informationId, information);
            if (informationBean != null) {
                if (informationBean.feedItem != null) {
                    // dataPos is the one-based position in this response's array, counting skipped
                    // entries.
                    informationBean.feedItem.dataPos = j + 1;
                }

                itemList.add(informationBean);
                mInfoMap.put(key, informationBean);
                mInfoIds.add(informationId);
            }
        }
        return itemList;
    }

    /**
     * Builds a bean from the JSON and attaches a FeedItem for "moments" items or a TopicItem for
     * "topic" items. It sets the display type and the channel or column id the same way as
     * getChannelId. It returns null for collection entries without "sTitle".
     */
    private InformationBean initInformationItem(long informationId, JSONObject information) {
        InformationBean item = new InformationBean(information);
        // Feed items get a fixed title string from resources, so requireContext() needs the
        // fragment attached.
        if (TextUtils.equals(item.f_infoType,"moments")){
            item.f_title = requireContext().getResources().getString(R.string.info_feed_title);
            item.feedItem = FeedItem.initFromJson(information);
            item.feedItem.parseFeedData();
        }else if (TextUtils.equals(item.f_infoType,"topic")){
            item.topicItem = new TopicItem(information);
        }
        // Type 9 is used for every item parsed while the additional channel is active. Otherwise
        // InfoItem.getType decides from the channel and the item.
        if (isHasAdditionalChan) {
            item.f_type = 9;
        } else {
            item.f_type = InfoItem.getType(mChannel, item);
        }
        Logger.debug(TAG, "item.f_isTop = " + item.f_isTop);
        // In collections an entry without "sTitle" is dropped, and every kept entry is marked
        // collected.
        if (mChannel.buttonType == 1) { // 收藏要判断是否有标题
            if (!information.has("sTitle")) {
                return null;
            }
            item.f_isCollected = 1;
        }

        // Button type 3 stores the id as a column id with channel 0, matching the storage queries
        // in loadDbInfoData.
        if (mChannel.buttonType == 3) {
            item.f_belongToColumnId = mChannel.channelId;
            item.f_channelId = 0;
        } else {
            item.f_belongToColumnId = 0;
            item.f_channelId = mChannel.channelId;
        }

        item.f_gameId = gameId;
        item.f_roleId = mRoleId;

        return item;
    }

    /**
     * Empties the four collections without notifying the adapter, so the screen changes only on
     * the next notify.
     */
    public void clearData() {
        mInfos.clear();
        mInfoMap.clear();
        mInfoIds.clear();
        mAddtionalInfos.clear();
    }

    /**
     * Broadcasts the final column state so other screens can sync subscription status. This
     * fragment no longer receives it, since onDestroyView already unregistered it.
     */
    @Override
    public void onDestroy() {
        if (mColumnInfo != null) {
            EventCenter.getInstance().postEvent(EventId.ON_COLUMNINFO_CHANGE, mColumnInfo);
        }

        if (mColumnToast != null) {
            mColumnToast.cancel();
        }

        super.onDestroy();
    }

    /**
     * Refreshes through refreshData, with the same network and in-flight checks as
     * pull-to-refresh.
     */
    @Override
    public void onRefresh() {
        refreshData();
    }

}
