/*
 * Sends a request that sets the admin list of the group behind a session, and on success updates
 * the local admin records and posts an event. The constructor fixes the session, the caller's own
 * user id and the chosen contacts. doSend turns the contacts into user ids, serializes the request
 * to JSON and sends it through the inherited sendMessage. It also stores the callback that
 * onRecvMsg later hands the server reply to.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.GroupAdminShipManager;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.gamehelper.ui.chat.model.im.IMUpdateGroupAdminReq;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 更新频道管理员
 */
public class PGUpdateGroupAdminAccess extends PGSimpleAccess {
    private final String sessionId;
    private final long selfUserId;
    private final List<ContactWrap> friends;
    private PGCallback callback;

    public PGUpdateGroupAdminAccess(String sessionId, long selfUserId, List<ContactWrap> friends) {
        super(4039);
        this.sessionId = sessionId;
        this.selfUserId = selfUserId;
        this.friends = friends;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;
        ArrayList<Long> userIds = new ArrayList<>();
        // One user id per contact, in list order, makes up the admin id list; an empty contact
        // list sends an empty id list.
        for (ContactWrap wrap : friends) {
            userIds.add(wrap.t.userId);
        }

        IMUpdateGroupAdminReq req = new IMUpdateGroupAdminReq();
        req.userId = String.valueOf(selfUserId);
        req.sessionId = sessionId;
        req.adminUserIDs = userIds;
        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int retCode, String retMsg, JSONObject jsonObj) {
        // The group id is derived from the session id on every reply, whether it succeeded or not.
        long groupID = SessionHelper.getGroupIdFromSessionId(sessionId);
        // Only a zero return code updates local admin records with the same contacts that were
        // sent and posts ON_SELF_GROUP_ADMIN_MOD with the group id, so local state changes only
        // after the server accepts the change.
        if (retCode == 0) {
            GroupAdminShipManager.getInstance().updateGroupAdmins(groupID, friends);
            EventCenter.getInstance().postEvent(EventId.ON_SELF_GROUP_ADMIN_MOD, groupID);
        }
        // Every reply, success or failure, is forwarded after the local update; the callback is
        // null if doSend was never called.
        if (callback != null) {
            callback.onRecvMsg(retCode, retMsg, jsonObj);
        }
    }
}
