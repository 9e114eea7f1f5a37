/*
 * Builds a network request for "/play/userability" whose only parameter is the main role's id for
 * game id 20004.
 */
package com.tencent.g4p.chat.ability;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class UserAbilityScene extends BaseNetScene {

    private Map<String, Object> mapParams;

    public UserAbilityScene() {
        mapParams = new HashMap<>();
        // The role id is read once here, so later changes to the main role do not reach this
        // instance.
        mapParams.put("roleId", RoleManager.getInstance().getMainRoleByGameId(20004).f_roleId);
    }

    @Override
    public String getSceneCmd() {
        return "/play/userability";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // Returns the same map on every call.
        return mapParams;
    }

}
