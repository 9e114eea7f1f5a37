package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.chat.pgaccess.PGGetSessionSettingAccess;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionMgr implements IEventHandler {

    public static final String TAG = "SessionMgr";
    private static volatile SessionMgr sInstance = null;

    private final EventRegProxy regProxy;

    /**
     * 缓存的session角色id
     */
    private volatile long cacheBelongRoleId = 0L;
    private Object cacheLock = new Object();
    /**
     * 缓存的一对一聊天Session数据
     */
    private final List<Session> individualSessionCache = new ArrayList<>();
    /**
     * 缓存的群聊Session数据
     */
    private final List<Session> groupSessionCache = new ArrayList<>();

    /**
     * While true (the session page is not showing), cache changes do not announce
     * ON_SESSION_CACHE_CHANGE; only the message tip is refreshed. updateSessionManual announces.
     */
    private volatile boolean stopUpdateSession = false;

    private SessionMgr() {
        regProxy = new EventRegProxy();
        regProxy.reg(EventId.ON_STG_MSG_ADD, this);
        regProxy.reg(EventId.ON_STG_MSG_MOD, this);
        regProxy.reg(EventId.ON_STG_MSG_DEL, this);
        regProxy.reg(EventId.ON_STG_OFFICIAL_ADD, this);
        regProxy.reg(EventId.ON_STG_OFFICIAL_DEL, this);
        regProxy.reg(EventId.ON_STG_GAMEROLEFRIENDSHIP_DEL, this);
        regProxy.reg(EventId.ON_STG_ROLEFRIENDSHIP_ADD, this);
        regProxy.reg(EventId.ON_STG_ROLEFRIENDSHIP_MOD, this);
        regProxy.reg(EventId.ON_STG_ROLEFRIENDSHIP_DEL, this);
        regProxy.reg(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        regProxy.reg(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
        regProxy.reg(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
        regProxy.reg(EventId.ON_STG_SESSION_ADD, this);
        regProxy.reg(EventId.ON_STG_SESSION_MOD, this);
        regProxy.reg(EventId.ON_STG_SESSION_DEL, this);
        regProxy.reg(EventId.ON_CURRENT_ROLE_SWITCH, this);
        regProxy.reg(EventId.ON_SESSION_FOLDER_DATA_CHANGE, this);
        regProxy.reg(EventId.ON_SESSION_CACHE_CHANGE, this);
    }

    public static SessionMgr getInstance() {
        if (sInstance == null) {
            synchronized (SessionMgr.class) {
                if (sInstance == null) {
                    sInstance = new SessionMgr();
                }
            }
        }
        return sInstance;
    }

    private boolean canShowInSession(MsgInfo msgInfo) {
        //不显示在消息列表的消息类型
        return !excludeTypeList.contains(msgInfo.f_type)   //隐藏多余消息类型
                && !ChatUtil.isSelfTeamInviteMsg(msgInfo) //自己发出的组队邀请消息
                && !ChatUtil.isSelfFollowBackInviteMsg(msgInfo); //自己发出的回关邀请消息
    }

    private void dealMessageTip(boolean hasFolder) {
        if (hasFolder || SessionHelper.isStrangerFolderOpen()) {
            MessageTipManager.getInstance().dealMessageTip();
        }
    }

    /**
     * 过滤掉已经不在群内的消息
     */
    private List<MsgInfo> filterMsgList(List<MsgInfo> msgInfoList) {
        List<MsgInfo> ret = new ArrayList<>();
        for (MsgInfo msgInfo : msgInfoList) {
            if (msgInfo.f_groupId > 0 && !msgInfo.isIgnoreNew) {
                int groupType = ContactManager.getInstance().getGroupTypeFromGroupId(msgInfo.f_groupId);
                if (groupType > 0) {
                    ret.add(msgInfo);
                }
            } else {
                ret.add(msgInfo);
            }
        }
        return ret;
    }

    /**
     * 获取一个会话在缓存中的下标
     * @param sessionList
     * @param session
     * @return -1表示没有这个session
     */
    private int getIndexInSessionList(List<Session> sessionList, Session session) {
        int ret = -1;
        int sz = sessionList.size();
        for (int i = 0; i < sz; ++i) {
            Session cur = sessionList.get(i);
            if (cur.f_sessionType == session.f_sessionType && cur.f_roleId == session.f_roleId && cur.f_belongRoleId == session.f_belongRoleId) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    private String getMsgKey(MsgInfo msgInfo) {
        String key;
        if (msgInfo.f_groupId > 0) {
            key = msgInfo.f_msgType + "_" + msgInfo.f_groupId;
        } else {
            if (msgInfo.f_msgType == 1) {
                key = msgInfo.f_msgType + "_" + msgInfo.f_fromUserId + "_" + msgInfo.f_toUserId;
            } else if (msgInfo.f_msgType == 2) {
                key = msgInfo.f_msgType + "_" + msgInfo.f_toRoleId;
            } else if (msgInfo.f_msgType == 4) {
                key = msgInfo.f_msgType + "_" + msgInfo.f_fromUserId + "_" + msgInfo.f_toRoleId;
            } else if (msgInfo.f_msgType == 5) {
                key = msgInfo.f_msgType + "_" + msgInfo.f_fromRoleId + "_" + msgInfo.f_toUserId;
            } else {
                key = msgInfo.f_msgType + "_" + msgInfo.f_fromRoleId + "_" + msgInfo.f_toRoleId;
            }
        }
        return key;
    }

    private long getSessionBelongRoleIdByMsg(MsgInfo msgInfo) {
        long belongRoleId = -1;
        if (msgInfo.f_msgType == 0) {
            if (msgInfo.f_groupId == 0) {
                if (RoleManager.getInstance().containsRole(msgInfo.f_fromRoleId)) {
                    belongRoleId = msgInfo.f_fromRoleId;
                } else if (RoleManager.getInstance().containsRole(msgInfo.f_toRoleId) && msgInfo.f_status == 0) {
                    belongRoleId = msgInfo.f_toRoleId;
                }
            } else {
                List<RoleFriendShip> roleFriendShips = RoleFriendShipManager.getInstance().getShipByContact(msgInfo.f_groupId);
                if (roleFriendShips != null && roleFriendShips.size() > 0) {
                    for (RoleFriendShip roleFriendShip : roleFriendShips) {
                        if (RoleFriendShip.isSelfGroup(roleFriendShip.f_type)) {
                            Role role = RoleManager.getInstance().getRoleByRoleId(roleFriendShip.f_belongToRoleId);
                            if (role != null && (msgInfo.f_status == 0 || msgInfo.f_fromRoleId == roleFriendShip.f_belongToRoleId)) {
                                belongRoleId = role.f_gameId;
                                break;
                            }
                        }
                    }
                }
            }
        } else if (msgInfo.f_msgType == 2) {
            belongRoleId = msgInfo.f_toRoleId;
        } else {
            long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
            if (myselfUserId <= 0) {
                return -1;
            }
            if (msgInfo.f_msgType == 1) {
                if (msgInfo.f_fromUserId == myselfUserId || msgInfo.f_toUserId == myselfUserId) {
                    belongRoleId = myselfUserId;
                }
            } else if (msgInfo.f_msgType == 3) {
                if (msgInfo.f_fromRoleId == myselfUserId || msgInfo.f_toRoleId == myselfUserId) {
                    belongRoleId = myselfUserId;
                }
            } else if (msgInfo.f_msgType == 4) {
                if (msgInfo.f_fromUserId == myselfUserId) {
                    belongRoleId = myselfUserId;
                } else if (RoleManager.getInstance().containsRole(msgInfo.f_toRoleId)) {
                    belongRoleId = msgInfo.f_toRoleId;
                }
            } else if (msgInfo.f_msgType == 5) {
                if (msgInfo.f_toUserId == myselfUserId) {
                    belongRoleId = myselfUserId;
                } else if (RoleManager.getInstance().containsRole(msgInfo.f_fromRoleId)) {
                    belongRoleId = msgInfo.f_fromRoleId;
                }
            } else if (msgInfo.f_msgType == 6) {
                if (RoleManager.getInstance().containsRole(msgInfo.f_fromRoleId)) {
                    belongRoleId = msgInfo.f_fromRoleId;
                } else if (RoleManager.getInstance().containsRole(msgInfo.f_toRoleId)) {
                    belongRoleId = msgInfo.f_toRoleId;
                }
            }
        }
        return belongRoleId;
    }

    /**
     * @param msgInfo 需要获取Session的消息
     * */
    public static Session getSessionByMsg(MsgInfo msgInfo) {
        long belongRoleId = getInstance().getSessionBelongRoleIdByMsg(msgInfo);
        if (belongRoleId < 0) {
            return null;
        }
        long sessionRoleId = getInstance().getSessionRoleIdByMsg(msgInfo, belongRoleId);
        int sessionType = getInstance().getSessionTypeFromMsg(msgInfo);
        return getInstance().getSession(sessionType, sessionRoleId, belongRoleId);
    }

    private long getSessionRoleIdByMsg(MsgInfo msgInfo, long belongRoleId) {
        long sessionRoleId;
        if (msgInfo.f_groupId != 0) {
            sessionRoleId = msgInfo.f_groupId;
        } else if (msgInfo.f_msgType == 2) {
            sessionRoleId = 0;
        } else {
            long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
            if (msgInfo.f_msgType == 4 && myselfUserId > 0) {
                if (msgInfo.f_fromUserId == myselfUserId) {
                    sessionRoleId = msgInfo.f_toRoleId;
                } else {
                    sessionRoleId = msgInfo.f_fromUserId;
                }
            } else if (msgInfo.f_msgType == 5 && myselfUserId > 0) {
                if (msgInfo.f_toUserId == myselfUserId) {
                    sessionRoleId = msgInfo.f_fromRoleId;
                } else {
                    sessionRoleId = msgInfo.f_toUserId;
                }
            } else if (msgInfo.f_msgType == 1 && myselfUserId > 0) {
                if (msgInfo.f_fromUserId != myselfUserId) {
                    sessionRoleId = msgInfo.f_fromUserId;
                } else {
                    sessionRoleId = msgInfo.f_toUserId;
                }
            } else {
                if (msgInfo.f_fromRoleId != belongRoleId) {
                    sessionRoleId = msgInfo.f_fromRoleId;
                } else {
                    sessionRoleId = msgInfo.f_toRoleId;
                }
            }
        }
        return sessionRoleId;
    }

    private boolean isNewOrModify(Session session, MsgInfo msgInfo) {
        boolean isNew = true;
        if (session != null) {
            if (msgInfo.f_createTime > session.f_lastMsgUpdateTime) {
                isNew = true;
            } else if (msgInfo.f_createTime == session.f_lastMsgUpdateTime) {
                if (msgInfo.f_sessionMsgId > session.f_msgId) {
                    isNew = true;
                } else {
                    isNew = false;
                }
            } else {
                isNew = false;
            }
        }
        return isNew;
    }

    /**
     * 从数据库加载角色的会话缓存，个人信息为空时不加载
     * @param role
     */
    private void loadSessionCacheFromDb(Role role) {
        AppContact myself = AppContactManager.getInstance().getMySelfContact();
        if (myself == null) {
            b.a("SessionMgr", "loadSessionCacheFromDb myself == null");
            return;
        }
        String selection = "((f_belongRoleId = ? AND (f_sessionType = 0 OR f_sessionType = 9 OR f_sessionType = 12)) OR (f_belongRoleId = ? AND (f_sessionType = 1 OR f_sessionType = 3 OR f_sessionType = 8)))";
        String[] selectionArgs = {"" + role.f_roleId, "" + myself.f_userId};
        List<Session> sessionList = SessionStorage.getInstance().getSelectItemList(selection, selectionArgs, null, null);
        individualSessionCache.clear();
        individualSessionCache.addAll(sessionList);
        //群聊Session中，登录号角色id是gameId
        selection = "(f_belongRoleId = ? AND f_sessionType = 10)";
        selectionArgs = new String[]{"" + role.f_gameId};
        sessionList = SessionStorage.getInstance().getSelectItemList(selection, selectionArgs, null, null);
        for (Session session : sessionList) {
            SessionHelper.updateGroupData(session);
        }
        groupSessionCache.clear();
        groupSessionCache.addAll(sessionList);
        cacheBelongRoleId = role.f_roleId;
    }

    private void onContactDel(RoleFriendShip roleFriendShip) {
        if (roleFriendShip == null) {
            return;
        }
        if (RoleFriendShip.isPrivateChat(roleFriendShip.f_type) || RoleFriendShip.isSelfGroup(roleFriendShip.f_type)) {
            return;
        }
        Session session = null;
        if (RoleFriendShip.isChatGroup(roleFriendShip)) {
            Role role = RoleManager.getInstance().getRoleByRoleId(roleFriendShip.f_belongToRoleId);
            if (role != null) {
                session = getInstance().getSession(10, roleFriendShip.f_roleId, role.f_gameId);
            }
        } else {
            session = getInstance().getSession(0, roleFriendShip.f_roleId, roleFriendShip.f_belongToRoleId);
        }
        if (session == null) {
            return;
        }
        List<Session> sessionList = new ArrayList<>();
        sessionList.add(session);
        SessionStorage.getInstance().delList(sessionList);
    }

    private void onCurrentRoleSwitch() {
        synchronized (cacheLock) {
            cacheBelongRoleId = 0;
            individualSessionCache.clear();
            groupSessionCache.clear();
            Role currentRole = AccountMgr.getInstance().getCurrentRole();
            if (currentRole != null) {
                loadSessionCacheFromDb(currentRole);
            }
            EventCenter.getInstance().postEvent(EventId.ON_SESSION_CACHE_CHANGE, null);
        }
    }

    private void onGameMsgDel(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return;
        }
        if (msgInfo.f_groupId == 0) {
            if (RoleManager.getInstance().containsRole(msgInfo.f_fromRoleId)) {
                Session session = getSession(getSessionTypeFromMsg(msgInfo), getSessionRoleIdByMsg(msgInfo, msgInfo.f_fromRoleId), msgInfo.f_fromRoleId);
                if (session != null) {
                    updateSessionAfterDelMsg(0, session);
                }
            }
            if (RoleManager.getInstance().containsRole(msgInfo.f_toRoleId) && msgInfo.f_status == 0) {
                Session session = getSession(getSessionTypeFromMsg(msgInfo), getSessionRoleIdByMsg(msgInfo, msgInfo.f_toRoleId), msgInfo.f_toRoleId);
                if (session != null) {
                    updateSessionAfterDelMsg(0, session);
                }
            }
        } else {
            List<RoleFriendShip> roleFriendShips = RoleFriendShipManager.getInstance().getShipByContact(msgInfo.f_groupId);
            if (roleFriendShips != null && roleFriendShips.size() > 0) {
                for (RoleFriendShip roleFriendShip : roleFriendShips) {
                    if (RoleFriendShip.isSelfGroup(roleFriendShip.f_type)) {
                        Role role = RoleManager.getInstance().getRoleByRoleId(roleFriendShip.f_belongToRoleId);
                        if (role != null) {
                            Session session = getSession(getSessionTypeFromMsg(msgInfo), msgInfo.f_groupId, role.f_gameId);
                            if (session != null) {
                                updateSessionAfterDelMsg(msgInfo.f_groupId, session);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    private void onPlatformOrPublicMsgDel(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return;
        }
        AppContact myselfContact = AppContactManager.getInstance().getMySelfContact();
        if (myselfContact == null) {
            return;
        }
        Session session = getSession(getSessionTypeFromMsg(msgInfo), getSessionRoleIdByMsg(msgInfo, myselfContact.f_userId), myselfContact.f_userId);
        if (session != null) {
            updateSessionAfterDelMsg(0, session);
        }
    }

    private void onSessionAddOrUpdate(List<Session> sessionList) {
        if (sessionList == null || sessionList.isEmpty()) {
            return;
        }
        synchronized (cacheLock) {
            Role currentRole = AccountMgr.getInstance().getCurrentRole();
            if (currentRole == null) {
                return;
            }
            if (cacheBelongRoleId == currentRole.f_roleId) {
                for (Session session : sessionList) {
                    if (session.f_sessionType == 10) {
                        int index = getIndexInSessionList(groupSessionCache, session);
                        if (index >= 0) {
                            groupSessionCache.set(index, session);
                        } else {
                            groupSessionCache.add(session);
                        }
                    } else {
                        int index = getIndexInSessionList(individualSessionCache, session);
                        if (index >= 0) {
                            individualSessionCache.set(index, session);
                        } else {
                            individualSessionCache.add(session);
                        }
                    }
                }
            } else {
                loadSessionCacheFromDb(currentRole);
            }
            postSessionCacheChange(sessionList);
        }
    }

    private void onSessionDelete(List<Session> sessionList) {
        if (sessionList == null || sessionList.isEmpty()) {
            return;
        }
        synchronized (cacheLock) {
            Role currentRole = AccountMgr.getInstance().getCurrentRole();
            if (currentRole == null) {
                return;
            }
            if (cacheBelongRoleId == currentRole.f_roleId) {
                for (Session session : sessionList) {
                    if (session.f_sessionType == 10) {
                        int index = getIndexInSessionList(groupSessionCache, session);
                        if (index >= 0) {
                            groupSessionCache.remove(index);
                        }
                    } else {
                        int index = getIndexInSessionList(individualSessionCache, session);
                        if (index >= 0) {
                            individualSessionCache.remove(index);
                        }
                    }
                }
            } else {
                loadSessionCacheFromDb(currentRole);
            }
            postSessionCacheChange(sessionList);
        }
    }

    private void onUserIdRoleIdMsgDel(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return;
        }
        AppContact myselfContact = AppContactManager.getInstance().getMySelfContact();
        if (myselfContact == null) {
            return;
        }
        int sessionType = getSessionTypeFromMsg(msgInfo);
        if (msgInfo.f_msgType == 4) {
            Session session = getSession(sessionType, getSessionRoleIdByMsg(msgInfo, msgInfo.f_fromUserId), msgInfo.f_fromUserId);
            if (session != null) {
                updateSessionAfterDelMsg(0, session);
            }
            session = getSession(sessionType, getSessionRoleIdByMsg(msgInfo, msgInfo.f_toRoleId), msgInfo.f_toRoleId);
            if (session != null) {
                updateSessionAfterDelMsg(0, session);
            }
        } else if (msgInfo.f_msgType == 5) {
            Session session = getSession(sessionType, getSessionRoleIdByMsg(msgInfo, msgInfo.f_toUserId), msgInfo.f_toUserId);
            if (session != null) {
                updateSessionAfterDelMsg(0, session);
            }
            session = getSession(sessionType, getSessionRoleIdByMsg(msgInfo, msgInfo.f_fromRoleId), msgInfo.f_fromRoleId);
            if (session != null) {
                updateSessionAfterDelMsg(0, session);
            }
        }
    }

    private void updateSession(SessionInfo sessionInfo) {
        if (sessionInfo == null || sessionInfo.belongRoleId <= 0) {
            b.a("SessionMgr", "updateSession error, sessionInfo:" + sessionInfo);
            return;
        }
        MsgInfo msgInfo = sessionInfo.lastMsg;

        Session session = sessionInfo.session;
        if (session != null) {
            if (sessionInfo.lastAtSessionMsgId > 0) {
                session.f_lastAtSessionMsgId = sessionInfo.lastAtSessionMsgId;
                session.f_newAtMsg = 1;
            }
            session.f_newMsg += sessionInfo.newMsg;
            updateSessionData(session, 0, msgInfo, sessionInfo.belongRoleId);
            SessionStorage.getInstance().update(session);
        } else {
            session = new Session();
            if (sessionInfo.lastAtSessionMsgId > 0) {
                session.f_lastAtSessionMsgId = sessionInfo.lastAtSessionMsgId;
                session.f_newAtMsg = 1;
            }
            session.f_newMsg += sessionInfo.newMsg;
            updateSessionData(session, 0, msgInfo, sessionInfo.belongRoleId);
            updateSessionGroup(session);
            SessionStorage.getInstance().addOrUpdate(session);
            sessionInfo.session = session;
        }

        if (sessionInfo.newMsg > 0) {
            MessageTipManager.getInstance().handleNewMsgAdd(session);
        }
        sessionInfo.newMsg = 0;
    }

    private void updateSessionAfterDelMsg(long msgGroupId, Session session) {
        MsgInfo muChat = MsgStorage.getInstance().getLastBySession(session, excludeTypeList);
        if (muChat == null) {
            session.f_showContent = "";
            session.f_msgContent = "";
            session.f_emojiLinks = "";
            session.f_fromUserName = "";
            session.f_msgType = 0;
            SessionStorage.getInstance().update(session);
        } else {
            session.f_lastMsgUpdateTime = muChat.f_createTime;
            updateSessionData(session, msgGroupId, muChat, session.f_belongRoleId);
            SessionStorage.getInstance().update(session);
        }
    }

    private void updateSessionContent(Session session, MsgInfo msgInfo) {
        if (msgInfo.f_type == 47) {
            session.f_msgContent = "" + msgInfo.f_typeName;
            session.f_showContent = "" + msgInfo.f_typeName;
        } else if (msgInfo.f_type == 48) {
            JSONObject json = MsgInfo.getLink12JSONObject(msgInfo);
            session.f_msgContent = "";
            session.f_showContent = "";
            if (json != null) {
                JSONObject param = json.optJSONObject("param");
                if (param != null) {
                    String roleName = param.optString("roleName");
                    String roleDesc = param.optString("roleDesc");
                    String greet = param.optString("greet");
                    if (!TextUtils.isEmpty(roleDesc)) {
                        session.f_showContent = roleName + "(" + roleDesc + ")" + greet;
                    } else {
                        session.f_showContent = roleName + greet;
                    }
                    session.f_msgContent = session.f_showContent;
                }
            }
        } else {
            if (msgInfo.f_content != null) {
                session.f_msgContent = msgInfo.f_content.replaceAll("\n", " ");
                session.f_showContent = msgInfo.f_content.replaceAll("\n", " ");
                if (msgInfo.f_type == 30) {
                    try {
                        JSONObject jsonObject = new JSONObject(msgInfo.f_data);
                        String org_roleName = jsonObject.getString("roleName");
                        session.f_msgContent = org_roleName + "  " + session.f_msgContent;
                        session.f_showContent = org_roleName + "  " + session.f_showContent;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                session.f_msgContent = "";
                session.f_showContent = "";
            }
        }
        session.f_msgId = msgInfo.f_sessionMsgId;
        session.f_msgStatus = msgInfo.f_status;
        session.f_emojiLinks = msgInfo.f_emojiLinks;
        session.f_msgType = msgInfo.f_type;
        if (session.f_sessionType == 10) {
            session.f_fromUserName = msgInfo.f_fromUserName;
        }
    }

    /**
     * 通过消息更新会话数据
     * @param session
     * @param sessionMsgRoleId Session聊天对象的RoleId
     * @param msgInfo
     * @param sessionBelongId Session属于的用户Id
     */
    private void updateSessionData(Session session, long sessionMsgRoleId, MsgInfo msgInfo, long sessionBelongId) {
        if (session == null || msgInfo == null) {
            return;
        }
        //过滤旧消息
        if (msgInfo.f_createTime < session.f_lastMsgUpdateTime) {
            return;
        }

        session.f_sessionId = msgInfo.f_sessionId;
        session.f_belongRoleId = sessionBelongId;
        session.f_groupId = msgInfo.f_groupId;
        session.f_roleId = sessionMsgRoleId > 0 ? sessionMsgRoleId : getSessionRoleIdByMsg(msgInfo, sessionBelongId);
        session.f_lastMsgUpdateTime = msgInfo.f_createTime;
        session.f_sessionType = getSessionTypeFromMsg(msgInfo);
        updateSessionRole(session);
        updateSessionContent(session, msgInfo);
    }

    /**
     * 根据新增或修改的消息更新会话
     * @param msgList
     */
    private void updateSessionFromMsgList(List<MsgInfo> msgList) {
        synchronized (cacheLock) {
            Map<String, String> msgKeySessionMap = new HashMap<>();
            Map<String, SessionInfo> sessionInfoMap = new HashMap<>();
            for (MsgInfo msgInfo : msgList) {
                if (!canShowInSession(msgInfo)) {
                    continue;
                }
                String sessionKey;
                String msgKey = getMsgKey(msgInfo);
                sessionKey = msgKeySessionMap.get(msgKey);
                if (sessionKey == null) {
                    int sessionType = getSessionTypeFromMsg(msgInfo);
                    long belongRoleId = getSessionBelongRoleIdByMsg(msgInfo);
                    if (belongRoleId < 0) {
                        b.a("SessionMgr", "updateSessionFromMsgList belongRoleId < 0, msg :" + msgInfo);
                        continue;
                    }
                    long sessionRoleId = getSessionRoleIdByMsg(msgInfo, belongRoleId);
                    sessionKey = sessionType + "_" + belongRoleId + "_" + sessionRoleId;
                    msgKeySessionMap.put(msgKey, sessionKey);

                    SessionInfo sessionInfo = sessionInfoMap.get(sessionKey);
                    if (sessionInfo == null) {
                        sessionInfo = new SessionInfo();
                        sessionInfo.lastMsg = msgInfo;
                        sessionInfo.belongRoleId = belongRoleId;
                        sessionInfo.session = getSession(sessionType, sessionRoleId, belongRoleId);
                    }
                    sessionInfoMap.put(sessionKey, sessionInfo);
                }

                SessionInfo sessionInfo = sessionInfoMap.get(sessionKey);
                if (sessionInfo == null) {
                    b.a("SessionMgr", "updateSessionFromMsgList sessionInfo == null, msg :" + msgInfo);
                    continue;
                }
                // 处理lastMsg
                if (sessionInfo.lastMsg == null
                        || msgInfo.f_createTime > sessionInfo.lastMsg.f_createTime
                        || (msgInfo.f_createTime == sessionInfo.lastMsg.f_createTime && msgInfo.f_sessionMsgId > sessionInfo.lastMsg.f_sessionMsgId)) {
                    sessionInfo.lastMsg = msgInfo;
                }
                // 处理消息提示
                boolean newOrModify = isNewOrModify(sessionInfo.session, msgInfo);
                if (newOrModify && !ChatUtil.isMsgFromSelf(msgInfo) && !SessionHelper.isSessionActive(msgInfo.f_sessionId) && msgInfo.f_type != 60 && !msgInfo.isIgnoreNew) {
                    sessionInfo.newMsg++;
                    if (msgInfo.f_msgType == 0 && msgInfo.f_beAt) {
                        if (msgInfo.f_sessionMsgId > sessionInfo.lastAtSessionMsgId) {
                            sessionInfo.lastAtSessionMsgId = msgInfo.f_sessionMsgId;
                        }
                    }
                }
            }
            for (Map.Entry<String, SessionInfo> entry : sessionInfoMap.entrySet()) {
                SessionInfo sessionInfo = entry.getValue();
                updateSession(sessionInfo);

                // 会发接口请求
                if (sessionInfo.session != null && sessionInfo.session.f_notifyState == 0) {
                    new PGGetSessionSettingAccess(sessionInfo.session.f_sessionId).doSend(null);
                }
            }
        }
    }

    private void updateSessionGroup(Session session) {
        if (session.f_sessionType == 10) {
            if (session.f_belongRoleId == 20004 && session.f_groupId > 0) {
                Contact contact = ContactManager.getInstance().getContact(session.f_groupId);
                if (contact != null) {
                    session.f_createId = contact.f_owner;
                    session.f_roleIcon = contact.f_roleIcon;
                }
            }
        }
    }

    private void updateSessionOnMsgDel(List<MsgInfo> msgList) {
        for (MsgInfo msgInfo : msgList) {
            if (msgInfo.f_msgType == 0 || msgInfo.f_msgType == 6) {
                onGameMsgDel(msgInfo);
            } else if (msgInfo.f_msgType == 1 || msgInfo.f_msgType == 3) {
                onPlatformOrPublicMsgDel(msgInfo);
            } else if (msgInfo.f_msgType == 4 || msgInfo.f_msgType == 5) {
                onUserIdRoleIdMsgDel(msgInfo);
            }
        }
    }

    private void updateSessionRole(Session session) {
        if (session.f_sessionType == 10 || session.f_sessionType == 0) {
            session.f_roleName = ContactManager.getInstance().getRoleNameById(session.f_roleId);
        } else if (session.f_sessionType == 1) {
            AppContact appContact = AppContactManager.getInstance().getAppContactOrSummary(session.f_roleId);
            if (appContact != null) {
                session.f_roleName = appContact.f_nickname;
                session.f_roleIcon = appContact.f_avatar;
            }
        } else if (session.f_sessionType == 3) {
            OfficialAccountsItem officialAccountsItem = OfficialAccountManager.getInstance().getOfficialAccountById(session.f_roleId);
            if (officialAccountsItem != null) {
                session.f_roleName = officialAccountsItem.f_name;
                session.f_roleIcon = officialAccountsItem.f_icon;
            }
        } else if (session.f_sessionType == 8) {
            Contact contact = ContactManager.getInstance().getContact(session.f_roleId);
            if (contact != null) {
                session.f_roleName = contact.f_roleName;
                session.f_roleIcon = TextUtils.isEmpty(contact.f_roleIcon) ? contact.f_userIcon : contact.f_roleIcon;
            }
        } else if (session.f_sessionType == 9) {
            AppContact appContact = AppContactManager.getInstance().getAppContactOrSummary(session.f_roleId);
            if (appContact != null) {
                session.f_roleName = appContact.f_nickname;
                session.f_roleIcon = appContact.f_avatar;
            }
        } else if (session.f_sessionType == 12) {
            Contact contact = ContactManager.getInstance().getAIContact(session.f_roleId, session.f_belongRoleId);
            if (contact != null) {
                session.f_roleName = contact.f_roleName;
                session.f_roleIcon = contact.f_roleIcon;
            }
        }
        if (TextUtils.isEmpty(session.f_roleName)) {
            session.f_roleName = SessionHelper.getBackupSessionRoleName(session.f_sessionId);
        }
        if (TextUtils.isEmpty(session.f_roleIcon)) {
            session.f_roleIcon = SessionHelper.getBackupSessionRoleIcon(session.f_sessionId);
        }
    }

    private List<Integer> excludeTypeList = Arrays.asList(new Integer[] { 6, 7, 9, 10, 24, 56 });

    public void sortSessionList(List<Session> sessionList) {
        Collections.sort(sessionList, (o1, o2) -> {
            if (o1.f_pushTopTime > 0 && o2.f_pushTopTime > 0) {
                return (int) (o2.f_lastMsgUpdateTime - o1.f_lastMsgUpdateTime);
            }
            if (o1.f_pushTopTime != o2.f_pushTopTime) {
                return (int) (o2.f_pushTopTime - o1.f_pushTopTime);
            }
            return (int) (o2.f_lastMsgUpdateTime - o1.f_lastMsgUpdateTime);
        });
    }

    public void clearUnreadCount(Role role) {
        if (role == null) {
            return;
        }
        List<Session> mySession = getRoleAndPlatformSession(role, false, false);
        List<Session> sessionList = new ArrayList<>();
        for (int i = 0, sz = mySession.size(); i < sz; ++i) {
            Session session = mySession.get(i);
            if (session.f_newMsg > 0) {
                session.f_newMsg = 0;
                session.f_newAtMsg = 0;
                sessionList.add(session);
            }
        }
        if (sessionList.size() > 0) {
            SessionStorage.getInstance().updateList(sessionList);
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_MSG_ADD:
            case ON_STG_MSG_MOD: {
                List<MsgInfo> msgList = (List<MsgInfo>) param;
                if (msgList == null || msgList.size() == 0) {
                    return;
                }
                updateSessionFromMsgList(filterMsgList(msgList));
                break;
            }
            case ON_STG_MSG_DEL: {
                List<MsgInfo> msgList = (List<MsgInfo>) param;
                if (msgList == null || msgList.size() == 0) {
                    return;
                }
                updateSessionOnMsgDel(filterMsgList(msgList));
                break;
            }
            case ON_STG_GAMEROLEFRIENDSHIP_DEL: {
                List<GameRoleShip> gameRoleShips = (List<GameRoleShip>) param;
                if (gameRoleShips == null || gameRoleShips.size() == 0) {
                    return;
                }
                for (GameRoleShip gameRoleShip : gameRoleShips) {
                    onContactDel(gameRoleShip);
                }
                break;
            }
            case ON_STG_OFFICIAL_DEL: {
                List<OfficialAccountsItem> officialAccountsItems = (List<OfficialAccountsItem>) param;
                AppContact myself = AppContactManager.getInstance().getMySelfContact();
                if (officialAccountsItems == null || officialAccountsItems.size() == 0 || myself == null) {
                    return;
                }
                for (OfficialAccountsItem accountsItem : officialAccountsItems) {
                    Session session = getSession(3, accountsItem.f_accountId, myself.f_userId);
                    if (session != null) {
                        MsgStorage.getInstance().delMsgBySession(session);
                        SessionStorage.getInstance().del(session);
                        SessionHelper.sendMsgForceAck(session.f_sessionId);
                    }
                }
                break;
            }
            case ON_STG_SESSION_ADD:
            case ON_STG_SESSION_MOD: {
                List<Session> sessionList = (List<Session>) param;
                onSessionAddOrUpdate(sessionList);
                break;
            }
            case ON_STG_SESSION_DEL: {
                List<Session> sessionList = (List<Session>) param;
                onSessionDelete(sessionList);
                break;
            }
            case ON_STG_APPFRIENDSHIP_ADD:
            case ON_STG_APPFRIENDSHIP_MOD:
            case ON_STG_APPFRIENDSHIP_DEL: {
                dealMessageTip(false);
                break;
            }
            case ON_STG_ROLEFRIENDSHIP_ADD:
            case ON_STG_ROLEFRIENDSHIP_MOD: {
                List<RoleFriendShip> roleFriendShipList = (List<RoleFriendShip>) param;
                if (RoleFriendShip.containPrivateRoleShip(roleFriendShipList)) {
                    dealMessageTip(false);
                }
                break;
            }
            case ON_STG_ROLEFRIENDSHIP_DEL: {
                List<RoleFriendShip> roleFriendShips = (List<RoleFriendShip>) param;
                if (roleFriendShips == null || roleFriendShips.size() == 0) {
                    return;
                }
                for (RoleFriendShip roleFriendShip : roleFriendShips) {
                    onContactDel(roleFriendShip);
                }
                if (RoleFriendShip.containPrivateRoleShip(roleFriendShips)) {
                    dealMessageTip(false);
                }
                break;
            }
            case ON_CURRENT_ROLE_SWITCH:
                onCurrentRoleSwitch();
                break;
            case ON_SESSION_FOLDER_DATA_CHANGE:
            case ON_STG_OFFICIAL_ADD:
            case ON_SESSION_CACHE_CHANGE: {
                dealMessageTip(true);
                break;
            }
        }
    }

    /**
     * 获取备份的会话列表，不包含官方账号会话和AI会话
     * @param role
     * @return
     */
    public List<Session> getBackupSessionList(Role role) {
        if (role == null) {
            return new ArrayList<>();
        }
        synchronized (cacheLock) {
            if (cacheBelongRoleId != role.f_roleId) {
                loadSessionCacheFromDb(role);
            }
            List<Session> mySession = new ArrayList<>();
            for (Session session : individualSessionCache) {
                if (session.f_sessionType == 3 || session.f_sessionType == 12) {
                    continue;
                }
                if (session.f_lastMsgUpdateTime > 0) {
                    mySession.add(session);
                }
            }
            for (Session session : groupSessionCache) {
                if (session.f_lastMsgUpdateTime > 0) {
                    if (!SessionHelper.isNewGroupSession(session, role.f_gameId)) {
                        continue;
                    }
                    Contact contact = ContactManager.getInstance().getContact(session.f_groupId);
                    if (contact == null) {
                        continue;
                    }
                    RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role, session.f_roleId);
                    if (roleFriendShip == null) {
                        continue;
                    }
                    mySession.add(session);
                }
            }
            sortSessionList(mySession);
            return mySession;
        }
    }

    public List<Session> getMyselfGroupSessionList() {
        synchronized (cacheLock) {
            List<Session> mySessionList = new ArrayList<>();
            Role currentRole = AccountMgr.getInstance().getCurrentRole();
            for (int i = 0, sz = groupSessionCache.size(); i < sz; ++i) {
                Session session = groupSessionCache.get(i);
                if (!SessionHelper.isNewGroupSession(session, currentRole.f_gameId)) {
                    continue;
                }
                Contact contact = ContactManager.getInstance().getContact(session.f_groupId);
                if (contact == null) {
                    continue;
                }
                RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(currentRole, session.f_roleId);
                if (roleFriendShip == null) {
                    continue;
                }
                if (session.f_createId != AccountMgr.getInstance().getMyselfUserId()) {
                    continue;
                }
                mySessionList.add(session);
            }
            Collections.sort(mySessionList, (o1, o2) -> Long.compare(o2.f_groupId, o1.f_groupId));
            return mySessionList;
        }
    }

    /**
     * 获取某个角色和通用账号下的新消息数（不计免打扰和未注册用户会话）
     */
    public int getNewMsgCount(Role role) {
        int newCount = 0;
        List<Session> mySession = getRoleAndPlatformSession(role, SessionHelper.isStrangerFolderOpen(), false);
        for (int i = 0, counts = mySession.size(); i < counts; i++) {
            Session session = mySession.get(i);
            if (!SessionHelper.isUnNotify(session) && !isUnregisterUserSession(session)) {
                if (session.f_newMsg > 0 && session.f_sessionType == 3) {
                    OfficialAccountsItem account = OfficialAccountManager.getInstance().getOfficialAccountById(session.f_roleId);
                    if (account != null && account.f_type == 14) {
                        AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
                        if (mySelfContact == null) {
                            continue;
                        }
                        if (mySelfContact.f_certStyle == 0) {
                            continue;
                        }
                    }
                }
                newCount += session.f_newMsg;
            }
        }
        return newCount;
    }

    public boolean isUnregisterUserSession(Session session) {
        return session != null && session.f_isRoleInValid == 1 && (session.f_sessionType == 1 || session.f_sessionType == 9);
    }

    public boolean isFolder(int sessionType) {
        return sessionType == 4 || sessionType == 5
                || sessionType == 6
                || sessionType == 7;
    }

    public boolean isStrangerFolder(int sessionType) {
        return sessionType == 4;
    }

    /**
     * 私聊类型（包括AI会话）
     */
    public boolean isPrivateSession(Session session) {
        return ((session.f_sessionType == 0 && session.f_groupId == 0) ||
                session.f_sessionType == 1 ||
                session.f_sessionType == 8 ||
                session.f_sessionType == 9 ||
                session.f_sessionType == 12);
    }

    public boolean isPrivateNoAISession(Session session) {
        return ((session.f_sessionType == 0 && session.f_groupId == 0) ||
                session.f_sessionType == 1 ||
                session.f_sessionType == 8 ||
                session.f_sessionType == 9);
    }

    public static class SessionInfo {
        public long belongRoleId;
        public Session session;
        public MsgInfo lastMsg;
        public int newMsg;
        public int lastAtSessionMsgId;
    }

    public Session getOfficialAccountChargeSession() {
        OfficialAccountsItem item = OfficialAccountManager.getInstance().getOfficialAccountByType(14);
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        if (item == null || appContact == null) {
            return null;
        }
        return SessionMgr.getInstance().getSession(3, item.f_accountId, appContact.f_userId);
    }

    public Session getOfficialAccountAtSession() {
        OfficialAccountsItem item = OfficialAccountManager.getInstance().getOfficialAccountByType(10);
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        if (item == null || appContact == null) {
            return null;
        }
        return SessionMgr.getInstance().getSession(3, item.f_accountId, appContact.f_userId);
    }

    public Session getOfficialAccountCommentSession() {
        OfficialAccountsItem item = OfficialAccountManager.getInstance().getOfficialAccountByType(9);
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        if (item == null || appContact == null) {
            return null;
        }
        return SessionMgr.getInstance().getSession(3, item.f_accountId, appContact.f_userId);
    }

    public Session getOfficialAccountLikeSession() {
        OfficialAccountsItem item = OfficialAccountManager.getInstance().getOfficialAccountByType(8);
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        if (item == null || appContact == null) {
            return null;
        }
        return SessionMgr.getInstance().getSession(3, item.f_accountId, appContact.f_userId);
    }

    public Session getSession(String sessionId) {
        Session session = null;
        if (TextUtils.isEmpty(sessionId)) {
            return session;
        }
        String selection = "f_sessionId = ?";
        String[] selectionArgs = {sessionId};
        List<Session> sessionList = SessionStorage.getInstance().getSelectItemList(selection, selectionArgs);
        if (sessionList == null || sessionList.size() == 0) {
            return session;
        }
        for (Session item : sessionList) {
            if (item.f_sessionType != 2) {
                session = item;
                break;
            }
        }
        return session;
    }

    public Session getSession(int sessionType, long roleId, long belongRoleId) {
        Session session = null;
        String selection = "f_sessionType = ? AND f_roleId = ? AND f_belongRoleId = ?";
        String[] selectionArgs = {"" + sessionType, "" + roleId, "" + belongRoleId};
        List<Session> sessionList = SessionStorage.getInstance().getSelectItemList(selection, selectionArgs);
        if (sessionList == null || sessionList.size() == 0) {
            return session;
        }
        session = sessionList.get(0);
        return session;
    }

    /**
     * 获取私聊会话中用户的id
     * @param offset 起始下标
     * @param count 数量
     * @return
     */
    public List<Long> getPrivateSessionUserIds(int offset, int count) {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        List<Long> ret = new ArrayList<>();
        if (currentRole == null) {
            return ret;
        }
        List<Session> sessionList = getRoleAndPlatformSession(currentRole, false, false);
        int start = offset;
        int end = count + offset;
        if (end > sessionList.size()) {
            end = sessionList.size();
        }
        if (start >= sessionList.size()) {
            return ret;
        }
        sessionList = sessionList.subList(start, end);
        for (Session session : sessionList) {
            if (session.f_sessionType == 1
                    || session.f_sessionType == 9) {
                ret.add(session.f_roleId);
            }
        }
        return ret;
    }

    public List<Session> getRoleAndPlatformSession(Role role) {
        return getRoleAndPlatformSession(role, false, true);
    }

    /**
     * The role's sessions, sorted, with official accounts and new group sessions taken from the
     * given game instead of the role's own game.
     */
    public List<Session> getRoleAndPlatformSession(Role role, int gameId) {
        return getRoleAndPlatformSession(role, gameId, false, true);
    }

    public void setStopUpdateSession(boolean stop) {
        stopUpdateSession = stop;
    }

    /**
     * Announces the current session cache to its listeners, whatever setStopUpdateSession says.
     */
    public void updateSessionManual() {
        EventCenter.getInstance().postEvent(EventId.ON_SESSION_CACHE_CHANGE, null);
    }

    private void postSessionCacheChange(List<Session> sessionList) {
        if (stopUpdateSession) {
            dealMessageTip(true);
            return;
        }
        EventCenter.getInstance().postEvent(EventId.ON_SESSION_CACHE_CHANGE, sessionList);
    }

    public List<Session> getStrangerSessionList() {
        List<Session> strangerSessionList = new ArrayList<>();
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        AppContact myself = AppContactManager.getInstance().getMySelfContact();
        if (currentRole == null || myself == null) {
            b.a("SessionMgr", "getStrangerSessionList fail role:" + currentRole + "myself:" + myself);
            return strangerSessionList;
        }
        String selection = "((f_belongRoleId = ? AND (f_sessionType = 0 OR f_sessionType = 9)) OR (f_belongRoleId = ? AND (f_sessionType = 1 OR f_sessionType = 8)))";
        String[] selectionArgs = {"" + currentRole.f_roleId, "" + myself.f_userId};
        List<Session> sessionList = SessionStorage.getInstance().getSelectItemList(selection, selectionArgs, null, null);
        int size = sessionList.size();
        for (int i = 0; i < size; i++) {
            Session session = sessionList.get(i);
            if (SessionHelper.isStranger(session)) {
                strangerSessionList.add(session);
            }
        }
        return strangerSessionList;
    }

    public int getSessionTypeFromMsg(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return -1;
        }
        int type;
        if (msgInfo.f_msgType == 0) {
            type = 0;
            if (msgInfo.f_groupId > 0) {
                int groupType = ContactManager.getInstance().getGroupTypeFromGroupId(msgInfo.f_groupId);
                if (groupType > 0) {
                    int groupShipType = RoleFriendShipManager.getInstance().getGroupShipType(groupType, true);
                    if (RoleFriendShip.isSelfGroup(groupShipType)) {
                        type = 10;
                    }
                }
            }
        } else if (msgInfo.f_msgType == 1) {
            type = 1;
        } else if (msgInfo.f_msgType == 2) {
            type = 2;
        } else if (msgInfo.f_msgType == 3) {
            type = 3;
        } else if (msgInfo.f_msgType == 4) {
            if (TextUtils.equals(AccountMgr.getUserId().trim(), "" + msgInfo.f_fromUserId)) {
                type = 8;
            } else {
                type = 9;
            }
        } else if (msgInfo.f_msgType == 5) {
            if (TextUtils.equals(AccountMgr.getUserId().trim(), "" + msgInfo.f_toUserId)) {
                type = 8;
            } else {
                type = 9;
            }
        } else if (msgInfo.f_msgType == 6) {
            type = 12;
        } else {
            type = -1;
        }
        return type;
    }

    /**
     * 获取Session的最后一条Msg更新后的结果，但不会保存到数据库
     * @param msgInfo 某个Session对应的最新消息
     */
    public Session getSessionWithLastMsg(MsgInfo msgInfo) {
        synchronized (cacheLock) {
            long belongRoleId = getSessionBelongRoleIdByMsg(msgInfo);
            if (belongRoleId < 0) {
                b.a("SessionMgr", "updateSessionByMsg belongRoleId < 0, lastMsg :" + msgInfo);
                return null;
            }
            long roleId = getSessionRoleIdByMsg(msgInfo, belongRoleId);
            int type = getSessionTypeFromMsg(msgInfo);

            Session session = getSession(type, roleId, belongRoleId);
            if (session == null) {
                session = new Session();
                updateSessionGroup(session);
            }
            updateSessionData(session, roleId, msgInfo, belongRoleId);
            return session;
        }
    }

    // 更新所有群session的battleAuthFlag字段
    public void updateAllGroupBattleAuth(boolean titleAuthState) {
        synchronized (cacheLock) {
            for (Session session : groupSessionCache) {
                session.f_battleAuthFlag = titleAuthState ? 50001 : 50002;
            }
            SessionStorage.getInstance().updateList(groupSessionCache);
        }
    }

    public List<Session> getRoleAndPlatformSession(Role role, boolean shouldFilterStranger, boolean shouldSort) {
        return getRoleAndPlatformSession(role, role.f_gameId, shouldFilterStranger, shouldSort);
    }

    private List<Session> getRoleAndPlatformSession(Role role, int gameId, boolean shouldFilterStranger, boolean shouldSort) {
        synchronized (cacheLock) {
            if (cacheBelongRoleId != role.f_roleId) {
                loadSessionCacheFromDb(role);
            }
            List<Session> mySession = new ArrayList<>();
            for (Session session : individualSessionCache) {
                if (session.f_sessionType == 3) {
                    OfficialAccountsItem officialAccountsItem = OfficialAccountManager.getInstance().getOfficialAccountById(session.f_roleId);
                    if (officialAccountsItem != null && officialAccountsItem.f_gameId == gameId) {
                        mySession.add(session);
                    }
                } else if (session.f_lastMsgUpdateTime > 0) {
                    if (shouldFilterStranger && SessionHelper.isStranger(session)) {
                        continue;
                    }
                    mySession.add(session);
                }
            }
            for (Session session : groupSessionCache) {
                if (session.f_lastMsgUpdateTime > 0) {
                    if (!SessionHelper.isNewGroupSession(session, gameId)) {
                        continue;
                    }
                    Contact contact = ContactManager.getInstance().getContact(session.f_groupId);
                    if (contact == null) {
                        continue;
                    }
                    RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role, session.f_roleId);
                    if (roleFriendShip == null) {
                        continue;
                    }
                    mySession.add(session);
                }
            }
            if (shouldSort) {
                sortSessionList(mySession);
            }
            return mySession;
        }
    }

    private void onContactDel(GameRoleShip gameRoleShip) {
        if (gameRoleShip == null) {
            return;
        }
        if (!GameRoleShip.isSelfGroupShip(gameRoleShip.f_type)) {
            return;
        }
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, gameRoleShip.f_roleId);
        if (roleFriendShip != null) {
            RoleFriendShipModel.Companion.get().del(roleFriendShip);
        }
        Session session = SessionMgr.getInstance().getSession(10, gameRoleShip.f_roleId, gameRoleShip.f_belongToGameId);
        if (session != null) {
            List<Session> sessionList = new ArrayList<>();
            sessionList.add(session);
            SessionStorage.getInstance().delList(sessionList);
            MsgStorage.getInstance().delMsgBySession(session);
            SessionHelper.sendMsgForceAck(session.f_sessionId);
        }
    }
}
