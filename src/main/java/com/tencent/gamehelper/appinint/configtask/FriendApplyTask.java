/*
 * Fetches the friend-application badge for the current role with a PGSimpleAccess request carrying
 * appRoleID, and passes the returned count and version to MessageTipManager. The task ends when
 * the reply arrives, whatever its outcome, or at once when there is no current role.
 */
package com.tencent.gamehelper.appinint.configtask;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.tlog.b;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendApplyTask extends FlowTask {
    private static String TAG = "FriendApplyTask";

    @Override
    protected void doTask() {
        b.a("AppInitManager", "FriendApplyTask doTask");
        Role role = AccountMgr.getInstance().getCurrentRole();
        // With no current role, nothing is requested and the task ends.
        if (role == null) {
            onTaskEnd();
            return;
        }
        // onRecvMsg ends the task on every reply; a non-zero errCode or a null body only skips the
        // badge update.
        PGSimpleAccess pgSimpleAccess = new PGSimpleAccess(7001) {
            @Override
            public void onRecvMsg(int errCode, String errMsg, JSONObject response) {
                if (errCode == 0 && response != null) {
                    // Missing fields default to 0. For example, a body with only version 3 updates
                    // the count to 0 and the version to 3.
                    int appRedCount = response.optInt("redCount", 0);
                    long appRedVer = response.optLong("version", 0);
                    MessageTipManager.getInstance().updateFriendApplyCount(appRedCount, appRedVer);
                }
                onTaskEnd();
            }
        };
        JSONObject request = new JSONObject();
        try {
            request.put("appRoleID", role.f_roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pgSimpleAccess.sendMsg(request);
    }
}
