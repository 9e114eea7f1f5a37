/*
 * Forwards the dormancy alarm broadcasts to DormancyPlot's worker thread: the cycle action becomes
 * message 0 and the sleep-end action becomes message 1.
 */
package pelmelix.common.module.sdknetpool.tcpnetwork;

import android.content.Context;
import android.content.Intent;

import pelmelix.common.BaseTMSReceiver;

class DormancyPlotReceiver extends BaseTMSReceiver {
    final DormancyPlot dormancyPlot;

    DormancyPlotReceiver(DormancyPlot dormancyPlot) {
        this.dormancyPlot = dormancyPlot;
    }

    public void doOnRecv(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored.
        if (action == null) {
            return;
        }
        if (DormancyPlot.ACTION_DORMANCY_PLOT_ALARM_CYCLE.equals(action)) {
            // Broadcasts that arrive before init has created the worker handler are dropped.
            if (!(this.dormancyPlot.mWorkHandler == null)) {
                this.dormancyPlot.mWorkHandler.sendEmptyMessage(0);
            }
        } else if (DormancyPlot.ACTION_DORMANCY_PLOT_ALARM_SLEEP_END.equals(action)) {
            if (!(this.dormancyPlot.mWorkHandler == null)) {
                this.dormancyPlot.mWorkHandler.sendEmptyMessage(1);
            }
        }
    }
}
