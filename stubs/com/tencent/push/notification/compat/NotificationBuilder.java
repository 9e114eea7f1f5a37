// Stand-in for the unserved Tencent push notification helper (com.tencent.push.notification.compat): only the members this app calls.
package com.tencent.push.notification.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

/** Builds a notification with title, text, ticker and click intent on a default channel. */
public final class NotificationBuilder {
    private static final String DEFAULT_CHANNEL = "default";

    private NotificationBuilder() {
    }

    /**
     * @param channelId channel to post on; null or empty means the default channel, created on
     *                  Android 8+ when missing
     */
    public static NotificationCompat.Builder build(Context context, String title, String content, String ticker,
                                                   String channelId, PendingIntent intent,
                                                   boolean ongoing, boolean autoCancel) {
        String channel = TextUtils.isEmpty(channelId) ? DEFAULT_CHANNEL : channelId;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(channel) == null) {
                nm.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return new NotificationCompat.Builder(context, channel)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setContentIntent(intent)
                .setOngoing(ongoing)
                .setAutoCancel(autoCancel);
    }
}
