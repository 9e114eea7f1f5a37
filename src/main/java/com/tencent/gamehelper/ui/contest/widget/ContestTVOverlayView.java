/*
 * Runs a floating player window for a contest live stream, enabled only when the config switch
 * named by KEY_SWITCH_CONTEST_OVERLAY reads 0. When enabled, it registers with
 * OverlayWindowManager and removes itself when another overlay window becomes visible. It also
 * forwards its visibility, playback, drag and click events to ContestAutoEnterController under the
 * OVERLAY container. A countdown view is added on show and unbound on remove; mAutoEnterBound
 * makes sure each show cycle binds only once. The live source and room ids that callers set feed
 * both the controller and the jumps to the live room, and shared-preference flags keep the
 * one-time notices from repeating.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.common.ui.overlaywindow.OverlayPlayerView;
import com.tencent.common.ui.overlaywindow.OverlaySettingActivity;
import com.tencent.common.ui.overlaywindow.OverlayWindow;
import com.tencent.common.ui.overlaywindow.OverlayWindowManager;
import com.tencent.g4p.friend.watchbattle.WatchBattleActivity;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoListActivity;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.contest.data.ContestAutoEnterController;
import com.tencent.gamehelper.ui.contest.data.ContestJumpLinkHelper;
import com.tencent.gamehelper.ui.momentvideo.MomentVideoPlayerActivity;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.webview.WebViewActivity;

public class ContestTVOverlayView extends OverlayPlayerView implements OverlayWindowManager.OverlayWindowListener, IEventHandler, PurePlayerView.IPlayerEventListener {
    private final static String TAG = "ContestTVOverlayView";

    /**
     * Written only from the close notice's button, so that notice keeps appearing until the button
     * is pressed.
     */
    private static final String KEY_LIVE_OVERLAY_FIRST_CLOSE_NOTICE = "KEY_LIVE_OVERLAY_FIRST_CLOSE_NOTICE";
    /**
     * Written by either button of the setting notice.
     */
    private static final String KEY_LIVE_OVERLAY_NOTICE = "KEY_LIVE_OVERLAY_NOTICE";
    private static final String KEY_SWITCH_CONTEST_OVERLAY = "Eventwindow";

    /**
     * Empty until set; stays empty when the overlay is disabled, because the setters return early.
     */
    private String mLiveSourceId = "";
    private String mLiveRoomId = "";
    /**
     * True while a countdown view is bound; remove clears it so the next show adds and binds a new
     * one.
     */
    private boolean mAutoEnterBound = false;

    public ContestTVOverlayView(@NonNull Context context) {
        super(context);
        // isEnable is decided once here; the methods that check it skip all controller work when
        // the switch reads anything but 0.
        isEnable = ConfigManager.getInstance().getSwitchState(KEY_SWITCH_CONTEST_OVERLAY) == 0;
        if (isEnable) {
            initOutAppControlAnim();
            OverlayWindowManager.getInstance().addListener(this);
        }
    }

    /**
     * Adds the countdown view centred horizontally at the top of the root frame and hands it to
     * the controller. It returns early when already bound, when disabled, or before the root view
     * exists, so onShow can call it on every show.
     */
    private void bindAutoEnterIfNeeded() {
        if (mAutoEnterBound || !isEnable) return;
        if(null == mRootView) return;
        ContestAutoEnterCountdownView autoEnterView = new ContestAutoEnterCountdownView(mAppContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mRootView.addView(autoEnterView, lp);
        mAutoEnterBound = true;
        ContestAutoEnterController.getInstance().bindCountdownView(
                ContestAutoEnterController.Container.OVERLAY, autoEnterView, mAppContext);
        // The close button only notifies the controller; nothing here removes the view.
        autoEnterView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContestAutoEnterController.getInstance().onCountdownClose();
            }
        });
    }

    @Override
    protected boolean checkResumeActivityWhiteList(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }
        //白名单列表
        if (TextUtils.equals(
                activityName,
                PGProtocol.getInfoFeedsProtocol().getRecommendVideoClass()
                        .getSimpleName())
                || TextUtils.equals(activityName,
                ImmersionVideoListActivity.class.getSimpleName()) // 视频沉浸页面
                || TextUtils.equals(activityName,
                MomentVideoPlayerActivity.class.getSimpleName()) || TextUtils
                .equals(activityName,
                        NormalLiveActivity.class.getSimpleName())
                || TextUtils.equals(activityName,
                WatchBattleActivity.class.getSimpleName())
                || TextUtils.equals(activityName,
                ChatActivity.class.getSimpleName()) // 聊天页面
        ) {
            return true;
        }
        if (TextUtils.equals(activityName,
                PGProtocol.getInfoFeedsProtocol().getInformationDetailClass()
                        .getSimpleName())
                && PGProtocol.getInfoFeedsProtocol().isVideoInfo(
                ActivityUtil.gCurrentActivity)) {
            return true;
        }
        if (TextUtils.equals(activityName,
                WebViewActivity.class.getSimpleName())) {
            // The current activity instance is read here because the URL check needs the instance,
            // not just the name.
            Activity activity = ActivityUtil.gCurrentActivity;
            if (activity != null && activity instanceof WebViewActivity) {
                WebViewActivity webViewActivity = (WebViewActivity) activity;
                String url = webViewActivity.getWebUrl();
                if (url.contains("camp/race/inspect")
                        || url.contains("line/exercise")) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getLiveSourceId() {
        if (!isEnable)
            return "";
        return mLiveSourceId;
    }

    @Override
    public synchronized void gone() {
        // The superclass runs first; then the controller is told the overlay is neither visible
        // nor playing.
        super.gone();
        if (!isEnable) return;
        ContestAutoEnterController.getInstance().
                onContainerVisibilityChanged(ContestAutoEnterController.Container.OVERLAY, false);
        ContestAutoEnterController.getInstance().
                onPlaybackStateChanged(ContestAutoEnterController.Container.OVERLAY, false);
    }

    @Override
    public synchronized void hide() {
        // Sends the same reports as gone, after the superclass hides the window.
        super.hide();
        if (!isEnable) return;
        ContestAutoEnterController.getInstance().
                onContainerVisibilityChanged(ContestAutoEnterController.Container.OVERLAY, false);
        ContestAutoEnterController.getInstance().
                onPlaybackStateChanged(ContestAutoEnterController.Container.OVERLAY, false);
    }

    @Override
    public void onClick() {
        super.onClick();
        if (!isEnable) return;
        ContestAutoEnterController.getInstance().onUserOperated(ContestAutoEnterController.Container.OVERLAY);
    }

    @Override
    protected void onFullScreenClick() {
        // Opens the live room with the last ids set, passing true, and then removes the window,
        // which also unbinds the countdown view.
        ContestJumpLinkHelper.jumpLiveRoom(mAppContext, mLiveSourceId, mLiveRoomId, true);
        remove();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * 其他窗口展示时，关闭当前窗口
     * @param overlayWindow overlayWindow
     * @param isVisible isVisible
     */
    @Override
    public void onOverlayWindowVisibilityChange(OverlayWindow overlayWindow, boolean isVisible) {
        // The listener is registered only when enabled, so this rule applies only then; events
        // about this window itself are ignored.
        if (isVisible && overlayWindow != this) {
            remove();
        }
    }

    @Override
    public void onPlayerEvent(int event, Bundle param, Object eventSource) {
        super.onPlayerEvent(event, param, eventSource);
        if (!isEnable) return;
        // Maps player event codes to a playing flag for the controller; codes not listed leave the
        // last reported state unchanged.
        switch (event) {
            case 1:
            case 4:
                ContestAutoEnterController.getInstance().
                        onPlaybackStateChanged(ContestAutoEnterController.Container.OVERLAY, true);
                break;
            case 3:
            case 11:
            case 14:
            case 16:
                ContestAutoEnterController.getInstance().
                        onPlaybackStateChanged(ContestAutoEnterController.Container.OVERLAY, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNeedPermission() {
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (!isEnable) {
            return;
        }
        // Binds first, so the controller already holds the countdown view when it learns the
        // overlay is shown.
        bindAutoEnterIfNeeded();
        ContestAutoEnterController.getInstance().onContainerVisibilityChanged(ContestAutoEnterController.Container.OVERLAY, true);
    }

    @Override
    protected void onViewClick() {
        // Jumps only while the app is in the foreground; otherwise a tap on the window does
        // nothing here.
        if (ActivityUtil.isForeground) {
            ContestJumpLinkHelper.jumpLiveRoom(mAppContext, mLiveSourceId, mLiveRoomId, false);
        }
    }

    @Override
    protected void onWindowDragged() {
        super.onWindowDragged();
        if (!isEnable) return;
        // A drag counts as user activity, the same as a click.
        ContestAutoEnterController.getInstance().onUserOperated(ContestAutoEnterController.Container.OVERLAY);
    }

    @Override
    public void onOverlayWindowCountChange(int count) {

    }

    @Override
    public synchronized void remove() {
        // Unbinds the view and reports the overlay hidden and stopped before the superclass
        // removes the window; resetting mAutoEnterBound lets a later show bind again.
        if (isEnable) {
            ContestAutoEnterController.getInstance().unbindCountdownView(
                    ContestAutoEnterController.Container.OVERLAY);
            ContestAutoEnterController.getInstance().onContainerVisibilityChanged(
                    ContestAutoEnterController.Container.OVERLAY, false);
            ContestAutoEnterController.getInstance().onPlaybackStateChanged(
                    ContestAutoEnterController.Container.OVERLAY, false);
            mAutoEnterBound = false;
        }
        super.remove();
    }

    @Override
    protected void onAddWindowFailed() {
    }

    public void setLiveRoomId(String liveRoomId) {
        if (!isEnable)
            return;
        mLiveRoomId = liveRoomId;
        // Both setters push the full pair, so it is complete only after both have been called. For
        // example, setLiveSourceId("a") followed by setLiveRoomId("b") sends ("a", "") and then
        // ("a", "b").
        ContestAutoEnterController.getInstance().setContainerLiveInfo(
                ContestAutoEnterController.Container.OVERLAY, mLiveSourceId, mLiveRoomId, false);
    }

    public void setLiveSourceId(String liveSourceId) {
        if (!isEnable)
            return;
        mLiveSourceId = liveSourceId;
        ContestAutoEnterController.getInstance().setContainerLiveInfo(
                ContestAutoEnterController.Container.OVERLAY, mLiveSourceId, mLiveRoomId, false);
    }

    @Override
    protected void showCloseNotice() {
        // Returns when the flag is set. Since only the button writes the flag, a notice dismissed
        // any other way comes back next time.
        Boolean hasShowCloseNotice = SharedPrefsUtil.getPreferences(mAppContext).getBoolean(KEY_LIVE_OVERLAY_FIRST_CLOSE_NOTICE, false);
        if (hasShowCloseNotice) {
            return;
        }
        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitle("提示");
        dialogFragment.setContent("不喜欢小窗播放的话，可在「我」-「设置」-「播放设置」中关闭");
        dialogFragment.setContentTip("小窗观看时，活动任务计时暂停");
        dialogFragment.setSingleBtn(true);
        dialogFragment.setLeftButtonText("我知道啦");
        dialogFragment.setLeftButtonTextColorId(R.color.CgLink_600);
        dialogFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtil.getPreferences(mAppContext).edit().putBoolean(KEY_LIVE_OVERLAY_FIRST_CLOSE_NOTICE, true).commit();
                dialogFragment.dismiss();
            }
        });

        // The dialog needs a BaseActivity's fragment manager; with any other top activity nothing
        // is shown.
        Activity topAct = ActivityUtil.gCurrentActivity;
        if (topAct instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) topAct;
            dialogFragment.show(activity.getSupportFragmentManager(), TAG);
        }

        // Logged whenever the flag was unset, whether or not the dialog was actually shown.
        DataReportManager.reportModuleLogData(110001, 300069, 3, 6, 37,
                DataReportManager.getCommonParam(null, "1", null, null, null));
    }

    @Override
    protected void showLeftBottomBtn() {
        // Overrides the corner controls: the play button is shown and the mute button hidden.
        if (null != mPlayBtn) mPlayBtn.setVisibility(View.VISIBLE);
        if (null != mMuteBtn) mMuteBtn.setVisibility(View.GONE);
    }

    @Override
    protected boolean showPlayerSettingNotice() {
        // Returns true only when the dialog was actually shown; it returns false when disabled,
        // when the notice was already answered, or when the top activity is not a BaseActivity.
        if (!isEnable)
            return false;
        Boolean hasShownNotice = SharedPrefsUtil.getPreferences(mAppContext).getBoolean(KEY_LIVE_OVERLAY_NOTICE, false);
        if (hasShownNotice) {
            return false;
        }
        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitle("提示");
        dialogFragment.setContent("一键开启应用外小窗播放，\n精彩直播不会错过~");
        dialogFragment.setContentTip("小窗观看时，活动任务计时暂停");
        dialogFragment.setLeftButtonText("下次再说");
        dialogFragment.setLeftButtonTextColorId(R.color.Black_A85);
        dialogFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtil.getPreferences(mAppContext).edit().putBoolean(KEY_LIVE_OVERLAY_NOTICE, true).commit();
                dialogFragment.dismiss();
            }
        });
        dialogFragment.setRightButtonText("立即开启");
        dialogFragment.setRightButtonTextColorId(R.color.CgLink_600);
        dialogFragment.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons write the flag, so the notice keeps appearing until either one is
                // pressed.
                SharedPrefsUtil.getPreferences(mAppContext).edit().putBoolean(KEY_LIVE_OVERLAY_NOTICE, true).commit();

                // Sets the inherited hasRequestToShow flag before opening the overlay settings
                // screen.
                hasRequestToShow = true;
                Activity topAct = ActivityUtil.gCurrentActivity;
                if (topAct instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) topAct;
                    Intent intent = new Intent(activity, OverlaySettingActivity.class);
                    activity.startActivity(intent);
                }
                dialogFragment.dismiss();
            }
        });

        Activity topAct = ActivityUtil.gCurrentActivity;
        if (topAct instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) topAct;
            dialogFragment.show(activity.getSupportFragmentManager(), TAG);
            return true;
        }
        return false;
    }
}
