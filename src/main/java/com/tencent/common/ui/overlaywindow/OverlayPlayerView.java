/*
 * Runs a floating mini video player inside an overlay window, allowed inside the app, outside it,
 * or both, according to two stored preferences that show() re-reads on every call. setLiveUrl or
 * setLiveVid inflates the card layout on first use, configures the PlayerView and sets it as the
 * window content. show() then checks the preferences against the foreground state, syncs the
 * controls and mute, registers for screen and activity events and the manager listener, and
 * delegates to the superclass; onShow starts playback. remove() destroys the player, nulls it and
 * unregisters everything, so the next setLiveUrl builds a fresh view. The user's own mute choice
 * is kept apart from automatic muting so restoreMute can reapply it after screen-off, hiding or a
 * whitelisted activity.
 */
package com.tencent.common.ui.overlaywindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.video.DefaultPlayerNoticeView;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.mars.xlog.Log;

public abstract class OverlayPlayerView extends OverlayWindow implements OverlayWindowManager.OverlayWindowListener, IEventHandler, PurePlayerView.IPlayerEventListener {
    private static final String TAG = "OverlayPlayerView";

    //是否请求过展示
    protected boolean hasRequestToShow = false;

    protected CardView mRootView = null;

    protected PlayerView mLiveView = null;

    private FrameLayout mControlPanelView = null;

    private CardView mCloseBtn = null;

    private CardView mFullScreenBtn = null;

    //播放
    protected CardView mPlayBtn = null;

    //声音
    protected CardView mMuteBtn = null;

    private ImageView mMuteImageView = null;

    private ImageView mFullScreenImageView = null;

    private ImageView mPlayImageView = null;

    protected TextView mOverlayTipView = null;

    //是否打开设置
    private boolean inAppEnable = true;

    private boolean outAppEnable = false;

    /**
     * Master switch: while false, most public methods return at once and show() returns 1002. No
     * method here changes it.
     */
    protected boolean isEnable = true;

    /**
     * Recorded only when setLiveUrl builds a new player; getLiveUrl returns it.
     */
    private String mPlayingUrl = "";

    /* Notice */
    protected DefaultPlayerNoticeView mNoticeView = null;

    /**
     * True for one second after the notice OK button is tapped, so onClick ignores the same tap
     * reaching the window.
     */
    protected boolean hasNoticeClick = false;

    //用户静音的
    private boolean userMute = false;

    //控制层渐隐动画
    private ValueAnimator mOutAppControlHideAnimator = ValueAnimator.ofInt(0, 100);

    public OverlayPlayerView(@NonNull Context context) {
        super(context);
        // Both default to false when the keys are absent, so neither mode is allowed until the
        // setting is stored.
        inAppEnable = SharedPrefsUtil.getPreferences(mAppContext).getBoolean("KEY_INAPP_PLAY_ENABLE", false);
        outAppEnable = SharedPrefsUtil.getPreferences(mAppContext).getBoolean("KEY_OUTAPP_MINIPLAY_ENABLE", false);
    }

    /**
     * Builds the view tree from the layout and wires every button listener. Called only from
     * setLiveUrl and setLiveVid while mLiveView is null, and must run before any method that
     * touches the buttons or image views.
     */
    private void inflateView() {
        if (!isEnable) {
            return;
        }

        //初始化 mRootView
        mRootView = (CardView) LayoutInflater.from(mAppContext).inflate(R.layout.view_overlay_liveplayer, null, false);
        // Guards against a failed inflate, leaving every view field null.
        if (mRootView == null) {
            return;
        }

        // Flat card with 10 dp rounded corners.
        mRootView.setCardElevation(DeviceUtils.dp2px(mAppContext, 0));
        mRootView.setRadius(DeviceUtils.dp2px(mAppContext, 10));

        //播放器
        mLiveView = mRootView.findViewById(R.id.player_view);
        //播放器控制面板
        mControlPanelView = mRootView.findViewById(R.id.control_panel);
        //关闭按钮
        mCloseBtn = mRootView.findViewById(R.id.close_btn);
        //全屏按钮
        mFullScreenBtn = mRootView.findViewById(R.id.fullscreen_btn);
        mFullScreenImageView = mRootView.findViewById(R.id.fullscreen_image);

        //播放按钮
        mPlayBtn = mRootView.findViewById(R.id.play_btn);
        mPlayImageView = mRootView.findViewById(R.id.play_image);
        //声音按钮
        mMuteBtn = mRootView.findViewById(R.id.mute_btn);
        mMuteImageView = mRootView.findViewById(R.id.mute_image);
        //tips
        mOverlayTipView = mRootView.findViewById(R.id.overlay_tips);

        //通知
        mNoticeView = mRootView.findViewById(R.id.overlay_notice);
        // The notice's OK button acts according to which notice type is currently shown.
        mNoticeView.setOkOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoticeView != null && mLiveView != null) {
                    hasNoticeClick = true;
                    switch (mNoticeView.getNowNoticeType()) {
                        // 流量提示
                        case 1002: {
                            // Allows playback over mobile data, then resumes if a stream was
                            // paused, otherwise starts playback.
                            mLiveView.setDataTrafficPlay(true);
                            mLiveView.hideNoticeView();
                            if (mLiveView.isPausing()) {
                                mLiveView.resume();
                            } else {
                                mLiveView.start();
                            }
                            break;
                        }
                        // 加载失败
                        case 1003: {
                            // A subclass can handle the load error itself by returning true; with
                            // the default false, playback restarts and the notice is hidden.
                            if (!onOkClickWhenLoadError(mNoticeView.getNoticeBundle())) {
                                mLiveView.restart();
                                mLiveView.hideNoticeView();
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    // Clears the flag one second later, ending the window in which onClick ignores
                    // taps.
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hasNoticeClick = false;
                        }
                    }, 1000);

                }
            }
        });

        //关闭回调
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showCloseNotice does nothing by default; the default onCloseBtnClick removes the
                // whole player window.
                showCloseNotice();
                onCloseBtnClick();
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiveView != null) {
                    // When paused, resumes and shows the stop icon; when playing, pauses and shows
                    // the play icon, so the icon always shows the next action.
                    if (mLiveView.isPausing()) {
                        mPlayImageView.setImageResource(R.drawable.icon_video_stop);
                        mLiveView.resume();
                    } else {
                        mPlayImageView.setImageResource(R.drawable.icon_video_play);
                        mLiveView.pause();
                    }
                }
            }
        });

        //全屏回调
        mFullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFullScreenClick();
            }
        });

        //mute回调
        mMuteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mute state is read before toggling; the same pre-click value is passed to
                // onMuteBtnClick.
                boolean showMute = mLiveView.isMute();
                if (mLiveView != null) {
                    if (showMute) {
                        mMuteImageView.setImageResource(R.drawable.cg_icon_volumeup_dark);
                        mLiveView.setOutputMute(false);
                        userMute = false;
                    } else {
                        mMuteImageView.setImageResource(R.drawable.cg_icon_volume0_dark);
                        mLiveView.setOutputMute(true);
                        userMute = true;
                    }
                }
                onMuteBtnClick(showMute);
            }
        });
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_ACTIVITY_RESUMED: {
                if (!(param instanceof Bundle)) {
                    return;
                }
                // Events whose param is not a Bundle, or whose "activity" string is missing or
                // empty, are dropped.
                final String activity = ((Bundle)param).getString("activity", "");
                if (TextUtils.isEmpty(activity)) {
                    return;
                }
                // Runs 500 ms later, so the null check covers a player removed in the meantime.
                // Whitelisted activities force mute; any other activity gets the user's own choice
                // back.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLiveView == null) {
                            return;
                        }
                        onActivityResumed(activity);
                        if (checkResumeActivityWhiteList(activity)) {
                            mLiveView.setOutputMute(true);
                            mMuteImageView.setImageResource(R.drawable.cg_icon_volume0_dark);
                        } else {
                            restoreMute();
                        }
                    }
                }, 500);
                break;
            }
            case ON_SCREEN_ON:
                break;
            // Screen off mutes and pauses, posted to the main looper so the view changes run
            // there. userMute is untouched, so a later restore returns to the user's setting.
            case ON_SCREEN_OFF: {
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLiveView == null) {
                            return;
                        }
                        mLiveView.setOutputMute(true);
                        mMuteImageView.setImageResource(R.drawable.cg_icon_volume0_dark);
                        mLiveView.pause();
                    }
                });
                break;
            }
            // When the screen is presented again, the user's mute choice is reapplied and playback
            // restarts.
            case ON_SCREEN_PRESENT: {
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLiveView == null) {
                            return;
                        }
                        restoreMute();
                        mLiveView.start();
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Mutes without touching userMute, so a later restoreMute reverts it.
     */
    public void forceMute() {
        if (mLiveView == null) {
            return;
        }
        mLiveView.setOutputMute(true);
        mMuteImageView.setImageResource(R.drawable.cg_icon_volume0_dark);
    }

    public String getLiveUrl() {
        return mPlayingUrl;
    }

    /**
     * 播放器view消失
     */
    @Override
    public synchronized void gone() {
        if (!isEnable) {
            return;
        }

        if (mLiveView != null) {
            mLiveView.setOutputMute(true);
            mMuteImageView.setImageResource(R.drawable.cg_icon_volume0_dark);
        }

        super.gone();
        OverlayWindowManager.getInstance().notifyVisibilityChange(this, false);
    }

    @Override
    public synchronized void hide() {
        if (!isEnable) {
            return;
        }

        if (mLiveView != null) {
            mLiveView.setOutputMute(true);
            mMuteImageView.setImageResource(R.drawable.cg_icon_volume0_dark);
        }

        super.hide();
        OverlayWindowManager.getInstance().notifyVisibilityChange(this, false);
    }

    protected void hideLeftBottomBtn() {
        if (mPlayBtn != null) {
            mPlayBtn.setVisibility(View.GONE);
        }
        if (mMuteBtn != null) {
            mMuteBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the fade to 500 ms and adds an update listener. Each call adds another listener;
     * onAppStateChanged and onClick call removeAllUpdateListeners when they reset the panel.
     */
    protected void initOutAppControlAnim() {
        if (!isEnable) {
            return;
        }
        if (mOutAppControlHideAnimator == null) {
            return;
        }
        mOutAppControlHideAnimator.setDuration(500);
        mOutAppControlHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) animation.getAnimatedValue();
                // Maps the count to opacity: 50 gives alpha 0.5, and 100 gives 0, after which the
                // panel is set GONE.
                float alpha = 1.0f - progress * 1.0f / 100;
                if (mControlPanelView == null) {
                    return;
                }
                mControlPanelView.setAlpha(alpha);
                if (progress == 100) {
                    mControlPanelView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onAppStateChanged(boolean isForeground) {
        if (!isEnable) {
            return;
        }

        if (ActivityUtil.isForeground) {
            if (hasRequestToShow && inAppEnable) {
                hasRequestToShow = false;
                // The flag is cleared before show(), and show() calls back into this method, so
                // the nested call takes the else branch instead of showing again.
                show();
            } else {
                if (mControlPanelView != null) {
                    mOutAppControlHideAnimator.removeAllUpdateListeners();
                    mOutAppControlHideAnimator.pause();
                    mControlPanelView.setVisibility(View.VISIBLE);
                    mControlPanelView.setAlpha(1.0f);
                }
                if (mFullScreenImageView != null) {
                    mFullScreenImageView.setImageResource(R.drawable.cg_icon_fullscreen_dark);
                }
                if (!inAppEnable) {
                    //不允许在游戏内弹出小窗播放器，走到这里的时候说明之前成功存过一个小窗口，需要remove掉
                    remove();
                }
            }
        } else {
            if (mFullScreenImageView != null) {
                mFullScreenImageView.setImageResource(R.drawable.cg_icon_fullscreen_outside_dark);
            }
            if (mControlPanelView != null) {
                mOutAppControlHideAnimator.removeAllUpdateListeners();
                mOutAppControlHideAnimator.pause();
                mControlPanelView.setVisibility(View.VISIBLE);
                mControlPanelView.setAlpha(1.0f);
            }
            // The fade starts after 3000 ms only if the app is still in background by then.
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtil.isForeground) {
                        return;
                    }
                    initOutAppControlAnim();
                    mOutAppControlHideAnimator.cancel();
                    if (mOutAppControlHideAnimator != null) {
                        mOutAppControlHideAnimator.start();
                    }
                }
            }, 3000);
            //只有在当前已经存在了小窗口的时候才能切换
            if (!outAppEnable && mViewHasSet) {
                hasRequestToShow = true;
                gone();
            }
        }
    }

    @Override
    public void onClick() {
        super.onClick();

        if (mLiveView != null && mLiveView.isShowErrorNotice()) {
            return;
        }

        if (hasNoticeClick) {
            return;
        }

        onViewClick();
        if (ActivityUtil.isForeground) {
            if (mControlPanelView != null) {
                mOutAppControlHideAnimator.removeAllUpdateListeners();
                mOutAppControlHideAnimator.pause();
                mControlPanelView.setVisibility(View.VISIBLE);
                mControlPanelView.setAlpha(1.0f);
            }
        } else {
            if (mControlPanelView != null) {
                mOutAppControlHideAnimator.removeAllUpdateListeners();
                mOutAppControlHideAnimator.pause();
                mControlPanelView.setVisibility(View.VISIBLE);
                mControlPanelView.setAlpha(1.0f);
            }
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtil.isForeground) {
                        return;
                    }
                    initOutAppControlAnim();
                    mOutAppControlHideAnimator.cancel();
                    if (mOutAppControlHideAnimator != null) {
                        mOutAppControlHideAnimator.start();
                    }
                }
            }, 3000);
        }
    }

    protected abstract void onViewClick();

    /**
     * Default close behaviour; subclasses may override it to keep the window.
     */
    protected void onCloseBtnClick() {
        //点击图标直接remove掉播放器
        remove();
    }

    @Override
    protected void onAddWindowFailed() {

    }

    @Override
    protected void onNeedPermission() {

    }

    @Override
    protected void onOverlayPermissionChanged(boolean success) {
        Log.i(TAG, "onPermissionChanged->" + success);
        if (!isEnable) {
            return;
        }

        if (success && hasRequestToShow) {
            if ((outAppEnable && !ActivityUtil.isForeground) || (inAppEnable && ActivityUtil.isForeground)) {
                //不区分从权限设置页面回来的，都show
                show();
                hasRequestToShow = false;
            }
        } else if (!success) {
            remove();
        }
    }

    @Override
    protected void onScreenOrientationChanged(int orientation) {

    }

    @Override
    public void onOverlayWindowCountChange(int count) {

    }

    @Override
    public void onOverlayWindowVisibilityChange(OverlayWindow overlayWindow, boolean isShow) {

    }

    @Override
    public void onOverlayWindowEnableSettingChange(boolean inAppEnable, boolean outAppEnable) {
        if (!isEnable) {
            return;
        }

        this.inAppEnable = inAppEnable;
        this.outAppEnable = outAppEnable;
        if (!inAppEnable) {
            //不支持游戏内弹出，说明可能之前存过一个小窗户，被设置为false了，这里需要remove()掉
            remove();
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle, Object param) {
        switch (eventCode) {
            case 1: {
                showLeftBottomBtn();
                break;
            }
            case 11:
            case 14:
            case 16: {
                if (mOverlayTipView != null) {
                    mOverlayTipView.setVisibility(View.GONE);
                }
                hideLeftBottomBtn();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Called by show() when both modes are off; returning true makes show() return 1003 instead of
     * 1002.
     */
    protected boolean showPlayerSettingNotice() {
        return false;
    }

    /**
     * Return true to handle the load-error OK tap yourself and skip the automatic restart.
     */
    protected boolean onOkClickWhenLoadError(Bundle param) {
        return false;
    }

    protected void showCloseNotice() {

    }

    /**
     * Dereferences the buttons without checks, so it must be called after a setLive call has
     * inflated the view.
     */
    public void onlyCloseBtn(){
        mFullScreenBtn.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.GONE);
        mMuteBtn.setVisibility(View.GONE);
    }

    public void pause() {
        if (mLiveView != null) {
            mLiveView.pause();
        }
    }

    @Override
    public synchronized void remove() {
        Log.e(TAG, "view remove");
        if (!isEnable) {
            return;
        }

        super.remove();
        hasRequestToShow = false;
        if (mLiveView != null) {
            mLiveView.destroy();
            mLiveView = null;
        }
        OverlayWindowManager.getInstance().notifyVisibilityChange(this, false);
        OverlayWindowManager.getInstance().removeListener(this);
        EventCenter.getInstance().unregEventProc(EventId.ON_SCREEN_ON, OverlayPlayerView.this);
        EventCenter.getInstance().unregEventProc(EventId.ON_SCREEN_OFF, OverlayPlayerView.this);
        EventCenter.getInstance().unregEventProc(EventId.ON_SCREEN_PRESENT, OverlayPlayerView.this);
        EventCenter.getInstance().unregEventProc(EventId.ON_ACTIVITY_RESUMED, OverlayPlayerView.this);
    }

    /**
     * Applies userMute to the player and picks the matching icon, volume0 when muted, volumeup
     * otherwise.
     */
    public void restoreMute() {
        if (mLiveView == null) {
            return;
        }

        mLiveView.setOutputMute(userMute);
        mMuteImageView.setImageResource(userMute ? R.drawable.cg_icon_volume0_dark : R.drawable.cg_icon_volumeup_dark);
    }

    public void setLiveUrl(final String vid) {
        // Delegates with type 1; despite the parameter name, the value is treated as a playable
        // URL.
        setLiveUrl(vid, 1);
    }

    /**
     * Builds a player for a video id (videoSource 0). If a player already exists, the whole window
     * is removed and the method recurses, taking the build branch because remove() nulled
     * mLiveView.
     */
    public void setLiveVid(final String vid) {
        if (!isEnable) {
            return;
        }

        if (TextUtils.isEmpty(vid)) {
            return;
        }

        if (mLiveView == null) {
            inflateView();

            //初始化PlayerView
            mLiveView.setBackgroundColor(Color.BLACK);

            //初始化高度
            setContentViewSize(DeviceUtils.dp2px(mAppContext, 272), DeviceUtils.dp2px(mAppContext, 153));

            //添加view到window
            setContentView(mRootView);

            // Every new player starts muted; show() and restoreMute then apply the user's choice.
            mLiveView.setOutputMute(true);
            mMuteImageView.setImageResource(R.drawable.cg_icon_volume0_dark);

            //禁用王卡
            mLiveView.setSupportKingcard(false);
            //禁用分享按钮
            mLiveView.videoShowShare(false);
            mLiveView.setTouchForVolumeAndBrightnessEnable(false);
            //自动margin
            mLiveView.setAutoResizeStatusBarMargin(true);
            mLiveView.hideTopViewWhileSmallLayout(true);
            mLiveView.totalCount("0");
            mLiveView.showSmallControl(false);

            mLiveView.videoId(vid)
                    .videoMute(false)
                    .videoSource(0)
                    .videoType(1);
            // Unlike setLiveUrl, no notice view is attached to this player.
            mLiveView.createPlayer(false, false);
            mLiveView.addPlayerEventListener(this);
        } else {
            remove();
            mLiveView = null;
            setLiveVid(vid);
        }
    }

    /**
     * The first call builds a player for a direct URL (videoSource 1) with the given type and
     * attaches the notice view. Later calls only pass the new URL to the existing player and leave
     * mPlayingUrl unchanged.
     */
    public void setLiveUrl(final String mp4Url, int type) {
        if (!isEnable) {
            return;
        }

        if (TextUtils.isEmpty(mp4Url)) {
            return;
        }

        if (mLiveView == null) {
            inflateView();

            //初始化PlayerView
            if (mLiveView == null) {
                // A failed inflate leaves mLiveView null; returning here avoids configuring a
                // missing player.
                return;
            }
            mLiveView.setBackgroundColor(Color.BLACK);

            //初始化高度
            setContentViewSize(DeviceUtils.dp2px(mAppContext, 272), DeviceUtils.dp2px(mAppContext, 153));

            //添加view到window
            setContentView(mRootView);

            mLiveView.setOutputMute(true);
            mMuteImageView.setImageResource(R.drawable.cg_icon_volume0_dark);
            mLiveView.setInOverlayWindow(true);
            //禁用王卡
            mLiveView.setSupportKingcard(false);
            mLiveView.needCenterAutoPlay(false);
            //禁用分享按钮
            mLiveView.videoShowShare(false);
            mLiveView.setTouchForVolumeAndBrightnessEnable(false);
            //自动margin
            mLiveView.setAutoResizeStatusBarMargin(true);
            mLiveView.hideTopViewWhileSmallLayout(true);
            mLiveView.totalCount("0");
            mLiveView.showSmallControl(false);

            mPlayingUrl = mp4Url;
            mLiveView.videoPlayUrl(mp4Url)
                    .videoMute(false)
                    .videoSource(1)
                    .videoType(type);
            mLiveView.createPlayer(false, false);

            mLiveView.setPlayerNoticeView(mNoticeView, false);
            mLiveView.addPlayerEventListener(this);
        } else {
            // Reuses the existing player and window.
            mLiveView.videoPlayUrl(mp4Url);
        }
    }

    /**
     * 播放器view显示
     */
    @Override
    public synchronized int show() {
        inAppEnable = SharedPrefsUtil.getPreferences(mAppContext).getBoolean("KEY_INAPP_PLAY_ENABLE", false);
        outAppEnable = SharedPrefsUtil.getPreferences(mAppContext).getBoolean("KEY_OUTAPP_MINIPLAY_ENABLE", false);

        if (!isEnable) {
            return 1002;
        }

        if (!(inAppEnable || outAppEnable)) {
            if (showPlayerSettingNotice()) {
                return 1003;
            } else {
                return 1002;
            }
        }

        if ((ActivityUtil.isForeground && inAppEnable) || (!ActivityUtil.isForeground && outAppEnable)) {
            //显示前先调整当前控件显示情况
            onAppStateChanged(ActivityUtil.isForeground);

            if (mLiveView != null) {
                if (ActivityUtil.gCurrentActivity != null) {
                    // The activity's simple class name is passed to the whitelist check, which
                    // decides between forced mute and the user's choice.
                    if (checkResumeActivityWhiteList(ActivityUtil.gCurrentActivity.getClass().getSimpleName())) {
                        mLiveView.setOutputMute(true);
                        mMuteImageView.setImageResource(R.drawable.cg_icon_volume0_dark);
                    } else {
                        restoreMute();
                    }
                } else {
                    restoreMute();
                }
            }

            // Registrations are undone only by remove(); gone() and hide() leave them active, so
            // screen events still reach a hidden window.
            EventCenter.getInstance().regEventProc(EventId.ON_SCREEN_ON, OverlayPlayerView.this);
            EventCenter.getInstance().regEventProc(EventId.ON_SCREEN_OFF, OverlayPlayerView.this);
            EventCenter.getInstance().regEventProc(EventId.ON_SCREEN_PRESENT, OverlayPlayerView.this);
            EventCenter.getInstance().regEventProc(EventId.ON_ACTIVITY_RESUMED, OverlayPlayerView.this);
            OverlayWindowManager.getInstance().addListener(this);
            return super.show();
        } else {
            return 1002;
        }
    }

    @Override
    protected void onShow() {
        if (!isEnable) {
            return;
        }

        if (mLiveView != null && mPlayBtn != null) {
            mPlayImageView.setImageResource(R.drawable.icon_video_stop);
            mLiveView.start();
            OverlayWindowManager.getInstance().notifyVisibilityChange(this, true);
        }
    }

    protected void showLeftBottomBtn() {
        if (mPlayBtn != null) {
            mPlayBtn.setVisibility(View.VISIBLE);
        }
        if (mMuteBtn != null) {
            mMuteBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No effect before the view is inflated.
     */
    public void showMuteBtn(boolean show) {
        if(mMuteBtn == null) return;

        mMuteBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showPlayBtn(boolean show) {
        if(mPlayBtn == null) return;

        mPlayBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void start() {
        if (mLiveView != null) {
            mLiveView.start();
        }
    }

    /**
     * Receives the mute state from before the click: true means the click just unmuted.
     */
    protected void onMuteBtnClick(boolean showMute) {

    }

    protected abstract void onFullScreenClick();

    /**
     * Receives an activity's simple class name; returning true forces mute while that activity is
     * on top.
     */
    protected abstract boolean checkResumeActivityWhiteList(final String topAct);

    /**
     * Called 500 ms after an activity resumes, before the mute decision for it is applied.
     */
    protected void onActivityResumed(String topAct) {

    }
}
