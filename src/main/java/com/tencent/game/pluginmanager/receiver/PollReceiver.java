package com.tencent.game.pluginmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.common.log.TLog;

/**
 * Target of the repeating poll alarm that AlarmMgr schedules.
 */
public class PollReceiver extends BroadcastReceiver {
    public static final String ACTION_POLL = "com.tencent.gamehelper.smoba.poll_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_POLL.equals(intent.getAction())) {
            return;
        }
        TLog.i("PollReceiver", "poll, gameId:" + intent.getStringExtra("game_id") + ", from:" + intent.getStringExtra("from"));
    }
}
