package com.tencent.gamehelper.ui.contest;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.base.ui.FragmentTabAdapter;
import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.recycle.InnerObjectRecycler;
import com.tencent.common.ui.AdjustPicSizeImageView;
import com.tencent.common.ui.AutoScrollBanner;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.common.ui.overdragscroll.OverDragHorizontalScrollView;
import com.tencent.common.ui.overdragscroll.OverDragHorzEndView;
import com.tencent.common.ui.overdragscroll.OverDragListener;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.base.utils.compact.PermissionComp;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.common.FunctionButtonGroup;
import com.tencent.gamehelper.ui.contest.activity.TeamChosenActivity;
import com.tencent.gamehelper.ui.contest.data.ContestAutoEnterController;
import com.tencent.gamehelper.ui.contest.data.ContestJumpLinkHelper;
import com.tencent.gamehelper.ui.contest.data.ContestUtil;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.contest.data.TopContestDataMgr;
import com.tencent.gamehelper.ui.contest.scene.ContestBookAllMatchScene;
import com.tencent.gamehelper.ui.contest.widget.ContestInfoListFragment;
import com.tencent.gamehelper.ui.contest.widget.ContestMainVideoFragment;
import com.tencent.gamehelper.ui.contest.widget.ContestMomentAdView;
import com.tencent.gamehelper.ui.contest.widget.ContestSimpleScheduleView;
import com.tencent.gamehelper.ui.contest.widget.ContestSpecialTopicsView;
import com.tencent.gamehelper.ui.contest.widget.ContestTVView;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.ChatButtonView;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.CustomRefreshHeader;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import dualsim.common.OrderCheckResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ContestFragment extends BaseContentFragment implements IDataReadyCallback, ContestSimpleScheduleView.IOnBookMatchListener {

    private final static String TAG = "ContestFragment";
    /**
     * Prefix for every key handed to InnerObjectRecycler; onRunnableCall and onNetCallBack compare
     * incoming keys against this prefix plus a suffix such as "_check_main_idle", so a new delayed
     * task needs both a suffix where it is posted and a matching branch in the dispatcher.
     */
    private final static String RUNNABLE_PRE_KEY = ContestFragment.class.getName();
    /**
     * Preferences key holding the day key (year from Date.getYear, zero-based month, day) written
     * when the dialog checkbox is checked and blanked when it is unchecked; onBookSingleMatch and
     * showBookAllDialog compare today's key with it.
     */
    private final static String KEY_ONEKEY_BOOK_DATE = "KEY_ONEKEY_BOOK_DATE";
    /**
     * Stored checkbox state, read back to pre-check the dialog's box when the dialog is first
     * built.
     */
    private final static String KEY_ONEKEY_BOOK_NOTICE_FLAG = "KEY_ONEKEY_BOOK_NOTICE_FLAG";

    private View mRootView = null;
    private ContestTVView mTVView = null;
    private AdjustPicSizeImageView mBackgroundView = null;
    private LinearLayout mHeaderScrollContainer = null;
    private FrameLayout mContestBarContainer = null;
    private ChatButtonView mChatButtonView = null;
    private SmartRefreshLayout mRefreshLayout = null;
    private TextView mTeamChosenBtn = null;
    private TextView mTitleView = null;
    private ImageView mSeachBtn = null;
    private ExceptionLayout mExceptionLayout;

    /**
     * Created in onCreateView or onViewCreated and set to null in onDestroyView; callbacks and
     * listeners that can run after the view is gone check it for null first.
     */
    private TopContestDataMgr mContestDataMgr = null;

    //赛程列表滑动时，父ViewPager的滑动设置
    private ParentViewPager mOutParentViewPager = null;
    private SegmentedControlView mCategoryControllView = null;
    private ParentViewPager mViewPager = null;
    private ContestCategoryFragmentAdapter mAdapter = null;
    private AppBarLayout mAppBarLayout = null;
    private ContestFunctionBtnController mFunctionBtnController;
    /**
     * Integer.MIN_VALUE marks that no offset has been seen yet: the first onOffsetChanged call
     * only records the offset, and only later changes count as user scrolling.
     */
    private int mLastAppBarOffset = Integer.MIN_VALUE;
    /**
     * Reset to false just before the team button's animation starts, so only one frame of that run
     * can open TeamChosenActivity.
     */
    private boolean mChosenWindowShowed = false;//队伍选择界面是否因偏移量显示
    private OrderCheckResult kingcardResult;

    /**
     * Sent to TeamChosenActivity as "team_src_list" and replaced by its "team_ret_teamuser_list"
     * result, so the next opening starts from the last choice.
     */
    private ArrayList<String> mChosenTeamIdList = new ArrayList<>();//用户队伍选择结果。战队id的集合.在队伍选择界面使用
    /**
     * Replaced from the "team_ret_list" extra; initInfoFragmentData and refreshFragment hand it to
     * each info fragment through addTagList.
     */
    private ArrayList<String> mChosenTeamTagList = new ArrayList<>(); //用户队伍选择结果。战队id的集合。在资讯分页Fragment使用
    /**
     * Cleared in onDestroyView so a recreated view rebuilds the category pager on its next
     * onDataReady.
     */
    private boolean isInfoListInited = false; //资讯列表是否已初始化

    /**
     * Set by onFragmentShow and onFragmentHide; the "_fetch_ad_banner" runnable keeps re-posting
     * itself every 100 ms until this is true, and onResume only refreshes function-button red
     * points while it is true.
     */
    private boolean isFragmentShow;

    /**
     * Gates both keepScreenOn and onScrollAnim; while false neither the window flag nor the header
     * fade is touched.
     */
    private boolean isLiveOpen = true;
    /**
     * mChannelId and mChannelType are read once, in onViewCreated, by setContestHomePageFunc, so
     * their setters must run before the view is created to take effect.
     */
    private long mChannelId = 0L; //外部调用频道信息
    private String mChannelType = ""; //外部调用频道信息
    private String mBkgUrl = ""; //外部调用背景图地址

    /**
     * Copy of the manager's category list taken in each onDataReady; the pager adapter counts
     * pages and takes titles from this copy, while fragments are built from the manager by
     * position.
     */
    private ArrayList<TopContestDataMgr.ContestCategory> mLocalCategoryList = new ArrayList<>();

    //赛程滑动滑动区域
    private OverDragHorizontalScrollView mScheduleScrollView = null;
    private OverDragHorzEndView mScheduleHeaderView = null;
    private TextView mScheduleHeaderTextView = null;

    private OverDragHorzEndView mScheduleFooterView = null;
    private TextView mScheduleFooterTextView = null;
    /**
     * Text view inside the separate footer copy from copyFooterView; the footer's drag and click
     * handlers relabel it together with mScheduleFooterTextView so both show the same text.
     */
    private TextView mCopyScheduleFooterTextView = null;
    //赛程滑动区域。

    private ContestTVView.ITVSelectListener mOutSetTVSelectListener = null; //外部设置的视频选择监听对象

    private AutoScrollBanner mMomentAdBanner = null; //刚刚广告滑动组件
    private CardView mMomentAdContainer = null; //刚刚广告组件
    /**
     * Cleared and refilled from the data manager in the "_moment_ad_banner" step; the banner
     * adapter reads its size and items by index from this list.
     */
    private CopyOnWriteArrayList<TopContestDataMgr.MomentAdInfo> mMomentAdInfoList = new CopyOnWriteArrayList<>(); //刚刚广告数据list

    /**
     * Keyed by category name, so two categories with the same name share one entry and the later
     * fragment replaces the earlier; refreshFragment walks these entries.
     */
    private LinkedHashMap<String, ContestInfoListFragment> mInfoFragments = new LinkedHashMap<>(); //记录资讯fragment

    private boolean needHideTitleBar = false; //是否需要隐藏标题，用于作为联赛子页面时
    /**
     * Last can-scroll answer from the schedule strip or a topic view; onPageSelected restores it
     * when the first category page is selected.
     */
    private boolean outViewPagerCanScroll = true; //是否允许向外滑动
    /**
     * Value that onOffsetChanged gives pull-to-refresh when the app bar is back at the top; the
     * schedule strip sets it to the opposite of its outer-swipe permission.
     */
    private boolean swipeRefreshEnable = true; //是否可以进行下拉刷新
    /**
     * Guards the one-time install of the app-bar drag callback in onDataReady; reset in onDestroy.
     */
    private boolean hasSuccessEnterPage = false; //判断页面是否进行过接口
    /**
     * True at start and after each pull-to-refresh; refreshMomentAdBanner clears it right after
     * starting a fetch, so the data reload on every onResume does not reload the ads.
     */
    private boolean needRefreshMomentAd = true; //是否刷新刚刚广告

    /**
     * Index of the selected TV entry; picks the play info used by the schedule strip, booking and
     * the over-drag jump target.
     */
    private int mNowTVIndex = 0; //当前的tv index

    /**
     * mIdleCount, mAppBarOffsetChanged and mAppBarLastOffset together form the idle detector
     * advanced by each "_check_main_idle" tick in onRunnableCall.
     */
    private int mIdleCount = 0; //一次记录后，idleCount的计时
    private boolean mAppBarOffsetChanged = false;//appBarOffset 是否有改变
    private int mAppBarLastOffset = 0;

    /**
     * Stops the book-all dialog from being shown twice; cleared when it is dismissed by cancel, by
     * success or by failure.
     */
    private boolean isBookDialogShowed = false;
    /**
     * Built on the first showBookAllDialog call and reused as built on later calls.
     */
    private CustomDialogFragment mBookAllMatchDialogFragment = null;

    /**
     * Bridge handed to InnerObjectRecycler; set to null in onDestroy and onDetach so callbacks
     * that fire afterwards find it null and return.
     */
    private InnerObjectRecycler.HostCallback mInnerHost = null;

    /**
     * 获取AppBar的滑动布局，用于修改整体offset
     */
    private AppBarLayout.Behavior getAppBarBehavior() {
        // Returns null when the app bar's layout params carry no behavior or one of another type;
        // onDataReady, the idle check and the team button use the result without a null check, so
        // the layout must attach an AppBarLayout.Behavior.
        CoordinatorLayout.LayoutParams barParam = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = barParam.getBehavior();
        if (behavior == null) {
            return null;
        }
        if (!(behavior instanceof AppBarLayout.Behavior)) {
            return null;
        }
        return (AppBarLayout.Behavior) behavior;
    }

    /**
     * 初始化资讯列表信息（tag）
     */
    private void initContestCategoryInfo() {
        // Runs once per view: onDataReady calls this on every successful load, and the flag keeps
        // the adapter and listeners from being attached again until onDestroyView clears it.
        if (isInfoListInited) {
            return;
        }
        isInfoListInited = true;
        mCategoryControllView = (SegmentedControlView) findViewById(R.id.contest_category_view);
        mViewPager = (ParentViewPager) findViewById(R.id.contest_category_viewpager);

        // The child fragment manager ties the category pages to this fragment rather than to the
        // activity.
        mAdapter = new ContestCategoryFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        DataReportManager.reportModuleLogData(102001, 300003,
                3,
                1, 25,
                null, DataReportManager.getCommonParam("0", null, null, null, null));

        //SegmentControlView视图初始化
        int leftPadding = DeviceUtils.dp2px(getContext(), 8.f);
        int topPadding = DeviceUtils.dp2px(getContext(), 3.f);
        mCategoryControllView.setNormalTextStyleId(R.style.T16R);
        mCategoryControllView.setHighlightTextStyleId(R.style.T16B);
        mCategoryControllView.setHighlightDrawable(R.drawable.cg_icon_indicator);
        mCategoryControllView.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        mCategoryControllView.setHighlightTextColor(getResources().getColor(R.color.Black_A85));
        mCategoryControllView.setWordingPadding(leftPadding, topPadding, leftPadding, leftPadding);
        // Count and titles are read live from the data manager, while the pager counts from
        // mLocalCategoryList; both hold the same categories after onDataReady copies them.
        mCategoryControllView.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                return mContestDataMgr.getCategoryList().size();
            }

            @Override
            public CharSequence getTitle(int position) {
                return mContestDataMgr.getCategoryList().get(position).categoryName;
            }
        });
        mCategoryControllView.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int lastPos, int newPos) {
                // A segment tap moves the pager with animation; the pager's onPageSelected then
                // calls switchSegment back, which keeps the two controls in step.
                if (mViewPager == null) {
                    return;
                }
                mViewPager.setCurrentItem(newPos, true);
                String contestName = mContestDataMgr.getCategoryList().get(newPos).categoryName;
                if (TextUtils.equals(contestName, "资讯")) {
                    DataReportManager.reportModuleLogData(102001, 200251, 2, 2, 33, null);
                } else if (TextUtils.equals(contestName, "视频")) {
                    DataReportManager.reportModuleLogData(102001, 200419, 2, 2, 33, null);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe selection is mirrored onto the segment control.
                if (mCategoryControllView != null) {
                    mCategoryControllView.switchSegment(position);
                }
                if (mOutParentViewPager != null && mAdapter != null) {
                    Log.i(TAG, "pageSelected set viewpager");
                    //根据选择位置切换右滑手势
                    if (position == mAdapter.getCount() - 1) {
                        mOutParentViewPager.setHorizontalScroll(false);
                    } else if (position == 0){
                        mOutParentViewPager.setHorizontalScroll(outViewPagerCanScroll);
                    }
                }
                DataReportManager.reportModuleLogData(102001, 300003,
                        3,
                        1, 25,
                        null, DataReportManager.getCommonParam(Integer.toString(position), null, null, null, null));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化功能按钮列表
     */
    private void initFuncBar() {
        FunctionButtonGroup buttonGroup = (FunctionButtonGroup) findViewById(R.id.contest_fun_list_view);
        // The controller receives the data manager here; onResume later asks it to update red
        // points while the fragment is shown.
        mFunctionBtnController = new ContestFunctionBtnController(buttonGroup);
        mFunctionBtnController.setDataMgr(mContestDataMgr);
    }

    /**
     * Called from instantiateItem for each page the pager attaches, so the settings below are
     * reapplied to every page instance.
     */
    private void initInfoFragmentData(ContestInfoListFragment fragment, int position) {
        if (fragment == null) {
            return;
        }
        mContestDataMgr.getContestCategoryName(position);
        String categoryTagId = mContestDataMgr.getContestCategoryTagId(position);
        String listType = mContestDataMgr.getContestCategoryType(position);
        int topBtnIndex = mContestDataMgr.getContestCategoryLeagueListInsertIndex(position);

        // The topic view's can-scroll answer goes straight to the outer pager and is remembered in
        // outViewPagerCanScroll for onPageSelected.
        fragment.setOnTopicBtnScrollListener(new ContestSpecialTopicsView.IOnViewScrollListener() {
            @Override
            public void onCanScroll(boolean canScroll) {
                Log.i(TAG, "topic can scroll ->" + canScroll);
                if (mOutParentViewPager == null) {
                    return;
                }
                outViewPagerCanScroll = canScroll;
                Log.i(TAG, "topic set viewpager");
                mOutParentViewPager.setHorizontalScroll(outViewPagerCanScroll);
            }
        });
        fragment.setItemBkgColor(getContext().getResources().getColor(R.color.Black_Bg));
        fragment.setReportPageSource(257);
        fragment.setMainTagId(categoryTagId);
        fragment.setListType(listType);
        // Team tags chosen in TeamChosenActivity are applied to each page as it is attached.
        fragment.addTagList(mChosenTeamTagList);
        fragment.setContestTopicsViewIndex(topBtnIndex);
    }

    /**
     * 初始化刚刚广告组件
     */
    private void initMomentAdBanner() {
        // Depends on mMomentAdBanner looked up in onViewCreated, which calls this after that
        // lookup.
        if (mMomentAdBanner == null) {
            return;
        }
        mMomentAdBanner.setDirection(3);
        mMomentAdBanner.setDuration(500);
        mMomentAdBanner.setBannerAdapter(new AutoScrollBanner.BannerAdapter() {
            @Override
            public int getCount() {
                return mMomentAdInfoList == null ? 0 : mMomentAdInfoList.size();
            }

            @Override
            public View getView(int index) {
                if (mMomentAdInfoList == null || mMomentAdInfoList.isEmpty()) {
                    TLog.d(TAG, "momentAdInfoList is null or empty, check it");
                    return null;
                }
                Log.i(TAG, "adBanner getView, view is " + null);
                // A new ContestMomentAdView is built for each request and bound to the item at
                // that index.
                ContestMomentAdView adItemView = new ContestMomentAdView(getContext());
                TopContestDataMgr.MomentAdInfo info = mMomentAdInfoList.get(index);
                adItemView.setMomentAdInfo(info);
                return adItemView;
            }
        });
        mMomentAdBanner.setBannerEventListener(new AutoScrollBanner.ScrollFinishListener() {
            @Override
            public void onScrollFinish(View currentView) {
                //ItemView滚动完成，进行ad 刷新上报
                if (currentView == null) {
                    return;
                }
                if (currentView instanceof ContestMomentAdView) {
                    TopContestDataMgr.MomentAdInfo momentAdInfo = ((ContestMomentAdView) currentView).getMomentAdInfo();
                    if (momentAdInfo == null) {
                        return;
                    }
                    // tagType 1 and 2 map to data-source values "2" and "3", and type 2, 3 and 8
                    // map to "multi", "video" and "article"; other values leave the field empty.
                    // For example tagType 2 with type 8 reports dataSource "3" and targetType
                    // "article".
                    String dataSource = "";//BI上报数据来源
                    if (momentAdInfo.tagType == 1) {
                        dataSource = "2";
                    } else if (momentAdInfo.tagType == 2) {
                        dataSource = "3";
                    }
                    String targetType = "";
                    if (momentAdInfo.type == 2) {
                        targetType = "multi";
                    } else if (momentAdInfo.type == 3) {
                        targetType = "video";
                    } else if (momentAdInfo.type == 8) {
                        targetType = "article";
                    }
                    DataReportManager.reportModuleLogData(102001, 300031,
                            3,
                            3, 25,
                            DataReportManager.getCommonParam(Integer.toString(momentAdInfo.index), null, null, null, dataSource),
                            DataReportManager.getExtParam(null, "2", targetType, null, Long.toString(momentAdInfo.feedId), null));
                }
            }
        });
        mMomentAdBanner.setOnInitFinishListener(new AutoScrollBanner.InitFinishListener() {
            @Override
            public void onInitFinish() {
                // The banner starts once its own initialisation ends; the "_moment_ad_banner" step
                // also starts it after new data arrives.
                mMomentAdBanner.startBanner();
            }
        });
    }

    private void initOverDragScheduleView() {
        int radius = DeviceUtils.dp2px(getContext(), 2);
        // Header and footer are created only while their fields are null, so a later call keeps
        // the existing views and listeners.
        if (mScheduleHeaderView == null) {
            mScheduleHeaderView = new OverDragHorzEndView(getContext());
            // The text view made here becomes mScheduleHeaderTextView, which the drag and click
            // handlers relabel.
            mScheduleHeaderView.setContentView(makeScheduleEndsContentView("近期赛事", true, false));
            mScheduleHeaderView.setDragBkgColor(getContext().getResources().getColor(R.color.Black_A4));
            mScheduleHeaderView.setDirection(1);
            mScheduleHeaderView.setOnOverDragListener(new OverDragHorzEndView.OnOverDragListener() {
                @Override
                public void onOverDragFinish() {
                    // Finishing an over-drag resets the label and opens the schedule page for the
                    // selected TV's league and schedule; with an empty play-info list nothing
                    // opens.
                    if (mScheduleHeaderTextView != null) {
                        mScheduleHeaderTextView.setText("近期赛事");
                    }
                    if (mContestDataMgr != null) {
                        List<TopContestDataMgr.TVPlayInfo> tvPlayInfoList = mContestDataMgr.getTVPlayInfoList();
                        if (tvPlayInfoList.isEmpty()) {
                            return;
                        }
                        // mNowTVIndex indexes the list directly, so it has to stay within the
                        // play-info list size.
                        TopContestDataMgr.TVPlayInfo tvPlayInfo = tvPlayInfoList.get(mNowTVIndex);
                        jumpSchedulePage(tvPlayInfo.leaguId, tvPlayInfo.scheduleId);
                        DataReportManager.reportModuleLogData(102001, 200416, 2, 2, 33, null);
                    }
                }

                @Override
                public void onOverDraging(int offsetX) {
                    if (mScheduleHeaderTextView != null) {
                        // Any positive drag offset shows "查看更多"; zero or less shows "近期赛事" again.
                        mScheduleHeaderTextView.setText(offsetX > 0 ? "查看更多" : "近期赛事");
                    }
                }
            });
            mScheduleHeaderView.setOnClickListener(new View.OnClickListener() {
                private long clickTimeStamp = -1;

                @Override
                public void onClick(View view) {
                    // Taps within 1000 ms of the previous tap are ignored and still move the
                    // timestamp, so a steady run of quick taps only lets the first through. Taps
                    // at 0, 600 and 1500 ms: the first jumps, the second is ignored and stores
                    // 600, the third is 900 ms later and is ignored too.
                    if (clickTimeStamp > 0 && System.currentTimeMillis() - clickTimeStamp < 1000) {
                        clickTimeStamp = System.currentTimeMillis();
                        return;
                    }
                    clickTimeStamp = System.currentTimeMillis();
                    if (mScheduleHeaderTextView != null) {
                        mScheduleHeaderTextView.setText("近期赛事");
                    }
                    if (mContestDataMgr != null) {
                        List<TopContestDataMgr.TVPlayInfo> tvPlayInfoList = mContestDataMgr.getTVPlayInfoList();
                        if (tvPlayInfoList.isEmpty()) {
                            return;
                        }
                        TopContestDataMgr.TVPlayInfo tvPlayInfo = tvPlayInfoList.get(mNowTVIndex);
                        jumpSchedulePage(tvPlayInfo.leaguId, tvPlayInfo.scheduleId);
                        DataReportManager.reportModuleLogData(102001, 200053, 2, 2, 33, null);
                    }
                }
            });
            mScheduleHeaderView.rebuildLayout();

            Drawable bkgDrawable = Util.getRoundCornerShape(getContext().getResources().getColor(R.color.Black_A4), 0, radius, radius, 0);
            mScheduleHeaderView.setContentBackground(bkgDrawable);
        }
        if (mScheduleFooterView == null) {
            mScheduleFooterView = new OverDragHorzEndView(getContext());
            // Built like the header but with direction 3 and mirrored corner radii; its handlers
            // relabel both the footer text and the copy made by copyFooterView.
            mScheduleFooterView.setContentView(makeScheduleEndsContentView("近期赛事", false, false));
            mScheduleFooterView.setDragBkgColor(getContext().getResources().getColor(R.color.Black_A4));
            mScheduleFooterView.setDirection(3);
            mScheduleFooterView.setOnOverDragListener(new OverDragHorzEndView.OnOverDragListener() {
                @Override
                public void onOverDragFinish() {
                    if (mScheduleFooterTextView != null) {
                        mScheduleFooterTextView.setText("近期赛事");
                    }
                    if (mCopyScheduleFooterTextView != null) {
                        mCopyScheduleFooterTextView.setText("近期赛事");
                    }
                    if (mContestDataMgr != null) {
                        List<TopContestDataMgr.TVPlayInfo> tvPlayInfoList = mContestDataMgr.getTVPlayInfoList();
                        if (tvPlayInfoList.isEmpty()) {
                            return;
                        }
                        TopContestDataMgr.TVPlayInfo tvPlayInfo = tvPlayInfoList.get(mNowTVIndex);
                        jumpSchedulePage(tvPlayInfo.leaguId, tvPlayInfo.scheduleId);
                        DataReportManager.reportModuleLogData(102001, 200416, 2, 2, 33, null);
                    }
                }

                @Override
                public void onOverDraging(int offsetX) {
                    if (mScheduleFooterTextView != null) {
                        mScheduleFooterTextView.setText(offsetX > 0 ? "查看更多" : "近期赛事");
                    }
                    if (mCopyScheduleFooterTextView != null) {
                        mCopyScheduleFooterTextView.setText(offsetX > 0 ? "查看更多" : "近期赛事");
                    }
                }
            });
            mScheduleFooterView.setOnClickListener(new View.OnClickListener() {
                private long clickTimeStamp = -1;

                @Override
                public void onClick(View view) {
                    // Same one-second debounce as the header's click handler, with its own
                    // timestamp.
                    if (clickTimeStamp > 0 && System.currentTimeMillis() - clickTimeStamp < 1000) {
                        clickTimeStamp = System.currentTimeMillis();
                        return;
                    }
                    clickTimeStamp = System.currentTimeMillis();
                    if (mScheduleFooterTextView != null) {
                        mScheduleFooterTextView.setText("近期赛事");
                    }
                    if (mCopyScheduleFooterTextView != null) {
                        mCopyScheduleFooterTextView.setText("近期赛事");
                    }
                    if (mContestDataMgr != null) {
                        List<TopContestDataMgr.TVPlayInfo> tvPlayInfoList = mContestDataMgr.getTVPlayInfoList();
                        if (tvPlayInfoList.isEmpty()) {
                            return;
                        }
                        TopContestDataMgr.TVPlayInfo tvPlayInfo = tvPlayInfoList.get(mNowTVIndex);
                        jumpSchedulePage(tvPlayInfo.leaguId, tvPlayInfo.scheduleId);
                        DataReportManager.reportModuleLogData(102001, 200053, 2, 2, 33, null);
                    }
                }
            });
            mScheduleFooterView.rebuildLayout();

            Drawable bkgDrawable = Util.getRoundCornerShape(getContext().getResources().getColor(R.color.Black_A4), radius, 0, 0, radius);
            mScheduleFooterView.setContentBackground(bkgDrawable);
        }
    }

    private void initScheduleView() {
        // The adapter reads the play info for mNowTVIndex on every call, so after mNowTVIndex
        // changes, populateViews rebuilds the strip for the new TV.
        mScheduleScrollView = (OverDragHorizontalScrollView) findViewById(R.id.schedule_scroll_container);
        mScheduleScrollView.setAdapter(new OverDragHorizontalScrollView.OverDragAdapter() {

            private TopContestDataMgr.TVPlayInfo getPlayInfo() {
                return mContestDataMgr.getTVPlayInfo(mNowTVIndex);
            }

            @Override
            public int getCount() {
                // getCount also hides the strip when there is no play info or no schedule and
                // shows it otherwise; a play info with three schedules shows the strip with three
                // cards.
                TopContestDataMgr.TVPlayInfo tvPlayInfo = getPlayInfo();
                if (tvPlayInfo == null) {
                    mScheduleScrollView.setVisibility(View.GONE);
                    return 0;
                }
                int count = tvPlayInfo.scheduleInfoList.size();
                mScheduleScrollView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                return count;
            }

            @Override
            public OverDragListener getHeaderView() {
                return mScheduleHeaderView;
            }

            @Override
            public OverDragListener getFooterView() {
                return mScheduleFooterView;
            }

            @Override
            public View copyFooterView() {
                // Builds a separate 54 dp wide copy of the footer content; passing isCopy true
                // makes makeScheduleEndsContentView store its text view as
                // mCopyScheduleFooterTextView.
                int radius = DeviceUtils.dp2px(getContext(), 2);
                View copyFooter = makeScheduleEndsContentView("近期赛事", false, true);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DeviceUtils.dp2px(getContext(), 54), ViewGroup.LayoutParams.MATCH_PARENT);
                copyFooter.setLayoutParams(params);
                Drawable drawable = Util.getRoundCornerShape(getContext().getResources().getColor(R.color.Black_A4), radius, 0, 0, radius);
                copyFooter.setBackground(drawable);
                return copyFooter;
            }

            @Override
            public View getView(int index) {
                TopContestDataMgr.TVPlayInfo tvPlayInfo = getPlayInfo();
                if (tvPlayInfo == null) {
                    return null;
                }
                ContestSimpleScheduleView scheduleView = new ContestSimpleScheduleView(getContext());
                scheduleView.setPlaySourceId(tvPlayInfo.playSourceId);
                scheduleView.setScheduleData(tvPlayInfo.scheduleInfoList.get(index));
                // Each card reports bookings to this fragment, so card taps reach
                // onBookSingleMatch.
                scheduleView.setOnBookMatchListener(ContestFragment.this);
                return scheduleView;
            }
        });
        mScheduleScrollView.setOnCanScrollListener(new OverDragHorizontalScrollView.OnCanScrollListener() {
            @Override
            public void onCanScroll(boolean canScroll) {
                // The strip's can-scroll answer drives both the outer pager and pull-to-refresh:
                // while the outer pager may swipe, refresh is disabled, and the reverse;
                // swipeRefreshEnable keeps that choice for onOffsetChanged.
                if (mOutParentViewPager == null) {
                    return;
                }
                outViewPagerCanScroll = canScroll;
                mOutParentViewPager.setHorizontalScroll(outViewPagerCanScroll);
                //在有水平滚动的情况下，禁止下拉刷新
                swipeRefreshEnable = !outViewPagerCanScroll;
                mRefreshLayout.setEnabled(!outViewPagerCanScroll);
            }
        });
    }

    /**
     * 初始化TV组件
     */
    private void initTV() {
        mTVView = (ContestTVView) findViewById(R.id.contest_tv_view);
        mHeaderScrollContainer = (LinearLayout) findViewById(R.id.contest_main_scroll_container);
        // The TV index restarts at 0 each time the TV is set up.
        mNowTVIndex = 0;
        mTVView.setTVSelectListener(new ContestTVView.ITVSelectListener() {
            @Override
            public void onTVSelected(int index, String resUrl) {
                // Switching to a different TV clears ContestUtil's booked-schedule list, which
                // onBookSingleMatch counts when deciding whether to offer book-all.
                if (mNowTVIndex != index) {
                    ContestUtil.clearBookScheduleList();
                }
                mNowTVIndex = index;
                if (mScheduleScrollView != null) {
                    mScheduleScrollView.populateViews();

                    // The strip's scroll is reset 300 ms later through the
                    // "_scheduleScroll_scroll" key, which onRunnableCall handles.
                    if (mInnerHost != null) {
                        MainLooper.getInstance().postDelayed(InnerObjectRecycler.getInstance().getRunnable(mInnerHost,
                                RUNNABLE_PRE_KEY + "_scheduleScroll_scroll"), 300);
                    }

                    // The outer listener hears the new index and its background URL only when the
                    // schedule strip exists.
                    if (mOutSetTVSelectListener != null) {
                        String bkgUrl = mContestDataMgr.getBgUrl(requireContext(), mNowTVIndex);
                        mOutSetTVSelectListener.onTVSelected(index, bkgUrl);
                    }
                }
                // A live entry shows the player and hides the banner, any other shows the banner;
                // without play info the manager-wide live flag and banner list are used.
                // onDataReady makes the same choice.
                TopContestDataMgr.TVPlayInfo tvPlayInfo = mContestDataMgr.getTVPlayInfo(mNowTVIndex);
                if (mTVView != null) {
                    if (tvPlayInfo != null) {
                        mTVView.showTV(tvPlayInfo.isLiveOpen);
                        mTVView.showBanner(!tvPlayInfo.isLiveOpen);
                        mTVView.setBannerData(tvPlayInfo.bannerDataList);
                    } else {
                        mTVView.showTV(mContestDataMgr.getLiveIsOpen());
                        mTVView.showBanner(!mContestDataMgr.getLiveIsOpen());
                        mTVView.setBannerData(mContestDataMgr.getBannerDataList());
                    }
                }
            }
        });
        mTVView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pull-to-refresh is held off while a finger is down or moving on the TV and set
                // enabled at up or cancel, whatever swipeRefreshEnable holds; returning false
                // leaves the touch for the TV to handle.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    mRefreshLayout.setEnabled(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mRefreshLayout.setEnabled(true);
                }
                return false;
            }
        });
        mTVView.setDataMgr(mContestDataMgr);
    }

    /**
     * 跳转赛程列表页面
     */
    private void jumpSchedulePage(String leagueId, String scheduleId) {
        // A true result from checkAuthAndRole stops the jump here.
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return;
        }
        ContestJumpLinkHelper.jumpSchedulePageByLeagueIdAndScheduleId(getContext(), leagueId, scheduleId);
    }

    private void keepScreenOn(boolean keepScreenOn) {
        //未开播，不控制亮屏
        if (!isLiveOpen) {
            return;
        }
        // Does nothing without an activity that is neither finishing nor destroyed, or without its
        // window.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 创建内部对象，用于延时runnable使用
     */
    private void makeInnerObjHost() {
        // onCreateView calls this each time; a host is created only when none exists, so one host
        // serves the fragment until onDestroy or onDetach releases it.
        if (mInnerHost != null) {
            return;
        }
        mInnerHost = new InnerObjectRecycler.HostCallback() {
            @Override
            public void onNetCallBack(String key, int errType, int errCode, String errMsg, JSONObject dataJson, Object unpackData) {
                if (mInnerHost == null) {
                    //fragment 已销毁
                    return;
                }
                ContestFragment.this.onNetCallBack(key, errType, errCode, errMsg, dataJson, unpackData);
            }

            @Override
            public void onRunnableCall(String key) {
                // Same drop-out check for runnables that fire after the host was released.
                if (mInnerHost == null) {
                    return;
                }
                ContestFragment.this.onRunnableCall(key);
            }
        };
    }

    /**
     * 构造滑动至尽头时提示的view
     * @param text 文字内容
     * @param isFirst 是否为头部提示view
     * @param isCopy 是否为复制的尾部提示view
     */
    private View makeScheduleEndsContentView(String text, boolean isFirst, boolean isCopy) {
        // Wraps a one-em-wide text view in a frame with 11 dp side and 3 dp vertical margins, so
        // the label stacks narrowly inside the end view.
        FrameLayout container = new FrameLayout(getContext());
        TextView contentTextView = new TextView(getContext());
        contentTextView.setText(text);
        contentTextView.setEms(1);
        contentTextView.setLineSpacing(DeviceUtils.dp2px(getContext(), 1), 0.83f);
        contentTextView.setTextAppearance(getContext(), R.style.T10R);
        contentTextView.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
        contentTextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        textParams.leftMargin = DeviceUtils.dp2px(getContext(), 11);
        textParams.rightMargin = DeviceUtils.dp2px(getContext(), 11);
        textParams.topMargin = DeviceUtils.dp2px(getContext(), 3);
        textParams.bottomMargin= DeviceUtils.dp2px(getContext(), 3);
        container.addView(contentTextView, textParams);

        // The header text view is kept only the first time; a footer text view is kept only while
        // mScheduleFooterView is null; a copy's text view is always kept, so the latest
        // copyFooterView result is the one relabelled.
        if (isFirst) {
            if (mScheduleHeaderTextView == null) {
                mScheduleHeaderTextView = contentTextView;
            }
        } else {
            if (mScheduleFooterView == null) {
                mScheduleFooterTextView = contentTextView;
            }
            if (isCopy) {
                mCopyScheduleFooterTextView = contentTextView;
            }
        }
        return container;
    }

    /**
     * onScroll时的更新操作
     * @param scrollYDis y上的滑动距离百分比
     */
    private void onScrollAnim(int scrollYDis) {
        TopContestDataMgr contestDataMgr = mContestDataMgr;
        if (contestDataMgr == null) {
            //异常使用场景，dataMgr为null
            return;
        }
        // When not live or without play info the header keeps the fixed state that onDataReady
        // sets.
        if (!isLiveOpen || !contestDataMgr.hasPlayInfo()) {
            return;
        }

        // The percentage is capped at 100 and scaled to an alpha of 0 to 255: 50 gives 50 * 255 /
        // 100 = 127, hex "7f", and a bar colour of "#7fffffff".
        if (scrollYDis > 100) {
            scrollYDis = 100;
        }
        int currentAlpha = (int) (scrollYDis * 255 / 100f);
        String alphaStr = Integer.toHexString(currentAlpha);
        // A single hex digit is padded: scrollYDis 2 gives alpha 5, "05" and "#05ffffff".
        alphaStr = alphaStr.length() == 1 ? "0" + alphaStr : alphaStr;
        String targetAlpha = "#" + alphaStr + "ffffff";
        if (mTitleView != null) {
            mTitleView.setAlpha(scrollYDis / 100f);
        }
        if (mContestBarContainer != null) {
            mContestBarContainer.setBackgroundColor(Color.parseColor(targetAlpha));
        }
        if (mChatButtonView != null) {
            // Alpha 20 or below, reached for scrollYDis up to 8 (8 * 255 / 100 = 20), keeps the
            // light chat button and search icon; from 9 on (alpha 22) the dark ones are used.
            mChatButtonView.showWhiteButton((currentAlpha <= 20));
        }
        if (mSeachBtn != null) {
            if (currentAlpha <= 20) {
                mSeachBtn.setImageResource(R.drawable.search_big);
            } else {
                mSeachBtn.setImageResource(R.drawable.search_black_big);
            }
        }
        if (mBackgroundView != null) {
            // The background fades in on the same 0 to 1 scale as the title.
            mBackgroundView.setVisibility(View.VISIBLE);
            mBackgroundView.setAlpha(scrollYDis * 1f / 100f);
        }
    }

    /**
     * 刷新刚刚广告栏
     */
    private void refreshMomentAdBanner() {
        // Does nothing until both ad views exist, the manager is set and a refresh has been
        // requested.
        if (mMomentAdBanner == null || mMomentAdContainer == null) {
            return;
        }
        TopContestDataMgr dataMgr = mContestDataMgr;
        if (dataMgr == null) {
            return;
        }
        if (!needRefreshMomentAd) {
            return;
        }
        if (mMomentAdContainer.getVisibility() == View.VISIBLE) {
            //在可显示的状态下不移除view布局，等到初始化完成后直接进行切换移除
            mMomentAdContainer.setVisibility(View.INVISIBLE);
        } else if (mMomentAdContainer.getVisibility() == View.GONE) {
            mMomentAdContainer.setVisibility(View.GONE);
        }
        // The reply returns to onNetCallBack under "_fetch_moment_ad_data"; the flag is cleared
        // right after sending, so later calls do nothing until the next pull-to-refresh.
        dataMgr.fetchMomentAdData(InnerObjectRecycler.getInstance()
                .getNetCallback(mInnerHost, RUNNABLE_PRE_KEY + "_fetch_moment_ad_data"));
        needRefreshMomentAd = false;
    }

    private void showBookAllDialog() {
        //1.判断当天是否首次订阅
        Date date = new Date(System.currentTimeMillis());
        int month = date.getMonth();
        int day = date.getDate();
        String dateStr = String.format("%d-%d-%d", date.getYear(), month, day);
        String firstBookDate = SharedPrefsUtil.getPreferences(getContext()).getString(KEY_ONEKEY_BOOK_DATE, "");
        boolean flag = SharedPrefsUtil.getPreferences(getContext()).getBoolean(KEY_ONEKEY_BOOK_NOTICE_FLAG, false);

        // tvPlayInfo is used by the confirm handler and the dialog text without a null check, so a
        // play info must exist for mNowTVIndex when this runs.
        TopContestDataMgr.TVPlayInfo tvPlayInfo = mContestDataMgr.getTVPlayInfo(mNowTVIndex);
        //2.点击确认后，请求一键订阅所有赛程
        View.OnClickListener sureBtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends ContestBookAllMatchScene for the current user and the TV's
                // league; the reply reaches onNetCallBack under "_book_all_match".
                long userId = AccountMgr.getInstance().getMyselfUserId();
                BaseNetScene scene = new ContestBookAllMatchScene(Long.toString(userId), tvPlayInfo.leaguId, true);
                scene.setCallback(InnerObjectRecycler.getInstance()
                        .getNetCallback(mInnerHost, RUNNABLE_PRE_KEY + "_book_all_match"));
                SceneCenter.getInstance().doScene(scene);
            }
        };

        // The dialog, its text and its listeners are set up only on the first call; later calls
        // reuse them unchanged.
        if (mBookAllMatchDialogFragment == null) {
            mBookAllMatchDialogFragment = new CustomDialogFragment();
            //隐藏标题
            mBookAllMatchDialogFragment.setTitleVisibility(View.GONE);
            mBookAllMatchDialogFragment.setContent(String.format("是否需要订阅 %s 所有赛程？",
                    tvPlayInfo.tvTitle));
            mBookAllMatchDialogFragment.setContentTipVisibility(View.GONE);
            mBookAllMatchDialogFragment.setLeftButtonText("取消");
            mBookAllMatchDialogFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling clears isBookDialogShowed so a later qualifying booking can show
                    // the dialog again.
                    isBookDialogShowed = false;
                    mBookAllMatchDialogFragment.dismiss();
                }
            });
            mBookAllMatchDialogFragment.setRightButtonText("确定");
            mBookAllMatchDialogFragment.setRightOnClickListener(sureBtnClick);
            mBookAllMatchDialogFragment.setCBNoticeText("本日不再提醒");
            mBookAllMatchDialogFragment.setNoticeGroupVisibility(View.VISIBLE);
            mBookAllMatchDialogFragment.setNoticeCheckboxChecked(flag);
            mBookAllMatchDialogFragment.setCheckBoxListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Each toggle is written at once with commit: checking stores today's key
                    // under KEY_ONEKEY_BOOK_DATE and unchecking blanks it, so the book-all offer
                    // is skipped for the rest of the day only while the box stays checked.
                    SharedPrefsUtil.getPreferences(getContext())
                            .edit()
                            .putBoolean(KEY_ONEKEY_BOOK_NOTICE_FLAG, isChecked)
                            .commit();
                    if (isChecked) {
                        Date nowDate = new Date(System.currentTimeMillis());
                        int nowMonth = nowDate.getMonth();
                        int nowDay = nowDate.getDate();
                        String notNoticeDateStr = String.format("%d-%d-%d", nowDate.getYear(), nowMonth, nowDay);
                        SharedPrefsUtil.getPreferences(getContext())
                                .edit()
                                .putString(KEY_ONEKEY_BOOK_DATE, notNoticeDateStr)
                                .commit();
                    } else {
                        SharedPrefsUtil.getPreferences(getContext())
                                .edit()
                                .putString(KEY_ONEKEY_BOOK_DATE, "")
                                .commit();
                    }
                }
            });
        }

        // When today's key is already stored, booking runs without the dialog; otherwise the
        // dialog is shown on the current activity if it is a BaseActivity and no dialog is open.
        if (TextUtils.equals(dateStr, firstBookDate)) {
            sureBtnClick.onClick(null);
        } else {
            Activity activity = ActivityUtil.gCurrentActivity;
            if (activity instanceof BaseActivity && !isBookDialogShowed) {
                isBookDialogShowed = true;
                mBookAllMatchDialogFragment.show(((BaseActivity) activity).getSupportFragmentManager(), "ContestSimpleScheduleView");
            }
        }
    }

    /**
     * 显示队伍选择窗口
     */
    private void showChosenWindow() {
        if (mChosenWindowShowed) {
            //为解决fling 多次触发”进行队伍选择“界面显示判定，进行状态记录
            return;
        }
        mChosenWindowShowed = true;
        // Request code 4097 is matched in onActivityResult; the activity starts the picker, and
        // the current team ids go along as its starting selection.
        Intent intent = new Intent(getContext(), TeamChosenActivity.class);
        intent.putStringArrayListExtra("team_src_list", mChosenTeamIdList);
        getActivity().startActivityForResult(intent, 4097);
    }

    private void showEmpty(boolean isFailed) {
        if (isFailed) {
            mExceptionLayout.showNetError();
        } else {
            mExceptionLayout.showResult();
        }
    }

    private void showPushNotify() {
        // If system notifications are off, a dialog offers to open the notification settings and
        // its second button does nothing; if they are on, a success toast is shown.
        boolean isNotifyOpen = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        if (!isNotifyOpen) {
            String dialogStr1 = getContext().getResources().getString(R.string.jump_open_push_setting);
            String dialogStr2 = getContext().getResources().getString(R.string.follow_but_not_open_push);
            String cancelStr = "取消";
            DialogUtil.createNoTitleDialog(getContext(),
                    dialogStr1, dialogStr2,
                    cancelStr,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PermissionComp.jumpNotify(getContext());
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();
        } else {
            TGTToast.showToast(getContext(), getContext().getResources().getString(R.string.bookmatch_success), Toast.LENGTH_SHORT);
        }
    }

    /**
     * needHideTitleBar is read only in onViewCreated, so this must be called before the view is
     * created to hide the bar.
     */
    public void hideTitleBar() {
        needHideTitleBar = true;
    }

    /**
     * Sticky subscription: on register in onViewCreated the last posted OrderCheckResult is
     * delivered on the main thread, so the icon is shown even when the result was posted earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void kingcardlisten(OrderCheckResult orderCheckResult) {
        kingcardResult = orderCheckResult;
        if (mTVView != null) {
            mTVView.showKingcardIcon();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097 is the code used by showChosenWindow. With no data nothing changes; otherwise both
        // team lists are replaced by the returned extras even when the changed flag is false.
        if (requestCode == 4097) {
            if (data == null) {
                return;
            }
            mChosenTeamIdList = data.getStringArrayListExtra("team_ret_teamuser_list");
            mChosenTeamTagList = data.getStringArrayListExtra("team_ret_list");
            ArrayList<String> retTeamNameList = data.getStringArrayListExtra("team_ret_teamuser_name_list");
            boolean changed = data.getBooleanExtra("team_ret_list_changed", false);
            // On change the button shows the first returned team name, or the default text when
            // the list is empty, and every recorded info page gets the new tags and resets.
            if (changed) {
                if (mTeamChosenBtn != null) {
                    if (retTeamNameList.isEmpty()) {
                        mTeamChosenBtn.setText(getContext().getResources().getString(R.string.team_chose));
                    } else {
                        mTeamChosenBtn.setText(retTeamNameList.get(0));
                    }
                }
                //有改变，记载标签，添加资讯页面
                mAdapter.refreshFragment();
            }
        }
    }

    public void onBookAllMatch(boolean bookAll) {
        // Skips work once the host is released; the update is posted to the main looper, where the
        // manager marks every schedule of the current TV as booked or unbooked and the strip is
        // rebuilt.
        if (mInnerHost == null) {
            return;
        }
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mContestDataMgr != null) {
                    mContestDataMgr.bookAllSchedule(mNowTVIndex, bookAll);
                }
                if (mScheduleScrollView != null) {
                    mScheduleScrollView.populateViews();
                }
            }
        });
    }

    @Override
    public void onBookSingleMatch(String scheduleId, boolean book) {
        // The booking is recorded with the current TV's league; ContestUtil's resulting count
        // drives the book-all offer below.
        TopContestDataMgr.TVPlayInfo tvPlayInfo = mContestDataMgr.getTVPlayInfo(mNowTVIndex);
        ContestUtil.onBookSchedule(tvPlayInfo.leaguId, scheduleId, book);
        if (book) {
            Date date = new Date(System.currentTimeMillis());
            int month = date.getMonth();
            int day = date.getDate();
            String dateStr = String.format("%d-%d-%d", date.getYear(), month, day);
            String firstBookDate = SharedPrefsUtil.getPreferences(getContext()).getString(KEY_ONEKEY_BOOK_DATE, "");
            // After the user chose not to be asked today, no offer follows. Otherwise a count of 2
            // or more opens showBookAllDialog: booking a first match does nothing, booking a
            // second raises the dialog.
            if (TextUtils.equals(dateStr, firstBookDate)) {
                return;
            }
            //订阅成功,当天首次操作后，判断单场订阅场次。是否首次大于等于2
            if (tvPlayInfo != null) {
                int bookCount = ContestUtil.getBookedScheduleCount();
                if (bookCount >= 2) {
                    showBookAllDialog();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView, page->" + this);
        //init view
        mRootView = inflater.inflate(R.layout.fragment_contest_container, container, false);
        // The current result is read at creation; kingcardlisten updates it later through
        // EventBus.
        kingcardResult = KingCardCordSdk.getInstance().GetKingcardResult();
        // Created only when absent; onDestroyView sets it to null, so each new view normally gets
        // a fresh manager with this fragment registered as its callback.
        if (mContestDataMgr == null) {
            //初始化赛程数据管理组件，获取首页需要的数据apo
            mContestDataMgr = new TopContestDataMgr();
            mContestDataMgr.addDataReadyCallback(this);
        }
        // The host must exist before any keyed runnable or network callback is requested in the
        // setup that follows.
        makeInnerObjHost();
        return mRootView;
    }

    @Override
    public void onDataFailed() {
        // A failed load shows the network-error page and ends any running refresh as unsuccessful.
        showEmpty(true);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onDataReady(IContestDataMgr dataMgr) {
        if (mContestDataMgr == null) {
            //onDestroyView时置空mContestDataMgr
            return;
        }
        if (!isAvailable()) {
            return;
        }
        // On the first successful load of this instance the app bar gets a drag callback that
        // always allows dragging, so the header can be dragged by touching it directly.
        if (!hasSuccessEnterPage) {
            hasSuccessEnterPage = true;
            getAppBarBehavior().setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
        // Without a live stream or play info the header is set to its fully scrolled look: white
        // bar, opaque title, hidden background and dark icons; onScrollAnim then returns early and
        // leaves it so.
        boolean isOpen = mContestDataMgr.getLiveIsOpen() && mContestDataMgr.hasPlayInfo();
        if (!isOpen) {
            if (mContestBarContainer != null) {
                mContestBarContainer.setBackgroundColor(Color.WHITE);
            }
            if (mTitleView != null) {
                mTitleView.setAlpha(1f);
            }
            if (mBackgroundView != null) {
                mBackgroundView.setAlpha(0);
                mBackgroundView.setVisibility(View.GONE);
            }
            if (mSeachBtn != null) {
                mSeachBtn.setImageResource(R.drawable.search_black_big);
            }
            if (mChatButtonView != null) {
                mChatButtonView.showWhiteButton(false);
            }
        }

        TopContestDataMgr.TVPlayInfo tvPlayInfo = mContestDataMgr.getTVPlayInfo(mNowTVIndex);
        if (mTVView != null) {
            if (tvPlayInfo != null) {
                mTVView.showTV(tvPlayInfo.isLiveOpen);
                mTVView.showBanner(!tvPlayInfo.isLiveOpen);
                mTVView.setBannerData(tvPlayInfo.bannerDataList);
            } else {
                mTVView.showTV(mContestDataMgr.getLiveIsOpen());
                mTVView.showBanner(!mContestDataMgr.getLiveIsOpen());
                mTVView.setBannerData(mContestDataMgr.getBannerDataList());
            }
        }
        if (mScheduleScrollView != null) {
            mScheduleScrollView.populateViews();
        }
        // The copy is refreshed on every load; initContestCategoryInfo builds the pager and
        // segment view from it only once per view.
        if (mLocalCategoryList == null) {
            mLocalCategoryList = new ArrayList<>();
        }
        mLocalCategoryList.clear();
        mLocalCategoryList.addAll(mContestDataMgr.getCategoryList());

        initContestCategoryInfo();
        mRefreshLayout.finishRefresh();
        //成功请接口并解析后，隐藏异常页面
        showEmpty(false);
        // The outer listener hears the current index and background on every load, not only on TV
        // switches.
        if (mOutSetTVSelectListener != null) {
            String bgUrl = mContestDataMgr.getBgUrl(requireContext(), mNowTVIndex);
            mOutSetTVSelectListener.onTVSelected(mNowTVIndex, bgUrl);
        }
        // Starts the lazy ad load: the "_fetch_ad_banner" step waits until the fragment is shown.
        if (mInnerHost != null) {
            MainLooper.getInstance().post(InnerObjectRecycler.getInstance().getRunnable(mInnerHost,
                    RUNNABLE_PRE_KEY + "_fetch_ad_banner"));
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy, page->" + this);
        // Teardown unregisters EventBus, stops the idle timer, destroys the TV view, clears the
        // strip and then releases the host, so keyed work still pending is dropped.
        hasSuccessEnterPage = false;
        EventBus.getDefault().unregister(this);
        PGTimer.getInstance().cancel("contest_main_idle");
        if (mTVView!=null){
            mTVView.onDestroy();
            mTVView=null;
        }
        if (mScheduleScrollView != null) {
            mScheduleScrollView.clearViews();
        }
        InnerObjectRecycler.getInstance().onHostDestroy(mInnerHost);
        mInnerHost = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Dropping the manager and its callbacks makes a late onDataReady return at its null
        // check, and clearing isInfoListInited lets the next view rebuild the category pager.
        ContestAutoEnterController.getInstance().onContestFragmentDestroy();
        isInfoListInited = false;
        if (mContestDataMgr != null) {
            mContestDataMgr.removeAllDataCallback();
            mContestDataMgr = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // The host is released here as well as in onDestroy; either path leaves mInnerHost null.
        InnerObjectRecycler.getInstance().onHostDestroy(mInnerHost);
        mInnerHost = null;
        super.onDetach();
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        // Hiding clears the keep-screen-on flag; showing sets it again, posts ON_FRAGMENT_SHOW and
        // resets the status bar mode.
        isFragmentShow = false;
        keepScreenOn(false);
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        isFragmentShow = true;
        keepScreenOn(true);
        EventCenter.getInstance().postEvent(EventId.ON_FRAGMENT_SHOW, null);
        StatusBarUtil.setStatusBarMode(getActivity(), false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden-state changes are forwarded to ContestAutoEnterController as visibility.
        ContestAutoEnterController.getInstance().onPageVisibilityChanged(!hidden);
    }

    public void onNetCallBack(String key, int errType, int errCode, String errMsg, JSONObject dataJson, Object unpackData) {
        // Ad data reply: whatever the error values, the "_moment_ad_banner" step runs 100 ms later
        // and shows or hides the banner from the list the manager holds.
        if (TextUtils.equals(key, RUNNABLE_PRE_KEY + "_fetch_moment_ad_data")) {
            //刚刚广告组件请求数据完成，做一个轮播图
            if (mInnerHost != null) {
                MainLooper.getInstance().postDelayed(InnerObjectRecycler.getInstance().getRunnable(mInnerHost,
                        RUNNABLE_PRE_KEY + "_moment_ad_banner"), 100);
            }
        } else if (TextUtils.equals(key, RUNNABLE_PRE_KEY + "_book_all_match")) {
            //订阅所有赛程
            if (errType == 0 && errCode == 0) {
                //订阅成功.做操作，关闭弹框
                onBookAllMatch(true);
                // After a successful book-all the strip is updated through onBookAllMatch, the
                // notification check runs, the booked-schedule count is cleared and the dialog
                // closes.
                showPushNotify();
                ContestUtil.clearBookScheduleList();
                mBookAllMatchDialogFragment.dismiss();
                isBookDialogShowed = false;
            } else {
                //失败弹个吐司，关闭弹框
                if (mInnerHost != null) {
                    MainLooper.getInstance().post(InnerObjectRecycler.getInstance().getRunnable(mInnerHost,
                            RUNNABLE_PRE_KEY + "_book_all_match_fail"));
                }
                // A failed request shows a toast through the "_book_all_match_fail" runnable, and
                // the dialog closes in both outcomes.
                isBookDialogShowed = false;
                mBookAllMatchDialogFragment.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing marks the page hidden for auto-enter, stops the TV, stops the idle timer and
        // resets reporting for this page.
        ContestAutoEnterController.getInstance().onPageVisibilityChanged(false);
        if (mTVView != null) {
            mTVView.setNowVisible(false);
            mTVView.stop();
        }
        PGTimer.getInstance().cancel("contest_main_idle");
        DataReportManager.resetReport(102001);
    }

    @Override
    public void onResume() {
        super.onResume();
        ContestAutoEnterController.getInstance().onPageVisibilityChanged(true);
        // Every resume asks the manager for fresh data; the result arrives in onDataReady or
        // onDataFailed.
        if (mContestDataMgr != null) {
            mContestDataMgr.fetchData();
        }
        if (mTVView != null) {
            mTVView.setNowVisible(true);
            StatusBarUtil.setStatusBarMode(getActivity(), false);
            mTVView.start();
            if (mInnerHost != null) {
                // Idle ticks are scheduled only when a TV view exists; the key uses the class
                // name, which equals RUNNABLE_PRE_KEY, so onRunnableCall matches it.
                PGTimer.getInstance().schedule("contest_main_idle", InnerObjectRecycler.getInstance()
                                .getRunnable(mInnerHost, ContestFragment.class.getName() + "_check_main_idle"),
                        2000L, 100L);
            }
        }
        if (isFragmentShow) {
            if (mFunctionBtnController != null && mFunctionBtnController.isShowFunctionBtn()) {
                mFunctionBtnController.updateRedPoint();
            }
        }
        // Being offline at resume shows the network-error page at once.
        if (!NetTools.getInstance().isConnected()) {
            mExceptionLayout.showNetError();
        }
        TLog.info(TAG, "contest show");
        //页面展示，添加页面展示埋点
        DataReportManager.reportModuleLogData(102001, 500036, 5, 2, 27, null);
        DataReportManager.startReportModuleLogData(102001, 100011, 1, 2, 27, null);
    }

    public void onRunnableCall(String key) {
        if (TextUtils.equals(key, RUNNABLE_PRE_KEY + "_check_main_idle")) {
            //空闲检查状态机
            int nowAppBarOffset = getAppBarBehavior().getTopAndBottomOffset();
            if (nowAppBarOffset != mAppBarLastOffset) {
                //滑动
                mAppBarOffsetChanged = true;
                mAppBarLastOffset = nowAppBarOffset;
                EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_TOUCH_SCROLL, null);
            }
            if (!mAppBarOffsetChanged) {
                return;
            }
            mIdleCount++;
            if (mIdleCount == 5) {
                //500ms 缓冲期，重置记录偏移量
                mIdleCount = 0;
                mAppBarOffsetChanged = false;
                //idle状态触发事件
                EventCenter.getInstance().postEvent(EventId.ON_CONTEST_MAIN_IDLE, null);
            }
        } else if (TextUtils.equals(key, RUNNABLE_PRE_KEY + "_scheduleScroll_scroll")) {
            // Delayed scroll reset posted by onTVSelected.
            mScheduleScrollView.resetScroll();
        } else if (TextUtils.equals(key, RUNNABLE_PRE_KEY + "_moment_ad_banner")) {
            //刚刚广告组件刷新数据并轮播操作
            if (mContestDataMgr == null || mMomentAdInfoList == null || mMomentAdContainer == null || mMomentAdBanner == null) {
                return;
            }
            // Replaces the shown list with the manager's current one; an empty list hides the
            // card, any items make it visible, and the banner is started in both cases.
            mMomentAdInfoList.clear();
            mMomentAdInfoList.addAll(mContestDataMgr.getMomentAdInfoList());
            if (mMomentAdInfoList.isEmpty()) {
                //此时完成初始化,将cardView的展示可见性设置为gone，即刷新成功，无数据，隐藏组件
                mMomentAdContainer.setVisibility(View.GONE);
            } else {
                //有数据，由隐藏状态切换为可见状态
                mMomentAdContainer.setVisibility(View.VISIBLE);
            }
            //可见完成后，开启轮播
            mMomentAdBanner.startBanner();
        } else if (TextUtils.equals(key, RUNNABLE_PRE_KEY + "_fetch_ad_banner")) {
            if (isFragmentShow) {
                //赛事页面显示的时候，才拉去广告刷新。懒加载
                refreshMomentAdBanner();
            } else {
                //fragment隐藏情况，继续延时广告刷新机制……
                if (mInnerHost != null) {
                    MainLooper.getInstance().postDelayed(InnerObjectRecycler.getInstance().getRunnable(mInnerHost,
                            RUNNABLE_PRE_KEY + "_fetch_ad_banner"), 100);
                }
            }
        } else if (TextUtils.equals(key, RUNNABLE_PRE_KEY + "_book_all_match_fail")) {
            TGTToast.showToast("一键订阅所有赛程失败，请稍候重试");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Repeats the onCreateView check so the manager exists here even if it was cleared in
        // between.
        if (mContestDataMgr == null) {
            //初始化赛程数据管理组件，获取首页需要的数据apo
            mContestDataMgr = new TopContestDataMgr();
            mContestDataMgr.addDataReadyCallback(this);
        }
        //外部传参接口获取数据，不无脑发
        mContestDataMgr.setContestHomePageFunc(mChannelType, mChannelId, 0);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.contest_swipe_layout);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.contest_appbarlayout);
        mBackgroundView = (AdjustPicSizeImageView) findViewById(R.id.contest_main_background);
        mContestBarContainer = (FrameLayout) findViewById(R.id.contest_bar_container_float);
        mChatButtonView = (ChatButtonView) findViewById(R.id.contest_chat_button_view);
        mMomentAdContainer = (CardView) findViewById(R.id.contest_ad_container);
        mMomentAdBanner = (AutoScrollBanner) findViewById(R.id.contest_ad_banner);
        mTeamChosenBtn = (TextView) findViewById(R.id.team_chosen_btn);
        mTitleView = (TextView) findViewById(R.id.contest_fragment_title);
        //资讯页面上下滑动事件监听
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Skips until initTV has found the header container and it has been laid out with
                // a height.
                if (mHeaderScrollContainer == null) {
                    return;
                }
                if (mHeaderScrollContainer.getHeight() == 0) {
                    return;
                }
                // At the top (offset 0 or more) pull-to-refresh follows swipeRefreshEnable; once
                // scrolled it is turned off and any refresh is ended.
                if (verticalOffset >= 0) {
                    mRefreshLayout.setEnabled(swipeRefreshEnable);
                } else {
                    //禁用并刷新，停止
                    mRefreshLayout.setEnabled(false);
                    mRefreshLayout.finishRefresh();
                }
                //滑动百分比换算，0~100，表明滑动距离 0%到50%
                int scrollPercent = Math.abs(verticalOffset) * 100 / (mHeaderScrollContainer.getHeight() / 2);
                onScrollAnim(scrollPercent);
                // The first callback only seeds mLastAppBarOffset; each later change rechecks
                // whether the player is fully visible and reports user activity to
                // ContestAutoEnterController.
                if (mLastAppBarOffset == Integer.MIN_VALUE) {
                    mLastAppBarOffset = verticalOffset;
                } else if (mLastAppBarOffset != verticalOffset) {
                    mLastAppBarOffset = verticalOffset;
                    if (mTVView != null) {
                        mTVView.checkPlayerFullVisible();
                    }
                    //用户操作事件，放大player，vote页面
                    ContestAutoEnterController.getInstance().onUserOperated(ContestAutoEnterController.Container.TAB_TV);
                }
            }
        });
        mSeachBtn = (ImageView) findViewById(R.id.search_btn);
        mSeachBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportManager.reportModuleLogData(102001, 200160,
                        2,
                        2, 33,
                        null);
                PGProtocol.getRouterProtocol().launchSearchActivity(mContext);
            }
        });
        mRefreshLayout.setRefreshHeader(new CustomRefreshHeader(getContext(), true));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            //主动刷新，开启广告刷新机制
            needRefreshMomentAd = true;
            if(mContestDataMgr != null){
                mContestDataMgr.fetchData();
            }
            if (mAdapter != null) {
                mAdapter.refreshFragment();
            }
        });
        if (needHideTitleBar) {
            // Applies the hideTitleBar request made before view creation.
            mContestBarContainer.setVisibility(View.GONE);
        }
        //队伍选择按钮，点击事件
        mTeamChosenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppBarLayout == null) {
                    return;
                }
                if (mCategoryControllView == null) {
                    return;
                }
                // The reported value is "1" for "资讯", "2" for "视频" and empty for any other
                // category.
                int currentIndex = mCategoryControllView.getCurrentPos();
                String contestName = mContestDataMgr.getCategoryList().get(currentIndex).categoryName;
                String chosenTypeValue;
                if (TextUtils.equals(contestName, "资讯")) {
                    chosenTypeValue = "1";
                } else if (TextUtils.equals(contestName, "视频")) {
                    chosenTypeValue = "2";
                } else {
                    chosenTypeValue = "";
                }
                DataReportManager.reportModuleLogData(102001, 400014,
                        4, 2, 33,
                        DataReportManager.getCommonParam(null, chosenTypeValue, null, null, null), null);
                AppBarLayout.Behavior behavior = getAppBarBehavior();

                // Unlike onOffsetChanged, this percentage uses the full header height, and the
                // remaining distance sets the duration: a 600 px header at offset -150 gives 25
                // percent and (100 - 25) * 300 / 100 = 225 ms; a fully collapsed bar gives 0 ms.
                int currentOffset = Math.abs(behavior.getTopAndBottomOffset());
                int currentOffsetPercent = currentOffset * 100 / (mHeaderScrollContainer.getHeight());
                //根据offset的百分比，动态计算播放动画时间的差值
                int targetOffset = 100;
                int delta = (targetOffset - currentOffsetPercent) * 300 / 100;
                ValueAnimator valueAnimator = ValueAnimator.ofInt(currentOffsetPercent, targetOffset);
                valueAnimator.setDuration(delta);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Each frame drives the fade and moves the app bar to that percentage of
                        // the header height; the frame that reaches 100 opens the team picker,
                        // which mChosenWindowShowed limits to once per run.
                        Integer value = (Integer) valueAnimator.getAnimatedValue();
                        onScrollAnim(value);
                        behavior.setTopAndBottomOffset(0 - mHeaderScrollContainer.getHeight() * value / 100);
                        if (value == targetOffset) {
                            showChosenWindow();
                        }
                    }
                });
                mChosenWindowShowed = false;
                valueAnimator.start();
            }
        });
        mExceptionLayout = (ExceptionLayout) findViewById(R.id.empty_view);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                if (mContestDataMgr != null) {
                    mContestDataMgr.fetchData();
                }
            }
        });
        // initTV sets mHeaderScrollContainer, which onOffsetChanged and the team button read, and
        // initOverDragScheduleView creates the header and footer that initScheduleView's adapter
        // returns.
        initTV();
        initFuncBar();
        initOverDragScheduleView();
        initScheduleView();
        initMomentAdBanner();
        // A view made again (the pager re-attaching this channel) finds it still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with onContestFragmentDestroy in onDestroyView.
        ContestAutoEnterController.getInstance().onContestFragmentCreate();
    }

    /**
     * 设置外部背景图
     */
    public void setBkgUrl(String url) {
        mBkgUrl = url;
    }

    /**
     * 设置频道id
     */
    public void setChannelId(long channelId) {
        // Read only in onViewCreated, so it must be set before the view is created.
        mChannelId = channelId;
    }

    /**
     * 设置频道类型
     */
    public void setChannelType(String channelType) {
        mChannelType = channelType;
    }

    public void setOnTVSelectListener(ContestTVView.ITVSelectListener selectListener) {
        // Told the TV index and background URL on TV switches and after each load.
        mOutSetTVSelectListener = selectListener;
    }

    public void setOutParentViewPager(ParentViewPager parentViewPager) {
        // Without it, the can-scroll and page-selected handlers leave outer swiping untouched.
        mOutParentViewPager = parentViewPager;
    }

    @Override
    public void updateView() {
        // Because getItemPosition returns POSITION_NONE, notifying makes the pager treat every
        // page as changed and re-instantiate it, which reruns instantiateItem and
        // initInfoFragmentData.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ContestCategoryFragmentAdapter extends FragmentTabAdapter {

        public ContestCategoryFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the copied list, so it changes only after onDataReady.
            return mLocalCategoryList == null ? 0 : mLocalCategoryList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Any category name containing "视频" gets a ContestMainVideoFragment and every other
            // category a ContestInfoListFragment; both are recorded in mInfoFragments under that
            // name.
            String contestName = mContestDataMgr.getContestCategoryName(position);
            ContestInfoListFragment fragment;
            if (contestName.contains("视频")) {
                //视频进行特殊处理
                fragment = new ContestMainVideoFragment();
            } else {
                fragment = new ContestInfoListFragment();
            }
            fragment.setItemBkgColor(getContext().getResources().getColor(R.color.Black_Bg));
            mInfoFragments.put(contestName, fragment);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            TopContestDataMgr.ContestCategory category = mLocalCategoryList.get(position);
            if (category == null) {
                return "";
            }
            return category.categoryName;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page the pager attaches is recorded under its category name and given its data
            // settings, whether or not getItem built it just now.
            Object item = super.instantiateItem(container, position);
            if (item instanceof ContestInfoListFragment) {
                ContestInfoListFragment infoFragment = (ContestInfoListFragment) item;
                String contestName = mContestDataMgr.getContestCategoryName(position);
                if (infoFragment != null) {
                    mInfoFragments.put(contestName, infoFragment);
                }
                initInfoFragmentData((ContestInfoListFragment) item, position);
            }
            return item;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return FragmentTabAdapter.POSITION_NONE;
        }

        public void refreshFragment() {
            // Pushes the current team tags into each recorded page and resets its data; pages are
            // keyed by name, so each name is handled once.
            Iterator<String> stringIterator = mInfoFragments.keySet().iterator();
            while (stringIterator.hasNext()) {
                String s = stringIterator.next();
                ContestInfoListFragment fragment = mInfoFragments.get(s);
                fragment.addTagList(mChosenTeamTagList);
                if (fragment == null) {
                    continue;
                }
                fragment.resetData();
            }
        }
    }
}
