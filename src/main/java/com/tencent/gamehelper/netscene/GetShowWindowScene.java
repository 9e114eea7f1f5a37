/*
 * Requests show-window data for a friend's role, sending only friendRoleId from the map that
 * getRequestParams returns.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetShowWindowScene extends BaseNetScene{
    private Map<String, Object> params = new HashMap<>();
    public GetShowWindowScene(long friendRoleId) {
        params.put("friendRoleId", friendRoleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getshowwindow";
    }
}
