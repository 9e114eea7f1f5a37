package com.tencent.gamehelper.ui.contest.data;

import com.google.gson.annotations.SerializedName;

/**
 * 赛事页自动进入直播间配置（来源于 allgame 的 leagueLiveAutoEnterConfig 字段）
 */
public class ContestAutoEnterConfig {
    /** 是否启用：1=启用，其他=禁用 */
    @SerializedName("enable")
    public int enable;

    /** 生效开始时间，格式 yyyy-MM-dd HH:mm:ss */
    @SerializedName("startTime")
    public String effectStartTime;

    /** 生效结束时间，格式 yyyy-MM-dd HH:mm:ss */
    @SerializedName("endTime")
    public String effectEndTime;

    /** 停留时长（秒），页面可见后连续播放达到此时长触发倒计时 */
    @SerializedName("staySeconds")
    public int staySeconds;

    /** 倒计时时长（秒），倒计时结束后跳转直播间 */
    @SerializedName("countdownSeconds")
    public int countdownSeconds;
}
