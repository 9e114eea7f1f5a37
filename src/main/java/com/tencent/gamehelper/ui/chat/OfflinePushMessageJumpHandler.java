/*
 * Opens a screen for a tapped offline push, chosen from its JSON payload. handleJump dispatches on
 * "action". "offMessage" opens an official-account page picked by account type, and "chatMessage"
 * classifies the chat by which ids are set. Each chat handler checks the local role, contact and
 * app-contact managers before starting an activity with FLAG_ACTIVITY_NEW_TASK. If the checks fail
 * it only logs or returns false, and handleChatMessage ignores those results.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.tlog.a_2;

import java.util.List;

import org.json.JSONObject;

/**
 * 离线消息push跳转处理
 */
public class OfflinePushMessageJumpHandler {
    private static final String TAG = "OfflinePushMessageJumpHandler";

    public static void handleJump(Context context, JSONObject json){
        if (json == null) {
            a_2.d(TAG, "handleJump json == null");
            return;
        }

        // optString gives an empty string when "action" is missing, so such a payload matches
        // neither branch and nothing opens.
        String action = json.optString("action");
        if ("offMessage".equals(action)) {// action = offMessage 跳转到消息页，处理官方账号离线push
            handleOffMessage(context, json);
        } else if ("chatMessage".equals(action)) {// action = chatMessage 跳转到聊天页
            handleChatMessage(context, json);
        }

    }


    private static void handleOffMessage(Context context, JSONObject json) {
        // The intent is built on the GameTools context but started with the passed context, which
        // must therefore not be null here.
        Intent mIntent = new Intent(GameTools.getInstance().getContext(), MessageMomentActivity.class);
        
        // optInt gives 0 for a missing or non-numeric id, so account 0 is looked up.
        int officialAccountId = json.optInt("officialAccountId");
        OfficialAccountsItem accountsItem = OfficialAccountManager.getInstance().getOfficialAccountById(officialAccountId);

        // 根据消息类型跳到不同的页面
        if (accountsItem != null) {
            // Types 9 and 10 open MessageMomentActivity, with scene -2 for type 9 and -3 for type
            // 10. Every other type opens ChatActivity on the account.
            if (accountsItem.f_type == 9 || accountsItem.f_type == 10) {
                a_2.i(TAG, "like comment at official push action");
                int scene = -3;
                if (accountsItem.f_type == 9) {
                    scene = -2;
                }

                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // activity.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("CONTACT_INFO_SCENES", scene);

                context.startActivity(mIntent);
            } else {
                a_2.i(TAG, "common official push action");
                Intent newInt = new Intent(GameTools.getInstance().getContext(), ChatActivity.class);
                newInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newInt.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
                newInt.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", accountsItem.f_accountId);
                // This gameId is the constant 20004, not the payload's gameId.
                newInt.putExtra("gameId", 20004);
                context.startActivity(newInt);
            }
        } else {
            // If the account is not found locally, no screen opens.
            a_2.i(TAG,"OfficialAccountsItem is null");
        }
    }

    private static void handleChatMessage(Context context, JSONObject json) {
        // Missing numeric fields come back as 0 from optLong and optInt, and the branches below
        // treat 0 as absent.
        String sessionId = json.optString("sessionId");
        long fromUserId = json.optLong("fromUserId");
        long toUserId = json.optLong("toUserId");
        long fromRoleId = json.optLong("fromRoleId");
        long toRoleId = json.optLong("toRoleId");
        int gameId = json.optInt("gameId");

        // Order decides the handler. A positive group id from the session wins, then user-to-user,
        // user-to-role, role-to-user and role-to-role. Example: fromUserId 5, toUserId 0 and
        // toRoleId 9, with no group, skips the first branch and goes to handleURChatMsg.
        long groupId = SessionHelper.getGroupIdFromSessionId(sessionId);
        if (groupId > 0) {
            handleRRGroupChatMsg(context, groupId, fromRoleId);
        } else if (fromUserId > 0 && toUserId > 0) {
            handleUUChatMsg(context, fromUserId, fromRoleId, toUserId, toRoleId, gameId);
        } else if (fromUserId > 0 && toRoleId > 0) {
            handleURChatMsg(context, fromUserId, toRoleId, gameId);
        } else if (fromRoleId > 0 && toUserId > 0) {
            handleRUChatMsg(context, fromRoleId, toUserId, toRoleId, gameId);
        } else if (fromRoleId > 0 && toRoleId > 0) {
            handleRRChatMsg(context, fromRoleId, toRoleId, gameId);
        } else {
            a_2.d(TAG, "invalid param :" + json);
        }

    }

    /**
     * Role-to-user chat. It opens only when the message is addressed to the logged-in user and the
     * sending role is a known contact.
     */
    private static boolean handleRUChatMsg(Context context, long fromRoleId, long toUserId, long toRoleId, int gameId) {
        if (context == null) return false;
        if (fromRoleId == 0 && toRoleId == 0 && toUserId == 0) return false;

        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) return false;

        boolean find = false;
        if (toUserId == mySelf.f_userId) {
            Contact msgFromContact = ContactManager.getInstance().getContact(fromRoleId);
            if (msgFromContact != null) {
                find = true;
            }
        }

        if (find) {
            Intent i = new Intent(context, PrivateChatTransitActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
            i.putExtra("KEY_CHAT_RECEIVED_USER_ID", mySelf.f_userId);
            i.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", toRoleId);
            // The friend user id is 0 and the contact key is the sender's role id, since the
            // sender is known only as a role.
            i.putExtra("KEY_CHAT_FRIEND_USER_ID", 0);
            i.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", fromRoleId);
            i.putExtra("forced", false);
            i.putExtra("gameId", gameId);
            context.startActivity(i);
            return true;
        }

        return false;
    }

    private static boolean handleUUChatMsg(
            Context context,
            long fromUserId,
            long fromRoleId,
            long toUserId,
            long toRoleId,
            int gameId) {

        if (context == null) {
            a_2.i(TAG, "handleUUChatMsg context == null");
            return false;
        }
        if (fromUserId == 0 && toUserId == 0) {
            a_2.i(TAG, "handleUUChatMsg fromUserId == 0 && toUserId == 0");
            return false;
        }
        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) {
            a_2.i(TAG, "handleUUChatMsg mySelf == null");
            return false;
        }

        boolean find = false;
        // 消息发送目标是我自己
        if (toUserId == mySelf.f_userId) {
            AppContact msgFromContact = AppContactManager.getInstance().getAppContact(fromUserId);
            if (msgFromContact == null) {
                // This fallback counts only if the role contact's user id matches the sender. A
                // role owned by someone else does not count.
                Contact itemContact = ContactManager.getInstance().getContact(fromRoleId);
                if (itemContact != null && itemContact.f_userId == fromUserId) {
                    find = true;
                } else {
                    a_2.i(TAG, "handleUUChatMsg msgFromContact(when the message is send to me) is null");
                }
            } else {
                find = true;
            }
        }

        if (!find && fromUserId == mySelf.f_userId) { // 消息是我自己发出的
            AppContact msgFromContact = AppContactManager.getInstance().getAppContact(toUserId);
            if (msgFromContact != null) {
                find = true;
            } else {
                a_2.i(TAG, "handleUUChatMsg msgFromContact(when the message is from myself) is null");
            }
        }

        if (find) {
            if (mySelf.f_userId != fromUserId) {
                Intent i = new Intent(context, PrivateChatTransitActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
                i.putExtra("KEY_CHAT_RECEIVED_USER_ID", mySelf.f_userId);
                i.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", toRoleId);
                i.putExtra("KEY_CHAT_FRIEND_USER_ID", fromUserId);
                i.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", fromRoleId);
                i.putExtra("forced", false);
                i.putExtra("gameId", gameId);
                context.startActivity(i);
                return true;
            } else {
                a_2.i(TAG, "handleUUChatMsg mySelf.f_userId == fromUserId");
            }
        } else {
            a_2.i(TAG, "handleUUChatMsg find is false");
        }
        return false;
    }

    /**
     * User-to-role chat. toRoleId must be one of my local roles and fromUserId a known app
     * contact.
     */
    private static boolean handleURChatMsg(Context context, long fromUserId, long toRoleId, int gameId) {
        if (context == null) {
            a_2.i(TAG, "handleURChatMsg context == null");
            return false;
        }
        if (toRoleId == 0 && fromUserId == 0) {
            a_2.i(TAG, "handleURChatMsg toRoleId == 0 && fromUserId == 0");
            return false;
        }

        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) {
            a_2.i(TAG, "handleURChatMsg getMySelfContact == null");
            return false;
        }

        boolean find = false;
        AppContact msgFromContact = null;
        if (RoleManager.getInstance().containsRole(toRoleId)) {
            msgFromContact = AppContactManager.getInstance().getAppContact(fromUserId);
            if (msgFromContact != null) {
                find = true;
            } else {
                a_2.i(TAG, "handleURChatMsg msgFromContact is null");
            }
        }

        if (find) {
            Intent i = new Intent(context, PrivateChatTransitActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
            // The received user id is 0 because the target is a role. The friend id comes from the
            // stored contact, and the contact key carries fromUserId.
            i.putExtra("KEY_CHAT_RECEIVED_USER_ID", 0);
            i.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", toRoleId);
            // msgFromContact is non-null here, because find is set only in the branch where it is
            // non-null.
            i.putExtra("KEY_CHAT_FRIEND_USER_ID", msgFromContact.f_userId);
            i.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", fromUserId);
            i.putExtra("forced", false);
            i.putExtra("gameId", gameId);
            context.startActivity(i);
            return true;
        }
        return false;
    }


    /**
     * The sessionId argument is the group id passed from handleChatMessage, used as a contact key.
     * A direct match needs fromRoleId to be a local role and the group to be a known contact.
     * Otherwise the RoleFriendShip entries for the group are scanned.
     */
    private static boolean handleRRGroupChatMsg(Context context, long sessionId, long fromRoleId) {

        if (context == null) return false;
        if (fromRoleId == 0 && sessionId == 0) return false;

        boolean find = false;
        Role role = RoleManager.getInstance().getRoleByRoleId(fromRoleId);
        Contact contact = ContactManager.getInstance().getContact(sessionId);
        if (role != null && contact != null) {
            find = true;
        } else {
            List<RoleFriendShip> roleFriendShips = RoleFriendShipManager.getInstance().
                    getShipByContact(sessionId);

            if (roleFriendShips != null && roleFriendShips.size() > 0) {
                for (RoleFriendShip shp : roleFriendShips) {
                    // The break sits at the top of the loop, so after the first match no later
                    // entry overwrites role or contact.
                    if (find) break;
                    contact = ContactManager.getInstance().getContact(shp.f_roleId);
                    role = RoleManager.getInstance().getRoleByRoleId(shp.f_belongToRoleId);
                    if (contact != null && role != null) {
                        find = true;
                    }
                }
            }
        }
        if (find) {
            // If the matched local role is fromRoleId itself, the message came from my own role
            // and nothing opens.
            if (role.f_roleId != fromRoleId) {
                Intent i = new Intent(context, ChatActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
                i.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contact.f_roleId);
                i.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", role.f_roleId);
                i.putExtra("XGPUSH", "OfflinePUSH");
                context.startActivity(i);
                return true;
            }
        }

        return false;
    }


    /**
     * Role-to-role chat. First it tries toRoleId as a local role and fromRoleId as a contact.
     * Failing that, it tries the reverse, with fromRoleId local and toRoleId a contact.
     */
    private static boolean handleRRChatMsg(Context context, long fromRoleId, long toRoleId, int gameId) {
        if (context == null) return false;
        if (fromRoleId == 0 && toRoleId == 0) return false;

        boolean find = false;
        Role role = RoleManager.getInstance().getRoleByRoleId(toRoleId);
        Contact contact = ContactManager.getInstance().getContact(fromRoleId);
        if (role != null && contact != null) {
            find = true;
        }

        if (!find) {
            role = RoleManager.getInstance().getRoleByRoleId(fromRoleId);
            contact = ContactManager.getInstance().getContact(toRoleId);
            if (role != null && contact != null) {
                find = true;
            }
        }

        if (find) {
            // After the reverse match, role was looked up by fromRoleId. The intent is started
            // only when the local role's id differs from fromRoleId, which is the incoming case.
            if (role.f_roleId != fromRoleId) {
                Intent i = new Intent(context, PrivateChatTransitActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
                // Both user ids are 0 because both ends of this chat are roles.
                i.putExtra("KEY_CHAT_RECEIVED_USER_ID", 0);
                i.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", role.f_roleId);
                i.putExtra("KEY_CHAT_FRIEND_USER_ID", 0);
                i.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contact.f_roleId);
                i.putExtra("forced", false);
                i.putExtra("gameId", gameId);
                context.startActivity(i);
                return true;
            }
        }

        return false;
    }
}
