/*
 * Takes in chat messages that arrive live, from offline sync or from session backups. It first
 * makes sure the people in each chat are known locally (own roles, contacts, app users, groups, AI
 * contacts), fetching them when allowed. It then filters by client version, display rules and
 * duplicates, and stores what is left. Live messages also raise system notifications, reminder
 * windows and team-invite dialogs. Member checks answer through CheckMembersCallback, either at
 * once from cache or after a request; most fetch paths then repeat the same check with fetching
 * off, so it answers from the freshly filled cache. The one mutable static field, lastMsgRecvTime,
 * throttles notification sounds across all instances.
 */
package com.tencent.gamehelper.ui.chat.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.notification.NotificationUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupSessionInfoRequestManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.RolesInfoScene;
import com.tencent.gamehelper.push.NotificationReceiver;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.PrivateChatTransitActivity;
import com.tencent.gamehelper.ui.chat.manager.ChatRemindWindowManager;
import com.tencent.gamehelper.ui.chat.model.im.IMGetSessionInfoRsp;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyCrossServerTeamInvite;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyRecall;
import com.tencent.gamehelper.ui.chat.netscene.JoinGameReportScene;
import com.tencent.gamehelper.ui.chat.pgaccess.PGGetChatterInfoAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGLoadSessionListByTypeAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSessionInfoAccess;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageHandler {

    private static final String TAG = "ChatMessageHandler";
    /**
     * Application-wide context taken when the handler is built; used for notifications, resources
     * and starting the game.
     */
    private Context context = GameTools.getInstance().getContext();
    /**
     * Looked up once per instance; showNotify and showPrivateChatNotify post through it.
     */
    private NotificationManager notificationMgr = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Wall-clock milliseconds of the last notification built by either notify method, shared by
     * every instance. It starts at 0, so the first notification is always far enough from it to
     * play sound.
     */
    private static long lastMsgRecvTime = 0;

    /**
     * Works out which side of an AI chat is a local role: the receiver if it is local, otherwise
     * the sender. The other side is the party whose AI contact must be cached for the pair. When
     * it is cached, the message is valid at once. When it is not and fetching is allowed,
     * getAIRoleInfo requests it and reruns the check. If neither side is a local role, fromRoleId
     * stays 0 and the message is reported invalid even with fetch on.
     */
    private void checkAIChatMember(MsgInfo info, boolean fetch,
            CheckMembersCallback callback) {

        long fromRoleId = 0;
        long aiRoleId = 0;
        boolean isAIChatMember = false;
        if (RoleManager.getInstance().getRoleByRoleId(info.f_toRoleId) != null) {
            if (ContactManager.getInstance().getAIContact(info.f_fromRoleId, info.f_toRoleId) == null) {
                fromRoleId = info.f_fromRoleId;
                aiRoleId = info.f_toRoleId;
                isAIChatMember = false;
            } else {
                isAIChatMember = true;
            }
        } else if (RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId) != null) {
            if (ContactManager.getInstance().getAIContact(info.f_toRoleId, info.f_fromRoleId) == null) {
                fromRoleId = info.f_toRoleId;
                aiRoleId = info.f_fromRoleId;
                isAIChatMember = false;
            } else {
                isAIChatMember = true;
            }
        }
        // True only when the sender is one of this account's roles; reported on the cached path
        // and on a failed fetch.
        boolean isMine = RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId) != null;
        if (isAIChatMember) {
            callback.onDone(true, isMine);
        } else {
            // Fetching off, or no other party found (id still 0), ends the check as invalid
            // without a request.
            if (!fetch || fromRoleId <= 0) {
                callback.onDone(false, false);
            } else {
                getAIRoleInfo(info, fromRoleId, aiRoleId, isMine, callback);
            }
        }
    }

    /**
     * Group sessions are checked as a whole by session id. For any other session, the first
     * message stands for the whole list. The list must not be empty; both public callers return
     * early on empty lists before reaching here.
     */
    private void checkChatMembers(String sessionId, List<MsgInfo> infoList,
            boolean fetch, CheckMembersCallback callback) {
        if (SessionHelper.isGroupChat(sessionId)) {
            checkGroupChatMember(sessionId, infoList, fetch, callback);
        } else {
            checkChatMembers(infoList.get(0), fetch, callback);
        }
    }

    /**
     * Dispatch is by group id and f_msgType, tested in this order. Type 0 means a group chat when
     * the group id is positive and a role-to-role chat when it is 0. A type-0 message with a
     * negative group id matches no branch and ends as invalid.
     */
    private void checkChatMembers(MsgInfo info, boolean fetch,
            CheckMembersCallback callback) {
        if (info.f_groupId > 0 && info.f_msgType == 0) { // 群聊消息
            checkGroupChatMember(info, fetch, callback);
        } else if (info.f_groupId == 0 && info.f_msgType == 0) { // 角色-角色聊天
            checkRRChatMember(info, fetch, callback);
        } else if (info.f_msgType == 1) { // 用户-用户聊天
            checkUUChatMember(info, fetch, callback);
        } else if (info.f_msgType == 4) { // 用户-角色聊天
            checkURChatMember(info, fetch, callback);
        } else if (info.f_msgType == 5) { // 角色-用户聊天
            checkRUChatMember(info, fetch, callback);
        } else if (info.f_msgType == 6) { // AI聊天
            checkAIChatMember(info, fetch, callback);
        } else {
            Logger.log(TAG, "checkChatMembers invalid msgType " + info);
            callback.onDone(false, false);
        }
    }

    /**
     * The sender counts as mine when it is a local role. If the group is known and the sender is
     * mine or already cached, the message is valid at once. A missing sender is requested, but the
     * message is reported valid whether or not that request succeeds, so it is kept even without
     * the sender's profile. If the group is unknown, getGroupInfo fetches it and reruns the check;
     * without fetching it is invalid, though isMine is still passed.
     */
    private void checkGroupChatMember(MsgInfo info, boolean fetch,
            CheckMembersCallback callback) {
        boolean isMine = false;
        if (RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId) != null) {
            isMine = true;
        }
        if (isFindGroup(info.f_groupId)) {
            if (isMine || ContactManager.getInstance().getContact(info.f_fromRoleId) != null) {
                callback.onDone(true, isMine);
            } else {
                // On success the sender's name and avatar fields are filled into the message
                // before the callback; on failure they stay as received.
                ContactManager.getInstance().requestContact(info.f_fromRoleId, (errCode, errSubCode, errMsg, data, extra) -> {
                    if (errCode == 0 && errSubCode == 0) {
                        MsgHelper.fillMsgContactInfo(info);
                    }
                    callback.onDone(true, false);
                });
            }
        } else {
            if (fetch) {
                getGroupInfo(info, isMine, callback);
            } else {
                callback.onDone(false, isMine);
            }
        }
    }

    /**
     * The group id is read back from the session id. For a known group, missing senders are filled
     * in one batch. For an unknown group, the session info is fetched once, the messages are
     * filled, and the check runs again with fetch set to false, so a second miss ends as invalid
     * rather than requesting again.
     */
    private void checkGroupChatMember(String sessionId, List<MsgInfo> infoList,
            boolean fetch, CheckMembersCallback callback) {
        long groupId = SessionHelper.getGroupIdFromSessionId(sessionId);
        if (isFindGroup(groupId)) {
            getGroupMemberInfo(infoList, callback);
        } else {
            if (fetch) {
                GroupSessionInfoRequestManager.getInstance().requestInfo(sessionId, (errCode, errMsg, result) -> {
                    if (errCode == 0) {
                        MsgHelper.fillMsgContactInfo(infoList);
                        checkGroupChatMember(sessionId, infoList, false, callback);
                    } else {
                        // 群组获取不到信息
                        callback.onDone(false, false);
                    }
                });
            } else {
                callback.onDone(false, false);
            }
        }
    }

    /**
     * Same side-finding as the AI check, but against the plain contact cache. When the other party
     * is already cached, updateRoleShip also makes sure a friendship record links the local role
     * to that contact. A message between two non-local roles leaves contactId at 0 and is invalid.
     */
    private void checkRRChatMember(MsgInfo info, boolean fetch,
            CheckMembersCallback callback) {
        long contactId = 0;
        boolean isChatMember = false;
        if (RoleManager.getInstance().getRoleByRoleId(info.f_toRoleId) != null) {
            if (ContactManager.getInstance().getContact(info.f_fromRoleId) != null) {
                updateRoleShip(info.f_toRoleId, info.f_fromRoleId);
                isChatMember = true;
            } else {
                contactId = info.f_fromRoleId;
            }
        } else if (RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId) != null) {
            if (ContactManager.getInstance().getContact(info.f_toRoleId) != null) {
                updateRoleShip(info.f_fromRoleId, info.f_toRoleId);
                isChatMember = true;
            } else {
                contactId = info.f_toRoleId;
            }
        }
        boolean isMine = RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId) != null;
        if (isChatMember) {
            callback.onDone(true, isMine);
        } else {
            if (!fetch || contactId <= 0) {
                callback.onDone(false, false);
            } else {
                getRoleInfo(info, contactId, isMine, callback);
            }
        }
    }

    /**
     * Role-to-user message, two cases. If it is addressed to my user, the sending role must be a
     * known contact, and isMine is false. If it is sent by one of my roles, the receiving app user
     * must be known, and isMine is true. In that second case, true is passed even when the result
     * is invalid without a fetch.
     */
    private void checkRUChatMember(MsgInfo info, boolean fetch,
            CheckMembersCallback callback) {
        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) {
            Logger.log(TAG, "checkRUChatMember mySelf == null, info : " + info);
            callback.onDone(false, false);
            return;
        }
        // Compares against the logged-in user's own app contact, which must exist; otherwise the
        // check ended above.
        if (info.f_toUserId == mySelf.f_userId) {
            if (ContactManager.getInstance().getContact(info.f_fromRoleId) != null) {
                callback.onDone(true, false);
            } else {
                if (fetch) {
                    getRoleInfo(info, info.f_fromRoleId, false, callback);
                } else {
                    callback.onDone(false, false);
                }
            }
        } else if (RoleManager.getInstance().containsRole(info.f_fromRoleId)) {
            if (AppContactManager.getInstance()
                    .getAppContactOrSummary(info.f_toUserId) != null) {
                callback.onDone(true, true);
            } else {
                if (fetch) {
                    getAppInfo(info, info.f_toUserId, true, callback);
                } else {
                    callback.onDone(false, true);
                }
            }
        } else {
            callback.onDone(false, false);
        }
    }

    /**
     * Mirror of checkRUChatMember for user-to-role messages. Sent by my user: the receiving role
     * must be a cached contact, and isMine is true. Received by one of my roles: the sending app
     * user must be known, and isMine is false.
     */
    private void checkURChatMember(MsgInfo info, boolean fetch,
            CheckMembersCallback callback) {
        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) {
            Logger.log(TAG, "checkURChatMember mySelf == null, info : " + info);
            callback.onDone(false, false);
            return;
        }
        if (info.f_fromUserId == mySelf.f_userId) {
            if (ContactManager.getInstance().getContact(info.f_toRoleId) != null) {
                callback.onDone(true, true);
            } else {
                if (fetch) {
                    getRoleInfo(info, info.f_toRoleId, true, callback);
                } else {
                    callback.onDone(false, true);
                }
            }
        } else if (RoleManager.getInstance().containsRole(info.f_toRoleId)) {
            if (AppContactManager.getInstance()
                    .getAppContactOrSummary(info.f_fromUserId) != null) {
                callback.onDone(true, false);
            } else {
                if (fetch) {
                    getAppInfo(info, info.f_fromUserId, false, callback);
                } else {
                    callback.onDone(false, false);
                }
            }
        } else {
            callback.onDone(false, false);
        }
    }

    /**
     * User-to-user message. The other user, whichever side is not mine, must be known as an app
     * contact or summary. If neither side is my user, userId stays 0 and the result is invalid.
     */
    private void checkUUChatMember(MsgInfo info, boolean fetch,
            CheckMembersCallback callback) {
        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) {
            Logger.log(TAG, "checkUUChatMember mySelf is null " + info);
            callback.onDone(false, false);
            return;
        }

        long userId = 0;
        boolean isChatMember = false;
        if (info.f_toUserId == mySelf.f_userId) {
            if (AppContactManager.getInstance()
                    .getAppContactOrSummary(info.f_fromUserId) != null) {
                isChatMember = true;
            } else {
                userId = info.f_fromUserId;
            }
        } else if (info.f_fromUserId == mySelf.f_userId) {
            if (AppContactManager.getInstance()
                    .getAppContactOrSummary(info.f_toUserId) != null) {
                isChatMember = true;
            } else {
                userId = info.f_toUserId;
            }
        }

        // True when my user sent the message. It is passed as the callback's second flag on every
        // branch, invalid ones included, unlike the role-based checks.
        boolean avatarOnLeft = info.f_fromUserId == mySelf.f_userId;
        if (isChatMember) {
            callback.onDone(true, avatarOnLeft);
        } else {
            if (!fetch || userId <= 0) {
                callback.onDone(false, avatarOnLeft);
            } else {
                getAppInfo(info, userId, avatarOnLeft, callback);
            }
        }
    }

    /**
     * Requests the AI contact for the pair. On success it fills the message and reruns the full
     * dispatch with fetching off, so the second pass reads from the cache and cannot request
     * again. On failure the message is invalid, with the given isMine.
     */
    private void getAIRoleInfo(MsgInfo info, long contactId, long roleId, boolean isMine, CheckMembersCallback callback) {
        ContactManager.getInstance().requestAIContact(roleId, contactId, (errCode, errSubCode, errMsg, data, extra) -> {
            if (errCode == 0 && errSubCode ==0) {
                MsgHelper.fillMsgContactInfo(info);
                checkChatMembers(info, false, callback);
            } else {
                callback.onDone(false, isMine);
            }
        });
    }

    /**
     * Requests the app user's contact or summary. On success it copies user info into the message
     * and reruns the dispatch without fetching; on failure the message is invalid.
     */
    private void getAppInfo(MsgInfo info, long userId, boolean avatarOnLeft,
            CheckMembersCallback callback) {
        AppContactManager.getInstance().requestAppContactOrSummary(userId,
                (errCode, errSubCode, errMsg, data, extra) -> {
                    if (errCode == 0 && errSubCode == 0) {
                        MsgHelper.fillMsgUserInfo(info);
                        checkChatMembers(info, false, callback);
                    } else {
                        callback.onDone(false, avatarOnLeft);
                    }
                });
    }

    /**
     * Returns the first local role that owns a friendship record for this group. It returns null
     * when the group has no records or none of their owner roles is on this account.
     */
    private Role getGroupBelongRole(long groupId) {
        List<RoleFriendShip> ships = RoleFriendShipManager.getInstance()
                .getShipByContact(groupId);
        if (ships != null && ships.size() > 0) {
            for (RoleFriendShip ship : ships) {
                Role role = RoleManager.getInstance().getRoleByRoleId(ship.f_belongToRoleId);
                if (role != null) {
                    return role;
                }
            }
        }
        return null;
    }

    /**
     * Fetches the group's session info. On success it fills contact info and reruns the dispatch
     * with fetch off, which then finds the group in isFindGroup; on failure the message is
     * invalid.
     */
    private void getGroupInfo(MsgInfo info, boolean isMine, CheckMembersCallback callback) {
        GroupSessionInfoRequestManager.getInstance().requestInfo(info.f_sessionId, (errCode, errMsg, result) -> {
            if (errCode == 0) {
                MsgHelper.fillMsgContactInfo(info);
                checkChatMembers(info, false, callback);
            } else {
                // 群组数据获取不到
                callback.onDone(false, isMine);
            }
        });
    }

    /**
     * Gathers the senders that are neither local roles nor cached contacts, and looks them all up
     * with a single RolesInfoScene. For example, messages from A, A and B with none cached give
     * contactIds [A, B] and all three messages in destInfoList. The result is always valid: a
     * failed lookup only leaves those messages unfilled.
     */
    private void getGroupMemberInfo(List<MsgInfo> infoList,
            CheckMembersCallback callback) {
        List<Long> contactIds = new ArrayList<>();
        List<MsgInfo> destInfoList = new ArrayList<>();
        for (MsgInfo info : infoList) {
            if (RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId) != null) {
                continue;
            }
            if (ContactManager.getInstance().getContact(info.f_fromRoleId) != null) {
                continue;
            }
            // The id list is de-duplicated so each missing sender is requested once, while every
            // message from that sender is still kept for filling.
            if (!contactIds.contains(info.f_fromRoleId)) {
                contactIds.add(info.f_fromRoleId);
            }
            destInfoList.add(info);
        }
        if (contactIds.size() > 0) {
            // 群成员数据获取不到
            RolesInfoScene scene = new RolesInfoScene(contactIds, null);
            scene.setCallback((errCode, errSubCode, errMsg, data, extra) -> {
                if (errCode == 0 && errSubCode == 0) {
                    MsgHelper.fillMsgContactInfo(destInfoList);
                }
                callback.onDone(true, false);
            });
            SceneCenter.getInstance().doScene(scene);
        } else {
            callback.onDone(true, false);
        }
    }

    private void getRoleInfo(MsgInfo info, long contactId, boolean avatarOnLeft,
            CheckMembersCallback callback) {
        ContactManager.getInstance().requestContact(contactId,
                (errCode, errSubCode, errMsg, data, extra) -> {
                    if (errCode == 0 && errSubCode == 0) {
                        MsgHelper.fillMsgContactInfo(info);
                        checkChatMembers(info, false, callback);
                    } else {
                        callback.onDone(false, avatarOnLeft);
                    }
                });
    }

    /**
     * Steps for a live chat message. First the members are resolved, fetching if needed, so later
     * steps see filled names. Then version and display filters run. Then the message is stored.
     * Messages that are not mine also raise a notification and a reminder-window check. An invalid
     * member check drops the message without storing or acknowledging it.
     */
    private void handleChatMessage(MsgInfo info) {
        checkChatMembers(info, true, (isValidMember, isMine) -> {
            if (!isValidMember) {
                // 这里可能有情况：暂时无法拿到成员数据，可以尝试拿到成员数据后再次调用当前方法
                Logger.log(TAG, "checkChatMembers invalid " + info);
                return;
            }

            // Filtered-out messages are still acknowledged, the same call stored messages get once
            // written.
            if (!isVersionOk(info) || !needHandleMsg(info)) {
                SessionHelper.sendMsgAckForActiveSession(info);
                return;
            }

            // A message with no server id is only added, with no acknowledgement, notification or
            // dialog.
            if (info.f_svrId == 0) {
                MsgStorage.getInstance().add(info);
            } else {
                // Types 60 and 62 go through recall handling. handleRecallMsg returns the row to
                // write, either the recall message itself or the rewritten original. When it
                // returns null, only the acknowledgement is sent. The session summary is updated
                // in both cases.
                if (info.f_type == 60 || info.f_type == 62) {
                    MsgInfo msgInfo = handleRecallMsg(info);
                    if (msgInfo != null) {
                        MsgStorage.getInstance().addOrUpdate(msgInfo,
                                () -> SessionHelper.sendMsgAckForActiveSession(info));
                    } else {
                        SessionHelper.sendMsgAckForActiveSession(info);
                    }
                    updateSessionForRecall(info, msgInfo);
                } else {
                    // The acknowledgement runs only after storage finishes, passed in as the
                    // completion callback.
                    MsgStorage.getInstance().addOrUpdate(info,
                            () -> SessionHelper.sendMsgAckForActiveSession(info));
                    // 非自己发送的消息才显示新消息提醒
                    if (!isMine) {
                        // A positive group id means a group chat notification; everything else
                        // uses the private-chat notification path.
                        if (info.f_groupId > 0) {
                            showNotify(info);
                        } else {
                            showPrivateChatNotify(info);
                        }
                        ChatRemindWindowManager.getInstance().checkShowRemindWindow(info);
                    }
                    // Runs for every stored non-recall message, mine included; each dialog method
                    // checks for its own message type.
                    showTeamInviteDialog(info);
                }
            }
        });
    }

    /**
     * Handles group membership and info changes by type: 7 and 10, 9, 12, 15 and 24. Any other
     * type is neither stored nor acted on. For 7, 9, 10 and 24 the message is stored at once,
     * before any request returns. Type 12 is stored only after a successful refresh. Type 15 is
     * stored once its request returns, whatever the result.
     */
    private void handleGroupActionMsg(MsgInfo info) {
        if (info.f_type == 7
                || info.f_type == 10) {
            // Only a type-7 message flagged as an invite asks PGSessionInfoAccess for its cached
            // mode.
            boolean isCache = false;
            if (info.f_type == 7
                    && info.isInviteToGroup) {
                isCache = true;
            }
            String sessionId = info.f_sessionId;
            PGSessionInfoAccess access = new PGSessionInfoAccess(sessionId, 0, isCache);
            access.doSend((errCode, errMsg, data) -> {
                if (errCode == 0) {
                    PGGetChatterInfoAccess chatterAccess = new PGGetChatterInfoAccess(sessionId);
                    chatterAccess.doSend((code, msg, result) -> {
                        // The chatter-info reply is not checked for errors. Type 7 marks the group
                        // relationship as joined, and the modify event is posted either way.
                        if (info.f_type == 7) {
                            updateRoleShip(info.f_groupId, true);
                        }
                        EventCenter.getInstance()
                                .postEvent(EventId.ON_SELF_GROUP_MEMBER_MODIFY, info.f_groupId);
                    });
                }
            });
            MsgStorage.getInstance().add(info);
        } else if (info.f_type == 9) {
            // The relationship is marked as left before the session list is reloaded with 20000.
            // The dissolve event is posted when that reply arrives, whatever its error code.
            updateRoleShip(info.f_groupId, false);
            PGLoadSessionListByTypeAccess access = new PGLoadSessionListByTypeAccess(20000);
            access.doSend((errCode, errMsg, data) -> EventCenter.getInstance()
                    .postEvent(EventId.ON_SELF_GROUP_DISSOLVE, info.f_groupId));
            MsgStorage.getInstance().add(info);
        } else if (info.f_type == 12) {
            // The session info is refreshed before the group contact is read, so the broadcast
            // carries the new name. If the refresh fails or the contact is missing, nothing is
            // stored or announced.
            PGSessionInfoAccess access = new PGSessionInfoAccess(info.f_sessionId);
            access.doSend((errCode, errMsg, data) -> {
                if (errCode == 0) {
                    Contact contact = ContactManager.getInstance()
                            .getContact(info.f_groupId);
                    if (contact != null) {
                        Intent intent = new Intent(
                                "ACTION_MODIFY_SELF_GROUP_NAME");
                        intent.putExtra("MODIFIED_GROUP_NAME",
                                contact.f_roleName);
                        LocalBroadcastManager.getInstance(
                                GameTools.getInstance().getContext())
                                .sendBroadcast(intent);
                        MsgStorage.getInstance().add(info);
                        EventCenter.getInstance()
                                .nofityEvent(EventId.ON_CHAT_GROUP_CHANGE, info.f_groupId, true);
                    }
                }
            });
        } else if (info.f_type == 15) {
            PGSessionInfoAccess access = new PGSessionInfoAccess(info.f_sessionId);
            access.doSend((errCode, errMsg, data) -> {
                if (errCode == 0) {
                    // The raw reply is parsed into IMGetSessionInfoRsp. The message content is
                    // replaced with the group bulletin only when every level of the reply is
                    // present; otherwise the original content is stored.
                    IMGetSessionInfoRsp rsp = JsonUtils.fromJson(data.toString(), IMGetSessionInfoRsp.class);
                    if (rsp != null
                            && rsp.sessionInfo != null
                            && rsp.sessionInfo.group != null) {
                        info.f_content = rsp.sessionInfo.group.groupBulletin;
                    }
                }
                MsgStorage.getInstance().add(info);
            });
        } else if (info.f_type == 24) {
            updateRoleShip(info.f_groupId, false);
            MsgStorage.getInstance().add(info);
        }
    }

    /**
     * Prompt messages are stored directly, with no member check, version or display filter,
     * acknowledgement or notification.
     */
    private void handleGroupPromptMsg(MsgInfo info) {
        MsgStorage.getInstance().add(info);
    }

    /**
     * Turns a recall message into the row to store. It returns null when the body is not a recall
     * body, or when the recalled message is not stored locally. If the recall's own server id
     * equals the target id, the recall message itself is returned. Otherwise the stored original
     * is looked up by server id and rewritten.
     */
    private MsgInfo handleRecallMsg(MsgInfo info) {
        if (!(info.msgData instanceof IMMsgBodyRecall)) return null;
        IMMsgBodyRecall recallBody = (IMMsgBodyRecall) info.msgData;
        long globalMsgId = DataUtil.optLong(recallBody.globalMsgId);

        // 撤回消息
        if (info.f_svrId == globalMsgId) {
            return info;
        }

        // 被撤回消息
        MsgInfo beRecalledMsg = MsgStorage.getInstance().getMsgBySvrId(globalMsgId);
        if (beRecalledMsg == null) {
            // 本地找不到被撤回的消息
            Logger.log(TAG, "handleBeRecalledMsg beRecalledMsg == null," + info);
            return null;
        }

        // Overwrites the stored original in place with the recall's type, content, quote and
        // links, so it shows as recalled; the caller then writes it back.
        beRecalledMsg.f_type = info.f_type;
        beRecalledMsg.f_oriType = info.f_oriType;
        beRecalledMsg.f_content = info.f_content;
        beRecalledMsg.f_quoteMsgId = info.f_quoteMsgId;
        beRecalledMsg.f_emojiLinks = info.f_emojiLinks;
        return beRecalledMsg;
    }


    /**
     * A group counts as known only when its contact is cached and at least one of its friendship
     * records belongs to a local role. A cached contact alone is not enough.
     */
    private boolean isFindGroup(long groupId) {
        Contact groupContact = ContactManager.getInstance()
                .getContact(groupId);
        if (groupContact == null) {
            return false;
        }

        Role role = getGroupBelongRole(groupId);
        if (role != null) {
            return true;
        }

        return false;
    }

    /**
     * A type-56 message in a group chat is routed here by handleOnlineMessage. So type-56 messages
     * from group chats never reach showCrossServerTeamRemindDialog.
     */
    private boolean isGroupPromptMsg(MsgInfo info) {
        return ChatUtil.isGroupChat(info) && info.f_type == 56;
    }

    /**
     * A bound of 0 is open-ended. With current version 500: bounds (0, 600) pass, (400, 0) pass,
     * and (0, 0) pass through the second test. Bounds (600, 700) fail, as do (0, 400), since
     * neither the first nor the third test holds.
     */
    private boolean isVersionOk(MsgInfo info) {
        long minVer = info.lowVer;
        long maxVer = info.highVer;
        long currentVer = TGTServer.getInstance().getVersionCode();
        if (minVer == 0 && maxVer >= currentVer) {
            return true;
        }

        if (maxVer == 0 && minVer <= currentVer) {
            return true;
        }

        if (minVer <= currentVer && currentVer <= maxVer) {
            return true;
        }

        Logger.log(TAG, "isVersionOk = false，msg " + info);
        return false;
    }

    /**
     * Does nothing without account info, and shows a not-installed toast when the game package is
     * missing. loginType 1 maps to platform code 2 and any other value to 1. The code, team id,
     * leader role id and camp type are formatted into the join URI with Locale.US so the numbers
     * stay plain digits. After the launch, a JoinGameReportScene is sent with receiver, sender and
     * 3.
     */
    private void launchGame(final MsgInfo info, final long teamId, final int campType, final long leaderRoleId) {
        if (Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
            AccountMgr.PlatformAccountInfo myInfo = AccountMgr.getInstance()
                    .getPlatformAccountInfo();
            if (myInfo != null) {
                int openId;
                if (myInfo.loginType == 1) {
                    openId = 2;
                } else {
                    openId = 1;
                }

                String scheme = String
                        .format(Locale.US,
                                "pubgmhdYOURAPPID://?exdata:method=join_team,teamid=%d,roleid=%d,plat=%d,campType=%d",
                                teamId, leaderRoleId, openId, campType);
                Uri uri = Uri.parse(scheme);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that may not be an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                JoinGameReportScene scene = new JoinGameReportScene(info.f_toRoleId, info.f_fromRoleId, 3);
                SceneCenter.getInstance().doScene(scene);
            }
        } else {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
        }
    }

    /**
     * displayFilter 1 hides messages sent by the current user, but only once a non-zero user id is
     * known. displayFilter 2 hides messages sent by anyone else; with no user id it still passes
     * messages from user 0. A message with a server id that is already stored is skipped as a
     * duplicate. A server id of 0 is never treated as a duplicate.
     */
    private boolean needHandleMsg(MsgInfo info) {

        long currentUserId = DataUtil.optLong(AccountMgr.getUserId());

        if (currentUserId != 0 && info.displayFilter == 1 && info.f_fromUserId == currentUserId) {
            Logger.log(TAG, "needHandleMsg false，displayFilter " + info);
            return false;
        } else if (info.displayFilter == 2 && info.f_fromUserId != currentUserId) {
            Logger.log(TAG, "needHandleMsg false，displayFilter " + info);
            return false;
        }

        if (info.f_svrId > 0 && MsgStorage.getInstance().exist(info)) {
            Logger.log(TAG, "needHandleMsg false，msg exist " + info);
            return false;
        }
        return true;
    }

    /**
     * A null callback is ignored. Otherwise the result is delivered inline on the main thread, or
     * posted to the main looper from any other thread, so list callers always hear back on the
     * main thread.
     */
    private void notifyHandleResult(HandleMsgCallback callback, boolean is) {
        if (callback != null) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                callback.onDone(is);
            } else {
                MainLooper.getInstance().post(() -> callback.onDone(is));
            }
        }
    }

    /**
     * Needs both the inviter's cached contact and my own app contact; otherwise nothing is sent.
     * The personal-chat session id is resolved asynchronously. A fixed-text, type-0 message with
     * no emoji links is then sent from the given role to the inviter's role and user.
     */
    private void sendRefuseInviteMsg(MsgInfo info, Role role) {
        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        Contact friend = ContactManager.getInstance().getContact(info.f_fromRoleId);
        if (friend != null && mySelf != null) {
            SessionHelper.getSessionIdOfPersonalChat(mySelf.f_userId, role.f_roleId, friend.f_userId, friend.f_roleId, f_sessionId -> {
                MsgModel msgModel = new MsgModel();
                msgModel.f_type = 0;
                msgModel.f_originText = "很抱歉，现在不方便哦";
                msgModel.f_emojiLinks = new ArrayList<>();
                msgModel.f_sessionId = f_sessionId;

                AppContact mFriend = AppContactManager.getInstance().getAppContactOrSummary(friend.f_userId);
                ChatModel.sendPrivateMsg(msgModel, mySelf,
                        role, mFriend, friend);
            });
        }
    }

    /**
     * Shown only for type 63, within 60 seconds of creation by server time, and while the app is
     * in the foreground. The body is parsed from the message links, and an unparsable body shows
     * nothing. The button report source is "5" for sourceType 1 and "6" otherwise.
     */
    private void showCrossServerTeamInviteDialog(MsgInfo info) {
        if (info.f_type != 63) return;

        // Server seconds are local milliseconds plus the configured offset, then divided by 1000.
        // For example, 1,000,000 ms plus an offset of 5,000 gives 1005 s; a message created at 940
        // is 65 s old, so no dialog shows.
        long serverTime = (System.currentTimeMillis() + ConfigManager.getInstance().getLongConfig("long_time_stamp")) / 1000;

        // 只显示1分钟以内的
        if (serverTime - info.f_createTime > 60) return;

        // 前台
        if (!ActivityUtil.isForeground) return;

        IMMsgBodyCrossServerTeamInvite ext = JsonUtils.fromJson(ChatUtil.getLinkStr(info.f_emojiLinks), IMMsgBodyCrossServerTeamInvite.class);
        if (ext == null) return;

        // The current activity is captured once; the click handler uses this same activity even if
        // another comes to the front later.
        final Activity gCurrentActivity = ActivityUtil.gCurrentActivity;

        final CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.setTitleVisibility(View.VISIBLE);
        fragment.setTitle(ext.roleName + "邀请你开黑");
        fragment.setContent("Ta正在邀请你组队开黑，是否立即前往游戏？");
        fragment.setLeftButtonText("下次吧");
        fragment.setLeftButtonTextColorId(R.color.Black);
        fragment.setRightButtonText("立即前往");
        fragment.setRightButtonTextColorId(R.color.CgLink_600);
        fragment.setRightOnClickListener((View v) -> {
            ReportUtil.reportTeamInviteDialogLaunch(info, ext.sourceType == 1 ? "5" : "6", ext.hpydTeamID);
            MsgHelper.handleCrossServerTeamInviteClick(gCurrentActivity, ext.hpydTeamID);

            fragment.dismiss();
        });
        if (gCurrentActivity instanceof FragmentActivity) {
            fragment.show(((FragmentActivity) gCurrentActivity).getSupportFragmentManager(),
                    "LaunchGameFromChat2");
        } else {
            Logger.log(TAG, "showCrossServerTeamInviteDialog fail, gCurrentActivity:" + gCurrentActivity);
        }
    }

    /**
     * Shown only for type 56 whose first link object has uriType "4102", within 60 seconds by
     * server time, and while in the foreground. If the link data is not a JSON array or the array
     * is empty, jsonObject stays null and nothing shows.
     */
    private void showCrossServerTeamRemindDialog(MsgInfo info) {
        if (info.f_type != 56) return;
        String linkData = ChatUtil.getLinkStr(info.f_emojiLinks);

        JSONObject jsonObject = null;
        try {
            JSONArray jsonArray = new JSONArray(linkData);
            if (jsonArray.length() > 0) {
                jsonObject = jsonArray.optJSONObject(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        if (jsonObject == null) return;

        //组队邀请类型
        String uriType = jsonObject.optString("uriType");

        // optString returns a non-null default for a missing key, so the comparison simply fails
        // instead of throwing.
        if (!uriType.equals("4102")) return;

        long serverTime = (System.currentTimeMillis() + ConfigManager.getInstance().getLongConfig("long_time_stamp")) / 1000;

        // 只显示1分钟以内的
        if (serverTime - info.f_createTime > 60) return;

        // 前台
        if (!ActivityUtil.isForeground) return;


        long teamId = 0;
        String roleName = "";
        // The "param" field is itself a JSON string holding the team id and friend name. If it
        // fails to parse, teamId stays 0 and the name stays empty, and the dialog is still shown
        // with those values.
        String param = jsonObject.optString("param");
        try {
            jsonObject = new JSONObject(param);
            teamId = jsonObject.optLong("hpydTeamID");
            roleName = jsonObject.optString("frdRoleName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Activity gCurrentActivity = ActivityUtil.gCurrentActivity;

        final CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.setTitleVisibility(View.VISIBLE);
        fragment.setTitle("组队开黑");
        fragment.setContent("好友" + roleName + "已进入游戏，请快速上线集合开黑");
        fragment.setLeftButtonText("取消");
        fragment.setLeftButtonTextColorId(R.color.Black);
        fragment.setRightButtonText("立即前往");
        fragment.setRightButtonTextColorId(R.color.CgLink_600);
        // The lambda needs an effectively final copy, because teamId is reassigned inside the try
        // block.
        long finalTeamId = teamId;
        fragment.setRightOnClickListener((View v) -> {
            ReportUtil.reportTeamInviteDialogLaunch(info, "7", finalTeamId);
            MsgHelper.handleCrossServerTeamInviteClick(gCurrentActivity, finalTeamId);

            fragment.dismiss();
        });
        if (gCurrentActivity instanceof FragmentActivity) {
            fragment.show(((FragmentActivity) gCurrentActivity).getSupportFragmentManager(),
                    "LaunchGameFromChat3");
        } else {
            Logger.log(TAG, "showCrossServerTeamRemindDialog fail, gCurrentActivity:" + gCurrentActivity);
        }
    }

    /**
     * Shown only for type 57, within 60 seconds by server time, in the foreground, with a current
     * role that is not the sender. A missing sender name is filled from the contact cache.
     * Otherwise it is fetched once, and the method reruns with fetch off whatever the result; if
     * the name is still missing, it is set to empty.
     */
    private void showGameTeamInviteDialog(MsgInfo info, boolean fetch) {
        if (info.f_type != 57) return;

        long serverTime = (System.currentTimeMillis() + ConfigManager.getInstance().getLongConfig("long_time_stamp")) / 1000;
        // 只显示1分钟以内的
        if (serverTime - info.f_createTime > 60) return;

        // 前台
        if (!ActivityUtil.isForeground) return;

        Role selfRole = AccountMgr.getInstance().getCurrentRole();
        // selfRole is kept for the refusal message sent from the left button.
        if (selfRole == null || info.f_fromRoleId == selfRole.f_roleId) return;

        if (TextUtils.isEmpty(info.f_fromRoleName)) {
            if (ContactManager.getInstance().getContact(info.f_fromRoleId) != null) {
                MsgHelper.fillMsgContactInfo(info);
            } else {
                if (fetch) {
                    ContactManager.getInstance().requestContact(info.f_fromRoleId, (errCode, errSubCode, errMsg, data, extra) -> {
                        if (errCode != 0 || errSubCode != 0) {
                            Logger.log(TAG, "showGameInviteDialog, getRoleInfo fail :" + info);
                        }

                        showGameTeamInviteDialog(info, false);
                    });
                    return;
                } else {
                    info.f_fromRoleName = "";
                }
            }
        }
        final CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.setTitleVisibility(View.VISIBLE);
        fragment.setTitle(info.f_fromRoleName + "邀请你开黑");
        fragment.setContent("Ta正在游戏内等你哦，是否立即前往游戏？");
        fragment.setLeftButtonText("下次吧");
        fragment.setLeftButtonTextColorId(R.color.Black);
        fragment.setRightButtonText("立即前往");
        fragment.setRightButtonTextColorId(R.color.CgLink_600);

        JSONObject jsonObject = ChatUtil.getLinkData(info.f_emojiLinks);
        // sourceType defaults to 1, which maps to camp type 21; any other value maps to 22, and
        // only 2 sends a refusal on decline.
        final long teamId = jsonObject.optLong("teamID");
        final int sourceType = jsonObject.optInt("sourceType", 1);
        final int campType = sourceType == 1 ? 21 : 22;
        final long leaderRoleId = jsonObject.optLong("leaderGameRoleID");
        fragment.setRightOnClickListener((View v) -> {
            launchGame(info, teamId, campType, leaderRoleId);
            ReportUtil.reportTeamInviteDialogLaunch(info, "4", teamId);
            DataReportManager.reportModuleLogData(110001, 200373, 2, 6, 29, null);
            fragment.dismiss();
        });
        fragment.setLeftBtnOnClickListener((View v) -> {
            if (sourceType == 2) {// 点击拒绝时回复拒绝消息
                sendRefuseInviteMsg(info, selfRole);
            }
            DataReportManager.reportModuleLogData(110001, 200374, 2, 6, 33, null);
            fragment.dismiss();
        });
        final Activity gCurrentActivity = ActivityUtil.gCurrentActivity;
        if (gCurrentActivity instanceof FragmentActivity) {
            fragment.show(((FragmentActivity) gCurrentActivity).getSupportFragmentManager(),
                    "LaunchGameFromChat1");
        } else {
            Logger.log(TAG, "showGameInviteDialog fail, gCurrentActivity:" + gCurrentActivity);
        }
    }

    /**
     * Posts a group-chat notification only when the group and a local owning role are known,
     * isNotify is set, the app is in the background, the session is not muted, and that chat page
     * is not open. The title is the group name followed by the owning role's name in parentheses.
     * The body shows the sender role name and the message's type name or translated text.
     */
    private void showNotify(MsgInfo info) {
        Contact contact = ContactManager.getInstance().getContact(info.f_groupId);
        Role role = getGroupBelongRole(info.f_groupId);
        if (contact == null || role == null) {
            Logger.log(TAG, "showNotify contact == null || role == null, info = " + info.f_content);
            return;
        }
        if (!info.isNotify) {
            Logger.log(TAG, "showNotify isNotify false, info = " + info.f_content);
            return;
        }
        if (ActivityUtil.isForeground) {
            return;
        }

        if (SessionHelper.isUnNotify(SessionMgr.getInstance().getSession(info.f_sessionId))) {
            Logger.log(TAG, "showNotify isUnNotify, info = " + info.f_content);
            return;
        }

        if (ChatUtil.isInChatPage(info)) {
            Logger.log(TAG, "showNotify isInChatPage, info = " + info.f_content);
            return;
        }

        String typeName = TextUtils.isEmpty(info.f_typeName) ? ChatUtil.getTranslatedText(info) : info.f_typeName;
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_large_v2);

        String title = contact.f_roleName + "(" + role.f_roleName + ")";
        String tickerContent = info.f_fromUserName + ": " + typeName;

        // Tapping does not open ChatActivity directly. The ChatActivity intent is serialized as a
        // URI and carried in a broadcast to NotificationReceiver, which gets it under VALUE_KEY.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contact.f_roleId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", role.f_roleId);
        intent.putExtra("XGPUSH", "XGPUSH");
        intent.putExtra("planId", info.planId);

        Intent broadcastIntent = new Intent(context, NotificationReceiver.class);
        broadcastIntent.putExtra("ACTION_KEY", "ACTION_OPENCHAT");
        broadcastIntent.putExtra("VALUE_KEY", intent.toUri(Intent.URI_INTENT_SCHEME));
        // The group id, narrowed to int, is both the request code and the notification id. A later
        // message from the same group replaces the earlier notification, and FLAG_UPDATE_CURRENT
        // refreshes its extras.
        int requestCode = (int) contact.f_roleId;
        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, broadcastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The sound setting is stored per account name and defaults to on.
        String key = "global_message_notification_sound" + ConfigManager.getInstance().getStringConfig("account_name");
        boolean sound = ConfigManager.getInstance().getBooleanConfig(key, true);

        long curTime = System.currentTimeMillis();
        NotificationCompat.Builder builder = NotificationUtil.createTextBuilder(context,
                title,
                info.f_fromRoleName + ": " + typeName,
                tickerContent,
                "",
                pIntent,
                false,
                true);
        builder.setSmallIcon(R.drawable.app_logo);
        builder.setLargeIcon(largeIcon);
        builder.setAutoCancel(true);
        // Sound and lights play only when more than 3 s separate this notification from the last
        // one. For example, the last at 10,000 ms and this one at 12,500 ms are 2,500 ms apart, so
        // it is silent. Because the time is updated even when silent, a steady stream every 2.5 s
        // stays quiet. Math.abs also covers a clock moved backwards.
        if (sound && Math.abs(curTime - lastMsgRecvTime) > 3 * 1000) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }
        lastMsgRecvTime = curTime;
        notificationMgr.notify((int) contact.f_roleId, builder.build());
    }

    /**
     * Private-chat counterpart of showNotify with the same skip rules. It also needs at least one
     * positive id, user or role. A positive user id decides the title (user name), the request
     * code and the notification id; otherwise the role id and role name are used.
     */
    private void showPrivateChatNotify(MsgInfo info) {
        long userContactId = info.f_fromUserId;
        long contactId = info.f_fromRoleId;
        long receivedUserId = info.f_toUserId;
        long receivedRoleId = info.f_toRoleId;
        // Example: a type-5 message from role 123 gets user id -100, so the title becomes the role
        // name and both ids become 123.
        if (info.f_msgType == 5) {
            // 角色-用户消息，userContactId固定为-100
            userContactId = -100;
        }

        if (!info.isNotify) {
            Logger.log(TAG, "chatNotify isNotify false， info = " + info.f_content);
            return;
        }

        if (userContactId <= 0 && contactId <= 0) {
            Logger.log(TAG, "chatNotify userContactId <= 0 && contactId <= 0， info = " + info.f_content);
            return;
        }
        if (ActivityUtil.isForeground) {
            return;
        }

        if (SessionHelper.isUnNotify(SessionMgr.getInstance().getSession(info.f_sessionId))) {
            Logger.log(TAG, "chatNotify isUnNotify， info = " + info.f_content);
            return;
        }

        if (ChatUtil.isInChatPage(info)) {
            Logger.log(TAG, "chatNotify isInChatPage， info = " + info.f_content);
            return;
        }

        String tickerTitle = userContactId > 0 ? info.f_fromUserName : info.f_fromRoleName;
        String typeName = TextUtils.isEmpty(info.f_typeName) ? ChatUtil.getTranslatedText(info) : info.f_typeName;
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_large_v2);

        String title = tickerTitle;
        String content = title + ": " + typeName;

        // The target is PrivateChatTransitActivity, which is given both user and role ids plus an
        // AI flag, and again reached through NotificationReceiver.
        Intent intent = new Intent(context, PrivateChatTransitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
        intent.putExtra("KEY_CHAT_RECEIVED_USER_ID", receivedUserId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", receivedRoleId);
        intent.putExtra("KEY_CHAT_FRIEND_USER_ID", userContactId);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contactId);
        intent.putExtra("KEY_CHAT_IS_AI", ChatUtil.isAIChat(info));
        intent.putExtra("forced", false);
        intent.putExtra("planId", info.planId);

        Intent broadcastIntent = new Intent(context, NotificationReceiver.class);
        broadcastIntent.putExtra("ACTION_KEY", "ACTION_OPENCHAT");
        broadcastIntent.putExtra("VALUE_KEY", intent.toUri(Intent.URI_INTENT_SCHEME));
        int requestId = (int) (userContactId > 0 ? userContactId : contactId);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestId, broadcastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String key = "global_message_notification_sound" + ConfigManager.getInstance().getStringConfig("account_name");
        boolean sound = ConfigManager.getInstance().getBooleanConfig(key, true);

        long curTime = System.currentTimeMillis();
        NotificationCompat.Builder builder = NotificationUtil.createTextBuilder(context, title, typeName, content, "", pIntent,
                false, true);
        builder.setSmallIcon(R.drawable.app_logo);
        builder.setLargeIcon(largeIcon);
        builder.setAutoCancel(true);
        if (sound && Math.abs(curTime - lastMsgRecvTime) > 3 * 1000) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }
        lastMsgRecvTime = curTime;
        int notifyId = (int) (userContactId > 0 ? userContactId : contactId);
        notificationMgr.notify(notifyId, builder.build());
    }

    /**
     * All three are tried. Each returns unless the message has its own type (57, 63 or 56), so at
     * most one dialog appears per message.
     */
    private void showTeamInviteDialog(MsgInfo info) {
        showGameTeamInviteDialog(info, true);
        showCrossServerTeamInviteDialog(info);
        showCrossServerTeamRemindDialog(info);
    }

    /**
     * Creates a type-4 friendship record only when none links the role to the contact; an existing
     * record is left unchanged.
     */
    private void updateRoleShip(long belongRoleId, long contactId) {
        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(belongRoleId, contactId);
        if (ship == null) {
            ship = new RoleFriendShip();
            ship.f_belongToRoleId = belongRoleId;
            ship.f_roleId = contactId;
            ship.f_type = 4;
            RoleFriendShipModel.Companion.get().addOrUpdate(ship);
        }
    }

    /**
     * Works on the current role's record for the group. Joining sets type 7 and leaving sets type
     * 8, followed by the in/out event. Without a record, nothing is changed or posted.
     */
    private void updateRoleShip(long contactId, boolean isIn) {
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contactId);
        if (ship != null) {
            ship.f_type = isIn ? 7 : 8;
            RoleFriendShipModel.Companion.get().addOrUpdate(ship);
            EventCenter.getInstance()
                    .postEvent(EventId.ON_SELF_GROUP_IN_OUT_CHANGE, contactId);
        }
    }

    /**
     * Adjusts the session summary for a recall with a positive session message id. It does nothing
     * when there is no session, when there are no unread messages, or when the recalled message
     * was already read. Type 60 lowers the unread count by one; type 62 leaves it. For example, 3
     * unread, last read 10 and recalled message 12 leave 2 unread.
     */
    private void updateSessionForRecall(MsgInfo info, MsgInfo beRecalledMsg) {
        if (!(info.msgData instanceof IMMsgBodyRecall)) {
            return;
        }
        IMMsgBodyRecall richInfo = (IMMsgBodyRecall) info.msgData;
        if (richInfo.sessionMsgId <= 0) {
            return;
        }
        Session session = SessionMgr.getInstance().getSession(info.f_sessionId);
        // 消息已读不需要处理
        if (session == null || session.f_newMsg <= 0 || session.f_lastReadSessionMsgId >= richInfo.sessionMsgId) {
            return;
        }
        // 如果消息不在本地直接更新 session
        if (beRecalledMsg == null && richInfo.sendTime == session.f_lastMsgUpdateTime
                && richInfo.sessionMsgId == session.f_msgId) {
            session.f_msgContent = info.f_content;
            session.f_showContent = info.f_content;
            session.f_emojiLinks = info.f_emojiLinks;
            session.f_msgType = info.f_type;
        }
        if (info.f_type == 60) { // 减消息未读标记
            session.f_newMsg--;
        }
        SessionStorage.getInstance().addOrUpdate(session);
    }

    /**
     * Stores a session's backup messages. An empty list completes at once on the caller's thread.
     * Messages are filtered by version and display rules. A failed member check does not block
     * storage: group sessions ask for a group data update, and others are cached for later. Recall
     * types are stored as they arrive, without the rewrite the offline path applies.
     */
    public void handleSessionBackupMsgList(Session session, List<MsgInfo> msgInfoList, HandleMsgCallback callback) {
        if (msgInfoList == null || msgInfoList.isEmpty()) {
            callback.onDone(true);
            return;
        }

        checkChatMembers(session.f_sessionId, msgInfoList, true, (isValidMember, isMine) -> {
            List<MsgInfo> validList = new ArrayList<>();
            for (MsgInfo info : msgInfoList) {
                if (!isVersionOk(info) || !needHandleMsg(info)) {
                    continue;
                }
                validList.add(info);
            }

            if (validList.size() <= 0) {
                notifyHandleResult(callback, true);
                return;
            }

            if (!isValidMember) {
                // 这里可能有情况：暂时无法拿到成员数据，可以尝试拿到成员数据后再次调用当前方法
                Logger.log(TAG, "handleSessionBackupMsgList checkChatMembers invalid " + session.f_sessionId);
                if (session.f_groupId > 0) {
                    SessionHelper.updateGroupData(session);
                } else {
                    SessionHelper.cacheBackupSession(session);
                }
            }

            // The result is true once storage finishes, delivered on the main thread by
            // notifyHandleResult.
            MsgStorage.getInstance().addOrUpdateList(validList, () -> notifyHandleResult(callback, true));
        });
    }

    /**
     * Stores offline messages for one session, with no notification, dialog or acknowledgement. A
     * failed member check reports false and stores nothing. Recall types are turned into their
     * target rows, and those whose target is not stored locally are dropped. An empty list
     * completes at once with true on the caller's thread.
     */
    public void handleSessionOfflineMsgList(String sessionId, List<MsgInfo> msgInfoList, HandleMsgCallback callback) {
        if (msgInfoList == null || msgInfoList.isEmpty()) {
            callback.onDone(true);
            return;
        }

        checkChatMembers(sessionId, msgInfoList, true, (isValidMember, isMine) -> {
            if (!isValidMember) {
                // 这里可能有情况：暂时无法拿到成员数据，可以尝试拿到成员数据后再次调用当前方法
                Logger.log(TAG, "handleSessionOfflineMsgList checkChatMembers invalid " + sessionId);
                notifyHandleResult(callback, false);
                return;
            }

            List<MsgInfo> msgList = new ArrayList<>();
            for (MsgInfo info : msgInfoList) {
                if (!isVersionOk(info) || !needHandleMsg(info)) {
                    continue;
                }

                if (info.f_type == 60 || info.f_type == 62) {
                    MsgInfo recallMsg = handleRecallMsg(info);
                    if (recallMsg != null) {
                        msgList.add(recallMsg);
                    }
                } else {
                    msgList.add(info);
                }
            }
            if (msgList.size() > 0) {
                MsgStorage.getInstance().addOrUpdateList(msgList, () -> notifyHandleResult(callback, true));
            } else {
                notifyHandleResult(callback, true);
            }
        });
    }

    /**
     * Entry point for live messages. Group-action messages are tested first, then group prompts.
     * Only the rest reach handleChatMessage, the one path with member checks, filters and
     * notifications.
     */
    public void handleOnlineMessage(@NonNull MsgInfo msgInfo) {
        if (MsgHelper.isGroupActionMsg(msgInfo)) {
            handleGroupActionMsg(msgInfo);
        } else if (isGroupPromptMsg(msgInfo)) {
            handleGroupPromptMsg(msgInfo);
        } else {
            handleChatMessage(msgInfo);
        }
    }

    /**
     * Result of a member check. isValid says whether the participants could be resolved. The
     * second flag mostly says the sender is local; for user chats it says the sender is my user.
     * Each branch of the checks calls it once, either directly or from a request callback.
     */
    public interface CheckMembersCallback {
        void onDone(boolean isValid, boolean isMine);
    }
}
