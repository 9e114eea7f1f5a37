/*
 * Builds and cancels app notifications on one shared channel, and asks the user to turn
 * notifications on when they are off. Each builder method first refreshes channelName from
 * resources and then calls createChannel. After its first call with a non-null context,
 * createChannel sets channelCreated and registers nothing more in this process. On Android O and
 * later, builders are bound to the COMMON channel id; on older versions they use the channel-less
 * constructor. checkNotificationEnabled ties the enabled check to the settings dialog, and
 * buildNotification is a preset of createTextBuilder.
 */
package com.tencent.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;

import com.tencent.gamehelper.base.utils.compact.PermissionComp;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.tlog.b;

public class NotificationUtil {
    /**
     * Set once createChannel has run with a non-null context, even below Android O where no
     * channel is made; volatile makes the set visible to other threads.
     */
    private static volatile boolean channelCreated = false;
    /**
     * Holds the last name read from resources; it stays empty while every builder call so far had
     * a null context.
     */
    private static String channelName = "";

    /**
     * Uses the context from GameTools rather than a caller's, so no context has to be passed in;
     * cancelling an id that is not showing does nothing.
     */
    public static void cancelNotification(int notifyID) {
        b.j("NotificationUtil", "cancel:" + notifyID);
        NotificationManager notificationManager = (NotificationManager) GameTools.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyID);
    }

    /**
     * Returns true when notifications are on. Otherwise it shows the settings dialog and returns
     * false, so callers should stop the action that needs notifications.
     */
    public static boolean checkNotificationEnabled(Context context, FragmentManager fragmentManager) {
        boolean enabled = isNotificationEnabled(context);
        if (enabled) {
            return true;
        } else {
            promptEnableNotifications(context, fragmentManager);
            return false;
        }
    }

    /**
     * A null context or an earlier call both return before the flag is touched. Versions before O
     * have no channel API, but the flag is still set, so later calls skip the version check too.
     */
    private static void createChannel(Context context, String channelId, String channelName) {
        if (context == null) {
            return;
        }
        if (channelCreated) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        channelCreated = true;
    }

    /**
     * Returns a bare builder with only the channel set; the caller must add at least a small icon
     * before the notification can be posted.
     */
    public static NotificationCompat.Builder createCommonBuilder(Context context) {
        if (context != null) {
            channelName = context.getResources().getString(R.string.notification_common_channel_name);
        }
        createChannel(context, ChannelId.COMMON, channelName);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, ChannelId.COMMON);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        return builder;
    }

    /**
     * Wraps a caller-built RemoteViews layout. Auto-cancel removes the notification when it is
     * tapped, and the shown time is the moment of building, not of posting.
     */
    public static NotificationCompat.Builder createCustomBuilder(Context context, RemoteViews rvNotification, PendingIntent pendingIntent, boolean isOngoing) {
        if (context != null) {
            channelName = context.getResources().getString(R.string.notification_common_channel_name);
        }
        createChannel(context, ChannelId.COMMON, channelName);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, ChannelId.COMMON);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setContent(rvNotification);
        builder.setSmallIcon(R.drawable.app_logo);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(isOngoing);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        return builder;
    }

    /**
     * isHigh raises priority to MAX and turns on default sound, vibration and lights. On O and
     * later, the channel's IMPORTANCE_DEFAULT governs in place of these per-notification settings.
     */
    public static NotificationCompat.Builder createTextBuilder(Context context, CharSequence title, CharSequence text, CharSequence ticker, CharSequence subText, PendingIntent pendingIntent, boolean isOngoing, boolean isHigh) {
        if (context != null) {
            channelName = context.getResources().getString(R.string.notification_common_channel_name);
        }
        createChannel(context, ChannelId.COMMON, channelName);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, ChannelId.COMMON);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setContentTitle(title);
        builder.setTicker(ticker);
        // An empty subText is turned into null, so "" and null behave the same.
        if (TextUtils.isEmpty(subText)) {
            builder.setSubText(null);
        } else {
            builder.setSubText(subText);
        }
        builder.setSmallIcon(R.drawable.app_logo);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        b.j("NotificationUtil", "high:" + isHigh);
        if (isHigh) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        builder.setColor(context.getResources().getColor(R.color.S_White));
        // The text goes both into BigTextStyle, shown when the notification is expanded, and into
        // the content text, shown in the collapsed row.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        builder.setContentText(text);
        builder.setOngoing(isOngoing);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo));
        return builder;
    }

    /**
     * Fixes isOngoing to false and isHigh to true, and returns the built Notification without
     * posting it; the caller posts it through its own manager call.
     */
    public static Notification buildNotification(Context context, int notifyId, CharSequence title, CharSequence text, CharSequence ticker, CharSequence subText, PendingIntent pendingIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = createTextBuilder(context, title, text, ticker, subText, pendingIntent, false, true);
        return builder.build();
    }

    /**
     * A null context counts as disabled; otherwise the result is the app-wide notification switch
     * from system settings.
     */
    public static boolean isNotificationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (notificationManager == null) {
            return false;
        }
        return notificationManager.areNotificationsEnabled();
    }

    public static void promptEnableNotifications(Context context, FragmentManager fragmentManager) {
        showEnableNotificationDialog(context, fragmentManager, null);
    }

    /**
     * The dialog is not cancelable, so back and outside taps leave it open. Its right button runs
     * the optional listener first, then opens notification settings through
     * PermissionComp.jumpNotify, then dismisses the dialog. The tag lets the FragmentManager find
     * the dialog later.
     */
    public static void showEnableNotificationDialog(final Context context, FragmentManager fragmentManager, final View.OnClickListener listener) {
        final CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setTitle("开启系统消息通知");
        customDialogFragment.setContent("在设置-应用-和平营地-权限中开启\"通知\"权限，以正常使用营地功能");
        customDialogFragment.setRightOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            PermissionComp.jumpNotify(context);
            customDialogFragment.dismiss();
        });
        customDialogFragment.setRightButtonText("去设置");
        customDialogFragment.setCancelable(false);
        customDialogFragment.show(fragmentManager, "notification_dialog");
    }

    /**
     * Id under which the channel is registered and on which every builder posts on O and later.
     */
    private interface ChannelId {
        String COMMON = "ChannelId_COMMON";
    }
}
