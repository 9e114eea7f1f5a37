package com.tencent.game.pluginmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.common.log.TLog;
import com.tencent.common.settings.SettingManager;
import com.tencent.gamehelper.global.PushRegistrar;

/**
 * Tells the other processes of the app that a shared setting changed, so they reload it.
 */
public class IPCReceiver extends BroadcastReceiver {
    public static final String ACTION_PREF_CHANGED = "com.tencent.gamehelper.smoba.pref_changed";
    public static final String EXTRA_KEY = "key";

    public static void notifyChanged(String key) {
        Context context = PushRegistrar.getInstance().getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_PREF_CHANGED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_KEY, key);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PREF_CHANGED.equals(intent.getAction())) {
            return;
        }
        TLog.d("IPCReceiver", "pref changed:" + intent.getStringExtra(EXTRA_KEY));
        SettingManager.getInstance(context).reload();
    }
}
