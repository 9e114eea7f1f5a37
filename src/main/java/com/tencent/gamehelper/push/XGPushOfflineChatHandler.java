/*
 * Routes offline push payloads to chat screens. handleJump dispatches on "action": "offMessage"
 * goes to official-account handling, and "chatMessage" goes to handleChatMessage, which uses the
 * ids present to classify the message as group, user-to-user, user-to-role, role-to-user or
 * role-to-role. Each case checks local state first, such as the current user's contact, a locally
 * known role or a stored contact, and logs and stops if the check fails. Otherwise it opens a
 * screen through gotoGameChatPage or gotoPrivateChatPage.
 */
package com.tencent.gamehelper.push;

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
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.PrivateChatTransitActivity;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.tlog.b;

import java.util.List;

import org.json.JSONObject;

/**
 * 离线消息透传跳转
 */

public class XGPushOfflineChatHandler {
    private static final String TAG = "OfflinePushMessageJumpHandler";

    /**
     * Opens ChatActivity in the game chat scene and tags the launch as coming from an offline
     * push; NEW_TASK lets a non-activity context start it.
     */
    private static void gotoGameChatPage(Context context, long contactId, long role_id){
        Intent intent = new Intent(context,ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY",contactId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY",role_id);
        intent.putExtra("XGPUSH", "OfflinePUSH");
        context.startActivity(intent);
    }

    /**
     * Opens PrivateChatTransitActivity in the UU chat scene with forced set to false; callers pass
     * 0 or -100 for ids that do not apply to their case.
     */
    private static void gotoPrivateChatPage(Context context, long received_user_id, long role_id, long friend_user_id, long contactId){
        Intent intent = new Intent(context, PrivateChatTransitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
        intent.putExtra("KEY_CHAT_RECEIVED_USER_ID", received_user_id);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY",role_id);
        intent.putExtra("KEY_CHAT_FRIEND_USER_ID", friend_user_id);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY",contactId);
        intent.putExtra("forced", false);
        context.startActivity(intent);
    }

    private static void handleChatMessage(Context context, JSONObject jo){
        // optLong and optInt return 0 for missing keys, so absent ids fail the > 0 checks below.
        String session_id = jo.optString("sessionId");
        long group_id = SessionHelper.getGroupIdFromSessionId(session_id);
        int gameId = jo.optInt("gameId");
        long fromUserId = jo.optLong("fromUserId");
        long fromRoleId = jo.optLong("fromRoleId");
        long toUserId = jo.optLong("toUserId");
        long toRoleId = jo.optLong("toRoleId");

        // The order of checks decides the case. A group id wins over everything else; otherwise
        // both user ids positive means user-to-user. For example fromUserId 5, toUserId 0,
        // toRoleId 9 is user-to-role, while fromRoleId 7, toUserId 3 is role-to-user only if
        // fromUserId is 0.
        if (group_id > 0) {// 群消息
            handleRRGroupChatMsg(context, group_id);
        } else if (fromUserId > 0 && toUserId > 0) {// 用户到用户
            handleUUChatMsg(context, fromUserId, fromRoleId, toUserId, toRoleId);
        } else if (fromUserId > 0 && toRoleId > 0) {// 用户到角色
            handleURChatMsg(context, fromUserId, fromRoleId, toRoleId);
        } else if (fromRoleId > 0 && toUserId > 0) {// 角色到用户
            handleRUChatMsg(context, fromRoleId, toUserId, toRoleId);
        } else if (fromRoleId > 0 && toRoleId > 0) {// 角色到角色
            handleRRChatMsg(context, fromRoleId, toRoleId);
        } else {
            b.d(TAG,"invalid param :"+jo);
        }
    }

    public static void handleJump(final Context context, JSONObject jo){
        if (jo == null) {
            b.d(TAG, "handleJump json == null");
            return;
        }

        // Any other or missing action falls through with no log.
        String action = jo.optString("action");
        if("offMessage".equals(action)){// 离线消息 --- 官方账号
            handleOffMessage(context, jo);
        } else if("chatMessage".equals(action)){// 私信消息
            handleChatMessage(context, jo);
        }
    }

    private static void handleOffMessage(Context context, JSONObject jo){
        // The intent first targets MessageMomentActivity and is replaced for ordinary official
        // accounts.
        Intent intent = new Intent(GameTools.getInstance().getContext(),
                MessageMomentActivity.class);
        // A missing officialAccountId reads as 0.
        int officalAccountId = jo.optInt("officialAccountId");
        OfficialAccountsItem officialAccountItem = OfficialAccountManager.getInstance().getOfficialAccountById(officalAccountId);
        if(officialAccountItem != null){
            // Like/comment accounts open the moment message screen with the account's contact info
            // scene.
            if(officialAccountItem.isGoodCommentAtRecharge()){// 点赞评论类官方号
                b.j(TAG,"like comment at official push action");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("CONTACT_INFO_SCENES",officialAccountItem.getContactInfoScene());
            } else {//弹走到普通官方聊天界面
                b.j(TAG,"common official push action");
                // Ordinary official accounts open the official chat scene keyed by the account id,
                // with a fixed gameId of 20004.
                intent = new Intent(GameTools.getInstance().getContext(), ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_CHAT_SCENES","OFFICAL_CHAT_SCENES");
                intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY",officialAccountItem.f_accountId);
                intent.putExtra("gameId",20004);
            }
            context.startActivity(intent);
        }else{
            b.j(TAG,"OfficialAccountsItem is null");
        }
    }

    private static void handleRRChatMsg(Context context, long fromRoleId, long toRoleId) {
        // Opens the chat only if the receiving role is known locally; no user ids apply, so both
        // are 0, and fromRoleId is the contact key.
        Role role = RoleManager.getInstance().getRoleByRoleId(toRoleId);
        if (role == null) {
            b.j(TAG, "handleRRChatMsg has not role " + toRoleId);
            return;
        }
        gotoPrivateChatPage(context, 0, toRoleId, 0, fromRoleId);
    }

    private static void handleRRGroupChatMsg(Context context, long groupId) {
        Contact contact = ContactManager.getInstance().getContact(groupId);
        if (contact == null) {
            b.j(TAG, "handleRRGroupChatMsg has not contact " + groupId);
            return;
        }

        Role role = null;
        // Uses the first relationship whose owning role is known locally; that role's id becomes
        // the role key and the contact's f_roleId the contact key.
        List<RoleFriendShip> list = RoleFriendShipManager.getInstance().getShipByContact(groupId);
        if (list != null && list.size() > 0) {
            for (RoleFriendShip friendShip : list) {
                role = RoleManager.getInstance().getRoleByRoleId(friendShip.f_belongToRoleId);
                if (role != null) {
                    break;
                }
            }
        }

        if (role != null) {
            gotoGameChatPage(context, contact.f_roleId, role.f_roleId);
        } else {
            // If no local role owns the group, the jump only logs.
            b.l(TAG, "handleRRGroupChatMsg do not find msgToRole, groupId:%d", groupId);
        }
    }

    private static void handleRUChatMsg(Context context, long fromRoleId, long toUserId, long toRoleId) {
        // The message must be addressed to the current user; the friend user id is passed as -100
        // and the sending role is the contact key.
        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) {
            b.j(TAG, "handleRUChatMsg mySelf == null");
            return;
        }
        if (toUserId != mySelf.f_userId) {
            b.l(TAG, "handleRUChatMsg toUserId != mySelf.f_userId toUserId:%d, f_userId:%d",
                    toUserId, mySelf.f_userId);
            return;
        }
        gotoPrivateChatPage(context, toUserId, toRoleId, -100L, fromRoleId);
    }

    private static void handleURChatMsg(Context context, long fromUserId, long fromRoleId, long toRoleId) {
        // The message is addressed to a role, so the received user id is 0, and the target role
        // must be known locally.
        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) {
            b.j(TAG, "handleURChatMsg mySelf == null");
            return;
        }
        Role role = RoleManager.getInstance().getRoleByRoleId(toRoleId);
        if (role == null) {
            b.j(TAG, "handleURChatMsg has not role " + toRoleId);
            return;
        }
        gotoPrivateChatPage(context, 0L, toRoleId, fromUserId, fromRoleId);
    }

    private static void handleUUChatMsg(Context context, long fromUserId, long fromRoleId, long toUserId, long toRoleId) {
        // Both user ids and both role ids are passed, and only messages whose toUserId matches the
        // current user open a chat.
        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) {
            b.j(TAG, "handleUUChatMsg mySelf == null");
            return;
        }
        if (toUserId != mySelf.f_userId) {
            b.l(TAG, "handleUUChatMsg toUserId != mySelf.f_userId toUserId:%d, f_userId:%d",
                    toUserId, mySelf.f_userId);
            return;
        }
        gotoPrivateChatPage(context, toUserId, toRoleId, fromUserId, fromRoleId);
    }

}
