/*
 * Builds the parameters for a /game/getfollowpage request, adding each optional filter only when
 * it carries a value.
 */
package com.tencent.gamehelper.netscene;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InformationListSceneV4 extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public InformationListSceneV4(int gameId, String isFirst, String subscribedUserIds, String docIds,boolean needTopBundle,long lastTime) {
        params.put("gameId", gameId);
        params.put("isFirst", isFirst);
        // Both strings must be non-null because isEmpty is called on them. Empty strings leave
        // info and moment out.
        if(!subscribedUserIds.isEmpty()){
            params.put("info", subscribedUserIds);
        }
        if(!docIds.isEmpty()){
            params.put("moment", docIds);
        }
        // needTop is sent as 1 only when requested. startTime is sent only for a positive
        // lastTime, so 0 omits it.
        if(needTopBundle){
            params.put("needTop", 1);
        }
        if(lastTime > 0){
            params.put("startTime", lastTime);
        }

        Log.d("BeaconHelper", "InformationListSceneV2 begin ");
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getfollowpage";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {
        return 0;
    }
}
