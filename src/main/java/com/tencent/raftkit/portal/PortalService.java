/*
 * Main-process holder of the two portal settings: the floating style, and whether the ongoing
 * notification is shown. init restores both from the "raftkit_portal" preferences, falling back to
 * the module config or a generated default. The setters may run on any thread. They update the
 * volatile fields at once, then post the window and notification work, plus optional persistence,
 * to a main-looper handler. refreshFloating rebuilds the floating components from the current
 * style, and showNotification posts a notification that opens the main panel.
 */
package com.tencent.raftkit.portal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManagerService;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.ui.FloatManager;
import com.tencent.raftkit.common.util.BitmapUtils;
import com.tencent.raftkit.main.RaftKitMainPanelActivity;

/**
 * 悬浮窗创建模块的核心类，负责创建和维护悬浮窗以及常驻通知。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PortalService {
    /**
     * showNotification and cancelNotification both use this ID, so a later notify replaces the
     * notification and cancel removes it.
     */
    public static final int NOTIFICATION_ID = 970993273;

    private static PortalService INSTANCE = new PortalService();

    /**
     * Tied to the main looper, so work posted by the AnyThread setters runs on the UI thread,
     * where the FloatManager and notification calls are made.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 标记常驻通知是否已展示，在 {@link #init(Context)} 中会根据
     * 用户配置和默认配置来设置它的值。
     */
    volatile boolean notificationShown = false;
    /**
     * 标记悬浮窗接口呈现的样式
     */
    volatile int floatingStyle = -1;

    @VisibleForTesting
    PortalService() {}

    private void createChannel(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.raftkit_channel_name);
            String description = context.getString(R.string.raftkit_channel_desc);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The "raftkit" ID must match the channel given to the NotificationCompat builder in
            // showNotification. Creating a channel that already exists does not reset settings the
            // user has changed.
            NotificationChannel channel = new NotificationChannel("raftkit", name, importance);
            channel.setDescription(description);
            channel.setShowBadge(false);       // 不显示图标角标
            channel.setSound(null, null);      // 不需要声音
            channel.setVibrationPattern(null); // 不需要震动

            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * @return 返回 PortalService 的单例，获取前先检查当前进程。
     */
    public static PortalService getInstance() {
        RaftKitProcessManagerService.checkServiceProcess();
        return INSTANCE;
    }

    private void cancelNotification(Context context) {
        NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        nm.cancel(NOTIFICATION_ID);
    }

    /**
     * 获取目前常驻通知的展示状态。
     */
    @AnyThread
    public boolean isShowNotification() {
        return notificationShown;
    }

    /**
     * @return 获取目前悬浮窗的样式：0 右侧贴边标识，1 左侧贴边标识，2 “公仔窗”，-1 未设置。
     */
    @AnyThread
    public int getFloatingStyle() {
        return floatingStyle;
    }

    @MainThread
    @VisibleForTesting
    void refreshFloating() {
        int style = this.floatingStyle;
        Logger2.info("raftkit.portalSvc", "refresh floating: " + style);

        FloatManager manager = FloatManager.getInstance();
        // Every portal component is removed, the open panel included, before the one for the new
        // style is added, so switching styles never leaves two markers. Any value other than 0, 1
        // or 2, -1 included, leaves nothing on screen.
        manager.removeComponentClass(PortalPanel.class);
        manager.removeComponentClass(PortalBar.class);
        manager.removeComponentClass(PortalButton.class);

        switch (style) {
            case 0:
                // 贴右边屏幕的标识
                manager.addComponent(PortalBar.class, PortalBar.newInstance(false));
                break;

            case 1:
                // 贴左边屏幕的标识
                manager.addComponent(PortalBar.class, PortalBar.newInstance(true));
                break;

            case 2:
                // “公仔窗”，可拖动的圆球
                manager.addComponent(PortalButton.class, new PortalButton());
                break;

            default:
                break;
        }
    }

    /**
     * 显示/隐藏常驻通知。
     *
     * @param show 是否显示常驻通知。
     */
    @AnyThread
    public void setShowNotification(Context context, boolean show, boolean persist) {
        // An unchanged value returns before anything is posted, so a call that only wants to
        // persist the current value writes nothing.
        if (show == notificationShown) {
            return;
        }

        notificationShown = show;
        handler.post(() -> {
            // The task reads the field when it runs, not the argument. If two calls are posted in
            // quick succession, both tasks apply the latest value, while persistence still writes
            // each call's own argument.
            if (notificationShown) {
                showNotification(context);
            } else {
                cancelNotification(context);
            }

            if (persist) {
                SharedPreferences prefs = context.getSharedPreferences("raftkit_portal", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("show_notification", show).apply();
            }
        });
    }

    /**
     * 设置悬浮窗的样式。
     * 参考 {@link #getFloatingStyle()}
     */
    @AnyThread
    public void setFloatingStyle(Context context, int style, boolean persist) {
        Logger2.info("raftkit.portalSvc", "setFloatingStyle: " + style);
        // Same pattern as setShowNotification: an unchanged style skips the post, and
        // refreshFloating reads the field when it runs.
        if (style == this.floatingStyle) {
            return;
        }

        this.floatingStyle = style;
        handler.post(() -> {
            refreshFloating();

            if (persist) {
                SharedPreferences prefs = context.getSharedPreferences("raftkit_portal", Context.MODE_PRIVATE);
                prefs.edit().putInt("floating_style", style).apply();
            }
        });
    }

    /**
     * 初始化常驻通知和悬浮窗。
     */
    @MainThread
    public void init(Context context) {
        RaftKitCore core = RaftKitCore.getInstance();
        RaftKitPortalConfig config = (RaftKitPortalConfig) core.getConfig("Portal");
        // Precedence is the saved preferences first, then the registered "Portal" config, then
        // generateDefault.
        if (config == null) {
            config = RaftKitPortalConfig.generateDefault(context);
        }

        SharedPreferences prefs = context.getSharedPreferences("raftkit_portal", Context.MODE_PRIVATE);

        // 显示/隐藏常驻通知
        notificationShown = prefs.getBoolean("show_notification", config.showNotification);
        // Only a true value acts here; a false one cancels nothing at startup.
        if (notificationShown) {
            showNotification(context);
        }

        // 显示悬浮窗
        floatingStyle = prefs.getInt("floating_style", config.floatingStyle);
        // -1 means no floating window, so refreshFloating is skipped.
        if (floatingStyle != -1) {
            refreshFloating();
        }
    }

    @MainThread
    @VisibleForTesting
    void showNotification(Context context) {
        Logger2.info("raftkit.portalSvc", "showNotification");

        createChannel(context);
        // 点击通知时打开主面板
        Intent intent = RaftKitMainPanelActivity.createIntent(context, 1);
        // FLAG_IMMUTABLE exists from API 23, so older releases get only FLAG_UPDATE_CURRENT. With
        // request code 0 and UPDATE_CURRENT, repeated calls reuse one PendingIntent and refresh
        // its extras.
        int flags = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

        // The title is formatted with the host app's package name.
        String title = context.getString(R.string.raftkit_notification_title, context.getPackageName());
        String text = context.getString(R.string.raftkit_notification_text_single);
        Notification notification = new NotificationCompat
                .Builder(context, "raftkit")
                .setSmallIcon(R.drawable.raftkit_ic_notification)
                .setLargeIcon(BitmapUtils.decodeResource(context, R.drawable.raftkit_ic_logo))
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setOngoing(true)                   // 不允许滑动删除
                .setAutoCancel(false)               // 点击消息时不自动删除消息
                .setOnlyAlertOnce(true)             // 只提醒一次
                .setShowWhen(false)                 // 不显示通知时间
                .setSound(null)                     // 无声音
                .setVibrate(null)                   // 无震动
                .build();

        NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        nm.notify(NOTIFICATION_ID, notification);
    }
}
