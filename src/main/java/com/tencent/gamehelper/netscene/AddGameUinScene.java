package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Binds a QQ uin to a game of the user, with the uin's skey and vkey tickets. force rebinds a uin
 * already bound to another account (the server answers -30005 without it). On success the game's
 * uins are synced again, then its chat roles or roles, as {@link DelGameUinScene} does on unbind.
 */
public class AddGameUinScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();
    private final int gameId;

    public AddGameUinScene(int gameId, String uin, String skey, String vkey, boolean force, int uinType) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("gameId", gameId + "");
        params.put("uin", uin + "");
        params.put("skey", skey);
        params.put("vkey", vkey);
        params.put("force", force ? 1 : 0);
        params.put("uinType", uinType);
        this.gameId = gameId;
    }

    @Override
    public String getSceneCmd() {
        return "/user/addgameuin";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        if (result != 0 || returnCode != 0) {
            return 0;
        }
        NetSceneQueue.getInstance().add(new GameUinScene(gameId));
        GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
        if (gameItem != null) {
            if (gameItem.f_chat) {
                NetSceneQueue.getInstance().add(new ChatRoleEvent(gameId, true, true));
            } else if (gameItem.f_role) {
                NetSceneQueue.getInstance().add(new RoleSyncScene(gameId, GameManager.getInstance().getGameNameById(gameId)));
            }
        }
        return 0;
    }
}
