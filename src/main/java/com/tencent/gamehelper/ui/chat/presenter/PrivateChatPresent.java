/*
 * Runs the one-to-one chat screen: it turns storage and chat-role events into list and title
 * refreshes, sends messages, pages in older history, and fetches peer, role and friendship data
 * from the network. Who is chatting is held in four inherited fields: mMySelfContact,
 * mChattingRole, mAppContact and mContact. Every send, load and session update checks or uses
 * them. The role-friend matrix is built from mRoleList and mContactList, which updateRoleStatus
 * refreshes, and is stored in mRoleFriendList for the role selector. Storage events reach
 * eventProc only after the constructor registers them, and message events only after regMsgEvent
 * is called. detachView unregisters all of them and writes the session state back.
 */
package com.tencent.gamehelper.ui.chat.presenter;

import android.text.TextUtils;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.AIRoleInfoScene;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetAllRoleListWithIconScene;
import com.tencent.gamehelper.netscene.RolesInfoScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.EscapeExchangeStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.model.RoleFriendModel;
import com.tencent.gamehelper.ui.chat.model.im.ChatterFriendship;
import com.tencent.gamehelper.ui.chat.model.im.EscapeExchangeInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMChatterExt;
import com.tencent.gamehelper.ui.chat.model.im.IMGetChattersFriendshipMatrixRsp;
import com.tencent.gamehelper.ui.chat.netscene.GetInterDataMsgScene;
import com.tencent.gamehelper.ui.chat.netscene.GetIsBeFollowedScene;
import com.tencent.gamehelper.ui.chat.pgaccess.PGGetChattersFriendshipMatrixAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSessionInfoAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSparkNotifyAccess;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgModel;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.widget.ChatRoleSelector;
import com.tencent.gamehelper.utils.NickNameUtil;
import com.tencent.gamehelper.utils.RoleDataManager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.LogPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私聊消息Presenter
 */
public class PrivateChatPresent extends BaseChatPresenter implements IEventHandler {

    private static final String TAG = "PrivateChatPresent";

    /**
     * Holds every event registration for this presenter, so detachView can drop them all with one
     * unRegAll call.
     */
    private EventRegProxy mEventRegProxy;

    /**
     * Set through setForceRole; when true, detachView writes the current chatting role pair back
     * to the session before leaving.
     */
    private boolean isForceRole = false;

    /**
     * Five minutes in milliseconds (1000 * 60 * 5 = 300000). It is the least gap between two
     * change-role tips added by handleChangeFromToRoleId.
     */
    private static final Long CHANG_ROLE_TIP_LIMIT_TIME = 1000 * 60 * 5L;

    /**
     * Starts at 0, so isInTimeLimit returns true on the first peer message with a mismatched role
     * and the first tip is shown at once.
     */
    private long lastChangeRoleTipTime;
    /**
     * My roles from the last updateRoleStatus. The field is replaced, not copied into, and getRole
     * searches it before asking RoleManager.
     */
    private List<Role> mRoleList = new ArrayList<>();
    /**
     * The peer's roles from the last network fetch. setContactList copies into this same list
     * instance, and getRoleFriendList reads only this list when it looks up friend contacts.
     */
    private List<Contact> mContactList = new ArrayList<>();
    /**
     * Always the same list instance: setRoleFriendList clears it and refills it, so callers
     * holding the result of getRoleFriendList see later changes.
     */
    private List<RoleFriendModel> mRoleFriendList = new ArrayList<>();

    /**
     * 检查是否是无效用户
     *
     * @param appUserId   App用户Id
     * @param roleId      角色Id
     * @param callback    检查是否无效用户的结果返回
     */
    public void checkIsUnregisterUser(final long appUserId, final long roleId, final long belongRoleId, final ICheckUnregisterUserCallback callback) {
        // A non-positive id cannot be looked up, so the callback reports a registered user at once
        // and no request is sent.
        if (appUserId <= 0) {
            callback.onFinish(false);
            return;
        }
        //从DB查询缓存信息，有则优先填充
        final Session session = SessionMgr.getInstance().getSession(1, appUserId, roleId);
        // Fills the unregistered-name cache at once from the stored session, before the network
        // answer arrives, so the UI can show the cached state right away.
        if (session != null) {
            updateUnregisterData(appUserId, session.f_roleName, session.f_isRoleInValid == 1);
        }
        BaseNetScene scene = new AppContactInfoScene(appUserId, false);
        scene.setCallback((errCode, errSubCode, errMsg, data, userData) -> {
            boolean unregister = false;
            // Three outcomes: success marks both sessions valid; sub-code -39003 marks them
            // invalid and deletes the local app contact; any other failure keeps the earlier
            // invalid flag from the stored session, or reports registered when there is none.
            if (errCode == 0 && errSubCode == 0) { //有效用户
                updateSession(appUserId, roleId, belongRoleId, false);
            } else if(errSubCode == -39003){//无效用户
                unregister = true;
                updateSession(appUserId, roleId, belongRoleId, true);
                AppContactManager.getInstance().deleteAppContact(appUserId, false);
            } else if (session != null && session.f_isRoleInValid == 1) { //之前为无效用户
                unregister = true;
            }
            // Runs after every outcome, so the unregister cache matches the answer given to the
            // callback. The stored role name, or an empty string with no session, becomes the base
            // of the unregistered display name.
            updateUnregisterData(appUserId, session == null ? "" : session.f_roleName, unregister);
            callback.onFinish(unregister);
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void updateSession(long accountId, long sessionRoleId, long belongRoleId, boolean isRoleInvalid) {
        // Two stored sessions can describe the same peer: one of type 1 keyed by the peer account
        // and the session role, and one of type 9 keyed by the peer account and my role. Both get
        // the same flag.
        Session session = SessionMgr.getInstance().getSession(1, accountId, sessionRoleId);
        updateSession(session, isRoleInvalid);
        session = SessionMgr.getInstance().getSession(9, accountId, belongRoleId);
        updateSession(session, isRoleInvalid);
    }

    private void updateSession(Session session, boolean isRoleInvalid) {
        if (session == null) {
            return;
        }
        // Marking a session invalid also clears its new-message count. Marking it valid writes to
        // storage only when it was invalid before, and also takes the nickname again from the app
        // contact found by f_roleId.
        if (isRoleInvalid) {
            session.f_isRoleInValid= 1;
            session.f_newMsg = 0;
            SessionStorage.getInstance().update(session);
        } else {
            if (session.f_isRoleInValid == 1) {
                session.f_isRoleInValid = 0;
                AppContact contact = AppContactManager.getInstance().getAppContact(session.f_roleId);
                if (contact != null) {
                    session.f_roleName = contact.f_nickname;
                }
                SessionStorage.getInstance().update(session);
            }
        }
    }

    private void updateUnregisterData(long appUserId, String nickname, boolean unregister) {
        // Unregistered users are cached under a name made from the given nickname by NickNameUtil.
        // Registered users are removed from that cache, so a user who comes back loses the
        // unregistered name.
        if (unregister) {
            nickname = NickNameUtil.getUnregisterName(nickname);
            AppContactManager.getInstance().addUnregister(appUserId, nickname);
        } else {
            AppContactManager.getInstance().removeUnregister(appUserId);
        }
    }

    /**
     * 获取检查是否是注销用户
     */
    public interface ICheckUnregisterUserCallback {
        /**
         * @param isUnregisterUser 是否是无效用户
         */
        void onFinish(boolean isUnregisterUser);
    }

    /**
     * Three steps in turn: get the private-chat session id, fetch that session's unread info from
     * the server, then save it against the local session type. The callback gets the id in every
     * path.
     */
    public void getSessionInfo(long userId, long fromRoleId, long toRoleId, long refreshRoleId, boolean refreshRole, SessionHelper.GetSessionIdCallback callback) {
        SessionHelper.getSessionIdOfPersonalChat(
                userId, fromRoleId,
                toRoleId, refreshRoleId,
                refreshRole, sessionId -> {

                    //1.获取私聊sessionId
                    if(TextUtils.isEmpty(sessionId)){//会话id为空，不获取session信息
                        // With no session id there is nothing to query, so the empty id is passed
                        // straight through and no session request is made.
                        callback.onGetSessionId(sessionId);
                        return;
                    }

                    //2.获取会话信息
                    PGSessionInfoAccess sessionInfoAccess = new PGSessionInfoAccess(sessionId);
                    sessionInfoAccess.doSend((errCode, errMsg, data) -> {

                        //3.保存session信息到本地
                        Session localSessionData
                                = SessionHelper.getSessionType(userId, fromRoleId,toRoleId, refreshRoleId, refreshRole);

                        // The local session type and keys are worked out again from the same
                        // arguments, so the unread data is stored against the session row that the
                        // id was made for.
                        sessionInfoAccess.updateSessionUnreadInfo(localSessionData.f_sessionType, localSessionData.f_roleId,
                                localSessionData.f_belongRoleId, data);

                        callback.onGetSessionId(sessionId);
                    });

                });
    }


    /**
     * 联系人信息回调
     */
    public interface IGetContactListCallback {
        /**
         * suc is false only on the user-id path, when the answer holds no usable role and
         * acceptedAuth is not 1; errMsg may be non-empty even when suc is true.
         */
        void onFinish(List<Contact> contactList, boolean suc, String errMsg);
    }

    private interface IUpdateAllRoleStatusCallback {
        void onStatusUpdated();
    }

    /**
     * 同时刷新我的角色列表和对方的联系人列表，两者都完成后回调
     */
    private void updateRoleStatus(long userId, long bangId, IUpdateAllRoleStatusCallback callback) {
        // Two requests run at once. Each callback sets its own flag and then checks the other
        // flag, so the callback passed in runs once both have finished, from whichever finishes
        // second.
        AtomicBoolean roleLoaded = new AtomicBoolean(false);
        AtomicBoolean contactLoaded = new AtomicBoolean(false);
        RoleDataManager roleDataManager = new RoleDataManager(DataUtil.optLong(AccountMgr.getUserId()));
        roleDataManager.getRoleData((success, role) -> {
            // A failed or empty role fetch keeps the old mRoleList, so later matrix building still
            // has the roles known before.
            if (success && !roleDataManager.getRoleList().isEmpty()) {
                RoleManager.getInstance().addOrUpdateList(roleDataManager.getRoleList());
                mRoleList = roleDataManager.getRoleList();
            }
            roleLoaded.set(true);
            if (contactLoaded.get()) {
                callback.onStatusUpdated();
            }
        });
        // Role id 0 makes getContactListFromNet take the user-id branch, which fetches all of the
        // peer's roles, using bangId as the requesting role.
        getContactListFromNet(userId, 0L, bangId, (contactList, suc, errMsg) -> {
            setContactList(contactList);
            contactLoaded.set(true);
            if (roleLoaded.get()) {
                callback.onStatusUpdated();
            }
        });
    }

    /**
     * 获取对方用户与我的角色之间的角色好友列表数据
     *
     * @param userId     对方的 userId
     * @param mainRoleId 当前对方的 roleId
     * @param toRoleId   当前我的 roleId
     * @param callback   回调
     */
    public void getRoleFriendShipMatrix(long userId, long mainRoleId, long toRoleId, IGetRoleFriendShipCallback callback) {
        // Public entry point that builds the matrix from the roles and contacts already held,
        // without refreshing them first.
        getRoleFriendShipMatrix(userId, mainRoleId, toRoleId, false, callback);
    }

    /**
     * 获取对方用户与我的角色之间的角色好友列表数据
     *
     * @param userId              对方的 userId
     * @param toRoleId            当前对方的 roleId
     * @param belongBangRoleId    当前我的 roleId
     * @param updateAllRoleStatus 是否先刷新角色和联系人数据
     * @param callback            回调
     */
    private void getRoleFriendShipMatrix(final long userId,
                                         final long toRoleId,
                                         final long belongBangRoleId,
                                         final boolean updateAllRoleStatus,
                                         final IGetRoleFriendShipCallback callback) {
        // Every early exit clears mRoleFriendList before calling back, so the selector never shows
        // rows left from an earlier peer or an earlier failed request.
        if (userId <= 0) {
            setRoleFriendList(null);
            callback.onFinish();
            return;
        }
        List<Long> mainUserList = new ArrayList<>();
        mainUserList.add(userId);
        PGGetChattersFriendshipMatrixAccess matrixAccess = new PGGetChattersFriendshipMatrixAccess(mainUserList);
        matrixAccess.doSend((errCode, errMsg, data) -> {
                    if (errCode != 0) {
                        setRoleFriendList(null);
                        callback.onFinish();
                        return;
                    }
                    // The raw response is parsed again into the typed response; a null result, a
                    // null map or an empty map all end as an empty friend list.
                    IMGetChattersFriendshipMatrixRsp rsp = JsonUtils.fromJson(data.toString(),
                            IMGetChattersFriendshipMatrixRsp.class);
                    if (rsp == null || rsp.roleIdFriendshipMap == null || rsp.roleIdFriendshipMap.isEmpty()) {
                        setRoleFriendList(null);
                        callback.onFinish();
                        return;
                    }
                    // When a refresh is asked for, building the list waits until updateRoleStatus
                    // has filled mRoleList and mContactList, because getRoleFriendList reads both.
                    if (updateAllRoleStatus) {
                        updateRoleStatus(userId, belongBangRoleId, () -> {
                            List<RoleFriendModel> roleFriendShipList = getRoleFriendList(rsp.roleIdFriendshipMap, toRoleId, belongBangRoleId);
                            setRoleFriendList(roleFriendShipList);
                            callback.onFinish();
                        });
                        return;
                    }
                    List<RoleFriendModel> roleFriendShipList = getRoleFriendList(rsp.roleIdFriendshipMap, toRoleId, belongBangRoleId);
                    setRoleFriendList(roleFriendShipList);
                    callback.onFinish();
                }
        );
    }

    /**
     * 获取角色好友关系数据
     *
     * @param roleIdFriendshipDataMap 我的角色id到好友关系的映射
     * @param toRoleId                选中的对方 roleId
     * @param belongBangRoleId        选中的我的 roleId
     * @return 角色好友关系数据集合
     */
    private List<RoleFriendModel> getRoleFriendList(Map<Long, ChatterFriendship> roleIdFriendshipDataMap,
                                                    long toRoleId, long belongBangRoleId) {
        // A row is made for each pair of one of my roles and one of the peer's friend roles.
        // Entries are skipped when my role is unknown, when there are no friends, or when the
        // friend is not in mContactList. Only the local list is used here, not ContactManager.
        List<RoleFriendModel> roleFriendShipList = new ArrayList<>();
        for (Map.Entry<Long, ChatterFriendship> entry : roleIdFriendshipDataMap.entrySet()) {
            Role myRole = getRole(entry.getKey());
            if (myRole == null) {
                continue;
            }
            ChatterFriendship friendship = entry.getValue();
            if (friendship == null || friendship.friends == null || friendship.friends.isEmpty()) {
                continue;
            }
            for (IMChatterExt friend : friendship.friends) {
                // The friend's app role id becomes a long through DataUtil.optLong and is matched
                // against Contact.f_roleId.
                long friendAppRoleId = DataUtil.optLong(friend.chatter.appRoleId);
                Contact contact = getContact(friendAppRoleId, true);
                if (contact == null) {
                    continue;
                }
                RoleFriendModel roleFriendShipData = new RoleFriendModel();
                roleFriendShipData.myRole = myRole;
                roleFriendShipData.friendContact = contact;
                // The pair counts as main only when both the friend entry and my role are flagged
                // main.
                roleFriendShipData.isMainRole = friend.isMainRole && myRole.f_isMainRole;
                // Marks the row that matches the pair now in use. For example, with toRoleId 7 and
                // belongBangRoleId 3, only the row whose contact role is 7 and whose own role is 3
                // is selected.
                roleFriendShipData.isSelected = toRoleId == contact.f_roleId && belongBangRoleId == myRole.f_roleId;
                roleFriendShipList.add(roleFriendShipData);
            }
        }
        return roleFriendShipList;
    }

    public interface IGetRoleFriendShipCallback {
        void onFinish();
    }


    /**
     * Looks first in the list fetched by updateRoleStatus and then in RoleManager, so it may
     * return null when neither knows the id.
     */
    private Role getRole(long roleId) {
        for (Role role : mRoleList
        ) {
            if (role.f_roleId == roleId) {
                return role;
            }
        }
        return RoleManager.getInstance().getRoleByRoleId(roleId);
    }

    public PrivateChatPresent(BaseChatFragment chatFragment) {
        super(chatFragment);
        // Registration happens at construction, so contact, remark, role-change and unread-load
        // events arrive even before regMsgEvent is called.
        regEventProxy();
    }

    private void regEventProxy() {
        mEventRegProxy = new EventRegProxy();
        // ON_CHANGE_CHAT_ROLE leads to showChatRoleSelector, and ON_STG_UNREAD_SESSION_LOAD leads
        // to loading unread messages for the current session id.
        mEventRegProxy.reg(EventId.ON_STG_CONTACT_MOD, this); //角色联系人变更
        mEventRegProxy.reg(EventId.ON_STG_APPCONTACT_MOD, this); //App联系人变更
        mEventRegProxy.reg(EventId.ON_STG_USER_REMARK_ADD, this);//用户备注为增加
        mEventRegProxy.reg(EventId.ON_STG_USER_REMARK_MOD, this);//用户备注为修改
        mEventRegProxy.reg(EventId.ON_STG_USER_REMARK_DEL, this);//用户备注为删除
        mEventRegProxy.reg(EventId.ON_STG_ROLE_REMARK_ADD, this);//角色备注为增加
        mEventRegProxy.reg(EventId.ON_STG_ROLE_REMARK_MOD, this);//角色备注为修改
        mEventRegProxy.reg(EventId.ON_STG_ROLE_REMARK_DEL, this);//角色备注为删除
        mEventRegProxy.reg(EventId.ON_CHANGE_CHAT_ROLE, this);//切换聊天角色
        mEventRegProxy.reg(EventId.ON_STG_UNREAD_SESSION_LOAD, this);
    }

    /**
     * Message add, modify and delete events reach eventProc only after this call. detachView
     * removes them together with the events from the constructor.
     */
    public void regMsgEvent() {
        mEventRegProxy.reg(EventId.ON_STG_MSG_ADD, this);//新增消息
        mEventRegProxy.reg(EventId.ON_STG_MSG_MOD, this);//修改消息
        mEventRegProxy.reg(EventId.ON_STG_MSG_DEL, this);//删除消息
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // All handling is posted through mHandler, so the inherited chat list and view fields are
        // changed from that handler's thread and not from the thread that fired the event.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isUpdate = false;
                switch (id) {
                    case ON_STG_MSG_ADD:
                        final List<MsgInfo> msgInfos = (List<MsgInfo>) param;
                        if (msgInfos == null || msgInfos.size() <= 0) {
                            return;
                        }
                        // Before the new messages are added, this works out whether the list
                        // should follow them: it does if the list is empty, if it is already at
                        // the bottom, or if any new message came from my role or my user.
                        if (mChatView != null) {
                            int chatSize = mChatItemList.size();
                            if (chatSize == 0) {
                                isSlideToBottom = true;
                            } else {
                                // Records the creation time of the message that was last before
                                // this batch. The field belongs to the base class.
                                mLastChatItemCreateTime = mChatItemList.get(mChatItemList.size() - 1).mMsg.f_createTime;
                                isSlideToBottom = mChatView.isLieInBottom(0, chatSize);
                                if (!isSlideToBottom) {
                                    //如果新增的消息是自己发送的，则滑动到底
                                    for (MsgInfo info : msgInfos
                                    ) {
                                        if ((mChattingRole != null && info.f_fromRoleId == mChattingRole.f_roleId)
                                                || (mMySelfContact != null && info.f_fromUserId == mMySelfContact.f_userId)) {
                                            isSlideToBottom = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Each message is given to onMsgAdd. Only messages it accepts go on to the
                        // role-mismatch check, and isUpdate stays true once any message is
                        // accepted.
                        for (MsgInfo msgInfo : msgInfos) {
                            boolean updateFlag = onMsgAdd(msgInfo, mMySelfContact, mChattingRole, mAppContact, mContact);
                            isUpdate = isUpdate || updateFlag;
                            if (updateFlag) {
                                handleChangeFromToRoleId(msgInfo);
                            }
                        }
                        // When new messages arrive while the user has scrolled up, the view is
                        // told about them with dealNewMsg instead of jumping to the bottom.
                        if (mChatView != null && isUpdate && !isSlideToBottom) {
                            mChatView.dealNewMsg(0);
                        }
                        break;
                    case ON_STG_MSG_MOD:
                        List<MsgInfo> msgModifyInfos = (List<MsgInfo>) param;
                        if (msgModifyInfos == null || msgModifyInfos.size() <= 0) {
                            return;
                        }
                        for (MsgInfo msgModifyInfo : msgModifyInfos) {
                            boolean updateFlag = onMsgMod(msgModifyInfo, mMySelfContact, mChattingRole, mAppContact, mContact);
                            isUpdate = isUpdate || updateFlag;
                        }
                        break;
                    case ON_STG_MSG_DEL:
                        List<MsgInfo> msgDeleteInfos = (List<MsgInfo>) param;
                        if (msgDeleteInfos == null || msgDeleteInfos.size() <= 0) {
                            return;
                        }
                        for (MsgInfo msgDeleteInfo : msgDeleteInfos) {
                            // The bitwise OR keeps onMsgDel running for every message after one
                            // has already returned true.
                            isUpdate |= onMsgDel(msgDeleteInfo);
                        }
                        break;
                    case ON_STG_CONTACT_MOD:
                        if (mContact != null) {
                            // The contact is read again by role id from ContactManager. A null
                            // result leaves the old contact in place and skips the title refresh.
                            Contact newContact = ContactManager.getInstance().getContact(mContact.f_roleId);
                            if (newContact == null) {
                                return;
                            }
                            mContact = newContact;
                            updateTitleRemark();
                        }
                        break;
                    case ON_STG_APPCONTACT_MOD:
                        if (mAppContact != null) {
                            AppContact newAppContact = AppContactManager.getInstance().getAppContact(mAppContact.f_userId);
                            if (newAppContact == null) {
                                return;
                            }
                            mAppContact = newAppContact;
                            updateTitleRemark();
                        }
                        break;
                    case ON_STG_USER_REMARK_ADD:
                    case ON_STG_USER_REMARK_MOD:
                    case ON_STG_USER_REMARK_DEL:
                    case ON_STG_ROLE_REMARK_ADD:
                    case ON_STG_ROLE_REMARK_MOD:
                    case ON_STG_ROLE_REMARK_DEL: //备注有变化,
                        updateTitleRemark();
                        break;
                    case ON_STG_UNREAD_SESSION_LOAD:
                        SessionHelper.loadUnreadMsg(getSessionId());
                        break;
                    case ON_CHANGE_CHAT_ROLE:
                        // Acts only on a MsgInfo from me to the current peer, and only with both
                        // my contact and the peer's app contact known. Otherwise the event is
                        // ignored.
                        if (!(param instanceof MsgInfo)) {
                            return;
                        }
                        if (mMySelfContact == null || mAppContact == null) {
                            return;
                        }
                        MsgInfo msgInfo = (MsgInfo) param;
                        if (msgInfo.f_fromUserId == mMySelfContact.f_userId && msgInfo.f_toUserId == mAppContact.f_userId) {
                            showChatRoleSelector();
                        }
                        break;
                }
                // Timestamps are added again after any list change. A message-add event while the
                // list follows the bottom and is not refreshing passes the last index; every other
                // update passes -1.
                if (isUpdate) {
                    addTimestampItems();
                    if (mChatView == null) {
                        return;
                    }
                    if (id == EventId.ON_STG_MSG_ADD && !mChatView.isRefreshing(0) && isSlideToBottom) {
                        mChatView.updateListView(0, mChatItemList.size() - 1, 0);
                    } else {
                        mChatView.updateListView(0, -1, 0);
                    }
                }
            }
        });
    }

    /**
     * 处理消息体中修改角色信息的部分
     */
    private void handleChangeFromToRoleId(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return;
        }
        // My own messages only refresh the list. Only messages from the peer account are checked
        // for a role mismatch.
        if (mMySelfContact != null && msgInfo.f_fromUserId == mMySelfContact.f_userId) {
            if (mChatView != null) {
                mChatView.updateListView(-1, -1, -1);
            }
            return;
        } else if (mAppContact != null && msgInfo.f_fromUserId == mAppContact.f_userId) {
            // 对方消息中的角色与当前聊天角色不一致时提示切换角色
            if (!((msgInfo.f_fromRoleId <= 0 || (mContact != null && mContact.f_roleId == msgInfo.f_fromRoleId))
                    && (msgInfo.f_toRoleId <= 0 || (mChattingRole != null && mChattingRole.f_roleId == msgInfo.f_toRoleId)))) {
                // The tip needs f_from equal to 1 and a known self contact. The time is stored
                // before the tip is added, so another tip is held back for
                // CHANG_ROLE_TIP_LIMIT_TIME.
                if (msgInfo.f_from == 1 && mMySelfContact != null) {
                    if (isInTimeLimit(lastChangeRoleTipTime, CHANG_ROLE_TIP_LIMIT_TIME)) {
                       lastChangeRoleTipTime = System.currentTimeMillis();
                       addChangeRoleTip(mMySelfContact.f_userId, mAppContact.f_userId);
                    }
                }
            }
            if (mChatView != null) {
                mChatView.updateListView(-1, -1, -1);
            }
        }
    }

    /**
     * 是否在时间限制之外了
     *
     * @return true 在时间限制之外了
     */
    private boolean isInTimeLimit(long startTime, long timeLimit) {
        // Returns true only when more than timeLimit milliseconds have passed since startTime. For
        // example, a start time 300001 ms ago with a 300000 ms limit gives true, and a start time
        // in the future gives false.
        long currTime = System.currentTimeMillis();
        if (currTime > startTime) {
            if (currTime - startTime > timeLimit) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void detachView() {
        // The view is dropped and every event unregistered before the session writes, so no event
        // posted later can reach a detached view.
        super.detachView();
        if (mChatView != null) {
            mChatView = null;
        }
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
        //退出私聊页面更新切换后的聊天角色到会话
        if (isForceRole) {
            // Runs only after setForceRole(true), saving the role pair chosen during this chat to
            // the type-1 session.
            updateSessionRole();
        }
        resetSessionNewMsg();
    }

    @Override
    public boolean isBelongToAdmin() {
        return false;
    }

    /**
     * 是否禁止发送消息
     */
    @Override
    public boolean disallowSend() {
        // Without a session id, sending is blocked before the checks in the base class.
        if (TextUtils.isEmpty(getSessionId())) {
            LogPrinter.info(TAG, "disallowSend, mSessionId is empty");
            return true;
        }
        return super.disallowSend();
    }

    @Override
    public boolean isContactInvalid() {
        // With && binding tighter than ||, the chat is invalid when both of my identities are
        // null, or when both of the peer's identities are null. Each side needs at least one of
        // its two.
        return mMySelfContact == null && mChattingRole == null || mAppContact == null && mContact == null;
    }

    @Override
    public void resetSessionNewMsg() {
        // The first matching branch picks the session key. Both users known gives type 1; my user
        // with a non-AI peer role gives 8; my role with the peer user gives 9; both roles give 12
        // for an AI peer and 0 otherwise. With none of these, nothing is reset.
        if (mMySelfContact != null && mAppContact != null) {
            resetSessionNewMsg(1 /* sessionType*/,
                    mAppContact.f_userId /* roleId*/,
                    mMySelfContact.f_userId/* belongRoleId*/);
        } else if (mMySelfContact != null && (mContact != null && !mContact.f_isAI)) {
            resetSessionNewMsg(8 /* sessionType*/,
                    mContact.f_roleId /* roleId*/,
                    mMySelfContact.f_userId/* belongRoleId*/);
        } else if (mChattingRole != null && mAppContact != null) {
            resetSessionNewMsg(9 /* sessionType*/,
                    mAppContact.f_userId /* roleId*/,
                    mChattingRole.f_roleId/* belongRoleId*/);
        } else if (mChattingRole != null && mContact != null) {

            resetSessionNewMsg(mContact.f_isAI ? 12 : 0 /* sessionType*/,
                    mContact.f_roleId /* roleId*/,
                    mChattingRole.f_roleId/* belongRoleId*/);

        }
    }

    @Override
    public void sendTextMsg(MsgModel msg) {
        if (isContactInvalid()) {
            return;
        }
        // All send methods share the same guard and then pass all four identities. ChatModel
        // decides from the non-null ones how to address the message.
        ChatModel.sendPrivateMsg(msg, mMySelfContact, mChattingRole, mAppContact, mContact, msg.pgCallback);
    }

    @Override
    public void sendImgMsg(MsgModel msg, boolean isOriginal) {
        if (isContactInvalid()) {
            return;
        }
        ChatModel.sendPrivateImgMsg(msg, mMySelfContact, mChattingRole, mAppContact, mContact, isOriginal);
    }

    @Override
    public void sendVideoMsg(MsgModel videoMsg, boolean isOriginal) {
        if (isContactInvalid()) {
            return;
        }
        ChatModel.sendPrivateVideoMsg(videoMsg, mMySelfContact, mChattingRole, mAppContact, mContact, isOriginal);
    }

    /**
     * 发送多张图片
     */
    @Override
    public void sendMultiImgMsg(List<MsgModel> msgModelList) {
        if (isContactInvalid()) {
            return;
        }
        ChatModel.sendMultiImgMsg(msgModelList, mMySelfContact, mChattingRole, mAppContact, mContact);
    }

    @Override
    public void sendMultiVideoMsg(List<MsgModel> multiVideoModel) {
        if (isContactInvalid()) {
            return;
        }
        ChatModel.sendMultiVideoMsg(multiVideoModel, mMySelfContact, mChattingRole, mAppContact, mContact);
    }

    public void loadMore(LoadMoreCallback callback, int chatType) {
        // An invalid pair ends paging at once with done(false) and reads nothing.
        if (isContactInvalid()) {
            if (callback != null) {
                callback.done(false);
            }
            return;
        }
        // The read runs 500 ms later on mHandler. The offset is the number of messages already in
        // mMsgMap and the page size is 15.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 1、拉取消息列表
                List<MsgInfo> msgList = ChatModel.getMsgList(mMySelfContact, mChattingRole, mAppContact, mContact, 15,
                        mMsgMap.size());

                // 2、处理结果
                if (msgList.size() <= 0) {
                    // An empty page shows a no-more-messages toast only when something is already
                    // listed, and reports done(true).
                    if (mChatItemList != null && mChatItemList.size() > 0) {
                        TGTToast.showToast(GameTools.getInstance().getContext(),"没有更多的消息", 0);
                    }
                    if (callback != null) {
                        callback.done(true);
                    }
                    return;
                }
                reqUpdateMsgAuditStatus(msgList);
                int oldScrollY = 0;
                if (mChatView != null) {
                    oldScrollY = mChatView.getSelectionTop();
                }
                int start = msgList.size();
                // A short page means history is used up. For example, 10 rows gives start 10 and
                // noMore true, and a full page of 15 keeps paging on.
                boolean noMore = msgList.size() < 15;
                // 去掉首条时间戳，因为数据库没有记录,需要重新插入
                if (mChatItemList.size() > 0 && mChatItemList.get(0).isTypeTime()) {
                    mChatItemList.remove(0);
                }
                for (int i = 0; i < msgList.size(); ++i) {
                    MsgInfo loadMsg = msgList.get(i);
                    // isContactInvalid has already made sure that when mMySelfContact is null,
                    // mChattingRole is not, so this fallback has a value.
                    long mySelfId = mMySelfContact != null ? mMySelfContact.f_userId : mChattingRole.f_roleId;
                    ChatItem item = new ChatItem(loadMsg, mySelfId);
                    // Each message is put at index 0, so the page ends up at the top of the list
                    // in the reverse of its order in msgList.
                    mChatItemList.add(0, item);
                    mMsgMap.put(loadMsg.f_msgId, item);
                }
                // start grows by whatever addTimestampItems returns, and it is passed to
                // updateListView with the scroll offset saved before the insert.
                start += addTimestampItems();

                // 3、刷新界面
                if (mChatView != null) {
                    mChatView.updateListView(0, start, oldScrollY);
                }
                if (callback != null) {
                    callback.done(noMore);
                }
            }
        }, 500);
    }

    /**
     * 获取联系人数据
     * <p>
     * 1、userId 大于0时拉取该用户的所有角色
     * 2、否则 roleId 大于0时拉取该角色的信息
     *
     * @param userId    对方的 userId
     * @param roleId    对方的 roleId
     * @param bangId    我的 roleId
     * @param callback  回调
     */
    public void getContactListFromNet(final long userId, final long roleId, final long bangId, final IGetContactListCallback callback) {
        final List<Contact> contactList = new ArrayList<>();
        // The user id wins over the role id. A positive user id fetches all of that user's roles;
        // otherwise a positive role id fetches one role; otherwise the callback gets an empty list
        // with a parameter error message.
        if (userId > 0) {//跟appContact对应
            GetAllRoleListWithIconScene mGetAllRoleListWithIconScene = new GetAllRoleListWithIconScene(Long.toString(userId), Long.toString(bangId));
            mGetAllRoleListWithIconScene.setCallback((errCode, errSubCode, errMsg, data, userData) -> {
                boolean success = true;
                String errMessage = errMsg;
                if (errCode == 0 && errSubCode == 0) {
                    errMessage = "";
                    JSONObject contactData = data.optJSONObject("data");
                    if (contactData != null) {
                        // Only the array under key "20004" of the data object is read. Entries
                        // that Contact.parseContact cannot parse are skipped.
                        JSONArray array = contactData.optJSONArray("20004");
                        if(array != null) {
                            for (int i = 0; i < array.length(); ++i) {
                                JSONObject dataObj = array.optJSONObject(i);
                                Contact item = Contact.parseContact(dataObj);
                                if (item == null) {
                                    continue;
                                }
                                contactList.add(item);
                                // Roles missing from ContactManager are stored through
                                // ContactModel. Known ones are still returned but not written
                                // again.
                                if (ContactManager.getInstance().getContact(item.f_roleId) == null) {
                                    //插入联系人到本地
                                    ContactModel.Companion.get().addOrUpdate(item, false);
                                }
                            }
                        }
                        // Zero roles still count as success when acceptedAuth is 1. The no-role
                        // message is set whenever the list is empty, even in that case.
                        success = !contactList.isEmpty() || contactData.optInt("acceptedAuth") == 1;
                    }
                    if (contactList.isEmpty()) {
                        errMessage = "对方没有当前游戏的角色，不能私聊";
                    }
                }
                // On a failed request success stays true and the server's message is passed on
                // with an empty list.
                callback.onFinish(contactList, success, errMessage);
            });
            SceneCenter.getInstance().doScene(mGetAllRoleListWithIconScene);
        } else if (roleId > 0) {
            BaseNetScene scene = new RolesInfoScene(bangId, roleId, null);
            scene.setCallback((errCode, errSubCode, errMsg, data, userData) -> {
                String errMessage = errMsg;
                if (errCode == 0 && errSubCode == 0) {
                    // 查找联系人
                    Contact contact = ContactManager.getInstance().getContact(roleId);
                    if (contact != null) {
                        contactList.add(contact);
                    } else {
                        errMessage = "角色信息错误";
                    }
                }
                callback.onFinish(contactList, true, errMessage);
            });
            SceneCenter.getInstance().doScene(scene);
        } else {
            callback.onFinish(contactList, true, "联系人参数错误");
        }
    }

    public String getSessionName(long roleId, long belongRoleId) {
        // Reads the type-1 session keyed by these two ids and returns its stored role name, or an
        // empty string when there is no session.
        Session session = SessionMgr.getInstance().getSession(1, roleId, belongRoleId);
        if (session != null) {
            return session.f_roleName;
        }
        return "";
    }

    public void getAIRoleInfo(long roleId, long appRoleId, IGetContactListCallback callback) {
        List<Contact> contactList = new ArrayList<>();
        AIRoleInfoScene infoRequest = new AIRoleInfoScene(roleId, appRoleId);
        infoRequest.setCallback((errCode, errSubCode, errMsg, data, userData) -> {
            // The request result is not checked. A cached AI contact is used if there is one,
            // otherwise a placeholder built from the two ids and flagged as AI, and suc is always
            // true.
            Contact myRole = ContactManager.getInstance().getAIContact(appRoleId, roleId);
            if(myRole == null) {
                myRole = new Contact();
                myRole.f_belongRoleId = roleId;
                myRole.f_roleId = appRoleId;
                myRole.f_isAI = true;
            }
            contactList.add(myRole);
            callback.onFinish(contactList, true, errMsg);
        });
        SceneCenter.getInstance().doScene(infoRequest);
    }

    public void getFollowedState(long followerId, long followingId, IGetFollowStateCallback callback) {
        // With either id not positive, no request is sent and the callback is never called.
        if (followerId <= 0 || followingId <= 0) {
            return;
        }

        BaseNetScene scene = new GetIsBeFollowedScene(followerId, followingId);
        scene.setCallback((errCode, errSubCode, errMsg, data, userData) -> {
            if (errCode == 0 && errSubCode == 0) {
                JSONObject resultData = data.optJSONObject("data");
                // Followed means isBeFollowed equals 1 inside the data object. Any error code
                // reports not followed.
                boolean isFollow = resultData.optInt("isBeFollowed") == 1;
                callback.onFinish(isFollow);
            } else {
                callback.onFinish(false);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public void checkSparkNotify(long accountId, long roleId, long toAppUserId, long toRoleId) {
        PGSparkNotifyAccess sparkNotifyAccess =
                new PGSparkNotifyAccess(accountId, roleId, toAppUserId, toRoleId);
        sparkNotifyAccess.doSend();
    }

    public interface IGetFollowStateCallback {
        void onFinish(boolean isFollowed);
    }

    public void checkGetInterData(long accountId, long roleId, long toAppUserId, long toRoleId) {
        // The interaction-data request is sent only for a positive peer role whose stored
        // friendship with my role has f_type 0 or 18; type 18 also adds the add-friend system
        // message.
        if (toRoleId > 0) {
            RoleFriendShip shipData = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, toRoleId);
            if (shipData != null && (shipData.f_type == 0 || shipData.f_type == 18)) {
                BaseNetScene getGetInterDataMsgScene =
                        new GetInterDataMsgScene(roleId, toRoleId, toAppUserId);
                SceneCenter.getInstance().doScene(getGetInterDataMsgScene);
                if (shipData.f_type == 18) {
                    addGameFriendSystemMsg(accountId, roleId, toAppUserId, toRoleId);
                }
            } else {
                LogPrinter.warn(TAG, "ship != null || ship.f_type == 0");
            }
        } else {
            LogPrinter.warn(TAG, "contactId <= 0,and contactId is :" + toRoleId);
        }
    }

    private void addGameFriendSystemMsg(long accountId, long roleId, long toAppUserId, long toRoleId) {
        String content = "你们还不是游戏好友哦，加个好友一起开黑吧~\n" +
                "发送游戏好友申请 > ";
        // A message with the same content already stored for this role pair is not added again. A
        // null link, which happens when any identity is missing, also adds nothing.
        if (hasAddGameFriendSysMsg(roleId, toRoleId, content)) {
            return;
        }
        String htmlContent = getAddGameFriendSysMsgLink();
        if (TextUtils.isEmpty(htmlContent)) {
            return;
        }
        addSystemMsg(accountId, roleId, toAppUserId, toRoleId, content, htmlContent);
    }


    private String getAddGameFriendSysMsgLink() {
        // The link carries both sides' role names and ids, both user ids and the session id, so
        // all four identities must be present.
        if (mChattingRole == null || mMySelfContact == null || mContact == null || mAppContact == null) {
            return null;
        }
        JSONObject iconDataJson = new JSONObject();
        try {
            iconDataJson.put("applicantGameRoleName", mChattingRole.f_roleName );
            iconDataJson.put("applicantAppRoleId", mChattingRole.f_roleId);
            iconDataJson.put("applicantUserId", mMySelfContact.f_userId);
            iconDataJson.put("replyerGameRoleName", mContact.f_roleName);
            iconDataJson.put("replyerAppRoleId", mContact.f_roleId);
            iconDataJson.put("replyerUserId", mAppContact.f_userId);
            iconDataJson.put("sessionId",getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jumpTarget = iconDataJson.toString();

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uriType", String.valueOf(10048));
        map.put("color", "#395FAB");
        map.put("param", jumpTarget);
        map.put("sourceType", "0");
        JSONArray arry = new JSONArray();
        arry.put(22);
        arry.put(31);
        map.put("pos", arry);
        list.add(map);
        // The single link span described by the map is passed to
        // ChatUtil.parseAndGenerateLinkString, and its result becomes the message's HTML content.
        String content = ChatUtil.parseAndGenerateLinkString(0, 0,2, list);

        return content;
    }

    private boolean hasAddGameFriendSysMsg(long accountId, long roleId, String content) {
        String sessionId = getSessionId();
        // The first argument is matched against f_fromRoleId and the second against f_toRoleId,
        // together with the session id, message type 56, the exact content and an f_svrId of 0.
        // One row is enough to return true.
        String[] exp = new String[]{sessionId, String.valueOf(accountId), String.valueOf(roleId), String.valueOf(56), content, String.valueOf(0)};
        String limit = String.valueOf(1);
        List<MsgInfo> list = MsgStorage.getInstance().getSelectItemList(
                "f_sessionId = ? AND f_fromRoleId = ? AND f_toRoleId = ? AND f_type = ? AND f_content = ? AND f_svrId = ?",
                exp, "f_createTime DESC", limit);
        return !list.isEmpty();
    }


    /**
     * 角色好友关系列表（我的角色 + 对方的角色）
     */
    public List<RoleFriendModel> getRoleFriendList() {
        return mRoleFriendList;
    }

    /**
     * Clears and then copies, so null leaves the list empty while callers keep the same instance.
     */
    public void setRoleFriendList(List<RoleFriendModel> list) {
        mRoleFriendList.clear();
        if (list != null) {
            this.mRoleFriendList.addAll(list);
        }
    }

    public void setForceRole(boolean isForceRole) {
        this.isForceRole = isForceRole;
    }

    public void updateSessionRole() {
        // Needs all four identities. A missing type-1 session is created with the current session
        // id and keyed by the peer user and my user, and its role pair is always overwritten.
        if (mAppContact != null && mMySelfContact != null
                && mChattingRole != null && mContact != null) {
            Session session = SessionMgr.getInstance().getSession(1, mAppContact.f_userId, mMySelfContact.f_userId);
            if (session == null) {
                //本地没有会话时新建
                session = new Session();
                session.f_sessionId = getSessionId();
                session.f_sessionType = 1;
                session.f_roleId = mAppContact.f_userId;
                session.f_belongRoleId = mMySelfContact.f_userId;
            }
            session.f_fromRoleId = mChattingRole.f_roleId;
            session.f_toRoleId = mContact.f_roleId;
            SessionStorage.getInstance().addOrUpdate(session);
        }
    }

    public void showChatRoleSelector() {
        // The selector opens at once with the current list. 50 ms later the matrix is rebuilt with
        // fresh roles and contacts, and the open selector is updated.
        final ChatRoleSelector selector = new ChatRoleSelector(mChatView.getActivity());
        selector.showSelector(getRoleFriendList(), model -> {
            // The selected flags, contact and role are set first, because addSwitchRoleTips reads
            // mChattingRole and mContact for the tip text. Then the choice is saved to the
            // session.
            updateSelectRoleFriendShip(model);
            setContact(model.friendContact);
            setChattingRole(model.myRole);
            addSwitchRoleTips();
            updateSessionRole();
            updateTitleRemark();
            DataReportManager.reportModuleLogData(106012, 400034, 4, 6, 33, null);
        });

        ThreadPool.runUITask(
                () -> {
                    if (getAppContact() != null && getContact() != null) {
                        // Passes the peer role as the selected contact and my chatting role as the
                        // selected own role, so the rebuilt list keeps the current pair marked.
                        getRoleFriendShipMatrix(getAppContact().f_userId,
                                getContact() == null ? 0 : getContact().f_roleId,
                                getChattingRole() == null ? 0 : getChattingRole().f_roleId, true,
                                () -> {
                                    updateTitleRemark();
                                    selector.updateSelector(getRoleFriendList());
                                }
                        );
                    }
                }, 50);
    }

    private void updateSelectRoleFriendShip(final RoleFriendModel model) {
        // Exactly the rows whose own role and friend role both match the chosen model are flagged.
        // Every other row is cleared, so a single choice stays marked.
        for (final RoleFriendModel roleFriendShipData : mRoleFriendList
        ) {
            if (roleFriendShipData.myRole.f_roleId == model.myRole.f_roleId
                    && roleFriendShipData.friendContact.f_roleId == model.friendContact.f_roleId) {
                roleFriendShipData.isSelected = true;
            } else {
                roleFriendShipData.isSelected = false;
            }
        }
    }

    private void updateTitleRemark() {
        if (mChatView != null) {
            mChatView.updateTitleRemark();
        }
    }

    /**
     * 添加系统提示 使用Html标签类
     */
    private void addSwitchRoleTips() {
        // The tip is formatted with my role name first and the peer role name second, and it is
        // added as an HTML-styled tip from my user id.
        String tips = String.format(mChatView.getString(R.string.chat_role_change_tips), mChattingRole.f_roleName, mContact.f_roleName);
        addTipMessage(tips, "htmlStyle", mMySelfContact.f_userId);
    }

    public Contact getContact(long roleId) {
        return getContact(roleId, false);
    }

    /**
     *
     * @param roleId  私聊对方的roleId
     * @param isFindLocalOnly 是否只在本地列表查找
     */
    public Contact getContact(long roleId, boolean isFindLocalOnly) {
        // Searches the contacts fetched for this peer first. Only when isFindLocalOnly is false
        // does a miss fall back to ContactManager.
        for (Contact contact : mContactList
        ) {
            if (contact.f_roleId == roleId) {
                return contact;
            }
        }
        if (isFindLocalOnly) {
            return null;
        } else {
            return ContactManager.getInstance().getContact(roleId);
        }
    }

    public List<Contact> getContactList() {
        return mContactList;
    }

    public void setContactList(List<Contact> contactList) {
        // A null list leaves the current contacts unchanged; otherwise the contents are replaced
        // while the list instance stays the same.
        if (contactList != null) {
            this.mContactList.clear();
            this.mContactList.addAll(contactList);
        }
    }

    public interface IUpdateAppContactCallback {
        void onFinish(AppContact appContact);
    }

    public void updateAppContact(final long accountId, final IUpdateAppContactCallback callback) {
        // After a successful request the app contact or summary is read back from the manager; any
        // error reports null.
        AppContactManager.getInstance().requestAppContactOrSummary(accountId, (errCode, errSubCode, errMsg, sceneData, userData) -> {
            if (errCode == 0 && errSubCode == 0) {
                AppContact appContact = AppContactManager.getInstance().getAppContactOrSummary(accountId);
                callback.onFinish(appContact);
            } else {
                callback.onFinish(null);
            }
        });
    }
    /*
     * 1v1 聊天框 是否显示跨服组队入口
    true 表示显示
     * **/
    public boolean canShowCrossServerTeamInvite() {
        // Bit flags: bit 0 shows the entry when my relation to the peer is 1, bit 1 when our roles
        // are game friends, and bit 2 always. For example, 5 (binary 101) always shows it, and 2
        // shows it only for role friends.
        int inviteSetting = ConfigManager.getInstance().getIntConfig("CROSS_SERVER_TEAM_INVITE");
        //按位配置：1 关注时显示，2 游戏好友时显示，4 总是显示
        if ((inviteSetting & 0x01) == 1) {
            if (mAppContact != null && mAppContact.f_relation == 1) {
                return true; // 关注显示
            }
        }

        if (((inviteSetting >> 1) & 0x01) == 1) {
            if (mChattingRole != null && mContact != null) {
                if (FriendRelationUtil.isRoleFriend(mChattingRole.f_roleId, mContact.f_roleId)) {
                    return true;// 游戏好友显示
                }
            }
        }

        if (((inviteSetting >> 2) & 0x01) == 1) {
            return true;
        }
        return false;
    }

    public boolean canShowAddGameFriend() {
        if (mAppContact == null) {
            return false;
        }
        // Shown only when FollowManager reports relation 1 for the peer user.
        return  FollowManager.getInstance().getRelation(mAppContact.f_userId) == 1;
    }

    /**
     * 能不能显示礼物按钮
     * @return 是否能显示礼物按钮
     */
    public boolean canShowGift() {
        // The config switch must equal exactly 1, and both peer identities must be known.
        if (ConfigManager.getInstance().getIntConfig("GIFT_SWITCH") != 1) {
            return false;
        }

        return mAppContact != null
                && mContact != null;
    }

    /**
     * 是否显示逃脱交易弹窗
     */
    public boolean canShowEscapeExchangePop(EscapeExchangeInfo escapeExchangeInfo) {
        if (escapeExchangeInfo == null || escapeExchangeInfo.itemInfo == null) {
            return false;
        }
        // Shows the pop-up only for an exchange id not yet in EscapeExchangeStorage, so each id is
        // shown once as long as it stays stored.
        boolean isExistData = EscapeExchangeStorage.getInstance().isExist(escapeExchangeInfo.id);
        return !isExistData;
    }
}
