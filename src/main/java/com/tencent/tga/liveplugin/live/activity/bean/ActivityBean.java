/*
 * Holds one activity's settings as public fields, with its sub tasks and shown awards, plus nested
 * holder types for awards, tasks and match info. Task beans also carry per-user progress and
 * status, which updateTaskUserData overwrites when server user data arrives. getTaskStatus turns
 * the raw status int into the TaskStatus enum that the modal classes compare against. Lists start
 * empty, not null, so callers can iterate them before any data is filled in.
 */
package com.tencent.tga.liveplugin.live.activity.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityBean {
    public String id;
    public String activityName;
    public String activityDetail;
    public String activityPicUrl;
    public String activityUrl;
    public String activityExtra;
    public String activityIntroduce;
    public String dailyStartTime;
    public String weeklyStartTime;
    public String monthlyStartTime;
    public String registerTime;
    public String openTime;
    public String startTime;
    public String endTime;
    public List<TaskBean> subTaskList = new ArrayList<>();
    public List<AwardBean> awardShowList = new ArrayList<>();
    public int activityTag = 0;
    public int activityType = 0;
    public int activityWeight = 0;
    public int cycleType = 0;
    public String propShow;
    public String messageTitle;
    public String activityBackground;
    public JSONObject commAttrObj = null;
    public String param1;
    public String param2;
    public String param3;
    public String param4;
    public String param5;

    /**
     * Non-static inner class, so each instance needs an enclosing ActivityBean to be created.
     */
    public class AwardBean {
        public String awardName;
        public String awardId;
        public String awardUrl;
        public String awardDesc;
        public int awardNum = 0;
    }

    public static class TaskBean {
        /**
         * Raw status codes as sent by the server; any other value, including the 0 that optInt
         * gives for a missing field, is read as PROGRESS.
         */
        public static final int STATUS_DONE = 2;
        public static final int STATUS_PROGRESS = 1;
        public static final int STATUS_AWARD = 3;
        public String activityId;
        public String subTaskName;
        public String subTaskIntroduce;
        public String taskPic;
        public int subTaskIndex = 0;
        public int subTaskGoal;
        public List<AwardBean> awardList = new ArrayList<>();
        public int subTaskType = 0;
        public String subTaskUrl;
        public String condition1;
        public String condition2;
        public String condition3;
        public int taskWeight = 0;
        public boolean enable = false;
        public MatchInfoBean matchInfo;

        // 下面两个变量，是任务的服务器用户数据
        public int process = 0;
        /**
         * A new task counts as in progress until server user data replaces this.
         */
        public int status = STATUS_PROGRESS;

        /**
         * Maps 2 to DONE and 3 to AWARDED; 1 and every other value fall back to PROGRESS, e.g.
         * status 5 gives PROGRESS.
         */
        public TaskStatus getTaskStatus() {
            TaskStatus ret = TaskStatus.PROGRESS;
            switch(status) {
                case STATUS_DONE:
                    ret = TaskStatus.DONE;
                    break;
                case STATUS_AWARD:
                    ret = TaskStatus.AWARDED;
                    break;
            }
            return ret;
        }

        /**
         * Overwrites both fields together without checks, so an unknown status is stored as is and
         * only reinterpreted by getTaskStatus.
         */
        public void updateTaskUserData(int status, int process) {
            this.status = status;
            this.process = process;
        }

    }

    /**
     * Also non-static; in the shown code subsribed is only ever set to true, by the subscribe
     * modal.
     */
    public class MatchInfoBean {
        public String match_main_title;
        public String match_sub_title;
        public String match_time;
        public String matchid;
        public int match_state;
        public String sourceid;
        public String stage;
        public boolean subsribed = false;
    }

    public static enum TaskStatus {
        PROGRESS, DONE, AWARDED,
    }
}
