/*
 * Network scene for the "/game/getinfojumpcard" command whose only request parameter is the given
 * infoId; the map is built once in the constructor and returned as is by getRequestParams.
 */
package com.tencent.gamehelper.ui.information.model;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class GetInfoJumpCardScene extends BaseNetScene {

    private Map<String, Object> params;

    public GetInfoJumpCardScene(long infoId) {
        params = new HashMap<>();
        params.put("infoId", infoId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getinfojumpcard";
    }

}
