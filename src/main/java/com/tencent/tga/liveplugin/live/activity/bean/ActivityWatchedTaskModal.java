/*
 * Replaces the base user-data merge with its own pass that also records the first task still in
 * progress, then reads currentTaskIndex and isGameDay from commAttr. Unlike the base version, it
 * never stores commAttr into commAttrObj.
 */
package com.tencent.tga.liveplugin.live.activity.bean;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityWatchedTaskModal extends ActivityModal {
    public int currentTaskIndex = 0;
    public boolean isGameDay = false;

    /**
     * -1 means the last update found no task left in progress.
     */
    public int theFirstProgressTaskIndex = -1;
    public ActivityWatchedTaskModal(Context context, ActivityBean bean) {
        super(context, bean);
    }

    @Override
    public void updateTasksUserData(JSONObject jsonObject) {
        try {
            theFirstProgressTaskIndex = -1;
            JSONArray taskArray = jsonObject.optJSONArray("subTaskList");
            if (taskArray != null && taskArray.length() > 0) {
                for (int i=0; i<taskArray.length(); i++) {
                    JSONObject taskObj = taskArray.getJSONObject(i);
                    int index = taskObj.optInt("subTaskIndex");
                    for (int j=0; j<activityBean.subTaskList.size(); j++) {
                        ActivityBean.TaskBean taskBean = activityBean.subTaskList.get(j);
                        if (taskBean.subTaskIndex == index) {
                            taskBean.updateTaskUserData(taskObj.optInt("status"),taskObj.optInt("process"));
                            // Order follows the server array, not subTaskList. E.g. entries for
                            // indexes 2 and then 1, both with status 1, give 2.
                            if (theFirstProgressTaskIndex == -1) {
                                if (taskBean.getTaskStatus() == ActivityBean.TaskStatus.PROGRESS) {
                                    theFirstProgressTaskIndex = taskBean.subTaskIndex;
                                }
                            }
                            break;
                        }
                    }
                }

            }
            JSONObject commAttr = jsonObject.optJSONObject("commAttr");
            // A missing commAttr throws here; the exception is logged, the task updates stay, and
            // both fields keep their old values.
            currentTaskIndex = commAttr.optInt("currentTaskIndex");
            isGameDay = commAttr.optBoolean("isGameDay");
        } catch (Exception e) {
            Log.e("ActivityModal","updateTasksUserData: "+e.getMessage());
        }

    }
}
