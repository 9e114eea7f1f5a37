/*
 * Posts a barrage text for a live anchor through /game/sendbarrageinfo, with type fixed at 0. The
 * platform id, pid and cookie pass through unchanged, and onNetEnd does no processing.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendBarrage extends BaseNetScene {
    private Map<String,Object> params =new HashMap<>();

    public SendBarrage(long anchorId, String pid, String platId ,String barrage, String cookie) {
        params.put("anchorId", anchorId);
        params.put("type", 0);
        params.put("barrageInfo", barrage);
        params.put("livePlatId", platId);
        params.put("pid", pid);
        params.put("cookie", cookie);
    }
    @Override
    public String getSceneCmd() {
        return "/game/sendbarrageinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s,JSONObject responseJson) {
        return 0;
    }
}
