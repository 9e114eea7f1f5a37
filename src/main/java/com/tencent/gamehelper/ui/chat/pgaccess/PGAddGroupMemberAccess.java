/*
 * Sends a request to add a list of contacts to an existing group chat and, on success, updates
 * local group membership. The caller builds it with the session, its own user id and a mixed
 * contact list, then calls doSend, which turns each AppContact, Contact or ContactWrap into a
 * member entry and sends the serialized request. When the reply arrives, onRecvMsg derives the
 * group id from the session id. On result code 0 it records the members locally, posts a
 * membership-change event and starts a fresh chatter-info fetch for the session, and the callback
 * is told in every case.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.gamehelper.ui.chat.model.im.IMAddToGroupReq;
import com.tencent.gamehelper.ui.chat.model.im.IMChatter;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PGAddGroupMemberAccess extends PGSimpleAccess {
    private long selfUserId;
    private String sessionId;
    private PGGroupActionCallback callback;
    /**
     * Mixed list of AppContact, Contact or ContactWrap objects; entries of any other type are left
     * out of the request but are still passed on to addGroupMembers and to the callback.
     */
    private List<Object> friends;

    public PGAddGroupMemberAccess(String sessionId, long selfUserId, List<Object> friends) {
        super(4022);
        this.sessionId = sessionId;
        this.selfUserId = selfUserId;
        this.friends = friends;
    }

    /**
     * Builds one member entry with chatter type 3, turning both ids into decimal strings, e.g.
     * user 1001 and role 7 become "1001" and "7".
     */
    private IMChatter generateIMChatter(long userId, long appRoleId) {
        IMChatter chatter = new IMChatter();
        chatter.chatterType = 3;
        chatter.userId = String.valueOf(userId);
        chatter.appRoleId = String.valueOf(appRoleId);
        return chatter;
    }

    public void doSend(PGGroupActionCallback callback)
    {
        // Stored so onRecvMsg can report the reply; a null callback just means no one is told.
        this.callback = callback;
        ArrayList<IMChatter> members = new ArrayList<>();
        for (Object o : friends) {
            IMChatter imChatter = null;
            // AppContact supplies its main role id, Contact its role id, and ContactWrap the user
            // and role ids of its header item.
            if (o instanceof AppContact) {
                AppContact contact = (AppContact) o;
                imChatter = generateIMChatter(contact.f_userId, contact.f_mainRoleId);
            }
            else if (o instanceof Contact) {
                Contact contact = (Contact) o;
                imChatter = generateIMChatter(contact.f_userId, contact.f_roleId);
            }
            else if (o instanceof ContactWrap) {
                CommonHeaderItem headerItem;
                headerItem = ((ContactWrap) o).t;
                imChatter = generateIMChatter(headerItem.userId, headerItem.roleId);
            }

            // Unsupported entries are skipped, so a list with no matching entries sends a request
            // with no members.
            if (imChatter != null) {
                members.add(imChatter);
            }
        }
        IMAddToGroupReq req = new IMAddToGroupReq();
        req.userId = String.valueOf(selfUserId);
        req.sessionId = sessionId;
        req.members = members;
        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int resultCode, String resultMsg, JSONObject baseRsp)
    {
        // Derived before the result check so the callback gets the group id even on failure.
        long groupId = SessionHelper.getGroupIdFromSessionId(sessionId);
        if (resultCode == 0)
        {
            // The original friends list, not the built member entries, is handed to the membership
            // manager.
            GroupMemberShipManager.getInstance().addGroupMembers(groupId, friends);
            EventCenter.getInstance().postEvent(EventId.ON_SELF_GROUP_MEMBER_MODIFY, groupId);
            //增加手动拉一次
            new PGGetChatterInfoAccess(sessionId).doSend(null);
        }
        if (callback != null) callback.onResult(resultCode, resultMsg, sessionId, groupId, friends);
    }
}
