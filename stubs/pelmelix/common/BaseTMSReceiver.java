// Stand-in for the unserved TMS shark-net SDK core (pelmelix.common.BaseTMSReceiver): only what the tree's DormancyPlotReceiver uses.
package pelmelix.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A broadcast receiver that hands each broadcast to doOnRecv. */
public abstract class BaseTMSReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            doOnRecv(context, intent);
        }
    }

    public abstract void doOnRecv(Context context, Intent intent);
}
