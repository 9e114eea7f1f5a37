/*
 * Requests recommended users from /play/getrecommenduser with only the fixed game id 20004 as a
 * parameter; the reply is ignored, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//可能认识的人
public class MomentSquareRecousersScene  extends BaseNetScene {

    private Map<String,Object> params = new HashMap<>();

    public MomentSquareRecousersScene(){
        params.put("gameId",20004);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/getrecommenduser";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }
}
