/*
 * Flattens one activity task into the fields a treasure box view shows. Award details come from
 * the task's first award only.
 */
package com.tencent.tga.liveplugin.live.treasure.bean;

import com.tencent.tga.liveplugin.live.activity.bean.ActivityBean;

public class DailyTaskTreasureItemBean {
    public int level;
    public int boxID;//第几个box
    public String activityID;
    public int recvState;//0-未领取，1-已领取
    public int recvTime;//领取需要观看时间
    public String name;
    public String tip;
    public String picUrl;
    public String thumb;
    public int taskStatus;//1 进行中 2 可领取 3 已领取
    public int awardNum;//奖品数量
    public String awardId;

    /**
     * recvState is 1 only for AWARDED, while taskStatus keeps the raw status code. With an empty
     * award list, name, tip, picUrl, thumb and awardId stay null and awardNum stays 0.
     */
    public DailyTaskTreasureItemBean(ActivityBean.TaskBean taskBean) {
        activityID = taskBean.activityId;
        boxID = taskBean.subTaskIndex;
        recvState = taskBean.getTaskStatus() == ActivityBean.TaskStatus.AWARDED ? 1 : 0;
        recvTime = taskBean.subTaskGoal;
        taskStatus = taskBean.status;
        if(taskBean.awardList.size() > 0){
            ActivityBean.AwardBean awardBean = taskBean.awardList.get(0);
            name = awardBean.awardName;
            tip = awardBean.awardDesc;
            picUrl = awardBean.awardUrl;
            thumb = awardBean.awardUrl;
            awardNum = awardBean.awardNum;
            awardId = awardBean.awardId;
        }
    }
}
