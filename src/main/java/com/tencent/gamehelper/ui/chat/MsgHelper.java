/*
 * Converts an incoming IMMsg into the app's MsgInfo record, and fills MsgInfo records with sender
 * details from the local contact managers. parseMsg drops messages that lack a header, body or
 * sender. It then parses the header, the sender and receiver, and the content, in that order,
 * because content parsing reads the f_msgType set by the sender/receiver step. Each media content
 * type becomes a parameter map that ChatUtil.parseAndGenerateLinkString serializes into
 * f_emojiLinks. The fill methods key on f_fromUserId and f_fromRoleId and can also run over stored
 * lists; small helpers classify chat pairs and map group tip jump types to older type strings.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.model.IMChatter;
import com.tencent.gamehelper.ui.chat.model.IMMsg;
import com.tencent.gamehelper.ui.chat.model.IMMsgBody;
import com.tencent.gamehelper.ui.chat.model.IMMsgBodyOfficialAccount;
import com.tencent.gamehelper.ui.chat.model.IMMsgBodySysTip;
import com.tencent.gamehelper.ui.chat.model.IMMsgBodyText;
import com.tencent.gamehelper.ui.chat.model.IMMsgHeader;
import com.tencent.gamehelper.ui.chat.model.IMMsgOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgHelper {
    private static final String TAG = "MsgHelper";
    /**
     * These five strings are the f_oriType values that getOldGroupActionType returns for group tip
     * jump types 4022 to 4026.
     */
    public static final String NEW_MEMBER = "newMember";    // 新人加入
    public static final String DEL_GROUP = "delGroup";
    public static final String QUIT_GROUP = "quitGroup";    // 成员退出群
    public static final String NOTICE = "notice";    // 公告
    public static final String MODIFY_GROUP = "modifyGroup";    // 修改群信息

    /**
     * Returns null when isValidIMMsg fails; otherwise every step writes into the same MsgInfo. The
     * order matters because content parsing branches on the f_msgType chosen by the
     * sender/receiver step, and the user lookups need the sender ids already filled.
     */
    public static MsgInfo parseMsg(IMMsg imMsg) {
        if (!isValidIMMsg(imMsg)) {
            return null;
        }

        MsgInfo msgInfo = new MsgInfo();

        parseMsgHeader(msgInfo, imMsg.msgHeader);
        parseMsgSenderReceiver(msgInfo, imMsg);
        parseMsgContent(msgInfo, imMsg);

        fillMsgUserInfo(msgInfo, imMsg);

        return msgInfo;
    }

    private static boolean isValidIMMsg(IMMsg msg) {
        // Header, body and sender must all be present, since the parse steps read them without
        // further null checks.
        return msg != null && msg.msgHeader != null && msg.msgBody != null && msg.sender != null;
    }

    private static void parseMsgHeader(MsgInfo msgInfo, IMMsgHeader header) {
        // The game id is fixed at 20004 for every parsed message, and the server's global message
        // id string is converted to a long with DataUtil.optLong.
        msgInfo.f_gameId = 20004;
        msgInfo.f_sessionId = header.sessionId;
        msgInfo.f_sessionMsgId = header.sessionMsgId;
        msgInfo.f_svrId = DataUtil.optLong(header.globalMsgId);
        msgInfo.f_createTime = header.sendTime;
        msgInfo.f_from = header.fromSide;
        msgInfo.highVer = header.highestVerAndroid;
        msgInfo.lowVer = header.lowestVerAndroid;
        msgInfo.isNotify = header.isToPopupNotice;
    }

    /**
     * Sets the sender and receiver ids and f_msgType. A sender with chatterType 4 gets f_msgType
     * 3, with its officialAccountId used as the from-role id. Other senders become group messages
     * (type 0, groupType 1000) when the session id is a group session. Otherwise they become
     * private messages, whose type comes from getC2cType mapped through ChatModel.c2cToMsgType.
     */
    private static void parseMsgSenderReceiver(MsgInfo msgInfo, IMMsg imMsg) {
        IMMsgHeader header = imMsg.msgHeader;
        IMChatter sender = imMsg.sender;
        IMChatter receiver = imMsg.receiver;

        if (sender.chatterType == 4) {    // 公众号
            msgInfo.f_fromRoleId = DataUtil.optLong(sender.officialAccountId);
            msgInfo.f_toRoleId = DataUtil.optLong(receiver.userId);
            msgInfo.f_msgType = 3;
        } else {
            msgInfo.f_fromUserId = DataUtil.optLong(sender.userId);
            msgInfo.f_fromRoleId = DataUtil.optLong(sender.appRoleId);

            if (SessionHelper.isGroupChat(header.sessionId)) {
                // For group sessions the group id is taken from the session id, and no receiver
                // ids are set.
                msgInfo.f_groupId = SessionHelper.getGroupIdFromSessionId(header.sessionId);
                msgInfo.groupType = 1000;
                msgInfo.f_msgType = 0;
            } else {
                msgInfo.f_groupId = 0;
                msgInfo.f_toUserId = DataUtil.optLong(receiver.userId);
                msgInfo.f_toRoleId = DataUtil.optLong(receiver.appRoleId);
                int c2cType = getC2cType(sender, receiver);
                msgInfo.f_msgType = ChatModel.c2cToMsgType(c2cType);
            }
        }
    }

    /**
     * Copies the display options when present, then fills type-specific fields from
     * msgBody.msgType; an unknown msgType leaves the content fields unset. Afterwards,
     * official-account messages (f_msgType 3) are refined by ChatModel.parseOfficialMessageType,
     * but only when an officialAccount body exists. All other messages go to
     * ChatModel.parseChatMessageType.
     */
    private static void parseMsgContent(MsgInfo msgInfo, IMMsg msg) {
        IMMsgBody msgBody = msg.msgBody;

        IMMsgOption option = msgBody.option;
        if (option != null) {
            msgInfo.displayFilter = option.displayFilter;
            msgInfo.planId = option.androidPlanId;
        }

        switch (msgBody.msgType) {
            case 1: // 文本 // text
                msgInfo.f_oriType = "text";    // 没有设置表情的时候默认该类型
                IMMsgBodyText text = msgBody.text;
                if (text != null) {
                    msgInfo.f_content = text.msgContent;
                    // When emojiLocation yields a non-empty link string, the message switches to
                    // face and that string becomes f_emojiLinks; otherwise it stays text with no
                    // links.
                    String linkStr = parseEmojiLink(text.emojiLocation);
                    if (!TextUtils.isEmpty(linkStr)) {
                        msgInfo.f_oriType = "face";
                        msgInfo.f_emojiLinks = linkStr;
                    }
                }
                break;
            case 3: // 图片 // photo
                msgInfo.f_oriType = "photo";
                msgInfo.f_typeName = "[我发送了一张图片]";
                if (msgBody.image != null) {
                    // The image body maps to link type 7 with its size and both URLs; without an
                    // image body only the type and the placeholder label are set.
                    Map<String, Object> imgParam = new HashMap<String, Object>();
                    imgParam.put("height", msgBody.image.height);
                    imgParam.put("width", msgBody.image.width);
                    imgParam.put("origin", msgBody.image.oriUrl);
                    imgParam.put("thumb", msgBody.image.thumbUrl);
                    String imgLinkStr = ChatUtil.parseAndGenerateLinkString(7, 0, 0, imgParam);
                    msgInfo.f_emojiLinks = imgLinkStr;
                }
                break;
            case 9: // 分享链接 // share
                msgInfo.f_oriType = "link";
                msgInfo.f_typeName = "[我分享了一个链接]";
                if (msgBody.share != null) {
                    Map<String, Object> shareParam = new HashMap<String, Object>();
                    shareParam.put("url", msgBody.share.url);
                    shareParam.put("title", msgBody.share.title);
                    shareParam.put("summary", msgBody.share.summary);
                    shareParam.put("icon", msgBody.share.icon);
                    // isRedirect is passed as a boolean: the integer 1 becomes true and every
                    // other value false.
                    shareParam.put("isRedirect", msgBody.share.isRedirect == 1 ? true : false);
                    shareParam.put("infoId", msgBody.share.infoId);
                    shareParam.put("roleSwitch", msgBody.share.roleSwitch);
                    shareParam.put("noFunction", msgBody.share.noFunction);
                    shareParam.put("targetId", msgBody.share.targetId);
                    shareParam.put("domain", msgBody.share.domain);
                    shareParam.put("source", msgBody.share.source);
                    shareParam.put("commentAmount", msgBody.share.commentAmount);

                    shareParam.put("eventId", msgBody.share.eventId);
                    shareParam.put("modId", msgBody.share.modId);
                    shareParam.put("toFlag", msgBody.share.toFlag);
                    shareParam.put("views", msgBody.share.views);

                    // These live-room keys use upper-case names, unlike the camel-case keys above,
                    // so any reader of the link string must use these exact spellings.
                    shareParam.put("NORMAL_LIVE_ID_KEY", msgBody.share.normalLiveIdKey);
                    shareParam.put("NORMAL_LIVE_AVATAR_URL_KEY", msgBody.share.normalLiveAvatarUrlKey);
                    shareParam.put("NORMAL_LIVE_AUCHOR_SEX_KEY", msgBody.share.normalLiveAuchorSexKey);
                    shareParam.put("NORMAL_LIVE_NICK_NAME_KEY", msgBody.share.normalLiveNickNameKey);
                    shareParam.put("NORMAL_LIVE_PLAT_NAME_KEY", msgBody.share.normalLivePlatNameKey);
                    shareParam.put("NORMAL_LIVE_USER_ID_KEY", msgBody.share.normalLiveUserIdKey);
                    shareParam.put("NORMAL_LIVE_PARAM_KEY", msgBody.share.normalLiveParamKey);

                    shareParam.put("isLiveRoom", msgBody.share.isLiveRoom);

                    String linkStr = ChatUtil.parseAndGenerateLinkString(2, 0, 0, shareParam);
                    msgInfo.f_emojiLinks = linkStr;
                }
                break;
            case 6: // 公众号 // officialaccount
                IMMsgBodyOfficialAccount officialAccount = msgBody.officialAccount;
                if (officialAccount != null) {
                    // This case sets no f_oriType here; it copies the title as the content and
                    // stores the combine style as a string.
                    msgInfo.f_style = String.valueOf(officialAccount.msgCombineStyle);
                    msgInfo.f_content = msgBody.officialAccount.msgTitle;
                    msgInfo.xgNotify = msgBody.officialAccount.isToShowXingeCfg;
                    msgInfo.system = msgBody.officialAccount.deviceType;
                    msgInfo.f_nickNameClickDesc = msgBody.officialAccount.msgSubType;
                    msgInfo.aliasId = String.valueOf(msgBody.officialAccount.aliasId);
                    msgInfo.aliasName = msgBody.officialAccount.aliasName;

                    Map<String, Object> officialAccountParam = new HashMap<String, Object>();
                    officialAccountParam.put("content", msgBody.officialAccount.msgContent);
                    JSONObject msgParam = null;
                    // If msgParam is not valid JSON, the error is printed and an empty object is
                    // used instead, so officialAccountId is still attached under param.
                    try {
                        msgParam = new JSONObject(msgBody.officialAccount.msgParam);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (msgParam == null) {
                        msgParam = new JSONObject();
                    }
                    try {
                        msgParam.put("officialAccountId", msgBody.officialAccount.officialAccountId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    officialAccountParam.put("param", msgParam);
                    officialAccountParam.put("type", msgBody.officialAccount.jumpType);
                    officialAccountParam.put("icon", msgBody.officialAccount.iconUri);
                    officialAccountParam.put("uri", msgBody.officialAccount.jumpUri);
                    officialAccountParam.put("w", msgBody.officialAccount.iconWidth);
                    officialAccountParam.put("h", msgBody.officialAccount.iconHeight);
                    String officialAccountLinkStr = ChatUtil.parseAndGenerateLinkString(12,
                            0, 2, officialAccountParam);
                    msgInfo.f_emojiLinks = officialAccountLinkStr;
                }
                break;
            case 8: // 游戏名片 // gameProfile
                msgInfo.f_oriType = "gameProfile";
                msgInfo.f_typeName = "[游戏名片]";
                if (msgBody.gameProfile != null) {
                    Map<String, Object> gameProfileParam = new HashMap<String, Object>();
                    gameProfileParam.put("roleName", msgBody.gameProfile.roleName);
                    gameProfileParam.put("serverName", msgBody.gameProfile.serverName);
                    gameProfileParam.put("divName", msgBody.gameProfile.divName);
                    gameProfileParam.put("divUrl", msgBody.gameProfile.divUrl);
                    gameProfileParam.put("seasonTotalMatchCount", msgBody.gameProfile.seasonTotalMatchCount);
                    gameProfileParam.put("seasonKD", msgBody.gameProfile.seasonKD);
                    gameProfileParam.put("seasonWinRate", msgBody.gameProfile.seasonWinRate);
                    String gameProfileLinkStr = ChatUtil.parseAndGenerateLinkString(22, 0, 0,
                            gameProfileParam);
                    msgInfo.f_emojiLinks = gameProfileLinkStr;
                }
                break;
            case 10: // 组队邀请 // gameTeamInvite
                msgInfo.f_oriType = "gameTeamInvite";
                msgInfo.f_typeName = "从游戏内发来组队邀请";
                if (msgBody.gameInvite != null) {
                    Map<String, Object> gameTeamInviteParam = new HashMap<String, Object>();
                    gameTeamInviteParam.put("roleName", msgBody.gameInvite.roleName);
                    gameTeamInviteParam.put("serverName", msgBody.gameInvite.serverName);
                    gameTeamInviteParam.put("areaName", msgBody.gameInvite.areaName);
                    gameTeamInviteParam.put("teamID", msgBody.gameInvite.teamID);
                    gameTeamInviteParam.put("sourceType", msgBody.gameInvite.sourceType);
                    gameTeamInviteParam.put("leaderGameRoleID", msgBody.gameInvite.leaderGameRoleID);

                    // The invite's season record is nested as a JSONObject under mainRecord rather
                    // than flattened into the map.
                    JSONObject data = new JSONObject();
                    try {
                        data.put("divName", msgBody.gameInvite.divName);
                        data.put("divUrl", msgBody.gameInvite.divUrl);
                        data.put("seasonTotalMatchCount", msgBody.gameInvite.seasonTotalMatchCount);
                        data.put("seasonKD", msgBody.gameInvite.seasonKD);
                        data.put("seasonWinRate", msgBody.gameInvite.seasonWinRate);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    gameTeamInviteParam.put("mainRecord", data);

                    String gameTeamInviteLinkStr = ChatUtil.parseAndGenerateLinkString(
                            0, 0, 2, gameTeamInviteParam);
                    msgInfo.f_emojiLinks = gameTeamInviteLinkStr;
                }
                break;
            case 7: // 系统提示
                IMMsgBodySysTip sysTip = msgBody.sysTip;
                if (sysTip != null) {
                    msgInfo.f_content = sysTip.msgContent;
                    // isGroupActionMsg checks this same sysTip's jumpType, so inside this branch
                    // jumpType is always one of 4022 to 4026, and getOldGroupActionType never
                    // returns its empty fallback.
                    if (isGroupActionMsg(msg)) {
                        //群相关
                        int jumpType = DataUtil.optInt(msgBody.sysTip.jumpType);
                        msgInfo.f_oriType = getOldGroupActionType(jumpType);//转为旧有参数
                        if (jumpType == 4025) {//修改公告
                            msgInfo.f_fromRoleName = "聊天公告";
                        }
                        // For group tips the label shown in lists is the tip text itself.
                        msgInfo.f_typeName = msgBody.sysTip.msgContent;
                    } else {
                        //带跳转，显示高亮的聊天提示
                        msgInfo.f_oriType = "chatPrompt";
                        // Non-group tips become chatPrompt: a one-element list of link parameters
                        // holding both platform URIs, the jump type, the highlight color and the
                        // highlight positions.
                        List<Map<String, Object>> emojiLinkParam = new ArrayList<Map<String, Object>>();
                        Map<String, Object> singleLinkParam = new HashMap<String, Object>();
                        singleLinkParam.put("uriAndroid", msgBody.sysTip.jumpUriAndroid);
                        singleLinkParam.put("uriIOS", msgBody.sysTip.jumpUriIOS);
                        singleLinkParam.put("uriType", msgBody.sysTip.jumpType);
                        singleLinkParam.put("color", msgBody.sysTip.highlightColor);
                        singleLinkParam.put("param", msgBody.sysTip.param);
                        singleLinkParam.put("sourceType", msgBody.sysTip.sourceType);

                        JSONArray jsonArray = new JSONArray();
                        List<Integer> highlightPos = msgBody.sysTip.highlightPos;
                        // A null or empty highlightPos still yields an empty pos array, so the pos
                        // key is always present.
                        if (highlightPos != null && !highlightPos.isEmpty()) {
                            for (Integer pos : highlightPos) {
                                jsonArray.put(pos);
                            }
                        }
                        singleLinkParam.put("pos", jsonArray);

                        emojiLinkParam.add(singleLinkParam);

                        String chatPromptLinkStr = ChatUtil.parseAndGenerateLinkString(0, 0, 2,
                                emojiLinkParam);
                        msgInfo.f_emojiLinks = chatPromptLinkStr;
                    }
                }
                break;
            case 11: // 骰子 // dice
                msgInfo.f_oriType = "dice";
                msgInfo.f_typeName = "[我掷了一个骰子]";
                if (msgBody.dice != null) {
                    Map<String, Object> diceParam = new HashMap<String, Object>();
                    diceParam.put("diceValue", msgBody.dice.diceValue);
                    String diceLinkStr = ChatUtil.parseAndGenerateLinkString(13, 0, 2, diceParam);
                    msgInfo.f_emojiLinks = diceLinkStr;
                    // When a dice body exists, the generic label is replaced by one that includes
                    // the value; for diceValue 4, the %d becomes 4.
                    msgInfo.f_typeName = String.format("[我掷了一个骰子:%d点]", msgBody.dice.diceValue);
                }
                break;
            default:
                break;
        }

        // f_msgType was set before this method ran, by parseMsgSenderReceiver.
        if (msgInfo.f_msgType == 3) {
            if (msgBody.officialAccount != null) {
                ChatModel.parseOfficialMessageType(msgInfo, msgBody.officialAccount.isMerge, msgBody.officialAccount.msgSubType, msgBody.officialAccount.msgCombineStyle, msg);
            }
        } else {
            ChatModel.parseChatMessageType(msgInfo, msg);
        }
    }

    /**
     * A null list is ignored. Each entry gets the same lookups as fillMsgUserInfo(MsgInfo), with
     * no group-action skip because no IMMsg is available here.
     */
    public static void fillMsgListUserInfo(List<MsgInfo> msgList) {
        if (msgList == null) {
            return;
        }

        for (MsgInfo msgInfo : msgList) {
            fillMsgUserInfo(msgInfo);
        }
    }

    private static void fillMsgUserInfo(MsgInfo msgInfo, IMMsg imMsg) {
        // Group action tips skip the sender lookups, which keeps the f_fromRoleName set for jump
        // type 4025 from being replaced in fillMsgContactInfo.
        if (isGroupActionMsg(imMsg)) {
            return;
        }
        fillMsgUserInfo(msgInfo);
    }

    public static void fillMsgUserInfo(MsgInfo msgInfo) {
        // The app contact is looked up even for id 0, but its fields are copied only for a
        // positive f_fromUserId. Role details are then filled by fillMsgContactInfo.
        AppContact contact = AppContactManager.getInstance().getAppContactOrSummary(msgInfo.f_fromUserId);
        if (contact != null && msgInfo.f_fromUserId > 0) {
            msgInfo.f_fromUserName = contact.f_nickname;
            msgInfo.f_userLevel = contact.f_userLevel;
            msgInfo.f_fromUserIcon = contact.f_avatar;
            msgInfo.f_sex = contact.f_sex;
        }
        fillMsgContactInfo(msgInfo);
    }

    /**
     * Copies role name, icon, description and vest only for a positive f_fromRoleId with a known
     * contact. The role icon becomes the user icon only when no avatar was set, so an avatar from
     * fillMsgUserInfo wins. An empty role description falls back to the role job.
     */
    public static void fillMsgContactInfo(MsgInfo msgInfo) {
        Contact contact = ContactManager.getInstance().getContact(msgInfo.f_fromRoleId);
        if (contact != null && msgInfo.f_fromRoleId > 0) {
            if (TextUtils.isEmpty(msgInfo.f_fromUserIcon)) {
                msgInfo.f_fromUserIcon = contact.f_roleIcon;
            }
            msgInfo.f_fromRoleName = contact.f_roleName;
            msgInfo.f_fromRoleIcon = contact.f_roleIcon;
            msgInfo.f_fromRoleDesc = contact.f_roleDesc;
            if (TextUtils.isEmpty(msgInfo.f_fromRoleDesc)) {
                msgInfo.f_fromRoleDesc = contact.f_roleJob;
            }
            msgInfo.f_vest = contact.f_vest;
        }
    }

    // 角色类型为 1 或 3，用户类型为 2
    private static int getC2cType(IMChatter sender, IMChatter receiver) {
        // Checks run in order with 4 as the default. Both sides 1 or 3 gives 1; sender 1 or 3 with
        // receiver 2 gives 2; sender 2 with receiver 1 or 3 gives 3. Any other pair, such as 2
        // with 2, or any side with type 4, keeps 4.
        int c2cType = 4;
        if ((sender.chatterType == 3 || sender.chatterType == 1)
                && (receiver.chatterType == 3 || receiver.chatterType == 1)) {
            c2cType = 1;
        } else {
            if ((sender.chatterType == 3 || sender.chatterType == 1)
                    && receiver.chatterType == 2) {
                c2cType = 2;
            } else {
                if (sender.chatterType == 2
                        && (receiver.chatterType == 3 || receiver.chatterType == 1)) {
                    c2cType = 3;
                }
            }
        }

        return c2cType;
    }

    /**
     * Looks only at whether a sysTip object exists and at its jumpType, not at msgBody.msgType.
     */
    private static boolean isGroupActionMsg(IMMsg imMsg) {
        IMMsgBody imMsgBody = imMsg.msgBody;
        if (imMsgBody != null) {
            IMMsgBodySysTip imMsgBodySysTip = imMsgBody.sysTip;
            if (imMsgBodySysTip != null) {
                return isGroupActionTip(imMsgBodySysTip.jumpType);
            }
        }
        return false;
    }

    public static boolean isOfficialMsg(IMMsg imMsg) {
        // Same chatterType 4 test that routes messages to the official-account path in
        // parseMsgSenderReceiver, with null checks added.
        return imMsg != null && imMsg.sender != null && imMsg.sender.chatterType == 4;
    }

    private static boolean isGroupActionTip(String jumpTypeStr) {
        // The jump type arrives as a string and is converted with DataUtil.optInt before it is
        // compared against 4022 to 4026.
        int jumpType = DataUtil.optInt(jumpTypeStr);
        return jumpType == 4022 || jumpType == 4025 || jumpType == 4026 || jumpType == 4024 || jumpType == 4023;
    }

    private static String getOldGroupActionType(int jumpType) {
        switch (jumpType) {
            case 4022:
                return NEW_MEMBER;
            case 4023:
                return DEL_GROUP;
            case 4025:
                return NOTICE;
            case 4024:
                return QUIT_GROUP;
            case 4026:
                return MODIFY_GROUP;
        }
        // Any other jump type gives an empty string.
        return "";
    }

    public static int parsePrivateMsgType(MsgInfo msgInfo) {
        return getPrivateMsgType(msgInfo.f_fromUserId, msgInfo.f_fromRoleId, msgInfo.f_toUserId, msgInfo.f_toRoleId);
    }

    /**
     * Conditions are tested in order, so a user-to-user pair wins over the others. For example,
     * fromUserId 0, fromRoleId 7 and toUserId 9 gives 5. fromUserId 5, toUserId 0 and toRoleId 9
     * gives 4. Role-to-role pairs and all-zero ids give 0.
     */
    public static int getPrivateMsgType(long fromUserId, long fromRoleId, long toUserId, long toRoleId) {
        int msgType = 0;
        if (fromUserId > 0 && toUserId > 0) {
            msgType = 1;
        } else if (fromUserId > 0 && toRoleId > 0) {
            msgType = 4;
        } else if (fromRoleId > 0 && toUserId > 0) {
            msgType = 5;
        }

        return msgType;
    }

    /**
     * Turns a map of start offset to emoji text into a JSON array of records [1, start, length,
     * text]. A null or empty map gives null, which parseMsgContent treats as plain text. Keys must
     * be decimal integers. For example, key "3" with value "abc" gives [[1,3,3,"abc"]]. Record
     * order follows the map's iteration order.
     */
    public static String parseEmojiLink(Map<String, String> imMsgBodyTextEmojiLocation) {
        if (imMsgBodyTextEmojiLocation == null || imMsgBodyTextEmojiLocation.isEmpty()) {
            return null;
        }
        JSONArray jsonRoot = new JSONArray();
        for (Map.Entry<String, String> entry : imMsgBodyTextEmojiLocation.entrySet()) {
            int start = Integer.parseInt(entry.getKey());
            String text = entry.getValue();
            JSONArray jsonLink = new JSONArray();
            jsonLink.put(1);
            jsonLink.put(start);
            jsonLink.put(text.length());
            jsonLink.put(text);
            jsonRoot.put(jsonLink);
        }

        return jsonRoot.toString();
    }
}
