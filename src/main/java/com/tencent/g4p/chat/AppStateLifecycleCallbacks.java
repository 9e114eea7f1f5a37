/*
 * Reports when the app moves between foreground and background, and keeps the push long connection
 * alive while the app is in use. It works by keeping one static count of activities that have
 * started and not yet stopped. The count going from 0 to 1 posts a foreground event, and it starts
 * the access instance if its service is not running. Each activity start also re-initialises the
 * long connection when it is closed, a user id and token are stored, and the account's login is
 * not flagged as failed. The count returning to 0 posts a background event.
 */
package com.tencent.g4p.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.pgconnect.PGAccessInstance;
import com.tencent.wegame.common.context.AppContextHolder;

import java.util.List;

/**
 * 全局监听app前后台状态的变化
 */
public class AppStateLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	/**
	 * Started minus stopped activities. It is static, so every registered instance shares one
	 * count, and 0 means nothing is visible.
	 */
	private static int activeCount = 0;

	public static void register(Application application) {
		application.registerActivityLifecycleCallbacks(new AppStateLifecycleCallbacks());
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Only a start that arrives while the count is 0 is a foreground switch. For example, if A
		// stops (count 0) and then B starts, the event fires. If B starts while A is still visible
		// (count 1), it does not.
		if (activeCount == 0) {
			TLog.i("AppStateChangeLifecycle", "FOREGROUND");
			EventDispatcher.getInstance().sendEvent(EventId.APP_TURN_INTO_FOREGROUND, null);

			if (!isServiceRunning(activity, "com.tencent.pgconnect.PGAccessService")) {
				// The access instance is initialised only when the named service class is not
				// found among the running services.
				PGAccessInstance.getInstance().init((Application) AppContextHolder.getContext(), true);
			}
		}
		activeCount++;

		// The account name makes the per-account key "LOGIN_STATE_FAILURE_" + name, whose true
		// value stops reconnection.
		String accountName = AppPrefsCache.getInstance().getString2("account_name");
		TLog.i("AppStateChangeLifecycle", "PGAccessInstance.getInstance().isClose(): " + PGAccessInstance.getInstance().isClosed());
		//判断如果说与服务端的连接已经关闭了，那么这里需要重新建立连接
		if (PGAccessInstance.getInstance().isClosed() && !TextUtils.isEmpty(AppPrefsCache.getInstance().getString2("user_id")) && !TextUtils.isEmpty(AppPrefsCache.getInstance().getString2("token"))
				&& !AppPrefsCache.getInstance().getBooleanOrDefault("LOGIN_STATE_FAILURE_" + accountName, false)) { //增加账号登录状态判断
			// The helper is closed before init, so it restarts with the stored user id, token and
			// device info.
			PGLongConnectionHelper.getInstance().close();
			PGLongConnectionHelper.getInstance().init(AppPrefsCache.getInstance().getString2("user_id"), AppPrefsCache.getInstance().getString2("token"), ChatUtils.buildDeviceInfoJson());
		}

	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {
		// Decrementing before the check means the last stop reaches 0 and posts the background
		// event. This mirrors the check-then-increment in onActivityStarted.
		activeCount--;
		if (activeCount == 0) {
			TLog.i("AppStateChangeLifecycle", "BACKGROUND");
			EventDispatcher.getInstance().sendEvent(EventId.APP_TURN_INTO_BACKGROUND, null);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

	public boolean isServiceRunning(Activity activity, final String className) {
		if (TextUtils.isEmpty(className)) return false;
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 30 running services are examined, so a service beyond them is reported as not
		// running.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		if (serviceList.isEmpty()) return false;
		for (ActivityManager.RunningServiceInfo serviceItem : serviceList) {
			if (serviceItem.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
