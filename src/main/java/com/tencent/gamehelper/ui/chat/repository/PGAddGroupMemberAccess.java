/*
 * Adds contacts to an existing group chat session. doSend turns each AppContact or Contact in the
 * friends list into a chatter entry and sends them as a JSON add-to-group request, along with the
 * caller's user id and the session id. onRecvMsg refreshes the session info, then reports the
 * result to the callback stored by doSend, so doSend must run before any result arrives.
 */
package com.tencent.gamehelper.ui.chat.repository;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.model.IMAddToGroupReq;
import com.tencent.gamehelper.ui.chat.model.IMChatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PGAddGroupMemberAccess extends PGSimpleAccess {

    private String sessionId;
    private long selfUserId;
    private List<Object> friends;
    private PGGroupActionCallback callback;

    public PGAddGroupMemberAccess(String sessionId, long selfUserId, List<Object> friends) {
        super(4022);
        this.sessionId = sessionId;
        this.selfUserId = selfUserId;
        this.friends = friends;
    }

    /**
     * Builds a chatter entry whose numeric ids are turned into strings; every member built here
     * gets the same chatter type.
     */
    private IMChatter generateIMChatter(long userId, long roleId) {
        IMChatter chatter = new IMChatter();
        chatter.chatterType = 3;
        chatter.userId = String.valueOf(userId);
        chatter.appRoleId = String.valueOf(roleId);
        return chatter;
    }

    public void doSend(PGGroupActionCallback callback) {
        this.callback = callback;
        List<IMChatter> members = new ArrayList<>();
        // Entries that are neither AppContact nor Contact yield no member and are dropped.
        // AppContact contributes its main role id, Contact its role id. The caller is named as
        // requester but not added as a member.
        for (Object friend : friends) {
            IMChatter member = null;
            if (friend instanceof AppContact) {
                AppContact contact = (AppContact) friend;
                member = generateIMChatter(contact.f_userId, contact.f_mainRoleId);
            } else if (friend instanceof Contact) {
                Contact contact = (Contact) friend;
                member = generateIMChatter(contact.f_userId, contact.f_roleId);
            }
            if (member != null) {
                members.add(member);
            }
        }
        IMAddToGroupReq request = new IMAddToGroupReq();
        request.userId = String.valueOf(selfUserId);
        request.sessionId = sessionId;
        request.members = new ArrayList<>(members);
        sendMessage(JsonUtil.toJson(request));
    }

    @Override
    public void onRecvMsg(int ret, String msg, JSONObject cmdContent) {
        // The session-info refresh starts whatever the result code, and it has no callback of its
        // own.
        new PGSessionInfoAccess(sessionId).doSend(null);
        long groupId = SessionHelper.getGroupIdFromSessionId(sessionId);
        // The group id is derived from the session id, and the friends list goes back as given,
        // including any skipped entries.
        callback.onResult(ret, msg, sessionId, groupId, friends);
    }
}
