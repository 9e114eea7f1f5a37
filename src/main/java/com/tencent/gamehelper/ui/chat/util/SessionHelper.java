package com.tencent.gamehelper.ui.chat.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.GameRoleShipModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.GroupChatSettingActivity;
import com.tencent.gamehelper.ui.chat.GroupRankActivity;
import com.tencent.gamehelper.ui.chat.model.IMGetSessionIdOfOfficialAccountReq;
import com.tencent.gamehelper.ui.chat.model.IMGetSessionIdOfPersonalChatReq;
import com.tencent.gamehelper.ui.chat.model.IMSession;
import com.tencent.gamehelper.ui.chat.repository.PGLoadMsgListAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGLoadUnReadSessionAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGMessageAckAccess;
import com.tencent.gamehelper.utils.Util;
import com.tencent.pgconnect.access.ChannelStateReceiver;
import com.tencent.tlog.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SessionHelper {
    private static final String TAG = "SessionHelper";

    /** 根据群主和第一个成员的昵称生成群名 */
    public static String generateGroupName(long owner, List<Object> list) {
        String selfName = null;
        AppContact appContact = AppContactManager.getInstance().getAppContactOrSummary(owner);
        if (appContact != null) {
            selfName = appContact.f_nickname;
        }

        String firstFriendName = null;
        Object friendContact = list.get(0);
        if (friendContact instanceof AppContact) {
            firstFriendName = ((AppContact) friendContact).f_nickname;
        } else if (friendContact instanceof Contact) {
            firstFriendName = ((Contact) friendContact).f_userName;
        }

        if (!TextUtils.isEmpty(selfName) && !TextUtils.isEmpty(firstFriendName)) {
            return String.format("%s,%s的群聊", selfName, firstFriendName);
        } else {
            return "群聊";
        }
    }

    /**
     * 把群聊会话转换成群荟聊的群
     *
     * @param imSession 群聊会话
     * @return 群
     */
    public static Contact getGroupContact(IMSession imSession) {
        long groupRoleId = getGroupIdFromSessionId(imSession.sessionId);
        Contact groupContact = ContactManager.getInstance().getContact(groupRoleId);
        if (groupContact == null) {
            groupContact = new Contact();
        }
        groupContact.f_groupType = 1000;
        groupContact.f_roleId = groupRoleId;
        groupContact.f_roleName = imSession.group.groupName;
        groupContact.f_owner = Long.parseLong(imSession.group.creator.userId);
        groupContact.f_gameId = 20004;
        groupContact.f_memberCount = imSession.members.size();
        Map<String, String> memberIcons = imSession.group.memberIcons;
        if (memberIcons != null && !memberIcons.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (String icon : memberIcons.values()) {
                if (!TextUtils.isEmpty(icon)) {
                    jsonArray.put(icon);
                }
            }
            groupContact.f_roleIcon = jsonArray.toString();
        }
        return groupContact;
    }

    /**
     * Same as getGroupContact(IMSession) for a session in the IM reply format (model.im).
     */
    public static Contact getGroupContact(com.tencent.gamehelper.ui.chat.model.im.IMSession imSession) {
        long groupRoleId = getGroupIdFromSessionId(imSession.sessionId);
        Contact groupContact = ContactManager.getInstance().getContact(groupRoleId);
        if (groupContact == null) {
            groupContact = new Contact();
        }
        groupContact.f_groupType = 1000;
        groupContact.f_roleId = groupRoleId;
        groupContact.f_roleName = imSession.group.groupName;
        groupContact.f_owner = Long.parseLong(imSession.group.creator.userId);
        groupContact.f_gameId = 20004;
        if (imSession.members != null) {
            groupContact.f_memberCount = imSession.members.size();
        }
        groupContact.f_groupSizeLimit = imSession.group.groupSizeLimit;
        Map<String, String> memberIcons = imSession.group.memberIcons;
        if (memberIcons != null && !memberIcons.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (String icon : memberIcons.values()) {
                if (!TextUtils.isEmpty(icon)) {
                    jsonArray.put(icon);
                }
            }
            groupContact.f_roleIcon = jsonArray.toString();
        } else if (!TextUtils.isEmpty(imSession.group.groupPhotoUrl)) {
            groupContact.f_roleIcon = imSession.group.groupPhotoUrl;
        }
        return groupContact;
    }

    /**
     * 根据群成员生成群
     *
     * @param owner 群所有者
     * @param list  群聊中非自己的成员
     * @return 群
     */
    public static Contact getGroupContact(long roleId, long owner, List<Object> list) {
        Contact groupContact = ContactManager.getInstance().getContact(roleId);
        if (groupContact == null) {
            groupContact = new Contact();
        }
        groupContact.f_gameId = 20004;
        groupContact.f_groupType = 1000;
        groupContact.f_owner = owner;
        groupContact.f_roleName = generateGroupName(owner, list);
        groupContact.f_roleId = roleId;
        groupContact.f_memberCount = list.size() + 1;
        JSONArray jsonArray = new JSONArray();
        AppContact selfContact = AppContactManager.getInstance().getMySelfContact();
        if (selfContact != null) {
            if (!TextUtils.isEmpty(selfContact.f_avatar)) {
                jsonArray.put(selfContact.f_avatar);
            }
        }
        for (Object o : list) {
            if (o instanceof AppContact) {
                AppContact appContact = (AppContact) o;
                if (!TextUtils.isEmpty(appContact.f_avatar)) {
                    jsonArray.put(appContact.f_avatar);
                    continue;
                }
            }

            if (o instanceof Contact) {
                Contact contact = (Contact) o;
                if (!TextUtils.isEmpty(contact.f_userIcon)) {
                    jsonArray.put(contact.f_userIcon);
                }
            }
        }
        groupContact.f_roleIcon = jsonArray.toString();
        return groupContact;
    }

    /** Sessions open on screen, by the screen that shows them. */
    private static final Map<Object, String> sActiveSessions = new HashMap<>();

    public static String getSessionIdFromGroupId(long groupId) {
        return "G#" + groupId;
    }

    public static boolean isGroupChat(String sessionId) {
        return !TextUtils.isEmpty(sessionId) && sessionId.startsWith("G#");
    }

    public static void joinGroupChat(Context context, String sessionId) {
        joinGroupChat(context, sessionId, 0, 0, 0, null);
    }

    /** Opens the chat of the group with this id (session id "G#" + groupId). */
    public static void joinGroupChat(Context context, long groupId) {
        joinGroupChat(context, getSessionIdFromGroupId(groupId));
    }

    public static void joinGroupChat(Context context, String sessionId, int source, int enterReason, int pageId) {
        joinGroupChat(context, sessionId, source, enterReason, pageId, null);
    }

    /**
     * Opens the group's chat when the group already has a local session, otherwise its intro page
     * (visit mode), from which the user can join. source and pageId are passed to the intro page
     * for reporting.
     */
    public static void joinGroupChat(Context context, String sessionId, int source, int enterReason, int pageId,
                                     String notifyJson) {
        if (context == null || TextUtils.isEmpty(sessionId)) {
            return;
        }
        if (SessionMgr.getInstance().getSession(sessionId) != null) {
            ChatActivity.startGameChat(context, sessionId);
        } else {
            GroupChatSettingActivity.openGroupChatIntro(context, sessionId, source, pageId, notifyJson);
        }
    }

    public static void addActiveSession(Object owner, String sessionId) {
        synchronized (sActiveSessions) {
            sActiveSessions.put(owner, sessionId);
        }
    }

    public static void removeActiveSession(Object owner) {
        synchronized (sActiveSessions) {
            sActiveSessions.remove(owner);
        }
    }

    /** True while a chat screen showing this session is open. */
    public static boolean isSessionActive(String sessionId) {
        synchronized (sActiveSessions) {
            return sessionId != null && sActiveSessions.containsValue(sessionId);
        }
    }

    /** Marks the session's messages read. */
    public static void resetSessionNewMsg(String sessionId) {
        Session session = SessionMgr.getInstance().getSession(sessionId);
        if (session != null && (session.f_newMsg > 0 || session.f_newAtMsg > 0)) {
            session.f_newMsg = 0;
            session.f_newAtMsg = 0;
            SessionStorage.getInstance().update(session);
        }
    }

    /** Name kept for a session whose contact is no longer known locally; null when none. */
    public static String getBackupSessionRoleName(String sessionId) {
        return ConfigManager.getInstance().getStringConfig("SESSION_BACKUP_NAME_" + sessionId);
    }

    public static String getBackupSessionRoleIcon(String sessionId) {
        return ConfigManager.getInstance().getStringConfig("SESSION_BACKUP_ICON_" + sessionId);
    }

    public static long getGroupIdFromSessionId(String sessionId) {
        if (!TextUtils.isEmpty(sessionId) && sessionId.startsWith("G#")) {
            return Long.parseLong(sessionId.substring(2));
        } else {
            return 0;
        }
    }

    /**
     * 判断是否是陌生人
     */
    public static boolean isStranger(Session session) {
        boolean stranger = false;
        if (session != null) {
            switch (session.f_sessionType) {
                case 0:
                    RoleFriendShip friendShip = RoleFriendShipManager.getInstance()
                        .getShipByRoleContact(session.f_belongRoleId, session.f_roleId);
                    stranger = friendShip == null || friendShip.f_type == 4;
                    break;
                case 1:
                    AppFriendShip appFriendShip = AppFriendShipManager.getInstance()
                        .getShip(session.f_roleId, session.f_belongRoleId);
                    boolean isRoleFriend = AppContactManager.getInstance()
                        .isRoleFriend(session.f_roleId, session.f_belongRoleId);
                    stranger = (appFriendShip == null || appFriendShip.f_type == 1)
                        && !isRoleFriend;
                    break;
                case 8:
                    break;
                case 9:
                    stranger = true;
                    break;
            }
        }
        return stranger;
    }

    /**
     * 判断会话表中的记录是否为新版本群聊会话
     */
    public static boolean isNewGroupSession(Session session, int gameId) {
        boolean isNewGroupSession = session.f_sessionType == 10
            && session.f_belongRoleId == gameId && session.f_roleId > 0
            && (!TextUtils.isEmpty(session.f_sessionId) || session.f_roleId != getGroupIdFromSessionId(
            session.f_sessionId));
        return isNewGroupSession;
    }

    /** 判断陌生人联系人文件夹是否打开 */
    public static boolean isStrangerFolderOpen() {
        long longUserId = DataUtil.optLong(Util.getUserId());
        return ConfigManager.getInstance().getBooleanConfig("KEY_STRANGER_FOLDER" + longUserId);
    }

    public static boolean isUnNotify(Session session) {
        if (session == null) {
            return false;
        }
        ContactProperties properties = ContactPropertiesManager.getInstance()
            .getContactProperties(session.f_roleId, session.f_belongRoleId, session.f_sessionType);
        return properties != null && properties.f_notifyState == 1;
    }

    /**
     * sessionId 前缀合法 并且sessionType 和 SessionId联合判断有效
     */
    public static boolean isValidPrivateSessionId(Session session) {
        if (session == null || TextUtils.isEmpty(session.f_sessionId)) {
            return false;
        }
        if (session.f_sessionType == 1 && session.f_sessionId.contains("R")) {
            return false;
        }
        if (session.f_sessionType == 0 && session.f_sessionId.contains("U")) {
            return false;
        }
        return true;
    }

    public static void loadUnreadMsg(String sessionId) {
        loadUnreadMsg(sessionId, loadFinish -> {
        });
    }

    private static boolean hasLoadUnreadSession = false;

    public static void loadUnreadSession(boolean forceLoad) {
        if (forceLoad || hasLoadUnreadSession) {
            doLoadUnreadSession(1);
        } else {
            a.a(TAG, "loadUnreadSession return, forceLoad: " + forceLoad + ", hasLoadUnreadSession: " + hasLoadUnreadSession);
        }
    }

    public static void resetHasLoadUnreadSession() {
        a.a(TAG, "resetHasLoadUnreadSession");
        hasLoadUnreadSession = false;
    }

    /**
     * 加载未读会话到本地
     */
    private static void doLoadUnreadSession(int startPage) {
        PGLoadUnReadSessionAccess loadUnReadSessionAccess = new PGLoadUnReadSessionAccess(startPage);
        loadUnReadSessionAccess.doSend((retCode, retMsg, isLoading) -> {
            if (isLoading) {
                doLoadUnreadSession(startPage + 1);
            } else {
                hasLoadUnreadSession = true;
                EventCenter.getInstance()
                    .postEvent(EventId.ON_STG_UNREAD_SESSION_LOAD, null);
            }
        });
    }

    public interface GetSessionIdCallback {
        /**
         * @param sessionId 结果
         */
        void onGetSessionId(String sessionId);
    }

    private static void retryGetSessionIdForPgConnect(String json, GetSessionIdCallback callback) {
        if (PGLongConnectionHelper.getInstance().isAuthorize()) {
            new PGSimpleAccess(4007) {
                @Override
                public void onRecvMsg(int retCode, String msg, JSONObject jsonBody) {
                    a.a(TAG, "retryGetSessionIdForPgConnect isAuthorize  onRecvMsg " + callback.toString());
                    String sessionId = jsonBody.optString("sessionId", "");
                    callback.onGetSessionId(sessionId);
                }
            }.sendMessage(json);
        } else {
            ChannelStateReceiver stateReceiver = new ChannelStateReceiver() {
                @Override
                public void onStateMessage(@NonNull State state) {
                    if (state == State.AuthorizeSuccess) {
                        PGLongConnectionHelper.getInstance().unRegisterStateReceiverListener(this);

                        new PGSimpleAccess(4007) {
                            @Override
                            public void onRecvMsg(int retCode, String msg, JSONObject jsonBody) {
                                a.a(TAG, "retryGetSessionIdForPgConnect  onRecvMsg " + callback.toString());
                                PGTimer.getInstance().cancel(callback.toString());
                                String sessionId = jsonBody.optString("sessionId", "");
                                callback.onGetSessionId(sessionId);
                            }
                        }.sendMessage(json);


                    }
                }
            };
            PGLongConnectionHelper.getInstance().registerStateReceiverListener(stateReceiver);
            PGTimer.getInstance().schedule(callback.toString(), () -> {
                a.a(TAG, "retryGetSessionIdForPgConnect  timeout " + callback.toString());
                PGLongConnectionHelper.getInstance().unRegisterStateReceiverListener(stateReceiver);
                callback.onGetSessionId(null);
            }, 5 * 1000);
        }
    }

    public static void getSessionIdOfPersonalChat(long userId, long roleId, final long peerUserId,
                                                  final long peerRoleId, GetSessionIdCallback callback) {
        getSessionIdOfPersonalChat(userId, roleId, peerUserId, peerRoleId, false, callback);
    }

    /**
     * isAIChat: the peer is an AI friend (peerRoleId), the session is the AI session (type 12)
     * of the own role.
     */
    public static void getSessionIdOfPersonalChat(long userId, long roleId, final long peerUserId,
                                                  final long peerRoleId, boolean isAIChat, GetSessionIdCallback callback) {
        Session session = isAIChat ? SessionMgr.getInstance().getSession(12, peerRoleId, roleId)
            : getSessionFromDB(userId, roleId, peerUserId, peerRoleId);
        if (isValidPrivateSessionId(session)) {
            callback.onGetSessionId(session.f_sessionId);
            return;
        }

        IMGetSessionIdOfPersonalChatReq req = new IMGetSessionIdOfPersonalChatReq();
        req.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        if (userId > 0) {
            req.sender.chatterType = 3;
            req.sender.userId = String.valueOf(userId);
            req.sender.appRoleId = String.valueOf(roleId);
        } else {
            req.sender.chatterType = 2;
            req.sender.appRoleId = String.valueOf(roleId);
        }
        if (isAIChat) {
            req.receiver.chatterType = 5;
            req.receiver.appRoleId = String.valueOf(peerRoleId);
        } else if (peerUserId > 0) {
            req.receiver.chatterType = 3;
            req.receiver.userId = String.valueOf(peerUserId);
            req.receiver.appRoleId = String.valueOf(peerRoleId);
        } else {
            req.receiver.chatterType = 2;
            req.receiver.appRoleId = String.valueOf(peerRoleId);
        }

        String json = JsonUtil.toJson(req);

        new PGSimpleAccess(4007) {
            @Override
            public void onRecvMsg(int retCode, String msg, JSONObject jsonBody) {
                if (retCode == -2) {
                    a.a(TAG, "getSessionIdOfPersonalChat  retCode == -2");
                    retryGetSessionIdForPgConnect(json, callback);
                    return;
                }
                String sessionId = jsonBody.optString("sessionId", "");
                if (session != null && !TextUtils.isEmpty(sessionId)) {
                    session.f_sessionId = sessionId;
                    SessionStorage.getInstance().addOrUpdate(session, true);
                }
                callback.onGetSessionId(sessionId);
            }
        }.sendMessage(json);
    }

    public static void getSessionIdOfOfficial(long officialAccountId, long userId, GetSessionIdCallback callback) {
        final Session session = SessionMgr.getInstance()
            .getSession(3, officialAccountId, userId);
        if (session != null && !TextUtils.isEmpty(session.f_sessionId)) {
            callback.onGetSessionId(session.f_sessionId);
            return;
        }
        IMGetSessionIdOfOfficialAccountReq req = new IMGetSessionIdOfOfficialAccountReq();
        req.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        req.userId = String.valueOf(userId);
        req.officialAccountId = String.valueOf(officialAccountId);

        String json = JsonUtil.toJson(req);
        new PGSimpleAccess(4009) {
            @Override
            public void onRecvMsg(int retCode, String msg, JSONObject jsonBody) {
                String sessionId = jsonBody.optString("sessionId", "");
                if (session != null && !TextUtils.isEmpty(sessionId)) {
                    session.f_sessionId = sessionId;
                    SessionStorage.getInstance().addOrUpdate(session, true);
                }
                callback.onGetSessionId(sessionId);
            }
        }.sendMessage(json);
    }

    public static void getSessionIdOfGroup(String sessionId, long groupId, GetSessionIdCallback callback) {
        if (!TextUtils.isEmpty(sessionId)) {
            callback.onGetSessionId(sessionId);
            return;
        }

        Session session = SessionMgr.getInstance()
            .getSession(10, groupId, 20004L);

        if (session != null && !TextUtils.isEmpty(session.f_sessionId)) {
            callback.onGetSessionId(session.f_sessionId);
            return;
        }
        callback.onGetSessionId(null);
    }

    /**
     * 更新会话免打扰状态
     */
    public static void updateUnNotifyData(ContactProperties contactProperties, final int f_notifyState) {
        ContactProperties properties = ContactPropertiesManager.getInstance()
            .getContactProperties(contactProperties.f_roleId, contactProperties.f_belongToRoleId,
                contactProperties.f_properType);
        if (properties == null) {
            properties = new ContactProperties();
            properties.f_belongToRoleId = contactProperties.f_belongToRoleId;
            properties.f_roleId = contactProperties.f_roleId;
            properties.f_properType = contactProperties.f_properType;
        }
        properties.f_notifyState = f_notifyState;
        ContactPropertiesStorage.getInstance().addOrUpdate(properties, false);
    }

    /**
     * 获取session 如果能在本地找到 直接获取
     *
     * @param userId     当前用户id
     * @param roleId     当前角色Id
     * @param peerUserId 对端用户id
     * @param peerRoleId 对端角色id
     */
    private static Session getSessionFromDB(long userId, long roleId, long peerUserId, long peerRoleId) {
        Session session;
        int sessionType;
        if (userId > 0) {
            if (peerUserId > 0) {
                sessionType = 1;
            } else if (peerRoleId > 0) {
                peerUserId = peerRoleId;
                sessionType = 8;
            } else {
                sessionType = -1;
                peerUserId = 0L;
            }
        } else {
            if (roleId > 0L) {
                userId = roleId;
                if (peerUserId > 0) {
                    sessionType = 9;
                } else if (peerRoleId > 0) {
                    peerUserId = peerRoleId;
                    sessionType = 0;
                } else {
                    sessionType = -1;
                    peerUserId = 0L;
                }
            } else {
                sessionType = -1;
                peerUserId = 0L;
                userId = 0L;
            }
        }
        session = SessionMgr.getInstance()
            .getSession(sessionType, peerUserId, userId);
        return session;
    }

    /**
     * 分批加载会话中尚未确认的消息
     */
    public static void loadUnreadMsg(String sessionId, LoadUnreadMsgCallback callback) {
        Session session = SessionMgr.getInstance().getSession(sessionId);
        int startMsgId = 0;
        int endMsgId = 0;
        if (session != null) {
            startMsgId = session.f_lastAckSessionMsgId;
            endMsgId = session.f_maxSessionMsgId;
        }
        if (session == null || startMsgId == endMsgId) {
            if (callback != null) {
                a.a(TAG, "loadUnreadMsg undo : session :" + session);
                callback.onLoadFinish(true);
            }
            return;
        }
        a.a(TAG, "loadUnreadMsg  sessionId : " + sessionId + " startMsgId:" + (startMsgId + 1) + " endMsgId:" + endMsgId);
        loadUnreadMsg(sessionId, startMsgId + 1, endMsgId, 20, callback);
    }

    /**
     * 让所有消息都给我ack
     */
    public static void sendMsgForceAck(String sessionId) {
        PGMessageAckAccess access = new PGMessageAckAccess();
        access.doSend(sessionId, true);
    }

    public static void updateGroupData(Session session) {
        if (!isNewGroupSession(session, 20004)) {
            a.a(TAG, "updateGroupData fail ,is old group session:" + session);
            return;
        }
        Contact groupContact = ContactManager.getInstance().getContact(session.f_groupId);
        if (groupContact == null) {
            groupContact = new Contact();
            groupContact.f_groupType = 1000;
            groupContact.f_roleId = session.f_groupId;
            groupContact.f_gameId = 20004;
            groupContact.f_roleName = session.f_roleName;
            groupContact.f_roleIcon = session.f_roleIcon;
            groupContact.f_owner = session.f_createId;
            ContactModel.Companion.get().addOrUpdate(groupContact);
        }
        updateGroupShip(groupContact);
    }

    /**
     * 从最近会话表更新群聊数据
     */
    public static void updateGroupDataFromDB() {
        List<Session> groupSessionList = SessionStorage.getInstance()
            .getSelectItemList("(f_belongRoleId = ? AND f_sessionType = 10)", new String[] { "20004" }, null, null);
        for (Session session : groupSessionList) {
            updateGroupData(session);
        }
    }

    private static void updateGroupShip(Contact groupContact) {
        if (groupContact == null) {
            return;
        }
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        RoleFriendShip friendShip = RoleFriendShipManager.getInstance()
            .getShipByRoleContact(roleId, groupContact.f_roleId);
        if (roleId > 0 && friendShip == null) {
            friendShip = RoleFriendShip.getGroupShip(groupContact, roleId, false);
            RoleFriendShipModel.Companion.get().addOrUpdate(friendShip);
        }
        GameRoleShip gameRoleShip = GameRoleShipModel.Companion.get().getShip(20004, groupContact.f_roleId);
        if (gameRoleShip == null) {
            gameRoleShip = GameRoleShip.getSelfGroupShip(20004, groupContact.f_roleId, false);
            GameRoleShipModel.Companion.get().addOrUpdate(gameRoleShip);
        }
    }

    /**
     * 根据最新会话更新会话数据和群聊相关资料
     */
    public static void updateSessionAndGroupData(IMSession imSession) {
        if (imSession == null) {
            return;
        }
        if (imSession.sessionType == 20000) {
            Contact groupContact = getGroupContact(imSession);
            ContactModel.Companion.get().addOrUpdate(groupContact);
            updateGroupShip(groupContact);
            updateSessionByGroupContact(imSession.sessionId, groupContact);
        }
    }

    /**
     * 用群聊会话（IM回包格式）更新群资料、群关系和会话; with isUpdateTime the session is also
     * marked as updated now.
     */
    public static void updateGroupData(com.tencent.gamehelper.ui.chat.model.im.IMSession imSession, boolean isUpdateTime) {
        if (imSession == null || imSession.group == null) {
            return;
        }
        Contact groupContact = getGroupContact(imSession);
        ContactModel.Companion.get().addOrUpdate(groupContact);
        updateGroupShip(groupContact);
        updateSessionByGroupContact(imSession, groupContact);
        if (isUpdateTime) {
            Session session = SessionMgr.getInstance().getSession(10, groupContact.f_roleId, 20004L);
            if (session != null) {
                session.f_lastMsgUpdateTime = System.currentTimeMillis();
                SessionStorage.getInstance().addOrUpdate(session);
            }
        }
    }

    public static void updateSessionByGroupContact(com.tencent.gamehelper.ui.chat.model.im.IMSession imSession, Contact groupContact) {
        updateSessionByGroupContact(imSession.sessionId, groupContact);
    }

    /**
     * 按会话id更新免打扰状态: the IM flag 20002 means no disturb (notify state 1), any other value 0.
     */
    public static void updateUnNotifyData(String sessionId, int noConversationDisturbFlag) {
        Session session = SessionMgr.getInstance().getSession(sessionId);
        if (session == null) {
            return;
        }
        ContactProperties properties = new ContactProperties();
        properties.f_roleId = session.f_roleId;
        properties.f_belongToRoleId = session.f_belongRoleId;
        properties.f_properType = session.f_sessionType;
        updateUnNotifyData(properties, noConversationDisturbFlag == 20002 ? 1 : 0);
    }

    /** Keeps the name and icon of a session whose members cannot be read yet (see getBackupSessionRoleName). */
    public static void cacheBackupSession(Session session) {
        if (session == null || TextUtils.isEmpty(session.f_sessionId)) {
            return;
        }
        ConfigManager.getInstance().putStringConfig("SESSION_BACKUP_NAME_" + session.f_sessionId, session.f_roleName);
        ConfigManager.getInstance().putStringConfig("SESSION_BACKUP_ICON_" + session.f_sessionId, session.f_roleIcon);
    }

    /**
     * 更新会话和群Contact
     */
    public static void updateSessionByGroupContact(String sessionId, Contact groupContact) {
        if (groupContact == null) {
            return;
        }
        Session session = SessionMgr.getInstance()
            .getSession(10, groupContact.f_roleId, 20004L);
        if (session == null) {
            session = new Session();
            session.f_sessionType = 10;
            session.f_groupId = session.f_roleId = groupContact.f_roleId;
            session.f_belongRoleId = 20004L;
        }
        if (!TextUtils.isEmpty(sessionId)) {
            session.f_sessionId = sessionId;
        }
        session.f_createId = groupContact.f_owner;
        session.f_roleIcon = groupContact.f_roleIcon;
        SessionStorage.getInstance().addOrUpdate(session);
    }

    public interface LoadUnreadMsgCallback {
        void onLoadFinish(boolean success);
    }

    public static void loadUnreadMsg(String sessionId, int startMsgId, int endMsgId, int size,
                                     LoadUnreadMsgCallback callback) {
        if (startMsgId > endMsgId) {
            callback.onLoadFinish(true);
            return;
        }

        int endId;
        if (endMsgId - startMsgId >= size) {
            endId = startMsgId + size - 1;
        } else {
            endId = endMsgId;
        }
        final int finalEndId = endId;

        PGLoadMsgListAccess loadMsgListAccess = new PGLoadMsgListAccess(sessionId, startMsgId, finalEndId);
        loadMsgListAccess.doSend((retCode, msg) -> {
            if (retCode != 0) {
                callback.onLoadFinish(false);
                return;
            }

            Session session = SessionMgr.getInstance().getSession(sessionId);
            if (session == null) {
                callback.onLoadFinish(false);
                return;
            }

            // 更新session
            session.f_lastAckSessionMsgId = finalEndId;
            SessionStorage.getInstance().update(session);

            // 加载下一批数据
            loadUnreadMsg(sessionId, finalEndId + 1, endMsgId, size, callback);
        });
    }

    public static void sendMsgAck(String sessionId, int msgId) {
        sendMsgAck(sessionId, msgId, msgId);
    }

    public static void sendMsgAck(String sessionId, int startMsgId, int endMsgId) {
        List<Integer> needConfirmMsgIds = new ArrayList<>();
        for (int i = startMsgId; i <= endMsgId; i++) {
            needConfirmMsgIds.add(i);
        }

        PGMessageAckAccess access = new PGMessageAckAccess();
        access.doSend(sessionId,
            needConfirmMsgIds);
    }

    public static void sendMsgAck(MsgInfo imMsgInfo) {
        sendMsgAck(imMsgInfo.f_sessionId, imMsgInfo.f_sessionMsgId);
    }

    /**
     * Acknowledges a message pushed on the long connection once it has been handled (stored,
     * merged or filtered out), as PGLoadMsgListAccess does for loaded ones. Whether its session
     * is open on screen needs nothing more here: SessionMgr already leaves the unread count of
     * an active session alone. A message without a session is not acknowledged.
     */
    public static void sendMsgAckForActiveSession(MsgInfo msgInfo) {
        if (msgInfo == null || TextUtils.isEmpty(msgInfo.f_sessionId)) {
            return;
        }
        sendMsgAck(msgInfo);
    }

    public static void sendMsgAck(List<MsgInfo> msgList) {
        Map<String, List<Integer>> sessionConversationMap = new HashMap<>();
        for (MsgInfo msgInfo : msgList) {
            if (!sessionConversationMap.containsKey(msgInfo.f_sessionId)) {
                sessionConversationMap.put(msgInfo.f_sessionId, new ArrayList<>());
            }
            sessionConversationMap.get(msgInfo.f_sessionId).add(msgInfo.f_sessionMsgId);
        }

        for (Map.Entry<String, List<Integer>> entry : sessionConversationMap.entrySet()) {
            PGMessageAckAccess access = new PGMessageAckAccess();
            access.doSend(
                entry.getKey(),
                entry.getValue());
        }
    }

    public static void sendMsgForceAck(List<Session> sessionList) {
        PGMessageAckAccess access = new PGMessageAckAccess();
        access.forceAckSessionList(sessionList);
    }

    /**
     * Same mapping as getSessionFromDB: user-user is type 1, user-role 8, role-user 9, role-role 0.
     * The private session between the two chatters: the stored one, or a new unsaved one that
     * carries the type, the peer id (f_roleId) and the own id (f_belongRoleId).
     */
    public static Session getSessionType(long userId, long roleId, long peerUserId, long peerRoleId, boolean isAIChat) {
        if (!isAIChat) {
            return getSessionType(userId, roleId, peerUserId, peerRoleId);
        }
        // AI chat: type 12, own role and the AI friend's role id (see SessionMgr.getSessionTypeFromMsg).
        Session session = SessionMgr.getInstance().getSession(12, peerRoleId, roleId);
        if (session == null) {
            session = new Session();
            session.f_sessionType = 12;
            session.f_roleId = peerRoleId;
            session.f_belongRoleId = roleId;
        }
        return session;
    }

    public static Session getSessionType(long userId, long roleId, long peerUserId, long peerRoleId) {
        int type;
        long sessionRoleId;
        long belongRoleId;
        if (userId > 0 && peerUserId > 0) {
            type = 1;
            belongRoleId = userId;
            sessionRoleId = peerUserId;
        } else if (userId > 0) {
            type = 8;
            belongRoleId = userId;
            sessionRoleId = peerRoleId;
        } else if (peerUserId > 0) {
            type = 9;
            belongRoleId = roleId;
            sessionRoleId = peerUserId;
        } else {
            type = 0;
            belongRoleId = roleId;
            sessionRoleId = peerRoleId;
        }
        Session session = SessionMgr.getInstance().getSession(type, sessionRoleId, belongRoleId);
        if (session == null) {
            session = new Session();
            session.f_sessionType = type;
            session.f_roleId = sessionRoleId;
            session.f_belongRoleId = belongRoleId;
        }
        return session;
    }

    /**
     * After leaving a group whose history is kept: the group leaves the role's and the game's
     * group lists; the contact and the session stay.
     */
    public static void updateQuitGroupShip(long groupId) {
        List<RoleFriendShip> ships = RoleFriendShipManager.getInstance().getShipByContact(groupId);
        if (ships != null && !ships.isEmpty()) {
            RoleFriendShipModel.Companion.get().delList(new ArrayList<>(ships));
        }
        List<GameRoleShip> gameShips = GameRoleShipModel.Companion.get().getShipByRoleId(groupId);
        if (!gameShips.isEmpty()) {
            GameRoleShipModel.Companion.get().delList(gameShips);
        }
    }

    /**
     * After leaving a group and deleting its history: the group's ships and its session go.
     */
    public static void deleteGroupShip(long groupId) {
        updateQuitGroupShip(groupId);
        Session session = SessionMgr.getInstance().getSession(getSessionIdFromGroupId(groupId));
        if (session != null) {
            SessionStorage.getInstance().del(session);
        }
    }

    /**
     * Asks for the friend-apply red count of the current role (request 7001) and hands it to
     * MessageTipManager.
     */
    public static void loadFriendApplyNum() {
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role == null) {
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("appRoleID", role.f_roleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new PGSimpleAccess(7001) {
            @Override
            public void onRecvMsg(int retCode, String msg, JSONObject jsonBody) {
                if (retCode == 0 && jsonBody != null) {
                    MessageTipManager.getInstance().updateFriendApplyCount(jsonBody.optInt("redCount", 0),
                        jsonBody.optLong("version", 0));
                }
            }
        }.sendMsg(request);
    }

    /** Opens the ranking of a group at the given ranking type (source 9999: message list). */
    public static void gotoGroupRank(Context context, long groupId, int rankType) {
        GroupRankActivity.launch(context, groupId, 9999, rankType);
    }

    /** Whether the group's session has the battle-record authorisation (flag 50001). */
    public static boolean getSessionBattleAuth(long groupId) {
        Session session = SessionMgr.getInstance().getSession(getSessionIdFromGroupId(groupId));
        return session != null && session.f_battleAuthFlag == 50001;
    }
}
