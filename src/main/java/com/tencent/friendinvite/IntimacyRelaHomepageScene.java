/*
 * Describes a request to "/game/intimacyrelahomepage" carrying a single friendUserId; the value
 * goes into a map at construction and getRequestParams returns that map unchanged.
 */
package com.tencent.friendinvite;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class IntimacyRelaHomepageScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public IntimacyRelaHomepageScene(long friendUserId) {

        params.put("friendUserId", friendUserId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/intimacyrelahomepage";
    }
}
