/*
 * Sends the given userId string to /user/getusercoins. The reply is not read here, and onNetEnd
 * returns 0 whatever the codes are.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//获取用户金币数量
public class GetUserCoinsInfoScene extends BaseNetScene {

    private Map<String,Object> params = new HashMap<>();

    public GetUserCoinsInfoScene(String userId){
        params.put("userId",userId);

    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/getusercoins";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }
}
