/*
 * Creates a new group chat from the caller and a list of contacts. doSend builds the member list
 * with the caller first, using the current role from AccountMgr, then adds each recognised
 * contact. It names the group through SessionHelper and sends the create request as JSON.
 * onRecvMsg reads the new session id from the response, derives the group id from it, and hands
 * both, with the original friends list, to the callback stored by doSend.
 */
package com.tencent.gamehelper.ui.chat.repository;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.model.IMChatter;
import com.tencent.gamehelper.ui.chat.model.IMCreateGroupReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PGCreateGroupAccess extends PGSimpleAccess {

    private long selfUserId;
    private List<Object> friends;
    private PGGroupActionCallback callback;

    public PGCreateGroupAccess(long selfUserId, List<Object> friends) {
        super(4021);
        this.selfUserId = selfUserId;
        this.friends = friends;
    }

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
        members.add(generateIMChatter(selfUserId, AccountMgr.getInstance().getCurrentRoleId()));
        // As with adding members, AppContact supplies its main role id, Contact its role id, and
        // any other entry is skipped. The group name is still generated from the full, unfiltered
        // friends list.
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
        IMCreateGroupReq request = new IMCreateGroupReq();
        request.groupType = 20001;
        request.creatorUserId = String.valueOf(selfUserId);
        request.groupName = SessionHelper.generateGroupName(selfUserId, friends);
        request.members = new ArrayList<>(members);
        sendMessage(JsonUtil.toJson(request));
    }

    @Override
    public void onRecvMsg(int ret, String msg, JSONObject cmdContent) {
        // ret is not checked before the session id is read, so the callback receives both and
        // decides what a failure means.
        String sessionId = cmdContent.optString("sessionId");
        long groupId = SessionHelper.getGroupIdFromSessionId(sessionId);
        callback.onResult(ret, msg, sessionId, groupId, friends);
    }
}
