/*
 * Sends barrage text to a live anchor through "/game/sendbarrageinfo". The constructor fills the
 * request map, and onNetEnd ignores the outcome and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveSendBarrageScene extends BaseNetScene {

    private Map<String, Object> param = new HashMap<>();
    public LiveSendBarrageScene( long main,String pid, String livePlatId, String content, String cookie){
        // The anchor id comes from the parameter named main, and type is always sent as 0.
        param.put("anchorId", main);
        param.put("type", 0);
        param.put("barrageInfo", content);
        param.put("livePlatId", livePlatId);
        param.put("pid", pid);
        param.put("cookie", cookie);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    public String getSceneCmd() {
        return "/game/sendbarrageinfo";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
