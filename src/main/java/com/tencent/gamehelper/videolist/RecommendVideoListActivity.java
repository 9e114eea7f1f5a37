/*
 * Shows a vertical list of videos, snaps to a single item after each user drag, and asks that
 * item's player to start by posting a PlayVideoEvent on EventBus. The static launch helpers pack
 * an item's fields into intent extras. initParam reads them back, letting an optional JSON payload
 * override some of them, and passes them to the view model, whose live data feeds handleNetData to
 * fill the adapter and choose the first item to play. The scroll listener, dispatchTouchEvent and
 * the snapping code share lastSelectItemPos, isScrollDragging, isDownDragging and
 * mIsFingerMoveToTop. Event-center and EventBus subscriptions are registered in onPgCreate, update
 * counters on matching items, and are released in onDestroy.
 */
package com.tencent.gamehelper.videolist;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.StackManager;
import com.tencent.common.media.ImageTools;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.eventbus.CommentSuccessEvent;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.DataVoucher;
import com.tencent.gamehelper.model.FollowInfo;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.InformationDetailSceneV2;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.statistics.util.ReportUtil;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.moment.VoteCreateActivity;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.IntentUtils;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.video.PlayerSpeedUpGuideView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tauth.Tencent;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendVideoListActivity extends BaseActivity implements IEventHandler {

    private static final String TAG;
    private String docId;
    private String infoId;
    /**
     * Read from the "preview" extra with a default of 0 and passed unchanged to the view model
     * through setPreview.
     */
    private int preview;
    private String iRecommendedID;
    //算法ID
    private String iRecommendedAlgID;
    //REC_TYPE
    private String recType;
    //reasonId
    private String recReasonID;
    private String tagId;
    /**
     * Release time, user id, channel id, position and sort come from the launching item's extras
     * and are forwarded as request parameters; each defaults to 0 when its extra is absent.
     */
    private long mReleaseTime;
    //用户id
    private long mUserId;
    private long mChannelId;
    private int mOasisNo;
    private int mSort;
    private RecommendVideoListViewMode mRecommendVideoListViewMode;
    private RecommendVideoListAdapter mAdapter;
    /**
     * Fling scale is set to 0 in initRecyclerView, so item changes come from the snapping logic
     * here rather than from free flinging momentum.
     */
    private CustomRecyclerView mRecyclerView;
    private ExceptionLayout mExceptionLayout;
    private PlayerSpeedUpGuideView mSpeedUpGuideView = null;
    /**
     * Set when the user starts a drag and cleared in triggerAutoScroll. Because it is false during
     * programmatic smooth scrolls, the IDLE state that ends such a scroll does not start another
     * snap, and onScrolled stops tracking the selection.
     */
    private boolean isScrollDragging = false;
    /**
     * Adapter position of the item treated as current. Reporting, pausing, resuming and comment
     * updates all read it. The 90000 branch of handleNetData shifts it by the number of prepended
     * items, and loadFirstPageData resets it to 0.
     */
    private int lastSelectItemPos = 0;
    /**
     * Sent with the play requests this class posts, so a resumed or switched video keeps the mute
     * state held here.
     */
    private boolean isMute = false;
    private View mCustomActionBar;
    private String topDocId = "";
    private long columnId;
    private long bundleId;
    private int albumId = 0;
    private String topicTab = "";
    private String bOpenId = "";
    private String bBattleId = "";
    private String entryPoint = "";
    private String sourceId = "";
    /**
     * Starts at 20 and is replaced in onPgCreate by the system's scaled touch slop. onScrolled
     * counts a scroll as backward only when its negative dy is larger than this, so small jitters
     * do not flip the direction.
     */
    private int mTouchSlop = 20;
    /**
     * True after a backward scroll (negative dy beyond the slop) and false after any forward one.
     * While it is true, a partly covered first item stays selected instead of advancing to the
     * next.
     */
    private boolean isDownDragging = false;
    /**
     * Returned by the layout manager's canScrollVertically override. It is false while a player is
     * full screen, which blocks user scrolling and the automatic advance in onPlayCompleteEvent.
     */
    private boolean isCanScrollVertically = true;
    private boolean isFullScreen = false;
    /**
     * Set by onPause only when it stopped a playing video, so onResume restarts playback just for
     * that case and then clears the flag.
     */
    private boolean isContinuePlay = false;
    private boolean needAutoShowComment = false;
    private LinearLayoutManager mLinearLayoutManager;
    private EventRegProxy mRegProxy;
    /**
     * Latest event seen by the touch listener. Its raw screen coordinates place the like animation
     * when showLikeAnimView is called without coordinates.
     */
    private MotionEvent mOnTouchEvent;
    private int sourceType;
    //专栏是否是升序排序
    private int mColumnOrder = 1;
    private int bundleOrder = 1;
    /**
     * Raised after each launch or new intent so that the first earlier-page request passes
     * reset=true to the view model; the scroll listener clears it right after that request.
     */
    private boolean needResetPremisePageNo = false;
    private int strategyStationId = 0;
    private int strategyTagId = 0;
    /**
     * The initial 1 does not survive initParam, which always assigns it from the extra using a
     * default of 0.
     */
    private int strategyPage = 1;
    private String category = "";
    public static final int COMMENT_VOTE_REQUEST_CODE = 101;
    private Handler mHandler = new Handler();
    /**
     * List position from KEY_POSITION_IN_LIST, or -1 when absent. handleNetData jumps to it after
     * the first page when the source type is 1000.
     */
    private int switchPositoinInLocalType = -1;
    private InformationBean launchBean;
    /**
     * JSON text of the launching item's data voucher. setDataVoucherInfo attaches it to the loaded
     * item whose id equals infoId.
     */
    private String mDataVouncher = "";

    /**
     * Where the current gesture's ACTION_DOWN landed, in the coordinates dispatchTouchEvent
     * receives; later moves are measured against it.
     */
    private PointF mPointDown = new PointF(0, 0);
    /**
     * True when the latest mostly-vertical move ended above the down point. Stays false before any
     * vertical move, which the pull-to-load-earlier check treats the same as a downward pull.
     */
    private boolean mIsFingerMoveToTop = false;

    /**
     * Set when an earlier page is requested by pulling at the top of the list. The 90000 branch of
     * handleNetData consumes it to scroll onto the newly prepended items and start playback.
     */
    private boolean needAutoScrollWhenPremise = false;

    /**
     * Turns user drags into single-item snaps, requests the earlier page when pulling down at the
     * top, and announces page changes while the list settles.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            TLog.d(TAG, "newState = " + newState);
            // IDLE after a user drag snaps to one item. IDLE after a programmatic scroll is
            // ignored because isScrollDragging is already false by then.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrollDragging) {
                triggerAutoScroll();
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isScrollDragging = true;
                // Because !mIsFingerMoveToTop is also required, the first clause holds whenever
                // the whole test does. The test therefore reduces to: the list cannot scroll
                // further up, and the finger is not moving toward the top. For example, pulling
                // down while item 0 is fully shown requests the earlier page.
                if ((recyclerView.canScrollVertically(1) || !mIsFingerMoveToTop) && !recyclerView.canScrollVertically(-1) && !mIsFingerMoveToTop) {
                    //列表已在顶部且手指向下拖动时加载前一页数据
                    needAutoScrollWhenPremise = true;
                    loadMorePremisePageData(needResetPremisePageNo);
                    needResetPremisePageNo = false;
                }
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                // Settling begins once the finger lifts, so the page-change event goes out before
                // the snap in the IDLE branch updates the selection.
                triggerScrollEvent();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Tracks the selection only during a user drag. The same first-visible and covered
            // test as triggerAutoScroll keeps lastSelectItemPos current while the finger is still
            // down.
            if (isScrollDragging) {
                if (dy < 0 && Math.abs(dy) > mTouchSlop) {//向下滑动
                    isDownDragging = true;
                } else if (dy > 0) {//向上滑动
                    isDownDragging = false;
                }

                int currentPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                View first = mLinearLayoutManager.findViewByPosition(currentPosition);
                if (first == null) {
                    return;
                }
                RecommendVideoView recommendVideoView = first.findViewById(R.id.recommend_video);
                recommendVideoView.setReportSourceId(sourceId);
                boolean viewCovered = recommendVideoView.isViewCovered();
                // The covered first item gives way to the next one only when not dragging
                // backward. For example, with item 3 first visible and covered during a forward
                // drag, the candidate becomes 4.
                if (viewCovered && !isDownDragging) {
                    currentPosition++;
                }
                // Keeps the selection inside the data list. With 10 items, a candidate of 10 is
                // ignored and the previous selection stays.
                if (currentPosition < mAdapter.getData().size()) {
                    lastSelectItemPos = currentPosition;
                }
            }
        }
    };

    /**
     * Hides the custom action bar and locks vertical scrolling while a player is full screen.
     * onBackPressed and onPlayCompleteEvent read the flags set here.
     */
    private final RecommendVideoListAdapter.OnFullScreenListener mOnFullScreenListener = new RecommendVideoListAdapter.OnFullScreenListener() {

        @Override
        public void onEnterFullScreen() {
            mCustomActionBar.setVisibility(View.GONE);
            isCanScrollVertically = false;
            isFullScreen = true;
        }

        @Override
        public void onExitFullScreen() {
            mCustomActionBar.setVisibility(View.VISIBLE);
            isCanScrollVertically = true;
            isFullScreen = false;
        }
    };

    /**
     * Returns false, so recording the event never consumes the touch and normal handling goes on.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mOnTouchEvent = event;
            return false;
        }
    };

    static {
        StackManager.Companion.getInstance().addIgnoredClass(RecommendVideoListActivity.class);
        TAG = RecommendVideoListActivity.class.getSimpleName();
    }

    /**
     * EventBus message carrying the selected position, posted by triggerScrollEvent when the list
     * starts settling.
     */
    public static class VideoPageChange {
        private int position;

        public VideoPageChange(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Copies the item's identifiers and recommendation fields into extras under the keys initParam
     * reads. Nothing is written unless the item has a doc id or a positive info id, and string
     * fields that are empty are skipped. The whole bean is serialized as KEY_LAUNCH_BEAN only when
     * f_iStatus is 0.
     */
    private static Bundle getBundle(InformationBean bean) {
        Bundle bundle = new Bundle();
        if (bean.f_docid != null || bean.f_infoId > 0) {
            putBundleData(bundle, "info_id", bean.f_infoId + "");
            putBundleData(bundle, "info_doc_id", bean.f_docid);
            putBundleData(bundle, "KEY_RECOMMENDED_ID", bean.f_recommendedId);
            putBundleData(bundle, "KEY_RECOMMENDED_ALG_ID", bean.f_recommendedAlgId);
            putBundleData(bundle, "KEY_RECOM_TYPE", bean.f_recoType);
            putBundleData(bundle, "KEY_RECOM_REASON_ID", bean.f_recoReasonId);
            putBundleData(bundle, "KEY_OASIS_TAG_ID", bean.tagId);
            bundle.putLong("KEY_RELEASE_TIME", bean.rawReleaseTime);
            bundle.putLong("KEY_USER_ID", bean.userId);
            bundle.putLong("KEY_OASIS_CHANNEL_ID", bean.f_channelId);
            bundle.putInt("KEY_OASIS_POSITION", bean.infoPosition);
            bundle.putInt("KEY_OASIS_SORT", bean.sort);
            if (bean.sDataVoucher != null && !TextUtils.isEmpty(bean.sDataVoucher.jsonContent)) {
                bundle.putString("KEY_DATA_VOUCHER", bean.sDataVoucher.jsonContent);
            }
            putBundleData(bundle, "KEY_OASIS_CATEGORY", bean.categoryId);
            // column_id is written only when column info exists; otherwise initParam falls back to
            // its default of 1.
            if (bean.columnInfo != null) {
                bundle.putLong("column_id",bean.columnInfo.f_columnId);
            }
            bundle.putLong("bundleId",bean.bundleId);
            if (bean.f_iStatus == 0) {
                bundle.putSerializable("KEY_LAUNCH_BEAN", bean);
            }
        }
        return bundle;
    }

    /**
     * Builds the recommendation map for read reporting. It prefers the bean tagged on the
     * currently selected item's view; when that view is not laid out, it falls back to the ids the
     * activity was launched with. source_id is added in both cases.
     */
    private Map<String, String> getRecommendMap() {
        Map<String, String> map;
        View view = mLinearLayoutManager.findViewByPosition(lastSelectItemPos);
        if (view != null) {
            InformationBean bean = (InformationBean) view.getTag();
            map = ReportUtil.getInfoRecommendMap(bean);
            map.put("source_id", sourceId);
            return map;
        }
        map = new HashMap<>();
        map.put("iRecommendedID", iRecommendedID + "");
        map.put("iRecommendedAlgID", iRecommendedAlgID + "");
        map.put("recType", recType + "");
        map.put("recReasonID", recReasonID + "");
        map.put("source_id", sourceId);
        return map;
    }

    public ImageView getMuteIcon() {
        return mCustomActionBar.findViewById(R.id.icon_mute);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Forces the non-night theme for this activity before the base context is attached.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.attachBaseContext(newBase);
    }

    //点赞播放动画
    public void showLikeAnimView() {
        // Without a recorded touch there is no position for the animation, so nothing is shown.
        if (mOnTouchEvent == null) return;

        showLikeAnimView((int) mOnTouchEvent.getRawX(), (int) mOnTouchEvent.getRawY());
    }

    /**
     * Adds a 180dp Lottie view centred on (x, y) by subtracting 90dp from each margin, then plays
     * it and vibrates. For example, at density 3 a tap at (600, 900) gives a 540px square with
     * margins (330, 630). The view removes itself from the content root when the animation ends.
     */
    public void showLikeAnimView(int x, int y) {
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        final LottieAnimationView lottieAnimationView = new LottieAnimationView(this);
        lottieAnimationView.setAnimation(R.raw.cg_lottie_like);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DeviceUtils.dp2px(this, 180), DeviceUtils.dp2px(this, 180));
        params.leftMargin = x - DeviceUtils.dp2px(this, 90);
        params.topMargin = y - DeviceUtils.dp2px(this, 90);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        parent.addView(lottieAnimationView, params);
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                parent.removeView(lottieAnimationView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        lottieAnimationView.playAnimation();
        Util.vibrate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initParam();
        mRecommendVideoListViewMode.setRecommendedArg(infoId, iRecommendedID, iRecommendedAlgID, recType, recReasonID);
        mRecommendVideoListViewMode.setSpecialTopicRequestParam(albumId, topicTab, 0);
        mRecommendVideoListViewMode.setRequestParam(sourceType, mUserId, mReleaseTime, columnId, bundleId, docId, infoId, entryPoint, mChannelId, mOasisNo, tagId, mSort, bBattleId, bOpenId, topDocId, category);
        mRecommendVideoListViewMode.setPreview(preview);
        mRecommendVideoListViewMode.setStrategyRequestParam(strategyStationId, strategyTagId, strategyPage);
        mRecommendVideoListViewMode.setColumnOrder(mColumnOrder);
        mRecommendVideoListViewMode.setBundleOrder(bundleOrder);
        mRecommendVideoListViewMode.setLaunchBean(launchBean);
        needResetPremisePageNo = true;
        mRecommendVideoListViewMode.setPageSourceId(sourceId);
        mAdapter.clearData();
        mAdapter.setSourceType(sourceType);
        mAdapter.setSourceId(sourceId);
        mExceptionLayout.showLoading();
        loadFirstPageData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        View view = mLinearLayoutManager.findViewByPosition(lastSelectItemPos);
        if (view != null) {
            RecommendVideoView recommendVideoView = view.findViewById(R.id.recommend_video);
            recommendVideoView.setReportSourceId(sourceId);
            if (recommendVideoView != null && recommendVideoView.isPlaying() && !recommendVideoView.isCoverCommentListDialog()) {
                EventBus.getDefault().post(new PlayVideoEvent(-1));
                isContinuePlay = true;
            }
        }
        DataReportManager.resetReport(101005);
    }

    @Override
    protected void onResume() {
        super.onResume();

        View view = mLinearLayoutManager.findViewByPosition(lastSelectItemPos);
        TLog.d(TAG, "onResume isContinuePlay = " + isContinuePlay + " lastSelectView = " + view);
        if (view != null && isContinuePlay) {
            isContinuePlay = false;
            int pos = (int) view.getTag(R.id.item_pos_tag);
            EventBus.getDefault().post(new PlayVideoEvent(pos, true, isMute));
        }
        //页面进入日志上报
        DataReportManager.reportModuleLogData(101005, 10114001, 5, 1, 14, getExtParam());
        //页面阅读上报
        DataReportManager.startReportModuleLogData(101005, 100022, 1, 1, 27, getExtParam(), getRecommendMap());

        if (mAdapter != null) {
            mAdapter.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen through the adapter; only outside full screen does it
        // close the activity.
        if (isFullScreen) {
            mAdapter.clickExitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The id extras are written only when docId is non-null, and empty strings are skipped, so
     * missing ids fall back to the defaults in initParam.
     */
    public static void launchVideoListActivity(Context context, String infoId, String docId, String sourceId, boolean needAutoShowComment, int preview) {
        Bundle bundle = new Bundle();
        if (docId != null) {
            putBundleData(bundle, "info_id", infoId);
            putBundleData(bundle, "info_doc_id", docId);
            bundle.putBoolean("KEY_NEED_AUTO_SHOW_COMMENT", needAutoShowComment);
            bundle.putInt("preview", preview);
        }

        launchVideoListActivity(context, bundle, false, sourceId);
    }

    /**
     * Adds source type, playing state, entry point and source id to the item bundle. ascOrder is
     * read back as bundleOrder.
     */
    public static void launchVideoListActivity(Context context, InformationBean bean, int sourceType, boolean isPlaying, boolean newTask, String entryPoint, String sourceId, int ascOrder) {
        Bundle bundle = getBundle(bean);
        bundle.putInt("source_type", sourceType);
        bundle.putBoolean("KEY_IS_PLAYING", isPlaying);
        bundle.putString("KEY_ENTRY_POINT", entryPoint);
        bundle.putString("SOURCE_ID", sourceId);
        bundle.putInt("ascOrder", ascOrder);
        launchVideoListActivity(context, bundle, newTask, sourceId);
    }

    /**
     * Fixes the source type to 1000 and passes the item's list position. After the first page
     * loads, handleNetData jumps straight to that position.
     */
    public static void launchLocalVideoListActivity(Context context, InformationBean bean, boolean isPlaying, boolean newTask, String entryPoint, String sourceId, int position) {
        Bundle bundle = getBundle(bean);
        bundle.putInt("source_type", 1000);
        bundle.putBoolean("KEY_IS_PLAYING", isPlaying);
        bundle.putString("KEY_ENTRY_POINT", entryPoint);
        bundle.putString("SOURCE_ID", sourceId);
        bundle.putInt("KEY_POSITION_IN_LIST", position);
        launchVideoListActivity(context, bundle, newTask, sourceId);
    }

    /**
     * A null bean starts nothing. Here the flag is stored under KEY_NEED_AUTO_SHOW_COMMENT, so
     * initParam passes it to the adapter as needAutoShowComment.
     */
    public static void launchVideoListActivity(Context context, InformationBean bean, boolean isPlaying, String sourceId) {
        if (bean == null) {
            return;
        }
        Bundle bundle = getBundle(bean);
        bundle.putBoolean("KEY_NEED_AUTO_SHOW_COMMENT", isPlaying);
        launchVideoListActivity(context, bundle, false, sourceId);
    }

    /**
     * Every launcher ends here. SOURCE_ID is overwritten with sourceId, and a null bundle starts
     * the activity with no extras. newTask sets FLAG_ACTIVITY_SINGLE_TOP, so an instance already
     * on top receives onNewIntent instead of a new copy being created.
     */
    public static void launchVideoListActivity(Context context, Bundle bundle, boolean newTask, String sourceId) {
        Intent intent = new Intent(context, RecommendVideoListActivity.class);
        if (bundle != null) {
            bundle.putString("SOURCE_ID", sourceId);
            intent.putExtras(bundle);
        }
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        TLog.d(TAG, "onPgCreate");
        setContentView(R.layout.activity_recomment_video_list);
        initParam();
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        mRecommendVideoListViewMode = new ViewModelProvider(this).get(RecommendVideoListViewMode.class);
        mRecommendVideoListViewMode.setRecommendedArg(infoId, iRecommendedID, iRecommendedAlgID, recType, recReasonID);
        mRecommendVideoListViewMode.setRequestParam(sourceType, mUserId, mReleaseTime, columnId, bundleId, docId, infoId, entryPoint, mChannelId, mOasisNo, tagId, mSort, bBattleId, bOpenId, topDocId, category);
        mRecommendVideoListViewMode.setPreview(preview);
        mRecommendVideoListViewMode.setStrategyRequestParam(strategyStationId, strategyTagId, strategyPage);
        mRecommendVideoListViewMode.setSpecialTopicRequestParam(albumId, topicTab, 0);
        mRecommendVideoListViewMode.setPageSourceId(sourceId);
        mRecommendVideoListViewMode.setColumnOrder(mColumnOrder);
        mRecommendVideoListViewMode.setBundleOrder(bundleOrder);
        mRecommendVideoListViewMode.setLaunchBean(launchBean);
        initView();
        needResetPremisePageNo = true;
        mRegProxy = new EventRegProxy();
        mRegProxy.reg(EventId.ON_INFO_FOLLOW_USER_CHANGE, this);
        mRegProxy.reg(EventId.ON_STG_SHARE_SUCCESS, this);
        mRegProxy.reg(EventId.ON_STG_SOCIAL_SHARE_SUCCESS, this);
        mRegProxy.reg(EventId.ON_RECOMM_INFO_HAS_DISLIKED, this);
        mRegProxy.reg(EventId.ON_INFO_LIKE_CHANGE, this);
        mRegProxy.reg(EventId.ON_STG_INFO_COMMENT_VOTE_MOD, this);
        mRegProxy.reg(EventId.ON_PAUSE_VIDEO_PLAY, this);
        EventBus.getDefault().register(this);
    }

    /**
     * Reads every launch parameter with a default for a missing extra. A non-empty
     * KEY_HOMEPAGEFUNCTION_PARAM JSON then replaces the ids, source type, album, topic, strategy
     * and order values, including with its own defaults when keys are absent. A JSON parse failure
     * is printed and leaves the extra values in place. The recommendation and oasis fields are
     * read afterwards from extras only.
     */
    private void initParam() {
        Intent intent = getIntent();
        docId = IntentUtils.getIntentStringExtra(intent, "info_doc_id", "");
        topDocId = IntentUtils.getIntentStringExtra(intent, "info_top_doc_id", "");
        infoId = IntentUtils.getIntentStringExtra(intent, "info_id", "");
        preview = IntentUtils.getIntentIntExtra(intent, "preview", 0);
        columnId = IntentUtils.getIntentLongExtra(intent, "column_id", 1);
        bundleId = IntentUtils.getIntentLongExtra(intent, "bundleId", 0);
        bundleOrder = IntentUtils.getIntentIntExtra(intent, "ascOrder", 1);
        switchPositoinInLocalType = IntentUtils.getIntentIntExtra(intent, "KEY_POSITION_IN_LIST", -1);
        strategyStationId = IntentUtils.getIntentIntExtra(intent, "KEY_STRATEGY_ID", 0);
        strategyTagId = IntentUtils.getIntentIntExtra(intent, "KEY_STRATEGY_TAG_ID", 0);
        strategyPage = IntentUtils.getIntentIntExtra(intent, "KEY_STRATEGY_PAGE", 0);
        sourceType = IntentUtils.getIntentIntExtra(intent, "source_type", 0);
        needAutoShowComment = IntentUtils.getIntentBooleanExtra(intent, "KEY_NEED_AUTO_SHOW_COMMENT", false);
        sourceId = IntentUtils.getIntentStringExtra(intent, "SOURCE_ID", "");
        try {
            String paramJson = IntentUtils.getIntentStringExtra(intent, "KEY_HOMEPAGEFUNCTION_PARAM", "");
            if (!TextUtils.isEmpty(paramJson)) {
                JSONObject jsonObject = new JSONObject(paramJson);
                docId = jsonObject.optString("info_doc_id", "");
                infoId = jsonObject.optString("info_id", "");
                columnId = jsonObject.optLong("column_id", 0);
                sourceType = jsonObject.optInt("source_type", 0);
                boolean isFromStation = jsonObject.optBoolean("isFromStation", false);
                // A station launch overrides any source_type from the payload with 25.
                if (isFromStation) {
                    sourceType = 25;
                }
                albumId = jsonObject.optInt("album_id", 0);
                topicTab = jsonObject.optString("topic_tab", "");
                sourceId = jsonObject.optString("pageId", "");
                bOpenId = jsonObject.optString("bopenid");
                bBattleId = jsonObject.optString("battleId");
                strategyTagId = jsonObject.optInt("tagId");
                strategyStationId = jsonObject.optInt("stationId");
                strategyPage = jsonObject.optInt("page");
                mColumnOrder = jsonObject.optInt("ascOrder", 0);
                // When "column_id" is missing or 0, the payload's "columnId" key is tried as a
                // fallback.
                if (columnId == 0) {
                    columnId = jsonObject.optLong("columnId", 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        iRecommendedID = IntentUtils.getIntentStringExtra(intent, "KEY_RECOMMENDED_ID", "");
        //算法ID
        iRecommendedAlgID = IntentUtils.getIntentStringExtra(intent, "KEY_RECOMMENDED_ALG_ID", "");
        //REC_TYPE
        recType = IntentUtils.getIntentStringExtra(intent, "KEY_RECOM_TYPE", "");
        //reasonId
        recReasonID = IntentUtils.getIntentStringExtra(intent, "KEY_RECOM_REASON_ID", "");
        tagId = IntentUtils.getIntentStringExtra(intent, "KEY_OASIS_TAG_ID", "");
        mReleaseTime = IntentUtils.getIntentLongExtra(intent, "KEY_RELEASE_TIME", 0L);
        //用户id
        mUserId = IntentUtils.getIntentLongExtra(intent, "KEY_USER_ID", 0L);
        mChannelId = IntentUtils.getIntentLongExtra(intent, "KEY_OASIS_CHANNEL_ID", 0);
        mOasisNo = IntentUtils.getIntentIntExtra(intent, "KEY_OASIS_POSITION", 0);
        mSort = IntentUtils.getIntentIntExtra(intent, "KEY_OASIS_SORT", 0);
        category = IntentUtils.getIntentStringExtra(intent, "KEY_OASIS_CATEGORY", "");
        entryPoint = IntentUtils.getIntentStringExtra(intent, "KEY_ENTRY_POINT", "");
        mDataVouncher = IntentUtils.getIntentStringExtra(intent, "KEY_DATA_VOUCHER", "");

        launchBean = (InformationBean) IntentUtils.getIntentSerializableExtra(intent, "KEY_LAUNCH_BEAN");

        TLog.d(TAG, "sourceType = " + sourceType);
    }

    /**
     * Grows the custom bar's height by the status bar height and pads its top by the same amount,
     * so its contents sit below the status bar. For example, a 150px bar with a 75px status bar
     * becomes 225px with 75px top padding.
     */
    private void initActionBar() {
        hideInternalActionBar();
        mCustomActionBar = findViewById(R.id.custom_action_bar);
        View backBtn = mCustomActionBar.findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCustomActionBar.getLayoutParams();
        params.height += StatusBarUtil.getStatusBarHeight();
        mCustomActionBar.setLayoutParams(params);
        mCustomActionBar.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        StatusBarUtil.setStatusBarMode(this, false);
    }

    /**
     * The exception layout's retry action reloads the first page. Both view model observers are
     * attached before the first load is requested.
     */
    private void initView() {
        initActionBar();
        setOnTouchListener(mOnTouchListener);
        mSpeedUpGuideView = findViewById(R.id.speed_guide);
        mExceptionLayout = findViewById(R.id.exception_layout);
        mExceptionLayout.setOperation(()->{
            loadFirstPageData();
        });
        mExceptionLayout.setNothingTipTextColor(getResources().getColor(R.color.White_A45));
        mExceptionLayout.setLoadingColor(Color.parseColor("#202020"));
        mExceptionLayout.setLoadingTipColor(getResources().getColor(R.color.White_A20));
        mExceptionLayout.showLoading();
        initRecyclerView();

        TimeCountUtil.markPoint("startFetchVideoList");
        mRecommendVideoListViewMode.getVideoListLiveData().observe(this, new Observer<DataResource<ArrayList<RecommendVideoBean>>>() {
            @Override
            public void onChanged(@Nullable DataResource<ArrayList<RecommendVideoBean>> dataResource) {
                handleNetData(dataResource);
            }
        });
        mRecommendVideoListViewMode.getVideoPosition().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                // The view model can ask for a jump to a position; switchToPosition ignores
                // positions beyond the loaded data.
                switchToPosition(position.intValue());
            }
        });
        loadFirstPageData();
    }

    /**
     * The adapter preloads when 5 items remain and calls loadMorePageData for the next page. The
     * anonymous layout manager makes vertical scrolling depend on isCanScrollVertically, and the
     * adapter receives the same layout manager.
     */
    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.content);
        mRecommendVideoListViewMode.setPageSourceId(sourceId);
        mAdapter = new RecommendVideoListAdapter(this, mRecommendVideoListViewMode, needAutoShowComment);
        mAdapter.setSourceType(sourceType);
        mAdapter.setSourceId(sourceId);
        mAdapter.setOnFullScreenListener(mOnFullScreenListener);
        mAdapter.setPreLoadNumber(5);
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView(true);
        customLoadMoreView.setLoadEndText(ContextHolder.getApplicationContext().getString(com.tencent.gamehelper.module_infofeeds.R.string.recommend_video_end_tip));
        mAdapter.setLoadMoreView(customLoadMoreView);
        mAdapter.setOnLoadMoreListener(() -> loadMorePageData(), mRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return isCanScrollVertically;
            }
        };
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setFlingScale(0);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(onScrollListener);
        mAdapter.setLinearLayoutManager(mLinearLayoutManager);
        mAdapter.regEvent();
    }


    /**
     * Sorts the data for the source type first, so the adapter only ever sees the final order,
     * then branches on status. 50000 and 40000 show an empty or error state only when the list is
     * empty, and otherwise end or fail the load-more footer. 20000 extends the list, 30000 is the
     * first page, and 90000 prepends earlier items.
     */
    private void handleNetData(@Nullable DataResource<ArrayList<RecommendVideoBean>> dataResource) {
        TLog.d(TAG, "dataResource.status = " + dataResource.status);
        TimeCountUtil.markPoint("EndFetchVideoList");
        resortData(dataResource.data, dataResource.status);
        switch (dataResource.status) {
            case 50000:
                if (mAdapter.getItemCount() == 0) {
                    mExceptionLayout.showNothing();
                } else {
                    mAdapter.loadMoreEnd();
                }
                break;
            case 40000:
                if (mAdapter.getItemCount() == 0) {
                    mExceptionLayout.showNetError();
                } else {
                    mAdapter.loadMoreFail();
                }
                break;
            case 20000:
                //加载更多
                int beforeCount = mAdapter.getItemCount();
                mAdapter.setData(dataResource.data);
                int afterCount = mAdapter.getItemCount();
                // Refreshes only the range added by setData. For example, going from 10 to 20
                // items notifies positions 10 to 19.
                mAdapter.notifyItemRangeChanged(beforeCount, afterCount - beforeCount);
                if (!dataResource.isHasMore) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
                break;
            case 30000:
                mExceptionLayout.showResult();
                setDataVoucherInfo(dataResource.data);
                mAdapter.setData(dataResource.data);
                mAdapter.notifyDataSetChanged();
                if (!dataResource.isHasMore) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
                // For source types 22, 23 and 24, the launching item is found by id and jumped to.
                // Type 1000 uses the position from the intent. Every other type plays the first
                // visible item once layout has run.
                if ((sourceType == 22 || sourceType == 23 || sourceType == 24) && dataResource.data != null) {
                    for (int i = 0; i < dataResource.data.size(); i++) {
                        if (String.valueOf(dataResource.data.get(i).info.f_infoId).equals(infoId)) {
                            switchToPositionImmediately(i);
                            break;
                        }
                    }
                } else if (sourceType == 1000) {
                    switchToPositionImmediately(switchPositoinInLocalType);
                } else {
                    MainLooper.getInstance().post(() -> startFirstPlay());
                }
                break;
            case 90000:
                // Prepending shifts every existing item down by insertCount. Those items are
                // refreshed with the "position" payload, and the selection moves with them: with 5
                // inserted before 10 old items, positions 5 to 14 are notified and a selection of
                // 0 becomes 5.
                mAdapter.addData(0, dataResource.data);
                int insertCount = dataResource.data.size();
                int refreshCount = mAdapter.getData().size() - insertCount;
                mAdapter.notifyItemRangeChanged(insertCount, refreshCount, "position");
                lastSelectItemPos = lastSelectItemPos + insertCount;
                if (needAutoScrollWhenPremise) {
                    needAutoScrollWhenPremise = false;
                    // Scrolls to the last prepended item, just above the previous first one. 100
                    // ms later it refreshes the old first item (now at insertCount) and starts
                    // playback of whatever is first visible.
                    mRecyclerView.smoothScrollToPosition(insertCount - 1);
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter.getData().size() > insertCount) {
                                mAdapter.notifyItemChanged(insertCount);
                            }
                            startFirstPlay();
                        }
                    }, 100);
                }
                break;
        }
    }

    /**
     * Attaches the voucher from the intent to the first item whose id matches infoId, leaving all
     * other items unchanged.
     */
    private void setDataVoucherInfo(ArrayList<RecommendVideoBean> data) {
        for (RecommendVideoBean bean : data) {
            if (String.valueOf(bean.info.f_infoId).equals(infoId)) {
                bean.info.sDataVoucher = new DataVoucher(mDataVouncher);
                break;
            }
        }
    }

    /**
     * Before the first layout, findFirstVisibleItemPosition returns a negative value, so the
     * runnable re-posts itself every 50 ms until an item is laid out. It then plays that item,
     * using KEY_IS_PLAYING from the intent, and makes it the selection.
     */
    private void startFirstPlay() {
        TLog.d(TAG, "startFirstPlay ");
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                int currentPos = mLinearLayoutManager.findFirstVisibleItemPosition();
                if (currentPos < 0) {
                    MainLooper.getInstance().postDelayed(this, 50);
                    return;
                }
                TLog.d(TAG, "currentPos = " + currentPos);
                View first = mLinearLayoutManager.findViewByPosition(currentPos);
                RecommendVideoView recommendVideoView = first.findViewById(R.id.recommend_video);
                recommendVideoView.setReportSourceId(sourceId);
                recommendVideoView.playVideo(IntentUtils.getIntentBooleanExtra(getIntent(), "KEY_IS_PLAYING", false));
                lastSelectItemPos = currentPos;
            }
        });
    }

    /**
     * Jumps without animation and selects the position. The play event is posted 50 ms later,
     * after the scroll request. Positions at or beyond the data size are ignored.
     */
    private void switchToPosition(int position) {
        if (position < mAdapter.getData().size()) {
            mRecyclerView.scrollToPosition(position);
            lastSelectItemPos = position;
            mHandler.postDelayed(() -> EventBus.getDefault().post(new PlayVideoEvent(position, true, isMute)), 50);
        }
    }

    /**
     * Same as switchToPosition, but it also tells the adapter the current position before
     * scrolling. The first-page jumps and the dislike handler use this variant.
     */
    private void switchToPositionImmediately(int position) {
        if (position < mAdapter.getData().size()) {
            mAdapter.setCurrentItemPosition(position);
            mRecyclerView.scrollToPosition(position);
            lastSelectItemPos = position;
            mHandler.postDelayed(() -> EventBus.getDefault().post(new PlayVideoEvent(position, true, isMute)), 50);
        }
    }

    /**
     * Sorts newest first by rawReleaseTime: always for source type 24, and for types 27 and 14
     * only when prepending an earlier page (status 90000). For example, release times 100, 300,
     * 200 become 300, 200, 100. The comparator returns -1, 0 or 1 from the sign of the long
     * difference instead of casting it to int.
     */
    private void resortData(ArrayList<RecommendVideoBean> data, int status) {
        boolean needSort = sourceType == 24 || (sourceType == 27 && status == 90000) || (sourceType == 14 && status == 90000);
        if (needSort && data != null && data.size() > 0) {
            Collections.sort(data, new Comparator<RecommendVideoBean>() {
                @Override
                public int compare(RecommendVideoBean recommendVideoBean, RecommendVideoBean t1) {
                    long tmp = recommendVideoBean.info.rawReleaseTime - t1.info.rawReleaseTime;
                    if (tmp > 0) {
                        return -1;
                    } if (tmp < 0) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
    }

    private void loadMorePageData() {
        mRecommendVideoListViewMode.loadMorePageData();
    }

    /**
     * The selection is reset to 0 because a first page replaces the whole list.
     */
    private void loadFirstPageData() {
        lastSelectItemPos = 0;
        mRecommendVideoListViewMode.loadFirstPageData();
    }

    /**
     * Requests the page before the current first item; reset restarts that paging from the launch
     * point. Any exception from the view model is printed and swallowed, so a failed request does
     * not stop scrolling.
     */
    private void loadMorePremisePageData(boolean reset) {
        try {
            if (mRecommendVideoListViewMode != null) {
                mRecommendVideoListViewMode.loadMorePremisePageData(reset);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs after a user drag ends. It picks the first visible item, or the next one when that item
     * is covered and the drag was not backward, and reports playback for the item being left. For
     * example, with item 4 first visible and covered on a forward drag, item 4 is reported and the
     * list snaps to 5. With item 3 first visible on a backward drag, item 4 is reported and the
     * list snaps to 3.
     */
    private void triggerAutoScroll() {
        if (isStopped()) {
            return;
        }

        isScrollDragging = false;
        int currentPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        View first = mLinearLayoutManager.findViewByPosition(currentPosition);
        if (first == null) {
            return;
        }
        RecommendVideoView recommendVideoView = first.findViewById(R.id.recommend_video);
        recommendVideoView.setReportSourceId(sourceId);
        boolean viewCovered = recommendVideoView.isViewCovered();
        TLog.d(TAG, "isViewCovered = " + viewCovered);
        if (viewCovered && !isDownDragging) {
            currentPosition++;
            reportCurrentVideoPlay();
        } else {
            reportVideoPlayByPosition(currentPosition + 1);
        }

        // The snap, the selection and the play event happen only for positions inside the data
        // list.
        if (currentPosition < mAdapter.getData().size()) {
            scollToPosition(currentPosition);
            lastSelectItemPos = currentPosition;
            int position = currentPosition;
            EventBus.getDefault().post(new PlayVideoEvent(position, true, isMute));
        }
    }

    /**
     * The adapter learns the target before the smooth scroll starts, and a slide report is logged
     * for each snap.
     */
    private void scollToPosition(int position) {
        mAdapter.setCurrentItemPosition(position);
        mRecyclerView.smoothScrollToPosition(position);
        DataReportManager.reportModuleLogData(101005, 10114002, 2, 1, 14, getExtParam());
    }

    private void reportCurrentVideoPlay() {
        int currentPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        reportVideoPlayByPosition(currentPosition);
    }

    /**
     * Reports the play progress of the item at a position; it does nothing when that item has no
     * attached view.
     */
    private void reportVideoPlayByPosition(int position) {
        View view = mLinearLayoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }
        RecommendVideoView recommendVideoView = view.findViewById(R.id.recommend_video);
        if (recommendVideoView != null) {
            recommendVideoView.reportVideoPlay(recommendVideoView.getPlayerPosition());
        }
    }

    /**
     * Posts the current selection, not the first visible position, and only while the activity is
     * not stopped and a first visible view exists.
     */
    private void triggerScrollEvent() {
        if (isStopped()) {
            return;
        }
        int currentPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        View view = mLinearLayoutManager.findViewByPosition(currentPosition);
        if (view == null) {
            return;
        }

        EventBus.getDefault().post(new VideoPageChange(lastSelectItemPos));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccessEvent(CommentSuccessEvent event) {
        if (isStopped()) {
            return;
        }
        View lastSelectView = mLinearLayoutManager.findViewByPosition(lastSelectItemPos);
        TLog.d(TAG, "lastSelectView = " + lastSelectView);
        if (lastSelectView != null) {
            InformationBean informationBean = (InformationBean) lastSelectView.getTag();
            TLog.d(TAG, "informationBean = " + informationBean);
            if (informationBean != null) {
                TLog.d(TAG, "informationBean.f_infoId = " + informationBean.f_infoId + " event.infoId = " + event.infoId);
                if (informationBean.f_infoId == event.infoId) {
                    informationBean.f_commentNum = informationBean.f_commentNum + 1;
                    TextView textView = lastSelectView.findViewById(R.id.comment);
                    mAdapter.updateCommentViewStatus(textView, informationBean);
                }
            }
        }
    }

    /**
     * Fetches the item's detail and copies only its vote info into the existing bean, then
     * refreshes the comment top icon at that position. When updateInfoList is true, the change is
     * broadcast tagged with this activity's hashCode, which eventProc uses to skip its own
     * broadcast.
     */
    private void updateVideoDetail(InformationBean informationBean, int position, boolean updateInfoList) {
        BaseNetScene netScene = new InformationDetailSceneV2(informationBean.f_infoId, 20004, informationBean.infoPosition, InfoUtil.initDetailImgWidthParams(), 1);
        netScene.setCallback((cmd, errCode, errMsg, jsonObject, reqData) -> {
            if (cmd == 0 && errCode == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    InformationBean tmpInfo = new InformationBean(data);
                    informationBean.voteInfo = tmpInfo.voteInfo;
                    mAdapter.updateCommentTopIcon(position, true);
                    if (updateInfoList) {
                        VoteUtil.InfoVoteData info = new VoteUtil.InfoVoteData(informationBean.f_infoId, informationBean.voteInfo);
                        info.source = RecommendVideoListActivity.this.hashCode();
                        EventCenter.getInstance().postEvent(EventId.ON_STG_INFO_COMMENT_VOTE_MOD, info);
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayCompleteEvent(PlayCompleteEvent event) {
        if (isStopped()) {
            return;
        }
        if (!isCanScrollVertically) {
            return;
        }
        int pos = event.position + 1;
        TLog.d(TAG, "onPlayCompleteEvent pos = " + pos);
        if (pos < mAdapter.getData().size()) {
            scollToPosition(pos);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new PlayVideoEvent(pos, true, isMute));
                }
            }, 50);
            // The selection is updated right away, while the play request for the same position
            // follows 50 ms later.
            lastSelectItemPos = pos;
        } else {
            TLog.d(TAG, "onPlayCompleteEvent ");
            //如果是最后一个视频播放完了，则重复播放
            View view = mLinearLayoutManager.findViewByPosition(lastSelectItemPos);
            RecommendVideoView recommendVideoView = view.findViewById(R.id.recommend_video);
            recommendVideoView.setReportSourceId(sourceId);
            recommendVideoView.repeatPlay();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //处理引导
        if (mSpeedUpGuideView != null && mSpeedUpGuideView.getVisibility() == View.VISIBLE) {
            mSpeedUpGuideView.onTouchEvent(ev);
        }
        //处理上下滑出现预加载
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPointDown.x = ev.getX();
                mPointDown.y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float moveX = ev.getX();
                final float moveY = ev.getY();
                if (Math.abs(moveY - mPointDown.y) > Math.abs(moveX - mPointDown.x)) {
                    if (mPointDown.y > moveY) {
                        mIsFingerMoveToTop = true;
                    } else {
                        mIsFingerMoveToTop = false;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        if (param == null) {
            return;
        }
        switch (id) {
            case ON_INFO_FOLLOW_USER_CHANGE:
                if (!(param instanceof FollowInfo)) {
                    return;
                }
                ThreadPool.runUITask(() -> {
                    List<RecommendVideoBean> datas = mAdapter.getData();
                    if (datas.size() <= 0) return;
                    FollowInfo followInfo = (FollowInfo) param;
                    for (int i = 0; i < datas.size(); i++) {
                        RecommendVideoBean bean = datas.get(i);
                        // Every item by the followed or unfollowed user is refreshed, not just the
                        // first.
                        if (bean.appContact != null && bean.appContact.f_userId == followInfo.userId) {
                            notifyItemChanged(i, "follow");
                        }
                    }
                });
                break;
            case ON_STG_SHARE_SUCCESS:
                if (!(param instanceof Map)) {
                    return;
                }
                ThreadPool.runUITask(() -> {
                    Map map = (Map) param;
                    String shareId = String.valueOf(map.get("id"));
                    List<RecommendVideoBean> datas = mAdapter.getData();
                    if (datas.size() <= 0) return;
                    int index = -1;
                    for (RecommendVideoBean bean : datas) {
                        InformationBean informationBean = bean.info;
                        // Only the first matching item has its share count raised. When none
                        // matches, index stays -1, which notifyItemChanged ignores.
                        if (shareId.equals(String.valueOf(informationBean.f_infoId))) {
                            index = datas.indexOf(bean);
                            informationBean.shareTimes++;
                            break;
                        }
                    }
                    notifyItemChanged(index, "share");
                });
                break;
            case ON_STG_SOCIAL_SHARE_SUCCESS:
                if (!(param instanceof BaseShareInfo)) {
                    return;
                }
                ThreadPool.runUITask(() -> {
                    BaseShareInfo info = (BaseShareInfo) param;
                    ShareReportEntity shareReportEntity = info.getReportInfo();
                    if (shareReportEntity == null || TextUtils.isEmpty(shareReportEntity.articleid)) {
                        return;
                    }
                    List<RecommendVideoBean> datas = mAdapter.getData();
                    if (datas.size() <= 0) return;
                    int index = -1;
                    for (RecommendVideoBean bean : datas) {
                        InformationBean informationBean = bean.info;
                        if (shareReportEntity.articleid.equals(String.valueOf(informationBean.f_infoId))) {
                            index = datas.indexOf(bean);
                            informationBean.shareTimes++;
                            break;
                        }
                    }
                    notifyItemChanged(index, "share");
                });
                break;
            case ON_INFO_LIKE_CHANGE:
                ThreadPool.runUITask(() -> {
                    List<RecommendVideoBean> datas = mAdapter.getData();
                    if (datas.size() <= 0) return;
                    // The sign carries the action and the absolute value the id. For example, -123
                    // removes a like from item 123, and 123 adds one.
                    Long like = (Long) param;
                    long infoId = Math.abs(like);
                    int index = -1;
                    for (RecommendVideoBean bean : datas) {
                        InformationBean informationBean = bean.info;
                        if (infoId == informationBean.f_infoId) {
                            index = datas.indexOf(bean);
                            int isAdd = like > 0L ? 1 : 0;
                            mAdapter.addOrRemoveLike(informationBean, isAdd);
                            break;
                        }
                    }
                    notifyItemChanged(index, "like");
                });
                break;
            case ON_RECOMM_INFO_HAS_DISLIKED:
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (param == null) {
                            return;
                        }
                        // The parameter is used as the disliked item's position: its play progress
                        // is reported, then the list jumps to the next position.
                        reportCurrentVideoPlay();
                        switchToPositionImmediately((Integer) param + 1);
                    }
                });
                break;
            case ON_STG_INFO_COMMENT_VOTE_MOD:
                runOnUiThread(() -> {
                    if (!(param instanceof VoteUtil.InfoVoteData)) {
                        return;
                    }
                    VoteUtil.InfoVoteData info = (VoteUtil.InfoVoteData) param;
                    // Skips broadcasts from this same activity (see updateVideoDetail), whose vote
                    // info is already current.
                    if (info.source == hashCode()) {
                        return;
                    }
                    List<RecommendVideoBean> tmpData = mAdapter.getData();
                    if (tmpData.size() <= 0) {
                        return;
                    }

                    for (int i = 0; i < tmpData.size(); i++) {
                        RecommendVideoBean bean = tmpData.get(i);
                        InformationBean informationBean = bean.info;
                        if (info.infoId == informationBean.f_infoId) {
                            updateVideoDetail(informationBean, i, false);
                            break;
                        }
                    }
                });
                break;
            case ON_PAUSE_VIDEO_PLAY:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Pauses only the selected item, and only when it is playing.
                        View lastSelectView = mLinearLayoutManager.findViewByPosition(lastSelectItemPos);
                        if (lastSelectView == null) {
                            return;
                        }
                        RecommendVideoView recommendVideoView = lastSelectView.findViewById(R.id.recommend_video);
                        if (recommendVideoView != null && recommendVideoView.isPlaying()) {
                            recommendVideoView.pauseVideo();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRegProxy != null) {
            mRegProxy.unRegAll();
        }
        if (mAdapter != null) {
            mAdapter.unRegEvent();
        }
        EventBus.getDefault().unregister(this);
        reportCurrentVideoPlay();
    }

    /**
     * Positions outside the data list, including -1 from a failed search, are ignored.
     */
    private void notifyItemChanged(int index, Object param) {
        List<RecommendVideoBean> datas = mAdapter.getData();
        if (index >= 0 && index < datas.size()) {
            mAdapter.notifyItemChanged(index, param);
        }
    }

    /**
     * Empty or null values are not stored, so the reading side falls back to its own default.
     */
    private static Bundle putBundleData(Bundle bundle, String key, String value) {
        if (bundle == null) {
            return null;
        }
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
        return bundle;
    }

    /**
     * Uses the selected item's ids when its view is laid out, and otherwise the ids from launch
     * with an empty user id.
     */
    public Map getExtParam() {
        InformationBean informationBean = null;
        View view = mLinearLayoutManager.findViewByPosition(lastSelectItemPos);
        if (view != null) {
            informationBean = (InformationBean) view.getTag();
        }
        if (informationBean != null) {
            return DataReportManager.getExtParam(null, "1", "video", "" + informationBean.f_infoId, "" + informationBean.f_docid, "" + informationBean.userId);
        }
        return DataReportManager.getExtParam(null, "1", "video", infoId, docId, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            View lastSelectView = mLinearLayoutManager.findViewByPosition(lastSelectItemPos);
            if (lastSelectView != null) {
                RecommendVideoView recommendVideoView = lastSelectView.findViewById(R.id.recommend_video);
                recommendVideoView.setReportSourceId(sourceId);
                if (recommendVideoView != null) {
                    recommendVideoView.setCoverCommentListDialog(false);
                }
            }
        }

        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            String picPath = ImageTools.getFirstImagePath(data);
            if (!TextUtils.isEmpty(picPath)) {
                EventCenter.getInstance().postEvent(EventId.ON_COMMENT_PICK_IMG_PATH, picPath);
            }
        } else if (requestCode == COMMENT_VOTE_REQUEST_CODE) {
            // A missing cancel extra counts as cancelled. The toast says the vote was published
            // and is shown at the top of the comment area.
            boolean cancel = data.getBooleanExtra(VoteCreateActivity.Companion.getKEY_VOTE_CANCEL(), true);
            if (!cancel && data.getSerializableExtra(VoteCreateActivity.Companion.getKEY_VOTE_INFO()) != null) {
                TGTToast.showToast("发布成功，投票已在评论区顶部展示");
                String momentIdEx = data.getStringExtra("vote_moment_or_info_id");
                if (TextUtils.isEmpty(momentIdEx)) {
                    return;
                }

                List<RecommendVideoBean> tmpData = mAdapter.getData();
                if (tmpData.size() <= 0) {
                    return;
                }

                for (int i = 0; i < tmpData.size(); i++) {
                    RecommendVideoBean bean = tmpData.get(i);
                    InformationBean informationBean = bean.info;
                    if (TextUtils.equals(momentIdEx, String.valueOf(informationBean.f_infoId))) {
                        updateVideoDetail(informationBean, i, true);
                        break;
                    }
                }
            }
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil.getInstance().new DefaultShareListener());
        }
    }

    /**
     * Returns null when the list is missing, the position has no laid-out holder, or the holder is
     * not a BaseViewHolder.
     */
    public BaseViewHolder getTargetHolder(int i) {
        if (mRecyclerView != null) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(i);
            if (holder instanceof BaseViewHolder)
                return (BaseViewHolder) holder;
        }
        return null;
    }
}
