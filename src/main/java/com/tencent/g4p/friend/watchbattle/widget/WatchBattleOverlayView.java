/*
 * Floating small-window player for watching a friend's battle, built on OverlayPlayerView and
 * keyed to one Contact whose battle and user ids go into every click report. The constructor
 * registers the view with OverlayWindowManager, so it hears when other overlay windows become
 * visible and removes itself when one does. Lifecycle hooks from the base class decide which
 * resumed pages may keep the window, and close it on the login page. Dialog flags in shared
 * preferences make the close hint and the play-setting prompt show until the user taps a button in
 * them. Most player actions are sent on to WatchBattleOverlayManager to open the full watch page
 * or dismiss the overlay.
 */
package com.tencent.g4p.friend.watchbattle.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.common.ui.overlaywindow.OverlaySettingActivity;
import com.tencent.common.ui.overlaywindow.OverlayPlayerView;
import com.tencent.common.ui.overlaywindow.OverlayWindow;
import com.tencent.common.ui.overlaywindow.OverlayWindowManager;
import com.tencent.g4p.friend.watchbattle.WatchBattleActivity;
import com.tencent.g4p.friend.watchbattle.control.WatchBattleOverlayManager;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoListActivity;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.momentvideo.MomentVideoPlayerActivity;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.tlog.TLog;

/**
 * 观赛小窗
 */
public class WatchBattleOverlayView extends OverlayPlayerView {

    /**
     * Read by the click and mute handlers for its f_battleId and f_userId, so it must be non-null
     * before any of them run.
     */
    private Contact contact = null;

    /**
     * Set once by showBattleEnded and never cleared; showLeftBottomBtn reads it to keep the mute
     * button hidden after the match ends.
     */
    private boolean battleEnded = false;

    public WatchBattleOverlayView(@NonNull Context context, Contact contact) {
        super(context);
        this.contact = contact;
        // Registering here is what makes onOverlayWindowVisibilityChange fire for this instance.
        OverlayWindowManager.getInstance().addListener(this);
    }

    @Override
    protected boolean checkResumeActivityWhiteList(String name) {
        //保留页面白名单
        if (TextUtils.isEmpty(name)) {
            // An empty or null page name is never on the list.
            return false;
        } else if (TextUtils.equals(name, PGProtocol.getInfoFeedsProtocol().getRecommendVideoClass().getSimpleName()) ||
                TextUtils.equals(name, ImmersionVideoListActivity.class.getSimpleName()) ||
                TextUtils.equals(name, MomentVideoPlayerActivity.class.getSimpleName()) ||
                TextUtils.equals(name, "LivePlayerActivity") ||
                TextUtils.equals(name, NormalLiveActivity.class.getSimpleName())) {
            return true;
        } else if (TextUtils.equals(name, PGProtocol.getInfoFeedsProtocol().getInformationDetailClass().getSimpleName())) {
            Activity activity = ActivityUtil.gCurrentActivity;
            if (PGProtocol.getInfoFeedsProtocol().isVideoInfo(activity)) {
                return true;
            }
        } else if (TextUtils.equals(name, WebViewActivity.class.getSimpleName())) {
            // The WebView page is kept only when its URL holds one of the two path fragments,
            // checked against the live current activity rather than the name passed in.
            Activity activity = ActivityUtil.gCurrentActivity;
            if (activity != null && activity instanceof WebViewActivity) {
                String webUrl = ((WebViewActivity) activity).getWebUrl();
                if (!TextUtils.isEmpty(webUrl) &&
                        (webUrl.contains("camp/race/inspect") || webUrl.contains("line/exercise"))) {
                    return true;
                }
            }
        }
        return false;
    }

    public Contact getContact() {
        return contact;
    }

    /**
     * Sets the flag before hiding the buttons, so any later showLeftBottomBtn call also leaves the
     * mute button gone, then shows the fixed tip text over the player.
     */
    public void showBattleEnded() {
        battleEnded = true;
        if (mLiveView != null) {
            mLiveView.hideNoticeView();
        }
        hideLeftBottomBtn();
        if (mOverlayTipView != null) {
            mOverlayTipView.setVisibility(View.VISIBLE);
            mOverlayTipView.setText("当前对局已结束");
        }
    }

    @Override
    protected void onActivityResumed(String name) {
        super.onActivityResumed(name);
        // Any resume of the login page closes the window, even if other checks would have kept it.
        if (TextUtils.equals(name, LoginActivity.class.getSimpleName())) {
            remove();
        }
    }

    @Override
    protected void onAddWindowFailed() {
        super.onAddWindowFailed();
        Activity activity = ActivityUtil.gCurrentActivity;
        // Only the watch page is closed when adding the window fails; other activities stay open.
        // The left button of the play-setting dialog also goes through here.
        if (activity != null && activity instanceof WatchBattleActivity) {
            activity.finish();
        }
    }

    @Override
    protected void onCloseBtnClick() {
        WatchBattleOverlayManager.getInstance().dismissOverlay();
        DataReportManager.reportModuleLogData(110001, 200573, 4, 6, 33,
                DataReportManager.getExtParam(null, null, null, null,
                        Long.toString(contact.f_battleId), Long.toString(contact.f_userId)));
    }

    @Override
    protected void onFullScreenClick() {
        //打开观赛视频页
        WatchBattleOverlayManager.getInstance().openWatchBattlePage(true);
        DataReportManager.reportModuleLogData(110001, 200574, 2, 6, 33,
                DataReportManager.getExtParam(null, null, null, null,
                        Long.toString(contact.f_battleId), Long.toString(contact.f_userId)));
    }

    @Override
    protected void onMuteBtnClick(boolean isMute) {
        super.onMuteBtnClick(isMute);
        DataReportManager.reportModuleLogData(110001, 200515, 4, 6, 38,
                DataReportManager.getCommonParam(null, isMute ? "2" : "1", null, null, null),
                DataReportManager.getExtParam(null, null, null, null,
                        Long.toString(contact.f_battleId), Long.toString(contact.f_userId)));
    }

    @Override
    protected void onNeedPermission() {
        super.onNeedPermission();
        // A null current activity is taken to mean the app is in the background.
        if (ActivityUtil.gCurrentActivity == null) {
            // 应用在后台，不弹窗
            return;
        }

        // The system permission is requested only when in-app play is not already enabled.
        if (!WatchBattleOverlayManager.getInstance().isInAppPlayEnabled(mAppContext)) {
            com.tencent.common.ui.overlaywindow.OverlayPermissionUtil.requestPermission(mAppContext);
        }
    }

    @Override
    protected boolean onOkClickWhenLoadError(Bundle bundle) {
        // A null bundle is never handled here and returns false.
        if (bundle == null) {
            return false;
        }
        int errorType = bundle.getInt("errorType");
        // These three error types match the set rewritten in onPlayerEvent; for them the full page
        // is opened before the overlay is dismissed, and true is returned. Any other type returns
        // false.
        if (errorType == 8
                || errorType == 1101
                || errorType == 111002) {
            WatchBattleOverlayManager.getInstance().openWatchBattlePage(false);
            WatchBattleOverlayManager.getInstance().dismissOverlay();
            return true;
        }
        return false;
    }

    @Override
    public void onOverlayWindowVisibilityChange(OverlayWindow window, boolean isVisible) {
        if (!isVisible) {
            return;
        }
        // Any other overlay becoming visible removes this one; hiding events and this window's own
        // events are ignored.
        if (window != this) {
            remove();
        }
    }


    @Override
    public void onPlayerEvent(int event, Bundle bundle, Object params) {
        // While the tip view is visible, for example after showBattleEnded, events 11 and 16
        // return early and never reach super.onPlayerEvent.
        if (event == 11 || event == 16) {
            if (mOverlayTipView != null && mOverlayTipView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (mNoticeView != null && bundle != null) {
                int noticeType = bundle.getInt("noticeType");
                // For notice type 1003 with one of the three error types, the message is replaced
                // both on the view and in the bundle before super runs, so the base class sees the
                // new text.
                if (noticeType == 1003) {
                    int videoErrorType = bundle.getInt("errorType");
                    if (videoErrorType == 8
                            || videoErrorType == 1101
                            || videoErrorType == 111002) {
                        TLog.log("WatchBattleOverlayPlayerView", "onPlayerEvent: errorType %d, msg:%s, bundle:" + bundle, videoErrorType, bundle.getString("noticeMsg"));
                        String msg = "网络异常，请重新进入对局";
                        bundle.putString("noticeMsg", msg);
                        mNoticeView.setNoticeText(msg);
                    }
                }
            }

        }
        super.onPlayerEvent(event, bundle, params);
    }

    @Override
    protected void onShow() {
        super.onShow();

        // Unlike the base player, the play button stays hidden and the mute button is shown as
        // soon as the window appears.
        showPlayBtn(false);

        //显示静音按钮
        showMuteBtn(true);
    }

    @Override
    protected void onViewClick() {
        //打开观赛视频页
        if (ActivityUtil.isForeground) {
            WatchBattleOverlayManager.getInstance().openWatchBattlePage(false);
            DataReportManager.reportModuleLogData(110001, 200574, 2, 6, 33,
                    DataReportManager.getExtParam(null, null, null, null,
                            Long.toString(contact.f_battleId), Long.toString(contact.f_userId)));
        }
    }

    /**
     * The hint is shown until the user taps its single button. Closing it any other way leaves the
     * flag false, so it can show again on a later close.
     */
    @Override
    /**
     * 提醒小窗关闭开关路径
     */
    protected void showCloseNotice() {

        SharedPreferences appSP = SharedPrefsUtil.getSharedPreferences(mAppContext);
        boolean closeNoticeShowFlag = appSP.getBoolean("KEY_WATCHBATTLE_OVERLAY_FIRST_CLOSE_NOTICE", false);
        if (closeNoticeShowFlag) {
            return;
        }

        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle("提示");
        dialog.setContent("如需关闭小窗播放，可在「我」-「设置」-「播放设置」中关闭");
        dialog.setSingleBtn(true);
        dialog.setLeftButtonText("我知道啦");
        dialog.setLeftButtonTextColorId(R.color.CgLink_600);
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences appSP = SharedPrefsUtil.getSharedPreferences(mAppContext);
                // commit writes the flag synchronously before the dialog is dismissed.
                appSP.edit().putBoolean("KEY_WATCHBATTLE_OVERLAY_FIRST_CLOSE_NOTICE", true).commit();
                dialog.dismiss();
            }
        });

        Activity activity = ActivityUtil.gCurrentActivity;
        // The dialog is only shown over a BaseActivity, since it needs that activity's support
        // fragment manager; the report below runs either way.
        if (activity instanceof BaseActivity) {
            dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "ContestTVOverlayView");
        }
        DataReportManager.reportModuleLogData(110001, 300069, 3, 6, 37,
                DataReportManager.getCommonParam(null, "2", null, null, null));
    }

    @Override
    protected void showLeftBottomBtn() {
        if (mPlayBtn != null) {
            mPlayBtn.setVisibility(View.GONE);
        }
        if (mMuteBtn != null) {
            // The play button is always hidden; the mute button follows battleEnded.
            mMuteBtn.setVisibility(battleEnded?View.GONE:View.VISIBLE);
        }
    }

    /**
     * Returns true only when the dialog is actually shown. It returns false when isEnable is off,
     * when the prompt was already answered, or when the current activity is not a BaseActivity.
     * Either button stores the answered flag, so the prompt shows until one of them is tapped.
     */
    @Override
    /**
     * 提醒用户开启播放设置
     */
    protected boolean showPlayerSettingNotice() {
        if (!isEnable) {
            return false;
        }
        //提醒用户开启播放设置
        SharedPreferences appSP = SharedPrefsUtil.getSharedPreferences(mAppContext);
        boolean showTipsFlag = appSP.getBoolean("KEY_WATCHBATTLE_OVERLAY_NOTICE", false);
        if (showTipsFlag) {
            return false;
        }

        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle("提示");
        dialog.setContent("开启应用小窗播放，\n不错过每个精彩战斗瞬间~");

        dialog.setLeftButtonText("下次再说");
        dialog.setLeftButtonTextColorId(R.color.Black_A85);
        dialog.setLeftBtnOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                SharedPreferences appSP = SharedPrefsUtil.getSharedPreferences(mAppContext);
                appSP.edit().putBoolean("KEY_WATCHBATTLE_OVERLAY_NOTICE", true).commit();
                dialog.dismiss();
                // Declining goes down the same path as a failed window add, which finishes the
                // watch page if it is current.
                onAddWindowFailed();
            }
        });

        dialog.setRightButtonText("立即开启");
        dialog.setRightButtonTextColorId(R.color.CgLink_600);
        dialog.setRightOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                SharedPreferences appSP = SharedPrefsUtil.getSharedPreferences(mAppContext);
                appSP.edit().putBoolean("KEY_WATCHBATTLE_OVERLAY_NOTICE", true).commit();
                // Marks that showing was asked for before the user leaves for the settings page.
                hasRequestToShow = true;

                Activity activity = ActivityUtil.gCurrentActivity;
                if (activity instanceof BaseActivity) {
                    Intent intent = new Intent(activity, OverlaySettingActivity.class);
                    activity.startActivity(intent);
                }
                dialog.dismiss();
                // The watch page is finished after the settings page is started, so returning from
                // settings does not land on it.
                if (activity != null && activity instanceof WatchBattleActivity) {
                    activity.finish();
                }
            }
        });

        Activity activity = ActivityUtil.gCurrentActivity;
        if (activity instanceof BaseActivity) {
            dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "WatchBattleOverlayPlayerView");
            return true;
        }
        // This report is reached only when the dialog was not shown.
        DataReportManager.reportModuleLogData(106036, 300068, 3, 6, 37, null);
        return false;
    }
}
