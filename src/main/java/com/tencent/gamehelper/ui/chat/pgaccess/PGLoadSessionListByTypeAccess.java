/*
 * Fetches the session list of one type and, for type 20000 only, rebuilds the local group records
 * from it. Each session becomes a group contact and a role-group ship ordered by its position in
 * the reply, and groups that RoleFriendShip.isSelfGroup marks as the role's own are collected.
 * Contacts are stored first, then the ships, including own groups the reply no longer lists, then
 * the own-group order records, and finally the group search index is refreshed. The raw reply then
 * goes to the caller's callback, whatever its code.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GroupAdminShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.fts.FTSContentManager;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.GameRoleShipModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.chat.model.im.IMLoadSessionListByTypeReq;
import com.tencent.gamehelper.ui.chat.model.im.IMLoadSessionListByTypeRsp;
import com.tencent.gamehelper.ui.chat.model.im.IMSession;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 根据会话类型拉取会话列表
 */
public class PGLoadSessionListByTypeAccess extends PGSimpleAccess {
    private static final String TAG = "PGLoadSessionListByTypeAccess";
    private int sessionType;
    private PGCallback callback;

    //会话类型，20000 群聊，40000 助手
    public PGLoadSessionListByTypeAccess(int sessionType) {
        super(4011);
        this.sessionType = sessionType;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;
        IMLoadSessionListByTypeReq req = new IMLoadSessionListByTypeReq();
        req.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        req.sessionType = sessionType;

        String json = JsonUtils.toJson(req);
        sendMessage(json);
    }

    @Override
    public void onRecvMsg(int errCode, String errMsg, JSONObject rsp) {
        // The local update runs before the callback, so the caller sees refreshed stored data; a
        // non-zero code skips it.
        if (errCode == 0) {
            updateSessionInfo(rsp);
        }

        if (callback != null) {
            callback.onRecvMsg(errCode, errMsg, rsp);
        }
    }

    private void updateSessionInfo(JSONObject jsonObject) {
        IMLoadSessionListByTypeRsp rsp = JsonUtils.fromJson(jsonObject.toString(), IMLoadSessionListByTypeRsp.class);
        // A missing or empty sessionList, or any type other than 20000, leaves local data
        // untouched.
        if (rsp != null && rsp.sessionList != null && !rsp.sessionList.isEmpty()) {
            if (sessionType == 20000) {
                handleGroupSessionList(rsp.sessionList);
            }
        }
    }

    private void handleGroupSessionList(List<IMSession> sessionList) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        // Without a current role no ship can be keyed, so nothing is written, not even the
        // contacts.
        if (role == null) {
            b.a(TAG, "handleGroupSessionList current role is null");
            return;
        }

        List<Contact> contactList = new ArrayList<>();
        List<RoleFriendShip> groupShipList = new ArrayList<>();
        List<Long> selfGroupIdList = new ArrayList<>(); //我创建了哪些群
        for (int i = 0, len = sessionList.size(); i < len; i++) {
            // A session that throws is skipped from that point on, but anything already added for
            // it, such as its contact, stays; the loop continues with the next session.
            try {
                IMSession session = sessionList.get(i);
                Contact groupContact = SessionHelper.getGroupContact(session);
                contactList.add(groupContact);
                RoleFriendShip groupShip = RoleFriendShipManager.getInstance().getGroupShip(groupContact.f_roleId, groupContact.f_groupType, role.f_roleId, true);
                // The order follows the reply position, so the third session gets f_order 2 even
                // when earlier ones failed.
                groupShip.f_order = i;
                groupShipList.add(groupShip);
                if (RoleFriendShip.isSelfGroup(groupShip.f_type)) {
                    selfGroupIdList.add(groupContact.f_roleId);
                }
                SessionHelper.updateSessionByGroupContact(session, groupContact);
                GroupAdminShipManager.getInstance().updateGroupAdmins(groupContact.f_roleId, session.group.adminMembers);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ContactModel.Companion.get().addOrUpdateList(contactList);

        //自定义群列表信息合并
        List<RoleFriendShip> originSelfGroupList = RoleFriendShipManager.getInstance().getSelfGroupByRole(role.f_roleId, true);
        for (RoleFriendShip roleFriendShip : originSelfGroupList) {
            if (!selfGroupIdList.contains(roleFriendShip.f_roleId)) {
                roleFriendShip.f_type = 8;
                groupShipList.add(roleFriendShip);
            }
        }

        RoleFriendShipModel.Companion.get().addOrUpdateList(groupShipList);

        //将自定义群列表更新
        List<GameRoleShip> gameRoleShipList = new ArrayList<>();
        // This order is the index among own groups, not among all sessions: with sessions A (own),
        // B and C (own), A gets 0 and C gets 1, while their ships got 0 and 2.
        for (int i = 0, len = selfGroupIdList.size(); i < len; i++) {
            long groupId = selfGroupIdList.get(i);
            GameRoleShip gameRoleShip = new GameRoleShip();
            gameRoleShip.f_belongToGameId = role.f_gameId;
            gameRoleShip.f_roleId = groupId;
            gameRoleShip.f_type = 0;
            gameRoleShip.f_order = i;
            gameRoleShipList.add(gameRoleShip);
        }
        GameRoleShipModel.Companion.get().addOrUpdateList(gameRoleShipList);
        //更新群聊全文检索内容
        FTSContentManager.getInstance().updateChatGroup();
    }
}
