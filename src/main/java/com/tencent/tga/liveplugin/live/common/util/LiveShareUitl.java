package com.tencent.tga.liveplugin.live.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Settings and small state of the live room kept in one SharedPreferences file: danmu options,
 * definition, lottery ids, watch time, hot spots.
 */
public class LiveShareUitl {

    public static final String LIVE_FILE = "tga_live_share";

    private static final String DANMU_POSITION = "danmu_position";
    private static final String DANMU_SIZE = "danmu_size";
    private static final String DANMU_ALPHA = "danmu_alpha";
    private static final String EMOJI_SWITCH = "emoji_switch";
    private static final String DANMU_COLOR_INDEX = "danmu_color_index_";
    private static final String LIVE_DEFINE = "live_define";
    private static final String LOTTERY_ID = "lottery_id";
    private static final String LOTTERY_RESULT_ID = "lottery_result_id";
    private static final String BOX_FORCE = "box_force";
    private static final String WATCH_TIME = "watch_time";
    private static final String WATCH_DAY = "watch_day";
    private static final String FREE_TRIAL_EXPIRED = "free_trial_expired";
    private static final String EPOCH_DATE = "epoch_date";
    private static final String TAB_HOTID = "tab_hotid_";
    private static final String MESSAGE_BOX_SEQ = "message_box_seq";
    private static final String H5_ACTIVITY = "h5_activity_";

    private static SharedPreferences sp(Context context) {
        Context c = context != null ? context : Cxt.INSTANCE.getAppContext();
        return c.getSharedPreferences(LIVE_FILE, Context.MODE_PRIVATE);
    }

    /** Today as yyyyMMdd. */
    public static String getCurDay() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    // danmu settings

    public static int getLiveDanmuPosition(Context context) {
        return sp(context).getInt(DANMU_POSITION, 0);
    }

    public static void saveLiveDanmuPosition(Context context, int position) {
        sp(context).edit().putInt(DANMU_POSITION, position).apply();
    }

    public static int getLiveDanmuSize(Context context, int defSize) {
        return sp(context).getInt(DANMU_SIZE, defSize);
    }

    public static void saveLiveDanmuSize(Context context, int size) {
        sp(context).edit().putInt(DANMU_SIZE, size).apply();
    }

    /** Alpha slider value, 0 to 255; full opacity when unset. */
    public static int getLiveDanmuAlpha(Context context) {
        return sp(context).getInt(DANMU_ALPHA, 255);
    }

    public static void saveLiveDanmuAlpha(Context context, int alpha) {
        sp(context).edit().putInt(DANMU_ALPHA, alpha).apply();
    }

    public static boolean getLiveEmojiSwitch(Context context) {
        return sp(context).getBoolean(EMOJI_SWITCH, true);
    }

    public static void saveLiveEmojiSwitch(Context context, boolean open) {
        sp(context).edit().putBoolean(EMOJI_SWITCH, open).apply();
    }

    public static int getDanmuColorSelectIndex(Context context, String userId) {
        return sp(context).getInt(DANMU_COLOR_INDEX + userId, 0);
    }

    public static void saveDanmuColorSelectIndex(Context context, String userId, int index) {
        sp(context).edit().putInt(DANMU_COLOR_INDEX + userId, index).apply();
    }

    // video definition

    public static String getLiveDefine(Context context) {
        return sp(context).getString(LIVE_DEFINE, "");
    }

    /** Keeps the definition the user switched to. */
    public static void saveLiveTips(Context context, String define) {
        sp(context).edit().putString(LIVE_DEFINE, define).apply();
    }

    // lottery

    public static String getLotteryId(Context context) {
        return sp(context).getString(LOTTERY_ID, "");
    }

    public static void setLotteryId(Context context, String lotteryId) {
        sp(context).edit().putString(LOTTERY_ID, lotteryId).apply();
    }

    public static String getLotteryResultId(Context context) {
        return sp(context).getString(LOTTERY_RESULT_ID, "");
    }

    public static void setLotteryResultId(Context context, String lotteryId) {
        sp(context).edit().putString(LOTTERY_RESULT_ID, lotteryId).apply();
    }

    // treasure box

    /** Day on which the box dialog was last forced open. */
    public static String getLiveBoxForce(Context context) {
        return sp(context).getString(BOX_FORCE, "");
    }

    public static void saveLiveBoxForce(Context context) {
        sp(context).edit().putString(BOX_FORCE, getCurDay()).apply();
    }

    /** Stores the watch time in seconds; with today set, it only counts for the current day. */
    public static void saveLiveWatchTime(Context context, int seconds, boolean today) {
        SharedPreferences.Editor editor = sp(context).edit().putInt(WATCH_TIME, seconds);
        if (today) {
            editor.putString(WATCH_DAY, getCurDay());
        }
        editor.apply();
    }

    /** Today's stored watch time in seconds; 0 on a new day. */
    public static int initLiveWatchTime(Context context) {
        SharedPreferences sp = sp(context);
        if (!getCurDay().equals(sp.getString(WATCH_DAY, ""))) {
            return 0;
        }
        return sp.getInt(WATCH_TIME, 0);
    }

    // team angle

    public static long getFreeTrialExpiredTime() {
        return sp(null).getLong(FREE_TRIAL_EXPIRED, 0L);
    }

    public static void setFreeTrialExpiredTime(long time) {
        sp(null).edit().putLong(FREE_TRIAL_EXPIRED, time).apply();
    }

    public static long getEpochDate(Context context) {
        return sp(context).getLong(EPOCH_DATE, 0L);
    }

    public static void saveEpochDate(Context context, long epochDate) {
        sp(context).edit().putLong(EPOCH_DATE, epochDate).apply();
    }

    // hot spots and message box

    public static String getTabHotid(Context context, int tabId) {
        return sp(context).getString(TAB_HOTID + tabId, "");
    }

    public static void saveTabHotid(Context context, int tabId, String hotIds) {
        sp(context).edit().putString(TAB_HOTID + tabId, hotIds).apply();
    }

    public static long getMessageBoxSeq() {
        return sp(null).getLong(MESSAGE_BOX_SEQ, 0L);
    }

    public static void saveMessgeBoxSeq(long seq) {
        sp(null).edit().putLong(MESSAGE_BOX_SEQ, seq).apply();
    }

    /** Whether the function-center item with this id has been opened. */
    public static boolean getH5ActivityId(Context context, int id) {
        return sp(context).getBoolean(H5_ACTIVITY + id, false);
    }

    public static void saveH5ActivityId(Context context, int id) {
        sp(context).edit().putBoolean(H5_ACTIVITY + id, true).apply();
    }
}
