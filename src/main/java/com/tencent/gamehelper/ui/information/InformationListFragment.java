/*
 * Shows a paged feed of information items in a two-column RecyclerView grid, with a variant chosen
 * from the channel in the fragment arguments. The variants are a recommend list with banner,
 * function-button and sub-tag headers; a follow list; a list filtered by a tag id; and an oasis
 * list with hot/new sorting and an optional battle-record pull-down banner. Feed, battle and
 * follow-swap requests go through InformationListViewModel, and each returns LiveData observed by
 * mObserver, which dispatches on a numeric status to replace, append or prepend items and to stop
 * the refresh spinner. Paging state (pageNo for load-more, refreshPageNo for pull-to-refresh,
 * isHasMore, comTag) is shared by the load methods, the observer and the tag indicator, so callers
 * set it before calling loadInformationData. Event-bus registrations made in initViews deliver
 * feed edits, deletes and refresh requests until onDestroyView removes them.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayoutV3;
import com.scwang.smartrefresh.layout.TwoLevelHeaderV3;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.android.tpush.service.util.SharePrefsUtil;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.utils2.GuideManager;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.bubble.GuideDialog;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.live.LazyFragment;
import com.tencent.gamehelper.manager.FeedIDManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.FeedIDItem;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.adapter.InformationListAdapter;
import com.tencent.gamehelper.ui.common.FunctionButtonGroup;
import com.tencent.gamehelper.ui.information.model.WeekBattleRecordDataMgr;
import com.tencent.gamehelper.ui.information.view.RecommendInfoTagIndicator;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.main.MainActivityListener;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OnlineStatusManager;
import com.tencent.gamehelper.utils.ToastUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页资讯列表子界面
 */
public class InformationListFragment extends LazyFragment implements IEventHandler, MainActivityListener.OnRemindedListener {
    private static final String TAG = InformationListFragment.class.getSimpleName();

    /**
     * Holds every event registration made at the end of initViews; onDestroyView calls unRegAll on
     * it so a destroyed view receives no further events.
     */
    private EventRegProxy mEventRegProxy;
    private GridLayoutManager mGridLayoutManager;
    private ExceptionLayout mExceptionLayout;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private InformationListAdapter mAdapter;
    private InformationListViewModel mInformationListViewModel;
    private CustomLoadMoreView mCustomLoadMoreView;
    private View bannerHeaderView;
    private BannerView mInformationBannerView;
    private FunctionButtonGroup functionBtnView;
    /**
     * Latest RecyclerView scroll state; onScrolled posts the touch-scroll event only while this is
     * not idle, so layout-driven scroll callbacks stay silent.
     */
    private int scrollState;
    private long mRoleId;
    /**
     * Parsed from the channel's "tagId" param in onCreate; when non-empty the list loads through
     * loadInfoTagsDataFromNet, and initTagView does not add the oasis sort header.
     */
    private String mInfoTagId = "";
    /**
     * Read from the channel param "iInfoId" together with mInfoTagId and passed only with tag-list
     * requests.
     */
    private long mInfoId = 0;
    private int eventId;
    private int modId;
    private Channel mChannel;
    /**
     * Channel and sub-channel positions from the arguments, passed to the adapter wrapper, the
     * banner and every request.
     */
    private int mPos1;
    private int mPos2;
    /**
     * One-based page for load-more requests: the load-more listener increments it,
     * refreshData(false) and ON_INFO_REFRESHA reset it to 1, and the follow list chooses its
     * first-page request only when it equals 1.
     */
    private int pageNo = 1;
    /**
     * Page number used only by pull-to-refresh on the recommend list and kept apart from pageNo;
     * it starts at 10000 and grows by one per non-empty refresh result, for example 10000 then
     * 10001.
     */
    private int refreshPageNo = REFRESH_PAGE_START_NUM;
    /**
     * Sort sent with oasis and recommend requests; the hot button sets 2 and the new button sets
     * 1, so the default of 2 matches the hot button shown as selected.
     */
    private int tagSort = 2;
    private View tagView;
    private TextView hotTag;
    private TextView newTag;
    /**
     * Currently selected recommend sub-tag, empty for the default feed; every observer case drops
     * results whose data.comTag differs from it.
     */
    private String comTag = "";
    /**
     * Kept across view recreation so lazyInit can rebuild the banner header without a request.
     */
    private List<JSONObject> bannerList = new ArrayList<>();
    /**
     * Items currently shown; the observer and the tag switch replace this reference rather than
     * only mutating it, so each replacement is followed by setNewData on the adapter.
     */
    private List<InformationBean> mInfoList = new ArrayList<>();
    /**
     * Mirrors the last server has-more flag; lazyInit uses it to restore the footer state, and
     * loadInformationData uses it to choose the follow list's first-page mode.
     */
    private boolean isHasMore = true;
    /**
     * First completely visible adapter position and the top of the first child, saved when
     * scrolling stops and restored by lazyInit.
     */
    private int lastPosition = 0;
    private int lastOffset = 0;
    /**
     * How many items before the end the adapter requests the next page for non-follow lists; the
     * follow list uses 1 instead.
     */
    public static final int LIST_PRE_LOAD_NUMBER = 15;
    /**
     * Feed ids already received in this session or in the stored last two days, joined with "|"
     * into each feed request, for example ids 11 and 12 become "11|12" in set order.
     */
    private Set<Long> mRequestedFeedIds = new HashSet<>();
    private boolean isShowRecordBanner = false; // 是否显示峡谷之巅战绩条幅 峡谷之巅tab使用
    private boolean isOasis = false; // 是否是峡谷之巅tab
    /**
     * Ids first seen in the previous resolveFeedIds call; they are written to FeedIDManager at the
     * start of the next call.
     */
    ArrayList<FeedIDItem> mTempFeedIDItems = new ArrayList<>();
    private RecommendInfoTagIndicator comTagIndicator;
    /**
     * Last battle array received with status 70000, replayed by lazyInit when the view is rebuilt.
     */
    private JSONArray battleData;
    /**
     * Report type for the next recommend refresh: "2" when set from onRemindedUpdateView, "3" from
     * the last-seen click, otherwise "1"; refreshData resets it to "1" after reporting.
     */
    private String mRefreshSrc = "1";
    /**
     * Makes the follow-list page report in the 30000 case fire at most once per fragment instance.
     */
    private boolean hasReportFollowPV = false;
    private CommonEmptyView comTagEmptyView;
    private String mPageSourceId = ""; // 上报pageSourceId
    private SmartRefreshLayoutV3 mSmartRefreshLayoutV3;
    private TwoLevelHeaderV3 twoLevelHeaderV3; // 下拉刷新展开布局 用于处理战绩
    private View recordBanner; //战绩条幅

    /**
     * Used when the framework re-creates the fragment; isShowRecordBanner, isOasis and
     * mPageSourceId then stay false, false and empty, because the other constructors do not put
     * them into the arguments.
     */
    public InformationListFragment() {
    }

    @SuppressLint("ValidFragment")
    public InformationListFragment(boolean isShowRecordBanner, String pageSourceId){
        // These values live only in fields; channel, positions and ids still come from
        // getArguments in onCreate.
        this.isShowRecordBanner = isShowRecordBanner;
        this.mPageSourceId = pageSourceId;
    }
    @SuppressLint("ValidFragment")
    public InformationListFragment (boolean isShowRecordBanner, boolean isOasis, String pageSourceId){
        this.isShowRecordBanner = isShowRecordBanner;
        this.mPageSourceId = pageSourceId;
        this.isOasis = isOasis;
    }

    /**
     * Chooses the layout and record-banner mode through the constructor; callers add the channel
     * arguments separately.
     */
    public static InformationListFragment newInstance(boolean isShowRecordBanner, String pageSourceId){
        return new InformationListFragment(isShowRecordBanner, pageSourceId);
    }

    public static InformationListFragment newInstance(boolean isShowRecordBanner, boolean isOasis, String pageSourceId){
        return new InformationListFragment(isShowRecordBanner, isOasis, pageSourceId);
    }

    /**
     * The banner layout also contains twoLevelLayout and recordBanner, which initViews looks up
     * only when isShowRecordBanner is true.
     */
    @Override
    public int getLayoutId() {
        if (isShowRecordBanner){
            return R.layout.fragment_information_list2_banner;
        } else {
            return R.layout.fragment_information_list2;
        }
    }

    /**
     * Builds the refresh control, grid, adapter and event registrations for each new view;
     * mChannel, eventId and the ViewModel must already be set by onCreate, because the adapter is
     * constructed with them here.
     */
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // 异常布局
        mExceptionLayout = rootView.findViewById(R.id.exception_layout);
        // The error view's retry goes through refreshData(true): a pull-style refresh on the
        // recommend list, a page-1 reload elsewhere.
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                refreshData(true);
            }
        });

        // 下拉刷新
        // 展示战绩时使用V3刷新控件
        if (isShowRecordBanner) {
            // Both layouts use the id content, but the widget type differs, so the field that is
            // filled depends on the layout chosen in getLayoutId.
            mSmartRefreshLayoutV3 = rootView.findViewById(R.id.content);
            if (mSmartRefreshLayoutV3 != null) {
                mSmartRefreshLayoutV3.setReboundInterpolator(new com.scwang.smartrefresh.layout.c.b(com.scwang.smartrefresh.layout.c.b.c));//设置回弹动画插值器
                // Rebound animation time in milliseconds, applied only to the record-banner
                // refresh control.
                mSmartRefreshLayoutV3.setReboundDuration(400);//设置回弹动画时长ms
                mSmartRefreshLayoutV3.z(refreshLayout -> refreshData(true));
                mSmartRefreshLayoutV3.setTwoLevelHeight(DeviceUtils.dp2px(getContext(), 185)); // 185dp
            }
        } else {
            mSmartRefreshLayout = rootView.findViewById(R.id.content);
            if (mSmartRefreshLayout != null) {
                // A pull on the plain refresh control calls refreshData(true), the same path used
                // by autoRefresh.
                mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> refreshData(true));
            }
        }

        // 构建列表
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        // Two spans; the span lookup below lets item types use one or both columns.
        mGridLayoutManager = new PGGridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        // Only non-follow lists get the spacing decoration, sized from the info_item_decoration
        // dimension.
        if(!isFollowList()){
            mRecyclerView.addItemDecoration(new InformationItemDecoration((int)requireContext().getResources().getDimension(R.dimen.info_item_decoration)));
        }
        // Carries the list, channel, ids and positions into the adapter; dataSource holds the
        // mInfoList object that exists at this moment.
        InfoWrapper infoWrapper = new InfoWrapper();
        infoWrapper.dataSource = mInfoList;
        infoWrapper.channel = mChannel;
        infoWrapper.eventId = eventId;
        infoWrapper.modId = modId;
        infoWrapper.channelPos = mPos1;
        infoWrapper.subChannelPos = mPos2;
        // 峡谷之巅tab
        if (isOasis) {
            infoWrapper.isOasis = true;
            infoWrapper.sourceType = 19;
        }
        boolean followList = isFollowList();
        // The follow list reports with the page id text for 101001, every other list with the page
        // source id given to the constructor.
        mAdapter = new InformationListAdapter(infoWrapper, null, mInformationListViewModel, this,
                followList ? DataReportManager.getPageIdText(101001L) : mPageSourceId
        );

        mCustomLoadMoreView = new CustomLoadMoreView();
        if(followList){
            mCustomLoadMoreView.setLoadEndText(ContextHolder.getApplicationContext().getString(R.string.follow_recom_end));
            infoWrapper.sourceType = 8;
        }
        mAdapter.setLoadMoreView(mCustomLoadMoreView);
        // With a preload of 1 the follow list asks for its next page only when the last item is
        // reached, while other lists ask 15 items early.
        if (followList) {
            mAdapter.setPreLoadNumber(1);
        } else {
            mAdapter.setPreLoadNumber(LIST_PRE_LOAD_NUMBER);
        }
        // Data positions take their width from InfoItem.getSpanSize for the view type; any
        // position at or beyond the data size falls back to one span, which is half the row in
        // this two-span grid.
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, int position) {
                if (mAdapter != null && position < mAdapter.getData().size()) {
                    int type = mAdapter.getDefItemViewType(position);
                    return InfoItem.getSpanSize(type);
                }
                return 1;
            }
        });

        // The recommend list shows an empty view even while headers exist (setHeaderAndEmpty), so
        // the sub-tag indicator stays visible when a tag has no items; its retry passes
        // fromComTagError=true so the full-screen exception layout is not shown.
        if (isRecommendList()) {
            comTagEmptyView = new CommonEmptyView(getContext());
            comTagEmptyView.setOperation(() -> {
                loadInformationData(false, true);
            });
            mAdapter.setEmptyView(comTagEmptyView);
            mAdapter.setHeaderAndEmpty(true);
        }

        mRecyclerView.setAdapter(mAdapter);

        // 展示战绩时需要处理下拉展开和末尾是否有下拉刷新数据
        if (isShowRecordBanner) {
            // Only the banner layout has these views, so this block would find nothing in the
            // plain layout.
            twoLevelHeaderV3 = rootView.findViewById(R.id.twoLevelLayout);
            twoLevelHeaderV3.e(new OnTwoLevelListener() {
                @Override
                public boolean onTwoLevel(@NonNull RefreshLayout refreshLayout) {
                    // Reports the pull-down expansion and returns true, letting the two-level
                    // header proceed.
                    DataReportManager.reportModuleLogData(110002, 200094, 2, 4, 33 , null);
                    return true;
                }
            });
            recordBanner = rootView.findViewById(R.id.recordBanner);
            View recordBannerBtn = recordBanner.findViewById(R.id.constraintLayout7);
            // Tapping the record banner button goes to mJumpClickListener.
            recordBannerBtn.setOnClickListener(mJumpClickListener);
            // A nonzero OPEN_APP_BLACK config greys the header with BaseActivity.greyView;
            // initFunctionView, initBannerView and initRecommendTagIndicator use the same check.
            if (ConfigManager.getInstance().getIntConfig("OPEN_APP_BLACK") != 0) {
                BaseActivity.greyView(twoLevelHeaderV3, 0f);
            }
        }

        // Each event registered below is handled in eventProc; registration is repeated for every
        // new view because onDestroyView unregisters all of them.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.SELECT_INFO_TAG_TAB, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_VOTE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
        mEventRegProxy.reg(EventId.ON_INFO_SINGLEVIDEO_REPLACE, this);
        mEventRegProxy.reg(EventId.ON_INFO_LASTSEEN_CLICK, this);
        mEventRegProxy.reg(EventId.ON_PERSONAL_RECOMMEND_SWITCH, this);
        mEventRegProxy.reg(EventId.ON_INFO_FOLLOW_CHANGE_RECOM_AUTHOR, this);
        mEventRegProxy.reg(EventId.ON_INFO_REFRESHA, this);
    }

    /**
     * Two cases: with no banners and no items this is a first load, so the top data flag is set
     * before loading; otherwise the fields survived while the view was rebuilt, and the headers,
     * footer state, scroll position and items are restored without a request.
     */
    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        TLog.log(TAG, "lazyInit mChannel.channelName = " + mChannel.channelName + " mChannel.buttonType = " + mChannel.buttonType);
        if (bannerList.size() <= 0 && mInfoList.size() <= 0) { //首次加载
            mInformationListViewModel.getTopData = true;
            loadInformationData(false);
        } else {
            // Restores the position and pixel offset recorded by the scroll listener when
            // scrolling last stopped.
            mGridLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);

            // Re-attaches load-more to the new RecyclerView, then restores the footer from
            // isHasMore so a finished list still shows its end text.
            mAdapter.setOnLoadMoreListener(requestLoadMoreListener, mRecyclerView);
            if (isHasMore) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }

            mAdapter.setMinPreLoadNum(mInfoList.size());

            // Headers are re-added in order: banner at index 0, then the function group at 1
            // inside initFunctionView, then the tag indicator at 2 below.
            initBannerData(bannerList);
            initBattleData(battleData);

            initFunctionView(true);

            mInformationListViewModel.generalInfoId(mInfoList);
            // The list is given back to the adapter after the headers exist, and the oasis sort
            // header is built only when there are items.
            mAdapter.setNewData(mInfoList);
            if (!mInfoList.isEmpty()) {
                initTagView();
            }

            mAdapter.setPreloadPic(true);
        }
        // Runs in both cases; with true it also requests the sub-tag list, and it returns at once
        // for non-recommend channels.
        initRecommendTagIndicator(true);
    }

    /**
     * Reads the channel and positions from the arguments and creates the ViewModel scoped to this
     * fragment, so the ViewModel outlives view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannel = (Channel) bundle.get("channel");
            if (mChannel != null) {
                modId = bundle.getInt("modId");
                eventId = bundle.getInt("eventId");
                mPos1 = bundle.getInt("pos1");
                mPos2 = bundle.getInt("pos2");
                mRoleId = bundle.getLong("roleId");
                // The tag id and info id are parsed from the channel's JSON param only once; a
                // malformed param is logged and leaves both at their defaults.
                if (TextUtils.isEmpty(mInfoTagId)) {
                    try {
                        if (mChannel != null && mChannel.param != null) {
                            JSONObject paramJson = new JSONObject(mChannel.param);
                            mInfoTagId = paramJson.optString("tagId");
                            mInfoId = DataUtil.accurateOptLong(paramJson, "iInfoId");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Without a channel in the bundle, an empty channel with id 0 and button type 0 is
                // used so later reads of its fields have an object to read.
                mChannel = new Channel();
                mChannel.channelName = "";
                mChannel.buttonType = 0;
                mChannel.channelId = 0;
                mChannel.buttonType = 0;
            }
        }

        mInformationListViewModel = new ViewModelProvider(this).get(InformationListViewModel.class);
        // The page source id from the constructor is handed to the ViewModel for its reports
        // before any request is made.
        mInformationListViewModel.setReportPageId(mPageSourceId);
        if (isRecommendList()) {
            DataReportManager.reportModuleLogData(110002, 500017, 5, 1, 27, null);
        }
        // Database cleanup and reads run off the main thread; the resulting ids are merged on the
        // UI thread because mRequestedFeedIds is otherwise touched only there.
        ThreadPool.runOnNonUIThread(() -> {
            // Cutoff is now minus 2 × 24 × 3600 × 1000 = 172800000 ms; older ids are deleted, and
            // newer ones are loaded into the request set.
            long beforeTime = System.currentTimeMillis() - 172800000; //2天
            FeedIDManager.getInstance().deleteBeforeTime(beforeTime);
            Set<Long> feedIds = new HashSet<>(FeedIDManager.getInstance().getAfterFeedIdToSet(beforeTime));
            MainLooper.runOnUiThread(() -> mRequestedFeedIds.addAll(feedIds));
        });
    }

    /**
     * For the follow list only, paging restarts at page 1 and the cached items are dropped when
     * the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isFollowList()) {
            pageNo = 1;
            mInfoList.clear();
        }
    }

    /**
     * Header references are cleared so the next view creation builds fresh headers, since
     * initBannerData, initFunctionView, initTagView and initRecommendTagIndicator create a header
     * only when its field is null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mInformationBannerView = null;
        bannerHeaderView = null;
        functionBtnView = null;
        comTagIndicator = null;
        tagView = null;
        mEventRegProxy.unRegAll();
    }

    /**
     * Starts a programmatic refresh only while the fragment and its activity are alive and
     * visible, then jumps to the top so the refreshed items are seen.
     */
    private void autoRefresh() {
        if (!isDestroyed_() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing() && isVisible()) {
            if (isShowRecordBanner) {
                if (mSmartRefreshLayoutV3 != null) {
                    mSmartRefreshLayoutV3.i();
                }
            } else {
                if (mSmartRefreshLayout != null) {
                    // On this control autoRefresh plays the refresh and fires the listener set in
                    // initViews, which calls refreshData(true).
                    mSmartRefreshLayout.autoRefresh();
                }
            }

            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Auto-scroll is stopped only for more than one banner, matching the condition under which
     * onResume starts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mInformationBannerView != null && mInformationBannerView.getBannerData().size() > 1 ) {
            mInformationBannerView.stopAutoScroll();
        }
        // Resets the duration report that onResume starts for the recommend and follow lists.
        DataReportManager.resetReport();
    }

    @Override
    public void onRemindedUpdateView() {
        // 每次触发都强制刷新
        mRefreshSrc = "2";
        autoRefresh();
    }

    /**
     * Updates the function buttons' red point, restarts banner scrolling, starts the per-list
     * duration report, retries the guide and announces that a fragment is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mChannel != null && isRecommendList()) {
            if (functionBtnView != null && functionBtnView.getVisibility() == View.VISIBLE) {
                functionBtnView.updateRedPoint();
            }
        }

        if (mInformationBannerView != null && mInformationBannerView.getBannerData().size() > 1) {
            mInformationBannerView.startAutoScroll();
        }
        if (isRecommendList()) {
            DataReportManager.startReportModuleLogData(110002, 100002, 1, 1, 27, null);
        } else if (isFollowList()) {
            DataReportManager.startReportModuleLogData(101001, 100003, 1, 1, 27, null);
        }
        showUserGuide();
        EventCenter.getInstance().postEvent(EventId.ON_FRAGMENT_SHOW, null);
    }


    /**
     * Writes the same keys onCreate reads from the arguments; nothing is written when there is no
     * channel.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mChannel == null || outState == null) {
            return;
        }
        outState.putInt("modId", modId);
        outState.putInt("eventId", eventId);
        outState.putSerializable("channel", mChannel);
        outState.putInt("pos1", mPos1);
        outState.putInt("pos2", mPos2);
        outState.putLong("roleId", mRoleId);
    }

    /**
     * Builds the hot/new sort header for the oasis list once per view; both buttons restyle
     * themselves, set tagSort (2 for hot, 1 for new) and reload page 1 through refreshData(false).
     */
    private void initTagView() {
        // 只有峡谷之巅tab展示
        if (!isOasis) {
            return;
        }
        if (tagView != null) {
            return;
        }
        tagView = LayoutInflater.from(mContext).inflate(R.layout.list_item_information_tag_view, null);
        hotTag = tagView.findViewById(R.id.hotTag);
        newTag = tagView.findViewById(R.id.newTag);

        hotTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagSort = 2;
                hotTag.setBackgroundResource(R.drawable.radius2_white_bg);
                newTag.setBackgroundResource(R.drawable.decoration_transparent);
                // setTextAppearance(int) and Context.getColor need API 23, so older devices only
                // get the background change.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    hotTag.setTextAppearance(R.style.T12M);
                    newTag.setTextAppearance(R.style.T12R);
                    hotTag.setTextColor(mContext.getColor(R.color.Black_A85));
                    newTag.setTextColor(mContext.getColor(R.color.Black_A65));
                }
                refreshData(false);

                // The report differs between the two buttons only in source_id, "1" for hot and
                // "2" for new.
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "2");
                map.put("source_id", "1");
                map.put("ext2", "10");
                DataReportManager.reportModuleLogData(115005,
                        200429, 2, 15, 33, map);
            }
        });
        newTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagSort = 1;
                newTag.setBackgroundResource(R.drawable.radius2_white_bg);
                hotTag.setBackgroundResource(R.drawable.decoration_transparent);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    newTag.setTextAppearance(R.style.T12M);
                    hotTag.setTextAppearance(R.style.T12R);
                    newTag.setTextColor(mContext.getColor(R.color.Black_A85));
                    hotTag.setTextColor(mContext.getColor(R.color.Black_A65));
                }
                refreshData(false);

                HashMap<String, String> map = new HashMap<>();
                map.put("type", "2");
                map.put("source_id", "2");
                map.put("ext2", "10");
                DataReportManager.reportModuleLogData(115005,
                        200429, 2, 15, 33, map);
            }
        });
        // The header is placed at index 0 only on lists without a tag id; tag lists keep the view
        // but never show it.
        if (TextUtils.isEmpty(mInfoTagId)) {
            mAdapter.addHeaderView(tagView, 0);
        }
    }

    /**
     * Each load-more request bumps pageNo before loading, turns off picture preloading and clears
     * the top-data flag, because only a first page carries top items.
     */
    private final BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener =
        new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Without a view there is no lifecycle owner for the LiveData observer, so the
                // request is skipped and pageNo is not advanced.
                if (getView() == null) {
                    return;
                }
                pageNo++;
                TLog.log(TAG, "onLoadMoreRequested mChannel.channelName = " + mChannel.channelName + " mChannel.buttonType = " + mChannel.buttonType + " pageNo = " + pageNo);
                mAdapter.setPreloadPic(false);
                mInformationListViewModel.getTopData = false;
                loadInformationData(false);
            }
        };

    /**
     * When scrolling stops, records the restore position, converts visible adapter positions to
     * data indices, moves the start past leading non-video items and posts the range with the
     * channel id.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            TLog.log(TAG, "newState = " + newState);
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Completely visible positions are used, so a half-shown first row is not counted.
                lastPosition = mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
                View firstChild = mGridLayoutManager.getChildAt(0);
                if (firstChild != null) {
                    lastOffset = firstChild.getTop();
                }
                // Headers occupy the first adapter positions; for example with 3 headers, adapter
                // positions 4..9 become data indices 1..6, and negative results are clamped to 0.
                int headerCount = mAdapter.getHeaderLayoutCount();
                int firstPosition = lastPosition;
                int lastVisiblePosition = mGridLayoutManager.findLastCompletelyVisibleItemPosition();
                if (headerCount > 0) {
                    firstPosition = Math.max(firstPosition - headerCount, 0);
                    lastVisiblePosition = Math.max(lastVisiblePosition - headerCount, 0);
                }
                if (mAdapter != null && mAdapter.getInfoWrapper() != null) {
                    // The span index restarts at each idle and is advanced once for every skipped
                    // non-type-15 item, so it reflects how many grid cells were passed.
                    mAdapter.getInfoWrapper().resetSpanIndex();
                    // 跳过非视频条目，直到遇到视频或置顶赛事卡片
                    int position = firstPosition;
                    // Walks from firstPosition while inside both the visible range and the list;
                    // it stops at a video, a feed of type 3 or a top contest card (type 23,
                    // cardType 2, contestToTop 1).
                    for (; position <= lastVisiblePosition && position <= mInfoList.size() - 1 && position >= 0; position++) {
                        InformationBean bean = mInfoList.get(position);
                        boolean isVideo = bean.f_isVideo == 1;
                        if (bean.feedItem != null && bean.feedItem.f_type == 3) {
                            isVideo = true;
                        }
                        if (isVideo || InfoItem.getType(bean.f_infoType) == 23 && bean.cardType == 2 && bean.contestToTop == 1) {
                            break;
                        }
                        // A skipped item that is not type 15 moves firstPosition and pulls
                        // lastVisiblePosition up so the range never inverts; for data 1..6 with a
                        // plain item at 1 and a video at 2, the posted range is 2..6.
                        if (InfoItem.getType(bean.f_infoType) != 15) {
                            firstPosition++;
                            if (lastVisiblePosition < firstPosition) {
                                lastVisiblePosition = firstPosition;
                            }
                            mAdapter.getInfoWrapper().changeSpanIndex();
                        }
                    }
                }
                // The event carries channel id, first data index and last data index, in that
                // order.
                Object[] params = {mChannel.channelId, firstPosition, lastVisiblePosition};
                EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_SCROLL_IDLE, params);
                TLog.log(TAG, "lastPosition = " + lastPosition + " lastOffset = " + lastOffset);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // onScrolled also fires for layout changes; only user or fling scrolling posts the
            // touch-scroll event.
            if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_TOUCH_SCROLL, null);
            }
        }
    };

    /**
     * Starting value for refreshPageNo, also used when a sub-tag has no saved state.
     */
    public static final int REFRESH_PAGE_START_NUM = 10000;
    /**
     * Only the recommend list outside oasis gets the function button header at index 1; buttons
     * come from the "0" entry of the game config, which holds a JSON array string.
     */
    private void initFunctionView(boolean isRefresh) {
        // 只有推荐tab页展示
        if (!isOasis && mChannel != null && isRecommendList()) {
            if (functionBtnView == null) {
                functionBtnView = new FunctionButtonGroup(mContext);
                mAdapter.addHeaderView(functionBtnView, 1);
                if (ConfigManager.getInstance().getIntConfig("OPEN_APP_BLACK") != 0) {
                    BaseActivity.greyView(functionBtnView, 0f);
                }
            }
            String gameConfig = GameItemManager.getGameItem().f_gameConfig;
            JSONArray jSONArray = null;
            try {
                JSONObject jsonObject = new JSONObject(gameConfig);
                String jsonArray = jsonObject.optString("0");
                jSONArray = new JSONArray(jsonArray);
            } catch (Exception e) {
            }
            Log.i(TAG, "initFunctionView functions = " + jSONArray);

            if (jSONArray == null) {
                functionBtnView.updateView(null);
            } else {
                List<HomePageFunction> list = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    // Each array entry is converted from its string form, so an entry that is not
                    // a string becomes its JSON text.
                    HomePageFunction homeFunc = new HomePageFunction(jSONArray.optString(i));
                    list.add(homeFunc);
                }
                functionBtnView.updateView(list);
            }

            // Only the first call fetches new button data; that fetch's callback calls back with
            // false, so the two methods do not loop.
            if (isRefresh) {
                refreshFunctionData();
            }
            showUserGuide();
        }
    }

    /**
     * Defers the guide until the main message queue is idle; returning false removes the idle
     * handler after one run.
     */
    private void showUserGuide() {
        boolean canShow = GuideManager.getInstance().shouldShowGuide("game_tool_guide");
        TLog.log(TAG, "showUserGuide canShow = " + canShow);
        if (canShow && functionBtnView != null) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    showUserGuideView();
                    return false;
                }
            });
        }
    }

    /**
     * Waits for the function buttons to be laid out on screen: while their visible top is not
     * positive it retries every 50 ms, and once it is, it records the guide as shown and opens the
     * dialog 50 ms later.
     */
    private void showUserGuideView() {
        if (functionBtnView == null) {
            return;
        }
        Rect rect = new Rect();
        functionBtnView.getGlobalVisibleRect(rect);
        TLog.log(TAG, "locationInView.top = " + rect.top);

        if (rect.top > 0) {
            // The flag is checked again because it may have been recorded while retries were
            // pending, and it is recorded before the dialog opens so later calls do not show it
            // twice.
            if (GuideManager.getInstance().shouldShowGuide("game_tool_guide")) {
                GuideManager.getInstance().recordShown("game_tool_guide");

                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                            ViewGroup rootView = getActivity().findViewById(android.R.id.content);
                            GuideDialog.launchGuideDialog(mContext, functionBtnView, rootView);
                        }
                    }
                }, 50);
            }
        } else {
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    showUserGuideView();
                }
            }, 50);
        }
    }

    /* 是否是推荐tab */
    public boolean isRecommendList() {
        if (mChannel == null) {
            return false;
        }
        return TextUtils.equals(mChannel.channelName, requireContext().getResources().getString(R.string.info_recom_page_title));
    }

    /* 是否是特别关注tab */
    private boolean isFollowList(){
        if (mChannel == null) {
            return false;
        }
        return TextUtils.equals(mChannel.channelName, requireContext().getResources().getString(R.string.info_follow_page_title));
    }
    /**
     * Normal loads let the full-screen loading view show when the list is empty.
     */
    private void loadInformationData(boolean isRefresh) {
        loadInformationData(isRefresh, false);
    }

    /**
     * Chooses the request by list type (follow, tag, oasis or default feed) for the current pageNo
     * and observes it with mObserver; page 1 also asks for battle data when the record banner is
     * shown.
     */
    private void loadInformationData(boolean isRefresh, boolean fromComTagError) {
        if (getView() == null) {
            return;
        }
        // fromComTagError is true for sub-tag switches and retries, leaving the loading state to
        // the tag's own empty view.
        if (mInfoList.size() <= 0 && !fromComTagError) {
            mExceptionLayout.showLoading();
        }
        // 特别关注列表
        if (isFollowList()){
            if (pageNo == 1) {
                // False only when both isRefresh and isHasMore are true: refreshData(false) sets
                // isHasMore true and passes true, giving false, while the first load from lazyInit
                // passes false and gets true.
                boolean isReloadFirstPage = isRefresh && isHasMore ? false : true;
                mInformationListViewModel.loadFollowDataFirstPage(mChannel.channelId, pageNo, mChannel, mPos1, mPos2, eventId,
                    mChannel.type, mChannel.additionchan, isReloadFirstPage, isRefresh).observe(getViewLifecycleOwner(), mObserver);
            }else {
                mInformationListViewModel.loadFollowDataNextPage(mChannel.channelId, pageNo, mChannel, mPos1, mPos2, eventId,
                    mChannel.type, mChannel.additionchan).observe(getViewLifecycleOwner(), mObserver);
            }
            /* 资讯信息tag列表*/
        }else if(!TextUtils.isEmpty(mInfoTagId)){
            // Tag lists hide the banner and the oasis sort header, which may exist from an earlier
            // load.
            if (bannerHeaderView != null) {
                bannerHeaderView.setVisibility(View.GONE);
            }
            if (tagView != null) {
                tagView.setVisibility(View.GONE);
            }
            mInformationListViewModel.loadInfoTagsDataFromNet(mChannel, mInfoId, mInfoTagId, pageNo)
                .observe(getViewLifecycleOwner(), mObserver);
            /* 非资讯信息tag列表*/
        }else{
            // The list of seen ids is rebuilt for every request from the current set.
            String requestedFeedIds = "";
            if (!mRequestedFeedIds.isEmpty()) {
                requestedFeedIds = TextUtils.join("|", mRequestedFeedIds);
            }
            // 峡谷之巅tab获取数据
            if (isOasis) {
                // Oasis uses the older loader with a fixed "2" argument, the default feed the
                // newer loader with the current sub-tag; both get tagSort and the seen ids.
                mInformationListViewModel.loadInformationDataFromNet(mChannel.channelId, pageNo, mChannel, mPos1, mPos2, eventId,
                        mChannel.type, mChannel.additionchan, requestedFeedIds, tagSort,"2").observe(getViewLifecycleOwner(), mObserver);
            } else {
                mInformationListViewModel.newLoadInformationDataFromNet(mChannel.channelId, pageNo, mChannel, mPos1, mPos2, eventId,
                        mChannel.type, mChannel.additionchan, requestedFeedIds, tagSort, "", comTag).observe(getViewLifecycleOwner(), mObserver);
            }
        }
        // 展示战绩条幅时才发起请求
        if (isShowRecordBanner && pageNo == 1) {
            mInformationListViewModel.loadInformationBattleBanner().observe(getViewLifecycleOwner(), mObserver);
        }
    }

    /**
     * Without a connection the spinner is stopped as failed and a toast is shown. A pull on the
     * recommend list fetches the next refreshPageNo and prepends it; every other call resets
     * paging and reloads page 1.
     */
    private void refreshData(boolean fromRefreshing) {
        if (getView() == null) {
            return;
        }

        /* 判断网络可用状况*/
        if (!NetTools.getInstance().isConnected()) {
            if (isShowRecordBanner) {
                if (mSmartRefreshLayoutV3 != null) {
                    mSmartRefreshLayoutV3.p(false);
                }
            } else {
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh(false);
                }
            }
            TGTToast.showToast(getString(R.string.net_not_work));
            return;
        }

        if (isRecommendList() && fromRefreshing) {
            /* 正常资讯最新列表刷新*/
            if (mInfoList.size() <= 0 && TextUtils.isEmpty(comTag)) {
                mExceptionLayout.showLoading();
            }

            String requestedFeedIds = "";
            if (!mRequestedFeedIds.isEmpty()) {
                requestedFeedIds = TextUtils.join("|", mRequestedFeedIds);
            }
            if (isOasis) {
                mInformationListViewModel.loadInformationDataFromNet(mChannel.channelId, refreshPageNo, mChannel, mPos1, mPos2, eventId, mChannel.type, mChannel.additionchan, requestedFeedIds , tagSort, "2")
                        .observe(this.getViewLifecycleOwner(), mObserver);
            } else {
                mInformationListViewModel.newLoadInformationDataFromNet(mChannel.channelId, refreshPageNo, mChannel, mPos1, mPos2, eventId, mChannel.type, mChannel.additionchan, requestedFeedIds, tagSort, "", comTag)
                        .observe(this.getViewLifecycleOwner(), mObserver);
            }
            // The tag indicator is disabled while the refresh is in flight and re-enabled by
            // checkFinishRefresh.
            if (comTagIndicator != null) {
                comTagIndicator.setEnabled(false);
            }

            refreshFunctionData(); //刷新快捷按钮
            refreshRecommendTagData(); //刷新推荐子标签

            // The report carries the source set by the caller ("2" remind, "3" last-seen click,
            // else "1"), then the source is reset for the next pull.
            Map<String, String> map = new HashMap<>();
            map.put("type", mRefreshSrc);
            DataReportManager.reportModuleLogData(110002, 200093, 2, 1, 33 , map);
            mRefreshSrc = "1";
        } else {
            // Clearing getTopData before loading means this reload does not ask for top items;
            // ON_INFO_REFRESHA sets it true instead.
            pageNo = 1;
            isHasMore = true;
            mInformationListViewModel.getTopData = false;
            loadInformationData(true);
        }
    }

    /**
     * Shared by every feed request. Each case first drops data whose comTag differs from the
     * current one, for example a default-feed page arriving after the user switched to tag "A";
     * data with a null comTag always passes.
     */
    private final Observer mObserver = new Observer<DataResource<InformationData>>() {
        @Override
        public void onChanged(@Nullable DataResource<InformationData> resource) {
            if (resource == null) {
                return;
            }

            switch (resource.status) {
                case 10000: // 加载中
                    if (resource.data != null && resource.data.comTag != null && !resource.data.comTag.equals(comTag)) {
                        return;
                    }
                    // Loading is shown only on an empty list, in the tag empty view when the data
                    // names a sub-tag, otherwise in the exception layout.
                    if (mInfoList.size() <= 0) {
                        if (resource.data != null && !TextUtils.isEmpty(resource.data.comTag) ) {
                            comTagEmptyView.showLoading();
                        } else {
                            mExceptionLayout.showLoading();
                        }
                    }
                    break;
                case 20000: // 加载更多成功
                    if (resource.data != null && resource.data.comTag != null && !resource.data.comTag.equals(comTag)) {
                        return;
                    }
                    if (resource.data == null) {
                        return;
                    }
                    // Appends the page to the adapter data, records its feed ids, then updates the
                    // footer from the server's has-more flag.
                    mAdapter.addData(resource.data.infoList);
                    resolveFeedIds(resource.data.infoList);
                    isHasMore = resource.isHasMore;
                    if (resource.isHasMore) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    if(isFollowList()){
                        OnlineStatusManager.getInstance().update(resource.data.infoList);
                    }
                    Log.d(TAG, "mInfoList = " + mInfoList.size());
                    break;

                case 30000: // 网络加载首页成功
                    if (resource.data != null && resource.data.comTag != null && !resource.data.comTag.equals(comTag)) {
                        return;
                    }
                    // Shows the content, re-attaches load-more and sets the footer before the
                    // null-data check, so an empty payload still ends the spinner and updates the
                    // footer.
                    mExceptionLayout.showResult();
                    mAdapter.setOnLoadMoreListener(requestLoadMoreListener, mRecyclerView);
                    isHasMore = resource.isHasMore;
                    if (resource.isHasMore) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }

                    checkFinishRefresh(false);
                    if (resource.data == null) {
                        return;
                    }

                    // Banners and items replace the previous ones; function buttons are refreshed
                    // only for the default feed, because sub-tag pages do not show them.
                    bannerList = resource.data.bannerList;
                    initBannerData(bannerList);
                    mInfoList.clear();
                    if (comTag.equals("")) {
                        initFunctionView(true);
                    }
                    if (resource.data.infoList != null) {
                        // The adapter receives the new list object through setNewData below.
                        mInfoList = resource.data.infoList;
                        if (!mInfoList.isEmpty()) {
                            initTagView();
                        }
                    }
                    mAdapter.setNewData(mInfoList);
                    resolveFeedIds(mInfoList);
                    // When the server returns refresh notes they are shown in a bottom toast with
                    // the fixed title "更新了内容".
                    List<String> refrashInfo = resource.data.refrashInfo;
                    if (refrashInfo != null && !refrashInfo.isEmpty()) {
                        ToastUtils.getInstance().showBottomToast(mContext, "更新了内容", refrashInfo);
                    }
                    if(isFollowList()){
                        OnlineStatusManager.getInstance().update(resource.data.infoList);
                    }

                    // First successful follow page only: reports the follow count held by the
                    // ViewModel.
                    if (isFollowList() && !hasReportFollowPV) {
                        hasReportFollowPV = true;
                        Map<String, String> dataItem = new HashMap<>();
                        dataItem.put("ext1", String.valueOf(mInformationListViewModel.mFollowCount));
                        DataReportManager.reportModuleLogData(101001, 500018, 5, 1,27 , dataItem);
                    }
                    break;

                case 40000: // 加载失败
                    if (resource.data != null && resource.data.comTag != null && !resource.data.comTag.equals(comTag)) {
                        return;
                    }
                    // Stops the spinner; an error view is shown only when nothing is displayed, so
                    // a failed next page keeps the current items.
                    checkFinishRefresh(false);
                    if (mInfoList.size() <= 0) {
                        if (resource.data != null && !TextUtils.isEmpty(resource.data.comTag)) {
                            comTagEmptyView.showNetError();
                        } else {
                            mExceptionLayout.showNetError();
                        }
                    }
                    break;

                case 50000: // 没有数据
                    if (resource.data != null && resource.data.comTag != null && !resource.data.comTag.equals(comTag)) {
                        return;
                    }
                    // 刷新停止
                    checkFinishRefresh(false);
                    // With items already shown, an empty result only ends paging; with none, the
                    // matching empty view says nothing was found.
                    if (mInfoList.size() <= 0) {
                        if (resource.data != null && !TextUtils.isEmpty(resource.data.comTag)) {
                            comTagEmptyView.showNothing();
                        } else {
                            mExceptionLayout.showNothing();
                        }
                    } else {
                        // 已有数据时显示没有更多数据
                        isHasMore = false;
                        mAdapter.loadMoreEnd();
                    }
                    break;
                case 60000: // 下拉刷新成功
                    if (resource.data != null && resource.data.comTag != null && !resource.data.comTag.equals(comTag)) {
                        return;
                    }
                    // An empty or missing refresh result still stops the spinner but shows the
                    // refresh-failed toast and leaves refreshPageNo unchanged, so the same refresh
                    // page is asked for next time.
                    boolean isEmptyInfo = resource.data == null || resource.data.infoList == null || resource.data.infoList.isEmpty();
                    checkFinishRefresh(isEmptyInfo);
                    if (resource.data == null || resource.data.infoList == null || resource.data.infoList.isEmpty()) {
                        break;
                    }
                    // Only non-empty refresh results move to the next refresh page, for example
                    // 10000 to 10001.
                    refreshPageNo++;
                    resolveFeedIds(resource.data.infoList);
                    // Banners are replaced only by a non-empty banner list, so a refresh without
                    // banners keeps the current ones.
                    if (resource.data.bannerList != null && resource.data.bannerList.size() > 0) {
                        bannerList = resource.data.bannerList;
                        initBannerData(bannerList);
                    }
                    // New items go through insertList rather than replacing the list as the
                    // first-page case does.
                    mAdapter.insertList(resource.data.infoList);
                    break;
                case 70000: // 战绩数据
                    battleData = resource.data.quickEntryArray;
                    initBattleData(battleData);
                    break;
                // Follow-list author swap: a type-29 marker is put before the server beans and
                // both the marker and the last server bean get endLine. Local types 27–31 are
                // removed, types 30 and 31 are kept aside, and the server block is inserted after
                // the first five remaining items.
                case 80000: //特别关注：换认领
                    if((isFollowList()) && resource.data != null && mAdapter != null){

                        List<InformationBean> localBeans = mAdapter.getData();
                        List<InformationBean> serverBeans = resource.data.infoList;

                        if(localBeans != null && serverBeans != null && serverBeans.size() > 0){
                            InformationBean recomBean = new InformationBean();
                            recomBean.f_type = 29;
                            recomBean.endLine = true;
                            if(serverBeans != null && !serverBeans.isEmpty()){
                                InformationBean lastBean = serverBeans.get(serverBeans.size()-1);
                                lastBean.endLine = true;
                            }
                            serverBeans.add(0, recomBean);
                            List<InformationBean> modBeans = new ArrayList<>();
                            List<InformationBean> kolFixBeans = new ArrayList<>();
                            for (InformationBean bean : localBeans) {
                                if(bean.f_type != 27 &&
                                    bean.f_type != 29 &&
                                    bean.f_type != 28 &&
                                    bean.f_type != 31 &&
                                    bean.f_type != 30){
                                    modBeans.add(bean);
                                }
                                if(bean.f_type == 31 || bean.f_type == 30){
                                    kolFixBeans.add(bean);
                                }
                            }
                            // Example: local [30, a, b, c, d, e, f, g, 29, x] leaves a..g and
                            // keeps [30], giving [30, a, b, c, d, e, marker, server…, f, g]; with
                            // five or fewer remaining items the result is those items followed by
                            // the server block.
                            if(modBeans.size() > 5){
                                List<InformationBean> asFront = new ArrayList<>();
                                for(int i = 0; i < 5; i++){
                                    asFront.add(modBeans.get(i));
                                }
                                List<InformationBean> asTail = new ArrayList<>();
                                for(int i = 5; i < modBeans.size(); i++){
                                    asTail.add(modBeans.get(i));
                                }
                                modBeans = new ArrayList<>();
                                modBeans.addAll(kolFixBeans);
                                modBeans.addAll(asFront);
                                modBeans.addAll(serverBeans);
                                modBeans.addAll(asTail);
                            }else{
                                modBeans.addAll(serverBeans);
                            }
                            if(mAdapter != null){
                                // mInfoList is pointed at the rebuilt list so later refreshes and
                                // tag switches work on what is shown.
                                mInfoList = modBeans;
                                mAdapter.setNewData(modBeans);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Acts on the spinner only while it is in the Refreshing state, so load-more results do not
     * touch it; a refresh that returned nothing adds a failure toast. The recommend tag indicator
     * is always re-enabled.
     */
    private void checkFinishRefresh(boolean isEmpty) {
        if (isShowRecordBanner) {
            if (mSmartRefreshLayoutV3 != null && mSmartRefreshLayoutV3.getState()==RefreshState.Refreshing) {
                mSmartRefreshLayoutV3.n();
                if (isEmpty) {
                    TGTToast.showToast(getString(R.string.refresh_fail));
                }
            }
        } else {
            if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
                if (isEmpty) {
                    TGTToast.showToast(getString(R.string.refresh_fail));
                }
            }
        }

        if (isRecommendList()) {
            if (comTagIndicator != null) {
                comTagIndicator.setEnabled(true);
            }
        }
    }

    /**
     * Creates the banner header at adapter index 0, using the channel's banner type and ids and
     * the click callback below.
     */
    private void initBannerView() {
        bannerHeaderView = LayoutInflater.from(mContext).inflate(R.layout.list_item_information_header_view, null);
        mInformationBannerView = (BannerView) bannerHeaderView.findViewById(R.id.header_view);
        mInformationBannerView.init(getChildFragmentManager(), mChannel.channelId, mChannel.bannerType, eventId, modId,
                mPos1, mPos2, null, mBannerClickCallback);
        mAdapter.addHeaderView(bannerHeaderView, 0);
        if (ConfigManager.getInstance().getIntConfig("OPEN_APP_BLACK") != 0) {
            BaseActivity.greyView(bannerHeaderView, 0f);
        }

        if (isRecommendList()) {
            // One map is shared by all page-select reports, and each selection overwrites its
            // keys; location is one-based, so the first banner reports "1".
            Map<String, String> map = new HashMap<>();
            mInformationBannerView.addOnPageSelectListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (mInformationBannerView == null) return;
                    // getPosition maps the pager position to a banner index, and the same index is
                    // used for location, button id and the router report map.
                    map.put("location", String.valueOf(mInformationBannerView.getPosition(position) + 1));
                    map.put("source_id", getButtonId(mInformationBannerView.getBannerData(),mInformationBannerView.getPosition(position)));
                    map.putAll(PGProtocol.getRouterProtocol().getButtonReportMap(getButtonObject(mInformationBannerView.getBannerData(),mInformationBannerView.getPosition(position))));
                    DataReportManager.reportModuleLogData(110002, 300005, 3, 1, 25, map);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }
    /**
     * Oasis lists show no banner; other lists create the header on first use and then only replace
     * its data.
     */
    private void initBannerData(List<JSONObject> bannerData) {
        if (isOasis) {
            return;
        }
        if (bannerHeaderView == null) {
            initBannerView();
        }
        mInformationBannerView.setBannerData(bannerData);
    }

    /**
     * Fills the record banner only when the battle array is non-empty, the manager initialised
     * from it and reports the detail type, and the data is detail data; any other state leaves the
     * banner unchanged.
     */
    private void initBattleData(JSONArray battleData) {
        if (!isShowRecordBanner) {
            return;
        }
        // 数据为空，不展示战绩
        if (battleData == null || battleData.length() <= 0) {
            return;
        }

        // 初始化管理类，获取可展示的类型
        WeekBattleRecordDataMgr.getInstance().init(battleData);

        if (!WeekBattleRecordDataMgr.getInstance().isInited()) {
            return;
        }

        if (WeekBattleRecordDataMgr.getInstance().getNowShowingType() != WeekBattleRecordDataMgr.WeekBattleRecordType.TYPE_DETAIL) {
            return;
        }
        WeekBattleRecordDataMgr.WeekBattleRecordBaseData data = WeekBattleRecordDataMgr.getInstance().getData();
        if (!(data instanceof WeekBattleRecordDataMgr.WeekBattleRecordDetailData)) {
            return;
        }
        WeekBattleRecordDataMgr.WeekBattleRecordDetailData detailData = (WeekBattleRecordDataMgr.WeekBattleRecordDetailData) data;
        if (detailData == null) {
            return;
        }

        if (isShowRecordBanner) {

            // Each value falls back to "--" when it is empty, and every per-game value also shows
            // "--" when playCount is "0".
            if (recordBanner != null) {
                TextView tagTextView = recordBanner.findViewById(R.id.textView11);
                tagTextView.setText(detailData.defaultTitle.isEmpty() ? "--" : "全部数据-" + detailData.defaultTitle);
                tagTextView.setText(RoleManager.getInstance().isGameBindRole() ? "全部数据-" + detailData.defaultTitle : "--");
                TextView totalPointTextView = recordBanner.findViewById(R.id.textView19);
                totalPointTextView.setText(detailData.totalPoint.isEmpty() ? "--" : detailData.totalPoint);

                ImageView imageView = recordBanner.findViewById(R.id.banner_img);
                if (detailData.levelImg.isEmpty()) {
                    GlideUtil.with(getContext()).load(R.drawable.ic_record_img).into(imageView);
                } else {
                    GlideUtil.with(getContext()).load(detailData.levelImg).into(imageView);
                }

                TextView textView = recordBanner.findViewById(R.id.banner_nick);
                textView.setText(detailData.levelName.toString().isEmpty() ? "无段位" : detailData.levelName);

                TextView textView1 = recordBanner.findViewById(R.id.textView20);
                // Deltas are blank for "" or "0". A value containing "-" is shown as is in green;
                // any other value gets a "+" prefix in orange, for example "-12" stays green "-12"
                // and "5" becomes orange "+5".
                if (detailData.deltaPoint.isEmpty() || detailData.deltaPoint.equals("0")) {
                    textView1.setText("");
                } else {
                    if (detailData.deltaPoint.contains("-")) {
                        textView1.setTextColor(getActivity().getResources().getColor(R.color.CgGreen_600));
                        textView1.setText(detailData.deltaPoint);
                    } else {
                        textView1.setTextColor(getActivity().getResources().getColor(R.color.CgOrange_600));
                        textView1.setText("+" + detailData.deltaPoint);
                    }
                }

                TextView textView2 = recordBanner.findViewById(R.id.textView23);
                textView2.setText(detailData.playCount.isEmpty() ? "--" : detailData.playCount);
                textView2.setText(detailData.playCount.equals("0") ? "--" : detailData.playCount);

                TextView textView3 = recordBanner.findViewById(R.id.textView26);
                textView3.setText(detailData.pointPerGame.isEmpty() ? "--" : detailData.pointPerGame);
                textView3.setText(detailData.playCount.equals("0") ? "--" : detailData.pointPerGame);

                TextView textView4 = recordBanner.findViewById(R.id.textView27);
                if (detailData.deltaPointPerGame.isEmpty() || detailData.deltaPointPerGame.equals("0")) {
                    textView4.setText("");
                } else {
                    if (detailData.deltaPointPerGame.contains("-")) {
                        textView4.setTextColor(getActivity().getResources().getColor(R.color.CgGreen_600));
                        textView4.setText(detailData.deltaPointPerGame);
                    } else {
                        textView4.setTextColor(getActivity().getResources().getColor(R.color.CgOrange_600));
                        textView4.setText("+" + detailData.deltaPointPerGame);
                    }
                }

                TextView textView5 = recordBanner.findViewById(R.id.textView30);
                textView5.setText(detailData.topTenCount.isEmpty() ? "--" : detailData.topTenCount);
                textView5.setText(detailData.playCount.equals("0") ? "--" : detailData.topTenCount);

                TextView textView6 = recordBanner.findViewById(R.id.textView32);
                textView6.setText(detailData.kdRate.isEmpty() ? "--" : detailData.kdRate);
                textView6.setText(detailData.playCount.equals("0") ? "--" : detailData.kdRate);

                TextView textView7 = recordBanner.findViewById(R.id.textView33);
                if (detailData.deltaKDRate.isEmpty() || detailData.deltaKDRate.equals("0")) {
                    textView7.setText("");
                } else {
                    if (detailData.deltaKDRate.contains("-")) {
                        textView7.setTextColor(getActivity().getResources().getColor(R.color.CgGreen_600));
                        textView7.setText(detailData.deltaKDRate);
                    } else {
                        textView7.setTextColor(getActivity().getResources().getColor(R.color.CgOrange_600));
                        textView7.setText("+" + detailData.deltaKDRate);
                    }
                }

            }
        }

        // 判断数据是否有变化
        String infoStr = SharePrefsUtil.getString(getActivity(), "record_banner_data", "");
        // The shown fields are concatenated without separators and compared with the string saved
        // under record_banner_data; only a change reaches the two-level header and the saved copy.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(detailData.defaultTitle);
        stringBuffer.append(detailData.totalPoint);
        stringBuffer.append(detailData.levelImg);
        stringBuffer.append(detailData.levelName);
        stringBuffer.append(detailData.deltaPoint);
        stringBuffer.append(detailData.playCount);
        stringBuffer.append(detailData.pointPerGame);
        stringBuffer.append(detailData.deltaPointPerGame);

        stringBuffer.append(detailData.topTenCount);
        stringBuffer.append(detailData.kdRate);
        stringBuffer.append(detailData.deltaKDRate);

        if (!infoStr.equals(stringBuffer.toString())) {
            if (twoLevelHeaderV3 != null) {
                twoLevelHeaderV3.c(false);
            }
            // Saving the new string means the same battle data does not trigger the header update
            // again.
            SharePrefsUtil.setString(getActivity(), "record_banner_data", stringBuffer.toString());
        }
    }

    /**
     * Works in two phases: the ids collected by the previous call are written to FeedIDManager off
     * the main thread, then ids in this list not yet in the set are added and queued for the next
     * call.
     */
    private void resolveFeedIds(List<InformationBean> infoList) {
        // Device time is stored as the record time, and it is what onCreate's two-day cutoff is
        // compared against.
        long serverTime = System.currentTimeMillis();
        String json = "";
        ArrayList<FeedIDItem> tempItems = new ArrayList<>(mTempFeedIDItems);
        mTempFeedIDItems.clear();
        if (!tempItems.isEmpty()) {
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    FeedIDManager.getInstance().addFeedItems(tempItems);
                }
            });
        }
        // Null beans and beans without a feed item are skipped, so only feed entries add ids.
        for (InformationBean bean:infoList) {
            if (bean == null) {
                continue;
            }

            if (bean.feedItem == null) {
                continue;
            }

            if (!mRequestedFeedIds.contains(bean.feedItem.f_feedId)) {
                mRequestedFeedIds.add(bean.feedItem.f_feedId);
                FeedIDItem item = FeedIDItem.initFromObject(bean.feedItem.f_feedId, serverTime, json);
                mTempFeedIDItems.add(item);
            }
        }
    }

    /**
     * Returns "" for a null or empty list or an index past the end; a missing buttonId reads as 0
     * through optInt, giving "0".
     */
    private String getButtonId(List<JSONObject> bannerDataList, int position) {
        if (bannerDataList == null || bannerDataList.size() == 0 || position >= bannerDataList.size()) {
            return "";
        }
        JSONObject bannerItemData = bannerDataList.get(position);
        if (bannerDataList != null) {
            return String.valueOf(bannerItemData.optInt("buttonId"));
        }
        return "";
    }

    /**
     * Same range check as getButtonId, returning null instead of an empty value.
     */
    private JSONObject getButtonObject(List<JSONObject> bannerDataList, int position) {
        if (bannerDataList == null || bannerDataList.size() == 0 || position >= bannerDataList.size()) {
            return null;
        }
        JSONObject bannerItemData = bannerDataList.get(position);
        return bannerItemData;
    }
    /**
     * Click reports reuse one map whose keys are overwritten on each click; the position is
     * reported one-based.
     */
    private final BannerClickCallback mBannerClickCallback = new BannerClickCallback() {
        final Map<String, String> map = new HashMap<>();
        @Override
        public void onBannerClick(int position, JSONObject bannerItemData) {
            if (isRecommendList()) {
                map.put("location", String.valueOf(position + 1));
                map.put("source_id", getButtonId(mInformationBannerView.getBannerData(), position));
                map.putAll(PGProtocol.getRouterProtocol().getButtonReportMap(getButtonObject(mInformationBannerView.getBannerData(), position)));
                DataReportManager.reportModuleLogData(110002, 200090, 2, 1, 35, map);
            }
        }
    };


    /**
     * Passes 20004 to the ViewModel; when the result arrives the buttons are re-rendered with
     * isRefresh false, so no further fetch starts.
     */
    private void refreshFunctionData() {
        if(mInformationListViewModel != null){
            mInformationListViewModel.getFunctionBtn(20004).observe(getViewLifecycleOwner(), new Observer<DataResource>() {
                @Override
                public void onChanged(@Nullable DataResource o) {
                    if (!isDestroyed_()) {
                        initFunctionView(false);
                    }
                }
            });
        }
    }

    /**
     * Shows the indicator only when more than one tag is returned, so a single tag keeps it
     * hidden; the current comTag is passed so the selection survives updates.
     */
    private void refreshRecommendTagData() {
        if (mInformationListViewModel != null) {
            mInformationListViewModel.getRecommendInfoTags().observe(getViewLifecycleOwner(), resource -> {
                if (isDestroyed_() || comTagIndicator == null) {
                    return;
                }

                if (resource.data != null) {
                    if (resource.data.size() > 1) {
                        comTagIndicator.setVisibility(View.VISIBLE);
                    } else {
                        comTagIndicator.setVisibility(View.GONE);
                    }
                    comTagIndicator.updateView(resource.data, comTag);
                }
            });
        }
    }

    /**
     * Creates the sub-tag indicator at header index 2 for the recommend list. Switching tags saves
     * the current page numbers and items under the old tag, restores the new tag's saved state or
     * a fresh one, and loads only when that tag has no items.
     */
    private void initRecommendTagIndicator(boolean isRefresh) {
        if (!isRecommendList()) {
            return;
        }
        if (comTagIndicator == null) {
            comTagIndicator = new RecommendInfoTagIndicator(mContext);
            mAdapter.addHeaderView(comTagIndicator, 2);
            if (ConfigManager.getInstance().getIntConfig("OPEN_APP_BLACK") != 0) {
                BaseActivity.greyView(comTagIndicator, 0f);
            }
            comTagIndicator.setOnSelectedListener((position, item) -> {
                // Selecting the tag already shown does nothing, so no request or report is made.
                if (comTag.equals(item.comTag)) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("source_id", String.valueOf(item.buttonId));
                map.put("ext1", item.name);
                DataReportManager.reportModuleLogData(110002, 200429, 2, 1, 33 , map);
                // 保存当前的状态，重置pageNo
                if (mAdapter.isLoading()) {
                    // 取消加载更多
                    pageNo = Math.max(1, pageNo - 1);
                }
                // If a load-more was in flight, pageNo is first reduced by one (never below 1), so
                // for example page 3 is saved as 2 and that page is requested again on return.
                RecommendTagReqData nowTagStatus = new RecommendTagReqData(comTag, pageNo, refreshPageNo, mInfoList);
                mInformationListViewModel.saveRecommendTagReqData(nowTagStatus);
                // 加载缓存
                nowTagStatus = mInformationListViewModel.getRecommendTagReqData(item.comTag);
                if (nowTagStatus == null) {
                    // A tag seen for the first time starts at page 1, refresh page 10000 and an
                    // empty list, which triggers the load below.
                    nowTagStatus = new RecommendTagReqData(item.comTag, 1, REFRESH_PAGE_START_NUM, new ArrayList<>());
                }
                // comTag is switched before loading, so responses for the old tag are dropped by
                // mObserver.
                comTag = item.comTag;
                pageNo = nowTagStatus.pageNo;
                refreshPageNo = nowTagStatus.refreshPageNo;
                mInfoList = nowTagStatus.infoList;
                if (mInfoList.isEmpty()) {
                    loadInformationData(false, true);
                }
                mAdapter.setNewData(mInfoList);
            });
            // Hidden until refreshRecommendTagData returns more than one tag.
            comTagIndicator.setVisibility(View.GONE);
        }

        if (isRefresh) {
            refreshRecommendTagData();
        }
    }

    /**
     * Reports the click, then opens fragment 10041 only when
     * GameAuthChecker.checkAuthAndRole(true) returns false.
     */
    private View.OnClickListener mJumpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DataReportManager.reportModuleLogData(110002,200001,2,4,33,null);
            if (!GameAuthChecker.checkAuthAndRole(true)) {
                FragmentFactory.getInstance().switch2fragment(10041);
            }
        }
    };

    /**
     * Feed events update the adapter directly and pass 1 for item changes, 2 for likes, 3 for
     * comments, 4 for forwards and 5 for votes. The tag, last-seen, recommend-switch, follow-swap
     * and refresh events are posted to the main looper before touching views.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_FEED_ITEM_MOD:
                FeedItem feedItem = (FeedItem) param;
                if (getActivity() != null && mAdapter != null) {
                    mAdapter.updateView(feedItem, 1);
                }
                break;
            case ON_STG_FEED_ITEM_DEL:
                Long feedId = (Long) param;
                if (getActivity() != null && mAdapter != null) {
                    mAdapter.deleteView(feedId);
                }
                break;
            case ON_STG_FEED_ITEM_PRIVACY_UPDATE:
                if (getActivity() != null && mAdapter != null) {
                    // A privacy update carries a FeedVisibleBean; any other payload is ignored.
                    if (!(param instanceof VisibleRangeDialog.FeedVisibleBean)) {
                        return;
                    }
                    VisibleRangeDialog.FeedVisibleBean feedVisibleBean = (VisibleRangeDialog.FeedVisibleBean) param;
                    mAdapter.updateSecretType(feedVisibleBean.getFeedId(), feedVisibleBean.getSecretType());
                }
                break;
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
                if (getActivity() != null && mAdapter != null) {
                    // Comment events carry a map whose "feed" entry is the updated feed item.
                    HashMap commentAddParam = (HashMap) param;
                    mAdapter.updateView((FeedItem) commentAddParam.get("feed"), 3);
                }
                break;
            case ON_STG_FEED_LIKE_MOD:
                if (getActivity() != null && mAdapter != null) {
                    mAdapter.updateView((FeedItem) param, 2);
                }
                break;
            case ON_STG_FEED_FORWARD_MOD:
                if (getActivity() != null && mAdapter != null) {
                    mAdapter.updateView((FeedItem) param, 4);
                }
                break;
            case ON_STG_FEED_VOTE_MOD:
                if (getActivity() != null && mAdapter != null) {
                    mAdapter.updateView((FeedItem) param, 5);
                }
                break;
            case SELECT_INFO_TAG_TAB:
                if (!isDestroyed_()) {
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (comTagIndicator != null) {
                                // Selects the tag named by the DEFAULT_TUIJIAN_SELECT_TAB config
                                // and stores it under DEFAULT_INFO_SELECT_TAB; an empty or missing
                                // config leaves the selection alone.
                                String configComTag = ConfigManager.getInstance().getStringConfig("DEFAULT_TUIJIAN_SELECT_TAB");
                                if (configComTag != null && !configComTag.isEmpty()) {
                                    comTagIndicator.selectTag(configComTag);
                                    ConfigManager.getInstance().putStringConfig("DEFAULT_INFO_SELECT_TAB", configComTag);
                                }
                            }
                        }
                    });
                }
                break;
            case ON_INFO_SINGLEVIDEO_REPLACE:
                // 将服务器的json对象转换成InformationBean并替换原条目
                if (param instanceof List) {
                    // Expects exactly three entries: the shown bean, its replacement as JSON and a
                    // Boolean; any other shape is ignored.
                    List pairs = (List) param;
                    if (pairs.size() == 3
                            && pairs.get(0) instanceof InformationBean
                            && pairs.get(1) instanceof JSONObject
                            && pairs.get(2) instanceof Boolean) {
                        if (mAdapter != null) {
                            InformationBean oldItem = (InformationBean) pairs.get(0);
                            JSONObject newItem = (JSONObject) pairs.get(1);
                            boolean containsData = mAdapter.containData(oldItem);
                            // The old bean may already have been removed from the adapter, in
                            // which case nothing is replaced.
                            if (!containsData) { //已经被移除了
                                return;
                            }
                            // The JSON is converted with the current channel; a null result leaves
                            // the old item in place.
                            InformationBean newBean = mInformationListViewModel.initInformationItem(newItem, mChannel);
                            if (newBean != null) {
                                mAdapter.replaceItem(oldItem, newBean);
                            }
                        }
                    }
                }
                break;
            case ON_INFO_LASTSEEN_CLICK:
                if (isRecommendList()) {
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Sets report source "3" before the pull-style refresh on the
                            // recommend list.
                            mRefreshSrc = "3";
                            autoRefresh();
                        }
                    });
                }
                break;
            case ON_PERSONAL_RECOMMEND_SWITCH:
                if (isRecommendList()) {
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Recommend list only: reloads page 1 through the non-pull path.
                            refreshData(false);
                        }
                    });
                }
                break;
            case ON_INFO_FOLLOW_CHANGE_RECOM_AUTHOR: //特别关注换认领
                MainLooper.runOnUiThread(() -> {
                    // Needs a live view, because the swap result is observed with the view
                    // lifecycle owner and handled in the 80000 case.
                    if(isFollowList() && mInformationListViewModel != null && getView() != null){
                        mInformationListViewModel.changeFollowRecomAuthor().observe(getViewLifecycleOwner(), mObserver);
                    }
                });
                break;
            case ON_INFO_REFRESHA:
                MainLooper.runOnUiThread(() -> {
                    // The payload is a channel id; only the matching channel reacts.
                    long cid = (long)param;
                    //收到刷新的资讯 Channel Id 一致的时候触发刷新 避免刷新了别的channel的数据
                    if (cid == mChannel.channelId) {
                        // The first matching event after the ViewModel's firstLoad flag is set
                        // only clears the flag; later ones reset paging and reload page 1 with top
                        // data requested.
                        if (mInformationListViewModel.firstLoad) {
                            mInformationListViewModel.firstLoad = false;
                        } else {
                            pageNo = 1;
                            isHasMore = true;
                            mInformationListViewModel.getTopData = true;
                            loadInformationData(true);
                        }
                    }
                });
                break;
        }
    }
}
