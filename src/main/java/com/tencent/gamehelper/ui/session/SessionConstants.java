/*
 * Integer codes for kinds of session and session folders, plus the key under which a session type
 * is passed between screens.
 */
package com.tencent.gamehelper.ui.session;

public class SessionConstants {
	/**
	 * Key for the session type in Intent extras and fragment argument Bundles.
	 */
	public static final String SESSION_TYPE = "SESSION_TYPE";
	/**
	 * 一般会话，_sessionType=0
	 */
	public static final int TYPE_GAME = 0;
	/**
	 * 游戏助手会话，_sessionType=1
	 */
	public static final int TYPE_APP = 1;
	/**
	 * 系统通知会话，__sessionType=2
	 */
	public static final int TYPE_SYSTEM = 2;
	/**
	 * 官方会话，__sessionType=3
	 */
	public static final int TYPE_OFFICIAL = 3;
	/** 陌生人 */
	public static final int TYPE_FOLDER_STRANGER = 4;
	/** 战队 */
	public static final int TYPE_FOLDER_BATTLE = 5;
	/** 正在直播 */
	public static final int TYPE_FOLDER_LIVE = 6;
	/**
	 * Folder code 7, titled by the self-group folder string in SessionFolderActivity.
	 */
	public static final int TYPE_FOLDER_SELF_GROUP = 7;
	/** 其他设备登录的提示session */
	public static final int TYPE_OTHER_LOGIN = 8;

}
