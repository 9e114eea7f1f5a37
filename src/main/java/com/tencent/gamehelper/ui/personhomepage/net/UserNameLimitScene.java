/*
 * Network scene that asks /user/getusernamelimit for the reserved-name list and nickname length
 * limit, sending an empty parameter map; UserNameLimitHelper sends it and reads the reply.
 */
package com.tencent.gamehelper.ui.personhomepage.net;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class UserNameLimitScene extends BaseNetScene {
    Map<String, Object> params;

    public UserNameLimitScene() {
        super();
        params = new HashMap<>();
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/getusernamelimit";
    }
}
