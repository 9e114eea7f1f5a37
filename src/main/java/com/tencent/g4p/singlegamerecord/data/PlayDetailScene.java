/*
 * Supplies BaseNetScene with a fixed command path and a parameter map for fetching one battle's
 * play detail.
 */
package com.tencent.g4p.singlegamerecord.data;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class PlayDetailScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    /**
     * Arguments are stored as given; a null becomes a null map value.
     */
    public PlayDetailScene(String battleId, String battleMode, String gameId, String roleId) {
        params.put("battleId", battleId);
        params.put("battleMode", battleMode);
        params.put("gameId", gameId);
        params.put("roleId", roleId);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getpubgplaydetail.php";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // Returns the live map itself, not a copy.
        return this.params;
    }
}
