/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped, and reacts when that count changes between zero and one. Going from zero to one marks
 * the app as foreground. It sets a global flag, posts an event, restarts the long-connection
 * service if it is not running, broadcasts the state and sends a packet with option 1. Going back
 * to zero broadcasts, flags, posts and sends option 2. Every activity start also reopens the long
 * connection when it is closed and stored credentials exist. All state is static and shared by
 * every instance.
 */
package com.tencent.gamehelper.chatmedia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evrerex.systemcall.Utils;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.pgconnect.PGAccessInstance;
import com.tencent.pgconnect.packet.DataPacket;
import com.tencent.tlog.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStateLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds each activity that has been created and not yet destroyed, in creation order; entries
     * are added on create and removed on destroy.
     */
    public static ArrayList<Activity> activeActivities = new ArrayList<>();
    /**
     * Started minus stopped activities; its 0 to 1 and 1 to 0 transitions are the only foreground
     * and background triggers.
     */
    private static int startedCount = 0;
    // 主Activity创建时回调一次，之后清空
    public static Callback mainActivityCallback = null;

    /**
     * Each call adds another instance, and all instances update the same static counter and list.
     */
    public static void register(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(new AppStateLifecycle());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activeActivities.add(activity);
        // Only the first MainActivity creation after the callback is set runs it; clearing it
        // makes it one-shot, and creating other activities leaves it pending.
        if (activity instanceof MainActivity && mainActivityCallback != null) {
            mainActivityCallback.callback();
            mainActivityCallback = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activeActivities.remove(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    // 第一个Activity启动时视为后台回前台，最后一个Activity停止时视为前台退后台
    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value, so the block runs only for the first start: count
        // 0 becomes 1 and it runs, while a second activity raising 1 to 2 skips it.
        if (0 == startedCount++) {
            LogUtil.info("AppStateChangeLifecycle", "FOREGROUND");
            Utils.isAppOnForeground = true;
            EventCenter.getInstance().postEvent(EventId.APP_TURN_INTO_FOREGROUND, null);
            // The service is started only when it is not already running, so repeated foreground
            // transitions do not start it again.
            if (!DeviceUtils.isServiceRunning(activity, "com.tencent.pgconnect.PGAccessService")) {
                PGLongConnectionHelper.getInstance().initializeService((Application) ContextHolder.getApplicationContext());
            }
            Intent intent = new Intent("foreground_background_action");
            intent.putExtra("is_foreground", true);
            activity.sendBroadcast(intent);
            try {

                // Packet type 1012 carries {"option":1} here and {"option":2} on background; a
                // JSONException is only printed, after the broadcast and event have already gone
                // out.
                JSONObject json = new JSONObject();
                json.put("option", 1);
                DataPacket dataPacket = new DataPacket((short) 1012, json.toString().getBytes());
                PGAccessInstance.getInstance().sendMessage(dataPacket);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String accountName = ConfigManager.getInstance().getStringConfig("account_name");
        LogUtil.info("AppStateChangeLifecycle", "PGAccessInstance.getInstance().isClosed(): " + PGAccessInstance.getInstance().isClosed());
        // Runs on every start, not only the foreground transition, so the connection is retried
        // whenever an activity starts while it is closed. It is skipped for WelcomeActivity, when
        // user_id or token is empty, or when the login-failure flag for the stored account name is
        // set.
        if (PGAccessInstance.getInstance().isClosed() && !(activity instanceof WelcomeActivity) && !TextUtils.isEmpty(ConfigManager.getInstance().getStringConfig("user_id")) && !TextUtils.isEmpty(ConfigManager.getInstance().getStringConfig("token")) && !ConfigManager.getInstance().getBooleanConfig("LOGIN_STATE_FAILURE_" + accountName, false)) {
            PGLongConnectionHelper.getInstance().open(ConfigManager.getInstance().getStringConfig("user_id"), ConfigManager.getInstance().getStringConfig("token"));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: the block runs when the last started activity stops (1 becomes 0); here
        // the broadcast precedes the flag and event, the reverse of the foreground order.
        if (0 == --startedCount) {
            Intent intent = new Intent("foreground_background_action");
            intent.putExtra("is_foreground", false);
            activity.sendBroadcast(intent);
            LogUtil.info("AppStateChangeLifecycle", "BACKGROUND");
            Utils.isAppOnForeground = false;
            EventCenter.getInstance().postEvent(EventId.APP_TURN_INTO_BACKGROUND, null);
            try {
                JSONObject json = new JSONObject();
                json.put("option", 2);
                DataPacket dataPacket = new DataPacket((short) 1012, json.toString().getBytes());
                PGAccessInstance.getInstance().sendMessage(dataPacket);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
