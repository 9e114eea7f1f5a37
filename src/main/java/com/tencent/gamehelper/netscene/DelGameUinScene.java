/*
 * Asks the server to unbind one uin from the user for a game, then mirrors the change locally on
 * success. The stored Role for that game and uin is deleted, and a follow-up scene is queued to
 * refresh that game's chat or role data. The constructor builds the parameters from the platform
 * account's userId and token.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelGameUinScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();
    private int gameId;
    private String uin;

    public DelGameUinScene(int gameId, String uin) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        this.params.put("userId", platformAccountInfo.userId);
        this.params.put("token", platformAccountInfo.token);
        // gameId and uin are sent as strings, and string concatenation turns a null uin into the
        // text "null".
        this.params.put("gameId", gameId + "");
        this.params.put("uin", uin + "");
        this.gameId = gameId;
        this.uin = uin;
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    public String getSceneCmd() {
        return "/user/delgameuin";
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        if (errType == 0 && errCode == 0) {
            Role accountByGameIdAndUin = RoleManager.getInstance().getAccountByGameIdAndUin(this.gameId, this.uin);
            if (accountByGameIdAndUin != null) {
                RoleStorage.getInstance().del(accountByGameIdAndUin);
            }
            GameItem gameItem = GameStorage.getInstance().getItemByGameId(this.gameId);
            if (gameItem != null) {
                // A game with the chat flag queues a ChatRoleEvent and skips the role sync. A game
                // with neither flag gets no refresh, and an unknown game id skips this step.
                if (gameItem.f_chat) {
                    ChatRoleEvent chatRoleEvent = new ChatRoleEvent(gameItem.f_gameId, true, true);
                    NetSceneQueue.getInstance().addScene(chatRoleEvent);
                } else if (gameItem.f_role) {
                    RoleSyncScene roleSyncScene = new RoleSyncScene(gameItem.f_gameId, gameItem.f_gameName);
                    NetSceneQueue.getInstance().addScene(roleSyncScene);
                }
            }
        }
        return 0;
    }
}
