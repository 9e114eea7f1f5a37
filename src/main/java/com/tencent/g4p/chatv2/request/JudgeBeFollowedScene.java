/*
 * Network request for the /user/judgebefollowed command, carrying a user id and a friend user id.
 * The constructor fills the parameter map once, and getRequestParams returns that same map.
 */
package com.tencent.g4p.chatv2.request;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class JudgeBeFollowedScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public JudgeBeFollowedScene(long userId, long friendUserId) {
        params.put("userId", userId);
        params.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd()
    {
        return "/user/judgebefollowed";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return this.params;
    }
}
