/*
 * Shows a video ad for one item. The constructor inflates the layout, sizes the player from this
 * view's width on the first layout, and parses the item's first schedule entry to configure a
 * PlayerView with either a direct URL or a vid. If there is neither, the item is flagged, and
 * onAttachedToHost asks the host to dismiss instead of loading the frame image. The first window
 * attach starts playback, records the show time and registers a lifecycle callback that pauses and
 * resumes with the owning activity. Detach drops that callback and the player listener, and
 * release stops and destroys the player.
 */
package com.tencent.gamehelper.ui.advertisement.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.PGActivityLifecycleCallback;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.ui.advertisement.IAdSubView;
import com.tencent.gamehelper.ui.advertisement.IAdSubViewHost;
import com.tencent.gamehelper.ui.advertisement.picture.AdController;
import com.tencent.gamehelper.ui.contest.data.ContestJumpLinkHelper;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;

import org.json.JSONObject;

/**
 * 视频类角色广告 View。
 * <p>
 * 布局要点：
 * <ul>
 *   <li>内部承载一个 {@link PlayerView}，尺寸按本 View 宽度等比计算（宽 230/360、高 129/360、
 *       上边距 100/360，水平居中）。</li>
 *   <li>frame ImageView 的图片由 host 在 attach 时通过 {@code loadAdImage} 加载。</li>
 * </ul>
 *
 * 播放链路：
 * <ul>
 *   <li>{@link #onAttachedToWindow()} 中调用 {@code start()} 开始播放；</li>
 *   <li>所在 Activity 切到后台（onActivityStopped）时暂停，回到前台（onActivityStarted）时恢复；</li>
 *   <li>{@link #release()} 停止播放并调用 {@link PlayerView#destroy()} 释放播放器。</li>
 * </ul>
 */
public class VideoAdView extends FrameLayout implements IAdSubView, PurePlayerView.IPlayerEventListener {

    @NonNull private final JSONObject mItem;
    /**
     * Read from "buttonId", defaulting to 0; a value of 0 or less skips the show-time record.
     */
    private final int mButtonId;

    @Nullable private TvFaceScheduleInfo mScheduleInfo;
    @Nullable private TvFaceVideoAddr mBestAddr;
    @Nullable private IAdSubViewHost mHost;

    private ImageView mFrame;
    private PlayerView mPlayerView;

    /** 解析后判定 player 无法播放时设为 true，让 {@link #onAttachedToHost} 触发 notifyDismiss。 */
    private boolean mNeedDismiss = false;

    /** 是否已开始过播放。 */
    private boolean mHasStarted = false;
    /** 是否当前因切后台而被暂停（用于 onActivityStarted 判断是否需要 resume）。 */
    private boolean mPausedByAppBackground = false;

    /**
     * Set only when the constructing context is an Activity. If it stays null, both lifecycle
     * callbacks return early for every activity, so backgrounding never pauses the player.
     */
    @Nullable private Activity mAttachedActivity;

    /**
     * Registered on window attach and unregistered on detach and in release.
     */
    private final PGActivityLifecycleCallback.PGLifecycle mAppLifecycle =
            new PGActivityLifecycleCallback.PGLifecycle() {
                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    if (activity != mAttachedActivity) {
                        return;
                    }
                    // The flag makes resume undo only a pause made by onActivityStopped, and
                    // clearing it prevents a second resume.
                    if (mPlayerView != null && mPausedByAppBackground) {
                        mPlayerView.resume();
                        mPausedByAppBackground = false;
                    }
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    if (activity != mAttachedActivity) {
                        return;
                    }
                    // mHasStarted keeps a never-started player from being paused, and the flag
                    // check avoids pausing twice.
                    if (mPlayerView != null && mHasStarted && !mPausedByAppBackground) {
                        mPlayerView.pause();
                        mPausedByAppBackground = true;
                    }
                }
            };

    public VideoAdView(@NonNull Context context, @NonNull JSONObject item) {
        super(context);
        mItem = item;
        mButtonId = item.optInt("buttonId", 0);
        if (context instanceof Activity) {
            mAttachedActivity = (Activity) context;
        }

        LayoutInflater.from(context).inflate(R.layout.view_video_ad, this, true);
        mFrame = findViewById(R.id.iv_video_ad_frame);
        mPlayerView = findViewById(R.id.player_video_ad);

        // 首次得到宽度后，按宽度等比计算 PlayerView 的尺寸与位置
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b,
                                       int ol, int ot, int or, int ob) {
                // Worked example: width 360 gives a 230x129 player with top margin 100 and left
                // margin 65. Width 1080 gives 690x387 with top margin 300 and left margin 195.
                // Integer division truncates.
                int width = r - l;
                if (width <= 0) {
                    return;
                }
                // Removed after the first non-zero width, so later width changes do not resize the
                // player.
                removeOnLayoutChangeListener(this);
                int playerWidth = width * 230 / 360;
                int playerHeight = width * 129 / 360;
                int y = width * 100 / 360;
                int x = (width - playerWidth) / 2;
                // The cast requires the player's parent in view_video_ad to be a FrameLayout.
                LayoutParams params = (LayoutParams) mPlayerView.getLayoutParams();
                params.width = playerWidth;
                params.height = playerHeight;
                params.leftMargin = x;
                params.topMargin = y;
                mPlayerView.setLayoutParams(params);
            }
        });

        // Runs in the constructor so mNeedDismiss is already settled when the host attaches.
        parseAndConfigurePlayer();
    }

    /**
     * 解析 itemJson 的 scheduleInfoList 并配置底层 {@link PlayerView}.
     * 配置失败（没有播放地址且 vid 也空）直接置 {@link #mNeedDismiss} = true，
     * 由 {@link #onAttachedToHost} 通知 host 关闭。
     */
    private void parseAndConfigurePlayer() {
        mScheduleInfo = TvFaceAdHelper.parseFirstScheduleInfo(mItem);
        if (mScheduleInfo == null) {
            mNeedDismiss = true;
            return;
        }
        mBestAddr = TvFaceAdHelper.pickBestAddr(mScheduleInfo);
        String vid = mScheduleInfo.vid;

        // Cases: an addr of "u" takes the URL branch; an empty addr with vid "v" takes the vid
        // branch; if both are empty, the view is flagged and no player is created and no click
        // listener is set.
        boolean hasVideoUrl = mBestAddr != null && !TextUtils.isEmpty(mBestAddr.addr);
        boolean hasVid = !TextUtils.isEmpty(vid);
        if (!hasVideoUrl && !hasVid) {
            mNeedDismiss = true;
            return;
        }

        // 配置 PlayerView，屏蔽默认 UI
        Context context = getContext();
        if (context instanceof Activity) {
            mPlayerView.setActivity((Activity) context);
        }
        mPlayerView.videoShowShare(false);
        mPlayerView.setSupportKingcard(true);
        mPlayerView.setTouchForVolumeAndBrightnessEnable(false);
        mPlayerView.setAutoResizeStatusBarMargin(true);
        mPlayerView.hideTopViewWhileSmallLayout(true);
        if (getContext() instanceof Activity) {
            mPlayerView.setActivity((Activity) getContext());
        }
        mPlayerView.totalCount("0");
        mPlayerView.showSmallControl(false);
        mPlayerView.needCenterAutoPlay(false);
        mPlayerView.videoMute(false);

        mPlayerView.createPlayer(false, false);
        mPlayerView.addPlayerEventListener(this);

        // mScheduleInfo is non-null here because the earlier returns precede this line. A click
        // first reports to the host, if one is attached, and then jumps to the live room by
        // sourceId.
        this.setOnClickListener(v -> {
            if (mHost != null) {
                mHost.handleSubViewClick(mItem);
            }
            ContestJumpLinkHelper.jumpLiveRoom(getContext(), mScheduleInfo.sourceId, "", false);
        });
        // Both branches pass the first address's definition as the quality; in the vid branch with
        // no address, an empty string is used.
        if (hasVideoUrl) {
            // 优先使用播放地址
            mPlayerView.videoPlayUrl(mBestAddr.addr)
                    .videoSource(1)
                    .videoType(1)
                    .videoQuality(mBestAddr.definition);
        } else {
            // 没有播放地址时使用 vid
            mPlayerView.videoId(vid)
                    .videoSource(0)
                    .videoType(1)
                    .videoQuality(mBestAddr != null ? mBestAddr.definition : "");
        }

        // Forced playback is set only when the KingCardCordSdk check and the mobile-network check
        // are both true.
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            mPlayerView.videoForcePlay(true);
        }
    }

    @Override
    public int getCurrentButtonIdInt() {
        return mButtonId;
    }

    @Override
    public JSONObject getCurrentObject() {
        return mItem;
    }

    @Override
    public void onAttachedToHost(IAdSubViewHost host) {
        // Stored even when null, which detaches the host so later clicks no longer reach it.
        mHost = host;
        if (host == null) {
            return;
        }

        // 解析失败 → 立即通知 host 关闭
        if (mNeedDismiss) {
            // Returning here skips loadAdImage, so a dismissed item never gets its frame image.
            host.notifyDismiss();
            return;
        }

        // 由 host 加载广告图片到 frame
        host.loadAdImage(this, mItem, mFrame, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playback starts at most once per view, and never for an item marked for dismissal. On a
        // later attach, the listener and lifecycle callback dropped at detach are registered again.
        if (mNeedDismiss) {
            return;
        }
        if (mHasStarted) {
            mPlayerView.addPlayerEventListener(this);
            PGActivityLifecycleCallback.getInstance().registerLifecycle(mAppLifecycle);
            return;
        }

        mPlayerView.start();
        mHasStarted = true;
        PGActivityLifecycleCallback.getInstance().registerLifecycle(mAppLifecycle);

        // 记录广告展示时间
        if (mButtonId > 0) {
            // Written only on the first start and only for a positive buttonId, so re-attaching
            // does not refresh the timestamp.
            ConfigManager.getInstance().putLongConfig(
                    AdController.INSTANCE.getKey(AdController.INSTANCE.getCONFIG_AD_SHOW_TIME(), mButtonId),
                    System.currentTimeMillis());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPlayerView != null) {
            mPlayerView.removePlayerEventListener(this);
        }
        // Unregistering stops a detached view from pausing or resuming on activity changes;
        // onAttachedToWindow registers it again.
        PGActivityLifecycleCallback.getInstance().unregisterLifecycle(mAppLifecycle);
        super.onDetachedFromWindow();
    }

    // ==================== PurePlayerView.IPlayerEventListener ====================

    @Override
    public void onPlayerEvent(int i, Bundle bundle, Object str) {
        // Only event code 11 is handled. INVISIBLE hides the player but keeps its layout space, so
        // the surrounding frame does not shift.
        if (i == 11) {
            // 收到事件 11 时隐藏播放器
            if (mPlayerView != null) {
                mPlayerView.setVisibility(INVISIBLE);
            }
        }
    }

    // ==================== 外部释放 ====================

    /**
     * 释放播放器：停止播放并销毁。
     */
    @Override
    public void release() {
        // Unregistering first means a later activity start cannot call resume on the destroyed
        // player.
        PGActivityLifecycleCallback.getInstance().unregisterLifecycle(mAppLifecycle);
        if (mPlayerView != null) {
            mPlayerView.stop();
            mPlayerView.destroy();
        }
    }
}
