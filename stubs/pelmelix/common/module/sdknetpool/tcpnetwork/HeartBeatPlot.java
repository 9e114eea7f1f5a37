// Stand-in for the unserved TMS shark-net SDK core (pelmelix...tcpnetwork.HeartBeatPlot): only the members the tree's TmsTcpNetwork and MyHandler call.
package pelmelix.common.module.sdknetpool.tcpnetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Calls its IOnHeartBeat once per interval: an alarm broadcast reaches MyHandler on the main
 * looper, which runs handleCycle and books the next alarm.
 */
public class HeartBeatPlot {
    static final String ACTION_CYCLE = "com.tencent.pelmelix.HeartBeatPlot.ACTION_HEARTBEAT_PLOT_ALARM_CYCLE";

    /** Called on each heartbeat. */
    public interface IOnHeartBeat {
        void onHeartBeat();
    }

    private final Context context;
    private final IOnHeartBeat onHeartBeat;
    private final MyHandler handler;
    private long interval = 180000L;
    private BroadcastReceiver receiver;

    public HeartBeatPlot(Context context, IOnHeartBeat onHeartBeat) {
        this.context = context;
        this.onHeartBeat = onHeartBeat;
        this.handler = new MyHandler(this);
    }

    public Context getContext() {
        return context;
    }

    public long getHeartBeatInterval() {
        return interval;
    }

    public void setHeartBeatInterval(long interval) {
        this.interval = interval;
    }

    public synchronized void start() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                handler.sendEmptyMessage(0);
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_CYCLE);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        AlarmerUtil.addAlarm(context, ACTION_CYCLE, interval);
    }

    public synchronized void stop() {
        AlarmerUtil.delAlarm(context, ACTION_CYCLE);
        handler.removeMessages(0);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** Starts the interval again from now. */
    public synchronized void reset() {
        if (receiver != null) {
            AlarmerUtil.delAlarm(context, ACTION_CYCLE);
            AlarmerUtil.addAlarm(context, ACTION_CYCLE, interval);
        }
    }

    void handleCycle() {
        if (onHeartBeat != null) {
            onHeartBeat.onHeartBeat();
        }
    }
}
