// Stand-in for the unserved Tencent Beacon SDK (com.tencent.beacon.event.open): only the members this app calls.
package com.tencent.beacon.event.open;

import android.content.Context;
import android.util.Log;

/** Analytics reporter. Nothing is uploaded: with logging on, each event is written to the log. */
public class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();
    private boolean logAble;
    private String appVersion;

    private BeaconReport() {
    }

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void setLogAble(boolean logAble) {
        this.logAble = logAble;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void start(Context context, String appKey, BeaconConfig config) {
        if (logAble) {
            Log.d("BeaconReport", "start, appVersion=" + appVersion + " (reporting is off in this build)");
        }
    }

    public void report(BeaconEvent event) {
        if (logAble) {
            Log.d("BeaconReport", "report " + event);
        }
    }
}
