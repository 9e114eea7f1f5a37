/*
 * Converts chat messages between three shapes: the wire-level IMMsg with its typed IMMsgBody, the
 * locally stored MsgInfo row, and JSON text. It also holds click and rendering handlers for
 * several message kinds. Incoming JSON goes through parseMsg, which validates the IMMsg and then
 * fills, in order, the header fields, the sender and receiver ids and chat kind, the body content
 * (packed into the f_emojiLinks link string through ChatUtil), and the contact names and icons.
 * buildIMMsgBody runs the reverse path from a stored MsgInfo, while modifyMsgByRsp and
 * updateAuditStatus patch stored messages after server replies. There is no instance state; shared
 * state lives only in the singleton managers and MsgStorage these static methods call.
 */
package com.tencent.gamehelper.ui.chat.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.utils.compact.PermissionComp;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.FriendRankActivity;
import com.tencent.gamehelper.ui.chat.GroupRankActivity;
import com.tencent.gamehelper.ui.chat.GroupRankStartActivity;
import com.tencent.gamehelper.ui.chat.elem.ElemImage;
import com.tencent.gamehelper.ui.chat.model.GameProfileMsgData;
import com.tencent.gamehelper.ui.chat.model.im.EscapeItemInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMChatter;
import com.tencent.gamehelper.ui.chat.model.im.IMMsg;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgAuditStatusItem;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBody;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyAddGameFriend;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyChatTeamInvite;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyCrossServerTeamInvite;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyDice;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEquipThank;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEscapeEquipThank;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEscapeExchangeInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEscapeProfile;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyFollowBackInvite;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyFriendRankShare;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGameProfile;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGiftRequest;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGiftSend;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGroupRankShare;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyHomeProfile;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyImage;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyRecall;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyShare;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyText;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyVideo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyVoice;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgHeader;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgOption;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgOptionAt;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgOptionQuote;
import com.tencent.gamehelper.ui.chat.model.netdata.IMJoinCrossServerTeamInviteReq;
import com.tencent.gamehelper.ui.chat.netscene.ReplyToAddGameFriendScene;
import com.tencent.gamehelper.ui.chat.pgaccess.PGBaseAccess;
import com.tencent.gamehelper.ui.chat.widget.EscapeExchangeDetailDialog;
import com.tencent.gamehelper.ui.chatteam.ChatTeamInviteActivity;
import com.tencent.gamehelper.ui.chatteam.ChatTeamManager;
import com.tencent.gamehelper.ui.chatteam.ChatTeamRoomActivity;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamReportUtil;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.video.SingleVideoActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息构造入口，消息数据源包括 json 文本，IMMsg，MsgInfo
 */
public class MsgHelper {

    private static final String TAG = "MsgHelper";
    /**
     * 加入群组
     */
    public static final  String NEW_MEMBER  = "newMember";
    /**
     * 公告
     */
    public static final  String NOTICE      = "notice";
    /**
     * 修改群信息
     */
    public static final  String MODIFY_GROUP = "modifyGroup";
    /**
     * 主动退出群聊
     */
    public static final  String QUIT_GROUP = "quitGroup";
    /**
     * 踢出群聊
     */
    public static final  String KICK_OUT_GROUP = "kickOutGroup";
    /**
     * 系统消息：删除群聊
     */
    public static final  String DEL_GROUP = "delGroup";

    /**
     * 根据 MsgInfo 构造 msg body
     */
    public static IMMsgBody buildIMMsgBody(MsgInfo msgInfo) {
        // The body starts as constructed. An f_type not matched below leaves msgType as the
        // constructor set it and every typed sub-body null, so the caller gets a body carrying
        // only the at and quote options.
        IMMsgBody imMsgBody = new IMMsgBody();
        // The link payload is decoded from the stored link string. Every branch except plain text
        // reads its fields from it, so for those types it has to be non-null.
        JSONObject data1 = ChatUtil.getLinkData(msgInfo);
        int msgType = msgInfo.f_type;
        // Local f_type codes are translated to wire msgType codes. For example, f_type 11 becomes
        // msgType 3 and f_type 2 becomes msgType 9. parseMsgBody switches on the same wire codes
        // when decoding, so a new message kind needs a branch on both sides.
        if (msgType == 0) {
            imMsgBody.msgType = 1;
            imMsgBody.text = new IMMsgBodyText();
            imMsgBody.text.msgContent = msgInfo.f_content;
            // The stored emoji link string is turned back into the position-to-url map the wire
            // body uses; see transferEmojiLink for the array layout it expects.
            imMsgBody.text.emojiLocation = transferEmojiLink(msgInfo.f_emojiLinks);
        } else if (msgType == 11) {
            imMsgBody.msgType = 3;
            imMsgBody.image = new IMMsgBodyImage();
            // ElemImage parses the image link data, and its fields are copied one by one. The keys
            // match those modifyMsgByRsp and parseMsgBody write: height, width, origin, thumb,
            // size and meaning. picType is also copied here, but those two methods do not write it
            // into their image maps.
            ElemImage elemImage = new ElemImage(data1);
            imMsgBody.image.height = elemImage.height;
            imMsgBody.image.width = elemImage.width;
            imMsgBody.image.oriUrl = elemImage.origin;
            imMsgBody.image.thumbUrl = elemImage.thumb;
            imMsgBody.image.size = elemImage.size;
            imMsgBody.image.picType = elemImage.picType;
            imMsgBody.image.meaning = elemImage.meaning;
        } else if (msgType == 55) {
            imMsgBody.msgType = 8;
            imMsgBody.gameProfile = new IMMsgBodyGameProfile();
            // GameProfileMsgData parses the same seven keys that parseMsgBody stores for wire
            // msgType 8.
            GameProfileMsgData gameProfileMsgData = GameProfileMsgData.parseFromJson(data1);
            imMsgBody.gameProfile.divName = gameProfileMsgData.divName;
            imMsgBody.gameProfile.divUrl = gameProfileMsgData.divUrl;
            imMsgBody.gameProfile.roleName = gameProfileMsgData.roleName;
            imMsgBody.gameProfile.seasonKD = gameProfileMsgData.seasonKD;
            imMsgBody.gameProfile.seasonWinRate = gameProfileMsgData.seasonWinRate;
            imMsgBody.gameProfile.seasonTotalMatchCount = gameProfileMsgData.seasonTotalMatchCount;
            imMsgBody.gameProfile.serverName = gameProfileMsgData.serverName;
        } else if (msgType == 2) {
            imMsgBody.msgType = 9;
            imMsgBody.share = new IMMsgBodyShare();
            // Share fields are read with opt getters, so a missing key becomes an empty string, 0
            // or false instead of throwing. The key names, including the NORMAL_LIVE_* ones, must
            // match those written in parseMsgBody case 9.
            imMsgBody.share.url = data1.optString("url");
            imMsgBody.share.title = data1.optString("title");
            imMsgBody.share.summary = data1.optString("summary");
            imMsgBody.share.icon = data1.optString("icon");
            // isRedirect is stored in the link data as a boolean but sent as an int flag: true
            // gives 1, while false or a missing key gives 0.
            imMsgBody.share.isRedirect = data1.optBoolean("isRedirect") ? 1 : 0;
            imMsgBody.share.infoId = data1.optString("infoId");
            imMsgBody.share.roleSwitch = data1.optInt("roleSwitch");
            imMsgBody.share.noFunction = data1.optInt("noFunction");
            imMsgBody.share.targetId = data1.optString("targetId");
            imMsgBody.share.domain = data1.optString("domain");
            imMsgBody.share.source = data1.optInt("source");
            imMsgBody.share.commentAmount = data1.optString("commentAmount");
            imMsgBody.share.eventId = data1.optInt("eventId");
            imMsgBody.share.modId = data1.optInt("modId");
            imMsgBody.share.toFlag = data1.optInt("toFlag");
            imMsgBody.share.views = data1.optInt("views");
            imMsgBody.share.isLiveRoom = data1.optBoolean("isLiveRoom");
            imMsgBody.share.normalLiveAuchorSexKey = data1.optInt("NORMAL_LIVE_AUCHOR_SEX_KEY");
            imMsgBody.share.normalLiveIdKey = data1.optInt("NORMAL_LIVE_ID_KEY");
            imMsgBody.share.normalLiveUserIdKey = data1.optInt("NORMAL_LIVE_USER_ID_KEY");
            imMsgBody.share.normalLiveParamKey = data1.optString("NORMAL_LIVE_PARAM_KEY");
            imMsgBody.share.normalLiveAvatarUrlKey = data1.optString("NORMAL_LIVE_AVATAR_URL_KEY");
            imMsgBody.share.normalLiveNickNameKey = data1.optString("NORMAL_LIVE_NICK_NAME_KEY");
            imMsgBody.share.normalLivePlatNameKey = data1.optString("NORMAL_LIVE_PLAT_NAME_KEY");
            imMsgBody.share.momentId = data1.optLong("momentId");
            imMsgBody.share.isMomentVideo = data1.optBoolean("isMomentVideo");
            imMsgBody.share.groupInfo = data1.optString("groupInfo");
            imMsgBody.share.button = data1.optString("button");
        } else if (msgType == 36) {
            imMsgBody.msgType = 11;
            imMsgBody.dice = new IMMsgBodyDice();
            imMsgBody.dice.diceValue = data1.optInt("diceValue");
        } else if (msgType == 59) {
            imMsgBody.msgType = 4;
            imMsgBody.voice = new IMMsgBodyVoice();
            // duration is read as a double, and optDouble yields NaN when the key is missing.
            imMsgBody.voice.duration = data1.optDouble("duration");
            imMsgBody.voice.fileId = data1.optString("fileId");
            imMsgBody.voice.text = data1.optString("text");
        } else if (msgType == 76) {
            imMsgBody.msgType = 5;
            // From here on, each kind is round-tripped through JsonUtils. The link data object is
            // serialized back to text and deserialized into the matching body class, so the link
            // data keys must equal that class's field names.
            imMsgBody.video = JsonUtils.fromJson(data1.toString(), IMMsgBodyVideo.class);

        } else if (msgType == 61) {
            imMsgBody.msgType = 13;
            imMsgBody.homeProfile = JsonUtils.fromJson(data1.toString(), IMMsgBodyHomeProfile.class);
        } else if (msgType == 63) {
            imMsgBody.msgType = 14;
            imMsgBody.crossSvrTeamInvite = JsonUtils.fromJson(data1.toString(), IMMsgBodyCrossServerTeamInvite.class);
        } else if (msgType == 64) {
            imMsgBody.msgType = 15;
            imMsgBody.addGameFriend = JsonUtils.fromJson(data1.toString(), IMMsgBodyAddGameFriend.class);
        } else if (msgType == 65) {
            imMsgBody.msgType = 16;
            // f_type 64 and 65 both deserialize into IMMsgBodyAddGameFriend. Only the target field
            // and the wire msgType, 15 versus 16, differ.
            imMsgBody.becomeGameFriend = JsonUtils.fromJson(data1.toString(), IMMsgBodyAddGameFriend.class);
        } else if (msgType == 67) {
            imMsgBody.msgType = 18;
            imMsgBody.escapeProfile = JsonUtils.fromJson(data1.toString(), IMMsgBodyEscapeProfile.class);
        } else if (msgType == 69) {
            imMsgBody.msgType = 20;
            imMsgBody.escapeExchangeInfo = JsonUtils.fromJson(data1.toString(), IMMsgBodyEscapeExchangeInfo.class);
        } else if (msgType == 70) {
            imMsgBody.msgType = 21;
            imMsgBody.chatTeamInvite = JsonUtils.fromJson(data1.toString(), IMMsgBodyChatTeamInvite.class);
        } else if (msgType == 71) {
            imMsgBody.msgType = 22;
            imMsgBody.groupRankShare = JsonUtils.fromJson(data1.toString(), IMMsgBodyGroupRankShare.class);
        } else if (msgType == 72) {
            imMsgBody.msgType = 23;
            imMsgBody.friendRankShare = JsonUtils.fromJson(data1.toString(), IMMsgBodyFriendRankShare.class);
        } else if (msgType == 73) {
            imMsgBody.msgType = 24;
            imMsgBody.escapeEquipThank = JsonUtils.fromJson(data1.toString(), IMMsgBodyEscapeEquipThank.class);
        } else if (msgType == 77) {
            imMsgBody.msgType = 27;
            imMsgBody.equipThank = JsonUtils.fromJson(data1.toString(), IMMsgBodyEquipThank.class);
        } else if (msgType == 74) {
            imMsgBody.msgType = 25;
            imMsgBody.followBackInvite = JsonUtils.fromJson(data1.toString(), IMMsgBodyFollowBackInvite.class);
        } else if (msgType == 79) {
            imMsgBody.msgType = 29;
            imMsgBody.giftSend = JsonUtils.fromJson(data1.toString(), IMMsgBodyGiftSend.class);
        } else if (msgType == 80) {
            imMsgBody.msgType = 30;
            imMsgBody.giftRequest = JsonUtils.fromJson(data1.toString(), IMMsgBodyGiftRequest.class);
        }

        // At and quote options are attached after the type switch, so they apply to every message
        // kind, including unmatched ones. The option object is created lazily, so a message with
        // neither keeps option null.
        if (!TextUtils.isEmpty(msgInfo.f_atInfo)) {
            if (imMsgBody.option == null) {
                imMsgBody.option = new IMMsgOption();
            }
            // Rebuilds the at list from the compact array form produced by generateAtInfoString;
            // getOptionAtList returns null for empty input.
            imMsgBody.option.atInfos = getOptionAtList(msgInfo.f_atInfo);
        }
        // 填充引用消息
        if (msgInfo.f_quoteMsgId > 0) {
            if (imMsgBody.option == null) {
                imMsgBody.option = new IMMsgOption();
            }
            if (imMsgBody.option.quote == null) {
                imMsgBody.option.quote = new IMMsgOptionQuote();
            }
            // The numeric local quote id is sent as the string globalMsgId, and parseMsgBody
            // parses it back with DataUtil.optLong. For example, 123456 round-trips through
            // "123456". Only the global id is filled; other quote fields keep their defaults.
            imMsgBody.option.quote.globalMsgId = String.valueOf(msgInfo.f_quoteMsgId);
        }
        return imMsgBody;
    }

    /**
     * 填充联系人信息
     */
    public static void fillMsgContactInfo(List<MsgInfo> msgList) {
        // Null or empty lists are ignored. Each message is filled in place and nothing is
        // returned.
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        for (MsgInfo msgInfo : msgList) {
            fillMsgContactInfo(msgInfo);
        }
    }

    /**
     * Fills sender display data in two passes. The first pass copies from the app-level contact
     * keyed by user id. fillMsgContactInfo then adds role-level data, overwriting the role fields
     * but touching icon, user name and sex only where they are still empty or 0.
     */
    public static void fillMsgUserInfo(MsgInfo msgInfo) {
        // A user id of 0 or below skips the app contact lookup and goes straight to the role-level
        // pass.
        if (msgInfo.f_fromUserId > 0) {
            // When the lookup returns null, the fields keep whatever parseMsgSenderReceiver copied
            // from the sender.
            AppContact appContact = AppContactManager.getInstance().getAppContactOrSummary(msgInfo.f_fromUserId);
            if (appContact != null) {
                // These four fields are overwritten unconditionally, so app contact data wins over
                // the nickname, level, avatar and sex carried in the message.
                msgInfo.f_fromUserName = appContact.f_nickname;
                msgInfo.f_userLevel = appContact.f_userLevel;
                msgInfo.f_fromUserIcon = appContact.f_avatar;
                msgInfo.f_sex = appContact.f_sex;
            }
        }
        fillMsgContactInfo(msgInfo);
    }

    /**
     * True for the six local f_type values that getGroupActionJumpType maps to a non-zero jump
     * code. The two methods list the same types and must be kept in step.
     */
    public static boolean isGroupActionMsg(MsgInfo msgInfo) {
        int msgType = msgInfo.f_type;
        return msgType == 7
                || msgType == 9
                || msgType == 10
                || msgType == 12
                || msgType == 15
                || msgType == 24;
    }

    /**
     * 填充发送方、接收方的角色信息
     */
    public static void fillMsgContactInfo(MsgInfo msgInfo) {
        // Without a positive sender role id there is no contact to look up, so the message is left
        // unchanged.
        if (msgInfo.f_fromRoleId <= 0) {
            return;
        }
        Contact contact;
        // f_msgType 6 is what parseMsgSenderReceiver assigns when either chatter has type 5. That
        // contact is looked up by the sender and receiver role pair instead of by the sender role
        // alone.
        if (msgInfo.f_msgType == 6) {
            contact = ContactManager.getInstance().getAIContact(msgInfo.f_fromRoleId, msgInfo.f_toRoleId);
        } else {
            contact = ContactManager.getInstance().getContact(msgInfo.f_fromRoleId);
        }
        if (contact == null) {
            return;
        }
        // Sex and user icon are fallbacks only: a value already set by the app contact or by the
        // message is kept.
        if (msgInfo.f_sex == 0) {
            msgInfo.f_sex = contact.f_userSex;
        }
        if (TextUtils.isEmpty(msgInfo.f_fromUserIcon)) {
            msgInfo.f_fromUserIcon = contact.f_roleIcon;
        }
        // Role name, icon and description are always replaced by the contact's values, overriding
        // the sender fields copied from the IMMsg.
        msgInfo.f_fromRoleName = contact.f_roleName;
        msgInfo.f_fromRoleIcon = contact.f_roleIcon;
        msgInfo.f_fromRoleDesc = contact.f_roleDesc;
        // An empty role description falls back to the role's job text.
        if (TextUtils.isEmpty(msgInfo.f_fromRoleDesc)) {
            msgInfo.f_fromRoleDesc = contact.f_roleJob;
        }
        if (TextUtils.isEmpty(msgInfo.f_fromUserName)) {
            msgInfo.f_fromUserName = contact.f_userName;
        }
        msgInfo.f_vest = contact.f_vest;
    }

    /**
     * Classifies a one-to-one chat by the chatter types at both ends, treating types 1 and 3 alike
     * and type 2 as the other kind; ChatModel.c2cToMsgType consumes the result. Sender 3 with
     * receiver 1 gives 1, and sender 3 with receiver 2 gives 2. Sender 2 with receiver 1 gives 3,
     * while two type 2 chatters or any other pairing gives 4.
     */
    private static int getC2cType(IMChatter sender, IMChatter receiver) {
        if ((sender.chatterType == 3 || sender.chatterType == 1)
                && (receiver.chatterType == 3 || receiver.chatterType == 1)) {
            return 1;
        }
        if (sender.chatterType == 3 || sender.chatterType == 1) {
            if (receiver.chatterType == 2) {
                return 2;
            }
        }
        if (sender.chatterType == 2) {
            if (receiver.chatterType == 3 || receiver.chatterType == 1) {
                return 3;
            }
        }
        return 4;
    }

    /**
     * 系统消息：获取与旧的协议兼容的提示类型
     */
    private static String getOldGroupActionType(int actionType) {
        // Maps a wire system-tip jump type to the legacy f_oriType string; for example, 4024
        // becomes QUIT_GROUP. Any other code yields an empty string. It covers the same six codes
        // that isGroupActionTip accepts.
        switch (actionType) {
            case 4022:
                return NEW_MEMBER;
            case 4025:
                return NOTICE;
            case 4026:
                return MODIFY_GROUP;
            case 4023:
                return DEL_GROUP;
            case 4024:
                return QUIT_GROUP;
            case 4032:
                return KICK_OUT_GROUP;
        }
        return "";
    }

    /**
     * Turns a local group-action f_type into the jump code that getOldGroupActionType understands;
     * for example, f_type 10 gives 4024 and therefore QUIT_GROUP. Types outside the six group
     * actions give 0.
     */
    public static int getGroupActionJumpType(MsgInfo msgInfo) {
        int msgType = msgInfo.f_type;
        switch (msgType) {
            case 7:
                return 4022;
            case 12:
                return 4026;
            case 15:
                return 4025;
            case 24:
                return 4032;
            case 9:
                return 4023;
            case 10:
                return 4024;
            default:
                return 0;
        }
    }

    /**
     * 处理群排行分享消息的点击
     */
    public static void handleGroupRankShareClick(Context context, MsgInfo msgInfo) {
        // A positive group id opens that group's ranking, passing the link data's rankType
        // through, or 0 when the key is missing. When the link data itself is absent, the overload
        // without a rank type is used. Without a group id, the raw link string goes to the start
        // screen instead.
        if (msgInfo.f_groupId > 0) {
            JSONObject data = ChatUtil.getLinkData(msgInfo.f_emojiLinks);
            if (data != null) {
                GroupRankActivity.launch(context, msgInfo.f_groupId, 1, data.optInt("rankType", 0));
            } else {
                GroupRankActivity.launch(context, msgInfo.f_groupId, 1);
            }
        } else {
            GroupRankStartActivity.launch(context, ChatUtil.getLinkStr(msgInfo.f_emojiLinks));
        }
    }

    /**
     * rankType defaults to 0 when there is no link data or no rankType key. f_groupId is passed as
     * it is, even when 0.
     */
    public static void handleFriendRankShareClick(Context context, MsgInfo msgInfo) {
        JSONObject data = ChatUtil.getLinkData(msgInfo.f_emojiLinks);
        int rankType = 0;
        if (data != null) {
            rankType = data.optInt("rankType", 0);
        }
        FriendRankActivity.launchFromShare(context, msgInfo.f_groupId, rankType);
    }

    /**
     * A null message or null body does nothing.
     */
    public static void handleEquipThankClick(Context context, MsgInfo msgInfo, IMMsgBodyEquipThank equipThank) {
        if (msgInfo == null || equipThank == null) {
            return;
        }
        // A non-empty battleUrl takes precedence and is opened through the router; battleId and
        // battleMode are used only when it is empty.
        if (!TextUtils.isEmpty(equipThank.battleUrl)) {
            PGProtocol.getRouterProtocol().openURL("", "", equipThank.battleUrl, true, true);
            return;
        }
        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        long roleId = msgInfo.f_fromUserId == myUserId ? msgInfo.f_fromRoleId : msgInfo.f_toRoleId;
        PGProtocol.getSingleRecordProtocol().openSingleRecord(context, roleId, equipThank.battleId, equipThank.battleMode, null);
    }

    /**
     * Continues only when the app with this fixed package name is installed; otherwise a toast
     * built from the same package name is shown.
     */
    public static void handleCrossServerTeamInviteClick(Context context, long teamID) {
        if (Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
            // The join request carries my user id, my current role id and the team id. It is
            // serialized to JSON and sent with PGBaseAccess code 4102.
            IMJoinCrossServerTeamInviteReq req = new IMJoinCrossServerTeamInviteReq();
            req.userId = AccountMgr.getInstance().getMyselfUserId();
            req.roleId = AccountMgr.getInstance().getCurrentRoleId();
            req.hpydTeamID = teamID;
            String reqServerStr = JsonUtils.toJson(req);
            // On result code 0 the reply's url is opened with an ACTION_VIEW intent; any other
            // code shows the returned message as a toast.
            new PGBaseAccess(4102, (code, msg, result) -> {
                if (code == 0) {
                    final String url = result.optString("url");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } else {
                    TGTToast.showToast(msg);
                }
            }).sendMessage(reqServerStr);
        } else {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
        }
    }

    /**
     * Reads the zhanji background url from the current game's bgThemeConfig JSON. Returns null
     * when there is no game item, the config is empty or unparsable, or the zhanji key is absent.
     */
    public static String getZhanjiBg() {
        String bgUrl = null;
        GameItem gameItem = GameItemManager.getGameItem();
        if (gameItem != null && !TextUtils.isEmpty(gameItem.f_bgThemeConfig)) {
            // Parse errors are caught, so a malformed config leaves bgUrl null instead of failing
            // the caller.
            try {
                JSONObject bgJson = new JSONObject(gameItem.f_bgThemeConfig);
                if (bgJson.has("zhanji")) {
                    bgUrl = bgJson.optString("zhanji");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bgUrl;
    }

    public static void handleChatTeamInviteClick(Context context, ChatTeamInfo info) {
        ChatTeamManager teamManager = ChatTeamManager.getInstance();
        if (teamManager.isInTeam()) {
            if (info.teamId == teamManager.getMyTeamId()) {
                ChatTeamRoomActivity.launch(context);
            } else {
                TGTToast.showToast("你当前已在其他队伍，\n需退出后才可加入新队伍");
            }
        } else {
            ChatTeamInviteActivity.launch(context, info);
        }
    }

    /**
     * Extracts hpydTeamID from the link data and delegates to the team-id overload. Missing data
     * or a missing key leaves the id at 0, which is still sent on.
     */
    public static void handleCrossServerTeamInviteClick(Context context, MsgInfo info) {
        JSONObject data = ChatUtil.getLinkData(info.f_emojiLinks);
        long hpydTeamID = 0;
        if (data != null) {
            hpydTeamID = data.optLong("hpydTeamID");
        }
        handleCrossServerTeamInviteClick(context, hpydTeamID);
    }

    public static void handleVideoMsgClick(Context context, IMMsgBodyVideo videoBody) {
        String url = videoBody.url;
        if (!TextUtils.isEmpty(videoBody.videoLocalUrl) && FileUtil.isFileExist(videoBody.videoLocalUrl)) {
            url = "file://" + videoBody.videoLocalUrl;
        }
        // With neither a local nor a remote source, the not-exist toast is shown and nothing is
        // launched.
        if (TextUtils.isEmpty(url)) {
            TGTToast.showToast(context.getString(R.string.chat_video_file_no_exist));
            return;
        }
        // The stored orientation is multiplied by 90 before launch, so 1 becomes 90 and 3 becomes
        // 270.
        SingleVideoActivity.launch(context, url, false, videoBody.orientation * 90);
    }

    /**
     * Replies to a game-friend request. The scene is built from the message's receiver and sender
     * user ids plus the replier and applicant role ids in the body, and the callback handles its
     * result.
     */
    public static void handleReplyAddGameFriendClick(MsgInfo msgInfo, IMMsgBodyAddGameFriend replyBody) {
        ReplyToAddGameFriendScene scene = new ReplyToAddGameFriendScene(msgInfo.f_toUserId, replyBody.replyerAppRoleId, msgInfo.f_fromUserId, replyBody.applicantAppRoleId);
        scene.setCallback((errCode, errSubCode, errMsg, daoResult, netScene) -> {
            // Success needs both the error code and the sub-code to be 0; anything else only shows
            // the error message.
            if (errCode == 0 && errSubCode == 0) {
                // The body is rewritten only when it is not yet marked as agreed. It is set to
                // replyOp 1, re-encoded as link type 26 and saved. A repeated success on an agreed
                // body skips this but still sends the become-friend notice and the report.
                if (replyBody.replyOp != 1) {
                    // 之前没有同意过加好友
                    replyBody.replyOp = 1;
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(26, 0, 2, JsonUtils.toJson(replyBody));
                    MsgStorage.getInstance().addOrUpdate(msgInfo);
                }
                // 发送成功游戏好友通知
                ChatUtil.sendBecomeGameFriendMsg(msgInfo, replyBody);
                // 上报同意加游戏好友
                DataReportManager.reportModuleLogData(106012, 400082, 4, 6, 24, null);
            } else {
                TGTToast.showToast(errMsg);
            }
        });
        // The scene is handed to SceneCenter here, and the callback above deals with its outcome,
        // so msgInfo and replyBody may be changed after this call.
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * An IMMsg needs a header, a body and a sender. The receiver is not checked here;
     * parseMsgSenderReceiver guards it only on the group-chat path.
     */
    private static boolean isValidIMMsg(IMMsg imMsg) {
        if (imMsg == null || imMsg.msgHeader == null
                || imMsg.msgBody == null
                || imMsg.sender == null) {
            return false;
        }
        return true;
    }

    /**
     * Deserializes the raw JSON, keeps the original text on the IMMsg as originJson, then parses
     * it like any other IMMsg.
     */
    public static MsgInfo parseMsg(String msgJson) {
        IMMsg imMsg = JsonUtils.fromJson(msgJson, IMMsg.class);
        imMsg.originJson = msgJson;
        return parseMsg(imMsg);
    }

    /**
     * Returns null for an invalid IMMsg. The steps run in a fixed order. The header sets the
     * session id used to tell group from private chat, plus the server id and time that a recall
     * reuses. The sender step sets f_msgType and f_fromUserId, which the content step relies on.
     * Contact filling runs last so it can override names taken from the message.
     */
    public static MsgInfo parseMsg(IMMsg imMsg) {
        if (!isValidIMMsg(imMsg)) {
            return null;
        }
        MsgInfo msgInfo = new MsgInfo();

        // 填充 header 部分
        parseMsgHeader(msgInfo, imMsg.msgHeader);
        // 填充发送者接收者
        parseMsgSenderReceiver(msgInfo, imMsg);
        parseMsgContent(msgInfo, imMsg);
        fillMsgUserInfo(msgInfo, imMsg);
        return msgInfo;
    }

    private static void parseMsgHeader(MsgInfo msgInfo, IMMsgHeader header) {
        // Every parsed message gets game id 20004, whatever its content.
        msgInfo.f_gameId = 20004;
        msgInfo.f_sessionId = header.sessionId;
        msgInfo.f_sessionMsgId = header.sessionMsgId;
        // globalMsgId is a string on the wire and is stored as the long server id through
        // DataUtil.optLong.
        msgInfo.f_svrId = DataUtil.optLong(header.globalMsgId);
        msgInfo.f_createTime = header.sendTime;
        msgInfo.f_from = header.fromSide;
        msgInfo.highVer = header.highestVerAndroid;
        msgInfo.lowVer = header.lowestVerAndroid;
        msgInfo.isNotify = header.isToPopupNotice;
    }

    /**
     * Splits on the sender's chatter type. Official accounts (type 4) store the account id as the
     * from role id and the receiver's user id as the to role id, with f_msgType 3. isFromSelf
     * relies on this by comparing f_fromRoleId with my user id when f_msgType is 3.
     */
    private static void parseMsgSenderReceiver(MsgInfo msgInfo, IMMsg imMsg) {
        IMMsgHeader header = imMsg.msgHeader;
        IMChatter sender = imMsg.sender;
        IMChatter receiver = imMsg.receiver;

        boolean isOfficialAccount = false;
        if (sender.chatterType == 4) {
            isOfficialAccount = true;
        }
        if (isOfficialAccount) {
            msgInfo.f_fromRoleId = DataUtil.optLong(sender.officialAccountId);
            msgInfo.f_toRoleId = DataUtil.optLong(receiver.userId);
            msgInfo.f_msgType = 3;
        } else {
            msgInfo.f_fromUserId = DataUtil.optLong(sender.userId);
            msgInfo.f_fromRoleId = DataUtil.optLong(sender.appRoleId);
            msgInfo.f_fromUserName = sender.nickName;
            msgInfo.f_fromRoleName = sender.roleName;
            msgInfo.f_fromUserIcon = sender.avatar;
            msgInfo.f_fromRoleIcon = sender.roleIcon;

            // Group chats are recognised from the session id, which also yields the group id. They
            // get f_msgType 0 and groupType 1000, and the receiver is optional here.
            boolean isGroupChat = SessionHelper.isGroupChat(header.sessionId);
            if (isGroupChat) {
                msgInfo.f_groupId = SessionHelper.getGroupIdFromSessionId(header.sessionId);
                msgInfo.groupType = 1000;
                msgInfo.f_msgType = 0;

                if (receiver != null) {
                    msgInfo.f_toUserId = DataUtil.optLong(receiver.userId);
                    msgInfo.f_toRoleId = DataUtil.optLong(receiver.appRoleId);
                }
            } else {
                // Private chats clear the group id and take both receiver ids. f_msgType becomes 6
                // when either side has chatter type 5; otherwise it is derived from getC2cType
                // through ChatModel.
                msgInfo.f_groupId = 0;
                msgInfo.f_toUserId = DataUtil.optLong(receiver.userId);
                msgInfo.f_toRoleId = DataUtil.optLong(receiver.appRoleId);

                if (sender.chatterType == 5 || receiver.chatterType == 5) {
                    msgInfo.f_msgType = 6;
                } else {
                    msgInfo.f_msgType = ChatModel.c2cToMsgType(getC2cType(sender, receiver));
                }
            }
        }
    }

    /**
     * Fills content from the body first, then lets ChatModel classify the message. Official
     * messages (f_msgType 3) are classified only when the body carries officialAccount data.
     */
    private static void parseMsgContent(MsgInfo msgInfo, IMMsg imMsg) {
        IMMsgBody msgBody = imMsg.msgBody;
        MsgHelper.parseMsgBody(msgInfo, msgBody);
        if (msgInfo.f_msgType == 3) {
            if (msgBody.officialAccount != null) {
                ChatModel.parseOfficialMessageType(msgInfo, msgBody.officialAccount.isMerge, msgBody.officialAccount.msgSubType, msgBody.officialAccount.msgCombineStyle, imMsg);
            }
        } else {
            ChatModel.parseChatMessageType(msgInfo, imMsg);
        }
    }

    /**
     * Parses the string jump type through DataUtil.optInt and accepts the same six codes that
     * getOldGroupActionType maps.
     */
    private static boolean isGroupActionTip(String jumpType) {
        int jumpTypeId = DataUtil.optInt(jumpType);
        if (jumpTypeId == 4022
            || jumpTypeId == 4026
                || jumpTypeId == 4024
                || jumpTypeId == 4025
                || jumpTypeId == 4023
                || jumpTypeId == 4032) {
            return true;
        }
        return false;
    }

    /**
     * A body counts as a group action only when it has a system tip whose jump type is one of
     * those six codes.
     */
    private static boolean isGroupActionMsg(IMMsgBody msgBody) {
        if (msgBody == null || msgBody.sysTip == null) {
            return false;
        }
        return isGroupActionTip(msgBody.sysTip.jumpType);
    }

    /**
     * Group-action tips skip contact filling, so fillMsgContactInfo cannot overwrite the sender
     * names they were given. One example is the notice sender name set in parseMsgBody for jump
     * type 4025.
     */
    private static void fillMsgUserInfo(MsgInfo msgInfo, IMMsg imMsg) {
        if (MsgHelper.isGroupActionMsg(imMsg.msgBody)) {
            return;
        }
        MsgHelper.fillMsgUserInfo(msgInfo);
    }

    /**
     * Applies the same chatter type 4 test that parseMsgSenderReceiver uses for official accounts,
     * but returns false for a null message or sender.
     */
    public static boolean isOfficialMsg(IMMsg imMsg) {
        return imMsg != null && imMsg.sender != null && imMsg.sender.chatterType == 4;
    }

    /**
     * 根据服务器回包更新本地消息
     */
    public static void modifyMsgByRsp(MsgInfo msgInfo, IMMsgBody msgBody) {
        // Patches a locally sent message with the server's version of its body. A null message or
        // body does nothing.
        if (msgInfo == null || msgBody == null) {
            return;
        }
        // The game-share flag and chat frame are refreshed for every type. The frame url depends
        // on isFromSelf, so the message's sender ids must already be filled.
        if (msgBody.option != null) {
            msgInfo.f_isShareMsgFromGame = msgBody.option.isShareMsgFromGame ? 1 : 0;
            if (msgBody.option.chatFrame != null) {
                if (MsgHelper.isFromSelf(msgInfo)) {
                    msgInfo.f_chatFrameUrl = msgBody.option.chatFrame.ownerUrl;
                } else {
                    msgInfo.f_chatFrameUrl = msgBody.option.chatFrame.guestUrl;
                }
            }
        }

        // Unlike parseMsgBody, this switches on the local f_type and covers only text, image,
        // dice, voice and the two game-friend kinds. Every other kind keeps its stored content.
        switch (msgInfo.f_type) {
            case 0: {
                // Text is replaced only when the server returned non-empty content that differs
                // from the local text. The emoji links are then replaced only if the new content
                // has any, so older links otherwise stay.
                if (msgBody.text != null && !TextUtils.isEmpty(msgBody.text.msgContent)
                        && !TextUtils.equals(msgBody.text.msgContent, msgInfo.f_content)) {
                    msgInfo.f_content = msgBody.text.msgContent;
                    String emojiLinks = MsgHelper.parseEmojiLink(msgBody.text.emojiLocation);
                    if (!TextUtils.isEmpty(emojiLinks)) {
                        msgInfo.f_oriType = "face";
                        msgInfo.f_emojiLinks = emojiLinks;
                    }
                }
                break;
            }
            case 11: {
                if (msgBody.image != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("height", msgBody.image.height);
                    dataMap.put("width", msgBody.image.width);
                    dataMap.put("origin", msgBody.image.oriUrl);
                    dataMap.put("thumb", msgBody.image.thumbUrl);
                    dataMap.put("size", msgBody.image.size);
                    dataMap.put("meaning", msgBody.image.meaning);
                    // Uses the same link type 7, flags and keys as parseMsgBody's image case, so
                    // both paths produce the same link string for an image.
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(7, 0, 0, dataMap);
                }
                break;
            }
            case 36: {
                if (msgBody.dice != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("diceValue", msgBody.dice.diceValue);
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(13, 0, 2, dataMap);
                }
                break;
            }
            case 59: {
                if (msgBody.voice != null) {
                    // The voice body is serialized whole with JsonUtils, while parseMsgBody builds
                    // a map of duration, text and fileId.
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(23, 0, 2, JsonUtils.toJson(msgBody.voice));
                }
                break;
            }
            case 64: {
                if (msgBody.addGameFriend != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(26, 0, 2, JsonUtils.toJson(msgBody.addGameFriend));
                }
                break;
            }
            case 65: {
                if (msgBody.becomeGameFriend != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(27, 0, 2, JsonUtils.toJson(msgBody.becomeGameFriend));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Copies option data, then the type-specific body, into msgInfo. Most bodies are packed into
     * f_emojiLinks via ChatUtil.parseAndGenerateLinkString(linkType, 0, flag, data). f_oriType
     * names the kind and f_typeName holds the summary text. Header and sender fields must already
     * be filled, because isFromSelf, recall and follow-back handling read them.
     */
    public static void parseMsgBody(MsgInfo msgInfo, IMMsgBody msgBody) {
        if (msgBody.option != null) {
            msgInfo.displayFilter = msgBody.option.displayFilter;
            msgInfo.planId = msgBody.option.androidPlanId;
            if (msgBody.option.quote != null) {
                msgInfo.f_quoteMsgId = DataUtil.optLong(msgBody.option.quote.globalMsgId);
            }
            // 是否来自游戏分享
            msgInfo.f_isShareMsgFromGame = msgBody.option.isShareMsgFromGame ? 1 : 0;
            // 是否被 at
            msgInfo.f_beAt = isBeAt(msgInfo, msgBody.option.atInfos);
            // The at list is also stored in compact string form so buildIMMsgBody can rebuild it;
            // a null or empty list stores null.
            msgInfo.f_atInfo = MsgHelper.generateAtInfoString(msgBody.option.atInfos);

            // A recall option with an operator turns any message into a recall. The body's msgType
            // is rewritten to 12 in place before the switch below, which changes the caller's
            // IMMsgBody. The recall record reuses the server id, session id and time already
            // copied into msgInfo.
            if (msgBody.option.recall != null && msgBody.option.recall.operator != null) {
                msgBody.msgType = 12;
                msgBody.recall = new IMMsgBodyRecall();
                msgBody.recall.globalMsgId = String.valueOf(msgInfo.f_svrId);
                msgBody.recall.sessionMsgId = msgInfo.f_sessionMsgId;
                msgBody.recall.sendTime = msgInfo.f_createTime;
                msgBody.recall.sender = msgBody.option.recall.operator;
                msgBody.recall.replaceText = msgBody.option.recall.replaceText;
            }

            // My own messages get the owner frame url, and everyone else's get the guest frame
            // url.
            if (msgBody.option.chatFrame != null) {
                if (MsgHelper.isFromSelf(msgInfo)) {
                    msgInfo.f_chatFrameUrl = msgBody.option.chatFrame.ownerUrl;
                } else {
                    msgInfo.f_chatFrameUrl = msgBody.option.chatFrame.guestUrl;
                }
            }
        }

        switch (msgBody.msgType) {
            case 1: {
                // oriType starts as text and becomes face only when the emoji map yields a
                // non-empty link string. Null content becomes an empty string.
                msgInfo.f_oriType = "text";
                if (msgBody.text != null) {
                    msgInfo.f_content = msgBody.text.msgContent != null ? msgBody.text.msgContent : "";
                    String emojiLinks = MsgHelper.parseEmojiLink(msgBody.text.emojiLocation);
                    if (!TextUtils.isEmpty(emojiLinks)) {
                        msgInfo.f_oriType = "face";
                        msgInfo.f_emojiLinks = emojiLinks;
                    }
                }
                break;
            }
            case 3: {
                msgInfo.f_oriType = "photo";
                msgInfo.f_typeName = "[图片]";
                if (msgBody.image != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("height", msgBody.image.height);
                    dataMap.put("width", msgBody.image.width);
                    dataMap.put("origin", msgBody.image.oriUrl);
                    dataMap.put("thumb", msgBody.image.thumbUrl);
                    dataMap.put("size", msgBody.image.size);
                    dataMap.put("meaning", msgBody.image.meaning);
                    // A non-empty meaning replaces the generic image summary.
                    if (!TextUtils.isEmpty(msgBody.image.meaning)) {
                        msgInfo.f_typeName = msgBody.image.meaning;
                    }
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(7, 0, 0, dataMap);
                }
                break;
            }
            case 4: {
                msgInfo.f_oriType = "voice";
                msgInfo.f_typeName = "[语音]";
                if (msgBody.voice != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("duration", msgBody.voice.duration);
                    dataMap.put("text", msgBody.voice.text);
                    dataMap.put("fileId", msgBody.voice.fileId);
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(23, 0, 0, dataMap);
                }
                break;
            }
            // Video bodies are serialized whole as link type 39, the same form that
            // updateAuditStatus decodes and rewrites.
            case 5: {
                msgInfo.f_oriType = "video";
                msgInfo.f_typeName = "[视频]";
                if (msgBody.video != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(39, 0, 2, JsonUtils.toJson(msgBody.video));
                }
                break;
            }
            case 8: {
                msgInfo.f_oriType = "gameProfile";
                msgInfo.f_typeName = "[游戏名片]";
                if (msgBody.gameProfile != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("roleName", msgBody.gameProfile.roleName);
                    dataMap.put("serverName", msgBody.gameProfile.serverName);
                    dataMap.put("divName", msgBody.gameProfile.divName);
                    dataMap.put("divUrl", msgBody.gameProfile.divUrl);
                    dataMap.put("seasonTotalMatchCount", msgBody.gameProfile.seasonTotalMatchCount);
                    dataMap.put("seasonKD", msgBody.gameProfile.seasonKD);
                    dataMap.put("seasonWinRate", msgBody.gameProfile.seasonWinRate);
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(22, 0, 0, dataMap);
                }
                break;
            }
            case 9: {
                msgInfo.f_oriType = "link";
                msgInfo.f_typeName = "[我分享了一个链接]";
                if (msgBody.share != null) {
                    // These share keys must match the ones buildIMMsgBody reads back for f_type 2.
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("url", msgBody.share.url);
                    dataMap.put("title", msgBody.share.title);
                    dataMap.put("summary", msgBody.share.summary);
                    dataMap.put("icon", msgBody.share.icon);
                    // The int isRedirect flag is turned back into a boolean, with 1 meaning true,
                    // which is the form buildIMMsgBody reads.
                    dataMap.put("isRedirect", msgBody.share.isRedirect == 1);
                    dataMap.put("infoId", msgBody.share.infoId);
                    dataMap.put("roleSwitch", msgBody.share.roleSwitch);
                    dataMap.put("noFunction", msgBody.share.noFunction);
                    dataMap.put("targetId", msgBody.share.targetId);
                    dataMap.put("domain", msgBody.share.domain);
                    dataMap.put("source", msgBody.share.source);
                    dataMap.put("commentAmount", msgBody.share.commentAmount);
                    dataMap.put("eventId", msgBody.share.eventId);
                    dataMap.put("modId", msgBody.share.modId);
                    dataMap.put("toFlag", msgBody.share.toFlag);
                    dataMap.put("views", msgBody.share.views);
                    dataMap.put("NORMAL_LIVE_ID_KEY", msgBody.share.normalLiveIdKey);
                    dataMap.put("NORMAL_LIVE_AVATAR_URL_KEY", msgBody.share.normalLiveAvatarUrlKey);
                    dataMap.put("NORMAL_LIVE_AUCHOR_SEX_KEY", msgBody.share.normalLiveAuchorSexKey);
                    dataMap.put("NORMAL_LIVE_NICK_NAME_KEY", msgBody.share.normalLiveNickNameKey);
                    dataMap.put("NORMAL_LIVE_PLAT_NAME_KEY", msgBody.share.normalLivePlatNameKey);
                    dataMap.put("NORMAL_LIVE_USER_ID_KEY", msgBody.share.normalLiveUserIdKey);
                    dataMap.put("NORMAL_LIVE_PARAM_KEY", msgBody.share.normalLiveParamKey);
                    dataMap.put("isLiveRoom", msgBody.share.isLiveRoom);
                    dataMap.put("momentId", msgBody.share.momentId);
                    dataMap.put("isMomentVideo", msgBody.share.isMomentVideo);
                    dataMap.put("groupInfo", msgBody.share.groupInfo);
                    dataMap.put("button", msgBody.share.button);
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(2, 0, 0, dataMap);
                }
                break;
            }
            case 10: {
                msgInfo.f_oriType = "gameTeamInvite";
                msgInfo.f_typeName = "从游戏内发来组队邀请";
                // Team invite data is split: identity fields go flat into the map, while the rank
                // and season stats are nested under mainRecord.
                if (msgBody.gameInvite != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("roleName", msgBody.gameInvite.roleName);
                    dataMap.put("serverName", msgBody.gameInvite.serverName);
                    dataMap.put("areaName", msgBody.gameInvite.areaName);
                    dataMap.put("teamID", msgBody.gameInvite.teamID);
                    dataMap.put("sourceType", msgBody.gameInvite.sourceType);
                    dataMap.put("leaderGameRoleID", msgBody.gameInvite.leaderGameRoleID);
                    JSONObject mainRecord = new JSONObject();
                    // JSONObject.put raises JSONException for a NaN or infinite number. That
                    // exception is caught, leaving mainRecord with the keys added before it.
                    try {
                        mainRecord.put("divName", msgBody.gameInvite.divName);
                        mainRecord.put("divUrl", msgBody.gameInvite.divUrl);
                        mainRecord.put("seasonTotalMatchCount", msgBody.gameInvite.seasonTotalMatchCount);
                        mainRecord.put("seasonKD", msgBody.gameInvite.seasonKD);
                        mainRecord.put("seasonWinRate", msgBody.gameInvite.seasonWinRate);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dataMap.put("mainRecord", mainRecord);
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(0, 0, 2, dataMap);
                }
                break;
            }
            case 7: {
                // System tips come in two forms: group actions, recognised by jump type, and
                // generic prompts whose highlighted ranges become clickable links.
                if (msgBody.sysTip != null) {
                    msgInfo.f_content = msgBody.sysTip.msgContent;
                    if (isGroupActionMsg(msgBody)) {
                        int type = DataUtil.optInt(msgBody.sysTip.jumpType);
                        // Group actions get the legacy oriType string; for example, jump type 4022
                        // gives NEW_MEMBER.
                        msgInfo.f_oriType = MsgHelper.getOldGroupActionType(type);
                        if (type == 4025) {
                            // 公告消息的发送者名称
                            msgInfo.f_fromRoleName = "聊天公告";
                        }
                        msgInfo.f_typeName = msgBody.sysTip.msgContent;

                        // valList holds user ids, and isInviteToGroup is set when my user id is
                        // among them. Without a list the flag is left untouched.
                        if (msgBody.sysTip.valList != null) {
                            long myUserId = AccountMgr.getInstance().getMyselfUserId();
                            msgInfo.isInviteToGroup = msgBody.sysTip.valList.contains(myUserId);
                        }
                    } else {
                        // A generic prompt stores a single map inside a list.
                        // parseCommonSystemTipLink reads that list back from the link string and
                        // uses pos, uriType, uriAndroid, param, sourceType and color from each
                        // object.
                        msgInfo.f_oriType = "chatPrompt";
                        List<Map<String, Object>> infoList = new ArrayList<>();
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("uriAndroid", msgBody.sysTip.jumpUriAndroid);
                        dataMap.put("uriIOS", msgBody.sysTip.jumpUriIOS);
                        dataMap.put("uriType", msgBody.sysTip.jumpType);
                        dataMap.put("color", msgBody.sysTip.highlightColor);
                        dataMap.put("param", msgBody.sysTip.param);
                        dataMap.put("sourceType", msgBody.sysTip.sourceType);
                        JSONArray posArray = new JSONArray();
                        // highlightPos is copied in order. parseCommonSystemTipLink takes its
                        // first two entries as the inclusive start and end of the highlighted
                        // range.
                        if (msgBody.sysTip.highlightPos != null && !msgBody.sysTip.highlightPos.isEmpty()) {
                            for (Integer pos : msgBody.sysTip.highlightPos) {
                                posArray.put(pos);
                            }
                        }
                        dataMap.put("pos", posArray);
                        infoList.add(dataMap);
                        msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(0, 0, 2, infoList);
                    }

                }
                break;
            }

            case 11: {
                msgInfo.f_oriType = "dice";
                if (msgBody.dice != null) {
                    // For example, diceValue 6 gives the summary [我掷了一个骰子:6点]. Without dice data
                    // the summary has no number and no link is stored.
                    msgInfo.f_typeName = String.format("[我掷了一个骰子:%d点]", msgBody.dice.diceValue);
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("diceValue", msgBody.dice.diceValue);
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(13, 0, 2, dataMap);
                } else {
                    msgInfo.f_typeName = "[我掷了一个骰子]";
                }
                break;
            }

            // For official account messages, the title becomes the content and falls back to the
            // body text when the title is empty.
            case 6: {
                if (msgBody.officialAccount != null) {
                    // The combine style number is stored as text in f_style.
                    msgInfo.f_style = String.valueOf(msgBody.officialAccount.msgCombineStyle);
                    msgInfo.f_content = msgBody.officialAccount.msgTitle;
                    msgInfo.xgNotify = msgBody.officialAccount.isToShowXingeCfg;
                    msgInfo.system = msgBody.officialAccount.deviceType;
                    msgInfo.f_nickNameClickDesc = msgBody.officialAccount.msgSubType;
                    msgInfo.f_adminMsgId = msgBody.officialAccount.adminMsgId;
                    msgInfo.aliasId = String.valueOf(msgBody.officialAccount.aliasId);
                    msgInfo.aliasName = msgBody.officialAccount.aliasName;

                    if (TextUtils.isEmpty(msgInfo.f_content)) {
                        msgInfo.f_content = msgBody.officialAccount.msgContent;
                    }
                    // The link data bundles the content, the parameters, the jump type and uri,
                    // the icon with its w and h, and the highlight words.
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("content", msgBody.officialAccount.msgContent);
                    JSONObject param = null;
                    try {
                        // msgParam is optional JSON. Empty or unparsable text yields a fresh
                        // object, and the official account id is then added to it before it goes
                        // into the link data.
                        if (!TextUtils.isEmpty(msgBody.officialAccount.msgParam)) {
                            param = new JSONObject(msgBody.officialAccount.msgParam);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (param == null) {
                        param = new JSONObject();
                    }
                    try {
                        param.put("officialAccountId", msgBody.officialAccount.officialAccountId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dataMap.put("param", param);
                    dataMap.put("type", msgBody.officialAccount.jumpType);
                    dataMap.put("icon", msgBody.officialAccount.iconUri);
                    dataMap.put("uri", msgBody.officialAccount.jumpUri);
                    dataMap.put("w", msgBody.officialAccount.iconWidth);
                    dataMap.put("h", msgBody.officialAccount.iconHeight);
                    dataMap.put("highlightWords", msgBody.officialAccount.highlightWords);
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(12, 0, 2, dataMap);
                }
                break;
            }

            case 13: {
                // From here most kinds follow one pattern. Each gets a fixed oriType and summary,
                // and a present body is serialized whole with JsonUtils under its own link type,
                // such as homeProfile under 24. buildIMMsgBody reverses the kinds it handles by
                // deserializing the link data into the same class.
                msgInfo.f_oriType = "homeProfile";
                msgInfo.f_typeName = "[我的家园]";
                if (msgBody.homeProfile != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(24, 0, 0, JsonUtils.toJson(msgBody.homeProfile));
                }
                break;
            }
            case 14: {
                msgInfo.f_oriType = "crossServerTeamInvite";
                msgInfo.f_typeName = "[组队邀请]";
                if (msgBody.crossSvrTeamInvite != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(25, 0, 0, JsonUtils.toJson(msgBody.crossSvrTeamInvite));
                }
                break;
            }
            case 15: {
                msgInfo.f_oriType = "addGameFriend";
                msgInfo.f_typeName = "[游戏好友申请]";
                if (msgBody.addGameFriend != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(26, 0, 0, JsonUtils.toJson(msgBody.addGameFriend));
                }
                break;
            }
            case 16: {
                msgInfo.f_oriType = "becomeGameFriend";
                msgInfo.f_typeName = "[成功添加游戏好友]";
                if (msgBody.becomeGameFriend != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(27, 0, 0, JsonUtils.toJson(msgBody.becomeGameFriend));
                }
                break;
            }
            case 17: {
                msgInfo.f_oriType = "matchUserApply";
                msgInfo.f_typeName = "[交友名片]";
                if (msgBody.matchUserApplyCard != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(28, 0, 0, JsonUtils.toJson(msgBody.matchUserApplyCard));
                }
                break;
            }
            case 18: {
                msgInfo.f_oriType = "escapeProfile";
                msgInfo.f_typeName = "[地铁名片]";
                if (msgBody.escapeProfile != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(29, 0, 0, JsonUtils.toJson(msgBody.escapeProfile));
                }
                break;
            }
            case 19: {
                msgInfo.f_oriType = "matchUserEscapeApplyCard";
                msgInfo.f_typeName = "[交友名片]";
                if (msgBody.matchUserEscapeApplyCard != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(30, 0, 0, JsonUtils.toJson(msgBody.matchUserEscapeApplyCard));
                }
                break;
            }
            case 20: {
                msgInfo.f_oriType = "escapeExchange";
                msgInfo.f_typeName = "[地铁物品交换意向]";
                if (msgBody.escapeExchangeInfo != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(31, 0, 0, JsonUtils.toJson(msgBody.escapeExchangeInfo));
                }
                break;
            }
            case 21: {
                msgInfo.f_oriType = "chatTeamInvite";
                msgInfo.f_typeName = "[组队邀请]";
                if (msgBody.chatTeamInvite != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(32, 0, 0, JsonUtils.toJson(msgBody.chatTeamInvite));
                }
                break;
            }
            case 22: {
                msgInfo.f_oriType = "groupRankShare";
                msgInfo.f_typeName = "[群排行]";
                if (msgBody.groupRankShare != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(34, 0, 0, JsonUtils.toJson(msgBody.groupRankShare));
                }
                break;
            }
            case 23: {
                msgInfo.f_oriType = "friendRankShare";
                msgInfo.f_typeName = "[好友排行]";
                if (msgBody.friendRankShare != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(35, 0, 0, JsonUtils.toJson(msgBody.friendRankShare));
                }
                break;
            }
            case 24: {
                msgInfo.f_oriType = "escapeEquipThank";
                msgInfo.f_typeName = "[地铁装备拾回感谢]";
                if (msgBody.escapeEquipThank != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(36, 0, 0, JsonUtils.toJson(msgBody.escapeEquipThank));
                }
                break;
            }
            case 27: {
                msgInfo.f_oriType = "equipThank";
                msgInfo.f_typeName = "[装备拾回感谢]";
                if (msgBody.equipThank != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(40, 0, 0, JsonUtils.toJson(msgBody.equipThank));
                }
                break;
            }
            // The follow-back invite reads differently per side. My own becomes a plain prompt
            // with fixed text and no link, while the other party gets the invite card with link
            // type 37.
            case 25: {
                if (msgInfo.f_fromUserId == AccountMgr.getInstance().getMyselfUserId()) {
                    msgInfo.f_oriType = "chatPrompt";
                    msgInfo.f_content = "已邀请对方关注你";
                } else {
                    msgInfo.f_oriType = "followBackInvite";
                    msgInfo.f_typeName = "[对方邀请你关注Ta]";
                    if (msgBody.followBackInvite != null) {
                        msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(37, 0, 0, JsonUtils.toJson(msgBody.followBackInvite));
                    }
                }
                break;
            }
            case 28: {
                msgInfo.f_oriType = "matchUserGenericApplyCard";
                msgInfo.f_typeName = "[交友名片]";
                if (msgBody.matchUserGenericApplyCard != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(41, 0, 0, JsonUtils.toJson(msgBody.matchUserGenericApplyCard));
                }
                break;
            }
            // The result depends on who recalled the message. If the recall operator is the
            // original sender, my own recall shows a fixed text and another user's shows
            // replaceText. If someone else recalled it, oriType becomes beRecalled and replaceText
            // is shown. A missing operator counts as user 0.
            case 12: {
                msgInfo.f_oriType = "recall";
                if (msgBody.recall != null) {
                    long senderUserId = msgBody.recall.sender == null ? 0 : DataUtil.optLong(msgBody.recall.sender.userId);
                    if (senderUserId == msgInfo.f_fromUserId) {
                        if (msgInfo.f_fromUserId == AccountMgr.getInstance().getMyselfUserId()) {
                            msgInfo.f_content = "你撤回了一条消息";
                        } else {
                            msgInfo.f_content = msgBody.recall.replaceText;
                        }
                    } else {
                        msgInfo.f_oriType = "beRecalled";
                        // 撤回消息后提示文案
                        msgInfo.f_content = msgBody.recall.replaceText;
                    }
                    // 撤回消息不需要链接
                    msgInfo.f_emojiLinks = "";
                    // The quote is dropped, so buildIMMsgBody will not attach a quote option for a
                    // recalled message.
                    msgInfo.f_quoteMsgId = 0;
                    // 替换 msgData 为当前消息体
                    msgInfo.msgData = msgBody.recall;
                }
                break;
            }

            // Game-only messages keep the tip text as content and store the whole body as link
            // type 38. Without a body, only the fixed summary is set.
            case 26: {
                msgInfo.f_oriType = "gameOnly";
                msgInfo.f_typeName = "这条消息不支持营地显示，请上游戏查看";
                if (msgBody.gameOnly != null) {
                    String constentStr = JsonUtils.toJson(msgBody.gameOnly);
                    msgInfo.f_content = msgBody.gameOnly.tipContent;
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(38, 0, 0, constentStr);
                }
                break;
            }

            case 29: {
                msgInfo.f_oriType = "giftSend";
                msgInfo.f_typeName = "[赠送礼物]";
                if (msgBody.giftSend != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(42, 0, 0, JsonUtils.toJson(msgBody.giftSend));
                }
                break;
            }

            case 30: {
                msgInfo.f_oriType = "giftRequest";
                msgInfo.f_typeName = "[索要礼物]";
                if (msgBody.giftRequest != null) {
                    msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(43, 0, 0, JsonUtils.toJson(msgBody.giftRequest));
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Encodes each at entry as a four-element array [isAll, userId, appRoleId, chatterType], using
     * zeros when no chatter is set. For example, one at with isAll 0, user "42", role "7" and type
     * 1 gives [[0,42,7,1]]. A null or empty list returns null.
     */
    public static String generateAtInfoString(ArrayList<IMMsgOptionAt> atInfos) {
        if (atInfos == null || atInfos.isEmpty()) {
            return null;
        }
        JSONArray infoArray = new JSONArray();
        for (IMMsgOptionAt atInfo : atInfos) {
            JSONArray array = new JSONArray();
            array.put(atInfo.isAll);
            array.put(atInfo.beAtChatter == null ? 0 : Long.parseLong(atInfo.beAtChatter.userId));
            array.put(atInfo.beAtChatter == null ? 0 : Long.parseLong(atInfo.beAtChatter.appRoleId));
            array.put(atInfo.beAtChatter == null ? 0 : atInfo.beAtChatter.chatterType);
            infoArray.put(array);
        }
        return infoArray.toString();
    }

    /**
     * Decodes the format written by generateAtInfoString. An entry with isAll 1 gets no chatter.
     * Other entries get their ids read back as strings, so 42 becomes "42". Empty input or an
     * empty array returns null, and an unparsable string returns an empty list. A bad entry stops
     * the loop and returns the entries read so far.
     */
    public static ArrayList<IMMsgOptionAt> getOptionAtList(String atInfoStr) {
        if (TextUtils.isEmpty(atInfoStr)) {
            return null;
        }
        ArrayList<IMMsgOptionAt> imMsgOptionAts = new ArrayList<>();
        try {
            JSONArray infoArray = new JSONArray(atInfoStr);
            if (infoArray.length() == 0) {
                return null;
            }
            for (int i = 0; i < infoArray.length(); i++) {
                JSONArray atInfo = infoArray.getJSONArray(i);
                IMMsgOptionAt imMsgOptionAt = new IMMsgOptionAt();
                imMsgOptionAt.isAll = atInfo.optInt(0);
                if (imMsgOptionAt.isAll != 1) {
                    imMsgOptionAt.beAtChatter = new IMChatter();
                    imMsgOptionAt.beAtChatter.userId = atInfo.optString(1);
                    imMsgOptionAt.beAtChatter.appRoleId = atInfo.optString(2);
                    imMsgOptionAt.beAtChatter.chatterType = atInfo.optInt(3);
                }
                imMsgOptionAts.add(imMsgOptionAt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imMsgOptionAts;
    }

    public static boolean isBeAt(MsgInfo msgInfo, ArrayList<IMMsgOptionAt> atInfos) {
        if (atInfos == null || atInfos.isEmpty()) {
            return false;
        }
        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        for (IMMsgOptionAt atInfo : atInfos) {
            if (msgInfo.f_fromUserId == myUserId) {
                continue;
            }
            if (atInfo.isAll == 1 || (atInfo.beAtChatter != null && Long.parseLong(atInfo.beAtChatter.userId) == myUserId)) {
                return true;
            }
        }
        return false;
    }

    public static int parsePrivateMsgType(MsgInfo msgInfo) {
        return getPrivateMsgType(msgInfo.f_fromUserId, msgInfo.f_fromRoleId, msgInfo.f_toUserId, msgInfo.f_toRoleId);
    }

    /**
     * Chooses by which ids are positive, in this order: both user ids give 1, a sender user with a
     * receiver role gives 4, and a sender role with a receiver user gives 5; otherwise it returns
     * 0. For example, fromUserId 10, toUserId 0 and toRoleId 3 give 4.
     */
    public static int getPrivateMsgType(long fromUserId, long fromRoleId, long toUserId, long toRoleId) {
        if (fromUserId > 0 && toUserId > 0) {
            return 1;
        } else if (fromUserId > 0 && toRoleId > 0) {
            return 4;
        } else if (fromRoleId > 0 && toUserId > 0) {
            return 5;
        }
        return 0;
    }

    /**
     * For official-account messages (f_msgType 3) the sender is stored in f_fromRoleId, so that
     * field is compared with my user id. For other messages, a match on either my user id or my
     * current role id is enough.
     */
    public static boolean isFromSelf(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return false;
        }
        if (msgInfo.f_msgType == 3) {
            return msgInfo.f_fromRoleId == AccountMgr.getInstance().getMyselfUserId();
        }
        return msgInfo.f_fromUserId == AccountMgr.getInstance().getMyselfUserId() || msgInfo.f_fromRoleId == AccountMgr.getInstance().getCurrentRoleId();
    }

    /**
     * Returns the source unchanged when notifications are enabled. Otherwise it appends a space
     * and the 打开通知权限>> link, which opens notification settings through PermissionComp and is drawn
     * in linkColor without underline.
     */
    public static CharSequence getNotificationTips(String source, Context context, final int linkColor) {

        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return source;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source);
        String openNotify = "打开通知权限>>";
        spannableStringBuilder.append(" ");
        spannableStringBuilder.append(openNotify);

        int startIndex;
        // The span starts after the source text and the added space. For example, a 10-character
        // source gives start 11 and end 19 for the 8-character link.
        if (source == null) {
            startIndex = 0;
        } else {
            startIndex = source.length();
        }
        // 跳过追加进 spannable 的空格
        startIndex = startIndex + 1;

        int endIndex = spannableStringBuilder.length();
        ClickableSpan realNameSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                PermissionComp.jumpNotify(context);
            }
        };
        spannableStringBuilder.setSpan(realNameSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Builds the displayed prompt text. Each stored link object whose pos holds at least two
     * numbers becomes a clickable span from pos[0] through pos[1] inclusive, plus an optional
     * color span. A JSON error stops processing but keeps the spans already added.
     */
    public static CharSequence parseCommonSystemTipLink(final MsgInfo msgInfo, final Context context, int spanColor) {
        SpannableString spannableString = new SpannableString(msgInfo.f_content);
        String emojis = msgInfo.f_emojiLinks;
        if (emojis != null) {
            try {
                // Link strings of four characters or fewer are treated as carrying no link data.
                if (emojis.length() > 4) {
                    JSONArray jsonArray = new JSONArray(emojis);
                    // The first link entry's fourth element holds the list of link objects as JSON
                    // text, as written by the chatPrompt case in parseMsgBody.
                    String links = jsonArray.optJSONArray(0).optString(3);
                    JSONArray extraArray = new JSONArray(links);
                    for (int i = 0; i < extraArray.length(); ++i) {
                        JSONObject object = extraArray.optJSONObject(i);
                        JSONArray pos = object.optJSONArray("pos");
                        if (pos != null && pos.length() >= 2) {
                            int start = pos.getInt(0);
                            // pos gives an inclusive end, so +1 converts it to the exclusive end
                            // that setSpan expects; for example, pos [2,5] covers the four
                            // characters 2 to 5.
                            int end = pos.getInt(1) + 1;
                            final String uriType = object.optString("uriType");
                            final String uriAndroid = object.optString("uriAndroid");
                            int sourceType = object.optInt("sourceType", 0);
                            String param = object.optString("param");
                            // The click target is rebuilt as a JSON object of type, uri and param
                            // and handed to HomePageFunction when the span is tapped.
                            final JSONObject data = new JSONObject();
                            data.put("type", uriType);
                            data.put("uri", uriAndroid);
                            data.put("param", param);
                            final String realUri = data.toString();
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    HomePageFunction entityFunction = new HomePageFunction(realUri);
                                    // Some uri types send a report before the shared button
                                    // handling. The launch report differs for team, group and
                                    // private chats, and the private one carries sourceType as
                                    // ext1.
                                    if (uriType.equals("10021")
                                            || uriType.equals("4102")) {
                                        if (msgInfo.teamId > 0) {
                                            ChatTeamReportUtil.reportLaunchGame(2);
                                        } else if (msgInfo.f_groupId > 0) {
                                            DataReportManager.reportModuleLogData(106013, 200304, 2, 6, 33, null);
                                        } else {
                                            Map<String, String> dataMap = new HashMap<>();
                                            dataMap.put("ext1", String.valueOf(sourceType));
                                            DataReportManager.reportModuleLogData(106012, 200304, 2, 6, 33, dataMap);
                                        }
                                    } else if (uriType.equals("10048")) {
                                        long userId = msgInfo.f_fromUserId;
                                        long roleId = msgInfo.f_fromRoleId;
                                        long myUserId = AccountMgr.getInstance().getMyselfUserId();
                                        if (myUserId == msgInfo.f_fromUserId) {
                                            userId = msgInfo.f_toUserId;
                                            roleId = msgInfo.f_toRoleId;
                                        }
                                        ReportUtil.reportWithFriendType(roleId, userId, 106012, 200541, 2, 6, 23, msgInfo.f_svrId > 0 ? "2" : "4");
                                    } else if (uriType.equals("10005")) {
                                        if (TextUtils.equals(uriAndroid, "com.tencent.g4p.minepage.PrivacySettingActivity")) {
                                            DataReportManager.reportModuleLogData(106012, 200597, 2, 6, 33, null);
                                        }
                                    } else if (uriType.equals("10050")) {
                                        // The follow-back link adds the other party's user id and
                                        // the sender role id to the button parameters before
                                        // handling.
                                        long userId = msgInfo.f_fromUserId;
                                        long myUserId = AccountMgr.getInstance().getMyselfUserId();
                                        if (myUserId == msgInfo.f_fromUserId) {
                                            userId = msgInfo.f_toUserId;
                                        }
                                        try {
                                            entityFunction.param.put("SenderUserID", userId);
                                            entityFunction.param.put("SenderRoleID", msgInfo.f_fromRoleId);
                                        } catch (JSONException e) {
                                            b.a(TAG, e.getMessage());
                                        }
                                        ReportUtil.reportFollowBackInviteClick(106012, userId, 2);
                                    }
                                    // Every uri type, whether reported or not, ends in
                                    // ButtonHandler with the function built from type, uri and
                                    // param.
                                    ButtonHandler.handleButtonClick(context, entityFunction);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setUnderlineText(false);
                                }
                            };
                            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // A non-zero spanColor overrides the per-link color. With 0, the
                            // link's color string is parsed, and if it is missing or invalid the
                            // range stays uncolored.
                            int color = spanColor;
                            if (color == 0) {
                                try {
                                    color = Color.parseColor(object.optString("color"));
                                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                                    b.a(TAG, e.getMessage());
                                }
                            }
                            if (color != 0) {
                                spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    /**
     * 将表情位置信息转换为链接字符串
     *
     * [[int:type|int:pos|int:length|string:url]]，type 固定为 1
     * @param emojiLocation 位置到表情 url 的映射
     */
    public static String parseEmojiLink(Map<String, String> emojiLocation) {
        // Keys are character positions held as strings and parsed as ints. Each entry becomes [1,
        // position, url length, url]; for example, {"3": "abc"} gives [[1,3,3,"abc"]]. Entry order
        // follows the map's iteration order, and a null or empty map returns null.
        if (emojiLocation == null || emojiLocation.isEmpty()) {
            return null;
        }
        JSONArray infoArray = new JSONArray();
        for (Map.Entry<String, String> entry : emojiLocation.entrySet()) {
            int codeIndex = Integer.parseInt(entry.getKey());
            String url = entry.getValue();
            JSONArray code = new JSONArray();
            // type 固定为 1
            code.put(1);
            code.put(codeIndex);
            code.put(url.length());
            code.put(url);
            infoArray.put(code);
        }
        return infoArray.toString();
    }

    /**
     * Reverses parseEmojiLink by keeping only index 1 (the position) and index 3 (the url) of each
     * entry, both as strings. A later entry with the same position replaces an earlier one. Empty
     * input or an empty array gives null, and a JSON error returns the entries read so far.
     */
    private static Map<String, String> transferEmojiLink(String emojiLinkStr) {
        if (TextUtils.isEmpty(emojiLinkStr)) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        try {
            JSONArray infoArray = new JSONArray(emojiLinkStr);
            if (infoArray.length() == 0) {
                return null;
            }
            for (int i = 0; i < infoArray.length(); i++) {
                JSONArray emoji = infoArray.getJSONArray(i);
                // 直接取出对应的数据
                result.put(emoji.optString(1), emoji.optString(3));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Applies each audit item in list order; a null or empty list is ignored.
     */
    public static void updateAuditStatus(List<IMMsgAuditStatusItem> status) {
        if (status == null || status.isEmpty()) {
            return;
        }
        for (IMMsgAuditStatusItem item : status) {
            updateAuditStatus(item);
        }
    }

    /**
     * Only final statuses act. Status 2 marks the pending message as sent with the server ids,
     * while 3 and 4 record the outcome inside a video message's link data. Items without a task
     * id, statuses 0 and 1, and task ids with no stored message are ignored.
     */
    public static void updateAuditStatus(IMMsgAuditStatusItem status) {
        if (status == null || TextUtils.isEmpty(status.auditTaskId)) {
            return;
        }
        // 状态 0 和 1 不做处理
        switch (status.status) {
            case 0:
            case 1:
                return;
        }
        MsgInfo msgInfo = MsgStorage.getInstance().getMsgByAuditTaskId(status.auditTaskId);
        if (msgInfo == null) {
            return;
        }
        switch (status.status) {
            case 2:
                // Clearing the task id means later audit items for the same task will no longer
                // find this message.
                msgInfo.f_auditTaskId = null;
                if (status.msgHeader != null) {
                    msgInfo.f_sessionMsgId = status.msgHeader.sessionMsgId;
                    msgInfo.f_svrId = DataUtil.optLong(status.msgHeader.globalMsgId);
                    // 更新状态
                    msgInfo.f_status = 0;
                }
                // The row is saved even without a header, in which case only the task id is
                // cleared.
                MsgStorage.getInstance().updateByMsgId(msgInfo);
                break;
            case 3:
            case 4:
                // Statuses 3 and 4 treat the message as a video. The stored link data is decoded
                // as IMMsgBodyVideo, annotated with the reason, status and task id, and re-encoded
                // as link type 39.
                IMMsgBodyVideo video = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), IMMsgBodyVideo.class);
                video.failReason = status.failReason;
                video.auditStatus = status.status;
                video.auditTaskId = status.auditTaskId;
                msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(39, 0, 2, JsonUtils.toJson(video));
                msgInfo.f_auditTaskId = null;
                // Status 4 sets f_status to 2, and status 3 sets it to 0.
                msgInfo.f_status = status.status == 4 ? 2 : 0;
                MsgStorage.getInstance().updateByMsgId(msgInfo);
                break;
        }
    }

    /**
     * The dialog needs a FragmentActivity's fragment manager; any other context returns without
     * showing it.
     */
    public static void showEscapeExchangeDetail(Context context, EscapeItemInfo escapeItemInfo) {
        if (! (context instanceof FragmentActivity)) {
            b.a(TAG, "showEscapeExchangeDetail, ! context instanceof FragmentActivity");
            return;
        }
        EscapeExchangeDetailDialog dialog = EscapeExchangeDetailDialog.newInstance(escapeItemInfo);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "escapeExchangeDetail");
    }

    /**
     * Loads the zhanji background into the view only when a url is configured; otherwise the view
     * keeps its current image. Hardware bitmaps are disallowed for this load.
     */
    public static void updateZhanjiBg(final ImageView zhanjiIcon) {
        String bgUrl = getZhanjiBg();
        if (!TextUtils.isEmpty(bgUrl)) {
            RequestOptions options = new RequestOptions().disallowHardwareConfig();
            GlideUtil.with(zhanjiIcon)
                    .asBitmap()
                    .apply(options)
                    .load(bgUrl)
                    .into(zhanjiIcon);
        }
    }
}
