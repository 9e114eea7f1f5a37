/*
 * A network scene for the /game/launchgame command; its only request parameter, "acc", is 1 or 0
 * from the constructor flag, and the same map is returned on every call.
 */
package com.tencent.g4p.gametool.gameacc;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class LaunchGameScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();


    public LaunchGameScene(boolean accFlag) {
        params.put("acc", accFlag ? 1 : 0 );
    }

    @Override
    public String getSceneCmd() {
        return "/game/launchgame";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
