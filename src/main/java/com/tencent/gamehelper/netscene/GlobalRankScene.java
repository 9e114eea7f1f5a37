/*
 * Builds the /steam/getglobalrank request. The constructor puts the identity fields into one
 * shared map, setZoneAndServerInfo can add the ranking filters, and both getRequestParams and
 * getParams return that same map.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GlobalRankScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/steam/getglobalrank";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public GlobalRankScene(String userId, String roleId, String token, int clientType) {
        this.params.put("roleId", roleId);
        this.params.put("client_type", Integer.valueOf(clientType));
        this.params.put("userId", userId);
        this.params.put("token", token);
    }

    /**
     * Writes into the map the request uses, so it has to run before the parameters are read. A
     * second call overwrites the same three keys.
     */
    public void setZoneAndServerInfo(int zoneId, int matchType, int rankingType) {
        Map<String, Object> map = this.params;
        map.put("zone_id", Integer.valueOf(zoneId));
        map.put("match_type", Integer.valueOf(matchType));
        map.put("ranking_type", Integer.valueOf(rankingType));
    }

    /**
     * Returns the live map, so changes made through it alter the request as well.
     */
    public Map<String, Object> getParams() {
        return this.params;
    }
}
