/*
 * Sends the given user id as friendUserId to the /user/addvisit command, leaving all response
 * handling to the base scene.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class AddVisitorScene extends BaseNetScene {

    private Map<String,Object> params = new HashMap<>();

    public AddVisitorScene(long userId) {
        params.put("friendUserId", userId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/addvisit";
    }
}
