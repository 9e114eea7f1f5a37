/*
 * Removes a set of contacts from a group session on the server, then mirrors the removal locally.
 * doSend turns the contacts into user ids and sends them with the caller's id as a string. On
 * error code zero, the same contacts leave the member and admin caches of the group id derived
 * from the session id, a member-change event is posted and a fresh group info request goes out
 * with no callback. The caller's callback runs last, on success or failure.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.GroupAdminShipManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.gamehelper.ui.chat.model.im.IMKickOutGroupReq;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * Description: 踢出群成员
 */
public class PGKickOutGroupAccess extends PGSimpleAccess {

    private String sessionId;
    private long selfUserId;
    private PGCallback callback;
    private List<ContactWrap> friends;

    public PGKickOutGroupAccess(String sessionId, long selfUserId, List<ContactWrap> list) {
        super(4032);
        this.sessionId = sessionId;
        this.selfUserId = selfUserId;
        // Kept by reference and read twice, once to build the request and again to update the
        // caches on success, so editing the list in between changes what is removed locally.
        this.friends = list;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;
        ArrayList<Long> kickoutUserIdList = new ArrayList<>();
        for (ContactWrap contactWrap : friends) {
            CommonHeaderItem commonHeaderItem = contactWrap.t;
            kickoutUserIdList.add(commonHeaderItem.userId);
        }
        IMKickOutGroupReq imKickOutGroupReq = new IMKickOutGroupReq();
        imKickOutGroupReq.userId = String.valueOf(selfUserId);
        imKickOutGroupReq.sessionId = this.sessionId;
        imKickOutGroupReq.kickoutUserIdList = kickoutUserIdList;
        String json = JsonUtils.toJson(imKickOutGroupReq);
        sendMessage(json);
    }

    @Override
    public void onRecvMsg(int errCode, String errMsg, JSONObject rsp) {
        if (errCode == 0) {
            long groupId = SessionHelper.getGroupIdFromSessionId(sessionId);
            GroupMemberShipManager.getInstance().removeGroupMembers(groupId, friends);
            GroupAdminShipManager.getInstance().removeGroupMembers(groupId, friends);
            //发送通知刷新自己群成员
            EventCenter.getInstance().postEvent(EventId.ON_SELF_GROUP_MEMBER_MODIFY, groupId);
            //更新群信息
            new PGGetChatterInfoAccess(sessionId).doSend(null);
        }
        if (callback != null) {
            callback.onRecvMsg(errCode, errMsg, rsp);
        }
    }
}
