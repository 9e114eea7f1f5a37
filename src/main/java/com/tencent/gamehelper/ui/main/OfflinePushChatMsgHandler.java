/*
 * Turns an offline push payload into an open chat screen. ExtDatainfo is filled either by parse
 * from a pipe-delimited string or by parseJson from a JSON object. handleChatMessage validates it
 * with checktisValid, converts c2c to a message type, and uses that type together with groupId to
 * pick one of five handlers. Each handler looks up local roles, contacts or app users through the
 * manager singletons and, on a match, starts PrivateChatTransitActivity or ChatActivity from the
 * activity given to the constructor, passing the chat keys as extras. A handler returns false when
 * it opens nothing, and handleChatMessage then ends with a final record of the payload.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.chat.PrivateChatTransitActivity;
import com.tencent.tlog.a;

import java.util.List;

import org.json.JSONObject;

/**
 * 离线推送聊天消息处理
 */
public class OfflinePushChatMsgHandler {
    private static final String TAG = "OfflinePushChatMsgHandler";

    /**
     * 游戏角色与角色
     */
    private boolean handleRRChatMsg(ExtDatainfo extinfo) {
        // Every screen is started from the constructor's activity, so without it nothing can open.
        // Returning false lets handleChatMessage fall through to its final record.
        if (mActivity == null) {
            return false;
        }
        // Rejects only when both role ids are zero; one nonzero id is enough to try the lookups.
        if (extinfo.fromRoleId == 0 && extinfo.toRoleId == 0) {
            return false;
        }

        boolean find = false;
        Contact contactSender = null;
        Role role = null;
        // 最优情况，角色发联系人与联系人发角色都能找到对方
        Contact contactByRole = ContactManager.getInstance().getContact(extinfo.fromRoleId);
        Role roleByContact = RoleManager.getInstance().getRoleByRoleId(extinfo.toRoleId);
        if (contactByRole != null && roleByContact != null) {
            find = true;
            contactSender = contactByRole;
            role = roleByContact;
        }

        // Second pairing swaps the ids: fromRoleId is my role and toRoleId the contact, so
        // contactSender then holds the receiver rather than the sender.
        if (!find) {
            // 找不到，但是有可能角色是发送消息的角色
            Role roleByContact2 = RoleManager.getInstance().getRoleByRoleId(extinfo.fromRoleId);
            Contact contactByRole2 = ContactManager.getInstance().getContact(extinfo.toRoleId);
            if (roleByContact2 != null && contactByRole2 != null) {
                find = true;
                contactSender = contactByRole2;
                role = roleByContact2;
            }
        }

        // find being true guarantees role is non-null; the screen also requires that the matched
        // local role is not fromRoleId.
        if (find && role.f_roleId != extinfo.fromRoleId) {
            //打开私聊页面
            Intent intent = new Intent(mActivity, PrivateChatTransitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The role-to-role case reuses the "UU_CHAT_SCENES" scene with both user-id extras set
            // to 0, so only the role and contact primary keys identify the conversation.
            intent.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
            intent.putExtra("KEY_CHAT_RECEIVED_USER_ID", 0);
            intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", role.f_roleId);
            intent.putExtra("KEY_CHAT_FRIEND_USER_ID", 0);
            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contactSender.f_roleId);
            intent.putExtra("forced", false);
            intent.putExtra("gameId", extinfo.gameId);
            // Returning true stops handleChatMessage before its final record.
            mActivity.startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * 游戏角色与群聊
     */
    private boolean handleRRGroupChatMsg(ExtDatainfo extinfo) {
        if (mActivity == null) {
            return false;
        }
        // Rejects only when both fromRoleId and groupId are zero.
        if (extinfo.fromRoleId == 0 && extinfo.groupId == 0) {
            return false;
        }

        boolean find = false;
        Role role = null;
        Contact contact = null;
        // 最优情况，角色发联系人与联系人发角色都能找到对方
        Role roleByContact = RoleManager.getInstance().getRoleByRoleId(extinfo.fromRoleId);
        Contact contactByRole = ContactManager.getInstance().getContact(extinfo.groupId);
        if (roleByContact != null && contactByRole != null) {
            find = true;
            role = roleByContact;
            contact = contactByRole;
        }

        // Fallback: scan the friendship records linked to the group id and keep the first one
        // whose f_roleId resolves to a contact and whose f_belongToRoleId resolves to my role;
        // later entries are still iterated but skipped once find is true.
        if (!find) {
            //有可能是群聊消息
            List<RoleFriendShip> shipList = RoleFriendShipManager.getInstance()
                    .getShipByContact(extinfo.groupId);
            if (shipList != null && shipList.size() > 0) {
                for (RoleFriendShip friendShip : shipList) {
                    if (!find) {
                        Contact chatGroupContact =
                                ContactManager.getInstance().getContact(friendShip.f_roleId);
                        Role chatGroupRole =
                                RoleManager.getInstance().getRoleByRoleId(friendShip.f_belongToRoleId);
                        if (chatGroupContact != null && chatGroupRole != null) {
                            find = true;
                            role = chatGroupRole;
                            contact = chatGroupContact;
                        }
                    }
                }
            }
        }

        // Opens the game chat only when the matched role is not the sender. Unlike the
        // private-chat paths no NEW_TASK flag is added, and the "XGPUSH" extra marks the launch as
        // coming from an offline push.
        if (find && role.f_roleId != extinfo.fromRoleId) {
            //打开群聊页面
            Intent intent = new Intent(mActivity, ChatActivity.class);
            intent.putExtra("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contact.f_roleId);
            intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", role.f_roleId);
            intent.putExtra("XGPUSH", "OfflinePUSH");
            mActivity.startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * 游戏角色与APP用户
     */
    private boolean handleRUChatMsg(ExtDatainfo extinfo) {
        if (mActivity == null) {
            return false;
        }
        // Rejects only when all three ids are zero.
        if (extinfo.fromRoleId == 0 && extinfo.toRoleId == 0 && extinfo.toUserId == 0) {
            return false;
        }

        // Without a self contact there is no user id to compare toUserId against, so nothing
        // opens.
        AppContact myself = AppContactManager.getInstance().getMySelfContact();
        if (myself == null) {
            return false;
        }
        if (extinfo.toUserId != myself.f_userId) {  //必须是发给自己的聊天才推送
            return false;
        }

        // The sending role must be known as a contact. toRoleId and fromRoleId then pass unchanged
        // as the role and contact keys, with my own user id as the received user.
        Contact contact = ContactManager.getInstance().getContact(extinfo.fromRoleId);
        if (contact != null) {
            //打开私聊页面
            Intent intent = new Intent(mActivity, PrivateChatTransitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
            intent.putExtra("KEY_CHAT_RECEIVED_USER_ID", myself.f_userId);
            intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", extinfo.toRoleId);
            intent.putExtra("KEY_CHAT_FRIEND_USER_ID", 0);
            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", extinfo.fromRoleId);
            intent.putExtra("forced", false);
            intent.putExtra("gameId", extinfo.gameId);
            mActivity.startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * APP用户与游戏角色
     */
    private boolean handleURChatMsg(ExtDatainfo extinfo) {
        if (mActivity == null) {
            a.i(TAG, "handleURChatMsg mActivity == null");
            return false;
        }
        // Rejects only when both toRoleId and fUserId are zero.
        if (extinfo.toRoleId == 0 && extinfo.fUserId == 0) {
            a.i(TAG, "handleURChatMsg extinfo.toRoleId == 0 && extinfo.fUserId == 0");
            return false;
        }

        // The self contact serves only as a presence check here; its fields are not read.
        AppContact myself = AppContactManager.getInstance().getMySelfContact();
        if (myself == null) {
            a.i(TAG, "handleURChatMsg getMySelfContact == null");
            return false;
        }


        // Opens only when toRoleId is one of my roles and the sending app user fUserId resolves.
        // The contact key extra then carries that user id rather than a role id.
        if (RoleManager.getInstance().containsRole(extinfo.toRoleId)) {
            AppContact msgFromContact = AppContactManager.getInstance().getAppContact(extinfo.fUserId);
            if (msgFromContact != null) {
                //打开私聊页面
                Intent intent = new Intent(mActivity, PrivateChatTransitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
                intent.putExtra("KEY_CHAT_RECEIVED_USER_ID", 0);
                intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", extinfo.toRoleId);
                intent.putExtra("KEY_CHAT_FRIEND_USER_ID", msgFromContact.f_userId);
                intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", extinfo.fUserId);
                intent.putExtra("forced", false);
                intent.putExtra("gameId", extinfo.gameId);
                mActivity.startActivity(intent);
                return true;
            } else {
                a.i(TAG, "handleURChatMsg msgFromContact is null");
            }
        }
        return false;
    }

    /**
     * APP用户与APP用户
     */
    private boolean handleUUChatMsg(ExtDatainfo extinfo) {
        if (mActivity == null) {
            a.i(TAG, "handleUUChatMsg mActivity == null");
            return false;
        }
        // Rejects only when both user ids are zero.
        if (extinfo.fUserId == 0 && extinfo.toUserId == 0) {
            a.i(TAG, "handleUUChatMsg extinfo.fUserId == 0 && extinfo.toUserId == 0");
            return false;
        }

        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) {
            a.i(TAG, "handleUUChatMsg mySelf == null");
            return false;
        }

        boolean find = false;
        //拿到消息的发送者
        AppContact msgFromContact = null;
        // Find the other party. Example: with my id 100, fUserId 200 and toUserId 100, the message
        // is addressed to me, so user 200 is looked up.
        if (extinfo.toUserId == mySelf.f_userId) {
            //来自别人发给你的聊天消息，因此消息的发送者是aAppContact
            msgFromContact = AppContactManager.getInstance().getAppContact(extinfo.fUserId);
            if (msgFromContact != null) {
                find = true;
            } else {
                a.i(TAG, "handleUUChatMsg msgFromContact(when the message is send to me) is null");
            }
        }

        // Runs only when the first lookup did not resolve. If both ids equal mine, both lookups
        // use my own id.
        if (!find && extinfo.fUserId == mySelf.f_userId) {
            //来自自己发给别人的聊天消息，因此消息的发送者是自己，而对方是aAppContact
            msgFromContact = AppContactManager.getInstance().getAppContact(extinfo.toUserId);
            if (msgFromContact != null) {
                find = true;
            } else {
                a.i(TAG, "handleUUChatMsg msgFromContact(when the message is from myself) is null");
            }
        }



        if (find) {
            if (mySelf.f_userId != extinfo.fUserId) {
                //打开私聊页面
                Intent intent = new Intent(mActivity, PrivateChatTransitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
                intent.putExtra("KEY_CHAT_RECEIVED_USER_ID", mySelf.f_userId);
                // The role and contact keys come straight from toRoleId and fromRoleId, so they
                // are 0 when the payload carried no role ids.
                intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", extinfo.toRoleId);
                intent.putExtra("KEY_CHAT_FRIEND_USER_ID", msgFromContact.f_userId);
                intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", extinfo.fromRoleId);
                intent.putExtra("forced", false);
                intent.putExtra("gameId", extinfo.gameId);
                mActivity.startActivity(intent);
                return true;
            } else {
                a.i(TAG, "handleUUChatMsg mySelf.f_userId == extinfo.fUserId");
            }
        } else {
            a.i(TAG, "handleUUChatMsg find is false");
        }

        return false;
    }

    /**
     * Set once by the constructor and never reassigned; when it is null every handler returns
     * false.
     */
    private Activity mActivity;

    OfflinePushChatMsgHandler(Activity activity) {
        mActivity = activity;
    }

    /**
     * 是否是离线聊天消息
     */
    public static boolean isChatAction(String action) {
        // TextUtils.equals compares null safely, so a null action is not a chat action. Exactly
        // three action values are accepted.
        return TextUtils.equals(action, ExtDatainfo.ACTION_CHATMESSAGE)
                || TextUtils.equals(action, ExtDatainfo.ACTION_CHATTIP)
                || TextUtils.equals(action, ExtDatainfo.ACTION_REDDOT);
    }

    /**
     * 处理离线聊天消息
     */
    public void handleChatMessage(Activity activity, ExtDatainfo extinfo) {
        // A null or invalid payload stops here. checktisValid already requires a chat action, so
        // the action test below always passes for payloads that get past this point.
        if (extinfo == null || !extinfo.checktisValid()) {
            a.i(TAG, "handleChatMessage extinfo == null || !extinfo.checktisValid()");
            return;
        }

        a.i(TAG, "extinfo is:" + extinfo.toString());

        String action = extinfo.action;
        if (action != null && isChatAction(action)) {
            // 老的离线处理
            int msgType = ChatModel.c2cToMsgType((int) extinfo.c2c);
            a.i(TAG, "msgType is:" + msgType);
            if (msgType == 0 && extinfo.groupId > 0) {
                //游戏角色与群聊
                if (handleRRGroupChatMsg(extinfo)) {
                    return;
                }
            } else if (msgType == 0 && extinfo.groupId == 0) {
                //游戏角色与角色
                if (handleRRChatMsg(extinfo)) {
                    return;
                }
            } else if (msgType == 1 && extinfo.groupId == 0) {
                //APP用户与APP用户
                if (handleUUChatMsg(extinfo)) {
                    return;
                }
            } else if (msgType == 4 && extinfo.groupId == 0) {
                //APP用户与游戏角色
                if (handleURChatMsg(extinfo)) {
                    return;
                }
            } else if (msgType == 5 && extinfo.groupId == 0) {
                //游戏角色与APP用户
                if (handleRUChatMsg(extinfo)) {
                    return;
                }
            }
            // Reached whenever no handler opened a screen, whether the type was unmatched or the
            // lookups failed.
            a.d(TAG, "异常的离线聊天推送想要打开老的聊天页面，错误信息为：" + extinfo.toString());
        }
    }

    /**
     * 离线推送聊天消息的结构体
     */
    public static class ExtDatainfo {
        /**
         * These private constants are also read by the outer class's isChatAction, which Java
         * allows inside one top-level class.
         */
        private static final String ACTION_CHATMESSAGE = "chatMessage";
        private static final String ACTION_CHATTIP = "chatTip";
        private static final String ACTION_REDDOT = "redDot";

        private static final String TAG = "ExtDatainfo";

        /**
         * The fields are public and mutable; parse and parseJson overwrite them in place on the
         * same instance.
         */
        public String action;

        public long gameId;
        public long groupId;
        public long fromRoleId;
        public long toRoleId;

        public String type;
        public long c2c;
        public long messageId;

        public long fUserId;
        public long toUserId;

        ExtDatainfo() {
            Clear();
        }

        /**
         * Resets every field to null or 0. parseJson also calls it after an exception so that a
         * partly filled payload is discarded.
         */
        public void Clear() {
            action = null;
            gameId = 0;
            groupId = 0;
            fromRoleId = 0;
            toRoleId = 0;
            type = null;
            c2c = 0;
            messageId = 0;
            fUserId = 0;
            toUserId = 0;
        }

        /**
         * Valid means a non-empty chat action plus at least one nonzero numeric field; type is not
         * checked. For example, "chatTip" with every number 0 fails.
         */
        public boolean checktisValid() {
            if (TextUtils.isEmpty(action)) {
                return false;
            }

            if (!isChatAction(action)) {
                return false;
            }

            // Each numeric field except gameId is tested for 0; the payload is rejected only if
            // gameId and all of them are zero.
            if (gameId == 0
                    && groupId == 0
                    && fromRoleId == 0
                    && toRoleId == 0

                    && c2c == 0
                    && messageId == 0

                    && fUserId == 0
                    && toUserId == 0) {
                return false;
            }

            return true;
        }


        /**
         * Reads pipe-separated slots by position, and indexes 3 and 4 are skipped. Example:
         * "chatMessage|5|0|x|x|t|1|9|100|7|200|8" gives gameId 5, groupId 0, type "t", c2c 1,
         * messageId 9, fUserId 100, fromRoleId 7, toUserId 200, toRoleId 8.
         */
        public void parse(String extinfo) {
            // A null or empty string leaves every field unchanged.
            if (TextUtils.isEmpty(extinfo)) {
                return;
            }

            // The pipe must be escaped because split takes a regex. Missing trailing slots keep
            // the field's earlier value, and String.split drops trailing empty strings.
            String[] splitStrings = extinfo.split("\\|");
            //action|gameId|groupId|fromRoleId|toRoleId|type|c2c|messageid|fuserId|roleId|toTssUserId|toRoleId
            if (splitStrings.length > 0) {
                action = splitStrings[0];
            }

            if (splitStrings.length > 1) {
                // A slot that is empty or not a number throws NumberFormatException, which is
                // swallowed, so the field keeps its earlier value.
                try {
                    gameId = Long.valueOf(splitStrings[1]);
                } catch (Exception ex) {
                }
            }

            if (splitStrings.length > 2) {
                try {
                    groupId = Long.valueOf(splitStrings[2]);
                } catch (Exception ex) {
                }
            }

            if (splitStrings.length > 5) {
                type = splitStrings[5];
            }

            if (splitStrings.length > 6) {
                try {
                    c2c = Long.valueOf(splitStrings[6]);
                } catch (Exception ex) {
                }
            }

            if (splitStrings.length > 7) {
                try {
                    messageId = Long.valueOf(splitStrings[7]);
                } catch (Exception ex) {
                }
            }

            if (splitStrings.length > 8) {
                try {
                    fUserId = Long.valueOf(splitStrings[8]);
                } catch (Exception ex) {
                }
            }

            if (splitStrings.length > 9) {
                try {
                    fromRoleId = Long.valueOf(splitStrings[9]);
                } catch (Exception ex) {
                }
            }

            if (splitStrings.length > 10) {
                try {
                    toUserId = Long.valueOf(splitStrings[10]);
                } catch (Exception ex) {
                }
            }

            if (splitStrings.length > 11) {
                try {
                    toRoleId = Long.valueOf(splitStrings[11]);
                } catch (Exception ex) {
                }
            }

            Log.i(TAG, "Split:" +
                    "action:" + action +
                    " gameId:" + gameId +
                    " groupId:" + groupId +
                    " fromRoleId:" + fromRoleId +
                    " toRoleId:" + toRoleId +
                    " type:" + type +
                    " c2c:" + c2c +
                    " messageId:" + messageId +
                    " fUserId:" + fUserId +
                    " toUserId:" + toUserId);
        }

        /**
         * Keys that are absent give the opt defaults: an empty action, which checktisValid
         * rejects, and 0 for the optInt fields. gameId and c2c go through optInt, while the other
         * ids use DataUtil.accurateOptLong. The sender and recipient role keys and the sender user
         * key carry an "e" prefix.
         */
        public void parseJson(JSONObject json) {
            try {
                action = json.optString("action");
                gameId = json.optInt("gameId");
                groupId = DataUtil.accurateOptLong(json, "groupId");
                type = json.optString("type");
                c2c = json.optInt("c2c");
                messageId = DataUtil.accurateOptLong(json, "messageId");
                fUserId = DataUtil.accurateOptLong(json, "efUserId");
                fromRoleId = DataUtil.accurateOptLong(json, "efromRoleId");
                toUserId = DataUtil.accurateOptLong(json, "toUserId");
                toRoleId = DataUtil.accurateOptLong(json, "etoRoleId");

                Log.i(TAG, "Json:" +
                        "action:" + action +
                        " gameId:" + gameId +
                        " groupId:" + groupId +
                        " fromRoleId:" + fromRoleId +
                        " toRoleId:" + toRoleId +
                        " type:" + type +
                        " c2c:" + c2c +
                        " messageId:" + messageId +
                        " fUserId:" + fUserId +
                        " toUserId:" + toUserId);
            } catch (Exception e) {
                // Any exception, including a null json argument, resets the payload to all null or
                // 0 values.
                Clear();
                Log.i(TAG, "", e);
            }
        }

        @Override
        public String toString() {
            // Writes the same twelve slots that parse reads, so fromRoleId appears at slots 3 and
            // 9 and toRoleId at 4 and 11. Feeding the result back through parse restores the same
            // values, because parse reads slots 9 and 11.
            return String.format("%s|%d|%d|%d|%d|%s|%d|%d|%d|%d|%d|%d",
                    action, gameId, groupId, fromRoleId, toRoleId, type, c2c, messageId, fUserId, fromRoleId, toUserId, toRoleId);
        }
    }
}
