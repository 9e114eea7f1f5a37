/*
 * A video card in a two-column recycler list of information items that shows a cover image and an
 * inline PlayerView, which starts, pauses and resumes on its own as the list scrolls. updateView
 * binds texts and cover and resets the sound and network flags. onAttachedToWindow registers for
 * list events, network changes and EventBus, then posts one autoplay attempt; onDetachedFromWindow
 * saves the position, stops and destroys the player and unregisters everything. Cards coordinate
 * through EventCenter: a card that starts playing posts ON_INFO_LIST_VIDEO_PLAY so the others
 * pause, and a finished left-column card posts ON_INFORMATION_SCROLL_IDLE to hand playback to the
 * next position.
 */
package com.tencent.gamehelper.ui.information.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.ConfigVideoStorage;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.share.ShareActivity;
import com.tencent.gamehelper.ui.share.ShareProps;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.OnSimplePlayerListener;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimplePlayerBus;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.gamehelper.video.uicontroller.IPlayerInfoGetter;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.videolist.RecommendVideoListActivity;
import com.tencent.wegame.common.context.AppContextHolder;

import dualsim.common.OrderCheckResult;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯关注——视频小卡片
 */
public class InfoFocusVideoItemView extends InfoItemView implements
        OnSimplePlayerListener, IEventHandler, PurePlayerView.IPlayerEventListener, IPlayerInfoGetter{
    /**
     * Created by the custom bar layout creator when PlayerView builds its small layout, so it
     * stays null until the first player is created; the uses outside the creator check for null
     * first.
     */
    private UISingleVideoLayout mSingleVideoLayout;
    /**
     * Mirrors the last lifecycle event received in onPlayerEvent, using the state enum of
     * InfoSingleVideoItemView.
     */
    public InfoSingleVideoItemView.PlayerViewState mState;
    /**
     * Refreshed on every bind, on attach and by the network listener; together with
     * isKingCardForcePlay it decides whether triggerAutoPlay may run at all.
     */
    private boolean isWifiState;
    /**
     * Holds the EventCenter registrations made in onAttachedToWindow so onDetachedFromWindow can
     * drop them together with unRegAll.
     */
    private EventRegProxy mEventRegProxy;

    private static final String TAG = "InfoVideoCard_TAG";
    /**
     * Set when triggerAutoPlay starts a fresh video or when a tab or channel return resumes one,
     * and cleared when the card pauses for scrolling, tab change or completion, or is detached.
     */
    private boolean isAutoPlaying;
    /**
     * Half the screen height in pixels, the vertical point that isCanAutoPlay measures the player
     * frame's centre against.
     */
    private int mScreenMiddlePos;
    /**
     * 80dp converted to pixels; a frame whose centre lies within twice this distance of the screen
     * middle may autoplay, so the window is 160dp above and below the middle.
     */
    private int mOffset;
    private boolean isPlaySound;
    /**
     * Set by handleClick when it pauses playback before opening another screen; the next
     * resumePlay then seeks to the stored position and calls startContinuePlay instead of resume,
     * and clears the flag so later resumes are plain.
     */
    private boolean isPlayContinueInfo = false;
    /**
     * True while the KingCard SDK reports a KingCard on an operator network; it lets
     * triggerAutoPlay run without Wi-Fi and is recomputed by kingcardlisten.
     */
    private boolean isKingCardForcePlay = false;


    TextView tag;
    View tagGap;
    TextView info;
    View more;
    /**
     * frame gets its height from get916CardHeight in updateView; mPlayerFrame is the area whose
     * on-screen visibility decides autoplay and whose measured size the controller layout copies.
     */
    View frame, mPlayerFrame;
    ImageView img;
    PlayerView mPlayerView;
    TextView releaseTime;
    View likeIcon;
    TextView likeNum;
    /**
     * mIvVideoLogo is the icon over the cover while no player is shown; mPauseVideoLogo is the
     * tappable overlay shown after a pause.
     */
    View mIvVideoLogo, mPauseVideoLogo;
    TextView recoReason;//推荐理由


    /**
     * Attached to the pause overlay: a tap resumes a paused player or builds and starts a new one
     * through playVideo, and does nothing while a video is already playing.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isPlaying()) {
                if (isPausing()) {
                    resumePlay();
                } else {
                    playVideo();
                }
            }
        }
    };

    /**
     * Precomputes the autoplay window values once per card; mPlayerRect is allocated here and
     * reused by every isCanAutoPlay call.
     */
    public InfoFocusVideoItemView(Context context, String sourceId) {
        super(context, sourceId);
        mScreenMiddlePos = DeviceUtils.getScreenHeight(context) / 2;
        mOffset = DensityUtil.dip2px(context, 80);
        mPlayerRect = new Rect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_card_video;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    public void initView(InfoWrapper infoWrapper) {
        super.initView(infoWrapper);
        img = (ImageView) findViewById(R.id.img);
        likeIcon = findViewById(R.id.like_icon);
        likeNum = findViewById(R.id.like_num);
        tag = (TextView) findViewById(R.id.tag);
        tagGap = findViewById(R.id.tag_gap);
        info = (TextView) findViewById(R.id.info);
        recoReason = (TextView) findViewById(R.id.recoreason);
        more = findViewById(R.id.more);
        releaseTime = (TextView) findViewById(R.id.release_time);
        frame = findViewById(R.id.frame);
        mPlayerFrame = findViewById(R.id.video_frame);
        mPlayerView = (PlayerView) findViewById(R.id.info_playable_video);
        mIvVideoLogo = findViewById(R.id.img_icon);
        mPauseVideoLogo = findViewById(R.id.iv_video_logo);
        // This KingCard check is repeated inside the layout creator and in kingcardlisten, which
        // re-evaluates it whenever an OrderCheckResult arrives.
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isOperatorNetWorkType()) {
            mPlayerView.videoForcePlay(true);
            Log.d(TAG, "mPlayerView.videoForcePlay title = " + getVideoInfo());
            isKingCardForcePlay = true;
        }
        mPlayerView.setSupportKingcard(true);
        mPlayerView.setSupportErrorShow(false);
        mPauseVideoLogo.setOnClickListener(onClickListener);
        mEventRegProxy = new EventRegProxy();
        //更换默认播放器样式
        mPlayerView.attachCustomBarLayoutCreater(new PlayerView.ICustomBarLayoutCreater() {
            @Override
            public UIBaseLayout createVideoSmallLayout(Context baseCtx, ConfigVideo configVideo) {
                mSingleVideoLayout = new UISingleVideoLayout(mContext, configVideo, InfoFocusVideoItemView.this);
                mSingleVideoLayout.setPlayerInfoGetter(InfoFocusVideoItemView.this);
                //去掉剩余时间
                mSingleVideoLayout.hideRemainingTime();
                //隐藏标题
                mSingleVideoLayout.hideTitle();
                // The KingCard icon is shown only if the condition holds when the layout is
                // created; kingcardlisten toggles it later.
                if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isOperatorNetWorkType()) {
                    mSingleVideoLayout.ShowKingcardIcon(true);
                }
                // The frame has a non-zero size only after layout; before that the controller
                // layout keeps its default params.
                if (mPlayerFrame.getWidth() > 0 && mPlayerFrame.getHeight() > 0) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mPlayerFrame.getWidth(), mPlayerFrame.getHeight());
                    params.gravity = Gravity.CENTER;
                    mSingleVideoLayout.setLayoutParams(params);
                }

                return mSingleVideoLayout;
            }
        });
    }

    /**
     * Picks a quality key present in videoSizeMap so playVideo can look up the file size. With no
     * remembered quality it takes the first of shd, mp4, hd, sd, msd that exists, defaulting to
     * shd. A remembered quality that is present is kept; otherwise it falls back within its group.
     * For example remembered hd with only mp4 and sd present gives mp4, while remembered sd with
     * only hd present stays sd.
     */
    private String queryQuality() {
        // memoryQuality must not be null here, because equals is called on it directly.
        String quality = MainApplication.memoryQuality;
        if (mInfoItem.info != null && mInfoItem.info.videoSizeMap != null) {
            if (quality.equals("")) {
                if (mInfoItem.info.videoSizeMap.containsKey("shd")) {
                    quality = "shd";
                } else if (mInfoItem.info.videoSizeMap.containsKey("mp4")) {
                    quality = "mp4";
                } else if (mInfoItem.info.videoSizeMap.containsKey("hd")) {
                    quality = "hd";
                } else if (mInfoItem.info.videoSizeMap.containsKey("sd")) {
                    quality = "sd";
                } else if (mInfoItem.info.videoSizeMap.containsKey("msd")) {
                    quality = "msd";
                } else {
                    quality = "shd";
                }
            } else if (mInfoItem.info.videoSizeMap.containsKey(quality)) {
                // 当前清晰度可用，保持不变
            } else if (quality.equals("shd") || quality.equals("mp4") || quality.equals("hd")) {
                if (mInfoItem.info.videoSizeMap.containsKey("mp4")) {
                    quality = "mp4";
                } else if (mInfoItem.info.videoSizeMap.containsKey("hd")) {
                    quality = "hd";
                }
            } else if (quality.equals("sd") || quality.equals("msd")) {
                if (mInfoItem.info.videoSizeMap.containsKey("sd")) {
                    quality = "sd";
                } else if (mInfoItem.info.videoSizeMap.containsKey("msd")) {
                    quality = "msd";
                }
            }
        }
        return quality;
    }

    /**
     * Builds a fresh player for the bound item: reads the file size and the saved seek position,
     * configures PlayerView, creates and starts it, then broadcasts ON_INFO_LIST_VIDEO_PLAY so
     * other cards pause. It returns without playing when there is no wrapper, item or bean, or the
     * context is not a live Activity.
     */
    private void playVideo() {
        if (mWrapper != null && mInfoItem != null) {
            final InformationBean informationBean = mInfoItem.info;
            if (null == informationBean) {
                return;
            }
            final int isUrl = informationBean.f_isUrl ? 1 : 0;
            if (!(mContext instanceof Activity)) {
                return;
            }
            final Activity activity = (Activity) mContext;
            if (ViewUtil.isDestroy(activity)) return;
            int fileSize = 0;
            if (mInfoItem.info.videoSizeMap != null) {
                try {
                    String quality = queryQuality();
                    // When the chosen quality is missing from the map, get returns null and
                    // unboxing it throws; the catch turns that into a file size of 0.
                    Integer size = mInfoItem.info.videoSizeMap.get(quality);
                    fileSize = size;
                } catch (Exception e) {
                    fileSize = 0;
                }
            }
            // Keeps the screen on during playback; onDetachedFromWindow clears this flag again.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            long seekTo = 0L;
            // The stored ConfigVideo holds the last position saved by updatePlayPosition, so
            // playback continues where it stopped; with no record it starts at 0.
            final ConfigVideo configVideo = ConfigVideoStorage.getInstance().getItem(0, isUrl, informationBean.f_sVid, informationBean.f_playUrl);
            if (null != configVideo) {
                seekTo = configVideo.f_seekTo;
            }

            mPlayerView.setAllowLayoutResize(false);
            mPlayerView.setIgnoreEnterOrExitFullscreen(true);
            mPlayerView.hideTopViewWhileSmallLayout(true);
            mPlayerView.setActivity(activity);

            // Items with a direct video URL use source 1 and f_videoUrl; other items use f_playUrl
            // with the source from f_isUrl, shd quality, the mute setting read from f_param, the
            // saved seek position and the file size.
            if (informationBean.f_isUrl && informationBean.f_isVideo == 1 && !TextUtils.isEmpty(informationBean.f_videoUrl)) {
                mPlayerView.videoId(informationBean.f_sVid).videoSource(1).videoPlayUrl(informationBean.f_videoUrl).videoUpdateUrl(true);
            } else {
                mPlayerView.videoId(informationBean.f_sVid).videoTitle("").videoPlayUrl(informationBean.f_playUrl)
                        .videoSource(isUrl).videoType(0).videoQuality("shd")
                        .videoMute(isPlaySound ? false : true).videoSeekTo(seekTo)
                        .videoFileSize(fileSize);
            }
            mPlayerView.createPlayer(false, false, 0);
            // Registers this card for onPlayerEvent callbacks, which drive the controller layout
            // and the cover visibility.
            mPlayerView.addPlayerEventListener(this);
            mPlayerView.setSupportKingcard(true);
            mPlayerView.setLoopback(false);
            // The cover icons are hidden at once, but the player itself stays invisible until
            // onPlayerEvent sees prepared while playing.
            mIvVideoLogo.setVisibility(View.GONE);
            mPauseVideoLogo.setVisibility(View.GONE);
            // The player's layout params are adjusted before start so the video opens at its own
            // aspect ratio.
            resiezPlayerView();
            mPlayerView.start();
            Log.d(TAG, "mPlayerView.start title = " + getVideoInfo());
            EventCenter.getInstance().postEvent(EventId.ON_INFO_LIST_VIDEO_PLAY, mPlayerView);
        }
    }

    /**
     * Resizes the player's layout params so their ratio matches videoAspect, keeping one measured
     * side and growing the other. For example, a 300x400 box has ratio 0.75; with aspect 0.5625
     * the width stays 300 and the height becomes 300 / 0.5625 + 0.5, truncated to 533. Returns
     * false when the item, bean or params are missing or the view is not yet measured.
     */
    private boolean resiezPlayerView() {
        if (mInfoItem == null || mInfoItem.info == null || null == mPlayerView.getLayoutParams()) {
            return false;
        }
        InformationBean informationBean = mInfoItem.info;
        int playerWidth = mPlayerView.getWidth();
        int playerHeight = mPlayerView.getHeight();
        //宽高尚未测量时不调整
        if (playerWidth <= 0 || playerHeight <= 0) {
            Log.d(TAG, "playerWidth = " + playerWidth + " playerHeight = " + playerHeight + getVideoInfo());
            return false;
        }
        double aspect = informationBean.videoAspect;
        double currentAspect = (double) playerWidth / (double) playerHeight;
        //相等，就不重新赋值
        if (aspect == currentAspect) {
            return true;
        }
        //当前比值小于视频比值则以高为准
        if (currentAspect < aspect) {
            playerWidth = (int) ((double) playerHeight * aspect + 0.5);
        } else {//以宽为准
            playerHeight = (int) ((double) playerWidth / aspect + 0.5);
        }
        mPlayerView.getLayoutParams().width = playerWidth;
        mPlayerView.getLayoutParams().height = playerHeight;
        return true;
    }

    /**
     * Resumes the existing player and broadcasts that this card is playing. After handleClick
     * paused it for another screen, it seeks to the stored position and calls startContinuePlay
     * once; otherwise it calls plain resume. Expects mInfoItem to be bound.
     */
    private void resumePlay() {
        if (mInfoItem.info == null) {
            return;
        }
        // The player is shown at once here, since a paused player has already been prepared.
        displayPlayerView(true);
        if (isPlayContinueInfo) {
            int isUrl = mInfoItem.info.f_isUrl ? 1 : 0;
            ConfigVideo configVideo = ConfigVideoStorage.getInstance().getItem(0, isUrl,
                    mInfoItem.info.f_sVid, mInfoItem.info.f_playUrl);
            long fistPlayPosition = 0L;
            if (null != configVideo) {
                fistPlayPosition = configVideo.f_seekTo;
            }
            Log.d(TAG, "fistPlayPosition = " + fistPlayPosition);
            mPlayerView.videoSeekTo(fistPlayPosition);
            Log.d(TAG, "mPlayerView.videoSeekTo title = " + getVideoInfo());
            mPlayerView.startContinuePlay();
            Log.d(TAG, "mPlayerView.startContinuePlay title = " + getVideoInfo());
            isPlayContinueInfo = false;
        } else {
            mPlayerView.resume();
            Log.d(TAG, "mPlayerView.resume title = " + getVideoInfo());
        }
        EventCenter.getInstance().postEvent(EventId.ON_INFO_LIST_VIDEO_PLAY, mPlayerView);
    }


    /**
     * rect:重用，避免每次判断时重新创建
     */
    private Rect mPlayerRect;

    /**
     * True when the channel allows autoplay, the whole player frame is visible on screen and its
     * vertical centre lies within 2 x mOffset of the screen middle. For example, on a 2000px
     * screen with mOffset 240px, a frame centred anywhere from 520 to 1480 passes.
     */
    private boolean isCanAutoPlay() {
        if (!allowAutoPlay()) {
            return false;
        }
        mPlayerFrame.getGlobalVisibleRect(mPlayerRect);
        int width = DeviceUtils.getScreenWidth(getContext());
        int height = DeviceUtils.getScreenHeight(getContext());
        // The visible rect matches the frame's size only when nothing is clipped, so a frame
        // partly scrolled off screen fails this test.
        if (mPlayerRect.height() >= mPlayerFrame.getHeight() &&
                mPlayerRect.width() >= mPlayerFrame.getWidth()
                && mPlayerRect.left < width && mPlayerRect.right > 0
                && mPlayerRect.top < height && mPlayerRect.bottom > 0) {
            int playerPos = (mPlayerRect.top + mPlayerRect.bottom) / 2;
            if (Math.abs(playerPos - mScreenMiddlePos) <= 2 * mOffset) {
                return true;
            }
        }
        return false;
    }

    /**
     * Autoplay entry used on attach, on scroll idle and on return to the tab or channel. It needs
     * Wi-Fi or KingCard force-play, a player that is not playing, a frame in the autoplay window
     * and an allowed column. A paused player resumes; otherwise a new one starts, the KingCard
     * free tip may show, the item is reported visited and isAutoPlaying is set.
     */
    private void triggerAutoPlay() {
        Log.d(TAG, "triggerAutoPlay isWifiState = " + isWifiState + " " + getVideoInfo());

        if (!(isWifiState || isKingCardForcePlay)) {
            return;
        }
        if (!isPlaying() && isCanAutoPlay() && isPlayableSpanIndex()) {
            Log.d(TAG, "triggerAutoPlay isCanAutoPlay = true " + getVideoInfo());
            mPauseVideoLogo.setVisibility(GONE);
            if (isPausing()) {
                resumePlay();
            } else {
                playVideo();
                // The free-traffic tip appears only for a newly started video, not for a resumed
                // one.
                if (isKingCardForcePlay && mSingleVideoLayout != null) {
                    mSingleVideoLayout.ShowKingcardFreeTips();
                }
                if (mInfoItem != null) {
                    InformationBean informationBean = mInfoItem.info;
                    if (informationBean != null) {
                        InfoUtil.reportInfoVisited(informationBean.f_infoId);
                    }
                }
                isAutoPlaying = true;
            }
        } else {
            Log.d(TAG, "triggerAutoPlay isCanAutoPlay = false " + getVideoInfo());
        }
    }

    /**
     * Decides which column of a two-span grid may play. A left-column card plays unless an item
     * follows it and infoType is an autoplay type, in which case the wrapper's playable span index
     * must be 0; a right-column card mirrors this with a preceding item and span index 1. Any
     * other span index returns false.
     */
    private boolean isPlayableSpanIndex() {
        if (mWrapper == null) {
            return false;
        }
        int spanIndex = getSpanIndex();

        if (spanIndex == 0) {//在推荐列表左侧
            if (isNextAutoPlay()) {
                int playableSpanIndex = mWrapper.getPlayableSpanIndex();
                if (spanIndex == playableSpanIndex) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else if (spanIndex == 1) {//在推荐列表右侧
            if (isPreviousAutoPlay()) {
                int playableSpanIndex = mWrapper.getPlayableSpanIndex();
                if (spanIndex == playableSpanIndex) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks up the parents to the enclosing RecyclerView, remembering the direct child that holds
     * this card, and is true only when an item follows that child's adapter position and this
     * card's infoType is an autoplay type. Without a RecyclerView or an adapter it returns false.
     */
    private boolean isNextAutoPlay() {
        ViewParent parent = getParent();
        RecyclerView recyclerView = null;
        View currentView = this;
        while (null != parent) {
            if (parent instanceof RecyclerView) {
                recyclerView = (RecyclerView) parent;
                break;
            }
            currentView = (View) parent;
            parent = parent.getParent();
        }
        if (null == recyclerView) {
            return false;
        }
        int position = recyclerView.getChildAdapterPosition(currentView);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter != null && position + 1 < adapter.getItemCount()) {
            return InfoItem.isAutoPlayType(infoType);
        } else {
            return false;
        }
    }

    /**
     * Same parent walk as isNextAutoPlay; true only when the card is not the first adapter item,
     * an adapter exists, and this card's infoType is an autoplay type.
     */
    private boolean isPreviousAutoPlay() {
        ViewParent parent = getParent();
        RecyclerView recyclerView = null;
        View currentView = this;
        while (null != parent) {
            if (parent instanceof RecyclerView) {
                recyclerView = (RecyclerView) parent;
                break;
            }
            currentView = (View) parent;
            parent = parent.getParent();
        }
        if (null == recyclerView) {
            return false;
        }
        int position = recyclerView.getChildAdapterPosition(currentView);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (position > 0 && adapter != null) {
            return InfoItem.isAutoPlayType(infoType);
        } else {
            return false;
        }
    }

    /**
     * Autoplay is refused only when the wrapper has a channel whose autoPlay flag is off; with no
     * wrapper or no channel it is allowed.
     */
    private boolean allowAutoPlay() {
        if (mWrapper != null && mWrapper.channel != null && !mWrapper.channel.autoPlay) {
            return false;
        }
        return true;
    }

    @Override
    public void updateView(InfoItem infoItem) {
        super.updateView(infoItem);
        final InformationBean info = infoItem.info;
        if (null == info) {
            return;
        }
        Log.d(TAG, "updateView " + getVideoInfo());
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        if (lp != null) {
            lp.height = get34CardHeight();
        }
        ViewGroup.LayoutParams lp2 = frame.getLayoutParams();
        if (lp2 != null) {
            lp2.height = get916CardHeight();
        }

        GlideUtil.with(mContext).load(info.f_icon).apply(m916RequestOptions).into(img);

        tag.setVisibility(View.VISIBLE);
        tagGap.setVisibility(View.VISIBLE);
        // A tag equal to the feed_name string gets orange styling and the like count; any other
        // tag gets green styling and the view count; with no tag, tag and gap are hidden and the
        // view count is shown.
        if (!TextUtils.isEmpty(info.typeTag)) {
            if (TextUtils.equals(AppContextHolder.getAppContext().getResources().getString(R.string.feed_name), info.typeTag)) {
                tag.setText(info.typeTag);
                tag.setTextColor(AppContextHolder.getAppContext().getResources().getColor(R.color.CgOrange_600));
                tag.setBackgroundResource(R.drawable.info_orange_tag_bg);
                likeIcon.setBackgroundResource(R.drawable.info_like_light);
                likeNum.setText(getNumString(info.f_likedCount));
            } else {
                tag.setText(info.typeTag);
                tag.setTextColor(AppContextHolder.getAppContext().getResources().getColor(R.color.CgGreen_600));
                tag.setBackgroundResource(R.drawable.info_green_tag_bg);
                likeIcon.setBackgroundResource(R.drawable.info_view_light);
                likeNum.setText(getNumString(info.f_views));
            }
        } else {
            tag.setVisibility(View.GONE);
            tagGap.setVisibility(View.GONE);
            likeIcon.setBackgroundResource(R.drawable.info_view_light);
            likeNum.setText(getNumString(info.f_views));
        }

        // The empty-string concatenation converts f_infoCreator to text whatever its type.
        this.info.setText("" + info.f_infoCreator);

        recoReason.setVisibility(GONE);
        if (!TextUtils.isEmpty(info.recoReason)) {
            recoReason.setVisibility(VISIBLE);
            recoReason.setText(info.recoReason);
        }

        // The more button is hidden on every bind of this card.
        more.setVisibility(GONE);

        releaseTime.setVisibility(View.GONE);
        // Release time appears only in the follow list; rawReleaseTime holds seconds and is
        // widened to long before multiplying by 1000, because an int product would overflow past
        // about 2,147,483 seconds.
        if (isFollowList()) {
            releaseTime.setVisibility(View.VISIBLE);
            releaseTime.setText(TimeUtil.simpleReleaseTime(((long) info.rawReleaseTime) * 1000));
        }

        // Each rebind shows the cover with the player invisible until a new playback is prepared.
        mIvVideoLogo.setVisibility(View.VISIBLE);
        mPauseVideoLogo.setVisibility(View.GONE);
        mPlayerView.setVisibility(View.INVISIBLE);

        // isPlaySound is reset on every rebind and set only when f_param parses. When f_param is
        // empty or malformed, the video plays muted.
        isPlaySound = false;
        if (!TextUtils.isEmpty(info.f_param)) {
            try {
                JSONObject jsonObject = new JSONObject(info.f_param);
                // optInt yields 0 when isVol is missing, so only an explicit 1 turns sound on.
                int isVol = jsonObject.optInt("isVol");
                isPlaySound = isVol == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        isWifiState = NetTools.getInstance().isWifiState();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow " + getVideoInfo());
        mEventRegProxy.reg(EventId.ON_INFO_CHANNEL_CHANGED, this);
        mEventRegProxy.reg(EventId.ON_INFO_TAB_VISIBLE_CHANGE, this);
        mEventRegProxy.reg(EventId.ON_INFO_LIST_VIDEO_PLAY, this);
        mEventRegProxy.reg(EventId.ON_INFORMATION_SCROLL_IDLE, this);
        mEventRegProxy.reg(EventId.ON_INFORMATION_TOUCH_SCROLL, this);
        NetTools.getInstance().registerNetworkChangeListener(mOnNetworkChangedListener);
        isWifiState = NetTools.getInstance().isWifiState();
        // EventBus delivers the last sticky OrderCheckResult right on register, so kingcardlisten
        // refreshes the KingCard state each time the card attaches.
        EventBus.getDefault().register(this);
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                triggerAutoPlay();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow " + mInfoItem.position + " " + getVideoInfo());

        // 停止播放的时候清除flag
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NetTools.getInstance().unRegNetworkChangeListener(mOnNetworkChangedListener);
        if (mPlayerView != null) {
            if (mInfoItem != null && mInfoItem.info != null && (isPlaying() || isPausing())) {
                // Saving before stop lets a later playVideo or resumePlay continue from this point
                // through ConfigVideoStorage.
                updatePlayPosition();
            }
            isAutoPlaying = false;
            mPlayerView.stop();
            Log.d(TAG, "mPlayerView.stop title = " + getVideoInfo());
            mPlayerView.destroy();
            Log.d(TAG, "mPlayerView.destroy title = " + getVideoInfo());
        }
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Writes the displayed position into the player's ConfigVideo and persists it; a position of 0
     * or less is not written, which leaves any earlier record in place.
     */
    private void updatePlayPosition() {
        long seekTo = mPlayerView.getDisplayPosition();
        if (seekTo > 0) {
            ConfigVideo configVideo = mPlayerView.getConfigVideo();
            if (null != configVideo) {
                configVideo.f_seekTo = seekTo;
                ConfigVideoStorage.getInstance().addOrUpdate(configVideo);
            }
        }
    }

    /**
     * Null-safe wrappers over the player's state, used by the autoplay checks, the event handlers
     * and the controller layout through IPlayerInfoGetter.
     */
    @Override
    public boolean isPlaying() {
        if (mPlayerView == null) {
            return false;
        }
        return mPlayerView.isPlaying();
    }

    @Override
    public boolean isPausing() {
        if (mPlayerView == null) {
            return false;
        }
        return mPlayerView.isPausing();
    }

    /**
     * Any network type other than WIFI clears isWifiState; this blocks new autoplay attempts but
     * does not pause a video that is already running.
     */
    private NetTools.OnNetworkChangedListener mOnNetworkChangedListener = new NetTools.OnNetworkChangedListener() {
        @Override
        public void onNetChange(NetTools.NetworkType type) {
            isWifiState = type == NetTools.NetworkType.WIFI;
        }
    };

    @Override
    public void eventProc(EventId id, Object obj) {
        Log.d(TAG, "eventId = " + id);
        switch (id) {
            // A true payload means the tab or channel became visible: a paused video goes back
            // through triggerAutoPlay, so its network and position checks still apply. Any other
            // payload pauses a playing video and shows the pause overlay.
            case ON_INFO_CHANNEL_CHANGED:
            case ON_INFO_TAB_VISIBLE_CHANGE:
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (obj instanceof Boolean && ((Boolean) obj)) {
                            if (mPlayerView != null && isPausing()) {
                                // isAutoPlaying is set here because the resume path in
                                // triggerAutoPlay does not set it.
                                isAutoPlaying = true;
                                triggerAutoPlay();
                                Log.d(TAG, "mPlayerView.triggerAutoPlay title = " + getVideoInfo());
                            }
                        } else {
                            if (mPlayerView != null && isPlaying()) {
                                mPlayerView.pause();
                                Log.d(TAG, "mPlayerView.pause title = " + getVideoInfo());
                                mPauseVideoLogo.setVisibility(View.VISIBLE);
                                isAutoPlaying = false;
                            }
                        }
                    }
                });
                break;
            // Another card started: this one pauses if it is playing and the payload is a
            // different PlayerView, so a card's own broadcast never pauses itself.
            case ON_INFO_LIST_VIDEO_PLAY:
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (obj instanceof PlayerView && mPlayerView != null && isPlaying() &&
                                (PlayerView) obj != mPlayerView) {
                            mPlayerView.pause();
                            Log.d(TAG, "mPlayerView.pause ON_INFO_LIST_VIDEO_PLAY title = " + getVideoInfo());
                            mPauseVideoLogo.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            // The payload is {channelId, startPos, endPos}. A card of that channel whose position
            // lies inside the inclusive range tries to autoplay, and any other card of the channel
            // pauses. For example {5, 3, 4} makes positions 3 and 4 of channel 5 try to play. The
            // channel id may arrive as Integer or Long; another type leaves Long.MIN_VALUE for the
            // comparison.
            case ON_INFORMATION_SCROLL_IDLE:
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext instanceof Activity && ViewUtil.isDestroy((Activity) mContext)) {
                            return;
                        }
                        Log.i(TAG, "ON_INFORMATION_SCROLL_IDLE " + getVideoInfo());
                        if (obj instanceof Object[]) {
                            if (mInfoItem == null || mInfoItem.info == null) {
                                return;
                            }
                            Object[] arr = (Object[]) obj;
                            if (arr.length < 3) {
                                return;
                            }

                            long channelId = Long.MIN_VALUE;
                            if (arr[0] instanceof Integer) {
                                channelId = (long) (int) ((Integer) (arr[0]));
                            } else if (arr[0] instanceof Long) {
                                channelId = (long) (arr[0]);
                            }

                            if (channelId == mInfoItem.info.f_channelId) {
                                // These casts unbox, so arr[1] and arr[2] must be Integer values.
                                int startPos = (int) arr[1];
                                int endPos = (int) arr[2];
                                if (mInfoItem.position >= startPos && mInfoItem.position <= endPos) {
                                    triggerAutoPlay();
                                } else {
                                    if (isPlaying()) {
                                        mPlayerView.pause();
                                        Log.d(TAG, "mPlayerView.pause title = " + getVideoInfo());
                                        mPauseVideoLogo.setVisibility(View.VISIBLE);
                                    }
                                    // Cleared even when the card was not playing, so a later
                                    // resume through triggerAutoPlay starts from a cleared state.
                                    isAutoPlaying = false;
                                }
                            }
                        }
                    }
                });
                break;
            // During a finger scroll a playing card that has left the autoplay window pauses,
            // shows the overlay and asks the wrapper to reset its playable span index.
            case ON_INFORMATION_TOUCH_SCROLL:
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isPlaying() && !isCanAutoPlay()) {
                            mPlayerView.pause();
                            Log.d(TAG, "mPlayerView.pause title = " + getVideoInfo());
                            mPauseVideoLogo.setVisibility(View.VISIBLE);
                            isAutoPlaying = false;

                            if (mWrapper != null) {
                                mWrapper.resetSpanIndex();
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Runs on the main thread for each OrderCheckResult, including the sticky one, and recomputes
     * KingCard force-play from the SDK rather than from the result object.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void kingcardlisten(OrderCheckResult orderCheckResult) {
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isOperatorNetWorkType()) {
            //王卡且为运营商网络时强制播放
            mPlayerView.videoForcePlay(true);
            isKingCardForcePlay = true;
            if (mSingleVideoLayout != null) {
                mSingleVideoLayout.ShowKingcardIcon(true);
            }
        } else {
            mPlayerView.videoForcePlay(false);
            isKingCardForcePlay = false;
            if (mSingleVideoLayout != null) {
                mSingleVideoLayout.ShowKingcardIcon(false);
            }
        }
    }

    /**
     * IPlayerInfoGetter values for UISingleVideoLayout, which received this card through
     * setPlayerInfoGetter; each getter returns 0 or null when there is no player.
     */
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

    @Override
    public ConfigVideo getVideoConfig() {
        if (mPlayerView == null) {
            return null;
        }
        return mPlayerView.getVideoConfig();
    }

    /**
     * Mirrors player lifecycle events into mState and the controller layout, and drives the cover:
     * a notice hides the player, prepared shows it when playing, and completion hands playback on.
     */
    @Override
    public void onPlayerEvent(int playerEvent, Bundle bundle, Object obj) {
        switch (playerEvent) {
            case 1: // start
                mState = InfoSingleVideoItemView.PlayerViewState.onStart;
                if (mSingleVideoLayout != null) {
                    mSingleVideoLayout.onStart();
                }
                break;
            case 3: // pause
                mState = InfoSingleVideoItemView.PlayerViewState.onPause;
                if (mSingleVideoLayout != null) {
                    mSingleVideoLayout.onPause();
                }
                break;
            case 6: // stop
                mState = InfoSingleVideoItemView.PlayerViewState.onStop;
                if (mSingleVideoLayout != null) {
                    mSingleVideoLayout.onStop();
                }
                break;
            case 4: // resume
                mState = InfoSingleVideoItemView.PlayerViewState.onResume;
                if (mSingleVideoLayout != null) {
                    mSingleVideoLayout.onResume();
                }
                break;
            case 8: // release
                mState = InfoSingleVideoItemView.PlayerViewState.onRelease;
                if (mSingleVideoLayout != null) {
                    mSingleVideoLayout.onRelease();
                }
                break;
            case 5: // restart
                mState = InfoSingleVideoItemView.PlayerViewState.onRestart;
                if (mSingleVideoLayout != null) {
                    mSingleVideoLayout.onRestart();
                }
                break;
            case 16: // show notice
                Log.d(TAG, "Need showNoticeInScreen type = " + bundle.getInt("noticeType") +
                        " text = " + bundle.getString("noticeMsg", "") + " " + getVideoInfo());
                displayPlayerView(false);
                break;
            // Showing the player only on prepared-while-playing keeps the cover visible while the
            // video loads.
            case 15: // prepared
                Log.d(TAG, "onPrepared " + getVideoInfo());
                if (isPlaying()) {
                    displayPlayerView(true);
                }
                break;
            // Handled on the main looper: the player area returns to the cover, the wrapper
            // changes its span index and the player is paused with the overlay shown. A
            // left-column card with a following item also posts a scroll-idle event for the same
            // channel. ON_INFO_LIST_VIDEO_COMPLETE is then posted with the position, except when
            // the bean is missing on that path.
            case 7: // completed
                Log.d(TAG, "onComplete " + getVideoInfo());
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        displayPlayerView(false);
                        int spanIndex = getSpanIndex();
                        if (mWrapper != null) {
                            mWrapper.changeSpanIndex();
                        }

                        // 左列播完且可连播时，通知同频道下一项开始自动播放
                        if (spanIndex == 0 && isNextAutoPlay()) {
                            mPlayerView.pause();
                            Log.d(TAG, "onComplete mPlayerView.pause 1 title = " + getVideoInfo());
                            mPauseVideoLogo.setVisibility(View.VISIBLE);
                            isAutoPlaying = false;

                            if (mInfoItem.info == null) {
                                return;
                            }
                            // The range covers this card's position and the next one; each
                            // receiving card reruns its own triggerAutoPlay checks, including the
                            // wrapper's playable span index changed just above.
                            Object[] arr = new Object[]{mInfoItem.info.f_channelId,
                                    mInfoItem.position, mInfoItem.position + 1};

                            EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_SCROLL_IDLE, arr);
                        } else {
                            mPlayerView.pause();
                            Log.d(TAG, "onComplete mPlayerView.pause 2 title = " + getVideoInfo());
                            mPauseVideoLogo.setVisibility(View.VISIBLE);
                        }
                        EventCenter.getInstance().postEvent(EventId.ON_INFO_LIST_VIDEO_COMPLETE, mInfoItem.position);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Switches between the player and the cover icon; the pause overlay is hidden in both cases,
     * so callers that want it show it afterwards.
     */
    private void displayPlayerView(boolean show) {
        Log.d(TAG, "displayPlayerView show = " + show + " " + getVideoInfo());
        if (show) {
            mIvVideoLogo.setVisibility(View.GONE);
            mPauseVideoLogo.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.VISIBLE);
        } else {
            mIvVideoLogo.setVisibility(View.VISIBLE);
            mPauseVideoLogo.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Log label made of the item title and the player's identity hash, or the text null when the
     * card is unbound.
     */
    private String getVideoInfo() {
        if (mInfoItem == null || mInfoItem.info == null || mPlayerView == null) {
            return "null";
        } else {
            return mInfoItem.info.f_title + " mPlayerView  = " + mPlayerView.hashCode();
        }
    }

    /**
     * Finds the enclosing RecyclerView as isNextAutoPlay does and asks a GridLayoutManager's span
     * lookup for this card's column. Without a RecyclerView or a grid it returns 0, so such a card
     * is treated as the left column.
     */
    private int getSpanIndex() {
        ViewParent parent = getParent();
        RecyclerView recyclerView = null;
        View currentView = this;
        while (null != parent) {
            if (parent instanceof RecyclerView) {
                recyclerView = (RecyclerView) parent;
                break;
            }
            currentView = (View) parent;
            parent = parent.getParent();
        }
        if (null == recyclerView) {
            return 0;
        }
        int position = recyclerView.getChildAdapterPosition(currentView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            return manager.getSpanSizeLookup().getSpanIndex(position, manager.getSpanCount());
        }
        return 0;
    }

    @Override
    public void onStateHandle(int resultCode, int resultCmd, Bundle data) {
        if (resultCode == SimplePlayerBus.RESULT_CODE_FULLSCREEN_PLAY_FINISHED) {
            if (null == data) return;
            // getLong gives 0 when position is absent, which seeks the inline player to the start.
            final long seekTo = data.getLong("position");
            if (mInfoItem == null || mInfoItem.info == null) {
                return;
            }
            GameTools.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mPlayerView.seekTo(seekTo);
                    Log.d(TAG, "mPlayerView.seekTo title = " + getVideoInfo());
                }
            });
        } else if (resultCode == SimplePlayerBus.RESULT_CODE_FULLSCREEN_SHARE) {
            MainLooper.getInstance().post(new Runnable() {
                @Override
                public void run() {

                    if (mContext == null || mInfoItem == null || mInfoItem.info == null) {
                        return;
                    }
                    int commentSource = 0;
                    String commentDomain = "";
                    // commentDomain and commentSource come from the current game item's f_param
                    // JSON; if parsing fails, the defaults set above are kept.
                    try {
                        JSONObject jsonObject = new JSONObject(GlobalData.getGameItem().f_param);
                        if (jsonObject.has("commentDomain")) {
                            commentDomain = jsonObject.optString("commentDomain");

                        }
                        if (jsonObject.has("commentSource")) {
                            commentSource = jsonObject.optInt("commentSource");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Context appContext = mContext.getApplicationContext();
                    InformationBean justInfoItem = mInfoItem.info;
                    ShareProps shareProps = InfoUtil.buildShareProps(
                            appContext,
                            justInfoItem.f_infoId, justInfoItem.f_docid, justInfoItem.f_targetId, justInfoItem.f_isRedirect,
                            justInfoItem.f_isVideo == 1, 1, justInfoItem.f_commentNum, justInfoItem.f_title,
                            justInfoItem.f_subTitle,
                            justInfoItem.f_icon, justInfoItem.f_channelId == -2, mInfoItem.position, commentSource, commentDomain,mWrapper.eventId,mWrapper.modId,false);
                    ShareActivity.launch(mContext, shareProps, 0);
                    Bundle bundle = new Bundle();
                    bundle.putLong("iInfoId", mInfoItem.info.f_infoId);
                }
            });

        }
    }

    @Override
    protected void handleClick(View view) {
        Log.d(TAG, "handleClick");
        // Captured before the pause below, so the launched list receives the playing state from
        // before the tap.
        boolean isPlay = isPlaying();
        if (null != mPlayerView && (isPlay || isPausing())) {
            mPlayerView.pause();
            Log.d(TAG, "mPlayerView.pause title = " + getVideoInfo());
            mPauseVideoLogo.setVisibility(View.VISIBLE);
            updatePlayPosition();
            isPlayContinueInfo = true;
        }

        if (getTag() != null && "information".equals(getTag())) {
            if (mInfoItem == null || mInfoItem.info == null) {
                return;
            }
            reportClick();
            Context context = mContext;
            InformationBean info = mInfoItem.info;
            RecommendVideoListActivity.launchVideoListActivity(context, info, mWrapper.sourceType, isPlay, mWrapper.entryPoint, mSourceId);
        } else {
            super.handleClick(view);
        }
    }

    /**
     * Reports watch time for recommend-list cards that have a bound item, a channel and a player
     * with a known total time; calls with a time under 0.1 are dropped. ext7 carries the time,
     * ext8 the displayed fraction of the video, e.g. 30 of 60 gives 0.5, and ext10 whether the
     * item is pinned.
     */
    public void reportVideoPlayTime(float time) {
        if (mInfoItem != null && mInfoItem.info != null && mWrapper != null && mWrapper.channel != null && null != mPlayerView && mPlayerView.getTotalVideoTime() > 0 && isRecommendList()) {
            float displayProgress = mPlayerView.getDisplayPosition() * 1.0f / mPlayerView.getTotalVideoTime();
            String ext8 = String.valueOf(displayProgress);
            InformationBean informationBean = mInfoItem.info;
            if (time < 0.1f) {
                return;
            }
            Log.e(TAG, "reportVideoPlayTime " + getVideoInfo());
            Map<String, String> report = getReportMap();
            report.put("type", "1");
            report.put("ext7", time + "");
            report.put("ext8", ext8);//播放比例，如0.5
            report.put("ext10", mInfoItem != null && mInfoItem.info != null && mInfoItem.info.f_isTop == 1 ? "1" : "0");//表示新闻是否带“置顶”标签，0表示不带、1表示带
            DataReportManager.reportModuleLogData(110002, 200092, 4, 1, 26, report, getRecommendMap());
        }
    }
}
