package com.tencent.notification;

import android.content.Context;

import com.tencent.gamehelper.storage.RejectedMsgStorage;
import com.tencent.gamehelper.storage.RejectedPhoneStorage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads the blocked calls and messages kept in the current user's database, newest first, and
 * counts them for today and in total.
 */
public class RejectDataManager {
    private static volatile RejectDataManager sInstance;
    private final Context mContext;

    private RejectDataManager(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static RejectDataManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RejectDataManager.class) {
                if (sInstance == null) {
                    sInstance = new RejectDataManager(context);
                }
            }
        }
        return sInstance;
    }

    public List<RejectedPhone> getRejectedPhones() {
        return RejectedPhoneStorage.getInstance().getSelectItemList(null, null, "f_phone_time DESC", null);
    }

    public List<RejectedMessage> getRejectedMessages() {
        return RejectedMsgStorage.getInstance().getSelectItemList(null, null, "f_msg_time DESC", null);
    }

    public int getTodayPhoneCount() {
        return RejectedPhoneStorage.getInstance().getCount("f_phone_time >= ?", new String[]{String.valueOf(startOfTodaySeconds())});
    }

    public int getTotalPhoneCount() {
        return RejectedPhoneStorage.getInstance().getCount();
    }

    public int getTodayMessageCount() {
        return RejectedMsgStorage.getInstance().getCount("f_msg_time >= ?", new String[]{String.valueOf(startOfTodaySeconds())});
    }

    public int getTotalMessageCount() {
        return RejectedMsgStorage.getInstance().getCount();
    }

    private static long startOfTodaySeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * A time in seconds as "HH:mm" when it is today, otherwise "MM-dd HH:mm".
     */
    public static String formatTime(long seconds) {
        long millis = seconds * 1000;
        String pattern = millis >= startOfTodaySeconds() * 1000 ? "HH:mm" : "MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
