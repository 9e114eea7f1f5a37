/*
 * Invisible trampoline activity that turns a notification or push intent into a navigation and
 * then finishes. It first checks the intent's data URI for an action query parameter; if that is
 * not handled, it reads extras and routes by service action. Most routes check whether the top
 * task starts from the welcome, login or main activity: if not, it opens the welcome screen and
 * saves the target (an intent URI or JSON) in AppPreferences; if so, it clears the saved value and
 * starts the target at once.
 */
package com.tencent.gamehelper.XGPassThrough;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.router.ActionDispatcher;
import com.tencent.gamehelper.router.PushPlatformConfig;
import com.tencent.gamehelper.base.foundationutil.JsonFieldReader;
import com.tencent.gamehelper.entity.ActionData;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.gamehelper.ui.chat.PrivateChatTransitActivity;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.tlog.TLog;
import com.tencent.wegame.common.app.AppContextHolder;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: no UI, not any views needed
 */
public class PendingIntentHandleActivity extends Activity {

    private final String TAG = "PendingIntentHandle";

    /**
     * function:
     * detect whether the top task was started from the welcome, login or main activity.
     * return:
     * true: the app is running
     * false: the app is not running
     */
    private boolean isMainActivityRunning() {
        // An invalid app process counts as not running, before any task lookup.
        if (AppUtils.isAppProcessInvalid()) {
            return false;
        }
        // Each class is resolved to a ComponentName so it can be compared with the task's base
        // activity using equals.
        ComponentName com1 = new Intent(this, WelcomeActivity.class).resolveActivity(this.getPackageManager());
        ComponentName com2 = new Intent(this, LoginActivity.class).resolveActivity(this.getPackageManager());
        ComponentName com3 = new Intent(this, MainActivity.class).resolveActivity(this.getPackageManager());
        ActivityManager am = (ActivityManager) this.getSystemService(this.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks only for the most recent task; on newer Android versions the
        // list holds only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> recentTasks = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info1 = recentTasks.get(0);
        TLog.error(TAG, "info1.baseActivity = " + info1.baseActivity);

        if (info1.baseActivity.equals(com1)) {
            return true;
        }
        if (info1.baseActivity.equals(com2)) {
            return true;
        }
        if (info1.baseActivity.equals(com3)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLog.error(TAG, "PendingIntentHandleActivity onCreate");
        super.onCreate(savedInstanceState);

        // Portrait is requested on every version except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The intent is fully handled, including any startActivity, before finish is called.
        handleIntent(getIntent());
        finish();
    }

    /**
     * Returns true for either known action even when its parameter is missing or invalid, which
     * stops handleIntent from reading extras; returns false only for a null URI or any other
     * action.
     */
    private boolean handleUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        String action = uri.getQueryParameter("action");
        if (TextUtils.equals(action, "ACTION_FRIENDNOTIFY")) {
            String fromRoleID = uri.getQueryParameter("fromRoleId");
            // Only a positive role id opens a chat; any other value still ends the URI handling.
            long roleId = JsonFieldReader.parseLong(fromRoleID);
            TLog.error(TAG, "ACTION_FRIENDNOTIFY roleId = " + roleId);

            if (roleId > 0) {
                Intent intent = new Intent(AppContextHolder.getContext(), PrivateChatTransitActivity.class);
                intent.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
                intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", roleId);
                intent.putExtra("forced", true);
                intent.putExtra("friendNotify", "friendNotify");

                // The intent is serialized so the same string can either be saved for a cold start
                // or parsed back and started right away.
                String intentToStr = intent.toUri(Intent.URI_INTENT_SCHEME);

                if (!isMainActivityRunning()) {
                    TLog.error(TAG, "APP IS NOT RUNNING");
                    WelcomeActivity.launchWelcomeActivity((Activity) this, null);
                    // The welcome activity is started before the string is saved; both URI actions
                    // share the alarmwebview_intent key, which is emptied when the app is running.
                    AppPreferences.getInstance().setString("alarmwebview_intent", intentToStr);
                } else {
                    TLog.error(TAG, "APP IS RUNNING");
                    AppPreferences.getInstance().setString("alarmwebview_intent", "");
                    try {
                        Intent oriIntent = Intent.parseUri(intentToStr, Intent.URI_INTENT_SCHEME);
                        startActivity(oriIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return true;
            }
            return true;
        } else if (TextUtils.equals(action, "ACTION_ALARMWEBVIEW")) {
            String alarmMainUrl = uri.getQueryParameter("alarm_main_url");

            try {
                // getQueryParameter has already decoded once, so this is a second decode; an
                // UnsupportedEncodingException leaves the value as it was returned.
                if (alarmMainUrl != null) {
                    alarmMainUrl = URLDecoder.decode(alarmMainUrl, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
            }

            TLog.error(TAG, "ACTION_ALARMWEBVIEW url = " + alarmMainUrl);
            // A null or empty URL opens nothing, yet the method still returns true.
            if (!TextUtils.isEmpty(alarmMainUrl)) {
                Intent intent = new Intent(AppContextHolder.getContext(), WebViewActivity.class);
                intent.putExtra("open_url", alarmMainUrl);
                // The NEW_TASK flag is encoded into the URI string, so both the saved intent and
                // the restarted intent carry it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                String intentToStr = intent.toUri(Intent.URI_INTENT_SCHEME);

                if (!isMainActivityRunning()) {
                    TLog.error(TAG, "APP IS NOT RUNNING");
                    WelcomeActivity.launchWelcomeActivity((Activity) this, null);
                    AppPreferences.getInstance().setString("alarmwebview_intent", intentToStr);
                } else {
                    TLog.error(TAG, "APP IS RUNNING");
                    AppPreferences.getInstance().setString("alarmwebview_intent", "");
                    try {
                        Intent oriIntent = Intent.parseUri(intentToStr, Intent.URI_INTENT_SCHEME);
                        startActivity(oriIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Throws URISyntaxException for a malformed string, and callers catch it. Clearing the
     * selector, dropping the four URI-grant flags and pinning the package to this app mean the
     * started intent can only resolve to this app's activities and carries no URI grants.
     */
    private void startParsedIntent(String intentUri) throws URISyntaxException {
        Intent target = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
        target.setSelector(null);
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        ComponentName component = target.getComponent();
        // An explicit component from another package ends the method without starting anything.
        if (component != null && !getPackageName().equals(component.getPackageName())) {
            TLog.error(TAG, "component outside package: " + component);
            return;
        }
        target.setPackage(getPackageName());
        startActivity(target);
    }

    /**
     * The data URI is read from getIntent() while extras come from the parameter; onCreate passes
     * getIntent(), so both come from the same intent.
     */
    private void handleIntent(Intent intent) {
        Intent mIntent = ((Activity) this).getIntent();
        Uri uri = mIntent.getData();
        TLog.error(TAG, "uri = " + uri);
        if (handleUri(uri)) {
            return;
        }

        String service_action = intent.getStringExtra("key_pendingintent_service_action");
        String service_intent = intent.getStringExtra("key_pendingintent_service_intent");
        int gameId = intent.getIntExtra("gameId", 0);
        int messageId = intent.getIntExtra("key_pendingintent_activity_messageid", 0);
        long officialChannelFashionTs = intent.getLongExtra("KEY_PENDINGINTENT_ACTIVITY_OFFICIALFASHIONTS", 0);
        long officialChannelVersionId = intent.getLongExtra("KEY_PENDINGINTENT_ACTIVITY_OFFICIALVERSIONID", 0);
        // Official channel values are stored only when positive, so a missing extra, which
        // defaults to 0, leaves the stored values untouched.
        if (officialChannelFashionTs > 0) {
            AppPreferences.getInstance().setLong("OFFICIAL_CHANNEL_FASHIONTS", officialChannelFashionTs);
        }
        if (officialChannelVersionId > 0) {
            AppPreferences.getInstance().setLong("OFFICIAL_CHANNEL_VERSIONID", officialChannelVersionId);
        }
        // This event is sent for every intent that reaches the extras, including ones with no
        // service action.
        EventCenter.getInstance().send(EventId.UPDATE_INFO_FRAGMENT_TAB, null);

        // Both extras must be non-empty for any routing below.
        if (TextUtils.isEmpty(service_action) || TextUtils.isEmpty(service_intent)) {
            return;
        }

        // These static push settings are overwritten before every routed action.
        PushPlatformConfig.platformType = 2;
        PushPlatformConfig.platformToken = "";

        // Rewrites the first component prefix naming the fixed package to this app's own package
        // name, so startParsedIntent does not reject it as outside the package when the two names
        // differ.
        if (service_intent.contains(";component=com.tencent.gamehelper/")) {
            service_intent = service_intent.replaceFirst(";component=com.tencent.gamehelper/", ";component=" + this.getPackageName() + "/");
        }

        // ACTION_ALARMWEBVIEW and ACTION_ZONE behave the same way: on a cold start they save the
        // intent URI under alarmwebview_intent; otherwise they clear it and start the intent now.
        if ("ACTION_ALARMWEBVIEW".equals(service_action)) {
            if (!isMainActivityRunning()) {
                TLog.error(TAG, "APP IS NOT RUNNING");
                WelcomeActivity.launchWelcomeActivity(this, null);
                AppPreferences.getInstance().setString("alarmwebview_intent", service_intent);
            } else {
                TLog.error(TAG, "APP IS RUNNING");
                AppPreferences.getInstance().setString("alarmwebview_intent", "");
                try {
                    startParsedIntent(service_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("ACTION_ZONE".equals(service_action)) {
            if (!isMainActivityRunning()) {
                TLog.error(TAG, "APP IS NOT RUNNING");
                WelcomeActivity.launchWelcomeActivity(this, null);
                AppPreferences.getInstance().setString("alarmwebview_intent", service_intent);
            } else {
                TLog.error(TAG, "APP IS RUNNING");
                AppPreferences.getInstance().setString("alarmwebview_intent", "");
                try {
                    startParsedIntent(service_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("ACTION_NOTIFICATION_EVENT".equals(service_action)) {
            if (!isMainActivityRunning()) {
                TLog.error(TAG, "APP IS NOT RUNNING");
                WelcomeActivity.launchWelcomeActivity(this, null);
                // Notification events use their own key, and their payload is JSON for ActionData
                // rather than an intent URI.
                AppPreferences.getInstance().setString("handle_notification_event", service_intent);
            } else {
                TLog.error(TAG, "APP IS RUNNING");
                AppPreferences.getInstance().setString("handle_notification_event", "");
                try {
                    JSONObject object = new JSONObject(service_intent);
                    ActionData actionData = new ActionData(object);
                    ActionDispatcher.dispatch((Activity) this, actionData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("ACTION_XUANWUPUSH".equals(service_action)) {
            boolean foreground = false;
            ComponentName com = new Intent(this, MainActivity.class).resolveActivity(this.getPackageManager());
            ActivityManager am = (ActivityManager) this.getSystemService(this.ACTIVITY_SERVICE);
            // Unlike isMainActivityRunning, this scans up to 20 tasks and matches only
            // MainActivity as a base activity, in any of those tasks rather than only the top one.
            List<ActivityManager.RunningTaskInfo> recentTasks = am.getRunningTasks(20);
            for (ActivityManager.RunningTaskInfo ra : recentTasks) {
                if (ra.baseActivity.equals(com)) {
                    foreground = true;
                }
            }

            if (foreground) {
                Intent toMainfIntent = new Intent(this, MainActivity.class);
                toMainfIntent.putExtra("from", "PendingIntentHandleActivity2");
                toMainfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(toMainfIntent);
            } else {
                // Without MainActivity in any task, the welcome screen opens only when the
                // top-task check also fails, and the int flag is saved either way.
                if (!isMainActivityRunning()) {
                    WelcomeActivity.launchWelcomeActivity(this, null);
                }
                AppPreferences.getInstance().setInt("HANDLE_GAME_CHANGE", 10020);
            }
        } else if(TextUtils.equals("ACTION_OPENVIEW", service_action)) {
            // ACTION_OPENVIEW skips the running check and dispatches right away; missing fields
            // fall back to optInt's 0, optString's empty string and optJSONObject's null, and
            // malformed JSON is only printed.
            try {
                JSONObject object = new JSONObject(service_intent);
                ActionData actionData = new ActionData();
                actionData.type = object.optInt("type");
                actionData.url = object.optString("url");
                actionData.param = object.optJSONObject("param");
                ActionDispatcher.dispatch(this, actionData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
