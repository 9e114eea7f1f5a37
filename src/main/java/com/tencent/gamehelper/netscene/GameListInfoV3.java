/*
 * Requests one page of an info list from /game/listinfov3, and unlike the v2 scene also sends the
 * user id. Optional keys are added only when they carry a value. mode, type and the construction
 * time stay in fields rather than in the request map.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameListInfoV3 extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private long requestTime;
    private long type;
    private int mode;

    public GameListInfoV3(long userId, int gameId, long type, int page, int pos1, int pos2, int mode, String chanType, long account, String tag) {
        params.put("gameId", gameId);
        params.put("type", type);
        params.put("chanType", chanType);
        params.put("page", page);
        params.put("pos1", pos1);
        params.put("userId", userId);
        // A zero account, a non-positive pos2 and a null tag each leave their key out of the
        // request. An empty tag string is still sent.
        if (account != 0) {
            params.put("additionalChan", account);
        }
        if (pos2 > 0) {
            params.put("pos2", pos2);
        }
        if (tag != null) {
            params.put("tag", tag);
        }
        this.type = type;
        this.mode = mode;
        requestTime = System.currentTimeMillis();
    }

    @Override
    public String getSceneCmd() {
        return "/game/listinfov3";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int respCode, int errCode, String errMsg,JSONObject responseJson) {
        return 0;
    }
}
