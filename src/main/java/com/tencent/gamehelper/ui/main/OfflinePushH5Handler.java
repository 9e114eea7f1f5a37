/*
 * Turns a push payload JSON into either an immediate WebView launch or a system notification that
 * opens the WebView when tapped. Both public entry points check the same things in the same order:
 * a non-null JSON, an action equal to "jumpToH5", then a non-empty url, logging and returning at
 * the first failure. handleOfflineH5Jump starts WebViewActivity directly from the application
 * context. handleH5Jump instead goes through showH5Notification, which wraps the WebView intent
 * inside an intent for PendingIntentHandleActivity, and afterwards may refresh the app badge.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.notification.NotificationUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.XGPassThrough.PendingIntentHandleActivity;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.utils.BadgeUtils;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.wegame.common.app.AppContextHolder;

import org.json.JSONObject;

/**
 * Title: OfflinePushH5Handler
 * Description: H5跳转
 */
public class OfflinePushH5Handler {

    /**
     * optString yields "" for a missing key, and "" never equals the literal, so payloads without
     * an action are rejected here.
     */
    public static boolean isJumpToH5Action(String action) {
        return TextUtils.equals(action, "jumpToH5");
    }

    public static void handleOfflineH5Jump(JSONObject json) {
        if (json == null) {
            Log.e("OfflinePushH5Handler", "handleOfflineH5Jump json == null");
            return;
        }

        String action = json.optString("action");
        if (!isJumpToH5Action(action)) {
            Log.e("OfflinePushH5Handler", "handleOfflineH5Jump action = " + action);
            return;
        }

        String url = json.optString("url");
        if (TextUtils.isEmpty(url)) {
            Log.e("OfflinePushH5Handler", "handleOfflineH5Jump url empty");
            return;
        }

        // A missing or non-numeric gameId becomes -1, which is forwarded unchanged as the
        // "game_ID" extra.
        int channel = json.optInt("gameId", -1);
        Intent intent = new Intent(AppContextHolder.getContext(), WebViewActivity.class);
        intent.putExtra("open_url", url);
        intent.putExtra("game_ID", channel);
        // The context is the application context rather than an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required for startActivity to be accepted.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);

    }


    public static void handleH5Jump(JSONObject json) {
        if (json == null) {
            Log.e("OfflinePushH5Handler", "handleH5Jump json == null");
            return;
        }

        String action = json.optString("action");
        if (!isJumpToH5Action(action)) {
            Log.e("OfflinePushH5Handler", "handleH5Jump action = " + action);
            return;
        }

        String url = json.optString("url");
        if (TextUtils.isEmpty(url)) {
            Log.e("OfflinePushH5Handler", "handleH5Jump url empty");
            return;
        }

        String title = json.optString("title");
        String content = json.optString("content");
        // A missing badgeMode defaults to 0, the only value that triggers the badge refresh below;
        // any other number skips it.
        int badgeMode = json.optInt("badgeMode", 0);
        // The notify flag is checked inside showH5Notification, so the badge update below still
        // runs when no notification is shown.
        showH5Notification(AppContextHolder.getContext(), title, content, url, json);
        if (badgeMode == 0) {
            BadgeUtils.updateBadge();
        }
    }

    private static void showH5Notification(Context context, String title, String content, String url, JSONObject json) {
        // Only notify == 1 shows a notification; a missing key reads as 0, so payloads must opt in
        // explicitly.
        int isNotificationOn = json.optInt("notify");
        boolean notificationOn = isNotificationOn == 1;
        int gameId = json.optInt("gameId", -1);
        if (!notificationOn) {
            Log.e("OfflinePushH5Handler", "!isNotificationOn");
            return;
        }

        String url2 = "";
        Intent intent2;
        try {
            intent2 = new Intent(context, WebViewActivity.class);
            intent2.putExtra("open_url", url);
            intent2.putExtra("game_ID", gameId);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The WebView intent is flattened to an intent-scheme URI string so it can travel as a
            // string extra on the outer intent; if that throws, no notification is posted.
            url2 = intent2.toUri(Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            Log.e("OfflinePushH5Handler", "handleActNotification", e);
            return;
        }
        // The notification targets PendingIntentHandleActivity rather than WebViewActivity,
        // passing it the action name ACTION_ALARMWEBVIEW, the serialized intent and the game id.
        Intent intent = new Intent(context, PendingIntentHandleActivity.class);
        intent.putExtra("key_pendingintent_service_action", "ACTION_ALARMWEBVIEW");
        intent.putExtra("key_pendingintent_service_intent", url2);
        intent.putExtra("gameId", gameId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String currentAccountId = GlobalConfig.getInstance().getString("account_name");
        // The sound preference is stored per account by appending the account name to the key, and
        // it counts as on when it was never set.
        boolean isNotificationSoundOn = GlobalConfig.getInstance().getBoolean("global_message_notification_sound" + currentAccountId, true);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_large);
        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative.
        // Reusing it as the PendingIntent request code gives each notification posted in a
        // different millisecond its own PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite
        // an earlier notification's extras.
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            NotificationCompat.Builder builder = NotificationUtil.createTextBuilder(context, title, content, title, null, pi, false, true);
            builder.setSmallIcon(R.drawable.app_notification);
            builder.setLargeIcon(bitmap);
            builder.setWhen(System.currentTimeMillis());
            if (isNotificationSoundOn) {
                // Sound and vibration defaults are added only when the per-account setting is on;
                // otherwise the builder keeps what createTextBuilder configured.
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            }
            builder.setAutoCancel(true);
            Notification notification = builder.build();
            nm.notify(notificationId, notification);
        }

    }

}
