/*
 * Requests the button list from "/game/buttons" with fixed gameId, parentId and category values. A
 * new map is built on each getRequestParams call, and onNetEnd ignores the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainFloatButtonScene extends BaseNetScene{
    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", 20004);
        map.put("parentId", 0);
        map.put("category", 115);
        return map;
    }

    @Override
    public String getSceneCmd() {
        return "/game/buttons";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
