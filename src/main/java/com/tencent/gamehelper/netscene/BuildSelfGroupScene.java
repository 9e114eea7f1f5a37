/*
 * Builds a request to create a self group for a game. The constructor fills a fixed parameter map
 * that getRequestParams returns. After a successful reply, onNetEnd looks up the game and
 * dispatches a GameChatEvent when that game has chat enabled.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 创建自定义群
 */
public class BuildSelfGroupScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private int gameId = 0;

    public BuildSelfGroupScene(long userId, int gameId, long roleId, String uins, long serverId) {
        params.put("userId", userId);
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        // The uins string is sent under the key roleIds, and the serverId argument below is sent
        // under groupId.
        params.put("roleIds", uins);
        params.put("groupId", serverId);
        // Kept outside the map so onNetEnd can find the GameItem without casting a map value.
        this.gameId = gameId;
    }

    @Override
    public String getSceneCmd() {
        return "/game/buildselfgroup";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
        if (result == 0 && returnCode == 0 && gameItem != null && gameItem.f_chat) {
            GameChatEvent event = new GameChatEvent(gameItem.f_gameId, false, false);
            ChatEventDispatcher.getInstance().dispatch(event);
        }

        return 0;
    }
}
