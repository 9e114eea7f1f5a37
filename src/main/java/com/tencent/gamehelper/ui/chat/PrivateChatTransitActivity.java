/*
 * Reads the user, role and contact ids for a private chat from the launching intent, opens it
 * through ChatActivity.startPrivateChat, and then finishes itself. When the role id is missing, it
 * uses the main role returned for game id 20004. finish runs on success, on missing ids and on
 * exceptions.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;

public class PrivateChatTransitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        String tag = "PrivateChatTransit";
        Log.i(tag,"onCreate");
        try {
            long myUserId = getIntent().getLongExtra("KEY_CHAT_RECEIVED_USER_ID", -1);
            long myRoleId = getIntent().getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
            // planId is stored in a static field of ApplicationUtil, and it defaults to 0.
            ApplicationUtil.launchPlanId = getIntent().getIntExtra("planId", 0);
            if(myRoleId <= 0) {
                Role role = RoleManager.getInstance().getMainRoleByGameId(20004);
                if(role != null) {
                    myRoleId = role.f_roleId;
                }
            }
            long userContactId = getIntent().getLongExtra("KEY_CHAT_FRIEND_USER_ID", -1);
            long contactId = getIntent().getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
            boolean userChanged = getIntent().getBooleanExtra("forced", false);
            // The chat opens when at least one of the user's own ids and at least one contact id
            // are positive. For example, myUserId -1, myRoleId 42 and contactId 7 opens the chat.
            if ((myUserId > 0 || myRoleId > 0) && (userContactId > 0 || contactId > 0)) {
                ChatActivity.startPrivateChat(this, userContactId, contactId, myUserId, myRoleId, userChanged, null,
                        getIntent().getBooleanExtra("KEY_CHAT_IS_AI", false));
            } else {
                Log.e(tag,"(myUserId <= 0 && myRoleId <= 0) || (userContactId <= 0 && contactId <= 0)");
            }
        } catch(Exception e) {
            Log.e(tag,""+e);
        } finally {
            finish();
        }
    }

}
