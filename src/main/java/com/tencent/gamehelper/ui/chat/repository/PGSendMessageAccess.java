/*
 * Builds and sends an IM send-message request for one stored MsgInfo, then writes the server's
 * answer back into that same record. A caller creates it with the message and calls doSend. doSend
 * fills the sender, receiver and a type-specific body from the record's fields and link data, and
 * passes the JSON to sendMessage. onRecvMsg later copies the server-assigned ids and time into the
 * record, or marks it failed and shows the error. It then stores the record in MsgStorage and
 * forwards the reply to the callback given to doSend.
 */
package com.tencent.gamehelper.ui.chat.repository;

import android.text.TextUtils;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.chatv2.data.GameProfileMsgData;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatUtil;
import com.tencent.gamehelper.ui.chat.MsgHelper;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.elem.ElemImage;
import com.tencent.gamehelper.ui.chat.model.IMMsgBodyDice;
import com.tencent.gamehelper.ui.chat.model.IMMsgBodyGameProfile;
import com.tencent.gamehelper.ui.chat.model.IMMsgBodyImage;
import com.tencent.gamehelper.ui.chat.model.IMMsgBodyShare;
import com.tencent.gamehelper.ui.chat.model.IMMsgBodyText;
import com.tencent.gamehelper.ui.chat.model.IMSendMsgReq;
import com.tencent.gamehelper.ui.chat.model.IMSendMsgRsp;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.a;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PGSendMessageAccess extends PGSimpleAccess {
    /**
     * The record being sent: doSend only reads it, while onRecvMsg changes it and stores it, so
     * this object ends up holding the server's result.
     */
    private MsgInfo msgInfo;

    private static final String TAG = "PGSendMessageAccess";
    /**
     * Set by doSend(PGCallback); it stays null when doSend() is used, and then onRecvMsg only
     * updates the record.
     */
    private PGCallback callback;

    //发送超时时间
    private static final int SEND_IMG_TIMEOUT = 15000;
    public PGSendMessageAccess(MsgInfo message)
    {
        // Passes the fixed 4001 to PGSimpleAccess; each sibling request class passes its own
        // value.
        super(4001);
        msgInfo = message;
    }

    /**
     * Turns the stored emoji link string, a JSON array of arrays, into a map from element 1 to
     * element 3 of each inner array, e.g. [[x,"a",y,"b"]] becomes {a=b}. It returns null for an
     * empty string or an empty array, a later duplicate key overwrites the earlier one, and if
     * parsing fails part way the entries read before the failure are returned.
     */
    private Map<String, String> transferEmojiLink(String link) {
        if(TextUtils.isEmpty(link)) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        try {
            JSONArray json = new JSONArray(link);
            if(json.length() == 0) {
                return null;
            }
            for(int i = 0; i < json.length(); i++) {
                JSONArray emoji = json.getJSONArray(i);
                result.put(emoji.optString(1), emoji.optString(3));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends without a callback; the reply still updates the record and MsgStorage.
     */
    public void doSend()
    {
        this.doSend(null);
    }

    @Override
    public void onRecvMsg(final int retCode, final String retMsg, JSONObject body) {
        a.b(TAG, "onRecvMsg retCode = %d, retMsg = %s", retCode, retMsg);
        // On success the status becomes 0 even when the body does not parse; the header fields are
        // copied only when both header and body are present.
        if (retCode == 0) {
            msgInfo.f_status = 0;
            IMSendMsgRsp imRsp = JsonUtil.fromJson(body.toString(), IMSendMsgRsp.class);
            if (imRsp != null && imRsp.msgHeader != null && imRsp.msgBody != null) {
                msgInfo.f_sessionId = imRsp.msgHeader.sessionId;
                msgInfo.f_sessionMsgId = imRsp.msgHeader.sessionMsgId;
                // globalMsgId arrives as a string and is stored as a long.
                msgInfo.f_svrId = Long.parseLong(imRsp.msgHeader.globalMsgId);//toLong
                msgInfo.f_createTime = imRsp.msgHeader.sendTime;
                if(msgInfo.f_type == 0) {
                    IMMsgBodyText text = imRsp.msgBody.text;
                    // The server's text replaces the local content only when it is non-empty and
                    // differs; emoji links are then rebuilt from the server's emoji locations and
                    // the original type is set to face.
                    if(text != null && !TextUtils.isEmpty(text.msgContent) && !TextUtils.equals(text.msgContent, msgInfo.f_content)) {
                        msgInfo.f_content = text.msgContent;
                        String emojiLinks = MsgHelper.parseEmojiLink(text.emojiLocation);
                        if (!TextUtils.isEmpty(emojiLinks)) {
                            msgInfo.f_oriType = "face";
                            msgInfo.f_emojiLinks = emojiLinks;
                        }
                    }
                } else if(msgInfo.f_type == 36) {
                    IMMsgBodyDice dice = imRsp.msgBody.dice;
                    if(dice != null) {
                        // The stored emoji links are rebuilt from the response's dice value,
                        // overwriting the link that was sent.
                        Map<String, Object> diceMap = new HashMap<>();
                        diceMap.put("diceValue", dice.diceValue);
                        String diceLink = ChatUtil.parseAndGenerateLinkString(13, 0, 2, diceMap);
                        msgInfo.f_emojiLinks = diceLink;
                    }
                }

                // Runs only when the response parsed with both header and body, and uses the ids
                // just copied from it.
                SessionHelper.sendMsgAck(msgInfo.f_sessionId, msgInfo.f_sessionMsgId);
            }
        } else {
            // Any non-zero code sets status 2 and shows retMsg as a toast.
            msgInfo.f_status = 2;
            TGTToast.showToast(GameTools.getInstance().getContext(), retMsg, 0);
        }

        // Runs on both paths, so the record is stored after success or failure and before the
        // callback hears of it.
        MsgStorage.getInstance().updateByMsgId(msgInfo);
        if(callback != null) {
            callback.onRecvMsg(retCode, retMsg, body);
        }
    }

    /**
     * Each call sets a new random uuid, so calling this twice sends two distinct requests for the
     * same record.
     */
    public void doSend(PGCallback callback)
    {
        this.callback = callback;
        IMSendMsgReq imReq = new IMSendMsgReq();
        imReq.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        imReq.msgHeader.sessionId = msgInfo.f_sessionId;
        imReq.msgHeader.uuid = UUID.randomUUID().toString();
        //sender
        if (msgInfo.f_groupId > 0) {//group chat
            // A positive f_groupId selects this branch, where the receiver gets chatterType 0 and
            // no ids.
            imReq.sender.chatterType = 3;
            imReq.sender.userId = String.valueOf(msgInfo.f_fromUserId);
            imReq.sender.appRoleId = String.valueOf(msgInfo.f_fromRoleId);
            //receiver
            imReq.receiver.chatterType = 0;
        } else {//single chat

            // For f_msgType 3 the sender id comes from f_fromRoleId, not f_fromUserId, and the
            // receiver is addressed by officialAccountId taken from f_toRoleId.
            if (msgInfo.f_msgType == 3) {
                imReq.sender.chatterType = 1;
                imReq.sender.userId = String.valueOf(msgInfo.f_fromRoleId);
                imReq.receiver.chatterType = 4;
                imReq.receiver.officialAccountId = String.valueOf(msgInfo.f_toRoleId);
            } else {
                // In other single chats, each side's chatterType depends on which of its ids are
                // positive; see getChatterType.
                imReq.sender.chatterType = getChatterType(msgInfo.f_fromUserId, msgInfo.f_fromRoleId);
                imReq.sender.userId = String.valueOf(msgInfo.f_fromUserId);
                imReq.sender.appRoleId = String.valueOf(msgInfo.f_fromRoleId);
                //receiver
                imReq.receiver.chatterType = getChatterType(msgInfo.f_toUserId, msgInfo.f_toRoleId);
                imReq.receiver.userId = String.valueOf(msgInfo.f_toUserId);
                imReq.receiver.appRoleId = String.valueOf(msgInfo.f_toRoleId);
            }
        }

        //msgBody
        JSONObject linkData = ChatUtil.getLinkData(msgInfo);
        // f_type picks the body: 0 gives msgType 1 text, 11 gives 3 image, 55 gives 8 game
        // profile, 2 gives 9 share, 36 gives 11 dice; any other f_type sets no body fields here.
        if(msgInfo.f_type == 0)
        {
            imReq.msgBody.msgType = 1;
            imReq.msgBody.text = new IMMsgBodyText();
            imReq.msgBody.text.msgContent = msgInfo.f_content;
            // emojiLocation is null when the record has no emoji links.
            imReq.msgBody.text.emojiLocation = transferEmojiLink(msgInfo.f_emojiLinks);
        }
        else if(msgInfo.f_type == 11)
        {
            imReq.msgBody.msgType = 3;
            imReq.msgBody.image = new IMMsgBodyImage();
            // The image size and URLs are read from the link data through ElemImage.
            ElemImage img = new ElemImage(linkData);
            imReq.msgBody.image.height = img.height;
            imReq.msgBody.image.width = img.width;
            imReq.msgBody.image.oriUrl = img.origin;
            imReq.msgBody.image.thumbUrl = img.thumb;
        }
        else if (msgInfo.f_type == 55) {
            imReq.msgBody.msgType = 8;
            imReq.msgBody.gameProfile = new IMMsgBodyGameProfile();
            GameProfileMsgData data = GameProfileMsgData.parseFromJson(linkData);
            imReq.msgBody.gameProfile.divName = data.divName;
            imReq.msgBody.gameProfile.divUrl = data.divUrl;
            imReq.msgBody.gameProfile.roleName = data.roleName;
            imReq.msgBody.gameProfile.seasonKD = data.seasonKD;
            imReq.msgBody.gameProfile.seasonWinRate = data.seasonWinRate;
            imReq.msgBody.gameProfile.seasonTotalMatchCount = data.seasonTotalMatchCount;
            imReq.msgBody.gameProfile.serverName = data.serverName;
        } else if (msgInfo.f_type == 2) {
            imReq.msgBody.msgType = 9;
            imReq.msgBody.share = new IMMsgBodyShare();
            // Every share field uses an opt getter, so a missing key yields an empty string, 0 or
            // false instead of an exception.
            imReq.msgBody.share.url = linkData.optString("url");
            imReq.msgBody.share.title = linkData.optString("title");
            imReq.msgBody.share.summary = linkData.optString("summary");
            imReq.msgBody.share.icon = linkData.optString("icon");
            // The boolean is sent as an int: true becomes 1 and false becomes 0.
            imReq.msgBody.share.isRedirect = linkData.optBoolean("isRedirect")?1:0;
            imReq.msgBody.share.infoId = linkData.optString("infoId");
            imReq.msgBody.share.roleSwitch = linkData.optInt("roleSwitch");
            imReq.msgBody.share.noFunction = linkData.optInt("noFunction");
            imReq.msgBody.share.targetId = linkData.optString("targetId");
            imReq.msgBody.share.domain = linkData.optString("domain");
            imReq.msgBody.share.source = linkData.optInt("source");
            imReq.msgBody.share.commentAmount = linkData.optString("commentAmount");
            imReq.msgBody.share.eventId = linkData.optInt("eventId");
            imReq.msgBody.share.modId = linkData.optInt("modId");
            imReq.msgBody.share.toFlag = linkData.optInt("toFlag");
            imReq.msgBody.share.views = linkData.optInt("views");
            imReq.msgBody.share.isLiveRoom = linkData.optBoolean("isLiveRoom");
            imReq.msgBody.share.normalLiveAuchorSexKey = linkData.optInt("NORMAL_LIVE_AUCHOR_SEX_KEY");
            imReq.msgBody.share.normalLiveIdKey = linkData.optInt("NORMAL_LIVE_ID_KEY");
            imReq.msgBody.share.normalLiveUserIdKey = linkData.optInt("NORMAL_LIVE_USER_ID_KEY");
            imReq.msgBody.share.normalLiveParamKey = linkData.optString("NORMAL_LIVE_PARAM_KEY");
            imReq.msgBody.share.normalLiveAvatarUrlKey = linkData.optString("NORMAL_LIVE_AVATAR_URL_KEY");
            imReq.msgBody.share.normalLiveNickNameKey = linkData.optString("NORMAL_LIVE_NICK_NAME_KEY");
            imReq.msgBody.share.normalLivePlatNameKey = linkData.optString("NORMAL_LIVE_PLAT_NAME_KEY");
        } else if(msgInfo.f_type == 36) {
            imReq.msgBody.msgType = 11;
            imReq.msgBody.dice = new IMMsgBodyDice();
            // Only diceValue is sent; on success the response's value replaces the stored link, as
            // done in onRecvMsg.
            imReq.msgBody.dice.diceValue = linkData.optInt("diceValue");
        }

        // Images get the 15000 timeout; every other type passes 0 to sendMessage.
        int timeout = 0;
        if(msgInfo.f_type == 11) {
            timeout = SEND_IMG_TIMEOUT;
        }
        sendMessage(JsonUtil.toJson(imReq), timeout);
    }

    /**
     * Encodes which ids are positive: both give 3, only userId gives 1, only appRoleId gives 2,
     * neither gives 0. For example, userId 5 with appRoleId 0 returns 1.
     */
    private int getChatterType(long userId, long appRoleId) {
        if (userId > 0 && appRoleId > 0) {
            return 3;
        } else if (userId > 0) {
            return 1;
        } else if (appRoleId > 0) {
            return 2;
        }
        return 0;
    }
}
