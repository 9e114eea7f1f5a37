// Stand-in for the unserved Beacon report helper (report.beacon.stat.util): only the members this app calls.
package report.beacon.stat.util;

import android.util.Log;

import java.util.Map;

public class BeaconReportUtil {
    private static final String TAG = "BeaconReportUtil";

    public static void reportEvent(String eventName, boolean success, long costTime, long size, Map<String, String> params) {
        Log.d(TAG, eventName + " success=" + success + " cost=" + costTime + " size=" + size + " " + params);
    }

    public static void reportError(String errorType, String errorCode) {
        Log.d(TAG, "error " + errorType + " " + errorCode);
    }
}
