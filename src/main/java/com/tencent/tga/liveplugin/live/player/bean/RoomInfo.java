/*
 * Holds the live room's configuration as one shared, lazily created instance. RoomInfoProxy fills
 * its public fields from a server response and then calls setMinVer to derive min_ver_enter from
 * the raw JSON string. clearn drops the instance, so the next getInstanc call starts again from
 * the defaults (vid empty, min_ver_enter 1).
 */
package com.tencent.tga.liveplugin.live.player.bean;

import android.text.TextUtils;

import com.c.a.a_2;

import org.json.JSONObject;

public class RoomInfo {
	public String title;
	public String hotStrs;
	/**
	 * 房间Id
	 */
	public String roomId;

	public String room_tips;
	
	public String vid = "";
	public String playType;

	/**
	 * 结果错误码，0表示成功
	 */
	public int result;
	/**
	 * 聊天区域输入框发送时间间隔
	 */
	public int chatCD;

	public String danmu_switch;

	public String chat_switch;
	public String smh_download_url_android;

	public String min_ver_limit_android;
	/**最低版本**/
	public int min_ver_enter = 1;
	public String tab_list;

	public String dawangka_h5;

	/**每日任务开关**/
	public boolean dailytask_switch;
	/**宝箱开关**/
	public boolean box_switch;
	public String box_icon;
	/**强制用户领宝箱开关**/
	public boolean dailytask_force_switch;

	private static RoomInfo instance;

	private RoomInfo(){}

	public synchronized static RoomInfo getInstanc(){
		if(instance == null){
			instance = new RoomInfo();
		}
		return instance;
	}

	public static void clearn(){
		instance = null;
	}
	/**
	 * For example, a min_ver_limit_android of {"min_ver_enter":"3"} sets min_ver_enter to 3. If
	 * the key is missing, optString gives "" and parseInt throws, so the earlier value is kept.
	 */
	public void setMinVer(){
		if(!TextUtils.isEmpty(min_ver_limit_android)){
			try {
				JSONObject jsonObject = new JSONObject(min_ver_limit_android);
				min_ver_enter = Integer.parseInt(jsonObject.optString("min_ver_enter"));
			}catch (Exception e){
				a_2.a("setMinVer", "setMinVer exception=="+e.getMessage());
			}
		}
	}

	/**
	 * Only the exact string "1" counts as open; null, "0" or " 1" all count as closed.
	 */
	public boolean isDanmuOpen(){
		return "1".equals(danmu_switch);
	}

	public boolean isChatOpen(){
		return "1".equals(chat_switch);
	}

}
