/*
 * Holds one chat session's stored row: the peer or group it belongs to, a summary of the latest
 * message, read, ack and @-mention counters, pin time and notification flags, persisted through
 * the DBItem base. The row-id accessors map onto f_id, and getWhereArgs names three of the fields
 * declared below.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;

/**
 *
 * <p>会话model</p >
 */
public class Session extends DBItem implements Serializable {
	/**
	 * Must stay above CREATE_TABLE: static fields initialize in textual order, so getCreateSql
	 * would otherwise be handed a null dbInfo.
	 */
	public static DBInfo dbInfo = DBItem.initAutoDBInfo(Session.class);
	/**
	 * 建表语句
	 */
	public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);
	/**
	 * 对DBItem子类，必须要有主键
	 */
	@DBFieldAnnotation(defValue = "", primaryKey = 1)
	public long f_id;
	public long f_groupId;

	public String f_fromUserName;
	public int f_isRoleInValid;// 0 或者 1 不未删除 -1 已删除
	public long f_msgId;
	public long f_lastMsgUpdateTime;
	public int f_lastReadSessionMsgId;
	public int f_maxSessionMsgId;
	public int f_lastAckSessionMsgId;
	public String f_msgContent;
	public int f_msgType;
	public int f_msgStatus;
	public int f_newMsg;

	public int f_newAtMsg;
	public int f_lastAtSessionMsgId;
	public long f_pushTopTime; // 置顶时间
	public String f_emojiLinks;
	public String f_showContent; // 最新消息包装内容
	public int f_sessionType; // 0 是个人聊天，1是群聊，3是大厅，5是联赛
	public String f_sessionId;// 当是群聊的时候，存的是groupId，是个人聊天的时候，存的是对方roleId
	public long f_fromRoleId;
	public long f_toRoleId;
	public String f_roleName;
	public long f_roleId;
	public String f_roleIcon;// 可能是System
	public long f_belongRoleId;

	public int f_notifyState;// 不提示:0；提示：1

	public int f_battleAuthFlag;// 直播对战授权标记。只有会话类型为对战的时候才需要判断改字段。

	public int f_unreadGroupApplyCnt;//未读群申请

	public long f_createId; //资讯群主id


	@Override
	public long getRowId() {
		return f_id;
	}

	@Override
	public void setRowId(long id) {
		f_id = id;
	}

	@Override
	public DBInfo getDBInfo() {
		return dbInfo;
	}

	@Override
	public String[] getWhereArgs() {
		// These are field names, not values. A new array is built on each call, so a caller that
		// changes it affects nothing shared.
		return new String[] { "f_belongRoleId", "f_roleId", "f_sessionType" };
	}

}
