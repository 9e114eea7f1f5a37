/*
 * Service that only enters and then leaves the foreground before stopping itself. HelperService
 * passes this class to PluginManager.initForeground with the same notification id.
 */
package com.tencent.gamehelper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.game.pluginmanager.ForegroundHelper;

public class GameAssistantService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 以插件的通知启动前台后立即撤销前台状态并停止自身
		startForeground(1949, ForegroundHelper.createNotification());		
		stopForeground(true);
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}



}
