// Stand-in for the unserved TMS shark-net SDK core (pelmelix...tcpnetwork.AlarmerUtil): only the members the tree's DormancyPlot and MyHandler call.
package pelmelix.common.module.sdknetpool.tcpnetwork;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/** Broadcasts an action once after a delay, through AlarmManager; one pending alarm per action. */
public final class AlarmerUtil {
    private AlarmerUtil() { }

    private static PendingIntent pending(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The callers pass 14 as type; this stand-in schedules every alarm the same way. */
    public static void addAlarm(Context context, String action, int type, int delayMillis) {
        addAlarm(context, action, delayMillis);
    }

    public static void addAlarm(Context context, String action, long delayMillis) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + delayMillis, pending(context, action));
        }
    }

    public static void delAlarm(Context context, String action) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.cancel(pending(context, action));
        }
    }
}
