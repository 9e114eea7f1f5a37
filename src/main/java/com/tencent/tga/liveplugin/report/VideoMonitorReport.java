package com.tencent.tga.liveplugin.report;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * Video quality reports of the live player: load errors, and the time from starting a stream (or
 * switching definition) to its first frame. Reports are written to the log.
 */
public class VideoMonitorReport {

    private static final String TAG = "VideoMonitorReport";
    private static final VideoMonitorReport sInstance = new VideoMonitorReport();

    private int mQualityPosition;
    private long mStartTime;

    public static VideoMonitorReport getInstance() {
        return sInstance;
    }

    /** Where the player is shown (1 = live room). */
    public void setVideoQualityPosition(int position) {
        mQualityPosition = position;
    }

    /** Marks the start of loading; the next setReportVideoQualityEndTime measures from here. */
    public void setReportVideoQualityStartTime() {
        mStartTime = SystemClock.elapsedRealtime();
    }

    /** Reports the time since setReportVideoQualityStartTime; nothing when no start was marked. */
    public void setReportVideoQualityEndTime(Context context, String openid, String roomId, int isFirst,
                                             String define, int result) {
        if (mStartTime == 0) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - mStartTime;
        mStartTime = 0;
        Log.i(TAG, "VideoQuality position=" + mQualityPosition + " room=" + roomId + " first=" + isFirst
                + " define=" + define + " result=" + result + " cost=" + cost + "ms");
    }

    public void report_TGAVideoLoadMonitor(Context context, String openid, int type, int module, int errorType,
                                           String roomId, String define) {
        Log.i(TAG, "VideoLoad type=" + type + " module=" + module + " errorType=" + errorType
                + " room=" + roomId + " define=" + define + " position=" + mQualityPosition);
    }
}
