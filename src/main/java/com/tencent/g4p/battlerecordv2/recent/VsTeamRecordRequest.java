/*
 * Describes a request with the same parameter set as the role card request but its own command
 * path; the constructors fill the map and the overrides return the path and that map.
 */
package com.tencent.g4p.battlerecordv2.recent;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class VsTeamRecordRequest extends BaseNetScene {
    public VsTeamRecordRequest(long friendUserId, long roleId, int gameId, int count, int debug)
    {
        params.put("friendUserId",friendUserId);
        params.put("roleId",roleId);
        params.put("gameId",gameId);
        params.put("count",count);
        params.put("debug",debug);
    }

    /**
     * Adds seasonId to the five-argument form; count, seasonId and debug are adjacent ints, so
     * their argument order must match.
     */
    public VsTeamRecordRequest(long friendUserId, long roleId, int gameId, int count, int seasonId, int debug)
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
        return "/play/getvsteamrecord";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    private Map<String, Object> params = new HashMap<>();
}
