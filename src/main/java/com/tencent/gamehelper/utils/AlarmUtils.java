package com.tencent.gamehelper.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.view.DialogActivity;

import org.json.JSONObject;

/**
 * Reminder alarms: at the set time {@link DialogActivity} shows the title and content and can
 * open the link or the button action. The alarm id travels as the intent's type, which is also
 * what identifies the alarm when it is cancelled. Repeat type 1 repeats daily and 2 weekly,
 * until the deadline (DialogActivity cancels it after that); any other type rings once.
 */
public class AlarmUtils {

    private static final String TAG = "AlarmUtils";

    /**
     * Schedules the reminder and returns its id (a new one when id is 0). The action is a
     * {@link HomePageFunction}, its JSON object or text, or null.
     */
    public static long addAlarm(Context context, long id, long timeMillis, long deadlineMillis, int repeatType,
                                String title, String content, Object action, boolean fromUser) {
        return add(context, id, timeMillis, deadlineMillis, repeatType, title, content, null, functionJson(action), 0, fromUser);
    }

    /**
     * Schedules a reminder; url is opened and gameId passed on when the user taps it. Returns
     * the alarm id (a new one when id is 0), or 0 without a context.
     */
    static long add(Context context, long id, long timeMillis, long deadlineMillis, int repeatType, String title,
                    String content, String url, String function, int gameId, boolean fromUser) {
        if (context == null) {
            return 0;
        }
        long alarmId = id != 0 ? id : System.currentTimeMillis();
        Intent intent = baseIntent(context, alarmId);
        intent.putExtra("remindTitle", title);
        intent.putExtra("remindContent", content);
        intent.putExtra("remindUrl", url);
        intent.putExtra("homePageFunction", function);
        intent.putExtra("gameId", gameId);
        intent.putExtra("repeatType", repeatType);
        intent.putExtra("deadline", deadlineMillis);
        schedule(context, alarmId, timeMillis, repeatType, intent);
        TLog.i(TAG, "add alarm " + alarmId + " at " + timeMillis + ", repeat " + repeatType + ", by user " + fromUser);
        return alarmId;
    }

    /** Cancels the alarm with this id; the other values are not needed to find it. */
    public static void removeAlarm(Context context, long alarmId, long timeMillis, long deadlineMillis, int repeatType, boolean fromUser) {
        if (context == null) {
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) alarmId, baseIntent(context, alarmId), flags());
        if (manager != null) {
            manager.cancel(pendingIntent);
        }
        pendingIntent.cancel();
        TLog.i(TAG, "remove alarm " + alarmId + ", by user " + fromUser);
    }

    private static Intent baseIntent(Context context, long alarmId) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.setType(String.valueOf(alarmId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void schedule(Context context, long alarmId, long timeMillis, int repeatType, Intent intent) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) alarmId, intent, flags());
        if (repeatType == 1) {
            manager.setRepeating(AlarmManager.RTC_WAKEUP, timeMillis, AlarmManager.INTERVAL_DAY, pendingIntent);
        } else if (repeatType == 2) {
            manager.setRepeating(AlarmManager.RTC_WAKEUP, timeMillis, AlarmManager.INTERVAL_DAY * 7, pendingIntent);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
        }
    }

    private static int flags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    private static String functionJson(Object action) {
        if (action instanceof HomePageFunction) {
            return ((HomePageFunction) action).getJson().toString();
        }
        if (action instanceof JSONObject || action instanceof String) {
            return action.toString();
        }
        return null;
    }
}
