/*
 * Converts a locally stored chat message (MsgInfo) into the protobuf IMMsg used for chat-history
 * backup. buildIMMsg fills a header and sender/receiver chatters, then calls buildMsgBody, which
 * picks one body payload from f_type and attaches an option block with quote, @-mentions and
 * chat-frame data. Most card-like payloads are filled by mergeLinkJson, which parses the JSON held
 * in f_emojiLinks straight into the payload builder. Text, image, share, system-tip and
 * game-invite bodies read that JSON by hand instead. parseAtInfos and parseEmojiLocation turn the
 * nested JSON arrays stored in MsgInfo into proto lists and maps.
 */
package com.tencent.g4p.chathistory.backup;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.util.JsonFormat;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.elem.ElemImage;
import com.tencent.gamehelper.ui.chat.proto.ChatFrameInfo;
import com.tencent.gamehelper.ui.chat.proto.IMCHATTERTYPE;
import com.tencent.gamehelper.ui.chat.proto.IMChatter;
import com.tencent.gamehelper.ui.chat.proto.IMMSGTYPE;
import com.tencent.gamehelper.ui.chat.proto.IMMsg;
import com.tencent.gamehelper.ui.chat.proto.IMMsgAtInfo;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBody;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyAddGameFriend;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyChatTeamInvite;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyCrossServerTeamInvite;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyDice;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyEquipThank;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyEscapeEquipThank;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyEscapeExchangeInfo;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyEscapeProfile;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyFollowBackInvite;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyFriendRankShare;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyGameInvite;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyGameOnly;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyGameProfile;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyGiftRequest;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyGiftSend;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyGroupRankShare;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyHomeProfile;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyImage;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyMatchUserApplyCard;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyMatchUserEscapeApplyCard;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyMatchUserGenericApplyCard;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyShare;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodySysTip;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyText;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyVideo;
import com.tencent.gamehelper.ui.chat.proto.IMMsgBodyVoice;
import com.tencent.gamehelper.ui.chat.proto.IMMsgHeader;
import com.tencent.gamehelper.ui.chat.proto.IMMsgOption;
import com.tencent.gamehelper.ui.chat.proto.IMMsgOptionQuote;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helpers; every method is static and keeps no state between calls, so they can be
 * called in any order.
 */
public class IMMsgUtil {

    /**
     * Tag passed to b.g together with each caught parse exception in this class.
     */
    private static final String TAG = "IMMsgUtil";

    ///////基础方法

    /**
     * 以Json格式融合proto message
     *
     * @param info
     * @param builder
     */
    public static void mergeLinkJson(MsgInfo info, final Message.Builder builder) {
        // The JSON text comes from f_emojiLinks, the same field parseEmojiLocation reads for text
        // messages; for card types it holds the serialized payload.
        String json = ChatUtil.getLinkStr(info.f_emojiLinks);
        try {
            // Unknown JSON keys are skipped rather than rejected, so link JSON that carries extra
            // keys still merges its known fields into the builder.
            JsonFormat.Parser parser = JsonFormat.parser().ignoringUnknownFields();
            parser.merge(json, builder);
        } catch (InvalidProtocolBufferException e) {
            // A parse failure goes to b.g instead of being thrown, so the caller still attaches
            // the builder and the body may come out with empty fields.
            b.g(TAG, e);
        }
    }

    /**
     * Only strictly positive ids count as present; for example userId 5 with roleId 0 gives
     * IMCT_CAMP_USER, both positive gives the combined type, and zero or negative in both gives
     * IMCT_NONE.
     */
    public static IMCHATTERTYPE getChatterType(long f_fromUserId, long f_fromRoleId) {
        if (f_fromUserId > 0 && f_fromRoleId > 0) {
            return IMCHATTERTYPE.IMCT_CAMP_USER_AND_GAME_ROLE;
        } else if (f_fromUserId > 0) {
            return IMCHATTERTYPE.IMCT_CAMP_USER;
        } else if (f_fromRoleId > 0) {
            return IMCHATTERTYPE.IMCT_GAME_ROLE;
        }
        return IMCHATTERTYPE.IMCT_NONE;
    }
    ///////////end

    /**
     * msgInfo 转为备份用的 IMMsg
     * f_msgType 为 3、6 的消息不处理
     */
    public static IMMsg buildIMMsg(MsgInfo msgInfo) {

        // Messages with f_msgType 3 or 6 get no backup record, so callers must be ready for a null
        // result.
        if (msgInfo.f_msgType == 3
                || msgInfo.f_msgType == 6) {
            return null;
        }

        //===== 构建IMMsgHeader
        IMMsgHeader msgHeader = IMMsgHeader.newBuilder()
                .setSessionId(msgInfo.f_sessionId != null ? msgInfo.f_sessionId : "")
                .setSessionMsgId(msgInfo.f_sessionMsgId)
                .setGlobalMsgId(String.valueOf(msgInfo.f_svrId))
                .setSendTime(msgInfo.f_createTime)
                .setFromSideValue(msgInfo.f_from)
                .build();

        //===== 构建Sender Receiver
        IMChatter.Builder senderBu = IMChatter.newBuilder();
        // The receiver gets only its type and ids below; no names or icons are copied for it.
        IMChatter.Builder receiverBu = IMChatter.newBuilder();

        if (msgInfo.f_msgType == 3) { //官方消息
            senderBu.setChatterType(IMCHATTERTYPE.IMCT_OFFICIAL_ACCOUNT).setUserId(msgInfo.f_fromRoleId);
            receiverBu.setChatterType(IMCHATTERTYPE.IMCT_OFFICIAL_ACCOUNT).setOfficialAccountId((int) msgInfo.f_toRoleId);
        } else { //普通消息

            // Null strings are replaced with "" because generated protobuf setters reject null
            // with a NullPointerException.
            senderBu.setChatterType(getChatterType(msgInfo.f_fromUserId, msgInfo.f_fromRoleId))
                    .setUserId(msgInfo.f_fromUserId)
                    .setAppRoleId(msgInfo.f_fromRoleId)
                    .setNickName(msgInfo.f_fromUserName != null ? msgInfo.f_fromUserName : "")
                    .setRoleName(msgInfo.f_fromRoleName != null ? msgInfo.f_fromRoleName : "")
                    .setAvatar(msgInfo.f_fromUserIcon != null ? msgInfo.f_fromUserIcon : "")
                    .setRoleIcon(msgInfo.f_fromRoleIcon != null ? msgInfo.f_fromRoleIcon : "");

            // The receiver's type is derived from the to-ids with the same positive-id rule as the
            // sender's.
            receiverBu.setChatterType(getChatterType(msgInfo.f_toUserId, msgInfo.f_toRoleId))
                    .setUserId(msgInfo.f_toUserId)
                    .setAppRoleId(msgInfo.f_toRoleId);
        }

        // The body, including its option block, is built separately so buildMsgBody can also be
        // called on its own.
        IMMsgBody msgBody = buildMsgBody(msgInfo);

        // Passing the chatter builders lets setSender and setReceiver build them at this point.
        return IMMsg.newBuilder()
                .setMsgHeader(msgHeader)
                .setSender(senderBu)
                .setReceiver(receiverBu)
                .setMsgBody(msgBody)
                .build();
    }

    /**
     * MsgInfo 消息主体内容
     */
    public static IMMsgBody buildMsgBody(MsgInfo msgInfo) {

        // One body builder is filled by at most one branch of the f_type chain below; an f_type
        // that matches no branch leaves the message type and payload unset but still gets the
        // option block.
        IMMsgBody.Builder msgBodyBuilder = IMMsgBody.newBuilder();

        // f_type 0 and 62 both become a text body whose emoji map comes from parseEmojiLocation
        // over f_emojiLinks.
        if (msgInfo.f_type == 0
                || msgInfo.f_type == 62) { //文本

            //===== 构建TextBody 消息主体内容
            IMMsgBodyText.Builder textBodyBuilder = IMMsgBodyText.newBuilder()
                    .setMsgContent(msgInfo.f_content != null ? msgInfo.f_content : "")
                    .putAllEmojiLocation(parseEmojiLocation(msgInfo.f_emojiLinks));

            //===== 构建MsgBody
            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_TEXT_MSG).setText(textBodyBuilder);

        } else if (msgInfo.f_type == 11) { //图片
            // The image fields are read by ElemImage from the link JSON and copied one by one into
            // the proto.
            JSONObject json = ChatUtil.getLinkData(msgInfo);
            ElemImage elemImage = new ElemImage(json);

            IMMsgBodyImage.Builder imageBodyBuilder = IMMsgBodyImage.newBuilder()
                    .setHeight(elemImage.height)
                    .setWidth(elemImage.width)
                    .setSize(elemImage.size)
                    .setOriUrl(elemImage.origin)
                    .setThumbUrl(elemImage.thumb)
                    .setPicType(elemImage.picType)
                    .setMeaning(elemImage.meaning);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_IMAGE_MSG).setImage(imageBodyBuilder);

        } else if (msgInfo.f_type == 55) { //游戏资料卡
            // Each mergeLinkJson branch works the same way: an empty payload builder is filled
            // from the link JSON by field name, then stored under the matching IMMSGTYPE and body
            // field.
            IMMsgBodyGameProfile.Builder gameProfileBuilder = IMMsgBodyGameProfile.newBuilder();
            mergeLinkJson(msgInfo, gameProfileBuilder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_GAME_PROFILE).setGameProfile(gameProfileBuilder);

        } else if (msgInfo.f_type == 2) { //分享

            // The share body is read key by key; org.json opt getters give "", 0 or false for
            // missing keys, so an absent key leaves the proto field at its default.
            IMMsgBodyShare.Builder share = IMMsgBodyShare.newBuilder();
            JSONObject jsonObject = ChatUtil.getLinkData(msgInfo);
            share.setUrl(jsonObject.optString("url"));
            share.setTitle(jsonObject.optString("title"));
            share.setSummary(jsonObject.optString("summary"));
            share.setIcon(jsonObject.optString("icon"));
            // The JSON holds a boolean but the proto field is an int, so true becomes 1 and false
            // or missing becomes 0.
            share.setIsRedirect(jsonObject.optBoolean("isRedirect") ? 1 : 0);
            share.setInfoId(jsonObject.optString("infoId"));
            share.setRoleSwitch(jsonObject.optInt("roleSwitch"));
            share.setNoFunction(jsonObject.optInt("noFunction"));
            share.setTargetId(jsonObject.optString("targetId"));
            share.setDomain(jsonObject.optString("domain"));
            share.setSource(jsonObject.optInt("source"));
            share.setCommentAmount(jsonObject.optString("commentAmount"));
            share.setEventId(jsonObject.optInt("eventId"));
            share.setModId(jsonObject.optInt("modId"));
            share.setToFlag(jsonObject.optInt("toFlag"));
            share.setViews(jsonObject.optInt("views"));
            share.setIsLiveRoom(jsonObject.optBoolean("isLiveRoom"));
            share.setNormalLiveAuchorSexKey(jsonObject.optInt("NORMAL_LIVE_AUCHOR_SEX_KEY"));
            share.setNormalLiveIdKey(jsonObject.optInt("NORMAL_LIVE_ID_KEY"));
            share.setNormalLiveUserIdKey(jsonObject.optInt("NORMAL_LIVE_USER_ID_KEY"));
            share.setNormalLiveParamKey(jsonObject.optString("NORMAL_LIVE_PARAM_KEY"));
            share.setNormalLiveAvatarUrlKey(jsonObject.optString("NORMAL_LIVE_AVATAR_URL_KEY"));
            share.setNormalLiveNickNameKey(jsonObject.optString("NORMAL_LIVE_NICK_NAME_KEY"));
            share.setNormalLivePlatNameKey(jsonObject.optString("NORMAL_LIVE_PLAT_NAME_KEY"));
            share.setMomentId(jsonObject.optLong("momentId"));
            share.setIsMomentVideo(jsonObject.optBoolean("isMomentVideo"));
            share.setGroupInfo(jsonObject.optString("groupInfo"));
            share.setButton(jsonObject.optString("button"));

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_SHARE_MSG).setShare(share);
        } else if (MsgHelper.isGroupActionMsg(msgInfo)) { //群组操作消息
            IMMsgBodySysTip.Builder sysTipBuilder = IMMsgBodySysTip.newBuilder()
                    .setMsgContent(msgInfo.f_content != null ? msgInfo.f_content : "")
                    .setJumpType(String.valueOf(MsgHelper.getGroupActionJumpType(msgInfo)));

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_SYS_TIP).setSysTip(sysTipBuilder);

        } else if (msgInfo.f_type == 56
                || msgInfo.f_type == 60
                || msgInfo.f_type == 6){ //系统提示

            // The content is always set; jump and highlight data are added only when the link
            // string is non-empty.
            IMMsgBodySysTip.Builder sysTipBuilder = IMMsgBodySysTip.newBuilder()
                    .setMsgContent(msgInfo.f_content != null ? msgInfo.f_content : "");

            String linkData = ChatUtil.getLinkStr(msgInfo.f_emojiLinks);

            if (!TextUtils.isEmpty(linkData)) {
                try {
                    // Only the first element of the link array is read; any further elements are
                    // ignored.
                    JSONArray jsonArray = new JSONArray(linkData);
                    JSONObject info = jsonArray.optJSONObject(0);

                    sysTipBuilder.setJumpUriAndroid(info.optString("uriAndroid"));
                    sysTipBuilder.setJumpUriIOS(info.optString("uriIOS"));
                    sysTipBuilder.setJumpType(info.optString("uriType"));
                    sysTipBuilder.setHighlightColor(info.optString("color"));
                    sysTipBuilder.setParam(info.optString("param"));
                    sysTipBuilder.setSourceType(info.optInt("sourceType"));

                    // Each entry of the pos array is added in order as a highlight position, e.g.
                    // "pos":[3,7] adds 3 then 7; a missing pos key adds none.
                    JSONArray posJsonArr = info.optJSONArray("pos");

                    if (posJsonArr != null) {
                        for (int i = 0; i < posJsonArr.length(); ++i) {
                            sysTipBuilder.addHighlightPos(posJsonArr.optInt(i));
                        }
                    }

                } catch (Exception e) {
                    // Any exception while reading the link data goes to b.g, and the tip keeps the
                    // content plus whatever fields were set before the failure.
                    b.g(TAG, e);
                }
            }
            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_SYS_TIP).setSysTip(sysTipBuilder);

        } else if (msgInfo.f_type == 57) { //游戏组队邀请
            // Top-level keys carry the invite and team ids; the nested mainRecord object carries
            // the season stats.
            JSONObject json = ChatUtil.getLinkData(msgInfo);

            IMMsgBodyGameInvite.Builder gameInviteBuilder = IMMsgBodyGameInvite.newBuilder()
                    .setRoleName(json.optString("roleName"))
                    .setServerName(json.optString("serverName"))
                    .setAreaName(json.optString("areaName"))
                    .setTeamID(json.optLong("teamID"))
                    .setSourceType(json.optInt("sourceType"))
                    .setLeaderGameRoleID(json.optLong("leaderGameRoleID"));

            // When mainRecord is absent, the division and season fields stay at their proto
            // defaults.
            JSONObject mainRecord = json.optJSONObject("mainRecord");

            if (mainRecord != null) {
                gameInviteBuilder
                        .setDivName(mainRecord.optString("divName"))
                        .setDivUrl(mainRecord.optString("divUrl"))
                        .setSeasonTotalMatchCount(mainRecord.optString("seasonTotalMatchCount"))
                        .setSeasonKD(mainRecord.optString("seasonKD"))
                        .setSeasonWinRate(mainRecord.optString("seasonWinRate"));
            }

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_GAME_INVITE).setGameInvite(gameInviteBuilder);

        } else if (msgInfo.f_type == 76) { //视频
            // Video, voice and the card types that follow have no hand-written field mapping;
            // their JSON keys must match the proto field names to be kept.
            IMMsgBodyVideo.Builder videoBuilder = IMMsgBodyVideo.newBuilder();
            mergeLinkJson(msgInfo, videoBuilder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_VIDEO_MSG).setVideo(videoBuilder);

        } else if (msgInfo.f_type == 59) { //语音

            IMMsgBodyVoice.Builder voiceBuilder = IMMsgBodyVoice.newBuilder();
            mergeLinkJson(msgInfo, voiceBuilder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_VOICE_MSG).setVoice(voiceBuilder);

        } else if (msgInfo.f_type == 61) { //主页资料卡
            IMMsgBodyHomeProfile.Builder homeProfileBuilder = IMMsgBodyHomeProfile.newBuilder();
            mergeLinkJson(msgInfo, homeProfileBuilder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_HOME_PROFILE).setHomeProfile(homeProfileBuilder);

        } else if (msgInfo.f_type == 63) { //跨服组队邀请
            IMMsgBodyCrossServerTeamInvite.Builder crossServerTeamInviteBuilder = IMMsgBodyCrossServerTeamInvite.newBuilder();
            mergeLinkJson(msgInfo, crossServerTeamInviteBuilder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_CROSS_SEVER_TEAM_INVITE).setCrossSvrTeamInvite(crossServerTeamInviteBuilder);

        } else if (msgInfo.f_type == 67) { //逃跑名片
            IMMsgBodyEscapeProfile.Builder escapeProfileBuilder = IMMsgBodyEscapeProfile.newBuilder();
            mergeLinkJson(msgInfo, escapeProfileBuilder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_ESCAPE_PROFILE).setEscapeProfile(escapeProfileBuilder);

        } else if (msgInfo.f_type == 66) { //组队申请名片
            IMMsgBodyMatchUserApplyCard.Builder matchUserApplyCardBuilder = IMMsgBodyMatchUserApplyCard.newBuilder();
            mergeLinkJson(msgInfo, matchUserApplyCardBuilder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_MATCHUSER_APPLY_CARD).setMatchUserApplyCard(matchUserApplyCardBuilder);

        } else if (msgInfo.f_type == 68) { //逃跑组队申请名片
            IMMsgBodyMatchUserEscapeApplyCard.Builder matchUserEscapeApplyCardBuilder = IMMsgBodyMatchUserEscapeApplyCard.newBuilder();
            mergeLinkJson(msgInfo, matchUserEscapeApplyCardBuilder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_MATCHUSER_ESCAPE_APPLY_CARD).setMatchUserEscapeApplyCard(matchUserEscapeApplyCardBuilder);

        } else if (msgInfo.f_type == 69) { //逃跑交换信息
            IMMsgBodyEscapeExchangeInfo.Builder escapeExchangeInfoBuilder = IMMsgBodyEscapeExchangeInfo.newBuilder();
            mergeLinkJson(msgInfo, escapeExchangeInfoBuilder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_ESCAPE_EXCHANGE_INFO).setEscapeExchangeInfo(escapeExchangeInfoBuilder);

        } else if (msgInfo.f_type == 64) { //游戏好友申请
            // f_type 64 and 65 share the IMMsgBodyAddGameFriend payload type but are stored under
            // different message types and body fields.
            IMMsgBodyAddGameFriend.Builder addGameFriendBuilder = IMMsgBodyAddGameFriend.newBuilder();
            mergeLinkJson(msgInfo, addGameFriendBuilder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_ADD_GAME_FRINED).setAddGameFriend(addGameFriendBuilder);

        } else if (msgInfo.f_type == 65) { //游戏好友成功提示
            IMMsgBodyAddGameFriend.Builder addGameFriendBuilder = IMMsgBodyAddGameFriend.newBuilder();
            mergeLinkJson(msgInfo, addGameFriendBuilder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_BECOME_GAME_FRINED).setBecomeGameFriend(addGameFriendBuilder);

        } else if (msgInfo.f_type == 70) { //聊天组队邀请
            IMMsgBodyChatTeamInvite.Builder builder = IMMsgBodyChatTeamInvite.newBuilder();
            mergeLinkJson(msgInfo, builder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_CHAT_TEAM_INVITE).setChatTeamInvite(builder);

        } else if (msgInfo.f_type == 71) { //群组排位分享消息
            IMMsgBodyGroupRankShare.Builder builder = IMMsgBodyGroupRankShare.newBuilder();
            mergeLinkJson(msgInfo, builder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_GROUP_RANK_SHARE).setGroupRankShare(builder);

        } else if (msgInfo.f_type == 72) { //好友排位分享消息
            IMMsgBodyFriendRankShare.Builder builder = IMMsgBodyFriendRankShare.newBuilder();
            mergeLinkJson(msgInfo, builder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_FRIEND_RANK_SHARE).setFriendRankShare(builder);

        } else if (msgInfo.f_type == 73) { //逃跑装备感谢消息
            IMMsgBodyEscapeEquipThank.Builder builder = IMMsgBodyEscapeEquipThank.newBuilder();
            mergeLinkJson(msgInfo, builder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_ESCAPE_EQUIP_THANK).setEscapeEquipThank(builder);

        } else if (msgInfo.f_type == 77) { //装备感谢消息
            IMMsgBodyEquipThank.Builder builder = IMMsgBodyEquipThank.newBuilder();
            mergeLinkJson(msgInfo, builder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_EQUIP_THANK).setEquipThank(builder);

        } else if (msgInfo.f_type == 74) { //回关邀请消息
            IMMsgBodyFollowBackInvite.Builder builder = IMMsgBodyFollowBackInvite.newBuilder();
            mergeLinkJson(msgInfo, builder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_FOLLOW_BACK_INVITE).setFollowBackInvite(builder);

        } else if (msgInfo.f_type == 75) { //仅游戏消息
            IMMsgBodyGameOnly.Builder builder = IMMsgBodyGameOnly.newBuilder();
            mergeLinkJson(msgInfo, builder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_GAME_ONLY_MSG).setGameOnly(builder);

        } else if (msgInfo.f_type == 78) { //通用组队申请名片
            IMMsgBodyMatchUserGenericApplyCard.Builder builder = IMMsgBodyMatchUserGenericApplyCard.newBuilder();
            mergeLinkJson(msgInfo, builder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_MATCHUSER_GENERIC_APPLY_CARD).setMatchUserGenericApplyCard(builder);

        } else if (msgInfo.f_type == 79) { //赠送礼物
            IMMsgBodyGiftSend.Builder builder = IMMsgBodyGiftSend.newBuilder();
            mergeLinkJson(msgInfo, builder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_GIFT_SEND).setGiftSend(builder);

        } else if (msgInfo.f_type == 80) { //申请礼物
            IMMsgBodyGiftRequest.Builder builder = IMMsgBodyGiftRequest.newBuilder();
            mergeLinkJson(msgInfo, builder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_GIFT_REQUEST).setGiftRequest(builder);

        } else if (msgInfo.f_type == 36) { //骰子

            IMMsgBodyDice.Builder builder = IMMsgBodyDice.newBuilder();
            mergeLinkJson(msgInfo, builder);

            msgBodyBuilder.setMsgType(IMMSGTYPE.IMMT_DICE_MSG).setDice(builder);

        }

        // The option block is built for every body, whichever branch ran above.
        IMMsgOption.Builder optionBuilder = IMMsgOption.newBuilder();
        // Only the value 1 maps to true; 0 or any other value gives false.
        optionBuilder.setIsShareMsgFromGame(msgInfo.f_isShareMsgFromGame == 1);

        //===== 构建Quote
        if (msgInfo.f_quoteMsgId > 0) {
            // A quote is recorded only for a positive id, stored as its decimal string, matching
            // how the header stores the global message id.
            optionBuilder.setQuote(IMMsgOptionQuote.newBuilder().setGlobalMsgId(String.valueOf(msgInfo.f_quoteMsgId)));
        }

        //===== 构建At项
        if (!TextUtils.isEmpty(msgInfo.f_atInfo)) {
            // The @-mention list is parsed from its JSON array form; entries that parse before a
            // malformed one are kept.
            optionBuilder.addAllAtInfos(parseAtInfos(msgInfo.f_atInfo));
        }

        // The frame URL goes into exactly one slot, chosen by whether MsgHelper.isFromSelf reports
        // the message as the user's own: owner URL if so, guest URL otherwise.
        if (!TextUtils.isEmpty(msgInfo.f_chatFrameUrl)) {
            ChatFrameInfo.Builder chatFrameInfoBuilder = ChatFrameInfo.newBuilder();

            if (MsgHelper.isFromSelf(msgInfo)) {
                chatFrameInfoBuilder.setOwnerUrl(msgInfo.f_chatFrameUrl);
            } else {
                chatFrameInfoBuilder.setGuestUrl(msgInfo.f_chatFrameUrl);
            }

            optionBuilder.setChatFrame(chatFrameInfoBuilder);
        }

        if (msgBodyBuilder != null) {
            msgBodyBuilder.setOption(optionBuilder);
        }

        return msgBodyBuilder != null ? msgBodyBuilder.build() : null;
    }

    /**
     * 解析@人的信息
     */
    public static ArrayList<IMMsgAtInfo> parseAtInfos(String jsonStr) {
        // A null or empty string gives an empty, mutable list rather than null.
        if (TextUtils.isEmpty(jsonStr)) {
            return new ArrayList<>();
        }

        ArrayList<IMMsgAtInfo> infos = new ArrayList<>();
        try {
            // Expected shape is an array of arrays, each [isAll, userId, appRoleId, chatterType].
            JSONArray atInfoLinks = new JSONArray(jsonStr);

            final int len = atInfoLinks.length();
            if (len == 0) {
                return new ArrayList<>();
            }

            for (int i = 0; i < len; ++i) {

                // getJSONArray throws when an element is not an array, which ends the loop;
                // entries added before it are still returned.
                JSONArray jsonArr = atInfoLinks.getJSONArray(i);
                IMMsgAtInfo.Builder builder = IMMsgAtInfo.newBuilder();

                // optInt yields 0 when the flag is missing or not numeric, so such an entry is
                // treated as a mention of one chatter.
                final int isAll = jsonArr.optInt(0);

                // An @-all entry carries no chatter; for example [[0,123,456,2],[1]] gives one
                // entry for user 123, role 456, chatter type value 2, and one @-all entry with no
                // chatter.
                if (isAll != 1) {
                    IMChatter chatter = IMChatter.newBuilder()
                            .setUserId(jsonArr.optLong(1))
                            .setAppRoleId(jsonArr.optLong(2))
                            .setChatterTypeValue(jsonArr.optInt(3))
                            .build();

                    builder.setBeAtChatter(chatter);
                }

                builder.setIsAll(isAll);
                infos.add(builder.build());
            }
        } catch (JSONException e) {
            // Parse errors go to b.g rather than being thrown, so the caller always gets a list,
            // possibly partial.
            b.g(TAG, e);
        }
        return infos;
    }


    /**
     * f_emojiLinks字段解析
     */
    public static Map<Integer, String> parseEmojiLocation(String emojiStr) {

        // Null or empty input gives an empty map, so putAllEmojiLocation never receives null.
        if (TextUtils.isEmpty(emojiStr)) {
            return new HashMap<>();
        }

        Map<Integer, String> map = new HashMap<>();

        try {
            // Each element must be an array; index 1 is read as the integer key and index 3 as the
            // string value.
            JSONArray emojiArr = new JSONArray(emojiStr);

            if (emojiArr.length() == 0) {
                return new HashMap<>();
            }

            for (int i = 0; i < emojiArr.length(); ++i) {
                JSONArray jsonArray = emojiArr.getJSONArray(i);
                // For example [[a,5,b,"x"]] gives {5:"x"}; a later element with the same key
                // overwrites the earlier one, and a missing key index gives 0.
                map.put(jsonArray.optInt(1), jsonArray.optString(3));
            }
        } catch (JSONException e) {
            // On a JSON error the map keeps the pairs read before the failing element.
            b.g(TAG, e);
        }

        return map;
    }
}
