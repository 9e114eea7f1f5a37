/*
 * A FrameLayout for one item of a recommended-video feed that wraps a PlayerView with a cover
 * image, a play button, a notice view, a speed-up hint and a VIP overlay. updateData binds an
 * InformationBean and sizes the cover and overlay. playVideo either resumes a paused player or
 * destroys it and builds a new one through preparePlayVideo, then posts a PlayVideoEvent so that
 * every other attached item with a different position pauses itself. Player callbacks arrive in
 * onPlayerEvent, which toggles the overlays, saves or clears the resume position in
 * ConfigVideoStorage, and forwards each event to the RecommendVideoLayout and the full-screen
 * layout. setmRecommendVideoLayout must be called before playback is first prepared, because
 * preparePlayVideo uses that layout without a null check.
 */
package com.tencent.gamehelper.videolist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.comment.CommentListActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.kingcard.KingcardServicesActivity;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.statistics.util.ReportUtil;
import com.tencent.gamehelper.storage.ConfigVideoStorage;
import com.tencent.gamehelper.ui.information.DislikeBean;
import com.tencent.gamehelper.ui.information.InfoDislikeUtil;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.information.view.InfoDislikeDialog;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.DefaultPlayerNoticeView;
import com.tencent.gamehelper.video.OnScreenChangeListener;
import com.tencent.gamehelper.video.OnShareListener;
import com.tencent.gamehelper.video.PlayerSpeedUpNoticeView;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.PlayerViewSpeedUpTouchListener;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.gamehelper.video.uicontroller.IPlayerInfoGetter;
import com.tencent.gamehelper.video.uicontroller.UIFullVdoLayout;
import com.tencent.mars.xlog.Log;
import com.tencent.tlog.TLog;

import dualsim.common.OrderCheckResult;

import java.text.DecimalFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays three roles: it listens to its own PlayerView's events, it answers the
 * RecommendVideoLayout controls' position, duration and state queries, and it follows full-screen
 * transitions.
 */
public class RecommendVideoView extends FrameLayout implements PurePlayerView.IPlayerEventListener, IPlayerInfoGetter, OnScreenChangeListener {
    private static final String TAG = "RecommendVideoView";
    private static final String SCHEME_TENCENT_VIDEO_DETAIL = "txvideo://v.qq.com/VideoDetailActivity?vid=%s&from=hepingyd";
    private static final String URL_TENCENT_VIDEO_DOWNLOAD = "https://m.v.qq.com/activity/downapp_activity.html?schema=txvideo%%3A%%2F%%2Fv.qq.com%%2FVideoDetailActivity%%3Fvid%%3D%s%%26isAutoPlay%%3D1%%26isSessionForUpgradeDialog%%3D1%%26from%%3Dhepingyd";

    /**
     * The constructor context; playVideo only plays when this is an Activity that has not been
     * destroyed.
     */
    private Context mContext;
    /**
     * The bound item, null until updateData is called; the listeners and playVideo return early
     * while it is null.
     */
    private InformationBean info;
    private PlayerView mPlayerView;
    /**
     * The external control layout injected by setmRecommendVideoLayout; it receives every
     * forwarded player event and is rewired to each new player in preparePlayVideo.
     */
    private RecommendVideoLayout mRecommendVideoLayout;

    private ImageView mPlayView;
    private ImageView mCoverImage;
    /**
     * One instance reused across updateData calls, so each call overwrites the priority, error and
     * placeholder set by the previous item.
     */
    private RequestOptions mRequestOptions;

    // vip拦截遮罩
    private View mVipInterceptOverlay;
    private TextView mVipInterceptTitle;
    private TextView mVipInterceptSubtitle;
    private TextView mVipInterceptBtn;

    /**
     * Mirrors the videoForcePlay flag given to the player; it is set at construction and updated
     * again by kingcardlisten.
     */
    private boolean isKingCardForcePlay = false;
    /**
     * Mirrors the KEY_OUTAPP_PLAY_ENABLE preference, where true means muted; it is applied when a
     * paused player resumes and when a new player is prepared.
     */
    private boolean isPlayMute = false;
    private ImageView mPlayerMuteSettingView = null;
    private ImageView mKingCardIcon;

    /**
     * On completion, this flag or isCoverCommentListDialog makes the player restart in place
     * instead of posting PlayCompleteEvent.
     */
    private boolean isRepeatPlay = false;
    private boolean isCoverCommentListDialog = false;
    /**
     * The adapter position, compared with PlayVideoEvent.pos to decide between pausing and
     * playing, and posted when the item is disliked so the list can remove it.
     */
    private int mPosition;

    /*设置打点上报时候的上报字段用*/
    private String reportSourceId = "";

    private PlayerSpeedUpNoticeView mSpeedUpNoticeView = null;
    private DefaultPlayerNoticeView mNoticeView = null;
    /**
     * Created in preparePlayVideo, so it stays null until the first playback is prepared;
     * dispatchTouchEvent checks for null before feeding it touches.
     */
    private PlayerViewSpeedUpTouchListener mSpeedUpTouchListener = null;

    /**
     * Holds the most recent dislike dialog so that starting a speed-up can dismiss it.
     */
    private InfoDislikeDialog mInfoDislikeDialog = null;
    /**
     * One listener shared by every dislike dialog this view opens; both callbacks read the current
     * info.
     */
    private InfoDislikeDialog.onDislikeSelectListener mDislikeListener = new InfoDislikeDialog.onDislikeSelectListener() {
        @Override
        public void onDislike(DislikeBean data) {
            if (null == info) {
                return;
            }

            // Reports the chosen dislike reason before the removal event is posted.
            InfoDislikeUtil.report(info, data, 101005);

            // 点击不喜欢，删除列表里的该item
            EventCenter.getInstance().postEvent(EventId.ON_RECOMM_INFO_HAS_DISLIKED, mPosition);
        }

        @Override
        public void onDismiss(boolean clickDislike) {
            // Reports only when the dismissal came from choosing a dislike reason, not from a
            // plain close.
            if (clickDislike) {
                String userId = "";
                // The author chain recomAuthorItem.userInfo may be missing, so the lookup is
                // wrapped and userId stays an empty string on any exception; the same pattern
                // recurs in the other report calls.
                try {
                    userId = Long.toString(info.recomAuthorItem.userInfo.f_userId);
                } catch (Exception e) {
                }

                DataReportManager.reportModuleLogData(101005, 200165, 2, 1, 33,
                        DataReportManager.getCommonParam(null, "2", null, null, null),
                        DataReportManager.getExtParam(null, "1", "video", Long.toString(info.f_infoId),
                                info.f_docid, userId));
            }
        }
    };

    private boolean canReportStop = false;

    public RecommendVideoView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout with attachToRoot set to true, so the returned view is this layout and
     * initView finds its children inside it.
     */
    public RecommendVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        mRequestOptions = new RequestOptions();

        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.recommend_video_view, this, true);
        initView(view);
    }

    private void initView(View view) {
        mPlayerView = view.findViewById(R.id.info_playable_video);
        mCoverImage = view.findViewById(R.id.cover_image);
        mPlayView = view.findViewById(R.id.play_view);
        // Tags this player with the feed scene before any playback is configured.
        mPlayerView.setScene("info_feed_list");
        mSpeedUpNoticeView = view.findViewById(R.id.speed_up_notice);
        // The notice view is built in code rather than found in the layout; setNoticeView
        // configures it here and preparePlayVideo hands it to the player.
        mNoticeView = new DefaultPlayerNoticeView(getContext());
        mVipInterceptOverlay = view.findViewById(R.id.vip_intercept_overlay);
        mVipInterceptTitle = view.findViewById(R.id.vip_intercept_title);
        mVipInterceptSubtitle = view.findViewById(R.id.vip_intercept_subtitle);
        // Must run after mPlayerView is assigned, because refreshMuteSetting calls setOutputMute
        // on it.
        refreshMuteSetting();
        setNoticeView(mNoticeView);

        //增加流量播放逻辑
        if (KingCardCordSdk.getInstance().isKingCard()) {
            // Force play is decided once here from the SDK and network state; kingcardlisten
            // recomputes it whenever a new OrderCheckResult is posted.
            if (NetTools.getInstance().isMobile()) {
                mPlayerView.videoForcePlay(true);

                isKingCardForcePlay = true;
            }
        }

        //长按屏蔽逻辑
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //没有数据时不处理
                if (null == info) {
                    return false;
                }
                // 如果加速提示显示，不弹出不喜欢面板
                if (mSpeedUpNoticeView != null && mSpeedUpNoticeView.isShown()) {
                    return false;
                }
                //延时弹出不喜欢面板
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSpeedUpNoticeView != null && mSpeedUpNoticeView.isShown()) {
                            return;
                        }
                        showDislikeDialog();
                    }
                }, 100L);

                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    /**
     * Resets the controls and applies seekability for the current info; if info is still null,
     * applyProgressSeekable returns and updateData applies it later.
     */
    public void setmRecommendVideoLayout(RecommendVideoLayout mRecommendVideoLayout) {
        this.mRecommendVideoLayout = mRecommendVideoLayout;
        this.mRecommendVideoLayout.setPlayerInfoGetter(this);
        this.mRecommendVideoLayout.resetTotalTime();
        this.mRecommendVideoLayout.resetView();
        applyProgressSeekable(info);
    }

    public boolean isRepeatPlay() {
        return isRepeatPlay;
    }

    public void setRepeatPlay(boolean repeatPlay) {
        isRepeatPlay = repeatPlay;
    }

    public boolean isCoverCommentListDialog() {
        return isCoverCommentListDialog;
    }

    public void setCoverCommentListDialog(boolean coverCommentListDialog) {
        isCoverCommentListDialog = coverCommentListDialog;
    }

    /**
     * The source_id put into this view's reports.
     */
    public void setReportSourceId(String sourceId) {
        reportSourceId = sourceId;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * Builds a fresh player: it keeps the screen on, loads the stored resume position, configures
     * and creates the player, attaches listeners, rewires the control layout, installs a new
     * speed-up touch listener and starts playback.
     */
    private void preparePlayVideo(boolean isMute, Activity activity, boolean needReport, float speed) {
        boolean isUrl = info.f_isUrl;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        long playPosition = 0L;

        ConfigVideoStorage configVideoStorage = ConfigVideoStorage.getInstance();
        // The storage key uses source type 1 for URL items and 0 otherwise, together with the vid
        // and play URL, so the same video shares its resume position across items.
        ConfigVideo configVideo = configVideoStorage.getItem(0,
                isUrl ? 1 : 0, info.f_sVid,
                info.f_playUrl);
        if (null != configVideo) {
            // A previously saved position, written by pauseVideo, becomes the seek target in the
            // non-URL branch below.
            playPosition = configVideo.f_seekTo;
            TLog.debug(TAG, "recommend, preparePlay, position->" + 0L);
        }

        // Hides any connectivity notice left from playVideo before the new player starts.
        mNoticeView.setVisibility(GONE);

        mPlayerView.setAllowLayoutResize(false);

        mPlayerView.hideTopViewWhileSmallLayout(true);
        mPlayerView.setActivity(activity);
        mPlayerView.setSupportKingcard(true);
        mPlayerView.needCenterAutoPlay(false);
        mPlayerView.showSmallControl(false);
        // 不同的视频源
        if (info.f_isUrl && info.f_isVideo == 1 && !TextUtils.isEmpty(info.f_videoUrl)) {
            mPlayerView.videoId(info.f_sVid).videoTitle("" + info.f_title).videoSource(1).videoPlayUrl(info.f_videoUrl).videoType(0).videoUpdateUrl(true);
        } else {
            mPlayerView.videoId(info.f_sVid).videoTitle("" + info.f_title).videoPlayUrl(info.f_playUrl).videoSource(isUrl ? 1 : 0)
                    .videoShowCollection(true).isVerticalVideo(info.isVerticalVideo == 1).videoCollection(info.f_isCollected == 1).videoType(0).videoQuality("shd").videoMute(isMute)
                    .videoSeekTo(playPosition);
        }
        // The player must exist before the notice view and listeners are attached to it.
        mPlayerView.createPlayer(false, false);
        mPlayerView.setPlayerNoticeView(mNoticeView, true);
        mPlayerView.addPlayerEventListener(this);
        mPlayerView.addOnScreenChangeListener(this);

        // Points the control layout at the new player's layout listener, because the old player
        // was destroyed in playVideo.
        mRecommendVideoLayout.updateVideoProxy();
        mRecommendVideoLayout.setOnLayoutListener(mPlayerView.getLayoutListener());
        mRecommendVideoLayout.setPlayerInfoGetter(this);

        // A new touch listener replaces the previous one on each prepare, so touches always drive
        // the current player.
        mSpeedUpTouchListener = new PlayerViewSpeedUpTouchListener(mPlayerView);
        mSpeedUpTouchListener.setSpeedUpListener(new PlayerViewSpeedUpTouchListener.IOnSpeedUpListener() {
            @Override
            public void onNormalClick() {
                // A plain tap toggles playback: it pauses a playing video, and otherwise reports
                // and resumes or rebuilds through playVideo.
                if (mPlayerView.isPlaying()) {
                    pauseVideo();
                } else {
                    DataReportManager.reportModuleLogData(101005, 10116001, 2, 1, 16, null);
                    playVideo(false);
                }
            }

            @Override
            public void onSpeedUp(boolean start) {
                if (mSpeedUpNoticeView != null) {
                    // The hint appears only when a speed-up starts while the video is playing;
                    // ending a speed-up always hides it.
                    mSpeedUpNoticeView.setVisibility(start && mPlayerView.isPlaying() ? VISIBLE : GONE);
                }
                if (start) {
                    // A long press can both start a speed-up and schedule the dislike dialog, so
                    // an open dialog is dismissed to leave only the speed-up.
                    if (null != mInfoDislikeDialog) {
                        mInfoDislikeDialog.dissmissDialog(true);
                    }
                    DataReportManager.reportModuleLogData(101005, 200537, 2, 3, 26, DataReportManager.getExtParam(null, "1", "video",
                            Long.toString(info.f_infoId), info.f_docid, Long.toString(info.userId)));
                }
            }
        });
        mPlayerView.start();

        // Marks the item as visited only when needReport is false; every shown caller of playVideo
        // passes false.
        if (false == needReport) {
            //设置已读
            InfoUtil.reportInfoVisited(info.f_infoId);
        }
    }

    /**
     * With no remembered quality, it returns "shd" if the map has it, otherwise the first of mp4,
     * hd, sd and msd found, and falls back to "shd". With a remembered quality it returns that if
     * present; for shd, mp4 or hd it tries mp4, and for sd or msd it tries sd then msd. For
     * example, memoryQuality "sd" with only "msd" in the map gives "msd".
     */
    private String queryQuality() {
        String quality = ApplicationUtil.memoryQuality;
        if (quality.equals("")) {
            if (!info.videoSizeMap.containsKey("shd")) {
                if (info.videoSizeMap.containsKey("mp4")) {
                    return "mp4";
                } else if (info.videoSizeMap.containsKey("hd")) {
                    return "hd";
                } else if (info.videoSizeMap.containsKey("sd")) {
                    return "sd";
                } else if (info.videoSizeMap.containsKey("msd")) {
                    return "msd";
                }
            }
            quality = "shd";
        } else {
            if (info.videoSizeMap.containsKey(quality)) {
                return quality;
            } else {
                if (quality.equals("shd") || quality.equals("mp4") || quality.equals("hd")) {
                    if (info.videoSizeMap.containsKey("mp4")) {
                        return "mp4";
                    } else {
                        if (info.videoSizeMap.containsKey("mp4")) {
                            return "hd";
                        }
                    }
                } else if (quality.equals("sd") || quality.equals("msd")) {
                    if (info.videoSizeMap.containsKey("sd")) {
                        return "sd";
                    } else {
                        if (info.videoSizeMap.containsKey("msd")) {
                            return "msd";
                        }
                    }
                }
            }
        }
        return quality;
    }

    /**
     * A no-op for VIP-intercepted items and for a player that is already paused.
     */
    public void pauseVideo() {
        if (isVipIntercept(info)) {
            return;
        }
        if (mPlayerView.isPausing()) {
            return;
        }

        long position = mPlayerView.getDisplayPosition();
        boolean isPlaying = mPlayerView.isPlaying();
        TLog.info(TAG, "isPlaying = " + isPlaying + " info.infoDesc = " + info.infoDesc);

        // 更新播放位置信息
        if (position > 0L && isPlaying) {
            ConfigVideoStorage configVideoStorage = ConfigVideoStorage.getInstance();
            ConfigVideo configVideo = mPlayerView.getConfigVideo();
            if (configVideo != null) {
                configVideo.f_seekTo = position;
                configVideoStorage.addOrUpdate(configVideo);
            }
        }
        mPlayerView.pause();
        // Shows the play button once the player is paused, ready for the next tap.
        mPlayView.setVisibility(VISIBLE);
    }

    public void playVideo(boolean needReport) {
        if (null == info) {
            return;
        }

        // Only items whose f_iStatus equals 1 are playable.
        if (info.f_iStatus != 1) {
            return;
        }

        if (isVipIntercept(info)) {
            // An intercepted item does not play, but it still posts the event so that other
            // attached items with a different position pause.
            EventBus.getDefault().post(new PlayVideoEvent(mPosition));
            return;
        }

        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        if (ViewUtil.isDestroy(activity)) {
            return;
        }

        // Chooses a notice: notice type 1004 when there is no connection, none when force play,
        // Wi-Fi or allowed data traffic applies, and notice type 1002 otherwise. The method goes
        // on to resume or prepare in every case.
        if (!NetTools.getInstance().isConnected()) {
            Bundle bundle = new Bundle();
            bundle.putInt("noticeType", 1004);
            mNoticeView.onPlayerEvent(16, bundle, null);
        } else if (mPlayerView.getConfigVideo().forcePlay || NetTools.getInstance().isWifi() || mPlayerView.canDataTrafficPlay()) {
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("noticeType", 1002);
            mNoticeView.onPlayerEvent(16, bundle, null);
        }

        TLog.debug(TAG, "here check state " + mPlayerView.getConfigVideo());
        // A paused player resumes in place with its restored speed; any other state stops and
        // destroys the player and prepares a new one from the bound info.
        if (mPlayerView.isPausing()) {
            mPlayerView.resumeWithOutReset();
            mSpeedUpTouchListener.restoreSpeed();
            mCoverImage.setVisibility(GONE);
            mNoticeView.setVisibility(GONE);
            // Reapplies the mute preference, which the user may have toggled while the video was
            // paused.
            mPlayerView.setOutputMute(isPlayMute);
        } else {
            float speed = mPlayerView.getPlayerSpeed();
            mPlayerView.stop();
            mPlayerView.destroy();
            TLog.debug(TAG, "preparePlayVideo " + mPlayerView.getConfigVideo());
            preparePlayVideo(isPlayMute, activity, needReport, speed);
            // Posted after preparing so that the other attached items pause and only this position
            // keeps playing.
            EventBus.getDefault().post(new PlayVideoEvent(mPosition));
        }
    }

    /**
     * The argument is only checked for null; the setup itself is applied to the mNoticeView field.
     */
    public void setNoticeView(DefaultPlayerNoticeView noticeView) {
        if (null == noticeView) {
            return;
        }
        mNoticeView.initView();

        mNoticeView.setClickable(true);
        mNoticeView.setFocusable(true);
        mNoticeView.setNoticeRightText(getContext().getResources().getString(R.string.free_data_traffic));
        mNoticeView.setRightOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand notice button opens KingcardServicesActivity.
                Intent intent = new Intent(getContext(), KingcardServicesActivity.class);
                getContext().startActivity(intent);
            }
        });
        mNoticeView.setOkOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows data-traffic playback on the player before retrying, which is one of the
                // conditions playVideo checks when it picks a notice.
                mPlayerView.setDataTrafficPlay(true);
                playVideo(false);
            }
        });
    }

    /**
     * Creates a new dialog on every call and keeps it in mInfoDislikeDialog, then reports that it
     * was shown.
     */
    private void showDislikeDialog() {
        mInfoDislikeDialog = new InfoDislikeDialog(getContext());
        mInfoDislikeDialog.showDislikeDialog(info.dislikeList, mDislikeListener);

        String userId = "";
        try {
            userId = Long.toString(info.recomAuthorItem.userInfo.f_userId);
        } catch (Exception e) {
        }

        DataReportManager.reportModuleLogData(101005, 300050, 3, 1, 37,
                DataReportManager.getExtParam(null, "1", "video",
                        Long.toString(info.f_infoId), info.f_docid, userId));
    }

    /**
     * Acts only when the current activity is RecommendVideoListActivity, which owns one mute icon
     * for the whole list. Each call rebinds the icon's click listener to this view, so the icon
     * controls the player of the last view that called this method.
     */
    public void refreshMuteSetting() {
        Activity activity = ActivityUtil.gCurrentActivity;
        if (activity != null && (activity instanceof RecommendVideoListActivity)) {
            mPlayerMuteSettingView = ((RecommendVideoListActivity) activity).getMuteIcon();
            if (mPlayerMuteSettingView != null) {
                mPlayerMuteSettingView.setAlpha(0.5f);
                mPlayerMuteSettingView.setVisibility(VISIBLE);
                mPlayerMuteSettingView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean playInMute = SharedPrefsUtil.getSharedPreferences(getContext()).getBoolean("KEY_OUTAPP_PLAY_ENABLE", false);
                        // Flips and commits the preference synchronously; for example, a stored
                        // false becomes true, which sets isPlayMute, mutes the player and shows
                        // the volume0 icon.
                        SharedPrefsUtil.getSharedPreferences(getContext()).edit().putBoolean("KEY_OUTAPP_PLAY_ENABLE", !playInMute).commit();
                        isPlayMute = !playInMute;
                        mPlayerView.setOutputMute(!playInMute);
                        mPlayerView.videoMute(!playInMute);
                        mPlayerMuteSettingView.setImageResource(isPlayMute ? R.drawable.cg_icon_volume0_dark : R.drawable.cg_icon_volumeup_dark);

                        String userId = "";
                        try {
                            userId = Long.toString(info.recomAuthorItem.userInfo.f_userId);
                        } catch (Exception e) {
                        }

                        DataReportManager.reportModuleLogData(101005, 200515, 2, 1, 33,
                                DataReportManager.getExtParam(null, "1", "video",
                                        Long.toString(info.f_infoId), info.f_docid, userId),
                                DataReportManager.getCommonParam(null, isPlayMute ? "1" : "2", null, null, null));
                    }
                });
            }
            // Syncs the icon, isPlayMute and the player output with the stored preference at bind
            // time.
            boolean playOutApp = SharedPrefsUtil.getSharedPreferences(getContext()).getBoolean("KEY_OUTAPP_PLAY_ENABLE", false);
            if (playOutApp) {
                mPlayerMuteSettingView.setImageResource(R.drawable.cg_icon_volume0_dark);
            } else {
                mPlayerMuteSettingView.setImageResource(R.drawable.cg_icon_volumeup_dark);
            }
            isPlayMute = playOutApp;
            mPlayerView.setOutputMute(playOutApp);
        }
    }

    /**
     * Restarts the existing player from 0 without rebuilding it.
     */
    public void repeatPlay() {
        mPlayerView.start(0L);
    }

    public void exitFullScreen() {
        if (mPlayerView != null) {
            mPlayerView.exitFullScreen();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached; because kingcardlisten is sticky,
        // the last OrderCheckResult is delivered right away on registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TLog.info(TAG, " onDetachedFromWindow mPlayerView = " + mPlayerView + " info.infoDesc = " + info.infoDesc);
        // Clears the getter so the control layout stops querying a detached view.
        if (null != mRecommendVideoLayout) {
            mRecommendVideoLayout.setPlayerInfoGetter(null);
        }
        if (mPlayerView != null) {
            mPlayerView.removePlayerEventListener(RecommendVideoView.this);
            // Stops playback immediately; destroy is posted to the main looper, so it runs after
            // the current detach pass. No resume position is saved here.
            mPlayerView.stop();
            MainLooper.getInstance().post(() -> mPlayerView.destroy());
        }
        if (mNoticeView != null) {
            mNoticeView.setVisibility(GONE);
        }

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void kingcardlisten(OrderCheckResult isKingCard) {
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            mPlayerView.videoForcePlay(true);

            isKingCardForcePlay = true;

            if (null != mKingCardIcon) {
                mKingCardIcon.setVisibility(VISIBLE);
            }
        } else {
            mPlayerView.videoForcePlay(false);

            isKingCardForcePlay = false;
            if (null != mKingCardIcon) {
                mKingCardIcon.setVisibility(GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayVideoEvent(final PlayVideoEvent event) {
        Context context = getContext();
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isStopped()) {
                return;
            }
        }

        TLog.info(TAG, "onPlayVideoEvent mPosition = " + mPosition + " event.pos = " + event.pos + "event.isStartPlay = " + event.isStartPlay + " mPlayerView.isPlaying = " + mPlayerView.isPlaying());
        // Items at other positions pause; the matching item plays only when the event asks to
        // start and it is not already playing.
        if (mPosition != event.pos) {
            pauseVideo();
        } else {
            if (event.isStartPlay && !mPlayerView.isPlaying()) {
                TLog.info(TAG, "enter playVideo " + mPlayerView.getConfigVideo());
                playVideo(false);
            }
        }
    }

    // 上报播放时长
    public void reportVideoPlay(long duration) {
        // Durations of 100 ms or less are not reported.
        if (duration <= 100L) {
            return;
        }

        // Duration is converted to seconds, and completion is the ratio to the total with two
        // decimals; for example, 45000 ms of a 60000 ms video gives 45.0 and "0.75". Completion
        // stays null when the total is unknown.
        float realDuration = 1.0f * duration / 1000;
        long totalTime = mPlayerView.getTotalVideoTime();
        String completion = null;
        if (totalTime > 0L) {
            DecimalFormat df = new DecimalFormat("0.00");
            completion = df.format(1.0f * duration / totalTime);
        }

        Map<String, String> extDataMap = ReportUtil.getInfoRecommendMap(info);
        extDataMap.put("source_id", reportSourceId);
        extDataMap.put("dataVocuherInfo", getReportDataVoucher(info));
        DataReportManager.reportModuleLogData(101005, 400012, 4, 1, 26, getExtParam(info, realDuration, completion), extDataMap);
    }

    /**
     * Returns null for a null info; the values are joined with "" so a null docid becomes the text
     * "null".
     */
    public Map getExtParam(InformationBean info, float duration, String completion) {
        if (null == info) {
            return null;
        }
        return DataReportManager.getExtParam(null, "1", "video", "" + info.f_infoId,
                "" + info.f_docid, "" + info.userId, "" + duration, completion, null, null);
    }

    private String getReportDataVoucher(InformationBean info) {
        if (info != null && info.sDataVoucher != null) {
            // Falls back to an empty string when there is no voucher.
            return info.sDataVoucher.jsonContent;
        }
        return "";
    }

    @Override
    public float getPlayerSpeed() {
        // The getters below return 0, 0L or null instead of throwing, so the control layout can
        // poll them while no player is ready.
        return mPlayerView == null ? 0f : mPlayerView.getPlayerSpeed();
    }

    public void setVideoCollection(boolean isCollection) {
        if (mPlayerView != null) {
            mPlayerView.videoCollection(isCollection);
        }
    }

    @Override
    public long getPlayerDuration() {
        try {
            return mPlayerView == null ? 0L : mPlayerView.getPlayerDuration();
        } catch (Exception exception) {
            TLog.debug(TAG, "there waw some exception->" + exception.getMessage() + " when getPlayerDuration");
            return 0L;
        }
    }

    @Override
    public long getPlayerPosition() {
        try {
            return mPlayerView == null ? 0L : mPlayerView.getPlayerPosition();
        } catch (Exception exception) {
            TLog.debug(TAG, "there waw some exception->" + exception.getMessage() + " when getPlayerPosition");
            return 0L;
        }
    }

    @Override
    public ConfigVideo getVideoConfig() {
        try {
            return mPlayerView == null ? null : mPlayerView.getVideoConfig();
        } catch (Exception exception) {
            TLog.debug(TAG, "there waw some exception->" + exception.getMessage() + " when getVideoConfig");
            return null;
        }
    }

    @Override
    public void onVideoRestart() {

    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle, Object obj) {
        // Handles the event locally first, then forwards every event, handled or not, to the
        // control layout and the full-screen layout.
        switch (event) {
            case 1:
            case 4:
            case 5: {
                // Loading continues only when this view's activity or CommentListActivity is in
                // front; otherwise the player is destroyed, so a background item does not keep
                // loading.
                if ((ActivityUtil.gCurrentActivity == getContext()) || (ActivityUtil.gCurrentActivity instanceof CommentListActivity)) {
                    canReportStop = true;
                    mPlayView.setVisibility(GONE);
                    mNoticeView.setVisibility(GONE);
                    TLog.debug(TAG, "LOADING_START, position->" + mPlayerView.getPlayerPosition());
                } else {
                    mPlayerView.destroy();
                    TLog.debug(TAG, "LOADING_START but relase, position->" + mPlayerView.getPlayerPosition());
                }
                break;
            }
            case 3:
            case 6:
            case 8: {
                // These events end any speed-up hint.
                if (mSpeedUpNoticeView != null) {
                    mSpeedUpNoticeView.setVisibility(GONE);
                }
                break;
            }
            // Stops the player and resets both the seek target and the stored position to 0, so
            // the next play starts from the beginning; the speed is read before stopping so a
            // restart can reuse it.
            case 7: {
                TLog.info(TAG, "onComplete");
                float speed = mPlayerView.getPlayerSpeed();
                mPlayerView.stop();
                mPlayerView.videoSeekTo(0L);
                // 重置已保存的播放位置
                ConfigVideo configVideo = mPlayerView.getConfigVideo();
                TLog.info(TAG, "onComplete configVideo = " + configVideo);
                if (configVideo != null) {
                    configVideo.f_seekTo = 0L;
                    ConfigVideoStorage.getInstance().addOrUpdate(configVideo);
                }

                // With neither repeat nor the comment dialog active, completion is posted for the
                // list to handle; otherwise the video restarts from 0 after 100 ms at the saved
                // speed.
                if (false == isRepeatPlay && false == isCoverCommentListDialog) {
                    EventBus.getDefault().post(new PlayCompleteEvent(mPosition));
                } else {
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "restart video");
                            mPlayerView.start(0L);
                            mPlayerView.onSpeedChange(speed);
                        }
                    }, 100L);
                }

                // Reports the total time as the played duration, so completion is "1.00" whenever
                // the total is known.
                reportVideoPlay(mPlayerView.getTotalVideoTime());

                break;
            }
            case 11: {
                if (mSpeedUpNoticeView != null) {
                    mSpeedUpNoticeView.setVisibility(GONE);
                }
                // The error report carries the vid, the video URL and the errorCode read from the
                // bundle; it is skipped without a bundle or bound info.
                if (bundle != null && info != null) {
                    int errorCode = bundle.getInt("errorCode");
                    int errorType = bundle.getInt("errorType");

                    String userId = "";
                    try {
                        userId = Long.toString(info.recomAuthorItem.userInfo.f_userId);
                    } catch (Exception e) {
                    }

                    DataReportManager.reportModuleLogData(101005, 400063, 4, 1, 26, null, DataReportManager.getExtParam(null, "1", "video",
                            Long.toString(info.f_infoId), info.f_docid, userId,
                            info.f_sVid, info.f_videoUrl, "", Integer.toString(errorCode)));
                }
                break;
            }
            case 15: {
                // Hides the cover, the play button and the notice once the video can be seen.
                mCoverImage.setVisibility(GONE);
                mPlayView.setVisibility(GONE);
                if (mNoticeView != null) {
                    mNoticeView.setVisibility(GONE);
                }
                TLog.debug(TAG, "LOADING_END, position->" + mPlayerView.getPlayerPosition());
                break;
            }
            case 16: {
                if (mPlayView != null) {
                    mPlayView.setVisibility(GONE);
                }
                if (mSpeedUpNoticeView != null) {
                    mSpeedUpNoticeView.setVisibility(GONE);
                }
                break;
            }
            case 17: {
                if (mNoticeView != null) {
                    mNoticeView.setVisibility(GONE);
                }
                break;
            }
        }

        if (null != mRecommendVideoLayout) {
            mRecommendVideoLayout.onPlayerEvent(event, bundle, obj);
        }
        // The full-screen layout is looked up by id inside the player each time and is forwarded
        // to only when it is a UIFullVdoLayout.
        View fullScreenLayout = mPlayerView.findViewById(R.id.video_full_id);
        if (fullScreenLayout instanceof UIFullVdoLayout) {
            ((UIFullVdoLayout) fullScreenLayout).onPlayerEvent(event, bundle, obj);
        }
    }

    public void setShareListener(OnShareListener mShareListener) {
        mPlayerView.setOnShareListener(mShareListener);
    }

    /**
     * informationBean must not be null, since its fields are read right away. The cover is hidden
     * here and shown again only by the VIP overlay.
     */
    public void updateData(InformationBean informationBean) {
        this.info = informationBean;
        // 封面图高优先级加载
        mRequestOptions.priority(Priority.HIGH);
        mCoverImage.setVisibility(GONE);

        // The value 2 picks the horizontal placeholder; every other value picks the vertical one.
        if (informationBean.isVerticalVideo == 2) {
            // 横版视频
            mRequestOptions.error(R.drawable.horizontal_video_default)
                    .placeholder(R.drawable.horizontal_video_default);
        } else {
            // 竖版视频
            mRequestOptions.error(R.drawable.vertical_video_default)
                    .placeholder(R.drawable.vertical_video_default);
        }
        // 动态调整封面图尺寸
        updateCoverImageHeight(this.info);

        // Runs after the cover has been sized, so the overlay copies the final height.
        updateVipInterceptOverlay(informationBean);
    }

    public void setKingCardIcon(ImageView mkingCardTip) {
        this.mKingCardIcon = mkingCardTip;
    }

    @Override
    public boolean isPausing() {
        return mPlayerView != null && mPlayerView.isPausing();
    }

    @Override
    public boolean isPlaying() {
        return mPlayerView != null && mPlayerView.isPlaying();
    }

    // 用来控制view是否遮挡
    public boolean isViewCovered() {
        // Returns true when the view is off-screen or only partly visible; for example, with a
        // measured height of 600 and a visible rect from 900 to 1200, 300 is less than 600, so it
        // is covered.
        Rect visibleRect = new Rect();
        // 位于屏幕上(裁剪显示)
        boolean isCrop = this.getGlobalVisibleRect(visibleRect);
        // 屏幕中的高度
        int hCrop = visibleRect.bottom - visibleRect.top;
        // 完整显示
        boolean isComplete = (hCrop >= this.getMeasuredHeight());
        if (!isCrop) {
            // 被遮挡的
            return true;
        } else if (isComplete) {
            // 完全显示
            return false;
        }
        // 部分显示
        return true;
    }

    /**
     * Hides the list-level mute icon and the speed-up hint, and marks full screen so
     * dispatchTouchEvent passes that mode to the speed-up listener.
     */
    @Override
    public void onEnterFullScreen() {
        if (mPlayerMuteSettingView != null) {
            mPlayerMuteSettingView.setVisibility(GONE);
        }
        if (mSpeedUpNoticeView != null) {
            mSpeedUpNoticeView.setVisibility(GONE);
        }
        isFullScreen = true;

        String userId = "";
        try {
            userId = Long.toString(info.recomAuthorItem.userInfo.f_userId);
        } catch (Exception e) {
        }

        DataReportManager.reportModuleLogData(101005, 200305, 2, 1, 33,
                DataReportManager.getExtParam(null, "1", "video",
                        Long.toString(info.f_infoId), info.f_docid, userId));

        // Posted so the speed button lookup runs after the current full-screen switch has
        // finished.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                initFullSpeedReport();
            }
        });

    }

    /**
     * Passed to the speed-up touch listener on every touch; set and cleared by the full-screen
     * callbacks.
     */
    private boolean isFullScreen = false;

    // 全屏加速按钮按下时上报
    private void initFullSpeedReport() {
        View fullScreenView = mPlayerView.findViewById(R.id.video_full_id);
        if (fullScreenView instanceof UIFullVdoLayout) {
            View view_speed = fullScreenView.findViewById(R.id.live_full_speed);
            // Each entry into full screen replaces the listener. Returning false leaves the
            // button's own touch handling in place, and only ACTION_DOWN is reported.
            view_speed.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        String userId = "";
                        try {
                            userId = Long.toString(info.recomAuthorItem.userInfo.f_userId);
                        } catch (Exception e) {
                        }

                        // 上报
                        DataReportManager.reportModuleLogData(101010, 200516, 2, 1, 33,
                                DataReportManager.getExtParam(null, "1", "video",
                                        Long.toString(info.f_infoId), info.f_docid, userId));
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onExitFullScreen() {
        // Restores the mute icon hidden on entering full screen.
        isFullScreen = false;
        if (mPlayerMuteSettingView != null) {
            mPlayerMuteSettingView.setVisibility(VISIBLE);
        }
    }

    // 动态调整封面图高度，保持和视频宽高比一致
    private void updateCoverImageHeight(InformationBean info) {
        // For example, a 1080 px wide screen with aspect 1.5 gives 720; with no aspect, 1080 * 9 /
        // 16 = 607.5 is truncated to 607. The overlay copies the height so it covers the cover
        // exactly.
        ViewGroup.LayoutParams params = mCoverImage.getLayoutParams();
        TLog.info(TAG, "informationBean.videoAspect = " + info.videoAspect);
        int[] size = DeviceUtils.getScreenSize(ContextHolder.getApplicationContext());
        int screenWidth = size[0];
        if (info.videoAspect > 0) {
            params.height = (int) (screenWidth / info.videoAspect);
        } else {
            // 服务器没有返回值，按照原先逻辑计算
            params.height = (int) (screenWidth * 9.0f / 16.0f);
        }
        mCoverImage.setLayoutParams(params);
        if (mVipInterceptOverlay != null) {
            ViewGroup.LayoutParams overlayParams = mVipInterceptOverlay.getLayoutParams();
            overlayParams.height = params.height;
            mVipInterceptOverlay.setLayoutParams(overlayParams);
        }
    }

    /**
     * Called from both updateData and setmRecommendVideoLayout, so the order of those two calls
     * does not matter; intercepted items get a non-seekable progress bar.
     */
    private void applyProgressSeekable(InformationBean info) {
        if (mRecommendVideoLayout == null || info == null) {
            return;
        }
        mRecommendVideoLayout.setProgressSeekable(!isVipIntercept(info));
    }

    /**
     * Intercepted means vipType 1, 2 or 3 with no free time; for example, vipType 2 with freeTime
     * 30 is not intercepted.
     */
    private boolean isVipIntercept(InformationBean info) {
        if (info == null) {
            return false;
        }
        int vipType = info.vipType;
        return (vipType == 1 || vipType == 2 || vipType == 3) && info.freeTime == 0L;
    }

    private void updateVipInterceptOverlay(InformationBean info) {
        if (mVipInterceptOverlay == null) {
            return;
        }

        applyProgressSeekable(info);

        // A non-intercepted item only hides the overlay, leaving the cover hidden as set by
        // updateData.
        if (!isVipIntercept(info)) {
            mVipInterceptOverlay.setVisibility(GONE);
            return;
        }

        // An intercepted item shows its cover through Glide with the shared options, so the
        // placeholder chosen in updateData applies.
        mCoverImage.setVisibility(VISIBLE);
        GlideUtil.with(mContext).load(info.f_icon).apply(mRequestOptions).into(mCoverImage);

        int vipType = info.vipType;
        if (vipType == 1 || vipType == 2 || vipType == 3) {
            mVipInterceptTitle.setText("请前往腾讯视频APP观看");
            mVipInterceptSubtitle.setVisibility(GONE);
        }

        // The play button is hidden because playVideo never plays an intercepted item.
        mVipInterceptOverlay.setVisibility(VISIBLE);
        if (mPlayView != null) {
            mPlayView.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // 优先拦截全局View的事件
        if (mNoticeView != null && mNoticeView.isShown()) {
            if (!mNoticeView.dispatchTouchEvent(e)) {
                return false;
            }
        } else if (mSpeedUpTouchListener != null) {
            mSpeedUpTouchListener.onTouch(RecommendVideoView.this, e, isFullScreen);
        }
        return super.dispatchTouchEvent(e);
    }
}
