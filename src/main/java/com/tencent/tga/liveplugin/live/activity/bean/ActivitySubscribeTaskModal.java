/*
 * Applies the base user data, then, when commAttr.subscribeStateList is present, marks the matches
 * the user subscribed to and rebuilds subTaskList without the in-progress tasks that are filtered
 * out below. The list is replaced rather than filtered in place, so removals carry over to later
 * updates.
 */
package com.tencent.tga.liveplugin.live.activity.bean;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//预约关联型
public class ActivitySubscribeTaskModal extends ActivityModal {
    private final String TAG = "SubscribeTaskModal";
    public ActivitySubscribeTaskModal(Context context, ActivityBean bean) {
        super(context, bean);
    }

    @Override
    public void updateTasksUserData(JSONObject jsonObject) {
        super.updateTasksUserData(jsonObject);
        List<ActivityBean.TaskBean> beanList = new ArrayList<>();
        try {
            JSONObject commAttr = jsonObject.optJSONObject("commAttr");
            if (commAttr != null) {
                JSONObject subObj = commAttr.optJSONObject("subscribeStateList");
                if (subObj != null) {
                    for (int i = 0; i < activityBean.subTaskList.size(); i++) {
                        ActivityBean.TaskBean taskBean = activityBean.subTaskList.get(i);
                        ActivityBean.MatchInfoBean matchInfoBean = taskBean.matchInfo;
                        // Tasks without matchInfo never reach the add below, so they are left out
                        // of the rebuilt list.
                        if (matchInfoBean != null) {
                            // A match counts as subscribed only if its matchid key exists with
                            // value true; an earlier true is never cleared here.
                            if (subObj.has(matchInfoBean.matchid) && subObj.optBoolean(matchInfoBean.matchid)) {
                                matchInfoBean.subsribed = true;
                            }
                            boolean del = false;
                            // Only PROGRESS tasks can be dropped: subscribed ones when match_state
                            // is 2 or 4, and unsubscribed ones for any state other than 1. E.g. an
                            // unsubscribed task at state 3 and status 1 is dropped, while the same
                            // task at status 2 is kept.
                            if (taskBean.getTaskStatus() == ActivityBean.TaskStatus.PROGRESS) {
                                if (matchInfoBean.subsribed) {
                                    if (matchInfoBean.match_state == 2 || matchInfoBean.match_state == 4) {
                                        del = true;
                                        Log.v(TAG, "Activity Task Data Removed. Reason: 已订阅，但是没观赛，且已结束或者已取消");
                                    }
                                } else {
                                    if (matchInfoBean.match_state != 1) {
                                        del = true;
                                        Log.v(TAG, "Activity Task Data Removed. Reason: 未订阅，但已开始，或者已结束");
                                    }
                                }
                            }
                            if (!del) {
                                beanList.add(taskBean);
                            }
                        }
                    }
                    // If an exception is thrown before this line, the old list stays unchanged.
                    activityBean.subTaskList = beanList;
                }
            }
        } catch (Exception e) {
        }
    }
}
