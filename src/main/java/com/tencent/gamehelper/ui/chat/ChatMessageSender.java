package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.GameSendMoneyScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SendMoneyScene;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

/**
 * Sends a paid red packet (order orderId, packet moneyId) as a chat message: the message is stored
 * locally at status 1 first, then the send scene writes the server's result back into it.
 */
public class ChatMessageSender {

    /**
     * One-to-one packet. friendContact may be null (a vest role or no user id); then only the role
     * is addressed.
     */
    public static void sendPkgMessage(AppContact myself, Role myRole, AppContact friendContact, Contact contact,
                                      int gameId, String orderId, String message, boolean delOnFailed,
                                      String moneyId, NetSceneCallback callback) {
        if (myRole == null || contact == null) {
            return;
        }
        MsgInfo msgInfo = newPkgMsg(message);
        msgInfo.f_fromRoleId = myRole.f_roleId;
        msgInfo.f_toRoleId = contact.f_roleId;
        if (myself != null) {
            msgInfo.f_fromUserId = myself.f_userId;
        }
        if (friendContact != null) {
            msgInfo.f_toUserId = friendContact.f_userId;
        }
        msgInfo.f_gameId = gameId;
        msgInfo = MsgInfo.initRoleInfoByRole(msgInfo, myRole);
        if (myself != null && myRole.f_vest == 0) {
            msgInfo = MsgInfo.initAppInfoByAppContact(msgInfo, myself);
        }
        msgInfo.f_msgType = MsgHelper.parsePrivateMsgType(msgInfo);
        MsgStorage.getInstance().add(msgInfo);

        GameSendMoneyScene scene = new GameSendMoneyScene(msgInfo, gameId, orderId, delOnFailed, moneyId);
        SceneCenter.getInstance().doScene(scene, callback);
    }

    /**
     * Group packet: contact is the group, addressed through f_groupId.
     */
    public static void sendGroupPkgMessage(Contact contact, Role myRole, RoleFriendShip ship, String orderId,
                                           String message, boolean delOnFailed, String moneyId,
                                           NetSceneCallback callback) {
        if (myRole == null || contact == null) {
            return;
        }
        MsgInfo msgInfo = newPkgMsg(message);
        msgInfo.f_fromRoleId = myRole.f_roleId;
        msgInfo.f_groupId = contact.f_roleId;
        msgInfo.f_gameId = myRole.f_gameId;
        if (RoleFriendShip.isChatGroup(ship)) {
            msgInfo = MsgInfo.initRoleInfoByGroup(msgInfo, contact);
        } else {
            msgInfo = MsgInfo.initRoleInfoByRole(msgInfo, myRole);
        }
        msgInfo.f_msgType = 0;
        MsgStorage.getInstance().add(msgInfo);

        SendMoneyScene scene = new SendMoneyScene(msgInfo, myRole.f_gameId, orderId, delOnFailed, moneyId);
        SceneCenter.getInstance().doScene(scene, callback);
    }

    /**
     * A new outgoing message at status 1, timed like other outgoing messages (seconds, with the
     * server clock offset).
     */
    private static MsgInfo newPkgMsg(String message) {
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.f_status = 1;
        long timeOffset = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        msgInfo.f_createTime = (System.currentTimeMillis() + timeOffset) / 1000;
        msgInfo.f_from = 2;
        msgInfo.f_content = message;
        return msgInfo;
    }
}
