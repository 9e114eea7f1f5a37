/*
 * Handles a pushed "chatMessage" result: it takes the "param" array of raw messages and parses
 * each into a MsgInfo. Each message is routed by group id and message type to a handler that
 * checks the local contact, role and app-contact tables. Handlers append accepted messages to
 * lists owned by handleChatMessage, which stores and acknowledges them in one batch after the
 * loop. When the counterpart is unknown, the message is buffered per id and a lookup scene is
 * issued; its callback calls handleChatMessage again with isNeedNew false, so a second miss is
 * dropped instead of fetched again. System notifications and an in-app game-invite dialog are
 * shown along the way, and a static timestamp limits notification sound across instances.
 */
package com.tencent.gamehelper.netscene;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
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
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.chat.ChatUtil;
import com.tencent.gamehelper.ui.chat.MsgModel;
import com.tencent.gamehelper.ui.chat.PrivateChatTransitActivity;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.repository.PGSessionInfoAccess;
import com.tencent.gamehelper.utils.BadgeUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import com.tencent.gamehelper.ui.chat.netscene.JoinGameReportScene;
import com.tencent.notification.NotificationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XGChatMessageScene extends BaseNetScene {
    private static final String TAG = "XGChatMessageScene";
    private NotificationManager notificationMgr;
    /**
     * Static, so it is shared by every instance. Both notification methods compare against it for
     * the 3000 ms sound window and then overwrite it. Starting at 0 means the first notification
     * always passes the window.
     */
    private static long mLastMsgRecvTime = 0;
    private Context mContext;
    /**
     * Passed to addOrUpdateList in handleChatMessage. Only the non-cross branch of onNetEnd
     * changes it; otherwise the default true is used.
     */
    private boolean sendEvent = true;
    /**
     * Read at the end of every handleChatMessage call, including lookup retries. optString yields
     * an empty string for a missing key, so no finish event is posted in that case.
     */
    private String sessionId;

    /**
     * Context and notification manager are resolved once here and reused by every notification and
     * dialog this instance shows.
     */
    public XGChatMessageScene() {
        mContext = GameTools.getInstance().getContext();
        notificationMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // No request parameters are supplied by this scene; all of its work happens in onNetEnd.
        return null;
    }

    @Override
    public String getSceneCmd() {
        return "chatMessage";
    }

    @Override
    public int onNetEnd(int errorCode, int errorType, String errorMsg, JSONObject responseObject) {
        // Only a result with both error code and error type equal to 0 is processed. Every path
        // returns 0.
        if (errorCode == 0 && errorType == 0) {
            final int gameId = responseObject.optInt("gameId");

            JSONArray array = responseObject.optJSONArray("param");
            // Notifications are enabled only when "notify" is exactly 1; a missing key or any
            // other value turns them off for the whole batch.
            boolean isNotify;
            if (responseObject.optInt("notify") == 1) {
                isNotify = true;
            } else {
                isNotify = false;
            }

            Log.d(TAG, "XGChatMessageScene gameId = " + gameId + " list = " + array + " isNotify = " + isNotify);

            // A missing or non-array "param" value ends processing with nothing stored.
            if (array == null) {
                return 0;
            }

            // Cross-game branch: only entries that pass the key-presence check and carry cross
            // equal to 1 are kept. sendEvent and sessionId are not updated on this path, so values
            // from defaults or an earlier call stay in effect.
            if (Util.isOverGamePush(gameId)) {
                // 只接受支持跨游戏聊天消息
                JSONArray crossPushArray = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject msgObj = array.optJSONObject(i);
                    if (null != msgObj && msgObj.has("") && 1 == msgObj.optInt("cross")) {
                        crossPushArray.put(msgObj);
                    }
                }
                // If the filter keeps nothing, no handling, storage or acknowledgement happens.
                if (crossPushArray.length() > 0) {
                    handleChatMessage(isNotify, crossPushArray, true, gameId);
                }
            } else {
                if (gameId > 0) {
                    // The config key combines the current user id and the game id. A stored 0
                    // triggers a chat-roles fetch, which is queued on SceneCenter and not awaited
                    // before the messages below are handled.
                    int roleRet = ConfigManager.getInstance().getIntConfig("KEY_HAS_CHATROLE" + "_" + Util.getUserId() + "_" + gameId);
                    if (roleRet == 0) {
                        ChatRolesScene chatRolesScene = new ChatRolesScene(gameId, true, true);
                        SceneCenter.getInstance().doScene(chatRolesScene);
                    }
                }
                // sendEvent defaults to true when the key is missing and is read later by
                // handleChatMessage for the batch write.
                sendEvent = responseObject.optBoolean("sendEvent", true);
                sessionId = responseObject.optString("sessionId");
                handleChatMessage(isNotify, array, true, gameId);
            }
        }

        return 0;
    }

    /**
     * Called with isNeedNew true from onNetEnd and with false from lookup callbacks. With false, a
     * message whose counterpart is still unknown is neither stored nor fetched again. Each call
     * makes its own batch write, acknowledgement and finish event.
     */
    public void handleChatMessage(boolean isNotify, JSONArray list, boolean isNeedNew, int gameId) {
        Log.d(TAG, "handleChatMessage isNotify = " + isNotify + "" + gameId);
        // These maps hold messages waiting for a stranger lookup, keyed by role id or user id.
        // They are local to this call but captured by the lookup callbacks, which replay them
        // later.
        Map<Long, JSONArray> strangerAppContactMsgs = new HashMap<>();
        Map<Long, JSONArray> strangerRoleMsgs = new HashMap<>();
        List<MsgInfo> msgInfos = new ArrayList<>();
        // Collects group messages whose contact is marked not-to-save. They are posted as an event
        // instead of being stored.
        List<MsgInfo> stgMsgInfos = new ArrayList<>();

        int size = list.length();
        for (int pos = 0; pos < size; pos++) {
            try {
                JSONObject msgObj = list.getJSONObject(pos);
                Log.d(TAG, "handleChatMessage msgObj = " + msgObj);
                if (null != msgObj) {
                    // Version gate: an entry with a positive version value is skipped once the
                    // app's version code reaches it. For example, value 500 with app version 510
                    // is skipped; value 0 or a missing value never gates.
                    int versionCode = msgObj.optInt("");
                    if (versionCode > 0 && TGTServer.getInstance().getVersionCode() >= versionCode) {
                        Log.d(TAG, "");
                        continue;
                    }
                }
                // Entries that ChatModel cannot parse are skipped without acknowledgement.
                MsgInfo info = ChatModel.parsingMsg(msgObj);
                if (info == null) {
                    Log.d(TAG, "info == null");
                    continue;
                }
                // Because && binds tighter than ||, this reads (user id non-zero, filter 1 and the
                // sender is the current user) OR (filter 2 and the sender is not the current
                // user). For example, filter 2 with a message from someone else is acknowledged
                // and dropped. Matching messages are acknowledged at once and never stored;
                // messages already in storage are skipped just below.
                int filter = msgObj.optInt("displayFilter");
                long curUserId = DataUtil.optLong(Util.getUserId());
                if (0 != curUserId && 1 == filter && info.f_fromUserId == curUserId
                    || 2 == filter && info.f_fromUserId != curUserId) {
                    // 收到是自己的消息包提前确认，且不记录
                    SessionHelper.sendMsgAck(info.f_sessionId, info.f_sessionMsgId);
                    continue;
                }
                // 查询消息是否存在
                if (MsgStorage.getInstance().exist(info)) continue;
                // Routing: group id above 0 with msgType 0 goes to the group handler. Group id 0
                // with msgType 0, 5, 4 or 1 goes to the matching one-to-one handler, and msgType 2
                // with type 6 goes to the system handler. Any other combination, including a
                // negative group id, is neither stored nor acknowledged.
                if (info.f_groupId > 0 && info.f_msgType == 0) {
                    // 角色->群
                    handleRRGroupChatMsg(msgInfos, stgMsgInfos, isNotify, msgObj, info, isNeedNew, gameId);
                } else if (info.f_groupId == 0 && info.f_msgType == 0) {
                    // 角色->角色
                    handleRRChatMsg(strangerRoleMsgs, msgInfos, isNotify, msgObj, info, isNeedNew, gameId);
                } else if (info.f_groupId == 0 && info.f_msgType == 5) {
                    // 角色->App联系人
                    handleRUChatMsg(strangerRoleMsgs, strangerAppContactMsgs, msgInfos, isNotify, msgObj, info, isNeedNew, gameId);
                } else if (info.f_groupId == 0 && info.f_msgType == 4) {
                    // App联系人->角色
                    handleURChatMsg(strangerRoleMsgs, strangerAppContactMsgs, msgInfos, isNotify, msgObj, info, isNeedNew, gameId);
                } else if (info.f_groupId == 0 && info.f_msgType == 1) {
                    // App联系人->App联系人
                    handleUUChatMsg(strangerAppContactMsgs, msgInfos, isNotify, msgObj, info, isNeedNew, gameId);
                } else if (info.f_groupId == 0 && info.f_msgType == 2 && info.f_type == 6) {
                    // handleSystemChatMsg can throw JSONException when the link data is missing.
                    // The catch below then skips only this entry.
                    handleSystemChatMsg(strangerRoleMsgs, msgInfos, isNotify, msgObj, info, isNeedNew, gameId);
                }
                // Every parsed, non-duplicate message reaches the invite check, whether or not a
                // handler accepted it.
                ShowGameInviteDialog(info);
            } catch (Exception e) {
                // An exception affects only the current entry; the loop continues with the next
                // one.
                e.printStackTrace();
            }
        }
        // 临时群聊消息
        if (stgMsgInfos.size() > 0) {
            // Not-saved group messages are only posted as an event; they are also left out of the
            // acknowledgement below.
            EventCenter.getInstance().postEvent(EventId.ON_STG_MSG_ADD, stgMsgInfos);
        }
        if (msgInfos.size() > 0) {
            List<MsgInfo> msgInfosForUpdate = new ArrayList<>();
            for (MsgInfo msgInfo : msgInfos) {
                // System messages (msgType 2, type 6) were already written by handleSystemChatMsg,
                // so they are excluded from the batch write but still acknowledged.
                if (6 == msgInfo.f_type && 2 == msgInfo.f_msgType) {
                    continue;
                }
                msgInfosForUpdate.add(msgInfo);
            }
            MsgStorage.getInstance().addOrUpdateList(msgInfosForUpdate, sendEvent);
            // 消息接收确认
            SessionHelper.sendMsgAck(msgInfos);
        }
        // Lookup callbacks call handleChatMessage on this same instance, so this event can fire
        // again after each retry completes.
        if (!TextUtils.isEmpty(sessionId)) {
            EventCenter.getInstance().postEvent(EventId.ON_LOAD_MSG_LIST_FINISH, sessionId);
        }
    }

    /**
     * 处理角色->群消息
     */
    private void handleRRGroupChatMsg(List<MsgInfo> msgInfos, List<MsgInfo> stgMsgInfos, boolean isNotify, JSONObject msgObj, MsgInfo info, boolean isNeedNew, int gameId) {
        // Group messages are handled in two steps: the group contact plus the sending role, then
        // the friendships attached to the group contact.
        if (null == msgObj || null == info || null == msgInfos) {
            return;
        }
        String typeName = msgObj.optString("typeName", "");
        // First attempt: the group itself is a known contact and the sender is one of the local
        // roles.
        Contact contact = ContactManager.getInstance().getContact(info.f_groupId);
        Role role = null;
        boolean insert = false;
        role = RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId);
        if (role != null && contact != null) {
            insert = true;
        }
        if (!insert) {
            // Fallback: for each friendship of the group, the contact is looked up by f_roleId and
            // the local role by f_belongToRoleId, and the first pair where both exist wins.
            // contact and role are reassigned on every pass, so when nothing matches they hold the
            // last entry's lookups, and the null check on contact further down sees those.
            List<RoleFriendShip> roleFriendShipList = RoleFriendShipManager.getInstance().getShipByContact(info.f_groupId);
            if (roleFriendShipList != null && roleFriendShipList.size() > 0) {
                for (RoleFriendShip friend : roleFriendShipList) {
                    if (insert) break;
                    contact = ContactManager.getInstance().getContact(friend.f_roleId);
                    role = RoleManager.getInstance().getRoleByRoleId(friend.f_belongToRoleId);
                    if (contact != null && role != null) {
                        insert = true;
                    }
                }
            }
        }
        // Accepted messages go to the not-saved list or to the normal batch, depending on the
        // matched contact.
        if (insert) {
            // 方案群聊不需要保存消息
            if (ContactManager.isMessageNotSave(contact)) {
                stgMsgInfos.add(info);
            } else {
                msgInfos.add(info);
            }

            // Notifies only when the matched local role is not the sender, so messages sent by our
            // own role stay silent.
            if (isNotify && role.f_roleId != info.f_fromRoleId) {
                showNotify(info, contact, role, typeName);
            }
        } else {
            // A lookup is attempted only on the first pass, only when no contact is known and only
            // for groupType 1000.
            if (isNeedNew) {
                long tmpRoleId = 0;
                if (info.f_groupId > 0) {
                    if (null == contact && 1000 == msgObj.optInt("groupType")) {
                        // Without a session id, group info is fetched using the current role id (0
                        // when there is no current role). With a session id, the plan-group
                        // session info is fetched instead. Either success replays just this one
                        // message; on failure it is dropped.
                        if (TextUtils.isEmpty(info.f_sessionId)) {
                            // 群消息，兼容
                            Role currRole = AccountMgr.getInstance().getCurrentRole();
                            if (currRole != null) {
                                tmpRoleId = currRole.f_roleId;
                            }
                            GameGroupInfoScene infoScene = new GameGroupInfoScene(info.f_groupId, tmpRoleId, false);
                            // isNotify is copied into a final local so the anonymous callback can
                            // capture it.
                            final boolean finalIsNotify = isNotify;
                            infoScene.setCallback(new INetSceneCallback() {
                                @Override
                                public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                                    if (i == 0 && i1 == 0) {
                                        JSONArray newArray = new JSONArray();
                                        newArray.put(msgObj);
                                        // The replay runs as its own handleChatMessage call with
                                        // isNeedNew false, so it is stored and acknowledged apart
                                        // from the rest of the original batch.
                                        handleChatMessage(finalIsNotify, newArray, false, gameId);
                                    }
                                }
                            });
                            SceneCenter.getInstance().doScene(infoScene);
                        } else {
                            // 获取方案群名称
                            PGSessionInfoAccess access = new PGSessionInfoAccess(info.f_sessionId);
                            access.doSend((errCode, errMsg, data) -> {
                                if (errCode == 0) {
                                    JSONArray newArray = new JSONArray();
                                    newArray.put(msgObj);
                                    handleChatMessage(isNotify, newArray, false, gameId);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理角色->角色消息
     */
    private void handleRRChatMsg(Map<Long, JSONArray> strangerRoleMsgs, List<MsgInfo> msgInfos, boolean isNotify, JSONObject msgObj, MsgInfo info, boolean isNeedNew, int gameId) {
        // Role-to-role messages are handled in two directions: incoming (sender is a contact,
        // recipient a local role) is checked first, then outgoing (sender a local role, recipient
        // a contact).
        if (null == msgObj || null == info || null == msgInfos) {
            return;
        }
        String typeName = msgObj.optString("typeName", "");
        boolean insert = false;
        Contact contact = ContactManager.getInstance().getContact(info.f_fromRoleId);
        Role role = RoleManager.getInstance().getRoleByRoleId(info.f_toRoleId);
        if (contact != null && role != null) {
            insert = true;
            // When the direction matches but no friendship row links the pair, one is created with
            // type 4, so later lookups by role and contact find it.
            RoleFriendShip shipData = RoleFriendShipManager.getInstance().getShipByRoleContact(info.f_toRoleId, info.f_fromRoleId);
            if (shipData == null) {
                shipData = new RoleFriendShip();
                shipData.f_belongToRoleId = info.f_toRoleId;
                shipData.f_roleId = info.f_fromRoleId;
                shipData.f_type = 4;
                RoleFriendShipModel.Companion.get().addOrUpdate(shipData);
            }
        }
        if (!insert) {
            role = RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId);
            contact = ContactManager.getInstance().getContact(info.f_toRoleId);
            if (role != null && contact != null) {
                insert = true;
                RoleFriendShip shipData = RoleFriendShipManager.getInstance().getShipByRoleContact(info.f_fromRoleId, info.f_toRoleId);
                if (shipData == null) {
                    shipData = new RoleFriendShip();
                    shipData.f_belongToRoleId = info.f_fromRoleId;
                    shipData.f_roleId = info.f_toRoleId;
                    shipData.f_type = 4;
                    RoleFriendShipModel.Companion.get().addOrUpdate(shipData);
                }
            }
        }

        if (insert) {
            msgInfos.add(info);

            // For incoming messages the role is the recipient, so this notifies; for outgoing ones
            // the role is the sender, so it stays silent.
            if (isNotify && role.f_roleId != info.f_fromRoleId) {
                showPrivateChatNotify(info, 0, contact.f_roleId, 0, role.f_roleId, typeName);
            }
        } else {
            if (isNeedNew) {
                // The id to look up is the sender, unless the sender is one of our roles, in which
                // case it is the recipient.
                long tmpRoleId = info.f_fromRoleId;
                if (RoleManager.getInstance().containsRole(info.f_fromRoleId)) {
                    tmpRoleId = info.f_toRoleId;
                }
                // The stranger fetch runs only for a positive sender id outside any group.
                if (info.f_fromRoleId > 0 && info.f_groupId <= 0) {
                    getRoleInfo(strangerRoleMsgs, isNotify, msgObj, tmpRoleId, gameId);
                }
            }
        }
    }

    /**
     * 处理角色->App联系人消息
     */
    private void handleRUChatMsg(Map<Long, JSONArray> strangerRoleMsgs, Map<Long, JSONArray> strangerAppContactMsgs, List<MsgInfo> msgInfos, boolean isNotify, JSONObject msgObj, MsgInfo info, boolean isNeedNew, int gameId) {
        // Role-to-app-user messages need our own app contact; without it the message is dropped
        // silently.
        if (null == msgObj || null == info || null == msgInfos) {
            return;
        }
        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        if (null == contact) {
            return;
        }
        String typeName = msgObj.optString("typeName", "");
        // Addressed to our user: stored only if the sending role is a known contact. The
        // notification call here does not check isNotify and relies on the checks inside
        // showPrivateChatNotify.
        if (info.f_toUserId == contact.f_userId) {
            Contact appContact = ContactManager.getInstance().getContact(info.f_fromRoleId);
            if (appContact != null) {
                msgInfos.add(info);
                showPrivateChatNotify(info, 0, info.f_fromRoleId, contact.f_userId, info.f_toRoleId, typeName);
            } else {
                if (isNeedNew) {
                    getRoleInfo(strangerRoleMsgs, isNotify, msgObj, info.f_fromRoleId, gameId);
                }
            }
        } else {
            // Otherwise stored only when the sending role is ours and the receiving app user is
            // known. The message is dropped when it is neither addressed to us nor sent by one of
            // our roles.
            if (RoleManager.getInstance().containsRole(info.f_fromRoleId)) {
                AppContact appContact = AppContactManager.getInstance().getAppContact(info.f_toUserId);
                if (appContact != null) {
                    msgInfos.add(info);
                } else {
                    if (isNeedNew) {
                        getAppInfoDelay(strangerAppContactMsgs, isNotify, msgObj, info.f_toUserId, gameId);
                    }
                }
            }
        }
    }

    /**
     * 处理App联系人->角色
     */
    private void handleURChatMsg(Map<Long, JSONArray> strangerRoleMsgs, Map<Long, JSONArray> strangerAppContactMsgs, List<MsgInfo> msgInfos, boolean isNotify, JSONObject msgObj, MsgInfo info, boolean isNeedNew, int gameId) {
        // App-user-to-role messages mirror handleRUChatMsg, with sender and recipient sides
        // swapped.
        if (null == msgObj || null == info || null == msgInfos) {
            return;
        }
        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        if (null == contact) {
            return;
        }
        String typeName = msgObj.optString("typeName", "");
        // Sent by our own user: stored when the target role is a known contact, with no
        // notification for our own outgoing message.
        if (info.f_fromUserId == contact.f_userId) {
            Contact appContact = ContactManager.getInstance().getContact(info.f_toRoleId);
            if (appContact != null) {
                msgInfos.add(info);
            } else {
                if (isNeedNew) {
                    getRoleInfo(strangerRoleMsgs, isNotify, msgObj, info.f_toRoleId, gameId);
                }
            }
        } else {
            // Sent to one of our roles by another app user: stored and notified when that user is
            // a known app contact, otherwise buffered for an app-contact lookup.
            if (RoleManager.getInstance().containsRole(info.f_toRoleId)) {
                AppContact appContact = AppContactManager.getInstance().getAppContact(info.f_fromUserId);
                if (appContact != null) {
                    msgInfos.add(info);
                    // A positive user-contact id makes the notification use the sender's user name
                    // as title and the user id as its notification id.
                    showPrivateChatNotify(info, appContact.f_userId, info.f_fromUserId, 0, info.f_toRoleId, typeName);
                } else {
                    if (isNeedNew) {
                        getAppInfoDelay(strangerAppContactMsgs, isNotify, msgObj, info.f_fromUserId, gameId);
                    }
                }
            }
        }
    }

    /**
     * 处理App联系人->App联系人
     */
    private void handleUUChatMsg(Map<Long, JSONArray> strangerAppContactMsgs, List<MsgInfo> msgInfos, boolean isNotify, JSONObject msgObj, MsgInfo info, boolean isNeedNew, int gameId) {
        // App-user-to-app-user messages: the incoming side is tried first, then the outgoing side.
        if (null == msgObj || null == info || null == msgInfos) {
            return;
        }
        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        if (null == contact) {
            return;
        }
        String typeName = msgObj.optString("typeName", "");
        boolean insert = false;
        long queryUserId = 0;
        AppContact appContact = null;
        // queryUserId records the other party of whichever side matched our user id. If neither
        // side is our user, it stays 0 and no lookup is made.
        if (info.f_toUserId == contact.f_userId) {
            queryUserId = info.f_fromUserId;
            appContact = AppContactManager.getInstance().getAppContact(info.f_fromUserId);
            if (appContact != null) {
                insert = true;
            }
        }
        if (!insert && info.f_fromUserId == contact.f_userId) {
            queryUserId = info.f_toUserId;
            appContact = AppContactManager.getInstance().getAppContact(info.f_toUserId);
            if (appContact != null) {
                insert = true;
            }
        }
        if (insert) {
            msgInfos.add(info);

            // Notifies only when our own user is not the sender.
            if (isNotify && contact.f_userId != info.f_fromUserId) {
                showPrivateChatNotify(info, appContact.f_userId, info.f_fromRoleId, contact.f_userId, info.f_toRoleId, typeName);
            }
        } else {
            if (isNeedNew) {
                if (queryUserId > 0) {
                    getAppInfoDelay(strangerAppContactMsgs, isNotify, msgObj, queryUserId, gameId);
                }
            }
        }
    }

    /**
     * 处理系统消息
     */
    private void handleSystemChatMsg(Map<Long, JSONArray> strangerRoleMsgs, List<MsgInfo> msgInfos, boolean isNotify, JSONObject msgObj, MsgInfo info, boolean isNeedNew, int gameId) throws JSONException {
        // System friend messages: the sender must be a known contact and the recipient a local
        // role. The link payload then decides how storage is updated.
        if (null == msgObj || null == info || null == msgInfos) {
            return;
        }
        boolean insert = false;
        // The sender contact's icon, name and description are copied into the message before any
        // storage write.
        Contact contact = ContactManager.getInstance().getContact(info.f_fromRoleId);
        if (contact != null) {
            initMsgInfo(info, contact);
        }
        Role role = RoleManager.getInstance().getRoleByRoleId(info.f_toRoleId);
        if (contact != null && role != null) {
            insert = true;
        }
        if (insert) {
            // The payload is element 3 of the first entry in "links", itself a JSON string holding
            // msgId, stype and the other fields. A missing piece throws to the caller's catch, and
            // the message is skipped.
            JSONArray linksArrays = msgObj.getJSONArray("links");
            JSONArray linkArray = linksArrays.getJSONArray(0);
            String linkStr = linkArray.getString(3);
            JSONObject linkObject = new JSONObject(linkStr);
            info.f_sysMsgId = linkObject.optString("msgId");
            int linkType = linkObject.optInt("stype");
            // stype 3 rewrites the links of the stored rows selected by this system message id. It
            // inserts the message only when the select returns no rows.
            if (linkType == 3) {
                String[] whereArgs = new String[]{info.f_sysMsgId};
                List<MsgInfo> list = MsgStorage.getInstance().getSelectItemList("", whereArgs);
                for (MsgInfo msgInfo : list) {
                    msgInfo.f_emojiLinks = msgObj.optString("links");
                    MsgStorage.getInstance().update(msgInfo);
                }
                if (list.size() <= 0) {
                    info.f_emojiLinks = msgObj.optString("links");
                    MsgStorage.getInstance().addOrUpdate(info);
                }
            } else if (linkType == 1) {
                // stype 1 posts a friend-update event only when result is 1 (missing means -1) and
                // always stores the message.
                int optInt = linkObject.optInt("result", -1);
                if (optInt == 1) {
                    EventCenter.getInstance().postEvent(EventId.ON_GAMEFRIEND_UPDATE, info);
                }
                MsgStorage.getInstance().addOrUpdate(info);
            } else if (linkType == 2) {
                // stype 2 always posts the friend-update event and stores the message.
                EventCenter.getInstance().postEvent(EventId.ON_GAMEFRIEND_UPDATE, info);
                MsgStorage.getInstance().addOrUpdate(info);
            } else if (linkType == 0) {
                // stype 0: if the select by system message id finds any row, it returns before the
                // message is added to msgInfos, so it is not acknowledged. Otherwise earlier rows
                // with the same requestId are deleted and this message replaces them.
                String[] whereArgs = new String[]{info.f_sysMsgId};
                List<MsgInfo> list = MsgStorage.getInstance().getSelectItemList("", whereArgs);
                if (list.size() > 0) {
                    return ;
                }
                info.f_requestId = linkObject.optString("requestId");
                String[] whereArgs2 = new String[]{info.f_requestId};
                List<MsgInfo> unRepliedMsgInfos = MsgStorage.getInstance().getSelectItemList("f_requestId = ?", whereArgs2);
                if (unRepliedMsgInfos.size() > 0) {
                    MsgStorage.getInstance().delList(unRepliedMsgInfos);
                }
                MsgStorage.getInstance().addOrUpdate(info);
            }
            // Added for acknowledgement only; the batch write skips this type. For any other stype
            // value the message is acknowledged without being stored here.
            msgInfos.add(info);
        } else {
            if (isNeedNew) {
                // Unknown sender: the sender role is looked up when its id is positive and the
                // message is not from a group.
                long queryRoleId = info.f_fromRoleId;
                if (queryRoleId > 0 && info.f_groupId <= 0) {
                    getRoleInfo(strangerRoleMsgs, isNotify, msgObj, queryRoleId, gameId);
                }
            }
        }
    }

    /**
     * Buffers the message under the stranger role id and issues a RoleInfoScene only for the first
     * message of that id. For example, three messages from role 42 in one batch produce one
     * request, and the callback replays all three. The callback reads the buffer when the response
     * arrives.
     */
    private void getRoleInfo(Map<Long, JSONArray> strangerRoleMsgs, boolean isNotify, JSONObject msgObj, long getRoleId, int gameId) {
        if (!strangerRoleMsgs.containsKey(getRoleId)) {
            strangerRoleMsgs.put(getRoleId, new JSONArray());
        }
        strangerRoleMsgs.get(getRoleId).put(msgObj);
        if (strangerRoleMsgs.get(getRoleId).length() > 1) {
            return;
        }
        RoleInfoScene infoScene = new RoleInfoScene(getRoleId);
        infoScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                // On a failed lookup the buffered messages are never processed or acknowledged.
                if (i == 0 && i1 == 0) {
                    JSONArray newArray = strangerRoleMsgs.get(getRoleId);
                    handleChatMessage(isNotify, newArray, false, gameId);
                }
            }
        });
        SceneCenter.getInstance().doScene(infoScene);
    }

    /**
     * Same buffering scheme as getRoleInfo, keyed by app user id and resolved through
     * AppContactInfoScene.
     */
    private void getAppInfoDelay(Map<Long, JSONArray> strangerAppContactMsgs, boolean isNotify, JSONObject msgObj, long getUserId, int gameId) {
        if (!strangerAppContactMsgs.containsKey(getUserId)) {
            strangerAppContactMsgs.put(getUserId, new JSONArray());
        }
        strangerAppContactMsgs.get(getUserId).put(msgObj);
        if (strangerAppContactMsgs.get(getUserId).length() > 1) {
            return;
        }
        AppContactInfoScene appContactInfoScene = new AppContactInfoScene(getUserId);
        appContactInfoScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                if (i == 0 && i1 == 0) {
                    JSONArray newArray = strangerAppContactMsgs.get(getUserId);
                    handleChatMessage(isNotify, newArray, false, gameId);
                }
            }
        });
        SceneCenter.getInstance().doScene(appContactInfoScene);
    }

    /**
     * Copies the display icon, name and description from a Contact or Role into the message. Any
     * other object, or a null argument, leaves it unchanged.
     */
    private void initMsgInfo(MsgInfo info, Object obj) {
        if (obj != null && info != null) {
            Role role;
            if (obj instanceof Contact) {
                Contact contact = (Contact) obj;
                info.f_fromRoleIcon = contact.f_roleIcon;
                info.f_fromRoleName = contact.f_roleName;
                info.f_fromRoleDesc = contact.f_roleDesc;
            } else if (obj instanceof Role) {
                role = (Role) obj;
                info.f_fromRoleIcon = role.f_roleIcon;
                info.f_fromRoleName = role.f_roleName;
                info.f_fromRoleDesc = role.f_roleDesc;
            }
        }
    }

    //角色聊天推送通知
    private void showNotify(MsgInfo info, Contact contact, Role role, String text) {
        // Group chat notification; it is suppressed while the app is in the foreground and when
        // the session is muted.
        Log.d(TAG, "showNotify info = " + info + " contact = " + contact + " role = " + role + " notifyContent = " + text);

        if (TGTUtils.isSelfAppForeground(mContext)) {
            return;
        }
        if (SessionHelper.isUnNotify(SessionMgr.getInstance().getSession(info.f_sessionId))) return;

        // Also suppressed while the game chat screen is open on this same contact. It is shown
        // when that screen is closed or open on a different contact.
        boolean isInChat = ConfigManager.getInstance().getBooleanConfig("KEY_STATE_CHATTING", false);
        long chattingFriendRoleId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_FRINED_ROLE_ID");
        if (contact != null && (info != null && (!isInChat || chattingFriendRoleId != contact.f_roleId))) {
            // An empty notify text falls back to the translated message body.
            if (TextUtils.isEmpty(text)) {
                text = ChatUtil.getTranslatedText(info);
            }

            Bitmap autoSessionBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_notification_large_v2);
            // The ticker is the group contact name followed by the local role name in parentheses.
            String ticker = contact.f_roleName + "(" + role.f_roleName + ")";
            String content = info.f_fromRoleName + ": " + text;
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contact.f_roleId);
            intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", role.f_roleId);
            intent.putExtra("", "");
            intent.putExtra("planId", info.planId);

            Intent clickIntent = new Intent(mContext, NotificationReceiver.class);
            clickIntent.putExtra("ACTION_KEY", "ACTION_OPENCHAT");
            // The chat intent is serialized as a URI string and handed to NotificationReceiver,
            // which receives the click broadcast.
            clickIntent.putExtra("VALUE_KEY", intent.toUri(Intent.URI_INTENT_SCHEME));
            // The request code and the notification id are both the contact role id cast to int.
            // Each group therefore keeps one notification, which the next message replaces, and
            // FLAG_UPDATE_CURRENT refreshes its extras.
            int requestCode = (int) contact.f_roleId;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            String accountName = ConfigManager.getInstance().getStringConfig("account_name");
            // The sound switch is stored per account name and defaults to on.
            boolean notificationSound = ConfigManager.getInstance().getBooleanConfig("global_message_notification_sound" + accountName, true);
            long now = System.currentTimeMillis();
            NotificationCompat.Builder builder = NotificationUtil.createTextBuilder(mContext, ticker,
                info.f_fromRoleName + "" + text,
                content,
                "", pendingIntent, false, true);
            builder.setSmallIcon(R.drawable.app_logo);
            builder.setLargeIcon(autoSessionBitmap);
            builder.setAutoCancel(true);
            // Sound and lights play only if more than 3000 ms have passed since the previous
            // notification of either kind. The timestamp is updated even when no sound plays, so
            // with messages at 10000, 12000 and 14000 ms only the first makes a sound.
            if (notificationSound && Math.abs(now - mLastMsgRecvTime) > 3000L) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            }
            mLastMsgRecvTime = now;
            Log.d(TAG, "showNotify notificationMgr.notify");
            notificationMgr.notify((int) contact.f_roleId, builder.build());
            // The launcher badge count grows by one for each notification posted.
            BadgeUtil.addBadgeNum();
        } else {
            Log.d(TAG, "showNotify return 1");
        }
    }

    // 好友/陌生人聊天推送通知
    private void showPrivateChatNotify(MsgInfo info, long userContactId, long friendRoleId, long mySelfUserId, long roleId, String text) {
        // Private chat notification. A positive userContactId means the counterpart is an app
        // user; otherwise friendRoleId identifies a game role.
        Log.d(TAG, "showPrivateChatNotify info = " + info + " userContactId = " + userContactId + " contactId = " + friendRoleId + " mySelfUserId = " + mySelfUserId + " roleId = " + roleId + " notifyContent = " + text);

        // At least one of the two counterpart ids must be positive.
        if (null == info || (userContactId <= 0 && friendRoleId <= 0)) {
            Log.d(TAG, "showPrivateChatNotify return 1");
            return;
        }

        if (TGTUtils.isSelfAppForeground(mContext)) {
            return;
        }
        if (SessionHelper.isUnNotify(SessionMgr.getInstance().getSession(info.f_sessionId))) return;

        boolean isInPrivateChat = ConfigManager.getInstance().getBooleanConfig("KEY_STATE_PLATFORM_CHATTING", false);
        long platformChattingFriendRoleId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID");
        long chattingFriendRoleId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_FRINED_ROLE_ID");
        // Suppressed when the platform chat screen is open on this same app user. For a role
        // counterpart, the same open flag is compared against the game chat friend id.
        if (userContactId > 0 && isInPrivateChat && userContactId == platformChattingFriendRoleId) {
            return;
        }

        if (friendRoleId > 0 && isInPrivateChat && friendRoleId == chattingFriendRoleId) {
            Log.d(TAG, "showPrivateChatNotify return 2");
            return;
        }

        // The title is the sender's user name for app-user counterparts and the sender's role name
        // otherwise.
        String roleName = "";
        if (userContactId > 0) {
            roleName = info.f_fromUserName;
        } else {
            roleName = info.f_fromRoleName;
        }
        if (TextUtils.isEmpty(text)) {
            text = ChatUtil.getTranslatedText(info);
        }

        Bitmap autoSessionBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_notification_large_v2);

        // The click opens PrivateChatTransitActivity through the NotificationReceiver broadcast,
        // carrying both sides' user and role ids, the game id and the plan id.
        Intent intent = new Intent(mContext, PrivateChatTransitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
        intent.putExtra("KEY_CHAT_RECEIVED_USER_ID", mySelfUserId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleId);
        intent.putExtra("KEY_CHAT_FRIEND_USER_ID", userContactId);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", friendRoleId);
        intent.putExtra("forced", false);
        intent.putExtra("gameId", info.f_gameId);
        intent.putExtra("planId", info.planId);

        Intent clickIntent = new Intent(mContext, NotificationReceiver.class);
        clickIntent.putExtra("ACTION_KEY", "ACTION_OPENCHAT");
        clickIntent.putExtra("VALUE_KEY", intent.toUri(Intent.URI_INTENT_SCHEME));
        // 防止PendingIntent过滤
        int requestCode = (int) (userContactId > 0 ? userContactId : friendRoleId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final String accountName = ConfigManager.getInstance().getStringConfig("account_name");
        boolean notificationSound = ConfigManager.getInstance().getBooleanConfig("global_message_notification_sound" + accountName, true);
        long now = System.currentTimeMillis();

        NotificationCompat.Builder builder = NotificationUtil.createTextBuilder(mContext, roleName,
                text,
                roleName + "" + text, "", pendingIntent, false, true);

        builder.setSmallIcon(R.drawable.app_logo);
        builder.setLargeIcon(autoSessionBitmap);
        builder.setAutoCancel(true);
        // Shares the 3000 ms sound window with showNotify through the static timestamp.
        if (notificationSound && Math.abs(now - mLastMsgRecvTime) > 3000L) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }

        mLastMsgRecvTime = now;
        Log.d(TAG, "showPrivateChatNotify notificationMgr.notify");
        notificationMgr.notify((int) (userContactId > 0 ? userContactId : friendRoleId), builder.build());
        BadgeUtil.addBadgeNum();
    }

    /**
     * Only type 57 messages open the invite dialog.
     */
    private void ShowGameInviteDialog(MsgInfo msg) {
        if (msg.f_type == 57) {
            long time_stamp = ConfigManager.getInstance().getLongConfig("long_time_stamp");
            long curr_time = System.currentTimeMillis();
            // Freshness check: the stored time offset is added to the current time in
            // milliseconds, and the sum is divided by 1000 and compared with f_createTime in
            // seconds. For example, 5,000,000 ms gives 5000 s: a createTime of 4930 (70 s old) is
            // ignored, while 4950 (50 s old) is shown.
            if (((curr_time + time_stamp) / 1000 - msg.f_createTime) > 60) {
                return;
            }

            Role currentRole = AccountMgr.getInstance().getCurrentRole();
            // Shown only while the app is in the foreground with a current role, and never for
            // invites sent by that role.
            if (!TGTUtils.isSelfAppForeground(mContext) || currentRole == null || msg.f_fromRoleId == currentRole.f_roleId) {
                return;
            }

            CustomDialogFragment customDialogFragment = new CustomDialogFragment();
            customDialogFragment.setTitleVisibility(View.VISIBLE);
            customDialogFragment.setTitle(msg.f_fromRoleName + "");
            customDialogFragment.setContent("");
            customDialogFragment.setLeftButtonText("");
            customDialogFragment.setLeftButtonTextColorId(R.color.Black);
            customDialogFragment.setRightButtonText("");
            customDialogFragment.setRightButtonTextColorId(R.color.CgLink_600);

            // The invite data is element 3 of the first entry in the message links, as a JSON
            // string. teamID defaults to 0 and sourceType defaults to 1.
            String links = msg.f_emojiLinks;
            JSONArray array = null;
            try {
                array = new JSONArray(links);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray temp = array.optJSONArray(0);
            String dataStr = temp.optString(3);

            JSONObject dataJson = null;
            try {
                dataJson = new JSONObject(dataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long teamID = dataJson.optLong("teamID");
            int sourceType = dataJson.optInt("sourceType", 1);
            // Effectively-final copies captured by the button listeners.
            int sourceTypeValue = sourceType;
            JSONObject finalDataJson = dataJson;
            customDialogFragment.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sourceType 2 maps to camp type 22; 1 and every other value map to 21.
                    int campType = 21;
                    if (sourceType == 1) {
                        campType = 21;
                    } else if (sourceType == 2) {
                        campType = 22;
                    }
                    long leaderGameRoleID = finalDataJson.optLong("leaderGameRoleID");
                    String pkgName = "";
                    boolean isInstall = Util.isAppIntalled(pkgName);
                    Uri uri = null;
                    // When the install check passes and a platform account exists, login type 1
                    // maps to 2 and all others to 1. The team, leader, platform and camp values
                    // are formatted into the game link, and an acceptance report scene is sent.
                    // Without an account nothing is launched.
                    if (isInstall) {

                        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                        if (accountInfo != null) {

                            int loginType = accountInfo.loginType == 1 ? 2 : 1;
                            uri = Uri.parse(String.format(Locale.US, "pubgmhd1106467070://?exdata:method=join_team,teamid=%d,roleid=%d,plat=%d,campType=%d", teamID, leaderGameRoleID, loginType, campType));

                            Intent data = new Intent(Intent.ACTION_VIEW, uri);
                            data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(data);

                            JoinGameReportScene accpetInvite =
                                new JoinGameReportScene(msg.f_toRoleId, msg.f_fromRoleId, 3);
                            SceneCenter.getInstance().doScene(accpetInvite);
                        }
                    } else {
                        // Otherwise a view intent is started with the fixed fallback URI.
                        uri = Uri.parse("");
                        Intent data = new Intent(Intent.ACTION_VIEW, uri);
                        data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(data);
                    }
                    // The accept click is reported before the dialog closes, on both the installed
                    // and fallback paths.
                    DataReportManager.reportModuleLogData(110001,
                        200373, 2,
                        6,
                        29, null);
                    customDialogFragment.dismiss();
                }
            });
            customDialogFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining sends an automatic refusal text only for sourceType 2, and only
                    // when both our app contact and the inviter's contact exist.
                    if (sourceTypeValue == 2) {
                        AppContact myselfContact = AppContactManager.getInstance().getMySelfContact();
                        Contact friendContact = ContactManager.getInstance().getContact(msg.f_fromRoleId);
                        if (friendContact != null && myselfContact != null) {
                            // The personal-chat session id is resolved asynchronously. The reply
                            // is then sent from our current role to the inviter's app contact and
                            // role contact.
                            SessionHelper.getSessionIdOfPersonalChat(myselfContact.f_userId, AccountMgr.getInstance().getCurrentRole().f_roleId,
                                friendContact.f_userId, friendContact.f_roleId, new SessionHelper.GetSessionIdCallback() {
                                    @Override
                                    public void onGetSessionId(String sessionId) {
                                        MsgModel msgModel = new MsgModel();
                                        msgModel.f_type = 0;
                                        msgModel.f_originText = "很抱歉，现在不方便哦";
                                        msgModel.f_emojiLinks = new ArrayList<>();
                                        msgModel.f_sessionId = sessionId;
                                        AppContact appContact =
                                            AppContactManager.getInstance().getAppContact(friendContact.f_userId);
                                        ChatModel.sendPrivateMsg(msgModel, myselfContact,
                                            AccountMgr.getInstance().getCurrentRole(),
                                            appContact,
                                            friendContact);
                                    }
                                });
                        }
                    }
                    // The decline click is reported whether or not a reply was sent.
                    DataReportManager.reportModuleLogData(110001,
                        200374, 2,
                        6,
                        33, null);
                    customDialogFragment.dismiss();
                }
            });
            // The dialog is shown only when a current activity is recorded; it is cast to
            // AppCompatActivity for its fragment manager.
            AppCompatActivity currentActivity = (AppCompatActivity) MainApplication.gCurrentActivity;
            if (currentActivity != null) {
                customDialogFragment.show(currentActivity.getSupportFragmentManager(), "LaunchGameFromChatDialog");
            }
        }
    }
}
