/*
 * Adds or removes a game server entry for the current platform account. The constructor reads the
 * account's userId and token from AccountMgr and stores them with the game, area and server ids.
 * setType, called before the request is sent, picks which endpoint getSceneCmd returns.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateZoneScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        // Any type other than TYPE_DLE, including unknown values, falls through to the add
        // endpoint.
        switch (type) {
            default:
            case UpdateZoneScene.TYPE_ADD:
                return "/user/addops";
            case UpdateZoneScene.TYPE_DLE:
                return "/user/delops";
        }
    }

    /**
     * Defaults to TYPE_ADD, so a scene built without a setType call adds the entry.
     */
    private int type = UpdateZoneScene.TYPE_ADD;

    public UpdateZoneScene(String gameId, String areaId, String serverId) {
        // Account credentials are captured here, so a later login change does not reach this
        // scene.
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.userId);
        params.put("token", accountInfo.token);
        params.put("gameId", gameId);
        params.put("areaId", areaId);
        params.put("serverId", serverId);
    }

    public static final int TYPE_ADD = 0;
    public static final int TYPE_DLE = 1;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        // Always returns 0 without reading the reply.
        return 0;
    }
}
