/*
 * Fetches the member list of a group session and writes it into local contacts, memberships and
 * online status. doSend sends the session id, and on result code 0 onRecvMsg hands the body to
 * updateChatterInfo. That method parses the body, merges each member's role and user data into a
 * Contact through updateContact, and builds a matching membership row in reply order. It then
 * replaces the group's members, refreshes the group's online-count label, notifies a group change
 * and pushes the contacts to OnlineStatusManager. The callback, which the other classes here pass
 * as null, receives the raw reply afterwards.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.UserAuthManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GroupMemberShip;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.ui.chat.model.im.IMChatterInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMGetChatterInfoReq;
import com.tencent.gamehelper.ui.chat.model.im.IMGetChatterInfoRsp;
import com.tencent.gamehelper.ui.chat.model.im.RoleInfo;
import com.tencent.gamehelper.ui.chat.model.im.UserInfo;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.utils.OnlineStatusManager;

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

    private void updateChatterInfo(JSONObject data)
    {
        IMGetChatterInfoRsp rsp = JsonUtils.fromJson(data.toString(), IMGetChatterInfoRsp.class);
        // An unparsable body or an empty member list returns before any store is touched, so the
        // existing members stay as they were.
        if (rsp == null || rsp.infoList == null || rsp.infoList.isEmpty()) return;

        List<Contact> contactList = new ArrayList<>();
        List<GroupMemberShip> memberShips = new ArrayList<>();
        // Every membership row points at the group id derived from the session id.
        long groupId = SessionHelper.getGroupIdFromSessionId(sessionId);
        Contact contact;
        GroupMemberShip memberShip;
        int onlineNum = 0;
        for (int i = 0, size = rsp.infoList.size(); i < size; i++) {
            IMChatterInfo chatterInfo = rsp.infoList.get(i);
            // Entries without role info are skipped, yet f_order still takes the loop index, so
            // orders can have gaps, e.g. a skipped second entry leaves orders 0 and 2.
            if (chatterInfo.chatterRoleInfo == null) continue;
            contact = updateContact(chatterInfo.chatterRoleInfo,
                    chatterInfo.chatterUserInfo,
                    chatterInfo.online,
                    chatterInfo.isPcOnline);

            // Any non-zero online status counts toward the online number, whatever f_isPcOnline
            // holds.
            if (contact.f_onlineStatus != 0) {
                onlineNum++;
            }
            contactList.add(contact);
            memberShip = new GroupMemberShip();
            memberShip.f_roleId = contact.f_roleId;
            memberShip.f_belongToGroupId = groupId;
            memberShip.f_order = i;
            memberShip.f_type = 0;
            memberShips.add(memberShip);
            UserAuthManager.getInstance().updateAuthInfo(contact.f_userId,
                                                         chatterInfo.personalAuth);
        }
        GroupMemberShipManager.getInstance().updateGroupMemberAndGroupMemberShip(groupId,
                                                                                 contactList,
                                                                                 memberShips);
        // The group's own Contact is looked up by group id; if it is not cached, the label update
        // and change event are skipped, though the members were already saved.
        Contact session = ContactManager.getInstance().getContact(groupId);
        if (session != null) {
            // The label is the online count followed by a fixed suffix, e.g. three online members
            // give a label starting with "3".
            session.f_friendGroupCountStr = String.valueOf(onlineNum)+"人在线";
            ContactModel.Companion.get().update(session);
            EventCenter.getInstance().nofityEvent(EventId.ON_CHAT_GROUP_CHANGE, groupId, Boolean.TRUE);
        }
        OnlineStatusManager.getInstance().update(contactList);
    }

    /**
     * Reuses the cached contact for the role when there is one, so fields not set here keep their
     * stored values; otherwise it starts from a new Contact. Role fields are always overwritten,
     * and user fields only when userInfo is present.
     */
    private Contact updateContact(RoleInfo roleInfo, UserInfo userInfo, int onlineStatus, int isPcOnline)
    {
        long roleId = roleInfo.roleId;
        Contact contact = ContactManager.getInstance().getContact(roleId);
        if (contact == null) contact = new Contact();
        contact.f_roleId = roleInfo.roleId;
        contact.f_roleName = roleInfo.roleName;
        contact.f_roleIcon = roleInfo.roleIcon;
        contact.f_onlineStatus = onlineStatus;
        contact.f_isPcOnline = isPcOnline;
        contact.f_stringLevel = roleInfo.level + "";
        contact.f_roleJob = roleInfo.roleJob;
        contact.f_uin = roleInfo.uin;
        contact.f_openId = roleInfo.openid;
        contact.f_serverId = roleInfo.serverId;
        // The role description is set to the role job just copied.
        contact.f_roleDesc = contact.f_roleJob;
        if (userInfo != null) {
            contact.f_accountType = userInfo.uinType;
            contact.f_userLevel = userInfo.userLevel + "";
            contact.f_userName = userInfo.nickName;
            contact.f_userIcon = userInfo.userIcon;
            contact.f_userId = userInfo.userId;
            // A contact counts as valid only when the reply gives a positive user id.
            contact.f_isValid = contact.f_userId > 0 ? 1 : 0;
            contact.f_userSex = userInfo.gender;
            contact.f_hideSex = userInfo.hideGender;
        }
        return contact;
    }

    public void doSend(PGCallback callback)
    {
        this.callback = callback;
        IMGetChatterInfoReq req = new IMGetChatterInfoReq();
        req.sessionId = sessionId;
        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int resultCode, String resultMsg, JSONObject baseRsp)
    {
        if (resultCode == 0) {
            updateChatterInfo(baseRsp);
        }
        if (callback != null) {
            callback.onRecvMsg(resultCode, resultMsg, baseRsp);
        }
    }
}
