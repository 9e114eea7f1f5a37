/*
 * Renders one feed card for a video article: cover image, author title bar, release time, an
 * optional hot comment, and like, collect and comment counters, with an inline PlayerView sized
 * over the cover. initView must run first, because it looks up every child view, installs the
 * player's small-layout factory and obtains the shared view model; updateView then binds an
 * InfoItem, refreshes the counters and calls initPlayerView, which configures the player,
 * registers this view as its event listener and sizes it with resizePlayerView. Player events
 * switch between the pause logo and the visible player, and pausing on a click saves the play
 * position through InfoUtil for later resumption. Like and collect state lives in mInfoItem.info
 * plus the likedNum and collectNum counters, which change through local clicks and through
 * ON_INFO_LIKE_CHANGE and ON_INFO_COLLECT_CHANGE events handled on the main looper.
 */
package com.tencent.gamehelper.ui.information.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.InformationDetailBaseViewModel;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.information.comment.IFunctionCallback;
import com.tencent.gamehelper.ui.information.comment.view.CommentReplyView;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.video.BasePlayerNoticeView;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.pureplayerview.PlayerEvent;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.gamehelper.video.uicontroller.IPlayerInfoGetter;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.view.PraiseImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.tlog.b;

import dualsim.common.OrderCheckResult;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注页或圈子资讯卡-》视频卡片
 */

public class InfoFocusVideoItemViewV2 extends InfoItemView implements IEventHandler, PurePlayerView.IPlayerEventListener, IPlayerInfoGetter {

    private static final String TAG = "InfoVideoCard_TAG";

    TextView title;
    ImageView img;
    TextView releaseTime;
    View frame;
    View mPlayerFrame;
    PlayerView mPlayerView;
    private TitleSimpleView mTitleView;
    TextView views;
    private CommentReplyView mCommentView;
    private EventRegProxy mEventRegProxy;

    private View mInfoCollectView = null;
    private View mInfoCollectViewTopMargin = null;
    //下方点赞评论收藏点击区
    private ImageView mInfoCollectImgView = null;
    private TextView mInfoCollectCountView = null;
    private ImageView mInfoCommentImgView = null;
    private TextView mInfoCommentCountView = null;
    private PraiseImageView mInfoLikeImgView = null;
    private TextView mInfoLikeCountView = null;

    private InformationDetailBaseViewModel mInformationDetailViewModel = null;
    /**
     * Counters shown in the bottom bar. updateView seeds them from the bean, and after that they
     * change only by ±1 in addOrRemoveLike and eventProc, not by re-reading the bean.
     */
    private volatile long collectNum = 0;
    private volatile long likedNum = 0;
    //播放控制
    View mPauseVideoLogo;
    /**
     * Built during field initialisation from the context given to the super constructor, and
     * handed to the player in initPlayerView. Every override in its class is empty, so player
     * notices produce no UI here.
     */
    public InfoFocusPlayerNoticeView mNoticeView = new InfoFocusPlayerNoticeView(getContext());

    public InfoFocusVideoItemViewV2(Context context, AttributeSet attrs) {
        // Cards inflated from XML get an empty sceneInfo.
        super(context, attrs, "");
    }

    public InfoFocusVideoItemViewV2(Context context, String sceneInfo) {
        super(context, sceneInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_focus_video_v2;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    /**
     * Reads isPlaying before pausing, so the launched list screen is told whether the video was
     * running; the pause also saves the position through updatePlayPosition. The list screen opens
     * only when the view's tag equals "information"; any other tag goes to the base class click
     * handling.
     */
    @Override
    protected void handleClick(View v) {
        Log.d(TAG, "handleClick");
        boolean isPlaying = isPlaying();
        if (mPlayerView != null && isPlaying) {
            mPlayerView.pause();
            Log.d(TAG, "mPlayerView.pause title = " + getVideoInfo());
            mPauseVideoLogo.setVisibility(View.VISIBLE);
            updatePlayPosition();
        }
        // A null tag or any other string falls through to super.handleClick.
        if (getTag() != null && "information".equals(getTag())) {
            if (mInfoItem == null || mInfoItem.info == null) {
                return;
            }
            reportClick();
            PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(mContext, mInfoItem.info,
                    17,
                    isPlaying, false, mWrapper.entryPoint, mSourceId,
                    1);
        } else {
            super.handleClick(v);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Assumes mInfoItem is set, because the log reads its position, and assumes mContext is an
        // Activity, because of the unchecked cast. This clears the keep-screen-on flag that
        // initPlayerView adds.
        Log.d(TAG, "onDetachedFromWindow "+mInfoItem.position+ " " + getVideoInfo());
        ((Activity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mEventRegProxy != null) {
            // Dropping every registration stops a detached card from reacting to like and collect
            // events. Nulling the proxy makes onAttachedToWindow build a fresh one.
            mEventRegProxy.unRegAll();
            mEventRegProxy = null;
        }
        EventBus.getDefault().register(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow " + getVideoInfo());
        // The proxy may be null after a detach, so it is recreated before subscribing to both
        // change events that eventProc handles.
        if (mEventRegProxy == null) {
            mEventRegProxy = new EventRegProxy();
        }
        mEventRegProxy.reg(EventId.ON_INFO_COLLECT_CHANGE, this);
        mEventRegProxy.reg(EventId.ON_INFO_LIKE_CHANGE, this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        // Looks up views only after super.initView has run; updateView and the click listeners
        // below depend on every field assigned here.
        super.initView(wrapper);
        img = (ImageView) findViewById(R.id.img);
        releaseTime = (TextView) findViewById(R.id.release_time);
        mTitleView = (TitleSimpleView) findViewById(R.id.feed_title);
        views = (TextView) findViewById(R.id.views);
        title = (TextView) findViewById(R.id.info_title);
        mCommentView = (CommentReplyView)findViewById(R.id.feed_comment);
        mInfoCollectView = findViewById(R.id.focus_background);
        mInfoCollectViewTopMargin = findViewById(R.id.focus_background_top_margin);
        frame = findViewById(R.id.frame);
        mPlayerFrame = findViewById(R.id.video_frame);
        mPlayerView = (PlayerView) findViewById(R.id.info_playable_video);
        mPauseVideoLogo = findViewById(R.id.iv_video_logo);

        //防止未执行kingcardlisten方法 样式不对
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            mPlayerView.videoForcePlay(true);
            Log.d(TAG, "mPlayerView.videoForcePlay title = " + getVideoInfo());
        }
        mPlayerView.setSupportKingcard(true);

        mPlayerView.setSupportErrorShow(false);
        // Created here as well as on attach; onAttachedToWindow reuses it when it is non-null.
        mEventRegProxy = new EventRegProxy();
        // PlayerView calls this factory when it builds its small control layout, so
        // mSingleVideoLayout stays null until then. resizePlayerView and kingcardlisten therefore
        // null-check it.
        mPlayerView.attachCustomBarLayoutCreater(new PlayerView.ICustomBarLayoutCreater() {
            @Override
            public UIBaseLayout createVideoSmallLayout(Context context, ConfigVideo configVideo) {
                //将playerview和infoitemview进行绑定
                mSingleVideoLayout = new UISingleVideoLayout(mContext, configVideo, InfoFocusVideoItemViewV2.this);

                mSingleVideoLayout.setPlayerInfoGetter(InfoFocusVideoItemViewV2.this);
                //隐藏title栏
                mSingleVideoLayout.hideTitle();
                //处理初始化后是否展示异网
                if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
                    mSingleVideoLayout.showKingCardIcon(true);
                }
                return mSingleVideoLayout;
            }
        });
        // Scoped to the activity, so every card in the same BaseActivity shares one view model.
        // Under any other context it stays null, and both click handlers return early before they
        // would use it.
        if (getContext() instanceof BaseActivity) {
            mInformationDetailViewModel = new ViewModelProvider(((BaseActivity) getContext())).get(InformationDetailBaseViewModel.class);
        }

        mInfoCollectImgView = (ImageView)findViewById(R.id.info_collect_img);
        mInfoCollectCountView = (TextView)findViewById(R.id.info_collect_count);
        mInfoCommentCountView = (TextView)findViewById(R.id.info_comment_count);
        mInfoCommentImgView = (ImageView)findViewById(R.id.info_comment_img);
        mInfoLikeCountView = (TextView)findViewById(R.id.info_like_count);
        mInfoLikeImgView = findViewById(R.id.info_like_img);

        findViewById(R.id.info_collect_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnCollectClick();
            }
        });
        findViewById(R.id.info_like_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnLikedClick();
            }
        });
        findViewById(R.id.info_comment_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCommentClick();

                // Auto-play types open the video list; other types open the article by f_infoId.
                // Both routes carry mSourceId.
                if (InfoItem.isAutoPlayType(infoType)) {
                    PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(getContext(), mInfoItem.info, true, mSourceId);
                } else {
                    PGProtocol.getInfoFeedsProtocol().launch(getContext(), mInfoItem.info.f_infoId, mSourceId, 0);
                }
            }
        });
    }

    @Override
    public void updateView(InfoItem infoItem) {
        super.updateView(infoItem);
        InformationBean info = infoItem.info;
        if (info == null) {
            return;
        }
        Log.d(TAG, "updateView " + getVideoInfo());
        // Reseeding here drops any local ±1 adjustments left over from a previous binding of this
        // recycled view.
        collectNum = infoItem.info.collectNums;
        likedNum = infoItem.info.f_likedCount;
        GlideUtil.with(mContext).load(info.f_icon).apply(mRequestOptions).into(img);

        // The background and its top-margin spacer are always toggled together.
        if (infoItem.info.feedItem.specialFocus) {
            mInfoCollectView.setVisibility(View.VISIBLE);
            mInfoCollectViewTopMargin.setVisibility(View.VISIBLE);
        } else {
            mInfoCollectView.setVisibility(View.GONE);
            mInfoCollectViewTopMargin.setVisibility(View.GONE);
        }
        ContextWrapper contextWrapper = new ContextWrapper();
        // Report page id selection: the default is 101001. sourceType 12 gives 105003, and
        // otherwise a non-zero topicId copies both pageId and topicId from the wrapper. For
        // example, sourceType 12 with topicId 5 yields 105003 and no topicId, because the branches
        // are exclusive.
        contextWrapper.reportPageId = 101001;
        if (mWrapper != null) {
            if (mWrapper.sourceType == 12) {
                contextWrapper.reportPageId = 105003;
            } else if (mWrapper.topicId != 0) {
                contextWrapper.reportPageId = mWrapper.pageId;
                contextWrapper.topicId = mWrapper.topicId;
            }
        }

        appendCommentLottery(title, info);
        // The click listener handles taps on the title, while LinkMovementMethod lets link spans
        // inside the title text receive their own taps.
        title.setOnClickListener(mItemClickListener);
        title.setMovementMethod(LinkMovementMethod.getInstance());

        // Writes to the shared bean before the title view reads it in updateView below.
        infoItem.info.feedItem.f_canAddHide = 1;
        mTitleView.setSubscribeHideAfterFollow();
        mTitleView.initView(null, contextWrapper);
        // The avatar-click report is attached only for sourceType 12.
        if (mWrapper != null && mWrapper.sourceType == 12) {
            mTitleView.setHandleClickReportListener(new ComAvatarViewGroup.OnHandleClickReportListener() {
                @Override
                public void onHandleClickReport() {
                    reportAvatarClick();
                }
            });
        }
        mTitleView.updateView(infoItem.info.feedItem);
        mTitleView.showViewNum(true);
        mTitleView.setOutReportData(InformationBean.getReportMap(info));

        releaseTime.setVisibility(View.VISIBLE);
        // rawReleaseTime is multiplied by 1000L, which turns seconds into milliseconds as a long,
        // for example 90 becomes 90000.
        releaseTime.setText(TimeUtil.simpleReleaseTime(info.rawReleaseTime * 1000L));

        // A hot comment makes the comment view visible. Taps on the comment body or the user name
        // go to hotCommentClick, onLikeChange simply returns true, and the other callbacks do
        // nothing.
        if (infoItem.info.hotComment != null) {
            mCommentView.setVisibility(View.VISIBLE);
            CommentWrapperV2 commentWrapperV2 = new CommentWrapperV2(1001);
            commentWrapperV2.isFocusComment = true;
            commentWrapperV2.mFunctionCallback = new IFunctionCallback() {
                @Override
                public boolean onLikeChange(Comment comment) {
                    return true;
                }

                @Override
                public void onCommentClick(Comment comment) {
                    Log.w("devuser", " onCommentClick");
                    hotCommentClick();
                }

                @Override
                public void onUserNameClick(Comment comment) {
                    Log.w("devuser", " onUserNameClick");
                    hotCommentClick();
                }

                @Override
                public void onAvatarClick(Comment comment) {

                }

                @Override
                public void onDelete(Context context, Comment comment) {

                }

                @Override
                public void onAuthorSetTop(Comment comment) {

                }

                @Override
                public void onAddBlackList(Comment comment) {

                }
            };
            mCommentView.initView(commentWrapperV2);
            mCommentView.updateView(infoItem.info.hotComment);
        } else {
            mCommentView.setVisibility(View.GONE);
        }

        updateCountViews();
        // The pause logo stays up until player event 1 or 15 calls displayPlayerView(true).
        mPauseVideoLogo.setVisibility(View.VISIBLE);
        // Runs last so that the counters and title are bound even when player setup returns early.
        initPlayerView();
    }

    @Override
    public void onPlayerEvent(final int event, final Bundle bundle, Object obj) {
        Log.d(TAG, "onPlayerEvent:" + PlayerEvent.getPlayerEventText(event) + "info:%s" + getVideoInfo());
        if (mInfoItem != null && mInfoItem.info != null && isVipIntercept(mInfoItem.info)) {
            b.o(TAG, "VIP intercept onPlayerEvent: " + PlayerEvent.getPlayerEventText(event) + " " + getVideoInfo());
            if(mPlayerView!=null){
                mPlayerView.stop();
            }
        }
        switch (event) {
            // Events 1 and 15 reveal the player; event 1 also reports the article as visited.
            case 1:
                displayPlayerView(true);
                if (mInfoItem != null && mInfoItem.info != null) {
                    InfoUtil.reportInfoVisited(mInfoItem.info.f_infoId);
                }
                break;
            case 6:
                displayPlayerView(false);
                break;
            case 15:
                displayPlayerView(true);
                break;
            // After event 7 the saved start point is reset to 0, so the next play starts from the
            // beginning.
            case 7:
                displayPlayerView(false);
                //清空播放点
                InfoUtil.saveVideoStartPosition(getVideoConfig(), 0L);
                break;
            case 16:
                displayPlayerView(false);
                // Event 16 reads the bundle, so it needs a non-null bundle.
                Log.d(TAG, "error type = " + bundle.getInt("noticeType") + " text = " + bundle.getString("noticeMsg", "") + " " + getVideoInfo());
                break;
        }

    }

    /**
     * Works through alpha instead of visibility, so the player stays laid out and attached while
     * transparent; the pause logo takes its place visually.
     */
    private void displayPlayerView(boolean isPlaying) {
        if (isPlaying) {
            mPauseVideoLogo.setVisibility(View.GONE);
            mPlayerView.setAlpha(1);
        } else {
            mPauseVideoLogo.setVisibility(View.VISIBLE);
            mPlayerView.setAlpha(0);
        }
    }

    /**
     * Each IPlayerInfoGetter method below forwards to mPlayerView and returns a neutral value
     * (null, 0 or false) before the player exists. UISingleVideoLayout receives this view as its
     * getter in initView.
     */
    @Override
    public ConfigVideo getVideoConfig() {
        if (mPlayerView == null) {
            return null;
        }
        return mPlayerView.getVideoConfig();
    }

    @Override
    public long getPlayerDuration() {
        if (mPlayerView == null) {
            return 0;
        }
        return mPlayerView.getPlayerDuration();
    }

    @Override
    public long getPlayerPosition() {
        if (mPlayerView == null) {
            return 0;
        }
        return mPlayerView.getPlayerPosition();
    }

    @Override
    public float getPlayerSpeed() {
        if (mPlayerView == null) {
            return 0;
        }
        return mPlayerView.getPlayerSpeed();
    }

    /**
     * 条目是否正在播放
     **/
    @Override
    public boolean isPlaying() {
        if (mPlayerView == null) {
            return false;
        }
        return mPlayerView.isPlaying();
    }

    /**
     * 条目是否暂停
     **/
    @Override
    public boolean isPausing() {
        if (mPlayerView == null) {
            return false;
        }
        return mPlayerView.isPausing();
    }

    /**
     * Reports watch time only when the item, wrapper, info and channel are present, the player
     * knows a positive total length, the parsed sourceId is above 0 and duration is at least 0.1.
     */
    public void reportVideoPlayTime(float duration) {
        if(mInfoItem == null || mWrapper == null || mInfoItem.info == null || mWrapper.channel == null) {
            return;
        }

        if(mPlayerView != null && mPlayerView.getTotalVideoTime() > 0) {
            int sourceId = DataUtil.optInt(mSourceId);
            if (sourceId <= 0) {
                return;
            }
            // Multiplying by 1f forces float division; for example, position 30000 over total
            // 120000 gives "0.25".
            String progressStr = String.valueOf(1f * mPlayerView.getDisplayPosition() / mPlayerView.getTotalVideoTime());

            InformationBean info = mInfoItem.info;
            if (duration < 0.1f){
                return;
            }
            Log.e(TAG, "reportVideoPlayTime " + getVideoInfo());
            Map<String, String> reportMap = getReportMap();
            reportMap.put("type", "1");
            reportMap.put("ext7", String.valueOf(duration));
            reportMap.put("ext8", progressStr);
            // ext10 defaults to "0" and becomes "1" for pinned items. On page 103008 with a
            // non-zero topic it is overwritten with the topicId, and that page also switches
            // activityId from 1 to 3.
            reportMap.put("ext10", "0");
            if (mInfoItem != null && mInfoItem.info != null && mInfoItem.info.f_isTop == 1) {
                reportMap.put("ext10", "1");//置顶类型
            }
            int activityId = 1;
            if (mWrapper.pageId == 103008) {
                activityId = 3;
                if (mWrapper.topicId != 0) {
                    reportMap.put("ext10", String.valueOf(mWrapper.topicId));
                }
            }
            DataReportManager.reportModuleLogData(sourceId, 200092, 4, activityId, 26, reportMap, getRecommendMap());
        }
    }

    /**
     * Needs both the wrapper and the item with info. A VIP-intercepted item gets its player
     * stopped and destroyed and returns before any listener is added.
     */
    private void initPlayerView() {
        if (mWrapper == null || mInfoItem == null) {
            return;
        }
        final InformationBean bean = mInfoItem.info;
        if (bean == null) {
            return;
        }
        b.a(TAG, "initPlayerView: info:%s" + getVideoInfo() + " vipType: " + bean.vipType);
        if (isVipIntercept(bean)) {
            if (mPlayerView != null) {
                mPlayerView.needCenterAutoPlay(false);
                mPlayerView.stop();
                mPlayerView.destroy();
            }
            return;
        }
        Context context = mContext;
        // The player needs a live Activity, so a non-Activity or destroyed context skips setup
        // entirely.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        if (ViewUtil.isDestroy(activity)) {
            return;
        }
        // Keeps the screen on while the card is bound; onDetachedFromWindow clears the flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPlayerView.videoTitle(bean.f_title);
        mPlayerView.setAllowLayoutResize(false);
        mPlayerView.setIgnoreEnterOrExitFullscreen(true);
        mPlayerView.hideTopViewWhileSmallLayout(true);
        mPlayerView.setActivity(activity);
        mPlayerView.needCenterAutoPlay(true);
        // Items with f_isUrl, f_isVideo == 1 and a non-empty f_videoUrl play that URL directly.
        // Every other item uses f_playUrl with "shd" quality, sound taken from isPlaySound, a seek
        // to the saved start position and a file size chosen by memory quality.
        if (bean.f_isUrl && bean.f_isVideo == 1 && !TextUtils.isEmpty(bean.f_videoUrl)) {
            mPlayerView.videoId(bean.f_sVid)
                    .videoSource(1)
                    .videoPlayUrl(bean.f_videoUrl).videoUpdateUrl(true);
        } else {
            mPlayerView.videoId(bean.f_sVid).videoPlayUrl(bean.f_playUrl)
                    .videoSource(bean.f_isUrl ? 1 : 0)
                    .videoType(0)
                    .videoQuality("shd")
                    .videoMute(!bean.isPlaySound())
                    .videoSeekTo(InfoUtil.getVideoStartPosition(bean))
                    .videoFileSize(bean.getVideoSize(ApplicationUtil.memoryQuality));
        }
        // The player is created before the notice view and listener are attached, and resizing
        // comes last, once its layout params exist.
        mPlayerView.createPlayer(false, false, 0);
        mPlayerView.setPlayerNoticeView(mNoticeView, false);
        mPlayerView.addPlayerEventListener(this);
        mPlayerView.setSupportKingcard(true);
        mPlayerView.setLoopback(false);

        resizePlayerView();
    }

    /**
     * 根据视频比例调整播放器大小
     */
    private boolean resizePlayerView() {
        if (mInfoItem == null || mInfoItem.info == null || mPlayerView.getLayoutParams() == null) {
            return false;
        }

        InformationBean bean = mInfoItem.info;

        int width = img.getLayoutParams().width;
        int height = img.getLayoutParams().height;

        // MATCH_PARENT and WRAP_CONTENT are negative, so only explicit pixel sizes pass this
        // check.
        if (width <= 0 || height <= 0) {
            Log.d(TAG, "playerWidth = " + width + " playerHeight = " + height + getVideoInfo());
            return false;
        }
        double videoAspect = bean.videoAspect;
        double imageAspect = (double) (width) / (double) (height);
        if (videoAspect == imageAspect) {
            return true;
        }

        double videoWidth = (double) width;
        double videoHeight = (double) height;
        // Example: a 300x200 box has aspect 1.5; against a 16:9 video (about 1.778) the width
        // becomes 200 × 1.778 ≈ 355.6, which rounds to 356, and the height stays 200. A 300x300
        // box against aspect 0.5 keeps width 300 and gets height 600.
        if (imageAspect < videoAspect) {
            videoWidth = videoHeight * videoAspect;
        } else {
            videoHeight = videoWidth / videoAspect;
        }

        // Adding 0.5 before truncating rounds positive values to the nearest pixel.
        videoWidth = (double) ((int) (videoWidth + 0.5));
        videoHeight = (double) ((int) (videoHeight + 0.5));

        width = (int) Math.round(videoWidth);
        height = (int) Math.round(videoHeight);

        ViewGroup.LayoutParams params = mPlayerView.getLayoutParams();
        params.width = width;
        params.height = height;
        mPlayerView.setLayoutParams(params);
        // The control layout is kept at the box size, centred, so it matches the cover while the
        // player itself may extend past it.
        if (mSingleVideoLayout != null) {
            FrameLayout.LayoutParams params_1 = new FrameLayout.LayoutParams(img.getLayoutParams().width, img.getLayoutParams().height);
            params_1.gravity = Gravity.CENTER;
            mSingleVideoLayout.setLayoutParams(params_1);
        }
        return true;
    }

    public void setSourceId(String sourceId) {
        // This value is used by launches and reports, and reportVideoPlayTime parses it with
        // DataUtil.optInt.
        mSourceId = sourceId;
    }

    @Override
    public void eventProc(final EventId eventId, final Object info) {
        Log.d(TAG, "eventId = " + eventId);
        switch (eventId) {
            case ON_INFO_LIKE_CHANGE:
                MainLooper.getInstance().post(() -> {
                    // A like payload is a signed Long. Its absolute value selects the card and its
                    // sign gives the new state: on card 42, a payload of 42 means liked and -42
                    // means not liked. addOrRemoveLike ignores a state that already matches, so a
                    // repeated event does not double count.
                    if (info instanceof Long) {
                        if (mInfoItem.info.f_infoId == Math.abs(((Long) info).longValue())) {
                            addOrRemoveLike(((Long) info).longValue() > 0 ? 1 : 0);
                            updateCountViews();
                        }
                    }
                });
                break;
            case ON_INFO_COLLECT_CHANGE:
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        long changeCollect;
                        try {
                            // A payload that isn't a Long fails the cast; the exception is caught
                            // and the event is ignored.
                            changeCollect = (long) info;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // The count changes only when the collected flag actually flips, so
                        // repeated events with the same sign leave collectNum unchanged.
                        if (changeCollect > 0 && mInfoItem.info.f_isCollected == 0) {
                            ++collectNum;
                            mInfoItem.info.f_isCollected = 1;
                        } else if (changeCollect < 0 && mInfoItem.info.f_isCollected == 1) {
                            --collectNum;
                            mInfoItem.info.f_isCollected = 0;
                        }
                        updateCountViews();
                    }
                });
                break;
        }

    }

    /**
     * A sticky main-thread subscriber: the payload itself is never read; each delivery re-runs the
     * card-and-mobile check and sets forced play and the icon to match.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void kingcardlisten(OrderCheckResult orderCheckResult) {
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            //是我们所需要的流量资费
            mPlayerView.videoForcePlay(true);
            //播放控件同步显示
            if (mSingleVideoLayout != null) {
                mSingleVideoLayout.showKingCardIcon(true);
            }
        } else {
            mPlayerView.videoForcePlay(false);
            if (mSingleVideoLayout != null) {
                mSingleVideoLayout.showKingCardIcon(false);
            }
        }
    }

    /**
     * Takes true for animation on a user click and false for a rollback after failure.
     */
    private void updateLikeView(boolean isAnim) {
        mInfoLikeImgView.setLikeStatus(mInfoItem.info.f_isLiked == 1, isAnim);
        mInfoLikeCountView.setText(getNumString(likedNum));
    }

    /**
     * Adjusts likedNum only when the state really changes, which makes repeated calls with the
     * same value harmless.
     */
    private void addOrRemoveLike(int isLiked) {
        if (isLiked == mInfoItem.info.f_isLiked){
            return;
        } else {
            mInfoItem.info.f_isLiked = isLiked;
            likedNum += (isLiked == 1? 1 : -1);
        }
    }

    /**
     * Each view is null-checked, but mInfoItem.info is assumed to be non-null once mInfoItem is
     * set.
     */
    private void updateCountViews() {
        if(mInfoItem == null) {
            return;
        }
        if(mInfoLikeImgView != null) {
            mInfoLikeImgView.setLikeStatus(mInfoItem.info.f_isLiked == 1);
        }
        if(mInfoLikeCountView != null) {
            mInfoLikeCountView.setText(getNumString(likedNum));
        }

        if(mInfoCollectImgView != null) {
            if(mInfoItem.info.f_isCollected == 1) {
                mInfoCollectImgView.setImageResource(R.drawable.cg_icon_favorited);
            } else {
                mInfoCollectImgView.setImageResource(R.drawable.cg_icon_favorite);
            }
        }
        if(mInfoCollectCountView != null) {
            mInfoCollectCountView.setText(getNumString(collectNum));
        }

        if(mInfoCommentCountView != null) {
            mInfoCommentCountView.setText(getNumString(mInfoItem.info.f_commentNum));
        }
    }
    /**
     * Same pause-and-launch sequence as handleClick, but for any tag other than "information" it
     * does nothing instead of delegating to the base class.
     */
    private void hotCommentClick(){
        boolean isPlaying = isPlaying();
        if (mPlayerView != null&& isPlaying) {
            mPlayerView.pause();
            Log.d(TAG, "mPlayerView.pause title = " + getVideoInfo());
            mPauseVideoLogo.setVisibility(View.VISIBLE);
            updatePlayPosition();
        }
        if (getTag() != null && "information".equals(getTag())) {
            if (mInfoItem == null || mInfoItem.info == null) {
                return;
            }
            reportClick();
            PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(mContext, mInfoItem.info,
                    17,
                    isPlaying, false, mWrapper.entryPoint, mSourceId,
                    1);
        }
    }
    /**
     * Label used only in log lines; it returns the text "null" when the item, its info or the
     * player is missing.
     */
    private String getVideoInfo() {
        if (mInfoItem == null || mInfoItem.info == null || mPlayerView == null) {
            return "null";
        }
        return mInfoItem.info.f_title + " mPlayerView  = " + mPlayerView.hashCode();
    }

    /**
     * Sends the opposite of the current collected state and reports it first. This method only
     * shows a toast for the result and does not change f_isCollected or collectNum; those change
     * in eventProc. Status 30000 takes the success toast, and any other status shows the server
     * message.
     */
    private void doOnCollectClick() {
        if (!(getContext() instanceof BaseActivity)) {
            return;
        }
        // Despite its name, this holds the collected state, not the liked state.
        final boolean likedOld = mInfoItem.info.f_isCollected == 1;
        //上报点击收藏事件
        reportCollectClick(!likedOld);
        if (likedOld) {
            mInformationDetailViewModel.delCollectionInformation(mInfoItem.info.f_infoId).observe(
                    (BaseActivity) getContext(), new Observer<DataResource>() {
                        @Override
                        public void onChanged(DataResource resource) {
                            if (resource.status == 30000) {
                                TGTToast.showToast(R.string.cancel_collection_success, 0);
                            } else {
                                TGTToast.showToast(resource.message, 0);
                            }
                        }
                    });
        } else {
            mInformationDetailViewModel.collectInformation(mInfoItem.info.f_infoId).observe(
                    (BaseActivity) getContext(), new Observer<DataResource>() {
                        @Override
                        public void onChanged(DataResource resource) {
                            if (resource.status == 30000) {
                                TGTToast.showToast(R.string.collection_success, 0);
                            } else {
                                TGTToast.showToast(resource.message, 0);
                            }
                        }
                    });
        }
    }

    /**
     * A blacklisted author blocks the action with a toast. Liking, but not unliking, also needs
     * the LIKE_INFO_MOMENT level check. The change is applied and animated before the request; any
     * status other than 30000 reverts it. Example: f_isLiked 0 with a count of 10 shows 11 at
     * once, and a failure brings it back to 0 and 10.
     */
    private void doOnLikedClick() {
        if(FriendRelationUtil.isAppBlacklisted(mInfoItem.info.userId)) {
            TGTToast.showToast(getResources().getString(R.string.blacklist_interact_limit_tip));
            return;
        }

        if (!(getContext() instanceof BaseActivity)) {
            return;
        }
        final int isLiked = (mInfoItem.info.f_isLiked == 1 ? 0 : 1);
        if (isLiked == 1 && !LevelAuthorityManager.getInstance().checkAuth("LIKE_INFO_MOMENT", true)) {
            return;
        }
        //上报点击点赞事件
        reportLikeClick(isLiked == 1);
        final int likedValue = isLiked;
        addOrRemoveLike(isLiked);
        updateLikeView(true);

        mInformationDetailViewModel.addInformationLike(mInfoItem.info.f_infoId, isLiked).observe((BaseActivity) getContext(), resource -> {
            if (resource.status != 30000) {
                TGTToast.showToast(resource.message);
                addOrRemoveLike(likedValue == 1 ? 0 : 1);
                updateLikeView(false);
            }
        });
    }
    /**
     * Stays null until the player's small-layout factory in initView runs.
     */
    private UISingleVideoLayout mSingleVideoLayout;

    private void updatePlayPosition() {
        //更新播放点
        long displayPosition = mPlayerView.getDisplayPosition();
        // Only positive positions are saved, so a pause at the very start keeps the earlier resume
        // point; the reset to 0 happens on player event 7.
        if (displayPosition > 0) {
            InfoUtil.saveVideoStartPosition(mPlayerView.getConfigVideo(), displayPosition);
        }
    }

    /**
     * A notice view whose hooks all do nothing, so the player gets a notice view that produces no
     * UI or reaction of its own.
     */
    private class InfoFocusPlayerNoticeView extends BasePlayerNoticeView {
        public InfoFocusPlayerNoticeView(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onNetChange(NetTools.NetworkType networkType) {
        }

        @Override
        public void onPlayerEvent(int event, Bundle bundle, Object obj) {
        }

        @Override
        public void setRightOnClickListener(OnClickListener listener) {

        }

        @Override
        public void setOkOnClickListener(OnClickListener listener) {

        }

        @Override
        protected void init() {
        }
    }

}
