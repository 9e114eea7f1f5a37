/*
 * Decides, for each resumed activity, whether the gang-up floating bar, the ChatManager overlay
 * and (on test servers) the GM button are shown, and hides the bar and chat when the app's last
 * paused activity stops or the screen turns landscape. The resumed activity is held in
 * currentActivity and carries the component callbacks, so orientation changes reach this object;
 * pausing unregisters them and clears it. Team change, kick and dismiss events from the event
 * center are re-posted to the main thread and act on whichever activity is current when they run.
 */
package com.tencent.g4p.chat.floatingbar;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.common.log.TLog;
import com.tencent.common.util.MainThreadHandler;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.gamehelper.utils2.GmFloatingButton;
import com.tencent.gamehelper.utils2.InputGMCodeActivity;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.SubscriptionGroup;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.moment.video.MomentVideoActivity;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.view.TGTToast;

public class FloatingBarLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, EventCallback
{
    /**
     * Last known orientation; starts at 0, which matches neither portrait nor landscape, so the
     * first configuration change always counts as a change.
     */
    private int orientation;
    private Activity currentActivity;
    // hash of the last paused activity, -1 while an activity is resumed
    private int pausedActivityHash = -1;

    /**
     * Acts only when the orientation value differs from the stored one, so configuration changes
     * that keep the orientation do not re-show or hide anything.
     */
    private ComponentCallbacks componentCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration configuration) {
            TLog.i("FloatingBarLifecycleCallbacks", "onConfigurationChanged");
            if (orientation != configuration.orientation) {
                orientation = configuration.orientation;
                if (currentActivity != null) {
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        FloatingBarView.getInstance().hide();
                        ChatManager.getInstance().hide();
                    } else {
                        FloatingBarView.getInstance().show(currentActivity, false);
                        ChatManager.getInstance().show(currentActivity, false);
                    }
                }
            }
        }

        @Override
        public void onLowMemory() {

        }
    };

    /**
     * Holds this instance's event subscriptions; eventProc receives the three events registered in
     * the constructor.
     */
    private SubscriptionGroup eventCenter = new SubscriptionGroup();

    public FloatingBarLifecycleCallbacks()
    {
        eventCenter.register(EventId.ON_GANGUP_TEAM_CHANGE, this);
        eventCenter.register(EventId.ON_GANGUP_TEAM_KICK, this);
        eventCenter.register(EventId.ON_GANGUP_TEAM_DISMISS, this);
    }

    /**
     * Each call adds a separate instance with its own subscriptions and its own shared-state
     * fields.
     */
    public static void register(Application app)
    {
        app.registerActivityLifecycleCallbacks(new FloatingBarLifecycleCallbacks());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {

    }

    @Override
    public void onActivityStarted(Activity activity)
    {

    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        TLog.i("FloatingBarLifecycleCallbacks", "onActivityResumed");
        // Clearing the hash means that if A pauses and B resumes, A's later stop no longer matches
        // and does not hide the bar just shown for B.
        pausedActivityHash = -1;
        currentActivity = activity;
        // Paired with the unregister in onActivityPaused, so only the resumed activity feeds
        // orientation changes here.
        currentActivity.registerComponentCallbacks(componentCallbacks);
        // The bar is kept off the team-invite chat (the screen onClickBar opens) and a few
        // full-screen or entry screens; forcing portrait makes a later rotation to landscape
        // register as a change.
        if ((activity instanceof ChatActivity && activity.getIntent().getStringExtra("KEY_CHAT_SCENES").equals("TEAM_INVITE_CHAT_SCENES"))
            || activity instanceof WelcomeActivity || activity instanceof LoginActivity
            || activity instanceof MomentVideoActivity || activity instanceof MultiImageSelectorActivity) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            FloatingBarView.getInstance().hide();
        } else {
            // For other screens the bar follows the last orientation seen by componentCallbacks.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                FloatingBarView.getInstance().hide();
            } else {
                FloatingBarView.getInstance().show(currentActivity, false);
            }
        }

        // The chat overlay uses the same screen list but excludes the hall chat scene instead of
        // the team-invite scene, so on the team-invite chat the chat overlay can still show.
        if ((activity instanceof ChatActivity && activity.getIntent().getStringExtra("KEY_CHAT_SCENES").equals("HALL_CHAT_SCENES_V2"))
            || activity instanceof WelcomeActivity || activity instanceof LoginActivity
            || activity instanceof MomentVideoActivity || activity instanceof MultiImageSelectorActivity) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            ChatManager.getInstance().hide();
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ChatManager.getInstance().hide();
            } else {
                ChatManager.getInstance().show(currentActivity, false);
            }
        }

        // The GM button is managed only on test servers and is also kept off its own code-input
        // screen.
        if(ServerConfig.isTestServer){
            if(activity instanceof InputGMCodeActivity || activity instanceof WelcomeActivity
                    || activity instanceof LoginActivity || activity instanceof MomentVideoActivity
                    || activity instanceof MultiImageSelectorActivity){
                GmFloatingButton.getInstance().hide();
            }else {
                GmFloatingButton.getInstance().show(currentActivity, false);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        TLog.i("FloatingBarLifecycleCallbacks", "onActivityPaused");
        // With currentActivity null, queued event runnables and orientation changes do nothing
        // until the next resume.
        activity.unregisterComponentCallbacks(componentCallbacks);
        currentActivity = null;
        pausedActivityHash = activity.hashCode();
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        TLog.i("FloatingBarLifecycleCallbacks", "onActivityStopped");
        // Hides only when the stopped activity is the last paused one and nothing resumed in
        // between, e.g. going to background: A paused (hash h), A stopped (h matches) so both
        // hide; switching A to B: A paused, B resumed (-1), A stopped so nothing hides.
        if (pausedActivityHash > 0 && activity.hashCode() == pausedActivityHash) {
            FloatingBarView.getInstance().hide();
            ChatManager.getInstance().hide();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {

    }

    @Override
    public void eventProc(EventId id, Object param) {
        TLog.i("FloatingBarLifecycleCallbacks", "eventProc: " + id.name());
        switch (id) {
            case ON_GANGUP_TEAM_CHANGE:
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
                            return;
                        }
                        // Same exclusions as the bar rule in onActivityResumed, so a team change
                        // does not bring the bar onto those screens.
                        if (currentActivity instanceof ChatActivity && currentActivity.getIntent().getStringExtra("KEY_CHAT_SCENES").equals("TEAM_INVITE_CHAT_SCENES")) {
                            return;
                        }
                        if (currentActivity instanceof WelcomeActivity || currentActivity instanceof LoginActivity
                                || currentActivity instanceof MomentVideoActivity || currentActivity instanceof MultiImageSelectorActivity) {
                            return;
                        }
                        // Shows or hides from the manager's current team data; show itself also
                        // hides when that data is null.
                        if (GangUpManager.getInstance().getTeamData() == null) {
                            FloatingBarView.getInstance().hide();
                        } else {
                            FloatingBarView.getInstance().show(currentActivity, false);
                        }
                    }
                });
                break;
            case ON_GANGUP_TEAM_KICK:
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast appears even with no resumed activity; only hiding the bar
                        // depends on one.
                        TGTToast.showToast("你被移出了队伍", Toast.LENGTH_SHORT);
                        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
                            return;
                        }
                        FloatingBarView.getInstance().hide();
                    }
                });
                break;
            case ON_GANGUP_TEAM_DISMISS:
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        TGTToast.showToast("队伍已解散", Toast.LENGTH_SHORT);
                        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
                            return;
                        }
                        FloatingBarView.getInstance().hide();
                    }
                });
                break;
            default:
                break;
        }
    }
}
