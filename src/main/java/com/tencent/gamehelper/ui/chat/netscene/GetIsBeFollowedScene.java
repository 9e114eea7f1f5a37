/*
 * Request for the judgebefollowed command. It passes the caller's user id and the friend's user
 * id, both fixed at construction, in a map that getRequestParams returns unchanged.
 */
package com.tencent.gamehelper.ui.chat.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

/**
 * 判断是否被关注
 */
public class GetIsBeFollowedScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public GetIsBeFollowedScene(long userId, long friendUserId) {
        params.put("userId", userId);
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/judgebefollowed";
    }
}
