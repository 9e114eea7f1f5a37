/*
 * Builds the request for the /game/updateinfoview command, sending one info id together with the
 * fixed gameId 20004; the response is not processed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameUpdateInfoViewScene extends BaseNetScene {
    private Map<String, Object> param = new HashMap();

    /**
     * The long argument is boxed and sent as iInfoId.
     */
    public GameUpdateInfoViewScene(long j) {
        this.param.put("iInfoId", Long.valueOf(j));
        this.param.put("gameId", Integer.valueOf(20004));
    }

    public String getSceneCmd() {
        return "/game/updateinfoview";
    }

    protected Map<String, Object> getRequestParams() {
        return this.param;
    }

    /**
     * Returns 0 and leaves the response untouched.
     */
    protected int onNetEnd(int i, int i2, String str, JSONObject jSONObject) {
        return 0;
    }
}
