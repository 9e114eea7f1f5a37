/*
 * Android started service that turns intents into manager calls, keyed by the KEY_ACTION extra.
 * Open creates the manager if needed. Connect-to-chat-room also creates it if needed, then sets
 * the chat room flag. Close destroys only an existing manager. START_STICKY lets the system
 * restart the service with a null intent, and the null check skips that case.
 */
package com.tencent.gamehelper.ui.chat.longconnection;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.global.AppBuildInfo;
import com.tencent.tlog.TLog;

public class ClientLongConnectionService extends Service{

	public static final String	TAG						= "LongConnectionService";
	public static String ACTION_OPENCONNECTION = "ACTION_OPENCONNECTION";
	public static String ACTION_CLOSECONNECTION = "ACTION_CLOSECONNECTION";
	public static String ACTION_CONNECTCHATROOM = "ACTION_CONNECTCHATROOM";
	public static String KEY_ACTION = "KEY_ACTION";
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients use the static start helpers.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TLog.error(TAG, "onStartCommand");
		if (intent != null) {
			String action = intent.getStringExtra(KEY_ACTION);
			TLog.error(TAG, "action = " + action);
			// TextUtils.equals tolerates a missing extra, which matches no action.
			if (TextUtils.equals(action, ACTION_OPENCONNECTION)) {
				ClientLongConnectionManager.getInstance(true, AppBuildInfo.getLongConnectionHost(), AppBuildInfo.getLongConnectionPort());
			} else if (TextUtils.equals(action, ACTION_CONNECTCHATROOM)) {
				ClientLongConnectionManager manager = ClientLongConnectionManager.getInstance(true, AppBuildInfo.getLongConnectionHost(), AppBuildInfo.getLongConnectionPort());
				manager.contectToChatRoom();
			} else if (TextUtils.equals(action, ACTION_CLOSECONNECTION)) {
				ClientLongConnectionManager manager = ClientLongConnectionManager.getInstance(false, AppBuildInfo.getLongConnectionHost(), AppBuildInfo.getLongConnectionPort());
				if (manager != null) {
					manager.destory();
				}
			}
		}
		return START_STICKY;
	}

	/**
	 * Sends the open action through startService; a SecurityException is caught and only printed.
	 */
	public static void startLongConnection(Context context) {
		Intent service = new Intent(context, ClientLongConnectionService.class);
		service.putExtra(KEY_ACTION, ACTION_OPENCONNECTION);
		try {
			context.startService(service);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs through onStartCommand like open, so closing still starts the service if it is not
	 * already running.
	 */
	public static void closeLongConnection(Context context) {
		Intent service = new Intent(context, ClientLongConnectionService.class);
		service.putExtra(KEY_ACTION, ACTION_CLOSECONNECTION);
		try {
			context.startService(service);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public static void connectToChatroom(Context context) {
	}

}
