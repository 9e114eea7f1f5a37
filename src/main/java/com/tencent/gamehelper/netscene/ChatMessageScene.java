/*
 * Turns a pushed batch of chat messages into local storage updates, app events, follow-up network
 * scenes and system notifications. onNetEnd filters the batch by game and hands it to
 * handleChatMessage, which drops messages it has already seen. It then routes each remaining
 * message by its f_msgType and f_type: some become events or contact updates, and the rest go to
 * one of several handlers that decide whether the message belongs to a local role or contact.
 * Messages whose sender or receiver is not yet known are queued in per-batch caches, and the
 * handlers fetch the missing info through another scene. On success that scene replays the queued
 * messages through handleChatMessage with isChecked set to false, so a replay can never trigger a
 * second fetch. Accepted messages are saved in one batch and acknowledged to the server. The two
 * notification methods share a static timestamp that spaces out sound and light alerts.
 */
package com.tencent.gamehelper.netscene;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.g4p.chatv2.request.ReceivedGroupMessageScene;
import com.tencent.notification.NotificationUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.receiver.NotificationReceiver;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.GameRoleShipStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.chat.ChatUtil;
import com.tencent.gamehelper.ui.chat.KickOutUserActivity;
import com.tencent.gamehelper.ui.chat.PrivateChatTransitActivity;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.utils.BadgeCounter;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.im.MessageDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network scene for the "chatMessage" command; its work happens in onNetEnd when a response or
 * push arrives.
 */
public class ChatMessageScene extends BaseNetScene {
    @Override
    public String getSceneCmd() {
        return "chatMessage";
    }

    /**
     * Time of the most recent notification in milliseconds, shared by every instance and by both
     * notification methods; a sound or light alert is only allowed when more than 3000 ms have
     * passed since it.
     */
    private static long lastNotifyTime = 0;
    /**
     * Taken from PushRegistrar when the instance is built, so the scene must not be created before
     * that registrar has a context.
     */
    private Context context = PushRegistrar.getInstance().getContext();
    private NotificationManager notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Returns null, so this scene sends no request parameters of its own.
     */
    @Override
    protected Map<String, Object> getRequestParams() {
        return null;
    }

    /**
     * Always returns 0; a response with a non-zero errType or errCode is dropped without touching
     * any state.
     */
    @Override
    public int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseObj) {
        if (errType != 0 || errCode != 0) {
            return 0;
        }
        int gameId = responseObj.optInt("gameId");

        JSONArray array = responseObj.optJSONArray("param");
        // Only a "notify" value of exactly 1 enables notifications; a missing key reads as 0 and
        // keeps them off.
        int t = responseObj.optInt("notify");
        boolean isNotify = false;
        if (t == 1) {
            isNotify = true;
        }
        Log.d("XGChatMessageScene", "XGChatMessageScene gameId = " + gameId + " list = " + array + " isNotify = " + isNotify);
        if (null != array) {
            // 对这些游戏只处理跨区消息
            if (MessageDispatcher.isFilteredGame(gameId)) {
                // For a filtered game, only the entries that carry the extra key and have cross
                // equal to 1 are copied here; if none match, handleChatMessage is not called at
                // all.
                JSONArray uuArray = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null && obj.has("") && (obj.optInt("cross") == 1)) {
                        uuArray.put(obj);
                    }
                }

                if (uuArray.length() > 0) {
                    handleChatMessage(isNotify, uuArray, true, gameId);
                }
            } else {
                // The preference is read per user and game, e.g.
                // "KEY_HAS_CHATROLE_<userId>_<gameId>"; when it is still 0 a ChatRoleEvent is
                // dispatched before the batch is handled. A gameId of 0 skips this step.
                if (gameId > 0 && AppPrefsCache.getInstance().getInt2("KEY_HAS_CHATROLE_"
                        + ActivityUtils.getUserId() + "_" + gameId) == 0) {
                    ChatRoleEvent event = new ChatRoleEvent(gameId, true, true);
                    ChatEventDispatcher.getInstance().dispatch(event);
                }
                // isChecked is true on this first pass, so handlers may start a lookup for unknown
                // senders.
                handleChatMessage(isNotify, array, true, gameId);
            }
        }
        return 0;
    }

    /**
     * Processes one array of raw message objects. isChecked is true on the first pass from
     * onNetEnd and false on any replay from a lookup callback; the false value stops a replayed
     * message from starting another lookup. Each item is handled inside its own try block, so a
     * JSON error or other exception in one message is printed and the loop moves on to the next.
     */
    public void handleChatMessage(final boolean isNotify, final JSONArray array, boolean isChecked, final int gameId) {
        Log.d("XGChatMessageScene", "handleChatMessage isNotify = " + isNotify + "" + gameId);
        // Both caches live only for this call; they group messages by the role id or user id
        // awaiting a lookup, so one request covers every message from the same unknown party in
        // this batch.
        final Map<Long, JSONArray> roleRequestCache = new HashMap<Long, JSONArray>();
        final Map<Long, JSONArray> userRequestCache = new HashMap<Long, JSONArray>();
        // msgs collects messages to batch-save and acknowledge at the end; stgMsgs collects group
        // messages whose contact is marked as not saved, and these are only announced by event.
        List<MsgInfo> msgs = new ArrayList<MsgInfo>();
        List<MsgInfo> stgMsgs = new ArrayList<MsgInfo>();
        for (int i = 0, n = array.length(); i < n; i++) {
            try {
                final JSONObject msgObj = array.getJSONObject(i);
                Log.d("XGChatMessageScene", "handleChatMessage msgObj = " + msgObj);
                if (msgObj != null) {
                    final int msgId = msgObj.optInt("");
                    // A positive id at or below the last id recorded in DeviceInfo is treated as
                    // already received and skipped; an id of 0 always passes this check.
                    if (msgId > 0 && DeviceInfo.getInstance().getLastMsgId() >= msgId) {
                        Log.d("XGChatMessageScene", "");
                        continue;
                    }
                }
                // A null result from the parser skips the item; nothing else in the loop runs for
                // it.
                MsgInfo info = ChatModel.parsingMsg(msgObj);
                if (null == info) {
                    Log.d("XGChatMessageScene", "info == null");
                    continue;
                } else {
                    // Runs before the type checks below, so every group message in a chat-room
                    // group can start an OfflineChatRoomScene. The per-group preference is treated
                    // as true when unset.
                    if (info.f_msgType == 0
                            && info.f_groupId > 0) {
                        List<RoleFriendShip> shipList = RoleFriendShipManager.getInstance().
                                getShipByContact(info.f_groupId);
                        if (shipList != null && shipList.size() > 0) {
                            if (RoleFriendShip.isChatGroup(shipList.get(0))) {
                                final boolean closeOffline = AppPrefsCache.getInstance().
                                        getBooleanOrDefault("CHATROOM_OFFLINE_MESSAGE_" + info.f_groupId, true);
                                if (closeOffline) {
                                    OfflineChatRoomScene offlineChatRoomScene = new OfflineChatRoomScene(info.f_groupId);
                                    ChatEventDispatcher.getInstance().dispatch(offlineChatRoomScene);
                                }
                            }
                        }
                    }
                    // This branch tests only f_type and not f_msgType; every other special type
                    // below also requires f_msgType 0.
                    if (info.f_type == 46) {
                        EventDispatcher
                                .getInstance().sendEvent(
                                EventId.ON_RECOMMEND_CHAT_ROOM_UPDATE, info);
                        continue;
                    } else if (info.f_msgType == 0 && info.f_type == 45) {
                        // A cheer message with empty f_data sends no event but is still consumed
                        // by the continue.
                        if(!TextUtils.isEmpty(info.f_data)) {
                            EventDispatcher.getInstance().sendEvent(EventId.ON_CHEER_CHANGE, info);
                        }
                        continue;
                    } else if (info.f_msgType == 0 && info.f_type == 35) {
                        EventDispatcher.getInstance().sendEvent(EventId.ON_LIVE_PLAY_INFO_CHANGE, info);
                        continue;
                    } else if (info.f_msgType == 0
                            && info.f_type == 41) {
                        // The raw JSON goes to the VIP-enter event, while the parsed MsgInfo goes
                        // to the live-room push event.
                        EventDispatcher
                                .getInstance().sendEvent(
                                EventId.ON_CHAT_VIP_ENTER, msgObj);
                        EventDispatcher
                                .getInstance().sendEvent(
                                EventId.ON_LIVEROOM_PUSH_MSG, info);
                        continue;
                    } else if (info.f_msgType == 0
                            && info.f_type == 42) {
                        EventDispatcher
                                .getInstance().sendEvent(
                                EventId.ON_CHAT_VIP_EXIT, msgObj);
                        continue;
                    } else if (info.f_msgType == 0
                            && info.f_type == 43) {
                        EventDispatcher
                                .getInstance().sendEvent(
                                EventId.ON_MOMENT_UNREAD_NUM, msgObj);
                        continue;
                    } else if (info.f_msgType == 0
                            && info.f_type == 44) {
                        // Adds the current gameId to the raw object before it is sent as the event
                        // payload, so listeners can read it from the JSON.
                        msgObj.put("gameId", gameId);
                        EventDispatcher
                                .getInstance().sendEvent(
                                EventId.ON_NEW_MOMENT_TIP, msgObj);
                        continue;
                    } else if (info.f_msgType == 0
                            && (info.f_type >= 37 && info.f_type <= 39)) {
                        // Types 37 and 38 end here after the event. Type 39 falls through to the
                        // duplicate check and the normal routing, so it can also be stored.
                        EventDispatcher
                                .getInstance().sendEvent(
                                EventId.ON_LIVEROOM_PUSH_MSG, info);
                        if (info.f_type == 37 || info.f_type == 38) {
                            continue;
                        }
                    } else if (info.f_msgType == 0
                            && ((info.f_type >= 19 && info.f_type <= 27)
                            || info.f_type == 29
                            || info.f_type == 31
                            || info.f_type == 32
                            || info.f_type == 34
                            || (info.f_type >= 50 && info.f_type <= 52)
                    )) {
                        // 这些类型的消息不做处理
                        continue;
                    } else if (info.f_msgType == 0
                            && info.f_type == 16) {
                        EventDispatcher.getInstance().sendEvent(EventId.ON_LIVETEXT_CHAT_MOVE, info);
                        continue;
                    } else if (info.f_msgType == 0
                            && info.f_type == 13) {
                        // Updates the contact's send interval. If the message has no "duration"
                        // key the old value is kept but still written back. The change event fires
                        // only when the value grows, e.g. 5 to 10 sends 10, while 10 to 5 sends
                        // nothing.
                        Contact contact = ContactManager.getInstance()
                                .getContact(info.f_groupId);
                        if (contact != null) {
                            int oldDuration = contact.f_duration;
                            if (msgObj.has("duration")) {
                                contact.f_duration = msgObj
                                        .optInt("duration");
                            }
                            ContactStorage.getInstance()
                                    .addOrUpdate(contact);
                            if (oldDuration < contact.f_duration) {
                                EventDispatcher
                                        .getInstance()
                                        .sendEvent(
                                                EventId.ON_SEND_MESSAGE_DELAY_CHANGE,
                                                Integer.valueOf(contact.f_duration));
                            }
                        }
                        continue;
                    } else if (info.f_msgType == 0
                            && info.f_type == 14) {
                        // Same pattern as type 13 but for the photo interval: the event fires only
                        // when photoDuration rises above its previous value.
                        Contact contact = ContactManager.getInstance().getContact(info.f_groupId);
                        if (contact != null) {
                            int oldPhotoDuration = contact.f_photoDuration;
                            if (msgObj.has("photoDuration")) {
                                contact.f_photoDuration = msgObj.optInt("photoDuration");
                            }
                            ContactStorage.getInstance().addOrUpdate(contact);
                            if (oldPhotoDuration < contact.f_photoDuration) {
                                EventDispatcher.getInstance().sendEvent(EventId.ON_SEND_PHOTO_DELAY_CHANGE, (Integer) contact.f_photoDuration);
                            }
                        }
                        continue;
                    } else if (info.f_msgType == 0
                            && info.f_type == 33) {
                        long groupId = info.f_groupId;
                        // A kick message with no positive group id is dropped without being
                        // stored.
                        if (groupId > 0) {
                            List<RoleFriendShip> shipList = RoleFriendShipManager
                                    .getInstance().getShipByContact(
                                            info.f_groupId);
                            // 如果是聊天室，对方被踢出后需要删除对话。
                            if (shipList != null && shipList.size() > 0) {
                                // The decision uses only the first relationship returned for the
                                // group.
                                if (RoleFriendShip.isChatGroup(shipList.get(0))) {
                                    MsgStorage
                                            .getInstance()
                                            .deleteSomeoneMsg(info.f_groupId,
                                                    info.f_toRoleId);
                                }
                            }

                            Role role = AccountMgr.getInstance().getCurrentRole();
                            // When the current role is the one removed, the first match of its
                            // name is taken out of the text before the message is saved.
                            if (role != null
                                    && (info.f_toRoleId == role.f_roleId)) {
                                final String replace = role.f_roleName;
                                info.f_content = info.f_content.replaceFirst(replace, "");
                                MsgStorage.getInstance().addOrUpdate(info);
                            } else {
                                MsgStorage.getInstance().addOrUpdate(info);
                            }
                            EventDispatcher.getInstance().sendEvent(EventId.ON_GROUP_KICK_OUT_USER, info);

                            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                            if (role != null && gameItem != null) {
                                // The preference key joins game id and role id, e.g.
                                // "HAVE_KICK_OUT_RECORD_<gameId>_<roleId>", so the kick-out screen
                                // opens at most once per game and role until the flag is cleared.
                                final boolean hasKickOutRecord = AppPrefsCache.getInstance().
                                        getBoolean2("HAVE_KICK_OUT_RECORD_" + gameItem.f_gameId + "_" + role.f_roleId);
                                if (info.f_toRoleId == role.f_roleId && !hasKickOutRecord) {
                                    AppPrefsCache.getInstance().putBoolean2("HAVE_KICK_OUT_RECORD_"
                                            + gameItem.f_gameId + "_" + role.f_roleId, true);
                                    String[] strings = info.f_content.split("");
                                    String punishReason = strings[1].split("")[0];
                                    Intent intent = new Intent(PushRegistrar.getInstance().getContext(), KickOutUserActivity.class);
                                    intent.putExtra("punish_reason", punishReason);
                                    intent.putExtra("GROUP_ID", info.f_groupId);
                                    // NEW_TASK is required because the activity is started from a
                                    // non-activity context.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PushRegistrar.getInstance().getContext().startActivity(intent);
                                }
                            }
                        }
                        continue;
                    } else if (info.f_msgType == 0
                            && (info.f_type == 3
                            || info.f_type == 15)) {
                        long groupId = info.f_groupId;
                        List<RoleFriendShip> shipList = null;
                        if (groupId > 0) {
                            shipList = RoleFriendShipManager.getInstance()
                                    .getShipByContact(info.f_groupId);
                            // 如果是聊天室，对方离开后需要删除对话。
                            if (shipList != null && shipList.size() > 0) {
                                if (RoleFriendShip.isChatGroup(shipList.get(0))) {
                                    // Only type 3 removes the departed role's messages from a
                                    // chat-room group; type 15 keeps them. Both types are then
                                    // stored with the current role's name taken out when it is the
                                    // target.
                                    if (info.f_type == 3) {
                                        MsgStorage
                                                .getInstance()
                                                .deleteSomeoneMsg(info.f_groupId,
                                                        info.f_toRoleId);
                                    }
                                }
                            }
                        }
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        if (role != null
                                && (info.f_toRoleId == role.f_roleId)) {
                            final String replace = role.f_roleName;
                            info.f_content = info.f_content.replaceFirst(replace, "");
                        }
                        MsgStorage.getInstance().addOrUpdate(info);
                        continue;
                    } else if (info.f_msgType == 0
                            && (info.f_type == 7 || info.f_type == 10)) {
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        // Falls back to role id 0 when no role is current; the group lookup and
                        // the scene below still run with that value.
                        long roleId = role != null ? role.f_roleId : 0;
                        boolean isChatGroup = false;
                        // A relationship of f_type 7 marks a chat group; when no relationship
                        // exists, a game-role link of f_type 0 does the same.
                        RoleFriendShip shipByRoleContact = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, info.f_groupId);
                        if (shipByRoleContact != null) {
                            if (shipByRoleContact.f_type == 7) {
                                isChatGroup = true;
                            }
                        } else {
                            List<GameRoleShip> gameRoleShipList = GameRoleShipStorage.getInstance().getShipByRoleId(info.f_groupId);
                            if (gameRoleShipList != null && gameRoleShipList.size() > 0) {
                                GameRoleShip roleShip = gameRoleShipList.get(0);
                                if (roleShip.f_type == 0) {
                                    isChatGroup = true;
                                }
                            }
                        }
                        // The group refresh is started asynchronously and the message is stored
                        // right away without waiting; the member-change event fires only after a
                        // successful refresh.
                        GetGroupInfoScene scene = new GetGroupInfoScene(info.f_groupId, roleId, isChatGroup);
                        scene.setCallback(new NetEndListener() {
                            @Override
                            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseObj, Object data) {
                                if (errType == 0 && errCode == 0) {
                                    EventDispatcher.getInstance().sendEvent(EventId.ON_SELF_GROUP_MEMBER_MODIFY, null);
                                }
                            }
                        });
                        ChatEventDispatcher.getInstance().dispatch(scene);
                        MsgStorage.getInstance().addOrUpdate(info);
                        continue;
                    } else if (info.f_msgType == 0
                            && info.f_type == 9) {
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        if (role != null) {
                            // The dissolve callback sends its event whatever errType and errCode
                            // the scene ends with.
                            DissolveGroupScene scene = new DissolveGroupScene(role);
                            scene.setCallback(new NetEndListener() {
                                @Override
                                public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseObj, Object data) {
                                    EventDispatcher.getInstance().sendEvent(EventId.ON_SELF_GROUP_DISSOLVE, null);
                                }
                            });
                            ChatEventDispatcher.getInstance().dispatch(scene);
                        }
                        MsgStorage.getInstance().addOrUpdate(info);
                        continue;
                    } else if (info.f_msgType == 0
                            && info.f_type == 12) {
                        String groupName = msgObj.optString("groupName");
                        Contact contact = ContactManager.getInstance().getContact(info.f_groupId);
                        // A known group is renamed in storage, and the new name is broadcast
                        // locally so open screens can update.
                        if (contact != null) {
                            contact.f_roleName = groupName;
                            ContactStorage.getInstance().update(contact);
                            Intent intent = new Intent("ACTION_MODIFY_SELF_GROUP_NAME");
                            intent.putExtra("MODIFIED_GROUP_NAME", groupName);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            MsgStorage.getInstance().addOrUpdate(info);
                            continue;
                        } else if (isChecked) {
                            Role role = AccountMgr.getInstance().getCurrentRole();
                            long roleId = role != null ? role.f_roleId : 0;
                            final GetGroupInfoScene scene = new GetGroupInfoScene(info.f_groupId, roleId, false);
                            scene.setCallback(new NetEndListener() {
                                @Override
                                public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseObj, Object data) {
                                    if (errType == 0 && errCode == 0) {
                                        JSONArray array = new JSONArray();
                                        array.put(msgObj);
                                        handleChatMessage(isNotify, array, false, gameId);
                                    }
                                }
                            });
                            ChatEventDispatcher.getInstance().dispatch(scene);
                        }
                        continue;
                    }
                    // Anything already in storage, or any group message for the group id stored
                    // under "CLOSE_CHATROOM_MESSAGE", is skipped. Since getLong2 is only compared
                    // with positive group ids, that filter matters only when a positive id is
                    // stored.
                    if (MsgStorage.getInstance().exist(info)
                            || (info.f_msgType == 0
                            && info.f_groupId > 0 && info.f_groupId == AppPrefsCache
                            .getInstance().getLong2("CLOSE_CHATROOM_MESSAGE"))) {
                        continue;
                    }

                    // Routing by the pair: groupId > 0 with msgType 0 is a group chat; with
                    // groupId 0, msgType 0 is role-to-role, 2 with type 6 is a game-friend system
                    // message, 1 is user-to-user, 4 is user-to-role and 5 is role-to-user. Any
                    // other pair is silently ignored.
                    if (info.f_groupId > 0
                            && info.f_msgType == 0) {
                        handleGroupMessage(msgs, stgMsgs, isNotify, msgObj, info, isChecked, gameId);
                    } else if (info.f_groupId == 0 && info.f_msgType == 0) {
                        handlePrivateRoleMessage(roleRequestCache, msgs, isNotify, msgObj, info, isChecked, gameId);
                    } else if (info.f_groupId == 0 && info.f_msgType == 2 && info.f_type == 6) {
                        handleGameFriendMessage(roleRequestCache, msgs, isNotify, msgObj, info, isChecked, gameId);
                    } else if (info.f_groupId == 0 && info.f_msgType == 1) {
                        handleAppContactMessage(userRequestCache, msgs, isNotify, msgObj, info, isChecked, gameId);
                    } else if (info.f_groupId == 0 && info.f_msgType == 4) {
                        handleIncomingUserMessage(roleRequestCache, userRequestCache, msgs, isNotify, msgObj, info, isChecked, gameId);
                    } else if (info.f_groupId == 0 && info.f_msgType == 5) {
                        handleOutgoingUserMessage(roleRequestCache, userRequestCache, msgs, isNotify, msgObj, info, isChecked, gameId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Messages whose contact is not saved are announced as one list and never written to
        // storage.
        if (stgMsgs.size() > 0) {
            EventDispatcher.getInstance().sendEvent(EventId.ON_STG_MSG_ADD, stgMsgs);
        }

        if (msgs.size() > 0) {
            List<MsgInfo> needUpdateMsgs = new ArrayList<>();
            for (Iterator iterator = msgs.iterator(); iterator.hasNext(); ) {
                MsgInfo info = (MsgInfo) iterator.next();
                // Game-friend system messages were already written by handleGameFriendMessage, so
                // they are left out of the batch save but still count for the read receipt below.
                if (info.f_type == 6 && info.f_msgType == 2) {
                    // 游戏好友消息不在此处批量保存
                } else {
                    needUpdateMsgs.add(info);
                }
            }
            MsgStorage.getInstance().addOrUpdateList(needUpdateMsgs);
            // 向服务器告知消息已读
            StringBuilder svrIdBuilder = new StringBuilder("");
            // Only private messages (group id 0 or less) are acknowledged. Their server ids are
            // joined with "|", e.g. ids 101 and 102 give "101|102".
            for (int i = 0, n = msgs.size(); i < n; i++) {
                MsgInfo msg = msgs.get(i);
                if (msg.f_groupId <= 0) {
                    if (svrIdBuilder.length() > 0) {
                        svrIdBuilder.append("|");
                    }
                    svrIdBuilder.append(msg.f_svrId);
                }
            }

            if (!TextUtils.isEmpty(svrIdBuilder.toString())) {
                MsgReadScene msgReadScene = new MsgReadScene(svrIdBuilder.toString());
                ChatEventDispatcher.getInstance().dispatch(msgReadScene);
            }

            // Reports the highest message id now in storage for the current user; this needs
            // ActivityUtils.getUserId to hold a numeric string, or parseLong throws outside the
            // per-message try block.
            long maxId = MsgStorage.getInstance().getMaxMsgId();
            ReceivedGroupMessageScene scene = new ReceivedGroupMessageScene(Long.parseLong(ActivityUtils.getUserId()), maxId);
            ChatEventDispatcher.getInstance().dispatch(scene);
        }
    }

    /**
     * Copies the icon, name and description from either a Contact or a Role onto the sender fields
     * of the message; any other object type, or a null argument, leaves the message unchanged.
     */
    private void fillFromRoleInfo(MsgInfo info, Object obj) {
        if (obj == null || info == null) {
            return;
        }
        if (obj instanceof Contact) {
            Contact contact = (Contact) obj;
            info.f_fromRoleIcon = contact.f_roleIcon;
            info.f_fromRoleName = contact.f_roleName;
            info.f_fromRoleDesc = contact.f_roleDesc;
        } else if (obj instanceof Role) {
            Role role = (Role) obj;
            info.f_fromRoleIcon = role.f_roleIcon;
            info.f_fromRoleName = role.f_roleName;
            info.f_fromRoleDesc = role.f_roleDesc;
        }
    }

    /**
     * Queues msgObj under roleId. Only the first message for a role in this batch starts an
     * OriginalRoleIdScene. On success the callback replays the whole array for that role as it
     * stands at that moment, with isChecked false. Example: three messages from unknown role 5
     * cause one request and then one replay of all three. A failed request drops the queued
     * messages.
     */
    private void cacheMessageForRole(final Map<Long, JSONArray> roleRequestCache, final boolean isNotify,
                                     final JSONObject msgObj, final long roleId, final int gameId) {
        if (!roleRequestCache.containsKey(roleId)) {
            roleRequestCache.put(roleId, new JSONArray());
        }
        roleRequestCache.get(roleId).put(msgObj);
        if (roleRequestCache.get(roleId).length() <= 1) {
            OriginalRoleIdScene originalRoleIdScene = new OriginalRoleIdScene(roleId);
            originalRoleIdScene.setCallback(new NetEndListener() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseObj, Object data) {
                    if (errType == 0 && errCode == 0) {
                        JSONArray array = roleRequestCache.get(roleId);
                        handleChatMessage(isNotify, array, false, gameId);
                    }
                }
            });
            ChatEventDispatcher.getInstance().dispatch(originalRoleIdScene);
        }
    }

    /**
     * Same scheme as cacheMessageForRole but keyed by user id and resolved with a UserInfoScene;
     * the local variable name does not change which scene is used.
     */
    private void cacheMessageForUser(final Map<Long, JSONArray> userRequestCache, final boolean isNotify,
                                     final JSONObject msgObj, final long userId, final int gameId) {
        if (!userRequestCache.containsKey(userId)) {
            userRequestCache.put(userId, new JSONArray());
        }
        userRequestCache.get(userId).put(msgObj);
        if (userRequestCache.get(userId).length() <= 1) {
            UserInfoScene originalRoleIdScene = new UserInfoScene(userId);
            originalRoleIdScene.setCallback(new NetEndListener() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseObj, Object data) {
                    if (errType == 0 && errCode == 0) {
                        JSONArray array = userRequestCache.get(userId);
                        handleChatMessage(isNotify, array, false, gameId);
                    }
                }
            });
            ChatEventDispatcher.getInstance().dispatch(originalRoleIdScene);
        }
    }

    /**
     * Accepts a game-friend system message only when the sender is a known contact and the
     * receiver is a local role. It reads a JSON string from links[0][3] and picks its action from
     * the "stype" value in it. A missing links array or a short inner array throws JSONException,
     * and the caller's per-message catch handles it.
     */
    private void handleGameFriendMessage(final Map<Long, JSONArray> cache, List<MsgInfo> msgs, boolean isNotify,
                                         final JSONObject msgObj, MsgInfo info, boolean isChecked, final int gameId) throws JSONException {
        if (msgObj == null || info == null || msgs == null) {
            return;
        }
        boolean isOnRole = false;
        Contact roleFriendContact = ContactManager.getInstance().getContact(info.f_fromRoleId);
        if (roleFriendContact != null) {
            // The sender's display fields are filled from the contact before any branch, so stored
            // and notified copies carry the name and icon.
            fillFromRoleInfo(info, roleFriendContact);
        }
        Role role = RoleManager.getInstance().getRoleByRoleId(info.f_toRoleId);
        if (roleFriendContact != null && role != null) {
            isOnRole = true;
        }
        if (isOnRole) {
            JSONArray array = msgObj.getJSONArray("links");
            JSONArray subArray = array.getJSONArray(0);
            String value = subArray.getString(3);
            JSONObject tmpObj = new JSONObject(value);
            info.f_sysMsgId = tmpObj.optString("msgId");
            int stype = tmpObj.optInt("stype");
            // stype 3 copies the raw links string onto every stored record with the same system
            // message id; it stores this message only when no such record exists.
            if (stype == 3) {
                String[] values = new String[]{info.f_sysMsgId};
                List<MsgInfo> list = MsgStorage.getInstance().getSelectItemList("", values);
                for (MsgInfo msgInfo : list) {
                    msgInfo.f_emojiLinks = msgObj.optString("links");
                    MsgStorage.getInstance().update(msgInfo);
                }
                if (list.size() <= 0) {
                    info.f_emojiLinks = msgObj.optString("links");
                    MsgStorage.getInstance().addOrUpdate(info);
                }
            } else if (stype == 1) {
                // For stype 1 the update event fires only when result is 1; a missing result reads
                // as -1. The message is stored either way.
                int result = tmpObj.optInt("result", -1);
                if (result == 1) {
                    EventDispatcher.getInstance().sendEvent(EventId.ON_GAMEFRIEND_UPDATE, info);
                }
                MsgStorage.getInstance().addOrUpdate(info);
            } else if (stype == 2) {
                EventDispatcher.getInstance().sendEvent(EventId.ON_GAMEFRIEND_UPDATE, info);
                MsgStorage.getInstance().addOrUpdate(info);
            } else if (stype == 0) {
                // stype 0 is ignored if its system message id is already stored. Otherwise any
                // older records with the same requestId are deleted first, so only the newest
                // request is kept.
                String[] values = new String[]{info.f_sysMsgId};
                List<MsgInfo> list = MsgStorage.getInstance().getSelectItemList("", values);
                if (list.size() > 0) {
                    return;
                }

                info.f_requestId = tmpObj.optString("requestId");
                String[] arg0 = new String[]{info.f_requestId};
                List<MsgInfo> temArray = MsgStorage.getInstance().getSelectItemList("f_requestId = ?", arg0);

                if (temArray.size() > 0) {
                    MsgStorage.getInstance().delList(temArray);
                }
                MsgStorage.getInstance().addOrUpdate(info);
            }
            // Reached for every stype except the early return in stype 0; an unknown stype stores
            // nothing here but is still added for the read receipt.
            msgs.add(info);
        } else if (isChecked) {
            // On the first pass an unmatched message is queued for a sender lookup, but only for a
            // positive sender id outside any group.
            if (info.f_fromRoleId > 0 && info.f_groupId <= 0)
                cacheMessageForRole(cache, isNotify, msgObj, info.f_fromRoleId, gameId);
        }

    }

    /**
     * Finds a local role and a group contact for a group message. It first tries the sender as a
     * local role and the group id as a contact; failing that, it walks the group's relationships
     * and takes the first whose f_roleId is a contact and whose f_belongToRoleId is a local role.
     */
    private void handleGroupMessage(final List<MsgInfo> msgs, List<MsgInfo> stgMsgs, boolean isNotify,
                                    final JSONObject msgObj, final MsgInfo info, boolean isChecked, final int gameId) {
        if (msgObj == null || info == null || msgs == null) {
            return;
        }
        // The server-supplied "typeName" becomes the notification text; when it is empty, the
        // notifier falls back to translated message text.
        String notifyContent = msgObj.optString("typeName", "");
        boolean isOnRole = false;
        Role role = RoleManager.getInstance().getRoleByRoleId(info.f_fromRoleId);
        Contact contact = ContactManager.getInstance().getContact(
                info.f_groupId);
        if (role != null && contact != null) {
            isOnRole = true;
        }
        // 如果onRole依然为false，那么继续匹配。
        if (!isOnRole) {
            List<RoleFriendShip> list = RoleFriendShipManager.getInstance()
                    .getShipByContact(info.f_groupId);
            if (list != null && list.size() > 0) {
                for (RoleFriendShip ship : list) {
                    if (isOnRole)
                        break;
                    contact = ContactManager.getInstance().getContact(
                            ship.f_roleId);
                    role = RoleManager.getInstance().getRoleByRoleId(
                            ship.f_belongToRoleId);
                    if (contact != null && role != null) {
                        isOnRole = true;
                    }

                }
            }
        }
        if (isOnRole) {
            // Contacts flagged as not saved send their messages to stgMsgs, so those messages are
            // announced but never stored.
            if (ContactManager.isMessageNotSave(contact)) {
                stgMsgs.add(info);
            } else {
                msgs.add(info);
            }
            // role is non-null here because isOnRole is only set when a role was found; messages
            // sent by the matched local role itself never notify.
            if (isNotify
                    && role.f_roleId != info.f_fromRoleId) {
                showChatNotification(info, contact, role, notifyContent);
            }
        } else if (isChecked) {
            // 聊天室群：先拉取群信息，再重新处理该消息
            if (info.f_groupId > 0) {
                if (contact == null) {
                    // Only a group of type 1000 with no local contact starts a group fetch and
                    // replay; other unknown groups drop the message.
                    int groupType = msgObj.optInt("groupType");
                    if (groupType == 1000) {
                        Role tmpRole = AccountMgr.getInstance()
                                .getCurrentRole();
                        long roleId = (tmpRole != null) ? tmpRole.f_roleId : 0;
                        final GetGroupInfoScene scene = new GetGroupInfoScene(info.f_groupId, roleId, false);
                        scene.setCallback(new NetEndListener() {
                            @Override
                            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseObj, Object data) {
                                if (errType == 0 && errCode == 0) {
                                    JSONArray array = new JSONArray();
                                    array.put(msgObj);
                                    handleChatMessage(isNotify, array, false, gameId);
                                }
                            }
                        });
                        ChatEventDispatcher.getInstance().dispatch(scene);
                    }
                }
            }
        }
    }

    /**
     * Matches a role-to-role message in either direction: the sender is a contact and the receiver
     * a local role (incoming), or the reverse (outgoing). In both cases a relationship of f_type 4
     * is created when none exists between the local role and the peer.
     */
    private void handlePrivateRoleMessage(final Map<Long, JSONArray> cache, List<MsgInfo> msgs, boolean isNotify,
                                          final JSONObject msgObj, MsgInfo info, boolean isChecked, final int gameId) {
        if (msgObj == null || info == null || msgs == null) {
            return;
        }
        String notifyContent = msgObj.optString("typeName", "");
        boolean isOnRole = false;
        Contact contact = ContactManager
                .getInstance().getContact(
                        info.f_fromRoleId);
        Role role = RoleManager.getInstance()
                .getRoleByRoleId(
                        info.f_toRoleId);
        if (contact != null && role != null) {
            isOnRole = true;
            if (RoleFriendShipManager.getInstance().getShipByRoleContact(info.f_toRoleId, info.f_fromRoleId) == null) {
                RoleFriendShip ship = new RoleFriendShip();
                ship.f_belongToRoleId = info.f_toRoleId;
                ship.f_roleId = info.f_fromRoleId;
                ship.f_type = 4;
                RoleFriendShipStorage.getInstance().addOrUpdate(ship);
            }
        }
        // 如果onRole依然为false，那么继续匹配。
        if (!isOnRole) {
            Role tmpRole = RoleManager.getInstance()
                    .getRoleByRoleId(info.f_fromRoleId);
            Contact tmpContact = ContactManager
                    .getInstance().getContact(info.f_toRoleId);
            if (tmpContact != null && tmpRole != null) {
                isOnRole = true;
                contact = tmpContact;
                role = tmpRole;
                if (RoleFriendShipManager.getInstance().getShipByRoleContact(info.f_fromRoleId, info.f_toRoleId) == null) {
                    RoleFriendShip ship = new RoleFriendShip();
                    ship.f_belongToRoleId = info.f_fromRoleId;
                    ship.f_roleId = info.f_toRoleId;
                    ship.f_type = 4;
                    RoleFriendShipStorage.getInstance().addOrUpdate(ship);
                }
            }
        }
        if (isOnRole) {
            msgs.add(info);
            if (isNotify
                    && role.f_roleId != info.f_fromRoleId) {
                // No user ids are passed, so the notification is keyed by the contact's role id.
                showPrivateChatNotification(info, 0, contact.f_roleId, 0, role.f_roleId, notifyContent);
            }
        } else if (isChecked) {
            // When the sender is one of the local roles, the peer to look up is the receiver
            // instead of the sender.
            long roleId = info.f_fromRoleId;
            if (RoleManager.getInstance().containsRole(
                    info.f_fromRoleId)) {
                roleId = info.f_toRoleId;
            }
            if (info.f_fromRoleId > 0 && info.f_groupId <= 0)
                cacheMessageForRole(cache, isNotify, msgObj, roleId, gameId);
        }
    }

    /**
     * Handles user-to-user messages relative to the signed-in user's own contact. The peer is the
     * sender when the message is addressed to that user, and the receiver when that user sent it.
     * Nothing happens if the own contact is not loaded yet.
     */
    private void handleAppContactMessage(final Map<Long, JSONArray> cache, List<MsgInfo> msgs, boolean isNotify,
                                         final JSONObject msgObj, MsgInfo info, boolean isChecked, final int gameId) {
        if (msgObj == null || info == null || msgs == null) {
            return;
        }
        AppContact myContact = AppContactManager
                .getInstance().getMySelfContact();
        if (myContact == null) {
            return;
        }
        String notifyContent = msgObj.optString("typeName", "");
        boolean isOnApp = false;
        long tmpId = 0;
        AppContact dstContact = null;
        if (info.f_toUserId == myContact.f_userId) {
            tmpId = info.f_fromUserId;
            dstContact = AppContactManager
                    .getInstance().getAppContact(info.f_fromUserId);
            if (dstContact != null) {
                isOnApp = true;
            }
        }
        // The second check runs only if the first failed, so tmpId ends up holding the last peer
        // id that was tried, and that id is the one queued for lookup.
        if (!isOnApp && info.f_fromUserId == myContact.f_userId) {
            tmpId = info.f_toUserId;
            dstContact = AppContactManager
                    .getInstance().getAppContact(info.f_toUserId);
            if (dstContact != null) {
                isOnApp = true;
            }
        }

        if (isOnApp) {
            msgs.add(info);
            if (isNotify
                    && myContact.f_userId != info.f_fromUserId) {
                // Passes both user ids and role ids; because the peer's user id is positive, the
                // notification is keyed by that user id rather than by a role.
                showPrivateChatNotification(info, dstContact.f_userId, info.f_fromRoleId, myContact.f_userId, info.f_toRoleId, notifyContent);
            }
        } else if (isChecked) {
            if (tmpId > 0)
                cacheMessageForUser(cache, isNotify, msgObj, tmpId, gameId);
        }
    }

    /**
     * Handles msgType 4, where a user writes to a role. If the signed-in user is the sender, the
     * target role must be a known contact. Otherwise the target must be a local role and the
     * sending user a known app contact. Unknown parties are queued in the role cache or the user
     * cache.
     */
    private void handleIncomingUserMessage(final Map<Long, JSONArray> cache, final Map<Long, JSONArray> receivedCache,
                                           final List<MsgInfo> msgs, boolean isNotify, final JSONObject msgObj, MsgInfo info, boolean isChecked, final int gameId) {
        if (msgObj == null || info == null || msgs == null) {
            return;
        }
        AppContact myContact = AppContactManager
                .getInstance().getMySelfContact();
        if (myContact == null) {
            return;
        }
        String notifyContent = msgObj.optString("typeName", "");
        if (info.f_fromUserId == myContact.f_userId) {
            if (ContactManager.getInstance().getContact(info.f_toRoleId) != null) {
                msgs.add(info);
            } else if (isChecked) {
                cacheMessageForRole(cache, isNotify, msgObj, info.f_toRoleId, gameId);
            }
        } else if (RoleManager.getInstance().containsRole(info.f_toRoleId)) {
            AppContact dstContact = AppContactManager
                    .getInstance().getAppContact(info.f_fromUserId);
            if (dstContact != null) {
                msgs.add(info);
                // This path calls the notifier without consulting isNotify; the notifier's
                // foreground and chatting checks still apply.
                showPrivateChatNotification(info, dstContact.f_userId, info.f_fromUserId, 0, info.f_toRoleId, notifyContent);
            } else if (isChecked) {
                cacheMessageForUser(receivedCache, isNotify, msgObj, info.f_fromUserId, gameId);
            }
        }

    }

    /**
     * Mirror of the incoming case for msgType 5, where a role writes to a user. A message to the
     * signed-in user needs the sending role to be a contact and notifies. A message from a local
     * role needs the receiving user to be an app contact.
     */
    private void handleOutgoingUserMessage(final Map<Long, JSONArray> cache, final Map<Long, JSONArray> receivedCache,
                                           final List<MsgInfo> msgs, boolean isNotify, final JSONObject msgObj, MsgInfo info, boolean isChecked, final int gameId) {
        if (msgObj == null || info == null || msgs == null) {
            return;
        }
        AppContact myContact = AppContactManager
                .getInstance().getMySelfContact();
        if (myContact == null) {
            return;
        }
        String notifyContent = msgObj.optString("typeName", "");
        if (info.f_toUserId == myContact.f_userId) {
            if (ContactManager.getInstance().getContact(info.f_fromRoleId) != null) {
                msgs.add(info);
                showPrivateChatNotification(info, 0, info.f_fromRoleId, myContact.f_userId, info.f_toRoleId, notifyContent);
            } else if (isChecked) {
                cacheMessageForRole(cache, isNotify, msgObj, info.f_fromRoleId, gameId);
            }
        } else if (RoleManager.getInstance().containsRole(info.f_fromRoleId)) {
            if (AppContactManager.getInstance().getAppContact(info.f_toUserId) != null) {
                msgs.add(info);
            } else if (isChecked) {
                cacheMessageForUser(receivedCache, isNotify, msgObj, info.f_toUserId, gameId);
            }
        }

    }

    @SuppressWarnings("deprecation")
    private void showChatNotification(MsgInfo info, Contact contact, Role role, String notifyContent) {
        Log.d("XGChatMessageScene", "showNotify info = " + info + " contact = " + contact + " role = " + role + " notifyContent = " + notifyContent);
        if (!TGTUtils.isAppForeground(context)) {
            boolean chatting = AppPrefsCache.getInstance().getBooleanOrDefault("KEY_STATE_CHATTING", false);
            long chattingFriendRoldId = AppPrefsCache.getInstance().getLong2("KEY_CHATTING_FRINED_ROLE_ID");

            if (contact != null
                    && info != null
                    && (!chatting || (chatting && chattingFriendRoldId != contact.f_roleId))) {
                if (TextUtils.isEmpty(notifyContent)) {
                    notifyContent = ChatUtil.getTranslatedText(info);
                }

                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.app_notification_large_v2);

                // The title takes the form group name followed by the local role name in
                // parentheses, e.g. "Team(Alice)".
                String contentTitle = contact.f_roleName + "(" + role.f_roleName
                        + ")";
                String contentText = info.f_fromRoleName + ": " + notifyContent;
                String ticker = info.f_fromRoleName + "" + notifyContent;
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("KEY_CHAT_SCENES",
                        "GAME_CHAT_SCENES");
                intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY",
                        contact.f_roleId);
                intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY",
                        role.f_roleId);
                intent.putExtra("", "");
                // The tap goes through NotificationReceiver: the ChatActivity intent is serialized
                // to a URI string under VALUE_KEY for the receiver to rebuild.
                Intent intent2 = new Intent(context, NotificationReceiver.class);
                intent2.putExtra("ACTION_KEY", "ACTION_OPENCHAT");
                intent2.putExtra("VALUE_KEY", intent.toUri(Intent.URI_INTENT_SCHEME));
                // The contact id, cast to int, is both the PendingIntent request code and the
                // notification id. A new message in the same group therefore replaces the earlier
                // notification and refreshes its extras through FLAG_UPDATE_CURRENT.
                PendingIntent pIntent = PendingIntent.getBroadcast(context, (int) contact.f_roleId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

                String account = AppPrefsCache.getInstance().getString2("account_name");
                // Sound is on by default, and the setting is stored per account name.
                boolean isPlaySound = AppPrefsCache.getInstance()
                        .getBooleanOrDefault("global_message_notification_sound" + account, true);

                long time = System.currentTimeMillis();
                boolean ongoing = false;
                NotificationCompat.Builder builder = NotificationUtil.createTextBuilder(context, contentTitle, ticker, contentText, "",
                        pIntent, ongoing, true);
                builder.setSmallIcon(R.drawable.app_logo);
                builder.setLargeIcon(bmp);
                builder.setAutoCancel(true);
                // Alerts are spaced by at least 3000 ms, and the timestamp is updated even for a
                // silent notification. With notifications at 0, 2000 and 4000 ms, only the first
                // alerts, because each gap from the last notification is 2000 ms. Math.abs also
                // covers a clock that moved backwards.
                if (isPlaySound && Math.abs(time - lastNotifyTime) > 3000) {
                    builder.setDefaults(Notification.DEFAULT_SOUND
                            | Notification.DEFAULT_LIGHTS);
                }
                lastNotifyTime = time;

                Log.d("XGChatMessageScene", "showNotify notificationMgr.notify");
                notificationManager.notify((int) (contact.f_roleId), builder.build());
                // The app badge is raised once for each notification posted.
                BadgeCounter.increaseBadge();
            } else {
                Log.d("XGChatMessageScene", "showNotify return 1");
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void showPrivateChatNotification(MsgInfo info, long userContactId, long contactId, long mySelfUserId, long roleId, String strMsg) {
        Log.d("XGChatMessageScene", "showPrivateChatNotify info = " + info + " userContactId = " + userContactId + " contactId = " + contactId
                + " mySelfUserId = " + mySelfUserId + " roleId = " + roleId + " notifyContent = " + strMsg);
        if (info == null || (userContactId <= 0 && contactId <= 0)) {
            Log.d("XGChatMessageScene", "showPrivateChatNotify return 1");
            return;
        }
        if (!TGTUtils.isAppForeground(context)) {
            boolean chatting = AppPrefsCache.getInstance().getBooleanOrDefault("KEY_STATE_PLATFORM_CHATTING", false);
            long chattingFriendRoldId = AppPrefsCache.getInstance().getLong2("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID");
            long chattingRoldId = AppPrefsCache.getInstance().getLong2("KEY_CHATTING_FRINED_ROLE_ID");

            // An open platform chat with the same user posts nothing, and so does an open chat
            // with the same role contact; both conditions depend on the
            // "KEY_STATE_PLATFORM_CHATTING" flag.
            if (userContactId > 0 && chatting && userContactId == chattingFriendRoldId) {
                // 正在与该用户聊天，不弹通知
            } else if (contactId > 0 && chatting && contactId == chattingRoldId) {
                Log.d("XGChatMessageScene", "showPrivateChatNotify return 2");
                return;
            } else {
                String userName;
                // A positive user id means a user-level chat, so the sender's user name is shown;
                // otherwise the role name is used.
                if (userContactId > 0) {
                    userName = info.f_fromUserName;
                } else {
                    userName = info.f_fromRoleName;
                }

                String notifyContent = strMsg;
                if (TextUtils.isEmpty(notifyContent)) {
                    notifyContent = ChatUtil.getTranslatedText(info);
                }

                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.app_notification_large_v2);

                String contentTitle = userName;
                String contentText = notifyContent;
                String ticker = userName + "" + contentText;
                Intent intent = new Intent(context, PrivateChatTransitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // These extras let PrivateChatTransitActivity open the right user or role
                // conversation; a value of 0 marks the side that does not apply.
                intent.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
                intent.putExtra("KEY_CHAT_RECEIVED_USER_ID", mySelfUserId);
                intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleId);
                intent.putExtra("KEY_CHAT_FRIEND_USER_ID", userContactId);
                intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contactId);
                intent.putExtra("forced", false);
                intent.putExtra("gameId", info.f_gameId);

                Intent intent2 = new Intent(context, NotificationReceiver.class);
                intent2.putExtra("ACTION_KEY", "ACTION_OPENCHAT");
                intent2.putExtra("VALUE_KEY", intent.toUri(Intent.URI_INTENT_SCHEME));
                // The same id chosen for the notification is used as the request code, so repeated
                // messages from one peer replace a single notification.
                PendingIntent pIntent = PendingIntent.getBroadcast(context, (int) (userContactId > 0 ? userContactId : contactId), intent2, PendingIntent.FLAG_UPDATE_CURRENT);

                String account = AppPrefsCache.getInstance().getString2("account_name");
                boolean isPlaySound = AppPrefsCache.getInstance()
                        .getBooleanOrDefault("global_message_notification_sound" + account, true);

                long time = System.currentTimeMillis();
                boolean ongoing = false;
                NotificationCompat.Builder builder = NotificationUtil.createTextBuilder(context, contentTitle, contentText, ticker, "",
                        pIntent, ongoing, true);
                builder.setSmallIcon(R.drawable.app_logo);
                builder.setLargeIcon(bmp);
                builder.setAutoCancel(true);
                // Same 3000 ms throttle as the group path; the two paths share lastNotifyTime, so
                // a group alert also silences a private one that follows within that window.
                if (isPlaySound && Math.abs(time - lastNotifyTime) > 3000) {
                    builder.setDefaults(Notification.DEFAULT_SOUND
                            | Notification.DEFAULT_LIGHTS);
                }
                lastNotifyTime = time;

                Log.d("XGChatMessageScene", "showPrivateChatNotify notificationMgr.notify");
                notificationManager.notify((int) (userContactId > 0 ? userContactId : contactId), builder.build());
                BadgeCounter.increaseBadge();
            }
        }
    }
}
