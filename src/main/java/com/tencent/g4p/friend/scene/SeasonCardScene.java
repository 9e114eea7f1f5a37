/*
 * Request for a role's season card in a given mode and sub-mode, sending all three values as
 * parameters with no response handling of its own.
 */
package com.tencent.g4p.friend.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class SeasonCardScene extends BaseNetScene {

    private Map<String,Object> params =new HashMap<>();

    public SeasonCardScene(long roleId,int mode,int subMode){
        params.put("roleId",roleId);
        params.put("mode",mode);
        params.put("subMode",subMode);
        // The role id is attached to the scene, so response handlers can tell which role the card
        // belongs to.
        setObject(roleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/seasoncard";
    }
}
