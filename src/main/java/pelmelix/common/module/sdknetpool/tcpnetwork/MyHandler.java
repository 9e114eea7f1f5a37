/*
 * For any message, runs a HeartBeatPlot cycle on the main looper and then sets the next heartbeat
 * alarm from the plot's interval.
 */
package pelmelix.common.module.sdknetpool.tcpnetwork;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MyHandler extends Handler {
    private WeakReference ref = null;

    public MyHandler(HeartBeatPlot heartBeatPlot) {
        super(heartBeatPlot.getContext().getMainLooper());
        this.ref = new WeakReference(heartBeatPlot);
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        HeartBeatPlot heartBeatPlot = (HeartBeatPlot) this.ref.get();
        // Once the plot has been collected, neither the cycle nor a new alarm happens, so the
        // alarm chain stops.
        if (heartBeatPlot != null) {
            heartBeatPlot.handleCycle();
            AlarmerUtil.addAlarm(heartBeatPlot.getContext(), "com.tencent.pelmelix.HeartBeatPlot.ACTION_HEARTBEAT_PLOT_ALARM_CYCLE", heartBeatPlot.getHeartBeatInterval());
        }
    }
}
