/*
 * Static helpers that load chat messages from MsgStorage, build outgoing messages, and turn raw
 * JSON or IMMsg type strings into numeric f_type codes. Each read method builds a selection string
 * with ? placeholders and fills its arguments from whichever conversation sides are non-null. It
 * adds a paging string and asks for newest rows first; some readers also drop rows and re-parse
 * the stored origin JSON. Send methods turn a MsgModel into a MsgInfo and fill in ids for the
 * conversation kind, then add it to storage; the text variants also hand that same object to
 * PGSendMessageAccess, while image variants only store it. parsingMsg and parsingOfficialMsg copy
 * JSON fields into a MsgInfo and then resolve its f_type; unknown types become a text record with
 * an upgrade prompt and keep the source in f_originJson.
 */
package com.tencent.gamehelper.ui.chat;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.LiveRoomSendFreeGiftScene;
import com.tencent.gamehelper.netscene.LiveRoomSendGiftScene;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.model.IMMsg;
import com.tencent.gamehelper.ui.chat.repository.PGCallback;
import com.tencent.gamehelper.ui.chat.repository.PGSendMessageAccess;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatModel {
    private static final int CHATITEM_TYPE_OFFICIAL = 256;
    public static final int TYPE_CHANGE_ROLE_TIP = 58;
    public static final int TYPE_COMMON_SYSTEM_TIP = 56; // 通用系统消息提示
    public static final int TYPE_GAME_PROFILE = 55; // 游戏名片提醒
    public static final int TYPE_GAME_TEAM_INVITE = 57; // 游戏组队提醒
    /**
     * Codes 307 to 313 are the f_type values for official-account messages; 307 to 312 come from
     * getOfficialMsgType's style table, and 313 is set when messageType is battleReport.
     */
    public static final int TYPE_OFFICIAL_SINGLE_BATTLEREPORT = 313; // 单人战报
    public static final int TYPE_OFFICIAL_TEXT_LINK = 308;
    public static final int TYPE_OFFICIAL_TITLE_IMAGE_LINK = 310;
    public static final int TYPE_OFFICIAL_TITLE_TEXT = 307;
    public static final int TYPE_OFFICIAL_TITLE_TEXT_LINK = 309;
    public static final int TYPE_OFFICIAL_TITLE_TEXT_VALUEMAP = 312;
    public static final int TYPE_OFFICIAL_TITLLE_TEXT_IMAGE_LINK = 311;

    /**
     * Chooses the first matching pairing in this order: user to user, user to role, role to user,
     * role to role; if none applies it returns an empty list. Rows with f_msgType 2 and f_type 6
     * are matched in every pairing alongside the pairing's own f_msgType. In the role-to-user
     * branch the other user is bound as sender and my role as receiver, so the same query shape is
     * reused with the sides swapped.
     */
    public static List<MsgInfo> getMsgList(AppContact myself, Role myRole, AppContact otherSideAppContact, Contact otherSideRole, int startIndex, int limit) {
        // Each branch that goes on to query replaces this starting value, so it only documents the
        // mixed user/role shape.
        String selects = "((f_msgType = 4 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toRoleId = ?) OR ((f_msgType = 5 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toUserId = ?)";
        String[] args;
        if (myself != null && otherSideAppContact != null) {
            selects = "((f_msgType = 1 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toUserId = ?) OR ((f_msgType = 1 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toUserId = ?)";
            args = new String[] { myself.f_userId + "", otherSideAppContact.f_userId + "", otherSideAppContact.f_userId + "", myself.f_userId + "" };
        } else if (myself != null && otherSideRole != null) {
            selects = "((f_msgType = 4 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toRoleId = ?) OR ((f_msgType = 5 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toUserId = ?)";
            args = new String[] { myself.f_userId + "", otherSideRole.f_roleId + "", otherSideRole.f_roleId + "", myself.f_userId + "" };
        } else if (myRole != null && otherSideAppContact != null) {
            selects = "((f_msgType = 4 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toRoleId = ?) OR ((f_msgType = 5 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toUserId = ?)";
            args = new String[] { otherSideAppContact.f_userId + "", myRole.f_roleId + "", myRole.f_roleId + "", otherSideAppContact.f_userId + "" };
        } else if (myRole != null && otherSideRole != null) {
            selects = "((f_msgType = 0 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toRoleId = ?) OR ((f_msgType = 0 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toRoleId = ?)";
            args = new String[] { myRole.f_roleId + "", otherSideRole.f_roleId + "", otherSideRole.f_roleId + "", myRole.f_roleId + "" };
        } else {
            return new ArrayList<>();
        }

        // Paging string handed to MsgStorage: with limit 20 and startIndex 40 it is "20,40"; with
        // limit 0 or less it is just "40".
        String limitStr = "" + startIndex;
        if (limit > 0) {
            limitStr = limit + "," + startIndex;
        }
        // Newest first; rows with the same f_createTime are ordered by f_msgId, highest first.
        List<MsgInfo> result = MsgStorage.getInstance().getSelectItemList(selects, args, "f_createTime DESC, f_msgId DESC", limitStr);
        List<MsgInfo> msgInfoList = new ArrayList<>();
        for (MsgInfo item : result) {
            // Rows with status 0 are always kept. A row with any other status is kept only if this
            // side sent it, matched by f_msgType: for example, an f_msgType 1 row with status 1
            // from myself.f_userId stays, but one from the other user is skipped. Any f_msgType 2
            // row with non-zero status matches no case and is skipped.
            if (item.f_status != 0 && 
                    !((item.f_msgType == 0 && myRole != null && item.f_fromRoleId == myRole.f_roleId) || 
                            (item.f_msgType == 1 && myself != null && item.f_fromUserId == myself.f_userId) || 
                            (item.f_msgType == 4 && myself != null && item.f_fromUserId == myself.f_userId) || 
                            (item.f_msgType == 5 && myRole != null && item.f_fromRoleId == myRole.f_roleId))) {
                continue;
            }
            // parseOriginJson only reads f_originJson and writes its own re-parsed copy to
            // storage, so the row added here keeps the fields it was loaded with.
            parseOriginJson(item, false);
            msgInfoList.add(item);
        }
        return msgInfoList;
    }

    /**
     * Same pairings as getMsgList, restricted to one f_type, with no status filter and no
     * origin-JSON re-parse. The initial selection is kept for the two mixed user/role branches;
     * the type value is always the first argument.
     */
    public static List<MsgInfo> getMsgListByType(AppContact myself, Role myRole, AppContact otherSideAppContact, Contact otherSideRole, int startIndex, int limit, int type) {
        String selects = "f_type = ? AND ((f_msgType = 4 AND f_fromUserId = ? AND f_toRoleId = ?) OR (f_msgType = 5 AND f_fromRoleId = ? AND f_toUserId = ?))";
        String[] args;
        if (myself != null && otherSideAppContact != null) {
            selects = "f_type = ? AND ((f_msgType = 1 AND f_fromUserId = ? AND f_toUserId = ?) OR (f_msgType = 1 AND f_fromUserId = ? AND f_toUserId = ?))";
            args = new String[] { type+"", myself.f_userId + "", otherSideAppContact.f_userId + "", otherSideAppContact.f_userId + "", myself.f_userId + "" };
        } else if (myself != null && otherSideRole != null) {
            args = new String[] { type+"", myself.f_userId + "", otherSideRole.f_roleId + "", otherSideRole.f_roleId + "", myself.f_userId + "" };
        } else if (myRole != null && otherSideAppContact != null) {
            args = new String[] { type+"", otherSideAppContact.f_userId + "", myRole.f_roleId + "", myRole.f_roleId + "", otherSideAppContact.f_userId + "" };
        } else if (myRole != null && otherSideRole != null) {
            selects = "f_type = ? AND ((f_msgType = 0 AND f_fromRoleId = ? AND f_toRoleId = ?) OR (f_msgType = 0 AND f_fromRoleId = ? AND f_toRoleId = ?))";
            args = new String[] { type+"", myRole.f_roleId + "", otherSideRole.f_roleId + "", otherSideRole.f_roleId + "", myRole.f_roleId + "" };
        } else {
            return new ArrayList<>();
        }

        String limitStr = "" + startIndex;
        if (limit > 0) {
            limitStr = limit + "," + startIndex;
        }
        return MsgStorage.getInstance().getSelectItemList(selects, args, "f_createTime DESC", limitStr);
    }

    /**
     * RoleFriendShip f_type 0 or 4 is queried as a one-to-one chat between f_roleId and
     * f_belongToRoleId with f_groupId 0. Any other f_type is queried as a group whose id is
     * f_roleId. roleFriendShip must not be null.
     */
    public static List<MsgInfo> getMsgListByType(RoleFriendShip roleFriendShip, int startIndex, int limit, int type) {
        String selects = "";
        String[] args = null;
        if (roleFriendShip.f_type == 0 || roleFriendShip.f_type == 4) {
            selects += "f_msgType = 0 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)) AND f_type = ?";
            args = new String[] { roleFriendShip.f_roleId + "", roleFriendShip.f_belongToRoleId + "", roleFriendShip.f_belongToRoleId + "", roleFriendShip.f_roleId + "", type+"" };
        } else {
            selects += "f_msgType = 0 AND f_groupId = ? AND f_type = ?";
            args = new String[] { roleFriendShip.f_roleId + "", type+"" };
        }
        String limitStr = "" + startIndex;
        if (limit > 0) {
            limitStr = limit + "," + startIndex;
        }
        return MsgStorage.getInstance().getSelectItemList(selects, args, "f_createTime DESC", limitStr);
    }
    /*
    标签为主持人的消息
     */
    public static List<MsgInfo> getMsgListByTypeByHost(RoleFriendShip roleFriendShip, int startIndex, int limit, int type){
        // Same as getMsgListByType for a RoleFriendShip, but keeps only rows whose f_hostType is 1
        // or 2.
        String selects = "";
        String[] args = null;
        if (roleFriendShip.f_type == 0 || roleFriendShip.f_type == 4) {
            selects += "f_msgType = 0 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)) AND f_type = ? AND (f_hostType = 1 OR f_hostType = 2)";
            args = new String[] { roleFriendShip.f_roleId + "", roleFriendShip.f_belongToRoleId + "", roleFriendShip.f_belongToRoleId + "", roleFriendShip.f_roleId + "", type+"" };
        } else {
            selects += "f_msgType = 0 AND f_groupId = ? AND f_type = ? AND (f_hostType = 1 OR f_hostType = 2)";
            args = new String[] { roleFriendShip.f_roleId + "", type+"" };
        }
        String limitStr = "" + startIndex;
        if (limit > 0) {
            limitStr = limit + "," + startIndex;
        }
        return MsgStorage.getInstance().getSelectItemList(selects, args, "f_createTime DESC", limitStr);
    }
    /**
     * Same query as the host variant, but keeps only rows whose f_hostType is 0.
     */
    public static List<MsgInfo> getMsgListByTypeNoneHost(RoleFriendShip roleFriendShip, int startIndex, int limit, int type){
        String selects = "";
        String[] args = null;
        if (roleFriendShip.f_type == 0 || roleFriendShip.f_type == 4) {
            selects += "f_msgType = 0 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)) AND f_type = ? AND f_hostType = 0";
            args = new String[] { roleFriendShip.f_roleId + "", roleFriendShip.f_belongToRoleId + "", roleFriendShip.f_belongToRoleId + "", roleFriendShip.f_roleId + "", type+"" };
        } else {
            selects += "f_msgType = 0 AND f_groupId = ? AND f_type = ? AND f_hostType = 0";
            args = new String[] { roleFriendShip.f_roleId + "", type+"" };
        }
        String limitStr = "" + startIndex;
        if (limit > 0) {
            limitStr = limit + "," + startIndex;
        }
        return MsgStorage.getInstance().getSelectItemList(selects, args, "f_createTime DESC", limitStr);
    }

    /**
     * Official-account rows (f_msgType 3) keep the user id and the account id in the role-id
     * columns, in either direction. Both myself and officialAccountsItem are dereferenced without
     * a check, so neither may be null.
     */
    public static List<MsgInfo> getMsgListByType(AppContact myself, OfficialAccountsItem officialAccountsItem, int startIndex, int limit, int type) {
        String selects = "f_msgType = 3 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)) AND f_type = ?";
        String[] args = { myself.f_userId + "", officialAccountsItem.f_accountId + "", officialAccountsItem.f_accountId + "", myself.f_userId + "", type+"" };
        String limitStr = "" + startIndex;
        if (limit > 0) {
            limitStr = limit + "," + startIndex;
        }
        List<MsgInfo> result =  MsgStorage.getInstance().getSelectItemList(selects, args, "f_createTime DESC", limitStr);

        return result;
    }

    /**
     * One-to-one and group split as in getMsgListByType for a RoleFriendShip. Rows are then
     * filtered and re-parsed the way getMsgList does it.
     */
    public static List<MsgInfo> getMsgList(RoleFriendShip roleFriendShip, int startIndex, int limit) {
        String selects = "";
        String[] args = null;
        if (roleFriendShip.f_type == 0 || roleFriendShip.f_type == 4) {
            selects += "f_msgType = 0 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?))";
            args = new String[] { roleFriendShip.f_roleId + "", roleFriendShip.f_belongToRoleId + "", roleFriendShip.f_belongToRoleId + "", roleFriendShip.f_roleId + "" };
        } else {
            selects += "f_msgType = 0 AND f_groupId = ?";
            args = new String[] { roleFriendShip.f_roleId + "" };
        }
        String limitStr = "" + startIndex;
        if (limit > 0) {
            limitStr = limit + "," + startIndex;
        }
        List<MsgInfo> result = MsgStorage.getInstance().getSelectItemList(selects, args, "f_createTime DESC", limitStr);
        List<MsgInfo> msgInfoList = new ArrayList<>();
        for (MsgInfo item : result) {
            // A row with non-zero status is kept only when f_belongToRoleId sent it; rows with
            // status 0 are always kept.
            if (item.f_status != 0 && item.f_fromRoleId != roleFriendShip.f_belongToRoleId) {
                continue;
            }
            parseOriginJson(item, false);
            msgInfoList.add(item);
        }
        return msgInfoList;
    }

    /**
     * Needs the signed-in contact from AppContactManager; without it the result is an empty list.
     * Official rows are re-parsed with the official JSON parser.
     */
    public static List<MsgInfo> getOfficialMsgList(OfficialAccountsItem officialAccountsItem, int startIndex, int limit) {
        List<MsgInfo> msgInfoList = new ArrayList<>();
        AppContact myself = AppContactManager.getInstance().getMySelfContact();
        if (myself == null) {
            return msgInfoList;
        }
        String selects = "f_msgType = 3 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?))";
        String[] args = { officialAccountsItem.f_accountId + "", myself.f_userId + "", myself.f_userId + "", officialAccountsItem.f_accountId + ""};
        String limitStr = "" + startIndex;
        if (limit > 0) {
            limitStr = limit + "," + startIndex;
        }
        List<MsgInfo> result =  MsgStorage.getInstance().getSelectItemList(selects, args, "f_createTime DESC", limitStr);
        for (MsgInfo info : result) {
            // Keeps rows with status 0 and rows sent by this user, whose user id sits in
            // f_fromRoleId for official messages.
            if (info.f_status == 0 || info.f_fromRoleId == myself.f_userId) {
                parseOriginJson(info, true);
                msgInfoList.add(info);
            }
        }
        return msgInfoList;
    }

    /**
     * 关注官方账号以后还未读的消息
     */
    public static List<MsgInfo> getOfficiallyMsgList(long roleId, long userId) {
        // Unread rows flagged officially in group roleId, excluding those sent from userId.
        // Passing null as the limit asks for every match.
        String selects = "f_msgType = 0 AND f_groupId = ? AND f_officially = ? AND f_officiallyRead = ? AND f_fromRoleId != ?";
        String[] args = { roleId + "", "1", "0", userId + "" };
        return MsgStorage.getInstance().getSelectItemList(selects, args, "f_createTime DESC", null);
    }

    /**
     * 将 MsgModel 转换为 MsgInfo
     */
    private static MsgInfo msgModel2MsgInfo(MsgModel msg) {
        // Builds the shared base for every outgoing message; callers add ids and the message kind.
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.f_type = msg.f_type;
        // Status 1 marks the row as sent from this device; the list readers keep such rows only
        // when the sender is the local side.
        msgInfo.f_status = 1;
        long time_offset = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        // Local clock in milliseconds plus the configured offset, then integer-divided into
        // seconds: 1,000,000,500 ms plus an offset of 2,000 gives 1,000,002,500, stored as
        // 1,000,002.
        msgInfo.f_createTime = (System.currentTimeMillis() + time_offset) / 1000;
        msgInfo.f_from = 2;
        // Only f_type 0 gets content, built from the original text with its emoji links. Other
        // types keep MsgInfo's default content.
        if (msg.f_type == 0) {
            msgInfo.f_content = EmojiUtil.translateEmojiString(msg.f_originText, msg.f_emojiLinks);
        }
        // Each Link becomes a four-item array [type, start, lenth, info]; with no links the stored
        // value is "[]".
        JSONArray links = new JSONArray();
        if (msg.f_emojiLinks != null && msg.f_emojiLinks.size() > 0) {
            for (int i = 0; i < msg.f_emojiLinks.size(); i ++) {
                Link link = msg.f_emojiLinks.get(i);
                JSONArray linkArr = new JSONArray();
                linkArr.put(link.type);
                linkArr.put(link.start);
                linkArr.put(link.lenth);
                linkArr.put(link.info);
                links.put(linkArr);
            }


        }
        msgInfo.f_emojiLinks = links.toString();
        msgInfo.f_sessionId = msg.f_sessionId;
        return msgInfo;
    }

    /**
     * 解析原始消息类型
     *
     * @param msgInfo    消息对象
     * @param iMessageV4 具有原始消息结构的消息体
     */
    public static void parseChatMessageType(MsgInfo msgInfo, IMMsg iMessageV4) {
        // Maps f_oriType to f_type for IMMsg-based messages. f_oriType must be non-null, since
        // equalsIgnoreCase is called on it. This table is shorter than parseMessageType's, so
        // types such as chatTip or sysMsg fall into the fallback here.
        String type = msgInfo.f_oriType;
        if (type.equalsIgnoreCase("text") || type.equalsIgnoreCase("face") || type.equalsIgnoreCase("@")) {
            msgInfo.f_type = 0;
        } else if (type.equalsIgnoreCase("pic")) {
            msgInfo.f_type = 1;
        } else if (type.equalsIgnoreCase("link")) {
            msgInfo.f_type = 2;
        } else if (type.equalsIgnoreCase("newMember")) {
            msgInfo.f_type = 7;
        } else if (type.equalsIgnoreCase("delGroup")) {
            msgInfo.f_type = 9;
        } else if (type.equalsIgnoreCase("quitGroup")) {
            msgInfo.f_type = 10;
        } else if (type.equalsIgnoreCase("photo")) {
            msgInfo.f_type = 11;
        } else if (type.equalsIgnoreCase("modifyGroup")) {
            msgInfo.f_type = 12;
        } else if (type.equalsIgnoreCase("notice")) {
            msgInfo.f_type = 15;
        } else if (type.equalsIgnoreCase("dice")) {
            msgInfo.f_type = 36;
        }
        else if (type.equalsIgnoreCase("gameProfile")) {
            // 游戏名片提醒
            msgInfo.f_type = TYPE_GAME_PROFILE;
        } else if (type.equalsIgnoreCase("chatPrompt")) {
            // 通用系统消息提示
            msgInfo.f_type = TYPE_COMMON_SYSTEM_TIP;
        } else if (type.equalsIgnoreCase("gameTeamInvite")) {
            // 游戏组队邀请
            msgInfo.f_type = TYPE_GAME_TEAM_INVITE;
        } else {
            // Unknown types are shown as text with an upgrade prompt, and the whole IMMsg is kept
            // as JSON in f_originJson. parseOriginJson relies on that non-empty f_originJson to
            // skip writing such records back.
            msgInfo.f_type = 0;
            msgInfo.f_content = "收到一条新消息，请升级营地最新版本查看";
            msgInfo.f_emojiLinks = "";
            msgInfo.f_originJson = JsonUtil.toJson(iMessageV4);
        }
    }

    /**
     * 解析 json 消息的类型
     *
     * @param type     消息类型
     * @param msgInfo  消息对象
     * @param jsonData json源数据
     */
    private static boolean parseMessageType(String type, MsgInfo msgInfo, JSONObject jsonData) {
        // Returns false only for an unknown type whose JSON has isSystem 1; parsingMsg then
        // returns null and the message is dropped. Every other path returns true, including a
        // sysMsg whose links cannot be read.
        if (type.equalsIgnoreCase("text") || type.equalsIgnoreCase("face") || type.equalsIgnoreCase("@")) {
            msgInfo.f_type = 0;
        } else if (type.equalsIgnoreCase("pic")) {
            msgInfo.f_type = 1;
        } else if (type.equalsIgnoreCase("link")) {
            msgInfo.f_type = 2;
        } else if (type.equalsIgnoreCase("chatTip")) {
            msgInfo.f_type = 3;
        } else if (type.equalsIgnoreCase("money")) {
            msgInfo.f_type = 4;
        } else if (type.equalsIgnoreCase("moneyTip")) {
            msgInfo.f_type = 5;
        } else if (type.equalsIgnoreCase("sysMsg")) {
            // A sysMsg takes its real f_type from the first item of links: links [[6, 0, 4, "…"]]
            // gives f_type 6 and f_msgType 2, the combination the private-chat queries above
            // include. If links is missing or malformed, the trace is printed and f_type and
            // f_msgType stay as they were.
            try {
                JSONArray links = jsonData.getJSONArray("links");
                JSONArray linkArr = links.getJSONArray(0);
                msgInfo.f_type = linkArr.getInt(0);
                // 实际类型取自 links 的第一项，并标记为系统消息
                msgInfo.f_msgType = 2;
                // This changes the caller's JSONObject. parsingMsg has already read typeName by
                // the time this runs, so only later readers of jsonData see the copied message.
                jsonData.put("typeName", jsonData.optString("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type.equalsIgnoreCase("newMember")) {
            msgInfo.f_type = 7;
        } else if (type.equalsIgnoreCase("geoMap")) {
            msgInfo.f_type = 8;
        } else if (type.equalsIgnoreCase("delGroup")) {
            msgInfo.f_type = 9;
        } else if (type.equalsIgnoreCase("quitGroup")) {
            msgInfo.f_type = 10;
        } else if (type.equalsIgnoreCase("photo")) {
            msgInfo.f_type = 11;
        } else if (type.equalsIgnoreCase("modifyGroup")) {
            msgInfo.f_type = 12;
        } else if (type.equalsIgnoreCase("modifyGroupDuration")) {
            msgInfo.f_type = 13;
        } else if (type.equalsIgnoreCase("modifyGroupPhotoDuration")) {
            msgInfo.f_type = 14;
        } else if (type.equalsIgnoreCase("notice")) {
            msgInfo.f_type = 15;
        } else if (type.equalsIgnoreCase("hostTypeChange")) {
            msgInfo.f_type = 16;
        } else if (type.equalsIgnoreCase("sponsorBattle")) {
            msgInfo.f_type = 17;
        } else if (type.equalsIgnoreCase("battleReport")) {
            msgInfo.f_type = 18;
        } else if (type.equalsIgnoreCase("getSeat")) {
            msgInfo.f_type = 19;
        } else if (type.equalsIgnoreCase("leaveSeat")) {
            msgInfo.f_type = 20;
        } else if (type.equalsIgnoreCase("clearSeat")) {
            msgInfo.f_type = 21;
        } else if (type.equalsIgnoreCase("teamFull")) {
            msgInfo.f_type = 22;
        } else if (type.equalsIgnoreCase("ownerOnline")) {
            msgInfo.f_type = 23;
        } else if (type.equalsIgnoreCase("kickOutGroup")) {
            msgInfo.f_type = 24;
        } else if (type.equalsIgnoreCase("statusChanged")) {
            msgInfo.f_type = 25;
        } else if (type.equalsIgnoreCase("startupBattle")) {
            msgInfo.f_type = 26;
        } else if (type.equalsIgnoreCase("groupUpdated")) {
            msgInfo.f_type = 27;
        } else if (type.equalsIgnoreCase("imageText")) {
            msgInfo.f_type = 28;
        } else if (type.equalsIgnoreCase("createGameRoom")) {
            msgInfo.f_type = 29;
        } else if (type.equalsIgnoreCase("enterBtGroup")) {
            msgInfo.f_type = 30;
        } else if (type.equalsIgnoreCase("ownerQuitGameRoom")) {
            msgInfo.f_type = 31;
        } else if (type.equalsIgnoreCase("startUpWrongRole")) {
            msgInfo.f_type = 32;
        } else if (type.equalsIgnoreCase("kickOutUser")) {
            msgInfo.f_type = 33;
        } else if (type.equalsIgnoreCase("roleGameRoomStatus")) {
            msgInfo.f_type = 34;
        } else if (type.equalsIgnoreCase("syncVideo")) {
            msgInfo.f_type = 35;
        } else if (type.equalsIgnoreCase("dice")) {
            msgInfo.f_type = 36;
        }
        //直播间消息
        else if (type.equalsIgnoreCase("liveStatus")) {
            msgInfo.f_type = 37;
        } else if (type.equalsIgnoreCase("popularity")) {
            msgInfo.f_type = 38;
        } else if (type.equalsIgnoreCase("sendGift")) {
            msgInfo.f_type = 39;
        } else if (type.equalsIgnoreCase("topUserOnline")) {
            msgInfo.f_type = 41;
        } else if (type.equalsIgnoreCase("topUserOffline")) {
            msgInfo.f_type = 42;
        } else if (type.equalsIgnoreCase("momentMsg")) {
            msgInfo.f_type = 43;
        } else if (type.equalsIgnoreCase("momentFeed")) {
            msgInfo.f_type = 44;
        } else if (type.equalsIgnoreCase("matchSupUpdate")) {
            msgInfo.f_type = 45;
        } else if (type.equalsIgnoreCase("chatGroupTip")) {
            msgInfo.f_type = 46;
        }// 文字带自定义样式
        else if (type.equalsIgnoreCase("style")) {
            msgInfo.f_type = 47;
        }// 游戏模式改变
        else if (type.equalsIgnoreCase("modeChange")) {
            // Codes 50 and 51 also appear in parseOfficialMessageType for different near messages,
            // so an f_type value only means one thing together with whether the message is
            // official.
            msgInfo.f_type = 50;
        }// 退出开黑房间
        else if (type.equalsIgnoreCase("quitBlackBox")) {
            msgInfo.f_type = 51;
        }// 发起对战
        else if (type.equalsIgnoreCase("battlePrepare")) {
            msgInfo.f_type = 52;
        }// 检测到战报
        else if (type.equalsIgnoreCase("blackBoxBtReport")) {
            msgInfo.f_type = 53;
        } else if (type.equalsIgnoreCase("gameProfile")) {
            // 游戏名片提醒
            msgInfo.f_type = TYPE_GAME_PROFILE;
        } else if (type.equalsIgnoreCase("chatPrompt")) {
            // 通用系统消息提示
            msgInfo.f_type = TYPE_COMMON_SYSTEM_TIP;
        } else if (type.equalsIgnoreCase("gameTeamInvite")) {
            // 游戏组队邀请
            msgInfo.f_type = TYPE_GAME_TEAM_INVITE;
        } else {
            // Unknown system messages are dropped. Other unknown types are kept as text showing
            // typeName, with the full JSON saved for later re-parsing.
            if (jsonData.optInt("isSystem") == 1) {
                return false;
            }
            msgInfo.f_type = 0;
            msgInfo.f_content = jsonData.optString("typeName", "");
            msgInfo.f_emojiLinks = "";
            msgInfo.f_originJson = jsonData.toString();
        }
        return true;
    }

    /**
     * Returns true on every path, so the null check after it in parsingOfficialMsg never fires. A
     * merge flag wins over everything else. Otherwise type and messageType are tried first, and
     * style is the last resort.
     */
    private static boolean parseOfficialMessageType(MsgInfo msgInfo, JSONObject jsonData) {
        boolean isMergeMsg = jsonData.optInt("isMerge") == 1;
        int style = jsonData.optInt("style", -1);

        if (isMergeMsg) {
            msgInfo.f_type = 40;
        } else {
            msgInfo.f_type = -1;

            String type = jsonData.optString("type");
            String messageType = jsonData.optString("messageType");
            if ("text".equalsIgnoreCase(type) || "face".equalsIgnoreCase(type) || "@".equalsIgnoreCase(type)) {
                msgInfo.f_type = 0;
            } else if ("near".equals(type)) {
                if ("nearInvitation".equals(messageType)) {
                    msgInfo.f_type = 48;
                } else if ("acceptInvitation".equals(messageType)) {
                    msgInfo.f_type = 49;
                } else if ("recommendUser".equals(messageType)) {
                    msgInfo.f_type = 50;
                } else if ("autoMatchFromActive".equals(messageType)) {
                    msgInfo.f_type = 51;
                }
            } else if ("circle".equals(type)) {
                msgInfo.f_type = 54;
            }
            else if (TextUtils.equals("battleReport",messageType)) {
                msgInfo.f_type = TYPE_OFFICIAL_SINGLE_BATTLEREPORT;
            }

            // A value of 0 also counts as unresolved here, so style is consulted even for text
            // types. For example, style 12 gives 308, style 13 or 2 gives 0, and an absent style
            // gives -1 and so the fallback below.
            if (msgInfo.f_type <= 0) {
                msgInfo.f_type = getOfficialMsgType(style);
            }
            if (msgInfo.f_type < 0) {
                msgInfo.f_type = 0;
                msgInfo.f_content = "收到一条新消息，请升级营地最新版本查看";
                msgInfo.f_emojiLinks = "";
                msgInfo.f_originJson = jsonData.toString();
            }
        }

        return true;
    }

    /**
     * IMMsg counterpart of the JSON overload. Here only a battleReport messageType and the style
     * table are checked, the near and circle types are not handled, and the fallback keeps the
     * serialized IMMsg.
     */
    public static boolean parseOfficialMessageType(MsgInfo msgInfo, boolean isMergeMsg, String messageType, int style, IMMsg iMessageV4) {
        if (isMergeMsg) {
            msgInfo.f_type = 40;
        } else {
            msgInfo.f_type = -1;
            if (TextUtils.equals("battleReport", messageType)) {
                msgInfo.f_type = TYPE_OFFICIAL_SINGLE_BATTLEREPORT;
            }

            if (msgInfo.f_type <= 0) {
                msgInfo.f_type = getOfficialMsgType(style);
            }
            if (msgInfo.f_type < 0) {
                msgInfo.f_type = 0;
                msgInfo.f_content = "收到一条新消息，请升级营地最新版本查看";
                msgInfo.f_emojiLinks = "";
                msgInfo.f_originJson = JsonUtil.toJson(iMessageV4);
            }
        }

        return true;
    }

    /**
     * Re-parses a stored row's original payload and, when the result is a fully recognised
     * message, writes it back to storage. The IMMsg form is tried first; the plain JSON parser is
     * used when that yields nothing.
     */
    private static void parseOriginJson(MsgInfo item, boolean isOfficial) {
        if (TextUtils.isEmpty(item.f_originJson)) {
            return;
        }
        try {
            // 先按 IMMsg 结构解析，失败再按 json 解析
            IMMsg iMMsg = JsonUtil.fromJson(item.f_originJson, IMMsg.class);
            MsgInfo msgInfo = null;
            if (iMMsg != null) {
                msgInfo = MsgHelper.parseMsg(iMMsg);
            }
            // This branch runs when the payload did not map to an IMMsg or when MsgHelper.parseMsg
            // returned null. isOfficial selects the official-account field layout.
            if (msgInfo == null) {
                JSONObject jsonObject = new JSONObject(item.f_originJson);
                msgInfo = isOfficial ? parsingOfficialMsg(jsonObject) : parsingMsg(jsonObject);
            }
            // Null here means the message was dropped, either as an unknown system type or as an
            // official message with no resolvable user id.
            if (msgInfo == null) {
                return;
            }

            // Both parsers leave f_originJson empty only for recognised types; fallback records
            // carry their source JSON and are not written back, so they stay in their stored form.
            if (TextUtils.isEmpty(msgInfo.f_originJson)) {
                MsgStorage.getInstance().update(msgInfo, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public static MsgInfo parsingMsg(JSONObject jsonData) {
        return parsingMsg(jsonData, false);
    }

    @Nullable
    public static MsgInfo parsingMsg(JSONObject jsonData, boolean ignoreParseMsgType) {
        if (jsonData == null) {
            return null;
        }
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.f_sessionId = jsonData.optString("sessionId");
        msgInfo.f_sessionMsgId = jsonData.optInt("sessionMsgId");
        msgInfo.f_groupId = DataUtil.accurateOptLong(jsonData, "groupId");
        msgInfo.f_fromRoleId = DataUtil.accurateOptLong(jsonData, "fromRoleId");
        msgInfo.f_toRoleId = DataUtil.accurateOptLong(jsonData, "toRoleId");
        msgInfo.f_content = jsonData.optString("message");
        msgInfo.f_style = jsonData.optString("style");
        msgInfo.f_globalStyle = jsonData.optString("globalStyle");
        msgInfo.f_extroInfo = jsonData.optString("extInfo");
        msgInfo.f_createTime = DataUtil.accurateOptLong(jsonData, "time");
        msgInfo.f_from = jsonData.optInt("from");
        msgInfo.f_emojiLinks = jsonData.optString("links");
        msgInfo.f_sex = jsonData.optInt("fromRoleSex", 0);
        msgInfo.f_userLevel = jsonData.optString("userLevel");
        msgInfo.f_onlineNum = jsonData.optString("onlineNum");
        msgInfo.f_originJson = "";
        msgInfo.f_svrId = DataUtil.accurateOptLong(jsonData, "messageId");
        msgInfo.f_officially = jsonData.optBoolean("officially");
        msgInfo.f_fromRoleRank = jsonData.optInt("fromRoleRank");
        // fUserId takes precedence over fromUserId when both keys exist.
        if (jsonData.has("fUserId")) {
            msgInfo.f_fromUserId = DataUtil.accurateOptLong(jsonData, "fUserId");
        } else {
            msgInfo.f_fromUserId = DataUtil.accurateOptLong(jsonData, "fromUserId");
        }
        msgInfo.f_toUserId = DataUtil.accurateOptLong(jsonData, "toUserId");
        msgInfo.f_fromUserName = jsonData.optString("nickname");
        msgInfo.f_fromUserIcon = jsonData.optString("avatar");
        // The avatar falls back to fromRoleIcon when avatar is missing or empty.
        if (TextUtils.isEmpty(msgInfo.f_fromUserIcon)) {
            msgInfo.f_fromUserIcon = jsonData.optString("fromRoleIcon", "");
        }
        msgInfo.f_nickNameColor = jsonData.optString("color");
        msgInfo.f_nickNameClickDesc = jsonData.optString("desc");
        msgInfo.f_border = jsonData.optString("border");
        msgInfo.f_hostType = jsonData.optInt("hostType", 0);
        msgInfo.f_data = jsonData.optString("data");
        // An absent c2c means role-to-role (0); an unrecognised c2c value gives -1.
        if (jsonData.has("c2c"))
            msgInfo.f_msgType = c2cToMsgType(jsonData.optInt("c2c"));
        else
            msgInfo.f_msgType = 0;
        msgInfo.f_vest = jsonData.optInt("vest");
        msgInfo.f_vipTips = jsonData.optString("v");
        msgInfo.f_typeName = jsonData.optString("typeName", "");
        msgInfo.f_btGroupId = DataUtil.accurateOptLong(jsonData, "btGroupId");
        msgInfo.f_gameId = jsonData.optInt("gameId");
        msgInfo.f_oriType = jsonData.optString("type");
        // This must run after f_msgType is set from c2c, because a sysMsg overrides f_msgType with
        // 2 and a later assignment would undo that.
        if (!ignoreParseMsgType && !parseMessageType(msgInfo.f_oriType, msgInfo, jsonData)) {
            return null;
        }
        if (jsonData.has("fromRoleIcon"))
            msgInfo.f_fromRoleIcon = jsonData.optString("fromRoleIcon", "");
        if (jsonData.has("fromRoleName"))
            msgInfo.f_fromRoleName = jsonData.optString("fromRoleName", "");
        if (jsonData.has("fromRoleDesc"))
            msgInfo.f_fromRoleDesc = jsonData.optString("fromRoleDesc", "");
        if (jsonData.has("receiveGroupId"))
            msgInfo.f_receiveGroupId = DataUtil.accurateOptLong(jsonData, "receiveGroupId");
        if (jsonData.has("sign"))
            msgInfo.f_sign = jsonData.optString("sign", "");
        if (jsonData.has("cross"))
            msgInfo.f_cross = jsonData.optInt("cross");
        msgInfo.f_isIllegal = jsonData.optInt("isIllegal");

        return msgInfo;
    }

    /**
     * Official messages store the account id as sender and the user id as receiver in the role-id
     * columns, with f_msgType always 3. The messageType string is kept in f_nickNameClickDesc.
     */
    public static MsgInfo parsingOfficialMsg(JSONObject jsonData) {
        if (jsonData == null) {
            return null;
        }
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.f_sessionId = jsonData.optString("sessionId");
        msgInfo.f_sessionMsgId = jsonData.optInt("sessionMsgId");
        msgInfo.f_fromRoleId = DataUtil.accurateOptLong(jsonData, "accountId");
        msgInfo.f_toRoleId = DataUtil.accurateOptLong(jsonData, "userId");
        // When userId is absent or not positive, the signed-in user id is used. A value that
        // cannot be parsed as a long is swallowed, and the record is then rejected below.
        if (msgInfo.f_toRoleId <= 0) {
            try {
                msgInfo.f_toRoleId = Long.valueOf(Util.getUserId());
            } catch (Exception e) {
            }
        }
        if (msgInfo.f_toRoleId <= 0) {
            return null;
        }
        msgInfo.f_svrId = DataUtil.accurateOptLong(jsonData, "messageId");
        msgInfo.f_createTime = DataUtil.accurateOptLong(jsonData, "time");

        msgInfo.f_content = jsonData.optString("message");
        msgInfo.f_style = jsonData.optString("style");
        msgInfo.f_globalStyle = jsonData.optString("globalStyle");
        msgInfo.f_extroInfo = jsonData.optString("extInfo");
        msgInfo.f_emojiLinks = jsonData.optString("links");
        msgInfo.f_msgType = 3;
        msgInfo.f_nickNameClickDesc = jsonData.optString("messageType");

        msgInfo.xgNotify = jsonData.optInt("xgnotify") == 1;

        msgInfo.planId = jsonData.optInt("planId");
        msgInfo.aliasId = jsonData.optString("aliasId");
        msgInfo.aliasName = jsonData.optString("aliasName");

        // With no message text, content is taken from ChatUtil.getLinkData for this partly filled
        // record; the links field has already been assigned by this point.
        if (TextUtils.isEmpty(msgInfo.f_content)) {
            msgInfo.f_content = ChatUtil.getLinkData(msgInfo).optString("content");
        }

        if (!parseOfficialMessageType(msgInfo, jsonData)) {
            return null;
        }

        return msgInfo;
    }

    /**
     * roleFriendShip is not null-checked and must be supplied. The new row is stored before
     * sending, so it appears in the local list while the send is in flight.
     */
    public static void sendMsg(MsgModel msg, Contact otherSideRole, RoleFriendShip roleFriendShip, Role myRole) {
        if (otherSideRole == null || myRole == null || msg == null) {
            return;
        }
        MsgInfo msgInfo = msgModel2MsgInfo(msg);
        msgInfo.f_fromRoleId = myRole.f_roleId;
        // One-to-one chats address the other role directly. Groups put the group id, which comes
        // from otherSideRole.f_roleId, into f_groupId instead.
        if (roleFriendShip.f_type == 0 || roleFriendShip.f_type == 4) {
            msgInfo.f_toRoleId = otherSideRole.f_roleId;
        } else {
            msgInfo.f_groupId = otherSideRole.f_roleId;
        }
        AppContact myself = AppContactManager.getInstance().getMySelfContact();
        if (myself != null) {
            msgInfo.f_fromUserId = myself.f_userId;
            // App-account details are applied only when myRole.f_vest is 0.
            if (myRole.f_vest == 0) {
                msgInfo = MsgInfo.initAppInfoByAppContact(msgInfo, myself);
            }
        }
        // 没有自己的联系人信息时，用当前登录用户 id 填充
        if (msgInfo.f_fromUserId == 0)
            msgInfo.f_fromUserId = DataUtil.optLong(Util.getUserId());
        // Group chats take their role details from the group contact, and other chats from my own
        // role; either call returns the instance used from here on.
        if (RoleFriendShip.isChatGroup(roleFriendShip)) {
            msgInfo = MsgInfo.initRoleInfoByGroup(msgInfo, otherSideRole);
        } else {
            msgInfo = MsgInfo.initRoleInfoByRole(msgInfo, myRole);
        }
        msgInfo.f_msgType = 0;
        msgInfo.f_fromRoleRank = otherSideRole.f_fromRoleRank;
        msgInfo.f_hostType = otherSideRole.f_hostType;

        MsgStorage.getInstance().add(msgInfo);
        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
        sendMessageAccess.doSend();
    }

    /**
     * Builds and stores the row the same way as sendMsg, but neither falls back to Util.getUserId
     * for f_fromUserId nor sends anything; the row is only added locally.
     */
    public static void sendImgMsg(MsgModel msg, Contact otherSideRole, RoleFriendShip roleFriendShip, Role myRole) {
        if (otherSideRole == null || myRole == null || msg == null) {
            return;
        }
        MsgInfo msgInfo = msgModel2MsgInfo(msg);
        msgInfo.f_fromRoleId = myRole.f_roleId;
        if (roleFriendShip.f_type == 0 || roleFriendShip.f_type == 4) {
            msgInfo.f_toRoleId = otherSideRole.f_roleId;
        } else {
            msgInfo.f_groupId = otherSideRole.f_roleId;
        }
        AppContact myself = AppContactManager.getInstance().getMySelfContact();
        if (myself != null) {
            msgInfo.f_fromUserId = myself.f_userId;
            if (myRole.f_vest == 0) {
                msgInfo = MsgInfo.initAppInfoByAppContact(msgInfo, myself);
            }
        }
        if (RoleFriendShip.isChatGroup(roleFriendShip)) {
            msgInfo = MsgInfo.initRoleInfoByGroup(msgInfo, otherSideRole);
        } else {
            msgInfo = MsgInfo.initRoleInfoByRole(msgInfo, myRole);
        }
        msgInfo.f_msgType = 0;
        msgInfo.f_fromRoleRank = otherSideRole.f_fromRoleRank;
        msgInfo.f_hostType = otherSideRole.f_hostType;

        MsgStorage.getInstance().add(msgInfo);
    }

    public static void sendPrivateMsg(MsgModel msg, AppContact myself, Role myRole, AppContact otherSideAppContact, Contact otherSideRole) {
        sendPrivateMsg(msg, myself, myRole, otherSideAppContact, otherSideRole, null);
    }

    /**
     * Needs a message, at least one local identity (user or role), and at least one remote
     * identity. Any side given as null leaves its id field at MsgInfo's default.
     */
    public static void sendPrivateMsg(MsgModel msg, AppContact myself, Role myRole, AppContact otherSideAppContact, Contact otherSideRole, PGCallback callback) {
        if (msg == null || (myself == null && myRole == null) || (otherSideAppContact == null && otherSideRole == null)) {
            return;
        }
        MsgInfo msgInfo = msgModel2MsgInfo(msg);
        if (myself != null) {
            msgInfo.f_fromUserId = myself.f_userId;
        }
        if (myRole != null) {
            msgInfo.f_fromRoleId = myRole.f_roleId;
        }
        if (otherSideAppContact != null) {
            msgInfo.f_toUserId = otherSideAppContact.f_userId;
        }
        if (otherSideRole != null) {
            msgInfo.f_toRoleId = otherSideRole.f_roleId;
        }
        msgInfo.f_gameId = 20004;
        if (myRole != null) {
            msgInfo = MsgInfo.initRoleInfoByRole(msgInfo, myRole);
        }
        // App details come from AppContactManager's own contact, not from the myself argument, and
        // are applied after the role details, so they take effect last.
        AppContact mysSelfContact = AppContactManager.getInstance().getMySelfContact();
        if (mysSelfContact != null && myRole != null && myRole.f_vest == 0) {
            msgInfo = MsgInfo.initAppInfoByAppContact(msgInfo, mysSelfContact);
        }

        // The private f_msgType is chosen only after all ids are filled in, because
        // MsgHelper.parsePrivateMsgType is given the finished record.
        msgInfo.f_msgType = MsgHelper.parsePrivateMsgType(msgInfo);
        MsgStorage.getInstance().add(msgInfo);
        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
        sendMessageAccess.doSend(callback);
    }

    /**
     * Fills the record exactly like sendPrivateMsg but only stores it; nothing is sent.
     */
    public static void sendPrivateImgMsg(MsgModel msg, AppContact myself, Role myRole, AppContact otherSideAppContact, Contact otherSideRole) {
        if (msg == null || (myself == null && myRole == null) || (otherSideAppContact == null && otherSideRole == null)) {
            return;
        }
        MsgInfo msgInfo = msgModel2MsgInfo(msg);
        if (myself != null) {
            msgInfo.f_fromUserId = myself.f_userId;
        }
        if (myRole != null) {
            msgInfo.f_fromRoleId = myRole.f_roleId;
        }
        if (otherSideAppContact != null) {
            msgInfo.f_toUserId = otherSideAppContact.f_userId;
        }
        if (otherSideRole != null) {
            msgInfo.f_toRoleId = otherSideRole.f_roleId;
        }
        msgInfo.f_gameId = 20004;
        if (myRole != null) {
            msgInfo = MsgInfo.initRoleInfoByRole(msgInfo, myRole);
        }
        AppContact mysSelfContact = AppContactManager.getInstance().getMySelfContact();
        if (mysSelfContact != null && myRole != null && myRole.f_vest == 0) {
            msgInfo = MsgInfo.initAppInfoByAppContact(msgInfo, mysSelfContact);
        }
        msgInfo.f_msgType = MsgHelper.parsePrivateMsgType(msgInfo);
        MsgStorage.getInstance().add(msgInfo);
    }

    /**
     * The user id goes into f_fromRoleId and the account id into f_toRoleId, the layout
     * getOfficialMsgList and the official type query look up.
     */
    public static void sendOfficialMsg(MsgModel msg, OfficialAccountsItem officialAccountsItem, AppContact myAppContact) {
        if (msg == null || officialAccountsItem == null || myAppContact == null) {
            return;
        }
        MsgInfo msgInfo = msgModel2MsgInfo(msg);
        msgInfo.f_fromRoleId = myAppContact.f_userId;
        msgInfo.f_toRoleId = officialAccountsItem.f_accountId;
        msgInfo.f_fromUserIcon = myAppContact.f_avatar;
        msgInfo.f_fromRoleName = myAppContact.f_nickname;
        msgInfo.f_msgType = 3;
        MsgStorage.getInstance().add(msgInfo);
        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
        sendMessageAccess.doSend();
    }

    /**
     * Same record as sendOfficialMsg, only added to storage and not sent.
     */
    public static void sendOfficialImgMsg(MsgModel msg, OfficialAccountsItem officialAccountsItem, AppContact myAppContact) {
        if (officialAccountsItem == null || msg == null || myAppContact == null) {
            return;
        }
        MsgInfo msgInfo = msgModel2MsgInfo(msg);
        msgInfo.f_fromRoleId = myAppContact.f_userId;
        msgInfo.f_toRoleId = officialAccountsItem.f_accountId;
        msgInfo.f_fromUserIcon = myAppContact.f_avatar;
        msgInfo.f_fromRoleName = myAppContact.f_nickname;
        msgInfo.f_msgType = 3;
        MsgStorage.getInstance().add(msgInfo);
    }

    /**
     * 重发纯文字消息
     */
    public static void reSendTextMsg(MsgInfo msgInfo) {
        // 先删除旧记录，再以新的时间重新入库
        MsgStorage.getInstance().deleteByMsgId(msgInfo);
        // A fresh status and a fresh timestamp make the re-added row sort as the newest message.
        msgInfo.f_status = 1;
        long time_offset = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        msgInfo.f_createTime = (System.currentTimeMillis() + time_offset) / 1000;
        MsgStorage.getInstance().add(msgInfo);

        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
        sendMessageAccess.doSend();
    }

    /**
     * 重发官方号消息
     */
    public static void reSendOfficialMsg(MsgInfo msgInfo) {
        // Unlike reSendTextMsg, the row is updated in place and keeps its original f_createTime.
        msgInfo.f_status = 1;
        MsgStorage.getInstance().updateByMsgId(msgInfo);

        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
        sendMessageAccess.doSend();
    }

    /**
     * 更新本地消息状态后发送
     */
    public static void sendLocalMsg(MsgInfo msgInfo) {
        // The row must already be stored, since it is updated by msg id rather than added.
        msgInfo.f_status = 1;
        MsgStorage.getInstance().updateByMsgId(msgInfo);
        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
        sendMessageAccess.doSend();
    }

    /**
     * 直接发送本地官方号消息
     */
    public static void sendLocalOfficialMsg(MsgInfo msgInfo) {
        // Sends as is, with no status change and no storage write.
        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
        sendMessageAccess.doSend();
    }

    /**
     * 重发打赏消息
     */
    public static void reSendGiftMsg(MsgInfo msgInfo) {
        // Only f_type 39 (sendGift) messages are handled; anything else, or null, returns with
        // nothing changed.
        if (msgInfo == null) {
            return;
        }
        if (msgInfo.f_type != 39) {
            return;
        }

        LiveRoomSendGiftScene giftScene;
        JSONObject linksData = null;
        try {
            // Gift details are a JSON object string in the fourth item of the first link. Any
            // parse failure leaves linksData null, and the method returns without touching status
            // or storage.
            JSONArray linksArray = new JSONArray(msgInfo.f_emojiLinks);
            JSONArray linkItemArray = linksArray.getJSONArray(0);
            String infoStr = linkItemArray.getString(3);
            linksData = new JSONObject(infoStr);
        } catch (JSONException e) {

        }

        if (linksData == null) {
            return;
        }
        int price = linksData.optInt("price");
        int number = linksData.optInt("number");
        long giftId = DataUtil.accurateOptLong(linksData, "giftId");
        long anchor = DataUtil.accurateOptLong(linksData, "anchor");
        // A positive price goes through the paid gift scene. A missing or zero price counts as
        // free: for example, {"price":10,"number":2} takes the paid path, while {"number":1} reads
        // price 0 and takes the free path. Both paths mark the row as sending and store it before
        // the scene runs.
        if (price > 0) {
            msgInfo.f_status = 1;
            MsgStorage.getInstance().updateByMsgId(msgInfo);
            giftScene = new LiveRoomSendGiftScene(AccountMgr.getInstance().getCurrentGameId(), giftId, number, msgInfo.f_groupId, anchor, msgInfo.f_fromRoleId, msgInfo);
            SceneCenter.getInstance().doScene(giftScene);
        } else {// 免费礼物
            msgInfo.f_status = 1;
            MsgStorage.getInstance().updateByMsgId(msgInfo);
            LiveRoomSendFreeGiftScene liveRoomSendFreeGiftScene = new LiveRoomSendFreeGiftScene(AccountMgr.getInstance().getCurrentGameId(), giftId, number, msgInfo.f_groupId, anchor, msgInfo.f_fromRoleId, msgInfo);
            SceneCenter.getInstance().doScene(liveRoomSendFreeGiftScene);
        }
    }

    /**
     * Maps the payload's c2c code to the local f_msgType. 4 gives 0 (role to role), 1 gives 1
     * (user to user), 2 gives 4 (user sender, role receiver), and 3 gives 5 (role sender, user
     * receiver), matching the sender and receiver columns the queries above pair with each code.
     * Any other value gives -1.
     */
    public static int c2cToMsgType(int c2c) {
        switch (c2c) {
            case 4:
                return 0;
            case 1:
                return 1;
            case 2:
                return 4;
            case 3:
                return 5;
        }
        return -1;
    }

    /**
     * 获取官方消息类型
     */
    private static int getOfficialMsgType(int style) {
        // Styles 13 and 2 both give plain text (0), and styles 14 and 1 both give 309. Any style
        // not listed, including -1 when the JSON has none, returns -1, which the callers turn into
        // the upgrade-prompt fallback.
        switch (style) {
            case 11:
                return TYPE_OFFICIAL_TITLE_TEXT;
            case 12:
                return TYPE_OFFICIAL_TEXT_LINK;
            case 13:
                return 0;
            case 14:
                return TYPE_OFFICIAL_TITLE_TEXT_LINK;
            case 15:
                return TYPE_OFFICIAL_TITLE_IMAGE_LINK;
            case 16:
                return TYPE_OFFICIAL_TITLLE_TEXT_IMAGE_LINK;
            case 17:
                return TYPE_OFFICIAL_TITLE_TEXT_VALUEMAP;
            case 1:
                return TYPE_OFFICIAL_TITLE_TEXT_LINK;
            case 2:
                return 0;
            default:
                return -1;
        }
    }
}
