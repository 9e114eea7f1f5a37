/*
 * Renders one video card in an information feed: a cover image, a type tag with a like or view
 * count, badges, a dislike mask and an embedded player that can auto-play while the card is
 * centred. initView must run first because it looks up every child view, attaches the player's
 * small-layout factory and builds the silent notice view. updateView then binds an InfoItem, sizes
 * the cover and frame, applies or clears the dislike mask, and ends in initPlayerView, which
 * configures the player and registers this card as its event listener. Player events swap the
 * cover logo and the player in and out, and taps either start the dislike flow or pause, save the
 * position and open the video list.
 */
package com.tencent.gamehelper.ui.information.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.ConfigVideoStorage;
import com.tencent.gamehelper.ui.information.DislikeBean;
import com.tencent.gamehelper.ui.information.InfoDislikeUtil;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoMoreCallback;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.moment.common.FeedHomeTopManager;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.video.BasePlayerNoticeView;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.pureplayerview.PlayerEvent;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.gamehelper.video.uicontroller.IPlayerInfoGetter;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.tlog.b;

import dualsim.common.OrderCheckResult;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the player's event listener and the IPlayerInfoGetter handed to the
 * UISingleVideoLayout it creates, so that layout reads duration, position and speed back through
 * this card.
 */
public class InfoVideoCardItemView extends InfoItemView implements PurePlayerView.IPlayerEventListener, IPlayerInfoGetter {

    private static final String TAG = "InfoVideoCard_TAG";

    /**
     * Outer card container; updateView gives it the get916CardHeight height and half-screen width.
     */
    View               frame;
    /**
     * Cover image. Its layout-params size is the box that resizePlayerView fits the player to, and
     * its pixels back the dislike mask.
     */
    ImageView          img;
    View               likeIcon;
    TextView           likeNum;
    TextView           recoReason;
    private ImageView          mBadgeGift;
    private TextView           homeTop;
    View               mPlayerFrame;
    PlayerView         mPlayerView;
    private InfoDislikeMaskView mDislikeMaskView = null;
    /**
     * Built only when the player calls the custom bar creator, so it stays null until then; every
     * use checks for null.
     */
    private UISingleVideoLayout mSingleVideoLayout;
    /**
     * Changed through setNeedAutoPlay and read only in initPlayerView, where it is also ANDed with
     * "not disliked".
     */
    private boolean canCenterAutoPlay = true;
    /**
     * Shown while the player is hidden by alpha; displayPlayerView hides it as soon as the player
     * shows.
     */
    View               mIvVideoLogo;
    /**
     * Shown only after a tap pauses playback in handleClick; every displayPlayerView call hides
     * it.
     */
    View               mPauseVideoLogo;
    /**
     * Notice view whose hooks all do nothing and which starts GONE, so the player shows no notices
     * of its own on this card.
     */
    private InfoVideoCardPlayerNoticeView playerNoticeView = null;

    TextView           tag;
    View               tagGap;
    TextView           info;
    View               more;
    private TextView           releaseTime;
    private ImageView          mDislikeBtn;


    /**
     * Callback for the dislike dialog: closing the dialog does nothing, while a chosen reason is
     * reported for the bound info and the card is then covered by the mask.
     */
    private InfoDislikeDialog.onDislikeSelectListener mDislikeListener = new InfoDislikeDialog.onDislikeSelectListener() {
        @Override
        public void onDismiss(boolean isCallback) {

        }

        @Override
        public void onDislike(DislikeBean dislikeBean) {
            InfoDislikeUtil.report(mInfoItem.info, dislikeBean, 110002);
            showDislikeUI(mInfoItem.info);
        }
    };

    public InfoVideoCardItemView(Context context, String titleName) {
        super(context, titleName);
    }

    /**
     * Hides the player with alpha 0 rather than visibility, so it keeps its size and place in the
     * layout while the cover logo shows; both branches hide the pause logo.
     */
    private void displayPlayerView(boolean isPlay) {
        if (isPlay) {
            mIvVideoLogo.setVisibility(GONE);
            mPauseVideoLogo.setVisibility(GONE);
            mPlayerView.setAlpha(1.0f);
        } else {
            mIvVideoLogo.setVisibility(VISIBLE);
            mPauseVideoLogo.setVisibility(GONE);
            mPlayerView.setAlpha(0);
        }
    }

    //为了方便区分咨询信息,添加title + playerView
    private String getVideoInfo() {
        // Builds a log label only. It is the literal "null" when the item, its info or the player
        // is missing, and the player's hashCode tells apart cards that show the same title.
        String title = "null";
        if (mInfoItem != null && mInfoItem.info != null && mPlayerView != null) {
            title = mInfoItem.info.f_title + " mPlayerView=" + mPlayerView.hashCode();
        }
        return title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_card_video;
    }

    /**
     * This getter and the three below return 0 or null when there is no player; otherwise they
     * pass the call on to it. UISingleVideoLayout reads them through setPlayerInfoGetter.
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

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    /**
     * Must run before updateView. Every field used later is assigned here, and fields that are
     * missing from the layout would fail on first use.
     */
    @Override
    public void initView(InfoWrapper infoWrapper) {
        super.initView(infoWrapper);
        frame = findViewById(R.id.frame);
        img = (ImageView) findViewById(R.id.img);
        likeIcon = findViewById(R.id.like_icon);
        likeNum = (TextView) findViewById(R.id.like_num);
        recoReason = (TextView) findViewById(R.id.recoreason);
        mBadgeGift = (ImageView) findViewById(R.id.iv_badge_gift);
        homeTop = (TextView) findViewById(R.id.text_hometop);
        mPlayerFrame = findViewById(R.id.video_frame);
        mPlayerView = findViewById(R.id.info_playable_video);
        mIvVideoLogo = findViewById(R.id.img_icon);
        mPauseVideoLogo = findViewById(R.id.iv_video_logo);
        tag = (TextView) findViewById(R.id.tag);
        tagGap = findViewById(R.id.tag_gap);
        info = (TextView) findViewById(R.id.info);
        more = findViewById(R.id.more);
        releaseTime = (TextView) findViewById(R.id.release_time);
        mDislikeBtn = (ImageView) findViewById(R.id.dislike_btn);
        // The dislike button shares the card's item click listener, so handleClick has to tell it
        // apart by view id.
        mDislikeBtn.setOnClickListener(mItemClickListener);
        mDislikeMaskView = findViewById(R.id.dislike_mask_view);
        // Undoes a dislike: withdraws the report, hides the mask and the pause logo, and lets the
        // player auto-play again when centred.
        mDislikeMaskView.setOnOperateClickListener(view -> {
            if (mInfoItem == null || mInfoItem.info == null) {
                return;
            }
            DislikeBean bean = InfoDislikeUtil.getDislikeBean(mInfoItem.info.f_infoId);
            // No stored bean means no dislike was recorded for this id, so there is nothing to
            // undo.
            if (bean == null) {
                return;
            }
            InfoDislikeUtil.undoReport(mInfoItem.info, bean, 110002);
            mDislikeMaskView.setVisibility(View.GONE);
            mPauseVideoLogo.setVisibility(View.GONE);
            mPlayerView.needCenterAutoPlay(true);
        });

        // Forces playback only when both the king-card check and the mobile-network check pass;
        // kingcardlisten updates this later as order results arrive.
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            mPlayerView.videoForcePlay(true);
            Log.d(TAG, "mPlayerView.videoForcePlay title = " + getVideoInfo());
        }
        mPlayerView.setSupportKingcard(true);
        mPlayerView.setSupportErrorShow(false);
        // The player calls this factory for its small control layout. The layout is kept in
        // mSingleVideoLayout, with title and remaining time hidden and the king-card icon set by
        // the same two checks as above.
        mPlayerView.attachCustomBarLayoutCreater(new PlayerView.ICustomBarLayoutCreater() {
            @Override
            public UIBaseLayout createVideoSmallLayout(Context context, ConfigVideo configVideo) {
                mSingleVideoLayout = new UISingleVideoLayout(mContext, configVideo, InfoVideoCardItemView.this);
                mSingleVideoLayout.setPlayerInfoGetter(InfoVideoCardItemView.this);
                mSingleVideoLayout.hideRemainingTime();
                mSingleVideoLayout.hideTitle();
                if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
                    mSingleVideoLayout.showKingCardIcon(true);
                }
                return mSingleVideoLayout;
            }
        });
        playerNoticeView = new InfoVideoCardPlayerNoticeView(getContext());
    }

    @Override
    protected void handleClick(View v) {
        Log.d(TAG, "handleClick");
        // Read before any pause, so launchVideoListActivity is told whether the card was playing
        // at the moment of the tap.
        boolean isPlaying = isPlaying();
        if (v.getId() == R.id.dislike_btn) {
            handleDislikeClick(mInfoItem.info);
            return;
        }
        // Pauses, shows the pause logo and saves the displayed position, so playback can resume
        // from it later.
        if (mPlayerView != null && isPlaying) {
            mPlayerView.pause();
            Log.d(TAG, "mPlayerView.pause title = " + getVideoInfo());
            mPauseVideoLogo.setVisibility(VISIBLE);
            updatePlayPosition();
        }
        // Only cards tagged "information" open the video list, passing the wrapper's source, entry
        // point and order; any other tag falls back to the base click handling.
        if (getTag() != null && "information".equals(getTag())) {
            if (mInfoItem != null && mInfoItem.info != null) {
                reportClick();
                mInfoItem.info.infoPosition = mInfoItem.position;
                PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(mContext, mInfoItem.info, mWrapper.sourceType, isPlaying, false, mWrapper.entryPoint, mSourceId, mWrapper.ascOrder);
            }
        } else {
            super.handleClick(v);
        }
    }

    @Override
    public boolean isPausing() {
        return mPlayerView == null ? false : mPlayerView.isPausing();
    }

    @Override
    public boolean isPlaying() {
        return mPlayerView == null ? false : mPlayerView.isPlaying();
    }

    /**
     * Sticky main-thread EventBus subscriber, so it also gets the last posted OrderCheckResult
     * when registered. On each result it turns forced playback and the king-card icon on or off
     * together.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void kingcardlisten(OrderCheckResult result) {
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            mPlayerView.videoForcePlay(true);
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
     * A VIP-intercepted item stops the player first, and the switch below still runs for the same
     * event. Event codes not listed in the switch leave the card as it is.
     */
    @Override
    public void onPlayerEvent(int event, Bundle bundle, Object obj) {
        Log.d(TAG, "onPlayerEvent:"+ PlayerEvent.getPlayerEventText(event) + "info:%s" + getVideoInfo());

        if (mInfoItem != null && mInfoItem.info != null && isVipIntercept(mInfoItem.info)) {
            b.o(TAG, "VIP intercept onPlayerEvent: " + PlayerEvent.getPlayerEventText(event) + " " + getVideoInfo());
            if (mPlayerView != null) {
                mPlayerView.stop();
            }
        }

        switch (event) {
            case 1:
                // Reveals the player and records the info as visited.
                displayPlayerView(true);
                if (mInfoItem != null && mInfoItem.info != null) {
                    InfoUtil.reportInfoVisited(mInfoItem.info.f_infoId);
                }
                break;
            case 16:
                displayPlayerView(false);
                // The notice type and message are read only for the log line; the card just falls
                // back to the cover.
                int type = bundle.getInt("noticeType");
                String text = bundle.getString("noticeMsg", "");
                Log.d(TAG, "error type = "+ type  + " text = "+text + " " + getVideoInfo());
                break;
            case 7:
                displayPlayerView(false);
                // Resets the saved start position to 0, so the next bind starts the video from the
                // beginning.
                InfoUtil.saveVideoStartPosition(getVideoConfig(), 0L);
                break;
            case 6:
                displayPlayerView(false);
                break;
            case 15:
                displayPlayerView(true);
                break;
        }
    }

    @Override
    public void updateView(InfoItem infoItem) {
        // The base class sets mInfoItem, so the null guard below has to come after this call.
        super.updateView(infoItem);
        if (mInfoItem == null || mInfoItem.info == null) {
            return;
        }
        Log.d(TAG, "updateView "+getVideoInfo());
        InformationBean information = mInfoItem.info;
        information.infoPosition = infoItem.position;
        // Order of precedence: a more-action callback always shows the button, otherwise
        // canShowDislike can hide it, the self page shows it, and elsewhere it shows only when the
        // item has a non-empty dislikeList.
        if (hasMoreActionCallback()) {
            mDislikeBtn.setVisibility(View.VISIBLE);
        } else if (!canShowDislike()) {
            mDislikeBtn.setVisibility(View.GONE);
        } else {
            if (isSelfInfoPage()) {
                mDislikeBtn.setVisibility(View.VISIBLE);
            } else {
                mDislikeBtn.setVisibility(information.dislikeList != null && !information.dislikeList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        if (layoutParams != null) {
            // A non-negative mCustomScreenMarginPx selects the custom margin and gap sizing; a
            // negative value uses the default screen sizes for both the cover and the frame.
            layoutParams.height = mCustomScreenMarginPx >= 0 ? get34CardHeight(mCustomScreenMarginPx, mCustomItemGapPx) : get34CardHeight();
            layoutParams.width = mCustomScreenMarginPx >= 0 ? getScreenHalfWidth(mCustomScreenMarginPx, mCustomItemGapPx) : getScreenHalfWidth();
            img.setLayoutParams(layoutParams);
        }
        ViewGroup.LayoutParams frameLayoutParams = frame.getLayoutParams();
        if (frameLayoutParams != null) {
            frameLayoutParams.height = mCustomScreenMarginPx >= 0 ? get916CardHeight(mCustomScreenMarginPx, mCustomItemGapPx) : get916CardHeight();
            frameLayoutParams.width = mCustomScreenMarginPx >= 0 ? getScreenHalfWidth(mCustomScreenMarginPx, mCustomItemGapPx) : getScreenHalfWidth();
            frame.setLayoutParams(frameLayoutParams);
        }

        GlideUtil.with(mContext).load(information.f_icon).apply(m916RequestOptions).into(img);
        // Covers the whole card for an item that is already disliked. The blurred background
        // arrives later through the async bitmap load, and playback is stopped with auto-play
        // turned off.
        if (InfoDislikeUtil.isDislike(mInfoItem.info.f_infoId)) {
            mDislikeMaskView.setVisibility(VISIBLE);
            mDislikeMaskView.setTitle("此内容不感兴趣");
            mDislikeMaskView.setSubTitle("将减少此类内容推荐");
            ViewGroup.LayoutParams params = mDislikeMaskView.getLayoutParams();
            params.height = getHeight();
            params.width = getWidth();
            mDislikeMaskView.setLayoutParams(params);
            GlideUtil.with(mContext).asBitmap()
                    .load(information.f_icon)
                    .apply(m916RequestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            mDislikeMaskView.setContentBkg(resource);
                            mDislikeMaskView.setMaskImgHeight(img.getHeight());
                        }
                    });
            if (mPlayerView != null && mPlayerView.isPlaying()) {
                displayPlayerView(false);
                mPlayerView.needCenterAutoPlay(false);
                mPlayerView.stop();
            }
        } else {
            mDislikeMaskView.setVisibility(GONE);
        }
        tag.setVisibility(View.VISIBLE);
        tagGap.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(information.typeTag)) {
            // A typeTag equal to the feed_name string gets the orange style and the like count;
            // any other tag gets the green style and the view count.
            if (TextUtils.equals(getContext().getResources().getString(R.string.feed_name), information.typeTag)) {
                tag.setText(information.typeTag);
                tag.setTextColor(getContext().getResources().getColor(R.color.CgOrange_600));
                tag.setBackgroundResource(R.drawable.info_orange_tag_bg);
                likeIcon.setBackgroundResource(R.drawable.cg_icon_like_dark);
                likeNum.setText(getNumString(information.f_likedCount));
            } else {
                tag.setText(information.typeTag);
                tag.setTextColor(getContext().getResources().getColor(R.color.CgGreen_600));
                tag.setBackgroundResource(R.drawable.info_green_tag_bg);
                likeIcon.setBackgroundResource(R.drawable.cg_icon_view_dark_16);
                likeNum.setText(getNumString(information.f_views));
            }
        } else {
            // Without a tag, the tag and its gap are removed and the view count is shown.
            tag.setVisibility(View.GONE);
            tagGap.setVisibility(View.GONE);
            likeIcon.setBackgroundResource(R.drawable.cg_icon_view_dark_16);
            likeNum.setText(getNumString(information.f_views));
        }

        // Both are reset first because the view is rebound; the branches below turn at most one of
        // them back on.
        recoReason.setVisibility(View.GONE);
        homeTop.setVisibility(View.GONE);

        //本人主页置顶>官方抽奖>活动 显示优先级
        if (isSelfInfoPage() && FeedHomeTopManager.INSTANCE.isHomeTopInfo(information.f_infoId)) {
            homeTop.setVisibility(View.VISIBLE);
            mBadgeGift.setVisibility(View.GONE);
        } else if (information.commentLottery != null && information.commentLottery.isValidityPeriod()) {
            homeTop.setVisibility(View.GONE);
            mBadgeGift.setVisibility(View.VISIBLE);
            mBadgeGift.setBackgroundResource(R.drawable.cg_badge_gift);
        } else if (!VoteUtil.isVoteExpire(information.voteInfo)) {
            homeTop.setVisibility(View.GONE);
            mBadgeGift.setVisibility(View.VISIBLE);
            mBadgeGift.setBackgroundResource(R.drawable.cg_badge_vote);
        } else {
            homeTop.setVisibility(View.GONE);
            mBadgeGift.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(information.recoReason)) {
                recoReason.setVisibility(View.VISIBLE);
                recoReason.setText(information.recoReason);
            }
        }

        info.setText(information.f_infoCreator);

        more.setVisibility(View.GONE);
        releaseTime.setVisibility(View.GONE);
        if (isFollowList()) {
            releaseTime.setVisibility(View.VISIBLE);
            // rawReleaseTime is in seconds and is scaled to milliseconds, so 60 becomes 60000.
            releaseTime.setText(TimeUtil.simpleReleaseTime(information.rawReleaseTime * 1000L));
        }
        // Restores the cover logo before reconfiguring the player, so a rebound card starts in the
        // not-playing look.
        mIvVideoLogo.setVisibility(VISIBLE);
        mPauseVideoLogo.setVisibility(GONE);
        initPlayerView();
    }

    /**
     * Returns without doing anything while the wrapper, item or info is missing, or when the
     * context is not a live Activity. A VIP-intercepted item instead gets its player stopped and
     * destroyed.
     */
    private void initPlayerView() {
        if (mWrapper == null) {
            return;
        }
        if (mInfoItem == null) {
            return;
        }
        InformationBean info = mInfoItem.info;
        if (info == null) {
            return;
        }
        if (isVipIntercept(info)) {
            if (mPlayerView != null) {
                mPlayerView.needCenterAutoPlay(false);
                mPlayerView.stop();
                mPlayerView.destroy();
            }
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        if (ViewUtil.isDestroy(activity)) {
            return;
        }

        Log.d(TAG, "infoVideoCardItemView, enter playVideo");
        mPlayerView.setAllowLayoutResize(false);
        mPlayerView.setIgnoreEnterOrExitFullscreen(true);
        mPlayerView.hideTopViewWhileSmallLayout(true);
        mPlayerView.setActivity(activity);
        // Auto-play when centred needs both setNeedAutoPlay's flag and that the item is not
        // disliked.
        mPlayerView.needCenterAutoPlay(canCenterAutoPlay && !InfoDislikeUtil.isDislike(info.f_infoId));
        // A direct video URL (f_isUrl, f_isVideo 1, non-empty f_videoUrl) is played as source 1
        // with URL updating. Every other item uses f_playUrl with a fixed quality string, mute
        // unless isPlaySound, the saved start position and a file size picked by memory quality.
        if (info.f_isUrl && info.f_isVideo == 1 && !TextUtils.isEmpty(info.f_videoUrl)) {
            mPlayerView
                .videoId(info.f_sVid)
                .videoSource(1)
                .videoPlayUrl(info.f_videoUrl)
                .videoUpdateUrl(true)
                .videoTitle(info.f_title);
        } else {
                mPlayerView
                    .videoId(info.f_sVid)
                    .videoTitle(info.f_title)
                    .videoPlayUrl(info.f_playUrl)
                    .videoSource(info.f_isUrl ? 1 : 0)
                    .videoType(0)
                    .videoQuality("shd")
                    .videoMute(!info.isPlaySound())
                    .videoSeekTo(InfoUtil.getVideoStartPosition(info))
                    .videoFileSize(info.getVideoSize(ApplicationUtil.memoryQuality));
        }
        // The player is created before the notice view, listener and loop flag are set, and it is
        // resized last, once the cover's layout params already hold the sizes set in updateView.
        mPlayerView.createPlayer(false, false, 0);
        mPlayerView.setPlayerNoticeView(playerNoticeView, false);
        mPlayerView.addPlayerEventListener(this);
        mPlayerView.setSupportKingcard(true);
        mPlayerView.setLoopback(false);
        resizePlayerView();
    }
    /**
     * Scales the player so it covers the cover box at the video's aspect ratio by enlarging one
     * side. For a 540x720 box (0.75) and a 16:9 video (about 1.778), the width becomes
     * (int)(720*1.778+0.5)=1280. For a 9:16 video (0.5625), the height becomes
     * (int)(540/0.5625+0.5)=960.
     */
    private boolean resizePlayerView() {
        if (mInfoItem == null || mInfoItem.info == null || mPlayerView.getLayoutParams() == null) {
            return false;
        }

        InformationBean info = mInfoItem.info;
        int playerWidth = img.getLayoutParams().width;
        int playerHeight = img.getLayoutParams().height;
        // Returns false while the cover size is still unset or zero, leaving the player params
        // untouched.
        if (playerWidth <= 0 || playerHeight <= 0) {
            Log.d(TAG, "playerWidth = " + playerWidth + " playerHeight = " + playerHeight + getVideoInfo());
            return false;
        }
        double rawVideoAspect = info.videoAspect;
        double currentPlayerAspect = 1.0 * playerWidth / playerHeight;

        // An exact aspect match leaves both the player params and the control layout unchanged.
        if (rawVideoAspect == currentPlayerAspect) {
            return true;
        } else if (currentPlayerAspect < rawVideoAspect) {
            playerWidth = (int)(playerHeight * rawVideoAspect + 0.5);
        } else {
            playerHeight = (int) (playerWidth / rawVideoAspect + 0.5);
        }
        ViewGroup.LayoutParams params = mPlayerView.getLayoutParams();
        params.width = playerWidth;
        params.height = playerHeight;
        mPlayerView.setLayoutParams(params);
        if (mSingleVideoLayout != null) {
            // The controls keep the cover box size, centred, so they stay inside the visible card
            // even when the player is larger.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(img.getLayoutParams().width,img.getLayoutParams().height);
            layoutParams.gravity = Gravity.CENTER;
            mSingleVideoLayout.setLayoutParams(layoutParams);
        }
        return true;
    }

    /**
     * A wrapper's more callback comes first, then the self-page menu, and only otherwise the
     * dislike dialog; the dialog needs a non-null info.
     */
    private void handleDislikeClick(InformationBean inf) {
        InfoMoreCallback infoMoreCallback = mWrapper != null ? mWrapper.infoMoreCallback : null;
        if (infoMoreCallback != null) {
            infoMoreCallback.onMoreClick(inf);
        } else if (isSelfInfoPage()) {
            handleSelfPageMoreClick();
        } else {
            if (inf != null) {
                InfoDislikeDialog dislikeDialog = new InfoDislikeDialog(mContext);
                dislikeDialog.showDislikeDialog(inf.dislikeList, mDislikeListener);
            }
        }
    }

    private void showDislikeUI(InformationBean inf) {
        // Masks only when the given info has the same id as the item bound now.
        if (inf == null || mInfoItem.info == null || inf.f_infoId != mInfoItem.info.f_infoId || mDislikeMaskView == null) {
            return;
        }
        if (img != null) {
            // Copies the cover's drawing cache into a new bitmap for the mask background and
            // matches the mask image height to the cover.
            img.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(img.getDrawingCache());
            mDislikeMaskView.setContentBkg(bitmap);
            mDislikeMaskView.setTitle("此内容不感兴趣");
            mDislikeMaskView.setSubTitle("将减少此类内容推荐");
            mDislikeMaskView.setMaskImgHeight(img.getHeight());
        }

        ViewGroup.LayoutParams params = mDislikeMaskView.getLayoutParams();
        params.height = getHeight();
        params.width = getWidth();
        mDislikeMaskView.setLayoutParams(params);
        mDislikeMaskView.setVisibility(VISIBLE);
        // Playback is stopped and centred auto-play is turned off, the same as when updateView
        // binds a disliked item.
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            displayPlayerView(false);
            mPlayerView.needCenterAutoPlay(false);
            mPlayerView.stop();
        }
    }

    /**
     * Saves the displayed position as the config's seek point in ConfigVideoStorage; a position of
     * 0 or less saves nothing.
     */
    private void updatePlayPosition() {
        long startSeek = mPlayerView.getDisplayPosition();
        if (startSeek > 0) {
            ConfigVideo configVideo = mPlayerView.getConfigVideo();
            if (configVideo != null) {
                configVideo.f_seekTo = startSeek;
                ConfigVideoStorage.getInstance().addOrUpdate(configVideo);
            }
        }
    }

    /**
     * Takes effect at the next initPlayerView, which updateView calls.
     */
    public void setNeedAutoPlay(boolean isAutoPlay) {
        this.canCenterAutoPlay = isAutoPlay;
    }

    /**
     * Every hook is empty and the view starts GONE, so the player has a notice view that never
     * shows anything.
     */
    private class InfoVideoCardPlayerNoticeView extends BasePlayerNoticeView {

        public InfoVideoCardPlayerNoticeView(@NonNull Context context) {
            super(context);
            setVisibility(GONE);
        }

        @Override
        protected void init() {

        }

        @Override
        public void setOkOnClickListener(OnClickListener listener) {

        }

        @Override
        public void setRightOnClickListener(OnClickListener listener) {

        }

        @Override
        public void onNetChange(NetTools.NetworkType type) {

        }

        @Override
        public void onPlayerEvent(int event, Bundle bundle, Object obj) {

        }
    }



    /**
     * 上报视频播放进度
     *
     * @param playTime 播放时长
     */
    public void reportVideoPlayTime(float playTime) {
        // Reports nothing when the item, channel or player is missing, or when the total video
        // time is not positive.
        if (mInfoItem == null || mInfoItem.info == null) {
            return;
        }
        if (mWrapper == null || mWrapper.channel == null) {
            return;
        }
        if (mPlayerView == null) {
            return;
        }
        if (mPlayerView.getTotalVideoTime() <= 0) {
            return;
        }
        // The topic id comes from mSourceId; a value that does not parse to a positive int stops
        // the report.
        int topicId = DataUtil.optInt(mSourceId);
        if (topicId <= 0) {
            return;
        }
        // Share of the video watched, as displayed position over total time: 15 of 60 gives
        // "0.25".
        String freeRatio = String.valueOf(1.0f * mPlayerView.getDisplayPosition() / mPlayerView.getTotalVideoTime());

        // Play times under 0.1 are dropped, after the ratio has already been computed.
        if (playTime < 0.1f) {
            return;
        }
        Log.e(TAG, "reportVideoPlayTime "+getVideoInfo());
        Map<String, String> extraMap = getReportMap();
        extraMap.put("type", "1");
        extraMap.put("ext7", String.valueOf(playTime));
        extraMap.put("ext8", freeRatio);
        // ext10 is "1" only for an item whose f_isTop is 1.
        extraMap.put("ext10", mInfoItem != null && mInfoItem.info != null && mInfoItem.info.f_isTop == 1 ? "1" : "0");
        DataReportManager.reportModuleLogData(topicId, 200092, 4, 1, 26, extraMap, getRecommendMap());
    }
}
