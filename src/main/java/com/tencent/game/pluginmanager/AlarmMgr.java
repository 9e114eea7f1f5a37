/*
 * Schedules and cancels a repeating wake-up broadcast to PollReceiver through the system
 * AlarmManager, using a lazily created singleton. startAlarm fires first one POLL_INTERVAL after
 * the call and then every POLL_INTERVAL. stopAlarm builds a matching PendingIntent so the system
 * can find the alarm and cancel it. Both alarm methods are marked deprecated.
 */
package com.tencent.game.pluginmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;

import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.receiver.PollReceiver;
import com.tencent.gamehelper.global.GlobalConstants;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.utils.NetworkUtil;

public class AlarmMgr
{
    private static AlarmMgr instance      = null;
    /**
     * 5 seconds in debug builds and 15 seconds otherwise.
     */
    public static final long POLL_INTERVAL           = GlobalConstants.DEBUG ? 5 * 1000 : 15 * 1000;

    /**
     * Set by startAlarm and stopAlarm but not read anywhere in this class.
     */
    private boolean started ;

    private AlarmMgr()
    {
    }

    public static final synchronized AlarmMgr getInstance()
    {
        if(instance == null)
        {
            instance = new AlarmMgr();
        }

        return instance;
    }

    @Deprecated
    public void startAlarm(AlarmReson reson, String gameId, String from)
    {
        TLog.i("AlarmMgr","start alarm, reson:" + reson);
        started = true ;
        AlarmManager am = (AlarmManager) GlobalContext.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; a start at time T in a release
        // build fires at T+15000 ms, T+30000 ms and so on.
        am.setRepeating(
                AlarmManager.RTC_WAKEUP ,
                System.currentTimeMillis() + POLL_INTERVAL,
                POLL_INTERVAL ,
                createPendingIntent(gameId, from)
        );
    }

    @Deprecated
    public void stopAlarm(AlarmReson reson, String gameId)
    {
        started = false ;
        AlarmManager am = (AlarmManager)GlobalContext.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);
        // Matching uses request code 1024 and Intent equality, which ignores extras, so passing
        // "stop" as from still finds an alarm set with any from or gameId.
        PendingIntent intent = createPendingIntent(gameId, "stop");
        TLog.i("AlarmMgr","stop alarm, reson:" + reson + ", intent:" + intent + ", " + NetworkUtil.getStatus());
        am.cancel(intent);
        intent.cancel();
    }

    private static PendingIntent createPendingIntent(String gameId, String from)
    {
        Intent intent = createIntent(gameId, from);
        // With one fixed request code and FLAG_UPDATE_CURRENT, each call reuses the same
        // PendingIntent and replaces its extras, so a second startAlarm replaces the first alarm
        // instead of adding one.
        return PendingIntent.getBroadcast(GlobalContext.getInstance().getContext(), 1024, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @NonNull
    public static Intent createIntent(String gameId, String from) {
        Intent intent = new Intent(GlobalContext.getInstance().getContext(),PollReceiver.class);
        intent.setAction("com.tencent.gamehelper.smoba.poll_action");
        intent.putExtra("game_id", gameId);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * toString returns the lowercase label, which is what appears in the start and stop log lines.
     */
    public enum AlarmReson
    {
        TIME_OUT("timeout"),
        GAME_OVER("game_over")  ,
        GAME_START("game_start"),
        POLL_GAME_OVER("poll_game_over"),
        POLL_IN_GAME("poll_in_game"),
        DESTROY("service_destroy"),
        SWITCH_CHANGE("switch_changed");

        private final String text ;
        private AlarmReson(String text)
        {
            this.text = text ;
        }

        @Override
        public String toString()
        {
            return text ;
        }
    }
}
