/*
 * Singleton that owns at most one floating watch overlay and the controller feeding it.
 * showOverlay builds or reuses the view, then attaches battleListener to the controller. From then
 * on, stream URL changes restart or show the view, and battle end or error 9939703 shows the ended
 * state and detaches the controller. Voice recording events and voice playback mute the overlay
 * and restore it. dismissOverlay tears both down, and the mini-play flag decides whether the
 * controller is also released. The other methods read on/off preference keys or relaunch the watch
 * page.
 */
package com.tencent.g4p.friend.watchbattle.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.g4p.friend.watchbattle.WatchBattleActivity;
import com.tencent.g4p.friend.watchbattle.widget.WatchBattleOverlayView;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gvoice.VoiceHelper;

public class WatchBattleOverlayManager implements VoiceHelper.PlayListener, IEventHandler {

    private WatchBattleOverlayView overlayWindow = null;

    /**
     * The controller whose callbacks drive the overlay; it is replaced in showOverlay and cleared
     * by detachController or dismissOverlay.
     */
    private WatchBattleController controller = null;

    private static WatchBattleOverlayManager instance;

    /**
     * When set, dismissOverlay unhooks the controller without releasing it, so its subscriptions
     * stay registered and no quit request is sent.
     */
    private boolean miniPlayFlag = false;

    public static WatchBattleOverlayManager getInstance() {
        // The instance is created on first call; the inner check prevents two threads from each
        // creating one.
        if (instance == null) {
            synchronized (WatchBattleOverlayManager.class) {
                if (instance == null) {
                    instance = new WatchBattleOverlayManager();
                }
            }
        }

        return instance;
    }

    private WatchBattleOverlayManager() {
        // The singleton listens for voice recording for its whole lifetime, so recording always
        // mutes any overlay that is showing.
        EventCenter.getInstance().regEventProc(EventId.ON_VOICE_RECORD_START, this);
        EventCenter.getInstance().regEventProc(EventId.ON_VOICE_RECORD_STOP, this);
    }

    private final WatchBattleListenerAdapter battleListener = new WatchBattleListenerAdapter() {
        @Override
        public void onStreamReady(String url) {
            updateStreamUrl(url);
        }

        @Override
        public void onBattleEnded() {
            closeOverlayOnEnd();
        }

        @Override
        public void onJoinError(String msg, int code) {
            // Only this error code ends the overlay, handled exactly like a battle end; all other
            // join errors are ignored here.
            if (code == 9939703) {
                closeOverlayOnEnd();
            }
        }
    };

    private void closeOverlayOnEnd() {
        if (overlayWindow == null) return;
        // The view is paused but not removed, so the ended state stays visible until
        // dismissOverlay.
        overlayWindow.showBattleEnded();
        overlayWindow.pause();
        // After a battle-end push, the controller's quit request is skipped because its battle has
        // ended; after error 9939703 the quit is still sent.
        detachController();

        VoiceHelper.getInstance().removePlayListener(this);
    }

    private void updateStreamUrl(String url) {
        if (overlayWindow == null) {
            return;
        }
        // A repeated URL is ignored so the player is not restarted for the same stream.
        if (TextUtils.equals(overlayWindow.getLiveUrl(), url)) {
            return;
        }
        overlayWindow.setLiveUrl(url);
        if (overlayWindow.isShowing()) {
            overlayWindow.start();
        } else {
            overlayWindow.show();
        }
    }

    public void forceMuteOverlay() {
        if (overlayWindow != null) {
            overlayWindow.forceMute();
        }
    }

    public WatchBattleController findActiveController(long battleId, long frdRoleId, long streamRoleId) {
        // The current controller is returned only when all three ids match; a streamRoleId of 0 or
        // less always gives null.
        if (streamRoleId <= 0 || controller == null) {
            return null;
        }
        if (controller.getBattleId() != battleId) {
            return null;
        }
        if (controller.getFrdAppRoleId() != frdRoleId) {
            return null;
        }
        if (controller.getStreamRoleId() != streamRoleId) {
            return null;
        }
        return controller;
    }

    @Override
    public void eventProc(EventId eventId, Object o) {
        // Posted to the UI thread so the view calls run there whichever thread raised the event.
        MainLooper.runOnUiThread(() -> {
            if (eventId == EventId.ON_VOICE_RECORD_START) {
                forceMuteOverlay();
            } else if (eventId == EventId.ON_VOICE_RECORD_STOP) {
                restoreOverlayMute();
            }
        });
    }

    public boolean isOverlayShowing() {
        if (overlayWindow == null) return false;

        return overlayWindow.isShowing();
    }

    public boolean isInAppPlayEnabled(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = SharedPrefsUtil.getPreferences(context.getApplicationContext());

        return sp.getBoolean("KEY_INAPP_PLAY_ENABLE", false);
    }

    public boolean getMiniPlayFlag()
    {
        return miniPlayFlag;
    }

    public boolean isOutAppMiniPlayEnabled(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = SharedPrefsUtil.getPreferences(context.getApplicationContext());

        return sp.getBoolean("KEY_OUTAPP_MINIPLAY_ENABLE", false);
    }

    public void openWatchBattlePage(boolean supportInApp)
    {
        if(overlayWindow == null)
            return;
        Contact contact = overlayWindow.getContact();
        long streamRoleId = 0;
        if(controller != null)
            streamRoleId = controller.getStreamRoleId();
        Context currentActivity = ActivityUtil.gCurrentActivity;
        // The current activity is preferred; otherwise the overlay's application context is used
        // to start the page.
        Context context = currentActivity != null
                ? currentActivity
                : overlayWindow.getContext();
        WatchBattleActivity.launchWatchBattleWithRole(context, contact, streamRoleId, supportInApp);
    }

    public boolean isOverlayNoticeShown(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = SharedPrefsUtil.getPreferences(context);
        return sp.getBoolean("KEY_WATCHBATTLE_OVERLAY_NOTICE", false);
    }

    public void detachController() {
        if (controller != null) {
            controller.removeListener(battleListener);
            controller.release(true);
            controller = null;
        }
    }

    public void dismissOverlay() {
        if (overlayWindow == null) {
            return;
        }
        overlayWindow.remove();
        overlayWindow = null;
        if (controller != null) {
            controller.removeListener(battleListener);
            // With the mini-play flag set, the controller is only unhooked, leaving its server
            // watch and subscriptions alive.
            if(!getMiniPlayFlag())
                controller.release(true);
            controller = null;
        }
        VoiceHelper.getInstance().removePlayListener(this);
    }

    public void restoreOverlayMute() {
        if (overlayWindow != null) {
            overlayWindow.restoreMute();
        }
    }

    @Override
    public void onPlayOver(String str) {
        if (overlayWindow != null) {
            overlayWindow.restoreMute();
        }
    }

    @Override
    public void onPlayStart(String str) {
        if (overlayWindow != null) {
            overlayWindow.forceMute();
        }
    }

    public void setMiniPlayFlag(boolean flag)
    {
        miniPlayFlag = flag;
    }

    public int showOverlay(Context context, Contact contact, String streamUrl, WatchBattleController controller) {

        // Returns 1002 for a missing contact, controller or URL, before any existing overlay is
        // touched.
        if (contact == null || controller == null) {
            return 1002;
        }
        if (TextUtils.isEmpty(streamUrl)) {
            return 1002;
        }

        // When the view is already set up with this URL and controller, only show() is called
        // again and listeners are not re-registered.
        if (overlayWindow != null && overlayWindow.getViewHasSet() && TextUtils.equals(streamUrl, overlayWindow.getLiveUrl()) && controller == this.controller) {
            return overlayWindow.show();
        }

        if (overlayWindow != null) {
            overlayWindow.remove();
        }

        // The application context is used because the overlay can outlive the activity that opened
        // it.
        overlayWindow = new WatchBattleOverlayView(context.getApplicationContext(), contact);

        overlayWindow.setLiveUrl(streamUrl);

        int retCode = overlayWindow.show();

        // Only return code 1001 keeps the new overlay and hooks up the controller and play
        // listener; any other code tears everything down through dismissOverlay.
        if (retCode == 1001) {
            if(this.controller != controller)
            {
                if(this.controller != null)
                {
                    this.controller.removeListener(battleListener);
                    // A replaced controller is released with false, so its subscriptions are
                    // dropped but no quit request is sent for it.
                    this.controller.release(false);
                }
                this.controller = controller;
                this.controller.addListener(battleListener);
            }
            VoiceHelper.getInstance().addPlayListener(this);
        } else {
            dismissOverlay();
        }
        return retCode;
    }
}
