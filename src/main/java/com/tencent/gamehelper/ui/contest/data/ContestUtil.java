/*
 * Keeps process-wide contest view state in static fields behind synchronized methods: a mute flag
 * for each TV view index, and the set of booked schedule ids for the league booked most recently.
 */
package com.tencent.gamehelper.ui.contest.data;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashSet;

public class ContestUtil {
    private static SparseArray<Boolean> mMuteStateList = new SparseArray<>();
    private static final HashSet<String> mBookedScheduleList = new HashSet<>();
    /**
     * Holds the league of the last booking; a booking in any other league empties the set first.
     */
    private static String mLastBookLeagueId = "";

    public static synchronized void clearBookScheduleList() {
        mBookedScheduleList.clear();
    }

    public static synchronized int getBookedScheduleCount() {
        return mBookedScheduleList.size();
    }

    /**
     * For an index never set, SparseArray.get returns null and unboxing it throws. The catch then
     * stores true and returns it, so unknown views count as muted.
     */
    public static synchronized boolean getTVViewMuteState(int tvViewIndex) {
        if (mMuteStateList == null) {
            return true;
        }

        try {
            return mMuteStateList.get(tvViewIndex);
        } catch (Exception e) {
            mMuteStateList.put(tvViewIndex, true);
            return true;
        }
    }

    /**
     * For example, booking s1 and s2 in league A gives a count of 2, and booking s3 in league B
     * then clears the set and leaves 1. Unbooking removes the id whatever league is passed.
     */
    public static synchronized void onBookSchedule(String leagueId, String scheduleId, boolean bookState) {
        if (bookState) {
            if (!TextUtils.equals(leagueId, mLastBookLeagueId)) {
                mBookedScheduleList.clear();
                mLastBookLeagueId = leagueId;
            }

            mBookedScheduleList.add(scheduleId);
        } else {
            mBookedScheduleList.remove(scheduleId);
        }
    }

    public static synchronized void setTVViewMuteState(int tvViewIndex, boolean muteState) {
        if (mMuteStateList == null) {
            return;
        }

        try {
            mMuteStateList.put(tvViewIndex, muteState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
