/*
 * Subscribes to or unsubscribes from a hero, sending the hero id, the sub flag and the hero name
 * to the subhero endpoint.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserSubHeroScene extends BaseNetScene {
    private Map<String,Object> param = new HashMap<>();
    public UserSubHeroScene(int heroId, int sub, String heroName){
        param.put("heroId",heroId);
        param.put("sub",sub);
        param.put("heroName", heroName);
        // The game id is fixed at 20004 instead of being passed in by the caller.
        param.put("gameId", 20004);
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    public String getSceneCmd() {
        return "/user/subhero";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        // The reply is not examined, so 0 is always returned.
        return 0;
    }
}
