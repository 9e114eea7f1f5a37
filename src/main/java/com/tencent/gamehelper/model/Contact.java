/*
 * Represents one contact row (a role, a user, or a group stored under its group id) and converts
 * it to and from server JSON, CommonHeaderItem objects and a SQLite table. The static block builds
 * the table description once by reflection over the public f_ fields, and DBItem's row methods
 * read it through getDBInfo. parseContact and parseGroupContact start from the contact
 * ContactManager already returns for the id and overwrite it. Keys guarded by has() keep their
 * earlier value when absent, while unguarded keys are reset to the JSON default. Rows are matched
 * on f_roleId rather than on the autoincrement f_id.
 */
package com.tencent.gamehelper.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.ContactManager;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

public class Contact extends DBItem implements Serializable {

    private static final long serialVersionUID = -718389775357953737L;

    /** 数据库主键 */
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    /** 角色id */
    public long f_roleId;

    /** 原始角色id */
    public String f_newOriginalRoleId;

    /**
     * Group owner id, set by parseGroupContact only when the JSON has an owner key.
     */
    public long f_owner;

    public String f_ownerUserName;

    /** 用户通信id */
    public String f_uin;

    /** 账号类型 */
    public int f_accountType;

    /** openid */
    public String f_openId;

    /** 主机类型 */
    public int f_hostType;

    /** 头像框*/
    public String f_border;

    public String f_vid;

    /** 等级 */
    public String f_stringLevel;

    /** 职业 */
    public String f_roleJob;

    /** 描述/段位 */
    public String f_roleDesc;

    /** 角色名 */
    public String f_roleName;

    /**
     * Set by parseContact only when the JSON has roleText, so an earlier value otherwise survives
     * a refresh.
     */
    public String f_roleText;

    /** 联系人在线状态 */
    public int f_onlineStatus;

    /** 用户本身的信息 */
    public String f_userName;

    public String f_userLevel;

    /**
     * User avatar. createItem falls back to f_roleIcon when this is null or empty, and
     * parseCircleContact uses it as the default role icon.
     */
    public String f_userIcon;

    public long f_userId;

    public int f_userSex;

    /**
     * Read on every parseContact and copied out by createItem, but createContact does not copy it
     * back from a header item.
     */
    public int f_hideSex;

    public int f_vest;

    /** 好友通知设置 */
    public int f_noitfyOnlie = -1;

    public long f_offlineTime;

    /** 离线时间 */
    public String f_offlineTimeStr;

    /**
     * 内容描述
     */
    public String f_memberDesc;

    /**
     * 头像
     */
    public String f_memberIcon;

    /** 用户昵称描述关系 */
    public String f_relationDesc;

    /**
     * 是否有效
     */
    public int f_isValid;

    /**
     * 是否为pc在线
     */
    public int f_isPcOnline;

    /**
     * 组id
     */
    public long f_groupId2;

    /**
     * 讨论组类型
     */
    public int f_groupType;

    /**
     * Member cap of a group; parseGroupContact keeps the earlier value when groupSizeLimit is
     * missing.
     */
    public int f_groupSizeLimit;

    /**
     * 父组id
     */
    public long f_parentGroupId;

    /**
     * 联系人游戏状态描述
     * */
    public String f_gameStatus;

    /** 聊天是否开启 */
    public int f_canChat;

    /** 聊天是否开启 */
    public int f_roleChat;

    /** 关系图标 */
    public String f_relationIcon;

    /** 角色头像信息 */
    public String f_roleIcon;

    /** 用户昵称颜色 */
    public String f_nickNameColor;

    public String f_nickNameClickDesc;

    /** 用户vip tip */
    public String f_vipTips;

    /**
     * Raw subs string from group JSON, replaced only when the key is present.
     */
    public String f_subs;

    /**
     * parseContact resets this to 0 when subFlag is missing.
     */
    public int f_subFlag;

    /** 任命标记 */
    public int f_appointFlag;

    /** 一键解除任命标记 */
    public int f_appointReset;

    /** 战区名 */
    public String f_areaName;

    /** 服务器名 */
    public String f_serverName;

    /** 跳转类型 */
    public int f_jumpType;

    /** 是否是临时好友 */
    public boolean f_isTempFriend;

    /** 是否是AI */
    public boolean f_isAI;

    /** 是否是幸运星 */
    public boolean f_isLuckyStar;

    /** 是否是双人幸运星 */
    public boolean f_isDualLuckyStar;


    /**
     * Replaced only when the JSON has serverId, otherwise the held value stays.
     */
    public int f_serverId;

    /**
     * Both parsers set this only when the JSON has gameId.
     */
    public int f_gameId;

    public int f_rank;

    public String f_teamPosData;

    /**
     * Member count of a group, taken from groupMemberCount or, failing that, groupMemberCnt.
     */
    public int f_memberCount;

    public int f_friendGroupCount;

    public String f_friendGroupCountStr;

    public String f_fromRoleIcon;
    public String f_fromRoleName;
    public String f_fromRoleJob;
    public String f_fromRoleDesc;
    public String f_fromRoleLevel;
    public int f_fromRoleRank;

    public String f_title;

    public String f_lastMessage;

    public String f_imageAddr;

    public int f_status;

    public int f_duration;

    public int f_photoDuration;

    /** 战斗id */
    public long f_battleId;

    /** 标记当前局能否被观战 */
    public boolean f_canBeWatched;

    /** 是否晋级赛 */
    public boolean f_isPromotionMatch;

    /** 游戏模式 */
    public int f_gameMode;

    /** 游戏子模式 */
    public int f_gameSubMode;

    /**
     * Filled only by parseCircleContact from the admin key; optInt gives 0 when it is absent.
     */
    public int f_belongToAdmin;

    public long f_belongRoleId;

    /** 头像边框，透传 */
    public String f_avatarFrame;

    /**
     * Rebuilt on every parseContact: null when the JSON has no spark object, so a held value does
     * not survive.
     */
    public SparkItem f_sparkItem;

    /**
     * 允许游戏在线提醒
     */
    public int f_gameOnlineRemind = 0;

    /**
     * Equal to dbInfo.createSql, since both come from getCreateSql on the same DBInfo.
     */
    public static String CREATE_TABLE;

    public static DBItem.DBInfo dbInfo; // table infomations
    static {
        // dbInfo must be built first, because getCreateSql reads its table name and column script.
        dbInfo = initAutoDBInfo(Contact.class);
        CREATE_TABLE = getCreateSql(dbInfo);
    }

    /**
     * Copies the header item's shared fields into a fresh contact. hideSex, accountType and isAI
     * are not copied, although createItem writes them out, so a round trip through both methods
     * resets them.
     */
    public static Contact createContact(CommonHeaderItem item) {
        Contact contact = new Contact();
        contact.f_roleId = item.roleId;
        contact.f_newOriginalRoleId = item.newOriginalRoleId;
        contact.f_roleDesc = item.roleDesc;
        contact.f_userSex = item.sex;
        contact.f_vipTips = item.vipTip;
        contact.f_nickNameColor = item.color;
        contact.f_border = item.border;
        contact.f_vest = item.vest;
        contact.f_userId = item.userId;
        contact.f_userLevel = item.userLevel;
        contact.f_userName = item.nickName;
        contact.f_userIcon = item.avatar;
        contact.f_onlineStatus = item.online;
        contact.f_isPcOnline = item.isPcOnline;
        contact.f_roleName = item.roleName;
        contact.f_offlineTimeStr = item.offlineTime;
        contact.f_noitfyOnlie = item.noitfyOnline;
        contact.f_gameStatus = item.gameStatus;
        contact.f_relationDesc = item.relationDesc;
        contact.f_relationIcon = item.relationIcon;
        contact.f_isValid = item.isValid;
        return contact;
    }

    /**
     * Reverse of createContact, but it also fills hideSex, accountType and isAI, and it uses the
     * role icon as the avatar when the user icon is null or empty.
     */
    public static CommonHeaderItem createItem(Contact contact) {
        CommonHeaderItem item = new CommonHeaderItem();
        item.roleId = contact.f_roleId;
        item.newOriginalRoleId = contact.f_newOriginalRoleId;
        item.roleDesc = contact.f_roleDesc;
        item.sex = contact.f_userSex;
        item.hideSex = contact.f_hideSex;
        item.vipTip = contact.f_vipTips;
        item.color = contact.f_nickNameColor;
        item.border = contact.f_border;
        item.vest = contact.f_vest;
        item.userId = contact.f_userId;
        item.userLevel = contact.f_userLevel;
        item.nickName = contact.f_userName;
        item.avatar = contact.f_userIcon;
        if(TextUtils.isEmpty(item.avatar)) {
            item.avatar = contact.f_roleIcon;
        }
        item.online = contact.f_onlineStatus;
        item.isPcOnline = contact.f_isPcOnline;
        item.roleName = contact.f_roleName;
        item.offlineTime = contact.f_offlineTimeStr;
        item.noitfyOnline = contact.f_noitfyOnlie;
        item.gameStatus = contact.f_gameStatus;
        item.relationDesc = contact.f_relationDesc;
        item.relationIcon = contact.f_relationIcon;
        item.isValid = contact.f_isValid;
        item.accountType = contact.f_accountType;
        item.isAI = contact.f_isAI;
        return item;
    }

    /**
     * A circle member row: the user part is read like a header item (userId, nickname, avatar or
     * icon, sex, online), then uin, the role and the admin mark (1 admin, 2 circle owner).
     * Returns null for null input.
     */
    public static Contact parseCircleContact(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Starts from the header fields, then replaces the role fields with the values read below.
        Contact contact = createContact(CommonHeaderItem.createItem(jsonObject));
        contact.f_uin = jsonObject.optString("uin");
        // Overwrites the roleId that createContact copied from the header item.
        contact.f_roleId = DataUtil.accurateOptLong(jsonObject, "roleId");
        contact.f_roleName = jsonObject.optString("roleName");
        // Falls back to the user avatar set by createContact when roleIcon is missing.
        contact.f_roleIcon = jsonObject.optString("roleIcon", contact.f_userIcon);
        contact.f_belongToAdmin = jsonObject.optInt("admin");
        return contact;
    }

    /**
     * A group (chat room, team group, self-built group) as a contact: f_roleId is the group id.
     * Returns null for null input or a missing groupId. The stored contact of the group is updated
     * and returned when there is one; keys that are absent keep their earlier values.
     */
    public static Contact parseGroupContact(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        long groupId = DataUtil.accurateOptLong(jsonObject, "groupId");
        if (groupId == 0) {
            return null;
        }
        // Reusing the held contact lets fields this JSON never touches, such as user or online
        // data, keep their values.
        Contact contact = ContactManager.getInstance().getContact(groupId);
        if (contact == null) contact = new Contact();
        contact.f_roleId = groupId;
        // Passing the current value as fallback keeps the old name when groupName is absent.
        contact.f_roleName = jsonObject.optString("groupName", contact.f_roleName);
        // groupIcon wins over groupPhotoUrl, and with neither key the old icon stays.
        if (jsonObject.has("groupIcon")) {
            contact.f_roleIcon = jsonObject.optString("groupIcon");
        } else if (jsonObject.has("groupPhotoUrl")) {
            contact.f_roleIcon = jsonObject.optString("groupPhotoUrl");
        }
        contact.f_groupType = jsonObject.optInt("groupType", contact.f_groupType);
        contact.f_groupSizeLimit = jsonObject.optInt("groupSizeLimit", contact.f_groupSizeLimit);
        // Example: {"groupMemberCnt": 8} sets 8; when both keys are present, groupMemberCount is
        // used.
        if (jsonObject.has("groupMemberCount")) {
            contact.f_memberCount = jsonObject.optInt("groupMemberCount");
        } else if (jsonObject.has("groupMemberCnt")) {
            contact.f_memberCount = jsonObject.optInt("groupMemberCnt");
        }
        if (jsonObject.has("owner")) {
            contact.f_owner = DataUtil.accurateOptLong(jsonObject, "owner");
        }
        if (jsonObject.has("parentGroupId")) {
            contact.f_parentGroupId = DataUtil.accurateOptLong(jsonObject, "parentGroupId");
        }
        contact.f_roleDesc = jsonObject.optString("groupDesc", contact.f_roleDesc);
        if (jsonObject.has("subs")) {
            contact.f_subs = jsonObject.optString("subs");
        }
        if (jsonObject.has("gameId")) {
            contact.f_gameId = jsonObject.optInt("gameId");
        }
        return contact;
    }

    /**
     * Builds or refreshes the contact for a role from JSON. Unlike parseGroupContact it makes no
     * zero-id check, so null JSON is its only null result.
     */
    public static Contact parseContact(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        long roleId = DataUtil.accurateOptLong(jsonObject, "roleId");
        // The held contact is updated rather than replaced, so the guarded keys below keep their
        // earlier values.
        Contact contact = ContactManager.getInstance().getContact(roleId);
        if (contact == null) contact = new Contact();

        contact.f_roleId = roleId;
        // Unguarded: a missing roleName sets the name to an empty string, because optString
        // returns "" for an absent key.
        contact.f_roleName = jsonObject.optString("roleName");
        // roleIcon is preferred; otherwise the avatar URL stands in, and JSON with neither key
        // clears the icon to "".
        if (jsonObject.has("roleIcon")) {
            contact.f_roleIcon = jsonObject.optString("roleIcon");
        } else {
            contact.f_roleIcon = jsonObject.optString("avatar");
        }
        contact.f_avatarFrame = jsonObject.optString("avatarFrame");
        // online wins. Otherwise gameOnline 1 gives 3 and appOnline 1 gives 1, checked in that
        // order, and when both are 0 or missing the earlier status is kept. Example:
        // {gameOnline:1, appOnline:1} gives 3.
        if (jsonObject.has("online")) {
            contact.f_onlineStatus = jsonObject.optInt("online");
        } else {
            if (jsonObject.optInt("gameOnline") == 1) {
                contact.f_onlineStatus = 3;
            } else if (jsonObject.optInt("appOnline") == 1) {
                contact.f_onlineStatus = 1;
            }
        }

        if (jsonObject.has("offlineTime")) {
            contact.f_offlineTimeStr = jsonObject.optString("offlineTime"); //离线时间为字符串
        }
        contact.f_isPcOnline = jsonObject.optInt("isPcOnline"); //是否为pc在线
        contact.f_stringLevel = jsonObject.optString("level");
        contact.f_roleJob = jsonObject.optString("roleJob", "");
        contact.f_roleDesc = jsonObject.optString("roleDesc", "");
        contact.f_uin = jsonObject.optString("uin");
        contact.f_accountType = jsonObject.optInt("uinType");
        contact.f_openId = jsonObject.optString("openid");
        contact.f_hostType = jsonObject.optInt("hostType", 0);
        contact.f_border = jsonObject.optString("border");
        contact.f_userLevel = jsonObject.optString("userLevel");
        contact.f_userName = jsonObject.optString("nickname", "");
        // The user avatar is replaced only when present, unlike f_roleIcon above, which may take
        // the same avatar value unconditionally.
        if (jsonObject.has("avatar")) {
            contact.f_userIcon = jsonObject.optString("avatar");
        }
        if (jsonObject.has("userId")) {
            contact.f_userId = DataUtil.accurateOptLong(jsonObject, "userId");
        }
        if (jsonObject.has("sex")) {
            contact.f_userSex = jsonObject.optInt("sex");
        }
        contact.f_hideSex = jsonObject.optInt("hideSex");
        if (jsonObject.has("vest")) {
            contact.f_vest = jsonObject.optInt("vest");
        }
        if (jsonObject.has("serverId")) {
            contact.f_serverId = jsonObject.optInt("serverId");
        }

        if (jsonObject.has("originalRoleId")) {
            contact.f_newOriginalRoleId = jsonObject.optString("originalRoleId");
        }
        if (jsonObject.has("gameId")) {
            contact.f_gameId = jsonObject.optInt("gameId");
        }
        contact.f_vipTips = jsonObject.optString("v");
        if (jsonObject.has("roleText")) {
            contact.f_roleText = jsonObject.optString("roleText");
        }
        if (jsonObject.has("notify")) {
            // Stored only when the key exists; -1 is the optInt fallback if the value is not a
            // number.
            contact.f_noitfyOnlie = jsonObject.optInt("notify", -1);
        }
        contact.f_relationDesc = jsonObject.optString("relationDesc");
        contact.f_relationIcon = jsonObject.optString("relationIcon");
        contact.f_nickNameColor = jsonObject.optString("color");
        if (jsonObject.has("canChat")) {
            contact.f_canChat = jsonObject.optInt("canChat");
        }
        contact.f_gameStatus = jsonObject.optString("gameStatus", "");
        contact.f_subFlag = jsonObject.optInt("subFlag", 0);
        contact.f_appointFlag = jsonObject.optInt("appointFlag");
        contact.f_appointReset = jsonObject.optInt("appointReset");
        contact.f_areaName = jsonObject.optString("areaName");
        contact.f_serverName = jsonObject.optString("serverName");
        // A missing isValid counts as valid (1).
        if (jsonObject.has("isValid")) {
            contact.f_isValid = jsonObject.optInt("isValid", 1);
        } else {
            contact.f_isValid = 1;
        }
        // These flags are rebuilt on each call. isTempFriend and isAI count only as the number 1,
        // while the lucky star keys are read as booleans.
        contact.f_isTempFriend = jsonObject.optInt("isTempFriend") == 1;
        contact.f_isAI = jsonObject.optInt("isAI") == 1;
        contact.f_isLuckyStar = jsonObject.optBoolean("isLuckyStar");
        contact.f_isDualLuckyStar = jsonObject.optBoolean("isDualLuckyStar");

        JSONObject gameSettings = jsonObject.optJSONObject("gameSettings");
        // Watch and battle data apply only while a game status string is present. Without one, or
        // without the sub-object, they are reset so earlier battle data does not linger.
        if (gameSettings != null && !TextUtils.isEmpty(contact.f_gameStatus)) {
            contact.f_canBeWatched = gameSettings.optInt("canBeWatched") == 1 ? true : false;
        } else {
            contact.f_canBeWatched = false;
        }
        JSONObject gameStatusOrig = jsonObject.optJSONObject("gameStatusOrig");
        if (gameStatusOrig != null && !TextUtils.isEmpty(contact.f_gameStatus)) {
            // battleId arrives as a string and is converted through DataUtil.optLong.
            contact.f_battleId = DataUtil.optLong(gameStatusOrig.optString("battleId"));
            contact.f_isPromotionMatch = gameStatusOrig.optInt("isPromotionMatch") == 1 ? true : false;
            contact.f_gameMode = gameStatusOrig.optInt("gameMode");
            contact.f_gameSubMode = gameStatusOrig.optInt("gameSubMode");
        } else {
            contact.f_battleId = 0L;
            contact.f_isPromotionMatch = false;
            contact.f_gameMode = 0;
            contact.f_gameSubMode = 0;
        }

        JSONObject privacyObj = jsonObject.optJSONObject("privacyInfo");
        // Without privacyInfo the earlier remind setting is kept.
        if (privacyObj != null) {
            contact.f_gameOnlineRemind = privacyObj.optInt("gameOnlineRemind");
        }
        JSONObject spark = jsonObject.optJSONObject("spark");
        if (spark != null) {
            contact.f_sparkItem = SparkItem.Companion.parse(spark);
        } else {
            contact.f_sparkItem = null;
        }
        return contact;
    }

    /**
     * Compares column by column through getContentValues: each value in o must equal this
     * contact's value under the same key, and null matches only null. Only o's keys are walked, so
     * a column present only in this contact is not compared. f_id is absent from either set while
     * it is 0 or below.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Contact)) return false;

        ContentValues cv0 = ((Contact)o).getContentValues();
        ContentValues cv1 = getContentValues();
        for (Map.Entry<String, Object> entry : cv0.valueSet()) {
            String key = entry.getKey();
            Object newValue = entry.getValue();

            Object oldValue = cv1.get(key);
            if (newValue != null && !newValue.equals(oldValue)) {
                return false;
            }
            if (newValue == null && oldValue != null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Contacts that are equal have equal column values, and so the same f_roleId.
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does; for example, roleId 1
        // gives 1.
        return (int) (f_roleId ^ (f_roleId >>> 32));
    }


    @Override
    public String[] getWhereArgs() {
        // Rows are matched on f_roleId, so getWhereSql gives "f_roleId = ?" and getWhereArgsValue
        // gives the role id as text.
        return new String[] {"f_roleId"};
    }

    @Override
    public long getRowId() {
        // The row id is the autoincrement primary key f_id.
        return f_id;
    }

    @Override
    public void setRowId(long rowid) {
        f_id = rowid;
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public String toString() {
        // Gson writes every non-static, non-transient field, so the output covers the whole
        // contact, spark item included.
        Gson gson = new Gson();
        return "" + gson.toJson(this);
    }

}
