package com.tencent.tga.liveplugin.constants;

/**
 * 用户行为上报常量
 */
public interface ReportConstants {
	
	/**直播间切换镜头角度*/
	public static final int ACTION_TYPE_CHANGE_TEAM_ANGLE = 1;
	/**观看时长间隔*/
	public static final int ACTION_TYPE_WATCH_DURATION = 2;
	/**弹幕*/
	public static final int ACTION_TYPE_ADD_DANMU = 13;

}
