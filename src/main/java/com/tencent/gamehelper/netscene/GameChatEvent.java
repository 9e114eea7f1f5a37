package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chat-role sync of a chat game, sent through {@link ChatEventDispatcher} when a chat game is
 * added, its roles change or its group is built. On success the game's roles are replaced;
 * selectRole makes the game's main role the current role, notify posts ON_GETROLE_SUCC.
 */
public class GameChatEvent extends NetScene {
    private final Map<String, Object> params = new HashMap<>();
    private final int gameId;
    private final boolean selectRole;
    private final boolean notify;

    public GameChatEvent(int gameId, boolean selectRole, boolean notify) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("gameId", gameId);
        params.put("apiVersion", 6);
        this.gameId = gameId;
        this.selectRole = selectRole;
        this.notify = notify;
        String key = "KEY_HAS_CHATROLE_" + AccountMgr.getUserId() + "_" + gameId;
        if (ConfigManager.getInstance().getIntConfig(key) == 0) {
            ConfigManager.getInstance().putIntConfig(key, 1);
        }
    }

    public int getGameId() {
        return gameId;
    }

    @Override
    public String getSceneCmd() {
        return "/game/chatroles";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        if (result != 0 || returnCode != 0 || response == null) {
            return 0;
        }
        ConfigManager.getInstance().putIntConfig("KEY_HAS_CHATROLE_" + AccountMgr.getUserId() + "_" + gameId, 2);
        JSONObject data = response.optJSONObject("data");
        JSONArray roles = data != null ? data.optJSONArray("roles") : null;
        if (roles == null) {
            return 0;
        }
        RoleManager.getInstance().updateRoleList(roles, gameId, GameManager.getInstance().getGameNameById(gameId));
        if (selectRole) {
            AccountMgr.getInstance().setCurrentRole(RoleManager.getInstance().getMainRoleByGameId(gameId));
        }
        if (notify) {
            EventCenter.getInstance().postEvent(EventId.ON_GETROLE_SUCC, null);
        }
        return 0;
    }
}
