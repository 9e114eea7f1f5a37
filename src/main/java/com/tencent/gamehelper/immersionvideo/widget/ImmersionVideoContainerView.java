/*
 * Hosts one immersive video item: it inflates a player with a normal-screen overlay (progress bar,
 * description, community controls, comment button, bubble) and a full-screen overlay (seek bar,
 * time text, share, speed panel), and forwards taps to one IOnVideoOperateListener. init() wires
 * the controls and starts two self-rescheduling main-looper loops: a 1 s tick that copies the
 * player position into both progress bars and calls onVideoPlay1S, and a 100 ms check that fires
 * onVideoComplete near the end. Player callbacks arrive in onPlayerEvent. destroyVideo nulls the
 * player, which makes most methods no-ops and ends both loops.
 */
package com.tencent.gamehelper.immersionvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.AutoShowFullTextView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.CommentLotteryBean;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.CommentLotteryStorage;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.util.FeedUtil;
import com.tencent.gamehelper.ui.moment2.view.LikeOptionsDialog;
import com.tencent.gamehelper.ui.moment2.view.LotteryPopView;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.gamehelper.video.OnPlayerViewSpeedChangedListener;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.video.PlayerPositionStoreHelper;
import com.tencent.gamehelper.video.PlayerSpeedUpGuideView;
import com.tencent.gamehelper.video.PlayerSpeedUpNoticeView;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.PlayerViewSpeedUpTouchListener;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.tlog.LogUtil;

import java.util.Map;

/**
 * Implements IPlayerEventListener so that initPlayerView can register this view with its own
 * player; destroyVideo removes it again before the player is destroyed.
 */
public class ImmersionVideoContainerView extends FrameLayout implements PurePlayerView.IPlayerEventListener {

    /**
     * Bubble and comment-click types: they are stored in mCurAirBubbleType and passed to
     * onCommentBtnClick. The community comment button passes COMMENT_LOTTERY_TYPE, while a tap on
     * the bubble passes COMMENT_VOTE_TYPE, whichever bubble is showing.
     */
    private final static int COMMENT_VOTE_TYPE = 0;
    private final static int COMMENT_LOTTERY_TYPE = 1;

    /**
     * All three constructors run init(), so a view built in code gets the same wiring as one
     * inflated from XML. The context must be an Activity, because initPlayerView casts it.
     */
    public ImmersionVideoContainerView(@NonNull Context context) {
        super(context);
        init();
    }

    public ImmersionVideoContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImmersionVideoContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 播放器
    private PlayerView mPlayerView = null;
    // 播放按钮
    private ImageView mPlayerBtn = null;
    // 提交评论按钮
    private TextView mSubmitCommentBtn = null;
    // 视频进度条
    private ImmersionVideoProgressControlView mVideoProgressControlView = null;
    // 全屏按钮
    private ImageView mVideoEnterFullView = null;
    // 视频社区互动控制区
    private ImmersionVideoCommunityControlView mVideoCommunityControlView = null;
    // 视频描述区
    private VideoDescribeView mVideoDescribeView = null;
    // 播放器封面图片
    private ImageView mVideoCover = null;
    // 气泡
    private FrameLayout mAirBubble = null;
    /**
     * Text inside the bubble. The vote path and the lottery path both overwrite it, so it holds
     * the text of whichever bubble was set up last.
     */
    private TextView mBubbleContent = null;
    // 两种播放模式下的layout
    private ConstraintLayout mNormalScreenLayout = null;
    private ConstraintLayout mFullScreenLayout = null;
    // 退出全屏按钮
    private ImageView mExitFullBtn = null;
    // 全屏下分享按钮
    private ImageView mFullShareBtn = null;
    // 全屏下播放暂停按钮
    private ImageView mVideoStartPauseBtn = null;
    // 全屏下时间文本
    private TextView mFullScreenTime = null;
    // 全屏seekBar
    private SeekBar mFullSeekBar = null;
    /**
     * Full-screen entry that toggles the speed panel. Its text shows the current speed, for
     * example 1.5X, or a fixed label when the speed is 1.0.
     */
    private TextView mFullSpeedEntryView = null;
    // 全屏speed
    private CardView mSpeedSelectContainer = null;
    // 全局播放器静音设置项
    private ImageView mPlayerMuteSettingView = null;
    // 长按加速提示
    private PlayerSpeedUpNoticeView mPlayerSpeedUpNoticeView = null;
    // 加速指引
    private PlayerSpeedUpGuideView mPlayerSpeedUpGuideView = null;

    // 全屏seekBar的触摸状态
    private boolean mFullSeekBarTouched = false;
    /**
     * Cleared for 1000 ms by player result code 17. While it is false, pauseVideo and resumeVideo
     * return at once.
     */
    private boolean canOutSidePauseOrResume = true;

    // 封面图url
    private String mCoverUrl = "";
    // 操作监听器
    private IOnVideoOperateListener mOperateListener = null;
    // 当前播放器播放seek时间runable
    private Runnable mUpdatePlayerTimeRunable = null;
    // 控件外部设置touch事件
    private OnTouchListener mOutSetOnTouchListener = null;
    // 上次点击时间
    private long mLastClickTimeMS = -1L;
    // 是否长按加速中
    private boolean isSpeedUping = false;
    // 当前气泡提示类型，0:投票， 1：评论抽奖
    private int mCurAirBubbleType = -1;
    // 变速实现listener
    private OnPlayerViewSpeedChangedListener mSpeedChangedListener = null;
    /**
     * Receives every touch that isTouchValid accepts, for long-press speed-up. restoreSpeed is
     * called on it after each restart from startVideo, resumeVideo or a drag to 100 percent.
     */
    private PlayerViewSpeedUpTouchListener mSpeedUpTouchListener = null;

    /**
     * Kept as a single instance so the object posted with a 3000 ms delay is the same one that
     * updateVoteAirbubble(false) can later cancel with removeCallbacks.
     */
    private final Runnable mVoteAirBubbleRunnable = () -> updateVoteAirbubble(false);

    /**
     * Order matters. Views are looked up before initPlayerView and initSpeedSelectEvent use them.
     * mSpeedChangedListener defaults to the player only after the player exists. The two polling
     * loops are scheduled last, once the views they read are in place.
     */
    private void init() {
        // With attachToRoot set to true, the inflated children go directly under this FrameLayout,
        // which is why findViewById on this view can reach all of them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_immersion_video_container, this, true);
        mPlayerSpeedUpNoticeView = findViewById(R.id.speed_up_notice);
        mPlayerSpeedUpGuideView = findViewById(R.id.speed_guide_view);
        // 播放器
        mPlayerView = findViewById(R.id.video_player);
        // 设置sceneId为沉浸式视频专用sceneId
        mPlayerView.setScene("info_feed_list");
        // 播放按钮
        mPlayerBtn = findViewById(R.id.play_btn);
        // 提交评论按钮
        mSubmitCommentBtn = findViewById(R.id.submit_comment_btn);
        // mFeedItem is still null at this point, so setCommentHint takes its CommentCheckManager
        // branch.
        setCommentHint(mSubmitCommentBtn, false);
        // 视频进度条
        mVideoProgressControlView = findViewById(R.id.video_progress_control);
        // 全屏按钮
        mVideoEnterFullView = findViewById(R.id.video_rotate);
        // 社区互动视图
        mVideoCommunityControlView = findViewById(R.id.video_community_control);
        // 视频描述文本视图
        mVideoDescribeView = findViewById(R.id.video_describe_view);
        // 气泡
        mAirBubble = findViewById(R.id.air_bubble);
        mBubbleContent = findViewById(R.id.air_bubble_content);
        // 设置气泡位置
        setAirBubblePosition();

        // 正常屏幕layout
        mNormalScreenLayout = findViewById(R.id.normal_screen_layout);
        // 全屏layout
        mFullScreenLayout = findViewById(R.id.full_screen_layout);
        // 退出全屏按钮
        mExitFullBtn = findViewById(R.id.exit_full_btn);
        // 全屏下分享
        mFullShareBtn = findViewById(R.id.full_share_btn);
        // 全屏播放按钮
        mVideoStartPauseBtn = findViewById(R.id.video_start_pause_btn);
        // 全屏下时间
        mFullScreenTime = findViewById(R.id.full_screen_time);
        // 全屏seekBar
        mFullSeekBar = findViewById(R.id.video_full_seek_bar);
        // 倍速选择
        mFullSpeedEntryView = findViewById(R.id.full_speed);
        // Toggles the speed panel between VISIBLE and GONE, then reports the tap with the feed and
        // user ids. The report reads mFeedItem directly, so setFeedItem must have been called
        // before the user can tap this.
        mFullSpeedEntryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpeedSelectContainer != null) {
                    if (mSpeedSelectContainer.getVisibility() == View.VISIBLE) {
                        mSpeedSelectContainer.setVisibility(GONE);
                    } else {
                        mSpeedSelectContainer.setVisibility(VISIBLE);
                    }
                }

                DataReportManager.reportModuleLogData(103023,
                        200516, 2, 3, 33, DataReportManager.getExtParam(null,
                                "2", "video", null,
                                Long.toString(mFeedItem.f_feedId), Long.toString(mFeedItem.f_userId)));
            }
        });
        // Looked up after the click listener above is attached. This is fine because the listener
        // reads the field only when it is clicked, by which time the field is set.
        mSpeedSelectContainer = findViewById(R.id.speed_container);
        // 沉浸式视频全局静音设置
        mPlayerMuteSettingView = findViewById(R.id.player_default_mute_setting_view);
        // 初始化播放器
        initPlayerView();
        // 初始化交互
        initOperateEvent();
        // 初始化倍速选择事件
        initSpeedSelectEvent();
        // 倍速切换交由播放器处理
        mSpeedChangedListener = mPlayerView;
        // 初始化静音设置
        initPlayerMute();
        // 设置全屏seek监听
        mFullSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            // Marks the drag so that the 1 s tick stops writing progress into the bar under the
            // user's finger. It also closes the speed panel.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mFullSeekBarTouched = true;
                // 隐藏其他可见内容
                mSpeedSelectContainer.setVisibility(GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The drag flag is cleared before the null check, so the 1 s tick can resume
                // updating the bar in every case.
                mFullSeekBarTouched = false;
                if (mPlayerView == null) {
                    return;
                }
                // 拖动完成之后需要seek到播放器位置进行播放
                long total = mPlayerView.getTotalVideoTime();
                int progress = mFullSeekBar.getProgress();
                // Progress is a percentage of the total. With a 60000 ms video and progress 25,
                // seekPos is 60000 * 25 / 100 = 15000 ms.
                long seekPos = (long) (total * progress * 1.0f / 100);
                // A drag to 100 restarts from 0 after 300 ms instead of seeking to the very end,
                // and resets any speed-up through restoreSpeed. Any other value only seeks.
                if (progress == 100) {
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPlayerView.start(0L);
                            if (mSpeedUpTouchListener != null) {
                                mSpeedUpTouchListener.restoreSpeed();
                            }
                        }
                    }, 300);
                } else {
                    mPlayerView.seekTo(seekPos);
                }
            }
        });
        // 设置进度条监听
        mVideoProgressControlView.setVideoProgressEventListener(new ImmersionVideoProgressControlView.IImmersionVideoProgressEventListener() {
            // Uses the same percentage mapping as the full-screen bar. Here the restart at 100 is
            // delayed 200 ms, and restoreSpeed runs before start(0L) rather than after it.
            @Override
            public void onProgressChanged(int progress) {
                LogUtil.d("voken", "onProcessChanged");
                if (mPlayerView == null) {
                    return;
                }
                long total = mPlayerView.getTotalVideoTime();
                long seekPos = (long) (total * progress * 1.0f / 100);
                // 拖动完成之后需要seek到播放器位置开始播放
                if (progress == 100) {
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mSpeedUpTouchListener != null) {
                                mSpeedUpTouchListener.restoreSpeed();
                            }
                            mPlayerView.start(0L);
                        }
                    }, 200);
                } else {
                    mPlayerView.seekTo(seekPos);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onSeekBarVisibleChanged(boolean visible) {
                // While the normal-screen progress bar is shown, the description, community
                // controls and full-screen button are hidden so they do not overlap it. They are
                // shown again when the bar hides.
                if (mVideoDescribeView == null || mVideoCommunityControlView == null) {
                    return;
                }
                // 进度条显示，描述内容和交互区域隐藏
                if (visible) {
                    mVideoDescribeView.animHide();
                    mVideoCommunityControlView.animHide();
                    animHideEnterFull();
                } else {
                    mVideoDescribeView.animShow();
                    mVideoCommunityControlView.animShow();
                    animShowEnterFull();
                }
            }
        });

        // 对播放器进度进行监听
        mUpdatePlayerTimeRunable = new Runnable() {
            // Reschedules itself every 1000 ms whether or not the player is playing, and does work
            // only while it plays. It ends only when mPlayerView is null, as after destroyVideo,
            // because that return skips the repost. The 1 s cadence is what makes onVideoPlay1S a
            // per-second callback.
            @Override
            public void run() {
                if (mPlayerView == null) {
                    return;
                }
                if (mPlayerView.isPlaying()) {
                    long current = mPlayerView.getDisplayPosition();
                    long total = mPlayerView.getTotalVideoTime();
                    mVideoProgressControlView.setTotalDuration(total);
                    mVideoProgressControlView.setCurrentTime(current);
                    // 同步到全屏seekBar
                    if (!mFullSeekBarTouched) {
                        // Skipped while the user drags the full-screen bar, so the thumb is not
                        // pulled back to the player position mid-drag.
                        updateFullSeekBarUI(current, total);
                    }
                    // 每秒回调一次
                    if (mOperateListener != null) {
                        mOperateListener.onVideoPlay1S();
                    }
                }
                MainLooper.getInstance().postDelayed(this, 1000);
            }
        };
        MainLooper.getInstance().postDelayed(mUpdatePlayerTimeRunable, 1000);

        // 检测播放进度是否接近结束
        MainLooper.getInstance().postDelayed(new Runnable() {
            // Polls every 100 ms and fires onVideoComplete once when playback reaches 95 percent.
            // Example: with a total of 60000 ms, a position of 57000 ms gives 57000 * 100 / 60000
            // = 95, which reports. The flag is cleared once progress falls to 5 percent or less
            // (3000 ms here), so a looped replay reports again. A total of 0 leaves progress at 0.
            // The loop stops when the player or the cover is null.
            @Override
            public void run() {
                if (mPlayerView == null || mVideoCover == null) {
                    return;
                }
                if (mPlayerView.isPlaying()) {
                    long current = mPlayerView.getDisplayPosition();
                    long total = mPlayerView.getTotalVideoTime();
                    int progress = 0;
                    if (total != 0) {
                        // Integer division truncates, so 56999 of 60000 gives 94 and does not yet
                        // report.
                        progress = (int) (current * 100 / total);
                    }
                    if (progress >= 95) {
                        // Player result code 7 also calls onVideoComplete, so the listener can be
                        // told of completion by both paths for one playback.
                        if (!reported && mOperateListener != null) {
                            // 播放进度达到95%，回调播放完成
                            reported = true;
                            mOperateListener.onVideoComplete(current, total);
                        }
                    }
                    if (progress <= 5) {
                        // 回到开头，设置上报标志为false
                        if (reported) {
                            reported = false;
                        }
                    }
                }
                MainLooper.getInstance().postDelayed(this, 100);
            }
        }, 100);
    }

    /**
     * Static, so one flag is shared by every instance of this view. Whichever instance's loop
     * first sees 95 percent sets it, and any instance at 5 percent or less clears it.
     */
    private static boolean reported = false;
    /**
     * Public and static, and false until the first startVideo, or resumeVideo from a non-paused
     * state, in the process sets it. After that, both methods save position 0 for the item's
     * VideoForm before starting.
     */
    public static boolean SEEK_0_WHEN_PAGE_CHANGED = false;

    /**
     * 刷新视频评论提示
     */
    public void setupCommentTipsVisible(FeedItem item) {
        if (mVideoCommunityControlView == null || item == null) {
            return;
        }
        mVideoCommunityControlView.setupCommentTipsVisible(item);
    }

    // 初始化点击交互事件
    private void initOperateEvent() {
        // 全屏按钮点击，回调外部点击事件
        mVideoEnterFullView.setOnClickListener(new OnClickListener() {
            // Both bubbles are dismissed even when the click is then ignored. The switch needs a
            // listener and an Activity context. It requests landscape, sets FLAG_FULLSCREEN on the
            // window and swaps the normal layout for the full one. It also picks the start/pause
            // icon from isPlaying, so the icon matches the current state before any player event
            // arrives.
            @Override
            public void onClick(View v) {
                updateVoteAirbubble(false);
                updateCommentLotteryAirBubble(false, null);
                // 当前隐藏状态不可点击
                if (mVideoEnterFullView.getVisibility() != VISIBLE) {
                    return;
                }
                if (mOperateListener == null) {
                    return;
                }
                mOperateListener.onFullScreenClick();
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    // 横屏
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // 全屏
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // 切换到全屏
                    mNormalScreenLayout.setVisibility(GONE);
                    mVideoStartPauseBtn.setImageResource(mPlayerView.isPlaying() ? R.drawable.ic_kaishi_2x : R.drawable.ic_bofang_2x);
                    mFullScreenLayout.setVisibility(VISIBLE);
                    findViewById(R.id.full_screen_bottom_mask).setVisibility(View.VISIBLE);
                    // The speed panel starts closed on every entry to full screen.
                    mSpeedSelectContainer.setVisibility(GONE);

                }
            }
        });
        // 简介全文点击
        mVideoDescribeView.setOnDescribeSuffixClickListener(new AutoShowFullTextView.SuffixClickListener() {
            @Override
            public void onClick() {
                if (mOperateListener == null) {
                    return;
                }
                mOperateListener.onContentSuffixClick();
            }
        });
        // 活动区点击
        mVideoDescribeView.setOnActivityPanelClickListener(new OnClickListener() {
            // Forwards the activity panel tap and then closes the speed panel if it was left open.
            @Override
            public void onClick(View view) {
                if (mOperateListener == null) {
                    return;
                }
                mOperateListener.onActivityPanelClick();
                mSpeedSelectContainer.setVisibility(GONE);
            }
        });
        // 提交评论按钮点击
        mSubmitCommentBtn.setOnClickListener(new OnClickListener() {
            // The checks run in order and each can stop the click: no listener; an ongoing drag on
            // the progress bar, since that touch belongs to the seek; checkAuthAndRole(true)
            // returning true; then beforClickCommentCheck returning false. onBottomCommentBtnClick
            // is called only when all of them pass.
            @Override
            public void onClick(View view) {
                if (mOperateListener == null) {
                    return;
                }
                // 如果是seek进度条状态，Touch事件处理, 不传递click事件
                if (mVideoProgressControlView.isProgressBarSeeking()) {
                    return;
                }
                // 评论前跳转鉴权
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return;
                }
                if (!CommentCheckManager.getInstance().beforClickCommentCheck(view.getContext())) {
                    return;
                }
                mOperateListener.onBottomCommentBtnClick();
            }
        });
        // 评论互动按钮点击
        mVideoCommunityControlView.setOnCommentClickListener(new OnClickListener() {
            // Passes COMMENT_LOTTERY_TYPE through onCommentClick, which also clears the community
            // tips and both bubbles before notifying the listener.
            @Override
            public void onClick(View view) {
                onCommentClick(COMMENT_LOTTERY_TYPE);
            }
        });
        // 点赞按钮点击
        mVideoCommunityControlView.setOnLikeClickListener(new OnClickListener() {
            // A plain tap passes 5 to onLikeBtnClick. The long-press dialog passes 1 to 4 instead;
            // see mLikeOptionListener.
            @Override
            public void onClick(View view) {
                if (mOperateListener == null) {
                    return;
                }
                mOperateListener.onLikeBtnClick(5);
            }
        });
        // 点赞按钮长按
        mVideoCommunityControlView.setOnLikeLongClickListener(v -> {
            // Returning true consumes the long press, so no click follows it.
            showLikeOptions(v);
            return true;
        });
        // 关注按钮点击
        mVideoCommunityControlView.setOnFollowClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperateListener == null) {
                    return;
                }
                mOperateListener.onAddFriendBtnClick();
            }
        });
        // 全屏下分享按钮点击
        mFullShareBtn.setOnClickListener(new SafeClickListener() {
            // Unlike the normal-screen share below, this one also closes the speed panel after
            // forwarding.
            @Override
            public void onClicked(View v) {
                if (mOperateListener == null) {
                    return;
                }
                mOperateListener.onShareBtnClick();
                mSpeedSelectContainer.setVisibility(GONE);
            }
        });

        // 分享按钮点击
        mVideoCommunityControlView.setOnShareClickListener(new SafeClickListener() {
            @Override
            public void onClicked(View v) {
                if (mOperateListener == null) {
                    return;
                }
                mOperateListener.onShareBtnClick();
            }
        });

        // 头像点击
        mVideoCommunityControlView.setOnAvatarClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperateListener == null) {
                    return;
                }
                mOperateListener.onAvatarClick();
            }
        });

        // 退出全屏按钮
        mExitFullBtn.setOnClickListener(new OnClickListener() {
            // Restores portrait, clears FLAG_FULLSCREEN and swaps the layouts back. The switch
            // happens before the listener check, so it runs even without a listener. The speed
            // panel is hidden only when a listener is set.
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    // 竖屏
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // 退出全屏
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // 切换到正常屏幕
                    mFullScreenLayout.setVisibility(GONE);
                    findViewById(R.id.full_screen_bottom_mask).setVisibility(View.GONE);
                    mNormalScreenLayout.setVisibility(VISIBLE);
                    if (mOperateListener == null) {
                        return;
                    }
                    mOperateListener.onNormalScreenClick();
                    mSpeedSelectContainer.setVisibility(GONE);
                }
            }
        });
        // 气泡点击
        mAirBubble.setOnClickListener(v -> onCommentClick(COMMENT_VOTE_TYPE));
    }

    /**
     * The preference KEY_OUTAPP_PLAY_ENABLE holds the mute state: true mutes output and shows the
     * volume0 icon. onResume calls this method again, which reapplies a value changed elsewhere
     * and replaces the click listener with a fresh one.
     */
    private void initPlayerMute() {
        // 初始化静音设置
        boolean enable = SharedPrefsUtil.getPrefs(getContext()).getBoolean("KEY_OUTAPP_PLAY_ENABLE", false);
        if(enable){
            mPlayerMuteSettingView.setImageResource(R.drawable.cg_icon_volume0_dark);
        }else {
            mPlayerMuteSettingView.setImageResource(R.drawable.cg_icon_volumeup_dark);
        }
        mPlayerView.setOutputMute(enable);
        mPlayerMuteSettingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayerView == null) {
                    return;
                }

                // The stored value, not the icon, decides the toggle. The tap reads it, applies
                // its inverse, commits the inverse synchronously and shows the matching icon.
                // Example: stored false becomes true, output is muted and the report carries "1".
                // Stored true is unmuted and reports "2". The report also reads mFeedItem
                // directly.
                boolean st = SharedPrefsUtil.getPrefs(getContext()).getBoolean("KEY_OUTAPP_PLAY_ENABLE", false);
                mPlayerView.setOutputMute(!st);
                SharedPrefsUtil.getPrefs(getContext()).edit().putBoolean("KEY_OUTAPP_PLAY_ENABLE", !st).commit();

                if(st){
                    mPlayerMuteSettingView.setImageResource(R.drawable.cg_icon_volumeup_dark);
                }else {
                    mPlayerMuteSettingView.setImageResource(R.drawable.cg_icon_volume0_dark);
                }
                Map<String, String> stringStringMap = DataReportManager.getCommonParam(null, st ? "2" : "1",null,null,null);
                DataReportManager.reportModuleLogData(103007, 200515, 2, 3, 33, DataReportManager.getExtParam(null,
                        "2", "video", null,
                        Long.toString(mFeedItem.f_feedId), Long.toString(mFeedItem.f_userId)), stringStringMap);
            }
        });
    }

    // 显示点赞选择
    private void showLikeOptions(View v) {
        // A new dialog is created on each long press. It gets page id 103007, the source page id
        // and the item position, is centred on the pressed view with a 20 dp offset, and sends the
        // user's choice to mLikeOptionListener.
        LikeOptionsDialog dialog = new LikeOptionsDialog(getContext());
        dialog.setPageId(103007);
        dialog.setSourcePageId(mSourcePageId);
        dialog.setmItemPosition(mItemPosition);
        dialog.showCenter(v, mFeedItem, DeviceUtils.dp2px(v.getContext(), 20));
        dialog.setIDialogListener(mLikeOptionListener);
    }

    /**
     * Set by setItemPositon and setSourcePageId. mItemPosition is read only by the like dialog,
     * and tagId only by the lottery bubble report.
     */
    private int mItemPosition = 0;
    /**
     * Package-private and set by setFeedItem. Several click handlers, onSpeedUp and the bubble
     * reports read its ids directly, so it must be set before the user can interact.
     */
    FeedItem mFeedItem;
    private int mSourcePageId = 0;
    private int tagId = 0;
    /**
     * Maps each dialog choice to an onLikeBtnClick code: onLikeClick 1, onChiguaClick 2,
     * onThumbsUpClick 3, onHugClick 4. isCancel is not passed on, and every choice is dropped when
     * there is no listener.
     */
    private LikeOptionsDialog.ILikeOptionListener mLikeOptionListener = new LikeOptionsDialog.ILikeOptionListener() {
        @Override
        public void onLikeClick(boolean isCancel) {
            if (mOperateListener == null) {
                return;
            }
            mOperateListener.onLikeBtnClick(1);
        }

        @Override
        public void onHugClick(boolean isCancel) {
            if (mOperateListener == null) {
                return;
            }
            mOperateListener.onLikeBtnClick(4);
        }

        @Override
        public void onChiguaClick(boolean isCancel) {
            if (mOperateListener == null) {
                return;
            }
            mOperateListener.onLikeBtnClick(2);
        }

        @Override
        public void onThumbsUpClick(boolean isCancel) {
            if (mOperateListener == null) {
                return;
            }
            mOperateListener.onLikeBtnClick(3);
        }
    };


    /**
     * 设置视频数据
     *
     * @param source 视频来源
     * @param vid    视频id
     * @param url    播放路径
     */
    public void setVideoData(int source, String vid, String url, long skip, int rotation, boolean foreplay) {
        // Configures the player through chained setters without starting it. Kingcard support is
        // always enabled. Force play is turned on when isKingCard() is true and the network is
        // mobile; otherwise it takes the foreplay argument.
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.videoSource(source)
                .videoId(vid)
                .videoPlayUrl(url)
                .videoRotation(rotation)
                .videoShowShare(false);
        // 王卡用户在移动网络下强制播放
        mPlayerView.setSupportKingcard(true);
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            mPlayerView.videoForcePlay(true);
        } else {
            mPlayerView.videoForcePlay(foreplay);
        }
    }

    /**
     * 设置视频描述数据
     */
    public void setVideoDescribeData(VideoDescribeView.VideoDescribeData data) {
        if (mVideoDescribeView != null && data != null) {
            mVideoDescribeView.setVideoDescribeData(data);
        }
    }

    /**
     * 获取点赞按钮
     */
    public View getLikeBtn() {
        // Returns null when the community control is absent, so callers must check before using
        // the result.
        if (null != mVideoCommunityControlView) {
            return mVideoCommunityControlView.getLikeBtn();
        }
        return null;
    }

    /**
     * Called once from init. The cover view is created by the player and kept in mVideoCover,
     * which setCoverImage and the 100 ms completion loop need to be non-null. Casting the context
     * to Activity throws for any other context. The mute preference is applied before
     * createPlayer, and then this view registers for onPlayerEvent.
     */
    private void initPlayerView() {
        if (mVideoCover == null) {
            mPlayerView.createCoverView();
            mVideoCover = mPlayerView.getCoverView();
        }
        // 设置是否保存用户的设置
        mPlayerView.setSaveConfigVideoToState(false);
        // 设置分享
        mPlayerView.videoShowShare(false);
        // 视频类型
        mPlayerView.videoType(3).videoBackSmall(false);
        // 不允许内部切换全屏状态
        mPlayerView.setAllowLayoutResize(false);
        // 关闭了亮度控制，仅仅在全屏状态下起作用
        mPlayerView.setTouchForVolumeAndBrightnessEnable(false);
        // 自动调整状态栏边距
        mPlayerView.setAutoResizeStatusBarMargin(true);
        mPlayerView.hideTopViewWhileSmallLayout(true);
        mPlayerView.setActivity((Activity) getContext());
        mPlayerView.totalCount("0");

        // 根据设置决定是否静音
        boolean enable = SharedPrefsUtil.getPrefs(getContext()).getBoolean("KEY_OUTAPP_PLAY_ENABLE", false);
        mPlayerView.videoMute(enable);

        // 不显示小屏layout
        mPlayerView.showSmallControl(false);
        // 不需要中心播放按钮
        mPlayerView.needCenterAutoPlay(false);
        // 创建播放器
        mPlayerView.createPlayer(false, true);
        // 播放器事件监听
        mPlayerView.addPlayerEventListener(this);
        // 设置不需要分享
        mPlayerView.setOnShareListener(null);
        // 加速
        mSpeedUpTouchListener = new PlayerViewSpeedUpTouchListener(mPlayerView);
        // The speed-up state is mirrored into isSpeedUping for isDoingSpeedUp, and it shows or
        // hides the notice view. Only the start of a speed-up is reported, and that report reads
        // mFeedItem.
        mSpeedUpTouchListener.setSpeedUpListener(new PlayerViewSpeedUpTouchListener.IOnSpeedUpListener() {
            @Override
            public void onDoubleClick() {
                super.onDoubleClick();
            }

            @Override
            public void onSpeedUp(boolean isSpeedUp) {
                isSpeedUping = isSpeedUp;
                if (mPlayerSpeedUpNoticeView != null) {
                    mPlayerSpeedUpNoticeView.setVisibility(isSpeedUp?VISIBLE:GONE);
                }
                if (isSpeedUp) {
                    DataReportManager.reportModuleLogData(103007,
                            200537, 2, 3, 26, DataReportManager.getExtParam(null,
                            "2", "video", null,
                            Long.toString(mFeedItem.f_feedId), Long.toString(mFeedItem.f_userId)));
                }
            }
        });
    }

    // 初始化倍速选择事件
    private void initSpeedSelectEvent() {
        // The selection reflects the player's speed at init time. Later changes come through
        // onSpeedClick and result code 21, both of which call setSpeedViewSelected.
        TextView speed10xBtn = findViewById(R.id.speed_10x_btn);
        TextView speed05xBtn = findViewById(R.id.speed_05x_btn);
        TextView speed15xBtn = findViewById(R.id.speed_15x_btn);
        TextView speed20xBtn = findViewById(R.id.speed_20x_btn);
        // 根据当前播放速度设置选中项

        if (mPlayerView != null) {
            float playerSpeed = mPlayerView.getPlayerSpeed();
            setSpeedViewSelected(playerSpeed);
        }

        speed05xBtn.setOnClickListener(view -> onSpeedClick(0.5f));
        speed10xBtn.setOnClickListener(view -> onSpeedClick(1.0f));
        speed15xBtn.setOnClickListener(view -> onSpeedClick(1.5f));
        speed20xBtn.setOnClickListener(view -> onSpeedClick(2.f));
    }

    /**
     * 启动播放
     */
    public void startVideo() {
        // Looping is turned on before each start. The first call in the process only sets
        // SEEK_0_WHEN_PAGE_CHANGED. Every later call first saves position 0 for the item's
        // VideoForm in PlayerPositionStoreHelper, then calls start().
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.setLoopback(true);
        if (SEEK_0_WHEN_PAGE_CHANGED) {
            if (mFeedItem != null) {
                Object contentForm = null;
                // Type 7 reads the contentForm of forwardFeed, and type 3 reads the item's own
                // contentForm. Any other type, or a form that is not a VideoForm, saves nothing.
                int type = mFeedItem.f_type;
                if(type == 7){
                    contentForm = mFeedItem.forwardFeed.contentForm;
                }else if(mFeedItem.f_type == 3){
                    contentForm = mFeedItem.contentForm;
                }
                if (contentForm != null && contentForm instanceof VideoForm) {
                    PlayerPositionStoreHelper.getInstance().savePosition((VideoForm) contentForm, 0L);
                }
            }
        }
        if (!SEEK_0_WHEN_PAGE_CHANGED) {
            SEEK_0_WHEN_PAGE_CHANGED = true;
        }
        mPlayerView.start();
        if (mSpeedUpTouchListener != null) {
            mSpeedUpTouchListener.restoreSpeed();
        }
    }

    /**
     * 停止播放
     */
    public void stopVideo() {
        // Resets the progress display to 0 and shows its stopped state. Unlike pauseVideo and
        // resumeVideo, this is not blocked by canOutSidePauseOrResume.
        if (mPlayerView == null || mVideoProgressControlView == null) {
            return;
        }
        mPlayerView.stop();
        mVideoProgressControlView.setCurrentTime(0);
        mVideoProgressControlView.showStopState();
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        // Ignored for 1000 ms after result code 17. The pause state is shown even if the player
        // was not playing.
        if(!canOutSidePauseOrResume){
            return;
        }
        if (mPlayerView == null || mVideoProgressControlView == null) {
            return;
        }
        if (mPlayerView.isPlaying()) {
            mPlayerView.pause();
        }
        mVideoProgressControlView.showPauseState();
    }

    /**
     * 恢复播放
     */
    public void resumeVideo() {
        // A paused player resumes in place with resumeWithOutReset. Otherwise this takes the same
        // path as startVideo, including saving position 0 on every call after the first. The
        // playing state is shown in both cases.
        if(!canOutSidePauseOrResume){
            return;
        }
        if (mPlayerView == null || mVideoProgressControlView == null) {
            return;
        }
        mPlayerView.setLoopback(true);
        if (mPlayerView.isPausing()) {
            // 真正意义上的resume
            mPlayerView.resumeWithOutReset();
        } else {
            // seek到头播放
            if (SEEK_0_WHEN_PAGE_CHANGED) {
                if (mFeedItem != null) {
                    Object contentForm = null;
                    int type = mFeedItem.f_type;
                    if(type == 7){
                        contentForm = mFeedItem.forwardFeed.contentForm;
                    }else if(mFeedItem.f_type == 3){
                        contentForm = mFeedItem.contentForm;
                    }
                    if (contentForm != null && contentForm instanceof VideoForm) {
                        PlayerPositionStoreHelper.getInstance().savePosition((VideoForm) contentForm, 0L);
                    }
                }
            }
            if (!SEEK_0_WHEN_PAGE_CHANGED) {
                SEEK_0_WHEN_PAGE_CHANGED = true;
            }
            mPlayerView.start();
            if (mSpeedUpTouchListener != null) {
                mSpeedUpTouchListener.restoreSpeed();
            }
        }
        mVideoProgressControlView.showPlayingState();
    }

    /**
     * Holds a single listener: a new one replaces the old, and null turns most forwarded actions
     * into no-ops.
     */
    public void setVideoOperateListener(IOnVideoOperateListener listener) {
        mOperateListener = listener;
    }

    /**
     * Called when the page resumes: the global mute setting may have been changed on another
     * page, so it is applied again, and the speed-up guide visibility is refreshed.
     */
    public void onResume() {
        // Applies the mute preference again only while the player and the mute button still exist,
        // so this stays a no-op after destroyVideo.
        if (mPlayerView != null && mPlayerMuteSettingView != null) {
            initPlayerMute();
        }
        refreshSpeedGuideVisibility();
    }

    public void refreshSpeedGuideVisibility() {
        if (mPlayerSpeedUpGuideView == null) {
            return;
        }
        mPlayerSpeedUpGuideView.refreshVisibility();
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        // These state queries return false, or 0 for lengths and positions, once destroyVideo has
        // nulled the player.
        if (mPlayerView == null) {
            return false;
        }
        return mPlayerView.isPlaying();
    }

    /**
     * 是否暂停
     */
    public boolean isPausing() {
        if (mPlayerView == null) {
            return false;
        }
        return mPlayerView.isPausing();
    }

    /**
     * 获取视频时长
     *
     * @return 数值单位ms
     */
    public long getVideoTotalLength() {
        if (mPlayerView == null) {
            return 0;
        }
        return mPlayerView.getTotalVideoTime();
    }

    /**
     * Set only by the onSpeedUp callback of the speed-up touch listener.
     */
    public boolean isDoingSpeedUp() {
        return isSpeedUping;
    }

    // 设置封面图片
    public void setCoverImage(String url) {
        // Needs the cover view and a live Activity, because Glide cannot start a load for a
        // destroyed Activity. The cover uses CENTER_INSIDE while the placeholder shows. Once the
        // image arrives, it switches to FIT_CENTER and drops its background before the drawable is
        // set.
        if (mVideoCover == null) {
            return;
        }
        Context context = getContext();
        if (!(context instanceof Activity)){
            return;
        }
        Activity activity = (Activity) this.getContext();
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // mCoverUrl keeps the last URL asked for, and is written only after the guards above pass.
        mCoverUrl = url;
        mVideoCover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        DrawableImageViewTarget coverTarget = new DrawableImageViewTarget(mVideoCover) {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // 加载图片成功之后需要消除底色
                mVideoCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mVideoCover.setBackground(null);
                super.onResourceReady(resource, transition);
                TimeCountUtil.markPoint("BannerView load img over");
            }
        };
        GlideUtil.with(getContext()).load(url).apply(GlideUtil.getDefaultRequestOptions().placeholder(R.drawable.cg_default_fit_nobounds)).into(coverTarget);
    }

    /**
     * 更新点赞相关信
     */
    public void updateLikeInfo(FeedItem feedItem) {
        if (mVideoCommunityControlView == null) {
            return;
        }
        mVideoCommunityControlView.updateLikeInfo(feedItem);
    }

    /**
     * 设置头像框
     */
    public void setAvatarFragme(String url) {
        if (mVideoCommunityControlView == null) {
            return;
        }
        mVideoCommunityControlView.setAvatarFragme(url);
    }

    /**
     * 设置头像
     */
    public void setAvatarImage(String url) {
        if (mVideoCommunityControlView == null) {
            return;
        }
        mVideoCommunityControlView.setAvatar(url);
    }

    /**
     * 设置性别
     */
    public void setSex(int sex) {
        if (mVideoCommunityControlView == null) {
            return;
        }
        mVideoCommunityControlView.setSex(sex);
    }

    /**
     * 设置评论数
     */
    public void setCommentCount(String count) {
        if (mVideoCommunityControlView == null) {
            return;
        }
        mVideoCommunityControlView.setCommentCount(count);
    }

    /**
     * 设置分享数
     */
    public void setShareCount(int count) {
        if (mVideoCommunityControlView == null) {
            return;
        }
        // The count is converted to text here, while setCommentCount takes a ready-made string
        // from the caller.
        mVideoCommunityControlView.setShareCount(Integer.toString(count));
    }


    /**
     * 设置是否显示播放按钮
     */
    public void showPlayBtn(boolean show) {
        if (mPlayerBtn == null) {
            return;
        }
        // INVISIBLE keeps the button's layout space, so the views constrained to it do not move.
        mPlayerBtn.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * 是否显示全屏按钮
     */
    public void showFullScreenBtn(boolean show) {
        // Hiding the button adds a 56 dp bottom margin to the player, and showing it sets the
        // margin back to 0, so the video does not extend under the area the button occupied. The
        // enter-full click ignores taps while the button is not VISIBLE.
        if (mVideoEnterFullView != null) {
            mVideoEnterFullView.setVisibility(show ? VISIBLE : INVISIBLE);
        }
        // 调整播放器的位置，不显示全屏按钮时留出底部边距
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mPlayerView.getLayoutParams();
        layoutParams.bottomMargin = show ? 0 : DeviceUtils.dp2px(getContext(), 56);
        mPlayerView.setLayoutParams(layoutParams);
    }

    /**
     * 是否显示封面图
     */
    public void showCoverImage(boolean show) {
        // GONE rather than INVISIBLE; player result code 15 also hides the cover on its own.
        if (mVideoCover == null) {
            return;
        }
        mVideoCover.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 显示关注按钮
     */
    public void showAddFriendBtn(boolean show, boolean isFriend) {
        if (mVideoCommunityControlView == null) {
            return;
        }
        mVideoCommunityControlView.setFollowBtnShow(show, isFriend);
    }

    /**
     * 直播遮罩显示或隐藏
     */
    public void setLiveMaskShow(boolean show) {
        if (mVideoCommunityControlView == null) {
            return;
        }
        mVideoCommunityControlView.showLiveMask(show);
        // Uses the brand colour behind the avatar while the live mask shows, and white otherwise.
        mVideoCommunityControlView.setAvatarBkgColor(show ? getContext().getResources().getColor(R.color.CgBrand_600) : getContext().getResources().getColor(R.color.White));
    }

    /**
     * Returns the getDisplayPosition value, the same one the progress bars and the completion
     * checks use.
     */
    public long getCurPlayPos() {
        if (mPlayerView == null) {
            return 0;
        }
        return mPlayerView.getDisplayPosition();
    }

    /**
     * 释放视频播放器
     */
    public void destroyVideo() {
        // The listener is removed first so no event reaches this view during stop and destroy.
        // Nulling mPlayerView turns most public methods into no-ops and ends the 1 s and 100 ms
        // loops at their next tick.
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.removePlayerEventListener(this);
        mPlayerView.stop();
        mPlayerView.destroy();
        mPlayerView = null;
    }

    /**
     * 更新显示气泡
     */
    public void updateVoteAirbubble(boolean bShow) {
        // Visibility changes only while the current bubble type is vote, so this path does not
        // hide a lottery bubble. Hiding cancels the pending 3000 ms auto-hide. Showing sets the
        // text, reports when the item has vote info, and marks the type as vote. Showing makes the
        // bubble visible only if the type was already vote, which is why
        // setupCommentVoteAirbubbleVisible sets the type first.
        if (mAirBubble != null && mCurAirBubbleType == COMMENT_VOTE_TYPE) {
            mAirBubble.setVisibility(bShow ? VISIBLE : GONE);
        }
        if (!bShow) {
            MainLooper.getInstance().removeCallbacks(mVoteAirBubbleRunnable);
        } else {
            mBubbleContent.setText("点击参与投票, 表达你的观点");
            if (mFeedItem != null) {
                VoteInfo voteInfo = mFeedItem.dyVoteInfo;
                if (voteInfo != null) {
                    DataReportManager.reportModuleLogData(103007,
                            300040, 3, 3, 25, mFeedItem.getReportExt(String.valueOf(voteInfo.voteId)));
                }
            }
            mCurAirBubbleType = COMMENT_VOTE_TYPE;
        }
    }

    /**
     * 是否正在显示气泡
     */
    public boolean isVoteAirBubbleShow() {
        // Reflects only the last bubble type that was set, not whether the bubble is on screen. A
        // vote bubble that has been hidden still counts.
        return mCurAirBubbleType == COMMENT_VOTE_TYPE;
    }

    /**
     * The pending 3000 ms hide for the lottery bubble. It clears this field when it runs, so
     * removeCallbacks matters only while it is still queued.
     */
    private Runnable mLotteryAirBubbleRunnable;

    /**
     * 评论抽奖 是否显示气泡
     */
    public void updateCommentLotteryAirBubble(boolean bShow, CommentLottery lottery) {
        // Same rule as the vote bubble: visibility changes only while the type is lottery. Showing
        // sets the type after the visibility check, and uses the activity name as text when a
        // lottery is given.
        if (mAirBubble != null && mCurAirBubbleType == COMMENT_LOTTERY_TYPE) {
            mAirBubble.setVisibility(bShow ? VISIBLE : GONE);
        }
        if (!bShow) {
            if (mLotteryAirBubbleRunnable != null) {
                MainLooper.getInstance().removeCallbacks(mLotteryAirBubbleRunnable);
            }
        } else {
            mCurAirBubbleType = COMMENT_LOTTERY_TYPE;
            if (lottery != null) {
                mBubbleContent.setText(lottery.getActivityName());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches on the listed controls are kept from the speed-up and external listeners, so
        // taps on buttons do not start a speed-up or the host's gestures. super is called in every
        // case, so the child views still receive the event.
        if (isTouchValid(ev)) {
            if(mSpeedUpTouchListener != null){
                mSpeedUpTouchListener.onTouch(this, ev, mFullScreenLayout.isShown());
            }
            if (mOutSetOnTouchListener != null) {
                mOutSetOnTouchListener.onTouch(this, ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 要过滤到特殊view的触摸
     */
    private boolean isTouchValid(MotionEvent ev) {
        // Returns false when the point lies in the global visible rectangle of any listed control
        // for the layout now shown. When neither layout is visible, every touch counts. Each
        // rectangle starts empty, and an empty Rect contains no point.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (mNormalScreenLayout.getVisibility() == VISIBLE) {
            // 正常屏幕状态判断提交评论按钮、进度条、交互区域、描述区和静音按钮 是否过滤
            Rect submitRect = new Rect(0, 0, 0, 0);
            Rect progressRect = new Rect(0, 0, 0, 0);
            Rect communityRect = new Rect(0, 0, 0, 0);
            Rect describeRect = new Rect(0, 0, 0, 0);
            Rect voiceRect = new Rect(0,0,0,0);
            mSubmitCommentBtn.getGlobalVisibleRect(submitRect);
            mVideoProgressControlView.getGlobalVisibleRect(progressRect);
            mVideoCommunityControlView.getGlobalVisibleRect(communityRect);
            mVideoDescribeView.getGlobalVisibleRect(describeRect);
            mPlayerMuteSettingView.getGlobalVisibleRect(voiceRect);
            return submitRect.contains(x, y) || progressRect.contains(x, y) || communityRect.contains(x, y) || describeRect.contains(x, y) || voiceRect.contains(x, y) ? false : true;
        } else if (mFullScreenLayout.getVisibility() == VISIBLE) {
            // 全屏状态判断退出全屏、分享、倍速入口和倍速选择区域
            Rect fullExitRect = new Rect(0, 0, 0, 0);
            Rect fullShareRect = new Rect(0, 0, 0, 0);
            Rect fullSpeedRect = new Rect(0,0,0,0);
            Rect fullSpeedContainerRect = new Rect(0,0,0,0);
            mExitFullBtn.getGlobalVisibleRect(fullExitRect);
            mFullShareBtn.getGlobalVisibleRect(fullShareRect);
            mFullSpeedEntryView.getGlobalVisibleRect(fullSpeedRect);
            mSpeedSelectContainer.getGlobalVisibleRect(fullSpeedContainerRect);
            return fullExitRect.contains(x, y) || fullShareRect.contains(x, y) || fullSpeedRect.contains(x, y) || fullSpeedContainerRect.contains(x,y) ? false : true;
        }
        return true;
    }

    /**
     * Judged by which overlay is visible, not by the Activity's requested orientation.
     */
    public boolean isFullScreen() {
        return mFullScreenLayout.getVisibility() == VISIBLE;
    }

    public boolean isVoteTipsShow() {
        return mVideoCommunityControlView.isTipsShow();
    }

    @Override
    public void onPlayerEvent(int resultCode, Bundle param, Object data) {
        // Result codes are handled only for their effect on this view: 3 shows the centre play
        // button with the ic_bofang icon, and 6 hides it with that same icon. 1, 4 and 5 hide it
        // and show ic_kaishi. 14 and 16 only hide it, and 15 also hides the cover.
        switch (resultCode) {
            case 3:
                if (mPlayerBtn != null) {
                    mPlayerBtn.setVisibility(View.VISIBLE);
                }
                if (mVideoStartPauseBtn != null) {
                    mVideoStartPauseBtn.setImageResource(R.drawable.ic_bofang_2x);
                }
                break;
            case 6:
                if (mPlayerBtn != null) {
                    mPlayerBtn.setVisibility(View.GONE);
                }
                if (mVideoStartPauseBtn != null) {
                    mVideoStartPauseBtn.setImageResource(R.drawable.ic_bofang_2x);
                }
                break;
            case 5:
            case 1:
            case 4:
                if (mPlayerBtn != null) {
                    mPlayerBtn.setVisibility(View.GONE);
                }
                if (mVideoStartPauseBtn != null) {
                    mVideoStartPauseBtn.setImageResource(R.drawable.ic_kaishi_2x);
                }
                break;
            // Reports only when the item's own contentForm is a VideoForm, adding its vid, its
            // play URL and the player's errorCode.
            case 11:// 播放失败
                if (param != null && mFeedItem != null && mFeedItem.contentForm instanceof VideoForm) {
                    VideoForm videoForm = (VideoForm) mFeedItem.contentForm;
                    String errorCode = "" + param.getInt("errorCode");
                    param.getInt("errorType");
                    String sUserId = Long.toString(mFeedItem.f_userId);
                    String sFeedId = Long.toString(mFeedItem.f_feedId);
                    PlayInfo playInfo = videoForm.playInfo;
                    DataReportManager.reportModuleLogData(103007,
                            400063, 4, 3, 26, null, DataReportManager.getExtParam(null,
                                    "2", "video", null,
                                    sFeedId, sUserId, playInfo.vId, playInfo.playUrl, Long.toString(mFeedItem.f_feedId), errorCode));
                }
                break;
            // Reads the player position at the time of the event; the 95 percent check in init is
            // the other path that calls onVideoComplete.
            case 7: // 播放完毕
                if (mOperateListener != null) {
                    mOperateListener.onVideoComplete(mPlayerView.getDisplayPosition(), mPlayerView.getTotalVideoTime());
                }
                break;
            case 14:
            case 16:
                if (mPlayerBtn != null) {
                    mPlayerBtn.setVisibility(View.GONE);
                }
                break;
            case 15:
                if (mVideoCover != null) {
                    mVideoCover.setVisibility(View.GONE);
                }
                if (mPlayerBtn != null) {
                    mPlayerBtn.setVisibility(View.GONE);
                }
                break;
            // While blocked, pauseVideo and resumeVideo return at once; stopVideo is not affected.
            case 17:
                // 一秒内不响应外部的暂停/恢复
                canOutSidePauseOrResume = false;
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canOutSidePauseOrResume = true;
                    }
                }, 1000);
                break;
            // The label and selection follow the player's actual speed. For example, 1.5 shows
            // "1.5X" and selects the 1.5 button, while 1.0 shows the fixed label.
            case 21: // 修改倍速
                if (mFullSpeedEntryView != null) {
                    float playerSpeed = mPlayerView.getPlayerSpeed();
                    if (playerSpeed == 1.0f) {
                        mFullSpeedEntryView.setText("倍速");
                    } else {
                        mFullSpeedEntryView.setText(String.format("%.1fX", playerSpeed));
                    }
                    setSpeedViewSelected(playerSpeed);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Clears all four buttons, then selects by exact float comparison, so any speed other than
     * 0.5, 1.0, 1.5 or 2.0 leaves none selected. The views are looked up again on each call.
     */
    private void setSpeedViewSelected(float playerSpeed) {
        TextView speed10xBtn = findViewById(R.id.speed_10x_btn);
        TextView speed05xBtn = findViewById(R.id.speed_05x_btn);
        TextView speed15xBtn = findViewById(R.id.speed_15x_btn);
        TextView speed20xBtn = findViewById(R.id.speed_20x_btn);

        speed05xBtn.setSelected(false);
        speed10xBtn.setSelected(false);
        speed15xBtn.setSelected(false);
        speed20xBtn.setSelected(false);

        if(playerSpeed == 0.5f){
            speed05xBtn.setSelected(true);
        }
        if(playerSpeed == 1.0f){
            speed10xBtn.setSelected(true);
        }
        if(playerSpeed == 1.5f){
            speed15xBtn.setSelected(true);
        }
        if(playerSpeed == 2.0f){
            speed20xBtn.setSelected(true);
        }
    }

    /**
     * 动画隐藏全屏按钮
     */
    public void animHideEnterFull() {
        // No animation runs: alpha and visibility change at once. GONE also blocks the enter-full
        // click, which returns unless the button is VISIBLE.
        mVideoEnterFullView.setAlpha(0);
        mVideoEnterFullView.setVisibility(GONE);
    }

    /**
     * 动画显示全屏按钮
     */
    public void animShowEnterFull() {
        mVideoEnterFullView.setAlpha(1);
        mVideoEnterFullView.setVisibility(VISIBLE);
    }

    // seekbar
    private void updateFullSeekBarUI(long currentPos, long totalPos) {
        // Skips a zero or negative total, which would otherwise divide by zero. Minutes are not
        // wrapped into hours, so 75000 of 3723000 ms gives progress 2 and shows 01:15/62:03.
        if (mFullSeekBar == null || mFullScreenTime == null) {
            return;
        }
        if (totalPos <= 0) {
            return;
        }
        // seek 进度
        mFullSeekBar.setProgress((int) (currentPos * 100 / totalPos));
        // seek 文本
        String cur = String.format("%02d:%02d", currentPos / 60000, currentPos / 1000 % 60);
        String total = String.format("%02d:%02d", totalPos / 60000, totalPos / 1000 % 60);
        mFullScreenTime.setText(cur + "/" + total);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mOutSetOnTouchListener = l;
    }

    /**
     * 设置评论抽奖或投票气泡
     */
    public void setupAirBubble(FeedItem feedItem) {
        // A lottery bubble takes priority when the item has one and CommentLotteryStorage allows
        // it to pop; otherwise the vote bubble is considered.
        if (mVideoCommunityControlView == null || feedItem == null) {
            return;
        }
        CommentLottery lottery = feedItem.commentLottery;
        if (lottery != null && CommentLotteryStorage.getInstance().canVideoPopLottery(lottery)) {
            setupCommentLotteryAirBubble(lottery);
        } else {
            setupCommentVoteAirbubbleVisible(feedItem);
        }
    }

    /**
     * 设置评论抽奖气泡
     */
    private void setupCommentLotteryAirBubble(CommentLottery lottery) {
        // The lottery is stored as the bubble's tag, so the delayed hide can tell whether the
        // bubble still belongs to this activity id. Storage clears f_isFirstEnterVideo on an
        // existing entry or adds a new entry. The bubble shows at once and hides after 3000 ms,
        // unless another lottery's tag has replaced this one.
        mAirBubble.setTag(lottery);
        CommentLotteryBean bean = CommentLotteryStorage.getInstance().getTarget(lottery.getActivityId());
        if (bean == null) {
            CommentLotteryStorage.getInstance().addItem(lottery.getActivityId(), false, false);
        } else {
            bean.f_isFirstEnterVideo = false;
            CommentLotteryStorage.getInstance().addItem(bean);
        }
        DataReportManager.reportModuleLogData(103007,
                300047, 3, 3, 37, mFeedItem.getReportExt(mSourcePageId, tagId));
        mAirBubble.setVisibility(VISIBLE);
        mCurAirBubbleType = COMMENT_LOTTERY_TYPE;
        mBubbleContent.setText("发布评论有机会获得奖品哦！");
        // Clears its own field first, so a later hide does not try to remove a runnable that has
        // already run.
        mLotteryAirBubbleRunnable = () -> {
            mLotteryAirBubbleRunnable = null;
            Object tag = mAirBubble.getTag();
            if (!(tag instanceof CommentLottery)) {
                return;
            }
            if (((CommentLottery) tag).getActivityId() != lottery.getActivityId()) {
                return;
            }
            mAirBubble.setVisibility(GONE);
        };
        MainLooper.getInstance().postDelayed(mLotteryAirBubbleRunnable, 3000);
    }

    private void setupCommentVoteAirbubbleVisible(FeedItem feedItem) {
        if (null == mVideoCommunityControlView || null == feedItem) {
            return;
        }
        // Shows the vote bubble when FeedUtil allows it, records that through addAirBubble, and
        // schedules mVoteAirBubbleRunnable to hide it after 3000 ms.
        if (FeedUtil.isAirBubbleVisible(feedItem)) {
            mCurAirBubbleType = COMMENT_VOTE_TYPE;
            updateVoteAirbubble(true);
            FeedUtil.addAirBubble(feedItem);
            MainLooper.getInstance().postDelayed(mVoteAirBubbleRunnable, 3000);
        } else {
            updateVoteAirbubble(false);
        }
    }

    /**
     * Replaces the default target, the player itself, for taps on the speed panel; long-press
     * speed-up still goes through the touch listener.
     */
    public void setSpeedChangedListener(OnPlayerViewSpeedChangedListener listener) {
        mSpeedChangedListener = listener;
    }

    public void setItemPositon(int position) {
        mItemPosition = position;
    }

    public void setSourcePageId(int sourcePageId, int tagId) {
        mSourcePageId = sourcePageId;
        this.tagId = tagId;
    }

    /**
     * 处理加速
     */
    private void onSpeedClick(float playerSpeed) {
        // 通知倍速变化
        if (mSpeedChangedListener != null) {
            // After notifying the listener, the view updates the selection, stores the chosen
            // speed as the static user target in PlayerViewSpeedUpTouchListener, updates the entry
            // label and closes the panel.
            mSpeedChangedListener.onSpeedChange(playerSpeed);
        }
        setSpeedViewSelected(playerSpeed);
        PlayerViewSpeedUpTouchListener.setUserTargetSpeed(playerSpeed);
        if (mFullSpeedEntryView != null) {
            if (playerSpeed == 1.0f) {
                mFullSpeedEntryView.setText("倍速");
            } else {
                mFullSpeedEntryView.setText(String.format("%.1fX", playerSpeed));
            }
        }
        if (mSpeedSelectContainer != null) {
            mSpeedSelectContainer.setVisibility(GONE);
        }
    }

    /**
     * 设置气泡位置, 需要根据社区互动区域的位置来调整
     */
    private void setAirBubblePosition() {
        // Runs in init before any layout pass, when getTop() is normally 0, so the 156 dp fallback
        // is the usual result. The margin is written into the existing LayoutParams object and
        // takes effect at the next layout.
        if (mVideoCommunityControlView == null) {
            return;
        }
        int bottom = mVideoCommunityControlView.getTop();
        if (bottom == 0) {
            bottom = DeviceUtils.dp2px(getContext(), 156);
        }
        // 调整气泡的位置
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mAirBubble.getLayoutParams();
        layoutParams.topMargin = bottom;
    }

    /**
     * 设置评论抽奖状态下的文本
     */
    private void setCommentHint(TextView commentHint, boolean isHasComment) {
        // With an item, the hint comes from its comment lottery through LotteryPopView; without
        // one, it comes from CommentCheckManager. It is called only from init, where the item is
        // still null.
        if (mFeedItem != null) {
            LotteryPopView.Companion.setCommentHint(mFeedItem.commentLottery,103007, commentHint, isHasComment);
        }else{
            CommentCheckManager.getInstance().setCommentHint(103007, commentHint);
        }
    }

    /**
     * 设置FeedItem
     */
    public void setFeedItem(FeedItem feedItem) {
        // Refreshes no view by itself; the bubbles, the like dialog and the reports read the item
        // later.
        mFeedItem = feedItem;
    }

    /**
     * Does nothing without a listener. With one, it clears the community tips and both bubbles
     * before telling the listener which type was tapped.
     */
    private void onCommentClick(int type) {
        if (mOperateListener == null) {
            return;
        }
        mVideoCommunityControlView.setVoteTipsVisible();
        updateVoteAirbubble(false);
        updateCommentLotteryAirBubble(false, null);
        mOperateListener.onCommentBtnClick(type);
    }


    /**
     * Callbacks the host implements for actions that leave this view. The view forwards them and
     * handles only its own full-screen switch. onVideoComplete receives the getDisplayPosition and
     * getTotalVideoTime values, which getVideoTotalLength documents as milliseconds.
     */
    public interface IOnVideoOperateListener {

        /**
         * 点击活动按钮
         */
        void onActivityPanelClick();

        /**
         * 点击简介全文
         */
        void onContentSuffixClick();

        /**
         * 评论按钮点击
         */
        void onCommentBtnClick(int type);

        /**
         * 底部评论按钮点击
         */
        void onBottomCommentBtnClick();

        /**
         * 点赞按钮点击
         */
        void onLikeBtnClick(int type);

        /**
         * 关注按钮点击
         */
        void onAddFriendBtnClick();

        /**
         * 点击分享按钮
         */
        void onShareBtnClick();

        /**
         * 用户头像点击
         */
        void onAvatarClick();

        /**
         * 播放中每秒回调
         */
        void onVideoPlay1S();

        /**
         * 播放完成回调
         */
        void onVideoComplete(long currentSec, long totalSec);

        /**
         * 点击全屏按钮
         */
        void onFullScreenClick();

        /**
         * 点击退出全屏按钮
         */
        void onNormalScreenClick();

    }

}
