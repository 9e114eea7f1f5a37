/*
 * A started service that broadcasts WidgetUtil.FRESH_ACTION to receivers in this app, then stops
 * itself.
 */
package com.tencent.gamehelper.appWidget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * 启动时发送刷新广播后立即停止
 */
public class WidgetRefreshService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent freshIntent = new Intent(WidgetUtil.FRESH_ACTION);
        // Restricting the broadcast to this package keeps it from reaching receivers in other
        // apps.
        freshIntent.setPackage(getPackageName());
        sendBroadcast(freshIntent);
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
