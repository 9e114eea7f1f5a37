/*
 * Serializable view model for a user's header: avatar, border, names, sex, vest, online state and
 * related flags. Static createItem overloads build it from a server JSON object, from bare ids, or
 * from model objects such as chat VIPs, red-packet orders, team players, comment messages and
 * nearby players. The Contact, AppContact and MsgInfo forms delegate to those classes. Several
 * builders finish with setUserValid, which takes isValid from the locally known Contact only when
 * the user id is zero and the role id is positive. Fields a builder does not set keep their
 * declared defaults.
 */
package com.tencent.gamehelper.entity;

import android.os.Bundle;

import com.tencent.g4p.gangup.model.GangUpPlayerData;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ChatVip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.pkg.PkgOrder;
import com.tencent.gamehelper.ui.information.comment.CommentMsg;
import com.tencent.gamehelper.ui.region.model.PlayerItem;

import java.io.Serializable;

import org.json.JSONObject;

public class CommonHeaderItem implements Serializable {
    public static final int BUSINESS_MOMENT_RECOMMEND_USER = 1;
    public long roleId;
    public long userId;
    public String avatar;
    public String border;
    public String avatarFrame;
    public String nickName;
    public String newOriginalRoleId;
    public int sex;
    public int hideSex;
    public int vest;
    public String vipTip;
    public String toTab;
    public boolean isAuthor = false;
    public String userLevel;
    public String color;
    public int isValid;
    public String isValidStr;
    public String gameStatus; // 在线或者离线
    public String offlineTime; // 离线时间
    public boolean useRemark = true;
    public boolean isDisplayRemarkAndNickName; // 是否显示2个名字
    public String extraInfo; // Json对象，额外类型
    /**
     * -1 stays when no builder sets it, as in the PlayerItem form without haveOnline; the JSON
     * form always overwrites it.
     */
    public int online = -1;
    public int isPcOnline;
    public boolean red = false;
    /**
     * Transient, so Java serialization skips it and a deserialized item has it null.
     */
    public transient JSONObject anchorOnlineInfo = null;
    public int accountType;
    public String relationIcon;
    public String relationDesc;
    public String certDesc;
    public String roleName;
    public String roleDesc;
    public int certStyle;
    public int noitfyOnline = -1;
    public boolean isAI;
    public boolean isAvatarClickable = true; // 头像是否可点击
    /**
     * Keeps -1 unless a caller assigns it; none of the builders here set it.
     */
    public int businessId = -1;
    public int originPageId = 0; // 来源页面埋点
    /**
     * Transient like anchorOnlineInfo: a deserialized item has no bundle and it must be set again
     * before use.
     */
    public transient Bundle chatPendingBundle; // 打开聊天悬浮窗需要传入的参数
    public int gameId = 20004;

    /**
     * Null input gives null. Missing keys give empty strings, 0 and false from the opt calls. Some
     * server keys differ from the field names: nickname fills nickName, v fills vipTip and hasNews
     * fills red.
     */
    public static CommonHeaderItem createItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        CommonHeaderItem commonHeaderItem = new CommonHeaderItem();
        commonHeaderItem.avatar = jsonObject.optString("avatar");
        // has() tests only that the key exists, so an "icon" key with an empty value still
        // replaces a non-empty avatar.
        if (jsonObject.has("icon")) {
            commonHeaderItem.avatar = jsonObject.optString("icon");
        }
        commonHeaderItem.border = jsonObject.optString("border");
        commonHeaderItem.sex = jsonObject.optInt("sex");
        commonHeaderItem.hideSex = jsonObject.optInt("hideSex");
        commonHeaderItem.userId = DataUtil.accurateOptLong(jsonObject,"userId");
        commonHeaderItem.vest = jsonObject.optInt("vest");
        commonHeaderItem.vipTip = jsonObject.optString("v");
        commonHeaderItem.toTab = jsonObject.optString("toTab");
        commonHeaderItem.nickName = jsonObject.optString("nickname");
        commonHeaderItem.userLevel = jsonObject.optString("userLevel");
        // A missing online key gives 0 here, not the field's -1 default.
        commonHeaderItem.online = jsonObject.optInt("online");
        commonHeaderItem.isPcOnline = jsonObject.optInt("isPcOnline");
        commonHeaderItem.red = jsonObject.optBoolean("hasNews");
        commonHeaderItem.anchorOnlineInfo = jsonObject.optJSONObject("anchorOnlineInfo");
        return commonHeaderItem;
    }

    /**
     * Only userId is set; every other field keeps its default, for example online -1 and isValid
     * 0.
     */
    public static CommonHeaderItem createItem(long userId) {
        CommonHeaderItem commonHeaderItem = new CommonHeaderItem();
        commonHeaderItem.userId = userId;
        return commonHeaderItem;
    }

    /**
     * isValid is assigned first so that setUserValid can replace it from the contact; when userId
     * is nonzero or no contact is found, the passed value stays.
     */
    public static CommonHeaderItem createItem(long userId, long roleId, int vest, int isValid) {
        CommonHeaderItem commonHeaderItem = new CommonHeaderItem();
        commonHeaderItem.roleId = roleId;
        commonHeaderItem.userId = userId;
        commonHeaderItem.isValid = isValid;
        setUserValid(userId, roleId, commonHeaderItem);
        commonHeaderItem.vest = vest;
        return commonHeaderItem;
    }

    /**
     * Same item as Contact.createItem.
     */
    public static CommonHeaderItem createItem(Contact contact) {
        return Contact.createItem(contact);
    }

    /**
     * Same item as AppContact.createItem: a null contact gives an empty item.
     */
    public static CommonHeaderItem createItem(AppContact appContact) {
        return AppContact.createItem(appContact);
    }

    /**
     * Same item as MsgInfo.createItem: the sender of the message.
     */
    public static CommonHeaderItem createItem(MsgInfo msgInfo) {
        return MsgInfo.createItem(msgInfo);
    }

    /**
     * A chat-room VIP: avatar, border, sex, vest and both ids. Null input gives null.
     */
    public static CommonHeaderItem createItem(ChatVip vip) {
        if (vip == null) {
            return null;
        }
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = vip.userId;
        item.roleId = vip.roleId;
        item.avatar = vip.avatar;
        item.border = vip.border;
        item.sex = vip.sex;
        item.vest = vip.vest;
        setUserValid(item.userId, item.roleId, item);
        return item;
    }

    /**
     * The sender of a red-packet order. The avatar falls back to the role icon when empty.
     * Null input gives null.
     */
    public static CommonHeaderItem createItem(PkgOrder order) {
        if (order == null) {
            return null;
        }
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = order.userId;
        item.roleId = order.roleId;
        item.avatar = order.avatar;
        if (item.avatar == null || item.avatar.length() == 0) {
            item.avatar = order.roleIcon;
        }
        item.nickName = order.nickname;
        item.sex = order.sex;
        item.vipTip = order.v;
        item.color = order.color;
        item.border = order.border;
        item.vest = order.vest;
        item.userLevel = order.userLevel;
        item.online = order.online;
        item.roleName = order.roleName;
        item.roleDesc = order.roleDesc;
        setUserValid(item.userId, item.roleId, item);
        return item;
    }

    /**
     * A player of a team channel: id, nickname, role name, sex and icon. Null input gives null.
     */
    public static CommonHeaderItem createItem(GangUpPlayerData player) {
        // Unlike the other model builders, this one sets no roleId and does not call setUserValid,
        // so roleId and isValid stay 0.
        if (player == null) {
            return null;
        }
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = player.userID;
        item.nickName = player.nickName;
        item.roleName = player.roleName;
        item.sex = player.gender;
        item.avatar = player.userIcon;
        return item;
    }

    /**
     * The writer of a comment message: ids, avatar, border, name, sex and vest. Null input gives
     * null.
     */
    public static CommonHeaderItem createItem(CommentMsg msg) {
        if (msg == null) {
            return null;
        }
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = msg.f_userId;
        item.roleId = msg.f_roleId;
        item.avatar = msg.f_userIcon;
        item.border = msg.f_border;
        item.nickName = msg.f_nickname;
        item.color = msg.f_nickNameColor;
        item.sex = msg.f_sex;
        item.hideSex = msg.f_hideSex;
        item.vest = msg.f_vest;
        item.vipTip = msg.f_vipTips;
        item.userLevel = msg.f_userLevel;
        item.roleName = msg.f_roleName;
        item.roleDesc = msg.f_roleDesc;
        item.isPcOnline = msg.f_isPcOnline;
        setUserValid(item.userId, item.roleId, item);
        return item;
    }

    /**
     * A nearby player with the given avatar border: ids, name, role name, sex, avatar, and the
     * online state when the server returned one. Null input gives null.
     */
    public static CommonHeaderItem createItem(PlayerItem player, String border) {
        if (player == null) {
            return null;
        }
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = player.userId;
        item.roleId = player.roleId;
        item.nickName = player.userName;
        item.roleName = player.roleName;
        item.sex = player.sex;
        item.avatar = player.avatar;
        item.border = border;
        // Without haveOnline, online keeps its -1 default instead of taking onlineStatus.
        if (player.haveOnline) {
            item.online = player.onlineStatus;
        }
        setUserValid(item.userId, item.roleId, item);
        return item;
    }

    /**
     * Looks up the role only when userId is 0 and roleId is positive. For example, userId 0 and
     * roleId 123 with a known contact copies its f_isValid; userId 5, roleId 0, or a role with no
     * contact leaves isValid as it was.
     */
    public static void setUserValid(long userId, long roleId, CommonHeaderItem commonHeaderItem) {
        if (userId == 0 && roleId > 0) {
            Contact contact = ContactManager.getInstance().getContact(roleId);
            if (contact != null) {
                commonHeaderItem.isValid = contact.f_isValid;
            }
        }
    }
}
