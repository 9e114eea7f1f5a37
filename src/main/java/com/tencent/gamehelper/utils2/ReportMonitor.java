package com.tencent.gamehelper.utils2;

import com.tencent.gamehelper.global.GlobalData;
import com.tencent.tlog.TLog;

import org.json.JSONObject;

import java.util.List;

/**
 * Debug trace of the statistics reports: in debug builds each queued report and each flushed
 * batch is written to the log, with running counts, so missing reports can be found.
 */
public class ReportMonitor {
    private static final String TAG = "ReportMonitor";
    private static int sQueued;
    private static int sFlushed;

    public static synchronized void reportData(JSONObject json) {
        if (!GlobalData.gDebug || json == null) {
            return;
        }
        sQueued++;
        TLog.d(TAG, "queued #" + sQueued + " " + json);
    }

    public static synchronized void markDataList(List<JSONObject> jsonList) {
        if (!GlobalData.gDebug || jsonList == null) {
            return;
        }
        sFlushed += jsonList.size();
        TLog.d(TAG, "flushed " + jsonList.size() + " (" + sFlushed + "/" + sQueued + ")");
    }
}
