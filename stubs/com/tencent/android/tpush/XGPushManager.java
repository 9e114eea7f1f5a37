// Stand-in for the unserved Tencent XG push SDK (com.tencent.android.tpush), for the classes the tree lacks: only the members this app calls.
package com.tencent.android.tpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

/**
 * XG push operations. There is no XG service here: register, bind, unregister and tags do nothing
 * and their callbacks are never called. Notification channels are created for real.
 */
public final class XGPushManager {
    private static final String TAG = "XGPushManager";

    private XGPushManager() {
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        Log.d(TAG, "registerPush ignored: XG push is not available");
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        Log.d(TAG, "bindAccount ignored: XG push is not available");
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        Log.d(TAG, "unregisterPush ignored: XG push is not available");
    }

    public static void setTag(Context context, String tag) {
    }

    /** Creates the channel on Android 8+; a null sound uri keeps the default sound. */
    public static void createNotificationChannel(Context context, String channelId, String channelName,
                                                 boolean enableVibration, boolean enableLights,
                                                 boolean enableSound, Uri soundUri) {
        if (context == null || Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(enableVibration);
        channel.enableLights(enableLights);
        if (!enableSound) {
            channel.setSound(null, null);
        } else if (soundUri != null) {
            channel.setSound(soundUri, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        }
        nm.createNotificationChannel(channel);
    }
}
