/*
 * Runs one full-screen page of a vertical short-video feed: it plays one video, shows its author,
 * like, share and comment controls, and opens a bottom comment sheet on demand. The list screen
 * builds the fragment through instance(), which stores the list item in mFeedItem. When the view
 * is created, checkForwardData() picks the item to display, mDisplayFeedItem. For a type 7 item
 * with a forwardFeed, the nested item is loaded through ImmersionVideoManager, whose listener
 * later calls displayDataAndLayVideo(). That call fills ImmersionVideoContainerView and starts
 * playback when the page is visible. Lifecycle callbacks, gestures and bus events from eventProc
 * keep the two feed items, the player and the lazily built comment list in step.
 */
package com.tencent.gamehelper.immersionvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.immersionvideo.widget.ImmersionVideoContainerView;
import com.tencent.gamehelper.immersionvideo.widget.VideoDescribeView;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.RecoComment;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetRecoComment;
import com.tencent.gamehelper.netscene.MomentDetailScene;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.moment.ContentHelper;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.common.NameAtSpan;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.ui.moment.common.TouchSpanCreator;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FeedSingleNavView;
import com.tencent.gamehelper.ui.moment2.ReplyActivity;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.bean.MomentDislikeBean;
import com.tencent.gamehelper.ui.moment2.bean.OperationBean;
import com.tencent.gamehelper.ui.moment2.comment.CommentItemView;
import com.tencent.gamehelper.ui.moment2.feed.ContentFactory;
import com.tencent.gamehelper.ui.moment2.recycler.FeedSingleRecyclerAdapter;
import com.tencent.gamehelper.ui.moment2.recycler.FeedSingleRecyclerView;
import com.tencent.gamehelper.ui.moment2.util.FeedUtil;
import com.tencent.gamehelper.ui.moment2.util.RecommendUtil;
import com.tencent.gamehelper.ui.moment2.util.VideoTimeManager;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.ui.moment2.view.LotteryPopView;
import com.tencent.gamehelper.ui.moment2.view.MomentDislikeDialog;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.recentlyviewd.bean.RecentlyViewedBean;
import com.tencent.gamehelper.ui.recentlyviewd.manager.RecentlyViewedManager;
import com.tencent.gamehelper.ui.share.ContactShareProps;
import com.tencent.gamehelper.ui.share.ShareProps;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.pagerlistview.OnRefreshListener;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.gvoice.VoiceHelper;
import com.tencent.tlog.TLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IEventHandler so the feed, comment and lottery events registered in onViewCreated
 * arrive in eventProc. Every report sent from this class uses page id 103007, except the one call
 * in playCurrentFeedItemVideo.
 */
public class ImmersionVideoFragment extends Fragment implements IEventHandler {

    /**
     * Used as the log tag for the recommended-comment request failures.
     */
    static final String TAG = ImmersionVideoFragment.class.getSimpleName();

    /**
     * Key under which the fetched detail of a forwarded item is cached in mFeedItem.extra. A later
     * checkForwardData() call can then reuse it without another request.
     */
    static final String KEY_FORWARD = "forward";

    /**
     * 播放器容器控件
     */
    private ImmersionVideoContainerView mRootContentView = null;
    /**
     * 视频描述对象
     */
    private VideoDescribeView.VideoDescribeData mVideoDescribeData = null;

    /**
     * 评论区域 & 关闭点击容器
     */
    private SmartRefreshLayout mCommentListRefreshLayout = null;
    /**
     * 评论列表
     */
    private FeedSingleRecyclerView mCommentListView = null;
    /**
     * 评论适配器
     */
    private ImmersionVideoFeedSingleAdapter mCommentListAdapter = null;
    /**
     * 评论区域根布局
     */
    private FrameLayout mFeedCommentContainer = null;
    /**
     * 底部发送评论按钮
     */
    private FrameLayout mFeedSendCommentBtn = null;
    /**
     * Text part of the bottom comment bar. Its hint is set by setCommentHint and tapping it opens
     * the same input as the button.
     */
    private TextView mFeedSendCommentText = null;
    /**
     * 评论详情容器
     */
    private FrameLayout mCommentDetailViewContainer = null;

    /**
     * 评论详情导航
     */
    private FeedSingleNavView mCommentTopNavView;

    /**
     * 当前对象是否可见
     */
    private boolean isVisibleToUser = false;

    /**
     * 播放器是否初始化过
     */
    private boolean isVideoPlayerInit = false;

    /**
     * 评论区和评论数据是否初始化过
     */
    private boolean isCommentListInit = false;

    /**
     * The item whose data is shown. It is either mFeedItem itself or the forwarded item nested in
     * it, and bus events and goCommentList replace it. Most UI updates read this field, while most
     * reports read mFeedItem.
     */
    private FeedItem mDisplayFeedItem;

    /*** 主线程 Handler，用于投递 Runnable */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Built in onCreate and fed from the container's touch listener. It turns raw touches into
     * long press, double tap and single tap callbacks.
     */
    private GestureDetector mVideoTouchDetector;

    private boolean isHandlingLike;

    private EventRegProxy mEventRegProxy;

    private ContentHelper mContentHelper;

    /**
     * Raw JSON of the author's live status from updateAuthorLiveState. When it is non-empty,
     * tapping the avatar opens the live room instead of the home page.
     */
    private String mAuthorLiveInfo = "";

    /**
     * Together with isRecommend(), a value above zero lets a long press open the dislike dialog.
     */
    private int mEnableLabels;

    /**
     * Result of getRecoComment. It decides which suggested comments the input dialog gets and
     * whether a long-comment card is added to the list. It stays null until the request succeeds.
     */
    private RecoComment mRecoComment;

    /**
     * The comment lottery popup inside the comment sheet, if one is showing. It is cleared by
     * hideLotteryView.
     */
    private LotteryPopView mLotteryView;

    /**
     * Passed with mSubTagId into every getVideoExtReport call and into the comment adapter's
     * wrapper.
     */
    private int mSourcePageId = 0;

    private int mSubTagId = 0;

    /**
     * The item handed in by the list screen. Reports and the dislike flow use it even when a
     * forwarded item is what is displayed.
     */
    FeedItem mFeedItem;

    /**
     * Index of this page in the list. reportVideo sends it as location plus one, so index 0 is
     * reported as "1".
     */
    private int position;

    /**
     * Start offset handed to the player, used only when isClickItem is true.
     */
    private long currentPlayPos;

    /**
     * When true, setupVideoData starts the video at currentPlayPos instead of at 0.
     */
    private boolean isClickItem;

    private long tagId;

    private ImmersionVideoManager immersionVideoManager;

    /**
     * Receives tap, double tap, long press and dislike notifications so the list activity can
     * react.
     */
    private ImmersionVideoListActivity.IEventListener mEventListener;

    /**
     * Result of requestVideoDetail for a forwarded item. Either way it stores the item in
     * FeedStorageModel and calls displayDataAndLayVideo.
     */
    private ImmersionVideoManager.OnRequestVideoDetailListener onRequestVideoDetailListener = new ImmersionVideoManager.OnRequestVideoDetailListener() {
        @Override
        public void onFail(int errorCode, String errorMsg) {
            // On failure the outer item is displayed instead, so the page still shows content and
            // plays whatever video getVideoForm can find in it.
            mDisplayFeedItem = mFeedItem;
            FeedStorageModel.Companion.get().addOrUpdate(mDisplayFeedItem, false);
            displayDataAndLayVideo();
        }

        @Override
        public void onSuccess(FeedItem displayFeedItem) {
            // Caching the detail under KEY_FORWARD lets checkForwardData return true at once when
            // the view is created again, so no second request is sent.
            mFeedItem.extra.put(KEY_FORWARD, displayFeedItem);
            mDisplayFeedItem = displayFeedItem;

            // onViewCreated already asked for recommended comments, but with a null display item
            // while the detail was pending. This call covers the forwarded feed.
            if (mDisplayFeedItem != null) {
                getRecoComment(mDisplayFeedItem);
            }

            FeedStorageModel.Companion.get().addOrUpdate(mDisplayFeedItem, false);
            displayDataAndLayVideo();
        }
    };

    /**
     * Video data from getVideoForm. A null value makes setupData skip the cover, the full-screen
     * button and the player setup.
     */
    private VideoForm mVideoForm;

    /**
     * Pull-to-refresh in the comment list only re-sends the moment detail request.
     */
    private OnRefreshListener mRefreshListener = new OnSimpleRefreshListener() {
        @Override
        public void onStart() {
            requestFeedDetail();
        }
    };

    /**
     * Each flag lets its recommend report fire only once per fragment instance: the 3-second view
     * report and the playback start report in onVideoPlay1S.
     */
    private boolean reported3S = false;
    private boolean reportedStart = false;

    /**
     * Follows the author of the displayed item after the level authority check passes. The
     * callback redraws the follow button state.
     */
    private void addFriend() {
        if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
            return;
        }

        // The user id is sent as a string, with -1L as the second scene argument.
        BaseNetScene scene = new AddFriendScene(mDisplayFeedItem.f_userId + "", -1L);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String msg, JSONObject responseJson, Object extraData) {
                if (flag == 0 && errCode == 0) {
                    setupAddFriendBtnState();
                    TGTToast.showToast("关注成功");
                } else {
                    // An error code of -30029 still redraws the button state; every failure shows
                    // the server message.
                    if (errCode == -30029) {
                        setupAddFriendBtnState();
                    }
                    TGTToast.showToast(msg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);

        // The click report is sent right after the request is queued, so it fires whatever the
        // server answers.
        Map<String, String> map = mFeedItem.getReportExt();
        map.putAll(mFeedItem.getVideoExtReport(position, mSourcePageId, mSubTagId));
        DataReportManager.reportModuleLogData(103007, 200070, 2, 3, 24, map);
    }

    ////////////////////////////////////////////////////////// 方法区域 /////////////////////////////////////////////////////////////////

    public static ImmersionVideoFragment instance(int postion, FeedItem feedItem, boolean isClickItem, long currentPlayPos, int enableLabels, long tagId, int sourcePageID, int subTagID) {
        // Creates the fragment and copies every argument into fields through setArgs, without a
        // Bundle.
        ImmersionVideoFragment fragment = new ImmersionVideoFragment();
        fragment.setArgs(postion, feedItem, isClickItem, currentPlayPos, enableLabels, tagId, sourcePageID, subTagID);
        return fragment;
    }

    public void setArgs(int postion, FeedItem feedItem, boolean isClickItem, long currentPlayPos, int enableLabels, long tagId, int sourcePageID, int subTagID) {
        // setFeedItem runs first and also pushes the item into the container view if the view is
        // already bound.
        setFeedItem(feedItem);
        setPosition(postion);
        setTagId(tagId);
        setCurrentPlayPos(currentPlayPos);
        setClickItem(isClickItem);
        setEnableLabels(enableLabels);
        setSourcePageId(sourcePageID);
        setSubTagId(subTagID);
    }


    /**
     * Lets the owner free the player right away, even while the fragment is still alive.
     */
    public void forceReleasePlayerView() {
        if (mRootContentView == null) {
            return;
        }
        mRootContentView.destroyVideo();
    }

    public FeedItem getFeedItem() {
        return mFeedItem;
    }

    public View getLikeBtn() {
        // Returns null before the views are bound.
        return mRootContentView != null ? mRootContentView.getLikeBtn() : null;
    }

    ////////////////////////////////////////////////////////// 方法区域 /////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The manager and its listener exist before onViewCreated, which may call
        // requestVideoDetail right away.
        immersionVideoManager = new ImmersionVideoManager();

        immersionVideoManager.setOnRequestVideoDetailListener(onRequestVideoDetailListener);

        // The detector needs the gesture listener field, which is already set by the time onCreate
        // runs.
        mVideoTouchDetector = new GestureDetector(getContext(), onVideoDoubleTapListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; all binding happens in onViewCreated through bindViews.
        View view = inflater.inflate(R.layout.fragment_immersionvideo_video_page, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flag means a new instance of this view path would set up content again.
        // The player is released and all bus registrations are dropped, so eventProc gets no more
        // calls.
        isVideoPlayerInit = false;
        if (mRootContentView != null) {
            mRootContentView.destroyVideo();
        }

        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the page hidden first, so startOrResumeVideo and setupCommentVoteAirbubble do
        // nothing until onResume.
        isVisibleToUser = false;
        if (mRootContentView != null) {
            // Reports how far the user watched, then stops the video and hides the vote and
            // lottery bubbles.
            reportVideo(mRootContentView.getCurPlayPos(), mRootContentView.getVideoTotalLength());
            mRootContentView.stopVideo();
            mRootContentView.updateVoteAirbubble(false);
            mRootContentView.updateCommentLotteryAirBubble(false, null);
        }

        // Reads the top activity of the current task. If it is another screen, the player is also
        // paused. Staying in the list activity or opening ReplyActivity skips that pause.
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = manager.getRunningTasks(1);
        if (taskInfos == null || taskInfos.isEmpty()) {
            return;
        }
        // An empty task list returns early, before the top-activity check.
        ComponentName componentName = taskInfos.get(0).topActivity;
        if (!TextUtils.equals(ImmersionVideoListActivity.class.getName(), componentName.getClassName()) && !TextUtils.equals(ReplyActivity.class.getName(), componentName.getClassName())) {
            if (mRootContentView != null) {
                mRootContentView.pauseVideo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is set before startOrResumeVideo, which stops rather than starts the video
        // while the flag is false.
        isVisibleToUser = true;
        startOrResumeVideo();
        if (mRootContentView != null) {
            mRootContentView.setupCommentTipsVisible(mDisplayFeedItem);
        }
        // Redraws the vote bubble and comment tips and records the item in the recently viewed
        // list each time the page comes back.
        setupCommentVoteAirbubble(mDisplayFeedItem);
        if (mFeedItem != null) {
            RecentlyViewedManager.Companion.addMomentItem(RecentlyViewedBean.Companion.createMomentItem(ContextHolder.getApplicationContext(), mFeedItem));
        }
        //应用回到前台，恢复播放
        if (isVisibleToUser && mRootContentView.isPausing()) {
            if (mRootContentView != null) {
                mRootContentView.resumeVideo();
            }
        }
        // The hint may depend on the item's comment lottery, so it is refreshed on each resume.
        setCommentHint(mFeedSendCommentText, false);
        mRootContentView.onResume();
    }

    @Override
    public void onStart() {
        // Resumes a paused video when the app returns to the foreground while this page was the
        // visible one.
        super.onStart();
        //应用回到前台，恢复播放
        if (isVisibleToUser && mRootContentView.isPausing()) {
            if (mRootContentView != null) {
                mRootContentView.resumeVideo();
            }
        }
    }

    @Override
    public void onStop() {
        // Pauses before reporting, so the reported position is where playback stopped.
        super.onStop();
        if (mRootContentView != null) {
            mRootContentView.pauseVideo();
            reportVideo(mRootContentView.getCurPlayPos(), mRootContentView.getVideoTotalLength());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bus events are registered only once per fragment, even if the view is created again.
        // onDestroy removes them all.
        if (mEventRegProxy == null) {
            mEventRegProxy = new EventRegProxy();
            //动态点赞事件
            mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
            //转发事件
            mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
            //评论点赞事件
            mEventRegProxy.reg(EventId.ON_STG_COMMENT_LIKE_MOD, this);
            //动态删除事件
            mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this);
            //动态评论添加
            mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
            //动态评论删除
            mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
            //动态更新
            mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_MOD, this);
            //评论抽奖 - 结束后收起浮窗
            mEventRegProxy.reg(EventId.ON_COMMENT_LOTTERY_DISMISS, this);
            // 给质量内容点赞
            mEventRegProxy.reg(EventId.ON_MOMENT_LIKE_THANKED, this);
            //动态评论置顶
            mEventRegProxy.reg(EventId.ON_FEED_COMMENT_SET_TOP, this);
            //动态作者评论置顶
            mEventRegProxy.reg(EventId.ON_FEED_COMMENT_AUTHOR_SET_TOP, this);
        }

        // Views must be bound before the click listener, the content setup and the bubble calls
        // below, which all use mRootContentView.
        bindViews();

        // Setting any click listener makes the container clickable. It then keeps receiving the
        // whole touch sequence that the gesture detector watches.
        mRootContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // checkForwardData returns false only while a forwarded item's detail is being fetched. In
        // that case display and playback start later from onRequestVideoDetailListener.
        if (!isVideoPlayerInit) {
            initContentHelper();

            if (checkForwardData()) {
                displayDataAndLayVideo();
            }
        }


        // Both calls read mDisplayFeedItem and do nothing when it is still null, for example while
        // a forwarded detail is pending.
        setupCommentVoteAirbubble(mDisplayFeedItem);

        getRecoComment(mDisplayFeedItem);
    }

    /**
     * 拿到动态详情之后 - 设置数据 & 启动播放
     */
    private void displayDataAndLayVideo() {
        // An async detail result may arrive after the fragment has been detached, so nothing is
        // drawn then.
        if (!isAdded()) {
            return;
        }

        // 取出视频信息
        mVideoForm = this.getVideoForm(mDisplayFeedItem);

        // 设置数据
        setupData();

        // 开启播放
        startOrResumeVideo();
    }

    /**
     * Builds the ContentHelper that makeVideoDescribeData uses to turn links and mentions in the
     * description into styled spans.
     */
    private void initContentHelper() {
        Context context = getContext();
        // Link color, column mode and report page id set here apply to every span the helper
        // creates for the description.
        ContextWrapper wrapper = new ContextWrapper();
        wrapper.isColumn = true;
        wrapper.linkColor = "#1E88E5";
        wrapper.reportPageId = 103007;
        TouchSpanCreator touchSpanCreator = new TouchSpanCreator(context, null, null, wrapper);
        mContentHelper = new ContentHelper(context, touchSpanCreator);
    }

    /**
     * Fetches recommended comments for a feed and stores them in mRecoComment. Nothing is redrawn
     * here; later calls to initCommentViews and justShowCommentInput read the result.
     */
    private void getRecoComment(FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        // Sends an empty first argument and page 0 along with the feed id.
        GetRecoComment getRecoComment = new GetRecoComment("", feedItem.f_feedId, 0);
        SceneCenter.getInstance().doScene(getRecoComment, new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String msg, JSONObject responseJson, Object extraData) {
                if (flag == 0 && errCode == 0) {
                    try {
                        // The "data" field is parsed into RecoComment. A parse error is only
                        // logged and leaves the previous value.
                        mRecoComment = JsonUtils.fromJson(responseJson.optString("data"), RecoComment.class);
                    } catch (Exception e) {
                        TLogger.e(TAG, e.getMessage());
                    }
                } else {
                    TLogger.e(TAG, "getRecoComment error, msg: " + msg);
                }
            }
        });
    }

    /**
     * 获取视频数据
     */
    private VideoForm getVideoForm(FeedItem feedItem) {
        // Returns the VideoForm to play, or null when the item holds no video.
        if (feedItem == null) {
            return null;
        }
        // A type 7 item with a forwardFeed plays the nested item's video when that content is a
        // VideoForm. Otherwise the item's own content is checked.
        if (feedItem.f_type == 7 && feedItem.forwardFeed != null && feedItem.forwardFeed.contentForm instanceof VideoForm) {
            return (VideoForm) feedItem.forwardFeed.contentForm;
        }
        if (feedItem != null && feedItem.contentForm != null && feedItem.contentForm instanceof VideoForm) {
            return (VideoForm) feedItem.contentForm;
        }
        return null;
    }

    /**
     * 从根布局中查找控件
     */
    private <T extends View> T findViewById(int id) {
        // Looks inside this fragment's root view and returns null before onCreateView or after the
        // view is gone.
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        /*** 播放器容器 */
        mRootContentView = findViewById(R.id.video_container_view);

        /*** 评论区相关 */
        mFeedCommentContainer = findViewById(R.id.feed_comment_container);
        // 48 is passed as the header inset of the comment refresh layout.
        mCommentListRefreshLayout = findViewById(R.id.comment_refresh_layout);
        mCommentListRefreshLayout.setHeaderInsetStart(48);
        mCommentListView = findViewById(R.id.comment_view);
        // The comment list is rebuilt lazily on first use, so the flag and adapter are reset
        // whenever the views are bound again.
        isCommentListInit = false;
        mCommentListAdapter = null;
        mFeedSendCommentBtn = findViewById(R.id.feed_send_comment_btn);
        mFeedSendCommentText = findViewById(R.id.comment_textview);
        // mDisplayFeedItem may still be null on first binding, so this gives the default hint.
        // onResume sets it again later.
        setCommentHint(mFeedSendCommentText, false);

        /*** 播放器容器 - 播放器事件监听处理 */
        mRootContentView.setVideoOperateListener(new ImmersionVideoContainerView.IOnVideoOperateListener() {
            @Override
            public void onFullScreenClick() {
                // 点击播放器全屏按钮
                if (getActivity() instanceof ImmersionVideoListActivity) {
                    ((ImmersionVideoListActivity) getActivity()).showBackBtn(false);
                }
                // Full screen turns off vertical paging in the owner so swipes do not move to the
                // next video. onNormalScreenClick turns it back on.
                if (getContext() instanceof IVerticalViewPagerOwner) {
                    ((IVerticalViewPagerOwner) getContext()).setScrollable(false);
                }
                DataReportManager.reportModuleLogData(103007, 200305, 2, 3, 33, null);
            }

            @Override
            public void onNormalScreenClick() {
                // 点击播放器退出全屏按钮
                if (getActivity() instanceof ImmersionVideoListActivity) {
                    ((ImmersionVideoListActivity) getActivity()).showBackBtn(true);
                }
                if (getContext() instanceof IVerticalViewPagerOwner) {
                    ((IVerticalViewPagerOwner) getContext()).setScrollable(true);
                }
            }

            @Override
            public void onAvatarClick() {
                // A user id of 0 shows a toast and returns. A true result from
                // GameAuthChecker.checkAuthAndRole(true) also stops the tap.
                if (mDisplayFeedItem == null) {
                    return;
                }

                if (mDisplayFeedItem.f_userId == 0) {
                    TGTToast.showToast("该用户已注销");
                    return;
                }

                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return;
                }

                // Chooses between the author's home page and the live room, based on what
                // updateAuthorLiveState stored.
                if (TextUtils.isEmpty(mAuthorLiveInfo)) {
                    Intent intent = new Intent(getContext(), HomePageActivity.class);
                    Bundle recentlyViewedBundle = mDisplayFeedItem.getRecentlyViewedForChat();
                    intent.putExtra("chatPendingBundle", recentlyViewedBundle);
                    HomePageActivity.startHomePageActivity(getContext(), intent, mDisplayFeedItem.f_userId);
                } else {
                    // platId and anchorId are read from the live info JSON. A malformed string is
                    // only printed, and the report below still runs.
                    try {
                        JSONObject liveInfo = new JSONObject(mAuthorLiveInfo);
                        String platId = liveInfo.optString("platId");
                        long anchorId = liveInfo.optLong("anchorId");
                        NormalLiveActivity.startNormalLive(getContext(), -1L, anchorId, platId, null, 0, null, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The JSON body built here is not sent. The report uses the display item's report
                // ext plus the outer item's video ext.
                try {
                    if (mDisplayFeedItem != null) {
                        JSONObject bodyJson = new JSONObject();
                        bodyJson.put("userId", mDisplayFeedItem.f_userId);
                        bodyJson.put("momentId", mDisplayFeedItem.f_feedId);
                        Map<String, String> videoExtReportMap = mFeedItem.getVideoExtReport(position, mSourcePageId, mSubTagId);
                        DataReportManager.reportModuleLogData(103007, 10307004, 2, 3, 22, mDisplayFeedItem.getReportExt(), videoExtReportMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAddFriendBtnClick() {
                if (mDisplayFeedItem == null) {
                    return;
                }
                if (mDisplayFeedItem.f_userId == 0) {
                    TGTToast.showToast("该用户已注销");
                    return;
                }
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return;
                }
                addFriend();
            }

            @Override
            public void onCommentBtnClick(int scene) {
                if (mDisplayFeedItem == null) {
                    return;
                }
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return;
                }
                goCommentList(scene);

                // Recommend reports send the video length in whole seconds: 95400 ms becomes "95".
                if (isRecommend()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("videoTime", String.valueOf(mRootContentView.getVideoTotalLength() / 1000));
                    RecommendUtil.RecommendReportImmidiately(RecommendUtil.getVideoFlowReportMap("1118005", mDisplayFeedItem, map));
                }
            }

            @Override
            public void onLikeBtnClick(int likeKind) {
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return;
                }

                likeOrUnlike(likeKind);
            }

            @Override
            public void onShareBtnClick() {
                // Sharing needs a play URL, so it stops when the video form, its play info or the
                // display item is missing.
                if (mVideoForm == null || mVideoForm.playInfo == null || mDisplayFeedItem == null) {
                    return;
                }

                shareMoment(getContext(), mDisplayFeedItem, mVideoForm.playInfo.playUrl);

                if (isRecommend()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("videoTime", String.valueOf(mRootContentView.getVideoTotalLength() / 1000));
                    RecommendUtil.RecommendReportImmidiately(RecommendUtil.getVideoFlowReportMap("1118006", mDisplayFeedItem, map));
                }
            }

            @Override
            public void onBottomCommentBtnClick() {
                // The bottom bar opens the input with scene 2 and skips the comment check that
                // showInput performs.
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return;
                }

                justShowCommentInput(2);
            }

            @Override
            public void onVideoComplete(long curPlayPos, long duration) {
                // The complete position is passed as the current position, so a finished video
                // reports ext8 as "1.00".
                reportVideo(duration, duration);
            }

            @Override
            public void onVideoPlay1S() {
                // Runs on each one-second tick but only for recommended items. The 3-second report
                // fires once curTime passes 3000 ms; at 2900 ms it waits for a later tick.
                if (isRecommend()) {
                    VideoTimeManager.getInstance().logVideoTime(1, String.valueOf(mFeedItem.f_feedId));
                    long curTime = mRootContentView.getCurPlayPos();
                    if (curTime > 0 && curTime > 3000 && !reported3S) {
                        reported3S = true;
                        long totalTime = mRootContentView.getVideoTotalLength();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("videoTime", String.valueOf(totalTime / 1000));
                        RecommendUtil.RecommentReport(RecommendUtil.getMicroVideoReportMap("1118003", mFeedItem, false, map));
                    }

                    // The start report is sent once, on the first tick of a recommended item.
                    if (!reportedStart) {
                        reportedStart = true;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("videoTime", String.valueOf(mRootContentView.getVideoTotalLength() / 1000));
                        RecommendUtil.RecommendReportImmidiately(RecommendUtil.getVideoFlowReportMap("1118002", mDisplayFeedItem, map));
                    }
                }
            }

            @Override
            public void onContentSuffixClick() {
                if (mDisplayFeedItem == null) {
                    return;
                }
                Map<String, String> map = mFeedItem.getVideoExtReport(position, mSourcePageId, mSubTagId);
                DataReportManager.reportModuleLogData(103007, 200306, 2, 3, 33, mDisplayFeedItem.getReportExt(), map);
                SingleMomentActivity.launch(getContext(), 0, mDisplayFeedItem.f_feedId, 0, 103007);
            }

            @Override
            public void onActivityPanelClick() {
                // Opens the activity topic only when the describe data holds one.
                if (mVideoDescribeData.mActivityTopicItem != null && mDisplayFeedItem != null) {
                    TopicMomentActivity.launch(getContext(), mVideoDescribeData.mActivityTopicItem);
                    DataReportManager.reportModuleLogData(103007, 200109, 2, 3, 33, mDisplayFeedItem.getReportExt());
                }
            }
        });


        // The detector only watches: returning false leaves normal handling to the container view.
        mRootContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mVideoTouchDetector == null) {
                    return false;
                }
                mVideoTouchDetector.onTouchEvent(event);
                return false;
            }
        });

        // The list item is pushed into the container right away, before the display item is known.
        if (mFeedItem != null) {
            mRootContentView.setFeedItem(mFeedItem);
        }

        /*** 底部评论按钮监听处理 */
        mFeedSendCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(1);
            }
        });

        // The text and the surrounding button both open the input with scene 1, which also runs
        // the comment check.
        mFeedSendCommentText.setOnClickListener((view) -> {
            showInput(1);
        });
    }

    /**
     * Picks mDisplayFeedItem and stores it in FeedStorageModel. It returns true when display can
     * start now. It returns false only when a forwarded detail was not cached, and in that case it
     * starts requestVideoDetail. A null mFeedItem also gives false, with no request.
     */
    private boolean checkForwardData() {
        if (mFeedItem == null) {
            return false;
        }
        if (mFeedItem.f_type == 7 && mFeedItem.forwardFeed != null) {
            FeedItem forward = (FeedItem) mFeedItem.extra.get(KEY_FORWARD);
            if (forward != null) {
                mDisplayFeedItem = forward;
                FeedStorageModel.Companion.get().addOrUpdate(mDisplayFeedItem, false);
                return true;
            }
            requestVideoDetail(mFeedItem.forwardFeed.f_feedId);
            return false;
        } else {
            mDisplayFeedItem = mFeedItem;
        }
        FeedStorageModel.Companion.get().addOrUpdate(mDisplayFeedItem, false);
        return true;
    }

    /**
     * 请求被转发视频的详情
     */
    private void requestVideoDetail(long feedId) {
        // Sends the current user and role ids. The answer comes back through
        // onRequestVideoDetailListener.
        long userId = AccountMgr.getInstance().getMyselfUserId();
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        immersionVideoManager.requestVideoDetail(userId, feedId, roleId);
    }

    /**
     * 设置数据
     */
    private boolean setupData() {
        // Fills the container from mDisplayFeedItem and mVideoForm and returns false only when
        // there is no display item. The follow state, live state and share count finish later
        // through callbacks or posts.
        FeedItem feedItem = mDisplayFeedItem;
        VideoForm videoForm = mVideoForm;

        if (feedItem == null) {
            return false;
        }

        // 1.动态基本信息
        // 视频所属用户相关
        CommonHeaderItem headerItem = FeedItem.createItem(feedItem);
        // The avatar, frame and sex come from the header item built from the display item.
        mRootContentView.setAvatarImage(headerItem.avatar);
        mRootContentView.setAvatarFragme(headerItem.userId + "");
        mRootContentView.setSex(headerItem.sex);

        // 2.是否显示关注按钮
        setupAddFriendBtnState();

        // 3.点赞信息
        setupLikeInfo(feedItem);

        // 4.评论信息
        setupCommentCount();

        // 分享信息设置
        setupShareInfo();

        setupCommentTips(feedItem);

        // 判断作者正在直播
        updateAuthorLiveState();

        // 5.视频描述相关数据封装
        mVideoDescribeData = this.makeVideoDescribeData(feedItem, mVideoForm);

        // May be null when there is no video form, since makeVideoDescribeData returns null then.
        mRootContentView.setVideoDescribeData(mVideoDescribeData);

        mRootContentView.setSourcePageId(mSourcePageId, mSubTagId);

        mRootContentView.setItemPositon(position);

        // 6.视频信息
        if (mVideoForm != null) {
            mRootContentView.setCoverImage(mVideoForm.thumbnail);
            // The full-screen button shows only for landscape videos: 1920 by 1080 shows it, 720
            // by 1280 does not.
            mRootContentView.showFullScreenBtn(mVideoForm.width > mVideoForm.height);
        }
        // 设置视频内容
        setupVideoData();
        return true;
    }

    /**
     * 解析视频播放信息
     */
    private void setupVideoData() {
        // Passes the play data to the player. It does nothing when either the form or its play
        // info is missing.
        VideoForm videoForm = mVideoForm;
        if (videoForm == null) {
            return;
        }

        PlayInfo playInfo = videoForm.playInfo;
        if (playInfo == null) {
            return;
        }

        int rotaion = playInfo.rotation;
        // A page opened by tapping an item continues from currentPlayPos; a page reached by
        // swiping starts at 0.
        long pos = isClickItem ? currentPlayPos : 0;
        boolean forcePlay = playInfo.forcePlay;
        // forcePlay is forced on when the card SDK reports true and the network is mobile.
        // Otherwise the play info's own flag is used.
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            forcePlay = true;
        }
        mRootContentView.setVideoData(playInfo.source, playInfo.vId, playInfo.playUrl, pos, rotaion, forcePlay);
    }


    /**
     * 是否是推荐
     */
    private boolean isRecommend() {
        // An item counts as recommended when its dislike tag list is not empty. This flag gates
        // all recommend reports and the long-press dialog.
        return mFeedItem != null && !RecommendUtil.isNullDislikeTag(mFeedItem.oldDisklikeList);
    }

    /**
     * 封装需要的数据
     */
    private VideoDescribeView.VideoDescribeData makeVideoDescribeData(FeedItem feedItem, VideoForm videoForm) {
        // Returns null when either input is null. Otherwise it copies topics, author, description,
        // time, play count and the other labels into fresh describe data.
        if (feedItem == null || videoForm == null) {
            return null;
        }

        VideoDescribeView.VideoDescribeData videoDescribeData = new VideoDescribeView.VideoDescribeData();
        videoDescribeData.topicItemList.clear();
        videoDescribeData.topicItemList.addAll(feedItem.topicItems);
        videoDescribeData.makeActivityInfo();
        videoDescribeData.authorName = feedItem.f_name;
        videoDescribeData.authorTagImage = ComNickNameGroup.getIcon(getContext(), "vid", feedItem.f_icon);
        // Emoji in the description are drawn at 23 dp square.
        int emojiSize = DeviceUtils.dp2px(getContext(), 23);
        // 描述文字
        CharSequence charSequence = EmojiUtil.generateEmojiCharSequence(feedItem.f_text, feedItem.f_links, emojiSize, emojiSize, feedItem);
        videoDescribeData.videoDescribeText = charSequence;
        // The emoji text is passed through the content helper so links and mentions become spans.
        // The result replaces the text set just above.
        charSequence = mContentHelper.getContentTextSpan(null, charSequence, feedItem);
        videoDescribeData.videoDescribeText = charSequence;
        // Mention spans are recolored in place, so the stored text shows them in the new color.
        refreshDescribeTextSpan(charSequence);
        videoDescribeData.videoTimeAgo = feedItem.f_timeDesc;
        videoDescribeData.viewCount = videoForm.playNum;
        videoDescribeData.fromCommiuityReco = feedItem.f_fromCommunityReco;
        videoDescribeData.aigcDeclaration = feedItem.aigcDeclaration;
        return videoDescribeData;
    }

    ////////////////////////////////////////////////////////// 点赞 /////////////////////////////////////////////////////////////////

    /**
     * 更新点赞信息
     */
    void setupLikeInfo(FeedItem item) {
        // The container draws the like state from the item, and a null item leaves it unchanged.
        if (item == null) {
            return;
        }
        mRootContentView.updateLikeInfo(item);

    }

    /**
     * 双击监听， 点赞等
     */
    private GestureDetector.SimpleOnGestureListener onVideoDoubleTapListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press during speed-up playback is ignored so it does not also open the
            // dislike dialog.
            if (mRootContentView != null && mRootContentView.isDoingSpeedUp()) {
                return;
            }
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }

            // Ownership is checked on mFeedItem. The dialog shows only for others' items, when
            // recommended or labels are enabled, and never in full screen.
            boolean isOwner = mFeedItem.f_userId == AccountMgr.getInstance().getMyselfUserId();
            if ((isRecommend() || mEnableLabels > 0) && (!isOwner) && !mRootContentView.isFullScreen()) {
                showNoIntrestingDialog();
            }

            if (mEventListener != null) {
                mEventListener.onLongClick();
            }

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap only likes, with type 5: it does nothing to an already liked item. The
            // tap position sets where the like animation appears.
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return false;
            }
            if (mFeedItem.f_isLike == 0) {
                likeOrUnlike(5, (int) e.getRawX(), (int) e.getRawY());
                Map<String, String> extReportMap = mFeedItem.getVideoExtReport(position, mSourcePageId, mSubTagId);
                extReportMap.put("type", "2");
                DataReportManager.reportModuleLogData(103007, 200055, 2, 3, 22, mFeedItem.getReportExt(), extReportMap);
            }

            // The listener hears every double tap, even when no like was made.
            if (mEventListener != null) {
                mEventListener.onDoubleClick();
            }

            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single tap waits until no double tap follows, so a double tap does not also pause
            // the video.
            pauseOrResume();
            if (mEventListener != null) {
                mEventListener.onClick();
            }
            return false;
        }

    };

    private void showNoIntrestingDialog() {
        // In debug builds an empty tag list shows a toast and stops; other builds open the dialog
        // anyway.
        if (GlobalData.gDebug) {
            if (RecommendUtil.isNullDislikeTag(mFeedItem.oldDisklikeList)) {
                TGTToast.showToast("tags 为空 ");
                return;
            }
        }
        MomentDislikeDialog dialog = new MomentDislikeDialog(getContext());
        dialog.showDislikeDialog(mFeedItem.oldDisklikeList, null, new MomentDislikeDialog.IMomentDislikeDialogListener() {
            @Override
            public void onDislike(MomentDislikeBean tag, int operate) {
                // The chosen tag goes to both the recommend dislike report and the module report.
                // The list screen is then told so it can react to the disliked item.
                ArrayList<Integer> tagIds = new ArrayList<Integer>();
                tagIds.add(tag.id);
                disLikeReport(tagIds);
                Map<String, String> map = RecommendUtil.getDislikeReportMap(mFeedItem, operate);
                map.put("ext1", tag.id + "");
                map.putAll(mFeedItem.getVideoExtReport(position, mSourcePageId, mSubTagId));
                DataReportManager.reportModuleLogDataImmidiately(103007, 200453, 2, 3, 22, map);
                if (mEventListener != null) {
                    mEventListener.onDislike(mFeedItem);
                }
            }

            @Override
            public void onOperate(OperationBean operation) {
            }
        }, "不感兴趣的原因");
    }


    /**
     * Only sends a report when at least one reason id is given, adding the video length in
     * seconds.
     */
    private void disLikeReport(ArrayList<Integer> disTypeList) {
        if (disTypeList != null && disTypeList.size() > 0) {
            HashMap<String, String> map = new HashMap<>();
            // 预留给视频时长字段
            map.put("videoTime", String.valueOf(mRootContentView.getVideoTotalLength() / 1000));
            HashMap<String, String> dataMap = RecommendUtil.getVideoFlowReportMap("1118011", mFeedItem, map);
            // 预留给 不感兴趣字段
            dataMap.put("dislikeReason", RecommendUtil.getDislikeReason(disTypeList));
            RecommendUtil.RecommendReportImmidiately(dataMap);
        }
    }

    /**
     * 暂停或者开始播放视频
     */
    private void pauseOrResume() {
        // Toggles playback, and recommended items send one report for pause and another for
        // resume.
        if (mRootContentView == null) {
            return;
        }

        if (mRootContentView.isPlaying()) {
            // 正在播放 -> 暂停
            mRootContentView.pauseVideo();

            if (isRecommend()) {
                HashMap<String, String> map = new HashMap<>();
                // 预留给视频时长字段
                map.put("videoTime", String.valueOf(mRootContentView.getVideoTotalLength() / 1000));
                RecommendUtil.RecommendReportImmidiately(RecommendUtil.getVideoFlowReportMap("1118007", mDisplayFeedItem, map));
            }

        } else {
            // 暂停 -> 开始播放
            mRootContentView.resumeVideo();
            if (isRecommend()) {
                HashMap<String, String> map = new HashMap<>();
                // 预留给视频时长字段
                map.put("videoTime", String.valueOf(mRootContentView.getVideoTotalLength() / 1000));
                RecommendUtil.RecommendReportImmidiately(RecommendUtil.getVideoFlowReportMap("1118008", mDisplayFeedItem, map));
            }
        }
    }

    /**
     * Like without a touch point: passing 0, 0 makes the animation appear at the screen center.
     */
    private void likeOrUnlike(int l) {
        likeOrUnlike(l, 0, 0);
    }

    /**
     * 取消/点赞
     */
    private void likeOrUnlike(int likeType, int rawX, int rawY) {
        // Uses FeedManager to change the like on the display item. A false result stops it, with
        // no animation and no report. Otherwise the like row is redrawn and reports are sent.
        if (mDisplayFeedItem == null) {
            return;
        }

        boolean feedLikeResult = FeedManager.getInstance().feedLike(mDisplayFeedItem, likeType, 103007);
        if (!feedLikeResult) {
            return;
        }

        // 点赞后展示动画
        if (likeType == 1 || likeType == 5) {
            // f_isLike is read after the feedLike call, so the animation plays only when the item
            // now reads as liked and the type is 1 or 5.
            if (mDisplayFeedItem.f_isLike == 1) {
                // A 0, 0 point means no touch, so the center is used: on a 1080 by 2340 screen
                // that is 540, 1170.
                if (rawX == 0 && rawY == 0) {
                    rawX = DeviceUtils.getScreenSize(getContext())[0] / 2;
                    rawY = DeviceUtils.getScreenSize(getContext())[1] / 2;
                }
                showLikeAnimView(rawX, rawY, true);
            }
        }

        setupLikeInfo(mDisplayFeedItem);

        if (isRecommend()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // 预留给视频时长字段
            map.put("videoTime", String.valueOf(mRootContentView.getVideoTotalLength() / 1000));
            RecommendUtil.RecommendReportImmidiately(RecommendUtil.getVideoFlowReportMap("1118004", mDisplayFeedItem, map));
        }

        // Reports use mFeedItem, even when a forwarded item was liked. ext4 is set from the
        // adjusted kind, with kinds 1 and 5 both reported as "1".
        Map<String, String> map = mFeedItem.getReportExt();
        int oldLikeKind = mFeedItem.getLikeType(likeType);
        int newLikeKind = mFeedItem.adjustLikeKind(likeType);
        if (newLikeKind == 1 || newLikeKind == 5) {
            map.put("ext4", "1");
        } else if (newLikeKind == 2) {
            map.put("ext4", "2");
        } else if (newLikeKind == 3) {
            map.put("ext4", "3");
        } else if (newLikeKind == 4) {
            map.put("ext4", "4");
        }
        map.putAll(mFeedItem.getVideoExtReport(position, mSourcePageId, mSubTagId));
        /**
         * type:动态列表点赞 type == 1,双击 type == 2
         */
        map.put("type", "1");
        // The old kind picks the event: an old kind of 1 sends 200055, anything else sends 200056.
        if (oldLikeKind == 1) {
            DataReportManager.reportModuleLogData(103007, 200055, 2, 3, 22, map);
        } else {
            DataReportManager.reportModuleLogData(103007, 200056, 2, 3, 22, map);
        }

    }

    private void startPraiseAnim(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 1, 1.5f, 1);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 1, 1.5f, 1);
        animatorSet.play(alpha).with(alpha2);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Plays a one-shot like animation centered on the given screen point, then removes its view
     * and vibrates the device.
     */
    private void showLikeAnimView(int rawX, int rawY, boolean isPraise) {
        if (!isPraise) {
            return;
        }
        Context context = getContext();

        int width = DeviceUtils.dp2px(context, 180);
        int widthHalf = DeviceUtils.dp2px(context, 90);
        int height = width;
        final LottieAnimationView lottieAnimationView = new LottieAnimationView(context);
        lottieAnimationView.setAnimation(R.raw.cg_lottie_like);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // The margins center a 180 dp square on the point. At density 3 a tap at 540, 960 gives a
        // 540 px view with margins 270 and 690.
        params.leftMargin = rawX - widthHalf;
        params.topMargin = rawY - widthHalf;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        mRootContentView.addView(lottieAnimationView, params);
        // The view removes itself when the animation ends, so repeated double taps do not leave
        // views behind.
        lottieAnimationView.addAnimatorListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mRootContentView.removeView(lottieAnimationView);
                    }
                });
        lottieAnimationView.playAnimation();
        Util.vibrate();
    }


    ////////////////////////////////////////////////////////// 关注 /////////////////////////////////////////////////////////////////

    void setupAddFriendBtnState() {
        // The author never sees a follow button on their own item. For others the answer comes
        // from FollowManager in a callback.
        FeedItem feedItem = mDisplayFeedItem;
        if (feedItem == null) {
            return;
        }

        if (feedItem.f_userId == AccountMgr.getInstance().getMyselfUserId()) {
            // 作者自己看到自己的动态, 则肯定隐藏关注按钮
            mRootContentView.showAddFriendBtn(false, feedItem.f_hideSex != 0);
        } else {
            // 没有关注才显示关注按钮
            FollowManager.getInstance().isFollow(feedItem.f_userId, (userId, isFollowed) -> {
                // The callback may arrive after the page shows another item, so it only acts when
                // the user id still matches.
                if (mDisplayFeedItem != null && userId == mDisplayFeedItem.f_userId) {
                    if (mRootContentView != null) {
                        mRootContentView.showAddFriendBtn(!isFollowed, !isFollowed || mDisplayFeedItem.f_hideSex != 0);
                    }
                }
            });

        }
    }

    /**
     * Asks for the author's contact info and stores its live info. The live mask is shown while
     * that string is not empty.
     */
    private void updateAuthorLiveState() {
        if (mFeedItem == null) {
            return;
        }
        AppContactManager.getInstance().requestAppContact(mDisplayFeedItem.f_userId, (flag, subFlag, msg, responseJson, extraData) -> {
            if (flag == 0 && subFlag == 0) {
                if (responseJson == null) {
                    return;
                }
                JSONObject jsonData = responseJson.optJSONObject("data");
                AppContact appContact = AppContact.initFromJson(mDisplayFeedItem.f_userId, jsonData);
                String liveInfo = appContact.f_liveInfo;
                // mAuthorLiveInfo is read later by onAvatarClick.
                mAuthorLiveInfo = appContact.f_liveInfo;
                mRootContentView.setLiveMaskShow(!TextUtils.isEmpty(liveInfo));
            }
        });

    }

    ////////////////////////////////////////////////////////// 评论 /////////////////////////////////////////////////////////////////

    void setupCommentCount() {
        // Posted to the main looper because eventProc can call it from the event thread. A null
        // item shows "0".
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mRootContentView == null) {
                    return;
                }

                mRootContentView.setCommentCount(mDisplayFeedItem != null ? mDisplayFeedItem.f_commentTotal : "0");
            }
        });
    }

    ////////////////////////////////////////////////////////// 分享 /////////////////////////////////////////////////////////////////

    private void setupShareInfo() {
        // Posted for the same reason as setupCommentCount. f_forwardTotal is parsed into the count
        // shown, so "12" shows 12 and a value that does not parse shows 0.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mFeedItem == null)
                    return;
                int f_forwardTotal = 0;
                try {
                    Integer.valueOf(mDisplayFeedItem.f_shareTotal);
                } catch (Exception e) {
                }

                try {
                    f_forwardTotal = Integer.valueOf(mDisplayFeedItem.f_forwardTotal);
                } catch (Exception e) {
                }

                mRootContentView.setShareCount(f_forwardTotal);
            }
        });
    }

    ////////////////////////////////////////////////////////// 视频 /////////////////////////////////////////////////////////////////

    /**
     * 启动播放器或者继续播放
     */
    private void startOrResumeVideo() {
        // Stops the player while the page is hidden. Otherwise it resumes a paused video, starts a
        // fresh one, or does nothing if it is already playing.
        if (mRootContentView == null) {
            return;
        }

        if (!isVisibleToUser) {
            mRootContentView.stopVideo();
            return;
        }

        if (!mRootContentView.isPlaying()) {
            if (mRootContentView.isPausing()) {
                // 暂停状态继续播放
                mRootContentView.resumeVideo();
            } else {
                // 启动播放
                mRootContentView.startVideo();
            }
        }
    }

    /**
     * 隐藏视频封面
     */
    private void hideVideoCover() {
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                mRootContentView.showCoverImage(false);
            }
        });
    }

    /**
     * Lets the owner pause this page's player, for example when paging away.
     */
    protected void pauseVideo() {
        if (mRootContentView != null) {
            mRootContentView.pauseVideo();
        }
    }

    /**
     * 播放当前item视频
     */
    private void playCurrentFeedItemVideo() {
        mRootContentView.startVideo();
        if (isVisibleToUser) {
            try {
                if (mFeedItem != null) {
                    DataReportManager.reportModuleLogData(103001, 10308001, 4, 3, 8, mFeedItem.getReportExt());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报视频数据
     */
    private void reportVideo(long curTime, long duration) {
        // Reports watch progress. It returns early without an item or with a zero duration, which
        // also avoids dividing by zero.
        try {
            if (mFeedItem == null || duration == 0) {
                return;
            }
            Map<String, String> extInfo = mFeedItem.getReportExt();
            extInfo.put("location", String.valueOf(position + 1));
            // ext7 is seconds watched and ext8 the fraction: 45000 of 60000 ms gives "45.00" and
            // "0.75".
            extInfo.put("ext7", String.format("%.2f", (float) (curTime * 1.0 / 1000)));
            extInfo.put("ext8", String.format("%.2f", (curTime * 1.0) / duration));
            DataReportManager.reportModuleLogData(103007, 10308001, 4, 3, 26, extInfo, mFeedItem.getVideoExtReport(position, mSourcePageId, mSubTagId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将图片旋转90度
     */
    private static Bitmap rotateBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(90, width / 2, height / 2);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (rotated.equals(bitmap)) {
            return rotated;
        }
        bitmap.recycle();
        return rotated;
    }

    void setClickItem(boolean isClickItem) {
        this.isClickItem = isClickItem;
    }

    public void setEventListener(ImmersionVideoListActivity.IEventListener iEventListener) {
        this.mEventListener = iEventListener;
    }

    void setCurrentPlayPos(long currentPlayPos) {
        this.currentPlayPos = currentPlayPos;
    }

    /**
     * Also pushes the item into the container when views are bound, so a later setArgs updates the
     * page.
     */
    void setFeedItem(FeedItem feedItem) {
        this.mFeedItem = feedItem;
        if (mRootContentView != null) {
            mRootContentView.setFeedItem(feedItem);
        }
    }

    void setEnableLabels(int mEnableLabels) {
        this.mEnableLabels = mEnableLabels;
    }

    void setPosition(int position) {
        this.position = position;
    }

    void setTagId(long tagId) {
        this.tagId = tagId;
    }

    void setSourcePageId(int mSourcePageId) {
        this.mSourcePageId = mSourcePageId;
    }

    void setSubTagId(int mSubTagId) {
        this.mSubTagId = mSubTagId;
    }

    /**
     * 跳转评论详情
     */
    private void goCommentList(int scene) {
        // Opens the comment sheet. It reports the open, reloads the display item from FeedManager,
        // builds the list if needed, and slides the sheet in.
        if (mDisplayFeedItem == null) {
            return;
        }

        try {
            Map<String, String> extReportMap = mFeedItem.getReportExt();
            // A scene of -1 leaves ext1 out. ext7 and ext8 mark whether the vote bubble or vote
            // tips were showing.
            if (scene != -1) {
                extReportMap.put("ext1", String.valueOf(scene));
            }
            if (mRootContentView.isVoteAirBubbleShow()) {
                extReportMap.put("ext7", "1");
            } else {
                extReportMap.put("ext7", "");
            }
            if (mRootContentView.isVoteTipsShow()) {
                extReportMap.put("ext8", "1");
            }
            Map<String, String> videoExtReport = new HashMap<>();
            if (mDisplayFeedItem != null) {
                if (mDisplayFeedItem.dyVoteInfo != null) {
                    extReportMap.put("type", VoteUtil.getVoteType(mDisplayFeedItem.dyVoteInfo));
                    extReportMap.put("ext4", String.valueOf(mDisplayFeedItem.dyVoteInfo.voteId));
                }
                extReportMap.put("ext9", mDisplayFeedItem.gRecommandID);
                videoExtReport = mDisplayFeedItem.getVideoExtReport(position, mSourcePageId, mSubTagId);
            }

            DataReportManager.reportModuleLogData(103007, 10307005, 2, 3, 22, extReportMap, videoExtReport);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The item is replaced by FeedManager's copy and parsed again before the adapter reads it,
        // so the list shows stored data.
        mDisplayFeedItem = FeedManager.getInstance().getItemById(mDisplayFeedItem.f_feedId);
        mDisplayFeedItem.parseFeedData();

        // initCommentViews must run first, because it creates mCommentListAdapter on first use.
        initCommentViews();
        mCommentListAdapter.initFeedItem(mDisplayFeedItem, true);
        mCommentListAdapter.notifyDataSetChanged();
        animShowCommentList();
        // Paging is locked while the sheet is open; animHideCommentList unlocks it.
        if (getContext() instanceof IVerticalViewPagerOwner) {
            ((IVerticalViewPagerOwner) getContext()).setScrollable(false);
        }

    }

    /**
     * Makes the sheet visible when the slide starts and shows the comment lottery once it ends.
     */
    public void animShowCommentList() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_in);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mFeedCommentContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFeedCommentContainer.clearAnimation();
                showCommentLottery(mDisplayFeedItem);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mFeedCommentContainer.clearAnimation();
        mFeedCommentContainer.startAnimation(animation);
    }

    /**
     * fillAfter keeps the sheet at its off-screen end state until the delayed step hides it.
     */
    public void animHideCommentList() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_out);
        animation.setFillAfter(true);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After 200 ms the sheet is set to GONE, paging is turned back on and voice
                // playback stops.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFeedCommentContainer.setVisibility(View.GONE);
                        mFeedCommentContainer.clearAnimation();
                        if (getContext() instanceof IVerticalViewPagerOwner) {
                            ((IVerticalViewPagerOwner) getContext()).setScrollable(true);
                        }
                        VoiceHelper.getInstance().stopPlay();
                    }
                }, 200L);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mFeedCommentContainer.startAnimation(animation);
    }

    /**
     * 请求动态详情
     */
    private void requestFeedDetail() {
        // Sends a detail request for the display item with 20004 as the first argument. No
        // callback is attached here.
        FeedItem feedItem = mDisplayFeedItem;
        if (feedItem == null) {
            return;
        }
        long feedId = feedItem.f_feedId;
        long userId = AccountMgr.getInstance().getMyselfUserId();
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        // The scene carries the current user and role ids.
        MomentDetailScene scene = new MomentDetailScene(20004, userId, roleId, feedId);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 初始化评论区
     * 第一次加载评论区，这时候拉数据
     */
    private void initCommentViews() {
        // Builds the comment list once per view binding, because bindViews resets the flag.
        if (isCommentListInit) {
            return;
        }

        // The flag is set before the work so a second call during setup returns at once.
        isCommentListInit = true;
        if (mCommentListAdapter == null) {
            initCommentAdapter();
        }
        // 评论界面相关
        if (mCommentListView != null) {
            // The list is keyed by the display item's id, or by the outer item's id when no
            // display item exists yet.
            long feedId;
            if (mDisplayFeedItem != null) {
                feedId = mDisplayFeedItem.f_feedId;
            } else {
                feedId = mFeedItem.f_feedId;
            }
            mCommentListView.setAdapter(feedId, mCommentListAdapter);
            mCommentListView.setActivity(getActivity());

            // Each refresh runs updateAdapterCommentVote so the vote card follows the item's
            // current vote info.
            mCommentListView.setRefreshLayout(mCommentListRefreshLayout, this::updateAdapterCommentVote);
            mCommentListView.setRefreshListener(mRefreshListener);
            mCommentListView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Tapping the area around the list closes the sheet.
            mFeedCommentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animHideCommentList();
                }
            });
            // Data is fetched when the list is first built; mRefreshListener fetches it again on
            // pull-to-refresh.
            requestFeedDetail();

            if (mDisplayFeedItem != null && mDisplayFeedItem.dyVoteInfo != null) {
                mCommentListAdapter.updateCommentVoteState(true);
            }

            // Uses whatever getRecoComment stored so far, so null gives no long-comment card.
            mCommentListAdapter.setRecoComment(mRecoComment);
            addRecoLongComment();
        }
    }

    /**
     * Turns the adapter's vote state on exactly when the display item has vote info.
     */
    private void updateAdapterCommentVote() {
        if (mCommentListAdapter == null) {
            return;
        }
        if (mDisplayFeedItem.dyVoteInfo != null) {
            mCommentListAdapter.updateCommentVoteState(true);
        } else {
            mCommentListAdapter.updateCommentVoteState(false);
        }
    }

    public void updateCommentVote(VoteInfo voteInfo) {
        // Forwards the vote only when it has the same vote id as the displayed item's vote.
        if (mDisplayFeedItem != null && mDisplayFeedItem.dyVoteInfo != null && mDisplayFeedItem.dyVoteInfo.voteId == voteInfo.voteId) {
            if (mCommentListAdapter != null) {
                mCommentListAdapter.updateCommentVote(voteInfo);
            }
        }
    }

    /**
     * 初始化评论列表适配类
     */
    private void initCommentAdapter() {
        // The wrapper carries the source and page ids into the adapter's reports.
        ContextWrapper wrapper = new ContextWrapper();
        wrapper.sourceType = 3;
        wrapper.scene = 0;
        wrapper.sourcePageId = mSourcePageId;
        wrapper.tagid = mSubTagId;
        wrapper.reportPageId = 103007;
        // The comment nav bar comes from the page layout and is handed to the adapter, which hides
        // its own inner nav.
        mCommentTopNavView = findViewById(R.id.top_tab_bar);
        mCommentTopNavView.setBackgroundColor(getContext().getResources().getColor(R.color.White));
        if (mCommentListAdapter == null) {
            mCommentListAdapter = new ImmersionVideoFeedSingleAdapter(getActivity(), mCommentListView, wrapper);
            mCommentListAdapter.setTopNavTab(mCommentTopNavView);
            mCommentListAdapter.setHideInnerNavView(true);
            mCommentListAdapter.setReply(false);
        }
    }


    ////////////////////////////////////////////////////////// 事件处理 /////////////////////////////////////////////////////////////////

    @Override
    public void eventProc(EventId id, Object param) {
        // Nothing is handled before an item is displayed. The item is read from a map's "feed"
        // entry or from a FeedItem param.
        if (param == null || mDisplayFeedItem == null) {
            return;
        }
        FeedItem feedItem = null;
        HashMap<String, Object> hashMap = null;
        if (param instanceof HashMap) {
            hashMap = (HashMap<String, Object>) param;
            if (hashMap != null) {
                Object obj = hashMap.get("feed");
                if (obj instanceof FeedItem) {
                    feedItem = (FeedItem) obj;
                }
            }
        } else if (param instanceof FeedItem) {
            feedItem = (FeedItem) param;
        }

        // Comment-like and like-thanked events come as maps and are applied before the feed id
        // filter below.
        if (id == EventId.ON_STG_COMMENT_LIKE_MOD) {
            long commentId = (long) hashMap.get("commentId");
            int type = (int) hashMap.get("type");
            if (mCommentListAdapter != null) {
                mCommentListAdapter.addOrRemoveCommentLike(commentId, type);
            }
            return;
        }
        if (id == EventId.ON_MOMENT_LIKE_THANKED) {
            long momentId = (long) hashMap.get("momentId");
            long commentId = (long) hashMap.get("likerId");
            if (mCommentListAdapter != null && momentId == mDisplayFeedItem.f_feedId) {
                mCommentListAdapter.setMomentLikeThanked(commentId);
            }
            return;
        }

        // Set-top events reload the list on the UI thread; for this one the param must be Boolean
        // true.
        if (id == EventId.ON_FEED_COMMENT_SET_TOP) {
            MainLooper.runOnUiThread(() -> {
                if (param instanceof Boolean && ((boolean) param)) {
                    if (mCommentListView != null) {
                        mCommentListView.refreshPageData();
                        updateAdapterCommentVote();
                    }
                }
            });
            return;
        }

        if (id == EventId.ON_FEED_COMMENT_AUTHOR_SET_TOP) {
            MainLooper.runOnUiThread(() -> {
                if (mCommentListView != null) {
                    mCommentListView.refreshPageData();
                    updateAdapterCommentVote();
                }
            });
            return;
        }

        // The rest apply only to events about the displayed item's feed id.
        if (feedItem == null || feedItem.f_feedId != mDisplayFeedItem.f_feedId) {
            return;
        }


        switch (id) {
            // The event's item replaces the display item, and the like row is redrawn on the UI
            // thread.
            case ON_STG_FEED_LIKE_MOD:
                mDisplayFeedItem = feedItem;
                if (mCommentListAdapter != null) {
                    mCommentListAdapter.updateNavView(11);
                }

                MainLooper.runOnUiThread(() -> {
                    setupLikeInfo(mDisplayFeedItem);
                });
                break;
            // Merges the event item into the current one through setAlter with 4, instead of
            // replacing it.
            case ON_STG_FEED_FORWARD_MOD:
                mDisplayFeedItem.setAlter(feedItem, 4);
                setupShareInfo();
                break;

            // The count, share total and list are updated only when the event came as a map
            // holding the comment.
            case ON_STG_FEED_COMMENT_ADD:
                mDisplayFeedItem = feedItem;
                if (hashMap != null) {
                    setupCommentCount();
                    setupShareInfo();
                    CommentItem commentItem = (CommentItem) hashMap.get("comment");
                    if (mCommentListAdapter != null) {
                        mCommentListAdapter.addComment(commentItem);
                    }
                }
                break;

            case ON_STG_FEED_COMMENT_DEL:
                mDisplayFeedItem = feedItem;
                setupCommentCount();
                setupShareInfo();
                CommentItem commentItem = (CommentItem) hashMap.get("comment");
                if (mCommentListAdapter != null) {
                    mCommentListAdapter.delComment(commentItem);
                }
                break;

            // Replaces the item and re-initializes the adapter on the UI thread so the list shows
            // the changed moment.
            case ON_STG_FEED_ITEM_MOD:
                // 自己修改
                mDisplayFeedItem = feedItem;
                setupCommentCount();
                setupShareInfo();
                MainLooper.runOnUiThread(() -> {
                    if (mCommentListAdapter != null) {
                        mCommentListAdapter.initFeedItem(mDisplayFeedItem, true);
                        mCommentListAdapter.notifyDataSetChanged();
                    }
                });
                break;

            // The lottery event reaches here only when it carries the displayed feed id.
            case ON_COMMENT_LOTTERY_DISMISS:
                if (mLotteryView != null) {
                    LotteryPopView.Companion.onCommentLotteryDismiss(mFeedCommentContainer, mLotteryView, param, mLotteryView.getCommentLottery());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the input after the role check and the comment check. A false result means no dialog
     * was opened.
     */
    private boolean showInput(int scene) {
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return false;
        }
        if (!CommentCheckManager.getInstance().beforClickCommentCheck(getContext())) {
            return false;
        }
        return justShowCommentInput(scene);
    }

    /**
     * Reports the open with the scene as type, builds the comment list if needed, then opens the
     * input dialog through the adapter.
     */
    private boolean justShowCommentInput(int scene) {
        if (mDisplayFeedItem == null) {
            return false;
        }
        // The report map is raw, so the int scene is stored as it is.
        Map map = mDisplayFeedItem.getReportExt(mSourcePageId, mSubTagId);
        map.put("type", scene);
        DataReportManager.reportModuleLogData(103007, 200103, 2, 3, 22, map);
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return false;
        }
        initCommentViews();

        if (mDisplayFeedItem == null) {
            return false;
        }
        ArrayList<String> serverAITips = new ArrayList<>();
        // 仅在没有评论且有推荐长评时展示长评，否则提供推荐短评
        boolean isShowLong = (DataUtil.optLong(mDisplayFeedItem.f_commentTotal) == 0 && mRecoComment != null && !mRecoComment.longComments.isEmpty());
        // Long comments are shown only when the item has no comments and the reply holds long
        // ones. With "0" comments and two long ones the tips list stays empty; with "5" comments
        // the short ones are offered.
        if (mRecoComment != null && isShowLong == false) {
            serverAITips.addAll(mRecoComment.shortComments);
        }
        // The dialog's callbacks run the vote button, the vote exposure report for the author, and
        // the suggested-comment and mention reports.
        return mCommentListAdapter.showCommentDialog(mDisplayFeedItem.f_feedId, mDisplayFeedItem.f_userId, null, new SimpleInputComponent.InputComponentCallback() {
            @Override
            public void callback(Object... data) {
            }

            @Override
            public void onShow() {
                if (mDisplayFeedItem != null && mDisplayFeedItem.f_userId == AccountMgr.getInstance().getMyselfUserId()) {
                    boolean isShow = FeedUtil.isFeedInputComponentVoteAvailable(mDisplayFeedItem);
                    if (isShow) {
                        DataReportManager.reportModuleLogData(103007, 300037, 3, 3, 37, mDisplayFeedItem.getReportExt(""));
                    }
                }
            }

            @Override
            public boolean isVoteAvailable() {
                return FeedUtil.isFeedInputComponentVoteAvailable(mDisplayFeedItem);
            }

            @Override
            public void onVoteClick() {
                if (mDisplayFeedItem != null) {
                    FeedUtil.onFeedInputComponentVoteClick(getActivity(), mDisplayFeedItem, 1, 103007);
                }
            }

            // Suggested-comment taps and impressions share one map. ext9 shows whether the item
            // has a comment lottery.
            @Override
            public void onRecoShortCommentReport(String type, int index) {
                Map<String, String> map = mDisplayFeedItem.getReportExt("");
                map.put("ext1", String.valueOf(index));
                map.put("ext8", "1");
                if (mDisplayFeedItem.commentLottery != null) {
                    map.put("ext9", "1");
                } else {
                    map.put("ext9", "0");
                }
                if (type.equals("EXPOSE_REPORT")) {
                    DataReportManager.reportModuleLogData(103007, 300084, 2, 3, 37, map);
                } else if (type.equals("CLICK_REPORT")) {
                    map.put("type", "1");
                    DataReportManager.reportModuleLogData(103007, 200601, 2, 3, 22, map);
                }
            }

            @Override
            public void afterAtFunction() {
                if (mDisplayFeedItem != null) {
                    DataReportManager.reportModuleLogData(103007, 200466, 2, 3, 33, mDisplayFeedItem.getReportExt(""));
                }
            }
        }, serverAITips);
    }

    /**
     * Updates the vote card only for the displayed feed and only after the comment list exists.
     */
    public void addOrRemoveCommentVote(VoteUtil.FeedVoteInto feedVoteInto) {
        if (mDisplayFeedItem == null) {
            return;
        }

        if (mDisplayFeedItem.f_feedId != feedVoteInto.feedId) {
            return;
        }

        if (mCommentListAdapter == null) {
            return;
        }

        mDisplayFeedItem.dyVoteInfo = feedVoteInto.voteInfo;
        mCommentListAdapter.addOrRemoveCommentVote();
    }

    /**
     * 添加 和 删除神评卡片
     */
    private void addRecoLongComment() {
        // Adds the long-comment card when the reply holds long comments and removes it otherwise.
        if (mRecoComment != null && mRecoComment.longComments != null && !mRecoComment.longComments.isEmpty()) {
            mCommentListAdapter.updateRecoLongCommentState(true);
            mCommentListAdapter.addRecoLongCommentView(mRecoComment);
        } else {
            mCommentListAdapter.updateRecoLongCommentState(false);
            mCommentListAdapter.removeRecoLongCommentView();
        }
    }

    /**
     * Passes the call on to the container and does nothing before views are bound.
     */
    public void refreshSpeedGuideVisibility() {
        if (mRootContentView == null) {
            return;
        }
        mRootContentView.refreshSpeedGuideVisibility();
    }

    /**
     * Closing the popup removes it and reports. Its comment button opens the input with scene 4.
     */
    private final LotteryPopView.LotteryPopViewListener mLotteryPopListener = new LotteryPopView.LotteryPopViewListener() {
        @Override
        public void onCloseView() {
            hideLotteryView();
            DataReportManager.reportModuleLogData(103007, 200165, 2, 3, 33, mDisplayFeedItem.getReportExt(mSourcePageId, mSubTagId));
        }

        @Override
        public boolean onCommentClick() {
            return showInput(4);
        }
    };

    private void showCommentLottery(FeedItem feedItem) {
        // Any earlier popup is removed first, so at most one is attached. It then adds a popup 48
        // dp above the sheet's bottom when the item has a comment lottery.
        hideLotteryView();
        if (feedItem == null || feedItem.commentLottery == null || getContext() == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = DeviceUtils.dp2px(getContext(), 48f);
        mLotteryView = LotteryPopView.Companion.showCommentLottery(getContext(), feedItem.commentLottery, mFeedCommentContainer, params, mLotteryPopListener);
        // The exposure report is sent only when the popup was actually created.
        if (mLotteryView != null) {
            DataReportManager.reportModuleLogData(103007, 300046, 3, 3, 37, feedItem.getReportExt(mSourcePageId, mSubTagId));
        }
    }

    /**
     * Removes the popup from the sheet and clears the field, which stops the event handler from
     * using it.
     */
    private void hideLotteryView() {
        if (mLotteryView != null && mFeedCommentContainer != null) {
            mFeedCommentContainer.removeView(mLotteryView);
            mLotteryView = null;
        }
    }

    /**
     * Posted so it runs after the current layout pass; a null item does nothing.
     */
    private void setupCommentTips(FeedItem feedItem) {
        MainLooper.getInstance().post(() -> {
            if (feedItem != null) {
                if (mRootContentView != null) {
                    mRootContentView.setupCommentTipsVisible(feedItem);
                }
            }
        });
    }

    private void setupCommentVoteAirbubble(FeedItem feedItem) {
        // Bubbles are drawn only for an attached, visible page; onResume calls this again when the
        // page shows.
        if (!isAdded() || !isVisibleToUser) {
            return;
        }
        MainLooper.getInstance().post(() -> {
            if (feedItem != null) {
                if (mRootContentView != null) {
                    mRootContentView.setupAirBubble(feedItem);
                }
            }
        });
    }

    private static ContactShareProps getContactShareProps(FeedItem feedItem) {
        ContactShareProps props = new ContactShareProps();
        props.title = feedItem.getContactShareTitle();
        props.imgUrl = feedItem.getContactShareImg();
        props.summary = feedItem.getContactShareSummary();
        // The share is marked as video when the item's type is 3.
        props.isVideo = feedItem.f_type == 3;
        props.momentId = feedItem.f_feedId;
        return props;
    }

    private void shareMoment(Context context, FeedItem feedItem, String videoShareUrl) {
        if (feedItem == null) {
            return;
        }
        // Share channel ids offered in the dialog, passed both to the web share props and to the
        // share info.
        int[] supportedShareType = {1, 2, 3, 4, 15, 5};

        // Title is the name in brackets followed by the text, so name "A" and text "hi" give
        // "[A]hi". The summary is the time as MM-dd HH:mm, then like and comment totals.
        String title = String.format("[%s]%s", feedItem.f_name, feedItem.f_text);
        String summary = String.format(Locale.getDefault(), "%s/%s点赞/%s评论", DateUtil.getTime(feedItem.f_time, "MM-dd HH:mm"), feedItem.f_likeTotal, feedItem.f_commentTotal);
        String imgUrl = "";
        // If the image lookup fails, the share goes out with no image.
        try {
            imgUrl = ContentFactory.getFeedImage(feedItem);
        } catch (Exception e) {
        }
        ArrayList<String> imgList = new ArrayList<>();
        if (!TextUtils.isEmpty(imgUrl)) {
            imgList.add(imgUrl);
        }
        Bundle reportData = new Bundle();
        // The item and contact share props ride in the report bundle. A successful share reports
        // the channel as ext1.
        reportData.putSerializable("feedItem", feedItem);
        ShareProps props = new ShareProps();
        props.webShare(supportedShareType, title, summary, feedItem.f_shareUrl, imgList, reportData);

        ContactShareProps contactShareProps = getContactShareProps(feedItem);
        reportData.putSerializable("contactShare", contactShareProps);
        ShareDialogV2 shareDialog = new ShareDialogV2(context);
        shareDialog.setShareInfo(new ShareUrlInfo().setTitle(title).setSummary(summary).setTargetUrl(feedItem.f_shareUrl).setImgUrl(imgList).setBundle(reportData).setRoleId(-1L).setSupportShareTypes(supportedShareType).setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_MOMENT.getActionName(), feedItem.f_feedId + "")), new SocialShareCallback() {
            @Override
            public void shareSuccess(int shareType, BaseShareInfo shareInfo) {
                Map<String, String> map = feedItem.getReportExt();
                map.put("ext1", String.valueOf(shareType));
                map.putAll(feedItem.getVideoExtReport(position, mSourcePageId, mSubTagId));
                DataReportManager.reportModuleLogData(103007, 10307006, 2, 3, 22, map);
            }
        });

        shareDialog.show();
    }

    /**
     * With a display item the hint depends on its comment lottery; otherwise the default hint is
     * used.
     */
    private void setCommentHint(TextView inputView, boolean animator) {
        if (mDisplayFeedItem != null) {
            LotteryPopView.Companion.setCommentHint(mDisplayFeedItem.commentLottery, 103007, inputView, animator);
        } else {
            CommentCheckManager.getInstance().setCommentHint(103007, inputView);
        }
    }

    private void refreshDescribeTextSpan(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            return;
        }
        // The builder is used only to find spans. Changing the color acts on the span objects,
        // which the original text also holds.
        SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
        ClickableSpan[] spans = builder.getSpans(0, charSequence.length(), ClickableSpan.class);
        if (spans != null && spans.length != 0) {
            for (int i = 0; i < spans.length; i++) {
                ClickableSpan span = spans[i];
                if (span != null && span instanceof NameAtSpan) {
                    ((NameAtSpan) span).changeColor(getContext().getResources().getColor(R.color.CgBlue_600));
                }
            }
        }
    }

    /**
     * Comment list adapter for this page. It reads the outer fragment's fields and tags comment
     * rows with a report source.
     */
    private class ImmersionVideoFeedSingleAdapter extends FeedSingleRecyclerAdapter {
        public ImmersionVideoFeedSingleAdapter(Activity activity, FeedSingleRecyclerView listView, ContextWrapper wrapper) {
            super(activity, listView, wrapper);
        }

        /**
         * Adds the vote card when the display item has vote info and removes it otherwise, going
         * through the fragment's adapter field.
         */
        void addOrRemoveCommentVote() {
            if (mDisplayFeedItem != null && mDisplayFeedItem.dyVoteInfo != null) {
                mCommentListAdapter.updateCommentVoteState(true);
                mCommentListAdapter.addCommentVote(mDisplayFeedItem.dyVoteInfo);
            } else {
                mCommentListAdapter.updateCommentVoteState(false);
                mCommentListAdapter.removeCommentVote();
            }
        }

        /**
         * Exposes the wrapper that was passed to the base constructor.
         */
        public ContextWrapper getContextWrapper() {
            return mWrapper;
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, int position) {
            super.onBindViewHolder(vh, position);
            int type = getItemViewType(position);
            View view = vh.convertView;
            // Rows of view type 10 are comment item views and get report source 257.
            if (type == 10) {
                ((CommentItemView) view).setReportSource(257);
            }
        }

    }
}
