/*
 * Request reporting a join-game event. It carries a role id, a related role id and an integer join
 * source.
 */
package com.tencent.gamehelper.ui.chat.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class JoinGameReportScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    /**
     * The boxed Long arguments are stored as they are, and HashMap accepts null values. A null id
     * therefore ends up as a null parameter instead of failing here.
     */
    public JoinGameReportScene(Long roleId, Long relationRoleId, int joinSource) {
        params.put("roleId", roleId);
        params.put("relationRoleId", relationRoleId);
        params.put("joinSource", joinSource);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/joingamereport";
    }
}
