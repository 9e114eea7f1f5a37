/*
 * Adds or removes a UGC favorite via "/ugc/setfavorite". ops is meant to take OPS_COLLECT or
 * OPS_DEL_COLLECT.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class UgcSetFavoriteScene extends BaseNetScene {
    Map<String, Object> params;

    /** 收藏 */
    public static final int OPS_COLLECT = 1;
    /** 取消收藏 */
    public static final int OPS_DEL_COLLECT = 2;

    public UgcSetFavoriteScene(String sfId, int ops) {
        params = new HashMap<>();
        // The sfId string is sent under the key "gameId".
        params.put("gameId", sfId);
        params.put("ops", ops);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/ugc/setfavorite";
    }
}
