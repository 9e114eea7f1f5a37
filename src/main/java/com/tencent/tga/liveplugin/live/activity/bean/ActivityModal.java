/*
 * Wraps an ActivityBean with a Context and derives display state from it: a per-activity click
 * time saved through SPUtils, a red-dot flag built from that click and the task statuses,
 * formatted start and end dates, and the merge of server user data into the tasks. Subclasses
 * override updateTasksUserData to read extra commAttr fields, and all but one shown subclass call
 * this version first.
 */
package com.tencent.tga.liveplugin.live.activity.bean;

import android.content.Context;
import android.util.Log;

import com.tencent.tga.liveplugin.live.common.util.TextUitl;
import com.tencent.tga.liveplugin.networkutil.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityModal {
    private Context mContext;
    public ActivityBean activityBean;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    public ActivityModal(Context context, ActivityBean bean) {
        mContext = context;
        activityBean = bean;
    }

    public void activityClicked() {
        if (mContext == null) {
            return;
        }
        long when = System.currentTimeMillis();
        //记录点击时间
        SPUtils.SPSaveLong(mContext, SPUtils.acitivity_daily_clicked+activityBean.id, when);
    }

    /**
     * With no Context the activity reads as clicked, so no dot is forced on; a stored 0 reads as
     * never clicked; otherwise TextUitl.isSameDay on the stored time decides.
     */
    public boolean getActivityClickedStatus() {
        if (mContext == null) {
            return true;
        }
        long when = SPUtils.SPGetLong(mContext, SPUtils.acitivity_daily_clicked+activityBean.id);
        if (when == 0) {
            return false;
        }
        return TextUitl.isSameDay(when);
    }

    /**
     * E.g. an activity already counted as clicked with tasks at statuses 1 and 3 gives false,
     * while any task at status 2 gives true.
     */
    public boolean getRedpointStatue() {
        boolean clicked = getActivityClickedStatus();
        boolean awarded = false;
        for (int i = 0; i < activityBean.subTaskList.size(); i++) {
            ActivityBean.TaskBean taskBean = activityBean.subTaskList.get(i);
            if (taskBean.getTaskStatus() == ActivityBean.TaskStatus.DONE) {
                awarded = true;
                break;
            }
        }
        return !clicked || awarded;
    }

    public String getStartTimeStr() {
        // startTime is seconds as text; appending 000 gives milliseconds, e.g. 1700000000 becomes
        // 1700000000000.
        return dateFormat.format(new Date(Long.parseLong(activityBean.startTime+"000")));
    }

    public String getEndTimeStr() {
        return dateFormat.format(new Date(Long.parseLong(activityBean.endTime+"000")));
    }

    /**
     * Each server entry updates the first task with the same subTaskIndex; unmatched entries are
     * ignored, and a missing status or process becomes 0. commAttr replaces commAttrObj only when
     * present. If an exception is thrown, the updates already applied stay.
     */
    public void updateTasksUserData(JSONObject jsonObject) {
        try {
            JSONArray taskArray = jsonObject.optJSONArray("subTaskList");
            if (taskArray != null && taskArray.length() > 0) {
                for (int i=0; i<taskArray.length(); i++) {
                    JSONObject taskObj = taskArray.getJSONObject(i);
                    int index = taskObj.optInt("subTaskIndex");
                    for (int j=0; j<activityBean.subTaskList.size(); j++) {
                        ActivityBean.TaskBean taskBean = activityBean.subTaskList.get(j);
                        if (taskBean.subTaskIndex == index) {
                            taskBean.updateTaskUserData(taskObj.optInt("status"),taskObj.optInt("process"));
                            break;
                        }
                    }
                }
            }
            JSONObject commAttr = jsonObject.optJSONObject("commAttr");
            if (commAttr != null) {
                activityBean.commAttrObj = commAttr;
            }
        } catch (Exception e) {
            Log.e("ActivityModal","updateTasksUserData: "+e.getMessage());
        }

    }
}
