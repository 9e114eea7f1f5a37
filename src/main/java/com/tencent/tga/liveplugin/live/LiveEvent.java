/*
 * Event classes for the live room, published through NotificationCenter as InitManager does with
 * NetworkEngineUsable. Publishers build one and subscribers read its public fields, which have no
 * getters or checks.
 */
package com.tencent.tga.liveplugin.live;

import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgBean;
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgEntity;
import com.tencent.tga.liveplugin.live.support.bean.MedalUpdateMessage;

public class LiveEvent {

	public static class openHotword{
		public String msg;
	}

	public static class UpgradeBadgeMsg {
		public MedalUpdateMessage medalMessage;
		public UpgradeBadgeMsg(MedalUpdateMessage message){
			medalMessage = message;
		}
	}
	public static class SendMsg{
		public String msg;
		public boolean isSend;
		public int msgType;
		public int hotid;
		public String badgeId;
		public SendMsg(String msg,boolean isSend,int msgType,int hotid){
			// The four-argument form passes an empty badgeId, so badgeId is never null when this
			// constructor is used.
			this(msg, isSend, msgType, hotid, "");
		}
		public SendMsg(String msg,boolean isSend,int msgType,int hotid,String badgeId){
			this.msg = msg;
			this.isSend = isSend;
			this.msgType = msgType;
			this.hotid = hotid;
			this.badgeId = badgeId;
		}
	}

	/**
	 * Has no fields, so its type alone is the whole message.
	 */
	public static class HengfuMsg{}

	public static class SendChatMsg{
		public ChatMsgEntity entity;
		public SendChatMsg(ChatMsgEntity entity){
			this.entity = entity;
		}
	}

	public static class LocalChatMsg{
		public  ChatMsgBean content;
		/** The same message for the danmaku layer, or null when it is not shown there. */
		public  ChatMsgBean danmContent;
		public int type = 1;
		public int showType = 1;
		/**
		 * Leaves content and danmContent null; callers fill them in afterwards.
		 */
		public LocalChatMsg(){
		}

		public LocalChatMsg(ChatMsgBean content){
			this.content = content;
		}
	}

	public static class NetworkEngineUsable {
		/**
		 * Defaults to 0; InitManager publishes -2 when the socket fails and -1 when the later
		 * connection fails.
		 */
		public int state = 0;
		public NetworkEngineUsable(){}
		public NetworkEngineUsable(int state){this.state = state;}
	}

	public static class NetWorkStateChange {
		public int state;
		public NetWorkStateChange(int state) {
			this.state = state;
		}
	}

	public static class GiftNum{
		public String msg;
		public String tips;
		public GiftNum(String msg,String tips){
			this.msg = msg;
			this.tips = tips;
		}
	}

}
