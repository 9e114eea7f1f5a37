/*
 * Integer codes for activity types, one per kind named in the trailing comments; 1 to 15 run
 * consecutively and the H5 type stands apart at 32.
 */
package com.tencent.tga.liveplugin.constants;

/**
 * 活动常量
 */
public class ActivityConstants {
	
	/**
	 * Each constant holds a distinct int, so no two types share a code, and a new type must pick a
	 * value not used here, 32 included.
	 */
	public static final int ACTIVITY_TYPE_NORMAL_PIC = 1;//普通图片类型
	public static final int ACTIVITY_TYPE_WATCHED_TASK = 2;//看看任务H5
	public static final int ACTIVITY_TYPE_DAILY_TASK = 3;//每日任务H5
	public static final int ACTIVITY_TYPE_TIME_TREASURE = 4;//领限时宝箱
	public static final int ACTIVITY_TYPE_ELITE_COINS_TASK = 5;//金币任务
	public static final int ACTIVITY_TYPE_PAPA_KV = 6;//帕帕KV活动
	public static final int ACTIVITY_TYPE_TAB_BUBBLE = 7;//任务tab页气泡
	public static final int ACTIVITY_TYPE_SHARE_SHORT_VIDEO = 8;//分享短视频活动
	public static final int ACTIVITY_TYPE_SUBSCRIBE_TASK = 9;//订阅任务
	public static final int ACTIVITY_TYPE_SHARE_LIVE_TASK = 10;//分享直播间任务
	public static final int ACTIVITY_TYPE_CHEERING_RANKING_TASK = 11;//加油榜单
	public static final int ACTIVITY_TYPE_LOTTERY_TASK = 12;//抽奖活动
	public static final int ACTIVITY_TYPE_GROUP = 13;//组任务
	public static final int ACTIVITY_TYPE_FIRST_WEEK_SIGNIN = 14;//首周签到活动
	public static final int ACTIVITY_TYPE_DANMU = 15;//弹幕活动
	public static final int ACTIVITY_TYPE_H5 = 32;//h5活动
}
