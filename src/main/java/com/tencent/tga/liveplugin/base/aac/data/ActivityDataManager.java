/*
 * Tracks accumulated live watch time in seconds and maps it onto four treasure boxes.
 * initLiveWatchTime seeds mWatchTime, and each doTimer call adds one second and recomputes the
 * countdown to the next box. getTreasureBoxes builds the sorted box list that getNextTime and
 * treasureCanReceive compare against mWatchTime.
 */
package com.tencent.tga.liveplugin.base.aac.data;

import android.content.Context;
import android.util.Log;

import com.tencent.tga.liveplugin.live.activity.bean.ActivityBean;
import com.tencent.tga.liveplugin.live.activity.bean.ActivityModal;
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl;
import com.tencent.tga.liveplugin.live.treasure.bean.DailyTaskTreasureItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityDataManager {
    private static final String TAG = ActivityDataManager.class.getSimpleName();
    /**
     * Countdown to the next box, written only by doTimer; once no box is ahead these go negative,
     * e.g. mWatchTime 605 gives leftTime -605, minute -10, second -5.
     */
    public int minute;
    public int second;
    public int leftTime;
    public int mWatchTime = 0;

    /**
     * 更新直播观看时间
     */
    public boolean doTimer(Context context, ActivityModal mActivityModal) {
        if (mActivityModal == null) {
            return false;
        }
        Log.d(TAG, "doTimer:" + mWatchTime);
        // Example: boxes at 60/120/300/600 and mWatchTime 59, which becomes 60; 60 is not strictly
        // ahead, so the next box is 120, giving leftTime 60, minute 1, second 0 and a false
        // return.
        mWatchTime++;
        int nextTime = getNextTime(mActivityModal);
        leftTime = nextTime - mWatchTime;
        minute = leftTime / 60;
        second = leftTime % 60;
        if (mWatchTime % 10 == 0) { // 10s 存一次观看时间
            Log.d(TAG, "saveWatchTime:" + mWatchTime);
            LiveShareUitl.saveLiveWatchTime(context, mWatchTime, true);
        }
        List<DailyTaskTreasureItemBean> treasureBoxes = getTreasureBoxes(mActivityModal);
        // A nonzero nextTime is always above mWatchTime, so true is returned only when no box is
        // ahead; mWatchTime is then reset to the latest box time, which caps the saved value
        // there.
        if (nextTime == 0 && treasureBoxes.size() > 0) {
            // 如果开完宝箱了，修正mWatchTime为最后一个宝箱的时间
            mWatchTime = treasureBoxes.get(treasureBoxes.size() - 1).recvTime;
            LiveShareUitl.saveLiveWatchTime(context, mWatchTime, true);
        }
        return (leftTime <= 0);
    }

    /**
     * Takes the larger of the locally saved time and the largest goal among status 3 subtasks,
     * e.g. local 50 with goals 60 and 120 gives 120; doTimer counts up from this value, otherwise
     * from 0.
     */
    public void initLiveWatchTime(Context context, ActivityModal mActivityModal) {
        int localTime = LiveShareUitl.initLiveWatchTime(context);
        int serverTime = 0;
        if (mActivityModal != null && mActivityModal.activityBean != null
                && mActivityModal.activityBean.subTaskList != null) {
            List<ActivityBean.TaskBean> subTaskList = mActivityModal.activityBean.subTaskList;
            for (ActivityBean.TaskBean taskBean : subTaskList) {
                if (taskBean.status == 3) {
                    // 找到完成的任务最大时长
                    serverTime = Math.max(serverTime, taskBean.subTaskGoal);
                }
            }
        }
        mWatchTime = Math.max(serverTime, localTime);
        Log.d(TAG, "initLiveWatchTime:" + mWatchTime);
    }

    /**
     * Returns the first unlit box time strictly above mWatchTime, or 0 when there is none; e.g.
     * times 60/120/300 with 120 lit and mWatchTime 100 give 300.
     */
    private int getNextTime(ActivityModal mActivityModal) {
        List<DailyTaskTreasureItemBean> treasureBoxes = getTreasureBoxes(mActivityModal);
        for (DailyTaskTreasureItemBean item : treasureBoxes) {
            if (item.recvState != 0) {
                // 之前点亮了的宝箱,忽略
                continue;
            }
            if (item.recvTime > mWatchTime) {
                // 需要继续观看的时间点
                return item.recvTime;
            }
        }
        // 没有宝箱了
        return 0;
    }


    /**
     * Returns a new list sorted by ascending recvTime, or an empty one when any link is null or
     * there are not exactly 4 subtasks; an empty list makes getNextTime and treasureCanReceive
     * return 0.
     */
    public static List<DailyTaskTreasureItemBean> getTreasureBoxes(ActivityModal activityModal) {
        List<DailyTaskTreasureItemBean> treasureBoxes = new ArrayList<>();
        if (activityModal == null || activityModal.activityBean == null
                || activityModal.activityBean.subTaskList == null
                || activityModal.activityBean.subTaskList.size() != 4) {
            return treasureBoxes;
        }
        List<ActivityBean.TaskBean> subTaskList = activityModal.activityBean.subTaskList;
        for (int i = 0; i < subTaskList.size(); i++) {
            treasureBoxes.add(new DailyTaskTreasureItemBean(subTaskList.get(i)));
        }
        // sort
        Collections.sort(treasureBoxes, (item1, item2) -> item1.recvTime - item2.recvTime);
        return treasureBoxes;
    }

    /**
     * Unlike getTreasureBoxes, this accepts a subtask list of any size; a null modal or list gives
     * 0.
     */
    public int taskCanReceive(ActivityModal modal) {
        int canReceiveCount = 0;
        if (modal != null && modal.activityBean != null && modal.activityBean.subTaskList != null) {
            List<ActivityBean.TaskBean> subTaskList = modal.activityBean.subTaskList;
            for (int i = 0; i < subTaskList.size(); i ++) {
                if (subTaskList.get(i).getTaskStatus() == ActivityBean.TaskStatus.DONE) {
                    canReceiveCount++;
                }
            }
        }
        return canReceiveCount;
    }

    /**
     * Example: unlit boxes at 60/120/300/600 with mWatchTime 130 give 2.
     */
    public int treasureCanReceive(ActivityModal mActivityModal) {
        if (mActivityModal == null) {
            return 0;
        }
        int count = 0;
        List<DailyTaskTreasureItemBean> treasureBoxes = getTreasureBoxes(mActivityModal);
        for (DailyTaskTreasureItemBean item : treasureBoxes) {
            if (item.recvState == 0 && item.recvTime <= mWatchTime) {
                // 宝箱未开启并且已经到达开启条件了
                count++;
            }
        }
        return count;
    }
}
