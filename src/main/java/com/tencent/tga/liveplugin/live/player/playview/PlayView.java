/*
 * Hosts the video container and turns taps into player actions: a quick double tap posts
 * SWITCH_MODE true unless the lock switch is on in full screen, and a single tap toggles the
 * controller animation through PlayerControllerEvent. The current mode lives in a static volatile
 * field shared by all instances and read through isFullscreen; switchScreen and initLayoutArgs
 * resize the view's RelativeLayout params from it. Most playback calls delegate to the presenter's
 * mVideoPlayView and do nothing while that is null, and getPresenter creates the presenter lazily.
 */
package com.tencent.tga.liveplugin.live.player.playview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.tga.liveplugin.base.mvp.BaseView;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.base.util.NoDoubleClickUtils;
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgBean;
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgEntity;
import com.tencent.tga.liveplugin.live.player.playcontroller.event.PlayerControllerEvent;
import com.tencent.tga.liveplugin.live.player.playview.presenter.PlayViewPresenter;
import com.tencent.tga.liveplugin.live.room.RoomInfoManager;

public class PlayView extends BaseView<PlayViewPresenter> {

    private static final String TAG = "PlayView";
    public FrameLayout mPlayerLayout;

    public static final int VIDEO_MODE_PREVIEW = 0x01;
    public static final int VIDEO_MODE_FULLSCREEN = 0x02;
    /**
     * Static, so every PlayView shares one mode; it is reset to preview in initViews and changed
     * here only by switchScreen.
     */
    public static volatile int mCurrentVideoMode = VIDEO_MODE_PREVIEW;

    public PlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public PlayViewPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PlayViewPresenter();
        }
        return presenter;
    }

    public static boolean isFullscreen() {
        return mCurrentVideoMode == VIDEO_MODE_FULLSCREEN;
    }

    public void addMsg(ChatMsgBean chatBean) {
        if (getPresenter().mVideoPlayView != null) {
            getPresenter().mVideoPlayView.addMsg(chatBean);
        }
    }

    public void addMsg(ChatMsgEntity entity) {
        if (getPresenter().mVideoPlayView != null) {
            getPresenter().mVideoPlayView.addMsg(entity);
        }
    }

    public void dissmissLoading() {
        if (getPresenter().mVideoPlayView != null) {
            getPresenter().mVideoPlayView.showLoading(false);
        }
    }

    public void initViews() {
        // Each new view resets the shared mode to preview, even if another instance had set full
        // screen.
        mCurrentVideoMode = VIDEO_MODE_PREVIEW;
        mPlayerLayout = new FrameLayout(getContext());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //快速双击
                if (NoDoubleClickUtils.isDoubleClickVideo()) {
                    // A double tap is ignored only when the lock switch is on and the view is full
                    // screen; otherwise it asks listeners to switch mode.
                    if (!(PlayerControllerEvent.Companion.isLockSwitch() && isFullscreen())) {
                        LiveEventBus.get("SWITCH_MODE").post(Boolean.TRUE);
                    }
                }else {
                    AppLogUtil.log(TAG, "onClick");
                    PlayerControllerEvent.Companion.setAniVisibility();
                }

            }
        });
        addView(mPlayerLayout);
    }

    public Boolean isPlaying() {
        // Stays false when there is no presenter or player view.
        Boolean isPlaying = false;
        if (getPresenter() != null && getPresenter().mVideoPlayView != null) {
            isPlaying = getPresenter().mVideoPlayView.isPlaying();
        }
        return isPlaying;
    }

    public void onPause() {
        if (getPresenter().mVideoPlayView != null) {
            getPresenter().mVideoPlayView.danmaPause();
        }
    }

    public void onResume() {
        if (getPresenter().mVideoPlayView != null) {
            getPresenter().mVideoPlayView.danmaResume();
        }
    }

    public void release() {
        getPresenter().release();
    }

    public void showLoading() {
        if (getPresenter().mVideoPlayView != null) {
            getPresenter().mVideoPlayView.showLoading(true);
        }
    }

    /*
     *@Description: mobil ui
     **/
    public void showMobileUi(final int status) {
        // Posted to the view's message queue so the updates run on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (getPresenter().mVideoPlayView != null) {
                    getPresenter().mVideoPlayView.showNetStatus(status);
                }
                // The pause view is shown and the controller hidden whether or not a player view
                // exists.
                PlayerControllerEvent.Companion.setPauseView(true);
                PlayerControllerEvent.Companion.setVisibility(View.GONE);
            }
        });
    }

    public void stopPlay() {
        getPresenter().stopPlay();
    }

    public void switchScreen(boolean isHorizontal) {
        AppLogUtil.log(TAG, "switchScreen==" + isHorizontal);
        //竖屏
        if (isHorizontal) {
            // The mode must be set before initLayoutArgs, which returns early while the mode is
            // full screen.
            mCurrentVideoMode = VIDEO_MODE_PREVIEW;
            initLayoutArgs();
        }
        //横屏
        else {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) getLayoutParams();
            mCurrentVideoMode = VIDEO_MODE_FULLSCREEN;
            // Height gets the shorter side and width the longer, e.g. 1080 and 2340 give height
            // 1080 and width 2340 whatever the current orientation reports.
            int screenHeight = DeviceUtils.getScreenHeightOfNav(getContext());
            int screenWidth = DeviceUtils.getScreenWidthOfNav(getContext());
            layoutParams.height = Math.min(screenWidth, screenHeight);
            layoutParams.width = Math.max(screenWidth, screenHeight);;
        }
        // Existing danmaku are cleared and the danmaku layout is resized for the new mode.
        if (getPresenter().mVideoPlayView != null) {
            getPresenter().mVideoPlayView.clearDanma();
            getPresenter().mVideoPlayView.updateDanmuViewLayout(mCurrentVideoMode == VIDEO_MODE_FULLSCREEN);
        }
    }

    public void initLayoutArgs() {
        // Skipped in full screen so the landscape size set by switchScreen is kept.
        if (isFullscreen()) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) getLayoutParams();
        // Width is the shorter screen side and height keeps 16:9, e.g. width 1080 gives 1080*9/16
        // = 607 after integer division.
        layoutParams.width = Math.min(DeviceUtils.getScreenWidthOfNav(getContext()),
                DeviceUtils.getScreenHeightOfNav(getContext()));

        layoutParams.height = (layoutParams.width * 9) / 16;
    }

    public void initLayoutArgs(int rotation) {
        // When hosted by a FragmentActivity, the display's actual rotation replaces the argument.
        if (getContext() instanceof FragmentActivity) {
            rotation =
                    ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
        }
        // Portrait rotations resize for preview; landscape ones post SWITCH_MODE false unless the
        // lock switch is on in full screen; other values do nothing.
        if (rotation == Surface.ROTATION_0 || Surface.ROTATION_180 == rotation) {
            initLayoutArgs();
        } else if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            if (!(PlayerControllerEvent.Companion.isLockSwitch() && isFullscreen())) {
                LiveEventBus.get("SWITCH_MODE").post(Boolean.FALSE);
            }
        }
    }

    public void videoPause(boolean isLandscape) {
        if (getPresenter() != null && getPresenter().mVideoPlayView != null) {
            getPresenter().mVideoPlayView.videoPause(isLandscape);
        }
    }

    public void videoPlay(boolean userStart) {
        if (getPresenter() != null && getPresenter().mVideoPlayView != null) {
            // The flag is set before play so the presenter has it when starting RoomInfoManager's
            // current vid.
            getPresenter().setUserStartFlag(userStart);
            getPresenter().play(RoomInfoManager.INSTANCE.getCurrVid());
        }
    }

}
