/*
 * Promotes itself to a foreground service using a notification built by ForegroundHelper, then
 * removes that notification and stops itself, so each start request ends with the service stopped.
 */
package com.tencent.gamehelper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.game.pluginmanager.ForegroundHelper;

/**
 * Description: Service of IMCoreAssistant
 */
public class IMCoreAssistantService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //设置service为前台服务，提高优先级
        startForeground(1948, ForegroundHelper.createNotification());
        //隐藏通知
        stopForeground(true);
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
