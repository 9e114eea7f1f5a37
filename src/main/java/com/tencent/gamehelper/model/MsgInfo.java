/*
 * Holds one chat message as a database row plus in-memory fields about its sender, and builds the
 * header item the chat view shows for that sender. createItem first calls updateUserInfo, which
 * rewrites the sender fields on the same object from the app-contact and role-contact caches and
 * decides isValid. The header is then built from those refreshed fields. The init helpers copy
 * sender fields in from an AppContact, a Contact or a Role, and return the object they were given.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleManager;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgInfo extends DBItem implements Serializable{
	public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(MsgInfo.class);
	public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

	@DBFieldAnnotation(defValue = "",primaryKey = 1)
	public long f_msgId = -1;

	public long f_svrId;
	public long f_groupId;
	public long f_receiveGroupId;
	public long f_fromUserId;

	/**
	 * 发送者角色id
	 */
	public long f_fromRoleId;

	public String f_fromUserName;

	/**
	 * 发送者角色名称
	 */
	public String f_fromRoleName;

	public String f_fromUserIcon;

	/**
	 * 发送者角色头像
	 */
	public String f_fromRoleIcon;

	/**
	 * 发送者简介
	 */
	public String f_fromRoleDesc;
	public String f_fromRoleJob;
	public int f_fromRoleLevel;
	public String f_stringFromRoleLevel;
	public long f_toRoleId;
	public String f_toRoleIcon;
	@DBFieldAnnotation(defValue = "0")
	public int f_type = 0;
	public int f_msgType;
	public int f_hostType;
	public String f_content = "";
	public long f_createTime = 0;

	// JSON数据
	public String f_data;
	public String f_emojiLinks;
	public String f_typeName;
	public String f_style = "";
	public String f_globalStyle = "";

	/**
	 * 消息发送状态
	 */
	public int f_status;
	public int f_msgSendFrom = 0;
	public int f_fromRoleRank;
	public int f_adminMsgId;
	public long f_btGroupId;
	public int f_sessionMsgId;

	// 外部数据
	public String f_extroInfo;
	public int f_from;
	public int f_gameId;
	public String f_onlineNum;
	public String f_sessionId;
	public String f_requestId;
	public boolean f_officially;
	public boolean f_officiallyRead;

	public String f_userLevel;

	// 发送者的性别
	public int f_sex;

	// 是否隐藏性别
	public int f_hideSex;

	public String f_vipTips;
	public String f_nickNameColor;
	public String f_border;

	// 信鸽消息通知
	public boolean xgNotify = false;
	/**
	 * 消息是否有@
	 */
	public boolean f_beAt;
	public String f_atInfo;
	public boolean f_sysMsgRead;
	public String f_sign = "";
	public int f_cross = 0;
	public String f_oriType = "";
	public String f_sysMsgId;

	/**
	 * 计划id
	 */
	public int planId = 0;
	public String f_auditTaskId;

	@Override
	public long getRowId() {
		return f_msgId;
	}

	@Override
	public void setRowId(long rowId) {
		f_msgId = rowId;
	}

	@Override
	public DBInfo getDBInfo() {
		return dbInfo;
	}

	public String imgPath;
	public String compressPath;

	public boolean fromCamera;
	public String videoPath;
	public boolean isIgnoreNew;

	@Override
	public String[] getWhereArgs() {
		return new String[]{"f_svrId", "f_sessionId"};
	}

	@Override
	public String toString(){
		// Prints only the id, group, role name, content and emoji links, not the whole row.
		return "MsgInfo{" +
				"f_msgId=" + f_msgId +
				", f_groupId=" + f_groupId +
				", f_fromRoleName='" + f_fromRoleName + '\'' +
				", f_content='" + f_content + '\'' +
				", f_emojiLinks='" + f_emojiLinks + '\'' +
				'}';
	}

	/**
	 * 创建头像item
	 */
	public static CommonHeaderItem createItem(MsgInfo msgInfo){
		return createItem(msgInfo,false);
	}
	/*
	 * @param desc 为 true 时以角色名作为昵称，且不单独展示角色名
	 */
	public static CommonHeaderItem createItem(MsgInfo msgInfo,boolean desc){
		// updateUserInfo changes msgInfo in place, so building a header also rewrites the caller's
		// message fields. msgInfo must be non-null.
		msgInfo = MsgInfo.updateUserInfo(msgInfo);
		CommonHeaderItem item = new CommonHeaderItem();
		item.roleId = msgInfo.f_fromRoleId;
		item.roleDesc = msgInfo.f_fromRoleDesc;
		item.sex = msgInfo.f_sex;
		item.hideSex = msgInfo.f_hideSex;
		item.vipTip = msgInfo.f_vipTips;
		item.color = msgInfo.f_nickNameColor;
		item.border = msgInfo.f_border;
		item.vest = msgInfo.f_vest;
		item.userId = msgInfo.f_fromUserId;
		item.isValid = msgInfo.isValid;
		item.userLevel = msgInfo.f_userLevel;
		// With desc the nickname is the role name, otherwise the user name. An empty user name
		// always falls back to the role name. Example: desc false, user name empty and role name R
		// give nickName R and roleName R.
		if (desc){
			item.nickName = msgInfo.f_fromRoleName;
		}else {
			item.nickName = msgInfo.f_fromUserName;
		}
		if (TextUtils.isEmpty(msgInfo.f_fromUserName)){
			item.nickName = msgInfo.f_fromRoleName;
		}
		item.avatar = msgInfo.f_fromUserIcon;
		// The role icon replaces a missing user icon only while the sender is valid (isValid 1).
		if (TextUtils.isEmpty(item.avatar) && item.isValid == 1){
			item.avatar = msgInfo.f_fromRoleIcon;
		}
		item.gameId = msgInfo.f_gameId;
		item.online = 1;
		if (desc){
			item.roleName = "";
		}else {
			item.roleName = msgInfo.f_fromRoleName;
		}
		// For message type 3 the header cannot be tapped, and it carries the role id in userId in
		// place of the user id.
		if (msgInfo.f_msgType == 3){
			item.isAvatarClickable = false;
			item.userId = msgInfo.f_fromRoleId;
		}
		item.accountType = msgInfo.accountType;
		// Type 6 senders are marked as AI unless RoleManager holds a role with that id.
		if (msgInfo.f_msgType == 6) {
			if (!RoleManager.getInstance().containsRole(msgInfo.f_fromRoleId)) {
				item.isAI = true;
			}
		}
		return item;
	}

	/**
	 * Parses f_emojiLinks as a JSON array, takes its first element as an array, and parses that
	 * array's entry at index 3 as an object. Any failure, including null text, bad JSON or a
	 * missing inner array, yields null.
	 */
	public static JSONObject getLink12JSONObject(MsgInfo msgInfo) {
		String emojiLink = msgInfo.f_emojiLinks;
		JSONArray array;
		try {
			array = new JSONArray(emojiLink);
			JSONArray array2 = array.optJSONArray(0);
			return new JSONObject(array2.optString(3));
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 用 AppContact 中的用户信息填充消息
	 * @param msgInfo
	 */
	public static MsgInfo initAppInfoByAppContact(MsgInfo msgInfo, AppContact appContact) {
		// Both arguments must be non-null, otherwise the message is returned unchanged. Every
		// listed field is overwritten, even with empty values from the contact.
		if (msgInfo != null && appContact != null) {
			msgInfo.f_sex = appContact.f_sex;
			msgInfo.f_hideSex = appContact.f_hideSex;
			msgInfo.f_vipTips = appContact.f_vipTips;
			msgInfo.f_nickNameColor = appContact.f_nickNameColor;
			msgInfo.f_border = appContact.f_border;
			msgInfo.f_fromUserId = appContact.f_userId;
			msgInfo.f_userLevel = appContact.f_userLevel;
			msgInfo.f_fromUserName = appContact.f_nickname;
			msgInfo.f_fromUserIcon = appContact.f_avatar;
			// Without a chat frame, the message keeps whatever f_chatFrameUrl it already had.
			if (appContact.f_chatFrame != null) {
				msgInfo.f_chatFrameUrl = appContact.f_chatFrame.ownerUrl;
			}
		}
		return msgInfo;
	}

	/**
	 * 用另一个群补全群资料: group takes the game, type and icon it lacks from source and is
	 * stored. Returns group (null stays null).
	 */
	public static Contact initGroupInfoByGroup(Contact group, Contact source) {
		if (group == null) {
			return null;
		}
		// Values already set on group are kept: source fills only a zero game id, a zero type or
		// an empty icon. The store call below runs even when source is null.
		if (source != null) {
			if (group.f_gameId == 0) {
				group.f_gameId = source.f_gameId;
			}
			if (group.f_groupType == 0) {
				group.f_groupType = source.f_groupType;
			}
			if (android.text.TextUtils.isEmpty(group.f_roleIcon)) {
				group.f_roleIcon = source.f_roleIcon;
			}
		}
		com.tencent.gamehelper.storage.viewmodelstore.ContactModel.Companion.get().addOrUpdate(group);
		return group;
	}

	/**
	 * 根据联系人初始化用户及角色相关信息
	 * @param msgInfo
	 * @param contact 联系人
	 * @return
	 */
	public static MsgInfo initRoleInfoByGroup(MsgInfo msgInfo,Contact contact){
		// Overwrites the sender fields unconditionally. The contact's f_fromRoleIcon becomes the
		// message's user icon, not its role icon.
		if (msgInfo != null && contact != null){
			msgInfo.f_sex = contact.f_userSex;
			msgInfo.f_hideSex = contact.f_hideSex;
			msgInfo.f_vipTips = contact.f_vipTips;
			msgInfo.f_nickNameColor = contact.f_nickNameColor;
			msgInfo.f_border = contact.f_border;
			msgInfo.f_userLevel = contact.f_userLevel;
			msgInfo.f_fromUserName = contact.f_userName;
			msgInfo.f_fromUserIcon = contact.f_fromRoleIcon;
			msgInfo.f_fromRoleName = contact.f_fromRoleName;
			msgInfo.f_fromRoleDesc = contact.f_fromRoleDesc;
			msgInfo.f_vest = contact.f_vest;
			msgInfo.f_gameId = contact.f_gameId;
		}
		return msgInfo;
	}

	/**
	 * 初始化游戏角色相关信息根据游戏角色
	 * @param msgInfo
	 * @param role 游戏角色
	 * @return
	 */
	public static MsgInfo initRoleInfoByRole(MsgInfo msgInfo,Role role){
		if (msgInfo != null && role != null){
			// Only a role with f_vest 1 replaces the user icon with the role icon; the other
			// fields are copied regardless.
			if (role.f_vest == 1) {
				msgInfo.f_fromUserIcon = role.f_roleIcon;
			}
			msgInfo.f_fromRoleName = role.f_roleName;
			msgInfo.f_fromRoleDesc = role.f_roleDesc;
			msgInfo.f_vest = role.f_vest;
			msgInfo.f_gameId = role.f_gameId;
			msgInfo.f_jumpType = role.f_jumpType;
		}
		return msgInfo;
	}

	/**
	 * 初始化用户的基本信息
	 * @param msgInfo
	 */
	public static MsgInfo updateUserInfo(MsgInfo msgInfo) {
		// isTempUser records that an app contact filled the user fields, which stops the role
		// contact from overwriting them below. A contact is ignored when the user id is zero or
		// less.
		boolean isTempUser = false;
		AppContact contact = AppContactManager.getInstance().getAppContactOrSummary(msgInfo.f_fromUserId);
		if (contact != null && msgInfo.f_fromUserId > 0){
		    isTempUser = true;
			msgInfo.f_fromUserName = contact.f_nickname;
			msgInfo.f_fromUserIcon = contact.f_avatar;
			msgInfo.f_userLevel = contact.f_userLevel;
			msgInfo.f_sex = contact.f_sex;
			msgInfo.f_hideSex = contact.f_hideSex;
			msgInfo.accountType = contact.f_accountType;
		}

		//ai角色用所属角色做为判断依据
		Contact contact1 = null;
		// Type 6 messages look up the AI contact keyed by both the sender role and the target
		// role; other types use the sender role alone.
		if (msgInfo.f_msgType == 6) {
			contact1 = ContactManager.getInstance().getAIContact(msgInfo.f_fromRoleId, msgInfo.f_toRoleId);
		} else {
			contact1 = ContactManager.getInstance().getContact(msgInfo.f_fromRoleId);
		}
		if (contact1 != null && msgInfo.f_fromRoleId > 0){
			// The role contact's user data is used only when no app contact was applied and the
			// role still belongs to the sending user. Empty names, icons and levels, and a zero
			// sex, keep the current values, while hideSex is always copied.
			if (!isTempUser && contact1.f_userId == msgInfo.f_fromUserId) {
				if (!TextUtils.isEmpty(contact1.f_userName))
					msgInfo.f_fromUserName = contact1.f_userName;
				if (!TextUtils.isEmpty(contact1.f_userIcon))
					msgInfo.f_fromUserIcon = contact1.f_userIcon;
				if (!TextUtils.isEmpty(contact1.f_userLevel))
					msgInfo.f_userLevel = contact1.f_userLevel;
				if (contact1.f_userSex > 0)
					msgInfo.f_sex = contact1.f_userSex;
				msgInfo.f_hideSex = contact1.f_hideSex;

				if (TextUtils.isEmpty(msgInfo.f_fromUserIcon)){
					msgInfo.f_fromUserIcon = contact1.f_roleIcon;
				}
			}

			// 角色已不属于发送消息的用户时视为无效
			if (contact1.f_isValid != 0 && msgInfo.f_fromUserId > 0 && contact1.f_userId != msgInfo.f_fromUserId){
				msgInfo.isValid = 0;
			}else{
				msgInfo.isValid = contact1.f_isValid;
			}

			msgInfo.f_fromRoleName = contact1.f_roleName;
			msgInfo.f_fromRoleIcon = contact1.f_roleIcon;
			msgInfo.f_fromRoleDesc = contact1.f_roleDesc;
			if (TextUtils.isEmpty(msgInfo.f_fromRoleDesc)){
				msgInfo.f_fromRoleDesc = contact1.f_roleJob;
			}
			msgInfo.f_vest = contact1.f_vest;
			// The contact's account type replaces the app contact's value only when it is
			// positive.
			if(contact1.f_accountType > 0){
				msgInfo.accountType = contact1.f_accountType;
			}
		}
		// Runs last, so an unregistered sender is invalid whatever the contacts said.
		if (AppContactManager.getInstance().isUnregister(msgInfo.f_fromUserId)){
			msgInfo.isValid = 0;
		}
		return msgInfo;
	}

	public Object msgData;

	public int displayFilter = 0;
	public long highVer = 0;
	public long lowVer = 0;
	public int system = 0;
	public int groupType = 0;
	public int accountType;

	public int specialFlag;
	public long teamId;
	public boolean isInviteToGroup;
	public String aliasName = "";
	public String aliasId = "";
    public int f_vest;

    public boolean isOriginal;

	public int f_isShareMsgFromGame = 0;
	public String shareDataFromGame;

	public String f_originJson;

	public String f_chatFrameUrl;

    public long f_toUserId;

	public long f_quoteMsgId = 0;
	public int isValid = 1;
	public boolean isNotify;

	public int f_jumpType;

	public String f_nickNameClickDesc;//昵称点击提示描述
	public int f_isIllegal;//是否违法 1=是 0=否
}
