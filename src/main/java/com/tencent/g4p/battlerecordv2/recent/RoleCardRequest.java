/*
 * Describes a role card request where the caller supplies every parameter, gameId included; the
 * overrides return the command path and the filled map.
 */
package com.tencent.g4p.battlerecordv2.recent;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class RoleCardRequest extends BaseNetScene {
    public RoleCardRequest(long friendUserId, long roleId, int gameId, int count, int debug)
    {
        params.put("friendUserId",friendUserId);
        params.put("roleId",roleId);
        params.put("gameId",gameId);
        params.put("count",count);
        params.put("debug",debug);
    }

    /**
     * Differs from the five-argument constructor only by adding seasonId; seasonId comes before
     * debug here, so swapping two int arguments still compiles.
     */
    public RoleCardRequest(long friendUserId, long roleId, int gameId, int count, int seasonId, int debug)
    {
        params.put("friendUserId",friendUserId);
        params.put("roleId",roleId);
        params.put("gameId",gameId);
        params.put("count",count);
        params.put("seasonId",seasonId);
        params.put("debug",debug);
    }

    @Override
    public String getSceneCmd() {
        return "/game/rolecard3";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    private Map<String, Object> params = new HashMap<>();
}
