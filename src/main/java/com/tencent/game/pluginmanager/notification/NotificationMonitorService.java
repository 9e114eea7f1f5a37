package com.tencent.game.pluginmanager.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.tencent.common.log.TLog;
import com.tencent.notification.NotificationListActivity;
import com.tencent.notification.NotificationUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the notifications other apps post, in the order they came, for NotificationListActivity,
 * and takes them out of the shade; notification 10002 tells how many are held and opens that list.
 */
public class NotificationMonitorService extends NotificationListenerService {
    private static final String TAG = "NotificationMonitorService";
    private static final int HELD_NOTIFICATION_ID = 10002;

    private static final Map<String, StatusBarNotification> notificationMap =
            java.util.Collections.synchronizedMap(new LinkedHashMap<String, StatusBarNotification>());

    public static Map<String, StatusBarNotification> getNotificationMap() {
        return notificationMap;
    }

    /**
     * Drops a held notification; false when it was not held.
     */
    public static boolean removeNotification(StatusBarNotification sbn) {
        return sbn != null && notificationMap.remove(sbn.getKey()) != null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null || getPackageName().equals(sbn.getPackageName()) || !sbn.isClearable()) {
            return;
        }
        notificationMap.put(sbn.getKey(), sbn);
        cancelNotification(sbn.getKey());
        TLog.i(TAG, "held " + sbn.getPackageName() + ", count:" + notificationMap.size());
        Intent intent = new Intent(this, NotificationListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, HELD_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String text = "已屏蔽" + notificationMap.size() + "条通知";
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(HELD_NOTIFICATION_ID,
                NotificationUtil.buildNotification(this, HELD_NOTIFICATION_ID, text, text, text, null, pendingIntent));
    }
}
