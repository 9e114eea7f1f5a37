/*
 * Fetches the chat roles of the current game with ChatRolesScene and, alongside it, the game's
 * uins with UserGameuinScene. Only the chat-role reply decides the task's result: flag 0 and
 * errCode 0 end it, and anything else reports an error with the codes. The uin request gets no
 * callback here, so its result never affects the flow.
 */
package com.tencent.gamehelper.appinint.roletask;

import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.ChatRolesScene;
import com.tencent.gamehelper.netscene.UserGameuinScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import org.json.JSONObject;

public class GetChatRoleTask extends FlowTask {
    @Override
    protected void doTask() {
        b.a("AppInitManager", "GetChatRoleTask doTask");
        BaseNetScene chatRoleScene = new ChatRolesScene(AccountMgr.getInstance().getCurrentGameId());
        chatRoleScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object scene) {
                if (flag == 0 && errCode == 0) {
                    onTaskEnd();
                } else {
                    onTaskError("GetChatRoleTask fail = " + flag + "  returnCode = " + errCode + "  returnMsg = " + errMsg, true);
                }
            }
        });
        // Both requests are started one after the other without waiting, so the uin request may
        // still be running when the task ends.
        SceneCenter.getInstance().doScene(chatRoleScene);
        // The game's accounts (uins) with them, as AddDelRoleScene fetches both after a change: the
        // account pages and the QR scan page list the roles under these accounts.
        SceneCenter.getInstance().doScene(new UserGameuinScene(AccountMgr.getInstance().getCurrentGameId()));
    }
}
