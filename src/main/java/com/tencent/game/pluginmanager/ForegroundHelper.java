/*
 * Puts a service into the foreground and starts the remote AIDL service, but only below API 24;
 * from API 24 on, both entry points do nothing. Notifications come from createNotification, which
 * touches the shared context and returns an empty Notification.
 */
package com.tencent.game.pluginmanager;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

import com.tencent.game.pluginmanager.service.AIDLRemoteService;
import com.tencent.gamehelper.global.PushRegistrar;

public class ForegroundHelper {

    /**
     * Below API 18 it calls startForeground directly. From API 18 to 23 it first starts
     * serviceClass as a started service, then calls startForeground with the same id.
     */
    public static void startForegroundCompat(int id, Service service, Class serviceClass) {
        //API 24及以上不进入前台
        if (Build.VERSION.SDK_INT < 18) {
            service.startForeground(id, createNotification());
        } else if (Build.VERSION.SDK_INT < 24) {
            Intent intent = new Intent(service, serviceClass);
            service.startService(intent);
            service.startForeground(id, createNotification());
        }
    }

    /**
     * 启动AIDLRemoteService（仅API 24以下）
     */
    public static void startRemoteService() {
        if (Build.VERSION.SDK_INT < 24) {
            Intent intent = new Intent(PushRegistrar.getInstance().getContext(), AIDLRemoteService.class);
            PushRegistrar.getInstance().getContext().startService(intent);
        }
    }

    public static Notification createNotification() {
        PushRegistrar.getInstance().getContext();
        return new Notification();
    }
}
