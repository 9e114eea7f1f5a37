/*
 * Registered by NetMonitor for Wi-Fi state changes; every delivery asks the owner for a debounced
 * hook re-check.
 */
package netmonitor;

import android.content.Context;
import android.content.Intent;

import pelmelix.common.gourd.vine.IMessageCenter;

class WifiStateReceiver extends IMessageCenter.AbsMessageReceiver
{
	final NetMonitor owner;
    WifiStateReceiver(NetMonitor netMonitor)
    {
        super();
        owner = netMonitor;
    }

    public void onReceive(Context context, String s, Intent intent)
    {
        owner.scheduleUpdate();
    }
}
