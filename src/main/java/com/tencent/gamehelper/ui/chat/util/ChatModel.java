/*
 * Builds, stores, sends, recalls, queries and parses chat messages for three kinds of
 * conversation: role or group chat addressed through a RoleFriendShip, private chat between app
 * users and game roles, and official-account chat. On the send path a MsgModel is turned into a
 * MsgInfo by msgModel2MsgInfo, addressed by one of three buildMsg overloads, written to the
 * MsgStorage singleton, and then sent through PGSendMessageAccess or handed to
 * MsgUploadingObserver for image and video upload. On the read path the query methods build SQL
 * selections per conversation over the same storage, drop unfinished rows sent by others, and
 * re-parse any stored raw JSON through parseOriginJson. The parsing methods map server JSON fields
 * and type strings to numeric f_type and f_msgType codes. Across all of these, f_status is set to
 * 1 while a message is in flight and to 0 by finishLocalMsg, and the list filters rely on that.
 */
package com.tencent.gamehelper.ui.chat.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ChatFrameInfo;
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
import com.tencent.gamehelper.ui.chat.model.im.IMMsg;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.ui.chat.pgaccess.PGRecallMessageAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSendMessageAccess;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatModel {
    private static final String TAG = "ChatModel";

    /**
     * Sends one group or role-chat message: nothing is stored or sent when buildMsg returns null,
     * and the stored row exists before the network send starts.
     */
    public static void sendMsg(MsgModel msgModel, Contact contact, RoleFriendShip friendship, Role myRole) {
        MsgInfo msgInfo = buildMsg(msgModel, contact, friendship, myRole);
        if (null == msgInfo) return;

        MsgStorage.getInstance().add(msgInfo);
        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);

        // A per-message callback on the model takes precedence; without one the send uses the
        // callback-less doSend.
        if (null != msgModel && msgModel.pgCallback != null) {
            sendMessageAccess.doSend(msgModel.pgCallback);
            return;
        }

        sendMessageAccess.doSend();
    }

    /**
     * Same as the five-argument form with single set to false, so the image goes through
     * MsgUploadingObserver.
     */
    public static void sendImgMsg(MsgModel msgModel, Contact contact, RoleFriendShip friendship, Role myRole) {
        sendImgMsg(msgModel, contact, friendship, myRole, false);
    }

    /**
     * Stores the message and passes the send step to MsgStorage.add as a lambda instead of running
     * it inline, so the upload or send happens only when storage invokes it.
     */
    public static void sendImgMsg(MsgModel msgModel, Contact contact, RoleFriendShip friendship, Role myRole, boolean single) {
        MsgInfo msgInfo = buildMsg(msgModel, contact, friendship, myRole);
        if (null == msgInfo) return;

        MsgStorage.getInstance().add(msgInfo, true, () -> {
            // When single is true the stored MsgInfo is sent as is with the model's pgCallback;
            // otherwise the local imgPath and the isOriginal flag copied from the model go to the
            // image uploader.
            if (single) {
                PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
                sendMessageAccess.doSend(msgModel.pgCallback);
            } else {
                MsgUploadingObserver.uploadChatImage(GameTools.getInstance().getContext(), msgInfo, msgInfo.imgPath, msgInfo.isOriginal);
            }
        });
    }

    /**
     * Video counterpart of sendImgMsg; it has no default overload, so callers always choose
     * between direct send and upload.
     */
    public static void sendVideoMsg(MsgModel msgModel, Contact contact, RoleFriendShip friendship, Role myRole, boolean single) {
        MsgInfo msgInfo = buildMsg(msgModel, contact, friendship, myRole);
        if (null == msgInfo) return;

        MsgStorage.getInstance().add(msgInfo, true, () -> {
            if (single) {
                PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
                sendMessageAccess.doSend(msgModel.pgCallback);
            } else {
                MsgUploadingObserver.uploadChatVideo(GameTools.getInstance().getContext(), msgInfo);
            }
        });
    }

    /**
     * 发送多张图片消息
     *
     * @param myContact 接收方联系人或群
     */
    public static void sendMultiImgMsg(List<MsgModel> msgModels, Contact myContact, RoleFriendShip friendship, Role myRole) {
        if (msgModels == null || msgModels.isEmpty()) {
            return;
        }

        // Models that fail to build (null model, or null contact or role) are skipped one by one,
        // so a batch of 5 with 1 bad model still sends 4.
        List<MsgInfo> list = new ArrayList<>();
        for (MsgModel msgModel : msgModels) {
            MsgInfo msgInfo = buildMsg(msgModel, myContact, friendship, myRole);
            if (null != msgInfo) {
                list.add(msgInfo);
            }
        }

        if (list.isEmpty()) {
            return;
        }

        // The whole batch is stored in one addList call and uploaded in one uploadChatImage call,
        // rather than once per message as in sendImgMsg.
        MsgStorage.getInstance().addList(list, true, () -> MsgUploadingObserver.uploadChatImage(GameTools.getInstance().getContext(), list));
    }

    /**
     * 发送多个视频消息
     *
     * @param myContact 接收方联系人或群
     */
    public static void sendMultiVideoMsg(List<MsgModel> msgModels, Contact myContact, RoleFriendShip friendship, Role myRole) {
        if (msgModels == null || msgModels.isEmpty()) {
            return;
        }

        // Same filtering as the image batch; a batch whose models all fail to build stores
        // nothing.
        List<MsgInfo> list = new ArrayList<>();
        for (MsgModel msgModel : msgModels) {
            MsgInfo msgInfo = buildMsg(msgModel, myContact, friendship, myRole);
            if (null != msgInfo) {
                list.add(msgInfo);
            }
        }

        if (list.isEmpty()) {
            return;
        }

        // The batch is uploaded as a single list through uploadChatVideo once storage invokes the
        // lambda.
        MsgStorage.getInstance().addList(list, true, () -> MsgUploadingObserver.uploadChatVideo(GameTools.getInstance().getContext(), list));
    }

    /**
     * Addresses a message for role or group chat: returns null when contact, myRole or msgModel is
     * null, otherwise fills sender ids, recipient and display fields on the MsgInfo made by
     * msgModel2MsgInfo.
     */
    private static MsgInfo buildMsg(MsgModel msgModel, Contact contact, RoleFriendShip friendship, Role myRole) {
        if (contact == null || myRole == null || msgModel == null) return null;

        MsgInfo msgInfo = msgModel2MsgInfo(msgModel);
        msgInfo.f_fromRoleId = myRole.f_roleId;

        // Private chat puts the contact's role id in f_toRoleId; any other friendship puts the
        // same id in f_groupId, so a group's id is carried in Contact.f_roleId.
        if (RoleFriendShip.isPrivateChat(friendship)) {
            msgInfo.f_toRoleId = contact.f_roleId;
        } else {
            msgInfo.f_groupId = contact.f_roleId;
        }
        // The user id comes from the cached self contact when present, with its app display
        // fields; without it the id is parsed from AccountMgr.getUserId through DataUtil.optLong.
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        if (appContact != null) {
            msgInfo.f_fromUserId = appContact.f_userId;
            MsgInfo.initAppInfoByAppContact(msgInfo, appContact);
        } else {
            msgInfo.f_fromUserId = DataUtil.optLong(AccountMgr.getUserId());
        }

        // Role display info is taken from the group contact for chat groups and from the sender's
        // own role otherwise; this check is separate from the private-chat check above.
        if (RoleFriendShip.isChatGroup(friendship)) {
            MsgInfo.initRoleInfoByGroup(msgInfo, contact);
        } else {
            MsgInfo.initRoleInfoByRole(msgInfo, myRole);
        }
        msgInfo.f_msgType = 0;
        // Rank and host type are copied from the recipient contact, not from the sender role.
        msgInfo.f_fromRoleRank = contact.f_fromRoleRank;
        msgInfo.f_hostType = contact.f_hostType;
        return msgInfo;
    }

    /**
     * Addresses a private message between any mix of app user and game role: returns null unless
     * there is a model, at least one sender (contact or myRole) and at least one recipient
     * (userContact or roleContact).
     */
    private static MsgInfo buildMsg(MsgModel msgModel, AppContact contact, Role myRole, AppContact userContact, Contact roleContact) {
        if (msgModel == null || (contact == null && myRole == null) || (userContact == null && roleContact == null))
            return null;
        MsgInfo msgInfo = msgModel2MsgInfo(msgModel);

        // Each side may carry both a user id and a role id; every non-null party writes its own
        // field, and absent ones keep the MsgInfo defaults.
        if (contact != null) {
            msgInfo.f_fromUserId = contact.f_userId;
            MsgInfo.initAppInfoByAppContact(msgInfo, contact);
        }
        if (myRole != null) {
            msgInfo.f_fromRoleId = myRole.f_roleId;
            MsgInfo.initRoleInfoByRole(msgInfo, myRole);
        }
        if (userContact != null) {
            msgInfo.f_toUserId = userContact.f_userId;
        }
        if (roleContact != null) {
            msgInfo.f_toRoleId = roleContact.f_roleId;
        }
        // The game id is fixed to 20004 for every private message built here.
        msgInfo.f_gameId = 20004;
        // f_msgType is decided after all four ids are set, because parsePrivateMsgType reads them
        // from msgInfo; a recipient flagged f_isAI always gets 6, the value the AI branches of the
        // private queries select.
        if (roleContact != null && roleContact.f_isAI) {
            msgInfo.f_msgType = 6;
        } else {
            msgInfo.f_msgType = MsgHelper.parsePrivateMsgType(msgInfo);
        }

        return msgInfo;
    }

    /**
     * Addresses an official-account message; myContact is dereferenced without a null check, so
     * callers must supply it.
     */
    private static MsgInfo buildMsg(MsgModel msgModel, OfficialAccountsItem officialAccountsItem, AppContact myContact) {
        if (officialAccountsItem == null || msgModel == null) return null;

        MsgInfo msgInfo = msgModel2MsgInfo(msgModel);
        msgInfo.f_toRoleId = officialAccountsItem.f_accountId;
        // The sender's user id is stored in f_fromRoleId and the account id in f_toRoleId;
        // getOfficialMsgList and the official position and type queries match on these role-id
        // columns with the same values.
        msgInfo.f_fromRoleId = myContact.f_userId;
        msgInfo.f_fromUserIcon = myContact.f_avatar;
        msgInfo.f_fromRoleName = myContact.f_nickname;
        ChatFrameInfo chatFrameInfo = myContact.f_chatFrame;
        if (chatFrameInfo != null) {
            msgInfo.f_chatFrameUrl = chatFrameInfo.ownerUrl;
        }
        msgInfo.f_msgType = 3;
        return msgInfo;
    }

    /**
     * Sends a private message with no callback and no session lookup.
     */
    public static void sendPrivateMsg(MsgModel model, AppContact myContact, Role myRole, AppContact userContact, Contact roleContact) {
        sendPrivateMsg(model, myContact, myRole, userContact, roleContact, null);
    }

    /**
     * 私信发送消息
     */
    public static void sendPrivateMsg(MsgModel model, AppContact myContact, Role myRole, AppContact userContact, Contact roleContact, PGCallback callback) {
        sendPrivateMsg(model, myContact, myRole, userContact, roleContact, callback, false);
    }

    /**
     * Sends a private message, first resolving a session id when isSend is true and the model has
     * none.
     */
    public static void sendPrivateMsg(MsgModel model, AppContact myContact, Role myRole, AppContact userContact, Contact roleContact, PGCallback callback, boolean isSend) {
        if (model == null) return;
        // The lookup passes 0 for each absent party; its callback stores the id on the model and
        // re-enters with isSend false, so at most one lookup happens per call even if the returned
        // id is empty.
        if (isSend && TextUtils.isEmpty(model.f_sessionId)) {
            SessionHelper.getSessionIdOfPersonalChat(myContact == null ? 0 : myContact.f_userId, myRole == null ? 0 : myRole.f_roleId,
                    userContact == null ? 0 : userContact.f_userId, roleContact == null ? 0 : roleContact.f_roleId, (String sessionId) -> {
                        model.f_sessionId = sessionId;
                        sendPrivateMsg(model, myContact, myRole, userContact, roleContact, callback, false);
                    });
            return;
        }
        // From here the model's f_sessionId, whether resolved or supplied, is copied into the
        // MsgInfo by msgModel2MsgInfo inside buildMsg.
        MsgInfo msgInfo = buildMsg(model, myContact, myRole, userContact, roleContact);
        if (null == msgInfo) return;
        MsgStorage.getInstance().add(msgInfo);
        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
        sendMessageAccess.doSend(callback);
    }

    /**
     * 私信发送图片消息
     *
     * @param sendMsgIms 为true时立即发送消息，false时先上传图片
     */
    public static void sendPrivateImgMsg(MsgModel model, AppContact myContact, Role myRole, AppContact userContact, Contact roleContact, boolean sendMsgIms) {
        MsgInfo msgInfo = buildMsg(model, myContact, myRole, userContact, roleContact);
        if (null == msgInfo) return;

        // As in sendImgMsg, the choice between direct send and upload is made inside the lambda
        // given to MsgStorage.add; when sendMsgIms is true the model's pgCallback is used.
        MsgStorage.getInstance().add(msgInfo, true, () -> {
            if (sendMsgIms) {
                PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
                sendMessageAccess.doSend(model.pgCallback);
            } else {
                MsgUploadingObserver.uploadChatImage(GameTools.getInstance().getContext(), msgInfo, msgInfo.imgPath, msgInfo.isOriginal);
            }
        });
    }

    /**
     * Private video counterpart of sendPrivateImgMsg; sendMsgIms picks direct send over
     * uploadChatVideo.
     */
    public static void sendPrivateVideoMsg(MsgModel model, AppContact myContact, Role myRole, AppContact userContact, Contact roleContact, boolean sendMsgIms) {
        MsgInfo msgInfo = buildMsg(model, myContact, myRole, userContact, roleContact);
        if (null == msgInfo) return;

        MsgStorage.getInstance().add(msgInfo, true, () -> {
            if (sendMsgIms) {
                PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
                sendMessageAccess.doSend(model.pgCallback);
            } else {
                MsgUploadingObserver.uploadChatVideo(GameTools.getInstance().getContext(), msgInfo);
            }
        });
    }

    /**
     * Private image batch: each model is addressed by the private buildMsg, nulls are dropped, and
     * the remainder is stored and uploaded as one list.
     */
    public static void sendMultiImgMsg(List<MsgModel> msgModels, AppContact myContact, Role myRole, AppContact userContact, Contact roleContact) {
        if (msgModels == null || msgModels.isEmpty()) {
            return;
        }

        List<MsgInfo> list = new ArrayList<>();
        for (MsgModel msgModel : msgModels) {
            MsgInfo msgInfo = buildMsg(msgModel, myContact, myRole, userContact, roleContact);
            if (null != msgInfo) {
                list.add(msgInfo);
            }
        }

        if (list.isEmpty()) {
            return;
        }

        MsgStorage.getInstance().addList(list, true, () -> MsgUploadingObserver.uploadChatImage(GameTools.getInstance().getContext(), list));
    }

    /**
     * 发送多个视频消息
     *
     * @param myContact 发送者联系人
     */
    public static void sendMultiVideoMsg(List<MsgModel> msgModels, AppContact myContact, Role myRole, AppContact userContact, Contact roleContact) {
        if (msgModels == null || msgModels.isEmpty()) {
            return;
        }

        // Every model in the batch shares the same sender and recipient arguments.
        List<MsgInfo> list = new ArrayList<>();
        for (MsgModel msgModel : msgModels) {
            MsgInfo msgInfo = buildMsg(msgModel, myContact, myRole, userContact, roleContact);
            if (null != msgInfo) {
                list.add(msgInfo);
            }
        }

        if (list.isEmpty()) {
            return;
        }

        MsgStorage.getInstance().addList(list, true, () -> MsgUploadingObserver.uploadChatVideo(GameTools.getInstance().getContext(), list));
    }

    /**
     * Sends one official-account message without a callback; nothing happens if buildMsg returns
     * null.
     */
    public static void sendOfficialMsg(MsgModel msgModel, OfficialAccountsItem officialAccountsItem, AppContact myContact) {
        MsgInfo msgInfo = buildMsg(msgModel, officialAccountsItem, myContact);
        if (null == msgInfo) return;

        MsgStorage.getInstance().add(msgInfo);
        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
        sendMessageAccess.doSend();
    }

    public static void sendOfficialImgMsg(MsgModel msgModel, OfficialAccountsItem officialAccountsItem, AppContact myContact) {
        sendOfficialImgMsg(msgModel, officialAccountsItem, myContact, false);
    }

    /**
     * Official image send; unlike the other image senders, the upload call here passes no
     * isOriginal flag.
     */
    public static void sendOfficialImgMsg(MsgModel msgModel, OfficialAccountsItem officialAccountsItem, AppContact myContact, boolean single) {
        MsgInfo msgInfo = buildMsg(msgModel, officialAccountsItem, myContact);
        if (null == msgInfo) return;

        MsgStorage.getInstance().add(msgInfo, true, () -> {
            if (single) {
                PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
                sendMessageAccess.doSend(msgModel.pgCallback);
            } else {
                MsgUploadingObserver.uploadChatImage(GameTools.getInstance().getContext(), msgInfo, msgInfo.imgPath);
            }
        });
    }

    /**
     * Official video send; single picks direct send with the model's pgCallback over uploading.
     */
    public static void sendOfficialVideoMsg(MsgModel msgModel, OfficialAccountsItem officialAccountsItem, AppContact myContact, boolean single) {
        MsgInfo msgInfo = buildMsg(msgModel, officialAccountsItem, myContact);
        if (null == msgInfo) return;

        MsgStorage.getInstance().add(msgInfo, true, () -> {
            if (single) {
                PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
                sendMessageAccess.doSend(msgModel.pgCallback);
            } else {
                MsgUploadingObserver.uploadChatVideo(GameTools.getInstance().getContext(), msgInfo);
            }
        });
    }

    /**
     * Official image batch, built with the official buildMsg and uploaded as one list.
     */
    public static void sendMultiImgMsg(List<MsgModel> msgModels, OfficialAccountsItem officialAccountsItem, AppContact myContact) {
        if (msgModels == null || msgModels.isEmpty()) {
            return;
        }

        List<MsgInfo> list = new ArrayList<>();
        for (MsgModel msgModel : msgModels) {
            MsgInfo msgInfo = buildMsg(msgModel, officialAccountsItem, myContact);
            if (null != msgInfo) {
                list.add(msgInfo);
            }
        }

        if (list.isEmpty()) {
            return;
        }

        MsgStorage.getInstance().addList(list, true, () -> MsgUploadingObserver.uploadChatImage(GameTools.getInstance().getContext(), list));
    }

    /**
     * 发送多个视频消息
     */
    public static void sendMultiVideoMsg(List<MsgModel> msgModels, OfficialAccountsItem officialAccountsItem, AppContact myContact) {
        if (msgModels == null || msgModels.isEmpty()) {
            return;
        }

        // All messages in the batch target the same official account and sender.
        List<MsgInfo> list = new ArrayList<>();
        for (MsgModel msgModel : msgModels) {
            MsgInfo msgInfo = buildMsg(msgModel, officialAccountsItem, myContact);
            if (null != msgInfo) {
                list.add(msgInfo);
            }
        }

        if (list.isEmpty()) {
            return;
        }

        MsgStorage.getInstance().addList(list, true, () -> MsgUploadingObserver.uploadChatVideo(GameTools.getInstance().getContext(), list));
    }

    /**
     * Marks an existing stored message as sending (status 1), updates its row by msgId and sends
     * it again; f_createTime is unchanged, so its place in the list stays the same.
     */
    public static void sendLocalMsg(MsgInfo msgInfo) {
        msgInfo.f_status = 1;
        MsgStorage.getInstance().updateByMsgId(msgInfo);
        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
        sendMessageAccess.doSend();
    }

    /**
     * Sends an official message without touching its status or its stored row.
     */
    public static void sendLocalOfficialMsg(MsgInfo msgInfo) {
        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
        sendMessageAccess.doSend();
    }

    /**
     * Resends a text message as the newest one: the row is deleted, status and creation time are
     * reset, and it is added again, so a list ordered by f_createTime DESC shows it at the top.
     */
    public static void reSendTextMsg(MsgInfo msgInfo) {
        MsgStorage.getInstance().deleteByMsgId(msgInfo);
        msgInfo.f_status = 1;
        // The configured offset is added in milliseconds before dividing, giving whole seconds;
        // for example 10,000,500 ms plus an offset of 1,500 ms gives (10,002,000) / 1000 = 10,002.
        long timeOffset = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        msgInfo.f_createTime = (System.currentTimeMillis() + timeOffset) / 1000;
        MsgStorage.getInstance().add(msgInfo);
        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
        sendMessageAccess.doSend();
    }

    /**
     * Unlike reSendTextMsg, the row is updated in place and keeps its creation time.
     */
    public static void reSendOfficialMsg(MsgInfo msgInfo) {
        msgInfo.f_status = 1;
        MsgStorage.getInstance().updateByMsgId(msgInfo);
        PGSendMessageAccess sendMessageAccess = new PGSendMessageAccess(msgInfo);
        sendMessageAccess.doSend();
    }

    /**
     * 重新发送礼物消息
     */
    public static void reSendGiftMsg(MsgInfo msgInfo) {
        // Only f_type 39, the code parseMessageType assigns to "sendGift", is resent; anything
        // else or null returns without change.
        if (msgInfo == null || msgInfo.f_type != 39) return;
        JSONObject jsonObject = null;
        try {
            // f_emojiLinks holds arrays of [type, start, lenth, info], the layout msgModel2MsgInfo
            // writes, so index 3 of the first link is the info string holding the gift data JSON.
            JSONArray objectInfoList = new JSONArray(msgInfo.f_emojiLinks);
            JSONArray objectInfo = objectInfoList.getJSONArray(0);
            String data = objectInfo.getString(3);
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {

        }
        if (jsonObject == null) return;

        // Missing fields read as 0, so a gift JSON without "price" is treated as free.
        int giftPrice = jsonObject.optInt("price");
        int giftCount = jsonObject.optInt("number");
        long giftId = DataUtil.accurateOptLong(jsonObject, "giftId");
        long anchorId = DataUtil.accurateOptLong(jsonObject, "anchor");

        // A positive price selects the paid gift scene, otherwise the free one; both first mark
        // the row as sending, and the scene receives f_groupId as its room argument together with
        // the original MsgInfo.
        if (giftPrice > 0) {
            msgInfo.f_status = 1;
            MsgStorage.getInstance().updateByMsgId(msgInfo);
            LiveRoomSendGiftScene scene = new LiveRoomSendGiftScene(AccountMgr.getInstance().getCurrentGameId(), giftId, giftCount, msgInfo.f_groupId, anchorId, msgInfo.f_fromRoleId, msgInfo);
            SceneCenter.getInstance().doScene(scene);
        } else {
            msgInfo.f_status = 1;
            MsgStorage.getInstance().updateByMsgId(msgInfo);
            LiveRoomSendFreeGiftScene scene = new LiveRoomSendFreeGiftScene(AccountMgr.getInstance().getCurrentGameId(), giftId, giftCount, msgInfo.f_groupId, anchorId, msgInfo.f_fromRoleId, msgInfo);
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * Marks a message finished (status 0); the list queries keep status-0 rows whatever their
     * sender.
     */
    public static void finishLocalMsg(MsgInfo msgInfo) {
        msgInfo.f_status = 0;
        MsgStorage.getInstance().updateByMsgId(msgInfo);
    }

    /**
     * Converts a compose-side MsgModel into a new MsgInfo with status 1, the current
     * offset-corrected time in seconds, f_from 2, media fields and session and quote ids;
     * addressing is left to the buildMsg overloads.
     */
    public static MsgInfo msgModel2MsgInfo(MsgModel model) {
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.f_type = model.f_type;
        msgInfo.f_status = 1;
        long timeOffset = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        msgInfo.f_createTime = (System.currentTimeMillis() + timeOffset) / 1000;
        msgInfo.f_from = 2;
        msgInfo.imgPath = model.imgPath;
        msgInfo.videoPath = model.videoPath;
        msgInfo.isOriginal = model.isOriginal;
        msgInfo.fromCamera = model.fromCamera;
        msgInfo.specialFlag = model.specialFlag;
        msgInfo.shareDataFromGame = model.shareDataFromGame;

        // The model's link list is copied so removing mention links below leaves the model's own
        // list unchanged.
        List<Link> linkList = new ArrayList<>();

        List<Link> temp = model.f_emojiLinks;
        if (null != temp) {
            linkList.addAll(temp);
        }

        // Only f_type 0 gets f_content; for every other type the content stays at its default and
        // only links are serialised.
        if (model.f_type == 0) {
            List<Link> atLinkList = getAtLinkList(linkList);
            // Mention links (type 5) are moved out of the link list into f_atInfo before the text
            // is translated, so only the remaining links shape f_content and f_emojiLinks.
            if (atLinkList != null && !atLinkList.isEmpty()) {
                linkList.removeAll(atLinkList);
                msgInfo.f_atInfo= generateAtInfoString(atLinkList);
            }
            msgInfo.f_content = EmojiUtil.translateEmojiString(model.f_originText, linkList);
        }

        // Each remaining link becomes [type, start, lenth, info]; with no links the stored value
        // is "[]", not an empty string.
        JSONArray array = new JSONArray();
        int count = linkList.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                Link link = linkList.get(i);
                JSONArray inner = new JSONArray();
                inner.put(link.type);
                inner.put(link.start);
                inner.put(link.lenth);
                inner.put(link.info);
                array.put(inner);
            }
        }
        // For example one emoji link plus one mention link yields one entry here and one entry in
        // f_atInfo.
        msgInfo.f_emojiLinks = array.toString();
        msgInfo.f_sessionId = model.f_sessionId;
        msgInfo.f_quoteMsgId = model.f_quoteMsgId;
        return msgInfo;
    }

    /**
     * Returns null for a null or empty input, otherwise the links whose type is 5, which may be an
     * empty list.
     */
    private static List<Link> getAtLinkList(List<com.tencent.gamehelper.ui.chat.emoji.Link> linkList) {
        if (linkList == null || linkList.isEmpty()) {
            return null;
        }
        List<Link> list = new ArrayList<>();
        for (Link item : linkList) {
            if (item.type == 5) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Builds the mention string: each link's info JSON becomes [isAll, userId, roleId, 3], with
     * missing keys read as 0; for info {"isAll":0,"userId":12,"roleId":34} the result is
     * [[0,12,34,3]].
     */
    public static String generateAtInfoString(List<Link> linkList) {
        if (linkList == null || linkList.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        try {
            for (Link item : linkList) {
                JSONObject itemObject = new JSONObject(item.info);
                JSONArray array1 = new JSONArray();
                array1.put(itemObject.optInt("isAll"));
                array1.put(itemObject.optLong("userId"));
                array1.put(itemObject.optLong("roleId"));
                // The fourth element is always the constant 3 for every entry.
                array1.put(3);
                array.put(array1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * 获取私信消息列表
     *
     * @param myContact   发起者
     * @param myRole      发起者
     * @param userContact 接收者
     * @param roleContact 接收者
     * @return 消息列表, 根据f_createTime, f_msgId降序排列
     */
    public static List<MsgInfo> getMsgList(AppContact myContact, Role myRole, AppContact userContact, Contact roleContact, int size, int offset) {
        // Builds a SQLite LIMIT value: offset 20 with size 10 gives "20,10", meaning skip 20 and
        // take 10; offset 0 gives "10".
        String limit = offset > 0 ? (offset + "," + size) : ("" + size);
        // The default clause covers the mixed user and role pair: f_msgType 4 from a user id to a
        // role id, or 5 from a role id to a user id, each also admitting f_msgType 2 rows with
        // f_type 6; the four placeholders are filled in the order of conditions.
        String where = "((f_msgType = 4 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toRoleId = ?) OR ((f_msgType = 5 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toUserId = ?)";
        String[] conditions = null;
        // Two app users switch to f_msgType 1 in both directions, with the arguments ordered me to
        // them, then them to me.
        if (myContact != null && userContact != null) {
            conditions = new String[]{"" + myContact.f_userId, "" + userContact.f_userId, "" + userContact.f_userId, "" + myContact.f_userId};
            where = "((f_msgType = 1 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toUserId = ?) OR ((f_msgType = 1 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toUserId = ?)";
        } else if (myContact != null && roleContact != null && !roleContact.f_isAI) {
            // Me as a user and a non-AI role recipient use the default clause: my user id to their
            // role id, their role id to my user id.
            conditions = new String[]{"" + myContact.f_userId, "" + roleContact.f_roleId, "" + roleContact.f_roleId, "" + myContact.f_userId};
        } else if (myRole != null && userContact != null) {
            // Me as a role and a user recipient also use the default clause, with the user id
            // first because the user is the f_fromUserId side of the f_msgType 4 half.
            conditions = new String[]{"" + userContact.f_userId, "" + myRole.f_roleId, "" + myRole.f_roleId, "" + userContact.f_userId};
        } else if (myRole != null && roleContact != null) {
            // Role to role uses f_msgType 6 when the recipient is flagged AI and f_msgType 0
            // otherwise; any pair not matched above returns an empty list without querying.
            if (roleContact.f_isAI) {
                where = "(f_msgType = 6 AND f_fromRoleId = ? AND f_toRoleId = ?) OR (f_msgType = 6 AND f_fromRoleId = ? AND f_toRoleId = ?)";
            } else {
                where = "((f_msgType = 0 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toRoleId = ?) OR ((f_msgType = 0 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toRoleId = ?)";
            }
            conditions = new String[]{"" + myRole.f_roleId, "" + roleContact.f_roleId, "" + roleContact.f_roleId, "" + myRole.f_roleId};
        } else {
            return new ArrayList<>();
        }
        // Rows come back newest first, with f_msgId breaking ties between equal creation times.
        List<MsgInfo> msgList = MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC, f_msgId DESC", limit);
        List<MsgInfo> ret = new ArrayList<>();
        // A row is skipped when it is unfinished and is not one of the exact type and sender pairs
        // listed in the condition, so unfinished f_msgType 2 rows are always skipped.
        for (MsgInfo msgInfo : msgList) {
            // 未完成发送的消息只保留自己发出的
            if (msgInfo.f_status != 0
                    && (msgInfo.f_msgType != 0 || myRole == null || msgInfo.f_fromRoleId != myRole.f_roleId)
                    && (msgInfo.f_msgType != 1 || myContact == null || msgInfo.f_fromUserId != myContact.f_userId)
                    && (msgInfo.f_msgType != 4 || myContact == null || msgInfo.f_fromUserId != myContact.f_userId)
                    && (msgInfo.f_msgType != 5 || myRole == null || msgInfo.f_fromRoleId != myRole.f_roleId)
                    && (msgInfo.f_msgType != 6 || myRole == null || msgInfo.f_fromRoleId != myRole.f_roleId)) {
                continue;
            }
            // Rows with stored raw JSON may be replaced by a re-parsed MsgInfo, or removed when
            // parseOriginJson returns null.
            MsgInfo info = parseOriginJson(msgInfo, false);
            if (null != info) {
                ret.add(info);
            }
        }
        return ret;
    }

    /**
     * Returns the 1-based place of msgId in the newest-first private conversation, or -1 for a
     * non-positive id, an unknown id, no matching party pair or a zero count.
     */
    public static int getMsgPosition(AppContact myContact, Role myRole, AppContact userContact, Contact roleContact, long msgId) {
        if (msgId <= 0) return -1;
        MsgInfo msgInfo = MsgStorage.getInstance().getItemById(msgId);
        if (null == msgInfo) {
            TLog.debug(TAG, "getMsgPosition msgInfo == null msgId:" + msgId);
            return -1;
        }
        // The party branches and where clauses below match getMsgList for the same arguments, so
        // the count covers the same conversation.
        String where = "((f_msgType = 4 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toRoleId = ?) OR ((f_msgType = 5 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toUserId = ?)";
        String[] conditions = null;
        if (myContact != null && userContact != null) {
            conditions = new String[]{"" + myContact.f_userId, "" + userContact.f_userId, "" + userContact.f_userId, "" + myContact.f_userId};
            where =  "((f_msgType = 1 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toUserId = ?) OR ((f_msgType = 1 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toUserId = ?)";
        } else if (myContact != null && roleContact != null && !roleContact.f_isAI) {
            conditions = new String[]{"" + myContact.f_userId, "" + roleContact.f_roleId, "" + roleContact.f_roleId, "" + myContact.f_userId};
        } else if (myRole != null && userContact != null) {
            conditions = new String[]{"" + userContact.f_userId, "" + myRole.f_roleId, "" + myRole.f_roleId, "" + userContact.f_userId};
        } else if (myRole != null && roleContact != null) {
            if (roleContact.f_isAI) {
                where = "(f_msgType = 6 AND f_fromRoleId = ? AND f_toRoleId = ?) OR (f_msgType = 6 AND f_fromRoleId = ? AND f_toRoleId = ?)";
            } else {
                where = "((f_msgType = 0 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toRoleId = ?) OR ((f_msgType = 0 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toRoleId = ?)";
            }
            conditions = new String[]{"" + myRole.f_roleId, "" + roleContact.f_roleId, "" + roleContact.f_roleId, "" + myRole.f_roleId};
        } else {
            return -1;
        }
        where = "f_createTime >=" + msgInfo.f_createTime + " AND (" + where + ")";
        // The count is every matching row created at or after the target; for rows at times 1200,
        // 1100, 1000 and 900 and a target at 1000 the result is 3. Rows sharing the target's time
        // all count, and unfinished rows that getMsgList would drop are counted too.
        int position = MsgStorage.getInstance().getCount(where, conditions);
        TLog.debug(TAG, "getMsgPosition count:" + position + " msgId:" + msgId);
        return position > 0 ? position : -1;
    }

    /**
     * Position of msgId in the newest-first list getMsgList(friendship, ...) reads, counted the
     * same way as the private overload; -1 when the message is unknown.
     */
    public static int getMsgPosition(RoleFriendShip friendship, long msgId) {
        if (msgId <= 0 || friendship == null) return -1;
        MsgInfo msgInfo = MsgStorage.getInstance().getItemById(msgId);
        if (null == msgInfo) {
            TLog.debug(TAG, "getMsgPosition msgInfo == null msgId:" + msgId);
            return -1;
        }
        // In the group case friendship.f_roleId is used as the group id, as in getMsgList.
        String where = "f_msgType = 0 AND f_groupId = ?";
        String[] conditions;
        // Private chat requires f_groupId 0 and either direction between f_roleId and
        // f_belongToRoleId.
        if (RoleFriendShip.isPrivateChat(friendship)) {
            where = "f_msgType = 0 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?))";
            conditions = new String[]{"" + friendship.f_roleId, "" + friendship.f_belongToRoleId, "" + friendship.f_belongToRoleId, "" + friendship.f_roleId};
        } else {
            conditions = new String[]{"" + friendship.f_roleId};
        }
        where = "f_createTime >=" + msgInfo.f_createTime + " AND (" + where + ")";
        int position = MsgStorage.getInstance().getCount(where, conditions);
        TLog.debug(TAG, "getMsgPosition count:" + position + " msgId:" + msgId);
        return position > 0 ? position : -1;
    }

    /**
     * Reads one page of role or group chat newest first; friendship is dereferenced without a null
     * check.
     */
    public static List<MsgInfo> getMsgList(RoleFriendShip friendship, int size, int offset) {
        String limit = offset > 0 ? (offset + "," + size) : ("" + size);
        String where = "f_msgType = 0 AND f_groupId = ?";
        String[] conditions = null;
        // f_belongToRoleId acts as the local side: the private pair is matched in both directions
        // and the unfinished-message filter below keeps only rows sent from it.
        if (RoleFriendShip.isPrivateChat(friendship)) {
            where = "f_msgType = 0 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?))";
            conditions = new String[]{"" + friendship.f_roleId, "" + friendship.f_belongToRoleId, "" + friendship.f_belongToRoleId, "" + friendship.f_roleId};
        } else {
            conditions = new String[]{"" + friendship.f_roleId};
        }

        // Unlike the private overload, only f_createTime orders the rows, so rows with equal times
        // have no fixed order.
        List<MsgInfo> msgList = MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC", limit);
        List<MsgInfo> ret = new ArrayList<>();
        // A row is kept when finished (status 0) or sent by f_belongToRoleId.
        for (MsgInfo msgInfo : msgList) {
            // 未完成发送的消息只保留自己发出的
            if (msgInfo.f_status != 0 && msgInfo.f_fromRoleId != friendship.f_belongToRoleId) {
                continue;
            }
            MsgInfo info = parseOriginJson(msgInfo, false);
            if (null != info) {
                ret.add(info);
            }
        }
        return ret;
    }

    /**
     * Reads one page of an official-account conversation; returns an empty list when there is no
     * self contact, and officialAccountsItem must be non-null.
     */
    public static List<MsgInfo> getOfficialMsgList(OfficialAccountsItem officialAccountsItem, int size, int offset) {
        AppContact myContact = AppContactManager.getInstance().getMySelfContact();
        if (null == myContact) return new ArrayList<MsgInfo>();
        String limit = offset > 0 ? (offset + "," + size) : ("" + size);
        // Both directions pair the account id with the self user id in the role-id columns,
        // matching what the official buildMsg writes.
        String where = "f_msgType = 3 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?))";
        String[] conditions = new String[]{"" + officialAccountsItem.f_accountId, "" + myContact.f_userId, "" + myContact.f_userId, "" + officialAccountsItem.f_accountId};
        List<MsgInfo> msgList = MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC", limit);
        List<MsgInfo> ret = new ArrayList<>();
        for (MsgInfo msgInfo : msgList) {
            // 未完成发送的消息只保留自己发出的
            if (msgInfo.f_status != 0 && msgInfo.f_fromRoleId != myContact.f_userId) {
                continue;
            }
            // The true flag makes the JSON fallback in parseOriginJson use parsingOfficialMsg.
            MsgInfo info = parseOriginJson(msgInfo, true);
            if (null != info) {
                ret.add(info);
            }
        }
        return ret;
    }

    /**
     * Position of msgId in the official conversation, counted as in the private overload; -1 also
     * when there is no self contact.
     */
    public static int getMsgPosition(OfficialAccountsItem officialAccountsItem, long msgId) {
        if (msgId <= 0) return -1;
        MsgInfo msgInfo = MsgStorage.getInstance().getItemById(msgId);
        if (null == msgInfo) {
            TLog.debug(TAG, "getMsgPosition msgInfo == null msgId:" + msgId);
            return -1;
        }
        AppContact myContact = AppContactManager.getInstance().getMySelfContact();
        if (null == myContact) return -1;
        String[] conditions = new String[]{"" + officialAccountsItem.f_accountId, "" + myContact.f_userId, "" + myContact.f_userId, "" + officialAccountsItem.f_accountId};
        String where = "f_createTime >=" + msgInfo.f_createTime + " AND (f_msgType = 3 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)))";
        int position = MsgStorage.getInstance().getCount(where, conditions);
        TLog.debug(TAG, "getMsgPosition count:" + position + " msgId:" + msgId);
        return position > 0 ? position : -1;
    }

    /**
     * Lists unread officially flagged group messages not sent by fromRoleId, newest first and with
     * no limit; the flags are matched as "1" and "0".
     */
    public static List<MsgInfo> getOfficiallyMsgList(long groupId, long fromRoleId) {
        String where = "f_msgType = 0 AND f_groupId = ? AND f_officially = ? AND f_officiallyRead = ? AND f_fromRoleId != ?";
        String[] conditions = new String[]{"" + groupId, "1", "0", "" + fromRoleId};
        return MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC", null);
    }

    /**
     * Returns the stored row unchanged when it has no raw JSON, when neither parser yields a
     * message, or when the JSON fails to parse; it may delete or update storage as a side effect.
     */
    private static MsgInfo parseOriginJson(MsgInfo msgInfo, boolean isOfficial) {
        MsgInfo msg = msgInfo;
        if (!TextUtils.isEmpty(msg.f_originJson)) {
            try {
                MsgInfo newMsg = null;
                // The IM-model parser is tried first; the JSONObject parsers run only when it
                // yields nothing.
                IMMsg imMsg = JsonUtils.fromJson(msg.f_originJson, IMMsg.class);
                if (imMsg != null) {
                    newMsg = MsgHelper.parseMsg(imMsg);
                }
                if (newMsg == null) {
                    JSONObject jsonObject = new JSONObject(msg.f_originJson);
                    if (isOfficial) {
                        newMsg = parsingOfficialMsg(jsonObject);
                    } else {
                        newMsg = parsingMsg(jsonObject);
                    }
                }
                if (null == newMsg) {
                    return msg;
                }
                // Codes 60 and 62 are the ones parseChatMessageType assigns to "recall" and
                // "beRecalled"; such rows are deleted from storage and dropped from the list.
                if (newMsg.f_type == 60 || newMsg.f_type == 62) {
                    MsgStorage.getInstance().del(msg);
                    return null;
                } else if (TextUtils.isEmpty(newMsg.f_originJson)) {
                    // A result with empty raw JSON is written back under the old msgId so later
                    // reads skip parsing; results that kept their raw JSON, such as unknown types,
                    // are re-parsed on every read.
                    newMsg.f_msgId = msg.f_msgId;
                    MsgStorage.getInstance().updateByMsgId(newMsg, false);
                }
                return newMsg;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    /**
     * 解析消息JSON
     */
    @Nullable
    public static MsgInfo parsingMsg(JSONObject jsonObject) {
        return parsingMsg(jsonObject, false);
    }

    /**
     * Maps a chat message JSON to a new MsgInfo with f_originJson cleared; returns null for null
     * input or when parseMessageType rejects the type, and skipParseType leaves f_type at its
     * default.
     */
    @Nullable
    public static MsgInfo parsingMsg(JSONObject jsonObject, boolean skipParseType) {
        if (jsonObject == null) {
            return null;
        }
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.f_sessionId = jsonObject.optString("sessionId");
        msgInfo.f_sessionMsgId = jsonObject.optInt("sessionMsgId");
        msgInfo.f_groupId = DataUtil.accurateOptLong(jsonObject, "groupId");
        msgInfo.f_fromRoleId = DataUtil.accurateOptLong(jsonObject, "fromRoleId");
        msgInfo.f_toRoleId = DataUtil.accurateOptLong(jsonObject, "toRoleId");
        msgInfo.f_content = jsonObject.optString("message");
        msgInfo.f_style = jsonObject.optString("style");
        msgInfo.f_globalStyle = jsonObject.optString("globalStyle");
        msgInfo.f_extroInfo = jsonObject.optString("extInfo");
        msgInfo.f_createTime = DataUtil.accurateOptLong(jsonObject, "time");
        msgInfo.f_from = jsonObject.optInt("from");
        msgInfo.f_emojiLinks = jsonObject.optString("links");
        msgInfo.f_sex = jsonObject.optInt("fromRoleSex", 0);
        msgInfo.f_userLevel = jsonObject.optString("userLevel");
        msgInfo.f_onlineNum = jsonObject.optString("onlineNum");
        // The raw JSON is cleared here; only the unknown-type branch of parseMessageType sets it
        // again.
        msgInfo.f_originJson = "";
        msgInfo.f_svrId = DataUtil.accurateOptLong(jsonObject, "messageId");
        msgInfo.f_officially = jsonObject.optBoolean("officially");
        msgInfo.f_fromRoleRank = jsonObject.optInt("fromRoleRank");

        // "fUserId" wins over "fromUserId" whenever the key exists, even if its value is not a
        // number.
        if (jsonObject.has("fUserId")) {
            msgInfo.f_fromUserId = DataUtil.accurateOptLong(jsonObject, "fUserId");
        } else {
            msgInfo.f_fromUserId = DataUtil.accurateOptLong(jsonObject, "fromUserId");
        }
        msgInfo.f_toUserId = DataUtil.accurateOptLong(jsonObject, "toUserId");
        msgInfo.f_fromUserName = jsonObject.optString("nickname");
        msgInfo.f_fromUserIcon = jsonObject.optString("avatar");
        // The avatar falls back to "fromRoleIcon" when "avatar" is absent or empty.
        if (TextUtils.isEmpty(msgInfo.f_fromUserIcon)) {
            msgInfo.f_fromUserIcon = jsonObject.optString("fromRoleIcon", "");
        }
        msgInfo.f_nickNameColor = jsonObject.optString("color");
        msgInfo.f_nickNameClickDesc = jsonObject.optString("desc");
        msgInfo.f_border = jsonObject.optString("border");
        msgInfo.f_hostType = jsonObject.optInt("hostType", 0);
        msgInfo.f_data = jsonObject.optString("data");

        // With "c2c" present the kind comes from c2cToMsgType, which yields -1 for unlisted
        // values; without it the message is treated as f_msgType 0.
        if (jsonObject.has("c2c")) {
            int c2c = jsonObject.optInt("c2c");
            msgInfo.f_msgType = c2cToMsgType(c2c);
        } else {
            msgInfo.f_msgType = 0;
        }

        msgInfo.f_vest = jsonObject.optInt("vest");
        msgInfo.f_vipTips = jsonObject.optString("v");
        msgInfo.f_typeName = jsonObject.optString("typeName", "");
        msgInfo.f_btGroupId = DataUtil.accurateOptLong(jsonObject, "btGroupId");
        msgInfo.f_gameId = jsonObject.optInt("gameId");

        // The raw type string is kept in f_oriType before it is mapped.
        String type = jsonObject.optString("type");
        msgInfo.f_oriType = type;

        // parseMessageType may still change f_msgType (sysMsg sets 2) and f_content after the
        // fields above are set.
        if (!skipParseType && !parseMessageType(type, msgInfo, jsonObject)) {
            return null;
        }

        // Optional fields are assigned only when their key exists, so their MsgInfo defaults
        // survive otherwise.
        if (jsonObject.has("fromRoleIcon")) {
            msgInfo.f_fromRoleIcon = jsonObject.optString("fromRoleIcon", "");
        }
        if (jsonObject.has("fromRoleName")) {
            msgInfo.f_fromRoleName = jsonObject.optString("fromRoleName", "");
        }
        if (jsonObject.has("fromRoleDesc")) {
            msgInfo.f_fromRoleDesc = jsonObject.optString("fromRoleDesc", "");
        }
        if (jsonObject.has("receiveGroupId")) {
            msgInfo.f_receiveGroupId = DataUtil.accurateOptLong(jsonObject, "receiveGroupId");
        }
        if (jsonObject.has("sign")) {
            msgInfo.f_sign = jsonObject.optString("sign", "");
        }

        if (jsonObject.has("cross")) {
            msgInfo.f_cross = jsonObject.optInt("cross");
        }

        msgInfo.f_isIllegal = jsonObject.optInt("isIllegal");
        return msgInfo;
    }

    /**
     * Maps an official-account JSON to a MsgInfo with f_msgType 3, the account id as sender role
     * and the user id as recipient role, the same columns the official queries match.
     */
    public static MsgInfo parsingOfficialMsg(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.f_sessionId = jsonObject.optString("sessionId");
        msgInfo.f_sessionMsgId = jsonObject.optInt("sessionMsgId");
        msgInfo.f_fromRoleId = DataUtil.accurateOptLong(jsonObject, "accountId");
        msgInfo.f_toRoleId = DataUtil.accurateOptLong(jsonObject, "userId");
        // A missing or non-positive "userId" falls back to the logged-in user id; a value that
        // does not parse as a long is ignored.
        if (msgInfo.f_toRoleId <= 0) {
            try {
                msgInfo.f_toRoleId = Long.valueOf(AccountMgr.getUserId());
            } catch (Exception e) {}
        }
        // Without a positive recipient id the message is rejected with null.
        if (msgInfo.f_toRoleId <= 0) return null;
        msgInfo.f_svrId = DataUtil.accurateOptLong(jsonObject, "messageId");
        msgInfo.f_createTime = DataUtil.accurateOptLong(jsonObject, "time");
        msgInfo.f_content = jsonObject.optString("message");
        msgInfo.f_style = jsonObject.optString("style");
        msgInfo.f_globalStyle = jsonObject.optString("globalStyle");
        msgInfo.f_extroInfo = jsonObject.optString("extInfo");
        msgInfo.f_emojiLinks = jsonObject.optString("links");
        msgInfo.f_msgType = 3;
        // The server's "messageType" is stored in f_nickNameClickDesc.
        msgInfo.f_nickNameClickDesc = jsonObject.optString("messageType");
        msgInfo.f_adminMsgId = jsonObject.optInt("adminMsgId");
        msgInfo.xgNotify = jsonObject.optInt("xgnotify") == 1;
        msgInfo.planId = jsonObject.optInt("planId");
        msgInfo.aliasId = jsonObject.optString("aliasId");
        msgInfo.aliasName = jsonObject.optString("aliasName");
        // Empty text falls back to the "content" field of the link data read by
        // ChatUtil.getLinkData.
        if (TextUtils.isEmpty(msgInfo.f_content)) {
            JSONObject linkData = ChatUtil.getLinkData(msgInfo);
            msgInfo.f_content = linkData.optString("content");
        }

        // parseOfficialMessageType returns true on every path, so this check only matters if that
        // changes.
        if (!parseOfficialMessageType(msgInfo, jsonObject)) {
            return null;
        }
        return msgInfo;
    }

    /**
     * Maps f_oriType to f_type for messages parsed from an IMMsg; f_oriType must be non-null, and
     * imMsg is read only in the fallback branch.
     */
    public static void parseChatMessageType(MsgInfo msgInfo, IMMsg imMsg) {
        String oriType = msgInfo.f_oriType;
        // Compared with parseMessageType this table adds voice, video, recall, beRecalled,
        // giftSend and giftRequest, lacks the room, seat and battle types, and never rejects a
        // message.
        if (oriType.equalsIgnoreCase("text") || oriType.equalsIgnoreCase("face") || oriType.equalsIgnoreCase("@")) {
            msgInfo.f_type = 0;
        } else if (oriType.equalsIgnoreCase("pic")) {
            msgInfo.f_type = 1;
        } else if (oriType.equalsIgnoreCase("link")) {
            msgInfo.f_type = 2;
        } else if (oriType.equalsIgnoreCase("newMember")) {
            msgInfo.f_type = 7;
        } else if (oriType.equalsIgnoreCase("delGroup")) {
            msgInfo.f_type = 9;
        } else if (oriType.equalsIgnoreCase("quitGroup")) {
            msgInfo.f_type = 10;
        } else if (oriType.equalsIgnoreCase("photo")) {
            msgInfo.f_type = 11;
        } else if (oriType.equalsIgnoreCase("modifyGroup")) {
            msgInfo.f_type = 12;
        } else if (oriType.equalsIgnoreCase("notice")) {
            msgInfo.f_type = 15;
        } else if (oriType.equalsIgnoreCase("kickOutGroup")) {
            msgInfo.f_type = 24;
        } else if (oriType.equalsIgnoreCase("dice")) {
            msgInfo.f_type = 36;
        } else if (oriType.equalsIgnoreCase("gameProfile")) {
            msgInfo.f_type = 55;
        } else if (oriType.equalsIgnoreCase("chatPrompt")) {
            msgInfo.f_type = 56;
        } else if (oriType.equalsIgnoreCase("gameTeamInvite")) {
            msgInfo.f_type = 57;
        } else if (oriType.equalsIgnoreCase("voice")) {
            msgInfo.f_type = 59;
        } else if (oriType.equalsIgnoreCase("video")) {
            msgInfo.f_type = 76;
        } else if (oriType.equalsIgnoreCase("recall")) {
            msgInfo.f_type = 60;
        } else if (oriType.equalsIgnoreCase("beRecalled")) {
            msgInfo.f_type = 62;
        } else if (oriType.equalsIgnoreCase("homeProfile")) {
            msgInfo.f_type = 61;
        } else if (oriType.equalsIgnoreCase("crossServerTeamInvite")) {
            msgInfo.f_type = 63;
        } else if (oriType.equalsIgnoreCase("addGameFriend")) {
            msgInfo.f_type = 64;
        } else if (oriType.equalsIgnoreCase("becomeGameFriend")) {
            msgInfo.f_type = 65;
        } else if (oriType.equalsIgnoreCase("matchUserApply")) {
            msgInfo.f_type = 66;
        } else if (oriType.equalsIgnoreCase("escapeProfile")) {
            msgInfo.f_type = 67;
        } else if (oriType.equalsIgnoreCase("matchUserEscapeApplyCard")) {
            msgInfo.f_type = 68;
        } else if (oriType.equalsIgnoreCase("matchUserGenericApplyCard")) {
            msgInfo.f_type = 78;
        } else if (oriType.equalsIgnoreCase("escapeExchange")) {
            msgInfo.f_type = 69;
        } else if (oriType.equalsIgnoreCase("chatTeamInvite")) {
            msgInfo.f_type = 70;
        } else if (oriType.equalsIgnoreCase("groupRankShare")) {
            msgInfo.f_type = 71;
        } else if (oriType.equalsIgnoreCase("friendRankShare")) {
            msgInfo.f_type = 72;
        } else if (oriType.equalsIgnoreCase("escapeEquipThank")) {
            msgInfo.f_type = 73;
        } else if (oriType.equalsIgnoreCase("equipThank")) {
            msgInfo.f_type = 77;
        } else if (oriType.equalsIgnoreCase("followBackInvite")) {
            msgInfo.f_type = 74;
        } else if (oriType.equalsIgnoreCase("gameOnly")) {
            msgInfo.f_type = 75;
        } else if (oriType.equalsIgnoreCase("giftSend")) {
            msgInfo.f_type = 79;
        } else if (oriType.equalsIgnoreCase("giftRequest")) {
            msgInfo.f_type = 80;
        } else {
            // 未知类型显示为提示升级的文本消息
            msgInfo.f_type = 0;
            msgInfo.f_content = "\u6536\u5230\u4e00\u6761\u65b0\u6d88\u606f\uff0c\u8bf7\u5347\u7ea7\u8425\u5730\u6700\u65b0\u7248\u672c\u67e5\u770b";
            msgInfo.f_emojiLinks = "";
            // Keeping the IM message's raw JSON makes parseOriginJson re-parse this row on later
            // reads instead of writing the fallback back.
            msgInfo.f_originJson = imMsg.originJson;
        }
    }

    /**
     * @return false表示未知类型的系统消息，需丢弃
     */
    private static boolean parseMessageType(String type, MsgInfo msgInfo, JSONObject jsonObject) {
        // Maps the JSON type string to f_type; returns false only for an unlisted type whose JSON
        // has isSystem 1, and true otherwise.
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
            try {
                // sysMsg takes f_type from the first element of the first link and sets f_msgType
                // 2; if links is missing or malformed the exception is printed and both fields
                // keep their earlier values.
                msgInfo.f_type = jsonObject.getJSONArray("links").getJSONArray(0).getInt(0);
                msgInfo.f_msgType = 2;
                // This writes "typeName" into the caller's JSON object.
                jsonObject.put("typeName", jsonObject.optString("message"));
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
        } else if (type.equalsIgnoreCase("liveStatus")) {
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
        } else if (type.equalsIgnoreCase("style")) {
            msgInfo.f_type = 47;
        } else if (type.equalsIgnoreCase("modeChange")) {
            msgInfo.f_type = 50;
        } else if (type.equalsIgnoreCase("quitBlackBox")) {
            msgInfo.f_type = 51;
        } else if (type.equalsIgnoreCase("battlePrepare")) {
            msgInfo.f_type = 52;
        } else if (type.equalsIgnoreCase("blackBoxBtReport")) {
            msgInfo.f_type = 53;
        } else if (type.equalsIgnoreCase("gameProfile")) {
            msgInfo.f_type = 55;
        } else if (type.equalsIgnoreCase("chatPrompt")) {
            msgInfo.f_type = 56;
        } else if (type.equalsIgnoreCase("gameTeamInvite")) {
            msgInfo.f_type = 57;
        } else if (type.equalsIgnoreCase("homeProfile")) {
            msgInfo.f_type = 61;
        } else if (type.equalsIgnoreCase("crossServerTeamInvite")) {
            msgInfo.f_type = 63;
        } else if (type.equalsIgnoreCase("addGameFriend")) {
            msgInfo.f_type = 64;
        } else if (type.equalsIgnoreCase("becomeGameFriend")) {
            msgInfo.f_type = 65;
        } else if (type.equalsIgnoreCase("matchUserApply")) {
            msgInfo.f_type = 66;
        } else if (type.equalsIgnoreCase("escapeProfile")) {
            msgInfo.f_type = 67;
        } else if (type.equalsIgnoreCase("matchUserEscapeApplyCard")) {
            msgInfo.f_type = 68;
        } else if (type.equalsIgnoreCase("matchUserGenericApplyCard")) {
            msgInfo.f_type = 78;
        } else if (type.equalsIgnoreCase("escapeExchange")) {
            msgInfo.f_type = 69;
        } else if (type.equalsIgnoreCase("chatTeamInvite")) {
            msgInfo.f_type = 70;
        } else if (type.equalsIgnoreCase("groupRankShare")) {
            msgInfo.f_type = 71;
        } else if (type.equalsIgnoreCase("friendRankShare")) {
            msgInfo.f_type = 72;
        } else if (type.equalsIgnoreCase("escapeEquipThank")) {
            msgInfo.f_type = 73;
        } else if (type.equalsIgnoreCase("equipThank")) {
            msgInfo.f_type = 77;
        } else if (type.equalsIgnoreCase("followBackInvite")) {
            msgInfo.f_type = 74;
        } else if (type.equalsIgnoreCase("gameOnly")) {
            msgInfo.f_type = 75;
        } else {
            // Unlisted system messages are rejected so parsingMsg returns null for them.
            if (jsonObject.optInt("isSystem") == 1) {
                return false;
            }
            // Other unlisted types become text showing the JSON "typeName" with no links.
            msgInfo.f_type = 0;
            msgInfo.f_content = jsonObject.optString("typeName", "");
            msgInfo.f_emojiLinks = "";
            // The full JSON is kept so the row stays marked for re-parsing.
            msgInfo.f_originJson = jsonObject.toString();
        }
        return true;
    }

    /**
     * Sets f_type for official messages: merged messages get 40; otherwise type and messageType
     * are matched, then style is consulted, then a fixed notice text is used.
     */
    private static boolean parseOfficialMessageType(MsgInfo msgInfo, JSONObject jsonObject) {
        boolean isMerge = jsonObject.optInt("isMerge") == 1;
        int style = jsonObject.optInt("style", -1);
        if (isMerge) {
            msgInfo.f_type = 40;
        } else {
            msgInfo.f_type = -1;
            String type = jsonObject.optString("type");
            String messageType = jsonObject.optString("messageType");
            // Starting from -1 lets the later checks see whether any branch matched.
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
            } else if (TextUtils.equals("battleReport", messageType)) {
                msgInfo.f_type = 313;
            } else if (TextUtils.equals("joinGroup", messageType)) {
                msgInfo.f_type = 314;
            } else if (TextUtils.equals("createGroup", messageType)) {
                msgInfo.f_type = 315;
            } else if (TextUtils.equals("groupApplyNotify", messageType)) {
                msgInfo.f_type = 316;
            } else if (TextUtils.equals("groupInvite", messageType)) {
                msgInfo.f_type = 317;
            }
            // 未匹配到类型时按style取类型
            if (msgInfo.f_type <= 0) {
                // Because the check is <= 0, a 0 set by the text branch is also replaced by the
                // style lookup; style 2 maps back to 0, and the default style -1 maps to -1.
                msgInfo.f_type = getOfficialMsgType(style);
            }
            // Any code still negative becomes type 0 with the fixed notice content, no links, and
            // the raw JSON kept for re-parsing.
            if (msgInfo.f_type < 0) {
                msgInfo.f_type = 0;
                msgInfo.f_content = "\u6536\u5230\u4e00\u6761\u65b0\u6d88\u606f\uff0c\u8bf7\u5347\u7ea7\u8425\u5730\u6700\u65b0\u7248\u672c\u67e5\u770b";
                msgInfo.f_emojiLinks = "";
                msgInfo.f_originJson = jsonObject.toString();
            }
        }
        return true;
    }

    /**
     * IMMsg counterpart that matches only messageType and style; imMsg is read only in the
     * negative fallback.
     */
    public static boolean parseOfficialMessageType(MsgInfo msgInfo, boolean isMerge, String messageType, int style, IMMsg imMsg) {
        if (isMerge) {
            msgInfo.f_type = 40;
        } else {
            msgInfo.f_type = -1;
            if (TextUtils.equals("battleReport", messageType)) {
                msgInfo.f_type = 313;
            } else if (TextUtils.equals("joinGroup", messageType)) {
                msgInfo.f_type = 314;
            } else if (TextUtils.equals("createGroup", messageType)) {
                msgInfo.f_type = 315;
            } else if (TextUtils.equals("groupApplyNotify", messageType)) {
                msgInfo.f_type = 316;
            } else if (TextUtils.equals("groupInvite", messageType)) {
                msgInfo.f_type = 317;
            } else if (TextUtils.equals("punish", messageType)) {
                msgInfo.f_type = 306;
            }
            if (msgInfo.f_type <= 0) {
                msgInfo.f_type = getOfficialMsgType(style);
            }
            if (msgInfo.f_type < 0) {
                msgInfo.f_type = 0;
                msgInfo.f_content = "\u6536\u5230\u4e00\u6761\u65b0\u6d88\u606f\uff0c\u8bf7\u5347\u7ea7\u8425\u5730\u6700\u65b0\u7248\u672c\u67e5\u770b";
                msgInfo.f_emojiLinks = "";
                msgInfo.f_originJson = imMsg.originJson;
            }
        }
        return true;
    }

    /**
     * Maps the server's c2c value to f_msgType: 1 to 1, 2 to 4, 3 to 5, 4 to 0, and anything else
     * to -1.
     */
    public static int c2cToMsgType(int c2c) {
        switch (c2c) {
            case 1:
                return 1;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Maps an official style number to f_type; styles 1 and 14 share 309, style 2 gives plain 0,
     * and unlisted styles give -1.
     */
    private static int getOfficialMsgType(int style) {
        switch (style) {
            case 1:
            case 14:
                return 309;
            case 2:
                return 0;
            case 11:
                return 307;
            case 12:
                return 308;
            case 13:
                return 306;
            case 15:
                return 310;
            case 16:
                return 311;
            case 17:
                return 312;
            default:
                return -1;
        }
    }

    /**
     * Private-chat page limited to one f_type, with the same party branches as getMsgList but
     * without the f_msgType 2 rows, without status filtering and without re-parsing.
     */
    public static List<MsgInfo> getMsgListByType(AppContact myContact, Role myRole, AppContact userContact, Contact roleContact, int size, int offset, int type) {
        String limit = offset > 0 ? (offset + "," + size) : ("" + size);
        // The type placeholder comes first, so every conditions array here starts with the type
        // followed by the four ids.
        String where = "f_type = ? AND ((f_msgType = 4 AND f_fromUserId = ? AND f_toRoleId = ?) OR (f_msgType = 5 AND f_fromRoleId = ? AND f_toUserId = ?))";
        String[] conditions = null;
        if (myContact != null && userContact != null) {
            conditions = new String[]{"" + type, "" + myContact.f_userId, "" + userContact.f_userId, "" + userContact.f_userId, "" + myContact.f_userId};
            where = "f_type = ? AND ((f_msgType = 1 AND f_fromUserId = ? AND f_toUserId = ?) OR (f_msgType = 1 AND f_fromUserId = ? AND f_toUserId = ?))";
        } else if (myContact != null && roleContact != null && !roleContact.f_isAI) {
            conditions = new String[]{"" + type, "" + myContact.f_userId, "" + roleContact.f_roleId, "" + roleContact.f_roleId, "" + myContact.f_userId};
        } else if (myRole != null && userContact != null) {
            conditions = new String[]{"" + type, "" + userContact.f_userId, "" + myRole.f_roleId, "" + myRole.f_roleId, "" + userContact.f_userId};
        } else if (myRole != null && roleContact != null) {
            // AI and non-AI role pairs share the same arguments and differ only in f_msgType 6 or
            // 0.
            conditions = new String[]{"" + type, "" + myRole.f_roleId, "" + roleContact.f_roleId, "" + roleContact.f_roleId, "" + myRole.f_roleId};
            if (roleContact.f_isAI) {
                where = "f_type = ? AND ((f_msgType = 6 AND f_fromRoleId = ? AND f_toRoleId = ?) OR (f_msgType = 6 AND f_fromRoleId = ? AND f_toRoleId = ?))";
            } else {
                where = "f_type = ? AND ((f_msgType = 0 AND f_fromRoleId = ? AND f_toRoleId = ?) OR (f_msgType = 0 AND f_fromRoleId = ? AND f_toRoleId = ?))";
            }
        } else {
            return new ArrayList<>();
        }
        return MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC, f_msgId DESC", limit);
    }

    /**
     * Role or group chat page for one f_type; the type argument comes last in both branches to
     * match its placeholder position.
     */
    public static List<MsgInfo> getMsgListByType(RoleFriendShip friendship, int size, int offset, int type) {
        String limit = offset > 0 ? (offset + "," + size) : ("" + size);
        String where = "f_msgType = 0 AND f_groupId = ? AND f_type = ?";
        String[] conditions = null;
        if (RoleFriendShip.isPrivateChat(friendship)) {
            where = "f_msgType = 0 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)) AND f_type = ?";
            conditions = new String[]{"" + friendship.f_roleId, "" + friendship.f_belongToRoleId, "" + friendship.f_belongToRoleId, "" + friendship.f_roleId, "" + type};
        } else {
            conditions = new String[]{"" + friendship.f_roleId, "" + type};
        }
        return MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC", limit);
    }

    /**
     * Private-chat page matching any of the given types; rows are returned raw, without status
     * filtering or re-parsing.
     */
    public static List<MsgInfo> getMsgListByTypes(AppContact myContact, Role myRole, AppContact userContact, Contact roleContact, int size, int offset, int... types) {
        String limit = offset > 0 ? (offset + "," + size) : ("" + size);
        // The IN clause comes first in the where string, so its arguments are placed before the
        // party ids; for types {1, 11} it is "f_type IN (?,?)" with arguments "1" and "11".
        String where = buildTypeInClause(types);
        String[] conditions = buildTypeArgs(types);
        if (myContact != null && userContact != null) {
            where = where + " AND ((f_msgType = 1 AND f_fromUserId = ? AND f_toUserId = ?) OR (f_msgType = 1 AND f_fromUserId = ? AND f_toUserId = ?))";
            // concatArgs keeps the type values ahead of the ids, matching the placeholder order.
            conditions = concatArgs(conditions, new String[]{"" + myContact.f_userId, "" + userContact.f_userId, "" + userContact.f_userId, "" + myContact.f_userId});
        } else if (myContact != null && roleContact != null && !roleContact.f_isAI) {
            where = where + " AND ((f_msgType = 4 AND f_fromUserId = ? AND f_toRoleId = ?) OR (f_msgType = 5 AND f_fromRoleId = ? AND f_toUserId = ?))";
            conditions = concatArgs(conditions, new String[]{"" + myContact.f_userId, "" + roleContact.f_roleId, "" + roleContact.f_roleId, "" + myContact.f_userId});
        } else if (myRole != null && userContact != null) {
            where = where + " AND ((f_msgType = 4 AND f_fromUserId = ? AND f_toRoleId = ?) OR (f_msgType = 5 AND f_fromRoleId = ? AND f_toUserId = ?))";
            conditions = concatArgs(conditions, new String[]{"" + userContact.f_userId, "" + myRole.f_roleId, "" + myRole.f_roleId, "" + userContact.f_userId});
        } else if (myRole != null && roleContact != null) {
            if (roleContact.f_isAI) {
                where = where + " AND ((f_msgType = 6 AND f_fromRoleId = ? AND f_toRoleId = ?) OR (f_msgType = 6 AND f_fromRoleId = ? AND f_toRoleId = ?))";
            } else {
                where = where + " AND ((f_msgType = 0 AND f_fromRoleId = ? AND f_toRoleId = ?) OR (f_msgType = 0 AND f_fromRoleId = ? AND f_toRoleId = ?))";
            }
            conditions = concatArgs(conditions, new String[]{"" + myRole.f_roleId, "" + roleContact.f_roleId, "" + roleContact.f_roleId, "" + myRole.f_roleId});
        } else {
            return new ArrayList<>();
        }
        return MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC, f_msgId DESC", limit);
    }

    /**
     * Role or group chat page matching any of the given types.
     */
    public static List<MsgInfo> getMsgListByTypes(RoleFriendShip friendship, int size, int offset, int... types) {
        String limit = offset > 0 ? (offset + "," + size) : ("" + size);
        String where = buildTypeInClause(types);
        String[] conditions = buildTypeArgs(types);
        // Here the conversation filter precedes the IN clause, so the ids are concatenated before
        // the type values; swapping either order would bind ids to type placeholders.
        if (RoleFriendShip.isPrivateChat(friendship)) {
            where = "f_msgType = 0 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)) AND " + where;
            conditions = concatArgs(new String[]{"" + friendship.f_roleId, "" + friendship.f_belongToRoleId, "" + friendship.f_belongToRoleId, "" + friendship.f_roleId}, conditions);
        } else {
            where = "f_msgType = 0 AND f_groupId = ? AND " + where;
            conditions = concatArgs(new String[]{"" + friendship.f_roleId}, conditions);
        }
        return MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC", limit);
    }

    /**
     * Like getMsgListByTypes for a friendship, restricted to rows with f_hostType 1 or 2.
     */
    public static List<MsgInfo> getMsgListByTypesByHost(RoleFriendShip friendship, int size, int offset, int... types) {
        String limit = offset > 0 ? (offset + "," + size) : ("" + size);
        String where = buildTypeInClause(types);
        String[] conditions = buildTypeArgs(types);
        // The host filter adds no placeholders, so argument order is the same as without it.
        if (RoleFriendShip.isPrivateChat(friendship)) {
            where = "f_msgType = 0 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)) AND " + where + " AND (f_hostType = 1 OR f_hostType = 2)";
            conditions = concatArgs(new String[]{"" + friendship.f_roleId, "" + friendship.f_belongToRoleId, "" + friendship.f_belongToRoleId, "" + friendship.f_roleId}, conditions);
        } else {
            where = "f_msgType = 0 AND f_groupId = ? AND " + where + " AND (f_hostType = 1 OR f_hostType = 2)";
            conditions = concatArgs(new String[]{"" + friendship.f_roleId}, conditions);
        }
        return MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC", limit);
    }

    /**
     * Like getMsgListByTypes for a friendship, restricted to rows with f_hostType 0.
     */
    public static List<MsgInfo> getMsgListByTypesNoneHost(RoleFriendShip friendship, int size, int offset, int... types) {
        String limit = offset > 0 ? (offset + "," + size) : ("" + size);
        String where = buildTypeInClause(types);
        String[] conditions = buildTypeArgs(types);
        if (RoleFriendShip.isPrivateChat(friendship)) {
            where = "f_msgType = 0 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)) AND " + where + " AND f_hostType = 0";
            conditions = concatArgs(new String[]{"" + friendship.f_roleId, "" + friendship.f_belongToRoleId, "" + friendship.f_belongToRoleId, "" + friendship.f_roleId}, conditions);
        } else {
            where = "f_msgType = 0 AND f_groupId = ? AND " + where + " AND f_hostType = 0";
            conditions = concatArgs(new String[]{"" + friendship.f_roleId}, conditions);
        }
        return MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC", limit);
    }

    /**
     * Single-type friendship page restricted to f_hostType 1 or 2; the type argument follows the
     * ids.
     */
    public static List<MsgInfo> getMsgListByTypeByHost(RoleFriendShip friendship, int size, int offset, int type) {
        String limit = offset > 0 ? (offset + "," + size) : ("" + size);
        String where = "f_msgType = 0 AND f_groupId = ? AND f_type = ?";
        String[] conditions = null;
        if (RoleFriendShip.isPrivateChat(friendship)) {
            where = "f_msgType = 0 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)) AND f_type = ? AND (f_hostType = 1 OR f_hostType = 2)";
            conditions = new String[]{"" + friendship.f_roleId, "" + friendship.f_belongToRoleId, "" + friendship.f_belongToRoleId, "" + friendship.f_roleId, "" + type};
        } else {
            where = "f_msgType = 0 AND f_groupId = ? AND f_type = ? AND (f_hostType = 1 OR f_hostType = 2)";
            conditions = new String[]{"" + friendship.f_roleId, "" + type};
        }
        return MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC", limit);
    }

    /**
     * Single-type friendship page restricted to f_hostType 0.
     */
    public static List<MsgInfo> getMsgListByTypeNoneHost(RoleFriendShip friendship, int size, int offset, int type) {
        String limit = offset > 0 ? (offset + "," + size) : ("" + size);
        String where = "f_msgType = 0 AND f_groupId = ? AND f_type = ?";
        String[] conditions = null;
        if (RoleFriendShip.isPrivateChat(friendship)) {
            where = "f_msgType = 0 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)) AND f_type = ? AND f_hostType = 0";
            conditions = new String[]{"" + friendship.f_roleId, "" + friendship.f_belongToRoleId, "" + friendship.f_belongToRoleId, "" + friendship.f_roleId, "" + type};
        } else {
            where = "f_msgType = 0 AND f_groupId = ? AND f_type = ? AND f_hostType = 0";
            conditions = new String[]{"" + friendship.f_roleId, "" + type};
        }
        return MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC", limit);
    }

    /**
     * Official conversation page for one f_type; myContact and officialAccountsItem must both be
     * non-null.
     */
    public static List<MsgInfo> getMsgListByType(AppContact myContact, OfficialAccountsItem officialAccountsItem, int size, int offset, int type) {
        String limit = offset > 0 ? (offset + "," + size) : ("" + size);
        String where = "f_msgType = 3 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)) AND f_type = ?";
        // The arguments pair the self user id with the account id in both directions, and the type
        // comes last to match its placeholder.
        String[] conditions = new String[]{"" + myContact.f_userId, "" + officialAccountsItem.f_accountId, "" + officialAccountsItem.f_accountId, "" + myContact.f_userId, "" + type};
        return MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC", limit);
    }

    /**
     * Official conversation page for several types; the IN clause leads, so the type values
     * precede the ids.
     */
    public static List<MsgInfo> getMsgListByTypes(AppContact myContact, OfficialAccountsItem officialAccountsItem, int size, int offset, int... types) {
        String limit = offset > 0 ? (offset + "," + size) : ("" + size);
        String where = buildTypeInClause(types) + " AND f_msgType = 3 AND f_groupId = 0 AND ((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?))";
        String[] conditions = concatArgs(buildTypeArgs(types), new String[]{"" + myContact.f_userId, "" + officialAccountsItem.f_accountId, "" + officialAccountsItem.f_accountId, "" + myContact.f_userId});
        return MsgStorage.getInstance().getSelectItemList(where, conditions, "f_createTime DESC", limit);
    }

    // 撤回消息
    public static void recallMsg(MsgInfo msgInfo, Contact contact, RoleFriendShip friendship, Role myRole) {
        // Recalls a group or role-chat message by sending a new request MsgInfo that carries the
        // original's session id and the same addressing rules as the first buildMsg; null input
        // does nothing.
        if (null == msgInfo || contact == null || myRole == null) return;

        // Only session id, sender ids and recipient are filled; the original message goes to the
        // access object separately.
        MsgInfo recallMsgInfo = new MsgInfo();
        recallMsgInfo.f_sessionId = msgInfo.f_sessionId;
        recallMsgInfo.f_fromRoleId = myRole.f_roleId;
        if (RoleFriendShip.isPrivateChat(friendship)) {
            recallMsgInfo.f_toRoleId = contact.f_roleId;
        } else {
            recallMsgInfo.f_groupId = contact.f_roleId;
        }
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        if (appContact != null) {
            recallMsgInfo.f_fromUserId = appContact.f_userId;
        } else {
            recallMsgInfo.f_fromUserId = DataUtil.optLong(AccountMgr.getUserId());
        }

        // Both the request and the original message are given to PGRecallMessageAccess.
        PGRecallMessageAccess recallMessageAccess = new PGRecallMessageAccess(recallMsgInfo, msgInfo);
        recallMessageAccess.doSend();
    }

    // 撤回私信消息
    public static void recallMsg(MsgInfo msgInfo, AppContact myContact, Role myRole, AppContact userContact, Contact roleContact) {
        // Private recall requires the same sender and recipient presence as the private buildMsg.
        if (null == msgInfo || (myContact == null && myRole == null) || (userContact == null && roleContact == null)) return;

        MsgInfo recallMsgInfo = new MsgInfo();
        recallMsgInfo.f_sessionId = msgInfo.f_sessionId;
        if (myContact != null) {
            recallMsgInfo.f_fromUserId = myContact.f_userId;
        }
        if (myRole != null) {
            recallMsgInfo.f_fromRoleId = myRole.f_roleId;
        }
        if (userContact != null) {
            recallMsgInfo.f_toUserId = userContact.f_userId;
        }
        if (roleContact != null) {
            recallMsgInfo.f_toRoleId = roleContact.f_roleId;
        }
        // f_msgType follows the private buildMsg rule: 6 for an AI recipient, otherwise
        // parsePrivateMsgType over the ids set above.
        if (roleContact != null && roleContact.f_isAI) {
            recallMsgInfo.f_msgType = 6;
        } else {
            recallMsgInfo.f_msgType = MsgHelper.parsePrivateMsgType(recallMsgInfo);
        }

        PGRecallMessageAccess recallMessageAccess = new PGRecallMessageAccess(recallMsgInfo, msgInfo);
        recallMessageAccess.doSend();
    }

    /**
     * Builds one "?" per type inside an IN list; the values are bound separately through
     * buildTypeArgs.
     */
    private static String buildTypeInClause(int[] types) {
        StringBuilder sb = new StringBuilder();
        sb.append("f_type IN (");
        for (int i = 0; i < types.length; i++) {
            if (i > 0) sb.append(",");
            sb.append("?");
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Converts each type to its decimal string, in the same order as the placeholders.
     */
    private static String[] buildTypeArgs(int[] types) {
        String[] args = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = String.valueOf(types[i]);
        }
        return args;
    }

    /**
     * Joins two argument arrays with first's entries before second's, which must match the
     * placeholder order in the where string.
     */
    private static String[] concatArgs(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * 发送私信消息
     *
     * @param targetUserId 对方的userId
     * @param targetRoleId 对方的roleId
     */
    public static void sendPrivateMsg(MsgModel model, long targetUserId, long targetRoleId) {
        // Sends a private message from the current self contact and role to a target given only by
        // ids; it logs an error and returns when either local identity is missing.
        final AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
        final Role myRole = AccountMgr.getInstance().getCurrentRole();
        if (mySelfContact == null || myRole == null) {
            TLog.error(TAG, "sendPrivateMsg mySelfContact == null || myRole == null");
            return;
        }
        // An uncached target user is replaced by a bare AppContact carrying only the id.
        AppContact appContact = AppContactManager.getInstance().getAppContact(targetUserId);
        if (appContact == null) {
            appContact = new AppContact();
            appContact.f_userId = targetUserId;
        }
        // An uncached target role is likewise replaced by a bare Contact carrying only the role
        // id.
        Contact roleContact = ContactManager.getInstance().getContact(targetRoleId);
        if (roleContact == null) {
            roleContact = new Contact();
            roleContact.f_roleId = targetRoleId;
        }
        // Both recipients are non-null, and isSend true makes the send resolve a session id first
        // when the model has none.
        sendPrivateMsg(model, mySelfContact, myRole, appContact, roleContact, null, true);
    }
}
