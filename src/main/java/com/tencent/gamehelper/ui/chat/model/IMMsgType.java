/*
 * Integer codes for IMMsgBody.msgType; apart from 0, each code maps to one payload field of
 * IMMsgBody: 1 and 2 share text, then 3 image, 4 voice, 5 video, 6 officialAccount, 7 sysTip, 8
 * gameProfile, 9 share, 10 gameInvite and 11 dice.
 */
package com.tencent.gamehelper.ui.chat.model;

/**
 * 消息类型（消息体的提干解析）
 * 1.为兼容历史这里有二套东西：IMMT_TEXT_MSG和IMMT_TEXTWITHEMOJI_MSG，这二个东西不能共用
 * 2.文本消息：这里有二种情况，一种是只有文本的，这时候msgBody的text字段里的emojiLocation为空的，这时候用IMMT_TEXT_MSG解析
 *              另一种是文本有表情的，这时emojiLocation有数据，需要用IMMT_TEXTWITHEMOJI_MSG解析
 *
 */
public class IMMsgType {
	public static final int IMMT_NONE   = 0;	        //无效类型
	public static final int IMMT_TEXT_MSG = 1;			//文本消息
	public static final int IMMT_TEXTWITHEMOJI_MSG = 2;	//带emoji表情的文本
	public static final int IMMT_IMAGE_MSG = 3;	        //图片消息
    public static final int IMMT_VOICE_MSG = 4;			//语音消息
	public static final int IMMT_VIDEO_MSG = 5;	        //视频消息
    public static final int IMMT_OFFICIAL_ACCOUNT_MSG = 6;           //掌盟发布的消息，成为公众号消息
	public static final int IMMT_SYS_TIP = 7;	        //系统提示消息
	public static final int IMMT_GAME_PROFILE = 8;	        //角色信息片段消息
	public static final int IMMT_SHARE_MSG = 9;	        //分享消息
    public static final int IMMT_GAME_INVITE = 10;	        //游戏邀请消息
    public static final int IMMT_DICE_MSG = 11;	        //掷骰子消息
}
