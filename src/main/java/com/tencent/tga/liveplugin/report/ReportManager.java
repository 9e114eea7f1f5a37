package com.tencent.tga.liveplugin.report;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User-behaviour reports of the live plugin. Each event is an id plus a JSON payload; the payload
 * is written to the log.
 */
public class ReportManager {

    private static final String TAG = "ReportManager";

    private static ReportManager sInstance;

    private Context mContext;

    public static synchronized ReportManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReportManager();
        }
        return sInstance;
    }

    public static synchronized void recycle() {
        sInstance = null;
    }

    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    /** 1 when the screen is in landscape (full screen play), otherwise 0. */
    public int getScreenType() {
        if (mContext == null) {
            return 0;
        }
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    public void report_UserBehavior(int eventId, JSONObject ext) {
        JSONObject data = new JSONObject();
        try {
            data.put("EventId", eventId);
            if (ext != null) {
                data.put("Ext", ext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "UserBehavior " + data);
    }

    public void report_UserBehaviorSingle(int eventId, String key, Object value) {
        JSONObject ext = new JSONObject();
        try {
            ext.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report_UserBehavior(eventId, ext);
    }

    /** Table report: event name, whether this row closes the series, then the columns in order. */
    public void commonReportFun(String event, boolean terminated, String... values) {
        StringBuilder sb = new StringBuilder(event).append(terminated ? " [end]" : "");
        if (values != null) {
            for (String v : values) {
                sb.append('|').append(v);
            }
        }
        Log.i(TAG, "Common " + sb);
    }

    public void reportEmojiClick(int source, int fullScreen) {
        reportNamed("EmojiClick", "Source", source, "ScreenType", fullScreen);
    }

    public void reportEmojiLongClick(Object emojiId, int fullScreen) {
        reportNamed("EmojiLongClick", "EmojiID", emojiId, "ScreenType", fullScreen);
    }

    public void reportEmojiPanelShow(int source, int fullScreen) {
        reportNamed("EmojiPanelShow", "Source", source, "ScreenType", fullScreen);
    }

    public void reportLotteryCommon(int eventId, String lotteryId) {
        report(eventId, "LotteryID", lotteryId, "ScreenType", getScreenType());
    }

    public void reportLotteryWinner(int eventId, String lotteryId, int type) {
        report(eventId, "LotteryID", lotteryId, "Type", type);
    }

    public void reportRedPacketCommon(int eventId, String activityId, int source, int status) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("ActivityID", activityId);
            ext.put("Source", source);
            ext.put("Status", status);
            ext.put("ScreenType", getScreenType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report_UserBehavior(eventId, ext);
    }

    public void reportRedPacketShow(String activityId, int source, int type) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("ActivityID", activityId);
            ext.put("Source", source);
            ext.put("Type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "RedPacketShow " + ext);
    }

    private static JSONObject pair(String k1, Object v1, String k2, Object v2) {
        JSONObject ext = new JSONObject();
        try {
            ext.put(k1, v1);
            ext.put(k2, v2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ext;
    }

    private void report(int eventId, String k1, Object v1, String k2, Object v2) {
        report_UserBehavior(eventId, pair(k1, v1, k2, v2));
    }

    private void reportNamed(String event, String k1, Object v1, String k2, Object v2) {
        Log.i(TAG, event + " " + pair(k1, v1, k2, v2));
    }
}
