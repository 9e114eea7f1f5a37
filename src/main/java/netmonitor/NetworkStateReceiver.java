/*
 * Receives MessageBus messages registered by TetheringMonitor.registerReceivers and routes them by
 * action string. A hotspot state change reaches onTetheringChanged only when NSD is enabled in
 * ConfigStore and an intent is present. SIM, connectivity and MANUAL_CHECK_RESULT messages ask for
 * a delayed order check. Empty or other actions are ignored.
 */
package netmonitor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import pelmelix.common.gourd.vine.IMessageCenter;

class NetworkStateReceiver extends IMessageCenter.AbsMessageReceiver {
    final TetheringMonitor monitor;

    NetworkStateReceiver(TetheringMonitor tetheringMonitor) {
        monitor = tetheringMonitor;
    }

    @Override
    public void onReceive(Context context, String whatReceive, Intent data) {
        if (!TextUtils.isEmpty(whatReceive)) {
            switch (whatReceive) {
                case "android.net.wifi.WIFI_AP_STATE_CHANGED":
                    if (ConfigStore.getInstance().isNsdEnabled() && data != null) {
                        try {
                            int wifiApState = data.getIntExtra("wifi_state", 0);
                            // Only the state value 13 is passed as on. Any other value, including
                            // the default 0 when the extra is absent, is passed as off.
                            monitor.onTetheringChanged(context, wifiApState == 13);
                        } catch (Throwable t) {
                            Logger2.errorThrowable("kc_test", t);
                        }
                    }

                    break;
                case "android.intent.action.SIM_STATE_CHANGED":
                case "android.net.conn.CONNECTIVITY_CHANGE":
                case "MANUAL_CHECK_RESULT":
                    // With updateNow false, notifyCheck can merge a burst of these events into one
                    // check after its delay.
                    monitor.notifyCheck(whatReceive, false);
                    break;
            }
        }
    }
}
