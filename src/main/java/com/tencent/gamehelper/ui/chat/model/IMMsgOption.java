/*
 * Per-message options; displayFilter is a bit field, so values 1 and 3 both mark a hidden message.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMMsgOption {
	public int displayFilter;		//显示的过滤配置:码位0表示是否是隐藏消息，1是，其余表留作扩展以后使用
	public int androidPlanId;		//消息推送的Android渠道号
}
