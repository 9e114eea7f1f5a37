/*
 * Decides what happens to each incoming chat message: storing it, acknowledging it, showing a
 * system notification or in-app prompt, and refreshing group data. handleOnlineMessage splits
 * messages by f_type into group actions, which refresh session data and store the message, and
 * chat messages. Chat messages first pass checkChatMembers, which checks that both ends of the
 * conversation are in the local contact and role caches. Missing entries are fetched once, and the
 * check then runs again. Later steps filter by version range, display filter and duplicates before
 * writing to MsgStorage. handleSessionOfflineMsgList applies the same filters to a batch and
 * reports back on the main thread.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.ui.chat.util.SessionHelper;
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

import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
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
import com.tencent.gamehelper.push.NotificationReceiver;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.chat.model.IMGetSessionInfoRsp;
import com.tencent.gamehelper.ui.chat.model.IMGroup;
import com.tencent.gamehelper.ui.chat.model.IMSession;
import com.tencent.gamehelper.ui.chat.repository.PGGetChatterInfoAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGLoadSessionListByTypeAccess;
import com.tencent.gamehelper.ui.chat.repository.PGSessionInfoAccess;
import com.tencent.gamehelper.utils.BadgeUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import com.tencent.gamehelper.ui.chat.netscene.JoinGameReportScene;
import com.tencent.notification.NotificationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageHandler {

    private static final String TAG = "ChatMessageHandler";
    /**
     * Time in milliseconds of the last system notification posted by showNotify or
     * showPrivateChatNotify. It is static, so every instance shares one throttle, and a
     * notification only plays sound and lights when more than 3000 ms have passed since the
     * previous one.
     */
    private static long lastMsgRecvTime = 0;

    private Context context;
    private NotificationManager notificationMgr;

    /**
     * Takes the application context from GameTools rather than a caller-supplied one.
     * Notifications and activity starts made later therefore do not depend on any single activity.
     */
    public ChatMessageHandler() {
        context = GameTools.getInstance().getContext();
        notificationMgr = (NotificationManager) context.getSystemService(Activity.NOTIFICATION_SERVICE);
    }

    /**
     * Chooses a member check from the sender and receiver fields. A message with f_groupId above
     * zero and f_msgType 0 takes the group path, and f_groupId 0 with f_msgType 0 takes the
     * role-to-role path. f_msgType 1, 4 and 5 take their own paths. Anything else, including a
     * negative f_groupId with f_msgType 0, reports not found at once. The callback's second flag
     * tells whether the current user sent the message.
     */
    private void checkChatMembers(MsgInfo info, boolean requestIfMissing, CheckMembersCallback callback) {
        if (info.f_groupId > 0 && info.f_msgType == 0) {
            checkGroupChatMember(info, requestIfMissing, callback);
        } else if (info.f_groupId == 0 && info.f_msgType == 0) {
            checkRRChatMember(info, requestIfMissing, callback);
        } else if (info.f_msgType == 1) {
            checkUUChatMember(info, requestIfMissing, callback);
        } else if (info.f_msgType == 4) {
            checkURChatMember(info, requestIfMissing, callback);
        } else if (info.f_msgType == 5) {
            checkRUChatMember(info, requestIfMissing, callback);
        } else {
            TLog.log(TAG, "checkChatMembers invalid msgType " + info);
            callback.onDone(false, false);
        }
    }

    /**
     * isSelf is true when the sender role is one of the current user's own roles. If the sender
     * cannot be resolved and fetching is allowed, the group session info is requested, and the
     * check then runs again without fetching.
     */
    private void checkGroupChatMember(MsgInfo info, boolean requestIfMissing, CheckMembersCallback callback) {
        boolean isSelf = false;
        Role role = RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId);
        if (role != null) {
            isSelf = true;
        }

        if (isFindGroupSender(info)) {
            callback.onDone(true, isSelf);
        } else {
            if (requestIfMissing) {
                getGroupInfo(info, isSelf, callback);
            } else {
                callback.onDone(false, isSelf);
            }
        }
    }

    /**
     * Works out which side of the conversation is one of the user's roles and which is the other
     * party. If the other party is already a cached contact, a friendship record is ensured.
     * Otherwise its id becomes contactId for fetching. When neither role belongs to the user,
     * contactId stays 0, so the message is reported not found even if fetching is allowed.
     */
    private void checkRRChatMember(MsgInfo info, boolean requestIfMissing, CheckMembersCallback callback) {
        long contactId = 0;

        boolean isFounded = false;
        if (RoleManager.getInstance().getRoleByRoleId(info.f_toRoleId) != null) {
            if (ContactManager.getInstance().getContact(info.f_fromRoleId) != null) {
                isFounded = true;
                updateRoleShip(info.f_toRoleId, info.f_fromRoleId);
            } else {
                contactId = info.f_fromRoleId;
            }
        } else if (RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId) != null) {
            if (ContactManager.getInstance().getContact(info.f_toRoleId) != null) {
                isFounded = true;
                updateRoleShip(info.f_fromRoleId, info.f_toRoleId);
            } else {
                contactId = info.f_toRoleId;
            }
        }

        // isSelf is computed separately from the branch above. A role-to-role message counts as
        // sent by the user only when the sender role is one of the user's roles.
        boolean isSelf = false;
        Role role = RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId);
        if (role != null) {
            isSelf = true;
        }

        if (isFounded) {
            callback.onDone(true, isSelf);
        } else if (requestIfMissing && contactId > 0) {
            getRoleInfo(info, contactId, isSelf, callback);
        } else {
            callback.onDone(false, false);
        }
    }

    /**
     * Resolves both ends by user id against the user's own app contact, and fails at once if that
     * contact is not loaded. Only the other user is looked up. If the user appears on neither
     * side, userId stays 0 and no fetch is made.
     */
    private void checkUUChatMember(MsgInfo info, boolean requestIfMissing, CheckMembersCallback callback) {
        long userId = 0;
        boolean isFounded = false;
        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) {
            TLog.log(TAG, "checkUUChatMember mySelf is null " + info);
            callback.onDone(false, false);
            return;
        }

        if (info.f_toUserId == mySelf.f_userId) {
            if (AppContactManager.getInstance().getAppContactOrSummary(info.f_fromUserId) != null) {
                isFounded = true;
            } else {
                userId = info.f_fromUserId;
            }
        } else if (info.f_fromUserId == mySelf.f_userId) {
            if (AppContactManager.getInstance().getAppContactOrSummary(info.f_toUserId) != null) {
                isFounded = true;
            } else {
                userId = info.f_toUserId;
            }
        }

        boolean isSelf = false;
        if (info.f_fromUserId == mySelf.f_userId) {
            isSelf = true;
        }

        if (isFounded) {
            callback.onDone(true, isSelf);
        } else if (requestIfMissing && userId > 0) {
            getAppInfo(info, userId, isSelf, callback);
        } else {
            callback.onDone(false, isSelf);
        }
    }

    /**
     * When the user sent the message, the receiving role must be a cached contact. Otherwise the
     * receiving role must be one of the user's roles, and the sending user must be a cached app
     * contact or summary. A message matching neither case is reported not found without fetching.
     */
    private void checkURChatMember(MsgInfo info, boolean requestIfMissing, CheckMembersCallback callback) {
        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) {
            TLog.log(TAG, "checkURChatMember mySelf == null, info : " + info);
            callback.onDone(false, false);
            return;
        }

        if (info.f_fromUserId == mySelf.f_userId) {
            if (ContactManager.getInstance().getContact(info.f_toRoleId) != null) {
                callback.onDone(true, true);
            } else if (requestIfMissing) {
                getRoleInfo(info, info.f_toRoleId, true, callback);
            } else {
                callback.onDone(false, true);
            }
        } else if (RoleManager.getInstance().containsRole(info.f_toRoleId)) {
            if (AppContactManager.getInstance().getAppContactOrSummary(info.f_fromUserId) != null) {
                callback.onDone(true, false);
            } else if (requestIfMissing) {
                getAppInfo(info, info.f_fromUserId, false, callback);
            } else {
                callback.onDone(false, false);
            }
        } else {
            callback.onDone(false, false);
        }
    }

    /**
     * Mirrors checkURChatMember with the directions swapped. When the message was sent to the
     * user, the sending role must be a cached contact. Otherwise the sending role must be one of
     * the user's roles, and the receiving user must be cached. isSelf is true only on that second
     * path.
     */
    private void checkRUChatMember(MsgInfo info, boolean request, CheckMembersCallback callback) {
        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) {
            TLog.log(TAG, "checkRUChatMember mySelf == null, info : " + info);
            callback.onDone(false, false);
            return;
        }

        if (info.f_toUserId == mySelf.f_userId) {
            if (ContactManager.getInstance().getContact(info.f_fromRoleId) != null) {
                callback.onDone(true, false);
                return;
            } else {
                if (request) {
                    getRoleInfo(info, info.f_fromRoleId, false, callback);
                } else {
                    callback.onDone(false, false);
                }
            }
        } else {
            if (RoleManager.getInstance().containsRole(info.f_fromRoleId)) {
                if (AppContactManager.getInstance().getAppContactOrSummary(info.f_toUserId) != null) {
                    callback.onDone(true, true);
                    return;
                } else {
                    if (request) {
                        getAppInfo(info, info.f_toUserId, true, callback);
                    } else {
                        callback.onDone(false, true);
                    }
                }
            } else {
                callback.onDone(false, false);
            }
        }
    }

    /**
     * Fetches one role contact and, on full success (both error codes 0), reruns the whole
     * dispatch with fetching disabled. This caps the work at one network request per message and
     * rules out a fetch loop. On failure the callback gets not found together with the isSelf
     * value passed in.
     */
    private void getRoleInfo(MsgInfo info, long roleId, boolean isSelf, CheckMembersCallback callback) {
        ContactManager.getInstance().requestContact(roleId, (errCode, errSubCode, errMsg, data, contextData) -> {
            if (errCode == 0 && errSubCode == 0) {
                checkChatMembers(info, false, callback);
            } else {
                callback.onDone(false, isSelf);
            }
        });
    }

    /**
     * Same pattern as getRoleInfo, for an app user's contact or summary.
     */
    private void getAppInfo(MsgInfo info, long userId, boolean isSelf, CheckMembersCallback callback) {
        AppContactManager.getInstance().requestAppContactOrSummary(userId, (errCode, errSubCode, errMsg, data, contextData) -> {
            if (errCode == 0 && errSubCode == 0) {
                checkChatMembers(info, false, callback);
            } else {
                callback.onDone(false, isSelf);
            }
        });
    }

    /**
     * Same pattern for a group: the group session info is requested by f_sessionId, and result 0
     * triggers a recheck without fetching.
     */
    private void getGroupInfo(MsgInfo info, boolean isSelf, CheckMembersCallback callback) {
        GroupSessionInfoRequestManager.getInstance().requestInfo(info.f_sessionId, (result, msg, extra) -> {
            if (result == 0) {
                checkChatMembers(info, false, callback);
            } else {
                callback.onDone(false, isSelf);
            }
        });
    }

    /**
     * A message whose members cannot be resolved is logged and dropped without an ack. Version and
     * filter rejections are still acked so the server stops resending them. Accepted messages are
     * acked only after the store write completes.
     */
    private void handleChatMessage(MsgInfo info) {
        checkChatMembers(info, true, new CheckMembersCallback() {
            @Override
            public void onDone(boolean isFounded, boolean isSelf) {
                if (!isFounded) {
                    TLog.log(TAG, "checkChatMembers invalid " + info);
                    return;
                }

                if (!isVersionOk(info)) {
                    SessionHelper.sendMsgAck(info);
                    return;
                }

                if (!needHandleMsg(info)) {
                    SessionHelper.sendMsgAck(info);
                    return;
                }

                // The ack runs inside the storage completion callback. The steps below do not wait
                // for it, so notifications can appear before the write finishes.
                MsgStorage.getInstance().addOrUpdate(info, () -> SessionHelper.sendMsgAck(info));

                // Only messages from someone else raise a system notification or the remind
                // window. Group messages use the group notification, and everything else uses the
                // private one.
                if (!isSelf) {
                    if (info.f_groupId > 0) {
                        showNotify(info);
                    } else {
                        showPrivateChatNotify(info);
                    }
                    ChatRemindWindowManager.getInstance().checkShowRemindWindow(info);
                }

                // The game invite dialog is attempted for every stored message, including the
                // user's own. The method itself ignores other types and messages sent by the
                // current role.
                showGameInviteDialog(info, true);
            }
        });
    }

    /**
     * Each f_type listed here must also appear in isGroupActionMsg, or it would reach the chat
     * path instead. Types not listed here are silently ignored.
     */
    private void handleGroupActionMsg(MsgInfo info) {
        switch (info.f_type) {
            // group members changed
            case 7:
            // For member changes, the member list is refreshed and an event is posted when that
            // request finishes, whatever its result. The message is stored straight away, and the
            // session info is also refreshed with no callback.
            case 10:
                new PGGetChatterInfoAccess(info.f_sessionId).doSend((i, s, o) ->
                        EventCenter.getInstance().postEvent(EventId.ON_SELF_GROUP_MEMBER_MODIFY, null));
                MsgStorage.getInstance().add(info);

                new PGSessionInfoAccess(info.f_sessionId).doSend(null);
                break;
            // group renamed
            case 12:
                // For a rename, the message is stored only after a successful refresh, and only
                // once the group contact is found. The new name is read back from the contact
                // cache and broadcast locally. If the refresh fails, this message is never stored.
                new PGSessionInfoAccess(info.f_sessionId).doSend((i, s, o) -> {
                    if (0 == i){
                        Contact contact = ContactManager.getInstance().getContact(info.f_groupId);
                        if (null != contact){
                            Intent broadcast = new Intent("ACTION_MODIFY_SELF_GROUP_NAME");
                            broadcast.putExtra("MODIFIED_GROUP_NAME", contact.f_roleName);
                            LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).sendBroadcast(broadcast);

                            MsgStorage.getInstance().add(info);
                        }
                    }
                });

                break;
            // group dissolved
            case 9:
                // The session list for type 20000 is reloaded, and the dissolve event is posted
                // when that request finishes. The message is stored immediately rather than
                // waiting.
                new PGLoadSessionListByTypeAccess(20000).doSend((errcode, errmsg, extra) ->
                        EventCenter.getInstance().postEvent(EventId.ON_SELF_GROUP_DISSOLVE, null));

                MsgStorage.getInstance().add(info);
                break;
            // group bulletin changed
            case 15:
                // On a successful refresh, the message content is replaced with the group's
                // current bulletin read from the parsed response. Any null link in the response
                // chain leaves the content as received.
                new PGSessionInfoAccess(info.f_sessionId).doSend((i, s, o) -> {
                    if (i == 0) {
                        IMGetSessionInfoRsp rsp = JsonUtil.fromJson(o.toString(), IMGetSessionInfoRsp.class);
                        if (rsp != null) {
                            IMSession session = rsp.sessionInfo;
                            if (session != null) {
                                IMGroup group = session.group;
                                if (group != null) {
                                    info.f_content = group.groupBulletin;
                                }
                            }
                        }
                    }
                    // Runs whether or not the refresh succeeded. A failed request therefore stores
                    // the message with its original content.
                    MsgStorage.getInstance().add(info);
                });

                break;
        }
    }

    /**
     * Returns the first of the user's own roles that has a friendship record with this group id,
     * or null if none matches. The order follows the list from RoleFriendShipManager.
     */
    private Role getGroupBelongRole(long groupId) {
        List<RoleFriendShip> shipList = RoleFriendShipManager.getInstance().getShipByContact(groupId);
        if (shipList != null && shipList.size() > 0) {
            for (RoleFriendShip ship : shipList) {
                Role role = RoleManager.getInstance().getRoleByRoleId(ship.f_belongToRoleId);
                if (role != null) {
                    return role;
                }
            }
        }
        return null;
    }

    /**
     * True only when the group is a cached contact and the sender is known. The sender counts as
     * known if the sender is the user's own role, or if the user belongs to the group and the
     * sender is a cached contact.
     */
    private boolean isFindGroupSender(MsgInfo info) {
        Contact contact = ContactManager.getInstance().getContact(info.f_groupId);
        if (contact == null) {
            return false;
        }

        Role role = RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId);
        if (role == null) {
            role = getGroupBelongRole(info.f_groupId);
        }
        if (role != null && (role.f_roleId == info.f_fromRoleId || ContactManager.getInstance().getContact(info.f_fromRoleId) != null)) {
            return true;
        }
        return false;
    }

    /**
     * Adds a friendship record of type 4 between one of the user's roles and a contact only when
     * none exists. An existing record is left as it is.
     */
    private void updateRoleShip(long roleId, long contactId) {
        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contactId);
        if (ship == null) {
            ship = new RoleFriendShip();
            ship.f_belongToRoleId = roleId;
            ship.f_roleId = contactId;
            ship.f_type = 4;
            RoleFriendShipModel.Companion.get().addOrUpdate(ship);
        }
    }

    /**
     * Zero on either bound means that side is open. For example, with a current version of 450,
     * low 0 and high 500 pass, low 300 and high 0 pass, and low 300 and high 400 fail. When both
     * bounds are 0, the second branch accepts any version.
     */
    private boolean isVersionOk(MsgInfo info) {
        boolean isok = false;
        long lowVersion = info.lowVer;
        long highVersion = info.highVer;
        long currentVersion = TGTServer.getInstance().getVersionCode();
        if (lowVersion == 0 && highVersion >= currentVersion) {
            isok = true;
        } else if (highVersion == 0 && currentVersion >= lowVersion) {
            isok = true;
        } else if (currentVersion >= lowVersion && currentVersion <= highVersion) {
            isok = true;
        }

        if (!isok) {
            TLog.log(TAG, "isVersionOk = false，msg " + info);
        }
        return isok;
    }

    /**
     * Returns false when the display filter excludes the message or when an identical message is
     * already in storage. The storage lookup runs only when the filter allows the message.
     */
    private boolean needHandleMsg(MsgInfo info) {
        boolean isok = true;

        // displayFilter 1 skips messages sent by the current user, 2 skips messages from others
        long mySelfUserId = DataUtil.optLong(Util.getUserId());
        // The self check for filter 1 applies only when the user id parses to nonzero. Filter 2
        // has no such guard, so with an unknown id of 0, any message from a nonzero sender is
        // skipped.
        if (mySelfUserId != 0 && info.displayFilter == 1 && info.f_fromUserId == mySelfUserId) {
            isok = false;
        } else if (info.displayFilter == 2 && info.f_fromUserId != mySelfUserId) {
            isok = false;
        }

        if (!isok) {
            TLog.log(TAG, "needHandleMsg false，displayFilter " + info);
        } else if (MsgStorage.getInstance().exist(info)) {
            TLog.log(TAG, "needHandleMsg false，msg exist " + info);
            return false;
        }

        return isok;
    }

    /**
     * These types must match the cases in handleGroupActionMsg. handleOnlineMessage uses this to
     * choose that path over the chat path.
     */
    private boolean isGroupActionMsg(MsgInfo info) {
        switch (info.f_type) {
            case 7:
            case 9:
            case 10:
            case 12:
            case 15:
                return true;
        }
        return false;
    }

    /**
     * Guarantees that the callback runs on the main thread. It is called directly when already
     * there, and posted through MainLooper otherwise. A null callback is ignored.
     */
    private void notifyHandleResult(final HandleMsgCallback callback, final boolean isSucc) {
        if (callback == null) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            callback.onDone(isSucc);
        } else {
            MainLooper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onDone(isSucc);
                }
            });
        }
    }

    /**
     * Group notifications need both the group contact and the user's role in that group, and the
     * title shows both names. The notification is skipped when the message is not flagged for
     * notifying, when the app is in the foreground, when the session is muted, or when the user is
     * currently chatting with this group.
     */
    private void showNotify(MsgInfo info) {
        Contact contact = ContactManager.getInstance().getContact(info.f_groupId);
        Role role = getGroupBelongRole(info.f_groupId);

        TLog.log(TAG, "showNotify info = " + info + " contact = " + contact + " role = " + role);
        if (contact == null || role == null) {
            return;
        }

        if (!info.isNotify) {
            return;
        }

        if (TGTUtils.isSelfAppForeground(context)) {
            return;
        }

        if (SessionHelper.isUnNotify(SessionMgr.getInstance().getSession(info.f_sessionId))) {
            return;
        }

        // Both values are read from ConfigManager as the current chat state. A match with the
        // group's id means the user is already viewing it.
        boolean isChatting = ConfigManager.getInstance().getBooleanConfig("KEY_STATE_CHATTING", false);
        long friendId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_FRINED_ROLE_ID");
        if (isChatting && friendId == contact.f_roleId) {
            TLog.log(TAG, "showNotify return 1");
            return;
        }

        String notifyContent = info.f_typeName;
        if (TextUtils.isEmpty(notifyContent)) {
            notifyContent = ChatUtil.getTranslatedText(info);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_large_v2);
        String title = contact.f_roleName + "(" + role.f_roleName + ")";
        String message = info.f_fromRoleName + ": " + notifyContent;

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contact.f_roleId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", role.f_roleId);
        intent.putExtra("XGPUSH", "XGPUSH");
        intent.putExtra("planId", info.planId);

        // The chat intent is not launched directly. It is serialized to a URI and handed to
        // NotificationReceiver through a broadcast, which receives it as the value for the
        // chat-opening action.
        Intent receiverIntent = new Intent(context, NotificationReceiver.class);
        receiverIntent.putExtra("ACTION_KEY", "ACTION_OPENCHAT");
        receiverIntent.putExtra("VALUE_KEY", intent.toUri(Intent.URI_INTENT_SCHEME));
        // The request code and the notification id are both the group id cast to int. A newer
        // message for the same group replaces the earlier notification, and FLAG_UPDATE_CURRENT
        // updates its extras. Ids that collide after truncation share a slot.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) contact.f_roleId, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String accountName = ConfigManager.getInstance().getStringConfig("account_name");
        // The sound setting is stored per account by appending the account name to the key, and it
        // defaults to on.
        boolean isEnableAlert = ConfigManager.getInstance().getBooleanConfig("global_message_notification_sound" + accountName, true);
        long now = System.currentTimeMillis();

        NotificationCompat.Builder builder = NotificationUtil.createTextBuilder(context, title, message, message, "", pendingIntent, false, true);
        builder.setSmallIcon(R.drawable.app_logo);
        builder.setLargeIcon(bitmap);
        builder.setAutoCancel(true);
        if (isEnableAlert) {
            // Example: if the last notification was posted at 10000 ms and this one at 12000 ms,
            // the gap is 2000 ms and this notification is silent. The timestamp is updated anyway,
            // so a steady stream of messages spaced under 3 seconds apart stays silent.
            if (Math.abs(now - lastMsgRecvTime) > 3000) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            }
        }

        lastMsgRecvTime = now;
        TLog.log(TAG, "showNotify notificationMgr.notify");
        notificationMgr.notify((int) contact.f_roleId, builder.build());
        BadgeUtil.addBadgeNum();
    }

    /**
     * Builds the notification for a non-group message. A user id above zero decides whether the
     * sender is shown and addressed by user or by role.
     */
    private void showPrivateChatNotify(MsgInfo info) {
        long contactId;
        // With f_msgType 5, contactId is set to -100, so it fails every greater-than-zero test
        // below. The name then comes from the role field, and the notification id from roleId.
        if (info.f_msgType == 5) {
            contactId = -100L;
        } else {
            contactId = info.f_fromUserId;
        }

        // roleId holds the sender's role and fromRoleId holds the receiving role. Both are passed
        // into the chat intent below under the keys they are put with.
        long roleId = info.f_fromRoleId;
        long mySelfUserId = info.f_toUserId;
        long fromRoleId = info.f_toRoleId;
        TLog.log(TAG, "showPrivateChatNotify info = " + info + " userContactId = " + contactId +
                " contactId = " + roleId + " mySelfUserId = " + mySelfUserId + " roleId = " + fromRoleId +
                " notifyContent = " + info.f_typeName);

        if (!info.isNotify) {
            return;
        }

        // Needs at least one positive id to address the chat. Without one, there would be no
        // notification id or chat target.
        if (contactId > 0 || roleId > 0) {
        } else {
            TLog.log(TAG, "showPrivateChatNotify return 1");
            return;
        }

        if (TGTUtils.isSelfAppForeground(context)) {
            return;
        }

        if (SessionHelper.isUnNotify(SessionMgr.getInstance().getSession(info.f_sessionId))) {
            return;
        }

        boolean isPlatformChatting = ConfigManager.getInstance().getBooleanConfig("KEY_STATE_PLATFORM_CHATTING", false);
        long platformFriendId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID");
        long friendId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_FRINED_ROLE_ID");
        // The notification is skipped when the platform chatting flag is set and either the
        // sending user id or the sending role id equals the friend id stored in config.
        if (contactId > 0 && isPlatformChatting && contactId == platformFriendId) {
            return;
        }
        if (roleId > 0 && isPlatformChatting && roleId == friendId) {
            TLog.log(TAG, "showPrivateChatNotify return 2");
            return;
        }

        String contactName = "";

        if (contactId > 0) {
            contactName = info.f_fromUserName;
        } else {
            contactName = info.f_fromRoleName;
        }

        String notifyContent = info.f_typeName;
        if (TextUtils.isEmpty(notifyContent)) {
            notifyContent = ChatUtil.getTranslatedText(info);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_large_v2);
        String title = contactName;

        Intent intent = new Intent(context, PrivateChatTransitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
        intent.putExtra("KEY_CHAT_RECEIVED_USER_ID", mySelfUserId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", fromRoleId);
        intent.putExtra("KEY_CHAT_FRIEND_USER_ID", contactId);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", roleId);
        intent.putExtra("forced", false);
        intent.putExtra("planId", info.planId);

        Intent receiverIntent = new Intent(context, NotificationReceiver.class);
        receiverIntent.putExtra("ACTION_KEY", "ACTION_OPENCHAT");
        receiverIntent.putExtra("VALUE_KEY", intent.toUri(Intent.URI_INTENT_SCHEME));
        // Uses the user id when positive and the role id otherwise, both for the request code and
        // for the notification id below. Later messages from the same sender therefore replace the
        // earlier notification.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) (contactId > 0 ? contactId : roleId), receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String accountName = ConfigManager.getInstance().getStringConfig("account_name");
        boolean isEnableAlert = ConfigManager.getInstance().getBooleanConfig("global_message_notification_sound" + accountName, true);
        long now = System.currentTimeMillis();

        NotificationCompat.Builder builder = NotificationUtil.createTextBuilder(context, title, notifyContent, contactName + ": " + notifyContent, "", pendingIntent, false, true);
        builder.setSmallIcon(R.drawable.app_logo);
        builder.setLargeIcon(bitmap);
        builder.setAutoCancel(true);
        if (isEnableAlert) {
            if (Math.abs(now - lastMsgRecvTime) > 3000) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            }
        }

        lastMsgRecvTime = now;
        TLog.log(TAG, "showPrivateChatNotify notificationMgr.notify");
        notificationMgr.notify((int) (contactId > 0 ? contactId : roleId), builder.build());
        BadgeUtil.addBadgeNum();
    }

    /**
     * Shows an in-app dialog only for type 57 messages that are less than a minute old, when the
     * app is in the foreground with a current role and the message comes from a different role.
     * requestIfMissing allows at most one contact fetch to fill the sender name.
     */
    private void showGameInviteDialog(final MsgInfo info, final boolean requestIfMissing) {
        // only game invite messages
        if (info.f_type != 57) {
            return;
        }
        // The config offset is added in milliseconds before converting to seconds, so the
        // comparison uses server-adjusted time against f_createTime in seconds. Example: a message
        // created 61 seconds ago is dropped.
        long diff = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        long now = (System.currentTimeMillis() + diff) / 1000;
        if (now - info.f_createTime > 60) {
            return;
        }
        final Role role = AccountMgr.getInstance().getCurrentRole();
        if (!TGTUtils.isSelfAppForeground(context) || role == null) {
            return;
        }
        if (info.f_fromRoleId == role.f_roleId) {
            return;
        }

        // A cached sender contact fills the name in place. Otherwise one fetch is made, and the
        // method reruns with fetching disabled whatever the fetch result, so every check above is
        // evaluated again.
        if (TextUtils.isEmpty(info.f_fromRoleName)) {
            Contact contact = ContactManager.getInstance().getContact(info.f_fromRoleId);
            if (contact != null) {
                MsgHelper.fillMsgContactInfo(info);
            } else {
                if (requestIfMissing) {
                    ContactManager.getInstance().requestContact(info.f_fromRoleId, (errCode, errSubCode, errMsg, data, contextData) -> {
                        if (errCode != 0 || errSubCode != 0) {
                            TLog.log(TAG, "showGameInviteDialog, getRoleInfo fail :" + info);
                        }
                        showGameInviteDialog(info, false);
                    });
                    return;
                }

                // Reached on the second pass, or when fetching is disabled, if the contact is
                // still unknown. The title then starts with an empty name.
                info.f_fromRoleName = "";
            }
        }

        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitleVisibility(View.VISIBLE);
        dialogFragment.setTitle(info.f_fromRoleName + "邀请你开黑");
        dialogFragment.setContent("Ta正在游戏内等你哦，是否立即前往游戏？");
        dialogFragment.setLeftButtonText("下次吧");
        dialogFragment.setLeftButtonTextColorId(R.color.Black);
        dialogFragment.setRightButtonText("立即前往");
        dialogFragment.setRightButtonTextColorId(R.color.CgLink_600);

        final int sourceType;

        // f_emojiLinks must be a JSON array whose first element is itself an array. Element 3 of
        // that inner array holds a JSON object string carrying teamID, sourceType and
        // leaderGameRoleID. Any parse failure or missing part logs the problem and shows no
        // dialog.
        String urls = info.f_emojiLinks;
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(urls)) {
            try {
                jsonArray = new JSONArray(urls);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray urlFields = jsonArray != null ? jsonArray.optJSONArray(0) : null;
        if (urlFields == null) {
            TLog.log(TAG, "showGameInviteDialog, invalid emojiLinks :" + info);
            return;
        }
        String json = urlFields.optString(3);
        JSONObject dataJson = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                dataJson = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (dataJson == null) {
            TLog.log(TAG, "showGameInviteDialog, invalid invite data :" + info);
            return;
        }
        final long teamID = dataJson.optLong("teamID");
        // sourceType defaults to 1 when absent. It selects the campType sent with the join
        // request, and it decides whether declining sends a reply.
        sourceType = dataJson.optInt("sourceType", 1);
        final JSONObject finalDataJson = dataJson;
        dialogFragment.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // campType is 21 unless sourceType is 2, in which case it becomes 22.
                int campType = 21;
                if (sourceType == 1) {
                    campType = 21;
                } else if (sourceType == 2) {
                    campType = 22;
                }
                long leaderGameRoleID = finalDataJson.optLong("leaderGameRoleID");
                // When the game package is installed, a join-team URI is built from the team,
                // leader role, platform and camp values and opened in a new task. A join report is
                // then sent. Without platform account info, nothing is opened or reported.
                if (Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
                    AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                    if (accountInfo != null) {
                        // plat is 2 when loginType is 1, and 1 for any other login type.
                        int plat = accountInfo.loginType == 1 ? 2 : 1;
                        // Locale.US keeps the numbers in ASCII digits whatever the device locale,
                        // since the receiving app parses them from the URI.
                        String jumpUrl = String.format(Locale.US, "pubgmhdAPP_ID://?exdata:method=join_team,teamid=%d,roleid=%d,plat=%d,campType=%d", teamID, leaderGameRoleID, plat, campType);
                        Uri uri = Uri.parse(jumpUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        JoinGameReportScene request = new JoinGameReportScene(info.f_toRoleId, info.f_fromRoleId, 3);
                        SceneCenter.getInstance().doScene(request);
                    }
                } else {
                    // Without the game installed, a fixed web page is opened in a new task
                    // instead, and no join report is sent.
                    String url = "https://download.example/d/sns.html";
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                DataReportManager.reportModuleLogData(110001, 200373, 2, 6, 29, null);
                dialogFragment.dismiss();
            }
        });
        dialogFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only for sourceType 2, declining sends a fixed text reply as a private message.
                // The personal chat session id is looked up first. The reply is skipped if either
                // the user's own contact or the inviter's contact is not cached.
                if (sourceType == 2) {
                    AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
                    Contact mFriendContact = ContactManager.getInstance().getContact(info.f_fromRoleId);
                    if (mFriendContact != null && mySelf != null) {
                        SessionHelper.getSessionIdOfPersonalChat(mySelf.f_userId, role.f_roleId, mFriendContact.f_userId, mFriendContact.f_roleId, new SessionHelper.GetSessionIdCallback() {
                            @Override
                            public void onGetSessionId(String sessionId) {
                                MsgModel model = new MsgModel();
                                model.f_type = 0;
                                model.f_originText = "很抱歉，现在不方便哦";
                                model.f_emojiLinks = new ArrayList<>();
                                model.f_sessionId = sessionId;
                                AppContact mFriendAppContact = AppContactManager.getInstance().getAppContactOrSummary(mFriendContact.f_userId);
                                ChatModel.sendPrivateMsg(model, mySelf, role, mFriendAppContact, mFriendContact);
                            }
                        });
                    }
                }
                DataReportManager.reportModuleLogData(110001, 200374, 2, 6, 33, null);
                dialogFragment.dismiss();
            }
        });
        // The dialog is attached to whichever activity is recorded as current. If that activity is
        // not a FragmentActivity, the invite is only logged and never shown.
        Activity curActivity = MainApplication.gCurrentActivity;
        if (curActivity instanceof FragmentActivity) {
            dialogFragment.show(((FragmentActivity) curActivity).getSupportFragmentManager(), "LaunchGameFromChatDialog");
        } else {
            TLog.log(TAG, "showGameInviteDialog fail, gCurrentActivity:" + MainApplication.gCurrentActivity);
        }
    }

    /**
     * Entry point for a single live message. Group action types take the refresh path, and every
     * other type goes through member checks and filtering.
     */
    public void handleOnlineMessage(@NonNull final MsgInfo info) {
        if (isGroupActionMsg(info)) {
            handleGroupActionMsg(info);
        } else {
            handleChatMessage(info);
        }
    }

    /**
     * An empty or null list reports success straight away, on the caller's thread rather than
     * through notifyHandleResult.
     */
    public void handleSessionOfflineMsgList(final List<MsgInfo> list, final HandleMsgCallback callback) {
        if (list == null || list.isEmpty()) {
          if (callback != null) {
              callback.onDone(true);
          }
          return;
        }

        // Only the first message is checked for members, so every message in the list is expected
        // to belong to the same session. If that check fails, the whole batch is rejected with
        // nothing stored.
        checkChatMembers(list.get(0), true, new CheckMembersCallback() {
            @Override
            public void onDone(boolean isFounded, boolean isSelf) {
                if (!isFounded) {
                    TLog.log(TAG, "handleSessionOfflineMsgList checkChatMembers invalid " + list.get(0));
                    notifyHandleResult(callback, false);
                    return;
                }
                List<MsgInfo> msgList = new ArrayList<MsgInfo>();
                // Each message is filtered independently by version and display filter and checked
                // for duplicates. The survivors are written in one batch, and success is reported
                // after the write completes.
                for (MsgInfo info : list) {
                    if (isVersionOk(info) && needHandleMsg(info)) {
                        msgList.add(info);
                    }
                }
                if (msgList.size() > 0) {
                    MsgStorage.getInstance().addOrUpdateList(msgList, () -> notifyHandleResult(callback, true));
                } else {
                    notifyHandleResult(callback, true);
                }
            }
        });
    }

    /**
     * isFounded tells whether both ends of the conversation were resolved in local caches. isSelf
     * tells whether the sending side is the current user or one of the user's roles.
     */
    public interface CheckMembersCallback {
        void onDone(boolean isFounded, boolean isSelf);
    }
}
