/*
 * Static holder of live-room state shared across classes; clearn() resets the context, location
 * and isChatSleect, leaving mBadge, height and isShowDanmuSet unchanged.
 */
package com.tencent.tga.liveplugin.live;

import androidx.fragment.app.FragmentActivity;

public class LiveConfig {
	public static FragmentActivity mLiveContext;
	/**徽章信息*/
	public static String mBadge = "";
	public static int height;
	public static final String  TAG="tgaTV";
	public static int[] location = new int[2];
	public static boolean isChatSleect = true;
	//是否显示弹幕设置界面
	public static boolean isShowDanmuSet = false;
	public static void clearn(){
		mLiveContext = null;
		location = new int[2];
		isChatSleect = true;
	}
}
