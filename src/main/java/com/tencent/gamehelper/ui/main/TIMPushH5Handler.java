/*
 * Handles push payloads whose action is jumpToH5. Both public entry points check that the JSON is
 * non-null, that the action matches and that the URL is non-empty, and log and return on any
 * failure. handleOfflineH5Jump opens WebViewActivity at once. handleH5Jump instead posts a
 * notification whose tap goes through PendingIntentHandleActivity, then may clear the badge.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.XGPassThrough.PendingIntentHandleActivity;
import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.gamehelper.utils.TimPushUtils;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.push.notification.compat.NotificationBuilder;
import com.tencent.wegame.common.context.ContextHolder;

import org.json.JSONObject;

/*
*TIM推送 通过H5方式跳转*/
public class TIMPushH5Handler {

    private static final String TAG = "OfflinePushH5Handler";
    private static final String ACTION_JUMPTOH5 = "jumpToH5";
    /**
     * Matches only the exact string jumpToH5; TextUtils.equals also accepts a null action without
     * throwing.
     */
    public static boolean isJump2H5Action(String action){
        return TextUtils.equals(action, ACTION_JUMPTOH5);
    }



    /**
     * 线下push H5方式跳转处理
     */
    public static void handleOfflineH5Jump(JSONObject json) {
        if (null == json) {
            Log.e(TAG, "handleOfflineH5Jump json == null");
            return;
        }

        String action = json.optString("action");
        if (!isJump2H5Action(action)) {
            Log.e(TAG, "handleOfflineH5Jump action = " + action);
            return;
        }

        String url = json.optString("url");
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "handleOfflineH5Jump url empty");
            return;
        }
        // A missing gameId becomes -1.
        int gameId = json.optInt("gameId", -1);

        Intent intent = new Intent(ContextHolder.get(), WebViewActivity.class);
        intent.putExtra("open_url", url);
        intent.putExtra("game_ID", gameId);
        // The held context is not known to be an Activity, so Android needs FLAG_ACTIVITY_NEW_TASK
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextHolder.get().startActivity(intent);
    }

    public static void handleH5Jump(JSONObject json) {
        if (null == json) {
            Log.e(TAG, "handleH5Jump json == null");
            return;
        }

        String action = json.optString("action");
        if (!isJump2H5Action(action)) {
            Log.e(TAG, "handleH5Jump action = " + action);
            return;
        }

        String url = json.optString("url");
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "handleH5Jump url empty");
            return;
        }
        String title = json.optString("title");
        String content = json.optString("content");


        // The badge is cleared when badgeMode is absent or 0, even when handleActNotification
        // posted nothing.
        int badgeMode = json.optInt("badgeMode", 0);
        handleActNotification(ContextHolder.get(), title, content, url, json);
        if (badgeMode == 0) {
            TimPushUtils.clearBadge();
        }
    }

    /**
     *  处理活动类通知，打开WebView
     *
     * @param url   要打开的http页面
     * @param json  提供notify、gameId等信息
     */
    private static void handleActNotification(Context context,
                                              String titlePrefix,
                                              String content,
                                              String url,
                                              JSONObject json) {
        // A notification is posted only when notify is exactly 1; a missing key reads as 0.
        boolean isNotificationOn = json.optInt("notify") == 1;
        int gameId = json.optInt("gameId", -1);

        if (!isNotificationOn) {
            Log.e(TAG, "!isNotificationOn");
            return;
        }

        String uri = "";
        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("open_url", url);
            intent.putExtra("game_ID", gameId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The WebView intent is turned into a URI string so it can ride as a string extra; if
            // conversion fails, the notification is dropped.
            uri = intent.toUri(Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            Log.e(TAG, "handleActNotification", e);
            return;
        }

        Intent service = new Intent(context, PendingIntentHandleActivity.class);
        service.putExtra("key_pendingintent_service_action", "ACTION_ALARMWEBVIEW");
        service.putExtra("key_pendingintent_service_intent", uri);
        service.putExtra("gameId", gameId);
        service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String accountName = AppPreferences.getInstance().getString("account_name");
        // The sound setting is stored per account by adding the account name to the key, and it
        // defaults to on.
        boolean hasSound = AppPreferences.getInstance().getBoolean("global_message_notification_sound" + accountName, true);

        Bitmap notificationLargeIcon = BitmapFactory.decodeResource(context.getResources(), AppResources.drawable.app_notification_large_v2);
        // The current time in milliseconds, cut to an int, serves as both the request code and the
        // notification id, so each notification gets its own PendingIntent and does not replace an
        // earlier one.
        int notifyId = (int) System.currentTimeMillis();
        PendingIntent pi = PendingIntent.getActivity(context, notifyId, service, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager, nothing is posted.
        if (notificationManager == null) {
            return;
        }
        final NotificationCompat.Builder mBuilder = NotificationBuilder.build(context, titlePrefix, content, titlePrefix, null, pi, false, true);
        mBuilder.setSmallIcon(AppResources.drawable.app_logo);
        mBuilder.setLargeIcon(notificationLargeIcon);
        mBuilder.setWhen(System.currentTimeMillis());
        if (hasSound) {
            // Sound and vibration defaults apply only when the user's sound setting is on.
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }
        // The notification is removed once the user taps it.
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.build();
        notificationManager.notify(notifyId, notification);
    }
}
