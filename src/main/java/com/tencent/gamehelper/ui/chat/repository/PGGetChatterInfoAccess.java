/*
 * Fetches chatter details for a group session and writes them into the local contact and
 * membership stores. doSend sends the session id. On a zero result code, onRecvMsg merges each
 * returned chatter into a Contact, records its membership and order in the group, and stamps the
 * group's own contact with an online count. Only after that does it pass the raw response to the
 * optional callback. The group id used throughout is derived from the session id.
 */
package com.tencent.gamehelper.ui.chat.repository;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GroupMemberShip;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.model.IMChatterInfo;
import com.tencent.gamehelper.ui.chat.model.IMGetChatterInfoReq;
import com.tencent.gamehelper.ui.chat.model.IMGetChatterInfoRsp;
import com.tencent.gamehelper.ui.chat.model.RoleInfo;
import com.tencent.gamehelper.ui.chat.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PGGetChatterInfoAccess extends PGSimpleAccess {

    private String sessionId;
    private PGCallback callback;

    public PGGetChatterInfoAccess(String sessionId) {
        super(4016);
        this.sessionId = sessionId;
    }

    private void updateChatterInfo(JSONObject cmdContent) {
        IMGetChatterInfoRsp rsp = JsonUtil.fromJson(cmdContent.toString(), IMGetChatterInfoRsp.class);
        // A response that fails to parse or lists no chatters leaves the stores untouched.
        if (rsp == null || rsp.infoList == null || rsp.infoList.isEmpty()) return;
        List<Contact> contacts = new ArrayList<>();
        List<GroupMemberShip> groupMemberShips = new ArrayList<>();
        long groupId = SessionHelper.getGroupIdFromSessionId(sessionId);
        int onLineCount = 0;
        for (int i = 0, size = rsp.infoList.size(); i < size; i++) {
            IMChatterInfo chatterInfo = rsp.infoList.get(i);
            RoleInfo roleInfo = chatterInfo.chatterRoleInfo;
            // Chatters without role info are skipped, but i still advances, so f_order keeps each
            // chatter's position in the response: if entry 1 is skipped, the stored orders are 0
            // and 2.
            if (roleInfo == null) continue;
            UserInfo userInfo = chatterInfo.chatterUserInfo;
            Contact contact = updateContact(roleInfo, userInfo);
            // A contact whose game or app online flag is 1 has a nonzero status and is counted.
            if (contact.f_onlineStatus != 0) {
                onLineCount += 1;
            }
            contacts.add(contact);
            GroupMemberShip groupMemberShip = new GroupMemberShip();
            groupMemberShip.f_roleId = contact.f_roleId;
            groupMemberShip.f_belongToGroupId = groupId;
            groupMemberShip.f_order = i;
            groupMemberShip.f_type = 0;
            groupMemberShips.add(groupMemberShip);
        }
        // All contacts and memberships are handed over in one call after the loop, keyed by the
        // group id.
        GroupMemberShipManager.getInstance().updateGroupMemberAndGroupMemberShip(groupId, contacts, groupMemberShips);
        Contact contact = ContactManager.getInstance().getContact(groupId);
        // The online text is written only when the group is already known as a contact; three
        // counted members give "3人在线". That contact is then saved and pushed into the session.
        if (contact != null) {
            int count = onLineCount;
            contact.f_friendGroupCountStr = count + "人在线";
            ContactModel.Companion.get().update(contact);
            SessionHelper.updateSessionByGroupContact(sessionId, contact);
        }
    }

    private Contact updateContact(RoleInfo roleInfo, UserInfo userInfo) {
        // An existing contact for the role id is updated in place, so fields not set below keep
        // their earlier values; otherwise a fresh contact is filled.
        Contact contact = ContactManager.getInstance().getContact(roleInfo.roleId);
        if (contact == null) {
            contact = new Contact();
        }
        contact.f_roleId = roleInfo.roleId;
        contact.f_roleName = roleInfo.roleName;
        contact.f_roleIcon = roleInfo.roleIcon;
        // The status is reset on every refresh: 0 by default, 3 when in game, and 1 when only the
        // app is online. The app check runs later and leaves a 3 in place.
        contact.f_onlineStatus = 0;
        if (roleInfo.gameOnline == 1) {
            //在玩游戏
            contact.f_onlineStatus = 3;
        }
        contact.f_stringLevel = String.valueOf(roleInfo.level);
        contact.f_roleJob = roleInfo.roleJob;
        contact.f_uin = roleInfo.uin;
        contact.f_openId = roleInfo.openid;
        contact.f_serverId = roleInfo.serverId;
        contact.f_roleDesc = roleInfo.roleJob;

        if (userInfo != null) {
            contact.f_accountType = userInfo.uinType;
            contact.f_userLevel = String.valueOf(userInfo.userLevel);
            contact.f_userName = userInfo.nickName;
            contact.f_userIcon = userInfo.userIcon;
            contact.f_userId = userInfo.userId;
            // A zero user id marks the contact invalid; a nonzero one leaves f_isValid as it was.
            if (contact.f_userId == 0) {
                contact.f_isValid = 0;
            }
            contact.f_userSex = userInfo.gender;
            if (userInfo.appOnline == 1) {
                if (contact.f_onlineStatus == 0) {
                    contact.f_onlineStatus = 1;
                }
            }
        }
        return contact;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;
        IMGetChatterInfoReq request = new IMGetChatterInfoReq();
        request.sessionId = sessionId;
        sendMessage(JsonUtil.toJson(request));
    }

    @Override
    public void onRecvMsg(int ret, String msg, JSONObject cmdContent) {
        if (ret == 0) {
            updateChatterInfo(cmdContent);
        }
        if (callback != null) {
            callback.onRecvMsg(ret, msg, cmdContent);
        }
    }
}
